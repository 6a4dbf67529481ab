/*
 * Lists letters fetched for the signed-in user's id_kel and opens
 * AdminKelolaLSOSKUDitolakDetailActivity for the tapped one. onCreate reads nik from the session
 * preferences; getData fetches the KTP record with Volley, showJSON extracts only id_kel and
 * starts PostResponseAsyncTask for the list, and processFinish binds the parsed Surat objects
 * through FunDapter. Only the Surat itself is passed to the detail screen; no region names are
 * parsed or forwarded.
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

public class AdminKelolaLSOSKUDitolakActivity extends AppCompatActivity implements AsyncResponse {

    final String LOG = AdminKelolaLSOSKUDitolakActivity.class.getSimpleName();
    SharedPreferences pref;
    String email, nik;
    private ListView lvSurat;
    private ArrayList<Surat> suratArrayList; //ArrayList yang dipakai untuk menampung data
    private FunDapter<Surat> adapter;
    private ProgressDialog loading;

    /**
     * Set by showJSON, reset to empty before each parse and used only to build the list URL.
     */
    String ktp_IdKel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_admin_kelola_lsoskuditolak);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // When offline the dialog is shown but onCreate continues, so the KTP request is still
        // queued.
        if(!ConnectivityHelper.isConnectedToNetwork(this)){
            final AlertDialog.Builder alertDialogBuilder =
                    new AlertDialog.Builder(this);
            alertDialogBuilder.setTitle("Informasi");
            alertDialogBuilder.setMessage("Cek koneksi internet Anda dan Silahkan Coba Kembali !");
            alertDialogBuilder.setPositiveButton("Coba Kembali", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Retry finishes and relaunches with the same intent, running the check and
                    // both requests again.
                    finish();
                    startActivity(getIntent());

                }
            });
            alertDialogBuilder.setCancelable(false);
            AlertDialog alertDialog = alertDialogBuilder.create();
            alertDialog.show();

        }

        pref = getSharedPreferences(getString(R.string.session), Context.MODE_PRIVATE);
        Log.d(LOG,pref.getString("email","")); //<-- GET EMAIL
        Log.d(LOG,pref.getString("nik","")); //<-- GET NIK

        email = pref.getString("email","");
        // getData reads nik, so it must be set before the call below.
        nik = pref.getString("nik","");

        getData();
        // Assigning after getData still works: the Volley callback that leads to processFinish
        // runs on the main thread only after onCreate has returned.
        lvSurat = (ListView) findViewById(R.id.listView);
    }

    @Override
    public void processFinish(String output) {

        // Each response rebuilds the list; row positions index directly into it for the click
        // listener.
        suratArrayList = new JsonConverter<Surat>().toArrayList(output,Surat.class);

        BindDictionary<Surat>dict = new BindDictionary<>();

        // Each field maps a view id in layout_list_surat_admin to text from a Surat, using the
        // same row layout and text as the other list screen.
        dict.addStringField(R.id.tvNik, new StringExtractor<Surat>() {
            @Override
            public String getStringValue(Surat surat, int position) {
                return surat.nik;
            }
        });

        dict.addStringField(R.id.tvKeterangan, new StringExtractor<Surat>() {
            @Override
            public String getStringValue(Surat surat, int position) {
                return "Keterangan Usaha : "+surat.usaha;
            }
        });

        dict.addStringField(R.id.tvWaktuPublish, new StringExtractor<Surat>() {
            @Override
            public String getStringValue(Surat surat, int position) {
                return surat.tanggal_buat;
            }
        });

        dict.addStringField(R.id.tvStatus, new StringExtractor<Surat>() {
            @Override
            public String getStringValue(Surat surat, int position) {
                return "STATUS : "+surat.status_surat;
            }
        });


        adapter = new FunDapter<Surat>(this,suratArrayList, R.layout.layout_list_surat_admin, dict);

        lvSurat.setAdapter(adapter);
        lvSurat.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // position indexes the suratArrayList the adapter was built from.
                Surat surat = suratArrayList.get(position);

                Intent intent = new Intent(AdminKelolaLSOSKUDitolakActivity.this,AdminKelolaLSOSKUDitolakDetailActivity.class);
                // The detail screen reads this back with getSerializableExtra under the key surat.
                intent.putExtra("surat",surat);
                startActivity(intent);

            }
        });

    }

    private void getData(){
        // This dialog is not cancelable and is dismissed when the KTP request succeeds or fails.
        loading = ProgressDialog.show(this,"Mohon tunggu","...",false,false);
        // nik is appended directly as the ktp value; for example nik 3201 gives the query
        // ktp=3201.
        String url = "https://villagehost.example/ic/smartvillage-android/smartdesa/dataktp.php?ktp="+nik;

        // A StringRequest built without a method is a GET; a success body goes to showJSON once
        // the dialog is gone.
        StringRequest stringRequest = new StringRequest(url, new com.android.volley.Response.Listener<String>() {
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

                        // After a failure no list request is made, so the list stays empty until
                        // the screen is reopened.
                        Toast.makeText(AdminKelolaLSOSKUDitolakActivity.this, "Masalah Koneksi Internet", Toast.LENGTH_LONG).show();

                    }
                });
        // The callbacks above run when the queue from AppSingleton completes this request.
        AppSingleton.getInstance(getApplicationContext()).addToRequestQueue(stringRequest);
    }

    private void showJSON(String response){

        // Cleared first so a failed parse cannot leave an id_kel from an earlier response.
        ktp_IdKel = "";

        try {
            JSONObject jsonObject = new JSONObject(response);
            JSONArray result = jsonObject.getJSONArray("result");
            // Only the first result element is read; an empty array or a missing id_kel key throws
            // JSONException.
            JSONObject c = result.getJSONObject(0);
            ktp_IdKel = c.getString("id_kel");

        } catch (JSONException e) {
            e.printStackTrace();
            Toast.makeText(this, "Data KTP tidak ditemukan", Toast.LENGTH_LONG).show();
            // Returning skips the list request entirely, so no adapter is set and no rows can be
            // tapped.
            return;
        }

        // Run For List Surat
        String url2 = "https://villagehost.example/ic/smartvillage-android/smartdesa/admin_list_surat_keterangan_usaha_ditolak.php?id_kel="+ktp_IdKel;

        // The list request runs only after id_kel has been parsed. The
        // response is delivered to processFinish on this activity.
        PostResponseAsyncTask task = new PostResponseAsyncTask(this, this);
        // For example id_kel 7 requests the list with the query id_kel=7.
        task.execute(url2);
    }

}
