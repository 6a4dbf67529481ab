/*
 * Builds the news and shops menu and heads it with the user's village identity. onCreate wires
 * four buttons through buka and reads the village key saved under idkel in the session
 * preferences. getDataIdentitasDesa then asks the identity service for that village through the
 * shared Volley queue. The reply's first result row supplies the village name, its text color and
 * the logo. A progress dialog blocks the screen from the request until either listener fires.
 */
package com.ic.smartdesa;

import android.app.ProgressDialog;
import android.content.Context;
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

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The sm@rtDesa news and shops menu, as Menu2SmartBali247Activity: village news, community news,
 * national news and the village shops, under the user's village name and logo.
 */
public class Menu2Activity extends AppCompatActivity {

    final String LOG = Menu2Activity.class.getSimpleName();

    TextView tv_namadesa;
    ImageView iv_logoDesa;
    SharedPreferences pref;
    /**
     * Read once in onCreate. It is sent as the namadesa query parameter, and an empty string is
     * sent when nothing was saved.
     */
    String idkel;
    /**
     * Shown non-cancelable by getDataIdentitasDesa. Both the success and the error listener
     * dismiss it, so each finished request releases the screen.
     */
    private ProgressDialog loadingIdentitasDesa;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_menu2);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // With no network, a non-dismissable dialog offers a retry that restarts this activity
        // with the same intent. The rest of onCreate, including the identity request, still runs.
        if (!ConnectivityHelper.isConnectedToNetwork(this)) {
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

        pref = getSharedPreferences(getString(R.string.session), Context.MODE_PRIVATE);
        idkel = pref.getString("idkel", "");

        buka(R.id.btnBeritaDesa, BeritaDesaActivity.class);
        buka(R.id.btnBeritaMasyarakat, BeritaMasyarakatActivity.class);
        buka(R.id.btnBeritaNews, BeritaNewsActivity.class);
        buka(R.id.btnTokoMasyarakat, TokoMasyarakatActivity.class);

        tv_namadesa = (TextView) findViewById(R.id.tv_namadesa);
        iv_logoDesa = (ImageView) findViewById(R.id.ImageView_Logo);
        getDataIdentitasDesa();
    }

    /**
     * Ties a layout button to the activity class it starts. Each press starts a new instance on
     * top of this menu.
     */
    private void buka(int idTombol, final Class<?> layar) {
        Button tombol = (Button) findViewById(idTombol);
        tombol.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(Menu2Activity.this, layar));
            }
        });
    }

    private void getDataIdentitasDesa() {
        loadingIdentitasDesa = ProgressDialog.show(this, "Mohon tunggu", "...", false, false);
        // idkel is URL-encoded before it becomes the namadesa parameter, so spaces or ampersands
        // cannot break the query.
        StringRequest stringRequest = new StringRequest("https://smartvillage.example/ic/smartvillage-android/smartdesa/identitas_desa.php?namadesa=" + Uri.encode(idkel), new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                loadingIdentitasDesa.dismiss();
                try {
                    // Only the first row of result is used. An empty array makes getJSONObject(0)
                    // throw a JSONException, which the outer catch logs, leaving the layout's
                    // default name and logo.
                    JSONArray result = new JSONObject(response).getJSONArray("result");
                    JSONObject desa = result.getJSONObject(0);
                    tv_namadesa.setText(desa.getString("nama_desa"));
                    // A color string that Color.parseColor rejects, such as "#12", only keeps the
                    // default text color. This separate catch stops it from aborting the logo load
                    // below.
                    try {
                        tv_namadesa.setTextColor(Color.parseColor(desa.getString("warna_nama_desa")));
                    } catch (IllegalArgumentException | StringIndexOutOfBoundsException e) {
                        e.printStackTrace();
                    }
                    Picasso.with(getApplicationContext()).load(desa.getString("logo")).into(iv_logoDesa);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                loadingIdentitasDesa.dismiss();
                // String.valueOf shows the text "null" when the error carries no message, instead
                // of passing null to the toast.
                Toast.makeText(Menu2Activity.this, String.valueOf(error.getMessage()), Toast.LENGTH_LONG).show();
            }
        });
        // The request joins the app-wide queue held by AppSingleton, which runs it and calls one
        // of the listeners above.
        AppSingleton.getInstance(getApplicationContext()).addToRequestQueue(stringRequest);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back reopens MainActivity and finishes this menu, so it does not stay underneath.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            startActivity(new Intent(Menu2Activity.this, MainActivity.class));
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
