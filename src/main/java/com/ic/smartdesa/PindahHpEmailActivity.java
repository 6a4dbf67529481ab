/*
 * Runs the e-mail confirmation and the device swap as two chained server calls. onCreate takes the
 * nickname, e-mail, phone number and both device ids from the intent that opened it. Pressing OK
 * sends the e-mail and the typed code to the stage-3 script. Only a reply containing "success"
 * triggers gantiPonsel, which posts all five values to the stage-4 script. A successful stage 4
 * opens the login screen and finishes this one; any other reply shows a short toast and leaves the
 * user here to try again.
 */
package com.ic.smartdesa;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.ic.genasync12.AsyncResponse;
import com.ic.genasync12.PostResponseAsyncTask;

import java.util.HashMap;

/**
 * Second step of moving to a new phone: the code sent to the user's e-mail (pindahhp_tahap_2) must
 * match the one typed; then this phone's ids replace the old ones and the login opens.
 */
public class PindahHpEmailActivity extends AppCompatActivity {

    final String LOG = PindahHpEmailActivity.class.getSimpleName();

    /**
     * Set once from the extras. A missing key leaves the field null.
     */
    String getNickname, getEmail, getTelepon, getImei1, getImei2;
    EditText etValidasiOTP;
    TextView tvPesan;
    Button btnOK;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pindah_hp_email);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        // Without extras there is nothing to verify. The user goes back to login, and onCreate
        // returns before the views are bound.
        Bundle bn = getIntent().getExtras();
        if (bn == null) {
            Toast.makeText(this, "Gagal masuk ke Verifikasi Akun Anda", Toast.LENGTH_SHORT).show();
            startActivity(new Intent(this, LoginActivity.class));
            finish();
            return;
        }
        getNickname = bn.getString("KirimNickname");
        getEmail = bn.getString("KirimEmail");
        getTelepon = bn.getString("KirimTelepon");
        getImei1 = bn.getString("KirimImei1");
        getImei2 = bn.getString("KirimImei2");

        tvPesan = (TextView) findViewById(R.id.tvPesan);
        tvPesan.setText("Masukkan Kode OTP yang dikirim ke email " + getEmail);
        etValidasiOTP = (EditText) findViewById(R.id.etValidasiOTP);
        btnOK = (Button) findViewById(R.id.btnOK);

        btnOK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trimmed, so a code typed as " 1234 " is sent as "1234". An empty code never
                // reaches the server.
                String otp = etValidasiOTP.getText().toString().trim();
                if (otp.isEmpty()) {
                    etValidasiOTP.setError("Kode OTP Kosong");
                    return;
                }
                HashMap<String, String> postData = new HashMap<>();
                postData.put("txtEmail", getEmail);
                postData.put("txtOTP", otp);
                new PostResponseAsyncTask(PindahHpEmailActivity.this, postData, new AsyncResponse() {
                    @Override
                    public void processFinish(String s) {
                        Log.d(LOG, s);
                        // Matching is by substring on the raw reply text. Any other reply counts
                        // as a wrong code.
                        if (s.contains("success")) {
                            gantiPonsel();
                        } else {
                            Toast.makeText(PindahHpEmailActivity.this, "Kode OTP tidak cocok", Toast.LENGTH_SHORT).show();
                        }
                    }
                }).execute("https://backend.example/ic/smartvillage-android/smartdesa/pindahhp_tahap_3.php");
            }
        });
    }

    /**
     * Called only from the stage-3 callback after the code matched. It posts the identity values
     * together with this phone's ids.
     */
    private void gantiPonsel() {
        HashMap<String, String> postData = new HashMap<>();
        postData.put("txtNickname", getNickname);
        postData.put("txtEmail", getEmail);
        postData.put("txtTelepon", getTelepon);
        // Concatenating with "" turns a null id into the text "null" rather than putting null into
        // the map.
        postData.put("txtImei1", "" + getImei1);
        postData.put("txtImei2", "" + getImei2);
        new PostResponseAsyncTask(this, postData, new AsyncResponse() {
            @Override
            public void processFinish(String s) {
                Log.d(LOG, s);
                if (s.contains("success")) {
                    Toast.makeText(PindahHpEmailActivity.this, "Berhasil, silahkan Login di ponsel ini", Toast.LENGTH_LONG).show();
                    startActivity(new Intent(PindahHpEmailActivity.this, LoginActivity.class));
                    // Finishing removes this screen, so Back from the login screen does not return
                    // to it.
                    finish();
                } else {
                    Toast.makeText(PindahHpEmailActivity.this, "Gagal", Toast.LENGTH_SHORT).show();
                }
            }
        }).execute("https://backend.example/ic/smartvillage-android/smartdesa/pindahhp_tahap_4.php");
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back goes to login without finishing this screen.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            startActivity(new Intent(this, LoginActivity.class));
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
