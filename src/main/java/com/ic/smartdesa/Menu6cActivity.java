/*
 * Shows a menu with three buttons. The shop button posts the logged-in user's NIK, read from the
 * session preferences, to the backend. If the user already has a shop it opens shop management;
 * otherwise it offers to create one. The e-statement button opens EStatementActivity, and the
 * mutation button only shows a coming-soon toast. On creation a connectivity check runs first and,
 * when offline, shows a non-cancelable dialog whose only button restarts this screen.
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
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.ic.cashless.CashlessKelolaTokoActivity;
import com.ic.cashless.EStatementActivity;
import com.ic.genasync12.AsyncResponse;
import com.ic.genasync12.PostResponseAsyncTask;

import java.util.HashMap;

public class Menu6cActivity extends AppCompatActivity {

    /**
     * Logcat tag, taken from the class name so it follows renames.
     */
    final String LOG = Menu6cActivity.class.getSimpleName();

    /**
     * Session preferences whose file name comes from the session string resource; they must hold
     * the same keys that the login code writes.
     */
    SharedPreferences pref;

    /**
     * Copied from the session preferences in onCreate; each is an empty string when its key is
     * missing, and the shop check would then post an empty NIK.
     */
    String email, nik;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_menu6c);

        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        ActionBar actionBar = getSupportActionBar();
        // getSupportActionBar only returns the toolbar after setSupportActionBar above, so these
        // two steps must stay in this order.
        actionBar.setDisplayHomeAsUpEnabled(true);

        boolean isOnline = ConnectivityHelper.isConnectedToNetwork(Menu6cActivity.this);

        // The offline dialog does not stop onCreate: the buttons below are still wired while it is
        // shown, and setCancelable(false) keeps back and outside touches from dismissing it.
        if (!isOnline) {
            AlertDialog.Builder _alert = new AlertDialog.Builder(Menu6cActivity.this);
            _alert.setTitle("Informasi");
            _alert.setMessage("Cek koneksi internet Anda dan Silahkan Coba Kembali !");
            _alert.setPositiveButton("Coba Kembali", new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Finishing and then starting the same intent recreates the screen, so the
                    // connectivity check runs again from the start.
                    finish();
                    startActivity(getIntent());
                }
            });
            _alert.setCancelable(false);
            _alert.show();
        }

        pref = getSharedPreferences(getString(R.string.session),
                MODE_PRIVATE);

        Log.d(LOG, pref.getString("email", ""));
        Log.d(LOG, pref.getString("nik", ""));

        email   = pref.getString("email", "");
        nik     = pref.getString("nik", "");


        Button btnToko = (Button)findViewById(R.id.btnToko);
        btnToko.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The shop check sends only the NIK, under the form field txtNik.
                HashMap<String, String> postData = new HashMap<>();
                postData.put("txtNik", nik);

                PostResponseAsyncTask task = new PostResponseAsyncTask(Menu6cActivity.this, postData, new AsyncResponse() {
                    @Override
                    public void processFinish(String s) {

                        Log.d(LOG, s);

                        // Any reply containing the substring "success" counts as owning a shop,
                        // for example a body like {"status":"success"}; every other reply,
                        // including an empty one, leads to the create-shop prompt.
                        if (s.contains("success")){
                            Intent i = new Intent(Menu6cActivity.this, CashlessKelolaTokoActivity.class);
                            startActivity(i);
                        }
                        else{
                            AlertDialog.Builder builder = new AlertDialog.Builder(Menu6cActivity.this);
                            builder.setMessage("Anda belum memiliki toko !");
                            // Opens the shop creation screen and leaves this menu on the back
                            // stack, so returning from there lands here again.
                            builder.setPositiveButton("Buat Sekarang", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    Intent i = new Intent(Menu6cActivity.this, CashlessTambahTokoActivity.class);
                                    startActivity(i);
                                }
                            });

                            builder.setNegativeButton("Tidak", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    dialog.cancel();
                                }
                            });
                            AlertDialog alert = builder.create();
                            alert.show();
                        }
                    }
                });
                // Starts the request; processFinish above runs only after it completes, so the tap
                // itself returns at once.
                task.execute("https://backend.example/ic/smartvillage-android/smartdesa/cekusertoko.php");
            }
        });

        Button btn_E_Statement = (Button)findViewById(R.id.btnEStatement);
        Button btn_Account_Mutation = (Button)findViewById(R.id.btnAccountMutation);

        btn_E_Statement.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the e-statement screen directly, without a request of its own.
                Intent i = new Intent(Menu6cActivity.this, EStatementActivity.class);
                startActivity(i);
            }
        });

        btn_Account_Mutation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Toast.makeText(Menu6cActivity.this,"Segera hadir",Toast.LENGTH_LONG).show();
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is replaced rather than passed on: Menu4Activity is started, this screen is
        // finished, and returning true stops the system from also handling the key. Other keys
        // fall through to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Intent intent = new Intent(Menu6cActivity.this, Menu4Activity.class);
            startActivity(intent);
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

}
