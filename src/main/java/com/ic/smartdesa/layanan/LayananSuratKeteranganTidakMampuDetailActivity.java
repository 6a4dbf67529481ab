/*
 * Shows one certificate-of-inability request, passed in through the Intent extra "surat", and lets
 * the user open a printable version of it. onCreate reads the session NIK, starts getData, then
 * binds the Surat's fields into two groups of TextViews and picks which sections show from its
 * status and category. getData fetches the user's village record with Volley, and showJSON copies
 * its names and logo into pUDesa, pUKecamatan, pUKabKota and pLogo. The download button later
 * appends those four values to the print URL along with the Surat fields. Because the fetch is
 * asynchronous, the four values stay null until a response has been parsed, and after a request
 * error they are never set.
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

public class LayananSuratKeteranganTidakMampuDetailActivity extends AppCompatActivity {

    /**
     * Tag used by every Log.d call in this activity.
     */
    final String LOG = "DETAIL";

    SharedPreferences pref;
    String nik, email;

    /**
     * Filled by showJSON from the first record of the village-data response, and reset to empty
     * strings at the start of each parse.
     */
    String text_kab,text_kec,text_desa;
    String logo_surat2;
    String ktp_IdKel;

    /**
     * Request being shown, read from the Intent extra; every label and both print URLs are built
     * from it.
     */
    private Surat surat;
    TextView tv_StatusSurat, tv_JenisKategoriKeperluan, tv_Nik, tv_Nama, tv_TempatLahir, tv_TanggalLahir, tv_Pekerjaan, tv_Agama, tv_JenisKelamin, tv_Alamat;
    TextView tv_NikAnak, tv_NamaAnak, tv_TempatLahirAnak, tv_TanggalLahirAnak, tv_JenisKelaminAnak, tv_AlamatAnak;

    /**
     * ll is hidden while the request is in process or rejected; llAnak holds the child's fields
     * and is hidden for the hospital category.
     */
    LinearLayout ll, llAnak;
    Button btnDownloadPDF;

    /**
     * Set only when the status contains neither PROSES nor DITOLAK; in those two cases it is still
     * null when the print URL is built.
     */
    String substr;

    private ProgressDialog loading;
    /**
     * Village values for the print URL, copied in showJSON; null until a response has been parsed.
     */
    String pLogo,pUDesa,pUKecamatan,pUKabKota;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_layanan_surat_keterangan_tidak_mampu_detail);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        this.getSupportActionBar().setDisplayHomeAsUpEnabled(true);


        // The dialog does not stop onCreate, so the session read, the network fetch and the view
        // binding below still run. Its only button finishes this activity and restarts it with the
        // same Intent, which carries the same Surat extra.
        if (!ConnectivityHelper.isConnectedToNetwork(this)) {
            AlertDialog.Builder adb = new AlertDialog.Builder(this);
            adb.setTitle("Informasi");
            adb.setMessage("Cek koneksi internet Anda dan Silahkan Coba Kembali !");
            adb.setPositiveButton("Coba Kembali", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    finish();
                    startActivity(getIntent());
                }
            });
            adb.setCancelable(false);
            adb.show();
        }

        pref = getSharedPreferences(getString(R.string.session), MODE_PRIVATE);
        Log.d(LOG, pref.getString("email", ""));
        Log.d(LOG, pref.getString("nik", ""));

        // Both are empty strings when there is no session, and getData then requests with an empty
        // ktp value.
        email = pref.getString("email", "");
        nik = pref.getString("nik", "");

        // Runs before the Surat check, so the request and its progress dialog start even when the
        // extra turns out to be missing below.
        getData();

        surat = (Surat) getIntent().getSerializableExtra("surat");

        // Views are looked up only inside this branch; the else branch returns early, so the click
        // listener below is never attached to an unbound button.
        if (surat != null){
            tv_StatusSurat = (TextView) findViewById(R.id.tv_StatusSurat);
            tv_JenisKategoriKeperluan = (TextView) findViewById(R.id.tv_JenisKategoriKeperluan);
            tv_Nik = (TextView) findViewById(R.id.tv_Nik);
            tv_Nama = (TextView) findViewById(R.id.tv_Nama);
            tv_TempatLahir = (TextView) findViewById(R.id.tv_TempatLahir);
            tv_TanggalLahir = (TextView) findViewById(R.id.tv_TanggalLahir);
            tv_Pekerjaan = (TextView) findViewById(R.id.tv_Pekerjaan);
            tv_Agama = (TextView) findViewById(R.id.tv_Agama);
            tv_JenisKelamin = (TextView) findViewById(R.id.tv_JenisKelamin);
            tv_Alamat = (TextView) findViewById(R.id.tv_Alamat);

            tv_NikAnak = (TextView) findViewById(R.id.tv_NikAnak);
            tv_NamaAnak = (TextView) findViewById(R.id.tv_NamaAnak);
            tv_TempatLahirAnak = (TextView) findViewById(R.id.tv_TempatLahirAnak);
            tv_TanggalLahirAnak = (TextView) findViewById(R.id.tv_TanggalLahirAnak);
            tv_JenisKelaminAnak = (TextView) findViewById(R.id.tv_JenisKelaminAnak);
            tv_AlamatAnak = (TextView) findViewById(R.id.tv_AlamatAnak);

            btnDownloadPDF = (Button) findViewById(R.id.btnDownloadPDF);
            ll = (LinearLayout) findViewById(R.id.ll);
            llAnak = (LinearLayout) findViewById(R.id.llAnak);

            tv_StatusSurat.setText(surat.status_surat);
            tv_JenisKategoriKeperluan.setText(surat.kategori);
            tv_Nik.setText(surat.nik);
            tv_Nama.setText(surat.nama);
            tv_TempatLahir.setText(surat.tempat_lahir);
            tv_TanggalLahir.setText(surat.tanggal_lahir);
            tv_Pekerjaan.setText(surat.pekerjaan);
            tv_Agama.setText(surat.agama);
            tv_JenisKelamin.setText(surat.jenis_kelamin);
            tv_Alamat.setText(surat.alamat);

            tv_NikAnak.setText(surat.nik_anak);
            tv_NamaAnak.setText(surat.nama_anak);
            tv_TempatLahirAnak.setText(surat.tempat_lahir_anak);
            tv_TanggalLahirAnak.setText(surat.tanggal_lahir_anak);
            tv_JenisKelaminAnak.setText(surat.jenis_kelamin_anak);
            tv_AlamatAnak.setText(surat.alamat_anak);

            // Status checks use contains, so any status text that includes PROSES matches, and the
            // first matching branch wins. PROSES and DITOLAK give the same layout; only the last
            // branch shows ll and sets substr.
            if(surat.status_surat.contains("PROSES")){
                ll.setVisibility(View.GONE);
                // In every branch, a category containing RUMAH SAKIT hides the child section and
                // any other category shows it.
                if(surat.kategori.contains("RUMAH SAKIT")){
                    llAnak.setVisibility(View.GONE);
                }else {
                    llAnak.setVisibility(View.VISIBLE);
                }
            }else if(surat.status_surat.contains("DITOLAK")){
                ll.setVisibility(View.GONE);
                if(surat.kategori.contains("RUMAH SAKIT")){
                    llAnak.setVisibility(View.GONE);
                }else {
                    llAnak.setVisibility(View.VISIBLE);
                }
            }else{
                ll.setVisibility(View.VISIBLE);
                // qrcode parameter: image_qrcode without its first 71 characters
                substr= surat.image_qrcode.substring(71);
                Log.d(LOG,substr);
                if(surat.kategori.contains("RUMAH SAKIT")){
                    llAnak.setVisibility(View.GONE);
                }else {
                    llAnak.setVisibility(View.VISIBLE);
                }
            }
        }else {
            // With no Surat there is nothing to show, so the user is sent back to the list screen
            // and this instance closes. The return skips the listener setup that dereferences
            // btnDownloadPDF.
            Toast.makeText(getApplicationContext(), "Gagal Lihat Detail", Toast.LENGTH_SHORT).show();
            Intent intent = new Intent(LayananSuratKeteranganTidakMampuDetailActivity.this, LayananSuratKeteranganTidakMampuActivity.class);
            startActivity(intent);
            finish();
            return;
        }

        btnDownloadPDF.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Toast.makeText(getApplicationContext(), "PRINT SURAT" , Toast.LENGTH_SHORT).show();
                String vurl = "";
                // The hospital category uses the shorter template, which has no religion, sex or
                // child fields. Every value goes through Uri.encode so that spaces, & or = inside
                // names and addresses cannot split the query string.
                if(surat.kategori.contains("RUMAH SAKIT")){
                    vurl = "https://server.example/ic/smartvillage-android/smartdesa/upload_logo/print_surat_keterangan_tidak_mampu_v3.php?" +
                            "nomor_surat=" + Uri.encode(surat.nomor_surat) +
                            "&nama=" + Uri.encode(surat.nama) +
                            "&tempat_lahir=" + Uri.encode(surat.tempat_lahir) +
                            "&tanggal_lahir=" + Uri.encode(surat.tanggal_lahir) +
                            "&pekerjaan=" + Uri.encode(surat.pekerjaan) +
                            "&alamat=" + Uri.encode(surat.alamat) +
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
                            "&ukabkota=" + Uri.encode(pUKabKota)
                    ;
                }
                else {
                    // Any other category uses the school template, which adds religion and sex
                    // plus five child fields; the child NIK is not sent.
                    vurl = "https://server.example/ic/smartvillage-android/smartdesa/upload_logo/print_surat_keterangan_tidak_mampu_sekolah_v3.php?" +
                            "nomor_surat=" + Uri.encode(surat.nomor_surat) +
                            "&nama=" + Uri.encode(surat.nama) +
                            "&tempat_lahir=" + Uri.encode(surat.tempat_lahir) +
                            "&tanggal_lahir=" + Uri.encode(surat.tanggal_lahir) +
                            "&pekerjaan=" + Uri.encode(surat.pekerjaan) +
                            "&agama=" + Uri.encode(surat.agama) +
                            "&jenis_kelamin=" + Uri.encode(surat.jenis_kelamin) +
                            "&alamat=" + Uri.encode(surat.alamat) +
                            "&nama_anak=" + Uri.encode(surat.nama_anak) +
                            "&tempat_lahir_anak=" + Uri.encode(surat.tempat_lahir_anak) +
                            "&tanggal_lahir_anak=" + Uri.encode(surat.tanggal_lahir_anak) +
                            "&jenis_kelamin_anak=" + Uri.encode(surat.jenis_kelamin_anak) +
                            "&alamat_anak=" + Uri.encode(surat.alamat_anak) +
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
                            "&nama_kepala_desa=" + Uri.encode(surat.nama_kepala_desa)+
                            "&logo_desa=" + Uri.encode(pLogo) +
                            "&udesa=" + Uri.encode(pUDesa) +
                            "&ukecamatan=" + Uri.encode(pUKecamatan) +
                            "&ukabkota=" + Uri.encode(pUKabKota)
                    ;
                }
                // The URL goes to whichever app handles ACTION_VIEW for it, usually a browser,
                // which loads the print page; this code saves no file itself.
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(vurl));
                startActivity(intent);
            }
        });
    }

    private void getData() {
        // Not cancelable, so the user waits until one of the two listeners dismisses it.
        loading = ProgressDialog.show(this, "Mohon tunggu", "...", false, false);
        // Keyed by the session NIK read in onCreate before this call.
        String urldataktp = "https://server.example/ic/smartvillage-android/smartdesa/dataktp.php?ktp=" + nik;

        // A StringRequest built without a method argument sends a GET. Volley delivers both
        // callbacks on the main thread, so they can touch the dialog and show toasts directly.
        StringRequest stringRequest = new StringRequest(urldataktp,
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
                        // On failure showJSON is not called, so pLogo and the three name fields
                        // stay null.
                        loading.dismiss();
                        Toast.makeText(LayananSuratKeteranganTidakMampuDetailActivity.this, "Masalah Koneksi Internet", Toast.LENGTH_LONG).show();
                    }
                });

        // A new queue is created on each call.
        RequestQueue requestQueue = Volley.newRequestQueue(this);
        requestQueue.add(stringRequest);
    }

    private void showJSON(String response){
        // Resetting first means a parse failure puts empty strings, not null or stale values, into
        // the print URL. Fields read before a failing key keep the values they got.
        ktp_IdKel = "";
        text_kab = "";
        text_kec = "";
        text_desa = "";
        logo_surat2 = "";
        try {
            JSONObject jsonObject = new JSONObject(response);
            // Expects {"result":[{...}]} and uses only the first element. An empty array makes
            // getJSONObject(0) throw, which lands in the catch with all five values empty.
            JSONArray result = jsonObject.getJSONArray("result");
            JSONObject c = result.getJSONObject(0);

            ktp_IdKel = c.getString("id_kel");
            text_kab = c.getString("text_kabkota");
            text_kec = c.getString("text_kec");
            text_desa = c.getString("text_desa");
            logo_surat2 = c.getString("logo_surat2");
        } catch (JSONException e) {
            e.printStackTrace();
            Toast.makeText(LayananSuratKeteranganTidakMampuDetailActivity.this, "Gagal memuat data desa", Toast.LENGTH_LONG).show();
        }
        // Copied after the try, so they are set on success and on parse failure alike.
        pUDesa = text_desa;
        pUKecamatan = text_kec;
        pUKabKota = text_kab;
        pLogo = logo_surat2;
    }
}
