/*
 * Finishes a registration by checking two codes the user types in: a PID sent by email and an OTP
 * sent to the phone. onCreate reads the registration values from the intent extras into fields
 * that every later request uses. A dialog lets the user ask for the phone OTP by WhatsApp or SMS,
 * after which a 300-second timer hides the request link. Pressing OK checks both fields, then
 * fetches the email PID and compares it on the device, and asks the OTP server to verify the phone
 * code. If both pass, it updates the account, runs two access checks that insert when missing,
 * saves the login and opens LoginActivity.
 */
package com.ic.smartdesa;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.net.Uri;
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

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.android.material.textfield.TextInputLayout;
import com.ic.genasync12.AsyncResponse;
import com.ic.genasync12.PostResponseAsyncTask;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DaftarSekolahOTPActivity extends AppCompatActivity {

    /**
     * Log tag; every server response body is logged under it before it is parsed.
     */
    final String LOG = DaftarSekolahOTPActivity.class.getSimpleName();

    EditText etValidasiOTP, etValidasiOTPSms;
    TextInputLayout input_layout_validasi_otp, input_layout_validasi_otp_sms;
    TextView tvPesan, tvPesanOTP, tvOTPSms, tvRequestOTPSms;
    String otp, otpsms;

    SharedPreferences pref;
    SharedPreferences.Editor editor;

    Button btnOK;
    /**
     * Holds the most recently started resend timer so onDestroy can cancel it; each successful OTP
     * request replaces the reference.
     */
    CountDownTimer countDown;

    private ProgressDialog loading, loadingsms;

    /**
     * Filled from the launching intent's extras and read by every request map below; they stay
     * null when the intent carries no extras.
     */
    String getNickName, getName, getPassword, getEmailDaftar, getVanumber, getTelephoneNumber, getVanumberKoperasi;
    String getImei1, getImei2;
    private ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_daftar_sekolah_otp);
        // Locking to portrait stops rotation from recreating the activity, which would otherwise
        // rebuild the screen and drop a running timer.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        // The toolbar up arrow only starts LoginActivity; this activity is not finished here.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(DaftarSekolahOTPActivity.this, LoginActivity.class);
                startActivity(intent);
            }
        });

        // The dialog only warns, and onCreate goes on setting up the screen. Its button finishes
        // this activity and starts it again with the same intent, so the extras survive the retry.
        if (!ConnectivityHelper.isConnectedToNetwork(this)) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle("Informasi");
            builder.setMessage("Cek koneksi internet Anda dan Silahkan Coba Kembali !");
            builder.setPositiveButton("Coba Kembali", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    DaftarSekolahOTPActivity.this.finish();
                    startActivity(getIntent());
                }
            });
            builder.setCancelable(false);
            builder.show();
        }

        // Each value is read by key and cast to String, so a non-String value under one of these
        // keys would throw ClassCastException.
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            getNickName = (String) extras.get("KirimNickName");
            getName = (String) extras.get("KirimName");
            getPassword = (String) extras.get("KirimPassword");
            getEmailDaftar = (String) extras.get("KirimEmailDaftar");
            getTelephoneNumber = (String) extras.get("KirimTelephoneNumber");
            getImei1 = (String) extras.get("KirimImei1");
            getImei2 = (String) extras.get("KirimImei2");
            getVanumber = (String) extras.get("KirimVanumber");
            getVanumberKoperasi = (String) extras.get("KirimVanumberKoperasi");
        } else {
            // LoginActivity is started, but onCreate still continues below with every registration
            // field left null.
            Toast.makeText(DaftarSekolahOTPActivity.this, "Gagal,...", Toast.LENGTH_SHORT).show();
            Intent mIntent = new Intent(this, LoginActivity.class);
            startActivity(mIntent);
        }

        // Session preferences; the editor is only committed in showJSON, after the account update
        // succeeds.
        pref = getSharedPreferences(getString(R.string.session), Context.MODE_PRIVATE);
        editor = pref.edit();

        input_layout_validasi_otp = (TextInputLayout) findViewById(R.id.input_layout_validasi_otp);
        input_layout_validasi_otp_sms = (TextInputLayout) findViewById(R.id.input_layout_validasi_otp_sms);

        etValidasiOTP = (EditText) findViewById(R.id.etValidasiOTP);
        etValidasiOTPSms = (EditText) findViewById(R.id.etValidasiOTPSms);

        tvPesan = (TextView) findViewById(R.id.tvPesan);

        tvPesanOTP = (TextView) findViewById(R.id.tvPesanOTP);
        // String concatenation shows "null" here when the email or phone extra is missing.
        tvPesanOTP.setText("- Lihat Kode PID di email " + getEmailDaftar + " ,silahkan cek inbox/spam email Anda\n\n- Lihat Kode OTP di nomor telepon " + getTelephoneNumber + "\n Jika belum menerima Kode OTP, klik menu 'Request OTP SMS'");

        tvOTPSms = (TextView) findViewById(R.id.tvOTPSms);
        tvRequestOTPSms = (TextView) findViewById(R.id.tvRequestOTPSms);

        tvRequestOTPSms.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog's views exist only once show() has inflated dialog_otp, so the
                // findViewById calls below must come after show().
                AlertDialog alertDialog = new AlertDialog.Builder(DaftarSekolahOTPActivity.this)
                        .setView(R.layout.dialog_otp)
                        .create();
                alertDialog.show();

                ImageButton imageButtonClose = (ImageButton) alertDialog.findViewById(R.id.bt_close);
                imageButtonClose.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        alertDialog.dismiss();
                    }
                });
                TextView tvPesanDialog = (TextView) alertDialog.findViewById(R.id.tvPesanDialog);

                tvPesanDialog.setText("Kami akan mengirimkan Kode OTP ke  " + getTelephoneNumber + ".Gunakan untuk verifikasi");

                Button btnWhatsapp = (Button) alertDialog.findViewById(R.id.btnWhatsapp);
                Button btnSMS = (Button) alertDialog.findViewById(R.id.btnSMS);

                btnWhatsapp.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Both channel buttons send the same form fields and differ only in via
                        // ("wa" here, "sms" below); isi is always sent empty. Prefixing with ""
                        // turns a null phone or name into the text "null".
                        HashMap<String, String> otpParams = new HashMap<>();
                        otpParams.put("nohp", "" + getTelephoneNumber);
                        otpParams.put("app", "SMART247");
                        otpParams.put("jenis", "OTP");
                        otpParams.put("isi", "");
                        otpParams.put("user", "" + getName);
                        otpParams.put("via", "wa");

                        // processFinish gets the raw reply text; a reply that is not JSON or lacks
                        // status or message throws JSONException, which is only printed.
                        PostResponseAsyncTask task = new PostResponseAsyncTask(DaftarSekolahOTPActivity.this, otpParams, new AsyncResponse() {
                            @Override
                            public void processFinish(String s) {
                                Log.d(LOG, s);
                                try {
                                    JSONObject obj = new JSONObject(s.toString());
                                    String status = obj.getString("status");
                                    String message = obj.getString("message");

                                    // Status is matched as a substring, so any value containing
                                    // "true" counts as success.
                                    if (status.contains("true")) {
                                        // Runs 300000 ms with a tick every 1000 ms. Each tick
                                        // hides the request link and shows the seconds left.
                                        // Integer division means 254999 ms left shows 254.
                                        // onFinish brings the link back.
                                        countDown = new CountDownTimer(300000, 1000) {
                                            public void onTick(long millisUntilFinished) {
                                                tvOTPSms.setVisibility(View.VISIBLE);
                                                tvRequestOTPSms.setVisibility(View.GONE);
                                                tvOTPSms.setText("Request OTP SMS: " + millisUntilFinished / 1000);
                                            }
                                            public void onFinish() {
                                                tvOTPSms.setVisibility(View.GONE);
                                                tvRequestOTPSms.setVisibility(View.VISIBLE);
                                            }
                                        }.start();
                                    } else {
                                        // On failure the server message is shown. The dialog has
                                        // already been dismissed right after the request was sent.
                                        Toast.makeText(DaftarSekolahOTPActivity.this, "" + message, Toast.LENGTH_LONG).show();
                                        alertDialog.dismiss();
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                        task.execute("https://otp.smartdesa.example/otp/api/regis");
                        // Dismissed right after sending, without waiting for the reply; the
                        // callback above still runs because it only uses the activity and its
                        // fields.
                        alertDialog.dismiss();
                    }
                });

                // Same flow as the WhatsApp handler, with via set to "sms"; it posts to the same
                // endpoint and starts the same kind of timer.
                btnSMS.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        HashMap<String, String> otpParams = new HashMap<>();
                        otpParams.put("nohp", "" + getTelephoneNumber);
                        otpParams.put("app", "SMART247");
                        otpParams.put("jenis", "OTP");
                        otpParams.put("isi", "");
                        otpParams.put("user", "" + getName);
                        otpParams.put("via", "sms");

                        PostResponseAsyncTask task = new PostResponseAsyncTask(DaftarSekolahOTPActivity.this, otpParams, new AsyncResponse() {
                            @Override
                            public void processFinish(String s) {
                                Log.d(LOG, s);
                                try {
                                    JSONObject obj = new JSONObject(s.toString());
                                    String status = obj.getString("status");
                                    String message = obj.getString("message");

                                    if (status.contains("true")) {
                                        // Same 300-second countdown as in the WhatsApp branch,
                                        // replacing the countDown reference.
                                        countDown = new CountDownTimer(300000, 1000) {
                                            public void onTick(long millisUntilFinished) {
                                                tvOTPSms.setVisibility(View.VISIBLE);
                                                tvRequestOTPSms.setVisibility(View.GONE);
                                                tvOTPSms.setText("Request OTP SMS: " + millisUntilFinished / 1000);
                                            }
                                            public void onFinish() {
                                                tvOTPSms.setVisibility(View.GONE);
                                                tvRequestOTPSms.setVisibility(View.VISIBLE);
                                            }
                                        }.start();
                                    } else {
                                        Toast.makeText(DaftarSekolahOTPActivity.this, "" + message, Toast.LENGTH_LONG).show();
                                        alertDialog.dismiss();
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                        task.execute("https://otp.smartdesa.example/otp/api/regis");

                        alertDialog.dismiss();
                    }
                });
            }
        });

        btnOK = (Button) findViewById(R.id.btnOK);
        // The checks run in order, so an empty or spaced PID returns before the OTP field is
        // checked and only one error shows per tap. The network flow in getData starts only when
        // both fields pass.
        btnOK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!validateOTP()) {
                    return;
                }
                if (!validateOTPSMS()) {
                    return;
                }

                getData();
            }
        });
    }

    /**
     * The text is trimmed first, so only inner spaces fail. For example " 1234 " passes as "1234",
     * while "12 34" is rejected. An empty result after trimming is rejected too. On success the
     * error is disabled, which also clears the layout's error area.
     */
    private boolean validateOTP() {
        String getetValidasiOTP = etValidasiOTP.getText().toString().trim();

        if (getetValidasiOTP.contains(" ")) {
            input_layout_validasi_otp.setError("Tidak ada spasi yang diizinkan");
            return false;
        } else if (getetValidasiOTP.isEmpty()) {
            input_layout_validasi_otp.setError("Kode PID Email Kosong");
            return false;
        } else {
            input_layout_validasi_otp.setErrorEnabled(false);
        }
        return true;
    }

    /**
     * Same rules as validateOTP, applied to the phone OTP field with its own messages.
     */
    private boolean validateOTPSMS() {
        String getetValidasiOTPSMS = etValidasiOTPSms.getText().toString().trim();

        if (getetValidasiOTPSMS.contains(" ")) {
            input_layout_validasi_otp_sms.setError("Tidak ada spasi yang diizinkan");
            return false;
        } else if (getetValidasiOTPSMS.isEmpty()) {
            input_layout_validasi_otp_sms.setError("Kode OTP Kosong");
            return false;
        } else {
            input_layout_validasi_otp_sms.setErrorEnabled(false);
        }
        return true;
    }

    /**
     * Sends a GET request with the email URL-encoded into the query; String.valueOf turns a null
     * email into "null". Both listeners close the progress dialog, which can't be cancelled, and
     * the success listener passes the body to showJSON for the comparison.
     */
    private void getData() {
        loading = ProgressDialog.show(DaftarSekolahOTPActivity.this, "Mohon tunggu", "...", false, false);
        String url = "https://smartdesa.example/ic/smartvillage-android/smartdesa/insert_user_otp_tahap_2_email.php?email=" + Uri.encode(String.valueOf(getEmailDaftar));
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
                // A VolleyError can carry a null message; String.valueOf shows it as "null" rather
                // than passing null to the toast.
                Toast.makeText(DaftarSekolahOTPActivity.this, String.valueOf(error.getMessage()), Toast.LENGTH_LONG).show();
            }
        });

        AppSingleton.getInstance(getApplicationContext()).addToRequestQueue(stringRequest);
    }

    /**
     * Expects {"result":[{"otp":...}]} and reads only the first element. A body that is not JSON,
     * a missing key or an empty array throws JSONException, which shows a toast and returns before
     * any comparison.
     */
    private void showJSON(String response) {
        // Reset first so a code from an earlier attempt never survives a failed parse.
        otp = "";
        try {
            JSONObject jsonObject = new JSONObject(response);
            JSONArray result = jsonObject.getJSONArray("result");

            JSONObject dataOtp = result.getJSONObject(0);

            otp = dataOtp.getString("otp");

        } catch (JSONException e) {
            e.printStackTrace();
            Toast.makeText(DaftarSekolahOTPActivity.this, "Gagal memuat data, silahkan coba kembali", Toast.LENGTH_LONG).show();
            return;
        }

        // Exact, case-sensitive comparison with the trimmed PID field; on a mismatch the OTP
        // server is never contacted.
        if (otp.equals(etValidasiOTP.getText().toString().trim())) {

            /** jika Validasi otp email benar, cek otp sms */
            HashMap<String, String> cek = new HashMap<>();
            // The phone OTP check sends the phone number, the trimmed OTP field and the app name.
            cek.put("nohp", "" + getTelephoneNumber);
            cek.put("otp", "" + etValidasiOTPSms.getText().toString().trim());
            cek.put("app", "SMART247");

            // The server decides whether the phone OTP is valid; its status is again matched as a
            // substring containing "true".
            PostResponseAsyncTask post = new PostResponseAsyncTask(DaftarSekolahOTPActivity.this, cek, new AsyncResponse() {
                @Override
                public void processFinish(String s) {
                    Log.d(LOG, s);
                    try {
                        JSONObject obj = new JSONObject(s.toString());
                        String status = obj.getString("status");
                        String message = obj.getString("message");

                        if (status.contains("true")) {
                            /**
                             * if otp sms correct
                             */
                            tvPesan.setVisibility(View.GONE);
                            tvPesan.setText("");
                            // Disabled so a second tap can't start another update while the chain
                            // below runs; only a rejected OTP re-enables it.
                            btnOK.setEnabled(false);

                            // Account update form; getVanumber is sent as txtIdentityCard and
                            // mobile is fixed to "android".
                            HashMap<String, String> upotpsms = new HashMap<>();
                            upotpsms.put("txtNickName", getNickName);
                            upotpsms.put("txtIdentityCard", getVanumber);
                            upotpsms.put("txtPassword", getPassword);
                            upotpsms.put("txtEmailDaftar", getEmailDaftar);
                            upotpsms.put("txtTelephoneNumber", getTelephoneNumber);
                            upotpsms.put("mobile", "android");

                            PostResponseAsyncTask upotp_sms = new PostResponseAsyncTask(DaftarSekolahOTPActivity.this, upotpsms, new AsyncResponse() {
                                @Override
                                public void processFinish(String s) {
                                    Log.d(LOG, s);
                                    // Success here means the raw reply contains "success"
                                    // anywhere; the body is not parsed as JSON.
                                    if (s.contains("success")) {

                                        // Two independent check-then-insert chains follow, one for
                                        // txtAplikasi "1" and one for "8". Each posts the email to
                                        // the check endpoint. When the reply lacks "success", it
                                        // posts the same email and value plus mobile to the insert
                                        // endpoint. Their outcomes are only logged.
                                        HashMap<String, String> cashless = new HashMap<>();
                                        cashless.put("txtEmailHakAkses", getEmailDaftar);
                                        cashless.put("txtAplikasi", "1");

                                        PostResponseAsyncTask cashlessCheck = new PostResponseAsyncTask(DaftarSekolahOTPActivity.this, cashless, new AsyncResponse() {
                                            @Override
                                            public void processFinish(String s) {
                                                Log.d(LOG, s);
                                                if (s.contains("success")) {
                                                    /** Cashless Ada */
                                                    Log.d(LOG, "Cashless Ada");
                                                } else {
                                                    /** Cashless INSERT*/
                                                    HashMap<String, String> cashless = new HashMap<>();
                                                    cashless.put("txtEmailHakAkses", getEmailDaftar);
                                                    cashless.put("txtAplikasi", "1");
                                                    cashless.put("mobile", "android");

                                                    PostResponseAsyncTask cashlessInsert = new PostResponseAsyncTask(DaftarSekolahOTPActivity.this, cashless, new AsyncResponse() {
                                                        @Override
                                                        public void processFinish(String s) {
                                                            Log.d(LOG, s);
                                                            if (s.contains("success")) {
                                                                Log.d(LOG, "Cashless BERHASIL");
                                                            } else {
                                                                Log.d(LOG, "Cashless GAGAL");
                                                            }
                                                        }
                                                    });
                                                    cashlessInsert.execute("https://smartdesa.example/ic/smartvillage-android/smartdesa/insert_hakakses.php");
                                                }
                                            }
                                        });
                                        // Sent without waiting; the second chain below starts at
                                        // once, so the two run side by side.
                                        cashlessCheck.execute("https://smartdesa.example/ic/smartvillage-android/smartdesa/cekhakakses.php");

                                        HashMap<String, String> aktivasi = new HashMap<>();
                                        aktivasi.put("txtEmailHakAkses", getEmailDaftar);
                                        aktivasi.put("txtAplikasi", "8");

                                        PostResponseAsyncTask sekolahCheck = new PostResponseAsyncTask(DaftarSekolahOTPActivity.this, aktivasi, new AsyncResponse() {
                                            @Override
                                            public void processFinish(String s) {
                                                Log.d(LOG, s);
                                                if (s.contains("success")) {
                                                    /** Sekolah Ada */
                                                    Log.d(LOG, "Sekolah Ada");
                                                } else {
                                                    /** Sekolah INSERT*/
                                                    HashMap<String, String> sekolah = new HashMap<>();
                                                    sekolah.put("txtEmailHakAkses", getEmailDaftar);
                                                    sekolah.put("txtAplikasi", "8");
                                                    sekolah.put("mobile", "android");

                                                    PostResponseAsyncTask sekolahInsert = new PostResponseAsyncTask(DaftarSekolahOTPActivity.this, sekolah, new AsyncResponse() {
                                                        @Override
                                                        public void processFinish(String s) {
                                                            Log.d(LOG, s);
                                                            if (s.contains("success")) {
                                                                Log.d(LOG, "Cashless BERHASIL");
                                                            } else {
                                                                Log.d(LOG, "Cashless GAGAL");
                                                            }
                                                        }
                                                    });
                                                    sekolahInsert.execute("https://smartdesa.example/ic/smartvillage-android/smartdesa/insert_hakakses.php");
                                                }
                                            }
                                        });
                                        // Both chains are only started here; their replies may
                                        // arrive after LoginActivity is already showing.
                                        sekolahCheck.execute("https://smartdesa.example/ic/smartvillage-android/smartdesa/cekhakakses.php");

                                        // The login is saved and LoginActivity started right after
                                        // the two checks are sent, without waiting for their
                                        // replies; apply writes the preferences asynchronously.
                                        editor.putString("email", getEmailDaftar);
                                        editor.putString("password", getPassword);
                                        editor.apply();
                                        Intent intent = new Intent(DaftarSekolahOTPActivity.this, LoginActivity.class);
                                        startActivity(intent);
                                    } else {
                                        // Any reply without "success" only shows this toast; the
                                        // user stays on this screen.
                                        Toast.makeText(DaftarSekolahOTPActivity.this, "Gagal, Daftar !.", Toast.LENGTH_SHORT).show();
                                    }
                                }
                            });
                            upotp_sms.execute("https://smartdesa.example/ic/smartvillage-android/smartdesa/update_user_sekolah_v2.php");
                        } else {
                            // OTP rejected: the server's message is shown and OK is re-enabled for
                            // another try.
                            tvPesan.setVisibility(View.VISIBLE);
                            tvPesan.setText(""+message);
                            btnOK.setEnabled(true);
                        }
                    } catch (JSONException e) {
                        // A malformed OTP reply leaves btnOK in whatever state it was in and only
                        // shows a retry toast.
                        e.printStackTrace();
                        Toast.makeText(DaftarSekolahOTPActivity.this, "Gagal memuat data, silahkan coba kembali", Toast.LENGTH_LONG).show();
                    }
                }
            });
            post.execute("https://otp.smartdesa.example/otp/api/cekotp");

        } else {
            // Shown when the typed PID differs from the fetched code.
            tvPesan.setVisibility(View.VISIBLE);
            tvPesan.setText("Kode PID Email Terbaru tidak cocok");
        }
    }

    /** Tombol back membuka halaman login */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // LoginActivity is started first, then the key event goes on to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Intent intent = new Intent(this, LoginActivity.class);
            startActivity(intent);
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        // Cancels the latest timer so its ticks stop updating views after the activity is gone.
        if (countDown != null) {
            countDown.cancel();
        }
        super.onDestroy();
    }
}
