/*
 * Lets a village admin edit the settings for the village's online letter service and its
 * letterhead. On start it reads the signed-in user's email and nik from the session preferences
 * and fetches that user's record from the backend by nik. showJSON copies the record into fields,
 * fills the form and preselects the four spinners; the spinner listeners then keep the item fields
 * in step with the user's choices. Kirim posts the form together with the stored id_kel. Preview
 * opens a letterhead page in an outside viewer, and tapping the logo label opens the logo screen
 * for the stored id_kel.
 */
package com.ic.smartdesa;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.text.InputFilter;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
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
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.ic.genasync12.AsyncResponse;
import com.ic.genasync12.PostResponseAsyncTask;
import com.squareup.picasso.Picasso;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Almost all state lives in package-private fields shared between the network callback and the
 * click listeners, so their values depend on whether the fetch has finished.
 */
public class AdminPengaturanLayananSuratOnlineActivity extends AppCompatActivity {

    final String LOG = AdminPengaturanLayananSuratOnlineActivity.class.getSimpleName();
    /**
     * The three area adapters further down are all built from the same R.array.size resource, so
     * kabupaten, kecamatan and desa all choose from the same list.
     */
    ArrayAdapter<CharSequence> adapterJabatanKepalaDesa;
    ArrayAdapter<CharSequence> adapterKab;
    ArrayAdapter<CharSequence> adapterKec;
    ArrayAdapter<CharSequence> adapterDesa;

    ImageView iv_logoDesa;
    EditText etAlamatDesa, etTeleponDesa, etEmailDesa, etKodePos, etNama;
    TextView tv_logo, tvKab, tvKec, tvDesa;
    Button btnKirim;
    Button btnPreview;
    Spinner sp_JabatanKepalaDesa, sp_Kab, sp_Kec, sp_Desa;
    String email, nik;
    /**
     * Raw values from the backend record, filled only by showJSON.
     */
    String ktp_Nama, ktp_TempatLahir, ktp_TanggalLahir, ktp_Pekerjaan, ktp_Agama, ktp_JenisKelamin, ktp_Alamat, ktp_Desa, ktp_Kecamatan, ktp_KabKota, ktp_Provinsi,
            ktp_AlamatDesa, ktp_KodePos, ktp_EmailDesa, ktp_TeleponDesa, ktp_JabatanKepalaDesa, ktp_NamaKepalaDesa, ktp_Logo, ktp_IdKel;
    /**
     * Copies of the record values taken at the end of showJSON. The preview URL and the logo
     * screen read these, not the form, so unsaved edits do not appear in the preview.
     */
    String pDesa, pKecamatan, pKabKota, pAlamatDesa, pKodePos, pEmailDesa,
            pTeleponDesa, pLogo, pIdKel;
    /**
     * Current spinner choices, written only by the onItemSelected listeners. They stay null until
     * showJSON has attached the listeners and a selection has been reported.
     */
    String itemJabatanKepalaDesa, itemKab, itemKec, itemDesa;
    SharedPreferences pref;

    private ProgressDialog loading;

