/*
 * Lists the culinary entries of a whole regency, mirroring the village-level list but carrying
 * only the province and regency ids and names. onCreate reads those four extras and requests
 * entries by id_kab. It passes this activity as the callback, so processFinish parses the JSON
 * into Pariwisata rows and binds them through a FunDapter. Tapping a row opens
 * ListKulinerKabDetailActivity with the four extras plus the entry. The toolbar up arrow and the
 * back key both return to MenuKecActivity with the four extras.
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
 * Receives the server reply in processFinish because this instance is passed to
 * PostResponseAsyncTask as the AsyncResponse.
 */
public class ListKulinerKabActivity extends AppCompatActivity implements AsyncResponse {
    final String LOG = "KulinerDesa";
    private ListView lvPariwisata;

    private FunDapter<Pariwisata> adapter;
    /**
     * Shared between processFinish, which fills it, and the row click listener, which indexes it
     * by position. The FunDapter is built on this same list, so the indices agree.
     */
    private ArrayList<Pariwisata> pariwisataArrayList;

    /**
     * Only four region values exist at this level. They stay null without extras and are forwarded
     * as "" + value, which gives "null".
     */
    String id_prov, id_kab, nama_prov, nama_kab;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list_kuliner_kab);

        // When offline the dialog appears, but setup and the request still run below it.
        if (!ConnectivityHelper.isConnectedToNetwork(ListKulinerKabActivity.this)) {

            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle("Informasi");
            builder.setMessage("Cek koneksi internet Anda dan Silahkan Coba Kembali !");
            builder.setPositiveButton("Coba Kembali", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    ListKulinerKabActivity.this.finish();
                    // Restarting with the same intent keeps id_kab, so the retry repeats the same
                    // regency request.
                    startActivity(getIntent());
                }
            });

            // The dialog can be dismissed only through its retry button.
            builder.setCancelable(false);

            builder.show();
        }

        Bundle bundle = getIntent().getExtras();

        if (bundle != null) {

            id_prov = (String) bundle.get("id_prov");
            id_kab = (String) bundle.get("id_kab");
            nama_prov = (String) bundle.get("nama_prov");
            nama_kab = (String) bundle.get("nama_kab");

        } else {
            // The fields are null here, so MenuKecActivity receives the text "null" for all four
            // keys. onCreate continues after startActivity.
            Toast.makeText(ListKulinerKabActivity.this, "Gagal, Lihat Kuliner", Toast.LENGTH_SHORT).show();

            // Intent to MenuKecActivity //
            Intent intent = new Intent(ListKulinerKabActivity.this, MenuKecActivity.class);
            intent.putExtra("id_prov", "" + id_prov);
            intent.putExtra("id_kab", "" + id_kab);
            intent.putExtra("nama_prov", "" + nama_prov);
            intent.putExtra("nama_kab", "" + nama_kab);
            startActivity(intent);
        }

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        // Works only because the toolbar was just installed as the support action bar.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(ListKulinerKabActivity.this, MenuKecActivity.class);
                intent.putExtra("id_prov", "" + id_prov);
                intent.putExtra("id_kab", "" + id_kab);
                intent.putExtra("nama_prov", "" + nama_prov);
                intent.putExtra("nama_kab", "" + nama_kab);
                startActivity(intent);
            }
        });

        // Must run before processFinish's image loader calls displayImage on the singleton.
        ImageLoader.getInstance().init(UILConfig.config(this));

        PostResponseAsyncTask taskRead = new PostResponseAsyncTask(ListKulinerKabActivity.this, this);

        // The query is keyed by regency id, unlike the village list, which uses id_kel. Null
        // extras send "null".
        taskRead.execute("https://api.example/ic/smartvillage-android/smartdesa/list_kuliner_kab.php?id_kab=" + id_kab);
        // Must be assigned before processFinish runs, because it calls setAdapter on this field.
        lvPariwisata = (ListView) findViewById(R.id.lvkuliner_kab);
    }

    @Override
    public void processFinish(String s) {
        // Each reply replaces the list that the adapter and click listener see.
        pariwisataArrayList = new JsonConverter<Pariwisata>().toArrayList(s, Pariwisata.class);
        BindDictionary<Pariwisata> dictionary = new BindDictionary<>();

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


        // Row photos come from each entry's link field and are shown through the shared
        // ImageLoader.
        dictionary.addDynamicImageField(R.id.ivFoto, new StringExtractor<Pariwisata>() {
            @Override
            public String getStringValue(Pariwisata item, int position) {
                return item.link;
            }
        }, new DynamicImageLoader() {
            @Override
            public void loadImage(String url, ImageView imageView) {
                ImageLoader.getInstance().displayImage(url, imageView);
                imageView.setPadding(0, 0, 0, 0);
                imageView.setAdjustViewBounds(true);
            }
        });

        // Uses the same row layout as the village list, so the view ids bound above must exist in
        // layout_list_pariwisata.
        adapter = new FunDapter<Pariwisata>(ListKulinerKabActivity.this, pariwisataArrayList, R.layout.layout_list_pariwisata, dictionary);

        lvPariwisata.setAdapter(adapter);
        lvPariwisata.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // No header views are added, so click position i is list index i.
                Pariwisata pariwisata = pariwisataArrayList.get(i);
                Intent intent = new Intent(ListKulinerKabActivity.this, ListKulinerKabDetailActivity.class);
                intent.putExtra("id_prov", "" + id_prov);
                intent.putExtra("id_kab", "" + id_kab);
                intent.putExtra("nama_prov", "" + nama_prov);
                intent.putExtra("nama_kab", "" + nama_kab);
                // The detail screen receives only the four regency-level region extras, not the
                // district or village keys.
                intent.putExtra("pariwisata", pariwisata);
                startActivity(intent);
            }
        });
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is consumed and leads to MenuKecActivity with the four extras. Other keys
        // reach super.
        switch (keyCode){
            case KeyEvent.KEYCODE_BACK:
                Intent intent = new Intent(ListKulinerKabActivity.this, MenuKecActivity.class);
                intent.putExtra("id_prov", "" + id_prov);
                intent.putExtra("id_kab", "" + id_kab);
                intent.putExtra("nama_prov", "" + nama_prov);
                intent.putExtra("nama_kab", "" + nama_kab);
                startActivity(intent);
                return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
