/*
 * Lists Surat records for the admin in two network steps. onCreate reads the logged-in nik from
 * the session preferences, and getData fetches that user's record with Volley. showJSON takes
 * id_kel from the reply and starts a PostResponseAsyncTask for the letter list. processFinish
 * receives that task's output, binds it to the ListView, and opens
 * AdminKelolaLSOSKLProsesDetailActivity with the tapped Surat.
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

public class AdminKelolaLSOSKLProsesActivity extends AppCompatActivity implements AsyncResponse{

    final String LOG = AdminKelolaLSOSKLProsesActivity.class.getSimpleName();
    /**
     * Session store named by R.string.session; missing keys read back as "".
     */
    SharedPreferences pref;
    private ListView lvSurat;
    private FunDapter<Surat> adapter;
    /**
     * Rebuilt on every processFinish; the click handler indexes this same list, so list positions
     * match adapter rows.
     */
    private ArrayList<Surat> suratArrayList;
    private ProgressDialog loading;
    /**
     * Filled in onCreate and showJSON; ktp_IdKel holds the id_kel of the first record returned for
     * nik.
     */
    String email, nik, ktp_IdKel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_admin_kelola_lsosklproses);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // The dialog does not block, so getData still runs while it is shown, and its error path
        // shows its own toast.
        if (!ConnectivityHelper.isConnectedToNetwork(this)) {
            AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
            alertDialog.setTitle("Informasi");
            alertDialog.setMessage("Cek koneksi internet Anda dan Silahkan Coba Kembali !");
            alertDialog.setPositiveButton("Coba Kembali", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    finish();
                    //refresh
                    startActivity(getIntent());
                }
            });
            alertDialog.setCancelable(false);
            alertDialog.show();
        }

        // Both values come from this private preference file; a user with no saved session gets
        // empty strings.
        pref = getSharedPreferences(getString(R.string.session), Context.MODE_PRIVATE);
        Log.d(LOG, pref.getString("email", ""));
        Log.d(LOG, pref.getString("nik", ""));
        email = pref.getString("email", "");
        nik = pref.getString("nik", "");

        // getData only queues the request, and processFinish, which uses lvSurat, runs after both
        // network steps finish, so lvSurat is assigned by then.
        getData();

        lvSurat = (ListView) findViewById(R.id.listView);
    }

    /**
     * Called with the raw output of the task started in showJSON, because this activity was passed
     * as its AsyncResponse.
     */
    @Override
    public void processFinish(String output){
        // Parses the output into Surat objects; the adapter and the click handler share this list.
        suratArrayList = new JsonConverter<Surat>().toArrayList(output, Surat.class);

        BindDictionary<Surat> dict = new BindDictionary<>();

        // The tvNik view shows the record's nama field.
        dict.addStringField(R.id.tvNik, new StringExtractor<Surat>() {
            @Override
            public String getStringValue(Surat item, int position) {
                return item.nama;
            }
        });
        dict.addStringField(R.id.tvKeterangan, new StringExtractor<Surat>() {
            @Override
            public String getStringValue(Surat item, int position) {
                // For example, a tanggal_lahir of "2001-01-01" shows as "Tanggal Lahir :
                // 2001-01-01".
                return "Tanggal Lahir : " + item.tanggal_lahir;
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

        // Each row uses layout_list_surat_admin, with the four fields bound above.
        adapter = new FunDapter<Surat>(this, suratArrayList,
                R.layout.layout_list_surat_admin, dict);
        lvSurat.setAdapter(adapter);

        lvSurat.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Position i comes straight from the list, which was built from suratArrayList, so
                // the tapped row's Surat is passed on.
                Surat surat = suratArrayList.get(i);
                Intent intent = new Intent(AdminKelolaLSOSKLProsesActivity.this, AdminKelolaLSOSKLProsesDetailActivity.class);
                // Surat is sent as a Serializable extra under "surat", the key the detail screen
                // reads.
                intent.putExtra("surat", surat);
                startActivity(intent);

            }
        });
    }

    private void getData() {
        // The progress dialog cannot be cancelled by the user; both callbacks below dismiss it.
        loading = ProgressDialog.show(this, "Mohon tunggu", "...", false, false);
        // nik is appended as-is as the ktp query value; an empty session nik sends an empty value.
        String url = "https://smartdesa.example/ic/smartvillage-android/smartdesa/dataktp.php?ktp="+nik;
        StringRequest stringRequest = new StringRequest(url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                loading.dismiss();
                // Parsing, and the second request, start only after a successful reply.
                showJSON(response);
            }
        },new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                loading.dismiss();
                // On a network error the chain stops here and the list stays empty.
                Toast.makeText(AdminKelolaLSOSKLProsesActivity.this, "Masalah Koneksi Internet", Toast.LENGTH_LONG).show();
            }
        });

        // Requests go through the shared application-wide queue, keyed on the application context
        // so the activity is not held.
        AppSingleton.getInstance(getApplicationContext()).addToRequestQueue(stringRequest);
    }

    private void showJSON(String response){
        // Cleared first so a failed parse never keeps an id from an earlier call.
        ktp_IdKel= "";
        try {
            JSONObject jsonObject = new JSONObject(response);
            JSONArray result = jsonObject.getJSONArray("result");
            // Only the first record of "result" is used. An empty array or a missing key throws
            // JSONException, which is caught below. The letter request is then not sent.
            JSONObject dataKtp = result.getJSONObject(0);
            ktp_IdKel = dataKtp.getString("id_kel");

        } catch (JSONException e) {
            e.printStackTrace();
            Toast.makeText(AdminKelolaLSOSKLProsesActivity.this, "Data tidak ditemukan", Toast.LENGTH_LONG).show();
            return;
        }

        // This activity is both the context and the AsyncResponse receiver, so processFinish gets
        // the list output.
        PostResponseAsyncTask taskListSurat = new PostResponseAsyncTask(AdminKelolaLSOSKLProsesActivity.this, this);
        taskListSurat.execute("https://smartdesa.example/ic/smartvillage-android/smartdesa/admin_list_surat_keterangan_lahir_proses.php?id_kel=" + ktp_IdKel);
    }
}
