/*
 * Lists the letters returned by the admin_list_surat_keterangan_penghasilan_ditolak endpoint,
 * showing each one's NIK, income, creation date and status, and opens a tapped letter in the
 * detail activity. onCreate reads nik from the session preferences and calls getData, which queues
 * a Volley request for the identity record. showJSON takes result[0].id_kel from that reply and
 * starts a PostResponseAsyncTask for that village's letter list. The task hands its reply to
 * processFinish, which converts it to Surat objects, binds them to the list and wires each row to
 * the detail screen.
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

public class AdminKelolaLSOSKPDTKDitolakActivity extends AppCompatActivity implements AsyncResponse {

    final String LOG = AdminKelolaLSOSKPDTKDitolakActivity.class.getSimpleName();

    private ArrayList<Surat> suratArrayList;
    private FunDapter<Surat> adapter;
    private ListView lvSurat;
    SharedPreferences pref;
    private ProgressDialog loading;
    /**
     * email and nik come from the session preferences; ktp_IdKel holds the id_kel from the
     * identity reply and is the only filter of the list request.
     */
    String email, nik, ktp_IdKel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_admin_kelola_lsoskpdtkditolak);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // When offline, a non-cancellable dialog offers a retry that finishes this activity and
        // restarts it with the same intent; show() does not block, so the rest of onCreate still
        // runs meanwhile.
        if (!ConnectivityHelper.isConnectedToNetwork(this)) {
            AlertDialog.Builder builder = new AlertDialog.Builder(AdminKelolaLSOSKPDTKDitolakActivity.this);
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
        // The preference file name comes from the R.string.session resource; a missing email or
        // nik reads as an empty string.
        pref = getSharedPreferences(getString(R.string.session), MODE_PRIVATE);
        Log.d(LOG, pref.getString("email", ""));
        Log.d(LOG, pref.getString("nik", ""));

        this.email = pref.getString("email", "");
        this.nik = pref.getString("nik", "");
        // getData only queues a request whose reply arrives in a later main-thread callback, so
        // lvSurat below is assigned before showJSON and processFinish use it.
        getData();

        lvSurat = (ListView) findViewById(R.id.listView);
    }

    @Override
    public void processFinish(String s) {
        final JsonConverter<Surat> converter = new JsonConverter<>();
        suratArrayList = converter.toArrayList(s, Surat.class);

        // Each addStringField maps a view id in layout_list_surat_admin to text computed from one
        // Surat at bind time.
        BindDictionary<Surat> dict = new BindDictionary<>();

        dict.addStringField(R.id.tvNik, new StringExtractor<Surat>() {
            @Override
            public String getStringValue(Surat object, int position) {
                return object.nik;
            }
        });

        dict.addStringField(R.id.tvKeterangan, new StringExtractor<Surat>() {
            @Override
            public String getStringValue(Surat object, int position) {
                // For penghasilan "1500000" the row reads "Keterangan Penghasilan : Rp. 1500000
                // /Bulan"; the value is shown as received, with no number formatting.
                return "Keterangan Penghasilan : " + "Rp. " + object.penghasilan + " /Bulan";
            }
        });

        dict.addStringField(R.id.tvWaktuPublish, new StringExtractor<Surat>() {
            @Override
            public String getStringValue(Surat object, int position) {
                return object.tanggal_buat;
            }
        });

        dict.addStringField(R.id.tvStatus, new StringExtractor<Surat>() {
            @Override
            public String getStringValue(Surat object, int position) {
                return "STATUS" + " : " + object.status_surat;
            }
        });

        adapter = new FunDapter<>(this,
                suratArrayList,
                R.layout.layout_list_surat_admin,
                dict);

        lvSurat.setAdapter(adapter);

        lvSurat.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int i, long id) {
                // The position i indexes suratArrayList directly, which holds because the adapter
                // was built on this same list.
                Surat surat = suratArrayList.get(i);
                Intent intent = new Intent(AdminKelolaLSOSKPDTKDitolakActivity.this, AdminKelolaLSOSKPDTKDitolakDetailActivity.class);
                // The key "surat" must match the getSerializableExtra call in the detail activity,
                // which treats a missing extra as a failure and returns to this screen.
                intent.putExtra("surat", surat);
                startActivity(intent);
            }
        });
    }

    private void getData() {
        // The dialog cannot be cancelled; onResponse or onErrorResponse dismisses it.
        loading = ProgressDialog.show(this, "Mohon tunggu", "...", false, false);

        // The session nik is appended as the ktp query parameter without encoding; an empty nik
        // still sends the request.
        String url = "https://village-server.example/ic/smartvillage-android/smartdesa/dataktp.php?ktp=" + nik;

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
                        // On a network or HTTP error no list request is sent, so the list view
                        // stays without an adapter.
                        loading.dismiss();
                        Toast.makeText(AdminKelolaLSOSKPDTKDitolakActivity.this, "Masalah Koneksi Internet", Toast.LENGTH_LONG).show();
                    }
                });

        AppSingleton.getInstance(getApplicationContext()).addToRequestQueue(stringRequest);
    }

    private void showJSON(String response) {
        // Reset first; a reply without result[0].id_kel (bad JSON or an empty array) shows a
        // message and sends no list request.
        this.ktp_IdKel = "";
        try {
            JSONObject jsonObject = new JSONObject(response);
            JSONArray result = jsonObject.getJSONArray("result");
            // Only the first element of result is read; any further records in the array are
            // ignored.
            JSONObject data = result.getJSONObject(0);
            this.ktp_IdKel = data.getString("id_kel");

        } catch (JSONException e) {
            e.printStackTrace();
            Toast.makeText(AdminKelolaLSOSKPDTKDitolakActivity.this, "Data tidak ditemukan", Toast.LENGTH_LONG).show();
            return;
        }

        // The reply of this request goes to processFinish because this activity is passed as the
        // AsyncResponse.
        new PostResponseAsyncTask(this, this).execute("https://village-server.example/ic/smartvillage-android/smartdesa/admin_list_surat_keterangan_penghasilan_ditolak.php?id_kel=" + ktp_IdKel);
    }
}
