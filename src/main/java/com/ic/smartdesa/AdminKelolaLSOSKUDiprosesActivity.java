/*
 * Lists letters for one village area for an admin, with each row showing a NIK, business
 * description, creation time and status, and opens a detail screen when a row is tapped. Loading
 * takes two requests in a row: onCreate reads nik from the session preferences and calls getData,
 * whose Volley response goes to showJSON. showJSON pulls id_kel from the first record and starts a
 * PostResponseAsyncTask for the letter list. That task calls back into processFinish, which fills
 * suratArrayList and binds it to lvSurat, and the click listener reads that same list.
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

public class AdminKelolaLSOSKUDiprosesActivity extends AppCompatActivity implements AsyncResponse {

    private ListView lvSurat;
    private FunDapter<Surat> adapter;
    /**
     * Filled in processFinish and read by the item click listener; it is the same list given to
     * the adapter, so a row position indexes it directly.
     */
    private ArrayList<Surat> suratArrayList;

    final String LOG = AdminKelolaLSOSKUDiprosesActivity.class.getSimpleName();

    SharedPreferences pref;
    /**
     * nik comes from the session and keys the first lookup; ktp_IdKel holds the id_kel taken from
     * that lookup's response and keys the list request.
     */
    String email, nik, ktp_IdKel;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_admin_kelola_lsoskudiproses);

        //Toolbar
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // The dialog only covers the screen, and onCreate goes on to start getData. It cannot be
        // cancelled, so its one button is the only way out, and that button relaunches this
        // activity with the same intent.
        if (!ConnectivityHelper.isConnectedToNetwork(AdminKelolaLSOSKUDiprosesActivity.this)) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle("Informasi");
            builder.setMessage("Cek koneksi internet Anda dan Silahkan Coba Kembali !");
            builder.setPositiveButton("Coba Kembali", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    finish();
                    startActivity(getIntent());
                }
            });
            builder.setCancelable(false);
            builder.show();

        }

        pref = getSharedPreferences(getString(R.string.session), MODE_PRIVATE);
        Log.d(LOG, pref.getString("email", ""));
        Log.d(LOG, pref.getString("nik", ""));
        email = pref.getString("email", "");
        nik = pref.getString("nik", "");

        getData();

        // This is assigned after getData starts, which works because lvSurat is first used only in
        // callbacks that follow the Volley response, and that response is delivered on the main
        // thread after onCreate returns.
        lvSurat = findViewById(R.id.listView);
    }

    @Override
    public void processFinish(String s) {

        //Json Convert
        JsonConverter<Surat> converter = new JsonConverter<>();
        suratArrayList = converter.toArrayList(s, Surat.class);


        //Adapter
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
                return "Keterangan Usaha : " + surat.usaha;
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

        adapter = new FunDapter<>(this, suratArrayList, R.layout.layout_list_surat_admin, dictionary);
        lvSurat.setAdapter(adapter);


        lvSurat.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                Surat surat = suratArrayList.get(position);
                Intent detailSurat = new Intent(AdminKelolaLSOSKUDiprosesActivity.this, AdminKelolaLSOSKUDiprosesDetailActivity.class);
                // The Surat object itself travels as an extra; the detail screen reads it back
                // with getSerializableExtra under the same key "surat".
                detailSurat.putExtra("surat", surat);
                startActivity(detailSurat);
            }
        });

    }


    private ProgressDialog loading;

    private void getData() {
        // The progress dialog cannot be cancelled; both the success and the error listener dismiss
        // it, so it stays up until Volley answers either way.
        loading = ProgressDialog.show(this, "Mohon tunggu", "...", false, false);
        String url = "https://api.example/ic/smartvillage-android/smartdesa/dataktp.php?ktp=" + nik;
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
                Toast.makeText(AdminKelolaLSOSKUDiprosesActivity.this, "Masalah Koneksi Internet", Toast.LENGTH_LONG).show();
            }
        });

        AppSingleton.getInstance(getApplicationContext()).addToRequestQueue(stringRequest);
    }

    private void showJSON(String response) {
        // Cleared first so that a failed parse never leaves an id from an earlier response.
        ktp_IdKel = "";
        try {
            JSONObject jsonObject = new JSONObject(response);
            // Only the first element of "result" is used. A missing key, an empty array, a missing
            // id_kel or a body that is not JSON throws JSONException, shows the not-found toast
            // and returns before the list request, so the list is never filled.
            JSONArray result = jsonObject.getJSONArray("result");
            JSONObject dataKtp = result.getJSONObject(0);
            ktp_IdKel = dataKtp.getString("id_kel");
        } catch (JSONException e) {
            e.printStackTrace();
            Toast.makeText(AdminKelolaLSOSKUDiprosesActivity.this, "Data tidak ditemukan", Toast.LENGTH_LONG).show();
            return;
        }

        // this is passed as the AsyncResponse, so the list response lands in processFinish above.
        new PostResponseAsyncTask(AdminKelolaLSOSKUDiprosesActivity.this, this)
                .execute("https://api.example/ic/smartvillage-android/smartdesa/admin_list_surat_keterangan_usaha_proses.php?id_kel=" + ktp_IdKel);
    }


}
