/*
 * Lists school news fetched from the server and opens a detail screen for the tapped item.
 * onCreate sets up the global image loader and starts a PostResponseAsyncTask, with this activity
 * as the listener. Its processFinish receives the raw JSON, converts it to a Berita list and binds
 * title, teaser, time and first photo into each row through a BindDictionary. The tap handler
 * reads the same list the adapter shows and forwards every field of the tapped item as string
 * extras. The back key clears the stack down to the main attendance screen.
 */
package com.ic.sekolah;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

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
import com.ic.smartdesa.Berita;
import com.ic.smartdesa.ConnectivityHelper;
import com.ic.smartdesa.R;
import com.ic.smartdesa.UILConfig;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class SekolahMenu2Activity extends AppCompatActivity implements AsyncResponse {

    final String LOG = "SekolahMenu2";
    /**
     * Passed to the adapter and read by the click handler, so row position i maps to the same
     * element in both.
     */
    private ArrayList<Berita> beritaArrayList;
    private FunDapter<Berita> adapter;
    SharedPreferences pref;
    String email;
    private ListView lvBerita;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sekolah_menu2);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);


        // Only warns when offline at start; the image loader setup and the request below still
        // run.
        if (!ConnectivityHelper.isConnectedToNetwork(this)) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle("Informasi");
            builder.setMessage("Cek koneksi internet Anda dan Silahkan Coba Kembali !");
            builder.setPositiveButton("Coba Kembali",
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            // Finishing and restarting with the same intent repeats the whole
                            // onCreate, including the request.
                            Intent intent = getIntent();
                            finish();
                            startActivity(intent);
                        }
                    });
            builder.setCancelable(false);
            builder.show();
        }

        // Must run before any row is bound, since loadImage below calls displayImage on this same
        // singleton.
        ImageLoader.getInstance().init(UILConfig.config(this));

        pref = getSharedPreferences(getString(R.string.session), Context.MODE_PRIVATE);
        Log.d(LOG, pref.getString("email", ""));

        email = pref.getString("email", "");

        // This activity is both the context and the AsyncResponse listener, so the response comes
        // back through processFinish below.
        PostResponseAsyncTask beritaTask = new PostResponseAsyncTask(this, this);
        beritaTask.execute("https://backend.example/ic/sekolah-android/list_berita_sekolah.php");

        // processFinish writes the adapter into lvBerita, so this lookup has to be done before the
        // response is delivered.
        lvBerita = findViewById(R.id.listKoperasi);
    }

    @Override
    public void processFinish(String output) {
        final JsonConverter<Berita> converter = new JsonConverter<Berita>();
        // Each JSON object becomes a Berita whose public fields are read by the extractors and the
        // click handler.
        beritaArrayList = converter.toArrayList(output, Berita.class);

        BindDictionary<Berita> dictionary = new BindDictionary<Berita>();
        dictionary.addStringField(R.id.tvJudul, new StringExtractor<Berita>() {
            @Override
            public String getStringValue(Berita item, int position) {
                return item.judul_berita;
            }
        });
        dictionary.addStringField(R.id.tvKeterangan, new StringExtractor<Berita>() {
            @Override
            public String getStringValue(Berita item, int position) {
                // The ellipsis is always appended, so even a short isi_berita is shown as a teaser
                // such as "Rapat guru...".
                return item.isi_berita + "...";
            }
        });
        dictionary.addStringField(R.id.tvWaktuPublish, new StringExtractor<Berita>() {
            @Override
            public String getStringValue(Berita item, int position) {
                return item.waktu_publish;
            }
        });
        // Only the first slide photo appears in the list; the other three go to the detail screen.
        dictionary.addDynamicImageField(R.id.ivFoto, new StringExtractor<Berita>() {
            @Override
            public String getStringValue(Berita item, int position) {
                return item.slide_poto1;
            }
        }, new DynamicImageLoader() {
            @Override
            public void loadImage(String url, ImageView imageView) {
                ImageLoader.getInstance().displayImage(url, imageView);
                // Padding is cleared and bounds adjusted so the image fills its slot at its own
                // aspect ratio.
                imageView.setPadding(0, 0, 0, 0);
                imageView.setAdjustViewBounds(true);
            }
        });

        adapter = new FunDapter<Berita>(this, beritaArrayList, R.layout.layout_list_berita, dictionary);

        lvBerita.setAdapter(adapter);

        lvBerita.setOnItemClickListener(
                new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> adapterView,
                                            View view, int i, long l) {
                        Berita pp = beritaArrayList.get(i);
                        Intent intent = new Intent(SekolahMenu2Activity.this, DetailBeritaSekolahActivity.class);
                        // Concatenating with "" makes each extra a String whatever the field type,
                        // so a null field arrives as the text "null".
                        intent.putExtra("id_berita", pp.id_berita + "");
                        intent.putExtra("judul_berita", pp.judul_berita + "");
                        intent.putExtra("isi_berita_html", pp.isi_berita_html + "");
                        intent.putExtra("waktu_publish", pp.waktu_publish + "");
                        intent.putExtra("slide_poto1", pp.slide_poto1 + "");
                        intent.putExtra("slide_poto2", pp.slide_poto2 + "");
                        intent.putExtra("slide_poto3", pp.slide_poto3 + "");
                        intent.putExtra("slide_poto4", pp.slide_poto4 + "");
                        startActivity(intent);
                    }
                }
        );

    }

    // The back key returns to the main attendance screen.
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // CLEAR_TOP with SINGLE_TOP brings back an existing main screen instead of stacking a new
        // one, and returning true keeps the default back action from running as well.
        if ((keyCode == KeyEvent.KEYCODE_BACK)) {
            Intent i = new Intent(SekolahMenu2Activity.this, MainAbsensiActivity.class);
            i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            startActivity(i);
            // This activity is finished, and an existing main screen is reused rather than
            // stacked again.
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
