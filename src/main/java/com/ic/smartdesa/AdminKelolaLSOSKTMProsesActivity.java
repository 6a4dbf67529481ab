/*
 * Lists letter records for the signed-in user's area and opens a detail screen for the tapped one.
 * Data moves in two requests: getData fetches the identity record for the session nik with Volley,
 * showJSON takes id_kel from its first entry, and a PostResponseAsyncTask then fetches the letter
 * list that processFinish binds to rows. nik must be read before getData builds its URL, and
 * lvSurat must be set before processFinish runs.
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

public class AdminKelolaLSOSKTMProsesActivity extends AppCompatActivity implements AsyncResponse {
    final String LOG = AdminKelolaLSOSKTMProsesActivity.class.getSimpleName();

    private ProgressDialog loading;
    /**
     * ktp_IdKel comes from the identity reply and feeds the list URL; nik comes from the session
     * and feeds the identity URL.
     */
    String ktp_IdKel,nik;
    private ListView lvSurat;
    Button btnAjuanSurat;
    private FunDapter<Surat> adapter;
    /**
     * Rebuilt on each processFinish; the click handler indexes it by row position, so it must stay
     * the list held by the adapter.
     */
    private ArrayList<Surat> suratArrayList;

    String email;
    SharedPreferences pref;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_admin_kelola_lsosktmproses);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // The dialog does not halt onCreate: the session is still read and getData still runs.
        if (!ConnectivityHelper.isConnectedToNetwork(AdminKelolaLSOSKTMProsesActivity.this)) {
            AlertDialog.Builder alertDialog = new AlertDialog.Builder(
                    AdminKelolaLSOSKTMProsesActivity.this);
            // Setting Dialog Title
            alertDialog.setTitle("Informasi");
            // Setting Dialog Message
            alertDialog
                    .setMessage("Cek koneksi internet Anda dan Silahkan Coba Kembali !");

            alertDialog.setPositiveButton("Coba Kembali",
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            // Finishing and starting the same intent recreates the activity so
                            // every step of onCreate runs again.
                            AdminKelolaLSOSKTMProsesActivity.this.finish();
                            startActivity(getIntent());
                        }
                    });

            // Cancel is turned off so the dialog can only be closed through Retry.
            alertDialog.setCancelable(false);

            alertDialog.show();
        }

        // A missing key yields the empty string default, which then goes into the identity URL as
        // is.
        pref = getSharedPreferences(getString(R.string.session), Context.MODE_PRIVATE);

        Log.d(LOG, pref.getString("email", ""));
        Log.d(LOG, pref.getString("nik", ""));

        email = pref.getString("email", "");
        nik = pref.getString("nik", "");

        // getData only queues a request; with Volley's default main-thread delivery its reply is
        // handled after onCreate returns, so lvSurat below is set in time.
        getData();
        lvSurat = (ListView) findViewById(R.id.listView);
    }

    @Override
    public void processFinish(String result) {

        // The list body becomes a list of Surat; the same list backs the adapter and the click
        // handler.
        suratArrayList = new JsonConverter<Surat>().toArrayList(result, Surat.class);

        // Each binding maps a row view id to text taken from a Surat; e.g. kategori "A" shows as
        // "Keperluan : A".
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
                return "Keperluan : " + surat.kategori;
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


        // Rows use layout_list_surat_admin, which must hold the four view ids bound above.
        adapter = new FunDapter<>(AdminKelolaLSOSKTMProsesActivity.this, suratArrayList, R.layout.layout_list_surat_admin, dictionary);

        lvSurat.setAdapter(adapter);

        //click item to call intent
        lvSurat.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Row position matches the list index because the adapter shows suratArrayList in
                // order.
                Surat item = suratArrayList.get(position);

                Intent appIntent = new Intent(AdminKelolaLSOSKTMProsesActivity.this, AdminKelolaLSOSKTMProsesDetailActivity.class);

                // Read back in the detail screen with getSerializableExtra under the key "surat".
                appIntent.putExtra("surat", item);


                startActivity(appIntent);
            }
        });
    }

    private void getData() {
        // Not cancelable; both the success and the error callback dismiss it.
        loading = ProgressDialog.show(this, "Mohon tunggu","...",false,false);
        // Example: nik 123 gives a URL ending in dataktp.php?ktp=123.
        String url = "https://village-api.example/ic/smartvillage-android/smartdesa/dataktp.php?ktp=" + nik;
        StringRequest stringRequest = new StringRequest(url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                loading.dismiss();
                // Only a reply that arrives moves on to the list request; an error shows a toast
                // and no list is loaded.
                showJSON(response);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                loading.dismiss();
                Toast.makeText(AdminKelolaLSOSKTMProsesActivity.this, "Masalah Koneksi Internet", Toast.LENGTH_LONG).show();
            }
        });

        // Uses the shared queue from AppSingleton, obtained with the application context rather
        // than the activity.
        AppSingleton.getInstance(getApplicationContext()).addToRequestQueue(stringRequest);
    }

    /**
     * Only the first entry of "result" is used. If the body does not parse or lacks that entry,
     * ktp_IdKel stays "". A message is then shown and the list is not requested.
     */
    private void showJSON(String response){
        ktp_IdKel = "";
        try {
            JSONObject jsonObject = new JSONObject(response);
            JSONArray result = jsonObject.getJSONArray("result");
            JSONObject c = result.getJSONObject(0);
            ktp_IdKel = c.getString("id_kel");

        } catch (JSONException e) {
            e.printStackTrace();
            Toast.makeText(AdminKelolaLSOSKTMProsesActivity.this, "Data KTP tidak ditemukan", Toast.LENGTH_LONG).show();
            return;
        }

        // This activity is passed as both the context and the AsyncResponse listener whose
        // processFinish gets the list body.
        PostResponseAsyncTask viewAllSurat = new PostResponseAsyncTask(AdminKelolaLSOSKTMProsesActivity.this, AdminKelolaLSOSKTMProsesActivity.this);
        // Example: id_kel 7 gives a URL ending in ?id_kel=7.
        viewAllSurat.execute("https://village-api.example/ic/smartvillage-android/smartdesa/admin_list_surat_keterangan_tidak_mampu_proses.php?id_kel=" + ktp_IdKel);
    }
}
