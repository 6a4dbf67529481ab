/*
 * Lists the records of one village fetched from the server. onCreate reads eight region extras
 * (province, regency, district and village ids and names) and starts an HTTP request for the
 * village id. processFinish then turns the JSON reply into Pariwisata rows shown through a
 * FunDapter. Tapping a row opens ListUMKMDesaDetailActivity with the chosen record and the same
 * eight values, while Back and the toolbar arrow return to MenuDesaActivity with them. The region
 * fields are the shared state every navigation intent is built from, and lvPariwisata must be
 * assigned before the reply is handled.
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

/**
 * Implements AsyncResponse so that PostResponseAsyncTask can hand the server reply to
 * processFinish.
 */
public class ListUMKMDesaActivity extends AppCompatActivity implements AsyncResponse {

    /**
     * Holds the parsed rows; the click handler indexes it by list position, so it must be the same
     * list that was given to the adapter.
     */
    private ArrayList<Pariwisata> pariwisataArrayList;
    private ListView lvPariwisata;
    private FunDapter<Pariwisata> adapter;
    final String LOG = "KulinerDesa";
    String id_prov;
    String id_kab;
    String id_kec;
    String id_kel;
    String nama_prov;
    String nama_kab;
    String nama_kec;
    String nama_kel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list_umkm_desa);

        // Retry relaunches this screen with its original intent; until then the rest of onCreate,
        // including the server request, still runs behind the dialog.
        if (!ConnectivityHelper.isConnectedToNetwork(this)){

            AlertDialog.Builder builder = new AlertDialog.Builder(ListUMKMDesaActivity.this);
            builder.setTitle("Informasi");
            builder.setMessage("Cek koneksi internet Anda dan Silahkan Coba Kembali !");
            builder.setPositiveButton("Coba Kembali", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    finish();
                    startActivity(getIntent());
                }
            });
            builder.setCancelable(false);

            AlertDialog alert = builder.create();
            alert.show();
        }

        Bundle extras = getIntent().getExtras();

        //get intent extra
        if (extras != null) {
            id_prov = (String) extras.get("id_prov");
            id_kab = (String) extras.get("id_kab");
            id_kec = (String) extras.get("id_kec");
            id_kel = (String) extras.get("id_kel");
            nama_prov = (String) extras.get("nama_prov");
            nama_kab = (String) extras.get("nama_kab");
            nama_kec = (String) extras.get("nama_kec");
            nama_kel = (String) extras.get("nama_kel");

            // The toolbar title shows the village name taken from the extras.
            setTitle(nama_kel);
        } else {

            // Without extras every region field is still null, so each concatenated value below
            // reaches MenuDesaActivity as the text null.
            Toast.makeText(this, "Gagal, Lihat Kuliner", Toast.LENGTH_SHORT).show();

            Intent toMenu = new Intent(ListUMKMDesaActivity.this, MenuDesaActivity.class);
            toMenu.putExtra("id_prov", "" + id_prov);
            toMenu.putExtra("id_kab", "" + id_kab);
            toMenu.putExtra("id_kec", "" + id_kec);
            toMenu.putExtra("id_kel", "" + id_kel);
            toMenu.putExtra("nama_prov", ""+nama_prov);
            toMenu.putExtra("nama_kab", ""+nama_kab);
            toMenu.putExtra("nama_kec", ""+nama_kec);
            toMenu.putExtra("nama_kel", ""+nama_kel);
            startActivity(toMenu);
            finish();
            // Returning here stops onCreate before the toolbar is wired and before a request is
            // built from the unset id_kel.
            return;
        }

        //TOOLBAR
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        // The up arrow starts MenuDesaActivity with all eight values and closes this list,
        // matching the Back key handling below.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent toMenu = new Intent(ListUMKMDesaActivity.this, MenuDesaActivity.class);
                toMenu.putExtra("id_prov", ""+id_prov);
                toMenu.putExtra("id_kab", ""+id_kab);
                toMenu.putExtra("id_kec", ""+id_kec);
                toMenu.putExtra("id_kel", ""+id_kel);
                toMenu.putExtra("nama_prov", ""+nama_prov);
                toMenu.putExtra("nama_kab", ""+nama_kab);
                toMenu.putExtra("nama_kec", ""+nama_kec);
                toMenu.putExtra("nama_kel", ""+nama_kel);
                startActivity(toMenu);
                finish();
            }
        });

        //universal image loader
        ImageLoader.getInstance().init(UILConfig.config(this));

        //callback async
        new PostResponseAsyncTask(this, this).execute("https://server.example/ic/smartvillage-android/smartdesa/list_umkm_desa.php?id_kel=" + id_kel);

        //defining view
        lvPariwisata = (ListView) findViewById(R.id.lvUMKM_desa);
    }

    @Override
    public void processFinish(String output) {
        // Maps the JSON text onto Pariwisata objects; each reply builds a new list and a new
        // adapter, replacing the previous ones.
        pariwisataArrayList = new JsonConverter<Pariwisata>().toArrayList(output, Pariwisata.class);

        // Each entry binds a view id in layout_list_pariwisata to a value extracted from the row's
        // record; FunDapter applies these bindings whenever it fills a row.
        BindDictionary<Pariwisata> dictionary = new BindDictionary<>();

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

        // The image field uses the record's link as its URL and hands it to the custom loader that
        // follows.
        dictionary.addDynamicImageField(R.id.ivFoto, new StringExtractor<Pariwisata>() {
            @Override
            public String getStringValue(Pariwisata pariwisata, int position) {
                return pariwisata.link;
            }
        }, new DynamicImageLoader() {
            @Override
            public void loadImage(String url, ImageView imageView) {
                // Universal Image Loader downloads the bitmap and sets it; clearing the padding
                // and adjusting the view bounds let the picture fill the row while keeping its
                // aspect ratio.
                ImageLoader.getInstance().displayImage(url, imageView);
                imageView.setPadding(0, 0, 0, 0);
                imageView.setAdjustViewBounds(true);
            }
        });

        // FunDapter inflates layout_list_pariwisata for each entry of pariwisataArrayList and
        // applies the dictionary to it.
        adapter = new FunDapter<>(this, pariwisataArrayList, R.layout.layout_list_pariwisata, dictionary);
        lvPariwisata.setAdapter(adapter);

        lvPariwisata.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position maps directly to the list index because the adapter shows
                // pariwisataArrayList in its original order.
                Pariwisata umkm = pariwisataArrayList.get(position);

                Intent detail = new Intent(ListUMKMDesaActivity.this, ListUMKMDesaDetailActivity.class);
                detail.putExtra("id_prov", ""+id_prov);
                detail.putExtra("id_kab", ""+id_kab);
                detail.putExtra("id_kec", ""+id_kec);
                detail.putExtra("id_kel", "" + id_kel);
                detail.putExtra("nama_prov", ""+nama_prov);
                detail.putExtra("nama_kab", ""+nama_kab);
                detail.putExtra("nama_kec", ""+nama_kec);
                detail.putExtra("nama_kel", ""+nama_kel);
                // The selected record travels as a Serializable extra; the detail screen reads it
                // back under this same key.
                detail.putExtra("pariwisata", umkm);
                startActivity(detail);
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Consumes Back, starts MenuDesaActivity with the region values and finishes this
        // screen.
        if (keyCode == KeyEvent.KEYCODE_BACK) {

            Intent toMenu = new Intent(ListUMKMDesaActivity.this, MenuDesaActivity.class);
            toMenu.putExtra("id_prov", ""+id_prov);
            toMenu.putExtra("id_kab", ""+id_kab);
            toMenu.putExtra("id_kec", ""+id_kec);
            toMenu.putExtra("id_kel", ""+id_kel);
            toMenu.putExtra("nama_prov", ""+nama_prov);
            toMenu.putExtra("nama_kab", ""+nama_kab);
            toMenu.putExtra("nama_kec", ""+nama_kec);
            toMenu.putExtra("nama_kel", ""+nama_kel);
            startActivity(toMenu);
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
