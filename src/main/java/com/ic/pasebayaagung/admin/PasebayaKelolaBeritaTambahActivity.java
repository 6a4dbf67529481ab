/*
 * Collects a news title and text, posts them to the script in linkTambah and, when the reply
 * contains "success", opens the activity in kembali, where the new post is listed. Both fields are
 * protected so that subclasses such as SekolahKelolaBeritaTambahActivity can replace them in an
 * instance initializer. Java runs that initializer after these field initializers and before
 * onCreate, so the click handler and Back both read the replaced values.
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

/**
 * Adds a Pasebaya news post (title and text) and returns to the news list, which then shows it.
 * SekolahKelolaBeritaTambahActivity is this screen for the school's news.
 */
public class PasebayaKelolaBeritaTambahActivity extends AppCompatActivity {

    final String LOG = PasebayaKelolaBeritaTambahActivity.class.getSimpleName();
    protected String linkTambah = "https://backend.example/ic/pasebaya-android/admin_insert_berita.php";
    protected Class<?> kembali = PasebayaAdminBeritaActivity.class;
    EditText etJudul, etIsi;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pasebaya_kelola_berita_tambah);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        etJudul = (EditText) findViewById(R.id.etJudul);
        etIsi = (EditText) findViewById(R.id.etIsi);
        Button btnTambah = (Button) findViewById(R.id.btnTambah);
        btnTambah.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the title is required: a blank or spaces-only title stops here with an
                // error on the field, and the text may stay empty. The trim applies only to this
                // check; the untrimmed title is what gets sent.
                if (etJudul.getText().toString().trim().isEmpty()) {
                    etJudul.setError("Judul Berita Kosong");
                    return;
                }
                HashMap<String, String> postData = new HashMap<>();
                postData.put("txtJudul", etJudul.getText().toString());
                postData.put("txtIsi", etIsi.getText().toString());
                postData.put("mobile", "android");
                new PostResponseAsyncTask(PasebayaKelolaBeritaTambahActivity.this, postData, new AsyncResponse() {
                    @Override
                    public void processFinish(String s) {
                        Log.d(LOG, s);
                        // Success is a substring match on the raw reply, so any reply containing
                        // "success" counts. On any other reply the screen stays open with its
                        // input kept for another try.
                        if (s.contains("success")) {
                            Toast.makeText(PasebayaKelolaBeritaTambahActivity.this, "Berhasil", Toast.LENGTH_SHORT).show();
                            startActivity(new Intent(PasebayaKelolaBeritaTambahActivity.this, kembali));
                        } else {
                            Toast.makeText(PasebayaKelolaBeritaTambahActivity.this, "Coba lagi Ada Kesalahan!", Toast.LENGTH_SHORT).show();
                        }
                    }
                }).execute(linkTambah);
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back does not return to the previous screen; it starts the activity in kembali, the same
        // target as after a successful insert.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            startActivity(new Intent(this, kembali));
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
