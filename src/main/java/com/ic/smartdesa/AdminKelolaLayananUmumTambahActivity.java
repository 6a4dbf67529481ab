/*
 * Builds and submits the form for adding a public service. The form holds a category chosen in a
 * spinner, a name, and a latitude/longitude pair, and is posted together with the publisher's
 * email and the village name. onCreate reads the session email and the id_kel extra, which is the
 * village name the list screen passes in. It asks for fine location permission and, if that is
 * already granted, fills the coordinate fields from the last known location. The Simpan button
 * gathers the current field values into a form map and sends it with PostResponseAsyncTask. A
 * reply containing success returns the admin to the list screen.
 */
package com.ic.smartdesa;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.location.Location;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.material.textfield.TextInputLayout;
import com.ic.genasync12.AsyncResponse;
import com.ic.genasync12.PostResponseAsyncTask;

import java.util.HashMap;

public class AdminKelolaLayananUmumTambahActivity extends AppCompatActivity {

    final String LOG = AdminKelolaLayananUmumTambahActivity.class.getSimpleName();

    /**
     * Created in onCreate and used for a single last-known-location query.
     */
    private FusedLocationProviderClient client;

    /**
     * Filled from the last known location as Double.toString text. They stay null when no location
     * is delivered.
     */
    String latitude, longitude, altitude, accuracy, bearing;
    String address_now;

    SharedPreferences pref;
    /**
     * id_kel holds the village name taken from the intent extra, and it is posted as txtNamaDesa.
     */
    String email, id_kel;

    TextInputLayout input_layout_nama, input_layout_latitude, input_layout_longitude;
    EditText etNama, etLatitude, etLongitude;

    Button btnSimpan;

