/*
 * Lists the public services of the admin's village and lets the admin open one or add a new one.
 * onCreate reads nik from the session preferences, and getDataIdentitasUser fetches the user's
 * identity with Volley. Its response handler extracts the village name and only then starts the
 * list request, whose result arrives in processFinish. processFinish turns the JSON into
 * LayananUmum objects and binds them to the ListView through FunDapter. The village name is kept
 * in hasil_NamaDesa and also handed to the add screen, so it stays null until the identity request
 * has succeeded.
 */
package com.ic.smartdesa;

import android.app.ProgressDialog;
import android.content.Context;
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
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.ic.genasync12.AsyncResponse;
import com.ic.genasync12.PostResponseAsyncTask;
import com.ic.json.JsonConverter;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity implements AsyncResponse so that it can be passed as the callback of
 * PostResponseAsyncTask, which delivers the list result to processFinish.
 */
public class AdminKelolaLayananUmumActivity extends AppCompatActivity implements AsyncResponse {

    final String LOG = "AdminKelolaLayananUmum";
    private ProgressDialog loadingIdentitasUser;
    /**
     * NamaDesa holds the value while it is being parsed. hasil_NamaDesa is set only after a parse
     * succeeds, and it is the value used by the list URL and by the add screen.
     */
    String NamaDesa, hasil_NamaDesa;

    /**
     * This list is replaced on every processFinish call. Item clicks index into it, so it must
     * stay the same list the adapter was built from.
     */
    private ArrayList<LayananUmum> layananUmumArrayList;
    private ListView lvLayananUmum;
    private FunDapter<LayananUmum> adapter;

