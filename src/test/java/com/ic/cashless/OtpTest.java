/*
 * Switches Budi's security mode to OTP and sends 10,000 to Siti. The code goes by SMS, and the
 * server's last code for his phone is read through Backend.lastOtp. A wrong code leaves the OTP
 * screen with "Kode OTP salah". The right code finishes the transfer, and the balance becomes
 * 240,000.
 */
package com.ic.cashless;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.ic.Robo;
import com.ic.smartdesa.Menu1cActivity;
import com.ic.smartdesa.Menu4Activity;
import com.ic.smartdesa.R;
import com.ic.smartdesa.TransferActivity;
import com.ic.smartdesa.TransferVAActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import backend.Backend;

/** Security mode OTP: a transfer waits for the code sent to the user's phone; a wrong code moves nothing. */
@RunWith(RobolectricTestRunner.class)
public class OtpTest {

    @Test
    public void transferNeedsTheCodeSentByOtp() {
        Menu4Activity menu4 = Cash.home();
        // the security mode ProfilUser saves: OTP only
        menu4.getSharedPreferences(menu4.getString(R.string.session), 0).edit().putString("keamanancashless", "OTP").commit();
        menu4.findViewById(R.id.menu1).performClick();
        Menu1cActivity menu1c = Robo.next(menu4);
        menu1c.findViewById(R.id.btnTransferCashless).performClick();
        TransferActivity transfer = Robo.next(menu1c);
        Cash.type(transfer, R.id.etVAPenerima, "9880000000000002");
        transfer.findViewById(R.id.btnCek).performClick();
        TransferVAActivity va = Robo.next(transfer);
        Cash.settle();
        Cash.type(va, R.id.etJumlah, "10000");
        va.findViewById(R.id.btnLanjut).performClick();
        Cash.tap(R.id.buttonTransfer);
        // Asks for the code by SMS, which opens the OTP screen.
        Cash.tap(R.id.btnSMS);
        CashlessOTPActivity otp = Robo.next(va);

        // Chooses a code certain to differ from the one sent: if the real code is 000000 it types
        // 111111, and otherwise 000000.
        Cash.type(otp, R.id.etValidasiOTPSms, "000000".equals(Backend.lastOtp("081234567801")) ? "111111" : "000000");
        otp.findViewById(R.id.btnOK).performClick();
        // The wrong code only shows a message, and the screen stays open.
        Robo.waitFor(() -> Cash.text(otp, R.id.tvPesan).equals("Kode OTP salah"));

        // The code the server last sent to Budi's phone.
        Cash.type(otp, R.id.etValidasiOTPSms, Backend.lastOtp("081234567801"));
        otp.findViewById(R.id.btnOK).performClick();
        assertEquals(TransferActivity.class, Robo.next(otp).getClass());
        Menu4Activity after = Robo.open(new Intent(otp, Menu4Activity.class));
        // 250,000 − 10,000 = 240,000.
        Robo.waitFor(() -> Cash.text(after, R.id.tvSaldoVA).equals("Rp.240,000"));
    }
}
