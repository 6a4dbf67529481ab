/*
 * Covers the C@shless home balances and transfers. A 10,000 transfer to Siti leaves Budi 240,000
 * and shows in her history as money in from his number. A transfer to his own number is refused. A
 * wrong PIN moves nothing. In "OTP dan PIN" mode, a transfer to another bank closes the PIN dialog
 * and leaves only the OTP dialog.
 */
package com.ic.cashless;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.widget.ListView;
import android.widget.Spinner;

import com.ic.Robo;
import com.ic.smartdesa.Histori;
import com.ic.smartdesa.HistoriActivity;
import com.ic.smartdesa.Menu1cActivity;
import com.ic.smartdesa.Menu4Activity;
import com.ic.smartdesa.R;
import com.ic.smartdesa.TransferActivity;
import com.ic.smartdesa.TransferVAActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** C1 home balances and C2 transfer to another C@shless account. */
@RunWith(RobolectricTestRunner.class)
public class TransferTest {

    @Test
    public void homeShowsTheBalances() {
        Menu4Activity menu4 = Cash.home();
        assertEquals("Budi Santoso", Cash.text(menu4, R.id.tvNama));
        assertEquals("Rp.250,000", Cash.text(menu4, R.id.tvSaldoVA));
    }

    /**
     * Goes from the home through the transfer menu and the number check to the amount form for the
     * given C@shless number, and returns it once its lookups have answered.
     */
    private static TransferVAActivity transferTo(Menu4Activity menu4, String number) {
        menu4.findViewById(R.id.menu1).performClick();
        Menu1cActivity menu1c = Robo.next(menu4);
        menu1c.findViewById(R.id.btnTransferCashless).performClick();
        TransferActivity transfer = Robo.next(menu1c);
        Cash.type(transfer, R.id.etVAPenerima, number);
        transfer.findViewById(R.id.btnCek).performClick();
        TransferVAActivity va = Robo.next(transfer);
        Cash.settle();
        return va;
    }

    @Test
    public void transferToSitiMovesTheAmount() {
        TransferVAActivity va = transferTo(Cash.home(), "9880000000000002");
        Cash.type(va, R.id.etJumlah, "10000");
        va.findViewById(R.id.btnLanjut).performClick();
        Cash.tap(R.id.buttonTransfer);
        Cash.pin("123456");
        // A finished transfer goes back to the number-entry screen.
        assertEquals(TransferActivity.class, Robo.next(va).getClass());

        Menu4Activity after = Robo.open(new android.content.Intent(va, Menu4Activity.class));
        // 250,000 − 10,000 = 240,000.
        Robo.waitFor(() -> Cash.text(after, R.id.tvSaldoVA).equals("Rp.240,000"));

        Robo.login("siti@desa.example", "rahasia2"); // the receiver's history names the sender
        HistoriActivity histori = Robo.open(new android.content.Intent(va, HistoriActivity.class));
        ListView rows = histori.findViewById(R.id.listHistoriVA);
        // Siti's ledger has three rows once the transfer is in.
        Robo.waitFor(() -> rows.getAdapter() != null && rows.getAdapter().getCount() - rows.getFooterViewsCount() == 3);
        Histori masuk = (Histori) rows.getAdapter().getItem(0);
        assertEquals("+ Rp. 10000", masuk.histori2);
        // The newest row is the incoming 10,000, named after Budi's number.
        assertTrue(masuk.histori, masuk.histori.contains("  Transfer dari 9880000000000001"));
    }

    @Test
    public void transferToOnesOwnNumberIsRefused() {
        // Budi's own C@shless number.
        TransferVAActivity va = transferTo(Cash.home(), "9880000000000001");
        Cash.type(va, R.id.etJumlah, "10000");
        va.findViewById(R.id.btnLanjut).performClick();
        assertEquals("Anda tidak dibolehkan transfer ke nomor C@shless Anda sendiri !", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void wrongPinTransfersNothing() {
        TransferVAActivity va = transferTo(Cash.home(), "9880000000000002");
        Cash.type(va, R.id.etJumlah, "10000");
        va.findViewById(R.id.btnLanjut).performClick();
        Cash.tap(R.id.buttonTransfer);
        Cash.pin("654321");
        Robo.waitFor(() -> "Pin C@shless Tidak Cocok".equals(ShadowToast.getTextOfLatestToast()));
        // With a wrong PIN, no next screen is started.
        assertNull(shadowOf(va).peekNextStartedActivity());

        Menu4Activity after = Robo.open(new android.content.Intent(va, Menu4Activity.class));
        // Waits for any balance, so that a changed balance fails the assertion below and not the
        // wait.
        Robo.waitFor(() -> Cash.text(after, R.id.tvSaldoVA).startsWith("Rp."));
        assertEquals("Rp.250,000", Cash.text(after, R.id.tvSaldoVA));
    }

    @Test
    public void otherBankTransferWithOtpAndPinLeavesOnlyTheOtpDialog() {
        Menu4Activity menu4 = Cash.home();
        // Asks for both an OTP and a PIN.
        menu4.getSharedPreferences(menu4.getString(R.string.session), 0).edit().putString("keamanancashless", "OTP dan PIN").commit();
        menu4.findViewById(R.id.menu1).performClick();
        Menu1cActivity menu1c = Robo.next(menu4);
        menu1c.findViewById(R.id.btnTransferBank).performClick();
        TransferAntarBankCekActivity cek = Robo.next(menu1c);
        ((Spinner) cek.findViewById(R.id.spinnerBank)).setSelection(1); // BRI
        Cash.type(cek, R.id.etRekening, "0987654321");
        Cash.type(cek, R.id.etNama, "Ani");
        cek.findViewById(R.id.btnLanjut).performClick();
        // A bank other than the first opens the form for other banks.
        TransferAntarBankLainActivity lain = Robo.next(cek);
        Cash.settle();
        Cash.type(lain, R.id.etJumlah, "50000");
        lain.findViewById(R.id.btnLanjut).performClick();
        Cash.tap(R.id.buttonTransfer);
        // Keeps the PIN dialog before the PIN is entered, so its state can be checked after the
        // OTP dialog opens.
        Dialog pin = ShadowDialog.getLatestDialog();
        Cash.pin("123456");
        Robo.waitFor(() -> ShadowDialog.getLatestDialog().findViewById(R.id.btnSMS) != null);
        // Once the OTP dialog has appeared, the PIN dialog is no longer showing.
        assertFalse(pin.isShowing());
    }
}
