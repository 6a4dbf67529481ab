/*
 * Lists rejected death-certificate letters for the admin's village and opens one in a detail
 * screen. Loading takes two chained requests. onCreate reads the session email and nik, getData
 * asks the KTP endpoint about that nik, and showJSON takes the village id from the reply.
 * PostResponseAsyncTask then fetches the rejected list and hands it to processFinish, which turns
 * the JSON into Surat objects, binds four fields of each to a row through FunDapter and makes each
 * row open its letter. suratArrayList is shared by the adapter and the click handler, so a row
 * position indexes the same letter.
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

public class AdminKelolaLSOSKMDitolakActivity extends AppCompatActivity implements AsyncResponse {

    private FunDapter<Surat> adapter;
    private ListView lvSurat;
    private ArrayList<Surat> suratArrayList;
    private ProgressDialog loading;

    /**
     * nik comes from the session and keys the KTP lookup. ktp_IdKel is set by showJSON and serves
     * as the village id for the list request.
     */
    String nik, email, ktp_IdKel;
    SharedPreferences pref;

    final String LOG = AdminKelolaLSOSKMDitolakActivity.class.getSimpleName();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_admin_kelola_lsoskmditolak);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // Offline shows a blocking retry dialog that restarts the activity, but the loading below
        // still starts.
        if (!ConnectivityHelper.isConnectedToNetwork(this)) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle("Informasi");
            builder.setMessage("Cek koneksi internet Anda dan Silahkan Coba Kembali !");
            builder.setPositiveButton("Coba Kembali", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    finish();
                    startActivity(getIntent());
                }
            });
            builder.setCancelable(false);
            builder.show();
        }

        // The session file named by R.string.session supplies the login. A missing key gives "",
        // which is then sent as an empty ktp value.
        pref = getSharedPreferences(getString(R.string.session), MODE_PRIVATE);
        Log.d(LOG, pref.getString("email", ""));
        Log.d(LOG, pref.getString("nik", ""));

        email = pref.getString("email", "");
        nik = pref.getString("nik", "");

        // getData runs before lvSurat is found. Volley delivers its callbacks through the main
        // thread's queue, so the chain reaches processFinish only after onCreate has returned.
        getData();

        lvSurat = findViewById(R.id.listView);

    }

    @Override
    public void processFinish(String output) {
        // Converts the list endpoint's JSON into letters and replaces suratArrayList, which both
        // the new adapter and the click listener read.
        JsonConverter<Surat> converter = new JsonConverter<>();
        suratArrayList = converter.toArrayList(output, Surat.class);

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
                return "Tanggal Meninggal : " + surat.tanggal_meninggal;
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
        // Each call builds a fresh adapter over the new list with the admin row layout. The four
        // extractors fill NIK, death date, creation date and status.
        adapter = new FunDapter<>(this, suratArrayList,R.layout.layout_list_surat_admin, dictionary);
        lvSurat.setAdapter(adapter);
        lvSurat.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes suratArrayList directly because the adapter was built on that
                // same list. The whole Surat travels serialized under "surat", the key the detail
                // screen reads.
                Surat surat = suratArrayList.get(position);
                Intent intent = new Intent(AdminKelolaLSOSKMDitolakActivity.this,AdminKelolaLSOSKMDitolakDetailActivity.class);
                intent.putExtra("surat", surat);
                startActivity(intent);
            }

        });
    }

    private void getData() {
        // A non-cancelable progress dialog blocks the screen until the KTP request returns or
        // fails, and both listeners dismiss it.
        loading = ProgressDialog.show(this, "Mohon tunggu", "...", false, false);

        String urlLihatKtpByKtp = "https://village-server.example/ic/smartvillage-android/smartdesa/dataktp.php?ktp=";
        // nik is appended without encoding, so an empty nik gives a URL ending in "ktp=".
        String KtpByKtp = urlLihatKtpByKtp + nik;

        //Creating a string request
        StringRequest stringRequest = new StringRequest(KtpByKtp,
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
                        // On error only a toast is shown. No list request follows, so the list
                        // stays empty.
                        Toast.makeText(AdminKelolaLSOSKMDitolakActivity.this, "Masalah Koneksi Internet", Toast.LENGTH_LONG).show();
                    }
                });

        AppSingleton.getInstance(getApplicationContext()).addToRequestQueue(stringRequest);
    }

    /**
     * Takes id_kel from the first element of "result". An empty array, a missing field or bad JSON
     * is caught and leaves ktp_IdKel as "". A message is then shown and the list is not requested.
     */
    private void showJSON(String response) {
        ktp_IdKel = "";
        try {
            JSONObject jsonObject = new JSONObject(response);
            JSONArray result = jsonObject.getJSONArray("result");
            JSONObject dataKtp = result.getJSONObject(0);
            ktp_IdKel = dataKtp.getString("id_kel");
        } catch (JSONException e) {
            e.printStackTrace();
            Toast.makeText(AdminKelolaLSOSKMDitolakActivity.this, "Data KTP tidak ditemukan", Toast.LENGTH_LONG).show();
            return;
        }
        // Runs only once id_kel is found. The reply comes back through processFinish because this
        // activity is passed as the AsyncResponse.
        new PostResponseAsyncTask(this, this)
                .execute("https://village-server.example/ic/smartvillage-android/smartdesa/admin_list_surat_keterangan_meninggal_ditolak.php?id_kel="+ ktp_IdKel);
    }
}
