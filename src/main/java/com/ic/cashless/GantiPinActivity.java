/*
 * Lets a signed-in user change their cashless PIN through two chained POST requests. onCreate
 * warns if there is no network, reads the user's email from the session preferences and attaches
 * watchers that re-check each field as it is edited. The update button runs the three validators,
 * then sends the old PIN for checking. Only if that reply contains "success" does it send the new
 * PIN. The button stays disabled while requests are pending, and a second success opens the
 * profile home screen and closes this one.
 */
package com.ic.cashless;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.google.android.material.textfield.TextInputLayout;
import com.ic.genasync12.AsyncResponse;
import com.ic.genasync12.PostResponseAsyncTask;
import com.ic.smartdesa.ConnectivityHelper;
import com.ic.smartdesa.HomeProfilActivity;
import com.ic.smartdesa.R;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;

public class GantiPinActivity extends AppCompatActivity {

    final String LOG = GantiPinActivity.class.getSimpleName();

    TextInputLayout input_layout_pin_lama,input_layout_pin_baru,input_layout_pin_baru2;
    EditText etPinLama,etPinBaru,etPinBaru2;

    Button btnUpdate;

    /**
     * Read from the session once in onCreate and sent as txtUser in both requests; it is an empty
     * string when the session has no email key.
     */
    String email;

