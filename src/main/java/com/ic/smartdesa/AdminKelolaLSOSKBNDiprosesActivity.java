/*
 * Lists letter records for an admin in two network steps. onCreate reads email and nik from the
 * session preferences and calls getData, which asks the server for the KTP record of that nik.
 * showJSON takes id_kel from the first record and starts a PostResponseAsyncTask for the list
 * filtered by it. The task hands its text to processFinish, which turns it into Surat objects,
 * binds four fields per row through FunDapter and opens a detail screen for a tapped row.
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

public class AdminKelolaLSOSKBNDiprosesActivity extends AppCompatActivity implements AsyncResponse{
    /**
     * Tag for the Log.d calls in onCreate.
     */
    final String LOG=AdminKelolaLSOSKBNDiprosesActivity.class.getSimpleName();

    private ListView lvSurat;
    private FunDapter<Surat> adapter;
    /**
     * Rebuilt by each processFinish; the item click reads it by position, matching the adapter's
     * rows.
     */
    private ArrayList<Surat> suratArrayList;
    private ProgressDialog loading;
    SharedPreferences pref;
    /**
     * nik comes from the session and keys the KTP lookup; ktp_IdKel is filled by showJSON and keys
     * the list request.
     */
    String email, ktp_IdKel, nik;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_admin_kelola_lsoskbndiproses);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        if(!ConnectivityHelper.isConnectedToNetwork(this)){
            AlertDialog.Builder builderInner = new AlertDialog.Builder(this);
            builderInner.setTitle("Informasi");
            builderInner.setMessage("Cek koneksi internet Anda dan Silahkan Coba Kembali !");
            builderInner.setPositiveButton("Coba Kembali", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    finish();
                    startActivity(getIntent());
                }
            });
            builderInner.setCancelable(false);
            builderInner.show();
        }

        // The preferences file name comes from the session string resource; a missing key yields
        // "", so an absent nik sends an empty ktp parameter.
        pref = getSharedPreferences(getString(R.string.session), MODE_PRIVATE);
        Log.d(LOG, pref.getString("email", ""));
        Log.d(LOG, pref.getString("nik", ""));
        email=pref.getString("email", "");
        nik=pref.getString("nik","");

        getData();

        // Mapping form elements
        lvSurat = findViewById(R.id.listView);

    }

    @Override
    public void processFinish(String result){
        // result is expected to be a JSON array of Surat objects, which JsonConverter maps field
        // by field into a new list.
        JsonConverter<Surat> jsonConverter = new JsonConverter<Surat>();
        suratArrayList= jsonConverter.toArrayList(result, Surat.class);
        BindDictionary<Surat> dictionary = new BindDictionary<Surat>();

        dictionary.addStringField(R.id.tvNik, new StringExtractor<Surat>() {
            @Override
            public String getStringValue(Surat item, int position) {
                return item.nik;
            }
        });

        // Builds two lines; for example nama_kk X, tercantum Y and nama Z give "Nama Tercantum di
        // KK : X" then "Nama Tercantum di Y : Z".
        dictionary.addStringField(R.id.tvKeterangan, new StringExtractor<Surat>() {
            @Override
            public String getStringValue(Surat item, int position) {
                StringBuilder ket=new StringBuilder();
                ket.append("Nama Tercantum di KK : ").append(item.nama_kk).append("\nNama Tercantum di ").append(item.tercantum).append(" : ").append(item.nama);
                return ket.toString();
            }
        });

        dictionary.addStringField(R.id.tvWaktuPublish, new StringExtractor<Surat>() {
            @Override
            public String getStringValue(Surat item, int position) {
                return item.tanggal_buat;
            }
        });

        // Prefixes the raw status_surat value, so a status S shows as "STATUS : S".
        dictionary.addStringField(R.id.tvStatus, new StringExtractor<Surat>() {
            @Override
            public String getStringValue(Surat item, int position) {
                StringBuilder status=new StringBuilder();
                status.append("STATUS : ").append(item.status_surat);
                return status.toString();
            }
        });

        // Each row uses layout_list_surat_admin, and the dictionary fills its four TextViews by
        // id.
        adapter = new FunDapter<>(this, suratArrayList, R.layout.layout_list_surat_admin, dictionary);
        lvSurat.setAdapter(adapter);

        lvSurat.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes suratArrayList directly because the adapter was built over that
                // same list.
                Surat surat = suratArrayList.get(position);
                Intent intent=new Intent(AdminKelolaLSOSKBNDiprosesActivity.this,AdminKelolaLSOSKBNDiprosesDetailActivity.class);
                // The whole Surat goes as an extra, so it must be Serializable or Parcelable for
                // putExtra to accept it.
                intent.putExtra("surat", surat);
                startActivity(intent);
            }
        });
    }

    private void getData() {
        //Showing a progress dialog while our app fetches the data from url
        loading = ProgressDialog.show(this, "Mohon tunggu", "...", false, false);

        //Creating a string request
        String url="https://smartdesa-server.example/ic/smartvillage-android/smartdesa/dataktp.php?ktp="+nik;
        // The progress dialog opened above cannot be cancelled by the user, so both listeners
        // below dismiss it.
        StringRequest stringRequest = new StringRequest(url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        //Dismissing the progress dialog
                        loading.dismiss();

                        //Calling method to get value from json
                        showJSON(response);
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // On failure the chain stops here: no id_kel is parsed and the list is
                        // never requested.
                        loading.dismiss();
                        Toast.makeText(AdminKelolaLSOSKBNDiprosesActivity.this, "Masalah Koneksi Internet", Toast.LENGTH_LONG).show();
                    }
                });

        // Queued on the queue obtained from AppSingleton with the application context.
        AppSingleton.getInstance(getApplicationContext()).addToRequestQueue(stringRequest);
    }

    private void showJSON(String json) {

        ktp_IdKel="";

        // An empty "result" array or a missing id_kel throws here and is caught, leaving ktp_IdKel
        // empty. The list request is then not sent and a notice is shown.
        try {
            JSONObject jsonObject = new JSONObject(json);
            JSONArray result = jsonObject.getJSONArray("result");

            // Only the first record is used; for example {"result":[{"id_kel":"7"}]} sets
            // ktp_IdKel to "7", and any later records are ignored.
            JSONObject dataKtp = result.getJSONObject(0);
            ktp_IdKel=dataKtp.getString("id_kel");


        } catch (JSONException e) {
            e.printStackTrace();
            Toast.makeText(AdminKelolaLSOSKBNDiprosesActivity.this, "Data admin tidak ditemukan", Toast.LENGTH_LONG).show();
            return;

        }

        // The activity is passed both as the context and as the AsyncResponse, so the task's
        // result comes back to processFinish above.
        PostResponseAsyncTask task = new PostResponseAsyncTask(this, this);
        // ktp_IdKel is appended to the query string as it is, without encoding.
        task.execute("https://smartdesa-server.example/ic/smartvillage-android/smartdesa/admin_list_surat_keterangan_beda_nama_proses.php?id_kel="+ktp_IdKel);
    }

}
