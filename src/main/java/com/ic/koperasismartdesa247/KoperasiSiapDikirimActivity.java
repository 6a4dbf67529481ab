/*
 * Lists orders that are ready to ship and opens the detail of the tapped one. onCreate posts to
 * list_siap_dikirim.php through PostResponseAsyncTask, and the response string comes back to
 * processFinish through the AsyncResponse interface. processFinish turns that JSON into Store
 * objects, binds three text fields per row with FunDapter, and installs a click listener. The
 * listener looks up the tapped row in the same storeArrayList and passes that Store on.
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

public class KoperasiSiapDikirimActivity extends AppCompatActivity implements AsyncResponse {

    final String LOG = KoperasiSiapDikirimActivity.class.getSimpleName();
    SharedPreferences pref;
    String email;
    private FunDapter<Store> adapter;
    private ListView lvStore;
    /**
     * Assigned only in processFinish; the click listener indexes it by list position, so it must
     * remain the list given to the adapter.
     */
    private ArrayList<Store> storeArrayList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_koperasi_siap_dikirim);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        boolean connected = ConnectivityHelper.isConnectedToNetwork(KoperasiSiapDikirimActivity.this);
        // When offline, the dialog appears but the list request below is still started.
        if (connected == false) {
            AlertDialog.Builder builder1 = new AlertDialog.Builder(this);
            builder1.setTitle("Informasi");
            builder1.setMessage("Cek koneksi internet Anda dan Silahkan Coba Kembali !");
            builder1.setPositiveButton("Coba Kembali",
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            finish();
                            startActivity(getIntent());
                        }
                    });
            builder1.setCancelable(false);
            builder1.show();
        }

        ImageLoader.getInstance().init(UILConfig.config(this));
        pref = getSharedPreferences(getString(R.string.session), MODE_PRIVATE);
        Log.d(LOG, pref.getString("email", ""));
        email = pref.getString("email", "");
        lvStore = (ListView) findViewById(R.id.listView);

        // This activity is passed as the AsyncResponse, so the response body is delivered to
        // processFinish.
        new PostResponseAsyncTask(this, this).execute("https://koperasi.example/ic/kamayangan-android/list_siap_dikirim.php");
    }

    @Override
    public void processFinish(String s) {
        // JsonConverter maps the response, expected to be a JSON array whose objects match Store's
        // fields, onto a new list of Store objects.
        storeArrayList = new JsonConverter<Store>()
                .toArrayList(s, Store.class);

        BindDictionary<Store> dictionary = new BindDictionary<Store>();

        dictionary.addStringField(R.id.tvJudul, new StringExtractor<Store>() {
            @Override
            public String getStringValue(Store store, int position) {
                return store.no_invoice;
            }
        });

        dictionary.addStringField(R.id.tvKeterangan, new StringExtractor<Store>() {
            @Override
            public String getStringValue(Store store, int position) {
                // A formatter is built on every row bind; for jumlah_dibayar "250000" the row
                // reads "Jumlah : Rp.250,000" under an English locale, and a non-integer value
                // makes parseInt throw.
                DecimalFormat formatter = (DecimalFormat)
                        NumberFormat.getInstance();
                formatter.applyPattern("#,###");

                return "Jumlah : Rp." + formatter.format(Integer.parseInt(store.jumlah_dibayar));
            }
        });

        dictionary.addStringField(R.id.tvWaktuPublish, new StringExtractor<Store>() {
            @Override
            public String getStringValue(Store store, int position) {
                return store.sistem_pembayaran + ", Created: " + store.waktu_buat;
            }
        });

        adapter = new FunDapter<>(KoperasiSiapDikirimActivity.this, storeArrayList, R.layout.layout_list_pesanan, dictionary);
        lvStore.setAdapter(adapter);

        lvStore.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes storeArrayList directly because that list is the one the
                // adapter was built from.
                Store store = storeArrayList.get(position);

                Intent intent = new Intent(KoperasiSiapDikirimActivity.this, KoperasiSiapDikirimDetailActivity.class);
                intent.putExtra("store", store);
                // Uses the same "store" and "statuspesanan" keys that
                // KoperasiSelesaiDetailActivity reads; the Store travels through the Intent as a
                // Serializable.
                intent.putExtra("statuspesanan", "Siap Dikirim");
                startActivity(intent);
            }
        });
    }

}
