/*
 * Lists past purchases for the vabni kept in the session preferences. onCreate sends a request to
 * url() plus the encoded number, and processFinish maps the JSON reply to Histori objects and
 * binds four of their fields to each row. Tapping a row opens BeliInternetHistoriDetailActivity
 * with that object. url() is the only part BeliPlnHistori2Activity changes, so both lists share
 * this parsing, this layout and the back key that opens TokenPlnPrabayarActivity.
 */
package com.ic.cashless;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.ic.genasync12.AsyncResponse;
import com.ic.genasync12.PostResponseAsyncTask;
import com.ic.json.JsonConverter;
import com.ic.smartdesa.Histori;
import com.ic.smartdesa.R;
import com.ic.smartdesa.TokenPlnPrabayarActivity;
import com.weldato.fundapter.BindDictionary;
import com.weldato.fundapter.FunDapter;
import com.weldato.fundapter.extractors.StringExtractor;

import java.util.ArrayList;

/**
 * The user's electricity token purchases (list_beli_pln_token.php for the stored vabni); a row
 * opens its detail.
 */
public class BeliPlnHistoriActivity extends AppCompatActivity implements AsyncResponse {

    /**
     * Replaced on each reply; the adapter and the click listener share this same list, so a row's
     * position picks its own Histori.
     */
    private ArrayList<Histori> historiList;
    private ListView lvHistori;
    SharedPreferences pref;

    /** The list script; BeliPlnHistori2Activity lists the bill payments. */
    String url() {
        return "https://api.example/ic/cashless/list_beli_pln_token.php?vabni=";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_beli_internet_histori);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        pref = getSharedPreferences(getString(R.string.session), MODE_PRIVATE);
        lvHistori = (ListView) findViewById(R.id.listView);
        // Uri.encode escapes the number for the query string; when no vabni is stored, the
        // parameter goes out empty.
        new PostResponseAsyncTask(this, this).execute(url() + Uri.encode(pref.getString("vabni", "")));
    }

    @Override
    public void processFinish(String response) {
        // JsonConverter maps the reply to Histori objects, and the four extractors below give each
        // row its text.
        historiList = new JsonConverter<Histori>().toArrayList(response, Histori.class);
        BindDictionary<Histori> dictionary = new BindDictionary<>();
        dictionary.addStringField(R.id.tvWaktu, new StringExtractor<Histori>() {
            @Override
            public String getStringValue(Histori item, int position) {
                return "Tanggal Transaksi : " + item.tanggal;
            }
        });
        dictionary.addStringField(R.id.tvProduk, new StringExtractor<Histori>() {
            @Override
            public String getStringValue(Histori item, int position) {
                return "" + item.deskripsi;
            }
        });
        dictionary.addStringField(R.id.tvNoMeter, new StringExtractor<Histori>() {
            @Override
            public String getStringValue(Histori item, int position) {
                return "ID Pelanggan : " + item.nomortujuan;
            }
        });
        dictionary.addStringField(R.id.tvTotal, new StringExtractor<Histori>() {
            @Override
            public String getStringValue(Histori item, int position) {
                return "Total : Rp. " + item.total;
            }
        });
        lvHistori.setAdapter(new FunDapter<>(this, historiList, R.layout.layout_list_beli_pln_token, dictionary));
        lvHistori.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                Intent intent = new Intent(BeliPlnHistoriActivity.this, BeliInternetHistoriDetailActivity.class);
                // Sent under "histori", the key the detail screen reads with getSerializableExtra.
                intent.putExtra("histori", historiList.get(position));
                startActivity(intent);
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back opens TokenPlnPrabayarActivity as a new screen instead of closing this one;
            // returning true stops the default back handling from also running.
            startActivity(new Intent(this, TokenPlnPrabayarActivity.class));
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
