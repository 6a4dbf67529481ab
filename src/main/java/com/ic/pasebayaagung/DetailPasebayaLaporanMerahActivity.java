/*
 * Shows one complaint passed in as the serializable extra "komplainMasalah". Its title, problem,
 * status, description and address go into text views, and its photo URL is loaded into the image
 * view with Picasso. The directions button builds a maps place URL from the complaint's latitude
 * and longitude and hands it to any app that handles ACTION_VIEW. Tapping the photo opens the same
 * URL with a MIME type guessed from its file extension. With no network, a non-cancelable dialog
 * offers only a retry that relaunches this screen; with no complaint extra, the red report list
 * opens instead.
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

public class DetailPasebayaLaporanMerahActivity extends AppCompatActivity {

    final String LOG = "DetailLaporan";
    TextView tv_detailjudul, tv_detailMasalah, tv_detailStatus, tv_detailKeterangan, tv_detailAlamat;
    Button btn_detailPetunjuk;
    ImageView iv;

    private String mimetype;
    private KomplainMasalah komplainMasalah;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detail_pasebaya_laporan_merah);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // setSupportActionBar must run first so that getSupportActionBar returns the toolbar's
        // action bar rather than null.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // builder.show does not block, so onCreate goes on to bind views and start the photo load
        // while the dialog is up.
        if (!ConnectivityHelper.isConnectedToNetwork(DetailPasebayaLaporanMerahActivity.this)) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);

            builder.setTitle("Informasi");

            builder.setMessage("Cek koneksi internet Anda dan Silahkan Coba Kembali !");

            builder.setPositiveButton("Coba Kembali", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    // Finishing and starting the same intent recreates the screen with its extras,
                    // so the connectivity check runs again on retry.
                    DetailPasebayaLaporanMerahActivity.this.finish();
                    startActivity(getIntent());
                }
            });

            builder.setCancelable(false);
            builder.show();
        }

        // getSerializableExtra returns null when the extra is absent, and the null check below
        // then takes the redirect branch.
        komplainMasalah = (KomplainMasalah) getIntent().getSerializableExtra("komplainMasalah");

        tv_detailjudul = (TextView) findViewById(R.id.tvDetailJudul);
        tv_detailMasalah = (TextView) findViewById(R.id.tvDetailMasalah);
        tv_detailStatus = (TextView) findViewById(R.id.tvDetailStatus);
        tv_detailKeterangan = (TextView) findViewById(R.id.tvDetailKeterangan);
        tv_detailAlamat = (TextView) findViewById(R.id.tvDetailAlamat);
        btn_detailPetunjuk = (Button) findViewById(R.id.btnDetailPetunjuk);
        iv = (ImageView) findViewById(R.id.iv);

        btn_detailPetunjuk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                //intent ke Google Maps sesuai dengan alamat yang di inginkan
                String koordinat = "https://maps.google.com/maps/place/" + komplainMasalah.latitude + "," + komplainMasalah.longitude;
                // For example, latitude -8.6 and longitude 115.2 give ".../maps/place/-8.6,115.2".
                // Whatever app resolves that https URL shows the place.
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(koordinat));
                startActivity(intent);

            }
        });

        /** CHECK NULL KOMPLAINMASALAH **/
        if(komplainMasalah != null) {
            /** Ini Untuk Set Text **/
            tv_detailjudul.setText(komplainMasalah.judul_komplain);
            tv_detailMasalah.setText(komplainMasalah.name_masalah);
            tv_detailStatus.setText(komplainMasalah.status);
            tv_detailKeterangan.setText(komplainMasalah.keterangan_komplain);
            tv_detailAlamat.setText(komplainMasalah.alamat_komplain);

            /** Dowloand Bukti Foto dengan library Picasso **/
            Picasso.with(getApplicationContext()).load(komplainMasalah.foto).into(iv);

        } else {

            // With no complaint extra, the list screen opens on top. This activity is
            // finished, so it leaves the back stack.
            Intent i = new Intent(DetailPasebayaLaporanMerahActivity.this, PasebayaListMerahActivity.class);
            startActivity(i);
            finish();
        }

        /** Buka Bukti Foto **/
        iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String imageUrl = komplainMasalah.foto;
                // The extension is taken from the URL, for example "jpg" from ".../bukti.jpg", and
                // mapped to "image/jpeg". An unknown extension maps to a null type.
                String fileExtension = MimeTypeMap.getFileExtensionFromUrl(imageUrl);
                mimetype = MimeTypeMap.getSingleton().getMimeTypeFromExtension(fileExtension);
                Intent openFile = new Intent(Intent.ACTION_VIEW);
                // setDataAndType sets both at once. A separate setData call would clear a type set
                // earlier.
                openFile.setDataAndType(Uri.parse(komplainMasalah.foto), mimetype);
                startActivity(openFile);
            }
        });
    }
}
