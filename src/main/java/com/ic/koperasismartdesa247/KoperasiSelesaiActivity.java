/*
 * Lists the user's completed orders and opens the detail screen for the one tapped. onCreate posts
 * to the finished-orders endpoint, passing this activity as both the context and the AsyncResponse
 * listener, so processFinish receives the raw reply. processFinish turns the reply into Store
 * objects and binds three text fields per row through a FunDapter dictionary. It keeps
 * storeArrayList so that a click can pass the selected Store on.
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

import androidx.appcompat.app.ActionBar;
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
 * Implements AsyncResponse so that the activity is its own callback for the list request.
 */
public class KoperasiSelesaiActivity extends AppCompatActivity implements AsyncResponse {

    final String LOG = KoperasiSelesaiActivity.class.getSimpleName();
    private ListView lvStore;
    private ArrayList<Store> storeArrayList;
    private FunDapter<Store> adapter;
    SharedPreferences pref;
    String email;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_koperasi_selesai);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);

        // When no network is reported, a non-cancelable dialog offers only a retry; onCreate still
        // continues and sends the list request.
        boolean statusWifiData = ConnectivityHelper.isConnectedToNetwork(this);
        // cek koneksi data wifi/seluler aktif
        if (!statusWifiData){
            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
            alertDialogBuilder.setTitle("Informasi");
            alertDialogBuilder.setMessage("Cek koneksi internet Anda dan Silahkan Coba Kembali !");
            alertDialogBuilder.setPositiveButton("Coba Kembali",
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int id) {
                            // Retry / Muat ulang activity ini
                            KoperasiSelesaiActivity.this.finish();
                            // Restarting with getIntent() reruns onCreate with the same extras.
                            startActivity(getIntent());
                        }
                    });
            alertDialogBuilder.setCancelable(false);
            // Pesan alert dialog
            alertDialogBuilder.show();
        }

        // setting library universal images
        ImageLoader.getInstance().init(UILConfig.config(this));

        //session
        pref = getSharedPreferences(getString(R.string.session), MODE_PRIVATE); // 0 - for private mode
        Log.d(LOG, pref.getString("email", ""));

        email = pref.getString("email", "");
        // Initialize component
        lvStore = (ListView)findViewById(R.id.listView);



        // The reply arrives in processFinish below, which builds the whole list from it.
        PostResponseAsyncTask selesai = new PostResponseAsyncTask(this, this);
        selesai.execute("https://app.example/android/list_selesai.php");

    }

    @Override
    public void processFinish(String result) {

        // storeArrayList is replaced on every reply and is the same list given to the adapter, so
        // the click listener's position lookup matches the rows shown.
        storeArrayList = new JsonConverter<Store>().toArrayList(result, Store.class);


        BindDictionary<Store> dictionary = new BindDictionary<Store>();

        // Bind the invoice number
        dictionary.addStringField(R.id.tvJudul, new StringExtractor<Store>() {
            @Override
            public String getStringValue(Store store, int position) {
                return store.no_invoice;
            }
        });

        // Bind the amount paid
        dictionary.addStringField(R.id.tvKeterangan, new StringExtractor<Store>() {
            @Override
            public String getStringValue(Store store, int position) {
                // Formatted per row with the default locale's grouping. For example,
                // jumlah_dibayar 25000 gives Jumlah : Rp.25,000 with a comma separator; a
                // non-integer value makes Integer.parseInt throw.
                DecimalFormat dfrp = (DecimalFormat) NumberFormat.getInstance();
                dfrp.applyPattern("#,###");

                return "Jumlah : "+ "Rp." + dfrp.format(Integer.parseInt(store.jumlah_dibayar));
            }
        });

        // Bind the payment method and creation time
        dictionary.addStringField(R.id.tvWaktuPublish, new StringExtractor<Store>() {
            @Override
            public String getStringValue(Store store, int position) {
                // A null field prints as null through string concatenation.
                return store.sistem_pembayaran + ", Created: " + store.waktu_buat;
            }
        });



        // Set up the adapter
        adapter = new FunDapter<Store>(
                KoperasiSelesaiActivity.this,
                storeArrayList,
                R.layout.layout_list_pesanan,
                dictionary
        );
        // Attach the adapter to a ListView
        lvStore.setAdapter(adapter);



        lvStore.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // position indexes storeArrayList directly because the adapter was built from that
                // same list.
                final Store store = storeArrayList.get(position);

                Intent intent = new Intent(KoperasiSelesaiActivity.this, KoperasiSelesaiDetailActivity.class);
                intent.putExtra("store", store);
                // The detail screen receives the Store serialized in the Intent plus a fixed
                // status label for display.
                intent.putExtra("statuspesanan", "Pesanan Selesai");
                startActivity(intent);


            }
        });

    }

}
