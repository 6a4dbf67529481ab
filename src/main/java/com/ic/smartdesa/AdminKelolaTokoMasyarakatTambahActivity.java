/*
 * Collects the fields of a shop item, with its unit taken from a spinner filled from the
 * kategori_jenissatuan array. On send it checks the item name and posts the fields with the
 * village in getIdKel. On success it reads the new id from the reply and starts gambarActivity
 * with it under KirimIdToko. The listActivity and gambarActivity fields are fixed by the
 * constructor, so a subclass can reuse the form with a different list and photo screen. The
 * toolbar, the back key and the next step all use these two fields.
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

/** Adds a shop item for the village handed in id_kel, then asks for its photo. */
public class AdminKelolaTokoMasyarakatTambahActivity extends AppCompatActivity {
    /**
     * getClass() gives each subclass its own log tag.
     */
    final String LOG = getClass().getSimpleName();
    /**
     * Both are final and set only by the constructors; they decide the screen used for toolbar up,
     * back and the photo step.
     */
    private final Class<?> listActivity, gambarActivity;
    SharedPreferences pref;
    /**
     * item_spinnerJenisSatuan holds the label of the selected unit, and stays null until the
     * spinner reports a selection.
     */
    String email, idkel, getIdKel, item_spinnerJenisSatuan;
    EditText etNamaBarang;
    EditText etNamaToko;
    EditText etPersediaan;
    EditText etHarga;
    EditText etNomorTelepon;
    EditText etKeterangan;

    /**
     * Android creates activities through the public no-argument constructor, which selects the
     * default shop list and photo screens.
     */
    public AdminKelolaTokoMasyarakatTambahActivity() {
        this(AdminKelolaTokoMasyarakatActivity.class, AdminTokoMasyarakatGambarActivity.class);
    }

    /** For the same screen returning to another shop list and photo step. */
    AdminKelolaTokoMasyarakatTambahActivity(Class<?> listActivity, Class<?> gambarActivity) {
        // Package-private, so only code in this package, such as a subclass's own no-argument
        // constructor, can choose other screens.
        this.listActivity = listActivity;
        this.gambarActivity = gambarActivity;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_admin_kelola_toko_masyarakat_tambah);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(AdminKelolaTokoMasyarakatTambahActivity.this, listActivity));
            }
        });
        // The dialog cannot be cancelled; retrying finishes this instance and restarts it with the
        // same intent.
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

        // A village passed in id_kel takes priority over the session's idkel, and that value is
        // the one posted as txtNamaDesa.
        getIdKel = getIntent().getStringExtra("id_kel");
        if (getIdKel == null) {
            getIdKel = idkel;
        }
        etNamaBarang = (EditText) findViewById(R.id.etNamaBarang);
        etNamaToko = (EditText) findViewById(R.id.etNamaToko);
        etPersediaan = (EditText) findViewById(R.id.etPersediaan);
        etHarga = (EditText) findViewById(R.id.etHarga);
        etNomorTelepon = (EditText) findViewById(R.id.etNomorTelepon);
        etKeterangan = (EditText) findViewById(R.id.etKeterangan);
        Spinner spinnerJenisSatuan = (Spinner) findViewById(R.id.spinnerJenisSatuan);
        // Spinner entries come from the kategori_jenissatuan string array and are shown with the
        // shared spinner row layout.
        ArrayAdapter<CharSequence> adapter_spinnerJenisSatuan = ArrayAdapter.createFromResource(this, R.array.kategori_jenissatuan, R.layout.spinner_item);
        adapter_spinnerJenisSatuan.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinnerJenisSatuan.setAdapter(adapter_spinnerJenisSatuan);
        spinnerJenisSatuan.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Stores the label text itself rather than its position.
                item_spinnerJenisSatuan = parent.getItemAtPosition(position).toString();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        Button btn_kirim = (Button) findViewById(R.id.btnKirim);
        btn_kirim.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only the item name is required. Stock, price and phone are posted as raw text,
                // with no number check, and may be empty.
                if (etNamaBarang.getText().toString().trim().isEmpty()) {
                    etNamaBarang.setError("Nama Barang masih kosong");
                    Toast.makeText(AdminKelolaTokoMasyarakatTambahActivity.this, "Nama Barang masih kosong", Toast.LENGTH_SHORT).show();
                    return;
                }
                HashMap<String, String> postData = new HashMap<>();
                postData.put("txtNamaBarang", etNamaBarang.getText().toString());
                postData.put("txtNamaToko", etNamaToko.getText().toString());
                postData.put("txtPersediaan", etPersediaan.getText().toString());
                postData.put("txtHarga", etHarga.getText().toString());
                postData.put("txtNomorTelepon", etNomorTelepon.getText().toString());
                postData.put("txtKeterangan", etKeterangan.getText().toString());
                // The "" + prefix sends the text "null" if no unit has been selected yet.
                postData.put("txtJenisSatuan", "" + item_spinnerJenisSatuan);
                postData.put("txtNamaDesa", getIdKel);
                postData.put("txtPublisher", email);
                postData.put("mobile", "android");
                PostResponseAsyncTask task = new PostResponseAsyncTask(AdminKelolaTokoMasyarakatTambahActivity.this, postData, new AsyncResponse() {
                    @Override
                    public void processFinish(String output) {
                        Log.d(LOG, output);
                        if (output.contains("success")) {
                            // The reply is expected to be "success" plus the new id; "success 17"
                            // gives "17", and a bare "success" gives "".
                            String newId = output.replace("success", "").trim();
                            Log.d(LOG, "id: " + newId);
                            Toast.makeText(AdminKelolaTokoMasyarakatTambahActivity.this, "Berhasil disimpan", Toast.LENGTH_SHORT).show();
                            Intent next = new Intent(AdminKelolaTokoMasyarakatTambahActivity.this, gambarActivity);
                            // The photo screen must read its id under "KirimIdToko" and its
                            // message under "KirimPesan".
                            next.putExtra("KirimIdToko", newId);
                            next.putExtra("KirimPesan", "Silahkan upload foto barang");
                            startActivity(next);
                        } else {
                            Toast.makeText(AdminKelolaTokoMasyarakatTambahActivity.this, "Gagal menyimpan", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
                task.execute("https://server.example/ic/smartvillage-android/smartdesa/admin_insert_toko.php");
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back is consumed and opens listActivity, the same list screen the toolbar uses.
            startActivity(new Intent(this, listActivity));
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
