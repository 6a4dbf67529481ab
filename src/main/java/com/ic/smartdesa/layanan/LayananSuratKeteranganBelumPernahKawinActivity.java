/*
 * Lists the user's certificate requests of this type and links to the request form and to each
 * request's detail screen. onCreate checks connectivity, reads email and NIK from the session
 * preferences and wires the submit button. It then starts a PostResponseAsyncTask against the list
 * URL, with the encoded email appended to the query. processFinish, called with the task's result
 * string, converts the JSON into Surat objects, binds four text fields per row and sets a click
 * listener that passes the chosen Surat to the detail activity. suratArrayList is shared by the
 * adapter and the click listener, so a row position maps directly to the same list index.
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

public class LayananSuratKeteranganBelumPernahKawinActivity extends AppCompatActivity implements AsyncResponse{
    final String LOG = LayananSuratKeteranganBelumPernahKawinActivity.class.getSimpleName();

    SharedPreferences pref;
    String email;
    String nik;

    Button btnAjuanSurat;

    private ListView lvSurat;
    private ArrayList<Surat> suratArrayList;
    private FunDapter<Surat> adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_layanan_surat_keterangan_belum_pernah_kawin);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        boolean result = ConnectivityHelper.isConnectedToNetwork(LayananSuratKeteranganBelumPernahKawinActivity.this);
        // The alert does not return early, so the button setup and the list request still run
        // behind the dialog.
        if(!result){

            //memberikan alert jika tidak ada koneksi internet
            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(LayananSuratKeteranganBelumPernahKawinActivity.this);
            alertDialogBuilder.setTitle("Informasi");
            alertDialogBuilder.setMessage("Cek koneksi internet Anda dan Silahkan Coba Kembali !")
                    .setPositiveButton("Coba Kembali", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            // Retry finishes and restarts this screen with the same intent.
                            finish();
                            startActivity(getIntent());
                        }
                    });
            alertDialogBuilder.setCancelable(false);
            alertDialogBuilder.show();
        }

        //menjalankan dan mengambil data session yaitu email
        pref = getSharedPreferences(getString(R.string.session), MODE_PRIVATE); //0 - for private mode
        Log.d(LOG, pref.getString("email", ""));
        Log.d(LOG, pref.getString("nik", ""));

        email = pref.getString("email", "");
        nik = pref.getString("nik", "");

        btnAjuanSurat = (Button) findViewById(R.id.btnAjuanSurat);

        btnAjuanSurat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {

                // Opens the form for submitting a new request.
                Intent intent = new Intent(LayananSuratKeteranganBelumPernahKawinActivity.this, AjukanSuratKeteranganBelumPernahKawinActivity.class);
                startActivity(intent);
            }
        });

        lvSurat = (ListView)findViewById(R.id.listView);

        String URL_GET_ALL_DATA_SURAT_KETERANGAN_BELUM_PERNAH_KAWIN = "https://village-server.example/ic/smartvillage-android/smartdesa/list_surat_keterangan_belum_pernah_kawin.php?email=";

        PostResponseAsyncTask task = new PostResponseAsyncTask(this, this);
        // Uri.encode turns characters such as @ or + in the email into percent escapes so the
        // query value arrives intact; the result comes back through processFinish.
        task.execute(URL_GET_ALL_DATA_SURAT_KETERANGAN_BELUM_PERNAH_KAWIN + Uri.encode(email));
    }

    @Override
    public void processFinish(String s) {
        // Each element of the JSON array becomes one Surat, and the new list replaces any earlier
        // one.
        suratArrayList = new JsonConverter<Surat>().toArrayList(s, Surat.class);

        // Maps each row view id to the text shown for a Surat; for example, tvStatus shows "STATUS
        // : " followed by status_surat.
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
                return "Nama : " + item.nama;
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

        // Each row is inflated from layout_list_surat and filled from the dictionary's extractors.
        adapter = new FunDapter<Surat>(this, suratArrayList, R.layout.layout_list_surat, dictionary);
        lvSurat.setAdapter(adapter);

        lvSurat.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int pos, long id) {
                // pos indexes the same list given to the adapter, so it picks the Surat of the
                // clicked row.
                Surat surat = suratArrayList.get(pos);

                Intent intent = new Intent(LayananSuratKeteranganBelumPernahKawinActivity.this, LayananSuratKeteranganBelumPernahKawinDetailActivity.class);
                // The whole Surat travels as an extra under the key surat.
                intent.putExtra("surat", surat);
                startActivity(intent);
            }
        });
    }
}
