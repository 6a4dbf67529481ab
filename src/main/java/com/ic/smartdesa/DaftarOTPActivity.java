/*
 * Runs the second step of sign-up, which checks two codes and then creates the account. onCreate
 * reads the registration details from the intent extras, says where the email code and the phone
 * OTP were sent, and starts a five-minute countdown before the resend link appears. The resend
 * dialog sends a WhatsApp or SMS request to the OTP service and restarts the countdown when the
 * reply succeeds. Pressing OK checks both inputs, then fetches the expected email code and
 * compares it on the device. Only on a match is the phone OTP checked remotely, after which an
 * account-creation request and, for some membership values, an access-rights request follow. The
 * countDown field holds the timer started last so that onDestroy can cancel it.
 */
package com.ic.smartdesa;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.ic.genasync12.AsyncResponse;
import com.ic.genasync12.PostResponseAsyncTask;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Its fields hold the registration data, which is filled once in onCreate and read later by the
 * nested network callbacks, so those callbacks depend on onCreate having run with extras present.
 */
public class DaftarOTPActivity extends AppCompatActivity {
    /**
     * The status and message fields are written only by the account-creation callback. In the
     * resend callbacks, local variables with the same names hide them.
     */
    String status; String message; final String LOG = DaftarOTPActivity.class.getSimpleName();

    /**
     * Progress dialog shown by getData while the expected email code is fetched; both Volley
     * listeners dismiss it before going on.
     */
    private ProgressDialog loading;
    private ProgressDialog loadingsms;

