/*
 * Lists the letters returned by the ditolak list endpoint for the signed-in admin's village, using
 * the same two-step chain as AdminKelolaLSOSKHDisetujuiActivity. onCreate reads the session nik,
 * and getData looks it up with Volley. showJSON takes only id_kel from the first result and, once
 * that parses, runs the list request through PostResponseAsyncTask. processFinish binds the
 * returned Surat list to the ListView, and a tap opens AdminKelolaLSOSKHDitolakDetailActivity with
 * just the chosen Surat.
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
 * Implements AsyncResponse so the list task started in showJSON delivers its body to
 * processFinish.
 */
public class AdminKelolaLSOSKHDitolakActivity extends AppCompatActivity implements AsyncResponse {

    /**
     * Tag for the Log.d calls below.
     */
    final String LOG = AdminKelolaLSOSKHDitolakActivity.class.getSimpleName();

    private ListView lvSurat;
    /**
     * Replaced on every processFinish call and read by position in the click listener, so it must
     * match the list the adapter shows.
     */
    private ArrayList<Surat> suratArrayList;
    private FunDapter<Surat> adapter;
    private ProgressDialog loading;

    SharedPreferences pref;
    String email, nik;
    /**
     * Filled by showJSON and used only as the id_kel query value of the list request.
     */
    String ktp_IdKel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_admin_kelola_lsoskhditolak);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // Only warns: onCreate continues and still sends the lookup. The dialog cannot be
        // dismissed, and its button restarts this screen with the same intent.
        if (!ConnectivityHelper.isConnectedToNetwork(AdminKelolaLSOSKHDitolakActivity.this)) {
            AlertDialog.Builder builder = new AlertDialog.Builder(AdminKelolaLSOSKHDitolakActivity.this);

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

        // A missing email or nik reads as an empty string, in which case the lookup is sent with
        // an empty ktp value.
        pref = getSharedPreferences(getString(R.string.session), Context.MODE_PRIVATE);

        Log.d(LOG, pref.getString("email", ""));
        Log.d(LOG, pref.getString("nik", ""));

        email = pref.getString("email", "");
        nik = pref.getString("nik", "");

        // The request is sent before lvSurat is looked up. The callbacks run after onCreate has
        // finished, so the list view is set before processFinish needs it.
        getData();

        lvSurat = findViewById(R.id.listView);

    }

    @Override
    public void processFinish(String output) {
        // output is the body of the ditolak list request; it is converted into Surat objects.
        JsonConverter<Surat> converter = new JsonConverter<Surat>();
        suratArrayList = converter.toArrayList(output, Surat.class);

        // Bind data
        BindDictionary<Surat> dictionary = new BindDictionary<Surat>();

        //bind dictionary
        dictionary.addStringField(R.id.tvNik, new StringExtractor<Surat>() {
            // Each extractor fills one TextView of layout_list_surat_admin from one Surat field.
            // Only the name and status get fixed prefixes.
            @Override
            public String getStringValue(Surat surat, int position) {
                return surat.nik;
            }
        });

        dictionary.addStringField(R.id.tvKeterangan, new StringExtractor<Surat>() {
            @Override
            public String getStringValue(Surat surat, int position) {
                return "Nama : " + surat.nama;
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
                return "STATUS : " + surat.status_surat;
            }
        });

        // Fundapter get data
        adapter = new FunDapter<Surat>(this, suratArrayList, R.layout.layout_list_surat_admin, dictionary);

        // A new adapter and a new listener are set on each call, so a later response replaces the
        // rows and the click targets together.
        lvSurat.setAdapter(adapter);
        lvSurat.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes suratArrayList directly because the adapter was built over that
                // same list in the same order.
                Surat surat = suratArrayList.get(position);
                Intent intent = new Intent(AdminKelolaLSOSKHDitolakActivity.this, AdminKelolaLSOSKHDitolakDetailActivity.class);
                // Only the Surat is sent; unlike the disetujui screen, no location or logo extras
                // are added.
                intent.putExtra("surat", surat);
                startActivity(intent);
            }
        });
    }

    private void getData(){
        // The user cannot cancel this dialog. Both Volley callbacks dismiss it, so it stays up
        // until the lookup answers or fails.
        loading = ProgressDialog.show(this, "Mohon tunggu", "...", false, false);
        // nik is appended to the query without URL encoding.
        String url = "https://smartvillage.example/ic/smartvillage-android/smartdesa/dataktp.php?ktp=" + nik;

        StringRequest stringRequest = new StringRequest(url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                loading.dismiss();
                showJSON(response);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On a network or HTTP error the chain stops here, and no list request is sent.
                loading.dismiss();
                Toast.makeText(AdminKelolaLSOSKHDitolakActivity.this, "Masalah Koneksi Internet", Toast.LENGTH_LONG).show();
            }
        });

        // The request is queued on the app-wide Volley queue held by AppSingleton.
        AppSingleton.getInstance(getApplicationContext()).addToRequestQueue(stringRequest);
    }

    private void showJSON(String response){
        // Cleared first so a failed parse leaves no id_kel from an earlier call.
        ktp_IdKel = "";

        try{
            JSONObject jsonObject = new JSONObject(response);
            JSONArray result = jsonObject.getJSONArray("result");

            // Only the first element is read. An empty array or a missing id_kel key throws
            // JSONException, which shows a toast and returns.
            JSONObject collection = result.getJSONObject(0);
            ktp_IdKel = collection.getString("id_kel");
        } catch(JSONException e) {
            e.printStackTrace();
            Toast.makeText(AdminKelolaLSOSKHDitolakActivity.this, "Data tidak ditemukan", Toast.LENGTH_LONG).show();
            return;
        }

        //Execute List Surat After all data to get URL successfully
        PostResponseAsyncTask listSurat = new PostResponseAsyncTask(AdminKelolaLSOSKHDitolakActivity.this, AdminKelolaLSOSKHDitolakActivity.this);
        // Sent only after the lookup succeeded.
        listSurat.execute("https://smartvillage.example/ic/smartvillage-android/smartdesa/admin_list_surat_keterangan_hilang_ditolak.php?id_kel=" + ktp_IdKel);
    }

}
