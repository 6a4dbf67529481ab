/*
 * Logs in the account that is not yet a member, opens the cooperative sign-up screen and picks the
 * SMS path in its dialog. A wrong OTP must show the error text. The code that Backend.lastOtp
 * reports for the phone must open the cooperative home. A fresh login must then show
 * koperasistatus as aktif in the session preferences.
 */
package com.ic.koperasismartdesa247;

import static org.junit.Assert.assertEquals;

import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.ic.Robo;
import com.ic.smartdesa.HomeProfilActivity;
import com.ic.smartdesa.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import backend.Backend;

/** K1: Siti, not a member, joins the cooperative with an OTP (her C@shless security mode). */
@RunWith(RobolectricTestRunner.class)
public class KoperasiDaftarTest {

    @Test
    public void nonMemberJoinsWithTheOtpSentToHerPhone() {
        Robo.fresh();
        HomeProfilActivity home = Robo.login("siti@desa.example", "rahasia2");
        // what HomeProfil's Koperasi tile opens for a user whose koperasistatus is not "aktif"
        KoperasiDaftarActivity daftar = Robo.open(new Intent(home, KoperasiDaftarActivity.class));
        daftar.findViewById(R.id.layoutDaftar).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.btnSMS).performClick();
        KoperasiOtpActivity otp = Robo.next(daftar);

        EditText code = otp.findViewById(R.id.etValidasiOTPSms);
        TextView message = otp.findViewById(R.id.tvPesan);
        // Picks a code sure to differ from the one sent: 111111 if the last OTP is 000000,
        // otherwise 000000.
        code.setText("000000".equals(Backend.lastOtp("081234567802")) ? "111111" : "000000");
        otp.findViewById(R.id.btnOK).performClick();
        Robo.waitFor(() -> "Kode OTP salah".contentEquals(message.getText()));

        // The code Backend.lastOtp reports for this phone is entered as the correct one.
        code.setText(Backend.lastOtp("081234567802"));
        otp.findViewById(R.id.btnOK).performClick();
        assertEquals(MainKoperasiActivity.class, Robo.next(otp).getClass());

        // The status is read from the session preferences after a second login.
        HomeProfilActivity again = Robo.login("siti@desa.example", "rahasia2");
        // The empty-string default makes a missing key fail the comparison instead of returning
        // null.
        assertEquals("aktif", again.getSharedPreferences(again.getString(R.string.session), 0).getString("koperasistatus", ""));
    }
}
