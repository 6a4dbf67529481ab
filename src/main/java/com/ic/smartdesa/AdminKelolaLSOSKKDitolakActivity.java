/*
 * Shows a list of surat records fetched in two network steps. getData looks up the user's KTP
 * record by the nik stored in the session preferences. showJSON takes id_kel from the first result
 * and sends a second request through PostResponseAsyncTask. processFinish turns that request's
 * JSON output into Surat objects and binds them to the ListView through FunDapter. Tapping a row
 * sends the chosen Surat as a serializable extra to the detail activity. When no network is
 * detected, a non-cancelable dialog offers to restart the activity, but the requests are still
 * started.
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

public class AdminKelolaLSOSKKDitolakActivity extends AppCompatActivity implements AsyncResponse {
    final String LOG = AdminKelolaLSOSKKDitolakActivity.class.getSimpleName();
    SharedPreferences pref;
    /**
     * nik is read from the session and used in the KTP lookup URL. ktp_IdKel holds the id_kel
     * taken from that lookup and is used in the list URL.
     */
    String email, nik,ktp_IdKel;

    private FunDapter<Surat> adapter;
    private ListView lvSurat;
    private ArrayList<Surat> suratArrayList;

    /**
     * Shown by getData and dismissed in both the success and error listeners, so it closes
     * whichever way the KTP request ends.
     */
    private ProgressDialog loading;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_admin_kelola_lsoskkditolak);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        //cek koneksi ke internet
        if (!ConnectivityHelper.isConnectedToNetwork(this)) {
            // The check only shows the dialog, and onCreate keeps going. The retry button finishes
            // this instance and starts it again with the same intent.
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle("Informasi");
            builder.setMessage("Cek koneksi internet Anda dan Silahkan Coba Kembali !");
            builder.setPositiveButton("Coba Kembali", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    AdminKelolaLSOSKKDitolakActivity.this.finish();
                    startActivity(AdminKelolaLSOSKKDitolakActivity.this.getIntent());
                }
            });
            builder.setCancelable(false);
            builder.show();
        }
        //session
        pref = getSharedPreferences(getString(R.string.session), MODE_PRIVATE);
        Log.d(LOG, pref.getString("email", ""));
        Log.d(LOG, pref.getString("nik", ""));
        // A missing key gives an empty string, which is passed as is into the KTP lookup URL.
        email = pref.getString("email", "");
        nik = pref.getString("nik", "");

        // getData only queues the request, and Volley delivers its result later on the main thread
        // after onCreate returns. So lvSurat is assigned before processFinish uses it.
        getData();
        lvSurat = (ListView) findViewById(R.id.listView);
    }

    @Override
    public void processFinish(String output) {
        // output is the body of the list request sent from showJSON. The parsed list is kept in a
        // field so the click listener can look up the tapped row by its position.
        suratArrayList = (new JsonConverter<Surat>()).toArrayList(output, Surat.class);
        BindDictionary<Surat> dictionary = new BindDictionary<>();
        // Every row shows the same fixed label here, not a value taken from the Surat.
        dictionary.addStringField(R.id.tvNik, new StringExtractor<Surat>() {
            @Override
            public String getStringValue(Surat surat, int position) {
                return "NIKAH";
            }
        });
        dictionary.addStringField(R.id.tvKeterangan, new StringExtractor<Surat>() {
            @Override
            public String getStringValue(Surat surat, int position) {
                // For nama_lakilaki "A" and nama_perempuan "B" this gives two lines: "Nama
                // (Laki-Laki) : A" and "Nama (Perempuan) : B".
                return "Nama (Laki-Laki) : " + surat.nama_lakilaki + "\nNama (Perempuan) : " + surat.nama_perempuan;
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
        // Built anew on each call, from the row layout and the four bindings above.
        adapter = new FunDapter<>(this, suratArrayList, R.layout.layout_list_surat_admin, dictionary);
        lvSurat.setAdapter(adapter);
        lvSurat.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The adapter was built on this same list, so the row position is also the list
                // index.
                Surat surat = suratArrayList.get(position);

                Intent intent = new Intent(AdminKelolaLSOSKKDitolakActivity.this, AdminKelolaLSOSKKDitolakDetailActivity.class);

                intent.putExtra("surat", surat);
                startActivity(intent);
            }
        });
    }

    private void getData() {
        // The user cannot cancel it. It stays up until one of the listeners below dismisses it.
        loading = ProgressDialog.show(this, "Mohon tunggu", "...", false, false);
        String url = "https://desa-server.example/ic/smartvillage-android/smartdesa/dataktp.php?ktp=" + nik;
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
                Toast.makeText(AdminKelolaLSOSKKDitolakActivity.this, "Masalah Koneksi Internet", Toast.LENGTH_LONG).show();
            }
        });

        // The request is added to the queue held by AppSingleton, which is obtained with the
        // application context rather than the activity.
        AppSingleton.getInstance(getApplicationContext()).addToRequestQueue(stringRequest);
    }

    private void showJSON(String response) {
        // Reset before parsing. If the response has no "result" array or no first entry, the
        // JSONException is printed, a message is shown and the list request below is not sent.
        ktp_IdKel = "";

        try {
            JSONObject jsonObject = new JSONObject(response);
            JSONArray result = jsonObject.getJSONArray("result");
            // Only the first entry of result is read, and any further entries are ignored.
            JSONObject c = result.getJSONObject(0);
            ktp_IdKel = c.getString("id_kel");
        } catch (JSONException e) {
            e.printStackTrace();
            Toast.makeText(AdminKelolaLSOSKKDitolakActivity.this, "Data KTP tidak ditemukan", Toast.LENGTH_LONG).show();
            return;
        }

        // The activity is passed as both the context and the AsyncResponse, so the task's output
        // comes back to processFinish.
        PostResponseAsyncTask task = new PostResponseAsyncTask(AdminKelolaLSOSKKDitolakActivity.this, AdminKelolaLSOSKKDitolakActivity.this);
        task.execute("https://desa-server.example/ic/smartvillage-android/smartdesa/admin_list_surat_keterangan_kawin_ditolak.php?id_kel=" + ktp_IdKel);
    }
}
