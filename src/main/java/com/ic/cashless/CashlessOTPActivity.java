/*
 * Completes a transfer from the user's C@shless account to another after the inherited OTP screen
 * accepts the code. bacaExtras fills the fields from the intent, and bayar posts them to the CtoC
 * gateway through kirim. A reply whose response carries responseCode "200" triggers berhasil,
 * which logs the transfer, and every reply that reaches the callback ends in kembali(), returning
 * to TransferActivity. Invoice2OTPActivity reuses bayar and replaces only berhasil and the return
 * screen.
 */
package com.ic.cashless;

import android.os.Bundle;
import android.widget.Toast;

import com.ic.smartdesa.TransferActivity;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * OTP step of a transfer to another C@shless account (TransferVAActivity sent the code): checks
 * the code, transfers (STBC CtoC), logs the transfer, back to TransferActivity.
 */
public class CashlessOTPActivity extends OtpPaymentActivity {

    /**
     * Filled once by bacaExtras from the intent extras; a missing extra leaves null, which the ""
     * + concatenations below send as the text "null".
     */
    String getJumlah, getVADari, getVABniDari, getVAKe, getVABniKe, getNamaKe, getKeterangan, getToken;

    @Override
    void bacaExtras(Bundle extras) {
        getJumlah = extras.getString("KirimJumlah");
        getVADari = extras.getString("KirimVADari");
        getVABniDari = extras.getString("KirimVABniDari");
        getVAKe = extras.getString("KirimVAKe");
        getVABniKe = extras.getString("KirimVABniKe");
        getNamaKe = extras.getString("KirimNamaKe");
        getKeterangan = extras.getString("KirimKeterangan");
        getToken = extras.getString("KirimToken");
    }

    @Override
    void bayar() {
        Map<String, String> params = new HashMap<>();
        params.put("payment_amount", "" + getJumlah);
        // The recipient's getVABniKe is the destination and the sender's getVABniDari goes under
        // vapermata.
        params.put("virtual_account", "" + getVABniKe);
        params.put("description", "" + getKeterangan);
        params.put("vapermata", "" + getVABniDari);
        params.put("token", "" + getToken);
        kirim("https://va-gateway.example/STBC/api/CtoC", params, new Jawaban() {
            @Override
            public void terima(JSONObject obj) throws JSONException {
                // A reply without a response object throws here, which kirim catches and answers
                // with kembali() and no message.
                JSONObject res = obj.getJSONObject("response");
                if (res.optString("responseCode", "").equals("200")) {
                    berhasil(res);
                } else {
                    Toast.makeText(CashlessOTPActivity.this, "Transfer Belum Berhasil, " + res.optString("responseMessage", ""), Toast.LENGTH_LONG).show();
                }
                // Runs after success and failure alike, so this callback always ends on
                // kembaliKe().
                kembali();
            }
        });
    }

    /** Logs the paid transfer; Invoice2OTPActivity marks its invoice paid instead. */
    void berhasil(JSONObject res) {
        HashMap<String, String> params = new HashMap<>();
        params.put("txtJumlah", "" + getJumlah);
        params.put("txtVivanumber", "" + getVABniDari);
        params.put("txtVAPenerima", "" + getVABniKe);
        params.put("txtCustname", "" + getNamaKe);
        params.put("txtStat", "C@SHLESS TO C@SHLESS");
        params.put("txtIdReferensi", res.optString("id_referensi", ""));
        params.put("txtKeterangan", "" + getKeterangan);
        params.put("txtEmail", "" + email);
        params.put("txtNamaPengirim", "" + nama);
        params.put("mobile", "android");
        kirimLog("https://app-backend.example/ic/cashless/log_cashless_to_cashless.php", params);
        Toast.makeText(this, "Berhasil, Transfer ke C@shless", Toast.LENGTH_SHORT).show();
    }

    @Override
    Class<?> kembaliKe() {
        return TransferActivity.class;
    }
}
