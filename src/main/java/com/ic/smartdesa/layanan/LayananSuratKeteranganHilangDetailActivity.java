/*
 * Shows one letter's details from a Surat passed in as a serialized extra, and lets the user open
 * a print URL for it. onCreate reads the session email and NIK, starts getData to fetch the
 * resident's village record, then fills the text views from the Surat. getData's Volley callback
 * hands the JSON to showJSON, which stores the village, district and regency names and the logo in
 * the pLogo and pU* fields. The download button reads those fields, substr and the Surat fields
 * when it builds the URL, so the pLogo and pU* fields hold null until the response has been
 * handled.
 */
package com.ic.smartdesa.layanan;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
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

public class LayananSuratKeteranganHilangDetailActivity extends AppCompatActivity {

    final String LOG = "DETAIL";

    TextView tv_StatusSurat, tv_Nik, tv_KK,tv_Nama, tv_TempatLahir, tv_TanggalLahir, tv_Pekerjaan, tv_Alamat;

    SharedPreferences pref;

    String email,nik;

    private ProgressDialog loading;
    /**
     * Print parameters copied from showJSON's parsed village record. They are null until the
     * network response is handled and hold empty strings if parsing failed.
     */
    String pLogo,pUDesa,pUKecamatan,pUKabKota;

    Button btnDownloadPDF;

    LinearLayout ll;
    /**
     * QR code value sent to the print page: the Surat's image_qrcode without its first 71
     * characters. It is set only when the print section is shown.
     */
    String substr;

    /**
     * Raw values parsed from the village record. showJSON overwrites them on each response.
     */
    String ktp_IdKel, logo_surat2 ,text_kab,text_kec,text_desa;

