/*
 * Sends a birth letter request in SmartBali247, reached through the menu1 tile, and checks that it
 * joins the letter list. The count before sending is read from the live list rather than fixed, so
 * the test holds for any number of existing letters and only expects one more afterwards.
 */
package com.ic.smartbali247;

import static org.junit.Assert.assertEquals;

import android.widget.EditText;
import android.widget.ListView;

import com.ic.Robo;
import com.ic.smartbali247.layanan.AjukanSuratKeteranganLahirActivity;
import com.ic.smartbali247.layanan.LayananSuratKeteranganLahirActivity;
import com.ic.smartdesa.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** B4: the Bali letters; a birth letter request sent joins the user's list. */
@RunWith(RobolectricTestRunner.class)
public class Menu5SmartBali247Test {

    @Test
    public void birthLetterRequestJoinsTheList() {
        MainSmartBali247Activity main = Bali.app("13");
        main.findViewById(R.id.menu1).performClick();
        Menu5SmartBali247Activity menu5 = Robo.next(main);
        menu5.findViewById(R.id.btnSKL).performClick();
        LayananSuratKeteranganLahirActivity list = Robo.next(menu5);
        ListView rows = list.findViewById(R.id.listView);
        Robo.waitFor(() -> rows.getAdapter() != null);
        // Taken once the adapter is set, as the baseline for the one-more check below.
        int before = rows.getAdapter().getCount();

        list.findViewById(R.id.btnAjuanSurat).performClick();
        AjukanSuratKeteranganLahirActivity form = Robo.next(list);
        ((EditText) form.findViewById(R.id.etNama)).setText("Ni Luh Putu Ayu");
        ((EditText) form.findViewById(R.id.etTempatLahir)).setText("Denpasar");
        form.findViewById(R.id.btnKirim).performClick();
        // The form leads to a new list activity, and its rows are counted instead of the old
        // list's.
        LayananSuratKeteranganLahirActivity after = Robo.next(form);
        assertEquals("Berhasil , Ajukan Surat", ShadowToast.getTextOfLatestToast());
        ListView newRows = after.findViewById(R.id.listView);
        Robo.waitFor(() -> newRows.getAdapter() != null && newRows.getAdapter().getCount() == before + 1);
    }
}
