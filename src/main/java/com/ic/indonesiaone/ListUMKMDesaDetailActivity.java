/*
 * Shows one record chosen in ListUMKMDesaActivity and keeps the eight region values so that every
 * way back can rebuild that list. onCreate checks the network, reads the region extras and wires
 * the toolbar. It then fills the name, village, description and image from the Serializable extra
 * and, when that extra exists, arms a button that opens Maps directions to its coordinates. Back
 * and the up arrow send CLEAR_TOP and SINGLE_TOP intents to the list, which removes this screen
 * from the stack when a list instance sits below it.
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

/**
 * The eight region fields are stored only so they can be passed back; the view fields are looked
 * up once in onCreate.
 */
public class ListUMKMDesaDetailActivity extends AppCompatActivity {
    private Pariwisata pariwisata;
    String id_prov;
    String id_kab;
    String id_kec;
    String id_kel;
    String nama_prov;
    String nama_kab;
    String nama_kec;
    String nama_kel;
    TextView tv_nama;
    TextView tv_namadesa;
    TextView tv_Keterangan;
    TextView tvReadMoreFoto;
    TextView tvReadMoreVideo;
    ImageView ivLink;
    Button btnLokasi;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list_umkmdesa_detail);

        // On retry the relaunch reuses getIntent(), so the region extras and the record are
        // delivered again and the connectivity check repeats.
        if (!ConnectivityHelper.isConnectedToNetwork(this)){

            AlertDialog.Builder builder = new AlertDialog.Builder(ListUMKMDesaDetailActivity.this);
            builder.setTitle("Informasi");
            builder.setMessage("Cek koneksi internet Anda dan Silahkan Coba Kembali !");
            builder.setPositiveButton("Coba Kembali", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    finish();
                    startActivity(getIntent());
                }
            });
            // Not cancelable, so the retry button is the only way to dismiss the dialog.
            builder.setCancelable(false);

            AlertDialog alert = builder.create();
            alert.show();
        }

        Bundle extras = getIntent().getExtras();

        //get intent extra
        if (extras != null) {
            // Each cast expects a String extra; a key the caller did not set reads as null and is
            // later forwarded as the text null.
            id_prov = (String) extras.get("id_prov");
            id_kab = (String) extras.get("id_kab");
            id_kec = (String) extras.get("id_kec");
            id_kel = (String) extras.get("id_kel");
            nama_prov = (String) extras.get("nama_prov");
            nama_kab = (String) extras.get("nama_kab");
            nama_kec = (String) extras.get("nama_kec");
            nama_kel = (String) extras.get("nama_kel");
        } else {

            Toast.makeText(this, "Gagal, Lihat Detail Kuliner", Toast.LENGTH_SHORT).show();

            Intent toList = new Intent(ListUMKMDesaDetailActivity.this, ListUMKMDesaActivity.class);
            toList.putExtra("id_prov", ""+id_prov);
            toList.putExtra("id_kab", ""+id_kab);
            toList.putExtra("id_kec", ""+id_kec);
            toList.putExtra("id_kel", ""+id_kel);
            toList.putExtra("nama_prov", ""+nama_prov);
            toList.putExtra("nama_kab", ""+nama_kab);
            toList.putExtra("nama_kec", ""+nama_kec);
            toList.putExtra("nama_kel", ""+nama_kel);
            startActivity(toList);
        }

        //TOOLBAR
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        // The up arrow returns to the list with all eight values, reusing an existing list screen.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent toList = new Intent(ListUMKMDesaDetailActivity.this, ListUMKMDesaActivity.class);
                // No finish() follows; this screen leaves the stack only when CLEAR_TOP finds the
                // list already below it, which then gets the intent through SINGLE_TOP instead of
                // being recreated.
                toList.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                toList.putExtra("id_prov", ""+id_prov);
                toList.putExtra("id_kab", ""+id_kab);
                toList.putExtra("id_kec", ""+id_kec);
                toList.putExtra("id_kel", ""+id_kel);
                toList.putExtra("nama_prov", ""+nama_prov);
                toList.putExtra("nama_kab", ""+nama_kab);
                toList.putExtra("nama_kec", ""+nama_kec);
                toList.putExtra("nama_kel", ""+nama_kel);
                startActivity(toList);
            }
        });

        // tangkap intent layar list detail
        pariwisata = (Pariwisata) this.getIntent().getSerializableExtra("pariwisata");

        //defining all element
        tv_nama = (TextView) findViewById(R.id.tv_nama);
        tv_namadesa = (TextView) findViewById(R.id.tv_namadesa);
        tv_Keterangan = (TextView) findViewById(R.id.tv_Keterangan);
        tvReadMoreFoto = (TextView) findViewById(R.id.tvReadMoreFoto);
        tvReadMoreVideo = (TextView) findViewById(R.id.tvReadMoreVideo);
        ivLink = (ImageView) findViewById(R.id.ivLink);
        btnLokasi = (Button) findViewById(R.id.btnLokasi);

        //SET VIEW POJO
        if (pariwisata != null) {
            tv_nama.setText(pariwisata.nama);
            tv_namadesa.setText(pariwisata.nama_desa);
            tv_Keterangan.setText(pariwisata.keterangan);
            // Picasso loads the record's image URL in the background and sets it into ivLink once
            // it arrives.
            Picasso.with(getApplicationContext()).load(pariwisata.link).into(ivLink);

            //BTN MENUJU LOKASI
            btnLokasi.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //get latitude and longitude
                    final String latitude = Double.toString(Double.parseDouble(pariwisata.latitude));
                    final String longitude = Double.toString(Double.parseDouble(pariwisata.longitude));
                    final String name_destination = pariwisata.nama;

                    //open google maps
                    String uri = String.format(Locale.ENGLISH, "https://maps.google.com/maps?daddr=%s,%s (%s)", latitude, longitude, name_destination);
                    Intent intent = new Intent(android.content.Intent.ACTION_VIEW, Uri.parse(uri));
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    // The explicit class limits the intent to the Maps app; if that app is absent,
                    // startActivity throws ActivityNotFoundException.
                    intent.setClassName("com.google.android.apps.maps",
                            "com.google.android.maps.MapsActivity");
                    startActivity(intent);
                }
            });
        }

        // TOAST READ MORE
        tvReadMoreFoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                Toast.makeText(ListUMKMDesaDetailActivity.this, "Belum ada galeri foto", Toast.LENGTH_SHORT).show();
            }
        });
        tvReadMoreVideo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                Toast.makeText(ListUMKMDesaDetailActivity.this, "Belum ada galeri video", Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes Back so the default finish is skipped; the list is brought
        // forward with the region values, and CLEAR_TOP removes this screen when that list is in
        // the stack.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Intent toList = new Intent(ListUMKMDesaDetailActivity.this, ListUMKMDesaActivity.class);
            toList.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            toList.putExtra("id_prov", ""+id_prov);
            toList.putExtra("id_kab", ""+id_kab);
            toList.putExtra("id_kec", ""+id_kec);
            toList.putExtra("id_kel", ""+id_kel);
            toList.putExtra("nama_prov", ""+nama_prov);
            toList.putExtra("nama_kab", ""+nama_kab);
            toList.putExtra("nama_kec", ""+nama_kec);
            toList.putExtra("nama_kel", ""+nama_kel);
            startActivity(toList);
            return true;
        }
        // Keys other than Back keep their default behaviour.
        return super.onKeyDown(keyCode, event);
    }

}
