/*
 * Shows one Surat passed in as a serialized extra for a certificate of never having married, and
 * lets the user open its printable version. onCreate reads the session email and nik, starts
 * getData, fills the text views from the Surat and decides whether the download area is shown.
 * getData fetches the resident's village record asynchronously, and showJSON copies its names and
 * letter logo into the p-prefixed fields. The download button depends on that record: while pLogo
 * is still null it refuses and fetches again, otherwise it opens a print URL built from the Surat
 * plus those fields.
 */
package com.ic.smartdesa.layanan;

import android.app.ProgressDialog;
import android.content.Context;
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

public class LayananSuratKeteranganBelumPernahKawinDetailActivity extends AppCompatActivity {
    final String LOG = "DETAIL";
    TextView tv_StatusSurat, tv_Nik, tv_Nama, tv_TempatLahir, tv_TanggalLahir, tv_Pekerjaan, tv_Agama, tv_JenisKelamin, tv_Alamat;
    /**
     * Session values and village data; the p-prefixed fields stay null until showJSON parses a
     * response successfully, and the download handler treats a null pLogo as not yet loaded.
     */
    String
            email,nik,
            pUDesa, pUKecamatan, pUKabKota, pLogo,
            ktp_IdKel,  text_desa, text_kec, text_kab, logo_surat2 ;
    LinearLayout ll;
    Button btnDownloadPDF;

    /**
     * Replaced on every getData call and dismissed by whichever Volley callback runs.
     */
    private ProgressDialog loading;

    SharedPreferences pref;

