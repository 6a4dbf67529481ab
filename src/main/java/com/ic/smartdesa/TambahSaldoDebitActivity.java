/*
 * Provides a toolbar screen that holds DebitDariCashlessFragment in its container and sends Back
 * to Menu4Activity.
 */
package com.ic.smartdesa;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.KeyEvent;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

/**
 * Top up the linked debit card from the C@shless balance: hosts DebitDariCashlessFragment.
 */
public class TambahSaldoDebitActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tambah_saldo_debit);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // The fragment is placed only on a fresh start. After a recreation such as a rotation, the
        // fragment manager restores the existing fragment. Replacing it again would discard the
        // restored fragment's state.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.container, new DebitDariCashlessFragment()).commit();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back starts Menu4Activity and consumes the key. This screen is not finished.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            startActivity(new Intent(TambahSaldoDebitActivity.this, Menu4Activity.class));
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
