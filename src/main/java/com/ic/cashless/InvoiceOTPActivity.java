/*
 * Runs the code-confirmation step of a cashless invoice payment: it asks for a one-time code,
 * checks it with a remote service, and only after a positive check sends the transfer and records
 * the invoice. onCreate reads the session profile and the payment details from the launching
 * Intent into fields, starts a five-minute countdown that hides the resend link, and wires the
 * resend dialog and the confirm button. The confirm button checks the input locally with
 * validateOTPSMS, posts the code, and on a true status calls getVA. getVA posts the transfer
 * through the shared Volley queue and, on response code 200, posts the invoice record before
 * opening Menu5cActivity. The get* fields filled in onCreate are read later by getVA and its
 * getParams, so they must be set before the confirm button is pressed.
 */
package com.ic.cashless;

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

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkError;
import com.android.volley.NoConnectionError;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.ic.genasync12.AsyncResponse;
import com.ic.genasync12.PostResponseAsyncTask;
import com.ic.smartdesa.AppSingleton;
import com.ic.smartdesa.ConnectivityHelper;
import com.ic.smartdesa.Menu4Activity;
import com.ic.smartdesa.Menu5cActivity;
import com.ic.smartdesa.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class InvoiceOTPActivity extends AppCompatActivity {

    /**
     * Log tag; every Log call in this activity except one inside getVA uses it.
     */
    final String LOG = InvoiceOTPActivity.class.getSimpleName();

    EditText etValidasiOTPSms;
    TextView tvPesan, tvPesanOTP, tvKirimUlang, tvHitung;
    /**
     * Payment details copied from the launching Intent's extras in onCreate. They stay null when
     * there are no extras. Most uses write "" + value, which turns a null into the text "null".
     */
    String getNamaKe, getVAKe, getVABnike, getKeterangan, getVADari, getVABniDari, getJumlah;
    String getNomorInvoice, getToken, getPPN, getPPN2, getSubtotal, getYangHarusDibayar;
    /**
     * nik, nama and email come from the session preferences and are sent to the OTP and invoice
     * services; responseCode holds the last value read from the transfer reply.
     */
    String getTelepon, today, nik, nama, email, responseCode;
    Button btnOK;
    private ProgressDialog loadingsms;
    /**
     * Shown while the transfer request from getVA is in flight, and dismissed by both its success
     * and error listeners.
     */
    private ProgressDialog loadingVA;
    /**
     * Tag passed with the transfer request when it is added to the shared request queue.
     */
    String otpsms, tag_json_obj = "json_obj_req";
    SharedPreferences pref;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_cashless_otp);
        // Locking to portrait keeps screen rotation from recreating the activity, which would
        // restart the countdown and reset the entered code.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setSupportActionBar(((Toolbar) findViewById(R.id.toolbar)));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // Offline check. The dialog cannot be cancelled, and its button relaunches this activity
        // with the same Intent, so the extras are carried over. onCreate still runs to the end
        // while the dialog is showing.
        if (!ConnectivityHelper.isConnectedToNetwork(InvoiceOTPActivity.this)) {
            AlertDialog.Builder builder = new AlertDialog.Builder(InvoiceOTPActivity.this);
            builder.setTitle("Informasi");
            builder.setMessage("Cek koneksi internet Anda dan Silahkan Coba Kembali !");
            builder.setPositiveButton("Coba Kembali", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    finish();
                    startActivity(getIntent());
                }
            });
            builder.setCancelable(false);
            builder.show();
        }
        // Builds a day/month/year timestamp with a 24-hour clock from the device's current time
        // and locale.
        SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");
        today = sdf.format(new Date());

        // Session values fall back to empty strings when a key is absent, so nik, nama and email
        // are never null.
        pref = getSharedPreferences(getString(R.string.session), MODE_PRIVATE);
        Log.d(LOG, pref.getString("nama", ""));
        nik = pref.getString("nik", "");
        email = pref.getString("email", "");


        nama = pref.getString("nama", "");


        Bundle extras = getIntent().getExtras();

        if (extras != null) {
            // Each cast needs the extra to be a String, or it throws ClassCastException. A missing
            // key gives null.
            getJumlah = (String) extras.get("KirimJumlah");
            getVADari = (String) extras.get("KirimVADari");
            getVABniDari = (String) extras.get("KirimVABniDari");
            getVAKe = (String) extras.get("KirimVAKe");
            getVABnike = (String) extras.get("KirimVABniKe");
            getNamaKe = (String) extras.get("KirimNamaKe");
            getKeterangan = (String) extras.get("KirimKeterangan");
            getToken = (String) extras.get("KirimToken");
            getNomorInvoice = (String) extras.get("KirimNomorInvoice");
            getPPN = (String) extras.get("PPN");
            getPPN2 = (String) extras.get("PPN2");
            getSubtotal = (String) extras.get("Subtotal");
            getYangHarusDibayar = (String) extras.get("YangHarusDibayar");
            getTelepon = (String) extras.get("KirimTelepon");

            Log.d(LOG, "getJumlah: " + getJumlah);
            Log.d(LOG, "getVABniDari: " + getVABniDari);
            Log.d(LOG, "getVABnike: " + getVABnike);
            Log.d(LOG, "getNamaKe: " + getNamaKe);
            Log.d(LOG, "getKeterangan: " + getKeterangan);
            Log.d(LOG, "getToken: " + getToken);
            Log.d(LOG, "getNomorInvoice: " + getNomorInvoice);
            Log.d(LOG, "getPPN: " + getPPN);
            Log.d(LOG, "getPPN2: " + getPPN2);


        } else {
            // Without extras, the activity opens Menu4Activity but is not finished here, so the
            // view setup below still runs with null payment fields.
            Toast.makeText(this, "Gagal,", Toast.LENGTH_SHORT).show();
            startActivity(new Intent(InvoiceOTPActivity.this, Menu4Activity.class));
        }


        etValidasiOTPSms = findViewById(R.id.etValidasiOTPSms);
        tvPesan = findViewById(R.id.tvPesan);
        tvKirimUlang = findViewById(R.id.tvKirimUlang);
        tvHitung = findViewById(R.id.tvHitung);
        tvPesanOTP = findViewById(R.id.tvPesanOTP);
        // Shows the phone number from the extras that the code was sent to, and points the user to
        // the resend link.
        tvPesanOTP.setText("- Kami telah mengirimkan Kode OTP ke nomor telepon " + getTelepon + ", Jika belum menerima Kode OTP, klik 'Kirim ulang Kode OTP'");

        // Five-minute countdown (300000 ms) ticking every 1000 ms. While it runs, the remaining
        // seconds show and the resend link is hidden. onFinish swaps them back so a new code can
        // be requested.
        CountDownTimer countDownTimer = new CountDownTimer(300000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                tvHitung.setVisibility(View.VISIBLE);
                tvKirimUlang.setVisibility(View.GONE);
                // Integer division floors the seconds: 4500 ms left shows 4, and 299000 ms shows
                // 299.
                tvHitung.setText("Tunggu pesan Kode OTP : " + millisUntilFinished / 1000);
            }

            public void onFinish() {
                tvHitung.setVisibility(View.GONE);
                tvKirimUlang.setVisibility(View.VISIBLE);
            }

        }.start();


        // The resend link opens a dialog that lets the user have the code delivered by WhatsApp or
        // by SMS.
        tvKirimUlang.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final AlertDialog dialog = new AlertDialog.Builder(InvoiceOTPActivity.this)
                        .setView(R.layout.dialog_otp)
                        .create();
                dialog.show();
                // dialog.findViewById is only called after show(), because the layout set with
                // setView(int) is inflated when the dialog is shown; called earlier, the views
                // would be null.
                ImageButton btn_close = (ImageButton) dialog.findViewById(R.id.bt_close);
                btn_close.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                TextView tvPesanDialog = (TextView) dialog.findViewById(R.id.tvPesanDialog);
                tvPesanDialog.setText("Kami akan mengirimkan Kode OTP ke  " + getTelepon + ".Gunakan untuk verifikasi");

                Button btnWhatsapp = (Button) dialog.findViewById(R.id.btnWhatsapp);
                Button btnSMS = (Button) dialog.findViewById(R.id.btnSMS);
                // WhatsApp resend. It posts the same request as the SMS button, with only "via"
                // set to "wa".
                btnWhatsapp.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Form fields for the OTP request: the target phone, an app identifier,
                        // the request kind, an empty body, the user's name and the delivery
                        // channel.
                        Map<String, String> rparams = new HashMap();
                        rparams.put("nohp", "" + getTelepon);
                        rparams.put("app", "SMART247");
                        rparams.put("jenis", "OTP");
                        rparams.put("isi", "");
                        rparams.put("user", "" + nama);
                        rparams.put("via", "wa");

                        //Running our PostReponseTask Class this will do the networking stuff
                        PostResponseAsyncTask upTask = new PostResponseAsyncTask(InvoiceOTPActivity.this, rparams,
                                new AsyncResponse() {
                                    @Override
                                    public void processFinish(String s) {
                                        Log.d(LOG, s);
                                        try {
                                            // The reply must be JSON with both "status" and
                                            // "message". If either is missing, a JSONException is
                                            // thrown, and the catch only prints the stack trace,
                                            // with no message to the user.
                                            JSONObject obj = new JSONObject(s.toString());
                                            String status = obj.getString("status");
                                            String message = obj.getString("message");
                                            // A substring test, so any status text containing
                                            // "true" counts as success.
                                            if (status.contains("true")) {
                                                // A successful resend starts a fresh five-minute
                                                // countdown, hiding the resend link again.
                                                CountDownTimer countDownTimer = new CountDownTimer(300000, 1000) {
                                                    @Override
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

                                            } else {
                                                // On a failed resend, the server's message is shown
                                                // as is.
                                                Toast.makeText(InvoiceOTPActivity.this, "" + message, Toast.LENGTH_LONG).show();
                                                dialog.dismiss();
                                            }

                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }

                                    }
                                });
                        upTask.execute(new String[]{"https://otp.provider.example/otp/api/regis"});
                        // The dialog closes as soon as the request starts, without waiting for the
                        // reply. The reply is handled afterwards by processFinish.
                        dialog.dismiss();
                    }
                });

                // SMS resend. It is the same as the WhatsApp handler except that "via" is "sms".
                btnSMS.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Map<String, String> rparams = new HashMap();
                        rparams.put("nohp", "" + getTelepon);
                        rparams.put("app", "SMART247");
                        rparams.put("jenis", "OTP");
                        rparams.put("isi", "");
                        rparams.put("user", "" + nama);
                        rparams.put("via", "sms");

                        //Running our PostReponseTask Class this will do the networking stuff
                        PostResponseAsyncTask upTask = new PostResponseAsyncTask(InvoiceOTPActivity.this, rparams,
                                new AsyncResponse() {
                                    @Override
                                    public void processFinish(String s) {
                                        Log.d(LOG, s);
                                        try {
                                            JSONObject obj = new JSONObject(s.toString());
                                            String status = obj.getString("status");
                                            String message = obj.getString("message");
                                            if (status.contains("true")) {
                                                CountDownTimer countDownTimer = new CountDownTimer(300000, 1000) {
                                                    @Override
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

                                            } else {
                                                Toast.makeText(InvoiceOTPActivity.this, "" + message, Toast.LENGTH_LONG).show();
                                                dialog.dismiss();
                                            }

                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }

                                    }
                                });
                        upTask.execute(new String[]{"https://otp.provider.example/otp/api/regis"});
                        dialog.dismiss();
                    }
                });
            }
        });


        btnOK = (Button) findViewById(R.id.btnOK);
        btnOK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Local check first, so an empty code or one with spaces never reaches the server.
                if (!validateOTPSMS()) {
                    return;
                }
                // Disabled until the check replies, so a second tap cannot send a second check or
                // start a second transfer. Each failure path below re-enables it.
                btnOK.setEnabled(false);

                //building params
                Map<String, String> rparams = new HashMap();
                rparams.put("nohp", "" + getTelepon);
                // The code is sent as typed, together with the phone number it was issued for.
                rparams.put("otp", "" + etValidasiOTPSms.getText().toString());
                rparams.put("app", "SMART247");

                //Running our PostReponseTask Class this will do the networking stuff
                PostResponseAsyncTask upTask = new PostResponseAsyncTask(InvoiceOTPActivity.this, rparams,
                        new AsyncResponse() {
                            @Override
                            public void processFinish(String s) {
                                Log.d(LOG, s);
                                try {
                                    JSONObject obj = new JSONObject(s.toString());
                                    String status = obj.getString("status");
                                    String message = obj.getString("message");
                                    // Same substring rule as the resend handlers. On success, the
                                    // button stays disabled and the transfer starts in getVA,
                                    // which re-enables the button when it finishes.
                                    if (status.contains("true")) {

                                        tvPesan.setVisibility(View.GONE);
                                        tvPesan.setText("");
                                        btnOK.setEnabled(false);
                                        getVA();


                                    } else {
                                        // Rejected code: the server's message is shown under the
                                        // field and the user may try again.
                                        tvPesan.setVisibility(View.VISIBLE);
                                        tvPesan.setText("" + message);
                                        btnOK.setEnabled(true);
                                    }

                                } catch (JSONException e) {
                                    // An unparseable reply or missing keys re-enable the button
                                    // with a generic retry message.
                                    e.printStackTrace();
                                    tvPesan.setVisibility(View.VISIBLE);
                                    tvPesan.setText("Gagal memeriksa Kode OTP, silahkan coba kembali");
                                    btnOK.setEnabled(true);
                                }

                            }
                        });
                upTask.execute(new String[]{"https://otp.provider.example/otp/api/cekotp"});
            }
        });


    }

    /**
     * Trims the input first, so only spaces inside the code are rejected. For example, "12 34"
     * fails with the no-spaces error, while "  " trims to "" and fails as empty. Any other
     * non-empty text passes, since no length or digit check is made.
     */
    private boolean validateOTPSMS() {
        String getotp = etValidasiOTPSms.getText().toString().trim();

        if (getotp.contains(" ")) {
            etValidasiOTPSms.setError("Tidak ada spasi yang diizinkan");
            return false;
        } else if (getotp.isEmpty()) {
            etValidasiOTPSms.setError("Kode OTP Kosong");
            return false;
        } else {
            return true;
        }
    }

    /**
     * Sends the transfer as a form POST whose fields come from getParams, behind a progress
     * dialog. On a reply of {"response":{"responseCode":"200"}} it posts the invoice record and
     * then moves to Menu5cActivity.
     */
    private void getVA() {
        // The final false makes the progress dialog non-cancelable, so it stays up until one of
        // the listeners dismisses it.
        loadingVA = ProgressDialog.show(InvoiceOTPActivity.this, "Tunggu", "...", false, false);
        final StringRequest getVA = new StringRequest(Request.Method.POST, "https://bank.provider.example/STBC/api/CtoC",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.e("Response VA: ", response.toString());

                        try {
                            JSONObject obj = new JSONObject(response);
                            // The transfer result is nested under "response". optString returns ""
                            // when responseCode is absent and converts a number to text, so both
                            // 200 and "200" match.
                            if (obj.has("response")) {
                                JSONObject jobj = obj.getJSONObject("response");
                                responseCode = jobj.optString("responseCode", "");
                                if (responseCode.equals("200")) {

                                    // Invoice record fields, built from the extras, the session
                                    // values and a fixed payment-method label. idupload is read
                                    // straight from the Intent rather than from a field.
                                    Map<String, String> params = new HashMap<>();
                                    params.put("txtNomorInvoice", "" + getNomorInvoice);
                                    params.put("txtIdupload", "" + getIntent().getStringExtra("idupload"));
                                    params.put("txtVaPenjual", "" + getVAKe);
                                    params.put("txtVaBniPenjual", "" + getVABnike);
                                    params.put("txtVaPembeli", getVADari);
                                    params.put("txtVaBniPembeli", getVABniDari);
                                    params.put("txtSistemPembayaran", "C@SHLESS");
                                    params.put("txtPPN", "" + getPPN);
                                    params.put("txtPPN2", "" + getPPN2);
                                    params.put("txtSubtotal", "" + getSubtotal);
                                    params.put("txtYangHarusDibayar", "" + getYangHarusDibayar);
                                    params.put("txtEmail", "" + email);
                                    params.put("txtNik", "" + nik);
                                    params.put("mobile", "android");

                                    //Running our PostReponseTask Class this will do the networking stuff
                                    PostResponseAsyncTask upTask = new PostResponseAsyncTask(InvoiceOTPActivity.this, params,
                                            new AsyncResponse() {
                                                @Override
                                                public void processFinish(String hasil) {
                                                    Log.d(LOG, hasil);
                                                    // The reply is plain text checked for the substring
                                                    // "success". Either way the user is taken to
                                                    // Menu5cActivity; only the toasts differ.
                                                    if (hasil.contains("success")) {
                                                        Toast.makeText(InvoiceOTPActivity.this, "Berhasil, Bayar Dengan C@shless", Toast.LENGTH_SHORT).show();
                                                        Intent intent = new Intent(InvoiceOTPActivity.this, Menu5cActivity.class);
                                                        startActivity(intent);
                                                    } else {
                                                        Toast.makeText(InvoiceOTPActivity.this, "Berhasil, Bayar Dengan C@shless", Toast.LENGTH_SHORT).show();
                                                        Toast.makeText(InvoiceOTPActivity.this, "Gagal !, Catat Log", Toast.LENGTH_SHORT).show();
                                                        Intent intent = new Intent(InvoiceOTPActivity.this, Menu5cActivity.class);
                                                        startActivity(intent);
                                                    }
                                                }
                                            });
                                    upTask.execute(new String[]{"https://app.provider.example/ic/smartvillage-android/smartdesa/insert_cashless_invoice.php"});


                                } else {
                                    // Any response code other than "200" skips recording the
                                    // invoice and goes to Menu5cActivity.
                                    Toast.makeText(getApplicationContext(),
                                            "Request timed out , Silahkan coba sesaat lagi ya !  ...", Toast.LENGTH_LONG).show();
                                    Intent intent = new Intent(InvoiceOTPActivity.this, Menu5cActivity.class);
                                    startActivity(intent);
                                }

                            } else {
                                // If the reply has no "response" object, the user stays on this
                                // screen and is asked to check the transaction status before
                                // retrying.
                                Toast.makeText(getApplicationContext(),
                                        "Respon pembayaran tidak valid, periksa status transaksi sebelum mencoba kembali", Toast.LENGTH_LONG).show();
                            }
                        } catch (JSONException e) {
                            // Malformed JSON gets the same message as a missing "response" object.
                            e.printStackTrace();
                            Toast.makeText(getApplicationContext(),
                                    "Respon pembayaran tidak valid, periksa status transaksi sebelum mencoba kembali", Toast.LENGTH_LONG).show();
                        }
                        // Reached on every success-listener path, including after a navigation has
                        // been started above.
                        loadingVA.dismiss();
                        btnOK.setEnabled(true);
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // The error listener dismisses the progress dialog and re-enables the
                        // button first, so the screen is usable whatever the error kind.
                        Log.e(LOG, "Login Error: " + error.getMessage());
                        loadingVA.dismiss();
                        btnOK.setEnabled(true);
                        // On a timeout or with no connection, a non-cancelable dialog offers to
                        // relaunch the activity with its original Intent. Each other error type
                        // gets its own toast.
                        if (error instanceof TimeoutError || error instanceof NoConnectionError) {
                            Toast.makeText(getApplicationContext(),
                                    "This indicates that the request has either time out or there is no connection", Toast.LENGTH_LONG).show();
                            AlertDialog.Builder builder = new AlertDialog.Builder(InvoiceOTPActivity.this);
                            builder.setTitle("Alert");
                            builder.setMessage("This indicates that the request has either time out or there is no connection");
                            builder.setPositiveButton("Try Again", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    finish();
                                    startActivity(getIntent());
                                }
                            });
                            builder.setCancelable(false);
                            builder.show();
                        } else if (error instanceof AuthFailureError) {
                            Toast.makeText(getApplicationContext(),
                                    "Error indicating that there was an Authentication Failure while performing the request", Toast.LENGTH_LONG).show();
                        } else if (error instanceof ServerError) {
                            Toast.makeText(getApplicationContext(),
                                    "Indicates that the server responded with a error response", Toast.LENGTH_LONG).show();
                        } else if (error instanceof NetworkError) {
                            Toast.makeText(getApplicationContext(),
                                    "Indicates that there was network error while performing the request", Toast.LENGTH_LONG).show();
                        } else if (error instanceof ParseError) {
                            Toast.makeText(getApplicationContext(),
                                    "Indicates that the server response could not be parsed", Toast.LENGTH_LONG).show();
                        }

                        // Runs for every error type, including after the retry dialog has been
                        // shown.
                        Intent intent = new Intent(InvoiceOTPActivity.this, Menu5cActivity.class);
                        startActivity(intent);
                    }
                }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();

                params.put("payment_amount", "" + getJumlah);
                params.put("virtual_account", "" + getVABnike);
                params.put("description", "" + getKeterangan);
                params.put("vapermata", "" + getVABniDari);
                params.put("token", "" + getToken);


                return params;
            }
        };

        // Allows a 60-second socket timeout with zero retries, so Volley never resends a transfer
        // that timed out.
        getVA.setRetryPolicy(new DefaultRetryPolicy(
                60000,
                0,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        // Queued on the application-wide queue from AppSingleton, using the application context so
        // the queue is not tied to this activity.
        AppSingleton.getInstance(getApplicationContext()).addToRequestQueue(getVA, tag_json_obj);

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Back opens Menu5cActivity. Returning true consumes the key, so the default back handling
        // does not run.
        if ((keyCode == KeyEvent.KEYCODE_BACK)) {
            startActivity(new Intent(InvoiceOTPActivity.this, Menu5cActivity.class));
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

}
