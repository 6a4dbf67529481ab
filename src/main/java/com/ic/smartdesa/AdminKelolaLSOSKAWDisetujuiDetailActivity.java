/*
 * Shows the stored details of one letter record passed in by the caller and opens a generated
 * printable version of it in another app. onCreate reads the Surat from the "surat" extra, fills
 * the text views from its fields and keeps a slice of its image_qrcode string. It also reads four
 * extra strings from the intent. When the download button is tapped, it joins all of these into
 * the query string of one URL and opens that URL through an ACTION_VIEW intent.
 */
package com.ic.smartdesa;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

public class AdminKelolaLSOSKAWDisetujuiDetailActivity extends AppCompatActivity {
    /**
     * Record deserialized from the "surat" extra; when it is null, onCreate shows a toast and goes
     * back to the list instead of filling the views.
     */
    private Surat surat;
    TextView tv_StatusSurat, tv_Nik, tv_Nama, tv_TempatLahir,
            tv_TanggalLahir, tv_Pekerjaan,
            tv_Alamat, tv_NikPewaris, tv_NamaPewaris;

    Button btnDownloadPDF;

    /**
     * Tail of surat.image_qrcode from index 71 on, set once in onCreate and later sent as the
     * qrcode query parameter.
     */
    String substr;
    final String LOG = "DISETUJUI";
    /**
     * Filled from the pUDesa, pUKecamatan, pUKabKota and pLogo extras; they stay null when the
     * intent carries no extras.
     */
    String getUDesa, getUKecamatan, getUKabKota, getLogo;

    LinearLayout llAnak;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_admin_kelola_lsoskawdisetujui_detail);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        //menampilkan dialog alert ketika tidak ada koneksi
        boolean status = ConnectivityHelper.isConnectedToNetwork(this);
        // The alert is only shown here; onCreate goes on with the rest of its setup after it.
        if (status == false) {
            AlertDialog.Builder b = new AlertDialog.Builder(this);
            b.setTitle("Informasi");
            b.setMessage("Cek koneksi internet Anda dan Silahkan Coba Kembali !");
            b.setPositiveButton("Coba Kembali", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    // Finishing and then starting getIntent() relaunches this screen with the same
                    // extras, including the "surat" record.
                    finish();
                    startActivity(getIntent());
                }
            });
            b.setCancelable(false);
            b.show();
        }

        surat = (Surat) getIntent().getSerializableExtra("surat");
        tv_StatusSurat = (TextView) findViewById(R.id.tv_StatusSurat);
        tv_Nik = (TextView) findViewById(R.id.tv_Nik);
        tv_Nama = (TextView) findViewById(R.id.tv_Nama);
        tv_TempatLahir = (TextView) findViewById(R.id.tv_TempatLahir);
        tv_TanggalLahir = (TextView) findViewById(R.id.tv_TanggalLahir);
        tv_Pekerjaan = (TextView) findViewById(R.id.tv_Pekerjaan);
        tv_Alamat = (TextView) findViewById(R.id.tv_Alamat);
        tv_NikPewaris = (TextView) findViewById(R.id.tv_NikPewaris);
        tv_NamaPewaris = (TextView) findViewById(R.id.tv_NamaPewaris);
        btnDownloadPDF = (Button) findViewById(R.id.btnDownloadPDF);

        if (surat != null) {
            tv_StatusSurat.setText(surat.status_surat);
            tv_Nik.setText(surat.nik);
            tv_Nama.setText(surat.nama);
            tv_TempatLahir.setText(surat.tempat_lahir);
            tv_TanggalLahir.setText(surat.tanggal_lahir);
            tv_Pekerjaan.setText(surat.pekerjaan);
            tv_Alamat.setText(surat.alamat);
            tv_NikPewaris.setText(surat.nik_pewaris);
            tv_NamaPewaris.setText(surat.nama_pewaris);
            // image_qrcode must hold at least 71 characters here; for example, 75 characters leave
            // the last 4 characters in substr.
            substr = surat.image_qrcode.substring(71);
            Log.d(LOG, substr);
        } else {
            Toast.makeText(getApplicationContext(), "Gagal Lihat Detail", Toast.LENGTH_SHORT).show();
            // Goes back to the list and finishes this activity.
            startActivity(new Intent(this, AdminKelolaLSOSKAWDisetujuiActivity.class));
            finish();
            // Returning here keeps the download listener from being set up when there is no record
            // to print.
            return;
        }

        // Each value is read with bundle.get and cast to String, so a non-String value under one
        // of these keys would fail the cast.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            getUDesa = (String) bundle.get("pUDesa");
            getUKecamatan = (String) bundle.get("pUKecamatan");
            getUKabKota = (String) bundle.get("pUKabKota");
            getLogo = (String) bundle.get("pLogo");
        }

        //menampilkan berkas dalam file pdf
        btnDownloadPDF.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Toast.makeText(getApplicationContext(), "PRINT SURAT", Toast.LENGTH_SHORT).show();
                // Each value is percent-encoded with Uri.encode before it is joined in.
                String alamatPDF = "https://server.example/ic/smartvillage-android/smartdesa/upload_logo/print_surat_keterangan_ahli_waris_v3.php?nomor_surat=" + Uri.encode(surat.nomor_surat)
                                                                                                                                                                                    + "&nama=" + Uri.encode(surat.nama)
                        + "&tempat_lahir=" + Uri.encode(surat.tempat_lahir)
                        + "&tanggal_lahir=" + Uri.encode(surat.tanggal_lahir)
                        + "&pekerjaan=" + Uri.encode(surat.pekerjaan)
                        + "&alamat=" + Uri.encode(surat.alamat)
                        + "&nama_pewaris=" + Uri.encode(surat.nama_pewaris)
                        + "&tanggal_pengesah=" + Uri.encode(surat.tanggal_pengesah)
                        + "&qrcode=" + Uri.encode(substr)
                        + "&desa=" + Uri.encode(surat.desa)
                        + "&kecamatan=" + Uri.encode(surat.kecamatan)
                        + "&kabkota=" + Uri.encode(surat.kabkota)
                        + "&provinsi=" + Uri.encode(surat.provinsi)
                        + "&alamat_desa=" + Uri.encode(surat.alamat_desa)
                        + "&kode_pos=" + Uri.encode(surat.kode_pos)
                        + "&email_desa=" + Uri.encode(surat.email_desa)
                        + "&telepon_desa=" + Uri.encode(surat.telepon_desa)
                        + "&jabatan_kepala_desa=" + Uri.encode(surat.jabatan_kepala_desa)
                        + "&nama_kepala_desa=" + Uri.encode(surat.nama_kepala_desa)
                        + "&logo_desa=" + Uri.encode(getLogo)
                        + "&udesa=" + Uri.encode(getUDesa)
                        + "&ukecamatan=" + Uri.encode(getUKecamatan)
                        + "&ukabkota=" + Uri.encode(getUKabKota);

                // The URL is handed to whichever installed app handles web links, which loads the
                // printable letter from the server.
                Intent intent = new Intent( Intent.ACTION_VIEW );
                intent.setData( Uri.parse( alamatPDF ) );
                startActivity( intent );
            }
        });
    }
}
