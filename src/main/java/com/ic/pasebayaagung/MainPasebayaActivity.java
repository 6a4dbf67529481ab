/*
 * The Pasebaya hub. Five tiles open the green, yellow and red report lists, the news and the
 * nearby-members screen. A sixth, admin tile starts hidden and is revealed only if the server's
 * admin check for the session e-mail answers with success. Back starts HomeProfilActivity instead
 * of finishing.
 */
package com.ic.pasebayaagung;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.ic.genasync12.AsyncResponse;
import com.ic.genasync12.PostResponseAsyncTask;
import com.ic.pasebayaagung.admin.PasebayaAdminActivity;
import com.ic.smartdesa.ConnectivityHelper;
import com.ic.smartdesa.HomeProfilActivity;
import com.ic.smartdesa.R;
import com.ic.widget.HexagonView;

import java.util.HashMap;

/**
 * The Pasebaya hub (HomeProfil app 12): reports by colour, news, members and blood donors nearby,
 * and, for Pasebaya admins only, the admin menu. Back returns to HomeProfilActivity.
 */
public class MainPasebayaActivity extends AppCompatActivity implements HexagonView.OnHexagonViewClickListener {

    SharedPreferences pref;
    String email;
    /**
     * Kept as a field so the asynchronous admin check can reveal it later.
     */
    HexagonView menuAdmin;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_pasebaya);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        // Informs only. The tiles and the admin check below are still set up while offline.
        if (!ConnectivityHelper.isConnectedToNetwork(this)) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle("Informasi");
            builder.setMessage("Cek koneksi internet Anda dan Silahkan Coba Kembali !");
            builder.setPositiveButton("Coba Kembali", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    finish();
                    // Restarting with the same intent reruns the connectivity check and the admin
                    // check.
                    startActivity(getIntent());
                }
            });
            builder.setCancelable(false);
            builder.show();
        }

        pref = getSharedPreferences(getString(R.string.session), MODE_PRIVATE);
        // An empty string when no one is logged in. It is still sent to the admin check.
        email = pref.getString("email", "");

        ((HexagonView) findViewById(R.id.menu1)).setOnHexagonClickListener(this);
        ((HexagonView) findViewById(R.id.menu2)).setOnHexagonClickListener(this);
        ((HexagonView) findViewById(R.id.menu3)).setOnHexagonClickListener(this);
        ((HexagonView) findViewById(R.id.menu4)).setOnHexagonClickListener(this);
        ((HexagonView) findViewById(R.id.menu5)).setOnHexagonClickListener(this);
        menuAdmin = (HexagonView) findViewById(R.id.menu6);
        menuAdmin.setOnHexagonClickListener(this);
        // GONE rather than INVISIBLE, so the hidden tile takes no space until the check passes.
        menuAdmin.setVisibility(View.GONE);

        // The admin tile shows only for a user the server knows as a Pasebaya admin.
        HashMap<String, String> postData = new HashMap<>();
        postData.put("txtEmail", email);
        new PostResponseAsyncTask(this, postData, new AsyncResponse() {
            @Override
            public void processFinish(String s) {
                // A plain substring test: any response body containing "success" shows the tile,
                // and anything else leaves it hidden.
                if (s.contains("success")) {
                    menuAdmin.setVisibility(View.VISIBLE);
                }
            }
        }).execute("https://backend.example/ic/pasebaya-android/cekadmin_pasebaya.php");
    }

    @Override
    public void onClick(View v) {
        // menu6 can only be tapped after the admin check has made it visible.
        switch (v.getId()) {
            case R.id.menu1:
                startActivity(new Intent(this, PasebayaListHijauActivity.class));
                break;
            case R.id.menu2:
                startActivity(new Intent(this, PasebayaListKuningActivity.class));
                break;
            case R.id.menu3:
                startActivity(new Intent(this, PasebayaListMerahActivity.class));
                break;
            case R.id.menu4:
                startActivity(new Intent(this, PasebayaMenu2Activity.class));
                break;
            case R.id.menu5:
                startActivity(new Intent(this, PasebayaMenu3Activity.class));
                break;
            case R.id.menu6:
                startActivity(new Intent(this, PasebayaAdminActivity.class));
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Consumes Back and starts the profile home, so the default finish() never runs.
            startActivity(new Intent(this, HomeProfilActivity.class));
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
