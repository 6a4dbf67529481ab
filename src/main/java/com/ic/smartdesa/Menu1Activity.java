/*
 * Shows a village's home screen: a two-column grid of report categories and the village's
 * identity, fetched over HTTP with Volley for the village id kept in session preferences. The
 * identity covers name, name colour, logo, history and description HTML, and the village hall's
 * coordinates. onCreate reads that id, then queues the category list request and the identity
 * request, whose callbacks fill the shared list and the views. The identity parser keeps copies of
 * the logo, coordinates and HTML in fields that the map button and the read-more links later hand
 * to other screens, so those taps see null until the response has been parsed. The activity also
 * acts as the HTML image getter: it loads inline pictures in a background task and redraws both
 * text views as each one arrives.
 */
package com.ic.smartdesa;

import android.app.ProgressDialog;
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
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.ic.smartdesa.adapter.AdapterLaporanDesa;
import com.ic.smartdesa.data.DataLaporanDesa;
import com.squareup.picasso.Picasso;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements Html.ImageGetter so that Html.fromHtml can call getDrawable for every img tag in the
 * history and description text.
 */
public class Menu1Activity extends AppCompatActivity implements Html.ImageGetter {
    final String LOG = "Menu1Activity";

    private RecyclerView recyclerView;
    /**
     * The list the category response appends to and the adapter is built with; it must exist
     * before the adapter is created from it.
     */
    private List<DataLaporanDesa> DataLaporanDesa_list;
    private AdapterLaporanDesa adapter;

    /**
     * The capitalised fields receive each parsed identity value, while hasil_logo, hasil_latitude,
     * hasil_longitude, source and source2 are the copies the click handlers read; all stay null
     * until the identity response is parsed.
     */
    String hasil_logo,hasil_latitude,hasil_longitude,LogoDesa,Latitude,Longitude,NamaDesa2,WarnaNamaDesa,source,Sejarah,source2,Keterangan,idkel,email;

    TextView tv_namadesa;
    /**
     * Colour string from the identity response, forwarded to the detail screens; null before that
     * response.
     */
    String warna;
    ImageView iv_logoDesa;

    private TextView txt_readmore_sejarah,txt_readmore_keterangan,txt_readmore_video,txt_readmore_galeri,txt_readmore_layanan_umum;

    private TextView tv_Tentang, tv_Keterangan;

