/*
 * Shows one business letter passed in as a serialized Surat and, for an approved letter, opens a
 * print page in the browser. onCreate first starts getData, a Volley request for the user's region
 * names and logo keyed by the NIK stored in the session prefs. When that reply arrives, showJSON
 * stores the results in pUDesa, pUKecamatan, pUKabKota and pLogo. The print button then builds one
 * URL from the letter's fields, the trimmed QR value and those four fields. Because the fetch is
 * asynchronous, the four fields hold values only once the reply has been handled.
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

/**
 * Shows one "keterangan usaha" letter passed in as the "surat" extra. An approved one can be
 * printed: the print URL is built from the letter plus the village names and logo fetched by the
 * user's NIK.
 */
public class LayananSuratKeteranganUsahaDetailActivity extends AppCompatActivity {
    TextView tv_StatusSurat, tv_Nik, tv_Nama, tv_TempatLahir, tv_TanggalLahir, tv_Agama, tv_Alamat,
            tv_Usaha, tv_LokasiUsaha;
    Button btnDownloadPDF;
    SharedPreferences pref;
    String nik, email;
    private ProgressDialog loading;
    private Surat surat;
    LinearLayout ll;
    final String LOG = "DETAIL";
    /**
     * The QR value sent to the print page; it is set only for a letter whose status contains
     * neither PROSES nor DITOLAK.
     */
    String substr;
    /**
     * Filled by showJSON from the region lookup, and null until it runs.
     */
    String pUDesa, pUKecamatan, pUKabKota, pLogo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_layanan_surat_keterangan_usaha_detail);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // The dialog does not stop onCreate. Its retry button restarts this screen with the same
        // intent, and so with the same surat extra.
        if (!ConnectivityHelper.isConnectedToNetwork(this)) {
            AlertDialog.Builder alertBox = new AlertDialog.Builder(this);
            alertBox.setTitle("Informasi");
            alertBox.setMessage("Cek koneksi internet Anda dan Silahkan Coba Kembali !");
            alertBox.setPositiveButton("Coba Kembali", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    finish();
                    startActivity(getIntent());
                }
            });
            alertBox.setCancelable(false);
            alertBox.show();
        }

        // Session values come from the prefs file named by R.string.session; a missing nik yields
        // an empty ktp parameter.
        pref = getSharedPreferences(getString(R.string.session), MODE_PRIVATE);
        email = pref.getString("email", "");
        nik = pref.getString("nik", "");
        // Started before the views are bound, so its reply may arrive at any time after onCreate.
        getData();

        // Null when the extra is absent; that case sends the user back to the list below.
        surat = (Surat) getIntent().getSerializableExtra("surat");
        tv_StatusSurat = (TextView) findViewById(R.id.tv_StatusSurat);
        tv_Nik = (TextView) findViewById(R.id.tv_Nik);
        tv_Nama = (TextView) findViewById(R.id.tv_Nama);
        tv_TempatLahir = (TextView) findViewById(R.id.tv_TempatLahir);
        tv_TanggalLahir = (TextView) findViewById(R.id.tv_TanggalLahir);
        tv_Agama = (TextView) findViewById(R.id.tv_Agama);
        tv_Alamat = (TextView) findViewById(R.id.tv_Alamat);
        tv_Usaha = (TextView) findViewById(R.id.tv_Usaha);
        tv_LokasiUsaha = (TextView) findViewById(R.id.tv_LokasiUsaha);
        btnDownloadPDF = (Button) findViewById(R.id.btnDownloadPDF);
        ll = (LinearLayout) findViewById(R.id.ll);

        if (surat != null) {
            // The "" + prefix shows a null field as the text null instead of failing.
            tv_StatusSurat.setText("" + surat.status_surat);
            tv_Nik.setText("" + surat.nik);
            tv_Nama.setText("" + surat.nama);
            tv_TempatLahir.setText("" + surat.tempat_lahir);
            tv_TanggalLahir.setText("" + surat.tanggal_lahir);
            tv_Agama.setText("" + surat.agama);
            tv_Alamat.setText("" + surat.alamat);
            tv_Usaha.setText("" + surat.usaha);
            tv_LokasiUsaha.setText("" + surat.lokasi_usaha);

            // Only an approved letter can be printed.
            if (surat.status_surat.contains("PROSES") || surat.status_surat.contains("DITOLAK")) {
                // Matching uses contains, so any status text that holds PROSES or DITOLAK hides
                // the print area.
                ll.setVisibility(View.GONE);
            } else {
                ll.setVisibility(View.VISIBLE);
                // Keeps everything from index 71 onward; image_qrcode must be at least 71
                // characters long, or substring throws.
                substr = surat.image_qrcode.substring(71);
                Log.d(LOG, substr);
            }
        } else {
            Toast.makeText(getApplicationContext(), "Gagal Lihat Detail", Toast.LENGTH_SHORT).show();
            // Opens the list without finishing this screen, and the button listener below is still
            // attached.
            startActivity(new Intent(this, LayananSuratKeteranganUsahaActivity.class));
        }

        btnDownloadPDF.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Toast.makeText(getApplicationContext(), "PRINT SURAT", Toast.LENGTH_SHORT).show();
                // Every value passes through Uri.encode, so spaces, & and = inside names are
                // percent-encoded and do not split the query.
                String url = "https://desa-api.example/ic/smartvillage-android/smartdesa/upload_logo/print_surat_keterangan_usaha_v3.php?nomor_surat=" + Uri.encode(surat.nomor_surat)
                        + "&nama=" + Uri.encode(surat.nama) + "&tempat_lahir=" + Uri.encode(surat.tempat_lahir)
                        + "&tanggal_lahir=" + Uri.encode(surat.tanggal_lahir) + "&agama=" + Uri.encode(surat.agama)
                        + "&alamat=" + Uri.encode(surat.alamat) + "&usaha=" + Uri.encode(surat.usaha) + "&lokasi_usaha=" + Uri.encode(surat.lokasi_usaha)
                        + "&tanggal_pengesah=" + Uri.encode(surat.tanggal_pengesah) + "&qrcode=" + Uri.encode(substr)
                        + "&desa=" + Uri.encode(surat.desa) + "&kecamatan=" + Uri.encode(surat.kecamatan) + "&kabkota=" + Uri.encode(surat.kabkota)
                        + "&provinsi=" + Uri.encode(surat.provinsi) + "&alamat_desa=" + Uri.encode(surat.alamat_desa) + "&kode_pos=" + Uri.encode(surat.kode_pos)
                        + "&email_desa=" + Uri.encode(surat.email_desa) + "&telepon_desa=" + Uri.encode(surat.telepon_desa)
                        + "&jabatan_kepala_desa=" + Uri.encode(surat.jabatan_kepala_desa) + "&nama_kepala_desa=" + Uri.encode(surat.nama_kepala_desa)
                        + "&logo_desa=" + Uri.encode(pLogo) + "&udesa=" + Uri.encode(pUDesa) + "&ukecamatan=" + Uri.encode(pUKecamatan) + "&ukabkota=" + Uri.encode(pUKabKota);
                // ACTION_VIEW with an https URL hands the page to whichever browser handles it.
                Intent i = new Intent(Intent.ACTION_VIEW);
                i.setData(Uri.parse(url));
                startActivity(i);
            }
        });
    }

    // Ambil data wilayah dan logo desa berdasarkan NIK
    private void getData() {
        // The dialog is not cancelable and is dismissed in both the success and error callbacks,
        // so the screen stays blocked until one of them runs.
        loading = ProgressDialog.show(this, "Mohon tunggu", "...", false, false);
        String url = "https://desa-api.example/ic/smartvillage-android/smartdesa/dataktp.php?ktp=" + nik;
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
                Toast.makeText(LayananSuratKeteranganUsahaDetailActivity.this, "Masalah Koneksi Internet", Toast.LENGTH_LONG).show();
            }
        });
        // A new request queue is created on each call.
        RequestQueue requestQueue = Volley.newRequestQueue(this);
        requestQueue.add(stringRequest);
    }

    private void showJSON(String response) {
        // Fields are reset first, so a failed parse leaves blanks rather than nulls. Keys are read
        // in order, so a failure midway keeps the values read before it.
        pUDesa = "";
        pUKecamatan = "";
        pUKabKota = "";
        pLogo = "";
        try {
            // Only the first object of the result array is used; an empty array throws
            // JSONException and shows the toast.
            JSONObject c = new JSONObject(response).getJSONArray("result").getJSONObject(0);
            pUKabKota = c.getString("text_kabkota");
            pUKecamatan = c.getString("text_kec");
            pUDesa = c.getString("text_desa");
            pLogo = c.getString("logo_surat2");
        } catch (JSONException e) {
            e.printStackTrace();
            Toast.makeText(LayananSuratKeteranganUsahaDetailActivity.this, "Gagal memuat data desa", Toast.LENGTH_LONG).show();
        }
    }
}