    /**
     * logo_surat is loaded into the on-screen ImageView, and logo_surat2 becomes pLogo for the
     * preview URL.
     */
    String logo_surat, logo_surat2;
    String text_kab, text_kec, text_desa;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_admin_pengaturan_layanan_surat_online);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // The dialog cannot be dismissed, and the only way out is to restart. onCreate keeps going
        // underneath it, so getData is still called while offline and its error listener shows the
        // connection toast.
        if(!ConnectivityHelper.isConnectedToNetwork(this)){
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle("Informasi");
            builder.setMessage("Cek koneksi internet Anda dan Silahkan Coba Kembali !");

            builder.setPositiveButton("Coba Kembali", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Finishes this instance and starts a new one from the same intent, which runs
                    // the connectivity check again.
                    finish();
                    startActivity(getIntent());
                }
            });

            builder.setCancelable(false);
            builder.show();
        }

        pref = getSharedPreferences(getString(R.string.session), MODE_PRIVATE);

        Log.d(LOG, pref.getString("email", ""));
        Log.d(LOG, pref.getString("nik", ""));
        // Both default to an empty string when there is no session. nik is put into the fetch URL
        // and email is sent as txtPublisher.
        email = pref.getString("email", "");
        nik = pref.getString("nik", "");


        ///input
        iv_logoDesa = (ImageView)findViewById(R.id.iv_logo) ;
        tv_logo = (TextView)findViewById(R.id.tv_logo) ;
        tvKab = (TextView)findViewById(R.id.tvKab) ;
        tvKec = (TextView)findViewById(R.id.tvKec) ;
        tvDesa = (TextView)findViewById(R.id.tvDesa) ;
        etNama = (EditText)findViewById(R.id.etNama);
        etAlamatDesa = (EditText)findViewById(R.id.etAlamatDesa);
        etKodePos = (EditText)findViewById(R.id.etKodePos);
        etEmailDesa = (EditText)findViewById(R.id.etEmailDesa);
        etTeleponDesa = (EditText)findViewById(R.id.etTeleponDesa);
        sp_JabatanKepalaDesa = (Spinner)findViewById(R.id.spinnerJabatanKepalaDesa);
        sp_Kab = (Spinner)findViewById(R.id.spinnerKab);
        sp_Kec = (Spinner)findViewById(R.id.spinnerKec);
        sp_Desa = (Spinner)findViewById(R.id.spinnerDesa);


        btnKirim = (Button)findViewById(R.id.btnKirim) ;
        btnPreview = (Button)findViewById(R.id.btnPreview) ;

        // Asynchronous. The form stays empty and the p and item fields stay null until the
        // response reaches showJSON, so a tap on any button before then sends or opens placeholder
        // values.
        getData();

        etNama.setFilters(new InputFilter[]{new InputFilter.AllCaps()});

        btnKirim.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each value comes from either the live EditText contents or the spinner choices.
                // txtIdKel is the only one taken straight from the fetched record.
                HashMap<String, String> postData = new HashMap<String, String>();
                postData.put("txtPublisher", email);
                postData.put("txtAlamatDesa", "" + etAlamatDesa.getText().toString());
                postData.put("txtKodePos", "" + etKodePos.getText().toString());
                postData.put("txtEmailDesa", "" + etEmailDesa.getText().toString());
                postData.put("txtTeleponDesa", "" + etTeleponDesa.getText().toString());
                postData.put("txtJabatanKepalaDesa", "" + itemJabatanKepalaDesa);
                postData.put("txtNamaKepalaDesa", "" + etNama.getText().toString());
                postData.put("txtUDesa", "" + itemDesa);
                postData.put("txtUKecamatan", "" + itemKec);
                postData.put("txtUKabKota", "" + itemKab);
                postData.put("txtIdKel", "" + ktp_IdKel);
                postData.put("mobile", "android");

                PostResponseAsyncTask task;
                task = new PostResponseAsyncTask(AdminPengaturanLayananSuratOnlineActivity.this, postData, new AsyncResponse() {
                    @Override
                    public void processFinish(String s) {
                        Log.d(LOG, s);
                        // Success is a substring test on the raw response body, so any reply
                        // containing the word "success" counts.
                        if(s.contains("success"))
                        {
                            Toast.makeText(AdminPengaturanLayananSuratOnlineActivity.this, "Berhasil , Update..", Toast.LENGTH_SHORT).show();
                            // Opens AdminActivity on top without finishing this screen, so Back
                            // returns to the form.
                            Intent kirimIntentDesa = new Intent(AdminPengaturanLayananSuratOnlineActivity.this, AdminActivity.class);
                            startActivity(kirimIntentDesa);
                        }
                        else{
                            Toast.makeText(AdminPengaturanLayananSuratOnlineActivity.this, "Gagal", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
                task.execute("https://backend.example/ic/smartvillage-android/smartdesa/update_layanan_surat_desa_v2.php");
            }
        });


        btnPreview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Toast.makeText(getApplicationContext(), "PREVIEW KOP SURAT", Toast.LENGTH_SHORT).show();

                // The query begins with "?&", and every value goes through Uri.encode so spaces
                // and symbols in names survive. The u-prefixed parameters carry the current
                // spinner choices, and the rest carry the snapshot fields from showJSON.
                String url="https://backend.example/ic/smartvillage-android/smartdesa/upload_logo/print_preview.php?" +
                        "&udesa=" +Uri.encode(itemDesa)+  "&ukecamatan=" +Uri.encode(itemKec)+ "&ukabkota=" +Uri.encode(itemKab)+"&desa=" +Uri.encode(pDesa) + "&kecamatan=" +Uri.encode(pKecamatan)+ "&kabkota="+Uri.encode(pKabKota)
                        + "&alamat_desa=" +Uri.encode(pAlamatDesa) + "&kode_pos="+Uri.encode(pKodePos)+ "&email_desa="+Uri.encode(pEmailDesa) + "&telepon_desa=" +Uri.encode(pTeleponDesa)+ "&logo_desa=" +Uri.encode(pLogo);

                // ACTION_VIEW hands the URL to whichever app handles web links, usually a browser.
                Intent i = new Intent(Intent.ACTION_VIEW);
                i.setData(Uri.parse(url));
                startActivity(i);
            }
        });

        tv_logo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The logo screen receives the village id under the extra key KirimIdNamaDesa.
                // pIdKel is null if showJSON has not run yet.
                Intent kirimIdNamaDesa = new Intent(AdminPengaturanLayananSuratOnlineActivity.this, AdminPengaturanLayananSuratOnlineLogoActivity.class);
                kirimIdNamaDesa.putExtra("KirimIdNamaDesa", pIdKel);
                startActivity(kirimIdNamaDesa);
            }
        });

    }

    /**
     * Fetches the record with a Volley GET and hands the body to showJSON. The progress dialog
     * cannot be cancelled, so both listeners dismiss it before doing anything else.
     */
    private void getData(){
        loading = ProgressDialog.show(this, "Mohon tunggu","...",false,false);

        // nik is appended without encoding, which is fine for a digits-only value.
        String url = "https://backend.example/ic/smartvillage-android/smartdesa/dataktp.php?ktp="+nik;
        StringRequest stringRequest = new StringRequest(url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                loading.dismiss();
                showJSON(response);
            }
        },new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                loading.dismiss();
                Toast.makeText(AdminPengaturanLayananSuratOnlineActivity.this,"Masalah Koneksi Internet",Toast.LENGTH_LONG).show();
            }
        });

        // A new RequestQueue is created on every call and is not kept.
        RequestQueue requestQueue = Volley.newRequestQueue(this);
        requestQueue.add(stringRequest);
    }

    /**
     * Runs on the main thread inside the Volley success listener, so it can update the views
     * directly.
     */
    private void showJSON(String response){

        // Every field is set to "" first, so if parsing stops early the later fields read as empty
        // strings instead of null. Each getString throws when its key is absent, so values already
        // read are kept and the rest stay empty. For example, a record with no "logo" key keeps
        // nama through nama_kepala_desa, while logo, id_kel, the text fields and both logo URLs
        // stay "".
        ktp_Nama = "";
        ktp_TempatLahir = "";
        ktp_TanggalLahir = "";
        ktp_Pekerjaan = "";
        ktp_Agama = "";
        ktp_JenisKelamin = "";
        ktp_Alamat = "";
        ktp_Desa = "";
        ktp_Kecamatan = "";
        ktp_KabKota = "";
        ktp_Provinsi = "";
        ktp_AlamatDesa = "";
        ktp_KodePos = "";
        ktp_EmailDesa = "";
        ktp_TeleponDesa = "";
        ktp_JabatanKepalaDesa = "";
        ktp_NamaKepalaDesa = "";
        ktp_Logo = "";
        ktp_IdKel = "";
        text_kab = "";
        text_kec = "";
        text_desa = "";
        logo_surat = "";
        logo_surat2 = "";

        try {
            JSONObject jsonObject = new JSONObject(response);

            JSONArray result = jsonObject.getJSONArray("result");
            // Only the first element of the result array is read. An empty array throws here and
            // leaves every field empty.
            JSONObject dataKtp = result.getJSONObject(0);
            ktp_Nama = dataKtp.getString("nama");
            ktp_TempatLahir = dataKtp.getString("tempattanggallahir");
            ktp_TanggalLahir = dataKtp.getString("tanggallahir");

            ktp_Pekerjaan = dataKtp.getString("pekerjaan");
            ktp_Agama = dataKtp.getString("agama");
            ktp_JenisKelamin = dataKtp.getString("jeniskelamin");
            ktp_Alamat = dataKtp.getString("alamat");
            ktp_Desa = dataKtp.getString("desa");
            ktp_Kecamatan = dataKtp.getString("kecamatan");
            ktp_KabKota = dataKtp.getString("kabkota");
            ktp_Provinsi = dataKtp.getString("provinsi");
            ktp_AlamatDesa = dataKtp.getString("alamat_desa");
            ktp_KodePos = dataKtp.getString("kode_pos");
            ktp_EmailDesa = dataKtp.getString("email_desa");
            ktp_TeleponDesa = dataKtp.getString("telepon_desa");
            ktp_JabatanKepalaDesa = dataKtp.getString("jabatan_kepala_desa");
            ktp_NamaKepalaDesa = dataKtp.getString("nama_kepala_desa");
            ktp_Logo = dataKtp.getString("logo");
            ktp_IdKel = dataKtp.getString("id_kel");
            text_kab = dataKtp.getString("text_kabkota");
            text_kec = dataKtp.getString("text_kec");
            text_desa = dataKtp.getString("text_desa");
            logo_surat = dataKtp.getString("logo_surat");
            logo_surat2 = dataKtp.getString("logo_surat2");



        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Because of the reset above, these locals are never null, so the null checks that follow
        // always pass.
        String iJabatanKepalaDesa = ktp_JabatanKepalaDesa;
        String Ikab = text_kab;
        String Ikec = text_kec;
        String Idesa = text_desa;



        // Skips Picasso when the URL is blank or whitespace, which leaves the layout's default
        // image in place.
        if (!logo_surat.trim().isEmpty()) {
            Picasso.with(getApplicationContext())
                    .load(logo_surat)

                    .into(iv_logoDesa);
        }

        // The "" + prefix turns each value into a String for setText.
        etNama.setText("" + ktp_NamaKepalaDesa);
        etAlamatDesa.setText("" + ktp_AlamatDesa);
        etKodePos.setText("" + ktp_KodePos);
        etEmailDesa.setText("" + ktp_EmailDesa);
        etTeleponDesa.setText("" + ktp_TeleponDesa);

        // These header labels use the record's desa, kecamatan and kabkota fields. The spinners
        // below use the separate text_* fields.
        tvKab.setText("PEMERINTAH " + ktp_KabKota);
        tvKec.setText("KECAMATAN " + ktp_Kecamatan);
        tvDesa.setText("DESA " + ktp_Desa);

        adapterJabatanKepalaDesa = ArrayAdapter.createFromResource(this,R.array.jabatankepaladesa,R.layout.spinner_item);
        adapterJabatanKepalaDesa.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        sp_JabatanKepalaDesa.setAdapter(adapterJabatanKepalaDesa);

        // getPosition compares by equals, so the stored text must match an array entry exactly,
        // including case and spacing.
        if(iJabatanKepalaDesa!=null){
            int spinnerPosition = adapterJabatanKepalaDesa.getPosition(iJabatanKepalaDesa);
            sp_JabatanKepalaDesa.setSelection(spinnerPosition);
        }

        sp_JabatanKepalaDesa.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener(){
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Android reports the initial selection once the spinner is laid out, so this also
                // picks up the preselected value without a user tap.
                itemJabatanKepalaDesa = adapterView.getItemAtPosition(i).toString();

            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        //KABUPATEN
        adapterKab = ArrayAdapter.createFromResource(this,R.array.size,R.layout.spinner_item);
        // The options come from R.array.size, and the preselection uses text_kabkota.
        adapterKab.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        sp_Kab.setAdapter(adapterKab);

        if(Ikab!=null){
            int spinnerPosition = adapterKab.getPosition(Ikab);
            sp_Kab.setSelection(spinnerPosition);
        }

        sp_Kab.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {

                // This value is sent as txtUKabKota and as the ukabkota preview parameter.
                itemKab= adapterView.getItemAtPosition(i).toString();
                Log.d(LOG, "itemKab: " +itemKab);

            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        //KECAMATAN
        adapterKec = ArrayAdapter.createFromResource(this,R.array.size,R.layout.spinner_item);
        // Uses the same resource as the kabupaten spinner. The preselection uses text_kec, and the
        // choice is sent as txtUKecamatan.
        adapterKec.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        sp_Kec.setAdapter(adapterKec);

        if(Ikec!=null){
            int spinnerPosition = adapterKec.getPosition(Ikec);
            sp_Kec.setSelection(spinnerPosition);
        }

        sp_Kec.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {

                itemKec= adapterView.getItemAtPosition(i).toString();
                Log.d(LOG, "itemKec: " +itemKec);

            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        //DESA
        adapterDesa = ArrayAdapter.createFromResource(this,R.array.size,R.layout.spinner_item);
        adapterDesa.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        // The choice is sent as txtUDesa and as the udesa preview parameter.
        sp_Desa.setAdapter(adapterDesa);

        if(Idesa!=null){
            int spinnerPosition = adapterDesa.getPosition(Idesa);
            sp_Desa.setSelection(spinnerPosition);
        }

        sp_Desa.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {

                itemDesa= adapterView.getItemAtPosition(i).toString();
                Log.d(LOG, "itemDesa: " +itemDesa);

            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });


        ///INTENT
        pDesa = ktp_Desa;
        // These are copied only once per fetch. Later edits to the EditTexts do not change them,
        // so the preview shows the values from the last fetch.
        pKecamatan = ktp_Kecamatan;
        pKabKota = ktp_KabKota;
        pAlamatDesa = ktp_AlamatDesa;
        pKodePos = ktp_KodePos;
        pEmailDesa = ktp_EmailDesa ;
        pTeleponDesa = ktp_TeleponDesa;
        // The preview uses the second logo URL, while the on-screen ImageView shows logo_surat.
        pLogo = logo_surat2;
        pIdKel = ktp_IdKel;

        Log.d(LOG, "pLogo: " +pLogo);
    }
}
