/*
 * Shows one complaint passed as the serializable "komplainMasalah" extra: title, problem, status,
 * notes and address in text views, with its photo loaded by Picasso. The direction button opens a
 * maps URL built from the complaint's latitude and longitude, and tapping the photo opens its URL
 * in a viewer with a MIME type guessed from the file extension. When the extra is absent, the list
 * screen is started instead. When offline, a dialog that cannot be cancelled only relaunches this
 * screen with the same intent.
 */
package com.ic.pasebayaagung;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.MimeTypeMap;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.ic.smartdesa.KomplainMasalah;
import com.ic.smartdesa.ConnectivityHelper;
import com.ic.smartdesa.R;
import com.squareup.picasso.Picasso;

public class DetailPasebayaLaporanHijauActivity extends AppCompatActivity {

    final String LOG = "DetailLaporan";

    TextView tv_detailjudul, tv_detailMasalah, tv_detailStatus, tv_detailKeterangan, tv_detailAlamat;
    Button btn_detailPetunjuk;
    private KomplainMasalah komplainMasalah;
    ImageView iv;
    /**
     * Recomputed on every photo tap from the photo URL.
     */
    private String mimetype;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detail_pasebaya_laporan_hijau);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        if(!ConnectivityHelper.isConnectedToNetwork(this))
        {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle("Informasi");
            builder.setMessage("Cek koneksi internet Anda dan Silahkan Coba Kembali !");

            builder.setPositiveButton("Coba Kembali", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Relaunches with the same intent, so the complaint extra and the connectivity
                    // check come back.
                    finish();
                    startActivity(getIntent());
                }
            });

            builder.setCancelable(false);

            builder.show();
        }

        // Yields null when the extra is absent, which selects the fallback branch below.
        komplainMasalah = (KomplainMasalah) getIntent().getSerializableExtra("komplainMasalah");

        tv_detailjudul = (TextView) findViewById(R.id.tvDetailJudul);
        tv_detailMasalah = (TextView) findViewById(R.id.tvDetailMasalah);
        tv_detailStatus = (TextView) findViewById(R.id.tvDetailStatus);
        tv_detailKeterangan = (TextView) findViewById(R.id.tvDetailKeterangan);
        tv_detailAlamat = (TextView) findViewById(R.id.tvDetailAlamat);
        btn_detailPetunjuk = (Button) findViewById(R.id.btnDetailPetunjuk);
        iv = findViewById(R.id.iv);

        btn_detailPetunjuk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String mapsUrl = "https://maps.google.com/maps/place/" + komplainMasalah.latitude + "," + komplainMasalah.longitude;
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(mapsUrl));
                startActivity(intent);
            }
        });

        if (komplainMasalah != null) {
            tv_detailjudul.setText(komplainMasalah.judul_komplain);
            tv_detailMasalah.setText(komplainMasalah.name_masalah);
            tv_detailStatus.setText(komplainMasalah.status);
            tv_detailKeterangan.setText(komplainMasalah.keterangan_komplain);
            tv_detailAlamat.setText(komplainMasalah.alamat_komplain);

            // Picasso fetches the image asynchronously and sets it on iv when it arrives.
            Picasso.with(getApplicationContext()).load(komplainMasalah.foto).into(iv);

        } else {
            // The list screen is started on top; this activity stays on the back stack.
            Intent intentList = new Intent(this, PasebayaListHijauActivity.class);
            startActivity(intentList);
        }

        iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The extension comes from the URL's last path segment, e.g. .../foto.jpg gives
                // "jpg" and then "image/jpeg"; with no extension the type is null and the intent
                // carries only the URI.
                String ext1 = MimeTypeMap.getFileExtensionFromUrl(komplainMasalah.foto);
                mimetype = MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext1);

                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setDataAndType(Uri.parse(komplainMasalah.foto), mimetype);
                startActivity(intent);
            }
        });
    }
}
