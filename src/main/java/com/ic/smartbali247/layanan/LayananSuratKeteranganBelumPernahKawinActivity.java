/*
 * Lists the letters of this type submitted under the session email and opens the detail screen for
 * a tapped one. onCreate checks connectivity, reads the session, wires the submit button and
 * starts a PostResponseAsyncTask with this activity as its AsyncResponse, so the fetched body
 * comes back through processFinish. processFinish converts the JSON into Surat objects, binds four
 * text values of each to a row layout and keeps the list so a tap can hand the matching object on.
 */
package com.ic.smartbali247.layanan;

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
import com.ic.smartdesa.layanan.AjukanSuratKeteranganBelumPernahKawinActivity;
import com.ic.smartdesa.layanan.LayananSuratKeteranganBelumPernahKawinDetailActivity;
import com.ic.genasync12.AsyncResponse;
import com.ic.genasync12.PostResponseAsyncTask;
import com.ic.json.JsonConverter;
import com.ic.smartdesa.ConnectivityHelper;
import com.ic.smartdesa.R;
import com.ic.smartdesa.Surat;

import java.util.ArrayList;

public class LayananSuratKeteranganBelumPernahKawinActivity extends AppCompatActivity implements AsyncResponse  {

    final String LOG = LayananSuratKeteranganBelumPernahKawinActivity.class.getSimpleName();
    SharedPreferences pref;

    String email, nik;
    Button btnAjuanSurat;
    private ListView lvSurat;
    private FunDapter<Surat> adapter;
    private ArrayList<Surat> suratArrayList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_layanan_surat_keterangan_belum_pernah_kawin);

        // SETTING TOOLBAR
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // Enable the Up button
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // CEK KONEKSI
        if(!ConnectivityHelper.isConnectedToNetwork(this)){
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle("Informasi");
            builder.setMessage("Cek koneksi internet Anda dan Silahkan Coba Kembali !");
            builder.setPositiveButton("Coba Kembali", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    finish();
                    startActivity(getIntent());
                }
            });
            builder.setCancelable(false);
            builder.show();
        }

        //MENGAMBIL EMAIL DAN NIK DI SESSION
        pref = getSharedPreferences(getString(R.string.session), Context.MODE_PRIVATE);
        Log.d(LOG, pref.getString("email", ""));
        Log.d(LOG, pref.getString("nik", ""));
        email = pref.getString("email", "");
        nik = pref.getString("nik", "");

        btnAjuanSurat = (Button) findViewById(R.id.btnAjuanSurat);
        // BUTTON UNTUK AJUKAN SURAT
        btnAjuanSurat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(LayananSuratKeteranganBelumPernahKawinActivity.this, AjukanSuratKeteranganBelumPernahKawinActivity.class);
                startActivity(i);
            }
        });

        lvSurat = (ListView) findViewById(R.id.listView);

        //BUAT CODE DIBAWAH MENGGUNAKAN LIB GENASYNC
        new PostResponseAsyncTask(this, this)
                .execute("https://portal.example/ic/smartvillage-android/smartdesa/list_surat_keterangan_belum_pernah_kawin.php?email="+Uri.encode(email));
    }

    @Override
    public void processFinish(String result) {

        // Replaced on each call. The click listener reads this field at tap time, and because the
        // adapter was built from this same list, position i picks the Surat that row i displays.
        suratArrayList = new JsonConverter<Surat>().toArrayList(result, Surat.class);

        // Each entry maps a view id in layout_list_surat to text computed from the row's Surat;
        // two entries put a label before the value, e.g. a status of "PROSES" is shown as "STATUS
        // : PROSES".
        BindDictionary<Surat> dictionary = new BindDictionary<>();

        dictionary.addStringField(R.id.tvNik, new StringExtractor<Surat>() {
            @Override
            public String getStringValue(Surat surat, int position) {
                return surat.nik;
            }
        });

        dictionary.addStringField(R.id.tvKeterangan, new StringExtractor<Surat>() {
            @Override
            public String getStringValue(Surat surat, int position) {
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
                return "STATUS : " + surat.status_surat;
            }
        });

        adapter = new FunDapter<>(
                this,
                suratArrayList,
                R.layout.layout_list_surat, dictionary
        );
        lvSurat.setAdapter(adapter);

        lvSurat.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                Surat surat = suratArrayList.get(i);
                Intent intent = new Intent(LayananSuratKeteranganBelumPernahKawinActivity.this, LayananSuratKeteranganBelumPernahKawinDetailActivity.class);
                // The tapped Surat itself is sent to the detail screen under the key "surat".
                intent.putExtra("surat", surat);
                startActivity(intent);
            }
        });
    }

}
