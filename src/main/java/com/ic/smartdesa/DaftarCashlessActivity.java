/*
 * Lets the signed-in user register a 16-digit KTP number and a PIN entered twice. Tapping the
 * button runs validateNik, validatePinBaru and validatePinBaru2 in that order and stops at the
 * first failure. Next a POST asks the server about the KTP: a reply containing "success" means it
 * is already used and only a toast is shown; otherwise a second POST sends the KTP, PIN, session
 * email and "mobile". On a successful reply the KTP and the value DaftarPinActivity.md5 returns
 * for the PIN are saved in the session preferences and ProfilUserFotoKtpActivity is started.
 */
package com.ic.smartdesa;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.google.android.material.textfield.TextInputLayout;
import com.ic.cashless.DaftarPinActivity;
import com.ic.genasync12.AsyncResponse;
import com.ic.genasync12.PostResponseAsyncTask;

import java.util.HashMap;

public class DaftarCashlessActivity extends AppCompatActivity {

    /**
     * Log tag taken from the class name.
     */
    final String LOG = DaftarCashlessActivity.class.getSimpleName();

    /**
     * Session preferences shared with the rest of the app; editor writes nik and statuspin after
     * registration succeeds.
     */
    SharedPreferences pref;
    SharedPreferences.Editor editor;

