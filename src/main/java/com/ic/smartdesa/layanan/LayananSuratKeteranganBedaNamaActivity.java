/*
 * Lists the signed-in user's name-discrepancy statement requests and lets the user open one or
 * start a new request. onCreate sets up the toolbar, warns when offline, reads the session email,
 * wires the request button and sends the list request. processFinish turns the reply into Surat
 * objects, binds four text views per row and passes the tapped Surat to the detail activity. The
 * suratArrayList field is read by both the adapter and the tap listener, so row positions line up
 * with list indexes.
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
import com.ic.smartbali247.layanan.AjukanSuratKeteranganBedaNamaActivity;
import com.ic.smartdesa.Surat;

import java.util.ArrayList;

public class LayananSuratKeteranganBedaNamaActivity extends AppCompatActivity implements AsyncResponse {

    /**
     * The tag is taken from LayananSuratKeteranganLahirActivity, so this screen's log lines appear
     * under that class's simple name.
     */
    final String LOG = LayananSuratKeteranganLahirActivity.class.getSimpleName();

    //Atribut untuk mengatur sesi login
    SharedPreferences pref;
    String email,nik;
    Button btnAjuanSurat;
    private FunDapter<Surat> adapter;
    private ListView lvSurat;
    private ArrayList<Surat> suratArrayList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_layanan_surat_keterangan_beda_nama);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        //cek koneksi internet
        if (!ConnectivityHelper.isConnectedToNetwork(LayananSuratKeteranganBedaNamaActivity.this)) {
            AlertDialog.Builder builder = new AlertDialog.Builder(LayananSuratKeteranganBedaNamaActivity.this);
            builder.setTitle("Informasi");
            builder.setMessage("Cek koneksi internet Anda dan Silahkan Coba Kembali !");
            // Retry finishes and restarts this activity with the same intent, so the network check
            // and the list load run again. The dialog is not cancelable, so this button is the
            // only way out.
            builder.setPositiveButton("Coba Kembali", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    LayananSuratKeteranganBedaNamaActivity.this.finish();
                    startActivity(getIntent());
                }
            });
            builder.setCancelable(false);
            builder.show();
        }

        //mengambil data sesi login pengguna
        pref = getSharedPreferences(getString(R.string.session), MODE_PRIVATE);
        Log.d(LOG, pref.getString("email", ""));
        Log.d(LOG, pref.getString("nik", ""));

        //menginisialisasi variable yang diperlukan
        email = pref.getString("email", "");
        nik = pref.getString("nik", "");

        //tombol untuk membuka form pengajuan surat
        btnAjuanSurat = (Button) findViewById(R.id.btnAjuanSurat);
        btnAjuanSurat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The form activity is imported from the com.ic.smartbali247.layanan package, not
                // from this one.
                Intent i = new Intent(LayananSuratKeteranganBedaNamaActivity.this, AjukanSuratKeteranganBedaNamaActivity.class);
                startActivity(i);
            }
        });

        //memuat daftar surat pengguna
        lvSurat = (ListView) findViewById(R.id.listView);
        // The activity is both context and listener, so the reply is handled in processFinish.
        // Uri.encode turns characters such as + and @ in the email into %2B and %40.
        new PostResponseAsyncTask(this, this).execute("https://smartdesa-server.example/ic/smartvillage-android/smartdesa/list_surat_keterangan_beda_nama.php?email=" + Uri.encode(email));
    }

    @Override
    public void processFinish(String output) {
        JsonConverter<Surat> converter = new JsonConverter<>();
        // The field is replaced on every reply, and the tap listener below reads the current list.
        suratArrayList = converter.toArrayList(output, Surat.class);

        // Each extractor returns the text for one TextView id in layout_list_surat, and the
        // adapter calls it for every row.
        BindDictionary<Surat> dictionary = new BindDictionary<>();

        dictionary.addStringField(R.id.tvNik, new StringExtractor<Surat>() {
            @Override
            public String getStringValue(Surat item, int position) {
                return item.nik;
            }
        });

        dictionary.addStringField(R.id.tvKeterangan, new StringExtractor<Surat>() {
            @Override
            public String getStringValue(Surat item, int position) {
                // The second label names the document held in tercantum; with tercantum "KTP", the
                // line reads "Nama Tercantum di KTP : " followed by item.nama. The first line
                // always shows nama_kk.
                return ("Nama Tercantum di KK : " + item.nama_kk+ "\nNama Tercantum di "+item.tercantum+" : " + item.nama);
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
                return ("STATUS : " + item.status_surat);
            }
        });

        // A new adapter is built for each reply and replaces the previous one.
        adapter = new FunDapter<>(this, suratArrayList, R.layout.layout_list_surat, dictionary);
        lvSurat.setAdapter(adapter);

        lvSurat.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes the same list the adapter was built over in this call.
                Surat surat = suratArrayList.get(position);
                Intent intent = new Intent(LayananSuratKeteranganBedaNamaActivity.this, LayananSuratKeteranganBedaNamaDetailActivity.class);
                // The key "surat" must match the key read by
                // LayananSuratKeteranganBedaNamaDetailActivity.
                intent.putExtra("surat", surat);

                //obyek surat dilempar dengan perantara intent
                startActivity(intent);
            }
        });
    }
}
