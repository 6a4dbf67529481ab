/*
 * Verifies a one-time code sent to the user's phone, then runs a chained cashless-to-bank
 * transfer: a balance lookup, an inquiry POST and a payment POST, each started from the previous
 * step's success callback. onCreate reads the session preferences and intent extras into fields,
 * starts a five-minute countdown and wires the resend link and the OK button. OK posts the typed
 * code to the check endpoint; on success getData2 fetches the balance, showJSON2 checks it and
 * creates token, getVAInquiry posts the inquiry and getVA posts the payment when the inquiry
 * returns "0001". btnOK stays disabled while the chain runs, and reply-level failures re-enable
 * it.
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
import com.android.volley.RequestQueue;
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
import com.ic.smartdesa.R;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Keeps the whole flow's state in instance fields: values from the extras and session are read
 * once in onCreate and later concatenated into request parameters, while token, responseCode and
 * customerReference are written by one step and read by the next.
 */
public class BankOtpActivity extends AppCompatActivity {

    /**
     * Log tag taken from the simple class name.
     */
    final String LOG = BankOtpActivity.class.getSimpleName();
    /**
     * Volley tag used both for the balance GET and for the two bank POSTs when they are added to
     * the shared AppSingleton queue.
     */
    String tag_json_obj = "json_obj_req";
    /**
     * Transfer details: the get-prefixed values come from the launching intent's extras, email and
     * vabni from the session preferences.
     */
    String email, getNama, getRek, getVAP, getVABNI, getJumlah, getKeterangan, vabni;
    String nama;
    SharedPreferences pref;
    /**
     * Bank reference from the payment reply, reused in the log record and in the summary message.
     */
    String customerReference;
    /**
     * Last bank reply code, written first by the inquiry and then by the payment response; only
     * "0001" lets either step take its success branch.
     */
    String responseCode;
    String getKode;
    String getNamaBank;
    String getTelephoneNumber;

    /**
     * Modal, non-cancellable progress dialogs, one per network step: payment, balance lookup and
     * inquiry.
     */
    private ProgressDialog loadingVA, loading2, loadingVAInquiry;
    /**
     * Balance text from the lookup reply; saldoVA is reset to "" before each parse and then copied
     * into hasil_saldo.
     */
    String hasil_saldo,saldoVA;
    /**
     * Balance left after subtracting h_paketcek, compared against the transfer amount.
     */
    Double saldoVA2;
    /**
     * Amount held back from the balance before the sufficiency check; it is parsed as a double
     * where it is used.
     */
    String h_paketcek="100000";
    /**
     * Generated in showJSON2 only after the balance check passes; it is sent as "token" in the
     * inquiry and as "kamu" in the payment, so both requests carry the same value.
     */
    String token="";

