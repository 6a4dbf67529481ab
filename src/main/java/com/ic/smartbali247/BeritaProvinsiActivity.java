/*
 * Fetches a village's news by POST and shows each Berita as a row with its title, summary, publish
 * time and first photo, bound through a FunDapter. onCreate installs the toolbar, shows a retry
 * dialog when there is no connection, configures the shared image loader, reads email and nik from
 * the session, attaches a Load More footer and sends a first request for 10 rows. Both the first
 * response and each Load More response swap in a new beritaArrayList and a new adapter, and rebind
 * the row listener that sends the tapped item's fields to the detail screen. more_to is the state
 * kept across footer clicks.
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
import com.ic.smartdesa.DetailBeritaActivity;
import com.ic.genasync12.AsyncResponse;
import com.ic.genasync12.PostResponseAsyncTask;
import com.ic.json.JsonConverter;
import com.ic.smartdesa.Berita;
import com.ic.smartdesa.ConnectivityHelper;
import com.ic.smartdesa.R;
import com.ic.smartdesa.UILConfig;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Lists news for one fixed village code. It follows the same flow as the community news screen,
 * but posts to list_berita_desa_v3.php, fills listBeritaDesa and opens
 * DetailBeritaActivity.
 */
public class BeritaProvinsiActivity extends AppCompatActivity {
    /**
     * Log tag built from the class's simple name.
     */
    final String LOG = BeritaProvinsiActivity.class.getSimpleName();

    private FunDapter<Berita> adapter;
    private ListView lvBerita;
    /**
     * Swapped for a new list on every response; the row listener reads the field at tap time, so
     * it always sees the most recent list.
     */
    private ArrayList<Berita> beritaArrayList;

    //shared pref
    SharedPreferences pref;
    /**
     * Read in onCreate from the session preferences, defaulting to "" when absent.
     */
    String email,nik;

