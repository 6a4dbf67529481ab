/*
 * Shows the provinces that match a search text passed in the launching intent under "pencarian",
 * and lets the user start a new search at another level. onCreate reads the text and calls
 * cariProvinsi, which URL-encodes it onto DATA_URL, shows a blocking progress dialog and queues a
 * Volley JSON array request. The response goes to showGrid, which fills three parallel lists and
 * hands them to the grid adapter. Tapping a grid cell opens the regency list for that province,
 * the search button opens a search activity chosen by the spinner label, and the back key jumps to
 * the province menu.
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

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonArrayRequest;
import com.android.volley.toolbox.Volley;
import com.ic.smartdesa.ConnectivityHelper;
import com.ic.smartdesa.R;
import com.ic.smartdesa.menu.GridViewIndonesiaOneAdapter;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MenuProCariActivity extends AppCompatActivity {

    //Tag untuk JSON
    public static final String TAG_ID_PROV = "id_prov";
    /**
     * TAG_LOGO and TAG_NAMA, like TAG_ID_PROV above, are keys read from every object of the
     * response array in showGrid; getString throws JSONException when a key is missing.
     */
    public static final String TAG_LOGO = "logo";
    public static final String TAG_NAMA = "nama";

    /**
     * Full request URL, rebuilt by cariProvinsi from DATA_URL and the encoded search text.
     */
    String urlCari;

    EditText etPencarian;
    /**
     * pencarian is the search text from the intent; itemPencarian is the spinner label last
     * reported by the selection listener, and stays null until that listener first fires.
     */
    String pencarian, itemPencarian;

    ArrayAdapter<CharSequence> adapterPencarian;
    Spinner sp_Pencarian;

    /**
     * The search text is appended after cari= once passed through Uri.encode, so "Jawa Barat" is
     * sent as cari=Jawa%20Barat.
     */
    public static final String DATA_URL = "https://desa-server.example/ic/smartvillage-android/smartdesa/list_provinsi_cari.php?cari=";


    private GridView gridView;
    /**
     * Parallel lists: index i of id, logo and nama describe the same result in response order, and
     * the grid position is used as that index.
     */
    private ArrayList<String> id;
    private ArrayList<String> logo;
    private ArrayList<String> nama;


    /**
     * Shown without a cancel option by cariProvinsi and dismissed by whichever Volley callback
     * runs.
     */
    private ProgressDialog loading2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_menu_pro_cari);

        Toolbar toolbar = (Toolbar)findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        //Cek koneksi
        if(!ConnectivityHelper.isConnectedToNetwork(MenuProCariActivity.this)){
            // Without a network the user gets a dialog that back or outside taps cannot close;
            // retry finishes this activity and starts it again with the same intent, so the search
            // text extra is kept. onCreate does not stop here, so the code below still runs.
            AlertDialog.Builder builder = new AlertDialog.Builder(this);

            builder.setTitle("Informasi");
            builder.setMessage("Cek koneksi internet Anda dan Silahkan Coba Kembali !");

            builder.setPositiveButton("Coba Kembali", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which){
                    finish();
                    //refresh
                    startActivity(getIntent());
                }
            });

            builder.setCancelable(false);
            builder.show();
        }

        gridView = (GridView) findViewById(R.id.gridView);
        TextView tvHasilPencarian = findViewById(R.id.tvHasilPencarian);
        sp_Pencarian = findViewById(R.id.spinnerPencarian);

        Bundle extras = getIntent().getExtras();
        // The search runs only when the intent carries extras, and the text is shown above the
        // grid.
        if (extras != null) {
            pencarian = (String) extras.get("pencarian");
            tvHasilPencarian.setText("Pencarian : " + pencarian);

            // Queued before the lists below are created; showGrid needs them, and Volley delivers
            // the response on the main thread only after onCreate has returned, so the lists exist
            // by then.
            cariProvinsi();
        } else {
            pencarian = (String) extras.get("pencarian");
            tvHasilPencarian.setText("Pencarian : " + pencarian);
        }

        //Pemanggilan objek arraylist
        id = new ArrayList<String>();
        logo = new ArrayList<String>();
        nama = new ArrayList<String>();

        // Spinner entries come from the pencarian_indonesia array; the labels compared in the
        // button handler must match these entries exactly, because equals is case-sensitive.
        adapterPencarian = ArrayAdapter.createFromResource(this, R.array.pencarian_indonesia,
                R.layout.spinner_item2);
        adapterPencarian.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        sp_Pencarian.setAdapter(adapterPencarian);

        sp_Pencarian.setOnItemSelectedListener(new Spinner.OnItemSelectedListener(){
            public void onItemSelected(AdapterView<?> adapterView, View itemView, int itemPosition, long rowId) {
                // Stores the label text rather than the position, since the button handler
                // compares text.
                itemPencarian = adapterView.getItemAtPosition(itemPosition).toString();

            }

            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });

        etPencarian = findViewById(R.id.etPencarian);

        ImageView btnPencarian = findViewById(R.id.btnPencarian);
        btnPencarian.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Each branch starts the search activity for the chosen level with the typed text
                // under the same "pencarian" key; PROVINSI reopens this activity, whose onCreate
                // runs the new search. A label equal to none of the four only shows a not-found
                // toast.
                if(itemPencarian.equals("PROVINSI")) {
                    Intent pencarian = new Intent(MenuProCariActivity.this, MenuProCariActivity.class);
                    pencarian.putExtra("pencarian", "" + etPencarian.getText().toString());
                    startActivity(pencarian);
                } else if (itemPencarian.equals("KAB/KOTA")) {
                    Intent pencarian2 = new Intent(MenuProCariActivity.this, MenuKabCariActivity.class);
                    pencarian2.putExtra("pencarian", "" + etPencarian.getText().toString());
                    startActivity(pencarian2);
                } else if (itemPencarian.equals("KECAMATAN")) {
                    Intent pencarian3 = new Intent(MenuProCariActivity.this, MenuKecCariActivity.class);
                    pencarian3.putExtra("pencarian", "" + etPencarian.getText().toString());
                    startActivity(pencarian3);
                } else if (itemPencarian.equals("DESA")) {
                    Intent pencarian4 = new Intent(MenuProCariActivity.this, MenuKelCariActivity.class);
                    pencarian4.putExtra("pencarian", "" + etPencarian.getText().toString());
                    startActivity(pencarian4);
                } else {
                    Toast.makeText(MenuProCariActivity.this, etPencarian.getText().toString() + " TIDAK DITEMUKAN", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    private void cariProvinsi(){
        urlCari = DATA_URL + Uri.encode(pencarian);

        // Non-cancelable, so the user waits until one of the callbacks dismisses it.
        loading2 = ProgressDialog.show(MenuProCariActivity.this,"Tunggu...","...",false,false);

        //Creating a json array request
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
                        loading2.dismiss();
                        // Any Volley error, including a timeout, no connection or a body that is
                        // not a JSON array, is reported as the text not being found.
                        Toast.makeText(MenuProCariActivity.this, pencarian + " TIDAK DITEMUKAN", Toast.LENGTH_LONG).show();
                    }
                });
        // A new request queue is created for every search.
        RequestQueue requestQueue = Volley.newRequestQueue(MenuProCariActivity.this);

        //Adding request to the queue
        requestQueue.add(jsonArrayRequest);
    }

    /**
     * An empty array leaves the grid empty with no message.
     */
    private void showGrid(JSONArray response){
        //Looping data array JSON bila ada
        for(int i=0; i<response.length(); i++){
            try {
                //Membuat JSON Object
                JSONObject jsonObject = response.getJSONObject(i);

                //Membaca data single JSON Object
                id.add(jsonObject.getString(TAG_ID_PROV));
                logo.add(jsonObject.getString(TAG_LOGO));
                nama.add(jsonObject.getString(TAG_NAMA));

            } catch (JSONException e) {
                // A malformed element is logged and skipped, and the loop goes on with the next
                // one.
                e.printStackTrace();
            }
        }
        //Menambah kan nama ke grid view
        GridViewIndonesiaOneAdapter adapter = new GridViewIndonesiaOneAdapter(
                this, id, logo, nama);
        gridView.setAdapter(adapter);

        //GridView click event
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The field is reached through MenuProCariActivity.this because the long parameter
                // id hides it; the position indexes the parallel lists.
                String idProv = MenuProCariActivity.this.id.get(position);
                Toast.makeText(MenuProCariActivity.this, nama.get(position), Toast.LENGTH_SHORT).show();
                Intent intent = new Intent(MenuProCariActivity.this, MenuKabActivity.class);
                //Mengirim data ke activity lain
                intent.putExtra("id_prov", "" + idProv);
                intent.putExtra("nama_prov", "" + nama.get(position));

                startActivity(intent);
            }
        });
    }

    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        // Back opens the province menu and consumes the key, so the default back handling, which
        // would finish this activity, does not run; other keys fall through.
        if (keyCode == KeyEvent.KEYCODE_BACK ) {
            startActivity(new Intent(this, MenuProActivity.class));
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
