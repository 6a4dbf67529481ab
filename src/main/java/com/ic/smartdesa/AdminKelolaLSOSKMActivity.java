/*
 * Menu screen for managing the letters handled by the AdminKelolaLSOSKM screens. Three buttons
 * each open a list activity: letters being processed, approved and rejected. QrScanner opens the
 * scanner activity through launchActivity, which first requests camera permission if needed. mClss
 * keeps the requested activity class across the asynchronous permission request, so
 * onRequestPermissionsResult can start it once access is granted.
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

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

public class AdminKelolaLSOSKMActivity extends AppCompatActivity {

    final String LOG = AdminKelolaLSOSKMActivity.class.getSimpleName();
    /**
     * Set only while a camera permission request is pending; the permission callback reads it to
     * know which activity to open.
     */
    private Class<?> mClss;
    private static final  int ZXING_CAMERA_PERMISSION = 1;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_admin_kelola_lsoskm);
        Toolbar myToolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(myToolbar);
        // getSupportActionBar is non-null here because setSupportActionBar was called on the line
        // above.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // The buttons below are still wired while the dialog shows; "Coba Kembali" finishes and
        // restarts this activity with its own intent.
        if(!ConnectivityHelper.isConnectedToNetwork(this)){
            AlertDialog.Builder dlgAlert  = new AlertDialog.Builder(this);

            dlgAlert.setTitle("Informasi");
            dlgAlert.setMessage("Cek koneksi internet Anda dan Silahkan Coba Kembali !");
            dlgAlert.setPositiveButton("Coba Kembali", new DialogInterface.OnClickListener() {



                public void onClick(DialogInterface dialog, int which) {

                    finish();
                    startActivity(getIntent());
                }
            });

            dlgAlert.setCancelable(false);


            dlgAlert.show();

        }
        Button btnSuratProses = (Button)findViewById(R.id.btnSuratProses);

        Button btnSuratDisetujui = (Button)findViewById(R.id.btnSuratDisetujui);

        Button btnSuratTidakDisetujui = (Button)findViewById(R.id.btnSuratTidakDisetujui);


        /*
        Respon Button Admin Kelola Layanan Surat Online ( LSO ) nya
         */

        btnSuratProses.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(AdminKelolaLSOSKMActivity.this,AdminKelolaLSOSKMProsesActivity.class);
                startActivity(intent);

            }
        });

        btnSuratDisetujui.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(AdminKelolaLSOSKMActivity.this,AdminKelolaLSOSKMDisetujuiActivity.class);
                startActivity(intent);

            }
        });

        btnSuratTidakDisetujui.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(AdminKelolaLSOSKMActivity.this,AdminKelolaLSOSKMDitolakActivity.class);
                startActivity(intent);

            }
        });


    }
    /* Scan QR code*/
    public void launchActivity(Class<?> clss) {
        // Without camera permission, the target class is stored and the request is made. Starting
        // the activity is then left to onRequestPermissionsResult; when permission is already
        // granted, it starts at once.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            mClss = clss;
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, ZXING_CAMERA_PERMISSION);

        } else {
            Intent intent = new Intent(this, clss);
            startActivity(intent);
        }

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {
            case ZXING_CAMERA_PERMISSION:
                // grantResults can be empty when the request is interrupted, so the length is
                // checked before indexing; a denial shows the toast and opens nothing.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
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
     * The (View) signature is the form that an android:onClick handler takes.
     */
    public void QrScanner(View view) {
        launchActivity(AdminKelolaLSOSKMQrcodeActivity.class);
    }
    /* End Scan QR Code*/

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)  {
        // Back opens the LSO admin screen as a new activity instead of finishing this one.
        if (  keyCode == KeyEvent.KEYCODE_BACK ) {
            Intent intent = new Intent(AdminKelolaLSOSKMActivity.this , AdminKelolaLayananSuratOnlineActivity.class);
            startActivity(intent);
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }



}
