/*
 * Lists the letters returned by the disetujui list endpoint for the signed-in admin's village,
 * using two chained network requests. onCreate reads the nik stored in the session preferences,
 * and getData sends it to the KTP lookup with Volley. showJSON takes id_kel, the regency, district
 * and village names and the logo from the first result, and keeps the names and logo in the p
 * fields. Only after that parse succeeds does it run the list request through
 * PostResponseAsyncTask. processFinish receives that response and fills the ListView, and a tap
 * opens the detail screen with the chosen Surat plus the four kept values.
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

/**
 * Implements AsyncResponse so the PostResponseAsyncTask started in showJSON hands its response
 * body back to processFinish.
 */
public class AdminKelolaLSOSKHDisetujuiActivity extends AppCompatActivity implements AsyncResponse {

    /**
     * Tag for the Log.d calls below.
     */
    final String LOG = AdminKelolaLSOSKHDisetujuiActivity.class.getSimpleName();

    private ListView lvSurat;
    /**
     * Replaced on every processFinish call; the click listener reads it by position, so it must be
     * the same list the adapter was built over.
     */
    private ArrayList<Surat> suratArrayList;
    private FunDapter<Surat> adapter;
    private ProgressDialog loading;

    SharedPreferences pref;
    String email, nik;
    /**
     * Reset and then filled by showJSON from the first lookup result; ktp_IdKel becomes the id_kel
     * query value of the list request.
     */
    String ktp_IdKel;
    String text_kab, text_kec, text_desa, logo_surat2;
    /**
     * Copies of the village, district, regency names and logo, assigned only after a lookup parses
     * fully, and forwarded as extras to the detail screen.
     */
    String pUDesa, pUKecamatan, pUKabKota, pLogo;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_admin_kelola_lsoskhdisetujui);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // Only warns: onCreate does not return here, so the lookup below is still sent. The dialog
        // cannot be dismissed, and its button finishes this screen and starts it again with the
        // same intent.
        if (!ConnectivityHelper.isConnectedToNetwork(AdminKelolaLSOSKHDisetujuiActivity.this)) {
            AlertDialog.Builder builder = new AlertDialog.Builder(AdminKelolaLSOSKHDisetujuiActivity.this);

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

        // A missing email or nik reads as an empty string, in which case the lookup is sent with
        // an empty ktp value.
        pref = getSharedPreferences(getString(R.string.session), Context.MODE_PRIVATE);

        Log.d(LOG, pref.getString("email", ""));
        Log.d(LOG, pref.getString("nik", ""));

        email = pref.getString("email", "");
        nik = pref.getString("nik", "");

        // The request is started before lvSurat is looked up. Its callbacks run later, after
        // onCreate has finished, so lvSurat is set by the time processFinish uses it.
        getData();

        lvSurat = findViewById(R.id.listView);

    }

    @Override
    public void processFinish(String output) {
        // output is the body returned by the list request that showJSON sends; it is converted
        // into a list of Surat objects.
        JsonConverter<Surat> converter = new JsonConverter<Surat>();
        suratArrayList = converter.toArrayList(output, Surat.class);

        // Bind data
        BindDictionary<Surat> dictionary = new BindDictionary<Surat>();

        //bind dictionary
        dictionary.addStringField(R.id.tvNik, new StringExtractor<Surat>() {
            // Each extractor maps one Surat field to one TextView in layout_list_surat_admin. nik
            // and the date are shown as is, while the name and status get fixed prefixes.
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

        // Fundapter get data
        adapter = new FunDapter<Surat>(this, suratArrayList, R.layout.layout_list_surat_admin, dictionary);

        // A new adapter and a new listener are set on each call, so a later response replaces the
        // rows and the click targets together.
        lvSurat.setAdapter(adapter);
        lvSurat.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes suratArrayList directly because the adapter was built over that
                // same list in the same order.
                Surat surat = suratArrayList.get(position);
                Intent intent = new Intent(AdminKelolaLSOSKHDisetujuiActivity.this, AdminKelolaLSOSKHDisetujuiDetailActivity.class);
                // The detail screen reads this back with getSerializableExtra and reopens this
                // list if it comes back null.
                intent.putExtra("surat", surat);
                // These four values are filled in by showJSON.
                intent.putExtra("pUDesa", pUDesa);
                intent.putExtra("pUKecamatan", pUKecamatan);
                intent.putExtra("pUKabKota", pUKabKota);
                intent.putExtra("pLogo", pLogo);

                startActivity(intent);
            }
        });
    }

    private void getData(){
        // The user cannot cancel this dialog. Both Volley callbacks dismiss it, so it stays up
        // until the lookup answers or fails.
        loading = ProgressDialog.show(this, "Mohon tunggu", "...", false, false);
        // nik is appended to the query without URL encoding.
        String url = "https://smartvillage.example/ic/smartvillage-android/smartdesa/dataktp.php?ktp=" + nik;

        StringRequest stringRequest = new StringRequest(url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                loading.dismiss();
                showJSON(response);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On a network or HTTP error the chain stops here, and no list request is made.
                loading.dismiss();
                Toast.makeText(AdminKelolaLSOSKHDisetujuiActivity.this, "Masalah Koneksi Internet", Toast.LENGTH_LONG).show();
            }
        });

        // The request is queued on the app-wide Volley queue held by AppSingleton.
        AppSingleton.getInstance(getApplicationContext()).addToRequestQueue(stringRequest);
    }

    private void showJSON(String response){
        // Reset first so a failed parse does not leave values from an earlier response.
        ktp_IdKel = "";
        text_kab = "";
        text_kec = "";
        text_desa = "";
        logo_surat2 = "";

        try{
            JSONObject jsonObject = new JSONObject(response);
            JSONArray result = jsonObject.getJSONArray("result");

            // Only the first element is read. An empty array or a missing key throws
            // JSONException, which shows a toast and returns before the list request is sent.
            JSONObject collection = result.getJSONObject(0);
            ktp_IdKel = collection.getString("id_kel");
            text_kab = collection.getString("text_kabkota");
            text_kec = collection.getString("text_kec");
            text_desa = collection.getString("text_desa");
            logo_surat2 = collection.getString("logo_surat2");
        } catch(JSONException e) {
            e.printStackTrace();
            Toast.makeText(AdminKelolaLSOSKHDisetujuiActivity.this, "Data tidak ditemukan", Toast.LENGTH_LONG).show();
            return;
        }

        // Reached only after all five getString calls succeeded, so the extras always come from a
        // single lookup.
        pUDesa = text_desa;
        pUKecamatan = text_kec;
        pUKabKota = text_kab;
        pLogo = logo_surat2;

        //Execute List Surat After all data to get URL successfully
        PostResponseAsyncTask listSurat = new PostResponseAsyncTask(AdminKelolaLSOSKHDisetujuiActivity.this, AdminKelolaLSOSKHDisetujuiActivity.this);
        // Sent only after the lookup succeeded.
        listSurat.execute("https://smartvillage.example/ic/smartvillage-android/smartdesa/admin_list_surat_keterangan_hilang_disetujui.php?id_kel=" + ktp_IdKel);
    }

}
