/*
 * Shows a list of goods from community shops for one fixed village code, fetched from a remote
 * endpoint and shown in a ListView. onCreate checks the network, reads the session email and nik,
 * and sets up the image loader. It also wires a search button that hands the typed text to the
 * search activity, and adds a "Load More" footer. It then posts the first request for 10 rows.
 * Each response is parsed into tokoArrayList and bound to the row layout through a new FunDapter.
 * Tapping a row opens the detail activity with that row's fields as string extras. The toolbar
 * arrow and the back key both start the menu activity.
 */
package com.ic.smartbali247;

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
import java.util.HashMap;

public class TokoMasyarakatSmartBali247Activity extends AppCompatActivity {

    /**
     * Tag for the debug logs below, taken from the simple class name so it follows a rename.
     */
    final String LOG = TokoMasyarakatSmartBali247Activity.class.getSimpleName();

    /**
     * Replaced as a whole on every response; the item click listener reads from whichever list the
     * latest response stored, so list positions index into it.
     */
    private ArrayList<Toko> tokoArrayList;
    private ListView lvToko;
    private FunDapter<Toko> adapter;

    SharedPreferences pref;

    String email, nik;
    EditText etNamaCari;
    /**
     * Sent as "namadesa" with every request from this screen, so the server only returns rows for
     * this one value.
     */
    String hasil_NamaDesa = "3318210011";

