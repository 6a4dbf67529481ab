/*
 * Shows a list of ditolak surat for the admin's area, using the same two-step loading as the
 * disetujui list. onCreate reads nik from the session preferences and calls getData. getData
 * fetches the admin's record from dataktp.php, and showJSON takes only id_kel from the first
 * result row. showJSON then starts a PostResponseAsyncTask for the ditolak list, and processFinish
 * binds that reply to the ListView. A tap opens AdminKelolaLSOSKLDitolakDetailActivity with just
 * the chosen Surat.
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

public class AdminKelolaLSOSKLDitolakActivity extends AppCompatActivity implements AsyncResponse {

    /**
     * Log tag taken from the class's simple name.
     */
    final String LOG = AdminKelolaLSOSKLDitolakActivity.class.getSimpleName();
    /**
     * ktp_IdKel is written by showJSON and used as the id_kel query value; nik comes from
     * preferences and is the ktp value of the first request.
     */
    String email, ktp_IdKel, nik;
    SharedPreferences pref;

    /**
     * Rebuilt on every processFinish; row clicks read from it by position.
     */
    private ArrayList<Surat> suratArrayList;
    private ListView lvSurat;
    private FunDapter<Surat> adapter;
    private ProgressDialog loading;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_admin_kelola_lsosklditolak);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // A non-cancelable dialog whose only button restarts this activity with its original
        // intent. The code after this block runs whether or not the dialog appears.
        if (!ConnectivityHelper.isConnectedToNetwork(this)) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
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

        // Missing keys read as "", which gives a first URL ending in "ktp=".
        pref = getSharedPreferences(getString(R.string.session), Context.MODE_PRIVATE);
        Log.d(LOG, pref.getString("email", ""));
        Log.d(LOG, pref.getString("nik", ""));

        email = pref.getString("email", "");
        nik = pref.getString("nik", "");

        getData();

        // processFinish uses lvSurat, so it must be found before the list response is delivered.
        lvSurat = findViewById(R.id.listView);
    }

    /**
     * Receives the list body from PostResponseAsyncTask, converts it to Surat objects, and maps
     * four Surat fields into the row views.
     */
    @Override
    public void processFinish(String output) {
        JsonConverter<Surat> converter = new JsonConverter<Surat>();
        suratArrayList = converter.toArrayList(output, Surat.class);

        BindDictionary<Surat> dictionary = new BindDictionary<>();

        // tvNik holds nama, not a nik.
        dictionary.addStringField(R.id.tvNik, new StringExtractor<Surat>() {
            @Override
            public String getStringValue(Surat surat, int position) {
                return surat.nama ;
            }
        });

        dictionary.addStringField(R.id.tvKeterangan, new StringExtractor<Surat>() {
            @Override
            public String getStringValue(Surat surat, int position) {
                return "Tanggal Lahir : "+surat.tanggal_lahir;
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

        // The adapter and the click listener share suratArrayList, so positions line up.
        adapter = new FunDapter<Surat>(this, suratArrayList, R.layout.layout_list_surat_admin, dictionary);

        lvSurat.setAdapter(adapter);
        lvSurat.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Only the Surat is forwarded; unlike the disetujui list, no place names or logo
                // are sent.
                Surat surat = suratArrayList.get(position);
                Intent intent = new Intent(AdminKelolaLSOSKLDitolakActivity.this, AdminKelolaLSOSKLDitolakDetailActivity.class);
                intent.putExtra("surat", surat);
                startActivity(intent);
            }
        });
    }

    /**
     * First request, keyed by the admin's nik; its response listener chains into showJSON.
     */
    private void getData() {
        // Both listeners dismiss this non-cancelable dialog, and nothing else closes it.
        loading = ProgressDialog.show(this, "Mohon tunggu", "...", false, false);
        String url = "https://smartdesa.example/ic/smartvillage-android/smartdesa/dataktp.php?ktp="+nik;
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
                Toast.makeText(AdminKelolaLSOSKLDitolakActivity.this, "Masalah Koneksi Internet", Toast.LENGTH_LONG).show();
            }
        });

        AppSingleton.getInstance(getApplicationContext()).addToRequestQueue(stringRequest);
    }

    /**
     * Reset before parsing so a failure leaves "" and not a value from an earlier call.
     */
    private void showJSON(String response){
        ktp_IdKel = "";

        try {
            JSONObject jsonObject = new JSONObject(response);
            JSONArray result = jsonObject.getJSONArray("result");
            // An empty or missing "result" array throws here. That shows the toast and returns
            // before the list request is built.
            JSONObject collectData = result.getJSONObject(0);

            ktp_IdKel = collectData.getString("id_kel");

        } catch (JSONException e) {
            e.printStackTrace();
            Toast.makeText(AdminKelolaLSOSKLDitolakActivity.this, "Data tidak ditemukan", Toast.LENGTH_LONG).show();
            return;
        }

        // Built only after id_kel is parsed, because the list endpoint is filtered by it.
        String URL = "https://smartdesa.example/ic/smartvillage-android/smartdesa/admin_list_surat_keterangan_lahir_ditolak.php?id_kel="+ktp_IdKel;
        PostResponseAsyncTask task = new PostResponseAsyncTask(AdminKelolaLSOSKLDitolakActivity.this, this);
        task.execute(URL);
    }
}
