/*
 * Buys an electricity token for meter 14123456789. The test confirms the inquiry dialog and the
 * PIN, then lands on the token history, whose one row holds the meter number and a total of
 * 22,500. The balance drops from 250,000 to 227,500.
 */
package com.ic.cashless;

import static org.junit.Assert.assertEquals;

import android.widget.ListView;

import com.ic.Robo;
import com.ic.smartdesa.Histori;
import com.ic.smartdesa.Menu3cActivity;
import com.ic.smartdesa.Menu4Activity;
import com.ic.smartdesa.R;
import com.ic.smartdesa.TokenPlnPrabayarActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** C5: buy an electricity token; the purchase shows in the token history. */
@RunWith(RobolectricTestRunner.class)
public class PlnTest {

    @Test
    public void tokenPurchaseIsPaidAndListed() {
        Menu4Activity menu4 = Cash.home();
        menu4.findViewById(R.id.menu3).performClick();
        Menu3cActivity menu3c = Robo.next(menu4);
        menu3c.findViewById(R.id.btnTokenPlnPrabayar).performClick();
        TokenPlnPrabayarActivity pln = Robo.next(menu3c);
        // Waits for the form's lookups before typing the meter number.
        Cash.settle();
        Cash.type(pln, R.id.etNomerMeteran, "14123456789");
        pln.findViewById(R.id.btnLanjut).performClick();
        // The inquiry answers later, so the test waits until the top dialog is the one with the
        // confirm button.
        Robo.waitFor(() -> org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.btnKonfirmasi) != null);
        Cash.tap(R.id.btnKonfirmasi);
        Cash.pin("123456");
        BeliPlnHistoriActivity histori = Robo.next(pln);
        ListView list = histori.findViewById(R.id.listView);
        Robo.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1);
        Histori row = (Histori) list.getAdapter().getItem(0);
        assertEquals("14123456789", row.nomortujuan);
        // The total is a plain string without separators.
        assertEquals("22500", row.total);

        Menu4Activity after = Robo.open(new android.content.Intent(pln, Menu4Activity.class));
        // 250,000 − 22,500 = 227,500.
        Robo.waitFor(() -> Cash.text(after, R.id.tvSaldoVA).equals("Rp.227,500"));
    }
}
