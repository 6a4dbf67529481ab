/*
 * Loads a list of complaints from the server and shows each as a row with title, category, time,
 * address and photo. onCreate warns when offline, reads the email from the session preferences,
 * sets up the shared image loader, then posts the email in a background request. processFinish
 * turns the JSON reply into KomplainMasalah objects and binds their fields to the row layout
 * through a BindDictionary and FunDapter. It also sends row taps to DetailLaporanKuningActivity.
 * The list field is written in that callback and read by the tap handler, so both see the same
 * rows in the same order.
 */
package com.ic.laporanmasyarakat;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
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
import com.ic.genasync12.AsyncResponse;
import com.ic.genasync12.PostResponseAsyncTask;
import com.ic.json.JsonConverter;
import com.ic.smartdesa.ConnectivityHelper;
import com.ic.smartdesa.KomplainMasalah;
import com.ic.smartdesa.R;
import com.ic.smartdesa.UILConfig;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;

public class ListKuningActivity extends AppCompatActivity {

    final String LOG = "ListKuning";

    String email;
    String password;

    SharedPreferences pref;
    SharedPreferences.Editor editor;

    private ListView lvKomplainMasalah;

    private FunDapter <KomplainMasalah> adapter;
    /**
     * Stays null until the server reply arrives. Row taps cannot happen before then, because no
     * adapter is set yet.
     */
    private ArrayList <KomplainMasalah> komplainMasalahArrayList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list_kuning);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled (true);

        // The dialog does not stop onCreate: everything below still runs and the request is still
        // sent. It cannot be dismissed, so its only way out is the button, which finishes this
        // screen and starts it again with the same intent, running this check anew.
        if (!ConnectivityHelper.isConnectedToNetwork(this)) {
            AlertDialog.Builder alertKomplainMasalah = new AlertDialog.Builder(this);
            alertKomplainMasalah.setTitle("Informasi");
            alertKomplainMasalah.setMessage("Cek koneksi internet Anda dan Silahkan Coba Kembali !");
            alertKomplainMasalah.setPositiveButton("Coba Kembali", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    ListKuningActivity.this.finish();
                    startActivity(getIntent());
                }
            });
            alertKomplainMasalah.setCancelable(false);
            alertKomplainMasalah.show();
        }

        // A missing key falls back to an empty string, so with no stored email the request below
        // posts txtEmail as empty.
        pref = getSharedPreferences(getString(R.string.session), MODE_PRIVATE);

        Log.d(LOG, pref.getString("email", ""));

        email = pref.getString("email", "");
        password = pref.getString("password", "");

        lvKomplainMasalah = (ListView) findViewById(R.id.listKuning);

        // The image loader must be initialised before loadImage calls displayImage for the first
        // visible row.
        ImageLoader.getInstance().init(UILConfig.config(ListKuningActivity.this));

        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("txtEmail", email);

        // processFinish receives the raw reply text once the POST completes, and everything that
        // depends on the data is built inside it.
        PostResponseAsyncTask taskListKuning = new PostResponseAsyncTask(ListKuningActivity.this, hashMap, new AsyncResponse() {
            @Override
            public void processFinish(String s) {
                JsonConverter <KomplainMasalah> converterMasalah = new JsonConverter <>();
                // The reply must be a JSON array of objects whose keys match KomplainMasalah
                // fields. The list keeps the server's order, and that order later decides which
                // object a tapped position maps to.
                komplainMasalahArrayList = converterMasalah.toArrayList(s, KomplainMasalah.class );

                BindDictionary <KomplainMasalah> dictionary = new BindDictionary <>();

                dictionary.addStringField(R.id.tvJudul, new StringExtractor <KomplainMasalah>() {
                    @Override
                    public String getStringValue(KomplainMasalah komplainMasalah, int position) {
                        return komplainMasalah.judul_komplain;
                    }
                });

                dictionary.addStringField(R.id.tvKategori, new StringExtractor <KomplainMasalah>() {
                    @Override
                    public String getStringValue(KomplainMasalah komplainMasalah, int position) {
                        // String concatenation turns any value into text: a name_masalah of X
                        // shows as Masalah: X, and a null one shows as Masalah: null.
                        return "Masalah: " + komplainMasalah.name_masalah;
                    }
                });

                dictionary.addStringField(R.id.tvWaktu, new StringExtractor <KomplainMasalah>() {
                    @Override
                    public String getStringValue(KomplainMasalah komplainMasalah, int position) {
                        return "Waktu: " + komplainMasalah.timeofrequest;
                    }
                });

                dictionary.addStringField(R.id.tvAlamat, new StringExtractor <KomplainMasalah>() {
                    @Override
                    public String getStringValue(KomplainMasalah komplainMasalah, int position) {
                        return komplainMasalah.alamat_komplain;
                    }
                });

                // The foto value is passed to loadImage as its url. Padding is cleared and the
                // view bounds are adjusted so the picture keeps its own aspect ratio.
                dictionary.addDynamicImageField(R.id.ivFoto, new StringExtractor <KomplainMasalah>() {
                    @Override
                    public String getStringValue(KomplainMasalah komplainMasalah, int position) {
                        return komplainMasalah.foto;
                    }
                }, new DynamicImageLoader() {
                    @Override
                    public void loadImage(String url, final ImageView iv) {
                        ImageLoader.getInstance().displayImage(url, iv);
                        iv.setPadding(0,0,0,0);
                        iv.setAdjustViewBounds(true);
                    }
                });

                // Each row inflates layout_list_komplainmasalah and is filled through the
                // dictionary above.
                adapter = new FunDapter <KomplainMasalah> (ListKuningActivity.this, komplainMasalahArrayList, R.layout.layout_list_komplainmasalah, dictionary);
                lvKomplainMasalah.setAdapter(adapter);

                lvKomplainMasalah.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView <?> parent, View view, int position, long id) {
                        // position indexes the same list the adapter was built from, so the tapped
                        // row and the object sent always match. The detail screen gets it under
                        // the key komplainMasalah.
                        KomplainMasalah komplainMasalah = komplainMasalahArrayList.get(position);
                        Intent intentKomplainMasalah = new Intent(ListKuningActivity.this, DetailLaporanKuningActivity.class);
                        intentKomplainMasalah.putExtra("komplainMasalah", komplainMasalah);
                        startActivity(intentKomplainMasalah);
                    }
                });
            }
        });
        taskListKuning.execute("https://reports.example/ic/smartvillage-android/laporanmasyarakat/listkuning.php");
    }
}
