/*
 * Exercises the Pasebaya admin area, reached from the Pasebaya main screen (hub id 12) through the
 * menu6 tile, which the test waits to see visible. One test adds a news item: it first gets the
 * empty-title error, then sees the list grow from two to three. The other promotes the second
 * non-admin user and checks that both lists shift, leaving one non-admin and two admins. daftar
 * waits for an exact row count on a given list id.
 */
package com.ic.pasebayaagung;

import static org.junit.Assert.assertEquals;

import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;

import com.ic.Robo;
import com.ic.laporanmasyarakat.Lapmas;
import com.ic.pasebayaagung.admin.PasebayaAdminActivity;
import com.ic.pasebayaagung.admin.PasebayaAdminBeritaActivity;
import com.ic.pasebayaagung.admin.PasebayaAdminPasebayaActivity;
import com.ic.pasebayaagung.admin.PasebayaAdminSudahActivity;
import com.ic.pasebayaagung.admin.PasebayaKelolaBeritaTambahActivity;
import com.ic.smartdesa.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** P5: a Pasebaya admin adds news (which members then read) and makes another user an admin. */
@RunWith(RobolectricTestRunner.class)
public class PasebayaAdminTest {

    private static ListView daftar(android.app.Activity screen, int id, int count) {
        ListView lv = screen.findViewById(id);
        Robo.waitFor(() -> lv.getAdapter() != null && lv.getAdapter().getCount() == count);
        return lv;
    }

    private static PasebayaAdminActivity admin() {
        MainPasebayaActivity main = Lapmas.app("budi@desa.example", "rahasia1", "12");
        View tile = main.findViewById(R.id.menu6);
        Robo.waitFor(() -> tile.getVisibility() == View.VISIBLE); // Budi is a Pasebaya admin
        tile.performClick();
        return Robo.next(main);
    }

    @Test
    public void addedNewsIsListed() {
        PasebayaAdminActivity admin = admin();
        admin.findViewById(R.id.btnKelolaBerita).performClick();
        PasebayaAdminBeritaActivity berita = Robo.next(admin);
        daftar(berita, R.id.lvberita, 2);
        berita.findViewById(R.id.fab).performClick();
        PasebayaKelolaBeritaTambahActivity tambah = Robo.next(berita);
        // The first tap is made with both fields empty, and the error is read from the title
        // EditText itself.
        tambah.findViewById(R.id.btnTambah).performClick();
        assertEquals("Judul Berita Kosong", ((EditText) tambah.findViewById(R.id.etJudul)).getError().toString());
        ((EditText) tambah.findViewById(R.id.etJudul)).setText("Kerja bakti Minggu");
        ((EditText) tambah.findViewById(R.id.etIsi)).setText("Kumpul di balai desa pukul 07.00");
        tambah.findViewById(R.id.btnTambah).performClick();
        // A successful add opens a fresh news list, which must now hold three items.
        daftar(Robo.next(tambah), R.id.lvberita, 3);
    }

    @Test
    public void userIsMadeAnAdmin() {
        PasebayaAdminActivity admin = admin();
        admin.findViewById(R.id.btnKelolaAdmin).performClick();
        PasebayaAdminPasebayaActivity belum = Robo.next(admin);
        ListView lv = daftar(belum, R.id.listView, 2); // Ahmad, Siti
        // Position 1 is the second candidate; by the counts around it, that is Siti, who then
        // appears among the admins.
        lv.performItemClick(null, 1, 1);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        PasebayaAdminPasebayaActivity after = Robo.next(belum);
        // The restarted non-admin list drops to one entry.
        daftar(after, R.id.listView, 1);
        after.findViewById(R.id.btnSudahAdmin).performClick();
        PasebayaAdminSudahActivity sudah = Robo.next(after);
        daftar(sudah, R.id.listView, 2); // Budi, Siti
    }
}
