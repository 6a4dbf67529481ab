/*
 * Lists the tourism entries of one village. onCreate reads eight region ids and names from the
 * Intent, sets the screen title to the village name, and sets up the toolbar and the shared
 * ImageLoader. It then starts a PostResponseAsyncTask that requests entries by id_kel alone.
 * processFinish parses the JSON response into Pariwisata objects, binds them to the ListView
 * through a FunDapter, and opens ListPariwisataDesaDetailActivity for a tapped row. The other
 * seven values are never used in the request. They are only passed along on every navigation: to
 * the detail screen, and back to MenuDesaActivity from the toolbar arrow and the Back key.
 */
package com.ic.indonesiaone;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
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
import com.ic.genasync12.AsyncResponse;
import com.ic.genasync12.PostResponseAsyncTask;
import com.ic.json.JsonConverter;
import com.ic.smartdesa.ConnectivityHelper;
import com.ic.smartdesa.R;
import com.ic.smartdesa.UILConfig;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class ListPariwisataDesaActivity extends AppCompatActivity implements AsyncResponse {

    /**
     * Assigned at the end of onCreate and used only in processFinish, which needs it set before
     * the response is delivered.
     */
    private ListView lvPariwisata;
    /**
     * Replaced on each response; the item click listener reads from this same list.
     */
    private ArrayList<Pariwisata> pariwisataArrayList;
    private FunDapter<Pariwisata> adapter;
    /**
     * Province, regency, district and village ids with their names. Each outgoing Intent appends
     * "" to them, so a null value is sent as the text "null".
     */
    String id_kel, id_prov, id_kab, id_kec, nama_kel, nama_prov, nama_kab, nama_kec;

    final String LOG = "PariwisataDesa";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list_pariwisata_desa);

        //Checking Connection
        if (!ConnectivityHelper.isConnectedToNetwork(ListPariwisataDesaActivity.this)){

            AlertDialog.Builder builder = new AlertDialog.Builder(this);

            builder.setTitle("Informasi");
            builder.setMessage("Cek koneksi internet Anda dan Silahkan Coba Kembali !");

            builder.setPositiveButton("Coba Kembali", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    ListPariwisataDesaActivity.this.finish();
                    startActivity(getIntent());
                }

            });

            // Not cancelable, so the retry button is the only way to close the dialog.
            builder.setCancelable(false);
            builder.show();
        }

        //get Intent
        Bundle extras = getIntent().getExtras();

        // Each extra is cast to String, so a value stored under one of these keys as another type
        // would throw ClassCastException here.
        if (extras != null) {

            id_prov = (String) extras.get("id_prov");
            id_kab = (String) extras.get("id_kab");
            id_kec = (String) extras.get("id_kec");
            id_kel = (String) extras.get("id_kel");
            nama_prov = (String) extras.get("nama_prov");
            nama_kab = (String) extras.get("nama_kab");
            nama_kec = (String) extras.get("nama_kec");
            nama_kel = (String) extras.get("nama_kel");
            // The village name becomes the activity title shown on the screen.
            this.setTitle(nama_kel);
        }

        else {
            Toast.makeText(ListPariwisataDesaActivity.this, "Gagal, Lihat Pariwisata", Toast.LENGTH_SHORT).show();

            //back
            Intent back = new Intent(ListPariwisataDesaActivity.this, MenuDesaActivity.class);
            back.putExtra("id_prov", id_prov+"");
            back.putExtra("id_kab", id_kab+"");
            back.putExtra("id_kec", id_kec+"");
            back.putExtra("id_kel", id_kel+"");
            back.putExtra("nama_prov", nama_prov+"");
            back.putExtra("nama_kab", nama_kab+"");
            back.putExtra("nama_kec", nama_kec+"");
            back.putExtra("nama_kel", nama_kel+"");
            startActivity(back);
        }

        //toolbar
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unlike the list screen for provinces, this toolbar handler starts
                // MenuDesaActivity without finishing this activity.
                Intent back = new Intent(ListPariwisataDesaActivity.this, MenuDesaActivity.class);
                back.putExtra("id_prov", id_prov+"");
                back.putExtra("id_kab", id_kab+"");
                back.putExtra("id_kec", id_kec+"");
                back.putExtra("id_kel", id_kel+"");
                back.putExtra("nama_prov", nama_prov+"");
                back.putExtra("nama_kab", nama_kab+"");
                back.putExtra("nama_kec", nama_kec+"");
                back.putExtra("nama_kel", nama_kel+"");
                startActivity(back);
            }
        });

        // The shared ImageLoader must be initialized before the row image loader in processFinish
        // calls displayImage.
        ImageLoader.getInstance().init(UILConfig.config(ListPariwisataDesaActivity.this));

        PostResponseAsyncTask task = new PostResponseAsyncTask(ListPariwisataDesaActivity.this, this);
        // Only id_kel goes into the query string, so two villages with the same id_kel get the
        // same list.
        task.execute("https://server.example/ic/smartvillage-android/smartdesa/list_pariwisata_desa.php?id_kel="+id_kel);
        lvPariwisata = (ListView)findViewById(R.id.lvpariwisata_desa);
    }

    @Override
    public void processFinish(String output) {

        // Each response builds a new list and a new adapter; earlier rows are not merged in.
        pariwisataArrayList = new JsonConverter<Pariwisata>().toArrayList(output, Pariwisata.class);

        BindDictionary<Pariwisata> dictionary = new BindDictionary<Pariwisata>();

        // Maps view ids in layout_list_pariwisata to Pariwisata fields, using the same row layout
        // as the culinary list.
        dictionary.addStringField(R.id.tvJudul, new StringExtractor<Pariwisata>() {
            @Override
            public String getStringValue(Pariwisata pariwisata, int position) {
                return pariwisata.nama;
            }
        });

        dictionary.addStringField(R.id.tvKeterangan, new StringExtractor<Pariwisata>() {
            @Override
            public String getStringValue(Pariwisata pariwisata, int position) {
                return pariwisata.keterangan;
            }
        });

        dictionary.addStringField(R.id.tvNamaDesa, new StringExtractor<Pariwisata>() {
            @Override
            public String getStringValue(Pariwisata pariwisata, int position) {
                return pariwisata.nama_desa;
            }
        });

        // link doubles as the image URL for ivFoto and is drawn by the ImageLoader initialized in
        // onCreate.
        dictionary.addDynamicImageField(R.id.ivFoto, new StringExtractor<Pariwisata>() {
            @Override
            public String getStringValue(Pariwisata pariwisata, int position) {
                return pariwisata.link;
            }
        }, new DynamicImageLoader() {
            @Override
            public void loadImage(String url, ImageView imageView) {
                ImageLoader.getInstance().displayImage(url, imageView);
                // Padding is cleared and setAdjustViewBounds is enabled so the view follows the
                // loaded image's aspect ratio.
                imageView.setPadding(0, 0, 0, 0);
                imageView.setAdjustViewBounds(true);
            }
        });

        adapter = new FunDapter<Pariwisata>(ListPariwisataDesaActivity.this, pariwisataArrayList, R.layout.layout_list_pariwisata, dictionary);
        lvPariwisata.setAdapter(adapter);
        lvPariwisata.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // No header views are added here, so position indexes pariwisataArrayList
                // directly.
                Pariwisata pariwisata = pariwisataArrayList.get(position);

                Intent intent = new Intent(ListPariwisataDesaActivity.this, ListPariwisataDesaDetailActivity.class);
                intent.putExtra("id_prov", id_prov+"");
                intent.putExtra("id_kab", id_kab+"");
                intent.putExtra("id_kec", id_kec+"");
                intent.putExtra("id_kel", id_kel+"");
                intent.putExtra("nama_prov", nama_prov+"");
                intent.putExtra("nama_kab", nama_kab+"");
                intent.putExtra("nama_kec", nama_kec+"");
                intent.putExtra("nama_kel", nama_kel+"");
                // All eight region values go along with the selected entry, so the detail screen
                // can rebuild this list's Intent when the user goes back.
                intent.putExtra("pariwisata", pariwisata);
                startActivity(intent);

            }
        });
    }

    //back event
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back reopens MenuDesaActivity with all eight values and returns true, so the default
        // Back handling is skipped and this activity is not finished.
        if ((keyCode == KeyEvent.KEYCODE_BACK)) {

            Intent back = new Intent(ListPariwisataDesaActivity.this, MenuDesaActivity.class);
            back.putExtra("id_prov", id_prov+"");
            back.putExtra("id_kab", id_kab+"");
            back.putExtra("id_kec", id_kec+"");
            back.putExtra("id_kel", id_kel+"");
            back.putExtra("nama_prov", nama_prov+"");
            back.putExtra("nama_kab", nama_kab+"");
            back.putExtra("nama_kec", nama_kec+"");
            back.putExtra("nama_kel", nama_kel+"");
            startActivity(back);
            return true;
        }

        // Any other key goes to the default handling.
        return super.onKeyDown(keyCode, event);

    }
}
