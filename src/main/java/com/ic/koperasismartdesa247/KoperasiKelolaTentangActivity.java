/*
 * Loads the current about text into the field on open, lets the admin edit it and posts it back as
 * txtKeterangan. The load and the save are separate requests to different scripts, each with its
 * own dialog, and a successful save leads to KoperasiAkunActivity. Until the load reply arrives,
 * the field shows the layout's content.
 */
package com.ic.koperasismartdesa247;

import android.content.Intent;
import android.os.Bundle;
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

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;

/** Admin: edits the cooperative's "Tentang" text that KoperasiMenu1Activity shows. */
public class KoperasiKelolaTentangActivity extends AppCompatActivity {

    EditText etKeterangan;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_koperasi_kelola_tentang);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(KoperasiKelolaTentangActivity.this, KoperasiAkunActivity.class));
            }
        });

        etKeterangan = (EditText) findViewById(R.id.etKeterangan);
        // The request starts in onCreate, so each creation of the screen reloads the text from the
        // server.
        new PostResponseAsyncTask(this, new AsyncResponse() {
            @Override
            public void processFinish(String s) {
                try {
                    // Expects an object whose result array holds the text under the keterangan key
                    // of its first element. A failed request returning "" or an empty result array
                    // throws JSONException, which is only logged, so the field stays as it was.
                    etKeterangan.setText(new JSONObject(s).getJSONArray("result").getJSONObject(0).getString("keterangan"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }).execute("https://server.example/ic/kamayangan-android/tentang_koperasi.php");

        Button btnSimpan = (Button) findViewById(R.id.btnSimpan);
        btnSimpan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Whitespace-only text is refused, but text that passes is posted untrimmed.
                if (etKeterangan.getText().toString().trim().isEmpty()) {
                    etKeterangan.setError("Tentang Koperasi Kosong");
                    return;
                }
                HashMap<String, String> postData = new HashMap<>();
                postData.put("txtKeterangan", etKeterangan.getText().toString());
                new PostResponseAsyncTask(KoperasiKelolaTentangActivity.this, postData, new AsyncResponse() {
                    @Override
                    public void processFinish(String s) {
                        // Any reply that contains success anywhere counts as success; on failure
                        // only a toast shows and the edited text stays in the field for a retry.
                        if (s.contains("success")) {
                            Toast.makeText(KoperasiKelolaTentangActivity.this, "Berhasil, Simpan Tentang", Toast.LENGTH_SHORT).show();
                            startActivity(new Intent(KoperasiKelolaTentangActivity.this, KoperasiAkunActivity.class));
                        } else {
                            Toast.makeText(KoperasiKelolaTentangActivity.this, "Gagal, Simpan Tentang", Toast.LENGTH_SHORT).show();
                        }
                    }
                }).execute("https://server.example/ic/kamayangan-android/update_tentang_koperasi.php");
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Consumes back and opens KoperasiAkunActivity instead of finishing this screen.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            startActivity(new Intent(this, KoperasiAkunActivity.class));
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
