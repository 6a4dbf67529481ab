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
public class BeliPlnOTPActivity extends AppCompatActivity {

    final String LOG = BeliPlnOTPActivity.class.getSimpleName();

    EditText etValidasiOTPSms;
    TextView tvPesan, tvPesanOTP;
    Button btnOK;
    SharedPreferences pref;
    String getPin, getKodeBarang, getNoTujuan, getVA, getVABNI, getVaAgen1, getVaAgen2, getToken, getNoinv, getJenis, getVoucher, getJumlahTransfer;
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
                new PostResponseAsyncTask(BeliPlnOTPActivity.this, params, new AsyncResponse() {
                    @Override
                    public void processFinish(String s) {
                        Log.d(LOG, s);
                        try {
                            JSONObject obj = new JSONObject(s);
                            if (obj.getString("status").contains("true")) {
                                tvPesan.setVisibility(View.GONE);
                                getVA();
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

    private void getVA() {
        StringRequest strReq = new StringRequest(Request.Method.POST, "https://ppob-api.example/ppob/paymentpoint/dopayment",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject res = new JSONObject(response);
                            if (res.getString("status").contains("102") && res.has("data")) {
                                // the payment point's ppob_x fields are logged as txtX
                                JSONObject data = res.getJSONObject("data");
                                HashMap<String, String> log = new HashMap<>();
                                Iterator<String> keys = data.keys();
                                while (keys.hasNext()) {
                                    String key = keys.next();
                                    String name = key.replaceFirst("^ppob_", "");
                                    log.put("txt" + name.substring(0, 1).toUpperCase() + name.substring(1), data.optString(key, ""));
                                }
                                log.put("txtApp", "SMART247");
                                log.put("txtVivanumber", "" + getVABNI);
                                log.put("txtNamaPengirim", "" + nama);
                                log.put("txtEmail", "" + email);
                                log.put("txtInvoice", "" + getNoinv);
                                log.put("txtVoucher", "" + getVoucher);
                                log.put("mobile", "android");
                                final boolean token = "Token".equals(getJenis);
                                new PostResponseAsyncTask(BeliPlnOTPActivity.this, log, new AsyncResponse() {
                                    @Override
                                    public void processFinish(String output) {
                                        Log.d(LOG, output);
                                        startActivity(new Intent(BeliPlnOTPActivity.this, token ? BeliPlnHistoriActivity.class : BeliPlnHistori2Activity.class));
                                    }
                                }).execute(token ? "https://portal.example/ic/cashless/log_cashless_to_beli_pln_token.php"
                                        : "https://portal.example/ic/cashless/log_cashless_to_beli_pln_tagihan.php");
                                Toast.makeText(BeliPlnOTPActivity.this, "Berhasil, Beli Listrik PLN", Toast.LENGTH_SHORT).show();
                                return;
                            }
                            Toast.makeText(BeliPlnOTPActivity.this, "" + res.optString("message", ""), Toast.LENGTH_LONG).show();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        startActivity(new Intent(BeliPlnOTPActivity.this, TokenPlnPrabayarActivity.class));
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Toast.makeText(BeliPlnOTPActivity.this, "Request timed out , Silahkan coba sesaat lagi ya !", Toast.LENGTH_LONG).show();
                        startActivity(new Intent(BeliPlnOTPActivity.this, TokenPlnPrabayarActivity.class));
                    }
                }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("nohp", "" + telepon);
                params.put("otp", "" + etValidasiOTPSms.getText().toString().trim());
                params.put("app", "SMART247");
                params.put("pin", "" + getPin);
                params.put("kodebarang", "" + getKodeBarang);
                params.put("notujuan", "" + getNoTujuan);
                params.put("viva", "" + getVABNI);
                params.put("va1", "" + getVaAgen1);
                params.put("va2", "" + getVaAgen2);
                params.put("kode_paket", "" + getKodeBarang + "SMART247");
                params.put("token", "" + getToken);
                params.put("noinv", "" + getNoinv);
                return params;
            }
        };
        strReq.setRetryPolicy(new DefaultRetryPolicy(60000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        AppSingleton.getInstance(getApplicationContext()).addToRequestQueue(strReq, "json_obj_req");
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            startActivity(new Intent(BeliPlnOTPActivity.this, TokenPlnPrabayarActivity.class));
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
