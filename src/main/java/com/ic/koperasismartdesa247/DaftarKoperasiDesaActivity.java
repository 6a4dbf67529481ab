/*
 * Registers the signed-in user for the village cooperative using a referral code. On start it
 * warns and offers a restart when there is no network, reads the user's email from the
 * SmartVillage.conf preferences, and shows the name and NIK passed in the intent extras.
 * MyTextWatcher checks the referral field on every edit, and validateReferensi checks it again on
 * submit. Only a valid code is posted with the email, and the server reply decides whether the
 * user goes to HomeProfilActivity or sees a failure toast.
 */
package com.ic.koperasismartdesa247;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;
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

import java.util.HashMap;
import java.util.regex.Pattern;

public class DaftarKoperasiDesaActivity extends AppCompatActivity {

    final String LOG = "DaftarKoperasi";

    SharedPreferences pref;
    TextInputLayout input_layout_referensi;
    EditText etReferensi;
    EditText etNameRegister, etIdentityCardRegister;
    TextView  etDaftar;

    String   nama,  nik, referensi, email;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_daftar_koperasi_desa);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        if (!ConnectivityHelper.isConnectedToNetwork(this)) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle("Informasi");
            builder.setMessage("Cek koneksi internet Anda dan Silahkan Coba Kembali !");
            builder.setPositiveButton("Coba Kembali", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {

                    // Activity ini harus restart dari awal agar koneksi di cek kembali

                    DaftarKoperasiDesaActivity.this.finish(); //-- pertama
                    // Finishing and then starting the same intent recreates the activity, so
                    // onCreate runs the network check again.
                    startActivity(DaftarKoperasiDesaActivity.this.getIntent()); //--kedua
                }
            });
            builder.setCancelable(false);
            builder.show();
        }

        pref = getSharedPreferences("SmartVillage.conf", Context.MODE_PRIVATE); // 0 - for private mode
        Log.d(LOG, pref.getString("email", ""));
        // An absent email is posted later as an empty string.
        email = pref.getString("email", "");



        input_layout_referensi =(TextInputLayout)findViewById(R.id.input_layout_referensi);
        etReferensi = (EditText) findViewById(R.id.etReferensi);
        etNameRegister = (EditText) findViewById(R.id.etNameRegister);
        etIdentityCardRegister = (EditText) findViewById(R.id.etIdentityCardRegister);
        etDaftar = (TextView)findViewById(R.id.etDaftar);

        // Without extras the name and NIK fields stay empty, and the user is sent to
        // HomeProfilActivity with a failure toast.
        Bundle extras = getIntent().getExtras();
        if(extras !=null)
        {

          nama = (String) extras.get("nama");
          nik = (String) extras.get("nik");
          referensi = (String) extras.get("referensi");

          etNameRegister.setText(nama);
          etIdentityCardRegister.setText(nik);
        }
        else {

            Toast.makeText(this, "Gagal, Daftar KoperasiDesa247", Toast.LENGTH_SHORT).show();

            Intent profil = new Intent(DaftarKoperasiDesaActivity.this, HomeProfilActivity.class);
            startActivity(profil);

        }


        // The watcher is bound to etReferensi so afterTextChanged can tell which field changed.
        etReferensi.addTextChangedListener(new MyTextWatcher(etReferensi));

        etDaftar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The referral code is validated, then sent with the email.
                if (!validateReferensi()) {
                    return;
                }

                // Only the email, the trimmed referral code and a fixed mobile flag are posted;
                // the name and NIK shown on screen are not sent.
                HashMap<String,String> postdata = new HashMap<String, String>();

                postdata.put("txtEmail", email);
                postdata.put("txtReferensi", etReferensi.getText().toString().trim());
                postdata.put("mobile", "android");


                PostResponseAsyncTask daftarTask = new PostResponseAsyncTask(DaftarKoperasiDesaActivity.this, postdata, new AsyncResponse() {
                    @Override
                    public void processFinish(String s) {
                        Log.d(LOG, s);
                        // Any reply containing the substring success counts as success; every
                        // other reply shows the failure toast and keeps the user on this screen.
                        if(s.contains("success")){
                            Toast.makeText(DaftarKoperasiDesaActivity.this, "Berhasil,  Daftar koperasidesa ", Toast.LENGTH_LONG).show();
                                Intent profil = new Intent(DaftarKoperasiDesaActivity.this, HomeProfilActivity.class);// ganti ke halaman utama
                                startActivity(profil);
                        }
                        else{
                            Toast.makeText(DaftarKoperasiDesaActivity.this, "Gagal, Daftar koperasidesa", Toast.LENGTH_LONG).show();
                        }

                    }
                });
                daftarTask.execute("https://backend.example/ic/smartvillage-android/smartdesa/daftar_koperasidesa.php");


            }
        });

    }






    /**
     * Runs validation after each edit, so the error under the referral field updates as the user
     * types. It switches on the watched view's id, so one class could serve several fields, but
     * only etReferensi is handled.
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
                case R.id.etReferensi:
                    validateReferensi();
                    break;
            }
        }
    }

    /**
     * Checks the trimmed code against the rules in a fixed order, shows the first rule that fails
     * as the field error and moves focus there. Because trimming comes first, ' ab12 ' passes as
     * ab12, while 'ab 12' fails on the space rule and a 21-character code fails on length. Success
     * clears the error; failure returns false so the submit handler stops.
     */
    private boolean validateReferensi() {

        String  kodeReferensi = etReferensi.getText().toString().trim();

        // An internal space is caught here rather than by the character check.
        if (kodeReferensi.contains(" ")) {
            input_layout_referensi.setError("Tidak ada spasi yang diizinkan");
            requestFocus(etReferensi);
            return false;
        }

        else if (kodeReferensi.isEmpty() ) {
            input_layout_referensi.setError("Direkomendasikan oleh masih Kosong");
            requestFocus(etReferensi);
            return false;
        }


        else if (kodeReferensi.length() > 20) {
            input_layout_referensi.setError("Tidak boleh dari 20 digit");
            requestFocus(etReferensi);
            return false;
        }


        else if (!isValidNickname(kodeReferensi)) {
            input_layout_referensi.setError("Hanya boleh Huruf/Angka/Simbol '@'");
            requestFocus(etReferensi);
            return false;
        }

        else {
            input_layout_referensi.setErrorEnabled(false);
        }

        return true;
    }


    public static boolean isValidNickname(String nick_name) {


        // The whole string must match. The * lets the empty string match, but empty input is
        // rejected earlier in validateReferensi.
        String regex = "[a-zA-Z0-9@.? ]*";
        Pattern pattern = Pattern.compile(regex);

        return pattern.matcher(nick_name).matches();

    }


    /**
     * Shows the keyboard only when the view actually takes focus; the mode stays set on the window
     * afterwards.
     */
    private void requestFocus(View view) {
        if (view.requestFocus()) {
            getWindow().setSoftInputMode(
                    WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    }

}
