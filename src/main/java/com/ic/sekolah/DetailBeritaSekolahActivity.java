/*
 * Fills the title, publish time, HTML text and optional photo of one school news post from the
 * extras of the starting intent. Up, Back and a missing extras bundle each start
 * SekolahMenu2Activity, the news list.
 */
package com.ic.sekolah;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.ic.smartdesa.R;
import com.squareup.picasso.Picasso;

/** One school news post, shown from the news extras SekolahMenu2Activity hands on. */
public class DetailBeritaSekolahActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detail_berita_sekolah);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(DetailBeritaSekolahActivity.this, SekolahMenu2Activity.class));
            }
        });

        Bundle b = getIntent().getExtras();
        // With no extras nothing can be shown, so the list is opened and the views here are left
        // unfilled.
        if (b == null) {
            startActivity(new Intent(this, SekolahMenu2Activity.class));
            return;
        }
        ((TextView) findViewById(R.id.tvJudul)).setText(b.getString("judul_berita"));
        ((TextView) findViewById(R.id.tvWaktuPublish)).setText(b.getString("waktu_publish"));
        ((TextView) findViewById(R.id.tvIsi)).setText(Html.fromHtml("" + b.getString("isi_berita_html")));
        // The photo is optional: Picasso is called only for a non-null, non-empty URL, and
        // otherwise the image view keeps its layout default.
        String foto = b.getString("slide_poto1");
        if (foto != null && !foto.isEmpty()) {
            Picasso.with(this).load(foto).into((ImageView) findViewById(R.id.ivFoto));
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            startActivity(new Intent(this, SekolahMenu2Activity.class));
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
