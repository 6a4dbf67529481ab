/*
 * Shows the community shop items for the logged-in user's village and lets the user load more,
 * search, or open one item. On start it reads the session's nik and asks the identity endpoint for
 * the user's village name. Only after that name parses does it POST a list request carrying it.
 * The list callback turns the JSON into Toko objects, binds them through a FunDapter and sends
 * item clicks to the detail screen. The parsed village name in hasil_NamaDesa is shared by the
 * first load and the Load More footer, which fetches it again while it is still null.
 */
package com.ic.smartdesa;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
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

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Each list response replaces tokoArrayList and the adapter outright, and the item click listener
 * reads the field tokoArrayList at click time, so a click always indexes the list of the latest
 * response.
 */
public class TokoMasyarakatActivity extends AppCompatActivity {

    /**
     * Log tag shared by every Log.d call in this class.
     */
    final String LOG = "TokoMasyaraka";
    SharedPreferences pref;
    String email, nik;
    private ProgressDialog loadingIdentitasUser;
    /**
     * NamaDesa is reset to "" at the start of every parse, while hasil_NamaDesa is written only
     * after a successful parse, so hasil_NamaDesa stays null until the first success and Load More
     * uses that null to mean "village not known yet".
     */
    String NamaDesa, hasil_NamaDesa;
    AlertDialog dialogCari;
    EditText etNamaCari;


    private ListView lvToko;
    private ArrayList<Toko> tokoArrayList;
    private FunDapter<Toko> adapter;

