/*
 * Menu screen for one letter type. It opens the in-process, approved and rejected lists and,
 * through QrScanner, the scanner screen once camera permission is available. launchActivity either
 * starts the target directly or stores it in mClss and asks for the camera permission.
 * onRequestPermissionsResult then starts the stored target if permission was granted. The back key
 * opens the online letter service screen.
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

public class AdminKelolaLSOSKKActivity extends AppCompatActivity {
    final String LOG = AdminKelolaLSOSKKActivity.class.getSimpleName();
    private static final int ZXING_CAMERA_PERMISSION = 1;
    private Class<?> mClss;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_admin_kelola_lsoskk);

        // Add toolbar
        Toolbar myToolbar = findViewById(R.id.toolbar);
        setSupportActionBar(myToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // The retry button relaunches this screen with the same intent, and the dialog cannot be
        // dismissed any other way.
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

        Button btnSuratProses = (Button) findViewById(R.id.btnSuratProses);
        Button btnSuratDisetujui = (Button) findViewById(R.id.btnSuratDisetujui);
        Button btnSuratTidakDisetujui = (Button) findViewById(R.id.btnSuratTidakDisetujui);

        //button lihat surat dalam proses
        btnSuratProses.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(AdminKelolaLSOSKKActivity.this, AdminKelolaLSOSKKDiprosesActivity.class);
                startActivity(intent);
            }
        });
        //button lihat surat disetujui
        btnSuratDisetujui.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(AdminKelolaLSOSKKActivity.this, AdminKelolaLSOSKKDisetujuiActivity.class);
                startActivity(intent);
            }
        });
        //button lihat surat ditolak
        btnSuratTidakDisetujui.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(AdminKelolaLSOSKKActivity.this, AdminKelolaLSOSKKDitolakActivity.class);
                startActivity(intent);
            }
        });
    }

    /**
     * When permission is missing, the target is kept in mClss because the request answers
     * asynchronously and the result callback needs to know which screen to open.
     */
    public void launchActivity(Class<?> clss) {
        if (ContextCompat.checkSelfPermission(this, android.Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            mClss = clss;
            ActivityCompat.requestPermissions(this, new String[]{android.Manifest.permission.CAMERA}, ZXING_CAMERA_PERMISSION);
        } else {
            Intent intent = new Intent(this, clss);
            startActivity(intent);
        }

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        switch (requestCode) {
            case ZXING_CAMERA_PERMISSION:
                // An empty grantResults array, which Android delivers when the request is
                // interrupted, is treated like a denial and shows the toast.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // mClss is null only when no target was stored by launchActivity in this
                    // instance, and then nothing is started.
                    if (mClss != null) {
                        Intent intent = new Intent(this, mClss);
                        startActivity(intent);
                    }
                } else {
                    Toast.makeText(this, "Please grant camera permission to use the QR Scanner", Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    /**
     * Takes a View so it can be bound as a click handler. The view itself is unused, and the
     * scanner target is fixed.
     */
    public void QrScanner(View v){
        launchActivity(AdminKelolaLSOSKKQrcodeActivity.class);
    }

    @Override // it is for hardware back button
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes the key, so this screen is not finished and the service screen
        // is started on top of it.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Intent intent = new Intent(AdminKelolaLSOSKKActivity.this, AdminKelolaLayananSuratOnlineActivity.class);
            startActivity(intent);
            return true;
        }
        return super.onKeyDown(keyCode, event);

    }

}
