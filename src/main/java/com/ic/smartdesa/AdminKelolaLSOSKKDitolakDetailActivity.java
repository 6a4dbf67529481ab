/*
 * Shows the details of one Surat passed in under the "surat" intent extra. onCreate finds eighteen
 * TextViews and copies into them the letter status, the man's and the woman's identity fields, and
 * the marriage fields. If the extra is missing, it shows a toast, opens the list screen and
 * finishes. As in the list screen, a missing network only shows a non-cancelable dialog whose
 * button restarts this activity with the same intent. The rest of onCreate runs anyway.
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

public class AdminKelolaLSOSKKDitolakDetailActivity extends AppCompatActivity {
    final String LOG = "DITOLAK";

    /**
     * One view per displayed field, named after the Surat field it shows. All are looked up in
     * onCreate before any text is set.
     */
    TextView tv_StatusSurat,
            tv_NikLakiLaki,
            tv_NamaLakiLaki,
            tv_TempatLahirLakiLaki,
            tv_TanggalLahirLakiLaki,
            tv_PekerjaanLakiLaki,
            tv_AgamaLakiLaki,
            tv_AlamatLakiLaki,
            tv_NikPerempuan,
            tv_NamaPerempuan,
            tv_TempatLahirPerempuan,
            tv_TanggalLahirPerempuan,
            tv_PekerjaanPerempuan,
            tv_AgamaPerempuan,
            tv_AlamatPerempuan,
            tv_AgamaPerkawinan,
            tv_TanggalPerkawinan,
            tv_TempatPerkawinan;
    LinearLayout llAnak;
    private Surat surat;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_admin_kelola_lsoskkditolak_detail);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        //cek koneksi ke internet
        if (!ConnectivityHelper.isConnectedToNetwork(this)) {
            // Restarting with getIntent() carries the same "surat" extra into the new instance.
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle("Informasi");
            builder.setMessage("Cek koneksi internet Anda dan Silahkan Coba Kembali !");
            builder.setPositiveButton("Coba Kembali", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    AdminKelolaLSOSKKDitolakDetailActivity.this.finish();
                    startActivity(AdminKelolaLSOSKKDitolakDetailActivity.this.getIntent());
                }
            });
            builder.setCancelable(false);
            builder.show();
        }

        // The list screen puts the tapped Surat under this key. getSerializableExtra returns null
        // when the key is absent, and that case goes to the else branch below.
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

        // Each field is copied straight from the Surat with no formatting. The list rows show only
        // the names, date and status, so this screen is where the full record appears.
        if(surat != null){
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

            // The last three views come from marriage fields rather than from either person.
            tv_AgamaPerkawinan.setText(surat.agama_perkawinan);
            tv_TanggalPerkawinan.setText(surat.tanggal_perkawinan);
            tv_TempatPerkawinan.setText(surat.tempat_perkawinan);

        }
        else{
            // Starts the list screen again and finishes this one, so pressing back does not return
            // to this empty detail screen.
            Toast.makeText(getApplicationContext(), "Gagal Lihat Detail", Toast.LENGTH_SHORT).show();
            Intent intent = new Intent(AdminKelolaLSOSKKDitolakDetailActivity.this, AdminKelolaLSOSKKDitolakActivity.class);
            startActivity(intent);
            finish();
            return;
        }
    }
}
