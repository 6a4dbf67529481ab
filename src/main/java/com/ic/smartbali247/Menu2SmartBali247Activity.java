/*
 * A menu screen with three buttons that open news and store screens, under a header showing a
 * village's name, name colour and logo fetched from a server. onCreate checks the network, reads
 * the session preferences, wires the buttons and finds the header views, then calls
 * getDataIdentitasDesa. That method shows a blocking progress dialog and queues a Volley request;
 * its success listener passes the reply to showJSONDataIdentitasDesa, which fills the header. The
 * back key opens MainSmartBali247Activity.
 */
package com.ic.smartbali247;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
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

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.ic.smartdesa.AppSingleton;
import com.ic.smartdesa.ConnectivityHelper;
import com.ic.smartdesa.R;
import com.squareup.picasso.Picasso;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Menu2SmartBali247Activity extends AppCompatActivity{

    final String LOG = Menu2SmartBali247Activity.class.getSimpleName();

    TextView tv_namadesa;
    ImageView iv_logoDesa;
    /**
     * Filled from the server reply; each is reset to empty before parsing, so a field the reply
     * lacks ends up as "".
     */
    String NamaDesa2, LogoDesa, WarnaNamaDesa;
    SharedPreferences pref;
    String email, nik;
    String hasil_NamaDesa, warna;
    String NamaDesa;
    /**
     * Held in a field so both the success and the error listener can dismiss the same dialog.
     */
    private ProgressDialog loadingIdentitasDesa;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_menu2_smart_bali247);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);


        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // cek internet
        if(!ConnectivityHelper.isConnectedToNetwork(this)){
            // Offline, a non-cancelable dialog offers a retry that finishes and restarts this
            // screen; onCreate still runs on, so the header request is queued anyway.
            AlertDialog.Builder dialog = new AlertDialog.Builder(this);
            dialog.setTitle("Informasi");
            dialog.setMessage("Cek koneksi internet Anda dan Silahkan Coba Kembali !");
            dialog.setPositiveButton("Coba Kembali", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    finish();
                    startActivity(getIntent());
                }
            });

            dialog.setCancelable(false);
            dialog.show();
        }


        // The preferences file is named by a string resource rather than a literal; absent keys
        // default to the empty string.
        pref = getSharedPreferences(getString(R.string.session), Context.MODE_PRIVATE);
        Log.d(LOG, pref.getString("email", ""));
        Log.d(LOG, pref.getString("nik", ""));
        email = pref.getString("email", "");
        nik = pref.getString("nik", "");

        // The button ids decide the mapping: btnBeritaDesa opens BeritaProvinsiActivity,
        // btnBeritaMasyarakat opens BeritaMasyarakatSmartBali247Activity, and btnBeritaLainnya
        // opens TokoMasyarakatSmartBali247Activity.
        Button btnBeritaDesa = (Button) findViewById(R.id.btnBeritaDesa);
        Button btnBeritaMasyarakat = (Button) findViewById(R.id.btnBeritaMasyarakat);
        Button btnBeritaLainnya = (Button) findViewById(R.id.btnBeritaLainnya);

        btnBeritaDesa.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final Intent beritaDesaIntent = new Intent(Menu2SmartBali247Activity.this, BeritaProvinsiActivity.class);
                startActivity(beritaDesaIntent);
            }
        });

        btnBeritaMasyarakat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final Intent beritaMasyarakatIntent = new Intent(Menu2SmartBali247Activity.this, BeritaMasyarakatSmartBali247Activity.class);
                startActivity(beritaMasyarakatIntent);
            }
        });



        btnBeritaLainnya.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final Intent tokoMasyarakatIntent = new Intent(Menu2SmartBali247Activity.this, TokoMasyarakatSmartBali247Activity.class);
                startActivity(tokoMasyarakatIntent);
            }
        });




        // The header views must be found before getDataIdentitasDesa runs, because the reply
        // handler writes to them.
        tv_namadesa = (TextView)findViewById(R.id.tv_namadesa);

        iv_logoDesa = (ImageView)findViewById(R.id.ImageView_Logo);
        getDataIdentitasDesa();
    }

    private void getDataIdentitasDesa(){
        // Not cancelable, so it stays up until one of the two listeners below dismisses it.
        loadingIdentitasDesa = ProgressDialog.show(Menu2SmartBali247Activity.this,"Mohon tunggu","...", false, false);
        // A StringRequest without an explicit method is a GET; the village is selected by the
        // fixed query value.
        StringRequest stringRequest3 = new StringRequest("https://smartvillage.example/ic/smartvillage-android/smartdesa/identitas_desa.php?namadesa=3318210011", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                loadingIdentitasDesa.dismiss();
                showJSONDataIdentitasDesa(response);

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                loadingIdentitasDesa.dismiss();
                // String.valueOf turns a null error message into the text "null" instead of
                // throwing.
                Toast.makeText(Menu2SmartBali247Activity.this, String.valueOf(error.getMessage()), Toast.LENGTH_LONG).show();
            }
        });

        // Volley runs the request off the main thread and delivers both listeners on the main
        // thread, where the views can be touched.
        AppSingleton.getInstance(getApplicationContext()).addToRequestQueue(stringRequest3);
    }

    private void showJSONDataIdentitasDesa(String response){

        NamaDesa2 = "";
        LogoDesa = "";
        WarnaNamaDesa = "";


        try {
            // The expected shape is an object whose "result" array holds objects with nama_desa,
            // logo and warna_nama_desa.
            JSONObject jsonObject = new JSONObject(response);
            JSONArray result = jsonObject.getJSONArray("result");

            // Only the first element is used; an empty array makes getJSONObject(0) throw
            // JSONException, which leaves all three values empty.
            JSONObject desa = result.getJSONObject(0);
            NamaDesa2 = desa.getString("nama_desa");
            LogoDesa = desa.getString("logo");
            // Fields are read in order, so if "logo" is missing the name is already set while logo
            // and colour stay empty.
            WarnaNamaDesa = desa.getString("warna_nama_desa");

        } catch (JSONException e) {
            e.printStackTrace();
        }



        // An empty name clears the header text.
        tv_namadesa.setText(NamaDesa2);
        warna = WarnaNamaDesa;
        if (!warna.isEmpty()) {
            // A non-empty colour must be a form Color.parseColor accepts, such as "#3366CC";
            // anything else throws.
            tv_namadesa.setTextColor(Color.parseColor(warna));
        }

        if (!LogoDesa.isEmpty()) {
            Picasso.with(getApplicationContext()).load(LogoDesa).into(iv_logoDesa);
        }

    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event){
        switch(keyCode){
            case KeyEvent.KEYCODE_BACK:
                // Starts the main screen without calling finish, so this screen stays in the back
                // stack below it.
                final Intent backMenu = new Intent(Menu2SmartBali247Activity.this, MainSmartBali247Activity.class);
                startActivity(backMenu);
                return true;

        }
        return super.onKeyDown(keyCode, event);
    }


}
