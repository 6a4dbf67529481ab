/*
 * Lists Surat records fetched by area id and opens a detail screen for the one tapped. onCreate
 * reads nik from the session preferences and calls getData, which fetches that resident's record
 * with Volley. showJSON takes the area id and region names from the first result, then starts a
 * second request whose body arrives in processFinish. processFinish turns that body into
 * suratArrayList and binds it to lvSurat. On a tap it forwards the chosen Surat together with the
 * region names stored by showJSON.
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
import android.widget.Button;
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

public class AdminKelolaLSOSKTMDisetujuiActivity extends AppCompatActivity implements AsyncResponse {
    final String LOG = AdminKelolaLSOSKTMDisetujuiActivity.class.getSimpleName();

    private ListView lvSurat;
    private FunDapter<Surat> adapter;
    String email;
    String nik;
    SharedPreferences pref;
    /**
     * Holds the rows given to adapter; the click handler indexes it by list position, so it must
     * be the same list the adapter shows.
     */
    private ArrayList<Surat> suratArrayList;
    /**
     * Shown by getData and dismissed in both Volley callbacks; it is not cancelable, so the screen
     * waits for one of them.
     */
    private ProgressDialog loading;

    /**
     * ktp_IdKel and the text_* fields are filled by showJSON; pUDesa, pUKecamatan, pUKabKota and
     * pLogo copy them only after a successful parse and go to the detail screen as extras.
     */
    String ktp_IdKel, text_kab, text_kec, text_desa, logo_surat2, pUDesa, pUKecamatan, pUKabKota, pLogo;

    Button btnAjuanSurat;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_admin_kelola_lsosktmdisetujui);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // The dialog does not stop onCreate: the session is still read and getData still runs.
        // Coba Kembali finishes this screen and relaunches it with the same intent.
        if (!ConnectivityHelper.isConnectedToNetwork(this)) {
            AlertDialog.Builder builderInner = new AlertDialog.Builder(this);
            builderInner.setTitle("Informasi");
            builderInner.setMessage("Cek koneksi internet Anda dan Silahkan Coba Kembali !");
            builderInner.setPositiveButton("Coba Kembali", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    finish();
                    startActivity(getIntent());
                }
            });
            builderInner.setCancelable(false);
            builderInner.show();
        }

        // Missing keys give empty strings, so nik may be "" in the query built by getData.
        pref = getSharedPreferences(getString(R.string.session), MODE_PRIVATE); // 0 - for private mode
        Log.d(LOG, pref.getString("email", ""));
        Log.d(LOG, pref.getString("nik", ""));

        email = pref.getString("email", "");
        nik = pref.getString("nik", "");

        // getData only queues the request; Volley delivers its callbacks later on the main thread,
        // after lvSurat below has been assigned, so showJSON and processFinish can use it.
        getData();

        lvSurat = (ListView)findViewById(R.id.listView);

    }

    /**
     * Called with the body of the list request started in showJSON; each call builds a new adapter
     * that replaces the previous one.
     */
    @Override
    public void processFinish(String output) {

        JsonConverter<Surat> jsonConverter = new JsonConverter<Surat>();
        suratArrayList = jsonConverter.toArrayList(output, Surat.class);

        BindDictionary<Surat> dict = new BindDictionary<Surat>();

        // Each field maps a view id in layout_list_surat_detail_admin to a Surat value; two rows
        // get a fixed label prefix, e.g. kategori X shows as "Keperluan : X".
        dict.addStringField(R.id.tvNik, new StringExtractor<Surat>() {
            @Override
            public String getStringValue(Surat item, int position) {
                return item.nik;
            }
        });

        dict.addStringField(R.id.tvKeterangan, new StringExtractor<Surat>() {
            @Override
            public String getStringValue(Surat item, int position) {
                return "Keperluan : " + item.kategori;
            }
        });

        dict.addStringField(R.id.tvWaktuPublish, new StringExtractor<Surat>() {
            @Override
            public String getStringValue(Surat item, int position) {
                return item.tanggal_buat;
            }
        });

        dict.addStringField(R.id.tvStatus, new StringExtractor<Surat>() {
            @Override
            public String getStringValue(Surat item, int position) {
                return "STATUS : " + item.status_surat;
            }
        });

        adapter = new FunDapter<Surat>(this, suratArrayList, R.layout.layout_list_surat_detail_admin, dict);
        lvSurat.setAdapter(adapter);

        // position is the adapter row, which equals the index in suratArrayList because the
        // adapter was built from that list.
        lvSurat.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Surat surat = suratArrayList.get(position);

                Intent intent = new Intent(AdminKelolaLSOSKTMDisetujuiActivity.this, AdminKelolaLSOSKTMDisetujuiDetailActivity.class);
                // The region strings are the ones showJSON stored before starting this list
                // request, so they belong to the same area as the list.
                intent.putExtra("surat", surat);
                intent.putExtra("pUDesa",pUDesa);
                intent.putExtra("pUKecamatan",pUKecamatan);
                intent.putExtra("pUKabKota",pUKabKota);
                intent.putExtra("pLogo",pLogo);
                startActivity(intent);
            }
        });
    }
    /**
     * Fetches the resident record for nik; on success the dialog closes and showJSON parses the
     * body, on failure only a toast is shown and no list request follows.
     */
    private void getData() {
        loading = ProgressDialog.show(this, "Mohon tunggu", "...", false, false);
        String url = "https://smartvillage-server.example/ic/smartvillage-android/smartdesa/dataktp.php?ktp="+nik;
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
                        Toast.makeText(AdminKelolaLSOSKTMDisetujuiActivity.this, "Masalah Koneksi Internet", Toast.LENGTH_LONG).show();
                    }
                });

        // Queued on the shared request queue from AppSingleton, which is given the application
        // context rather than this activity.
        AppSingleton.getInstance(getApplicationContext()).addToRequestQueue(stringRequest);
    }

    private void showJSON(String response) {
        // Reset to "" first; on a parse failure a message is shown and the list is not requested.
        // Fields are read in order, so if "text_kec" is missing, id_kel and text_kabkota keep
        // their values and the rest stay "".
        ktp_IdKel = "";
        text_kab = "";
        text_kec = "";
        text_desa = "";
        logo_surat2 = "";

        try {
            // Parse JSON
            JSONObject jsonResponse = new JSONObject(response);
            // Only the first object of "result" is read; a missing key or an empty array throws
            // JSONException and ends in the catch.
            JSONArray jsonArray = jsonResponse.getJSONArray("result");

            JSONObject jo = jsonArray.getJSONObject(0);
            ktp_IdKel = jo.getString("id_kel");
            text_kab = jo.getString("text_kabkota");
            text_kec = jo.getString("text_kec");
            text_desa = jo.getString("text_desa");
            logo_surat2 = jo.getString("logo_surat2");
        } catch (JSONException e) {
            e.printStackTrace();
            Toast.makeText(AdminKelolaLSOSKTMDisetujuiActivity.this, "Data tidak ditemukan", Toast.LENGTH_LONG).show();
            return;
        }

        // Reached only after all five keys parsed, so the four forwarded values all come from the
        // same record.
        pUDesa = text_desa;
        pUKecamatan = text_kec;
        pUKabKota = text_kab;
        pLogo = logo_surat2;

        // This activity is passed both as the context and as the AsyncResponse handler, so the
        // list body comes back through processFinish.
        PostResponseAsyncTask taskRead = new PostResponseAsyncTask(AdminKelolaLSOSKTMDisetujuiActivity.this, AdminKelolaLSOSKTMDisetujuiActivity.this);
        // The id_kel value from the resident record selects which list is loaded.
        taskRead.execute("https://smartvillage-server.example/ic/smartvillage-android/smartdesa/admin_list_surat_keterangan_tidak_mampu_disetujui.php?id_kel=" + ktp_IdKel);
    }
}
