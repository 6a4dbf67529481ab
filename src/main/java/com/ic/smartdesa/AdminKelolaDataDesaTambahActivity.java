/*
 * Collects a household's KK number, NIK, name, address, coordinates and welfare class, and posts
 * them with the village id and the signed-in email to the insert script. The village comes from
 * the id_kel extra, or from the session when none is handed in. Only an empty KK number stops the
 * send; every other field goes as typed, even when blank. When the reply contains "success", the
 * rest of the reply, trimmed, is taken as the new record's id and handed to the photo upload
 * screen.
 */
package com.ic.smartdesa;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.google.android.material.textfield.TextInputLayout;
import com.ic.genasync12.AsyncResponse;
import com.ic.genasync12.PostResponseAsyncTask;
import com.ic.photoutil.ImageBase64;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.IOException;
import java.util.HashMap;

/** Adds a household welfare (KM) record of the village, then asks for its house photo. */
public class AdminKelolaDataDesaTambahActivity extends AppCompatActivity {
    /**
     * Tag for the Log.d calls: the class's simple name.
     */
    final String LOG = AdminKelolaDataDesaTambahActivity.class.getSimpleName();
    SharedPreferences pref;
    /**
     * email and idkel come from the session preferences; getIdKel is the village the record is
     * saved under; item_spinnerKategori holds the welfare class text the spinner last reported,
     * and stays null until one is reported.
     */
    String email, idkel, getIdKel, item_spinnerKategori;
    EditText etKK;
    EditText etNik;
    EditText etNama;
    EditText etAlamat;
    EditText etLatitude;
    EditText etLongitude;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_admin_kelola_data_desa_tambah);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Starts the KM list screen as a new activity instead of finishing this one.
                startActivity(new Intent(AdminKelolaDataDesaTambahActivity.this, AdminKelolaDataDesaActivity.class));
            }
        });
        // The dialog can't be cancelled, so its only way out is the button, which finishes this
        // activity and starts it again with the same intent, running this check anew.
        if (!ConnectivityHelper.isConnectedToNetwork(this)) {
            AlertDialog.Builder dialog = new AlertDialog.Builder(this);
            dialog.setTitle("Informasi");
            dialog.setMessage("Cek koneksi internet Anda dan Silahkan Coba Kembali !");
            dialog.setPositiveButton("Coba Kembali", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    finish();
                    startActivity(getIntent());
                }
            });
            dialog.setCancelable(false);
            dialog.show();
        }
        pref = getSharedPreferences(getString(R.string.session), MODE_PRIVATE);
        email = pref.getString("email", "");
        idkel = pref.getString("idkel", "");
        Log.d(LOG, email + " " + idkel);

        // An id_kel extra lets the screen add a record to another village; without it the record
        // goes to the admin's own village from the session.
        getIdKel = getIntent().getStringExtra("id_kel");
        if (getIdKel == null) {
            getIdKel = idkel;
        }
        etKK = (EditText) findViewById(R.id.etKK);
        etNik = (EditText) findViewById(R.id.etNik);
        etNama = (EditText) findViewById(R.id.etNama);
        etAlamat = (EditText) findViewById(R.id.etAlamat);
        etLatitude = (EditText) findViewById(R.id.etLatitude);
        etLongitude = (EditText) findViewById(R.id.etLongitude);
        Spinner spinnerKategori = (Spinner) findViewById(R.id.spinnerKategori);
        // The spinner's entries come from the kesejahteraan array; kodeKategori turns the texts it
        // knows into codes.
        ArrayAdapter<CharSequence> adapter_spinnerKategori = ArrayAdapter.createFromResource(this, R.array.kesejahteraan, R.layout.spinner_item);
        adapter_spinnerKategori.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinnerKategori.setAdapter(adapter_spinnerKategori);
        spinnerKategori.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Kept as text; both the name and its code are derived from it at send time.
                item_spinnerKategori = parent.getItemAtPosition(position).toString();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        Button btn_kirim = (Button) findViewById(R.id.btnKirim);
        btn_kirim.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Because of trim, a KK number of only spaces counts as empty; the error shows on
                // the field and as a toast, and nothing is sent.
                if (etKK.getText().toString().trim().isEmpty()) {
                    etKK.setError("Nomor KK masih kosong");
                    Toast.makeText(AdminKelolaDataDesaTambahActivity.this, "Nomor KK masih kosong", Toast.LENGTH_SHORT).show();
                    return;
                }
                HashMap<String, String> postData = new HashMap<>();
                // The KK number is sent under the txtJudul key.
                postData.put("txtJudul", etKK.getText().toString());
                postData.put("txtNIK", etNik.getText().toString());
                postData.put("txtNama", etNama.getText().toString());
                postData.put("txtAlamat", etAlamat.getText().toString());
                postData.put("txtLatitude", etLatitude.getText().toString());
                postData.put("txtLongitude", etLongitude.getText().toString());
                // The "" + prefix turns a null class into the text "null" instead of throwing.
                postData.put("txtKategoriNama", "" + item_spinnerKategori);
                postData.put("txtKategori", kodeKategori(item_spinnerKategori));
                postData.put("txtIdKel", getIdKel);
                postData.put("txtPublisher", email);
                postData.put("mobile", "android");
                PostResponseAsyncTask task = new PostResponseAsyncTask(AdminKelolaDataDesaTambahActivity.this, postData, new AsyncResponse() {
                    @Override
                    public void processFinish(String output) {
                        Log.d(LOG, output);
                        // Any reply containing "success" counts as saved; for a reply "success 42"
                        // the new id becomes "42".
                        if (output.contains("success")) {
                            String newId = output.replace("success", "").trim();
                            Log.d(LOG, "id: " + newId);
                            Toast.makeText(AdminKelolaDataDesaTambahActivity.this, "Berhasil disimpan", Toast.LENGTH_SHORT).show();
                            // The new id goes as KirimIdUpload, so the photo screen attaches its
                            // picture to this record.
                            Intent next = new Intent(AdminKelolaDataDesaTambahActivity.this, UploadFotoRumah4Activity.class);
                            next.putExtra("KirimIdUpload", newId);
                            startActivity(next);
                        } else {
                            Toast.makeText(AdminKelolaDataDesaTambahActivity.this, "Gagal menyimpan", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
                // The task posts postData to this script and hands the reply text to processFinish
                // above.
                task.execute("https://server.example/ic/maptracker-android/insert_data_desa.php");
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back opens the KM list screen instead of popping the activity stack; other keys keep
        // their default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            startActivity(new Intent(this, AdminKelolaDataDesaActivity.class));
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /** The category codes the KM screens use: 105 Miskin ... 109 Sejahtera, 127 Lainnya. */
    static String kodeKategori(String item) {
        // Index i maps to code 105 + i, so this array's order fixes the codes: "Biasa" at index 2
        // gives 105 + 2 = "107".
        String[] names = {"Miskin", "Sederhana", "Biasa", "Menengah Atas", "Sejahtera"};
        for (int i = 0; i < names.length; i++) {
            if (names[i].equals(item)) {
                return "" + (105 + i);
            }
        }
        // Any text not in the array, null included, falls back to "127".
        return "127";
    }
}
