/*
 * Fetches the signed-in user's record by session email and fills one of two profile forms
 * depending on the role. onCreate locks portrait orientation, reads the email, binds both
 * ScrollView groups and their EditTexts, then calls getData. The Volley response goes to showJSON,
 * which parses the first record of result into fields and shows svGuru for GURU or svMurid for
 * SISWA. ADMIN, PETUGAS and any unknown role get a toast and are sent to MainAbsensiActivity. It
 * calls the same va.php endpoint as SekolahMenu7Activity but reads more keys from the record.
 */
package com.ic.sekolah;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.ic.smartdesa.ConnectivityHelper;
import com.ic.smartdesa.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SekolahProfilDiriActivity extends AppCompatActivity {
    final String LOG = SekolahProfilDiriActivity.class.getSimpleName();

     SharedPreferences pref;
     /**
      * Session email, sent as the kunci parameter; an empty string if none is stored.
      */
     String email;

    private ProgressDialog loading;

    //guru
    String sekolah_status_user,name,sekolah_guru_nip,gender,sekolah_guru_jabatan;
    /**
     * Teacher form fields, filled from name, sekolah_guru_nip, gender and sekolah_guru_jabatan.
     */
    EditText etNama,etNip,etJk,etKeterangan;

    //siswa
    String sekolah_siswa_nipd, sekolah_siswa_nisn, sekolah_siswa_kelas;
    /**
     * Student form fields; name and gender are shared with the teacher form, while the other three
     * come from the sekolah_siswa_ keys.
     */
    EditText etNamaSiswa,etNipd,etJkSiswa,etNisn,etKelas;

    /**
     * Containers for the two forms; showJSON makes exactly one visible for GURU or SISWA and
     * leaves both as laid out for any other role.
     */
    ScrollView svGuru, svMurid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sekolah_profil_diri);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        pref = getSharedPreferences(getString(R.string.session), Context.MODE_PRIVATE);
        Log.d(LOG, pref.getString("email",""));
        email = pref.getString("email","");

        // All views are bound before getData, so showJSON can set them whenever the response
        // arrives on the main thread.
        svGuru = (ScrollView) findViewById(R.id.svGuru);
        svMurid = (ScrollView) findViewById(R.id.svMurid);
        //guru
        etNama = (EditText) findViewById(R.id.etNama);
        etNip = (EditText)findViewById(R.id.etNip);
        etJk = (EditText)findViewById(R.id.etJk);
        etKeterangan = (EditText)findViewById(R.id.etKeterangan);

        //siswa
        etNamaSiswa = (EditText) findViewById(R.id.etNamaSiswa);
        etNipd = (EditText)findViewById(R.id.etNipd);
        etJkSiswa = (EditText)findViewById(R.id.etJkSiswa);
        etNisn = (EditText)findViewById(R.id.etNisn);
        etKelas = (EditText)findViewById(R.id.etKelas);



        //status user
        getData();
    }

    /**
     * Same request as in SekolahMenu7Activity: the encoded email as kunci, a progress dialog that
     * cannot be cancelled and is dismissed in both listeners, and on error either a toast while
     * still connected or a retry alert that restarts the activity.
     */
    private void getData() {
        //Showing a progress dialog while our app fetches the data from url
        loading = ProgressDialog.show(SekolahProfilDiriActivity.this, "Mohon tunggu", "...", false, false);

        String url = "https://app-server.example/ic/sekolah-android/va.php?kunci=" + Uri.encode(email);
        //Creating a string request
        StringRequest stringRequest = new StringRequest(url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        loading.dismiss();
                        //Calling method to parse json data
                        showJSON(response);
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        loading.dismiss();
                        if (ConnectivityHelper.isConnectedToNetwork(SekolahProfilDiriActivity.this)) {
                            Log.d(LOG, "connected: ");
                            Toast.makeText(SekolahProfilDiriActivity.this, "Gagal, Masalah Server", Toast.LENGTH_SHORT).show();
                        } else {
                            AlertDialog.Builder builder1 = new AlertDialog.Builder(SekolahProfilDiriActivity.this);
                            builder1.setTitle("Informasi");
                            builder1.setMessage("Cek koneksi internet Anda dan Silahkan Coba Kembali !");
                            builder1.setPositiveButton(
                                    "Coba Kembali",
                                    new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int id) {
                                            finish();
                                            startActivity(getIntent());
                                        }
                                    });

                            builder1.setCancelable(false);

                            AlertDialog alert11 = builder1.create();
                            alert11.show();

                        }

                    }
                });

        //Creating a request queue
        RequestQueue requestQueue = Volley.newRequestQueue(this);

        //Adding request to the queue
        requestQueue.add(stringRequest);
    }

    /**
     * Every field is reset to an empty string first, then read in order from the first element of
     * result. Reading stops at the first missing key, so fields before it keep their values and
     * later ones stay empty: if sekolah_siswa_nisn is absent, a GURU record still fills its whole
     * form, while a SISWA record shows an empty NISN and class.
     */
    private void showJSON(String response) {
        //guru
        sekolah_status_user="";
        name="";
        sekolah_guru_nip="";
        gender="";
        sekolah_guru_jabatan="";

        //siswa
        sekolah_siswa_nipd="";
        sekolah_siswa_nisn="";
        sekolah_siswa_kelas="";


        try {
            JSONObject jsonObject = new JSONObject(response);
            JSONArray result = jsonObject.getJSONArray("result");
            JSONObject obj = result.getJSONObject(0);

            //guru
            sekolah_status_user = obj.getString("sekolah_status_user");
            name = obj.getString("name");
            sekolah_guru_nip = obj.getString("sekolah_guru_nip");
            gender = obj.getString("gender");
            sekolah_guru_jabatan = obj.getString("sekolah_guru_jabatan");

            //siswa
            sekolah_siswa_nipd = obj.getString("sekolah_siswa_nipd");
            sekolah_siswa_nisn = obj.getString("sekolah_siswa_nisn");
            sekolah_siswa_kelas = obj.getString("sekolah_siswa_kelas");


        } catch (JSONException e) {
            e.printStackTrace();
        }

        Log.d(LOG, "sekolah_status_user: "+sekolah_status_user);
        Log.d(LOG, "sekolah_guru_nip: "+sekolah_guru_nip);
        Log.d(LOG, "sekolah_guru_jabatan: "+sekolah_guru_jabatan);
        Log.d(LOG, "gender: "+gender);

        // ADMIN and PETUGAS have no profile form; they get a toast and are sent to
        // MainAbsensiActivity, with this activity left in the back stack.
        if (sekolah_status_user.equals("ADMIN")) {


            Toast.makeText(this, "Tidak ada data profil untuk ADMIN", Toast.LENGTH_SHORT).show();
            startActivity(new Intent(SekolahProfilDiriActivity.this, MainAbsensiActivity.class));



        } else if (sekolah_status_user.equals("PETUGAS")) {

            Toast.makeText(this, "Tidak ada data profil untuk PETUGAS", Toast.LENGTH_SHORT).show();
            startActivity(new Intent(SekolahProfilDiriActivity.this, MainAbsensiActivity.class));



        } else if (sekolah_status_user.equals("GURU")) {
            svGuru.setVisibility(View.VISIBLE);
            svMurid.setVisibility(View.GONE);

            // Concatenating with an empty string turns each value into a String for setText.
            etNama.setText(""+name);
            etNip.setText(""+sekolah_guru_nip);
            etJk.setText(""+gender);
            etKeterangan.setText(""+sekolah_guru_jabatan);


        } else if (sekolah_status_user.equals("SISWA")) {

            // Student layout: name and gender come from the same keys as for a teacher, and both
            // ScrollViews are switched so only one form shows.
            svGuru.setVisibility(View.GONE);
            svMurid.setVisibility(View.VISIBLE);

            etNamaSiswa.setText(""+name);
            etNipd.setText(""+sekolah_siswa_nipd);
            etJkSiswa.setText(""+gender);
            etNisn.setText(""+sekolah_siswa_nisn);
            etKelas.setText(""+sekolah_siswa_kelas);


        } else {
            // Any other status, including the empty string left when the response has no result
            // array, is treated as a server error and sends the user to MainAbsensiActivity.
            Toast.makeText(this, "Gagal, Masalah Server", Toast.LENGTH_SHORT).show();
            startActivity(new Intent(SekolahProfilDiriActivity.this, MainAbsensiActivity.class));
        }

    }
}