    SharedPreferences pref;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_ganti_pin);

        //custom toolbar
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        final Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        //apakah ada koneksi internet atau tidak
        if(!ConnectivityHelper.isConnectedToNetwork(GantiPinActivity.this)){
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle("Informasi");
            builder.setMessage("Cek koneksi internet Anda dan Silahkan Coba Kembali !");
            builder.setPositiveButton("Coba Kembali", new DialogInterface.OnClickListener()
            {
                public void onClick(DialogInterface dialog, int which) {
                    finish();
                    startActivity(getIntent());
                }
            });
            builder.setCancelable(false);
            builder.show();
        }

        //mengambil session login
        pref = getSharedPreferences(getString(R.string.session), Context.MODE_PRIVATE);

        Log.d(LOG,pref.getString("email",""));

        email = pref.getString("email","");

        input_layout_pin_lama = (TextInputLayout) findViewById(R.id.input_layout_pin_lama);
        input_layout_pin_baru = (TextInputLayout) findViewById(R.id.input_layout_pin_baru);
        input_layout_pin_baru2 = (TextInputLayout) findViewById(R.id.input_layout_pin_baru2);

        etPinLama = (EditText) findViewById(R.id.etPinLama);
        etPinBaru = (EditText) findViewById(R.id.etPinBaru);
        etPinBaru2 = (EditText) findViewById(R.id.etPinBaru2);

        // Each watcher keeps its own field, so afterTextChanged can pick the validator for that
        // field by view id.
        etPinLama.addTextChangedListener(new MyTextWatcher(etPinLama));
        etPinBaru.addTextChangedListener(new MyTextWatcher(etPinBaru));
        etPinBaru2.addTextChangedListener(new MyTextWatcher(etPinBaru2));

        btnUpdate = (Button) findViewById(R.id.btnUpdate);

        btnUpdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The validators run in order and stop at the first failure, so one click shows at
                // most one new error.
                if(!validatePinLama()){
                    return;
                }
                if(!validatePinBaru()){
                    return;
                }
                if(!validatePinBaru2()){
                    return;
                }
                // Disabled so a second tap cannot start another request chain; each failure branch
                // below turns it back on.
                btnUpdate.setEnabled(false);
                HashMap<String, String> data = new HashMap<>();

                // The first request sends the old PIN as typed, untrimmed, to the PIN check
                // endpoint.
                data.put("txtPin",etPinLama.getText().toString());
                data.put("txtUser",email);
                PostResponseAsyncTask task = new PostResponseAsyncTask(GantiPinActivity.this, data, new AsyncResponse()
                {
                    @Override
                    public void processFinish(String s)
                    {
                        Log.d(LOG,s);

                        // Success is a plain substring test on the raw reply, so any body that
                        // contains "success" anywhere counts.
                        if(s.contains("success")){

                            // The update request is built only inside the first callback, so the
                            // new PIN is never sent before the old one is accepted.
                            HashMap<String, String> data = new HashMap<>();

                            data.put("txtPin",etPinBaru.getText().toString());
                            data.put("txtUser",email);
                            // Only the update request carries the "mobile" field.
                            data.put("mobile","android");

                            PostResponseAsyncTask task = new PostResponseAsyncTask(GantiPinActivity.this, data, new AsyncResponse()
                            {
                                @Override
                                public void processFinish(String s)
                                {
                                    Log.d(LOG,s);

                                    if(s.contains("success")){

                                        Toast.makeText(GantiPinActivity.this, "Berhasil, Ganti Pin C@shless", Toast.LENGTH_SHORT).show();

                                        // The profile screen is started before finish(), so the
                                        // user lands there rather than on the screen that opened
                                        // this one.
                                        Intent intent = new Intent(GantiPinActivity.this,HomeProfilActivity.class);
                                        startActivity(intent);
                                        finish();

                                    }else{
                                        Toast.makeText(GantiPinActivity.this, "Gagal", Toast.LENGTH_SHORT).show();
                                        btnUpdate.setEnabled(true);
                                    }

                                }
                            });

                            task.execute("https://api.example/ic/smartvillage-android/smartdesa/update_user_pin.php");


                        }else{

                            Toast.makeText(GantiPinActivity.this, "Pin Salah", Toast.LENGTH_SHORT).show();
                            btnUpdate.setEnabled(true);
                        }
                    }
                });

                task.execute("https://api.example/ic/smartvillage-android/smartdesa/cek_user_pin.php");

            }
        });
    }

    /**
     * The text is trimmed and then length-checked; fewer than 6 characters fails, while longer
     * input passes, e.g. "1234567" returns true.
     */
    private boolean validatePinLama() {
        String pin = etPinLama.getText().toString().trim();

        if (pin.isEmpty()) {
            input_layout_pin_lama.setError("Pin Kosong");
            requestFocus(etPinLama);
            return false;
        }
        if (pin.length()<6) {
            input_layout_pin_lama.setError("Pin harus 6 Angka");
            requestFocus(etPinLama);
            return false;
        }
        else {
            input_layout_pin_lama.setErrorEnabled(false);
        }

        return true;
    }

    /**
     * Same rules as the old-PIN check, applied to the new PIN field.
     */
    private boolean validatePinBaru() {
        String pin = etPinBaru.getText().toString().trim();

        if (pin.isEmpty()) {
            input_layout_pin_baru.setError("Pin Kosong");
            requestFocus(etPinBaru);
            return false;
        }
        if (pin.length()<6) {
            input_layout_pin_baru.setError("Pin harus 6 Angka");
            requestFocus(etPinBaru);
            return false;
        }
        else {
            input_layout_pin_baru.setErrorEnabled(false);
        }

        return true;
    }

    private boolean validatePinBaru2() {
        String pin = etPinBaru2.getText().toString().trim();

        // The match test runs first, and it compares the trimmed confirmation with the untrimmed
        // new PIN. For example, new "123456" with confirmation "12345" reports "Pin tidak sama"
        // before any length check. If both fields are empty they match, and the empty check
        // reports instead.
        if (!pin.equals(etPinBaru.getText().toString())) {
            input_layout_pin_baru2.setError("Pin tidak sama");
            requestFocus(etPinBaru2);
            return false;
        }
        if (pin.isEmpty()) {
            input_layout_pin_baru2.setError("Pin Kosong");
            requestFocus(etPinBaru2);
            return false;
        }
        if (pin.length()<6) {
            input_layout_pin_baru2.setError("Pin harus 6 Angka");
            requestFocus(etPinBaru2);
            return false;
        }
        else {
            input_layout_pin_baru2.setErrorEnabled(false);
        }

        return true;
    }

    /**
     * Only when the field accepts focus is the keyboard forced visible, so the user can correct
     * the flagged field at once.
     */
    private void requestFocus(View view) {
        if (view.requestFocus()) {
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    }

    /**
     * Re-validates its field after every edit, so error messages appear and clear as the user
     * types.
     */
    private class MyTextWatcher implements TextWatcher {

        private View view;

        private MyTextWatcher(View view) {
            this.view= view;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s){
            // The ids are compared with resource constants in a switch, which needs them to be
            // compile-time constants, as they are in an application module.
            switch (view.getId()){
                case R.id.etPinLama:
                    validatePinLama();
                    break;
                case R.id.etPinBaru:
                    validatePinBaru();
                    break;
                case R.id.etPinBaru2:
                    validatePinBaru2();
                    break;
            }
        }
    }

    /**
     * Hashes the platform-default bytes of the string with MD5 and returns the digest as lowercase
     * hex.
     */
    private String md5(String s) {

        MessageDigest digest;
        try {
            digest = MessageDigest.getInstance("MD5");
            digest.reset();
            digest.update(s.getBytes());
            byte[] hash = digest.digest();
            int len = hash.length;
            // Each byte becomes two hex characters, so the 16-byte MD5 digest gives a 32-character
            // string.
            StringBuilder sb = new StringBuilder(len << 1);
            for (int i = 0; i < len; i++) {
                // The high nibble comes first and then the low one; for example, byte 0xAB appends
                // 'a' and then 'b'. Masking with 0xf0 before the shift avoids sign extension of
                // negative bytes.
                sb.append(Character.forDigit((hash[i] & 0xf0) >> 4, 16));
                sb.append(Character.forDigit(hash[i] & 0x0f, 16));
            }
            return sb.toString();

        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }

        // Reached only if MD5 is unavailable, in which case callers get null.
        return null;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back opens the profile home screen, and the event is still passed to super, so the
        // default back handling also runs on this activity.
        if(keyCode == KeyEvent.KEYCODE_BACK){

            Intent intent2 = new Intent(GantiPinActivity.this, HomeProfilActivity.class);
            this.startActivity(intent2);

        }
        return super.onKeyDown(keyCode, event);
    }
}
