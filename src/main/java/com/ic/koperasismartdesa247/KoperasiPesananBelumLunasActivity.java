/*
 * Lists the logged-in user's unpaid orders and opens the unpaid-order detail screen for a tapped
 * row. onCreate reads the session email and sends it URL-encoded. The activity itself is the
 * AsyncResponse, so the reply arrives in processFinish. processFinish converts the reply to Store
 * objects, binds three text fields of each row through FunDapter, and installs the click handler.
 * The adapter and the handler share storeArrayList, so a row position is also its index in the
 * list.
 */
package com.ic.koperasismartdesa247;

import android.content.Context;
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

public class KoperasiPesananBelumLunasActivity extends AppCompatActivity implements AsyncResponse{

    final String LOG = KoperasiPesananBelumLunasActivity.class.getSimpleName();

    String email;
    SharedPreferences pref;

    private ListView lvStore;
    private ArrayList<Store> storeArrayList;
    private FunDapter<Store> adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_koperasi_pesanan_belum_lunas);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // The dialog does not stop onCreate, so the request below is still sent while offline.
        // Retry relaunches the activity with the same intent.
        if (!ConnectivityHelper.isConnectedToNetwork(this)) {
            AlertDialog.Builder udialog = new AlertDialog.Builder(this);
            udialog.setTitle("Informasi");
            udialog.setMessage("Cek koneksi internet Anda dan Silahkan Coba Kembali !");
            udialog.setPositiveButton("Coba Kembali", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    finish();
                    startActivity(getIntent());
                }
            });
            udialog.setCancelable(false);
            udialog.show();
        }

        // The image loader is initialised on every onCreate, before the list adapter exists.
        ImageLoader.getInstance().init(UILConfig.config(this));

        pref = getSharedPreferences(getString(R.string.session), Context.MODE_PRIVATE);

        Log.d(LOG, pref.getString("email", ""));

        email = pref.getString("email", "");

        lvStore = (ListView) findViewById(R.id.listView);

        new PostResponseAsyncTask(this, this).execute("https://server.example/ic/desa-android/list_pesanan_belum_lunas.php?email="+Uri.encode(email));

    }

    @Override
    public void processFinish(String s) {
        // Each reply builds a new list; both the adapter and the click handler below use this
        // list.
        storeArrayList = new JsonConverter<Store>().toArrayList(s, Store.class);

        BindDictionary<Store> dictionary = new BindDictionary<>();
        dictionary.addStringField(R.id.tvJudul, new StringExtractor<Store>() {
            @Override
            public String getStringValue(Store store, int position) {
                return store.no_invoice;
            }
        });
        dictionary.addStringField(R.id.tvKeterangan, new StringExtractor<Store>() {
            @Override
            public String getStringValue(Store item, int position) {
                // A formatter is built for every row that is bound. jumlah_dibayar must parse as
                // an int; for example, "250000" is shown as "Rp.250,000" in an English locale.
                DecimalFormat formatter = (DecimalFormat) NumberFormat.getInstance();
                formatter.applyPattern("#,###");
                return "Jumlah Dibayar : Rp."+formatter.format(Integer.parseInt(item.jumlah_dibayar));
            }
        });
        dictionary.addStringField(R.id.tvWaktuPublish, new StringExtractor<Store>() {
            @Override
            public String getStringValue(Store item, int position) {
                return item.sistem_pembayaran+", Created: "+item.waktu_buat;
            }
        });

        adapter = new FunDapter<>(
                KoperasiPesananBelumLunasActivity.this,
                storeArrayList,
                R.layout.layout_list_invoice_tagihan,
                dictionary
        );

        lvStore.setAdapter(adapter);

        lvStore.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Index i matches storeArrayList because the adapter was built on that same list.
                // The whole Store is passed as an extra, together with a fixed status label.
                Store store = storeArrayList.get(i);
                Intent intent = new Intent(KoperasiPesananBelumLunasActivity.this, KoperasiPesananBelumLunasDetailActivity.class);
                intent.putExtra("store", store);
                intent.putExtra("statuspesanan", "Pesanan Belum Lunas");
                startActivity(intent);
            }
        });
    }
}
