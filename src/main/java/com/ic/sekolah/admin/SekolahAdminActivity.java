/*
 * Admin menu of the school section: it fixes portrait orientation, checks connectivity, reads the
 * stored email from the session preferences and routes each button to a screen. The teacher-data
 * and both attendance-report buttons pass their list endpoint in a "link" extra, which the target
 * activity loads as its list source. The category and news buttons start their screens with no
 * extras, and three buttons only show a "Disable.." toast.
 */
package com.ic.sekolah.admin;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.ic.smartdesa.ConnectivityHelper;
import com.ic.smartdesa.R;

public class SekolahAdminActivity extends AppCompatActivity {

    final String LOG = SekolahAdminActivity.class.getSimpleName();

    /**
     * Eight menu buttons, all looked up in onCreate before any listener is set.
     */
    Button btnKelolaKategoriTentangSekolah, btnKelolaBeritaSekolah, btnKelolaStrukturSekolah,btnLaporanAbsensiGuru,btnLaporanAbsensiSiswa
            ,btnIdentitasSekolah,btnKartuPengenal,btnKelolaData;

    /**
     * Session preferences opened by the name held in R.string.session; read once in onCreate.
     */
    SharedPreferences pref;
    String email;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sekolah_admin);
        // Keeps this screen in portrait whatever the device rotation.
        this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        this.getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // The dialog does not stop onCreate; the buttons below are still wired, and "Coba Kembali"
        // finishes and relaunches this activity with its original intent to repeat the check.
        if (!ConnectivityHelper.isConnectedToNetwork(this)) {
            AlertDialog.Builder builder =
                    new AlertDialog.Builder(this);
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

        pref = getSharedPreferences(getString(R.string.session), Context.MODE_PRIVATE);
        // getString returns the given default when no email is stored, so neither the log call nor
        // the field gets null.
        Log.d(LOG, pref.getString("email", ""));

        email = pref.getString("email", "");
        
        // Each id must exist in activity_sekolah_admin, or the lookup returns null and the
        // setOnClickListener call for that button throws.
        btnKelolaKategoriTentangSekolah = (Button) findViewById(R.id.btnKelolaKategori);
        btnKelolaBeritaSekolah = (Button) findViewById(R.id.btnKelolaBeritaSekolah);
        btnKelolaData = (Button) findViewById(R.id.btnKelolaData);
        btnKelolaStrukturSekolah = (Button) findViewById(R.id.btnKelolaStrukturSekolah);
        btnLaporanAbsensiGuru = (Button) findViewById(R.id.btnLaporanAbsensiGuru);
        btnLaporanAbsensiSiswa = (Button) findViewById(R.id.btnLaporanAbsensiSiswa);
        btnIdentitasSekolah = (Button) findViewById(R.id.btnIdentitasSekolah);
        btnKartuPengenal = (Button) findViewById(R.id.btnKartuPengenal);

        btnKelolaKategoriTentangSekolah.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(SekolahAdminActivity.this, SekolahAdminKategoriActivity.class);
                startActivity(intent);

            }
        });
        btnKelolaBeritaSekolah.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(SekolahAdminActivity.this, SekolahAdminBeritaActivity.class);
                startActivity(intent);

            }
        });
        // The teacher-data screen gets its list address through the "link" extra.
        btnKelolaData.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(SekolahAdminActivity.this, SekolahAdminDataGuruActivity.class);
                intent.putExtra("link","https://school-server.example/ic/sekolah-android/admin_list_data_guru.php");
                startActivity(intent);

            }
        });
        // Toast only; no screen is opened.
        btnKelolaStrukturSekolah.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Toast.makeText(SekolahAdminActivity.this,"Disable..",Toast.LENGTH_SHORT).show();
            }
        });
        // Both report screens read "link" in onCreate as their unfiltered list; their own search
        // button later swaps it for a filtered endpoint.
        btnLaporanAbsensiGuru.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(SekolahAdminActivity.this, SekolahAdminAbsensiGuruActivity.class);
                intent.putExtra("link","https://school-server.example/ic/sekolah-android/list_laporan_absensi_guru.php");
                startActivity(intent);
            }
        });
        btnLaporanAbsensiSiswa.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(SekolahAdminActivity.this, SekolahAdminAbsensiSiswaActivity.class);
                intent.putExtra("link","https://school-server.example/ic/sekolah-android/list_laporan_absensi_siswa.php");
                startActivity(intent);
            }
        });
        // Toast only, like the structure button.
        btnIdentitasSekolah.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Toast.makeText(SekolahAdminActivity.this,"Disable..",Toast.LENGTH_SHORT).show();
            }
        });
        // Toast only; nothing else happens on tap.
        btnKartuPengenal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Toast.makeText(SekolahAdminActivity.this,"Disable..",Toast.LENGTH_SHORT).show();
            }
        });
        
    }
}
