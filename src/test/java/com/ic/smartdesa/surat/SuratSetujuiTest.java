/*
 * Robolectric tests that drive the admin letter screens. request() goes from the letter menu for a
 * given button, through the in-process list, to the detail screen of the request whose Surat id is
 * 1. Each test then taps approve or reject on that detail screen and looks up the same request in
 * the list that opens next.
 */
package com.ic.smartdesa.surat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.ListView;

import com.ic.Robo;
import com.ic.smartdesa.AdminKelolaLSOSKDiprosesActivity;
import com.ic.smartdesa.AdminKelolaLSOSKDiprosesDetailActivity;
import com.ic.smartdesa.AdminKelolaLSOSKDisetujuiActivity;
import com.ic.smartdesa.AdminKelolaLSOSKDitolakActivity;
import com.ic.smartdesa.R;
import com.ic.smartdesa.Surat;
import com.ic.smartdesa.berita.Desa;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** L2: an approved request gets this month's first number and moves to the approved list; a rejected one to the rejected list. */
@RunWith(RobolectricTestRunner.class)
public class SuratSetujuiTest {

    /**
     * Each step takes the activity that Robo.next returns after a click on the previous one, so
     * the clicks must run in this order.
     */
    private static AdminKelolaLSOSKDiprosesDetailActivity request(int button) {
        Activity menu = Desa.surat(button);
        menu.findViewById(R.id.btnSuratProses).performClick();
        Activity list = Robo.next(menu);
        ListView rows = list.findViewById(R.id.listView);
        // The adapter position Desa.row finds is passed as both position and id, with no row view.
        int at = Desa.<Surat>row(rows, s -> s.id == 1);
        rows.performItemClick(null, at, at);
        return Robo.next(list);
    }

    @Test
    public void approvedRequestIsNumberedAndListedAsApproved() {
        AdminKelolaLSOSKDiprosesDetailActivity detail = request(R.id.btnSK);
        detail.findViewById(R.id.btnSetujui).performClick();
        AdminKelolaLSOSKDisetujuiActivity approved = Robo.next(detail);
        ListView rows = approved.findViewById(R.id.listView);
        Surat budi = (Surat) rows.getItemAtPosition(Desa.<Surat>row(rows, s -> s.id == 1));
        assertEquals("Budi Santoso", budi.nama);
        // The expected number is six digits, then 000001 as the first running number, then /SK/,
        // two digits and four digits. The assertion message shows the number actually given.
        assertTrue(budi.nomor_surat, budi.nomor_surat.matches("\\d{6}000001/SK/\\d{2}/\\d{4}"));
    }

    @Test
    public void rejectedRequestIsListedAsRejected() {
        AdminKelolaLSOSKDiprosesDetailActivity detail = request(R.id.btnSK);
        detail.findViewById(R.id.btnTolak).performClick();
        AdminKelolaLSOSKDitolakActivity rejected = Robo.next(detail);
        ListView rows = rejected.findViewById(R.id.listView);
        // No assertion follows; this test relies only on this lookup of the request with id 1 in
        // the rejected list.
        Desa.<Surat>row(rows, s -> s.id == 1);
    }
}
