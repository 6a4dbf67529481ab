/*
 * Lists the entries for one kab, fetched from a remote endpoint keyed by id_kab, and opens
 * ListUMKMKabDetailActivity for a tapped row. onCreate reads the province and kab context from the
 * intent extras and wires the toolbar. It then initialises the shared ImageLoader and starts a
 * PostResponseAsyncTask whose reply reaches processFinish, which parses it into Pariwisata objects
 * and binds them to the ListView through a FunDapter. The four context fields are copied into
 * every outgoing intent, so the next screen can rebuild the same context.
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

public class ListUMKMKabActivity extends AppCompatActivity implements AsyncResponse {
    private ListView lvPariwisata;
    private ArrayList<Pariwisata> pariwisataArrayList;
    private FunDapter<Pariwisata> adapter;
    final String LOG = "KulinerDesa";

    /**
     * Context read from the extras in onCreate; each stays null when no extras arrive, and the
     * ""+field concatenations below then forward the text "null".
     */
    String id_prov;
    String id_kab;
    String nama_prov;
    String nama_kab;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list_umkmkab);

        // The dialog does not stop onCreate: show() returns at once, so the setup and the request
        // below still run behind it.
        if (!ConnectivityHelper.isConnectedToNetwork(this)) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle("Informasi");
            builder.setMessage("Cek koneksi internet Anda dan Silahkan Coba Kembali !");

            builder.setPositiveButton("Coba Kembali",
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            // Retry relaunches this screen with the same intent, so the extras and
                            // the request are repeated; the dialog is not cancelable, so this is
                            // its only exit.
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
            nama_prov = (String) lanjut.get("nama_prov");
            nama_kab = (String) lanjut.get("nama_kab");
        } else {
            Toast.makeText(ListUMKMKabActivity.this, "Gagal, Lihat Kuliner", Toast.LENGTH_SHORT).show();

            // This activity is not finished here, so onCreate carries on and the request below is
            // built from a null id_kab, giving id_kab=null in the URL.
            Intent lanjut1 = new Intent(ListUMKMKabActivity.this, MenuKecActivity.class);
            lanjut1.putExtra("id_prov", ""+id_prov);
            lanjut1.putExtra("id_kab", ""+id_kab);
            lanjut1.putExtra("nama_prov", ""+nama_prov);
            lanjut1.putExtra("nama_kab", ""+nama_kab);
            startActivity(lanjut1);
        }

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent lanjut = new Intent(ListUMKMKabActivity.this, MenuKecActivity.class);
                lanjut.putExtra("id_prov", ""+id_prov);
                lanjut.putExtra("id_kab", ""+id_kab);
                lanjut.putExtra("nama_prov", ""+nama_prov);
                lanjut.putExtra("nama_kab", ""+nama_kab);
                startActivity(lanjut);
            }
        });



        // Must run before processFinish binds rows, because the row image loader calls
        // displayImage on this same singleton.
        ImageLoader.getInstance().init(UILConfig.config(this));

        final PostResponseAsyncTask task = new PostResponseAsyncTask(this, this);
        // Example: id_kab "3273" gives ...list_umkm_kab.php?id_kab=3273; the id is appended as is,
        // with no URL encoding.
        String url = "https://smartvillage-api.example/ic/smartvillage-android/smartdesa/list_umkm_kab.php?id_kab=" + id_kab;
        task.execute(url);

        // processFinish calls setAdapter on this field, so it has to be assigned before the
        // response is handled.
        lvPariwisata = (ListView) findViewById(R.id.lvUMKM_kab);
    }

    /**
     * Converts the response JSON into a new Pariwisata list and builds a new adapter and click
     * listener over it; a later call replaces all three, and clicks read whichever list was stored
     * last.
     */
    @Override
    public void processFinish(String output) {
        JsonConverter<Pariwisata> converter = new JsonConverter<>();
        pariwisataArrayList = converter.toArrayList(output, Pariwisata.class);

        BindDictionary<Pariwisata> dictionary = new BindDictionary<>();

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
            // Padding is cleared and view bounds are adjusted so the image keeps its aspect ratio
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
                // position indexes the same list the adapter was built from, so the clicked row
                // maps to its item.
                Pariwisata pariwisata = pariwisataArrayList.get(position);

                Intent showDetail = new Intent(ListUMKMKabActivity.this, ListUMKMKabDetailActivity.class);
                showDetail.putExtra("id_prov", ""+id_prov);
                showDetail.putExtra("id_kab", ""+id_kab);
                showDetail.putExtra("nama_prov", ""+nama_prov);
                showDetail.putExtra("nama_kab", ""+nama_kab);
                // The whole item travels as a serializable extra; the detail screen reads it back
                // with getSerializableExtra under this key.
                showDetail.putExtra("pariwisata", pariwisata);
                startActivity(showDetail);
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back starts a fresh MenuKecActivity carrying the context instead of popping the stack;
        // this activity is not finished, so it stays underneath, and returning true suppresses the
        // default back action.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Intent back = new Intent(ListUMKMKabActivity.this, MenuKecActivity.class);
            back.putExtra("id_prov", ""+id_prov);
            back.putExtra("id_kab", ""+id_kab);
            back.putExtra("nama_prov", ""+nama_prov);
            back.putExtra("nama_kab", ""+nama_kab);
            startActivity(back);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
