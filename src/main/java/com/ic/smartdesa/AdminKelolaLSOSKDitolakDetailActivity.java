/*
 * Shows the fields of one rejected letter, passed in as the serializable extra "surat", in
 * fourteen read-only text views. Unlike the approved-letter screen it has no download or print
 * action. If the extra is absent, it goes back to the rejected list and closes itself. A
 * connectivity dialog offers a retry that relaunches the screen with its original intent.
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

public class AdminKelolaLSOSKDitolakDetailActivity extends AppCompatActivity {

    final String LOG = "DITOLAK";

    LinearLayout llAnak;

    /**
     * Read once from the intent in onCreate; null means no letter was passed under the "surat"
     * key.
     */
    private Surat surat;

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

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_admin_kelola_lsoskditolak_detail);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // The dialog does not block the rest of onCreate, so the fields below are still filled
        // while it is showing.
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

        // The key must match the putExtra in the rejected list screen; any other key gives null
        // and takes the else branch.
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

        if (surat != null) {

            // Concatenating with "" shows a null field as the text "null" rather than failing in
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

        } else {

            // The list screen is started on top and this screen is finished, so it does not
            // remain in the back stack.
            Toast.makeText(getApplicationContext(), "Gagal Lihat Detail", Toast.LENGTH_SHORT).show();
            // The return after finish skips any further setup, since there is no letter to show.
            Intent back = new Intent(this, AdminKelolaLSOSKDitolakActivity.class);
            startActivity(back);
            finish();
            return;
        }
    }
}
