/*
 * Shows one general certificate letter received through the intent and lets the user open a
 * generated PDF of it in another app. onCreate first calls getData, which fetches the village
 * names and logo for the session NIK in the background; when the response arrives, showJSON stores
 * them in pLogo and the three pU fields. The letter's fields are then copied into the text views,
 * and the panel ll is shown only when the status contains neither PROSES nor DITOLAK, which is
 * also the only case that sets substr. The download button builds a link from the letter, substr
 * and the fetched village data and hands it to ACTION_VIEW, so its village values depend on
 * showJSON having run first.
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

public class LayananSuratKeteranganUmumDetailActivity extends AppCompatActivity {
    /**
     * Filled once from surat in onCreate; nothing else in this class writes them.
     */
    TextView tv_StatusSurat, tv_Kk, tv_Nik, tv_Nama, tv_TempatLahir, tv_TanggalLahir, tv_Agama, tv_Alamat,
            tv_JenisKelamin, tv_Status, tv_Pekerjaan, tv_Tujuan, tv_Keperluan, tv_Keterangan;
    Button btnDownloadPDF;
    SharedPreferences pref;
    /**
     * nik and email come from the session preferences, with an empty string when missing; nik keys
     * the lookup in getData.
     */
    String ktp_IdKel, nik, email;
    private ProgressDialog loading;
    /**
     * Letter received as the serializable extra named surat; when it is null the user is sent to
     * the list screen instead.
     */
    private Surat surat;
    LinearLayout ll;
    final String LOG = "DETAIL";
    /**
     * Tail of surat.image_qrcode, later sent as the qrcode parameter; it stays null when the
     * letter's status hides the panel.
     */
    String substr;
    /**
     * Copies of the parsed village names and logo; null until showJSON has run, and empty strings
     * for any value parsing did not reach.
     */
    String pUDesa, pUKecamatan, pUKabKota, pLogo;
    String text_desa, text_kec, text_kab, logo_surat2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_layanan_surat_keterangan_umum_detail);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        boolean connectedToNetwork = ConnectivityHelper.isConnectedToNetwork(this);
        // The dialog does not stop onCreate: the preference reads, the network request and the
        // view setup below still run beneath it.
        if (!connectedToNetwork) {
            AlertDialog.Builder alertBox = new AlertDialog.Builder(this);
            alertBox.setTitle("Informasi");
            alertBox.setMessage("Cek koneksi internet Anda dan Silahkan Coba Kembali !");
            alertBox.setPositiveButton("Coba Kembali", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Finishing and then starting the same intent rebuilds the screen with the
                    // same surat extra, so the connection check runs again.
                    finish();
                    startActivity(getIntent());
                }
            });
            alertBox.setCancelable(false);
            alertBox.show();
        }

        pref = getSharedPreferences(getString(R.string.session), MODE_PRIVATE);
        Log.d(LOG, pref.getString("email", ""));
        Log.d(LOG, pref.getString("nik", ""));
        email = pref.getString("email", "");
        nik = pref.getString("nik", "");
        // Must follow the preference reads because the request URL uses nik; the answer arrives
        // later and touches no views, only the village fields.
        getData();

        surat = (Surat) getIntent().getSerializableExtra("surat");
        tv_StatusSurat = (TextView) findViewById(R.id.tv_StatusSurat);
        tv_Kk = (TextView) findViewById(R.id.tv_Kk);
        tv_Nik = (TextView) findViewById(R.id.tv_Nik);
        tv_Nama = (TextView) findViewById(R.id.tv_Nama);
        tv_TempatLahir = (TextView) findViewById(R.id.tv_TempatLahir);
        tv_TanggalLahir = (TextView) findViewById(R.id.tv_TanggalLahir);
        tv_Agama = (TextView) findViewById(R.id.tv_Agama);
        tv_Alamat = (TextView) findViewById(R.id.tv_Alamat);
        tv_JenisKelamin = (TextView) findViewById(R.id.tv_JenisKelamin);
        tv_Status = (TextView) findViewById(R.id.tv_Status);
        tv_Pekerjaan = (TextView) findViewById(R.id.tv_Pekerjaan);
        tv_Tujuan = (TextView) findViewById(R.id.tv_Tujuan);
        tv_Keperluan = (TextView) findViewById(R.id.tv_Keperluan);
        tv_Keterangan = (TextView) findViewById(R.id.tv_Keterangan);
        btnDownloadPDF = (Button) findViewById(R.id.btnDownloadPDF);
        ll = (LinearLayout) findViewById(R.id.ll);

        if (surat != null) {
            tv_StatusSurat.setText("" + surat.status_surat);
            tv_Kk.setText("" + surat.kk);
            tv_Nik.setText("" + surat.nik);
            tv_Nama.setText("" + surat.nama);
            tv_TempatLahir.setText("" + surat.tempat_lahir);
            tv_TanggalLahir.setText("" + surat.tanggal_lahir);
            tv_Agama.setText("" + surat.agama);
            tv_Alamat.setText("" + surat.alamat);
            tv_JenisKelamin.setText("" + surat.jeniskelamin);
            tv_Status.setText("" + surat.status);
            tv_Pekerjaan.setText("" + surat.pekerjaan);
            tv_Tujuan.setText("" + surat.tujuan);
            tv_Keperluan.setText("" + surat.keperluan);
            tv_Keterangan.setText("" + surat.keterangan);

            // The test uses contains rather than equals, so any status text holding PROSES or
            // DITOLAK hides the panel and any other status shows it.
            if (surat.status_surat.contains("PROSES")) {
                ll.setVisibility(View.GONE);
            } else if (surat.status_surat.contains("DITOLAK")) {
                ll.setVisibility(View.GONE);
            } else {
                ll.setVisibility(View.VISIBLE);

                // Keeps the characters from index 71 to the end; for example a 100-character value
                // yields its last 29 characters.
                substr = surat.image_qrcode.substring(71);
                Log.d(LOG, substr);
            }
        } else {
            Toast.makeText(getApplicationContext(), "Gagal Lihat Detail", Toast.LENGTH_SHORT).show();
            // Starts the list screen; this activity is not finished here.
            startActivity(new Intent(this, LayananSuratKeteranganUmumActivity.class));
        }

        btnDownloadPDF.setOnClickListener(new View.OnClickListener() { // Kirim Data Ke Server Downloader
            @Override
            public void onClick(View v) {
                Toast.makeText(getApplicationContext(), "PRINT SURAT", Toast.LENGTH_SHORT).show();

                // Values are appended URL encoded, and null fields appear as "null".
                // pLogo and the three pU fields come from showJSON.
                String url = "https://desa-api.example/ic/smartvillage-android/smartdesa/upload_logo/" +
                        "print_surat_keterangan_umum.php?nomor_surat=" + Uri.encode(surat.nomor_surat) + "&kk=" + Uri.encode(surat.kk) +
                        "&nik=" + Uri.encode(surat.nik) + "&nama=" + Uri.encode(surat.nama) + "&tempat_lahir=" + Uri.encode(surat.tempat_lahir) +
                        "&tanggal_lahir=" + Uri.encode(surat.tanggal_lahir) + "&agama=" + Uri.encode(surat.agama) +
                        "&alamat=" + Uri.encode(surat.alamat) + "&jeniskelamin=" + Uri.encode(surat.jeniskelamin) +
                        "&status=" + Uri.encode(surat.status) + "&pekerjaan=" + Uri.encode(surat.pekerjaan) +
                        "&status=" + Uri.encode(surat.status) + "&tujuan=" + Uri.encode(surat.tujuan) +
                        "&keperluan=" + Uri.encode(surat.keperluan) + "&keterangan=" + Uri.encode(surat.keterangan) +
                        "&qrcode=" + Uri.encode(substr) + "&desa=" + Uri.encode(surat.desa) + "&kecamatan=" + Uri.encode(surat.kecamatan) +
                        "&kabkota=" + Uri.encode(surat.kabkota) + "&provinsi=" + Uri.encode(surat.provinsi) +
                        "&alamat_desa=" + Uri.encode(surat.alamat_desa) + "&kode_pos=" + Uri.encode(surat.kode_pos) +
                        "&email_desa=" + Uri.encode(surat.email_desa) + "&telepon_desa=" + Uri.encode(surat.telepon_desa) +
                        "&jabatan_kepala_desa=" + Uri.encode(surat.jabatan_kepala_desa) + "&nama_kepala_desa=" + Uri.encode(surat.nama_kepala_desa) +
                        "&logo_desa=" + Uri.encode(pLogo) + "&udesa=" + Uri.encode(pUDesa) + "&ukecamatan=" + Uri.encode(pUKecamatan) + "&ukabkota=" + Uri.encode(pUKabKota);

                // The finished link is handed to whichever app handles ACTION_VIEW for it, and
                // that app performs the request.
                Intent i = new Intent(Intent.ACTION_VIEW);
                i.setData(Uri.parse(url));
                startActivity(i);
            }
        });

    }

    // Ambil data wilayah dan logo desa berdasarkan NIK
    private void getData() {
        // The dialog cannot be cancelled by the user. It is dismissed in onResponse or onErrorResponse.
        loading = ProgressDialog.show(this, "Mohon tunggu", "...", false, false);
        // nik is appended as is, without Uri.encode, and a StringRequest built from only a URL is
        // sent as a GET.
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
                Toast.makeText(LayananSuratKeteranganUmumDetailActivity.this, "Masalah Koneksi Internet", Toast.LENGTH_LONG).show();
            }
        });
        // A new queue is created on each call; getData runs once per onCreate.
        RequestQueue requestQueue = Volley.newRequestQueue(this);
        requestQueue.add(stringRequest);
    }

    /**
     * Parses the village record and publishes it to the fields the download link reads; it runs on
     * the main thread from the Volley response callback.
     */
    private void showJSON(String response) {
        // Reset to empty first so a parse failure leaves the values not yet read as empty strings;
        // for example if text_kec is missing, ktp_IdKel and text_kab keep their parsed values
        // while text_kec, text_desa and logo_surat2 stay empty.
        ktp_IdKel = "";
        text_kab = "";
        text_kec = "";
        text_desa = "";
        logo_surat2 = "";
        try {
            JSONObject jsonObject = new JSONObject(response);
            JSONArray result = jsonObject.getJSONArray("result");
            // Only the first record is used; an empty array or a missing key throws JSONException
            // and falls into the catch.
            JSONObject c = result.getJSONObject(0);
            ktp_IdKel = c.getString("id_kel");
            text_kab = c.getString("text_kabkota");
            text_kec = c.getString("text_kec");
            text_desa = c.getString("text_desa");
            logo_surat2 = c.getString("logo_surat2");
        } catch (JSONException e) {
            e.printStackTrace();
            Toast.makeText(LayananSuratKeteranganUmumDetailActivity.this, "Gagal memuat data desa", Toast.LENGTH_LONG).show();
        }
        // Placed after the try/catch so the pU fields and pLogo are assigned on success and on
        // failure alike.
        pUDesa = text_desa;
        pUKecamatan = text_kec;
        pUKabKota = text_kab;
        pLogo = logo_surat2;
    }
}
