/*
 * Lists the rejected general-letter requests for the admin's area and opens a detail screen for a
 * tapped row. onCreate reads the nik from the session preferences and calls getData. getData
 * queues a Volley request that looks up that nik's identity record. showJSON takes id_kel from the
 * first entry in the reply and starts PostResponseAsyncTask for the rejected-letter list. The
 * task's reply arrives in processFinish. processFinish turns the JSON into Surat objects and binds
 * them into the ListView. It also stores the list so that a tap can send the chosen letter on.
 * Each step starts only when the one before it has succeeded, so a failure leaves the list empty.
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
 * Implementing AsyncResponse lets this activity be passed as the callback of
 * PostResponseAsyncTask, whose result comes back through processFinish.
 */
public class AdminKelolaLSOSKDitolakActivity extends AppCompatActivity implements AsyncResponse {

    final String LOG = AdminKelolaLSOSKDitolakActivity.class.getSimpleName();

    SharedPreferences pref;
    /**
     * email and nik come from the session preferences; ktp_IdKel is filled by showJSON and goes
     * into the list request.
     */
    String email, nik, ktp_IdKel;

    private ProgressDialog loading;

    private ListView lvSurat;
    private FunDapter<Surat> adapter;
    /**
     * Kept as a field so the row click listener can map a position back to the same Surat the
     * adapter shows.
     */
    private ArrayList<Surat> suratArrayList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_admin_kelola_lsoskditolak);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        if (!ConnectivityHelper.isConnectedToNetwork(this)) {

            AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);

            dialogBuilder.setTitle("Informasi");
            dialogBuilder.setMessage("Cek koneksi internet Anda dan Silahkan Coba Kembali !");
            dialogBuilder.setPositiveButton("Coba Kembali", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int whichButton) {
                    // restart this screen to retry
                    finish();
                    startActivity(getIntent());
                }
            });
            dialogBuilder.setCancelable(false);
            AlertDialog b = dialogBuilder.create();
            b.show();
        }

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // Missing keys fall back to "", so without a stored session nik the lookup URL ends in
        // "ktp=" with nothing after it.
        pref = getSharedPreferences(getString(R.string.session), MODE_PRIVATE);
        Log.d(LOG, pref.getString("email", ""));
        Log.d(LOG, pref.getString("nik", ""));

        email = pref.getString("email", "");
        nik = pref.getString("nik", "");

        // getData only queues the request, so lvSurat below is assigned before any reply handler
        // can use it.
        getData();

        lvSurat =(ListView) findViewById(R.id.listView);
    }

    @Override
    public void processFinish(String result) {
        JsonConverter<Surat> converter = new JsonConverter<>();
        suratArrayList = converter.toArrayList(result, Surat.class);

        // Each addStringField binds a row view id to a value taken from the item; for example, an
        // item whose keperluan is "X" shows "Keterangan Keperluan : X" in tvKeterangan.
        BindDictionary<Surat> dictionary = new BindDictionary<>();
        dictionary.addStringField(R.id.tvNik, new StringExtractor<Surat>() {
            @Override
            public String getStringValue(Surat item, int position) {
                return item.nik;
            }
        });
        dictionary.addStringField(R.id.tvKeterangan, new StringExtractor<Surat>() {
            @Override
            public String getStringValue(Surat item, int position) {
                return "Keterangan Keperluan : " + item.keperluan;
            }
        });
        dictionary.addStringField(R.id.tvWaktuPublish, new StringExtractor<Surat>() {
            @Override
            public String getStringValue(Surat item, int position) {
                return item.tanggal_buat;
            }
        });
        dictionary.addStringField(R.id.tvStatus, new StringExtractor<Surat>() {
            @Override
            public String getStringValue(Surat item, int position) {
                return "STATUS : " + item.status_surat;
            }
        });
        // Rows are inflated from layout_list_surat_admin, and the dictionary fills the four views
        // above in each row.
        adapter = new FunDapter<>(this, suratArrayList, R.layout.layout_list_surat_admin, dictionary);
        lvSurat.setAdapter(adapter);

        lvSurat.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {


                // The position indexes suratArrayList directly because the adapter was built from
                // that same list.
                Surat surat = suratArrayList.get(position);
                Intent detail = new Intent(AdminKelolaLSOSKDitolakActivity.this, AdminKelolaLSOSKDitolakDetailActivity.class);

                // The detail screen reads this back under the same "surat" key with
                // getSerializableExtra.
                detail.putExtra("surat", surat);
                startActivity(detail);

            }
        });
    }

    private void getData(){
        // The dialog is not cancelable, so the screen stays blocked until the success or error
        // handler dismisses it.
        loading = ProgressDialog.show(this,"Mohon tunggu","...",false,false);

        // The nik is appended without encoding, so it goes into the query exactly as stored in the
        // session.
        String url = "https://smartdesa-server.example/ic/smartvillage-android/smartdesa/dataktp.php?ktp="+nik;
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
                Toast.makeText(AdminKelolaLSOSKDitolakActivity.this, "Masalah Koneksi Internet", Toast.LENGTH_LONG).show();

            }
        });

        // The request goes through the app-wide AppSingleton queue rather than a queue owned by
        // this activity.
        AppSingleton.getInstance(getApplicationContext()).addToRequestQueue(stringRequest);
    }

    /**
     * Parses the identity reply and, only on success, starts the second request for rejected
     * letters filtered by the area id.
     */
    private void showJSON(String response){
        // Reset to empty. A parse failure shows a message and the second request is not sent.
        ktp_IdKel = "";

        try {
            JSONObject jsonObject = new JSONObject(response);
            JSONArray result = jsonObject.getJSONArray("result");
            // Only the first entry of "result" is used. An empty array throws JSONException.
            JSONObject dataKtp = result.getJSONObject(0);

            // A missing id_kel key throws JSONException too, which the catch below handles by
            // showing the same message.
            ktp_IdKel = dataKtp.getString("id_kel");

        } catch (JSONException e) {
            e.printStackTrace();
            Toast.makeText(AdminKelolaLSOSKDitolakActivity.this, "Gagal memuat data wilayah", Toast.LENGTH_LONG).show();
            return;
        }

        // Runs only after a successful first response that parsed. Nothing runs here when Volley
        // reports an error.
        new PostResponseAsyncTask(this, this).execute("https://smartdesa-server.example/ic/smartvillage-android/smartdesa/admin_list_surat_keterangan_umum_ditolak.php?id_kel="+ktp_IdKel);

    }
}
