/*
 * Shows the details of one letter passed in as a serialized Surat and lets the admin open a print
 * page for it. onCreate fills the text views from the Surat, trims image_qrcode into substr, then
 * reads the region extras sent by the list screen. The button listener later combines all of these
 * into one query URL and hands it to an app that handles ACTION_VIEW. If no Surat arrives, the
 * screen reopens the list and finishes before the region extras or the listener are set up.
 */
package com.ic.smartdesa;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

public class AdminKelolaLSOSKUDisetujuiDetailActivity extends AppCompatActivity {


    final String LOG = "DISETUJUI";
    TextView tv_StatusSurat, tv_Nik, tv_Nama, tv_TempatLahir, tv_TanggalLahir, tv_Agama, tv_Alamat, tv_NamaUsaha, tv_LokasiUsaha;
    Button btnDownloadPDF;

    private Surat surat;

    String getUDesa, getUKecamatan, getUKabKota, getLogo;

    String substr;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_admin_kelola_lsoskudisetujui_detail);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // The offline dialog does not stop onCreate; the fields below are still filled from the
        // intent.
        if(!ConnectivityHelper.isConnectedToNetwork(this)){
            final AlertDialog.Builder alertDialogBuilder =
                    new AlertDialog.Builder(this);
            alertDialogBuilder.setTitle("Informasi");
            alertDialogBuilder.setMessage("Cek koneksi internet Anda dan Silahkan Coba Kembali !");
            alertDialogBuilder.setPositiveButton("Coba Kembali", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Retry restarts this screen with the same intent, so the Surat and region
                    // extras come back unchanged.
                    finish();
                    startActivity(getIntent());

                }
            });
            alertDialogBuilder.setCancelable(false);
            AlertDialog alertDialog = alertDialogBuilder.create();
            alertDialog.show();

        }

        // getSerializableExtra returns null when the extra is missing, which selects the else
        // branch below.
        surat = (Surat) getIntent().getSerializableExtra("surat");
        tv_StatusSurat = (TextView) findViewById(R.id.tv_StatusSurat);
        tv_Nik = (TextView) findViewById(R.id.tv_Nik);
        tv_Nama = (TextView) findViewById(R.id.tv_Nama);
        tv_TempatLahir = (TextView) findViewById(R.id.tv_TempatLahir);
        tv_TanggalLahir = (TextView) findViewById(R.id.tv_TanggalLahir);
        tv_Agama = (TextView) findViewById(R.id.tv_Agama);
        tv_Alamat = (TextView) findViewById(R.id.tv_Alamat);
        tv_NamaUsaha = (TextView) findViewById(R.id.tv_NamaUsaha);
        tv_LokasiUsaha = (TextView) findViewById(R.id.tv_LokasiUsaha);
        btnDownloadPDF = (Button) findViewById(R.id.btnDownloadPDF);

        // Each setText takes the raw field; a null field shows as an empty text view.
        if (surat != null) {
            tv_StatusSurat.setText(surat.status_surat);
            tv_Nik.setText(surat.nik);
            tv_Nama.setText(surat.nama);
            tv_TempatLahir.setText(surat.tempat_lahir);
            tv_TanggalLahir.setText(surat.tanggal_lahir);
            tv_Agama.setText(surat.agama);
            tv_Alamat.setText(surat.alamat);
            tv_NamaUsaha.setText(surat.usaha);
            tv_LokasiUsaha.setText(surat.lokasi_usaha);

            // Precondition: image_qrcode holds at least 71 characters; substr keeps everything
            // after the first 71, so a 100-character value leaves 29 characters to send as qrcode.
            substr = surat.image_qrcode.substring(71);
            Log.d(LOG,substr);

        } else {
            // Without a letter, this shows a message, opens the list screen again and finishes
            // this screen.
            Toast.makeText(getApplicationContext(), "Gagal Lihat Detail", Toast.LENGTH_SHORT).show();
            Intent intentTemp = new Intent(AdminKelolaLSOSKUDisetujuiDetailActivity.this, AdminKelolaLSOSKUDisetujuiActivity.class);
            startActivity(intentTemp);
            finish();
            return;
        }

        //GET PARSING BY ADMIN
        Bundle b = getIntent().getExtras();
        // b is non-null whenever this point is reached, since the Surat extra came from the same
        // bundle; keys that were not put give null Strings.
        if (b != null) {
            // The casts assume the list screen put Strings under these keys.
            getUDesa = (String) b.get("pUDesa");
            getUKecamatan = (String) b.get("pUKecamatan");
            getUKabKota= (String) b.get("pUKabKota");
            getLogo = (String) b.get("pLogo");

        }


        //DOWNLOAD PDF
        btnDownloadPDF.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Toast.makeText(getApplicationContext(), "PRINT SURAT", Toast.LENGTH_SHORT).show();

                // Every value is percent-encoded before it is appended. The order of parameters
                // does not matter to the query string.
                String url = "https://villagehost.example/ic/smartvillage-android/smartdesa/upload_logo/print_surat_keterangan_usaha_v3.php?nomor_surat="+ Uri.encode(surat.nomor_surat)
                        +"&nama="+ Uri.encode(surat.nama)
                        +"&tempat_lahir="+ Uri.encode(surat.tempat_lahir)
                        +"&tanggal_lahir="+ Uri.encode(surat.tanggal_lahir)
                        +"&agama="+ Uri.encode(surat.agama)
                        +"&alamat="+ Uri.encode(surat.alamat)
                        +"&usaha="+ Uri.encode(surat.usaha)
                        +"&lokasi_usaha="+ Uri.encode(surat.lokasi_usaha)
                        +"&tanggal_pengesah="+ Uri.encode(surat.tanggal_pengesah)
                        +"&qrcode="+ Uri.encode(substr)
                        +"&desa="+ Uri.encode(surat.desa)
                        +"&kecamatan="+ Uri.encode(surat.kecamatan)
                        +"&kabkota="+ Uri.encode(surat.kabkota)
                        +"&provinsi="+ Uri.encode(surat.provinsi)
                        +"&alamat_desa="+ Uri.encode(surat.alamat_desa)
                        +"&kode_pos="+ Uri.encode(surat.kode_pos)
                        +"&email_desa="+ Uri.encode(surat.email_desa)
                        +"&telepon_desa="+ Uri.encode(surat.telepon_desa)
                        +"&jabatan_kepala_desa="+ Uri.encode(surat.jabatan_kepala_desa)
                        +"&nama_kepala_desa="+ Uri.encode(surat.nama_kepala_desa)
                        +"&logo_desa="+ Uri.encode(getLogo)
                        +"&udesa="+ Uri.encode(getUDesa)
                        +"&ukecamatan="+ Uri.encode(getUKecamatan)
                        +"&ukabkota="+ Uri.encode(getUKabKota);

                // ACTION_VIEW with an https Uri lets the system choose an app to open the print
                // page; startActivity throws ActivityNotFoundException if none can handle it.
                Intent i = new Intent(Intent.ACTION_VIEW);
                i.setData(Uri.parse(url));
                startActivity(i);

            }
        });
    }
}
