/*
 * Sends a report on one news comment in two server steps. On click it first posts the comment id
 * and the session email to the check script; a reply containing "success" means this user has
 * already reported the comment, and the flow stops there. Otherwise it posts the label of the
 * chosen reason, the free text, the id and the email to the insert script. When that succeeds, it
 * opens the parent news screen through detail(). Up and Back use the same route, so the subclasses
 * override only detail().
 */
package com.ic.smartdesa;

import android.content.DialogInterface;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.ic.genasync12.AsyncResponse;
import com.ic.genasync12.PostResponseAsyncTask;

import java.util.HashMap;

/**
 * Reports one news comment ("id_berita_komentar" extra), opened from a village news comment card.
 * The news twin of DetailTokoKomentarL: a report is sent only when the server says this user has
 * not reported the comment yet; then, as on Up and Back, the news item opens again (the M and N
 * subclasses: the community and national ones).
 */
public class DetailBeritaDesaKomentarLActivity extends AppCompatActivity {

    /**
     * The id comes from the intent extra; email comes from the session, or "" if the session has
     * none.
     */
    String id_berita_komentar, email;
    /**
     * The label of the radio button checked in this group is sent as the reason.
     */
    private RadioGroup radioGroupL;
    EditText et_IsiKomentarLaporkan;

    /** The news detail screen that Up, Back and a sent report return to. */
    Class<?> detail() {
        return DetailBeritaActivity.class;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detail_berita_desa_komentar_l);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DetailBeritaActivity.bukaBerita(DetailBeritaDesaKomentarLActivity.this, id_berita_komentar, detail());
            }
        });

        // The same retry-only offline dialog as the reply screen; setup continues behind it.
        if (!ConnectivityHelper.isConnectedToNetwork(this)) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle("Informasi");
            builder.setMessage("Cek koneksi internet Anda dan Silahkan Coba Kembali !");
            builder.setPositiveButton("Coba Kembali", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    finish();
                    startActivity(getIntent());
                }
            });
            builder.setCancelable(false);
            builder.show();
        }

        // Read after the dialog is built, so the id is set whether or not the device is online.
        id_berita_komentar = getIntent().getStringExtra("id_berita_komentar");
        email = getSharedPreferences(getString(R.string.session), MODE_PRIVATE).getString("email", "");
        radioGroupL = findViewById(R.id.radiog_L);
        et_IsiKomentarLaporkan = findViewById(R.id.etIsiKomentarLaporkan);

        findViewById(R.id.btnKirimKomentarLaporkan).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Looked up at click time, so the reason is whichever button is checked when Send
                // is pressed. It is final so the nested callbacks can read it.
                final RadioButton radioButtonL = findViewById(radioGroupL.getCheckedRadioButtonId());
                HashMap<String, String> cek = new HashMap<>();
                cek.put("txtIdBeritaKomentar", "" + id_berita_komentar);
                cek.put("txtUser", email);
                new PostResponseAsyncTask(DetailBeritaDesaKomentarLActivity.this, cek, new AsyncResponse() {
                    @Override
                    public void processFinish(String s) {
                        // For the check script the meaning is inverted: "success" means a report
                        // already exists, so nothing more is sent.
                        if (s.contains("success")) {
                            Toast.makeText(DetailBeritaDesaKomentarLActivity.this, "Sudah pernah kirim laporan komentar ini", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        // The insert request is built only inside the check callback, so it never
                        // starts before the check has answered.
                        HashMap<String, String> postData = new HashMap<>();
                        postData.put("txtIdBeritaKomentar", "" + id_berita_komentar);
                        // The visible label text is sent, not an id, so renaming a label in the
                        // layout changes the value the server stores.
                        postData.put("txtPilihKomentarLaporkan", "" + radioButtonL.getText());
                        postData.put("txtIsiKomentarLaporkan", et_IsiKomentarLaporkan.getText().toString());
                        postData.put("txtUser", email);
                        postData.put("mobile", "android");
                        new PostResponseAsyncTask(DetailBeritaDesaKomentarLActivity.this, postData, new AsyncResponse() {
                            @Override
                            public void processFinish(String s) {
                                if (s.contains("success")) {
                                    Toast.makeText(DetailBeritaDesaKomentarLActivity.this, "Berhasil, laporkan komentar", Toast.LENGTH_SHORT).show();
                                    // After a sent report the user leaves for the news screen; on
                                    // failure the form stays open for another try.
                                    DetailBeritaActivity.bukaBerita(DetailBeritaDesaKomentarLActivity.this, id_berita_komentar, detail());
                                } else {
                                    Toast.makeText(DetailBeritaDesaKomentarLActivity.this, "Gagal, laporkan komentar", Toast.LENGTH_SHORT).show();
                                }
                            }
                        }).execute(DetailBeritaActivity.URL + "insert_berita_komentar_laporkan.php");
                    }
                }).execute(DetailBeritaActivity.URL + "cek_berita_komentar_laporkan.php");
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed and opens the news screen chosen by detail().
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            DetailBeritaActivity.bukaBerita(this, id_berita_komentar, detail());
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
