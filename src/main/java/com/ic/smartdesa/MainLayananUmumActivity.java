/*
 * Lists the public-service points of one category for one village and lets a tap open directions
 * to a point. onCreate reads the category, place type and village name from the launching intent,
 * shows the category as a heading, and starts an async task whose URL carries the category and the
 * village name. The task hands its raw reply to processFinish, because this activity is passed as
 * the AsyncResponse. processFinish parses the reply into the list kept as a field and binds name
 * and coordinates to each row. The row click reads that same list by position, so the list and the
 * adapter must stay in step.
 */
package com.ic.smartdesa;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.ic.genasync12.AsyncResponse;
import com.ic.genasync12.PostResponseAsyncTask;
import com.ic.json.JsonConverter;
import com.weldato.fundapter.BindDictionary;
import com.weldato.fundapter.FunDapter;
import com.weldato.fundapter.extractors.StringExtractor;

import java.util.ArrayList;
import java.util.Locale;

/**
 * The village's public-service points of one kind (KirimKategori, e.g. "ATMS"; KirimPOI is its
 * place type), as the village admin entered them. A tap opens the route to the point.
 */
public class MainLayananUmumActivity extends AppCompatActivity implements AsyncResponse {
    final String LOG = "MainLayananUmum";

    private ListView lvLayananUmum;
    /**
     * Filled only by processFinish. The click listener indexes into it with the adapter position,
     * which lines up because this same list instance is handed to the adapter.
     */
    private ArrayList<LayananUmum> layananUmumArrayList;
    private FunDapter<LayananUmum> adapter;

    /**
     * Values taken from the launching intent's extras. A missing key leaves the field null.
     * getKategori and getNamaDesa build the query, and getKategori also fills the empty-list
     * message.
     */
    String getPOI, getKategori, getNamaDesa;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_layanan_umum);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // With no network, a dialog that cannot be dismissed offers a retry. The retry finishes
        // this activity and starts it again with the same intent, so the extras are read afresh.
        // The rest of onCreate still runs behind the dialog.
        if (!ConnectivityHelper.isConnectedToNetwork(this)) {
            AlertDialog.Builder alert = new AlertDialog.Builder(this);
            alert.setTitle("Informasi");
            alert.setMessage("Cek koneksi internet Anda dan Silahkan Coba Kembali !");
            alert.setPositiveButton("Coba Kembali", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    finish();
                    startActivity(getIntent());
                }
            });
            alert.setCancelable(false);
            alert.show();
        }

        // Without extras there is no category or village to query. The user is sent back to the
        // category menu, and onCreate returns before any view lookup or request.
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            getPOI = (String) extras.get("KirimPOI");
            getKategori = (String) extras.get("KirimKategori");
            getNamaDesa = (String) extras.get("KirimNamaDesa");
        } else {
            Toast.makeText(this, "GAGAL MELIHAT LAYANAN UMUM", Toast.LENGTH_LONG).show();
            startActivity(new Intent(this, Menu1LayananUmumActivity.class));
            finish();
            return;
        }

        TextView tvKategori = (TextView) findViewById(R.id.tvKategori);
        tvKategori.setText(getKategori);
        lvLayananUmum = (ListView) findViewById(R.id.lvLayananUmum);

        // Both values pass through Uri.encode, so a village name such as "Desa A&B" is sent as
        // "Desa%20A%26B" and cannot split the query string.
        new PostResponseAsyncTask(MainLayananUmumActivity.this, this).execute(
                "https://smartvillage.example/ic/smartvillage-android/smartdesa/list_layananumum_v2.php?kategori="
                        + Uri.encode(getKategori) + "&namadesa=" + Uri.encode(getNamaDesa));
    }

    @Override
    public void processFinish(String output) {
        // An empty result only shows a toast. The adapter is still set below, so the list is drawn
        // empty rather than left unbound.
        layananUmumArrayList = new JsonConverter<LayananUmum>().toArrayList(output, LayananUmum.class);
        if (layananUmumArrayList.isEmpty()) {
            Toast.makeText(this, "Belum ada data " + getKategori, Toast.LENGTH_LONG).show();
        }

        BindDictionary<LayananUmum> dict = new BindDictionary<LayananUmum>();
        dict.addStringField(R.id.tvNama, new StringExtractor<LayananUmum>() {
            @Override
            public String getStringValue(LayananUmum layananUmum, int position) {
                return layananUmum.name;
            }
        });
        dict.addStringField(R.id.tvLokasi, new StringExtractor<LayananUmum>() {
            @Override
            public String getStringValue(LayananUmum layananUmum, int position) {
                // Shown as "lat, lng". For example, -8.65 and 115.21 display as "-8.65, 115.21".
                return layananUmum.latitude + ", " + layananUmum.longitude;
            }
        });
        adapter = new FunDapter<LayananUmum>(this, layananUmumArrayList, R.layout.layout_list_layanan_umum, dict);
        lvLayananUmum.setAdapter(adapter);
        lvLayananUmum.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                LayananUmum layananUmum = layananUmumArrayList.get(position);
                // Each %s writes the value's string form. For example, -8.65, 115.21 and the name
                // "ATM 1" give daddr=-8.65,115.21 (ATM 1). The parsed URI is opened with
                // ACTION_VIEW, so whichever app handles it shows the route.
                String uri = String.format(Locale.ENGLISH, "https://maps.google.com/maps?daddr=%s,%s (%s)",
                        layananUmum.latitude, layananUmum.longitude, layananUmum.name);
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(uri)));
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back reopens the category menu and finishes this screen instead of popping the stack.
        // Returning therefore always lands on Menu1LayananUmumActivity.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            startActivity(new Intent(this, Menu1LayananUmumActivity.class));
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
