/*
 * Shows a portrait menu screen with three buttons, each opening its own top-up screen. When there
 * is no network it shows a dialog that cannot be dismissed, and its only button relaunches this
 * screen. The email and password are read from the session preferences into fields. The back key
 * always leads to Menu4Activity instead of the previous screen.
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

public class Menu3cActivity extends AppCompatActivity {

    final String LOG = "Menu3";
    SharedPreferences pref;
    SharedPreferences.Editor editor;
    String email;
    String password;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_menu3c);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // The connected branch is empty, so when online the screen just continues; the dialog
        // below is built only when offline.
        if (ConnectivityHelper.isConnectedToNetwork(Menu3cActivity.this)) {
        } else {

            AlertDialog.Builder alertDialog = new AlertDialog.Builder(Menu3cActivity.this);

            // Setting Dialog Title
            alertDialog.setTitle("Informasi");

            // Setting Dialog Message
            alertDialog.setMessage("Cek koneksi internet Anda dan Silahkan Coba Kembali !");

            // Setting Positive Btn
            alertDialog.setPositiveButton("Coba Kembali",
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {

                            // Finishing and then starting the same intent recreates the activity,
                            // so onCreate runs the connectivity check again; without finish() each
                            // retry would stack another copy of this screen.
                            Menu3cActivity.this.finish();
                            startActivity(getIntent());
                        }
                    });

            // Non-cancelable, so back or an outside tap cannot close the dialog and the retry
            // button is the only way out.
            alertDialog.setCancelable(false);

            // Showing Alert Message
            alertDialog.show();
        }


        // Both values default to "" when absent, so email and password are never null, only empty.
        pref = getSharedPreferences(getString(R.string.session), MODE_PRIVATE); // 0 - for private mode
        Log.d(LOG, pref.getString("email", ""));
        email = pref.getString("email", "");
        password = pref.getString("password", "");

        Button button_token_pln;
        button_token_pln = findViewById(R.id.btnTokenPlnPrabayar);

        Button button_pulsa;
        button_pulsa = findViewById(R.id.btnIsiUlangPulsa);

        Button button_data;
        button_data = findViewById(R.id.btnIsiUlangData);

        button_data.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Menu3cActivity.this, IsiUlangInternetActivity.class);
                startActivity(intent);
            }
        });

        button_pulsa.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Menu3cActivity.this, IsiUlangGsmActivity.class);
                startActivity(intent);
            }
        });

        button_token_pln.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Menu3cActivity.this, TokenPlnPrabayarActivity.class);
                startActivity(intent);
            }
        });
    }

    /**
     * Back opens Menu4Activity and finishes this screen; returning true consumes the event so the
     * default back handling does not also run, and every other key goes to the superclass.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Intent intent = new Intent(this, Menu4Activity.class);
            startActivity(intent);
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
