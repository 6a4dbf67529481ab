/*
 * Lists the logged-in user's general-certificate requests and lets the user open one or start a
 * new one. onCreate reads the session NIK, wires the request button, and starts a
 * PostResponseAsyncTask with this activity as both its context and its callback. processFinish
 * receives the response text, converts it into Surat objects and binds them to the ListView. Item
 * clicks pass the chosen Surat to the detail screen as the extra "surat".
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

/**
 * Implements AsyncResponse so the task started in onCreate can hand back its result through
 * processFinish.
 */
public class LayananSuratKeteranganUmumActivity extends AppCompatActivity implements AsyncResponse {

    // variable global
    final String LOG = LayananSuratKeteranganUmumActivity.class.getSimpleName();

    // variable
    SharedPreferences pref;
    String nik, email;

    Button btnAjuanSurat;

    // listview
    private ListView lvSurat;
    private ArrayList<Surat> suratArrayList;
    private FunDapter<Surat> adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_layanan_surat_keterangan_umum);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        this.getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // The dialog does not stop onCreate, so the list request below still starts while offline.
        // Its button finishes this activity and restarts it with its own Intent.
        if (!ConnectivityHelper.isConnectedToNetwork(this)) {
            AlertDialog.Builder adb = new AlertDialog.Builder(this);
            adb.setTitle("Informasi");
            adb.setMessage("Cek koneksi internet Anda dan Silahkan Coba Kembali !");
            adb.setPositiveButton("Coba Kembali", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    finish();
                    startActivity(getIntent());
                }
            });
            adb.setCancelable(false);
            adb.show();
        }

        // session
        pref = getSharedPreferences(getString(R.string.session), MODE_PRIVATE);
        Log.d(LOG, pref.getString("email", ""));
        Log.d(LOG, pref.getString("nik", ""));

        email = pref.getString("email", "");
        // Empty when no session exists, and it is then sent as an empty nik parameter.
        nik = pref.getString("nik", "");

        // button
        btnAjuanSurat = (Button) findViewById(R.id.btnAjuanSurat);
        btnAjuanSurat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(LayananSuratKeteranganUmumActivity.this, AjukanSuratKeteranganUmumActivity.class);
                startActivity(intent);
            }
        });

        // listview
        lvSurat = (ListView) findViewById(R.id.listView);

        // Passing this twice gives the task its context and its AsyncResponse receiver;
        // processFinish is the only place the list gets filled.
        PostResponseAsyncTask task = new PostResponseAsyncTask(this, this);
        task.execute( "https://server.example/ic/smartvillage-android/smartdesa/list_surat_keterangan_umum.php?nik=" + nik);
    }

    @Override
    public void processFinish(String s) {
        // The same list backs both the adapter and the click handler, so position i in a click
        // maps to the row shown at that position.
        suratArrayList = new JsonConverter<Surat>().toArrayList(s, Surat.class);

        BindDictionary<Surat> suratDict = new BindDictionary<Surat>();
        // Each entry pairs a TextView id in layout_list_surat with text taken from a Surat.
        // Keperluan and status get fixed prefixes; for example, status DITOLAK shows as "STATUS :
        // DITOLAK".
        suratDict.addStringField(R.id.tvNik, new StringExtractor<Surat>() {
            @Override
            public String getStringValue(Surat surat, int position) {
                return surat.nik;
            }
        });
        suratDict.addStringField(R.id.tvKeterangan, new StringExtractor<Surat>() {
            @Override
            public String getStringValue(Surat surat, int position) {
                return "Keterangan Keperluan : " + surat.keperluan;
            }
        });
        suratDict.addStringField(R.id.tvWaktuPublish, new StringExtractor<Surat>() {
            @Override
            public String getStringValue(Surat surat, int position) {
                return surat.tanggal_buat;
            }
        });
        suratDict.addStringField(R.id.tvStatus, new StringExtractor<Surat>() {
            @Override
            public String getStringValue(Surat surat, int position) {
                return "STATUS : " + surat.status_surat;
            }
        });

        adapter = new FunDapter<>(this,
                suratArrayList,
                R.layout.layout_list_surat,
                suratDict);
        lvSurat.setAdapter(adapter);
        // Set here rather than in onCreate because suratArrayList is null until this callback has
        // run.
        lvSurat.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                Surat suratItem = suratArrayList.get(i);

                Intent intent = new Intent(LayananSuratKeteranganUmumActivity.this, LayananSuratKeteranganUmumDetailActivity.class);
                // Sent as a Serializable extra under the key "surat", so the receiving screen has
                // to read that same key.
                intent.putExtra("surat", suratItem);
                startActivity(intent);
            }
        });
    }
}
