/*
 * Displays one letter record passed in as a serialized Surat: the identity fields of the male and
 * female parties, the religion, date and place of the marriage, and the letter status. onCreate
 * reads the record, fills the text views, stores a shortened QR code value in substr, and keeps
 * the village names and logo that the list screen sent as extras. The button then builds a GET URL
 * to a print script that carries most Surat fields plus substr and those extras, and opens it with
 * ACTION_VIEW. When no record arrives, the screen returns to a fresh list activity instead.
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

public class AdminKelolaLSOSKKDisetujuiDetailActivity extends AppCompatActivity {

    /**
     * Fixed tag for the log line that prints substr.
     */
    final String LOG = "DISETUJUI";
    TextView tv_NikLakiLaki, tv_NamaLakiLaki, tv_TempatLahirLakiLaki, tv_TanggalLahirLakiLaki, tv_PekerjaanLakiLaki, tv_AgamaLakiLaki, tv_AlamatLakiLaki;
    TextView tv_NikPerempuan, tv_NamaPerempuan, tv_TempatLahirPerempuan, tv_TanggalLahirPerempuan, tv_PekerjaanPerempuan, tv_AgamaPerempuan, tv_AlamatPerempuan;
    TextView tv_AgamaPerkawinan, tv_TanggalPerkawinan, tv_TempatPerkawinan;
    TextView tv_StatusSurat;
    Button btnDownloadPDF;

    /**
     * Set from the "surat" extra in onCreate and read again later by the button listener when it
     * builds the print URL.
     */
    private Surat surat;
    /**
     * The QR code value without its first 71 characters; computed once in onCreate and sent as the
     * qrcode parameter.
     */
    String substr;
    /**
     * Values of the extras pUDesa, pUKecamatan, pUKabKota and pLogo; they stay null when the
     * intent carries no extras.
     */
    String getUDesa,getUKecamatan,getUKabKota,getLogo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_admin_kelola_lsoskkdisetujui_detail);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // As on the list screen, the dialog does not stop onCreate, and its button finishes and
        // relaunches this activity with the same intent.
        if(!ConnectivityHelper.isConnectedToNetwork(this)){
            AlertDialog.Builder alertDialog = new AlertDialog.Builder(AdminKelolaLSOSKKDisetujuiDetailActivity.this);
            alertDialog.setTitle("Informasi");
            alertDialog.setMessage("Cek koneksi internet Anda dan Silahkan Coba Kembali !");
            alertDialog.setPositiveButton("Coba Kembali", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    finish();
                    startActivity(getIntent());
                }
            });
            alertDialog.setCancelable(false);
            alertDialog.show();
        }
        // getSerializableExtra returns null when the extra is absent, which the else branch below
        // handles.
        surat = (Surat) getIntent().getSerializableExtra("surat");

        tv_StatusSurat = (TextView) findViewById(R.id.tv_StatusSurat);

        tv_NikLakiLaki = (TextView) findViewById(R.id.tv_NikLakiLaki);
        tv_NamaLakiLaki = (TextView) findViewById(R.id.tv_NamaLakiLaki);
        tv_TempatLahirLakiLaki = (TextView) findViewById(R.id.tv_TempatLahirLakiLaki);
        tv_TanggalLahirLakiLaki = (TextView) findViewById(R.id.tv_TanggalLahirLakiLaki);
        tv_PekerjaanLakiLaki = (TextView) findViewById(R.id.tv_PekerjaanLakiLaki);
        tv_AgamaLakiLaki = (TextView) findViewById(R.id.tv_AgamaLakiLaki);
        tv_AlamatLakiLaki = (TextView) findViewById(R.id.tv_AlamatLakiLaki);

        tv_NikPerempuan = (TextView) findViewById(R.id.tv_NikPerempuan);
        tv_NamaPerempuan = (TextView) findViewById(R.id.tv_NamaPerempuan);
        tv_TempatLahirPerempuan = (TextView) findViewById(R.id.tv_TempatLahirPerempuan);
        tv_TanggalLahirPerempuan = (TextView) findViewById(R.id.tv_TanggalLahirPerempuan);
        tv_PekerjaanPerempuan = (TextView) findViewById(R.id.tv_PekerjaanPerempuan);
        tv_AgamaPerempuan = (TextView) findViewById(R.id.tv_AgamaPerempuan);
        tv_AlamatPerempuan = (TextView) findViewById(R.id.tv_AlamatPerempuan);

        tv_AgamaPerkawinan = (TextView) findViewById(R.id.tv_AgamaPerkawinan);
        tv_TanggalPerkawinan = (TextView) findViewById(R.id.tv_TanggalPerkawinan);
        tv_TempatPerkawinan = (TextView) findViewById(R.id.tv_TempatPerkawinan);

        btnDownloadPDF = (Button) findViewById(R.id.btnDownloadPDF);

        if (surat != null) {
            // The status is shown raw here, without the "STATUS : " prefix the list rows add.
            tv_StatusSurat.setText(surat.status_surat);

            tv_NikLakiLaki.setText(surat.nik_lakilaki);
            tv_NamaLakiLaki.setText(surat.nama_lakilaki);
            tv_TempatLahirLakiLaki.setText(surat.tempat_lahir_lakilaki);
            tv_TanggalLahirLakiLaki.setText(surat.tanggal_lahir_lakilaki);
            tv_PekerjaanLakiLaki.setText(surat.pekerjaan_lakilaki);
            tv_AgamaLakiLaki.setText(surat.agama_lakilaki);
            tv_AlamatLakiLaki.setText(surat.alamat_lakilaki);

            tv_NikPerempuan.setText(surat.nik_perempuan);
            tv_NamaPerempuan.setText(surat.nama_perempuan);
            tv_TempatLahirPerempuan.setText(surat.tempat_lahir_perempuan);
            tv_TanggalLahirPerempuan.setText(surat.tanggal_lahir_perempuan);
            tv_PekerjaanPerempuan.setText(surat.pekerjaan_perempuan);
            tv_AgamaPerempuan.setText(surat.agama_perempuan);
            tv_AlamatPerempuan.setText(surat.alamat_perempuan);

            tv_AgamaPerkawinan.setText(surat.agama_perkawinan);
            tv_TanggalPerkawinan.setText(surat.tanggal_perkawinan);
            tv_TempatPerkawinan.setText(surat.tempat_perkawinan);

            // QR code file name follows a fixed-length URL prefix
            substr = surat.image_qrcode.substring(71);
            // Logs the shortened QR code value that the print URL will carry.
            Log.d(LOG,substr);
        } else {
            // Without a record nothing can be shown or printed, so the list screen is started
            // again, which repeats its KTP and list requests, and this screen finishes; the return
            // keeps the extras and button setup from running.
            Toast.makeText(getApplicationContext(), "Gagal Lihat Detail", Toast.LENGTH_SHORT).show();
            Intent intent = new Intent(this, AdminKelolaLSOSKKDisetujuiActivity.class);
            startActivity(intent);
            finish();
            return;
        }
        // Read only after the null check, so these fields are filled only for a valid record.
        Bundle extras = getIntent().getExtras();
        if(extras!=null)
        {
            // Bundle.get returns Object; the casts hold because the list screen puts these keys as
            // Strings.
            getUDesa = (String) extras.get("pUDesa");
            getUKecamatan = (String) extras.get("pUKecamatan");
            getUKabKota= (String) extras.get("pUKabKota");
            getLogo= (String) extras.get("pLogo");
        }
        // The listener reads surat and substr at click time; both were set above, since the null
        // branch returns before this point.
        btnDownloadPDF.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Toast.makeText(getApplicationContext(), "PRINT SURAT", Toast.LENGTH_SHORT).show();
                // Uri.Builder percent-encodes each value. String.valueOf turns any null field into
                // the text "null", so absent values still appear as parameters instead of being
                // left out. desa, kecamatan and kabkota come from the record, while udesa,
                // ukecamatan, ukabkota and logo_desa come from the extras; both sets are sent
                // under different names.
                Uri url = Uri.parse("https://smartvillage-host.example/ic/smartvillage-android/smartdesa/upload_logo/print_surat_keterangan_kawin_v3.php").buildUpon()
                        .appendQueryParameter("nomor_surat", String.valueOf(surat.nomor_surat))
                        .appendQueryParameter("nama_lakilaki", String.valueOf(surat.nama_lakilaki))
                        .appendQueryParameter("tempat_lahir_lakilaki", String.valueOf(surat.tempat_lahir_lakilaki))
                        .appendQueryParameter("tanggal_lahir_lakilaki", String.valueOf(surat.tanggal_lahir_lakilaki))
                        .appendQueryParameter("pekerjaan_lakilaki", String.valueOf(surat.pekerjaan_lakilaki))
                        .appendQueryParameter("agama_lakilaki", String.valueOf(surat.agama_lakilaki))
                        .appendQueryParameter("alamat_lakilaki", String.valueOf(surat.alamat_lakilaki))

                        .appendQueryParameter("nama_perempuan", String.valueOf(surat.nama_perempuan))
                        .appendQueryParameter("tempat_lahir_perempuan", String.valueOf(surat.tempat_lahir_perempuan))
                        .appendQueryParameter("tanggal_lahir_perempuan", String.valueOf(surat.tanggal_lahir_perempuan))
                        .appendQueryParameter("pekerjaan_perempuan", String.valueOf(surat.pekerjaan_perempuan))
                        .appendQueryParameter("agama_perempuan", String.valueOf(surat.agama_perempuan))
                        .appendQueryParameter("alamat_perempuan", String.valueOf(surat.alamat_perempuan))
                        .appendQueryParameter("agama_perkawinan", String.valueOf(surat.agama_perkawinan))
                        .appendQueryParameter("tanggal_perkawinan", String.valueOf(surat.tanggal_perkawinan))
                        .appendQueryParameter("tempat_perkawinan", String.valueOf(surat.tempat_perkawinan))

                        .appendQueryParameter("tanggal_pengesah", String.valueOf(surat.tanggal_pengesah))
                        .appendQueryParameter("qrcode", String.valueOf(substr))
                        .appendQueryParameter("desa", String.valueOf(surat.desa))
                        .appendQueryParameter("kecamatan", String.valueOf(surat.kecamatan))
                        .appendQueryParameter("kabkota", String.valueOf(surat.kabkota))
                        .appendQueryParameter("provinsi", String.valueOf(surat.provinsi))
                        .appendQueryParameter("alamat_desa", String.valueOf(surat.alamat_desa))
                        .appendQueryParameter("kode_pos", String.valueOf(surat.kode_pos))
                        .appendQueryParameter("email_desa", String.valueOf(surat.email_desa))
                        .appendQueryParameter("telepon_desa", String.valueOf(surat.telepon_desa))
                        .appendQueryParameter("jabatan_kepala_desa", String.valueOf(surat.jabatan_kepala_desa))
                        .appendQueryParameter("nama_kepala_desa", String.valueOf(surat.nama_kepala_desa))
                        .appendQueryParameter("logo_desa", String.valueOf(getLogo))
                        .appendQueryParameter("udesa", String.valueOf(getUDesa))
                        .appendQueryParameter("ukecamatan", String.valueOf(getUKecamatan))
                        .appendQueryParameter("ukabkota", String.valueOf(getUKabKota))
                        .build();
                // ACTION_VIEW hands the URL to whichever installed app handles https links, so the
                // server's reply is shown there and not inside this app.
                Intent i = new Intent(Intent.ACTION_VIEW);
                i.setData(url);
                startActivity(i);
            }
        });
    }
}
