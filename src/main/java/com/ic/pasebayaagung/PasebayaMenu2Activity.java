/*
 * Loads all Pasebaya news posts from a server script and lists each one with its title, a text
 * snippet, the publish time and the first slide photo. Tapping a post opens the news detail screen
 * with the post's fields passed as string extras. onCreate sets up the toolbar, checks
 * connectivity, initialises the image loader and sends the request with no post data.
 * processFinish then parses the reply, binds the adapter and wires the clicks. Toolbar up and the
 * back key both go to the Pasebaya main screen.
 */
package com.ic.pasebayaagung;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.ic.genasync12.AsyncResponse;
import com.ic.genasync12.PostResponseAsyncTask;
import com.ic.json.JsonConverter;
import com.ic.smartdesa.Berita;
import com.ic.smartdesa.ConnectivityHelper;
import com.ic.smartdesa.R;
import com.ic.smartdesa.UILConfig;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.weldato.fundapter.BindDictionary;
import com.weldato.fundapter.FunDapter;
import com.weldato.fundapter.extractors.StringExtractor;
import com.weldato.fundapter.interfaces.DynamicImageLoader;

import java.util.ArrayList;

/**
 * Pasebaya news (the posts PasebayaAdminBeritaActivity manages), as SekolahMenu2Activity lists
 * the school's. A tapped post opens DetailBeritaPasebayaActivity with the news extras.
 */
public class PasebayaMenu2Activity extends AppCompatActivity implements AsyncResponse {

    /**
     * Set in processFinish and indexed by the click listener with the same positions the adapter
     * uses.
     */
    private ArrayList<Berita> beritaArrayList;
    private ListView lvBerita;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pasebaya_menu2);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Starts the main screen as a new activity rather than finishing this one.
                startActivity(new Intent(PasebayaMenu2Activity.this, MainPasebayaActivity.class));
            }
        });

        if (!ConnectivityHelper.isConnectedToNetwork(this)) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle("Informasi");
            builder.setMessage("Cek koneksi internet Anda dan Silahkan Coba Kembali !");
            builder.setPositiveButton("Coba Kembali", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    // Relaunches this screen with its own intent so the connectivity check runs
                    // again; with setCancelable(false), retry is the only way to dismiss the
                    // dialog.
                    finish();
                    startActivity(getIntent());
                }
            });
            builder.setCancelable(false);
            builder.show();
        }

        // Must be initialised before the row image loader in processFinish calls displayImage.
        ImageLoader.getInstance().init(UILConfig.config(this));
        lvBerita = findViewById(R.id.listView);
        // No post data is sent; the reply reaches processFinish because this activity is passed as
        // the handler.
        new PostResponseAsyncTask(this, this).execute("https://backend.example/ic/pasebaya-android/list_berita.php");
    }

    @Override
    public void processFinish(String output) {
        // Parses the JSON reply into Berita objects that back both the adapter and the click
        // lookup.
        beritaArrayList = new JsonConverter<Berita>().toArrayList(output, Berita.class);

        BindDictionary<Berita> dictionary = new BindDictionary<>();
        dictionary.addStringField(R.id.tvJudul, new StringExtractor<Berita>() {
            @Override
            public String getStringValue(Berita item, int position) {
                return item.judul_berita;
            }
        });
        dictionary.addStringField(R.id.tvKeterangan, new StringExtractor<Berita>() {
            @Override
            public String getStringValue(Berita item, int position) {
                // The ellipsis is added to every row's text whatever its length, so "Rapat desa"
                // shows as "Rapat desa...".
                return item.isi_berita + "...";
            }
        });
        dictionary.addStringField(R.id.tvWaktuPublish, new StringExtractor<Berita>() {
            @Override
            public String getStringValue(Berita item, int position) {
                return item.waktu_publish;
            }
        });
        dictionary.addDynamicImageField(R.id.ivFoto, new StringExtractor<Berita>() {
            @Override
            public String getStringValue(Berita item, int position) {
                // Only the first slide photo is used as the row image.
                return item.slide_poto1;
            }
        }, new DynamicImageLoader() {
            @Override
            public void loadImage(String url, ImageView imageView) {
                ImageLoader.getInstance().displayImage(url, imageView);
                // Clearing the padding and adjusting the bounds lets the photo fill its view at
                // its own aspect ratio.
                imageView.setPadding(0, 0, 0, 0);
                imageView.setAdjustViewBounds(true);
            }
        });

        lvBerita.setAdapter(new FunDapter<>(this, beritaArrayList, R.layout.layout_list_berita, dictionary));
        lvBerita.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                Berita berita = beritaArrayList.get(i);
                Intent intent = new Intent(PasebayaMenu2Activity.this, DetailBeritaPasebayaActivity.class);
                // Each field is appended to an empty string, so every extra is a String and a null
                // field becomes the text null; the detail screen has to read these exact keys as
                // strings.
                intent.putExtra("id_berita", berita.id_berita + "");
                intent.putExtra("judul_berita", berita.judul_berita + "");
                // The HTML body is what goes to the detail screen, not the plain isi_berita shown
                // in the row.
                intent.putExtra("isi_berita_html", berita.isi_berita_html + "");
                intent.putExtra("waktu_publish", berita.waktu_publish + "");
                intent.putExtra("slide_poto1", berita.slide_poto1 + "");
                intent.putExtra("slide_poto2", berita.slide_poto2 + "");
                intent.putExtra("slide_poto3", berita.slide_poto3 + "");
                intent.putExtra("slide_poto4", berita.slide_poto4 + "");
                startActivity(intent);
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back opens the main screen and returns true, so the default back handling that would
        // close this screen is skipped.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            startActivity(new Intent(this, MainPasebayaActivity.class));
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
