/*
 * Shows the admin's news list. onCreate checks the network, sets up the image loader and session
 * preferences, then posts to the news-list endpoint. processFinish turns the JSON reply into
 * Berita items and binds them to list rows. When offline, a dialog that cannot be dismissed offers
 * only a retry, which relaunches this same screen, and onCreate stops before any request. The
 * floating button opens the add-news screen, a row tap opens the detail screen for that item, and
 * the back key always goes to the admin home screen.
 */
package com.ic.sekolah.admin;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.weldato.fundapter.BindDictionary;
import com.weldato.fundapter.FunDapter;
import com.weldato.fundapter.extractors.StringExtractor;
import com.weldato.fundapter.interfaces.DynamicImageLoader;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.ic.genasync12.AsyncResponse;
import com.ic.genasync12.PostResponseAsyncTask;
import com.ic.json.JsonConverter;
import com.ic.smartdesa.UILConfig;
import com.ic.smartdesa.Berita;
import com.ic.smartdesa.ConnectivityHelper;
import com.ic.smartdesa.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class SekolahAdminBeritaActivity extends AppCompatActivity implements AsyncResponse {

    final String LOG = SekolahAdminBeritaActivity.class.getSimpleName();

    private FunDapter<Berita> adapter;
    private ListView lvBerita;
    /**
     * Holds the items from the latest reply; the row click handler reads this same list, so a row
     * position indexes it directly.
     */
    private ArrayList<Berita> beritaArrayList;

    /**
     * Session preferences and the stored email, read in onCreate; email is an empty string when
     * the session has no email value.
     */
    SharedPreferences pref;
    String email;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sekolah_admin_berita);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        FloatingActionButton fab = (FloatingActionButton) findViewById(R.id.fab);
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent tambah = new Intent(SekolahAdminBeritaActivity.this, SekolahKelolaBeritaTambahActivity.class);
                startActivity(tambah);
            }
        });

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // The dialog's only button finishes this instance and starts it again with the same
        // intent, so onCreate repeats the check. setCancelable(false) stops back or outside taps
        // from dismissing it, and the return skips the loader setup and the request.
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
            return;
        }

        // Must run before processFinish binds rows, because the image field calls
        // ImageLoader.getInstance().displayImage for each row.
        ImageLoader.getInstance().init(UILConfig.config(this));

        if (com.ic.smartdesa.ConnectivityHelper.isConnectedToNetwork(this)) {
            Log.d(LOG, "connected: ");
        } else {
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

        pref = getSharedPreferences(getString(com.ic.smartdesa.R.string.session), MODE_PRIVATE);
        Log.d(LOG, pref.getString("email", ""));
        email = pref.getString("email", "");

        lvBerita = (ListView) findViewById(R.id.lvberita);

        // Starts the background request; the reply comes back through processFinish, which creates
        // the adapter, so the list stays empty until then.
        new PostResponseAsyncTask(this, this).execute("https://sekolah-api.example/ic/sekolah-android/admin_list_berita.php");
    }

    @Override
    public void processFinish(String s) {
        beritaArrayList = new JsonConverter<Berita>().toArrayList(s, Berita.class);

        // Each entry maps a view id in layout_list_berita_admin to a function that reads one
        // Berita field for a row.
        BindDictionary<Berita> dictionaryBerita = new BindDictionary<>();

        dictionaryBerita.addStringField(R.id.tvJudul, new StringExtractor<Berita>() {
            @Override
            public String getStringValue(Berita item, int position) {
                return item.judul_berita;
            }
        });
        dictionaryBerita.addStringField(R.id.tvKeterangan, new StringExtractor<Berita>() {
            @Override
            public String getStringValue(Berita item, int position) {
                // Adds an ellipsis after the body text; a null body would show as "null..."
                // because Java string concatenation turns null into "null".
                return item.isi_berita+"...";
            }
        });
        dictionaryBerita.addStringField(R.id.tvWaktuPublish, new StringExtractor<Berita>() {
            @Override
            public String getStringValue(Berita item, int position) {
                return item.waktu_publish;
            }
        });
        dictionaryBerita.addDynamicImageField(R.id.ivFoto, new StringExtractor<Berita>() {
            @Override
            public String getStringValue(Berita item, int position) {
                return item.slide_poto1;
            }
        }, new DynamicImageLoader() {
            @Override
            public void loadImage(String imagePath, ImageView in) {
                // Loads slide_poto1 as the image source, then clears the view's padding and lets
                // it size itself to the image's aspect ratio.
                ImageLoader.getInstance().displayImage(imagePath, in);
                in.setPadding(0, 0, 0, 0);
                in.setAdjustViewBounds(true);
            }
        });

        adapter = new FunDapter<Berita>(
                SekolahAdminBeritaActivity.this,
                beritaArrayList,
                R.layout.layout_list_berita_admin,
                dictionaryBerita
        );

        lvBerita.setAdapter(adapter);
        lvBerita.setOnItemClickListener(new android.widget.AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(android.widget.AdapterView<?> parent, View view, int position, long id) {
                Berita berita = beritaArrayList.get(position);
                Intent detailBerita = new Intent(SekolahAdminBeritaActivity.this, SekolahKelolaBeritaDetailActivity.class);
                // Passes the whole item as an extra; this putExtra call compiles only if Berita is
                // Serializable or Parcelable.
                detailBerita.putExtra("berita", berita);
                startActivity(detailBerita);
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Consumes the back key: it opens the admin home screen and finishes this one, and
        // returning true skips the default back handling.
        if ((keyCode == KeyEvent.KEYCODE_BACK)) {
            startActivity(new Intent(SekolahAdminBeritaActivity.this, SekolahAdminActivity.class));
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

}
