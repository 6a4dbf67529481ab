/*
 * Builds a new village report. Volley fetches the village's categories into listKategori, the list
 * that backs the category spinner. A spinner selection copies the chosen category's id and name
 * into itemID and itemNama. The send button checks that a category is chosen and a title is given,
 * then posts the report as a berita with txtJenis "laporan". On success it opens the report post
 * list. Back and the toolbar lead to the same list.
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
import android.net.Uri;
import android.widget.EditText;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonArrayRequest;
import com.android.volley.toolbox.Volley;
import com.ic.smartdesa.adapter.AdapterBeritaNews;
import com.ic.smartdesa.data.DataBeritaNews;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

/** Adds a village report post in one of the village's report categories. */
public class AdminKelolaLaporanDesaPostTambahActivity extends AppCompatActivity {
    final String LOG = AdminKelolaLaporanDesaPostTambahActivity.class.getSimpleName();
    SharedPreferences pref;
    /**
     * itemID and itemNama stay null until the spinner reports a selection, which needs at least
     * one category loaded. The send button relies on itemID being null to block posting.
     */
    String email, idkel, itemID, itemNama;
    EditText et_Judul, et_Isi;
    /**
     * This same list object is handed to the adapter, so it must be changed in place and followed
     * by notifyDataSetChanged, not replaced.
     */
    List<DataBeritaNews> listKategori = new ArrayList<DataBeritaNews>();
    AdapterBeritaNews adapterBeritaNews;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_admin_kelola_laporan_desa_post_tambah);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getApplicationContext(), AdminKelolaLaporanDesaPostActivity.class));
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

        et_Judul = (EditText) findViewById(R.id.etJudul);
        et_Isi = (EditText) findViewById(R.id.etIsi);
        Spinner sp_kategori = (Spinner) findViewById(R.id.spKategori);
        // The adapter shares listKategori, so adding to the list and notifying is enough to update
        // the spinner.
        adapterBeritaNews = new AdapterBeritaNews(this, listKategori);
        sp_kategori.setAdapter(adapterBeritaNews);
        sp_kategori.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int i, long l) {
                // i is the spinner position, and it indexes listKategori because the adapter draws
                // from that list.
                itemID = listKategori.get(i).getId();
                itemNama = listKategori.get(i).getNama();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        // A JsonArrayRequest built without a body is a GET. It expects a top-level JSON array of
        // objects that each have "id" and "nama".
        JsonArrayRequest req = new JsonArrayRequest("https://server.example/ic/smartvillage-android/smartdesa/admin_list_laporan_desa_kategori2.php?namadesa=" + Uri.encode(idkel),
                new Response.Listener<JSONArray>() {
                    @Override
                    public void onResponse(JSONArray response) {
                        // An element that fails to parse is skipped and the loop goes on. If the
                        // second of three objects lacks "nama", getString throws before add, so
                        // two categories are loaded.
                        for (int i = 0; i < response.length(); i++) {
                            try {
                                JSONObject data = response.getJSONObject(i);
                                DataBeritaNews kategori = new DataBeritaNews();
                                kategori.setId(data.getString("id"));
                                kategori.setNama(data.getString("nama"));
                                listKategori.add(kategori);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                        // Notifies once after the whole batch, so the spinner redraws a single
                        // time.
                        adapterBeritaNews.notifyDataSetChanged();
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // The "" + prefix turns a null error message into the text "null" for the toast.
                Toast.makeText(AdminKelolaLaporanDesaPostTambahActivity.this, "" + error.getMessage(), Toast.LENGTH_LONG).show();
            }
        });
        // Each call creates its own request queue.
        Volley.newRequestQueue(this).add(req);

        Button btn_kirim = (Button) findViewById(R.id.btnKirim);
        btn_kirim.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Blocks posting until a category has been selected.
                if (itemID == null) {
                    Toast.makeText(AdminKelolaLaporanDesaPostTambahActivity.this, "Kategori masih kosong", Toast.LENGTH_SHORT).show();
                    return;
                }
                // Only the title must be non-blank; the body may be sent empty.
                if (et_Judul.getText().toString().trim().isEmpty()) {
                    et_Judul.setError("Judul masih kosong");
                    return;
                }
                HashMap<String, String> postData = new HashMap<>();
                postData.put("txtJudul", et_Judul.getText().toString());
                postData.put("txtIsi", et_Isi.getText().toString());
                // Marks the berita as a report, since the same insert endpoint takes this type
                // field.
                postData.put("txtJenis", "laporan");
                postData.put("txtKategori", itemID);
                // Sends the category name alongside its id.
                postData.put("txtNamaKategori", itemNama);
                postData.put("txtNamaDesa", idkel);
                // The publisher is the email from the session, and it is "" when no email is
                // stored.
                postData.put("txtPublisher", email);
                postData.put("mobile", "android");
                new PostResponseAsyncTask(AdminKelolaLaporanDesaPostTambahActivity.this, postData, new AsyncResponse() {
                    @Override
                    public void processFinish(String output) {
                        Log.d(LOG, output);
                        // Success is any reply containing "success"; on success a new post list
                        // screen is started without finishing this one.
                        if (output.contains("success")) {
                            Toast.makeText(AdminKelolaLaporanDesaPostTambahActivity.this, "Berhasil disimpan", Toast.LENGTH_SHORT).show();
                            startActivity(new Intent(AdminKelolaLaporanDesaPostTambahActivity.this, AdminKelolaLaporanDesaPostActivity.class));
                        } else {
                            Toast.makeText(AdminKelolaLaporanDesaPostTambahActivity.this, "Gagal menyimpan", Toast.LENGTH_SHORT).show();
                        }
                    }
                }).execute("https://server.example/ic/smartvillage-android/smartdesa/admin_insert_berita.php");
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back is consumed and opens the report post list.
            startActivity(new Intent(this, AdminKelolaLaporanDesaPostActivity.class));
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
