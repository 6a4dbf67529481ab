/*
 * Shows one marriage letter record (man, woman and marriage fields) passed in as a Surat extra
 * and, when its status allows, builds a print URL that opens outside the app. onCreate reads the
 * session email and nik, starts getData for the user's village details, fills the text views from
 * the Surat, and wires the download button. getData sends a Volley request, and its response goes
 * to showJSON, which stores the village, district, regency and logo strings in pUDesa,
 * pUKecamatan, pUKabKota and pLogo. The button handler reads those fields and substr when it is
 * tapped, so the URL holds whatever the network response and the status check have left in them by
 * then.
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

public class LayananSuratKeteranganKawinDetailActivity extends AppCompatActivity {

    final String LOG = "DETAIL";
    /**
     * Shown by getData while the village-data request runs; both the success callback and the
     * error callback dismiss it.
     */
    private ProgressDialog loading;
    TextView tv_NikLakiLaki, tv_NamaLakiLaki, tv_TempatLahirLakiLaki, tv_TanggalLahirLakiLaki, tv_PekerjaanLakiLaki,
            tv_AgamaLakiLaki, tv_AlamatLakiLaki, tv_NikPerempuan, tv_NamaPerempuan, tv_TempatLahirPerempuan,
            tv_TanggalLahirPerempuan, tv_PekerjaanPerempuan, tv_AgamaPerempuan, tv_AlamatPerempuan,
            tv_AgamaPerkawinan, tv_TanggalPerkawinan, tv_TempatPerkawinan, tv_StatusSurat;
    /**
     * Letter record taken from the launching intent; it is null when the extra is absent, and in
     * that case the views are left unfilled.
     */
    private Surat surat;
    String email, nik;
    SharedPreferences pref;

    Button btnDownloadPDF;
    LinearLayout ll;

    /**
     * Raw values parsed by showJSON. They are reset to empty strings at the start of every call,
     * so a failed parse leaves "" rather than null or older values.
     */
    String ktp_IdKel, text_kab, text_kec, text_desa, logo_surat2;
    /**
     * Copies of the parsed village data, sent as the udesa, ukecamatan, ukabkota and logo_desa
     * print parameters; null until showJSON has run at least once.
     */
    String pUDesa, pUKecamatan, pUKabKota, pLogo;
    /**
     * QR code string with its leading characters cut off. It is set only for letters whose status
     * contains neither PROSES nor DITOLAK, and it is sent as the qrcode print parameter.
     */
    String substr;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_layanan_surat_keterangan_kawin_detail);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // Koneksi internet
        if (!ConnectivityHelper.isConnectedToNetwork(this)) {
            // The dialog does not block, so the rest of onCreate still runs, including the network
            // request. The retry button finishes this screen and relaunches it with the same
            // intent, which keeps the surat extra.
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            //set title
            builder.setTitle("Informasi");
            //set pesan
            builder.setMessage("Cek koneksi internet Anda dan Silahkan Coba Kembali !");
            builder.setPositiveButton("Coba Kembali", new DialogInterface.OnClickListener()
            {
                @Override
                public void onClick(DialogInterface dialog, int which)
                {
                    finish();
                    startActivity(getIntent());
                }
            });

            builder.setCancelable(false);
            builder.show();
        }

        // Ambil data sesi
        pref = getSharedPreferences(getString(R.string.session), Context.MODE_PRIVATE);
        Log.d(LOG, pref.getString("email", ""));
        Log.d(LOG, pref.getString("nik", ""));
        // Missing keys default to an empty string. nik has to be assigned here, before getData,
        // because getData builds its request URL from nik at the moment it is called.
        email = pref.getString("email", "");
        nik = pref.getString("nik", "");

        // Get Data KAB, KEC, & DESA
        getData();

        Intent intent = getIntent();
        // getSerializableExtra returns null when no "surat" extra was put; when the extra is
        // present, the cast requires it to be a Surat.
        surat = (Surat) intent.getSerializableExtra("surat");

        tv_StatusSurat = (TextView) findViewById(R.id.tv_StatusSurat);
        tv_NikLakiLaki = (TextView) findViewById(R.id.tv_NikLakiLaki);
        tv_NamaLakiLaki = (TextView) findViewById(R.id.tv_NamaLakiLaki);
        tv_TempatLahirLakiLaki = (TextView) findViewById(R.id.tv_TempatLahirLakiLaki);
        tv_TanggalLahirLakiLaki = (TextView) findViewById(R.id.tv_TanggalLahirLakiLaki);
        tv_PekerjaanLakiLaki = (TextView) findViewById(R.id.tv_PekerjaanLakiLaki);
        tv_AgamaLakiLaki = (TextView) findViewById(R.id.tv_AgamaLakiLaki);
        tv_AlamatLakiLaki = (TextView) findViewById(R.id.tv_AlamatLakiLaki);
        tv_NikPerempuan = (TextView) findViewById(R.id.tv_NikPerempuan);
        tv_NamaPerempuan = (TextView) findViewById(R.id.tv_NamaPerempuan);
        tv_TempatLahirPerempuan = (TextView) findViewById(R.id.tv_TempatLahirPerempuan);
        tv_TanggalLahirPerempuan = (TextView) findViewById(R.id.tv_TanggalLahirPerempuan);
        tv_PekerjaanPerempuan = (TextView) findViewById(R.id.tv_PekerjaanPerempuan);
        tv_AgamaPerempuan = (TextView) findViewById(R.id.tv_AgamaPerempuan);
        tv_AlamatPerempuan = (TextView) findViewById(R.id.tv_AlamatPerempuan);
        tv_AgamaPerkawinan = (TextView) findViewById(R.id.tv_AgamaPerkawinan);
        tv_TanggalPerkawinan = (TextView) findViewById(R.id.tv_TanggalPerkawinan);
        tv_TempatPerkawinan = (TextView) findViewById(R.id.tv_TempatPerkawinan);

        btnDownloadPDF = (Button) findViewById(R.id.btnDownloadPDF);
        ll = (LinearLayout) findViewById(R.id.ll);

        if (surat != null) {
            tv_StatusSurat.setText(surat.status_surat);
            tv_NikLakiLaki.setText(surat.nik_lakilaki);
            tv_NamaLakiLaki.setText(surat.nama_lakilaki);
            tv_TempatLahirLakiLaki.setText(surat.tempat_lahir_lakilaki);
            tv_TanggalLahirLakiLaki.setText(surat.tanggal_lahir_lakilaki);
            tv_PekerjaanLakiLaki.setText(surat.pekerjaan_lakilaki);
            tv_AgamaLakiLaki.setText(surat.agama_lakilaki);
            tv_AlamatLakiLaki.setText(surat.alamat_lakilaki);
            tv_NikPerempuan.setText(surat.nik_perempuan);
            tv_NamaPerempuan.setText(surat.nama_perempuan);
            tv_TempatLahirPerempuan.setText(surat.tempat_lahir_perempuan);
            tv_TanggalLahirPerempuan.setText(surat.tanggal_lahir_perempuan);
            tv_PekerjaanPerempuan.setText(surat.pekerjaan_perempuan);
            tv_AgamaPerempuan.setText(surat.agama_perempuan);
            tv_AlamatPerempuan.setText(surat.alamat_perempuan);
            tv_AgamaPerkawinan.setText(surat.agama_perkawinan);
            tv_TanggalPerkawinan.setText(surat.tanggal_perkawinan);
            tv_TempatPerkawinan.setText(surat.tempat_perkawinan);

            // contains matches anywhere in the status, so "DALAM PROSES" hides ll just as "PROSES"
            // does. PROSES is checked before DITOLAK, and any other status, including an empty
            // one, shows ll and computes substr. status_surat must not be null here.
            if (surat.status_surat.contains("PROSES")) {
                ll.setVisibility(View.GONE);
            } else if (surat.status_surat.contains("DITOLAK")) {
                ll.setVisibility(View.GONE);
            } else {
                ll.setVisibility(View.VISIBLE);
                // Buang 71 karakter awal dari image_qrcode
                substr = surat.image_qrcode.substring(71);
                Log.d(LOG, substr);
            }
        } else {
            // The list screen is started on top of this one and this activity is not finished, so
            // going back returns to the unfilled detail view.
            Toast.makeText(getApplicationContext(), "Gagal Lihat Detail", Toast.LENGTH_SHORT).show();
            startActivity(new Intent(LayananSuratKeteranganKawinDetailActivity.this, LayananSuratKeteranganKawinActivity.class));
        }

        // The handler reads surat, substr and the p* fields when it is tapped, not when it is
        // registered.
        btnDownloadPDF.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Toast.makeText(getApplicationContext(), "PRINT SURAT", Toast.LENGTH_SHORT).show();

                // Each value goes through Uri.encode, so spaces, slashes or ampersands in names
                // and addresses cannot split the query string. For example, "Jl. A & B" becomes
                // one parameter value, not two.
                String url = "https://server-desa.example/ic/smartvillage-android/smartdesa/upload_logo/print_surat_keterangan_kawin_v3.php?" +
                        "nomor_surat=" + Uri.encode(surat.nomor_surat) +
                        "&nama_lakilaki=" + Uri.encode(surat.nama_lakilaki) +
                        "&tempat_lahir_lakilaki=" + Uri.encode(surat.tempat_lahir_lakilaki) +
                        "&tanggal_lahir_lakilaki=" + Uri.encode(surat.tanggal_lahir_lakilaki) +
                        "&pekerjaan_lakilaki=" + Uri.encode(surat.pekerjaan_lakilaki) +
                        "&agama_lakilaki=" + Uri.encode(surat.agama_lakilaki) +
                        "&alamat_lakilaki=" + Uri.encode(surat.alamat_lakilaki) +
                        "&nama_perempuan=" + Uri.encode(surat.nama_perempuan) +
                        "&tempat_lahir_perempuan=" + Uri.encode(surat.tempat_lahir_perempuan) +
                        "&tanggal_lahir_perempuan=" + Uri.encode(surat.tanggal_lahir_perempuan) +
                        "&pekerjaan_perempuan=" + Uri.encode(surat.pekerjaan_perempuan) +
                        "&agama_perempuan=" + Uri.encode(surat.agama_perempuan) +
                        "&alamat_perempuan=" + Uri.encode(surat.alamat_perempuan) +
                        "&agama_perkawinan=" + Uri.encode(surat.agama_perkawinan) +
                        "&tanggal_perkawinan=" + Uri.encode(surat.tanggal_perkawinan) +
                        "&tempat_perkawinan=" + Uri.encode(surat.tempat_perkawinan) +
                        "&tanggal_pengesah=" + Uri.encode(surat.tanggal_pengesah) +
                        "&qrcode=" + Uri.encode(substr) +
                        "&desa=" + Uri.encode(surat.desa) +
                        "&kecamatan=" + Uri.encode(surat.kecamatan) +
                        "&kabkota=" + Uri.encode(surat.kabkota) +
                        "&provinsi=" + Uri.encode(surat.provinsi) +
                        "&alamat_desa=" + Uri.encode(surat.alamat_desa) +
                        "&kode_pos=" + Uri.encode(surat.kode_pos) +
                        "&email_desa=" + Uri.encode(surat.email_desa) +
                        "&telepon_desa=" + Uri.encode(surat.telepon_desa) +
                        "&jabatan_kepala_desa=" + Uri.encode(surat.jabatan_kepala_desa) +
                        "&nama_kepala_desa=" + Uri.encode(surat.nama_kepala_desa) +
                        "&logo_desa=" + Uri.encode(pLogo) +
                        "&udesa=" + Uri.encode(pUDesa) +
                        "&ukecamatan=" + Uri.encode(pUKecamatan) +
                        "&ukabkota=" + Uri.encode(pUKabKota);

                // ACTION_VIEW with an https URI hands the link to whichever installed app handles
                // web links; that app, not this activity, fetches the print page.
                Intent browserIntent = new Intent(Intent.ACTION_VIEW);
                browserIntent.setData(Uri.parse(url));
                startActivity(browserIntent);
            }
        });

    }

    //GET DATA DARI SERVER
    private void getData() {
        // The last argument, false, makes the dialog non-cancelable, so it stays up until the
        // response callback or the error callback runs.
        loading = ProgressDialog.show(LayananSuratKeteranganKawinDetailActivity.this, "Mohon tunggu", "...", false, false);


        // With an empty session nik, the query ends in just ktp= with no value.
        String url = "https://server-desa.example/ic/smartvillage-android/smartdesa/dataktp.php?ktp=" + nik;

        // A StringRequest built with only a URL issues a GET. Volley delivers both callbacks on
        // the main thread, so they can touch dialogs and toasts directly.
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
                Toast.makeText(LayananSuratKeteranganKawinDetailActivity.this, "Masalah Koneksi Internet", Toast.LENGTH_LONG).show();

            }
        });

        // A new queue is created on each call and is not kept in a field.
        RequestQueue requestQueue = Volley.newRequestQueue(LayananSuratKeteranganKawinDetailActivity.this);
        requestQueue.add(stringRequest);
    }



    //METHOD UNTUK MENAMPILKAN DATA JSON OBJECT
    private void showJSON(String response) {
        // These resets mean a response that fails to parse never leaves values from an earlier
        // call behind.
        ktp_IdKel = "";
        text_kab = "";
        text_kec = "";
        text_desa = "";
        logo_surat2 = "";

        try {
            JSONObject jsonObject = new JSONObject(response);
            // Expects {"result":[{...}]} and reads only the first element. A missing "result", an
            // empty array or a missing key throws JSONException. Fields assigned before the throw
            // keep their new values; for example, if text_kec is missing, ktp_IdKel and text_kab
            // hold parsed values while text_kec, text_desa and logo_surat2 stay "".
            JSONArray result = jsonObject.getJSONArray("result");

            JSONObject datadesa = result.getJSONObject(0);

            ktp_IdKel = datadesa.getString("id_kel");
            text_kab = datadesa.getString("text_kabkota");
            text_kec = datadesa.getString("text_kec");
            text_desa = datadesa.getString("text_desa");
            logo_surat2 = datadesa.getString("logo_surat2");

        } catch (JSONException e) {
            e.printStackTrace();
            Toast.makeText(LayananSuratKeteranganKawinDetailActivity.this, "Gagal memuat data desa", Toast.LENGTH_LONG).show();
        }

        // These copies run after the try, so the print parameters are set even when parsing fails;
        // in that case they hold "".
        pUDesa = text_desa;
        pUKecamatan = text_kec;
        pUKabKota = text_kab;
        pLogo = logo_surat2;

    }
}
