/*
 * Shows one regency's profile and, on request, a grid of its districts, both fetched over HTTP
 * using the id_kab extra. onCreate reads province and regency ids and names from the launching
 * intent, shows the profile scroll view and calls getData, whose response goes to showJSON. The
 * two buttons switch between the profile (getData then showJSON) and the district grid
 * (getDataKecamatan then showGrid). The four id_prov/nama_prov/id_kab/nama_kab fields are
 * forwarded as extras to the regency list, district and detail-list screens. Back and up
 * navigation open the regency list instead of finishing.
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

public class MenuKecActivity extends AppCompatActivity {

    private GridView gridView;
    /**
     * Lists filled by showGrid and read by the grid adapter and click handler, where a grid
     * position indexes all three.
     */
    private ArrayList<String> id;
    private ArrayList<String> nama;
    private ArrayList<String> logo;
    private ScrollView scrollView;
    /**
     * Two separate dialogs, so the profile request and the district request each dismiss only
     * their own.
     */
    private ProgressDialog loading, loading2;


    /**
     * Set from the intent extras in onCreate and stay null when no extras were passed; every
     * forward uses "" + value so a string extra is always put.
     */
    String id_prov;
    String nama_prov;
    String id_kab;
    String nama_kab;

    Button btn_kecamatan, btn_tentang;

    /**
     * Profile values written by showJSON; the location click handler reads them at click time, so
     * it always uses the latest parse.
     */
    String v_logo, v_nama, v_sejarah, v_keterangan, v_latitude, v_longitude;

    /**
     * id_kab is appended unencoded, e.g. id_kab "3201" gives ...list_kec.php?id_kab=3201.
     */
    public static final String DATA_URL = "https://api-server.example/ic/smartvillage-android/smartdesa/list_kec.php?id_kab=";
    /**
     * showGrid reads the same key text as literals rather than through these constants.
     */
    public static final String TAG_ID_KEC= "id_kec";
    public static final String TAG_NAMA = "nama";
    public static final String TAG_LOGO = "logo";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_menu_kec);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        // The navigation icon opens the regency list for the same province rather than calling
        // finish.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MenuKecActivity.this, MenuKabActivity.class);
                intent.putExtra("id_prov", "" + id_prov);
                intent.putExtra("nama_prov", "" + nama_prov);
                startActivity(intent);
            }
        });


        // The dialog does not stop onCreate; the rest still runs and any request is still queued.
        if (!ConnectivityHelper.isConnectedToNetwork(this)) {
            // membuat Alert Dialog
            AlertDialog.Builder dialog = new AlertDialog.Builder(this);
            // Mengeset Judul alert dialog
            dialog.setTitle("Informasi");
            // Mengeset pesan alert dialog
            dialog.setMessage("Cek koneksi internet Anda dan Silahkan Coba Kembali !");
            // Menambahkan Button pada alert dialog
            dialog.setPositiveButton("Coba Kembali", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int which) {
                    // Relaunching with getIntent keeps the original extras, so the retry rebuilds
                    // the same regency screen.
                    finish();
                    startActivity(getIntent());
                }
            });
            // Set alert dialog tidak dapat didismiss
            dialog.setCancelable(false);
            // Display alert dialog
            dialog.show();
        }

        gridView = (GridView) findViewById(R.id.gridView);
        scrollView= (ScrollView) findViewById(R.id.scrollView);

        Bundle bundle = getIntent().getExtras();
        // Extras decide between loading the profile and bouncing back to the regency list.
        if (bundle != null) {
            id_prov = (String) bundle.get("id_prov");
            id_kab = (String) bundle.get("id_kab");
            nama_prov = (String) bundle.get("nama_prov");
            nama_kab = (String) bundle.get("nama_kab");
            setTitle(nama_kab);
            // The profile view is shown first and the grid stays hidden until a district view is
            // requested.
            gridView.setVisibility(View.GONE);
            scrollView.setVisibility(View.VISIBLE);
            getData();
        }else{
            // This activity is not finished, so it stays beneath the regency list it opens.
            Toast.makeText(this, "Gagal, Lihat Kecamatan", Toast.LENGTH_SHORT).show();
            Intent intent = new Intent(this, MenuKabActivity.class);
            intent.putExtra("id_prov", "" + id_prov);
            intent.putExtra("nama_prov", "" + nama_prov);
            startActivity(intent);
        }

        // Created after getData is queued; only showGrid uses them, and it runs only after a
        // district request that a click starts, so they exist by then.
        id = new ArrayList<>();
        logo= new ArrayList<>();
        nama = new ArrayList<>();


        btn_tentang=(Button) findViewById(R.id.btnTentang);
        // Fetches the profile again on each press instead of reusing the v_ fields.
        btn_tentang.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                gridView.setVisibility(View.GONE);
                scrollView.setVisibility(View.VISIBLE);
                getData();
            }
        });

        btn_kecamatan=(Button) findViewById(R.id.btnKecamatan);
        // Each press fetches the list again; showGrid clears the lists so repeated presses do not
        // pile up entries.
        btn_kecamatan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                gridView.setVisibility(View.VISIBLE);
                scrollView.setVisibility(View.GONE);
                getDataKecamatan();
            }
        });

    }

    private void getDataKecamatan() {
        // The last two arguments make the dialog determinate-off and not cancelable, so the user
        // waits for the callback to dismiss it.
        loading2 = ProgressDialog.show(this, "Tunggu...", "...", false, false);

        String url =  DATA_URL+id_kab;

        // membuat request JSONArray
        JsonArrayRequest jArr = new JsonArrayRequest(url, new Response.Listener<JSONArray>() {
            @Override
            public void onResponse(JSONArray jsonArray) {
                // Parsing json
                loading2.dismiss();
                // The whole array is handed to showGrid, which rebuilds the adapter.
                showGrid(jsonArray);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // Dismissed before leaving so the dialog does not outlive the request.
                loading2.dismiss();

                // Any Volley failure sends the user to the province list with no extras.
                Intent intent = new Intent(MenuKecActivity.this, MenuProActivity.class);
                startActivity(intent);
            }
        });
        // menambahkan request ke request queue
        AppSingleton.getInstance(getApplicationContext()).addToRequestQueue(jArr);
    }

    /**
     * Rebuilds the grid from the array: clears the lists, parses each element, sets a new adapter
     * and a new click listener that replaces any earlier one.
     */
    private void showGrid(JSONArray jsonArray) {
        // mengosongkan data lama agar grid tidak berisi duplikat
        id.clear();
        logo.clear();
        nama.clear();
        // Parsing json
        for (int i = 0; i < jsonArray.length(); i++) {
            try {
                JSONObject obj = jsonArray.getJSONObject(i);

                // All three values are read into locals before any list is changed, so an element
                // missing a key adds nothing and the lists stay the same length.
                String itemId = obj.getString("id_kec");
                String itemLogo = obj.getString("logo");
                String itemNama = obj.getString("nama");
                id.add(itemId);
                logo.add(itemLogo);
                nama.add(itemNama);

            } catch (JSONException e) {
                // A bad element is skipped and the loop carries on with the next one.
                e.printStackTrace();
            }
        }

        // Membuat adapter
        GridViewIndonesiaOneAdapter adapter = new GridViewIndonesiaOneAdapter(MenuKecActivity.this, id, logo, nama);
        // Mengeset adapter ke dalam grid view
        gridView.setAdapter(adapter);

        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {

                // The field is reached through MenuKecActivity.this because the long parameter
                // named id shadows it.
                String id_kec = MenuKecActivity.this.id.get(position);
                Toast.makeText(MenuKecActivity.this, nama.get(position), Toast.LENGTH_SHORT).show();

                MenuKecActivity m = MenuKecActivity.this;
                // The village screen gets the province and regency from this screen's fields plus
                // the tapped district's id and name.
                Intent intent = new Intent(MenuKecActivity.this, MenuKelActivity.class);
                intent.putExtra("id_prov", "" + id_prov);
                intent.putExtra("id_kab", "" + id_kab);
                intent.putExtra("id_kec", "" + id_kec);
                intent.putExtra("nama_prov", "" + nama_prov);
                intent.putExtra("nama_kab", "" + nama_kab);
                intent.putExtra("nama_kec", "" + nama.get(position));
                startActivity(intent);

            }
        });

    }


    /**
     * Fetches the regency profile as a raw string and passes it to showJSON; failures only show a
     * toast.
     */
    private void getData() {
        //Menampilkan progress dialog
        loading = ProgressDialog.show(this, "Mohon tunggu", "...", false, false);

        // Same unencoded id_kab appending as DATA_URL, against the profile endpoint.
        String url =  "https://api-server.example/ic/smartvillage-android/smartdesa/tentang_kab.php?id_kab="+id_kab;

        //membuat request menggunakan stringrequest dan menerima request dalam bentuk string
        StringRequest stringRequest = new StringRequest(url, new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                //mendismiss / menghilangkan dialog setelah mendapat respon
                loading.dismiss();
                //memanggil method showJSON dengan parameter s
                showJSON(s);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                loading.dismiss();
                //menampilkan pesan error
                Toast.makeText(MenuKecActivity.this, String.valueOf(volleyError.getMessage()),Toast.LENGTH_LONG).show();
            }
        });

        //Menambahakan request string tadi ke request queue
        AppSingleton.getInstance(getApplicationContext()).addToRequestQueue(stringRequest);
    }

    /**
     * Expects {"result":[{...}]} and uses only the first element of result.
     */
    private void showJSON(String json){

        // Reset first so stale values from an earlier call are never shown; if parsing stops
        // midway, fields already read keep their values and the rest stay "", e.g. a missing
        // sejarah leaves sejarah and keterangan empty.
        v_logo = "";
        v_latitude = "";
        v_longitude = "";
        v_nama = "";
        v_sejarah = "";
        v_keterangan = "";


        try {
            JSONObject jsonObject = new JSONObject(json);
            JSONArray result = jsonObject.getJSONArray("result");
            JSONObject obj = result.getJSONObject(0);
            v_logo = obj.getString("logo");
            v_latitude = obj.getString("latitude");
            v_longitude = obj.getString("longitude");
            v_nama = obj.getString("nama");
            v_sejarah = obj.getString("sejarah");
            v_keterangan= obj.getString("keterangan");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        //Menampilkan data dari hasil parsing
        ImageView ivLogo = (ImageView) findViewById(R.id.ivLogo);
        TextView tvNama = (TextView) findViewById(R.id.tv_nama);
        Button btnLokasi = (Button) findViewById(R.id.btnLokasi);
        TextView tv_Sejarah= (TextView) findViewById(R.id.tv_Sejarah);
        TextView tv_Keterangan = (TextView) findViewById(R.id.tv_Keterangan);

        TextView tvReadMorePariwisata = (TextView) findViewById(R.id.tvReadMorePariwisata);
        TextView tvReadMoreKuliner = (TextView) findViewById(R.id.tvReadMoreKuliner);
        TextView tvReadMoreUMKM = (TextView) findViewById(R.id.tvReadMoreUMKM);

        TextView tvReadMoreToko = (TextView) findViewById(R.id.tvReadMoreToko);
        TextView tvReadMoreBerita = (TextView) findViewById(R.id.tvReadMoreBerita);

        TextView tvReadMoreKecamatan = (TextView) findViewById(R.id.tvReadMoreKecamatan);

        // An empty logo becomes null, which Picasso accepts as no image, while Picasso rejects an
        // empty path string.
        Picasso.with(getApplicationContext()).load(v_logo.isEmpty() ? null : v_logo).into(ivLogo);
        tvNama.setText(v_nama);
        tv_Sejarah.setText(v_sejarah);
        tv_Keterangan.setText(v_keterangan);


        // Builds a directions link from the coordinates read when clicked.
        btnLokasi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String uri;
                try {
                    // Parsing then printing normalises the numbers, e.g. " -6.20 " becomes "-6.2";
                    // Locale.ENGLISH keeps the decimal point regardless of device locale.
                    uri = String.format(Locale.ENGLISH, "https://maps.google.com/maps?daddr=%s,%s (%s)",
                            Double.toString(Double.parseDouble(v_latitude)),
                            Double.toString(Double.parseDouble(v_longitude)),
                            v_nama);
                } catch (NumberFormatException e) {
                    // An empty or non-numeric coordinate, including the "" left by a failed parse,
                    // ends here without opening anything.
                    Toast.makeText(MenuKecActivity.this, "Lokasi tidak tersedia", Toast.LENGTH_SHORT).show();
                    return;
                }
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // The intent names the maps component directly instead of letting the system pick
                // a handler.
                intent.setClassName("com.google.android.apps.maps", "com.google.android.maps.MapsActivity");
                startActivity(intent);
            }
        });

        // The three read-more links with bodies pass the same province and regency extras to their
        // list screens.
        tvReadMorePariwisata.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(MenuKecActivity.this, ListPariwisataKabActivity.class);
                intent.putExtra("id_prov", "" + id_prov);
                intent.putExtra("id_kab", "" + id_kab);
                intent.putExtra("nama_prov", "" + nama_prov);
                intent.putExtra("nama_kab", "" + nama_kab);
                startActivity(intent);
            }
        });

        tvReadMoreKuliner.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(MenuKecActivity.this, ListKulinerKabActivity.class);
                intent.putExtra("id_prov", "" + id_prov);
                intent.putExtra("id_kab", "" + id_kab);
                intent.putExtra("nama_prov", "" + nama_prov);
                intent.putExtra("nama_kab", "" + nama_kab);
                startActivity(intent);
            }
        });

        tvReadMoreUMKM.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(MenuKecActivity.this, ListUMKMKabActivity.class);
                intent.putExtra("id_prov", "" + id_prov);
                intent.putExtra("id_kab", "" + id_kab);
                intent.putExtra("nama_prov", "" + nama_prov);
                intent.putExtra("nama_kab", "" + nama_kab);
                startActivity(intent);
            }
        });

        tvReadMoreToko.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });

        tvReadMoreBerita.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });

        // Same switch to the district grid as btn_kecamatan.
        tvReadMoreKecamatan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                gridView.setVisibility(View.VISIBLE);
                scrollView.setVisibility(View.GONE);
                getDataKecamatan();
            }
        });


    }

    /**
     * Replaces the default back behaviour: opens the regency list for the current province and
     * returns true so the key is consumed and this activity is not finished; other keys go to
     * super.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == android.view.KeyEvent.KEYCODE_BACK) {
            Intent intent = new Intent(this, MenuKabActivity.class);
            intent.putExtra("id_prov", "" + id_prov);
            intent.putExtra("nama_prov", "" + nama_prov);
            startActivity(intent);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

}
