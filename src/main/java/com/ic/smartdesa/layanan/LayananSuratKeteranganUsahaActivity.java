/*
 * Lists the session user's business certificate letters and opens a detail screen for a tapped
 * one. onCreate reads nik from the session preferences, wires the button that opens the request
 * form and starts a PostResponseAsyncTask for the list URL with this activity as its
 * AsyncResponse. processFinish receives the response text, converts it into suratArrayList and
 * binds four fields of each Surat to the row layout through FunDapter. A row tap looks the letter
 * up in that same list by position and passes it as the surat extra.
 */
package com.ic.smartdesa.layanan;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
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

public class LayananSuratKeteranganUsahaActivity extends AppCompatActivity implements AsyncResponse {
    final String LOG = LayananSuratKeteranganUsahaActivity.class.getSimpleName();
    SharedPreferences pref;
    /**
     * Both read from the session preferences, with an empty string when missing; nik selects whose
     * letters are listed.
     */
    String nik, email;
    Button btnAjuanSurat;
    private ListView lvSurat;
    /**
     * Replaced on each processFinish; the item click listener reads it by position, so it must be
     * the list the adapter shows.
     */
    private ArrayList<Surat> suratArrayList;
    private FunDapter<Surat> adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_layanan_surat_keterangan_usaha);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        boolean connectedToNetwork = ConnectivityHelper.isConnectedToNetwork(this);
        // The dialog does not stop onCreate: the button, the list view and the request below are
        // still set up beneath it.
        if (connectedToNetwork == false) {
            AlertDialog.Builder alertBox = new AlertDialog.Builder(this);
            alertBox.setTitle("Informasi");
            alertBox.setMessage("Cek koneksi internet Anda dan Silahkan Coba Kembali !");
            alertBox.setPositiveButton("Coba Kembali", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Finishing and then starting the same intent rebuilds the screen, so the
                    // connection check and the list request run again.
                    finish();
                    startActivity(getIntent());
                }
            });
            alertBox.setCancelable(false);
            alertBox.show();
        }

        pref = getSharedPreferences(getString(R.string.session), MODE_PRIVATE);
        Log.d(LOG, pref.getString("email", ""));
        Log.d(LOG, pref.getString("nik", ""));
        email = pref.getString("email", "");
        nik = pref.getString("nik", "");

        btnAjuanSurat = (Button) findViewById(R.id.btnAjuanSurat);
        btnAjuanSurat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(LayananSuratKeteranganUsahaActivity.this, AjukanSuratKeteranganUsahaActivity.class);
                startActivity(i);
            }
        });
        lvSurat = (ListView) findViewById(R.id.listView);

        // nik is appended without encoding; an empty nik still sends the request.
        String urlgetSurat = "https://desa-api.example/ic/smartvillage-android/smartdesa/list_surat_keterangan_usaha.php?nik=" + nik;
        // Started last so that lvSurat is already bound when processFinish sets its adapter.
        new PostResponseAsyncTask(LayananSuratKeteranganUsahaActivity.this, this).execute(urlgetSurat);
    }

    @Override
    public void processFinish(String result) {
        JsonConverter<Surat> konverter = new JsonConverter<Surat>();
        // toArrayList maps the raw response text to one Surat per element.
        suratArrayList = konverter.toArrayList(result, Surat.class);

        // id dictionary untuk connect ke data surat
        BindDictionary<Surat> bindDictionary = new BindDictionary<Surat>();
        // Each addStringField maps a view id in layout_list_surat to a text taken from that row's
        // Surat.
        bindDictionary.addStringField(R.id.tvNik, new StringExtractor<Surat>() {
            @Override
            public String getStringValue(Surat surat, int position) {
                return surat.nik;
            }
        });
        bindDictionary.addStringField(R.id.tvKeterangan, new StringExtractor<Surat>() {
            @Override
            public String getStringValue(Surat surat, int position) {
                // String concatenation shows a null usaha as "null" after the label.
                return "Keterangan Usaha : " + surat.usaha;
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
                return "STATUS : " + surat.status_surat;
            }
        });
        // The adapter wraps the same list instance the click listener reads, so positions in the
        // view line up with indexes in suratArrayList.
        adapter = new FunDapter<Surat>(this, suratArrayList, R.layout.layout_list_surat, bindDictionary);
        lvSurat.setAdapter(adapter);
        lvSurat.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Surat surat = suratArrayList.get(position);
                Intent i = new Intent(LayananSuratKeteranganUsahaActivity.this, LayananSuratKeteranganUsahaDetailActivity.class);
                // Stored under the key surat, the same key the general detail screen reads with
                // getSerializableExtra.
                i.putExtra("surat", surat);
                startActivity(i);
            }
        });
    }
}
