/*
 * Loads and lists the Surat records for the id_kel held in the signed-in user's KTP data, and
 * opens the tapped one in AdminKelolaLSOSKAWDiprosesDetailActivity. Loading is two requests in a
 * row. getData asks the KTP endpoint through Volley using the session nik. showJSON reads id_kel
 * from that reply and starts a PostResponseAsyncTask against the list endpoint. processFinish
 * turns the list reply into suratArrayList and binds it. A failed KTP request or lookup shows a
 * toast, and the list request is then never sent.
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

public class AdminKelolaLSOSKAWDiprosesActivity extends AppCompatActivity implements AsyncResponse {
    final String LOG = AdminKelolaLSOSKAWDiprosesActivity.class.getSimpleName();

    private ListView lvSurat;
    private FunDapter<Surat> adapter;
    /**
     * Set by processFinish and read by the click listener; until the list reply arrives there is
     * no adapter, so no row can be tapped.
     */
    private ArrayList<Surat> suratArrayList;
    /**
     * Created in getData; each Volley callback dismisses it before doing anything else.
     */
    private ProgressDialog loading;

    SharedPreferences pref;
    /**
     * ktp_IdKel links the two requests: showJSON sets it from the KTP reply, then uses it in the
     * list URL.
     */
    String nik, email, ktp_IdKel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_admin_kelola_lsoskawdiproses);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // The check does not stop onCreate, so the session read and getData below still run while
        // the dialog is showing.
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

        // Session values are read from the preferences file named by the session string resource;
        // absent keys give an empty string.
        pref = getSharedPreferences(getString(R.string.session), Context.MODE_PRIVATE);

        //cek session
        Log.d(LOG, pref.getString("email", ""));
        Log.d(LOG, pref.getString("nik", ""));

        // ambel data ktp
        email = pref.getString("email", "");
        nik = pref.getString("nik", "");

        // Called before lvSurat is assigned. This works because the reply is delivered
        // asynchronously on the main thread, only after onCreate has finished.
        getData();

        lvSurat = (ListView) findViewById(R.id.listView);
    }

    @Override
    public void processFinish(String result) {
        // Each call builds a fresh list from the reply of the list endpoint.
        suratArrayList = new JsonConverter<Surat>().toArrayList(result,Surat.class);
        BindDictionary<Surat> dict = new BindDictionary<>();

        dict.addStringField(R.id.tvNik, new StringExtractor<Surat>() {
            @Override
            public String getStringValue(Surat surat, int position) {
                return surat.nik;
            }
        });
        // Shows both names in one view; for example, nama "A" and nama_pewaris "B" read "Nama Ahli
        // Waris : A" on one line and "Nama Pewaris : B" on the next.
        dict.addStringField(R.id.tvKeterangan, new StringExtractor<Surat>() {
            @Override
            public String getStringValue(Surat surat, int position) {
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
        // The adapter wraps the same suratArrayList that the click listener reads, which keeps row
        // positions and list indexes in step.
        adapter = new FunDapter<>(this,suratArrayList,R.layout.layout_list_surat_admin,dict);

        lvSurat.setAdapter(adapter);

        // The row position picks the Surat directly. The Surat is passed under the key "surat",
        // which the detail screen must read with the same key.
        lvSurat.setOnItemClickListener(new android.widget.AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(android.widget.AdapterView<?> adapterView, View view, int i, long l) {
                Surat surat = suratArrayList.get(i);
                Intent intent = new Intent(AdminKelolaLSOSKAWDiprosesActivity.this, AdminKelolaLSOSKAWDiprosesDetailActivity.class);
                intent.putExtra("surat",surat);
                startActivity(intent);
            }
        });
    }

    private void getData(){
        // Not cancelable, so the wait ends only when Volley calls one of the two listeners.
        loading = ProgressDialog.show(this, "Mohon tunggu", "...", false, false);

        // The session nik goes into the query string unencoded.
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
                // An error stops the chain: id_kel is never read, and the list stays unset.
                loading.dismiss();
                Toast.makeText(AdminKelolaLSOSKAWDiprosesActivity.this,"Masalah Koneksi Internet",Toast.LENGTH_LONG).show();
            }
        });

        AppSingleton.getInstance(getApplicationContext()).addToRequestQueue(stringRequest);
    }

    private void showJSON(String response){
        // Starts empty, so any JSONException leaves "" in place: no "result", an empty array or no
        // "id_kel". The list request is not sent in that case.
        ktp_IdKel = "";
        try {
            JSONObject jsonObject = new JSONObject(response);
            // Takes id_kel from the first object in the "result" array and ignores the rest.
            ktp_IdKel = jsonObject.getJSONArray("result").getJSONObject(0).getString("id_kel");
        } catch (JSONException e) {
            e.printStackTrace();
            Toast.makeText(AdminKelolaLSOSKAWDiprosesActivity.this,"Data KTP tidak ditemukan",Toast.LENGTH_LONG).show();
            return;
        }

        // Passing this activity as the AsyncResponse routes the list reply to processFinish.
        PostResponseAsyncTask task = new PostResponseAsyncTask(this, this);
        task.execute("https://desa-api.example/ic/smartvillage-android/smartdesa/admin_list_surat_keterangan_ahli_waris_proses.php?id_kel="+ktp_IdKel);
    }
}
