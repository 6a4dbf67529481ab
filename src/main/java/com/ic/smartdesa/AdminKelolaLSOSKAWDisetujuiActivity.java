/*
 * Lists approved letters for the signed-in user's area and opens a detail screen when one is
 * tapped. `getData` looks up the user's ID-card record by the session `nik`, and `showJSON` takes
 * `id_kel` and the region names and logo from it. `showJSON` then posts a second request for the
 * approved letters of that `id_kel`. Its reply reaches `processFinish`, because this activity is
 * its `AsyncResponse`, and `processFinish` binds the list. Because the region fields are filled
 * before the list request starts, they are already set when an item is clicked and passed on as
 * extras.
 */
package com.ic.smartdesa;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.weldato.fundapter.BindDictionary;
import com.weldato.fundapter.FunDapter;
import com.weldato.fundapter.extractors.StringExtractor;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.ic.genasync12.AsyncResponse;
import com.ic.genasync12.PostResponseAsyncTask;
import com.ic.json.JsonConverter;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AdminKelolaLSOSKAWDisetujuiActivity extends AppCompatActivity implements AsyncResponse {

    private ProgressDialog loading;
    SharedPreferences pref;
    /**
     * `email` and `nik` come from the session, and `ktp_IdKel` is the area id returned by the
     * ID-card lookup.
     */
    String email, nik, ktp_IdKel;
    private ListView lvSurat;
    private ArrayList<Surat> suratArrayList;
    private FunDapter<Surat> adapter;
    final String LOG = AdminKelolaLSOSKAWDisetujuiActivity.class.getSimpleName();
    /**
     * The `text_*` and `logo_surat2` values hold the raw lookup results; the `p*` copies are what
     * each tap passes to the detail screen.
     */
    String text_desa, text_kec, text_kab, logo_surat2, pUDesa, pUKecamatan, pUKabKota, pLogo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_admin_kelola_lsoskawdisetujui);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);



        //cek internet
        if (!ConnectivityHelper.isConnectedToNetwork(AdminKelolaLSOSKAWDisetujuiActivity.this)) {

            // The dialog cannot be cancelled, so the only way out is retry, which finishes this
            // screen and restarts it with the same intent.
            AlertDialog.Builder alert = new AlertDialog.Builder(AdminKelolaLSOSKAWDisetujuiActivity.this);
            alert.setTitle("Informasi");
            alert.setMessage("Cek koneksi internet Anda dan Silahkan Coba Kembali !");
            alert.setPositiveButton("Coba Kembali",
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {

                            finish();
                            startActivity(getIntent());
                        }
                    }
            );
            alert.setCancelable(false);
            alert.show();
        }


        pref = getSharedPreferences(getString(R.string.session), MODE_PRIVATE);

        Log.d(LOG, pref.getString("email", ""));
        Log.d(LOG, pref.getString("nik", ""));

        email = pref.getString("email", "");
        nik = pref.getString("nik", "");

       // The request is asynchronous and its reply is delivered after `onCreate` returns, so
       // `lvSurat` below is already assigned when `processFinish` uses it.
       getData();
        lvSurat = (ListView) findViewById(R.id.listView);





    }

    @Override
    public void processFinish(String s) {

        JsonConverter<Surat> jsonConverter = new JsonConverter<>();
        suratArrayList = jsonConverter.toArrayList(s, Surat.class);

        BindDictionary<Surat> dictionary = new BindDictionary<>();
        dictionary.addStringField(R.id.tvNik, new StringExtractor<Surat>() {
            @Override
            public String getStringValue(Surat surat, int i) {
                return surat.nik;
            }
        });
        dictionary.addStringField(R.id.tvKeterangan, new StringExtractor<Surat>() {
            @Override
            public String getStringValue(Surat surat, int i) {
                // Joins the heir's and the testator's names into one two-line label.
                return "Nama Ahli Waris : " + surat.nama + "\nNama Pewaris : " + surat.nama_pewaris;
            }
        });
        dictionary.addStringField(R.id.tvWaktuPublish, new StringExtractor<Surat>() {
            @Override
            public String getStringValue(Surat surat, int i) {
                return surat.tanggal_buat;
            }
        });

        dictionary.addStringField(R.id.tvStatus, new StringExtractor<Surat>() {
            @Override
            public String getStringValue(Surat surat, int i) {
                return "STATUS : " + surat.status_surat;
            }
        });
        // A new adapter is created for each reply, so the rows always reflect the latest
        // `suratArrayList`.
        adapter = new FunDapter<>(AdminKelolaLSOSKAWDisetujuiActivity.this, suratArrayList, R.layout.layout_list_surat_admin, dictionary);
        lvSurat.setAdapter(adapter);


        lvSurat.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

                // The clicked position indexes straight into `suratArrayList`, because the adapter
                // was built from that same list.
                Surat surat = suratArrayList.get(i);

                Intent intent = new Intent(AdminKelolaLSOSKAWDisetujuiActivity.this, AdminKelolaLSOSKAWDisetujuiDetailActivity.class);
                intent.putExtra("surat", surat);
                intent.putExtra("pUDesa", pUDesa);
                intent.putExtra("pUKecamatan", pUKecamatan);
                intent.putExtra("pUKabKota", pUKabKota);
                intent.putExtra("pLogo", pLogo);
                startActivity(intent);
            }
        });
    }

    private void getData() {
        loading = ProgressDialog.show(this, "Mohon tunggu", "...", false, false);
        // The session `nik` is added to the query string as it is.
        String url = "https://smartdesa.example/ic/smartvillage-android/smartdesa/dataktp.php?ktp=" + nik;

        StringRequest stringRequest = new StringRequest(url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                loading.dismiss();
                showJSON(response);

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                loading.dismiss();
                Toast.makeText(AdminKelolaLSOSKAWDisetujuiActivity.this, "Masalah Koneksi Internet", Toast.LENGTH_LONG).show();

            }
        });

        AppSingleton.getInstance(getApplicationContext()).addToRequestQueue(stringRequest);
    }

    private void showJSON(String response) {

        // Start empty so that a failed parse leaves no stale values behind.
        ktp_IdKel = "";
        // Start empty so that a failed parse leaves no stale values behind.
        text_kab = "";
        text_kec = "";
        text_desa = "";
        logo_surat2 = "";


        try {
            JSONObject jsonObject = new JSONObject(response);
            JSONArray result = jsonObject.getJSONArray("result");
            // Only the first record of `result` is read; a missing key or an empty array ends here
            // with the "not found" toast, and the letter list is never requested.
            JSONObject data = result.getJSONObject(0);

            ktp_IdKel = data.getString("id_kel");
            text_kab = data.getString("text_kabkota");
            text_kec = data.getString("text_kec");
            text_desa = data.getString("text_desa");
            logo_surat2 = data.getString("logo_surat2");


        } catch (JSONException e) {
            e.printStackTrace();
            Toast.makeText(AdminKelolaLSOSKAWDisetujuiActivity.this, "Data KTP tidak ditemukan", Toast.LENGTH_LONG).show();
            return;
        }

        // These copies become the extras given to the detail screen when a letter is tapped.
        pUDesa = text_desa;
        pUKecamatan = text_kec;
        pUKabKota= text_kab;
        pLogo= logo_surat2;

        // Second, chained request. It runs only after a successful KTP lookup and uses the id_kel
        // that lookup returned. Its response arrives in
        // processFinish.
        PostResponseAsyncTask task2 = new PostResponseAsyncTask(AdminKelolaLSOSKAWDisetujuiActivity.this, AdminKelolaLSOSKAWDisetujuiActivity.this);
        task2.execute("https://smartdesa.example/ic/smartvillage-android/smartdesa/admin_list_surat_keterangan_ahli_waris_disetujui.php?id_kel=" +ktp_IdKel);



    }
}
