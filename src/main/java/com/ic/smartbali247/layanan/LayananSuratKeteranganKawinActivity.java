/*
 * Lists the signed-in user's Surat entries from a server endpoint and opens a detail screen for
 * the tapped entry. onCreate reads the session email and wires the button that opens
 * AjukanSuratKeteranganKawinActivity. It then starts a PostResponseAsyncTask on the list URL with
 * this activity as the AsyncResponse callback. processFinish receives the JSON text and converts
 * it into suratArrayList. It binds each Surat to the row layout through a FunDapter and sets a
 * click listener that passes the chosen Surat to LayananSuratKeteranganKawinDetailActivity.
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
import com.ic.smartdesa.layanan.AjukanSuratKeteranganKawinActivity;
import com.ic.genasync12.AsyncResponse;
import com.ic.genasync12.PostResponseAsyncTask;
import com.ic.json.JsonConverter;
import com.ic.smartdesa.ConnectivityHelper;
import com.ic.smartdesa.R;
import com.ic.smartdesa.Surat;

import java.util.ArrayList;

public class LayananSuratKeteranganKawinActivity extends AppCompatActivity implements AsyncResponse {

    final String LOG = LayananSuratKeteranganKawinActivity.class.getSimpleName();
    SharedPreferences pref;

    String email, nik;

    Button btnAjuanSurat;

    private ListView lvSurat;
    private FunDapter<Surat> adapter;
    private ArrayList<Surat> suratArrayList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_layanan_surat_keterangan_kawin);

        final Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // The dialog does not stop onCreate, so the list request below is still sent. The retry
        // button relaunches this activity with the same intent.
        if(!ConnectivityHelper.isConnectedToNetwork(this)) {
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

        pref = getSharedPreferences(getString(R.string.session), Context.MODE_PRIVATE);
        Log.d(LOG, pref.getString("email", ""));
        Log.d(LOG, pref.getString("nik", ""));

        // email defaults to "" when the session has none, and the list request is then sent with
        // an empty email parameter.
        email = pref.getString("email", "");
        nik = pref.getString("nik", "");

        btnAjuanSurat = (Button) findViewById(R.id.btnAjuanSurat);
        btnAjuanSurat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(LayananSuratKeteranganKawinActivity.this, AjukanSuratKeteranganKawinActivity.class);
                startActivity(i);
            }
        });

        // The email is passed through Uri.encode, so a "+" or "&" in it stays inside the email
        // parameter.
        lvSurat = (ListView) findViewById(R.id.listView);

        // RELOAD LISTVIEW
        new PostResponseAsyncTask(this, this).execute("https://api.example/ic/smartvillage-android/smartdesa/list_surat_keterangan_kawin.php?email=" + Uri.encode(email));
    }

    @Override
    public void processFinish(String response) {
        // Replaces the list on each callback. The click listener reads this field at click time,
        // so positions refer to the list that was last bound.
        suratArrayList = new JsonConverter<Surat>().toArrayList(response, Surat.class);

        BindDictionary<Surat> dictionary = new BindDictionary<Surat>();
        // TAMPILKAN JENIS SURAT PADA tvNik
        dictionary.addStringField(R.id.tvNik, new StringExtractor<Surat>() {

            @Override
            public String getStringValue(Surat item, int position) {
                // Every row shows this same fixed label, whatever the item holds.
                return "NIKAH";
            }
        });

        // TAMPILKAN KETERANGAN
        dictionary.addStringField(R.id.tvKeterangan, new StringExtractor<Surat>() {

            @Override
            public String getStringValue(Surat item, int position) {
                // Puts the two names on separate lines. A null field appears as the text "null"
                // through string concatenation.
                return "Nama (Laki-Laki) : " + item.nama_lakilaki + "\nNama (Perempuan) : " + item.nama_perempuan;
            }
        });

        // TAMPILKAN WAKTU PUBLISH
        dictionary.addStringField(R.id.tvWaktuPublish, new StringExtractor<Surat>() {

            @Override
            public String getStringValue(Surat item, int position) {
                return item.tanggal_buat;
            }
        });

        // TAMPILKAN STATUS
        dictionary.addStringField(R.id.tvStatus, new StringExtractor<Surat>() {

            @Override
            public String getStringValue(Surat item, int position) {
                // Shows the raw status_surat value with a prefix; it is the field the detail
                // screens branch on.
                return "STATUS : " + item.status_surat;
            }
        });

        // set Adapter
        adapter = new FunDapter<>(this, suratArrayList, R.layout.layout_list_surat, dictionary);
        // The adapter is rebuilt from the new list each time, so the rows match suratArrayList
        // position for position.
        lvSurat.setAdapter(adapter);

        // Mengambil surat yang di KLIK
        lvSurat.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The ListView position indexes suratArrayList directly, because the adapter was
                // built from that same list.
                Surat surat = suratArrayList.get(position);
                // Pindah ke activity detail sambil mengirim data
                Intent detail = new Intent(LayananSuratKeteranganKawinActivity.this, LayananSuratKeteranganKawinDetailActivity.class);
                // The detail screen reads this object back under the key "surat".
                detail.putExtra("surat", surat);
                startActivity(detail);
            }
        });
    }
}
