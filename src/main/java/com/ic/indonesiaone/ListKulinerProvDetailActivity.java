/*
 * Displays one culinary entry, passed in as a Pariwisata extra. It shows the name, village name
 * and description, loads the picture with Picasso, and offers a button that opens directions to
 * the entry's coordinates in a maps app. id_prov and nama_prov are read only so they can be sent
 * back to ListKulinerProvActivity when the user leaves through the toolbar arrow or Back. The two
 * read-more labels only show a toast.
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

public class ListKulinerProvDetailActivity extends AppCompatActivity {

    private Pariwisata pariwisata;
    TextView tv_nama, tv_Keterangan, tv_namadesa, tvReadMoreFoto, tvReadMoreVideo;
    ImageView ivLink;
    Button btnLokasi;
    String id_prov, nama_prov;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list_kuliner_prov_detail);

        //Check Conn
        if (!ConnectivityHelper.isConnectedToNetwork(ListKulinerProvDetailActivity.this)){

            AlertDialog.Builder builder = new AlertDialog.Builder(this);

            builder.setTitle("Informasi");
            builder.setMessage("Cek koneksi internet Anda dan Silahkan Coba Kembali !");

            builder.setPositiveButton("Coba Kembali", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    ListKulinerProvDetailActivity.this.finish();
                    startActivity(getIntent());
                }

            });

            builder.setCancelable(false);
            builder.show();
        }

        //get Intent
        Bundle extras = getIntent().getExtras();

        // Without extras, the toast and the navigation to the list run, but onCreate still
        // continues. pariwisata is then null, and the guarded block below is skipped.
        if (extras != null) {

            id_prov = (String) extras.get("id_prov");
            nama_prov = (String) extras.get("nama_prov");

        } else {
            Toast.makeText(ListKulinerProvDetailActivity.this, "Gagal, Lihat Detail Kuliner", Toast.LENGTH_SHORT).show();

            Intent back = new Intent(ListKulinerProvDetailActivity.this, ListKulinerProvActivity.class);
            back.putExtra("id_prov", id_prov+"");
            back.putExtra("nama_prov", nama_prov+"");
            startActivity(back);
        }

        //toolbar
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Starts a fresh ListKulinerProvActivity, which requests its list again using the
                // id_prov passed here.
                Intent back = new Intent(ListKulinerProvDetailActivity.this, ListKulinerProvActivity.class);
                back.putExtra("id_prov", id_prov+"");
                back.putExtra("nama_prov", nama_prov+"");
                startActivity(back);
            }
        });

        // Null when the Intent lacks this extra; every use of it sits inside the null check below.
        pariwisata = (Pariwisata) getIntent().getSerializableExtra("pariwisata");

        tv_nama = (TextView) findViewById(R.id.tv_nama);
        tv_namadesa = (TextView) findViewById(R.id.tv_namadesa);
        tv_Keterangan = (TextView) findViewById(R.id.tv_Keterangan);
        tvReadMoreFoto = (TextView) findViewById(R.id.tvReadMoreFoto);
        tvReadMoreVideo = (TextView) findViewById(R.id.tvReadMoreVideo);
        ivLink = (ImageView) findViewById(R.id.ivLink);
        btnLokasi = (Button) findViewById(R.id.btnLokasi);

        // When pariwisata is null, the text views keep their layout text and the location button
        // gets no listener.
        if (pariwisata != null){

            tv_nama.setText(pariwisata.nama);
            tv_namadesa.setText(pariwisata.nama_desa);
            tv_Keterangan.setText(pariwisata.keterangan);

            // Picasso loads the link URL in the background and puts the picture into ivLink when
            // it is ready.
            Picasso.with(getApplicationContext())
                    .load(pariwisata.link).into(ivLink);

            btnLokasi.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // The three %s slots take latitude, longitude and the place name, which
                    // appears in parentheses after the destination.
                    String geoUri = "https://maps.google.com/maps?daddr=%s,%s (%s)";
                    // Each coordinate is parsed to a double and printed back, so "-6.20" becomes
                    // "-6.2". With longitude "106.8" and nama "Sate", the text becomes
                    // daddr=-6.2,106.8 (Sate). Text that is not a number makes parseDouble throw
                    // NumberFormatException.
                    String query = String.format(Locale.ENGLISH, geoUri, Double.toString(Double.parseDouble(pariwisata.latitude)), Double.toString(Double.parseDouble(pariwisata.longitude)), pariwisata.nama);
                    Uri gmmIntentUri = Uri.parse(query);
                    Intent intent = new Intent(Intent.ACTION_VIEW, gmmIntentUri);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    // setClassName pins the Intent to one maps activity, so it resolves only if
                    // that app is installed; otherwise startActivity throws
                    // ActivityNotFoundException.
                    intent.setClassName("com.google.android.apps.maps", "com.google.android.maps.MapsActivity");
                    startActivity(intent);

                }
            });
        }

        // Both read-more labels only show a toast that no gallery exists yet.
        tvReadMoreFoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Toast.makeText(ListKulinerProvDetailActivity.this, "Belum ada galeri foto", Toast.LENGTH_SHORT).show();
            }
        });

        tvReadMoreVideo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Toast.makeText(ListKulinerProvDetailActivity.this, "Belum ada galeri video", Toast.LENGTH_SHORT).show();
            }
        });

    }

    //back event
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back opens the list screen with the two ids and returns true, which consumes the key, so
        // the default Back handling does not finish this activity.
        if ((keyCode == KeyEvent.KEYCODE_BACK)) {

            Intent back = new Intent(ListKulinerProvDetailActivity.this, ListKulinerProvActivity.class);
            back.putExtra("id_prov", id_prov+"");
            back.putExtra("nama_prov", nama_prov+"");
            startActivity(back);
            return true;
        }
        // Any other key goes to the default handling.
        return super.onKeyDown(keyCode, event);

    }
}
