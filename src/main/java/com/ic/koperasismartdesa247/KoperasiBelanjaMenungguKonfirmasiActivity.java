/*
 * Lists the session user's purchases that await confirmation and opens the order detail for a
 * tapped one. onCreate sends the URL-encoded session email to the listing endpoint with this
 * activity as the callback. processFinish converts the JSON reply into Store objects, binds three
 * text columns per row through a FunDapter and wires row clicks. storeArrayList is shared by the
 * adapter and the click listener, so a row's position indexes the same list.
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

public class KoperasiBelanjaMenungguKonfirmasiActivity extends AppCompatActivity implements AsyncResponse {
    final String LOG = KoperasiKelolaBeritaActivity.class.getSimpleName();
    private FunDapter<Store> adapter;

    private ListView lvStore;
    private ArrayList<Store> storeArrayList;
    SharedPreferences pref;
    String email;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_koperasi_belanja_menunggu_konfirmasi);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        ImageLoader.getInstance().init(UILConfig.config(this));

        // The dialog does not stop onCreate, so the listing request is still sent; the retry
        // button restarts the activity with its original intent.
        if (!ConnectivityHelper.isConnectedToNetwork(this))
        {
            //Menampilkan Dialog Alert
            AlertDialog.Builder dialog = new AlertDialog.Builder(this);
            dialog.setTitle("Informasi");
            dialog.setMessage("Cek koneksi internet Anda dan Silahkan Coba Kembali !");

            dialog.setPositiveButton("Coba Kembali", new DialogInterface.OnClickListener()
            {
                @Override
                public void onClick(DialogInterface dialog, int which)
                {
                    finish();
                    startActivity(getIntent());
                }
            });
            dialog.setCancelable(false);
            dialog.show();
        }

        pref = getSharedPreferences(getString(R.string.session), Context.MODE_PRIVATE);
        Log.d(LOG, pref.getString("email",""));
        email = pref.getString("email", "");

        lvStore = (ListView) findViewById(R.id.listView);

        //tampilkan daftar belanja yang menunggu konfirmasi
        PostResponseAsyncTask taskList = new PostResponseAsyncTask(this, this);
        taskList.execute("https://server.example/ic/kamayangan-android/list_belanja_menunggu_konfirmasi.php?email=" + Uri.encode(email));

    } //AKhir onCreate

    @Override
    public void processFinish(String s) {
        JsonConverter<Store> converter = new JsonConverter<Store>();
        // The list is replaced on every reply, and the adapter and click listener below are
        // rebuilt around the new list.
        storeArrayList = converter.toArrayList(s, Store.class);

        BindDictionary<Store> dictionary = new BindDictionary<Store>();
        dictionary.addStringField(R.id.tvJudul, new StringExtractor<Store>() {
            @Override
            public String getStringValue(Store item, int position) {
                return item.no_invoice;
            }
        });

        dictionary.addStringField(R.id.tvKeterangan, new StringExtractor<Store>() {
            @Override
            public String getStringValue(Store item, int position) {
                // The formatter is built per row from the default locale, so the grouping
                // character follows the device: 150000 shows as Rp.150,000 in an English locale
                // and Rp.150.000 in an Indonesian one.
                DecimalFormat formatter = (DecimalFormat) NumberFormat.getInstance();
                formatter.applyPattern("#,###");

                // jumlah_dibayar must be plain integer text within int range. A value such as
                // 150000.00, or anything above 2147483647, makes parseInt throw
                // NumberFormatException while the row is drawn.
                String output ="Jumlah : Rp."+formatter.format(Integer.parseInt(item.jumlah_dibayar));
                return output;
            }
        });

        dictionary.addStringField(R.id.tvWaktuPublish, new StringExtractor<Store>() {
            @Override
            public String getStringValue(Store item, int position) {
                // Shows the payment method and creation time exactly as sent by the server.
                return item.sistem_pembayaran+", Created: "+item.waktu_buat;
            }
        });

        adapter = new FunDapter<Store>(this, storeArrayList, R.layout.layout_list_invoice, dictionary);

        lvStore.setAdapter(adapter);
        lvStore.setOnItemClickListener(new AdapterView.OnItemClickListener(){
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {

                // No header views are added to the list, so position indexes storeArrayList
                // directly.
                Store store = storeArrayList.get(position);
                Intent intent = new Intent(KoperasiBelanjaMenungguKonfirmasiActivity.this, KoperasiPesananDetailActivity.class);
                // The whole Store object is passed as an extra, alongside a fixed status string
                // equal to this list's tile label in KoperasiAkunActivity.
                intent.putExtra("store", store);
                intent.putExtra("statuspesanan", "Menunggu Konfirmasi");

                startActivity(intent);

            }
        });
    }

}
