/*
 * Fetches the complaint list for the signed-in email from a server script and shows each complaint
 * as a row with title, problem, time, address and photo; a tapped row opens a detail screen with
 * that complaint. onCreate sets up the toolbar, checks connectivity, initialises the image loader
 * and posts the email. The reply comes back through processFinish, which parses it, binds the
 * adapter and wires row clicks. The Kuning and Merah subclasses differ only in the values they
 * give link and detail in their instance initializers.
 */
package com.ic.pasebayaagung;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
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
import com.ic.smartdesa.ConnectivityHelper;
import com.ic.smartdesa.KomplainMasalah;
import com.ic.smartdesa.R;
import com.ic.smartdesa.UILConfig;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.weldato.fundapter.BindDictionary;
import com.weldato.fundapter.FunDapter;
import com.weldato.fundapter.extractors.StringExtractor;
import com.weldato.fundapter.interfaces.DynamicImageLoader;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Pasebaya's green (handled) reports, as laporanmasyarakat.ListHijauActivity lists a user's own
 * complaints. A tapped row opens DetailPasebayaLaporanHijauActivity. The yellow and red lists are
 * this screen with another script and detail screen.
 */
public class PasebayaListHijauActivity extends AppCompatActivity implements AsyncResponse {

    /**
     * Script that returns this screen's list. It is package-private and not final so the Kuning
     * and Merah subclasses can reassign it; their instance initializers run after these field
     * initializers during construction, so onCreate already sees the subclass value.
     */
    String link = "https://backend.example/ic/pasebaya-android/listhijau.php";
    /**
     * Activity opened for a tapped row; the subclasses override it the same way they override
     * link.
     */
    Class<?> detail = DetailPasebayaLaporanHijauActivity.class;

    SharedPreferences pref;
    String email;
    private ListView lvKomplainMasalah;
    /**
     * Filled in processFinish and read by the click listener; row positions index straight into it
     * because this same list is handed to the adapter.
     */
    private ArrayList<KomplainMasalah> komplainMasalahArrayList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pasebaya_list_hijau);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Up navigation starts the Pasebaya main screen as a new activity rather than
                // finishing this one.
                startActivity(new Intent(PasebayaListHijauActivity.this, MainPasebayaActivity.class));
            }
        });

        if (!ConnectivityHelper.isConnectedToNetwork(this)) {
            AlertDialog.Builder dialog = new AlertDialog.Builder(this);
            dialog.setTitle("Informasi");
            dialog.setMessage("Cek koneksi internet Anda dan Silahkan Coba Kembali !");
            dialog.setPositiveButton("Coba Kembali", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Retry relaunches this screen with its own intent, so onCreate and the
                    // connectivity check run again; because the dialog can't be cancelled, retry
                    // is the only way to dismiss it.
                    finish();
                    startActivity(getIntent());
                }
            });
            dialog.setCancelable(false);
            dialog.show();
        }

        pref = getSharedPreferences(getString(R.string.session), MODE_PRIVATE);
        // Session email; when none is saved, an empty string is posted as txtEmail.
        email = pref.getString("email", "");
        lvKomplainMasalah = (ListView) findViewById(R.id.listView);
        // The image loader must be initialised before the row loader in processFinish calls
        // displayImage.
        ImageLoader.getInstance().init(UILConfig.config(this));

        HashMap<String, String> postData = new HashMap<>();
        postData.put("txtEmail", email);
        // Posts txtEmail to link; the reply string is delivered to processFinish because this
        // activity is passed as the response handler.
        new PostResponseAsyncTask(this, postData, this).execute(link);
    }

    @Override
    public void processFinish(String s) {
        // Parses the JSON reply into complaint objects; this list backs both the adapter and the
        // click lookup.
        komplainMasalahArrayList = new JsonConverter<KomplainMasalah>().toArrayList(s, KomplainMasalah.class);

        BindDictionary<KomplainMasalah> dictionary = new BindDictionary<>();
        dictionary.addStringField(R.id.tvJudul, new StringExtractor<KomplainMasalah>() {
            @Override
            public String getStringValue(KomplainMasalah item, int position) {
                return item.judul_komplain;
            }
        });
        dictionary.addStringField(R.id.tvKategori, new StringExtractor<KomplainMasalah>() {
            @Override
            public String getStringValue(KomplainMasalah item, int position) {
                // String concatenation shows a missing name_masalah as "Masalah: null".
                return "Masalah: " + item.name_masalah;
            }
        });
        dictionary.addStringField(R.id.tvWaktu, new StringExtractor<KomplainMasalah>() {
            @Override
            public String getStringValue(KomplainMasalah item, int position) {
                return "Waktu: " + item.timeofrequest;
            }
        });
        dictionary.addStringField(R.id.tvAlamat, new StringExtractor<KomplainMasalah>() {
            @Override
            public String getStringValue(KomplainMasalah item, int position) {
                return item.alamat_komplain;
            }
        });
        // Each row's foto value is the URL handed to the loader below.
        dictionary.addDynamicImageField(R.id.ivFoto, new StringExtractor<KomplainMasalah>() {
            @Override
            public String getStringValue(KomplainMasalah item, int position) {
                return item.foto;
            }
        }, new DynamicImageLoader() {
            @Override
            public void loadImage(String url, ImageView imageView) {
                ImageLoader.getInstance().displayImage(url, imageView);
                // Clearing the padding and adjusting the bounds lets the loaded photo fill the
                // row's image view at its own aspect ratio.
                imageView.setPadding(0, 0, 0, 0);
                imageView.setAdjustViewBounds(true);
            }
        });

        lvKomplainMasalah.setAdapter(new FunDapter<>(this, komplainMasalahArrayList, R.layout.layout_list_komplainmasalah, dictionary));
        lvKomplainMasalah.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                Intent in = new Intent(PasebayaListHijauActivity.this, detail);
                // The whole complaint object is passed under the key komplainMasalah, so the
                // detail screen must read it with that key.
                in.putExtra("komplainMasalah", komplainMasalahArrayList.get(position));
                startActivity(in);
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is redirected to the Pasebaya main screen; returning true consumes the key, so the
        // default back handling, which would close this screen, does not run.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            startActivity(new Intent(this, MainPasebayaActivity.class));
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
