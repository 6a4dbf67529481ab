/*
 * Lists the admin's GaleriFoto records and opens one for editing when it is tapped. onCreate reads
 * `email` and `nik` from the session preferences, then calls getDataIdentitasUser, which sends a
 * Volley request keyed by `nik`. Its response goes to showJSONIdentitasUser, which takes
 * `namadesa` from the first result and only then starts the list task filtered by that name. The
 * task reports back through processFinish, which converts the JSON to GaleriFoto objects and binds
 * them to the ListView. Each tapped row is handed to the detail screen.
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
 * Implements AsyncResponse so the list task started in showJSONIdentitasUser delivers its body to
 * processFinish here.
 */
public class AdminKelolaSmartBudgetingActivity extends AppCompatActivity implements AsyncResponse {

    final String LOG = AdminKelolaSmartBudgetingActivity.class.getSimpleName();
    SharedPreferences pref;
    private FunDapter<GaleriFoto> adapter;
    /**
     * Replaced on every processFinish and kept as a field, so the row click listener can index
     * into the same list the adapter shows.
     */
    private ArrayList<GaleriFoto> galeriFotoArrayList;
    private ListView lvGaleriFoto;
    /**
     * Appended as is to the identity URL, so an empty session value gives an empty `nik`
     * parameter.
     */
    String nik;
    String NamaDesa;
    String hasil_NamaDesa;
    String email;
    /**
     * Kept as a field so both Volley callbacks can dismiss the same dialog.
     */
    private ProgressDialog loadingIdentitasUser;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_admin_kelola_smart_budgeting);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // The dialog does not end onCreate: the session read and the identity request below still
        // run while it is showing.
        if (!ConnectivityHelper.isConnectedToNetwork(this)) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle("Informasi");
            builder.setMessage("Cek koneksi internet Anda dan Silahkan Coba Kembali !");
            builder.setPositiveButton("Coba Kembali", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    // retry by restarting this activity
                    finish();
                    // Relaunches with the same intent after finish(), so a retry repeats the whole
                    // load chain from onCreate.
                    startActivity(getIntent());
                }
            });

            builder.setCancelable(false);
            builder.show();

        }

        //memeriksa session login
        pref = getSharedPreferences(getString(R.string.session), MODE_PRIVATE);
        Log.d(LOG, pref.getString("email", ""));
        Log.d(LOG, pref.getString("nik", ""));

        // Missing keys read as "", since both calls pass "" as the default.
        email = pref.getString("email", "");
        nik = pref.getString("nik", "");

        // The list is loaded only through this chain (identity, then name, then list), so it is
        // fetched once per onCreate.
        getDataIdentitasUser();

        // initialize image loader
        ImageLoader.getInstance().init(UILConfig.config(AdminKelolaSmartBudgetingActivity.this));

        lvGaleriFoto = (ListView) findViewById(R.id.lvgalerifoto);
        Button btn_tambah = (Button) findViewById(R.id.btnTambahGaleriFoto);
        // Opening the add screen does not reload this list; a fresh load needs a new onCreate.
        btn_tambah.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(AdminKelolaSmartBudgetingActivity.this, AdminKelolaSmartBudgetingTambahActivity.class);
                startActivity(intent);
            }
        });

    }

    @Override
    public void processFinish(String result) {

        JsonConverter<GaleriFoto> converter = new JsonConverter<>();
        // Each call replaces the list field, which the adapter and the click listener below both
        // use.
        galeriFotoArrayList = converter.toArrayList(result, GaleriFoto.class);
        BindDictionary<GaleriFoto> dict = new BindDictionary<>();

        // Uses link_galeri_foto as the image URL. Clearing padding and setting adjustViewBounds
        // lets the image size itself to its content inside the row.
        dict.addDynamicImageField(R.id.ivGaleriFoto, new StringExtractor<GaleriFoto>() {
            @Override
            public String getStringValue(GaleriFoto foto, int position) {
                return foto.link_galeri_foto;
            }
        }, new DynamicImageLoader() {
            @Override
            public void loadImage(String url, ImageView iv) {
                ImageLoader.getInstance().displayImage(url, iv);
                iv.setPadding(0,0,0,0);
                iv.setAdjustViewBounds(true);
            }
        });

        //menambah kan data
        dict.addStringField(R.id.tvKeterangan, new StringExtractor<GaleriFoto>() {
            @Override
            public String getStringValue(GaleriFoto obj, int position) {
                // String concatenation turns a null caption into "Keterangan : null" rather than
                // throwing.
                return "Keterangan : " + obj.keterangan_galeri_foto;
            }
        });


        // construct the FunDapter
        adapter = new FunDapter<>(this, galeriFotoArrayList, R.layout.layout_list_smartbudgeting_admin, dict);
        lvGaleriFoto.setAdapter(adapter);

        lvGaleriFoto.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, final View view,
                                    final int position, long id) {

                // Position indexes this list directly because the adapter was built on the same
                // instance.
                GaleriFoto galeriFoto = galeriFotoArrayList.get(position);
                Intent i = new Intent(AdminKelolaSmartBudgetingActivity.this, AdminKelolaSmartBudgetingDetailActivity.class);
                // The item goes in as a Serializable extra; the detail screen reads it back with
                // getSerializableExtra under the same "galeriFoto" key.
                i.putExtra("galeriFoto", galeriFoto);
                startActivity(i);

            }
        });
    }

    private void getDataIdentitasUser() {
        // This dialog is not cancelable. It is dismissed in onResponse, before parsing, and in
        // onErrorResponse.
        loadingIdentitasUser = ProgressDialog.show(AdminKelolaSmartBudgetingActivity.this, "Mohon tunggu", "...", false, false);

        String url = "https://smartdesa.example/ic/smartvillage-android/smartdesa/identitas_user.php?nik=" + nik;
        StringRequest stringRequest = new StringRequest(url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // Dismissed before parsing, so a parse failure never leaves the dialog on
                        // screen.
                        loadingIdentitasUser.dismiss();
                        showJSONIdentitasUser(response);
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        loadingIdentitasUser.dismiss();
                        // String.valueOf shows "null" when the error carries no message, instead
                        // of throwing.
                        Toast.makeText(AdminKelolaSmartBudgetingActivity.this, String.valueOf(error.getMessage()), Toast.LENGTH_LONG).show();
                    }
                });

        // Queued on the app-wide AppSingleton queue, using the application context so the queue
        // does not hold this activity.
        AppSingleton.getInstance(getApplicationContext()).addToRequestQueue(stringRequest);
    }

    private void showJSONIdentitasUser(String response) {
        // The name is reset to "" first, so a JSONException still leaves it set to "". That covers
        // a missing "result" or "namadesa" key, or an empty array at getJSONObject(0). In that
        // case the user is told and the list is not requested.
        NamaDesa = "";

        try {
            JSONObject jsonObject = new JSONObject(response);
            JSONArray result = jsonObject.getJSONArray("result");
            // Only the first entry of "result" is used; any others are ignored.
            JSONObject jo = result.getJSONObject(0);

            NamaDesa = jo.getString("namadesa");

        } catch (JSONException e) {
            e.printStackTrace();
            Toast.makeText(AdminKelolaSmartBudgetingActivity.this, "Gagal memuat data desa", Toast.LENGTH_LONG).show();
            return;
        }

        // Load data
        hasil_NamaDesa = NamaDesa;
        // Uri.encode makes the name a valid query value; for example "Sumber Rejo" is sent as
        // "Sumber%20Rejo".
        PostResponseAsyncTask taskListBudgeting = new PostResponseAsyncTask(AdminKelolaSmartBudgetingActivity.this, AdminKelolaSmartBudgetingActivity.this);
        // The list load starts here only when parsing succeeded. Its response arrives in
        // processFinish.
        taskListBudgeting.execute("https://smartdesa.example/ic/smartvillage-android/smartdesa/listsmartbudgeting.php?namadesa="+Uri.encode(hasil_NamaDesa));
    }

    // back key returns to the admin menu
    public boolean onKeyDown(int keycode, KeyEvent e) {
        // Back starts AdminActivity instead of popping. This activity is not finished, so it stays
        // on the back stack. Other keys take the default path.
        switch (keycode) {
            case KeyEvent.KEYCODE_BACK:
                Intent intent = new Intent(AdminKelolaSmartBudgetingActivity.this, AdminActivity.class);
                startActivity(intent);
                return true;
        }

        return super.onKeyDown(keycode, e);
    }

}
