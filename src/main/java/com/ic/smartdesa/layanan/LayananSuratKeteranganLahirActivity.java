/*
 * Lists the birth letters requested under the session email and opens a detail screen for the
 * tapped entry. onCreate reads the session, wires the request button and starts a
 * PostResponseAsyncTask for the list URL, whose response body arrives in processFinish.
 * processFinish converts the JSON into suratArrayList and binds four row fields through a
 * FunDapter. Its click listener looks up the tapped item in that same list and passes it on as the
 * "surat" extra.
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

public class LayananSuratKeteranganLahirActivity extends AppCompatActivity implements AsyncResponse {


    /**
     * Backs both the adapter and the click lookup, so row position i maps to
     * suratArrayList.get(i). It is replaced on every processFinish.
     */
    private ArrayList<Surat> suratArrayList;
    private FunDapter<Surat> adapter;
    final String LOG = LayananSuratKeteranganLahirActivity.class.getSimpleName();
    private ListView lvSurat;
    SharedPreferences pref;
    String email, nik;
    Button btnAjuanSurat;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_layanan_surat_keterangan_lahir);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // Koneksi internet
        if (!ConnectivityHelper.isConnectedToNetwork(this)) {
            // The dialog does not block, so onCreate still goes on to start the list request. The
            // retry button finishes and relaunches this screen with its own intent.
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            //set title
            builder.setTitle("Informasi");
            //set pesan
            builder.setMessage("Cek koneksi internet Anda dan Silahkan Coba Kembali !");
            builder.setPositiveButton("Coba Kembali", new DialogInterface.OnClickListener()
            {
                @Override
                public void onClick(DialogInterface dialog, int which)
                {
                    finish();
                    startActivity(getIntent());
                }
            });

            builder.setCancelable(false);
            builder.show();
        }

        // Ambil data sesi
        pref = getSharedPreferences(getString(R.string.session), Context.MODE_PRIVATE);
        Log.d(LOG, pref.getString("email", ""));
        Log.d(LOG, pref.getString("nik", ""));
        // email defaults to "" when the session has none; it is encoded into the list URL below.
        email = pref.getString("email", "");
        nik = pref.getString("nik", "");

        btnAjuanSurat = (Button) findViewById(R.id.btnAjuanSurat);
        btnAjuanSurat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(LayananSuratKeteranganLahirActivity.this, AjukanSuratKeteranganLahirActivity.class);
                startActivity(intent);
            }
        });

        lvSurat = findViewById(R.id.listView);

        // The activity is passed as both arguments. processFinish below receives the response body
        // as its output parameter.
        new PostResponseAsyncTask(this, this).execute("https://server-desa.example/ic/smartvillage-android/smartdesa/list_surat_keterangan_lahir.php?email=" + Uri.encode(email));
    }

    @Override
    public void processFinish(String output) {

        // Each call builds a new list and a new adapter, so a repeated request replaces the
        // earlier rows instead of appending to them.
        suratArrayList = new JsonConverter<Surat>().toArrayList(output, Surat.class);

        BindDictionary<Surat> dictionary = new BindDictionary<Surat>();
        // Row bindings: tvNik shows the nama field, tvKeterangan the birth date after "Tanggal
        // Lahir : ", tvWaktuPublish the creation date, and tvStatus the status after "STATUS : ".
        dictionary.addStringField(R.id.tvNik, new StringExtractor<Surat>() {
            @Override
            public String getStringValue(Surat surat, int position) {
                return surat.nama;
            }
        });
        dictionary.addStringField(R.id.tvKeterangan, new StringExtractor<Surat>() {
            @Override
            public String getStringValue(Surat surat, int position) {
                return "Tanggal Lahir : " + surat.tanggal_lahir;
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

        adapter = new FunDapter<Surat>(this, suratArrayList, R.layout.layout_list_surat, dictionary);

        lvSurat.setAdapter(adapter);

        lvSurat.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // The adapter was built from this same list, so position indexes it directly.
                Surat surat = suratArrayList.get(position);

                Intent moveIntent = new Intent(LayananSuratKeteranganLahirActivity.this, LayananSuratKeteranganLahirDetailActivity.class);
                // The record is sent as a serializable extra under the key "surat", and the
                // receiving screen must read it with that exact key.
                moveIntent.putExtra("surat",surat);
                startActivity(moveIntent);

            }
        });


    }
}
