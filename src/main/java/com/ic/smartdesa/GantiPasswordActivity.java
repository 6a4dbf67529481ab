/*
 * Changes the account password through three local checks and then a server call. The click
 * handler first compares the old-password field with the password stored in the session. It then
 * requires the new password to be at least 6 characters after trimming, and the confirmation to
 * match it. Each failed check sets an error on its own field and stops; each check that passes
 * clears its field's earlier error. The request then posts the email, old and new passwords, and a
 * "success" reply stores the new password in the session before opening ProfilUser.
 */
package com.ic.smartdesa;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.google.android.material.textfield.TextInputLayout;
import com.ic.genasync12.AsyncResponse;
import com.ic.genasync12.PostResponseAsyncTask;

import java.util.HashMap;

/**
 * Changes the login password: the old one must match the session's, and is sent for the server
 * to check too; the new one is typed twice; the server's "success" keeps the new one in the session.
 */
public class GantiPasswordActivity extends AppCompatActivity {

    /**
     * Tag for the log line that records the raw server reply.
     */
    final String LOG = GantiPasswordActivity.class.getSimpleName();

    TextInputLayout input_layout_password_lama, input_layout_password_baru, input_layout_password_baru2;
    EditText etPasswordLama, etPasswordBaru, etPasswordBaru2;
    Button btnSimpan;
    SharedPreferences pref;
    /**
     * Read once in onCreate. The old-password check compares against this copy, not a fresh read
     * of the session.
     */
    String email, password;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ganti_password);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        pref = getSharedPreferences(getString(R.string.session), MODE_PRIVATE);
        email = pref.getString("email", "");
        password = pref.getString("password", "");

        input_layout_password_lama = (TextInputLayout) findViewById(R.id.input_layout_password_lama);
        input_layout_password_baru = (TextInputLayout) findViewById(R.id.input_layout_password_baru);
        input_layout_password_baru2 = (TextInputLayout) findViewById(R.id.input_layout_password_baru2);
        etPasswordLama = (EditText) findViewById(R.id.etPasswordLama);
        etPasswordBaru = (EditText) findViewById(R.id.etPasswordBaru);
        etPasswordBaru2 = (EditText) findViewById(R.id.etPasswordBaru2);
        btnSimpan = (Button) findViewById(R.id.btnSimpan);

        btnSimpan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Exact, case-sensitive match with the session copy; the server also receives the
                // typed old password.
                if (!etPasswordLama.getText().toString().equals(password)) {
                    input_layout_password_lama.setError("Password Lama Salah");
                    return;
                }
                input_layout_password_lama.setErrorEnabled(false);
                final String passwordBaru = etPasswordBaru.getText().toString();
                // Trimming applies only to the length test, and the untrimmed text is what gets
                // sent. For example, "  abc  " trims to 3 characters and is rejected, while
                // "abcdef " passes and keeps its trailing space.
                if (passwordBaru.trim().length() < 6) {
                    input_layout_password_baru.setError("Password minimal 6 karakter");
                    return;
                }
                input_layout_password_baru.setErrorEnabled(false);
                // Compared untrimmed, so a trailing space in only one of the two fields counts as
                // a mismatch.
                if (!passwordBaru.equals(etPasswordBaru2.getText().toString())) {
                    input_layout_password_baru2.setError("Password tidak sama");
                    return;
                }
                // Errors are cleared only when a check is reached and passes, so a later field can
                // keep a stale error after an earlier check fails.
                input_layout_password_baru2.setErrorEnabled(false);

                HashMap<String, String> postData = new HashMap<>();
                postData.put("txtEmail", email);
                postData.put("txtPasswordLama", etPasswordLama.getText().toString());
                postData.put("txtPassword", passwordBaru);
                postData.put("mobile", "android");
                PostResponseAsyncTask task = new PostResponseAsyncTask(GantiPasswordActivity.this, postData, new AsyncResponse() {
                    @Override
                    public void processFinish(String s) {
                        // Logs the whole server reply before testing it for "success".
                        Log.d(LOG, s);
                        if (s.contains("success")) {
                            SharedPreferences.Editor editor = pref.edit();
                            // Storing the new password keeps the session in step, so the next
                            // change's local old-password check expects it.
                            editor.putString("password", passwordBaru);
                            editor.apply();
                            Toast.makeText(GantiPasswordActivity.this, "Password berhasil diganti", Toast.LENGTH_SHORT).show();
                            // Opens the profile without finishing this screen.
                            startActivity(new Intent(GantiPasswordActivity.this, ProfilUser.class));
                        } else {
                            Toast.makeText(GantiPasswordActivity.this, "Gagal", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
                task.execute("https://server.example/ic/smartvillage-android/smartdesa/update_password.php");
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed and opens ProfilUser instead of finishing this activity.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            startActivity(new Intent(this, ProfilUser.class));
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
