/*
 * Loads a list of Berita items for the admin screen and binds it to a ListView. onCreate reads
 * email, idaplikasi and nik from the session preferences, then getDataIdentitasUser fetches the
 * user's identity by nik with Volley. Only after that reply is parsed does showJSONIdentitasUser
 * know the namadesa value and post it to the list endpoint. Each list reply is converted into
 * Berita objects and shown through a new FunDapter that replaces the previous adapter. A footer
 * button repeats the request with a growing limit, the add button and item clicks open other admin
 * screens, and the back key opens AdminActivity.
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

public class AdminKelolaBeritaDesaActivity extends AppCompatActivity {

    /**
     * Session preferences read once in onCreate. The email, idaplikasi and nik values below are
     * copied from them.
     */
    SharedPreferences pref;
    /**
     * hasil_NamaDesa stays null until showJSONIdentitasUser parses the identity reply. The add
     * button and the load-more button both send it to the server.
     */
    String email, idaplikasi, nik, NamaDesa, hasil_NamaDesa;
    final String LOG = "KelolaBeritaDesa";
    /**
     * Step added to more_to on each load-more click. The first page is requested separately with a
     * limit of 10.
     */
    int limit_awal = 20;
    /**
     * Running limit sent by the load-more button. It grows by limit_awal per click, so the clicks
     * send 20, 40, 60 and so on.
     */
    int more_to = 0;

    private ListView lvBerita;
    private FunDapter<Berita> adapter;
    /**
     * Replaced wholesale by each list reply. The item click listeners read this field at click
     * time, so a position always indexes the list currently bound to the adapter.
     */
    private ArrayList<Berita> beritaArrayList;
    /**
     * Kept as a field so the Volley success and error listeners can dismiss the same dialog they
     * were started with.
     */
    private ProgressDialog loadingIdentitasUser;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_admin_kelola_berita_desa);

        // Locking to portrait avoids a rotation recreating the activity and sending the identity
        // and list requests again.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        Toolbar toolbar = findViewById (R.id.toolbar);
        setSupportActionBar (toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // Setup continues after this check whether or not a network is present. The dialog only
        // offers to restart the activity.
        if (!ConnectivityHelper.isConnectedToNetwork(AdminKelolaBeritaDesaActivity.this)) {
            AlertDialog.Builder builder = new AlertDialog.Builder(AdminKelolaBeritaDesaActivity.this);
            builder.setTitle("Informasi");
            builder.setMessage("Cek koneksi internet Anda dan Silahkan Coba Kembali !");
            builder.setPositiveButton("Coba Kembali", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    // Calling finish and then startActivity with the same intent recreates the
                    // screen, which repeats the network check and every request.
                    finish();
                    startActivity(getIntent());
                }
            });
            builder.setCancelable(false);
            builder.show();
        }

        // The image loader must be initialised before any row calls displayImage in the dynamic
        // image fields below.
        ImageLoader.getInstance().init(UILConfig.config(this));

        pref = getSharedPreferences(getString(R.string.session), MODE_PRIVATE);
        Log.d(LOG, pref.getString("email", ""));
        Log.d(LOG, pref.getString("idaplikasi", ""));
        Log.d(LOG, pref.getString("nik", ""));

        email = pref.getString("email", "");
        idaplikasi = pref.getString("idaplikasi", "");
        nik = pref.getString("nik", "");

        lvBerita = findViewById(R.id.lvberitadesa);
        Button btnTambahBeritaDesa = findViewById(R.id.btnTambahBeritaDesa);
        // Starts the asynchronous chain that fills the list. Code after this call runs before any
        // reply arrives, so hasil_NamaDesa is still null here.
        getDataIdentitasUser();

        // Only the value "sd" keeps the labels from the layout. Any other idaplikasi, including
        // the empty default, switches the button text and title to the province wording.
        if(idaplikasi.equals("sd")){
            Log.d(LOG, "onCreate: sd");
        }else{
            btnTambahBeritaDesa.setText("TAMBAH BERITA PROVINSI");
            getSupportActionBar().setTitle("KELOLA BERITA PROVINSI");
        }

        btnTambahBeritaDesa.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(AdminKelolaBeritaDesaActivity.this, AdminBeritaDesaActivity.class);
                // If this is tapped before the identity reply is parsed, the extra is null.
                i.putExtra("id_kel",hasil_NamaDesa);
                startActivity(i);
            }
        });

        // Built in code and added as a footer, so the button scrolls at the end of the list rather
        // than being part of any adapter row.
        Button load_more = new Button(this);
        load_more.setText("Load More");
        load_more.setBackgroundColor(Color.WHITE);
        lvBerita.addFooterView(load_more);

        load_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With limit_awal at 20, the first click sets more_to to 20 and the second sets it
                // to 40. The value is never reset while the activity lives.
                more_to += limit_awal;
                Log.d("KelolaBeritaDesa", "onClick: "+more_to);
                HashMap<String,String> data = new HashMap<String, String>();
                data.put("txtlimit",""+more_to);
                // Concatenating with an empty string turns a null hasil_NamaDesa into the text
                // "null" rather than throwing.
                data.put("namadesa",""+hasil_NamaDesa);

                AsyncResponse handler = new AsyncResponse() {
                    @Override
                    public void processFinish(String data) {
                        // The whole reply becomes a new list, so each load-more reply replaces the
                        // rows instead of appending to them.
                        beritaArrayList = new JsonConverter<Berita>().toArrayList(data, Berita.class);

                        BindDictionary<Berita> dictionary = new BindDictionary<Berita>();

                        dictionary.addStringField(R.id.tvJudul, new StringExtractor<Berita>() {
                            @Override
                            public String getStringValue(Berita berita, int i) {
                                return berita.judul_berita;
                            }
                        });

                        dictionary.addStringField(R.id.tvKeterangan, new StringExtractor<Berita>() {
                            @Override
                            public String getStringValue(Berita berita, int i) {
                                // Three dots are always appended to the server's isi_berita text,
                                // whatever its length.
                                return berita.isi_berita+"...";
                            }
                        });

                        dictionary.addStringField(R.id.tvWaktuPublish, new StringExtractor<Berita>() {
                            @Override
                            public String getStringValue(Berita berita, int i) {
                                return berita.waktu_publish;
                            }
                        });

                        dictionary.addDynamicImageField(R.id.ivFoto, new StringExtractor<Berita>() {
                            @Override
                            public String getStringValue(Berita berita, int i) {
                                return berita.slide_poto1;
                            }
                        }, new DynamicImageLoader() {
                            @Override
                            public void loadImage(String url, ImageView ivFoto) {
                                // displayImage loads asynchronously. The padding and
                                // adjustViewBounds settings apply at once so the image keeps its
                                // aspect ratio inside the row.
                                ImageLoader.getInstance().displayImage(url, ivFoto);
                                ivFoto.setPadding(0,0,0,0);
                                ivFoto.setAdjustViewBounds(true);

                            }
                        });


                        // A new adapter is created per reply and set on the ListView. The footer
                        // view added in onCreate stays in place.
                        adapter = new FunDapter<Berita>(
                                AdminKelolaBeritaDesaActivity.this,
                                beritaArrayList,
                                R.layout.layout_list_berita_desa,
                                dictionary
                        );

                        lvBerita.setAdapter(adapter);
                        lvBerita.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            public void onItemClick(AdapterView<?> parent, View view,
                                                    int position, long id) {

                                // Clicks on the footer button are handled by its own listener, so
                                // positions reaching here are taken to index beritaArrayList.
                                Berita msg = beritaArrayList.get(position);
                                Intent in = new Intent(AdminKelolaBeritaDesaActivity.this, AdminDetailKelolaBeritaDesaActivity.class);
                                in.putExtra("berita", msg);
                                startActivity(in);
                            }
                        });

                    }
                };
                // The handler runs with the reply body once the POST to the list endpoint
                // finishes.
                PostResponseAsyncTask taskRead = new PostResponseAsyncTask(AdminKelolaBeritaDesaActivity.this, data, handler);

                taskRead.execute("https://smartdesa-api.example/ic/smartvillage-android/smartdesa/admin_list_beritadesa_v4.php");
            }
        });

    }

    /**
     * Fetches the identity record for the session's nik with a Volley GET. On success it hands the
     * body to showJSONIdentitasUser, which triggers the list request. On failure it shows a
     * message chosen by the error type.
     */
    private void getDataIdentitasUser() {
        // The dialog has cancelable set to false, so the user cannot dismiss it. The success and
        // error listeners close it.
        loadingIdentitasUser =ProgressDialog.show(AdminKelolaBeritaDesaActivity.this, "Mohon tunggu", "...", false, false);

        // The nik from the session is appended to the query as is. An empty nik sends an empty
        // parameter.
        String url = "https://smartdesa-api.example/ic/smartvillage-android/smartdesa/identitas_user.php?nik=" + nik;

        StringRequest stringRequest = new StringRequest (url, new com.android.volley.Response.Listener<String>(){
            @Override
            public void onResponse(String response) {
                // The dialog is dismissed before parsing, so a parse failure does not leave the
                // screen blocked.
                loadingIdentitasUser.dismiss();
                showJSONIdentitasUser(response);
            }
        },new Response.ErrorListener(){
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                loadingIdentitasUser.dismiss();
                // Timeout and no-connection errors are checked first. In Volley, NoConnectionError
                // is a subclass of NetworkError, so it would otherwise fall into the NetworkError
                // branch.
                if (volleyError instanceof TimeoutError || volleyError instanceof NoConnectionError) {
                    Toast.makeText(getApplicationContext(),
                            "This indicates that the request has either time out or there is no connection",
                            Toast.LENGTH_LONG).show();


                    // Only this branch offers a restart. The other error types show a toast and
                    // leave the list empty.
                    AlertDialog.Builder builder = new AlertDialog.Builder(AdminKelolaBeritaDesaActivity.this);
                    builder.setTitle("Alert");
                    builder.setMessage("This indicates that the request has either time out or there is no connection");
                    builder.setPositiveButton("Try Again", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            finish();
                            startActivity(getIntent());
                        }
                    });
                    builder.setCancelable(false);
                    builder.show();

                } else if (volleyError instanceof AuthFailureError) {
                    Toast.makeText(getApplicationContext(),
                            "Error indicating that there was an Authentication Failure while performing the request",
                            Toast.LENGTH_LONG).show();

                } else if (volleyError instanceof ServerError) {
                    Toast.makeText(getApplicationContext(),
                            "Indicates that the server responded with a error response",
                            Toast.LENGTH_LONG).show();

                } else if (volleyError instanceof NetworkError) {
                    Toast.makeText(getApplicationContext(),
                            "Indicates that there was network error while performing the request",
                            Toast.LENGTH_LONG).show();

                } else if (volleyError instanceof ParseError) {
                    Toast.makeText(getApplicationContext(),
                            "Indicates that the server response could not be parsed",
                            Toast.LENGTH_LONG).show();
                }
            }
        });
        // A new request queue is created on each call rather than shared.
        RequestQueue requestQueue = Volley.newRequestQueue(this);
        requestQueue.add(stringRequest);
    }

    /**
     * Parses the identity reply and, when namadesa is found, requests the first 10 list items for
     * it and binds them to the ListView.
     */
    private void showJSONIdentitasUser(String response){
        // Reset so a parse failure cannot leave a value from an earlier call.
        NamaDesa = "";

        try {
            JSONObject jsonObject = new JSONObject(response);
            // getJSONArray and getJSONObject(0) throw JSONException when "result" is missing or
            // empty. The catch logs it and returns, so the list request below is not sent.
            JSONArray result = jsonObject.getJSONArray("result");
            // Only the first element of result is used. Any further records are ignored.
            JSONObject identitas = result.getJSONObject(0);
            NamaDesa = identitas.getString("namadesa");

        } catch (JSONException e) {
            e.printStackTrace();
            return;
        }

        // hasil_NamaDesa is set only after a successful parse, so the add and load-more buttons
        // keep sending null until then.
        hasil_NamaDesa = NamaDesa;
        Log.d("KelolaBeritaDesa", hasil_NamaDesa);

        HashMap<String,String> data = new HashMap<>();
        // The first page asks for 10 items, while the load-more button starts at 20, so the first
        // click returns ten more than the first page showed.
        data.put("txtlimit","10");
        data.put("namadesa",""+hasil_NamaDesa);

        AsyncResponse handler = new AsyncResponse() {
            @Override
            public void processFinish(String data) {
                beritaArrayList = new JsonConverter<Berita>().toArrayList(data, Berita.class);

                BindDictionary<Berita> dictionary = new BindDictionary<Berita>();

                dictionary.addStringField(R.id.tvJudul, new StringExtractor<Berita>() {
                    @Override
                    public String getStringValue(Berita berita, int i) {
                        return berita.judul_berita;
                    }
                });

                dictionary.addStringField(R.id.tvKeterangan, new StringExtractor<Berita>() {
                    @Override
                    public String getStringValue(Berita berita, int i) {
                        return berita.isi_berita+"...";
                    }
                });

                dictionary.addStringField(R.id.tvWaktuPublish, new StringExtractor<Berita>() {
                    @Override
                    public String getStringValue(Berita berita, int i) {
                        return berita.waktu_publish;
                    }
                });

                dictionary.addDynamicImageField(R.id.ivFoto, new StringExtractor<Berita>() {
                    @Override
                    public String getStringValue(Berita berita, int i) {
                        return berita.slide_poto1;
                    }
                }, new DynamicImageLoader() {
                    @Override
                    public void loadImage(String url, ImageView ivFoto) {
                        ImageLoader.getInstance().displayImage(url, ivFoto);
                        ivFoto.setPadding(0,0,0,0);
                        ivFoto.setAdjustViewBounds(true);

                    }
                });

                adapter = new FunDapter<Berita>(
                        AdminKelolaBeritaDesaActivity.this,
                        beritaArrayList,
                        R.layout.layout_list_berita_desa,
                        dictionary
                );

                lvBerita.setAdapter(adapter);
                // The listener is set again with each reply. It reads beritaArrayList when a row
                // is tapped, not when the listener is created.
                lvBerita.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    public void onItemClick(AdapterView<?> parent, View view,
                                            int position, long id) {

                        Berita msg = beritaArrayList.get(position);
                        Intent in = new Intent(AdminKelolaBeritaDesaActivity.this, AdminDetailKelolaBeritaDesaActivity.class);
                        in.putExtra("berita", msg);
                        startActivity(in);
                    }
                });

            }
        };
        // This list request depends on hasil_NamaDesa, so it is only sent from here, after the
        // identity reply has been parsed.
        PostResponseAsyncTask taskRead = new PostResponseAsyncTask(AdminKelolaBeritaDesaActivity.this, data, handler);

        taskRead.execute("https://smartdesa-api.example/ic/smartvillage-android/smartdesa/admin_list_beritadesa_v4.php");

    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key opens AdminActivity and returns true, which consumes the event. The default
        // back handling does not run, so this activity is not finished. All other keys fall
        // through to the superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK)
        {
            Intent intent = new Intent(AdminKelolaBeritaDesaActivity.this, AdminActivity.class);
            startActivity(intent);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
