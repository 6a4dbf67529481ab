/*
 * Lists the rejected letter requests for the admin's area and opens one in a detail screen when it
 * is tapped. onCreate takes the logged-in nik from the session preferences and calls getData,
 * which requests that person's KTP record from dataktp.php through the Volley queue. showJSON
 * reads id_kel from the first result and starts a PostResponseAsyncTask on the rejected-list
 * endpoint. processFinish turns the reply into Surat rows and binds them to the list. The steps
 * must run in this order, because each request needs the value returned by the one before it.
 */
package com.ic.smartdesa;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.weldato.fundapter.BindDictionary;
import com.weldato.fundapter.FunDapter;
import com.weldato.fundapter.extractors.StringExtractor;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.ic.genasync12.AsyncResponse;
import com.ic.genasync12.PostResponseAsyncTask;
import com.ic.json.JsonConverter;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AdminKelolaLSOSKDDitolakActivity extends AppCompatActivity implements AsyncResponse {
    final String LOG = AdminKelolaLSOSKDDitolakActivity.class.getSimpleName();
    private ListView lvSurat;
    private ProgressDialog loading;
    /**
     * nik selects the KTP record in getData. ktp_IdKel, filled in showJSON, then selects the list
     * of rejected letters.
     */
    String ktp_IdKel, email, nik;
    SharedPreferences pref;
    /**
     * Replaced on every processFinish. It is the same list the adapter shows, so a row position
     * indexes it directly.
     */
    private ArrayList<Surat> suratArrayList;
    private FunDapter<Surat> adapter;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_admin_kelola_lsoskdditolak);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        
        // Jika Koneksi Gagal, Tampilkan Dialog
        if(ConnectivityHelper.isConnectedToNetwork(AdminKelolaLSOSKDDitolakActivity.this) == false){
            AlertDialog.Builder builder = new AlertDialog.Builder(AdminKelolaLSOSKDDitolakActivity.this);
            builder.setTitle("Informasi");
            builder.setMessage("Cek koneksi internet Anda dan Silahkan Coba Kembali !");
            builder.setPositiveButton("Coba Kembali", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    AdminKelolaLSOSKDDitolakActivity.this.finish();
                    startActivity(getIntent());
                }
            });
            builder.setCancelable(false);
            builder.show();
        }
        
        // Both values default to an empty string when the session lacks the key. An empty nik
        // gives getData a URL that ends in "ktp=".
        pref = getSharedPreferences(getString(R.string.session), MODE_PRIVATE);
        Log.d(LOG, pref.getString("email", ""));
        Log.d(LOG, pref.getString("nik", ""));
    
        email = pref.getString("email", "");
        nik = pref.getString("nik", "");
    
        // getData only queues the request, and its callbacks run later on the main thread. By then
        // lvSurat below has been assigned, which processFinish needs.
        getData();
        
        lvSurat = findViewById(R.id.listView);
    }
    
    @Override
    public void processFinish(String response) {
        // Receives the raw body of the list request started in showJSON. The converter turns it
        // into Surat objects, and the dictionary maps each view id in layout_list_surat_admin to a
        // string built from one Surat.
        JsonConverter<Surat> converter = new JsonConverter<>();
        suratArrayList = converter.toArrayList(response, Surat.class);
        BindDictionary<Surat> dictionary = new BindDictionary<>();
        
        dictionary.addStringField(R.id.tvNik, new StringExtractor<Surat>() {
            @Override
            public String getStringValue(Surat surat, int position) {
                return surat.nik;
            }
        });
        
        dictionary.addStringField(R.id.tvKeterangan, new StringExtractor<Surat>() {
            @Override
            public String getStringValue(Surat surat, int position) {
                return "Keterangan Keperluan : " + surat.keperluan;
            }
        });
        
        dictionary.addStringField(R.id.tvWaktuPublish, new StringExtractor<Surat>() {
            @Override
            public String getStringValue(Surat surat, int position) {
                return surat.tanggal_buat;
            }
        });
    
        dictionary.addStringField(R.id.tvStatus, new StringExtractor<Surat>() {
            @Override
            public String getStringValue(Surat surat, int position) {
                return "STATUS : " +surat.status_surat;
            }
        });
        
        // A new adapter is built on every call and replaces whatever the list view showed before.
        adapter = new FunDapter<>(this, suratArrayList, R.layout.layout_list_surat_admin, dictionary);
        lvSurat.setAdapter(adapter);
        lvSurat.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position comes from the list view backed by suratArrayList, so it picks the
                // Surat in the tapped row. The whole Surat goes as a Serializable extra under
                // "surat", the key the detail screen reads.
                Surat surat = suratArrayList.get(position);
                Intent intent = new Intent(AdminKelolaLSOSKDDitolakActivity.this, AdminKelolaLSOSKDDitolakDetailActivity.class);
                intent.putExtra("surat", surat);
                startActivity(intent);
            }
        });
        
    } // ---- AKHIR PROCESSFINISH ------ //

    private void getData() {
        // This dialog cannot be cancelled and is dismissed in the success and error listeners.
        loading = ProgressDialog.show(this, "Mohon tunggu", "...", false, false);
        String url = "https://desa-server.example/ic/smartvillage-android/smartdesa/dataktp.php?ktp=" + nik;
        
        // A StringRequest built from only a URL and two listeners sends a GET.
        StringRequest stringRequest = new StringRequest(url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                loading.dismiss();
                showJSON(response);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                loading.dismiss();
                Toast.makeText(AdminKelolaLSOSKDDitolakActivity.this, "Masalah Koneksi Internet", Toast.LENGTH_LONG).show();
            }
        });
        
        // Nothing is sent until the request is added to this queue.
        AppSingleton.getInstance(getApplicationContext()).addToRequestQueue(stringRequest);
    }
    
    private void showJSON(String response){
        // Reset first; a parse failure shows a message and the list request is not sent.
        ktp_IdKel = "";
        try {
            // The body is expected to look like {"result":[{"id_kel":...}]}, and only the first
            // element is read. An empty array, a missing key or a body that is not JSON throws
            // JSONException, which lands in the catch below.
            JSONObject jsonObject = new JSONObject(response);
            JSONArray result = jsonObject.getJSONArray("result");
            JSONObject dataKtp = result.getJSONObject(0);
            ktp_IdKel = dataKtp.getString("id_kel");
            
        } catch (JSONException e) {
            e.printStackTrace();
            Toast.makeText(AdminKelolaLSOSKDDitolakActivity.this, "Gagal memuat data wilayah", Toast.LENGTH_LONG).show();
            return;
        }
        
        // URL Tempat Simpan PHP
        String[] urls = new String[1];
        // The list endpoint filters by the id_kel just parsed.
        urls[0] = "https://desa-server.example/ic/smartvillage-android/smartdesa/admin_list_surat_keterangan_domisili_ditolak.php?id_kel=" + ktp_IdKel;
        // This activity is passed as both arguments. Because it implements AsyncResponse, the
        // task's reply is handed to processFinish.
        PostResponseAsyncTask task = new PostResponseAsyncTask(AdminKelolaLSOSKDDitolakActivity.this, AdminKelolaLSOSKDDitolakActivity.this);
        task.execute(urls);
    }
    
}
