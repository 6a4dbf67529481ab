/*
 * Fetches a village's community news by POST and shows it in a ListView, one row per Berita
 * object. onCreate sets up the toolbar, a blocking offline dialog, the shared image loader and the
 * session values, then adds a Load More footer and sends a first request for 10 items. Each
 * response, whether from that first request or from a footer click, parses the JSON into
 * beritaArrayList, builds a new FunDapter over it and reattaches the row click listener, so the
 * list is replaced rather than appended. more_to carries the requested size across footer clicks.
 * Back and the toolbar arrow both start Menu2SmartBali247Activity.
 */
package com.ic.smartbali247;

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

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.weldato.fundapter.BindDictionary;
import com.weldato.fundapter.FunDapter;
import com.weldato.fundapter.extractors.StringExtractor;
import com.weldato.fundapter.interfaces.DynamicImageLoader;
import com.ic.smartdesa.DetailBeritaMActivity;
import com.ic.genasync12.AsyncResponse;
import com.ic.genasync12.PostResponseAsyncTask;
import com.ic.json.JsonConverter;
import com.ic.smartdesa.UILConfig;
import com.ic.smartdesa.Berita;
import com.ic.smartdesa.ConnectivityHelper;
import com.ic.smartdesa.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Lists community news for one fixed village code, fetched by POST. A Load More footer refetches
 * the list with a larger limit. Tapping a row opens DetailBeritaMActivity with every
 * field passed as a string extra.
 */
public class BeritaMasyarakatSmartBali247Activity extends AppCompatActivity {
    /**
     * Tag for the Log.d calls, taken from the class's simple name so it follows a rename.
     */
    final String LOG = BeritaMasyarakatSmartBali247Activity.class.getSimpleName();
    private FunDapter<Berita> adapter;
    private ListView lvBerita;
    /**
     * Holds the latest parsed response. The row listener reads this field when a row is tapped,
     * not a list captured earlier, so after a Load More response taps resolve against the newer
     * list.
     */
    private ArrayList<Berita> beritaArrayList;

    //shared pref
    SharedPreferences pref;
    /**
     * Filled from the session preferences in onCreate, with an empty string when a key is absent.
     */
    String email,nik;
    /**
     * Sent as the namadesa parameter on every request; it is fixed here and is not read from the
     * session.
     */
    String hasil_NamaDesa="3318210011";

