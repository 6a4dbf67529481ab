/*
 * Lists approved letters for the admin's village. onCreate reads email and nik from the session
 * and calls getData, which looks up the admin's KTP record by nik. showJSON keeps the first row's
 * village id, region names and logo, then requests the letter list for that village id, with this
 * activity as the callback. processFinish binds the returned letters to the ListView; tapping one
 * opens the detail screen with that letter plus the stored region names and logo.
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

public class AdminKelolaLSOSKDDisetujuiActivity extends AppCompatActivity implements AsyncResponse {

    /**
     * Log tag taken from the class's simple name.
     */
    final String LOG = AdminKelolaLSOSKDDisetujuiActivity.class.getSimpleName();
    //SESSION
    SharedPreferences pref;
    private ArrayList<Surat> suratArrayList;
    private FunDapter<Surat> adapter;
    private ListView lvSurat;
    //DEKLARASI WIDGET
    private ProgressDialog loading;
    /**
     * The region fields are filled by showJSON; the pU* and pLogo copies are read by the
     * item-click listener when it builds the detail Intent.
     */
    String email, nik, ktp_IdKel, text_kab, text_kec, text_desa, logo_surat2, pUDesa, pUKecamatan, pUKabKota, pLogo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_admin_kelola_lsoskddisetujui);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // The dialog does not stop onCreate; Retry restarts the activity with the same Intent.
        if(!ConnectivityHelper.isConnectedToNetwork(AdminKelolaLSOSKDDisetujuiActivity.this)) {
            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
            alertDialogBuilder.setTitle("Informasi");
            alertDialogBuilder
                    .setMessage("Cek koneksi internet Anda dan Silahkan Coba Kembali !")
                    .setPositiveButton("Coba Kembali",new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog,int id) {
                            finish();
                            startActivity(getIntent());
                        }
                    });
            alertDialogBuilder.setCancelable(false);
            AlertDialog alertDialog = alertDialogBuilder.create();
            alertDialog.show();
        }

        //Get data session
        pref = getSharedPreferences(getString (R.string.session), MODE_PRIVATE);
        Log.d(LOG, pref.getString("email", ""));
        Log.d(LOG, pref.getString("nik", ""));
        email = pref.getString("email", "");
        nik = pref.getString("nik", "");

        // getData runs before lvSurat is assigned. Volley posts its responses to the main thread
        // after onCreate returns, so the list view is set by the time processFinish uses it.
        getData();


        //DEKRALASI WIDGET
        lvSurat = findViewById(R.id.listView);

    }

    /**
     * Receives the list response and converts it to Surat objects. The same list backs both the
     * adapter and the click lookup, so a tapped position indexes the matching letter.
     */
    @Override
    public void processFinish(String s) {

        //PARSING JSON MENGGUNAKAN JSONCONVERTER.JAVA
        suratArrayList = new JsonConverter<Surat>().toArrayList(s, Surat.class);
        //MEMBIND ARRAYLIST KE DALAM FUNDAPTER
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
                // The value is prefixed with a label; a null keperluan is shown as "null".
                return "Keterangan Keperluan : " + surat.keperluan;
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
                // A null status_surat is shown as "STATUS : null".
                return "STATUS : " + surat.status_surat;
            }
        });

        adapter = new FunDapter<>(
                AdminKelolaLSOSKDDisetujuiActivity.this,
                suratArrayList,
                R.layout.layout_list_surat_admin,
                dictionary
        );

        lvSurat.setAdapter(adapter);
        lvSurat.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                Surat surat = suratArrayList.get(position);

                Intent intent = new Intent(AdminKelolaLSOSKDDisetujuiActivity.this, AdminKelolaLSOSKDDisetujuiDetailActivity.class);
                // The detail screen receives the letter plus the region names and logo that
                // showJSON copied; these are null only if the list arrived without showJSON
                // completing.
                intent.putExtra("surat", surat);
                intent.putExtra("pUDesa", pUDesa);
                intent.putExtra("pUKecamatan", pUKecamatan);
                intent.putExtra("pUKabKota", pUKabKota);
                intent.putExtra("pLogo", pLogo);

                //mulai activity
                startActivity(intent);
            }
        });

    }

    /**
     * Looks up the KTP record for the session's nik. On success the body goes to showJSON; on
     * error a toast is shown and the letter list is never requested.
     */
    private void getData() {
        loading = ProgressDialog.show(this,"Mohon tunggu","...",false,false);
        String url = "https://village-server.example/smartdesa/dataktp.php?ktp=" + nik;

        StringRequest stringRequest = new StringRequest(url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                loading.dismiss();
                showJSON(response);
            }
        },new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                loading.dismiss();
                Toast.makeText(AdminKelolaLSOSKDDisetujuiActivity.this, "Masalah Koneksi Internet", Toast.LENGTH_LONG).show();
            }
        });

        AppSingleton.getInstance(getApplicationContext()).addToRequestQueue(stringRequest);
    }

    /**
     * A parse failure shows a message and the list request is not sent.
     */
    private void showJSON(String response) {
        // These are reset so a failed parse never leaves values from an earlier response.
        ktp_IdKel="";
        text_kab="";
        text_kec="";
        text_desa="";
        logo_surat2="";


        try {
            JSONObject jsonObject = new JSONObject(response);
            JSONArray result = jsonObject.getJSONArray("result");


            // Only the first row of "result" is used; an empty array throws and takes the catch
            // path.
            JSONObject dataKtp = result.getJSONObject(0);
            ktp_IdKel= dataKtp.getString("id_kel");
            text_kab =dataKtp.getString("text_kabkota");
            text_kec =dataKtp.getString("text_kec");
            text_desa =dataKtp.getString("text_desa");
            logo_surat2 =dataKtp.getString("logo_surat2");

        } catch (JSONException e) {
            e.printStackTrace();
            Toast.makeText(AdminKelolaLSOSKDDisetujuiActivity.this, "Gagal memuat data wilayah", Toast.LENGTH_LONG).show();
            return;
        }

        // The values are copied into the fields read by the item-click listener in processFinish.
        pUDesa = text_desa;
        pUKecamatan = text_kec;
        pUKabKota = text_kab;
        pLogo = logo_surat2;

        // Passing this as the AsyncResponse routes the list response to processFinish; the request
        // is filtered by the village id read above.
        PostResponseAsyncTask task = new PostResponseAsyncTask(this, this);
        task.execute("https://village-server.example/smartdesa/admin_list_surat_keterangan_domisili_disetujui.php?id_kel=" + ktp_IdKel);
    }


}
