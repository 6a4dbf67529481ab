/*
 * Loads a list of letters for the signed-in user's village and lets the admin open any one of
 * them. onCreate reads email and nik from the session preferences and calls getData, which asks
 * the KTP endpoint for that nik. showJSON takes the village id and region names from the first row
 * and, only if parsing succeeds, posts the list request. processFinish receives that list, binds
 * four text fields per row and opens the detail screen on a tap. The region names are shared
 * through the p* fields: showJSON sets them before the list request, and the click listener
 * forwards them as extras.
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

public class AdminKelolaLSOSKPDTKDisetujuiActivity extends AppCompatActivity implements AsyncResponse {

    /**
     * Region names and logo forwarded to the detail screen; showJSON assigns them just before it
     * sends the list request, so by the time processFinish shows rows they hold the values of the
     * first KTP row.
     */
    String pUKabKota, pUDesa, pLogo, pUKecamatan;

    /**
     * Read from the session preferences and empty when absent; nik is appended to the KTP request,
     * while email is only logged.
     */
    String email, nik;
    /**
     * Values of the first KTP row; ktp_IdKel becomes the id_kel parameter of the list request, and
     * the text_* and logo values are copied into the p* fields.
     */
    String ktp_IdKel, text_kab, text_kec, text_desa, logo_surat2;
    SharedPreferences pref;

    private ProgressDialog loading;
    private ListView lvSurat;
    private ArrayList<Surat> suratArrayList;
    private FunDapter<Surat> adapter;

    final String LOG = AdminKelolaLSOSKPDTKDisetujuiActivity.class.getSimpleName();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_admin_kelola_lsoskpdtkdisetujui);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // With no network, a non-cancelable dialog offers only a retry, which finishes this screen
        // and starts it again with the same intent; the rest of onCreate still runs, so the KTP
        // request is queued either way.
        if (!ConnectivityHelper.isConnectedToNetwork(this)) {
            AlertDialog.Builder dialog = new AlertDialog.Builder(AdminKelolaLSOSKPDTKDisetujuiActivity.this);

            dialog.setTitle("Informasi");
            dialog.setMessage("Cek koneksi internet Anda dan Silahkan Coba Kembali !");
            dialog.setPositiveButton("Coba Kembali", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    finish();
                    startActivity(getIntent());
                }
            });
            dialog.setCancelable(false);
            dialog.show();
        }

        // Getting Shared Preferences of User Information
        pref = getSharedPreferences(getString(R.string.session), MODE_PRIVATE);
        Log.d(LOG, pref.getString("email", ""));// Email
        Log.d(LOG, pref.getString("nik", ""));// IDKTP

        email = pref.getString("email", "");
        nik = pref.getString("nik", "");

        // getData only queues the request, and Volley delivers its response on the main thread
        // after onCreate returns, so lvSurat is assigned below before processFinish can use it.
        getData();

        lvSurat = (ListView) findViewById(R.id.listView);
    }

    @Override
    public void processFinish(String output) {
        // Each response replaces suratArrayList, the same list given to the adapter below, so a
        // tap's position indexes the row that was shown.
        suratArrayList = new JsonConverter<Surat>().toArrayList(output, Surat.class);

        BindDictionary<Surat> dictionary = new BindDictionary<>();

        // Each row shows nik, income, creation date and status; for example penghasilan "1500000"
        // renders as "Keterangan Penghasilan : Rp. 1500000 /Bulan", and status_surat is prefixed
        // with "STATUS : ".
        dictionary.addStringField(R.id.tvNik, new StringExtractor<Surat>() {
            @Override
            public String getStringValue(Surat item, int position) {
                return item.nik;
            }
        });
        dictionary.addStringField(R.id.tvKeterangan, new StringExtractor<Surat>() {
            @Override
            public String getStringValue(Surat item, int position) {
                return "Keterangan Penghasilan : " + "Rp. " + item.penghasilan + " /Bulan";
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

        adapter = new FunDapter<Surat>(AdminKelolaLSOSKPDTKDisetujuiActivity.this, suratArrayList, R.layout.layout_list_surat_admin, dictionary);
        lvSurat.setAdapter(adapter);
        lvSurat.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The whole Surat object goes to the detail screen as the "surat" extra, where it
                // is read back with getSerializableExtra.
                Surat surat = suratArrayList.get(position);

                Intent intent = new Intent(AdminKelolaLSOSKPDTKDisetujuiActivity.this, AdminKelolaLSOSKPDTKDisetujuiDetailActivity.class);
                // passing the selected letter and village data
                intent.putExtra("surat", surat);
                intent.putExtra("pUDesa", pUDesa);
                intent.putExtra("pUKecamatan", pUKecamatan);
                intent.putExtra("pUKabKota", pUKabKota);
                intent.putExtra("pLogo", pLogo);
                startActivity(intent);
            }
        });
    }

    /**
     * Shows a non-cancelable progress dialog and queues a GET for the KTP data of nik. Both
     * listeners dismiss the dialog; the success listener passes the body to showJSON, while the
     * error listener only shows a toast, so no list is requested after a network error.
     */
    private void getData() {
        // Showing progress dialog while loading
        loading = ProgressDialog.show(this, "Mohon tunggu", "...", false, false);

        // Data KTP diambil berdasarkan NIK
        String url = "https://smartdesa.example/ic/smartvillage-android/smartdesa/dataktp.php?ktp=" + nik;

        // Making a request to url and getting response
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
                Toast.makeText(AdminKelolaLSOSKPDTKDisetujuiActivity.this, "Masalah Koneksi Internet", Toast.LENGTH_LONG).show();
            }
        });

        // Nothing is sent before this call; the listeners above run later, when the response or
        // error arrives.
        AppSingleton.getInstance(getApplicationContext()).addToRequestQueue(stringRequest);
    }

    /**
     * The region fields are reset to empty strings first. A missing "result" key, or an empty
     * array (getJSONObject(0) throws JSONException), leaves them empty rather than null. Only the
     * first row is read, and a failure partway keeps the fields read before it. On a failure a
     * message is shown and the list request is not sent.
     */
    private void showJSON(String response) {
        ktp_IdKel = "";
        text_kab = "";
        text_kec = "";
        text_desa = "";
        logo_surat2 = "";
        try {
            JSONObject jsonObject = new JSONObject(response);
            JSONArray jsonArray = jsonObject.getJSONArray("result");
            JSONObject dataKtp = jsonArray.getJSONObject(0);
            ktp_IdKel = dataKtp.getString("id_kel");
            text_kab = dataKtp.getString("text_kabkota");
            text_kec = dataKtp.getString("text_kec");
            text_desa = dataKtp.getString("text_desa");
            logo_surat2 = dataKtp.getString("logo_surat2");
        } catch (JSONException e) {
            e.printStackTrace();
            Toast.makeText(AdminKelolaLSOSKPDTKDisetujuiActivity.this, "Data tidak ditemukan", Toast.LENGTH_LONG).show();
            return;
        }

        // Copied only after a successful parse, because the catch above returns; the tap handler
        // in processFinish forwards these four values.
        pUDesa = text_desa;
        pUKecamatan = text_kec;
        pUKabKota = text_kab;
        pLogo = logo_surat2;

        // The activity is passed as both context and callback, so the list body arrives in
        // processFinish; ktp_IdKel is concatenated into the query without encoding.
        PostResponseAsyncTask task = new PostResponseAsyncTask(AdminKelolaLSOSKPDTKDisetujuiActivity.this, AdminKelolaLSOSKPDTKDisetujuiActivity.this);
        task.execute("https://smartdesa.example/ic/smartvillage-android/smartdesa/admin_list_surat_keterangan_penghasilan_disetujui.php?id_kel=" + ktp_IdKel);
    }
}
