/*
 * Lists approved letters for the logged-in admin's village and opens one on tap. onCreate reads
 * the admin's nik from the session and calls getData, which GETs that admin's record. showJSON
 * takes the village id, the text_kabkota, text_kec and text_desa names and the letter logo from
 * its first row, then requests the approved list for that village id with this activity as the
 * callback. processFinish binds the returned letters to the list, and a tap passes the chosen
 * letter together with those names and the logo to the detail screen.
 */
package com.ic.smartdesa;

import android.app.ProgressDialog;
import android.content.Context;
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

/**
 * Implements AsyncResponse so that processFinish receives the approved-letter list requested in
 * showJSON.
 */
public class AdminKelolaLSOSKBNDisetujuiActivity extends AppCompatActivity implements AsyncResponse {

    //Tag from the log
    final String LOG = AdminKelolaLSOSKBNDisetujuiActivity.class.getSimpleName();

    //Items
    private ListView lvSurat;
    /**
     * Replaced on every processFinish; item clicks index into it by position, so it matches the
     * adapter's rows.
     */
    private ArrayList<Surat> suratArrayList;

    //Adapter
    private FunDapter<Surat> adapter;

    //JSON
    //Json User
    String ktp_IdKel, text_kab, text_kec, text_desa, logo_surat2, pUDesa, pUKecamatan, pUKabKota, pLogo;
    /**
     * Shown while the admin lookup runs and dismissed by either Volley listener.
     */
    private ProgressDialog loading;

    SharedPreferences pref;
    String email, nik;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_admin_kelola_lsoskbndisetujui);

        //activate toolbar
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        /************************************************************************************************CHECK INTERNET CONNECTION*/
        if (ConnectivityHelper.isConnectedToNetwork(this) == false) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle("Informasi");
            builder.setMessage("Cek koneksi internet Anda dan Silahkan Coba Kembali !");
            builder.setPositiveButton("Coba Kembali", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    finish();
                    startActivity(getIntent());
                }
            });
            builder.setCancelable(false);
            builder.show();
        }

        /******************************************************************************************************SHARED_PREF_and_ITEM*/
        //Create the session and call Shared Preferences
        pref = getSharedPreferences(getString(R.string.session), Context.MODE_PRIVATE);
        Log.d(LOG, pref.getString("email", ""));
        Log.d(LOG, pref.getString("nik", ""));


        //Shared Preferences to items
        email = pref.getString("email", "");
        // nik keys the admin lookup, and an empty value is still appended. lvSurat is found after
        // getData starts, which works because Volley delivers responses on the main thread, and
        // that cannot happen until onCreate has returned.
        nik = pref.getString("nik", "");

        //Json getData()
        getData();

        /***************************************************************************************************************GENERATE_ITEM*/
//        variable item
        lvSurat = (ListView) findViewById(R.id.listView);

    }

    /**
     * Parses the reply into Surat objects, binds four text fields per row, and wires taps to the
     * detail screen.
     */
    @Override
    public void processFinish(String result) {
        //this is were data from the Web come back and gets Processed using fundapter lib.

        suratArrayList = new JsonConverter<Surat>().toArrayList(result, Surat.class);
        final BindDictionary<Surat> dictionary = new BindDictionary<Surat>();

        dictionary.addStringField(R.id.tvNik, new StringExtractor<Surat>() {
            @Override
            public String getStringValue(Surat item, int position) {
                return item.nik;
            }
        });

        dictionary.addStringField(R.id.tvKeterangan, new StringExtractor<Surat>() {
            @Override
            public String getStringValue(Surat item, int position) {
                // With nama_kk "A", tercantum "X" and nama "B" the row reads "Nama Tercantum di KK
                // : A", then on the next line "Nama Tercantum di X : B".
                return "Nama Tercantum di KK : " + item.nama_kk + "\n" + "Nama Tercantum di " + item.tercantum + " : " + item.nama;
            }
        });

        dictionary.addStringField(R.id.tvWaktuPublish, new StringExtractor<Surat>() {
            @Override
            public String getStringValue(Surat item, int position) {
                return item.tanggal_buat;
            }
        });

        dictionary.addStringField(R.id.tvStatus, new StringExtractor<Surat>() {
            @Override
            public String getStringValue(Surat item, int position) {
                return "STATUS : " + item.status_surat;
            }
        });

        adapter = new FunDapter<Surat>(this, suratArrayList, R.layout.layout_list_surat_admin, dictionary);
        lvSurat.setAdapter(adapter);
        lvSurat.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int i, long id) {
                // The village names and logo saved in showJSON go along with the letter as extras.
                Surat surat = suratArrayList.get(i);
                Intent intent = new Intent(AdminKelolaLSOSKBNDisetujuiActivity.this, AdminKelolaLSOSKBNDisetujuiDetailActivity.class);
                intent.putExtra("surat", surat);
                intent.putExtra("pUDesa",pUDesa);
                intent.putExtra("pUKecamatan",pUKecamatan);
                intent.putExtra("pUKabKota",pUKabKota);
                intent.putExtra("pLogo",pLogo);
                startActivity(intent);
            }
        });
    }

    /**
     * GETs the admin's record by nik; on error only a message is shown and the letter list is
     * never requested.
     */
    private void getData() {
        loading = ProgressDialog.show(this, "Mohon tunggu", "...", false, false);
        String urlDataKtp = "https://desa-server.example/ic/smartvillage-android/smartdesa/dataktp.php?ktp=";
        String url = urlDataKtp + nik;
        StringRequest stringRequest = new StringRequest(url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                loading.dismiss();
                showJSON(response);
            }
        },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        loading.dismiss();
                        Toast.makeText(AdminKelolaLSOSKBNDisetujuiActivity.this, "Masalah Koneksi Internet",Toast.LENGTH_LONG).show();
                    }
                });

        AppSingleton.getInstance(getApplicationContext()).addToRequestQueue(stringRequest);
    }

    private void showJSON(String response) {
        ktp_IdKel = "";
        text_kab = "";
        text_kec = "";
        text_desa = "";
        logo_surat2 = "";

        try {
            JSONObject jsonObject = new JSONObject(response);
            JSONArray result = jsonObject.getJSONArray("result");
            // Only the first row is read. An empty array or a missing key shows a message, and
            // the list is then not requested.
            JSONObject jo = result.getJSONObject(0);

            ktp_IdKel = jo.getString("id_kel");
            text_kab = jo.getString("text_kabkota");
            text_kec = jo.getString("text_kec");
            text_desa = jo.getString("text_desa");
            logo_surat2 = jo.getString("logo_surat2");

        } catch (JSONException e) {
            e.printStackTrace();
            Toast.makeText(AdminKelolaLSOSKBNDisetujuiActivity.this, "Data admin tidak ditemukan", Toast.LENGTH_LONG).show();
            return;
        }

        // These copies are made only after a successful parse and before the list request, so they
        // already hold values when an item can be tapped.
        pUDesa = text_desa;
        pUKecamatan = text_kec;
        pUKabKota = text_kab;
        pLogo = logo_surat2;

        //Load the approved letters of this village
        PostResponseAsyncTask taskDisetujui = new PostResponseAsyncTask(AdminKelolaLSOSKBNDisetujuiActivity.this, this);
        taskDisetujui.execute("https://desa-server.example/ic/smartvillage-android/smartdesa/admin_list_surat_keterangan_beda_nama_disetujui.php?id_kel=" +ktp_IdKel);
    }

}
