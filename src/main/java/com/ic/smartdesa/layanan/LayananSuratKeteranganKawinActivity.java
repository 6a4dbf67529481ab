/*
 * Lists the session user's letters of this kind and opens one in detail on tap. onCreate reads the
 * session email, wires the request button to AjukanSuratKeteranganKawinActivity and starts a
 * PostResponseAsyncTask for the list URL. The task passes the response body to processFinish,
 * which converts it to Surat objects, binds them to the ListView through a FunDapter and installs
 * the click handler. suratArrayList backs both the adapter and the click handler, so a tapped
 * position maps straight to its list entry.
 */
package com.ic.smartdesa.layanan;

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
 * Implements AsyncResponse so the PostResponseAsyncTask started in onCreate can deliver its result
 * to processFinish.
 */
public class LayananSuratKeteranganKawinActivity extends AppCompatActivity implements AsyncResponse {

    final String LOG = LayananSuratKeteranganKawinActivity.class.getSimpleName();

    SharedPreferences pref;

    String email,nik;
    private ListView lvSurat;
    private FunDapter<Surat> adapter;
    /**
     * Set in processFinish. The click handler indexes it with the tapped row position, which
     * matches because the same list backs the adapter.
     */
    private ArrayList<Surat> suratArrayList;

    Button btnAjuanSurat;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_layanan_surat_keterangan_kawin);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);


        //CEK INTERNET
        boolean isConnectedToNetwork = ConnectivityHelper.isConnectedToNetwork(LayananSuratKeteranganKawinActivity.this);
        // The alert does not end onCreate, so the list request is still sent while offline.
        if (!isConnectedToNetwork) {
            AlertDialog.Builder builder = new AlertDialog.Builder(LayananSuratKeteranganKawinActivity.this);
            builder.setTitle("Informasi");
            builder.setMessage("Cek koneksi internet Anda dan Silahkan Coba Kembali !");
            // Retry finishes this screen and starts the same Intent again.
            builder.setPositiveButton("Coba Kembali", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {

                    //Finish The Activity
                    finish();
                    //Restart The Activity
                    startActivity(getIntent());
                }
            });

            builder.setCancelable(false);
            builder.show();
        }

        pref = getSharedPreferences(getString(R.string.session), MODE_PRIVATE);
        Log.d(LOG, pref.getString("email", ""));
        Log.d(LOG, pref.getString("nik", ""));
        // Missing keys yield empty strings, in which case the list is requested with an empty
        // email parameter.
        email = pref.getString("email", "");
        nik = pref.getString("nik", "");

        btnAjuanSurat = (Button) findViewById(R.id.btnAjuanSurat);
        btnAjuanSurat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(LayananSuratKeteranganKawinActivity.this,AjukanSuratKeteranganKawinActivity.class);
                startActivity(intent);
            }
        });

        lvSurat = (ListView) findViewById(R.id.listView);

        // The email is URL-encoded, so a value such as name+tag is sent as name%2Btag.
        new PostResponseAsyncTask(LayananSuratKeteranganKawinActivity.this, this).execute("https://smartdesa.example/ic/smartvillage-android/smartdesa/list_surat_keterangan_kawin.php?email="+Uri.encode(email));

    }

    @Override
    public void processFinish(String output) {
        // JsonConverter maps the response body to a list of Surat objects.
        JsonConverter<Surat> converter = new JsonConverter<Surat>();
        suratArrayList = converter.toArrayList(output, Surat.class);

        // Bind data to the adapter
        BindDictionary<Surat> dictionary = new BindDictionary<Surat>();

        // This field shows the fixed text NIKAH on every row, whatever the item holds.
        dictionary.addStringField(R.id.tvNik, new StringExtractor<Surat>() {
            @Override
            public String getStringValue(Surat surat, int position) {
                return "NIKAH";
            }
        });

        dictionary.addStringField(R.id.tvKeterangan, new StringExtractor<Surat>() {
            @Override
            public String getStringValue(Surat surat, int position) {
                // Two lines, one per name. A null name shows as the text "null" through string
                // concatenation.
                return "Nama (Laki-Laki) : "+surat.nama_lakilaki +"\n" +
                        "Nama (Perempuan) : "+surat.nama_perempuan;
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
            public String getStringValue(Surat suratItem, int position) {
                return "STATUS : "+suratItem.status_surat;
            }
        });

        // Each row inflates layout_list_surat and fills the four view ids bound above.
        adapter = new FunDapter<Surat>(this, suratArrayList, R.layout.layout_list_surat, dictionary);
        lvSurat.setAdapter(adapter);

        // Set the onClick for the ListView
        lvSurat.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> a, View v, int position, long id) {
                // The Surat goes into the Intent as a serializable extra under the key "surat".
                Surat surat = suratArrayList.get(position);

                Intent intent = new Intent(LayananSuratKeteranganKawinActivity.this, LayananSuratKeteranganKawinDetailActivity.class);
                intent.putExtra("surat", surat);

                startActivity(intent);
            }
        });
    }
}
