/*
 * Admin menu for one group of online letter requests. Three buttons open the in-process, approved
 * and rejected lists, and a QR scanner screen opens only after a camera-permission check. onCreate
 * sets up the toolbar, checks the network and wires the buttons. launchActivity and
 * onRequestPermissionsResult share mClss, which holds the scanner class while the permission
 * prompt is open. The back key opens the online-letter service menu instead of the default back
 * action.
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

public class AdminKelolaLSOSKActivity extends AppCompatActivity {
    final String LOG=AdminKelolaLSOSKActivity.class.getSimpleName();
    /**
     * Request code given to requestPermissions; onRequestPermissionsResult acts only when this
     * same value comes back.
     */
    private static final int ZXING_CAMERA_PERMISSION=1;
    /**
     * Target activity kept across the asynchronous permission prompt; it is set only when the
     * permission was missing.
     */
    private Class<?> mClss;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_admin_kelola_lsoskd);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // When offline, a dialog that cannot be dismissed is shown, and its one button restarts
        // this screen with the same intent; the buttons below are still wired while it is up.
        if(!ConnectivityHelper.isConnectedToNetwork(this)){
            AlertDialog.Builder builderInner = new AlertDialog.Builder(this);
            builderInner.setTitle("Informasi");
            builderInner.setMessage("Cek koneksi internet Anda dan Silahkan Coba Kembali !");
            builderInner.setPositiveButton("Coba Kembali", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // finish comes before startActivity, so the retry replaces this instance
                    // instead of stacking a second copy.
                    finish();
                    startActivity(getIntent());
                }
            });
            builderInner.setCancelable(false);
            builderInner.show();
        }

        Button btnSuratProses = (Button) findViewById(R.id.btnSuratProses);
        Button btnSuratDisetujui = (Button) findViewById(R.id.btnSuratDisetujui);
        Button btnSuratTidakDisetujui = (Button) findViewById(R.id.btnSuratTidakDisetujui);

        btnSuratProses.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent goHalaman = new Intent(AdminKelolaLSOSKActivity.this,AdminKelolaLSOSKDiprosesActivity.class);
                startActivity(goHalaman);
            }
        });

        btnSuratDisetujui.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent goHalaman = new Intent(AdminKelolaLSOSKActivity.this,AdminKelolaLSOSKDisetujuiActivity.class);
                startActivity(goHalaman);
            }
        });

        btnSuratTidakDisetujui.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent goHalaman = new Intent(AdminKelolaLSOSKActivity.this,AdminKelolaLSOSKDitolakActivity.class);
                startActivity(goHalaman);
            }
        });

    }

    /**
     * Starts clss at once if CAMERA is already granted; otherwise it stores clss and asks, so the
     * start happens in onRequestPermissionsResult.
     */
    public void launchActivity(Class<?> clss) {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager
                .PERMISSION_GRANTED) {
            mClss = clss;
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA},
                    ZXING_CAMERA_PERMISSION);
        } else {
            startActivity(new Intent(this, clss));
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case ZXING_CAMERA_PERMISSION:
                // An empty grantResults happens when the prompt is interrupted, so it is treated
                // as a denial and shows the toast.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    if (mClss != null) {
                        startActivity(new Intent(this, mClss));
                    }
                } else {
                    Toast.makeText(this,
                            "Please grant camera permission to use the QR Scanner", Toast.LENGTH_SHORT)
                            .show();
                }
                break;
        }
    }

    /**
     * Takes a View so it can serve as a click handler, and always targets
     * AdminKelolaLSOSKQrcodeActivity through the permission check.
     */
    public void QrScanner(View v) {

        launchActivity(AdminKelolaLSOSKQrcodeActivity.class);

    }


    @Override
    public boolean onKeyDown(final int keyCode, KeyEvent event) {

        // Back opens the service menu on top and returns true to consume the key, so this screen
        // is not finished and stays on the back stack; other keys get default handling.
        if(keyCode == KeyEvent.KEYCODE_BACK)
        {
            Intent i = new Intent(AdminKelolaLSOSKActivity.this, AdminKelolaLayananSuratOnlineActivity.class);
            startActivity(i);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

}
