/*
 * Opens the budget screen from main through menu5 and checks that the second of two budget
 * accounts has number 5.2.2. It then opens that account and expects exactly two spending rows, the
 * first being cement.
 */
package com.ic.smartdesa.desa;

import static org.junit.Assert.assertEquals;

import android.widget.ListView;

import com.ic.Robo;
import com.ic.laporanmasyarakat.MainLapMasActivity;
import com.ic.smartdesa.DetailSmartBudgetingActivity;
import com.ic.smartdesa.GaleriFoto;
import com.ic.smartdesa.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** D10: the village budget by account, and what was spent from one account. */
@RunWith(RobolectricTestRunner.class)
public class SmartBudgetingTest {

    @Test
    public void anAccountOfTheBudgetListsItsSpending() {
        MainLapMasActivity lapmas = Desa.tap(Desa.main(), R.id.menu5);
        ListView anggaran = Desa.list(lapmas, R.id.listView, 2);
        // Budget rows come back as GaleriFoto objects and are read through their norek field.
        assertEquals("5.2.2", ((GaleriFoto) anggaran.getAdapter().getItem(1)).norek);
        // Index 1 is both the position and the id of the clicked row, the same account checked
        // above.
        anggaran.performItemClick(null, 1, 1);

        DetailSmartBudgetingActivity detail = Robo.next(lapmas);
        ListView belanja = Desa.list(detail, R.id.listView, 2);
        assertEquals("Semen 50 kg", ((GaleriFoto) belanja.getAdapter().getItem(0)).Uraian);
    }
}
