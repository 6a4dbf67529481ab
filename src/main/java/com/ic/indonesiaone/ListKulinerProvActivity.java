/*
 * Shows the culinary entries of one province. onCreate reads id_prov and nama_prov from the
 * launching Intent, sets up the toolbar and the shared ImageLoader, and starts a
 * PostResponseAsyncTask whose request carries id_prov as a query parameter. When the response
 * arrives, processFinish turns the JSON text into Pariwisata objects and binds them to the
 * ListView through a FunDapter. Tapping a row opens ListKulinerProvDetailActivity. The toolbar
 * arrow and the Back key both return to MenuKabActivity with the same two values, which every path
 * reads from the fields set in onCreate.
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

public class ListKulinerProvActivity extends AppCompatActivity implements AsyncResponse{

    /**
     * Found in onCreate but given an adapter only in processFinish, so the list stays empty until
     * the response is delivered.
     */
    private ListView lvPariwisata;
    /**
     * Holds the parsed rows; the click listener indexes this same list, so a row position and its
     * list index refer to the same entry.
     */
    private ArrayList<Pariwisata> pariwisataArrayList;
    private FunDapter<Pariwisata> adapter;
    /**
     * Filled from the Intent extras and forwarded on every outgoing Intent; appending "" makes
     * each value a String, so a null field is sent as the text "null".
     */
    String id_prov, nama_prov;

    final String LOG = "KulinerDesa";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list_kuliner_prov);

        //Checking Connection
        if (!ConnectivityHelper.isConnectedToNetwork(ListKulinerProvActivity.this)){

            AlertDialog.Builder builder = new AlertDialog.Builder(this);

            builder.setTitle("Informasi");
            builder.setMessage("Cek koneksi internet Anda dan Silahkan Coba Kembali !");

            builder.setPositiveButton("Coba Kembali", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    ListKulinerProvActivity.this.finish();
                    startActivity(getIntent());
                }

            });

            // Not cancelable, so the retry button is the only way to close the dialog.
            builder.setCancelable(false);
            builder.show();
        }

        //get Intent
        Bundle extras = getIntent().getExtras();

        // Without extras both fields stay null, and after the fallback below the rest of onCreate
        // still runs with those nulls.
        if (extras != null) {

            id_prov = (String) extras.get("id_prov");
            nama_prov = (String) extras.get("nama_prov");

        } else {
            Toast.makeText(ListKulinerProvActivity.this, "Gagal, Lihat Kuliner", Toast.LENGTH_SHORT).show();

            Intent back = new Intent(ListKulinerProvActivity.this, MenuKabActivity.class);
            // At this point id_prov and nama_prov are still null, so both extras hold the text
            // "null".
            back.putExtra("id_prov", id_prov+"");
            back.putExtra("nama_prov", nama_prov+"");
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
                Intent back = new Intent(ListKulinerProvActivity.this, MenuKabActivity.class);
                back.putExtra("id_prov", id_prov+"");
                back.putExtra("nama_prov", nama_prov+"");
                startActivity(back);
                ListKulinerProvActivity.this.finish();
            }
        });

        // ImageLoader is a process-wide singleton; it must be initialized before the row image
        // loader in processFinish calls displayImage.
        ImageLoader.getInstance().init(UILConfig.config(ListKulinerProvActivity.this));

        // This activity is passed as the AsyncResponse, which is how processFinish receives the
        // response body.
        PostResponseAsyncTask task = new PostResponseAsyncTask(ListKulinerProvActivity.this, this);
        task.execute("https://server.example/ic/smartvillage-android/smartdesa/list_kuliner_prov.php?id_prov="+id_prov);
        lvPariwisata = (ListView)findViewById(R.id.lvkuliner_prov);
    }

    @Override
    public void processFinish(String output) {

        // Each call builds a new list, and the code below binds a new adapter to it rather than
        // updating the old one.
        pariwisataArrayList = new JsonConverter<Pariwisata>().toArrayList(output, Pariwisata.class);

        BindDictionary<Pariwisata> dictionary = new BindDictionary<Pariwisata>();

        // Each field maps a view id in layout_list_pariwisata to one Pariwisata value; a row whose
        // nama is "Sate" shows "Sate" in tvJudul.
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

        // The extractor supplies the link value as the image URL, and the loader draws it through
        // the ImageLoader initialized in onCreate.
        dictionary.addDynamicImageField(R.id.ivFoto, new StringExtractor<Pariwisata>() {
            @Override
            public String getStringValue(Pariwisata pariwisata, int position) {
                return pariwisata.link;
            }
        }, new DynamicImageLoader() {
            @Override
            public void loadImage(String url, ImageView imageView) {
                ImageLoader.getInstance().displayImage(url, imageView);
                // Padding is cleared and setAdjustViewBounds is enabled so the view resizes to
                // keep the image's aspect ratio.
                imageView.setPadding(0, 0, 0, 0);
                imageView.setAdjustViewBounds(true);
            }
        });

        adapter = new FunDapter<Pariwisata>(ListKulinerProvActivity.this, pariwisataArrayList, R.layout.layout_list_pariwisata, dictionary);
        lvPariwisata.setAdapter(adapter);
        lvPariwisata.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // No header views are added to this ListView, so position is a direct index into
                // pariwisataArrayList.
                Pariwisata pariwisata = pariwisataArrayList.get(position);

                Intent intent = new Intent(ListKulinerProvActivity.this, ListKulinerProvDetailActivity.class);
                intent.putExtra("id_prov", id_prov+"");
                intent.putExtra("nama_prov", nama_prov+"");
                // The whole object travels as an extra; the detail screen reads it back with
                // getSerializableExtra, so Pariwisata must stay Serializable.
                intent.putExtra("pariwisata", pariwisata);
                startActivity(intent);
            }
        });
    }

    //back event
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back starts MenuKabActivity with the current ids and finishes this screen.
        if ((keyCode == KeyEvent.KEYCODE_BACK)) {

            Intent back = new Intent(ListKulinerProvActivity.this, MenuKabActivity.class);
            back.putExtra("id_prov", id_prov+"");
            back.putExtra("nama_prov", nama_prov+"");
            startActivity(back);
            finish();

            // Returning true consumes the key, so the default Back handling does not run.
            return true;
        }
        // Any other key goes to the default handling.
        return super.onKeyDown(keyCode, event);

    }

}
