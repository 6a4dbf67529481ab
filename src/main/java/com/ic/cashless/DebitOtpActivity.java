/*
 * Tops up the user's linked debit card from their C@shless balance once the inherited OTP screen
 * accepts the code. bayar builds both request maps up front and hands them to bayarDiBank, which
 * runs the inquiry and then the payment. Only when both answer responseCode "0001" does
 * bayarDiBank call the callback here, which logs the top-up and shows a toast before the return to
 * Menu4Activity.
 */
package com.ic.cashless;

import android.os.Bundle;
import android.widget.Toast;

import com.ic.smartdesa.Menu4Activity;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * OTP step of a top-up of the linked debit card from C@shless (DebitDariCashlessFragment sent the
 * code): checks the code, inquiry and payment at the debit gateway, logs it, back to Menu4.
 */
public class DebitOtpActivity extends OtpPaymentActivity {

    /**
     * token is created once when the activity is constructed, so the inquiry's token and the
     * payment's kamu carry the same value and tie the two requests together.
     */
    String getJumlah, getVA, getVABNI, getNama, getRek, getNokartu, getSaldoMasuk, token = UUID.randomUUID().toString();

    @Override
    void bacaExtras(Bundle extras) {
        getJumlah = extras.getString("KirimJumlah");
        getVA = extras.getString("KirimVA");
        getVABNI = extras.getString("KirimVABNI");
        getNama = extras.getString("KirimNama");
        getRek = extras.getString("KirimRek");
        getNokartu = extras.getString("KirimNokartu");
        getSaldoMasuk = extras.getString("KirimSaldoMasuk");
    }

    @Override
    void bayar() {
        Map<String, String> inquiry = new HashMap<>();
        inquiry.put("kamu", "" + getRek);
        inquiry.put("naku", "" + getVABNI);
        inquiry.put("bangmu", "" + "009");
        inquiry.put("token", "" + token);
        // The payment map is built before the inquiry is sent, so none of its values can come from
        // the inquiry reply.
        Map<String, String> payment = new HashMap<>();
        payment.put("kamu", "" + token);
        payment.put("naku", "" + getVABNI);
        payment.put("itung", "" + getJumlah);
        payment.put("kelek", "" + getNokartu);
        // Unlike kamu, the payment's own token is a fresh UUID, different from the inquiry token.
        payment.put("token", "" + UUID.randomUUID().toString());
        payment.put("apa", "" + "DEBITSB");
        bayarDiBank("https://bank-gateway.example/OGPDBT/api/AllInquiry", inquiry,
                "https://bank-gateway.example/OGPDBT/api/AllPayment", payment, new Jawaban() {
                    @Override
                    public void terima(JSONObject res) {
                        HashMap<String, String> log = new HashMap<>();
                        log.put("txtJumlah", "" + getJumlah);
                        log.put("txtVivanumber", "" + getVABNI);
                        log.put("txtVAPenerima", "" + getNokartu);
                        log.put("txtCustname", "" + getNama);
                        log.put("txtStat", "" + "C@SHLESS TO DEBIT");
                        // res is the payment reply's response object; without customerReference
                        // the log gets an empty reference.
                        log.put("txtIdReferensi", "" + res.optString("customerReference", ""));
                        log.put("mobile", "" + "android");
                        kirimLog("https://smartvillage.example/ic/cashless/log_cashless_to_debit.php", log);
                        Toast.makeText(DebitOtpActivity.this, "Berhasil, Tambah Saldo Debit !", Toast.LENGTH_SHORT).show();
                    }
                });
    }

    @Override
    Class<?> kembaliKe() {
        return Menu4Activity.class;
    }
}
