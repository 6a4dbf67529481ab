/*
 * Read-only display of one rejected Surat handed over in the intent extra "surat", the same key
 * the rejected list uses. onCreate fills the labels from the Surat's fields; the screen makes no
 * network requests and has no actions of its own. A missing extra sends the user back to the
 * rejected list instead.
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

public class AdminKelolaLSOSKBPKDitolakDetailActivity extends AppCompatActivity {

    /**
     * Labels filled once from the Surat; nothing updates them later.
     */
    TextView tv_StatusSurat,
            tv_Nik,
            tv_Nama,
            tv_TempatLahir,
            tv_TanggalLahir,
            tv_Pekerjaan,
            tv_Agama,
            tv_JenisKelamin,
            tv_Alamat;
    LinearLayout llAnak;
    private Surat surat;

    final String LOG = "DITOLAK";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_admin_kelola_lsoskbpkditolak_detail);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);

        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // With no network, a non-cancelable dialog offers only a retry, which finishes and
        // relaunches this screen with its original intent; the rest of onCreate still runs.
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
        // Null if the screen was launched without the extra, which the branch below handles.
        surat = (Surat) getIntent().getSerializableExtra("surat");

        tv_StatusSurat = (TextView) findViewById(R.id.tv_StatusSurat);


        tv_Nik = (TextView) findViewById(R.id.tv_Nik);
        tv_Nama = (TextView) findViewById(R.id.tv_Nama);
        tv_TempatLahir = (TextView) findViewById(R.id.tv_TempatLahir);
        tv_TanggalLahir = (TextView) findViewById(R.id.tv_TanggalLahir);
        tv_Pekerjaan = (TextView) findViewById(R.id.tv_Pekerjaan);
        tv_Agama = (TextView) findViewById(R.id.tv_Agama);
        tv_JenisKelamin = (TextView) findViewById(R.id.tv_JenisKelamin);
        tv_Alamat = (TextView) findViewById(R.id.tv_Alamat);

        // Each value is shown as stored on the Surat, status_surat included.
        if (surat != null) {

            tv_StatusSurat.setText(surat.status_surat);
            tv_Nik.setText(surat.nik);
            tv_Nama.setText(surat.nama);
            tv_TempatLahir.setText(surat.tempat_lahir);
            tv_TanggalLahir.setText(surat.tanggal_lahir);
            tv_Pekerjaan.setText(surat.pekerjaan);
            tv_Agama.setText(surat.agama);
            tv_JenisKelamin.setText(surat.jenis_kelamin);
            tv_Alamat.setText(surat.alamat);


        } else {
            // Instead of showing empty labels, the screen reopens the rejected list and finishes
            // itself.
            Toast.makeText(getApplicationContext(), "Gagal Lihat Detail", Toast.LENGTH_SHORT).show();
            startActivity(new Intent(AdminKelolaLSOSKBPKDitolakDetailActivity.this, AdminKelolaLSOSKBPKDitolakActivity.class));
            finish();
            return;
        }
    }
}
