/*
 * Browses the region tree from the province grid down to one village. At each level it waits for
 * the profile name before opening that level's children. At the end it checks that the village
 * page receives the expected village id. waitName polls the tv_nama text, because each level fills
 * it in only after the screen opens.
 */
package com.ic.indonesiaone;

import static org.junit.Assert.assertEquals;

import android.widget.GridView;
import android.widget.TextView;

import com.ic.Robo;
import com.ic.koperasismartdesa247.Kop;
import com.ic.smartdesa.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** I1: province -> regency -> district -> village, each level's profile and its children. */
@RunWith(RobolectricTestRunner.class)
public class MenuProTest {

    private static void waitName(android.app.Activity a, String name) {
        TextView tv = a.findViewById(R.id.tv_nama);
        Robo.waitFor(() -> name.contentEquals(tv.getText()));
    }

    @Test
    public void browseDownToSukamaju() {
        MenuProActivity pro = Kop.app("budi@desa.example", "rahasia1", "6");
        // Three provinces must be listed; the one at index 1 is expected to have the profile name
        // Jawa Barat.
        Kop.row((GridView) pro.findViewById(R.id.gridView), 3, 1);
        MenuKabActivity kab = Robo.next(pro);
        waitName(kab, "Jawa Barat");
        kab.findViewById(R.id.btnKabupaten).performClick();
        Kop.row((GridView) kab.findViewById(R.id.gridView), 2, 0);
        MenuKecActivity kec = Robo.next(kab);
        waitName(kec, "Kabupaten Bogor");
        kec.findViewById(R.id.btnKecamatan).performClick();
        Kop.row((GridView) kec.findViewById(R.id.gridView), 2, 0);
        MenuKelActivity kel = Robo.next(kec);
        waitName(kel, "Cibinong");
        kel.findViewById(R.id.btnKelurahan).performClick();
        // The village list button is tapped twice. The test keeps the first adapter and waits for
        // a different one, so the row tap lands on the list from the second load.
        GridView desaGrid = kel.findViewById(R.id.gridView);
        Robo.waitFor(() -> desaGrid.getAdapter() != null);
        Object first = desaGrid.getAdapter();
        kel.findViewById(R.id.btnKelurahan).performClick();
        // The != compares adapter objects, so any new adapter ends the wait, even one with equal
        // contents.
        Robo.waitFor(() -> desaGrid.getAdapter() != first);
        Kop.row(desaGrid, 2, 0);
        MenuDesaActivity desa = Robo.next(kel);
        assertEquals("3201012001", desa.getIntent().getStringExtra("id_kel"));
    }
}
