/*
 * Builds an admin menu whose buttons each open a separate management screen, and chooses which of
 * them to show from two server calls. onCreate reads email, nik and idaplikasi from the private
 * session preferences, relabels some controls when idaplikasi is not "sd", and posts the email to
 * an admin-check endpoint. A reply containing "success" calls getDataIdentitasUser and reveals the
 * admin menu. That method fetches the user's identity by nik with Volley and passes the body to
 * showJSONIdentitasUser, which shows or hides the news button. Any other reply leaves only the two
 * U buttons and two headings, and both back paths route home by the same idaplikasi check.
 */
package com.ic.smartdesa;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkError;
import com.android.volley.NoConnectionError;
import com.android.volley.ParseError;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.ic.genasync12.AsyncResponse;
import com.ic.genasync12.PostResponseAsyncTask;
import com.ic.smartbali247.MainSmartBali247Activity;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * idaplikasi is read again by the toolbar arrow and by onKeyDown, and nik by getDataIdentitasUser,
 * so all three must be loaded in onCreate before any of those can run.
 */
public class AdminActivity extends AppCompatActivity {

    //log
    final String LOG = AdminActivity.class.getSimpleName();

    //session
    SharedPreferences pref;
    SharedPreferences.Editor editor;

    // session
    String email, nik, idaplikasi, NamaDesa;
    /**
     * Every button here gets a click listener in onCreate that starts one activity. The admin
     * check sets the visibility of each one except btnKelolaBeritaNews. For admins that button's
     * state is decided later by showJSONIdentitasUser.
     */
    Button btnEditLogoTentang, btnEditTentang, btnKelolaSejarah, btnKelolaKeterangan, btnTambahGaleriTentang, btnTambahVideoTentang, btnKelolaLayananUmum,
            btnKelolaLaporanDesa, btnWisataDesa, btnHasilBumi, btnVideoProduksiDesa, btnVideoWisataDesa, btnTambahDataWarga, btnKelolaSearchData, btnKelolaStatistik,
            btnPengaturanLayananSuratOnline, btnKelolaLayananSuratOnline, btnKelolaDataDesa, btnKelolaGD, btnSmartBudgeting, btnLaporanVirus, btnKelolaBeritaNews,
            btnKelolaBeritaDesa, btnKelolaBeritaMasyarakat, btnKelolaBeritaMasyarakatU, btnKelolaTokoMasyarakat, btnKelolaTokoMasyarakatU, btnKelolaKTP, btnKelolaKK;
    /**
     * Section headings toggled alongside the buttons. tvBerita and tvToko are the only headings
     * left visible in the non-admin branch, next to the two U buttons.
     */
    TextView tvTentang, tvPotensiDesa, tvVirus, tvBerita, tvToko, tvKTP, tvLayananSuratOnline, tvGolDarah, tvDataDesa, tvSmartBudgeting;
    /**
     * Created by getDataIdentitasUser with cancelable set to false, so the user cannot close it.
     * Both Volley callbacks dismiss it before doing anything else, so it stays on screen until the
     * identity request either answers or fails.
     */
    private ProgressDialog loadingIdentitasUser;

