/*
 * Shows a village admin the village production videos and lets them open or add them. onCreate
 * reads email and nik from the session and sends a Volley identity request for the nik.
 * showJSONIdentitasUser takes the village name from the reply and starts a task for that village's
 * production videos. processFinish binds the returned Video list to the rows through FunDapter and
 * opens the detail screen for a tapped row. The Back key goes to AdminActivity and finishes this
 * screen.
 */
package com.ic.smartdesa;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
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
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.ic.genasync12.AsyncResponse;
import com.ic.genasync12.PostResponseAsyncTask;
import com.ic.json.JsonConverter;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the AsyncResponse delegate of the list task, so processFinish is where the video list
 * arrives.
 */
public class AdminKelolaVideoProduksiDesaActivity extends AppCompatActivity implements AsyncResponse {

    /**
     * The tag follows the class name, so renaming the class also renames the log tag.
     */
    final String LOG = AdminKelolaVideoProduksiDesaActivity.class.getSimpleName();
    private ListView lv_video;
    private ProgressDialog loadingIdentitasUser;
    private FunDapter<Video> adapter;
    /**
     * Shared by the adapter and the click handler, so tapped positions map straight onto its
     * entries.
     */
    private ArrayList<Video> videoList;

    SharedPreferences pref;
    String email;
    String nik;

