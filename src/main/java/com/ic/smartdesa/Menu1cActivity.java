/*
 * Shows two buttons that each start a transfer flow. One opens TransferActivity to look up a
 * recipient's C@shless number, and the other opens the bank-transfer check screen. Back leads to
 * Menu4Activity.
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

import com.ic.cashless.TransferAntarBankCekActivity;

/**
 * C@shless menu 1 (Transfer): to another C@shless account or to a bank account.
 */
public class Menu1cActivity extends AppCompatActivity {

    /**
     * Bound in onCreate. Each button only starts another activity and leaves this one on the
     * stack.
     */
    Button btnTransferCashless, btnTransferBank;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_menu1c);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        btnTransferCashless = findViewById(R.id.btnTransferCashless);
        btnTransferBank = findViewById(R.id.btnTransferBank);
        btnTransferCashless.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(Menu1cActivity.this, TransferActivity.class));
            }
        });
        btnTransferBank.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(Menu1cActivity.this, TransferAntarBankCekActivity.class));
            }
        });
    }

    /**
     * Back starts Menu4Activity instead of the default finish. Returning true stops the system
     * from also closing this screen, so the menu is opened on top of this one each time Back is
     * pressed.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            startActivity(new Intent(Menu1cActivity.this, Menu4Activity.class));
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
