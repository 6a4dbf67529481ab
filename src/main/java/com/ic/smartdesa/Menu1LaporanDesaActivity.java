/*
 * Shows the list of village reports for the category stored in the session preferences, fetched by
 * POST requests and displayed through a FunDapter bound to Berita items. onCreate reads the
 * session values and adds a Load More footer, then sends the first request. Each response callback
 * parses the JSON into beritaArrayList, builds a new adapter and sets item clicks to open
 * Menu1LaporanDesaDetailActivity with the tapped Berita. beritaArrayList and adapter are shared
 * fields that every response overwrites, so item clicks index into the list from the latest
 * response.
 */
package com.ic.smartdesa;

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
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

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
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;

public class Menu1LaporanDesaActivity extends AppCompatActivity{
    final String LOG = Menu1LaporanDesaActivity.class.getSimpleName();

    /**
     * These are copied once from the session in onCreate. A missing key becomes an empty string,
     * which is sent as-is in the POST body and shown as-is in the title.
     */
    String email, idkel, idkategorilaporandesa, namakategorilaporandesa;
    SharedPreferences pref;
    TextView tvJudul;
    private FunDapter<Berita> adapter;
    private ListView lvBerita;
    private ArrayList<Berita> beritaArrayList;
    /**
     * limit_awal is the step added to more_to on each Load More click. more_to starts at 0, so
     * successive clicks send txtlimit 20, 40, 60 and so on; the initial load sends 10 on its own
     * and never changes more_to.
     */
    int limit_awal=20;
    int more_to=0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_menu1_laporan_desa);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // Without a network the dialog appears, but onCreate carries on, so the list request below
        // is still sent. Because the dialog is not cancelable, back or an outside tap cannot
        // dismiss it. Its only button finishes this instance and relaunches it with the same
        // intent, which runs the connectivity check again.
        if (!ConnectivityHelper.isConnectedToNetwork(Menu1LaporanDesaActivity.this)) {
            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
            alertDialogBuilder.setTitle("Informasi");
            alertDialogBuilder.setMessage("Cek koneksi internet Anda dan Silahkan Coba Kembali !");
            alertDialogBuilder.setPositiveButton("Coba Kembali", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    finish();
                    startActivity(getIntent());
                }
            });
            alertDialogBuilder.setCancelable(false);
            alertDialogBuilder.show();
        }

        // Universal Image Loader has to be initialised before displayImage is called in the image
        // binders below, so this runs in onCreate before any request is sent.
        ImageLoader.getInstance().init(UILConfig.config(this));

        pref = getSharedPreferences(getString(R.string.session), Context.MODE_PRIVATE);
        Log.d(LOG, pref.getString("email", ""));
        Log.d(LOG, pref.getString("idkel", ""));
        Log.d(LOG, pref.getString("idkategorilaporandesa", ""));

        email = pref.getString("email", "");
        idkel = pref.getString("idkel", "");
        idkategorilaporandesa = pref.getString("idkategorilaporandesa", "");
        namakategorilaporandesa = pref.getString("namakategorilaporandesa", "");

        tvJudul=(TextView) findViewById(R.id.tvJudul);
        lvBerita= (ListView) findViewById(R.id.listView);
        tvJudul.setText(""+namakategorilaporandesa);

        // The button is added as a list footer, so it scrolls with the rows and stays below the
        // last one. It is added before any adapter is set, which older Android versions require
        // for footers.
        Button btnLoad = new Button(this);
        btnLoad.setText("Load More");
        btnLoad.setBackgroundColor(Color.WHITE);
        lvBerita.addFooterView(btnLoad);

        btnLoad.setOnClickListener(new AdapterView.OnClickListener(){

            @Override
            public void onClick(View view) {

                // more_to is increased before the request is built, so the first click already
                // sends 20 rather than 0.
                more_to+=limit_awal;
                Log.d(LOG, "onClick: " + more_to);

                // The request uses the same keys as the initial request; only the txtlimit value
                // differs.
                HashMap postData = new HashMap();
                postData.put("txtlimit", ""+more_to);
                postData.put("namadesa", ""+idkel);
                postData.put("kategori", ""+idkategorilaporandesa);

                AsyncResponse asyncResponse=new AsyncResponse() {

                    @Override
                    public void processFinish(String output) {

                        // The parsed result replaces beritaArrayList, and a new adapter is built
                        // from it below. The list therefore shows only what this response
                        // returned, not the earlier rows plus the new ones.
                        JsonConverter<Berita> converter = new JsonConverter<>();
                        beritaArrayList = converter.toArrayList(output, Berita.class);

                        BindDictionary<Berita> dict = new BindDictionary<>();

                        dict.addStringField(R.id.tvJudul, new StringExtractor<Berita>() {
                            @Override
                            public String getStringValue(Berita item, int position) {
                                return item.judul_berita;
                            }
                        });

                        dict.addStringField(R.id.tvKeterangan, new StringExtractor<Berita>() {
                            @Override
                            public String getStringValue(Berita item, int position) {
                                // An ellipsis is appended to the body text whatever its length.
                                return item.isi_berita + "...";
                            }
                        });

                        dict.addStringField(R.id.tvWaktuPublish, new StringExtractor<Berita>() {
                            @Override
                            public String getStringValue(Berita item, int position) {
                                return item.waktu_publish;
                            }
                        });

                        // The extractor gives the first slide photo URL. The loader passes it to
                        // ImageLoader, clears the padding and turns on adjustViewBounds so the
                        // image keeps its aspect ratio inside ivFoto.
                        dict.addDynamicImageField(R.id.ivFoto, new StringExtractor<Berita>() {
                            @Override
                            public String getStringValue(Berita item, int position) {
                                return item.slide_poto1;
                            }
                        }, new DynamicImageLoader() {
                            @Override
                            public void loadImage(String url, ImageView imageView) {
                                ImageLoader.getInstance().displayImage(url, imageView);
                                imageView.setPadding(0,0,0,0);
                                imageView.setAdjustViewBounds(true);
                            }
                        });

                        adapter = new FunDapter<>(Menu1LaporanDesaActivity.this, beritaArrayList, R.layout.layout_list_laporan_desa, dict);

                        lvBerita.setAdapter(adapter);
                        // The listener is attached again with each response. Position i indexes
                        // the current beritaArrayList directly.
                        lvBerita.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                            @Override
                            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                                Berita berita=beritaArrayList.get(i);

                                Intent intent=new Intent(Menu1LaporanDesaActivity.this, Menu1LaporanDesaDetailActivity.class);
                                // The detail screen reads this back with getSerializableExtra
                                // under the same key, "berita".
                                intent.putExtra("berita", berita);
                                startActivity(intent);

                            }
                        });

                    }
                };

                // The callback asyncResponse receives the raw response string, which is converted to Berita
                // objects above.
                PostResponseAsyncTask b =new PostResponseAsyncTask(Menu1LaporanDesaActivity.this, postData, asyncResponse);
                b.execute("https://village-portal.example/ic/smartvillage-android/smartdesa/list_laporan_desa.php");

            }

        });

        // The initial request uses a fixed txtlimit of 10, independent of more_to, with the same
        // village and category keys as Load More.
        HashMap postData = new HashMap();
        postData.put("txtlimit", "10");
        postData.put("namadesa", ""+idkel);
        postData.put("kategori", ""+idkategorilaporandesa);

        AsyncResponse asyncResponse=new AsyncResponse() {

            @Override
            public void processFinish(String output) {

                // Parsing and binding are the same as in the Load More callback, so whichever
                // response arrives last decides which adapter is shown.
                JsonConverter<Berita> converter = new JsonConverter<>();
                beritaArrayList = converter.toArrayList(output, Berita.class);

                BindDictionary<Berita> dict = new BindDictionary<>();

                dict.addStringField(R.id.tvJudul, new StringExtractor<Berita>() {
                    @Override
                    public String getStringValue(Berita item, int position) {
                        return item.judul_berita;
                    }
                });

                dict.addStringField(R.id.tvKeterangan, new StringExtractor<Berita>() {
                    @Override
                    public String getStringValue(Berita item, int position) {
                        return item.isi_berita + "...";
                    }
                });

                dict.addStringField(R.id.tvWaktuPublish, new StringExtractor<Berita>() {
                    @Override
                    public String getStringValue(Berita item, int position) {
                        return item.waktu_publish;
                    }
                });

                dict.addDynamicImageField(R.id.ivFoto, new StringExtractor<Berita>() {
                    @Override
                    public String getStringValue(Berita item, int position) {
                        return item.slide_poto1;
                    }
                }, new DynamicImageLoader() {
                    @Override
                    public void loadImage(String url, ImageView imageView) {
                        ImageLoader.getInstance().displayImage(url, imageView);
                        imageView.setPadding(0,0,0,0);
                        imageView.setAdjustViewBounds(true);
                    }
                });

                adapter = new FunDapter<>(Menu1LaporanDesaActivity.this, beritaArrayList, R.layout.layout_list_laporan_desa, dict);
                lvBerita.setAdapter(adapter);
                lvBerita.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                        Berita berita=beritaArrayList.get(i);

                        Intent intent=new Intent(Menu1LaporanDesaActivity.this, Menu1LaporanDesaDetailActivity.class);
                        intent.putExtra("berita", berita);
                        startActivity(intent);

                    }
                });
            }
        };

        PostResponseAsyncTask b =new PostResponseAsyncTask(Menu1LaporanDesaActivity.this, postData, asyncResponse);
        // This runs last in onCreate, after lvBerita is bound and the footer is added, so the
        // callback can set the adapter on the list.
        b.execute("https://village-portal.example/ic/smartvillage-android/smartdesa/list_laporan_desa.php");


    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back starts Menu1Activity as a new activity instead of finishing this one. Returning
        // true skips the default back handling, so this activity stays in the back stack
        // underneath.
        if ((keyCode == KeyEvent.KEYCODE_BACK)) {
            Intent in = new Intent(this, Menu1Activity.class);
            startActivity(in);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

}
