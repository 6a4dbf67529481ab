/*
 * Shows one unpaid invoice: its totals come from the Store passed in the intent, and its purchased
 * items are fetched from the server. onCreate reads the "store" extra, initializes the image
 * loader, fills the header views, and starts a PostResponseAsyncTask on the shopping-list script
 * keyed by idupload only when a Store was passed. processFinish then parses the item list and
 * binds a name, a fixed quantity, a formatted price and a photo to each row. Rows have no click
 * handling.
 */
package com.ic.cashless;

import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.util.Log;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.weldato.fundapter.BindDictionary;
import com.weldato.fundapter.FunDapter;
import com.weldato.fundapter.extractors.StringExtractor;
import com.weldato.fundapter.interfaces.DynamicImageLoader;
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
 * Implements AsyncResponse so that the items request started in onCreate returns through
 * processFinish.
 */
public class CashlessBelumBayarInvoiceDetailActivity extends AppCompatActivity implements AsyncResponse {

    final String LOG = CashlessBelumBayarInvoiceDetailActivity.class.getSimpleName();

    /**
     * Runs only if onCreate started the request, which requires a non-null store. Each call
     * replaces storeArrayList and the adapter.
     */
    @Override
    public void processFinish(String output) {
            storeArrayList = new JsonConverter<Store>().toArrayList(output,Store.class);
            BindDictionary<Store> dictionary = new BindDictionary<>();
            dictionary.addStringField(R.id.tvJudul, new StringExtractor<Store>() {
                @Override
                public String getStringValue(Store store, int position) {
                    return store.nama;
                }

            });
            dictionary.addStringField(R.id.tvKeterangan ,new StringExtractor<Store>() {
                @Override
                public String getStringValue(Store store, int position) {
                    // Quantity is fixed text, so every row shows 1 whatever the item.
                    return "Jumlah : 1";
                }
            });
            dictionary.addStringField(R.id.tvWaktuPublish, new StringExtractor<Store>() {
                @Override
                public String getStringValue(Store store, int position) {
                    // The price is grouped in threes with the default locale's separator, so 45000
                    // becomes Rp.45,000 under an English locale. parseInt throws
                    // NumberFormatException when harga is null or not a plain integer.
                    DecimalFormat formatter = (DecimalFormat) NumberFormat.getInstance();
                    formatter.applyPattern("#,###");
                    int biaya = Integer.parseInt(store.harga);
                    String biaya_result = formatter.format(biaya);
                    return "Harga : Rp."+biaya_result;
                }
            });
        // The row's foto field supplies the image URL, and loading goes through the ImageLoader
        // singleton.
        dictionary.addDynamicImageField(R.id.ivFoto, new StringExtractor<Store>() {
            @Override
            public String getStringValue(Store store, int position) {
                return store.foto;
            }
        }, new DynamicImageLoader() {
            @Override
            public void loadImage(String url, ImageView imageView) {
                ImageLoader.getInstance().displayImage(url, imageView);
                // With padding removed and adjustViewBounds set, the ImageView resizes to keep the
                // picture's aspect ratio.
                imageView.setPadding(0,0,0,0);
                imageView.setAdjustViewBounds(true);
            }
        });



            // Item rows use the product-category row layout, which holds the ivFoto view bound
            // above.
            adapter = new FunDapter<>(this,storeArrayList,R.layout.layout_list_product_category,dictionary);

            lvStore.setAdapter(adapter);
    }

    SharedPreferences pref;
    /**
     * Both are read from the session but only logged.
     */
    String nik,email;
    private ListView lvStore;
    private ArrayList<Store> storeArrayList;
    private FunDapter<Store> adapter;
    /**
     * This is the invoice picked on the list screen. It is null when the intent has no "store"
     * extra; the header then keeps its layout text and no items are fetched.
     */
    private Store store;
    TextView tvNoInvoice, tvSubTotal, tvPPN, tvYangHarusDibayar, tvPPN2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cashless_belum_bayar_invoice_detail);


        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);

        // When offline, the dialog does not stop onCreate. Retry finishes this instance and
        // relaunches it with the same intent and extra.
        if (ConnectivityHelper.isConnectedToNetwork(CashlessBelumBayarInvoiceDetailActivity.this)) {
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

        // The cast matches how the list screen puts a Store under "store". Any other type under
        // that key would throw ClassCastException.
        store = (Store) getIntent().getSerializableExtra("store");

        pref = getSharedPreferences(getString(R.string.session), MODE_PRIVATE); // 0 - for private mode

        Log.d(LOG,pref.getString("email",""));
        Log.d(LOG,pref.getString("nik",""));

        email = pref.getString("email","");
        nik = pref.getString("nik","");

        //config UIL
        ImageLoader.getInstance().init(UILConfig.config(this));

        lvStore = (ListView) findViewById(R.id.listView);

        tvNoInvoice = (TextView) findViewById(R.id.tvNoInvoice);
        tvSubTotal = (TextView) findViewById(R.id.tvSubTotal);
        tvPPN = (TextView) findViewById(R.id.tvPPN);
        tvPPN2 = (TextView) findViewById(R.id.tvPPN2);
        tvPPN2 = (TextView) findViewById(R.id.tvPPN2);
        tvYangHarusDibayar = (TextView) findViewById(R.id.tvYangHarusDibayar);

        // Without a Store, no field is filled and no request is made.
        if (store != null){
            tvNoInvoice.setText(store.no_invoice);

            DecimalFormat formatter = (DecimalFormat) NumberFormat.getInstance();
            formatter.applyPattern("#,###");
            // Subtotal and jumlah_dibayar are both parsed and grouped like the prices, so 1500000
            // becomes Rp.1,500,000 under an English locale. A non-integer value throws
            // NumberFormatException before the items request is sent.
            int biaya = Integer.parseInt(store.subtotal);
            String biaya_result = formatter.format(biaya);
            tvSubTotal.setText("Rp."+biaya_result);
            // ppn and ppn2 are shown exactly as received, with no grouping and no Rp. prefix.
            tvPPN.setText(store.ppn);
            tvPPN2.setText(store.ppn2);

            DecimalFormat formatter2 = (DecimalFormat) NumberFormat.getInstance();
            formatter2.applyPattern("#,###");
            // The amount due is the server's jumlah_dibayar; it is not computed here from the
            // subtotal and ppn.
            int biaya2 = Integer.parseInt(store.jumlah_dibayar);
            String biaya_result2 = formatter2.format(biaya2);
            tvYangHarusDibayar.setText("Rp."+biaya_result2);


            PostResponseAsyncTask task =new PostResponseAsyncTask(com.ic.cashless.CashlessBelumBayarInvoiceDetailActivity.this,this);
            // idupload is appended without encoding and links the fetched item list to this
            // invoice.
            task.execute("https://api.example/ic/smartvillage-android/smartdesa/list_cashless_daftar_belanja.php?idupload="+store.idupload);

        }

    }
}
