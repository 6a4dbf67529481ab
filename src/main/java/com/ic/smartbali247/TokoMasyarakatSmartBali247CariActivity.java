/*
 * Shows shop goods that match a search term passed in by the caller, for the same fixed village
 * code. onCreate reads the term from the "KirimCari" extra and builds the request URL with the
 * term and the village code as encoded query values. It then sends the request with the activity
 * itself as the callback. processFinish parses the reply, binds name, price, shop and image to
 * each row, and opens the detail activity on a tap. The search button starts a fresh copy of this
 * activity with a new term. Back returns to the menu and closes this screen.
 */
package com.ic.smartbali247;

import android.content.Context;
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
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.weldato.fundapter.BindDictionary;
import com.weldato.fundapter.FunDapter;
import com.weldato.fundapter.extractors.StringExtractor;
import com.weldato.fundapter.interfaces.DynamicImageLoader;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.ic.genasync12.AsyncResponse;
import com.ic.genasync12.PostResponseAsyncTask;
import com.ic.json.JsonConverter;
import com.ic.smartdesa.ConnectivityHelper;
import com.ic.smartdesa.R;
import com.ic.smartdesa.Toko;
import com.ic.smartdesa.UILConfig;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

/**
 * Implementing AsyncResponse makes this activity the receiver of the search reply through
 * processFinish.
 */
public class TokoMasyarakatSmartBali247CariActivity extends AppCompatActivity implements AsyncResponse {
    final String LOG = TokoMasyarakatSmartBali247CariActivity.class.getSimpleName();

    private ArrayList<Toko> tokoArrayList;
    private ListView lvToko;
    private FunDapter<Toko> adapter;

    SharedPreferences pref;

    String email, nik;
    EditText etNamaCari;

    /**
     * Search term from the caller; it stays null when the intent has no extras or no "KirimCari"
     * key.
     */
    String getCari;

    /**
     * Sent as the encoded "namadesa" query value, so results are limited to this one value.
     */
    String hasil_NamaDesa = "3318210011";

