/*
 * Shows one village's photo gallery from the listgalerifoto_kegiatan_v2 endpoint as a list of
 * images with captions. onCreate reads the village name from the "KirimNamaDesa" extra,
 * initialises the shared ImageLoader and starts a PostResponseAsyncTask with the encoded name in
 * the query. The task hands the response body to processFinish through AsyncResponse.
 * processFinish turns the JSON into GaleriFoto objects and binds each one's image URL and caption
 * into a list row with FunDapter.
 */
package com.ic.smartdesa;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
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
import com.ic.genasync12.AsyncResponse;
import com.ic.genasync12.PostResponseAsyncTask;
import com.ic.json.JsonConverter;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

/**
 * Implements AsyncResponse so the task started in onCreate can deliver its body to processFinish.
 */
public class GaleriFotoKegiatanActivity extends AppCompatActivity implements AsyncResponse {
    final String LOG = "GaleriFotoKegiatan";
    private ListView lv_galerifoto_kegiatan;
    private ArrayList<GaleriFoto> galeriFotoArrayList;
    private FunDapter<GaleriFoto> adapter;
    /**
     * Village name from the launching intent; null when there are no extras or the key is absent.
     */
    String getNamaDesa;

    SharedPreferences pref;
    String email;
    String password;
    SharedPreferences.Editor editor;//untuk deklarasi SharedPreferences

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_galeri_foto_kegiatan);
        this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // The dialog does not halt onCreate, so the gallery request below is still started while
        // offline.
        if (!ConnectivityHelper.isConnectedToNetwork(this)) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle("Informasi");
            builder.setMessage("Cek koneksi internet Anda dan " + "Silahkan Coba Kembali !");

            builder.setPositiveButton("Coba Kembali", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    // Finish plus startActivity(getIntent()) recreates the screen with the same
                    // extras as the retry.
                    finish();
                    startActivity(getIntent());
                }
            });
            builder.setCancelable(false);
            builder.show();
        }

        // Email and password come from the "SmartVillage.conf" preferences file and default to
        // empty strings when unset.
        pref = getSharedPreferences("SmartVillage.conf",Context.MODE_PRIVATE);
        Log.d(LOG,pref.getString("email",""));
        email = pref.getString("email","");
        password = pref.getString("password","");

        Bundle getData = getIntent().getExtras();

        if (getData != null) {
            getNamaDesa = (String) getData.get("KirimNamaDesa");
        } else {
            // This branch opens the menu without finish() or return, so onCreate goes on to start
            // the request with getNamaDesa still null.
            Toast.makeText(this,"GAGAL MELIHAT GALERI KEGIATAN",Toast.LENGTH_LONG).show();
            startActivity(new Intent(this, Menu1GaleriFotoActivity.class));
        }

        // Initialises the ImageLoader singleton before any row can call displayImage from
        // processFinish.
        ImageLoader.getInstance().init(UILConfig.config(this));

        // The village name is URL-encoded before it is appended. processFinish uses
        // lv_galerifoto_kegiatan, which is assigned only after this line. That relies on the
        // result arriving after onCreate returns.
        new PostResponseAsyncTask(GaleriFotoKegiatanActivity.this, this).execute("https://village-server.example/ic/smartvillage-android/smartdesa/listgalerifoto_kegiatan_v2.php?namadesa="+Uri.encode(getNamaDesa));

        lv_galerifoto_kegiatan = (ListView) findViewById(R.id.lvGaleriFotoKegiatan);
    }

    /**
     * Called with the response body; each call builds a new list, binding and FunDapter over
     * layout_list_galeri_foto, whose ivGaleriFoto and tvKeterangan views get the image and
     * caption, and replaces the ListView's adapter.
     */
    @Override
    public void processFinish(String output) {
        JsonConverter<GaleriFoto> converter = new JsonConverter<GaleriFoto>();
        galeriFotoArrayList = converter.toArrayList(output, GaleriFoto.class);

        //set bind dictionary for binding ArrayList items to UI
        BindDictionary<GaleriFoto> dict = new BindDictionary<GaleriFoto>();

        //field solo va cargar imagen
        dict.addDynamicImageField(R.id.ivGaleriFoto, new StringExtractor<GaleriFoto>() {
            @Override
            public String getStringValue(GaleriFoto item, int position) {
                // The row's image URL; FunDapter passes it to loadImage below.
                return item.link_galeri_foto;
            }
        }, new DynamicImageLoader() {
            @Override
            public void loadImage(String url, ImageView img) {
                // displayImage loads the picture asynchronously; zero padding with
                // adjustViewBounds lets the view's size follow the picture's aspect ratio.
                ImageLoader.getInstance().displayImage(url, img);
                img.setPadding(0,0,0,0);
                img.setAdjustViewBounds(true);
            }
        });

        dict.addStringField(R.id.tvKeterangan, new StringExtractor<GaleriFoto>() {
            @Override
            public String getStringValue(GaleriFoto item, int position) {
                // String concatenation shows a null caption as "Keterangan : null".
                return "Keterangan : "+item.keterangan_galeri_foto;
            }
        });

        //create the adapter by passing your ArrayList data
        adapter = new FunDapter<GaleriFoto>(this, galeriFotoArrayList, R.layout.layout_list_galeri_foto, dict);

        //finally set the adapter to the default ListView
        lv_galerifoto_kegiatan.setAdapter(adapter);
    }
}