    EditText etValidasiOTPSms;
    Button btnOK;
    TextView tvPesan,tvKirimUlang, tvHitung, tvPesanOTP;
    /**
     * Countdown that controls when the resend link is shown; a new timer replaces it after each
     * accepted resend, and the current one is cancelled in onDestroy.
     */
    CountDownTimer otpTimer;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bank_otp);
        // Portrait is locked, so rotating the device does not recreate the activity while a
        // request is in flight.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);



        // When offline at start, a non-cancellable dialog offers only a retry, which finishes and
        // relaunches this activity with the same intent so the extras are kept. The rest of
        // onCreate still runs behind the dialog.
        if(!ConnectivityHelper.isConnectedToNetwork(this)){
            AlertDialog.Builder builder = new AlertDialog.Builder(BankOtpActivity.this);
            builder.setTitle("Informasi");
            builder.setMessage("Cek koneksi internet Anda dan Silahkan Coba Kembali !");
            builder.setPositiveButton("Coba Kembali", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    finish();
                    startActivity(getIntent());
                }
            });
            builder.setCancelable(false);
            builder.show();
        }

        // Session values come from the private preferences file named by R.string.session; a
        // missing key falls back to an empty string.
        pref    = getSharedPreferences(getString(R.string.session), MODE_PRIVATE);
        Log.d(LOG, pref.getString("email", ""));
        Log.d(LOG, pref.getString("nama", ""));
        email   = pref.getString("email", "");
        nama    = pref.getString("nama", "");
        vabni   = pref.getString(("vabni"), "");

        Bundle extras = getIntent().getExtras();

        // Without extras, Menu4Activity is launched, but this activity is not finished and setup
        // continues with the transfer fields left null.
        if (extras != null) {

            // Each extra is cast to String, so a value of another type throws ClassCastException
            // here; an absent key simply yields null.
            getTelephoneNumber = (String) extras.get("KirimTelephoneNumber");

            getJumlah = (String) extras.get("KirimJumlah");
            getVAP = (String) extras.get("KirimVA");
            getVABNI = (String) extras.get("KirimVABNI");
            getRek = (String) extras.get("KirimRek");
            getNama = (String) extras.get("KirimNama");

            getKode = (String) extras.get("KirimKode");

            getNamaBank = (String) extras.get("KirimNamaBank");

            getKeterangan = (String) extras.get("KirimKeterangan");

        } else {
            Intent gomenu = new Intent(BankOtpActivity.this, Menu4Activity.class);
            startActivity(gomenu);
        }

        etValidasiOTPSms = findViewById(R.id.etValidasiOTPSms);
        tvPesan = findViewById(R.id.tvPesan);
        tvKirimUlang=findViewById(R.id.tvKirimUlang);
        tvHitung=findViewById(R.id.tvHitung);
        tvPesanOTP=findViewById(R.id.tvPesanOTP);



        // Tells the user which number the code went to, using the phone number from the extras.
        tvPesanOTP.setText("- Kami telah mengirimkan Kode OTP ke nomor telepon "+getTelephoneNumber+", Jika belum menerima Kode OTP, klik 'Kirim ulang Kode OTP'");


        // Five-minute countdown with one-second ticks: while it runs, the seconds left are shown
        // and the resend link is hidden, and at the end the link reappears. The shown value uses
        // integer division, e.g. 125400 ms left displays 125.
        otpTimer = new CountDownTimer(300000, 1000) { // adjust the milli seconds here

            public void onTick(long millisUntilFinished) {
                tvHitung.setVisibility(View.VISIBLE);
                tvKirimUlang.setVisibility(View.GONE);

                tvHitung.setText("Tunggu pesan Kode OTP : "+(millisUntilFinished / 1000));
            }

            public void onFinish() {
                tvHitung.setVisibility(View.GONE);
                tvKirimUlang.setVisibility(View.VISIBLE);
            }
        }.start();


        // The resend link opens a dialog where the user picks the "wa" or "sms" channel for a new
        // code.
        tvKirimUlang.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The dialog's layout views are looked up only after show, once the layout has
                // been inflated.
                final AlertDialog dialog = new AlertDialog.Builder(BankOtpActivity.this)
                        .setView(R.layout.dialog_otp)
                        .create();

                dialog.show();

                ImageButton bt_close = (ImageButton) dialog.findViewById(R.id.bt_close);
                bt_close.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });

                TextView tv = (TextView) dialog.findViewById(R.id.tvPesanDialog);
                tv.setText("Kami akan mengirimkan Kode OTP ke  "+ getTelephoneNumber  +".Gunakan untuk verifikasi");

                Button btnWhatsapp = dialog.findViewById(R.id.btnWhatsapp);
                Button btnSMS = dialog.findViewById(R.id.btnSMS);

                btnWhatsapp.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Same parameters as the SMS button except "via": phone number, app id,
                        // type "OTP", an empty body and the session name.
                        HashMap<String, String> likeParams = new HashMap<String, String>();
                        likeParams.put("nohp",""+getTelephoneNumber);
                        likeParams.put("app","YOUR_OTP_APP_ID");
                        likeParams.put("jenis","OTP");
                        likeParams.put("isi","");
                        likeParams.put("user",""+ nama);
                        likeParams.put("via","wa");

                        // The callback parses the reply as JSON with "status" and "message"; a
                        // missing key or a non-JSON reply throws JSONException, which is only
                        // printed.
                        PostResponseAsyncTask likeTask = new PostResponseAsyncTask(BankOtpActivity.this, likeParams, new AsyncResponse() {
                            @Override
                            public void processFinish(String s) {
                                Log.d(LOG, s);
                                try {
                                    JSONObject jObj = new JSONObject(s.toString());
                                    String status   = jObj.getString("status");
                                    String msg      = jObj.getString("message");

                                    // Any status containing "true" counts as accepted and restarts
                                    // the five-minute countdown; otherwise the server message is
                                    // shown as a toast.
                                    if (status.contains("true")) {

                                        //balik lagi ke verifikasi

                                        otpTimer = new CountDownTimer(300000, 1000) { // adjust the milli seconds here

                                            public void onTick(long millisUntilFinished) {
                                                tvHitung.setVisibility(View.VISIBLE);
                                                tvKirimUlang.setVisibility(View.GONE);

                                                tvHitung.setText("Tunggu pesan Kode OTP : "+(millisUntilFinished / 1000));
                                            }

                                            public void onFinish() {
                                                tvHitung.setVisibility(View.GONE);
                                                tvKirimUlang.setVisibility(View.VISIBLE);
                                            }
                                        }.start();
                                    } else {
                                        Toast.makeText(BankOtpActivity.this, "" + msg, Toast.LENGTH_LONG).show();
                                        dialog.dismiss();
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        });

                        // The dialog is dismissed right after the request is started, without
                        // waiting for the reply.
                        likeTask.execute("https://otp.example/otp/api/regis");

                        dialog.dismiss();

                    }
                });

                btnSMS.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Builds the same parameters as the btnWhatsapp handler, with "via" set to
                        // "sms".
                        HashMap<String, String> likeParams = new HashMap<String, String>();
                        likeParams.put("nohp",""+getTelephoneNumber);
                        likeParams.put("app","YOUR_OTP_APP_ID");
                        likeParams.put("jenis","OTP");
                        likeParams.put("isi","");
                        likeParams.put("user",""+ nama);
                        likeParams.put("via","sms");

                        PostResponseAsyncTask likeTask = new PostResponseAsyncTask(BankOtpActivity.this, likeParams, new AsyncResponse() {
                            @Override
                            public void processFinish(String s) {
                                Log.d(LOG, s);
                                try {
                                    JSONObject jObj = new JSONObject(s.toString());
                                    String status   = jObj.getString("status");
                                    String msg      = jObj.getString("message");

                                    // Same reply handling as the other channel: an accepted resend
                                    // restarts the countdown, a refusal shows the message.
                                    if (status.contains("true")) {

                                        //balik lagi ke verifikasi

                                        otpTimer = new CountDownTimer(300000, 1000) { // adjust the milli seconds here

                                            public void onTick(long millisUntilFinished) {
                                                tvHitung.setVisibility(View.VISIBLE);
                                                tvKirimUlang.setVisibility(View.GONE);

                                                tvHitung.setText("Tunggu pesan Kode OTP : "+(millisUntilFinished / 1000));
                                            }

                                            public void onFinish() {
                                                tvHitung.setVisibility(View.GONE);
                                                tvKirimUlang.setVisibility(View.VISIBLE);
                                            }
                                        }.start();
                                    } else {
                                        Toast.makeText(BankOtpActivity.this, "" + msg, Toast.LENGTH_LONG).show();
                                        dialog.dismiss();
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        });

                        likeTask.execute("https://otp.example/otp/api/regis");
                        dialog.dismiss();

                    }
                });

            }
        });

        btnOK = findViewById(R.id.btnOK);
        btnOK.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // Input is checked locally first; on failure the error appears on the field and
                // nothing is sent.
                if (!validateOTPSMS()) {
                    return;
                }

                // Disabled before sending so repeated taps cannot start a second check; each
                // branch of the reply handler sets its state again.
                btnOK.setEnabled(false);
                HashMap<String, String> likeParams = new HashMap<String, String>();
                likeParams.put("nohp",""+getTelephoneNumber);
                likeParams.put("otp",""+etValidasiOTPSms.getText().toString());
                likeParams.put("app","YOUR_OTP_APP_ID");

                PostResponseAsyncTask likeTask = new PostResponseAsyncTask(BankOtpActivity.this, likeParams, new AsyncResponse() {
                    @Override
                    public void processFinish(String s) {
                        Log.d(LOG, s);
                        try {
                            JSONObject jObj = new JSONObject(s.toString());
                            String status   = jObj.getString("status");
                            String msg      = jObj.getString("message");

                            // Accepted code: the error text is cleared, OK stays disabled, and the
                            // balance lookup starts the transfer chain.
                            if (status.contains("true")) {

                                tvPesan.setVisibility(View.GONE);
                                tvPesan.setText("");

                                btnOK.setEnabled(false);

                                getData2();


                            } else {
                                // Rejected code: the server's message is shown under the field and
                                // OK is re-enabled for another attempt.
                                tvPesan.setVisibility(View.VISIBLE);
                                tvPesan.setText(""+ msg);
                                btnOK.setEnabled(true);
                            }
                        } catch (JSONException e) {
                            // A reply that is not the expected JSON is treated like a failed
                            // check, and OK becomes usable again.
                            e.printStackTrace();
                            btnOK.setEnabled(true);
                            tvPesan.setVisibility(View.VISIBLE);
                            tvPesan.setText("Gagal memeriksa Kode OTP, silahkan coba kembali");
                        }
                    }
                });

                // Posts the phone number, the typed code and the app id to the code-check
                // endpoint.
                likeTask.execute("https://otp.example/otp/api/cekotp");



            }
        });

    }

    /**
     * Returns true only for a non-empty code without spaces, and puts the reason on the field
     * otherwise.
     */
    private boolean validateOTPSMS(){
        String otpValidasiSMS = etValidasiOTPSms.getText().toString().trim();

        // Spaces left after trimming are inside the code, e.g. " 12 34 " trims to "12 34" and is
        // rejected here.
        if (otpValidasiSMS.contains(" ")) {
            etValidasiOTPSms.setError("Tidak ada spasi yang diizinkan");
            return false;

        }

        // A blank entry such as "   " trims to "", passes the space check and is caught here
        // instead.
        if (otpValidasiSMS.isEmpty()) {
            etValidasiOTPSms.setError("Kode OTP Kosong");
            return false;
        }

        return true;
    }



    /**
     * Fetches the balance for getVAP with a Volley GET on the shared queue and passes the reply
     * string to showJSON2. Both listeners dismiss the progress dialog first.
     */
    private void getData2() {
        loading2 = ProgressDialog.show(this, "Tunggu", "...", false, false);
        // getVAP is appended to the query string as it is, without URL encoding.
        String url = "https://api-va.example/saldo.php?VI_VANUMBER="+getVAP;

        StringRequest stringRequest2 = new StringRequest(url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                loading2.dismiss();
                showJSON2(response);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                loading2.dismiss();


                // Any lookup failure re-enables OK, so the user can confirm the code again and
                // restart the chain.
                btnOK.setEnabled(true);


                // Timeout and no-connection are checked first because in Volley NoConnectionError
                // is a subclass of NetworkError; placing the NetworkError branch above this one
                // would catch those cases. Error types with no branch show nothing.
                if ((error instanceof TimeoutError) || (error instanceof NoConnectionError)) {
                    Toast.makeText(getApplicationContext(),
                            "This indicates that the request has either time out or there is no connection", Toast.LENGTH_LONG).show();

                    // Show timeout error message

                    AlertDialog.Builder builder = new AlertDialog.Builder(BankOtpActivity.this);
                    builder.setTitle("Alert");
                    builder.setMessage("This indicates that the request has either time out or there is no connection");
                    // The retry button restarts the activity, which returns the user to code entry
                    // with a fresh countdown.
                    builder.setPositiveButton("Try Again", new DialogInterface.OnClickListener() {
                        @Override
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

            }
        });


        // Queued on the app-wide Volley queue from AppSingleton under tag_json_obj.
        AppSingleton.getInstance(getApplicationContext()).addToRequestQueue(stringRequest2, tag_json_obj);

    }

    /**
     * Reads the balance, subtracts h_paketcek and either refuses the transfer or creates token and
     * starts the inquiry.
     */
    private void showJSON2(String response) {

        saldoVA = "";
        try {
            JSONObject jObj = new JSONObject(response);
            // Expects {"result":[{"SALDO":...}]}; only the first entry is read, and an empty array
            // throws JSONException just as a missing key does.
            JSONArray jsonArray = jObj.getJSONArray("result");

            JSONObject jo = jsonArray.getJSONObject(0);
            saldoVA=jo.getString("SALDO");


        } catch (JSONException e) {
            // On a malformed reply, OK is re-enabled and the method returns before any amount
            // arithmetic.
            e.printStackTrace();
            btnOK.setEnabled(true);
            Toast.makeText(BankOtpActivity.this, "Gagal memuat saldo C@shless, silahkan coba kembali", Toast.LENGTH_LONG).show();
            return;
        }


        hasil_saldo=saldoVA;
        // Worked example: SALDO "250000" gives 250000 - 100000 = 150000 available.
        saldoVA2 = Double.parseDouble(hasil_saldo) - Double.parseDouble(h_paketcek);

        // Only strictly less is refused: with 150000 available, an amount of "200000" is refused
        // and "150000" passes.
        if (saldoVA2 < Double.parseDouble(getJumlah)){

            btnOK.setEnabled(true);

            Toast.makeText(BankOtpActivity.this, "Saldo C@shless Tersedia tidak cukup !", Toast.LENGTH_LONG).show();

        }else{
            // A fresh random UUID for each attempt, created before the inquiry so the payment step
            // sends the same value.
            token = UUID.randomUUID().toString();

            getVAInquiry();

        }
    }

    /**
     * Posts the inquiry form for the recipient account and bank code with a 60-second timeout;
     * code "0001" moves on to getVA.
     */
    private void getVAInquiry() {

        loadingVAInquiry = ProgressDialog.show(this, "Tunggu", "...", false, false);


        StringRequest postRequestInquiry = new StringRequest(Request.Method.POST, "https://bank-api.example/OGPIMMER/API/ALLINQUIRY",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.e("Response VAInquiry: ", response.toString());
                        try {
                            // mengubah response string menjadi object
                            JSONObject jObj = new JSONObject(response);
                            // Only a reply with a "response" object is examined; optString
                            // defaults a missing code to "", which takes the failure branch.
                            if (jObj.has("response")) {
                                JSONObject jsonResponse = jObj.getJSONObject("response");

                                responseCode  = jsonResponse.optString("responseCode", "");

                                // On "0001", getVA opens its own progress dialog before
                                // loadingVAInquiry is dismissed below.
                                if (responseCode.equals("0001")) {
                                    getVA();


                                } else {

                                    btnOK.setEnabled(true);
                                    Toast.makeText(BankOtpActivity.this.getApplicationContext(),
                                            "Proses Inquiry belum berhasil, coba sesaat lagi. ya ! ", Toast.LENGTH_LONG).show();

                                    // Any other code leaves this screen for
                                    // TransferAntarBankCekActivity after the message.
                                    Intent gotocek = new Intent(BankOtpActivity.this, TransferAntarBankCekActivity.class);
                                    startActivity(gotocek);

                                }

                            } else {
                                btnOK.setEnabled(true);
                                Toast.makeText(BankOtpActivity.this.getApplicationContext(),
                                        "Proses Inquiry belum berhasil, coba sesaat lagi. ya ! ", Toast.LENGTH_LONG).show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            btnOK.setEnabled(true);
                            Toast.makeText(BankOtpActivity.this.getApplicationContext(),
                                    "Proses Inquiry belum berhasil, coba sesaat lagi. ya ! ", Toast.LENGTH_LONG).show();
                        }

                        // Reached after every branch, including parse failures, so the inquiry
                        // dialog always closes.
                        loadingVAInquiry.dismiss();

                    }
                },

                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Log.e(LOG, "Error VAInquiry: " + error.getMessage());
                        loadingVAInquiry.dismiss();

                        if ((error instanceof TimeoutError) || (error instanceof NoConnectionError)) {
                            Toast.makeText(getApplicationContext(),
                                    "This indicates that the request has either time out or there is no connection", Toast.LENGTH_LONG).show();

                            // Show timeout error message

                            AlertDialog.Builder builder = new AlertDialog.Builder(BankOtpActivity.this);
                            builder.setTitle("Alert");
                            builder.setMessage("This indicates that the request has either time out or there is no connection");
                            builder.setPositiveButton("Try Again", new DialogInterface.OnClickListener() {
                                @Override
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

                        // After any network error, including the timeout case that also showed a
                        // dialog, the user is sent to TransferAntarBankCekActivity; OK is not
                        // re-enabled here.
                        Intent gotocek = new Intent(BankOtpActivity.this, TransferAntarBankCekActivity.class);
                        startActivity(gotocek);

                    }


                }) {
            // Form fields for the inquiry: recipient account, the session vabni, bank code, the
            // shared token and the API key, each concatenated after "".
            @Override
            protected Map<String, String> getParams() {
                //Adding parameters to request
                Map<String, String> params = new HashMap<String, String>();
                params.put("kamu", "" + getRek);
                params.put("naku", "" + vabni);
                params.put("bangmu", "" + getKode);
                params.put("token", ""+token);
                params.put("apa", "YOUR_API_KEY");

                return params;
            }
        };

        // 60-second timeout with 0 retries, so Volley sends the inquiry once and reports a timeout
        // instead of repeating it.
        postRequestInquiry.setRetryPolicy(new DefaultRetryPolicy(
                60000,
                0,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        // Adding request to request queue
        AppSingleton.getInstance(getApplicationContext()).addToRequestQueue(postRequestInquiry, tag_json_obj);


    }

    /**
     * Posts the payment; on "0001" it records the transfer on the server, sends a summary message
     * on the "wa" channel and reports success.
     */
    private void getVA() {

        loadingVA = ProgressDialog.show(this, "Tunggu", "...", false, false);

        StringRequest postRequest = new StringRequest(Request.Method.POST, "https://bank-api.example/OGPIMMER/API/ALLPAYMENT",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.e("Response VA: ", response.toString());
                        try {
                            // mengubah response string menjadi object
                            JSONObject jObj = new JSONObject(response);
                            if (jObj.has("response")) {
                                JSONObject jsonResponse = jObj.getJSONObject("response");

                                // Both values default to "" when absent; customerReference is kept
                                // in a field for the log record and the summary.
                                responseCode  = jsonResponse.optString("responseCode", "");
                                customerReference    = jsonResponse.optString("customerReference", "");

                                Log.d(LOG, "customerReference: "+customerReference);



                                // Success: the transfer is logged to the server and the user is
                                // told it succeeded, without waiting for the log reply.
                                if (responseCode.equals("0001")) {

                                    // Log record: amount, sender and recipient accounts, recipient
                                    // name, a fixed status label, bank reference, note, session
                                    // email and name, bank name and platform.
                                    HashMap<String, String> params = new HashMap<String, String>();
                                    params.put("txtJumlah","" +getJumlah);
                                    params.put("txtVivanumber", "" + getVABNI);
                                    params.put("txtVAPenerima", "" + getRek);
                                    params.put("txtCustname",""+ getNama);
                                    params.put("txtStat", "C@SHLESS TO BANK");
                                    params.put("txtIdReferensi", "" + customerReference);
                                    params.put("txtKeterangan", "" + getKeterangan);
                                    params.put("txtEmail", "" + email);
                                    params.put("txtNamaPengirim", "" + nama);
                                    params.put("txtNamaBank", "" + getNamaBank);
                                    params.put("mobile", "android");

                                    PostResponseAsyncTask task = new PostResponseAsyncTask(BankOtpActivity.this, params, new AsyncResponse() {
                                        @Override
                                        public void processFinish(String s) {
                                            Log.d(LOG, s);

                                            // The log reply is checked only for the text
                                            // "success"; when present, a non-OTP message
                                            // summarizing the transfer is sent to a fixed number,
                                            // and its reply is only logged.
                                            if (s.contains("success")) {

                                                HashMap<String, String> likeParams = new HashMap<String, String>();
                                                likeParams.put("nohp","080000000000");
                                                likeParams.put("app","YOUR_OTP_APP_ID");
                                                likeParams.put("jenis","BUKAN OTP");
                                                // The summary is built from the same fields as the
                                                // log record, with the fee fixed at 0 so the total
                                                // equals the amount.
                                                likeParams.put("isi","Jenis Transaksi :Transfer C@shless ke Bank\n" +
                                                        "Dari Akun :"+getVABNI+" - "+nama+"\n" +
                                                        "Ke Akun :"+ getRek+" - "+getNama+" ( "+getNamaBank+" ) \n" +
                                                        "Jumlah :Rp. "+getJumlah+"\n"+
                                                        "Biaya :Rp. 0\n"+
                                                        "Jumlah Total :Rp. "+getJumlah+"\n"+
                                                        "Pesan :"+getKeterangan+"\n" +
                                                        "Referensi :"+customerReference+"\n" +
                                                        "App : SMART247\n" +
                                                        "Via :ANDROID\n" +
                                                        "Status :SUKSES");

                                                likeParams.put("user","");
                                                likeParams.put("via","wa");

                                                PostResponseAsyncTask likeTask = new PostResponseAsyncTask(BankOtpActivity.this, likeParams, new AsyncResponse() {
                                                    @Override
                                                    public void processFinish(String s) {
                                                        Log.d(LOG, s);


                                                    }
                                                });

                                                likeTask.execute("https://otp.example/otp/api/regis");

                                            }
                                        }
                                    });
                                    task.execute("https://app.example/ic/cashless/log_cashless_to_bank_v2.php");

                                    // Runs right after the log request is started, so the toast
                                    // and navigation do not depend on the log or summary results.
                                    String pesane = "Berhasil, Transfer ke Bank !";

                                    Toast.makeText(BankOtpActivity.this, ""+pesane, Toast.LENGTH_SHORT).show();
                                    Intent gotocek = new Intent(BankOtpActivity.this, TransferAntarBankCekActivity.class);
                                    startActivity(gotocek);


                                } else {

                                    // Any other code re-enables OK, shows a retry message and
                                    // leaves for TransferAntarBankCekActivity.
                                    btnOK.setEnabled(true);

                                    Toast.makeText(BankOtpActivity.this.getApplicationContext(),
                                            "Request timed out , Silahkan coba sesaat lagi ya !...! ", Toast.LENGTH_LONG).show();

                                    Intent gotocek = new Intent(BankOtpActivity.this, TransferAntarBankCekActivity.class);
                                    startActivity(gotocek);


                                }

                            } else {
                                // A reply without "response", or one that is not JSON, keeps the
                                // user here with OK enabled and asks them to check the transaction
                                // status before retrying.
                                btnOK.setEnabled(true);
                                Toast.makeText(getApplicationContext(),
                                        "Respon pembayaran tidak valid, periksa status transaksi sebelum mencoba kembali", Toast.LENGTH_LONG).show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            btnOK.setEnabled(true);
                            Toast.makeText(getApplicationContext(),
                                    "Respon pembayaran tidak valid, periksa status transaksi sebelum mencoba kembali", Toast.LENGTH_LONG).show();
                        }

                        // Reached after every branch, so the payment dialog always closes.
                        loadingVA.dismiss();

                    }
                },

                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        loadingVA.dismiss();
                        Log.e(LOG, "VA Error: " + error.getMessage());


                        // Same ordering as the balance lookup: timeout and no-connection come
                        // before the NetworkError branch that would also match NoConnectionError.
                        if ((error instanceof TimeoutError) || (error instanceof NoConnectionError)) {
                            Toast.makeText(getApplicationContext(),
                                    "This indicates that the request has either time out or there is no connection", Toast.LENGTH_LONG).show();

                            // Show timeout error message

                            AlertDialog.Builder builder = new AlertDialog.Builder(BankOtpActivity.this);
                            builder.setTitle("Alert");
                            builder.setMessage("This indicates that the request has either time out or there is no connection");
                            builder.setPositiveButton("Try Again", new DialogInterface.OnClickListener() {
                                @Override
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



                        // Every payment network error ends on TransferAntarBankCekActivity,
                        // whichever message was shown.
                        Intent gotocek = new Intent(BankOtpActivity.this, TransferAntarBankCekActivity.class);
                        startActivity(gotocek);

                    }
                }

        ) {
            // The shared token goes in "kamu", while "token" gets a new random UUID each time
            // getParams runs; amount and note come from the extras.
            @Override
            protected Map<String, String> getParams() {

                Map<String, String> params = new HashMap<String, String>();
                params.put("kamu", "" + token);
                params.put("naku", "" + vabni);
                params.put("itung", "" + getJumlah);
                params.put("kelek", "" + getKeterangan);
                params.put("token", ""+UUID.randomUUID().toString());
                params.put("apa", "YOUR_API_KEY");
                return params;
            }
        };

        // Same single-attempt policy as the inquiry: a 60-second timeout and no retries, so Volley
        // does not resend the payment after a timeout.
        postRequest.setRetryPolicy(new DefaultRetryPolicy(
                60000,
                0,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        /* Add your Requests to the RequestQueue to execute */
        AppSingleton.getInstance(getApplicationContext()).addToRequestQueue(postRequest, tag_json_obj);


    }


    @Override
    protected void onDestroy() {
        // Cancels the current countdown so its ticks stop updating views of a destroyed activity.
        if (otpTimer != null) {
            otpTimer.cancel();
        }
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Back is intercepted and opens TransferAntarBankCekActivity instead of returning to the
        // previous screen; returning true consumes the event, and this activity is not finished.
        // Other keys get the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Intent goback = new Intent(BankOtpActivity.this, TransferAntarBankCekActivity.class);
            startActivity(goback);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }


}
