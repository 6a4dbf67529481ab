/*
 * Displays the pesan string from the intent as it is, and a missing extra leaves the text view
 * empty. The Selesai button and the back key both lead out by starting MainKoperasiActivity.
 */
package com.ic.koperasismartdesa247;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.ic.smartdesa.R;

/** Result of a fixed-term deposit request: shows the message it is handed ("pesan"). */
public class KoperasiDepositoDetailActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_koperasi_deposito_detail);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        ((TextView) findViewById(R.id.tvPesan)).setText(getIntent().getStringExtra("pesan"));
        Button btnSelesai = (Button) findViewById(R.id.btnSelesai);
        // Starts the main cooperative screen without finishing this one.
        btnSelesai.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(KoperasiDepositoDetailActivity.this, MainKoperasiActivity.class));
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true stops the default back action, so the main screen opens instead of
        // returning to the previous one.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            startActivity(new Intent(this, MainKoperasiActivity.class));
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
