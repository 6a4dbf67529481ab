/*
 * Shows one information screen. It fetches a single identity record from a web endpoint with
 * Volley and fills in a name with its color, a logo, and two HTML text blocks. It keeps the raw
 * values that the click handlers later forward to the detail screens and to a maps view. Images
 * inside the HTML come through getDrawable, which returns a placeholder at once and starts a
 * LoadImage task; that task swaps in the downloaded bitmap and re-sets both texts. The fetched
 * fields stay null until the response arrives, so every handler that forwards them reads whatever
 * the last response stored.
 */
package com.ic.smartbali247;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LevelListDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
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

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.ic.smartdesa.MainLayananUmumActivity;
import com.ic.smartdesa.Menu1GaleriFotoActivity;
import com.ic.smartdesa.ConnectivityHelper;
import com.ic.smartdesa.R;
import com.squareup.picasso.Picasso;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements Html.ImageGetter so the activity itself can be passed to Html.fromHtml, which calls
 * getDrawable once for each img tag in the HTML.
 */
public class Menu1SmartBali247Activity extends AppCompatActivity implements Html.ImageGetter {

    /**
     * Shows the rendered sejarah HTML; LoadImage re-sets its text when an inline image finishes
     * loading.
     */
    private TextView tv_Tentang;
    /**
     * Shows the rendered keterangan HTML and is refreshed the same way as tv_Tentang.
     */
    private TextView tv_Keterangan;
    /**
     * The four read-more labels are used only as click targets that open the detail, video and
     * gallery screens.
     */
    private TextView txt_readmore_sejarah;
    private TextView txt_readmore_keterangan;
    private TextView txt_readmore_video;
    private TextView txt_readmore_galeri;

    /**
     * Twenty-four category icons; each is bound in onCreate and given a listener that opens
     * MainLayananUmumActivity with its own key.
     */
    private ImageView iv_atms, iv_banks, iv_bookstores, iv_busstations, iv_cafes, iv_carwash, iv_dentist, iv_doctor, iv_food, iv_gasstation, iv_grocery, iv_gym, iv_hospital, iv_mosques, iv_police, iv_restaurant, iv_theater, iv_park, iv_pharmacy, iv_school, iv_mall, iv_spa, iv_store, iv_university;

    TextView tv_namadesa;

    /**
     * Log tag, which LoadImage also uses because it is an inner class.
     */
    final String LOG = Menu1SmartBali247Activity.class.getSimpleName();
    /**
     * hasil_latitude and hasil_longitude are copied from the response and parsed as doubles by the
     * location button.
     */
    String NamaDesa, hasil_latitude, hasil_longitude;
    /**
     * Raw values read from the JSON record; showJSONDataIdentitasDesa resets them to empty strings
     * before parsing, so a failed parse leaves "" rather than null.
     */
    String NamaDesa2, LogoDesa, WarnaNamaDesa, Latitude, Longitude, Sejarah, Keterangan;

    /**
     * source and source2 keep the unrendered HTML of sejarah and keterangan so the detail screens
     * get the markup itself, not the Spanned text.
     */
    String hasil_logo, hasil_NamaDesa, source, source2;

    /**
     * Color text from the response, applied to the name view and forwarded to the detail screens.
     */
    String warna;

    SharedPreferences pref;
    SharedPreferences.Editor editor;
    /**
     * Values read from the session preferences; each defaults to an empty string when the key is
     * absent.
     */
    String email, nik, password;

    private ProgressDialog loadingIdentitasDesa;

