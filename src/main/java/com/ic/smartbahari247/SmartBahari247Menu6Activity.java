/*
 * Portrait-only hub screen with two buttons that open the video chat and text chat screens.
 * onCreate checks connectivity, copies email and nik from the session preferences, wires up the
 * buttons and looks up the village name and logo views. onKeyDown replaces the default back
 * behaviour, so pressing back here always leads to MainSmartBahari247Activity instead of simply
 * closing this screen.
 */
package com.ic.smartbahari247;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.ic.smartdesa.ConnectivityHelper;
import com.ic.smartdesa.R;

public class SmartBahari247Menu6Activity extends AppCompatActivity {

    final String LOG = "Menu6";

    //    SharedPreferences
    SharedPreferences pref;
    String email;
    String nik;

    private ProgressDialog loadingIdentitasUser;
    private ProgressDialog loadingIdentitasDesa;

    String LogoDesa;
    String WarnaNamaDesa;
    String NamaDesa;
    String warna;

    String NamaDesa2;
    String hasil_NamaDesa;
    TextView tv_logo;
    TextView tv_warna;
    TextView tv_namadesa;
    ImageView iv_logoDesa;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_smart_bahari247_menu6);
        // Locking the orientation to portrait stops a rotation from recreating the activity and
        // rerunning onCreate.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        Toolbar toolbar = findViewById(R.id.toolbar);

        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        //        cek koneksi
        if (ConnectivityHelper.isConnectedToNetwork(this) == false) {
            // The same offline dialog as on the other screens; it cannot be cancelled, and
            // onCreate carries on underneath it.
            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
            alertDialogBuilder.setTitle("Informasi");
            alertDialogBuilder.setMessage("Cek koneksi internet Anda dan Silahkan Coba Kembali !");
            alertDialogBuilder.setPositiveButton("Coba Kembali", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {

                    // Retry finishes this instance and starts it again with the same intent, which
                    // repeats the connectivity check.
                    finish();
                    Intent intent = getIntent();
                    startActivity(intent);
                }
            });
            alertDialogBuilder.setCancelable(false);
            alertDialogBuilder.show();
        }

        //        SharedPreference instance
        pref = getSharedPreferences(getString(R.string.session), MODE_PRIVATE);
        // Keys missing from the session are logged and read as empty strings.
        Log.d(LOG, pref.getString("email", ""));
        Log.d(LOG, pref.getString("nik", ""));


        email = pref.getString("email", "");
        nik = pref.getString("nik", "");

        // Each button starts its screen on top of this one, and no session data is put into the
        // intent.
        Button btnVideoChat = (Button) findViewById(R.id.btnVideoChat);
        btnVideoChat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(SmartBahari247Menu6Activity.this, SmartBahari247ChatVideo.class);
                startActivity(intent);
            }
        });
        Button btnChat = (Button) findViewById(R.id.btnChat);
        btnChat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(SmartBahari247Menu6Activity.this, SmartBahari247Chat.class);
                startActivity(intent);
            }
        });

        tv_namadesa = (TextView) findViewById(R.id.tv_namadesa);
        iv_logoDesa = (ImageView) findViewById(R.id.ImageView_Logo);
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the back key is intercepted here; every other key falls through to the default
        // handling at the end.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Starts the main screen, clearing any instance of it already on the back stack, and
            // finishes this activity so it does not stay under it.
            Intent intent = new Intent(SmartBahari247Menu6Activity.this, MainSmartBahari247Activity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            finish();
            // Returning true consumes the event, so the default back handling, which would finish
            // this activity a second time, does not run.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
