/*
 * Shows the villages that match a search term passed in the "pencarian" extra. onCreate reads the
 * term and calls cariDesa, which fetches a JSON array from the list endpoint with the term
 * appended. showGrid turns each element into one position across nine parallel lists, and those
 * lists back the grid adapter. Tapping a cell sends the ids and names at that position to
 * MenuDesaActivity. A spinner and a text field start a new search, routed by the chosen level to
 * one of four search activities, and the back key jumps to MenuProActivity instead of closing.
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
import com.ic.smartdesa.menu.GridViewIndonesiaKelAdapter;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MenuKelCariActivity extends AppCompatActivity {

    /**
     * The search term is concatenated directly after "cari=", so cariDesa() is where any
     * escaping has to happen.
     */
    public static final String DATA_URL = "https://api.example/ic/smartvillage-android/smartdesa/list_kel_cari.php?cari=";

    /**
     * JSON keys read from each element of the response in showGrid; TAG_ID_KEL fills the id list
     * and TAG_NAMA fills the nama list.
     */
    public static final String TAG_ID_PROV = "id_prov";
    public static final String TAG_ID_KAB = "id_kabkota";
    public static final String TAG_ID_KEC = "id_kec";
    public static final String TAG_ID_KEL = "id_kel";
    public static final String TAG_LOGO = "logo";
    public static final String TAG_NAMA = "nama";
    public static final String TAG_NAMA_PROV = "prov";
    public static final String TAG_NAMA_KAB = "kabkota";
    public static final String TAG_NAMA_KEC = "kecamatan";

    /**
     * Shown by cariDesa and dismissed in both the success and the error callback; it is created
     * non-cancelable, so the user waits until one of them runs.
     */
    private ProgressDialog loading2;
    /**
     * Parallel lists: index k in every list belongs to the k-th element of the JSON array, and the
     * grid position of a tap is used as that same index.
     */
    private ArrayList<String> id, logo, nama;
    private ArrayList<String> id_prov, nama_prov, id_kab, nama_kab, id_kec, nama_kec;
    private GridView gridView;
    String pencarian, urlCari;
    EditText etPencarian;
    Spinner sp_Pencarian;
    /**
     * Text of the spinner's current choice, set only by onItemSelected and compared by the search
     * button against the four level labels.
     */
    String itemPencarian;
    ArrayAdapter<CharSequence> adapterPencarian;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_menu_kel_cari);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // Without a network the dialog offers only a retry, which finishes this instance and
        // relaunches it with the same Intent, so the search term extra carries over. Execution
        // still continues past the dialog, so the views and the request below are set up anyway.
        if (!ConnectivityHelper.isConnectedToNetwork(this)) {
            AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
            dialogBuilder.setTitle("Informasi");
            dialogBuilder.setMessage("Cek koneksi internet Anda dan Silahkan Coba Kembali !");
            dialogBuilder.setPositiveButton("Coba Kembali", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    finish();
                    startActivity(getIntent());
                }
            });
            dialogBuilder.setCancelable(false);
            dialogBuilder.show();
        }

        gridView = (GridView) findViewById(R.id.gridView);
        TextView tvHasil = findViewById(R.id.tvHasilPencarian);
        sp_Pencarian = (android.widget.Spinner) findViewById(R.id.spinnerPencarian);

        // With no extras at all, no request is made and the grid stays empty; pencarian is set to
        // the empty string only in that branch.
        Bundle bundle = getIntent().getExtras();
        // check parameter
        if (bundle != null) {
            // get search text from bundle
            pencarian = (String) bundle.get("pencarian");
            tvHasil.setText("Pencarian : " + pencarian);
            // call cariDesa to get data
            cariDesa();
        } else {
            pencarian = "";
            tvHasil.setText("Pencarian : " + pencarian);
        }

        // The lists are created after cariDesa() has been called. This works because Volley
        // posts the response to the main thread, where it runs only after onCreate returns.
        id = new ArrayList<>();
        logo = new ArrayList<>();
        nama = new ArrayList<>();
        id_prov = new ArrayList<>();
        nama_prov = new ArrayList<>();
        id_kab = new ArrayList<>();
        nama_kab = new ArrayList<>();
        id_kec = new ArrayList<>();
        nama_kec = new ArrayList<>();

        // The spinner entries come from the pencarian_indonesia array, so the labels compared in
        // the click handler have to match its strings exactly.
        adapterPencarian = ArrayAdapter.createFromResource(this,
                R.array.pencarian_indonesia, R.layout.spinner_item2);
        adapterPencarian.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        sp_Pencarian.setAdapter(adapterPencarian);
        sp_Pencarian.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                itemPencarian  = adapterView.getItemAtPosition(i).toString();
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
        etPencarian = (android.widget.EditText) findViewById(R.id.etPencarian);
        ImageView btnPencarian = findViewById(R.id.btnPencarian);
        // Each branch opens the search activity for the chosen level with the typed text as
        // "pencarian"; choosing DESA opens a new instance of this same activity. A choice matching
        // none of the four labels only shows a not-found toast.
        btnPencarian.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // get value from EditText etPencarian
                if (itemPencarian.equals("PROVINSI")) {
                    Intent intent = new Intent(MenuKelCariActivity.this, MenuProCariActivity.class);
                    // call Intent extras
                    intent.putExtra("pencarian", "" + etPencarian.getText().toString());
                    startActivity(intent);
                } else if (itemPencarian.equals("KAB/KOTA")) {
                    Intent intent = new Intent(MenuKelCariActivity.this, MenuKabCariActivity.class);
                    // call Intent extras
                    intent.putExtra("pencarian", "" + etPencarian.getText().toString());
                    startActivity(intent);
                } else if (itemPencarian.equals("KECAMATAN")) {
                    Intent intent = new Intent(MenuKelCariActivity.this, MenuKecCariActivity.class);
                    // call Intent extras
                    intent.putExtra("pencarian", "" + etPencarian.getText().toString());
                    startActivity(intent);
                } else if (itemPencarian.equals("DESA")) {
                    Intent intent = new Intent(MenuKelCariActivity.this, MenuKelCariActivity.class);
                    // call Intent extras
                    intent.putExtra("pencarian", "" + etPencarian.getText().toString());
                    startActivity(intent);
                } else {
                    Toast.makeText(MenuKelCariActivity.this, "" + etPencarian.getText().toString() +
                            " TIDAK DITEMUKAN", Toast.LENGTH_SHORT).show();
                }
            }
        });

    }

    private void cariDesa() {
        // The term is percent-encoded. For example, "Bandung Barat" becomes "...cari=Bandung%20Barat".
        urlCari = DATA_URL + Uri.encode(pencarian);
        // The request runs asynchronously, and this dialog blocks the screen until the response or
        // the error callback dismisses it.
        loading2 = ProgressDialog.show(MenuKelCariActivity.this, "Tunggu...", "...", false, false);

        JsonArrayRequest jsonArrayRequest = new JsonArrayRequest(urlCari,
                new Response.Listener<JSONArray>() {
                    @Override
                    public void onResponse(JSONArray response) {
                        loading2.dismiss();
                        showGrid(response);
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Any Volley failure, such as no connection, an HTTP error or a body that
                        // is not a JSON array, is reported with the same not-found toast.
                        loading2.dismiss();
                        Toast.makeText(MenuKelCariActivity.this, "" + pencarian
                                + " TIDAK DITEMUKAN", Toast.LENGTH_LONG).show();
                    }
                });

        // The request goes through the app's one request queue.
        AppSingleton.getInstance(getApplicationContext()).addToRequestQueue(jsonArrayRequest);

    }

    /**
     * Appends to the lists rather than replacing them, so rows are added after any already
     * present, and the adapter is built over those same list objects. An element missing one of
     * the nine keys throws JSONException partway through and is skipped with a stack trace; the
     * values already read from it stay in their lists.
     */
    private void showGrid(JSONArray jsonArray) {
        JSONObject jsonObject = null;
        for (int k = 0; k < jsonArray.length(); k++) {
            try {
                jsonObject = jsonArray.getJSONObject(k);
                id.add(jsonObject.getString(TAG_ID_KEL));
                logo.add(jsonObject.getString(TAG_LOGO));
                nama.add(jsonObject.getString(TAG_NAMA));
                id_prov.add(jsonObject.getString(TAG_ID_PROV));
                nama_prov.add(jsonObject.getString(TAG_NAMA_PROV));
                id_kab.add(jsonObject.getString(TAG_ID_KAB));
                nama_kab.add(jsonObject.getString(TAG_NAMA_KAB));
                id_kec.add(jsonObject.getString(TAG_ID_KEC));
                nama_kec.add(jsonObject.getString(TAG_NAMA_KEC));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        GridViewIndonesiaKelAdapter adapter = new GridViewIndonesiaKelAdapter(this, id, logo, nama,
                id_prov, nama_prov, id_kab, nama_kab, id_kec, nama_kec);
        gridView.setAdapter(adapter);

        // The callback's own id parameter shadows the id field, which is why the field is reached
        // through MenuKelCariActivity.this. For a tap on position 2, every extra comes from index
        // 2 of the lists, so MenuDesaActivity gets the kel, kec, kab and prov ids and names of
        // that one row.
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, final View view, int i, long id) {
                // Showing selected menu on Toast.
                String idKel = MenuKelCariActivity.this.id.get(i);
                Toast.makeText(MenuKelCariActivity.this, nama.get(i), Toast.LENGTH_SHORT).show();
                Intent intent = new Intent(MenuKelCariActivity.this, MenuDesaActivity.class);
                intent.putExtra("id_prov", "" + id_prov.get(i));
                intent.putExtra("id_kab", "" + id_kab.get(i));
                intent.putExtra("id_kec", "" + id_kec.get(i));
                intent.putExtra("id_kel", "" + idKel);
                intent.putExtra("nama_prov", "" + nama_prov.get(i));
                intent.putExtra("nama_kab", "" + nama_kab.get(i));
                intent.putExtra("nama_kec", "" + nama_kec.get(i));
                intent.putExtra("nama_kel", "" + nama.get(i));

                startActivity(intent);
            }
        });
    }

    /**
     * Back does not pop this activity: it starts MenuProActivity on top of the stack and returns
     * true, so the default back handling never runs. Other keys fall through to the superclass.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        //Jika menekan tombol back pada android
        if (keyCode == KeyEvent.KEYCODE_BACK ) {
            startActivity(new Intent(MenuKelCariActivity.this, MenuProActivity.class));
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
