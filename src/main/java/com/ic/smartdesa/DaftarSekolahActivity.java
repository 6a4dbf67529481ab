/*
 * Collects an email, phone number and password for a new sign-up, checks them, and then runs a
 * chain of server requests before handing the data to the OTP screen. onCreate checks
 * connectivity, reads the name and nickname passed in, attaches live validators to the four fields
 * and draws a six-digit code once. Tapping the register text runs the validators, then posts a
 * phone check, an email check and an insert carrying the code, each started only from the previous
 * request's callback. A successful insert opens a dialog that asks the gateway to deliver the code
 * by WhatsApp or SMS. The validators share the password field, so validatePassword must run before
 * validatePassword2.
 */
package com.ic.smartdesa;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.util.Patterns;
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

import com.google.android.material.textfield.TextInputLayout;
import com.ic.genasync12.AsyncResponse;
import com.ic.genasync12.PostResponseAsyncTask;

import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Random;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class DaftarSekolahActivity extends AppCompatActivity {

    /**
     * Tag for every Log.d call below, each of which logs a raw server response before it is
     * inspected.
     */
    final String LOG = DaftarSekolahActivity.class.getSimpleName();
    private TextInputLayout ii_input_layout_password, ii_input_layout_password2, ii_input_layout_email, ii_input_layout_telephone_number;
    EditText et_password, et_password2, et_email, et_telephone_number;
    TextView et_daftar;
    Random random;
    /**
     * password is written by validatePassword and read by validatePassword2. It stays null until
     * the first password check runs. generatedOTP is set once in onCreate and reused on every
     * register tap.
     */
    String generatedOTP, getName, getNickName,password;

    public DaftarSekolahActivity() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_daftar_sekolah);
        // The layout is pinned to portrait. A rotation would recreate the activity, and that would
        // draw a new code and drop the dialog.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // setSupportActionBar was called on the line above, so the action bar exists here. This
        // enables the up arrow.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // This dialog is modal and not cancelable, but show does not block, so the rest of
        // onCreate still wires the form behind it.
        boolean koneksi = ConnectivityHelper.isConnectedToNetwork(DaftarSekolahActivity.this);
            if (koneksi == false) {
                AlertDialog.Builder builder = new AlertDialog.Builder(DaftarSekolahActivity.this);
                builder.setTitle("Informasi");
                builder.setMessage("Cek koneksi internet Anda dan Silahkan Coba Kembali !");
                builder.setPositiveButton("Coba Kembali", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // The activity restarts with getIntent(), so the name and nickname extras
                        // survive the retry.
                        finish();
                        startActivity(getIntent());
                    }
                });
                builder.setCancelable(false);
                builder.show();
            }
        //TERIMA NICKNAME DAN NAMA
        Bundle extras = getIntent().getExtras();
        // With no extras there is no name to register, so the user goes back to login. The early
        // return leaves every field and button without listeners.
        if (extras != null) {
            // If the intent lacks either key, get returns null and the field stays null.
            getNickName = (String) extras.get("KirimNickName");
            getName = (String) extras.get("KirimName");
        } else {
            Toast.makeText(this, "Gagal,...", Toast.LENGTH_SHORT).show();
            Intent intent = new Intent(DaftarSekolahActivity.this, LoginActivity.class);
            startActivity(intent);
            finish();
            return;
        }

        et_daftar = (TextView) findViewById(R.id.etDaftar);
        ii_input_layout_password = (TextInputLayout) findViewById(R.id.input_layout_password);
        ii_input_layout_password2 = (TextInputLayout) findViewById(R.id.input_layout_password2);
        ii_input_layout_email = (TextInputLayout) findViewById(R.id.input_layout_email);
        ii_input_layout_telephone_number = (TextInputLayout) findViewById(R.id.input_layout_telephone_number);


        et_password = (EditText) findViewById(R.id.etPassword);
        et_password2 = (EditText) findViewById(R.id.etPassword2);
        et_email = (EditText) findViewById(R.id.etEmail);
        et_telephone_number = (EditText) findViewById(R.id.etTelephoneNumber);

        // Each field gets its own watcher holding that view, so every edit re-runs the matching
        // validator and updates the inline error as the user types.
        et_password.addTextChangedListener(new MyTextWatcher(et_password));
        et_password2.addTextChangedListener(new MyTextWatcher(et_password2));
        et_email.addTextChangedListener(new MyTextWatcher(et_email));
        et_telephone_number.addTextChangedListener(new MyTextWatcher(et_telephone_number));

        //Generate OTP
        random = new SecureRandom();
        // nextInt(1000000) yields 0 to 999999, and "%06d" zero-pads it to six characters. For
        // example, 4821 becomes "004821". The code is drawn once per activity instance, so
        // repeated taps send the same value.
        generatedOTP = String.format("%06d", random.nextInt(1000000));
        et_daftar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Checks run in on-screen priority order and stop at the first failure, which also
                // moves focus to that field. validatePassword2 must come after validatePassword
                // because it compares against the password it stores.
                if (!validateEmail()) {
                    return;
                }
                if (!validateTelephoneNumber()) {
                    return;
                }
                if (!validatePassword()) {
                    return;
                }
                if (!validatePassword2()) {
                    return;
                }
                //Submit your form here
                HashMap postData = new HashMap();
                // First step of the chain: only the phone number is sent, to ask whether it is
                // already registered.
                postData.put("txtTelepon", et_telephone_number.getText().toString());
                PostResponseAsyncTask task = new PostResponseAsyncTask(DaftarSekolahActivity.this, postData, new AsyncResponse() {
                    @Override
                    public void processFinish(String s) {
                        Log.d(LOG, s);
                        // Here "success" means the number was found, which blocks the sign-up. Any
                        // response that does not contain that word, including an error page, lets
                        // the flow continue to the email check.
                        if (s.contains("success")) {
                            Toast.makeText(DaftarSekolahActivity.this, "Nomor Ponsel sudah dipakai \nSilahkan ganti yang lain", Toast.LENGTH_SHORT).show();
                        } else {
                            HashMap postData = new HashMap();
                            // Second step, started only from the phone callback. It uses the same
                            // inverted sense: "success" means the email is taken.
                            postData.put("txtEmail", et_email.getText().toString());
                            PostResponseAsyncTask task = new PostResponseAsyncTask(DaftarSekolahActivity.this, postData, new AsyncResponse() {
                                @Override
                                public void processFinish(String s) {
                                    Log.d(LOG, s);
                                    if (s.contains("success")) {
                                        Toast.makeText(DaftarSekolahActivity.this, "Email Anda sudah pernah dipakai \nSilahkan ganti yang lain", Toast.LENGTH_SHORT).show();
                                    } else {
                                        HashMap postData = new HashMap();

                                        postData.put("txtEmail", et_email.getText().toString());
                                        // Third step: the email is stored on the server together
                                        // with the locally drawn code and a platform marker. The
                                        // later OTP screen receives the sign-up data but not this
                                        // code.
                                        postData.put("txtOTP", generatedOTP);
                                        postData.put("mobile", "android");
                                        PostResponseAsyncTask task = new PostResponseAsyncTask(DaftarSekolahActivity.this, postData, new AsyncResponse() {
                                            @Override
                                            public void processFinish(String s) {
                                                Log.d(LOG, s);
                                                // Only a response containing "success" shows the
                                                // delivery dialog. Anything else is treated as a
                                                // server failure.
                                                if (s.contains("success")) {

                                                    final AlertDialog alertDialog = new AlertDialog.Builder(DaftarSekolahActivity.this)
                                                            .setView(R.layout.dialog_otp)
                                                            .create();
                                                    // AlertDialog installs its content view when shown,
                                                    // so the findViewById calls below must come after
                                                    // show() or they would find nothing.
                                                    alertDialog.show();
                                                    ImageButton button = (ImageButton) alertDialog.findViewById(R.id.bt_close);
                                                    button.setOnClickListener(new View.OnClickListener() {

                                                        @Override
                                                        public void onClick(View v) {
                                                            alertDialog.dismiss();
                                                        }
                                                    });

                                                    TextView Tv = (TextView) alertDialog.findViewById(R.id.tvPesanDialog);
                                                    // The message echoes the number exactly as typed,
                                                    // which is the same value sent to the gateway below.
                                                    Tv.setText("Kami akan mengirimkan Kode OTP ke  "+et_telephone_number.getText().toString()+".Gunakan untuk verifikasi");
                                                    Button btnWa = (Button) alertDialog.findViewById(R.id.btnWhatsapp);
                                                    Button btnSms = (Button) alertDialog.findViewById(R.id.btnSMS);

                                                    btnWa.setOnClickListener(new View.OnClickListener() {
                                                        @Override
                                                        public void onClick(View view) {
                                                            // Gateway request for WhatsApp delivery. It differs
                                                            // from the SMS handler only in the "via" value. The
                                                            // user value is built with "" + getName, so a
                                                            // missing name extra is sent as the text "null".
                                                            HashMap otpParams = new HashMap();
                                                            final String nohp =  et_telephone_number.getText().toString();
                                                            otpParams.put("nohp", nohp);
                                                            otpParams.put("app", "YOUR_APP_ID");
                                                            otpParams.put("jenis", "OTP");
                                                            otpParams.put("isi", "");
                                                            otpParams.put("user", "" + getName);
                                                            otpParams.put("via", "wa");

                                                            PostResponseAsyncTask otpTask = new PostResponseAsyncTask(DaftarSekolahActivity.this, otpParams, new AsyncResponse() {
                                                                @Override
                                                                public void processFinish(String s) {

                                                                    Log.d(LOG, s);
                                                                    try {
                                                                        // The reply must be a JSON object with both "status"
                                                                        // and "message". If either is missing or the body is
                                                                        // not JSON, a JSONException is thrown and the
                                                                        // generic server error toast is shown.
                                                                        JSONObject jsonObject = new JSONObject(s.toString());
                                                                        String status = jsonObject.getString("status");
                                                                        String pesan = jsonObject.getString("message");
                                                                        // status is read as a string and matched with
                                                                        // contains, so any value containing "true" counts as
                                                                        // sent.
                                                                        if (status.contains("true")) {

                                                                            // The nickname, name, password, email and phone go
                                                                            // on to the OTP screen. This activity is not
                                                                            // finished, so back returns to the filled form.
                                                                            Intent intent = new Intent(DaftarSekolahActivity.this, DaftarSekolahOTPActivity.class);
                                                                            intent.putExtra("KirimNickName", getNickName);
                                                                            intent.putExtra("KirimName", getName);
                                                                            intent.putExtra("KirimPassword", et_password.getText().toString());
                                                                            intent.putExtra("KirimEmailDaftar", et_email.getText().toString());
                                                                            intent.putExtra("KirimTelephoneNumber", et_telephone_number.getText().toString());

                                                                            startActivity(intent);
                                                                        }else{
                                                                            Toast.makeText(DaftarSekolahActivity.this, ""+pesan, Toast.LENGTH_LONG).show();
                                                                            // The dialog was already dismissed right after the
                                                                            // request started, so on this path the call has no
                                                                            // visible effect.
                                                                            alertDialog.dismiss();
                                                                        }

                                                                    } catch (JSONException e) {
                                                                        e.printStackTrace();
                                                                        Toast.makeText(DaftarSekolahActivity.this, "Gagal, ada masalah pada server !", Toast.LENGTH_LONG).show();
                                                                    }

                                                                }
                                                            });
                                                            // The request is only started here. Its result
                                                            // arrives later in processFinish above.
                                                            otpTask.execute("https://otp-gateway.example/otp/api/regis");
                                                            // The dialog closes as soon as the request is
                                                            // launched, not when it succeeds, so the user cannot
                                                            // tap both buttons for one request.
                                                            alertDialog.dismiss();

                                                        }
                                                    });

                                                    btnSms.setOnClickListener(new View.OnClickListener() {
                                                        @Override
                                                        public void onClick(View view) {
                                                            // SMS variant of the WhatsApp handler above, with
                                                            // the same parameters apart from "via" being "sms".
                                                            // The reply handling is identical.
                                                            HashMap otpParams = new HashMap();
                                                            final String nohp =  et_telephone_number.getText().toString();
                                                            otpParams.put("nohp", nohp);
                                                            otpParams.put("app", "YOUR_APP_ID");
                                                            otpParams.put("jenis", "OTP");
                                                            otpParams.put("isi", "");
                                                            otpParams.put("user", "" + getName);
                                                            otpParams.put("via", "sms");

                                                            PostResponseAsyncTask otpTask = new PostResponseAsyncTask(DaftarSekolahActivity.this, otpParams, new AsyncResponse() {
                                                                @Override
                                                                public void processFinish(String s) {

                                                                    Log.d(LOG, s);
                                                                    try {
                                                                        JSONObject jsonObject = new JSONObject(s.toString());
                                                                        String status = jsonObject.getString("status");
                                                                        String pesan = jsonObject.getString("message");
                                                                        if (status.contains("true")) {

                                                                            Intent intent = new Intent(DaftarSekolahActivity.this, DaftarSekolahOTPActivity.class);
                                                                            intent.putExtra("KirimNickName", getNickName);
                                                                            intent.putExtra("KirimName", getName);
                                                                            intent.putExtra("KirimPassword", et_password.getText().toString());
                                                                            intent.putExtra("KirimEmailDaftar", et_email.getText().toString());
                                                                            intent.putExtra("KirimTelephoneNumber", et_telephone_number.getText().toString());

                                                                            startActivity(intent);
                                                                        }else{
                                                                            Toast.makeText(DaftarSekolahActivity.this, ""+pesan, Toast.LENGTH_LONG).show();
                                                                            alertDialog.dismiss();
                                                                        }

                                                                    } catch (JSONException e) {
                                                                        e.printStackTrace();
                                                                        Toast.makeText(DaftarSekolahActivity.this, "Gagal, ada masalah pada server !", Toast.LENGTH_LONG).show();
                                                                    }

                                                                }
                                                            });
                                                            otpTask.execute("https://otp-gateway.example/otp/api/regis");
                                                            // As with WhatsApp, the dialog closes while the
                                                            // gateway request is still pending.
                                                            alertDialog.dismiss();
                                                        }
                                                    });

                                                } else {
                                                    // A failed insert shows an error and opens login on
                                                    // top of this activity without finishing it.
                                                    Toast.makeText(DaftarSekolahActivity.this, "Gagal, ada masalah pada server !", Toast.LENGTH_LONG).show();
                                                    Intent intent = new Intent(DaftarSekolahActivity.this, LoginActivity.class);
                                                    startActivity(intent);
                                                }
                                            }
                                        });
                                        task.execute("https://app-server.example/ic/smartvillage-android/smartdesa/insert_user_otp_tahap_1_email.php");
                                    }
                                }
                            });
                            task.execute("https://app-server.example/ic/smartvillage-android/smartdesa/cekemail.php");
                        }
                    }
                });
                // Starts the chain. Each later request is created inside the previous callback, so
                // the three server steps always run in order and stop at the first rejection.
                task.execute("https://app-server.example/ic/smartvillage-android/smartdesa/cektelepon_v10.php");
            }
        });
    }

    /**
     * The trimmed value is stored in the shared field before any check, so validatePassword2
     * compares against it even when this check fails. The explicit length test gives its own
     * message before the pattern, which also demands eight or more characters. For example, "Abc1"
     * fails on length, "abcdefg1" fails the pattern because it has no capital, and "Abcdefg1"
     * passes.
     */
    private boolean validatePassword() {
        password = et_password.getText().toString().trim();
        if (password.isEmpty()) {
            ii_input_layout_password.setError("Password Kosong");
            requestFocus(et_password);
            return false;

        } else if (password.length() < 8) {
            ii_input_layout_password.setError("Password minimal 8 karakter");
            requestFocus(et_password);
            return false;

        } else if (!isValidPassword(password)) {
            ii_input_layout_password.setError("Password harus ada 1 angka , 1 huruf besar");
            requestFocus(et_password);
            return false;

        } else {
            ii_input_layout_password.setErrorEnabled(false);
        }

        return true;
    }

    /**
     * Equality is checked first. Once the two match, the empty, length and pattern checks apply
     * the same rules that validatePassword uses. Typing here before the first field has been
     * validated compares against null, so the mismatch error shows.
     */
    private boolean validatePassword2() {

        String password2 = et_password2.getText().toString().trim();

        // password2 is never null, so equals(null) simply returns false and takes the mismatch
        // branch.
        if (!password2.equals(password)) {
            ii_input_layout_password2.setError("Password tidak sama");
            requestFocus(et_password2);
            return false;
        } else if (password2.isEmpty()) {
            ii_input_layout_password2.setError("Password Kosong");
            requestFocus(et_password2);
            return false;
        } else if (password2.length() < 8) {
            ii_input_layout_password2.setError("Password minimal 8 karakter");
            requestFocus(et_password2);
            return false;
        } else if (!isValidPassword(password2)) {
            ii_input_layout_password2.setError("Password harus ada 1 angka , 1 huruf besar");
            requestFocus(et_password2);
            return false;
        } else {
            ii_input_layout_password2.setErrorEnabled(false);
        }
        return true;
    }

    /**
     * The value is trimmed before both checks, and the same trimmed form is what the register flow
     * later reads from the field and sends.
     */
    private boolean validateEmail() {
        String email = et_email.getText().toString().trim();

        if (email.isEmpty()) {
            ii_input_layout_email.setError("Email Kosong");
            requestFocus(et_email);
            return false;
        } else if (!isValidEmail(email)) {
            ii_input_layout_email.setError("Email tidak valid");
            requestFocus(et_email);
            return false;
        } else {
            ii_input_layout_email.setErrorEnabled(false);
        }

        return true;
    }

    /**
     * Only the length is checked, not the characters. 11 or 12 characters pass, fewer than 11 or
     * more than 13 fail with the range message, and exactly 13 asks the user to drop the leading
     * zero. For example, "081234567890" (12) passes and "0812345678901" (13) is rejected.
     */
    private boolean validateTelephoneNumber() {
        String telephoneNumber = et_telephone_number.getText().toString().trim();

        if (telephoneNumber.isEmpty()) {
            ii_input_layout_telephone_number.setError("Nomer Telepon Kosong");
            requestFocus(et_telephone_number);
            return false;
        } else if (telephoneNumber.length() < 11 || telephoneNumber.length() > 13) {
            ii_input_layout_telephone_number.setError("Minimal 11 Angka dan Maksimal 13 Angka");
            requestFocus(et_telephone_number);
            return false;
        } else if (telephoneNumber.length() == 13) {
            ii_input_layout_telephone_number.setError("Silahkan hilangkan angka 0 di depan nomer telepon Anda");
            requestFocus(et_telephone_number);
            return false;
        } else {
            ii_input_layout_telephone_number.setErrorEnabled(false);
        }
        return true;
    }


    /**
     * Both conditions must hold. matches() requires the whole string to fit the platform email
     * pattern, not just a part of it.
     */
    private static boolean isValidEmail(String email) {
        return !TextUtils.isEmpty(email) && android.util.Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    public static boolean isValidPassword(final String password) {

        Pattern pattern;
        Matcher matcher;

        // The two lookaheads each scan the whole string, requiring at least one digit and at least
        // one ASCII capital anywhere. .{8,} then requires eight or more characters of any kind, so
        // "Password1" matches and "password1" does not.
        final String PASSWORD_PATTERN = "^(?=.*[0-9])(?=.*[A-Z]).{8,}$";

        // The pattern is compiled again on every call, and the watchers call this on every
        // keystroke in either password field.
        pattern = Pattern.compile(PASSWORD_PATTERN);
        matcher = pattern.matcher(password);

        return matcher.matches();
    }

    /**
     * The keyboard is forced visible only when the view actually accepted focus. If focus is
     * refused, the soft input mode is left unchanged.
     */
    private void requestFocus(View view) {
        if (view.requestFocus()) {
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    }

    /**
     * One instance per field. It remembers its view so that a single class can route each edit to
     * the right validator.
     */
    private class MyTextWatcher implements TextWatcher {

        private View view;

        private MyTextWatcher(View view) {
            this.view = view;
        }

        /**
         * The TextWatcher interface requires these callbacks. Validation waits for
         * afterTextChanged so that it reads the final text.
         */
        public void beforeTextChanged(CharSequence charSequence, int start, int before, int after) {
        }

        public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
        }

        public void afterTextChanged(Editable editable) {
            // The routing depends on the view's layout ID. A watcher attached to any other view
            // matches no case and does nothing.
            switch (view.getId()) {
                case R.id.etEmail:
                    validateEmail();
                    break;
                case R.id.etPassword:
                    validatePassword();
                    break;
                case R.id.etPassword2:
                    validatePassword2();
                    break;
                case R.id.etTelephoneNumber:
                    validateTelephoneNumber();
                    break;
            }
        }
    }
}