    private GridLayoutManager gridLayoutManager;
    private ProgressDialog pd;
    /**
     * Kept apart from pd so the identity dialog and the list dialog are each closed by their own
     * callbacks.
     */
    private ProgressDialog loadingIdentitasDesa;
    SharedPreferences pref;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_menu1);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        Toolbar myToolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(myToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // The dialog does not stop onCreate, so both requests below are still queued; Coba Kembali
        // finishes this instance and starts it again with the same intent and extras.
        if(!ConnectivityHelper.isConnectedToNetwork(this)) {

            AlertDialog.Builder alert = new AlertDialog.Builder(this);
            alert.setTitle("Informasi");
            alert.setMessage("Cek koneksi internet Anda dan Silahkan Coba Kembali !");
            alert.setPositiveButton("Coba Kembali", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    finish();
                    startActivity(getIntent());
                }
            });
            alert.setCancelable(false);
            alert.show();
        }

        // Session preferences; email and idkel come back as the empty string when not stored, and
        // idkel selects the village for both requests and for the video screen.
        pref = getSharedPreferences(getString(R.string.session), MODE_PRIVATE);

        Log.d(LOG,pref.getString("email",""));
        Log.d(LOG,pref.getString("idkel",""));

        email = pref.getString("email","");
        idkel = pref.getString("idkel","");

        tv_Tentang = (TextView) findViewById(R.id.tv_Tentang);
        tv_Keterangan = (TextView) findViewById(R.id.tv_Keterangan);
        //untuk mengunakan readmore
        txt_readmore_sejarah = (TextView) findViewById(R.id.tvReadMoreSejarah);
        txt_readmore_keterangan =(TextView) findViewById(R.id.tvReadMoreKeterangan);
        txt_readmore_video=(TextView) findViewById(R.id.tvReadMoreVideo);
        txt_readmore_galeri=(TextView) findViewById(R.id.tvReadMoreGaleri);
        txt_readmore_layanan_umum=(TextView) findViewById(R.id.tvReadMoreLayananUmum);

        tv_namadesa=(TextView) findViewById(R.id.tv_namadesa);
        iv_logoDesa=(ImageView) findViewById(R.id.ivLogo);
        //ini untuk grid recycler
        recyclerView =(RecyclerView) findViewById(R.id.recycler_view);
        // pd is created before the list loader is called because that method shows it at once; the
        // list is created before the request is queued and before the adapter is built around it.
        pd = new ProgressDialog(this);
        pd.setMessage("Load data. . . ");
        DataLaporanDesa_list = new ArrayList<>();
        load_DataLaporanDesa_from_server();
        // Two columns, vertical scrolling, not reversed.
        gridLayoutManager = new GridLayoutManager(Menu1Activity.this, 2, GridLayoutManager.VERTICAL,false);
        recyclerView.setLayoutManager(gridLayoutManager);
        adapter = new AdapterLaporanDesa(Menu1Activity.this, DataLaporanDesa_list);
        recyclerView.setAdapter(adapter);

        // Queued after the list request; the two are independent, and their callbacks may arrive
        // in either order.
        getDataIdentitasDesa();

        //untuk lokasi menggunakan maps
        Button btnLokasiBalaiDesa = (Button) findViewById(R.id.btnLokasiBalaiDesa);
        btnLokasiBalaiDesa.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // hasil_latitude and hasil_longitude are only set after the identity response is
                // parsed. Before that, or when they are empty, the tap is ignored. The round trip
                // through Double normalises the text, for example "-7.250" becomes "-7.25".
                if (hasil_latitude == null || hasil_latitude.isEmpty() || hasil_longitude == null || hasil_longitude.isEmpty()) {
                    return;
                }
                // daddr sets the route destination and the text in parentheses is its label;
                // setClassName below sends the intent straight to the Google Maps app. A
                // non-numeric coordinate makes parseDouble throw NumberFormatException.
                String uri = String.format(Locale.ENGLISH, "https://maps.google.com/maps?daddr=%s,%s (%s)",
                        Double.toString(Double.parseDouble(hasil_latitude)),
                        Double.toString(Double.parseDouble(hasil_longitude)), "Lokasi Balai Desa");
                Intent intent = new Intent(android.content.Intent.ACTION_VIEW, Uri.parse(uri));
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setClassName("com.google.android.apps.maps", "com.google.android.maps.MapsActivity");
                startActivity(intent);
            }
        });

        //untuk readmore
        txt_readmore_sejarah.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Before the identity response arrives, source, hasil_logo and warna are null, and
                // the name is whatever the text view holds from the layout.
                Intent intent = new Intent(Menu1Activity.this, Menu1SejarahActivity.class);
                intent.putExtra("KirimSejarah", source);
                intent.putExtra("KirimLogo", hasil_logo);
                intent.putExtra("KirimNamaDesa", tv_namadesa.getText().toString());
                intent.putExtra("KirimWarna", warna);
                startActivity(intent);
            }
        });

        txt_readmore_keterangan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same extras as the history link, but carrying the description HTML under
                // KirimKeterangan.
                Intent intent = new Intent(Menu1Activity.this, Menu1TentangActivity.class);
                intent.putExtra("KirimKeterangan", source2);
                intent.putExtra("KirimLogo", hasil_logo);
                intent.putExtra("KirimNamaDesa", tv_namadesa.getText().toString());
                intent.putExtra("KirimWarna", warna);
                startActivity(intent);
            }
        });

        txt_readmore_video.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Menu1Activity.this, Menu1VideoActivity.class);
                // Passes the session village id under the KirimNamaDesa key.
                intent.putExtra("KirimNamaDesa", idkel);
                startActivity(intent);
            }
        });

        txt_readmore_galeri.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Starts the gallery without KirimNamaDesa, so that screen resolves the village
                // through its own user identity request.
                Intent intent = new Intent(Menu1Activity.this, Menu1GaleriFotoActivity.class);
                startActivity(intent);
            }
        });

        txt_readmore_layanan_umum.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // No extras are passed.
                Intent intent = new Intent(Menu1Activity.this, Menu1LayananUmumActivity.class);
                startActivity(intent);
            }
        });
    }


    /**
     * The modal, non-cancelable dialog must be dismissed in both the success and error callbacks,
     * or the screen stays blocked. This request uses the app-wide queue, like the list request.
     */
    private void getDataIdentitasDesa() {
        // Not indeterminate and not cancelable, so Back can't close it and only a callback does.
        loadingIdentitasDesa = ProgressDialog.show(this, "Mohon tunggu", "...", false, false);
        // Uri.encode percent-encodes the id, for example "Desa A" becomes "Desa%20A"; an empty
        // idkel still sends the request, with an empty namadesa.
        String url = "https://smartvillage.example/ic/smartvillage-android/smartdesa/identitas_desa.php?namadesa="+Uri.encode(idkel);
        StringRequest stringRequest = new StringRequest(url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // Dismissed before parsing, so the dialog is already closed even if applying the
                // response throws.
                loadingIdentitasDesa.dismiss();
                try {
                    showJSONDataIdentitasDesa(response);
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                loadingIdentitasDesa.dismiss();
                Toast.makeText(Menu1Activity.this, "Yah, Sedang ada gangguan, Coba sesaat lagi", Toast.LENGTH_LONG).show();
            }
        });

        AppSingleton.getInstance(Menu1Activity.this).addToRequestQueue(stringRequest);
    }

    private void showJSONDataIdentitasDesa(String response) throws UnsupportedEncodingException {
        // Reset to empty first, then read in order. If a key is missing, the keys read before it
        // keep their new values and the rest stay empty: for example, a response without
        // latitude_balaidesa yields name, logo and colour but empty coordinates, history and
        // description.
        NamaDesa2 ="";
        LogoDesa ="";
        WarnaNamaDesa ="";
        Latitude ="";
        Longitude ="";
        Sejarah ="";
        Keterangan ="";
        try {
            JSONArray result;
            JSONObject object = new JSONObject(response);
            result = object.getJSONArray("result");
            // Only the first element is used; an empty result array makes getJSONObject(0) throw,
            // so every value stays empty.
            JSONObject c = result.getJSONObject(0);
            NamaDesa2 = c.getString("nama_desa");
            LogoDesa = c.getString("logo");
            WarnaNamaDesa = c.getString("warna_nama_desa");
            Latitude = c.getString("latitude_balaidesa");
            Longitude = c.getString("longitude_balaidesa");
            Sejarah = c.getString("sejarah");
            Keterangan = c.getString("keterangan");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        tv_namadesa.setText(NamaDesa2);
        warna= WarnaNamaDesa;
        // Color.parseColor accepts forms such as "#RRGGBB" or a colour name. An empty value
        // keeps the default colour. An unrecognised value throws IllegalArgumentException, and
        // the lines below are then skipped.
        if (!warna.isEmpty()) {
            tv_namadesa.setTextColor(Color.parseColor(warna));
        }
        // Picasso refuses an empty path, so an empty logo keeps the layout's image.
        if (!LogoDesa.isEmpty()) {
            Picasso.with(getApplicationContext()).load(LogoDesa).into(iv_logoDesa);
        }
        source = Sejarah;
        // Passing this as the image getter makes fromHtml call getDrawable for each img tag while
        // it builds the span.
        Spanned spanned = Html.fromHtml(source, this, null);
        tv_Tentang.setText(spanned);
        // LinkMovementMethod makes the links inside the HTML tappable.
        tv_Tentang.setMovementMethod(LinkMovementMethod.getInstance());

        source2 = Keterangan;
        Spanned spanned2 = Html.fromHtml(source2, this, null);
        tv_Keterangan.setText(spanned2);
        tv_Keterangan.setMovementMethod(LinkMovementMethod.getInstance());

        // Copied last, so the map button and the read-more extras switch to the new values only
        // after everything above has run.
        hasil_logo=LogoDesa;
        hasil_latitude=Latitude;
        hasil_longitude=Longitude;


    }

    @Override
    public Drawable getDrawable(String source) {
        // Returns at once a placeholder at level 0, sized to the launcher icon; LoadImage later
        // adds the downloaded bitmap as level 1 of this same drawable, which the image span keeps
        // referring to.
        LevelListDrawable d = new LevelListDrawable();
        Drawable empty = getResources().getDrawable(R.drawable.ic_launcher);
        d.addLevel(0, 0, empty);
        d.setBounds(0, 0, empty.getIntrinsicWidth(), empty.getIntrinsicHeight());
        new LoadImage().execute(source, d);
        return d;
    }
    /**
     * Downloads one inline image off the main thread; params are the image URL and then the
     * placeholder drawable, in that order.
     */
    class LoadImage extends AsyncTask<Object, Void, Bitmap> {

        private LevelListDrawable mDrawable;

        @Override
        protected Bitmap doInBackground(Object... params) {
            String source = (String) params[0];
            // Stored in a field because onPostExecute receives only the bitmap.
            mDrawable = (LevelListDrawable) params[1];
            Log.d(LOG, "doInBackground " + source);
            try {
                // The src is opened as is, so a relative path without a protocol throws
                // MalformedURLException; every I/O failure returns null and the placeholder stays.
                InputStream is = new URL(source).openStream();
                try {
                    return BitmapFactory.decodeStream(is);
                } finally {
                    // Closed in finally so the stream is released even when decoding fails.
                    is.close();
                }
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (MalformedURLException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Bitmap bitmap) {
            Log.d(LOG, "onPostExecute drawable " + mDrawable);
            Log.d(LOG, "onPostExecute bitmap " + bitmap);
            // A null bitmap leaves level 0, the icon, showing.
            if (bitmap != null) {
                BitmapDrawable d = new BitmapDrawable(bitmap);
                mDrawable.addLevel(1, 1, d);
                // Bounds grow to the bitmap's pixel size, for example 640 by 480, so the text line
                // makes room for the picture.
                mDrawable.setBounds(0, 0, bitmap.getWidth(), bitmap.getHeight());
                mDrawable.setLevel(1);
                // Setting the same text again makes each view measure and draw the span with the
                // new bounds; both views are refreshed because the task does not record which one
                // the image belongs to.
                CharSequence t = tv_Tentang.getText();
                tv_Tentang.setText(t);

                CharSequence t2 = tv_Keterangan.getText();
                tv_Keterangan.setText(t2);
            }
        }
    }

    /**
     * Appends one DataLaporanDesa per array element to whatever the list already holds.
     */
    private void load_DataLaporanDesa_from_server() {
        // Percent-encodes the village id as in the identity request.
        String URLSTRING = "https://smartvillage.example/ic/smartvillage-android/smartdesa/list_laporan_desa_kategori.php?id="+Uri.encode(idkel);
        pd.show();
        StringRequest stringRequest = new StringRequest(Request.Method.GET, URLSTRING, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                Log.d(LOG, "onResponse: "+response);
                try {
                    // The response must be a top-level JSON array; anything else throws and is
                    // handled in the catch.
                    JSONArray array = new JSONArray(response);

                    // The adapter is notified and the dialog hidden once per item. With an empty
                    // array the loop body never runs, and the dialog is hidden after the loop.
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject object = array.getJSONObject(i);

                        // A missing key throws JSONException, which ends the loop with the earlier
                        // items already added.
                        String id_kategori_laporan_desa = object.getString("id_kategori_laporan_desa");
                        String nama = object.getString("nama");
                        String foto = object.getString("foto");



                        DataLaporanDesa data_laporan_desa = new DataLaporanDesa( id_kategori_laporan_desa.toString(),
                                nama.toString(),
                                foto.toString());

                        DataLaporanDesa_list.add(data_laporan_desa);
                        adapter.notifyDataSetChanged();
                        pd.hide();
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
                // Only a non-null error hides the dialog and shows the toast.
                if (error != null) {
                    pd.hide();
                    Toast.makeText(Menu1Activity.this, "Periksa Jaringan Internet Anda.", Toast.LENGTH_LONG).show();

                }
            }
        });

        // The list request goes through the app-wide queue from AppSingleton.
        AppSingleton.getInstance(Menu1Activity.this).addToRequestQueue(stringRequest);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        //tombol kembali membuka MainActivity
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Returning true consumes the key, so the default Back handling doesn't also run; any
            // other key gets the default handling.
            Intent intent = new Intent(Menu1Activity.this, MainActivity.class);
            startActivity(intent);
            finish();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }
}
