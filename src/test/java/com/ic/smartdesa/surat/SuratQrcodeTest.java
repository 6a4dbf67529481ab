/*
 * Each test opens the admin letters menu, grants the camera, opens the scanner, hands it a fake QR
 * result and reads the verdict from the dialog that shows it. scan keeps the scanner in a static
 * field so that a test can then check what the dialog's Keluar button starts. A valid code must
 * also show the print button.
 */
package com.ic.smartdesa.surat;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.ic.Robo;
import com.ic.smartdesa.AdminKelolaLSOSKActivity;
import com.ic.smartdesa.AdminKelolaLSOSKQrcodeActivity;
import com.ic.smartdesa.R;
import com.ic.smartdesa.berita.Desa;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** L5: a scanned letter QR is checked: an approved letter's code is valid and can be printed; a rejected letter's or any other is not. */
@RunWith(RobolectricTestRunner.class)
public class SuratQrcodeTest {

    /**
     * Set by scan on each call and read afterwards by the test, so it holds only the scanner of
     * the latest scan.
     */
    private static AdminKelolaLSOSKQrcodeActivity scanner;

    private static TextView scan(String text) {
        AdminKelolaLSOSKActivity menu = (AdminKelolaLSOSKActivity) Desa.surat(R.id.btnSK);
        // Granted ahead of QrScanner so the scanner screen starts with camera permission already
        // held.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        menu.QrScanner(null);
        scanner = Robo.next(menu);
        // The Result carries only the text and the format, with no raw bytes or points, as if the
        // camera had read that code.
        scanner.handleResult(new Result(text, null, null, BarcodeFormat.QR_CODE));
        TextView hasil = null;
        // Every shown dialog is checked, and a later one with tvHasil replaces an earlier one, so
        // the most recent result dialog wins.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.findViewById(R.id.tvHasil) != null) hasil = dialog.findViewById(R.id.tvHasil);
        }
        // Copied to a local that never changes because hasil is reassigned in the loop, and a
        // lambda may capture only effectively final variables.
        TextView shown = hasil;
        // An empty text means the check has not answered yet.
        Robo.waitFor(() -> shown.getText().length() > 0);
        return shown;
    }

    @Test
    public void approvedLettersCodeIsValid() {
        // MD5 of the seeded approved letter's number 202405000001/SK/05/2024
        TextView hasil = scan("6960e2ca2e54429b697978ad927b936b");
        assertEquals("VALID", hasil.getText().toString());
        // The print button is found through the root view of the result text, which is the
        // dialog's own window.
        View print = hasil.getRootView().findViewById(R.id.buttonPrint);
        assertEquals(View.VISIBLE, print.getVisibility());
    }

    @Test
    public void otherCodeIsNotValidAndKeluarReturnsToTheLettersMenu() {
        TextView hasil = scan("bukan-surat-desa");
        assertEquals("TIDAK VALID", hasil.getText().toString());
        hasil.getRootView().findViewById(R.id.buttonKeluar).performClick();
        // scanner is the one set by this test's scan call.
        assertEquals(AdminKelolaLSOSKActivity.class.getName(), shadowOf(scanner).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void rejectedLettersCodeIsNotValid() {
        // MD5 of the seeded rejected letter's number 202405000002/SK/05/2024
        assertEquals("TIDAK VALID", scan("38e11b28a5166dd9554540a86e7a391e").getText().toString());
    }
}
