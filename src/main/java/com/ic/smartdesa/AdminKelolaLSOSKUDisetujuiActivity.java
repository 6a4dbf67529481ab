/*
 * Lists the letters the server returns for the signed-in user's id_kel and opens a detail screen
 * for the tapped one. onCreate reads nik from the session preferences and calls getData, whose
 * Volley request fetches the KTP record. showJSON parses id_kel plus the region names and logo,
 * keeps them in fields, then starts PostResponseAsyncTask for the letter list. processFinish turns
 * that JSON into Surat objects, binds them through FunDapter and installs the click listener,
 * which forwards the chosen Surat and the stored region fields to
 * AdminKelolaLSOSKUDisetujuiDetailActivity. The two requests run in sequence because the list URL
 * needs id_kel.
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

public class AdminKelolaLSOSKUDisetujuiActivity extends AppCompatActivity implements AsyncResponse {

    final String LOG = AdminKelolaLSOSKUDisetujuiActivity.class.getSimpleName();
    SharedPreferences pref;
    String email, nik;
    private ListView lvSurat;
    private ArrayList<Surat> suratArrayList; //ArrayList yang dipakai untuk menampung data
    private FunDapter<Surat> adapter;
    private ProgressDialog loading;

    /**
     * Raw values from the first KTP result; showJSON resets them before each parse.
     */
    String ktp_IdKel, text_kab, text_kec, text_desa, logo_surat2;
    /**
     * Copies of the region names and logo handed to the detail screen as extras; they stay null
     * until a KTP response parses fully.
     */
    String pUDesa, pUKecamatan, pUKabKota, pLogo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_admin_kelola_lsoskudisetujui);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // When offline, a non-cancelable dialog is shown, but onCreate does not return, so the
        // session read and getData below still run.
        if(!ConnectivityHelper.isConnectedToNetwork(this)){
            final AlertDialog.Builder alertDialogBuilder =
                    new AlertDialog.Builder(this);
            alertDialogBuilder.setTitle("Informasi");
            alertDialogBuilder.setMessage("Cek koneksi internet Anda dan Silahkan Coba Kembali !");
            alertDialogBuilder.setPositiveButton("Coba Kembali", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Retrying finishes this instance and relaunches it with the same intent,
                    // which repeats the connectivity check and both requests.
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

        // nik must be set before getData, which puts it into the KTP URL.
        email = pref.getString("email","");
        nik = pref.getString("nik","");

        getData();
        // getData only queues the request; Volley delivers its callback on the main thread after
        // onCreate returns, so lvSurat is assigned before processFinish uses it.
        lvSurat = (ListView) findViewById(R.id.listView);


    }

    @Override
    public void processFinish(String output) {

        // Replaces any previous list; ListView positions index straight into this list, which the
        // click listener relies on.
        suratArrayList = new JsonConverter<Surat>().toArrayList(output,Surat.class);

        BindDictionary<Surat>dict = new BindDictionary<>();

        // Each addStringField maps a view id in layout_list_surat_admin to text taken from a
        // Surat; the extractor runs for each row FunDapter binds.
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

                // position indexes the same suratArrayList the adapter was built from.
                Surat surat = suratArrayList.get(position);
                Intent intent;

                intent = new Intent(AdminKelolaLSOSKUDisetujuiActivity.this,AdminKelolaLSOSKUDisetujuiDetailActivity.class);
                // The detail screen reads these extras under the same keys to build its print URL.
                // The region names come from the parsed KTP response.
                intent.putExtra("surat",surat);

                //PUT DATA PARSING ADMIN
                intent.putExtra("pUDesa",pUDesa);
                // These fields were filled by showJSON before the list request began, so any row
                // shown here has them set.
                intent.putExtra("pUKecamatan",pUKecamatan);
                intent.putExtra("pUKabKota",pUKabKota);
                intent.putExtra("pLogo",pLogo);

                startActivity(intent);

            }
        });
    }

    private void getData(){
        // This dialog is not cancelable and is dismissed in the success and error callbacks.
        loading = ProgressDialog.show(this,"Mohon tunggu","...",false,false);
        // nik from the session is appended directly as the ktp query value; for example nik 3201
        // gives the query ktp=3201.
        String url = "https://villagehost.example/ic/smartvillage-android/smartdesa/dataktp.php?ktp="+nik;

        // A StringRequest built without a method argument is a GET; on success the body goes to
        // showJSON after the dialog is dismissed.
        StringRequest stringRequest = new StringRequest(url, new Response.Listener<String>() {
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

                        Toast.makeText(AdminKelolaLSOSKUDisetujuiActivity.this, "Masalah Koneksi Internet", Toast.LENGTH_LONG).show();

                    }
                });
        AppSingleton.getInstance(getApplicationContext()).addToRequestQueue(stringRequest);
    }

    private void showJSON(String response){

        // Resetting first means a failed parse leaves empty values rather than those from an
        // earlier response.
        ktp_IdKel = "";
        text_kab = "";
        text_kec = "";
        text_desa = "";
        logo_surat2 = "";

        try {
            JSONObject jsonObject = new JSONObject(response);
            JSONArray result = jsonObject.getJSONArray("result");
            // Only the first element of result is read; an empty array or a missing key throws
            // JSONException and lands in the catch.
            JSONObject c = result.getJSONObject(0);
            ktp_IdKel = c.getString("id_kel");
            text_kab = c.getString("text_kabkota");
            text_kec = c.getString("text_kec");
            text_desa = c.getString("text_desa");
            logo_surat2 = c.getString("logo_surat2");

        } catch (JSONException e) {
            e.printStackTrace();
            Toast.makeText(this, "Data KTP tidak dapat dimuat", Toast.LENGTH_LONG).show();
            // Returning here skips both the region-field copies and the list request, so a bad KTP
            // response leaves the list empty.
            return;
        }

        //DATA FOR DETAIL PAGE
        pUDesa = text_desa;
        pUKecamatan = text_kec;
        pUKabKota = text_kab;
        // The region names are copied only after all five keys parsed, so the detail screen never
        // receives a partial set from one response.
        pLogo = logo_surat2;

        // Run For List Surat
        String url2 = "https://villagehost.example/ic/smartvillage-android/smartdesa/admin_list_surat_keterangan_usaha_disetujui.php?id_kel="+ktp_IdKel;

        // The list request runs only when parsing succeeded. This
        // activity is both the context and the callback, so the response arrives in processFinish.
        PostResponseAsyncTask task = new PostResponseAsyncTask(this, this);
        // id_kel is appended as the query value; for example id_kel 7 requests the list with
        // id_kel=7.
        task.execute(url2);
    }
}
