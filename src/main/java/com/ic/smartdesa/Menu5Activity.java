/*
 * Presents a menu of twelve letter-request buttons and a header showing the village name, name
 * colour and logo loaded from the server. onCreate warns when offline, reads email and nik from
 * the session preferences, and routes every button to onClick. It then starts a two-step fetch:
 * getDataIdentitasUser asks for the user's village by nik, and showJSONIdentitasUser stores that
 * name in hasil_NamaDesa before calling getDataIdentitasDesa. showJSONDataIdentitasDesa paints
 * that second response into tv_namadesa and iv_logoDesa. Each step shows a blocking progress
 * dialog that its own Volley callback dismisses, and the Back key opens MainActivity instead of
 * the default handling.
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
import com.ic.smartdesa.layanan.LayananSuratKeteranganAhliWarisActivity;
import com.ic.smartdesa.layanan.LayananSuratKeteranganBedaNamaActivity;
import com.ic.smartdesa.layanan.LayananSuratKeteranganBelumPernahKawinActivity;
import com.ic.smartdesa.layanan.LayananSuratKeteranganDomisiliActivity;
import com.ic.smartdesa.layanan.LayananSuratKeteranganHilangActivity;
import com.ic.smartdesa.layanan.LayananSuratKeteranganKawinActivity;
import com.ic.smartdesa.layanan.LayananSuratKeteranganLahirActivity;
import com.ic.smartdesa.layanan.LayananSuratKeteranganMeninggalActivity;
import com.ic.smartdesa.layanan.LayananSuratKeteranganPenghasilanActivity;
import com.ic.smartdesa.layanan.LayananSuratKeteranganTidakMampuActivity;
import com.ic.smartdesa.layanan.LayananSuratKeteranganUmumActivity;
import com.ic.smartdesa.layanan.LayananSuratKeteranganUsahaActivity;
import com.squareup.picasso.Picasso;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements View.OnClickListener itself so that one onClick switch on the view id serves all
 * twelve buttons registered in onCreate.
 */
public class Menu5Activity extends AppCompatActivity implements View.OnClickListener {

    final String LOG = Menu5Activity.class.getSimpleName();

    // Ambil data login
    SharedPreferences pref; // 0 - for private mode
    String email, nik;

    ImageView iv_logoDesa;
    TextView tv_namadesa;

    Button btnSKTM, btnSKM, btnSKL,btnSKBPK, btnSKBN, btnSKAW, btnSKH, btnSKK, btnSKU, btnSKD, btnSKPDTK, btnSK;

    //JSON Identitas User
    private ProgressDialog loadingIdentitasUser;

    /**
     * Village name parsed from the user lookup; it is reset to "" at the start of each parse, so a
     * failed parse yields an empty name rather than a stale one.
     */
    String NamaDesa;

