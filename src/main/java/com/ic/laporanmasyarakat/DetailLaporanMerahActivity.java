/*
 * Shows the details of one complaint report passed in the launching intent under the extra
 * "komplainMasalah", and offers a button that opens map directions to the report's coordinates.
 * onCreate first checks the network; when offline it shows a dialog but keeps going, so the views
 * are still bound and filled beneath it. The text views are filled only when the extra is present.
 * The direction button's listener reads the same report object when it is tapped.
 */
package com.ic.laporanmasyarakat;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.ic.smartdesa.ConnectivityHelper;
import com.ic.smartdesa.KomplainMasalah;
import com.ic.smartdesa.R;

import java.util.Locale;

// class detail masalah komplian berdasarkan id kategori masalah
public class DetailLaporanMerahActivity extends AppCompatActivity {

    final String LOG = "DetailLaporan";

    //deklarasi tampilan atribut pada Laporan Masalah, dan update laporan
    TextView tv_detailjudul;
    TextView tv_detailMasalah;
    TextView tv_detailStatus;
    TextView tv_detailKeterangan;
    TextView tv_detailAlamat;
    Button btn_detailPetunjuk,btn_rate,btn_komentar;

    //atribut serializeable object
    private KomplainMasalah komplainMasalah;

    /**
     * Sets up the toolbar, checks connectivity, reads the report, looks up the views, then fills
     * them, all in this single pass.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detail_laporan_merah);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // Only works after setSupportActionBar, because the toolbar must already be the action bar
        // for the up arrow to appear.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        //method pemeriksaan jaringan internet
        boolean connection= ConnectivityHelper.isConnectedToNetwork(DetailLaporanMerahActivity.this);
        //Jika tidak terhubung, kode berjalan dibawah ini
        if (!connection){
            // Built only when offline; the rest of onCreate still runs after it is shown.
            AlertDialog.Builder alertDialog = new AlertDialog.Builder(DetailLaporanMerahActivity.this);
            // Setting Dialog Title
            alertDialog.setTitle("Informasi");
            // Setting Dialog Message
            alertDialog.setMessage("Cek koneksi internet Anda dan Silahkan Coba Kembali !");
            alertDialog.setPositiveButton("Coba Kembali",
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog,
                                            int which) {
                            // Finishing and then relaunching with getIntent() starts a fresh copy
                            // of this screen with the same extras, so the same report loads again
                            // on retry.
                            finish();
                            startActivity(getIntent());
                        }
                    });
            // Showing Alert Message
            alertDialog.setCancelable(false);
            // Not cancelable, so the retry button is the only way to close the dialog.
            alertDialog.show();
        }

        //mengambil object serializableExtra
        komplainMasalah = (KomplainMasalah) getIntent().getSerializableExtra("komplainMasalah");

        //inisialisasi atribut laporan
        tv_detailjudul = (TextView) findViewById(R.id.tvDetailJudul);
        // These ids must exist in activity_detail_laporan_merah, since the views are used further
        // down.
        tv_detailMasalah = (TextView) findViewById(R.id.tvDetailMasalah);
        tv_detailStatus = (TextView) findViewById(R.id.tvDetailStatus);
        tv_detailKeterangan = (TextView) findViewById(R.id.tvDetailKeterangan);
        tv_detailAlamat = (TextView) findViewById(R.id.tvDetailAlamat);
        //inialisasi nama button
        btn_detailPetunjuk=(Button)findViewById(R.id.btnDetailPetunjuk);
        btn_rate=(Button)findViewById(R.id.btnRate);
        btn_komentar=(Button)findViewById(R.id.btnKomentar);

        //tombol petunjuk membuka google maps menuju lokasi laporan
        btn_detailPetunjuk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                String mapsUrl;
                // Double.toString always writes a period as the decimal point, so latitude -7.25,
                // longitude 112.75 and title "Jalan rusak" give the destination part
                // "daddr=-7.25,112.75 (Jalan rusak)".
                mapsUrl = String.format(Locale.ENGLISH,
                        "https://maps.google.com/maps?daddr=%s,%s (%s)",
                        Double.toString(komplainMasalah.latitude),
                        Double.toString(komplainMasalah.longitude),komplainMasalah.judul_komplain);

                Intent intent = new Intent(android.content.Intent.ACTION_VIEW, Uri.parse(mapsUrl));
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // The explicit class name sends the intent straight to the Maps app's activity
                // instead of letting the system pick a handler.
                intent.setClassName("com.google.android.apps.maps",
                        "com.google.android.maps.MapsActivity");
                startActivity(intent);
            }
        });

        //mengurai objek data
        if (komplainMasalah!=null){
            //melakukan set nilai pada atribut tekstview
            tv_detailjudul.setText(komplainMasalah.judul_komplain);
            // Each field is shown as stored; when the extra is missing the views keep their layout
            // text.
            tv_detailMasalah.setText(komplainMasalah.name_masalah);
            tv_detailStatus.setText(komplainMasalah.status);
            tv_detailKeterangan.setText(komplainMasalah.keterangan_komplain);
            tv_detailAlamat.setText(komplainMasalah.alamat_komplain);
        }
    }
}
