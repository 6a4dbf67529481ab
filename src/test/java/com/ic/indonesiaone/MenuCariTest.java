/*
 * Selects a search type on the province menu and searches villages by a name fragment. It then
 * taps the single result and checks that the opened village page carries the village and district
 * names in its Intent.
 */
package com.ic.indonesiaone;

import static org.junit.Assert.assertEquals;

import android.widget.EditText;
import android.widget.GridView;
import android.widget.Spinner;

import com.ic.Robo;
import com.ic.koperasismartdesa247.Kop;
import com.ic.smartdesa.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** I2: searching villages by part of their name opens the one found, with its region. */
@RunWith(RobolectricTestRunner.class)
public class MenuCariTest {

    @Test
    public void searchVillageByName() {
        MenuProActivity pro = Kop.app("budi@desa.example", "rahasia1", "6");
        ((Spinner) pro.findViewById(R.id.spinnerPencarian)).setSelection(3);
        // The condition holds at once, so this call is there only for what Robo.waitFor does
        // around its check after the spinner change.
        Robo.waitFor(() -> true);
        ((EditText) pro.findViewById(R.id.etPencarian)).setText("maju");
        pro.findViewById(R.id.btnPencarian).performClick();
        MenuKelCariActivity cari = Robo.next(pro);
        // Exactly one match for the fragment must be listed before it is tapped.
        Kop.row((GridView) cari.findViewById(R.id.gridView), 1, 0);
        MenuDesaActivity desa = Robo.next(cari);
        assertEquals("Sukamaju", desa.getIntent().getStringExtra("nama_kel"));
        assertEquals("Cibinong", desa.getIntent().getStringExtra("nama_kec"));
    }
}
