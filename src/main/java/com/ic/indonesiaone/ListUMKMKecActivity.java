/*
 * Lists the entries for one kec, fetched from a remote endpoint keyed by id_kec, and opens
 * ListUMKMKecDetailActivity for a tapped row. onCreate reads six context values from the extras
 * and wires the toolbar. It then initialises the shared ImageLoader and starts a
 * PostResponseAsyncTask. processFinish turns the JSON reply into Pariwisata objects and binds them
 * through a FunDapter. The context fields are copied into every outgoing intent, and toolbar up
 * and back both start MenuKelActivity and then finish this screen.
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

public class ListUMKMKecActivity extends AppCompatActivity implements AsyncResponse {
    private ListView lvPariwisata;
    private ArrayList<Pariwisata> pariwisataArrayList;
    private FunDapter<Pariwisata> adapter;
    final String LOG = "KulinerDesa";

    /**
     * Context taken from the extras; only id_kec builds the request URL, while all six are
     * forwarded to the detail and menu screens. Each stays null without extras, and ""+ then
     * forwards the text "null".
     */
    String id_prov;
    String id_kab;
    String id_kec;
    String nama_prov;
    String nama_kab;
    String nama_kec;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list_umkmkec);

        // The dialog does not stop onCreate, so the request below is still sent; Retry finishes
        // and relaunches with the same intent, and the dialog cannot be cancelled.
        if (!ConnectivityHelper.isConnectedToNetwork(this)) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle("Informasi");
            builder.setMessage("Cek koneksi internet Anda dan Silahkan Coba Kembali !");

            builder.setPositiveButton("Coba Kembali",
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            finish();
                            startActivity(getIntent());
                        }
                    });
            builder.setCancelable(false);
            builder.show();
        }

        Bundle lanjut = getIntent().getExtras();
        if (lanjut != null) {
            id_prov = (String) lanjut.get("id_prov");
            id_kab = (String) lanjut.get("id_kab");
            id_kec = (String) lanjut.get("id_kec");
            nama_prov = (String) lanjut.get("nama_prov");
            nama_kab = (String) lanjut.get("nama_kab");
            nama_kec = (String) lanjut.get("nama_kec");
        } else {
            Toast.makeText(ListUMKMKecActivity.this, "Gagal, Lihat Kuliner", Toast.LENGTH_SHORT).show();

            // MenuKelActivity is started here, but this activity is not finished, so setup
            // continues and the URL below ends in id_kec=null.
            Intent go = new Intent(ListUMKMKecActivity.this, MenuKelActivity.class);
            go.putExtra("id_prov", ""+id_prov);
            go.putExtra("id_kab", ""+id_kab);
            go.putExtra("id_kec", ""+id_kec);
            go.putExtra("nama_prov", ""+nama_prov);
            go.putExtra("nama_kab", ""+nama_kab);
            go.putExtra("nama_kec", ""+nama_kec);
            startActivity(go);
        }

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unlike the missing-extras path, up starts the menu and then finishes this
                // screen, so it is not left on the back stack.
                Intent back = new Intent(ListUMKMKecActivity.this, MenuKelActivity.class);
                back.putExtra("id_prov", ""+id_prov);
                back.putExtra("id_kab", ""+id_kab);
                back.putExtra("id_kec", ""+id_kec);
                back.putExtra("nama_prov", ""+nama_prov);
                back.putExtra("nama_kab", ""+nama_kab);
                back.putExtra("nama_kec", ""+nama_kec);
                startActivity(back);
                finish();
            }
        });

        // Needed before processFinish binds rows, since the row image loader calls displayImage on
        // this singleton.
        ImageLoader.getInstance().init(UILConfig.config(this));

        final PostResponseAsyncTask task = new PostResponseAsyncTask(this, this);
        // Example: id_kec "3273010" yields ...list_umkm_kec.php?id_kec=3273010; the id is appended
        // as is, with no URL encoding.
        String url = "https://smartvillage-api.example/ic/smartvillage-android/smartdesa/list_umkm_kec.php?id_kec=" + id_kec;
        task.execute(url);

        // processFinish calls setAdapter on this field, so it must be set before the response is
        // handled.
        lvPariwisata = (ListView) findViewById(R.id.lvUMKM_kec);

    }

    /**
     * Parses the response JSON into Pariwisata objects, builds a new adapter over that list and
     * installs it with a row click listener; a later call replaces the list, the adapter and the
     * listener.
     */
    @Override
    public void processFinish(String output) {
        JsonConverter<Pariwisata> converter = new JsonConverter<>();
        pariwisataArrayList = converter.toArrayList(output, Pariwisata.class);

        BindDictionary<Pariwisata> dictionary = new BindDictionary<>();

        // Each entry binds one view id in layout_list_pariwisata to one item field; FunDapter
        // calls the extractor with the row item and its position.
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
            public String getStringValue(Pariwisata pariwisata, int i) {
                return pariwisata.link;
            }
        }, new DynamicImageLoader() {
            // Clears padding and adjusts view bounds so the fetched image keeps its aspect ratio
            // inside the row.
            @Override
            public void loadImage(String s, ImageView imageView) {
                ImageLoader.getInstance().displayImage(s, imageView);
                imageView.setPadding(0, 0, 0, 0);
                imageView.setAdjustViewBounds(true);
            }
        });

        adapter = new FunDapter<>(this, pariwisataArrayList, R.layout.layout_list_pariwisata, dictionary);
        lvPariwisata.setAdapter(adapter);

        lvPariwisata.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes the same list the adapter wraps, so the clicked row maps to its
                // item.
                Pariwisata pariwisata = pariwisataArrayList.get(position);

                Intent showDetail = new Intent(ListUMKMKecActivity.this, ListUMKMKecDetailActivity.class);
                showDetail.putExtra("id_prov", ""+id_prov);
                showDetail.putExtra("id_kab", ""+id_kab);
                showDetail.putExtra("id_kec", ""+id_kec);
                showDetail.putExtra("nama_prov", ""+nama_prov);
                showDetail.putExtra("nama_kab", ""+nama_kab);
                showDetail.putExtra("nama_kec", ""+nama_kec);
                // The item is sent whole as a serializable extra alongside the six context values.
                showDetail.putExtra("pariwisata", pariwisata);
                startActivity(showDetail);
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back goes to a new MenuKelActivity with the context and finishes this screen; returning
        // true suppresses the default back handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Intent back = new Intent(ListUMKMKecActivity.this, MenuKelActivity.class);
            back.putExtra("id_prov", ""+id_prov);
            back.putExtra("id_kab", ""+id_kab);
            back.putExtra("id_kec", ""+id_kec);
            back.putExtra("nama_prov", ""+nama_prov);
            back.putExtra("nama_kab", ""+nama_kab);
            back.putExtra("nama_kec", ""+nama_kec);
            startActivity(back);
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
