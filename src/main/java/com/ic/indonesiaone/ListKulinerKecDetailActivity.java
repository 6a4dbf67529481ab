/*
 * Shows one subdistrict-level culinary entry from the serialized Pariwisata in the "pariwisata"
 * extra. The province, regency and subdistrict ids and names are used only to return to
 * ListKulinerKecActivity. onCreate checks connectivity, reads the extras, sets up the toolbar,
 * fills the name, village, description and image views, and binds the map button to the entry's
 * coordinates. The toolbar arrow and the back key start a new list with the six extras but do not
 * finish this screen.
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

public class ListKulinerKecDetailActivity extends AppCompatActivity {
    /**
     * These are copied from the incoming extras and sent back unchanged to the list. When the
     * bundle is missing they stay null and travel as the text "null".
     */
    String nama_prov, nama_kab, nama_kec, id_prov, id_kab, id_kec;
    private Pariwisata pariwisata;
    TextView tv_nama, tv_Keterangan, tvReadMoreFoto, tvReadMoreVideo, tv_namadesa;
    ImageView ivLink;
    Button btnLokasi;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list_kuliner_kec_detail);

        // The dialog does not stop the setup below. Its one button finishes this screen and
        // relaunches it with the same intent, which repeats the check. The dialog ignores back
        // presses and outside taps.
        if (!ConnectivityHelper.isConnectedToNetwork(ListKulinerKecDetailActivity.this)) {
            AlertDialog.Builder builder = new AlertDialog.Builder(ListKulinerKecDetailActivity.this);
            builder.setTitle("Informasi");
            builder.setMessage("Cek koneksi internet Anda dan Silahkan Coba Kembali !");
            builder.setPositiveButton("Coba Kembali", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    finish();
                    startActivity(getIntent());
                }
            });
            builder.setCancelable(false);
            builder.show();
        }

        Bundle extras = getIntent().getExtras();
        // The list is started with "null" for all six values, because nothing has been read yet.
        // This screen is not finished and keeps building its views.
        if(extras == null){
            Toast.makeText(this, "Gagal, Lihat Detail Kuliner", Toast.LENGTH_SHORT).show();
            Intent intent = new Intent(ListKulinerKecDetailActivity.this, ListKulinerKecActivity.class);
            intent.putExtra("id_prov", ""+id_prov);
            intent.putExtra("id_kab", ""+id_kab);
            intent.putExtra("id_kec", ""+id_kec);
            intent.putExtra("nama_prov", ""+nama_prov);
            intent.putExtra("nama_kab", ""+nama_kab);
            intent.putExtra("nama_kec", ""+nama_kec);
            startActivity(intent);
        }else{
            id_prov =(String) extras.get("id_prov");
            id_kab =(String) extras.get("id_kab");
            id_kec =(String) extras.get("id_kec");
            nama_prov =(String) extras.get("nama_prov");
            nama_kab =(String) extras.get("nama_kab");
            nama_kec =(String) extras.get("nama_kec");
        }

        Toolbar toolbar = (Toolbar)findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // No CLEAR_TOP flag is set and finish is not called, so the new list is stacked
                // above this screen. This screen remains in the back stack beneath it.
                Intent intent = new Intent(ListKulinerKecDetailActivity.this, ListKulinerKecActivity.class);
                intent.putExtra("id_prov", ""+id_prov);
                intent.putExtra("id_kab", ""+id_kab);
                intent.putExtra("id_kec", ""+id_kec);
                intent.putExtra("nama_prov", ""+nama_prov);
                intent.putExtra("nama_kab", ""+nama_kab);
                intent.putExtra("nama_kec", ""+nama_kec);
                startActivity(intent);
            }
        });

        // When the extra is absent this is null. The views then keep their layout values and the
        // location button gets no listener.
        pariwisata = (Pariwisata) getIntent().getSerializableExtra("pariwisata");

        tv_nama = findViewById(R.id.tv_nama);
        tv_namadesa = findViewById(R.id.tv_namadesa);
        tv_Keterangan = findViewById(R.id.tv_Keterangan);
        tvReadMoreFoto = findViewById(R.id.tvReadMoreFoto);
        tvReadMoreVideo = findViewById(R.id.tvReadMoreVideo);
        ivLink = findViewById(R.id.ivLink);
        btnLokasi = findViewById(R.id.btnLokasi);

        if(pariwisata!= null){
            tv_nama.setText(pariwisata.nama);
            tv_namadesa.setText(pariwisata.nama_desa);
            tv_Keterangan.setText(pariwisata.keterangan);
            // Picasso downloads the image at link in the background and puts it into ivLink when
            // it is ready.
            Picasso.with(getApplicationContext())
                    .load(pariwisata.link)
                    .into(ivLink);

            btnLokasi.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String url = String.format(Locale.ENGLISH, "https://maps.google.com/maps?daddr=%s,%s (%s)",
                            Double.toString(Double.parseDouble(pariwisata.latitude)),
                            Double.toString(Double.parseDouble(pariwisata.longitude)),
                            pariwisata.nama);
                    Intent intent = new Intent(android.content.Intent.ACTION_VIEW,
                            Uri.parse(url));
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    // The intent names the Google Maps app's map activity directly, so no chooser
                    // appears. If that app is missing, startActivity throws
                    // ActivityNotFoundException.
                    intent.setClassName("com.google.android.apps.maps", "com.google.android.maps.MapsActivity");
                    startActivity(intent);
                }
            });
        }

        // Tapping either read-more link only shows a toast saying that no photo or video gallery
        // exists yet.
        tvReadMoreFoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Toast.makeText(ListKulinerKecDetailActivity.this, "Belum ada galeri foto", Toast.LENGTH_SHORT).show();
            }
        });
        tvReadMoreVideo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Toast.makeText(ListKulinerKecDetailActivity.this, "Belum ada galeri video", Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Check if this was the back key
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Intent intent = new Intent(ListKulinerKecDetailActivity.this, ListKulinerKecActivity.class);
            intent.putExtra("id_prov", ""+id_prov);
            intent.putExtra("id_kab", ""+id_kab);
            intent.putExtra("id_kec", ""+id_kec);
            intent.putExtra("nama_prov", ""+nama_prov);
            intent.putExtra("nama_kab", ""+nama_kab);
            intent.putExtra("nama_kec", ""+nama_kec);
            startActivity(intent);
            // Back is reported as handled, so the system does not finish this screen. The new list
            // simply opens on top of it.
            return true;
        }

        // Any other key falls through to the default handling.
        return super.onKeyDown(keyCode, event);
    }

}
