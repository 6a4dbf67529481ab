/*
 * Lists a village's harvest entries for an admin. On start it fetches the logged-in user's
 * identity by the stored nik and reads the village name from it. Only then does it post that name
 * to the list endpoint to fill the ListView. Each response is converted into Berita objects, bound
 * to the row layout through a BindDictionary and installed as a new FunDapter, and tapping a row
 * opens the detail screen for that entry. A footer Load More button repeats the list request with
 * a growing limit, and the add button forwards the village name to the add screen. The fields
 * hasil_NamaDesa and beritaArrayList connect these steps, so the list request depends on the
 * identity response arriving first.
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

public class AdminKelolaHasilBumiActivity extends AppCompatActivity {
final String LOG = AdminKelolaHasilBumiActivity.class.getSimpleName();
    SharedPreferences pref;
    /**
     * email and nik come from the session preferences. NamaDesa is the parsed village name, and
     * hasil_NamaDesa is the copy that the requests and the add button read; it stays null until
     * the identity response is handled.
     */
    String email,NamaDesa,nik,hasil_NamaDesa;
    private ListView lvBerita;
    /**
     * Holds the rows of the latest response; item clicks index into it, so it must stay the list
     * that backs the current adapter.
     */
    private ArrayList<Berita> beritaArrayList;
    private FunDapter<Berita> adapter;
    private ProgressDialog loadingIdentitasUser;

    /**
     * limit_awal is the step and more_to the running limit sent by Load More: starting from 0,
     * successive clicks send 20, 40, 60.
     */
    int limit_awal=20,more_to=0;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_admin_kelola_hasil_bumi);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        //cek koneksi internet
        if (!ConnectivityHelper.isConnectedToNetwork(this)) {
            AlertDialog.Builder dialog = new AlertDialog.Builder(this);
            dialog.setTitle("Informasi");
            dialog.setMessage("Cek koneksi internet Anda dan Silahkan Coba Kembali !");
            dialog.setPositiveButton("Coba Kembali", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    finish();
                    startActivity(getIntent());
                }
            });
            dialog.setCancelable(false);
            dialog.show();
        }
        // The session file name comes from a string resource, and missing keys read as empty
        // strings.
        pref = getSharedPreferences(getString(R.string.session), Context.MODE_PRIVATE); //membuat sharedpreference
        Log.d(LOG, pref.getString("email", ""));
        Log.d(LOG, pref.getString("nik", ""));
        email=pref.getString("email","");
        nik  =pref.getString("nik","");
        // Starts the chain: the identity request has to finish before the list can be requested,
        // because the list query uses the village name.
        getDataIdentitasUser();
        // The image loader is initialised here, before any response can build an adapter whose
        // rows call displayImage.
        ImageLoader.getInstance().init(UILConfig.config(this));
        lvBerita = (ListView) findViewById(R.id.lvberitamasyarakat);
        Button	btnTambahBeritaMasyarakat=(Button)findViewById(R.id.btnTambahBeritaMasyarakat);
        btnTambahBeritaMasyarakat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(AdminKelolaHasilBumiActivity.this,AdminKelolaHasilBumiTambahActivity.class);
                // Passes the village name under the key id_kel; before the identity response
                // arrives this value is still null.
                intent.putExtra("id_kel", hasil_NamaDesa);
                startActivity(intent);
            }
        });
        // The footer is added after the rows, so rows keep positions 0 to n-1 that match
        // beritaArrayList indices, and the button handles its own clicks.
        Button btn = new Button(this);
        btn.setText("Load More");
        btn.setBackgroundColor(Color.WHITE);
        lvBerita.addFooterView(btn);
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The limit grows before each request, so the first click asks for 20 rows rather
                // than 0.
                more_to=more_to + limit_awal ;
                Log.d(LOG, "onClick: "+more_to);
                HashMap postData = new HashMap<>();
                postData.put("txtlimit", ""+more_to);
                // String concatenation turns a null village name into the text null instead of
                // failing.
                postData.put("namadesa", ""+hasil_NamaDesa);
                AsyncResponse asyncResponse = new AsyncResponse() {
                    @Override
                    public void processFinish(String output) {
                        JsonConverter<Berita> converter= new JsonConverter<Berita>();
                        // Replaces the previous rows, so afterwards the list shows only what this
                        // response returned.
                        beritaArrayList= converter.toArrayList(output,Berita.class);
                        BindDictionary<Berita> dictionary = new BindDictionary<Berita>();

                        dictionary.addStringField(R.id.tvJudul, new StringExtractor<Berita>() {
                            @Override
                            public String getStringValue(Berita berita, int position) {
                                return berita.judul_berita;
                            }
                        });
                        dictionary.addStringField(R.id.tvKeterangan, new StringExtractor<Berita>() {
                            @Override
                            public String getStringValue(Berita berita, int position) {
                                // The body text is always shown with an ellipsis appended,
                                // whatever its length.
                                return berita.isi_berita+"...";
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
                            public String getStringValue(Berita berita, int position) {
                                return berita.slide_poto1;
                            }
                        }, new DynamicImageLoader() {
                            @Override
                            public void loadImage(String url, ImageView imageView) {
                                ImageLoader.getInstance().displayImage(url, imageView);
                                // Zero padding plus adjustViewBounds let the row image size itself
                                // to its bitmap's aspect ratio.
                                imageView.setPadding(0, 0, 0, 0);
                                imageView.setAdjustViewBounds(true);
                            }
                        });
                        // A new adapter is built for each response, and the click listener is set
                        // again so that it reads the list from this response.
                        adapter = new FunDapter<Berita>(AdminKelolaHasilBumiActivity.this, beritaArrayList, R.layout.layout_list_berita_desa, dictionary);
                        lvBerita.setAdapter(adapter);
                        lvBerita.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                Berita item = beritaArrayList.get(position);
                                Intent intent = new Intent(AdminKelolaHasilBumiActivity.this,AdminKelolaHasilBumiDetailActivity.class);
                                intent.putExtra("berita", item);
                                startActivity(intent);
                            }
                        });
                    }
                };
                PostResponseAsyncTask task = new PostResponseAsyncTask(AdminKelolaHasilBumiActivity.this, postData, asyncResponse);
                // Same endpoint as the initial load; only the txtlimit value differs.
                task.execute("https://server.example/ic/smartvillage-android/smartdesa/admin_list_hasil_bumi.php");
            }
        });

    }

    private void getDataIdentitasUser() {
        // With cancelable false, the dialog blocks the screen until the success handler dismisses
        // it.
        loadingIdentitasUser = ProgressDialog.show(this, "Mohon tunggu", "...", false, false);
        // nik is appended to the query string as it is, without URL encoding.
        String url = "https://server.example/ic/smartvillage-android/smartdesa/identitas_user.php?nik="+nik;
        StringRequest stringRequest = new StringRequest(url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                loadingIdentitasUser.dismiss();
                showJSONIdentitasUser(response);

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Toast.makeText(AdminKelolaHasilBumiActivity.this, String.valueOf(error.getMessage()), Toast.LENGTH_LONG).show();
            }
        });
        // A new Volley queue is created just for this request.
        RequestQueue requestQueue = Volley.newRequestQueue(AdminKelolaHasilBumiActivity.this);
        requestQueue.add(stringRequest);
    }
    private void showJSONIdentitasUser(String response) {
        // Reset first, so a malformed response or a missing key leaves an empty village name,
        // which is still sent to the list request below.
        NamaDesa = "";
        try {
            JSONObject json = new JSONObject(response);
            JSONArray result = json.getJSONArray("result");
            // Only the first element of the result array is read; an empty array throws
            // JSONException and is handled like any other parse error.
            JSONObject identitas = result.getJSONObject(0);
            NamaDesa= identitas.getString("namadesa");

        } catch (JSONException e) {
            e.printStackTrace();
        }

        hasil_NamaDesa=NamaDesa;
        Log.d(LOG, hasil_NamaDesa);


        HashMap postData = new HashMap<>();
        // The first load asks for 10 rows, while Load More counts up from 20.
        postData.put("txtlimit", "10");
        postData.put("namadesa", ""+hasil_NamaDesa);
        AsyncResponse asyncResponse = new AsyncResponse() {
            @Override
            public void processFinish(String output) {
                JsonConverter<Berita> converter= new JsonConverter<Berita>();
                beritaArrayList= converter.toArrayList(output,Berita.class);
                BindDictionary<Berita> dictionary = new BindDictionary<Berita>();

                dictionary.addStringField(R.id.tvJudul, new StringExtractor<Berita>() {
                    @Override
                    public String getStringValue(Berita berita, int position) {
                        return berita.judul_berita;
                    }
                });
                dictionary.addStringField(R.id.tvKeterangan, new StringExtractor<Berita>() {
                    @Override
                    public String getStringValue(Berita berita, int position) {
                        return berita.isi_berita+"...";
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
                adapter = new FunDapter<Berita>(AdminKelolaHasilBumiActivity.this, beritaArrayList, R.layout.layout_list_berita_desa, dictionary);
                lvBerita.setAdapter(adapter);
                lvBerita.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // position comes straight from the ListView, so it indexes the list
                        // installed by this same response.
                        Berita item = beritaArrayList.get(position);
                        Intent intent = new Intent(AdminKelolaHasilBumiActivity.this,AdminKelolaHasilBumiDetailActivity.class);
                        intent.putExtra("berita", item);
                        startActivity(intent);
                    }
                });
            }
        };
        PostResponseAsyncTask task = new PostResponseAsyncTask(this, postData, asyncResponse);
        task.execute("https://server.example/ic/smartvillage-android/smartdesa/admin_list_hasil_bumi.php");
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back opens the admin screen instead of finishing; returning true suppresses the default
        // back handling, so this activity is not finished.
        if(keyCode == KeyEvent.KEYCODE_BACK){ //event ketika back ditekan
            Intent o = new	Intent(AdminKelolaHasilBumiActivity.this,AdminActivity.class);
            startActivity(o);
            return true;
        }

        // Other keys fall through to the default handling.
        return super.onKeyDown(keyCode, event);
    }
}
