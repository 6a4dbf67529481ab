/*
 * Loads the province list once in onCreate and shows it as a grid. getDataProvinsi fetches a JSON
 * array, and showGrid fills three parallel lists (id, logo, nama) that back the adapter. Tapping a
 * cell passes that province's id and name to MenuKabActivity. The spinner and the search field
 * send a typed term to the search activity for the chosen level. The back key opens
 * HomeProfilActivity, and so does a failed load.
 */
package com.ic.indonesiaone;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonArrayRequest;
import com.android.volley.toolbox.Volley;
import com.ic.smartdesa.ConnectivityHelper;
import com.ic.smartdesa.HomeProfilActivity;
import com.ic.smartdesa.R;
import com.ic.smartdesa.menu.GridViewIndonesiaOneAdapter;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MenuProActivity extends AppCompatActivity {

    public static final String DATA_URL = "https://api.example/ic/smartvillage-android/smartdesa/list_provinsi.php";

    /**
     * JSON keys read from each element in showGrid; TAG_ID_PROV is also the extra key under which
     * MenuKabActivity receives the selected id.
     */
    public static final String TAG_ID_PROV = "id_prov";
    public static final String TAG_LOGO = "logo";
    public static final String TAG_NAMA = "nama";

    private ProgressDialog loading2;
    /**
     * Parallel lists: index i in each list belongs to the i-th JSON element, and a tapped grid
     * position is used directly as that index.
     */
    private ArrayList<String> id, logo, nama;
    private GridView gridView;
    EditText etPencarian;
    Spinner sp_Pencarian;
    String itemPencarian;
    ArrayAdapter<CharSequence> adapterPencarian;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_menu_pro);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // Without a network the only button finishes this instance and relaunches it with the same
        // Intent; the code below still runs, so the province request is sent regardless.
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

        // The lists are created before the request is queued, so the response callback that
        // appends to them always finds them.
        id = new ArrayList<>();
        logo = new ArrayList<>();
        nama = new ArrayList<>();
        getDataProvinsi();

        sp_Pencarian = (android.widget.Spinner) findViewById(R.id.spinnerPencarian);


        // Spinner entries come from the pencarian_indonesia array; the click handler compares
        // against its exact strings, such as "KAB/KOTA".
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
        // Routes the typed text as the "pencarian" extra: PROVINSI to MenuProCariActivity,
        // KAB/KOTA to MenuKabCariActivity, KECAMATAN to MenuKecCariActivity and DESA to
        // MenuKelCariActivity. Any other label only shows a not-found toast.
        btnPencarian.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // get value from EditText etPencarian
                if (itemPencarian.equals("PROVINSI")) {
                    Intent intent = new Intent(MenuProActivity.this, MenuProCariActivity.class);
                    // call Intent extras
                    intent.putExtra("pencarian", "" + etPencarian.getText().toString());
                    startActivity(intent);
                } else if (itemPencarian.equals("KAB/KOTA")) {
                    Intent intent = new Intent(MenuProActivity.this, MenuKabCariActivity.class);
                    // call Intent extras
                    intent.putExtra("pencarian", "" + etPencarian.getText().toString());
                    startActivity(intent);
                } else if (itemPencarian.equals("KECAMATAN")) {
                    Intent intent = new Intent(MenuProActivity.this, MenuKecCariActivity.class);
                    // call Intent extras
                    intent.putExtra("pencarian", "" + etPencarian.getText().toString());
                    startActivity(intent);
                } else if (itemPencarian.equals("DESA")) {
                    Intent intent = new Intent(MenuProActivity.this, MenuKelCariActivity.class);
                    // call Intent extras
                    intent.putExtra("pencarian", "" + etPencarian.getText().toString());
                    startActivity(intent);
                } else {
                    Toast.makeText(MenuProActivity.this, "" + etPencarian.getText().toString() +
                            " TIDAK DITEMUKAN", Toast.LENGTH_SHORT).show();
                }
            }
        });

    }

    private void getDataProvinsi() {
        // Non-cancelable, so the screen stays blocked until the success or the error callback
        // dismisses it.
        loading2 = ProgressDialog.show(MenuProActivity.this, "Tunggu...", "...", false, false);

        JsonArrayRequest jsonArrayRequest = new JsonArrayRequest(DATA_URL,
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
                        // On any failure there is no message; the user is sent to
                        // HomeProfilActivity, and this activity stays on the back stack beneath
                        // it.
                        loading2.dismiss();
                        Intent intent = new Intent(MenuProActivity.this, HomeProfilActivity.class);
                        startActivity(intent);
                    }
                });

        // Creating RequestQueue.
        RequestQueue requestQueue = Volley.newRequestQueue(MenuProActivity.this);
        requestQueue.add(jsonArrayRequest);

    }

    /**
     * Appends each element's three values to the lists and then builds the adapter over them. An
     * element missing a key throws JSONException, is skipped with a stack trace, and keeps
     * whatever values were already read from it.
     */
    private void showGrid(JSONArray jsonArray) {
        JSONObject jsonObject = null;
        for (int i = 0; i < jsonArray.length(); i++) {
            try {
                jsonObject = jsonArray.getJSONObject(i);
                id.add(jsonObject.getString(TAG_ID_PROV));
                logo.add(jsonObject.getString(TAG_LOGO));
                nama.add(jsonObject.getString(TAG_NAMA));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        GridViewIndonesiaOneAdapter adapter = new GridViewIndonesiaOneAdapter(this, id, logo, nama);
        gridView.setAdapter(adapter);

        // The callback's id parameter shadows the id field, so the field is read through
        // MenuProActivity.this. A tap on position 3 sends id.get(3) and nama.get(3) as the
        // province for MenuKabActivity.
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, final View view, int i, long id) {
                // Showing selected menu on Toast.
                String idProv = MenuProActivity.this.id.get(i);
                Toast.makeText(MenuProActivity.this, nama.get(i), Toast.LENGTH_SHORT).show();
                Intent intent = new Intent(MenuProActivity.this, MenuKabActivity.class);
                intent.putExtra(TAG_ID_PROV, "" + idProv);
                intent.putExtra("nama_prov", "" + nama.get(i));

                startActivity(intent);
            }
        });
    }

    /**
     * Back starts HomeProfilActivity on top of the stack and returns true to consume the key, so
     * this activity is not finished. Other keys go to the superclass.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        //Jika menekan tombol back pada android
        if (keyCode == KeyEvent.KEYCODE_BACK ) {
            startActivity(new Intent(MenuProActivity.this, HomeProfilActivity.class));
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
