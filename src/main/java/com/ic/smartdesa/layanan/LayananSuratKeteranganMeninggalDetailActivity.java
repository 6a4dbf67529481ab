/*
 * Shows the details of one death-certificate letter passed in by the caller and, for letters that
 * are neither in process nor rejected, lets the user open a print link. onCreate reads the session
 * email and NIK, starts getData to fetch the user's village record, then fills the text views from
 * the Surat extra. getData hands the server reply to showJSON, which stores village names and a
 * logo into fields that the download button adds to the print URL alongside the letter's own
 * fields. The fetch is asynchronous, so those village fields are set only once the response
 * arrives.
 */
package com.ic.smartdesa.layanan;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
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
import com.ic.smartdesa.ConnectivityHelper;
import com.ic.smartdesa.R;
import com.ic.smartdesa.Surat;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LayananSuratKeteranganMeninggalDetailActivity extends AppCompatActivity{

    /**
     * Letter received through the "surat" intent extra; null when the caller sent none.
     */
    private Surat surat;
    /**
     * Blocking progress dialog shown while getData's request is pending and dismissed by either
     * Volley callback.
     */
    private ProgressDialog loading;

    SharedPreferences pref;
    final String LOG = "DETAIL";
    String email;
    String nik;

    /**
     * Filled from the first "result" record in showJSON and reset to empty strings at the start of
     * every call.
     */
    String ktp_IdKel;
    String text_desa;
    String text_kec;
    String text_kab;
    String logo_surat2;
    /**
     * Copies of the village values that the print URL reads; showJSON sets them at its end whether
     * or not parsing succeeded.
     */
    String pLogo;
    String pUDesa;
    String pUKecamatan;
    String pUKabKota;
    /**
     * Tail of the letter's QR code value, assigned only for letters whose status shows the
     * download area.
     */
    String substr;

    TextView tv_StatusSurat;
    TextView tv_Nik;
    TextView tv_NKK;
    TextView tv_Nama;
    TextView tv_TempatLahir;
    TextView tv_TanggalLahir;
    TextView tv_Agama;
    TextView tv_JenisKelamin;
    TextView tv_Alamat;
    TextView tv_TanggalMeninggal;
    TextView tv_TempatMeninggal;
    TextView tv_SebabMeninggal;
    TextView tv_MenentukanMeninggal;
    Button btnDownloadPDF;
    LinearLayout ll;

    @Override
    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_layanan_surat_keterangan_meninggal_detail);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        //toolbar fancy
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        //cek koneksi internet dengan AlertDialog
        if (!ConnectivityHelper.isConnectedToNetwork(this)) {
            AlertDialog.Builder builder = new AlertDialog.Builder(LayananSuratKeteranganMeninggalDetailActivity.this);
            builder.setTitle("Informasi");
            builder.setMessage("Cek koneksi internet Anda dan Silahkan Coba Kembali !");
            builder.setPositiveButton("Coba Kembali", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    finish();
                    startActivity(getIntent());
                }
            });
            builder.setCancelable(false);
            builder.show();
        }

        //cek sharedpreferences
        pref = getSharedPreferences(getString(R.string.session), MODE_PRIVATE);
        Log.d(LOG, pref.getString("email", ""));
        Log.d(LOG, pref.getString("nik", ""));
        email = pref.getString("email", "");
        nik = pref.getString("nik", "");

        //get data NIK user
        getData();

        surat = (Surat) getIntent().getSerializableExtra("surat");

        tv_StatusSurat = (TextView) findViewById(R.id.tv_StatusSurat);
        tv_Nik = (TextView) findViewById(R.id.tv_Nik);
        tv_NKK = (TextView) findViewById(R.id.tv_NKK);
        tv_Nama = (TextView) findViewById(R.id.tv_Nama);
        tv_TempatLahir = (TextView) findViewById(R.id.tv_TempatLahir);
        tv_TanggalLahir = (TextView) findViewById(R.id.tv_TanggalLahir);
        tv_Agama = (TextView) findViewById(R.id.tv_Agama);
        tv_JenisKelamin = (TextView) findViewById(R.id.tv_JenisKelamin);
        tv_Alamat = (TextView) findViewById(R.id.tv_Alamat);
        tv_TanggalMeninggal = (TextView) findViewById(R.id.tv_TanggalMeninggal);
        tv_TempatMeninggal = (TextView) findViewById(R.id.tv_TempatMeninggal);
        tv_SebabMeninggal = (TextView) findViewById(R.id.tv_SebabMeninggal);
        tv_MenentukanMeninggal = (TextView) findViewById(R.id.tv_MenentukanMeninggal);
        btnDownloadPDF = (Button) findViewById(R.id.btnDownloadPDF);
        ll = (LinearLayout) findViewById(R.id.ll);

        // Without a letter the user gets a toast and a fresh list screen is started; this activity
        // is not finished here.
        if(surat != null){
            tv_StatusSurat.setText(surat.status_surat);
            tv_Nik.setText(surat.nik);
            tv_NKK.setText(surat.kk);
            tv_Nama.setText(surat.nama);
            tv_TempatLahir.setText(surat.tempat_lahir);
            tv_TanggalLahir.setText(surat.tanggal_lahir);
            tv_Agama.setText(surat.agama);
            tv_JenisKelamin.setText(surat.jenis_kelamin);
            tv_Alamat.setText(surat.alamat);
            tv_TanggalMeninggal.setText(surat.tanggal_meninggal);
            tv_TempatMeninggal.setText(surat.tempat_meninggal);
            tv_SebabMeninggal.setText(surat.sebab_meninggal);
            tv_MenentukanMeninggal.setText(surat.yang_menentukan);

            // Status is matched by substring: anything containing "PROSES" or "DITOLAK" hides the
            // download area, and every other status shows it. "PROSES" is checked first, so a
            // status containing both words counts as in process.
            if(surat.status_surat.contains("PROSES")){
                ll.setVisibility(View.GONE);
            } else if (surat.status_surat.contains("DITOLAK")){
                ll.setVisibility(View.GONE);
            } else{
                ll.setVisibility(View.VISIBLE);

                // Keeps everything after the first 71 characters of the QR code value for the
                // print link; a value shorter than 71 characters makes substring throw
                // StringIndexOutOfBoundsException.
                substr = surat.image_qrcode.substring(71);
                Log.d(LOG, substr);
            }
        } else {
            Toast.makeText(getApplicationContext(), "Gagal Lihat Detail", Toast.LENGTH_SHORT).show();
            Intent intent = new Intent(LayananSuratKeteranganMeninggalDetailActivity.this, LayananSuratKeteranganMeninggalActivity.class);
            startActivity(intent);
        }

        // The URL is built at click time, so it carries whichever village values showJSON has
        // stored by then. Each value goes through Uri.encode so spaces, ampersands and similar
        // characters do not split the query string.
        btnDownloadPDF.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Toast.makeText(getApplicationContext(), "PRINT SURAT", Toast.LENGTH_SHORT).show();
                String url ="https://server.example/ic/smartvillage-android/smartdesa/upload_logo/print_surat_keterangan_meninggal_v3.php?" + "nomor_surat=" + Uri.encode(surat.nomor_surat) + "&nama=" + Uri.encode(surat.nama) + "&tempat_lahir=" + Uri.encode(surat.tempat_lahir) + "&tanggal_lahir=" + Uri.encode(surat.tanggal_lahir) + "&agama=" + Uri.encode(surat.agama) + "&jenis_kelamin=" + Uri.encode(surat.jenis_kelamin) + "&alamat=" + Uri.encode(surat.alamat) + "&tanggal_pengesah=" + Uri.encode(surat.tanggal_pengesah) + "&tanggal_meninggal=" + Uri.encode(surat.tanggal_meninggal) + "&tempat_meninggal=" + Uri.encode(surat.tempat_meninggal) + "&qrcode=" + Uri.encode(substr) + "&desa=" + Uri.encode(surat.desa) + "&kecamatan=" + Uri.encode(surat.kecamatan) + "&kabkota=" + Uri.encode(surat.kabkota) + "&provinsi=" + Uri.encode(surat.provinsi) + "&alamat_desa=" +  Uri.encode(surat.alamat_desa) + "&kode_pos=" + Uri.encode(surat.kode_pos) + "&email_desa=" + Uri.encode(surat.email_desa) + "&telepon_desa=" + Uri.encode(surat.telepon_desa) + "&jabatan_kepala_desa=" + Uri.encode(surat.jabatan_kepala_desa) + "&nama_kepala_desa=" + Uri.encode(surat.nama_kepala_desa) + "&logo_desa=" + Uri.encode(pLogo) + "&udesa=" + Uri.encode(pUDesa) + "&ukecamatan=" + Uri.encode(pUKecamatan) + "&ukabkota=" + Uri.encode(pUKabKota);
                // Hands the URL to whatever app handles ACTION_VIEW for it; the printable letter
                // is produced on the server from the query parameters.
                Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                startActivity(browserIntent);
            }
        });
    }

    /**
     * Requests the KTP record for the session NIK with Volley and passes the body to showJSON. On
     * a network error only a toast is shown; showJSON never runs, so the village fields stay
     * unassigned.
     */
    private void getData() {
        // Not cancelable, so the user waits until one of the two listeners dismisses it.
        loading = ProgressDialog.show(this, "Mohon tunggu", "...", false, false);

        String url = "https://server.example/ic/smartvillage-android/smartdesa/dataktp.php?ktp=" + nik;

        //Creating a string request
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
                        Toast.makeText(LayananSuratKeteranganMeninggalDetailActivity.this, "Masalah Koneksi Internet", Toast.LENGTH_LONG).show();
                    }
                });

        //Creating a request queue
        RequestQueue requestQueue = Volley.newRequestQueue(this);

        //Adding request to the queue
        requestQueue.add(stringRequest);
    }

    /**
     * Expects an object whose "result" array holds at least one record, and reads only the first.
     * Non-JSON text, an empty array or a missing key throws JSONException, which shows a toast and
     * keeps whatever was read before the failing key.
     */
    private void showJSON(String response) {
        // Cleared first so that after a parse failure the copies below hold empty strings, or
        // values read before the failure, rather than the previous call's data.
        ktp_IdKel = "";
        text_desa = "";
        text_kab = "";
        text_kec = "";
        logo_surat2 = "";

        try {

            JSONObject jsonObject = new JSONObject(response);
            JSONArray result = jsonObject.getJSONArray("result");
            JSONObject dataKtp = result.getJSONObject(0);
            ktp_IdKel = dataKtp.getString("id_kel");
            text_kab = dataKtp.getString("text_kabkota");
            text_kec = dataKtp.getString("text_kec");
            text_desa = dataKtp.getString("text_desa");
            logo_surat2 = dataKtp.getString("logo_surat2");

        } catch (JSONException e) {
            e.printStackTrace();
            Toast.makeText(LayananSuratKeteranganMeninggalDetailActivity.this, "Gagal memuat data desa", Toast.LENGTH_LONG).show();
        }
        // Runs after the try/catch, so once any response has been handled the print URL gets
        // non-null strings.
        pUDesa = text_desa;
        pUKecamatan = text_kec;
        pUKabKota = text_kab;
        pLogo = logo_surat2;
    }
}
