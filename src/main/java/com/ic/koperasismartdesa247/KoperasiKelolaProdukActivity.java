/*
 * Validates the name and price, then posts the name, description and price as txtNama,
 * txtKeterangan and txtHarga and reacts to the reply. On success it shows a toast and jumps to
 * KoperasiAkunActivity; on failure it shows only a toast, so the form keeps its input for another
 * try. The toolbar arrow and the back key also lead to KoperasiAkunActivity.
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

import java.util.HashMap;

/** Admin: adds a product (name, description, price) to the koperasi shop that KoperasiMenu7Activity lists. */
public class KoperasiKelolaProdukActivity extends AppCompatActivity {

    EditText etNama, etKeterangan, etHarga;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_koperasi_kelola_produk);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(KoperasiKelolaProdukActivity.this, KoperasiAkunActivity.class));
            }
        });

        etNama = (EditText) findViewById(R.id.etNama);
        etKeterangan = (EditText) findViewById(R.id.etKeterangan);
        etHarga = (EditText) findViewById(R.id.etHarga);
        Button btnSimpan = (Button) findViewById(R.id.btnSimpan);
        btnSimpan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A blank or whitespace-only name or price is refused, while the description may
                // stay empty; only the first failing field shows an error.
                if (etNama.getText().toString().trim().isEmpty()) {
                    etNama.setError("Nama Produk Kosong");
                    return;
                }
                if (etHarga.getText().toString().trim().isEmpty()) {
                    etHarga.setError("Harga Produk Kosong");
                    return;
                }
                HashMap<String, String> postData = new HashMap<>();
                // The name and description are sent as typed, untrimmed; only the price is
                // trimmed, so " 5000 " goes out as 5000, and no numeric check is made here.
                postData.put("txtNama", etNama.getText().toString());
                postData.put("txtKeterangan", etKeterangan.getText().toString());
                postData.put("txtHarga", etHarga.getText().toString().trim());
                // The task shows its own non-cancelable dialog while the request runs, which keeps
                // the button from being pressed again until the reply arrives.
                new PostResponseAsyncTask(KoperasiKelolaProdukActivity.this, postData, new AsyncResponse() {
                    @Override
                    public void processFinish(String s) {
                        // Any reply that contains the substring success counts as success; "" from
                        // a failed request falls to the else branch.
                        if (s.contains("success")) {
                            Toast.makeText(KoperasiKelolaProdukActivity.this, "Berhasil, Tambah Produk", Toast.LENGTH_SHORT).show();
                            startActivity(new Intent(KoperasiKelolaProdukActivity.this, KoperasiAkunActivity.class));
                        } else {
                            Toast.makeText(KoperasiKelolaProdukActivity.this, "Gagal, Tambah Produk", Toast.LENGTH_SHORT).show();
                        }
                    }
                }).execute("https://backend.example/ic/village-android/admin_insert_produk.php");
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed and replaced by opening KoperasiAkunActivity.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            startActivity(new Intent(this, KoperasiAkunActivity.class));
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
