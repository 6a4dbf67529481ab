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
import com.ic.smartdesa.TransferActivity;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * OTP step of a transfer to another C@shless account (TransferVAActivity sent the code): checks
 * the code, transfers (STBC CtoC), logs the transfer, back to TransferActivity.
 */
public class CashlessOTPActivity extends AppCompatActivity {

    final String LOG = CashlessOTPActivity.class.getSimpleName();

    EditText etValidasiOTPSms;
    TextView tvPesan, tvPesanOTP;
    Button btnOK;
    SharedPreferences pref;
    String getJumlah, getVADari, getVABniDari, getVAKe, getVABniKe, getNamaKe, getKeterangan, getToken;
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

        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            getJumlah = extras.getString("KirimJumlah");
            getVADari = extras.getString("KirimVADari");
            getVABniDari = extras.getString("KirimVABniDari");
            getVAKe = extras.getString("KirimVAKe");
            getVABniKe = extras.getString("KirimVABniKe");
            getNamaKe = extras.getString("KirimNamaKe");
            getKeterangan = extras.getString("KirimKeterangan");
            getToken = extras.getString("KirimToken");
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
                new PostResponseAsyncTask(CashlessOTPActivity.this, params, new AsyncResponse() {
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
        StringRequest strReq = new StringRequest(Request.Method.POST, "https://va-gateway.example/STBC/api/CtoC",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject res = new JSONObject(response).getJSONObject("response");
                            if (res.optString("responseCode", "").equals("200")) {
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
                                new PostResponseAsyncTask(CashlessOTPActivity.this, params, new AsyncResponse() {
                                    @Override
                                    public void processFinish(String output) {
                                        Log.d(LOG, output);
                                    }
                                }).execute("https://app-backend.example/ic/cashless/log_cashless_to_cashless.php");
                                Toast.makeText(CashlessOTPActivity.this, "Berhasil, Transfer ke C@shless", Toast.LENGTH_SHORT).show();
                            } else {
                                Toast.makeText(CashlessOTPActivity.this, "Transfer Belum Berhasil, " + res.optString("responseMessage", ""), Toast.LENGTH_LONG).show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        startActivity(new Intent(CashlessOTPActivity.this, TransferActivity.class));
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Toast.makeText(CashlessOTPActivity.this, "Request timed out , Silahkan coba sesaat lagi ya !", Toast.LENGTH_LONG).show();
                        startActivity(new Intent(CashlessOTPActivity.this, TransferActivity.class));
                    }
                }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("payment_amount", "" + getJumlah);
                params.put("virtual_account", "" + getVABniKe);
                params.put("description", "" + getKeterangan);
                params.put("vapermata", "" + getVABniDari);
                params.put("token", "" + getToken);
                return params;
            }
        };
        strReq.setRetryPolicy(new DefaultRetryPolicy(60000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        AppSingleton.getInstance(getApplicationContext()).addToRequestQueue(strReq, "json_obj_req");
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            startActivity(new Intent(CashlessOTPActivity.this, TransferActivity.class));
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
