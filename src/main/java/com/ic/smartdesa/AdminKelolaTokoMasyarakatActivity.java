/*
 * An admin screen listing community shop items for the signed-in user's village. onCreate reads
 * email and nik from the session preferences and sends a Volley request for the user's identity.
 * showJSONIdentitasUser takes "namadesa" from the first "result" entry, stores it in NamaDesa and
 * hasil_NamaDesa, then starts a PostResponseAsyncTask for the item list. That task's output
 * reaches processFinish, which parses it into Toko objects and binds them to the ListView. Tapping
 * a row opens the detail screen, the add button opens the add screen with the village name, and
 * the back key opens AdminActivity.
 */
package com.ic.smartdesa;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.weldato.fundapter.BindDictionary;
import com.weldato.fundapter.FunDapter;
import com.weldato.fundapter.extractors.StringExtractor;
import com.weldato.fundapter.interfaces.DynamicImageLoader;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.ic.genasync12.AsyncResponse;
import com.ic.genasync12.PostResponseAsyncTask;
import com.ic.json.JsonConverter;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AdminKelolaTokoMasyarakatActivity extends AppCompatActivity implements AsyncResponse {
    SharedPreferences pref;
    final String LOG = "KelolaBeritaMasyarakat";
    private ListView lvToko;
    private FunDapter<Toko> adapter;
    /**
     * Replaced on every processFinish call; the item click listener indexes it by row position, so
     * it must be the same list the current adapter shows.
     */
    private ArrayList<Toko> tokoArrayList;
    /**
     * hasil_NamaDesa stays null until the identity response parses successfully, and the add
     * button forwards whatever it holds at click time.
     */
    String email, nik, NamaDesa, hasil_NamaDesa;
    private ProgressDialog loadingIdentitasUser;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_admin_kelola_toko_masyarakat);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // The offline dialog does not stop onCreate, so the identity request below is still sent.
        // Retry finishes this instance and relaunches it with the same intent.
        if(!ConnectivityHelper.isConnectedToNetwork(AdminKelolaTokoMasyarakatActivity.this)){
            AlertDialog.Builder alert = new AlertDialog.Builder(AdminKelolaTokoMasyarakatActivity.this);
            alert.setTitle("Informasi");
            alert.setMessage("Cek koneksi internet Anda dan Silahkan Coba Kembali !");
            alert.setPositiveButton("Coba Kembali", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    AdminKelolaTokoMasyarakatActivity.this.finish();
                    startActivity(getIntent());
                }
            });
            alert.setCancelable(false);
            alert.show();
        }

        pref = getSharedPreferences(getString(R.string.session), MODE_PRIVATE);
        // getString falls back to an empty string, so a missing session key logs and stores ""
        // rather than null.
        Log.d(LOG,pref.getString("email",""));
        Log.d(LOG,pref.getString("nik",""));

        email = pref.getString("email","");
        nik = pref.getString("nik","");

        //get Id Kelurahan
        getDataIdentitasUser();

        // The Volley response is delivered on the main thread only after onCreate returns, so this
        // initialisation runs before processFinish first calls ImageLoader.
        ImageLoader.getInstance().init(UILConfig.config(AdminKelolaTokoMasyarakatActivity.this));

        lvToko = (ListView) findViewById(R.id.lvtokomasyarakat);
        Button btnTambah = (Button) findViewById(R.id.btnTambahTokoMasyarakat);
        btnTambah.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(AdminKelolaTokoMasyarakatActivity.this, AdminKelolaTokoMasyarakatTambahActivity.class);
                // The extra is named "id_kel", but it carries the village name. It is null if the
                // identity lookup has not finished or has failed.
                i.putExtra("id_kel", hasil_NamaDesa);
                startActivity(i);
            }
        });
    }

    @Override
    public void processFinish(String output) {
        // Called by PostResponseAsyncTask with the list response body, which JsonConverter maps
        // field by field into Toko objects.
        tokoArrayList = new JsonConverter<Toko>().toArrayList(output, Toko.class);
        BindDictionary<Toko> dictionary = new BindDictionary<Toko>();

        dictionary.addStringField(R.id.tvJudul, new StringExtractor<Toko>() {
            @Override
            public String getStringValue(Toko item, int position) {
                return item.nama_barang;
            }
        });
        dictionary.addStringField(R.id.tvHarga, new StringExtractor<Toko>() {
            @Override
            public String getStringValue(Toko item, int position) {
                // A harga of 15000 is shown as "Rp. 15000"; the value is not formatted.
                return "Rp. "+item.harga;
            }
        });
        dictionary.addStringField(R.id.tvNamaToko, new StringExtractor<Toko>() {
            @Override
            public String getStringValue(Toko item, int position) {
                return "Toko : "+item.nama_toko;
            }
        });
        // The gambar field is used as the image URL. Universal Image Loader fetches it
        // asynchronously, and the view's padding is cleared so the picture fills the cell.
        dictionary.addDynamicImageField(R.id.ivFoto, new StringExtractor<Toko>() {
            @Override
            public String getStringValue(Toko item, int position) {
                return item.gambar;
            }
        }, new DynamicImageLoader() {
            @Override
            public void loadImage(String url, ImageView img) {
                ImageLoader.getInstance().displayImage(url, img);
                img.setPadding(0,0,0,0);
                img.setAdjustViewBounds(true);
            }
        });

        // Each response builds a new adapter over the freshly parsed list instead of updating the
        // old one.
        adapter = new FunDapter<Toko>(AdminKelolaTokoMasyarakatActivity.this, tokoArrayList,
                R.layout.layout_list_toko_masyarakat_admin, dictionary);

        lvToko.setAdapter(adapter);
        lvToko.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Toko selectedToko = tokoArrayList.get(position);
                Intent intent = new Intent(AdminKelolaTokoMasyarakatActivity.this, AdminDetailKelolaTokoMasyarakatActivity.class);
                // The whole Toko object goes into the intent extra, so Toko must implement
                // Serializable or Parcelable for this overload to compile.
                intent.putExtra("toko", selectedToko);
                startActivity(intent);
            }
        });
    }

    //get Id Kelurahan
    private void getDataIdentitasUser() {
        // nik from the session is appended as is; an empty session value sends "nik=" with nothing
        // after it.
        String url = "https://server.example/ic/smartvillage-android/smartdesa/identitas_user.php?nik="+nik;
        // The dialog cannot be cancelled by the user, so both the success listener and the error
        // listener must dismiss it.
        loadingIdentitasUser = ProgressDialog.show(AdminKelolaTokoMasyarakatActivity.this,
                "Mohon tunggu","...",false,false);

        StringRequest stringRequest = new StringRequest(url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                loadingIdentitasUser.dismiss();
                showJSONIdentitasUser(response);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                loadingIdentitasUser.dismiss();
                // String.valueOf turns a null error message into the text "null" instead of
                // throwing.
                Toast.makeText(AdminKelolaTokoMasyarakatActivity.this, String.valueOf(error.getMessage()), Toast.LENGTH_LONG).show();
            }
        });

        // A new request queue is created for each call and used for this one request.
        RequestQueue requestQueue = Volley.newRequestQueue(AdminKelolaTokoMasyarakatActivity.this);
        requestQueue.add(stringRequest);
    }

    //get Id Kelurahan
    private void showJSONIdentitasUser(String response){
        // Stays empty when the response is not valid JSON, lacks "result" or "namadesa", or has an
        // empty result array (getJSONObject(0) throws). In that case a message is shown and the
        // list request below is not sent.
        String namaDesa = "";
        try {
            JSONObject jsonObject = new JSONObject(response);
            JSONArray result = jsonObject.getJSONArray("result");
            JSONObject user = result.getJSONObject(0);
            namaDesa = user.getString("namadesa");
        } catch (JSONException e) {
            e.printStackTrace();
            Toast.makeText(AdminKelolaTokoMasyarakatActivity.this, "Gagal memuat data desa", Toast.LENGTH_LONG).show();
            return;
        }
        NamaDesa = namaDesa;
        hasil_NamaDesa=NamaDesa;
        Log.d(LOG,hasil_NamaDesa);

        PostResponseAsyncTask postTask = new PostResponseAsyncTask(AdminKelolaTokoMasyarakatActivity.this, this);
        // Uri.encode escapes the village name, so "Desa Maju" is sent as "Desa%20Maju".
        postTask.execute("https://server.example/ic/smartvillage-android/smartdesa/admin_list_tokomasyarakat_v3.php?namadesa="+Uri.encode(hasil_NamaDesa));
    }

    //tombol back kembali ke AdminActivity
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes the back key, so the default finish never runs. AdminActivity is
        // started on top and this screen stays on the back stack.
        if(keyCode == KeyEvent.KEYCODE_BACK)
        {
            Intent i = new Intent(AdminKelolaTokoMasyarakatActivity.this, AdminActivity.class);
            startActivity(i);
            return true;
        }
        else
        {
            return super.onKeyDown(keyCode, event);
        }
    }
}
