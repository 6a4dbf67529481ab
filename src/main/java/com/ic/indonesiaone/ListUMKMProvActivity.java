/*
 * Lists the UMKM entries of one province, fetched from a server script and shown through a
 * FunDapter adapter. onCreate reads the province id and name, sets up the toolbar, initializes the
 * Universal Image Loader singleton, starts a PostResponseAsyncTask for that province and looks up
 * the ListView. The task is given this activity as its AsyncResponse, and processFinish receives
 * its output string, parses it into Pariwisata objects, binds them to the row layout and keeps
 * them in pariwisataArrayList. A tapped row is sent to ListUMKMProvDetailActivity, and both the
 * toolbar and the back key return to MenuKabActivity with the province extras.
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

public class ListUMKMProvActivity extends AppCompatActivity implements AsyncResponse {
    final String LOG = "KulinerDesa";
    String id_prov, nama_prov;

    private ListView lvPariwisata;
    /**
     * Filled only in processFinish; the item click handler indexes into it, so it has to be the
     * same list the adapter was built from for a position to match its row.
     */
    private ArrayList<Pariwisata> pariwisataArrayList;
    private FunDapter<Pariwisata> adapter;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list_umkmprov);

        // The dialog does not return from onCreate, so the request below is still started while
        // offline; retry finishes and restarts this screen with the same intent.
        if (!ConnectivityHelper.isConnectedToNetwork(this)) {
            AlertDialog.Builder adb = new AlertDialog.Builder(this);
            adb.setTitle("Informasi");
            adb.setMessage("Cek koneksi internet Anda dan Silahkan Coba Kembali !");
            adb.setPositiveButton("Coba Kembali", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog,final int which) {
                    finish();
                    startActivity(getIntent());
                }

            });
            adb.setCancelable(false);
            adb.show();
        }

        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            id_prov = (String) extras.get("id_prov");
            nama_prov = (String) extras.get("nama_prov");
        } else{
            // Both fields are still null here, so the menu screen receives the text "null" for
            // each, and onCreate carries on, also building the request URL with id_prov=null.
            Toast.makeText(ListUMKMProvActivity.this, "Gagal, Lihat Kuliner", Toast.LENGTH_SHORT).show();
            Intent back = new Intent(ListUMKMProvActivity.this, MenuKabActivity.class);
            back.putExtra("id_prov", "" + id_prov);
            back.putExtra("nama_prov", "" + nama_prov);
            startActivity(back);
        }
        //toolbar
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);//enable back action
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        //listener on the back button of the toolbar:
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent back = new Intent(ListUMKMProvActivity.this, MenuKabActivity.class);
                back.putExtra("id_prov", "" + id_prov);
                back.putExtra("nama_prov", "" + nama_prov);
                startActivity(back);
            }
        });

        //INIT UIL
        ImageLoader.getInstance().init(UILConfig.config(this));

        //ASYNC
        PostResponseAsyncTask taskUMKMProv = new PostResponseAsyncTask(this, this);
        // id_prov is appended to the query as it is; the response comes back through processFinish
        // on this activity.
        taskUMKMProv.execute("https://app.example/ic/smartvillage-android/smartdesa/list_umkm_prov.php?id_prov="+id_prov);

        // processFinish calls setAdapter on lvPariwisata, so this lookup has to be done before the
        // result is delivered.
        lvPariwisata = (ListView) findViewById(R.id.lvUMKM_prov);
    }

    @Override
    public void processFinish(String output) {

        // The response text becomes a list of Pariwisata, and the fields bound below are read from
        // those objects.
        JsonConverter<Pariwisata> converter= new JsonConverter<>();
        pariwisataArrayList =converter.toArrayList(output, Pariwisata.class);

        // Each entry pairs a view id in layout_list_pariwisata with an extractor that FunDapter
        // calls with the row's item and position to get the text to show.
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

        // The image field takes its URL from item.link; the loader clears the padding and turns on
        // adjustViewBounds, so the ImageView sizes itself to the picture's aspect ratio.
        dictionary.addDynamicImageField(R.id.ivFoto, new StringExtractor<Pariwisata>() {
            @Override
            public String getStringValue(Pariwisata item, int position) {
                return item.link;
            }}, new DynamicImageLoader() {
            @Override
            public void loadImage(String url, ImageView imv) {
                ImageLoader.getInstance().displayImage(url, imv);
                imv.setPadding(0, 0, 0, 0);
                imv.setAdjustViewBounds(true);
            }
        });

        adapter = new FunDapter<>(this,pariwisataArrayList, R.layout.layout_list_pariwisata, dictionary);
        lvPariwisata.setAdapter(adapter);
        // position indexes pariwisataArrayList directly, which lines up because the adapter was
        // built from that exact list and the ListView has no header rows added.
        lvPariwisata.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> a, View v, int position, long id) {

                Pariwisata pariwisata = pariwisataArrayList.get(position);
                Intent i = new Intent(ListUMKMProvActivity.this, ListUMKMProvDetailActivity.class);
                i.putExtra("id_prov", "" + id_prov);
                i.putExtra("nama_prov", "" + nama_prov);
                // The whole entry travels as a Serializable extra, and the detail screen reads its
                // fields directly without making another request.
                i.putExtra("pariwisata", pariwisata);
                startActivity(i);
            }
        });
    }

    /**
     * Handles only the back key: it opens MenuKabActivity with the province extras and returns
     * true to mark the event as consumed, while other keys go to the superclass.
     */
    public boolean onKeyDown(int keyCode,KeyEvent event)
    {
        if(keyCode==KeyEvent.KEYCODE_BACK)
        {
            Intent myIntent = new Intent(ListUMKMProvActivity.this, MenuKabActivity.class);
            myIntent.putExtra("id_prov", "" + id_prov);
            myIntent.putExtra("nama_prov", "" + nama_prov);
            startActivity(myIntent);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
