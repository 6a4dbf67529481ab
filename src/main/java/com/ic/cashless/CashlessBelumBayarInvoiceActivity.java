/*
 * Lists the session user's unpaid invoices and opens CashlessBelumBayarInvoiceDetailActivity for
 * the one tapped. onCreate prepares the screen, warns when offline, reads email from the session
 * preferences and starts a PostResponseAsyncTask on daftarUrl plus the encoded email. The task
 * passes the response text to processFinish. If the body is the literal "null", processFinish
 * shows a toast. Otherwise it parses the body into storeArrayList, binds three text fields per row
 * and adds the click listener.
 */
package com.ic.cashless;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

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
import com.ic.smartdesa.Menu5cActivity;
import com.ic.smartdesa.R;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;

/**
 * Implements AsyncResponse so that the request started in onCreate reports back through
 * processFinish.
 */
public class CashlessBelumBayarInvoiceActivity extends AppCompatActivity  implements AsyncResponse {

    final String LOG = CashlessBelumBayarInvoiceActivity.class.getSimpleName();

    /**
     * Only the exact text "null" counts as no data; an empty string or an empty JSON array goes to
     * the parser. In the no-data branch the list gets no adapter or listener, so the toast is the
     * only feedback.
     */
    @Override
    public void processFinish(String output) {

        if (output.equals("null")){
            Toast.makeText(this,"Tidak ada data", Toast.LENGTH_SHORT).show();
        }
        else {
            // Each response replaces storeArrayList, the adapter and the listener.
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
                    // The formatter groups digits in threes with the default locale's separator,
                    // so 250000 becomes 250,000 under an English locale. parseInt throws
                    // NumberFormatException when jumlah_dibayar is null or not a plain integer.
                    DecimalFormat formatter = (DecimalFormat) NumberFormat.getInstance();
                    formatter.applyPattern("#,###");
                    int biaya = Integer.parseInt(store.jumlah_dibayar);
                    String biaya_result = formatter.format(biaya);
                    return "Biaya Harus Dibayar : Rp. "+biaya_result;
                }
            });
            dictionary.addStringField(R.id.tvWaktuPublish, new StringExtractor<Store>() {
                @Override
                public String getStringValue(Store store, int position) {
                    // A null field is printed as the text null.
                    return store.sistem_pembayaran+", Waktu buat: "+store.waktu_buat;
                }
            });



            // Built over storeArrayList itself, so the click position indexes that same list.
            adapter = new FunDapter<>(this,storeArrayList,R.layout.layout_list_invoice,dictionary);

            lvStore.setAdapter(adapter);

            lvStore.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    Store store = storeArrayList.get(position);
                    Intent intent = new Intent(CashlessBelumBayarInvoiceActivity.this,CashlessBelumBayarInvoiceDetailActivity.class);
                    // CashlessBelumBayarInvoiceDetailActivity reads this back with
                    // getSerializableExtra("store"), so the key must match there.
                    intent.putExtra("store",store);
                    startActivity(intent);

                }
            });
        }
    }

    SharedPreferences pref;
    /**
     * email is the request parameter; nik is read but only logged.
     */
    String nik,email;
    private ListView lvStore;
    private ArrayList<Store> storeArrayList;
    private FunDapter<Store> adapter;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cashless_belum_bayar_invoice);


        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);

        // When offline, the dialog does not stop onCreate, and the request below is still started.
        // Retry finishes this instance and relaunches it with its own intent.
        if (ConnectivityHelper.isConnectedToNetwork(CashlessBelumBayarInvoiceActivity.this)) {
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


        pref = getSharedPreferences(getString(R.string.session), MODE_PRIVATE); // 0 - for private mode

        Log.d(LOG,pref.getString("email",""));
        Log.d(LOG,pref.getString("nik",""));

        email = pref.getString("email","");
        // Missing keys give the empty string.
        nik = pref.getString("nik","");



        lvStore = (ListView) findViewById(R.id.listView);


        // The activity serves both as the task's context and as the AsyncResponse that receives
        // processFinish.
        PostResponseAsyncTask task =new PostResponseAsyncTask(com.ic.cashless.CashlessBelumBayarInvoiceActivity.this,this);
        // email is appended URL encoded. If the preference is missing, "email=" is sent
        // empty.
        task.execute(daftarUrl()+Uri.encode(email));

    }

    /** The list script, up to the e-mail: the paid-invoice list is the same screen over another. */
    protected String daftarUrl() {
        // The URL ends in "email=" so that the encoded value appended in onCreate completes the
        // query; an override must keep that ending.
        return "https://api.example/ic/smartvillage-android/smartdesa/list_cashless_invoice_belum_bayar.php?email=";
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // This screen is not finished here. Menu5cActivity is started on top of it, so it stays in
        // the back stack, and returning true stops the default back handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            startActivity(new Intent(this, Menu5cActivity.class));
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
