/*
 * Shows one kecamatan picked on the previous screen in two panels that share a screen: a scroll
 * view with its profile and a grid of its kelurahan. The province, kabupaten and kecamatan ids and
 * names from the launching intent are kept in fields and forwarded to the parent and child
 * screens. Showing the profile calls getData, whose text response goes through showJSON to fill
 * the views and set their click handlers. Showing the grid calls getDataDesa, whose JSON array
 * goes through showGrid into the adapter. Both requests use the shared AppSingleton queue, and
 * each shows a progress dialog that its callbacks close.
 */
package com.ic.indonesiaone;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonArrayRequest;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.ic.smartdesa.AppSingleton;
import com.ic.smartdesa.ConnectivityHelper;
import com.ic.smartdesa.R;
import com.ic.smartdesa.menu.GridViewIndonesiaOneAdapter;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Only one of gridView and scrollView is visible at a time; every handler that loads a panel sets
 * both visibilities before it starts the request.
 */
public class MenuKelActivity extends AppCompatActivity {
    private GridView gridView;
    private ScrollView scrollView;

    Button btn_kelurahan;
    Button btn_tentang;

    /**
     * showJSON resets these to empty strings before parsing, so they are never null after a
     * profile load; the map button reads latitude, longitude and name when it is clicked, not when
     * the data arrives.
     */
    String v_logo;
    String v_latitude;
    String v_longitude;
    String v_nama;
    String v_sejarah;
    String v_keterangan;

    /**
     * loading belongs to the profile request and loading2 to the grid request, so each callback
     * closes only its own dialog.
     */
    private ProgressDialog loading;
    private ProgressDialog loading2;

    /**
     * Set once from the extras in onCreate and copied as strings into the extras of later intents.
     */
    String id_prov, id_kab, id_kec;
    String nama_prov, nama_kab, nama_kec;
    /**
     * Parallel lists: the same index in id, logo and nama describes one kelurahan, and the grid
     * click handler looks all of them up by the clicked position.
     */
    private ArrayList<String> id, logo, nama;
    /**
     * The kecamatan id is appended as is, with no URL encoding, so it must already be safe in a
     * query string.
     */
    public static final String DATA_URL = "https://api.example/ic/smartvillage-android/smartdesa/list_kel.php?id_kec=";
    /**
     * Keys read from each object in the kelurahan array.
     */
    public static final String TAG_ID_KEL = "id_kel";
    public static final String TAG_LOGO = "logo";
    public static final String TAG_NAMA = "nama";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must contain the toolbar, grid, scroll view and every view id that is looked
        // up later.
        setContentView(R.layout.activity_menu_kel);

        // This is null when the screen was started without extras, which selects the else branch
        // below.
        Bundle b = getIntent().getExtras();

