/*
 * Runs the school admin screens reached through Wati's menu6 tile on the school main screen. One
 * test counts teachers (two) and attendance rows (three), then searches for Hendra and expects one
 * row on the screen that follows. The other posts a news item and expects the news list to grow
 * from two to three. daftar waits for an exact row count, so a list at an old size does not
 * satisfy it.
 */
package com.ic.sekolah;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.ic.Robo;
import com.ic.laporanmasyarakat.Lapmas;
import com.ic.sekolah.admin.SekolahAdminAbsensiGuruActivity;
import com.ic.sekolah.admin.SekolahAdminActivity;
import com.ic.sekolah.admin.SekolahAdminBeritaActivity;
import com.ic.sekolah.admin.SekolahAdminDataGuruActivity;
import com.ic.sekolah.admin.SekolahKelolaBeritaTambahActivity;
import com.ic.smartdesa.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** E3: the school admin sees teachers and their attendance (searchable) and posts news that pupils read. */
@RunWith(RobolectricTestRunner.class)
public class SekolahAdminTest {

    private static ListView daftar(android.app.Activity screen, int id, int count) {
        ListView lv = screen.findViewById(id);
        Robo.waitFor(() -> lv.getAdapter() != null && lv.getAdapter().getCount() == count);
        return lv;
    }

    private static SekolahAdminActivity admin() {
        MainAbsensiActivity main = Lapmas.app("wati@desa.example", "rahasia3", "8");
        View tile = main.findViewById(R.id.menu6);
        // Waiting for the tile to show confirms Wati is treated as an admin before it is clicked.
        Robo.waitFor(() -> tile.getVisibility() == View.VISIBLE);
        tile.performClick();
        return Robo.next(main);
    }

    @Test
    public void teachersAndTheirAttendance() {
        SekolahAdminActivity admin = admin();
        admin.findViewById(R.id.btnKelolaData).performClick();
        daftar(Robo.<SekolahAdminDataGuruActivity>next(admin), R.id.listView, 2);

        // admin is still the hub screen, so its second button is clicked after the teacher list
        // has been opened.
        admin.findViewById(R.id.btnLaporanAbsensiGuru).performClick();
        SekolahAdminAbsensiGuruActivity absensi = Robo.next(admin);
        daftar(absensi, R.id.listView, 3);
        ((EditText) absensi.findViewById(R.id.etCari)).setText("Hendra");
        absensi.findViewById(R.id.btnCari).performClick();
        // The search starts a new screen, and only that screen's list is checked for the single
        // match.
        daftar(Robo.next(absensi), R.id.listView, 1);
    }

    @Test
    public void postedNewsReachesTheNewsList() {
        SekolahAdminActivity admin = admin();
        admin.findViewById(R.id.btnKelolaBeritaSekolah).performClick();
        SekolahAdminBeritaActivity berita = Robo.next(admin);
        daftar(berita, R.id.lvberita, 2);
        berita.findViewById(R.id.fab).performClick();
        SekolahKelolaBeritaTambahActivity tambah = Robo.next(berita);
        ((EditText) tambah.findViewById(R.id.etJudul)).setText("Libur semester");
        ((EditText) tambah.findViewById(R.id.etIsi)).setText("Mulai 20 Desember");
        // Both fields are filled before the first tap, so this add goes straight through without
        // an error step.
        tambah.findViewById(R.id.btnTambah).performClick();
        daftar(Robo.next(tambah), R.id.lvberita, 3);
    }
}
