/*
 * Shows one inheritance-statement request passed in from the list and, when its status allows,
 * opens a server-generated printable letter in an external viewer. onCreate checks the network,
 * reads the session, calls getData to fetch the village profile for the session nik, fills the
 * text views from the Surat extra and decides whether the print area is shown. getData runs
 * asynchronously through Volley, and its reply goes to showJSON, which fills the village name and
 * logo fields. The print button combines three sources: letter data from the Surat extra, village
 * data from showJSON, and the trimmed QR-code path computed when the print area is made visible.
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

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.ic.smartdesa.ConnectivityHelper;
import com.ic.smartdesa.R;
import com.ic.smartdesa.Surat;

import org.json.JSONException;
import org.json.JSONObject;

public class LayananSuratKeteranganAhliWarisDetailActivity extends AppCompatActivity {

    final String LOG = "DETAIL";
    //Atribut untuk mengatur sesi login
    SharedPreferences pref;
    String email,nik;
    private Surat surat;

    TextView tv_Nik, tv_Nama, tv_TempatLahir, tv_TanggalLahir, tv_Pekerjaan, tv_Alamat,
            tv_NikPewaris, tv_NamaPewaris, tv_StatusSurat;

    Button btnDownloadPDF;
    LinearLayout ll;
    /**
     * Holds image_qrcode without its first 71 characters; it is assigned only when the status is
     * neither in process nor rejected, and otherwise stays null.
     */
    String substr;

    //PROFIL DESA
    private ProgressDialog loading;
    /**
     * Raw profile values as parsed in showJSON; ktp_IdKel is parsed but is not copied into the
     * p-prefixed fields.
     */
    String ktp_IdKel,text_kab,text_kec,text_desa,logo_surat2;
    /**
     * Values appended to the print URL; they stay null until showJSON has handled the getData
     * reply.
     */
    String pUDesa,pUKecamatan,pUKabKota,pLogo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_layanan_surat_keterangan_ahli_waris_detail);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        //cek koneksi internet
        if (!ConnectivityHelper.isConnectedToNetwork(LayananSuratKeteranganAhliWarisDetailActivity.this)) {
            AlertDialog.Builder builder = new AlertDialog.Builder(LayananSuratKeteranganAhliWarisDetailActivity.this);
            builder.setTitle("Informasi");
            builder.setMessage("Cek koneksi internet Anda dan Silahkan Coba Kembali !");
            // Restarting with getIntent() keeps the "surat" extra, so the same request is shown
            // again after a retry. The dialog cannot be dismissed any other way.
            builder.setPositiveButton("Coba Kembali", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    LayananSuratKeteranganAhliWarisDetailActivity.this.finish();
                    startActivity(getIntent());
                }
            });
            builder.setCancelable(false);
            builder.show();
        }

        //mengambil data sesi login pengguna
        pref = getSharedPreferences(getString(R.string.session), MODE_PRIVATE);
        Log.d(LOG, pref.getString("email", ""));
        Log.d(LOG, pref.getString("nik", ""));

        //menginisialisasi variable yang diperlukan
        email = pref.getString("email", "");
        nik = pref.getString("nik", "");

        //ambil data profil penduduk
        getData();

        //Menerima objek surat dari parent activity
        surat = (Surat) getIntent().getSerializableExtra("surat");

        tv_StatusSurat = (TextView) findViewById(R.id.tv_StatusSurat);
        tv_Nik = (TextView) findViewById(R.id.tv_Nik);
        tv_Nama = (TextView) findViewById(R.id.tv_Nama);
        tv_TempatLahir = (TextView) findViewById(R.id.tv_TempatLahir);
        tv_TanggalLahir = (TextView) findViewById(R.id.tv_TanggalLahir);
        tv_Pekerjaan = (TextView) findViewById(R.id.tv_Pekerjaan);
        tv_Alamat = (TextView) findViewById(R.id.tv_Alamat);
        tv_NikPewaris = (TextView) findViewById(R.id.tv_NikPewaris);
        tv_NamaPewaris = (TextView) findViewById(R.id.tv_NamaPewaris);

        btnDownloadPDF = (Button)findViewById(R.id.btnDownloadPDF);
        ll = (LinearLayout)findViewById(R.id.ll);

        //tampilkan detail surat; tombol cetak hanya untuk surat yang tidak dalam proses atau ditolak
        if (surat != null) {

            tv_StatusSurat.setText(surat.status_surat);
            tv_Nik.setText(surat.nik);
            tv_Nama.setText(surat.nama);
            tv_TempatLahir.setText(surat.tempat_lahir);
            tv_TanggalLahir.setText(surat.tanggal_lahir);
            tv_Pekerjaan.setText(surat.pekerjaan);
            tv_Alamat.setText(surat.alamat);
            tv_NikPewaris.setText(surat.nik_pewaris);
            tv_NamaPewaris.setText(surat.nama_pewaris);

            // contains is a case-sensitive substring test, so a status such as "DALAM PROSES"
            // hides the print area just as "PROSES" does, while lower-case "proses" would not. Any
            // other status, including an empty one, reaches the visible branch.
            if (surat.status_surat.contains("PROSES")) {
                ll.setVisibility(View.GONE);
            }else if (surat.status_surat.contains("DITOLAK")) {
                ll.setVisibility(View.GONE);
            }else{
                // This is the only branch that sets substr. If the button is pressed after the
                // other branches, substr is null.
                ll.setVisibility(View.VISIBLE);
                //buang 71 karakter awal dari alamat gambar qrcode
                substr = surat.image_qrcode.substring(71);
                Log.d(LOG, substr);
            }
        }else {
            // Runs when the intent carries no Surat; the list activity is started again.
            Toast.makeText(getApplicationContext(),"Gagal Lihat Detail",Toast.LENGTH_SHORT).show();
            Intent intent = new Intent(LayananSuratKeteranganAhliWarisDetailActivity.this,LayananSuratKeteranganAhliWarisActivity.class);
            startActivity(intent);
        }

        btnDownloadPDF.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Toast.makeText(getApplicationContext(),"PRINT SURAT",Toast.LENGTH_SHORT).show();

                // Every value goes through Uri.encode so spaces, ampersands and slashes cannot
                // break the query; for example "A & B" becomes "A%20%26%20B". The letter fields
                // come from the Surat extra, qrcode comes from substr, and logo_desa, udesa,
                // ukecamatan and ukabkota come from showJSON.
                String URL =
                        "https://smartdesa-server.example/ic/smartvillage-android/smartdesa/upload_logo/print_surat_keterangan_ahli_waris_v3.php?nomor_surat="+Uri.encode(surat.nomor_surat)
                                + "&nama=" + Uri.encode(surat.nama)
                                + "&tempat_lahir=" + Uri.encode(surat.tempat_lahir)
                                + "&tanggal_lahir=" + Uri.encode(surat.tanggal_lahir)
                                + "&pekerjaan=" + Uri.encode(surat.pekerjaan)
                                + "&alamat=" + Uri.encode(surat.alamat)
                                + "&nama_pewaris=" + Uri.encode(surat.nama_pewaris)
                                + "&tanggal_pengesah=" + Uri.encode(surat.tanggal_pengesah)
                                + "&qrcode=" + Uri.encode(substr)
                                + "&desa=" +Uri.encode(surat.desa)
                                + "&kecamatan=" +Uri.encode(surat.kecamatan)
                                + "&kabkota=" +Uri.encode(surat.kabkota)
                                + "&provinsi=" +Uri.encode(surat.provinsi)
                                + "&alamat_desa=" +Uri.encode(surat.alamat_desa)
                                + "&kode_pos=" +Uri.encode(surat.kode_pos)
                                + "&email_desa=" +Uri.encode(surat.email_desa)
                                + "&telepon_desa=" +Uri.encode(surat.telepon_desa)
                                + "&jabatan_kepala_desa=" +Uri.encode(surat.jabatan_kepala_desa)
                                + "&nama_kepala_desa=" +Uri.encode(surat.nama_kepala_desa)
                                + "&logo_desa=" +Uri.encode(pLogo)
                                + "&udesa=" +Uri.encode(pUDesa)
                                + "&ukecamatan=" +Uri.encode(pUKecamatan)
                                + "&ukabkota=" +Uri.encode(pUKabKota);

                // ACTION_VIEW with an https URI hands the address to whichever installed app
                // handles web links, so the letter is rendered outside this app.
                Intent i = new Intent(Intent.ACTION_VIEW);
                i.setData(Uri.parse(URL));
                startActivity(i);
            }
        });
    }

    /**
     * Fetches the village profile for the session nik. The progress dialog cannot be cancelled and
     * blocks the screen until the success or error listener dismisses it, so both paths must call
     * dismiss.
     */
    private void getData() {

        loading = ProgressDialog.show(this, "Mohon tunggu", "...", false, false);
        String url = "https://smartdesa-server.example/ic/smartvillage-android/smartdesa/dataktp.php?ktp="+nik;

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
                        loading.dismiss();
                        Toast.makeText(LayananSuratKeteranganAhliWarisDetailActivity.this, "Masalah Koneksi Internet", Toast.LENGTH_LONG).show();
                    }
                });

        // A new request queue is created on each call. Volley delivers callbacks on the main
        // thread, so showJSON can set fields and show toasts directly.
        Volley.newRequestQueue(this).add(stringRequest);
    }

    /**
     * Reads the first object of the "result" array and copies the village names and logo into the
     * fields the print URL uses.
     */
    private void showJSON(String response) {

        // The fields are reset before parsing so a failure leaves empty strings instead of earlier
        // values. Keys read before the failing one keep their parsed values: if "text_kec" is
        // missing, id_kel and text_kabkota are set, and text_kec, text_desa and logo_surat2 stay
        // "".
        ktp_IdKel = "";
        text_kab = "";
        text_kec = "";
        text_desa = "";
        logo_surat2 = "";
        try {
            // An empty "result" array or a reply that is not JSON throws JSONException here; the
            // catch below handles it.
            JSONObject feed = new JSONObject(response).getJSONArray("result").getJSONObject(0);
            ktp_IdKel = feed.getString("id_kel");
            text_kab = feed.getString("text_kabkota");
            text_kec = feed.getString("text_kec");
            text_desa = feed.getString("text_desa");
            logo_surat2 = feed.getString("logo_surat2");

        } catch (JSONException e) {
            e.printStackTrace();
            Toast.makeText(LayananSuratKeteranganAhliWarisDetailActivity.this, "Gagal memuat data desa", Toast.LENGTH_LONG).show();
        }

        // Runs whether or not parsing succeeded. getString never returns null, so after the first
        // reply these four fields are never null.
        pUDesa = text_desa;
        pUKecamatan = text_kec;
        pUKabKota = text_kab;
        pLogo = logo_surat2;
    }

}
