/*
 * The member-area hub. Its one hexagon tile, menu1, opens the notification history. Up and Back
 * both start MainKoperasiActivity again.
 */
package com.ic.koperasismartdesa247;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.ic.smartdesa.R;
import com.ic.widget.HexagonView;

/** Koperasi "ANGGOTA" hub: the member's own screens (notification history). */
public class KoperasiMenu3Activity extends AppCompatActivity implements HexagonView.OnHexagonViewClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_koperasi_menu3);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(KoperasiMenu3Activity.this, MainKoperasiActivity.class));
            }
        });
        ((HexagonView) findViewById(R.id.menu1)).setOnHexagonClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Only menu1 is wired to this listener. Any other id is ignored.
        if (view.getId() == R.id.menu1) {
            startActivity(new Intent(this, KoperasiNotifikasiHistoriActivity.class));
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true stops the default finish(), so Back always goes to the cooperative's main
        // screen by starting it.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            startActivity(new Intent(this, MainKoperasiActivity.class));
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
