/*
 * Lists the signed-in user's birth-certificate requests and opens either the application form or
 * the detail of a selected request. onCreate reads the session email and starts a
 * PostResponseAsyncTask against the list endpoint, with this activity as its AsyncResponse.
 * processFinish converts the response text into Surat objects, binds four values of each to the
 * row layout through FunDapter, and wires item clicks to the detail screen. The click listener is
 * only set in processFinish, so rows can only be opened after the response has been handled.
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
import com.ic.genasync12.AsyncResponse;
import com.ic.genasync12.PostResponseAsyncTask;
import com.ic.json.JsonConverter;
import com.ic.smartdesa.ConnectivityHelper;
import com.ic.smartdesa.R;
import com.ic.smartdesa.Surat;

import java.util.ArrayList;

public class LayananSuratKeteranganLahirActivity extends AppCompatActivity implements AsyncResponse {
    /**
     * Both are assigned together in processFinish; the adapter shows suratArrayList, so a row
     * position indexes the same list.
     */
    private FunDapter<Surat> adapter;
    private ArrayList<Surat> suratArrayList;
    final String LOG = LayananSuratKeteranganLahirActivity.class.getSimpleName();

    Button btnAjuanSurat;
    String email,nik;
    SharedPreferences pref;
    private ListView lvSurat;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_layanan_surat_keterangan_lahir);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // The dialog does not return from onCreate, so the request below still starts while it is
        // shown; its button relaunches this activity.
        if (!ConnectivityHelper.isConnectedToNetwork(this)) {
            AlertDialog.Builder alert = new AlertDialog.Builder(this);
            alert.setTitle("Informasi");
            alert.setMessage("Cek koneksi internet Anda dan Silahkan Coba Kembali !");
            alert.setPositiveButton("Coba Kembali", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int whichButton) {
                    finish();
                    startActivity(getIntent());
                }
            });
            alert.setCancelable(false);
            alert.show();
        }

        // email is the filter for the list request; a missing value becomes an empty string.
        pref = getSharedPreferences(getString(R.string.session), Context.MODE_PRIVATE);
        Log.d(LOG, pref.getString("email",""));
        Log.d(LOG, pref.getString("nik",""));
        email = pref.getString("email","");
        nik = pref.getString("nik","");

        btnAjuanSurat = (Button) findViewById(R.id.btnAjuanSurat);

        btnAjuanSurat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(LayananSuratKeteranganLahirActivity.this, AjukanSuratKeteranganLahirActivity.class);
                startActivity(intent);
            }
        });

        lvSurat = (ListView) findViewById(R.id.listView);

        // Uri.encode escapes characters such as @ and + in the email so the query parameter
        // arrives intact.
        new PostResponseAsyncTask(LayananSuratKeteranganLahirActivity.this, this).execute("https://smartdesa.example/ic/smartvillage-android/smartdesa/list_surat_keterangan_lahir.php?email="+Uri.encode(email));
    }

    @Override
    public void processFinish(String s) {
        // Builds a new list on every callback, replacing any previous one along with the adapter
        // below.
        suratArrayList = new JsonConverter<Surat>().toArrayList(s, Surat.class);

        BindDictionary<Surat> dictionary = new BindDictionary<Surat>();

        // Each addStringField maps a row view id to an extractor: tvNik shows item.nama, and the
        // other rows show the birth date and status with fixed prefixes and the creation date as
        // is.
        dictionary.addStringField(R.id.tvNik, new StringExtractor<Surat>() {
            @Override
            public String getStringValue(Surat item, int position) {
                return item.nama;
            }
        });

        dictionary.addStringField(R.id.tvKeterangan, new StringExtractor<Surat>() {
            @Override
            public String getStringValue(Surat item, int position) {
                return "Tanggal Lahir : "+item.tanggal_lahir;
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

        adapter = new FunDapter<Surat>(
                this,
                suratArrayList,
                R.layout.layout_list_surat,
                dictionary
        );

        lvSurat.setAdapter(adapter);
        lvSurat.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position comes from the adapter built on this same list, so it picks the
                // clicked Surat, which is passed as a Serializable extra under the key "surat".
                Surat surat =suratArrayList.get(position);
                Intent intent = new Intent(LayananSuratKeteranganLahirActivity.this, LayananSuratKeteranganLahirDetailActivity.class);
                intent.putExtra("surat", surat);
                startActivity(intent);
            }
        });
    }
}
