/*
 * Lists the letter records still being processed for the logged-in user's area and opens one of
 * them on tap. The user's NIK comes from the session, and getData sends it to the KTP lookup
 * through the Volley queue. showJSON then takes id_kel from the first result row and starts a
 * PostResponseAsyncTask for the letter list. Because this activity is that task's AsyncResponse,
 * the reply comes back to processFinish. processFinish turns the JSON into Surat objects, binds
 * them to the ListView, and passes the tapped Surat to the detail screen as an intent extra.
 */
package com.ic.smartdesa;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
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

public class AdminKelolaLSOSKMProsesActivity extends AppCompatActivity implements AsyncResponse {

    final String LOG = AdminKelolaLSOSKMProsesActivity.class.getSimpleName();

    /**
     * Built again on every processFinish over suratArrayList, so adapter positions and list
     * indexes stay the same.
     */
    private FunDapter<Surat> adapter;
    private ArrayList<Surat> suratArrayList;
    private ListView lvSurat;

    //session
    String email;
    /**
     * NIK from the session preferences, or an empty string if it is absent; either way it goes
     * into the KTP lookup query.
     */
    String nik;
    SharedPreferences pref;

    /**
     * Shown while the KTP lookup runs and dismissed in both Volley callbacks.
     */
    private ProgressDialog loading;

    //id_kel from the KTP data
    String ktp_IdKel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_admin_kelola_lsoskmproses);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        ActionBar actionBar=getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);


        //CEK KONEKSI INTERNET
        if (!ConnectivityHelper.isConnectedToNetwork(AdminKelolaLSOSKMProsesActivity.this)) {
            AlertDialog.Builder konfirmasi = new AlertDialog.Builder(this);
            konfirmasi.setTitle("Informasi");
            konfirmasi.setMessage("Cek koneksi internet Anda dan Silahkan Coba Kembali !");
            konfirmasi.setPositiveButton("Coba Kembali", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    finish();
                    startActivity(getIntent());
                }
            });
            konfirmasi.setCancelable(false);
            konfirmasi.show();
        }



        //load session
        pref = getSharedPreferences(getString(R.string.session), Context.MODE_PRIVATE);
        Log.d(LOG, pref.getString("email", ""));
        Log.d(LOG, pref.getString("nik", ""));
        email = pref.getString("email", "");
        nik = pref.getString("nik", "");

        // Volley delivers responses on the main thread, so the reply is handled only after
        // onCreate returns, by which time lvSurat below has been assigned.
        getData();

        lvSurat = (ListView) findViewById(R.id.listView);
    }

    @Override
    public void processFinish(String s) {

        // Replaces any previous list with the Surat objects JsonConverter builds from the reply
        // text.
        suratArrayList = new JsonConverter<Surat>().toArrayList(s, Surat.class);

        // Each entry maps a row view id in layout_list_surat_admin to text taken from one Surat
        // field. The death date and the status get a label prefix.
        BindDictionary<Surat> bind = new BindDictionary<>();

        bind.addStringField(R.id.tvNik, new StringExtractor<Surat>() {
            @Override
            public String getStringValue(Surat surat, int position) {
                return surat.nik;
            }
        });

        bind.addStringField(R.id.tvKeterangan, new StringExtractor<Surat>() {
            @Override
            public String getStringValue(Surat surat, int position) {
                return "Tanggal Meninggal : " + surat.tanggal_meninggal;
            }
        });

        bind.addStringField(R.id.tvWaktuPublish, new StringExtractor<Surat>() {
            @Override
            public String getStringValue(Surat surat, int position) {
                return surat.tanggal_buat;
            }
        });

        bind.addStringField(R.id.tvStatus, new StringExtractor<Surat>() {
            @Override
            public String getStringValue(Surat surat, int position) {
                return "STATUS : " + surat.status_surat;
            }
        });

        adapter = new FunDapter<Surat>(this, suratArrayList, R.layout.layout_list_surat_admin, bind);

        lvSurat.setAdapter(adapter);
        lvSurat.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // The position indexes suratArrayList directly because the adapter was built over
                // this same list.
                Surat surat = suratArrayList.get(position);

                // The detail screen reads the object back with getSerializableExtra under the key
                // "surat", so the two keys must match.
                Intent intent = new Intent(AdminKelolaLSOSKMProsesActivity.this, AdminKelolaLSOSKMProsesDetailActivity.class);

                //send data to DetailActivity
                intent.putExtra("surat", surat);

                //go to DetailActivity
                startActivity(intent);

            }
        });

    }

    private void getData() {

        // The dialog is not cancelable, so only one of the two callbacks below can close it.
        loading = ProgressDialog.show(AdminKelolaLSOSKMProsesActivity.this, "Mohon tunggu", "...", false, false);
        String url = "https://server.example/smartdesa/dataktp.php?ktp=" + nik;
        StringRequest stringRequest = new StringRequest(url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                loading.dismiss();
                // Only the success path moves on to showJSON. On error the chain stops after the
                // toast and no list is loaded.
                showJSON(response);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                loading.dismiss();
                Toast.makeText(AdminKelolaLSOSKMProsesActivity.this, "Masalah Koneksi Internet", Toast.LENGTH_LONG).show();
            }
        });

        AppSingleton.getInstance(getApplicationContext()).addToRequestQueue(stringRequest);

    }

    private void showJSON(String response) {


        //INISIALISASI VARIABEL
        ktp_IdKel = "";


        try {
            JSONObject jsonObject = new JSONObject(response);
            JSONArray result = jsonObject.getJSONArray("result");
            // Only the first row is used. An empty or missing result array throws JSONException
            // and ends in the catch below.
            JSONObject jo = result.getJSONObject(0);

            ktp_IdKel = jo.getString("id_kel");


        } catch (JSONException e) {
            e.printStackTrace();
            Toast.makeText(AdminKelolaLSOSKMProsesActivity.this, "Data tidak ditemukan", Toast.LENGTH_LONG).show();
            // Returning here skips the letter-list request, so no list is shown without a KTP row.
            return;
        }

        // Passing this as the AsyncResponse routes the reply to processFinish above.
        PostResponseAsyncTask taskListSurat = new PostResponseAsyncTask(AdminKelolaLSOSKMProsesActivity.this, this);
        taskListSurat.execute("https://server.example/smartdesa/admin_list_surat_keterangan_meninggal_proses.php?id_kel="+ktp_IdKel);


    }

}
