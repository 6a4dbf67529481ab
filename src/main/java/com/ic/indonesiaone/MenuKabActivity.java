/*
 * Shows the details for the id_prov record and, on request, a grid of the entries under it. Both
 * are fetched over HTTP through the shared Volley queue. onCreate reads the id_prov and nama_prov
 * extras and calls getData, whose response goes to showJSON; showJSON fills the scroll view and
 * wires its buttons. The btnKabupaten button and the read-more link switch to the grid and call
 * getDataKabupaten, whose JSON array goes to showGrid. Tapping a grid item opens MenuKecActivity.
 * The back key and a failed grid request open MenuProActivity.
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

public class MenuKabActivity extends AppCompatActivity {
    Button btn_kabupaten, btn_tentang;
    /**
     * Set by showJSON, which resets all six to "" before parsing, so a failed or partial parse
     * leaves the unread ones empty. The location button reads them when it is tapped, not when it
     * is wired.
     */
    String v_logo, v_latitude, v_longitude, v_nama, v_sejarah, v_keterangan;
    /**
     * Taken from the launching intent and used in every request URL and outgoing intent. When
     * there are no extras they stay null, and the "" + concatenations below turn them into "null".
     */
    String id_prov, nama_prov;

    /**
     * id_prov is appended as is, without URI encoding.
     */
    public static final String DATA_URL = "https://data-desa.example/ic/smartvillage-android/smartdesa/list_kab.php?id_prov=";
    public static final String TAG_ID_KAB = "id_kabkota";
    public static final String TAG_LOGO = "logo";
    public static final String TAG_NAMA = "nama";

    private GridView gridView;
    private ScrollView scrollView;
    /**
     * Parallel lists: index i in each one describes the same element of the last JSON array.
     * showGrid clears and refills all three together, and the adapter and click listener read them
     * by the same position.
     */
    private ArrayList<String> id, logo, nama;
    /**
     * loading belongs to getData and loading2 to getDataKabupaten. Each request dismisses its own
     * dialog in both its success and error listeners.
     */
    private ProgressDialog loading, loading2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_menu_kab);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // The dialog does not stop onCreate, so the code below still runs and requests are still
        // queued. "Coba Kembali" finishes and restarts with the same intent, so id_prov and
        // nama_prov carry over.
        if (!ConnectivityHelper.isConnectedToNetwork(MenuKabActivity.this)) {
            AlertDialog.Builder alertDialog = new AlertDialog.Builder(MenuKabActivity.this);
            alertDialog.setTitle("Informasi");
            alertDialog.setMessage("Cek koneksi internet Anda dan Silahkan Coba Kembali !");
            alertDialog.setPositiveButton("Coba Kembali", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    MenuKabActivity.this.finish();
                    startActivity(getIntent());
                }
            });
            alertDialog.setCancelable(false);
            alertDialog.show();
        }

        //memanggil GridView dan menghubungkan dengan idnya
        gridView = (GridView) findViewById(R.id.gridView);
        scrollView = (ScrollView) findViewById(R.id.scrollView);

        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            id_prov = (String) extras.get("id_prov");
            nama_prov = (String) extras.get("nama_prov");
            setTitle(nama_prov);
            gridView.setVisibility(View.GONE);
            scrollView.setVisibility(View.VISIBLE);
            // getData only reads id_prov. The grid lists are created further down and are first
            // filled by getDataKabupaten after a button tap, so creating them later is fine.
            getData();
        } else {
            // This activity is not finished here, so it stays under MenuProActivity. The lists
            // below are still created.
            Toast.makeText(this, "Gagal, Lihat Kabupaten", Toast.LENGTH_SHORT).show();
            startActivity(new Intent(MenuKabActivity.this,MenuProActivity.class));
        }

        id = new ArrayList<>();
        logo = new ArrayList<>();
        nama = new ArrayList<>();

        btn_tentang = findViewById(R.id.btnTentang);
        btn_tentang.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The two buttons only switch which container is visible. Each tap sends a new
                // request, so repeated taps refetch the data.
                gridView.setVisibility(View.GONE);
                scrollView.setVisibility(View.VISIBLE);
                getData();
            }
        });

        btn_kabupaten = findViewById(R.id.btnKabupaten);
        btn_kabupaten.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gridView.setVisibility(View.VISIBLE);
                scrollView.setVisibility(View.GONE);
                getDataKabupaten();
            }
        });
    }

    //Method untuk menampilkan data ID,NAMA,LOGO
    private void getDataKabupaten() {
        // The last argument makes the dialog non-cancelable, so it stays up until one of the
        // listeners below dismisses it.
        loading2 = ProgressDialog.show(this, "Tunggu...", "...", false, false);
        //Membuat request JSON
        JsonArrayRequest jsonArrayRequest = new JsonArrayRequest(DATA_URL + id_prov, new Response.Listener<JSONArray>() {
            @Override
            public void onResponse(JSONArray response) {
                //Dismissing progress dialog
                loading2.dismiss();
                //Memanggil method untuk menampilkan data
                showGrid(response);
            }
        },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // String.valueOf shows "null" when the error has no message. The user is
                        // then sent to MenuProActivity.
                        loading2.dismiss();
                        Toast.makeText(MenuKabActivity.this, String.valueOf(error.getMessage()), Toast.LENGTH_LONG).show();
                        Intent intent = new Intent(MenuKabActivity.this, MenuProActivity.class);
                        startActivity(intent);
                    }
                });

        //Menjalankan request queue
        AppSingleton.getInstance(getApplicationContext()).addToRequestQueue(jsonArrayRequest);
    }

    private void showGrid(JSONArray jsonArray) {
        //Mengosongkan data lama agar tidak tampil ganda
        id.clear();
        logo.clear();
        nama.clear();
        //Looping melalui semua elemen dari json
        for (int i = 0; i < jsonArray.length(); i++) {
            //Membuat objek json
            JSONObject json = null;
            // A JSONException ends the current element at the key that failed, while values
            // already added from it stay. Every element needs all three keys for the lists to keep
            // the same length.
            try {
                //mendapatkan json
                json = jsonArray.getJSONObject(i);

                //Menambahkan data id, logo dan nama ke array yang telah dibuat sebelumnya
                id.add(json.getString(TAG_ID_KAB));
                logo.add(json.getString(TAG_LOGO));
                nama.add(json.getString(TAG_NAMA));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        //Membuat adapter
        GridViewIndonesiaOneAdapter adapter = new GridViewIndonesiaOneAdapter(
                MenuKabActivity.this,
                id,
                logo,
                nama
        );

        //menambahkan adapter ke gridview
        gridView.setAdapter(adapter);

        // Positions line up because the adapter was given these same list objects. The handler
        // reads them at tap time, so it sees the latest refill.
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long rowId) {
                String selectedId = id.get(position);
                Toast.makeText(MenuKabActivity.this, nama.get(position), Toast.LENGTH_SHORT).show();
                //Membuat intent untuk membuka activity detail dengan membawa data id
                Intent intent = new Intent(MenuKabActivity.this, MenuKecActivity.class);
                //Menambahkan id ke intent
                intent.putExtra("id_prov", "" + id_prov);
                // The "" + prefix turns a null value into the text "null" rather than passing a
                // null extra.
                intent.putExtra("nama_prov", "" + nama_prov);
                intent.putExtra("id_kab", "" + selectedId);
                intent.putExtra("nama_kab", "" + nama.get(position));
                //Memulai activity
                startActivity(intent);
            }

        });
    }

    private void getData() {
        loading = ProgressDialog.show(this, "Mohon tunggu", "...", false, false);
        // The same id_prov as the grid request, here sent to tentang_prov.php.
        String url = "https://data-desa.example/ic/smartvillage-android/smartdesa/tentang_prov.php?id_prov=" + id_prov;

        StringRequest stringRequest = new StringRequest(url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        loading.dismiss();
                        //Memanggil method untuk menampilkan data
                        showJSON(response);
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Unlike a failed grid request, a failure here stays in this activity, and
                        // the details remain as they were.
                        loading.dismiss();
                        Toast.makeText(MenuKabActivity.this, String.valueOf(error.getMessage()), Toast.LENGTH_LONG).show();
                    }
                });

        AppSingleton.getInstance(getApplicationContext()).addToRequestQueue(stringRequest);
    }

    private void showJSON(String response) {
        v_logo = "";
        v_latitude = "";
        v_longitude = "";
        v_nama = "";
        v_sejarah = "";
        v_keterangan = "";
        try {
            JSONObject jsonObject = new JSONObject(response);
            JSONArray result = jsonObject.getJSONArray("result");
            // Only the first element of "result" is used. A missing or empty array throws, the
            // exception is caught, and the fields read after that point stay "".
            JSONObject jo = result.getJSONObject(0);
            v_logo = jo.getString("logo");
            v_latitude = jo.getString("latitude");
            v_longitude = jo.getString("longitude");
            v_nama = jo.getString("nama");
            v_sejarah = jo.getString("sejarah");
            v_keterangan = jo.getString("keterangan");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Views are looked up again on every response. Every listener below is reassigned,
        // replacing the previous one.
        ImageView iv_logo = findViewById(R.id.ivLogo);
        TextView tv_nama = findViewById(R.id.tv_nama);
        Button btn_lokasi = findViewById(R.id.btnLokasi);
        TextView tv_sejarah = findViewById(R.id.tv_Sejarah);
        TextView tv_keterangan = findViewById(R.id.tv_Keterangan);
        TextView tv_readmore_pariwisata = findViewById(R.id.tvReadMorePariwisata);
        TextView tv_readmore_kuliner = findViewById(R.id.tvReadMoreKuliner);
        TextView tv_readmore_umkm = findViewById(R.id.tvReadMoreUMKM);
        TextView tv_readmore_toko = findViewById(R.id.tvReadMoreToko);
        TextView tv_readmore_berita = findViewById(R.id.tvReadMoreBerita);
        TextView tv_readmore_kabupaten = findViewById(R.id.tvReadMoreKabupaten);

        // Picasso rejects an empty path with IllegalArgumentException, so an empty logo leaves the
        // image as it is.
        if (!v_logo.isEmpty()) {
            Picasso.with(getApplicationContext()).load(v_logo).into(iv_logo);
        }
        tv_nama.setText(v_nama);
        tv_sejarah.setText(v_sejarah);
        tv_keterangan.setText(v_keterangan);

        btn_lokasi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Coordinates are parsed and printed back, e.g. "-6.20" becomes "-6.2". A value
                // that is empty or not numeric opens nothing.
                String nav;
                try {
                    nav = String.format(Locale.ENGLISH, "https://maps.google.com/maps?daddr=%s,%s (%s)",
                            Double.toString(Double.parseDouble(v_latitude)),
                            Double.toString(Double.parseDouble(v_longitude)),
                            v_nama);
                } catch (NumberFormatException e) {
                    return;
                }
                Intent intent = new Intent(android.content.Intent.ACTION_VIEW,Uri.parse(nav));
                // The component is named explicitly, so startActivity throws
                // ActivityNotFoundException when that maps app is not installed.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setClassName("com.google.android.apps.maps", "com.google.android.maps.MapsActivity");
                startActivity(intent);
            }
        });

        // The pariwisata, kuliner and UMKM links pass the same id_prov and nama_prov pair to their
        // list activities.
        tv_readmore_pariwisata.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MenuKabActivity.this, ListPariwisataProvActivity.class);
                intent.putExtra("id_prov", "" + id_prov);
                intent.putExtra("nama_prov", "" + nama_prov);
                startActivity(intent);
            }
        });

        tv_readmore_kuliner.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MenuKabActivity.this, ListKulinerProvActivity.class);
                intent.putExtra("id_prov", "" + id_prov);
                intent.putExtra("nama_prov", "" + nama_prov);
                startActivity(intent);
            }
        });

        tv_readmore_umkm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MenuKabActivity.this, ListUMKMProvActivity.class);
                intent.putExtra("id_prov", "" + id_prov);
                intent.putExtra("nama_prov", "" + nama_prov);
                startActivity(intent);
            }
        });

        tv_readmore_toko.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });

        tv_readmore_berita.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });

        // Does the same as the btnKabupaten button: shows the grid and fetches it again.
        tv_readmore_kabupaten.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gridView.setVisibility(View.VISIBLE);
                scrollView.setVisibility(View.GONE);
                getDataKabupaten();
            }
        });

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes the key, so the default back handling does not run.
        // MenuProActivity is started on top, and this activity is not finished.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Intent intent = new Intent(MenuKabActivity.this, MenuProActivity.class);
            startActivity(intent);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
