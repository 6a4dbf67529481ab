/*
 * Opens Budi's payment card, then scans payment code SB247-PAY-0001 without a camera. The code
 * server's answer appears in a dialog's list as one payment of 25,000.
 */
package com.ic.cashless;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.widget.ListView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.ic.Robo;
import com.ic.smartdesa.Menu2cActivity;
import com.ic.smartdesa.Menu4Activity;
import com.ic.smartdesa.Menu4cActivity;
import com.ic.smartdesa.R;
import com.ic.smartdesa.ScanQR;
import com.ic.smartdesa.SimpleScannerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** C11: the payment card, and a scanned payment code looked up on the code server. */
@RunWith(RobolectricTestRunner.class)
public class ScanTest {

    @Test
    public void scannedCodeShowsItsPayment() {
        Menu4Activity menu4 = Cash.home();
        menu4.findViewById(R.id.menu2).performClick();
        Menu2cActivity menu2c = Robo.next(menu4);
        menu2c.findViewById(R.id.btnScanQr).performClick();
        Menu4cActivity card = Robo.next(menu2c);
        // The card shows once the account number has loaded.
        Robo.waitFor(() -> Cash.text(card, R.id.tvVanumber).equals("8808000000000001"));

        shadowOf(card.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        // Calls the card's scan action directly and passes the number view as the clicked view.
        card.QrScanner(card.findViewById(R.id.tvVanumber));
        SimpleScannerActivity scanner = Robo.next(card);
        // Hands the scanner a result as if the camera had read the code.
        scanner.handleResult(new Result("SB247-PAY-0001", null, null, BarcodeFormat.QR_CODE));
        // Searches the shown dialogs for the one that holds the code list.
        ListView list = ShadowDialog.getShownDialogs().stream().map(d -> (ListView) d.findViewById(R.id.listViewCode))
                .filter(v -> v != null).findFirst().get();
        Robo.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1);
        assertEquals("PEMBAYARAN Rp. 25000", ((ScanQR) list.getAdapter().getItem(0)).ACTION);
    }
}
