/*
 * Admin screen for viewing and editing the village hall's latitude and longitude. On start it runs
 * two chained GET requests: the session's NIK yields the village name, and that name yields the
 * stored coordinates, which fill the two text fields. The second request is started from the first
 * one's success callback, so hasil_NamaDesa is null until the first reply is parsed. The save
 * button posts the edited coordinates with the session email and the village name, and on success
 * restarts this screen so the values are reloaded.
 */
package com.ic.smartdesa;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.ic.genasync12.AsyncResponse;
import com.ic.genasync12.PostResponseAsyncTask;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AdminTentangActivity extends AppCompatActivity {
    EditText et_Latitude, et_Longitude;
    Button btn_SimpanTentang;
    /**
     * nik and email come from the session; NamaDesa and hasil_NamaDesa hold the village name from
     * the first reply, Latitude and Longitude the coordinates from the second.
     */
    String nik,email,NamaDesa,hasil_NamaDesa,Latitude,Longitude;

    SharedPreferences pref;
    final String LOG = "AdminTentang";
    /**
     * One progress dialog per request, dismissed in that request's success callback.
     */
    private ProgressDialog loadingIdentitasUser, loadingIdentitasDesa;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_admin_tentang);
        //        lock orientation
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        //          check network connection and offer to retry
        if(!ConnectivityHelper.isConnectedToNetwork(AdminTentangActivity.this)){
            // The button restarts this activity with its own intent; setup below still runs while
            // the dialog shows.
            AlertDialog.Builder builder = new AlertDialog.Builder(AdminTentangActivity.this);
            builder.setTitle("Informasi");
            builder.setMessage("Cek koneksi internet Anda dan Silahkan Coba Kembali !");
            builder.setPositiveButton("Coba Kembali", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    finish();
                    startActivity(getIntent());
                }
            });
            builder.setCancelable(false);
            builder.show();
        }
        // Missing session keys read as "", and an empty nik is still sent in the first request.
        pref =getSharedPreferences(getString(R.string.session), MODE_PRIVATE);
        Log.d(LOG,pref.getString("email",""));
        Log.d(LOG,pref.getString("nik",""));

        email = pref.getString("email","");
        nik = pref.getString("nik","");

        et_Latitude = (EditText) findViewById(R.id.etLatitude);
        et_Longitude = (EditText) findViewById(R.id.etLongitude);
        btn_SimpanTentang = (Button) findViewById(R.id.etUpdate);


        // Starts the load chain; the coordinate fields stay empty until both replies arrive.
        getDataIdentitasUser();

        btn_SimpanTentang.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // hasil_NamaDesa is whatever the first reply produced at tap time: null before it
                // arrives, "" if it could not be parsed.
                HashMap<String, String> postData = new HashMap<>();
                postData.put("txtLatitude",et_Latitude.getText().toString());
                postData.put("txtLongitude",et_Longitude.getText().toString());
                postData.put("txtPublisher",email);
                postData.put("txtNamaDesa",hasil_NamaDesa);
                postData.put("mobile", "android");

                PostResponseAsyncTask task = new PostResponseAsyncTask(AdminTentangActivity.this, postData, new AsyncResponse() {
                    @Override
                    public void processFinish(String result) {
                        Log.d(LOG, result);
                        // On success a new instance of this screen starts, which runs the load
                        // chain again and shows the saved values; on failure the user stays here
                        // with the edits.
                        if (result.contains("success")) {
                            Toast.makeText(AdminTentangActivity.this, "Berhasil, Update Lokasi Balai Desa", Toast.LENGTH_SHORT).show();
                            Intent sukses = new Intent(AdminTentangActivity.this, AdminTentangActivity.class);
                            startActivity(sukses);
                        }else{
                            Toast.makeText(AdminTentangActivity.this, "Gagal, Update", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
                task.execute("https://smartdesa-server.example/ic/smartvillage-android/smartdesa/admin_update_lokasi_balaidesa_v2.php");
            }
        });


    }
    private void getDataIdentitasUser() {
        // The two false arguments make the dialog not indeterminate and not cancelable by the
        // user.
        loadingIdentitasUser = ProgressDialog.show(AdminTentangActivity.this, "Mohon tunggu", "...", false, false);
        // Uri.encode escapes the NIK so characters such as spaces or & cannot break the query
        // string.
        String url = "https://smartdesa-server.example/ic/smartvillage-android/smartdesa/identitas_user.php?nik="+Uri.encode(nik);
        StringRequest stringRequest = new StringRequest(url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        loadingIdentitasUser.dismiss();
                        showJSONIdentitasUser(response);
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // String.valueOf turns a null error message into the text "null".
                        Toast.makeText(AdminTentangActivity.this, String.valueOf(error.getMessage()), Toast.LENGTH_LONG).show();

                    }
                });
        // A new request queue is created for every call.
        RequestQueue requestQueue = Volley.newRequestQueue(AdminTentangActivity.this);
        requestQueue.add(stringRequest);
    }
    private void showJSONIdentitasUser(String response) {
        // Reset first, so a reply that fails to parse leaves the name as "" rather than an earlier
        // value.
        NamaDesa="";

        try {
            JSONObject jsonObject = new JSONObject(response);
            JSONArray result = jsonObject.getJSONArray("result");
            // Only the first element of the result array is read; an empty array throws
            // JSONException and is handled like any other parse failure.
            JSONObject list = result.getJSONObject(0);
            NamaDesa=list.getString("namadesa");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        hasil_NamaDesa=NamaDesa;
        // The second request follows even when parsing failed, in which case it asks with an empty
        // namadesa.
        getDataIdentitasDesa();

    }

    private void getDataIdentitasDesa() {
        loadingIdentitasDesa = ProgressDialog.show(AdminTentangActivity.this, "Mohon tunggu", "...", false, false);
        String url = "https://smartdesa-server.example/ic/smartvillage-android/smartdesa/identitas_desa.php?namadesa="+Uri.encode(hasil_NamaDesa);
        StringRequest stringRequest = new StringRequest(url,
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
                        Toast.makeText(AdminTentangActivity.this, String.valueOf(error.getMessage()), Toast.LENGTH_LONG).show();

                    }
                });
        RequestQueue requestQueue = Volley.newRequestQueue(AdminTentangActivity.this);
        requestQueue.add(stringRequest);
    }
    private void showJSONDataIdentitasDesa(String response) {
        // Both are reset before parsing, so a failed parse clears the fields instead of keeping
        // old text.
        Latitude="";
        Longitude="";
        try {
            JSONObject jsonObject = new JSONObject(response);
            JSONArray result = jsonObject.getJSONArray("result");
            JSONObject list = result.getJSONObject(0);
            Latitude=list.getString("latitude_balaidesa");
            Longitude=list.getString("longitude_balaidesa");

        } catch (JSONException e) {
            e.printStackTrace();
        }
//        assigning received value into fields
        et_Latitude.setText(Latitude);
        et_Longitude.setText(Longitude);
    }
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back opens AdminActivity and returns true so the default back handling does not run;
        // this activity is not finished here.
        if ((keyCode == KeyEvent.KEYCODE_BACK)) {
            startActivity(new Intent(this, AdminActivity.class));
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }
}
