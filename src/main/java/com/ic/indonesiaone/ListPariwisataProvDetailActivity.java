/*
 * Shows one record passed in as a serialized Pariwisata extra and sends every exit back to
 * ListPariwisataProvActivity with the province id and name it received. onCreate checks the
 * network, reads the province extras, wires the toolbar, then fills the text and image views from
 * the record. Only when a record is present does it arm the location button that opens a Maps
 * route. Back and the toolbar arrow build the same return intent, so id_prov and nama_prov are the
 * only values carried across screens.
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
 * id_prov and nama_prov are kept only to be echoed back to the list screen; the view fields are
 * looked up once in onCreate and read nowhere else.
 */
public class ListPariwisataProvDetailActivity extends AppCompatActivity {
    private Pariwisata pariwisata;
    String id_prov;
    String nama_prov;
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
        setContentView(R.layout.activity_list_pariwisata_prov_detail);

        // Without a network the dialog is shown but onCreate keeps going, so the toolbar and views
        // below are still set up behind it.
        if (!ConnectivityHelper.isConnectedToNetwork(this)){

            AlertDialog.Builder builder = new AlertDialog.Builder(ListPariwisataProvDetailActivity.this);
            builder.setTitle("Informasi");
            builder.setMessage("Cek koneksi internet Anda dan Silahkan Coba Kembali !");
            // Retry finishes this instance and relaunches it with its original intent, so the
            // extras and the record come back and the connectivity check runs again from the
            // start.
            builder.setPositiveButton("Coba Kembali", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    finish();
                    startActivity(getIntent());
                }
            });
            // Not cancelable: Back and touches outside do not close the dialog, leaving retry as
            // its only way out.
            builder.setCancelable(false);

            AlertDialog alert = builder.create();
            alert.show();
        }

        Bundle extras = getIntent().getExtras();

        //get intent extra
        if (extras != null) {
            // The casts expect both extras to have been put as Strings; a key the caller did not
            // set reads as null.
            id_prov = (String) extras.get("id_prov");
            nama_prov = (String) extras.get("nama_prov");

        } else {

            Toast.makeText(this, "Gagal, Lihat Detail Pariwisata", Toast.LENGTH_SHORT).show();

            Intent toList = new Intent(ListPariwisataProvDetailActivity.this, ListPariwisataProvActivity.class);
            // String concatenation turns each field into a non-null String extra; a field that was
            // never assigned arrives as the text null.
            toList.putExtra("id_prov", ""+id_prov);
            toList.putExtra("nama_prov", ""+nama_prov);
            startActivity(toList);
        }

        //TOOLBAR
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent toList = new Intent(ListPariwisataProvDetailActivity.this, ListPariwisataProvActivity.class);
                toList.putExtra("id_prov", ""+id_prov);
                toList.putExtra("nama_prov", ""+nama_prov);
                // CLEAR_TOP with SINGLE_TOP reuses a list screen already in the back stack and
                // removes everything above it instead of stacking a second copy; finish() then
                // closes this screen even when no list instance was below it.
                toList.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivity(toList);
                finish();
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
            // Picasso fetches the image from the record's link in the background and sets it into
            // ivLink when it arrives.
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
                    // Naming the Maps activity explicitly sends the intent only to that app; if it
                    // is not installed, startActivity throws ActivityNotFoundException.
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
                Toast.makeText(ListPariwisataProvDetailActivity.this, "Belum ada galeri foto", Toast.LENGTH_SHORT).show();
            }
        });
        tvReadMoreVideo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                Toast.makeText(ListPariwisataProvDetailActivity.this, "Belum ada galeri video", Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed by returning true and replaced by the same return intent as the toolbar
        // arrow; every other key falls through to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Intent toList = new Intent(ListPariwisataProvDetailActivity.this, ListPariwisataProvActivity.class);
            toList.putExtra("id_prov", ""+id_prov);
            toList.putExtra("nama_prov", ""+nama_prov);
            toList.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            startActivity(toList);
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

}
