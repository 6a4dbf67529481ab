/*
 * Lists the approved letter requests for the logged-in admin's area. onCreate reads nik from the
 * session and calls getData, which fetches that person's KTP record. showJSON stores the area id,
 * area names and logo, then starts a POST task whose callback is this activity's processFinish.
 * processFinish binds the returned Surat list to the ListView and, on tap, opens the
 * approved-detail screen with the chosen Surat plus the area names and logo as extras.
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

public class AdminKelolaLSOSKDisetujuiActivity extends AppCompatActivity implements AsyncResponse{
    // ---------- INSTANCE SHARED PREFERENCES  ----------
    SharedPreferences pref;
    /**
     * email and nik come from the session; the text_* and logo fields come from dataktp and are
     * copied to the p* fields forwarded on tap.
     */
    String email, nik, ktp_IdKel, text_kab, text_kec, text_desa, logo_surat2, pUDesa, pUKecamatan, pUKabKota, pLogo;

    // ---------- INSTANCE SURAT ----------
    private ArrayList<Surat> suratArrayList;
    /**
     * Built in processFinish from the list response and read by the item click handler.
     */
    private FunDapter<Surat> adapter;
    private ListView lvSurat;

    // ---------- INSTANCE LOADING ----------
    private ProgressDialog loading;

    /**
     * Uses the simple class name as the log tag.
     */
    final String LOG = AdminKelolaLSOSKDisetujuiActivity.class.getSimpleName();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_admin_kelola_lsoskdisetujui);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // ---------- JARINGAN ----------
        if (!ConnectivityHelper.isConnectedToNetwork(AdminKelolaLSOSKDisetujuiActivity.this)) {
            // Onboarding continues past this dialog; it only offers a restart while offline.
            AlertDialog.Builder dialog = new AlertDialog.Builder(AdminKelolaLSOSKDisetujuiActivity.this);
            dialog.setTitle("Informasi");
            dialog.setMessage("Cek koneksi internet Anda dan Silahkan Coba Kembali !");
            dialog.setPositiveButton("Coba Kembali", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Finishing and relaunching the same intent reruns onCreate, including this
                    // check.
                    AdminKelolaLSOSKDisetujuiActivity.this.finish();
                    startActivity(getIntent());
                }
            });
            dialog.setCancelable(false);
            dialog.show();
        }

        // ---------- SHARED PREFERENCES ----------
        pref = getSharedPreferences(getString(R.string.session), Context.MODE_PRIVATE);
        Log.d(LOG, pref.getString("email", ""));
        Log.d(LOG, pref.getString("nik", ""));
        email = pref.getString("email", "");
        // nik identifies the admin's KTP record queried in getData.
        nik = pref.getString("nik", "");

        // ---------- DATA ----------
        getData();

        // processFinish sets the adapter on lvSurat, so it is looked up in onCreate.
        lvSurat = (ListView) findViewById(R.id.listView);
    }

    @Override
    public void processFinish(String s) {
        // The response text is converted straight into Surat objects; item order is kept for the
        // click handler.
        suratArrayList = new JsonConverter<Surat>().toArrayList(s, Surat.class);
        BindDictionary<Surat> dict = new BindDictionary<>();
        dict.addStringField(R.id.tvNik, new StringExtractor<Surat>() {
            @Override
            public String getStringValue(Surat surat, int position) {
                return surat.nik;
            }
        });
        dict.addStringField(R.id.tvKeterangan, new StringExtractor<Surat>() {
            @Override
            public String getStringValue(Surat surat, int position) {
                // The row shows keperluan behind a fixed label; tanggal_buat and status_surat fill
                // the next two rows.
                return "Keterangan Keperluan : "+surat.keperluan;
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
                return "STATUS : "+surat.status_surat;
            }
        });
        // Each row uses layout_list_surat_admin with the four text bindings above.
        adapter = new FunDapter<Surat>(AdminKelolaLSOSKDisetujuiActivity.this, suratArrayList, R.layout.layout_list_surat_admin, dict);
        lvSurat.setAdapter(adapter);
        lvSurat.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long l) {
                // position indexes suratArrayList, the same list the adapter shows, so the tapped
                // row maps to its Surat.
                final Surat surat = suratArrayList.get(position);
                // ---------- KIRIM DATA BARU ----------
                Intent i = new Intent(AdminKelolaLSOSKDisetujuiActivity.this, AdminKelolaLSOSKDisetujuiDetailActivity.class);
                // The Surat goes as a Serializable extra, the form the detail screens read back
                // with getSerializableExtra.
                i.putExtra("surat", surat);
                i.putExtra("pUDesa",pUDesa);
                i.putExtra("pUKecamatan",pUKecamatan);
                i.putExtra("pUKabKota",pUKabKota);
                i.putExtra("pLogo",pLogo);
                startActivity(i);
            }
        });
    }

    // Ambil data wilayah admin, lalu muat daftar surat yang disetujui
    private void getData() {
        // Non-cancelable; both listeners dismiss it before continuing.
        loading = ProgressDialog.show(AdminKelolaLSOSKDisetujuiActivity.this, "Mohon tunggu", "...",false,false);
        // nik is appended as the ktp query value to fetch the admin's area record.
        String url = "https://desa-server.example/ic/smartvillage-android/smartdesa/dataktp.php?ktp="+nik;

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
                        loading.dismiss();
                        Toast.makeText(AdminKelolaLSOSKDisetujuiActivity.this, "Masalah Koneksi Internet", Toast.LENGTH_LONG).show();
                    }
                });

        // Queued on the app-wide Volley queue; the listeners run on the main thread.
        AppSingleton.getInstance(getApplicationContext()).addToRequestQueue(stringRequest);
    }

    private void showJSON(String response) {
        // Reset first so a failed parse never reuses values from an earlier load.
        ktp_IdKel = "";
        text_kab="";
        text_kec="";
        text_desa="";
        logo_surat2="";
        try {
            JSONObject jsonObject = new JSONObject(response);
            JSONArray result = jsonObject.getJSONArray("result");
            // Only the first result row is read; an empty array throws JSONException and lands in
            // the catch.
            JSONObject collectData = result.getJSONObject(0);
            ktp_IdKel = collectData.getString("id_kel");
            text_kab = collectData.getString("text_kabkota");
            text_kec = collectData.getString("text_kec");
            text_desa = collectData.getString("text_desa");

            logo_surat2 = collectData.getString("logo_surat2");
        } catch (JSONException e) {
            e.printStackTrace();
            Toast.makeText(AdminKelolaLSOSKDisetujuiActivity.this, "Gagal memuat data wilayah", Toast.LENGTH_LONG).show();
            // Returning skips the letter list request, so the screen stays empty after this toast.
            return;
        }

        // Copied to the fields forwarded with every tapped item, so all rows share the same area
        // names and logo.
        pUDesa=text_desa;
        pUKecamatan=text_kec;
        pUKabKota=text_kab;
        pLogo=logo_surat2;

        // This activity is both context and AsyncResponse, so the list reply is delivered to
        // processFinish.
        PostResponseAsyncTask listSuratKeterangan = new PostResponseAsyncTask(AdminKelolaLSOSKDisetujuiActivity.this, AdminKelolaLSOSKDisetujuiActivity.this);
        // The area id from the KTP record selects whose approved letters are listed.
        listSuratKeterangan.execute("https://desa-server.example/ic/smartvillage-android/smartdesa/admin_list_surat_keterangan_umum_disetujui.php?id_kel="+ktp_IdKel);
    }
}
