/*
 * Shows one Surat record, received from the list screen, as read-only text. onCreate first warns
 * when there is no network. It then reads the Serializable extra "surat" and copies nine of its
 * fields into the matching text views. If the extra is missing, it shows a toast and goes back to
 * the list.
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

public class AdminKelolaLSOSKAWADitolakDetailctivity extends AppCompatActivity {
    final String LOG = "DITOLAK";

    /**
     * Filled once in onCreate from the intent, and null when the caller put no "surat" extra.
     */
    private Surat surat;

    LinearLayout llAnak;
    TextView tv_StatusSurat,tv_Nik,tv_Nama,tv_TempatLahir,tv_TanggalLahir,tv_Pekerjaan,tv_Alamat;
    TextView tv_NikPewaris,tv_NamaPewaris;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_admin_kelola_lsoskawaditolak_detailctivity);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // The dialog does not block, so the rest of onCreate still runs while it is showing. Its
        // only button restarts this screen with the same intent, so the "surat" extra is read
        // again on the new start.
        if (!ConnectivityHelper.isConnectedToNetwork(this)) {
            AlertDialog.Builder dialog = new AlertDialog.Builder(this);
            dialog.setTitle("Informasi");
            dialog.setMessage("Cek koneksi internet Anda dan Silahkan Coba Kembali !");
            dialog.setPositiveButton("Coba Kembali", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface arg0, int arg1) {
                    finish();
                    startActivity(getIntent());
                }
            });
            // Not cancelable, so back or a tap outside cannot dismiss it; the button is the only
            // way out.
            dialog.setCancelable(false);
            dialog.show();
        }

        // The key must match the list screen's putExtra("surat", ...), and the stored object must
        // be a Surat for the cast to succeed.
        surat = (Surat) getIntent().getSerializableExtra("surat");

        tv_StatusSurat = (TextView) findViewById(R.id.tv_StatusSurat);
        tv_Nik = (TextView) findViewById(R.id.tv_Nik);
        tv_Nama = (TextView) findViewById(R.id.tv_Nama);
        tv_TempatLahir = (TextView) findViewById(R.id.tv_TempatLahir);
        tv_TanggalLahir = (TextView) findViewById(R.id.tv_TanggalLahir);
        tv_Pekerjaan = (TextView) findViewById(R.id.tv_Pekerjaan);
        tv_Alamat = (TextView) findViewById(R.id.tv_Alamat);
        tv_NikPewaris = (TextView) findViewById(R.id.tv_NikPewaris);
        tv_NamaPewaris = (TextView) findViewById(R.id.tv_NamaPewaris);

        // Each field goes to setText as it is, so a field that is null shows as an empty view
        // rather than the text "null".
        if(surat != null){
            tv_StatusSurat.setText(surat.status_surat);
            tv_Nik.setText(surat.nik);
            tv_Nama.setText(surat.nama);
            tv_TempatLahir.setText(surat.tempat_lahir);
            tv_TanggalLahir.setText(surat.tanggal_lahir);
            tv_Pekerjaan.setText(surat.pekerjaan);
            tv_Alamat.setText(surat.alamat);
            tv_NikPewaris.setText(surat.nik_pewaris);
            tv_NamaPewaris.setText(surat.nama_pewaris);
        } else {
            Toast.makeText(getApplicationContext(), "Gagal Lihat Detail", Toast.LENGTH_SHORT).show();
            // Opens the list screen on top of this one and finishes this activity, so it does not
            // stay on the back stack.
            startActivity(new Intent(AdminKelolaLSOSKAWADitolakDetailctivity.this, AdminKelolaLSOSKAWADitolakctivity.class));
            finish();
            return;
        }
    }
}
