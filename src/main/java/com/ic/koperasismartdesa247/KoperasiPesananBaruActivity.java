/*
 * Loads the list of new orders from the server and shows each one as a row with its invoice
 * number, amount and payment details; tapping a row opens the detail screen. onCreate sets up the
 * toolbar, the offline dialog and the image loader, then starts a request with this activity as
 * the callback. processFinish converts the JSON reply into Store objects, binds them to rows
 * through FunDapter and sets the click listener. The adapter and the click handler share
 * storeArrayList, so a row's position indexes the same Store.
 */
package com.ic.koperasismartdesa247;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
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

public class KoperasiPesananBaruActivity extends AppCompatActivity implements AsyncResponse {
    final String LOG = KoperasiPesananBaruActivity.class.getSimpleName();
    /**
     * Filled in processFinish and given both to the adapter and to the click handler, so list
     * position equals index.
     */
    private ArrayList<Store> storeArrayList;
    private FunDapter<Store> adapter;
    private ListView lvStore;
    String email;
    SharedPreferences pref;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_koperasi_pesanan_baru);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // Offline handling: a dialog that cannot be cancelled and whose button finishes and
        // relaunches this screen; the list request below is still started.
        if (!ConnectivityHelper.isConnectedToNetwork(this)) {
            AlertDialog.Builder alertDialog = null;
            alertDialog = new AlertDialog.Builder(this);
            alertDialog.setTitle("Informasi");
            alertDialog.setMessage("Cek koneksi internet Anda dan Silahkan Coba Kembali !");
            alertDialog.setPositiveButton("Coba Kembali", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    KoperasiPesananBaruActivity.this.finish();
                    KoperasiPesananBaruActivity.this.startActivity(getIntent());
                }
            });
            alertDialog.setCancelable(false);
            alertDialog.show();
        }

        // The image loader must be initialised with UILConfig before any row uses it.
        ImageLoader.getInstance().init(UILConfig.config(KoperasiPesananBaruActivity.this));

        pref = getSharedPreferences(getString(R.string.session), MODE_PRIVATE);
        Log.d(LOG, pref.getString("email",""));
        email = pref.getString("email","");

        lvStore = (ListView) findViewById(R.id.listView);
        // No parameters are posted; the reply text is delivered to processFinish because this
        // activity is the AsyncResponse.
        new PostResponseAsyncTask(this, this).execute("https://www.koperasi-desa.example/ic/koperasi-android/list_pesanan_baru.php");
    }

    /**
     * Builds the whole list from the server reply; each call replaces the list and the adapter.
     */
    @Override
    public void processFinish(String result) {
        JsonConverter<Store> converter = new JsonConverter<>();
        // Converts the JSON reply into one Store per element.
        storeArrayList = converter.toArrayList(result, Store.class);

        BindDictionary<Store> dict = new BindDictionary<>();

        // mapping no_invoice ke text view tvJudul
        dict.addStringField(R.id.tvJudul, new StringExtractor<Store>() {
            @Override
            public String getStringValue(Store item, int position) {

                return item.no_invoice;
            }
        });

        dict.addStringField(R.id.tvKeterangan, new StringExtractor<Store>() {
            @Override
            public String getStringValue(Store item, int position) {
                // "#,###" groups thousands with the default locale's separator, e.g.
                // jumlah_dibayar "1500000" shows as Rp.1,500,000 or Rp.1.500.000; a value that is
                // not an integer makes parseInt throw NumberFormatException.
                DecimalFormat m_Format = (DecimalFormat) NumberFormat.getInstance();
                m_Format.applyPattern("#,###");
                return  "Jumlah : Rp."+ m_Format.format(Integer.parseInt(item.jumlah_dibayar));
            }
        });

        dict.addStringField(R.id.tvWaktuPublish, new StringExtractor<Store>() {
            @Override
            public String getStringValue(Store item, int position) {
                // Payment method followed by the creation time, both as sent by the server.
                return item.sistem_pembayaran+", Created: " +item.waktu_buat;
            }
        });

        adapter = new FunDapter<>(this, storeArrayList, R.layout.layout_list_pesanan, dict);
        lvStore.setAdapter(adapter);

        lvStore.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Store is passed whole as an extra, which putExtra accepts only because Store is
                // Serializable or Parcelable; the label "Pesanan Baru" tells the detail screen
                // which order status it shows.
                Store store = storeArrayList.get(position);
                Intent intent = new Intent(KoperasiPesananBaruActivity.this, KoperasiPesananBaruDetailActivity.class);
                intent.putExtra("store",store);
                intent.putExtra("statuspesanan","Pesanan Baru");
                startActivity(intent);
            }

        });


    }


}
