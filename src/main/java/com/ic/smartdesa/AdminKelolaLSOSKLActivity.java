/*
 * Shows a menu screen whose three buttons each open a list activity, plus a QrScanner handler that
 * opens the scanner only once camera permission is held. When the permission is missing, the
 * requested activity class waits in mClss until onRequestPermissionsResult either starts it or
 * shows a toast. The back key opens AdminKelolaLayananSuratOnlineActivity in place of the default
 * behaviour.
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

public class AdminKelolaLSOSKLActivity extends AppCompatActivity {
    final String LOG = AdminKelolaLSOSKLActivity.class.getSimpleName();
    /**
     * Request code that ties the permission result back to launchActivity; it is the only code
     * onRequestPermissionsResult handles.
     */
    private static final int ZXING_CAMERA_PERMISSION = 1;
    /**
     * Activity to start after the camera permission is granted; it is set only when a permission
     * request is made.
     */
    private Class<?> mClss;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_admin_kelola_lsoskl);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // Mengecek koneksi jaringan internet
        if (!ConnectivityHelper.isConnectedToNetwork(AdminKelolaLSOSKLActivity.this)) {
            // Same retry dialog as the scanner screen: it can't be cancelled, and its button
            // finishes and relaunches this activity, while the buttons below are still wired.
            AlertDialog.Builder alertDialog = new AlertDialog.Builder(AdminKelolaLSOSKLActivity.this);
            alertDialog.setTitle("Informasi");
            // Setting Dialog Message
            alertDialog.setMessage("Cek koneksi internet Anda dan Silahkan Coba Kembali !");
            alertDialog.setPositiveButton("Coba Kembali", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    finish();
                    startActivity(getIntent());
                }
            });
            alertDialog.setCancelable(false);
            alertDialog.show();
        }

        Button btnProses           = (Button) findViewById(R.id.btnSuratProses);
        Button btnDisetujui        = (Button) findViewById(R.id.btnSuratDisetujui);
        Button btnTidakDisetujui   = (Button) findViewById(R.id.btnSuratTidakDisetujui);

        btnProses.setOnClickListener(new Button.OnClickListener() {
            // untuk memanggil class AdminKelolaLSOSKLProses
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(AdminKelolaLSOSKLActivity.this, AdminKelolaLSOSKLProsesActivity.class);
                startActivity(intent);
            }
        });

        btnDisetujui.setOnClickListener(new Button.OnClickListener() {
            // untuk memanggil class AdminKelolaLSOSKLDisetujui
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(AdminKelolaLSOSKLActivity.this, AdminKelolaLSOSKLDisetujuiActivity.class);
                startActivity(intent);
            }
        });

        btnTidakDisetujui.setOnClickListener(new Button.OnClickListener() {
            // untuk memanggil class AdminKelolaLSOSKLDitolak
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(AdminKelolaLSOSKLActivity.this, AdminKelolaLSOSKLDitolakActivity.class);
                startActivity(intent);
            }
        });

    }

    /**
     * Starts clss at once when camera permission is already granted. Otherwise it stores the class
     * and asks for the permission, leaving the start to onRequestPermissionsResult.
     */
    public void launchActivity(Class<?> clss) {
        if (ContextCompat.checkSelfPermission(AdminKelolaLSOSKLActivity.this,
                Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            mClss = clss;
            ActivityCompat.requestPermissions(AdminKelolaLSOSKLActivity.this,
                    new String[]{Manifest.permission.CAMERA}, ZXING_CAMERA_PERMISSION);
        } else {
            startActivity(new Intent(AdminKelolaLSOSKLActivity.this, clss));
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case ZXING_CAMERA_PERMISSION:
                // An empty grantResults array, which Android delivers when the request is
                // interrupted, is treated like a denial and shows the toast.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // Guards against a result arriving without a stored class, which
                    // launchActivity alone would never cause.
                    if (mClss != null) {
                        startActivity(new Intent(AdminKelolaLSOSKLActivity.this, mClss));
                    }
                } else {
                    Toast.makeText(AdminKelolaLSOSKLActivity.this, "Please grant camera permission to use the QR Scanner", Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }
    /**
     * Takes a View so it matches the signature of a layout onClick handler, and it sends the
     * scanner screen through the permission check.
     */
    public void QrScanner (View view) {
        launchActivity(AdminKelolaLSOSKLQrcodeActivity.class);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Opens the parent menu and returns true, so the default back handling, which would
            // finish this activity, does not run.
            startActivity(new Intent(AdminKelolaLSOSKLActivity.this, AdminKelolaLayananSuratOnlineActivity.class));
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
