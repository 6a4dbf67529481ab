/*
 * Shows a three-button invoice menu that opens the create, unpaid and paid invoice screens. One
 * UUID string, idupload, is generated when the activity instance is constructed and is passed only
 * to the create screen, so every create tap from the same instance sends the same id. onCreate
 * also warns when offline and reads email and nik from the session preferences. Back opens
 * Menu4Activity.
 */
package com.ic.smartdesa;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.ic.cashless.CashlessBelumBayarInvoiceActivity;
import com.ic.cashless.CashlessBuatInvoiceActivity;
import com.ic.cashless.CashlessSudahBayarInvoiceActivity;

import java.util.UUID;

public class Menu5cActivity extends AppCompatActivity {

    final String LOG = Menu5cActivity.class.getSimpleName();

    SharedPreferences pref; // 0 - for private mode
    String email,nik;

    /**
     * This field initializer runs once per instance, so a new id appears only when the activity is
     * recreated, for example by the retry button, which finishes and restarts it.
     */
    String idupload = UUID.randomUUID().toString(); // ID generator

    Button btn_BuatInvoice, btn_InvoiceBelumDibayar, btn_InvoiceSudahDibayar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_menu5c);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // The dialog does not stop onCreate; the session read and button wiring still run behind
        // it.
        if (!ConnectivityHelper.isConnectedToNetwork(this)) {
            AlertDialog.Builder builder = new AlertDialog.Builder(Menu5cActivity.this);
            builder.setTitle("Informasi");
            builder.setMessage("Cek koneksi internet Anda dan Silahkan Coba Kembali !");
            builder.setPositiveButton("Coba Kembali", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    finish();
                    startActivity(getIntent());
                }
            });
            builder.setCancelable(false);
            builder.show();
        }

        // Session manager
        pref = getSharedPreferences(getString(R.string.session), MODE_PRIVATE); // 0 - for private mode
        Log.d(LOG, pref.getString("email", ""));
        Log.d(LOG, pref.getString("nik", ""));
        email = pref.getString("email", "");
        nik = pref.getString("nik", "");


        btn_BuatInvoice = findViewById(R.id.btnBuatInvoice);
        btn_InvoiceBelumDibayar = findViewById(R.id.btnInvoiceBelumDibayar);
        btn_InvoiceSudahDibayar = findViewById(R.id.btnInvoiceSudahDibayar);
        btn_BuatInvoice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(Menu5cActivity.this, CashlessBuatInvoiceActivity.class);
                // The extra key "idupload" carries the per-instance UUID; the other two screens
                // are started without extras.
                intent.putExtra("idupload",idupload);
                startActivity(intent);

            }
        });

        btn_InvoiceBelumDibayar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(Menu5cActivity.this, CashlessBelumBayarInvoiceActivity.class);
                startActivity(intent);

            }
        });

        btn_InvoiceSudahDibayar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(Menu5cActivity.this, CashlessSudahBayarInvoiceActivity.class);
                startActivity(intent);

            }
        });

    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true replaces the default Back behaviour with a jump to Menu4Activity;
        // finish() is not called here.
        if (keyCode == event.KEYCODE_BACK) {
            startActivity(new Intent(Menu5cActivity.this, Menu4Activity.class));
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

}
