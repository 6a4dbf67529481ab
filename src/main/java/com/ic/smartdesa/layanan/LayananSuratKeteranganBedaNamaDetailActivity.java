/*
 * Shows the details of one name-difference certificate request passed in through the launching
 * intent, and lets the user open a printable version in a browser. onCreate checks connectivity,
 * reads email and NIK from the session preferences, then calls getData, which requests the user's
 * KTP record with Volley and hands the response to showJSON. showJSON stores the village, district
 * and regency names and a logo value in the pU and pLogo fields. When the print button is clicked,
 * those values are added to the print URL along with the letter's own fields and the trimmed QR
 * code string. The URL is built only at click time, so it uses whatever showJSON has stored by
 * then.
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

public class LayananSuratKeteranganBedaNamaDetailActivity extends AppCompatActivity {

    final String LOG = "DETAIL";

    SharedPreferences pref;
    String email;
    String nik;

    private Surat surat;

    TextView tv_StatusSurat;
    TextView tv_Nik;
    TextView tv_NamaKK;
    TextView tv_TempatLahirKK;
    TextView tv_TanggalLahirKK;
    TextView tv_PekerjaanKK;
    TextView tv_AlamatKK;

    TextView tvYangTercantumDi;

    TextView tv_Nama;
    TextView tv_TempatLahir;
    TextView tv_TanggalLahir;
    TextView tv_Pekerjaan;
    TextView tv_Alamat;

    Button btnDownloadPDF;

    LinearLayout ll;

    /**
     * Tail of the QR code value, set only when the status contains neither PROSES nor DITOLAK, and
     * left null otherwise.
     */
    String substr;

    private ProgressDialog loading;
    String ktp_IdKel;
    String text_desa, text_kec, text_kab;
    String logo_surat2;

    /**
     * Copies of the village values filled by showJSON and read by the print button; they are null
     * until the KTP response has been handled, whether it succeeded or failed.
     */
    String pUDesa, pUKecamatan, pUKabKota, pLogo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_layanan_surat_keterangan_beda_nama_detail);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        boolean result = ConnectivityHelper.isConnectedToNetwork(LayananSuratKeteranganBedaNamaDetailActivity.this);
        // The alert does not return early, so the rest of onCreate, including the KTP request and
        // the view setup, still runs behind the dialog.
        if(!result){

            //memberikan alert jika tidak ada koneksi internet
            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(LayananSuratKeteranganBedaNamaDetailActivity.this);
            alertDialogBuilder.setTitle("Informasi");
            alertDialogBuilder.setMessage("Cek koneksi internet Anda dan Silahkan Coba Kembali !")
                    .setPositiveButton("Coba Kembali", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            // Retry finishes this screen and starts it again with the same intent,
                            // so the surat extra is kept for the new instance.
                            finish();
                            startActivity(getIntent());
                        }
                    });
            alertDialogBuilder.setCancelable(false);
            alertDialogBuilder.show();
        }

        //menjalankan session
        pref = getSharedPreferences(getString(R.string.session), MODE_PRIVATE); //0 - for private mode
        Log.d(LOG, pref.getString("email", ""));
        Log.d(LOG, pref.getString("nik", ""));

        email = pref.getString("email", "");
        nik = pref.getString("nik", "");

        // Runs after nik is read because the request URL is built from it; the response arrives
        // later on the main thread through the listeners.
        getData();

        // The letter chosen in the list screen, passed as a Serializable extra under the key
        // surat.
        surat = (Surat) getIntent().getSerializableExtra("surat");

        tv_StatusSurat = (TextView)findViewById(R.id.tv_StatusSurat);
        tv_Nik = (TextView)findViewById(R.id.tv_Nik);
        tv_NamaKK = (TextView)findViewById(R.id.tv_NamaKK);
        tv_TempatLahirKK = (TextView)findViewById(R.id.tv_TempatLahirKK);
        tv_TanggalLahirKK = (TextView)findViewById(R.id.tv_TanggalLahirKK);
        tv_PekerjaanKK = (TextView)findViewById(R.id.tv_PekerjaanKK);
        tv_AlamatKK = (TextView)findViewById(R.id.tv_AlamatKK);

        tvYangTercantumDi = (TextView)findViewById(R.id.tvYangTercantumDi);

        tv_Nama = (TextView)findViewById(R.id.tv_Nama);
        tv_TempatLahir = (TextView)findViewById(R.id.tv_TempatLahir);
        tv_TanggalLahir = (TextView)findViewById(R.id.tv_TanggalLahir);
        tv_Pekerjaan = (TextView)findViewById(R.id.tv_Pekerjaan);
        tv_Alamat = (TextView)findViewById(R.id.tv_Alamat);

        btnDownloadPDF = (Button)findViewById(R.id.btnDownloadPDF);

        ll = (LinearLayout)findViewById(R.id.ll);


        if(surat != null) {
            tv_StatusSurat.setText(surat.status_surat);
            tv_Nik.setText(surat.nik);
            tv_NamaKK.setText(surat.nama_kk);
            tv_TempatLahirKK.setText(surat.tempat_lahir_kk);
            tv_TanggalLahirKK.setText(surat.tanggal_lahir_kk);
            tv_PekerjaanKK.setText(surat.pekerjaan_kk);
            tv_AlamatKK.setText(surat.alamat_kk);

            tvYangTercantumDi.setText("Yang Tercantum Di " + surat.tercantum);

            tv_Nama.setText(surat.nama);
            tv_TempatLahir.setText(surat.tempat_lahir);
            tv_TanggalLahir.setText(surat.tanggal_lahir);
            tv_Pekerjaan.setText(surat.pekerjaan);
            tv_Alamat.setText(surat.alamat);



            // contains matches anywhere in the status text, so a value such as DALAM PROSES also
            // hides the layout. PROSES is checked before DITOLAK, and any other status shows the
            // layout and computes substr.
            if(surat.status_surat.contains("PROSES")){
                ll.setVisibility(View.GONE);
            }else if(surat.status_surat.contains("DITOLAK")){
                ll.setVisibility(View.GONE);
            } else {
                ll.setVisibility(View.VISIBLE);
                // Keeps everything from index 71 onward of the QR code value; substring throws if
                // the value is shorter than 71 characters, and returns an empty string if it is
                // exactly 71.
                substr = surat.image_qrcode.substring(71);
                Log.d(LOG, substr);
            }

        }else{
            Toast.makeText(getApplicationContext(), "Gagal Lihat Detail", Toast.LENGTH_SHORT).show();
            // Opens the list screen again; this screen itself is not finished, so it stays on the
            // back stack.
            startActivity(new Intent(this, LayananSuratKeteranganBedaNamaActivity.class));
        }

        btnDownloadPDF.setOnClickListener(new Button.OnClickListener(){
            @Override
            public void onClick(View arg0){
                Toast.makeText(getApplicationContext(), "PRINT SURAT", Toast.LENGTH_SHORT).show();

                // Each value goes through Uri.encode, so spaces, ampersands and other reserved
                // characters in names or addresses cannot break the query; for example an alamat
                // of "Jl. A & B" becomes Jl.%20A%20%26%20B.
                String URL_PRINT_SURAT_KETERANGAN_BEDA_NAMA = "https://village-server.example/ic/smartvillage-android/smartdesa/upload_logo/print_surat_keterangan_beda_nama_v3.php?nomor_surat="+
                        Uri.encode(surat.nomor_surat)+"&nama_kk="+
                        Uri.encode(surat.nama_kk)+"&tempat_lahir_kk="+
                        Uri.encode(surat.tempat_lahir_kk)+"&tanggal_lahir_kk="+
                        Uri.encode(surat.tanggal_lahir_kk)+"&pekerjaan_kk="+
                        Uri.encode(surat.pekerjaan_kk)+"&alamat_kk="+
                        Uri.encode(surat.alamat_kk)+"&tercantum="+
                        Uri.encode(surat.tercantum)+"&nama="+
                        Uri.encode(surat.nama)+"&tempat_lahir="+
                        Uri.encode(surat.tempat_lahir)+"&tanggal_lahir="+
                        Uri.encode(surat.tanggal_lahir)+"&pekerjaan="+
                        Uri.encode(surat.pekerjaan)+"&alamat="+
                        Uri.encode(surat.alamat)+"&tanggal_pengesah="+
                        Uri.encode(surat.tanggal_pengesah)+"&qrcode="+
                        Uri.encode(substr)+"&desa="+
                        Uri.encode(surat.desa)+"&kecamatan="+
                        Uri.encode(surat.kecamatan)+"&kabkota="+
                        Uri.encode(surat.kabkota)+"&provinsi="+
                        Uri.encode(surat.provinsi)+"&alamat_desa="+
                        Uri.encode(surat.alamat_desa)+"&kode_pos="+
                        Uri.encode(surat.kode_pos)+"&email_desa="+
                        Uri.encode(surat.email_desa)+"&telepon_desa="+
                        Uri.encode(surat.telepon_desa)+"&jabatan_kepala_desa="+
                        Uri.encode(surat.jabatan_kepala_desa)+"&nama_kepala_desa="+
                        Uri.encode(surat.nama_kepala_desa)+"&logo_desa="+
                        Uri.encode(pLogo)+"&udesa="+
                        Uri.encode(pUDesa)+"&ukecamatan="+
                        Uri.encode(pUKecamatan)+"&ukabkota="+
                        Uri.encode(pUKabKota)
                        ;

                // ACTION_VIEW with an https URL hands the print page to an app that handles web
                // links instead of rendering it here.
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(URL_PRINT_SURAT_KETERANGAN_BEDA_NAMA));
                startActivity(intent);

            }
        });
    }

    /**
     * Fetches the user's KTP record by NIK. The progress dialog cannot be cancelled, so it is
     * dismissed in both the success and the error listener to avoid leaving it on screen.
     */
    private void getData(){
        //Showing a progress dialog while our app fetches the data from url
        loading = ProgressDialog.show(this, "Mohon tunggu", "...", false, false);

        String url = "https://village-server.example/ic/smartvillage-android/smartdesa/dataktp.php?ktp=" + nik;

        //Creating a string request to get the json from our api
        StringRequest stringRequest = new StringRequest(url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        //Dismissing the progress dialog
                        loading.dismiss();
                        //calling method to parse the response
                        showJSON(response);
                    }
                },
                new Response.ErrorListener(){
                    @Override
                    public void onErrorResponse(VolleyError error){
                        loading.dismiss();
                        Toast.makeText(LayananSuratKeteranganBedaNamaDetailActivity.this, "Masalah Koneksi Internet",
                                Toast.LENGTH_LONG).show();
                    }
                });

        //Creating a request queue
        RequestQueue requestQueue = Volley.newRequestQueue(this);

        //Adding our request to the queue
        requestQueue.add(stringRequest);
    }

    //Parses the KTP data and keeps the village details for printing
    private void showJSON(String json){
        // Reset to empty first, so a parse failure leaves empty strings rather than values from an
        // earlier call.
        ktp_IdKel = "";
        text_kab = "";
        text_kec = "";
        text_desa = "";
        logo_surat2 = "";

        try{
            JSONObject jsonObject = new JSONObject(json);
            JSONArray result = jsonObject.getJSONArray("result");
            // Only the first record is read; an empty result array throws a JSONException and
            // lands in the catch with all values still empty.
            JSONObject ktpObject = result.getJSONObject(0);

            //ambil data nama dari json
            ktp_IdKel = ktpObject.getString("id_kel");
            // Fields are read in order, and getString throws on a missing key, so every value read
            // before the failing key keeps its parsed text.
            text_kab = ktpObject.getString("text_kabkota");
            text_kec = ktpObject.getString("text_kec");
            text_desa = ktpObject.getString("text_desa");
            logo_surat2 = ktpObject.getString("logo_surat2");

        }catch(JSONException e){
            e.printStackTrace();
            Toast.makeText(LayananSuratKeteranganBedaNamaDetailActivity.this, "Gagal memuat data desa", Toast.LENGTH_LONG).show();
        }

        // Copied after the try/catch so they are set even when parsing fails. For example, if
        // text_desa is missing, pUKabKota and pUKecamatan hold the parsed names while pUDesa and
        // pLogo stay empty.
        pUDesa = text_desa;
        pUKecamatan = text_kec;
        pUKabKota = text_kab;
        pLogo = logo_surat2;
    }
}