    /**
     * NamaDesa is reset to "" at each parse. hasil_NamaDesa changes only when a parse succeeds.
     */
    String NamaDesa;
    String hasil_NamaDesa;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_admin_kelola_video_produksi_desa);

        //keep always portrait mode
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // Showing the dialog does not stop onCreate, so the identity request still goes out. Its
        // retry button relaunches this screen with the same intent.
        if (!ConnectivityHelper.isConnectedToNetwork(this)) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle("Informasi");
            builder.setMessage("Cek koneksi internet Anda dan Silahkan Coba Kembali !");

            builder.setPositiveButton("Coba Kembali", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    // restart this activity
                    finish();

                    Intent intent = getIntent();
                    startActivity(intent);
                }
            });

            builder.setCancelable(false);
            builder.show();
        }

        // The session file is named by a string resource. Missing email or nik values become "".
        pref = getSharedPreferences(getString(R.string.session), MODE_PRIVATE);
        Log.d(LOG, pref.getString("email", ""));
        Log.d(LOG, pref.getString("nik", ""));

        email = pref.getString("email", "");
        nik = pref.getString("nik", "");

        // Safe to call before lv_video is assigned: the Volley reply and the later list task run
        // only after onCreate returns.
        getDataIdentitasUser();


        // Create global configuration and initialize ImageLoader with this configuration
        ImageLoader.getInstance().init(UILConfig.config(this));

        Button btnTambahVideo = (Button)findViewById(R.id.btnTambahVideo);
        btnTambahVideo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // No extras are passed, so this add screen receives no village name from here.
                Intent intent = new Intent(AdminKelolaVideoProduksiDesaActivity.this, AdminKelolaVideoProduksiDesaTambahActivity.class);
                startActivity(intent);
            }
        });

        lv_video = (ListView)findViewById(R.id.lvVideo);


    }

    @Override
    public void processFinish(String result) {
        JsonConverter<Video> converter = new JsonConverter<>();
        // Each call parses the whole body into a new list and rebuilds the adapter from it.
        videoList = converter.toArrayList(result, Video.class);

        BindDictionary<Video> dictionary = new BindDictionary<>();

        dictionary.addStringField(R.id.tvJudulVideo, new StringExtractor<Video>() {
            @Override
            public String getStringValue(Video item, int position) {
                // The row title comes from judul_video and the thumbnail from gambar_video.
                return item.judul_video;
            }
        });

        dictionary.addDynamicImageField(R.id.ivFotoVideo, new StringExtractor<Video>() {
            @Override
            public String getStringValue(Video item, int position) {
                return item.gambar_video;
            }
        }, new DynamicImageLoader() {
            @Override
            public void loadImage(String url, ImageView iv) {
                // Zero padding with adjustViewBounds lets the thumbnail span the row while keeping
                // its proportions.
                ImageLoader.getInstance().displayImage(url, iv);
                iv.setPadding(0,0,0,0);
                iv.setAdjustViewBounds(true);
            }
        });


        // Reuses the same row layout, layout_list_video_admin, for production videos.
        adapter = new FunDapter<>(AdminKelolaVideoProduksiDesaActivity.this, videoList, R.layout.layout_list_video_admin, dictionary);
        lv_video.setAdapter(adapter);

        lv_video.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The adapter's row position equals the index in videoList because both come from
                // the same list.
                Video video = videoList.get(position);
                Intent intent = new Intent(AdminKelolaVideoProduksiDesaActivity.this, AdminKelolaVideoProduksiDesaDetailActivity.class);
                // Putting a Video object in the intent requires the class to be Serializable or
                // Parcelable.
                intent.putExtra("video", video);
                startActivity(intent);
            }
        });

    }

    private void getDataIdentitasUser() {

        // This dialog cannot be cancelled and is dismissed in the success and error listeners.
        loadingIdentitasUser = ProgressDialog.show(AdminKelolaVideoProduksiDesaActivity.this, "Mohon tunggu", "...", false, false);

        // The nik value is concatenated into the query without encoding.
        String url = "https://desa-server.example/ic/smartvillage-android/smartdesa/identitas_user.php?nik="+nik;

        StringRequest stringRequest = new StringRequest(url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        loadingIdentitasUser.dismiss();
                        showJSONIdentitasUser(response);
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        loadingIdentitasUser.dismiss();
                        // A null error message is shown as the text "null", because String.valueOf
                        // turns null into that string.
                        Toast.makeText(AdminKelolaVideoProduksiDesaActivity.this, String.valueOf(error.getMessage()), Toast.LENGTH_LONG).show();
                    }
                }
        );

        // Sent through the application-wide request queue, created with the application context.
        AppSingleton.getInstance(getApplicationContext()).addToRequestQueue(stringRequest);
    }

    /**
     * Expects {"result":[{"namadesa":...}]} and reads only the first entry. Invalid JSON, a
     * missing key or an empty array leave NamaDesa as "", the user is informed, and no video
     * list is requested.
     */
    private void showJSONIdentitasUser(String response) {
        NamaDesa = "";
        try {
            JSONObject jsonObject = new JSONObject(response);
            JSONArray result = jsonObject.getJSONArray("result");
            JSONObject object = result.getJSONObject(0);
            NamaDesa = object.getString("namadesa");
        } catch (JSONException e) {
            e.printStackTrace();
            Toast.makeText(AdminKelolaVideoProduksiDesaActivity.this, "Data desa tidak dapat dimuat", Toast.LENGTH_LONG).show();
            return;
        }

        // Set only after a successful parse, so the list query below always carries a parsed name.
        hasil_NamaDesa = NamaDesa;

        PostResponseAsyncTask taskListVideo = new PostResponseAsyncTask(AdminKelolaVideoProduksiDesaActivity.this, this);
        // Uri.encode keeps spaces or & in the village name from breaking the namadesa parameter,
        // so "Sido Makmur" is sent as Sido%20Makmur.
        taskListVideo.execute("https://desa-server.example/ic/smartvillage-android/smartdesa/admin_list_video_produksi_desa.php?namadesa="+Uri.encode(hasil_NamaDesa));
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent keyEvent) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Returning true consumes the key, so the default finish never runs. AdminActivity
            // opens and this screen is finished explicitly.
            startActivity(new Intent(this, AdminActivity.class));
            finish();
            return true;
        }
        // Any other key is passed on to the default handling.
        return super.onKeyDown(keyCode, keyEvent);
    }
}
