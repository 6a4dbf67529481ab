/*
 * Lists letters for the user stored in the session preferences, found in two network steps.
 * onCreate reads that user's nik, and getData fetches the user's record by nik. showJSON takes
 * id_kel from that record and posts the list request. Because this activity is passed as the
 * AsyncResponse, the list body returns to processFinish. processFinish turns the JSON into Surat
 * objects, binds four text fields per row, and opens a detail screen for a tapped row. A failure
 * in either network step shows a toast and stops the chain.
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

public class AdminKelolaLSOSKDiprosesActivity extends AppCompatActivity implements AsyncResponse{


    final String LOG = AdminKelolaLSOSKDiprosesActivity.class.getSimpleName();

    /**
     * Rows parsed in processFinish. The adapter is given this same list, so a clicked position
     * indexes it directly.
     */
    private ArrayList<Surat> suratArrayList;

    private FunDapter<Surat> adapter;

    private ListView lvSurat;

    private ProgressDialog loading;

    /**
     * The preferences file named by the session string resource. email and nik are read from it in
     * onCreate, defaulting to empty strings.
     */
    SharedPreferences pref;

    /**
     * ktp_IdKel is set by showJSON and becomes the query value of the list request.
     */
    String email,nik,ktp_IdKel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_admin_kelola_lsoskdiproses);

        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // When offline, the retry button finishes and relaunches this activity, and the lookup
        // below is still started.
        if (ConnectivityHelper.isConnectedToNetwork(AdminKelolaLSOSKDiprosesActivity.this) == false) {
            AlertDialog.Builder builder = new AlertDialog.Builder(AdminKelolaLSOSKDiprosesActivity.this);
            builder.setTitle("Informasi");
            builder.setMessage("Cek koneksi internet Anda dan Silahkan Coba Kembali !");
            builder.setPositiveButton("Coba Kembali", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    finish();
                    startActivity(getIntent());
                }
            });
            builder.setCancelable(false);
            builder.show();
        }

        pref = getSharedPreferences(getString(R.string.session), MODE_PRIVATE);
        Log.d(LOG, pref.getString("email",""));
        Log.d(LOG, pref.getString("nik",""));

        email = pref.getString("email","");
        nik = pref.getString("nik","");

        // getData only queues a request, and its reply and the later list reply arrive after
        // onCreate returns. So lvSurat, which processFinish needs, is set by then even though it
        // is assigned after this call.
        getData();

        lvSurat = (ListView) findViewById(R.id.listView);

    }

    @Override
    public void processFinish(String jsonstring) {

        // JsonConverter maps the response body directly to a list of Surat objects.
        suratArrayList = new JsonConverter<Surat>()
                .toArrayList(jsonstring, Surat.class);

        // Each entry pairs a view id in layout_list_surat_admin with the text taken from that
        // row's Surat. Status and purpose get a fixed label prefix.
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
                return "Keterangan Keperluan : "+surat.keperluan;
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

        adapter = new FunDapter<>(
                AdminKelolaLSOSKDiprosesActivity.this,
                suratArrayList,
                R.layout.layout_list_surat_admin,
                dictionary);

        lvSurat.setAdapter(adapter);

        // Tapping a row sends the whole Surat object to the detail screen under the extra key
        // "surat".
        lvSurat.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                //open activity detail sedang diproses
                Surat surat = suratArrayList.get(position);
                Intent intent = new Intent(AdminKelolaLSOSKDiprosesActivity.this, AdminKelolaLSOSKDiprosesDetailActivity.class);
                intent.putExtra("surat", surat);
                startActivity(intent);
            }
        });
    }

    private void getData() {

        loading = ProgressDialog.show(AdminKelolaLSOSKDiprosesActivity.this, "Mohon tunggu", "...", false, false);

        // The nik from preferences is the ktp query value. If the session holds no nik, the
        // parameter is sent empty.
        String urlJsonObj = "https://village-api.example/ic/smartvillage-android/smartdesa/dataktp.php?ktp="+nik;
        StringRequest stringRequest = new StringRequest(urlJsonObj, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                loading.dismiss();
                showJSON(response);
            }

        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On a network error only a toast is shown, and the list request is never made.
                loading.dismiss();
                Toast.makeText(AdminKelolaLSOSKDiprosesActivity.this, "Masalah Koneksi Internet", Toast.LENGTH_LONG).show();
            }
        }

        );
        AppSingleton.getInstance(getApplicationContext()).addToRequestQueue(stringRequest);
    }
    private void showJSON(String response) {


        // Reset before parsing. A parse failure stops here and the list request below is not
        // sent.
        ktp_IdKel = "";

        try {

            JSONObject jsonObject = new JSONObject(response);
            JSONArray result = jsonObject.getJSONArray("result");
            JSONObject json_data = result.getJSONObject(0);

            ktp_IdKel = json_data.getString("id_kel");




        } catch (JSONException e) {
            e.printStackTrace();
            Toast.makeText(AdminKelolaLSOSKDiprosesActivity.this, "Gagal memuat data", Toast.LENGTH_LONG).show();
            return;
        }

        PostResponseAsyncTask getdata = new
                PostResponseAsyncTask(AdminKelolaLSOSKDiprosesActivity.this, AdminKelolaLSOSKDiprosesActivity.this);
        // The list request carries id_kel as its query parameter, and its response goes to
        // processFinish.
        getdata.execute("https://village-api.example/ic/smartvillage-android/smartdesa/admin_list_surat_keterangan_umum_proses.php?id_kel="+ktp_IdKel);

    }
}
