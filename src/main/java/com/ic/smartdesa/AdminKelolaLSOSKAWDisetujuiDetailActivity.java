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

/**
 * Shows one approved letter passed in the "surat" extra and opens its printable version through an
 * ACTION_VIEW intent.
 */
public class AdminKelolaLSOSKAWDisetujuiDetailActivity extends AppCompatActivity {
    private Surat surat;
    TextView tv_StatusSurat, tv_Nik, tv_Nama, tv_TempatLahir,
            tv_TanggalLahir, tv_Pekerjaan,
            tv_Alamat, tv_NikPewaris, tv_NamaPewaris;

    Button btnDownloadPDF;

    String substr;
    final String LOG = "DISETUJUI";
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
        // Offline: the dialog cannot be cancelled, so the only way out is "Coba Kembali". That
        // finishes this screen and relaunches it with the same intent and extras. Setup below
        // still runs while the dialog is up.
        if (status == false) {
            AlertDialog.Builder b = new AlertDialog.Builder(this);
            b.setTitle("Informasi");
            b.setMessage("Cek koneksi internet Anda dan Silahkan Coba Kembali !");
            b.setPositiveButton("Coba Kembali", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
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
            // image_qrcode must be non-null and at least 71 characters long, or substring throws.
            // Only the part from index 71 on is sent as the qrcode parameter; a 100-character
            // value gives 29 characters.
            substr = surat.image_qrcode.substring(71);
            Log.d(LOG, substr);
        } else {
            Toast.makeText(getApplicationContext(), "Gagal Lihat Detail", Toast.LENGTH_SHORT).show();
            // Goes back to the list, but this activity is not finished here.
            startActivity(new Intent(this, AdminKelolaLSOSKAWDisetujuiActivity.class));
        }

        Bundle bundle = getIntent().getExtras();
        // With no extras these four values stay null, and string concatenation puts the text
        // "null" into the URL.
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
                // Values are joined in unencoded; the only escaping applied is the space
                // replacement below.
                String alamatPDF = "https://server.example/ic/smartvillage-android/smartdesa/upload_logo/print_surat_keterangan_ahli_waris_v3.php?nomor_surat=" + surat.nomor_surat
                                                                                                                                                                                    + "&nama=" + surat.nama
                        + "&tempat_lahir=" + surat.tempat_lahir
                        + "&tanggal_lahir=" + surat.tanggal_lahir
                        + "&pekerjaan=" + surat.pekerjaan
                        + "&alamat=" + surat.alamat
                        + "&nama_pewaris=" + surat.nama_pewaris
                        + "&tanggal_pengesah=" + surat.tanggal_pengesah
                        + "&qrcode=" + substr
                        + "&desa=" + surat.desa
                        + "&kecamatan=" + surat.kecamatan
                        + "&kabkota=" + surat.kabkota
                        + "&provinsi=" + surat.provinsi
                        + "&alamat_desa=" + surat.alamat_desa
                        + "&kode_pos=" + surat.kode_pos
                        + "&email_desa=" + surat.email_desa
                        + "&telepon_desa=" + surat.telepon_desa
                        + "&jabatan_kepala_desa=" + surat.jabatan_kepala_desa
                        + "&nama_kepala_desa=" + surat.nama_kepala_desa
                        + "&logo_desa=" + getLogo
                        + "&udesa=" + getUDesa
                        + "&ukecamatan=" + getUKecamatan
                        + "&ukabkota=" + getUKabKota;

                // Spaces become %20 so Uri.parse gets one URL without spaces.
                if (alamatPDF.contains(" ")) {
                    alamatPDF = alamatPDF.replaceAll(" ", "%20");
                }
                Intent intent = new Intent( Intent.ACTION_VIEW );
                intent.setData( Uri.parse( alamatPDF ) );
                startActivity( intent );
            }
        });
    }
}
