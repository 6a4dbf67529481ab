/*
 * Shows an admin the list of tourism videos for the admin's own village. On creation it reads
 * email and nik from the session preferences, then fetches the user's identity with Volley. The
 * village name parsed from that reply is URL-encoded into a second request run by
 * PostResponseAsyncTask, whose reply reaches processFinish because the activity passes itself as
 * the listener. processFinish turns the JSON into videoList, binds it to lv_video through a
 * FunDapter, and opens the detail screen for a tapped row. The list therefore appears only after
 * both requests succeed, in that order.
 */
package com.ic.smartdesa;

import android.app.ProgressDialog;
import android.content.Context;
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

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AdminKelolaVideoWisataDesaActivity extends AppCompatActivity implements AsyncResponse {

    final String LOG = AdminKelolaVideoWisataDesaActivity.class.getSimpleName();
    SharedPreferences pref;
    /**
     * Filled by processFinish. The row click listener reads it by position, so it must stay the
     * same list the adapter was built from.
     */
    private ArrayList<Video> videoList;
    /**
     * nik must be read from the session before getDataIdentitasUser runs, because that request
     * puts it in the query string. hasil_NamaDesa is set only once the village name has been
     * parsed.
     */
    String email,nik,NamaDesa,hasil_NamaDesa;
    /**
     * Blocking dialog shown for the identity request and dismissed in both its success and error
     * callbacks.
     */
    private ProgressDialog loadingIdentitasUser;
    private ListView lv_video;
    private FunDapter<Video> adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_admin_kelola_video_produksi_desa);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // When offline, the retry button finishes this screen and relaunches it with the same
        // intent, so the whole load sequence starts again from onCreate. The dialog cannot be
        // dismissed any other way.
        if (!ConnectivityHelper.isConnectedToNetwork(this)) {
            AlertDialog.Builder dialog = new AlertDialog.Builder(this);
            dialog.setTitle("Informasi");
            dialog.setMessage("Cek koneksi internet Anda dan Silahkan Coba Kembali !");
            dialog.setPositiveButton("Coba Kembali", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // perintah yang dieksekusi selanjutnya jika tombol di tekan
                    finish();
                    startActivity(getIntent());

                }
            });
            dialog.setCancelable(false);
            dialog.show();

        }

        // Missing session values default to an empty string, so a missing nik still produces a
        // request, only with an empty parameter.
        pref = getSharedPreferences(getString(R.string.session), Context.MODE_PRIVATE);
        Log.d(LOG, pref.getString("email", ""));
        Log.d(LOG, pref.getString("nik", ""));
        email = pref.getString("email", "");
        nik = pref.getString("nik", "");

        // Starts the chained load. The list view assigned below is set long before the replies
        // arrive and processFinish uses it.
        getDataIdentitasUser();

        ImageLoader.getInstance().init(UILConfig.config(this));
        Button tambahVideo = (Button)findViewById(R.id.btnTambahVideo);
        tambahVideo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent_tambah = new Intent(AdminKelolaVideoWisataDesaActivity.this, AdminKelolaVideoWisataDesaTambahActivity.class);
                startActivity(intent_tambah);
            }
        });
        lv_video = (ListView) findViewById(R.id.lvVideo);
    }

    @Override
    public void processFinish(String output) {
        // Parses the whole reply into Video objects. Each call builds a new adapter and sets a new
        // click listener, replacing any earlier ones.
        JsonConverter<Video> jsonConverter = new JsonConverter<Video>();
        videoList = jsonConverter.toArrayList(output,Video.class);

        BindDictionary<Video> dict = new BindDictionary<>();
        dict.addStringField(R.id.tvJudulVideo, new StringExtractor<Video>() {
            @Override
            public String getStringValue(Video item, int position) {
                return item.judul_video;
            }
        });
        // gambar_video is loaded as an image URL. Padding is cleared and view bounds are adjusted
        // so the picture fills the row at its own aspect ratio.
        dict.addDynamicImageField(R.id.ivFotoVideo, new StringExtractor<Video>() {
            @Override
            public String getStringValue(Video item, int position) {
                return item.gambar_video;
            }
        }, new DynamicImageLoader() {
            @Override
            public void loadImage(String url, ImageView imageView) {
                ImageLoader.getInstance().displayImage(url,imageView);
                imageView.setPadding(0, 0, 0, 0);
                imageView.setAdjustViewBounds(true);
            }
        });

        adapter = new FunDapter<>(this,videoList,R.layout.layout_list_video_admin,dict);
        lv_video.setAdapter(adapter);

        lv_video.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes straight into videoList because the adapter was built over that
                // same list. The whole Video is passed as an extra, and the detail screen reads it
                // back with getSerializableExtra.
                Video video = videoList.get(position);
                Intent intent = new Intent(AdminKelolaVideoWisataDesaActivity.this, AdminKelolaVideoWisataDesaDetailActivity.class);
                intent.putExtra("video",video);
                startActivity(intent);
            }
        });

    }

    /**
     * Asks the server for the identity of the user with this nik. On success the reply goes to
     * showJSONIdentitasUser. On failure a toast shows the Volley error message, and the video list
     * is never requested.
     */
    private void getDataIdentitasUser(){
        loadingIdentitasUser = ProgressDialog.show(this,"Mohon tunggu","...",false, false);

        String url = "https://desa-api.example/ic/smartvillage-android/smartdesa/identitas_user.php?nik="+nik;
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
                        // The leading "" turns a null error message into the text null instead of
                        // throwing.
                        Toast.makeText(AdminKelolaVideoWisataDesaActivity.this, ""+error.getMessage(), Toast.LENGTH_LONG).show();
                    }
                });

        // Add StringRequest to the RequestQueue
        RequestQueue requestQueue = Volley.newRequestQueue(this);
        requestQueue.add(stringRequest);
    }

    /**
     * Expects a reply shaped like {"result":[{"namadesa":...}]} and reads only the first element.
     * A missing key, non-JSON text or an empty result array throws JSONException, which shows a
     * toast and returns before the video list is requested.
     */
    private void showJSONIdentitasUser(String response){
        NamaDesa = "";
        try {
            JSONObject jsonObject = new JSONObject(response);
            JSONArray result = jsonObject.getJSONArray("result");
            JSONObject data = result.getJSONObject(0);
            NamaDesa = data.getString("namadesa");

        } catch (JSONException e) {
            e.printStackTrace();
            Toast.makeText(AdminKelolaVideoWisataDesaActivity.this, "Gagal memuat data desa", Toast.LENGTH_LONG).show();
            return;
        }

        hasil_NamaDesa = NamaDesa;

        // For a village name such as Sukamaju Barat, Uri.encode makes the parameter
        // Sukamaju%20Barat, so spaces and reserved characters keep the query string intact.
        PostResponseAsyncTask taskListVideo = new PostResponseAsyncTask(this,
            this);
taskListVideo.execute("https://desa-api.example/ic/smartvillage-android/smartdesa/admin_list_video_wisata_desa.php?namadesa="+Uri.encode(hasil_NamaDesa));
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back opens AdminActivity afresh and finishes this screen instead of popping the back
        // stack. Returning true stops the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Intent intentAdmin = new Intent(AdminKelolaVideoWisataDesaActivity.this, AdminActivity.class);
            startActivity(intentAdmin);
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
