/*
 * Collects a video title and link, requires the title, and posts both to Config.UPLOAD_URL with a
 * category fixed at construction, the village id and the publisher's email. The village id comes
 * from the id_kel extra, or from the session's idkel when that extra is absent. A reply containing
 * "success" opens the list activity chosen at construction. Any other reply only shows a failure
 * toast and leaves the form filled. Subclasses change only the category and the list to return to,
 * so they all share this form and flow.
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

/** Adds a video (produksi) of the village: title and the link it streams from. */
public class AdminKelolaVideoProduksiDesaTambahActivity extends AppCompatActivity {
    /**
     * Built from the runtime class, so each subclass logs under its own name.
     */
    final String LOG = getClass().getSimpleName();
    /**
     * Sent as txtKategori: "produksi" here, and "wisata" or "tentang" in the subclasses.
     */
    private final String kategori;
    /**
     * Opened by the toolbar's up arrow, by the Back key and after a successful save.
     */
    private final Class<?> listActivity;
    SharedPreferences pref;
    String email, idkel, getIdKel;
    EditText etJudul;
    EditText etLinkVideo;

    /**
     * Android creates activities through this no-argument form. It gives category "produksi" and
     * returns to the production video list.
     */
    public AdminKelolaVideoProduksiDesaTambahActivity() {
        this("produksi", AdminKelolaVideoProduksiDesaActivity.class);
    }

    /** For the same screen adding a video of another category and returning to its list. */
    AdminKelolaVideoProduksiDesaTambahActivity(String kategori, Class<?> listActivity) {
        this.kategori = kategori;
        this.listActivity = listActivity;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_admin_tentang_video_foto);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(AdminKelolaVideoProduksiDesaTambahActivity.this, listActivity));
            }
        });
        // The dialog cannot be dismissed. Its button restarts this screen with the same intent and
        // extras, so the connectivity check runs again.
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

        // An id_kel extra lets the admin add a video for another village. Without it, the admin's
        // own village from the session is used.
        getIdKel = getIntent().getStringExtra("id_kel");
        if (getIdKel == null) {
            getIdKel = idkel;
        }
        etJudul = (EditText) findViewById(R.id.etJudul);
        etLinkVideo = (EditText) findViewById(R.id.etLinkVideo);

        Button btn_kirim = (Button) findViewById(R.id.btnKirim);
        btn_kirim.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only the title is required. An empty or whitespace-only title stops the send and
                // puts an error on the field, while an empty link is still sent.
                if (etJudul.getText().toString().trim().isEmpty()) {
                    etJudul.setError("Judul Video masih kosong");
                    Toast.makeText(AdminKelolaVideoProduksiDesaTambahActivity.this, "Judul Video masih kosong", Toast.LENGTH_SHORT).show();
                    return;
                }
                HashMap<String, String> postData = new HashMap<>();
                postData.put("txtJudul", etJudul.getText().toString());
                postData.put("txtLinkVideo", etLinkVideo.getText().toString());
                postData.put("txtKategori", kategori);
                postData.put("txtNamaDesa", getIdKel);
                postData.put("txtPublisher", email);
                postData.put("mobile", "android");
                PostResponseAsyncTask task = new PostResponseAsyncTask(AdminKelolaVideoProduksiDesaTambahActivity.this, postData, new AsyncResponse() {
                    @Override
                    public void processFinish(String output) {
                        Log.d(LOG, output);
                        // Any reply containing "success" counts as saved. The rest of the reply,
                        // trimmed, is logged as the new id, so "success 17" gives "17".
                        if (output.contains("success")) {
                            String newId = output.replace("success", "").trim();
                            Log.d(LOG, "id: " + newId);
                            Toast.makeText(AdminKelolaVideoProduksiDesaTambahActivity.this, "Berhasil disimpan", Toast.LENGTH_SHORT).show();
                            Intent next = new Intent(AdminKelolaVideoProduksiDesaTambahActivity.this, listActivity);
                            startActivity(next);
                        } else {
                            Toast.makeText(AdminKelolaVideoProduksiDesaTambahActivity.this, "Gagal menyimpan", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
                // Every category posts to this one script, and only txtKategori tells them apart.
                task.execute(Config.UPLOAD_URL);
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back opens the list screen instead of returning to the screen below. Returning true
        // stops the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            startActivity(new Intent(this, listActivity));
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