    //loadmore
    int limit_awal = 20;
    /**
     * Grows by limit_awal on each footer click, giving request limits of 20, 40, 60 and so on; the
     * first fetch uses 10 instead.
     */
    int more_to = 0;
    /**
     * Fixed village code posted as namadesa in both the first request and every Load More request.
     */
    String hasil_NamaDesa="3318210011";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_berita_provinsi);
        // Portrait only, so the default rotation recreate, which would repeat the setup and the
        // first fetch, does not happen.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // getSupportActionBar cannot be null here, because setSupportActionBar was called on the
        // line before.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);


        // Internet
        if (!ConnectivityHelper.isConnectedToNetwork(this)) {
            // Showing the dialog does not return from onCreate, so the rest of the setup and the
            // first fetch still run.
            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
            alertDialogBuilder.setTitle("Informasi");
            alertDialogBuilder.setMessage("Cek koneksi internet Anda dan Silahkan Coba Kembali !");
            alertDialogBuilder.setPositiveButton("Coba Kembali",
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface arg0, int arg1) {
                            // Finishing and then starting getIntent replaces this instance with a
                            // new one that runs the connectivity check again.
                            BeritaProvinsiActivity.this.finish();
                            startActivity(getIntent());
                        }
                    });
            // Only the retry button can close this dialog; back and outside taps are ignored.
            alertDialogBuilder.setCancelable(false);
            alertDialogBuilder.show();
        }
        // Configured before either request goes out, because the row image binder calls
        // ImageLoader.getInstance().displayImage.
        ImageLoader.getInstance().init(UILConfig.config(this));
        //session login
        pref = getSharedPreferences(getString(R.string.session), MODE_PRIVATE);
        Log.d(LOG, pref.getString("email", "")+"");
        Log.d(LOG, pref.getString("nik", "")+"");
        // An empty string stands in when the session has no such key.
        email = pref.getString("email", "");
        nik = pref.getString("nik", "");
        //End Session
        lvBerita = (ListView) findViewById(R.id.listBeritaDesa);

        //ADA LOAD MORENYA
        Button loadMore = new Button(this);
        loadMore.setText("Load More");
        loadMore.setBackgroundColor(Color.WHITE);
        // Attached before the first setAdapter call, which happens only in a response callback, so
        // the footer shows below the rows from the start.
        lvBerita.addFooterView(loadMore);
        loadMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Example: the first click makes more_to 20 and the second makes it 40; the value
                // is never reset while this instance lives.
                more_to += limit_awal;
                Log.d(LOG, "onClick: " + more_to);
                HashMap<String, String> more_params = new HashMap<>();
                // Requests the full list up to the new limit; the callback replaces the rows and
                // does not append them.
                more_params.put("txtlimit", "" + more_to);
                more_params.put("namadesa", "" + hasil_NamaDesa);
                AsyncResponse listener = new AsyncResponse() {
                    @Override
                    public void processFinish(String result) {
                        // The parsed response becomes the new backing list for the adapter built
                        // below and for the row listener.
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
                                // The summary gets "..." appended, and a null isi_berita becomes
                                // "null..." through string concatenation.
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
                                // The URL from slide_poto1 is what loadImage receives for each
                                // row.
                                return berita.slide_poto1;
                            }
                        }, new DynamicImageLoader() {
                            @Override
                            public void loadImage(String url, ImageView imageView) {
                                ImageLoader.getInstance().displayImage(url, imageView);
                                // Removing the padding and setting adjustViewBounds lets the image
                                // set the view's height while keeping its aspect ratio.
                                imageView.setPadding(0, 0, 0, 0);
                                imageView.setAdjustViewBounds(true);
                            }
                        });
                        //buat adapter
                        adapter = new FunDapter<Berita>(
                                BeritaProvinsiActivity.this,
                                beritaArrayList,
                                R.layout.layout_list_berita,
                                dictionary);
                        // Each response installs a fresh adapter, dropping the earlier adapter and
                        // its list.
                        lvBerita.setAdapter(adapter);

                        lvBerita.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                                // No header view is added, so the clicked position maps directly
                                // to an index in beritaArrayList.
                                Berita berita = beritaArrayList.get(position);
                                Intent intent = new Intent(BeritaProvinsiActivity.this, DetailBeritaActivity.class);
                                // Every extra is built with + "", so the detail screen receives
                                // strings, and a null field becomes "null".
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
                // Posts more_params, then passes the server's reply to processFinish.
                PostResponseAsyncTask task = new PostResponseAsyncTask(BeritaProvinsiActivity.this, more_params, listener);
                task.execute("https://village-news.example/ic/smartvillage-android/smartdesa/list_berita_desa_v3.php");
            }
        });

        //END LOAD MORE>>>>>>>

        HashMap<String, String> params = new HashMap<>();
        // Ten rows on the first load; Load More then jumps to 20.
        params.put("txtlimit", "" + 10);
        params.put("namadesa", "" + hasil_NamaDesa);
        //POST
        PostResponseAsyncTask task = new PostResponseAsyncTask(this,params, new AsyncResponse() {
            @Override
            public void processFinish(String result) {
                // Mirrors the Load More callback. Both write the adapter and the list, so the
                // response that completes last is the one shown.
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
                        BeritaProvinsiActivity.this,
                        beritaArrayList,
                        R.layout.layout_list_berita,
                        dictionary);
                // The first response sets the adapter here; a later Load More response replaces
                // it.
                lvBerita.setAdapter(adapter);

                lvBerita.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                        // Reads the field at tap time, so the list matches the adapter that was
                        // set last.
                        Berita berita = beritaArrayList.get(position);
                        Intent intent = new Intent(BeritaProvinsiActivity.this, DetailBeritaActivity.class);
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
        // Sent after the footer, the image loader and the session values are in place.
        task.execute("https://village-news.example/ic/smartvillage-android/smartdesa/list_berita_desa_v3.php");
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back opens the menu screen and finishes this one, and returning true skips the
        // default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Intent intent = new Intent(this, Menu2SmartBali247Activity.class);
            // With CLEAR_TOP and SINGLE_TOP, an existing menu instance in the task is brought
            // forward and gets the intent in onNewIntent, and activities above it are removed,
            // instead of a new menu instance being created.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            this.startActivity(intent);
            // Finishing here keeps this screen off the back stack once the menu is shown.
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

}
