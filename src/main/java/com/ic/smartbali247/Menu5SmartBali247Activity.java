/*
 * Shows a menu of nine buttons that each open a separate service screen, with a header holding a
 * village name, its text color and a logo fetched from a server. onCreate sets up the toolbar,
 * warns when offline, reads the session email and NIK, and routes every button to onClick. It then
 * binds the header views and calls getDataIdentitasDesa, whose Volley success callback passes the
 * body to showJSONDataIdentitasDesa to fill those views. The back key starts
 * MainSmartBali247Activity instead of the default back action.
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

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.ic.smartdesa.layanan.LayananSuratKeteranganAhliWarisActivity;
import com.ic.smartdesa.layanan.LayananSuratKeteranganBedaNamaActivity;
import com.ic.smartbali247.layanan.LayananSuratKeteranganBelumPernahKawinActivity;
import com.ic.smartdesa.layanan.LayananSuratKeteranganHilangActivity;
import com.ic.smartbali247.layanan.LayananSuratKeteranganKawinActivity;
import com.ic.smartbali247.layanan.LayananSuratKeteranganLahirActivity;
import com.ic.smartbali247.layanan.LayananSuratKeteranganMeninggalActivity;
import com.ic.smartdesa.layanan.LayananSuratKeteranganTidakMampuActivity;
import com.ic.smartdesa.layanan.LayananSuratKeteranganUsahaActivity;
import com.ic.smartdesa.ConnectivityHelper;
import com.ic.smartdesa.R;
import com.squareup.picasso.Picasso;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Menu5SmartBali247Activity extends AppCompatActivity implements View.OnClickListener{

    final String LOG = Menu5SmartBali247Activity.class.getSimpleName();


    /**
     * All nine buttons share this activity as their listener, so onClick tells them apart only by
     * view ID.
     */
    Button btnSKTM,btnSKL, btnSKM, btnSKBPK, btnSKBN, btnSKAW, btnSKH, btnSKK, btnSKU;
    SharedPreferences pref;

    String
            email,
            nik;

    /**
     * Created in getDataIdentitasDesa and dismissed by whichever Volley callback runs, success or
     * error.
     */
    private ProgressDialog loadingIdentitasDesa;
    TextView tv_namadesa;
    ImageView iv_logoDesa;
    /**
     * Hold the values from the latest parse; showJSONDataIdentitasDesa resets the three it fills
     * to empty strings before each parse.
     */
    String NamaDesa2,hasil_NamaDesa,WarnaNamaDesa, warna;
    String LogoDesa,NamaDesa;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_menu5_smart_bali247);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        //Cek Koneksi Internet
        if (!ConnectivityHelper.isConnectedToNetwork(this)) {
            // The dialog does not stop onCreate, which keeps going below, so the buttons are wired
            // and the identity request is still sent while offline.
            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
            alertDialogBuilder.setTitle("Informasi");
            alertDialogBuilder.setMessage("Cek koneksi internet Anda dan Silahkan Coba Kembali !");
            alertDialogBuilder.setPositiveButton("Coba Kembali", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface arg0, int arg1) {
                    // Finishing and restarting with the same intent recreates the screen, so
                    // onCreate runs the connectivity check again.
                    Menu5SmartBali247Activity.this.finish();
                    startActivity(getIntent());
                }
            });

            // Not cancelable, so back or an outside tap cannot dismiss it; "Coba Kembali" is the
            // only way out.
            alertDialogBuilder.setCancelable(false);
            alertDialogBuilder.show();
        }

        //Membaca Session User
        pref = getSharedPreferences(getString(R.string.session),Context.MODE_PRIVATE);
        Log.d(LOG,pref.getString("email",""));
        Log.d(LOG,pref.getString("nik",""));
        // Missing keys fall back to empty strings rather than null.
        email = pref.getString("email","");
        nik = pref.getString("nik","");

        // These IDs must match the case labels in onClick; a button whose ID has no case would be
        // wired but do nothing when tapped.
        btnSKTM = (Button) findViewById(R.id.btnSKTM);
        btnSKM = (Button) findViewById(R.id.btnSKM);
        btnSKL = (Button) findViewById(R.id.btnSKL);
        btnSKBPK = (Button) findViewById(R.id.btnSKBPK);
        btnSKBN = (Button) findViewById(R.id.btnSKBN);
        btnSKAW = (Button) findViewById(R.id.btnSKAW);
        btnSKH = (Button) findViewById(R.id.btnSKH);
        btnSKK = (Button) findViewById(R.id.btnSKK);
        btnSKU = (Button) findViewById(R.id.btnSKU);


        // BUTTON ISS
        btnSKTM.setOnClickListener(this);
        btnSKM.setOnClickListener(this);
        btnSKL.setOnClickListener(this);
        btnSKBPK.setOnClickListener(this);
        btnSKBN.setOnClickListener(this);
        btnSKAW.setOnClickListener(this);
        btnSKH.setOnClickListener(this);
        btnSKK.setOnClickListener(this);
        btnSKU.setOnClickListener(this);

        // LOAD IDENTITAS DESA (LOGO & NAMA DESA)
        tv_namadesa = (TextView) findViewById(R.id.tv_namadesa);
        iv_logoDesa = (ImageView) findViewById(R.id.ImageView_Logo);
        // Called only after both header views are bound, because the response callback writes into
        // them.
        getDataIdentitasDesa();

    }

    @Override
    public void onClick(View v) {

        // Each case shows a short toast with the service title and then starts that service's
        // activity; an ID with no case does nothing.
        switch (v.getId()) {
            case R.id.btnSKTM:
                Toast.makeText(this, "SURAT KETERANGAN TIDAK MAMPU", Toast.LENGTH_SHORT).show();
                startActivity(new Intent(Menu5SmartBali247Activity.this, LayananSuratKeteranganTidakMampuActivity.class));
                break;
            case R.id.btnSKM:
                Toast.makeText(this, "SURAT KETERANGAN MENINGGAL", Toast.LENGTH_SHORT).show();
                startActivity(new Intent(Menu5SmartBali247Activity.this, LayananSuratKeteranganMeninggalActivity.class));
                break;
            case R.id.btnSKL:
                Toast.makeText(this, "SURAT KETERANGAN LAHIR", Toast.LENGTH_SHORT).show();
                startActivity(new Intent(Menu5SmartBali247Activity.this, LayananSuratKeteranganLahirActivity.class));
                break;
            case R.id.btnSKBPK:
                Toast.makeText(this, "SURAT KETERANGAN BELUM PERNAH KAWIN", Toast.LENGTH_SHORT).show();
                startActivity(new Intent(Menu5SmartBali247Activity.this, LayananSuratKeteranganBelumPernahKawinActivity.class));
                break;
            case R.id.btnSKBN:
                Toast.makeText(this, "SURAT KETERANGAN BEDA NAMA", Toast.LENGTH_SHORT).show();
                startActivity(new Intent(Menu5SmartBali247Activity.this, LayananSuratKeteranganBedaNamaActivity.class));
                break;
            case R.id.btnSKAW:
                Toast.makeText(this, "SURAT KETERANGAN AHLI WARIS", Toast.LENGTH_SHORT).show();
                startActivity(new Intent(Menu5SmartBali247Activity.this, LayananSuratKeteranganAhliWarisActivity.class));
                break;
            case R.id.btnSKH:
                Toast.makeText(this, "SURAT KETERANGAN HILANG", Toast.LENGTH_SHORT).show();
                startActivity(new Intent(Menu5SmartBali247Activity.this, LayananSuratKeteranganHilangActivity.class));
                break;
            case R.id.btnSKK:
                Toast.makeText(this, "SURAT KETERANGAN KAWIN", Toast.LENGTH_SHORT).show();
                startActivity(new Intent(Menu5SmartBali247Activity.this, LayananSuratKeteranganKawinActivity.class));
                break;
            case R.id.btnSKU:
                Toast.makeText(this, "SURAT KETERANGAN USAHA", Toast.LENGTH_SHORT).show();
                startActivity(new Intent(Menu5SmartBali247Activity.this, LayananSuratKeteranganUsahaActivity.class));
                break;
        }
    }




    private void getDataIdentitasDesa(){
        // The last argument makes the dialog non-cancelable, so the screen stays blocked until one
        // of the two callbacks dismisses it.
        loadingIdentitasDesa = ProgressDialog.show(this, "Mohon tunggu", "...", false, false);
        // The query value is a fixed literal, so every call asks for the same record whatever user
        // is signed in.
        final String alamat = "https://village-api.example/ic/smartvillage-android/smartdesa/identitas_desa.php?namadesa="+ "3318210011";
        // Request a string response dari provided URL
        StringRequest stringRequest = new StringRequest(Request.Method.GET, alamat,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // Dismissing before parsing means a parse failure still clears the dialog.
                        loadingIdentitasDesa.dismiss();
                        showJSONDataIdentitasDesa(response);
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        loadingIdentitasDesa.dismiss();
                        // String.valueOf turns a null error message into the text "null" instead
                        // of throwing.
                        Toast.makeText(Menu5SmartBali247Activity.this, String.valueOf(error.getMessage()), Toast.LENGTH_LONG).show();
                    }
                });
        // Add the request to the RequestQueue.
        RequestQueue queue = Volley.newRequestQueue(this);
        queue.add(stringRequest);
    }

    /**
     * Expects a body shaped like {"result":[{"nama_desa":...,"logo":...,"warna_nama_desa":...}]}
     * and reads only the first element of the array.
     */
    private void showJSONDataIdentitasDesa(String response){
        NamaDesa2 = "";
        LogoDesa = "";
        WarnaNamaDesa = "";
        try {
            JSONObject jsonObject = new JSONObject(response);
            final JSONArray jsonArray = jsonObject.getJSONArray("result");
            // An empty "result" array, a missing key or malformed JSON throws JSONException, which
            // lands in the catch below.
            final JSONObject JO = jsonArray.getJSONObject(0);
            NamaDesa2 = JO.getString("nama_desa");
            LogoDesa = JO.getString("logo");
            WarnaNamaDesa = JO.getString("warna_nama_desa");

        } catch (JSONException e) {
            e.printStackTrace();
            // Returning here leaves the header views as they were, so the name and logo stay at
            // their layout defaults.
            return;
        }
        tv_namadesa.setText(NamaDesa2);
        warna = WarnaNamaDesa;
        // Color.parseColor accepts "#RRGGBB", "#AARRGGBB" or a known color name and throws
        // IllegalArgumentException for anything else, such as an empty string.
        tv_namadesa.setTextColor(Color.parseColor(warna));
        // Picasso fetches the image from the logo URL in the background and sets it on the view
        // when it arrives.
        Picasso.with(getApplicationContext()).load(LogoDesa).into(iv_logoDesa);



    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)  {
        // Returning true marks the back key as handled so super.onKeyDown is skipped for it; this
        // screen is not finished and stays on the stack under the main screen.
        if ((keyCode == KeyEvent.KEYCODE_BACK)) {
            startActivity(new Intent(this,MainSmartBali247Activity.class));
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
