package com.ic.cashless;

import android.os.Bundle;
import android.widget.Toast;

import com.ic.smartdesa.Menu2cActivity;

import org.json.JSONObject;

import java.util.HashMap;

/**
 * OTP step of paying an invoice billed to the user (CashlessBayarTagihanInvoiceDetailActivity sent
 * the code): checks the code, pays the seller (STBC CtoC) as a C@shless transfer does, marks the
 * invoice paid, back to Menu2c.
 */
public class Invoice2OTPActivity extends CashlessOTPActivity {

    String getNomorInvoice;

    @Override
    void bacaExtras(Bundle extras) {
        super.bacaExtras(extras);
        getNomorInvoice = extras.getString("KirimNomorInvoice");
    }

    @Override
    void berhasil(JSONObject res) {
        HashMap<String, String> params = new HashMap<>();
        params.put("txtNomorInvoice", "" + getNomorInvoice);
        params.put("mobile", "android");
        kirimLog("https://app-server.example/ic/smartvillage-android/smartdesa/update_cashless_invoice_later2.php", params);
        Toast.makeText(this, "Berhasil, Bayar Tagihan Invoice", Toast.LENGTH_SHORT).show();
    }

    @Override
    Class<?> kembaliKe() {
        return Menu2cActivity.class;
    }
}
