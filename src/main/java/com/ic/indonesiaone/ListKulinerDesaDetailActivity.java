/*
 * Shows one culinary entry of a village. onCreate copies the eight region extras and reads the
 * selected Pariwisata from the "pariwisata" extra. It fills in the name, village and description,
 * loads the photo with Picasso, and wires a button that opens Google Maps directions to the
 * entry's latitude and longitude. The toolbar up arrow and the hardware back key both start
 * ListKulinerDesaActivity again with the region extras. That list screen needs id_kel to rebuild
 * its request. The photo and video links only show a toast.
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

public class ListKulinerDesaDetailActivity extends AppCompatActivity {
    /**
     * Filled from the intent in onCreate. When the extra is absent this stays null, the text views
     * keep their layout defaults, and btnLokasi gets no listener.
     */
    private Pariwisata pariwisata;
    TextView tv_nama, tv_namadesa, tv_Keterangan, tvReadMoreFoto, tvReadMoreVideo;
    ImageView ivLink;
    Button btnLokasi;

    String id_prov, id_kab, id_kec, id_kel, nama_prov, nama_kab, nama_kec, nama_kel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list_kuliner_desa_detail);

        // Same offline dialog as the list screen. Retrying finishes this activity and restarts it
        // with the same intent, so the selected entry is kept.
        if (!ConnectivityHelper.isConnectedToNetwork(ListKulinerDesaDetailActivity.this)) {

            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle("Informasi");
            builder.setMessage("Cek koneksi internet Anda dan Silahkan Coba Kembali !");
            builder.setPositiveButton("Coba Kembali", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    ListKulinerDesaDetailActivity.this.finish();
                    startActivity(getIntent());
                }
            });

            builder.setCancelable(false);

            builder.show();
        }

        Bundle bundle = getIntent().getExtras();

        if (bundle != null) {

            // A non-String value under any of these keys makes the cast throw ClassCastException.
            id_prov = (String) bundle.get("id_prov");
            id_kab = (String) bundle.get("id_kab");
            id_kec = (String) bundle.get("id_kec");
            id_kel = (String) bundle.get("id_kel");
            nama_prov = (String) bundle.get("nama_prov");
            nama_kab = (String) bundle.get("nama_kab");
            nama_kec = (String) bundle.get("nama_kec");
            nama_kel = (String) bundle.get("nama_kel");

        } else {
            Toast.makeText(ListKulinerDesaDetailActivity.this, "Gagal, Lihat Detail Kuliner", Toast.LENGTH_SHORT).show();

            // Intent to ListKulinerDesaActivity //
            Intent intent = new Intent(ListKulinerDesaDetailActivity.this, ListKulinerDesaActivity.class);
            // Without extras every field is still null, so the list screen receives the text
            // "null" for each key and would request entries for village id "null".
            intent.putExtra("id_prov", "" + id_prov);
            intent.putExtra("id_kab", "" + id_kab);
            intent.putExtra("id_kec", "" + id_kec);
            intent.putExtra("id_kel", "" + id_kel);
            intent.putExtra("nama_prov", "" + nama_prov);
            intent.putExtra("nama_kab", "" + nama_kab);
            intent.putExtra("nama_kec", "" + nama_kec);
            intent.putExtra("nama_kel", "" + nama_kel);
            startActivity(intent);
        }

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Forwarding id_kel is what lets ListKulinerDesaActivity rebuild its request for
                // the same village. A new instance of it is started rather than this screen being
                // finished.
                Intent intent = new Intent(ListKulinerDesaDetailActivity.this, ListKulinerDesaActivity.class);

                intent.putExtra("id_prov", "" + id_prov);
                intent.putExtra("id_kab", "" + id_kab);
                intent.putExtra("id_kec", "" + id_kec);
                intent.putExtra("id_kel", "" + id_kel);
                intent.putExtra("nama_prov", "" + nama_prov);
                intent.putExtra("nama_kab", "" + nama_kab);
                intent.putExtra("nama_kec", "" + nama_kec);
                intent.putExtra("nama_kel", "" + nama_kel);
                startActivity(intent);
            }
        });

        // The cast succeeds only if the extra is a Pariwisata. ListKulinerDesaActivity sends one
        // under this key. A missing extra gives null.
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
            // Picasso fetches the image at link in the background and sets it on ivLink once it
            // loads.
            Picasso.with(getApplicationContext()).load(pariwisata.link).into(ivLink);

            btnLokasi.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Builds a destination query "daddr=lat,lng (name)". Each coordinate string is
                    // parsed to a double and printed back, so "-7.25" stays "-7.25" and "110"
                    // becomes "110.0". A non-numeric value throws NumberFormatException and a null
                    // value throws NullPointerException inside this click.
                    String uri = String.format(Locale.ENGLISH, "https://maps.google.com/maps?daddr=%s,%s (%s)",
                            Double.toString(Double.parseDouble(pariwisata.latitude)),
                            Double.toString(Double.parseDouble(pariwisata.longitude)),
                            pariwisata.nama);
                    Intent intent = new Intent(android.content.Intent.ACTION_VIEW,
                            Uri.parse(uri));
                    // FLAG_ACTIVITY_NEW_TASK launches the maps screen in its own task.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    // Naming the Google Maps package and activity makes this an explicit intent.
                    // If that app is absent, startActivity throws ActivityNotFoundException
                    // instead of offering another handler.
                    intent.setClassName(
                            "com.google.android.apps.maps",
                            "com.google.android.maps.MapsActivity");
                    startActivity(intent);
                }
            });
        }

        // Tapping only reports, in a toast, that no photo gallery exists yet. Nothing is loaded.
        tvReadMoreFoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Toast.makeText(ListKulinerDesaDetailActivity.this, "Belum ada galeri foto", Toast.LENGTH_SHORT).show();
            }
        });
        tvReadMoreVideo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Toast.makeText(ListKulinerDesaDetailActivity.this, "Belum ada galeri video", Toast.LENGTH_SHORT).show();
            }
        });
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is consumed and replaced by starting the list screen with the region
        // extras. Other keys go to the default handling.
        switch (keyCode){
            case KeyEvent.KEYCODE_BACK:
                Intent intent = new Intent(ListKulinerDesaDetailActivity.this, ListKulinerDesaActivity.class);
                intent.putExtra("id_prov", "" + id_prov);
                intent.putExtra("id_kab", "" + id_kab);
                intent.putExtra("id_kec", "" + id_kec);
                intent.putExtra("id_kel", "" + id_kel);
                intent.putExtra("nama_prov", "" + nama_prov);
                intent.putExtra("nama_kab", "" + nama_kab);
                intent.putExtra("nama_kec", "" + nama_kec);
                intent.putExtra("nama_kel", "" + nama_kel);
                startActivity(intent);
                return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
