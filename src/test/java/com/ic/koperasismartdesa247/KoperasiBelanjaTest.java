/*
 * Opens the cooperative app as a member and browses general products to one product's detail. It
 * then opens delivery for a fixed cart id and pays with "pay later" using a C@shless number. It
 * checks the success toast and the counts of the member's unpaid list and the admin's new-orders
 * list. A second test opens payment directly with recipient extras and checks that a short number
 * gets the NOT VALID toast.
 */
package com.ic.koperasismartdesa247;

import static org.junit.Assert.assertEquals;

import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.ic.Robo;
import com.ic.smartdesa.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** K3: the shop's products, then a cart's delivery and "pay later" checkout, which lands in the member's and the admin's lists. */
@RunWith(RobolectricTestRunner.class)
public class KoperasiBelanjaTest {

    @Test
    public void productsThenCheckoutPayLater() {
        MainKoperasiActivity main = Kop.app("budi@desa.example", "rahasia1", "3");
        main.findViewById(R.id.menu7).performClick();
        KoperasiMenuProdukActivity produk = Robo.next(main);
        Kop.tile(produk.findViewById(R.id.recyclerView), "Produk Umum");
        KoperasiMenu7Activity shop = Robo.next(produk);
        // Three products must be listed, and the first is expected to be the rice product checked
        // below.
        Kop.row((GridView) shop.findViewById(R.id.gridView), 3, 0);
        KoperasiMenu7DetailActivity detail = Robo.next(shop);
        assertEquals("Beras Pandan Wangi 5 kg", ((TextView) detail.findViewById(R.id.nama)).getText().toString());

        // the seeded cart (nothing in the app adds to one: "Beli" answers "Segera Hadir")
        KoperasiMenu7PengirimanActivity kirim = Robo.open(new Intent(main, KoperasiMenu7PengirimanActivity.class).putExtra("idupload", "keranjang-budi-1"));
        // Exactly one delivery row must be listed; tapping it leads to the payment screen.
        Kop.row((ListView) kirim.findViewById(R.id.listView), 1, 0);
        KoperasiMenu7PembayaranActivity bayar = Robo.next(kirim);
        TextView subtotal = bayar.findViewById(R.id.tvSubTotal);
        // Every non-digit is stripped, so currency prefixes and thousands separators do not
        // matter; for example, text reading Rp 103.000 becomes 103000.
        Robo.waitFor(() -> subtotal.getText().toString().replaceAll("\\D", "").equals("103000"));
        bayar.findViewById(R.id.btnBayarNanti).performClick();
        // The latest dialog is the pay-later input that the button just opened, and it is read
        // without waiting.
        Dialog later = ShadowDialog.getLatestDialog();
        ((EditText) later.findViewById(R.id.etInputCashless)).setText("8808000000000001");
        later.findViewById(R.id.btnManual).performClick();
        // The return to MainKoperasiActivity and the toast together mark the checkout as done.
        assertEquals(MainKoperasiActivity.class, Robo.next(bayar).getClass());
        assertEquals("Berhasil, Bayar Nanti", ShadowToast.getTextOfLatestToast());

        ListView unpaid = Robo.open(new Intent(main, KoperasiPesananBelumLunasActivity.class)).findViewById(R.id.listView);
        // After checkout there must be two unpaid orders for the member and three new orders on
        // the admin side.
        Robo.waitFor(() -> unpaid.getAdapter() != null && unpaid.getAdapter().getCount() == 2);
        ListView baru = Robo.open(new Intent(main, KoperasiPesananBaruActivity.class)).findViewById(R.id.listView);
        Robo.waitFor(() -> baru.getAdapter() != null && baru.getAdapter().getCount() == 3);
    }

    @Test
    public void payLaterRefusesANumberThatIsNoCashlessAccount() {
        MainKoperasiActivity main = Kop.app("budi@desa.example", "rahasia1", "3");
        KoperasiMenu7PembayaranActivity bayar = Robo.open(new Intent(main, KoperasiMenu7PembayaranActivity.class)
                .putExtra("idupload", "keranjang-budi-1").putExtra("nama_penerima", "Budi").putExtra("alamat_penerima", "Jl. Melati").putExtra("telepon_penerima", "0812"));
        bayar.findViewById(R.id.btnBayarNanti).performClick();
        Dialog later = ShadowDialog.getLatestDialog();
        ((EditText) later.findViewById(R.id.etInputCashless)).setText("1234");
        later.findViewById(R.id.btnManual).performClick();
        // The refusal toast arrives only after the number is checked, so the test waits for it.
        Robo.waitFor(() -> "NOT VALID".equals(ShadowToast.getTextOfLatestToast()));
    }
}
