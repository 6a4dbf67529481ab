/*
 * Shows the read-only details of one rejected letter passed in by the list screen. onCreate sets
 * up the toolbar with an up arrow and shows a blocking retry dialog when there is no network. It
 * then reads the "surat" extra and copies its status, identity, birth, job and address fields into
 * the text views. When the extra is missing it shows a short failure toast and goes back to the
 * list screen instead.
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

public class AdminKelolaLSOSKHDitolakDetailActivity extends AppCompatActivity {
    final String LOG = "DITOLAK";
    private Surat surat;
    TextView tv_StatusSurat;
    TextView tv_Nik;
    TextView tv_KK;
    TextView tv_Nama;
    TextView tv_TempatLahir;
    TextView tv_TanggalLahir;
    TextView tv_Pekerjaan;
    LinearLayout llAnak;
    TextView tv_Alamat;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_admin_kelola_lsoskhditolak_detail);
        // Add Title
        Toolbar myToolbar = findViewById(R.id.toolbar);
        setSupportActionBar(myToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // The retry button finishes this instance and starts it again with the same intent, so all
        // of onCreate, this check included, runs again. setCancelable(false) leaves that button as
        // the only way out of the dialog.
        if (!ConnectivityHelper.isConnectedToNetwork(this)) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle("Informasi");
            builder.setMessage("Cek koneksi internet Anda dan Silahkan Coba Kembali !");
            builder.setPositiveButton("Coba Kembali", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    finish();
                    startActivity(getIntent());
                }
            });
            builder.setCancelable(false);
            builder.show();
        }

        Intent intent = getIntent();
        // The cast relies on the sender having put a Surat under the key "surat". With no such
        // extra the result is null, and the else branch below handles that case.
        surat = (Surat) intent.getSerializableExtra("surat");

        //cast UI
        tv_StatusSurat = findViewById(R.id.tv_StatusSurat);
        tv_Nik = findViewById(R.id.tv_Nik);
        tv_KK = findViewById(R.id.tv_KK);
        tv_Nama = findViewById(R.id.tv_Nama);
        tv_TempatLahir = findViewById(R.id.tv_TempatLahir);
        tv_TanggalLahir = findViewById(R.id.tv_TanggalLahir);
        tv_Pekerjaan = findViewById(R.id.tv_Pekerjaan);
        tv_Alamat = findViewById(R.id.tv_Alamat);
        if (surat != null){
            tv_StatusSurat.setText(surat.status_surat);
            tv_Nik.setText(surat.nik);
            tv_KK.setText(surat.kk);
            tv_Nama.setText(surat.nama);
            tv_TempatLahir.setText(surat.tempat_lahir);
            tv_TanggalLahir.setText(surat.tanggal_lahir);
            tv_Pekerjaan.setText(surat.pekerjaan);
            tv_Alamat.setText(surat.alamat);
        }else {
            Toast.makeText(getApplicationContext(), "Gagal Lihat Detail", Toast.LENGTH_SHORT).show();
            // On a missing extra the list screen is started and this activity is finished, so it
            // does not stay under it.
            startActivity(new Intent(AdminKelolaLSOSKHDitolakDetailActivity.this, AdminKelolaLSOSKHDitolakActivity.class));
            finish();
            return;
        }
    }
}