    AlertDialog dialogCari;
    /**
     * more_to is the running row limit for "Load More" and grows by limit_awal per click: the
     * first click asks for 20 rows, the second for 40, the third for 60.
     */
    int limit_awal = 20;
    int more_to = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_toko_masyarakat_smart_bali247);

        // Locks the screen to portrait, so the activity is not recreated on rotation and the list
        // is not reloaded.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        // getSupportActionBar() only returns the toolbar because setSupportActionBar was called
        // just above; if that call moves below this line, this line fails with a
        // NullPointerException.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        // The arrow starts the menu activity instead of finishing; this activity is not finished,
        // so it stays underneath in the back stack.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(TokoMasyarakatSmartBali247Activity.this, Menu2SmartBali247Activity.class);
                startActivity(i);
            }
        });

        // Only shows a dialog; the rest of onCreate still runs whether or not the device is
        // online.
        if(!ConnectivityHelper.isConnectedToNetwork(this)){
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle("Informasi");
            builder.setMessage("Cek koneksi internet Anda dan Silahkan Coba Kembali !");

            builder.setPositiveButton("Coba Kembali", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Finishing and then starting the same intent relaunches this screen with its
                    // original extras, which runs the connectivity check again.
                    finish();
                    startActivity(getIntent());
                }
            });
            // With cancel disabled, back presses and outside taps do not close the dialog, so
            // "Coba Kembali" is the only way out of it.
            builder.setCancelable(false);
            builder.show();
        }

        // The session file name comes from a string resource; when email or nik is missing, the
        // empty-string default is used.
        pref = this.getSharedPreferences(getString(R.string.session), Context.MODE_PRIVATE);
        Log.d(LOG, pref.getString("email", ""));
        Log.d(LOG, pref.getString("nik", ""));

        email = pref.getString("email", "");
        nik = pref.getString("nik", "");

        lvToko = (ListView) findViewById(R.id.lvtokomasyarakat);

        // The image loader must be configured before any row calls displayImage, and no row can be
        // bound before this point because both requests are sent later.
        ImageLoader.getInstance().init(UILConfig.config(this));

        FloatingActionButton fab = (FloatingActionButton) findViewById(R.id.fab);
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A new dialog is built on every tap, and etNamaCari is pointed at the newest one
                // each time.
                dialogCari = new AlertDialog.Builder(TokoMasyarakatSmartBali247Activity.this)
                        .setView(R.layout.layout_berita_cari)
                        .create();
                dialogCari.show();
                // These lookups come after show() because a dialog built from a layout id only
                // inflates its views when shown; called earlier they would return null.
                etNamaCari = (EditText) dialogCari.findViewById(R.id.etNamaCari);
                Button btnCari = (Button) dialogCari.findViewById(R.id.btnCari);
                btnCari.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent i = new Intent(TokoMasyarakatSmartBali247Activity.this, TokoMasyarakatSmartBali247CariActivity.class);
                        // The search text, including an empty string, goes to the search activity
                        // under the "KirimCari" key, which that activity reads in onCreate.
                        i.putExtra("KirimCari", etNamaCari.getText().toString());
                        startActivity(i);

                        dialogCari.dismiss();
                    }
                });
            }
        });

        // The footer sits after the rows and there is no header, so row positions 0 to size-1
        // still match tokoArrayList indexes.
        Button load_more = new Button(this);
        load_more.setText("Load More");
        load_more.setBackgroundColor(Color.WHITE);
        lvToko.addFooterView(load_more);

        load_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each click asks the server for a larger limit and rebuilds the whole list
                more_to = more_to + limit_awal;

                Log.d(LOG, "onClick: "+more_to);

                HashMap<String,String> params = new HashMap<>();
                // The limit goes out as text, e.g. "20" after the first click; the village code is
                // sent with it unchanged.
                params.put("txtlimit", ""+more_to);
                params.put("namadesa", ""+hasil_NamaDesa);

                AsyncResponse response = new AsyncResponse() {
                    @Override
                    public void processFinish(String message) {
                        // Unlike appending, this replaces the list and adapter with the full
                        // result for the larger limit, so rows already shown are fetched again.
                        tokoArrayList = new JsonConverter<Toko>().toArrayList(message, Toko.class);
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
                                // Prefixes the raw value, e.g. a harga of 15000 is shown as "Rp.
                                // 15000".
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
                                // Zero padding and adjustViewBounds let the image set the view's
                                // height from its own aspect ratio inside the row.
                                imageView.setPadding(0,0,0,0);
                                imageView.setAdjustViewBounds(true);
                            }
                        });

                        adapter = new FunDapter<Toko>(TokoMasyarakatSmartBali247Activity.this, tokoArrayList, R.layout.layout_list_toko_masyarakat, dict);

                        lvToko.setAdapter(adapter);

                        lvToko.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            public void onItemClick(AdapterView<?> parent, View root, int position, long id) {
                                // position is used directly as an index into the list bound above,
                                // because the footer is the only extra view and it comes after all
                                // rows.
                                Toko toko = tokoArrayList.get(position);
                                Intent intent = null;

                                intent = new Intent(TokoMasyarakatSmartBali247Activity.this, TokoMasyarakatSmartBali247DetailActivity.class);
                                // Concatenating with "" turns every field into a String extra,
                                // whatever its type; a null field arrives as the text "null".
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
                };

                // The task sends params to the endpoint and passes the reply body to
                // response.processFinish, which rebuilds the list.
                PostResponseAsyncTask taskReadBT = new PostResponseAsyncTask(TokoMasyarakatSmartBali247Activity.this, params, response);
                taskReadBT.execute("https://api-server.example/ic/smartvillage-android/smartdesa/list_tokomasyarakat_v3.php");

            }
        });

        HashMap<String,String> params = new HashMap<>();
        // The first page asks for 10 rows; this is smaller than the first "Load More" limit of 20.
        params.put("txtlimit", "10");
        params.put("namadesa", ""+hasil_NamaDesa);

        AsyncResponse response = new AsyncResponse() {
            @Override
            public void processFinish(String message) {
                // Same parsing and binding as the "Load More" handler; a change to the row fields
                // or detail extras has to be made in both places.
                tokoArrayList = new JsonConverter<Toko>().toArrayList(message, Toko.class);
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
                        imageView.setPadding(0,0,0,0);
                        imageView.setAdjustViewBounds(true);
                    }
                });

                adapter = new FunDapter<Toko>(TokoMasyarakatSmartBali247Activity.this, tokoArrayList, R.layout.layout_list_toko_masyarakat, dict);

                lvToko.setAdapter(adapter);

                lvToko.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    public void onItemClick(AdapterView<?> parent, View root, int position, long id) {
                        Toko toko = tokoArrayList.get(position);
                        Intent intent = null;

                        intent = new Intent(TokoMasyarakatSmartBali247Activity.this, TokoMasyarakatSmartBali247DetailActivity.class);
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
        };

        // Sent last, after the footer and listeners exist, so the first response always finds the
        // ListView ready.
        PostResponseAsyncTask taskReadBT = new PostResponseAsyncTask(TokoMasyarakatSmartBali247Activity.this, params, response);
        taskReadBT.execute("https://api-server.example/ic/smartvillage-android/smartdesa/list_tokomasyarakat_v3.php");
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes the back key, so the default finish does not run and this
        // activity stays in the back stack under the menu.
        if(keyCode == KeyEvent.KEYCODE_BACK) {
            Intent i = new Intent(this, Menu2SmartBali247Activity.class);
            startActivity(i);

            return true;
        }

        return super.onKeyDown(keyCode, event);
    }
}
