/*
 * Lists the tourist spots of one district. onCreate reads six region extras from the launching
 * intent, starts a PostResponseAsyncTask for the district listing keyed by id_kec, and looks up
 * the ListView. processFinish then parses the returned JSON into Pariwisata objects and binds them
 * to that ListView through FunDapter. Tapping a row opens ListPariwisataKecDetailActivity with the
 * chosen item and all six region extras, while Up and Back both return to MenuKelActivity. The six
 * region fields are filled once in onCreate and copied into every outgoing intent.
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

public class ListPariwisataKecActivity extends AppCompatActivity implements AsyncResponse {

    final String LOG = "PariwisataDesa";
    private ListView lvPariwisata;
    /**
     * Filled by processFinish and given to the adapter; the click listener indexes the same list
     * by row position, so row n matches element n.
     */
    private ArrayList<Pariwisata> pariwisataArrayList;
    private FunDapter<Pariwisata> adapter;
    /**
     * Region ids and display names from the extras; every outgoing intent writes them as "" +
     * value, so a missing one reaches the next screen as the text "null".
     */
    String id_prov, id_kab, id_kec, nama_prov, nama_kab, nama_kec;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list_pariwisata_kec);

        //CEK KONEKSI INTERNET
        if (!ConnectivityHelper.isConnectedToNetwork(ListPariwisataKecActivity.this)) {
            // notify user or perform alternative operation
            AlertDialog.Builder dialogBuilder2 = new AlertDialog.Builder(ListPariwisataKecActivity.this);
            dialogBuilder2.setTitle("Informasi");
            dialogBuilder2.setMessage("Cek koneksi internet Anda dan Silahkan Coba Kembali !");
            dialogBuilder2.setPositiveButton("Coba Kembali", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Retry finishes this screen and relaunches it with the same intent, so the
                    // extras are read and the network check runs again from the start.
                    finish();
                    startActivity(getIntent());
                }
            });
            // Not cancelable, so Back and outside taps can't close the dialog and the retry button
            // is the only way out.
            dialogBuilder2.setCancelable(false);
            // show() does not block, so onCreate carries on and still starts the request below
            // while the dialog is up.
            dialogBuilder2.show();
        }

        // Each value is read with a cast to String; a key that is absent leaves its field null.
        Bundle bundle = this.getIntent().getExtras();
        if (bundle != null) {
            id_prov = (String) bundle.get("id_prov");
            id_kab = (String) bundle.get("id_kab");
            id_kec = (String) bundle.get("id_kec");
            nama_prov = (String) bundle.get("nama_prov");
            nama_kab = (String) bundle.get("nama_kab");
            nama_kec = (String) bundle.get("nama_kec");

        } else {
            Toast.makeText(ListPariwisataKecActivity.this, "Gagal, Lihat Pariwisata", Toast.LENGTH_SHORT).show();
            Intent intent = new Intent(ListPariwisataKecActivity.this, MenuKelActivity.class);
            // In this branch no field has been set, so MenuKelActivity receives the string "null"
            // under each of the six keys.
            intent.putExtra("id_prov", "" + id_prov);
            intent.putExtra("id_kab", "" + id_kab);
            intent.putExtra("id_kec", "" + id_kec);
            intent.putExtra("nama_prov", "" + nama_prov);
            intent.putExtra("nama_kab", "" + nama_kab);
            intent.putExtra("nama_kec", "" + nama_kec);
            startActivity(intent);
        }

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        // Up opens MenuKelActivity with the same extras, clearing screens above it, and finishes
        // this screen.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ListPariwisataKecActivity.this, MenuKelActivity.class);
                intent.putExtra("id_prov", "" + id_prov);
                intent.putExtra("id_kab", "" + id_kab);
                intent.putExtra("id_kec", "" + id_kec);
                intent.putExtra("nama_prov", "" + nama_prov);
                intent.putExtra("nama_kab", "" + nama_kab);
                intent.putExtra("nama_kec", "" + nama_kec);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                finish();
            }
        });

        // The loader is configured before the request starts because the rows built in
        // processFinish draw their photos with ImageLoader.getInstance().displayImage.
        ImageLoader.getInstance().init(UILConfig.config(this));
        // This activity is passed both as the context and as the AsyncResponse whose processFinish
        // is handed the task's output string.
        PostResponseAsyncTask task = new PostResponseAsyncTask(this, this);

        // The district id is appended as is: id_kec "12" gives ?id_kec=12, and a missing id gives
        // ?id_kec=null.
        String append_url = "https://server.example/ic/smartvillage-android/smartdesa/list_pariwisata_kec.php?id_kec=" + id_kec;
        task.execute(append_url);

        // processFinish calls setAdapter on this view, so it must be looked up before that
        // callback runs.
        lvPariwisata = (ListView) findViewById(R.id.lvpariwisata_kec);
    }

    @Override
    public void processFinish(String output) {

        // Each response builds a new list, replacing any earlier one, and the adapter below is
        // built from it.
        pariwisataArrayList = new JsonConverter<Pariwisata>().toArrayList(output, Pariwisata.class);
        // The dictionary maps each view id in layout_list_pariwisata to the Pariwisata field
        // FunDapter writes into it for every row.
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

        // The image field has two parts: the extractor yields the row's link as the URL, and the
        // loader below draws it through Universal Image Loader.
        dictionary.addDynamicImageField(R.id.ivFoto, new StringExtractor<Pariwisata>() {
            @Override
            public String getStringValue(Pariwisata item, int position) {
                return item.link;
            }
        }, new DynamicImageLoader() {
            @Override
            public void loadImage(String url, ImageView iv) {
                ImageLoader.getInstance().displayImage(url, iv);
                // Zero padding and adjustViewBounds let the photo fill its slot while keeping its
                // aspect ratio.
                iv.setPadding(0, 0, 0, 0);
                iv.setAdjustViewBounds(true);
            }
        });

        adapter = new FunDapter<Pariwisata>(
                this,
                pariwisataArrayList,
                R.layout.layout_list_pariwisata,
                dictionary
        );

        lvPariwisata.setAdapter(adapter);
        lvPariwisata.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // The adapter was built from this same list, so the tapped row and this element
                // are the same item.
                Pariwisata pariwisata = pariwisataArrayList.get(position);

                Intent intent = new Intent(ListPariwisataKecActivity.this, ListPariwisataKecDetailActivity.class);
                intent.putExtra("id_prov", "" + id_prov);
                intent.putExtra("id_kab", "" + id_kab);
                intent.putExtra("id_kec", "" + id_kec);
                intent.putExtra("nama_prov", "" + nama_prov);
                intent.putExtra("nama_kab", "" + nama_kab);
                intent.putExtra("nama_kec", "" + nama_kec);
                // The whole item goes under the key "pariwisata", which the detail screen reads
                // back with getSerializableExtra.
                intent.putExtra("pariwisata", pariwisata);
                startActivity(intent);
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back mirrors Up: MenuKelActivity with CLEAR_TOP, then finish; returning true keeps the
        // default back handling from also running.
        if (keyCode == event.KEYCODE_BACK) {
            Intent myIntent = new Intent(this, MenuKelActivity.class);
            myIntent.putExtra("id_prov", "" + id_prov);
            myIntent.putExtra("id_kab", "" + id_kab);
            myIntent.putExtra("id_kec", "" + id_kec);
            myIntent.putExtra("nama_prov", "" + nama_prov);
            myIntent.putExtra("nama_kab", "" + nama_kab);
            myIntent.putExtra("nama_kec", "" + nama_kec);
            myIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(myIntent);
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

}