    private Surat surat;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_layanan_surat_keterangan_hilang_detail);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        //CEK INTERNET
        boolean isConnectedToNetwork = ConnectivityHelper.isConnectedToNetwork(LayananSuratKeteranganHilangDetailActivity.this);
        // The dialog does not stop onCreate: the request, view binding and button setup below
        // still run while it is shown.
        if (!isConnectedToNetwork) {

            AlertDialog.Builder builder = new AlertDialog.Builder(LayananSuratKeteranganHilangDetailActivity.this);
            builder.setTitle("Informasi");
            builder.setMessage("Cek koneksi internet Anda dan Silahkan Coba Kembali !");
            // Retry rebuilds the screen by finishing it and starting the same Intent again, so the
            // Surat extra is carried to the new instance.
            builder.setPositiveButton("Coba Kembali", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {

                    //Finish The Activity
                    finish();
                    //Restart The Activity
                    startActivity(getIntent());
                }
            });

            // Not cancelable, so Retry is the only way to dismiss it.
            builder.setCancelable(false);
            builder.show();
        }
        // The preferences file name comes from a string resource, and missing keys fall back to an
        // empty string.
        pref = getSharedPreferences(getString(R.string.session), MODE_PRIVATE);
        Log.d(LOG, pref.getString("email", ""));
        Log.d(LOG, pref.getString("nik", ""));
        email = pref.getString("email", "");
        nik = pref.getString("nik", "");
        // Started before the Surat is read. Volley delivers the response later on the main thread,
        // so pLogo and the pU* fields are filled some time after onCreate returns.
        getData();

        // Null when the activity is started without a "surat" extra, which leads to the else
        // branch below.
        surat = (Surat) getIntent().getSerializableExtra("surat");

        tv_StatusSurat = (TextView) findViewById(R.id.tv_StatusSurat);
        tv_Nik = (TextView) findViewById(R.id.tv_Nik);
        tv_KK = (TextView) findViewById(R.id.tv_KK);
        tv_Nama = (TextView) findViewById(R.id.tv_Nama);
        tv_TempatLahir = (TextView) findViewById(R.id.tv_TempatLahir);
        tv_TanggalLahir = (TextView) findViewById(R.id.tv_TanggalLahir);
        tv_Pekerjaan = (TextView) findViewById(R.id.tv_Pekerjaan);
        tv_Alamat = (TextView) findViewById(R.id.tv_Alamat);

        btnDownloadPDF = (Button) findViewById(R.id.btnDownloadPDF);

        ll = (LinearLayout) findViewById(R.id.ll);

        if(surat!=null){

            tv_StatusSurat.setText(surat.status_surat);
            tv_Nik.setText(surat.nik);
            tv_KK.setText(surat.kk);
            tv_Nama.setText(surat.nama);
            tv_TempatLahir.setText(surat.tempat_lahir);
            tv_TanggalLahir.setText(surat.tanggal_lahir);
            tv_Pekerjaan.setText(surat.pekerjaan);
            tv_Alamat.setText(surat.alamat);
            // The print section is only shown for letters that are neither pending nor rejected
            if(surat.status_surat.contains("PROSES")){
                ll.setVisibility(View.GONE);
            }else if(surat.status_surat.contains("DITOLAK")) {
                ll.setVisibility(View.GONE);
            }else{
                ll.setVisibility(View.VISIBLE);
                // Requires image_qrcode to be at least 71 characters long. For example, a
                // 100-character value leaves its last 29 characters in substr.
                substr = surat.image_qrcode.substring(71);
                Log.d(LOG, substr);
            }
        }else{
            Toast.makeText(getApplicationContext(), "Gagal Lihat Detail", Toast.LENGTH_SHORT).show();
            // Without a letter to show, go back to the letter list
            Intent suratIntent = new Intent (this,LayananSuratKeteranganHilangActivity.class);
            startActivity(suratIntent);
        }

        // The listener reads surat, substr and the showJSON fields only at click time, so it uses
        // whatever the network response has stored by then.
        btnDownloadPDF.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Toast.makeText(getApplicationContext(), "PRINT SURAT", Toast.LENGTH_SHORT).show();
                // Each value is passed through Uri.encode so spaces, ampersands and other reserved
                // characters in names or addresses cannot split the query. For example, "RT 01 &
                // RW 02" is sent as RT%2001%20%26%20RW%2002.
                String url = "https://smartdesa.example/ic/smartvillage-android/smartdesa/upload_logo/print_surat_keterangan_hilang_v3.php?nomor_surat="+Uri.encode(surat.nomor_surat)+
                                                                                                                "&kk="+Uri.encode(surat.kk)+
                                                                                                                "&nama="+Uri.encode(surat.nama)+
                                                                                                                "&tempat_lahir="+Uri.encode(surat.tempat_lahir)+
                                                                                                                "&tanggal_lahir="+Uri.encode(surat.tanggal_lahir)+
                                                                                                                "&pekerjaan="+Uri.encode(surat.pekerjaan)+
                                                                                                                "&alamat="+Uri.encode(surat.alamat)+
                                                                                                                "&tanggal_pengesah="+Uri.encode(surat.tanggal_pengesah)+

                                                                                                                "&qrcode="+Uri.encode(substr)+

                                                                                                                "&desa="+Uri.encode(surat.desa)+
                                                                                                                "&kecamatan="+Uri.encode(surat.kecamatan)+
                                                                                                                "&kabkota="+Uri.encode(surat.kabkota)+
                                                                                                                "&provinsi="+Uri.encode(surat.provinsi)+

                                                                                                                "&alamat_desa="+Uri.encode(surat.alamat_desa)+
                                                                                                                "&kode_pos="+Uri.encode(surat.kode_pos)+
                                                                                                                "&email_desa="+Uri.encode(surat.email_desa)+
                                                                                                                "&telepon_desa="+Uri.encode(surat.telepon_desa)+

                                                                                                                "&jabatan_kepala_desa="+Uri.encode(surat.jabatan_kepala_desa)+
                                                                                                                "&nama_kepala_desa="+Uri.encode(surat.nama_kepala_desa)+
                                                                                                                "&logo_desa="+Uri.encode(pLogo)+
                                                                                                                "&udesa="+Uri.encode(pUDesa)+
                                                                                                                "&ukecamatan="+Uri.encode(pUKecamatan)+
                                                                                                                "&ukabkota="+Uri.encode(pUKabKota);
                // ACTION_VIEW with an https URL is handed to a browser or other URL handler, which
                // loads the generated print page.
                Intent i = new Intent(Intent.ACTION_VIEW);
                i.setData(Uri.parse(url));
                startActivity(i);
            }
        });
    }

    private void getData(){
        // Non-cancelable progress dialog. Both Volley callbacks dismiss it, so it stays up until
        // the request succeeds or fails.
        loading = ProgressDialog.show(this,"Mohon tunggu","...",false,false);
        // Looks up the resident's record by the NIK from the session.
        String url = "https://smartdesa.example/ic/smartvillage-android/smartdesa/dataktp.php?ktp="+nik;

        // A StringRequest built from only a URL and listeners is sent as a GET.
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
                        // On failure showJSON is not called, so the print fields stay null.
                        loading.dismiss();
                        Toast.makeText(LayananSuratKeteranganHilangDetailActivity.this,"Masalah Koneksi Internet",Toast.LENGTH_LONG).show();
                    }
                });

        // A new request queue is created on each call.
        RequestQueue requestQueue = Volley.newRequestQueue(this);
        requestQueue.add(stringRequest);
    }

    private void showJSON(String response){
        // Resetting first means a JSONException partway through keeps the values already read and
        // leaves the rest empty. If "text_kec" is missing, ktp_IdKel and text_kab are set while
        // text_kec, text_desa and logo_surat2 stay empty.
        ktp_IdKel = "";
        text_kab = "";
        text_kec = "";
        text_desa = "";
        logo_surat2 ="";

        try {
            JSONObject jsonObject = new JSONObject(response);
            JSONArray jsonArray = jsonObject.getJSONArray("result");
            // Only the first element of "result" is used. An empty array makes getJSONObject(0)
            // throw, which is handled like any other parse error.
            JSONObject dataKtp = jsonArray.getJSONObject(0);
            ktp_IdKel = dataKtp.getString("id_kel");
            text_kab = dataKtp.getString("text_kabkota");
            text_kec = dataKtp.getString("text_kec");
            text_desa = dataKtp.getString("text_desa");
            logo_surat2 = dataKtp.getString("logo_surat2");
        } catch (JSONException e) {
            e.printStackTrace();
            Toast.makeText(LayananSuratKeteranganHilangDetailActivity.this, "Gagal memuat data desa", Toast.LENGTH_LONG).show();
        }

        // Copied outside the try so the print fields are assigned even after a parse error,
        // holding empty strings in that case.
        pUDesa = text_desa;
        pUKecamatan = text_kec;
        pUKabKota = text_kab;
        pLogo = logo_surat2;
    }
}
