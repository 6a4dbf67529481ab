/*
 * Card screen showing the user's name, account number and identity card number, fetched from the
 * server using the stored email, plus a QR scanner entry. onCreate checks connectivity, reads the
 * preferences, binds the three text views and calls getData, whose response goes to showJSON.
 * QrScanner goes through launchActivity, which starts the scanner at once if the camera is
 * allowed. Otherwise it saves the target in mClss and asks for permission, and
 * onRequestPermissionsResult starts that target once permission is granted.
 */
package com.ic.smartdesa;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Menu4cActivity extends AppCompatActivity {

    final String LOG = "Menu4c";
    SharedPreferences pref;

    String email;
    String password;

    int width;
    int height;

    private TextView tv_name, tv_vanumber, tv_ktp;
    private ProgressDialog loading;
    /**
     * Request code for the camera permission, matched in onRequestPermissionsResult.
     */
    private static final int ZXING_CAMERA_PERMISSION = 1;
    /**
     * Activity class waiting to be launched until the permission result arrives; set only on the
     * request path.
     */
    private Class<?> mClss;

    String name, vanumber, identity_card;

    ImageView ivAtm;

    /**
     * Starts the given activity right away when the camera is allowed; otherwise it saves the
     * class and requests permission, and the launch happens later in onRequestPermissionsResult.
     */
    public void launchActivity(Class<?> clss) {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            mClss = clss;
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, ZXING_CAMERA_PERMISSION);
        } else {
            Intent intent = new Intent(this, clss);
            startActivity(intent);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case ZXING_CAMERA_PERMISSION:
                // An empty result array, which can happen when the request is interrupted, is
                // treated the same as a denial.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // Guards against a result arriving with no pending class, which would
                    // otherwise build an intent for a null class.
                    if (mClss != null) {
                        Intent intent = new Intent(this, mClss);
                        startActivity(intent);
                    }
                } else {
                    Toast.makeText(this, "Please grant camera permission to use the QR Scanner", Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_menu4c);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);


        if (ConnectivityHelper.isConnectedToNetwork(Menu4cActivity.this)) {
            //do nothing//
        } else {

            // Same non-cancelable offline dialog as the other menus; retry finishes and restarts
            // this activity.
            AlertDialog.Builder alertDialog = new AlertDialog.Builder(Menu4cActivity.this);

            // Setting Dialog Title
            alertDialog.setTitle("Informasi");

            // Setting Dialog Message
            alertDialog.setMessage("Cek koneksi internet Anda dan Silahkan Coba Kembali !");

            // Setting Positive Btn
            alertDialog.setPositiveButton("Coba Kembali",
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {

                            Menu4cActivity.this.finish();
                            startActivity(getIntent());
                        }
                    });

            alertDialog.setCancelable(false);

            // Showing Alert Message
            alertDialog.show();
        }


        // Retrieve profile
        pref = getSharedPreferences("SmartVillage.conf", MODE_PRIVATE); // 0 - for private mode
        Log.d(LOG, pref.getString("email", ""));

        // Both default to "" when missing; the email is the only value used in the request.
        email = pref.getString("email", "");
        password = pref.getString("password", "");


        tv_vanumber = findViewById(R.id.tvVanumber);
        tv_name = findViewById(R.id.tvNama);
        tv_ktp = findViewById(R.id.tvKTP);
        ivAtm = findViewById(R.id.iv_atms);



        getData();
    }

    /**
     * The View argument is not used; this only sends the scanner class through the permission
     * check.
     */
    public void QrScanner(View v) {
        launchActivity(SimpleScannerActivity.class);
    }

    private void getData() {
        // The final false makes the dialog non-cancelable, so it stays until a handler dismisses
        // it.
        loading = ProgressDialog.show(this, "Mohon tunggu", "...", false, false);
        // The same encoded email is sent as all three query parameters.
        String URL = "https://web.example/ic/android/app/card.php?" + "email=" + Uri.encode(email) + "&"
                + "nickname=" + Uri.encode(email) + "&"
                + "telephone_number=" + Uri.encode(email);
        StringRequest stringRequest = new StringRequest(URL, new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                loading.dismiss();
                showJSON(response);
            }
        },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        loading.dismiss();
                        Toast.makeText(Menu4cActivity.this, "Yah, Sedang ada gangguan, Coba sesaat lagi", Toast.LENGTH_LONG).show();
                    }
                });
        // Added without a tag and without a custom retry policy, so the queue's defaults apply.
        AppSingleton.getInstance(getApplicationContext()).addToRequestQueue(stringRequest);
    }

    /**
     * Fields are reset to "" first, so a parse failure shows an error toast and fills the views
     * with whatever was read before the failing key.
     */
    private void showJSON(String response) {
        name = "";
        vanumber = "";
        identity_card = "";
        try {
            JSONObject jsonObject = new JSONObject(response);
            JSONArray result = jsonObject.getJSONArray("result");
            JSONObject akun = result.getJSONObject(0);
            name = akun.getString("name");
            vanumber = akun.getString("vanumber");
            identity_card = akun.getString("identity_card");
        } catch (JSONException e) {
            e.printStackTrace();
            Toast.makeText(Menu4cActivity.this, "Yah, Sedang ada gangguan, Coba sesaat lagi", Toast.LENGTH_LONG).show();
        }
        tv_name.setText(name);
        tv_vanumber.setText(vanumber);
        tv_ktp.setText(identity_card);
    }

    /**
     * Back opens Menu4Activity and consumes the event without finishing this screen.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Intent intent = new Intent(this, Menu4Activity.class);
            startActivity(intent);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
