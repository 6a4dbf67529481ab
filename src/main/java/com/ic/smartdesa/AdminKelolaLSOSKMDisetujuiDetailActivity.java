/*
 * Shows one approved death-certificate letter passed in the "surat" extra and lets the admin print
 * it through a server page opened in another app. onCreate does everything in order: it locks
 * portrait, warns when offline, fills the text views from the letter, trims the QR-code path into
 * substr, reads the village header values from the extras and then wires the download button. The
 * click handler reads surat, substr and the four header fields, so all of them are set before the
 * button can be used. A missing letter ends the activity before the handler is attached.
 */
package com.ic.smartdesa;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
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

public class AdminKelolaLSOSKMDisetujuiDetailActivity extends AppCompatActivity {

    /**
     * Each view is bound once in onCreate and written only when a letter is present.
     */
    TextView tv_StatusSurat, tv_Nik, tv_NKK, tv_Nama, tv_TempatLahir, tv_TanggalLahir, tv_Agama, tv_JenisKelamin,
            tv_Alamat, tv_TanggalMeninggal, tv_TempatMeninggal, tv_SebabMeninggal, tv_MenentukanMeninggal;

    Button btnDownloadPDF;

    final String LOG = "DISETUJUI";

    private Surat surat;
    /**
     * Header values come from the extras and substr from the QR-code path. The button handler
     * reads them later, and the header values stay null when the intent carries no extras.
     */
    String getUDesa, getUKecamatan, getUKabKota, getLogo, substr;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_admin_kelola_lsoskmdisetujui_detail);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // When offline, a dialog that back or an outside touch cannot dismiss offers a retry,
        // which finishes and restarts this activity with the same intent. onCreate itself carries
        // on past the dialog.
        if (!ConnectivityHelper.isConnectedToNetwork(this)) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle("Informasi");
            builder.setMessage("Cek koneksi internet Anda dan Silahkan Coba Kembali !");
            builder.setPositiveButton("Coba Kembali", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    finish();
                    startActivity(getIntent());
                }
            });
            builder.setCancelable(false);
            builder.show();
        }

        // The list screen must put a Serializable Surat under "surat". When the extra is absent
        // this is null and the else branch below leaves the screen.
        surat = (Surat) getIntent().getSerializableExtra("surat");

        tv_StatusSurat = findViewById(R.id.tv_StatusSurat);
        tv_Nik = findViewById(R.id.tv_Nik);
        tv_NKK = findViewById(R.id.tv_NKK);
        tv_Nama = findViewById(R.id.tv_Nama);
        tv_TempatLahir = findViewById(R.id.tv_TempatLahir);
        tv_TanggalLahir = findViewById(R.id.tv_TanggalLahir);
        tv_Agama = findViewById(R.id.tv_Agama);
        tv_JenisKelamin = findViewById(R.id.tv_JenisKelamin);
        tv_Alamat = findViewById(R.id.tv_Alamat);
        tv_TanggalMeninggal = findViewById(R.id.tv_TanggalMeninggal);
        tv_TempatMeninggal = findViewById(R.id.tv_TempatMeninggal);
        tv_SebabMeninggal = findViewById(R.id.tv_SebabMeninggal);
        tv_MenentukanMeninggal = findViewById(R.id.tv_MenentukanMeninggal);
        btnDownloadPDF = findViewById(R.id.btnDownloadPDF);

        if (surat != null){
            tv_StatusSurat.setText(surat.status_surat);
            tv_Nik.setText(surat.nik);
            tv_NKK.setText(surat.kk);
            tv_Nama.setText(surat.nama);
            tv_TempatLahir.setText(surat.tempat_lahir);
            tv_TanggalLahir.setText(surat.tanggal_lahir);
            tv_Agama.setText(surat.agama);
            tv_JenisKelamin.setText(surat.jenis_kelamin);
            tv_Alamat.setText(surat.alamat);
            tv_TanggalMeninggal.setText(surat.tanggal_meninggal);
            tv_TempatMeninggal.setText(surat.tempat_meninggal);
            tv_SebabMeninggal.setText(surat.sebab_meninggal);
            tv_MenentukanMeninggal.setText(surat.yang_menentukan);

            // Drops the first 71 characters of the QR-code path and keeps the rest for the qrcode
            // parameter. A path of exactly 71 characters gives "", and a shorter one makes
            // substring throw.
            substr = surat.image_qrcode.substring(71);
            Log.d(LOG,substr);

        } else {
            // Without a letter, opens the approved list screen and finishes, so the button
            // listener below is never attached.
            Toast.makeText(getApplicationContext(), "Gagal Lihat Detail", Toast.LENGTH_SHORT).show();
            startActivity(new Intent(this, AdminKelolaLSOSKMDisetujuiActivity.class));
            finish();
            return;
        }

        // The four header values are cast straight to String, so a key holding another type throws
        // ClassCastException. A missing key gives null.
        Bundle extras = getIntent().getExtras();
        if(extras != null) {
            getUDesa = (String) extras.get("pUDesa");
            getUKecamatan = (String) extras.get("pUKecamatan");
            getUKabKota = (String) extras.get("pUKabKota");
            getLogo = (String) extras.get("pLogo");

        }

        btnDownloadPDF.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Toast.makeText(getApplicationContext(),"PRINT SURAT",Toast.LENGTH_SHORT).show();

                // The URL is built from the base folder, the print script and the encoded query.
                // It is handed to whatever app handles ACTION_VIEW for it, such as a browser,
                // which then fetches the printed letter.
                String urlBase = "https://village-server.example/ic/smartvillage-android/smartdesa/upload_logo/";
                String printSuratMeninggal = "print_surat_keterangan_meninggal_v3.php";
                // Each value is percent-encoded with Uri.encode before it is joined, so reserved
                // characters stay inside their own parameter.
                String params = "?nomor_surat=" + Uri.encode(surat.nomor_surat) + "&nama=" + Uri.encode(surat.nama) 
                        + "&tempat_lahir=" + Uri.encode(surat.tempat_lahir) + "&tanggal_lahir=" + Uri.encode(surat.tanggal_lahir)
                        + "&agama=" + Uri.encode(surat.agama) + "&jenis_kelamin=" + Uri.encode(surat.jenis_kelamin)
                        + "&alamat=" + Uri.encode(surat.alamat) + "&tanggal_pengesah=" + Uri.encode(surat.tanggal_pengesah)
                        + "&tanggal_meninggal=" + Uri.encode(surat.tanggal_meninggal) + "&tempat_meninggal=" + Uri.encode(surat.tempat_meninggal)
                        + "&qrcode=" + Uri.encode(substr)
                        + "&desa=" + Uri.encode(surat.desa) + "&kecamatan=" + Uri.encode(surat.kecamatan) + "&kabkota=" + Uri.encode(surat.kabkota) + "&provinsi=" + Uri.encode(surat.provinsi)
                        + "&alamat_desa=" + Uri.encode(surat.alamat_desa) + "&kode_pos=" + Uri.encode(surat.kode_pos)
                        + "&email_desa=" + Uri.encode(surat.email_desa) + "&telepon_desa=" + Uri.encode(surat.telepon_desa)
                        + "&jabatan_kepala_desa=" + Uri.encode(surat.jabatan_kepala_desa) + "&nama_kepala_desa=" + Uri.encode(surat.nama_kepala_desa)
                        + "&logo_desa=" + Uri.encode(getLogo) + "&udesa=" + Uri.encode(getUDesa) + "&ukecamatan=" + Uri.encode(getUKecamatan) + "&ukabkota=" + Uri.encode(getUKabKota);
                String requestUrl = urlBase + printSuratMeninggal + params;
                Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(requestUrl));
                // If no installed app handles the view intent, startActivity throws
                // ActivityNotFoundException.
                startActivity(browserIntent);
            }
        });

    }

}
