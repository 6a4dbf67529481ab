/*
 * Shows one panic-button phone entry passed from the list screen and lets the user update or
 * delete it. onCreate reads the Panik from the "panik" intent extra and copies its status, phone
 * and email into the form. It then wires two buttons: Perbaharui sends the edited fields with the
 * entry's id_p, and Hapus asks for confirmation before sending only the id_p. Each request reports
 * back through its own callback, which on success opens the list screen so the entries load again.
 * The panik field set in onCreate is the only source of the id that both buttons send.
 */
package com.ic.laporanmasyarakat;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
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
import com.ic.smartdesa.ConnectivityHelper;
import com.ic.smartdesa.Panik;
import com.ic.smartdesa.R;

import java.util.HashMap;

public class UpdateMenuPanikDetailActivity extends AppCompatActivity {
    private Panik panik;
    final String LOG = UpdateMenuPanikDetailActivity.class.getSimpleName();
    SharedPreferences pref;
    EditText et_input_status;
    EditText et_input_telepon;
    EditText et_input_email;
    String email;
    private TextInputLayout ii_input_telepon_panik;
    Button btnHapus;
    Button btnPerbaharui;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update_menu_panik_detail);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);

        // Going offline only shows a non-cancelable dialog, and the rest of onCreate still runs;
        // the retry button finishes this screen and restarts it with the same intent, which still
        // carries the panik extra.
        if (!ConnectivityHelper.isConnectedToNetwork(UpdateMenuPanikDetailActivity.this)) {
            AlertDialog.Builder builder = new AlertDialog.Builder(UpdateMenuPanikDetailActivity.this);
            builder.setTitle("Informasi");
            builder.setMessage("Cek koneksi internet Anda dan Silahkan Coba Kembali !");
            builder.setPositiveButton("Coba Kembali", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    finish();
                    startActivity(getIntent());
                }
            });
            builder.setCancelable(false);
            builder.show();
        }

        // getSerializableExtra returns null when the intent has no "panik" extra, which leads to
        // the else branch below.
        panik = (Panik) getIntent().getSerializableExtra("panik");
        ii_input_telepon_panik  = (TextInputLayout) findViewById(R.id.textInputLayout2);
        et_input_status = (EditText) findViewById(R.id.input_status);
        et_input_telepon = (EditText) findViewById(R.id.input_telepon);
        et_input_email = (EditText) findViewById(R.id.input_email);
        btnPerbaharui = (Button) findViewById(R.id.btnPerbaharui);
        btnHapus = (Button) findViewById(R.id.btnHapus);

        // The form starts filled with the stored values, so an update that leaves a field
        // untouched sends that field's current value back unchanged.
        if (panik != null) {

            et_input_status.setText(panik.status_mp);
            et_input_telepon.setText(panik.nomer_hp);
            et_input_email.setText(panik.email_mp);

        } else {
            // Without an entry there is nothing to show, so a toast appears and the list screen is
            // opened.
            Toast.makeText(getApplicationContext(), "Gagal Lihat Detail", Toast.LENGTH_SHORT).show();
            startActivity(new Intent(UpdateMenuPanikDetailActivity.this, UpdateMenuPanikActivity.class));
        }
        btnPerbaharui.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The update is refused while the phone field is blank, the same check the add
                // screen applies.
                if (!validateTeleponPanik()) {
                    return;
                }
                HashMap<String, String> post_data = new HashMap<String, String>();
                post_data.put("txtStatus", et_input_status.getText().toString());
                post_data.put("txtTelepon", et_input_telepon.getText().toString());
                post_data.put("txtEmail", et_input_email.getText().toString());
                // txtId ties the update to the record the form was filled from; the other three
                // fields carry the edited values.
                post_data.put("txtId", "" + panik.id_p);
                post_data.put("mobile", "android");
                // Success is decided by whether the reply contains "success". On success the list
                // screen is started so it reloads; otherwise "Gagal" is shown and the form keeps
                // what was typed.
                PostResponseAsyncTask task = new PostResponseAsyncTask(UpdateMenuPanikDetailActivity.this, post_data, new AsyncResponse() {
                    public void processFinish(String s) {
                        Log.d(LOG, s);
                        if (s.contains("success")) {
                            Toast.makeText(UpdateMenuPanikDetailActivity.this, "Berhasil, Perbaharui ", Toast.LENGTH_SHORT).show();
                            Intent intent = new Intent(UpdateMenuPanikDetailActivity.this,
                                    UpdateMenuPanikActivity.class);

                            startActivity(intent);
                        } else Toast.makeText(UpdateMenuPanikDetailActivity.this, "Gagal", Toast.LENGTH_SHORT).show();

                    }
                });
                task.execute("https://api.desa.example/ic/smartvillage-android/laporanmasyarakat/update_panic_button_telepon.php");

            }
        });
        btnHapus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AlertDialog.Builder alertDialog = new AlertDialog.Builder(UpdateMenuPanikDetailActivity.this);
                alertDialog.setMessage("Apakah anda yakin hapus ini ?");
                // The delete request is sent only from the YA button; TIDAK has no listener, so it
                // just closes the dialog.
                alertDialog.setPositiveButton("YA", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        HashMap<String, String> post_data = new HashMap<String, String>();
                        // Deleting needs only the id, so none of the form fields are sent.
                        post_data.put("txtId", "" + panik.id_p);
                        post_data.put("mobile", "android");
                        // Handles the reply the same way as the update: a reply containing
                        // "success" leads back to the list, and anything else shows "Gagal".
                        PostResponseAsyncTask task = new PostResponseAsyncTask(UpdateMenuPanikDetailActivity.this, post_data, new AsyncResponse() {
                            public void processFinish(String s) {
                                Log.d(LOG, s);
                                if (s.contains("success")) {
                                    Toast.makeText(UpdateMenuPanikDetailActivity.this, "Berhasil, Hapus ", Toast.LENGTH_SHORT).show();
                                    Intent intent = new Intent(UpdateMenuPanikDetailActivity.this,
                                            UpdateMenuPanikActivity.class);

                                    startActivity(intent);
                                } else Toast.makeText(UpdateMenuPanikDetailActivity.this, "Gagal", Toast.LENGTH_SHORT).show();
                            }
                        });
                        // Delete uses the smartdesa path segment, while the insert and update
                        // calls use laporanmasyarakat.
                        task.execute("https://api.desa.example/ic/smartvillage-android/smartdesa/delete_panic_button_telepon.php");
                    }
                });
                alertDialog.setNegativeButton("TIDAK", null);
                alertDialog.show();
            }
        });
    }
    /**
     * Same rule as the list screen: a phone that is empty after trimming sets an error on the
     * layout, moves focus there and returns false, while a filled one clears the error and returns
     * true.
     */
    private boolean validateTeleponPanik(){
        if (et_input_telepon.getText().toString().trim().isEmpty()){

            ii_input_telepon_panik.setError("Telepon Panic Button Kosong");
            requestFocus(et_input_telepon);
            return false;
        }else{
            ii_input_telepon_panik.setErrorEnabled(false);
        }
        return true;
    }
    /**
     * Moves focus to the field and, only if focus was taken, asks the window to keep the soft
     * keyboard showing.
     */
    private void requestFocus(View view){
        if(view.requestFocus()){
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    }
}
