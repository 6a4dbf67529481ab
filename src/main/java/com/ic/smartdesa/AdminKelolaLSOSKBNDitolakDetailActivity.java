/*
 * Shows the fields of one Surat record passed in under the "surat" extra, read-only, with no
 * action beyond the toolbar's up button. onCreate checks the network and then copies each field
 * into its TextView. When the extra is missing, it shows a toast, opens the list activity that
 * supplies these records and finishes.
 */
package com.ic.smartdesa;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

public class AdminKelolaLSOSKBNDitolakDetailActivity extends AppCompatActivity {

    final String LOG = "DITOLAK";

    TextView
            tv_StatusSurat, tv_Nik,
            tv_NamaKK, tv_TempatLahirKK, tv_TanggalLahirKK, tv_PekerjaanKK, tv_AlamatKK,
            tvYangTercantumDi,
            tv_Nama, tv_TempatLahir, tv_TanggalLahir, tv_Pekerjaan, tv_Alamat;

    LinearLayout llAnak;

    /**
     * Set once in onCreate from the intent and read only there.
     */
    private Surat surat;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_admin_kelola_lsoskbnditolak_detail);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // getSupportActionBar is not null here, since the toolbar was set as the action bar on the
        // previous line.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // CHECK CONNECTION
        boolean isConnected = ConnectivityHelper.isConnectedToNetwork(this);
        // Showing the dialog does not stop onCreate, which goes on to read the extra and fill the
        // views. Retry finishes and restarts with the same intent, so the same record is shown
        // again.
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

        // getSerializableExtra returns null when the key is absent, which sends control to the
        // else branch below.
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

        // Values are set as is. A null field shows as empty text, but tvYangTercantumDi would read
        // "Yang Tercantum Di null", because string concatenation renders null that way.
        if (surat != null) {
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
        } else {
            // The list is opened again and this screen is finished, so it does not stay on the
            // back stack underneath.
            Toast.makeText(getApplicationContext(), "Gagal Lihat Detail", Toast.LENGTH_SHORT).show();
            Intent getIntent = new Intent(AdminKelolaLSOSKBNDitolakDetailActivity.this, AdminKelolaLSOSKBNDitolakActivity.class);
            startActivity(getIntent);
            finish();
            return;
        }
    }
}
