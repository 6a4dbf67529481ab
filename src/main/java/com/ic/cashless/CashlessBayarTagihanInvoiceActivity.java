/*
 * Lists invoices for the virtual account stored in the session and opens a detail screen for the
 * one tapped. onCreate sets up the screen, warns when offline, reads va from the session
 * preferences and starts a PostResponseAsyncTask on the list script. The task passes the response
 * text to processFinish. processFinish parses that JSON into storeArrayList, binds three text
 * fields per row through a FunDapter and only then sets the click listener, so rows can be tapped
 * only after the response has arrived.
 */
package com.ic.cashless;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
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
import com.ic.genasync12.AsyncResponse;
import com.ic.genasync12.PostResponseAsyncTask;
import com.ic.json.JsonConverter;
import com.ic.smartdesa.ConnectivityHelper;
import com.ic.smartdesa.Menu2cActivity;
import com.ic.smartdesa.R;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;

/**
 * Implements AsyncResponse so that the PostResponseAsyncTask started in onCreate can hand its
 * result back through processFinish.
 */
public class CashlessBayarTagihanInvoiceActivity extends AppCompatActivity implements AsyncResponse {

    final String LOG = CashlessBayarTagihanInvoiceActivity.class.getSimpleName();

    /**
     * Receives the raw response body and passes all of it to JsonConverter as a list of Store,
     * with no check for an empty or "null" body first. Each call replaces the list, the adapter
     * and the click listener.
     */
    @Override
    public void processFinish(String output) {
        storeArrayList = new JsonConverter<Store>().toArrayList(output,Store.class);
        BindDictionary<Store> dictionary = new BindDictionary<>();
        dictionary.addStringField(R.id.tvJudul, new StringExtractor<Store>() {
            @Override
            public String getStringValue(Store store, int position) {
                return store.no_invoice;
            }

        });
        dictionary.addStringField(R.id.tvKeterangan ,new StringExtractor<Store>() {
            @Override
            public String getStringValue(Store store, int position) {
                // A new formatter is built for each row. The pattern groups digits in threes with
                // the default locale's separator and shows no decimals, so 1500000 becomes
                // 1,500,000 under an English locale. parseInt throws NumberFormatException when
                // jumlah_dibayar is null or not a plain integer, such as "1500000.00".
                DecimalFormat formatter = (DecimalFormat) NumberFormat.getInstance();
                formatter.applyPattern("#,###");
                int biaya = Integer.parseInt(store.jumlah_dibayar);
                String biaya_result = formatter.format(biaya);
                return "Biaya harus dibayar : Rp. "+biaya_result;
            }
        });
        dictionary.addStringField(R.id.tvWaktuPublish, new StringExtractor<Store>() {
            @Override
            public String getStringValue(Store store, int position) {
                // String concatenation prints a null sistem_pembayaran or waktu_buat as the text
                // null.
                return store.sistem_pembayaran+", Waktu buat: "+store.waktu_buat;
            }
        });



        // The adapter is built over storeArrayList itself, so a row's position is also its index
        // in that list, which the click listener relies on.
        adapter = new FunDapter<>(this,storeArrayList,R.layout.layout_list_invoice,dictionary);

        lvStore.setAdapter(adapter);

        lvStore.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Store store = storeArrayList.get(position);
                Intent intent = new Intent(CashlessBayarTagihanInvoiceActivity.this,CashlessBayarTagihanInvoiceDetailActivity.class);
                // The whole Store travels under the key "store". The detail screen has to read it
                // back under that same key.
                intent.putExtra("store",store);
                startActivity(intent);

            }
        });


    }



    SharedPreferences pref;
    /**
     * Only va is sent to the server; email is read but only logged.
     */
    String va,email;
    private ListView lvStore;
    private ArrayList<Store> storeArrayList;
    private FunDapter<Store> adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cashless_bayar_tagihan_invoice);

        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);

        // When offline, onCreate only shows a dialog that cannot be dismissed and still goes on to
        // start the request below. Retry finishes this instance and restarts it with the same
        // intent, so the check runs again from the beginning.
        if (ConnectivityHelper.isConnectedToNetwork(CashlessBayarTagihanInvoiceActivity.this)) {
            Log.d(LOG, "connected: ");
        } else {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle("Informasi");
            builder.setMessage("Cek koneksi internet Anda dan Silahkan Coba Kembali !");
            builder.setPositiveButton("Coba Kembali", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    finish();
                    startActivity(getIntent());

                }
            });
            builder.setCancelable(false);
            builder.show();

        }


        // Missing keys come back as the empty string, so an absent va still produces a request.
        pref = getSharedPreferences(getString(R.string.session), MODE_PRIVATE); // 0 - for private mode

        Log.d(LOG,pref.getString("email",""));
        Log.d(LOG,pref.getString("va",""));

        email = pref.getString("email","");
        va = pref.getString("va","");



        lvStore = (ListView) findViewById(R.id.listView);


        PostResponseAsyncTask task =new PostResponseAsyncTask(com.ic.cashless.CashlessBayarTagihanInvoiceActivity.this,this);
        // va is appended without URL encoding; an empty session value sends "va=" with nothing
        // after it.
        task.execute("https://api.example/ic/smartvillage-android/smartdesa/list_cashless_invoice_bayar_tagihan2.php?va="+va);



    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Back opens Menu2cActivity and then finishes this screen. Returning true consumes the
        // key.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            startActivity(new Intent(this, Menu2cActivity.class));
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
