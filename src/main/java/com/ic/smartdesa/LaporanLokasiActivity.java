/*
 * Lists public problem reports for the area held in the session as idkel, each with its location.
 * onCreate reads email, idkel and idaplikasi from the session preferences, queues a GET through
 * AppSingleton, and attaches CustomAdapterLokasiDarurat over data_list. The response parser then
 * appends one DataLokasiDarurat per JSON array element to that list and notifies the adapter. The
 * toolbar arrow and the back key both start MainActivity when idaplikasi is "sd" and
 * MainSmartBali247Activity otherwise, while a failed request always starts MainActivity.
 */
package com.ic.smartdesa;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.ic.smartbali247.MainSmartBali247Activity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LaporanLokasiActivity extends AppCompatActivity {
    final String LOG = "LaporanLokasi";

    private RecyclerView recyclerView;

    private CustomAdapterLokasiDarurat adapter;

    private LinearLayoutManager linearLayoutManager;

    private List<DataLokasiDarurat> data_list;

    private ProgressDialog pd;

    SharedPreferences pref;

    /**
     * Each is empty text when missing from the session. idkel goes into the request URL and
     * idaplikasi picks the home screen for navigation.
     */
    String email, idkel,idaplikasi;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_laporan_lokasi);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // The network is checked once per creation. The dialog's button restarts this screen with
        // the same intent, and the request below is still sent behind the dialog.
        if (!ConnectivityHelper.isConnectedToNetwork(this)) {
            AlertDialog.Builder alert = new AlertDialog.Builder(this);
            alert.setTitle("Informasi");
            alert.setMessage("Cek koneksi internet Anda dan Silahkan Coba Kembali !");
            alert.setPositiveButton("Coba Kembali", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    finish();
                    startActivity(getIntent());
                }
            });
            alert.setCancelable(false);
            alert.show();
        }

        pref = getSharedPreferences(getString(R.string.session), Context.MODE_PRIVATE);

        Log.d(LOG, pref.getString("email", ""));
        Log.d(LOG, pref.getString("idkel", ""));
        Log.d(LOG, pref.getString("idaplikasi", ""));

        email = pref.getString("email", "");
        idkel = pref.getString("idkel", "");
        idaplikasi = pref.getString("idaplikasi", "");

        getSupportActionBar().setDisplayShowHomeEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // idaplikasi is never null here because of the empty default. Any value other than
                // "sd", empty included, goes to MainSmartBali247Activity.
                if (idaplikasi.equals("sd")) {
                    Intent main = new Intent(LaporanLokasiActivity.this, MainActivity.class);
                    startActivity(main);
                } else {
                    Intent main = new Intent(LaporanLokasiActivity.this, MainSmartBali247Activity.class);
                    startActivity(main);
                }

            }
        });

        // One dialog serves the whole screen, and the listeners call hide, not dismiss.
        pd = new ProgressDialog(this);
        pd.setMessage("Tunggu . . . ");

        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);

        data_list = new ArrayList<>();

        // The request is queued before the adapter exists. This works because Volley delivers the
        // response on the main thread after onCreate has returned, by which time the adapter is
        // set.
        load_data_from_server();

        linearLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(linearLayoutManager);
        adapter = new CustomAdapterLokasiDarurat(this, data_list);
        recyclerView.setAdapter(adapter);
    }

    private void load_data_from_server() {
        pd.show();

        // Uri.encode escapes idkel for the query, and an empty idkel is sent as an empty
        // parameter.
        String url_get_data = "https://portal.vendor.example/ic/smartvillage-android/laporanmasyarakat/listmasalahpublik2.php?idkel="+Uri.encode(idkel);
        StringRequest stringRequest = new StringRequest(Request.Method.GET, url_get_data, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    // The body must be a top-level JSON array. Anything else lands in the outer
                    // catch, which only hides the dialog and leaves the list empty.
                    JSONArray array = new JSONArray(response);

                    // A JSONException on a row skips only that row. The other rows stay in the
                    // list.
                    for(int i=0; i< array.length(); i++){
                        try {
                            //creating json object
                            JSONObject object = array.getJSONObject(i);


                            // getDouble throws when latitude or longitude is missing or not numeric,
                            // which drops that row.
                            Double latitude = object.getDouble("latitude");
                            Double longitude = object.getDouble("longitude");
                            // Each getString throws when its key is absent, so a missing text
                            // field also drops the row, just like a bad coordinate.
                            String judul_komplain = object.getString("judul_komplain");
                            String keterangan_komplain = object.getString("keterangan_komplain");
                            String alamat_komplain = object.getString("alamat_komplain");
                            String timeofrequest = object.getString("timeofrequest");
                            String name = object.getString("name");
                            String telephone_number = object.getString("telephone_number");
                            String status = object.getString("status");
                            String name_masalah = object.getString("name_masalah");

                            //creating object for data holder class
                            //also adding data to data holder using constructor
                            DataLokasiDarurat data = new DataLokasiDarurat
                                    (
                                            judul_komplain.toString(),
                                            keterangan_komplain.toString(),
                                            alamat_komplain.toString(),
                                            timeofrequest.toString(),
                                            name.toString(),
                                            telephone_number.toString(),
                                            status.toString(),
                                            name_masalah.toString(),
                                            latitude,
                                            longitude
                                    );

                            data_list.add(data); //adding data to recyclerview
                            // The adapter is notified after each appended row, so N rows cause N
                            // notifications.
                            adapter.notifyDataSetChanged(); //notifying data change in adapter class
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    // This is reached after the whole array, so the dialog stays up while rows are
                    // parsed.
                    pd.hide();  //progress dialog hide

                } catch (JSONException e) {
                    e.printStackTrace();
                    pd.hide();
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On any Volley error the dialog is hidden and MainActivity is started, whatever
                // idaplikasi says. This screen is not finished.
                pd.hide();
                if (error != null) {
                    Intent mainIntent = new Intent(LaporanLokasiActivity.this, MainActivity.class);
                    startActivity(mainIntent);
                    Toast.makeText(getApplicationContext(), "Koneksi Internet Anda sedang Lambat.!", Toast.LENGTH_LONG).show();
                }
            }
        });

        // The request joins the queue held by AppSingleton for the application context rather than
        // a queue of its own.
        AppSingleton.getInstance(getApplicationContext()).addToRequestQueue(stringRequest);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Mirrors the toolbar arrow. Returning true stops the default back action, so this screen
        // is not finished and remains below the started one.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (idaplikasi.equals("sd")) {
                Intent main = new Intent(LaporanLokasiActivity.this, MainActivity.class);
                startActivity(main);
            } else {
                Intent main = new Intent(LaporanLokasiActivity.this, MainSmartBali247Activity.class);
                startActivity(main);
            }
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

}
