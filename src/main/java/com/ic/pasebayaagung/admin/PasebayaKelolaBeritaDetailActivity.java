/*
 * Edits or deletes one Pasebaya news post received as a Berita extra. onCreate fills the title and
 * text from that extra and wires two buttons: update checks the title, then posts the id, title
 * and text; delete asks first, then posts only the id. Both go through kirim, which opens the
 * screen in kembali when the reply contains success and otherwise shows an error toast and stays.
 * The three protected fields hold every endpoint and return target the screen uses.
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
import com.ic.smartdesa.Berita;
import com.ic.smartdesa.R;

import java.util.HashMap;

/**
 * One Pasebaya news post handed on as "berita": edit its title and text, or delete it; either
 * returns to the news list. SekolahKelolaBeritaDetailActivity is this screen for the school's news.
 */
public class PasebayaKelolaBeritaDetailActivity extends AppCompatActivity {

    final String LOG = PasebayaKelolaBeritaDetailActivity.class.getSimpleName();
    /**
     * Protected, and read only when a request or navigation happens, so a subclass that assigns
     * them during construction changes every use in this class.
     */
    protected String linkUpdate = "https://backend.example/ic/pasebaya-android/admin_update_berita.php";
    protected String linkHapus = "https://backend.example/ic/pasebaya-android/admin_delete_berita.php";
    /**
     * Screen opened when the extra is missing, after a successful request, and on back.
     */
    protected Class<?> kembali = PasebayaAdminBeritaActivity.class;
    private Berita berita;
    EditText etJudul, etIsi;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pasebaya_kelola_berita_detail);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        berita = (Berita) getIntent().getSerializableExtra("berita");
        // Without the extra, onCreate returns before any button is wired, so no listener can touch
        // a null berita.
        if (berita == null) {
            Toast.makeText(this, "Gagal Lihat Detail", Toast.LENGTH_SHORT).show();
            startActivity(new Intent(this, kembali));
            return;
        }
        etJudul = (EditText) findViewById(R.id.etJudul);
        etIsi = (EditText) findViewById(R.id.etIsi);
        etJudul.setText(berita.judul_berita);
        // The plain isi_berita text is what gets edited, and it is what txtIsi posts back.
        etIsi.setText(berita.isi_berita);

        ((Button) findViewById(R.id.btnUpdate)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the trimmed title must be non-empty; the values are posted as typed and the
                // text may be blank.
                if (etJudul.getText().toString().trim().isEmpty()) {
                    etJudul.setError("Judul Berita Kosong");
                    return;
                }
                HashMap<String, String> postData = new HashMap<>();
                postData.put("txtId", berita.id_berita);
                postData.put("txtJudul", etJudul.getText().toString());
                postData.put("txtIsi", etIsi.getText().toString());
                postData.put("mobile", "android");
                kirim(postData, linkUpdate);
            }
        });
        ((Button) findViewById(R.id.btnHapus)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog.Builder alert = new AlertDialog.Builder(PasebayaKelolaBeritaDetailActivity.this);
                alert.setMessage("Apakah anda yakin hapus Berita ini ?");
                alert.setPositiveButton("YA", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Delete sends only the id, and only after YA; TIDAK has no listener and
                        // just closes the dialog.
                        HashMap<String, String> postData = new HashMap<>();
                        postData.put("txtId", berita.id_berita);
                        postData.put("mobile", "android");
                        kirim(postData, linkHapus);
                    }
                });
                alert.setNegativeButton("TIDAK", null);
                alert.show();
            }
        });
    }

    /**
     * Shared by update and delete: posts the map to link and sends the user on according to the
     * reply.
     */
    private void kirim(HashMap<String, String> postData, String link) {
        new PostResponseAsyncTask(this, postData, new AsyncResponse() {
            @Override
            public void processFinish(String s) {
                Log.d(LOG, s);
                // Any reply containing the substring success counts; on failure the edited fields
                // stay so the user can retry.
                if (s.contains("success")) {
                    Toast.makeText(PasebayaKelolaBeritaDetailActivity.this, "Berhasil", Toast.LENGTH_SHORT).show();
                    startActivity(new Intent(PasebayaKelolaBeritaDetailActivity.this, kembali));
                } else {
                    Toast.makeText(PasebayaKelolaBeritaDetailActivity.this, "Coba lagi Ada Kesalahan!", Toast.LENGTH_SHORT).show();
                }
            }
        }).execute(link);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Returning true skips the default back handling, which would close this screen.
            startActivity(new Intent(this, kembali));
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