    private Surat surat;
    /**
     * QR code text sent to the print page; set only for letters whose status contains neither
     * PROSES nor DITOLAK, otherwise left null.
     */
    String substr;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_layanan_surat_keterangan_belum_pernah_kawin_detail);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // The dialog does not stop onCreate, so the rest still runs and getData is still
        // attempted; retrying finishes this instance and relaunches it with the same intent, which
        // keeps the Surat extra.
        if (!ConnectivityHelper.isConnectedToNetwork(LayananSuratKeteranganBelumPernahKawinDetailActivity.this))
        {
            AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
            dialogBuilder.setTitle("Informasi");
            dialogBuilder.setMessage("Cek koneksi internet Anda dan Silahkan Coba Kembali !");
            dialogBuilder.setPositiveButton("Coba Kembali", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    finish();
                    startActivity(getIntent());
                }
            });
            dialogBuilder.setCancelable(false);
            dialogBuilder.show();
        }

        // A missing session yields empty strings, so getData then queries with an empty ktp
        // parameter.
        pref = getSharedPreferences(getString(R.string.session), Context.MODE_PRIVATE);
        Log.d(LOG, pref.getString("email", ""));
        Log.d(LOG, pref.getString("nik", ""));
        email = pref.getString("email", "");
        nik = pref.getString("nik", "");

        // The request is asynchronous and Volley delivers its callback on the main thread after
        // onCreate has returned, so the views are bound before showJSON runs.
        getData();
        surat = (Surat) getIntent().getSerializableExtra("surat");

        tv_StatusSurat = (TextView) findViewById(R.id.tv_StatusSurat);
        tv_Nik = (TextView) findViewById(R.id.tv_Nik);
        tv_Nama = (TextView) findViewById(R.id.tv_Nama);
        tv_TempatLahir = (TextView) findViewById(R.id.tv_TempatLahir);
        tv_TanggalLahir = (TextView) findViewById(R.id.tv_TanggalLahir);
        tv_Pekerjaan = (TextView) findViewById(R.id.tv_Pekerjaan);
        tv_Agama = (TextView) findViewById(R.id.tv_Agama);
        tv_JenisKelamin = (TextView) findViewById(R.id.tv_JenisKelamin);
        tv_Alamat = (TextView) findViewById(R.id.tv_Alamat);
        btnDownloadPDF = (Button) findViewById(R.id.btnDownloadPDF);
        ll = (LinearLayout) findViewById(R.id.ll);

        // Without a Surat extra nothing is filled in and the list activity is started instead.
        if (surat != null){
            tv_StatusSurat.setText(surat.status_surat);
            tv_Nik.setText(surat.nik);
            tv_Nama.setText(surat.nama);
            tv_TempatLahir.setText(surat.tempat_lahir);
            tv_TanggalLahir.setText(surat.tanggal_lahir);
            tv_Pekerjaan.setText(surat.pekerjaan);
            tv_Agama.setText(surat.agama);
            tv_JenisKelamin.setText(surat.jenis_kelamin);
            tv_Alamat.setText(surat.alamat);

            // Matching is by substring, so any status containing PROSES or DITOLAK hides the
            // download area; every other status shows it and prepares the QR code value.
            if (surat.status_surat.contains("PROSES")){
                ll.setVisibility(View.GONE);
            }
            else if (surat.status_surat.contains("DITOLAK")){
                ll.setVisibility(View.GONE);
            }
            else {
                ll.setVisibility(View.VISIBLE);
                // QR code value without its fixed 71-character prefix
                substr = surat.image_qrcode.substring(71);
                Log.d(LOG, substr);
            }
        }else {
            Toast.makeText(getApplicationContext(), "Gagal Lihat Detail", Toast.LENGTH_SHORT).show();
            Intent intentDaftar = new Intent(this, LayananSuratKeteranganBelumPernahKawinActivity.class);
            startActivity(intentDaftar);
        }

        btnDownloadPDF.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                // A null pLogo means showJSON has not yet succeeded; the click then starts a fresh
                // fetch instead of printing, and the user must tap again once it completes.
                if (pLogo == null) {
                    Toast.makeText(getApplicationContext(), "Data desa belum tersedia, silahkan coba kembali", Toast.LENGTH_SHORT).show();
                    getData();
                    return;
                }
                Toast.makeText(getApplicationContext(), "PRINT SURAT", Toast.LENGTH_SHORT).show();

                // Each value is percent-encoded with Uri.encode so that spaces, ampersands or
                // slashes in names and addresses cannot break the query; the letter fields come
                // from the Surat and the last four from the village record.
                String url = "https://api.example/ic/smartvillage-android/smartdesa/upload_logo/print_surat_keterangan_belum_pernah_kawin_v3.php?nomor_surat=" + Uri.encode(surat.nomor_surat) + "&nama=" + Uri.encode(surat.nama) + "&tempat_lahir=" + Uri.encode(surat.tempat_lahir) + "&tanggal_lahir=" + Uri.encode(surat.tanggal_lahir) + "&pekerjaan=" + Uri.encode(surat.pekerjaan) + "&alamat=" + Uri.encode(surat.alamat) + "&tanggal_pengesah=" + Uri.encode(surat.tanggal_pengesah) + "&qrcode=" + Uri.encode(substr)
                        + "&desa=" + Uri.encode(surat.desa) + "&kecamatan=" + Uri.encode(surat.kecamatan) + "&kabkota=" + Uri.encode(surat.kabkota) + "&provinsi=" + Uri.encode(surat.provinsi)  + "&alamat_desa=" + Uri.encode(surat.alamat_desa) + "&kode_pos=" + Uri.encode(surat.kode_pos) + "&email_desa=" + Uri.encode(surat.email_desa) + "&telepon_desa=" + Uri.encode(surat.telepon_desa) + "&jabatan_kepala_desa=" + Uri.encode(surat.jabatan_kepala_desa) + "&nama_kepala_desa=" + Uri.encode(surat.nama_kepala_desa)
                        + "&logo_desa=" + Uri.encode(pLogo) + "&udesa=" + Uri.encode(pUDesa) + "&ukecamatan=" + Uri.encode(pUKecamatan) + "&ukabkota=" + Uri.encode(pUKabKota);

                // ACTION_VIEW hands the URL to whichever installed app handles web links,
                // typically a browser, which loads the print page.
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(url));
                startActivity(intent);
            }
        });
    }

    private void getData(){
        // Not cancelable, so the user waits until one of the two callbacks dismisses it.
        loading = ProgressDialog.show(this, "Mohon tunggu", "...", false,false);

        // nik is appended without encoding and identifies whose village record is returned.
        String url_getData = "https://api.example/ic/smartvillage-android/smartdesa/dataktp.php?ktp=" + nik;
        StringRequest stringRequestKTP = new StringRequest(url_getData, new Response.Listener<String>() {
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
                        Toast.makeText(LayananSuratKeteranganBelumPernahKawinDetailActivity.this, "Masalah Koneksi Internet", Toast.LENGTH_LONG).show();
                    }
                });

        // A new queue is created per call; the request runs off the main thread and its listeners
        // are delivered back on it.
        RequestQueue requestQueue = Volley.newRequestQueue(this);
        requestQueue.add(stringRequestKTP);
    }

    private void showJSON(String response){

        // Cleared first so a failed parse leaves them empty; the p-prefixed fields are assigned
        // only after the whole parse succeeds, so on failure they keep their earlier values, which
        // are null on the first run.
        ktp_IdKel = "";
        text_kab = "";
        text_kec = "";
        text_desa = "";
        logo_surat2 = "";


        try {
            JSONObject jsonObject = new JSONObject(response);
            JSONArray result = jsonObject.getJSONArray("result");
            // Only the first record is used; an empty result array throws JSONException and takes
            // the failure path.
            JSONObject jo = result.getJSONObject(0);

            ktp_IdKel = jo.getString("id_kel");
            text_kab = jo.getString("text_kabkota");
            text_kec = jo.getString("text_kec");
            text_desa = jo.getString("text_desa");
            logo_surat2 = jo.getString("logo_surat2");
        } catch (JSONException e) {
            e.printStackTrace();
            Toast.makeText(LayananSuratKeteranganBelumPernahKawinDetailActivity.this, "Gagal memuat data desa", Toast.LENGTH_LONG).show();
            return;
        }
        pUDesa = text_desa;
        pUKecamatan = text_kec;
        pUKabKota = text_kab;
        pLogo = logo_surat2;
    }
}
