/*
 * Shows one marriage-certificate request passed in as a Surat extra, looks up the user's village
 * data, and lets the user open a printable version in another app. onCreate reads the session
 * email and NIK, starts the asynchronous village lookup in getData, then fills the text views from
 * the Surat and decides whether the download area is shown. When the Volley response arrives,
 * showJSON stores the regency, district and village names and the logo in fields that the download
 * button later puts into the print URL. Those fields are only filled once the response has been
 * handled, so a click before then builds the URL while they are still null.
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
import com.ic.smartdesa.ConnectivityHelper;
import com.ic.smartdesa.R;
import com.ic.smartdesa.Surat;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LayananSuratKeteranganKawinDetailActivity extends AppCompatActivity {
    /**
     * Request record read from the launching intent; when it is null the screen shows a toast and
     * opens the list screen instead of filling the views.
     */
    private Surat surat;
    String email,nik;
    SharedPreferences pref;
    final String LOG = "DETAIL";
    LinearLayout ll;
    /**
     * substr holds the QR code value trimmed for the print URL; the remaining fields are written
     * by showJSON, and the p-prefixed ones are read by the download click handler.
     */
    String substr, ktp_IdKel, text_kab, text_kec, text_desa, logo_surat2, pLogo, pUDesa, pUKecamatan, pUKabKota;
    TextView tv_StatusSurat,
            tv_NikLakiLaki,
            tv_NamaLakiLaki,
            tv_TempatLahirLakiLaki,
            tv_TanggalLahirLakiLaki,
            tv_PekerjaanLakiLaki,
            tv_AgamaLakiLaki,
            tv_AlamatLakiLaki,
            tv_NikPerempuan,
            tv_NamaPerempuan,
            tv_TempatLahirPerempuan,
            tv_TanggalLahirPerempuan,
            tv_PekerjaanPerempuan,
            tv_AgamaPerempuan,
            tv_AlamatPerempuan,
            tv_AgamaPerkawinan,
            tv_TanggalPerkawinan,
            tv_TempatPerkawinan;
    Button btnDownloadPDF;

    /**
     * Non-cancelable progress dialog shown by getData and dismissed in both the success and the
     * error callbacks.
     */
    private ProgressDialog loading;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_layanan_surat_keterangan_kawin_detail);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // The dialog does not stop onCreate, so the view setup and the village request still run
        // behind it; its one button restarts this activity with the same intent and extras.
        if (!ConnectivityHelper.isConnectedToNetwork(this)) {
            AlertDialog.Builder alert = new AlertDialog.Builder(this);
            alert.setTitle("Informasi");
            alert.setMessage("Cek koneksi internet Anda dan Silahkan Coba Kembali !");
            alert.setPositiveButton("Coba Kembali", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int whichButton) {
                    finish();
                    startActivity(getIntent());
                }
            });
            alert.setCancelable(false);
            alert.show();
        }

        // Missing keys give empty strings; nik is the value getData sends, so these reads must
        // stay before the getData call.
        pref = getSharedPreferences(getString(R.string.session), Context.MODE_PRIVATE);
        Log.d(LOG, pref.getString("email",""));
        Log.d(LOG, pref.getString("nik",""));
        email = pref.getString("email","");
        nik = pref.getString("nik","");

        // The request runs asynchronously, so the rest of onCreate finishes before showJSON fills
        // the village fields.
        getData();

        // The extra must have been stored as a Serializable under the key "surat"; with no such
        // extra this is null and the else branch below runs.
        surat = (Surat) getIntent().getSerializableExtra("surat");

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
            // tampilkan detail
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


            // Status decides the download area: any status containing "PROSES" or "DITOLAK" hides
            // it and every other status shows it; matching is a case-sensitive substring test, so
            // "DIPROSES" also hides it.
            if (surat.status_surat.contains("PROSES")){
                ll.setVisibility(LinearLayout.GONE);
            } else if (surat.status_surat.contains("DITOLAK")){
                ll.setVisibility(LinearLayout.GONE);
            } else {
                ll.setVisibility(LinearLayout.VISIBLE);

                // Keeps the QR code text from index 71 onward; only this branch sets substr, so
                // for hidden statuses it stays null.
                substr = surat.image_qrcode.substring(71);
                Log.d("DETAIL", substr);
            }

        } else {
            Toast.makeText(getApplicationContext(), "Gagal Lihat Detail", Toast.LENGTH_SHORT).show();
            // Opens the list screen without finishing this one, so Back returns here.
            startActivity(new Intent(this, LayananSuratKeteranganKawinActivity.class));
        }

        btnDownloadPDF.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                Toast.makeText(getApplicationContext(), "PRINT SURAT", Toast.LENGTH_SHORT).show();
                // Every value goes through Uri.encode so spaces, ampersands or equals signs inside
                // names and addresses cannot split the query; the values come from the Surat, the
                // trimmed QR code and the village fields filled by showJSON.
                String url = "https://smartdesa.example/ic/smartvillage-android/smartdesa/upload_logo/print_surat_keterangan_kawin_v3.php?" +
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
                        "&logo_desa=" + Uri.encode(pLogo)+
                        "&udesa=" + Uri.encode(pUDesa) +
                        "&ukecamatan=" + Uri.encode(pUKecamatan) +
                        "&ukabkota=" + Uri.encode(pUKabKota);

                // ACTION_VIEW with an https URL hands the print page to whichever app handles web
                // links, usually a browser; this activity does not fetch the page itself.
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(url));
                startActivity(intent);
            }
        });
    }

    /**
     * Fetches the village record for the session NIK with a GET StringRequest on a new Volley
     * queue; success goes to showJSON, and failure to a message chosen by error type.
     */
    private void getData() {
        // Non-cancelable, so the user waits until one of the two callbacks dismisses it.
        loading = ProgressDialog.show(this, "Mohon tunggu", "...", false,false);

        String url = "https://smartdesa.example/ic/smartvillage-android/smartdesa/dataktp.php?ktp=" + nik;

        StringRequest stringRequest = new StringRequest(url, new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                loading.dismiss();
                showJSON(s);
            }
        },new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                loading.dismiss();
                // Checked first because in Volley NoConnectionError is a subclass of NetworkError;
                // reversing the order would show the generic network toast instead of the retry
                // dialog. Error types that match no branch show nothing.
                if( ( error instanceof TimeoutError ) || ( error instanceof NoConnectionError)  ){

                    //Time out error
                    Toast.makeText(getApplicationContext(), "This indicates that the request has either time out or there is no connection",Toast.LENGTH_LONG).show();

                    AlertDialog.Builder builder= new AlertDialog.Builder(LayananSuratKeteranganKawinDetailActivity.this);
                    builder.setTitle("Alert");
                    builder.setMessage("This indicates that the request has either time out or there is no connection");
                    builder.setPositiveButton("Try Again", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Relaunches with the same intent, so the Surat extra is read again
                            // and the lookup is repeated.
                            finish();
                            startActivity(getIntent());
                        }
                    });
                    builder.setCancelable(false);
                    builder.show();

                }else if( error instanceof AuthFailureError )
                {
                    // Error indicating that there was an Authentication Failure while performing the request
                    Toast.makeText(getApplicationContext(), "Error indicating that there was an Authentication Failure while performing the request",Toast.LENGTH_LONG).show();


                }else if( error instanceof ServerError )
                {
                    //Indicates that the server responded with a error response
                    Toast.makeText(getApplicationContext(), "Indicates that the server responded with a error response",Toast.LENGTH_LONG).show();

                }else if( error instanceof NetworkError )
                {
                    //Indicates that there was network error while performing the request
                    Toast.makeText(getApplicationContext(), "Indicates that there was network error while performing the request",Toast.LENGTH_LONG).show();

                }else if( error instanceof ParseError )
                {
                    // Indicates that the server response could not be parsed
                    Toast.makeText(getApplicationContext(), "Indicates that the server response could not be parsed",Toast.LENGTH_LONG).show();

                }
            }
        }) ;

        // A fresh queue is created on each call; here getData runs once per onCreate.
        RequestQueue requestQueue = Volley.newRequestQueue(this);
        requestQueue.add(stringRequest);
    }

    /**
     * Expects an object whose "result" array holds the village record, and copies the first
     * record's names and logo into the fields the print URL uses.
     */
    private void showJSON(String json) {
        // Reset to empty strings so a failed parse still leaves defined values; because the
        // getString calls run in order, a missing key keeps the values read before it and leaves
        // the later ones empty.
        ktp_IdKel = "";
        text_kab = "";
        text_kec = "";
        text_desa = "";
        logo_surat2 = "";

        try {
            JSONObject jsonObject = new JSONObject(json);
            JSONArray result = jsonObject.getJSONArray("result");
            // Only the first element is used; an empty array throws JSONException here, which
            // shows the toast.
            JSONObject c = result.getJSONObject(0);

            ktp_IdKel = c.getString("id_kel");
            text_kab = c.getString("text_kabkota");
            text_kec = c.getString("text_kec");
            text_desa = c.getString("text_desa");
            logo_surat2 = c.getString("logo_surat2");
        } catch (JSONException e) {
            e.printStackTrace();
            Toast.makeText(LayananSuratKeteranganKawinDetailActivity.this, "Gagal memuat data desa", Toast.LENGTH_LONG).show();
        }

        // Runs after either outcome, so the p-prefixed fields hold either the parsed values or the
        // empty defaults.
        pUDesa = text_desa;
        pUKecamatan = text_kec;
        pUKabKota = text_kab;

        pLogo = logo_surat2;
    }
}