    ImageView iv_logoDesa;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_menu1_smart_bali247);
        // Locks the screen to portrait.
        this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        // mengaktifkan toolbar
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        // The toolbar must be installed as the action bar first, because getSupportActionBar on
        // the next line returns null otherwise.
        setSupportActionBar(toolbar);
        // mengaktifkan button kembali
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        //CEK KONEKSI

        if (!ConnectivityHelper.isConnectedToNetwork(this)) {
            // Without a connection the user gets a dialog whose only button restarts this screen.
            // onCreate still goes on below and issues the request either way.
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle("Informasi");
            builder.setMessage("Cek koneksi internet Anda dan Silahkan Coba Kembali !");
            builder.setPositiveButton("Coba Kembali", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // finish followed by startActivity with the same intent makes a fresh
                    // instance, which repeats the connectivity check.
                    finish();
                    startActivity(getIntent());
                }
            });
            // Not cancelable, so back or an outside tap cannot dismiss the dialog; only the button
            // closes it.
            builder.setCancelable(false);
            builder.show();
        }

        // Session preferences live in the private file named by the session string resource.
        pref = getSharedPreferences(getString(R.string.session), Context.MODE_PRIVATE);
        Log.d(LOG, pref.getString("email", ""));
        Log.d(LOG, pref.getString("nik", ""));

        email = pref.getString("email", "");
        nik = pref.getString("nik", "");
        password = pref.getString("password", "");

        tv_Tentang = (TextView) findViewById(R.id.tv_Tentang);
        tv_Keterangan = (TextView) findViewById(R.id.tv_Keterangan);
        txt_readmore_sejarah = (TextView) findViewById(R.id.tvReadMoreSejarah);
        txt_readmore_keterangan = (TextView) findViewById(R.id.tvReadMoreKeterangan);
        txt_readmore_video = (TextView) findViewById(R.id.tvReadMoreVideo);
        txt_readmore_galeri = (TextView) findViewById(R.id.tvReadMoreGaleri);

        tv_namadesa = (TextView) findViewById(R.id.tv_namadesa);
        iv_logoDesa = (ImageView) findViewById(R.id.ivLogo);

        iv_atms = (ImageView) findViewById(R.id.iv_atms);
        iv_banks = (ImageView) findViewById(R.id.iv_banks);
        iv_bookstores = (ImageView) findViewById(R.id.iv_bookstores);
        iv_busstations = (ImageView) findViewById(R.id.iv_busstations);
        iv_cafes = (ImageView) findViewById(R.id.iv_cafes);
        iv_carwash = (ImageView) findViewById(R.id.iv_carwash);
        iv_dentist = (ImageView) findViewById(R.id.iv_dentist);
        iv_doctor = (ImageView) findViewById(R.id.iv_doctor);
        iv_food = (ImageView) findViewById(R.id.iv_food);
        iv_gasstation = (ImageView) findViewById(R.id.iv_gasstation);
        iv_grocery = (ImageView) findViewById(R.id.iv_grocery);
        iv_gym = (ImageView) findViewById(R.id.iv_gym);
        iv_hospital = (ImageView) findViewById(R.id.iv_hospital);
        iv_mosques = (ImageView) findViewById(R.id.iv_mosques);
        iv_theater = (ImageView) findViewById(R.id.iv_theater);
        iv_park = (ImageView) findViewById(R.id.iv_park);
        iv_pharmacy = (ImageView) findViewById(R.id.iv_pharmacy);
        iv_police = (ImageView) findViewById(R.id.iv_police);
        iv_restaurant = (ImageView) findViewById(R.id.iv_restaurant);
        iv_school = (ImageView) findViewById(R.id.iv_school);
        iv_mall = (ImageView) findViewById(R.id.iv_mall);
        iv_spa = (ImageView) findViewById(R.id.iv_spa);
        iv_store = (ImageView) findViewById(R.id.iv_store);
        iv_university = (ImageView) findViewById(R.id.iv_university);

        // Called only after every view above is bound, because the response callback writes into
        // tv_namadesa, iv_logoDesa, tv_Tentang and tv_Keterangan.
        getDataIdentitasDesa();

        ((Button) findViewById(R.id.btnLokasiBalaiDesa)).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                // The coordinates must be numeric text because parseDouble rejects anything else.
                // Round-tripping through Double normalizes them; for example "-8.6500" and
                // "115.20" become daddr=-8.65,115.2 followed by the label in parentheses.
                String geoUri = String.format(Locale.ENGLISH, "https://maps.google.com/maps?daddr=%s,%s (%s)", Double.toString(Double.parseDouble(hasil_latitude)), Double.toString(Double.parseDouble(hasil_longitude)), "Lokasi Kantor Gubernur Bali");
                final Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(geoUri));
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // setClassName pins the view intent to that maps activity rather than letting the
                // system pick a handler for the URL.
                intent.setClassName("com.google.android.apps.maps", "com.google.android.maps.MapsActivity");
                startActivity(intent);

            }
        });

        txt_readmore_sejarah.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                // Concatenating with "" turns a null into the text "null", so tapping before the
                // response arrives forwards that text.
                Intent intent = new Intent(Menu1SmartBali247Activity.this, Menu1SejarahSmartBali247Activity.class);
                intent.putExtra("KirimSejarah", "" + source);
                intent.putExtra("KirimLogo", "" + hasil_logo);
                intent.putExtra("KirimNamaDesa", "" + tv_namadesa.getText().toString());
                // warna is passed as is here, so before the response the extra is null, while the
                // keterangan handler forwards the string "null".
                intent.putExtra("KirimWarna", warna);
                startActivity(intent);
            }
        });

        txt_readmore_keterangan.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                // Mirrors the sejarah handler but forwards source2, the keterangan HTML.
                Intent intent = new Intent(Menu1SmartBali247Activity.this, Menu1TentangSmartBali247Activity.class);
                intent.putExtra("KirimKeterangan", "" + source2);
                intent.putExtra("KirimLogo", "" + hasil_logo);
                intent.putExtra("KirimNamaDesa", "" + tv_namadesa.getText().toString());
                intent.putExtra("KirimWarna", "" + warna);
                startActivity(intent);
            }
        });

        txt_readmore_video.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                // The video and gallery screens get the same fixed query value used by the
                // identity request, not the fetched name.
                Intent intent = new Intent(Menu1SmartBali247Activity.this, Menu1VideoSmartBali247Activity.class);
                intent.putExtra("KirimNamaDesa", "3318210011");
                startActivity(intent);

            }
        });

        txt_readmore_galeri.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                Intent intent = new Intent(Menu1SmartBali247Activity.this, Menu1GaleriFotoActivity.class);
                intent.putExtra("KirimNamaDesa", "3318210011");
                startActivity(intent);

            }
        });

        // Every category icon opens MainLayananUmumActivity with a lowercase POI key
        // and a matching uppercase label. The two values of each pair must stay in step.
        iv_atms.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                // Each category handler sends that same fixed query value as KirimNamaDesa
                // alongside its key and label.
                Intent intent = new Intent(Menu1SmartBali247Activity.this, MainLayananUmumActivity.class);
                intent.putExtra("KirimPOI", "atms");
                intent.putExtra("KirimKategori", "ATMS");
                intent.putExtra("KirimNamaDesa", "3318210011");
                startActivity(intent);

            }
        });

        iv_banks.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                Intent intent = new Intent(Menu1SmartBali247Activity.this, MainLayananUmumActivity.class);
                intent.putExtra("KirimPOI", "banks");
                intent.putExtra("KirimKategori", "BANKS");
                intent.putExtra("KirimNamaDesa", "3318210011");
                startActivity(intent);

            }
        });

        iv_bookstores.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                Intent intent = new Intent(Menu1SmartBali247Activity.this, MainLayananUmumActivity.class);
                intent.putExtra("KirimPOI", "bookstores");
                intent.putExtra("KirimKategori", "BOOKSTORES");
                intent.putExtra("KirimNamaDesa", "3318210011");
                startActivity(intent);

            }
        });

        iv_busstations.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                Intent intent = new Intent(Menu1SmartBali247Activity.this, MainLayananUmumActivity.class);
                intent.putExtra("KirimPOI", "busstations");
                intent.putExtra("KirimKategori", "BUSSTATIONS");
                intent.putExtra("KirimNamaDesa", "3318210011");
                startActivity(intent);

            }
        });

        iv_cafes.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                Intent intent = new Intent(Menu1SmartBali247Activity.this, MainLayananUmumActivity.class);
                intent.putExtra("KirimPOI", "cafes");
                intent.putExtra("KirimKategori", "CAFES");
                intent.putExtra("KirimNamaDesa", "3318210011");
                startActivity(intent);

            }
        });

        iv_carwash.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                Intent intent = new Intent(Menu1SmartBali247Activity.this, MainLayananUmumActivity.class);
                intent.putExtra("KirimPOI", "carwash");
                intent.putExtra("KirimKategori", "CARWASH");
                intent.putExtra("KirimNamaDesa", "3318210011");
                startActivity(intent);

            }
        });

        iv_dentist.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                Intent intent = new Intent(Menu1SmartBali247Activity.this, MainLayananUmumActivity.class);
                intent.putExtra("KirimPOI", "dentist");
                intent.putExtra("KirimKategori", "DENTIST");
                intent.putExtra("KirimNamaDesa", "3318210011");
                startActivity(intent);

            }
        });

        iv_doctor.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                Intent intent = new Intent(Menu1SmartBali247Activity.this, MainLayananUmumActivity.class);
                intent.putExtra("KirimPOI", "doctor");
                intent.putExtra("KirimKategori", "DOCTOR");
                intent.putExtra("KirimNamaDesa", "3318210011");
                startActivity(intent);

            }
        });

        iv_food.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                Intent intent = new Intent(Menu1SmartBali247Activity.this, MainLayananUmumActivity.class);
                intent.putExtra("KirimPOI", "food");
                intent.putExtra("KirimKategori", "FOOD");
                intent.putExtra("KirimNamaDesa", "3318210011");
                startActivity(intent);

            }
        });

        iv_gasstation.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                Intent intent = new Intent(Menu1SmartBali247Activity.this, MainLayananUmumActivity.class);
                intent.putExtra("KirimPOI", "gasstation");
                intent.putExtra("KirimKategori", "GASSTATION");
                intent.putExtra("KirimNamaDesa", "3318210011");
                startActivity(intent);

            }
        });

        iv_grocery.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                Intent intent = new Intent(Menu1SmartBali247Activity.this, MainLayananUmumActivity.class);
                intent.putExtra("KirimPOI", "grocery");
                intent.putExtra("KirimKategori", "GROCERY");
                intent.putExtra("KirimNamaDesa", "3318210011");
                startActivity(intent);

            }
        });

        iv_gym.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                Intent intent = new Intent(Menu1SmartBali247Activity.this, MainLayananUmumActivity.class);
                intent.putExtra("KirimPOI", "gym");
                intent.putExtra("KirimKategori", "GYM");
                intent.putExtra("KirimNamaDesa", "3318210011");
                startActivity(intent);

            }
        });

        iv_hospital.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                Intent intent = new Intent(Menu1SmartBali247Activity.this, MainLayananUmumActivity.class);
                intent.putExtra("KirimPOI", "hospital");
                intent.putExtra("KirimKategori", "HOSPITAL");
                intent.putExtra("KirimNamaDesa", "3318210011");
                startActivity(intent);

            }
        });

        iv_mosques.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                Intent intent = new Intent(Menu1SmartBali247Activity.this, MainLayananUmumActivity.class);
                intent.putExtra("KirimPOI", "mosques");
                intent.putExtra("KirimKategori", "MOSQUES");
                intent.putExtra("KirimNamaDesa", "3318210011");
                startActivity(intent);

            }
        });

        // Theater is wired before park, which differs from the field declaration order; the order
        // of these blocks does not affect behaviour.
        iv_theater.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                Intent intent = new Intent(Menu1SmartBali247Activity.this, MainLayananUmumActivity.class);
                intent.putExtra("KirimPOI", "theater");
                intent.putExtra("KirimKategori", "THEATER");
                intent.putExtra("KirimNamaDesa", "3318210011");
                startActivity(intent);

            }
        });

        iv_park.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                Intent intent = new Intent(Menu1SmartBali247Activity.this, MainLayananUmumActivity.class);
                intent.putExtra("KirimPOI", "park");
                intent.putExtra("KirimKategori", "PARK");
                intent.putExtra("KirimNamaDesa", "3318210011");
                startActivity(intent);

            }
        });

        iv_pharmacy.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                Intent intent = new Intent(Menu1SmartBali247Activity.this, MainLayananUmumActivity.class);
                intent.putExtra("KirimPOI", "pharmacy");
                intent.putExtra("KirimKategori", "PHARMACY");
                intent.putExtra("KirimNamaDesa", "3318210011");
                startActivity(intent);

            }
        });

        iv_police.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                Intent intent = new Intent(Menu1SmartBali247Activity.this, MainLayananUmumActivity.class);
                intent.putExtra("KirimPOI", "police");
                intent.putExtra("KirimKategori", "POLICE");
                intent.putExtra("KirimNamaDesa", "3318210011");
                startActivity(intent);

            }
        });

        iv_restaurant.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                Intent intent = new Intent(Menu1SmartBali247Activity.this, MainLayananUmumActivity.class);
                intent.putExtra("KirimPOI", "restaurant");
                intent.putExtra("KirimKategori", "RESTAURANT");
                intent.putExtra("KirimNamaDesa", "3318210011");
                startActivity(intent);

            }
        });

        iv_school.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                Intent intent = new Intent(Menu1SmartBali247Activity.this, MainLayananUmumActivity.class);
                intent.putExtra("KirimPOI", "school");
                intent.putExtra("KirimKategori", "SCHOOL");
                intent.putExtra("KirimNamaDesa", "3318210011");
                startActivity(intent);

            }
        });

        iv_mall.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                Intent intent = new Intent(Menu1SmartBali247Activity.this, MainLayananUmumActivity.class);
                intent.putExtra("KirimPOI", "mall");
                intent.putExtra("KirimKategori", "MALL");
                intent.putExtra("KirimNamaDesa", "3318210011");
                startActivity(intent);

            }
        });

        iv_spa.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                Intent intent = new Intent(Menu1SmartBali247Activity.this, MainLayananUmumActivity.class);
                intent.putExtra("KirimPOI", "spa");
                intent.putExtra("KirimKategori", "SPA");
                intent.putExtra("KirimNamaDesa", "3318210011");
                startActivity(intent);

            }
        });

        iv_store.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                Intent intent = new Intent(Menu1SmartBali247Activity.this, MainLayananUmumActivity.class);
                intent.putExtra("KirimPOI", "store");
                intent.putExtra("KirimKategori", "STORE");
                intent.putExtra("KirimNamaDesa", "3318210011");
                startActivity(intent);

            }
        });

        iv_university.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                // University is the last of the twenty-four handlers; it completes the pairing of
                // every icon with exactly one key.
                Intent intent = new Intent(Menu1SmartBali247Activity.this, MainLayananUmumActivity.class);
                intent.putExtra("KirimPOI", "university");
                intent.putExtra("KirimKategori", "UNIVERSITY");
                intent.putExtra("KirimNamaDesa", "3318210011");
                startActivity(intent);

            }
        });

    }

    /**
     * Fetches the identity record for a fixed query value and hands the body to
     * showJSONDataIdentitasDesa. The progress dialog cannot be cancelled by the user. It is closed
     * in onResponse and in onErrorResponse.
     */
    private void getDataIdentitasDesa() {
        // The arguments are title, message, indeterminate false and cancelable false.
        loadingIdentitasDesa = ProgressDialog.show(this, "Mohon tunggu", "...", false, false);
        // A StringRequest built without a method argument is sent as a GET; the query value is
        // appended directly to the URL.
        StringRequest stringRequest = new StringRequest("https://smartvillage.example/ic/smartvillage-android/smartdesa/identitas_desa.php?namadesa=" + "3318210011",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // Dismiss the progress dialog once the response arrives
                        loadingIdentitasDesa.dismiss();
                        try {
                            // Parsing runs on the main thread inside Volley's callback, so it may
                            // touch views directly.
                            showJSONDataIdentitasDesa(response);
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        loadingIdentitasDesa.dismiss();
                        // String.valueOf turns a null error message into the text "null", so the
                        // toast still shows.
                        Toast.makeText(Menu1SmartBali247Activity.this, String.valueOf(error.getMessage()), Toast.LENGTH_LONG).show();
                    }
                });

        // A new request queue is created on every call to this method.
        RequestQueue requestQueue = Volley.newRequestQueue(this);
        requestQueue.add(stringRequest);

    }

    private void showJSONDataIdentitasDesa(String response) throws UnsupportedEncodingException {

        // Every field is set to "" before parsing. If the JSON is malformed or lacks a key, the
        // fields read before the failure keep their values and the rest stay empty, and the
        // isEmpty checks below skip the color and logo.
        JSONObject jsonObjectSejarah = null;
        this.NamaDesa2 = "";
        this.LogoDesa = "";
        this.WarnaNamaDesa = "";
        this.Latitude = "";
        this.Longitude = "";
        this.Sejarah = "";
        this.Keterangan = "";
        try {
            JSONObject jsonObject = new JSONObject(response);
            //Creating json array from the json object
            JSONArray jsonArraySejarah = jsonObject.getJSONArray("result");
            //Getting the first object from json array
            jsonObjectSejarah = jsonArraySejarah.getJSONObject(0);
            NamaDesa2 = jsonObjectSejarah.getString("nama_desa");
            LogoDesa = jsonObjectSejarah.getString("logo");
            WarnaNamaDesa = jsonObjectSejarah.getString("warna_nama_desa");
            Latitude = jsonObjectSejarah.getString("latitude_balaidesa");
            Longitude = jsonObjectSejarah.getString("longitude_balaidesa");
            Sejarah = jsonObjectSejarah.getString("sejarah");
            Keterangan = jsonObjectSejarah.getString("keterangan");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        tv_namadesa.setText(NamaDesa2);
        warna = WarnaNamaDesa;
        // Color.parseColor accepts forms such as "#FF0000" or "#80FF0000" and throws
        // IllegalArgumentException for text it cannot read.
        if (!warna.isEmpty()) {
            tv_namadesa.setTextColor(Color.parseColor(warna));
        }
        if (!LogoDesa.isEmpty()) {
            // Picasso loads the logo URL asynchronously and sets it on the view when done.
            Picasso.with(getApplicationContext()).load(LogoDesa).into(iv_logoDesa);
        }

        source = Sejarah;
        // Passing this as the ImageGetter makes each img tag call getDrawable, which returns a
        // placeholder and starts a download. The null tag handler leaves unknown tags unhandled.
        Spanned result = Html.fromHtml(source, Menu1SmartBali247Activity.this, null);
        tv_Tentang.setText(result);
        // LinkMovementMethod makes the links in the rendered HTML respond to taps.
        tv_Tentang.setMovementMethod(LinkMovementMethod.getInstance());

        source2 = Keterangan;
        Spanned result2 = Html.fromHtml(source2, Menu1SmartBali247Activity.this, null);
        tv_Keterangan.setText(result2);
        tv_Keterangan.setMovementMethod(LinkMovementMethod.getInstance());

        // These copies are made after rendering and feed the read-more handlers and the location
        // button.
        hasil_logo = LogoDesa;
        hasil_latitude = Latitude;
        hasil_longitude = Longitude;
    }

    @Override
    public Drawable getDrawable(String src) {
        // The returned drawable must be usable immediately, so level 0 holds the launcher icon.
        // Its bounds are set to that icon's size so the text layout reserves space until the
        // bitmap arrives.
        LevelListDrawable d = new LevelListDrawable();
        Drawable empty = getResources().getDrawable(R.drawable.ic_launcher);
        d.addLevel(0, 0, empty);
        d.setBounds(0, 0, empty.getIntrinsicWidth(), empty.getIntrinsicHeight());

        // One task per image. The source URL and the drawable travel as Object parameters, in that
        // order, which doInBackground relies on.
        new LoadImage().execute(src, d);

        return d;
    }

    /**
     * A non-static inner class, so onPostExecute can reach the activity's text views and LOG.
     */
    class LoadImage extends AsyncTask<Object, Void, Bitmap> {

        private LevelListDrawable mDrawable;

        @Override
        protected Bitmap doInBackground(Object... params) {
            // The casts depend on getDrawable passing the URL first and the LevelListDrawable
            // second.
            String source = (String) params[0];
            mDrawable = (LevelListDrawable) params[1];
            Log.d(LOG, "doInBackground " + source);
            try {
                // A blocking network read, which is why it runs in doInBackground rather than on
                // the main thread.
                InputStream is = new URL(source).openStream();
                try {
                    // decodeStream returns null if the bytes are not a decodable image, which
                    // onPostExecute treats like a failed download.
                    return BitmapFactory.decodeStream(is);
                } finally {
                    // The finally block closes the stream whether decoding returns or throws.
                    is.close();
                }
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (MalformedURLException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }

            // Any I/O failure ends here with null, so the placeholder at level 0 stays on screen.
            return null;
        }

        @Override
        protected void onPostExecute(Bitmap bitmap) {
            Log.d(LOG, "onPostExecute drawable " + mDrawable);
            Log.d(LOG, "onPostExecute bitmap " + bitmap);
            // Runs on the main thread; with a null bitmap nothing changes.
            if (bitmap != null) {
                BitmapDrawable d = new BitmapDrawable(bitmap);
                // The bitmap is added as level 1 and the bounds are widened to its pixel size.
                // setLevel(1) then switches the drawable that the Spanned text already holds.
                mDrawable.addLevel(1, 1, d);
                mDrawable.setBounds(0, 0, bitmap.getWidth(), bitmap.getHeight());
                mDrawable.setLevel(1);
                // Re-set the texts so the loaded image is drawn
                CharSequence t = tv_Tentang.getText();
                tv_Tentang.setText(t);

                // Both views are refreshed because the drawable does not record which text it
                // belongs to.
                CharSequence t2 = tv_Keterangan.getText();
                tv_Keterangan.setText(t2);
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back opens MainSmartBali247Activity and returns true to consume the key, so the default
        // back handling is skipped and this activity is not finished here.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            startActivity(new Intent(Menu1SmartBali247Activity.this, MainSmartBali247Activity.class));
            return true;
        }
        // Every other key goes to the default handling.
        return super.onKeyDown(keyCode, event);

    }
}
