/*
 * Fetches the signed-in user's role from the server and builds an attendance screen from it.
 * onCreate reads the stored email from the session preferences, starts getData and binds the three
 * buttons. getData sends the email through Volley, and the response reaches showJSON, which reads
 * the first record of the result array and picks the layout. ADMIN and PETUGAS get three buttons
 * that each open SekolahMenu7DetailActivity with a different action label, GURU and SISWA get a QR
 * image of their own code, and any other value sends the user to MainAbsensiActivity. The request
 * queue is kept in a field so onDestroy can stop it.
 */
package com.ic.sekolah;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.ic.smartdesa.ConnectivityHelper;
import com.ic.smartdesa.R;
import com.journeyapps.barcodescanner.BarcodeEncoder;

import java.util.EnumMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SekolahMenu7Activity extends AppCompatActivity {
    /**
     * Tag for every Log call here, taken from the simple class name.
     */
    final String LOG = SekolahMenu7Activity.class.getSimpleName();

     SharedPreferences pref;
     /**
      * Read once in onCreate and sent as the kunci query parameter; an empty string when the
      * session holds no email.
      */
     String email;

    Button btnBerangkat, btnPulang, btnIzin;

    /**
     * Created in getData and dismissed in both the success and the error listener; it cannot be
     * cancelled, so the user waits for one of them.
     */
    private ProgressDialog loading;
    /**
     * Kept as a field only so onDestroy can stop it; null until getData has run.
     */
    private RequestQueue requestQueue;
    /**
     * Filled by showJSON from the first result record; each is reset to an empty string before
     * parsing, so a failed parse leaves them empty rather than holding older values.
     */
    String vanumber, sekolah_status_user, kode_qr;

    //qrcode
    ImageView iv_qrcode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sekolah_menu7);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // When offline, a non-cancelable alert is shown, but onCreate still goes on to read the
        // session and call getData, so the request's error listener can raise its own alert as
        // well.
        if (!ConnectivityHelper.isConnectedToNetwork(this)) {
            AlertDialog.Builder builder1 = new AlertDialog.Builder(this);
            builder1.setTitle("Informasi");
            builder1.setMessage("Cek koneksi internet Anda dan Silahkan Coba Kembali !");

            builder1.setPositiveButton(
                    "Coba Kembali",
                    new DialogInterface.OnClickListener() {
                        // Retry restarts the activity: finish closes this instance and
                        // startActivity with the same intent opens a fresh one that repeats the
                        // connectivity check and the fetch.
                        public void onClick(DialogInterface dialog, int id) {
                            finish();
                            startActivity(getIntent());
                        }
                    });


            builder1.setCancelable(false);

            AlertDialog alert11 = builder1.create();
            alert11.show();

        }

        pref = getSharedPreferences(getString(R.string.session), Context.MODE_PRIVATE);
        Log.d(LOG, pref.getString("email", ""));
        email = pref.getString("email", "");

        //status user
        getData();

        //qrcode
        iv_qrcode = (ImageView) findViewById(R.id.iv_qrcode);

        // The views are looked up after getData has started the request; this still works because
        // Volley delivers the response on the main thread, which cannot happen before onCreate
        // returns, by which time iv_qrcode and the buttons are set.
        btnBerangkat = (Button) findViewById(R.id.btnBerangkat);
        btnPulang = (Button) findViewById(R.id.btnPulang);
        btnIzin = (Button) findViewById(R.id.btnIzin);

        // All three buttons open the same scanner activity and differ only in the actionsatatus
        // extra (Berangkat, Pulang or Izin), which the scanner sends as the category of the
        // attendance record.
        btnBerangkat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent myIntent = new Intent(SekolahMenu7Activity.this, SekolahMenu7DetailActivity.class);
                myIntent.putExtra("actionsatatus", "Berangkat");
                SekolahMenu7Activity.this.startActivity(myIntent);
            }
        });
        btnPulang.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent myIntent = new Intent(SekolahMenu7Activity.this, SekolahMenu7DetailActivity.class);
                myIntent.putExtra("actionsatatus", "Pulang");
                SekolahMenu7Activity.this.startActivity(myIntent);
            }
        });
        btnIzin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent myIntent = new Intent(SekolahMenu7Activity.this, SekolahMenu7DetailActivity.class);
                myIntent.putExtra("actionsatatus", "Izin");
                SekolahMenu7Activity.this.startActivity(myIntent);
            }
        });
    }

    private void getData() {
        //Showing a progress dialog while our app fetches the data from url
        loading = ProgressDialog.show(SekolahMenu7Activity.this, "Mohon tunggu", "...", false, false);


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
                        // If the device still reports a network connection, the failure is treated
                        // as a server problem and only a toast is shown; otherwise the same retry
                        // alert as in onCreate appears.
                        loading.dismiss();
                        if (com.ic.smartdesa.ConnectivityHelper.isConnectedToNetwork(SekolahMenu7Activity.this)) {
                            Log.d(LOG, "connected: ");
                            Toast.makeText(SekolahMenu7Activity.this, "Gagal, Masalah Server", Toast.LENGTH_SHORT).show();
                        } else {
                            AlertDialog.Builder builder1 = new AlertDialog.Builder(SekolahMenu7Activity.this);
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
        requestQueue = Volley.newRequestQueue(this);

        //Adding request to the queue
        requestQueue.add(stringRequest);
    }

    /**
     * Expects a body shaped like {"result":[{...}]} and uses only the element at index 0, then
     * switches the layout on sekolah_status_user.
     */
    private void showJSON(String response) {
        vanumber = "";
        sekolah_status_user = "";
        kode_qr = "";

        try {

            //Creating a json object from the json string
            JSONObject jsonObject = new JSONObject(response);
            // getJSONArray throws if result is missing or is not an array, and getJSONObject(0)
            // throws on an empty array; both land in the catch below, so with no result key all
            // three values stay empty and the final else branch runs.
            JSONArray result = jsonObject.getJSONArray("result");

            //Creating a json object of the current index
            JSONObject obj = result.getJSONObject(0);

            //Getting the values from the json object
            vanumber = obj.getString("vanumber");
            sekolah_status_user = obj.getString("sekolah_status_user");
            kode_qr = obj.getString("kode_qr");

        } catch (JSONException e) {
            e.printStackTrace();
        }

        // ADMIN and PETUGAS get the same layout: the QR image hidden and the three scan buttons
        // shown.
        if (sekolah_status_user.equals("ADMIN")) {

            iv_qrcode.setVisibility(View.GONE);

            btnBerangkat.setVisibility(View.VISIBLE);
            btnPulang.setVisibility(View.VISIBLE);
            btnIzin.setVisibility(View.VISIBLE);

        } else if (sekolah_status_user.equals("PETUGAS")) {

            iv_qrcode.setVisibility(View.GONE);

            btnBerangkat.setVisibility(View.VISIBLE);
            btnPulang.setVisibility(View.VISIBLE);
            btnIzin.setVisibility(View.VISIBLE);

        } else if (sekolah_status_user.equals("GURU")) {

            // GURU and SISWA see their own code as an image and have no way into the scanner from
            // here, since the buttons are hidden.
            iv_qrcode.setVisibility(View.VISIBLE);

            btnBerangkat.setVisibility(View.GONE);
            btnPulang.setVisibility(View.GONE);
            btnIzin.setVisibility(View.GONE);


            Log.d(LOG, "kode_qr: " + kode_qr);

            // Hints for zxing: UTF-8 so non-ASCII characters in kode_qr are encoded correctly, and
            // a margin of 0 so the code fills the 200 by 200 matrix without a quiet-zone border;
            // BarcodeEncoder then maps set bits to black pixels and clear bits to white.
            Map<EncodeHintType, Object> hintMap = new EnumMap<EncodeHintType, Object>(EncodeHintType.class);
            hintMap.put(EncodeHintType.CHARACTER_SET, "UTF-8");
            hintMap.put(EncodeHintType.MARGIN, 0);
            MultiFormatWriter multiFormatWriter = new MultiFormatWriter();
            try {
                // A WriterException from encode is only logged, which leaves the image view
                // visible but empty.
                BitMatrix bitMatrix = multiFormatWriter.encode(kode_qr, BarcodeFormat.QR_CODE, 200, 200, hintMap);
                BarcodeEncoder barcodeEncoder = new BarcodeEncoder();
                Bitmap bitmap = barcodeEncoder.createBitmap(bitMatrix);
                iv_qrcode.setImageBitmap(bitmap);
            } catch (WriterException e) {
                e.printStackTrace();
            }


        } else if (sekolah_status_user.equals("SISWA")) {

            // Same rendering as the GURU branch, with the same hints and size.
            iv_qrcode.setVisibility(View.VISIBLE);

            btnBerangkat.setVisibility(View.GONE);
            btnPulang.setVisibility(View.GONE);
            btnIzin.setVisibility(View.GONE);

            Log.d(LOG, "kode_qr: " + kode_qr);
            Map<EncodeHintType, Object> hintMap = new EnumMap<EncodeHintType, Object>(EncodeHintType.class);
            hintMap.put(EncodeHintType.CHARACTER_SET, "UTF-8");
            hintMap.put(EncodeHintType.MARGIN, 0);
            MultiFormatWriter multiFormatWriter = new MultiFormatWriter();
            try {
                BitMatrix bitMatrix = multiFormatWriter.encode(kode_qr, BarcodeFormat.QR_CODE, 200, 200, hintMap);
                BarcodeEncoder barcodeEncoder = new BarcodeEncoder();
                Bitmap bitmap = barcodeEncoder.createBitmap(bitMatrix);
                iv_qrcode.setImageBitmap(bitmap);
            } catch (WriterException e) {
                e.printStackTrace();
            }

        } else {
            // Any other status, including the empty string left by a failed parse, is reported as
            // a server error and the user is sent to MainAbsensiActivity; this activity is not
            // finished, so it stays below in the back stack.
            Toast.makeText(this, "Gagal, Masalah Server", Toast.LENGTH_SHORT).show();
            startActivity(new Intent(SekolahMenu7Activity.this, MainAbsensiActivity.class));
        }


    }

    @Override
    protected void onDestroy() {
        // requestQueue is null if the activity is destroyed before getData ran; stop halts the
        // dispatcher threads that Volley.newRequestQueue started.
        if (requestQueue != null) {
            requestQueue.stop();
        }
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back opens MainAbsensiActivity instead of returning to the previous screen; returning
        // true keeps the default back handling, which would finish this activity, from running.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            startActivity(new Intent(SekolahMenu7Activity.this, MainAbsensiActivity.class));
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

}
