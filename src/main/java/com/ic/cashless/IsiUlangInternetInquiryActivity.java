/*
 * Confirms and pays for a product whose details the price list stored in prefs under prefix(),
 * which IsiUlangGsmInquiryActivity changes to reuse the flow for phone credit. Pressing pay
 * branches on keamanancashless: PIN and "OTP dan PIN" first check the PIN, "OTP dan PIN" then also
 * asks for an SMS code, and any other value asks for the SMS code alone. A passed check leads to
 * inquiry(), whose token and invoice number feed payment(). A paid purchase is logged at logUrl()
 * before the history opens, and each step starts only from the previous step's success branch.
 */
package com.ic.cashless;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.ic.genasync12.AsyncResponse;
import com.ic.genasync12.PostResponseAsyncTask;
import com.ic.smartdesa.R;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;

/**
 * Confirms a data package purchase chosen on the price list (prefs beliinternet*): the user's
 * security mode (pref keamanancashless: PIN, OTP dan PIN, OTP) is checked, then the payment point
 * makes the inquiry and the payment, the purchase is logged and the top-up history opens.
 */
public class IsiUlangInternetInquiryActivity extends AppCompatActivity {

    /**
     * Uses the runtime class, so log lines from the GSM subclass carry its own name.
     */
    final String LOG = getClass().getSimpleName();
    SharedPreferences pref;
    String email, nama, telepon, vabni, keamanancashless, nomor, kodebarang, operator, produk, harga;
    /**
     * "-1" is what payment() sends for a step the security mode skipped: in mode PIN otp stays
     * "-1", in mode OTP pin stays "-1".
     */
    String pin = "-1", otp = "-1";
    Button btnBayar;

    /** Prefs prefix of the chosen product and the script that logs the purchase. */
    String prefix() {
        return "beliinternet";
    }

    /**
     * The GSM subclass overrides this with the phone-credit log script.
     */
    String logUrl() {
        return "https://api.example/ic/cashless/log_cashless_to_beli_paket_data.php";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_isi_ulang_internet_inquiry);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        pref = getSharedPreferences(getString(R.string.session), MODE_PRIVATE);
        email = pref.getString("email", "");
        nama = pref.getString("nama", "");
        telepon = pref.getString("telepon", "");
        vabni = pref.getString("vabni", "");
        keamanancashless = pref.getString("keamanancashless", "");
        // Keys are prefix() plus a suffix, e.g. beliinternetnomorponsel here and
        // belipulsanomorponsel in the GSM subclass; a missing key yields an empty string.
        nomor = pref.getString(prefix() + "nomorponsel", "");
        kodebarang = pref.getString(prefix() + "kodebarang", "");
        operator = pref.getString(prefix() + "operator", "");
        produk = pref.getString(prefix() + "nama", "");
        harga = pref.getString(prefix() + "harga", "");

        ((TextView) findViewById(R.id.tvNomorPonsel)).setText("No. Ponsel : " + nomor);
        ((TextView) findViewById(R.id.tvOperator)).setText("Operator : " + operator);
        ((TextView) findViewById(R.id.tvProduk)).setText("Produk : " + produk);
        ((TextView) findViewById(R.id.tvHarga)).setText("Harga : Rp. " + harga);

