/*
 * Admin menu for village data. It warns when offline and offers a restart, picks the toolbar title
 * from the "idaplikasi" session value, and routes its two buttons to the add screen and the
 * poor-category screen. Both screens get an empty "cari" extra. Back opens AdminActivity.
 */
package com.ic.smartdesa;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

public class AdminKelolaDataDesaActivity extends AppCompatActivity {

    final String LOG = AdminKelolaDataDesaActivity.class.getSimpleName();
    SharedPreferences pref;
    String idaplikasi;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_admin_kelola_data_desa);

        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // The dialog does not stop onCreate; "Coba Kembali" finishes and restarts this screen with
        // the same intent.
        if (!ConnectivityHelper.isConnectedToNetwork(this)) {
            AlertDialog.Builder alert = new AlertDialog.Builder(this);
            alert.setTitle("Informasi");
            alert.setMessage("Cek koneksi internet Anda dan Silahkan Coba Kembali !");
            alert.setPositiveButton("Coba Kembali", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    finish();
                    startActivity(getIntent());

                }
            });
            alert.setCancelable(false);
            alert.show();
        }

        pref = getSharedPreferences(getString(R.string.session), Context.MODE_PRIVATE);
        Log.d(LOG, pref.getString("idaplikasi", ""));

        idaplikasi = pref.getString("idaplikasi", "");

        // Only the exact value "sd" keeps the layout's title. Any other value, including "" when
        // the key is missing, sets "KELOLA DATA WARGA".
        if (idaplikasi.equals("sd")) {
            Log.d(LOG, "onCreate: sd");
        } else {
            getSupportActionBar().setTitle("KELOLA DATA WARGA");
        }

        final Button button = findViewById(R.id.btnTambahDataDesa);
        final Button button2 = findViewById(R.id.btnKetegoriMiskin);

        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent k = new Intent(AdminKelolaDataDesaActivity.this, AdminKelolaDataDesaTambahActivity.class);
                // An empty "cari" extra is passed so the target screen receives an empty search
                // term.
                k.putExtra("cari", "");
                startActivity(k);
            }

        });

        button2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent k = new Intent(AdminKelolaDataDesaActivity.this, AdminKelolaDataDesaKMActivity.class);
                k.putExtra("cari", "");
                startActivity(k);
            }

        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back starts AdminActivity and returns true, so the default back handling does not run
        // and this activity is not finished.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Intent intent = new Intent(this, AdminActivity.class);
            startActivity(intent);
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }


}
