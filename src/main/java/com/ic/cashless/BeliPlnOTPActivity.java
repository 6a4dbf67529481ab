/*
 * Supplies OtpPaymentActivity with one electricity purchase. The Kirim extras are copied into
 * fields, and bayar posts them to dopayment together with the entered OTP. A reply accepted there
 * becomes a log post, and the log's reply opens the matching history list. KirimJenis picks both
 * the log script and that list: "Token" means prepaid tokens, and any other value means bills. Any
 * other dopayment reply shows the server message and calls kembali; kembaliKe names
 * TokenPlnPrabayarActivity.
 */
package com.ic.cashless;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import com.ic.genasync12.AsyncResponse;
import com.ic.genasync12.PostResponseAsyncTask;
import com.ic.smartdesa.TokenPlnPrabayarActivity;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * OTP step of buying an electricity token or paying a bill (TokenPlnPrabayarActivity made the
 * inquiry and sent the code): checks the code, pays at the payment point (dopayment), logs the
 * purchase and shows the history of its kind (KirimJenis "Token" or "Tagihan").
 */
public class BeliPlnOTPActivity extends OtpPaymentActivity {

    String getPin, getKodeBarang, getNoTujuan, getVA, getVABNI, getVaAgen1, getVaAgen2, getToken, getNoinv, getJenis, getVoucher, getJumlahTransfer;

    @Override
    void bacaExtras(Bundle extras) {
        getPin = extras.getString("KirimPin");
        getKodeBarang = extras.getString("KirimKodeBarang");
        getNoTujuan = extras.getString("KirimNoTujuan");
        getVA = extras.getString("KirimVA");
        getVABNI = extras.getString("KirimVABNI");
        getVaAgen1 = extras.getString("KirimVaAgen1");
        getVaAgen2 = extras.getString("KirimVaAgen2");
        getToken = extras.getString("KirimToken");
        getNoinv = extras.getString("KirimNoinv");
        getJenis = extras.getString("KirimJenis");
        getVoucher = extras.getString("KirimVoucher");
        getJumlahTransfer = extras.getString("KirimJumlahTransfer");
    }

    @Override
    void bayar() {
        Map<String, String> params = new HashMap<>();
        params.put("nohp", "" + telepon);
        // The OTP is read from the field at the moment bayar runs and is trimmed of surrounding
        // spaces.
        params.put("otp", "" + etValidasiOTPSms.getText().toString().trim());
        params.put("app", "SMART247");
        params.put("pin", "" + getPin);
        params.put("kodebarang", "" + getKodeBarang);
        params.put("notujuan", "" + getNoTujuan);
        params.put("viva", "" + getVABNI);
        params.put("va1", "" + getVaAgen1);
        params.put("va2", "" + getVaAgen2);
        // The package code is the item code with SMART247 appended, so "PLN20" becomes
        // "PLN20SMART247".
        params.put("kode_paket", "" + getKodeBarang + "SMART247");
        params.put("token", "" + getToken);
        params.put("noinv", "" + getNoinv);
        kirim("https://ppob-api.example/ppob/paymentpoint/dopayment", params, new Jawaban() {
            @Override
            public void terima(JSONObject res) throws JSONException {
                // Success needs a status containing "102" and a data object. getString throws a
                // JSONException when status is missing, and terima passes it on.
                if (res.getString("status").contains("102") && res.has("data")) {
                    // the payment point's ppob_x fields are logged as txtX
                    JSONObject data = res.getJSONObject("data");
                    HashMap<String, String> log = new HashMap<>();
                    Iterator<String> keys = data.keys();
                    while (keys.hasNext()) {
                        String key = keys.next();
                        String name = key.replaceFirst("^ppob_", "");
                        // The first "ppob_" is stripped and the next letter is capitalised:
                        // "ppob_nama" becomes "txtNama", and a key without the prefix, such as
                        // "harga", becomes "txtHarga".
                        log.put("txt" + name.substring(0, 1).toUpperCase() + name.substring(1), data.optString(key, ""));
                    }
                    // The fixed entries are put after the loop, so they overwrite any data key
                    // that maps to the same name, such as ppob_email.
                    log.put("txtApp", "SMART247");
                    log.put("txtVivanumber", "" + getVABNI);
                    log.put("txtNamaPengirim", "" + nama);
                    log.put("txtEmail", "" + email);
                    log.put("txtInvoice", "" + getNoinv);
                    log.put("txtVoucher", "" + getVoucher);
                    log.put("mobile", "android");
                    // This is an exact, case-sensitive match: "Token" picks the token log and
                    // list, while "token", null or "Tagihan" pick the bill ones.
                    final boolean token = "Token".equals(getJenis);
                    new PostResponseAsyncTask(BeliPlnOTPActivity.this, log, new AsyncResponse() {
                        @Override
                        public void processFinish(String output) {
                            Log.d(LOG, output);
                            startActivity(new Intent(BeliPlnOTPActivity.this, token ? BeliPlnHistoriActivity.class : BeliPlnHistori2Activity.class));
                        }
                    }).execute(token ? "https://portal.example/ic/cashless/log_cashless_to_beli_pln_token.php"
                            : "https://portal.example/ic/cashless/log_cashless_to_beli_pln_tagihan.php");
                    // This toast shows as soon as the log request starts, not after its reply; the
                    // history screen opens only in the log callback.
                    Toast.makeText(BeliPlnOTPActivity.this, "Berhasil, Beli Listrik PLN", Toast.LENGTH_SHORT).show();
                    return;
                }
                // On failure the server's message is shown, or empty text when the reply has none,
                // and the screen goes back.
                Toast.makeText(BeliPlnOTPActivity.this, "" + res.optString("message", ""), Toast.LENGTH_LONG).show();
                kembali();
            }
        });
    }

    @Override
    Class<?> kembaliKe() {
        return TokenPlnPrabayarActivity.class;
    }
}
