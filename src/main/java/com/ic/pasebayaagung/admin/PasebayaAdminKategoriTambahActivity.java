/*
 * Collects a name and text for a new Pasebaya about-category and posts them. When the reply
 * contains success it opens the category list; any other reply shows an error toast and leaves the
 * form filled. The back key also goes to the list.
 */
package com.ic.pasebayaagung.admin;

import android.content.Intent;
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
import com.ic.smartdesa.R;

import java.util.HashMap;

/** Adds a Pasebaya "about" category (its name and text) and returns to the category list, which then shows it. */
public class PasebayaAdminKategoriTambahActivity extends AppCompatActivity {

    final String LOG = PasebayaAdminKategoriTambahActivity.class.getSimpleName();
    EditText etNama, etIsi;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pasebaya_admin_kategori_tambah);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        etNama = (EditText) findViewById(R.id.etNama);
        etIsi = (EditText) findViewById(R.id.etIsi);
        Button btnTambah = (Button) findViewById(R.id.btnTambah);
        btnTambah.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the trimmed name must be non-empty. The values are posted untrimmed and the
                // text may be blank, so the name " Misi " is sent with its spaces.
                if (etNama.getText().toString().trim().isEmpty()) {
                    etNama.setError("Nama Kategori Kosong");
                    return;
                }
                HashMap<String, String> postData = new HashMap<>();
                postData.put("txtNama", etNama.getText().toString());
                postData.put("txtIsi", etIsi.getText().toString());
                // Unlike the edit screen, no id is sent, because the category doesn't exist yet;
                // mobile=android goes with the request.
                postData.put("mobile", "android");
                new PostResponseAsyncTask(PasebayaAdminKategoriTambahActivity.this, postData, new AsyncResponse() {
                    @Override
                    public void processFinish(String s) {
                        Log.d(LOG, s);
                        // This is a substring match, so any reply containing success counts as
                        // saved.
                        if (s.contains("success")) {
                            Toast.makeText(PasebayaAdminKategoriTambahActivity.this, "Berhasil", Toast.LENGTH_SHORT).show();
                            startActivity(new Intent(PasebayaAdminKategoriTambahActivity.this, PasebayaAdminKategoriActivity.class));
                        } else {
                            Toast.makeText(PasebayaAdminKategoriTambahActivity.this, "Coba lagi Ada Kesalahan!", Toast.LENGTH_SHORT).show();
                        }
                    }
                }).execute("https://backend.example/ic/pasebaya-android/admin_insert_kategori_tentang.php");
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Returning true skips the default back handling, which would close this screen.
            startActivity(new Intent(this, PasebayaAdminKategoriActivity.class));
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
