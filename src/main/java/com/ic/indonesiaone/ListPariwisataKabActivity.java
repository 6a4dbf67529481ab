/*
 * Lists the tourism entries of one regency fetched from a web service. onCreate reads the province
 * and regency extras, sets up the toolbar and image loader, and starts a PostResponseAsyncTask
 * whose reply arrives in processFinish through AsyncResponse. processFinish turns the JSON into
 * Pariwisata objects and binds name, description, village name and image to each row through a
 * FunDapter. Tapping a row passes that entry and the region extras to
 * ListPariwisataKabDetailActivity. Up and back both reopen MenuKecActivity with the same extras.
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

public class ListPariwisataKabActivity extends AppCompatActivity implements AsyncResponse {
    private ListView lvPariwisata;
    private FunDapter<Pariwisata> adapter;
    /**
     * Replaced on every processFinish. The same list backs the adapter, so a clicked row's
     * position indexes the matching entry.
     */
    private ArrayList<Pariwisata> pariwisataArrayList;
    String id_prov, id_kab,nama_prov,nama_kab;

    final String LOG = "PariwisataDesa";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list_pariwisata_kab);

        // The dialog does not stop onCreate, so the request below is still sent while offline.
        // Retry finishes and relaunches this screen with its original intent.
        if (!ConnectivityHelper.isConnectedToNetwork(this)) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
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

        Bundle data = getIntent().getExtras();
        if (data != null) {
            id_prov = (String) data.get("id_prov");
            id_kab = (String) data.get("id_kab");
            nama_prov = (String) data.get("nama_prov");
            nama_kab = (String) data.get("nama_kab");
        } else {
            // With no extras every field is null, so MenuKecActivity receives the text "null" for
            // each value. This screen is not finished and still sends its request.
            Toast.makeText(this, "Gagal, Lihat Pariwisata", Toast.LENGTH_SHORT).show();
            Intent intent = new Intent(ListPariwisataKabActivity.this, MenuKecActivity.class);
            intent.putExtra("id_prov", "" + id_prov);
            intent.putExtra("id_kab", "" + id_kab);
            intent.putExtra("nama_prov", "" + nama_prov);
            intent.putExtra("nama_kab", "" + nama_kab);
            startActivity(intent);
        }
        Toolbar mToolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent k = new Intent(ListPariwisataKabActivity.this, MenuKecActivity.class);
                k.putExtra("id_prov", "" + id_prov);
                k.putExtra("id_kab", "" + id_kab);
                k.putExtra("nama_prov", "" + nama_prov);
                k.putExtra("nama_kab", "" + nama_kab);
                // No clear-top flag is set here, so finish() is what removes this list from the
                // stack.
                startActivity(k);
                finish();
            }
        });

        // The singleton is initialised before the request starts, so rows built later in
        // processFinish can display images through it.
        ImageLoader.getInstance().init(UILConfig.config(this));

        // Create Task
        PostResponseAsyncTask taskRead = new PostResponseAsyncTask(this, this);
        // The regency id is appended as the only query parameter. A null id_kab is sent as the
        // text "null".
        taskRead.execute("https://desa-server.example/ic/smartvillage-android/smartdesa/list_pariwisata_kab.php?id_kab="+ id_kab +"");

        // processFinish dereferences lvPariwisata, so it depends on the reply arriving after this
        // lookup has run.
        lvPariwisata = (ListView) findViewById(R.id.lvpariwisata_kab);
    }

    @Override
    public void processFinish(String output) {
        JsonConverter<Pariwisata> converter = new JsonConverter<Pariwisata>();
        // The server reply is expected to be a JSON array that maps onto Pariwisata fields.
        pariwisataArrayList = converter.toArrayList(output, Pariwisata.class);

        BindDictionary<Pariwisata> dictionary = new BindDictionary<Pariwisata>();

        // Each extractor tells FunDapter which Pariwisata field goes into which view of a row in
        // layout_list_pariwisata.
        dictionary.addStringField(R.id.tvJudul, new StringExtractor<Pariwisata>() {
            @Override
            public String getStringValue(Pariwisata item, int position) {

                return item.nama;
            }
        });

        dictionary.addStringField(R.id.tvKeterangan, new StringExtractor<Pariwisata>() {
            @Override
            public String getStringValue(Pariwisata item, int position) {

                return item.keterangan;
            }
        });

        dictionary.addStringField(R.id.tvNamaDesa, new StringExtractor<Pariwisata>() {
            @Override
            public String getStringValue(Pariwisata item, int position) {

                return item.nama_desa;
            }
        });

        // The extractor supplies the image URL, and the loader shows it through the Universal
        // Image Loader singleton initialised in onCreate.
        dictionary.addDynamicImageField(R.id.ivFoto, new StringExtractor<Pariwisata>() {
            @Override
            public String getStringValue(Pariwisata item, int position) {
                return item.link;
            }
        }, new DynamicImageLoader() {
            @Override
            public void loadImage(String url, ImageView iv) {
                ImageLoader.getInstance().displayImage(url, iv);
                // Padding is removed and bounds follow the image's aspect ratio, so the picture
                // fills the row width without extra margins.
                iv.setPadding(0, 0, 0, 0);
                iv.setAdjustViewBounds(true);
            }
        });


        adapter = new FunDapter<Pariwisata>(this, pariwisataArrayList, R.layout.layout_list_pariwisata, dictionary);
        lvPariwisata.setAdapter(adapter);


        lvPariwisata.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Pariwisata pariwisata = pariwisataArrayList.get(position);
                Intent i = new Intent(ListPariwisataKabActivity.this, ListPariwisataKabDetailActivity.class);
                i.putExtra("id_prov", "" + id_prov);
                i.putExtra("id_kab", "" + id_kab);
                i.putExtra("nama_prov", "" + nama_prov);
                i.putExtra("nama_kab", "" + nama_kab);
                // Sent as a Serializable, which the detail screen reads back with
                // getSerializableExtra.
                i.putExtra("pariwisata", pariwisata);
                // The list is not finished, so it stays under the detail screen, and the detail
                // screen's clear-top return finds it there.
                startActivity(i);

            }
        });

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)  {
        // Back rebuilds MenuKecActivity with the same extras and then finishes this screen.
        // Returning true suppresses the default handling.
        if ((keyCode == KeyEvent.KEYCODE_BACK))    {
            // Rebuilds the menu with the same four extras. Returning true stops the default back
            // handling.
            Intent i = new Intent(ListPariwisataKabActivity.this, MenuKecActivity.class);
            i.putExtra("id_prov", "" + id_prov);
            i.putExtra("id_kab", "" + id_kab);
            i.putExtra("nama_prov", "" + nama_prov);
            i.putExtra("nama_kab", "" + nama_kab);
            startActivity(i);
            finish();
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

}