        final Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // getSupportActionBar is non-null here because the toolbar was installed on the line
        // above.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        // Handle Tombol Back ke Halaman Kecamatan
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Up navigation starts the kecamatan list again with the same location extras and
                // finishes this screen, like the back key in onKeyDown.
                Intent intent = new Intent(MenuKelActivity.this, MenuKecActivity.class);
                intent.putExtra("id_prov", "" + id_prov);
                intent.putExtra("id_kab", "" + id_kab);
                intent.putExtra("id_kec", "" + id_kec);
                intent.putExtra("nama_prov", "" + nama_prov);
                intent.putExtra("nama_kab", "" + nama_kab);
                intent.putExtra("nama_kec", "" + nama_kec);
                startActivity(intent);
                finish();
            }
        });

        // The offline dialog does not stop onCreate, so the rest of setup, including the first
        // request, still runs behind it.
        if (!ConnectivityHelper.isConnectedToNetwork(this)) {
            AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
            alertDialog.setTitle("Informasi");
            alertDialog.setMessage("Cek koneksi internet Anda dan Silahkan Coba Kembali !");

            // Setting from positive (OK) button
            alertDialog.setPositiveButton("Coba Kembali", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    // Retrying finishes this instance and restarts it with the same intent, so the
                    // original extras are sent again.
                    finish();
                    startActivity(getIntent());
                }
            });
            // Dialog can only be left by retrying
            alertDialog.setCancelable(false);
            alertDialog.show();
        }

        gridView = (GridView) findViewById(R.id.gridView);
        scrollView = (ScrollView) findViewById((R.id.scrollView));

        // With extras, the profile panel is shown and loaded first; the grid loads only when asked
        // for.
        if (b!=null) {
            id_prov = (String) b.get("id_prov");
            id_kab = (String) b.get("id_kab");
            id_kec = (String) b.get("id_kec");
            nama_prov = (String) b.get("nama_prov");
            nama_kab = (String) b.get("nama_kab");
            nama_kec = (String) b.get("nama_kec");

            setTitle(nama_kec);

            gridView.setVisibility(View.GONE);
            scrollView.setVisibility(View.VISIBLE);

            getData();
        } else {
            // No fields have been set on this path, so "" + null puts the text "null" in each
            // extra, and this screen is not finished.
            Toast.makeText(this, "Gagal, Lihat Desa", Toast.LENGTH_SHORT).show();
            Intent intent = new Intent(this, MenuKecActivity.class);
            intent.putExtra("id_prov", "" + id_prov);
            intent.putExtra("id_kab", "" + id_kab);
            intent.putExtra("id_kec", "" + id_kec);
            intent.putExtra("nama_prov", "" + nama_prov);
            intent.putExtra("nama_kab", "" + nama_kab);
            intent.putExtra("nama_kec", "" + nama_kec);
            startActivity(intent);
        }

        // Only showGrid fills these lists, and it runs only after a button click, so they always
        // exist before any grid response arrives.
        id = new ArrayList<>();
        logo = new ArrayList<>();
        nama = new ArrayList<>();

        btn_tentang = (Button) findViewById(R.id.btnTentang);
        btn_tentang.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each press sends the profile request again instead of reusing earlier data.
                gridView.setVisibility(View.GONE);
                scrollView.setVisibility(View.VISIBLE);
                getData();
            }
        });

        btn_kelurahan = (Button) findViewById(R.id.btnKelurahan);
        btn_kelurahan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each press fetches the kelurahan list again, and showGrid replaces the old
                // contents.
                gridView.setVisibility(View.VISIBLE);
                scrollView.setVisibility(View.GONE);
                getDataDesa();
            }
        });
    }

    private void getDataDesa() {
        // Neither dialog can be cancelled by the user; each is dismissed in both of its
        // callbacks.
        loading2 = ProgressDialog.show(this, "Tunggu...", "...", false, false);
        // Expects the response body to be a JSON array of objects with the id_kel, logo and nama
        // keys.
        JsonArrayRequest jsArrayRequest = new JsonArrayRequest(DATA_URL + id_kec,
                new Response.Listener<JSONArray>() {
                    @Override
                    public void onResponse(JSONArray response) {
                        loading2.dismiss();
                        showGrid(response);
                    }
                },
                // Handle Volley error
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // On failure the province menu is opened with no extras, and this screen
                        // stays on the back stack.
                        loading2.dismiss();
                        Intent intent = new Intent(MenuKelActivity.this, MenuProActivity.class);
                        startActivity(intent);
                    }
                });
        AppSingleton.getInstance(getApplicationContext()).addToRequestQueue(jsArrayRequest);
    }

    private void showGrid(JSONArray jsonArray) {
        // Clearing first means a repeated load replaces the previous rows instead of adding to
        // them.
        id.clear();
        logo.clear();
        nama.clear();
        for (int i = 0; i < jsonArray.length(); i++) {
            // A JSONException for one element is logged, and the loop goes on to the next element.
            try {
                JSONObject json = jsonArray.getJSONObject(i);
                id.add(json.getString(TAG_ID_KEL));
                logo.add(json.getString(TAG_LOGO));
                nama.add(json.getString(TAG_NAMA));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        // A new adapter is built on every load, and the click listener is set again each time.
        GridViewIndonesiaOneAdapter adapter = new GridViewIndonesiaOneAdapter(this, id, logo, nama);
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The field needs the MenuKelActivity.this qualifier because the long parameter
                // named id shadows it inside this method.
                String pilihan = MenuKelActivity.this.id.get(position);
                Toast.makeText(MenuKelActivity.this, nama.get(position), Toast.LENGTH_SHORT).show();
                // The village screen receives the four ids and names, including the tapped
                // kelurahan's id and name taken from the same position.
                Intent intent = new Intent(MenuKelActivity.this, MenuDesaActivity.class);
                intent.putExtra("id_prov", "" + id_prov);
                intent.putExtra("id_kab", "" + id_kab);
                intent.putExtra("id_kec", "" + id_kec);
                intent.putExtra("id_kel", "" + pilihan);
                intent.putExtra("nama_prov", "" + nama_prov);
                intent.putExtra("nama_kab", "" + nama_kab);
                intent.putExtra("nama_kec", "" + nama_kec);
                intent.putExtra("nama_kel", "" + nama.get(position));
                startActivity(intent);
            }
        });
    }

    private void getData() {
        loading = ProgressDialog.show(this,"Mohon tunggu","...",false,false);

        // The profile endpoint takes the same kecamatan id as the grid endpoint.
        String url = "https://api.example/ic/smartvillage-android/smartdesa/tentang_kec.php?id_kec="+id_kec;

        StringRequest stringRequest = new StringRequest(url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                loading.dismiss();
                showJSON(response);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                loading.dismiss();
                // String.valueOf turns a null error message into the text "null" before it goes
                // into the toast.
                Toast.makeText(MenuKelActivity.this,String.valueOf(error.getMessage()),Toast.LENGTH_LONG).show();
            }
        });

        AppSingleton.getInstance(getApplicationContext()).addToRequestQueue(stringRequest);
    }

    /**
     * Expects an object whose "result" array holds the kecamatan as its first element; any later
     * elements are ignored. If parsing fails at any step, the fields already read keep their
     * values and the rest stay empty, and the views are still updated with them.
     */
    private void showJSON(String response){
        v_logo = "";
        v_latitude = "";
        v_longitude = "";
        v_nama = "";
        v_sejarah = "";
        v_keterangan = "";
        try {
            JSONObject jsonObject = new JSONObject(response);
            JSONArray result = jsonObject.getJSONArray("result");
            JSONObject kecamatan = result.getJSONObject(0);
            v_logo = kecamatan.getString("logo");
            v_latitude = kecamatan.getString("latitude");
            v_longitude = kecamatan.getString("longitude");
            v_nama = kecamatan.getString("nama");
            v_sejarah = kecamatan.getString("sejarah");
            v_keterangan = kecamatan.getString("keterangan");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        ImageView ivLogo = (ImageView) findViewById(R.id.ivLogo);
        TextView tvNama = (TextView) findViewById(R.id.tv_nama);
        Button btnLokasi = (Button) findViewById(R.id.btnLokasi);
        TextView tvSejarah = (TextView) findViewById(R.id.tv_Sejarah);
        TextView tvKeterangan = (TextView) findViewById(R.id.tv_Keterangan);
        TextView tvReadMorePariwisata = (TextView) findViewById(R.id.tvReadMorePariwisata);
        TextView tvReadMoreKuliner = (TextView) findViewById(R.id.tvReadMoreKuliner);
        TextView tvReadMoreUMKM = (TextView) findViewById(R.id.tvReadMoreUMKM);
        TextView tvReadMoreToko = (TextView) findViewById(R.id.tvReadMoreToko);
        TextView tvReadMoreBerita = (TextView) findViewById(R.id.tvReadMoreBerita);
        TextView tvReadMoreDesa = (TextView) findViewById(R.id.tvReadMoreDesa);

        // When parsing failed before the logo was read, v_logo is still empty, and no image load
        // starts.
        if (!v_logo.isEmpty()) {
            Picasso.with(getApplicationContext()).load(v_logo).into(ivLogo);
        }
        tvNama.setText(v_nama);
        tvSejarah.setText(v_sejarah);
        tvKeterangan.setText(v_keterangan);

        btnLokasi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String map2;
                try {
                    // Parsing and printing the coordinates normalises them, so "-6.20" becomes
                    // "-6.2", and Locale.ENGLISH keeps a dot as the decimal separator. Empty or
                    // non-numeric text throws NumberFormatException, and the click then does
                    // nothing.
                    map2 = String.format(Locale.ENGLISH, "https://maps.google.com/maps?daddr=%s,%s (%s)", Double.toString(Double.parseDouble(v_latitude)), Double.toString(Double.parseDouble(v_longitude)), v_nama);
                } catch (NumberFormatException e) {
                    return;
                }
                Intent intent = new Intent(android.content.Intent.ACTION_VIEW, Uri.parse(map2));
                // NEW_TASK lets the maps activity open in its own task rather than in this app's
                // task.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // The explicit class name sends the geo URI straight to the maps app instead of
                // letting the system choose a handler.
                intent.setClassName("com.google.android.apps.maps", "com.google.android.maps.MapsActivity");
                startActivity(intent);
            }
        });


        // Kecamatan
        tvReadMorePariwisata.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each read-more link opens a list for this kecamatan and forwards the
                // kecamatan-level ids and names, with no kelurahan id.
                Intent intent = new Intent(MenuKelActivity.this, ListPariwisataKecActivity.class);
                intent.putExtra("id_prov", "" + id_prov);
                intent.putExtra("id_kab", "" + id_kab);
                intent.putExtra("id_kec", "" + id_kec);
                intent.putExtra("nama_prov", "" + nama_prov);
                intent.putExtra("nama_kab", "" + nama_kab);
                intent.putExtra("nama_kec", "" + nama_kec);
                startActivity(intent);
            }
        });

        tvReadMoreKuliner.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MenuKelActivity.this, ListKulinerKecActivity.class);
                intent.putExtra("id_prov", "" + id_prov);
                intent.putExtra("id_kab", "" + id_kab);
                intent.putExtra("id_kec", "" + id_kec);
                intent.putExtra("nama_prov", "" + nama_prov);
                intent.putExtra("nama_kab", "" + nama_kab);
                intent.putExtra("nama_kec", "" + nama_kec);
                startActivity(intent);
            }
        });

        tvReadMoreUMKM.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MenuKelActivity.this, ListUMKMKecActivity.class);
                intent.putExtra("id_prov", "" + id_prov);
                intent.putExtra("id_kab", "" + id_kab);
                intent.putExtra("id_kec", "" + id_kec);
                intent.putExtra("nama_prov", "" + nama_prov);
                intent.putExtra("nama_kab", "" + nama_kab);
                intent.putExtra("nama_kec", "" + nama_kec);
                startActivity(intent);
            }
        });

        tvReadMoreToko.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        tvReadMoreBerita.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        tvReadMoreDesa.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Does the same thing as the kelurahan button: it switches to the grid and fetches
                // the list again.
                gridView.setVisibility(View.VISIBLE);
                scrollView.setVisibility(View.GONE);
                getDataDesa();
            }
        });
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)  {
        // Back starts the parent screen with the current ids and finishes this one, and returning
        // true stops the default back handling from also running.
        if (keyCode == KeyEvent.KEYCODE_BACK) {

            Intent intent = new Intent(MenuKelActivity.this, MenuKecActivity.class);
            intent.putExtra("id_prov", "" + id_prov);
            intent.putExtra("id_kab", "" + id_kab);
            intent.putExtra("id_kec", "" + id_kec);
            intent.putExtra("nama_prov", "" + nama_prov);
            intent.putExtra("nama_kab", "" + nama_kab);
            intent.putExtra("nama_kec", "" + nama_kec);
            startActivity(intent);
            finish();

            return true;
        }
        // Keys other than back go to the default handling.
        return super.onKeyDown(keyCode, event);
    }

}
