/*
 * Shows one UMKM entry of a province, received as a serialized Pariwisata extra: its name,
 * village, description and image, plus a button that routes to its coordinates in a maps app.
 * onCreate checks the network, reads id_prov and nama_prov, sets up the toolbar, fills the views
 * and attaches the click handlers. Only the province id and name are kept for navigation. The
 * toolbar and the back key both start ListUMKMProvActivity with them and then finish this
 * activity, so it is not left beneath the list.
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

public class ListUMKMProvDetailActivity extends AppCompatActivity {
    /**
     * Province id and name from the launching intent, forwarded unchanged when going back to the
     * list; both stay null when the intent had no extras.
     */
    String id_prov,nama_prov;
    private Pariwisata pariwisata;
    TextView tv_nama,tv_namadesa,tv_Keterangan, tvReadMoreFoto,tvReadMoreVideo;
    ImageView ivLink;
    Button btnLokasi;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list_umkmprov_detail);

        // Showing the dialog does not stop onCreate; the only way out is retry, which finishes
        // this instance and relaunches it from the same intent, extras included.
        if (!ConnectivityHelper.isConnectedToNetwork(this)) {
            AlertDialog.Builder adb = new AlertDialog.Builder(this);
            adb.setTitle("Informasi");
            adb.setMessage("Cek koneksi internet Anda dan Silahkan Coba Kembali !");
            adb.setPositiveButton("Coba Kembali", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog,final int which) {
                    finish();
                    startActivity(getIntent());
                }

            });
            adb.setCancelable(false);
            adb.show();
        }

        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            id_prov = (String) extras.get("id_prov");
            nama_prov = (String) extras.get("nama_prov");
        } else{
            // The fields are still null on this path, so the list screen gets the text "null" for
            // both, and the rest of onCreate still runs.
            Toast.makeText(ListUMKMProvDetailActivity.this, "Gagal, Lihat Detail Kuliner", Toast.LENGTH_SHORT).show();
            Intent back = new Intent(ListUMKMProvDetailActivity.this, ListUMKMProvActivity.class);
            back.putExtra("id_prov", "" + id_prov);
            back.putExtra("nama_prov", "" + nama_prov);
            startActivity(back);
        }
        //toolbar
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);//enable back action
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        //listener on the back button of the toolbar:
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent back = new Intent(ListUMKMProvDetailActivity.this, ListUMKMProvActivity.class);
                back.putExtra("id_prov", "" + id_prov);
                back.putExtra("nama_prov", "" + nama_prov);
                startActivity(back);
                // Finishing after startActivity takes this detail screen off the back stack once
                // the list is shown again.
                finish();
            }
        });

        //get the intent
        pariwisata = (Pariwisata) getIntent().getSerializableExtra("pariwisata");

        tv_nama = (TextView) findViewById(R.id.tv_nama);
        tv_namadesa = (TextView) findViewById(R.id.tv_namadesa);
        tv_Keterangan = (TextView) findViewById(R.id.tv_Keterangan);
        tvReadMoreFoto = (TextView) findViewById(R.id.tvReadMoreFoto) ;
        tvReadMoreVideo = (TextView) findViewById(R.id.tvReadMoreVideo) ;
        ivLink = (ImageView) findViewById(R.id.ivLink);
        btnLokasi = (Button) findViewById(R.id.btnLokasi);

        if(pariwisata!=null){
            tv_nama.setText(pariwisata.nama);
            tv_namadesa.setText(pariwisata.nama_desa);
            tv_Keterangan.setText(pariwisata.keterangan);
            // Picasso loads pariwisata.link in the background and sets the image into ivLink when
            // it arrives.
            Picasso.with(this.getApplicationContext())
                    .load(pariwisata.link)
                    .into(ivLink);
            btnLokasi.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // parseDouble throws on a null or non-numeric string; the button then only
                    // shows a message.
                    double latitude;
                    double longitude;
                    try {
                        // Example: "-6.2" parses to -6.2, while text such as "abc" ends in the
                        // catch below and no map is opened.
                        latitude = Double.parseDouble(pariwisata.latitude);
                        longitude = Double.parseDouble(pariwisata.longitude);
                    } catch (NumberFormatException | NullPointerException e) {
                        Toast.makeText(ListUMKMProvDetailActivity.this, "Lokasi tidak tersedia", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    String nama_lokasi = pariwisata.nama;
                    // With latitude -6.2 and longitude 106.8 this builds daddr=-6.2,106.8 followed
                    // by the entry name in parentheses as the label; Double.toString always uses a
                    // dot, whatever the device locale.
                    String strUri = String.format(Locale.ENGLISH,"https://maps.google.com/maps?daddr=%s,%s (%s)", Double.toString(latitude), Double.toString(longitude), nama_lokasi );
                    Intent intent = new Intent(android.content.Intent.ACTION_VIEW, Uri.parse(strUri));
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    // The explicit component means only that one maps activity can receive the
                    // route, not any other app that handles the URL.
                    intent.setClassName("com.google.android.apps.maps", "com.google.android.maps.MapsActivity");

                    //Starting The Activity
                    startActivity(intent);
                }
            });
        }

        // Both read-more links only show a toast; no gallery is opened.
        tvReadMoreFoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Toast.makeText(ListUMKMProvDetailActivity.this, "Belum ada galeri foto", Toast.LENGTH_SHORT).show();
            }
        });

        tvReadMoreVideo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Toast.makeText(ListUMKMProvDetailActivity.this, "Belum ada galeri video", Toast.LENGTH_SHORT).show();
            }
        });
    }
    /**
     * Handles only the back key: it reopens the list with the province extras, finishes this
     * screen, and returns true to mark the event as consumed, while other keys go to the
     * superclass.
     */
    public boolean onKeyDown(int keyCode,KeyEvent event)
    {
        if(keyCode==KeyEvent.KEYCODE_BACK)
        {
            Intent myIntent = new Intent(ListUMKMProvDetailActivity.this, ListUMKMProvActivity.class);
            myIntent.putExtra("id_prov", "" + id_prov);
            myIntent.putExtra("nama_prov", "" + nama_prov);
            startActivity(myIntent);
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
