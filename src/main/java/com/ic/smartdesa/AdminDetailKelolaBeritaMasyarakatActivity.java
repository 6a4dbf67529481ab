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

/** Shows a post handed in as "berita"; edits its title and text or deletes it, then shows the list again. */
public class AdminDetailKelolaBeritaMasyarakatActivity extends AppCompatActivity {
    final String LOG = AdminDetailKelolaBeritaMasyarakatActivity.class.getSimpleName();
    SharedPreferences pref;
    String email, idkel;
    Berita berita;
    EditText et_Judul, et_Isi;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_admin_detail_kelola_berita_desa);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(AdminDetailKelolaBeritaMasyarakatActivity.this, AdminKelolaBeritaMasyarakatActivity.class));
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

        ImageLoader.getInstance().init(UILConfig.config(this));
        berita = (Berita) getIntent().getSerializableExtra("berita");
        et_Judul = (EditText) findViewById(R.id.etJudul);
        et_Isi = (EditText) findViewById(R.id.etIsi);
        TextView tv_Waktu = (TextView) findViewById(R.id.tvWaktuPublish);
        ImageView iv_Foto = (ImageView) findViewById(R.id.ivFoto);
        if (berita == null) {
            Toast.makeText(this, "Gagal, Lihat Detail", Toast.LENGTH_SHORT).show();
            startActivity(new Intent(this, AdminKelolaBeritaMasyarakatActivity.class));
            return;
        }
        et_Judul.setText(berita.judul_berita);
        et_Isi.setText(berita.isi_berita);
        tv_Waktu.setText(berita.waktu_publish);
        ImageLoader.getInstance().displayImage(berita.slide_poto1, iv_Foto);

        Button btn_update = (Button) findViewById(R.id.btnUpdate);
        btn_update.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (et_Judul.getText().toString().trim().isEmpty()) {
                    et_Judul.setError("Judul masih kosong");
                    return;
                }
                HashMap<String, String> postData = new HashMap<>();
                postData.put("txtIdBerita", "" + berita.id_berita);
                postData.put("txtJudul", et_Judul.getText().toString());
                postData.put("txtIsi", et_Isi.getText().toString());
                postData.put("txtPublisher", email);
                postData.put("mobile", "android");
                send(postData, "https://server.example/ic/smartvillage-android/smartdesa/admin_update_berita.php");
            }
        });

        Button btn_hapus = (Button) findViewById(R.id.btnHapus);
        btn_hapus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AlertDialog.Builder alert = new AlertDialog.Builder(AdminDetailKelolaBeritaMasyarakatActivity.this);
                alert.setMessage("Apakah anda yakin hapus data ini ?");
                alert.setPositiveButton("YA", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        HashMap<String, String> postData = new HashMap<>();
                        postData.put("txtIdBerita", "" + berita.id_berita);
                        postData.put("mobile", "android");
                        send(postData, "https://server.example/ic/smartvillage-android/smartdesa/admin_hapus_berita.php");
                    }
                });
                alert.setNegativeButton("TIDAK", null);
                alert.show();
            }
        });
    }

    private void send(HashMap<String, String> postData, String url) {
        PostResponseAsyncTask task = new PostResponseAsyncTask(this, postData, new AsyncResponse() {
            @Override
            public void processFinish(String output) {
                Log.d(LOG, output);
                if (output.contains("success")) {
                    Toast.makeText(AdminDetailKelolaBeritaMasyarakatActivity.this, "Berhasil", Toast.LENGTH_SHORT).show();
                    startActivity(new Intent(AdminDetailKelolaBeritaMasyarakatActivity.this, AdminKelolaBeritaMasyarakatActivity.class));
                } else {
                    Toast.makeText(AdminDetailKelolaBeritaMasyarakatActivity.this, "Gagal", Toast.LENGTH_SHORT).show();
                }
            }
        });
        task.execute(url);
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
