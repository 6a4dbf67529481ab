/*
 * Menu screen with a single button, which opens the PLN letter request screen. Both the toolbar Up
 * arrow and the Back key start MainSmartBahari247Activity instead of returning to whatever screen
 * opened this one.
 */
package com.ic.smartbahari247;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.ic.smartdesa.R;

/**
 * The SmartBahari247 services menu (tile LAYANAN): opens the PLN letter requests. Back and Up lead
 * to MainSmartBahari247Activity, as in the other Bahari menus.
 */
public class SmartBahari247Menu5Activity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_smart_bahari247_menu5);
        // Locked to portrait, like the other menu screens that set this.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // The Up arrow only appears here; its target is set by the navigation listener below, not
        // by a parent activity declared elsewhere.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(SmartBahari247Menu5Activity.this, MainSmartBahari247Activity.class));
            }
        });

        Button btnSKPLN = (Button) findViewById(R.id.btnSKPLN);
        btnSKPLN.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(SmartBahari247Menu5Activity.this, SmartBahari247Menu5PLNActivity.class));
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is handled here and returns true, so the default finish does not run and the main
        // Bahari menu is started instead.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            startActivity(new Intent(SmartBahari247Menu5Activity.this, MainSmartBahari247Activity.class));
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
