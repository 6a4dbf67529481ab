/*
 * Fetches a list of budget detail entries from the address passed as the "link_d" extra and shows
 * each entry as a row of eight labelled text fields. onCreate sends the request through
 * PostResponseAsyncTask with this activity as the AsyncResponse callback. processFinish then
 * converts the returned JSON text into GaleriFoto objects and binds them to the ListView through a
 * FunDapter. When the device is offline, or when the intent has no extras, no request is sent; the
 * missing-extras case also opens the news screen.
 */
package com.ic.smartdesa;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.util.Log;
import android.widget.ListView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.weldato.fundapter.BindDictionary;
import com.weldato.fundapter.FunDapter;
import com.weldato.fundapter.extractors.StringExtractor;
import com.ic.genasync12.AsyncResponse;
import com.ic.genasync12.PostResponseAsyncTask;
import com.ic.json.JsonConverter;

import java.util.ArrayList;

public class DetailSmartBudgetingActivity extends AppCompatActivity implements AsyncResponse {

    /**
     * Log tag, taken from the simple class name.
     */
    final String LOG = DetailSmartBudgetingActivity.class.getSimpleName();

    /**
     * Replaced with a newly converted list every time processFinish runs.
     */
    private ArrayList<GaleriFoto> galeriFotoArrayList;
    private FunDapter<GaleriFoto> adapter;
    private ListView lvBudgeting;
    /**
     * The whole value is used as the request address passed to execute.
     */
    String link_d;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detail_smart_budgeting);

        //Membuat Portrait Layout
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // No navigation click listener is installed here, unlike the back and up handling in the
        // other screens.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);


        // While offline, onCreate stops after showing the dialog and sends no request.
        if (!ConnectivityHelper.isConnectedToNetwork(this)) {

            AlertDialog.Builder alert = new AlertDialog.Builder(this);

            alert.setTitle("Informasi");
            alert.setMessage("Cek koneksi internet Anda dan Silahkan Coba Kembali !");
            alert.setPositiveButton("Coba Kembali", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int whichButton) {
                    // Relaunching the same intent repeats the connectivity check and, once online,
                    // sends the request.
                    finish();
                    startActivity(getIntent());
                }
            });

            alert.setCancelable(false);
            alert.show();
            return;

        }

        Bundle extras = getIntent().getExtras();
        if (extras != null) {

            link_d = (String) extras.get("link_d");

            Log.d(LOG, "link_d: " + link_d);

        } else {
            // Opens the news screen and finishes this one without sending the request.
            Toast.makeText(this, "Gagal, Lihat Detail Sm@rtBudgeting", Toast.LENGTH_SHORT).show();
            Intent i = new Intent(DetailSmartBudgetingActivity.this, BeritaDesaActivity.class);
            startActivity(i);
            finish();
            return;
        }

        // Must be looked up before the request is sent, because processFinish sets the adapter on
        // it.
        lvBudgeting = (ListView) findViewById(R.id.listView);
        // "" + link_d sends the text "null" when the extras lack link_d.
        new PostResponseAsyncTask(DetailSmartBudgetingActivity.this, this).execute("" + link_d);
    }

    @Override
    public void processFinish(String result) {
        // The record fields read below are Nobukti, Tgl, Kode, Uraian, Qty, Satuan, Harga and
        // Jumlah; each row shows them after its label.
        galeriFotoArrayList = new JsonConverter<GaleriFoto>().toArrayList(result, GaleriFoto.class);

        // Each addStringField pairs a TextView id in the row layout with an extractor that builds
        // its text from the item, ignoring the row position. Values are concatenated as they are,
        // with no number formatting, so an item whose Harga is 150000 shows "Nominal : Rp.
        // 150000", and a null field shows "null".
        BindDictionary<GaleriFoto> dictionary = new BindDictionary<>();
        dictionary.addStringField(R.id.tvKeterangan, new StringExtractor<GaleriFoto>() {
            @Override
            public String getStringValue(GaleriFoto item, int position) {
                return "No. Bukti : "+item.Nobukti;
            }
        });
        dictionary.addStringField(R.id.tvKeterangan2, new StringExtractor<GaleriFoto>() {
            @Override
            public String getStringValue(GaleriFoto item, int position) {
                return "Tanggal : "+item.Tgl;
            }
        });
        dictionary.addStringField(R.id.tvKeterangan3, new StringExtractor<GaleriFoto>() {
            @Override
            public String getStringValue(GaleriFoto item, int position) {
                return "Kode Rincian : "+item.Kode;
            }
        });
        dictionary.addStringField(R.id.tvKeterangan4, new StringExtractor<GaleriFoto>() {
            @Override
            public String getStringValue(GaleriFoto item, int position) {
                return "Uraian : "+item.Uraian;
            }
        });
        dictionary.addStringField(R.id.tvKeterangan5, new StringExtractor<GaleriFoto>() {
            @Override
            public String getStringValue(GaleriFoto item, int position) {
                return "KTS : "+item.Qty;
            }
        });
        dictionary.addStringField(R.id.tvKeterangan6, new StringExtractor<GaleriFoto>() {
            @Override
            public String getStringValue(GaleriFoto item, int position) {
                return "Satuan : "+item.Satuan;
            }
        });
        dictionary.addStringField(R.id.tvKeterangan7, new StringExtractor<GaleriFoto>() {
            @Override
            public String getStringValue(GaleriFoto item, int position) {
                return "Nominal : Rp. "+item.Harga;
            }
        });
        dictionary.addStringField(R.id.tvKeterangan8, new StringExtractor<GaleriFoto>() {
            @Override
            public String getStringValue(GaleriFoto item, int position) {
                return "Jumlah : Rp. "+item.Jumlah;
            }
        });

        // The row layout must contain all eight tvKeterangan ids bound above. Every result creates
        // and sets a new adapter rather than updating the old one.
        adapter = new FunDapter<GaleriFoto>(DetailSmartBudgetingActivity.this, galeriFotoArrayList, R.layout.layout_list_smartbudgeting_d, dictionary);
        lvBudgeting.setAdapter(adapter);




    }
}
