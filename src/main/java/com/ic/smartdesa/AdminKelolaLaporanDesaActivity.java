/*
 * Admin menu screen fixed to portrait with two buttons: one opens
 * AdminKelolaLaporanDesaKategoriActivity and the other opens AdminKelolaLaporanDesaPostActivity.
 * Like the other admin screens, it shows a non-cancelable retry dialog when the connectivity check
 * fails. The Back key is redirected to AdminActivity.
 */
package com.ic.smartdesa;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

public class AdminKelolaLaporanDesaActivity extends AppCompatActivity {
    final String LOG = AdminKelolaLaporanDesaActivity.class.getSimpleName();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_admin_kelola_laporan_desa);

        // Locking to portrait keeps the screen from being recreated on rotation.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);

        setSupportActionBar(toolbar);
        // The toolbar was installed just above, so getSupportActionBar() returns it here.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // The retry button finishes this screen and starts it again with the same intent; the
        // dialog cannot be dismissed any other way.
        if (!ConnectivityHelper.isConnectedToNetwork(AdminKelolaLaporanDesaActivity.this)) {
            AlertDialog.Builder builder = new AlertDialog.Builder(AdminKelolaLaporanDesaActivity.this);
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

        final Button btnKategoriLaporanDesa = (Button) findViewById(R.id.btnKategoriLaporanDesa);
        final Button btnLaporanDesa = (Button) findViewById(R.id.btnLaporanDesa);

        // Each button starts its target screen on top and leaves this menu on the back stack.
        btnKategoriLaporanDesa.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(AdminKelolaLaporanDesaActivity.this, AdminKelolaLaporanDesaKategoriActivity.class);
                startActivity(intent);
            }
        });

        btnLaporanDesa.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(AdminKelolaLaporanDesaActivity.this, AdminKelolaLaporanDesaPostActivity.class);
                startActivity(intent);
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed and starts AdminActivity on top without finishing this menu, so the
        // menu stays below it; other keys go to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Intent intent = new Intent(this, AdminActivity.class);
            startActivity(intent);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
