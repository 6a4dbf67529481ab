/*
 * Manages the report categories of the village stored in the session under idkel. onCreate starts
 * a list request with this activity as its callback, and processFinish turns the JSON reply into
 * kategoriArrayList and a list of names. Tapping a name asks for confirmation and then posts a
 * delete by id. The add button posts a new name. Adding and deleting both go through send, which
 * starts this screen again on success so the list reloads from the server. The toolbar and the
 * back key both open AdminKelolaLaporanDesaActivity.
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
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.ic.genasync12.AsyncResponse;
import com.ic.genasync12.PostResponseAsyncTask;
import com.ic.json.JsonConverter;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.weldato.fundapter.BindDictionary;
import com.weldato.fundapter.FunDapter;
import com.weldato.fundapter.extractors.StringExtractor;
import com.weldato.fundapter.interfaces.DynamicImageLoader;

import java.util.ArrayList;
import java.util.HashMap;
import android.widget.EditText;

import com.ic.smartdesa.data.DataBeritaNews;

/**
 * The village's report categories: lists them, adds one by name, and deletes one when tapped
 * (after a confirmation). The report posts screen offers these in its category spinner.
 */
public class AdminKelolaLaporanDesaKategoriActivity extends AppCompatActivity implements AsyncResponse {
    /**
     * Tag for the Log.d calls that print every server reply from send.
     */
    final String LOG = AdminKelolaLaporanDesaKategoriActivity.class.getSimpleName();
    SharedPreferences pref;
    /**
     * idkel identifies the village: it is the namadesa query of the list request and the
     * txtNamaDesa of an insert.
     */
    String email, idkel;
    private ListView lvKategori;
    /**
     * Filled by processFinish in the same order as the adapter's names, so a tapped row position
     * indexes the matching category and its id.
     */
    private ArrayList<DataBeritaNews> kategoriArrayList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_admin_kelola_laporan_desa_kategori);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Starts a new instance of the report screen rather than finishing this one.
                startActivity(new Intent(getApplicationContext(), AdminKelolaLaporanDesaActivity.class));
            }
        });
        // The dialog cannot be cancelled. Retrying finishes this instance and starts it again with
        // the same intent, so the network check runs again.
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
        // Missing keys read as "", so with no session the list request carries an empty namadesa.
        pref = getSharedPreferences(getString(R.string.session), MODE_PRIVATE);
        email = pref.getString("email", "");
        idkel = pref.getString("idkel", "");

        lvKategori = (ListView) findViewById(R.id.lvKategori);
        final EditText et_Nama = (EditText) findViewById(R.id.etNama);
        Button btn_tambah = (Button) findViewById(R.id.btnTambah);
        btn_tambah.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The check is on trimmed text, so a name of only spaces is rejected; a name that
                // passes is posted untrimmed, with any spaces around it.
                if (et_Nama.getText().toString().trim().isEmpty()) {
                    et_Nama.setError("Nama kategori masih kosong");
                    return;
                }
                HashMap<String, String> postData = new HashMap<>();
                postData.put("txtNama", et_Nama.getText().toString());
                postData.put("txtNamaDesa", idkel);
                postData.put("mobile", "android");
                send(postData, "https://server.example/ic/smartvillage-android/smartdesa/admin_insert_laporan_desa_kategori.php");
            }
        });

        // Uri.encode keeps a village name with spaces or symbols inside a single query value; for
        // example "Desa Baru" becomes "Desa%20Baru". The reply arrives in processFinish below.
        new PostResponseAsyncTask(this, this).execute("https://server.example/ic/smartvillage-android/smartdesa/admin_list_laporan_desa_kategori2.php?namadesa=" + android.net.Uri.encode(idkel));
    }

    /**
     * Shared by add and delete. Any reply containing "success" counts as success, and a fresh copy
     * of this screen is then started so the list is fetched again. Any other reply only shows the
     * failure toast.
     */
    private void send(HashMap<String, String> postData, String url) {
        new PostResponseAsyncTask(this, postData, new AsyncResponse() {
            @Override
            public void processFinish(String output) {
                Log.d(LOG, output);
                if (output.contains("success")) {
                    Toast.makeText(AdminKelolaLaporanDesaKategoriActivity.this, "Berhasil", Toast.LENGTH_SHORT).show();
                    startActivity(new Intent(AdminKelolaLaporanDesaKategoriActivity.this, AdminKelolaLaporanDesaKategoriActivity.class));
                } else {
                    Toast.makeText(AdminKelolaLaporanDesaKategoriActivity.this, "Gagal", Toast.LENGTH_SHORT).show();
                }
            }
        }).execute(url);
    }

    @Override
    public void processFinish(String result) {
        // Replaces the whole list on each reply; the names list is built in the same order so list
        // positions map to categories.
        kategoriArrayList = new JsonConverter<DataBeritaNews>().toArrayList(result, DataBeritaNews.class);
        ArrayList<String> names = new ArrayList<>();
        for (DataBeritaNews k : kategoriArrayList) {
            names.add(k.getNama());
        }
        // Reuses the spinner row layout for the list rows.
        lvKategori.setAdapter(new ArrayAdapter<>(this, R.layout.spinner_item, names));
        lvKategori.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            // position is final so the dialog's button listener can read it after this method
            // returns.
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                AlertDialog.Builder alert = new AlertDialog.Builder(AdminKelolaLaporanDesaKategoriActivity.this);
                alert.setMessage("Apakah anda yakin hapus kategori " + kategoriArrayList.get(position).getNama() + " ?");
                alert.setPositiveButton("YA", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        HashMap<String, String> postData = new HashMap<>();
                        // Deletion goes by id alone, not by village or name.
                        postData.put("txtId", kategoriArrayList.get(position).getId());
                        postData.put("mobile", "android");
                        send(postData, "https://server.example/ic/smartvillage-android/smartdesa/admin_hapus_laporan_desa_kategori.php");
                    }
                });
                // A null listener just dismisses the dialog and sends nothing.
                alert.setNegativeButton("TIDAK", null);
                alert.show();
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed and opens the report screen instead of the default back handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            startActivity(new Intent(this, AdminKelolaLaporanDesaActivity.class));
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
