/*
 * Shows one tourist spot in detail. onCreate reads the six region extras and the Pariwisata stored
 * under "pariwisata", fills the name, village, description and photo views, and wires a location
 * button. That button opens a maps activity with the spot as the destination. Up and Back both
 * start ListPariwisataKecActivity with the region extras, and neither calls finish, so this screen
 * stays below the new list screen. The photo and video links only show a toast.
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

public class ListPariwisataKecDetailActivity extends AppCompatActivity {

    /**
     * Looked up in onCreate after setContentView; the listeners set up below depend on these views
     * being present in that layout.
     */
    TextView tv_nama, tv_namadesa, tv_Keterangan, tvReadMoreFoto, tvReadMoreVideo;
    ImageView ivLink;
    Button btnLokasi;
    private Pariwisata pariwisata;
    String id_prov, id_kab, id_kec, nama_prov, nama_kab, nama_kec;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list_pariwisata_kec_detail);

        //CEK KONEKSI INTERNET
        if (!ConnectivityHelper.isConnectedToNetwork(ListPariwisataKecDetailActivity.this)) {
            // notify user or perform alternative operation
            AlertDialog.Builder dialogBuilder2 = new AlertDialog.Builder(ListPariwisataKecDetailActivity.this);
            dialogBuilder2.setTitle("Informasi");
            dialogBuilder2.setMessage("Cek koneksi internet Anda dan Silahkan Coba Kembali !");
            dialogBuilder2.setPositiveButton("Coba Kembali", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Retry closes this screen and starts it again from its own intent, so the
                    // extras and the passed item are read anew.
                    finish();
                    startActivity(getIntent());
                }
            });
            // Without cancel the dialog can only be left through the retry button, though onCreate
            // goes on filling the screen behind it.
            dialogBuilder2.setCancelable(false);
            dialogBuilder2.show();
        }

        Bundle bundle = this.getIntent().getExtras();
        if (bundle != null) {
            id_prov = (String) bundle.get("id_prov");
            id_kab = (String) bundle.get("id_kab");
            id_kec = (String) bundle.get("id_kec");
            nama_prov = (String) bundle.get("nama_prov");
            nama_kab = (String) bundle.get("nama_kab");
            nama_kec = (String) bundle.get("nama_kec");

        } else {
            // No extras means every region field is still null, so the list screen is started with
            // "null" under each key.
            Toast.makeText(ListPariwisataKecDetailActivity.this, "Gagal, Lihat Detail Pariwisata", Toast.LENGTH_SHORT).show();
            Intent intent = new Intent(ListPariwisataKecDetailActivity.this, ListPariwisataKecActivity.class);
            intent.putExtra("id_prov", "" + id_prov);
            intent.putExtra("id_kab", "" + id_kab);
            intent.putExtra("id_kec", "" + id_kec);
            intent.putExtra("nama_prov", "" + nama_prov);
            intent.putExtra("nama_kab", "" + nama_kab);
            intent.putExtra("nama_kec", "" + nama_kec);
            startActivity(intent);
        }

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        // Up goes back to the list screen with the region extras only; the selected item is not
        // passed back.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ListPariwisataKecDetailActivity.this, ListPariwisataKecActivity.class);
                intent.putExtra("id_prov", "" + id_prov);
                intent.putExtra("id_kab", "" + id_kab);
                intent.putExtra("id_kec", "" + id_kec);
                intent.putExtra("nama_prov", "" + nama_prov);
                intent.putExtra("nama_kab", "" + nama_kab);
                intent.putExtra("nama_kec", "" + nama_kec);
                startActivity(intent);
            }
        });

        // Null when the extra is absent; the block below then leaves the views empty and btnLokasi
        // without a listener.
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
            // Picasso fetches the link asynchronously into ivLink, so the call returns before the
            // photo appears.
            Picasso.with(getApplicationContext()).load(pariwisata.link).into(ivLink);
            btnLokasi.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Coordinates are parsed only on tap; a latitude or longitude that is null or
                    // not a number makes parseDouble throw at that point.
                    double lat = Double.parseDouble(pariwisata.latitude);
                    double lon = Double.parseDouble(pariwisata.longitude);
                    // Example: latitude "-6.2", longitude "106.8", nama "Pantai" gives
                    // daddr=-6.2,106.8 (Pantai), the destination with the name as its label;
                    // Double.toString always uses a dot for the decimal point.
                    String strUri = String.format(Locale.ENGLISH, "https://maps.google.com/maps?daddr=%s,%s (%s)",
                            Double.toString(lat),
                            Double.toString(lon), pariwisata.nama);
                    Intent intent = new Intent(android.content.Intent.ACTION_VIEW,
                            Uri.parse(strUri));

                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    // setClassName makes the intent explicit, so only that maps activity can take
                    // it; if it is not installed, startActivity throws ActivityNotFoundException.
                    intent.setClassName("com.google.android.apps.maps",
                            "com.google.android.maps.MapsActivity");
                    startActivity(intent);
                }
            });
        }

        // Both links show a fixed toast and open no gallery screen.
        tvReadMoreFoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Toast.makeText(ListPariwisataKecDetailActivity.this, "Belum ada galeri foto", Toast.LENGTH_SHORT).show();
            }
        });
        tvReadMoreVideo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Toast.makeText(ListPariwisataKecDetailActivity.this, "Belum ada galeri video", Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back starts the list screen with the region extras and returns true so the default back
        // handling doesn't also run.
        if (keyCode == event.KEYCODE_BACK) {
            Intent myIntent = new Intent(this, ListPariwisataKecActivity.class);
            myIntent.putExtra("id_prov", "" + id_prov);
            myIntent.putExtra("id_kab", "" + id_kab);
            myIntent.putExtra("id_kec", "" + id_kec);
            myIntent.putExtra("nama_prov", "" + nama_prov);
            myIntent.putExtra("nama_kab", "" + nama_kab);
            myIntent.putExtra("nama_kec", "" + nama_kec);
            startActivity(myIntent);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

}
