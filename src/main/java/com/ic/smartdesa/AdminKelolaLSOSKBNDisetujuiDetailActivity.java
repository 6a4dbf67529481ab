/*
 * Shows one Surat record passed in under the "surat" extra and lets the user open a document the
 * server builds from it in another app. onCreate first checks the network, then binds each Surat
 * field to its TextView, cuts the QR code value into substr and copies four more strings from the
 * same extras. The button's listener later reads surat, substr and those strings, builds a GET URL
 * with percent-encoded parameters and fires an ACTION_VIEW intent with it. When the extra is
 * missing, the screen opens the list activity and finishes before any of the button setup runs.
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

public class AdminKelolaLSOSKBNDisetujuiDetailActivity extends AppCompatActivity {

    final String LOG = "DISETUJUI";

    TextView
            tv_StatusSurat, tv_Nik,
            tv_NamaKK, tv_TempatLahirKK, tv_TanggalLahirKK, tv_PekerjaanKK, tv_AlamatKK,
            tvYangTercantumDi,
            tv_Nama, tv_TempatLahir, tv_TanggalLahir, tv_Pekerjaan, tv_Alamat;

    LinearLayout llAnak;

    Button btnDownloadPDF;

    /**
     * Read once in onCreate. The button listener relies on it being non-null, which holds because
     * onCreate returns before setting the listener when it is null.
     */
    private Surat surat;

    /**
     * substr is filled only in the non-null branch of onCreate. The other four come from optional
     * extras and stay null when their keys are absent.
     */
    String
            substr,
            getUDesa, getUKecamatan, getUKabKota, getLogo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_admin_kelola_lsoskbndisetujui_detail);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // getSupportActionBar is not null here, because the toolbar was installed as the action
        // bar on the line before.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // CHECK CONNECTION
        boolean isConnected = ConnectivityHelper.isConnectedToNetwork(this);
        // Showing the dialog does not stop onCreate, so the screen still binds its data behind it.
        // Retry finishes this instance and restarts it with the same intent, so the "surat" extra
        // and the other extras are delivered again.
        if (!isConnected) {
            final AlertDialog.Builder builder = new AlertDialog.Builder(this);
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

        // getSerializableExtra returns null when the key is absent, and the check below handles
        // that case.
        surat = (Surat) getIntent().getSerializableExtra("surat");
        tv_StatusSurat = (TextView) findViewById(R.id.tv_StatusSurat);
        tv_Nik = (TextView) findViewById(R.id.tv_Nik);
        tv_NamaKK = (TextView) findViewById(R.id.tv_NamaKK);
        tv_TempatLahirKK = (TextView) findViewById(R.id.tv_TempatLahirKK);
        tv_TanggalLahirKK = (TextView) findViewById(R.id.tv_TanggalLahirKK);
        tv_PekerjaanKK = (TextView) findViewById(R.id.tv_PekerjaanKK);
        tv_AlamatKK = (TextView) findViewById(R.id.tv_AlamatKK);
        tvYangTercantumDi = (TextView) findViewById(R.id.tvYangTercantumDi);
        tv_Nama = (TextView) findViewById(R.id.tv_Nama);
        tv_TempatLahir = (TextView) findViewById(R.id.tv_TempatLahir);
        tv_TanggalLahir = (TextView) findViewById(R.id.tv_TanggalLahir);
        tv_Pekerjaan = (TextView) findViewById(R.id.tv_Pekerjaan);
        tv_Alamat = (TextView) findViewById(R.id.tv_Alamat);
        btnDownloadPDF = (Button) findViewById(R.id.btnDownloadPDF);

        // Each field is copied as is into its view. image_qrcode must be at least 71 characters
        // long or substring throws StringIndexOutOfBoundsException. A value of exactly 71
        // characters gives an empty substr, which is later sent as an empty qrcode parameter.
        if(surat != null) {
            tv_StatusSurat.setText(surat.status_surat);
            tv_Nik.setText(surat.nik);
            tv_NamaKK.setText(surat.nama_kk);
            tv_TempatLahirKK.setText(surat.tempat_lahir_kk);
            tv_TanggalLahirKK.setText(surat.tanggal_lahir_kk);
            tv_PekerjaanKK.setText(surat.pekerjaan_kk);
            tv_AlamatKK.setText(surat.alamat_kk);
            tvYangTercantumDi.setText("Yang Tercantum Di " + surat.tercantum);
            tv_Nama.setText(surat.nama);
            tv_TempatLahir.setText(surat.tempat_lahir);
            tv_TanggalLahir.setText(surat.tanggal_lahir);
            tv_Pekerjaan.setText(surat.pekerjaan);
            tv_Alamat.setText(surat.alamat);
            // QR code value without its fixed 71-character prefix
            substr = surat.image_qrcode.substring( 71 );
            Log.d(LOG, substr);
        } else {
            // This screen is finished, so it does not stay on the back stack under the list that
            // is opened again.
            Toast.makeText(getApplicationContext(), "Gagal Lihat Detail", Toast.LENGTH_SHORT).show();
            Intent getIntent = new Intent(AdminKelolaLSOSKBNDisetujuiDetailActivity.this, AdminKelolaLSOSKBNDisetujuiActivity.class);
            startActivity(getIntent);
            finish();
            return;
        }

        // Extras cannot be null at this point, because surat was just read from them. A missing
        // key makes get return null, and a null casts to String without error.
        Bundle extras = getIntent().getExtras();
        if (extras != null)
        {
            getUDesa = (String)extras.get("pUDesa");
            getUKecamatan = (String)extras.get("pUKecamatan");
            getUKabKota = (String)extras.get("pUKabKota");
            getLogo = (String)extras.get("pLogo");
        }

        // BUTTON PRINT SURAT
        btnDownloadPDF.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Every query value below comes from state set in onCreate, so this listener does
                // no lookup of its own before building the URL.
                Toast.makeText(getApplicationContext(),"PRINT SURAT",Toast.LENGTH_SHORT).show();
                // Each value is percent-encoded with Uri.encode, so a reserved character such as
                // '&' or '=' stays inside its own parameter.
                String cReqURL = "https://api.smartdesa.example/ic/smartvillage-android/smartdesa/upload_logo/print_surat_keterangan_beda_nama_v3.php?"
                        + "nomor_surat=" + Uri.encode(surat.nomor_surat)
                        + "&nama_kk=" + Uri.encode(surat.nama_kk)
                        + "&tempat_lahir_kk=" + Uri.encode(surat.tempat_lahir_kk)
                        + "&tanggal_lahir_kk=" + Uri.encode(surat.tanggal_lahir_kk)
                        + "&pekerjaan_kk=" + Uri.encode(surat.pekerjaan_kk)
                        + "&alamat_kk=" + Uri.encode(surat.alamat_kk)
                        + "&tercantum=" + Uri.encode(surat.tercantum)
                        + "&nama=" + Uri.encode(surat.nama)
                        + "&tempat_lahir=" + Uri.encode(surat.tempat_lahir)
                        + "&tanggal_lahir=" + Uri.encode(surat.tanggal_lahir)
                        + "&pekerjaan=" + Uri.encode(surat.pekerjaan)
                        + "&alamat=" + Uri.encode(surat.alamat)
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

                // Any app that handles the https URL receives it. If none is installed,
                // startActivity throws ActivityNotFoundException. With the encoding above, "Kepala
                // Desa" is sent as "Kepala%20Desa".
                Intent browserIntent = new Intent(Intent.ACTION_VIEW);
                // Uri.parse does not validate the string, so the finished URL is handed over as is
                // to the app that opens it.
                browserIntent.setData(Uri.parse(cReqURL));
                startActivity(browserIntent);
            }
        });
    }
}
