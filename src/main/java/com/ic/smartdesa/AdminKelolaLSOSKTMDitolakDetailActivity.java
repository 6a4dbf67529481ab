/*
 * Shows every field of one Surat handed over in the launching intent under the key "surat", split
 * into a main block and a child block. The child block is hidden when the kategori text contains
 * "RUMAH SAKIT" and shown otherwise. If the extra is absent, a toast is shown and the list screen
 * is opened in place of this one. A connectivity dialog may be shown first, but onCreate still
 * goes on to read the extra.
 */
package com.ic.smartdesa;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

public class AdminKelolaLSOSKTMDitolakDetailActivity extends AppCompatActivity {
    final String LOG = "DITOLAK";

    /**
     * Container of the child fields; its visibility is chosen from kategori once the fields are
     * filled.
     */
    LinearLayout llAnak;
    TextView tv_Nik,tv_Nama,tv_TempatLahir,tv_TanggalLahir,tv_Pekerjaan;
    TextView tv_Agama,tv_JenisKelamin,tv_Alamat;
    TextView tv_NikAnak,tv_NamaAnak,tv_TempatLahirAnak,tv_TanggalLahirAnak;
    TextView tv_JenisKelaminAnak,tv_AlamatAnak;
    TextView tv_JenisKategoriKeperluan,tv_StatusSurat;

    /**
     * Set once from the intent extra in onCreate and only read after that.
     */
    private Surat surat;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_admin_kelola_lsosktmditolak_detail);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // The dialog is shown over the screen while the code below still fills the views.
        if (!ConnectivityHelper.isConnectedToNetwork(this)) {
            AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
            // Setting Dialog Title
            alertDialog.setTitle("Informasi");
            // Setting Dialog Message
            alertDialog.setMessage("Cek koneksi internet Anda dan Silahkan Coba Kembali !");

            alertDialog.setPositiveButton("Coba Kembali", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    // Restarting with getIntent() passes the same "surat" extra to the new
                    // instance.
                    AdminKelolaLSOSKTMDitolakDetailActivity.this.finish();
                    startActivity(getIntent());
                }
            });

            alertDialog.setCancelable(false);

            alertDialog.show();
        }

        Intent intent = getIntent();
        // Null when no "surat" extra was sent; the list screens put a Surat under this key when a
        // row is tapped.
        surat = (Surat) intent.getSerializableExtra("surat");

        if(surat != null){
            // Views are looked up only when there is a Surat to show, since the other branch
            // leaves the screen.
            tv_StatusSurat = (TextView)findViewById(R.id.tv_StatusSurat);
            tv_JenisKategoriKeperluan = (TextView)findViewById(R.id.tv_JenisKategoriKeperluan);
            tv_Nik = (TextView)findViewById(R.id.tv_Nik);
            tv_Nama = (TextView)findViewById(R.id.tv_Nama);
            tv_TempatLahir = (TextView)findViewById(R.id.tv_TempatLahir);
            tv_TanggalLahir = (TextView)findViewById(R.id.tv_TanggalLahir);
            tv_Pekerjaan = (TextView)findViewById(R.id.tv_Pekerjaan);
            tv_Agama = (TextView)findViewById(R.id.tv_Agama);
            tv_JenisKelamin = (TextView)findViewById(R.id.tv_JenisKelamin);
            tv_Alamat = (TextView)findViewById(R.id.tv_Alamat);
            //anak//
            tv_NikAnak = (TextView)findViewById(R.id.tv_NikAnak);
            tv_NamaAnak = (TextView)findViewById(R.id.tv_NamaAnak);
            tv_TempatLahirAnak = (TextView)findViewById(R.id.tv_TempatLahirAnak);
            tv_TanggalLahirAnak = (TextView)findViewById(R.id.tv_TanggalLahirAnak);
            tv_JenisKelaminAnak = (TextView)findViewById(R.id.tv_JenisKelaminAnak);
            tv_AlamatAnak = (TextView)findViewById(R.id.tv_AlamatAnak);

            llAnak = (LinearLayout) findViewById(R.id.llAnak);

            // Each TextView shows its Surat field unchanged; TextView shows a null value as empty
            // text.
            tv_StatusSurat.setText(surat.status_surat);
            tv_JenisKategoriKeperluan.setText(surat.kategori);
            tv_Nik.setText(surat.nik);
            tv_Nama.setText(surat.nama);
            tv_TempatLahir.setText(surat.tempat_lahir);
            tv_TanggalLahir.setText(surat.tanggal_lahir);
            tv_Pekerjaan.setText(surat.pekerjaan);
            tv_Agama.setText(surat.agama);
            tv_JenisKelamin.setText(surat.jenis_kelamin);
            tv_Alamat.setText(surat.alamat);
            //anak//
            tv_NikAnak.setText(surat.nik_anak);
            tv_NamaAnak.setText(surat.nama_anak);
            tv_TempatLahirAnak.setText(surat.tempat_lahir_anak);
            tv_TanggalLahirAnak.setText(surat.tanggal_lahir_anak);
            tv_JenisKelaminAnak.setText(surat.jenis_kelamin_anak);
            tv_AlamatAnak.setText(surat.alamat_anak);

            // Example: kategori "SURAT RUMAH SAKIT" hides llAnak, while "SEKOLAH" shows it;
            // contains is case-sensitive, so lowercase "rumah sakit" would not match and the block
            // stays visible.
            if (surat.kategori.contains("RUMAH SAKIT")){
                llAnak.setVisibility(View.GONE);
            }else{
                llAnak.setVisibility(View.VISIBLE);
            }

        } else{
            // This screen is finished. The list screen opens in its place and loads its data
            // again.
            Toast.makeText(getApplicationContext(), "Gagal Lihat Detail", Toast.LENGTH_SHORT).show();

            Intent in = new Intent(AdminKelolaLSOSKTMDitolakDetailActivity.this, AdminKelolaLSOSKTMDitolakActivity.class);
            startActivity(in);
            finish();
            return;
        }
    }
}
