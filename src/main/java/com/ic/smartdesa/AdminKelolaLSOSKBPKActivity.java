/*
 * Shows the menu for one kind of letter, with three buttons that open the lists of letters in
 * process, approved and rejected, and a QR entry point that opens a scanner activity once camera
 * permission is held. launchActivity and onRequestPermissionsResult work as a pair: when
 * permission is missing, the target class is kept in mClss and the system prompt is shown, and the
 * result callback starts that class only on a grant. A connectivity check on create offers a retry
 * that restarts the activity, and back returns to the online letter services screen.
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

public class AdminKelolaLSOSKBPKActivity extends AppCompatActivity {

    final String LOG = AdminKelolaLSOSKBPKActivity.class.getSimpleName();

    /**
     * Request code that onRequestPermissionsResult matches to recognise the reply to this camera
     * request.
     */
    private static final int ZXING_CAMERA_PERMISSION = 1;
    /**
     * Target activity held across the permission prompt; it stays null until the first request is
     * made.
     */
    private Class<?> mClss;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_admin_kelola_lsoskbpk);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        // Check koneksi internet
        if (ConnectivityHelper.isConnectedToNetwork(AdminKelolaLSOSKBPKActivity.this) == false) {

            // Non-cancelable offline dialog whose only action finishes and relaunches this
            // activity with its original intent; the buttons below are wired either way.
            AlertDialog.Builder dialog = new AlertDialog.Builder(this);
            dialog.setTitle("Informasi");
            dialog.setMessage("Cek koneksi internet Anda dan Silahkan Coba Kembali !");
            dialog.setPositiveButton("Coba Kembali", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    finish();
                    startActivity(getIntent());
                }
            });
            dialog.setCancelable(false);
            dialog.show();
        }

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        Button prosessurat = (Button) findViewById(R.id.btnSuratProses);
        Button approvesurat = (Button) findViewById(R.id.btnSuratDisetujui);
        Button rejectsurat = (Button) findViewById(R.id.btnSuratTidakDisetujui);

        prosessurat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent surat_proses = new Intent(AdminKelolaLSOSKBPKActivity.this, AdminKelolaLSOSKBPKDiprosesActivity.class);
                startActivity(surat_proses);
            }
        });

        approvesurat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent surat_disetujui = new Intent(AdminKelolaLSOSKBPKActivity.this, AdminKelolaLSOSKBPKDiSetujuiActivity.class);
                startActivity(surat_disetujui);
            }
        });

        rejectsurat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent surat_ditolak = new Intent(AdminKelolaLSOSKBPKActivity.this, AdminKelolaLSOSKBPKDitolakActivity.class);
                startActivity(surat_ditolak);
            }
        });

    }

    /**
     * Starts clss right away when camera permission is already held; otherwise it stores clss and
     * asks, leaving the start to onRequestPermissionsResult.
     */
    public void launchActivity(Class<?> clss){
        if(ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED){
            mClss = clss;
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA},ZXING_CAMERA_PERMISSION);
        }else{
            Intent intent = new Intent(AdminKelolaLSOSKBPKActivity.this,clss);
            startActivity(intent);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults){
        switch (requestCode){
            case ZXING_CAMERA_PERMISSION:
                // An empty grantResults array, as when the prompt is interrupted, is treated like
                // a denial; a grant with no stored class starts nothing.
                if (grantResults.length>0 && grantResults[0] == PackageManager.PERMISSION_GRANTED  ){
                    if (mClss != null){
                        Intent intent = new Intent(AdminKelolaLSOSKBPKActivity.this, mClss);
                        startActivity(intent);
                    }
                } else {
                    Toast.makeText(AdminKelolaLSOSKBPKActivity.this,"Please grant camera permission to use the QR Scanner",Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    /**
     * Public with a single View parameter, the signature a layout click attribute calls; it goes
     * through the permission check rather than starting the scanner directly.
     */
    public void QrScanner(View view){
        launchActivity(AdminKelolaLSOSKBPKQrcodeActivity.class);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes back, so this activity is not finished and the online letter
        // services activity is started instead.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            startActivity(new Intent(AdminKelolaLSOSKBPKActivity.this, AdminKelolaLayananSuratOnlineActivity.class));
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
