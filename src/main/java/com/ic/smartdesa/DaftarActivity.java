/*
 * Runs the sign-up screen: it checks the form fields locally, lets the user verify an optional
 * membership code and referral through Volley requests, then chains server checks on nickname,
 * phone and email before offering OTP delivery. Verification results live in the h_ fields, and
 * the register click reads them through its label gate. hp0 is computed on the register click and
 * read later by the async callbacks. The six-digit code in generatedOTP is created once in
 * onCreate, posted with the email once the OTP send is accepted, and the form data is then passed
 * to DaftarOTPActivity as intent extras.
 */
package com.ic.smartdesa;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.util.Patterns;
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

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.ic.genasync12.AsyncResponse;
import com.ic.genasync12.PostResponseAsyncTask;

import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DaftarActivity extends AppCompatActivity{

    /**
     * Tag used by every Log call in this activity, including those inside the nested callbacks.
     */
    final String LOG = DaftarActivity.class.getSimpleName();
    Button et_daftar;
    EditText et_nickname,et_name,et_password,et_password2,et_email,et_telephone_number,etKeanggotaan,et_referensi;
    TextView tvVerifikasiKeanggotaan,tvVerifikasiReferensi;
    Random random;
    String generatedOTP;
    /**
     * password is written by validatePassword and read by validatePassword2, so the first must run
     * before the second. The JSON parsers fill id_aplikasi, namacek, agen1 and agen2, using the
     * text "null" to mean no match.
     */
    String password,id_aplikasi,namacek,agen1,agen2;
    /**
     * Default agent values forwarded as KirimAgen1 and KirimAgen2 unless a referral lookup
     * replaces them. Clearing the referral field and a failed lookup both restore these same two
     * values.
     */
    String h_agen1 = "080000000001";
    String h_agen2 = "080000000002";
    /**
     * "-" means no referral has been accepted. Only the confirm button of the referral dialog
     * replaces it, with the referral field's text.
     */
    String h_nickname = "-";
    /**
     * Stays empty until a membership lookup succeeds, and then holds the returned id_aplikasi; it
     * is sent as KirimKeanggotaan.
     */
    String h_keanggotaan = "";
    /**
     * Phone number with a leading 0 in place of a leading 62. It is set on each register click and
     * read later by the phone check, the OTP dialog text, both OTP requests and the intent extras.
     */
    String hp0 = "";
    private ProgressDialog loadingKeanggotaan,loadingReferensi;
    /**
     * Keeps the membership "Verifikasi" label in step with the field. Any non-empty edit resets
     * the label to plain "Verifikasi", which the register gate treats as unverified. Clearing the
     * field hides the label and drops the stored id.
     */
    TextWatcher textWatcherKeanggotaan = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Trimming makes a whitespace-only entry count as empty here.
            if(s.toString().trim().length()==0){
            	tvVerifikasiKeanggotaan.setVisibility(View.GONE);
                h_keanggotaan = "";
            } else {
                tvVerifikasiKeanggotaan.setText("Verifikasi");
                tvVerifikasiKeanggotaan.setVisibility(View.VISIBLE);
                // SHOW YOUR WIDGET
            }
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    };
    /**
     * Does the same for the referral field. Clearing it also puts the referral name and both agent
     * values back to their defaults, so an earlier lookup result is not sent.
     */
    TextWatcher textWatcherReferensi = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            if(s.toString().trim().length()==0){
            	tvVerifikasiReferensi.setVisibility(View.GONE);
                h_nickname = "-";
                h_agen1 = "080000000001";
                h_agen2 = "080000000002";
            } else {
                tvVerifikasiReferensi.setText("Verifikasi");
            	tvVerifikasiReferensi.setVisibility(View.VISIBLE);
                // SHOW YOUR WIDGET
            }
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_daftar);

        // Locks the screen to portrait, so the activity is not rebuilt by rotation while requests
        // and dialogs are open.
        setRequestedOrientation( ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // When offline, a dialog that cannot be cancelled blocks the form, and the rest of setup
        // below still runs behind it.
        boolean isConnected = ConnectivityHelper.isConnectedToNetwork(DaftarActivity.this);
        if(!isConnected){
            AlertDialog.Builder alertDialog = new AlertDialog.Builder(DaftarActivity.this);

            // Setting Dialog Title
            alertDialog.setTitle("Informasi");

            // Setting Dialog Message
            alertDialog.setMessage("Cek koneksi internet Anda dan Silahkan Coba Kembali !");

            // Setting Positive "Yes" Button
            alertDialog.setPositiveButton("Coba Kembali", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    // Finishing and then starting the same intent rebuilds the activity, so
                    // onCreate repeats the connectivity check on each retry.
                    finish();
                    startActivity(getIntent());
                }
            });

            // Showing Alert Message
            alertDialog.setCancelable(false);
            alertDialog.show();
        }
        et_daftar = (Button) findViewById(R.id.etDaftar);
        et_nickname = (EditText) findViewById(R.id.etNickName);
        et_name = (EditText) findViewById(R.id.etNameRegister);
        et_password = (EditText) findViewById(R.id.etPassword);
        et_password2 = (EditText) findViewById(R.id.etPassword2);
        et_email = (EditText) findViewById(R.id.etEmail);
        et_telephone_number = (EditText) findViewById(R.id.etTelephoneNumberRegister);
        etKeanggotaan = (EditText) findViewById(R.id.etKeanggotaan);
        et_referensi = (EditText) findViewById(R.id.etReferensi);
        tvVerifikasiKeanggotaan = findViewById(R.id.tvVerifikasiKeanggotaan);
        tvVerifikasiReferensi = findViewById(R.id.tvVerifikasiReferensi);

        // AllCaps upper-cases the full name as it is typed, so "budi" is stored as "BUDI".
        et_name.setFilters(new InputFilter[] {new InputFilter.AllCaps()});

        etKeanggotaan.addTextChangedListener(textWatcherKeanggotaan);
        // The labels start hidden. The watchers show them once their field has text.
        tvVerifikasiKeanggotaan.setVisibility(View.GONE);

        et_referensi.addTextChangedListener(textWatcherReferensi);
        tvVerifikasiReferensi.setVisibility(View.GONE);

        tvVerifikasiKeanggotaan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Resets the label before the request. Only a successful lookup in
                // showJSONKeanggotaan sets the checkmark that lets registration continue.
                tvVerifikasiKeanggotaan.setText("Verifikasi");
                getDataKeanggotaan();
            }
        });
        tvVerifikasiReferensi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Resets the label in the same way. It gets the checkmark only when the user
                // confirms the referral dialog.
                tvVerifikasiReferensi.setText("Verifikasi");
                getDataReferensi();
            }
        });

        // The code is made once per activity instance and reused by every OTP request until the
        // activity is recreated. nextInt(1000000) gives 0 to 999999, and %06d pads it, so 4821
        // becomes "004821".
        random = new SecureRandom();
        generatedOTP = String.format("%06d", random.nextInt(1000000));

        et_daftar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The validators run in this order, and the first failure stops the click with an
                // error shown on its field. validatePassword must come before validatePassword2
                // because it stores the password they compare.
                if (!validateNickName()) {
                    return;
                }
                if (!validateName()) {
                    return;
                }
                if (!validatePassword()) {
                    return;
                }
                if (!validatePassword2()) {
                    return;
                }
                if (!validateEmail()) {
                    return;
                }
                if (!validateTelephoneNumber()) {
                    return;
                }
                // A field counts as unverified while it is non-empty and its label reads exactly
                // "Verifikasi". The label changes to "Verifikasi✓" only after a successful
                // verification, so either a verified value or an empty field lets the flow
                // continue.
                if (!etKeanggotaan.getText().toString().isEmpty() && tvVerifikasiKeanggotaan.getText().toString().equals("Verifikasi")) {
                    Toast.makeText(DaftarActivity.this,"Mohon klik verifikasi terlebih dahulu atau keanggotaan dikosongkan",Toast.LENGTH_LONG).show();
                } else if (!et_referensi.getText().toString().isEmpty() && tvVerifikasiReferensi.getText().toString().equals("Verifikasi")) {
                    Toast.makeText(DaftarActivity.this,"Mohon klik verifikasi terlebih dahulu atau referensi dikosongkan",Toast.LENGTH_LONG).show();
                }
                else {
                    String telephone_number = et_telephone_number.getText().toString();
                    // This is the untrimmed text, whose length is at least the trimmed length of
                    // 10 that validateTelephoneNumber required, so substring(0,2) cannot go out of
                    // range.
                    String hp_1 = telephone_number.substring(0,2);
                    Log.d(LOG,"substr: "+hp_1);

                    if(hp_1.equals("62")) {
                        // Only the first "62" is replaced, for example "6281234567890" becomes
                        // "081234567890". Numbers that already start with 0 are kept as typed.
                        hp0 = telephone_number.replaceFirst("62","0");
                    } else {
                        hp0 = et_telephone_number.getText().toString();
                    }

                    // Starts a chain of three server checks: nickname, then phone, then email.
                    // Each callback starts the next request only when the reply lacks "success",
                    // because here "success" means the value is already registered.
                    HashMap<String,String> postDataNickname = new HashMap<String, String>();
                    postDataNickname.put("txtNickName",et_nickname.getText().toString());
                    AsyncResponse asyncResponseNickname = new AsyncResponse() {
                        @Override
                        public void processFinish(String s) {

                            Log.d(LOG,s);
                            // A plain substring test: any reply body containing "success" counts
                            // as a taken nickname.
                            if(s.contains("success")){
                                Toast.makeText(DaftarActivity.this,"Nickname sudah dipakai" +
                                                    "\nSilahkan ganti yang lain",Toast.LENGTH_LONG).show();
                            } else {
                                HashMap<String,String> postDataTelepon = new HashMap<String, String>();
                                // The normalized hp0 is checked, not the raw text, so "62…" and
                                // "0…" forms of one number are treated alike.
                                postDataTelepon.put("txtTelepon",hp0);
                                AsyncResponse asyncResponseTelepon = new AsyncResponse() {
                                    @Override
                                    public void processFinish(String s) {
                                        Log.d(LOG,s);
                                        if(s.contains("success")){
                                            Toast.makeText(DaftarActivity.this,"Nomor Telepon sudah dipakai " +
                                                    "\nSilahkan ganti yang lain",Toast.LENGTH_LONG).show();
                                        } else {
                                            HashMap<String, String> postDataEmail = new HashMap<String, String>();
                                            postDataEmail.put("txtEmail", et_email.getText().toString());
                                            AsyncResponse asyncResponseEmail = new AsyncResponse() {
                                                @Override
                                                public void processFinish(final String s) {
                                                    Log.d(LOG,s);
                                                    if(s.contains("success")){
                                                        Toast.makeText(DaftarActivity.this,"Email sudah pernah dipakai " +
                                                                "\nSilahkan ganti yang lain",Toast.LENGTH_LONG).show();
                                                    } else {
                                                        // Reached only after all three checks pass. Each
                                                        // register click that gets this far builds and shows
                                                        // a new OTP dialog.
                                                        final AlertDialog dialog = new AlertDialog.Builder(DaftarActivity.this)
                                                                .setView(R.layout.dialog_otp)
                                                                .create();
                                                        dialog.show();
                                                        ImageButton iBtnClose = (ImageButton)dialog.findViewById(R.id.bt_close);
                                                        // Closing only dismisses the dialog. A later
                                                        // register click repeats all three server checks.
                                                        iBtnClose.setOnClickListener(view -> dialog.dismiss());
                                                        TextView tvPesan = (TextView)dialog.findViewById(R.id.tvPesanDialog);
                                                        tvPesan.setText("Kami akan mengirimkan Kode OTP ke  "+hp0+".Gunakan untuk verifikasi");
                                                        Button btnWhatsapp = (Button)dialog.findViewById(R.id.btnWhatsapp);
                                                        Button btnSMS = (Button)dialog.findViewById(R.id.btnSMS);
                                                        // The two channel handlers are identical apart from
                                                        // the "via" value sent to the OTP service.
                                                        btnWhatsapp.setOnClickListener(new View.OnClickListener() {
                                                            @Override
                                                            public void onClick(View view) {
                                                                //WA
                                                                HashMap<String,String> postDataWA = new HashMap<String, String>();
                                                                // Empty-string concatenation turns the values into
                                                                // strings. The "isi" field is sent empty.
                                                                postDataWA.put("nohp",""+hp0);
                                                                postDataWA.put("app","YOUR_OTP_APP_ID");
                                                                postDataWA.put("jenis","OTP");
                                                                postDataWA.put("isi","");
                                                                postDataWA.put("user",""+et_name.getText().toString());
                                                                postDataWA.put("via","wa");
                                                                PostResponseAsyncTask taskReadWA = new PostResponseAsyncTask(DaftarActivity.this,postDataWA,new AsyncResponse() {
                                                                    @Override
                                                                    public void processFinish(String s) {
                                                                        Log.d(LOG,s);
                                                                        // The reply must be JSON with string fields "status"
                                                                        // and "message". A non-JSON body or a missing key
                                                                        // lands in the catch block and shows the generic
                                                                        // server error.
                                                                        try {
                                                                            JSONObject jsonObject = new JSONObject(s.toString());
                                                                            String status = jsonObject.getString("status");
                                                                            String message = jsonObject.getString("message");
                                                                            // Substring test on status, so "true" anywhere in it
                                                                            // counts as accepted. Otherwise the service's own
                                                                            // message is shown.
                                                                            if (status.contains("true")) {
                                                                                // After the send is accepted, a second request
                                                                                // stores generatedOTP against the email, and the
                                                                                // next screen works from that record.
                                                                                HashMap<String,String> postDataOTP = new HashMap<String, String>();
                                                                                postDataOTP.put("txtEmail",et_email.getText().toString());
                                                                                postDataOTP.put("txtOTP",generatedOTP);
                                                                                postDataOTP.put("mobile","android");
                                                                                String url_otp = "https://api.example/ic/smartvillage-android/smartdesa/insert_user_otp_tahap_1_email.php";
                                                                                AsyncResponse asyncResponseOTP = new AsyncResponse() {
                                                                                    @Override
                                                                                    public void processFinish(String s) {
                                                                                        Log.d(LOG,s);
                                                                                        // On success the form data goes to
                                                                                        // DaftarOTPActivity. Address and bank fields are
                                                                                        // sent empty, and the referral, membership and agent
                                                                                        // values come from the h_ fields. Any other reply
                                                                                        // sends the user to LoginActivity. In both cases
                                                                                        // this activity is not finished.
                                                                                        if(s.contains("success")){
                                                                                            Intent intent =
                                                                                                    new Intent(DaftarActivity.this,
                                                                                                            DaftarOTPActivity.class);
                                                                                            intent.putExtra("KirimNickName", et_nickname.getText().toString());
                                                                                            intent.putExtra("KirimName", et_name.getText().toString());
                                                                                            intent.putExtra("KirimAddressNow", "");
                                                                                            intent.putExtra("KirimPassword", et_password.getText().toString());
                                                                                            intent.putExtra("KirimEmailDaftar", et_email.getText().toString());
                                                                                            intent.putExtra("KirimTelephoneNumber", hp0);
                                                                                            intent.putExtra("KirimBankAccount","");
                                                                                            intent.putExtra("KirimBankAccountNumber", "");
                                                                                            intent.putExtra("KirimReferensi", ""+h_nickname);
                                                                                            intent.putExtra("KirimKeanggotaan", ""+h_keanggotaan);
                                                                                            intent.putExtra("KirimAgen1", ""+h_agen1);
                                                                                            intent.putExtra("KirimAgen2", ""+h_agen2);
                                                                                            startActivity(intent);
                                                                                        } else {
                                                                                            Toast.makeText(DaftarActivity.this,"Gagal, ada masalah pada server !",Toast.LENGTH_LONG).show();
                                                                                            Intent intent =
                                                                                                    new Intent(DaftarActivity.this,
                                                                                                            LoginActivity.class);
                                                                                            startActivity(intent);
                                                                                        }
                                                                                    }
                                                                                };
                                                                                // The callback is defined above and this task is
                                                                                // executed last, so it exists before any reply can
                                                                                // arrive.
                                                                                PostResponseAsyncTask task5 = new PostResponseAsyncTask(DaftarActivity.this,postDataOTP,asyncResponseOTP);
                                                                                task5.execute(url_otp);
                                                                            } else {
                                                                                Toast.makeText(DaftarActivity.this,""+message,Toast.LENGTH_LONG).show();
                                                                            }
                                                                        } catch (JSONException e) {
                                                                            e.printStackTrace();
                                                                            Toast.makeText(DaftarActivity.this,"Gagal, ada masalah pada server !",Toast.LENGTH_LONG).show();
                                                                        }
                                                                    }
                                                                });
                                                                // Both channels use this same endpoint and differ
                                                                // only in the "via" field.
                                                                String url_read = "https://otp.example/otp/api/regis";
                                                                taskReadWA.execute(url_read);
                                                            }
                                                        });
                                                        // Same flow as the "wa" handler: send the OTP, then
                                                        // on acceptance store the code with the email and
                                                        // open DaftarOTPActivity.
                                                        btnSMS.setOnClickListener(new View.OnClickListener() {
                                                            @Override
                                                            public void onClick(View view) {
                                                                //SMS
                                                                HashMap<String,String> postDataSMS = new HashMap<String, String>();
                                                                postDataSMS.put("nohp",""+hp0);
                                                                postDataSMS.put("app","YOUR_OTP_APP_ID");
                                                                postDataSMS.put("jenis","OTP");
                                                                postDataSMS.put("isi","");
                                                                postDataSMS.put("user",""+et_name.getText().toString());
                                                                // Selects SMS delivery; this is the only field that
                                                                // differs from the other handler's request.
                                                                postDataSMS.put("via","sms");
                                                                PostResponseAsyncTask taskReadSMS = new PostResponseAsyncTask(DaftarActivity.this,postDataSMS,new AsyncResponse() {
                                                                    @Override
                                                                    public void processFinish(String s) {
                                                                        Log.d(LOG,s);
                                                                        try {
                                                                            JSONObject jsonObject = new JSONObject(s.toString());
                                                                            String status = jsonObject.getString("status");
                                                                            String message = jsonObject.getString("message");
                                                                            // Same substring acceptance rule as the other
                                                                            // channel.
                                                                            if (status.contains("true")) {
                                                                                HashMap<String,String> postDataOTP = new HashMap<String, String>();
                                                                                postDataOTP.put("txtEmail",et_email.getText().toString());
                                                                                postDataOTP.put("txtOTP",generatedOTP);
                                                                                postDataOTP.put("mobile","android");
                                                                                String url_otp = "https://api.example/ic/smartvillage-android/smartdesa/insert_user_otp_tahap_1_email.php";
                                                                                AsyncResponse asyncResponseOTP = new AsyncResponse() {
                                                                                    @Override
                                                                                    public void processFinish(String s) {
                                                                                        Log.d(LOG,s);
                                                                                        if(s.contains("success")){
                                                                                            Intent intent =
                                                                                                    new Intent(DaftarActivity.this,
                                                                                                            DaftarOTPActivity.class);
                                                                                            intent.putExtra("KirimNickName", et_nickname.getText().toString());
                                                                                            intent.putExtra("KirimName", et_name.getText().toString());
                                                                                            intent.putExtra("KirimAddressNow", "");
                                                                                            intent.putExtra("KirimPassword", et_password.getText().toString());
                                                                                            intent.putExtra("KirimEmailDaftar", et_email.getText().toString());
                                                                                            intent.putExtra("KirimTelephoneNumber", hp0);
                                                                                            intent.putExtra("KirimBankAccount","");
                                                                                            intent.putExtra("KirimBankAccountNumber", "");
                                                                                            intent.putExtra("KirimReferensi", ""+h_nickname);
                                                                                            intent.putExtra("KirimKeanggotaan", ""+h_keanggotaan);
                                                                                            intent.putExtra("KirimAgen1", ""+h_agen1);
                                                                                            intent.putExtra("KirimAgen2", ""+h_agen2);
                                                                                            startActivity(intent);
                                                                                        } else {
                                                                                            Toast.makeText(DaftarActivity.this,"Gagal, ada masalah pada server !",Toast.LENGTH_LONG).show();
                                                                                            Intent intent =
                                                                                                    new Intent(DaftarActivity.this,
                                                                                                            LoginActivity.class);
                                                                                            startActivity(intent);
                                                                                        }
                                                                                    }
                                                                                };
                                                                                PostResponseAsyncTask task5 = new PostResponseAsyncTask(DaftarActivity.this,postDataOTP,asyncResponseOTP);
                                                                                task5.execute(url_otp);
                                                                            } else {
                                                                                Toast.makeText(DaftarActivity.this,""+message,Toast.LENGTH_LONG).show();
                                                                            }
                                                                        } catch (JSONException e) {
                                                                            e.printStackTrace();
                                                                            Toast.makeText(DaftarActivity.this,"Gagal, ada masalah pada server !",Toast.LENGTH_LONG).show();
                                                                        }
                                                                    }
                                                                });
                                                                String url_read_SMS = "https://otp.example/otp/api/regis";
                                                                taskReadSMS.execute(url_read_SMS);
                                                            }
                                                        });

                                                    }
                                                }
                                            };
                                            // Runs the email check last in the chain. Its callback
                                            // is the one that opens the OTP dialog.
                                            PostResponseAsyncTask task2 = new PostResponseAsyncTask(DaftarActivity.this, postDataEmail, asyncResponseEmail);
                                            task2.execute("https://api.example/ic/smartvillage-android/smartdesa/cekemail.php");
                                        }
                                    }
                                };
                                // Runs the phone check only after the nickname check has passed.
                                PostResponseAsyncTask task2 = new PostResponseAsyncTask(DaftarActivity.this, postDataTelepon, asyncResponseTelepon);
                                task2.execute("https://api.example/ic/smartvillage-android/smartdesa/cektelepon_v10.php");
                            }
                        }
                    };
                    // Entry point of the chain: only the nickname request is started from the
                    // click itself.
                    PostResponseAsyncTask task3 = new PostResponseAsyncTask(DaftarActivity.this, postDataNickname, asyncResponseNickname);
                    task3.execute("https://api.example/ic/smartvillage-android/smartdesa/ceknickname.php");
                }
            }
        });

    }

    /**
     * Trims first, so leading and trailing spaces are ignored, while an inner space such as "budi
     * santoso" is rejected. It then checks for empty input, a length over 20, and finally
     * characters outside A–Z, a–z and 0–9, for example "budi_01".
     */
    private boolean validateNickName() {
        String nickname = et_nickname.getText().toString().trim();

        if (nickname.contains(" ")) {
            et_nickname.setError("Tidak ada spasi yang diizinkan");
            requestFocus(et_nickname);
            return false;
        }

        if (nickname.isEmpty()) {
            et_nickname.setError("Nickname masih Kosong");
            requestFocus(et_nickname);
            return false;
        } else if (nickname.length()>20) {
            et_nickname.setError("Tidak boleh dari 20 digit");
            requestFocus(et_nickname);
            return false;
        } else if (!isValidNickname(nickname)) {
            et_nickname.setError("Hanya boleh Huruf/Angka");
            requestFocus(et_nickname);
            return false;
        }
        return true;
    }

    /**
     * Only rejects a name that is empty after trimming. Its content is not checked further.
     */
    private boolean validateName() {
        if (et_name.getText().toString().trim().isEmpty()) {
            et_name.setError("Nama masih Kosong");
            requestFocus(et_name);
            return false;
        }
        return true;
    }

    /**
     * Stores the trimmed password in the shared field for validatePassword2. A password shorter
     * than 8 gets the length message before the pattern test, which would also reject it.
     */
    private boolean validatePassword() {
        password = et_password.getText().toString().trim();

        if (password.isEmpty()) {
            et_password.setError("Password masih Kosong");
            requestFocus(et_password);
            return false;
        } else if (password.length() < 8) {
            et_password.setError("Password minimal 8 karakter");
            requestFocus(et_password);
            return false;
        } else if (!isValidPassword(password)) {
            et_password.setError("Password harus ada 1 angka , 1 huruf besar");
            requestFocus(et_password);
            return false;
        }
        return true;
    }

    private boolean validatePassword2() {
        String password2 = et_password2.getText().toString().trim();

         // A mismatch is reported before the other checks, so an empty confirmation next to a
         // valid password shows "Password tidak sama". Any later branch tests a string equal to a
         // password that already passed the same rules.
         if (!password2.equals(password)) {
            et_password2.setError("Password tidak sama");
            requestFocus(et_password2);
            return false;
        }
        else if (password2.isEmpty()) {
            et_password2.setError("Password masih Kosong");
            requestFocus(et_password2);
            return false;
        }
        else if (password2.length() < 8) {
            et_password2.setError("Password minimal 8 karakter");
            requestFocus(et_password2);
            return false;
        } else if (!isValidPassword(password2)) {
            et_password2.setError("Password harus ada 1 angka , 1 huruf besar");
            requestFocus(et_password2);
            return false;
        }
        return true;
    }

    /**
     * An empty email gets its own message; anything else must fully match Android's email pattern.
     */
    private boolean validateEmail() {
        String email = et_email.getText().toString().trim();

        if (email.isEmpty()) {
            et_email.setError("Email masih Kosong");
            requestFocus(et_email);
            return false;
        } else if (!isValidEmail(email)) {
            et_email.setError("Email tidak valid");
            requestFocus(et_email);
            return false;
        }
        return true;
    }

    /**
     * Accepts 10 to 13 characters after trimming, inclusive. For example, "08123456789" (11)
     * passes and "081234567" (9) fails.
     */
    private boolean validateTelephoneNumber() {
        String telephoneNumber = et_telephone_number.getText().toString().trim();

        if (telephoneNumber.isEmpty()) {
            et_telephone_number.setError("Nomer Telepon masih Kosong");
            requestFocus(et_telephone_number);
            return false;
        } else if ((telephoneNumber.length()<10)||(telephoneNumber.length()>13)) {
            et_telephone_number.setError("Minimal 10 Angka dan Maksimal 13 Angka");
            requestFocus(et_telephone_number);
            return false;
        }
        return true;
    }

    /**
     * matches() requires the whole string to fit Patterns.EMAIL_ADDRESS, not just a part of it.
     */
    private static boolean isValidEmail(String email) {
        return !TextUtils.isEmpty(email) && Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    /**
     * The two lookaheads need at least one digit and one uppercase letter anywhere in the string,
     * and .{8,} needs at least 8 characters in total. "Desa2024" passes, while "desa2024" fails
     * for lack of an uppercase letter. The pattern is compiled on every call.
     */
    public static boolean isValidPassword(String password)
    {
        String pattern= "^(?=.*[0-9])(?=.*[A-Z]).{8,}$";
        Pattern compiledPattern = Pattern.compile(pattern);
        Matcher matcher = compiledPattern.matcher(password);
        return matcher.matches();
    }

    /**
     * Allows only ASCII letters and digits. Because of the * an empty string also matches, which
     * is why validateNickName rejects empty input first.
     */
    public static boolean isValidNickname(String nickName)
    {
        String pattern= "[a-zA-Z0-9]*";
        Pattern compiledPattern = Pattern.compile(pattern);
        Matcher matcher = compiledPattern.matcher(nickName);
        return matcher.matches();
    }

    /**
     * The keyboard is forced visible only when the view actually took focus, so the user can
     * correct the flagged field at once.
     */
    private void requestFocus(View view) {
        if (view.requestFocus()) {
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    }

    /**
     * Shows a progress dialog that cannot be cancelled, and both the success and error listeners
     * dismiss it. The code is sent as the txtKode form field, and the reply goes to
     * showJSONKeanggotaan.
     */
    private void getDataKeanggotaan(){
        loadingKeanggotaan = ProgressDialog.show(this,"Mohon tunggu","...",false,false);

        StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://api.example/ic/smartvillage-android/smartdesa/cekkeanggotaan.php",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                        loadingKeanggotaan.dismiss();
                        showJSONKeanggotaan(response);
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {

                        loadingKeanggotaan.dismiss();
                        Log.e(LOG,"Login Error: " + error.getMessage());
                        Toast.makeText(DaftarActivity.this, "Request timed out , Silahkan coba sesaat lagi ya !", Toast.LENGTH_LONG).show();
                    }
                }) {
            @Override
            protected Map<String,String> getParams(){
                Map<String,String> params = new HashMap<String, String>();
                params.put("txtKode",""+etKeanggotaan.getText().toString());
                return params;
            }
        };
        // The request goes on the queue of the AppSingleton instance built from the application
        // context.
        AppSingleton.getInstance(getApplicationContext()).addToRequestQueue(stringRequest);
    }

    /**
     * Expects {"result":[{"id_aplikasi":…}]}. A parse error, an empty result array or a missing
     * key leaves the "null" marker in place, and a server value that is literally "null" is
     * treated the same way.
     */
    private void showJSONKeanggotaan(String response){
        id_aplikasi="null";
        JSONObject jsonObject=null;
        try {
            jsonObject = new JSONObject(response);
            JSONArray result = jsonObject.getJSONArray("result");
            JSONObject dataKeanggotaan = result.getJSONObject(0);
            id_aplikasi = dataKeanggotaan.getString("id_aplikasi");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Log.d(LOG, "showJSON: "+id_aplikasi);
        if (id_aplikasi.equals("null")) {
            Toast.makeText(DaftarActivity.this,"Tidak berhasil terverifikasi",Toast.LENGTH_LONG).show();
            // Clearing the field triggers the membership watcher, which hides the label. The
            // register gate then treats membership as skipped.
            etKeanggotaan.setText("");
            h_keanggotaan = "";
        } else {
            Toast.makeText(DaftarActivity.this,"Berhasil terverifikasi !",Toast.LENGTH_LONG).show();
            // The checkmark is what the register gate looks for; a later edit to the field resets
            // it.
            tvVerifikasiKeanggotaan.setText("Verifikasi✓");
            h_keanggotaan = ""+id_aplikasi;
        }
    }
    /**
     * Same request pattern as the membership lookup, sending the referral text as txtReferensi and
     * passing the reply to showJSON.
     */
    private void getDataReferensi(){
        loadingReferensi = ProgressDialog.show(this,"Mohon tunggu","...",false,false);

        StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://api.example/ic/smartvillage-android/smartdesa/cekreferensi.php",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                        loadingReferensi.dismiss();
                        showJSON(response);
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {

                        loadingReferensi.dismiss();
                        Log.e(LOG,"Login Error: " + error.getMessage());
                        Toast.makeText(DaftarActivity.this, "Request timed out , Silahkan coba sesaat lagi ya !", Toast.LENGTH_LONG).show();
                    }
                }) {
            @Override
            protected Map<String,String> getParams(){
                Map<String,String> params = new HashMap<String, String>();
                params.put("txtReferensi",""+et_referensi.getText().toString());
                return params;
            }
        };
        AppSingleton.getInstance(getApplicationContext()).addToRequestQueue(stringRequest);
    }

    /**
     * The values are reset first so a failed parse cannot reuse an earlier lookup's result.
     * Parsing follows the same rules as showJSONKeanggotaan, but reads nama, agen1 and agen2.
     */
    private void showJSON(String response){
        namacek="null";agen1="";agen2="";
        JSONObject jsonObject=null;
        try {
            jsonObject = new JSONObject(response);
            JSONArray result = jsonObject.getJSONArray("result");
            JSONObject dataReferensi = result.getJSONObject(0);
            namacek = dataReferensi.getString("nama");
            agen1 = dataReferensi.getString("agen1");
            agen2 = dataReferensi.getString("agen2");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Log.d(LOG, "showJSON: "+namacek);

        // The dialog opens whether or not a match was found, and its buttons decide what happens
        // to h_nickname.
        final AlertDialog dialog2 = new AlertDialog.Builder(DaftarActivity.this)
                .setView(R.layout.dialog_verifikasi)
                .create();
        dialog2.show();
        TextView tvNama = (TextView)dialog2.findViewById(R.id.tvNama);

        // For no match, both agents go back to their defaults and the field becomes "-". That text
        // is non-empty, so the watcher shows plain "Verifikasi" and registration stays blocked
        // until the user confirms or clears the field.
        if(namacek.equals("null")){
            tvNama.setText("Tidak ditemukan");
            h_agen1 = "080000000001";
            h_agen2 = "080000000002";
            et_referensi.setText("-");
        } else {
            tvNama.setText(""+namacek);
            // The server's agent values are stored as soon as a match is shown. Cancel only resets
            // h_nickname.
            h_agen1 = agen1;
            h_agen2 = agen2;
        }

        Button btnSetuju = (Button)dialog2.findViewById(R.id.btnSetuju);

        Button btnCancel = (Button)dialog2.findViewById(R.id.btnCancel);
        // Cancel leaves the label without a checkmark, so the register gate keeps blocking while
        // the field has text.
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                h_nickname = "-";
                Toast.makeText(DaftarActivity.this,"Tidak berhasil terverifikasi",Toast.LENGTH_LONG).show();
                dialog2.dismiss();
            }
        });

        // Confirm stores the field's current text as the referral nickname. On a no-match lookup
        // that text is "-", the same value as no referral.
        btnSetuju.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog2.dismiss();
                h_nickname =""+et_referensi.getText().toString();
                Toast.makeText(DaftarActivity.this,"Berhasil terverifikasi !",Toast.LENGTH_LONG).show();
                tvVerifikasiReferensi.setText("Verifikasi✓");
            }
        });

    }
    //back button
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key opens LoginActivity instead of the default back action, and returning true
        // consumes the event. This activity itself is not finished.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Intent intent =
                    new Intent(DaftarActivity.this,
                            LoginActivity.class);
            startActivity(intent);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
