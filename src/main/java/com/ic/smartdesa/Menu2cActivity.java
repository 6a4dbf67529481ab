/*
 * Two buttons start the payment flows. One opens the invoice payment screen, and the other opens
 * Menu4cActivity, through which scanning is reached. Back starts Menu4Activity and consumes the
 * key without finishing this screen.
 */
package com.ic.smartdesa;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.ic.cashless.CashlessBayarTagihanInvoiceActivity;

/**
 * C@shless menu 2 (Bayar): pay an invoice billed to the user, or scan a payment code.
 */
public class Menu2cActivity extends AppCompatActivity {

    /**
     * Looked up in onCreate. Neither keeps state; each click only starts the next screen on top of
     * this one.
     */
    Button btnBayarTagihan, btnScanQr;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_menu2c);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        btnBayarTagihan = findViewById(R.id.btnBayarTagihan);
        btnScanQr = findViewById(R.id.btnScanQr);
        btnBayarTagihan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(Menu2cActivity.this, CashlessBayarTagihanInvoiceActivity.class));
            }
        });
        btnScanQr.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(Menu2cActivity.this, Menu4cActivity.class));
            }
        });
    }

    /**
     * Back starts Menu4Activity. Returning true keeps the default handling from also finishing
     * this screen.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            startActivity(new Intent(Menu2cActivity.this, Menu4Activity.class));
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
