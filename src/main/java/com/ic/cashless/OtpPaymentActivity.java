/*
 * Shared OTP confirmation for C@shless payments: subclasses supply the extras parsing, the payment
 * and the screen to return to. onCreate reads the session, lets bacaExtras fill subclass fields,
 * and wires the OK button, whose verified code triggers bayar(). Subclasses pay through kirim,
 * which posts one form request to a gateway, or through bayarDiBank, which chains an inquiry and a
 * payment. Both route errors, unreadable replies and failed response codes to kembali(), and
 * kirimLog records a finished payment without waiting for its reply.
 */
package com.ic.cashless;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.ic.genasync12.AsyncResponse;
import com.ic.genasync12.PostResponseAsyncTask;
import com.ic.smartdesa.AppSingleton;
import com.ic.smartdesa.R;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * OTP step of a C@shless payment (the screen before sent the code): shows the phone the code went
 * to, checks the code at the OTP service, then pays (bayar()); a failed payment and Back return to
 * kembaliKe(). Screens: CashlessOTPActivity, Invoice2OTPActivity, DebitOtpActivity,
 * BankLainOtpActivity, BeliPlnOTPActivity.
 */
public abstract class OtpPaymentActivity extends AppCompatActivity {

    final String LOG = getClass().getSimpleName();

    EditText etValidasiOTPSms;
    TextView tvPesan, tvPesanOTP;
    Button btnOK;
    SharedPreferences pref;
    String email, nama, telepon;

    /** Reads the payment's extras. */
    abstract void bacaExtras(Bundle extras);

    /** Pays once the code is right. */
    abstract void bayar();

    /** Where a failed payment and Back return to. */
    abstract Class<?> kembaliKe();