    AlertDialog dialogCari;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_toko_masyarakat_smart_bali247_cari);

        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        // Only shows a dialog; the search request below is still sent while offline.
        if(!ConnectivityHelper.isConnectedToNetwork(this)){
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle("Informasi");
            builder.setMessage("Cek koneksi internet Anda dan Silahkan Coba Kembali !");

            builder.setPositiveButton("Coba Kembali", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Relaunching with getIntent() keeps the "KirimCari" extra, so the same search
                    // is retried.
                    finish();
                    startActivity(getIntent());
                }
            });
            builder.setCancelable(false);
            builder.show();
        }

        pref = this.getSharedPreferences(getString(R.string.session), Context.MODE_PRIVATE);
        Log.d(LOG, pref.getString("email", ""));
        Log.d(LOG, pref.getString("nik", ""));

        email = pref.getString("email", "");
        nik = pref.getString("nik", "");

        Bundle extras = getIntent().getExtras();
        if(extras != null){
            // Bundle.get returns an Object, hence the cast; a missing key gives null rather than
            // an exception.
            getCari = (String) extras.get("KirimCari");
        } else {
            // With no extras, a toast is shown and the menu is started, but this activity is not
            // finished here.
            Toast.makeText(this, "Gagal, Lihat Toko Masyarakat", Toast.LENGTH_SHORT).show();
            startActivity(new Intent(this, Menu2SmartBali247Activity.class));
        }

        lvToko = (ListView) findViewById(R.id.lvtokomasyarakat);

        FloatingActionButton fab = (FloatingActionButton) findViewById(R.id.fab);
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialogCari = new AlertDialog.Builder(TokoMasyarakatSmartBali247CariActivity.this)
                        .setView(R.layout.layout_berita_cari)
                        .create();
                dialogCari.show();
                // Looked up only after show(), because the dialog's layout is inflated when it is
                // shown.
                etNamaCari = (EditText) dialogCari.findViewById(R.id.etNamaCari);
                Button btnCari = (Button) dialogCari.findViewById(R.id.btnCari);
                btnCari.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Starts another instance of this same activity with the new term; the
                        // current one is not finished and stays in the back stack.
                        Intent i = new Intent(TokoMasyarakatSmartBali247CariActivity.this, TokoMasyarakatSmartBali247CariActivity.class);
                        i.putExtra("KirimCari", etNamaCari.getText().toString());
                        startActivity(i);

                        dialogCari.dismiss();
                    }
                });
            }
        });

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        ImageLoader.getInstance().init(UILConfig.config(this));

        // Uri.encode escapes the query and the village code for the URL, e.g. "beras merah"
        // becomes "beras%20merah".
        new PostResponseAsyncTask(this, this).execute("https://api-server.example/ic/smartvillage-android/smartdesa/list_tokomasyarakat_cari_v2.php?cari="+Uri.encode(getCari)+"&namadesa="+Uri.encode(hasil_NamaDesa));
    }

    @Override
    public void processFinish(String s) {
        // Every response replaces the list and adapter; item clicks read from this list by
        // position.
        tokoArrayList = new JsonConverter<Toko>().toArrayList(s, Toko.class);
        BindDictionary<Toko> dict = new BindDictionary<>();

        dict.addStringField(R.id.tvJudul, new StringExtractor<Toko>() {
            @Override
            public String getStringValue(Toko item, int position) {
                return item.nama_barang;
            }
        });

        dict.addStringField(R.id.tvHarga, new StringExtractor<Toko>() {
            @Override
            public String getStringValue(Toko item, int position) {
                // The price is shown after a fixed prefix, e.g. harga 2500 becomes "Rp. 2500".
                return "Rp. " + item.harga;
            }
        });

        dict.addStringField(R.id.tvNamaToko, new StringExtractor<Toko>() {
            @Override
            public String getStringValue(Toko item, int position) {
                return "Toko : "+item.nama_toko;
            }
        });

        dict.addDynamicImageField(R.id.ivFoto, new StringExtractor<Toko>() {
            @Override
            public String getStringValue(Toko item, int position) {
                return item.gambar;
            }
        }, new DynamicImageLoader() {
            @Override
            public void loadImage(String url, ImageView imageView) {
                ImageLoader.getInstance().displayImage(url, imageView);
                // Zero padding with adjustViewBounds lets the row image take its height from the
                // picture's aspect ratio.
                imageView.setPadding(0,0,0,0);
                imageView.setAdjustViewBounds(true);
            }
        });

        adapter = new FunDapter<Toko>(TokoMasyarakatSmartBali247CariActivity.this, tokoArrayList, R.layout.layout_list_toko_masyarakat, dict);

        lvToko.setAdapter(adapter);

        lvToko.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View root, int position, long id) {
                // The list has no header or footer views, so the clicked position maps directly to
                // the tokoArrayList index.
                Toko toko = tokoArrayList.get(position);
                Intent intent = null;

                intent = new Intent(TokoMasyarakatSmartBali247CariActivity.this, TokoMasyarakatSmartBali247DetailActivity.class);
                // Every field is sent as a String built by concatenation; a null field becomes the
                // text "null".
                intent.putExtra("id_toko",""+toko.id_toko);
                intent.putExtra("nama_toko",""+toko.nama_toko);
                intent.putExtra("nama_barang",""+toko.nama_barang);
                intent.putExtra("jenis_satuan",""+toko.jenis_satuan);
                intent.putExtra("persediaan",""+toko.persediaan);
                intent.putExtra("harga",""+toko.harga);
                intent.putExtra("nomor_telepon",""+toko.nomor_telepon);
                intent.putExtra("keterangan_toko",""+toko.keterangan_toko);
                intent.putExtra("gambar",""+toko.gambar);
                startActivity(intent);

            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Unlike the list screen, this handler also finishes the activity, so stacked search
        // results are not left behind when going back to the menu.
        if(keyCode == KeyEvent.KEYCODE_BACK) {
            Intent i = new Intent(this, Menu2SmartBali247Activity.class);
            startActivity(i);
            finish();

            return true;
        }

        return super.onKeyDown(keyCode, event);
    }
}
