/*
 * Lists the Surat records for the id_kel found in the signed-in user's KTP data, and opens one in
 * the detail screen when tapped. The work is a chain of two network calls. onCreate reads nik from
 * the session preferences and calls getData, whose Volley response goes to showJSON. showJSON
 * pulls id_kel out of the KTP reply and starts a PostResponseAsyncTask for the list. processFinish
 * receives that list as JSON, converts it to suratArrayList and binds it to the ListView. The same
 * list backs both the adapter and the click handler, so a row position indexes straight into it.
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

import org.json.JSONException;
import org.json.JSONObject;

public class AdminKelolaLSOSKAWADitolakctivity extends AppCompatActivity implements AsyncResponse {

    final String LOG = AdminKelolaLSOSKAWADitolakctivity.class.getSimpleName();

    private ListView lvSurat;
    private FunDapter<Surat> adapter;
    /**
     * Replaced on each processFinish; the click listener reads from it by row position.
     */
    private ArrayList<Surat> suratArrayList;
    /**
     * Shown in getData and dismissed in both Volley callbacks, success and error.
     */
    private ProgressDialog loading;

    SharedPreferences pref;
    /**
     * nik comes from the session and keys the KTP lookup; ktp_IdKel is filled by showJSON and keys
     * the list request.
     */
    String nik, email, ktp_IdKel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_admin_kelola_lsoskawdisetujui);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        if (!ConnectivityHelper.isConnectedToNetwork(this)) {
            AlertDialog.Builder dialog = new AlertDialog.Builder(this);
            dialog.setTitle("Informasi");
            dialog.setMessage("Cek koneksi internet Anda dan Silahkan Coba Kembali !");
            dialog.setPositiveButton("Coba Kembali", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface arg0, int arg1) {
                    finish();
                    startActivity(getIntent());
                }
            });
            dialog.setCancelable(false);
            dialog.show();
        }

        pref = getSharedPreferences(getString(R.string.session), Context.MODE_PRIVATE);

        //cek session
        Log.d(LOG, pref.getString("email", ""));
        Log.d(LOG, pref.getString("nik", ""));

        // ambel data ktp
        email = pref.getString("email", "");
        // Both keys fall back to an empty string when the session holds no value.
        nik = pref.getString("nik", "");

        // getData only queues the request. Volley delivers the response later on the main thread,
        // after onCreate has returned, so lvSurat is already assigned by the time processFinish
        // uses it.
        getData();

        lvSurat = (ListView) findViewById(R.id.listView);
    }

    @Override
    public void processFinish(String result) {
        // Rebuilds the list from the list endpoint's reply, one Surat per row.
        suratArrayList = new JsonConverter<Surat>().toArrayList(result,Surat.class);
        BindDictionary<Surat> dict = new BindDictionary<>();

        // Each extractor maps one view id in layout_list_surat_admin to text built from that row's
        // Surat.
        dict.addStringField(R.id.tvNik, new StringExtractor<Surat>() {
            @Override
            public String getStringValue(Surat surat, int position) {
                return surat.nik;
            }
        });
        dict.addStringField(R.id.tvKeterangan, new StringExtractor<Surat>() {
            @Override
            public String getStringValue(Surat surat, int position) {
                // Puts two lines in one view; for example, nama "A" and nama_pewaris "B" give
                // "Nama Ahli Waris : A", a line break, then "Nama Pewaris : B".
                return "Nama Ahli Waris : "+surat.nama +"\nNama Pewaris : "+surat.nama_pewaris;
            }
        });
        dict.addStringField(R.id.tvWaktuPublish, new StringExtractor<Surat>() {
            @Override
            public String getStringValue(Surat surat, int position) {
                return surat.tanggal_buat ;
            }
        });
        dict.addStringField(R.id.tvStatus, new StringExtractor<Surat>() {
            @Override
            public String getStringValue(Surat surat, int position) {
                return "STATUS : "+surat.status_surat;
            }
        });
        // A new adapter is made on each call, over the freshly converted list.
        adapter = new FunDapter<>(this,suratArrayList,R.layout.layout_list_surat_admin,dict);

        lvSurat.setAdapter(adapter);

        // Position i indexes suratArrayList because the adapter was built from that same list. The
        // tapped Surat is sent to the detail screen as a Serializable extra under "surat".
        lvSurat.setOnItemClickListener(new android.widget.AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(android.widget.AdapterView<?> adapterView, View view, int i, long l) {
                Surat surat = suratArrayList.get(i);
                Intent intent = new Intent(AdminKelolaLSOSKAWADitolakctivity.this, AdminKelolaLSOSKAWADitolakDetailctivity.class);
                intent.putExtra("surat",surat);
                startActivity(intent);
            }
        });
    }

    private void getData(){
        // The last argument is false, so the dialog cannot be cancelled and stays up until one of
        // the two callbacks below dismisses it.
        loading = ProgressDialog.show(this, "Mohon tunggu", "...", false, false);

        // nik is appended to the query string as it is, without URL encoding.
        String URL = "https://desa-api.example/ic/smartvillage-android/smartdesa/dataktp.php?ktp="+nik;
        StringRequest stringRequest = new StringRequest(URL, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // Hapus loading
                loading.dismiss();

                // Simpan Data JSON ke method
                showJSON(response);
            }
        },new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On a failed request the chain stops here, so neither showJSON nor the list
                // request runs.
                loading.dismiss();
                Toast.makeText(AdminKelolaLSOSKAWADitolakctivity.this,"Masalah Koneksi Internet",Toast.LENGTH_LONG).show();
            }
        });

        AppSingleton.getInstance(getApplicationContext()).addToRequestQueue(stringRequest);
    }

    private void showJSON(String response){
        // Reset first. A failed parse (a missing "result", an empty array or no "id_kel") shows a
        // message and the list request below is not sent.
        ktp_IdKel = "";
        try {
            JSONObject jsonObject = new JSONObject(response);
            // Only the first element of "result" is read; any further elements are ignored.
            ktp_IdKel = jsonObject.getJSONArray("result").getJSONObject(0).getString("id_kel");
        } catch (JSONException e) {
            e.printStackTrace();
            Toast.makeText(AdminKelolaLSOSKAWADitolakctivity.this,"Data KTP tidak ditemukan",Toast.LENGTH_LONG).show();
            return;
        }

        // This activity is passed in as the AsyncResponse, and processFinish is the callback that
        // receives the list reply.
        PostResponseAsyncTask task = new PostResponseAsyncTask(this, this);
        task.execute("https://desa-api.example/ic/smartvillage-android/smartdesa/admin_list_surat_keterangan_ahli_waris_ditolak.php?id_kel="+ktp_IdKel);
    }
}