    Spinner sp_kategori;
    ArrayAdapter<CharSequence> adapterKategori;
    /**
     * Holds the text of the selected category and is posted as txtKategori. The spinner listener
     * updates it.
     */
    String itemKategori;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_admin_kelola_layanan_umum_tambah);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        if (ConnectivityHelper.isConnectedToNetwork(this)) {
        }else {

            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle("Informasi");
            builder.setMessage("Cek koneksi internet Anda dan Silahkan Coba Kembali !");
            builder.setPositiveButton("Coba Kembali", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    finish();
                    startActivity(getIntent());
                }
            });

            builder.setCancelable(false);
            builder.show();
        }

        //Shared Preference
        pref = getSharedPreferences(getString(R.string.session), Context.MODE_PRIVATE);
        Log.d(LOG,pref.getString("email",""));
        email = pref.getString("email","");

        // getExtras returns null when the intent carries no extras at all. In that case a failure
        // toast is shown and the list screen is started.
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            // extras.get returns Object, and the cast expects a String under id_kel. If that key
            // is missing, id_kel is null.
            id_kel = (String) extras.get("id_kel");
        }else{
            Toast.makeText(AdminKelolaLayananUmumTambahActivity.this, "Gagal, Tambah Layanan Umum", Toast.LENGTH_SHORT).show();
            Intent refresh = new Intent(AdminKelolaLayananUmumTambahActivity.this, AdminKelolaLayananUmumActivity.class);
            startActivity(refresh);
        }

        input_layout_nama = (TextInputLayout)findViewById(R.id.input_layout_nama);
        input_layout_latitude = (TextInputLayout)findViewById(R.id.input_layout_latitude);
        input_layout_longitude = (TextInputLayout)findViewById(R.id.input_layout_longitude);
        etNama = (EditText)findViewById(R.id.etNama);
        etLatitude = (EditText)findViewById(R.id.etLatitude);
        etLongitude = (EditText)findViewById(R.id.etLongitude);
        btnSimpan = (Button)findViewById(R.id.btnSimpan);

        sp_kategori = (Spinner)findViewById(R.id.spLayananUmum);

        // Requests ACCESS_FINE_LOCATION with request code 1. The user's answer arrives later,
        // after this onCreate has finished.
        requestPermission();

        client = LocationServices.getFusedLocationProviderClient(this);

        // The location query runs only if fine location is already granted at this moment. The
        // category spinner and the Simpan button listener are set up in either case. The request
        // just above is asynchronous, so on a first run this check sees the permission as not yet
        // granted and the location query is skipped.
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            // TODO: Consider calling
            //    ActivityCompat#requestPermissions
            // here to request the missing permissions, and then overriding
            //   public void onRequestPermissionsResult(int requestCode, String[] permissions,
            //                                          int[] grantResults)
            // to handle the case where the user grants the permission. See the documentation
            // for ActivityCompat#requestPermissions for more details.
        } else {

        // getLastLocation can deliver a null Location when no fix is cached, so the listener
        // handles both outcomes. Passing this activity ties the listener to the activity's
        // lifecycle.
        client.getLastLocation().addOnSuccessListener(this, new OnSuccessListener<Location>() {
            @Override
            public void onSuccess(Location location) {

                if (location != null) {//jika gps aktif
                    latitude = Double.toString(location.getLatitude());
                    longitude = Double.toString(location.getLongitude());
                    altitude = Double.toString(location.getAltitude());
                    accuracy  = Double.toString(location.getAccuracy());
                    bearing = Double.toString(location.getBearing());

                    // Only latitude and longitude are written into the fields. They stay editable,
                    // so the admin can correct them before saving.
                    etLatitude.setText(""+latitude+"");
                    etLongitude.setText(""+longitude+"");

                } else {
                    //jika gps tidak aktif
                    final android.app.AlertDialog.Builder alertDialog = new android.app.AlertDialog.Builder(AdminKelolaLayananUmumTambahActivity.this);
                    alertDialog.setTitle("GPS is settings");
                    alertDialog.setMessage("GPS is not enabled. Do you want to go to settings menu?");

                    alertDialog.setPositiveButton("Settings", new DialogInterface.OnClickListener(){
                        public void onClick(DialogInterface dialog,int which){
                            Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                            startActivity(intent);
                        }
                    });

                    alertDialog.setNegativeButton("Cancel", new DialogInterface.OnClickListener(){
                        public void onClick(DialogInterface dialog, int which){
                            dialog.cancel();
                        }
                    });

                    alertDialog.show();
                }
            }
        });
        }

        // The spinner entries come from the kategori_layananumum array. What gets posted is the
        // text of the selected entry, not its index.
        adapterKategori = ArrayAdapter.createFromResource(this, R.array.kategori_layananumum, R.layout.spinner_item);

        adapterKategori.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        sp_kategori.setAdapter(adapterKategori);

        sp_kategori.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                itemKategori = parent.getItemAtPosition(position).toString();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        btnSimpan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Values are read when Simpan is pressed, so any manual edits to the coordinate
                // fields are what gets sent. Empty fields are sent as empty strings.
                HashMap<String, String> postData = new HashMap<String, String>();
                postData.put("txtKategori", itemKategori);
                postData.put("txtNama", etNama.getText().toString());
                postData.put("txtLatitude", etLatitude.getText().toString());
                postData.put("txtLongitude", etLongitude.getText().toString());
                postData.put("txtPublisher", email);
                postData.put("txtNamaDesa",id_kel);
                // A fixed marker sent with every insert, alongside the form fields.
                postData.put("mobile", "android");

                PostResponseAsyncTask task = new PostResponseAsyncTask(AdminKelolaLayananUmumTambahActivity.this, postData, new AsyncResponse() {
                    @Override
                    public void processFinish(String s) {
                        Log.d(LOG, s);

                        // Any reply containing the substring success counts as success. Any other
                        // reply shows the failure toast and keeps the form open for another
                        // attempt.
                        if (s.contains("success")){
                            Toast.makeText(AdminKelolaLayananUmumTambahActivity.this, "Berhasil, Tambah Layanan Umum", Toast.LENGTH_SHORT).show();
                            Intent a = new Intent(AdminKelolaLayananUmumTambahActivity.this, AdminKelolaLayananUmumActivity.class);
                            startActivity(a);
                        }else{
                            Toast.makeText(AdminKelolaLayananUmumTambahActivity.this, "Gagal, Tambah Layanan Umum", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
                // The form map is posted to the insert endpoint, and processFinish above receives
                // the server's reply.
                task.execute("https://desa-server.example/ic/smartvillage-android/smartdesa/admin_insert_layananumum_v2.php");
            }
        });

    }

    private void requestPermission() {
        // The request code 1 comes back with the permission result.
        ActivityCompat.requestPermissions(AdminKelolaLayananUmumTambahActivity.this,
                new String[]{Manifest.permission.ACCESS_FINE_LOCATION},1);

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back starts the list screen on top, so the list is reloaded, and returning true stops
        // the default finish.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            startActivity(new Intent(AdminKelolaLayananUmumTambahActivity.this, AdminKelolaLayananUmumActivity.class));
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
