/*
 * Shows one Surat passed from the list screen and lets the user open a printable version of it.
 * onCreate fills the text views from the Surat extra and hides the child section for categories
 * containing "RUMAH SAKIT". It also cuts the QR code value into substr and reads the region names
 * and logo sent as separate extras. The download button picks one of two print scripts by the same
 * category test and builds a query string from the Surat fields, substr and those extras. It then
 * opens that query with ACTION_VIEW. Without a Surat extra, the screen returns to the list
 * instead.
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

public class AdminKelolaLSOSKTMDisetujuiDetailActivity extends AppCompatActivity {
    /**
     * Log tag used for the trimmed QR code value.
     */
    final String LOG = "DISETUJUI";

    private Surat surat;
    TextView tv_JenisKategoriKeperluan, tv_StatusSurat, tv_Nik, tv_Nama, tv_TempatLahir, tv_TanggalLahir, tv_Pekerjaan, tv_Agama, tv_JenisKelamin, tv_Alamat, tv_NikAnak, tv_NamaAnak, tv_TempatLahirAnak, tv_TanggalLahirAnak, tv_JenisKelaminAnak, tv_AlamatAnak;
    Button btnDownloadPDF;
    LinearLayout llAnak;

    /**
     * substr is set in onCreate and sent as the qrcode parameter; the getU* fields and getLogo
     * hold the extras forwarded by the list screen and stay null if a key is absent.
     */
    String substr, getUDesa, getUKecamatan, getUKabKota, getLogo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_admin_kelola_lsosktmdisetujui_detail);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // As on the list screen, the dialog does not stop onCreate; Coba Kembali restarts this
        // screen with the same intent, so the Surat extra is kept.
        if (!ConnectivityHelper.isConnectedToNetwork(this)) {
            AlertDialog.Builder builderInner = new AlertDialog.Builder(this);

            builderInner.setTitle("Informasi");
            builderInner.setMessage("Cek koneksi internet Anda dan Silahkan Coba Kembali !");
            builderInner.setPositiveButton("Coba Kembali", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    finish();
                    startActivity(getIntent());
                }
            });
            builderInner.setCancelable(false);
            builderInner.show();
        }

        // Null when the intent has no "surat" extra, which sends control to the else branch below.
        surat = (Surat)getIntent().getSerializableExtra("surat");

        // View lookups and text setting happen only with a Surat; the else branch returns before
        // the button listener is set, so btnDownloadPDF is always assigned when the listener is
        // attached.
        if(surat!=null){
            tv_StatusSurat = (TextView)findViewById(R.id.tv_StatusSurat);
            tv_JenisKategoriKeperluan = (TextView)findViewById(R.id.tv_JenisKategoriKeperluan);
            tv_Nik = (TextView)findViewById(R.id.tv_Nik);
            tv_Nama = (TextView)findViewById(R.id.tv_Nama);
            tv_TempatLahir = (TextView)findViewById(R.id.tv_TempatLahir);
            tv_TanggalLahir = (TextView)findViewById(R.id.tv_TanggalLahir);
            tv_Pekerjaan = (TextView)findViewById(R.id.tv_Pekerjaan);
            tv_Agama = (TextView)findViewById(R.id.tv_Agama);
            tv_JenisKelamin = (TextView)findViewById(R.id.tv_JenisKelamin);
            tv_Alamat = (TextView)findViewById(R.id.tv_Alamat);
            tv_NikAnak = (TextView)findViewById(R.id.tv_NikAnak);
            tv_NamaAnak = (TextView)findViewById(R.id.tv_NamaAnak);
            tv_TempatLahirAnak = (TextView)findViewById(R.id.tv_TempatLahirAnak);
            tv_TanggalLahirAnak = (TextView)findViewById(R.id.tv_TanggalLahirAnak);
            tv_JenisKelaminAnak = (TextView)findViewById(R.id.tv_JenisKelaminAnak);
            tv_AlamatAnak = (TextView)findViewById(R.id.tv_AlamatAnak);
            btnDownloadPDF = (Button)findViewById(R.id.btnDownloadPDF);
            llAnak= (LinearLayout) findViewById(R.id.llAnak);

            tv_StatusSurat.setText(surat.status_surat);
            tv_JenisKategoriKeperluan.setText(surat.kategori);
            tv_Nik.setText(surat.nik);
            tv_Nama.setText(surat.nama);
            tv_TempatLahir.setText(surat.tempat_lahir);
            tv_TanggalLahir.setText(surat.tanggal_lahir);
            tv_Pekerjaan.setText(surat.pekerjaan);
            tv_Agama.setText(surat.agama);
            tv_JenisKelamin.setText(surat.jenis_kelamin);
            tv_Alamat.setText(surat.alamat);
            // Child fields are filled for every category; the visibility check below only decides
            // whether they are seen.
            tv_NikAnak.setText(surat.nik_anak);
            tv_NamaAnak.setText(surat.nama_anak);
            tv_TempatLahirAnak.setText(surat.tempat_lahir_anak);
            tv_TanggalLahirAnak.setText(surat.tanggal_lahir_anak);
            tv_JenisKelaminAnak.setText(surat.jenis_kelamin_anak);
            tv_AlamatAnak.setText(surat.alamat_anak);

            // The same contains test picks the print script in the click handler, so a letter
            // whose child section is hidden also prints without child fields.
            if (surat.kategori.contains("RUMAH SAKIT")) {
                llAnak.setVisibility(View.GONE);
            } else {
                llAnak.setVisibility(View.VISIBLE);
            }

            // Keeps the characters from index 71 to the end; an 80-character value leaves 9
            // characters. A value shorter than 71 characters makes substring throw
            // StringIndexOutOfBoundsException.
            substr = surat.image_qrcode.substring(71);
            Log.d(LOG, substr);

        } else {
            Toast.makeText(getApplicationContext(), "Gagal Lihat Detail", Toast.LENGTH_SHORT).show();
            // The new list screen starts, this screen finishes, and the return skips the button
            // setup below.
            Intent nextActivity = new Intent(this, AdminKelolaLSOSKTMDisetujuiActivity.class); //Intent mengikat tempat asal ke tempat tujuan
            startActivity(nextActivity);
            finish();
            return;
        }

        // extras is non-null whenever this point is reached, since surat was read from it.
        Bundle extras = getIntent().getExtras();

        if (extras != null) {

            getUDesa = (String) extras.get("pUDesa"); //data yang diterima
            getUKecamatan = (String) extras.get("pUKecamatan"); //data yang diterima
            getUKabKota = (String) extras.get("pUKabKota"); //data yang diterima
            getLogo = (String) extras.get("pLogo"); //data yang diterima

        }

        // Each value goes through Uri.encode so spaces and separators cannot break the query; for
        // example "Jl. A & B" becomes "Jl.%20A%20%26%20B".
        btnDownloadPDF.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Toast.makeText(getApplicationContext(), "PRINT SURAT", Toast.LENGTH_SHORT).show();

                if (surat.kategori.contains("RUMAH SAKIT")) {
                    // This variant sends no agama, jenis_kelamin or child fields, matching the
                    // hidden child section for this category.
                    String urlPrint = "https://smartvillage-server.example/ic/smartvillage-android/smartdesa/upload_logo/print_surat_keterangan_tidak_mampu_v3.php?nomor_surat="+Uri.encode(surat.nomor_surat)+"&nama="+Uri.encode(surat.nama)+"&tempat_lahir="+Uri.encode(surat.tempat_lahir)+"&tanggal_lahir="+Uri.encode(surat.tanggal_lahir)+"&pekerjaan="+Uri.encode(surat.pekerjaan)+"&alamat="+Uri.encode(surat.alamat)+"&tanggal_pengesah="+Uri.encode(surat.tanggal_pengesah)+"&qrcode="+Uri.encode(substr)+"&desa="+Uri.encode(surat.desa)+"&kecamatan="+Uri.encode(surat.kecamatan)+"&kabkota="+Uri.encode(surat.kabkota)+"&provinsi="+Uri.encode(surat.provinsi)+"&alamat_desa="+Uri.encode(surat.alamat_desa)+"&kode_pos="+Uri.encode(surat.kode_pos)+"&email_desa="+Uri.encode(surat.email_desa)+"&telepon_desa="+Uri.encode(surat.telepon_desa)+"&jabatan_kepala_desa="+Uri.encode(surat.jabatan_kepala_desa)+"&nama_kepala_desa="+Uri.encode(surat.nama_kepala_desa)+"&logo_desa="+Uri.encode(getLogo)+"&udesa="+Uri.encode(getUDesa)+"&ukecamatan="+Uri.encode(getUKecamatan)+"&ukabkota="+Uri.encode(getUKabKota);

                    // ACTION_VIEW with an https URI lets the system choose an app, such as a
                    // browser, to load the print page.
                    Intent browserIntent = new Intent(Intent.ACTION_VIEW);
                    browserIntent.setData(Uri.parse(urlPrint));
                    startActivity(browserIntent);
                } else {
                    // Other categories use the second script, which adds agama, jenis_kelamin and
                    // five child fields; nik_anak is shown on screen but not sent.
                    String urlPrint = "https://smartvillage-server.example/ic/smartvillage-android/smartdesa/upload_logo/print_surat_keterangan_tidak_mampu_sekolah_v3.php?nomor_surat="+Uri.encode(surat.nomor_surat)+"&nama="+Uri.encode(surat.nama)+"&tempat_lahir="+Uri.encode(surat.tempat_lahir)+"&tanggal_lahir="+Uri.encode(surat.tanggal_lahir)+"&pekerjaan="+Uri.encode(surat.pekerjaan)+"&agama="+Uri.encode(surat.agama)+"&jenis_kelamin="+Uri.encode(surat.jenis_kelamin)+"&alamat="+Uri.encode(surat.alamat)+"&nama_anak="+Uri.encode(surat.nama_anak)+"&tempat_lahir_anak="+Uri.encode(surat.tempat_lahir_anak)+"&tanggal_lahir_anak="+Uri.encode(surat.tanggal_lahir_anak)+"&jenis_kelamin_anak="+Uri.encode(surat.jenis_kelamin_anak)+"&alamat_anak="+Uri.encode(surat.alamat_anak)+"&tanggal_pengesah="+Uri.encode(surat.tanggal_pengesah)+"&qrcode="+Uri.encode(substr)+"&desa="+Uri.encode(surat.desa)+"&kecamatan="+Uri.encode(surat.kecamatan)+"&kabkota="+Uri.encode(surat.kabkota)+"&provinsi="+Uri.encode(surat.provinsi)+"&alamat_desa="+Uri.encode(surat.alamat_desa)+"&kode_pos="+Uri.encode(surat.kode_pos)+"&email_desa="+Uri.encode(surat.email_desa)+"&telepon_desa="+Uri.encode(surat.telepon_desa)+"&jabatan_kepala_desa="+Uri.encode(surat.jabatan_kepala_desa)+"&nama_kepala_desa="+Uri.encode(surat.nama_kepala_desa)+"&logo_desa="+Uri.encode(getLogo)+"&udesa="+Uri.encode(getUDesa)+"&ukecamatan="+Uri.encode(getUKecamatan)+"&ukabkota="+Uri.encode(getUKabKota);

                    Intent browserIntent = new Intent(Intent.ACTION_VIEW);
                    browserIntent.setData(Uri.parse(urlPrint));
                    startActivity(browserIntent);
                }
            }
        });


    }
}
