/*
 * Lists the in-process letters for the logged-in user's village using the same two-step flow as
 * the approved list. onCreate reads nik from the session and calls getData, whose Volley response
 * goes to showJSON. That method takes id_kel from the first KTP record and starts a
 * PostResponseAsyncTask for the process list, with this activity receiving the body in
 * processFinish. processFinish binds the rows and opens the detail screen with only the Surat as
 * an extra, because no region names are read here.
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

public class AdminKelolaLSOSKBPKDiprosesActivity extends AppCompatActivity implements AsyncResponse {
    final String LOG = AdminKelolaLSOSKBPKDiprosesActivity.class.getSimpleName();
    SharedPreferences pref;
    /**
     * email and nik come from the session preferences; ktp_IdKel is set by showJSON and used to
     * build the list URL.
     */
    String email, nik, ktp_IdKel;
    private ListView lvSurat;
    private ArrayList<Surat> suratArrayList;
    private FunDapter<Surat> adapter;
    private ProgressDialog loading;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_admin_kelola_lsoskbpkdiproses);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // When offline, a non-cancelable dialog offers a restart of this activity; onCreate still
        // continues, so getData still queues its request.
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

        // Missing session keys read as an empty string, so nik may be empty and the lookup then
        // ends in ktp=.
        pref = getSharedPreferences(getString(R.string.session), Context.MODE_PRIVATE);
        Log.d(LOG, pref.getString("email", ""));
        Log.d(LOG, pref.getString("nik", ""));

        email = pref.getString("email", "");
        nik = pref.getString("nik", "");

        // Only queues the request; its callback runs later on the main thread, after lvSurat below
        // is set, which processFinish needs.
        getData();

        lvSurat = (ListView) findViewById(R.id.listView);
    }

    @Override
    public void processFinish(String output) {
        // The whole response body becomes Surat objects; this list backs both the adapter and the
        // click handler, so a row position indexes straight into it.
        suratArrayList = new JsonConverter<Surat>().toArrayList(output, Surat.class);
        // Maps row view ids to Surat text: NIK and date raw, name and status with a label prefix.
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

        adapter = new FunDapter<Surat>(this, suratArrayList, R.layout.layout_list_surat_admin, dictionary);
        lvSurat.setAdapter(adapter);
        // Only the Surat is passed on; the detail screen for this state receives no region extras.
        lvSurat.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                final Surat surat = suratArrayList.get(position);
                Intent intent = new Intent(AdminKelolaLSOSKBPKDiprosesActivity.this, AdminKelolaLSOSKBPKDiprosesDetailActivity.class);
                intent.putExtra("surat", surat);
                startActivity(intent);
            }
        });
    }

    private void getData() {
        // The dialog is non-cancelable, so the user cannot close it; the listeners below
        // dismiss it.
        loading = ProgressDialog.show(this, "Mohon tunggu", "...", false, false);

        // Looks up the user's KTP record by nik to find the village id that the process list is
        // filtered by.
        String url = "https://desa-service.example/ic/smartvillage-android/smartdesa/dataktp.php?ktp=" + nik;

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
                        // On a network error only a toast is shown and showJSON is skipped, so no
                        // list is requested.
                        Toast.makeText(AdminKelolaLSOSKBPKDiprosesActivity.this, "Masalah Koneksi Internet", Toast.LENGTH_LONG).show();
                    }
                });

        // Adds the request to the app-wide queue held by AppSingleton, built from the application
        // context.
        AppSingleton.getInstance(getApplicationContext()).addToRequestQueue(stringRequest);
    }

    private void showJSON(String response) {
        // Cleared first so that a failed parse leaves it empty rather than holding a value from an
        // earlier call.
        ktp_IdKel = "";

        try {
            // The response must be an object with a result array whose first element has id_kel; a
            // missing key throws JSONException like an empty array.
            JSONObject jsonObject = new JSONObject(response);
            JSONArray result = jsonObject.getJSONArray("result");
            // Only the first record is read. An empty array throws and is caught, and the list
            // query is then not sent.
            JSONObject ktp = result.getJSONObject(0);
            ktp_IdKel = ktp.getString("id_kel");

        } catch (JSONException e) {
            e.printStackTrace();
            Toast.makeText(AdminKelolaLSOSKBPKDiprosesActivity.this, "Data wilayah tidak ditemukan", Toast.LENGTH_LONG).show();
            return;
        }

        // Second request: the in-process list for this village id, with this activity as the
        // receiver of the result.
        PostResponseAsyncTask task = new PostResponseAsyncTask(AdminKelolaLSOSKBPKDiprosesActivity.this, this);
        task.execute("https://desa-service.example/ic/smartvillage-android/smartdesa/admin_list_surat_keterangan_belum_pernah_kawin_proses.php?id_kel=" + ktp_IdKel);
    }

}
