/*
 * Lists the videos of the village named in the launching Intent and opens a detail screen for the
 * one tapped. onCreate checks the network, reads the village name, sets up the image loader and
 * starts a PostResponseAsyncTask for the video list, with this activity as the AsyncResponse
 * callback. processFinish turns the reply into Video objects, binds each title and thumbnail to a
 * list row through FunDapter, and attaches the tap handler. The back key returns to
 * Menu1SmartBali247Activity.
 */
package com.ic.smartbali247;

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
import com.ic.smartdesa.DetailListVideoActivity;
import com.ic.smartdesa.ConnectivityHelper;
import com.ic.genasync12.AsyncResponse;
import com.ic.genasync12.PostResponseAsyncTask;
import com.ic.json.JsonConverter;
import com.ic.smartdesa.R;
import com.ic.smartdesa.UILConfig;
import com.ic.smartdesa.Video;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

/**
 * Implementing AsyncResponse lets this activity receive the request's reply in processFinish.
 */
public class Menu1VideoSmartBali247Activity extends AppCompatActivity implements AsyncResponse{

    /**
     * A fixed tag, so this screen logs under "Menu1Activity" rather than its own class name.
     */
    final String LOG = "Menu1Activity";
    private ListView lv_video;
    /**
     * The same list backs the adapter and the tap handler, so a row's position is also its index
     * here.
     */
    private ArrayList<Video> videoList;
    private FunDapter<Video> adapter;

    SharedPreferences pref;
    SharedPreferences.Editor editor;
    String email, password;
    String getNamaDesa;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_menu1_video_smart_bali247);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);


        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // cek internet
        if(!ConnectivityHelper.isConnectedToNetwork(this)){
            AlertDialog.Builder dialog = new AlertDialog.Builder(this);
            dialog.setTitle("Informasi");
            dialog.setMessage("Cek koneksi internet Anda dan Silahkan Coba Kembali !");
            dialog.setPositiveButton("Coba Kembali", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    finish();
                    startActivity(getIntent());
                }
            });

            dialog.setCancelable(false);
            dialog.show();
        }


        pref = getSharedPreferences("SmartVillage.conf", Context.MODE_PRIVATE);
        // Missing keys give the empty string as default.
        Log.d(LOG, pref.getString("email", ""));
        email = pref.getString("email", "");
        password = pref.getString("password", "");

        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            // Only the village name is read from the extras; it selects whose videos the request
            // asks for.
            getNamaDesa = (String) extras.get("KirimNamaDesa");
        } else{
            Toast.makeText(this,"GAGAL MELIHAT VIDEO",Toast.LENGTH_LONG).show();
            final Intent backMenu = new Intent(Menu1VideoSmartBali247Activity.this, Menu1SmartBali247Activity.class);
            startActivity(backMenu);
            finish();
            // Returning here skips the image loader setup and the request, so no reply can reach
            // processFinish.
            return;
        }


        // The loader must be initialised before the thumbnail callback in processFinish calls
        // displayImage.
        ImageLoader.getInstance().init(UILConfig.config(this));

        // Passing this as the callback sends the reply text to processFinish.
        PostResponseAsyncTask task = new PostResponseAsyncTask(
                Menu1VideoSmartBali247Activity.this, this);

        // The village name is URL encoded, so spaces, & or # in it do not change the query.
        task.execute(new String[]{
                "https://smartvillage.example/ic/smartvillage-android/smartdesa/listvideo_v2.php?namadesa="+Uri.encode(getNamaDesa)});


        // processFinish sets the adapter on lv_video, so it has to be assigned before a reply is
        // handled.
        lv_video = (ListView) findViewById(R.id.lvVideo);

    }

    @Override
    public void processFinish(final String output) {
        JsonConverter<Video> gsonConverter = new JsonConverter<>();
        // The reply is parsed as a JSON array of Video objects; each element becomes one row.
        videoList = gsonConverter.toArrayList(output, Video.class);

        // Maps row view ids in layout_list_video to values taken from each Video.
        BindDictionary<Video> dictionary1 = new BindDictionary<>();

        dictionary1.addStringField(R.id.tvJudulVideo, new StringExtractor<Video>() {
            @Override
            public String getStringValue(Video item, int position) {
                return item.judul_video;
            }

        });

        // The extracted gambar_video string is the URL handed to loadImage below for each row.
        dictionary1.addDynamicImageField(R.id.ivFotoVideo, new StringExtractor<
                Video>() {
            @Override
            public String getStringValue(Video item, int position) {
                return item.gambar_video;
            }
        }, new DynamicImageLoader() {
            @Override
            public void loadImage(String url, ImageView imageView) {
                // displayImage loads in the background and fills the view when the image arrives.
                ImageLoader.getInstance().displayImage(url, imageView);

                // Zero padding with adjusted bounds lets the thumbnail fill its view while keeping
                // its aspect ratio.
                imageView.setPadding(0, 0, 0, 0);
                imageView.setAdjustViewBounds(true);
            }
        });

        adapter = new FunDapter<>(this, videoList, R.layout.layout_list_video, dictionary1);
        lv_video.setAdapter(adapter);

        lv_video.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent,
                                    View view, final int position, long id) {

                // Tapping the third row, position 2, sends videoList.get(2), the Video drawn in
                // that row.
                Video selectedVideo = videoList.get(position);
                Intent i = new Intent(Menu1VideoSmartBali247Activity.this, DetailListVideoActivity.class);
                // The key "video" has to match the key DetailListVideoActivity reads.
                i.putExtra("video", selectedVideo);

                startActivity(i);



            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event){
        switch(keyCode){
            // The back key is consumed: the menu screen is started and this one finished; other
            // keys get the default handling.
            case KeyEvent.KEYCODE_BACK:
                    final Intent backMenu = new Intent(Menu1VideoSmartBali247Activity.this, Menu1SmartBali247Activity.class);
                    startActivity(backMenu);
                    finish();
                return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