    EditText etValidasiOTP,etValidasiOTPSms;
    TextView tvPesan,tvKirimUlang,tvHitung,tvPesanOTP;
    /**
     * The sign-up values below come straight from the intent extras. They stay null when the
     * activity starts without extras, and string concatenation later prints them as "null".
     */
    String getNickName;
    String getName;
    String getPassword;
    String getEmailDaftar;
    String getTelephoneNumber;
    String getKeanggotaan;
    String getReferensi,getAgen1,getAgen2;
    /**
     * otp receives the email code returned by the server in showJSON and is compared with the
     * user's input there.
     */
    String otp,otpsms;
    Button btnOK;
    String today;
    /**
     * Holds whichever timer was started last. A successful resend assigns a new timer here, so
     * onDestroy reaches only the latest one.
     */
    CountDownTimer countDown;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_daftar_otp);
        // Keeps the screen in portrait, so a rotation does not recreate the activity, which would
        // run onCreate again and restart the countdown.
        this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        final Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // When offline, the activity shows a dialog that cannot be dismissed by tapping outside
        // it. The rest of onCreate still runs underneath, so views and timers are set up either
        // way.
        if(!ConnectivityHelper.isConnectedToNetwork(this)) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle("Informasi");
            builder.setMessage("Cek koneksi internet Anda dan Silahkan Coba Kembali !");
            builder.setPositiveButton("Coba Kembali", new DialogInterface.OnClickListener() {

                public void onClick(DialogInterface dialog, int which) {
                    finish();
                    // Relaunching with getIntent() reuses the original intent, so the registration
                    // extras reach the new instance again.
                    startActivity(getIntent());
                }
            });
            builder.setCancelable(false);
            builder.show();
        }


        // Each extra is cast to String, and a key that is missing yields null for its field rather
        // than an error.
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            getNickName = (String) extras.get("KirimNickName");
            getName = (String) extras.get("KirimName");
            getPassword = (String) extras.get("KirimPassword");
            getEmailDaftar = (String) extras.get("KirimEmailDaftar");
            getTelephoneNumber = (String) extras.get("KirimTelephoneNumber");
            getReferensi = (String) extras.get("KirimReferensi");
            getKeanggotaan = (String) extras.get("KirimKeanggotaan");
            getAgen1 = (String) extras.get("KirimAgen1");
            getAgen2 = (String) extras.get("KirimAgen2");

        } else {
            // Without extras there is nothing to register, so the user is sent to the login
            // screen.
            Toast.makeText(DaftarOTPActivity.this, "Gagal,. Ke Halaman PID Daftar", Toast.LENGTH_SHORT).show();
            startActivity(new Intent(DaftarOTPActivity.this, LoginActivity.class));
        }

        // The pattern gives day/month/year with a 24-hour clock, taken from the device's current
        // time and default zone.
        SimpleDateFormat df = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");
        today = df.format(new Date());

        etValidasiOTP=(EditText)findViewById(R.id.etValidasiOTP);
        etValidasiOTPSms=(EditText)findViewById(R.id.etValidasiOTPSms);

        tvPesan=(TextView)findViewById(R.id.tvPesan);
        tvKirimUlang=(TextView)findViewById(R.id.tvKirimUlang);
        tvHitung=(TextView)findViewById(R.id.tvHitung);
        tvPesanOTP=(TextView)findViewById(R.id.tvPesanOTP);

        // Both the email address and the phone number go into the instructions. If the extras were
        // absent, the word "null" appears in their place.
        tvPesanOTP.setText("- Kami telah mengirimkan Kode PID Email ke email "+getEmailDaftar+" ,Silahkan cek di inbox/spam email Anda\n\n" +
                "- Kami telah mengirimkan Kode OTP ke nomor telepon "+getTelephoneNumber+" ,Jika belum menerima Kode OTP, klik 'Kirim ulang Kode OTP'");


        // 300000 ms with ticks every 1000 ms gives five minutes. For example, a tick with 299000
        // ms left shows 299 seconds. While the timer ticks the resend link stays hidden, and
        // onFinish swaps the countdown label for the link.
        countDown = new CountDownTimer(300000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                tvHitung.setVisibility(View.VISIBLE);
                tvKirimUlang.setVisibility(View.GONE);
                tvHitung.setText("Tunggu sms Kode OTP : " + (millisUntilFinished/1000));
            }

            @Override
            public void onFinish() {
                tvHitung.setVisibility(View.GONE);
                tvKirimUlang.setVisibility(View.VISIBLE);

            }
        };
        // The countdown starts as soon as the screen is built, so a resend is possible only after
        // the first five minutes.
        countDown.start();

        tvKirimUlang.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // The dialog's child views are looked up only after show(), because an AlertDialog
                // built with setView has no content hierarchy before it is shown.
                final AlertDialog otpDialog = new AlertDialog.Builder(DaftarOTPActivity.this).setView(R.layout.dialog_otp).show();
                ImageButton btClose = (ImageButton) otpDialog.findViewById(R.id.bt_close);
                btClose.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        otpDialog.dismiss();
                    }
                });
                TextView tvPesanDialog = (TextView) otpDialog.findViewById(R.id.tvPesanDialog);
                tvPesanDialog.setText("Kami akan mengirimkan Kode OTP ke  "+getTelephoneNumber+".Gunakan untuk verifikasi");
                Button btnWhatsapp = (Button) otpDialog.findViewById(R.id.btnWhatsapp);
                Button btnSMS = (Button) otpDialog.findViewById(R.id.btnSMS);

                btnWhatsapp.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Request body for a resend over WhatsApp, identified by "via" = "wa".
                        // Prefixing with "" turns a null phone number or name into the text "null"
                        // rather than a null map value.
                        HashMap<String, String> params = new HashMap<>();
                        params.put("nohp", ""+getTelephoneNumber);
                        params.put("app", "SMART247");
                        params.put("jenis", "OTP");
                        params.put("isi", "");
                        params.put("user", ""+getName);
                        params.put("via", "wa");

                        // The task sends these params to the OTP endpoint, and processFinish
                        // receives the raw response text, which is logged and parsed as JSON with
                        // "status" and "message".
                        new PostResponseAsyncTask(DaftarOTPActivity.this, params, new AsyncResponse() {
                            @Override
                            public void processFinish(String s) {
                                Log.d(LOG, s);
                                try {
                                    JSONObject json = new JSONObject(s.toString());
                                    String status = json.getString("status");
                                    String message = json.getString("message");
                                    // The status is matched with contains, so any status text that
                                    // includes "true" counts as success. On success a fresh
                                    // five-minute timer replaces countDown and hides the resend
                                    // link again; on failure the server's message is shown.
                                    if (status.contains("true")) {
                                        countDown = new CountDownTimer(300000, 1000) {
                                            @Override
                                            public void onTick(long millisUntilFinished) {
                                                tvHitung.setVisibility(View.VISIBLE);
                                                tvKirimUlang.setVisibility(View.GONE);
                                                tvHitung.setText("Tunggu sms Kode OTP : " + (millisUntilFinished/1000));
                                            }

                                            @Override
                                            public void onFinish() {
                                                tvHitung.setVisibility(View.GONE);
                                                tvKirimUlang.setVisibility(View.VISIBLE);

                                            }
                                        }.start();

                                    }else{
                                        Toast.makeText(DaftarOTPActivity.this,""+message,Toast.LENGTH_LONG).show();
                                        otpDialog.dismiss();
                                    }



                                } catch (JSONException e) {
                                    // A reply that is not JSON, or that lacks either key, is only
                                    // printed, with no message to the user.
                                    e.printStackTrace();
                                }

                            }
                        }).execute("https://otp.villageapp.example/otp/api/regis");

                        // The dialog closes as soon as the request is started, without waiting for
                        // the reply.
                        otpDialog.dismiss();
                    }
                });

                btnSMS.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Same request as the WhatsApp button except that "via" is "sms", and it
                        // is handled the same way on reply.
                        HashMap<String, String> params = new HashMap<>();
                        params.put("nohp", ""+getTelephoneNumber);
                        params.put("app", "SMART247");
                        params.put("jenis", "OTP");
                        params.put("isi", "");
                        params.put("user", ""+getName);
                        params.put("via", "sms");
                        new PostResponseAsyncTask(DaftarOTPActivity.this, params, new AsyncResponse() {
                            @Override
                            public void processFinish(String s) {
                                Log.d(LOG, s);
                                try {
                                    JSONObject json = new JSONObject(s.toString());
                                    String status = json.getString("status");
                                    String message = json.getString("message");
                                    if (status.contains("true")) {
                                        countDown = new CountDownTimer(300000, 1000) {
                                            @Override
                                            public void onTick(long millisUntilFinished) {
                                                tvHitung.setVisibility(View.VISIBLE);
                                                tvKirimUlang.setVisibility(View.GONE);
                                                tvHitung.setText("Tunggu sms Kode OTP : " + (millisUntilFinished/1000));
                                            }

                                            @Override
                                            public void onFinish() {
                                                tvHitung.setVisibility(View.GONE);
                                                tvKirimUlang.setVisibility(View.VISIBLE);

                                            }
                                        }.start();

                                    }else{
                                        Toast.makeText(DaftarOTPActivity.this,""+message,Toast.LENGTH_LONG).show();
                                        otpDialog.dismiss();
                                    }



                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }

                            }
                        }).execute("https://otp.villageapp.example/otp/api/regis");

                        // As with WhatsApp, the dialog closes right after the SMS request starts.
                        otpDialog.dismiss();
                    }
                });
            }
        });

        btnOK = (Button) findViewById(R.id.btnOK);
        btnOK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The email code is checked before the SMS code. A failure returns early, so only
                // one field shows an error at a time.
                if (!validateOTP()) {
                    return;
                }
                if (!validateOTPSMS()) {
                    return;
                }

                // Both inputs passed their format checks; getData starts the chain of server
                // checks and the account creation.
                getData();




            }
        });

    }


    /**
     * Trimming before the space test means only inner spaces are rejected. For example, " 12 34 "
     * becomes "12 34" and fails, while "  1234 " becomes "1234" and passes. An empty or blank
     * entry fails the emptiness check.
     */
    private boolean validateOTP() {

        String a_otp = etValidasiOTP.getText().toString().trim();

        if (a_otp.contains(" ")) {
            etValidasiOTP.setError("Tidak ada spasi yang diizinkan");
            requestFocus(etValidasiOTP);
            return false;
        }
        if (a_otp.isEmpty()) {
            etValidasiOTP.setError("Kode PID Email Kosong");
            requestFocus(etValidasiOTP);
            return false;
        }

        return true;
    }


    /**
     * Applies the same trim, inner-space and empty rules as validateOTP to the SMS code field,
     * with its own empty-field message.
     */
    private boolean validateOTPSMS() {

        String a_otp = etValidasiOTPSms.getText().toString().trim();

        if (a_otp.contains(" ")) {
            etValidasiOTPSms.setError("Tidak ada spasi yang diizinkan");
            requestFocus(etValidasiOTPSms);
            return false;
        }
        if (a_otp.isEmpty()) {
            etValidasiOTPSms.setError("Kode OTP Kosong");
            requestFocus(etValidasiOTPSms);
            return false;
        }

        return true;
    }


    /**
     * Forces the soft keyboard to show only when the view actually accepted focus, so the user can
     * correct the field that failed.
     */
    private void requestFocus(View v) {
        if (v.requestFocus()) {
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    }

    /**
     * Shows a progress dialog that cannot be cancelled and is not indeterminate, then requests the
     * expected email code with a GET. Uri.encode percent-encodes the address, so "a+b@x" is sent
     * as "a%2Bb%40x". The request goes through the shared queue from AppSingleton, and Volley
     * delivers the listeners on the main thread.
     */
    private void getData() {
        loading = ProgressDialog.show(this, "Mohon tunggu", "...", false, false);
        String url = "https://api.villageapp.example/ic/smartvillage-android/smartdesa/insert_user_otp_tahap_2_email.php?email=" + Uri.encode(getEmailDaftar);
        StringRequest stringRequest = new StringRequest(url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                loading.dismiss();
                showJSON(response);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                loading.dismiss();
                // String.valueOf turns a missing error message into "null" for the toast rather
                // than passing null.
                Toast.makeText(DaftarOTPActivity.this, String.valueOf(error.getMessage()), Toast.LENGTH_LONG).show();
            }
        });


        AppSingleton.getInstance(getApplicationContext()).addToRequestQueue(stringRequest);

    }



    /**
     * Expects {"result":[{"otp":...}]} and reads only the first element. A missing key, an empty
     * array or invalid JSON ends here with a toast. Otherwise the code is compared, exactly and
     * case-sensitively, with the trimmed email-code field, and only a match goes on to the phone
     * OTP check.
     */
    private void showJSON(String response) {
        otp = "";
        try {
            JSONObject jsonObject = new JSONObject(response);
            JSONArray result = jsonObject.getJSONArray("result");
            JSONObject c = result.getJSONObject(0);
            otp = c.getString("otp");

        } catch (JSONException e) {
            e.printStackTrace();
            Toast.makeText(DaftarOTPActivity.this, "Yah, Sedang ada gangguan, Coba sesaat lagi", Toast.LENGTH_SHORT).show();
            return;
        }
        //Cek dulu OTP
        if (otp.equals(etValidasiOTP.getText().toString().trim())) {
        //OTP dari sms
        HashMap<String, String> params = new HashMap<>();
        // Phone OTP check: the phone number and the trimmed SMS code are sent to the check
        // endpoint, along with the same app code used for resends.
        params.put("nohp", ""+getTelephoneNumber);
        params.put("otp", ""+etValidasiOTPSms.getText().toString().trim());
        params.put("app", "SMART247");
        new PostResponseAsyncTask(DaftarOTPActivity.this, params, new AsyncResponse() {
            @Override
            public void processFinish(String s) {
                Log.d(LOG, s);
                try {
                    JSONObject json = new JSONObject(s.toString());
                    String otpStatus = json.getString("status");
                    String otpMessage = json.getString("message");
                    // The same contains("true") rule as the resend replies decides whether the
                    // phone OTP was accepted.
                    if (otpStatus.contains("true")) {
                        // Clears any mismatch message shown by an earlier attempt before the
                        // account is created.
                        tvPesan.setVisibility(View.GONE);
                        tvPesan.setText("");

                        // Account-creation payload. It combines the values from the extras with
                        // fixed values, and sends empty strings for profile fields this screen
                        // does not collect.
                        HashMap<String, String> params = new HashMap<>();
                        params.put("t_xtreferensi", getReferensi);
                        params.put("t_xtagen1", getAgen1);
                        params.put("t_xtagen2", getAgen2);
                        params.put("t_xtstatus_vanumber", "CU");
                        params.put("t_xtkeamanan_vanumber", "OTP");
                        params.put("t_xtcifa_paket", "");
                        params.put("t_xtgfasaudiarabia_paket", "");
                        params.put("t_xtnickname", getNickName);
                        params.put("t_xtname", getName);
                        params.put("t_xtemail", getEmailDaftar);
                        params.put("t_xttelephone_number", getTelephoneNumber);
                        params.put("t_xtjabatan", "smart247");
                        params.put("t_xtpekerjaan_jabatan", "");
                        params.put("t_xtpekerjaan", "");
                        params.put("t_xtidentity_card", "");
                        params.put("t_xtpassword", getPassword);
                        params.put("t_xtaddress_identity_card", "");
                        params.put("t_xtaddress_now", "");
                        params.put("t_xtagama", "");
                        params.put("t_xtgolongan_darah", "Tidak Tahu");
                        params.put("t_xtdate_of_birth", "");
                        params.put("t_xtmasuk_indonesia", "");
                        params.put("t_xtizin_tinggal", "");

                        new PostResponseAsyncTask(DaftarOTPActivity.this, params, new AsyncResponse() {
                            @Override
                            public void processFinish(String s) {

                                Log.d(LOG, "s :" + s);
                                try {
                                    JSONObject responseJson = new JSONObject(s);
                                    // A reply without a "response" object is ignored silently.
                                    // optString returns "" for a missing status or message, so
                                    // such a reply falls into the failure branch.
                                    if (responseJson.has("response")) {
                                        JSONObject jsonObject = responseJson.getJSONObject("response");
                                        status = jsonObject.optString("status", "");
                                        message = jsonObject.optString("message", "");
                                        Log.d(LOG, "message: " + message);
                                        tvPesan.setVisibility(View.INVISIBLE);
                                        // Status is compared as the text "200", not as a number.
                                        if (status.equals("200")) {

                                            // The three membership checks are independent ifs
                                            // against different constants, so at most one
                                            // access-rights request is sent. Each sends the email
                                            // address and the matching code. Its outcome is only
                                            // logged, with "success" found anywhere in the reply
                                            // counting as success.
                                            if (getKeanggotaan.equals("12")) {
                                                HashMap<String, String> params = new HashMap<>();
                                                params.put("txtEmailHakAkses", getEmailDaftar);
                                                params.put("txtAplikasi", "12");
                                                params.put("mobile", "android");
                                                new PostResponseAsyncTask(DaftarOTPActivity.this, params, new AsyncResponse() {
                                                    @Override
                                                    public void processFinish(String s) {
                                                        Log.d(LOG, s);
                                                        if (s.contains("success")) {
                                                            Log.d(LOG, "PASEBAYA AGUNG BERHASIL");

                                                        } else {
                                                            Log.d(LOG, "PASEBAYA AGUNG GAGAL");
                                                        }
                                                    }
                                                }).execute("https://api.villageapp.example/ic/smartvillage-android/smartdesa/insert_hakakses_v2.php");


                                            } else {
                                                Log.d(LOG, "HAK AKSES PASEBAYA AGUNG TIDAK");

                                            }
                                            // Same access-rights request as above, for membership
                                            // code "14".
                                            if (getKeanggotaan.equals("14")) {
                                                HashMap<String, String> params = new HashMap<>();
                                                params.put("txtEmailHakAkses", getEmailDaftar);
                                                params.put("txtAplikasi", "14");
                                                params.put("mobile", "android");
                                                new PostResponseAsyncTask(DaftarOTPActivity.this, params, new AsyncResponse() {
                                                    @Override
                                                    public void processFinish(String s) {
                                                        Log.d(LOG, s);
                                                        if (s.contains("success")) {
                                                            Log.d(LOG, "Tron BERHASIL");

                                                        } else {
                                                            Log.d(LOG, "Tron GAGAL");
                                                        }
                                                    }
                                                }).execute("https://api.villageapp.example/ic/smartvillage-android/smartdesa/insert_hakakses_v2.php");


                                            } else {
                                                Log.d(LOG, "HAK AKSES Tron TIDAK");

                                            }

                                            // Same access-rights request again, for membership
                                            // code "19".
                                            if (getKeanggotaan.equals("19")) {
                                                HashMap<String, String> params = new HashMap<>();
                                                params.put("txtEmailHakAkses", getEmailDaftar);
                                                params.put("txtAplikasi", "19");
                                                params.put("mobile", "android");
                                                new PostResponseAsyncTask(DaftarOTPActivity.this, params, new AsyncResponse() {
                                                    @Override
                                                    public void processFinish(String s) {
                                                        Log.d(LOG, s);
                                                        if (s.contains("success")) {
                                                            Log.d(LOG, "MANULIFE BERHASIL");

                                                        } else {
                                                            Log.d(LOG, "MANULIFE GAGAL");
                                                        }
                                                    }
                                                }).execute("https://api.villageapp.example/ic/smartvillage-android/smartdesa/insert_hakakses_v2.php");


                                            } else {
                                                Log.d(LOG, "HAK AKSES MANULIFE TIDAK");

                                            }

                                            // The success toast and the move to login happen right
                                            // after any access-rights request starts, without
                                            // waiting for its reply.
                                            Toast.makeText(DaftarOTPActivity.this, "Berhasil, Daftar Sm@rt247", Toast.LENGTH_SHORT).show();
                                            Intent intent = new Intent(DaftarOTPActivity.this, LoginActivity.class);
                                            startActivity(intent);
                                        } else {
                                            // A non-200 status shows the server's message, and the
                                            // user stays on this screen to retry.
                                            Toast.makeText(DaftarOTPActivity.this, "" + message, Toast.LENGTH_SHORT).show();
                                        }
                                    }

                                } catch (JSONException e){
                                    e.printStackTrace();
                                    // The account-creation reply could not be parsed, so a generic
                                    // retry message is shown instead.
                                    Toast.makeText(DaftarOTPActivity.this, "Yah, Sedang ada gangguan, Coba sesaat lagi", Toast.LENGTH_SHORT).show();
                                }
                            }
                        }).execute("https://cashless.villageapp.example/CV/api/CreateVa");

                    }else{
                        // The phone OTP was rejected; the server's message is shown inline so the
                        // user can correct the SMS code and press OK again.
                        tvPesan.setVisibility(View.VISIBLE);
                        tvPesan.setText(""+otpMessage);
                    }


                } catch (JSONException e) {
                    e.printStackTrace();
                    // The OTP-check reply was not valid JSON or lacked status or message, so a
                    // generic retry toast is shown.
                    Toast.makeText(DaftarOTPActivity.this, "Yah, Sedang ada gangguan, Coba sesaat lagi", Toast.LENGTH_SHORT).show();
                }

            }
        }).execute("https://otp.villageapp.example/otp/api/cekotp");
    }else {
            // The email code did not match, so no OTP check or account request is sent and the
            // reason appears inline.
            tvPesan.setVisibility(View.VISIBLE);
            tvPesan.setText("Kode PID Email TERBARU tidak cocok");
        }


    }

    /**
     * Back opens the first registration screen, then passes the event on to the default key
     * handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            startActivity(new Intent(DaftarOTPActivity.this, DaftarActivity.class));
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        // The null check allows for a destroy before any timer exists. Cancelling stops the latest
        // timer's callbacks from updating views after destruction.
        if (countDown != null) {
            countDown.cancel();
        }
        super.onDestroy();
    }

}
