/*
 * Covers the Pasebaya member screens reached from MainPasebayaActivity: the yellow report list and
 * its updates, and the blood-donor search by group and radius. It also covers the location re-ask
 * on the blood group menu and the likes on a news comment. The Lapmas.Lokasi shadow fixes the
 * device position, so the donor search is measured from that point. donorsOPlusWithin1Km performs
 * the menu and dialog taps shared by both donor tests and returns the list screen.
 */
package com.ic.pasebayaagung;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.ic.Robo;
import com.ic.laporanmasyarakat.Lapmas;
import com.ic.smartdesa.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

/** P4: Pasebaya reports by colour with their updates, blood donors nearby, and who liked a news comment. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = Lapmas.Lokasi.class, instrumentedPackages = "com.google.android.gms.location")
public class PasebayaTest {

    @Test
    public void yellowReportsOfEveryoneWithTheirUpdates() {
        MainPasebayaActivity main = Lapmas.app("budi@desa.example", "rahasia1", "12");
        main.findViewById(R.id.menu2).performClick();
        PasebayaListKuningActivity kuning = Robo.next(main);
        ListView lv = kuning.findViewById(R.id.listView);
        Robo.waitFor(() -> lv.getAdapter() != null && lv.getAdapter().getCount() == 2); // Budi's and Siti's
        // Position 1 is the second row, whose title is checked on the detail screen.
        lv.performItemClick(null, 1, 1);
        DetailPasebayaLaporanKuningActivity detail = Robo.next(kuning);
        assertEquals("Jalan berlubang", ((TextView) detail.findViewById(R.id.tvDetailJudul)).getText().toString());
        detail.findViewById(R.id.btnLihatUpdate).performClick();
        LihatUpdateLaporanKuningPasebayaActivity update = Robo.next(detail);
        ListView updates = update.findViewById(R.id.listLihatLaporan);
        // Two updates are expected for that report.
        Robo.waitFor(() -> updates.getAdapter() != null && updates.getAdapter().getCount() == 2);
    }

    @Test
    public void donorsOfTheBloodGroupWithinTheRadius() {
        MainPasebayaActivity main = Lapmas.app("budi@desa.example", "rahasia1", "12");
        // Location is granted before the search, so the list can filter by distance without a
        // prompt.
        Lapmas.diSukamaju();
        ListGolonganDarahPasebayaActivity near = donorsOPlusWithin1Km(main);
        RecyclerView rv = near.findViewById(R.id.recycler_view);
        Robo.waitFor(() -> rv.getAdapter() != null && rv.getAdapter().getItemCount() == 1); // Ahmad, 0.24 km; Dewi is 1.7 km away
        // Creating and binding a holder by hand reads the only row without a layout pass.
        RecyclerView.ViewHolder h = rv.getAdapter().createViewHolder(rv, 0);
        rv.getAdapter().bindViewHolder(h, 0);
        assertEquals("Ahmad Fauzi", ((TextView) h.itemView.findViewById(R.id.name)).getText().toString());
    }

    @Test
    public void deniedLocationIsAskedForAgainWithoutRepeats() {
        MainPasebayaActivity main = Lapmas.app("budi@desa.example", "rahasia1", "12");
        main.findViewById(R.id.menu5).performClick();
        PasebayaMenu3Activity menu3 = Robo.next(main);
        // With the rationale flag set, each denial below is followed by an AlertDialog whose
        // positive button the loop taps.
        shadowOf(menu3.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.ACCESS_FINE_LOCATION, true);
        for (int round = 0; round < 2; round++) { // the user denies twice, then agrees to be asked again
            ShadowActivity.PermissionsRequest asked = shadowOf(menu3).getLastRequestedPermission();
            // Two denial results are passed, one for each of the two requested permissions.
            menu3.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
                    new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
            ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            // Idling the main looper lets the renewed request be posted before the next round
            // reads it.
            shadowOf(Looper.getMainLooper()).idle();
        }
        // After two rounds, the latest request still holds exactly two permissions, so re-asking
        // does not pile up repeats.
        assertEquals(2, shadowOf(menu3).getLastRequestedPermission().requestedPermissions.length);
    }

    @Test
    public void donorsAreListedOnceLocationIsAllowedOnTheirList() {
        MainPasebayaActivity main = Lapmas.app("budi@desa.example", "rahasia1", "12");
        ListGolonganDarahPasebayaActivity asking = donorsOPlusWithin1Km(main);
        Lapmas.diSukamaju();
        ShadowActivity.PermissionsRequest asked = shadowOf(asking).getLastRequestedPermission();
        // Granting through the callback is expected to start the list screen again, and that
        // screen shows the one nearby donor.
        asking.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
        RecyclerView rv = Robo.<ListGolonganDarahPasebayaActivity>next(asking).findViewById(R.id.recycler_view);
        Robo.waitFor(() -> rv.getAdapter() != null && rv.getAdapter().getItemCount() == 1);
    }

    /** Pasebaya's blood group menu: donors of O+ within 1 km. */
    private static ListGolonganDarahPasebayaActivity donorsOPlusWithin1Km(MainPasebayaActivity main) {
        main.findViewById(R.id.menu5).performClick();
        PasebayaMenu3Activity menu3 = Robo.next(main);
        menu3.findViewById(R.id.btnLokasiGolonganDarah).performClick();
        // The O+ button opens a second dialog for the radius, hence the fresh getLatestDialog
        // read.
        ShadowDialog.getLatestDialog().findViewById(R.id.btnGDOplus).performClick();
        Dialog radius = ShadowDialog.getLatestDialog();
        radius.findViewById(R.id.btn1KM).performClick();
        // The list screen counts as started from menu3, not from the dialogs.
        return Robo.next(menu3);
    }

    @Test
    public void newsCommentShowsWhoLikedIt() {
        MainPasebayaActivity main = Lapmas.app("budi@desa.example", "rahasia1", "12");
        main.findViewById(R.id.menu4).performClick();
        PasebayaMenu2Activity berita = Robo.next(main);
        ListView lv = berita.findViewById(R.id.listView);
        Robo.waitFor(() -> lv.getAdapter() != null && lv.getAdapter().getCount() == 2);
        lv.performItemClick(null, 0, 0); // newest: the blood drive
        DetailBeritaPasebayaActivity detail = Robo.next(berita);
        assertEquals("Donor darah bulan Desember", ((TextView) detail.findViewById(R.id.tvJudul)).getText().toString());
        ListView komentar = detail.findViewById(R.id.listView);
        // The blood drive news holds one comment; tapping it opens the list of likers, which holds
        // one entry.
        Robo.waitFor(() -> komentar.getAdapter() != null && komentar.getAdapter().getCount() == 1);
        komentar.performItemClick(null, 0, 0);
        DetailBeritaPasebayaKomentarSActivity suka = Robo.next(detail);
        RecyclerView rv = suka.findViewById(R.id.recycler_view);
        Robo.waitFor(() -> rv.getAdapter() != null && rv.getAdapter().getItemCount() == 1);
    }
}
