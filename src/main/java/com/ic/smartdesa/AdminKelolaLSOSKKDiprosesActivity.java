/*
 * Shows an admin list of marriage-certificate requests ("surat keterangan kawin") that are still
 * being processed, limited to the admin's village. onCreate reads the logged-in NIK from the
 * session and calls getData, which looks up that NIK's KTP record over Volley. showJSON takes the
 * id_kel from that record and starts a PostResponseAsyncTask for the in-process list, with this
 * activity as the callback. processFinish then turns the JSON into Surat objects, binds them to
 * the ListView, and opens the detail screen for a tapped row.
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

public class AdminKelolaLSOSKKDiprosesActivity extends AppCompatActivity implements AsyncResponse {
    /**
     * Log tag, taken from the class name so log lines can be filtered by screen.
     */
    final String LOG = AdminKelolaLSOSKKDiprosesActivity.class.getSimpleName();
    /**
     * email and nik come from the session preferences in onCreate; ktp_IdKel is only set once
     * showJSON has parsed the KTP lookup.
     */
    String email,nik,ktp_IdKel;
    private ArrayList<Surat> suratArrayList;
    private FunDapter<Surat> adapter;
    private ListView lvSurat;
    private ProgressDialog loading;
    SharedPreferences pref;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_admin_kelola_lsoskkdiproses);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // The offline dialog does not stop onCreate, so getData below still runs while the dialog
        // is shown.
        if(!ConnectivityHelper.isConnectedToNetwork(this)) {
            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
            alertDialogBuilder
                    .setTitle("Informasi");
            alertDialogBuilder
                    .setMessage("Cek koneksi internet Anda dan Silahkan Coba Kembali !")
                    .setPositiveButton("Coba Kembali",new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog,int id) {
                            finish();
                            // Relaunches this screen with its original intent, so the connectivity
                            // check and data load run again from scratch.
                            startActivity(getIntent());
                        }
                    });
            alertDialogBuilder.setCancelable(false);
            alertDialogBuilder.show();
        }

        // Reads the same session file that other screens use through the R.string.session name;
        // missing keys fall back to empty strings.
        pref = getSharedPreferences(getString(R.string.session), MODE_PRIVATE);
        Log.d(LOG,pref.getString("email",""));
        Log.d(LOG,pref.getString("nik",""));

        email = pref.getString("email","");
        nik = pref.getString("nik","");

        // The request is asynchronous, so lvSurat is assigned before processFinish can use it;
        // processFinish needs lvSurat to be non-null when the list arrives.
        getData();
        lvSurat = (ListView)findViewById(R.id.listView);
    }

    @Override
    public void processFinish(String s) {
        // Final step of the load chain, reached from the task started in showJSON; s is the raw
        // JSON list returned by the in-process endpoint.
        suratArrayList = new JsonConverter<Surat>().toArrayList(s,Surat.class);
        BindDictionary<Surat> dictionary = new BindDictionary<>();
        // Every row shows the fixed label NIKAH in the tvNik view instead of a field from the
        // item.
        dictionary.addStringField(R.id.tvNik, new StringExtractor<Surat>() {
            @Override
            public String getStringValue(Surat surat, int position) {
                return "NIKAH";
            }
        });
        dictionary.addStringField(R.id.tvKeterangan, new StringExtractor<Surat>() {
            @Override
            public String getStringValue(Surat surat, int position) {
                return "Nama (Laki-Laki) : "+surat.nama_lakilaki+"\nNama (Perempuan) : "+surat.nama_perempuan;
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
                return "STATUS : "+surat.status_surat;
            }
        });
        // Rebuilt on every callback, so a fresh response replaces the whole list instead of being
        // appended to it.
        adapter = new FunDapter<>(this,suratArrayList,R.layout.layout_list_surat_admin,dictionary);
        lvSurat.setAdapter(adapter);
        lvSurat.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                //ambil data dari arraylist, buka detail
                Surat surat = suratArrayList.get(position);
                // Passes the tapped Surat as an intent extra; the detail screen reads it back with
                // getSerializableExtra under the same "surat" key.
                Intent i = new Intent(AdminKelolaLSOSKKDiprosesActivity.this,AdminKelolaLSOSKKDiprosesDetailActivity.class);
                i.putExtra("surat",surat);
                startActivity(i);
            }
        });
    }

    private void getData() {
        // The progress dialog cannot be cancelled, so both the success listener and the error
        // listener must dismiss it or it stays on screen.
        loading = ProgressDialog.show(this,"Mohon tunggu","...",false,false);
        String url = "https://smartdesa-api.example/ic/smartvillage-android/smartdesa/dataktp.php?ktp="+nik;

        // Request a string response from the provided URL.
        StringRequest stringRequest = new StringRequest(url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        loading.dismiss();
                        showJSON(response);
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        loading.dismiss();
                        //menampilkan toast jika gagal
                        Toast.makeText(AdminKelolaLSOSKKDiprosesActivity.this, "Masalah Koneksi Internet",Toast.LENGTH_LONG).show();
                    }
                });

        // Queues the request on the app-wide request queue held by AppSingleton, using the
        // application context.
        AppSingleton.getInstance(getApplicationContext()).addToRequestQueue(stringRequest);
    }

    private void showJSON(String response) {
        // Cleared first so a failed parse leaves no id from an earlier response.
        ktp_IdKel = "";

        try {
            JSONObject jsonObject = new JSONObject(response);
            JSONArray result = jsonObject.getJSONArray("result");
            // Only the first KTP record is used; an empty "result" array or a missing id_kel
            // throws JSONException, which shows a toast and stops before the list is requested.
            JSONObject dataKtp = result.getJSONObject(0);
            ktp_IdKel = dataKtp.getString("id_kel");
        } catch (JSONException e) {
            e.printStackTrace();
            Toast.makeText(AdminKelolaLSOSKKDiprosesActivity.this, "Gagal memuat data",Toast.LENGTH_LONG).show();
            return;
        }

        // This activity acts as both the context and the AsyncResponse, so the reply is delivered
        // to processFinish above.
        PostResponseAsyncTask task = new PostResponseAsyncTask(this,this);
        task.execute("https://smartdesa-api.example/ic/smartvillage-android/smartdesa/admin_list_surat_keterangan_kawin_proses.php?id_kel="+ktp_IdKel);
    }
}
