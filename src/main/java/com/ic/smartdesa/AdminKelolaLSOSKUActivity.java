/*
 * Shows a menu whose three buttons each open a separate list activity, and launches a QR scanner
 * activity once camera permission is held. launchActivity checks the permission; when it is
 * missing, it stores the target class in mClss and requests it, and onRequestPermissionsResult
 * starts the stored class if the grant arrives. The back key is intercepted to open another
 * activity rather than close this one.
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

public class AdminKelolaLSOSKUActivity extends AppCompatActivity {
    /**
     * Holds the activity to start between the permission request and its callback. It stays null
     * until launchActivity has had to ask.
     */
    private Class<?> mClss;
    /**
     * Identifies this request in onRequestPermissionsResult. Callbacks with any other code fall
     * through the switch and do nothing.
     */
    private static final int ZXING_CAMERA_PERMISSION = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_admin_kelola_lsosku);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // If the network check fails, the retry button finishes the activity and restarts it with
        // the same intent. The rest of onCreate still runs because the dialog does not block.
        if (!ConnectivityHelper.isConnectedToNetwork(this)) {
            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
            alertDialogBuilder.setTitle("Informasi");
            alertDialogBuilder
                    .setMessage("Cek koneksi internet Anda dan Silahkan Coba Kembali !")
                    .setPositiveButton("Coba Kembali", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            AdminKelolaLSOSKUActivity.this.finish();
                            startActivity(AdminKelolaLSOSKUActivity.this.getIntent());
                        }
                    })
                    .setCancelable(false)
                    .show();
        }
        Button btnSuratProses = (Button) findViewById(R.id.btnSuratProses);
        Button btnSuratDisetujui = (Button) findViewById(R.id.btnSuratDisetujui);
        Button btnSuratTidakDisetujui = (Button) findViewById(R.id.btnSuratTidakDisetujui);

//surat diproses
            btnSuratProses.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(AdminKelolaLSOSKUActivity.this, AdminKelolaLSOSKUDiprosesActivity.class);
                    startActivity(intent);
                }
            });

            //surat disetujui
            btnSuratDisetujui.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(AdminKelolaLSOSKUActivity.this, AdminKelolaLSOSKUDisetujuiActivity.class);
                    startActivity(intent);
                }
            });

            //surat ditolak
            btnSuratTidakDisetujui.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(AdminKelolaLSOSKUActivity.this, AdminKelolaLSOSKUDitolakActivity.class);
                    startActivity(intent);
                }
            });

            // PERMISSION QRCODE
        }
        public void launchActivity(Class<?> clss) {
            // When permission is already held, the target starts at once and mClss is left
            // unchanged.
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
                    // An empty grantResults array, as when the request is interrupted, is treated
                    // the same as a denial and shows the toast.
                    if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                        // Guards against a callback arriving when launchActivity never stored a
                        // target.
                        if (mClss != null) {
                            startActivity(new Intent(this, mClss));
                        }
                    } else {
                        Toast.makeText(this, "Please grant camera permission to use the QR Scanner", Toast.LENGTH_SHORT).show();
                    }
                    break;
            }
        }

        /**
         * It is public, returns void and takes a single View, the form a layout onClick handler
         * takes. It always targets the QR scanner activity.
         */
        public void QrScanner(View view) {
            launchActivity(AdminKelolaLSOSKUQrcodeActivity.class);
        }

    final String LOG = AdminKelolaLSOSKUActivity.class.getSimpleName();

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed and opens the parent menu activity instead of popping this screen.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Intent iMain = new Intent(this, AdminKelolaLayananSuratOnlineActivity.class);
            startActivity(iMain);
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }
}
