/*
 * Checks the e-mail and password fields, posts them as txtEmail and txtPassword through
 * PostResponseAsyncTask, and passes the reply to simpanSession. The reply must be a JSON object
 * whose ConfigCekLogin.JSON_ARRAY array holds the user's record. An empty array means wrong
 * credentials; otherwise the record's fields go into the session preferences, Smart247Service
 * starts, HomeProfilActivity opens and this screen finishes. The two text links open registration,
 * and PindahHpActivity with the device's ANDROID_ID.
 */
package com.ic.smartdesa;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.textfield.TextInputLayout;
import com.ic.genasync12.AsyncResponse;
import com.ic.genasync12.PostResponseAsyncTask;
import com.ic.service.Smart247Service;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;

/**
 * Log in with e-mail and password. The reply's record (ConfigCekLogin keys) is kept in the session
 * preferences that the other screens read, then the app hub opens.
 */
public class LoginActivity extends AppCompatActivity {

    final String LOG = LoginActivity.class.getSimpleName();

    TextInputLayout input_layout_email, input_layout_password;
    EditText etEmail, etPassword;
    Button btnLogin;
    TextView tvDaftar, tvPindahHp;

    /**
     * Session preferences from the file named by R.string.session; the other screens read what
     * simpanSession writes here.
     */
    SharedPreferences pref;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);

        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        pref = getSharedPreferences(getString(R.string.session), MODE_PRIVATE);

        input_layout_email = (TextInputLayout) findViewById(R.id.input_layout_email);
        input_layout_password = (TextInputLayout) findViewById(R.id.input_layout_password);
        etEmail = (EditText) findViewById(R.id.etEmail);
        etPassword = (EditText) findViewById(R.id.etPassword);
        btnLogin = (Button) findViewById(R.id.btnLogin);
        tvDaftar = (TextView) findViewById(R.id.tvDaftar);
        tvPindahHp = (TextView) findViewById(R.id.tvPindahHp);

        btnLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Short-circuit order: when the e-mail is empty, validatePassword is not called,
                // so the password field's earlier error state is left as it was.
                if (!validateEmail() || !validatePassword()) {
                    return;
                }
                if (!ConnectivityHelper.isConnectedToNetwork(LoginActivity.this)) {
                    Toast.makeText(LoginActivity.this, "Cek koneksi internet Anda dan Silahkan Coba Kembali !", Toast.LENGTH_SHORT).show();
                    return;
                }
                HashMap<String, String> postData = new HashMap<>();
                postData.put("txtEmail", etEmail.getText().toString().trim());
                // The password is sent untrimmed, unlike the e-mail, so leading or trailing spaces
                // are part of it.
                postData.put("txtPassword", etPassword.getText().toString());

                // The callback logs the raw reply and hands it to simpanSession, which does all
                // parsing and navigation.
                PostResponseAsyncTask loginTask = new PostResponseAsyncTask(LoginActivity.this, postData, new AsyncResponse() {
                    @Override
                    public void processFinish(String output) {
                        Log.d(LOG, output);
                        simpanSession(output);
                    }
                });
                loginTask.execute("https://server.example/ic/smartvillage-android/smartdesa/ceklogin_v3.php");
            }
        });

        tvDaftar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(LoginActivity.this, DaftarActivity.class));
            }
        });

        tvPindahHp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The same ANDROID_ID goes into both extras; the "" + concatenation turns a null
                // into the text "null".
                String idPerangkat = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
                Intent intent = new Intent(LoginActivity.this, PindahHpActivity.class);
                intent.putExtra("KirimImei1", "" + idPerangkat);
                intent.putExtra("KirimImei2", "" + idPerangkat);
                startActivity(intent);
            }
        });
    }

    /** Keeps the logged-in user's record in the session, starts the background service and opens the hub. */
    private void simpanSession(String output) {
        try {
            // Expected shape: a JSON object holding an array under ConfigCekLogin.JSON_ARRAY. A
            // reply that is not such an object throws JSONException and shows the failure toast.
            JSONArray result = new JSONObject(output).getJSONArray(ConfigCekLogin.JSON_ARRAY);
            if (result.length() == 0) {
                Toast.makeText(this, "Email atau Password Salah", Toast.LENGTH_SHORT).show();
                return;
            }
            // Only the first record is used, even if the array holds more than one.
            JSONObject user = result.getJSONObject(0);
            SharedPreferences.Editor editor = pref.edit();
            editor.putString("email", user.getString(ConfigCekLogin.KEY_EMAIL));
            // The password comes from the input field, not from the reply.
            editor.putString("password", etPassword.getText().toString());
            editor.putString("nama", user.getString(ConfigCekLogin.KEY_NAME));
            editor.putString("userid", user.getString(ConfigCekLogin.KEY_USER_ID));
            editor.putString("nik", user.getString(ConfigCekLogin.KEY_IDENTITY_CARD));
            editor.putString("image", user.getString(ConfigCekLogin.KEY_IMAGE));
            editor.putString("telepon", user.getString(ConfigCekLogin.KEY_TELEPON));
            editor.putString("nickname", user.getString(ConfigCekLogin.KEY_NICKNAME));
            editor.putString("adminsmartdesa", user.getString(ConfigCekLogin.KEY_ADMIN_SMARTDESA));
            editor.putString("agen1", user.getString(ConfigCekLogin.KEY_AGEN1));
            editor.putString("agen2", user.getString(ConfigCekLogin.KEY_AGEN2));
            editor.putString("va", user.getString(ConfigCekLogin.KEY_VANUMBER));
            editor.putString("vabni", user.getString(ConfigCekLogin.KEY_VANUMBERBNI));
            editor.putString("statuspin", user.getString(ConfigCekLogin.KEY_STATUS_PIN));
            editor.putString("koperasistatus", user.getString(ConfigCekLogin.KEY_KOPERASI_STATUS));
            editor.putString("keamanancashless", user.getString(ConfigCekLogin.KEY_KEAMANAN_VANUMBER));
            // Every getString above runs before this commit. If any key is missing, a
            // JSONException skips the commit, so nothing from this reply is saved. commit() writes
            // synchronously, so the values are stored before the service and hub start.
            editor.commit();
        } catch (JSONException e) {
            Toast.makeText(this, "Gagal Login, Silahkan Coba Kembali !", Toast.LENGTH_SHORT).show();
            return;
        }
        // Reached only after a successful commit; both failure paths return earlier.
        startService(new Intent(this, Smart247Service.class));
        startActivity(new Intent(this, HomeProfilActivity.class));
        // Finishing keeps the login screen off the back stack, so Back from the hub does not
        // return here.
        finish();
    }

    /**
     * Trimmed, so an e-mail of only spaces counts as empty.
     */
    private boolean validateEmail() {
        if (etEmail.getText().toString().trim().isEmpty()) {
            input_layout_email.setError("Email Kosong");
            requestFocus(etEmail);
            return false;
        }
        // Clears any error left by an earlier failed attempt.
        input_layout_email.setErrorEnabled(false);
        return true;
    }

    /**
     * Not trimmed, so a password of spaces passes this check.
     */
    private boolean validatePassword() {
        if (etPassword.getText().toString().isEmpty()) {
            input_layout_password.setError("Password Kosong");
            requestFocus(etPassword);
            return false;
        }
        input_layout_password.setErrorEnabled(false);
        return true;
    }

    private void requestFocus(View view) {
        if (view.requestFocus()) {
            // Keeps the soft keyboard shown on the field that now has focus.
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    }
}
