/*
 * Fetches the village's reports of one status from a server script and lists them. Each row joins
 * the problem name with the title, the description with the reporter's name, and the request time
 * with the status. The status comes from the getItem extra and defaults to "Belum_diproses". The
 * two buttons switch status by starting a fresh copy of this screen with another extra, so each
 * copy fetches once, in onCreate. The reply reaches processFinish, which this activity implements.
 * It keeps the parsed list in a field so a tapped row can hand all of its fields to
 * AdminLaporanVirusDetailActivity.
 */
package com.ic.smartdesa;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.ic.genasync12.AsyncResponse;
import com.ic.genasync12.PostResponseAsyncTask;
import com.ic.json.JsonConverter;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.weldato.fundapter.BindDictionary;
import com.weldato.fundapter.FunDapter;
import com.weldato.fundapter.extractors.StringExtractor;
import com.weldato.fundapter.interfaces.DynamicImageLoader;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Lists the village's virus / complaint reports with the status handed in as getItem
 * ("Belum_diproses" from the admin menu and the service's alert). Tapping one opens its detail,
 * where the admin answers it and changes its status.
 */
public class AdminLaporanVirusActivity extends AppCompatActivity implements AsyncResponse {
    final String LOG = AdminLaporanVirusActivity.class.getSimpleName();
    SharedPreferences pref;
    /**
     * getItem holds the status being listed; it is both posted to the server and shown in the
     * title.
     */
    String email, idkel, getItem;
    private ListView lvLaporan;
    /**
     * Filled by processFinish and read by the row click listener. Both use this one list, so a
     * clicked position matches the adapter's order.
     */
    private ArrayList<DataLokasiDaruratAdmin> laporanArrayList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_admin_laporan_virus);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Up goes straight to the admin menu, not back through the status lists opened
                // before.
                startActivity(new Intent(getApplicationContext(), AdminActivity.class));
            }
        });
        if (!ConnectivityHelper.isConnectedToNetwork(this)) {
            AlertDialog.Builder dialog = new AlertDialog.Builder(this);
            dialog.setTitle("Informasi");
            dialog.setMessage("Cek koneksi internet Anda dan Silahkan Coba Kembali !");
            dialog.setPositiveButton("Coba Kembali", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    // Restarts this screen with the same intent, keeping the status extra, so the
                    // connectivity check runs again.
                    finish();
                    startActivity(getIntent());
                }
            });
            dialog.setCancelable(false);
            dialog.show();
        }
        pref = getSharedPreferences(getString(R.string.session), MODE_PRIVATE);
        email = pref.getString("email", "");
        idkel = pref.getString("idkel", "");
        // When the extra is missing, the screen falls back to the unprocessed reports.
        getItem = getIntent().getStringExtra("getItem");
        if (getItem == null) {
            getItem = "Belum_diproses";
        }
        // Underscores become spaces and the text is uppercased, so "Selesai_diproses" shows as
        // "LAPORAN SELESAI DIPROSES".
        getSupportActionBar().setTitle("LAPORAN " + getItem.replace("_", " ").toUpperCase());

        lvLaporan = (ListView) findViewById(R.id.lvLaporanVirus);
        Button btn_belum = (Button) findViewById(R.id.btnBelumDiproses);
        Button btn_selesai = (Button) findViewById(R.id.btnSelesaiDiproses);
        btn_belum.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                show("Belum_diproses");
            }
        });
        btn_selesai.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                show("Selesai_diproses");
            }
        });

        // The session's village and the status pick which reports the script returns. The reply is
        // handed to this activity's own processFinish.
        HashMap<String, String> postData = new HashMap<>();
        postData.put("idkel", idkel);
        postData.put("status", getItem);
        new PostResponseAsyncTask(this, postData, this).execute("https://server.example/ic/smartvillage-android/dinas/admin_list_laporan_virus.php");
    }

    /**
     * Starts a new instance rather than reloading this one. The new instance fetches the other
     * status in its onCreate, and each tap adds a screen.
     */
    private void show(String item) {
        Intent intent = new Intent(this, AdminLaporanVirusActivity.class);
        intent.putExtra("getItem", item);
        startActivity(intent);
    }

    @Override
    public void processFinish(String result) {
        // The reply is parsed as a JSON array of DataLokasiDaruratAdmin, and the result replaces
        // any list held earlier.
        laporanArrayList = new JsonConverter<DataLokasiDaruratAdmin>().toArrayList(result, DataLokasiDaruratAdmin.class);
        BindDictionary<DataLokasiDaruratAdmin> dict = new BindDictionary<>();
        // Each StringExtractor builds the text of one TextView in a row from the report at that
        // position. For example, problem "Banjir" with title "Jalan" shows as "Banjir : Jalan".
        dict.addStringField(R.id.tvJudul, new StringExtractor<DataLokasiDaruratAdmin>() {
            @Override
            public String getStringValue(DataLokasiDaruratAdmin item, int position) {
                return item.getname_masalah() + " : " + item.getjudul_komplain();
            }
        });
        dict.addStringField(R.id.tvKeterangan, new StringExtractor<DataLokasiDaruratAdmin>() {
            @Override
            public String getStringValue(DataLokasiDaruratAdmin item, int position) {
                return item.getketerangan_komplain() + " (" + item.getname() + ")";
            }
        });
        // Time and status share one line, e.g. "08:00, Belum_diproses", with the raw status
        // including its underscore.
        dict.addStringField(R.id.tvWaktu, new StringExtractor<DataLokasiDaruratAdmin>() {
            @Override
            public String getStringValue(DataLokasiDaruratAdmin item, int position) {
                return item.gettimeofrequest() + ", " + item.getstatus();
            }
        });
        lvLaporan.setAdapter(new FunDapter<>(this, laporanArrayList, R.layout.layout_list_laporan_virus, dict));
        // The listener is set right after the adapter, so it reads the same list that was just
        // bound.
        lvLaporan.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                DataLokasiDaruratAdmin item = laporanArrayList.get(position);
                Intent i = new Intent(AdminLaporanVirusActivity.this, AdminLaporanVirusDetailActivity.class);
                i.putExtra("id_km", item.getid_km());
                i.putExtra("judul_komplain", item.getjudul_komplain());
                i.putExtra("keterangan_komplain", item.getketerangan_komplain());
                i.putExtra("alamat_komplain", item.getalamat_komplain());
                i.putExtra("timeofrequest", item.gettimeofrequest());
                i.putExtra("name", item.getname());
                i.putExtra("telephone_number", item.gettelephone_number());
                i.putExtra("status", item.getstatus());
                i.putExtra("name_masalah", item.getname_masalah());
                // The coordinates are turned into strings, so they travel as string extras rather
                // than numbers.
                i.putExtra("latitude", String.valueOf(item.getLatitude()));
                i.putExtra("longitude", String.valueOf(item.getLongitude()));
                startActivity(i);
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back goes to the admin menu rather than through earlier copies of this screen, and
        // returning true stops the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            startActivity(new Intent(this, AdminActivity.class));
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
