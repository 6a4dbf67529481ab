/*
 * Edits or deletes one Pasebaya about-category received as a Sekolah extra. onCreate fills the
 * name and text fields from that extra and wires two buttons. Update checks the name, then posts
 * the id, name and text; delete asks for confirmation, then posts only the id. Both go through
 * kirim, which treats a reply containing success as done and returns to the category list; any
 * other reply shows an error toast and the user stays on this screen.
 */
package com.ic.pasebayaagung.admin;

import android.content.DialogInterface;
import android.content.Intent;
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
import com.ic.sekolah.Sekolah;
import com.ic.smartdesa.R;

import java.util.HashMap;

/**
 * One Pasebaya "about" category handed on as "sekolah": edit its name and text, or delete it;
 * either returns to the category list.
 */
public class PasebayaAdminKategoriDetailActivity extends AppCompatActivity {

    final String LOG = PasebayaAdminKategoriDetailActivity.class.getSimpleName();
    /**
     * Read once from the sekolah extra; its id identifies the category in both update and delete.
     */
    private Sekolah sekolah;
    EditText etNama, etIsi;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pasebaya_admin_kategori_detail);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        sekolah = (Sekolah) getIntent().getSerializableExtra("sekolah");
        // Without the extra there is nothing to edit, so the list screen is started and onCreate
        // returns before any button is wired; this keeps the listeners from ever seeing a null
        // sekolah.
        if (sekolah == null) {
            Toast.makeText(this, "Gagal Lihat Detail", Toast.LENGTH_SHORT).show();
            startActivity(new Intent(this, PasebayaAdminKategoriActivity.class));
            return;
        }
        etNama = (EditText) findViewById(R.id.etNama);
        etIsi = (EditText) findViewById(R.id.etIsi);
        etNama.setText(sekolah.nama_kategori);
        etIsi.setText(sekolah.isi_about);

        ((Button) findViewById(R.id.btnUpdate)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the trimmed name is checked: "   " is rejected, while " Visi " is sent as
                // typed, spaces included. The text may be empty.
                if (etNama.getText().toString().trim().isEmpty()) {
                    etNama.setError("Nama Kategori Kosong");
                    return;
                }
                HashMap<String, String> postData = new HashMap<>();
                postData.put("txtId", sekolah.id);
                postData.put("txtNama", etNama.getText().toString());
                postData.put("txtIsi", etIsi.getText().toString());
                // Every request from this screen carries mobile=android alongside its fields.
                postData.put("mobile", "android");
                kirim(postData, "https://backend.example/ic/pasebaya-android/admin_update_kategori_tentang.php");
            }
        });
        ((Button) findViewById(R.id.btnHapus)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog.Builder alert = new AlertDialog.Builder(PasebayaAdminKategoriDetailActivity.this);
                alert.setMessage("Apakah anda yakin hapus Kategori ini ?");
                alert.setPositiveButton("YA", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Delete runs only from the YA button; TIDAK has no listener, so it just
                        // closes the dialog.
                        HashMap<String, String> postData = new HashMap<>();
                        postData.put("txtId", sekolah.id);
                        postData.put("mobile", "android");
                        kirim(postData, "https://backend.example/ic/pasebaya-android/admin_delete_kategori_tentang.php");
                    }
                });
                alert.setNegativeButton("TIDAK", null);
                alert.show();
            }
        });
    }

    /**
     * Shared sender for update and delete: posts the map to the given script and sends the user on
     * according to the reply.
     */
    private void kirim(HashMap<String, String> postData, String link) {
        new PostResponseAsyncTask(this, postData, new AsyncResponse() {
            @Override
            public void processFinish(String s) {
                Log.d(LOG, s);
                // Any reply containing the substring success counts, for example
                // {"status":"success"}. Anything else keeps the user here with the fields intact
                // so they can try again.
                if (s.contains("success")) {
                    Toast.makeText(PasebayaAdminKategoriDetailActivity.this, "Berhasil", Toast.LENGTH_SHORT).show();
                    startActivity(new Intent(PasebayaAdminKategoriDetailActivity.this, PasebayaAdminKategoriActivity.class));
                } else {
                    Toast.makeText(PasebayaAdminKategoriDetailActivity.this, "Coba lagi Ada Kesalahan!", Toast.LENGTH_SHORT).show();
                }
            }
        }).execute(link);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back returns to the category list and returns true, so the default back handling is
            // skipped.
            startActivity(new Intent(this, PasebayaAdminKategoriActivity.class));
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
