/*
 * Lists the culinary entries of one subdistrict. onCreate checks connectivity, reads six ids and
 * names from the extras, and starts PostResponseAsyncTask with a URL built from id_kec. Because
 * this class is the task's AsyncResponse, the response text arrives in processFinish.
 * processFinish turns the JSON into Pariwisata objects, binds them to list rows, and opens
 * ListKulinerKecDetailActivity for a tapped row with that object and all six extras. The toolbar
 * arrow and the back key both replace this screen with MenuKelActivity.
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

public class ListKulinerKecActivity extends AppCompatActivity implements AsyncResponse {
    final String LOG = "KulinerDesa";

    /**
     * This is assigned at the end of onCreate and must be set before processFinish runs, because
     * that method sets the adapter on it.
     */
    private ListView lvPariwisata;
    private FunDapter<Pariwisata> adapter;
    /**
     * This holds the parsed rows. The adapter is built over this same list, so a click position
     * indexes it directly.
     */
    private ArrayList<Pariwisata> pariwisataArrayList;
    /**
     * These are copied from the incoming extras and passed to every screen started from here. Any
     * value that was never set is concatenated into the text "null".
     */
    String nama_prov, nama_kab, nama_kec, id_prov, id_kab, id_kec;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list_kuliner_kec);

        // The check does not stop onCreate, so the request below is still sent while the dialog is
        // showing. The dialog's only button restarts this screen through its own intent, and the
        // dialog cannot be cancelled any other way.
        if (!ConnectivityHelper.isConnectedToNetwork(ListKulinerKecActivity.this)) {
            AlertDialog.Builder builder = new AlertDialog.Builder(ListKulinerKecActivity.this);
            builder.setTitle("Informasi");
            builder.setMessage("Cek koneksi internet Anda dan Silahkan Coba Kembali !");
            builder.setPositiveButton("Coba Kembali", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    finish();
                    startActivity(getIntent());
                }
            });
            builder.setCancelable(false);
            builder.show();
        }

        Bundle extras = getIntent().getExtras();
        // Without extras, MenuKelActivity is started with "null" for all six values. This screen
        // stays open and still sends its request, with id_kec=null in the URL.
        if(extras == null){
            Toast.makeText(this, "Gagal, Lihat Kuliner", Toast.LENGTH_SHORT).show();
            Intent intent = new Intent(ListKulinerKecActivity.this, MenuKelActivity.class);
            intent.putExtra("id_prov", ""+id_prov);
            intent.putExtra("id_kab", ""+id_kab);
            intent.putExtra("id_kec", ""+id_kec);
            intent.putExtra("nama_prov", ""+nama_prov);
            intent.putExtra("nama_kab", ""+nama_kab);
            intent.putExtra("nama_kec", ""+nama_kec);
            startActivity(intent);
        }else{
            id_prov =(String) extras.get("id_prov");
            id_kab =(String) extras.get("id_kab");
            id_kec =(String) extras.get("id_kec");
            nama_prov =(String) extras.get("nama_prov");
            nama_kab =(String) extras.get("nama_kab");
            nama_kec =(String) extras.get("nama_kec");
        }

        Toolbar toolbar = (Toolbar)findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This does not set CLEAR_TOP. The menu is started fresh with all six extras, and
                // this list then finishes.
                Intent intent = new Intent(ListKulinerKecActivity.this, MenuKelActivity.class);
                intent.putExtra("id_prov", ""+id_prov);
                intent.putExtra("id_kab", ""+id_kab);
                intent.putExtra("id_kec", ""+id_kec);
                intent.putExtra("nama_prov", ""+nama_prov);
                intent.putExtra("nama_kab", ""+nama_kab);
                intent.putExtra("nama_kec", ""+nama_kec);
                startActivity(intent);
                finish();
            }
        });

        // Universal Image Loader has to be initialised here, before the row image loaders in
        // processFinish call displayImage.
        ImageLoader.getInstance().init(UILConfig.config(this));
        PostResponseAsyncTask task1 = new PostResponseAsyncTask(ListKulinerKecActivity.this, ListKulinerKecActivity.this);
        // The id_kec value is appended without encoding. For id_kec "12" the request goes to
        // list_kuliner_kec.php?id_kec=12.
        task1.execute(new String[]{ "https://smartdesa.example/ic/smartvillage-android/smartdesa/list_kuliner_kec.php?id_kec="+id_kec});

        lvPariwisata = (ListView) findViewById(R.id.lvkuliner_kec);
    }

    @Override
    public void processFinish(String output) {
        // The whole list and the adapter are built from this one response, so no earlier rows are
        // kept.
        pariwisataArrayList = new JsonConverter<Pariwisata>().toArrayList(output, Pariwisata.class);

        // This maps each view id in layout_list_pariwisata to the Pariwisata field it shows: nama
        // in tvJudul, keterangan in tvKeterangan, nama_desa in tvNamaDesa, and the image at link
        // in ivFoto.
        BindDictionary<Pariwisata> dictionary = new BindDictionary<Pariwisata>();
        dictionary.addStringField(R.id.tvJudul, new StringExtractor<Pariwisata>() {
            @Override
            public String getStringValue(Pariwisata pariwisata, int i) {
                return pariwisata.nama;
            }
        });
        dictionary.addStringField(R.id.tvKeterangan, new StringExtractor<Pariwisata>() {
            @Override
            public String getStringValue(Pariwisata pariwisata, int i) {
                return pariwisata.keterangan;
            }
        });

        dictionary.addStringField(R.id.tvNamaDesa, new StringExtractor<Pariwisata>() {
            @Override
            public String getStringValue(Pariwisata pariwisata, int i) {
                return pariwisata.nama_desa;
            }
        });
        dictionary.addDynamicImageField(R.id.ivFoto, new StringExtractor<Pariwisata>() {
            @Override
            public String getStringValue(Pariwisata pariwisata, int position) {
                return pariwisata.link;
            }
        }, new DynamicImageLoader() {
            @Override
            public void loadImage(String url, final ImageView imageView) {
                // The image is drawn with padding cleared, and adjustViewBounds lets the view
                // resize to match the picture's aspect ratio.
                ImageLoader.getInstance().displayImage(url, imageView);
                imageView.setPadding(0, 0, 0, 0);
                imageView.setAdjustViewBounds(true);
            }
        });

        adapter = new FunDapter<Pariwisata>(this, pariwisataArrayList, R.layout.layout_list_pariwisata, dictionary);
        lvPariwisata.setAdapter(adapter);
        lvPariwisata.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The tapped object goes to the detail screen in the "pariwisata" extra, which
                // ListKulinerKecDetailActivity reads back with getSerializableExtra. The list
                // itself stays open beneath the detail screen.
                Pariwisata pariwisata = pariwisataArrayList.get(position);
                Intent intent = new Intent(ListKulinerKecActivity.this, ListKulinerKecDetailActivity.class);
                intent.putExtra("id_prov", ""+id_prov);
                intent.putExtra("id_kab", ""+id_kab);
                intent.putExtra("id_kec", ""+id_kec);
                intent.putExtra("nama_prov", ""+nama_prov);
                intent.putExtra("nama_kab", ""+nama_kab);
                intent.putExtra("nama_kec", ""+nama_kec);
                intent.putExtra("pariwisata", pariwisata);
                startActivity(intent);
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Check if this was the back key
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // This list finishes and a new MenuKelActivity takes its place, which gets
            // all six extras.
            Intent intent = new Intent(ListKulinerKecActivity.this, MenuKelActivity.class);
            intent.putExtra("id_prov", ""+id_prov);
            intent.putExtra("id_kab", ""+id_kab);
            intent.putExtra("id_kec", ""+id_kec);
            intent.putExtra("nama_prov", ""+nama_prov);
            intent.putExtra("nama_kab", ""+nama_kab);
            intent.putExtra("nama_kec", ""+nama_kec);
            startActivity(intent);
            finish();
            return true;
        }

        // Every key other than back keeps the default handling.
        return super.onKeyDown(keyCode, event);
    }

}
