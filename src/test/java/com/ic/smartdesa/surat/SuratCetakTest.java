/*
 * Opens one business letter's detail through detail: the letters menu from Desa.surat, then the
 * status list chosen by a button id, then the row for a given name. An approved letter's download
 * button must start a browser view of the print page, with the letter number and the village as
 * query parameters. A rejected letter's detail shows the requester's name.
 */
package com.ic.smartdesa.surat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.ic.Robo;
import com.ic.smartdesa.R;
import com.ic.smartdesa.Surat;
import com.ic.smartdesa.berita.Desa;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** L3: an approved letter printed through the browser; L4: a rejected one viewed. */
@RunWith(RobolectricTestRunner.class)
public class SuratCetakTest {

    private static Activity detail(int status, String nama) {
        Activity menu = Desa.surat(R.id.btnSKU);
        menu.findViewById(status).performClick();
        Activity list = Robo.next(menu);
        ListView rows = list.findViewById(R.id.listView);
        // The row is found by name, so the helper does not rely on list order.
        int at = Desa.<Surat>row(rows, s -> s.nama.equals(nama));
        rows.performItemClick(null, at, at);
        return Robo.next(list);
    }

    @Test
    public void approvedLetterOpensItsPrintPage() {
        Activity letter = detail(R.id.btnSuratDisetujui, "Siti Aminah");
        letter.findViewById(R.id.btnDownloadPDF).performClick();
        Intent print = shadowOf(letter).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, print.getAction());
        String url = print.getDataString();
        // The URL is also the failure message, so a mismatch shows the whole address.
        assertTrue(url, url.contains("print_surat_keterangan_usaha_v3.php"));
        // getQueryParameter decodes the value, so the number's slashes compare as written.
        assertEquals("202405000001/SKU/05/2024", print.getData().getQueryParameter("nomor_surat"));
        // The ampersands on both sides require desa to be a whole parameter in the middle of the
        // query: "&desa=SUKAMAJU&x" matches, but "&desa=SUKAMAJU" at the end does not.
        assertTrue(url, url.contains("&desa=SUKAMAJU&")); // the village header
    }

    @Test
    public void rejectedLetterShowsTheRequest() {
        Activity letter = detail(R.id.btnSuratTidakDisetujui, "Ahmad Fauzi");
        assertEquals("Ahmad Fauzi", ((TextView) letter.findViewById(R.id.tv_Nama)).getText().toString());
    }
}
