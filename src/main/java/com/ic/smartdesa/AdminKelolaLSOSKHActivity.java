/*
 * Menu screen for one letter category: three buttons open its in-process, approved and rejected
 * lists. QrScanner opens the QR scanner screen through launchActivity. launchActivity asks for
 * camera permission first when it is not yet granted. While the request is pending, the target
 * class is held in mClss, and onRequestPermissionsResult starts it once the user grants access.
 * The back key opens the online letter services screen instead of simply closing this one.
 */
package com.ic.smartdesa;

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

public class AdminKelolaLSOSKHActivity extends AppCompatActivity {

    final String LOG = AdminKelolaLSOSKHActivity.class.getSimpleName();

    /**
     * Holds the screen to open once camera permission is granted; it is set only when a permission
     * request is made.
     */
    private Class<?> mClss;
    /**
     * Request code that lets onRequestPermissionsResult match the reply to the camera request made
     * in launchActivity.
     */
    private static final int ZXING_CAMERA_PERMISSION = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_admin_kelola_lsoskh);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        if (!ConnectivityHelper.isConnectedToNetwork(this)) {

            AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);

            dialogBuilder.setTitle("Informasi");
            dialogBuilder.setMessage("Cek koneksi internet Anda dan Silahkan Coba Kembali !");
            dialogBuilder.setPositiveButton("Coba Kembali", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int whichButton) {
                    // restart this screen to retry
                    finish();
                    startActivity(getIntent());
                }
            });
            dialogBuilder.setCancelable(false);
            AlertDialog b = dialogBuilder.create();
            b.show();
        }

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);


        Button btnSuratProses = (Button) findViewById(R.id.btnSuratProses);
        Button btnSuratDisetujui = (Button) findViewById(R.id.btnSuratDisetujui);
        Button btnSuratTidakDisetujui = (Button) findViewById(R.id.btnSuratTidakDisetujui);


        btnSuratProses.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent diproses = new Intent(AdminKelolaLSOSKHActivity.this, AdminKelolaLSOSKHDiprosesActivity.class);
                startActivity(diproses);
            }
        });

        btnSuratDisetujui.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent disetujui = new Intent(AdminKelolaLSOSKHActivity.this, AdminKelolaLSOSKHDisetujuiActivity.class);
                startActivity(disetujui);
            }
        });

        btnSuratTidakDisetujui.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent ditolak = new Intent(AdminKelolaLSOSKHActivity.this, AdminKelolaLSOSKHDitolakActivity.class);
                startActivity(ditolak);
            }
        });

    }

    /**
     * Opens clss at once if the camera permission is already granted; otherwise it stores clss and
     * asks for the permission, and the activity is started later from onRequestPermissionsResult.
     */
    public void launchActivity(Class<?> clss) {
        if (ContextCompat.checkSelfPermission(this,
                android.Manifest.permission.CAMERA)
                != PackageManager.PERMISSION_GRANTED) {
            mClss = clss;
            ActivityCompat.requestPermissions(this, new String[]{android.Manifest.permission.CAMERA},
                    ZXING_CAMERA_PERMISSION);
        } else {
            Intent intent = new Intent(this, clss);
            startActivity(intent);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case ZXING_CAMERA_PERMISSION:
                // An empty grantResults array, which can happen when the request is interrupted,
                // is treated like a denial and shows the toast.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // mClss is null if no launchActivity call stored a target, so a grant then
                    // opens nothing.
                    if (mClss != null) {
                        Intent intent = new Intent(this, mClss);
                        startActivity(intent);
                    }
                } else {
                    Toast.makeText(this, "Please grant camera permission to use the QR Scanner", Toast.LENGTH_SHORT).show();
                }

        }
    }

    /**
     * The public method with a single View parameter has the form of a click handler; it always
     * routes through the permission check.
     */
    public void QrScanner(View view) {
        launchActivity(AdminKelolaLSOSKHQrcodeActivity.class);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back starts the online letter services screen and returns true, so the default handling
        // that would finish this activity is skipped and it stays in the back stack.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Intent back = new Intent(this, AdminKelolaLayananSuratOnlineActivity.class);
            startActivity(back);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

}
