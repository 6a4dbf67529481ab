/*
 * Loads the village name for the signed-in user, then shows that village's news list with a "Load
 * More" footer and opens an item's detail screen when it is tapped. onCreate reads email and nik
 * from the session preferences and calls getDataIdentitasUser, which sends a Volley GET. Its
 * success listener passes the JSON to showJSONIdentitasUser, which stores the village name and
 * posts the first list request. The Load More footer and the add button both read hasil_NamaDesa,
 * so they depend on that first response having arrived. Each list response builds a new adapter
 * from scratch and replaces beritaArrayList.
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

/**
 * Screen for managing the news list for one village. It keeps the fetched list, the adapter and
 * the paging counter as fields so the Load More handler and the identity callback can share them.
 */
public class AdminKelolaBeritaMasyarakatUActivity extends AppCompatActivity {
    SharedPreferences pref;
    String email, nik;
    String NamaDesa;
    String hasil_NamaDesa;
     /**
      * Non-cancellable progress dialog shown while the identity request is in flight; both Volley
      * listeners dismiss it.
      */
     private ProgressDialog loadingIdentitasUser;
    /**
     * Holds the most recent list response only. Both processFinish callbacks replace it, and the
     * item click handler indexes into it by list position.
     */
    private ArrayList<Berita> beritaArrayList;
    private FunDapter<Berita> adapter;
    private ListView lvBerita;
    final String LOG= "KelolaBeritaMasyarakatU";
    /**
     * Amount added to more_to on each Load More click.
     */
    int limit_awal = 20;
    /**
     * Value sent as txtlimit by the Load More request. It starts at 0 and grows by limit_awal per
     * click, so clicks send 20, 40, 60 and so on. The initial load sends 10 separately.
     */
    int more_to = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_admin_kelola_berita_masyarakat_u);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // The method does not return after showing this dialog, so the identity request below is
        // still sent when there is no connection.
        if(!ConnectivityHelper.isConnectedToNetwork(this)){
            AlertDialog.Builder alert=new AlertDialog.Builder(this);
            alert.setTitle("Informasi");
            alert.setMessage("Cek koneksi internet Anda dan Silahkan Coba Kembali !");
            alert.setPositiveButton("Coba Kembali",new DialogInterface.OnClickListener(){
                public void onClick (DialogInterface dialog, int which){
                    // Retry finishes this instance and starts a new one from the same Intent,
                    // which reruns onCreate and the connectivity check.
                    finish();
                    startActivity(getIntent());

                }
            });
            alert.setCancelable(false);
            alert.show();
        }

        // Both values default to an empty string when the session has no entry. In that case the
        // nik query parameter and the publisher field are sent empty.
        pref = getSharedPreferences(getString(R.string.session),MODE_PRIVATE);
        Log.d(LOG,pref.getString("email",""));
        Log.d(LOG, pref.getString("nik",""));
        email = pref.getString("email","");
        nik = pref.getString("nik","");
        // The request is asynchronous. Volley delivers results on the main thread, so they cannot
        // arrive before onCreate returns, and lvBerita and the ImageLoader are ready by then.
        getDataIdentitasUser();
        // Must run before any row is bound, because the image loaders in both processFinish
        // callbacks call ImageLoader.getInstance().displayImage.
        ImageLoader.getInstance().init(UILConfig.config(AdminKelolaBeritaMasyarakatUActivity.this));

        lvBerita = findViewById(R.id.lvberitamasyarakat);

        Button btnTambahBerita = findViewById(R.id.btnTambahBeritaMasyarakat);
        btnTambahBerita.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(AdminKelolaBeritaMasyarakatUActivity.this, AdminBeritaMasyarakatUActivity.class);
                // hasil_NamaDesa is still null if the identity response has not arrived yet or
                // failed to parse, so the extra can be null.
                i.putExtra("id_kel",hasil_NamaDesa);
                startActivity(i);
            }
        });

        Button load_more = new Button(this);
        load_more.setText("Load More");
        load_more.setBackgroundColor(Color.WHITE);
        // The footer is added before any adapter is set, and it stays in place when later
        // responses call setAdapter with a new FunDapter.
        lvBerita.addFooterView(load_more);
        load_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The counter advances before the request is sent and is never rolled back, so a
                // failed request still moves the next click forward by 20.
                more_to = more_to + limit_awal;
                Log.d(LOG, "onClick: "+more_to);
                HashMap<String, String> postData;

                postData = new HashMap<String, String>();
                postData.put("txtlimit", ""+more_to);
                // String concatenation turns a null hasil_NamaDesa into the text "null", which is
                // what gets sent if this button is tapped before the identity response is handled.
                postData.put("namadesa", ""+hasil_NamaDesa);
                postData.put("publisher", ""+email);

                AsyncResponse kelolaberita = new AsyncResponse() {
                    @Override
                    public void processFinish(String output) {
                        // Whatever the server returns becomes the whole list. The new adapter
                        // below replaces the earlier rows instead of appending to them.
                        beritaArrayList = new JsonConverter<Berita>()
                                .toArrayList(output, Berita.class);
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
                                // An ellipsis is always appended, even when the body is short.
                                return berita.isi_berita + "...";
                            }
                        });
                        dict.addStringField(R.id.tvWaktuPublish, new StringExtractor<Berita>() {
                            @Override
                            public String getStringValue(Berita berita, int position) {
                                return berita.waktu_publish ;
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
                                // The padding and bounds changes run after displayImage is
                                // started. They shape the ImageView in this row no matter when the
                                // image finishes loading.
                                ImageLoader.getInstance().displayImage(url,imageView);
                                imageView.setPadding(0,0,0,0);
                                imageView.setAdjustViewBounds(true);
                            }
                        });

                        adapter = new FunDapter<>(AdminKelolaBeritaMasyarakatUActivity.this, beritaArrayList, R.layout.layout_list_berita_desa, dict);
                        lvBerita.setAdapter(adapter);
                        lvBerita.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                // The position is used directly as an index into the list that was
                                // current when this listener was set. Each response sets a new
                                // listener bound to the new list.
                                Berita berita = beritaArrayList.get(position);
                                Intent intent = new Intent(AdminKelolaBeritaMasyarakatUActivity.this, AdminDetailKelolaBeritaMasyarakatUActivity.class);
                                intent.putExtra("berita", berita);
                                startActivity(intent);
                            }
                        });
                    }
                };

                // The task posts postData to the list endpoint and hands the response body to
                // kelolaberita.processFinish.
                PostResponseAsyncTask taskListBerita = new PostResponseAsyncTask(AdminKelolaBeritaMasyarakatUActivity.this, postData, kelolaberita);
                taskListBerita.execute("https://smartdesa.example/ic/smartvillage-android/smartdesa/admin_list_beritamasyarakatU_v3.php");
            }
        });

    }

    /**
     * Fetches the user's identity record by nik and, on success, hands the body to
     * showJSONIdentitasUser, which starts the news list load.
     */
    private void getDataIdentitasUser(){
        // The dialog cannot be cancelled by the user. It is dismissed in the success and error
        // listeners.
        loadingIdentitasUser = ProgressDialog.show(this, "Mohon tunggu", "...", false, false);
        // nik is URI-encoded so that characters such as spaces or ampersands cannot break the
        // query string.
        String urlidentitas = "https://smartdesa.example/ic/smartvillage-android/smartdesa/identitas_user.php?nik="+Uri.encode(nik);


        StringRequest strReq = new StringRequest(urlidentitas,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // The dialog is dismissed before parsing, so a parse failure in
                        // showJSONIdentitasUser leaves no dialog on screen.
                        loadingIdentitasUser.dismiss();
                        showJSONIdentitasUser(response);
                    }
                },

                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        loadingIdentitasUser.dismiss();
                        // Only timeout and no-connection errors offer a retry, which restarts the
                        // activity. The other error types show a toast and leave the list empty.
                        // An error type matching none of these branches shows nothing.
                        if (error instanceof TimeoutError || error instanceof NoConnectionError) {
                            Toast.makeText(getApplicationContext(),
                                    "This indicates that the request has either time out or there is no connection", Toast.LENGTH_LONG).show();
                            //set message Alert
                            AlertDialog.Builder alert=new AlertDialog.Builder(AdminKelolaBeritaMasyarakatUActivity.this);
                            alert.setTitle("Alert");
                            alert.setMessage("This indicates that the request has either time out or there is no connection");
                            alert.setPositiveButton("Try Again",new DialogInterface.OnClickListener() {
                                public void onClick (DialogInterface dialog, int which){
                                    finish();
                                    startActivity(getIntent());
                                }
                            });
                            alert.setCancelable(false);
                            alert.show();

                        } else if (error instanceof AuthFailureError) {
                            // Error indicating that there was an Authentication Failure while performing the request

                            Toast.makeText(getApplicationContext(),
                                    "Error indicating that there was an Authentication Failure while performing the request", Toast.LENGTH_LONG).show();
                        } else if (error instanceof ServerError) {
                            //Indicates that the server responded with a error response

                            Toast.makeText(getApplicationContext(),
                                    "Indicates that the server responded with a error response", Toast.LENGTH_LONG).show();

                        } else if (error instanceof NetworkError) {

                            Toast.makeText(getApplicationContext(),
                                    "Indicates that there was network error while performing the request", Toast.LENGTH_LONG).show();
                        } else if (error instanceof ParseError) {
                            // Indicates that the server response could not be parsed

                            Toast.makeText(getApplicationContext(),
                                    "Indicates that the server response could not be parsed", Toast.LENGTH_LONG).show();
                        }
                    }

                });

        // A new request queue is created on every call rather than shared.
        RequestQueue requestQueue = Volley.newRequestQueue(this);
        requestQueue.add(strReq);

    }

    /**
     * Expects a body shaped like {"result":[{"namadesa":...}]}. Only the first element of result
     * is read, and any other fields or elements are ignored.
     */
    private void showJSONIdentitasUser(String response){
        // Reset to an empty string first. If the response is malformed or "result" is empty, no
        // list request goes out.
        NamaDesa ="";
        try {
            JSONObject jsonObject = new JSONObject(response);
            JSONArray result = jsonObject.getJSONArray("result");
            // An empty result array makes getJSONObject(0) throw JSONException, which leads to the
            // early return below.
            JSONObject jsonObject1 = result.getJSONObject(0);
            NamaDesa = jsonObject1.getString("namadesa");
        } catch (JSONException e) {
            e.printStackTrace();
            return;
        }

        // hasil_NamaDesa is assigned only after a successful parse. The Load More and add button
        // handlers read it, so it stays null until this line runs.
        hasil_NamaDesa = NamaDesa;
        Log.d(LOG, hasil_NamaDesa);

        HashMap<String, String> postData;

        postData = new HashMap<String, String>();
        // The first page asks for 10, while Load More starts at 20. The server's interpretation of
        // txtlimit is not visible here.
        postData.put("txtlimit", "10");
        postData.put("namadesa", ""+hasil_NamaDesa);
        postData.put("publisher", ""+email);


        // This callback binds the same fields as the Load More callback in onCreate: title, body
        // with an ellipsis, publish time and the first slide photo. Any change to one should be
        // made to both.
        AsyncResponse kelolaberita = new AsyncResponse() {
            @Override
            public void processFinish(String output) {
                beritaArrayList = new JsonConverter<Berita>()
                        .toArrayList(output, Berita.class);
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
                        ImageLoader.getInstance().displayImage(url,imageView);
                        imageView.setPadding(0,0,0,0);
                        imageView.setAdjustViewBounds(true);
                    }
                });

                // Creating a new adapter resets the list, and setAdapter scrolls it back to the
                // top.
                adapter = new FunDapter<>(AdminKelolaBeritaMasyarakatUActivity.this, beritaArrayList, R.layout.layout_list_berita_desa, dict);
                lvBerita.setAdapter(adapter);
                lvBerita.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // The whole Berita object is passed to the detail screen as an Intent
                        // extra under the key "berita".
                        Berita berita = beritaArrayList.get(position);
                        Intent intent = new Intent(AdminKelolaBeritaMasyarakatUActivity.this, AdminDetailKelolaBeritaMasyarakatUActivity.class);
                        intent.putExtra("berita", berita);
                        startActivity(intent);
                    }
                });
            }
        };


        // PostResponseAsyncTask receives this activity as its context.
        PostResponseAsyncTask taskListBerita = new PostResponseAsyncTask(this, postData, kelolaberita);
        taskListBerita.execute("https://smartdesa.example/ic/smartvillage-android/smartdesa/admin_list_beritamasyarakatU_v3.php");

    }

    /**
     * The Back key is consumed here. It starts AdminActivity and returns true, so this activity is
     * not finished and stays on the back stack below the new screen. Every other key falls through
     * to the default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Override Keyback Handphone
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                startActivity(new Intent(AdminKelolaBeritaMasyarakatUActivity.this, AdminActivity.class));
                return true;
            default:
                return super.onKeyDown(keyCode, event);
        }
    }
}
