/*
 * Shows the admin menu, where three buttons open PasebayaAdminKategoriActivity,
 * PasebayaAdminBeritaActivity and PasebayaAdminPasebayaActivity. onCreate locks the screen to
 * portrait, sets the toolbar with an up arrow, checks connectivity, reads the stored email from
 * the session preferences and then wires the buttons. The offline dialog does not stop onCreate,
 * so the buttons are wired either way.
 */
package com.ic.pasebayaagung.admin;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.ic.smartdesa.ConnectivityHelper;
import com.ic.smartdesa.R;

public class PasebayaAdminActivity extends AppCompatActivity {

    final String LOG = PasebayaAdminActivity.class.getSimpleName();
    Button btnKelolaKategoriTentang;
    Button btnKelolaBerita;
    Button btnKelolaAdmin;
    String email;
    SharedPreferences pref;


    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pasebaya_admin);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);//memaksa untuk menetapkan orientasi layar dalam posisi potrait
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // getSupportActionBar() returns the toolbar only because setSupportActionBar ran on the
        // line above; with the order swapped it would return null and this call would throw.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // The empty branch means nothing extra happens when online; only the offline path builds a
        // dialog.
        if (ConnectivityHelper.isConnectedToNetwork(PasebayaAdminActivity.this)) {

        } else {
            AlertDialog.Builder builder = new AlertDialog.Builder(PasebayaAdminActivity.this);
            builder.setTitle("Informasi");
            builder.setMessage("Cek koneksi internet Anda dan Silahkan Coba Kembali !");
            // Retry finishes this instance and starts a new one with the same Intent, so onCreate
            // and this connectivity check run again from the start.
            builder.setPositiveButton("Coba Kembali", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    finish();
                    startActivity(getIntent());
                }
            });
            // Not cancelable, so a back press or a touch outside does not dismiss it; the retry
            // button is the way to close it.
            builder.setCancelable(false);
            builder.show();

        }

        // The preferences file name comes from a string resource. The "email" key falls back to ""
        // when nothing is stored, so both the log call and the field get an empty string rather
        // than null.
        pref = getSharedPreferences(getString(R.string.session), MODE_PRIVATE);
        Log.d(LOG, pref.getString("email", ""));

        email = pref.getString("email", "");

        btnKelolaKategoriTentang = (Button) findViewById(R.id.btnKelolaKategori);
        btnKelolaBerita = (Button) findViewById(R.id.btnKelolaBerita);
        btnKelolaAdmin = (Button) findViewById(R.id.btnKelolaAdmin);

        // Each listener starts its screen on top of this one without finishing this activity.
        btnKelolaKategoriTentang.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(PasebayaAdminActivity.this, PasebayaAdminKategoriActivity.class);
                startActivity(intent);
            }
        });

        btnKelolaBerita.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(PasebayaAdminActivity.this, PasebayaAdminBeritaActivity.class);
                startActivity(intent);
            }
        });

        btnKelolaAdmin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(PasebayaAdminActivity.this, PasebayaAdminPasebayaActivity.class);
                startActivity(intent);
            }
        });
    }
}//end class
