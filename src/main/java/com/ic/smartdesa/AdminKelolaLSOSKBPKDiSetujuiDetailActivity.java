/*
 * Shows one approved letter passed in as a Surat extra and lets the admin open a print version
 * through an ACTION_VIEW intent. onCreate fills the text views from the Surat, trims the QR code
 * path and reads the region names and logo that the list screen put in the intent. The download
 * button builds a GET URL from the letter fields plus those extras. If the Surat extra is missing,
 * the screen goes back to the list instead.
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

public class AdminKelolaLSOSKBPKDiSetujuiDetailActivity extends AppCompatActivity {
    private Surat surat;
    Button btnDownloadPDF;

    String substr;
    String getUDesa,getUKecamatan,getUKabKota;
    String getLogo;
    final String LOG="DISETUJUI";
    TextView tv_StatusSurat, tv_Nik,
            tv_Nama, tv_TempatLahir, tv_TanggalLahir,
            tv_Alamat, tv_Agama, tv_JenisKelamin, tv_Pekerjaan;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_admin_kelola_lsoskbpkdi_setujui_detail);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // Same offline check as the list screen; onCreate carries on while the dialog is up, so
        // the fields are still filled.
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

        // Reads the object the list put under "surat"; it is null when the extra is absent, which
        // the else branch below handles.
        surat = (Surat) getIntent().getSerializableExtra("surat");
        tv_StatusSurat = (TextView) findViewById(R.id.tv_StatusSurat);
        tv_Nik = (TextView) findViewById(R.id.tv_Nik);
        tv_Nama = (TextView) findViewById(R.id.tv_Nama);
        tv_TempatLahir = (TextView) findViewById(R.id.tv_TempatLahir);
        tv_TanggalLahir = (TextView) findViewById(R.id.tv_TanggalLahir);
        tv_Pekerjaan = (TextView) findViewById(R.id.tv_Pekerjaan);
        tv_Agama = (TextView) findViewById(R.id.tv_Agama);
        tv_JenisKelamin = (TextView) findViewById(R.id.tv_JenisKelamin);
        tv_Alamat = (TextView) findViewById(R.id.tv_Alamat);

        btnDownloadPDF = (Button) findViewById(R.id.btnDownloadPDF);

        if (surat != null) {
            tv_StatusSurat.setText(surat.status_surat);
            tv_Nik.setText(surat.nik);
            tv_Nama.setText(surat.nama);
            tv_TempatLahir.setText(surat.tempat_lahir);
            tv_TanggalLahir.setText(surat.tanggal_lahir);
            tv_Pekerjaan.setText(surat.pekerjaan);
            tv_Agama.setText(surat.agama);
            tv_JenisKelamin.setText(surat.jenis_kelamin);
            tv_Alamat.setText(surat.alamat);
            // QR code path without its first 71 characters
            substr = surat.image_qrcode.substring(71);
            Log.d(LOG,substr);

        } else {
            Toast.makeText(getApplicationContext(), "Gagal Lihat Detail", Toast.LENGTH_SHORT).show();
            // This returns to the list and closes this screen, since surat is null.
            Intent intent = new Intent(this, AdminKelolaLSOSKBPKDiSetujuiActivity.class);
            startActivity(intent);
            finish();
            return;
        }

        // These four extras are set only by the list screen; when the bundle lacks a key the
        // matching field stays null.
        Bundle b = getIntent().getExtras();
        if (b != null) {
            getUDesa = (String) b.get("pUDesa");
            getUKecamatan = (String) b.get("pUKecamatan");
            getUKabKota = (String) b.get("pUKabKota");
            getLogo = (String) b.get("pLogo");
        }

        // The URL is rebuilt on each click from the Surat fields and the extras read above.
        btnDownloadPDF.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Toast.makeText(getApplicationContext(), "PRINT SURAT", Toast.LENGTH_SHORT).show();
                // Each value is URL-encoded before it is concatenated into the query.
                String url = "https://desa-service.example/ic/smartvillage-android/smartdesa/upload_logo/print_surat_keterangan_belum_pernah_kawin_v3.php" + "?nomor_surat=" + Uri.encode(surat.nomor_surat) + "&nama=" + Uri.encode(surat.nama) + "&tempat_lahir=" + Uri.encode(surat.tempat_lahir) +
                        "&tanggal_lahir=" + Uri.encode(surat.tanggal_lahir) + "&pekerjaan=" + Uri.encode(surat.pekerjaan) + "&alamat=" + Uri.encode(surat.alamat) +
                        "&tanggal_pengesah=" + Uri.encode(surat.tanggal_pengesah) + "&qrcode=" + Uri.encode(substr) +
                        "&desa=" + Uri.encode(surat.desa) + "&kecamatan=" + Uri.encode(surat.kecamatan) + "&kabkota=" + Uri.encode(surat.kabkota) +
                        "&provinsi=" + Uri.encode(surat.provinsi) + "&alamat_desa=" + Uri.encode(surat.alamat_desa) + "&kode_pos=" + Uri.encode(surat.kode_pos) +
                        "&email_desa=" + Uri.encode(surat.email_desa) + "&telepon_desa=" + Uri.encode(surat.telepon_desa) + "&jabatan_kepala_desa=" + Uri.encode(surat.jabatan_kepala_desa) +
                        "&nama_kepala_desa=" + Uri.encode(surat.nama_kepala_desa) + "&logo_desa=" + Uri.encode(getLogo) + "&udesa=" + Uri.encode(getUDesa)+"&ukecamatan=" + Uri.encode(getUKecamatan)+"&ukabkota=" + Uri.encode(getUKabKota);

                // Any space still left in the URL is replaced with %20 before parsing; replaceAll
                // takes a regex, but a single space matches only itself.
                if(url.contains(" ")){
                    url=url.replaceAll(" ","%20");
                }
                // ACTION_VIEW hands the URL to an app that handles web links, which then loads the
                // print page.
                Intent i = new Intent(Intent.ACTION_VIEW);
                i.setData(Uri.parse(url));
                startActivity(i);
            }
        });
    }
}
