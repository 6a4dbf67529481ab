/*
 * Shows one name-difference letter passed in through the launching Intent and lets the user open a
 * printable version of it in another app. onCreate checks connectivity, reads email and nik from
 * the session preferences, starts getData, then fills the TextViews from the Surat extra and wires
 * the download button. getData runs a Volley request whose response goes to showJSON, which fills
 * pUDesa, pUKecamatan, pUKabKota and pLogo for the button to send as query parameters. Those four
 * fields stay null until that response has been handled, so the print URL depends on getData
 * having finished before the button is pressed.
 */
package com.ic.smartbali247.layanan;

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

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkError;
import com.android.volley.NoConnectionError;
import com.android.volley.ParseError;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.ic.smartdesa.layanan.LayananSuratKeteranganBedaNamaActivity;
import com.ic.smartdesa.ConnectivityHelper;
import com.ic.smartdesa.R;
import com.ic.smartdesa.Surat;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LayananSuratKeteranganBedaNamaDetailActivity extends AppCompatActivity {

    final String LOG = "DETAIL";
    SharedPreferences pref;

    /**
     * substr holds the trimmed QR code value built in onCreate; pUDesa, pUKecamatan, pUKabKota and
     * pLogo are copied from showJSON's result and stay null until the data request has returned.
     */
    String email, nik, substr, pUDesa, pUKecamatan, pUKabKota, pLogo;
    LinearLayout ll;

    private Surat surat;
    TextView tv_StatusSurat;
    TextView tv_Nik;
    TextView tv_NamaKK ;
    TextView tv_TempatLahirKK;
    TextView tv_TanggalLahirKK;
    TextView tv_PekerjaanKK;
    TextView tv_AlamatKK;
    TextView tvYangTercantumDi ;
    TextView tv_Nama;
    TextView tv_TempatLahir;
    TextView tv_TanggalLahir ;
    TextView tv_Pekerjaan;
    TextView tv_Alamat;
    Button   btnDownloadPDF;

    /**
     * Raw values parsed by showJSON; each is reset to an empty string before parsing, so a failed
     * parse leaves empty strings rather than values from an earlier call.
     */
    String ktp_IdKel;
    String text_kab;
    String text_kec;
    String text_desa;
    String logo_surat2;


    /**
     * The blocking dialog opened by getData; both Volley listeners dismiss it.
     */
    private ProgressDialog loading;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_layanan_surat_keterangan_beda_nama_detail);

        // SETTING TOOLBAR
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // Enable the Up button
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // CEK KONEKSI
        if(!ConnectivityHelper.isConnectedToNetwork(this)){
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle("Informasi");
            builder.setMessage("Cek koneksi internet Anda dan Silahkan Coba Kembali !");
            builder.setPositiveButton("Coba Kembali", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    finish();
                    startActivity(getIntent());
                }
            });
            builder.setCancelable(false);
            builder.show();
        }

        //MENGAMBIL EMAIL DAN NIK DI SESSION
        pref = getSharedPreferences(getString(R.string.session), Context.MODE_PRIVATE);
        Log.d(LOG, pref.getString("email", ""));
        Log.d(LOG, pref.getString("nik", ""));
        email = pref.getString("email", "");
        nik = pref.getString("nik", "");

        // The request is asynchronous, so the views below are filled from the extra without
        // waiting for it.
        getData();

        //TAMPILKAN DATA DI SURAT
        surat = (Surat) getIntent().getSerializableExtra("surat");

        tv_StatusSurat = (TextView) findViewById(R.id.tv_StatusSurat);
        tv_Nik = (TextView) findViewById(R.id.tv_Nik);
        tv_NamaKK = (TextView) findViewById(R.id.tv_NamaKK);
        tv_TempatLahirKK = (TextView) findViewById(R.id.tv_TempatLahirKK);
        tv_TanggalLahirKK = (TextView) findViewById(R.id.tv_TanggalLahirKK);
        tv_PekerjaanKK = (TextView) findViewById(R.id.tv_PekerjaanKK);
        tv_AlamatKK = (TextView) findViewById(R.id.tv_AlamatKK);
        tvYangTercantumDi = (TextView) findViewById(R.id.tvYangTercantumDi);
        tv_Nama = (TextView) findViewById(R.id.tv_Nama);
        tv_TempatLahir = (TextView) findViewById(R.id.tv_TempatLahir);
        tv_TanggalLahir = (TextView) findViewById(R.id.tv_TanggalLahir);
        tv_Pekerjaan = (TextView) findViewById(R.id.tv_Pekerjaan);
        tv_Alamat = (TextView) findViewById(R.id.tv_Alamat);

        btnDownloadPDF = (Button) findViewById(R.id.btnDownloadPDF);
        ll = (LinearLayout) findViewById(R.id.ll);

        if (surat != null) {
            tv_StatusSurat.setText(surat.status_surat);
            tv_Nik.setText(surat.nik);
            tv_NamaKK.setText(surat.nama_kk);
            tv_TempatLahirKK.setText(surat.tempat_lahir_kk);
            tv_TanggalLahirKK.setText(surat.tanggal_lahir_kk);
            tv_PekerjaanKK.setText(surat.pekerjaan_kk);
            tv_AlamatKK.setText(surat.alamat_kk);
            tvYangTercantumDi.setText("Yang Tercantum Di "+surat.tercantum);
            tv_Nama.setText(surat.nama);
            tv_TempatLahir.setText(surat.tempat_lahir);
            tv_TanggalLahir.setText(surat.tanggal_lahir);
            tv_Pekerjaan.setText(surat.pekerjaan);
            tv_Alamat.setText(surat.alamat);

            // The status text decides the section: any status containing "PROSES" or "DITOLAK"
            // hides ll, anything else shows it. These are substring matches, so a status such as
            // "DALAM PROSES" also hides it.
            if (surat.status_surat.contains("PROSES")){
                ll.setVisibility(View.GONE);
            } else if (surat.status_surat.contains("DITOLAK")){
                ll.setVisibility(View.GONE);
            } else {
                ll.setVisibility(View.VISIBLE);
                //PEMOTONGAN STRING QRCODE
                substr = surat.image_qrcode.substring(71);
                Log.d(LOG, substr);
            }
        } else {
            // Without a Surat, a toast is shown and the list screen is started; this activity is
            // not finished here, so it remains on the back stack.
            Toast.makeText(getApplicationContext(), "Gagal Lihat Detail", Toast.LENGTH_SHORT).show();
            startActivity(new Intent(LayananSuratKeteranganBedaNamaDetailActivity.this, LayananSuratKeteranganBedaNamaActivity.class));
        }

        // MELAKUKAN DOWNLOAD DATA PDF
        btnDownloadPDF.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Toast.makeText(getApplicationContext(), "PRINT SURAT", Toast.LENGTH_SHORT).show();
                // Every value goes through Uri.encode so spaces, ampersands and other reserved
                // characters in names and addresses cannot split or end a query parameter.
                // logo_desa and the three u-prefixed parameters come from showJSON, and qrcode is
                // the trimmed substr.
                String url = "https://portal.example/ic/smartvillage-android/smartdesa/upload_logo/print_surat_keterangan_beda_nama_v3.php?"
                        + "nomor_surat="+Uri.encode(surat.nomor_surat)
                        + "&nama_kk="+Uri.encode(surat.nama_kk)
                        + "&tempat_lahir_kk="+Uri.encode(surat.tempat_lahir_kk)
                        + "&tanggal_lahir_kk="+Uri.encode(surat.tanggal_lahir_kk)
                        + "&pekerjaan_kk="+Uri.encode(surat.pekerjaan_kk)
                        + "&alamat_kk="+Uri.encode(surat.alamat_kk)
                        + "&tercantum="+Uri.encode(surat.tercantum)
                        + "&nama="+Uri.encode(surat.nama)
                        + "&tempat_lahir="+Uri.encode(surat.tempat_lahir)
                        + "&tanggal_lahir="+Uri.encode(surat.tanggal_lahir)
                        + "&pekerjaan="+Uri.encode(surat.pekerjaan)
                        + "&alamat="+Uri.encode(surat.alamat)
                        + "&tanggal_pengesah="+Uri.encode(surat.tanggal_pengesah)
                        + "&qrcode="+Uri.encode(substr)
                        + "&desa="+Uri.encode(surat.desa)
                        + "&kecamatan="+Uri.encode(surat.kecamatan)
                        + "&kabkota="+Uri.encode(surat.kabkota)
                        + "&provinsi="+Uri.encode(surat.provinsi)
                        + "&alamat_desa="+Uri.encode(surat.alamat_desa)
                        + "&kode_pos="+Uri.encode(surat.kode_pos)
                        + "&email_desa="+Uri.encode(surat.email_desa)
                        + "&telepon_desa="+Uri.encode(surat.telepon_desa)
                        + "&jabatan_kepala_desa="+Uri.encode(surat.jabatan_kepala_desa)
                        + "&nama_kepala_desa="+Uri.encode(surat.nama_kepala_desa)
                        + "&logo_desa="+Uri.encode(pLogo)
                        + "&udesa="+Uri.encode(pUDesa)
                        + "&ukecamatan="+Uri.encode(pUKecamatan)
                        + "&ukabkota="+Uri.encode(pUKabKota);

                // ACTION_VIEW with an https URI lets the system hand the URL to an app that
                // handles web links, so the PDF is fetched and shown outside this app.
                Intent i = new Intent(Intent.ACTION_VIEW);
                i.setData(Uri.parse(url));
                startActivity(i);

            }
        });
    }

    /**
     * Fetches the village data for the session nik and passes the response body to showJSON. The
     * progress dialog cannot be cancelled, so the screen stays blocked until one of the two
     * listeners dismisses it.
     */
    private void getData() {
        loading = ProgressDialog.show(this,"Mohon tunggu","...",false,false);

        String url = "https://portal.example/ic/smartvillage-android/smartdesa/dataktp.php?ktp="+nik;


        // Volley delivers both callbacks on the main thread, so they can dismiss the dialog and
        // show toasts and dialogs directly.
        StringRequest stringRequest = new StringRequest(url,
                new com.android.volley.Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        loading.dismiss();
                        showJSON(response);
                    }
                },
                new com.android.volley.Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        loading.dismiss();

                        // Volley's NoConnectionError is a subclass of NetworkError, so it has to
                        // be tested here, before the NetworkError branch, to get the retry dialog
                        // instead of a toast. Only this branch offers a retry, which restarts the
                        // activity; the others show a toast and leave the showJSON fields null. An
                        // error of any other type shows nothing.
                        if (error instanceof TimeoutError || error instanceof NoConnectionError) {
                            // Show timeout error message
                            Toast.makeText(getApplicationContext(),
                                    "This indicates that the request has either time out or there is no connection",Toast.LENGTH_LONG).show();

                            AlertDialog.Builder builder = new AlertDialog.Builder(LayananSuratKeteranganBedaNamaDetailActivity.this);

                            builder.setTitle("Alert");
                            builder.setMessage("This indicates that the request has either time out or there is no connection");

                            String positiveText = "Try Again";
                            builder.setPositiveButton(positiveText, new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    finish();
                                    startActivity(getIntent());
                                }
                            });
                            builder.setCancelable(false);
                            builder.show();
                        } else if (error instanceof AuthFailureError) {
                            // Error indicating that there was an Authentication Failure while performing the request
                            Toast.makeText(getApplicationContext(),
                                    "Error indicating that there was an Authentication Failure while performing the request",Toast.LENGTH_LONG).show();
                        } else if (error instanceof ServerError) {
                            // Indicates that the server responded with a error response
                            Toast.makeText(getApplicationContext(),
                                    "Indicates that the server responded with a error response",Toast.LENGTH_LONG).show();
                        } else if (error instanceof NetworkError) {
                            // Indicates that there was network error while performing the request
                            Toast.makeText(getApplicationContext(),
                                    "Indicates that there was network error while performing the request",Toast.LENGTH_LONG).show();
                        } else if (error instanceof ParseError) {
                            // Indicates that the server response could not be parsed
                            Toast.makeText(getApplicationContext(),
                                    "Indicates that the server response could not be parsed",Toast.LENGTH_LONG).show();
                        }

                    }
                });
        RequestQueue requestQueue = Volley.newRequestQueue(this);
        requestQueue.add(stringRequest);
    }

    /**
     * Reads the first object of the "result" array and copies its place names and logo into the
     * fields the download button sends.
     */
    private void showJSON(String response){

        // Because of this reset, a JSONException leaves the fields empty or partly filled: the
        // getString calls run in order, so if "text_kec" is missing, ktp_IdKel and text_kab keep
        // their values while text_kec, text_desa and logo_surat2 stay empty.
        ktp_IdKel = "";
        text_kab = "";
        text_kec = "";
        text_desa = "";
        logo_surat2 = "";
        try {
            JSONObject jsonObject = new JSONObject(response);
            JSONArray result = jsonObject.getJSONArray("result");

            // An empty "result" array makes getJSONObject(0) throw, which lands in the catch with
            // every field empty; entries after the first are ignored.
            JSONObject c = result.getJSONObject(0);
            ktp_IdKel  = c.getString("id_kel");
            text_kab  = c.getString("text_kabkota");
            text_kec  = c.getString("text_kec");
            text_desa  = c.getString("text_desa");
            logo_surat2  = c.getString("logo_surat2");

        } catch (JSONException e) {
            e.printStackTrace();
            Toast.makeText(LayananSuratKeteranganBedaNamaDetailActivity.this, "Gagal memuat data desa", Toast.LENGTH_LONG).show();
        }

        // These copies run even after a parse failure, so once any response arrives the p-prefixed
        // fields hold strings, possibly empty, rather than null.
        pUDesa = text_desa;
        pUKecamatan = text_kec;
        pUKabKota = text_kab;
        pLogo = logo_surat2;
    }
}
