/*
 * The school menu screen: five tiles that always open their screens, and an admin tile that stays
 * hidden until a server check says the logged-in user has the ADMIN status. The email saved in the
 * "session" preferences is the key for that check. The request runs through the shared Volley
 * queue in AppSingleton, and its callback changes only the admin tile's visibility. Without a
 * network, a dialog offers a retry that restarts this screen.
 */
package com.ic.sekolah;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.ic.sekolah.admin.SekolahAdminActivity;
import com.ic.smartdesa.AppSingleton;
import com.ic.smartdesa.ConnectivityHelper;
import com.ic.smartdesa.HomeProfilActivity;
import com.ic.smartdesa.R;
import com.ic.widget.HexagonView;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The school hub (HomeProfil app 8): about the school, school news, own attendance, the QR
 * attendance screen, own profile and, for the school's ADMIN only, the admin menu. Back returns to
 * HomeProfilActivity.
 */
public class MainAbsensiActivity extends AppCompatActivity implements HexagonView.OnHexagonViewClickListener {

    final String LOG = MainAbsensiActivity.class.getSimpleName();
    /**
     * Session preferences written at login; only "email" is read here.
     */
    SharedPreferences pref;
    String email;
    HexagonView menuAdmin;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_absensi);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        // The dialog does not stop setup: the tiles and the admin request below still run while it
        // is showing.
        if (!ConnectivityHelper.isConnectedToNetwork(this)) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle("Informasi");
            builder.setMessage("Cek koneksi internet Anda dan Silahkan Coba Kembali !");
            builder.setPositiveButton("Coba Kembali", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Finishing and then starting the same intent restarts the screen, so the
                    // network check runs again.
                    finish();
                    startActivity(getIntent());
                }
            });
            builder.setCancelable(false);
            builder.show();
        }

        pref = getSharedPreferences(getString(R.string.session), MODE_PRIVATE);
        // Without a stored session the email is empty, the request is sent with an empty kunci,
        // and the admin tile is shown only if the reply still says ADMIN.
        email = pref.getString("email", "");

        ((HexagonView) findViewById(R.id.menu1)).setOnHexagonClickListener(this);
        ((HexagonView) findViewById(R.id.menu2)).setOnHexagonClickListener(this);
        ((HexagonView) findViewById(R.id.menu3)).setOnHexagonClickListener(this);
        ((HexagonView) findViewById(R.id.menu4)).setOnHexagonClickListener(this);
        ((HexagonView) findViewById(R.id.menu5)).setOnHexagonClickListener(this);
        menuAdmin = (HexagonView) findViewById(R.id.menu6);
        menuAdmin.setOnHexagonClickListener(this);
        // Hidden until the reply says ADMIN; GONE also removes the tile from the layout while it
        // is hidden.
        menuAdmin.setVisibility(View.GONE);

        // The admin tile shows only for the school's ADMIN, as va.php tells (SekolahMenu7Activity reads the same).
        StringRequest stringRequest = new StringRequest("https://app-server.example/ic/sekolah-android/va.php?kunci=" + Uri.encode(email),
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            // Only the first row of the "result" array is read; if the array is
                            // empty or missing, a JSONException is thrown and handled below.
                            JSONObject obj = new JSONObject(response).getJSONArray("result").getJSONObject(0);
                            // Exact, case-sensitive match; any other status, such as "Admin",
                            // keeps the tile hidden.
                            if (obj.getString("sekolah_status_user").equals("ADMIN")) {
                                menuAdmin.setVisibility(View.VISIBLE);
                            }
                        } catch (JSONException e) {
                            // A reply that cannot be parsed is only logged, so the admin tile
                            // stays hidden.
                            Log.d(LOG, "va: " + e.getMessage());
                        }
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // A network or HTTP error is handled the same way: logged, tile hidden.
                        Log.d(LOG, "va: " + error);
                    }
                });
        AppSingleton.getInstance(getApplicationContext()).addToRequestQueue(stringRequest);
    }

    @Override
    public void onClick(View v) {
        // Tile ids and screen numbers differ: menu3 opens SekolahMenu5Activity and menu4 opens
        // SekolahMenu7Activity.
        switch (v.getId()) {
            case R.id.menu1:
                startActivity(new Intent(this, SekolahMenu1Activity.class));
                break;
            case R.id.menu2:
                startActivity(new Intent(this, SekolahMenu2Activity.class));
                break;
            case R.id.menu3:
                startActivity(new Intent(this, SekolahMenu5Activity.class));
                break;
            case R.id.menu4:
                startActivity(new Intent(this, SekolahMenu7Activity.class));
                break;
            case R.id.menu5:
                startActivity(new Intent(this, SekolahProfilDiriActivity.class));
                break;
            // Reachable only once the tile has been made visible by the ADMIN check above.
            case R.id.menu6:
                startActivity(new Intent(this, SekolahAdminActivity.class));
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back starts HomeProfilActivity rather than going back to whatever screen opened this
        // one.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            startActivity(new Intent(this, HomeProfilActivity.class));
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
