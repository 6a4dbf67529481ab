/*
 * Verifies a one-time code sent to the member's phone and, once the server accepts it, registers
 * the member in the cooperative with a second server call. onCreate reads the session values and
 * the PIN and agent extras. It starts a five-minute countdown that hides the resend link, and
 * wires the resend dialog and the OK button. OK checks the input with validateOTPSMS and posts the
 * phone and code to the check endpoint. On a true status it calls getVA, which posts the stored
 * values with Volley and, on a 102 status with data, sends a notice, marks the session active and
 * opens the cooperative main screen.
 */
package com.ic.koperasismartdesa247;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.ic.genasync12.AsyncResponse;
import com.ic.genasync12.PostResponseAsyncTask;
import com.ic.smartdesa.AppSingleton;
import com.ic.smartdesa.ConnectivityHelper;
import com.ic.smartdesa.HomeProfilActivity;
import com.ic.smartdesa.R;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class KoperasiOtpActivity extends AppCompatActivity {

    /**
     * Tag for every Log call in this class, taken from the class's simple name.
     */
    final String LOG = KoperasiOtpActivity.class.getSimpleName();

    EditText etValidasiOTPSms;
    TextView tvPesan, tvKirimUlang, tvHitung, tvPesanOTP;
    Button btnOK;
    /**
     * Filled only from the launching Intent's extras and later sent by getVA as pin, agen1 and
     * agen2; because getVA builds each value by string concatenation, a missing extra is sent as
     * the text "null".
     */
    String getPin, getVaAgen1, getVaAgen2;
    /**
     * Copied once from the session preferences in onCreate; each is the empty string when its key
     * is absent.
     */
    String telepon, email, nama, vabni;
    SharedPreferences pref;
    /**
     * Used only in getVA's update callback to write the koperasistatus key.
     */
    SharedPreferences.Editor editor;
    /**
     * Tag passed with the Volley request when it is added to the shared AppSingleton queue.
     */
    String tag_json_obj = "json_obj_req";
    /**
     * Only loadingVA is shown here, by getVA, and it is dismissed in both Volley listeners.
     */
    private ProgressDialog loading2, loadingVA, loadingVAInquiry;
    /**
     * Holds the timer started most recently; each successful resend replaces this reference, and
     * onDestroy cancels whatever timer it points to at that moment.
     */
    private CountDownTimer countDownTimer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bank_lain_otp);
        // Locks the screen to portrait, so rotation does not recreate the activity and restart the
        // countdown.
        this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // The offline dialog does not stop the rest of onCreate; it cannot be cancelled, and its
        // only button finishes the activity and relaunches the same Intent, so onCreate runs again
        // with the same extras.
        if (!ConnectivityHelper.isConnectedToNetwork(this)) {
            AlertDialog.Builder alertDialog = null;
            alertDialog = new AlertDialog.Builder(this);
            alertDialog.setTitle("Informasi");
            alertDialog.setMessage("Cek koneksi internet Anda dan Silahkan Coba Kembali !");
            alertDialog.setPositiveButton("Coba Kembali", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    KoperasiOtpActivity.this.finish();
                    KoperasiOtpActivity.this.startActivity(getIntent());
                }
            });
            alertDialog.setCancelable(false);
            alertDialog.show();
        }

        //untuk mendapatkan session login
        pref = getSharedPreferences(getString(R.string.session), MODE_PRIVATE);
        editor = pref.edit();
        Log.d(LOG, pref.getString("email", ""));
        Log.d(LOG, pref.getString("nama", ""));
        telepon = pref.getString("telepon", "");
        email = pref.getString("email", "");
        nama = pref.getString("nama", "");
        vabni = pref.getString("vabni", "");

        // The extras are required; without them the user is sent to the registration screen, and
        // the return skips all view setup, so no listeners are attached.
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            // Each extra is read as Object and cast, so a value stored under these keys that is
            // not a String would throw ClassCastException here.
            getPin = (String) extras.get("KirimPin");
            getVaAgen1 = (String) extras.get("KirimVaAgen1");
            getVaAgen2 = (String) extras.get("KirimVaAgen2");
        } else {
            Intent i = new Intent(this, KoperasiDaftarActivity.class);
            startActivity(i);
            finish();
            return;
        }

        etValidasiOTPSms = (EditText) findViewById(R.id.etValidasiOTPSms);
        tvPesan = (TextView) findViewById(R.id.tvPesan);
        tvKirimUlang = (TextView) findViewById(R.id.tvKirimUlang);
        tvHitung = (TextView) findViewById(R.id.tvHitung);
        tvPesanOTP = (TextView) findViewById(R.id.tvPesanOTP);

        tvPesanOTP.setText("- Kami telah mengirimkan Kode OTP ke nomor telepon "+ telepon +", Jika belum menerima Kode OTP, klik 'Kirim ulang Kode OTP'");

        // Counts down 300000 ms (five minutes) in 1000 ms steps; onTick shows the remaining whole
        // seconds, e.g. 125400 ms left shows 125. onFinish hides the counter and reveals the
        // resend link.
        countDownTimer = new CountDownTimer(300000, 1000) {
            public void onTick(long millisUntilFinished) {
                tvHitung.setVisibility(View.VISIBLE);
                tvKirimUlang.setVisibility(View.GONE);
                tvHitung.setText("Tunggu pesan Kode OTP : " + millisUntilFinished / 1000);
            }
            public void onFinish() {
                tvHitung.setVisibility(View.GONE);
                tvKirimUlang.setVisibility(View.VISIBLE);
            }
        }.start();

        // The resend link is visible only after a countdown has finished, so a new code can be
        // requested only then.
        tvKirimUlang.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // show() is called before any findViewById on the dialog, because the custom
                // layout's views are created only once the dialog is shown.
                AlertDialog dialog = new AlertDialog.Builder(KoperasiOtpActivity.this).setView(R.layout.dialog_otp).create();

                dialog.show();
                ImageButton buttonClose = dialog.findViewById(R.id.bt_close);
                buttonClose.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });

                TextView tvPesanDialog = (TextView) dialog.findViewById(R.id.tvPesanDialog);
                tvPesanDialog.setText("Kami akan mengirimkan Kode OTP ke " + telepon + ". Gunakan untuk verifikasi");

                Button buttonWhatsapp = (Button) dialog.findViewById(R.id.btnWhatsapp);
                Button buttonSms = (Button) dialog.findViewById(R.id.btnSMS);
                // Requests a new code by WhatsApp: the via value is wa and the message body is
                // empty. A true status starts a fresh five-minute countdown; any other status
                // shows the server's message.
                buttonWhatsapp.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        HashMap<String, String> params = new HashMap<String, String>();
                        params.put("nohp", ""+telepon);
                        params.put("app", "SMART247");
                        params.put("jenis", "OTP");
                        params.put("isi", "");
                        params.put("user", ""+nama);
                        params.put("via", "wa");
                        // The task posts params to the URL given to execute and hands the raw
                        // reply text to processFinish.
                        new PostResponseAsyncTask(KoperasiOtpActivity.this, params, new AsyncResponse() {
                            @Override
                            public void processFinish(String response) {
                                Log.d(LOG, response);
                                try{
                                    JSONObject json = new JSONObject(response.toString());
                                    String status = json.getString("status");
                                    final String message = json.getString("message");

                                    // The check uses contains, so any status text that includes
                                    // "true" counts as success.
                                    if(status.contains("true")){
                                        // The new timer replaces the field, so onDestroy cancels
                                        // this one.
                                        countDownTimer = new CountDownTimer(300000, 1000) {
                                            public void onTick(long millisUntilFinished) {
                                                tvHitung.setVisibility(View.VISIBLE);
                                                tvKirimUlang.setVisibility(View.GONE);
                                                tvHitung.setText("Tunggu pesan Kode OTP : " + millisUntilFinished / 1000);
                                            }
                                            public void onFinish() {
                                                tvHitung.setVisibility(View.GONE);
                                                tvKirimUlang.setVisibility(View.VISIBLE);
                                            }
                                        }.start();
                                    }else{
                                        Toast.makeText(KoperasiOtpActivity.this, ""+ message,Toast.LENGTH_LONG).show();
                                        dialog.dismiss();
                                    }
                                }catch (JSONException e){
                                    e.printStackTrace();
                                }
                            }
                        }).execute("https://otp.koperasi-desa.example/otp/api/regis");

                        // The dialog closes as soon as the request starts; processFinish runs
                        // later with the dialog already closed.
                        dialog.dismiss();
                    }
                });

                // Same request and reply handling as the WhatsApp button, with via set to sms.
                buttonSms.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        HashMap<String, String> params = new HashMap<String, String>();
                        params.put("nohp", ""+telepon);
                        params.put("app", "SMART247");
                        params.put("jenis", "OTP");
                        params.put("isi", "");
                        params.put("user", ""+nama);
                        params.put("via", "sms");
                        new PostResponseAsyncTask(KoperasiOtpActivity.this, params, new AsyncResponse() {
                            @Override
                            public void processFinish(String response) {
                                Log.d(LOG, response);
                                try{
                                    JSONObject json = new JSONObject(response.toString());
                                    String status = json.getString("status");
                                    final String message = json.getString("message");

                                    if(status.contains("true")){
                                        countDownTimer = new CountDownTimer(300000, 1000) {
                                            public void onTick(long millisUntilFinished) {
                                                tvHitung.setVisibility(View.VISIBLE);
                                                tvKirimUlang.setVisibility(View.GONE);
                                                tvHitung.setText("Tunggu pesan Kode OTP : " + millisUntilFinished / 1000);
                                            }
                                            public void onFinish() {
                                                tvHitung.setVisibility(View.GONE);
                                                tvKirimUlang.setVisibility(View.VISIBLE);
                                            }
                                        }.start();
                                    }else{
                                        Toast.makeText(KoperasiOtpActivity.this, ""+ message,Toast.LENGTH_LONG).show();
                                        dialog.dismiss();
                                    }
                                }catch (JSONException e){
                                    e.printStackTrace();
                                }
                            }
                        }).execute("https://otp.koperasi-desa.example/otp/api/regis");

                        dialog.dismiss();
                    }
                });
            }
        });

        btnOK = (Button) findViewById(R.id.btnOK);
        btnOK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Nothing is sent unless validateOTPSMS accepts the typed code; its error is shown
                // on the field.
                if (!validateOTPSMS()) {
                    return;
                }

                // Disabled while the check request runs, to block repeat submissions; it is
                // re-enabled on a false status or a JSON error.
                btnOK.setEnabled(false);

                HashMap<String, String> params = new HashMap<String, String>();
                params.put("nohp", ""+telepon);
                // The code is sent as typed, without the trim that validateOTPSMS applies for its
                // checks, e.g. " 1234" passes validation and is sent with the leading space.
                params.put("otp", ""+etValidasiOTPSms.getText().toString());
                params.put("app", "SMART247");
                new PostResponseAsyncTask(KoperasiOtpActivity.this, params, new AsyncResponse() {
                    @Override
                    public void processFinish(String response) {
                        Log.d(LOG, response);
                        try{
                            JSONObject json = new JSONObject(response.toString());
                            String status = json.getString("status");
                            final String message = json.getString("message");

                            // On success the error text is cleared and the button stays disabled
                            // while getVA registers the member.
                            if(status.contains("true")){
                                tvPesan.setVisibility(View.GONE);
                                tvPesan.setText("");
                                btnOK.setEnabled(false);

                                getVA();
                            }else {
                                tvPesan.setVisibility(View.VISIBLE);
                                tvPesan.setText(""+ message);
                                btnOK.setEnabled(true);
                            }
                        }catch (JSONException e){
                            e.printStackTrace();
                            btnOK.setEnabled(true);
                        }
                    }
                }).execute("https://otp.koperasi-desa.example/otp/api/cekotp");
            }
        });
    }

    /**
     * Trims the input, then rejects any space left inside it and then an empty result, e.g. "12
     * 34" fails on the space and "   " trims to "" and fails as empty; length and digits are not
     * checked.
     */
    private boolean validateOTPSMS() {
        String submitOTPSMS = etValidasiOTPSms.getText().toString().trim();

        if (submitOTPSMS.contains(" ")) {
            etValidasiOTPSms.setError("Tidak ada spasi yang diizinkan");
            return false;
        } else if (submitOTPSMS.isEmpty()) {
            etValidasiOTPSms.setError("Kode OTP Kosong");
            return false;
        }

        return true;
    }

    /**
     * Registers the member by posting the session values, the extras and a fixed otp of -1 through
     * Volley. A status containing 102 with a data object counts as success. Any other reply shows
     * the server's message, a JSON error shows a busy notice, and a network error or timeout leads
     * to the home profile screen.
     */
    private void getVA() {
        Log.d(LOG, "getVA: Jalan"  );
        // Not cancelable by the user, so the screen stays blocked until one of the Volley
        // listeners dismisses it.
        loadingVA = ProgressDialog.show(KoperasiOtpActivity.this, "Tunggu", "...", false, false);
        StringRequest strReq = new StringRequest(Request.Method.POST, "https://api.koperasi-desa.example/koperasi/customer/addcustomer", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.e("Response VA: ", response.toString());
                try {
                    JSONObject json = new JSONObject(response.toString());
                    String status = json.getString("status");
                    final String message = json.getString("message");
                    if(status.contains("102")){
                        // The reply is parsed a second time only to look for the data object.
                        JSONObject json1 = new JSONObject(response);
                        if(json1.has("data")){
                            // The reference comes from data.Reff, or is empty when that key is
                            // missing.
                            String VA = json1.getJSONObject("data").optString("Reff", "");

                            // Builds a payment notice that includes the member's account, name and
                            // the reference; its reply is only logged and does not affect what
                            // follows.
                            HashMap<String, String> params = new HashMap<String, String>();
                            params.put("nohp", "080000000000");
                            params.put("app", "SMART247");
                            params.put("jenis", "BUKAN OTP");
                            params.put("isi", "Jenis Transaksi :Transfer C@shless ke C@shless\nDari Akun :"+vabni+" - "+nama+"\nKe Akun : 9880000000000000 - KOPERASI S. MANDIRI\nJumlah :Rp. 300000\nBiaya :Rp. 0\nJumlah Total :Rp. 300000\nPesan : Keanggotaan Koperasi Sejahtera Mandiri\nReferensi :"+VA+"\nApp : SMART247\nVia :ANDROID\nStatus :SUKSES");
                            params.put("user", "");
                            params.put("via", "wa");
                            new PostResponseAsyncTask(KoperasiOtpActivity.this, params, new AsyncResponse() {
                                @Override
                                public void processFinish(String response) {
                                    Log.d(LOG, response);
                                }
                            }).execute("https://otp.koperasi-desa.example/otp/api/regis");

                            // Posts the member's email to the status update script; only when that
                            // reply arrives is koperasistatus set to aktif in the session,
                            // whatever the reply says.
                            HashMap<String, String> map = new HashMap<String, String>();
                            map.put("txtEmail", email);
                            map.put("mobile", "android");

                            new PostResponseAsyncTask(KoperasiOtpActivity.this, map, new AsyncResponse() {
                                @Override
                                public void processFinish(String response) {
                                    Log.d(LOG, response);
                                    editor.putString("koperasistatus", "aktif");
                                    editor.apply();
                                }
                            }).execute("https://www.koperasi-desa.example/ic/smartvillage-android/smartdesa/update_status_koperasi.php");

                            // The toast and the move to the main screen happen right away, without
                            // waiting for either background request; this activity is not
                            // finished.
                            Toast.makeText(KoperasiOtpActivity.this, "Berhasil, Daftar Keanggotaan Koperasi Sejahtera Mandiri !", Toast.LENGTH_SHORT).show();

                            Intent i = new Intent(KoperasiOtpActivity.this, MainKoperasiActivity.class);
                            startActivity(i);
                        } else {
                            Toast.makeText(KoperasiOtpActivity.this, ""+ message,Toast.LENGTH_LONG).show();
                            btnOK.setEnabled(true);
                        }
                    }else{
                        Toast.makeText(KoperasiOtpActivity.this, ""+ message,Toast.LENGTH_LONG).show();
                        btnOK.setEnabled(true);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(KoperasiOtpActivity.this, "Server sedang Sibuk  ...", Toast.LENGTH_LONG).show();
                    btnOK.setEnabled(true);
                }
                // Runs after every branch of the success listener, so the progress dialog always
                // closes once a reply is handled.
                loadingVA.dismiss();
            }
        }, new Response.ErrorListener() {
            // Called on timeout or any network or HTTP error; the progress dialog closes and the
            // user is sent to the home profile screen with the OK button left disabled.
            @Override
            public void onErrorResponse(VolleyError error) {
                loadingVA.dismiss();

                Log.e(LOG, "VA Error: " + error.getMessage());
                Toast.makeText(getApplicationContext(), "Server sedang Sibuk  ...", Toast.LENGTH_LONG).show();
                Intent i = new Intent(KoperasiOtpActivity.this, HomeProfilActivity.class);
                startActivity(i);
            }
        }) {

            // Volley calls this when it builds the form body, so the fields are read at send time;
            // string concatenation turns null fields into "null".
            @Override
            protected Map<String, String> getParams() {
                // Posting parameters to addcustomer url
                Map<String, String> params = new HashMap<String, String>();
                params.put("viva", ""+vabni);
                params.put("nama", ""+nama);
                params.put("agen1", ""+getVaAgen1);
                params.put("agen2", ""+getVaAgen2);
                params.put("app", "SMART247");
                params.put("nohp", ""+telepon);
                params.put("otp", "-1");
                params.put("pin", ""+getPin);

                return params;
            }
        };

        // Adding request to request queue
        int socketTimeout = 60000;
        // A 60000 ms timeout with zero retries means exactly one attempt; the backoff multiplier
        // has no effect without retries.
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        strReq.setRetryPolicy(policy);
        // Queued on the app-wide request queue under tag_json_obj.
        AppSingleton.getInstance(getApplicationContext()).addToRequestQueue(strReq, tag_json_obj);
    }

    /**
     * Cancels the current timer so its ticks stop updating views after the activity is destroyed.
     */
    @Override
    protected void onDestroy() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        super.onDestroy();
    }

    /**
     * Back opens the registration screen and consumes the key, so the default back handling does
     * not run and this activity is not finished; other keys fall through.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Intent i = new Intent(KoperasiOtpActivity.this, KoperasiDaftarActivity.class);
            startActivity(i);
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }
}
