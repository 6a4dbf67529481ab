/*
 * Lists the logged-in user's death-certificate letters and opens the detail screen for the one
 * that is tapped. onCreate reads the session email and sends it to the list endpoint through
 * PostResponseAsyncTask, with this activity as the callback. processFinish converts the JSON reply
 * into Surat objects, binds their fields to row views through a FunDapter, and hands the tapped
 * Surat on as the "surat" extra. A button opens the form for submitting a new letter.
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
import com.ic.smartdesa.layanan.LayananSuratKeteranganMeninggalDetailActivity;
import com.ic.genasync12.AsyncResponse;
import com.ic.genasync12.PostResponseAsyncTask;
import com.ic.json.JsonConverter;
import com.ic.smartdesa.ConnectivityHelper;
import com.ic.smartdesa.R;
import com.ic.smartdesa.Surat;

import java.util.ArrayList;

public class LayananSuratKeteranganMeninggalActivity extends AppCompatActivity implements AsyncResponse {

    Button btnAjuanSurat;

    private ListView lvSurat;
    /**
     * Built in processFinish and given to the adapter as well, so a clicked row's position indexes
     * this same list.
     */
    private ArrayList<Surat> suratArrayList;
    private FunDapter<Surat> adapter;

    final String LOG = LayananSuratKeteranganMeninggalActivity.class.getSimpleName();

    SharedPreferences pref;

    String email;
    String nik;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_layanan_surat_keterangan_meninggal);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // The dialog does not block; the list request below is still sent, and "Coba Kembali"
        // restarts the activity with the same Intent.
        if (!ConnectivityHelper.isConnectedToNetwork(this)) {
            AlertDialog.Builder builder =
                    new AlertDialog.Builder(this);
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

        // The email defaults to "" when missing, and it is Uri.encode'd into the list URL, so an
        // empty session sends "email=".
        email = pref.getString("email", "");
        nik = pref.getString("nik", "");

        btnAjuanSurat = (Button) findViewById(R.id.btnAjuanSurat);

        // The list is fetched only in onCreate, so coming back from the submission form shows the
        // letters loaded before.
        btnAjuanSurat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(LayananSuratKeteranganMeninggalActivity.this, AjukanSuratKeteranganMeninggalActivity.class);
                startActivity(intent);
            }
        });

        lvSurat = (ListView) findViewById(R.id.listView);

        // The activity is both the context and the AsyncResponse, so the task's response string is
        // delivered to processFinish.
        PostResponseAsyncTask task = new PostResponseAsyncTask(LayananSuratKeteranganMeninggalActivity.this, this);
        task.execute("https://desa-api.example/ic/smartvillage-android/smartdesa/list_surat_keterangan_meninggal.php?email=" + Uri.encode(email));
    }

    @Override
    public void processFinish(String output) {
        JsonConverter<Surat> converter = new JsonConverter<>();
        suratArrayList = converter.toArrayList(output, Surat.class);

        //Adding Data to FunDapter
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
                return "Tanggal Meninggal : " + surat.tanggal_meninggal;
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

        //Create an object of FunDapter
        adapter = new FunDapter<>(this, suratArrayList, R.layout.layout_list_surat, dictionary);

        //Sets the FunDapter as the listView's adapter
        lvSurat.setAdapter(adapter);

        // The tapped Surat is sent as a Serializable extra under the key "surat", which the detail
        // screen reads back with that same key.
        lvSurat.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Surat surat = suratArrayList.get(position);

                Intent intent = new Intent(LayananSuratKeteranganMeninggalActivity.this, LayananSuratKeteranganMeninggalDetailActivity.class);
                intent.putExtra("surat", surat);
                startActivity(intent);
            }
        });
    }
}
