/*
 * Shows one tourism entry from a regency list: its name, village name, description and picture,
 * plus a button that opens Google Maps directions to its coordinates. The entry comes in as a
 * serialized Pariwisata extra, and the province and regency ids and names come in as string
 * extras. The toolbar up button and the back key both send those four values back to
 * ListPariwisataKabActivity with clear-top, then finish this screen. The photo and video links
 * only show a toast, and a connectivity dialog offers a relaunch when offline.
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

public class ListPariwisataKabDetailActivity extends AppCompatActivity {
    /**
     * Null when the "pariwisata" extra is absent; then no text or image is set and the location
     * button has no listener.
     */
    private Pariwisata pariwisata;

    TextView tv_nama,tv_namadesa,tv_Keterangan,tvReadMoreFoto,tvReadMoreVideo;
    ImageView ivLink;
    /**
     * Left null without extras; the "" + concatenations then forward the text "null".
     */
    String id_prov,id_kab,nama_prov,nama_kab;
    Button btnLokasi;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list_pariwisata_kab_detail);

        // The dialog does not block, so the views below are still filled. Retry recreates this
        // screen with the same intent.
        if (!ConnectivityHelper.isConnectedToNetwork(this)) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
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

        Bundle data = getIntent().getExtras();
        if (data != null) {
            id_prov = (String) data.get("id_prov");
            id_kab = (String) data.get("id_kab");
            nama_prov = (String) data.get("nama_prov");
            nama_kab = (String) data.get("nama_kab");
        } else {
            // With no extras, the list screen is opened with "null" values, and this screen goes
            // on building its views.
            Toast.makeText(this, "Gagal, Lihat Detail Pariwisata", Toast.LENGTH_SHORT).show();
            Intent intent = new Intent(ListPariwisataKabDetailActivity.this, ListPariwisataKabActivity.class);
            intent.putExtra("id_prov", "" + id_prov);
            intent.putExtra("id_kab", "" + id_kab);
            intent.putExtra("nama_prov", "" + nama_prov);
            intent.putExtra("nama_kab", "" + nama_kab);
            startActivity(intent);
        }

        Toolbar mToolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent k = new Intent(ListPariwisataKabDetailActivity.this, ListPariwisataKabActivity.class);
                k.putExtra("id_prov", "" + id_prov);
                k.putExtra("id_kab", "" + id_kab);
                k.putExtra("nama_prov", "" + nama_prov);
                k.putExtra("nama_kab", "" + nama_kab);
                // Clearing the top reuses a list screen already in the task instead of stacking
                // another one.
                k.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(k);
                finish();
            }
        });

        // Read as a Serializable, matching how ListPariwisataKabActivity puts the selected entry.
        pariwisata = (Pariwisata) getIntent().getSerializableExtra("pariwisata");

        tv_nama = (TextView)findViewById(R.id.tv_nama);
        tv_namadesa = (TextView)findViewById(R.id.tv_namadesa);
        tv_Keterangan = (TextView)findViewById(R.id.tv_Keterangan);
        tvReadMoreFoto = (TextView)findViewById(R.id.tvReadMoreFoto);
        tvReadMoreVideo = (TextView)findViewById(R.id.tvReadMoreVideo);
        ivLink = (ImageView)findViewById(R.id.ivLink);
        btnLokasi = (Button)findViewById(R.id.btnLokasi);

        if (pariwisata != null) {
            tv_nama.setText(pariwisata.nama);
            tv_namadesa.setText(pariwisata.nama_desa);
            tv_Keterangan.setText(pariwisata.keterangan);
            // Picasso downloads asynchronously, and ivLink stays empty until the image arrives.
            Picasso.with(getApplicationContext()).load(pariwisata.link).into(ivLink);
            btnLokasi.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Open directions to the location in Google Maps
                    String uri;
                    try {
                        // The name goes into the URL unescaped, so "Pura Besakih" yields "(Pura
                        // Besakih)" with its space kept. The numbers come from Double.toString, so
                        // the format locale does not change them.
                        uri = String.format(Locale.ENGLISH, "https://maps.google.com/maps?daddr=%s,%s (%s)",
                                Double.toString(Double.parseDouble(pariwisata.latitude)), Double.toString(Double.parseDouble(pariwisata.longitude)), pariwisata.nama);
                    } catch (NumberFormatException | NullPointerException e) {
                        // Returning here means no intent is created when either coordinate is
                        // missing or not a number.
                        Toast.makeText(ListPariwisataKabDetailActivity.this, "Lokasi tidak tersedia", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // Latitude and longitude are parsed and reprinted; a null or non-numeric
                    // value shows a message instead. For example, "-7.25", "112.75" and "Pura" give
                    // daddr=-7.25,112.75 (Pura).
                    Intent intent = new Intent(android.content.Intent.ACTION_VIEW, Uri.parse(uri));
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    // Pins the intent to the Google Maps activity; startActivity throws
                    // ActivityNotFoundException if that activity is absent.
                    intent.setClassName("com.google.android.apps.maps", "com.google.android.maps.MapsActivity");
                    startActivity(intent);
                }
            });
        }

        // Both gallery links are placeholders that only show a toast.
        tvReadMoreFoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Toast.makeText(ListPariwisataKabDetailActivity.this, "Belum ada galeri foto", Toast.LENGTH_SHORT).show();
            }
        });

        tvReadMoreVideo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Toast.makeText(ListPariwisataKabDetailActivity.this, "Belum ada galeri video", Toast.LENGTH_SHORT).show();
            }
        });

    }



    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)  {
        // Returns to the list screen, reusing one already in the task, and consumes the key by
        // returning true. This activity is finished, so it does not stay beneath in the task.
        if ((keyCode == KeyEvent.KEYCODE_BACK))    {
            Intent i = new Intent(ListPariwisataKabDetailActivity.this, ListPariwisataKabActivity.class);
            i.putExtra("id_prov", "" + id_prov);
            i.putExtra("id_kab", "" + id_kab);
            i.putExtra("nama_prov", "" + nama_prov);
            i.putExtra("nama_kab", "" + nama_kab);
            i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(i);
            finish();
            return true;
        }

        // Keys other than back go to the default handling.
        return super.onKeyDown(keyCode, event);
    }
}
