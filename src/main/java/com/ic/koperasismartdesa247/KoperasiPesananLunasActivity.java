/*
 * Shows the signed-in member's paid orders. onCreate reads the email saved in the session
 * preferences and requests the paid-order list for that email. processFinish turns the JSON reply
 * into Store objects and binds them to the list rows. storeArrayList is filled in processFinish
 * and read again by the row click listener, so a tap maps straight to a parsed record. A tap opens
 * KoperasiPesananDetailActivity with that record and the status label "Pesanan Lunas".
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

public class KoperasiPesananLunasActivity extends AppCompatActivity implements AsyncResponse {

    /**
     * Debug log tag, taken from the class name.
     */
    final String LOG = KoperasiPesananLunasActivity.class.getSimpleName();


    private ListView lvStore;
    /**
     * Stays null until processFinish runs; the adapter and the click listener both index into this
     * same list.
     */
    private ArrayList<Store> storeArrayList;

    private FunDapter<Store> adapter;
    SharedPreferences pref;
    String email;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_koperasi_pesanan_lunas);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled( true );

        // With no network, a dialog that cannot be cancelled offers only a retry.
        if (!ConnectivityHelper.isConnectedToNetwork(this)) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle("Informasi");
            builder.setMessage("Cek koneksi internet Anda dan Silahkan Coba Kembali !");
            builder.setPositiveButton("Coba Kembali", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // finish followed by startActivity with the same intent recreates this screen,
                    // so onCreate runs the connectivity check and the request again.
                    finish();
                    startActivity(getIntent());
                }
            });
            builder.setCancelable(false);
            builder.show();
        }

        ImageLoader.getInstance().init(UILConfig.config(KoperasiPesananLunasActivity.this));

        // The session file is named by a string resource; a missing "email" key yields an empty
        // string, which is still encoded and sent.
        pref = getSharedPreferences(getString(R.string.session), MODE_PRIVATE);

        Log.d(LOG, pref.getString("email",""));

        email = pref.getString("email","");

        lvStore = (ListView)findViewById(R.id.listView);

        // REQUESTING SERVER //
        PostResponseAsyncTask request = new PostResponseAsyncTask(this, KoperasiPesananLunasActivity.this);
        String path = "https://api.koperasi.example/android/list_pesanan_lunas.php?email="+Uri.encode(email);
        request.execute(new String[]{path});

    }


    @Override
    public void processFinish(String output) {
        // Each response replaces the list outright, so the adapter built below always matches this
        // list.
        storeArrayList = new JsonConverter<Store>().toArrayList(output, Store.class);
        BindDictionary<Store> dict = new BindDictionary<Store>();
        dict.addStringField(R.id.tvJudul, new StringExtractor<Store>() {
            @Override
            public String getStringValue(Store item, int position) {
                return item.no_invoice;
            }
        });
        dict.addStringField(R.id.tvKeterangan, new StringExtractor<Store>() {
            @Override
            public String getStringValue(Store item, int position) {
                // Example: jumlah_dibayar "1500000" prints as "Jumlah : Rp.1,500,000", with the
                // grouping mark taken from the default locale. jumlah_dibayar must be a plain
                // integer string in int range, or parseInt throws NumberFormatException.
                DecimalFormat format = (DecimalFormat) NumberFormat.getInstance();
                format.applyPattern("#,###");
                return "Jumlah : Rp." + format.format(Integer.parseInt(item.jumlah_dibayar));
            }
        });
        dict.addStringField(R.id.tvWaktuPublish, new StringExtractor<Store>() {
            @Override
            public String getStringValue(Store item, int position) {
                // Joins the payment method and creation time exactly as the server sent them.
                return item.sistem_pembayaran + ", Created: " + item.waktu_buat;
            }
        });
        // Each row inflates layout_list_invoice and fills its three text views through dict.
        adapter = new FunDapter<Store>(KoperasiPesananLunasActivity.this,storeArrayList,R.layout.layout_list_invoice,dict);
        lvStore.setAdapter(adapter);


        lvStore.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Position i indexes storeArrayList directly because the adapter was built over
                // this same list.
                Store store = storeArrayList.get(i);
                Intent intent = new Intent(KoperasiPesananLunasActivity.this,KoperasiPesananDetailActivity.class);
                // putExtra compiles here only because Store is Serializable or Parcelable; the
                // detail screen reads it back under the "store" key.
                intent.putExtra("store",store);
                // Tells the shared detail screen which order list it was opened from.
                intent.putExtra("statuspesanan", "Pesanan Lunas");
                startActivity(intent);

            }
        });
    }

}
