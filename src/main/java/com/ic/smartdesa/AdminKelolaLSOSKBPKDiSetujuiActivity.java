/*
 * Shows the admin the letters for the logged-in user's village in two chained network steps.
 * onCreate reads nik from the session preferences and calls getData, which sends a Volley GET to
 * the KTP lookup. Its response goes to showJSON, which takes the village id, the region names and
 * the logo, then starts a PostResponseAsyncTask for the letter list with this activity as the
 * AsyncResponse. processFinish binds each Surat to a list row and, on tap, opens the detail screen
 * with the Surat plus the four region values stored by showJSON, so those values exist before any
 * row can be tapped.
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

public class AdminKelolaLSOSKBPKDiSetujuiActivity extends AppCompatActivity implements AsyncResponse {
    final String LOG = AdminKelolaLSOSKBPKDiSetujuiActivity.class.getSimpleName();
    SharedPreferences pref;
    /**
     * Region data taken from the first KTP record; showJSON resets and refills these, and the p*
     * fields below get copies only after a successful parse.
     */
    String email, nik, ktp_IdKel,  text_kab, text_kec, text_desa, logo_surat2;
    private ListView lvSurat;
    private ArrayList<Surat> suratArrayList;
    private FunDapter<Surat> adapter;
    private ProgressDialog loading;
    /**
     * Values forwarded as extras to the detail screen; they stay null until showJSON has parsed a
     * KTP record.
     */
    String pUDesa,pUKecamatan,pUKabKota,pLogo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_admin_kelola_lsoskbpkdi_setujui);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // When offline, a non-cancelable dialog is shown whose button restarts this activity by
        // finishing it and launching the same intent; the rest of onCreate still runs, so getData
        // still queues its request.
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

        // The session file name comes from a string resource; missing keys read as an empty
        // string, so nik may be empty and the lookup URL then ends in ktp=.
        pref = getSharedPreferences(getString(R.string.session), Context.MODE_PRIVATE);
        Log.d(LOG, pref.getString("email", ""));
        Log.d(LOG, pref.getString("nik", ""));

        email = pref.getString("email", "");
        nik = pref.getString("nik", "");

        // The request is only queued here; Volley delivers its callback later on the main thread,
        // after onCreate has returned and lvSurat has been set, which the chained processFinish
        // relies on.
        getData();

        lvSurat = (ListView) findViewById(R.id.listView);
    }

    @Override
    public void processFinish(String output) {
        // The whole response body is converted to Surat objects; this list backs both the adapter
        // and the click handler, so a row position indexes straight into it.
        suratArrayList = new JsonConverter<Surat>().toArrayList(output, Surat.class);
        // Each entry maps a view id in the row layout to text drawn from a Surat; NIK and date are
        // shown raw, while name and status get a label prefix.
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
        // Tapping a row sends the Surat as a serializable extra, together with the region names
        // and logo from showJSON under the keys the detail screen reads back.
        lvSurat.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                final Surat surat = suratArrayList.get(position);
                Intent intent = new Intent(AdminKelolaLSOSKBPKDiSetujuiActivity.this, AdminKelolaLSOSKBPKDiSetujuiDetailActivity.class);
                intent.putExtra("surat", surat);
                intent.putExtra("pUDesa",pUDesa);
                intent.putExtra("pUKecamatan", pUKecamatan);
                intent.putExtra("pUKabKota",pUKabKota);
                intent.putExtra("pLogo", pLogo);
                startActivity(intent);
            }
        });
    }

    private void getData() {
        // Non-cancelable progress dialog; both the success and error listeners dismiss it before
        // doing anything else.
        loading = ProgressDialog.show(this, "Mohon tunggu", "...", false, false);

        // Looks up the user's KTP record by nik to find the village id (id_kel) that the letter
        // list is filtered by.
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
                        // On a network error only a toast is shown; showJSON is not called, so no
                        // list is requested and the list stays empty.
                        Toast.makeText(AdminKelolaLSOSKBPKDiSetujuiActivity.this, "Masalah Koneksi Internet", Toast.LENGTH_LONG).show();
                    }
                });

        // The request goes on the app-wide queue held by AppSingleton, created from the
        // application context.
        AppSingleton.getInstance(getApplicationContext()).addToRequestQueue(stringRequest);
    }

    private void showJSON(String response) {
        // These are reset to "" so a malformed response yields empty values rather than stale
        // ones. The list request below is then not sent.
        ktp_IdKel = "";
        text_kab = "";
        text_kec = "";
        text_desa = "";
        logo_surat2 = "";

        try {
            // Expected shape is an object with a result array whose first element has id_kel,
            // text_kabkota, text_kec, text_desa and logo_surat2; any missing key throws
            // JSONException just as an empty array does.
            JSONObject jsonObject = new JSONObject(response);
            JSONArray result = jsonObject.getJSONArray("result");
            // Only the first record counts. An empty array throws and is caught below.
            JSONObject ktp = result.getJSONObject(0);
            ktp_IdKel = ktp.getString("id_kel");
            text_kab = ktp.getString("text_kabkota");
            text_kec = ktp.getString("text_kec");
            text_desa = ktp.getString("text_desa");
            logo_surat2 = ktp.getString("logo_surat2");

        } catch (JSONException e) {
            e.printStackTrace();
            Toast.makeText(AdminKelolaLSOSKBPKDiSetujuiActivity.this, "Data wilayah tidak ditemukan", Toast.LENGTH_LONG).show();
            return;
        }

        // These are copied only once parsing succeeded.
        pUDesa=text_desa;
        pUKecamatan=text_kec;
        pUKabKota=text_kab;
        pLogo=logo_surat2;

        // Second request: the approved-letter list for this village id, with this activity passed
        // as the receiver of the result.
        PostResponseAsyncTask task = new PostResponseAsyncTask(AdminKelolaLSOSKBPKDiSetujuiActivity.this, this);
        task.execute("https://desa-service.example/ic/smartvillage-android/smartdesa/admin_list_surat_keterangan_belum_pernah_kawin_disetujui.php?id_kel=" + ktp_IdKel);
    }


}
