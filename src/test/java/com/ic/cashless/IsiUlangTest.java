/*
 * Buys phone credit for 081299998888. The test enters the number, waits for the three prices, taps
 * the first (Pulsa 10.000), confirms with the PIN, and lands on the top-up history. That history's
 * only row has the number, and the balance drops from 250,000 to 238,500.
 */
package com.ic.cashless;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.ListView;

import androidx.recyclerview.widget.RecyclerView;

import com.ic.Robo;
import com.ic.smartdesa.Histori;
import com.ic.smartdesa.IsiUlangGsmActivity;
import com.ic.smartdesa.Menu3cActivity;
import com.ic.smartdesa.Menu4Activity;
import com.ic.smartdesa.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** C6: phone credit from the payment point's price list; the purchase shows in the top-up history. */
@RunWith(RobolectricTestRunner.class)
public class IsiUlangTest {

    @Test
    public void creditIsBoughtAndListed() {
        Menu4Activity menu4 = Cash.home();
        menu4.findViewById(R.id.menu3).performClick();
        Menu3cActivity menu3c = Robo.next(menu4);
        menu3c.findViewById(R.id.btnIsiUlangPulsa).performClick();
        IsiUlangGsmActivity gsm = Robo.next(menu3c);
        Cash.type(gsm, R.id.etNomerTelepon, "081299998888");
        gsm.findViewById(R.id.btnLanjut).performClick();
        RecyclerView prices = gsm.findViewById(R.id.recyclerView);
        // The price list has three entries for this number.
        Robo.waitFor(() -> prices.getAdapter() != null && prices.getAdapter().getItemCount() == 3);
        prices.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        // A RecyclerView makes its row views only when measured and laid out, so without these two
        // calls getChildAt(0) would return null. 1080 by 4000 is enough room for all three rows.
        prices.layout(0, 0, 1080, 4000);
        // The first row is the 10.000 credit.
        prices.getChildAt(0).findViewById(R.id.rlKlik).performClick();

        IsiUlangGsmInquiryActivity inquiry = Robo.next(gsm);
        assertEquals("Produk : Pulsa 10.000", Cash.text(inquiry, R.id.tvProduk));
        inquiry.findViewById(R.id.btnBayar).performClick();
        Cash.pin("123456");
        // Paying opens the credit history.
        BeliInternetHistoriActivity histori = Robo.next(inquiry);
        ListView list = histori.findViewById(R.id.listView);
        Robo.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1);
        assertEquals("081299998888", ((Histori) list.getAdapter().getItem(0)).nomortujuan);

        Menu4Activity after = Robo.open(new android.content.Intent(gsm, Menu4Activity.class));
        // 250,000 − 238,500 = 11,500 is the price charged for the 10.000 credit.
        Robo.waitFor(() -> Cash.text(after, R.id.tvSaldoVA).equals("Rp.238,500"));
    }
}
