/*
 * Shows an admin the reports of the village stored in the session, filtered by a category chosen
 * in a spinner. onCreate reads the village id from shared preferences and calls callData, which
 * fetches the categories with Volley into listKategori. The spinner's selection listener then
 * posts the village id and category id to a list endpoint through PostResponseAsyncTask. Each
 * response is converted to Berita objects and bound to list rows with a FunDapter, and a tapped
 * row opens a detail screen. A footer button asks again for the same category with a larger limit;
 * itemID and more_to carry that state from the spinner to the button.
 */
package com.ic.smartdesa;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;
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
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.JsonArrayRequest;
import com.android.volley.toolbox.Volley;
import com.ic.genasync12.AsyncResponse;
import com.ic.genasync12.PostResponseAsyncTask;
import com.ic.json.JsonConverter;
import com.ic.smartdesa.adapter.AdapterBeritaNews;
import com.ic.smartdesa.data.DataBeritaNews;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AdminKelolaLaporanDesaPostActivity extends AppCompatActivity {

    SharedPreferences pref;
    /**
     * Both are read once in onCreate from the session preferences and default to an empty string
     * when the key is missing; idkel is sent as the village filter on every request.
     */
    String email, idkel;
    final String LOG = AdminKelolaLaporanDesaPostActivity.class.getSimpleName();
    private ListView lvBerita;
    private FunDapter<Berita> adapter;
    /**
     * Holds the rows of the latest list response. Each response replaces it rather than adding to
     * it, and the row click listeners read it only when a row is tapped.
     */
    private ArrayList<Berita> beritaArrayList;

    Spinner sp_kategori;
    /**
     * Set by the spinner listener. The Load More button reuses itemID, so before any selection it
     * is null and is sent as the text "null".
     */
    String itemNama, itemID;
    /**
     * JSON keys read from each category object that callData receives.
     */
    public static final String TAG_NAMA = "nama";
    public static final String TAG_ID = "id";
    /**
     * Backing list of the spinner adapter, filled by callData.
     */
    List<DataBeritaNews> listKategori = new ArrayList<DataBeritaNews>();
    AdapterBeritaNews adapterBeritaNews;
    ProgressDialog pDialog;

    /**
     * Load More adds limit_awal to more_to on each click, so the limits it sends are 20, 40, 60
     * and so on.
     */
    int limit_awal = 20;
    int more_to = 0;
    String idupload = UUID.randomUUID()+"";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_admin_kelola_laporan_desa_post);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // The dialog does not stop onCreate, so the rest of the setup and the category request
        // below still run while it is shown.
        if (!ConnectivityHelper.isConnectedToNetwork(AdminKelolaLaporanDesaPostActivity.this)) {
            AlertDialog.Builder alertDialog = new AlertDialog.Builder(AdminKelolaLaporanDesaPostActivity.this);
            alertDialog.setTitle("Informasi");
            alertDialog.setMessage("Cek koneksi internet Anda dan Silahkan Coba Kembali !");
            // Retrying finishes this instance and starts a new one from the same intent, which
            // runs the connectivity check again.
            alertDialog.setPositiveButton("Coba Kembali", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    finish();
                    startActivity(getIntent());
                }
            });
            alertDialog.setCancelable(false);
            alertDialog.show();
        }

        // The image loader is set up here, before any list row can ask it to display a photo.
        ImageLoader.getInstance().init(UILConfig.config(AdminKelolaLaporanDesaPostActivity.this));
        pref = getSharedPreferences(getString(R.string.session), MODE_PRIVATE);
        email = pref.getString("email", "");
        idkel = pref.getString("idkel", "");

        lvBerita = (ListView) findViewById(R.id.listView);
        Button btnTambah = (Button) findViewById(R.id.btnTambah);
        btnTambah.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(AdminKelolaLaporanDesaPostActivity.this, AdminKelolaLaporanDesaPostTambahActivity.class);
                startActivity(intent);
            }
        });

        sp_kategori = (Spinner) findViewById(R.id.spKategori);

        // callData only starts an asynchronous request. The spinner listener and adapter set below
        // are in place before its response can arrive on the main thread.
        callData();
        sp_kategori.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {

                // Spinner positions map straight onto listKategori because the spinner adapter is
                // built over that same list.
                itemNama = listKategori.get(i).getNama();
                itemID = listKategori.get(i).getId();

                HashMap<String, String> datas = new HashMap<>();
                // A category change always asks for a fixed limit of 10, whatever the current
                // value of more_to.
                datas.put("txtlimit", 10+"");
                datas.put("namadesa", ""+idkel);
                datas.put("kategori", ""+itemID);

                AsyncResponse asyncResponse = new AsyncResponse() {
                    @Override
                    public void processFinish(String output) {
                        JsonConverter<Berita> converter = new JsonConverter<Berita>();
                        // The field is replaced so that the click listener below, which reads
                        // beritaArrayList when a row is tapped, indexes the same list this adapter
                        // shows.
                        beritaArrayList = converter.toArrayList(output, Berita.class);

                        BindDictionary<Berita> dictionary = new BindDictionary<>();
                        dictionary.addStringField(R.id.tvJudul, new StringExtractor<Berita>() {
                            @Override
                            public String getStringValue(Berita item, int position) {
                                return item.judul_berita;
                            }
                        });
                        dictionary.addStringField(R.id.tvKeterangan, new StringExtractor<Berita>() {
                            @Override
                            public String getStringValue(Berita item, int position) {
                                // The body text always gets "..." appended, whether or not the
                                // server shortened it.
                                return item.isi_berita+"...";
                            }
                        });
                        dictionary.addStringField(R.id.tvWaktuPublish, new StringExtractor<Berita>() {
                            @Override
                            public String getStringValue(Berita item, int position) {
                                return item.waktu_publish;
                            }
                        });
                        // The photo URL comes from slide_poto1 and is shown through the shared
                        // image loader. Padding is cleared so the image fills its view.
                        dictionary.addDynamicImageField(R.id.ivFoto, new StringExtractor<Berita>() {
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

                        // A new adapter is built for each response instead of updating the old
                        // one.
                        adapter = new FunDapter<>(AdminKelolaLaporanDesaPostActivity.this, beritaArrayList, R.layout.layout_list_laporan_desa, dictionary);
                        lvBerita.setAdapter(adapter);

                        lvBerita.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                                // The position matches the index in beritaArrayList because the
                                // only extra view, the Load More button, is a footer placed below
                                // the rows.
                                Berita obj = beritaArrayList.get(position);
                                Intent intent = new Intent(AdminKelolaLaporanDesaPostActivity.this, AdminKelolaLaporanDesaPostDetailActivity.class);
                                // Passing the object as an extra compiles only because Berita is
                                // Serializable or Parcelable.
                                intent.putExtra("berita", obj);
                                startActivity(intent);
                            }
                        });
                    }
                };

                PostResponseAsyncTask act = new PostResponseAsyncTask(AdminKelolaLaporanDesaPostActivity.this, datas, asyncResponse);
                // Posts datas as form fields to the list endpoint; processFinish above handles the
                // response.
                act.execute("https://desa-server.example/ic/smartvillage-android/smartdesa/admin_list_laporan_desa.php");

            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        adapterBeritaNews = new AdapterBeritaNews(AdminKelolaLaporanDesaPostActivity.this, listKategori);
        sp_kategori.setAdapter(adapterBeritaNews);

        Button btnLoadMore = new Button(this);
        btnLoadMore.setText("Load More");
        btnLoadMore.setBackgroundColor(Color.WHITE);
        // The footer is added while the list has no adapter yet, because adapters are only set
        // later in the asynchronous callbacks.
        lvBerita.addFooterView(btnLoadMore);

        btnLoadMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The first click sends 20 and the second sends 40. The response replaces the
                // whole list rather than adding to it.
                more_to = more_to + limit_awal;
                Log.d(LOG, "onClick: "+more_to);
                HashMap<String, String> datas = new HashMap<>();
                datas.put("txtlimit", more_to+"");
                datas.put("namadesa", ""+idkel);
                // itemID is whatever category the spinner last selected.
                datas.put("kategori", ""+itemID);

                AsyncResponse asyncResponse = new AsyncResponse() {
                    @Override
                    public void processFinish(String output) {
                        JsonConverter<Berita> converter = new JsonConverter<Berita>();
                        beritaArrayList = converter.toArrayList(output, Berita.class);

                        BindDictionary<Berita> dictionary = new BindDictionary<>();
                        dictionary.addStringField(R.id.tvJudul, new StringExtractor<Berita>() {
                            @Override
                            public String getStringValue(Berita item, int position) {
                                return item.judul_berita;
                            }
                        });
                        dictionary.addStringField(R.id.tvKeterangan, new StringExtractor<Berita>() {
                            @Override
                            public String getStringValue(Berita item, int position) {
                                return item.isi_berita+"...";
                            }
                        });
                        dictionary.addStringField(R.id.tvWaktuPublish, new StringExtractor<Berita>() {
                            @Override
                            public String getStringValue(Berita item, int position) {
                                return item.waktu_publish;
                            }
                        });
                        dictionary.addDynamicImageField(R.id.ivFoto, new StringExtractor<Berita>() {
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

                        // Same row binding as the spinner path, rebuilt over the newly loaded
                        // list.
                        adapter = new FunDapter<>(AdminKelolaLaporanDesaPostActivity.this, beritaArrayList, R.layout.layout_list_laporan_desa, dictionary);
                        lvBerita.setAdapter(adapter);

                        lvBerita.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                                Berita obj = beritaArrayList.get(position);
                                Intent intent = new Intent(AdminKelolaLaporanDesaPostActivity.this, AdminKelolaLaporanDesaPostDetailActivity.class);
                                intent.putExtra("berita", obj);
                                startActivity(intent);
                            }
                        });
                    }
                };

                PostResponseAsyncTask act = new PostResponseAsyncTask(AdminKelolaLaporanDesaPostActivity.this, datas, asyncResponse);
                act.execute("https://desa-server.example/ic/smartvillage-android/smartdesa/admin_list_laporan_desa.php");

            }
        });

    }

    // Loads the report categories of this village into the spinner
    private void callData() {

        // listKategori is the spinner adapter's backing list, so it is cleared in place rather than
        // replaced.
        listKategori.clear();

        // Uri.encode keeps special characters in the village id from breaking the query string.
        String dest = "https://desa-server.example/ic/smartvillage-android/smartdesa/admin_list_laporan_desa_kategori2.php?namadesa=" + Uri.encode(idkel);

        // A new non-cancelable dialog is made on each call, and both the success and error paths
        // hide it.
        pDialog = new ProgressDialog(this);
        pDialog.setCancelable(false);
        pDialog.setMessage("Menunggu...");
        showDialog();

        // GET request that expects a JSON array of objects with string fields id and nama.
        JsonArrayRequest req = new JsonArrayRequest(dest, new Response.Listener<JSONArray>() {
            @Override
            public void onResponse(JSONArray response) {
                Log.e(LOG, response.toString());

                for (int i = 0; i < response.length(); i++) {
                    // A malformed element is logged and skipped, and the loop goes on with the
                    // rest.
                    try {
                        JSONObject data = response.getJSONObject(i);

                        DataBeritaNews kategori = new DataBeritaNews();
                        kategori.setId(data.getString(TAG_ID));
                        kategori.setNama(data.getString(TAG_NAMA));
                        listKategori.add(kategori);

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                // Tells the spinner its list changed. Once it has items it selects the first one,
                // and its listener then loads that category's reports.
                adapterBeritaNews.notifyDataSetChanged();
                hideDialog();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On failure listKategori stays empty after the clear above, so the spinner shows
                // no categories.
                VolleyLog.e(LOG, "Error: " + error.getMessage());
                Toast.makeText(AdminKelolaLaporanDesaPostActivity.this, error.getMessage(), Toast.LENGTH_LONG).show();
                hideDialog();
            }
        });

        // A new request queue is created on each call.
        Volley.newRequestQueue(this).add(req);

    }

    private void showDialog() {
        // Skips the show when the dialog is already on screen.
        if (!pDialog.isShowing())
            pDialog.show();
    }

    private void hideDialog() {
        // Skips the dismiss when the dialog is not showing.
        if (pDialog.isShowing())
            pDialog.dismiss();
    }

    // Back key returns to the report admin screen
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes the key, so the default back handling does not run and this
        // activity is not finished. The admin screen is started on top of it.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Intent intent = new Intent(this, AdminKelolaLaporanDesaActivity.class);
            startActivity(intent);
            return true;
        }
        // All other keys get the default handling.
        return super.onKeyDown(keyCode, event);
    }

}
