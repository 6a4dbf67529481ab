/*
 * Drives the complaint screens through the app UI under Robolectric. The detail helper logs in
 * with the sm@rtDesa id, opens the LAPORAN hub, taps a status tile and opens the first row of the
 * chosen list, then returns the screen that follows. The green tests post a comment and read it
 * back as the second row. They also rate the complaint and check the averaged star count on a
 * reopened screen. The yellow test opens the officer's updates and checks that the countdown text
 * stops changing once the screen is torn down.
 */
package com.ic.laporanmasyarakat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.ic.Robo;
import com.ic.smartdesa.MainActivity;
import com.ic.smartdesa.R;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** P1: the user's complaints by status; a handled (green) one takes comments and a rating. */
@RunWith(RobolectricTestRunner.class)
public class KomplainTest {

    /** sm@rtDesa → LAPORAN hub → the given status list, its first complaint opened. */
    static <T extends android.app.Activity> T detail(int tile, int list) {
        // The id "2" picks the sm@rtDesa tile in Lapmas.app; from the returned main screen, menu5
        // leads into the complaints hub.
        MainActivity main = Lapmas.app("budi@desa.example", "rahasia1", "2");
        main.findViewById(R.id.menu5).performClick();
        MainLapMasActivity hub = Robo.next(main);
        hub.findViewById(tile).performClick();
        android.app.Activity daftar = Robo.next(hub);
        ListView lv = daftar.findViewById(list);
        // Clicking before the list has a row would hit nothing, so the condition requires both a
        // non-null adapter and at least one item.
        Robo.waitFor(() -> lv.getAdapter() != null && lv.getAdapter().getCount() > 0);
        // performItemClick with a null view, position 0 and id 0 fires the list's item listener
        // for the first row without needing a laid-out child view.
        lv.performItemClick(null, 0, 0);
        // T is inferred from the caller's variable, so each test names the detail screen type it
        // expects from the chosen tile and list.
        return Robo.next(daftar);
    }

    @Test
    public void greenComplaintTakesAComment() {
        DetailLaporanActivity detail = detail(R.id.menu1, R.id.listHijau);
        TextView petugas = detail.findViewById(R.id.tvDetailPetugas);
        // Waiting on the officer name ensures the detail data has loaded before the title is
        // asserted.
        Robo.waitFor(() -> petugas.getText().toString().equals("Ahmad Fauzi"));
        assertEquals("Lampu jalan mati", ((TextView) detail.findViewById(R.id.tvDetailJudul)).getText().toString());

        // btnKomentar opens a menu dialog, and the comment form is a second dialog opened from it,
        // so getLatestDialog is read again after each click.
        detail.findViewById(R.id.btnKomentar).performClick();
        Dialog menu = ShadowDialog.getLatestDialog();
        menu.findViewById(R.id.btnBeriKomentar).performClick();
        Dialog beri = ShadowDialog.getLatestDialog();
        ((EditText) beri.findViewById(R.id.etIsiKomentar)).setText("Sudah terang, terima kasih");
        // Sending the comment is expected to lead back to the hub screen.
        beri.findViewById(R.id.btnKirim).performClick();
        assertTrue(Robo.next(detail) instanceof MainLapMasActivity);

        // The menu dialog kept from before the send is reused to open the comment list.
        menu.findViewById(R.id.btnLihatKomentar).performClick();
        LihatKomentarActivity komentar = Robo.next(detail);
        ListView lv = komentar.findViewById(R.id.listKomentar);
        // Two rows are expected: one comment already present plus the one just sent, which lands
        // at index 1.
        Robo.waitFor(() -> lv.getAdapter() != null && lv.getAdapter().getCount() == 2);
        TextView isi = lv.getAdapter().getView(1, null, lv).findViewById(R.id.tvIsiKomentar);
        // The row shows the comment text wrapped in single quotes.
        assertEquals("'Sudah terang, terima kasih'", isi.getText().toString());
    }

    @Test
    public void ratingCountsInTheComplaintsStars() {
        DetailLaporanActivity detail = detail(R.id.menu1, R.id.listHijau);
        RatingBar ulasan = detail.findViewById(R.id.ratingBar2);
        TextView petugas = detail.findViewById(R.id.tvDetailPetugas);
        // ratingBar2 reports the stored average through its number of stars, not through its
        // rating value.
        Robo.waitFor(() -> ulasan.getNumStars() == 4 && petugas.length() > 0); // one earlier rating of 4 stars
        // Counting toasts before the tap lets the wait below end on either outcome, a new toast or
        // a started screen, rather than on one that may never come.
        int toasts = ShadowToast.shownToastCount();
        detail.findViewById(R.id.btnRate).performClick(); // no stars picked yet: nothing is sent
        Robo.waitFor(() -> ShadowToast.shownToastCount() > toasts || shadowOf(detail).peekNextStartedActivity() != null);
        // Only the toast outcome is acceptable here, so no started activity may be pending.
        assertNull(shadowOf(detail).peekNextStartedActivity());
        ((RatingBar) detail.findViewById(R.id.ratingBar)).setRating(2);
        detail.findViewById(R.id.btnRate).performClick();
        assertTrue(Robo.next(detail) instanceof MainLapMasActivity);

        // Reopening with the same intent reloads the complaint, so the star count now includes the
        // rating just posted.
        DetailLaporanActivity reopened = Robo.open(detail.getIntent());
        RatingBar again = reopened.findViewById(R.id.ratingBar2);
        Robo.waitFor(() -> again.getNumStars() == 3); // (4 + 2) / 2
    }

    @Test
    public void yellowComplaintShowsItsOfficersUpdates() {
        DetailLaporanKuningActivity detail = detail(R.id.menu2, R.id.listKuning);
        TextView petugas = detail.findViewById(R.id.tvDetailPetugas);
        Robo.waitFor(() -> petugas.getText().toString().equals("Ahmad Fauzi"));
        detail.findViewById(R.id.btnLihatUpdate).performClick();
        // The update screen is built by hand from the captured intent, so the test holds a
        // controller to drive its pause, stop and destroy later.
        Robo.waitFor(() -> shadowOf(detail).peekNextStartedActivity() != null);
        ActivityController<LihatUpdateLaporanKuningActivity> screen =
                Robolectric.buildActivity(LihatUpdateLaporanKuningActivity.class, shadowOf(detail).getNextStartedActivity()).setup();
        LihatUpdateLaporanKuningActivity update = screen.get();
        ListView lv = update.findViewById(R.id.listLihatLaporan);
        Robo.waitFor(() -> lv.getAdapter() != null && lv.getAdapter().getCount() == 2);
        TextView waktu = update.findViewById(R.id.textwaktu);
        Robo.waitFor(() -> waktu.getText().toString().equals("2030-01-15 12:00"));

        // The countdown ticks while the screen is open and stops once it is closed.
        TextView detik = update.findViewById(R.id.txtSecond);
        // Blanking the seconds text first means any text present after two seconds of main-looper
        // time must come from a tick.
        detik.setText("");
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertTrue(detik.length() > 0);
        // Tearing the screen down must end the ticking; after blanking again and advancing two
        // more seconds, the text has to stay empty.
        screen.pause().stop().destroy();
        detik.setText("");
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertEquals("", detik.getText().toString());
    }
}
