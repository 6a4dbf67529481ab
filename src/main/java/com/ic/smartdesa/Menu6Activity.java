/*
 * Shows two buttons that only display a toast notice, plus the same village header as
 * Menu5Activity. onCreate warns when offline, reads login and profile fields from the session
 * preferences and derives h_telepon. It then starts the chained fetch: the user lookup by nik
 * yields the village name, which getDataIdentitasDesa sends to fetch the name, colour and logo.
 * showJSONDataIdentitasDesa applies that result to tv_namadesa and iv_logoDesa. md5 turns a string
 * into a lowercase hex digest, and Back opens MainActivity.
 */
package com.ic.smartdesa;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.squareup.picasso.Picasso;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Menu6Activity extends AppCompatActivity {

    final String LOG = "Menu6";

    SharedPreferences pref; // 0 - for private mode



    String email, password, nik, nickname, nama, telepon, h_telepon;

    //UI
    ImageView iv_logoDesa;
    TextView tv_namadesa;


    //JSON Identitas User
    private ProgressDialog loadingIdentitasUser;

    String NamaDesa;

    //JSON Identitas Desa
    private ProgressDialog loadingIdentitasDesa;
    String hasil_NamaDesa;
    String NamaDesa2, LogoDesa, WarnaNamaDesa,  warna;

    private ProgressDialog loading;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_menu6);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // The offline dialog does not stop onCreate, so the session read and the requests still
        // run behind it. Retry finishes this activity and relaunches it with the same Intent.
        if (!ConnectivityHelper.isConnectedToNetwork(this)) {
            AlertDialog.Builder builder = new AlertDialog.Builder(Menu6Activity.this);
            builder.setTitle("Informasi");
            builder.setMessage("Cek koneksi internet Anda dan Silahkan Coba Kembali !");
            builder.setPositiveButton("Coba Kembali", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    finish();
                    startActivity(getIntent());
                }
            });
            builder.setCancelable(false);
            builder.show();
        }


        // Session manager
        pref = getSharedPreferences(getString(R.string.session), MODE_PRIVATE); // 0 - for private mode

        email = pref.getString("email", "");
        password = pref.getString("password", "");
        nik = pref.getString("nik", "");

        nickname = pref.getString("nickname", "");
        nama = pref.getString("nama", "");
        telepon = pref.getString("telepon", "");
        // Drops the first character, so "08123" becomes "8123". The isEmpty check matters because
        // "".substring(1) would throw StringIndexOutOfBoundsException when no telepon is stored.
        h_telepon = telepon.isEmpty() ? "" : telepon.substring(1);

        Button btnMyChat = findViewById(R.id.btnMyChat);
        Button btnVideoConference = findViewById(R.id.btnVideoConference);

        // Both buttons only show the same toast and start nothing.
        btnMyChat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Toast.makeText(Menu6Activity.this, "Yah, Sedang ada perbaikan.", Toast.LENGTH_SHORT).show();

            }
        });

        btnVideoConference.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Toast.makeText(Menu6Activity.this, "Yah, Sedang ada perbaikan.", Toast.LENGTH_SHORT).show();
            }
        });

        //Desa
        tv_namadesa = (TextView) findViewById(R.id.tv_namadesa);
        iv_logoDesa = (ImageView) findViewById(R.id.ImageView_Logo);

        // Starts the user lookup; the desa lookup is chained from its response because it needs
        // the parsed village name.
        getDataIdentitasUser(); // load data JSON
    }





    /**
     * The non-cancelable progress dialog stays up until a listener dismisses it. The nik is
     * URL-encoded into the query, and an empty nik from a missing session is still sent.
     */
    private void getDataIdentitasUser() {
        //set progress dialog
        loadingIdentitasUser = ProgressDialog.show(this, "Mohon tunggu", "...", false, false);

        //Buat request ambil data
        String url = "https://desa-server.example/ic/smartvillage-android/smartdesa/identitas_user.php?nik=" + Uri.encode(nik);

        //showJSON method
        StringRequest stringRequest = new StringRequest(url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                loadingIdentitasUser.dismiss();
                showJSONIdentitasUser(response);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On error the chain stops: no desa request is sent, and the header is left at its
                // layout defaults.
                loadingIdentitasUser.dismiss();
                Toast.makeText(Menu6Activity.this, "Yah, Sedang ada gangguan, Coba sesaat lagi", Toast.LENGTH_LONG).show();
            }
        });
        AppSingleton.getInstance(getApplicationContext()).addToRequestQueue(stringRequest);
    }

    //Show Json value
    private void showJSONIdentitasUser(String json) {
        //parsing json
        NamaDesa = "";
        // Reads "namadesa" from element 0 of "result". Any JSONException, including one from an
        // empty array, leaves NamaDesa as "" and execution goes on, so the desa request is then
        // sent with an empty name.
        try {
                JSONObject jsonObject = new JSONObject(json);
                JSONArray result = jsonObject.getJSONArray("result");
                JSONObject j = null;
                j = result.getJSONObject(0);
                NamaDesa = j.getString("namadesa");

        } catch (JSONException e) {
            e.printStackTrace();
        }

        // hasil update array ke variable
        hasil_NamaDesa = NamaDesa;

        //Getting data JSON DESA
        getDataIdentitasDesa();
    }

    private void getDataIdentitasDesa() {
        //set progress dialog
        loadingIdentitasDesa = ProgressDialog.show(this, "Mohon tunggu", "...", false, false);

        //Buat request ambil data
        String url = "https://desa-server.example/ic/smartvillage-android/smartdesa/identitas_desa.php?namadesa=" + Uri.encode(hasil_NamaDesa);
        //showJSON method
        StringRequest stringRequest = new StringRequest(url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                loadingIdentitasDesa.dismiss();
                showJSONDataIdentitasDesa(response);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                loadingIdentitasDesa.dismiss();
                Toast.makeText(Menu6Activity.this, "Yah, Sedang ada gangguan, Coba sesaat lagi", Toast.LENGTH_LONG).show();
            }
        });
        AppSingleton.getInstance(getApplicationContext()).addToRequestQueue(stringRequest);
    }

    //Show Json value
    private void showJSONDataIdentitasDesa(String json) {
        //parsing json
        NamaDesa2 = "";
        LogoDesa = "";
        WarnaNamaDesa = "";
        // Reads the fields in order, so if only "warna_nama_desa" is missing, the name and logo
        // are applied and the text keeps its default colour.
        try {
            JSONObject jsonObject = new JSONObject(json);
            JSONArray result = jsonObject.getJSONArray("result");
            JSONObject j = null;
            j = result.getJSONObject(0);
            NamaDesa2 = j.getString("nama_desa");
            LogoDesa = j.getString("logo");
            WarnaNamaDesa = j.getString("warna_nama_desa");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        tv_namadesa.setText(NamaDesa2);

        warna = WarnaNamaDesa;
        // Must be a format Color.parseColor accepts, such as "#RRGGBB" or "#AARRGGBB". An empty or
        // unreadable value keeps the default colour.
        try {
            // An empty value makes parseColor throw StringIndexOutOfBoundsException from its
            // first-character check, which is why that exception is caught along with
            // IllegalArgumentException.
            tv_namadesa.setTextColor(Color.parseColor(warna));
        } catch (IllegalArgumentException | StringIndexOutOfBoundsException e) {
            e.printStackTrace();
        }

        //INI UNTUK LOGO
        if (!LogoDesa.trim().isEmpty()) {
            // Skipped when blank because Picasso rejects an empty path; otherwise the image loads
            // in the background into the view.
            Picasso.with(getApplicationContext()).load(LogoDesa).into(iv_logoDesa);
        }
    }

    // Fungsi untuk konversi string ke MD5
    private String md5(String s) {
        // Hashes the bytes of s in the platform default charset and returns the 16-byte digest as
        // 32 lowercase hex characters. It returns null only if the MD5 algorithm is unavailable.
        try {
// Create MD5 Hash
            MessageDigest digest = MessageDigest.getInstance("MD5");
            digest.reset();
            digest.update(s.getBytes());
            byte messageDigest[] = digest.digest();

// Create Hex String
            StringBuilder hexString = new StringBuilder(2 * messageDigest.length);
            for (int i = 0; i < messageDigest.length; i++) {
                // Masking with 0xFF turns the signed byte into 0..255, so byte -1 becomes 255 and
                // the shifts below see no sign bits.
                int h = messageDigest[i] & 0xFF;
                h &= 0xff;
                // Writes the high nibble and then the low nibble, each as one hex digit, so
                // leading zeros are kept: 255 gives "ff" and 10 gives "0a".
                hexString.append(Character.forDigit((h >> 4) & 0xF, 16));
                hexString.append(Character.forDigit((h & 0xF), 16));
            }
            return hexString.toString();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back opens MainActivity and returns true, so the default handling does not run; other
        // keys go to the superclass.
        if (keyCode == event.KEYCODE_BACK) {
            startActivity(new Intent(Menu6Activity.this, MainActivity.class));
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