    //loadmore
    int limit_awal = 20;
    /**
     * Running limit for Load More. It starts at 0 and grows by limit_awal before each request: the
     * first click asks for 20, the second for 40, the third for 60, while the first request in
     * onCreate asks for 10.
     */
    int more_to = 0;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_berita_masyarakat_smart_bali247);
        // Locking portrait avoids the default recreate on rotation, which would run onCreate again
        // and send the first request again.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // getSupportActionBar is non-null here because setSupportActionBar has just installed the
        // toolbar as the action bar.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Starts the menu screen without finishing this one, so this activity stays on the
                // back stack beneath it.
                Intent intent = new Intent(BeritaMasyarakatSmartBali247Activity.this, Menu2SmartBali247Activity.class);
                startActivity(intent);
            }

        });
        // Internet
        if (!ConnectivityHelper.isConnectedToNetwork(this)) {
            // The dialog does not stop onCreate: setup goes on below and the first request is
            // still sent while the dialog is up.
            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
            alertDialogBuilder.setTitle("Informasi");
            alertDialogBuilder.setMessage("Cek koneksi internet Anda dan Silahkan Coba Kembali !");
            alertDialogBuilder.setPositiveButton("Coba Kembali",
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface arg0, int arg1) {
                            // Retry finishes this instance and relaunches it with the same intent,
                            // so a fresh onCreate repeats the connectivity check and the whole
                            // setup.
                            BeritaMasyarakatSmartBali247Activity.this.finish();
                            startActivity(getIntent());
                        }
                    });
            // With cancel disabled, neither back nor a tap outside closes the dialog; only the
            // retry button does.
            alertDialogBuilder.setCancelable(false);
            alertDialogBuilder.show();
        }
        // The loader must be configured before any row renders, since the image binders call
        // ImageLoader.getInstance().displayImage; it runs before either request is sent.
        ImageLoader.getInstance().init(UILConfig.config(this));
        //session login
        pref = getSharedPreferences(getString(R.string.session), MODE_PRIVATE);
        Log.d(LOG, pref.getString("email", "")+"");
        Log.d(LOG, pref.getString("nik", "")+"");
        // Falls back to an empty string when the key is missing from the session file.
        email = pref.getString("email", "");
        nik = pref.getString("nik", "");
        //End Session
        lvBerita = (ListView) findViewById(R.id.listBeritaMasyarakat);

        //ADA LOAD MORENYA
        Button loadMore = new Button(this);
        loadMore.setText("Load More");
        loadMore.setBackgroundColor(Color.WHITE);
        // The footer is attached here, before any adapter is set in a response callback, so it is
        // in place from the first render and sits after every row. No header view is added, so row
        // positions start at 0.
        lvBerita.addFooterView(loadMore);
        loadMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Worked example: more_to goes 0 → 20 on the first click, 20 → 40 on the second.
                more_to += limit_awal;
                Log.d(LOG, "onClick: " + more_to);
                HashMap<String, String> more_params = new HashMap<>();
                // The limit goes out as a string. The server is asked for the whole list up to
                // this size, not for a next page, and the callback below replaces the rows with
                // it.
                more_params.put("txtlimit", "" + more_to);
                more_params.put("namadesa", "" + hasil_NamaDesa);
                AsyncResponse listener = new AsyncResponse() {
                    @Override
                    public void processFinish(String result) {
                        // Replaces the list outright; rows from the previous response are not
                        // kept.
                        beritaArrayList = new JsonConverter<Berita>()
                                .toArrayList(result, Berita.class);
                        BindDictionary<Berita> dictionary = new BindDictionary<>();
                        // judul dari objek artikel
                        dictionary.addStringField(R.id.tvJudul, new StringExtractor<Berita>() {

                            @Override
                            public String getStringValue(Berita berita, int position) {
                                return berita.judul_berita;
                            }

                        });
                        dictionary.addStringField(R.id.tvKeterangan, new StringExtractor<Berita>() {
                            @Override
                            public String getStringValue(Berita berita, int position) {
                                // Appends "..." to the summary; by Java string concatenation a
                                // null isi_berita shows as "null...".
                                return berita.isi_berita + "...";
                            }
                        });
                        //WAKTU PUBLISH
                        dictionary.addStringField(R.id.tvWaktuPublish, new StringExtractor<Berita>() {
                            @Override
                            public String getStringValue(Berita berita, int position) {
                                return berita.waktu_publish;
                            }
                        });
                        //FOTO BERITA
                        dictionary.addDynamicImageField(R.id.ivFoto, new StringExtractor<Berita>() {
                            @Override
                            public String getStringValue(Berita berita, int position) {
                                // The first slide photo's URL is what the DynamicImageLoader below
                                // receives as url.
                                return berita.slide_poto1;
                            }
                        }, new DynamicImageLoader() {
                            @Override
                            public void loadImage(String url, ImageView imageView) {
                                ImageLoader.getInstance().displayImage(url, imageView);
                                // Zero padding and adjustViewBounds let the ImageView resize its
                                // bounds to keep the loaded image's aspect ratio.
                                imageView.setPadding(0, 0, 0, 0);
                                imageView.setAdjustViewBounds(true);
                            }
                        });
                        //buat adapter
                        adapter = new FunDapter<Berita>(
                                BeritaMasyarakatSmartBali247Activity.this,
                                beritaArrayList,
                                R.layout.layout_list_berita,
                                dictionary);
                        // A new adapter is set on every response, and the previous one is
                        // discarded together with its list.
                        lvBerita.setAdapter(adapter);

                        lvBerita.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                                // position comes straight from the ListView; with no header view,
                                // row positions match beritaArrayList indices.
                                Berita berita = beritaArrayList.get(position);
                                Intent intent = new Intent(BeritaMasyarakatSmartBali247Activity.this, DetailBeritaMActivity.class);
                                // The + "" turns each field into a String extra, so a null field
                                // arrives in the detail screen as the text "null".
                                intent.putExtra("id_berita", berita.id_berita + "");
                                intent.putExtra("judul_berita", berita.judul_berita + "");
                                intent.putExtra("isi_berita_html", berita.isi_berita_html + "");
                                intent.putExtra("waktu_publish", berita.waktu_publish + "");
                                intent.putExtra("slide_poto1", berita.slide_poto1 + "");
                                intent.putExtra("slide_poto2", berita.slide_poto2 + "");
                                intent.putExtra("slide_poto3", berita.slide_poto3 + "");
                                intent.putExtra("slide_poto4", berita.slide_poto4 + "");
                                startActivity(intent);
                            }
                        });
                    }
                };
                // The task posts more_params to the endpoint and hands the response body to
                // processFinish above.
                PostResponseAsyncTask task = new PostResponseAsyncTask(BeritaMasyarakatSmartBali247Activity.this, more_params, listener);
                task.execute("https://village-news.example/ic/smartvillage-android/smartdesa/list_berita_masyarakat_v3.php");
            }
        });

        //END LOAD MORE>>>>>>>

        HashMap<String, String> params = new HashMap<>();
        // The first load asks for 10 rows, fewer than the 20 the first Load More click requests.
        params.put("txtlimit", "" + 10);
        params.put("namadesa", "" + hasil_NamaDesa);
        //POST
        PostResponseAsyncTask task = new PostResponseAsyncTask(this,params, new AsyncResponse() {
            @Override
            public void processFinish(String result) {
                // Same binding steps as the Load More callback. Both callbacks set the adapter, so
                // whichever response arrives last decides what the list shows.
                beritaArrayList = new JsonConverter<Berita>()
                        .toArrayList(result, Berita.class);
                BindDictionary<Berita> dictionary = new BindDictionary<>();
                // judul dari objek artikel
                dictionary.addStringField(R.id.tvJudul, new StringExtractor<Berita>() {

                    @Override
                    public String getStringValue(Berita berita, int position) {
                        return berita.judul_berita;
                    }

                });
                dictionary.addStringField(R.id.tvKeterangan, new StringExtractor<Berita>() {
                    @Override
                    public String getStringValue(Berita berita, int position) {
                        return berita.isi_berita + "...";
                    }
                });
                //WAKTU PUBLISH
                dictionary.addStringField(R.id.tvWaktuPublish, new StringExtractor<Berita>() {
                    @Override
                    public String getStringValue(Berita berita, int position) {
                        return berita.waktu_publish;
                    }
                });
                //FOTO BERITA
                dictionary.addDynamicImageField(R.id.ivFoto, new StringExtractor<Berita>() {
                    @Override
                    public String getStringValue(Berita berita, int position) {
                        return berita.slide_poto1;
                    }
                }, new DynamicImageLoader() {
                    @Override
                    public void loadImage(String url, ImageView imageView) {
                        ImageLoader.getInstance().displayImage(url, imageView);
                        imageView.setPadding(0, 0, 0, 0);
                        imageView.setAdjustViewBounds(true);
                    }
                });
                //buat adapter
                adapter = new FunDapter<Berita>(
                        BeritaMasyarakatSmartBali247Activity.this,
                        beritaArrayList,
                        R.layout.layout_list_berita,
                        dictionary);
                lvBerita.setAdapter(adapter);

                lvBerita.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                        Berita berita = beritaArrayList.get(position);
                        Intent intent = new Intent(BeritaMasyarakatSmartBali247Activity.this, DetailBeritaMActivity.class);
                        intent.putExtra("id_berita", berita.id_berita + "");
                        intent.putExtra("judul_berita", berita.judul_berita + "");
                        intent.putExtra("isi_berita_html", berita.isi_berita_html + "");
                        intent.putExtra("waktu_publish", berita.waktu_publish + "");
                        intent.putExtra("slide_poto1", berita.slide_poto1 + "");
                        intent.putExtra("slide_poto2", berita.slide_poto2 + "");
                        intent.putExtra("slide_poto3", berita.slide_poto3 + "");
                        intent.putExtra("slide_poto4", berita.slide_poto4 + "");
                        startActivity(intent);
                    }

                });
            }
        });
        // Sent last in onCreate, after the footer is attached and the image loader is configured.
        task.execute("https://village-news.example/ic/smartvillage-android/smartdesa/list_berita_masyarakat_v3.php");

    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Starts the menu screen and returns true, which skips the default back handling that
        // would finish this activity, so it stays on the back stack.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Intent intent = new Intent(this, Menu2SmartBali247Activity.class);
            this.startActivity(intent);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
