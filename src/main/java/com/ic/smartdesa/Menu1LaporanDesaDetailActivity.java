/*
 * Shows one Berita passed in the intent: its title, category and publish time, its HTML body in a
 * read-only RichEditor, and an auto-cycling slider of up to four photo URLs. berita has to be set
 * before AddImagesUrlOnline runs, because that method builds HashMapForURL from it and the slider
 * loop then reads the map. Tapping a slide passes its URL to another app with ACTION_VIEW and a
 * MIME type guessed from the file extension.
 */
package com.ic.smartdesa;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.webkit.MimeTypeMap;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.daimajia.slider.library.Animations.DescriptionAnimation;
import com.daimajia.slider.library.SliderLayout;
import com.daimajia.slider.library.SliderTypes.BaseSliderView;
import com.daimajia.slider.library.SliderTypes.TextSliderView;
import com.daimajia.slider.library.Tricks.ViewPagerEx;

import java.util.HashMap;

import jp.wasabeef.richeditor.RichEditor;

public class Menu1LaporanDesaDetailActivity extends AppCompatActivity implements BaseSliderView.OnSliderClickListener,
        ViewPagerEx.OnPageChangeListener {

    String email;
    SharedPreferences pref;
    TextView tv_judul, tv_waktu, tvKategori;
    private RichEditor mEditor;
    private Berita berita;
    private static final String TAG = AdminBeritaDesaSlide1Activity.class.getSimpleName();
    SliderLayout sliderLayout;
    HashMap<String, String> HashMapForURL;
    private String mimetype;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_menu1_laporan_desa_detail);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        pref = getSharedPreferences(getString(R.string.session), Context.MODE_PRIVATE);
        Log.d(TAG, pref.getString("email", ""));
        email = pref.getString("email", "");

        tv_judul=(TextView) findViewById(R.id.tvJudul);
        tv_waktu=(TextView) findViewById(R.id.tvWaktuPublish);
        tvKategori=(TextView) findViewById(R.id.tvKategori);

        mEditor = (RichEditor) findViewById(R.id.editor);

        // The list screen stores the tapped item under "berita"; a missing extra gives null here.
        berita = (Berita) getIntent().getSerializableExtra("berita");

        if(berita!=null){
            tv_judul.setText(berita.judul_berita);
            tvKategori.setText("Kategori : "+berita.nama_kategori);
            tv_waktu.setText(berita.waktu_publish);

            // Input is disabled before the HTML is loaded, so the body can be read but not edited.
            mEditor.setInputEnabled(false);
            mEditor.setHtml(berita.isi_berita_html);
        }else{
            // On null, a toast appears and AdminKelolaLaporanDesaPostActivity is started. This
            // activity is not finished, though, so the slider code below still runs, with an empty
            // map.
            Toast.makeText(getApplicationContext(),"Gagal ke halaman Detail",Toast.LENGTH_SHORT).show();
            Intent intent = new Intent(Menu1LaporanDesaDetailActivity.this, AdminKelolaLaporanDesaPostActivity.class);
            startActivity(intent);
        }

        //--------------SLIDER------------------
        sliderLayout = (SliderLayout) findViewById(R.id.slider);
        // Add image URLs to the map using the function below.
        AddImagesUrlOnline();

        // HashMap keeps no key order, so the slides may not appear as Slide1 to Slide4 in
        // sequence. Photo fields that are null are still added as slides.
        for (String name : HashMapForURL.keySet()) {
            TextSliderView textSliderView = new TextSliderView(this);
            textSliderView
                    .description(name)
                    .image(HashMapForURL.get(name))
                    .setScaleType(BaseSliderView.ScaleType.FitCenterCrop)
                    .setOnSliderClickListener(Menu1LaporanDesaDetailActivity.this);

            // Each slide gets its own bundle holding its name and URL; onSliderClick reads the URL
            // back from this bundle under "image".
            textSliderView.bundle(new Bundle());
            textSliderView.getBundle().putString("extra", name);

            //untuk membuka slide sebagai File
            textSliderView.getBundle().putString("image", HashMapForURL.get(name));
            sliderLayout.addSlider(textSliderView);
        }
        sliderLayout.setPresetTransformer(SliderLayout.Transformer.DepthPage);
        sliderLayout.setPresetIndicator(SliderLayout.PresetIndicators.Center_Bottom);
        sliderLayout.setCustomAnimation(new DescriptionAnimation());
        // The slider waits 3000 ms between automatic page changes.
        sliderLayout.setDuration(3000);
        sliderLayout.addOnPageChangeListener(Menu1LaporanDesaDetailActivity.this);
        //------------------SLIDER----------------

    }

    @Override
    protected void onStop() {
        sliderLayout.stopAutoCycle();
        super.onStop();
    }

    @Override
    public void onSliderClick(BaseSliderView slider) {
        // A null bundle value becomes the text "null". When the extension is unknown, mimetype is
        // null and the intent carries only the URI. When no app opens it, a toast says so.
        String extension = MimeTypeMap.getFileExtensionFromUrl("" + slider.getBundle().get("image")); //mendapatkan extensi file
        // For a URL ending in "photo.jpg", the extension is "jpg", and the lookup maps it to
        // "image/jpeg".
        mimetype = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension); //mendapatkan type

        Intent intent = new Intent(android.content.Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.parse("" + slider.getBundle().get("image")), mimetype);
        try {
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(getApplicationContext(), "Gagal membuka file", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        Log.d("Slider Demo", "Page Changed: " + position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * A new map is created on each call, so earlier entries are dropped. With no berita the map
     * stays empty and the slider gets no slides.
     */
    public void AddImagesUrlOnline(){
        HashMapForURL = new HashMap<>();
        if (berita == null) {
            return;
        }
        HashMapForURL.put("Slide1", berita.slide_poto1);
        HashMapForURL.put("Slide2", berita.slide_poto2);
        HashMapForURL.put("Slide3", berita.slide_poto3);
        HashMapForURL.put("Slide4", berita.slide_poto4);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back brings the list beneath to the front and finishes this one.
        if ((keyCode == KeyEvent.KEYCODE_BACK)) {
            Intent in = new Intent(this, Menu1LaporanDesaActivity.class);
            // Because SINGLE_TOP is set as well, an existing list instance is reused and receives
            // this intent through onNewIntent instead of being recreated.
            in.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            startActivity(in);
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
