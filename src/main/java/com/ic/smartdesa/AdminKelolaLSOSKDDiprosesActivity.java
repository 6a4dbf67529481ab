/*
 * Lists the domicile letters in process for the admin's area. onCreate reads the session email and
 * nik, then getData fetches the ID card record for that nik. showJSON takes id_kel from that
 * record and posts a request for the letter list, whose reply comes back to processFinish.
 * processFinish turns the reply into Surat objects, binds them to the ListView, and opens the
 * detail screen for the tapped letter. The steps must run in that order, because each request
 * depends on a value from the reply before it.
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

/**
 * The activity is its own AsyncResponse, so the letter list reply posted in showJSON arrives in
 * processFinish.
 */
public class AdminKelolaLSOSKDDiprosesActivity extends AppCompatActivity implements AsyncResponse {

    final String LOG = AdminKelolaLSOSKDDiprosesActivity.class.getSimpleName();
    SharedPreferences pref;
    String email,nik;
    String ktp_IdKel;
    private ProgressDialog loading;
    private ListView lvSurat;
    /**
     * Replaced on every list reply; the item click reads it by position, so it must stay the same
     * list the adapter was built from.
     */
    private ArrayList<Surat> suratArrayList;
    private FunDapter<Surat> adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_admin_kelola_lsoskddiproses);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        if (!ConnectivityHelper.isConnectedToNetwork(this)) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle("Informasi");
            builder.setMessage("Cek koneksi internet Anda dan Silahkan Coba Kembali !");
            builder.setPositiveButton("Coba Kembali", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    finish();
                    startActivity(getIntent());
                }
            });
            builder.setCancelable(false);
            builder.show();

        }

        // Session values come from the preferences file named by the session string resource; a
        // missing key yields "".
        pref=getSharedPreferences(getString(R.string.session), MODE_PRIVATE);

        Log.d(LOG, pref.getString("email",""));
        Log.d(LOG, pref.getString("nik",""));

        email = pref.getString("email","");
        nik = pref.getString("nik","");

        // lvSurat is assigned later in this same onCreate call, before any reply callback can run
        // on the main thread and use it.
        getData();

        lvSurat=(ListView) findViewById(R.id.listView);

    }

    @Override
    public void processFinish(String result) {

        // JsonConverter maps the reply text into a list of Surat objects, one per letter.
        suratArrayList=new JsonConverter<Surat>().toArrayList(result,Surat.class);

        // bind the view with the dataset
        BindDictionary<Surat> dict = new BindDictionary<>();

        // Each extractor turns a Surat into the text for one view id in the list row layout.
        dict.addStringField(R.id.tvNik, new StringExtractor<Surat>() {
            @Override
            public String getStringValue(Surat item, int position) {
                return (item.nik);
            }
        });
        dict.addStringField(R.id.tvKeterangan, new StringExtractor<Surat>() {
            @Override
            public String getStringValue(Surat item, int position) {
                return("Keterangan Keperluan : "+item.keperluan);
            }
        });

        dict.addStringField(R.id.tvWaktuPublish, new StringExtractor<Surat>() {
            @Override
            public String getStringValue(Surat item, int position) {
                return (item.tanggal_buat);
            }
        });

        dict.addStringField(R.id.tvStatus, new StringExtractor<Surat>() {
            @Override
            public String getStringValue(Surat item, int position) {
                return("STATUS : "+item.status_surat);
            }
        });

        // A new adapter is built for each reply and replaces the one on the ListView.
        adapter = new FunDapter<Surat>(this, suratArrayList, R.layout.layout_list_surat_admin, dict);
        lvSurat.setAdapter(adapter);

        lvSurat.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                Surat surat =  suratArrayList.get(i);

                Intent intent = new Intent(AdminKelolaLSOSKDDiprosesActivity.this, AdminKelolaLSOSKDDiprosesDetailActivity.class);
                // Passing the Surat object as an extra requires Surat to be Serializable or
                // Parcelable.
                intent.putExtra("surat", surat);
                startActivity(intent);
            }
        });
    }

    /**
     * Fetches the ID card record for the session nik. The loading dialog is dismissed in both the
     * success and error listeners.
     */
    private void getData() {
        loading = ProgressDialog.show(this,"Mohon tunggu","...",false,false);
        // The session nik is appended as the ktp parameter; with no nik in the session the
        // parameter is empty.
        String url = "https://desa-server.example/ic/smartvillage-android/smartdesa/dataktp.php?ktp=" + nik;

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
                        Toast.makeText(AdminKelolaLSOSKDDiprosesActivity.this,"Masalah Koneksi Internet",Toast.LENGTH_LONG).show();
                    }
                });

        AppSingleton.getInstance(getApplicationContext()).addToRequestQueue(stringRequest);
    }

    private void showJSON(String json){
        // ktp_IdKel is reset first. If the response has no usable "result" entry or no "id_kel",
        // the list request below is not sent.
        ktp_IdKel = "";
        try {
            JSONObject jsonObject = new JSONObject(json);
            JSONArray result = jsonObject.getJSONArray("result");
            JSONObject dataKtp = result.getJSONObject(0);
            ktp_IdKel = dataKtp.getString("id_kel");
        } catch (JSONException e) {
            e.printStackTrace();
            Toast.makeText(AdminKelolaLSOSKDDiprosesActivity.this,"Gagal memuat data wilayah",Toast.LENGTH_LONG).show();
            return;
        }

        // The activity is passed both as the context and as the response callback, so
        // processFinish receives the list.
        PostResponseAsyncTask task = new PostResponseAsyncTask(this, this);
        // The list is filtered by the id_kel read from the ID card record just above.
        task.execute("https://desa-server.example/ic/smartvillage-android/smartdesa/admin_list_surat_keterangan_domisili_proses.php?id_kel="+ktp_IdKel);
    }
}
