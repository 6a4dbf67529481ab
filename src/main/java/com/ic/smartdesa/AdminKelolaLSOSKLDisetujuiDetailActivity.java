/*
 * Shows one disetujui surat received from the list screen and builds a print link for it. onCreate
 * reads the Surat from the intent extra and copies its fields into the text views. It then cuts
 * the QR code value with substring and reads the place names and logo that the list screen sent.
 * If the Surat is missing, it returns to the list and stops. The button opens
 * print_surat_keterangan_lahir_v3.php in another app, with the surat fields and the forwarded
 * values as percent-encoded query parameters.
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

public class AdminKelolaLSOSKLDisetujuiDetailActivity extends AppCompatActivity {

    /**
     * One view per Surat field; all are filled in onCreate only when the extra is present.
     */
    TextView tv_StatusSurat, tv_NikAyah, tv_NikIbu, tv_Nama, tv_TempatLahir, tv_TanggalLahir, tv_Kebangsaan,
            tv_JenisKelamin, tv_AnakKe, tv_Agama, tv_Alamat, tv_Kembar, tv_JikaKembar, tv_LokasiKelahiran,
            tv_PenolongKelahiran, tv_NamaPenolongKelahiran;
    Button btnDownloadPDF;
    final String LOG = "DISETUJUI";
    private Surat surat;
    /**
     * The part of image_qrcode after its first 71 characters, sent as the qrcode parameter.
     */
    String substr;
    /**
     * Values forwarded by the list screen under the pUDesa, pUKecamatan, pUKabKota and pLogo keys;
     * they stay null if the intent carries no extras.
     */
    String getUDesa, getUKecamatan, getUKabKota, getLogo;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_admin_kelola_lsoskldisetujui_detail);

        // Orientation is fixed to portrait in code.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // Retry finishes and restarts this activity with the same intent, so the Surat extra is
        // read again. onCreate continues while the dialog is up.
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

        // The list screen stores the Surat with the Serializable putExtra overload, so a cast is
        // enough here.
        surat = (Surat) getIntent().getSerializableExtra("surat");

        tv_StatusSurat = findViewById(R.id.tv_StatusSurat);
        tv_NikAyah = findViewById(R.id.tv_NikAyah);
        tv_NikIbu = findViewById(R.id.tv_NikIbu);
        tv_Nama = findViewById(R.id.tv_Nama);
        tv_TempatLahir = findViewById(R.id.tv_TempatLahir);
        tv_TanggalLahir = findViewById(R.id.tv_TanggalLahir);
        tv_Kebangsaan = findViewById(R.id.tv_Kebangsaan);
        tv_JenisKelamin = findViewById(R.id.tv_JenisKelamin);
        tv_AnakKe = findViewById(R.id.tv_AnakKe);
        tv_Agama = findViewById(R.id.tv_Agama);
        tv_Alamat = findViewById(R.id.tv_Alamat);
        tv_Kembar = findViewById(R.id.tv_Kembar);
        tv_JikaKembar = findViewById(R.id.tv_JikaKembar);
        tv_LokasiKelahiran = findViewById(R.id.tv_LokasiKelahiran);
        tv_PenolongKelahiran = findViewById(R.id.tv_PenolongKelahiran);
        tv_NamaPenolongKelahiran = findViewById(R.id.tv_NamaPenolongKelahiran);
        btnDownloadPDF = findViewById(R.id.btnDownloadPDF);

        // Every text view below is set from a field of the same Surat instance.
        if (surat != null) {
            tv_StatusSurat.setText(surat.status_surat);
            tv_NikAyah.setText(surat.nik_ayah);
            tv_NikIbu.setText(surat.nik_ibu);
            tv_Nama.setText(surat.nama);
            tv_TempatLahir.setText(surat.tempat_lahir);
            tv_TanggalLahir.setText(surat.tanggal_lahir);
            tv_Kebangsaan.setText(surat.kebangsaan);
            tv_JenisKelamin.setText(surat.jeniskelamin);
            tv_AnakKe.setText(surat.anak_ke);
            tv_Agama.setText(surat.agama);
            tv_Alamat.setText(surat.alamat);
            tv_Kembar.setText(surat.kembar);
            tv_JikaKembar.setText(surat.jika_kembar_anak_ke);
            tv_LokasiKelahiran.setText(surat.lokasi_kelahiran);
            tv_PenolongKelahiran.setText(surat.penolong_kelahiran);
            tv_NamaPenolongKelahiran.setText(surat.nama_penolong_kelahiran);
            // A value shorter than 71 characters throws StringIndexOutOfBoundsException, and a
            // null image_qrcode throws NullPointerException.
            substr = surat.image_qrcode.substring(71);

            Log.d(LOG, substr);

        }
        else {
            // Without a Surat, the screen starts a new list activity and finishes. The return
            // keeps the extras and the button listener from being set up.
            Toast.makeText(getApplicationContext(), "Gagal Lihat Detail", Toast.LENGTH_SHORT).show();
            startActivity(new Intent(AdminKelolaLSOSKLDisetujuiDetailActivity.this, AdminKelolaLSOSKLDisetujuiActivity.class));
            finish();
            return;
        }

        // extras.get returns Object, so each value is cast to String.
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            getUDesa = (String) extras.get("pUDesa");
            getUKecamatan = (String) extras.get("pUKecamatan");
            getUKabKota = (String) extras.get("pUKabKota");
            getLogo = (String) extras.get("pLogo");
        }

        // The listener reads surat and substr when clicked, and both were set above before it was
        // attached.
        btnDownloadPDF.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Toast.makeText(getApplicationContext(), "PRINT SURAT", Toast.LENGTH_SHORT).show();
                // Each value is passed through Uri.encode, so spaces and reserved characters
                // cannot break the query. For example, an alamat of "Jl. Mawar 1" is sent as
                // "Jl.%20Mawar%201".
                String url_print = "https://smartdesa.example/ic/smartvillage-android/smartdesa/upload_logo/print_surat_keterangan_lahir_v3.php?nomor_surat=" + Uri.encode(surat.nomor_surat)
                        + "&nama=" +Uri.encode(surat.nama)
                        + "&tempat_lahir=" +Uri.encode(surat.tempat_lahir)
                        + "&tanggal_lahir=" +Uri.encode(surat.tanggal_lahir)
                        + "&agama=" +Uri.encode(surat.agama)
                        + "&jenis_kelamin=" +Uri.encode(surat.jeniskelamin)
                        + "&kebangsaan=" +Uri.encode(surat.kebangsaan)
                        + "&alamat=" +Uri.encode(surat.alamat)
                        + "&tanggal_pengesah=" +Uri.encode(surat.tanggal_pengesah)
                        + "&qrcode=" +Uri.encode(substr)
                        + "&desa=" +Uri.encode(surat.desa)
                        + "&kecamatan=" +Uri.encode(surat.kecamatan)
                        + "&kabkota=" +Uri.encode(surat.kabkota)
                        + "&provinsi=" +Uri.encode(surat.provinsi)
                        + "&alamat_desa=" +Uri.encode(surat.alamat_desa)
                        + "&kode_pos=" +Uri.encode(surat.kode_pos)
                        + "&email_desa=" +Uri.encode(surat.email_desa)
                        + "&telepon_desa=" +Uri.encode(surat.telepon_desa)
                        + "&jabatan_kepala_desa=" +Uri.encode(surat.jabatan_kepala_desa)
                        + "&nama_kepala_desa=" +Uri.encode(surat.nama_kepala_desa)
                        + "&logo_desa=" +Uri.encode(getLogo)
                        + "&udesa=" +Uri.encode(getUDesa)
                        + "&ukecamatan=" +Uri.encode(getUKecamatan)
                        + "&ukabkota=" +Uri.encode(getUKabKota);

                // ACTION_VIEW with an https URI is handled by whichever installed app views web
                // links. If no app can take it, startActivity throws ActivityNotFoundException.
                Intent i = new Intent(Intent.ACTION_VIEW);
                i.setData(Uri.parse(url_print));
                startActivity(i);

            }
        });

    }
}
