/*
 * Lists orders that are being shipped and opens a detail screen for the one tapped. onCreate posts
 * to list_sedang_dikirim.php through PostResponseAsyncTask with this activity as the callback.
 * processFinish converts the reply into Store objects and binds three text fields per row with
 * FunDapter. A tap sends the chosen Store and a fixed status string to
 * KoperasiSedangDikirimDetailActivity.
 */
package com.ic.koperasismartdesa247;

import android.content.Context;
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

/**
 * Implements AsyncResponse so that the request started in onCreate reports back to processFinish.
 */
public class KoperasiSedangDikirimActivity extends AppCompatActivity implements AsyncResponse {

    final String LOG = KoperasiSedangDikirimActivity.class.getSimpleName();
    String email;
    SharedPreferences pref;
    private ArrayList<Store> storeArrayList;
    private FunDapter<Store> adapter;
    private ListView lvStore;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_koperasi_sedang_dikirim);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // As on the other order screens, the offline dialog does not stop onCreate. "Coba Kembali"
        // restarts this screen from the same intent.
        if (!ConnectivityHelper.isConnectedToNetwork(this)) {
            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
            alertDialogBuilder.setTitle("Informasi");
            alertDialogBuilder.setMessage("Cek koneksi internet Anda dan Silahkan Coba Kembali !");
            alertDialogBuilder.setPositiveButton("Coba Kembali", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    KoperasiSedangDikirimActivity.this.finish();
                    startActivity(getIntent());
                }
            });

            alertDialogBuilder.setCancelable(false);
            alertDialogBuilder.show();
        }

        // Initialize ImageLoader
        ImageLoader.getInstance().init(UILConfig.config(this));

        pref = getSharedPreferences(getString(R.string.session), Context.MODE_PRIVATE);
        Log.d(LOG, pref.getString("email", ""));

        email = pref.getString("email", "");

        lvStore = (ListView) findViewById(R.id.listView);

        // This constructor form takes no parameter map; the raw reply text arrives in
        // processFinish.
        new PostResponseAsyncTask(KoperasiSedangDikirimActivity.this, KoperasiSedangDikirimActivity.this).execute("https://api.example/ic/kamayangan-android/list_sedang_dikirim.php");

    }

    @Override
    public void processFinish(String s) {

        // The list is replaced on every response. The click listener reads from this same list, so
        // tapped positions match the rows FunDapter shows.
        storeArrayList = new JsonConverter<Store>().toArrayList(s, Store.class);

        BindDictionary<Store> dictionary = new BindDictionary<>();
        dictionary.addStringField(R.id.tvJudul, new StringExtractor<Store>() {
            @Override
            public String getStringValue(Store item, int position) {
                return item.no_invoice;
            }
        });

        dictionary.addStringField(R.id.tvKeterangan, new StringExtractor<Store>() {
            @Override
            public String getStringValue(Store item, int position) {
                // Uses locale-dependent grouping: "250000" prints as "250,000" under an English
                // locale. The catch keeps a non-numeric value as text instead of failing the row.
                DecimalFormat df = (DecimalFormat) NumberFormat.getInstance();
                df.applyPattern("#,###");

                // A non-numeric or empty jumlah_dibayar is shown as received.
                try {
                    return "Jumlah : Rp." + df.format(Integer.parseInt(item.jumlah_dibayar));
                } catch (NumberFormatException e) {
                    return "Jumlah : Rp." + item.jumlah_dibayar;
                }
            }
        });

        dictionary.addStringField(R.id.tvWaktuPublish, new StringExtractor<Store>() {
            @Override
            public String getStringValue(Store item, int position) {
                // Joins sistem_pembayaran and waktu_buat as "<sistem_pembayaran>, Created:
                // <waktu_buat>"; a null field prints as "null".
                return item.sistem_pembayaran + ", Created: " + item.waktu_buat;
            }
        });

        adapter = new FunDapter<>(KoperasiSedangDikirimActivity.this, storeArrayList, R.layout.layout_list_pesanan, dictionary);
        lvStore.setAdapter(adapter);

        lvStore.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // position indexes storeArrayList, the same list passed to FunDapter.
                Store store = storeArrayList.get(position);
                Intent intent = new Intent(KoperasiSedangDikirimActivity.this, KoperasiSedangDikirimDetailActivity.class);
                // The Store goes across as a Serializable extra under the key "store". The
                // statuspesanan extra is a fixed label and is not taken from the item.
                intent.putExtra("store", store);
                intent.putExtra("statuspesanan", "Sedang Dikirim");
                startActivity(intent);
            }
        });

    }

}
