/*
 * Follows Budi as a teacher through the school main screen. It checks the first news item's title,
 * his own two attendance rows and his profile NIP with the teacher section shown. It also checks
 * that the admin tile stays hidden.
 */
package com.ic.sekolah;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.ic.Robo;
import com.ic.laporanmasyarakat.Lapmas;
import com.ic.smartdesa.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** E1: a teacher reads the school news, their own attendance and their own profile; no admin tile. */
@RunWith(RobolectricTestRunner.class)
public class SekolahTest {

    @Test
    public void teacherSeesNewsOwnAttendanceAndProfile() {
        MainAbsensiActivity main = Lapmas.app("budi@desa.example", "rahasia1", "8");

        main.findViewById(R.id.menu2).performClick();
        SekolahMenu2Activity berita = Robo.next(main);
        ListView lv = berita.findViewById(R.id.listKoperasi);
        Robo.waitFor(() -> lv.getAdapter() != null && lv.getAdapter().getCount() == 2);
        lv.performItemClick(null, 0, 0);
        DetailBeritaSekolahActivity detail = Robo.next(berita);
        assertEquals("Penerimaan rapor semester 1", ((TextView) detail.findViewById(R.id.tvJudul)).getText().toString());

        main.findViewById(R.id.menu3).performClick();
        SekolahMenu5Activity absensi = Robo.next(main);
        ListView hadir = absensi.findViewById(R.id.listKoperasi);
        Robo.waitFor(() -> hadir.getAdapter() != null && hadir.getAdapter().getCount() == 2);
        // The row view is built straight from the adapter, so its text can be read without
        // rendering the list.
        TextView baris = hadir.getAdapter().getView(0, null, hadir).findViewById(R.id.tvJudul);
        // The text puts the name in parentheses ahead of the attendance kind.
        assertEquals("(Budi Santoso)Absensi : Pulang", baris.getText().toString());

        main.findViewById(R.id.menu5).performClick();
        SekolahProfilDiriActivity profil = Robo.next(main);
        EditText nip = profil.findViewById(R.id.etNip);
        Robo.waitFor(() -> nip.getText().toString().equals("198003122005011001"));
        // The teacher section svGuru is expected to be visible for this account.
        assertEquals(View.VISIBLE, profil.findViewById(R.id.svGuru).getVisibility());

        // menu6 is checked last on the main screen; for this non-admin account it stays GONE.
        assertEquals(View.GONE, main.findViewById(R.id.menu6).getVisibility());
    }
}
