/*
 * Shows the shopping list saved under the idupload id from the launching intent, with its
 * subtotal, and lets the user delete entries. onCreate reads the extras and calls getDataSubTotal.
 * Its Volley reply goes to showJSONSubTotal, which either returns to the catalogue when the
 * subtotal is null or prints the subtotal and starts the list request. The list reply arrives in
 * processFinish because the activity is its own AsyncResponse. processFinish binds the rows and
 * sets the delete handler, and each successful delete calls getDataSubTotal again, so the subtotal
 * and then the list are fetched anew. The product extras are only carried along so the detail
 * screen can be rebuilt when the user goes back.
 */
package com.ic.koperasismartdesa247;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.weldato.fundapter.BindDictionary;
import com.weldato.fundapter.FunDapter;
import com.weldato.fundapter.extractors.StringExtractor;
import com.weldato.fundapter.interfaces.DynamicImageLoader;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.ic.cashless.Store;
import com.ic.genasync12.AsyncResponse;
import com.ic.genasync12.PostResponseAsyncTask;
import com.ic.json.JsonConverter;
import com.ic.smartdesa.AppSingleton;
import com.ic.smartdesa.ConnectivityHelper;
import com.ic.smartdesa.R;
import com.ic.smartdesa.UILConfig;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class KoperasiMenu7DaftarBelanjaActivity extends AppCompatActivity implements AsyncResponse {

    /**
     * Log tag for the session email and the delete replies.
     */
    final String LOG = KoperasiMenu7DaftarBelanjaActivity.class.getSimpleName();

    private ListView lvStore;
    /**
     * Built anew on every processFinish; the delete handler calls notifyDataSetChanged on it after
     * removing a row.
     */
    private FunDapter<Store> adapter;
    /**
     * Rows parsed from the list reply; the click handler indexes it by position and deletes shrink
     * it.
     */
    private ArrayList<Store> storeArrayList;
    /**
     * Row chosen by the latest click, read later when the user confirms the delete dialog.
     */
    Store selectedStore;

    Button btnLanjutPengiriman;
    Button btnTambahBarangLagi;

    SharedPreferences pref;
    /**
     * getIdupload is appended to all three server URLs; email is read from the session prefs.
     */
    String getIdupload, email;

    /**
     * Product fields received as extras and passed on unchanged to the detail and checkout
     * screens.
     */
    String id_produk_barang, foto, nama, keterangan, harga;

    TextView tvSubTotal;
    /**
     * subtotal holds the raw text from the reply; hasil_subtotal gets the same value and is
     * compared against "null".
     */
    String subtotal, hasil_subtotal;
    /**
     * Blocking progress dialog, replaced on every getDataSubTotal call and dismissed by either
     * Volley callback.
     */
    private ProgressDialog loading;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_koperasi_menu7_daftar_belanja);

        /*
          setup toolbar
         */
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        // The up arrow opens the detail screen with the same extras without finishing this
        // activity, matching the back key handling in onKeyDown.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(KoperasiMenu7DaftarBelanjaActivity.this, KoperasiMenu7DetailActivity.class);
                intent.putExtra("id_produk_barang", id_produk_barang);
                intent.putExtra("foto", foto);
                intent.putExtra("nama", nama);
                intent.putExtra("keterangan", keterangan);
                intent.putExtra("harga", harga);
                intent.putExtra("idupload", getIdupload);
                startActivity(intent);
            }
        });

        // check internet
        boolean isConnectToNetwork = ConnectivityHelper.isConnectedToNetwork(this);
        // Retry finishes and relaunches the same intent, so onCreate runs again with the same
        // extras; the rest of onCreate still runs behind the dialog.
        if(!isConnectToNetwork){
            AlertDialog.Builder adb=new AlertDialog.Builder(this);
            adb.setTitle("Informasi");
            adb.setMessage("Cek koneksi internet Anda dan Silahkan Coba Kembali !");
            adb.setPositiveButton("Coba Kembali", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    finish();
                    startActivity(getIntent());
                }
            });
            adb.setCancelable(false);
            adb.show();
        }

        // Session prefs are opened under the name in R.string.session; a missing email gives an
        // empty string.
        pref = getSharedPreferences(getString(R.string.session), MODE_PRIVATE);
        Log.d(LOG, pref.getString("email", ""));

        email = pref.getString("email", "");

        // Universal Image Loader has to be initialized before processFinish calls displayImage for
        // the row photos.
        ImageLoader.getInstance().init(UILConfig.config(KoperasiMenu7DaftarBelanjaActivity.this));

        Bundle extras = getIntent().getExtras();
        // Without extras every product field and getIdupload stay null, and the URLs are built
        // with the text idupload=null.
        if (extras != null) {
            id_produk_barang = (String) extras.get("id_produk_barang");
            foto = (String) extras.get("foto");
            nama = (String) extras.get("nama");
            keterangan = (String) extras.get("keterangan");
            harga = (String) extras.get("harga");
            getIdupload = (String) extras.get("idupload");
        }

        lvStore = (ListView) findViewById(R.id.listView);

        tvSubTotal = findViewById(R.id.tvSubTotal);

        btnLanjutPengiriman = findViewById(R.id.btnLanjutPengiriman);
        btnTambahBarangLagi = findViewById(R.id.btnTambahBarangLagi);

        // Starts the chain subtotal then list; the list stays empty until both replies have
        // arrived.
        getDataSubTotal();

        btnLanjutPengiriman.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The checkout screen receives the same product extras and idupload.
                Intent intent = new Intent(KoperasiMenu7DaftarBelanjaActivity.this, KoperasiMenu7PengirimanActivity.class);
                intent.putExtra("id_produk_barang", id_produk_barang);
                intent.putExtra("foto", foto);
                intent.putExtra("nama", nama);
                intent.putExtra("keterangan", keterangan);
                intent.putExtra("harga", harga);
                intent.putExtra("idupload", getIdupload);
                startActivity(intent);
            }
        });

        btnTambahBarangLagi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Returns to the catalogue carrying only idupload.
                Intent intent = new Intent(KoperasiMenu7DaftarBelanjaActivity.this, KoperasiMenu7Activity.class);
                intent.putExtra("idupload", getIdupload);
                startActivity(intent);
            }
        });

    }

    private void getDataSubTotal() {
        // Not cancelable, so the screen stays blocked until one of the Volley callbacks dismisses
        // it.
        loading = ProgressDialog.show(this, "Wait...", "...", false, false);

        String url = "https://koperasi-desa.example/ic/desa-android/data_invoice_subtotal.php?idupload="+getIdupload;

        // This StringRequest constructor issues a GET, and Volley runs both callbacks on the main
        // thread, so they can touch views directly.
        StringRequest stringRequest = new StringRequest(url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        loading.dismiss();
                        showJSONSubTotal(response);
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        loading.dismiss();
                        Toast.makeText(KoperasiMenu7DaftarBelanjaActivity.this, "Problem Internet Connection", Toast.LENGTH_LONG).show();
                    }
                });

        // Queued on the shared request queue obtained from AppSingleton.
        AppSingleton.getInstance(getApplicationContext()).addToRequestQueue(stringRequest);
    }

    /**
     * Parses a response shaped as {"result":[{"subtotal":...}]}. A parse failure shows a
     * message and loads nothing more.
     */
    private void showJSONSubTotal(String response){
        subtotal = "";
        try {
            JSONObject jsonObject = new JSONObject(response);
            JSONArray result = jsonObject.getJSONArray("result");
            //hanya saja terdapat 1 baris
            JSONObject json = result.getJSONObject(0);
            // org.json returns a JSON null as the text "null", which the check below treats as an
            // empty list.
            subtotal = json.getString("subtotal");
        } catch (JSONException e) {
            e.printStackTrace();
            Toast.makeText(KoperasiMenu7DaftarBelanjaActivity.this, "Gagal memuat data, Silahkan coba sesaat lagi ya !", Toast.LENGTH_LONG).show();
            return;
        }
        hasil_subtotal = subtotal;

        // A null subtotal sends the user to the catalogue with idupload instead of showing an
        // empty list.
        if(hasil_subtotal.equals("null")){
            Intent intent = new Intent(KoperasiMenu7DaftarBelanjaActivity.this,
                    KoperasiMenu7Activity.class);
            intent.putExtra("idupload", getIdupload);
            startActivity(intent);
        } else {
            final NumberFormat fmt = NumberFormat.getInstance();
            final DecimalFormat df = (DecimalFormat) fmt;
            // #,### groups thousands with the default locale's separator, so 125000 shows as
            // Rp.125.000 under an Indonesian locale or Rp.125,000 under English; Integer.parseInt
            // needs a plain integer string within int range.
            df.applyPattern("#,###");
            tvSubTotal.setText("Rp."+df.format(Integer.parseInt(subtotal)));

            // The list is only requested once a non-null subtotal is shown; its reply comes back
            // to processFinish on this activity.
            new PostResponseAsyncTask(KoperasiMenu7DaftarBelanjaActivity.this,
                    KoperasiMenu7DaftarBelanjaActivity.this).execute("https://koperasi-desa.example/ic/desa-android/list_daftar_belanja.php?idupload=" + getIdupload);
        }
    }

    @Override
    public void processFinish(String s) {
        // JsonConverter maps the reply onto Store objects; the binders below read nama, harga and
        // foto, and the delete reads id_daftar_belanja.
        storeArrayList = new JsonConverter<Store>().toArrayList(s, Store.class);

        BindDictionary<Store> dictionary = new BindDictionary<>();

        dictionary.addStringField(R.id.tvJudul, new StringExtractor<Store>() {
            @Override
            public String getStringValue(Store store, int position) {
                return store.nama;
            }
        });

        dictionary.addStringField(R.id.tvKeterangan, new StringExtractor<Store>() {
            @Override
            public String getStringValue(Store store, int position) {
                // Every row shows a fixed quantity of 1, whatever the row's data.
                return "Jumlah : 1";
            }
        });

        dictionary.addStringField(R.id.tvWaktuPublish, new StringExtractor<Store>() {
            @Override
            public String getStringValue(Store store, int position) {
                final NumberFormat fmt = NumberFormat.getInstance();
                final DecimalFormat df = (DecimalFormat) fmt;
                df.applyPattern("#,###");
                // Same #,### formatting as the subtotal, so harga 15000 gives Harga : Rp.15.000
                // under an Indonesian locale.
                String hasil = "Harga : Rp."+df.format(Integer.parseInt(store.harga));
                return hasil;
            }
        });

        dictionary.addDynamicImageField(R.id.ivFoto, new StringExtractor<Store>() {
            @Override
            public String getStringValue(Store store, int position) {
                return store.foto;
            }
        }, new DynamicImageLoader() {
            @Override
            public void loadImage(String url, ImageView imageView) {
                // Photos are fetched by URL through the loader initialized in onCreate; padding is
                // cleared and adjustViewBounds keeps the image's aspect ratio inside its slot.
                ImageLoader.getInstance().displayImage(url, imageView);

                imageView.setPadding(0,0,0,0);
                imageView.setAdjustViewBounds(true);
            }
        });

        // Rows use layout_list_product_category, so the view ids bound above must exist in that
        // layout.
        adapter = new FunDapter<>(this, storeArrayList,
                R.layout.layout_list_product_category, dictionary);

        /* set adapter to the list view */
        lvStore.setAdapter(adapter);

        lvStore.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, final int position, long l) {
                // Kept in a field so the confirm callback, which runs later, knows which row to
                // delete.
                selectedStore = storeArrayList.get(position);

                AlertDialog.Builder deleteDialog = new AlertDialog.Builder(KoperasiMenu7DaftarBelanjaActivity.this);
                deleteDialog.setMessage("Apakah Anda yakin hapus belanjaan ini ?");
                deleteDialog.setPositiveButton("YA", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        // The row leaves the screen before the server answers; only a reply
                        // containing success triggers a reload.
                        storeArrayList.remove(selectedStore);
                        adapter.notifyDataSetChanged();

                        HashMap<String, String> data = new HashMap<>();
                        // Concatenating with an empty string turns the id into text whatever its
                        // field type.
                        data.put("txtIdDaftarBelanja", ""+selectedStore.id_daftar_belanja);
                        data.put("mobile", "android");

                        PostResponseAsyncTask deletePost = new PostResponseAsyncTask(KoperasiMenu7DaftarBelanjaActivity.this, data,
                                new AsyncResponse() {
                                    @Override
                                    public void processFinish(String s) {
                                        Log.d(LOG, s);
                                        // Any reply that contains the word success counts;
                                        // getDataSubTotal then refetches the subtotal and, unless
                                        // it is null, the list.
                                        if(s.contains("success")){
                                            Toast.makeText(KoperasiMenu7DaftarBelanjaActivity.this, "Berhasil, Hapus Daftar Belanja", Toast.LENGTH_SHORT).show();
                                            getDataSubTotal();
                                        } else {
                                            Toast.makeText(KoperasiMenu7DaftarBelanjaActivity.this, "Failed !", Toast.LENGTH_SHORT).show();
                                        }
                                    }
                                });

                        deletePost.execute("https://koperasi-desa.example/ic/desa-android/delete_daftar_belanja.php");
                    }
                });
                // A null listener on TIDAK just dismisses the dialog and keeps the row.
                deleteDialog.setNegativeButton("TIDAK", null);
                deleteDialog.show();
            }
        });
    }

    /*
    fungsi ini untuk menghandle BACK pada android
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back opens the detail screen with the carried extras and returns true, so the key is
        // marked as handled.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Intent intent = new Intent(KoperasiMenu7DaftarBelanjaActivity.this, KoperasiMenu7DetailActivity.class);
            intent.putExtra("id_produk_barang", id_produk_barang);
            intent.putExtra("foto", foto);
            intent.putExtra("nama", nama);
            intent.putExtra("keterangan", keterangan);
            intent.putExtra("harga", harga);
            intent.putExtra("idupload", getIdupload);
            startActivity(intent);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
