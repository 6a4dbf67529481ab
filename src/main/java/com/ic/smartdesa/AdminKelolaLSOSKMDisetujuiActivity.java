/*
 * Lists the approved letters for the signed-in user's village. onCreate reads email and nik from
 * the session preferences and calls getData, which fetches that user's KTP record. showJSON pulls
 * id_kel and the village names from that record, then requests the approved-letter list for
 * id_kel. processFinish turns the reply into Surat rows and binds them to the list; tapping a row
 * opens the detail screen with the letter and the village names. The list request is started only
 * after the KTP record parses, so the village fields are set before any row can be tapped.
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

public class AdminKelolaLSOSKMDisetujuiActivity extends AppCompatActivity implements AsyncResponse {

    /**
     * Serves as both the adapter's data and the lookup list for item clicks, so the click index i
     * points at the same Surat that is shown in row i.
     */
    private ArrayList<Surat> suratArrayList;
    private ListView lvSurat;
    private FunDapter<Surat> adapter;
    final String LOG = AdminKelolaLSOSKMDisetujuiActivity.class.getSimpleName();
    SharedPreferences pref ;

    private ProgressDialog loading;
    String nik,email;
    String ktp_IdKel,text_kab,text_kec,text_desa,logo_surat2;
    /**
     * Copies of the village names and logo made in showJSON; the item click handler forwards them
     * to the detail screen as extras.
     */
    String pUDesa,pUKecamatan,pUKabKota,pLogo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_admin_kelola_lsoskmdisetujui);
        Toolbar myToolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(myToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        if(!ConnectivityHelper.isConnectedToNetwork(this)){
            AlertDialog.Builder dlgAlert  = new AlertDialog.Builder(this);

            dlgAlert.setTitle("Informasi");
            dlgAlert.setMessage("Cek koneksi internet Anda dan Silahkan Coba Kembali !");
            dlgAlert.setPositiveButton("Coba Kembali", new DialogInterface.OnClickListener() {



                public void onClick(DialogInterface dialog, int which) {

                    finish();
                    startActivity(getIntent());
                }
            });

            dlgAlert.setCancelable(false);


            dlgAlert.show();

        }

        // The session preferences file name comes from the string resource "session"; a missing
        // email or nik reads as "".
        pref = getSharedPreferences(getString(R.string.session), MODE_PRIVATE);
        Log.d(LOG, pref.getString("email", ""));
        Log.d(LOG, pref.getString("nik", ""));


        email = pref.getString("email", "");
        nik = pref.getString("nik", "");
        // getData runs before lvSurat is assigned, but Volley and the async task report back on
        // the main thread after onCreate returns, so lvSurat is set by the time processFinish uses
        // it.
        getData();

        lvSurat = (ListView)findViewById( R.id.listView);

    }

    @Override
    public void processFinish(String s) {
        // Called with the reply to the list request made in showJSON, which is parsed into Surat
        // objects.
        suratArrayList = new JsonConverter<Surat>().toArrayList(s, Surat.class);

        BindDictionary<Surat> dictionary = new BindDictionary<Surat>();

        // Each entry maps a view id in layout_list_surat_admin to a value taken from the row's
        // Surat, and FunDapter fills those views for every row.
        dictionary.addStringField(R.id.tvNik, new StringExtractor<Surat>() {
            @Override
            public String getStringValue(Surat surat, int i) {
                return surat.nik;
            }
        });

        dictionary.addStringField(R.id.tvKeterangan, new StringExtractor<Surat>() {
            @Override
            public String getStringValue(Surat surat, int i) {
                // A null tanggal_meninggal would be shown as the text "null" after the label,
                // through string concatenation.
                return "Tanggal Meninggal : "+surat.tanggal_meninggal;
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
                return "STATUS : "+surat.status_surat;
            }


        });

        // A new adapter and list are created on every call, replacing any previous contents of the
        // ListView.
        adapter = new FunDapter<Surat>(this, suratArrayList, R.layout.layout_list_surat_admin, dictionary );
        lvSurat.setAdapter(adapter);


        lvSurat.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

                Surat surat = suratArrayList.get(i);
                Intent intent = new Intent(AdminKelolaLSOSKMDisetujuiActivity.this, AdminKelolaLSOSKMDisetujuiDetailActivity.class);
                // This putExtra call compiles only because Surat is Serializable or Parcelable.
                // The four village strings are also sent so the detail screen does not have to
                // fetch the KTP record again.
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
     * Both the success and error listeners dismiss the progress dialog.
     */
    private void getData(){
        //Showing a progress dialog while our app fetches the data from url
        loading = ProgressDialog.show(this, "Mohon tunggu", "...", false,false);

        //Creating a string request to get the json from our api
        String url_get_detail_user = "https://desa-server.example/ic/smartvillage-android/smartdesa/dataktp.php?ktp="+nik;
        // GET request for the KTP record matching nik, added to the shared AppSingleton queue.
        StringRequest stringRequest = new StringRequest(url_get_detail_user,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        loading.dismiss();
                        //Calling method to get value from json
                        showJSON(response);

                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                loading.dismiss();

                // On a network error, no list request is made and the list stays empty.
                Toast.makeText(AdminKelolaLSOSKMDisetujuiActivity.this, "Masalah Koneksi Internet", Toast.LENGTH_LONG).show();

            }
        });

        AppSingleton.getInstance(getApplicationContext()).addToRequestQueue(stringRequest);
    }

    private void showJSON(String json){

        // Everything is reset to "" before parsing. On failure, the list request below is not
        // run.
        ktp_IdKel = "";
        text_kab = "";
        text_kec = "";
        text_desa = "";
        logo_surat2 = "";
        try {

            JSONObject jsonObject = new JSONObject(json);


            JSONArray result = jsonObject.getJSONArray("result");


            // Only the first KTP record is used; an empty array throws and takes the catch path.
            JSONObject c = result.getJSONObject(0);

            ktp_IdKel = c.getString("id_kel");
            text_kab = c.getString("text_kabkota");
            text_kec = c.getString("text_kec");
            text_desa = c.getString("text_desa");
            logo_surat2 = c.getString("logo_surat2");

        } catch (JSONException e) {
            e.printStackTrace();
            Toast.makeText(AdminKelolaLSOSKMDisetujuiActivity.this, "Data KTP tidak ditemukan", Toast.LENGTH_LONG).show();
            return;
        }

        // These copies happen only after a successful parse.
        pUDesa = text_desa;
        pUKecamatan = text_kec;
        pUKabKota = text_kab;
        pLogo = logo_surat2;
        // Passing this activity as the AsyncResponse sends the list reply to processFinish.
        PostResponseAsyncTask task = new PostResponseAsyncTask(AdminKelolaLSOSKMDisetujuiActivity.this, AdminKelolaLSOSKMDisetujuiActivity.this);

        // id_kel from the KTP record selects which village's approved letters are listed.
        String urlListSurat =  "https://desa-server.example/ic/smartvillage-android/smartdesa/admin_list_surat_keterangan_meninggal_disetujui.php?id_kel="+ktp_IdKel;
        task.execute(urlListSurat);
    }
}
