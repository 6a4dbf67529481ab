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

import java.math.BigDecimal;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * OTP step of a transfer to another bank (TransferAntarBankLainActivity sent the code): checks the
 * code, inquiry and payment at the bank gateway, logs it with the Rp 6,500 fee, back to
 * TransferAntarBankCekActivity.
 */
public class BankLainOtpActivity extends AppCompatActivity {

    final String LOG = BankLainOtpActivity.class.getSimpleName();

    EditText etValidasiOTPSms;
    TextView tvPesan, tvPesanOTP;
    Button btnOK;
    SharedPreferences pref;
    String getJumlah, getVA, getVABNI, getRek, getNama, getKode, getNamaBank, getKeterangan, getPin, getVaAgen1, getVaAgen2, token = UUID.randomUUID().toString();
    static final String BIAYA_KIRIM = "6500";
    String email, nama, telepon;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bank_lain_otp);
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
            getRek = extras.getString("KirimRek");
            getNama = extras.getString("KirimNama");
            getKode = extras.getString("KirimKode");
            getNamaBank = extras.getString("KirimNamaBank");
            getKeterangan = extras.getString("KirimKeterangan");
            getPin = extras.getString("KirimPin");
            getVaAgen1 = extras.getString("KirimVaAgen1");
            getVaAgen2 = extras.getString("KirimVaAgen2");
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
                new PostResponseAsyncTask(BankLainOtpActivity.this, params, new AsyncResponse() {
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
        StringRequest strReq = new StringRequest(Request.Method.POST, "https://bank-gateway.example/OGPIMMER/API/ALLINQUIRY",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject res = new JSONObject(response).getJSONObject("response");
                            if (res.optString("responseCode", "").equals("0001")) {
                                getVA();
                                return;
                            }
                            Toast.makeText(BankLainOtpActivity.this, "Transaksi Belum Berhasil, " + res.optString("message", res.optString("responseMessage", "")), Toast.LENGTH_LONG).show();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        startActivity(new Intent(BankLainOtpActivity.this, TransferAntarBankCekActivity.class));
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Toast.makeText(BankLainOtpActivity.this, "Request timed out , Silahkan coba sesaat lagi ya !", Toast.LENGTH_LONG).show();
                        startActivity(new Intent(BankLainOtpActivity.this, TransferAntarBankCekActivity.class));
                    }
                }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("kamu", "" + getRek);
                params.put("naku", "" + getVABNI);
                params.put("bangmu", "" + getKode);
                params.put("token", "" + token);
                params.put("apa", "" + "SMART247");
                return params;
            }
        };
        strReq.setRetryPolicy(new DefaultRetryPolicy(60000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        AppSingleton.getInstance(getApplicationContext()).addToRequestQueue(strReq, "json_obj_req");
    }

    private void getVA() {
        StringRequest strReq = new StringRequest(Request.Method.POST, "https://bank-gateway.example/OGPIMMER/API/ALLPAYMENT",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject res = new JSONObject(response).getJSONObject("response");
                            if (res.optString("responseCode", "").equals("0001")) {
                                HashMap<String, String> log = new HashMap<>();
                                log.put("txtJumlah", "" + getJumlah);
                                log.put("txtVivanumber", "" + getVABNI);
                                log.put("txtVAPenerima", "" + getRek);
                                log.put("txtCustname", "" + getNama);
                                log.put("txtStat", "" + "C@SHLESS TO BANK");
                                log.put("txtIdReferensi", "" + res.optString("customerReference", ""));
                                log.put("txtKeterangan", "" + getKeterangan);
                                log.put("txtEmail", "" + email);
                                log.put("txtNamaPengirim", "" + nama);
                                log.put("txtNamaBank", "" + getNamaBank);
                                log.put("txtJumlahPlus", "" + new BigDecimal(Double.parseDouble(getJumlah) + Double.parseDouble(BIAYA_KIRIM)).toString());
                                log.put("mobile", "" + "android");
                                new PostResponseAsyncTask(BankLainOtpActivity.this, log, new AsyncResponse() {
                                    @Override
                                    public void processFinish(String output) {
                                        Log.d(LOG, output);
                                    }
                                }).execute("https://portal.example/ic/cashless/log_cashless_to_bank_lain_v2.php");
                                Toast.makeText(BankLainOtpActivity.this, "Success, Transfer to Bank!", Toast.LENGTH_SHORT).show();
                                startActivity(new Intent(BankLainOtpActivity.this, TransferAntarBankCekActivity.class));
                                return;
                            }
                            Toast.makeText(BankLainOtpActivity.this, "Transaksi Belum Berhasil, " + res.optString("message", res.optString("responseMessage", "")), Toast.LENGTH_LONG).show();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        startActivity(new Intent(BankLainOtpActivity.this, TransferAntarBankCekActivity.class));
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Toast.makeText(BankLainOtpActivity.this, "Request timed out , Silahkan coba sesaat lagi ya !", Toast.LENGTH_LONG).show();
                        startActivity(new Intent(BankLainOtpActivity.this, TransferAntarBankCekActivity.class));
                    }
                }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("kamu", "" + token);
                params.put("naku", "" + getVABNI);
                params.put("itung", "" + getJumlah);
                params.put("kelek", "" + getKeterangan);
                params.put("token", "" + UUID.randomUUID().toString());
                params.put("apa", "" + "SMART247");
                return params;
            }
        };
        strReq.setRetryPolicy(new DefaultRetryPolicy(60000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        AppSingleton.getInstance(getApplicationContext()).addToRequestQueue(strReq, "json_obj_req");
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            startActivity(new Intent(BankLainOtpActivity.this, TransferAntarBankCekActivity.class));
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
