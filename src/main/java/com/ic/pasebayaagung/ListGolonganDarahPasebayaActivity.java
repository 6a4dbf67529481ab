/*
 * Lists nearby locations within a radius of the device's last known position and offers a map view
 * of the same search. The radius, the list endpoint and the map endpoint arrive as the extras
 * KirimRadius, KirimLink and KirimLinkMap. The list URL is built from them plus the coordinates
 * and fetched through AppSingleton's request queue. Each returned object is appended to data_list,
 * which the RecyclerView's CustomAdapterLokasi also holds. Location permission is requested in
 * onCreate; while it is missing, onCreate stops early, and onRequestPermissionsResult relaunches
 * the screen once it is granted. The back key opens PasebayaMenu3Activity.
 */
package com.ic.pasebayaagung;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.location.Location;
import android.os.Bundle;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.tasks.OnSuccessListener;
import com.ic.smartdesa.ConnectivityHelper;
import com.ic.smartdesa.CustomAdapterLokasi;
import com.ic.smartdesa.DataLokasi;
import com.ic.smartdesa.AppSingleton;
import com.ic.smartdesa.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ListGolonganDarahPasebayaActivity extends AppCompatActivity {
    final String LOG = "ListGolonganDarah";
    private RecyclerView recyclerView;
    private LinearLayoutManager linearLayoutManager;
    /**
     * data_list and adapter are created together in the location callback, and the adapter holds
     * this same list, so appending here plus a notify updates the screen.
     */
    private List<DataLokasi> data_list;
    private CustomAdapterLokasi adapter;
    private ProgressDialog pd;

    private FusedLocationProviderClient client;
    /**
     * Set only when onCreate returned early for a missing permission; it gates the relaunch in
     * onRequestPermissionsResult.
     */
    private boolean menungguIzinLokasi;

    /**
     * These come from intent extras and stay null when the intent has none. lat, lon and
     * url_lokasi are filled only after a location fix arrives.
     */
    String getRadius, getLink, url_lokasi, lat, lon, getLinkMap;


    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list_golongan_darah_pasebaya);
        // Fixes the screen in portrait.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // The dialog does not block, so the permission request and the location lookup below still
        // run.
        if (!ConnectivityHelper.isConnectedToNetwork(ListGolonganDarahPasebayaActivity.this)) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);

            builder.setTitle("Informasi");

            builder.setMessage("Cek koneksi internet Anda dan Silahkan Coba Kembali !");

            builder.setPositiveButton("Coba Kembali", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    ListGolonganDarahPasebayaActivity.this.finish();
                    startActivity(getIntent());
                }
            });

            builder.setCancelable(false);
            builder.show();
        }

        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        pd = new ProgressDialog(this);
        pd.setMessage("Tunggu . . . ");

        // The casts assume that each extra was stored as a String.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            getRadius = (String) bundle.get("KirimRadius");
            getLink = (String) bundle.get("KirimLink");
            getLinkMap = (String) bundle.get("KirimLinkMap");
        }

        //REQUEST ACCESS LOCATION
        requestPermission();


        /*** LOCATION ACCESS ***/
        client = LocationServices.getFusedLocationProviderClient(this);
        // requestPermissions is asynchronous. On first launch this check fails and onCreate
        // returns here. That skips loading and also the btnMap listener below, until the grant
        // opens the screen again (onRequestPermissionsResult).
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION)!= PackageManager.PERMISSION_GRANTED){
            // The flag tells onRequestPermissionsResult that this instance never loaded and should
            // be relaunched on a grant.
            menungguIzinLokasi = true;
            return;
        }
        // getLastLocation can succeed with a null location when no recent fix is cached; that case
        // goes to the GPS settings prompt.
        client.getLastLocation().addOnSuccessListener(this, new OnSuccessListener<Location>() {
            @Override
            public void onSuccess(Location location) {
                if (location != null){
                    lat = Double.toString(location.getLatitude());
                    lon = Double.toString(location.getLongitude());
                    // For example, getLink ".../lokasi.php", lat -8.65, lon 115.21 and radius "5"
                    // give ".../lokasi.php?latitude=-8.65&longitude=115.21&distance=5".
                    url_lokasi = getLink+"?latitude="+lat+"&longitude="+lon+"&distance="+getRadius;
                    data_list = new ArrayList<>();
                    // The request is only queued here, and its response comes later on the main
                    // thread, after the adapter below has been attached.
                    load_data_from_server();
                    linearLayoutManager = new LinearLayoutManager(ListGolonganDarahPasebayaActivity.this);
                    recyclerView.setLayoutManager(linearLayoutManager);
                    adapter = new CustomAdapterLokasi(ListGolonganDarahPasebayaActivity.this, data_list);
                    recyclerView.setAdapter(adapter);
                }else{
                    //ALERTDIALOG GPS
                    android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(ListGolonganDarahPasebayaActivity.this);
                    builder.setTitle("GPS is settings");
                    builder.setMessage("GPS is not enabled. Do you want to go to settings menu?");
                    builder.setPositiveButton("Settings", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Opens the system location settings. Coming back does not reload the
                            // list, because the last location is read only in onCreate.
                            Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS); startActivity(intent);
                        }
                    }) .setNegativeButton("Cancel", new DialogInterface.OnClickListener() { @Override
                        public void onClick(DialogInterface dialog, int which) { dialog.cancel(); }
                    }); builder.show();
                }
            }
        });

        /*** BUTTON MAP ***/
        Button btnMap = (Button)findViewById(R.id.btnMap);
        btnMap.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The same radius and both endpoints are passed on so the map screen can run the
                // same search.
                Intent intentDaftarLokasiToMapLokasi = new Intent(ListGolonganDarahPasebayaActivity.this, MapGolonganDarahPasebayaActivity.class);
                intentDaftarLokasiToMapLokasi.putExtra("KirimRadius", getRadius);
                intentDaftarLokasiToMapLokasi.putExtra("KirimLink", getLink);
                intentDaftarLokasiToMapLokasi.putExtra("KirimLinkMap", getLinkMap);
                startActivity(intentDaftarLokasiToMapLokasi);
            }
        });

    }

    // AMBIL IZIN AKSES LOKASI
    private void requestPermission() {
        // The user's answer arrives asynchronously in onRequestPermissionsResult, not as a return
        // value here.
        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 1);
    }

    /**
     * onCreate stopped early while the location permission was being asked. Once the user grants
     * it, the screen is opened again and loads as usual.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // A relaunch happens only when onCreate was waiting and the first result is a grant. A
        // denial leaves the screen without data.
        if (menungguIzinLokasi && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            // Finishing and starting the same intent reruns onCreate with the original extras, and
            // the permission check now passes.
            finish();
            startActivity(getIntent());
        }
    }

    //AMBIL DATA DAFTAR LOKASI DARI JSON
    private void load_data_from_server() {
        pd.show();
        StringRequest stringRequest = new StringRequest(Request.Method.GET, url_lokasi, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    // The body must be a top-level JSON array whose objects have name, latitude,
                    // longitude, distance and telepon. A missing key throws, which ends the loop
                    // but keeps the items already added.
                    JSONArray array = new JSONArray(response);
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject object = array.getJSONObject(i);
                        String name = object.getString("name");
                        Double latitude = object.getDouble("latitude");
                        Double longitude = object.getDouble("longitude");
                        Double distance = object.getDouble("distance");
                        String telepon = object.getString("telepon");

                        DataLokasi data = new DataLokasi(name.toString(), telepon.toString(), latitude, longitude, distance);
                        data_list.add(data);
                        // The list is notified once per item; the dialog is hidden after the
                        // loop, also for an empty array.
                        adapter.notifyDataSetChanged();
                    }
                    pd.hide();
                } catch (JSONException e) {
                    e.printStackTrace();
                    pd.hide();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // The error path hides pd and shows a toast.
                pd.hide();
                if (error != null) {
                    Toast.makeText(ListGolonganDarahPasebayaActivity.this.getApplicationContext(), "Something went wrong.", Toast.LENGTH_LONG).show();
                }
            }
        });

        // The request goes into the queue held by AppSingleton for the application context, not
        // into one tied to this activity.
        AppSingleton.getInstance(getApplicationContext()).addToRequestQueue(stringRequest);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        // Back opens PasebayaMenu3Activity on top and consumes the key by returning true, so this
        // activity is not finished.
        if(keyCode == KeyEvent.KEYCODE_BACK)
        {
            Intent gotohome = new Intent(this, PasebayaMenu3Activity.class);
            startActivity(gotohome);
            return true;
        }

        // Every key other than back gets the default handling.
        return super.onKeyDown(keyCode, event);
    }

}
