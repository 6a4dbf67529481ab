/*
 * Lists the problem reports for the email stored in the SmartVillage.conf preferences and opens
 * the detail screen for a tapped report. onCreate runs the network check, reads the stored email
 * and posts it as txtEmail to the listhijau endpoint. When the reply arrives, the JSON becomes
 * KomplainMasalah objects, which are bound to four text fields and one image per row. The click
 * listener is attached only after that list exists, and it passes the chosen object to
 * DetailLaporanActivity.
 */
package com.ic.laporanmasyarakat;

import android.content.Context;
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

public class ListHijauActivity extends AppCompatActivity {
    final String LOG = "ListHijau";
    SharedPreferences pref;
    SharedPreferences.Editor editor;
    /**
     * Both are read from SmartVillage.conf, where missing keys become empty strings. Only email is
     * sent in the request.
     */
    String email, password;

    private ListView lvKomplainMasalah;
    private FunDapter<KomplainMasalah> adapter;
    private ArrayList<KomplainMasalah> komplainMasalahArrayList;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list_hijau);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        if(!ConnectivityHelper.isConnectedToNetwork(this)){
            AlertDialog.Builder dialog = new AlertDialog.Builder(this);
            dialog.setTitle("Informasi");
            dialog.setMessage("Cek koneksi internet Anda dan Silahkan Coba Kembali !");
            dialog.setPositiveButton("Coba Kembali", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Finishing and starting the same intent recreates the screen, repeating the
                    // network check and the request.
                    finish();
                    startActivity(getIntent());
                }
            });
            dialog.setCancelable(false);
            dialog.show();
        }

        pref = getSharedPreferences("SmartVillage.conf", Context.MODE_PRIVATE);
        Log.d(LOG, pref.getString("email", ""));
        email = pref.getString("email", "");
        password = pref.getString("password", "");
        lvKomplainMasalah = (ListView) findViewById(R.id.listHijau);
        //INISIALISASI IMAGELOADER
        ImageLoader.getInstance().init(UILConfig.config(this));

        HashMap<String,String> postData = new HashMap<String, String>();
        postData.put("txtEmail", email);

        // POST KE PHP
        PostResponseAsyncTask task = new PostResponseAsyncTask(ListHijauActivity.this, postData, new AsyncResponse() {
            @Override
            public void processFinish(String s) {
                // The reply is parsed as a JSON array of KomplainMasalah. This list is both the
                // adapter's data and the source for clicks.
                komplainMasalahArrayList = new JsonConverter<KomplainMasalah>().toArrayList(s,KomplainMasalah.class);

                // BIND DATA DARI JSON
                BindDictionary<KomplainMasalah> dictionary = new BindDictionary<KomplainMasalah>();
                dictionary.addStringField(R.id.tvJudul, new StringExtractor<KomplainMasalah>() {
                    @Override
                    public String getStringValue(KomplainMasalah item, int position) {
                        return item.judul_komplain;
                    }
                });
                dictionary.addStringField(R.id.tvKategori, new StringExtractor<KomplainMasalah>() {
                    @Override
                    public String getStringValue(KomplainMasalah item, int position) {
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
                        return (item.alamat_komplain);
                    }
                });
                // The foto string of each item is passed to the image loader as the image address
                // for that row.
                dictionary.addDynamicImageField(R.id.ivFoto, new StringExtractor<KomplainMasalah>() {
                    @Override
                    public String getStringValue(KomplainMasalah item, int position) {
                        return item.foto;
                    }
                }, new DynamicImageLoader() {
                    @Override
                    public void loadImage(String s, ImageView imageView) {
                        ImageLoader.getInstance().displayImage(s, imageView);
                        // Padding is cleared, and adjustViewBounds lets the view resize to keep
                        // the loaded image's aspect ratio.
                        imageView.setPadding(0, 0, 0, 0);
                        imageView.setAdjustViewBounds(true);
                    }
                });

                // adapter ke view
                adapter = new FunDapter<KomplainMasalah>(ListHijauActivity.this, komplainMasalahArrayList, R.layout.layout_list_komplainmasalah, dictionary);
                lvKomplainMasalah.setAdapter(adapter);

                // Registered inside the reply so that the list is already filled. position indexes
                // the same list the adapter shows, so the tapped row and the passed object match.
                lvKomplainMasalah.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                        KomplainMasalah kom = komplainMasalahArrayList.get(position);
                        Intent in = new Intent(ListHijauActivity.this,DetailLaporanActivity.class);
                        // The object itself is passed as an extra, so KomplainMasalah must be
                        // Serializable or Parcelable for this putExtra call to compile.
                        in.putExtra("komplainMasalah", kom);
                        startActivity(in);

                    }
                });



            }
        });
        task.execute(new String[] { "https://smartvillage.example/ic/smartvillage-android/laporanmasyarakat/listhijau.php" });
    }

}
