/*
 * Loads the list of surat records that an admin sees on this screen, then lets the admin open one
 * for detail. onCreate reads the admin's nik from the session preferences and calls getData.
 * getData makes a Volley GET that returns KTP data; showJSON takes id_kel from the first record
 * and starts a PostResponseAsyncTask for that id_kel. That task's result comes back through
 * processFinish, which turns the JSON into Surat objects and binds them to the ListView. Tapping a
 * row passes the chosen Surat to AdminKelolaLSOSKHDiprosesDetailActivity.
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

public class AdminKelolaLSOSKHDiprosesActivity extends AppCompatActivity implements AsyncResponse {
    final String LOG = AdminKelolaLSOSKHDiprosesActivity.class.getSimpleName();
    private ListView lvSurat;
    private FunDapter<Surat> adapter;
    /**
     * Replaced on every processFinish and handed to the adapter as its backing list, so a clicked
     * row position indexes straight into it.
     */
    private ArrayList<Surat> suratArrayList;
    private ProgressDialog loading;
    SharedPreferences pref;
    /**
     * ktp_IdKel is filled by showJSON and used as the filter for the list request; email is read
     * from the session but only logged.
     */
    String ktp_IdKel, email, nik;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_admin_kelola_lsoskhdiproses);
        Toolbar tb = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(tb);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // The dialog does not return from onCreate, so the steps below still run. "Coba Kembali"
        // finishes this instance and starts it again with the same intent.
        if (!ConnectivityHelper.isConnectedToNetwork(this)) {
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
            alertDialogBuilder.show();
        }

        // Keys that are missing from the session file come back as "", so an empty nik is still
        // sent in getData's URL.
        pref = this.getSharedPreferences(getString(R.string.session), Context.MODE_PRIVATE);
        Log.d(LOG, pref.getString("email", ""));
        Log.d(LOG, pref.getString("nik", ""));

        email = pref.getString("email", "");
        nik = pref.getString("nik", "");

        // Starts the chain getData → showJSON → list request → processFinish. Each step starts
        // only after the previous response arrives.
        getData();

        // processFinish reads lvSurat, but it runs only after two network responses. Volley
        // delivers its response after onCreate has returned, so this assignment is already done by
        // then.
        lvSurat = (ListView)findViewById(R.id.listView);
    }

    @Override
    public void processFinish(String result) {
        // Rebuilds the whole list from the raw result each time. The adapter and click listener
        // are created fresh, not updated.
        JsonConverter<Surat> converter = new JsonConverter<Surat>();
        suratArrayList = converter.toArrayList(result, Surat.class);

        BindDictionary<Surat> dictionary = new BindDictionary<Surat>();
        dictionary.addStringField(R.id.tvNik, new StringExtractor<Surat>() {
            @Override
            public String getStringValue(Surat item, int position) {
                return item.nik;
            }
        });
        dictionary.addStringField(R.id.tvKeterangan, new StringExtractor<Surat>() {
            @Override
            public String getStringValue(Surat item, int position) {
                // The name is shown with a "Nama : " prefix.
                return "Nama : " + item.nama;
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

        // Each Surat is drawn with layout_list_surat_admin. The dictionary maps the four TextViews
        // to nik, name, creation date and status.
        adapter = new FunDapter<Surat>(this, suratArrayList, R.layout.layout_list_surat_admin, dictionary);
        lvSurat.setAdapter(adapter);
        lvSurat.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Surat surat = suratArrayList.get(position);
                Intent intent = new Intent(AdminKelolaLSOSKHDiprosesActivity.this, AdminKelolaLSOSKHDiprosesDetailActivity.class);
                // The whole Surat goes along as a Serializable extra under "surat". The detail
                // screen reads it back with getSerializableExtra("surat").
                intent.putExtra("surat", surat);
                startActivity(intent);
            }
        });
    }
    private void getData() {
        // The progress dialog cannot be cancelled by the user. Both the success and the error
        // listener dismiss it, so it never outlives the request.
        loading = ProgressDialog.show(this, "Mohon tunggu", "...", false, false);

        String url = "https://server.example/ic/smartvillage-android/smartdesa/dataktp.php?ktp="+nik;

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
                Toast.makeText(AdminKelolaLSOSKHDiprosesActivity.this, "Masalah Koneksi Internet", Toast.LENGTH_LONG).show();

            }
        });

        // Queued on the app-wide request queue from AppSingleton. The application context is used
        // so the queue is not tied to this activity.
        AppSingleton.getInstance(getApplicationContext()).addToRequestQueue(stringRequest);
    }
    private void showJSON(String response){
        // Cleared first, so a failed parse never leaves an old id_kel for the list request.
        ktp_IdKel = "";
        try {
            JSONObject jsonObject = new JSONObject(response);
            JSONArray result = jsonObject.getJSONArray("result");
            // Only the first record is used. An empty "result" array throws JSONException at this
            // point, so "no record" ends in the "Data tidak ditemukan" toast and no list is
            // requested.
            JSONObject dataKtp = result.getJSONObject(0);
            ktp_IdKel = dataKtp.getString("id_kel");
        } catch (JSONException e) {
            e.printStackTrace();
            Toast.makeText(AdminKelolaLSOSKHDiprosesActivity.this, "Data tidak ditemukan", Toast.LENGTH_LONG).show();
            return;
        }


        // This activity is passed both as the context and as the AsyncResponse, so the list JSON
        // arrives in processFinish above.
        PostResponseAsyncTask task = new PostResponseAsyncTask(this, this);
        task.execute("https://server.example/ic/smartvillage-android/smartdesa/admin_list_surat_keterangan_hilang_proses.php?id_kel=" + ktp_IdKel);
    }
}
