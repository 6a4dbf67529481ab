/*
 * Shows one rejected death-certificate letter, read-only, from the Serializable Surat that the
 * rejected list screen puts under "surat". onCreate locks portrait, warns when offline, binds
 * thirteen text views and copies the letter's fields into them. When no letter arrives, it falls
 * back to the list screen.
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

public class AdminKelolaLSOSKMDitolakDetailActivity extends AppCompatActivity {

    TextView tv_StatusSurat, tv_Nik, tv_NKK, tv_Nama, tv_TempatLahir, tv_TanggalLahir, tv_Agama, tv_JenisKelamin,
            tv_Alamat, tv_TanggalMeninggal, tv_TempatMeninggal, tv_SebabMeninggal, tv_MenentukanMeninggal;

    final String LOG = "DITOLAK";

    private Surat surat;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_admin_kelola_lsoskmditolak_detail);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // When offline, a dialog that cannot be cancelled offers only a retry, which finishes and
        // restarts with the same intent. The rest of onCreate still runs, because the letter comes
        // from the intent and this screen makes no request.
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

        // Null when the extra is absent, which leads to the else branch below.
        surat = (Surat) getIntent().getSerializableExtra("surat");

        tv_StatusSurat = findViewById(R.id.tv_StatusSurat);
        tv_Nik = findViewById(R.id.tv_Nik);
        tv_NKK = findViewById(R.id.tv_NKK);
        tv_Nama = findViewById(R.id.tv_Nama);
        tv_TempatLahir = findViewById(R.id.tv_TempatLahir);
        tv_TanggalLahir = findViewById(R.id.tv_TanggalLahir);
        tv_Agama = findViewById(R.id.tv_Agama);
        tv_JenisKelamin = findViewById(R.id.tv_JenisKelamin);
        tv_Alamat = findViewById(R.id.tv_Alamat);
        tv_TanggalMeninggal = findViewById(R.id.tv_TanggalMeninggal);
        tv_TempatMeninggal = findViewById(R.id.tv_TempatMeninggal);
        tv_SebabMeninggal = findViewById(R.id.tv_SebabMeninggal);
        tv_MenentukanMeninggal = findViewById(R.id.tv_MenentukanMeninggal);


        // Each view shows the matching Surat field as given, and a null field leaves that view
        // empty.
        if (surat != null){
            tv_StatusSurat.setText(surat.status_surat);
            tv_Nik.setText(surat.nik);
            tv_NKK.setText(surat.kk);
            tv_Nama.setText(surat.nama);
            tv_TempatLahir.setText(surat.tempat_lahir);
            tv_TanggalLahir.setText(surat.tanggal_lahir);
            tv_Agama.setText(surat.agama);
            tv_JenisKelamin.setText(surat.jenis_kelamin);
            tv_Alamat.setText(surat.alamat);
            tv_TanggalMeninggal.setText(surat.tanggal_meninggal);
            tv_TempatMeninggal.setText(surat.tempat_meninggal);
            tv_SebabMeninggal.setText(surat.sebab_meninggal);
            tv_MenentukanMeninggal.setText(surat.yang_menentukan);

        } else {
            // On a missing letter, shows a toast, opens the list screen and finishes this
            // activity, so it does not stay on the back stack behind the new list.
            Toast.makeText(getApplicationContext(), "Gagal Lihat Detail", Toast.LENGTH_SHORT).show();
            startActivity(new Intent(this, AdminKelolaLSOSKMDitolakActivity.class));
            finish();
            return;
        }
    }

}
