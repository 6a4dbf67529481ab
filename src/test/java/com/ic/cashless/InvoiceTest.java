/*
 * Covers C@shless invoices. Budi, as seller, bills Siti's number for a Teh Celup at 20,000 plus
 * his shop's 10 % PPN and finds it among the unpaid invoices. As buyer, he pays the one invoice
 * billed to him, which takes 30,000 from his 250,000 balance and empties his list. A buyer scanned
 * by QR and confirmed before his limits arrive is told to try again. The shared helper builds the
 * invoice form in the same way for the first and third tests.
 */
package com.ic.cashless;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.view.KeyEvent;
import android.widget.ListView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.ic.Robo;
import com.ic.smartdesa.Menu2cActivity;
import com.ic.smartdesa.Menu4Activity;
import com.ic.smartdesa.Menu5cActivity;
import com.ic.smartdesa.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** C7: the seller bills a buyer's C@shless number; the buyer pays an invoice billed to him. */
@RunWith(RobolectricTestRunner.class)
public class InvoiceTest {

    /** The seller's new invoice for one Teh Celup at 20,000; Warung Budi adds 10 % PPN. */
    private static CashlessBuatInvoiceActivity tehCelupInvoice() {
        // Goes from the C@shless home through the seller menu to a new invoice.
        Menu4Activity menu4 = Cash.home();
        menu4.findViewById(R.id.menu5).performClick();
        Menu5cActivity menu5c = Robo.next(menu4);
        menu5c.findViewById(R.id.btnBuatInvoice).performClick();
        CashlessBuatInvoiceActivity buat = Robo.next(menu5c);
        // Waits for the shop's data, which the PPN on the total depends on.
        Cash.settle();
        Cash.type(buat, R.id.etNamaBarang, "Teh Celup");
        Cash.type(buat, R.id.etHarga, "20000");
        buat.findViewById(R.id.btnTambah).performClick();
        // Warung Budi adds 10 % PPN
        Robo.waitFor(() -> Cash.text(buat, R.id.tvYangHarusDibayar).equals("Yang Harus Dibayar : Rp.22,000"));
        // The form now holds one item at 20,000 + 2,000 PPN = 22,000.
        return buat;
    }

    @Test
    public void invoiceWithShopPpnIsBilledAndListedUnpaid() {
        CashlessBuatInvoiceActivity buat = tehCelupInvoice();
        // Siti's C@shless number.
        Cash.type(buat, R.id.etVAPembeli, "9880000000000002");
        buat.findViewById(R.id.btnTagih).performClick();
        // Sending the bill goes back to the seller menu.
        Menu5cActivity back = Robo.next(buat);

        back.findViewById(R.id.btnInvoiceBelumDibayar).performClick();
        CashlessBelumBayarInvoiceActivity belum = Robo.next(back);
        ListView list = belum.findViewById(R.id.listView);
        // The new invoice and one other make two unpaid entries, with the new one first.
        Robo.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
        // 20,000 plus 10 % gives 22,000, stored as a plain string without separators.
        assertEquals("22000", ((Store) list.getAdapter().getItem(0)).jumlah_dibayar);
    }

    @Test
    public void billedInvoiceIsPaidFromTheBuyersBalance() {
        Menu4Activity menu4 = Cash.home();
        menu4.findViewById(R.id.menu2).performClick();
        Menu2cActivity menu2c = Robo.next(menu4);
        menu2c.findViewById(R.id.btnBayarTagihan).performClick();
        CashlessBayarTagihanInvoiceActivity tagihan = Robo.next(menu2c);
        ListView list = tagihan.findViewById(R.id.listView);
        // Budi has exactly one invoice billed to him.
        Robo.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1);
        list.performItemClick(null, 0, 0);
        CashlessBayarTagihanInvoiceDetailActivity detail = Robo.next(tagihan);
        Cash.settle();
        detail.findViewById(R.id.btnBayarNow).performClick();
        Cash.tap(R.id.buttonTransfer);
        Cash.pin("123456");
        // Paying goes back to the payment menu.
        assertEquals(Menu2cActivity.class, Robo.next(detail).getClass());

        Menu4Activity after = Robo.open(new android.content.Intent(detail, Menu4Activity.class));
        // 250,000 − 220,000 shows the invoice was for 30,000.
        Robo.waitFor(() -> Cash.text(after, R.id.tvSaldoVA).equals("Rp.220,000"));
        CashlessBayarTagihanInvoiceActivity again = Robo.open(new android.content.Intent(detail, CashlessBayarTagihanInvoiceActivity.class));
        ListView none = again.findViewById(R.id.listView);
        // The paid invoice has left the list.
        Robo.waitFor(() -> none.getAdapter() != null && none.getAdapter().getCount() == 0);
        // Pressing back on the now-empty list finishes the screen.
        again.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(again.isFinishing());
    }

    @Test
    public void scannedBuyerConfirmedBeforeHisLimitsArriveIsAskedToRetry() {
        CashlessBuatInvoiceActivity buat = tehCelupInvoice();
        // Grants the camera permission, so the scanner screen can open without a permission
        // prompt.
        shadowOf(buat.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        buat.findViewById(R.id.btnScanQr).performClick();
        CashlessBayarInvoiceQrcodeActivity qr = Robo.next(buat);

        // Hands the scanner Siti's number as if read from a QR code, without a camera.
        qr.handleResult(new Result("9880000000000002", null, null, BarcodeFormat.QR_CODE));
        // Among all shown dialogs, picks the one that has the confirm button.
        Dialog code = ShadowDialog.getShownDialogs().stream().filter(d -> d.findViewById(R.id.buttonKeluar) != null).findFirst().get();
        // the buyer's name is shown while his balance and limits are still being looked up
        Robo.waitFor(() -> ((android.widget.TextView) code.findViewById(R.id.tvDetail)).getText().toString().startsWith("Nama : Siti"));
        // Confirming while the buyer's limits are still loading is refused with the retry toast.
        code.findViewById(R.id.buttonKeluar).performClick();
        assertEquals("Data belum lengkap, silahkan coba kembali", ShadowToast.getTextOfLatestToast());
    }
}
