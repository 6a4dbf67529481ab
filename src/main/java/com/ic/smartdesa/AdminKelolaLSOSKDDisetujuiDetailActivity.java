/*
 * Shows one approved letter request to an admin and opens its printable version in another app.
 * onCreate reads the Surat passed as the "surat" extra and copies its fields into the text views.
 * If the Surat is missing, it sends the admin back to the approved list. It also reads the village
 * header values and logo from separate extras. The download button builds a GET link to
 * print_surat_keterangan_domisili.php from the Surat fields, those header values and the trimmed
 * QR code string, then opens the link with ACTION_VIEW.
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

public class AdminKelolaLSOSKDDisetujuiDetailActivity extends AppCompatActivity {
    final String LOG = "DISETUJUI";
    TextView tv_StatusSurat, tv_Kk, tv_Nik, tv_Nama, tv_TempatLahir, tv_TanggalLahir, tv_Agama,
        tv_AlamatAsal, tv_AlamatDomisili, tv_JenisKelamin, tv_Status, tv_Pekerjaan,
        tv_Tujuan, tv_Keperluan;
    Button btnDownloadPDF;
    /**
     * The four header values stay null unless the intent carries extras. substr is set once in
     * onCreate and read later, when the download button is clicked.
     */
    String getUDesa, getUKecamatan, getUKabKota, getLogo, substr;
    /**
     * Set from the intent in onCreate. Past the null check it is never null, and the click
     * listener depends on that.
     */
    private Surat surat;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_admin_kelola_lsoskddisetujui_detail);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        
        // Jika Koneksi Gagal, Tampilkan Dialog
        if (ConnectivityHelper.isConnectedToNetwork(AdminKelolaLSOSKDDisetujuiDetailActivity.this) == false) {
            // Showing this dialog does not end onCreate, so the rest of the setup still runs
            // behind it. "Coba Kembali" finishes this instance and starts a new one with the same
            // intent, so the Surat and header extras carry over.
            AlertDialog.Builder builder = new AlertDialog.Builder(AdminKelolaLSOSKDDisetujuiDetailActivity.this);
            builder.setTitle("Informasi");
            builder.setMessage("Cek koneksi internet Anda dan Silahkan Coba Kembali !");
            builder.setPositiveButton("Coba Kembali", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    AdminKelolaLSOSKDDisetujuiDetailActivity.this.finish();
                    startActivity(getIntent());
                }
            });
            builder.setCancelable(false);
            builder.show();
        }
        
        
        // This is null when the caller put no "surat" extra. That case is handled in the else
        // branch below, after the views have been looked up.
        surat = (Surat) getIntent().getSerializableExtra("surat");
        
        tv_StatusSurat = findViewById(R.id.tv_StatusSurat);
        tv_Kk = findViewById(R.id.tv_Kk);
        tv_Nik = findViewById(R.id.tv_Nik);
        tv_Nama = findViewById(R.id.tv_Nama);
        tv_TempatLahir = findViewById(R.id.tv_TempatLahir);
        tv_TanggalLahir = findViewById(R.id.tv_TanggalLahir);
        tv_Agama = findViewById(R.id.tv_Agama);
        tv_AlamatAsal = findViewById(R.id.tv_AlamatAsal);
        tv_AlamatDomisili = findViewById(R.id.tv_AlamatDomisili);
        tv_JenisKelamin = findViewById(R.id.tv_JenisKelamin);
        tv_Status = findViewById(R.id.tv_Status);
        tv_Pekerjaan = findViewById(R.id.tv_Pekerjaan);
        tv_Tujuan = findViewById(R.id.tv_Tujuan);
        tv_Keperluan = findViewById(R.id.tv_Keperluan);
        btnDownloadPDF = findViewById(R.id.btnDownloadPDF);
        
        if (surat != null) {
            // Prefixing with an empty string makes every value a String, so a null field shows as
            // the text "null".
            tv_StatusSurat.setText("" + surat.status_surat);
            tv_Kk.setText("" + surat.kk);
            tv_Nik.setText("" + surat.nik);
            tv_Nama.setText("" + surat.nama);
            tv_TempatLahir.setText("" + surat.tempat_lahir);
            tv_TanggalLahir.setText("" + surat.tanggal_lahir);
            tv_Agama.setText("" + surat.agama);
            tv_AlamatAsal.setText("" + surat.alamat_asal);
            tv_AlamatDomisili.setText("" + surat.alamat_domisili);
            tv_JenisKelamin.setText("" + surat.jeniskelamin);
            tv_Status.setText("" + surat.status);
            tv_Pekerjaan.setText("" + surat.pekerjaan);
            tv_Tujuan.setText("" + surat.tujuan);
            tv_Keperluan.setText("" + surat.keperluan);
            // Keeps image_qrcode from index 71 to the end, for the qrcode query parameter. The
            // value must be non-null and at least 71 characters long, or substring throws and
            // onCreate fails. A value of exactly 71 characters gives an empty string.
            substr = surat.image_qrcode.substring(71);
            Log.d(LOG, substr);
        } else {
            Toast.makeText(getApplicationContext(), "Gagal Lihat Detail", Toast.LENGTH_SHORT).show();
            // Starts the list screen and finishes this one, so the code below does not run.
            Intent intent = new Intent(this, AdminKelolaLSOSKDDisetujuiActivity.class);
            startActivity(intent);
            finish();
            return;
        }
        
        //[HEADER] Menangkap parameter header desa dari intent
        Bundle extras = getIntent().getExtras();
        // A missing key gives null for that header value. An extra of another type makes the
        // String cast throw ClassCastException.
        if (extras != null) {
            getUDesa = (String) extras.get("pUDesa");
            getUKecamatan = (String) extras.get("pUKecamatan");
            getUKabKota = (String) extras.get("pUKabKota");
            getLogo = (String) extras.get("pLogo");
        }
        
        // The listener reads surat, substr and the header fields when it is clicked, so it sees
        // whatever onCreate stored in them.
        btnDownloadPDF.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The toast appears before the link opens and does not wait for the page to load.
                Toast.makeText(getApplicationContext(), "PRINT SURAT", Toast.LENGTH_SHORT).show();
                // The GET URL is built by concatenation, each value percent-encoded with Uri.encode.
                // The server page renders the printable letter from these query parameters, and
                // substr from above goes in as qrcode.
                String url = "https://desa-server.example/ic/smartvillage-android/smartdesa/upload_logo/" +
                    "print_surat_keterangan_domisili.php?" +
                    "nomor_surat=" + Uri.encode(surat.nomor_surat) +
                    "&kk=" + Uri.encode(surat.kk) +
                    "&nik=" + Uri.encode(surat.nik) +
                    "&nama=" + Uri.encode(surat.nama) +
                    "&tempat_lahir=" + Uri.encode(surat.tempat_lahir) +
                    "&tanggal_lahir=" + Uri.encode(surat.tanggal_lahir) +
                    "&agama=" + Uri.encode(surat.agama) +
                    "&alamat_asal=" + Uri.encode(surat.alamat_asal) +
                    "&alamat_domisili=" + Uri.encode(surat.alamat_domisili) +
                    "&jeniskelamin=" + Uri.encode(surat.jeniskelamin) +
                    "&status=" + Uri.encode(surat.status) +
                    "&pekerjaan=" + Uri.encode(surat.pekerjaan) +
                    "&status=" + Uri.encode(surat.status) +
                    "&tujuan=" + Uri.encode(surat.tujuan) +
                    "&keperluan=" + Uri.encode(surat.keperluan) +
                    "&keterangan=" + Uri.encode(surat.keterangan) +
                    "&qrcode=" + Uri.encode(substr) +
                    "&desa=" + Uri.encode(surat.desa) +
                    "&kecamatan=" + Uri.encode(surat.kecamatan) +
                    "&kabkota=" + Uri.encode(surat.kabkota) +
                    "&provinsi=" + Uri.encode(surat.provinsi) +
                    "&alamat_desa=" + Uri.encode(surat.alamat_desa) +
                    "&kode_pos=" + Uri.encode(surat.kode_pos) +
                    "&email_desa=" + Uri.encode(surat.email_desa) +
                    "&telepon_desa=" + Uri.encode(surat.telepon_desa) +
                    "&jabatan_kepala_desa=" + Uri.encode(surat.jabatan_kepala_desa) +
                    "&nama_kepala_desa=" + Uri.encode(surat.nama_kepala_desa) +
                    "&logo_desa=" + Uri.encode(getLogo) +
                    "&udesa=" + Uri.encode(getUDesa) +
                    "&ukecamatan=" + Uri.encode(getUKecamatan) +
                    "&ukabkota=" + Uri.encode(getUKabKota);
                
                // Uri.encode already turns spaces into %20, so "Jawa Barat" arrives as
                // "Jawa%20Barat". replaceAll takes a regex, and a single space matches itself
                // literally.
                if (url.contains(" ")) {
                    url = url.replaceAll(" ","%20");
                }
    
                // The logged URL is the final one, after encoding and the space replacement.
                Log.d(LOG, "onClick: " + url);
                // ACTION_VIEW with an https URI lets a browser or another link-handling app show
                // the page. startActivity throws ActivityNotFoundException if no app can handle
                // it.
                Intent i = new Intent(Intent.ACTION_VIEW);
                i.setData(Uri.parse(url));
                startActivity(i);
            }
        });
        
    }
}
