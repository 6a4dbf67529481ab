/*
 * Covers the member's unpaid order. One test pays it from C@shless once the balances and limits
 * have loaded, then expects six paid orders. The other checks that one order is being shipped,
 * then cancels the unpaid order. That empties the unpaid list and brings the cancelled list to
 * two. unpaidOrder opens the unpaid list, waits for its single row and returns that order's detail
 * screen.
 */
package com.ic.koperasismartdesa247;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.ic.Robo;
import com.ic.smartdesa.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** K4: the member's orders by status; an unpaid one is paid from C@shless, or cancelled. */
@RunWith(RobolectricTestRunner.class)
public class KoperasiPesananTest {

    private static KoperasiPesananBelumLunasDetailActivity unpaidOrder(MainKoperasiActivity main) {
        KoperasiPesananBelumLunasActivity unpaid = Robo.open(new Intent(main, KoperasiPesananBelumLunasActivity.class));
        Kop.row((ListView) unpaid.findViewById(R.id.listView), 1, 0);
        return Robo.next(unpaid);
    }

    @Test
    public void memberPaysAnUnpaidOrderFromCashless() {
        MainKoperasiActivity main = Kop.app("budi@desa.example", "rahasia1", "3");
        KoperasiPesananBelumLunasDetailActivity detail = unpaidOrder(main);
        // the buyer's and the seller's balances and the buyer's limits, looked up on opening
        Robo.waitFor(() -> detail.HASIL_SALDO_PEMBELI != null && detail.HASIL_SALDO_PENJUAL != null
                && detail.h_limithari != null && detail.h_batas_c_to_c != null);
        detail.findViewById(R.id.btnBayarNow).performClick();
        // Paying leaves the detail screen; the test checks only that a screen opens.
        Robo.next(detail);

        ListView lunas = Robo.open(new Intent(main, KoperasiPesananLunasActivity.class)).findViewById(R.id.listView);
        Robo.waitFor(() -> lunas.getAdapter() != null && lunas.getAdapter().getCount() == 6);
    }

    @Test
    public void memberCancelsAnUnpaidOrder() {
        MainKoperasiActivity main = Kop.app("budi@desa.example", "rahasia1", "3");
        // The shipped list must hold exactly one order before the cancellation.
        ListView dikirim = Robo.open(new Intent(main, KoperasiPesananDikirimActivity.class)).findViewById(R.id.listView);
        Robo.waitFor(() -> dikirim.getAdapter() != null && dikirim.getAdapter().getCount() == 1);

        KoperasiPesananBelumLunasDetailActivity detail = unpaidOrder(main);
        // The order's payment method must read LATER before it is cancelled.
        assertEquals("LATER", ((TextView) detail.findViewById(R.id.tvMetodePembayaran)).getText().toString());
        detail.findViewById(R.id.btnDibatalkan).performClick();
        KoperasiPesananBelumLunasActivity after = Robo.next(detail);
        ListView left = after.findViewById(R.id.listView);
        // Zero rows means the only unpaid order has left the list.
        Robo.waitFor(() -> left.getAdapter() != null && left.getAdapter().getCount() == 0);

        ListView batal = Robo.open(new Intent(main, KoperasiPesananDibatalkanActivity.class)).findViewById(R.id.listView);
        Robo.waitFor(() -> batal.getAdapter() != null && batal.getAdapter().getCount() == 2);
    }
}
