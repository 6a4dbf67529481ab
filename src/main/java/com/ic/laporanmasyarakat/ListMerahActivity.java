/*
 * Fetches a list of complaints by posting the session email and shows them in a ListView whose
 * rows hold title, category, time, address and photo. The offline check comes first, but it only
 * shows a retry dialog and does not block the load. Once the background POST returns,
 * processFinish parses the JSON, builds the row bindings and adapter, and sets a tap handler that
 * opens DetailLaporanMerahActivity for the chosen complaint. The list field is shared between that
 * callback and the tap handler.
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

public class ListMerahActivity extends AppCompatActivity {

    final String LOG = "ListMerah";

    String email;
    String password;

    SharedPreferences pref;
    SharedPreferences.Editor editor;

    private ListView lvKomplainMasalah;

    private FunDapter <KomplainMasalah> adapter;
    /**
     * Assigned in processFinish. Before the reply there is no adapter, so no tap can read it while
     * it is null.
     */
    private ArrayList <KomplainMasalah> komplainMasalahArrayList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list_merah);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled (true);

        // Offline only adds a non-cancelable dialog and onCreate carries on. Its button finishes
        // and restarts this activity with the same intent, so the connectivity check runs again.
        if (!ConnectivityHelper.isConnectedToNetwork(this)) {
            AlertDialog.Builder alertKomplainMasalah = new AlertDialog.Builder(this);
            alertKomplainMasalah.setTitle("Informasi");
            alertKomplainMasalah.setMessage("Cek koneksi internet Anda dan Silahkan Coba Kembali !");
            alertKomplainMasalah.setPositiveButton("Coba Kembali", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    ListMerahActivity.this.finish();
                    startActivity(getIntent());
                }
            });
            alertKomplainMasalah.setCancelable(false);
            alertKomplainMasalah.show();
        }

        // Both reads return an empty string when the key is absent. An empty email is still sent
        // as txtEmail.
        pref = getSharedPreferences(getString(R.string.session), MODE_PRIVATE);

        Log.d(LOG, pref.getString("email", ""));

        email = pref.getString("email", "");
        password = pref.getString("password", "");

        lvKomplainMasalah = (ListView) findViewById(R.id.listMerah);

        // Must run before any row image is displayed, since loadImage relies on the initialised
        // singleton.
        ImageLoader.getInstance().init(UILConfig.config(ListMerahActivity.this));

        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("txtEmail", email);

        // All data handling waits for processFinish, which gets the reply body as a string.
        PostResponseAsyncTask taskListMerah = new PostResponseAsyncTask(ListMerahActivity.this, hashMap, new AsyncResponse() {
            @Override
            public void processFinish(String s) {
                JsonConverter <KomplainMasalah> converterMasalah = new JsonConverter <>();
                // Expects a JSON array whose objects map onto KomplainMasalah. The order of the
                // array becomes the row order that the tap handler indexes.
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
                        // A value of X renders as Masalah: X. A null value still renders as
                        // Masalah: null through string concatenation.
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

                // The foto string is the url handed to loadImage. Zero padding and adjusted bounds
                // let the image fill the view without distortion.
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

                // Rows use layout_list_komplainmasalah and are filled by the five bindings above.
                adapter = new FunDapter <KomplainMasalah> (ListMerahActivity.this, komplainMasalahArrayList, R.layout.layout_list_komplainmasalah, dictionary);
                lvKomplainMasalah.setAdapter(adapter);

                lvKomplainMasalah.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView <?> parent, View view, int position, long id) {
                        // Reads by position from the list backing the adapter, so it matches the
                        // tapped row. The key komplainMasalah must match what the detail screen
                        // reads.
                        KomplainMasalah komplainMasalah = komplainMasalahArrayList.get(position);
                        Intent intentKomplainMasalah = new Intent(ListMerahActivity.this, DetailLaporanMerahActivity.class);
                        intentKomplainMasalah.putExtra("komplainMasalah", komplainMasalah);
                        startActivity(intentKomplainMasalah);
                    }
                });
            }
        });
        taskListMerah.execute("https://reports.example/ic/smartvillage-android/laporanmasyarakat/listmerah.php");
    }
}
