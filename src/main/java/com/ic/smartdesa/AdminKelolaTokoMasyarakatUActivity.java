/*
 * Shows a village admin the shop items that belong to their village and lets them open or add
 * items. onCreate reads the session email and nik and sends a Volley request for the user's
 * identity. showJSONIdentitasUser takes the village name from that reply and then starts a second
 * task that asks for the items filtered by publisher email and village name. processFinish
 * receives that list, binds each Toko to a row through FunDapter, and opens the detail screen when
 * a row is tapped. The Back key leads to AdminActivity instead of the previous screen.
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
 * Implements AsyncResponse so that the list task started in showJSONIdentitasUser can pass its
 * response body back to processFinish on this activity.
 */
public class AdminKelolaTokoMasyarakatUActivity extends AppCompatActivity implements AsyncResponse {

    final String LOG = "KelolaBeritaMasyarakat";
    private ListView lvToko;
    private ProgressDialog loadingIdentitasUser;
    private FunDapter<Toko> adapter;
    /**
     * Backs the adapter and also resolves tapped rows, so it is replaced as a whole on each
     * processFinish call.
     */
    private ArrayList<Toko> tokoArrayList;

    SharedPreferences pref;
    String email;
    String nik;

    /**
     * NamaDesa is reset to "" at the start of every parse, while hasil_NamaDesa is assigned only
     * after a successful parse and stays null until then.
     */
    String NamaDesa;
    String hasil_NamaDesa;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_admin_kelola_toko_masyarakat_u);

        //keep always portrait mode
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // The dialog only offers a restart, and onCreate keeps running after it is shown, so the
        // identity request below is still sent while offline.
        if (!ConnectivityHelper.isConnectedToNetwork(this)) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle("Informasi");
            builder.setMessage("Cek koneksi internet Anda dan Silahkan Coba Kembali !");

            builder.setPositiveButton("Coba Kembali", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    // restart this activity
                    finish();

                    // getIntent returns the intent that launched this screen, so the relaunched
                    // copy starts with the same extras and repeats the connectivity check and both
                    // requests.
                    Intent intent = getIntent();
                    startActivity(intent);
                }
            });

            builder.setCancelable(false);
            builder.show();
        }

        // Both keys fall back to "", so a missing session yields an empty nik in the identity
        // request and an empty publisher in the list query.
        pref = getSharedPreferences(getString(R.string.session), MODE_PRIVATE);
        Log.d(LOG, pref.getString("email", ""));
        Log.d(LOG, pref.getString("nik", ""));

        email = pref.getString("email", "");
        nik = pref.getString("nik", "");

        // Starting the request before lvToko is looked up is safe because Volley delivers its
        // reply on the main thread after onCreate has returned. The list task, and so
        // processFinish, only begins from that reply.
        getDataIdentitasUser();

        //initialize imageloader
        ImageLoader.getInstance().init(UILConfig.config(this));

        lvToko = (ListView)findViewById(R.id.lvtokomasyarakat);


        Button btnTambahTokoMasyarakat = (Button)findViewById(R.id.btnTambahTokoMasyarakat);
        btnTambahTokoMasyarakat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(AdminKelolaTokoMasyarakatUActivity.this, AdminKelolaTokoMasyarakatTambahUActivity.class);
                // Carries hasil_NamaDesa, which is still null if the button is tapped before the
                // identity reply has been parsed.
                intent.putExtra("id_kel", hasil_NamaDesa);
                startActivity(intent);
            }
        });

    }

    @Override
    public void processFinish(String result) {
        JsonConverter<Toko> converter = new JsonConverter<>();
        // Parses the whole response body into a fresh list of Toko that replaces any earlier one.
        tokoArrayList = converter.toArrayList(result, Toko.class);

        BindDictionary<Toko> dictionary = new BindDictionary<>();

        dictionary.addStringField(R.id.tvJudul, new StringExtractor<Toko>() {
            @Override
            public String getStringValue(Toko item, int position) {
                return item.nama_barang;
            }
        });

        dictionary.addStringField(R.id.tvHarga, new StringExtractor<Toko>() {
            @Override
            public String getStringValue(Toko item, int position) {
                // Prefixes the currency label, so a harga of 15000 is shown as "Rp. 15000".
                String hasil = "Rp. "+item.harga;
                return hasil;
            }
        });

        dictionary.addStringField(R.id.tvNamaToko, new StringExtractor<Toko>() {
            @Override
            public String getStringValue(Toko item, int position) {
                String hasil = "Toko : "+item.nama_toko;
                return hasil;
            }
        });

        dictionary.addDynamicImageField(R.id.ivFoto, new StringExtractor<Toko>() {
            @Override
            public String getStringValue(Toko item, int position) {
                return item.gambar;
            }
        }, new DynamicImageLoader() {
            @Override
            public void loadImage(String url, ImageView iv) {
                ImageLoader.getInstance().displayImage(url, iv);
                // Clearing the padding and enabling adjustViewBounds lets the loaded image fill
                // the row while keeping its aspect ratio.
                iv.setPadding(0,0,0,0);
                iv.setAdjustViewBounds(true);
            }
        });

        // Each row inflates layout_list_toko_masyarakat_admin and fills the three text fields and
        // the image from the dictionary above.
        adapter = new FunDapter<>(AdminKelolaTokoMasyarakatUActivity.this, tokoArrayList, R.layout.layout_list_toko_masyarakat_admin, dictionary);
        lvToko.setAdapter(adapter);

        lvToko.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The adapter was built from this same list, so row index i is also the index of
                // the tapped Toko.
                Toko toko = tokoArrayList.get(i);

                Intent intent = new Intent(AdminKelolaTokoMasyarakatUActivity.this, AdminDetailKelolaTokoMasyarakatUActivity.class);
                // Passing the whole object as an extra requires Toko to be Serializable or
                // Parcelable.
                intent.putExtra("toko", toko);
                startActivity(intent);

            }
        });

    }

    private void getDataIdentitasUser() {

        // This dialog cannot be cancelled and is dismissed in both the success and error listeners.
        loadingIdentitasUser = ProgressDialog.show(AdminKelolaTokoMasyarakatUActivity.this, "Mohon tunggu", "...", false, false);

        // The nik from the session is appended to the query as it is.
        String url = "https://desa-server.example/ic/smartvillage-android/smartdesa/identitas_user.php?nik="+nik;

        StringRequest stringRequest = new StringRequest(url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        loadingIdentitasUser.dismiss();
                        showJSONIdentitasUser(response);
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        loadingIdentitasUser.dismiss();
                        // getMessage may return null, and String.valueOf then shows the text
                        // "null".
                        Toast.makeText(AdminKelolaTokoMasyarakatUActivity.this, String.valueOf(error.getMessage()), Toast.LENGTH_LONG).show();
                    }
                }
        );

        // Uses the shared application-wide request queue, given the application context so the
        // queue does not hold this activity.
        AppSingleton.getInstance(getApplicationContext()).addToRequestQueue(stringRequest);
    }

    /**
     * Expects {"result":[{"namadesa":...}]} and reads only the first entry. Invalid JSON, a
     * missing key or an empty array leave NamaDesa as "", and the list request is then not sent.
     */
    private void showJSONIdentitasUser(String response) {
        NamaDesa = "";
        try {
            JSONObject jsonObject = new JSONObject(response);
            JSONArray result = jsonObject.getJSONArray("result");
            JSONObject object = result.getJSONObject(0);
            NamaDesa = object.getString("namadesa");
        } catch (JSONException e) {
            e.printStackTrace();
            Toast.makeText(AdminKelolaTokoMasyarakatUActivity.this, "Gagal memuat data desa", Toast.LENGTH_LONG).show();
            return;
        }

        // Reached only after a successful parse, so the add button and the list query both see a
        // real village name.
        hasil_NamaDesa = NamaDesa;

        Log.d(LOG, hasil_NamaDesa);

        PostResponseAsyncTask taskListToko = new PostResponseAsyncTask(AdminKelolaTokoMasyarakatUActivity.this, this);
        // Both values are percent-encoded, so a name like "Sido Makmur" is sent as Sido%20Makmur
        // and an & inside it cannot split the query.
        taskListToko.execute("https://desa-server.example/ic/smartvillage-android/smartdesa/admin_list_tokomasyarakatU_v2.php?publisher="+Uri.encode(email)+"&namadesa="+Uri.encode(hasil_NamaDesa));
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent keyEvent) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Returning true consumes the key, so the default finish never runs. AdminActivity
            // opens, and this screen is finished explicitly.
            startActivity(new Intent(this, AdminActivity.class));
            finish();
            return true;
        }
        // All other keys keep their default handling.
        return super.onKeyDown(keyCode, keyEvent);
    }
}
