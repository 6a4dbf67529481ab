/*
 * Shows one letter passed in the "surat" extra and lets the admin open its printable version.
 * onCreate fills the TextViews from the Surat and cuts image_qrcode into substr. It also reads the
 * village, district, regency and logo extras sent by the list screen. The button builds a print
 * URL from these values and hands it to another app with ACTION_VIEW. If the Surat extra is
 * missing, the screen reopens the list and closes.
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

public class AdminKelolaLSOSKHDisetujuiDetailActivity extends AppCompatActivity {

    final String LOG = "DISETUJUI";

    private Surat surat;
    TextView tv_StatusSurat, tv_Nik, tv_KK, tv_Nama, tv_TempatLahir, tv_TanggalLahir, tv_Pekerjaan, tv_Alamat;
    Button btnDownloadPDF;
    /**
     * substr is set only when surat is present; the get* values stay null if the intent carries no
     * extras.
     */
    String substr, getUDesa, getUKecamatan, getUKabKota, getLogo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_admin_kelola_lsoskhdisetujui_detail);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // Only warns, so the code below still runs. The retry button restarts the screen with the
        // same intent, which keeps the Surat and the location extras.
        if (!ConnectivityHelper.isConnectedToNetwork(AdminKelolaLSOSKHDisetujuiDetailActivity.this)) {
            AlertDialog.Builder builder = new AlertDialog.Builder(AdminKelolaLSOSKHDisetujuiDetailActivity.this);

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

        // This is null when the extra is absent, which sends control to the else branch below.
        surat = (Surat) getIntent().getSerializableExtra("surat");

        tv_StatusSurat = findViewById(R.id.tv_StatusSurat);
        tv_Nik = findViewById(R.id.tv_Nik);
        tv_KK = findViewById(R.id.tv_KK);
        tv_Nama = findViewById(R.id.tv_Nama);
        tv_TempatLahir = findViewById(R.id.tv_TempatLahir);
        tv_TanggalLahir = findViewById(R.id.tv_TanggalLahir);
        tv_Pekerjaan = findViewById(R.id.tv_Pekerjaan);
        tv_Alamat = findViewById(R.id.tv_Alamat);

        btnDownloadPDF = findViewById(R.id.btnDownloadPDF);

        if(this.surat != null)
        {
            tv_StatusSurat.setText(surat.status_surat);
            tv_Nik.setText(surat.nik);
            tv_KK.setText(surat.kk);
            tv_Nama.setText(surat.nama);
            tv_TempatLahir.setText(surat.tempat_lahir);
            tv_TanggalLahir.setText(surat.tanggal_lahir);
            tv_Pekerjaan.setText(surat.pekerjaan);
            tv_Alamat.setText(surat.alamat);

            //Ambil substring mulai indeks 71
            substr = this.surat.image_qrcode.substring(71);
            // substr becomes the qrcode parameter of the print URL. A null image_qrcode, or one
            // shorter than 71 characters, makes the substring call above throw.
            Log.d(LOG, substr);
        }
        else
        {
            Toast.makeText(getApplicationContext(),"Gagal Lihat Detail",Toast.LENGTH_SHORT).show();
            // Reopens the list and finishes this activity, so the code below does not run with
            // surat null.
            Intent i = new Intent(AdminKelolaLSOSKHDisetujuiDetailActivity.this, AdminKelolaLSOSKHDisetujuiActivity.class);
            startActivity(i);
            finish();
            return;
        }

        // These values are put by the list screen from its showJSON result. A missing key leaves
        // the matching field null.
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            getUDesa = (String) extras.get("pUDesa");
            getUKecamatan = (String) extras.get("pUKecamatan");
            getUKabKota = (String) extras.get("pUKabKota");
            getLogo = (String) extras.get("pLogo");
        }

        btnDownloadPDF.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The toast appears before the URL is built and the viewer is launched.
                Toast.makeText(getApplicationContext(), "PRINT SURAT", Toast.LENGTH_SHORT).show();

                // Each value goes through Uri.encode so that spaces, '&' or '=' inside a field
                // cannot split the query string. Letter data comes from surat, while the logo and
                // the u* names come from the extras.
                String urlPrint = "https://smartvillage.example/ic/smartvillage-android/smartdesa/upload_logo/print_surat_keterangan_hilang_v3.php?nomor_surat=" + Uri.encode(surat.nomor_surat) + "&kk=" + Uri.encode(surat.kk)
                        + "&nama=" + Uri.encode(surat.nama) + "&tempat_lahir=" + Uri.encode(surat.tempat_lahir) + "&tanggal_lahir=" + Uri.encode(surat.tanggal_lahir)
                        + "&pekerjaan=" + Uri.encode(surat.pekerjaan) + "&alamat=" + Uri.encode(surat.alamat) + "&tanggal_pengesah=" + Uri.encode(surat.tanggal_pengesah)
                        + "&qrcode=" + Uri.encode(substr)
                        + "&desa=" + Uri.encode(surat.desa) + "&kecamatan=" + Uri.encode(surat.kecamatan) + "&kabkota=" + Uri.encode(surat.kabkota) + "&provinsi=" + Uri.encode(surat.provinsi)
                        + "&alamat_desa=" + Uri.encode(surat.alamat_desa) + "&kode_pos=" + Uri.encode(surat.kode_pos) + "&email_desa=" + Uri.encode(surat.email_desa)
                        + "&telepon_desa=" + Uri.encode(surat.telepon_desa) + "&jabatan_kepala_desa=" + Uri.encode(surat.jabatan_kepala_desa)
                        + "&nama_kepala_desa=" + Uri.encode(surat.nama_kepala_desa) + "&logo_desa="+ Uri.encode(getLogo) + "&udesa=" + Uri.encode(getUDesa) + "&ukecamatan=" + Uri.encode(getUKecamatan) + "&ukabkota=" + Uri.encode(getUKabKota);

                // ACTION_VIEW lets the system pick an app that opens https links, such as a
                // browser, to load the print page.
                Intent i = new Intent(Intent.ACTION_VIEW);
                i.setData(Uri.parse(urlPrint));
                startActivity(i);
            }
        });

    }
}
