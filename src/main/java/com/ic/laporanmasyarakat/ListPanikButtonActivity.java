/*
 * Shows panic-button reports near the device's last known location in a RecyclerView. onCreate
 * checks connectivity, reads email, phone and idaplikasi from the session preferences, and asks
 * for fine location. If the permission is missing, it stops and relies on
 * onRequestPermissionsResult to restart the screen. With the permission, the last location feeds
 * load_data_from_server, which sends a GET through the shared Volley queue and appends each parsed
 * MyData to data_list behind CustomAdapter. idaplikasi decides the target of Up, Back and the
 * parse-failure exit.
 */
package com.ic.laporanmasyarakat;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.location.Location;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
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
import com.ic.smartbali247.MainSmartBali247Activity;
import com.ic.smartdesa.ConnectivityHelper;
import com.ic.smartdesa.CustomAdapter;
import com.ic.smartdesa.MainActivity;
import com.ic.smartdesa.MyData;
import com.ic.smartdesa.AppSingleton;
import com.ic.smartdesa.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ListPanikButtonActivity extends AppCompatActivity {

    final String LOG = "ListPanikButton";

    String email;
    String telepon;
    String latitude, longitude;
    String idaplikasi, nik;

    private static int REQUEST_CODE_ASK_PERMISSIONS = 2;

    SharedPreferences pref;
    SharedPreferences.Editor editor;

    /**
     * Shared by load_data_from_server, which appends rows, and CustomAdapter, which displays them.
     */
    private List <MyData> data_list;
    private RecyclerView recyclerView;
    private LinearLayoutManager linearLayoutManager;
    private CustomAdapter adapter;

    private FusedLocationProviderClient client;
    /**
     * True only in an instance whose onCreate returned early for lack of permission.
     * requestPermission runs on every onCreate, so a restarted screen that already holds the
     * permission also gets a granted result. The flag is false there, so the screen does not
     * restart again and again.
     */
    private boolean menungguIzinLokasi;
    private ProgressDialog pd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list_panik_button);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled (true);

        // Offline only raises this non-cancelable dialog and onCreate continues. The button
        // finishes and relaunches the screen with the same intent.
        if (!ConnectivityHelper.isConnectedToNetwork(this)) {
            AlertDialog.Builder alertKomplainMasalah = new AlertDialog.Builder(this);
            alertKomplainMasalah.setTitle("Informasi");
            alertKomplainMasalah.setMessage("Cek koneksi internet Anda dan Silahkan Coba Kembali !");
            alertKomplainMasalah.setPositiveButton("Coba Kembali", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    ListPanikButtonActivity.this.finish();
                    startActivity(getIntent());
                }
            });
            alertKomplainMasalah.setCancelable(false);
            alertKomplainMasalah.show();
        }

        pref = getSharedPreferences(getString(R.string.session), MODE_PRIVATE);

        Log.d(LOG, pref.getString("email", ""));
        Log.d(LOG, pref.getString("idaplikasi", ""));

        email = pref.getString("email", "");
        telepon = pref.getString("telepon", "");

        // "sd" routes Up, Back and an unreadable list to MainActivity. Any other value, including
        // an empty one, routes to MainSmartBali247Activity.
        idaplikasi = pref.getString("idaplikasi", "");
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        // Each tap starts the chosen main screen without finishing this one.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (idaplikasi.equals("sd")) {
                    Intent intentSD = new Intent(ListPanikButtonActivity.this, MainActivity.class);
                    startActivity(intentSD);
                } else {
                    Intent intentOthers = new Intent(ListPanikButtonActivity.this, MainSmartBali247Activity.class);
                    startActivity(intentOthers);
                }
            }
        });

        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);

        // The request is asynchronous, so on a first run the check below still sees the permission
        // as missing.
        requestPermission();

        client = LocationServices.getFusedLocationProviderClient(this);

        // Without fine location, onCreate stops here. No location is read, nothing is loaded, and
        // pd stays null, until the grant opens the screen again (onRequestPermissionsResult).
        if (ActivityCompat.checkSelfPermission(this,
                Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            menungguIzinLokasi = true;
            return;
        }
        client.getLastLocation().addOnSuccessListener(this, new OnSuccessListener <Location>() {
            @Override
            public void onSuccess(Location location) {
                // GPS location can be null if GPS is switched off
                if (location != null) {
                    // Coordinates become strings for the query. For example, a latitude of -8.65
                    // becomes "-8.65".
                    latitude = Double.toString(location.getLatitude());
                    longitude = Double.toString(location.getLongitude());
                    // data_list must exist before the request is queued. The adapter is created
                    // right after, and onResponse, which runs later, uses both.
                    data_list = new ArrayList <>();
                    load_data_from_server();

                    linearLayoutManager = new LinearLayoutManager(ListPanikButtonActivity.this);
                    recyclerView.setLayoutManager(linearLayoutManager);
                    adapter = new CustomAdapter(ListPanikButtonActivity.this, data_list);
                    recyclerView.setAdapter(adapter);
                } else {
                    // Choosing Settings only opens the system location screen. This class does not
                    // reload on return, so the list stays empty until the screen is opened again.
                    android.app.AlertDialog.Builder dialog = new android.app.AlertDialog.Builder(ListPanikButtonActivity.this);
                    dialog.setTitle("GPS is settings");
                    dialog.setMessage("GPS is not enabled. Do you want to go to settings menu?");
                    dialog.setPositiveButton("Settings", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface paramDialogInterface, int paramInt) {
                            Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                            startActivity(intent);
                        }
                    });
                    dialog.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface paramDialogInterface, int paramInt) {
                            paramDialogInterface.cancel();
                        }
                    });
                    dialog.show();
                }
            }
        });

        // Assigned at the end of onCreate. The location callback above calls
        // load_data_from_server, which shows pd, so pd must be set before that callback runs.
        pd = new ProgressDialog(this);
        pd.setMessage("Tunggu . . . ");
    }

    private void requestPermission() {
        // Asks only for fine location, with request code 1. The result handler does not compare
        // the code and reads only the first grant result.
        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 1);
    }

    /**
     * onCreate stopped early while the location permission was being asked. Once the user grants
     * it, the screen is opened again and loads as usual.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Denial, or an empty result array as when the request is interrupted, leaves the screen
        // as it is, without a list.
        if (menungguIzinLokasi && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            finish();
            startActivity(getIntent());
        }
    }

    private void load_data_from_server() {
        // Values are concatenated without encoding. An empty stored phone gives id_penerima_pb=
        // with nothing after it.
        final String url = "https://reports.example/ic/smartvillage-android/laporanmasyarakat/lokasipanikbutton.php?latitude=" + latitude + "&longitude=" + longitude + "&id_penerima_pb=" + telepon;
        pd.show();

        StringRequest stringRequest = new StringRequest(Request.Method.GET, url, new Response.Listener <String>() {
            @Override
            public void onResponse(String response) {
                try {
                    // A reply that is not a JSON array, such as an object or plain text, throws
                    // and goes to the catch block.
                    JSONArray jsonArray = new JSONArray(response);
                    // pd.hide runs after this loop, so an empty array adds no rows but still hides
                    // the dialog.
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject json_object = jsonArray.getJSONObject(i);
                        // A missing key or a non-numeric value throws JSONException. Rows added
                        // before the failing item stay in data_list, and the catch block then
                        // leaves for the main screen.
                        String name = json_object.getString("name");
                        Double latitude = json_object.getDouble("latitude");
                        Double longitude = json_object.getDouble("longitude");
                        Double distance = json_object.getDouble("distance");
                        String username = json_object.getString("username");
                        String waktu_kejadian = json_object.getString("waktu_kejadian");

                        MyData data = new MyData(name.toString(), latitude, longitude, distance, username.toString(), waktu_kejadian.toString());
                        data_list.add(data);
                        // Notifies after every appended row, so the list grows item by item.
                        adapter.notifyDataSetChanged();
                    }
                    pd.hide();
                } catch (JSONException e) {
                    e.printStackTrace();
                    pd.hide();
                    Toast.makeText(getApplicationContext(),"Data Belum Ada", Toast.LENGTH_LONG).show();

                    // Same choice as the Up and Back handlers: "sd" leads to MainActivity, and
                    // anything else to MainSmartBali247Activity.
                    Intent intentSmartVillage = new Intent(ListPanikButtonActivity.this, idaplikasi.equals("sd") ? MainActivity.class : MainSmartBali247Activity.class);
                    startActivity(intentSmartVillage);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A network or HTTP failure hides the dialog and shows a toast, but keeps the user
                // on this screen.
                pd.hide();
                if (error != null) {
                    Toast.makeText(getApplicationContext(), "Something went wrong.", Toast.LENGTH_LONG).show();
                }
            }
        });
        // Sent through the app-wide queue held by AppSingleton, created with the application
        // context.
        AppSingleton.getInstance(getApplicationContext()).addToRequestQueue(stringRequest);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes Back, so the default handling does not run and this screen is
        // not finished here. The chosen main screen is started on top of it.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (idaplikasi.equals("sd")) {
                startActivity(new Intent(this, MainActivity.class));
            } else {
                startActivity(new Intent(this, MainSmartBali247Activity.class));
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
