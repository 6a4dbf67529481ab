/*
 * Shows one Surat received in the "surat" extra and lets the user open its printable version in a
 * browser once it is approved. onCreate checks connectivity, reads the extra, and then either
 * fills the text views or, when the extra is absent, goes back to the list screen. The print
 * button decides from the status text already shown in tv_StatusSurat, so it depends on that view
 * having been filled from surat.status_surat.
 */
package com.ic.smartbahari247;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.ic.smartdesa.ConnectivityHelper;
import com.ic.smartdesa.R;
import com.ic.smartdesa.Surat;

public class SmartBahari247Menu5PLNDetailActivity extends AppCompatActivity {

    //    declare widget
    TextView tv_Nik;
    TextView tv_Nama;
    TextView tv_StatusSurat;
    TextView tv_Alamat;
    TextView tv_Keterangan;
    TextView tv_DariGolDaya;
    TextView tv_KeGolDaya;
    Button btnDownloadPDF;

    //    declare  surat
    private Surat surat;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_smart_bahari247_menu5_plndetail);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

//        cek koneksi
        if (ConnectivityHelper.isConnectedToNetwork(this) == false) {
            // When offline, this dialog is shown over the screen, and the rest of onCreate still
            // runs beneath it.
            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
            alertDialogBuilder.setTitle("Informasi");
            alertDialogBuilder.setMessage("Cek koneksi internet Anda dan Silahkan Coba Kembali !");
            alertDialogBuilder.setPositiveButton("Coba Kembali", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {

                    // Retry relaunches this activity with its original intent, so the "surat"
                    // extra comes back with it.
                    finish();
                    Intent intent = getIntent();
                    startActivity(intent);
                }
            });
            alertDialogBuilder.setCancelable(false);
            alertDialogBuilder.show();
        }
        // getSerializableExtra returns null when nothing is stored under "surat", and that case
        // takes the else branch.
        surat = (Surat) getIntent().getSerializableExtra("surat");

        if (surat != null) {
            tv_Nik = findViewById(R.id.tv_Nik);
            tv_Nama = findViewById(R.id.tv_Nama);
            tv_StatusSurat = findViewById(R.id.tv_StatusSurat);
            tv_Alamat = findViewById(R.id.tv_Alamat);
            tv_Keterangan = findViewById(R.id.tv_Keterangan);
            tv_DariGolDaya = findViewById(R.id.tv_DariGolDaya);
            tv_KeGolDaya = findViewById(R.id.tv_KeGolDaya);
            btnDownloadPDF = findViewById(R.id.btnDownloadPDF);

            // Each view shows the raw field value; nothing is prefixed here, unlike the list rows.
            tv_Nik.setText(surat.nik);
            tv_Nama.setText(surat.nama);
            tv_StatusSurat.setText(surat.status_surat);
            tv_Alamat.setText(surat.alamat);
            tv_Keterangan.setText(surat.keterangan);
            tv_DariGolDaya.setText(surat.dari_gol_daya);
            tv_KeGolDaya.setText(surat.ke_gol_daya);
        } else {
            Toast.makeText(getApplicationContext(), "Gagal Lihat Detail", Toast.LENGTH_SHORT).show();
            // Opens the list screen again and finishes this one.
            startActivity(new Intent(SmartBahari247Menu5PLNDetailActivity.this, SmartBahari247Menu5PLNActivity.class));
            finish();
            // This return is needed: the views are only looked up in the if branch, so setting the
            // listener below would otherwise use a null btnDownloadPDF.
            return;
        }

        btnDownloadPDF.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only an exact, case-sensitive match of "DISETUJUI" allows printing. "DITOLAK"
                // gets its own refusal toast, and any other text, including an empty status, is
                // reported as still in process.
                if (tv_StatusSurat.getText().toString().equals("DISETUJUI")) {
                    Toast.makeText(getApplicationContext(), "PRINT SURAT", Toast.LENGTH_SHORT).show();
                    // String.valueOf turns a null field into the text "null" before encoding, so
                    // every parameter is always present. Uri.encode stops spaces or an ampersand
                    // in a value from splitting the query.
                    String hasilurl = "https://village-server.example/ic/smartvillage-android/smartdesa/upload_logo/print_surat_keterangan_pln.php" + "?nik=" + Uri.encode(String.valueOf(surat.nik)) +
                            "&nama=" + Uri.encode(String.valueOf(surat.nama)) + "&" +
                            "alamat=" + Uri.encode(String.valueOf(surat.alamat)) + "&" +
                            "keterangan=" + Uri.encode(String.valueOf(surat.keterangan)) + "&" +
                            "dari_gol_daya=" + Uri.encode(String.valueOf(surat.dari_gol_daya)) + "&" +
                            "ke_gol_daya=" + Uri.encode(String.valueOf(surat.ke_gol_daya));
                    // ACTION_VIEW with an https Uri hands the URL to whichever installed app
                    // handles web links.
                    Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(hasilurl));
                    startActivity(browserIntent);
                } else if (tv_StatusSurat.getText().toString().equals("DITOLAK")) {
                    Toast.makeText(getApplicationContext(), "STATUS DITOLAK, TIDAK BISA PRINT SURAT", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(getApplicationContext(), "STATUS PROSES, TIDAK BISA PRINT SURAT", Toast.LENGTH_SHORT).show();
                }


            }
        });


    }
}
