/*
 * Shows a list of village news for the logged-in user's village, loaded from a web service in two
 * stages. onCreate reads email and nik from the session preferences and calls
 * getDataIdentitasUser, which fetches the user's identity with Volley. On success it hands the
 * JSON to showJSONIdentitasUser, which pulls out the village name into hasil_NamaDesa and sends it
 * to the news list endpoint. Each news response, whether from that first load or from the footer's
 * Load More button, replaces the list's adapter and item-click listener. Tapping a row opens
 * DetailBeritaActivity with that row's fields as extras.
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

public class BeritaDesaActivity extends AppCompatActivity {
    /**
     * Tag for the debug logs of the session values and the Load More limit.
     */
    final String LOG = BeritaDesaActivity.class.getSimpleName();

    /**
     * Rebuilt on every news response rather than updated, so the list shows only the rows of the
     * latest response.
     */
    private FunDapter<Berita> adapter;
    private ListView lvBerita;
    /**
     * Replaced as a whole by each news response; the item-click listener reads it by row position,
     * so a tapped row maps to the list of the most recent response.
     */
    private ArrayList<Berita> beritaArrayList;

    /**
     * Read from the session in onCreate and appended to the identity URL; when no value is stored
     * it is the empty string.
     */
    String nik;
    SharedPreferences pref;
    String email;

    /**
     * Step added to more_to on each Load More click.
     */
    int limit_awal = 20; //limit awal
    /**
     * Running limit sent as txtlimit by Load More. It starts at 0, so the first click sends 20 and
     * the second sends 40, while the first load sent 10.
     */
    int more_to = 0;

    /**
     * Set to "" before parsing, so it holds either the parsed name or the empty string.
     */
    String NamaDesa;
    /**
     * Village name sent as namadesa by both requests. It stays null until the identity response is
     * parsed, and "" + null turns it into the text "null" if Load More is pressed before then.
     */
    String hasil_NamaDesa;

    /**
     * Kept as a field so the Volley listeners, which run after this method returns, can dismiss
     * it.
     */
    private ProgressDialog loadingIdentitasUser;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_berita_desa);
        //lock screen
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        //activate toolbar
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true); // set menu back
        //set alert when no connection
        Boolean net = ConnectivityHelper.isConnectedToNetwork(BeritaDesaActivity.this);
        if (!net) {
            AlertDialog.Builder builder = new AlertDialog.Builder(BeritaDesaActivity.this);
            builder.setTitle("Informasi");
            builder.setMessage("Cek koneksi internet Anda dan Silahkan Coba Kembali !");
            builder.setPositiveButton("Coba Kembali", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    // finish followed by startActivity with the same intent restarts this screen,
                    // which reruns the connection check. The dialog is not cancelable, so this
                    // button is the only way to close it.
                    finish();
                    startActivity(getIntent());
                }
            });
            builder.setCancelable(false);
            builder.show();
        }

        // Sets up the shared image loader before any adapter can call displayImage for the row
        // photos.
        ImageLoader.getInstance().init(UILConfig.config(BeritaDesaActivity.this));

        //session
        pref = getSharedPreferences(getString(R.string.session), MODE_PRIVATE);
        // The empty-string defaults mean a missing session gives empty email and nik values rather
        // than null.
        Log.d(LOG, pref.getString("email", ""));
        Log.d(LOG, pref.getString("nik", ""));
        email = pref.getString("email", "");
        nik = pref.getString("nik", "");
        //get nama desa dari user yang login, yang akan digunakan di list berita nanti
        getDataIdentitasUser();
        //end session

        lvBerita = (ListView) findViewById(R.id.listBeritaDesa);
        //membuat tombol load more
        Button loadMoreButton = new Button(BeritaDesaActivity.this);
        loadMoreButton.setText("Load More");
        loadMoreButton.setBackgroundColor(Color.WHITE);

        // The footer is added before any adapter is set. The button has its own click listener, so
        // the list's item-click listener only handles news rows.
        lvBerita.addFooterView(loadMoreButton);
        loadMoreButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                //for more
                more_to += limit_awal;
                Log.d(LOG, "onClick: " + more_to);

                // Load More sends the larger limit with the same village name. Its response
                // replaces the current rows; it is not appended to them.
                HashMap<String, String> paramsReq = new HashMap<>();
                paramsReq.put("txtlimit", "" + more_to);
                paramsReq.put("namadesa", "" + hasil_NamaDesa);

                AsyncResponse asyncResponse = new AsyncResponse() {
                    @Override
                    public void processFinish(String output) {

                        //nampung data JSON ke dalam ArrayList
                        beritaArrayList = new JsonConverter<Berita>().toArrayList(output, Berita.class);

                        //bikin adapter & set di list view
                        BindDictionary<Berita> dictionary = new BindDictionary<>();

                        // Binds the title, the summary with "..." appended, the publish time and
                        // the first slide photo of each Berita to the views of layout_list_berita.
                        dictionary.addStringField(R.id.tvJudul, new StringExtractor<Berita>() {
                            @Override
                            public String getStringValue(Berita berita, int position) {
                                return berita.judul_berita;
                            }
                        });
                        dictionary.addStringField(R.id.tvKeterangan, new StringExtractor<Berita>() {
                            @Override
                            public String getStringValue(Berita berita, int position) {
                                // String concatenation turns a null isi_berita into "null...".
                                return berita.isi_berita + "...";
                            }
                        });
                        dictionary.addStringField(R.id.tvWaktuPublish, new StringExtractor<Berita>() {
                            @Override
                            public String getStringValue(Berita berita, int position) {
                                return berita.waktu_publish;
                            }
                        });

                        // The image URL comes from slide_poto1. The loader clears the view's
                        // padding and lets the view adjust its bounds to the image.
                        dictionary.addDynamicImageField(R.id.ivFoto, new StringExtractor<Berita>() {
                            @Override
                            public String getStringValue(Berita foto, int position) {
                                return foto.slide_poto1;
                            }
                        }, new DynamicImageLoader() {
                            @Override
                            public void loadImage(String url, ImageView imageView) {
                                ImageLoader.getInstance()
                                        .displayImage(url, imageView);
                                imageView.setPadding(0, 0, 0, 0);
                                imageView.setAdjustViewBounds(true);
                            }
                        });

                        // A new adapter over the freshly parsed list replaces the previous one.
                        adapter = new FunDapter<>(BeritaDesaActivity.this, beritaArrayList, R.layout.layout_list_berita, dictionary);
                        lvBerita.setAdapter(adapter);

                        //ketika cell listview diklik
                        lvBerita.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> a, View v, int position, long id) {
                                // position indexes the list set by the same response, so it
                                // matches the tapped row.
                                Berita berita = beritaArrayList.get(position);

                                Intent nextIntent = new Intent(BeritaDesaActivity.this, DetailBeritaActivity.class);
                                // Each extra is prefixed with "", so all of them are passed as
                                // Strings and null fields arrive as the text "null".
                                nextIntent.putExtra("id_berita", "" + berita.id_berita);
                                nextIntent.putExtra("judul_berita", "" + berita.judul_berita);
                                nextIntent.putExtra("isi_berita_html", "" + berita.isi_berita_html);
                                nextIntent.putExtra("waktu_publish", "" + berita.waktu_publish);
                                nextIntent.putExtra("slide_poto1", "" + berita.slide_poto1);
                                nextIntent.putExtra("slide_poto2", "" + berita.slide_poto2);
                                nextIntent.putExtra("slide_poto3", "" + berita.slide_poto3);
                                nextIntent.putExtra("slide_poto4", "" + berita.slide_poto4);
                                startActivity(nextIntent);
                            }
                        });

                    }
                };
                // Sends paramsReq to the desa list endpoint; processFinish receives the response
                // text and rebuilds the list.
                PostResponseAsyncTask loadMore = new PostResponseAsyncTask(BeritaDesaActivity.this, paramsReq, asyncResponse);
                loadMore.execute("https://smartvillage.example/ic/smartvillage-android/smartdesa/list_berita_desa_v3.php");

            }
        });


    }

    //identitas user
    private void getDataIdentitasUser() {

        // The user cannot cancel this dialog. It is dismissed in the success and error listeners below.
        loadingIdentitasUser = ProgressDialog.show(BeritaDesaActivity.this, "Mohon tunggu", "...", false, false);
        // nik goes straight into the query string, so an empty session nik sends an empty nik
        // parameter.
        String url = "https://smartvillage.example/ic/smartvillage-android/smartdesa/identitas_user.php?nik=" + nik;

        // With only a URL given, StringRequest issues a GET. Volley delivers both listeners on the
        // main thread, which lets them dismiss the dialog and change views.
        StringRequest stringRequest = new StringRequest(url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        //menghilangkan progressbar
                        loadingIdentitasUser.dismiss();
                        //memanggil method showJSONIdentitasUser
                        showJSONIdentitasUser(response);
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        loadingIdentitasUser.dismiss();
                        // String.valueOf keeps a null error message from throwing; in that case
                        // the toast shows "null".
                        Toast.makeText(BeritaDesaActivity.this, String.valueOf(error.getMessage()), Toast.LENGTH_LONG).show();
                    }
                });

        // A new request queue is created on every call.
        RequestQueue requestQueue = Volley.newRequestQueue(this);
        requestQueue.add(stringRequest);
    }

    /**
     * Expects an object whose "result" array holds the user's record first. On success it starts
     * the first news request, which is the only path from the identity response into the news
     * list.
     */
    private void showJSONIdentitasUser(String response) {

        //variabel untuk handle
        NamaDesa = "";

        try {
            JSONObject jsonObject = new JSONObject(response);
            JSONArray result = jsonObject.getJSONArray("result");
            JSONObject identitas = result.getJSONObject(0);

            NamaDesa = identitas.getString("namadesa");

        } catch (JSONException e) {
            // On any JSON error, including an empty result array, a message is shown and the news
            // request is not sent.
            e.printStackTrace();
            Toast.makeText(BeritaDesaActivity.this, "Gagal memuat data desa", Toast.LENGTH_LONG).show();
            return;
        }

        //berita desa
        hasil_NamaDesa = "" + NamaDesa;

        //melanjutkan fungsi berita desa
        HashMap<String, String> postData = new HashMap<>();
        // The first load asks for a limit of 10, while Load More starts counting at 20.
        postData.put("txtlimit", "10"); //limit awal
        postData.put("namadesa", "" + hasil_NamaDesa);

        // The same row bindings and click handling as the Load More response. A change to one
        // needs the same change in the other to keep both views alike.
        AsyncResponse asyncResponse = new AsyncResponse() {
            @Override
            public void processFinish(String output) {

                //nampung data JSON ke dalam ArrayList
                beritaArrayList = new JsonConverter<Berita>().toArrayList(output, Berita.class);

                //bikin adapter & set di list view
                BindDictionary<Berita> dictionary = new BindDictionary<>();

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
                dictionary.addStringField(R.id.tvWaktuPublish, new StringExtractor<Berita>() {
                    @Override
                    public String getStringValue(Berita berita, int position) {
                        return berita.waktu_publish;
                    }
                });

                dictionary.addDynamicImageField(R.id.ivFoto, new StringExtractor<Berita>() {
                    @Override
                    public String getStringValue(Berita foto, int position) {
                        return foto.slide_poto1;
                    }
                }, new DynamicImageLoader() {
                    @Override
                    public void loadImage(String url, ImageView imageView) {
                        ImageLoader.getInstance().displayImage(url, imageView);
                        imageView.setPadding(0, 0, 0, 0);
                        imageView.setAdjustViewBounds(true);
                    }
                });

                // Replaces any adapter already set. If Load More's response arrives later, it
                // replaces this one in turn.
                adapter = new FunDapter<>(BeritaDesaActivity.this, beritaArrayList, R.layout.layout_list_berita, dictionary);
                lvBerita.setAdapter(adapter);

                //ketika cell listview diklik
                lvBerita.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> a, View v, int position, long id) {
                        Berita berita = beritaArrayList.get(position);

                        Intent nextIntent = new Intent(BeritaDesaActivity.this, DetailBeritaActivity.class);
                        nextIntent.putExtra("id_berita", "" + berita.id_berita);
                        nextIntent.putExtra("judul_berita", "" + berita.judul_berita);
                        nextIntent.putExtra("isi_berita_html", "" + berita.isi_berita_html);
                        nextIntent.putExtra("waktu_publish", "" + berita.waktu_publish);
                        nextIntent.putExtra("slide_poto1", "" + berita.slide_poto1);
                        nextIntent.putExtra("slide_poto2", "" + berita.slide_poto2);
                        nextIntent.putExtra("slide_poto3", "" + berita.slide_poto3);
                        nextIntent.putExtra("slide_poto4", "" + berita.slide_poto4);
                        startActivity(nextIntent);
                    }
                });

            }
        };
        // The first news request starts only after the identity response, because it needs the
        // village name.
        PostResponseAsyncTask listTask = new PostResponseAsyncTask(BeritaDesaActivity.this, postData, asyncResponse);
        listTask.execute("https://smartvillage.example/ic/smartvillage-android/smartdesa/list_berita_desa_v3.php");

    }

    //setup back button menu
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back starts Menu2Activity and consumes the key. finish is not called, so this screen is
        // not closed by the key.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Intent myIntent = new Intent(BeritaDesaActivity.this, Menu2Activity.class);
            startActivity(myIntent);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
