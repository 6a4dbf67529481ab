/*
 * Lists Surat records for the signed-in user's area and opens a detail screen for the one that is
 * tapped. The flow is a chain of two requests. getData sends the stored nik to a lookup endpoint
 * through the shared Volley queue, and showJSON pulls id_kel out of the reply. A
 * PostResponseAsyncTask then fetches the list for that id, and its body arrives in processFinish.
 * processFinish converts the JSON into suratArrayList, binds four text fields per row through a
 * FunDapter and passes the tapped record on as the "surat" extra.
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

public class AdminKelolaLSOSKBNDitolakActivity extends AppCompatActivity implements AsyncResponse {

    final String LOG = AdminKelolaLSOSKBNDitolakActivity.class.getSimpleName();

    private ListView lvSurat;
    private FunDapter<Surat> adapter;
    /**
     * Replaced on each processFinish call. The click listener indexes it by position, which
     * matches the rows because the adapter was built from the same list.
     */
    private ArrayList<Surat> suratArrayList;

    private ProgressDialog loading;
    SharedPreferences pref;
    String email, nik, ktp_IdKel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_admin_kelola_lsoskbnditolak);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // CHECK CONNECTION
        boolean isConnected = ConnectivityHelper.isConnectedToNetwork(this);
        // The dialog does not halt onCreate, so the lookup request below is still sent. Retry
        // restarts the activity with its original intent.
        if (!isConnected) {
            final AlertDialog.Builder builder = new AlertDialog.Builder(this);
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
        // getString returns the "" default when a key is absent, so nik can be empty, and the
        // lookup URL then ends with "ktp=".
        pref = getSharedPreferences(getString(R.string.session), MODE_PRIVATE);
        Log.d(LOG, pref.getString("email", ""));
        Log.d(LOG, pref.getString("nik", ""));
        email = pref.getString("email", "");
        // getData only queues the request. Volley delivers the reply on the main thread after
        // onCreate has returned, so lvSurat is assigned below before processFinish can use it.
        nik = pref.getString("nik", "");

        // Tampilkan Data Dari Variable
        getData();
        // Init ListView
        lvSurat = (ListView) findViewById(R.id.listView);
    }

    // Showing data in listview
    @Override
    public void processFinish(String output) {
        // Called with the body returned for the list request. JsonConverter turns that body into
        // the list of Surat shown by the adapter.
        JsonConverter<Surat> converter = new JsonConverter<>();

        suratArrayList = converter.toArrayList(output,Surat.class);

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
                // For nama_kk "X", tercantum "Y" and nama "Z", the row reads "Nama Tercantum di KK
                // : X" and then, on a new line, "Nama Tercantum di Y : Z".
                return "Nama Tercantum di KK : " + surat.nama_kk + "\n" + "Nama Tercantum di " + surat.tercantum + " : " + surat.nama;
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

        // Each row inflates layout_list_surat_admin and fills the four view ids registered in
        // dictionary.
        adapter = new FunDapter<>(this, suratArrayList, R.layout.layout_list_surat_admin, dictionary);

        // Binding
        lvSurat.setAdapter(adapter);
        lvSurat.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Surat selectedSurat = suratArrayList.get(position);
                Intent i = new Intent(AdminKelolaLSOSKBNDitolakActivity.this, AdminKelolaLSOSKBNDitolakDetailActivity.class);
                // The detail screen reads this back with getSerializableExtra under the same
                // "surat" key.
                i.putExtra("surat", selectedSurat);
                startActivity(i);
            }
        });
    }

    private void getData() {
        // The user cannot cancel this dialog. Both the success and error listeners dismiss it, so
        // it closes whichever way the request ends.
        loading = ProgressDialog.show(this,"Mohon tunggu","...",false,false);

        String urlCEK = "https://api.smartdesa.example/ic/smartvillage-android/smartdesa/dataktp.php?ktp=" +nik;
        StringRequest stringRequest = new StringRequest(urlCEK, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                loading.dismiss();
                showJSON(response);
            }
        },new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On a network or HTTP error the list request is never sent, so no rows are bound.
                loading.dismiss();
                Toast.makeText(AdminKelolaLSOSKBNDitolakActivity.this,"Masalah Koneksi Internet",Toast.LENGTH_LONG).show();
            }
        });

        // Queued on the queue returned by AppSingleton for the application context. The listeners
        // above run when the request completes.
        AppSingleton.getInstance(getApplicationContext()).addToRequestQueue(stringRequest);
    }

    /**
     * Only the first element of "result" is used. A parse error, a missing key or an empty array
     * throws JSONException. In that case a message is shown and the list request below is not
     * sent.
     */
    private void showJSON(String response){
        // Reset first so that a failed parse leaves no value from an earlier call.
        ktp_IdKel = "";
        try {
            JSONObject jsonObject = new JSONObject(response);
            JSONArray result = jsonObject.getJSONArray("result");
            JSONObject dataKtp = result.getJSONObject(0);

            ktp_IdKel = dataKtp.getString("id_kel");

        } catch (JSONException e) {
            e.printStackTrace();
            Toast.makeText(AdminKelolaLSOSKBNDitolakActivity.this,"Data admin tidak ditemukan",Toast.LENGTH_LONG).show();
            return;
        }

        // id_kel is appended without encoding. An empty string from the reply gives a URL ending
        // in "id_kel=".
        String postURLKel = "https://api.smartdesa.example/ic/smartvillage-android/smartdesa/admin_list_surat_keterangan_beda_nama_ditolak.php?" +
                "id_kel=" + ktp_IdKel;

        // The second argument is this activity as AsyncResponse, so the task reports its result
        // back through processFinish.
        PostResponseAsyncTask task = new PostResponseAsyncTask(AdminKelolaLSOSKBNDitolakActivity.this, this);
        task.execute(postURLKel);
    }
}
