/*
 * Opens the admin's general letters from Desa.surat, then the in-process list, and expects exactly
 * one request, Budi Santoso's.
 */
package com.ic.smartdesa.surat;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.widget.ListView;

import com.ic.Robo;
import com.ic.smartdesa.AdminKelolaLSOSKDiprosesActivity;
import com.ic.smartdesa.R;
import com.ic.smartdesa.Surat;
import com.ic.smartdesa.berita.Desa;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** L1: the general letters in process are those of the admin's own village only. */
@RunWith(RobolectricTestRunner.class)
public class SuratProsesTest {

    @Test
    public void listsTheVillagesRequestsInProcess() {
        Activity menu = Desa.surat(R.id.btnSK);
        menu.findViewById(R.id.btnSuratProses).performClick();
        AdminKelolaLSOSKDiprosesActivity list = Robo.next(menu);
        ListView rows = list.findViewById(R.id.listView);
        // The count is read only after an adapter exists, since getCount on a null adapter would
        // throw.
        Robo.waitFor(() -> rows.getAdapter() != null);
        // Exactly one row is expected, so a request from any other village would raise the count
        // and fail the test.
        assertEquals(1, rows.getAdapter().getCount());
        assertEquals("Budi Santoso", ((Surat) rows.getItemAtPosition(0)).nama);
    }
}