    /**
     * limit_awal is the step added per Load More press and more_to the running value sent as
     * txtlimit, so presses send 20, 40, 60 and so on; the first load sends a fixed 10 instead.
     */
    int limit_awal = 20, more_to = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_toko_masyarakat);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // getSupportActionBar() returns the toolbar set just above, so these calls have a bar to
        // act on.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The toolbar's up arrow starts Menu2Activity as a new activity rather than
                // finishing this one, the same as the back key handler further down.
                Intent intent =new Intent(TokoMasyarakatActivity.this, Menu2Activity.class);
                startActivity(intent);
            }
        });


        // The dialog cannot be cancelled, so the only way out is the button, which finishes and
        // relaunches this activity with its own intent. onCreate keeps running while the dialog is
        // shown, so the identity request below is still issued.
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

        // Missing keys read as "", so with no session the identity URL is built with an empty nik.
        pref = getSharedPreferences(getString(R.string.session), Context.MODE_PRIVATE); // 0 - for private mode

        Log.d(LOG, pref.getString("email", ""));
        Log.d(LOG, pref.getString("nik", ""));

        email = pref.getString("email", "");
        nik = pref.getString("nik", "");


        // The Volley response is delivered later on the main thread, after onCreate returns, so
        // lvToko and the footer are set up before the list callback touches them.
        getDataIdentitasUser();



        lvToko = (ListView) findViewById(R.id.lvtokomasyarakat);

        //universal
        ImageLoader.getInstance().init(UILConfig.config(this));


        FloatingActionButton fab = (FloatingActionButton) findViewById(R.id.fab);
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A new dialog is built on every press. findViewById on it returns the layout's
                // views only after show() has inflated its content, so show() must come first.
                dialogCari = new AlertDialog.Builder(TokoMasyarakatActivity.this).setView(R.layout.layout_berita_cari).create();
                dialogCari.show();
                etNamaCari = (EditText) dialogCari.findViewById(R.id.etNamaCari);
                Button btnCari = (Button) dialogCari.findViewById(R.id.btnCari);
                btnCari.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {


                        Intent intent = new Intent(TokoMasyarakatActivity.this, TokoMasyarakatCariActivity.class);

                        // The raw text, empty or not, goes as the KirimCari extra, which
                        // TokoMasyarakatCariActivity reads as its search term.
                        intent.putExtra("KirimCari", etNamaCari.getText().toString());
                        startActivity(intent);


                        dialogCari.dismiss();



                    }
                });


            }
        });

        // The footer button is created in code and added before any adapter is set; older Android
        // versions reject a footer added after setAdapter.
        Button loadmore = new Button(this);
        loadmore.setText("Load More");
        loadmore.setBackgroundColor(Color.WHITE);
        lvToko.addFooterView(loadmore);

        loadmore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // With no village name yet, the press only restarts the identity request, whose
                // success runs the first load with txtlimit 10; more_to is not advanced.
                if (hasil_NamaDesa == null) {
                    getDataIdentitasUser();
                    return;
                }

                // Example: from 0, the first press sends txtlimit 20, the second 40.
                more_to = more_to + limit_awal;
                Log.d(LOG, "onClick: " + more_to);

                HashMap<String, String> data = new HashMap<>();
                data.put("txtlimit", "" + more_to);
                data.put("namadesa", "" + hasil_NamaDesa);

                AsyncResponse asyncResponse = new AsyncResponse() {
                    @Override
                    public void processFinish(String response) {
                        // The response is parsed into a fresh list that replaces the shown one
                        // entirely; rows are not appended to the earlier page.
                        tokoArrayList = new JsonConverter<Toko>().toArrayList(response, Toko.class);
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
                                // Price is shown as "Rp. " followed by the raw harga value; a null
                                // harga prints as "Rp. null".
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
                                // The image URL from gambar is loaded asynchronously into the
                                // row's ImageView. Padding is cleared and view bounds adjusted so
                                // the picture keeps its aspect ratio inside the row.
                                com.nostra13.universalimageloader.core.ImageLoader.getInstance()
                                        .displayImage(urlString, imageView);
                                imageView.setPadding(0, 0, 0, 0);
                                imageView.setAdjustViewBounds(true);
                            }
                        });



                        // A new adapter is built for each response rather than updating the old
                        // one, which also drops the list's scroll position.
                        adapter = new FunDapter<>(TokoMasyarakatActivity.this,
                                tokoArrayList,
                                R.layout.layout_list_toko_masyarakat,
                                dictionary);

                        lvToko.setAdapter(adapter);

                        lvToko.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                            /* get data by position */
                                Toko toko = tokoArrayList.get(i);

                                // The list has no header views, so the click position i is also
                                // the index into tokoArrayList.
                                Intent intent = new Intent(TokoMasyarakatActivity.this, TokoMasyarakatDetailActivity.class);
                                // Every extra is passed as a String built with "" +, so a null
                                // field arrives at the detail screen as the text "null".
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
                };

                // Sends data as a POST to the list endpoint; processFinish above runs with the
                // response body.
                new PostResponseAsyncTask(TokoMasyarakatActivity.this, data, asyncResponse)
                        .execute("https://smartvillage.example/ic/smartvillage-android/smartdesa/list_tokomasyarakat_v3.php");
            }
        });


    }

    /**
     * Fungsi untuk mendapatkan data Nama Desa dari User yang Login
     */
    private void getDataIdentitasUser() {
        // Not cancellable, so the user waits until one of the two listeners below dismisses it.
        loadingIdentitasUser = ProgressDialog.show(this, "Mohon tunggu", "...", false, false);
        // nik is appended to the query as is, without URL encoding.
        String url = "https://smartvillage.example/ic/smartvillage-android/smartdesa/identitas_user.php?nik="+nik;
        StringRequest stringRequest = new StringRequest(url, new com.android.volley.Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                loadingIdentitasUser.dismiss();
                // The dialog is dismissed before parsing, so a parse failure still leaves the
                // screen usable.
                showJSONIdentitasUser(response);
            }
        }, new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On failure no list request is sent, and the list stays empty until Load More is
                // pressed, which asks for the village name again.
                loadingIdentitasUser.dismiss();
                Toast.makeText(TokoMasyarakatActivity.this, "Yah, " +
                        "Sedang ada gangguan, Coba sesaat lagi", Toast.LENGTH_LONG).show();
            }
        });

        // Queued on the app-wide Volley queue held by AppSingleton, created from the application
        // context.
        AppSingleton.getInstance(getApplicationContext()).addToRequestQueue(stringRequest);
    }

    /**
     * Fungsi untuk menampilkan data IdentitasUser dari Database Cloud to Android
     */
    private void showJSONIdentitasUser(String response) {
        JSONObject jsonObject = null;
        // On malformed JSON, a missing key or an empty result array (getJSONObject(0) throws), a
        // message is shown and no list request is sent.
        NamaDesa = "";
        try {
            jsonObject = new JSONObject(response);
            JSONArray result = jsonObject.getJSONArray("result");

            // Only the first element of result is read; any further elements are ignored.
            JSONObject hasil = result.getJSONObject(0);
            NamaDesa = hasil.getString("namadesa");

        } catch (JSONException e) {
            e.printStackTrace();
            Toast.makeText(this, "Yah, Sedang ada gangguan, Coba sesaat lagi", Toast.LENGTH_LONG).show();
            return;
        }
        // Reached only on a successful parse, which is what lets the Load More guard treat null as
        // "not loaded".
        hasil_NamaDesa = NamaDesa;

        HashMap<String, String> data = new HashMap<>();
        // The first page asks for 10, even though Load More steps by limit_awal (20).
        data.put("txtlimit", "10");
        data.put("namadesa", "" + hasil_NamaDesa);

        AsyncResponse asyncResponse = new AsyncResponse() {
            @Override
            public void processFinish(String response) {
                // Same binding as the Load More callback: the response replaces the list, adapter
                // and click listener.
                tokoArrayList = new JsonConverter<Toko>().toArrayList(response, Toko.class);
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
                        com.nostra13.universalimageloader.core.ImageLoader.getInstance()
                                .displayImage(urlString, imageView);
                        imageView.setPadding(0, 0, 0, 0);
                        imageView.setAdjustViewBounds(true);
                    }
                });



                adapter = new FunDapter<>(TokoMasyarakatActivity.this,
                        tokoArrayList,
                        R.layout.layout_list_toko_masyarakat,
                        dictionary);

                lvToko.setAdapter(adapter);

                lvToko.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                        /* get data by position */
                        Toko toko = tokoArrayList.get(i);

                        Intent intent = new Intent(TokoMasyarakatActivity.this, TokoMasyarakatDetailActivity.class);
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
        };

        // Same endpoint as Load More; only txtlimit differs between the two requests.
        new PostResponseAsyncTask(TokoMasyarakatActivity.this, data, asyncResponse)
                .execute("https://smartvillage.example/ic/smartvillage-android/smartdesa/list_tokomasyarakat_v3.php");
    }



    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed by returning true and opens Menu2Activity instead of finishing this
        // activity; other keys get the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {

            Intent intent =new Intent(TokoMasyarakatActivity.this, Menu2Activity.class);
            startActivity(intent);
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

}
