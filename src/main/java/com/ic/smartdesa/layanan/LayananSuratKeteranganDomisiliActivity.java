/*
 * Lists the domicile certificate letters the signed-in resident has requested, and lets them start
 * a new request or open an existing one. onCreate reads the session nik, wires the request button
 * and starts a PostResponseAsyncTask for the list URL, with this activity as its AsyncResponse.
 * processFinish then converts the returned JSON into Surat objects and binds four fields of each
 * to the row layout. It also registers a click handler that passes the chosen Surat to the detail
 * activity.
 */
package com.ic.smartdesa.layanan;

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
 * Implements AsyncResponse so the list download can hand its response text back through
 * processFinish.
 */
public class LayananSuratKeteranganDomisiliActivity extends AppCompatActivity implements AsyncResponse {
    final String LOG = LayananSuratKeteranganDomisiliActivity.class.getSimpleName();
    String email, nik;
    SharedPreferences pref;
    Button btnAjuanSurat;
    private ListView lvSurat;
    /**
     * Filled only in processFinish; row clicks index into it by position, which lines up with the
     * rows because the adapter wraps this same list.
     */
    private ArrayList<Surat> suratArrayList;
    private FunDapter<Surat> adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_layanan_surat_keterangan_domisili);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // The dialog does not stop onCreate, so the list request is still started; retrying
        // finishes and relaunches this activity with the same intent.
        if (!ConnectivityHelper.isConnectedToNetwork(LayananSuratKeteranganDomisiliActivity.this))
        {
            AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
            dialogBuilder.setTitle("Informasi");
            dialogBuilder.setMessage("Cek koneksi internet Anda dan Silahkan Coba Kembali !");
            dialogBuilder.setPositiveButton("Coba Kembali", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    finish();
                    startActivity(getIntent());
                }
            });
            dialogBuilder.setCancelable(false);
            dialogBuilder.show();
        }

        // A missing session yields an empty nik, so the list URL ends with an empty nik parameter.
        pref = getSharedPreferences(getString(R.string.session), Context.MODE_PRIVATE);
        Log.d(LOG, pref.getString("email", ""));
        Log.d(LOG, pref.getString("nik", ""));
        email = pref.getString("email", "");
        nik = pref.getString("nik", "");

        btnAjuanSurat = (Button) findViewById(R.id.btnAjuanSurat);
        // Opens the request form on top of this list; the list is loaded only from onCreate, so it
        // does not reload when the user comes back to this existing instance.
        btnAjuanSurat.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                Intent intentAjukan = new Intent(LayananSuratKeteranganDomisiliActivity.this, AjukanSuratKeteranganDomisiliActivity.class);
                startActivity(intentAjukan);
            }
        });

        lvSurat = (ListView) findViewById(R.id.listView);

        // nik is appended without encoding and selects which resident's letters are returned.
        String nik_list_surat_keterangan_domisili_get = "https://api.example/ic/smartvillage-android/smartdesa/list_surat_keterangan_domisili.php?nik=" + nik;
        // Receives this activity twice, as the context and as the AsyncResponse whose
        // processFinish gets the downloaded text.
        PostResponseAsyncTask task = new PostResponseAsyncTask(LayananSuratKeteranganDomisiliActivity.this, this);
        task.execute(nik_list_surat_keterangan_domisili_get);
    }

    @Override
    public void processFinish(String output) {
        JsonConverter<Surat> converter = new JsonConverter<Surat>();
        // The whole response becomes one Surat per list row.
        suratArrayList = converter.toArrayList(output, Surat.class);

        // Each entry maps a TextView id in layout_list_surat to an extractor that produces its
        // text for a given Surat; keperluan and status_surat get label prefixes, so a null field
        // shows as the label followed by null.
        BindDictionary<Surat> dictionary = new BindDictionary<Surat>();

        dictionary.addStringField(R.id.tvNik, new StringExtractor<Surat>() {
            @Override
            public String getStringValue(Surat item, int position) {
                return item.nik;
            }
        });

        dictionary.addStringField(R.id.tvKeterangan, new StringExtractor<Surat>() {
            @Override
            public String getStringValue(Surat item, int position) {
                return "Keterangan Keperluan : " + item.keperluan;
            }
        });

        dictionary.addStringField(R.id.tvWaktuPublish, new StringExtractor<Surat>() {
            @Override
            public String getStringValue(Surat item, int position) {
                return item.tanggal_buat;
            }
        });

        dictionary.addStringField(R.id.tvStatus, new StringExtractor<Surat>() {
            @Override
            public String getStringValue(Surat item, int position) {
                return "STATUS : " + item.status_surat;
            }
        });

        // A new adapter is built from the freshly converted list each time a response arrives.
        adapter = new FunDapter<Surat>(LayananSuratKeteranganDomisiliActivity.this, suratArrayList, R.layout.layout_list_surat, dictionary);
        lvSurat.setAdapter(adapter);
        lvSurat.setOnItemClickListener(new AdapterView.OnItemClickListener(){
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The Surat travels as a Serializable extra under the key surat, the same key the
                // never-married detail screen reads back with getSerializableExtra.
                final Surat surat = suratArrayList.get(position);
                    Intent intent = new Intent(LayananSuratKeteranganDomisiliActivity.this, LayananSuratKeteranganDomisiliDetailActivity.class);
                    intent.putExtra("surat", surat);
                    startActivity(intent);
            }
        });
    }
}
