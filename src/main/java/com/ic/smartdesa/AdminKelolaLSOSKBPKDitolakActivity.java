/*
 * Lists rejected Surat entries for the admin's area and opens the detail screen for a tapped
 * entry. Loading is a two-step chain. getData looks up the session nik on the KTP endpoint.
 * showJSON takes id_kel from that reply and only then requests the rejected list for that id_kel.
 * processFinish binds the returned array to the ListView. The activity itself is the AsyncResponse
 * for the list request, so that response arrives in processFinish.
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
import com.ic.genasync12.PostResponseAsyncTask;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AdminKelolaLSOSKBPKDitolakActivity extends AppCompatActivity implements com.ic.genasync12.AsyncResponse {

    private ProgressDialog loading;
    /**
     * Rows shown in the list; the item click also uses them to find the tapped Surat by position.
     */
    private ArrayList<Surat> suratArrayList;
    String nik;
    String email;
    /**
     * Area id taken from the KTP lookup and used as the filter for the rejected list.
     */
    String ktp_IdKel;
    SharedPreferences pref;
    private FunDapter<Surat> adapter;
    private ListView lvSurat;
    final String LOG = AdminKelolaLSOSKBPKDitolakActivity.class.getSimpleName();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_admin_kelola_lsoskbpkditolak);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);

        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // Same retry dialog as the detail screens; the load below starts even while it is shown.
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
        pref = AdminKelolaLSOSKBPKDitolakActivity.this.getSharedPreferences(AdminKelolaLSOSKBPKDitolakActivity.this.getString(R.string.session), Context.MODE_PRIVATE);
        Log.d(LOG, pref.getString("email", ""));
        Log.d(LOG, pref.getString("nik", ""));
        email = pref.getString("email", "");
        // nik drives the KTP lookup that begins the load chain.
        nik = pref.getString("nik", "");
        getData();


        // Volley posts its response to the main thread after onCreate returns, and the list
        // request starts even later, so lvSurat is assigned before processFinish uses it.
        lvSurat = (ListView)findViewById(R.id.listView);

    }


    @Override
    public void processFinish(String response) {

        com.ic.json.JsonConverter<Surat> converter = new com.ic.json.JsonConverter<Surat>();
        // Parsed as a JSON array of Surat; each element becomes one list row.
        suratArrayList = converter.toArrayList(response, Surat.class);

        BindDictionary<Surat> suratBindDictionary = new BindDictionary<>();
        // Each row shows four text fields: nik, name, creation time and status, with fixed
        // prefixes on name and status.
        suratBindDictionary.addStringField(R.id.tvNik, new StringExtractor<Surat>() {
            @Override
            public String getStringValue(Surat Surat, int position) {
                return Surat.nik;
            }
        });
        suratBindDictionary.addStringField(R.id.tvKeterangan, new StringExtractor<Surat>() {
            @Override
            public String getStringValue(Surat Surat, int position) {
                return "Nama : " + Surat.nama;
            }
        });
        suratBindDictionary.addStringField(R.id.tvWaktuPublish, new StringExtractor<Surat>() {
            @Override
            public String getStringValue(Surat Surat, int position) {
                return Surat.tanggal_buat;
            }
        });
        suratBindDictionary.addStringField(R.id.tvStatus, new StringExtractor<Surat>() {
            @Override
            public String getStringValue(Surat Surat, int position) {
                return  "STATUS : " + Surat.status_surat;
            }
        });

        // A new adapter replaces any earlier one each time a list response arrives.
        adapter = new FunDapter<>(AdminKelolaLSOSKBPKDitolakActivity.this, suratArrayList, R.layout.layout_list_surat_admin, suratBindDictionary);
        lvSurat.setAdapter(adapter);

        lvSurat.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Position indexes suratArrayList directly, which matches because the adapter was
                // built from that same list.
                final Surat surat = suratArrayList.get(position);
                Intent intent = new Intent(AdminKelolaLSOSKBPKDitolakActivity.this, AdminKelolaLSOSKBPKDitolakDetailActivity.class);
                // Sent as a Serializable extra under the key the detail screen reads.
                intent.putExtra("surat", surat);
                startActivity(intent);

            }
        });
    }

    private void getData() {
        // Non-cancelable until one of the two Volley listeners dismisses it.
        loading = ProgressDialog.show(AdminKelolaLSOSKBPKDitolakActivity.this, "Mohon tunggu", "...", false, false);

        String url = "https://smartdesa.example/ic/smartvillage-android/smartdesa/dataktp.php?ktp="+nik;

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
                        Toast.makeText(AdminKelolaLSOSKBPKDitolakActivity.this,"Masalah Koneksi Internet",Toast.LENGTH_LONG).show();
                    }
                });

        AppSingleton.getInstance(getApplicationContext()).addToRequestQueue(stringRequest);
    }


    /**
     * Takes id_kel from the first result row. If parsing fails, a message is shown and the list
     * request is not sent.
     */
    private void showJSON(String response) {
        ktp_IdKel="";
        try {
            JSONObject jsonObject = new JSONObject(response);
            JSONArray result = jsonObject.getJSONArray("result");
            JSONObject dataKtp = result.getJSONObject(0);
            // getString throws when id_kel is absent, and the catch then stops the chain before
            // the list request.
            ktp_IdKel = dataKtp.getString("id_kel");
        } catch (JSONException e) {
            e.printStackTrace();
            Toast.makeText(AdminKelolaLSOSKBPKDitolakActivity.this,"Data wilayah tidak ditemukan",Toast.LENGTH_LONG).show();
            return;
        }

        // This activity is both the context and the listener, so the list response goes to
        // processFinish.
        PostResponseAsyncTask task = new PostResponseAsyncTask(this, this);

        //Pengaksesan URL pada PHP
        task.execute("https://smartdesa.example/ic/smartvillage-android/smartdesa/admin_list_surat_keterangan_belum_pernah_kawin_ditolak.php?id_kel="+ktp_IdKel);
    }
}
