/*
 * Collects a nickname, an email and a phone number for moving an account to this phone, using two
 * device identifiers passed in as the KirimImei1 and KirimImei2 extras; without extras it returns
 * to LoginActivity. Tapping OK runs the three validators and then a chain of POST requests, each
 * started from the previous callback. First the identifiers are checked. On a "success" reply, the
 * form data and identifiers are posted and a toast tells the user to contact an admin. Otherwise
 * the form data goes to a first transfer step, and on success the email and OTP are posted before
 * PindahHpEmailActivity opens with all five values.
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
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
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

public class PindahHpActivity extends AppCompatActivity {

    final String LOG = PindahHpActivity.class.getSimpleName();

    /**
     * Wrappers that display the validation error for each of the three inputs.
     */
    TextInputLayout input_layout_nickname, input_layout_email, input_layout_telephone_number;

    EditText etNickname, etEmail, etNomerTelepon;

    Button btnOK;

    /**
     * A six-digit code made once per activity instance in onCreate and sent with the email in the
     * last request, so a recreated activity gets a new code.
     */
    String generatedOTP;

    Random random;

    /**
     * Copied from the launching extras; if either extra is missing the value is null, and the "" +
     * concatenation in the requests then posts the text "null".
     */
    String getImei1;
    String getImei2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pindah_hp);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);

        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        boolean isOnline = ConnectivityHelper.isConnectedToNetwork(PindahHpActivity.this);

        // The offline dialog does not stop onCreate, and "Coba Kembali" recreates the screen with
        // the same intent, so the extras survive the retry.
        if (!isOnline) {
            AlertDialog.Builder _alert = new AlertDialog.Builder(PindahHpActivity.this);
            _alert.setTitle("Informasi");
            _alert.setMessage("Cek koneksi internet Anda dan Silahkan Coba Kembali !");
            _alert.setPositiveButton("Coba Kembali", new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    finish();
                    startActivity(getIntent());
                }
            });
            _alert.setCancelable(false);
            _alert.show();
        }

        Bundle bn = getIntent().getExtras();

        // Without extras the method returns early, so no view is looked up or wired and no OTP is
        // generated.
        if(bn != null){
            // Cast to String, so a non-String value under these keys would throw
            // ClassCastException.
            getImei1 = (String) bn.get("KirimImei1");
            getImei2 = (String) bn.get("KirimImei2");
        }
        else {
            Toast.makeText(this, "Gagal masuk ke Verifikasi Akun Anda", Toast.LENGTH_SHORT).show();
            startActivity(new Intent(this, LoginActivity.class));
            finish();
            return;
        }

        input_layout_nickname = (TextInputLayout) findViewById(R.id.input_layout_nickname);
        input_layout_email = (TextInputLayout) findViewById(R.id.input_layout_email);
        input_layout_telephone_number = (TextInputLayout) findViewById(R.id.input_layout_telephone_number);

        etNickname      = (EditText) findViewById(R.id.etNickname);
        etEmail         = (EditText) findViewById(R.id.etEmail);
        etNomerTelepon  = (EditText) findViewById(R.id.etNomerTelepon);

        btnOK           = (Button) findViewById(R.id.btnOK);

        // Only the nickname is validated live as the user types; email and phone are checked only
        // when OK is tapped.
        etNickname.addTextChangedListener(new PindahHpActivity.MyTextWatcher(etNickname));

        // nextInt(1000000) yields 0 to 999999 and %06d pads with zeros, so 4217 becomes "004217"
        // and the code always has six digits.
        random = new SecureRandom();
        //Mengambil nilai Pseudo Randomly Generated Number
        generatedOTP = String.format("%06d", random.nextInt(1000000));


        btnOK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The validators run in order and stop at the first failure, so each tap shows at
                // most one new error.
                if (!validateNickName()) {
                    return;
                }

                if (!validateEmail()) {
                    return;
                }

                if (!validateTelephoneNumber()) {
                    return;
                }


                // The first request carries only the two identifiers.
                HashMap<String, String> cekimei = new HashMap<>();
                cekimei.put("txtImei1", "" + getImei1);
                cekimei.put("txtImei2", "" + getImei2);

                PostResponseAsyncTask task = new PostResponseAsyncTask(PindahHpActivity.this, cekimei, new AsyncResponse() {
                    @Override
                    public void processFinish(String output) {

                        Log.d(LOG, output);

                        // On a reply containing "success", the typed fields and identifiers are
                        // posted together. Both outcomes of that post show the same contact-admin
                        // toast and do not move on to the OTP steps.
                        if(output.contains("success")) {

                            HashMap<String, String> postData = new HashMap<>();
                            // The raw field text is posted here, not the trimmed text the
                            // validators checked.
                            postData.put("txtNickname", etNickname.getText().toString());
                            postData.put("txtEmail", etEmail.getText().toString());
                            postData.put("txtTelepon", etNomerTelepon.getText().toString());
                            postData.put("txtImei1", "" + getImei1);
                            postData.put("txtImei2", "" + getImei2);

                            PostResponseAsyncTask task = new PostResponseAsyncTask(PindahHpActivity.this, postData, new AsyncResponse() {
                                @Override
                                public void processFinish(String s) {

                                    Log.d(LOG, s);

                                    if (s.contains("success")){
                                      Toast.makeText(PindahHpActivity.this, "Ini Ponsel sudah digunakan untuk daftar sebelumnya ,\nSilahkan Kontak Admin !", Toast.LENGTH_SHORT).show();
                                    }

                                    else{
                                        Toast.makeText(PindahHpActivity.this, "Ini Ponsel sudah digunakan untuk daftar sebelumnya ,\nSilahkan Kontak Admin !", Toast.LENGTH_SHORT).show();
                                    }
                                }
                            });
                            task.execute("https://backend.example/ic/smartvillage-android/smartdesa/insert_log_imei.php");
                        }
                        else{
                            // For any other reply, only the three typed fields go to the first
                            // transfer step, without the identifiers.
                            HashMap<String, String> postData = new HashMap<>();
                            postData.put("txtNickname", etNickname.getText().toString());
                            postData.put("txtEmail", etEmail.getText().toString());
                            postData.put("txtTelepon", etNomerTelepon.getText().toString());

                            PostResponseAsyncTask task = new PostResponseAsyncTask(PindahHpActivity.this, postData, new AsyncResponse() {
                                @Override
                                public void processFinish(String s) {

                                    Log.d(LOG, s);

                                    if (s.contains("success")){

                                        // The OTP request sends the email, the code generated in
                                        // onCreate and a fixed "android" marker under the key
                                        // mobile.
                                        HashMap<String, String> postData = new HashMap<>();
                                        postData.put("txtEmail", etEmail.getText().toString());
                                        postData.put("txtOTP", generatedOTP);
                                        postData.put("mobile", "android");

                                        PostResponseAsyncTask task = new PostResponseAsyncTask(PindahHpActivity.this, postData, new AsyncResponse() {
                                            @Override
                                            public void processFinish(String s) {

                                                Log.d(LOG, s);

                                                if (s.contains("success")){
                                                    Toast.makeText(PindahHpActivity.this, "Berhasil, Mengirim Kode OTP ke email " + etEmail.getText().toString(), Toast.LENGTH_LONG).show();

                                                    // Passes everything the next screen needs. This
                                                    // activity is not finished, so going back returns
                                                    // here with the same OTP still held.
                                                    Intent i = new Intent(PindahHpActivity.this, PindahHpEmailActivity.class);
                                                    i.putExtra("KirimNickname", etNickname.getText().toString());
                                                    i.putExtra("KirimEmail", etEmail.getText().toString());
                                                    i.putExtra("KirimTelepon", etNomerTelepon.getText().toString());
                                                    i.putExtra("KirimImei1", getImei1);
                                                    i.putExtra("KirimImei2", getImei2);
                                                    startActivity(i);
                                                }
                                                else{
                                                    Toast.makeText(PindahHpActivity.this, "Gagal, Mengirim Kode OTP", Toast.LENGTH_LONG).show();
                                                }
                                            }
                                        });
                                        task.execute("https://backend.example/ic/smartvillage-android/smartdesa/pindahhp_tahap_2.php");
                                    }
                                    else{
                                        // A non-success reply from the first step shows a
                                        // dismiss-only dialog and leaves the fields as typed so
                                        // they can be corrected.
                                        AlertDialog.Builder builder = new AlertDialog.Builder(PindahHpActivity.this);
                                        builder.setMessage("Maaf, Validasi tidak cocok !");

                                        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog, int id) {
                                                dialog.cancel();
                                            }
                                        });
                                        AlertDialog alert = builder.create();
                                        alert.show();
                                    }
                                }
                            });
                            task.execute("https://backend.example/ic/smartvillage-android/smartdesa/pindahhp_tahap_1.php");

                        }
                    }
                });
                // Starts the chain; every later request is started inside the previous callback,
                // so the requests never overlap.
                task.execute("https://backend.example/ic/smartvillage-android/smartdesa/cekimei.php");


            }
        });

    }

    /**
     * Trims the text and then rejects, in this order: an inner space, an empty value, more than 20
     * characters, or a character the nickname pattern does not allow. Each failure sets the layout
     * error, focuses the field and returns false; a pass clears the error. Because of the trim
     * only inner spaces reach the first check, so "ab cd" fails there while " ab" passes as "ab".
     */
    private boolean validateNickName() {
        String nickname = etNickname.getText().toString().trim();

        // Nickname tidak boleh mengandung spasi
        if (nickname.contains(" ")) {
            input_layout_nickname.setError("Tidak ada spasi yang diizinkan");
            requestFocus(etNickname);
            return false;
        }

        if (nickname.isEmpty()) {
            input_layout_nickname.setError("Nickname Kosong");
            requestFocus(etNickname);
            return false;
        }
        else if (nickname.length() > 20){
            input_layout_nickname.setError("Tidak boleh dari 20 digit");
            requestFocus(etNickname);
            return false;
        }

        else if (!isValidNickname(nickname)){
            input_layout_nickname.setError("Hanya boleh Huruf/Angka/Simbol '@'");
            requestFocus(etNickname);
            return false;
        }

        else {
            input_layout_nickname.setErrorEnabled(false);
        }

        return true;
    }

    /**
     * The trimmed email must be non-empty and match Android's EMAIL_ADDRESS pattern; on success
     * the error display is turned off.
     */
    private boolean validateEmail() {
        String email = etEmail.getText().toString().trim();

        if (email.isEmpty()) {
            input_layout_email.setError("Email Kosong");
            requestFocus(etEmail);
            return false;
        }

        else if (!isValidEmail(email)) {
            input_layout_email.setError("Email tidak valid");
            requestFocus(etEmail);
            return false;
        }

        else {
            input_layout_email.setErrorEnabled(false);
        }

        return true;
    }

    /**
     * Passes only a trimmed length of 11 or 12 characters. Under 11 or over 13 gets the range
     * message, and exactly 13 gets a request to drop the leading 0. For example "081234567890"
     * (12) passes and "0812345678901" (13) is rejected. The characters themselves are not checked
     * for digits here.
     */
    private boolean validateTelephoneNumber() {
        String telephone_number = etNomerTelepon.getText().toString().trim();

        if (telephone_number.isEmpty()) {
            input_layout_telephone_number.setError("Nomer Telepon Kosong");
            requestFocus(etNomerTelepon);
            return false;
        }

        else if (telephone_number.length() < 11 || telephone_number.length() > 13){
            input_layout_telephone_number.setError("Minimal 11 Angka dan Maksimal 13 Angka");
            requestFocus(etNomerTelepon);
            return false;
        }

        else if (telephone_number.length() == 13){
            input_layout_telephone_number.setError("Silahkan hilangkan angka 0 di depan nomer telepon Anda");
            requestFocus(etNomerTelepon);
            return false;
        }

        else {
            input_layout_telephone_number.setErrorEnabled(false);
        }

        return true;
    }


    /**
     * TextUtils.isEmpty handles both null and "" before the pattern match.
     */
    private static boolean isValidEmail(String email) {
        return !TextUtils.isEmpty(email) && android.util.Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    /**
     * Needs at least eight characters with at least one digit and one uppercase letter, checked by
     * two lookaheads; "Abcdefg1" passes and "abcdefg1" fails.
     */
    public static boolean isValidPassword(final String password) {

        Pattern pattern;
        Matcher matcher;

        final String PASSWORD_PATTERN = "^(?=.*[0-9])(?=.*[A-Z]).{8,}$";

        pattern = Pattern.compile(PASSWORD_PATTERN);
        matcher = pattern.matcher(password);

        return matcher.matches();
    }

    /**
     * The whole string may contain only letters, digits, '@', '.', '?' and spaces. The * also
     * matches an empty string, which is why validateNickName checks for emptiness separately.
     */
    public static boolean isValidNickname(String nickname) {
        Pattern ps = Pattern.compile("[a-zA-Z0-9@.? ]*");
        Matcher ms = ps.matcher(nickname);
        return ms.matches();
    }

    /**
     * The keyboard is forced visible only when the view actually took focus.
     */
    private void requestFocus(View view) {
        if (view.requestFocus()) {
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    }


    /**
     * Chooses its action by the id of the watched view; only the nickname id triggers validation
     * after each edit, and any other id does nothing.
     */
    private class MyTextWatcher implements TextWatcher {

        private View view;

        private MyTextWatcher(View view) {
            this.view = view;
        }

        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        public void afterTextChanged(Editable editable) {
            switch (view.getId()) {
                case R.id.etNickname:
                    validateNickName();
                    break;
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Starts LoginActivity but still returns the default result instead of consuming the key,
        // so the usual back handling also runs.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            startActivity(new Intent(this, LoginActivity.class));
        }

        return super.onKeyDown(keyCode, event);
    }

}
