/*
 * Collects a mobile number for an internet top-up, checks it, and hands it on to the price screen
 * through the session preferences rather than the intent. onCreate wires three paths: the floating
 * button opens the purchase history, the continue button validates and then writes the trimmed
 * number before starting the price screen, and the back key jumps to Menu3cActivity. When there is
 * no network a non-cancelable dialog appears, but the rest of onCreate still runs behind it.
 */
package com.ic.smartdesa;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.ic.cashless.BeliInternetHistoriActivity;
import com.ic.cashless.IsiUlangInternetHargaActivity;

public class IsiUlangInternetActivity extends AppCompatActivity {

    final String LOG = "IsiUlangInternet";

    EditText etNomerTelepon;

    /**
     * Session store named by R.string.session. The editor taken from it is kept for the continue
     * button, which writes the number under beliinternetnomorponsel.
     */
    SharedPreferences pref;

    SharedPreferences.Editor editor;

    String email;

    Button btnLanjut;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_isi_ulang_gsm);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // The network is checked once per creation. The dialog's button finishes this instance and
        // starts it again with the same intent, so the check runs again on the new instance.
        if (!ConnectivityHelper.isConnectedToNetwork(this)) {
            AlertDialog.Builder alert = new AlertDialog.Builder(this);
            alert.setTitle("Informasi");
            alert.setMessage("Cek koneksi internet Anda dan Silahkan Coba Kembali !");
            alert.setPositiveButton("Coba Kembali", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    finish();
                    startActivity(getIntent());
                }
            });
            alert.setCancelable(false);
            alert.show();
        }

        FloatingActionButton fab = (FloatingActionButton) findViewById(R.id.fab);
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent historiIntent = new Intent(IsiUlangInternetActivity.this, BeliInternetHistoriActivity.class);
                startActivity(historiIntent);
            }
        });

        pref = getSharedPreferences(getString(R.string.session), Context.MODE_PRIVATE);
        editor = pref.edit();

        Log.d(LOG, pref.getString("email", ""));

        email = pref.getString("email", "");

        etNomerTelepon = (EditText) findViewById(R.id.etNomerTelepon);
        btnLanjut = (Button) findViewById(R.id.btnLanjut);

        btnLanjut.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // validateNomerTelepon already shows the error and focuses the field, so the click
                // just stops and nothing is stored.
                if (!validateNomerTelepon()) {
                    return;
                }

                Intent Harga = new Intent(IsiUlangInternetActivity.this, IsiUlangInternetHargaActivity.class);
                // The number goes to the next screen through the session prefs, not as an intent
                // extra. It is stored trimmed, the same text that validation checks.
                editor.putString("beliinternetnomorponsel", "" + etNomerTelepon.getText().toString().trim());
                editor.apply();
                startActivity(Harga);
            }
        });

    }

    /**
     * Trims the field, then rejects empty text and any length outside 11 to 13 inclusive. Only
     * length is checked, not that the text is digits: "08123456789" (11) and "+628123456789" (13)
     * pass, and "0812345678" (10) fails.
     */
    private boolean validateNomerTelepon() {
        String nomor = etNomerTelepon.getText().toString().trim();

        if (nomor.isEmpty()) {
            etNomerTelepon.setError("Nomor Ponsel Kosong");
            requestFocus(etNomerTelepon);
            return false;
        }

        if (nomor.length() < 11 || nomor.length() > 13) {
            etNomerTelepon.setError("Minimal 11 Angka dan Maksimal 13 Angka");
            requestFocus(etNomerTelepon);
            return false;
        }

        return true;
    }

    /**
     * Only when the view takes focus does it set the window's soft input mode to always visible,
     * and that mode keeps applying to this window afterwards.
     */
    private void requestFocus(View view) {
        if (view.requestFocus()) {
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Back starts Menu3cActivity and returns true, which stops the default back action. This
        // screen is not finished and stays below the new one.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Intent pulsa = new Intent(IsiUlangInternetActivity.this, Menu3cActivity.class);
            startActivity(pulsa);
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

}
