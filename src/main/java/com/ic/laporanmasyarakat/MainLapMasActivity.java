/*
 * The complaints hub. Four hexagon tiles open the green, yellow and red complaint lists and the
 * panic-button contacts, and a FourFragment fills the container below. The session's "idaplikasi"
 * value, read once in onCreate, decides which main screen Back starts.
 */
package com.ic.laporanmasyarakat;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.ic.smartbali247.MainSmartBali247Activity;
import com.ic.smartdesa.ConnectivityHelper;
import com.ic.smartdesa.MainActivity;
import com.ic.smartdesa.R;
import com.ic.widget.HexagonView;

/**
 * The complaints hub (sm@rtDesa and SmartBali247 tile "LAPORAN"): tiles for the user's complaints
 * by status (green, yellow, red) and the panic-button contacts, with the village budget
 * (FourFragment) below them. Back returns to the hub named by the session's "idaplikasi".
 */
public class MainLapMasActivity extends AppCompatActivity implements HexagonView.OnHexagonViewClickListener {

    SharedPreferences pref;
    String idaplikasi;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_lap_mas);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        // The offline dialog only informs. Setup below still runs, and the dialog cannot be
        // dismissed except through its retry button.
        if (!ConnectivityHelper.isConnectedToNetwork(this)) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle("Informasi");
            builder.setMessage("Cek koneksi internet Anda dan Silahkan Coba Kembali !");
            builder.setPositiveButton("Coba Kembali", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Retry finishes this instance and starts a fresh one from the same intent, so
                    // the connectivity check runs again from the start.
                    finish();
                    startActivity(getIntent());
                }
            });
            builder.setCancelable(false);
            builder.show();
        }

        // Session values come from the preferences file named by R.string.session.
        pref = getSharedPreferences(getString(R.string.session), MODE_PRIVATE);
        // Defaults to an empty string, so the equals check in onKeyDown never meets null.
        idaplikasi = pref.getString("idaplikasi", "");

        ((HexagonView) findViewById(R.id.menu1)).setOnHexagonClickListener(this);
        ((HexagonView) findViewById(R.id.menu2)).setOnHexagonClickListener(this);
        ((HexagonView) findViewById(R.id.menu3)).setOnHexagonClickListener(this);
        ((HexagonView) findViewById(R.id.menu4)).setOnHexagonClickListener(this);

        // On recreation the fragment manager restores FourFragment itself. Adding it again would
        // stack a second copy.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().replace(R.id.container, new FourFragment()).commit();
        }
    }

    @Override
    public void onClick(View v) {
        // Each tile id maps to one screen. Ids not listed here do nothing.
        switch (v.getId()) {
            case R.id.menu1:
                startActivity(new Intent(this, ListHijauActivity.class));
                break;
            case R.id.menu2:
                startActivity(new Intent(this, ListKuningActivity.class));
                break;
            case R.id.menu3:
                startActivity(new Intent(this, ListMerahActivity.class));
                break;
            case R.id.menu4:
                startActivity(new Intent(this, UpdateMenuPanikActivity.class));
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Only the value "sd" returns to MainActivity. An empty or any other value goes to
            // MainSmartBali247Activity.
            if (idaplikasi.equals("sd")) {
                startActivity(new Intent(this, MainActivity.class));
            } else {
                startActivity(new Intent(this, MainSmartBali247Activity.class));
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
