/*
 * Searches districts by the text in the pencarian extra and shows the matches in a grid whose
 * cells each carry their own province and regency. onCreate queues cariKecamatan when extras
 * exist; its response is handled by showGrid, which fills seven lists and sets the adapter and
 * click listener. Tapping a cell opens the village screen with that row's province, regency and
 * district. A spinner and text field start a new search: the selected spinner label picks which
 * search screen to open, passing the typed text as pencarian. The back key opens the province
 * list.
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
import com.ic.smartdesa.menu.GridViewIndonesiaKecAdapter;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MenuKecCariActivity extends AppCompatActivity {

    private GridView gridView;
    private ArrayList<String> id;
    private ArrayList<String> nama;
    private ArrayList<String> logo;
    /**
     * Filled per element by showGrid together with id, logo and nama; the click handler reads each
     * at the tapped position.
     */
    private ArrayList<String> id_prov;
    private ArrayList<String> nama_prov;
    private ArrayList<String> id_kab;
    private ArrayList<String> nama_kab;

    private ProgressDialog loading2;

    /**
     * Search text from the intent, or "" when there are no extras.
     */
    String pencarian;
    String urlCari;

    /**
     * Last spinner label, set only by the selection listener and compared in the search button
     * handler.
     */
    String itemPencarian;
    EditText etPencarian;
    ArrayAdapter<CharSequence> adapterPencarian;
    Spinner sp_Pencarian;

    /**
     * The search text is appended to this URL in cariKecamatan.
     */
    public static final String DATA_URL = "https://api-server.example/ic/smartvillage-android/smartdesa/list_kec_cari.php?cari=";
    public static final String TAG_ID_KEC= "id_kec";
    public static final String TAG_NAMA = "nama";
    public static final String TAG_LOGO = "logo";
    /**
     * The JSON keys prov and kabkota map to the nama_prov and nama_kab extras sent onward.
     */
    public static final String TAG_ID_PROV = "id_prov";
    public static final String TAG_NAMA_PROV = "prov";
    public static final String TAG_ID_KAB= "id_kabkota";
    public static final String TAG_NAMA_KAB = "kabkota";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_menu_kec_cari);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);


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
        TextView tvHasilPencarian = (TextView) findViewById(R.id.tvHasilPencarian);
        sp_Pencarian= (Spinner) findViewById(R.id.spinnerPencarian);

        Bundle bundle = getIntent().getExtras();
        // With extras the search starts at once; without them only the label is set and no request
        // is made.
        if (bundle != null) {
            pencarian = (String) bundle.get("pencarian");
            tvHasilPencarian.setText("Pencarian : " + pencarian);
            cariKecamatan();
        }else{
            pencarian = "";
            tvHasilPencarian.setText("Pencarian : " + pencarian);
        }

        // Created after the request is queued; showGrid, which uses them, runs only when the
        // response is handled.
        id = new ArrayList<>();
        logo= new ArrayList<>();
        nama = new ArrayList<>();
        id_prov = new ArrayList<>();
        nama_prov= new ArrayList<>();
        id_kab = new ArrayList<>();
        nama_kab= new ArrayList<>();


        // Entries come from R.array.pencarian_indonesia, and the button handler matches their
        // exact text.
        adapterPencarian = ArrayAdapter.createFromResource(this, R.array.pencarian_indonesia, R.layout.spinner_item2);
        adapterPencarian.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        sp_Pencarian.setAdapter(adapterPencarian);

        sp_Pencarian.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                //UNTUK MENCARI TAHU POSISI SEKARANG SEDANG DI SPINNER MANAAAA..?
                itemPencarian = parent.getItemAtPosition(position).toString();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        etPencarian = (EditText) findViewById(R.id.etPencarian);
        ImageView btnPencarian= (ImageView) findViewById(R.id.btnPencarian);
        btnPencarian.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Case-sensitive label match; "KECAMATAN" opens a new instance of this same
                // activity on top with the new text, and any other label only shows a toast.
                if (itemPencarian.equals("PROVINSI")){
                    Intent intent = new Intent(MenuKecCariActivity.this, MenuProCariActivity.class);
                    //untuk mengirim nilai ke activity lain
                    intent.putExtra("pencarian", "" + etPencarian.getText().toString());
                    startActivity(intent);
                }else if (itemPencarian.equals("KAB/KOTA")){
                    Intent intent = new Intent(MenuKecCariActivity.this, MenuKabCariActivity.class);
                    //untuk mengirim nilai ke activity lain
                    intent.putExtra("pencarian", "" + etPencarian.getText().toString());
                    startActivity(intent);
                }else if (itemPencarian.equals("KECAMATAN")){
                    Intent intent = new Intent(MenuKecCariActivity.this, MenuKecCariActivity.class);
                    //untuk mengirim nilai ke activity lain
                    intent.putExtra("pencarian", "" + etPencarian.getText().toString());
                    startActivity(intent);
                }else if (itemPencarian.equals("DESA")){
                    Intent intent = new Intent(MenuKecCariActivity.this, MenuKelCariActivity.class);
                    //untuk mengirim nilai ke activity lain
                    intent.putExtra("pencarian", "" + etPencarian.getText().toString());
                    startActivity(intent);
                }else{
                    Toast.makeText(MenuKecCariActivity.this, etPencarian.getText().toString() +" TIDAK DITEMUKAN", Toast.LENGTH_SHORT).show();
                }

            }
        });

    }

    /**
     * The search text is URL-encoded, e.g. "Kota Baru" gives ...cari=Kota%20Baru.
     */
    private void cariKecamatan() {

        urlCari=DATA_URL+Uri.encode(pencarian);
        // Shown after the URL is built and not cancelable, so only a callback dismisses it.
        loading2 = ProgressDialog.show(this, "Tunggu...", "...", false, false);

        // membuat request JSONArray
        JsonArrayRequest jArr = new JsonArrayRequest(urlCari, new Response.Listener<JSONArray>() {
            @Override
            public void onResponse(JSONArray jsonArray) {
                // Parsing json
                loading2.dismiss();
                showGrid(jsonArray);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                loading2.dismiss();
                // Any Volley failure, network errors included, reports the search text as not
                // found.
                Toast.makeText(MenuKecCariActivity.this, pencarian +" TIDAK DITEMUKAN", Toast.LENGTH_LONG).show();
            }
        });
        // menambahkan request ke request queue
        AppSingleton.getInstance(getApplicationContext()).addToRequestQueue(jArr);
    }

    /**
     * Appends every element's seven values to the lists and sets a fresh adapter and click
     * listener.
     */
    private void showGrid(JSONArray jsonArray) {
        // Parsing json
        for (int i = 0; i < jsonArray.length(); i++) {
            try {
                JSONObject obj = jsonArray.getJSONObject(i);

                id.add(obj.getString("id_kec"));
                logo.add(obj.getString("logo"));
                nama.add(obj.getString("nama"));
                id_prov.add(obj.getString("id_prov"));
                nama_prov.add(obj.getString("prov"));
                id_kab.add(obj.getString("id_kabkota"));
                nama_kab.add(obj.getString("kabkota"));

            } catch (JSONException e) {
                // A bad element is logged and the loop moves on to the next one.
                e.printStackTrace();
            }
        }

        // Membuat adapter
        GridViewIndonesiaKecAdapter adapter = new GridViewIndonesiaKecAdapter(MenuKecCariActivity.this, id, logo, nama, id_prov, nama_prov, id_kab, nama_kab);


        // Mengeset adapter ke dalam grid view
        gridView.setAdapter(adapter);

        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {

                // The field is reached through MenuKecCariActivity.this because the long parameter
                // named id shadows it.
                String id_kec = MenuKecCariActivity.this.id.get(position);
                Toast.makeText(MenuKecCariActivity.this, nama.get(position), Toast.LENGTH_SHORT).show();

                MenuKecCariActivity m = MenuKecCariActivity.this;
                Intent intent = new Intent(MenuKecCariActivity.this, MenuKelActivity.class);
                // Province and regency come from the tapped result's lists, not from any intent
                // extras.
                intent.putExtra("id_prov", "" + id_prov.get(position));
                intent.putExtra("id_kab", "" + id_kab.get(position));
                intent.putExtra("id_kec", "" + id_kec);
                intent.putExtra("nama_prov", "" + nama_prov.get(position));
                intent.putExtra("nama_kab", "" + nama_kab.get(position));
                intent.putExtra("nama_kec", "" + nama.get(position));
                startActivity(intent);


            }
        });

    }

    /**
     * The back key opens the province list with no extras and returns true so the default finish
     * does not happen.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == android.view.KeyEvent.KEYCODE_BACK) {
            Intent intent = new Intent(this, MenuProActivity.class);
            startActivity(intent);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }



}
