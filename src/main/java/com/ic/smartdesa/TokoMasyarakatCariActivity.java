/*
 * Shows the community shop items that match a search text, limited to the logged-in user's
 * village. The text arrives in the KirimCari extra. onCreate also starts the identity request, and
 * once the village name parses it sends a GET to the search endpoint with both values URL-encoded
 * in the query. The activity is its own AsyncResponse, so processFinish receives the search result
 * and binds it into the list, with item clicks leading to the detail screen. Searching again from
 * the floating button opens a new instance of this activity.
 */
package com.ic.smartdesa;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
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
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.ic.genasync12.AsyncResponse;
import com.ic.genasync12.PostResponseAsyncTask;
import com.ic.json.JsonConverter;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implementing AsyncResponse makes this activity the callback passed to PostResponseAsyncTask, so
 * processFinish here handles only the search response.
 */
public class TokoMasyarakatCariActivity extends AppCompatActivity implements AsyncResponse {

    final String LOG = "TokoMasyaraka";
    SharedPreferences pref;
    String email, nik;
    private ProgressDialog loadingIdentitasUser;
    String NamaDesa, hasil_NamaDesa;
    AlertDialog dialogCari;
    EditText etNamaCari;
    /**
     * Search text from the KirimCari extra; it stays null when the intent has no extras.
     */
    String getCari;

