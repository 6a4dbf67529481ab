/*
 * Base for admin screens that edit or delete one news post. A subclass supplies only the list
 * screen, through the constructor, and can override waktu to change the line under the title.
 * onCreate reads the post from the "berita" extra, fills the fields, and wires Update and Delete
 * to send, which posts to a server script. On a reply containing "success", send opens the list
 * screen, which is also where Up, Back and a missing post lead.
 */
package com.ic.smartdesa;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.ic.genasync12.AsyncResponse;
import com.ic.genasync12.PostResponseAsyncTask;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.HashMap;

/**
 * The admin screens that show a post handed in as "berita"; they edit its title and text or delete
 * it, then show their list again (also on Up and Back).
 */
public abstract class AdminDetailBeritaActivity extends AppCompatActivity {
    final String LOG = getClass().getSimpleName();
    /**
     * Screen opened after a successful update or delete, on Up, on Back, and when no post was
     * handed in.
     */
    private final Class<?> listActivity;
    SharedPreferences pref;
    String email, idkel;
    Berita berita;
    EditText et_Judul, et_Isi;

    /**
     * Package-private, so subclasses in this package pass their list activity; they need a
     * no-argument constructor of their own so that Android can create them.
     */
    AdminDetailBeritaActivity(Class<?> listActivity) {
        this.listActivity = listActivity;
    }

    /** The line shown under the title. */
    String waktu(Berita berita) {
        return berita.waktu_publish;
    }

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
                startActivity(new Intent(AdminDetailBeritaActivity.this, listActivity));
            }
        });
        // The dialog does not stop setup; the rest of onCreate runs while it is showing.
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
        // The email is sent as txtPublisher on update; idkel is only logged.
        email = pref.getString("email", "");
        idkel = pref.getString("idkel", "");
        Log.d(LOG, email + " " + idkel);

        // The image loader is initialised here on each creation, before displayImage below uses
        // it.
        ImageLoader.getInstance().init(UILConfig.config(this));
        berita = (Berita) getIntent().getSerializableExtra("berita");
        et_Judul = (EditText) findViewById(R.id.etJudul);
        et_Isi = (EditText) findViewById(R.id.etIsi);
        TextView tv_Waktu = (TextView) findViewById(R.id.tvWaktuPublish);
        ImageView iv_Foto = (ImageView) findViewById(R.id.ivFoto);
        // Without a post there is nothing to edit, so the list screen is opened and no buttons are
        // wired.
        if (berita == null) {
            Toast.makeText(this, "Gagal, Lihat Detail", Toast.LENGTH_SHORT).show();
            startActivity(new Intent(this, listActivity));
            return;
        }
        et_Judul.setText(berita.judul_berita);
        et_Isi.setText(berita.isi_berita);
        tv_Waktu.setText(waktu(berita));
        // The photo is only displayed; update and delete never send it.
        ImageLoader.getInstance().displayImage(berita.slide_poto1, iv_Foto);

        Button btn_update = (Button) findViewById(R.id.btnUpdate);
        btn_update.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The title must be non-blank; the text may be emptied, and untrimmed values are
                // sent.
                if (et_Judul.getText().toString().trim().isEmpty()) {
                    et_Judul.setError("Judul masih kosong");
                    return;
                }
                HashMap<String, String> postData = new HashMap<>();
                // Concatenating with the empty string turns the id into text for the form,
                // whatever type the field has.
                postData.put("txtIdBerita", "" + berita.id_berita);
                postData.put("txtJudul", et_Judul.getText().toString());
                postData.put("txtIsi", et_Isi.getText().toString());
                // Records the logged-in user's email as the editor; it is empty when no session is
                // stored.
                postData.put("txtPublisher", email);
                postData.put("mobile", "android");
                send(postData, "https://server.example/ic/smartvillage-android/smartdesa/admin_update_berita.php");
            }
        });

        Button btn_hapus = (Button) findViewById(R.id.btnHapus);
        btn_hapus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AlertDialog.Builder alert = new AlertDialog.Builder(AdminDetailBeritaActivity.this);
                alert.setMessage("Apakah anda yakin hapus data ini ?");
                alert.setPositiveButton("YA", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        HashMap<String, String> postData = new HashMap<>();
                        // Delete needs only the id; the title and text fields are ignored.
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

    /**
     * Posts postData to url; success is judged by a substring match on the reply, and on failure
     * the screen stays open with its current input.
     */
    private void send(HashMap<String, String> postData, String url) {
        PostResponseAsyncTask task = new PostResponseAsyncTask(this, postData, new AsyncResponse() {
            @Override
            public void processFinish(String output) {
                Log.d(LOG, output);
                if (output.contains("success")) {
                    Toast.makeText(AdminDetailBeritaActivity.this, "Berhasil", Toast.LENGTH_SHORT).show();
                    startActivity(new Intent(AdminDetailBeritaActivity.this, listActivity));
                } else {
                    Toast.makeText(AdminDetailBeritaActivity.this, "Gagal", Toast.LENGTH_SHORT).show();
                }
            }
        });
        task.execute(url);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back starts the list screen rather than returning to the previous one, the same target
        // as Up.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            startActivity(new Intent(this, listActivity));
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
