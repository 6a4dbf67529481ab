/*
 * Shows the fields of one rejected letter request chosen in the rejected list. onCreate warns when
 * there is no network, reads the Surat from the "surat" extra and copies its fields into the text
 * views. Without a Surat, it shows a toast and returns to the list. This screen fetches and sends
 * nothing.
 */
package com.ic.smartdesa;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

public class AdminKelolaLSOSKDDitolakDetailActivity extends AppCompatActivity {
    final String LOG = "DITOLAK";
    TextView tv_StatusSurat, tv_Kk, tv_Nik, tv_Nama, tv_TempatLahir, tv_TanggalLahir, tv_Agama, tv_AlamatAsal, tv_AlamatDomisili, tv_JenisKelamin, tv_Status, tv_Pekerjaan, tv_Tujuan, tv_Keperluan;
    /**
     * Taken from the intent in onCreate and used only to fill the text views.
     */
    private Surat surat;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_admin_kelola_lsoskdditolak_detail);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        
        // Jika Koneksi Gagal, Tampilkan Dialog
        if (ConnectivityHelper.isConnectedToNetwork(AdminKelolaLSOSKDDitolakDetailActivity.this) == false) {
            // Showing this dialog does not stop onCreate, so the fields are still filled behind
            // it. "Coba Kembali" finishes this instance and restarts it with the same intent, so
            // the Surat is read again.
            AlertDialog.Builder builder = new AlertDialog.Builder(AdminKelolaLSOSKDDitolakDetailActivity.this);
            builder.setTitle("Informasi");
            builder.setMessage("Cek koneksi internet Anda dan Silahkan Coba Kembali !");
            builder.setPositiveButton("Coba Kembali", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    AdminKelolaLSOSKDDitolakDetailActivity.this.finish();
                    startActivity(getIntent());
                }
            });
            builder.setCancelable(false);
            builder.show();
        }
        
        // This is null when the caller put no "surat" extra. The views are looked up first, and
        // the null case is handled in the else branch.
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
        
        if (surat != null) {
            // Prefixing with an empty string makes a null field show as the text "null" instead of
            // an empty view.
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
        } else {
            Toast.makeText(getApplicationContext(), "Gagal Lihat Detail", Toast.LENGTH_SHORT).show();
            // Returns to the list by starting it anew. This screen is finished, so it does not
            // stay on the back stack.
            Intent intent = new Intent(this, AdminKelolaLSOSKDDitolakActivity.class);
            startActivity(intent);
            finish();
            return;
        }
    }
}
