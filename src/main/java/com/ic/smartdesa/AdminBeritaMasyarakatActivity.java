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

/** Adds a post of kind "masyarakat" for the village handed in id_kel, then goes on to the list. */
public class AdminBeritaMasyarakatActivity extends AppCompatActivity {
    final String LOG = AdminBeritaMasyarakatActivity.class.getSimpleName();
    SharedPreferences pref;
    String email, idkel, getIdKel;
    EditText etJudul;
    EditText etIsi;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_admin_berita_masyarakat);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(AdminBeritaMasyarakatActivity.this, AdminKelolaBeritaMasyarakatActivity.class));
            }
        });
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
                if (etJudul.getText().toString().trim().isEmpty()) {
                    etJudul.setError("Judul masih kosong");
                    Toast.makeText(AdminBeritaMasyarakatActivity.this, "Judul masih kosong", Toast.LENGTH_SHORT).show();
                    return;
                }
                HashMap<String, String> postData = new HashMap<>();
                postData.put("txtJudul", etJudul.getText().toString());
                postData.put("txtIsi", etIsi.getText().toString());
                postData.put("txtJenis", "masyarakat");
                postData.put("txtKategori", "masyarakat");
                postData.put("txtNamaDesa", getIdKel);
                postData.put("txtPublisher", email);
                postData.put("mobile", "android");
                PostResponseAsyncTask task = new PostResponseAsyncTask(AdminBeritaMasyarakatActivity.this, postData, new AsyncResponse() {
                    @Override
                    public void processFinish(String output) {
                        Log.d(LOG, output);
                        if (output.contains("success")) {
                            String newId = output.replace("success", "").trim();
                            Log.d(LOG, "id: " + newId);
                            Toast.makeText(AdminBeritaMasyarakatActivity.this, "Berhasil disimpan", Toast.LENGTH_SHORT).show();
                            Intent next = new Intent(AdminBeritaMasyarakatActivity.this, AdminKelolaBeritaMasyarakatActivity.class);
                            startActivity(next);
                        } else {
                            Toast.makeText(AdminBeritaMasyarakatActivity.this, "Gagal menyimpan", Toast.LENGTH_SHORT).show();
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
            startActivity(new Intent(this, AdminKelolaBeritaMasyarakatActivity.class));
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
