/*
 * Shows one regency-level culinary entry, received as a serialized Pariwisata in the "pariwisata"
 * extra, together with province and regency ids and names that are used only to return to
 * ListKulinerKabActivity. onCreate checks connectivity, reads the extras, sets up the toolbar,
 * fills the views and attaches the map button. The toolbar arrow and the back key both start the
 * list again with the same four extras, with CLEAR_TOP set, and then finish this screen.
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

public class ListKulinerKabDetailActivity extends AppCompatActivity {
    /**
     * These values are copied from the incoming extras and sent back unchanged whenever the list
     * is started. If the bundle is missing they stay null and are sent as the text "null", because
     * ""+null concatenates to that word.
     */
    String nama_prov, nama_kab, id_prov, id_kab;
    private Pariwisata pariwisata;
    TextView tv_nama, tv_Keterangan, tvReadMoreFoto, tvReadMoreVideo, tv_namadesa;
    ImageView ivLink;
    Button btnLokasi;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list_kuliner_kab_detail);

        // The dialog does not halt onCreate, so the setup below still runs behind it. Its single
        // button finishes this screen and starts it again with the same intent, which repeats the
        // whole check. Because the dialog is not cancelable, back presses and outside taps do not
        // dismiss it.
        if (!ConnectivityHelper.isConnectedToNetwork(ListKulinerKabDetailActivity.this)) {
            AlertDialog.Builder builder = new AlertDialog.Builder(ListKulinerKabDetailActivity.this);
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
        // No field is set yet at this point, so the list receives "null" for all four values. This
        // screen is not finished and goes on building its views.
        if(extras == null){
            Toast.makeText(this, "Gagal, Lihat Detail Kuliner", Toast.LENGTH_SHORT).show();
            Intent intent = new Intent(ListKulinerKabDetailActivity.this, ListKulinerKabActivity.class);
            intent.putExtra("id_prov", ""+id_prov);
            intent.putExtra("id_kab", ""+id_kab);
            intent.putExtra("nama_prov", ""+nama_prov);
            intent.putExtra("nama_kab", ""+nama_kab);
            startActivity(intent);
        }else{
            id_prov =(String) extras.get("id_prov");
            id_kab =(String) extras.get("id_kab");
            nama_prov =(String) extras.get("nama_prov");
            nama_kab =(String) extras.get("nama_kab");
        }

        Toolbar toolbar = (Toolbar)findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ListKulinerKabDetailActivity.this, ListKulinerKabActivity.class);
                intent.putExtra("id_prov", ""+id_prov);
                intent.putExtra("id_kab", ""+id_kab);
                intent.putExtra("nama_prov", ""+nama_prov);
                intent.putExtra("nama_kab", ""+nama_kab);
                // CLEAR_TOP removes any activities that sit above an existing
                // ListKulinerKabActivity in the task, so returning does not stack a second list on
                // top of this screen.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                finish();
            }
        });

        // This is null when the extra is absent. In that case the text views keep their layout
        // values and the location button gets no listener.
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
            // Picasso fetches the image at link in the background and sets it into ivLink once it
            // has loaded.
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
                    // The intent is bound by class name to the Google Maps app's map activity, so
                    // no chooser is shown. If that app is not installed, startActivity throws
                    // ActivityNotFoundException.
                    intent.setClassName("com.google.android.apps.maps", "com.google.android.maps.MapsActivity");
                    startActivity(intent);
                }
            });
        }

        // Both read-more links only show a toast saying that no photo or video gallery exists yet.
        tvReadMoreFoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Toast.makeText(ListKulinerKabDetailActivity.this, "Belum ada galeri foto", Toast.LENGTH_SHORT).show();
            }
        });
        tvReadMoreVideo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Toast.makeText(ListKulinerKabDetailActivity.this, "Belum ada galeri video", Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Check if this was the back key
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Returning true blocks the default finish, so this screen finishes itself after
            // bringing the list back to the top.
            Intent intent = new Intent(ListKulinerKabDetailActivity.this, ListKulinerKabActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("id_prov", ""+id_prov);
            intent.putExtra("id_kab", ""+id_kab);
            intent.putExtra("nama_prov", ""+nama_prov);
            intent.putExtra("nama_kab", ""+nama_kab);
            startActivity(intent);
            finish();
            return true;
        }

        // Every key other than back keeps the activity's default handling.
        return super.onKeyDown(keyCode, event);
    }

}
