package com.ic.smartdesa;

import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

/**
 * BPJS (national health insurance) card of the user, opened from the SmartBali247 home menu: shows
 * the name and NIK kept in the session, the number the BPJS membership goes by. Up or Back returns
 * to the menu.
 */
public class BPJSActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bpjs);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        SharedPreferences pref = getSharedPreferences(getString(R.string.session), MODE_PRIVATE);
        ((TextView) findViewById(R.id.tv_Nama)).setText(pref.getString("nama", ""));
        ((TextView) findViewById(R.id.tv_Nik)).setText(pref.getString("nik", ""));
    }
}
