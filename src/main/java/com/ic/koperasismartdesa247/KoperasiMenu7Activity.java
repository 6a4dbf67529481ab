/*
 * Loads a product list from a fixed endpoint and shows it in a grid, and each tap opens a detail
 * screen for the chosen product. onCreate checks the network, reads the session email and requires
 * an "idupload" extra before getData runs. getData sends a Volley request, and its success
 * callback hands the JSON array to showGrid. showGrid appends each product's fields to five
 * parallel lists that share one index, then binds the grid. Back and Up both open
 * KoperasiMenuProdukActivity and pass the same idupload along.
 */
package com.ic.koperasismartdesa247;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonArrayRequest;
import com.android.volley.toolbox.Volley;
import com.ic.koperasismartdesa247.menu.GridViewProdukAdapter;
import com.ic.smartdesa.ConnectivityHelper;
import com.ic.smartdesa.R;
import com.ic.smartdesa.UILConfig;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class KoperasiMenu7Activity extends AppCompatActivity {
    /**
     * Tag used for the Log.d calls in onCreate.
     */
    final String LOG = "KoperasiMenu7";
    /**
     * getData requests this URL and expects a JSON array of product objects.
     */
    public static final String DATA_URL = "https://backend.example/ic/village-android/list_produk.php";

    public static final String TAG_ID_PRODUK_BARANG = "id_produk_barang";
    public static final String TAG_FOTO = "foto";

    public static final String TAG_NAMA = "nama";
    public static final String TAG_KETERANGAN = "keterangan";
    public static final String TAG_HARGA = "harga";


    /**
     * These five lists are read by the same grid position, so element i of each describes one
     * product.
     */
    private ArrayList<String> id_produk_barang;
    private ArrayList<String> foto;
    private ArrayList<String> nama;
    private ArrayList<String> keterangan;
    private ArrayList<String> harga;

    private GridView gridView;
    private ProgressDialog loading2;

    SharedPreferences pref;

    String nickname, email;
    /**
     * Set from the "idupload" extra in onCreate and passed to every screen this activity opens.
     */
    String getIdupload;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_koperasi_menu7);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        // The Up arrow starts the product menu activity with the idupload extra instead of just
        // finishing this screen.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(KoperasiMenu7Activity.this, KoperasiMenuProdukActivity.class);
                i.putExtra("idupload", getIdupload);
                startActivity(i);
            }
        });


        // When offline, the retry button finishes the activity and restarts it with the same
        // intent, and the return stops onCreate so getData never runs.
        if (!ConnectivityHelper.isConnectedToNetwork(this)) {
            AlertDialog.Builder i = new AlertDialog.Builder(KoperasiMenu7Activity.this);
            i.setTitle("Informasi");
            i.setMessage("Cek koneksi internet Anda dan Silahkan Coba Kembali !");
            i.setPositiveButton("Coba Kembali", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    KoperasiMenu7Activity.this.finish();
                    startActivity(getIntent());
                }
            });
            i.setCancelable(false);
            i.show();
            return;
        }

        // The preferences file name comes from the session string resource, and email falls back
        // to "" when it is not stored.
        pref = this.getSharedPreferences(this.getString(R.string.session), Context.MODE_PRIVATE);
        Log.d(LOG, pref.getString("email", ""));
        email = pref.getString("email", "");

        if (com.ic.smartdesa.ConnectivityHelper.isConnectedToNetwork(this)) {
            Log.d(LOG, "connected: ");

        } else {
            AlertDialog.Builder i = new AlertDialog.Builder(KoperasiMenu7Activity.this);
            i.setTitle("EROR");
            i.setMessage("Periksa koneksi internet Anda dan coba lagi ?");
            i.setPositiveButton("COBA LAGI", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    KoperasiMenu7Activity.this.finish();
                    startActivity(getIntent());
                }
            });
            i.setCancelable(false);
            i.show();
        }

        // The image loader singleton is initialised with UILConfig's settings before the grid is
        // built.
        ImageLoader.getInstance().init(UILConfig.config(this));


        // Without extras the activity shows a toast, opens MainKoperasiActivity and returns, so no
        // lists are created and no request is made.
        Bundle b = getIntent().getExtras();
        if (b != null) {
            getIdupload = (String) b.get("idupload");
        } else {
            Toast.makeText(this, "Gagal, .", Toast.LENGTH_SHORT).show();
            startActivity(new Intent(this, MainKoperasiActivity.class));
            finish();
            return;
        }


        gridView = (GridView) findViewById(R.id.gridView);

        // The lists start empty here and showGrid only appends to them.
        id_produk_barang = new ArrayList<String>();
        foto = new ArrayList<String>();
        nama = new ArrayList<String>();
        keterangan = new ArrayList<String>();
        harga = new ArrayList<String>();

        getData();
    }

    private void getData() {
        // The progress dialog cannot be cancelled, so it stays up until one of the two callbacks
        // below dismisses it.
        loading2 = ProgressDialog.show(this, "Tunggu...", "...", false, false);

        JsonArrayRequest jsonArrayRequest = new JsonArrayRequest
                (DATA_URL, new Response.Listener<JSONArray>() {
                    @Override
                    public void onResponse(JSONArray response) {
                        loading2.dismiss();

                        // Display the response
                        showGrid(response);
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        loading2.dismiss();
                        Intent i = new Intent(KoperasiMenu7Activity.this, MainKoperasiActivity.class);
                        startActivity(i);
                    }
                });
        // Each call builds a new request queue and adds the request to it.
        Volley.newRequestQueue(this).add(jsonArrayRequest);


    }


    private void showGrid(JSONArray jsonArray) {
        // Each array element supplies five string fields. If one element throws a JSONException,
        // its stack trace is printed and the loop moves on to the next element.
        for (int i = 0; i < jsonArray.length(); i++) {
            try {
                JSONObject dataProduk = jsonArray.getJSONObject(i);

                id_produk_barang.add(dataProduk.getString("id_produk_barang"));
                foto.add(dataProduk.getString("foto"));
                nama.add(dataProduk.getString("nama"));
                keterangan.add(dataProduk.getString("keterangan"));
                harga.add(dataProduk.getString("harga"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        // The adapter receives id, foto, nama and harga. keterangan is read only when a tile is
        // tapped.
        GridViewProdukAdapter adapter = new GridViewProdukAdapter(this, id_produk_barang, foto, nama, harga);
        gridView.setAdapter(adapter);

        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            // position is the grid index, so it selects the matching entry in all five lists. For
            // example, tapping the third tile sends entry 2 of each list plus getIdupload to the
            // detail screen.
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                String bk_kc = id_produk_barang.get(position);
                Intent i = new Intent(KoperasiMenu7Activity.this, KoperasiMenu7DetailActivity.class);
                i.putExtra("id_produk_barang", id_produk_barang.get(position));
                i.putExtra("foto", foto.get(position));
                i.putExtra("nama", nama.get(position));
                i.putExtra("keterangan", keterangan.get(position));
                i.putExtra("harga", harga.get(position));
                i.putExtra("idupload", getIdupload);
                startActivity(i);

            }
        });
    }






    /**
     * Back opens the product menu with idupload and returns true, which stops the default back
     * handling. Any other key goes to the superclass.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Intent i = new Intent(KoperasiMenu7Activity.this, KoperasiMenuProdukActivity.class);
            i.putExtra("idupload", getIdupload);
            startActivity(i);
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }
}
