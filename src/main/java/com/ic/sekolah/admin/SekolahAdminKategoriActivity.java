/*
 * Lists the school's "about" categories, adds a category with its name and text, and deletes a
 * tapped category after a yes/no prompt. The list is loaded by a post with no form data whose
 * reply arrives in this activity's own processFinish. Inserts and deletes go through kirim, which
 * has its own response callback. After a successful insert or delete, this same screen is started
 * again, so the list is loaded fresh from the server.
 */
package com.ic.sekolah.admin;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.ic.genasync12.AsyncResponse;
import com.ic.genasync12.PostResponseAsyncTask;
import com.ic.json.JsonConverter;
import com.ic.sekolah.Sekolah;
import com.ic.smartdesa.R;
import com.weldato.fundapter.BindDictionary;
import com.weldato.fundapter.FunDapter;
import com.weldato.fundapter.extractors.StringExtractor;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The school's "about" categories (what SekolahMenu1Activity shows): add one with its text, or
 * tap one to delete it.
 */
public class SekolahAdminKategoriActivity extends AppCompatActivity implements AsyncResponse {

    final String LOG = SekolahAdminKategoriActivity.class.getSimpleName();
    private ListView lvSekolah;
    /**
     * Set from the list reply in processFinish and read by the item click handler; the adapter is
     * built on this same list, so a tapped position is the index of its category.
     */
    private ArrayList<Sekolah> sekolahArrayList;
    EditText etNama, etIsi;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sekolah_admin_kategori);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        etNama = (EditText) findViewById(R.id.etNama);
        etIsi = (EditText) findViewById(R.id.etIsi);
        lvSekolah = (ListView) findViewById(R.id.listView);
        ((Button) findViewById(R.id.btnTambah)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only the category name is required; a blank or spaces-only name stops here, the
                // text may be empty, and the untrimmed name is what gets sent.
                if (etNama.getText().toString().trim().isEmpty()) {
                    etNama.setError("Nama Kategori Kosong");
                    return;
                }
                HashMap<String, String> postData = new HashMap<>();
                postData.put("txtNama", etNama.getText().toString());
                postData.put("txtIsi", etIsi.getText().toString());
                postData.put("mobile", "android");
                kirim(postData, "https://sekolah-api.example/ic/sekolah-android/admin_insert_kategori_tentang.php");
            }
        });

        // The activity is its own callback here, so processFinish below receives this list reply;
        // insert and delete replies go to the callback in kirim instead.
        new PostResponseAsyncTask(this, this).execute("https://sekolah-api.example/ic/sekolah-android/admin_list_kategori_tentang.php");
    }

    @Override
    public void processFinish(String result) {
        // Turns the JSON reply into Sekolah objects; only nama_kategori is shown in each row,
        // while id is kept for the delete request.
        sekolahArrayList = new JsonConverter<Sekolah>().toArrayList(result, Sekolah.class);
        BindDictionary<Sekolah> dictionary = new BindDictionary<>();
        dictionary.addStringField(R.id.tvJudul, new StringExtractor<Sekolah>() {
            @Override
            public String getStringValue(Sekolah sekolah, int position) {
                return sekolah.nama_kategori;
            }
        });
        lvSekolah.setAdapter(new FunDapter<>(this, sekolahArrayList, R.layout.layout_list_kategori_tentang_sekolah, dictionary));
        lvSekolah.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Captured as final so that the dialog's YES handler deletes the category that was
                // tapped, even though the listener itself is shared by all rows.
                final Sekolah selected = sekolahArrayList.get(position);
                AlertDialog.Builder alert = new AlertDialog.Builder(SekolahAdminKategoriActivity.this);
                alert.setMessage("Apakah anda yakin hapus " + selected.nama_kategori + " ?");
                alert.setPositiveButton("YA", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        HashMap<String, String> postData = new HashMap<>();
                        // Only the id identifies the category on the server; the name appears only
                        // in the confirmation text.
                        postData.put("txtId", selected.id);
                        postData.put("mobile", "android");
                        kirim(postData, "https://sekolah-api.example/ic/sekolah-android/admin_delete_kategori_tentang.php");
                    }
                });
                // NO has no handler, so it only closes the dialog.
                alert.setNegativeButton("TIDAK", null);
                alert.show();
            }
        });
    }

    /**
     * Shared by insert and delete: it posts postData to link, and on a reply containing "success"
     * it starts this screen again so that the list reloads. On any other reply it shows an error
     * toast and keeps the current input.
     */
    private void kirim(HashMap<String, String> postData, String link) {
        new PostResponseAsyncTask(this, postData, new AsyncResponse() {
            @Override
            public void processFinish(String s) {
                Log.d(LOG, s);
                if (s.contains("success")) {
                    Toast.makeText(SekolahAdminKategoriActivity.this, "Berhasil", Toast.LENGTH_SHORT).show();
                    startActivity(new Intent(SekolahAdminKategoriActivity.this, SekolahAdminKategoriActivity.class));
                } else {
                    Toast.makeText(SekolahAdminKategoriActivity.this, "Coba lagi Ada Kesalahan!", Toast.LENGTH_SHORT).show();
                }
            }
        }).execute(link);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back starts SekolahAdminActivity, the admin menu, rather than going back to the previous
        // screen.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            startActivity(new Intent(this, SekolahAdminActivity.class));
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
