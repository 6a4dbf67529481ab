/*
 * Lists the logged-in member's orders in processing and opens the detail screen for a tapped one.
 * onCreate reads the session email and starts a PostResponseAsyncTask against the in-process
 * endpoint, with this activity receiving the result as its AsyncResponse. processFinish converts
 * the JSON text into Store objects, binds three text fields per row with a FunDapter
 * BindDictionary, and attaches a click listener that passes the selected Store and the label
 * "Pesanan Diproses" to KoperasiPesananDetailActivity.
 */
package com.ic.koperasismartdesa247;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.weldato.fundapter.BindDictionary;
import com.weldato.fundapter.FunDapter;
import com.weldato.fundapter.extractors.StringExtractor;
import com.ic.cashless.Store;
import com.ic.genasync12.AsyncResponse;
import com.ic.genasync12.PostResponseAsyncTask;
import com.ic.json.JsonConverter;
import com.ic.smartdesa.ConnectivityHelper;
import com.ic.smartdesa.R;
import com.ic.smartdesa.UILConfig;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;

public class KoperasiPesananDiprosesActivity extends AppCompatActivity implements AsyncResponse {

    final String LOG = KoperasiPesananDiprosesActivity.class.getSimpleName();

    SharedPreferences pref;
    String email;

    private ListView lvStore;

    /**
     * Rows from the last processFinish; the click listener reads the tapped Store from here by
     * position, so it must be the list the adapter was built with.
     */
    private ArrayList<Store> storeArrayList;
    private FunDapter<Store> adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_koperasi_pesanan_diproses);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        if (!ConnectivityHelper.isConnectedToNetwork(this)){
            AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
            alertDialog.setTitle("Informasi");
            alertDialog.setMessage("Cek koneksi internet Anda dan Silahkan Coba Kembali !");
            alertDialog.setPositiveButton("Coba Kembali",
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // A restart with the same intent reruns onCreate, which repeats the
                            // connectivity check and refetches the list.
                            finish();
                            startActivity(getIntent());
                        }
                    });
            alertDialog.setCancelable(false);
            alertDialog.show();
        }

        // Sets up the ImageLoader singleton with the app's configuration before any row is bound.
        ImageLoader.getInstance().init(UILConfig.config(this));

        pref = getSharedPreferences(getString(R.string.session), MODE_PRIVATE);

        Log.d(LOG, pref.getString("email",""));

        email = pref.getString("email","");

        lvStore = findViewById(R.id.listView);

        PostResponseAsyncTask taskRead = new PostResponseAsyncTask(KoperasiPesananDiprosesActivity.this,this);
        String url1 = "https://koperasi.example/api/list_pesanan_diproses.php?email="+Uri.encode(email);
        taskRead.execute(url1);
    }

    @Override
    public void processFinish(String output) {
        // Every completed fetch creates a new list and adapter, so a later call replaces the rows
        // shown rather than appending.
        JsonConverter<Store> converter = new JsonConverter<>();

        storeArrayList = converter.toArrayList(output, Store.class);

        BindDictionary<Store> dictionary = new BindDictionary<>();
        dictionary.addStringField(R.id.tvJudul, new StringExtractor<Store>() {
            @Override
            public String getStringValue(Store store, int position) {
                return store.no_invoice;
            }
        });

        dictionary.addStringField(R.id.tvKeterangan, new StringExtractor<Store>() {
            @Override
            public String getStringValue(Store store, int position) {
                // The formatter is rebuilt per row; 250000 appears as "Jumlah : Rp.250.000" under
                // an Indonesian locale, and a jumlah_dibayar that is not an int makes binding
                // throw NumberFormatException.
                DecimalFormat formatRp = (DecimalFormat) NumberFormat.getInstance();
                formatRp.applyPattern("#,###");
                return "Jumlah : Rp."+ formatRp.format(Integer.parseInt(store.jumlah_dibayar));
            }
        });

        dictionary.addStringField(R.id.tvWaktuPublish, new StringExtractor<Store>() {
            @Override
            public String getStringValue(Store store, int position) {
                return store.sistem_pembayaran+", Created: "+store.waktu_buat;
            }
        });

        adapter = new FunDapter<>(KoperasiPesananDiprosesActivity.this, storeArrayList, R.layout.layout_list_invoice, dictionary);
        lvStore.setAdapter(adapter);

        lvStore.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The Store goes to the detail screen as a Serializable extra under "store"; that
                // screen reads it with "statuspesanan" and opens the account screen instead when
                // no Store is supplied.
                Store store = storeArrayList.get(position);
                Intent intent = new Intent(KoperasiPesananDiprosesActivity.this, KoperasiPesananDetailActivity.class);
                intent.putExtra("store", store);
                intent.putExtra("statuspesanan", "Pesanan Diproses");
                startActivity(intent);
            }
        });
    }
}
