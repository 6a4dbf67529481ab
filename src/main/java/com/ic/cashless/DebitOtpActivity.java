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
import com.ic.smartdesa.Menu4Activity;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * OTP step of a top-up of the linked debit card from C@shless (DebitDariCashlessFragment sent the
 * code): checks the code, inquiry and payment at the debit gateway, logs it, back to Menu4.
 */
public class DebitOtpActivity extends AppCompatActivity {

    final String LOG = DebitOtpActivity.class.getSimpleName();

    EditText etValidasiOTPSms;
    TextView tvPesan, tvPesanOTP;
    Button btnOK;
    SharedPreferences pref;
    String getJumlah, getVA, getVABNI, getNama, getRek, getNokartu, getSaldoMasuk, token = UUID.randomUUID().toString();
    String email, nama, telepon;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cashless_otp);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        pref = getSharedPreferences(getString(R.string.session), MODE_PRIVATE);
        email = pref.getString("email", "");
        nama = pref.getString("nama", "");
        telepon = pref.getString("telepon", "");
        if (getIntent().hasExtra("KirimTelephoneNumber")) {
            telepon = getIntent().getStringExtra("KirimTelephoneNumber");
        }

        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            getJumlah = extras.getString("KirimJumlah");
            getVA = extras.getString("KirimVA");
            getVABNI = extras.getString("KirimVABNI");
            getNama = extras.getString("KirimNama");
            getRek = extras.getString("KirimRek");
            getNokartu = extras.getString("KirimNokartu");
            getSaldoMasuk = extras.getString("KirimSaldoMasuk");
        }

        etValidasiOTPSms = findViewById(R.id.etValidasiOTPSms);
        tvPesan = findViewById(R.id.tvPesan);
        tvPesanOTP = findViewById(R.id.tvPesanOTP);
        tvPesanOTP.setText("- Kami telah mengirimkan Kode OTP ke nomor telepon " + telepon);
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
                btnOK.setEnabled(false);
                Map<String, String> params = new HashMap<>();
                params.put("nohp", "" + telepon);
                params.put("otp", otp);
                params.put("app", "SMART247");
                new PostResponseAsyncTask(DebitOtpActivity.this, params, new AsyncResponse() {
                    @Override
                    public void processFinish(String s) {
                        Log.d(LOG, s);
                        try {
                            JSONObject obj = new JSONObject(s);
                            if (obj.getString("status").contains("true")) {
                                tvPesan.setVisibility(View.GONE);
                                getVAInquiry();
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

    private void getVAInquiry() {
        StringRequest strReq = new StringRequest(Request.Method.POST, "https://bank-gateway.example/OGPDBT/api/AllInquiry",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject res = new JSONObject(response).getJSONObject("response");
                            if (res.optString("responseCode", "").equals("0001")) {
                                getVA();
                                return;
                            }
                            Toast.makeText(DebitOtpActivity.this, "Transaksi Belum Berhasil, " + res.optString("message", res.optString("responseMessage", "")), Toast.LENGTH_LONG).show();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        startActivity(new Intent(DebitOtpActivity.this, Menu4Activity.class));
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Toast.makeText(DebitOtpActivity.this, "Request timed out , Silahkan coba sesaat lagi ya !", Toast.LENGTH_LONG).show();
                        startActivity(new Intent(DebitOtpActivity.this, Menu4Activity.class));
                    }
                }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("kamu", "" + getRek);
                params.put("naku", "" + getVABNI);
                params.put("bangmu", "" + "009");
                params.put("token", "" + token);
                return params;
            }
        };
        strReq.setRetryPolicy(new DefaultRetryPolicy(60000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        AppSingleton.getInstance(getApplicationContext()).addToRequestQueue(strReq, "json_obj_req");
    }

    private void getVA() {
        StringRequest strReq = new StringRequest(Request.Method.POST, "https://bank-gateway.example/OGPDBT/api/AllPayment",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject res = new JSONObject(response).getJSONObject("response");
                            if (res.optString("responseCode", "").equals("0001")) {
                                HashMap<String, String> log = new HashMap<>();
                                log.put("txtJumlah", "" + getJumlah);
                                log.put("txtVivanumber", "" + getVABNI);
                                log.put("txtVAPenerima", "" + getNokartu);
                                log.put("txtCustname", "" + getNama);
                                log.put("txtStat", "" + "C@SHLESS TO DEBIT");
                                log.put("txtIdReferensi", "" + res.optString("customerReference", ""));
                                log.put("mobile", "" + "android");
                                new PostResponseAsyncTask(DebitOtpActivity.this, log, new AsyncResponse() {
                                    @Override
                                    public void processFinish(String output) {
                                        Log.d(LOG, output);
                                    }
                                }).execute("https://smartvillage.example/ic/cashless/log_cashless_to_debit.php");
                                Toast.makeText(DebitOtpActivity.this, "Berhasil, Tambah Saldo Debit !", Toast.LENGTH_SHORT).show();
                                startActivity(new Intent(DebitOtpActivity.this, Menu4Activity.class));
                                return;
                            }
                            Toast.makeText(DebitOtpActivity.this, "Transaksi Belum Berhasil, " + res.optString("message", res.optString("responseMessage", "")), Toast.LENGTH_LONG).show();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        startActivity(new Intent(DebitOtpActivity.this, Menu4Activity.class));
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Toast.makeText(DebitOtpActivity.this, "Request timed out , Silahkan coba sesaat lagi ya !", Toast.LENGTH_LONG).show();
                        startActivity(new Intent(DebitOtpActivity.this, Menu4Activity.class));
                    }
                }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("kamu", "" + token);
                params.put("naku", "" + getVABNI);
                params.put("itung", "" + getJumlah);
                params.put("kelek", "" + getNokartu);
                params.put("token", "" + UUID.randomUUID().toString());
                params.put("apa", "" + "DEBITSB");
                return params;
            }
        };
        strReq.setRetryPolicy(new DefaultRetryPolicy(60000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        AppSingleton.getInstance(getApplicationContext()).addToRequestQueue(strReq, "json_obj_req");
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            startActivity(new Intent(DebitOtpActivity.this, Menu4Activity.class));
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
