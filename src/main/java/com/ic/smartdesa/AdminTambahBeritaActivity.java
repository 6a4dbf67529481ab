/*
 * Shows a title and text form; each subclass fixes its layout, post kind and next screens through
 * the constructor. On send it requires a title, builds the post fields, and lets a subclass add
 * its own through putData. It then posts them to admin_insert_berita.php for the village from the
 * id_kel extra or, failing that, the session. On a reply containing "success" it returns to the
 * list when no photo step is given. Otherwise it opens the photo step with the new id under
 * KirimIdBerita and a prompt under KirimPesan. Any other reply leaves the form filled and shows a
 * toast.
 */
package com.ic.smartdesa;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.ic.genasync12.AsyncResponse;
import com.ic.genasync12.PostResponseAsyncTask;

import java.util.HashMap;

/**
 * The admin screens that add a post of one kind for the village handed in id_kel, then go on to the
 * screen for its first photo (handing on the new id) or, for kinds without one, back to the list.
 */
public abstract class AdminTambahBeritaActivity extends AppCompatActivity {
    /**
     * Built from the runtime class, so each subclass logs under its own name.
     */
    final String LOG = getClass().getSimpleName();
    /**
     * This layout must contain toolbar, etJudul, etIsi and btnKirim, because onCreate looks all of
     * them up.
     */
    private final int layout;
    /**
     * Sent as both txtJenis and txtKategori, e.g. "wisata".
     */
    private final String jenis;
    /**
     * listActivity is opened by up, Back and a save with no photo step. fotoActivity is the screen
     * after a save and may be null.
     */
    private final Class<?> listActivity, fotoActivity;
    SharedPreferences pref;
    String email, idkel, getIdKel;
    EditText etJudul;
    EditText etIsi;

    /** fotoActivity: the first photo step, or null when the list is shown after adding. */
    AdminTambahBeritaActivity(int layout, String jenis, Class<?> listActivity, Class<?> fotoActivity) {
        this.layout = layout;
        this.jenis = jenis;
        this.listActivity = listActivity;
        this.fotoActivity = fotoActivity;
    }

    /** Fields sent besides title, text, kind, village and publisher. */
    void putData(HashMap<String, String> postData) {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before the findViewById calls below, which return null until a layout is set.
        setContentView(layout);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(AdminTambahBeritaActivity.this, listActivity));
            }
        });
        if (!ConnectivityHelper.isConnectedToNetwork(this)) {
            AlertDialog.Builder dialog = new AlertDialog.Builder(this);
            dialog.setTitle("Informasi");
            dialog.setMessage("Cek koneksi internet Anda dan Silahkan Coba Kembali !");
            dialog.setPositiveButton("Coba Kembali", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    finish();
                    // Restarts this screen with the same intent and extras, so id_kel survives the
                    // retry.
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

        // An id_kel extra lets the admin post for another village. Without it, the session's own
        // village is used.
        getIdKel = getIntent().getStringExtra("id_kel");
        if (getIdKel == null) {
            getIdKel = idkel;
        }
        etJudul = (EditText) findViewById(R.id.etJudul);
        etIsi = (EditText) findViewById(R.id.etIsi);

        Button btn_kirim = (Button) findViewById(R.id.btnKirim);
        btn_kirim.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only the title is checked. Empty text is still sent.
                if (etJudul.getText().toString().trim().isEmpty()) {
                    etJudul.setError("Judul masih kosong");
                    Toast.makeText(AdminTambahBeritaActivity.this, "Judul masih kosong", Toast.LENGTH_SHORT).show();
                    return;
                }
                HashMap<String, String> postData = new HashMap<>();
                postData.put("txtJudul", etJudul.getText().toString());
                postData.put("txtIsi", etIsi.getText().toString());
                // putData runs after the title and text but before the fixed fields. A subclass
                // may replace txtJudul or txtIsi, but any txtJenis, txtKategori, txtNamaDesa,
                // txtPublisher or mobile it puts is overwritten below.
                putData(postData);
                postData.put("txtJenis", jenis);
                postData.put("txtKategori", jenis);
                postData.put("txtNamaDesa", getIdKel);
                postData.put("txtPublisher", email);
                postData.put("mobile", "android");
                PostResponseAsyncTask task = new PostResponseAsyncTask(AdminTambahBeritaActivity.this, postData, new AsyncResponse() {
                    @Override
                    public void processFinish(String output) {
                        Log.d(LOG, output);
                        if (output.contains("success")) {
                            // The reply minus the word "success", trimmed, is the new post's id,
                            // so "success 42" gives "42".
                            String newId = output.replace("success", "").trim();
                            Log.d(LOG, "id: " + newId);
                            Toast.makeText(AdminTambahBeritaActivity.this, "Berhasil disimpan", Toast.LENGTH_SHORT).show();
                            // With no photo step, the new id is not needed and the list is shown
                            // at once.
                            if (fotoActivity == null) {
                                startActivity(new Intent(AdminTambahBeritaActivity.this, listActivity));
                                return;
                            }
                            Intent next = new Intent(AdminTambahBeritaActivity.this, fotoActivity);
                            // The photo step reads this extra to know which post the upload
                            // belongs to.
                            next.putExtra("KirimIdBerita", newId);
                            next.putExtra("KirimPesan", "Selamat Data Berhasil disimpan, silahkan upload foto");
                            startActivity(next);
                        } else {
                            Toast.makeText(AdminTambahBeritaActivity.this, "Gagal menyimpan", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
                task.execute("https://server.example/ic/smartvillage-android/smartdesa/admin_insert_berita.php");
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back opens the list instead of returning to the screen below, and returning true
            // stops the default handling.
            startActivity(new Intent(this, listActivity));
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
