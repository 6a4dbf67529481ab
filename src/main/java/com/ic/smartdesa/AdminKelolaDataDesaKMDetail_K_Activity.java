/*
 * Lets an admin change the welfare category of one location record and sends the change to a
 * remote endpoint. onCreate reads the location and family-card extras from the launching intent
 * and preselects the spinner entry that matches the current category id. The save button maps the
 * chosen label back to an id, posts it, and on a response containing "success" reopens the detail
 * screen with the new id and then posts a second, log request. Every way out of this screen
 * (toolbar up, back key, missing extras, successful save) rebuilds the same set of extras, so the
 * detail screen always receives the full record.
 */
package com.ic.smartdesa;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.ic.genasync12.AsyncResponse;
import com.ic.genasync12.PostResponseAsyncTask;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

public class AdminKelolaDataDesaKMDetail_K_Activity extends AppCompatActivity {

    /**
     * Tag for every Log.d call in this class; it is the class's simple name.
     */
    final String LOG = AdminKelolaDataDesaKMDetail_K_Activity.class.getSimpleName();
    Button btnSimpan;
    /**
     * today is formatted once in onCreate, so every request from this screen carries the time the
     * screen was opened, not the time of the button press.
     */
    String email, today;
    SharedPreferences pref;

    Spinner sp_kategori;
    ArrayAdapter<CharSequence> adapterKategori;
    /**
     * itemKategori is the label last reported by the spinner listener; sKategori is the numeric id
     * derived from it when the save button is pressed.
     */
    String itemKategori, sKategori;
    /**
     * Label chosen from the incoming category id and used only to find the spinner's starting
     * position.
     */
    String defaultKategori;

    // data informasi lokasi
    String id_location, title, nik_kepala_keluarga, description, address, latitude, longitude, timeofrequest, id_fk_sub_kategori_location, nama, fk_id_kel;

