/*
 * Lists the cooperative's news items and opens a detail screen for the one the user taps. onCreate
 * fires a single request and implements AsyncResponse itself, so processFinish gets the body,
 * converts it to Berita objects and builds the list adapter and click handler from that same list.
 * Subclasses can change the screen by overriding three hooks: layout() sets the content view,
 * kembali() sets where Back and Up go, and buka() builds the intent for a tapped item.
 */
package com.ic.koperasismartdesa247;

import android.content.Intent;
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
import com.ic.smartdesa.Berita;
import com.ic.smartdesa.R;
import com.weldato.fundapter.BindDictionary;
import com.weldato.fundapter.FunDapter;
import com.weldato.fundapter.extractors.StringExtractor;

import java.util.ArrayList;

/** Koperasi news (BERITA tile): the cooperative's news; a tap opens DetailBeritaKoperasiActivity. */
public class KoperasiMenu2Activity extends AppCompatActivity implements AsyncResponse {

    private ListView lvBerita;
    /**
     * Set only in processFinish. The click listener reads this same list, so a tapped position
     * maps straight to an index here.
     */
    private ArrayList<Berita> beritaArrayList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Uses the overridable hook, so a subclass's layout must still contain R.id.toolbar and
        // R.id.listView, because both are looked up right after this.
        setContentView(layout());
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(KoperasiMenu2Activity.this, kembali()));
            }
        });

        lvBerita = (ListView) findViewById(R.id.listView);
        // Passing this as the response handler routes the reply to processFinish below.
        new PostResponseAsyncTask(this, this).execute("https://server.example/ic/smartvillage-android/smartdesa/list_berita_koperasi.php");
    }

    @Override
    public void processFinish(String s) {
        // Gson-backed conversion of the whole response body into one Berita per JSON element, in
        // server order.
        beritaArrayList = new JsonConverter<Berita>().toArrayList(s, Berita.class);
        // Maps each row view to the value it shows: tvJudul gets the title and tvWaktuPublish gets
        // the publish time.
        BindDictionary<Berita> dict = new BindDictionary<>();
        dict.addStringField(R.id.tvJudul, new StringExtractor<Berita>() {
            @Override
            public String getStringValue(Berita item, int position) {
                return item.judul_berita;
            }
        });
        dict.addStringField(R.id.tvWaktuPublish, new StringExtractor<Berita>() {
            @Override
            public String getStringValue(Berita item, int position) {
                return item.waktu_publish;
            }
        });
        // Each row inflates layout_list_berita_koperasi, which must contain both text view ids
        // bound above.
        lvBerita.setAdapter(new FunDapter<Berita>(this, beritaArrayList, R.layout.layout_list_berita_koperasi, dict));
        lvBerita.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Adapter position equals list index because the adapter was built on this exact
                // list.
                startActivity(buka(beritaArrayList.get(position)));
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            startActivity(new Intent(this, kembali()));
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Hook for subclasses; the default is the cooperative news layout.
     */
    protected int layout() {
        return R.layout.activity_koperasi_menu2;
    }

    /** Where Back and Up go. */
    protected Class<?> kembali() {
        return MainKoperasiActivity.class;
    }

    /** The screen a tapped news item opens. */
    protected Intent buka(Berita b) {
        // Passes every field the detail screen shows as separate string extras, including up to
        // four slide photo URLs.
        return new Intent(this, DetailBeritaKoperasiActivity.class)
                .putExtra("id_berita", b.id_berita)
                .putExtra("judul_berita", b.judul_berita)
                .putExtra("isi_berita_html", b.isi_berita_html)
                .putExtra("waktu_publish", b.waktu_publish)
                .putExtra("slide_poto1", b.slide_poto1)
                .putExtra("slide_poto2", b.slide_poto2)
                .putExtra("slide_poto3", b.slide_poto3)
                .putExtra("slide_poto4", b.slide_poto4);
    }
}
