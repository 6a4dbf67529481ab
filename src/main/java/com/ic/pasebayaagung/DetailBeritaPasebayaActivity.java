/*
 * Shows one Pasebaya news post from the intent extras and lists its comments below it. The
 * comments come from the school news comment script, keyed by id_berita. Each comment's id is kept
 * in a list parallel to the rows shown, so a tap can open DetailBeritaPasebayaKomentarSActivity
 * for that comment. Up and Back start PasebayaMenu2Activity.
 */
package com.ic.pasebayaagung;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.ic.genasync12.AsyncResponse;
import com.ic.genasync12.PostResponseAsyncTask;
import com.ic.smartdesa.R;
import com.squareup.picasso.Picasso;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * One Pasebaya news post, shown from the news extras, with its comments (kept with the school
 * news comments, as DetailBeritaPasebayaKomentarSActivity reads them); tapping a comment opens who
 * liked it.
 */
public class DetailBeritaPasebayaActivity extends AppCompatActivity {

    String id_berita;
    /**
     * Filled in the same order as the displayed rows, so list position i gives the id of row i.
     */
    final ArrayList<String> idKomentar = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detail_berita_pasebaya);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(DetailBeritaPasebayaActivity.this, PasebayaMenu2Activity.class));
            }
        });

        Bundle b = getIntent().getExtras();
        // With no extras there is nothing to show. The news list is started and setup stops before
        // any view is filled or request sent.
        if (b == null) {
            startActivity(new Intent(this, PasebayaMenu2Activity.class));
            return;
        }
        id_berita = b.getString("id_berita");
        ((TextView) findViewById(R.id.tvJudul)).setText(b.getString("judul_berita"));
        ((TextView) findViewById(R.id.tvWaktuPublish)).setText(b.getString("waktu_publish"));
        ((TextView) findViewById(R.id.tvIsi)).setText(Html.fromHtml("" + b.getString("isi_berita_html")));
        String foto = b.getString("slide_poto1");
        // Only the first slide photo is shown, and only when its URL is non-empty.
        if (foto != null && !foto.isEmpty()) {
            Picasso.with(this).load(foto).into((ImageView) findViewById(R.id.ivFoto));
        }

        final ListView lvKomentar = (ListView) findViewById(R.id.listView);
        new PostResponseAsyncTask(this, new AsyncResponse() {
            @Override
            public void processFinish(String s) {
                // Built fresh for each reply. If parsing fails partway, the rows read so far are
                // still shown.
                ArrayList<String> rows = new ArrayList<>();
                try {
                    JSONArray array = new JSONArray(s);
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject o = array.getJSONObject(i);
                        // The id is added before the row text. A missing field later in the same
                        // object can therefore leave one extra id after the last shown row, while
                        // earlier positions stay aligned.
                        idKomentar.add(o.getString("id_berita_komentar"));
                        rows.add(o.getString("nama") + " (" + o.getString("waktu_berita_komentar") + ")\n" + o.getString("isi_berita_komentar"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // The adapter is set even when rows is empty, which gives an empty list and no
                // error.
                lvKomentar.setAdapter(new ArrayAdapter<>(DetailBeritaPasebayaActivity.this, android.R.layout.simple_list_item_1, rows));
            }
        }).execute("https://backend.example/ic/sekolah-android/list_berita_komentar_sekolah.php?id_berita=" + id_berita);
        // Registered right away. Taps can only happen once the adapter exists, by which time
        // idKomentar is filled.
        lvKomentar.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                startActivity(new Intent(DetailBeritaPasebayaActivity.this, DetailBeritaPasebayaKomentarSActivity.class)
                        .putExtra("id_berita_komentar", idKomentar.get(position)));
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            startActivity(new Intent(this, PasebayaMenu2Activity.class));
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
