/*
 * Tests three admin screens: virus reports answered and moved to the finished list, the letter
 * header settings, and smart budgeting entries. Each test starts from Admin.menu and uses
 * Admin.tap and Admin.rows to wait for list counts. The report test expects one open report at the
 * start. After closing it, the finished list must show two reports, with the closed one second.
 */
package com.ic.smartdesa.admin;

import static org.junit.Assert.assertEquals;

import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;

import com.ic.Robo;
import com.ic.smartdesa.AdminActivity;
import com.ic.smartdesa.AdminKelolaSmartBudgetingActivity;
import com.ic.smartdesa.AdminKelolaSmartBudgetingFotoActivity;
import com.ic.smartdesa.AdminKelolaSmartBudgetingTambahActivity;
import com.ic.smartdesa.AdminLaporanVirusActivity;
import com.ic.smartdesa.AdminLaporanVirusDetailActivity;
import com.ic.smartdesa.AdminPengaturanLayananSuratOnlineActivity;
import com.ic.smartdesa.GaleriFoto;
import com.ic.smartdesa.R;

import com.ic.laporanmasyarakat.Tanggapan;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A13 virus reports answered and closed; A14 letter header settings; A15 smart budgeting entries. */
@RunWith(RobolectricTestRunner.class)
public class ReportsLettersBudgetTest {

    @Test
    public void reportIsAnsweredAndClosed() {
        AdminActivity admin = Admin.menu();
        AdminLaporanVirusActivity open = Admin.tap(admin, R.id.btnLaporanVirus);
        // Exactly one open report is expected at the start.
        ListView rows = Admin.rows(open, R.id.lvLaporanVirus, 1);
        rows.performItemClick(null, 0, 0);
        AdminLaporanVirusDetailActivity detail = Robo.next(open);
        // The report has no answers yet. Waiting for 0 also makes sure the answer list has loaded
        // before the form is filled.
        Admin.rows(detail, R.id.listView, 0);
        ((EditText) detail.findViewById(R.id.etUpdate)).setText("Fogging hari Jumat");
        ((Spinner) detail.findViewById(R.id.spinnerKategori)).setSelection(2); // Selesai_diproses
        Robo.waitFor(() -> true);
        // Updating with the finished status returns to the open list, which must then be empty.
        AdminLaporanVirusActivity stillOpen = Admin.tap(detail, R.id.btnUpdate);
        Admin.rows(stillOpen, R.id.lvLaporanVirus, 0);

        // The finished list must show the report just closed and one more.
        AdminLaporanVirusActivity done = Admin.tap(stillOpen, R.id.btnSelesaiDiproses);
        ListView doneRows = Admin.rows(done, R.id.lvLaporanVirus, 2);
        doneRows.performItemClick(null, 1, 1); // newest first: report 1 is second
        AdminLaporanVirusDetailActivity answered = Robo.next(done);
        // The closed report now carries one answer, the text typed into etUpdate.
        ListView answers = Admin.rows(answered, R.id.listView, 1);
        Tanggapan answer = (Tanggapan) answers.getAdapter().getItem(0);
        assertEquals("Budi Santoso", answer.name); // the officer: userid written at login
        assertEquals("Fogging hari Jumat", answer.keterangan);
    }

    @Test
    public void letterHeaderIsLoadedAndSaved() {
        AdminActivity admin = Admin.menu();
        AdminPengaturanLayananSuratOnlineActivity settings = Admin.tap(admin, R.id.btnPengaturanLayananSuratOnline);
        EditText address = settings.findViewById(R.id.etAlamatDesa);
        // The stored address appearing in the field shows that the settings were loaded before the
        // edit.
        Robo.waitFor(() -> address.getText().toString().equals("Jl. Raya Sukamaju No. 1"));
        address.setText("Jl. Raya Sukamaju No. 3");
        // Saving returns to the admin menu. Reopening the settings loads them again, so the wait
        // below checks what was saved.
        AdminActivity back = Admin.tap(settings, R.id.btnKirim);
        AdminPengaturanLayananSuratOnlineActivity again = Admin.tap(back, R.id.btnPengaturanLayananSuratOnline);
        EditText after = again.findViewById(R.id.etAlamatDesa);
        Robo.waitFor(() -> after.getText().toString().equals("Jl. Raya Sukamaju No. 3"));
        assertEquals("16", ((Spinner) again.findViewById(R.id.spinnerDesa)).getSelectedItem().toString()); // the header's font size kept
    }

    @Test
    public void budgetingEntryIsAdded() {
        AdminActivity admin = Admin.menu();
        AdminKelolaSmartBudgetingActivity budget = Admin.tap(admin, R.id.btnSmartBudgeting);
        // The budgeting list is expected to hold one entry before the add.
        Admin.rows(budget, R.id.lvgalerifoto, 1);
        AdminKelolaSmartBudgetingTambahActivity add = Admin.tap(budget, R.id.btnTambahGaleriFoto);
        ((EditText) add.findViewById(R.id.etKeterangan)).setText("Perubahan APBDes 2026");
        // Sending opens a photo step, which btnLewati skips.
        AdminKelolaSmartBudgetingFotoActivity photo = Admin.tap(add, R.id.btnKirim);
        AdminKelolaSmartBudgetingActivity after = Admin.tap(photo, R.id.btnLewati);
        // The new entry joins the one that was there and is read at row 0.
        ListView rows = Admin.rows(after, R.id.lvgalerifoto, 2);
        assertEquals("Perubahan APBDes 2026", ((GaleriFoto) rows.getAdapter().getItem(0)).keterangan_galeri_foto);
    }
}
