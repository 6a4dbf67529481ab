/*
 * Lets a signed-in user set a cashless PIN of at least six characters, checking both fields as the
 * user types and again when the button is pressed, then posting the PIN and the session email to a
 * web service. If the response contains "success", the MD5 hex of the PIN is saved in the session
 * as statuspin and Menu4Activity starts; any other response shows a failure toast. Without a
 * network, a non-cancellable dialog offers a retry that relaunches this activity. Pressing back
 * opens HomeProfilActivity before the default back handling runs.
 */
package com.ic.cashless;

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
import com.ic.smartdesa.Menu4Activity;
import com.ic.smartdesa.R;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;

public class DaftarPinActivity extends AppCompatActivity {

    final String LOG = DaftarPinActivity.class.getSimpleName();
    TextInputLayout input_layout_pin_baru, input_layout_pin_baru2;
    EditText etPinBaru, etPinBaru2;
    Button btnUpdate;
    SharedPreferences.Editor editor;
    SharedPreferences pref;
    String email;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_daftar_pin);

        // keeps screen in the portrait mode only
        this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        // toolbar fancy stuff
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // The check only shows a dialog, and the setup below still runs, so the form is built even
        // when offline. Retry finishes this activity and restarts it with the same intent.
        if (ConnectivityHelper.isConnectedToNetwork(this) == false) {
            AlertDialog.Builder alert = new AlertDialog.Builder(this);
            alert.setTitle("Informasi");
            alert.setMessage("Cek koneksi internet Anda dan Silahkan Coba Kembali !");
            alert.setPositiveButton("Coba Kembali", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            finish();
                            startActivity(getIntent());
                        }
                    });
            alert.setCancelable(false);
            alert.show();
        }

        // An absent email key gives an empty string, which is still sent as txtUser.
        pref = getSharedPreferences(getString(R.string.session), MODE_PRIVATE);
        editor = pref.edit();
        Log.d(LOG, pref.getString("email", ""));
        email = pref.getString("email", "");

        input_layout_pin_baru = (TextInputLayout) findViewById(R.id.input_layout_pin_baru);
        input_layout_pin_baru2 = (TextInputLayout) findViewById(R.id.input_layout_pin_baru2);
        etPinBaru = (EditText) findViewById(R.id.etPinBaru);
        etPinBaru2 = (EditText) findViewById(R.id.etPinBaru2);

        // Each watcher holds its own EditText, so afterTextChanged can tell which field changed.
        etPinBaru.addTextChangedListener(new MyTextWatcher(etPinBaru));
        etPinBaru2.addTextChangedListener(new MyTextWatcher(etPinBaru2));

        btnUpdate = (Button) findViewById(R.id.btnUpdate);

        btnUpdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The checks run in order and stop at the first failure, so only one field gets
                // the error and the focus at a time.
                if (!validatePinBaru()) {
                    return;
                }

                if (!validatePinBaru2()) {
                    return;
                }

                // The plain PIN is posted; only its MD5 hex is kept locally.
                HashMap<String, String> map = new HashMap<>();
                map.put("txtPin", etPinBaru.getText().toString());
                map.put("txtUser", email);
                map.put("mobile", "android");

                PostResponseAsyncTask taskRead = new PostResponseAsyncTask(DaftarPinActivity.this, map, new AsyncResponse() {
                    @Override
                    public void processFinish(String s) {
                        Log.d(LOG, s);
                        // This is a substring match, so any response text that contains "success"
                        // counts as success.
                        if (s.contains("success")) {
                            // The field is read again when the response arrives, so the hash is of
                            // its text at that moment.
                            editor.putString("statuspin", md5(etPinBaru.getText().toString()));
                            editor.apply();
                            Toast.makeText(DaftarPinActivity.this, "Berhasil, Tambahkan Pin C@shless", Toast.LENGTH_SHORT).show();
                            Intent intent = new Intent(DaftarPinActivity.this, Menu4Activity.class);
                            startActivity(intent);
                        } else {
                            Toast.makeText(DaftarPinActivity.this, "Gagal", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
                // Set the url of the web service here
                taskRead.execute("https://cashless-api.example/ic/smartvillage-android/smartdesa/update_user_pin.php");
            }
        });
    }

    private class MyTextWatcher implements TextWatcher {

        private View view;
        private MyTextWatcher(View view) {
            this.view = view;
        }

        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {
        }

        public void afterTextChanged(Editable editable) {
            // Chooses the validator by the id of the field the watcher was built with.
            switch (view.getId()) {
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
     * Fails on empty or on fewer than 6 characters after trimming; for example "12345" fails and
     * "1234567" passes. On success the error is cleared and true is returned.
     */
    private boolean validatePinBaru() {
        String pin = etPinBaru.getText().toString().trim();

        if (pin.isEmpty()) {
            input_layout_pin_baru.setError("Pin C@shless Kosong");
            requestFocus(etPinBaru);
            return false;
        }else if (pin.length() < 6) {
            input_layout_pin_baru.setError("Pin C@shless harus 6 Angka");
            requestFocus(etPinBaru);
            return false;
        } else {
            input_layout_pin_baru.setErrorEnabled(false);
        }

        return true;
    }

    /**
     * The mismatch test runs first and compares the trimmed confirmation with the untrimmed first
     * PIN. So "123456" against an empty confirmation reports "tidak sama", not "Kosong", and the
     * empty and length branches are reached only when both fields match.
     */
    private boolean validatePinBaru2() {
        String pin = etPinBaru2.getText().toString().trim();

        if (!pin.equals(etPinBaru.getText().toString())) {
            input_layout_pin_baru2.setError("Pin C@shless tidak sama");
            requestFocus(etPinBaru2);
            return false;
        }else if (pin.isEmpty()) {
            input_layout_pin_baru2.setError("Pin C@shless Kosong");
            requestFocus(etPinBaru2);
            return false;
        }else if (pin.length() < 6) {
            input_layout_pin_baru2.setError("Pin C@shless harus 6 Angka");
            requestFocus(etPinBaru2);
            return false;
        } else {
            input_layout_pin_baru2.setErrorEnabled(false);
        }

        return true;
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
     * Returns 32 lowercase hex characters. Each byte is masked with 0xFF so negative bytes become
     * 0..255, then padded to two digits: byte -1 gives "ff" and 10 gives "0a". getBytes uses the
     * platform default charset. Returns null only if MD5 is unavailable.
     */
    public static String md5(final String s) {
        final String MD5 = "MD5";
        try {
            // Create MD5 Hash
            MessageDigest digest = java.security.MessageDigest
                    .getInstance(MD5);
            digest.reset();
            digest.update(s.getBytes());
            byte[] messageDigest = digest.digest();

            // Create Hex String
            StringBuilder hexString = new StringBuilder();
            for (byte aMessageDigest : messageDigest) {
                String h = Integer.toHexString(0xFF & aMessageDigest);
                while (h.length() < 2)
                    h = "0" + h;
                hexString.append(h);
            }
            return hexString.toString();

        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // The event is not consumed: HomeProfilActivity is started and then the default back
        // handling in super still runs.
        if (keyCode == KeyEvent.KEYCODE_BACK) {

            Intent intent;
            intent = new Intent(DaftarPinActivity.this, HomeProfilActivity.class);
            startActivity(intent);
        }

        return super.onKeyDown(keyCode, event);
    }
}
