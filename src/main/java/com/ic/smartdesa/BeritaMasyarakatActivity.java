/*
 * Lists community news for the logged-in user's village, loaded in two stages from a web service.
 * onCreate reads email and nik from the session preferences and calls getDataIdentitasUser, which
 * fetches the user's identity with Volley. showJSONIdentitasUser then takes the village name from
 * that response into hasil_NamaDesa and sends it to the community news endpoint. A JSON error does
 * not stop this; the request is still sent with an empty village name. Each response, from the
 * first load or from the footer's Load More button, replaces the list's adapter. A tapped row
 * opens DetailBeritaMActivity, and both the toolbar's navigation button and the back key open
 * Menu2Activity.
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

public class BeritaMasyarakatActivity extends AppCompatActivity {
    /**
     * Fixed tag for the debug logs of the session values and the Load More limit.
     */
    final String LOG = "BeritaMasyarakat";

    /**
     * Rebuilt on every news response rather than updated, so only the rows of the latest response
     * are shown.
     */
    private FunDapter<Berita> adapter;
    private ListView lvBerita;
    /**
     * Replaced as a whole by each response; the item-click listener indexes it by position, so a
     * tapped row refers to the most recent response.
     */
    private ArrayList<Berita> beritaArrayList;

    /**
     * From the session; the empty string when nothing is stored, and it is appended as is to the
     * identity URL.
     */
    String nik;
    SharedPreferences pref;
    String email;

    /**
     * Amount added to more_to per Load More click.
     */
    int limit_awal = 20; //limit awal
    /**
     * Running txtlimit for Load More. From 0, the first click sends 20 and the next sends 40,
     * whereas the first load sent 10.
     */
    int more_to = 0;

    /**
     * Reset to "" before parsing, so on a JSON error it stays empty.
     */
    String NamaDesa;
    /**
     * Village name sent as namadesa by both requests. It is null until the identity response is
     * handled, and "" + null then sends the text "null" if Load More is pressed first.
     */
    String hasil_NamaDesa;

    /**
     * A field, so the Volley callbacks that run later can dismiss the same dialog.
     */
    private ProgressDialog loadingIdentitasUser;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_berita_masyarakat);
        //lock screen
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        //activate toolbar
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true); // set menu back
        // Together with the line above, this shows the toolbar's navigation icon that the listener
        // below handles.
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        //tombol back pada toolbar
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Starts Menu2Activity without calling finish, the same as the back key below.
                Intent nextIntent = new Intent(BeritaMasyarakatActivity.this, Menu2Activity.class);
                startActivity(nextIntent);
            }
        });

        //set alert when no connection
        Boolean net = ConnectivityHelper.isConnectedToNetwork(BeritaMasyarakatActivity.this);
        // The offline dialog does not halt onCreate; the identity request and list setup still run
        // after it is shown.
        if (!net) {
            AlertDialog.Builder builder = new AlertDialog.Builder(BeritaMasyarakatActivity.this);
            builder.setTitle("Informasi");
            builder.setMessage("Cek koneksi internet Anda dan Silahkan Coba Kembali !");
            builder.setPositiveButton("Coba Kembali", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    // Restarts this screen with its own intent, which reruns the connection check.
                    // Because the dialog is not cancelable, this button is the only way to dismiss
                    // it.
                    finish();
                    startActivity(getIntent());
                }
            });
            builder.setCancelable(false);
            builder.show();
        }

        // Configured from com.ic.smartdesa.UILConfig. It has to be initialised before the
        // list adapters call displayImage.
        ImageLoader.getInstance().init(com.ic.smartdesa.UILConfig.config(BeritaMasyarakatActivity.this));

        //session
        pref = getSharedPreferences(getString(R.string.session), MODE_PRIVATE);
        // The empty-string defaults mean a missing session gives empty values instead of null.
        Log.d(LOG, pref.getString("email", ""));
        Log.d(LOG, pref.getString("nik", ""));
        email = pref.getString("email", "");
        nik = pref.getString("nik", "");
        //get nama desa dari user yang login, yang akan digunakan di list berita nanti
        getDataIdentitasUser();
        //end session

        lvBerita = (ListView) findViewById(R.id.listBeritaMasyarakat);
        //membuat tombol load more
        Button loadMoreButton = new Button(BeritaMasyarakatActivity.this);
        loadMoreButton.setText("Load More");
        loadMoreButton.setBackgroundColor(Color.WHITE);

        // Added before any adapter exists. The button handles its own clicks, so the list's
        // item-click listener only receives news rows.
        lvBerita.addFooterView(loadMoreButton);
        loadMoreButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                //for more
                more_to += limit_awal;
                Log.d(LOG, "onClick: " + more_to);

                // Same village name with the larger limit. The response replaces the visible rows;
                // it is not appended to them.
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
                        // the first slide photo to layout_list_berita.
                        dictionary.addStringField(R.id.tvJudul, new StringExtractor<Berita>() {
                            @Override
                            public String getStringValue(Berita berita, int position) {
                                return berita.judul_berita;
                            }
                        });
                        dictionary.addStringField(R.id.tvKeterangan, new StringExtractor<Berita>() {
                            @Override
                            public String getStringValue(Berita berita, int position) {
                                // A null isi_berita becomes "null..." through string
                                // concatenation.
                                return berita.isi_berita + "...";
                            }
                        });
                        dictionary.addStringField(R.id.tvWaktuPublish, new StringExtractor<Berita>() {
                            @Override
                            public String getStringValue(Berita berita, int position) {
                                return berita.waktu_publish;
                            }
                        });

                        // Photo URL from slide_poto1. The loader clears the view's padding and
                        // lets the view adjust its bounds to the image.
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

                        // A fresh adapter over the newly parsed list replaces the previous
                        // adapter.
                        adapter = new FunDapter<>(BeritaMasyarakatActivity.this, beritaArrayList, R.layout.layout_list_berita, dictionary);
                        lvBerita.setAdapter(adapter);

                        //ketika cell listview diklik
                        lvBerita.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> a, View v, int position, long id) {
                                // position indexes the list parsed from the same response, so it
                                // matches the tapped row.
                                Berita berita = beritaArrayList.get(position);

                                Intent nextIntent = new Intent(BeritaMasyarakatActivity.this, DetailBeritaMActivity.class);
                                // The "" prefix passes every extra as a String; null fields arrive
                                // as the text "null".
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
                // Sends paramsReq to the masyarakat list endpoint; processFinish gets the response
                // text and rebuilds the list.
                PostResponseAsyncTask loadMore = new PostResponseAsyncTask(BeritaMasyarakatActivity.this, paramsReq, asyncResponse);
                loadMore.execute("https://smartvillage.example/ic/smartvillage-android/smartdesa/list_berita_masyarakat_v3.php");

            }
        });


    }

    //identitas user
    private void getDataIdentitasUser() {

        // The last argument makes the dialog not cancelable, so only the success and error
        // listeners close it.
        loadingIdentitasUser = ProgressDialog.show(BeritaMasyarakatActivity.this, "Mohon tunggu", "...", false, false);
        // nik is appended directly to the query string; an empty session nik gives an empty
        // parameter.
        String url = "https://smartvillage.example/ic/smartvillage-android/smartdesa/identitas_user.php?nik=" + nik;

        // A URL-only StringRequest issues a GET. Volley calls both listeners on the main thread,
        // so they can update the dialog and views.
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
                        // String.valueOf avoids an exception on a null message; the toast then
                        // reads "null".
                        Toast.makeText(BeritaMasyarakatActivity.this, String.valueOf(error.getMessage()), Toast.LENGTH_LONG).show();
                    }
                });

        // Each call builds a new request queue.
        RequestQueue requestQueue = Volley.newRequestQueue(this);
        requestQueue.add(stringRequest);
    }

    /**
     * Reads the village name from the first record of the "result" array and then always starts
     * the first news request, even after a JSON error.
     */
    private void showJSONIdentitasUser(String response) {

        //variabel untuk handle
        NamaDesa = "";

        try {

            JSONObject jsonObject = new JSONObject(response);
            JSONArray result = jsonObject.getJSONArray("result");
            JSONObject identitas = result.getJSONObject(0);

            // A missing "result" key, an empty array or a missing "namadesa" each throws a
            // JSONException, which leaves NamaDesa as "".
            NamaDesa = identitas.getString("namadesa");

        } catch (JSONException e) {
            // Only the stack trace is printed; execution falls through to the request below with
            // an empty village name.
            e.printStackTrace();
        }

        //berita masyarakat
        hasil_NamaDesa = "" + NamaDesa;

        //melanjutkan fungsi berita masyarakat
        HashMap<String, String> postData = new HashMap<>();
        // The first load uses a limit of 10, while Load More begins at 20.
        postData.put("txtlimit", "10"); //limit awal
        postData.put("namadesa", "" + hasil_NamaDesa);

        // Same bindings and click handling as the Load More response. Both copies must change
        // together for the two views to stay alike.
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

                // Replaces any adapter already set, and is itself replaced by a later Load More
                // response.
                adapter = new FunDapter<>(BeritaMasyarakatActivity.this, beritaArrayList, R.layout.layout_list_berita, dictionary);
                lvBerita.setAdapter(adapter);

                //ketika cell listview diklik
                lvBerita.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> a, View v, int position, long id) {
                        Berita berita = beritaArrayList.get(position);

                        Intent nextIntent = new Intent(BeritaMasyarakatActivity.this, DetailBeritaMActivity.class);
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
        // Starts only after the identity response has been handled, because it needs the village
        // name.
        PostResponseAsyncTask listTask = new PostResponseAsyncTask(BeritaMasyarakatActivity.this, postData, asyncResponse);
        listTask.execute("https://smartvillage.example/ic/smartvillage-android/smartdesa/list_berita_masyarakat_v3.php");

    }

    //setup back button menu
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back opens Menu2Activity and consumes the key. finish is not called, so this screen is
        // not closed by it.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Intent myIntent = new Intent(BeritaMasyarakatActivity.this, Menu2Activity.class);
            startActivity(myIntent);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
