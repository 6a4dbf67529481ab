/*
 * Robolectric tests of the actions on a village story's comment: like, unlike, report and reply.
 * The story helper opens the seeded story through the news hub and waits for its single comment.
 * Each test then lays out the comment card with Desa.card to reach its buttons. Liking starts a
 * return to BeritaDesaActivity, so the tests consume that started intent before tapping again, and
 * the likers screen opened from jumlahsuka is used to count who liked.
 */
package com.ic.smartdesa.berita;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ic.Robo;
import com.ic.smartdesa.Berita;
import com.ic.smartdesa.BeritaDesaActivity;
import com.ic.smartdesa.DetailBeritaActivity;
import com.ic.smartdesa.DetailBeritaDesaKomentarBActivity;
import com.ic.smartdesa.DetailBeritaDesaKomentarLActivity;
import com.ic.smartdesa.DetailBeritaDesaKomentarSActivity;
import com.ic.smartdesa.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** N2: liking a comment adds Budi to who liked it, liking again takes it back; a comment is reported once; a reply shows under the comment, and Back leads to the story. */
@RunWith(RobolectricTestRunner.class)
public class KomentarBeritaTest {

    /**
     * Opens the seeded story and waits until its one comment is bound, so that Desa.card(comments,
     * 0) finds a child.
     */
    private static DetailBeritaActivity story() {
        Activity menu2 = Desa.menu2();
        menu2.findViewById(R.id.btnBeritaDesa).performClick();
        BeritaDesaActivity news = Robo.next(menu2);
        ListView rows = news.findViewById(R.id.listBeritaDesa);
        int at = Desa.<Berita>row(rows, b -> b.judul_berita.equals("Kerja bakti membersihkan saluran irigasi"));
        rows.performItemClick(null, at, at);
        DetailBeritaActivity story = Robo.next(news);
        RecyclerView comments = story.findViewById(R.id.recycler_view);
        Robo.waitFor(() -> comments.getAdapter().getItemCount() == 1);
        return story;
    }

    @Test
    public void likeAddsTheUserToWhoLiked() {
        DetailBeritaActivity story = story();
        RecyclerView comments = story.findViewById(R.id.recycler_view);
        // Desa.card measures and lays out the list at 1080x4000, so the first card exists and its
        // like button can be clicked.
        Desa.card(comments, 0).findViewById(R.id.suka).performClick();
        // A like leads back to the village news list, seen here as the next started intent.
        Robo.waitFor(() -> shadowOf(story).peekNextStartedActivity() != null);
        Intent back = shadowOf(story).getNextStartedActivity();
        assertEquals(BeritaDesaActivity.class.getName(), back.getComponent().getClassName());

        // The card is laid out again before tapping the like count, which opens the likers screen.
        Desa.card(comments, 0).findViewById(R.id.jumlahsuka).performClick();
        DetailBeritaDesaKomentarSActivity likers = Robo.next(story);
        RecyclerView list = likers.findViewById(R.id.recycler_view);
        // Two likers after Budi's like, so one other like was there before it.
        Robo.waitFor(() -> list.getAdapter().getItemCount() == 2);
    }

    @Test
    public void likingTwiceTakesTheLikeBack() {
        DetailBeritaActivity story = story();
        RecyclerView comments = story.findViewById(R.id.recycler_view);
        // Each round consumes the started intent, so the second round's wait sees the new start
        // and not the first one.
        for (int i = 0; i < 2; i++) {
            Desa.card(comments, 0).findViewById(R.id.suka).performClick();
            Robo.waitFor(() -> shadowOf(story).peekNextStartedActivity() != null);
            shadowOf(story).getNextStartedActivity();
        }
        Desa.card(comments, 0).findViewById(R.id.jumlahsuka).performClick();
        DetailBeritaDesaKomentarSActivity likers = Robo.next(story);
        RecyclerView list = likers.findViewById(R.id.recycler_view);
        // After liking twice, only the earlier liker is left.
        Robo.waitFor(() -> list.getAdapter().getItemCount() == 1);
    }

    @Test
    public void aCommentIsReportedOnceOnly() {
        DetailBeritaActivity story = story();
        RecyclerView comments = story.findViewById(R.id.recycler_view);
        // The same report is sent twice: the first send succeeds, and the second is refused with
        // the already-reported text.
        for (String expected : new String[]{"Berhasil, laporkan komentar", "Sudah pernah kirim laporan komentar ini"}) {
            Desa.card(comments, 0).findViewById(R.id.laporkan).performClick();
            // Each round opens a fresh report screen from the story.
            DetailBeritaDesaKomentarLActivity report = Robo.next(story);
            report.findViewById(R.id.btnKirimKomentarLaporkan).performClick();
            Robo.waitFor(() -> expected.equals(ShadowToast.getTextOfLatestToast()));
        }
    }

    @Test
    public void replyShowsUnderTheComment() {
        DetailBeritaActivity story = story();
        RecyclerView comments = story.findViewById(R.id.recycler_view);
        Desa.card(comments, 0).findViewById(R.id.balas).performClick();
        DetailBeritaDesaKomentarBActivity replies = Robo.next(story);
        RecyclerView list = replies.findViewById(R.id.recycler_view);
        // The comment already has one reply before the new one is sent.
        Robo.waitFor(() -> list.getAdapter().getItemCount() == 1);
        ((EditText) replies.findViewById(R.id.etIsiKomentarBalas)).setText("Siap, minggu depan lagi.");
        replies.findViewById(R.id.btnKirimKomentarBalas).performClick();
        // Sending opens a new reply screen, which must list the new reply as the second.
        DetailBeritaDesaKomentarBActivity again = Robo.next(replies);
        RecyclerView after = again.findViewById(R.id.recycler_view);
        Robo.waitFor(() -> after.getAdapter().getItemCount() == 2);

        // onKeyDown is called directly with KEYCODE_BACK, and the reply screen answers Back by
        // opening the story, which is checked by its title.
        again.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        DetailBeritaActivity back = Robo.next(again);
        assertEquals("Kerja bakti membersihkan saluran irigasi", ((TextView) back.findViewById(R.id.tvJudul)).getText().toString());
    }
}