    /**
     * Order matters here: views are bound before the admin-check request starts, because its
     * callback changes their visibility. The click listeners are attached after the request
     * starts, which is fine because the request completes asynchronously after onCreate returns.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_admin);
        // Locks the screen to portrait, so a rotation does not recreate the activity and repeat
        // both network calls.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        //toolbar
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        //session
        pref = getSharedPreferences(getString(R.string.session), Context.MODE_PRIVATE);
        editor = pref.edit();

        // Each missing key defaults to "". With an empty idaplikasi every "sd" check takes the
        // else branch. With an empty email the admin check still posts an empty txtEmail.
        Log.d(LOG, pref.getString("email", ""));
        Log.d(LOG, pref.getString("idaplikasi", ""));
        Log.d(LOG, pref.getString("nik", ""));
        email = pref.getString("email", "");
        idaplikasi = pref.getString("idaplikasi", "");
        nik = pref.getString("nik", "");

        //this code will display the BACK button
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        // code after this will handle click events on the BACK button.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With idaplikasi "sd" the arrow opens MainActivity; any other value, including
                // "", opens MainSmartBali247Activity. This activity is not finished, so it stays
                // on the back stack under the started one.
                if (idaplikasi.equals("sd")) {
                    Intent intent =  new Intent(AdminActivity.this, MainActivity.class);
                    startActivity(intent);
                } else {
                    Intent intent =  new Intent(AdminActivity.this, MainSmartBali247Activity.class);
                    startActivity(intent);
                }
            }
        });

        // Only shows a blocking dialog; onCreate keeps going, so the admin-check request below is
        // still sent while offline.
        if (!ConnectivityHelper.isConnectedToNetwork(AdminActivity.this)){
            AlertDialog.Builder alertConnection = new AlertDialog.Builder(AdminActivity.this);
            alertConnection.setTitle("Informasi");
            alertConnection.setMessage("Cek koneksi internet Anda dan Silahkan Coba Kembali !");
            alertConnection.setPositiveButton("Coba Kembali", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Retrying finishes this instance and relaunches it with the same intent, so
                    // onCreate runs again from the top, rechecking connectivity and resending the
                    // admin check.
                    finish();
                    startActivity(getIntent());
                }
            });
            // Non-cancelable, so back or an outside tap cannot dismiss it; the retry button is the
            // only way out.
            alertConnection.setCancelable(false);
            alertConnection.show();
        }

        btnEditLogoTentang = (Button) findViewById(R.id.btnEditLogoTentang);
        btnEditTentang = (Button) findViewById(R.id.btnEditTentang);
        btnKelolaSejarah = (Button) findViewById(R.id.btnKelolaSejarah);
        btnKelolaKeterangan = (Button) findViewById(R.id.btnKelolaKeterangan);
        btnTambahGaleriTentang = (Button) findViewById(R.id.btnTambahGaleriTentang);
        btnTambahVideoTentang = (Button) findViewById(R.id.btnTambahVideoTentang);
        btnKelolaLayananUmum = (Button) findViewById(R.id.btnKelolaLayananUmum);
        btnKelolaLaporanDesa = (Button) findViewById(R.id.btnKelolaLaporanDesa);
        btnWisataDesa = (Button) findViewById(R.id.btnWisataDesa);
        btnHasilBumi = (Button) findViewById(R.id.btnHasilBumi);
        btnVideoProduksiDesa = (Button) findViewById(R.id.btnVideoProduksiDesa);
        btnVideoWisataDesa = (Button) findViewById(R.id.btnVideoWisataDesa);
        btnLaporanVirus = (Button) findViewById(R.id.btnLaporanVirus);
        btnKelolaBeritaNews = (Button) findViewById(R.id.btnKelolaBeritaNews);
        btnKelolaBeritaDesa = (Button) findViewById(R.id.btnKelolaBeritaDesa);
        btnKelolaBeritaMasyarakat = (Button) findViewById(R.id.btnKelolaBeritaMasyarakat);
        btnKelolaBeritaMasyarakatU = (Button) findViewById(R.id.btnKelolaBeritaMasyarakatU);
        btnKelolaTokoMasyarakat = (Button) findViewById(R.id.btnKelolaTokoMasyarakat);
        btnKelolaTokoMasyarakatU = (Button) findViewById(R.id.btnKelolaTokoMasyarakatU);
        btnTambahDataWarga = (Button) findViewById(R.id.btnTambahDataWarga);
        btnKelolaKTP = (Button) findViewById(R.id.btnKelolaKTP);
        btnKelolaKK = (Button) findViewById(R.id.btnKelolaKK);
        btnKelolaSearchData = (Button) findViewById(R.id.btnKelolaSearchData);
        btnKelolaStatistik = (Button) findViewById(R.id.btnKelolaStatistik);
        btnPengaturanLayananSuratOnline = (Button) findViewById(R.id.btnPengaturanLayananSuratOnline);
        btnKelolaLayananSuratOnline = (Button) findViewById(R.id.btnKelolaLayananSuratOnline);
        btnKelolaDataDesa = (Button) findViewById(R.id.btnKelolaDataDesa);
        btnKelolaGD = (Button) findViewById(R.id.btnKelolaGD);
        btnSmartBudgeting = (Button) findViewById(R.id.btnSmartBudgeting);

        tvTentang = (TextView) findViewById(R.id.textViewTentang);
        tvPotensiDesa = (TextView) findViewById(R.id.textViewPotensiDesa);
        tvVirus = (TextView) findViewById(R.id.textViewVirus);
        tvBerita = (TextView) findViewById(R.id.textViewBerita);
        tvToko = (TextView) findViewById(R.id.textViewToko);
        tvKTP = (TextView) findViewById(R.id.textViewKTP);
        tvLayananSuratOnline = (TextView) findViewById(R.id.textViewLayananSuratOnline);
        tvGolDarah = (TextView) findViewById(R.id.textViewGolDarah);
        tvDataDesa = (TextView) findViewById(R.id.textViewDataDesa);
        tvSmartBudgeting = (TextView) findViewById(R.id.textViewSmartBudgeting);

        // For "sd" the layout's own labels stay as they are and only a log line is written. Every
        // other idaplikasi value gets the alternative labels below before the admin check changes
        // visibility.
        if (idaplikasi.equals("sd")) {
            Log.d(LOG, "onCreate: sd");
        } else {
            btnEditLogoTentang.setText("KELOLA LOGO & NAMA");
            btnEditTentang.setText("KELOLA LOKASI KANTOR GUBERNUR");
            btnKelolaBeritaDesa.setText("KELOLA BERITA PROVINSI");
            tvDataDesa.setText("DATA WARGA");
            btnKelolaDataDesa.setText("KELOLA DATA WARGA");
        }

        // ask the server whether this account is an admin and show the matching menu
        HashMap<String, String> postData = new HashMap<String, String>();
        // The admin check sends just the session email under the txtEmail key; nik and idaplikasi
        // are not part of this request.
        postData.put("txtEmail", email);
        PostResponseAsyncTask taskRead = new PostResponseAsyncTask(AdminActivity.this, postData, new AsyncResponse() {
            @Override
            public void processFinish(String s) {
                Log.d(LOG, s);
                // The check is a substring test, so any reply that contains "success" anywhere
                // counts as an admin. Every other reply, an empty one included, takes the
                // non-admin branch.
                if (s.contains("success")) {
                    // Called before the visibility changes, so the progress dialog appears at once
                    // while the identity request runs. btnKelolaBeritaNews is left untouched in
                    // this branch, since its state depends on that request's result.
                    getDataIdentitasUser();
                    btnEditLogoTentang.setVisibility(View.VISIBLE);
                    btnEditTentang.setVisibility(View.VISIBLE);
                    btnKelolaSejarah.setVisibility(View.VISIBLE);
                    btnKelolaKeterangan.setVisibility(View.VISIBLE);
                    btnTambahGaleriTentang.setVisibility(View.VISIBLE);
                    btnTambahVideoTentang.setVisibility(View.VISIBLE);
                    btnKelolaLayananUmum.setVisibility(View.VISIBLE);
                    btnKelolaLaporanDesa.setVisibility(View.VISIBLE);
                    btnWisataDesa.setVisibility(View.VISIBLE);
                    btnHasilBumi.setVisibility(View.VISIBLE);
                    btnVideoProduksiDesa.setVisibility(View.VISIBLE);
                    btnVideoWisataDesa.setVisibility(View.VISIBLE);
                    btnLaporanVirus.setVisibility(View.VISIBLE);
                    btnKelolaBeritaDesa.setVisibility(View.VISIBLE);
                    btnKelolaBeritaMasyarakat.setVisibility(View.VISIBLE);
                    // The U variants are the inverse of btnKelolaBeritaMasyarakat and
                    // btnKelolaTokoMasyarakat. Admins see the plain buttons, and non-admins see
                    // only the U ones.
                    btnKelolaBeritaMasyarakatU.setVisibility(View.GONE);
                    btnKelolaTokoMasyarakat.setVisibility(View.VISIBLE);
                    btnKelolaTokoMasyarakatU.setVisibility(View.GONE);
                    btnTambahDataWarga.setVisibility(View.VISIBLE);
                    btnKelolaKTP.setVisibility(View.VISIBLE);
                    btnKelolaKK.setVisibility(View.VISIBLE);
                    btnKelolaSearchData.setVisibility(View.VISIBLE);
                    btnKelolaStatistik.setVisibility(View.VISIBLE);
                    btnPengaturanLayananSuratOnline.setVisibility(View.VISIBLE);
                    btnKelolaLayananSuratOnline.setVisibility(View.VISIBLE);
                    btnKelolaDataDesa.setVisibility(View.VISIBLE);
                    btnKelolaGD.setVisibility(View.VISIBLE);
                    btnSmartBudgeting.setVisibility(View.VISIBLE);


                    tvTentang.setVisibility(View.VISIBLE);
                    tvPotensiDesa.setVisibility(View.VISIBLE);
                    tvVirus.setVisibility(View.VISIBLE);
                    tvBerita.setVisibility(View.VISIBLE);
                    tvToko.setVisibility(View.VISIBLE);
                    tvKTP.setVisibility(View.VISIBLE);
                    tvLayananSuratOnline.setVisibility(View.VISIBLE);
                    tvDataDesa.setVisibility(View.VISIBLE);
                    tvGolDarah.setVisibility(View.VISIBLE);
                    tvSmartBudgeting.setVisibility(View.VISIBLE);
                } else {
                    // No identity request is made for non-admins, so showJSONIdentitasUser never
                    // runs in this branch.
                    btnEditLogoTentang.setVisibility(View.GONE);
                    btnEditTentang.setVisibility(View.GONE);
                    btnKelolaSejarah.setVisibility(View.GONE);
                    btnKelolaKeterangan.setVisibility(View.GONE);
                    btnTambahGaleriTentang.setVisibility(View.GONE);
                    btnTambahVideoTentang.setVisibility(View.GONE);
                    btnKelolaLayananUmum.setVisibility(View.GONE);
                    btnKelolaLaporanDesa.setVisibility(View.GONE);
                    btnWisataDesa.setVisibility(View.GONE);
                    btnHasilBumi.setVisibility(View.GONE);
                    btnVideoProduksiDesa.setVisibility(View.GONE);
                    btnVideoWisataDesa.setVisibility(View.GONE);
                    btnLaporanVirus.setVisibility(View.GONE);
                    // The news button is hidden here directly, so a non-admin never sees it.
                    btnKelolaBeritaNews.setVisibility(View.GONE);
                    btnKelolaBeritaDesa.setVisibility(View.GONE);
                    btnKelolaBeritaMasyarakat.setVisibility(View.GONE);
                    btnKelolaBeritaMasyarakatU.setVisibility(View.VISIBLE);
                    btnKelolaTokoMasyarakat.setVisibility(View.GONE);
                    btnKelolaTokoMasyarakatU.setVisibility(View.VISIBLE);
                    btnTambahDataWarga.setVisibility(View.GONE);
                    btnKelolaKTP.setVisibility(View.GONE);
                    btnKelolaKK.setVisibility(View.GONE);
                    btnKelolaSearchData.setVisibility(View.GONE);
                    btnKelolaStatistik.setVisibility(View.GONE);
                    btnPengaturanLayananSuratOnline.setVisibility(View.GONE);
                    btnKelolaLayananSuratOnline.setVisibility(View.GONE);
                    btnKelolaDataDesa.setVisibility(View.GONE);
                    btnKelolaGD.setVisibility(View.GONE);
                    btnSmartBudgeting.setVisibility(View.GONE);


                    tvTentang.setVisibility(View.GONE);
                    tvPotensiDesa.setVisibility(View.GONE);
                    tvVirus.setVisibility(View.GONE);
                    // tvBerita and tvToko are the only headings kept visible, next to the two U
                    // buttons that remain for non-admins.
                    tvBerita.setVisibility(View.VISIBLE);
                    tvToko.setVisibility(View.VISIBLE);
                    tvKTP.setVisibility(View.GONE);
                    tvLayananSuratOnline.setVisibility(View.GONE);
                    tvDataDesa.setVisibility(View.GONE);
                    tvGolDarah.setVisibility(View.GONE);
                    tvSmartBudgeting.setVisibility(View.GONE);
                }
            }
        });
        // The POST runs in the background, and processFinish is where all visibility changes
        // happen. Until it answers, the buttons keep whatever visibility the layout gives them.
        taskRead.execute("https://backend.example/ic/smartvillage-android/smartdesa/cekadmin.php");

        // Each listener below opens its screen with a fresh intent and leaves this activity on the
        // back stack, so pressing back there returns to this menu.
        btnEditLogoTentang.setOnClickListener(new View.OnClickListener(){
            public void onClick(View v){
                Intent getIntent = new Intent(AdminActivity.this, AdminKelolaLogoActivity.class);
                startActivity(getIntent);
            }
        });

        btnEditTentang.setOnClickListener(new View.OnClickListener(){
            public void onClick(View v){

                    Intent getIntent = new Intent(AdminActivity.this, AdminTentangActivity.class);
                    startActivity(getIntent);
             }
        });

        btnKelolaSejarah.setOnClickListener(new View.OnClickListener(){
            public void onClick(View v){

                Intent getIntent = new Intent(AdminActivity.this, AdminKelolaSejarahActivity.class);
                startActivity(getIntent);
            }
        });

        btnKelolaKeterangan.setOnClickListener(new View.OnClickListener(){
            public void onClick(View v){

                Intent getIntent = new Intent(AdminActivity.this, AdminKelolaKeteranganActivity.class);
                startActivity(getIntent);
            }
        });

        btnTambahGaleriTentang.setOnClickListener(new View.OnClickListener(){
            public void onClick(View v){

                Intent getIntent = new Intent(AdminActivity.this, AdminKelolaGaleriFotoActivity.class);
                startActivity(getIntent);
            }
        });

        btnTambahVideoTentang.setOnClickListener(new View.OnClickListener(){
            public void onClick(View v){

                Intent getIntent = new Intent(AdminActivity.this, AdminKelolaVideoActivity.class);
                startActivity(getIntent);
            }
        });

        btnKelolaLayananUmum.setOnClickListener(new View.OnClickListener(){
            public void onClick(View v){

                Intent getIntent = new Intent(AdminActivity.this, AdminKelolaLayananUmumActivity.class);
                startActivity(getIntent);
            }
        });

        btnKelolaLaporanDesa.setOnClickListener(new View.OnClickListener(){
            public void onClick(View v){

                Intent getIntent = new Intent(AdminActivity.this, AdminKelolaLaporanDesaActivity.class);
                startActivity(getIntent);
            }
        });

        btnLaporanVirus.setOnClickListener(new View.OnClickListener(){
            public void onClick(View v){
                Intent getIntent = new Intent(AdminActivity.this, AdminLaporanVirusActivity.class);
                // Passes "Belum_diproses" under the getItem key to the opened screen.
                getIntent.putExtra("getItem", "Belum_diproses");
                startActivity(getIntent);
            }
        });

        btnKelolaBeritaNews.setOnClickListener(new View.OnClickListener(){
            public void onClick(View v){

                Intent getIntent = new Intent(AdminActivity.this, AdminKelolaBeritaNewsActivity.class);
                startActivity(getIntent);
            }
        });

        btnKelolaBeritaDesa.setOnClickListener(new View.OnClickListener(){
            public void onClick(View v){

                Intent getIntent = new Intent(AdminActivity.this, AdminKelolaBeritaDesaActivity.class);
                startActivity(getIntent);
            }
        });

        btnKelolaBeritaMasyarakat.setOnClickListener(new View.OnClickListener(){
            public void onClick(View v){

                Intent getIntent = new Intent(AdminActivity.this, AdminKelolaBeritaMasyarakatActivity.class);
                startActivity(getIntent);
            }
        });

        btnKelolaBeritaMasyarakatU.setOnClickListener(new View.OnClickListener(){
            public void onClick(View v){

                Intent getIntent = new Intent(AdminActivity.this, AdminKelolaBeritaMasyarakatUActivity.class);
                startActivity(getIntent);
            }
        });

        btnKelolaTokoMasyarakat.setOnClickListener(new View.OnClickListener(){
            public void onClick(View v){

                Intent getIntent = new Intent(AdminActivity.this, AdminKelolaTokoMasyarakatActivity.class);
                startActivity(getIntent);
            }
        });

        btnKelolaTokoMasyarakatU.setOnClickListener(new View.OnClickListener(){
            public void onClick(View v){

                Intent getIntent = new Intent(AdminActivity.this, AdminKelolaTokoMasyarakatUActivity.class);
                startActivity(getIntent);
            }
        });

        btnWisataDesa.setOnClickListener(new View.OnClickListener(){
            public void onClick(View v) {
                Intent getIntent = new Intent(AdminActivity.this, AdminKelolaWisataDesaActivity.class);
                startActivity(getIntent);
            }
        });

        btnHasilBumi.setOnClickListener(new View.OnClickListener(){
            public void onClick(View v) {
                Intent getIntent = new Intent(AdminActivity.this, AdminKelolaHasilBumiActivity.class);
                startActivity(getIntent);
            }
        });

        btnVideoProduksiDesa.setOnClickListener(new View.OnClickListener(){
            public void onClick(View v) {
                Intent getIntent = new Intent(AdminActivity.this, AdminKelolaVideoProduksiDesaActivity.class);
                startActivity(getIntent);
            }
        });

        btnVideoWisataDesa.setOnClickListener(new View.OnClickListener(){
            public void onClick(View v) {
                Intent getIntent = new Intent(AdminActivity.this, AdminKelolaVideoWisataDesaActivity.class);
                startActivity(getIntent);
            }
        });

        btnTambahDataWarga.setOnClickListener(new View.OnClickListener(){
            public void onClick(View v) {
                Intent getIntent = new Intent(AdminActivity.this, AdminTambahDataWargaActivity.class);
                startActivity(getIntent);
            }
        });

        btnKelolaKTP.setOnClickListener(new View.OnClickListener(){
            public void onClick(View v){
                Intent getIntent = new Intent(AdminActivity.this, AdminKelolaKTPActivity.class);
                getIntent.putExtra("getKTP", "");
                startActivity(getIntent);
            }
        });

        btnKelolaKK.setOnClickListener(new View.OnClickListener(){
            public void onClick(View v) {
                Intent getIntent = new Intent(AdminActivity.this, AdminKelolaKKActivity.class);
                getIntent.putExtra("getKK", "");
                startActivity(getIntent);
            }
        });

        btnKelolaSearchData.setOnClickListener(new View.OnClickListener(){
            public void onClick(View v) {
                Intent getIntent = new Intent(AdminActivity.this, AdminSearchDataActivity.class);
                startActivity(getIntent);
            }
        });

        btnKelolaStatistik.setOnClickListener(new View.OnClickListener(){
            public void onClick(View v) {
                Intent getIntent = new Intent(AdminActivity.this, AdminStatistikActivity.class);
                startActivity(getIntent);
            }
        });

        btnPengaturanLayananSuratOnline.setOnClickListener(new View.OnClickListener(){
            public void onClick(View v) {
                Intent getIntent = new Intent(AdminActivity.this, AdminPengaturanLayananSuratOnlineActivity.class);
                startActivity(getIntent);
            }
        });

        btnKelolaLayananSuratOnline.setOnClickListener(new View.OnClickListener(){
            public void onClick(View v){
                Intent getIntent = new Intent(AdminActivity.this, AdminKelolaLayananSuratOnlineActivity.class);
                startActivity(getIntent);
            }
        });

        btnKelolaDataDesa.setOnClickListener(new View.OnClickListener(){
            public void onClick(View v) {
                Intent getIntent = new Intent(AdminActivity.this, AdminKelolaDataDesaActivity.class);
                startActivity(getIntent);
            }
        });

        btnKelolaGD.setOnClickListener(new View.OnClickListener(){
            public void onClick(View v) {
                Intent getIntent = new Intent(AdminActivity.this, AdminKelolaGDActivity.class);
                startActivity(getIntent);
            }
        });

        btnSmartBudgeting.setOnClickListener(new View.OnClickListener(){
            public void onClick(View v) {
                Intent getIntent = new Intent(AdminActivity.this, AdminKelolaSmartBudgetingActivity.class);
                startActivity(getIntent);
            }
        });
    }

    /**
     * Called only from the success branch of the admin check. Sends a GET with the session nik,
     * shows the blocking dialog while it is pending, and passes the body to showJSONIdentitasUser.
     * On failure it shows a message chosen by error type.
     */
    private void getDataIdentitasUser() {
        //showing a progress dialog
        loadingIdentitasUser = ProgressDialog.show(AdminActivity.this, "Mohon tunggu", "...", false, false);

        // nik is appended straight into the query string, so an empty session nik sends the
        // parameter with no value.
        String url = "https://backend.example/ic/smartvillage-android/smartdesa/identitas_user.php?nik="+nik;

        // Request a string response
        StringRequest stringRequest = new StringRequest(url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // Dismissed before parsing, so even a body that fails to parse does not leave the
                // dialog open.
                loadingIdentitasUser.dismiss();
                showJSONIdentitasUser(response);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Dismissed first in the error path too; btnKelolaBeritaNews keeps its earlier
                // visibility because showJSONIdentitasUser is not called.
                loadingIdentitasUser.dismiss();
                //displaying the error in toast if occurrs

                if (error instanceof TimeoutError || error instanceof NoConnectionError){
                    // NoConnectionError is a subclass of NetworkError in Volley, so it must be
                    // tested before NetworkError to get this retry dialog rather than the plain
                    // network toast. A timeout gets the same dialog.
                    Toast.makeText(getApplicationContext(), "This indicates that the request has either time out or there is no connection", Toast.LENGTH_LONG).show();
                    AlertDialog.Builder alertConnection = new AlertDialog.Builder(AdminActivity.this);
                    alertConnection.setTitle("Alert");
                    alertConnection.setMessage("This indicates that the request has either time out or there is no connection");
                    alertConnection.setPositiveButton("Try Again", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Restarts the activity with the same intent, which repeats the
                            // connectivity check, the admin check and this request.
                            finish();
                            startActivity(getIntent());
                        }
                    });
                    alertConnection.setCancelable(false);
                    alertConnection.show();
                }else if(error instanceof AuthFailureError) {
                    // Auth, server, network and parse failures only show a toast and leave the
                    // menu as the admin branch set it. Any other VolleyError type matches no
                    // branch and shows nothing.
                    Toast.makeText(getApplicationContext(), "Error indicating that there was an Authentication Failure while performing the request", Toast.LENGTH_LONG).show();
                }else if (error instanceof ServerError) {
                    Toast.makeText(getApplicationContext(), "Indicates that the server responded with a error response", Toast.LENGTH_LONG).show();
                }else if (error instanceof NetworkError) {
                    Toast.makeText(getApplicationContext(), "Indicates that there was network error while performing the request", Toast.LENGTH_LONG).show();
                }else if (error instanceof ParseError) {
                    Toast.makeText(getApplicationContext(), "Indicates that the server response could not be parsed", Toast.LENGTH_LONG).show();
                }
            }
        });

        // Add the request to the RequestQueue.
        RequestQueue requestQueue = Volley.newRequestQueue(AdminActivity.this);
        // A new request queue is created on every call, so each identity lookup runs on its own
        // queue.
        requestQueue.add(stringRequest);
    }

    /**
     * Expects an object whose "result" array holds at least one object with a "namadesa" string.
     * Only the first element is read. For example, {"result":[{"namadesa":"x"},…]} yields "x", and
     * any further elements are ignored.
     */
    private void showJSONIdentitasUser(String response){

        // Reset before parsing, so a body that is not JSON, an empty result array, or a missing
        // key (each raising JSONException from the calls below) leaves NamaDesa as "" and the news
        // button hidden.
        NamaDesa = "";
        try {
            JSONObject jsonObject = new JSONObject(response);
            JSONArray result = jsonObject.getJSONArray("result");
            // Throws JSONException when the array is empty; the catch below absorbs it.
            JSONObject json = result.getJSONObject(0);
            NamaDesa = json.getString("namadesa");

        } catch (JSONException e) {
            // The failure is only printed to the stack trace, with no message to the user;
            // execution falls through to the visibility check with NamaDesa still "".
            e.printStackTrace();
        }


        // only this village's admin may manage the news section
        if (NamaDesa.equals("5107070005")){
            // Only an exact string match with this value shows the button; any other value,
            // including "" after a parse failure, hides it.
            btnKelolaBeritaNews.setVisibility(View.VISIBLE);
        } else {
            btnKelolaBeritaNews.setVisibility(View.GONE);
        }
    }

    /**
     * Overrides the hardware back key with the same routing as the toolbar arrow. This activity is
     * not finished, so it remains on the back stack beneath the home screen it starts.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (idaplikasi.equals("sd")) {
                startActivity(new Intent(this, MainActivity.class));
            } else {
                startActivity(new Intent(this, MainSmartBali247Activity.class));
            }
            // Returning true consumes the back press, so the default handling that would close
            // this activity never runs.
            return true;
        }
        // Every key other than back gets the default handling.
        return super.onKeyDown(keyCode, event);
    }
}
