/*
 * Opens the history from the C@shless home and checks the ledger list and then the Kaya points
 * list.
 */
package com.ic.cashless;

import static org.junit.Assert.assertEquals;

import android.widget.ListView;

import com.ic.Robo;
import com.ic.smartdesa.Histori;
import com.ic.smartdesa.HistoriActivity;
import com.ic.smartdesa.Menu4Activity;
import com.ic.smartdesa.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** C10: the transaction history (C@shless ledger, newest first) and the Kaya points history. */
@RunWith(RobolectricTestRunner.class)
public class HistoriTest {

    @Test
    public void historyShowsTheLedgerAndThePoints() {
        Menu4Activity menu4 = Cash.home();
        menu4.findViewById(R.id.fab).performClick();
        HistoriActivity histori = Robo.next(menu4);
        ListView cashless = histori.findViewById(R.id.listHistoriVA);
        // The adapter's count includes footer views, which are subtracted, so 2 is the number of
        // ledger rows.
        Robo.waitFor(() -> cashless.getAdapter() != null && cashless.getAdapter().getCount() - cashless.getFooterViewsCount() == 2);
        // The newest row is the debit of 50,000.
        assertEquals("- Rp. 50000", ((Histori) cashless.getAdapter().getItem(0)).histori2);

        histori.findViewById(R.id.btnKaya).performClick();
        Robo.waitFor(() -> {
            ListView kaya = histori.findViewById(R.id.listHistoriVA);
            // Pressing Kaya puts a new list under the same id, so the view is looked up again and
            // must differ from the ledger list before its single points row counts.
            return kaya != cashless && kaya.getAdapter() != null && kaya.getAdapter().getCount() - kaya.getFooterViewsCount() == 1;
        });
    }
}