    Button etDaftar;
    EditText etPinBaru, etPinBaru2;
    EditText etNik;
    private TextInputLayout input_layout_nik;
    TextInputLayout input_layout_pin_baru, input_layout_pin_baru2;
    /**
     * Read once in onCreate and sent as txtEmail; an empty string if the session holds no email.
     */
    String email;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_daftar_cashless);
        // Locks the screen to portrait.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);


        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // getSupportActionBar() is non-null here because the toolbar was set as the action bar on
        // the line before.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);



        // Without a network a blocking dialog is shown, but onCreate does not return, so the form
        // below is still set up.
        if (!ConnectivityHelper.isConnectedToNetwork(DaftarCashlessActivity.this)) {
            // no network: offer to restart this screen
            AlertDialog.Builder builder;
            builder = new AlertDialog.Builder(DaftarCashlessActivity.this);
            builder.setTitle("Informasi");
            builder.setMessage("Cek koneksi internet Anda dan Silahkan Coba Kembali !");
            builder.setPositiveButton("Coba Kembali", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    // Finishing and restarting with the same intent reruns onCreate, including
                    // this connectivity check.
                    finish();
                    Intent intent= getIntent();
                    startActivity(intent);


                }
            });

            // Not cancelable, so back or an outside tap cannot dismiss it; the retry button is the
            // only way out.
            builder.setCancelable(false);
            builder.show();
        }

        pref = getSharedPreferences(getString(R.string.session), MODE_PRIVATE); // 0 - for private mode
        editor = pref.edit();

        Log.d(LOG, pref.getString("email", ""));
        // Default "" when no email is stored.
        email = pref.getString("email", "");


        //Input Layout NIK
        input_layout_nik = (TextInputLayout) findViewById(R.id.input_layout_nik);

        //Input Layout PIN
        input_layout_pin_baru = (TextInputLayout) findViewById(R.id.input_layout_pin_baru);

        //Input Layout PIN confirmation
        input_layout_pin_baru2 = (TextInputLayout) findViewById(R.id.input_layout_pin_baru2);

        etPinBaru = (EditText) findViewById(R.id.etPinBaru);
        etPinBaru2 = (EditText) findViewById(R.id.etPinBaru2);

        etNik = (EditText) findViewById(R.id.etNik);
        etDaftar = (Button) findViewById(R.id.etDaftar);


        // All three validators must pass before any request is made; each failure sets its own
        // field error and focuses that field.
        etDaftar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                //validate KTP
                if (!validateNik()) {
                    return;
                }


                //validate PIN Baru
                if (!validatePinBaru()) {
                    return;
                }
                //validate PIN Baru2
                if (!validatePinBaru2()) {
                    return;
                }



                //CEKKTP


                HashMap<String, String> postDataCekKtp = new HashMap<>();

                // The check request carries only the KTP number.
                postDataCekKtp.put("txtKTP", etNik.getText().toString());

                PostResponseAsyncTask task1 = new PostResponseAsyncTask(DaftarCashlessActivity.this, postDataCekKtp, new AsyncResponse() {
                    @Override
                    public void processFinish(String s) {
                        Log.d(LOG, s);

                        // Here "success" means the KTP is already registered, so no registration
                        // request is sent.
                        if (s.contains("success")) {
                            //Already registered

                            Toast.makeText(DaftarCashlessActivity.this, "KTP sudah dipakai untuk daftar\nSilahkan ganti yang lain", Toast.LENGTH_SHORT).show();

                        } else {

                            //belum register


                            ///REGISTRASI


                            HashMap<String, String> postDataRegistration = new HashMap<>();

                            postDataRegistration.put("txtKTP", etNik.getText().toString());
                            // The confirmation field's text is what is sent as txtPin.
                            postDataRegistration.put("txtPin", etPinBaru2.getText().toString());
                            postDataRegistration.put("txtEmail", email);
                            postDataRegistration.put("mobile", "android");

                            PostResponseAsyncTask taskRegister = new PostResponseAsyncTask(DaftarCashlessActivity.this, postDataRegistration, new AsyncResponse() {

                                @Override
                                public void processFinish(String s) {
                                    Log.d(LOG, s);

                                    if (s.contains("success")) {
                                        editor.putString("nik", etNik.getText().toString());
                                        // The stored statuspin is derived from the first PIN
                                        // field, not from the plain text; the plain PIN is not
                                        // saved.
                                        editor.putString("statuspin", DaftarPinActivity.md5(etPinBaru.getText().toString()));
                                        // apply() commits in memory at once and writes to disk in
                                        // the background.
                                        editor.apply();

                                        Toast.makeText(DaftarCashlessActivity.this, "Berhasil", Toast.LENGTH_SHORT).show();



                                        // This activity is not finished, so it stays on the back
                                        // stack under the next screen.
                                        Intent intentDaftarKTP = new Intent(DaftarCashlessActivity.this, ProfilUserFotoKtpActivity.class);
                                        startActivity(intentDaftarKTP);

                                    } else {

                                        Toast.makeText(DaftarCashlessActivity.this, "Gagal", Toast.LENGTH_SHORT).show();
                                    }
                                }
                            });

                            // Started inside the KTP check's callback, so registration is sent
                            // only after that reply arrives.
                            taskRegister.execute("https://smartdesa.example/ic/smartvillage-android/smartdesa/update_ktp_pin.php");

                        }
                    }
                });

                // The KTP check comes first; the registration request depends on its reply.
                task1.execute("https://smartdesa.example/ic/smartvillage-android/smartdesa/cekktp.php");

            }
        });

    }



    /**
     * The whole trimmed string must be exactly 16 digits: "12345" or "320123456789012A" fail with
     * the length message, "3201234567890123" passes.
     */
    private boolean validateNik() {
        String nik = etNik.getText().toString().trim();

        if (nik.isEmpty()) {
            input_layout_nik.setError("KTP Kosong");
            requestFocus(etNik);
            return false;
        } else if (!nik.matches("\\d{16}")) {
            input_layout_nik.setError("KTP harus 16 Angka");
            requestFocus(etNik);
            return false;
        } else {
            // Disabling the error also clears any message left from an earlier failed attempt.
            input_layout_nik.setErrorEnabled(false);
        }


        return true;
    }


    /**
     * Only emptiness and a minimum of 6 characters are checked: "12345" fails, while "123456" and
     * "1234567" both pass, and digits are not enforced here.
     */
    private boolean validatePinBaru() {
        String pinBaru = etPinBaru.getText().toString().trim();

        if (pinBaru.isEmpty()) {
            input_layout_pin_baru.setError("Pin C@shless Kosong");
            requestFocus(etPinBaru);
            return false;
        } else if (pinBaru.length() < 6) {
            input_layout_pin_baru.setError("Pin C@shless harus 6 Angka");
            requestFocus(etPinBaru);
            return false;
        } else {
            input_layout_pin_baru.setErrorEnabled(false);
        }


        return true;
    }

    /**
     * The match test runs first, so with a first PIN "123456" and an empty confirmation the
     * mismatch message is shown rather than the empty one.
     */
    private boolean validatePinBaru2() {
        String pinBaru2 = etPinBaru2.getText().toString().trim();

        if (!pinBaru2.equals(etPinBaru.getText().toString())) {
            input_layout_pin_baru2.setError("Pin C@shless tidak sama");
            requestFocus(etPinBaru2);
            return false;
        }else if (pinBaru2.isEmpty()) {
            input_layout_pin_baru2.setError("Pin C@shless Kosong");
            requestFocus(etPinBaru2);
            return false;
        } else if (pinBaru2.length() < 6) {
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


}
