/*
 * Shows one Surat record, passed in the launching Intent under the "surat" extra, as a read-only
 * detail screen locked to portrait. onCreate sets up the toolbar with an up arrow, warns when
 * there is no network, looks up each TextView and copies the matching Surat field into it. If the
 * extra is absent, it shows a short toast, opens AdminKelolaLSOSKLDitolakActivity and closes
 * itself.
 */
package com.ic.smartdesa;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

public class AdminKelolaLSOSKLDitolakDetailActivity extends AppCompatActivity {

    final String LOG = "DITOLAK";

    /**
     * Set once in onCreate from the Intent extra; it is null when the caller put no "surat" extra.
     */
    private Surat surat;
    /**
     * Each view is filled only once, in onCreate, from the Surat field of the same meaning;
     * nothing refreshes them later.
     */
    TextView tv_StatusSurat, tv_Nama, tv_TempatLahir, tv_TanggalLahir, tv_Kebangsaan, tv_JenisKelamin, tv_AnakKe,
            tv_Agama, tv_Alamat,tv_Kembar, tv_JikaKembar, tv_LokasiKelahiran, tv_PenolongKelahiran,
            tv_NamaPenolongKelahiran, tv_NikAyah, tv_NikIbu;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_admin_kelola_lsosklditolak_detail);
        // Fixes the screen to portrait, so the layout is never rebuilt for landscape.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // show() does not block, so the rest of onCreate still runs and fills the views behind the
        // dialog.
        if (!ConnectivityHelper.isConnectedToNetwork(this)) {
            AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
            alertDialog.setTitle("Informasi");
            alertDialog.setMessage("Cek koneksi internet Anda dan Silahkan Coba Kembali !");
            // Restarting with getIntent() reuses the same Intent, so the "surat" extra is carried
            // into the retried screen.
            alertDialog.setPositiveButton("Coba Kembali", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    finish();
                    //refresh
                    startActivity(getIntent());
                }
            });
            // Without this, Back or an outside tap could close the warning without retrying.
            alertDialog.setCancelable(false);
            alertDialog.show();
        }

        // getSerializableExtra returns null when the key is missing, which leads to the else
        // branch below.
        surat = (Surat) getIntent().getSerializableExtra("surat");

        tv_StatusSurat = (TextView) findViewById(R.id.tv_StatusSurat);
        tv_StatusSurat = (TextView) findViewById(R.id.tv_StatusSurat);
        tv_NikAyah = (TextView) findViewById(R.id.tv_NikAyah);
        tv_NikIbu = (TextView) findViewById(R.id.tv_NikIbu);
        tv_Nama = (TextView) findViewById(R.id.tv_Nama);
        tv_TempatLahir = (TextView) findViewById(R.id.tv_TempatLahir);
        tv_TanggalLahir = (TextView) findViewById(R.id.tv_TanggalLahir);
        tv_Kebangsaan = (TextView) findViewById(R.id.tv_Kebangsaan);
        tv_JenisKelamin = (TextView) findViewById(R.id.tv_JenisKelamin);
        tv_AnakKe = (TextView) findViewById(R.id.tv_AnakKe);
        tv_Agama = (TextView) findViewById(R.id.tv_Agama);
        tv_Alamat = (TextView) findViewById(R.id.tv_Alamat);
        tv_Kembar = (TextView) findViewById(R.id.tv_Kembar);
        tv_JikaKembar = (TextView) findViewById(R.id.tv_JikaKembar);
        tv_LokasiKelahiran = (TextView) findViewById(R.id.tv_LokasiKelahiran);
        tv_PenolongKelahiran = (TextView) findViewById(R.id.tv_PenolongKelahiran);
        tv_NamaPenolongKelahiran = (TextView) findViewById(R.id.tv_NamaPenolongKelahiran);

        if(surat != null){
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

        }else{
            // The list activity is started before finish() so the user lands on it instead of
            // whatever was below this screen.
            Toast.makeText(getApplicationContext(), "Gagal Lihat Detail", Toast.LENGTH_SHORT).show();
            Intent intent = new Intent(this, AdminKelolaLSOSKLDitolakActivity.class);
            startActivity(intent);
            finish();
            return;
        }

    }
}
