/*
 * Lists the user's income-statement letters and opens the detail screen for the tapped one.
 * onCreate reads the session NIK, wires the new-request button, and starts a PostResponseAsyncTask
 * whose reply comes back through processFinish. There the JSON is turned into Surat objects and
 * bound to the list rows. The back key is overridden to return to Menu5Activity instead of the
 * previous screen.
 */
package com.ic.smartdesa.layanan;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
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
import com.ic.smartdesa.Menu5Activity;
import com.ic.smartdesa.R;
import com.ic.smartdesa.Surat;

import java.util.ArrayList;

/**
 * Implements AsyncResponse so PostResponseAsyncTask can deliver the server reply to processFinish.
 */
public class LayananSuratKeteranganPenghasilanActivity extends AppCompatActivity implements AsyncResponse{

    /**
     * Parsed letters; the adapter and the click handler both read this same list, so a ListView
     * position maps straight to an index here.
     */
    private ArrayList<Surat> suratArrayList;

    SharedPreferences pref;
    final String LOG = LayananSuratKeteranganPenghasilanActivity.class.getSimpleName();
    String email;
    String nik;

    Button btnAjuanSurat;
    private ListView lvSurat;
    private FunDapter<Surat> adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_layanan_surat_keterangan_penghasilan);

        //toolbar fancy
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        //cek koneksi internet dengan AlertDialog
        if (!ConnectivityHelper.isConnectedToNetwork(this)) {
            AlertDialog.Builder builder = new AlertDialog.Builder(LayananSuratKeteranganPenghasilanActivity.this);
            builder.setTitle("Informasi");
            builder.setMessage("Cek koneksi internet Anda dan Silahkan Coba Kembali !");
            builder.setPositiveButton("Coba Kembali", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    finish();
                    startActivity(getIntent());
                }
            });
            builder.setCancelable(false);
            builder.show();
        }

        //cek sharedpreferences
        pref = getSharedPreferences(getString(R.string.session), MODE_PRIVATE);
        Log.d(LOG, pref.getString("email", ""));
        Log.d(LOG, pref.getString("nik", ""));
        email = pref.getString("email", "");
        nik = pref.getString("nik", "");

        btnAjuanSurat = (Button) findViewById(R.id.btnAjuanSurat);
        btnAjuanSurat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(LayananSuratKeteranganPenghasilanActivity.this, AjukanSuratKeteranganPenghasilanActivity.class);
                startActivity(intent);
            }
        });

        lvSurat = (ListView) findViewById(R.id.listView);
        // Created with this activity as both context and AsyncResponse, so the result arrives in
        // processFinish.
        PostResponseAsyncTask task = new PostResponseAsyncTask(this, this);
        task.execute("https://server.example/ic/smartvillage-android/smartdesa/list_surat_keterangan_penghasilan.php?nik="+nik);
    }

    @Override
    public void processFinish(String response) {
        // Converts the reply into Surat objects; each row then shows the four values bound in the
        // dictionary below.
        suratArrayList = new JsonConverter<Surat>().toArrayList(response, Surat.class);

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
                // The income value is placed as-is between fixed text, e.g. 2500000 becomes
                // "Keterangan Penghasilan : Rp. 2500000 /Bulan".
                return "Keterangan Penghasilan : Rp. " + item.penghasilan + " /Bulan";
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

        // Rows are inflated from layout_list_surat, and each extractor above writes into the view
        // with its matching id.
        adapter = new FunDapter<Surat>(this, suratArrayList, R.layout.layout_list_surat, dictionary);
        lvSurat.setAdapter(adapter);
        lvSurat.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The whole Surat is passed under the "surat" key as a serializable extra for the
                // detail screen.
                Surat surat = suratArrayList.get(position);
                Intent intent = new Intent(LayananSuratKeteranganPenghasilanActivity.this, LayananSuratKeteranganPenghasilanDetailActivity.class);
                intent.putExtra("surat", surat);
                startActivity(intent);
            }
        });
    }

    /**
     * Back starts Menu5Activity and finishes this screen instead of returning through the back
     * stack; other keys keep default handling.
     */
    @Override public boolean onKeyDown(int keyCode, KeyEvent event) {
        if ((keyCode == KeyEvent.KEYCODE_BACK)) {
            Intent intent = new Intent(LayananSuratKeteranganPenghasilanActivity.this, Menu5Activity.class);
            startActivity(intent);
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
