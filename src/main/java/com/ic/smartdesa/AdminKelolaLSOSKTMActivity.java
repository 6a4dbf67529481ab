/*
 * Menu screen with three buttons, each starting its own activity (the Proses, Disetujui and
 * Ditolak screens), and QrScanner, which opens the QR activity only once camera permission is
 * held. launchActivity either starts the target at once or stores it in mClss and requests
 * permission. onRequestPermissionsResult then starts the stored class if the grant came through.
 * Back opens AdminKelolaLayananSuratOnlineActivity instead of finishing.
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

public class AdminKelolaLSOSKTMActivity extends AppCompatActivity {

    final String LOG = AdminKelolaLSOSKTMActivity.class.getSimpleName();
    /**
     * Request code that ties the permission callback to launchActivity's request; a result with
     * any other code matches no case in the switch and is ignored.
     */
    private static final int ZXING_CAMERA_PERMISSION = 1;
    /**
     * Target remembered across the asynchronous permission prompt; it is set only when permission
     * was missing.
     */
    private Class<?> mClss;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_admin_kelola_lso_sktm);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // When offline, the only dialog button restarts this activity with its own intent; the
        // buttons below are still wired behind the dialog.
        if (!ConnectivityHelper.isConnectedToNetwork(this)) {
            new AlertDialog.Builder(this)
                    .setTitle("Informasi")
                    .setMessage("Cek koneksi internet Anda dan Silahkan Coba Kembali !")
                    .setPositiveButton("Coba Kembali", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            finish();
                            startActivity(getIntent());
                        }
                    })
                    .setCancelable(false)
                    .show();
        }

        Button btn_suratProses = (Button) findViewById(R.id.btnSuratProses);
        Button btn_suratDisetujui = (Button) findViewById(R.id.btnSuratDisetujui);
        Button btn_suratTidakDisetujui = (Button) findViewById(R.id.btnSuratTidakDisetujui);

        btn_suratProses.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(AdminKelolaLSOSKTMActivity.this, AdminKelolaLSOSKTMProsesActivity.class);
                startActivity(intent);
            }
        });

        btn_suratDisetujui.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(AdminKelolaLSOSKTMActivity.this, AdminKelolaLSOSKTMDisetujuiActivity.class);
                startActivity(intent);
            }
        });

        btn_suratTidakDisetujui.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(AdminKelolaLSOSKTMActivity.this, AdminKelolaLSOSKTMDitolakActivity.class);
                startActivity(intent);
            }
        });
    }

    /**
     * The permission is checked on every call, since the user can revoke it at any time. When it
     * is granted, the class starts at once and mClss is left untouched.
     */
    public void launchActivity(Class<?> clss) {

        //You need to get permission from the user to launch the camera
        if (ContextCompat.checkSelfPermission(this,
                Manifest.permission.CAMERA)
                != PackageManager.PERMISSION_GRANTED) {
            //Camera permission has not been granted
            mClss = clss;
            ActivityCompat.requestPermissions
                    (this,
                            new String[]{Manifest.permission.CAMERA},
                            ZXING_CAMERA_PERMISSION);
        } else {
            //Camera permission has been granted
            Intent intent = new Intent(this, clss);
            startActivity(intent);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions,
                                           int[] grantResults) {

        switch (requestCode) {
            case ZXING_CAMERA_PERMISSION:
                // grantResults is empty when the permission interaction is interrupted; that case
                // is treated as a denial and shows the toast.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // Guards against a grant arriving with no pending target, for example after
                    // the activity was recreated and mClss was lost.
                    if (mClss != null) {
                        Intent intent = new Intent(this, mClss);
                        startActivity(intent);
                    }
                } else {
                    //Permission denied
                    Toast.makeText
                            (this,
                                    "Please grant camera permission to use the QR Scanner",
                                    Toast.LENGTH_SHORT)
                            .show();
                }
                break;
        }
    }

    /**
     * Takes a View so it has the signature of a layout click handler; it always targets the QR
     * activity.
     */
    public void QrScanner(View v) {
        launchActivity(AdminKelolaLSOSKTMQrcodeActivity.class);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back starts AdminKelolaLayananSuratOnlineActivity, and returning true stops the default
        // back handling from finishing this activity.
        if ((keyCode == KeyEvent.KEYCODE_BACK)) {
            Intent intent = new Intent(AdminKelolaLSOSKTMActivity.this, AdminKelolaLayananSuratOnlineActivity.class);
            startActivity(intent);

            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