        btnBayar = findViewById(R.id.btnBayar);
        btnBayar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the exact texts "PIN" and "OTP dan PIN" ask for a PIN; "OTP", an empty pref
                // or any other value goes straight to the SMS code.
                if (keamanancashless.equals("PIN") || keamanancashless.equals("OTP dan PIN")) {
                    askPin();
                } else {
                    sendOtp();
                }
            }
        });
    }

    /** dialog_pin holds the typed code; ok gets it. */
    private void ask(String judul, final Ok ok) {
        final AlertDialog dialog = new AlertDialog.Builder(this).setView(R.layout.dialog_pin).setTitle(judul).create();
        dialog.show();
        // The dialog_pin views exist only once the dialog is shown, so these lookups follow
        // show().
        final EditText etPin = (EditText) dialog.findViewById(R.id.etPin);
        dialog.findViewById(R.id.btnBatal).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.findViewById(R.id.btnOk).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String kode = etPin.getText().toString().trim();
                // An empty trimmed code marks the field and keeps the dialog open; ok runs only
                // after a non-empty code dismisses it.
                if (kode.isEmpty()) {
                    etPin.setError("Kode Kosong");
                    return;
                }
                dialog.dismiss();
                ok.ok(kode);
            }
        });
    }

    interface Ok {
        void ok(String kode);
    }

    private void askPin() {
        ask("Pin C@shless", new Ok() {
            @Override
            public void ok(final String kode) {
                HashMap<String, String> params = new HashMap<>();
                params.put("txtPin", kode);
                params.put("txtUser", email);
                new PostResponseAsyncTask(IsiUlangInternetInquiryActivity.this, params, new AsyncResponse() {
                    @Override
                    public void processFinish(String output) {
                        // Any reply that contains success somewhere counts as a match; on a
                        // mismatch the flow stops with a toast and the button can be pressed
                        // again.
                        if (!output.contains("success")) {
                            Toast.makeText(IsiUlangInternetInquiryActivity.this, "Pin C@shless Tidak Cocok", Toast.LENGTH_SHORT).show();
                        } else {
                            pin = kode;
                            // Mode PIN is done after the PIN; mode "OTP dan PIN" still needs the
                            // SMS code.
                            if (keamanancashless.equals("PIN")) {
                                inquiry();
                            } else {
                                sendOtp();
                            }
                        }
                    }
                }).execute("https://app-backend.example/ic/smartvillage-android/smartdesa/cek_user_pin.php");
            }
        });
    }

    /**
     * Asks the OTP service to send an SMS code, then prompts for it and verifies it; the reply to
     * the send request is not read, so the prompt appears whatever it says.
     */
    private void sendOtp() {
        HashMap<String, String> params = new HashMap<>();
        params.put("nohp", "" + telepon);
        params.put("app", "SMART247");
        params.put("jenis", "OTP");
        params.put("isi", "");
        params.put("user", "" + nama);
        params.put("via", "sms");
        new PostResponseAsyncTask(this, params, new AsyncResponse() {
            @Override
            public void processFinish(String output) {
                ask("Kode OTP", new Ok() {
                    @Override
                    public void ok(final String kode) {
                        HashMap<String, String> params = new HashMap<>();
                        params.put("nohp", "" + telepon);
                        params.put("otp", kode);
                        params.put("app", "SMART247");
                        new PostResponseAsyncTask(IsiUlangInternetInquiryActivity.this, params, new AsyncResponse() {
                            @Override
                            public void processFinish(String output) {
                                // A verify reply containing true anywhere is accepted; the typed
                                // code is kept for payment() and the inquiry starts.
                                if (output.contains("true")) {
                                    otp = kode;
                                    inquiry();
                                } else {
                                    Toast.makeText(IsiUlangInternetInquiryActivity.this, "Kode OTP salah", Toast.LENGTH_SHORT).show();
                                }
                            }
                        }).execute("https://otp.provider.example/otp/api/cekotp");
                    }
                });
            }
        }).execute("https://otp.provider.example/otp/api/regis");
    }

    /**
     * Asks the payment point to price the product for the number; a status containing 102 is
     * success, and its data supplies the token and invoice number that payment() needs.
     */
    private void inquiry() {
        HashMap<String, String> params = new HashMap<>();
        params.put("nohp", "" + telepon);
        params.put("kodebarang", "" + kodebarang);
        params.put("notujuan", "" + nomor);
        params.put("viva", "" + vabni);
        params.put("app", "SMART247");
        new PostResponseAsyncTask(this, params, new AsyncResponse() {
            @Override
            public void processFinish(String output) {
                try {
                    JSONObject res = new JSONObject(output);
                    if (res.getString("status").contains("102")) {
                        JSONObject data = res.getJSONObject("data");
                        // A missing token or noinv in data becomes an empty string rather than an
                        // error.
                        payment(data.optString("token", ""), data.optString("noinv", ""));
                    } else {
                        Toast.makeText(IsiUlangInternetInquiryActivity.this, res.optString("message", ""), Toast.LENGTH_LONG).show();
                    }
                } catch (JSONException e) {
                    // Reached when the reply is not JSON, lacks status, or, on success, lacks
                    // data.
                    Toast.makeText(IsiUlangInternetInquiryActivity.this, "Yah, Sedang ada gangguan, Coba sesaat lagi", Toast.LENGTH_LONG).show();
                }
            }
        }).execute("https://ppob-api.example/ppob/paymentpoint/inquiry");
    }

    /**
     * Completes the purchase with the inquiry's token and noinv plus the verified pin and otp (or
     * "-1"); again a status containing 102 means paid.
     */
    private void payment(String token, final String noinv) {
        HashMap<String, String> params = new HashMap<>();
        params.put("nohp", "" + telepon);
        params.put("otp", otp);
        params.put("pin", pin);
        params.put("app", "SMART247");
        params.put("kodebarang", "" + kodebarang);
        params.put("notujuan", "" + nomor);
        params.put("viva", "" + vabni);
        // kode_paket appends SMART247 to the product code, e.g. "XD10" becomes "XD10SMART247".
        params.put("kode_paket", kodebarang + "SMART247");
        params.put("token", token);
        params.put("noinv", noinv);
        new PostResponseAsyncTask(this, params, new AsyncResponse() {
            @Override
            public void processFinish(String output) {
                try {
                    JSONObject res = new JSONObject(output);
                    if (!res.getString("status").contains("102")) {
                        Toast.makeText(IsiUlangInternetInquiryActivity.this, res.optString("message", ""), Toast.LENGTH_LONG).show();
                        return;
                    }
                    HashMap<String, String> log = new HashMap<>();
                    log.put("txtVivanumber", "" + vabni);
                    log.put("txtEmail", "" + email);
                    log.put("txtInvoice", noinv);
                    log.put("txtProduk", operator + " " + produk);
                    log.put("txtNomortujuan", "" + nomor);
                    // Logs the total the payment point charged, e.g. the prefs price "10500" when
                    // data has no ppob_totalbayar.
                    log.put("txtTotal", res.getJSONObject("data").optString("ppob_totalbayar", harga));
                    log.put("mobile", "android");
                    new PostResponseAsyncTask(IsiUlangInternetInquiryActivity.this, log, new AsyncResponse() {
                        @Override
                        public void processFinish(String output) {
                            // The log reply is only written to Logcat; the toast and the history
                            // screen follow regardless of its content.
                            Log.d(LOG, output);
                            Toast.makeText(IsiUlangInternetInquiryActivity.this, "Berhasil, Isi Ulang", Toast.LENGTH_SHORT).show();
                            startActivity(new Intent(IsiUlangInternetInquiryActivity.this, BeliInternetHistoriActivity.class));
                        }
                    }).execute(logUrl());
                } catch (JSONException e) {
                    // Covers a payment reply that is not JSON or lacks status, and a successful
                    // one without data.
                    Toast.makeText(IsiUlangInternetInquiryActivity.this, "Yah, Sedang ada gangguan, Coba sesaat lagi", Toast.LENGTH_LONG).show();
                }
            }
        }).execute("https://ppob-api.example/ppob/paymentpoint/dopayment");
    }
}