    private ListView lvToko;
    private ArrayList<Toko> tokoArrayList;
    private FunDapter<Toko> adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_toko_masyarakat_cari);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        if (!ConnectivityHelper.isConnectedToNetwork(this)){
            //jika tidak terhubung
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

        pref = getSharedPreferences(getString(R.string.session), Context.MODE_PRIVATE); // 0 - for private mode

        Log.d(LOG, pref.getString("email", ""));
        Log.d(LOG, pref.getString("nik", ""));

        email = pref.getString("email", "");
        nik = pref.getString("nik", "");
        // Starting the request before getCari is read is harmless: the response is handled on the
        // main thread only after onCreate returns, by which time getCari is set.
        getDataIdentitasUser();

        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            getCari = (String) extras.get("KirimCari");
        } else {
            // onCreate carries on after this branch, so the search is still sent, with getCari
            // null, which encode turns into the text "null".
            Toast.makeText(this, "Gagal, Lihat Toko Masyarakat", Toast.LENGTH_SHORT).show();
            Intent na = new Intent(this, Menu2Activity.class);
            startActivity(na);
        }

        lvToko = (ListView) findViewById(R.id.lvtokomasyarakat);

        FloatingActionButton fab = (FloatingActionButton) findViewById(R.id.fab);
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialogCari = new AlertDialog.Builder(TokoMasyarakatCariActivity.this).setView(R.layout.layout_berita_cari).create();
                dialogCari.show();
                etNamaCari = (EditText) dialogCari.findViewById(R.id.etNamaCari);
                Button btnCari = (Button) dialogCari.findViewById(R.id.btnCari);
                btnCari.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        // Opens another copy of this activity with the new term; the current one
                        // is not finished and stays on the back stack.
                        Intent intent = new Intent(TokoMasyarakatCariActivity.this, TokoMasyarakatCariActivity.class);
                        intent.putExtra("KirimCari", etNamaCari.getText().toString());
                        startActivity(intent);

                        dialogCari.dismiss();
                    }
                });
            }
        });

        // Called after setSupportActionBar above, so there is an action bar to show the up arrow
        // on.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);


        //universal
        ImageLoader.getInstance().init(UILConfig.config(this));

    }

    @Override
    public void processFinish(String result) {
        // The response is parsed into a fresh list and adapter each time; a result that yields no
        // items leaves the list empty.
        tokoArrayList = new JsonConverter<Toko>().toArrayList(result, Toko.class);
        BindDictionary<Toko> dictionary = new BindDictionary<>();

        dictionary.addStringField(R.id.tvJudul, new StringExtractor<Toko>() {
            @Override
            public String getStringValue(Toko toko, int i) {
                return toko.nama_barang;
            }
        });

        dictionary.addStringField(R.id.tvHarga, new StringExtractor<Toko>() {
            @Override
            public String getStringValue(Toko toko, int i) {
                // Price is shown as "Rp. " followed by the raw harga value.
                return "Rp. " + toko.harga;
            }
        });

        dictionary.addStringField(R.id.tvNamaToko, new StringExtractor<Toko>() {
            @Override
            public String getStringValue(Toko toko, int i) {
                return "Toko : " + toko.nama_toko;
            }
        });

        //universal
        dictionary.addDynamicImageField(R.id.ivFoto, new StringExtractor<Toko>() {
            @Override
            public String getStringValue(Toko toko, int position) {
                return toko.gambar;
            }
        }, new DynamicImageLoader() {
            @Override
            public void loadImage(String urlString, ImageView imageView) {
                // Uses the image loader singleton initialised at the end of onCreate, before any
                // result can arrive.
                com.nostra13.universalimageloader.core.ImageLoader.getInstance()
                        .displayImage(urlString, imageView);
                imageView.setPadding(0, 0, 0, 0);
                imageView.setAdjustViewBounds(true);
            }
        });



        adapter = new FunDapter<>(TokoMasyarakatCariActivity.this,
                tokoArrayList,
                R.layout.layout_list_toko_masyarakat,
                dictionary);

        // The search list has no header or footer, so a click position maps straight to an index
        // in tokoArrayList.
        lvToko.setAdapter(adapter);

        lvToko.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                /* get data by position */
                Toko toko = tokoArrayList.get(i);

                Intent intent = new Intent(TokoMasyarakatCariActivity.this, TokoMasyarakatDetailActivity.class);
                // Same extras as the main list screen, each turned into a String, so null fields
                // arrive as "null".
                intent.putExtra("id_toko", "" + toko.id_toko);
                intent.putExtra("nama_toko", "" + toko.nama_toko);
                intent.putExtra("nama_barang", "" + toko.nama_barang);
                intent.putExtra("jenis_satuan", "" + toko.jenis_satuan);
                intent.putExtra("persediaan", "" + toko.persediaan);
                intent.putExtra("harga", "" + toko.harga);
                intent.putExtra("nomor_telepon", "" + toko.nomor_telepon);
                intent.putExtra("keterangan_toko", "" + toko.keterangan_toko);
                intent.putExtra("gambar", "" + toko.gambar);
                startActivity(intent);
            }
        });
    }

    /**
     * Fungsi untuk mendapatkan data Nama Desa dari User yang Login
     */
    private void getDataIdentitasUser() {
        // Not cancellable; both listeners below dismiss it.
        loadingIdentitasUser = ProgressDialog.show(this, "Mohon tunggu", "...", false, false);
        // nik is appended without URL encoding, unlike the search parameters.
        String url = "https://smartvillage.example/ic/smartvillage-android/smartdesa/identitas_user.php?nik="+nik;
        StringRequest stringRequest = new StringRequest(url, new com.android.volley.Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                loadingIdentitasUser.dismiss();
                showJSONIdentitasUser(response);
            }
        }, new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                loadingIdentitasUser.dismiss();
                Toast.makeText(TokoMasyarakatCariActivity.this, "Yah, " +
                        "Sedang ada gangguan, Coba sesaat lagi", Toast.LENGTH_LONG).show();
            }
        });

        AppSingleton.getInstance(getApplicationContext()).addToRequestQueue(stringRequest);
    }

    /**
     * Fungsi untuk menampilkan data IdentitasUser dari Database Cloud to Android
     */
    private void showJSONIdentitasUser(String response) {
        JSONObject jsonObject = null;
        NamaDesa = "";
        try {
            jsonObject = new JSONObject(response);
            JSONArray result = jsonObject.getJSONArray("result");

            // Only the first element of result supplies the village name.
            JSONObject hasil = result.getJSONObject(0);
            NamaDesa = hasil.getString("namadesa");

        } catch (JSONException e) {
            e.printStackTrace();
            Toast.makeText(this, "Yah, Sedang ada gangguan, Coba sesaat lagi", Toast.LENGTH_LONG).show();
            return;
        }
        hasil_NamaDesa = NamaDesa;
        // The search runs only once namadesa is known. If parsing failed, it is not sent.
        new PostResponseAsyncTask(TokoMasyarakatCariActivity.this, this)
                .execute("https://smartvillage.example/ic/smartvillage-android/smartdesa/list_tokomasyarakat_cari_v2.php?cari="+encode(getCari)+"&namadesa="+encode(hasil_NamaDesa));
    }

    /**
     * Meng-encode nilai untuk dipakai sebagai parameter query URL
     */
    private static String encode(String value) {
        // URLEncoder form-encodes, so "kopi susu" becomes "kopi+susu". String.valueOf turns a null
        // value into the text "null" rather than throwing.
        try {
            return URLEncoder.encode(String.valueOf(value), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            // UTF-8 is always supported by the JVM, so this fallback returns the unencoded text
            // only if the encoder reports it missing.
            return String.valueOf(value);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed and opens Menu2Activity as a new activity; other keys get the default
        // handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {

            Intent intent =new Intent(TokoMasyarakatCariActivity.this, Menu2Activity.class);
            startActivity(intent);
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }


}
