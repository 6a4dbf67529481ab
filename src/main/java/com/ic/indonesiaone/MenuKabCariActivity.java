/*
 * Runs a text search against list_kab_cari.php and shows the matches in a grid. Each match carries
 * its own id_prov and prov values. onCreate reads the "pencarian" extra and calls cariKabupaten,
 * whose JSON array response goes to showGrid. showGrid fills five parallel lists that feed
 * GridViewIndonesiaKabAdapter and the item click handler, which opens MenuKecActivity for the
 * tapped match. The spinner and search icon start a new search by launching one of four search
 * activities, chosen by the spinner label.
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
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonArrayRequest;
import com.android.volley.toolbox.Volley;
import com.ic.smartdesa.AppSingleton;
import com.ic.smartdesa.ConnectivityHelper;
import com.ic.smartdesa.R;
import com.ic.smartdesa.menu.GridViewIndonesiaKabAdapter;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MenuKabCariActivity extends AppCompatActivity {
    Spinner sp_Pencarian;
    /**
     * pencarian is the search text from the intent, or "" when there are no extras. itemPencarian
     * is the current spinner label and is set only by the selection listener. urlCari is the URL
     * of the request sent from onCreate.
     */
    String pencarian,itemPencarian,urlCari;
    EditText etPencarian;
    ArrayAdapter<CharSequence> adapterPencarian;

    /**
     * The search text is appended to this URL, encoded in cariKabupaten.
     */
    public static final String DATA_URL = "https://data-desa.example/ic/smartvillage-android/smartdesa/list_kab_cari.php?cari=";
    /**
     * Keys read from every result element. The province name comes from the "prov" key but is
     * passed on as the "nama_prov" extra.
     */
    public static final String TAG_ID_PROV = "id_prov";
    public static final String TAG_NAMA_PROV = "prov";
    public static final String TAG_ID_KAB = "id_kabkota";
    public static final String TAG_LOGO = "logo";
    public static final String TAG_NAMA = "nama";

    private GridView gridView;
    /**
     * Five parallel lists, read together by position. showGrid appends without clearing. They
     * start empty because cariKabupaten runs only once, from onCreate.
     */
    private ArrayList<String> id, logo, nama, id_prov, nama_prov;
    private ProgressDialog loading2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_menu_kab_cari);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // The dialog does not stop onCreate, so the search request is still sent. "Coba Kembali"
        // restarts with the same intent, so the search text carries over.
        if (!ConnectivityHelper.isConnectedToNetwork(MenuKabCariActivity.this)) {
            AlertDialog.Builder alertDialog = new AlertDialog.Builder(MenuKabCariActivity.this);
            alertDialog.setTitle("Informasi");
            alertDialog.setMessage("Cek koneksi internet Anda dan Silahkan Coba Kembali !");
            alertDialog.setPositiveButton("Coba Kembali", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    MenuKabCariActivity.this.finish();
                    startActivity(getIntent());
                }
            });
            alertDialog.setCancelable(false);
            alertDialog.show();
        }

        //memanggil GridView dan menghubungkan dengan idnya
        gridView = (GridView) findViewById(R.id.gridView);

        TextView tv_HasilPencarian = (TextView) findViewById(R.id.tvHasilPencarian);
        sp_Pencarian = (Spinner) findViewById(R.id.spinnerPencarian);

        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            // "pencarian" must be a string extra. cariKabupaten calls contains on it, so a null
            // value throws.
            pencarian = (String) extras.get("pencarian");
            tv_HasilPencarian.setText("Pencarian : " + pencarian);
            // The lists are created after this call. Volley delivers the response later on the
            // main thread, after onCreate has returned, so showGrid finds them.
            cariKabupaten();
        } else {
            // Without extras no request is sent, and the grid stays empty.
            pencarian = "";
            tv_HasilPencarian.setText("Pencarian : " + pencarian);
        }

        id = new ArrayList<>();
        logo = new ArrayList<>();
        nama = new ArrayList<>();
        id_prov = new ArrayList<>();
        nama_prov = new ArrayList<>();

        // The labels come from the pencarian_indonesia array resource, and the click handler
        // matches them as exact strings.
        adapterPencarian = ArrayAdapter.createFromResource(this, R.array.pencarian_indonesia, R.layout.spinner_item2);
        adapterPencarian.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        sp_Pencarian.setAdapter(adapterPencarian);
        sp_Pencarian.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // itemPencarian stays null until the spinner reports a selection. The search click
                // handler calls equals on it.
                itemPencarian = parent.getItemAtPosition(position).toString();
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });

        etPencarian = (EditText)findViewById(R.id.etPencarian);
        ImageView btn_pencarian = (ImageView) findViewById(R.id.btnPencarian);
        btn_pencarian.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // For example, "KAB/KOTA" opens a new instance of this activity with the typed
                // text as "pencarian". A label matching none of the four branches only shows the
                // not-found toast.
                if (itemPencarian.equals("PROVINSI")) {
                    Intent intent = new Intent(MenuKabCariActivity.this,MenuProCariActivity.class);
                    intent.putExtra("pencarian",""+etPencarian.getText().toString());
                    startActivity(intent);
                } else if (itemPencarian.equals("KAB/KOTA")) {
                    Intent intent = new Intent(MenuKabCariActivity.this,MenuKabCariActivity.class);
                    intent.putExtra("pencarian",""+etPencarian.getText().toString());
                    startActivity(intent);
                } else if (itemPencarian.equals("KECAMATAN")) {
                    Intent intent = new Intent(MenuKabCariActivity.this,MenuKecCariActivity.class);
                    intent.putExtra("pencarian",""+etPencarian.getText().toString());
                    startActivity(intent);
                } else if (itemPencarian.equals("DESA")) {
                    Intent intent = new Intent(MenuKabCariActivity.this, MenuKelCariActivity.class);
                    intent.putExtra("pencarian", "" + etPencarian.getText().toString());
                    startActivity(intent);
                } else {
                    Toast.makeText(MenuKabCariActivity.this, "" + etPencarian.getText().toString() + " TIDAK DITEMUKAN", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    //Method untuk menampilkan data ID,NAMA,LOGO
    private void cariKabupaten() {
        // The text is URI-encoded, e.g. "Kota Baru" gives ...cari=Kota%20Baru. Other reserved
        // characters such as & or # are encoded too.
        if (pencarian.contains(" ")) {
            urlCari = DATA_URL + Uri.encode(pencarian);
            urlCari = urlCari.replaceAll(" ","%20");
        } else {
            urlCari = DATA_URL + Uri.encode(pencarian);
        }
        // The dialog is non-cancelable and is dismissed by whichever listener below runs.
        loading2 = ProgressDialog.show(this, "Tunggu...", "...", false, false);
        //Membuat request JSON
        JsonArrayRequest jsonArrayRequest = new JsonArrayRequest(urlCari, new Response.Listener<JSONArray>() {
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
                        loading2.dismiss();
                        // Any failure, including a network error or a body that is not a JSON
                        // array, is reported as "TIDAK DITEMUKAN" for the search text.
                        Toast.makeText(MenuKabCariActivity.this,pencarian+" TIDAK DITEMUKAN",Toast.LENGTH_LONG).show();
                    }
                });

        //Menjalankan request queue
        AppSingleton.getInstance(getApplicationContext()).addToRequestQueue(jsonArrayRequest);
    }

    private void showGrid(JSONArray jsonArray) {
        //Looping melalui semua elemen dari json
        for (int i = 0; i < jsonArray.length(); i++) {
            //Membuat objek json
            JSONObject json = null;
            // A JSONException ends the element at the key that failed, and the values already
            // added from it stay. Every element needs all five keys for the lists to keep the same
            // length.
            try {
                //mendapatkan json
                json = jsonArray.getJSONObject(i);

                //Menambahkan data kabupaten dan provinsi ke array yang telah dibuat sebelumnya
                id.add(json.getString(TAG_ID_KAB));
                logo.add(json.getString(TAG_LOGO));
                nama.add(json.getString(TAG_NAMA));
                id_prov.add(json.getString(TAG_ID_PROV));
                nama_prov.add(json.getString(TAG_NAMA_PROV));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        //Membuat adapter
        GridViewIndonesiaKabAdapter adapter = new GridViewIndonesiaKabAdapter(
                MenuKabCariActivity.this,
                id,
                logo,
                nama,
                id_prov,
                nama_prov
        );

        //menambahkan adapter ke gridview
        gridView.setAdapter(adapter);

        // The ids and names come from the tapped match's own entries in id_prov and nama_prov,
        // because a search can return entries from different provinces.
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long rowId) {
                String selectedId = id.get(position);
                Toast.makeText(MenuKabCariActivity.this, nama.get(position), Toast.LENGTH_SHORT).show();
                //Membuat intent untuk membuka activity detail dengan membawa data id
                Intent intent = new Intent(MenuKabCariActivity.this, MenuKecActivity.class);
                //Menambahkan id ke intent
                intent.putExtra("id_prov", "" + id_prov.get(position));
                intent.putExtra("nama_prov", "" + nama_prov.get(position));
                intent.putExtra("id_kab", "" + selectedId);
                intent.putExtra("nama_kab", "" + nama.get(position));
                //Memulai activity
                startActivity(intent);
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Consumes the back key and starts MenuProActivity instead of returning to the previous
        // search, and this activity is not finished.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Intent intent = new Intent(MenuKabCariActivity.this, MenuProActivity.class);
            startActivity(intent);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
