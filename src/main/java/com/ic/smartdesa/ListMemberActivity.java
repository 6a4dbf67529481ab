/*
 * Lists members around the device. onCreate reads the radius and village from the extras, asks for
 * fine location, takes the last known GPS fix (falling back to the network provider), builds the
 * listmember query and calls load_data_from_server, which fills data_list for CustomAdapterLokasi.
 * If the permission is not yet granted, onCreate stops early and onRequestPermissionsResult
 * relaunches the screen once it is granted. If no fix exists, the user is offered the system
 * location settings. The request goes through AppSingleton's Volley queue.
 */
package com.ic.smartdesa;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.view.KeyEvent;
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

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Lists the village's members within KirimRadius km of the device (KirimIdKel = village name),
 * nearest first, as the blood-donor lists do; the device's last known fix is the centre.
 */
public class ListMemberActivity extends AppCompatActivity {
    final String LOG = "ListMember";
    private RecyclerView recyclerView;
    private LinearLayoutManager linearLayoutManager;
    private List<DataLokasi> data_list;
    private CustomAdapterLokasi adapter;
    private ProgressDialog pd;
    /**
     * True only when onCreate returned early for want of permission; it makes
     * onRequestPermissionsResult relaunch the screen only in that case.
     */
    private boolean menungguIzinLokasi;

    /**
     * lat and lon hold Double.toString values of the fix. getRadius is put into the query as
     * given, while getIdKel is URI-encoded.
     */
    String getRadius, getIdKel, url_lokasi, lat, lon;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list_member);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // The dialog does not stop onCreate; the rest of setup still runs. Its button finishes the
        // activity and relaunches it with the same intent.
        if (!ConnectivityHelper.isConnectedToNetwork(ListMemberActivity.this)) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle("Informasi");
            builder.setMessage("Cek koneksi internet Anda dan Silahkan Coba Kembali !");
            builder.setPositiveButton("Coba Kembali", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    ListMemberActivity.this.finish();
                    startActivity(getIntent());
                }
            });
            builder.setCancelable(false);
            builder.show();
        }

        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        pd = new ProgressDialog(this);
        pd.setMessage("Tunggu . . . ");

        // Without extras, getRadius and getIdKel stay null.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            getRadius = (String) bundle.get("KirimRadius");
            getIdKel = (String) bundle.get("KirimIdKel");
        }

        // The permission request is asynchronous, so the check below sees the state from before
        // the user answers. On a first launch this usually means the early return. Request code 1
        // is not checked in the result callback.
        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 1);

        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            menungguIzinLokasi = true;
            return;
        }
        LocationManager locationManager = (LocationManager) getSystemService(LOCATION_SERVICE);
        // Only cached fixes are read and no new fix is requested, so both calls can return null if
        // no provider has recently located the device.
        Location location = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
        if (location == null) {
            location = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
        }
        if (location != null) {
            lat = Double.toString(location.getLatitude());
            lon = Double.toString(location.getLongitude());
            // Example: a fix of -8.65, 115.2 with radius "5" and village "Desa A" gives
            // ...latitude=-8.65&longitude=115.2&distance=5&idkel=Desa%20A.
            url_lokasi = "https://village-host.example/ic/smartvillage-android/smartdesa/listmember_v9.php?latitude=" + lat
                    + "&longitude=" + lon + "&distance=" + getRadius + "&idkel=" + Uri.encode(getIdKel);
            // The list and adapter are created before loading, so onResponse adds to the same list
            // the adapter holds and only needs notifyDataSetChanged.
            data_list = new ArrayList<>();
            linearLayoutManager = new LinearLayoutManager(ListMemberActivity.this);
            recyclerView.setLayoutManager(linearLayoutManager);
            adapter = new CustomAdapterLokasi(ListMemberActivity.this, data_list);
            recyclerView.setAdapter(adapter);
            load_data_from_server();
        } else {
            // Uses the framework AlertDialog, unlike the connectivity dialog. Returning from
            // Settings does not rerun onCreate, so the list loads only after the screen is opened
            // again.
            android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(ListMemberActivity.this);
            builder.setTitle("GPS is settings");
            builder.setMessage("GPS is not enabled. Do you want to go to settings menu?");
            builder.setPositiveButton("Settings", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
                }
            }).setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.cancel();
                }
            });
            builder.show();
        }
    }

    /**
     * onCreate stopped early while the location permission was being asked. Once the user grants
     * it, the screen is opened again and loads as usual.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // grantResults can be empty when the request is interrupted, so the length is checked
        // before reading index 0.
        if (menungguIzinLokasi && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            // Finishing and restarting runs onCreate again, now past the permission check.
            finish();
            startActivity(getIntent());
        }
    }

    private void load_data_from_server() {
        pd.show();
        // Expects a JSON array of objects with name, telepon, latitude, longitude and distance.
        // getDouble also accepts numeric strings.
        StringRequest stringRequest = new StringRequest(Request.Method.GET, url_lokasi, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONArray array = new JSONArray(response);
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject object = array.getJSONObject(i);
                        DataLokasi data = new DataLokasi(object.getString("name"), object.getString("telepon"),
                                object.getDouble("latitude"), object.getDouble("longitude"), object.getDouble("distance"));
                        data_list.add(data);
                    }
                    adapter.notifyDataSetChanged();
                    pd.hide();
                    // An empty array still hides the dialog and then shows, for radius "5", a
                    // toast ending in "radius 5 KM".
                    if (array.length() == 0) {
                        Toast.makeText(ListMemberActivity.this, "Tidak ada member dalam radius " + getRadius + " KM", Toast.LENGTH_LONG).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    pd.hide();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                pd.hide();
                Toast.makeText(ListMemberActivity.this.getApplicationContext(), "Something went wrong.", Toast.LENGTH_LONG).show();
            }
        });

        // Queued on the app-wide singleton queue, which delivers the listeners on the main thread.
        AppSingleton.getInstance(getApplicationContext()).addToRequestQueue(stringRequest);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back starts Menu3Activity instead of popping this screen.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            startActivity(new Intent(this, Menu3Activity.class));
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
