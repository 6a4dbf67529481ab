/*
 * Shows one approved letter passed in as the serializable extra "surat" and, on a button tap,
 * opens a server print page for it in another app. onCreate first checks connectivity. It then
 * fills fourteen read-only text views from the letter and reads the village extras pUDesa,
 * pUKecamatan, pUKabKota and pLogo. Last, it registers the download listener. That listener reads
 * those fields together with substr, which onCreate derives from the letter's QR code path. It
 * joins them into one query-string URL and starts an ACTION_VIEW intent. If the letter extra is
 * absent, onCreate returns before the extras are read and before the listener exists, so the URL
 * is never built without a letter.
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

public class AdminKelolaLSOSKDisetujuiDetailActivity extends AppCompatActivity {

    /**
     * Log tag for the trimmed QR code path and for the full print URL.
     */
    final String LOG = "DISETUJUI";

    /**
     * Set from the launching intent's extras and sent as the udesa, ukecamatan, ukabkota and
     * logo_desa parameters; each stays null if the intent carries no extras.
     */
    String getUDesa;
    String getUKecamatan;
    String getUKabKota;
    String getLogo;

    private Surat surat;

    /**
     * Set in onCreate and read later by the download listener as the qrcode parameter, so it must
     * be assigned before the listener can run.
     */
    String substr;

    TextView tv_StatusSurat;
    TextView tv_Kk;
    TextView tv_Nik;
    TextView tv_Nama;
    TextView tv_TempatLahir;
    TextView tv_TanggalLahir;
    TextView tv_Agama;
    TextView tv_Alamat;
    TextView tv_JenisKelamin;
    TextView tv_Status;
    TextView tv_Pekerjaan;
    TextView tv_Tujuan;
    TextView tv_Keperluan;
    TextView tv_Keterangan;

    Button btnDownloadPDF;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_admin_kelola_lsoskdisetujui_detail);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // The dialog does not stop onCreate; the rest of the setup runs behind it, and its only
        // button finishes this screen and relaunches it with the same intent, so the "surat" extra
        // and the village extras survive the retry.
        if (!ConnectivityHelper.isConnectedToNetwork(this)) {

            AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);

            dialogBuilder.setTitle("Informasi");
            dialogBuilder.setMessage("Cek koneksi internet Anda dan Silahkan Coba Kembali !");
            dialogBuilder.setPositiveButton("Coba Kembali", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int whichButton) {
                    // restart this screen to retry
                    finish();
                    startActivity(getIntent());
                }
            });
            dialogBuilder.setCancelable(false);
            AlertDialog b = dialogBuilder.create();
            b.show();
        }

        // The key must match the one the list screen uses with putExtra; a missing or differently
        // keyed extra yields null and takes the fallback branch below.
        surat = (Surat) getIntent().getSerializableExtra("surat");

        tv_StatusSurat = (TextView) findViewById(R.id.tv_StatusSurat);
        tv_Kk = (TextView) findViewById(R.id.tv_Kk);
        tv_Nik = (TextView) findViewById(R.id.tv_Nik);
        tv_Nama = (TextView) findViewById(R.id.tv_Nama);
        tv_TempatLahir = (TextView) findViewById(R.id.tv_TempatLahir);
        tv_TanggalLahir = (TextView) findViewById(R.id.tv_TanggalLahir);
        tv_Agama = (TextView) findViewById(R.id.tv_Agama);
        tv_Alamat = (TextView) findViewById(R.id.tv_Alamat);
        tv_JenisKelamin = (TextView) findViewById(R.id.tv_JenisKelamin);
        tv_Status = (TextView) findViewById(R.id.tv_Status);
        tv_Pekerjaan = (TextView) findViewById(R.id.tv_Pekerjaan);
        tv_Tujuan = (TextView) findViewById(R.id.tv_Tujuan);
        tv_Keperluan = (TextView) findViewById(R.id.tv_Keperluan);
        tv_Keterangan = (TextView) findViewById(R.id.tv_Keterangan);
        btnDownloadPDF = (Button) findViewById(R.id.btnDownloadPDF);

        if (surat != null) {

            // Prefixing "" turns a null field into the text "null" instead of throwing inside
            // setText.
            tv_StatusSurat.setText("" + surat.status_surat);
            tv_Kk.setText("" + surat.kk);
            tv_Nik.setText("" + surat.nik);
            tv_Nama.setText("" + surat.nama);
            tv_TempatLahir.setText("" + surat.tempat_lahir);
            tv_TanggalLahir.setText("" + surat.tanggal_lahir);
            tv_Agama.setText("" + surat.agama);
            tv_Alamat.setText("" + surat.alamat);
            tv_JenisKelamin.setText("" + surat.jeniskelamin);
            tv_Status.setText("" + surat.status);
            tv_Pekerjaan.setText("" + surat.pekerjaan);
            tv_Tujuan.setText("" + surat.tujuan);
            tv_Keperluan.setText("" + surat.keperluan);
            tv_Keterangan.setText("" + surat.keterangan);

            // skip the fixed 71-character prefix of the QR code path
            substr = surat.image_qrcode.substring(71);
            // substring(71) keeps every character from index 71 on, so an 80-character path leaves
            // its last 9 characters; a path shorter than 71 characters throws
            // StringIndexOutOfBoundsException and a null path throws NullPointerException, either
            // one ending onCreate.
            Log.d(LOG, substr);
        } else {

            // The list screen is started on top and this screen is finished, so it does not stay
            // in the back stack.
            Toast.makeText(getApplicationContext(), "Gagal Lihat Detail", Toast.LENGTH_SHORT).show();
            Intent back = new Intent(this, AdminKelolaLSOSKDisetujuiActivity.class);
            startActivity(back);
            finish();
            return;
        }

        Bundle extras;
        // This runs only when a letter was found, because the else branch returns first.
        extras = getIntent().getExtras();
        if (extras != null)
        {
            getUDesa = (String) extras.get("pUDesa");
            getUKecamatan = (String) extras.get("pUKecamatan");
            getUKabKota = (String) extras.get("pUKabKota");
            getLogo = (String) extras.get("pLogo");
        }

        // The listener reads surat, substr and the four extras at click time, so it relies on
        // onCreate having set all of them.
        btnDownloadPDF.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Toast.makeText(getApplicationContext(), "PRINT SURAT", Toast.LENGTH_SHORT).show();

                // The base already ends in "?", so the first parameter is appended directly and
                // every later one follows an "&".
                String base = "https://smartdesa-server.example/ic/smartvillage-android/smartdesa/upload_logo/print_surat_keterangan_umum.php?";
                // Each field value is percent-encoded with Uri.encode before it is appended.
                String nomor_surat = "nomor_surat="+Uri.encode(surat.nomor_surat);
                String kk = "kk="+Uri.encode(surat.kk);
                String nik = "nik="+Uri.encode(surat.nik);
                String nama = "nama="+Uri.encode(surat.nama);
                String tempat_lahir = "tempat_lahir="+Uri.encode(surat.tempat_lahir);
                String tanggal_lahir = "tanggal_lahir="+Uri.encode(surat.tanggal_lahir);
                String agama = "agama="+Uri.encode(surat.agama);
                String alamat = "alamat="+Uri.encode(surat.alamat);
                String jeniskelamin = "jeniskelamin="+Uri.encode(surat.jeniskelamin);
                String status = "status="+Uri.encode(surat.status);
                String pekerjaan = "pekerjaan="+Uri.encode(surat.pekerjaan);
                String tujuan = "tujuan="+Uri.encode(surat.tujuan);
                String keperluan = "keperluan="+Uri.encode(surat.keperluan);
                String keterangan = "keterangan="+Uri.encode(surat.keterangan);
                String qrcodeubah = "qrcode="+Uri.encode(substr);
                String desa = "desa="+Uri.encode(surat.desa);
                String kecamatan = "kecamatan="+Uri.encode(surat.kecamatan);
                String kabkota = "kabkota="+Uri.encode(surat.kabkota);
                String provinsi = "provinsi="+Uri.encode(surat.provinsi);
                String alamat_desa = "alamat_desa="+Uri.encode(surat.alamat_desa);
                String kode_pos = "kode_pos="+Uri.encode(surat.kode_pos);
                String email = "email_desa="+Uri.encode(surat.email_desa);
                String telepon = "telepon_desa="+Uri.encode(surat.telepon_desa);
                String picjabatan = "jabatan_kepala_desa="+Uri.encode(surat.jabatan_kepala_desa);
                String picnama = "nama_kepala_desa="+Uri.encode(surat.nama_kepala_desa);
                // These four values come from the intent extras, not from the letter object,
                // unlike the parameters above them.
                String logo_desa = "logo_desa="+Uri.encode(getLogo);
                String udesa = "udesa="+Uri.encode(getUDesa);
                String ukecamatan = "ukecamatan="+Uri.encode(getUKecamatan);
                String ukabkota = "ukabkota="+Uri.encode(getUKabKota);

                // The parameters are concatenated in a fixed order; the values were encoded above,
                // but the names and separators are literal.
                String urlC = base+nomor_surat+"&"+kk+"&"+nik+"&"+nama+"&"+tempat_lahir+"&"+tanggal_lahir+"&"+agama+"&"+alamat+"&"+jeniskelamin+"&"+status+"&"+pekerjaan+"&"+status+"&"+tujuan+"&"+keperluan+"&"+keterangan+"&"+qrcodeubah+"&"+desa+"&"+kecamatan+"&"+kabkota+"&"+provinsi+"&"+alamat_desa+"&"+kode_pos+"&"+email+"&"+telepon+"&"+picjabatan+"&"+picnama+"&"+logo_desa+"&"+udesa+"&"+ukecamatan+"&"+ukabkota;

                Log.d(LOG, "onClick: " + urlC);
                // A view intent with an https URL is handed to whatever app handles web links,
                // usually a browser; if no app can handle it, startActivity throws
                // ActivityNotFoundException.
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(urlC));
                startActivity(intent);

            }
        });

    }
}
