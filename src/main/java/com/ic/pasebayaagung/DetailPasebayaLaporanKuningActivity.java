/*
 * Shows one complaint passed as the serializable "komplainMasalah" extra, like the green detail
 * screen, plus the officer assigned to it. When the complaint is present, getData requests the
 * officer for its id_km, and showJSON writes the name into tv_detailPetugas and stores the phone
 * number in h_telephone_number. The call button reads that field, so it only dials once the
 * response has arrived, and asks for the CALL_PHONE permission when it is missing. Other buttons
 * open maps at the complaint's coordinates and open the update screen for the complaint id, and
 * tapping the photo opens it in a viewer.
 */
package com.ic.pasebayaagung;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.MimeTypeMap;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.ic.smartdesa.KomplainMasalah;
import com.ic.smartdesa.ConnectivityHelper;
import com.ic.smartdesa.R;
import com.squareup.picasso.Picasso;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DetailPasebayaLaporanKuningActivity extends AppCompatActivity {

    /**
     * Request code passed to requestPermissions and matched in onRequestPermissionsResult.
     */
    private static final int REQUEST_CALL = 1;

    /**
     * h_telephone_number stays null until showJSON runs; after that it holds the parsed number, or
     * an empty string if parsing failed.
     */
    String nama_petugas,telephone_number, h_telephone_number;

    final String LOG = "DetailLaporanKuning";

    TextView tv_detailjudul, tv_detailMasalah, tv_detailStatus, tv_detailKeterangan,
            tv_detailAlamat, tv_detailPetugas;
    Button btn_detailPetunjuk, btn_lihatupdate, btn_hubungi;
    private KomplainMasalah komplainMasalah;
    /**
     * Set by getData and dismissed by either of its Volley listeners.
     */
    private ProgressDialog loading;
    ImageView iv;
    private String mimetype;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detail_pasebaya_laporan_kuning);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        if(!ConnectivityHelper.isConnectedToNetwork(this))
        {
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

        komplainMasalah = (KomplainMasalah) getIntent().getSerializableExtra("komplainMasalah");

        tv_detailjudul = (TextView) findViewById(R.id.tvDetailJudul);
        tv_detailMasalah = (TextView) findViewById(R.id.tvDetailMasalah);
        tv_detailStatus = (TextView) findViewById(R.id.tvDetailStatus);
        tv_detailKeterangan = (TextView) findViewById(R.id.tvDetailKeterangan);
        tv_detailAlamat = (TextView) findViewById(R.id.tvDetailAlamat);
        tv_detailPetugas = (TextView) findViewById(R.id.tvDetailPetugas);
        btn_detailPetunjuk = (Button) findViewById(R.id.btnDetailPetunjuk);
        btn_hubungi = (Button) findViewById(R.id.btnHubungi);
        btn_lihatupdate = (Button) findViewById(R.id.btnLihatUpdate);
        iv = findViewById(R.id.iv);

        if (komplainMasalah != null) {
            tv_detailjudul.setText(komplainMasalah.judul_komplain);
            tv_detailMasalah.setText(komplainMasalah.name_masalah);
            tv_detailStatus.setText(komplainMasalah.status);
            tv_detailKeterangan.setText(komplainMasalah.keterangan_komplain);
            tv_detailAlamat.setText(komplainMasalah.alamat_komplain);
            // Cleared until the officer response fills it in.
            tv_detailPetugas.setText("");

            // Needs komplainMasalah.id_km, which is why it is only called inside the null check.
            getData();

            // Picasso fetches the image asynchronously and sets it on iv when it arrives.
            Picasso.with(getApplicationContext()).load(komplainMasalah.foto).into(iv);

        } else {
            Intent intentList = new Intent(this, PasebayaListKuningActivity.class);
            startActivity(intentList);
        }

        iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The extension comes from the URL's last path segment, e.g. "jpg" maps to
                // "image/jpeg"; with no extension the type is null.
                String ext1 = MimeTypeMap.getFileExtensionFromUrl(komplainMasalah.foto);
                mimetype = MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext1);

                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setDataAndType(Uri.parse(komplainMasalah.foto), mimetype);
                startActivity(intent);
            }
        });

        btn_detailPetunjuk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Coordinates are joined with a comma, e.g. -8.1 and 115.2 give
                // .../maps/place/-8.1,115.2.
                String mapsUrl = "https://maps.google.com/maps/place/" + komplainMasalah.latitude + "," + komplainMasalah.longitude;
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(mapsUrl));
                startActivity(intent);
            }
        });

        btn_hubungi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String phoneNumber = h_telephone_number;
                // the number is only known once the officer request has answered
                if (phoneNumber != null && phoneNumber.trim().length() > 0) {
                    if (ContextCompat.checkSelfPermission(DetailPasebayaLaporanKuningActivity.this,
                            Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                        // The result arrives in onRequestPermissionsResult; no call is placed from
                        // this branch.
                        ActivityCompat.requestPermissions(DetailPasebayaLaporanKuningActivity.this,
                                new String[]{Manifest.permission.CALL_PHONE}, REQUEST_CALL);
                    } else {
                        // For example, 12345 becomes tel:12345; ACTION_CALL places the call
                        // directly instead of opening the dialer.
                        String dial = "tel:" + phoneNumber;
                        startActivity(new Intent(Intent.ACTION_CALL, Uri.parse(dial)));
                    }

                } else {
                    // Shown when the number is still null, i.e. before the response, or empty or
                    // blank after parsing.
                    Toast.makeText(DetailPasebayaLaporanKuningActivity.this, "Tidak ada Nomor", Toast.LENGTH_SHORT).show();
                }
            }
        });

        btn_lihatupdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intentUpdate = new Intent(DetailPasebayaLaporanKuningActivity.this, LihatUpdateLaporanKuningPasebayaActivity.class);
                // The complaint id is passed as a string under the key "LihatIdMasalah".
                intentUpdate.putExtra("LihatIdMasalah", "" + komplainMasalah.id_km);
                startActivity(intentUpdate);
            }
        });
    }

    private void getData() {

        // A modal dialog that cannot be cancelled. It is dismissed when the response or an error
        // arrives.
        loading = ProgressDialog.show(DetailPasebayaLaporanKuningActivity.this, "Mohon tunggu", "...", false, false);
        // The complaint id is appended to the query string as is.
        String url = "https://backend.example/ic/pasebaya-android/name_petugas.php?id_km=" + komplainMasalah.id_km;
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
                // String.valueOf turns a null error message into the text "null".
                Toast.makeText(DetailPasebayaLaporanKuningActivity.this, String.valueOf(error.getMessage()), Toast.LENGTH_LONG).show();
            }
        });
        // A new request queue is built for each call, unlike the shared AppSingleton queue used by
        // the comment screen.
        RequestQueue requestQueue = Volley.newRequestQueue(DetailPasebayaLaporanKuningActivity.this);
        requestQueue.add(stringRequest);
    }

    private void showJSON(String response) {

        // Reset first so a failed parse shows an empty name and leaves an empty number, which
        // makes the call button show its no-number toast.
        nama_petugas = "";
        telephone_number = "";
        try {

            JSONObject jsonObject = new JSONObject(response);
            JSONArray result = jsonObject.getJSONArray("result");
            // Only the first element of "result" is read; an empty array throws and leaves both
            // values empty.
            JSONObject dataPetugas = result.getJSONObject(0);

            nama_petugas = dataPetugas.getString("name");
            telephone_number = dataPetugas.getString("telephone_number");

        } catch (JSONException e) {
            e.printStackTrace();
        }

        tv_detailPetugas.setText(nama_petugas);

        // Published to the field that the call button reads.
        h_telephone_number = telephone_number;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == REQUEST_CALL) {
            // On a grant nothing more happens here, so the call starts on the next button tap; a
            // denial only shows a toast.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

            } else {
                Toast.makeText(this, "Permission DENIED", Toast.LENGTH_SHORT).show();
            }
        }
    }
}
