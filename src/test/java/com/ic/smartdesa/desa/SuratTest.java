/*
 * Submits letter requests as the logged-in resident and checks that each appears in the resident's
 * list and on the admin's in-process screen. The business letter goes from the form, through send,
 * to the list. The income letter goes from the form to a dependant screen when the dependant count
 * is not zero, and then to the list; a count of zero skips the dependant screen. A last test sends
 * an attachment without a photo. Each new letter is expected at index 0, and the resident's lists
 * are expected to hold four rows after a submission.
 */
package com.ic.smartdesa.desa;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.ic.Robo;
import com.ic.smartdesa.AdminKelolaLSOSKPDTKDiprosesActivity;
import com.ic.smartdesa.AdminKelolaLSOSKUDiprosesActivity;
import com.ic.smartdesa.Menu5Activity;
import com.ic.smartdesa.R;
import com.ic.smartdesa.Surat;
import com.ic.smartdesa.layanan.AjukanSuratKeteranganPenghasilanActivity;
import com.ic.smartdesa.layanan.AjukanSuratKeteranganPenghasilanTanggunganActivity;
import com.ic.smartdesa.layanan.AjukanSuratKeteranganUsahaActivity;
import com.ic.smartdesa.layanan.LayananSuratKeteranganPenghasilanActivity;
import com.ic.smartdesa.layanan.LayananSuratKeteranganUsahaActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** D7: the user's letter requests of a kind, and a new one, which the admin then has to process. */
@RunWith(RobolectricTestRunner.class)
public class SuratTest {

    /**
     * Searches from the given root, so callers pass the window's decor view to reach any field of
     * the activity; a missing id throws NullPointerException.
     */
    private static void isi(View form, int id, String text) {
        ((EditText) form.findViewById(id)).setText(text);
    }

    @Test
    public void aSubmittedBusinessLetterIsListedInProcessForUserAndAdmin() {
        Menu5Activity menu5 = Desa.tap(Desa.main(), R.id.menu1);
        LayananSuratKeteranganUsahaActivity list = Desa.tap(menu5, R.id.btnSKU);
        // There are three business letters before the new one, so the four rows below mean exactly
        // one was added.
        Desa.list(list, R.id.listView, 3);

        AjukanSuratKeteranganUsahaActivity form = Desa.tap(list, R.id.btnAjuanSurat);
        // The form is expected to fill in the resident's name by itself, and the test waits for
        // that before typing.
        Robo.waitFor(() -> Desa.text(form, R.id.etNama).equals("Budi Santoso"));
        isi(form.getWindow().getDecorView(), R.id.etUsaha, "Bengkel motor");
        isi(form.getWindow().getDecorView(), R.id.etLokasiUsaha, "Jl. Melati No. 6");
        LayananSuratKeteranganUsahaActivity after = Desa.tap(form, R.id.btnKirim);
        ListView rows = Desa.list(after, R.id.listView, 4);
        // The newest letter is expected first in the list.
        Surat baru = (Surat) rows.getAdapter().getItem(0);
        assertEquals("Bengkel motor", baru.usaha);
        // A new letter starts with status PROSES, which is why it also appears on the admin's
        // in-process screen.
        assertEquals("PROSES", baru.status_surat);

        // The admin screen is built directly with buildActivity and setup, which runs its
        // lifecycle up to resumed, without going through the menus as an admin.
        AdminKelolaLSOSKUDiprosesActivity admin = Robolectric.buildActivity(AdminKelolaLSOSKUDiprosesActivity.class).setup().get();
        ListView proses = Desa.list(admin, R.id.listView, 2);
        assertEquals("Bengkel motor", ((Surat) proses.getAdapter().getItem(0)).usaha);
    }

    @Test
    public void anIncomeLetterWithDependantsAsksForThemThenListsTheIncomeLetters() {
        Menu5Activity menu5 = Desa.tap(Desa.main(), R.id.menu1);
        LayananSuratKeteranganPenghasilanActivity list = Desa.tap(menu5, R.id.btnSKPDTK);
        AjukanSuratKeteranganPenghasilanActivity form = Desa.tap(list, R.id.btnAjuanSurat);
        isi(form.getWindow().getDecorView(), R.id.etPenghasilan, "2000000");
        // A dependant count of 1 makes the send open the dependant screen instead of returning to
        // the list.
        isi(form.getWindow().getDecorView(), R.id.etTanggungan, "1");
        AjukanSuratKeteranganPenghasilanTanggunganActivity tanggungan = Desa.tap(form, R.id.btnKirim);

        isi(tanggungan.getWindow().getDecorView(), R.id.etNama, "RINA SANTOSO");
        isi(tanggungan.getWindow().getDecorView(), R.id.etHubungan, "Anak");
        // btnTambah adds the typed dependant to the list below, where exactly one row is expected.
        tanggungan.findViewById(R.id.btnTambah).performClick();
        ListView anak = Desa.list(tanggungan, R.id.listView, 1);
        assertEquals("Anak", ((Surat) anak.getAdapter().getItem(0)).hubungan);

        LayananSuratKeteranganPenghasilanActivity after = Desa.tap(tanggungan, R.id.btnSelesai);
        ListView rows = Desa.list(after, R.id.listView, 4);
        Surat baru = (Surat) rows.getAdapter().getItem(0);
        assertEquals("2000000", baru.penghasilan);
        assertEquals("BUDI SANTOSO", baru.nama); // the resident's data filled in
        // KAWIN also comes from the resident's data, since the test never types a marital status.
        assertEquals("KAWIN", baru.status);

        AdminKelolaLSOSKPDTKDiprosesActivity admin = Robolectric.buildActivity(AdminKelolaLSOSKPDTKDiprosesActivity.class).setup().get();
        ListView proses = Desa.list(admin, R.id.listView, 2);
        assertEquals("2000000", ((Surat) proses.getAdapter().getItem(0)).penghasilan);
    }

    @Test
    public void anIncomeLetterWithoutDependantsReturnsToTheIncomeLetters() {
        Menu5Activity menu5 = Desa.tap(Desa.main(), R.id.menu1);
        LayananSuratKeteranganPenghasilanActivity list = Desa.tap(menu5, R.id.btnSKPDTK);
        AjukanSuratKeteranganPenghasilanActivity form = Desa.tap(list, R.id.btnAjuanSurat);
        // With 0 dependants the send returns straight to the list; the income field is left empty
        // in this test.
        isi(form.getWindow().getDecorView(), R.id.etTanggungan, "0");
        LayananSuratKeteranganPenghasilanActivity after = Desa.tap(form, R.id.btnKirim);
        Desa.list(after, R.id.listView, 4);
    }

    @Test
    public void anAttachmentIsNotSentWithoutAPhoto() {
        Menu5Activity menu5 = Desa.tap(Desa.main(), R.id.menu1);
        LayananSuratKeteranganPenghasilanActivity list = Desa.tap(menu5, R.id.btnSKPDTK);
        AjukanSuratKeteranganPenghasilanActivity form = Desa.tap(list, R.id.btnAjuanSurat);
        form.findViewById(R.id.btnUpload).performClick();
        // The latest dialog is the upload dialog opened just above, and its send button is pressed
        // with no photo chosen.
        ShadowDialog.getLatestDialog().findViewById(R.id.btnKirim).performClick();
        assertEquals("Silahkan Upload Foto", ShadowToast.getTextOfLatestToast());
    }
}
