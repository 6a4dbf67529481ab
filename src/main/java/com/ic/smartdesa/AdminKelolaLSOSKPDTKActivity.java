/*
 * Menu screen with three buttons that open AdminKelolaLSOSKPDTKDiprosesActivity,
 * AdminKelolaLSOSKPDTKDisetujuiActivity and AdminKelolaLSOSKPDTKDitolakActivity, plus QrScanner,
 * which opens the scanner activity once camera permission is held. launchActivity and
 * onRequestPermissionsResult share mClss, so a scanner launch that has to wait for the permission
 * prompt goes ahead after the user grants it. Back leads to AdminKelolaLayananSuratOnlineActivity
 * rather than to the previous screen.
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

public class AdminKelolaLSOSKPDTKActivity extends AppCompatActivity {
    /**
     * Request code passed to requestPermissions and matched in onRequestPermissionsResult. The
     * switch ignores results for any other code.
     */
    private static final int ZXING_CAMERA_PERMISSION = 1;
    /**
     * The activity class waiting for camera permission. It is set only when a permission request
     * has to be made.
     */
    private Class<?> mClss;

    final String LOG = AdminKelolaLSOSKPDTKActivity.class.getSimpleName();

    Toolbar toolbar;
    Button btnProses, btnDisetujui, btnTidakDisetujui;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_admin_kelola_lsoskpdtk);
        toolbar = (Toolbar) findViewById(R.id.toolbar);

        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // When offline, the dialog cannot be cancelled and its button restarts this activity with
        // the same intent. The buttons below are still wired.
        if(!ConnectivityHelper.isConnectedToNetwork(this))
        {
            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
            alertDialogBuilder.setTitle("Informasi");
            alertDialogBuilder
                    .setMessage("Cek koneksi internet Anda dan Silahkan Coba Kembali !")
                    .setPositiveButton("Coba Kembali",new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog,int id)
                        {
                            finish();
                            AdminKelolaLSOSKPDTKActivity.this.startActivity(getIntent());
                        }
                    });
            alertDialogBuilder.setCancelable(false);
            alertDialogBuilder.show();
        }

        btnProses = (Button) findViewById(R.id.btnSuratProses);
        btnDisetujui = (Button) findViewById(R.id.btnSuratDisetujui);
        btnTidakDisetujui = (Button) findViewById(R.id.btnSuratTidakDisetujui);

        btnProses.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent i = new Intent(
                                AdminKelolaLSOSKPDTKActivity.this,
                                AdminKelolaLSOSKPDTKDiprosesActivity.class
                        );
                        startActivity(i);
                    }
                }
        );
        btnDisetujui.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent i = new Intent(
                                AdminKelolaLSOSKPDTKActivity.this,
                                AdminKelolaLSOSKPDTKDisetujuiActivity.class
                        );
                        startActivity(i);
                    }
                }
        );
        btnTidakDisetujui.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent i = new Intent(
                                AdminKelolaLSOSKPDTKActivity.this,
                                AdminKelolaLSOSKPDTKDitolakActivity.class
                        );
                        startActivity(i);
                    }
                }
        );
    }


    /**
     * Opens clss at once when camera permission is already granted. Otherwise it stores clss in
     * mClss and asks for the permission, and onRequestPermissionsResult does the launch.
     */
    public void launchActivity(Class<?> clss) {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA)
                != PackageManager.PERMISSION_GRANTED) {
            mClss = clss;
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA},
                    ZXING_CAMERA_PERMISSION);
        } else {
            Intent intent = new Intent(this, clss);
            startActivity(intent);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        switch (requestCode) {
            case ZXING_CAMERA_PERMISSION:
                // An empty grantResults array, as when the request is interrupted, is treated like
                // a refusal and shows the toast.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // mClss is null when launchActivity made no request. In that case nothing is
                    // opened.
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

    public void QrScanner(View view) {
        // Goes through launchActivity so the scanner activity is opened only once camera
        // permission is granted.
        launchActivity(AdminKelolaLSOSKPDTKQrcodeActivity.class);
    }

    // BACK
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Back starts AdminKelolaLayananSuratOnlineActivity and returns true to consume the key.
        // This code does not finish the activity.
        if(keyCode != KeyEvent.KEYCODE_BACK) {
            return super.onKeyDown(keyCode, event);
        }
        else {
            startActivity(
                    new Intent(
                            AdminKelolaLSOSKPDTKActivity.this,
                            AdminKelolaLayananSuratOnlineActivity.class
                    )
            );
            return true;
        }

    }
}
