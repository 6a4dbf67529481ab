/*
 * Shows the logged-in user's attendance history as a plain, non-clickable list. onCreate reads the
 * email from the "SmartVillage.conf" preferences and sends it as a query parameter through a
 * PostResponseAsyncTask. processFinish converts the reply into Berita objects and binds each into
 * a row with the attendance type and date.
 */
package com.ic.sekolah;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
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
import com.ic.smartdesa.Berita;
import com.ic.smartdesa.ConnectivityHelper;
import com.ic.smartdesa.R;

import java.util.ArrayList;

public class SekolahMenu5Activity extends AppCompatActivity implements AsyncResponse{

    final String LOG = SekolahMenu5Activity.class.getSimpleName();
    private ArrayList<Berita> beritaArrayList;
    private FunDapter<Berita> adapter;
    SharedPreferences pref;
    String email;
    private ListView lvBerita;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sekolah_menu5);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // Only warns when offline; the list view lookup and request below still run.
        if (!ConnectivityHelper.isConnectedToNetwork(this)) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);

            builder.setTitle("Informasi");
            builder.setMessage("Cek koneksi internet Anda dan Silahkan Coba Kembali !");
            builder.setPositiveButton("Coba Kembali",
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            Intent intent = getIntent();
                            finish();
                            startActivity(intent);
                        }
                    });
            builder.setCancelable(false);
            builder.show();
        }

        // The email saved here at login identifies whose attendance is fetched; if none is stored,
        // it is empty and the query is sent as "email=".
        pref = getSharedPreferences("SmartVillage.conf", Context.MODE_PRIVATE);
        Log.d(LOG, pref.getString("email", ""));

        email = pref.getString("email", "");

        // Assigned before the task starts, since processFinish sets the adapter on it.
        lvBerita = findViewById(R.id.listKoperasi);

        PostResponseAsyncTask absensiTask = new PostResponseAsyncTask(this, this);
        // Uri.encode escapes characters that are not allowed in a query, such as "@" becoming
        // "%40", so the address is sent intact.
        absensiTask.execute("https://backend.example/ic/sekolah-android/list_laporan_absensi_user.php?email=" + Uri.encode(email));

    }

    @Override
    public void processFinish(String output) {
        final JsonConverter<Berita> converter = new JsonConverter<Berita>();
        beritaArrayList = converter.toArrayList(output, Berita.class);

        BindDictionary<Berita> dictionary = new BindDictionary<Berita>();
        dictionary.addStringField(R.id.tvJudul, new StringExtractor<Berita>() {
            @Override
            public String getStringValue(Berita item, int position) {
                // Builds the title with no space after the parenthesis: name "X" and
                // kategori_action "Y" give "(X)Absensi : Y".
                return "(" + item.name + ")Absensi : " + item.kategori_action;
            }
        });

        dictionary.addStringField(R.id.tvWaktuPublish, new StringExtractor<Berita>() {
            @Override
            public String getStringValue(Berita item, int position) {
                return item.tanggal_absensi;
            }
        });

        // No click listener is attached, so the rows only display data.
        adapter = new FunDapter<Berita>(this, beritaArrayList, R.layout.layout_list_laporan_absensi, dictionary);

        lvBerita.setAdapter(adapter);

    }
}