    // data informasi kk
    String id_upload, upload_foto_diri, upload_foto_keluarga, upload_foto_rumah1, upload_foto_rumah2, upload_foto_rumah3, upload_foto_rumah4;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_admin_kelola_data_desa_kmdetail__k_);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT); //Lock screen portrait
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        // Up navigation starts the detail activity with the unchanged extras; "" + field turns
        // each value into a String, and a field that is null becomes the text "null".
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent myIntent = new Intent(AdminKelolaDataDesaKMDetail_K_Activity.this, AdminKelolaDataDesaKMDetailActivity.class);
                myIntent.putExtra("id_location", ""+id_location);
                // data informasi lokasi
                myIntent.putExtra("title", ""+title);
                myIntent.putExtra("nik_kepala_keluarga", ""+nik_kepala_keluarga);
                myIntent.putExtra("description", ""+description);
                myIntent.putExtra("address", ""+address);
                myIntent.putExtra("latitude", ""+latitude);
                myIntent.putExtra("longitude", ""+longitude);
                myIntent.putExtra("timeofrequest", ""+timeofrequest);
                myIntent.putExtra("id_fk_sub_kategori_location", ""+id_fk_sub_kategori_location);
                myIntent.putExtra("nama", ""+nama);
                myIntent.putExtra("fk_id_kel", ""+fk_id_kel);

                // data informasi kk
                myIntent.putExtra("id_upload", ""+id_upload);
                myIntent.putExtra("upload_foto_diri", ""+upload_foto_diri);
                myIntent.putExtra("upload_foto_keluarga", ""+upload_foto_keluarga);
                myIntent.putExtra("upload_foto_rumah1", ""+upload_foto_rumah1);
                myIntent.putExtra("upload_foto_rumah2", ""+upload_foto_rumah2);
                myIntent.putExtra("upload_foto_rumah3", ""+upload_foto_rumah3);
                myIntent.putExtra("upload_foto_rumah4", ""+upload_foto_rumah4);
                startActivity(myIntent);
            }
        });

        // cek koneksi internet
        if (!ConnectivityHelper.isConnectedToNetwork(this)) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle("Informasi");
            builder.setMessage("Cek koneksi internet Anda dan Silahkan Coba Kembali !");
            builder.setPositiveButton("Coba Kembali",  new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    // Retry closes this instance and starts a new one with the same intent, so the
                    // original extras are read again.
                    AdminKelolaDataDesaKMDetail_K_Activity.this.finish();
                    startActivity(getIntent());
                }
            });

            builder.setCancelable(false);
            builder.show();
        }

        // Without a stored session, email is an empty string and is sent
        // as the publisher.
        pref = getSharedPreferences(getString(R.string.session), MODE_PRIVATE);
        Log.d(LOG, pref.getString("email", ""));

        email = pref.getString("email", "");

        // Pattern gives, for example, "2024/01/05 14:30:00" style text; the receiving endpoint
        // gets this string as txtTimeofrequest.
        SimpleDateFormat s = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
        today = s.format(new Date());

        sp_kategori = (Spinner) findViewById(R.id.spinnerKategori);
        btnSimpan = (Button) findViewById(R.id.btnSimpan);

        //mendapatkan intent dari activity sebelumnya
        Bundle extras = getIntent().getExtras();
        // All later logic that depends on the record (spinner setup, category mapping) runs only
        // when the launching intent carried extras.
        if (extras!=null) {

            // data informasi lokasi
            id_location = (String)extras.get("id_location");
            title = (String)extras.get("title");
            nik_kepala_keluarga = (String)extras.get("nik_kepala_keluarga");
            description = (String)extras.get("description");
            address = (String)extras.get("address");
            latitude = (String)extras.get("latitude");
            longitude = (String)extras.get("longitude");
            timeofrequest = (String)extras.get("timeofrequest");
            id_fk_sub_kategori_location = (String)extras.get("id_fk_sub_kategori_location");
            nama = (String)extras.get("nama");
            fk_id_kel = (String)extras.get("fk_id_kel");

            // data informasi kk
            id_upload = (String)extras.get("id_upload");
            upload_foto_diri = (String)extras.get("upload_foto_diri");
            upload_foto_keluarga = (String)extras.get("upload_foto_keluarga");
            upload_foto_rumah1 = (String)extras.get("upload_foto_rumah1");
            upload_foto_rumah2 = (String)extras.get("upload_foto_rumah2");
            upload_foto_rumah3 = (String)extras.get("upload_foto_rumah3");
            upload_foto_rumah4 = (String)extras.get("upload_foto_rumah4");

            // Maps a category id to its spinner label, for example "106" gives "Sederhana"; "127"
            // and any id not listed both fall through to "Lainnya". The labels must match the
            // entries of R.array.kesejahteraan exactly, or getPosition will not find them.
            if(id_fk_sub_kategori_location.equals("105")){
                defaultKategori = "Miskin";
            }else if(id_fk_sub_kategori_location.equals("106")){
                defaultKategori = "Sederhana";
            }else if(id_fk_sub_kategori_location.equals("107")){
                defaultKategori = "Biasa";
            }else if(id_fk_sub_kategori_location.equals("108")){
                defaultKategori = "Menengah Atas";
            }else if(id_fk_sub_kategori_location.equals("109")){
                defaultKategori = "Sejahtera";
            }else if(id_fk_sub_kategori_location.equals("127")){
                defaultKategori = "Lainnya";
            }else{
                defaultKategori = "Lainnya";
            }

            // The spinner entries come from the kesejahteraan string array, laid out with
            // spinner_item2 when closed and the platform's dropdown layout when open.
            adapterKategori = ArrayAdapter.createFromResource(AdminKelolaDataDesaKMDetail_K_Activity.this, R.array.kesejahteraan, R.layout.spinner_item2);
            adapterKategori.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            sp_kategori.setAdapter(adapterKategori);

            if (defaultKategori != null) {
                // getPosition compares the label with each array entry; the matching index becomes
                // the initial selection before the listener is attached.
                int spinnerPositionKategori = adapterKategori.getPosition(defaultKategori);
                sp_kategori.setSelection(spinnerPositionKategori);
            }
            // The listener is attached after setSelection; Android still reports the current
            // selection once the spinner is laid out, which is what fills itemKategori before the
            // user touches the spinner.
            sp_kategori.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    itemKategori = parent.getItemAtPosition(position).toString();
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }
            });

        } else {
            // No extras arrived, so every record field is still unset; the detail screen is
            // started with the text "null" in each extra.
            Toast.makeText(AdminKelolaDataDesaKMDetail_K_Activity.this, "Gagal ..", Toast.LENGTH_SHORT).show();
            Intent myIntent = new Intent(AdminKelolaDataDesaKMDetail_K_Activity.this, AdminKelolaDataDesaKMDetailActivity.class);
            myIntent.putExtra("id_location", ""+id_location);
            // data informasi lokasi
            myIntent.putExtra("title", ""+title);
            myIntent.putExtra("nik_kepala_keluarga", ""+nik_kepala_keluarga);
            myIntent.putExtra("description", ""+description);
            myIntent.putExtra("address", ""+address);
            myIntent.putExtra("latitude", ""+latitude);
            myIntent.putExtra("longitude", ""+longitude);
            myIntent.putExtra("timeofrequest", ""+timeofrequest);
            myIntent.putExtra("id_fk_sub_kategori_location", ""+id_fk_sub_kategori_location);
            myIntent.putExtra("nama", ""+nama);
            myIntent.putExtra("fk_id_kel", ""+fk_id_kel);

            // data informasi kk
            myIntent.putExtra("id_upload", ""+id_upload);
            myIntent.putExtra("upload_foto_diri", ""+upload_foto_diri);
            myIntent.putExtra("upload_foto_keluarga", ""+upload_foto_keluarga);
            myIntent.putExtra("upload_foto_rumah1", ""+upload_foto_rumah1);
            myIntent.putExtra("upload_foto_rumah2", ""+upload_foto_rumah2);
            myIntent.putExtra("upload_foto_rumah3", ""+upload_foto_rumah3);
            myIntent.putExtra("upload_foto_rumah4", ""+upload_foto_rumah4);
            startActivity(myIntent);
        }

        btnSimpan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Reverse of the mapping in the extras branch: for example "Menengah Atas" becomes
                // "108", while "Lainnya" and any other label become "127". Keep both mappings in
                // step when categories change.
                if( itemKategori.equals("Miskin") ){
                    sKategori = "105";
                }else if( itemKategori.equals("Sederhana") ){
                    sKategori = "106";
                }else if( itemKategori.equals("Biasa") ){
                    sKategori = "107";
                }else if( itemKategori.equals("Menengah Atas") ){
                    sKategori = "108";
                }else if( itemKategori.equals("Sejahtera") ){
                    sKategori = "109";
                }else if( itemKategori.equals("Lainnya") ){
                    sKategori = "127";
                }else{
                    sKategori = "127";
                }

                final String url = "https://smartdesa.example/ic/maptracker-android/update_data_desa_kategori.php";
                // Form fields for the category update: the new id, the time the screen opened, the
                // session email as publisher, the location id and a fixed mobile marker.
                HashMap postData = new HashMap();

                postData.put("txtKategori", ""+sKategori);
                postData.put("txtTimeofrequest", today);
                postData.put("txtPublisher", email);
                postData.put("txtId", id_location);
                postData.put("mobile","android");

                // PostResponseAsyncTask posts postData to the URL given to execute and calls
                // processFinish with the response body as text.
                PostResponseAsyncTask task = new PostResponseAsyncTask(AdminKelolaDataDesaKMDetail_K_Activity.this, postData, new AsyncResponse() {
                    @Override
                    public void processFinish(String s) {
                        Log.d(LOG, s);
                        // Success is decided by a substring test, so any response text containing
                        // "success" counts.
                        if (s.contains("success")){

                            Toast.makeText(AdminKelolaDataDesaKMDetail_K_Activity.this, "Berhasil ..", Toast.LENGTH_SHORT).show();
                            Intent myIntent = new Intent(AdminKelolaDataDesaKMDetail_K_Activity.this, AdminKelolaDataDesaKMDetailActivity.class);
                            myIntent.putExtra("id_location", ""+id_location);
                            // data informasi lokasi
                            myIntent.putExtra("title", ""+title);
                            myIntent.putExtra("nik_kepala_keluarga", ""+nik_kepala_keluarga);
                            myIntent.putExtra("description", ""+description);
                            myIntent.putExtra("address", ""+address);
                            myIntent.putExtra("latitude", ""+latitude);
                            myIntent.putExtra("longitude", ""+longitude);
                            myIntent.putExtra("timeofrequest", ""+timeofrequest);
                            // Unlike every other exit path, this one passes the newly saved id
                            // (sKategori), so the detail screen shows the updated category.
                            myIntent.putExtra("id_fk_sub_kategori_location", ""+sKategori);
                            myIntent.putExtra("nama", ""+nama);
                            myIntent.putExtra("fk_id_kel", ""+fk_id_kel);

                            // data informasi kk
                            myIntent.putExtra("id_upload", ""+id_upload);
                            myIntent.putExtra("upload_foto_diri", ""+upload_foto_diri);
                            myIntent.putExtra("upload_foto_keluarga", ""+upload_foto_keluarga);
                            myIntent.putExtra("upload_foto_rumah1", ""+upload_foto_rumah1);
                            myIntent.putExtra("upload_foto_rumah2", ""+upload_foto_rumah2);
                            myIntent.putExtra("upload_foto_rumah3", ""+upload_foto_rumah3);
                            myIntent.putExtra("upload_foto_rumah4", ""+upload_foto_rumah4);
                            startActivity(myIntent);
                            // finish() only schedules this activity to close, so the code below
                            // still runs and sends the log request.
                            finish();

                            // update logs
                            final String url_ = "https://smartdesa.example/ic/maptracker-android/update_data_desa_kategori_log.php";
                            // Second request records the change in a log: the same category, time,
                            // publisher and location id, plus the fixed status UPDATE_KATEGORI.
                            HashMap postData = new HashMap();

                            postData.put("txtStatusLog", "UPDATE_KATEGORI");
                            postData.put("txtKategori", ""+sKategori);
                            postData.put("txtTimeofrequest", ""+today);
                            postData.put("txtPublisher", ""+email);
                            postData.put("txtId", ""+id_location);
                            postData.put("mobile","android");

                            PostResponseAsyncTask task = new PostResponseAsyncTask(AdminKelolaDataDesaKMDetail_K_Activity.this, postData, new AsyncResponse() {
                                @Override
                                public void processFinish(String s) {
                                    Log.d(LOG, s);
                                    // The log response is written to Logcat only; neither outcome
                                    // changes the UI, because the activity is already finishing.
                                    if (s.contains("success")){

                                    }else{

                                    }
                                }
                            });
                            task.execute(url_);

                        }else{
                            // On failure the screen stays open with the spinner unchanged, so the
                            // user can press save again.
                            Toast.makeText(AdminKelolaDataDesaKMDetail_K_Activity.this, "Gagal", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
                task.execute(url);
            }
        });

    }

    /**
     * Back is handled here instead of the default behavior: it opens the detail screen with the
     * original category id, closes this screen, and returns true so the key is not handled again.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Intent myIntent = new Intent(AdminKelolaDataDesaKMDetail_K_Activity.this, AdminKelolaDataDesaKMDetailActivity.class);
            myIntent.putExtra("id_location", ""+id_location);
            // data informasi lokasi
            myIntent.putExtra("title", ""+title);
            myIntent.putExtra("nik_kepala_keluarga", ""+nik_kepala_keluarga);
            myIntent.putExtra("description", ""+description);
            myIntent.putExtra("address", ""+address);
            myIntent.putExtra("latitude", ""+latitude);
            myIntent.putExtra("longitude", ""+longitude);
            myIntent.putExtra("timeofrequest", ""+timeofrequest);
            myIntent.putExtra("id_fk_sub_kategori_location", ""+id_fk_sub_kategori_location);
            myIntent.putExtra("nama", ""+nama);
            myIntent.putExtra("fk_id_kel", ""+fk_id_kel);

            // data informasi kk
            myIntent.putExtra("id_upload", ""+id_upload);
            myIntent.putExtra("upload_foto_diri", ""+upload_foto_diri);
            myIntent.putExtra("upload_foto_keluarga", ""+upload_foto_keluarga);
            myIntent.putExtra("upload_foto_rumah1", ""+upload_foto_rumah1);
            myIntent.putExtra("upload_foto_rumah2", ""+upload_foto_rumah2);
            myIntent.putExtra("upload_foto_rumah3", ""+upload_foto_rumah3);
            myIntent.putExtra("upload_foto_rumah4", ""+upload_foto_rumah4);
            startActivity(myIntent);
            finish();
            return true;
        }
        // Keys other than back keep their default handling.
        return super.onKeyDown(keyCode, event);
    }
}