    /**
     * Subclasses may return another layout; it must still hold the views onCreate looks up.
     */
    int layout() {
        return R.layout.activity_cashless_otp;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(layout());
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        pref = getSharedPreferences(getString(R.string.session), MODE_PRIVATE);
        email = pref.getString("email", "");
        nama = pref.getString("nama", "");
        telepon = pref.getString("telepon", "");
        // An extra KirimTelephoneNumber replaces the session phone for both the shown message and
        // the OTP check.
        if (getIntent().hasExtra("KirimTelephoneNumber")) {
            telepon = getIntent().getStringExtra("KirimTelephoneNumber");
        }

        Bundle extras = getIntent().getExtras();
        // Without extras bacaExtras is not called and the subclass fields stay null, which the
        // subclasses' "" + concatenations send as "null".
        if (extras != null) {
            bacaExtras(extras);
        }

        etValidasiOTPSms = findViewById(R.id.etValidasiOTPSms);
        tvPesan = findViewById(R.id.tvPesan);
        tvPesanOTP = findViewById(R.id.tvPesanOTP);
        tvPesanOTP.setText("- Kami telah mengirimkan Kode OTP ke nomor telepon " + telepon);
        // No countdown or resend here: the code was sent by the previous screen.
        findViewById(R.id.tvHitung).setVisibility(View.GONE);
        findViewById(R.id.tvKirimUlang).setVisibility(View.GONE);

        btnOK = findViewById(R.id.btnOK);
        btnOK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String otp = etValidasiOTPSms.getText().toString().trim();
                if (otp.isEmpty()) {
                    etValidasiOTPSms.setError("Kode OTP Kosong");
                    return;
                }
                // Disabled before the check so repeated taps cannot start a second check and
                // payment; it is re-enabled only on a rejected or unreadable reply, and stays off
                // once bayar() starts.
                btnOK.setEnabled(false);
                Map<String, String> params = new HashMap<>();
                params.put("nohp", "" + telepon);
                params.put("otp", otp);
                params.put("app", "SMART247");
                new PostResponseAsyncTask(OtpPaymentActivity.this, params, new AsyncResponse() {
                    @Override
                    public void processFinish(String s) {
                        Log.d(LOG, s);
                        try {
                            JSONObject obj = new JSONObject(s);
                            // A status containing true anywhere passes; a reply that is not JSON,
                            // or a rejection without message, only re-enables the button.
                            if (obj.getString("status").contains("true")) {
                                tvPesan.setVisibility(View.GONE);
                                bayar();
                            } else {
                                tvPesan.setVisibility(View.VISIBLE);
                                tvPesan.setText(obj.getString("message"));
                                btnOK.setEnabled(true);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            btnOK.setEnabled(true);
                        }
                    }
                }).execute("https://otp.provider.example/otp/api/cekotp");
            }
        });
    }

    /**
     * Starts a new instance of kembaliKe(); this activity is not finished here.
     */
    void kembali() {
        startActivity(new Intent(this, kembaliKe()));
    }

    /** Logs the payment at the given script; its reply is only logged. */
    void kirimLog(String url, Map<String, String> params) {
        // Callers in the payment flows call kembali() right after this, before the log reply
        // arrives.
        new PostResponseAsyncTask(this, params, new AsyncResponse() {
            @Override
            public void processFinish(String output) {
                Log.d(LOG, output);
            }
        }).execute(url);
    }

    /** A gateway's JSON reply. */
    interface Jawaban {
        void terima(JSONObject obj) throws JSONException;
    }

    /** POSTs params to a payment gateway (60 s, no retry); no reply or one that is not JSON goes back. */
    void kirim(String url, final Map<String, String> params, final Jawaban jawaban) {
        // Volley posts the map from getParams as form fields; the reply arrives on the listener
        // below.
        StringRequest strReq = new StringRequest(Request.Method.POST, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            // A reply that is not JSON, or a JSONException raised by jawaban
                            // itself, sends the user back without a message.
                            jawaban.terima(new JSONObject(response));
                        } catch (JSONException e) {
                            e.printStackTrace();
                            kembali();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Any Volley error, not only a timeout, shows this text and returns to
                        // kembaliKe().
                        Toast.makeText(OtpPaymentActivity.this, "Request timed out , Silahkan coba sesaat lagi ya !", Toast.LENGTH_LONG).show();
                        kembali();
                    }
                }) {
            @Override
            protected Map<String, String> getParams() {
                return params;
            }
        };
        // Sets a 60000 ms timeout with zero retries, so Volley does not resend the request.
        strReq.setRetryPolicy(new DefaultRetryPolicy(60000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        AppSingleton.getInstance(getApplicationContext()).addToRequestQueue(strReq, "json_obj_req");
    }

    /**
     * Inquiry, then payment at the bank gateway (each done when its "response" has responseCode
     * "0001"); berhasil logs the payment's response, then back.
     */
    void bayarDiBank(String inquiryUrl, Map<String, String> inquiry, final String paymentUrl,
                     final Map<String, String> payment, final Jawaban berhasil) {
        // The payment is sent only from the inquiry's success branch; a failed inquiry never
        // reaches paymentUrl.
        kirim(inquiryUrl, inquiry, new Jawaban() {
            @Override
            public void terima(JSONObject obj) throws JSONException {
                if (bankSelesai(obj)) {
                    kirim(paymentUrl, payment, new Jawaban() {
                        @Override
                        public void terima(JSONObject obj) throws JSONException {
                            if (bankSelesai(obj)) {
                                // berhasil receives only the payment's response object, not the
                                // inquiry's; kembali() follows it.
                                berhasil.terima(obj.getJSONObject("response"));
                                kembali();
                            }
                        }
                    });
                }
            }
        });
    }

    /** Whether the bank gateway did it; if not, tells why and goes back. */
    private boolean bankSelesai(JSONObject obj) throws JSONException {
        // A reply without response throws here, which kirim turns into kembali() with no message.
        JSONObject res = obj.getJSONObject("response");
        if (res.optString("responseCode", "").equals("0001")) {
            return true;
        }
        // The reason prefers message, then responseMessage, then empty, e.g. only responseMessage
        // "Gagal" gives "Transaksi Belum Berhasil, Gagal".
        Toast.makeText(this, "Transaksi Belum Berhasil, " + res.optString("message", res.optString("responseMessage", "")), Toast.LENGTH_LONG).show();
        kembali();
        return false;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back always goes to kembaliKe() and consumes the key.
            kembali();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
