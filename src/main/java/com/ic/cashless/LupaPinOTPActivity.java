/*
 * Resets a forgotten C@shless PIN once two codes check out. Pressing OK validates the three fields
 * locally, then runs a chain of requests: the e-mail code is checked at lupa_pin_tahap_2, then
 * cekOtpSms verifies the SMS code, then simpanPin stores the new PIN on the server. On success
 * simpanPin also saves the DaftarPinActivity.md5 form of the PIN under statuspin. Each step starts
 * only from the previous step's success branch, so a failure anywhere ends with a toast and the
 * new PIN is never sent.
 */
package com.ic.cashless;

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

import com.ic.genasync12.AsyncResponse;
import com.ic.genasync12.PostResponseAsyncTask;
import com.ic.smartdesa.ProfilUser;
import com.ic.smartdesa.R;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;

/**
 * Forgotten C@shless PIN: the e-mail code (lupa_pin_tahap_1) and the OTP sent to the phone must
 * both check out; then the new PIN is saved as DaftarPinActivity saves one.
 */
public class LupaPinOTPActivity extends AppCompatActivity {

    final String LOG = LupaPinOTPActivity.class.getSimpleName();

    EditText etValidasiOTP, etValidasiOTPSms, etPinBaru;
    Button btnOK;
    SharedPreferences pref;
    String email, telepon;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lupa_pin_otp);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        // email identifies the account for both the e-mail code and the PIN update; telepon is the
        // number the SMS code is checked against.
        pref = getSharedPreferences(getString(R.string.session), MODE_PRIVATE);
        email = pref.getString("email", "");
        telepon = pref.getString("telepon", "");

        etValidasiOTP = (EditText) findViewById(R.id.etValidasiOTP);
        etValidasiOTPSms = (EditText) findViewById(R.id.etValidasiOTPSms);
        etPinBaru = (EditText) findViewById(R.id.etPinBaru);
        btnOK = (Button) findViewById(R.id.btnOK);

        btnOK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks run in field order and stop at the first failure, so only one error mark
                // shows and no request goes out until all three pass.
                if (etValidasiOTP.getText().toString().trim().isEmpty()) {
                    etValidasiOTP.setError("Kode PID Email Kosong");
                    return;
                }
                if (etValidasiOTPSms.getText().toString().trim().isEmpty()) {
                    etValidasiOTPSms.setError("Kode OTP Kosong");
                    return;
                }
                // Only the length is checked: fewer than six characters after trimming is refused,
                // e.g. "12345" fails and "123456" passes.
                if (etPinBaru.getText().toString().trim().length() < 6) {
                    etPinBaru.setError("Pin C@shless harus 6 Angka");
                    return;
                }
                HashMap<String, String> postData = new HashMap<>();
                postData.put("txtEmail", email);
                postData.put("txtOTP", etValidasiOTP.getText().toString().trim());
                new PostResponseAsyncTask(LupaPinOTPActivity.this, postData, new AsyncResponse() {
                    @Override
                    public void processFinish(String s) {
                        Log.d(LOG, s);
                        // Any reply that contains success counts as a matching e-mail code.
                        if (s.contains("success")) {
                            cekOtpSms();
                        } else {
                            Toast.makeText(LupaPinOTPActivity.this, "Kode PID Email tidak cocok", Toast.LENGTH_SHORT).show();
                        }
                    }
                }).execute("https://smartvillage.example/ic/smartvillage-android/smartdesa/lupa_pin_tahap_2.php");
            }
        });
    }

    private void cekOtpSms() {
        HashMap<String, String> params = new HashMap<>();
        params.put("nohp", "" + telepon);
        // The SMS code is read from the field again here, trimmed as in the check before the chain
        // started.
        params.put("otp", etValidasiOTPSms.getText().toString().trim());
        params.put("app", "SMART247");
        new PostResponseAsyncTask(this, params, new AsyncResponse() {
            @Override
            public void processFinish(String s) {
                Log.d(LOG, s);
                try {
                    JSONObject json = new JSONObject(s);
                    // A status containing true is accepted; otherwise the service's message is
                    // shown, and a reply that is not JSON or lacks status or message gives Gagal.
                    if (json.getString("status").contains("true")) {
                        simpanPin();
                    } else {
                        Toast.makeText(LupaPinOTPActivity.this, "" + json.getString("message"), Toast.LENGTH_LONG).show();
                    }
                } catch (JSONException e) {
                    Toast.makeText(LupaPinOTPActivity.this, "Gagal", Toast.LENGTH_SHORT).show();
                }
            }
        }).execute("https://otp.villageapp.example/otp/api/cekotp");
    }

    private void simpanPin() {
        // Read once and captured by the callback, so the same value is sent to the server and
        // hashed into statuspin.
        final String pinBaru = etPinBaru.getText().toString().trim();
        HashMap<String, String> map = new HashMap<>();
        map.put("txtPin", pinBaru);
        map.put("txtUser", email);
        map.put("mobile", "android");
        new PostResponseAsyncTask(this, map, new AsyncResponse() {
            @Override
            public void processFinish(String s) {
                Log.d(LOG, s);
                if (s.contains("success")) {
                    SharedPreferences.Editor editor = pref.edit();
                    // statuspin is written only after the server reports success, so a failed
                    // update leaves the local pref as it was.
                    editor.putString("statuspin", DaftarPinActivity.md5(pinBaru));
                    editor.apply();
                    Toast.makeText(LupaPinOTPActivity.this, "PIN C@shless berhasil diganti", Toast.LENGTH_SHORT).show();
                    startActivity(new Intent(LupaPinOTPActivity.this, ProfilUser.class));
                    // finish() removes this screen so Back from ProfilUser does not return to the
                    // reset form.
                    finish();
                } else {
                    Toast.makeText(LupaPinOTPActivity.this, "Gagal", Toast.LENGTH_SHORT).show();
                }
            }
        }).execute("https://cashless-api.example/ic/smartvillage-android/smartdesa/update_user_pin.php");
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back leaves without saving anything and, like a completed reset, finishes this
            // screen.
            startActivity(new Intent(this, ProfilUser.class));
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
