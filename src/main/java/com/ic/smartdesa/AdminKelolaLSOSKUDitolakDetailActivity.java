/*
 * Shows one Surat record received as the serializable intent extra "surat" in a set of read-only
 * text views. It first checks the network and, when offline, shows a retry dialog that restarts
 * the screen. If the extra is missing, it shows a toast, opens AdminKelolaLSOSKUDitolakActivity
 * and closes itself.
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

public class AdminKelolaLSOSKUDitolakDetailActivity extends AppCompatActivity {
    final String LOG = "DITOLAK";

    TextView tv_StatusSurat, tv_Nik, tv_Nama, tv_TempatLahir, tv_TanggalLahir, tv_Agama, tv_Alamat,
            tv_NamaUsaha, tv_LokasiUsaha;
    LinearLayout llAnak;
    private Surat surat;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_admin_kelola_lsoskuditolak_detail);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);

        setSupportActionBar(toolbar);
        // getSupportActionBar() returns the toolbar installed on the line above, which is why no
        // null check is needed before enabling the Up arrow.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // Runs when the connectivity check returns false; the rest of onCreate still runs while
        // the dialog is showing.
        if (!ConnectivityHelper.isConnectedToNetwork(AdminKelolaLSOSKUDitolakDetailActivity.this)) {
            AlertDialog.Builder builder = new AlertDialog.Builder(AdminKelolaLSOSKUDitolakDetailActivity.this);
            builder.setTitle("Informasi");
            builder.setMessage("Cek koneksi internet Anda dan Silahkan Coba Kembali !");
            builder.setPositiveButton("Coba Kembali", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    finish();
                    // getIntent() gives back the same intent, so the restarted screen receives the
                    // same "surat" extra.
                    startActivity(getIntent());
                }
            });
            // A non-cancelable dialog cannot be closed with Back or an outside tap, so the retry
            // button is the only way out.
            builder.setCancelable(false);
            builder.show();
        }

        // The cast yields null when the extra is absent, and that case is handled by the else
        // branch below.
        surat = (Surat) getIntent().getSerializableExtra("surat");

        tv_StatusSurat = (TextView) findViewById(R.id.tv_StatusSurat);
        tv_Nik = (TextView) findViewById(R.id.tv_Nik);
        tv_Nama = (TextView) findViewById(R.id.tv_Nama);
        tv_TempatLahir = (TextView) findViewById(R.id.tv_TempatLahir);
        tv_TanggalLahir = (TextView) findViewById(R.id.tv_TanggalLahir);
        tv_Agama = (TextView) findViewById(R.id.tv_Agama);
        tv_Alamat = (TextView) findViewById(R.id.tv_Alamat);
        tv_NamaUsaha = (TextView) findViewById(R.id.tv_NamaUsaha);
        tv_LokasiUsaha = (TextView) findViewById(R.id.tv_LokasiUsaha);

        if (surat != null) {
            // Each Surat field goes into its matching view; a null field shows as empty text.
            tv_StatusSurat.setText(surat.status_surat);
            tv_Nik.setText(surat.nik);
            tv_Nama.setText(surat.nama);
            tv_TempatLahir.setText(surat.tempat_lahir);
            tv_TanggalLahir.setText(surat.tanggal_lahir);
            tv_Agama.setText(surat.agama);
            tv_Alamat.setText(surat.alamat);
            tv_NamaUsaha.setText(surat.usaha);
            tv_LokasiUsaha.setText(surat.lokasi_usaha);
        } else {
            // The list screen is started and this one is finished, so Back does not return to a
            // detail view with no data.
            Toast.makeText(getApplicationContext(), "Gagal Lihat Detail", Toast.LENGTH_SHORT).show();
            startActivity(new Intent(this, AdminKelolaLSOSKUDitolakActivity.class));
            finish();
            return;
        }
    }
}
