/*
 * Lists the signed-in user's lost-item certificate requests and opens one in detail when tapped.
 * onCreate reads the session email, wires the button that opens the new request form, and starts a
 * PostResponseAsyncTask with the list URL. Because the activity is passed as the AsyncResponse,
 * the task hands the server reply to processFinish, which turns the JSON into Surat objects and
 * binds them to list rows. Item taps send the chosen Surat to the detail screen.
 */
package com.ic.smartdesa.layanan;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.weldato.fundapter.BindDictionary;
import com.weldato.fundapter.FunDapter;
import com.weldato.fundapter.extractors.StringExtractor;
import com.ic.genasync12.AsyncResponse;
import com.ic.genasync12.PostResponseAsyncTask;
import com.ic.json.JsonConverter;
import com.ic.smartdesa.ConnectivityHelper;
import com.ic.smartdesa.R;
import com.ic.smartdesa.Surat;

import java.util.ArrayList;

/**
 * Implements AsyncResponse so processFinish can receive the list reply.
 */
public class LayananSuratKeteranganHilangActivity extends AppCompatActivity implements AsyncResponse {

    final String LOG = LayananSuratKeteranganHilangActivity.class.getSimpleName();


    //SHARED PREFERENCES
    SharedPreferences pref;
    /**
     * email filters the list on the server; nik is only logged in the code here.
     */
    String email,nik;

    //LIST SURAT
    private FunDapter<Surat> adapter;
    private ListView lvSurat;
    /**
     * Holds the same list given to the adapter, so a row position indexes straight into it.
     */
    private ArrayList<Surat> suratArrayList;
    Button btnAjuanSurat;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_layanan_surat_keterangan_hilang);

        //ACTION BAR
        final Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        //ADD BACK ARROW TO ACTION BAR
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        //CEK KONEKSI
        if (!ConnectivityHelper.isConnectedToNetwork(this)) {
            // The dialog does not stop onCreate, so the list request below is still sent offline;
            // the retry button restarts this screen with the same intent.
            AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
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

        //SHARED PREFERENCES
        pref = getSharedPreferences(getString(R.string.session), Context.MODE_PRIVATE);

        //DEBUG

        Log.d(LOG, pref.getString("email", ""));
        Log.d(LOG, pref.getString("nik", ""));
        email = pref.getString("email","");
        // Empty strings are the defaults when no one is signed in, giving an empty email
        // parameter.
        nik = pref.getString("nik","");

        //FIND BY ID
        btnAjuanSurat = (Button)findViewById(R.id.btnAjuanSurat);

        //onCLICK ACTION
        btnAjuanSurat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the form for a new request without passing any data.
                Intent intent = new Intent(LayananSuratKeteranganHilangActivity.this, AjukanSuratKeteranganHilangActivity.class);
                startActivity(intent);
            }
        });

        ///// LIST SURAT
        lvSurat = (ListView)findViewById(R.id.listView);

        //SELECT DI DATABASE
        String url = "https://desa-server.example/ic/smartvillage-android/smartdesa/list_surat_keterangan_hilang.php?" + "email="+Uri.encode(email);

        // The activity is both the context and the receiver, so the reply comes back through
        // processFinish.
        PostResponseAsyncTask task = new PostResponseAsyncTask(this, this);
        task.execute(url);

    }

    /**
     * Runs with the raw server reply; the JSON must be an array of objects whose keys match
     * Surat's fields.
     */
    @Override
    public void processFinish(String result) {
        //LIST SURAT
        suratArrayList = (new JsonConverter<Surat>()).toArrayList(result, Surat.class);

        //FUNDAPTER ADAPTER
        BindDictionary<Surat> dictionary = new BindDictionary<Surat>();
        // Each entry maps a view id in layout_list_surat to the text taken from the Surat at that
        // row.
        dictionary.addStringField(R.id.tvNik, new StringExtractor<Surat>() {

            @Override
            public String getStringValue(Surat surat, int position) {
                return surat.nik;
            }
        });

        dictionary.addStringField(R.id.tvKeterangan, new StringExtractor<Surat>() {
            @Override
            public String getStringValue(Surat surat, int position) {
                // Prefixes the name with a label, e.g. a nama of "Budi" shows "Nama : Budi".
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
                return "STATUS : "+ surat.status_surat;
            }
        });

        // The adapter and click listener are replaced on each reply.
        adapter = new FunDapter<Surat>(this, suratArrayList, R.layout.layout_list_surat, dictionary);
        lvSurat.setAdapter(adapter);

        //ITEM CLICK
        lvSurat.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The tapped position i is used directly because the adapter shows suratArrayList
                // in the same order.
                Surat surat = suratArrayList.get(i);
                Intent intent = new Intent(LayananSuratKeteranganHilangActivity.this, LayananSuratKeteranganHilangDetailActivity.class);
                // The object is passed under the key "surat", which the detail screen must read
                // with the same key.
                intent.putExtra("surat", surat);
                startActivity(intent);
            }
        });
    }
}
