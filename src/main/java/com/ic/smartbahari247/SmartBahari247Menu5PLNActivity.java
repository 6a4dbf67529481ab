/*
 * Shows a list of Surat records fetched from the server for the nik stored in the session
 * preferences, with a button to apply for a new letter and a tap on any row to open its detail.
 * onCreate reads the session and starts a PostResponseAsyncTask, passing this activity as the
 * AsyncResponse. When the task returns, processFinish parses the JSON into suratArrayList and
 * binds it to lvSurat through a FunDapter. The adapter and the click listener share that one list,
 * so a tapped position maps straight to the Surat handed to SmartBahari247Menu5PLNDetailActivity.
 */
package com.ic.smartbahari247;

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
import com.ic.smartdesa.layanan.AjukanSuratKeteranganUsahaActivity;

import java.util.ArrayList;

public class SmartBahari247Menu5PLNActivity extends AppCompatActivity implements AsyncResponse {

    final String LOG = AjukanSuratKeteranganUsahaActivity.class.getSimpleName();

    //    declare
    Button btnAjuanSurat;

    //    SharedPreference
    SharedPreferences pref;
    /**
     * Session values copied in onCreate; of these, only nik is sent with the list request.
     */
    String email;
    String nik;
    String nama;

    /**
     * Filled in processFinish and null until the request returns; the row click listener that
     * reads it is only attached after it has been set.
     */
    private ArrayList<Surat> suratArrayList;
    private FunDapter<Surat> adapter;
    private ListView lvSurat;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_smart_bahari247_menu5_pln);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);


        //        cek koneksi
        if (ConnectivityHelper.isConnectedToNetwork(this) == false) {
            // When offline, a dialog that cannot be cancelled is shown, but the rest of onCreate
            // still runs underneath it, including the list request.
            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
            alertDialogBuilder.setTitle("Informasi");
            alertDialogBuilder.setMessage("Cek koneksi internet Anda dan Silahkan Coba Kembali !");
            alertDialogBuilder.setPositiveButton("Coba Kembali", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {

                    // Retry finishes this instance and relaunches it with the same intent, so
                    // onCreate runs the connectivity check again from the start.
                    finish();
                    Intent intent = getIntent();
                    startActivity(intent);
                }
            });
            alertDialogBuilder.setCancelable(false);
            alertDialogBuilder.show();
        }

        // SharedPreference instance
        pref = getSharedPreferences(getString(R.string.session), MODE_PRIVATE);
        // Keys missing from the session read as empty strings rather than null, both here and in
        // the fields below.
        Log.d(LOG, pref.getString("email", ""));
        Log.d(LOG, pref.getString("nik", ""));
        Log.d(LOG, pref.getString("nama", ""));

        email = pref.getString("email", "");
        nik = pref.getString("nik", "");
        nama = pref.getString("nama", "");
        btnAjuanSurat = findViewById(R.id.btnAjuanSurat);
        btnAjuanSurat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(SmartBahari247Menu5PLNActivity.this, AjukanSuratKeteranganPlnActivity.class);
                startActivity(intent);
            }
        });


        lvSurat = (ListView) findViewById(R.id.listView);

        // Passing this activity as the AsyncResponse is what routes the server reply into
        // processFinish.
        PostResponseAsyncTask suratTask = new PostResponseAsyncTask(SmartBahari247Menu5PLNActivity.this, this);
        // Uri.encode escapes the nik so spaces or an ampersand cannot break the query; an empty
        // nik still sends the parameter, as "nik=" with no value.
        suratTask.execute("https://village-server.example/ic/smartvillage-android/smartdesa/list_surat_keterangan_pln.php?nik=" + Uri.encode(nik));

    }

    /**
     * Builds the list from the server reply. Each JSON element becomes a Surat, and the
     * BindDictionary tells FunDapter which text goes into which view of layout_list_surat for
     * every row.
     */
    @Override
    public void processFinish(String output) {

        suratArrayList = new JsonConverter<Surat>().toArrayList(output, Surat.class);


        BindDictionary<Surat> dict = new BindDictionary<Surat>();

        dict.addStringField(R.id.tvNik, new StringExtractor<Surat>() {
            @Override
            public String getStringValue(Surat item, int position) {
                return item.nik;
            }
        });

        dict.addStringField(R.id.tvKeterangan, new StringExtractor<Surat>() {
            @Override
            public String getStringValue(Surat item, int position) {
                // With dari_gol_daya "A" and ke_gol_daya "B", the row shows three lines:
                // "Keterangan : ", "Dari Gol.Daya : A" and "Ke Gol.Daya : B".
                return "Keterangan : " + "\n"
                        + "Dari Gol.Daya : " + item.dari_gol_daya + "\n"
                        + "Ke Gol.Daya : " + item.ke_gol_daya;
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
                // The status is shown with a fixed prefix; the detail screen shows the bare value
                // instead.
                return "STATUS : " + item.status_surat;
            }
        });

        // The adapter holds the same list object that the click listener reads, so adapter
        // positions and list indexes match.
        adapter = new FunDapter<Surat>(SmartBahari247Menu5PLNActivity.this, suratArrayList, R.layout.layout_list_surat, dict);
        lvSurat.setAdapter(adapter);

        lvSurat.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The Surat is passed to the detail screen as an intent extra under "surat", the
                // same key that screen reads back.
                Surat surat = suratArrayList.get(position);
                Intent intent = new Intent(SmartBahari247Menu5PLNActivity.this, SmartBahari247Menu5PLNDetailActivity.class);
                intent.putExtra("surat", surat);
                startActivity(intent);
            }
        });

    }
}
