/*
 * Hosts one of two history fragments in R.id.container. Each button swaps in a new instance of its
 * fragment, and the first launch shows the cashless one. Back leaves for Menu4Activity instead of
 * finishing.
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
import androidx.fragment.app.Fragment;

/**
 * Transaction history: the C@shless history (CashlessFragment) and the Kaya points history
 * (KayaFragment), one at a time, switched by the two buttons.
 */
public class HistoriActivity extends AppCompatActivity {

    Button btnCashless, btnKaya;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_histori);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        btnCashless = findViewById(R.id.btnCashless);
        btnKaya = findViewById(R.id.btnKaya);
        btnCashless.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                show(new CashlessFragment());
            }
        });
        btnKaya.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                show(new KayaFragment());
            }
        });
        // On recreation the fragment manager restores the fragment that was showing, so adding one
        // here only on first creation keeps the user's choice.
        if (savedInstanceState == null) {
            show(new CashlessFragment());
        }
    }

    private void show(Fragment fragment) {
        // replace() without addToBackStack, so Back never steps between the two fragments. Each
        // click also builds a new instance, which starts that fragment afresh.
        getSupportFragmentManager().beginTransaction().replace(R.id.container, fragment).commit();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed and opens Menu4Activity instead of returning to the previous screen.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            startActivity(new Intent(HistoriActivity.this, Menu4Activity.class));
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
