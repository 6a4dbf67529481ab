/*
 * Shows one Pariwisata item handed over by ListUMKMKabActivity and offers directions to it in
 * Google Maps. onCreate reads the province and kab context from the extras and wires the toolbar.
 * It then takes the serialized item from the intent and fills the text views and image. The
 * location button is wired only when an item is present. The context fields are forwarded
 * unchanged whenever toolbar up or back starts ListUMKMKabActivity again, which uses id_kab to
 * refetch its list.
 */
package com.ic.indonesiaone;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.ic.smartdesa.ConnectivityHelper;
import com.ic.smartdesa.R;
import com.squareup.picasso.Picasso;

import java.util.Locale;

public class ListUMKMKabDetailActivity extends AppCompatActivity {
    TextView tv_nama, tv_namadesa, tv_Keterangan, tvReadMoreFoto, tvReadMoreVideo;
    ImageView ivLink;
    Button btnLokasi;

    private Pariwisata pariwisata;

    /**
     * Context passed down from the list screen; it is kept only to be sent back, so that screen
     * can rebuild its request.
     */
    String id_prov, id_kab, nama_prov, nama_kab;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list_umkmkab_detail);

        // show() does not block, so the screen below is still set up while the dialog is up; Retry
        // finishes and relaunches with the same intent.
        if (!ConnectivityHelper.isConnectedToNetwork(this)) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle("Informasi");
            builder.setMessage("Cek koneksi internet Anda dan Silahkan Coba Kembali !");

            builder.setPositiveButton("Coba Kembali",
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            finish();
                            startActivity(getIntent());
                        }
                    });
            builder.setCancelable(false);
            builder.show();
        }

        Bundle lanjut = getIntent().getExtras();
        if (lanjut != null) {
            id_prov = (String) lanjut.get("id_prov");
            id_kab = (String) lanjut.get("id_kab");
            nama_prov = (String) lanjut.get("nama_prov");
            nama_kab = (String) lanjut.get("nama_kab");
        } else {
            Toast.makeText(ListUMKMKabDetailActivity.this, "Gagal, Lihat Detail Kuliner", Toast.LENGTH_SHORT).show();

            // This activity is not finished here, so onCreate continues; with no extras the item
            // lookup below yields null and the views stay unfilled.
            Intent lanjut1 = new Intent(ListUMKMKabDetailActivity.this, ListUMKMKabActivity.class);
            lanjut1.putExtra("id_prov", ""+id_prov);
            lanjut1.putExtra("id_kab", ""+id_kab);
            lanjut1.putExtra("nama_prov", ""+nama_prov);
            lanjut1.putExtra("nama_kab", ""+nama_kab);
            startActivity(lanjut1);
        }

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent lanjut = new Intent(ListUMKMKabDetailActivity.this, ListUMKMKabActivity.class);
                lanjut.putExtra("id_prov", ""+id_prov);
                lanjut.putExtra("id_kab", ""+id_kab);
                lanjut.putExtra("nama_prov", ""+nama_prov);
                lanjut.putExtra("nama_kab", ""+nama_kab);
                startActivity(lanjut);
            }
        });

        // Null when the extra is absent; every use below sits inside the null check, including the
        // button listener that captures the field.
        pariwisata = (Pariwisata) getIntent().getSerializableExtra("pariwisata");

        tv_nama = (TextView) findViewById(R.id.tv_nama);
        tv_namadesa = (TextView) findViewById(R.id.tv_namadesa);
        tv_Keterangan = (TextView) findViewById(R.id.tv_Keterangan);
        tvReadMoreFoto = (TextView) findViewById(R.id.tvReadMoreFoto);
        tvReadMoreVideo = (TextView) findViewById(R.id.tvReadMoreVideo);

        ivLink = (ImageView) findViewById(R.id.ivLink);
        btnLokasi = (Button) findViewById(R.id.btnLokasi);

        if (pariwisata != null) {
            tv_nama.setText(pariwisata.nama);
            tv_namadesa.setText(pariwisata.nama_desa);
            tv_Keterangan.setText(pariwisata.keterangan);

            // Picasso fetches the image at link in the background and places it into ivLink when
            // loaded.
            Picasso.with(getApplicationContext())
                    .load(pariwisata.link)
                    .into(ivLink);

            btnLokasi.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String formatUri = "https://maps.google.com/maps?daddr=%s,%s (%s)";
                    String geoUri = String.format(Locale.ENGLISH, formatUri,
                            Double.toString(Double.parseDouble(pariwisata.latitude)),
                            Double.toString(Double.parseDouble(pariwisata.longitude)),
                            pariwisata.nama);

                    Intent getMap = new Intent(Intent.ACTION_VIEW, Uri.parse(geoUri));
                    // NEW_TASK opens the map in its own task; setClassName pins the intent to the
                    // Google Maps component, so startActivity throws ActivityNotFoundException
                    // where that component is absent.
                    getMap.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    getMap.setClassName("com.google.android.apps.maps", "com.google.android.maps.MapsActivity");
                    startActivity(getMap);
                }
            });
        }

        // Both read-more links only show a toast; no gallery screen is opened.
        tvReadMoreFoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Toast.makeText(ListUMKMKabDetailActivity.this, "Belum ada galeri foto", Toast.LENGTH_SHORT).show();
            }
        });

        tvReadMoreVideo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Toast.makeText(ListUMKMKabDetailActivity.this, "Belum ada galeri video", Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back starts a new ListUMKMKabActivity with the context, which refetches its list; this
        // activity stays on the stack, and returning true suppresses the default back action.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Intent back = new Intent(ListUMKMKabDetailActivity.this, ListUMKMKabActivity.class);
            back.putExtra("id_prov", ""+id_prov);
            back.putExtra("id_kab", ""+id_kab);
            back.putExtra("nama_prov", ""+nama_prov);
            back.putExtra("nama_kab", ""+nama_kab);
            startActivity(back);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