    //JSON Identitas Desa
    private ProgressDialog loadingIdentitasDesa;
    /**
     * Copy of NamaDesa that getDataIdentitasDesa puts in its query. It is set only by
     * showJSONIdentitasUser, so the desa request must not run before the user response has been
     * parsed.
     */
    String hasil_NamaDesa;
    /**
     * Filled by showJSONDataIdentitasDesa; warna only holds the WarnaNamaDesa value handed to
     * Color.parseColor.
     */
    String NamaDesa2, LogoDesa, WarnaNamaDesa,  warna;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_menu5);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // The offline dialog does not return from onCreate: the session read, the button wiring
        // and both requests still run behind it.
        if (!ConnectivityHelper.isConnectedToNetwork(this)) {
            AlertDialog.Builder builder = new AlertDialog.Builder(Menu5Activity.this);
            builder.setTitle("Informasi");
            builder.setMessage("Cek koneksi internet Anda dan Silahkan Coba Kembali !");
            builder.setPositiveButton("Coba Kembali", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Retry finishes this instance and relaunches it with the same Intent, so
                    // onCreate repeats the connectivity check from the start.
                    finish();
                    startActivity(getIntent());
                }
            });
            // Not cancelable, so Back or an outside tap cannot dismiss it; the retry button is the
            // only way out.
            builder.setCancelable(false);
            builder.show();
        }

        // Session manager
        pref = getSharedPreferences(getString(R.string.session), MODE_PRIVATE); // 0 - for private mode
        Log.d(LOG, pref.getString("email", ""));
        Log.d(LOG, pref.getString("nik", ""));
        // Missing keys give "", so without a session the user request is sent with an empty nik.
        email = pref.getString("email", "");
        nik = pref.getString("nik", "");

        btnSKTM = findViewById(R.id.btnSKTM);
        btnSKM = findViewById(R.id.btnSKM);
        btnSKL = findViewById(R.id.btnSKL);
        btnSKBPK = findViewById(R.id.btnSKBPK);
        btnSKBN = findViewById(R.id.btnSKBN);
        btnSKAW = findViewById(R.id.btnSKAW);
        btnSKH = findViewById(R.id.btnSKH);
        btnSKK = findViewById(R.id.btnSKK);
        btnSKU = findViewById(R.id.btnSKU);
        btnSKD = findViewById(R.id.btnSKD);
        btnSKPDTK = findViewById(R.id.btnSKPDTK);
        btnSK = findViewById(R.id.btnSK);

        // All twelve buttons share this activity as listener; a button added to the layout needs
        // both a registration here and a case in onClick.
        btnSKTM.setOnClickListener(this);
        btnSKM.setOnClickListener(this);
        btnSKL.setOnClickListener(this);
        btnSKBPK.setOnClickListener(this);
        btnSKBN.setOnClickListener(this);
        btnSKAW.setOnClickListener(this);
        btnSKH.setOnClickListener(this);
        btnSKK.setOnClickListener(this);
        btnSKU.setOnClickListener(this);
        btnSKD.setOnClickListener(this);
        btnSKPDTK.setOnClickListener(this);
        btnSK.setOnClickListener(this);

        //Desa
        tv_namadesa = (TextView) findViewById(R.id.tv_namadesa);
        iv_logoDesa = (ImageView) findViewById(R.id.ImageView_Logo);

        // Only the first request starts here; the second is triggered from its response handler
        // because it needs the village name.
        getDataIdentitasUser(); // load data JSON

    }


    @Override
    public void onClick(View v) {
        // Each case shows a toast with the letter title and starts the matching layanan activity
        // on top of this one; an id with no case does nothing.
        switch (v.getId()) {
            case R.id.btnSK:
                Toast.makeText(this, "SURAT KETERANGAN UMUM", Toast.LENGTH_SHORT).show();
                startActivity(new Intent(this, LayananSuratKeteranganUmumActivity.class));
                break;
            case R.id.btnSKAW:
                Toast.makeText(this, "SURAT KETERANGAN AHLI WARIS", Toast.LENGTH_SHORT).show();
                startActivity(new Intent(this, LayananSuratKeteranganAhliWarisActivity.class));
                break;
            case R.id.btnSKBPK:
                Toast.makeText(this, "SURAT KETERANGAN BELUM PERNAH KAWIN", Toast.LENGTH_SHORT).show();
                startActivity(new Intent(this, LayananSuratKeteranganBelumPernahKawinActivity.class));
                break;
            case R.id.btnSKBN:
                Toast.makeText(this, "SURAT KETERANGAN BEDA NAMA", Toast.LENGTH_SHORT).show();
                startActivity(new Intent(this, LayananSuratKeteranganBedaNamaActivity.class));
                break;
            case R.id.btnSKH:
                Toast.makeText(this, "SURAT KETERANGAN HILANG", Toast.LENGTH_SHORT).show();
                startActivity(new Intent(this, LayananSuratKeteranganHilangActivity.class));
                break;
            case R.id.btnSKL:
                Toast.makeText(this, "SURAT KETERANGAN LAHIR", Toast.LENGTH_SHORT).show();
                startActivity(new Intent(this, LayananSuratKeteranganLahirActivity.class));
                break;
            case R.id.btnSKK:
                Toast.makeText(this, "SURAT KETERANGAN KAWIN", Toast.LENGTH_SHORT).show();
                startActivity(new Intent(this, LayananSuratKeteranganKawinActivity.class));
                break;
            case R.id.btnSKM:
                Toast.makeText(this, "SURAT KETERANGAN MENINGGAL", Toast.LENGTH_SHORT).show();
                startActivity(new Intent(this, LayananSuratKeteranganMeninggalActivity.class));
                break;
            case R.id.btnSKPDTK:
                Toast.makeText(this, "SURAT KETERANGAN PENGHASILAN DAN TANGGUNGAN KELUARGA", Toast.LENGTH_SHORT).show();
                startActivity(new Intent(this, LayananSuratKeteranganPenghasilanActivity.class));
                break;
            case R.id.btnSKTM:
                Toast.makeText(this, "SURAT KETERANGAN TIDAK MAMPU", Toast.LENGTH_SHORT).show();
                startActivity(new Intent(this, LayananSuratKeteranganTidakMampuActivity.class));
                break;
            case R.id.btnSKD:
                Toast.makeText(this, "SURAT KETERANGAN DOMISILI", Toast.LENGTH_SHORT).show();
                startActivity(new Intent(this, LayananSuratKeteranganDomisiliActivity.class));
                break;
            case R.id.btnSKU:
                Toast.makeText(this, "SURAT KETERANGAN USAHA", Toast.LENGTH_SHORT).show();
                startActivity(new Intent(this, LayananSuratKeteranganUsahaActivity.class));
                break;
        }
    }




    /**
     * Fetches the user record for the session nik. The progress dialog is shown non-cancelable, so
     * it stays up until one of the two listeners below dismisses it. Uri.encode escapes the nik so
     * that characters such as spaces or & cannot break the query string.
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
                // Volley delivers its callbacks on the main thread, so dismissing the dialog and
                // updating views from here is allowed.
                loadingIdentitasUser.dismiss();
                showJSONIdentitasUser(response);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On failure the chain ends here: the desa request is never sent, and the header
                // keeps its layout defaults.
                loadingIdentitasUser.dismiss();
                Toast.makeText(Menu5Activity.this, "Yah, Sedang ada gangguan, Coba sesaat lagi", Toast.LENGTH_LONG).show();
            }
        });
        // The request is added to the shared queue from AppSingleton and runs asynchronously, so
        // this method returns at once with the dialog still showing.
        AppSingleton.getInstance(getApplicationContext()).addToRequestQueue(stringRequest);
    }

    //Show Json value
    private void showJSONIdentitasUser(String json) {
        //parsing json
        NamaDesa = "";
        // Expects an object whose "result" array holds the record first, and only element 0 is
        // read. A malformed body, a missing key or an empty array throws JSONException, which is
        // caught and leaves NamaDesa as "".
        try {
                JSONObject jsonObject = new JSONObject(json);
                JSONArray result = jsonObject.getJSONArray("result");
                JSONObject j = null;
                j = result.getJSONObject(0);
                NamaDesa = j.getString("namadesa");
        } catch (JSONException e) {
                // Execution continues after the catch, so when this parse fails the desa request
                // is still sent, with an empty namadesa.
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
                Toast.makeText(Menu5Activity.this, "Yah, Sedang ada gangguan, Coba sesaat lagi", Toast.LENGTH_LONG).show();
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
        // Fields are read in order, so a failure stops part way. For example, if "logo" is
        // missing, NamaDesa2 already holds the name while LogoDesa and WarnaNamaDesa stay "", and
        // only the name is shown.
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
        // Set even when empty, which replaces whatever text the layout held.
        tv_namadesa.setText(NamaDesa2);

        warna = WarnaNamaDesa;
        // The value must be a format Color.parseColor accepts, such as "#RRGGBB", "#AARRGGBB" or a
        // colour name. An empty or unreadable value keeps the default colour.
        try {
            // Color.parseColor checks the first character before anything else, so "" throws
            // StringIndexOutOfBoundsException rather than IllegalArgumentException; that is why
            // both are caught.
            tv_namadesa.setTextColor(Color.parseColor(warna));
        } catch (IllegalArgumentException | StringIndexOutOfBoundsException e) {
            e.printStackTrace();
        }

        //INI UNTUK LOGO
        if (!LogoDesa.trim().isEmpty()) {
            // Picasso loads and decodes the image in the background and sets it on the view when
            // done. The blank check avoids passing an empty path, which Picasso rejects with an
            // exception.
            Picasso.with(getApplicationContext()).load(LogoDesa).into(iv_logoDesa);
        }
    }



    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Consumes Back by opening MainActivity. Returning true stops the default handling, and
        // finish() is not called here. Other keys fall through to the superclass.
        if (keyCode == event.KEYCODE_BACK) {
            startActivity(new Intent(Menu5Activity.this, MainActivity.class));
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

}
