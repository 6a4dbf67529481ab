/*
 * Loads the village's gallery photos once, when the screen is created, and shows each with its
 * image and a "category : caption" line. The request is sent at the end of onCreate, and
 * processFinish parses the JSON reply into GaleriFoto objects bound to the list. ImageLoader is
 * initialised before the list is bound, because each row's image is fetched through it. A tap
 * passes the tapped photo to the detail screen; the add button starts the upload screen with an
 * empty id, which that screen turns into an insert.
 */
package com.ic.smartdesa;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.ic.genasync12.AsyncResponse;
import com.ic.genasync12.PostResponseAsyncTask;
import com.ic.json.JsonConverter;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.weldato.fundapter.BindDictionary;
import com.weldato.fundapter.FunDapter;
import com.weldato.fundapter.extractors.StringExtractor;
import com.weldato.fundapter.interfaces.DynamicImageLoader;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Lists the village's gallery photos. Tapping one opens its detail (caption, category, photo,
 * delete); the add button uploads a new photo.
 */
public class AdminKelolaGaleriFotoActivity extends AppCompatActivity implements AsyncResponse {
    final String LOG = AdminKelolaGaleriFotoActivity.class.getSimpleName();
    SharedPreferences pref;
    String email, idkel;
    private ListView lvGaleriFoto;
    /**
     * Photos from the last reply; item clicks index into it by position.
     */
    private ArrayList<GaleriFoto> galeriFotoArrayList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_admin_kelola_galeri_foto);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The toolbar's up arrow opens the admin home screen.
                startActivity(new Intent(getApplicationContext(), AdminActivity.class));
            }
        });
        // Offline check: the dialog can't be cancelled, and its button finishes this activity and
        // starts it again with the same intent.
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

        pref = getSharedPreferences(getString(R.string.session), MODE_PRIVATE);
        email = pref.getString("email", "");
        idkel = pref.getString("idkel", "");
        Log.d(LOG, email + " " + idkel);

        // Set up before the request goes out, because the row binder below displays every image
        // through this singleton.
        ImageLoader.getInstance().init(UILConfig.config(this));
        lvGaleriFoto = (ListView) findViewById(R.id.lvgalerifoto);
        Button btn_tambah = (Button) findViewById(R.id.btnTambahGaleriFoto);
        btn_tambah.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(AdminKelolaGaleriFotoActivity.this, AdminGaleriFotoFotoActivity.class);
                // An empty KirimIdGaleriFoto makes AdminGaleriFotoFotoActivity post to its insert
                // script instead of replacing an existing photo.
                intent.putExtra("KirimIdGaleriFoto", "");
                intent.putExtra("KirimPesan", "Silahkan upload foto baru");
                startActivity(intent);
            }
        });

        HashMap<String, String> postData = new HashMap<>();
        // Only the village id is posted, as namadesa.
        postData.put("namadesa", idkel);
        new PostResponseAsyncTask(this, postData, this).execute("https://server.example/ic/smartvillage-android/smartdesa/admin_list_galeri_foto.php");
    }

    @Override
    public void processFinish(String result) {
        // The reply is parsed as a JSON array of GaleriFoto.
        galeriFotoArrayList = new JsonConverter<GaleriFoto>().toArrayList(result, GaleriFoto.class);
        BindDictionary<GaleriFoto> dict = new BindDictionary<>();
        // link_galeri_foto is used as the image URL, which the loader fetches into the row's
        // ImageView.
        dict.addDynamicImageField(R.id.ivGaleriFoto, new StringExtractor<GaleriFoto>() {
            @Override
            public String getStringValue(GaleriFoto item, int position) {
                return item.link_galeri_foto;
            }
        }, new DynamicImageLoader() {
            @Override
            public void loadImage(String url, ImageView iv) {
                ImageLoader.getInstance().displayImage(url, iv);
            }
        });
        dict.addStringField(R.id.tvKeterangan, new StringExtractor<GaleriFoto>() {
            @Override
            public String getStringValue(GaleriFoto item, int position) {
                // Joins category and caption with " : " in one text view.
                return item.kategori_galeri_foto + " : " + item.keterangan_galeri_foto;
            }
        });
        // Rows reuse the layout_list_smartbudgeting_admin layout, which holds the ivGaleriFoto and
        // tvKeterangan views bound above.
        lvGaleriFoto.setAdapter(new FunDapter<>(this, galeriFotoArrayList, R.layout.layout_list_smartbudgeting_admin, dict));
        lvGaleriFoto.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent i = new Intent(AdminKelolaGaleriFotoActivity.this, AdminDetailKelolaGaleriFotoActivity.class);
                // The tapped GaleriFoto travels as the "galeriFoto" extra.
                i.putExtra("galeriFoto", galeriFotoArrayList.get(position));
                startActivity(i);
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back opens the admin home screen; other keys keep their default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            startActivity(new Intent(this, AdminActivity.class));
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}

