/*
 * Supplies OtpPaymentActivity with one transfer to another bank. The Kirim extras are copied into
 * fields, and bayar builds an inquiry request and a payment request and hands both to bayarDiBank.
 * Its callback posts a log of the transfer, with the fee added to the amount, and shows a toast.
 * The token field ties the inquiry to the payment, and kembaliKe names the screen to go back to.
 */
package com.ic.cashless;

import android.os.Bundle;
import android.widget.Toast;

import com.ic.smartdesa.R;

import org.json.JSONObject;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * OTP step of a transfer to another bank (TransferAntarBankLainActivity sent the code): checks the
 * code, inquiry and payment at the bank gateway, logs it with the Rp 6,500 fee, back to
 * TransferAntarBankCekActivity.
 */
public class BankLainOtpActivity extends OtpPaymentActivity {

    /**
     * token is a random UUID made once per activity instance, so every request built by this
     * screen reuses the same value.
     */
    String getJumlah, getVA, getVABNI, getRek, getNama, getKode, getNamaBank, getKeterangan, getPin, getVaAgen1, getVaAgen2, token = UUID.randomUUID().toString();
    /**
     * Fee in rupiah that is added to the amount for txtJumlahPlus; it is kept as a string and
     * parsed alongside the amount.
     */
    static final String BIAYA_KIRIM = "6500";

    @Override
    int layout() {
        return R.layout.activity_bank_lain_otp;
    }

    @Override
    void bacaExtras(Bundle extras) {
        getJumlah = extras.getString("KirimJumlah");
        getVA = extras.getString("KirimVA");
        getVABNI = extras.getString("KirimVABNI");
        getRek = extras.getString("KirimRek");
        getNama = extras.getString("KirimNama");
        getKode = extras.getString("KirimKode");
        getNamaBank = extras.getString("KirimNamaBank");
        getKeterangan = extras.getString("KirimKeterangan");
        getPin = extras.getString("KirimPin");
        getVaAgen1 = extras.getString("KirimVaAgen1");
        getVaAgen2 = extras.getString("KirimVaAgen2");
    }

    @Override
    void bayar() {
        Map<String, String> inquiry = new HashMap<>();
        // Each value is joined to "", so a missing extra goes out as the text "null" rather than
        // as null.
        inquiry.put("kamu", "" + getRek);
        inquiry.put("naku", "" + getVABNI);
        inquiry.put("bangmu", "" + getKode);
        inquiry.put("token", "" + token);
        inquiry.put("apa", "" + "SMART247");
        Map<String, String> payment = new HashMap<>();
        // The payment's kamu repeats the inquiry's token, which links the two requests, while the
        // payment's own token below is a fresh UUID.
        payment.put("kamu", "" + token);
        payment.put("naku", "" + getVABNI);
        payment.put("itung", "" + getJumlah);
        payment.put("kelek", "" + getKeterangan);
        payment.put("token", "" + UUID.randomUUID().toString());
        payment.put("apa", "" + "SMART247");
        bayarDiBank("https://bank-gateway.example/OGPIMMER/API/ALLINQUIRY", inquiry,
                "https://bank-gateway.example/OGPIMMER/API/ALLPAYMENT", payment, new Jawaban() {
                    @Override
                    public void terima(JSONObject res) {
                        HashMap<String, String> log = new HashMap<>();
                        log.put("txtJumlah", "" + getJumlah);
                        log.put("txtVivanumber", "" + getVABNI);
                        log.put("txtVAPenerima", "" + getRek);
                        log.put("txtCustname", "" + getNama);
                        log.put("txtStat", "" + "C@SHLESS TO BANK");
                        // The reference is taken from the object handed to terima and is logged as
                        // empty text when that object has no customerReference.
                        log.put("txtIdReferensi", "" + res.optString("customerReference", ""));
                        log.put("txtKeterangan", "" + getKeterangan);
                        log.put("txtEmail", "" + email);
                        log.put("txtNamaPengirim", "" + nama);
                        log.put("txtNamaBank", "" + getNamaBank);
                        // Amount plus fee is computed through doubles: KirimJumlah "100000" gives
                        // 106500.0, which BigDecimal prints as "106500". KirimJumlah must be a
                        // decimal number string, or parseDouble throws.
                        log.put("txtJumlahPlus", "" + new BigDecimal(Double.parseDouble(getJumlah) + Double.parseDouble(BIAYA_KIRIM)).toString());
                        log.put("mobile", "" + "android");
                        kirimLog("https://portal.example/ic/cashless/log_cashless_to_bank_lain_v2.php", log);
                        Toast.makeText(BankLainOtpActivity.this, "Success, Transfer to Bank!", Toast.LENGTH_SHORT).show();
                    }
                });
    }

    @Override
    Class<?> kembaliKe() {
        return TransferAntarBankCekActivity.class;
    }
}
