/*
 * Follows the cooperative news from the list to the second article and opens the likes of its
 * first comment. It presses back to return to the article, then opens the second comment and
 * checks that its likes list is empty once the waiting dialog closes. Last, it opens the member
 * menu's notification history and waits for two rows. Each screen is taken from the one before
 * through Robo.next, so the steps must run in this order.
 */
package com.ic.koperasismartdesa247;

import static org.junit.Assert.assertEquals;

import android.app.Dialog;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.ic.Robo;
import com.ic.smartdesa.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** K7: the news, a comment's likes and back to its news, a comment with no likes; the member's notification history. */
@RunWith(RobolectricTestRunner.class)
public class KoperasiBeritaTest {

    @Test
    public void newsCommentLikesAndNotifications() {
        MainKoperasiActivity main = Kop.app("budi@desa.example", "rahasia1", "3");
        main.findViewById(R.id.menu2).performClick();
        KoperasiMenu2Activity news = Robo.next(main);
        Kop.row((ListView) news.findViewById(R.id.listView), 2, 1);
        DetailBeritaKoperasiActivity detail = Robo.next(news);
        assertEquals("Rapat Anggota Tahunan 2026", ((TextView) detail.findViewById(R.id.tvJudul)).getText().toString());
        Kop.row((ListView) detail.findViewById(R.id.listView), 2, 0);
        DetailBeritaKoperasiKomentarSActivity likes = Robo.next(detail);
        androidx.recyclerview.widget.RecyclerView who = likes.findViewById(R.id.recycler_view);
        Robo.waitFor(() -> who.getAdapter().getItemCount() == 2);
        // Back is sent through onKeyDown, so the screen's own back handling runs; the next line
        // expects that handling to start the article screen again.
        likes.onKeyDown(android.view.KeyEvent.KEYCODE_BACK, null);
        DetailBeritaKoperasiActivity back = Robo.next(likes);
        assertEquals("Rapat Anggota Tahunan 2026", ((TextView) back.findViewById(R.id.tvJudul)).getText().toString());
        // a comment nobody likes: the waiting dialog goes away once the empty list arrives
        Kop.row((ListView) back.findViewById(R.id.listView), 2, 1);
        DetailBeritaKoperasiKomentarSActivity none = Robo.next(back);
        // Captured right after opening and before the empty result arrives, so the wait below can
        // see this dialog close.
        Dialog waiting = ShadowDialog.getLatestDialog();
        Robo.waitFor(() -> !waiting.isShowing());
        // Zero items, read after the dialog has gone, is the no-likes case.
        assertEquals(0, ((androidx.recyclerview.widget.RecyclerView) none.findViewById(R.id.recycler_view)).getAdapter().getItemCount());

        KoperasiMenu3Activity member = Robo.open(new Intent(main, KoperasiMenu3Activity.class));
        member.findViewById(R.id.menu1).performClick();
        KoperasiNotifikasiHistoriActivity notes = Robo.next(member);
        ListView rows = notes.findViewById(R.id.listNotifikasi);
        Robo.waitFor(() -> rows.getAdapter() != null && rows.getAdapter().getCount() == 2);
    }
}
