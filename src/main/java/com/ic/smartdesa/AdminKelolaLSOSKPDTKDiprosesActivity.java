/*
 * Lists letters for the signed-in user's area by chaining two requests. onCreate reads email and
 * nik from the session preferences, and getData looks up that nik. showJSON takes id_kel from the
 * lookup reply and posts the list request, whose reply comes back to processFinish because this
 * activity is the AsyncResponse. processFinish turns the JSON into Surat objects, binds four text
 * fields per row and opens the detail activity with the Surat that was tapped.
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

public class AdminKelolaLSOSKPDTKDiprosesActivity extends AppCompatActivity implements AsyncResponse{
    final String LOG = AdminKelolaLSOSKPDTKDiprosesActivity.class.getSimpleName();

    private ProgressDialog loading;

    /**
     * Session preferences opened in onCreate; email and nik are copied out of them once.
     */
    SharedPreferences pref;
    String email;
    String nik;

    private FunDapter<Surat> adapter;
    /**
     * Rebuilt on every processFinish and read by the item click listener, so a tapped position
     * indexes the same list the adapter shows.
     */
    private ArrayList<Surat> suratArrayList;
    private ListView lvSurat;

    /**
     * id_kel from the lookup reply, sent as the query parameter of the list request.
     */
    String ktp_IdKel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_admin_kelola_lsoskpdtkdiproses);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // When offline, the dialog cannot be cancelled and its button restarts the activity. The
        // lookup below is still sent.
        if(!ConnectivityHelper.isConnectedToNetwork(this))
        {
            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
            alertDialogBuilder.setTitle("Informasi");
            alertDialogBuilder
                    .setMessage("Cek koneksi internet Anda dan Silahkan Coba Kembali !")
                    .setPositiveButton("Coba Kembali",new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog,int id)
                        {
                            finish();
                            AdminKelolaLSOSKPDTKDiprosesActivity.this.startActivity(getIntent());
                        }
                    });
            alertDialogBuilder.setCancelable(false);
            alertDialogBuilder.show();
        }

        pref = getSharedPreferences(getString(R.string.session), MODE_PRIVATE); // 0 - for private mode
        Log.d(LOG,pref.getString("email",""));
        Log.d(LOG,pref.getString("nik",""));
        email = pref.getString("email","");
        // A missing key gives "", which is then sent as the ktp value of the lookup.
        nik = pref.getString("nik", ""); // Nik KTP

        // getData only queues the request, and the reply comes later on the main thread. That is
        // why lvSurat, assigned below, is already set when processFinish uses it.
        getData();

        // LIST
        lvSurat = (ListView)findViewById(R.id.listView);
    }


    @Override
    public void processFinish(String output) {

        // JsonConverter maps the reply onto Surat objects. The rows below read nik, penghasilan,
        // tanggal_buat and status_surat from them.
        suratArrayList = new JsonConverter<Surat>().toArrayList(output, Surat.class);

        BindDictionary<Surat> dict = new BindDictionary<Surat>();

        dict.addStringField(R.id.tvNik, new StringExtractor<Surat>() {

            @Override
            public String getStringValue(Surat surat, int position) {
                return surat.nik;
            }

        });

        dict.addStringField(R.id.tvKeterangan, new StringExtractor<Surat>() {

            @Override
            public String getStringValue(Surat surat, int position) {
                // For example, a penghasilan of 1500000 shows as "Keterangan Penghasilan : Rp.
                // 1500000 /Bulan".
                return "Keterangan Penghasilan : Rp. " +  surat.penghasilan + " /Bulan";
            }

        });

        dict.addStringField(R.id.tvWaktuPublish, new StringExtractor<Surat>() {

            @Override
            public String getStringValue(Surat surat, int position) {
                return surat.tanggal_buat;
            }

        });

        dict.addStringField(R.id.tvStatus, new StringExtractor<Surat>() {

            @Override
            public String getStringValue(Surat surat, int position) {
                return "STATUS : " + surat.status_surat;
            }

        });

        // Every row uses layout_list_surat_admin, and the four extractors above fill its text
        // views.
        adapter = new FunDapter<Surat>(
                AdminKelolaLSOSKPDTKDiprosesActivity.this,
                suratArrayList,
                R.layout.layout_list_surat_admin,
                dict);
        lvSurat.setAdapter(adapter);

        lvSurat.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                Surat surat = suratArrayList.get(position);

                Intent intent = new Intent(AdminKelolaLSOSKPDTKDiprosesActivity.this,AdminKelolaLSOSKPDTKDiprosesDetailActivity.class);
                // The whole tapped Surat goes to the detail activity as the "surat" extra.
                intent.putExtra("surat",surat);
                startActivity(intent);

            }
        });

        // END LIST
    }

    private void getData() {
        // The progress dialog cannot be cancelled and is dismissed by whichever listener runs.
        loading = ProgressDialog.show(this, "Mohon tunggu", "...", false, false);

        // The session nik is appended to the URL as it is, as the ktp parameter.
        String url = "https://desa-server.example/ic/smartvillage-android/smartdesa/dataktp.php?ktp=" + nik;

        StringRequest stringRequest = new StringRequest(url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        loading.dismiss();
                        showJSON(response);
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // On error only a toast is shown, and the list request is never sent.
                        loading.dismiss();
                        Toast.makeText(AdminKelolaLSOSKPDTKDiprosesActivity.this, "Masalah Koneksi Internet", Toast.LENGTH_LONG).show();
                    }
                });

        AppSingleton.getInstance(getApplicationContext()).addToRequestQueue(stringRequest);
    }


    private void showJSON(String response){

        // Reset so a failed parse leaves "" instead of an earlier value. The list request is then
        // not sent.
        ktp_IdKel = "";

        try {
            JSONObject jsonObject = new JSONObject(response);
            JSONArray result = jsonObject.getJSONArray("result");
            JSONObject c = result.getJSONObject(0);

            // Only id_kel is read, from the first element of result. An empty array or a missing
            // key goes to the catch, which returns before the list request.
            ktp_IdKel=c.getString("id_kel");

        } catch (JSONException e) {
            e.printStackTrace();
            Toast.makeText(AdminKelolaLSOSKPDTKDiprosesActivity.this, "Data tidak ditemukan", Toast.LENGTH_LONG).show();
            return;
        }

        // This activity is passed as the AsyncResponse, so the list reply reaches processFinish.
        PostResponseAsyncTask task = new
                PostResponseAsyncTask(AdminKelolaLSOSKPDTKDiprosesActivity.this, this);

        task.execute("https://desa-server.example/ic/smartvillage-android/smartdesa/admin_list_surat_keterangan_penghasilan_proses.php?id_kel="
                + ktp_IdKel);

    }


}
