/*
 * Goes from the village menu to public services and opens the ATM category. It then checks the
 * heading and a list of exactly two entries, the first being the ATM at the village hall.
 */
package com.ic.smartdesa.desa;

import static org.junit.Assert.assertEquals;

import android.widget.ListView;

import com.ic.smartdesa.LayananUmum;
import com.ic.smartdesa.MainLayananUmumActivity;
import com.ic.smartdesa.Menu1Activity;
import com.ic.smartdesa.Menu1LayananUmumActivity;
import com.ic.smartdesa.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** D5: the village's public-service points of one kind. */
@RunWith(RobolectricTestRunner.class)
public class LayananUmumTest {

    @Test
    public void atmsListsOnlyTheVillagesAtms() {
        Menu1Activity menu1 = Desa.tap(Desa.main(), R.id.menu4);
        Menu1LayananUmumActivity layanan = Desa.tap(menu1, R.id.tvReadMoreLayananUmum);
        MainLayananUmumActivity atm = Desa.tap(layanan, R.id.iv_atms);
        // The heading is the upper-case category "ATMS", read from tvKategori.
        assertEquals("ATMS", Desa.text(atm, R.id.tvKategori));
        ListView list = Desa.list(atm, R.id.lvLayananUmum, 2);
        // Item 0 is read from the adapter, so this also checks the order the list was filled in.
        assertEquals("ATM BNI Balai Desa", ((LayananUmum) list.getAdapter().getItem(0)).name);
    }
}
