/*
 * Lists the admin's village tourism entries, parsed as Berita records, in a ListView and lets the
 * admin open one or start adding a new one. onCreate reads the session email and nik and calls
 * getDataIdentitasUser, which fetches the user's village name with Volley. showJSONIdentitasUser
 * stores that name in hasil_NamaDesa, then posts it with a row limit to the list endpoint and
 * binds the reply through a FunDapter. The footer Load More button reposts with a growing limit
 * and rebuilds the adapter. The add button and Load More read hasil_NamaDesa when tapped, so
 * before the identity reply arrives they see null.
 */
package com.ic.smartdesa;

import android.app.ProgressDialog;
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
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.weldato.fundapter.BindDictionary;
import com.weldato.fundapter.FunDapter;
import com.weldato.fundapter.extractors.StringExtractor;
import com.weldato.fundapter.interfaces.DynamicImageLoader;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.ic.genasync12.AsyncResponse;
import com.ic.genasync12.PostResponseAsyncTask;
import com.ic.json.JsonConverter;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AdminKelolaWisataDesaActivity extends AppCompatActivity {

    final String LOG = AdminKelolaWisataDesaActivity.class.getSimpleName();
    SharedPreferences pref;
    /**
     * Holds the list from the most recent reply; both fill paths replace it, and the item click
     * listener indexes it by position, so it must stay the list the current adapter shows.
     */
    private ArrayList<Berita> beritaArrayList;
    private ProgressDialog loadingIdentitasUser;
    private FunDapter<Berita> adapter;
    private ListView lvBerita;
    String email, nik;
    String NamaDesa;
    /**
     * Step added to more_to on each Load More tap, so the limits sent go 20, 40, 60 and so on.
     */
    int limit_awal = 20;
    /**
     * Running limit for Load More; it starts at 0 and only grows while the activity lives.
     */
    int more_to = 0;
    /**
     * Village name from the identity lookup: null until showJSONIdentitasUser runs, and "" if that
     * reply could not be parsed.
     */
    String hasil_NamaDesa;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_admin_kelola_wisata_desa);

        //Fix Responsive Orientation to Portrait
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        //install toolbar
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // When offline, shows a non-cancelable dialog whose button finishes and relaunches this
        // activity with the same intent; the rest of onCreate still runs, so the requests below
        // are still issued.
        if (!ConnectivityHelper.isConnectedToNetwork(this)) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle("Informasi");
            builder.setMessage("Cek koneksi internet Anda dan Silahkan Coba Kembali !");
            builder.setPositiveButton("Coba Kembali", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    AdminKelolaWisataDesaActivity.this.finish();
                    startActivity(getIntent());
                }
            });
            builder.setCancelable(false);
            builder.show();
        }

        //get Variabel from sessionLogin
        pref = getSharedPreferences(getString(R.string.session),
                MODE_PRIVATE);

        Log.d(LOG, pref.getString("email", ""));
        Log.d(LOG, pref.getString("nik", ""));
        // Missing keys fall back to "", so in that case the identity URL is built with an empty
        // nik.
        email = pref.getString("email", "");
        nik = pref.getString("nik", "");
        // Starts the chain that fills the list: the first page is only requested after the village
        // name has arrived.
        getDataIdentitasUser();

        //Request For Images
        ImageLoader.getInstance().init(UILConfig.config(this));

        // Assigned after getDataIdentitasUser has started, but the Volley reply is delivered later
        // on the main thread, after onCreate returns, so lvBerita is set by the time the list
        // callbacks use it.
        lvBerita = findViewById(R.id.lvberitamasyarakat);

        Button btnTambahWisata = findViewById(R.id.btnTambahBeritaMasyarakat);
        btnTambahWisata.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(AdminKelolaWisataDesaActivity.this, AdminKelolaWisataDesaTambahActivity.class);
                // Sends the village name under the key "id_kel"; it is null if the identity reply
                // has not arrived yet.
                intent.putExtra("id_kel", hasil_NamaDesa);
                startActivity(intent);
            }
        });


        // The footer is added before any adapter is set, and it stays under each adapter attached
        // later.
        Button btnLoadMore = new Button(this);
        btnLoadMore.setText("Load More");
        btnLoadMore.setBackgroundColor(Color.WHITE);
        lvBerita.addFooterView(btnLoadMore);
        btnLoadMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The first tap sends txtlimit 20, then 40, 60 and so on, while the initial load
                // sent 10.
                more_to = more_to + limit_awal;
                Log.d(LOG, "onClick: " + more_to);
                HashMap<String, String> postData = new HashMap<String, String>();
                postData.put("txtlimit", "" + more_to + "");
                // A null village name is sent as the text "null", because string concatenation
                // turns null into that word.
                postData.put("namadesa", "" + hasil_NamaDesa + "");
                AsyncResponse responseHandler = new AsyncResponse() {
                    @Override
                    public void processFinish(String json) {
                        // The whole reply replaces the list instead of being appended, and a new
                        // adapter is set, so the list shows exactly what the server returned for
                        // the larger limit.
                        beritaArrayList = new JsonConverter<Berita>()
                                .toArrayList(json, Berita.class);
                        BindDictionary<Berita> dict = new BindDictionary<Berita>();
                        dict.addStringField(R.id.tvJudul, new StringExtractor<Berita>() {
                            @Override
                            public String getStringValue(Berita berita, int position) {
                                return berita.judul_berita;
                            }
                        });

                        dict.addStringField(R.id.tvKeterangan, new StringExtractor<Berita>() {
                            @Override
                            public String getStringValue(Berita berita, int position) {
                                // Appends an ellipsis to every summary, whatever its length.
                                return berita.isi_berita + "...";
                            }
                        });
                        dict.addStringField(R.id.tvWaktuPublish, new StringExtractor<Berita>() {
                            @Override
                            public String getStringValue(Berita berita, int position) {
                                return berita.waktu_publish;
                            }
                        });


                        dict.addDynamicImageField(R.id.ivFoto, new StringExtractor<Berita>() {
                            @Override
                            public String getStringValue(Berita berita, int position) {
                                return berita.slide_poto1;
                            }
                        }, new DynamicImageLoader() {
                            @Override
                            public void loadImage(String url, ImageView imageView) {
                                // Padding is cleared and bounds are adjusted on every bind, so the
                                // image follows its own aspect ratio inside the row.
                                ImageLoader.getInstance().displayImage(url, imageView);
                                imageView.setPadding(0, 0, 0, 0);
                                imageView.setAdjustViewBounds(true);
                            }
                        });

                        adapter = new FunDapter<>(AdminKelolaWisataDesaActivity.this, beritaArrayList, R.layout.layout_list_berita_desa, dict);
                        lvBerita.setAdapter(adapter);

                        // Reads the current beritaArrayList on each click, so a position maps to
                        // the row of the most recent reply.
                        lvBerita.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                Berita items = beritaArrayList.get(position);
                                Intent intent = new Intent(AdminKelolaWisataDesaActivity.this, AdminKelolaWisataDesaDetailActivity.class);
                                // Putting Berita as an extra requires it to be Serializable or
                                // Parcelable.
                                intent.putExtra("berita", items);
                                startActivity(intent);
                            }
                        });
                    }
                };

                PostResponseAsyncTask taskLoadMore = new PostResponseAsyncTask(AdminKelolaWisataDesaActivity.this, postData, responseHandler);
                final String urlListWisata = "https://api.example/ic/smartvillage-android/smartdesa/admin_list_wisata_desa.php";
                taskLoadMore.execute(urlListWisata);
            }
        });
    }

    /**
     * Shows a non-cancelable progress dialog, then requests identitas_user.php with nik appended
     * unencoded to the query. On success the dialog is closed and the body goes to
     * showJSONIdentitasUser. On error only a toast is shown, so the dialog stays up and the list
     * is never requested.
     */
    private void getDataIdentitasUser() {
        loadingIdentitasUser = ProgressDialog.show(this, "Mohon tunggu", "...", false, false);
        String alamatKonten = "https://api.example/ic/smartvillage-android/smartdesa/identitas_user.php?nik="
                + nik;
        StringRequest stringRequest = new StringRequest(alamatKonten, new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                loadingIdentitasUser.dismiss();
                showJSONIdentitasUser(s);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                Toast.makeText(AdminKelolaWisataDesaActivity.this, String.valueOf(volleyError.getMessage()), Toast.LENGTH_LONG).show();
            }
        });
        // Each call creates a new Volley queue.
        RequestQueue requestQueue = Volley.newRequestQueue(this);
        requestQueue.add(stringRequest);
    }

    /**
     * Expects a body shaped like {"result":[{"namadesa":...}]} and reads the first element of
     * result.
     */
    private void showJSONIdentitasUser(String json) {
        // Reset first, so that a parse failure such as bad JSON, a missing key or an empty result
        // array leaves "" and not an old value; the list request below still goes out with that
        // empty name.
        NamaDesa = "";
        try {
            JSONObject jsonObject = new JSONObject(json);
            JSONArray result = jsonObject.getJSONArray("result");
            JSONObject jo = result.getJSONObject(0);
            NamaDesa = jo.getString("namadesa");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        //call listWiasataDesa after data Nama Desa Ready

        hasil_NamaDesa = NamaDesa;
        Log.d(LOG, hasil_NamaDesa);

        HashMap<String, String> postData = new HashMap<String, String>();
        // The first page asks for 10 rows; Load More keeps its own counter, which starts from 20.
        postData.put("txtlimit", "10");
        postData.put("namadesa", "" + hasil_NamaDesa + "");
        PostResponseAsyncTask task = new PostResponseAsyncTask(AdminKelolaWisataDesaActivity.this, postData, new AsyncResponse() {
            @Override
            public void processFinish(String s) {
                beritaArrayList = new JsonConverter<Berita>()
                        .toArrayList(s, Berita.class);
                BindDictionary<Berita> dict = new BindDictionary<Berita>();
                dict.addStringField(R.id.tvJudul, new StringExtractor<Berita>() {
                    @Override
                    public String getStringValue(Berita berita, int position) {
                        return berita.judul_berita;
                    }
                });

                dict.addStringField(R.id.tvKeterangan, new StringExtractor<Berita>() {
                    @Override
                    public String getStringValue(Berita berita, int position) {
                        return berita.isi_berita + "...";
                    }
                });
                dict.addStringField(R.id.tvWaktuPublish, new StringExtractor<Berita>() {
                    @Override
                    public String getStringValue(Berita berita, int position) {
                        return berita.waktu_publish;
                    }
                });


                dict.addDynamicImageField(R.id.ivFoto, new StringExtractor<Berita>() {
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

                // Same binding as the Load More path: title, summary with ellipsis, publish time
                // and first slide image per row.
                adapter = new FunDapter<>(AdminKelolaWisataDesaActivity.this, beritaArrayList, R.layout.layout_list_berita_desa, dict);
                lvBerita.setAdapter(adapter);

                lvBerita.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        Berita items = beritaArrayList.get(position);
                        Intent intent = new Intent(AdminKelolaWisataDesaActivity.this, AdminKelolaWisataDesaDetailActivity.class);
                        intent.putExtra("berita", items);
                        startActivity(intent);
                    }
                });
            }
        });

        final String urlListWisata = "https://api.example/ic/smartvillage-android/smartdesa/admin_list_wisata_desa.php";
        task.execute(urlListWisata);
    }

    /**
     * Back starts AdminActivity and consumes the key, so the default back handling does not run
     * and this activity is not finished here. Other keys go to the default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            startActivity(new Intent(AdminKelolaWisataDesaActivity.this, AdminActivity.class));
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
