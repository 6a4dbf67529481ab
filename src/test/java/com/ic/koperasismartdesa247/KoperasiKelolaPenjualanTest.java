/*
 * Moves the admin's orders through the sales stages. The second new order is marked ready to ship,
 * and the new list drops to one row. The second ready order then gets a courier and a receipt
 * number. Finally, the second in-transit order's detail must show that receipt. Each later list is
 * opened through its own Intent, so it loads its rows after the previous step.
 */
package com.ic.koperasismartdesa247;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.ic.Robo;
import com.ic.smartdesa.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** K5: the admin moves a new order to "ready", then ships it with a courier and receipt number. */
@RunWith(RobolectricTestRunner.class)
public class KoperasiKelolaPenjualanTest {

    @Test
    public void newOrderIsReadiedThenShipped() {
        MainKoperasiActivity main = Kop.app("budi@desa.example", "rahasia1", "3");
        KoperasiKelolaPenjualanActivity kelola = Robo.open(new Intent(main, KoperasiKelolaPenjualanActivity.class));
        Kop.tile(kelola.findViewById(R.id.recyclerView), "Pesanan Baru");
        KoperasiPesananBaruActivity baru = Robo.next(kelola);
        Kop.row((ListView) baru.findViewById(R.id.listView), 2, 1);
        KoperasiPesananBaruDetailActivity order = Robo.next(baru);
        order.findViewById(R.id.btnSiapDikirim).performClick();
        // Marking the order ready returns to the new-orders list, which must now hold one row.
        KoperasiPesananBaruActivity stillNew = Robo.next(order);
        Robo.waitFor(() -> ((ListView) stillNew.findViewById(R.id.listView)).getAdapter() != null
                && ((ListView) stillNew.findViewById(R.id.listView)).getAdapter().getCount() == 1);

        KoperasiSiapDikirimActivity siap = Robo.open(new Intent(main, KoperasiSiapDikirimActivity.class));
        // Waits for two ready orders and opens the second.
        Kop.row((ListView) siap.findViewById(R.id.listView), 2, 1);
        KoperasiSiapDikirimDetailActivity ship = Robo.next(siap);
        ((EditText) ship.findViewById(R.id.etJasaPengiriman)).setText("POS");
        ((EditText) ship.findViewById(R.id.etNoResi)).setText("POS123");
        ship.findViewById(R.id.btnSedangDikirim).performClick();
        // Only the move away from the detail screen is awaited; the screen it goes to is not
        // checked.
        Robo.next(ship);

        KoperasiSedangDikirimActivity sent = Robo.open(new Intent(main, KoperasiSedangDikirimActivity.class));
        // The receipt typed above must appear on the second in-transit order.
        Kop.row((ListView) sent.findViewById(R.id.listView), 2, 1);
        KoperasiSedangDikirimDetailActivity shipped = Robo.next(sent);
        assertEquals("POS123", ((TextView) shipped.findViewById(R.id.tvNoResi)).getText().toString());
    }
}
