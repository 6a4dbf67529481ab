/*
 * Shows a chat button and a video-conference button under the same village header as the other
 * menu screens, and on open registers the session user with a chat service when a check reply
 * lacks "success". onCreate reads the session, posts the email to a check endpoint, and only in
 * the else branch of that callback posts the MD5 hex of the stored password with nickname and name
 * to an insert endpoint. Because the second PostResponseAsyncTask is built inside the first one's
 * processFinish, registration can never start before the check reply arrives. The header comes
 * from getDataIdentitasDesa and showJSONDataIdentitasDesa, and the back key starts
 * MainSmartBali247Activity.
 */
package com.ic.smartbali247;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.ic.genasync12.AsyncResponse;
import com.ic.genasync12.PostResponseAsyncTask;
import com.ic.smartdesa.ConnectivityHelper;
import com.ic.smartdesa.R;
import com.squareup.picasso.Picasso;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Menu6SmartBali247Activity extends AppCompatActivity {

    final String LOG = "Menu6";

    SharedPreferences pref;

    /**
     * Copied from the session preferences in onCreate; email, password, nickname and nama feed the
     * two chat-service posts.
     */
    String
            email,
            password,
            nik,
            nickname,
            nama,
            telepon,
            h_telepon;

    private ProgressDialog loading, loadingIdentitasUser;
    private ProgressDialog loadingIdentitasDesa;
    TextView tv_namadesa;
    ImageView iv_logoDesa;
    String NamaDesa2,hasil_NamaDesa,WarnaNamaDesa, warna;
    String LogoDesa,NamaDesa;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_menu6_smart_bali247);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        //Cek Koneksi Internet
        if (!ConnectivityHelper.isConnectedToNetwork(this)) {
            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
            alertDialogBuilder.setTitle("Informasi");
            alertDialogBuilder.setMessage("Cek koneksi internet Anda dan Silahkan Coba Kembali !");
            alertDialogBuilder.setPositiveButton("Coba Kembali", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface arg0, int arg1) {
                    Menu6SmartBali247Activity.this.finish();
                    startActivity(getIntent());
                }
            });

            alertDialogBuilder.setCancelable(false);
            alertDialogBuilder.show();
        }

        //Membaca Session User
        pref = getSharedPreferences(getString(R.string.session),Context.MODE_PRIVATE);
        Log.d(LOG,pref.getString("email",""));
        Log.d(LOG,pref.getString("nik",""));
        Log.d(LOG,pref.getString("nama",""));
        Log.d(LOG,pref.getString("telepon",""));

        email = pref.getString("email","");
        password = pref.getString("password","");
        nik = pref.getString("nik","");
        nickname = pref.getString("nickname","");
        nama = pref.getString("nama","");
        telepon = pref.getString("telepon","");
        // Drops the first character of the stored phone number, for example "0812" becomes "812".
        h_telepon = telepon.substring(1);

        // Map keys are the form field names sent in the check post.
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("txtUsername",email);
        hashMap.put("mobile","android");

        PostResponseAsyncTask task = new PostResponseAsyncTask(Menu6SmartBali247Activity.this, hashMap, new AsyncResponse() {
            @Override
            public void processFinish(String s) {
                Log.d(LOG, s);

                // Any reply text containing "success" anywhere counts as a hit; every other reply,
                // including an error page, leads to the registration post.
                if (s.contains("success")) {
                    Log.d(LOG, "MyCh@t Cek BERHASIL");

                }else{

                    // The password goes out as a 32-character lowercase hex MD5 digest, not as
                    // stored text.
                    String hashedPass = md5(password);

                    // This inner map shadows the outer one and carries the full registration
                    // fields.
                    HashMap<String, String> hashMap = new HashMap<>();
                    hashMap.put("txtUsername",email);
                    hashMap.put("txtPassword",hashedPass);
                    hashMap.put("txtNickname",nickname);
                    hashMap.put("txtName",nama);
                    hashMap.put("mobile","android");

                    PostResponseAsyncTask task = new PostResponseAsyncTask(Menu6SmartBali247Activity.this, hashMap, new AsyncResponse() {
                        @Override
                        public void processFinish(String s) {
                            Log.d(LOG, s);
                            // The result of the registration post is only logged; nothing on
                            // screen changes either way.
                            if(s.contains("success")){
                                Log.d(LOG,"MyCh@t BERHASIL");

                            }else {
                                Log.d(LOG,"MyCh@t GAGAL");
                            }
                        }
                    });
                    task.execute("https://chat-service.example/mychat-android/insert_user_appchat.php");

                }
            }
        });
        // The callback above runs later, when this task delivers its reply, so the code below
        // continues right away.
        task.execute("https://chat-service.example/mychat-android/cekemail_appchat.php");

        Button btnMyChat = (Button) findViewById(R.id.btnMyChat);
        Button btnVideoConference = (Button) findViewById(R.id.btnVideoConference);

        btnMyChat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The chat button only shows a notice and opens nothing.
                Toast.makeText(Menu6SmartBali247Activity.this, "Saat ini tidak bisa digunakan karena sedang perbaikan.", Toast.LENGTH_SHORT).show();
            }
        });

        btnVideoConference.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Toast.makeText(Menu6SmartBali247Activity.this, "MySm@rtCon", Toast.LENGTH_SHORT).show();
                String url = "https://chat-service.example/admin/loginform.php";
                Intent i = new Intent(Intent.ACTION_VIEW);
                i.setData(Uri.parse(url));
                // Without this check, a device with no app able to view the URL would throw
                // ActivityNotFoundException; here the tap is silently ignored.
                if(i.resolveActivity(getPackageManager()) != null){
                    startActivity(i);
                }
            }
        });

        // LOAD IDENTITAS DESA (LOGO & NAMA DESA)
        tv_namadesa = (TextView) findViewById(R.id.tv_namadesa);
        iv_logoDesa = (ImageView) findViewById(R.id.ImageView_Logo);
        // Runs after the chat check has been started, so both network calls can be in flight
        // together.
        getDataIdentitasDesa();

    }

    private void getDataIdentitasDesa(){
        // Same header load as in the other menu screens: a blocking dialog, one GET for a fixed
        // record, dismissal in both callbacks.
        loadingIdentitasDesa = ProgressDialog.show(this, "Mohon tunggu", "...", false, false);
        final String alamat = "https://village-api.example/ic/smartvillage-android/smartdesa/identitas_desa.php?namadesa="+ "3318210011";
        // Request a string response dari provided URL
        StringRequest stringRequest = new StringRequest(Request.Method.GET, alamat,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        loadingIdentitasDesa.dismiss();
                        showJSONDataIdentitasDesa(response);
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        loadingIdentitasDesa.dismiss();
                        Toast.makeText(Menu6SmartBali247Activity.this, String.valueOf(error.getMessage()), Toast.LENGTH_LONG).show();
                    }
                });
        // Add the request to the RequestQueue.
        RequestQueue queue = Volley.newRequestQueue(this);
        queue.add(stringRequest);
    }

    /**
     * Parses {"result":[{...}]}, taking name, logo URL and name color from element 0; any
     * JSONException returns before the views are touched.
     */
    private void showJSONDataIdentitasDesa(String response){
        NamaDesa2 = "";
        LogoDesa = "";
        WarnaNamaDesa = "";
        try {
            JSONObject jsonObject = new JSONObject(response);
            final JSONArray jsonArray = jsonObject.getJSONArray("result");
            final JSONObject JO = jsonArray.getJSONObject(0);
            NamaDesa2 = JO.getString("nama_desa");
            LogoDesa = JO.getString("logo");
            WarnaNamaDesa = JO.getString("warna_nama_desa");
        } catch (JSONException e) {
            e.printStackTrace();
            return;
        }
        tv_namadesa.setText(NamaDesa2);
        warna = WarnaNamaDesa;
        // parseColor throws on a value that is not a valid color string, so the server must send a
        // form like "#RRGGBB".
        tv_namadesa.setTextColor(Color.parseColor(warna));
        Picasso.with(getApplicationContext()).load(LogoDesa).into(iv_logoDesa);
    }

    /**
     * Hex-encodes the MD5 digest of s.getBytes(), which uses the platform default charset; the
     * same text can hash differently under another charset.
     */
    private String md5(String s) {
        MessageDigest digest;
        try{
            digest = MessageDigest.getInstance("MD5");
            digest.reset();
            digest.update(s.getBytes());
            byte[] hash = digest.digest();
            int len = hash.length;
            // MD5 gives 16 bytes and each byte becomes two hex digits, so len << 1 reserves
            // exactly 32 characters.
            StringBuilder sb = new StringBuilder(len << 1);
            for (int i = 0; i < len; i++) {
                // The high nibble comes first, then the low one; a byte 0x3A yields "3" then "a",
                // and 0x05 yields "0" then "5", so leading zeros are kept.
                sb.append(Character.forDigit((hash[i] & 0xf0) >> 4, 16));
                sb.append(Character.forDigit(hash[i] & 0x0f, 16));
            }
            return sb.toString();
        }catch(NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        // Reached only when the MD5 algorithm is unavailable; the caller would then put null into
        // the registration map.
        return null;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)  {
        // Consumes the back key and opens the main screen without finishing this one.
        if ((keyCode == KeyEvent.KEYCODE_BACK)) {
            startActivity(new Intent(this,MainSmartBali247Activity.class));
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

}
