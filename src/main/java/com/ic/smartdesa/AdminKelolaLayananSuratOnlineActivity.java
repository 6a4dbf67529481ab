/*
 * Serves as the admin menu for online letter services. It shows twelve buttons, and each one opens
 * the management screen for one type of certificate letter. onCreate sets up the toolbar and
 * checks connectivity. It then looks up every button and registers the activity itself as their
 * shared click listener, so onClick picks the target screen by view id. Pressing back opens
 * AdminActivity instead of running the default back handling.
 */
package com.ic.smartdesa;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

public class AdminKelolaLayananSuratOnlineActivity extends AppCompatActivity implements View.OnClickListener {
    final String LOG = AdminKelolaLayananSuratOnlineActivity.class.getSimpleName();
    /**
     * Filled by findViewById in onCreate and used only to attach the click listener. Clicks are
     * told apart by view id, not by these fields.
     */
    Button btnSKTM,btnSKM,btnSKL,btnSKBPK,btnSKBN,btnSKAW,btnSKH,btnSKK,btnSKU,btnSKPDTK,btnSKD,btnSK;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_admin_kelola_layanan_surat_online);

        //tambah toolbar
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        //button back
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // The check only decides whether the blocking dialog appears. The button setup below runs
        // whether or not the device is connected.
        if (ConnectivityHelper.isConnectedToNetwork(this)) {
        }else {

            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle("Informasi");
            builder.setMessage("Cek koneksi internet Anda dan Silahkan Coba Kembali !");
            // Retry finishes this instance and starts a new one from the same intent, so onCreate
            // and this connectivity check run again.
            builder.setPositiveButton("Coba Kembali", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    finish();
                    startActivity(getIntent());
                }
            });

            // Because the dialog can't be cancelled, back presses and outside taps leave it open.
            // The retry button is the only way to close it.
            builder.setCancelable(false);
            builder.show();
        }

        // Each id must exist in activity_admin_kelola_layanan_surat_online. A missing id returns
        // null, and the setOnClickListener call for that button then throws NullPointerException.
        btnSKTM = (Button) findViewById(R.id.btnSKTM);
        btnSKM = (Button) findViewById(R.id.btnSKM);
        btnSKL = (Button) findViewById(R.id.btnSKL);
        btnSKBPK = (Button) findViewById(R.id.btnSKBPK);
        btnSKBN = (Button) findViewById(R.id.btnSKBN);
        btnSKAW = (Button) findViewById(R.id.btnSKAW);
        btnSKH = (Button) findViewById(R.id.btnSKH);
        btnSKK = (Button) findViewById(R.id.btnSKK);
        btnSKU = (Button) findViewById(R.id.btnSKU);
        btnSKD = (Button) findViewById(R.id.btnSKD);
        btnSKPDTK = (Button) findViewById(R.id.btnSKPDTK);
        btnSK = (Button) findViewById(R.id.btnSK);

        // All twelve buttons share this activity as their listener. A new button therefore needs
        // both a registration here and a matching case in onClick.
        btnSKTM.setOnClickListener(this);
        btnSKM.setOnClickListener(this);
        btnSKL.setOnClickListener(this);
        btnSKBPK.setOnClickListener(this);
        btnSKBN.setOnClickListener(this);
        btnSKAW.setOnClickListener(this);
        btnSKH.setOnClickListener(this);
        btnSKK.setOnClickListener(this);
        btnSKU.setOnClickListener(this);
        btnSKD.setOnClickListener(this);
        btnSKPDTK.setOnClickListener(this);
        btnSK.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        // Each case shows the letter type's full name as a short toast and then opens that type's
        // admin screen. A view id with no case does nothing.
        switch (v.getId()) {
            case R.id.btnSKTM:
                Toast.makeText(this, "SURAT KETERANGAN TIDAK MAMPU", Toast.LENGTH_SHORT).show();
                startActivity(new Intent(this, AdminKelolaLSOSKTMActivity.class));
                break;
            case R.id.btnSKM:
                Toast.makeText(this, "SURAT KETERANGAN MENINGGAL", Toast.LENGTH_SHORT).show();
                startActivity(new Intent(this, AdminKelolaLSOSKMActivity.class));
                break;
            case R.id.btnSKL:
                Toast.makeText(this, "SURAT KETERANGAN LAHIR", Toast.LENGTH_SHORT).show();
                startActivity(new Intent(this, AdminKelolaLSOSKLActivity.class));
                break;
            case R.id.btnSKBPK:
                Toast.makeText(this, "SURAT KETERANGAN BELUM PERNAH KAWIN", Toast.LENGTH_SHORT).show();
                startActivity(new Intent(this, AdminKelolaLSOSKBPKActivity.class));
                break;
            case R.id.btnSKBN:
                Toast.makeText(this, "SURAT KETERANGAN BEDA NAMA", Toast.LENGTH_SHORT).show();
                startActivity(new Intent(this, AdminKelolaLSOSKBNActivity.class));
                break;
            case R.id.btnSKAW:
                Toast.makeText(this, "SURAT KETERANGAN AHLI WARIS", Toast.LENGTH_SHORT).show();
                startActivity(new Intent(this, AdminKelolaLSOSKAWActivity.class));
                break;
            case R.id.btnSKH:
                Toast.makeText(this, "SURAT KETERANGAN HILANG", Toast.LENGTH_SHORT).show();
                startActivity(new Intent(this, AdminKelolaLSOSKHActivity.class));
                break;
            case R.id.btnSKK:
                Toast.makeText(this, "SURAT KETERANGAN KAWIN", Toast.LENGTH_SHORT).show();
                startActivity(new Intent(this, AdminKelolaLSOSKKActivity.class));
                break;
            case R.id.btnSKU:
                Toast.makeText(this, "SURAT KETERANGAN USAHA", Toast.LENGTH_SHORT).show();
                startActivity(new Intent(this, AdminKelolaLSOSKUActivity.class));
                break;
            case R.id.btnSKD:
                Toast.makeText(this, "SURAT KETERANGAN DOMISILI", Toast.LENGTH_SHORT).show();
                startActivity(new Intent(this, AdminKelolaLSOSKDActivity.class));
                break;
            case R.id.btnSKPDTK:
                Toast.makeText(this, "SURAT KETERANGAN PENGHASILAN DAN TANGGUNGAN KELUARGA", Toast.LENGTH_SHORT).show();
                startActivity(new Intent(this, AdminKelolaLSOSKPDTKActivity.class));
                break;
            case R.id.btnSK :
                Toast.makeText(this, "SURAT KETERANGAN UMUM", Toast.LENGTH_SHORT).show();
                startActivity(new Intent(this, AdminKelolaLSOSKActivity.class));
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed here. AdminActivity is started on top of this screen, and returning
        // true stops the default handling that would finish it. Every other key goes to the
        // superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            startActivity(new Intent(AdminKelolaLayananSuratOnlineActivity.this, AdminActivity.class));
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
