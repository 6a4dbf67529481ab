/*
 * Admin screen that lists a village's news and lets the admin open, add or load more items.
 * onCreate reads the nik from the session preferences and calls getDataIdentitasUser, which
 * fetches the user's identity with a Volley GET. A good reply goes to showJSONIdentitasUser, which
 * stores the village name in hasil_NamaDesa and then POSTs for the first page of news. That page
 * is bound into the ListView with FunDapter. The "Load More" footer and the add button read
 * hasil_NamaDesa, so they only carry a real village name once that chain has finished.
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
import com.android.volley.AuthFailureError;
import com.android.volley.NetworkError;
import com.android.volley.NoConnectionError;
import com.android.volley.ParseError;
import com.android.volley.Response;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.ic.genasync12.AsyncResponse;
import com.ic.genasync12.PostResponseAsyncTask;
import com.ic.json.JsonConverter;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AdminKelolaBeritaNewsActivity extends AppCompatActivity {

    final String LOG = "KelolaBeritaDesa";
    SharedPreferences pref;
    String email, nik;
    /**
     * Shown while the identity request runs; both the success and the error callback dismiss it.
     */
    private ProgressDialog loadingIdentitasUser;
    String NamaDesa;
    /**
     * Set only after the identity JSON parses. Until then it is null, and the Load More request
     * sends the text "null" because of the "" + concatenation.
     */
    String hasil_NamaDesa;

    /**
     * Step added to more_to on each Load More tap.
     */
    int limit_awal = 20;
    /**
     * Replaced whole by every list response. The item click listener indexes this list, and it is
     * set in the same callback as the adapter, so positions line up.
     */
    private ArrayList<Berita> beritaArrayList;
    private FunDapter<Berita> adapter;
    private ListView lvBerita;
    /**
     * Running limit sent by Load More. It starts at 0, so taps send 20, 40, 60, and so on. The
     * first page asks for 10.
     */
    int more_to = 0;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_admin_kelola_berita_news);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // Must run before any row binds an image, because the image field calls
        // ImageLoader.getInstance().displayImage.
        ImageLoader.getInstance().init(UILConfig.config(this));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // The offline dialog does not stop onCreate, so the identity request is still sent. "Coba
        // Kembali" restarts the screen by finishing it and starting the same intent again.
        if (!ConnectivityHelper.isConnectedToNetwork(this)) {
            AlertDialog.Builder alert = new AlertDialog.Builder(this);
            alert.setTitle("Informasi");
            alert.setMessage("Cek koneksi internet Anda dan Silahkan Coba Kembali !");
            alert.setPositiveButton("Coba Kembali", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {

                    finish();
                    startActivity(getIntent());

                }
            });
            alert.setCancelable(false);
            alert.show();
        }
        // Missing keys read as "", so an unset nik sends an empty nik parameter to the identity
        // request.
        pref = getSharedPreferences(getString(R.string.session), Context.MODE_PRIVATE);
        Log.d(LOG, pref.getString("email", ""));
        Log.d(LOG, pref.getString("nik", ""));
        email = pref.getString("email", "");
        nik = pref.getString("nik", "");

        // Starts the chain identity, then village name, then first news page. The list stays empty
        // until it completes.
        getDataIdentitasUser();


        lvBerita = (ListView) findViewById(R.id.lvberitaNews);
        Button btnTambahBeritaNews = (Button) findViewById(R.id.btnTambahBeritaNews);

        btnTambahBeritaNews.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(AdminKelolaBeritaNewsActivity.this, AdminBeritaNewsActivity.class);
                // Null until the identity response arrives, and still null if that response could
                // not be parsed.
                intent.putExtra("id_kel", hasil_NamaDesa);
                startActivity(intent);
            }
        });

        // Built in code and added as a footer, so it stays under the list each time a new adapter
        // is set.
        Button btnload = new Button(this);
        btnload.setText("Load More");
        btnload.setBackgroundColor(Color.WHITE);
        lvBerita.addFooterView(btnload);

        btnload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Incremented before the request is sent and not undone if the request fails.
                // Three taps send 20, 40, 60.
                more_to = more_to + limit_awal;
                Log.d(LOG, "onClick: " + more_to);
                HashMap<String, String> postData = new HashMap<String, String>();
                postData.put("txtlimit", "" + more_to);
                postData.put("namadesa", "" + hasil_NamaDesa);
                AsyncResponse asyncResponse = new AsyncResponse() {
                    @Override
                    public void processFinish(String output) {
                        // The new list replaces the old one rather than being appended, so the
                        // rows shown are exactly what this response holds.
                        beritaArrayList = new JsonConverter<Berita>().toArrayList(output, Berita.class);

                        BindDictionary<Berita> dictionary = new BindDictionary<Berita>();
                        dictionary.addStringField(R.id.tvJudul, new StringExtractor<Berita>() {
                            @Override
                            public String getStringValue(Berita item, int position) {
                                return item.judul_berita;
                            }
                        });
                        dictionary.addStringField(R.id.tvKeterangan, new StringExtractor<Berita>() {
                            @Override
                            public String getStringValue(Berita item, int position) {
                                return item.nama_kategori;
                            }
                        });
                        dictionary.addStringField(R.id.tvWaktuPublish, new StringExtractor<Berita>() {
                            @Override
                            public String getStringValue(Berita item, int position) {
                                return item.waktu_publish;
                            }
                        });
                        // The row image URL comes from slide_poto1, and UIL loads it into ivFoto
                        // with zero padding and adjusted bounds.
                        dictionary.addDynamicImageField(R.id.ivFoto, new StringExtractor<Berita>() {
                            @Override
                            public String getStringValue(Berita item, int position) {
                                return item.slide_poto1;  // return the image URI
                            }
                        }, new DynamicImageLoader() {

                            @Override
                            public void loadImage(String url, ImageView iv) {
                                // use UIL\Glide\Picasso or any other library to load the image
                                ImageLoader.getInstance().displayImage(url, iv);
                                iv.setPadding(0, 0, 0, 0);
                                iv.setAdjustViewBounds(true);
                            }
                        });


                        // A fresh adapter is built over the new list on every response instead of
                        // updating the old one.
                        adapter = new FunDapter<Berita>(AdminKelolaBeritaNewsActivity.this, beritaArrayList, R.layout.layout_list_berita_news, dictionary);
                        lvBerita.setAdapter(adapter);
                        // Re-registered after each load so the click handler reads the list that
                        // matches the adapter just set.
                        lvBerita.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                Berita berita = beritaArrayList.get(position);

                                Intent i = new Intent(AdminKelolaBeritaNewsActivity.this, AdminDetailKelolaBeritaNewsActivity.class);
                                // The Berita object itself goes in the extra, so the detail screen
                                // receives the item without another request.
                                i.putExtra("berita", berita);
                                startActivity(i);
                            }
                        });
                    }
                };

                // The task POSTs postData to the list URL and hands the body to processFinish,
                // which rebuilds the list.
                PostResponseAsyncTask task = new PostResponseAsyncTask(AdminKelolaBeritaNewsActivity.this, postData, asyncResponse);
                task.execute("https://desa-server.example/ic/smartvillage-android/smartdesa/admin_list_beritanews_v3.php");


            }
        });
    }


    /**
     * Sends a GET with the nik appended to the query string as is. On success it passes the body
     * to showJSONIdentitasUser; on failure it shows a message based on the Volley error type.
     */
    private void getDataIdentitasUser() {
        // Not cancelable, so the user stays blocked until one of the two Volley callbacks
        // dismisses it.
        loadingIdentitasUser = ProgressDialog.show(this, "Mohon tunggu", "...", false, false);
        String url = "https://desa-server.example/ic/smartvillage-android/smartdesa/identitas_user.php?nik=" + nik;
        StringRequest stringRequest = new StringRequest(url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                loadingIdentitasUser.dismiss();
                showJSONIdentitasUser(response);

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                loadingIdentitasUser.dismiss();
                // Only timeout and no-connection errors offer a restart dialog. Auth, server,
                // network and parse errors show just a toast and leave the list empty. An error of
                // any other type shows nothing.
                if (error instanceof TimeoutError || error instanceof NoConnectionError) {
                    Toast.makeText(getApplicationContext(),
                            "This indicates that the request has either time out or there is no connection", Toast.LENGTH_LONG).show();

                    AlertDialog.Builder alert = new AlertDialog.Builder(AdminKelolaBeritaNewsActivity.this);
                    alert.setTitle("Alert");
                    alert.setMessage("This indicates that the request has either time out or there is no connection");
                    alert.setPositiveButton("Try Again", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                            finish();
                            startActivity(getIntent());

                        }
                    });
                    alert.setCancelable(false);
                    alert.show();


                } else if (error instanceof AuthFailureError) {

                    Toast.makeText(getApplicationContext(),
                            "Error indicating that there was an Authentication Failure while performing the request", Toast.LENGTH_LONG).show();
                } else if (error instanceof ServerError) {

                    Toast.makeText(getApplicationContext(),
                            "Indicates that the server responded with a error response", Toast.LENGTH_LONG).show();
                } else if (error instanceof NetworkError) {

                    Toast.makeText(getApplicationContext(),
                            "Indicates that there was network error while performing the request", Toast.LENGTH_LONG).show();
                } else if (error instanceof ParseError) {
                    Toast.makeText(getApplicationContext(),
                            "Indicates that the server response could not be parsed", Toast.LENGTH_LONG).show();
                }
            }
        });

        // The request goes through the app's one shared queue.
        AppSingleton.getInstance(getApplicationContext()).addToRequestQueue(stringRequest);
    }


    /**
     * Pulls the village name from the first element of the "result" array and, only if that works,
     * requests the first news page for that village.
     */
    private void showJSONIdentitasUser(String response) {
        // Reset first so a missing "result", an empty array or a missing "namadesa" all leave an
        // empty village name. These cases throw JSONException, which is caught, and the news
        // request below is not sent.
        NamaDesa = "";
        try {
            JSONObject jsonObject = new JSONObject(response);
            JSONArray result = jsonObject.getJSONArray("result");

            JSONObject identitas = result.getJSONObject(0);

            NamaDesa = identitas.getString("namadesa");

        } catch (JSONException e) {
            e.printStackTrace();
            return;
        }

        // Reached only after a successful parse. From here on, the add button and Load More send
        // this village name.
        hasil_NamaDesa = NamaDesa;
        Log.d(LOG, hasil_NamaDesa);

        HashMap<String, String> postData = new HashMap<String, String>();
        // The first page asks for 10 rows, while Load More's first request asks for 20.
        postData.put("txtlimit", "10");
        postData.put("namadesa", "" + hasil_NamaDesa);
        AsyncResponse asyncResponse = new AsyncResponse() {
            @Override
            public void processFinish(String output) {
                // Same binding as the Load More callback: title, category, publish time and image
                // per row.
                beritaArrayList = new JsonConverter<Berita>().toArrayList(output, Berita.class);

                BindDictionary<Berita> dictionary = new BindDictionary<Berita>();
                dictionary.addStringField(R.id.tvJudul, new StringExtractor<Berita>() {
                    @Override
                    public String getStringValue(Berita item, int position) {
                        return item.judul_berita;
                    }
                });
                dictionary.addStringField(R.id.tvKeterangan, new StringExtractor<Berita>() {
                    @Override
                    public String getStringValue(Berita item, int position) {
                        return item.nama_kategori;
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
                        return item.slide_poto1;  // return the image URI
                    }
                }, new DynamicImageLoader() {

                    @Override
                    public void loadImage(String url, ImageView iv) {
                        // use UIL\Glide\Picasso or any other library to load the image
                        ImageLoader.getInstance().displayImage(url, iv);
                        iv.setPadding(0, 0, 0, 0);
                        iv.setAdjustViewBounds(true);
                    }
                });


                adapter = new FunDapter<Berita>(AdminKelolaBeritaNewsActivity.this, beritaArrayList, R.layout.layout_list_berita_news, dictionary);
                lvBerita.setAdapter(adapter);
                lvBerita.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        Berita berita = beritaArrayList.get(position);

                        Intent i = new Intent(AdminKelolaBeritaNewsActivity.this, AdminDetailKelolaBeritaNewsActivity.class);
                        i.putExtra("berita", berita);
                        startActivity(i);
                    }
                });
            }
        };

        // Runs with this activity as the context; the response is handled in processFinish above.
        PostResponseAsyncTask task = new PostResponseAsyncTask(this, postData, asyncResponse);
        task.execute("https://desa-server.example/ic/smartvillage-android/smartdesa/admin_list_beritanews_v3.php");
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back opens AdminActivity instead of the default back action, and returning true stops
        // that default. This activity is not finished here.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Intent intent = new Intent(this, AdminActivity.class);
            startActivity(intent);
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

}
