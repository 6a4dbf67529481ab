/*
 * Lists news items for the admin. onCreate posts a request to the list endpoint, and
 * processFinish, the AsyncResponse callback, turns the returned JSON into Berita objects and binds
 * them to the list view through a FunDapter. Tapping a row opens
 * PasebayaKelolaBeritaDetailActivity with the chosen Berita as an extra, and the floating button
 * opens PasebayaKelolaBeritaTambahActivity. The image loader is initialized in onCreate, ahead of
 * the displayImage calls that processFinish sets up, and the back key is taken over to start
 * PasebayaAdminActivity.
 */
package com.ic.pasebayaagung.admin;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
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

/**
 * Implementing AsyncResponse lets the list request hand its response string back to processFinish
 * on this activity.
 */
public class PasebayaAdminBeritaActivity extends AppCompatActivity implements AsyncResponse {

    final String LOG = PasebayaAdminBeritaActivity.class.getSimpleName();
    private ListView lvBerita;
    private FunDapter<Berita> adapter;
    /**
     * Holds the parsed list. The adapter and the row click listener both read it, so a row
     * position indexes straight into it.
     */
    private ArrayList<Berita> beritaArrayList;
    String email;

    SharedPreferences pref;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pasebaya_admin_berita);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        FloatingActionButton fab = (FloatingActionButton) findViewById(R.id.fab);
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(PasebayaAdminBeritaActivity.this, PasebayaKelolaBeritaTambahActivity.class);
                startActivity(intent);
            }
        });

        // Must follow setSupportActionBar above; without a support action bar set,
        // getSupportActionBar() returns null.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // Set to true only in the offline branch below, and read by the second connectivity check
        // further down.
        boolean offlineDialogShown = false;
        if (ConnectivityHelper.isConnectedToNetwork(PasebayaAdminBeritaActivity.this)) {

        } else {
            offlineDialogShown = true;
            AlertDialog.Builder builder = new AlertDialog.Builder(PasebayaAdminBeritaActivity.this);
            builder.setTitle("Informasi");
            builder.setMessage("Cek koneksi internet Anda dan Silahkan Coba Kembali !");
            builder.setPositiveButton("Coba Kembali", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    // Finishing and restarting with the same Intent reruns onCreate, including
                    // both checks and the list request.
                    finish();
                    startActivity(getIntent());
                }
            });
            builder.setCancelable(false);
            builder.show();

        }

        // Must run before the row images load, because the DynamicImageLoader in processFinish
        // calls ImageLoader.getInstance().displayImage. It runs on every onCreate, including
        // relaunches from the retry button.
        ImageLoader.getInstance().init(UILConfig.config(PasebayaAdminBeritaActivity.this));

        // This check uses the ConnectivityHelper from com.ic, a different class from the one
        // checked above. This check shows its retry dialog only if the first one did not.
        if (com.ic.smartdesa.ConnectivityHelper.isConnectedToNetwork(PasebayaAdminBeritaActivity.this)) {
            Log.d(LOG, "connected: ");
        } else if (!offlineDialogShown) {
            AlertDialog.Builder builder = new AlertDialog.Builder(PasebayaAdminBeritaActivity.this);
            builder.setTitle("Informasi");
            builder.setMessage("Cek koneksi internet Anda dan Silahkan Coba Kembali !");
            builder.setPositiveButton("Coba Kembali", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    finish();
                    startActivity(getIntent());
                }
            });
            builder.setCancelable(false);
            builder.show();
        }

        pref = getSharedPreferences(getString(R.string.session), MODE_PRIVATE);
        Log.d(LOG, pref.getString("email", ""));

        // Falls back to "" when the session holds no email; the value is logged above and kept in
        // a field.
        email = pref.getString("email", "");

        // Looked up before the request starts, so lvBerita is already set when processFinish gives
        // it an adapter.
        lvBerita = (ListView) findViewById(R.id.lvberita);

        // Passing this as the AsyncResponse routes the reply to processFinish below, and no post
        // data is supplied. The request is sent even while an offline dialog is up, because show()
        // does not block onCreate.
        PostResponseAsyncTask task3 = new PostResponseAsyncTask(PasebayaAdminBeritaActivity.this, this);
        task3.execute("https://backend.example/ic/pasebaya-android/admin_list_berita.php");

    } //end onCreate()

    @Override
    public void processFinish(String result) {

        // Each response replaces the list. The fields read below, judul_berita, isi_berita,
        // waktu_publish and slide_poto1, come from this parse.
        beritaArrayList = new JsonConverter<Berita>()
                .toArrayList(result, Berita.class);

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
                // The ellipsis is added whatever the length: isi_berita "Rapat desa" shows as
                // "Rapat desa...", and a null isi_berita shows as "null..." through string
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

        // slide_poto1 is used as the image URL, and Universal Image Loader fetches and shows it
        // asynchronously. Padding is then cleared, and adjustViewBounds lets the view resize to
        // keep the image's aspect ratio.
        dictionary.addDynamicImageField(R.id.ivFoto, new StringExtractor<Berita>() {
            @Override
            public String getStringValue(Berita berita, int position) {
                return berita.slide_poto1;
            }
        }, new DynamicImageLoader() {
            @Override
            public void loadImage(String url, ImageView img) {
                ImageLoader.getInstance().displayImage(url, img);
                img.setPadding(0, 0, 0, 0);
                img.setAdjustViewBounds(true);
            }
        });

        // A new adapter is built on each response from the same list the click listener indexes,
        // and it inflates layout_list_berita_admin for each row.
        adapter = new FunDapter<Berita>(
                PasebayaAdminBeritaActivity.this,
                beritaArrayList,
                R.layout.layout_list_berita_admin,
                dictionary);

        lvBerita.setAdapter(adapter);

        lvBerita.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes beritaArrayList directly because the adapter was built from
                // that list. putExtra takes the object only because Berita is Serializable or
                // Parcelable.
                Berita selectedValue = beritaArrayList.get(position);
                Intent i = new Intent(PasebayaAdminBeritaActivity.this, PasebayaKelolaBeritaDetailActivity.class);
                i.putExtra("berita", selectedValue);

                startActivity(i);
            }
        });

    } //end processFinish()



    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes the back key, so this activity is not finished; a new
        // PasebayaAdminActivity is started on top of it instead. Other keys get the default
        // handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Intent i = new Intent(PasebayaAdminBeritaActivity.this, PasebayaAdminActivity.class);
            startActivity(i);
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

} //end class
