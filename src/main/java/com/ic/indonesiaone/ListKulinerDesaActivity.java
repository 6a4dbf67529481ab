/*
 * Lists the culinary entries of one village. onCreate reads the province, regency, district and
 * village ids and names from the launching intent and starts a request keyed by the village id. It
 * passes this activity as the callback, so the reply arrives in processFinish. There the JSON is
 * turned into a list of Pariwisata, and a FunDapter binds each entry's name, description, village
 * name and photo into the ListView. Tapping a row opens the detail screen with the eight region
 * extras plus the chosen entry. The toolbar up arrow and the hardware back key both start the
 * village menu screen with those same eight extras.
 */
package com.ic.indonesiaone;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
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
 * Implements AsyncResponse so that this instance can be passed to PostResponseAsyncTask and
 * receive the server reply in processFinish.
 */
public class ListKulinerDesaActivity extends AppCompatActivity implements AsyncResponse {
    final String LOG = "KulinerDesa";
    private ListView lvPariwisata;

    private FunDapter<Pariwisata> adapter;
    /**
     * Assigned in processFinish and read by the row click listener. The same list object is handed
     * to the FunDapter, so a click position indexes the entry shown in that row.
     */
    private ArrayList<Pariwisata> pariwisataArrayList;

    /**
     * Copied from the intent extras and forwarded on every outgoing intent as "" + value. When no
     * extras arrived they stay null, and "" + null yields the text "null".
     */
    String id_prov, id_kab, id_kec, id_kel, nama_prov, nama_kab, nama_kec, nama_kel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list_kuliner_desa);

        // The connection is checked only here. When offline, the dialog is shown but onCreate
        // keeps going, so the toolbar, image loader and request below are still set up.
        if (ConnectivityHelper.isConnectedToNetwork(ListKulinerDesaActivity.this)) {

            Log.d(LOG, "connected: ");

        } else {

            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle("Informasi");
            builder.setMessage("Cek koneksi internet Anda dan Silahkan Coba Kembali !");
            builder.setPositiveButton("Coba Kembali", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Finishing and then restarting with getIntent() reruns onCreate, including
                    // this check, with the same region extras.
                    ListKulinerDesaActivity.this.finish();
                    startActivity(getIntent());
                }
            });

            // With cancelable off, the back key and outside taps cannot dismiss the dialog, so the
            // retry button is the only way out.
            builder.setCancelable(false);

            builder.show();
        }

        Bundle bundle = getIntent().getExtras();

        if (bundle != null) {

            // bundle.get returns Object. The cast throws ClassCastException if a sender stored a
            // non-String value under that key.
            id_prov = (String) bundle.get("id_prov");
            id_kab = (String) bundle.get("id_kab");
            id_kec = (String) bundle.get("id_kec");
            id_kel = (String) bundle.get("id_kel");
            nama_prov = (String) bundle.get("nama_prov");
            nama_kab = (String) bundle.get("nama_kab");
            nama_kec = (String) bundle.get("nama_kec");
            nama_kel = (String) bundle.get("nama_kel");

            setTitle(nama_kel);

        } else {
            // The fields are all still null on this path, so the menu screen receives "null" for
            // every extra. onCreate continues after startActivity.
            Toast.makeText(ListKulinerDesaActivity.this, "Gagal, Lihat Kuliner", Toast.LENGTH_SHORT).show();

            // Intent to MenuDesaActivity //
            Intent intent = new Intent(ListKulinerDesaActivity.this, MenuDesaActivity.class);
            intent.putExtra("id_prov", "" + id_prov);
            intent.putExtra("id_kab", "" + id_kab);
            intent.putExtra("id_kec", "" + id_kec);
            intent.putExtra("id_kel", "" + id_kel);
            intent.putExtra("nama_prov", "" + nama_prov);
            intent.putExtra("nama_kab", "" + nama_kab);
            intent.putExtra("nama_kec", "" + nama_kec);
            intent.putExtra("nama_kel", "" + nama_kel);
            startActivity(intent);
        }

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        // getSupportActionBar returns this toolbar only because setSupportActionBar was called
        // just above.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        // The up arrow starts a fresh MenuDesaActivity carrying the region extras instead of
        // finishing this screen.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent intent = new Intent(ListKulinerDesaActivity.this, MenuDesaActivity.class);

                intent.putExtra("id_prov", "" + id_prov);
                intent.putExtra("id_kab", "" + id_kab);
                intent.putExtra("id_kec", "" + id_kec);
                intent.putExtra("id_kel", "" + id_kel);
                intent.putExtra("nama_prov", "" + nama_prov);
                intent.putExtra("nama_kab", "" + nama_kab);
                intent.putExtra("nama_kec", "" + nama_kec);
                intent.putExtra("nama_kel", "" + nama_kel);
                startActivity(intent);
            }
        });

        // The ImageLoader singleton is initialised here because the row image loader in
        // processFinish calls displayImage on it.
        ImageLoader.getInstance().init(UILConfig.config(this));

        PostResponseAsyncTask taskRead = new PostResponseAsyncTask(ListKulinerDesaActivity.this, this);

        // The village id is appended straight to the query string. With no extras this appends
        // "null".
        taskRead.execute("https://api.example/ic/smartvillage-android/smartdesa/list_kuliner_desa.php?id_kel=" + id_kel);
        // processFinish dereferences lvPariwisata, so the field must be assigned before the reply
        // is delivered.
        lvPariwisata = (ListView) findViewById(R.id.lvkuliner_desa);
    }

    @Override
    public void processFinish(String s) {
        // Replaces any earlier list with a fresh one parsed from the reply string.
        pariwisataArrayList = new JsonConverter<Pariwisata>().toArrayList(s, Pariwisata.class);
        // Maps each view id in the row layout to an extractor. The adapter calls the extractor for
        // every row, passing that row's item and position.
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


        // The photo URL comes from link and is handed to the DynamicImageLoader below for each
        // row.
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
                // Zero padding plus adjustViewBounds lets the ImageView resize its bounds to keep
                // the loaded picture's aspect ratio.
                imageView.setAdjustViewBounds(true);
            }
        });

        // Rows are inflated from layout_list_pariwisata, which must contain tvJudul, tvKeterangan,
        // tvNamaDesa and ivFoto for the bindings above.
        adapter = new FunDapter<Pariwisata>(ListKulinerDesaActivity.this, pariwisataArrayList, R.layout.layout_list_pariwisata, dictionary);

        lvPariwisata.setAdapter(adapter);
        lvPariwisata.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The ListView has no header views added, so position i maps directly to index i
                // of the list.
                Pariwisata pariwisata = pariwisataArrayList.get(i);
                Intent intent = new Intent(ListKulinerDesaActivity.this, ListKulinerDesaDetailActivity.class);
                intent.putExtra("id_prov", "" + id_prov);
                intent.putExtra("id_kab", "" + id_kab);
                intent.putExtra("id_kec", "" + id_kec);
                intent.putExtra("id_kel", "" + id_kel);
                intent.putExtra("nama_prov", "" + nama_prov);
                intent.putExtra("nama_kab", "" + nama_kab);
                intent.putExtra("nama_kec", "" + nama_kec);
                intent.putExtra("nama_kel", "" + nama_kel);
                // The entry is sent whole under the key "pariwisata".
                // ListKulinerDesaDetailActivity reads that key back with getSerializableExtra.
                intent.putExtra("pariwisata", pariwisata);
                startActivity(intent);
            }
        });
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the back key is intercepted. Returning true consumes it, so the default back
        // handling never runs. Every other key falls through to super.
        switch (keyCode){
            case KeyEvent.KEYCODE_BACK:
                Intent intent = new Intent(ListKulinerDesaActivity.this, MenuDesaActivity.class);
                intent.putExtra("id_prov", "" + id_prov);
                intent.putExtra("id_kab", "" + id_kab);
                intent.putExtra("id_kec", "" + id_kec);
                intent.putExtra("id_kel", "" + id_kel);
                intent.putExtra("nama_prov", "" + nama_prov);
                intent.putExtra("nama_kab", "" + nama_kab);
                intent.putExtra("nama_kec", "" + nama_kec);
                intent.putExtra("nama_kel", "" + nama_kel);
                startActivity(intent);
                return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
