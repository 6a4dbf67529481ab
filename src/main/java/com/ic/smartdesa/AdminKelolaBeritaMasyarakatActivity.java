/*
 * Shows the news list for the signed-in admin's village and refreshes it on demand. onCreate reads
 * email and nik from the session preferences and calls getDataIdentitasUser, whose Volley GET
 * returns the user's identity. showJSONIdentitasUser takes namadesa from that response, stores it
 * in hasil_NamaDesa and posts the first list request with txtlimit 10. The footer button posts the
 * same request with a limit that grows by limit_awal on each click, and every list response
 * rebuilds the adapter from scratch. The add button, item clicks and Back open other activities,
 * passing hasil_NamaDesa or the tapped Berita along.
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
import com.android.volley.AuthFailureError;
import com.android.volley.NetworkError;
import com.android.volley.NoConnectionError;
import com.android.volley.ParseError;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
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

public class AdminKelolaBeritaMasyarakatActivity extends AppCompatActivity {

    final String LOG = "KelolaBeritaMasyarakat";
    SharedPreferences pref;
    String email;
    String nik;
    /**
     * Replaced, not appended to, by every list response; the item click listener reads from
     * whichever list arrived last, by position.
     */
    private ArrayList<Berita> beritaArrayList;
    private ListView lvBerita;
    private FunDapter<Berita> adapter;
    /**
     * Scratch value for the parse in showJSONIdentitasUser; only copied to hasil_NamaDesa once
     * parsing succeeds.
     */
    String NamaDesa;
    /**
     * Stays null until the identity response is parsed, so the add button and footer used before
     * then pass null, and the concatenation in the footer handler sends the text "null".
     */
    String hasil_NamaDesa;

    private ProgressDialog loadingIdentitasUser;

    /**
     * Step added to more_to on each footer click: clicks one, two and three ask for 20, 40 and 60
     * rows.
     */
    int limit_awal = 20;
    /**
     * Starts at 0 and only grows, so the requested limit never shrinks while this activity lives.
     */
    int more_to = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_admin_kelola_berita_masyarakat);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // The dialog does not stop onCreate, which goes on to read the session and start the
        // identity request; "Coba Kembali" finishes and relaunches this activity with the same
        // intent.
        if (!ConnectivityHelper.isConnectedToNetwork(this)) {

            AlertDialog.Builder koneksi = new AlertDialog.Builder(AdminKelolaBeritaMasyarakatActivity.this);
            koneksi.setTitle("Informasi");
            koneksi.setMessage("Cek koneksi internet Anda dan Silahkan Coba Kembali !");
            koneksi.setPositiveButton("Coba Kembali", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    finish();
                    startActivity(getIntent());
                }
            });
            koneksi.setCancelable(false);
            koneksi.show();
        }

        // Missing keys fall back to "", so with no session the identity request is sent with an
        // empty nik.
        pref = getSharedPreferences(getString(R.string.session), MODE_PRIVATE);

        Log.d(LOG, pref.getString("email", ""));
        Log.d(LOG, pref.getString("nik", ""));

        email = pref.getString("email", "");
        nik = pref.getString("nik", "");

        // The request completes asynchronously and Volley delivers the response on the main thread
        // after onCreate returns, so lvBerita, assigned below, is already set when
        // showJSONIdentitasUser uses it.
        getDataIdentitasUser();

        // Must run before any row is bound, since both image loaders below call
        // ImageLoader.getInstance().displayImage.
        ImageLoader.getInstance().init(UILConfig.config(this));

        lvBerita = (ListView) findViewById(R.id.lvberitamasyarakat);
        Button btnTambah = (Button) findViewById(R.id.btnTambahBeritaMasyarakat);

        btnTambah.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(AdminKelolaBeritaMasyarakatActivity.this, AdminBeritaMasyarakatActivity.class);
                // Carries the village name under the key "id_kel" for the add screen.
                intent.putExtra("id_kel", hasil_NamaDesa);
                startActivity(intent);
            }
        });

        // Footer button that loads a larger page of news
        Button btnFooter = new Button(this);
        btnFooter.setText("Load More");
        btnFooter.setBackgroundColor(Color.WHITE);
        // The footer is attached before any adapter is set, which older Android versions require;
        // later setAdapter calls keep it at the end of the list.
        lvBerita.addFooterView(btnFooter);

        btnFooter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With limit_awal 20 and more_to at 0, the first click makes more_to 20 and sends
                // txtlimit "20".
                more_to = more_to + limit_awal;
                Log.d(LOG, "onClick: " + more_to);

                HashMap<String, String> Data = new HashMap<String, String>();
                Data.put("txtlimit", more_to + "");
                Data.put("namadesa", hasil_NamaDesa + "");

                AsyncResponse asyncResponse = new AsyncResponse() {
                    @Override
                    public void processFinish(String s) {
                        JsonConverter<Berita> converter = new JsonConverter<Berita>();
                        // The whole list is replaced with the larger result set rather than
                        // appended to, so rows already shown are fetched again.
                        beritaArrayList = converter.toArrayList(s, Berita.class);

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
                                // "..." is added to every body, whatever its length.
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
                                ImageLoader.getInstance().displayImage(url,imageView);
                                imageView.setPadding(0, 0, 0, 0);
                                imageView.setAdjustViewBounds(true);
                            }

                        });

                        // A new adapter is built on each response instead of updating the old one,
                        // which is why beritaArrayList can simply be swapped out.
                        adapter = new FunDapter<Berita>(AdminKelolaBeritaMasyarakatActivity.this, beritaArrayList, R.layout.layout_list_berita_desa, dictionary);
                        lvBerita.setAdapter(adapter);
                        lvBerita.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                // The list has no header views, so the click position indexes
                                // beritaArrayList directly.
                                Berita berita = beritaArrayList.get(position);
                                Intent intent = new Intent(AdminKelolaBeritaMasyarakatActivity.this, AdminDetailKelolaBeritaMasyarakatActivity.class);
                                // putExtra takes the whole Berita, so the detail screen gets this
                                // object, not an id it would need to look up.
                                intent.putExtra("berita", berita);
                                startActivity(intent);
                            }
                        });
                    }
                };

                // The Data map holds txtlimit and namadesa for the task, and asyncResponse
                // receives the response text.
                PostResponseAsyncTask taskListBerita = new PostResponseAsyncTask(AdminKelolaBeritaMasyarakatActivity.this, Data, asyncResponse);

                taskListBerita.execute("https://backend.example/ic/smartvillage-android/smartdesa/admin_list_beritamasyarakat_v4.php");
            }
        });
    }

    private void getDataIdentitasUser() {
        // Not cancelable, so the screen is blocked until one of the two Volley callbacks below
        // dismisses it.
        loadingIdentitasUser = ProgressDialog.show(AdminKelolaBeritaMasyarakatActivity.this, "Mohon tunggu", "...", false, false);

        // nik is appended to the query string as read from the session.
        String url = "https://backend.example/ic/smartvillage-android/smartdesa/identitas_user.php?nik=" + this.nik;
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
                // NoConnectionError is a subclass of NetworkError, so this branch must come before
                // the NetworkError one for the retry dialog to appear when there is no connection;
                // only these two cases offer a retry, the others only show a toast.
                if (error instanceof TimeoutError || error instanceof NoConnectionError) {
                    Toast.makeText(getApplicationContext(),
                            "This indicates that the request has either time out or there is no connection", Toast.LENGTH_LONG).show();
                    AlertDialog.Builder builder = new AlertDialog.Builder(AdminKelolaBeritaMasyarakatActivity.this);
                    builder.setTitle("Alert");
                    builder.setMessage("This indicates that the request has either time out or there is no connection");
                    builder.setPositiveButton("Try Again", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                            finish();
                            startActivity(getIntent());
                        }
                    });
                    builder.setCancelable(false);
                    builder.show();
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
        // A new request queue is created for each call to this method.
        RequestQueue requestQueue = Volley.newRequestQueue(AdminKelolaBeritaMasyarakatActivity.this);
        requestQueue.add(stringRequest);
    }

    private void showJSONIdentitasUser(String response) {

        // Cleared first, so a failed parse cannot leave a value from an earlier response.
        NamaDesa = "";

        try {
            JSONObject jsonObject = new JSONObject(response);
            // getJSONArray throws JSONException when "result" is missing or is not an array, and
            // the catch handles that the same way.
            JSONArray result = jsonObject.getJSONArray("result");

            // Only the first row of "result" is used. getJSONObject(0) on an empty array throws
            // JSONException, which the catch below logs before it returns.
            JSONObject c = result.getJSONObject(0);
            NamaDesa = c.getString("namadesa");
        } catch (JSONException e) {
            e.printStackTrace();
            return;
        }
        // If the body is not JSON, or "result" is empty or lacks "namadesa", no list request goes
        // out with an empty village name.
        hasil_NamaDesa = NamaDesa;
        // Log.d throws on a null message, but hasil_NamaDesa is non-null here because getString
        // either returned a value or threw.
        Log.d(LOG, hasil_NamaDesa);

        HashMap<String, String> Data = new HashMap<String, String>();
        // The first load asks for 10 rows, while the footer counts from 0 in steps of 20, so the
        // first "Load More" goes from 10 rows to 20.
        Data.put("txtlimit", "10");
        Data.put("namadesa", hasil_NamaDesa + "");

        AsyncResponse asyncResponse = new AsyncResponse() {
            @Override
            public void processFinish(String s) {
                JsonConverter<Berita> converter = new JsonConverter<Berita>();
                beritaArrayList = converter.toArrayList(s, Berita.class);

                // Binds the same fields, layout and click target as the footer handler; a change
                // to the row layout or its fields must be made in both places.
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
                        // Same "..." suffix as in the footer handler, so a row looks the same
                        // whichever request filled it.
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
                        // The URL from slide_poto1 is loaded by the ImageLoader initialised in
                        // onCreate; padding is cleared and bounds adjusted so the image fills the
                        // row.
                        ImageLoader.getInstance().displayImage(url,imageView);
                        imageView.setPadding(0, 0, 0, 0);
                        imageView.setAdjustViewBounds(true);
                    }

                });

                // Replaces any adapter already set, so a late response here would overwrite a
                // longer list already loaded by the footer.
                adapter = new FunDapter<Berita>(AdminKelolaBeritaMasyarakatActivity.this, beritaArrayList, R.layout.layout_list_berita_desa, dictionary);
                lvBerita.setAdapter(adapter);
                lvBerita.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        Berita berita = beritaArrayList.get(position);
                        Intent intent = new Intent(AdminKelolaBeritaMasyarakatActivity.this, AdminDetailKelolaBeritaMasyarakatActivity.class);
                        intent.putExtra("berita", berita);
                        startActivity(intent);
                    }
                });
            }
        };

        // The same endpoint as the footer request, differing only in the txtlimit sent.
        PostResponseAsyncTask taskListBerita = new PostResponseAsyncTask(AdminKelolaBeritaMasyarakatActivity.this, Data, asyncResponse);

        taskListBerita.execute("https://backend.example/ic/smartvillage-android/smartdesa/admin_list_beritamasyarakat_v4.php");
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes Back, so the default finish does not run. AdminActivity is
        // started and this activity is finished explicitly.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            startActivity(new Intent(this, AdminActivity.class));
            finish();
            return true;
        }

        // Keys other than Back keep their default handling.
        return super.onKeyDown(keyCode, event);
    }
}
