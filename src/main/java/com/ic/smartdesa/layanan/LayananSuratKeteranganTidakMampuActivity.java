/*
 * Lists the current user's tidak mampu certificate requests and lets them start a new one.
 * onCreate reads email and nik from the session preferences, wires the request button to
 * AjukanSuratKeteranganTidakMampuActivity and fetches the list with a PostResponseAsyncTask that
 * reports back through this activity's AsyncResponse. processFinish turns the reply into Surat
 * objects, binds four row fields through FunDapter, and opens
 * LayananSuratKeteranganTidakMampuDetailActivity with the tapped Surat as the "surat" extra.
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
import com.ic.smartbali247.layanan.AjukanSuratKeteranganTidakMampuActivity;
import com.ic.smartdesa.Surat;

import java.util.ArrayList;

public class LayananSuratKeteranganTidakMampuActivity extends AppCompatActivity implements AsyncResponse {
    final String LOG = LayananSuratKeteranganTidakMampuActivity.class.getSimpleName();
    SharedPreferences pref;
    Button btnAjuanSurat;
    String email, nik;

    private ListView lvSurat;
    private FunDapter<Surat> adapter;
    private ArrayList<Surat> suratArrayList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_layanan_surat_keterangan_tidak_mampu);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);



        // The offline dialog does not stop onCreate, so the list request below is still sent; its
        // button finishes and relaunches this activity with the same intent.
        if (!ConnectivityHelper.isConnectedToNetwork(this)) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle("Informasi");
            builder.setMessage("Cek koneksi internet Anda dan Silahkan Coba Kembali !");
            builder.setPositiveButton("Coba Kembali", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int arg1) {
                    finish();
                    startActivity(getIntent());
                }
            });
            builder.setCancelable(false);
            builder.show();
        }

        //SHARED PREFERENCE
        pref = getSharedPreferences(getString(R.string.session), Context.MODE_PRIVATE);
        Log.d(LOG, pref.getString("email", ""));
        Log.d(LOG, pref.getString("nik", ""));
        email = pref.getString("email", "");
        nik = pref.getString("nik", "");

        btnAjuanSurat = (Button) findViewById(R.id.btnAjuanSurat);

        btnAjuanSurat.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                Intent in = new Intent(LayananSuratKeteranganTidakMampuActivity.this, AjukanSuratKeteranganTidakMampuActivity.class);
                startActivity(in);
            }
        });

        lvSurat = (ListView) findViewById(R.id.listView);
        // this is passed twice: once as the Context and once as the AsyncResponse, so the result
        // returns to processFinish below.
        PostResponseAsyncTask taskRead = new PostResponseAsyncTask(this, this);
        // The email from the session is URL-encoded before it is appended, and is "" when no
        // session is stored.
        taskRead.execute("https://smartdesa.example/ic/smartvillage-android/smartdesa/list_surat_keterangan_tidak_mampu.php?email=" + Uri.encode(email));
    }

    @Override
    public void processFinish(String s) {
        //CONVERT JSON TO ARRAYLIST
        JsonConverter<Surat> converter = new JsonConverter<Surat>();
        // suratArrayList is replaced on each response; the click handler reads it by position, and
        // that index matches the row because the adapter is built from the same list.
        suratArrayList = converter.toArrayList(s, Surat.class);

        //BIND DICTIONARY
        BindDictionary<Surat> dictionary = new BindDictionary<Surat>();

        // tvNik and tvWaktuPublish show the raw field, while tvKeterangan and tvStatus add a
        // label; for example a status_surat of "PROSES" is shown as "STATUS : PROSES".
        dictionary.addStringField(R.id.tvNik, new StringExtractor<Surat>() {
            @Override

            public String getStringValue(Surat item, int position) {
                return item.nik;
            }
        });

        dictionary.addStringField(R.id.tvKeterangan, new StringExtractor<Surat>() {
            @Override
            public String getStringValue(Surat item, int position) {
                return "Keperluan : " + item.kategori;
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

        //BIND ARRAYLIST TO LISTVIEW
        adapter = new FunDapter(this, suratArrayList, R.layout.layout_list_surat, dictionary);


        lvSurat.setAdapter(adapter);

        //CLICK LISTVIEW
        lvSurat.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                Surat surat = suratArrayList.get(i);
                Intent intent = new Intent(LayananSuratKeteranganTidakMampuActivity.this, LayananSuratKeteranganTidakMampuDetailActivity.class);
                // Surat is passed as a Serializable extra under the key "surat".
                intent.putExtra("surat", surat);
                startActivity(intent);
            }
        });
    }
}
