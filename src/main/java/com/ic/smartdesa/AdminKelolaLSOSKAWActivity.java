/*
 * Menu screen with three buttons, each opening a different list screen, plus a camera-gated path
 * to a QR scanner screen. launchActivity and onRequestPermissionsResult share mClss. When camera
 * permission is missing, the target class is saved and permission is requested. The saved class
 * starts only after the user grants it. The back key is taken over so that it opens the service
 * menu screen instead of simply closing this one.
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

public class AdminKelolaLSOSKAWActivity extends AppCompatActivity {
    final String LOG = AdminKelolaLSOSKAWActivity.class.getSimpleName();

    /**
     * Request code that ties the permission request in launchActivity to its result in
     * onRequestPermissionsResult.
     */
    private static final int ZXING_CAMERA_PERMISSION = 1;
    /**
     * Target screen held across the permission dialog; it is set only when a request has to be
     * made.
     */
    private Class<?> mClss;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_admin_kelola_lsoskaw);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        // Shown without blocking, so the buttons below are still wired up while the dialog is on
        // screen.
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
            dialog.setCancelable(false);
            dialog.show();
        }

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        Button btnSuratProses = (Button) findViewById(R.id.btnSuratProses);
        Button btnSuratDisetujui = (Button) findViewById(R.id.btnSuratDisetujui);
        Button btnSuratTidakDisetujui = (Button) findViewById(R.id.btnSuratTidakDisetujui);

        btnSuratProses.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(AdminKelolaLSOSKAWActivity.this, AdminKelolaLSOSKAWDiprosesActivity.class);
                startActivity(intent);
            }
        });

        btnSuratDisetujui.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(AdminKelolaLSOSKAWActivity.this, AdminKelolaLSOSKAWDisetujuiActivity.class);
                startActivity(intent);
            }
        });

        btnSuratTidakDisetujui.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(AdminKelolaLSOSKAWActivity.this, AdminKelolaLSOSKAWADitolakctivity.class);
                startActivity(intent);
            }
        });

    }

    public void launchActivity(Class<?> clss) {
        // With permission already held, the target starts at once and mClss is left as it was.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            mClss = clss;
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, ZXING_CAMERA_PERMISSION);
        } else {
            startActivity(new Intent(this, clss));
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case ZXING_CAMERA_PERMISSION:
                // grantResults is empty when the request is interrupted, so the length check has
                // to come before reading index 0.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // Guards against a result that arrives with no stored target, for example
                    // after the activity was recreated and the field reset to null.
                    if (mClss != null) {
                        startActivity(new Intent(this, mClss));
                    }
                } else {
                    // A denial only shows this toast; mClss keeps the class until the next
                    // launchActivity call replaces it.
                    Toast.makeText(this, "Please grant camera permission to use the QR Scanner", Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    /**
     * A public method with a single View parameter, which is the form Android needs for onClick
     * handlers named in a layout.
     */
    public void QrScanner(View v) {
        launchActivity(AdminKelolaLSOSKAWQrcodeActivity.class);
    }


    // Handle Back Button
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back opens the service menu screen and returns true, so the key is consumed and this
        // activity is not finished. It stays on the back stack under the new screen.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Intent i = new Intent(this, AdminKelolaLayananSuratOnlineActivity.class);
            startActivity(i);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
