/*
 * Opens the e-statement screen, picks a month and a year, and asks for the download. It then
 * checks the link the app opens for the account number and the month's ledger totals.
 */
package com.ic.cashless;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.Spinner;

import com.ic.Robo;
import com.ic.smartdesa.Menu4Activity;
import com.ic.smartdesa.Menu6cActivity;
import com.ic.smartdesa.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** C9: the monthly e-statement carries the month's totals of the ledger. */
@RunWith(RobolectricTestRunner.class)
public class EStatementTest {

    @Test
    public void novemberStatementHasTheMonthsTotals() {
        Menu4Activity menu4 = Cash.home();
        menu4.findViewById(R.id.menu6).performClick();
        Menu6cActivity menu6c = Robo.next(menu4);
        menu6c.findViewById(R.id.btnEStatement).performClick();
        EStatementActivity statement = Robo.next(menu6c);
        Cash.settle();
        ((Spinner) statement.findViewById(R.id.spinnerBulan)).setSelection(10);
        ((Spinner) statement.findViewById(R.id.spinnerTahun)).setSelection(11);
        // Gives the spinners' selections a turn to take effect before the download is asked for.
        Robo.waitFor(() -> true);
        statement.findViewById(R.id.btnDownload).performClick();
        // The download is an intent that opens a link, so the test reads its data string.
        Robo.waitFor(() -> shadowOf(statement).peekNextStartedActivity() != null);
        Intent view = shadowOf(statement).getNextStartedActivity();
        String url = view.getDataString();
        // The totals agree: 0 at the start, plus 300,000 credit, minus 50,000 debit, gives 250,000
        // at the end, the balance the home shows.
        assertTrue(url, url.contains("vanumber=8808000000000001") && url.contains("tahun=2026")
                && url.contains("totalawal=0") && url.contains("totalakhir=250000")
                && url.contains("totaldebit=50000") && url.contains("totalkredit=300000"));
    }
}
