/*
 * Lists letter records for the village of the logged-in user, each row showing a fixed "NIKAH"
 * label, the male and female names, the creation date and the status, and opens a detail screen
 * when a row is tapped. onCreate reads email and nik from the session preferences and calls
 * getData, which fetches the KTP record for that nik through Volley. showJSON takes the first
 * result's village id, names and logo, copies them into the p-fields, then starts a
 * PostResponseAsyncTask for the letter list by id_kel. processFinish parses that reply into Surat
 * objects, binds them through FunDapter and wires row clicks to pass the chosen Surat plus the
 * copied values on as extras. The fields carry state across these asynchronous steps, so the list
 * is requested only after a KTP reply that parses.
 */
package com.ic.smartdesa;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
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

public class AdminKelolaLSOSKKDisetujuiActivity extends AppCompatActivity implements AsyncResponse {

    final String LOG = AdminKelolaLSOSKKDisetujuiActivity.class.getSimpleName();
    private FunDapter<Surat> adapter;
    private ArrayList<Surat> suratArrayList;
    SharedPreferences pref;
    /**
     * Holds the session values (email, nik), the village values parsed by showJSON, and their
     * copies pUDesa, pUKecamatan, pUKabKota and pLogo that are handed to the detail screen as
     * extras.
     */
    String email,nik,ktp_IdKel,text_kab,text_kec,text_desa,logo_surat2,pUDesa,pUKecamatan,pUKabKota,pLogo;
    private ListView lvSurat;
    private ProgressDialog loading;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_admin_kelola_lsoskkdisetujui);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // The dialog does not stop onCreate: the session is still read and getData still runs
        // behind it. Its only button finishes this activity and starts it again with the same
        // intent, so the connectivity check repeats.
        if(!ConnectivityHelper.isConnectedToNetwork(this)){
            AlertDialog.Builder alertDialog = new AlertDialog.Builder(AdminKelolaLSOSKKDisetujuiActivity.this);
            alertDialog.setTitle("Informasi");
            alertDialog.setMessage("Cek koneksi internet Anda dan Silahkan Coba Kembali !");
            alertDialog.setPositiveButton("Coba Kembali", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    finish();
                    startActivity(getIntent());
                }
            });
            alertDialog.setCancelable(false);
            alertDialog.show();
        }
        // Missing keys fall back to "", so nik may be empty when it reaches the KTP lookup URL.
        pref = getSharedPreferences(getString(R.string.session), MODE_PRIVATE);
        Log.d(LOG, pref.getString("email", ""));
        Log.d(LOG, pref.getString("nik", ""));

        email = pref.getString("email", "");
        nik = pref.getString("nik", "");
        getData();
        // lvSurat is assigned only after getData() starts the request; processFinish, reached
        // later through the request callbacks, needs it to be set.
        lvSurat = findViewById(R.id.listView);
    }

    /**
     * Called back by the PostResponseAsyncTask started in showJSON, so the p-fields that showJSON
     * copies are already set by the time rows can be tapped.
     */
    @Override
    public void processFinish(String output) {
        JsonConverter<Surat> converter = new JsonConverter<>();
        // The list is kept in a field because the click listener indexes it by position; FunDapter
        // renders this same list, so a tapped row's position is its index here.
        suratArrayList = converter.toArrayList(output, Surat.class);

        BindDictionary<Surat> bindDictionary = new BindDictionary<>();

        bindDictionary.addStringField(R.id.tvNik, new StringExtractor<Surat>() {
            @Override
            public String getStringValue(Surat surat, int position) {
                // Every row shows this fixed label; no value from the record is used.
                return "NIKAH";
            }
        });
        bindDictionary.addStringField(R.id.tvKeterangan, new StringExtractor<Surat>() {
            @Override
            public String getStringValue(Surat surat, int position) {
                // Puts two lines in one TextView: the male name, then the female name.
                return "Nama (Laki-Laki) : "+surat.nama_lakilaki+ "\n" +"Nama (Perempuan) : "+surat.nama_perempuan;
            }
        });

        bindDictionary.addStringField(R.id.tvWaktuPublish, new StringExtractor<Surat>() {
            @Override
            public String getStringValue(Surat surat, int position) {
                return surat.tanggal_buat;
            }
        });

        bindDictionary.addStringField(R.id.tvStatus, new StringExtractor<Surat>() {
            @Override
            public String getStringValue(Surat surat, int position) {
                return "STATUS : "+surat.status_surat;
            }
        });


        adapter = new FunDapter<>(AdminKelolaLSOSKKDisetujuiActivity.this, suratArrayList, R.layout.layout_list_surat_admin, bindDictionary);

        lvSurat.setAdapter(adapter);

        // Each tap sends the whole Surat under "surat", which the detail screen reads with
        // getSerializableExtra, plus the four village values under the keys it expects.
        lvSurat.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Surat sp = suratArrayList.get(position);

                Intent intent = new Intent(AdminKelolaLSOSKKDisetujuiActivity.this, AdminKelolaLSOSKKDisetujuiDetailActivity.class);
                intent.putExtra("surat",sp);
                intent.putExtra("pUDesa",pUDesa);
                intent.putExtra("pUKecamatan",pUKecamatan);
                intent.putExtra("pUKabKota",pUKabKota);
                intent.putExtra("pLogo",pLogo);
                startActivity(intent);

            }
        });
    }
    private void getData() {
        // The last two arguments make the dialog non-cancelable; both Volley listeners dismiss it,
        // so it closes on success and on error alike.
        loading = ProgressDialog.show(this,"Mohon tunggu","...",false,false);
        // Uri.encode keeps characters such as spaces or & in nik from breaking the query string.
        String url = "https://smartvillage-host.example/ic/smartvillage-android/smartdesa/dataktp.php?ktp="+Uri.encode(nik);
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
                Toast.makeText(AdminKelolaLSOSKKDisetujuiActivity.this,"Masalah Koneksi Internet",Toast.LENGTH_LONG).show();
            }
        });
        // The request runs on the shared queue from AppSingleton; its listeners call back into
        // this activity.
        AppSingleton.getInstance(getApplicationContext()).addToRequestQueue(stringRequest);
    }
    /**
     * If parsing fails or "result" is empty (getJSONObject(0) throws JSONException), a message is
     * shown and the letter list is not requested.
     */
    private void showJSON(String response){
        // Resetting to "" first means a failed parse leaves empty strings, not null or stale
        // values.
        ktp_IdKel = "";
        text_kab ="";
        text_kec ="";
        text_desa ="";
        logo_surat2 = "";
        try {
            JSONObject jsonObject = new JSONObject(response);
            // Only the first element of "result" is read; any further records are ignored.
            JSONArray result = jsonObject.getJSONArray("result");
            JSONObject dataKtp = result.getJSONObject(0);
            ktp_IdKel = dataKtp.getString("id_kel");
            text_kab = dataKtp.getString("text_kabkota");
            text_kec = dataKtp.getString("text_kec");
            text_desa = dataKtp.getString("text_desa");
            logo_surat2 = dataKtp.getString("logo_surat2");
        } catch (JSONException e) {
            e.printStackTrace();
            Toast.makeText(AdminKelolaLSOSKKDisetujuiActivity.this, "Data KTP tidak ditemukan", Toast.LENGTH_LONG).show();
            return;
        }
        // Copied only after a successful parse, for the detail screen's extras.
        pUDesa = text_desa;
        pUKecamatan = text_kec;
        pUKabKota = text_kab;
        pLogo = logo_surat2;
        // id_kel is encoded the same way as nik before it goes into the query string.
        String url = "https://smartvillage-host.example/ic/smartvillage-android/smartdesa/admin_list_surat_keterangan_kawin_disetujui.php?id_kel="+Uri.encode(ktp_IdKel) ;
        // This activity is passed as the AsyncResponse, so the reply arrives in processFinish.
        new PostResponseAsyncTask(AdminKelolaLSOSKKDisetujuiActivity.this, this).execute(url);
    }
}