    SharedPreferences pref;
    String email, nik;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_admin_kelola_layanan_umum);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        if (ConnectivityHelper.isConnectedToNetwork(this)) {
        }else {

            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle("Informasi");
            builder.setMessage("Cek koneksi internet Anda dan Silahkan Coba Kembali !");
            builder.setPositiveButton("Coba Kembali", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    finish();
                    startActivity(getIntent());
                }
            });

            builder.setCancelable(false);
            builder.show();
        }

        //Shared Preference
        pref = getSharedPreferences(getString(R.string.session), Context.MODE_PRIVATE);
        Log.d(LOG,pref.getString("email",""));
        Log.d(LOG,pref.getString("nik",""));
        // getString returns "" when a key is absent, so email and nik are never null here. An
        // empty nik still produces an identity request.
        email = pref.getString("email","");
        nik = pref.getString("nik", "");


        // This call must come after nik is read, because the request URL is built from it.
        getDataIdentitasUser();

        // ImageLoader is initialised while onCreate is still running. Both requests are
        // asynchronous, and their callbacks arrive only after onCreate returns, so the loader is
        // ready before any row image is displayed.
        ImageLoader.getInstance().init(UILConfig.config(this));

        lvLayananUmum = (ListView)findViewById(R.id.lvLayananUmum);

        Button btnTambah = (Button)findViewById(R.id.btnTambah);
        btnTambah.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intentTambah = new Intent(AdminKelolaLayananUmumActivity.this, AdminKelolaLayananUmumTambahActivity.class);
                // The village name travels as the extra id_kel. It is null if the identity request
                // has not succeeded yet.
                intentTambah.putExtra("id_kel",hasil_NamaDesa);
                startActivity(intentTambah);
            }
        });
    }
    @Override
    public void processFinish(String output) {
        //Here you will receive the result fired from async class
        //of onPostExecute(result) method.

        JsonConverter<LayananUmum> converter = new JsonConverter<>();
        // The response body is converted into one LayananUmum object per record. The converted
        // list is both the adapter's data and the lookup table for item clicks.
        layananUmumArrayList = converter.toArrayList(output,LayananUmum.class);

        // Each entry maps a view id in layout_list_layanan_umum_admin to a value taken from that
        // row's LayananUmum. The time column shows waktu_kejadian.
        BindDictionary<LayananUmum> dict = new  BindDictionary<LayananUmum>();
        dict.addStringField(R.id.tvNama, new StringExtractor<LayananUmum>() {
            @Override
            public String getStringValue(LayananUmum layananUmum, int position) {
                return layananUmum.name;
            }
        });

        dict.addStringField(R.id.tvKategori, new StringExtractor<LayananUmum>() {
            @Override
            public String getStringValue(LayananUmum layananUmum, int position) {
                return layananUmum.kategori;
            }
        });

        dict.addStringField(R.id.tvWaktuPublish, new StringExtractor<LayananUmum>() {
            @Override
            public String getStringValue(LayananUmum layananUmum, int position) {
                return layananUmum.waktu_kejadian;
            }
        });

        dict.addDynamicImageField(R.id.ivFoto, new StringExtractor<LayananUmum>() {
            @Override
            public String getStringValue(LayananUmum layananUmum, int position) {
                return layananUmum.image;
            }
        }, new DynamicImageLoader() {
            @Override
            public void loadImage(String s, ImageView imageView) {
                // The image string is passed to Universal Image Loader as the source to display.
                // Padding is cleared and bounds are adjusted so the picture keeps its aspect ratio
                // inside the row.
                ImageLoader.getInstance().displayImage(s,imageView);
                imageView.setPadding(0, 0, 0, 0);
                imageView.setAdjustViewBounds(true);
            }
        });

        // A new adapter is built for every result and replaces any earlier one on the ListView.
        adapter = new FunDapter<LayananUmum>(AdminKelolaLayananUmumActivity.this,layananUmumArrayList,R.layout.layout_list_layanan_umum_admin,dict);
        lvLayananUmum.setAdapter(adapter);
        lvLayananUmum.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes layananUmumArrayList directly, which matches the order the
                // adapter shows. The whole object is sent under the key LayananUmum, so putExtra
                // only compiles because LayananUmum is Serializable or Parcelable.
                LayananUmum layananUmum = layananUmumArrayList.get(position);
                Intent intent = new Intent(AdminKelolaLayananUmumActivity.this,AdminDetailKelolaLayananUmumActivity.class);
                intent.putExtra("LayananUmum",layananUmum);
                startActivity(intent);
            }
        });
    }

    private void getDataIdentitasUser(){
        // The progress dialog can't be cancelled. Both the success listener and the error listener
        // dismiss it.
        loadingIdentitasUser = ProgressDialog.show(this,"Mohon tunggu","...",false,false);
        String url = "https://desa-server.example/ic/smartvillage-android/smartdesa/identitas_user.php?nik="+nik;
        StringRequest stringRequest = new StringRequest(url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                loadingIdentitasUser.dismiss();
                showJSONIdentitasUser(response);

            }
        },new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                loadingIdentitasUser.dismiss();
                // getMessage can return null. String.valueOf turns that into the text null instead
                // of throwing.
                Toast.makeText(AdminKelolaLayananUmumActivity.this, String.valueOf(error.getMessage()), Toast.LENGTH_LONG).show();
            }
        });

        // Add a request (in this example, called stringRequest) to your RequestQueue.
        AppSingleton.getInstance(getApplicationContext()).addToRequestQueue(stringRequest);

    }

    private void showJSONIdentitasUser(String response){
        // Reset first so a failed parse leaves an empty name rather than a stale one. A body that
        // is not JSON, has no "result" array, or has an empty one throws JSONException at the
        // lines below. The user is then told and no list request goes out.
        NamaDesa = "";

        try {
            JSONObject jsonObject = new JSONObject(response);
            JSONArray result = jsonObject.getJSONArray("result");
            // Only the first entry of result is read. For example, {"result":[{"namadesa":"X"}]}
            // yields X, and any extra entries are ignored.
            JSONObject c = result.getJSONObject(0);
            NamaDesa = c.getString("namadesa");

        } catch (JSONException e) {
            e.printStackTrace();
            Toast.makeText(this, "Gagal memuat data desa", Toast.LENGTH_LONG).show();
            return;
        }
        // This copy happens only after a successful parse, so hasil_NamaDesa never holds the empty
        // value set by the reset.
        hasil_NamaDesa = NamaDesa;
        Log.d(LOG,hasil_NamaDesa);

        // The activity serves as both the context and the AsyncResponse, so the list body comes
        // back through processFinish.
        PostResponseAsyncTask loadLayananUmum = new PostResponseAsyncTask(this,this);

        // Uri.encode escapes spaces and reserved characters in the village name, so a name
        // containing a space is sent with %20 in the query.
        loadLayananUmum.execute("https://desa-server.example/ic/smartvillage-android/smartdesa/admin_list_layananumum_v2.php?namadesa="+Uri.encode(hasil_NamaDesa));
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            startActivity(new Intent(AdminKelolaLayananUmumActivity.this, AdminActivity.class));
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
