/*
 * Menu screen for domicile letters: three buttons open the lists of letters that are in process,
 * approved or rejected. QrScanner opens the QR scanning activity through launchActivity, which
 * first makes sure camera permission is granted. While the permission request is pending, the
 * target class waits in mClss, and onRequestPermissionsResult starts it if the user grants access.
 * The back key opens the online letter service screen.
 */
package com.ic.smartdesa;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

public class AdminKelolaLSOSKDActivity extends AppCompatActivity
{
    final String LOG = AdminKelolaLSOSKDActivity.class.getSimpleName();

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_admin_kelola_lsoskd);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // getSupportActionBar is non-null here because the toolbar was set as the action bar on
        // the line before.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // Offline, the retry button restarts this activity with its own intent; the buttons below
        // are wired either way.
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

        Button btnProses = (Button) findViewById(R.id.btnSuratProses);
        Button btnDisetujui = (Button) findViewById(R.id.btnSuratDisetujui);
        Button btnTidakDisetujui = (Button) findViewById(R.id.btnSuratTidakDisetujui);


        //action

        btnProses.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(AdminKelolaLSOSKDActivity.this, AdminKelolaLSOSKDDiprosesActivity.class);
                startActivity(intent);
            }
        });

        btnDisetujui.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(AdminKelolaLSOSKDActivity.this, AdminKelolaLSOSKDDisetujuiActivity.class);
                startActivity(intent);
            }
        });

        btnTidakDisetujui.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(AdminKelolaLSOSKDActivity.this, AdminKelolaLSOSKDDitolakActivity.class);
                startActivity(intent);
            }
        });
    }

    // Start of Scanner Methods

    private static final int ZXING_CAMERA_PERMISSION = 1;
    /**
     * Target activity remembered while the camera permission request is pending; it stays null
     * until launchActivity has to ask.
     */
    private Class<?> mClss;

    /**
     * If camera permission is already held, the target starts at once; otherwise it is stored and
     * the start happens in onRequestPermissionsResult.
     */
    public void launchActivity(Class<?> clss)
    {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            mClss = clss;
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, ZXING_CAMERA_PERMISSION);
        } else {
            Intent intent = new Intent(this, clss);
            startActivity(intent);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode)
        {
            case ZXING_CAMERA_PERMISSION:
                // grantResults can be empty when the request is interrupted, so the length is
                // checked before reading its first entry.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)
                {
                    // If mClss is null, no activity is started even when permission is granted.
                    if (mClss != null) {
                        Intent i = new Intent(this, mClss);
                        startActivity(i);
                    }
                }
                else
                {
                    Toast.makeText(this, "Please grant camera permission to use the QR Scanner", Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    /**
     * The single View parameter is the signature an XML onClick attribute requires.
     */
    public void QrScanner(View view)
    {
        launchActivity(AdminKelolaLSOSKDQrcodeActivity.class);
    }
    // end of Scanner Methods

    // tombol kembali ke kelola layanan surat
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        // The back key is consumed by returning true, and the online letter service screen is
        // started instead of finishing this one.
        if (keyCode == KeyEvent.KEYCODE_BACK)
        {
            Intent intent = new Intent(this, AdminKelolaLayananSuratOnlineActivity.class);
            startActivity(intent);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
