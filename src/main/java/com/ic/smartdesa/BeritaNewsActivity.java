/*
 * Shows a list of news items fetched from a backend and lets the user open one in
 * DetailBeritaNActivity. onCreate warns when there is no network, sets up the shared image loader,
 * then posts a first request for 10 items. Each response is converted to a list of Berita, bound
 * to the row layout through a BindDictionary, and set as a new adapter on the list. A footer Load
 * More button posts a growing limit and rebuilds the list the same way. The field beritaArrayList
 * is shared between the latest response and the item click handler, which reads the tapped row
 * from it by position.
 */
package com.ic.smartdesa;

import android.content.DialogInterface;
import android.content.Intent;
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
import com.ic.genasync12.AsyncResponse;
import com.ic.genasync12.PostResponseAsyncTask;
import com.ic.json.JsonConverter;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class BeritaNewsActivity extends AppCompatActivity {
    //BERITA
    private ListView lvBerita;
    private FunDapter<Berita> adapter;
    /**
     * Replaced by each response, so the click listener always reads the list that matches the
     * adapter currently shown.
     */
    private ArrayList<Berita> beritaArrayList;
    final String LOG = BeritaNewsActivity.class.getSimpleName();
    /**
     * Load More step size; more_to is the running limit sent, starting at 0, so the first click
     * sends 20, the second 40, and so on.
     */
    int limit_awal = 20;
    int more_to = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_berita_news);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        Toolbar mActionBar = findViewById(R.id.toolbar);
        setSupportActionBar(mActionBar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // The dialog does not return early: the rest of onCreate, including the first request,
        // still runs while it is shown.
        if (!ConnectivityHelper.isConnectedToNetwork(this)) {
            AlertDialog.Builder b = new AlertDialog.Builder(this);
            b.setTitle("Informasi");
            b.setMessage("Cek koneksi internet Anda dan " +
                    "Silahkan Coba Kembali !");
            b.setPositiveButton("Coba Kembali",
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Retry finishes this instance and starts it again with its original
                            // intent, so onCreate runs the network check again.
                            finish();
                            startActivity(getIntent());
                        }
                    });
            // Not cancelable, so the retry button is the only way to close it.
            b.setCancelable(false);
            b.show();
        }

        // Must run before any row image is displayed through ImageLoader in the binders below.
        ImageLoader.getInstance().init(UILConfig.config(this));

        lvBerita = findViewById(R.id.listBeritaNews);

        Button btnLoadMore = new Button(this);
        btnLoadMore.setText("Load More");
        btnLoadMore.setBackgroundColor(Color.WHITE);
        // Added before any adapter is set, so it stays at the end of the list after every later
        // setAdapter call.
        lvBerita.addFooterView(btnLoadMore);

        btnLoadMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Worked example: starting from 0 with a step of 20, successive clicks send 20,
                // 40, 60.
                more_to = more_to + limit_awal;
                Log.d(LOG, "onClick: " + more_to);
                Map<String,String> postData = new HashMap<>();
                // Only the limit is posted, so the request asks for the first more_to items and
                // the response replaces the whole list rather than adding to it.
                postData.put("txtlimit", more_to + "");
                AsyncResponse asyncResponse = new AsyncResponse() {
                    @Override
                    public void processFinish(String output) {
                        JsonConverter<Berita> beritaJsonConverter = new JsonConverter<>();
                        // The returned list replaces the field, so the item click handler
                        // registered below reads this same list.
                        beritaArrayList = beritaJsonConverter.toArrayList(output, Berita.class);

                        BindDictionary<Berita> beritaBindDictionary = new BindDictionary<>();
                        beritaBindDictionary.addStringField(R.id.tvJudul, new StringExtractor<Berita>() {
                            @Override
                            public String getStringValue(Berita item, int position) {
                                return item.judul_berita;
                            }
                        });
                        beritaBindDictionary.addStringField(R.id.tvKeterangan, new StringExtractor<Berita>() {
                            @Override
                            public String getStringValue(Berita item, int position) {
                                return item.nama_desa + " - " + item.nama_kategori;
                            }
                        });
                        beritaBindDictionary.addStringField(R.id.tvWaktuPublish, new StringExtractor<Berita>() {
                            @Override
                            public String getStringValue(Berita item, int position) {
                                return item.waktu_publish;
                            }
                        });
                        // The row image shows only the first slide photo; the other three are only
                        // passed on to the detail screen.
                        beritaBindDictionary.addDynamicImageField(R.id.ivFoto, new StringExtractor<Berita>() {
                            @Override
                            public String getStringValue(Berita item, int position) {
                                return item.slide_poto1;
                            }
                        }, new DynamicImageLoader() {
                            @Override
                            public void loadImage(String url, ImageView imageView) {
                                ImageLoader.getInstance().displayImage(url, imageView);
                                // Padding is removed and view bounds adjusted so the loaded image
                                // keeps its aspect ratio inside the row.
                                imageView.setPadding(0, 0, 0, 0);
                                imageView.setAdjustViewBounds(true);
                            }
                        });

                        // A new adapter is built each time, so the previously shown rows are
                        // discarded rather than appended.
                        adapter = new FunDapter<Berita>(BeritaNewsActivity.this, beritaArrayList, R.layout.layout_list_berita, beritaBindDictionary);
                        lvBerita.setAdapter(adapter);

                        lvBerita.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                // No header views are added, so position equals the index in
                                // beritaArrayList.
                                Berita berita = beritaArrayList.get(position);
                                Intent intent = new Intent(BeritaNewsActivity.this,DetailBeritaNActivity.class);
                                // Every extra is sent as a String via "" + value, so a null field
                                // arrives at the detail screen as the text "null".
                                intent.putExtra("id_berita",""+berita.id_berita);
                                intent.putExtra("judul_berita",""+berita.judul_berita);
                                intent.putExtra("isi_berita_html",""+berita.isi_berita_html);
                                intent.putExtra("waktu_publish",""+berita.waktu_publish);
                                intent.putExtra("slide_poto1",""+ berita.slide_poto1);
                                intent.putExtra("slide_poto2",""+ berita.slide_poto2);
                                intent.putExtra("slide_poto3",""+ berita.slide_poto3);
                                intent.putExtra("slide_poto4",""+ berita.slide_poto4);
                                startActivity(intent);
                            }
                        });
                    }
                };
                PostResponseAsyncTask postResponseAsyncTask = new PostResponseAsyncTask(BeritaNewsActivity.this,postData,asyncResponse);
                postResponseAsyncTask.execute("https://backend.example/ic/smartvillage-android/smartdesa/list_berita_news_smartdesa_v2.php");
            }
        });

        Map<String,String> postData = new HashMap<>();
        // The first page asks for 10 items, fewer than the Load More step of 20.
        postData.put("txtlimit", "10");
        // Same binding and click handling as in the Load More handler; a change to the row layout
        // or the extras has to be made in both places.
        AsyncResponse asyncResponse = new AsyncResponse() {
            @Override
            public void processFinish(String output) {
                JsonConverter<Berita> beritaJsonConverter = new JsonConverter<>();
                beritaArrayList = beritaJsonConverter.toArrayList(output, Berita.class);

                BindDictionary<Berita> beritaBindDictionary = new BindDictionary<>();
                beritaBindDictionary.addStringField(R.id.tvJudul, new StringExtractor<Berita>() {
                    @Override
                    public String getStringValue(Berita item, int position) {
                        return item.judul_berita;
                    }
                });
                beritaBindDictionary.addStringField(R.id.tvKeterangan, new StringExtractor<Berita>() {
                    @Override
                    public String getStringValue(Berita item, int position) {
                        return item.nama_desa + " - " + item.nama_kategori;
                    }
                });
                beritaBindDictionary.addStringField(R.id.tvWaktuPublish, new StringExtractor<Berita>() {
                    @Override
                    public String getStringValue(Berita item, int position) {
                        return item.waktu_publish;
                    }
                });
                beritaBindDictionary.addDynamicImageField(R.id.ivFoto, new StringExtractor<Berita>() {
                    @Override
                    public String getStringValue(Berita item, int position) {
                        return item.slide_poto1;
                    }
                }, new DynamicImageLoader() {
                    @Override
                    public void loadImage(String url, ImageView imageView) {
                        ImageLoader.getInstance().displayImage(url, imageView);
                        imageView.setPadding(0, 0, 0, 0);
                        imageView.setAdjustViewBounds(true);
                    }
                });

                adapter = new FunDapter<Berita>(BeritaNewsActivity.this, beritaArrayList, R.layout.layout_list_berita, beritaBindDictionary);
                lvBerita.setAdapter(adapter);

                lvBerita.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        Berita berita = beritaArrayList.get(position);
                        Intent intent = new Intent(BeritaNewsActivity.this,DetailBeritaNActivity.class);
                        intent.putExtra("id_berita",""+berita.id_berita);
                        intent.putExtra("judul_berita",""+berita.judul_berita);
                        intent.putExtra("isi_berita_html",""+berita.isi_berita_html);
                        intent.putExtra("waktu_publish",""+berita.waktu_publish);
                        intent.putExtra("slide_poto1",""+ berita.slide_poto1);
                        intent.putExtra("slide_poto2",""+ berita.slide_poto2);
                        intent.putExtra("slide_poto3",""+ berita.slide_poto3);
                        intent.putExtra("slide_poto4",""+ berita.slide_poto4);
                        startActivity(intent);
                    }
                });
            }
        };
        // Runs in onCreate, so the list is reloaded whenever the activity is recreated, including
        // after the retry dialog.
        PostResponseAsyncTask postResponseAsyncTask = new PostResponseAsyncTask(this,postData,asyncResponse);
        postResponseAsyncTask.execute("https://backend.example/ic/smartvillage-android/smartdesa/list_berita_news_smartdesa_v2.php");

    }

    /**
     * Back starts Menu2Activity and consumes the key instead of finishing, so this activity stays
     * on the back stack; other keys fall through to the default handling.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Intent intent = new Intent(BeritaNewsActivity.this, Menu2Activity.class);
            startActivity(intent);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
