/*
 * Shows the village's name and logo above three buttons that open the all-photos, activity and
 * Pasebaya gallery screens, each given the village name. The name comes from the KirimNamaDesa
 * extra when present. Otherwise it is looked up through two chained Volley requests: first the
 * user identity by the nik from preferences, then the village identity by the name that request
 * returns. hasil_NamaDesa is the state shared by the request chain and the button handlers, so
 * what a button passes depends on how far the chain has got.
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
import android.util.Log;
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

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Menu1GaleriFotoActivity extends AppCompatActivity {
    final String LOG = "Menu1Activity";
    TextView tv_logo,tv_warna,tv_namadesa;
    String warna,hasil_NamaDesa,NamaDesa;
    ImageView iv_logoDesa;
    /**
     * Each request has its own dialog, shown when it is queued and dismissed in both of its
     * callbacks; on the chained path, the user dialog is closed before the village dialog opens.
     */
    private ProgressDialog loadingIdentitasUser;
    SharedPreferences pref;
    String email,nik,NamaDesa2,LogoDesa,WarnaNamaDesa;

    private ProgressDialog loadingIdentitasDesa;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_menu1_galeri_foto);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        Toolbar myToolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(myToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // The dialog does not stop onCreate, so the requests below still start; Coba Kembali
        // restarts this activity with the same intent, keeping any KirimNamaDesa extra.
        if(!ConnectivityHelper.isConnectedToNetwork(this)) {

            AlertDialog.Builder alert = new AlertDialog.Builder(this);
            alert.setTitle("Informasi");
            alert.setMessage("Cek koneksi internet Anda dan Silahkan Coba Kembali !");
            alert.setPositiveButton("Coba Kembali", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    finish();
                    startActivity(getIntent());
                }
            });
            alert.setCancelable(false);
            alert.show();
        }

        // Reads nik, which picks the user for the identity lookup; a missing nik comes back as the
        // empty string.
        pref = getSharedPreferences("SmartVillage.conf", MODE_PRIVATE);

        Log.d(LOG,pref.getString("email",""));
        Log.d(LOG,pref.getString("nik",""));

        email = pref.getString("email","");
        nik = pref.getString("nik","");




        // All three listeners read hasil_NamaDesa at click time, not when they are created, so
        // they pick up the name once the chain has set it.
        Button btnSemuaGaleri = (Button) findViewById(R.id.btnSemuaGaleri);
        Button btnGaleriKegiatan = (Button) findViewById(R.id.btnGaleriKegiatan);
        Button btnGaleriPasebaya = (Button) findViewById(R.id.btnGaleriPasebaya);
        btnSemuaGaleri.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Menu1GaleriFotoActivity.this,  GaleriFotoSemuaActivity.class);
                // Without a village handed in, hasil_NamaDesa is null until the user identity
                // response arrives, and stays null when it can't be read, so a click then passes
                // null. The same applies to the two buttons below.
                intent.putExtra("KirimNamaDesa", hasil_NamaDesa);
                startActivity(intent);
            }
        });

        btnGaleriKegiatan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Menu1GaleriFotoActivity.this,  GaleriFotoKegiatanActivity.class);
                intent.putExtra("KirimNamaDesa", hasil_NamaDesa);
                startActivity(intent);
            }
        });

        btnGaleriPasebaya.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Menu1GaleriFotoActivity.this,  GaleriFotoPasebayaActivity.class);
                intent.putExtra("KirimNamaDesa", hasil_NamaDesa);
                startActivity(intent);
            }
        });

        // Found before either request starts, because the village parser writes into these views.
        tv_namadesa=(TextView) findViewById(R.id.tv_namadesa);
        iv_logoDesa=(ImageView) findViewById(R.id.ImageView_Logo);

        // The village handed in (KirimNamaDesa) is shown as is. Without one, a two-step chain
        // starts: the user identity yields the village name, which then fetches the village
        // identity.
        hasil_NamaDesa = getIntent().getStringExtra("KirimNamaDesa");
        if (hasil_NamaDesa != null) {
            getDataIdentitasDesa();
        } else {
            getDataIdentitasUser();
        }
    }

    private void getDataIdentitasUser() {
        loadingIdentitasUser = ProgressDialog.show(this, "Mohon tunggu", "...", false, false);
        String url = "https://smartvillage.example/ic/smartvillage-android/smartdesa/identitas_user.php?nik="+nik;
        StringRequest stringRequest = new StringRequest(url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // Dismissed before parsing, because a successful parse shows the second dialog at
                // once.
                loadingIdentitasUser.dismiss();
                showJSONIdentitasUser(response);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                loadingIdentitasUser.dismiss();
                Toast.makeText(Menu1GaleriFotoActivity.this, "Yah, Sedang ada gangguan, Coba sesaat lagi", Toast.LENGTH_LONG).show();
            }
        });

        AppSingleton.getInstance(getApplicationContext()).addToRequestQueue(stringRequest);
    }

    /**
     * Only "namadesa" from the first result element is used. When parsing fails, the user is told
     * and the second request is not sent.
     */
    private void showJSONIdentitasUser(String response) {
        NamaDesa ="";
        try {
            JSONArray result;
            JSONObject object = new JSONObject(response);
            result = object.getJSONArray("result");
            // An empty result array or a missing namadesa key throws here and lands in the catch.
            JSONObject c = result.getJSONObject(0);
            NamaDesa = c.getString("namadesa");
        } catch (JSONException e) {
            e.printStackTrace();
            Toast.makeText(Menu1GaleriFotoActivity.this, "Yah, Sedang ada gangguan, Coba sesaat lagi", Toast.LENGTH_LONG).show();
            return;
        }
        // Set only after a successful read, so a failed parse leaves the previous value, which is
        // null on this path.
        hasil_NamaDesa=NamaDesa;
        getDataIdentitasDesa();
    }

    private void getDataIdentitasDesa() {
        loadingIdentitasDesa = ProgressDialog.show(this, "Mohon tunggu", "...", false, false);
        // Uri.encode escapes the name for the query, for example "Desa A" becomes "Desa%20A".
        String url = "https://smartvillage.example/ic/smartvillage-android/smartdesa/identitas_desa.php?namadesa="+Uri.encode(hasil_NamaDesa);
        StringRequest stringRequest = new StringRequest(url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                loadingIdentitasDesa.dismiss();
                // A response that can't be read still reaches the view updates, with empty values.
                showJSONDataIdentitasDesa(response);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                loadingIdentitasDesa.dismiss();
                Toast.makeText(Menu1GaleriFotoActivity.this, "Yah, Sedang ada gangguan, Coba sesaat lagi", Toast.LENGTH_LONG).show();
            }
        });

        AppSingleton.getInstance(getApplicationContext()).addToRequestQueue(stringRequest);
    }

    private void showJSONDataIdentitasDesa(String response) {
        // Reset to empty first; keys read before a parse failure keep their values, and the rest
        // stay empty.
        NamaDesa2 ="";
        LogoDesa ="";
        WarnaNamaDesa ="";
        try {
            JSONArray result;
            JSONObject object = new JSONObject(response);
            result = object.getJSONArray("result");
            JSONObject c = result.getJSONObject(0);
            NamaDesa2 = c.getString("nama_desa");
            LogoDesa = c.getString("logo");
            WarnaNamaDesa = c.getString("warna_nama_desa");
            }
         catch (JSONException e) {
            e.printStackTrace();
        }
        // The name shown is nama_desa from this response, not hasil_NamaDesa, which the buttons
        // keep passing.
        tv_namadesa.setText(NamaDesa2);
        warna= WarnaNamaDesa;
        // An empty colour or logo, as a response that can't be read leaves them, keeps the
        // layout's colour and image. An unrecognised colour string makes parseColor throw
        // IllegalArgumentException.
        if (!warna.isEmpty()) {
            tv_namadesa.setTextColor(Color.parseColor(warna));
        }
        if (!LogoDesa.isEmpty()) {
            Picasso.with(getApplicationContext()).load(LogoDesa).into(iv_logoDesa);
        }
    }
}
