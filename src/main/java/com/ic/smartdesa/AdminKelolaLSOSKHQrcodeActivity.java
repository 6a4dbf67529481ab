/*
 * Scans a letter's QR code with the camera, asks the server whether the code is valid and, if it
 * is, fetches and shows the letter's data with an option to open a printable version in the
 * browser. The scanner view sits in the content frame; onResume makes this activity its result
 * handler and starts the camera, and onPause stops it. handleResult opens a dialog and posts the
 * scanned text. On a "success" reply it calls getData, whose Volley response goes to showJSON,
 * which fills the letter fields that the print button's handler reads. Dismissing the dialog
 * resumes the camera preview for the next scan.
 */
package com.ic.smartdesa;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.zxing.Result;
import com.ic.genasync12.AsyncResponse;
import com.ic.genasync12.PostResponseAsyncTask;

import java.util.HashMap;

import me.dm7.barcodescanner.zxing.ZXingScannerView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AdminKelolaLSOSKHQrcodeActivity extends BaseScannerActivity implements ZXingScannerView.ResultHandler {
    final String LOG = "Qrcode";
    private ZXingScannerView mScannerView;
    private ProgressDialog loading;
    private TextView tvHasil;
    private TextView tvDetail;
    private TextView tv_encode;

    Button btn_Keluar;
    Button btn_Print;

    /**
     * Letter and village fields filled by showJSON and read by the print handler. They stay null
     * until the first fetch has been handled.
     */
    String status_surat;
    String nomor_surat;
    String nik;
    String kk;
    String nama;
    String tempat_lahir;
    String tanggal_lahir;
    String pekerjaan;
    String alamat;
    String pengesah;
    String desa;
    String kecamatan;
    String kabkota;
    String provinsi;
    String tanggal_pengesah;

    /**
     * Holds the server's QR image value. The print handler keeps only its part from index 71
     * onward, in substr.
     */
    String image_qrcode;
    String substr;

    String alamat_desa;
    String kode_pos;
    String email_desa;
    String telepon_desa;
    String jabatan_kepala_desa;
    String nama_kepala_desa;
    String logo_desa;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_admin_kelola_lsoskhqrcode);
        setupToolbar();
        if (!ConnectivityHelper.isConnectedToNetwork(this)) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle("Informasi");
            builder.setMessage("Cek koneksi internet Anda dan Silahkan Coba Kembali !");
            builder.setPositiveButton("Coba Kembali", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    finish();
                    startActivity(getIntent());
                }
            });
            builder.setCancelable(false);
            builder.show();
        }

        ViewGroup contentFrame = (ViewGroup) findViewById(R.id.content_frame);
        mScannerView = new ZXingScannerView(this);
        contentFrame.addView(mScannerView);
        tv_encode = findViewById(R.id.textViewEncode);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The result handler is set again on every resume, so scans made after coming back to this
        // screen still reach handleResult.
        mScannerView.setResultHandler(this);
        mScannerView.startCamera();
    }

    @Override
    public void onPause() {
        super.onPause();
        // The camera is stopped while the screen is paused, and onResume starts it again.
        mScannerView.stopCamera();
    }

    @Override
    public void handleResult(Result rawResult) {
        Log.e("handler", rawResult.getText());
        Log.e("handler", rawResult.getBarcodeFormat().toString());

        // show dialog
        if (rawResult.getText() == null) {
            Toast.makeText(this, "Result Not Found", Toast.LENGTH_LONG).show();
        } else {
            // The scanned text is kept in tv_encode because the validity post and getData both
            // read it back from there rather than from rawResult.
            tv_encode.setText(rawResult.getText());
            AlertDialog alertDialog = new AlertDialog.Builder(AdminKelolaLSOSKHQrcodeActivity.this)
                    .setView(R.layout.dialog_qrcode_surat)
                    .setTitle("INFORMASI SCAN QRCODE SURAT")
                    .create();
            alertDialog.show();
            // These views are looked up after show(), once the dialog's layout has been inflated.
            // The fields are overwritten on each scan, so later callbacks write into the most
            // recent dialog.
            tvHasil = (TextView) alertDialog.findViewById(R.id.tvHasil);
            tvDetail = (TextView) alertDialog.findViewById(R.id.tvDetail);
            btn_Keluar = (Button) alertDialog.findViewById(R.id.buttonKeluar);
            btn_Print = (Button) alertDialog.findViewById(R.id.buttonPrint);

            //kirim qrcode ke database
            HashMap<String, String> params = new HashMap<>();
            // beberapa variable dari layout
            params.put("txtEncode", tv_encode.getText().toString());

            // The reply is matched by substring, so any response containing "success" counts as
            // valid. Only then is the print button shown and the detail fetch started; any other
            // reply hides the print button.
            PostResponseAsyncTask task = new PostResponseAsyncTask(this, params, new AsyncResponse() {
                @Override
                public void processFinish(String s) {
                    Log.d("Qrcode", s);
                    if (s.contains("success")) {
                        tvHasil.setText("VALID");
                        btn_Print.setVisibility(View.VISIBLE);
                        getData(); //ambil data dari server untuk ditampilkan pada detail
                    } else {
                        tvHasil.setText("TIDAK VALID");
                        btn_Print.setVisibility(View.GONE);
                    }
                }
            });
            task.execute("https://smartvillage-server.example/ic/smartvillage-android/smartdesa/scan_qrcode_surat_keterangan_hilang.php");

            //btn keluar
            btn_Keluar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Starts the menu screen without finishing this one or dismissing the dialog.
                    Intent keluar = new Intent(AdminKelolaLSOSKHQrcodeActivity.this, AdminKelolaLSOSKHActivity.class);
                    startActivity(keluar);
                }
            });
            //btn print
            btn_Print.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Toast.makeText(getApplicationContext(), "PRINT SURAT", Toast.LENGTH_SHORT).show();
                    //mencari posisi substring QR code (lewati awalan tetap URL gambar)
                    if (image_qrcode == null || image_qrcode.length() < 64 + 7) {
                        return;
                    }
                    substr = image_qrcode.substring(64 + 7);
                    Log.d("Qrcode", substr);

                    // Every value goes through Uri.encode, so spaces, ampersands and other
                    // reserved characters in names or addresses cannot break the query string.
                    // Empty fields are sent as empty parameters.
                    String url = "https://smartvillage-server.example/ic/smartvillage-android/smartdesa/upload_logo/print_surat_keterangan_hilang_v2.php?"
                            + "nomor_surat=" + Uri.encode(nomor_surat)
                            + "&kk=" + Uri.encode(kk)
                            + "&nama=" + Uri.encode(nama)
                            + "&tempat_lahir=" + Uri.encode(tempat_lahir)
                            + "&tanggal_lahir=" + Uri.encode(tanggal_lahir)
                            + "&pekerjaan=" + Uri.encode(pekerjaan)
                            + "&alamat=" + Uri.encode(alamat)
                            + "&tanggal_pengesah=" + Uri.encode(tanggal_pengesah)
                            + "&qrcode=" + Uri.encode(substr)
                            + "&desa=" + Uri.encode(desa)
                            + "&kecamatan=" + Uri.encode(kecamatan)
                            + "&kabkota=" + Uri.encode(kabkota)
                            + "&provinsi=" + Uri.encode(provinsi)
                            + "&alamat_desa=" + Uri.encode(alamat_desa)
                            + "&kode_pos=" + Uri.encode(kode_pos)
                            + "&email_desa=" + Uri.encode(email_desa)
                            + "&telepon_desa=" + Uri.encode(telepon_desa)
                            + "&jabatan_kepala_desa=" + Uri.encode(jabatan_kepala_desa)
                            + "&nama_kepala_desa=" + Uri.encode(nama_kepala_desa)
                            + "&logo_desa=" + Uri.encode(logo_desa);

                    //memunculkan url pada browser
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    // ACTION_VIEW with this URI hands the page to whichever app on the device
                    // handles web links.
                    intent.setData(Uri.parse(url));
                    startActivity(intent);
                }
            });

            // resumeCameraPreview hands control back to the scanner after a result. Doing it on
            // dismiss is what lets the next code be scanned.
            alertDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    mScannerView.resumeCameraPreview(AdminKelolaLSOSKHQrcodeActivity.this);
                }
            });
            // Returning here means the 2-second delayed resume below runs only when the scan text
            // is null. For real scans, the dismiss listener does the resuming.
            return;
        }
        //delay berapa lama scanner tetap aktif to restart scanner after 2 seconds
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            public void run() {
                mScannerView.resumeCameraPreview(AdminKelolaLSOSKHQrcodeActivity.this);
            }
        }, 2000); // 2 second
    }


    private void getData() {
        // The progress dialog cannot be cancelled, so the user waits until the request succeeds or
        // fails; both listeners dismiss it.
        loading = ProgressDialog.show(this, "Mohon tunggu", "...", false, false);
        // The scanned text is appended to the query URL-encoded.
        String url = "https://smartvillage-server.example/ic/smartvillage-android/smartdesa/admin_info_surat_keterangan_hilang.php?qrcode="
                + Uri.encode(tv_encode.getText().toString());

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
                // On a network error the print button is hidden again, even though the validity
                // check had made it visible.
                btn_Print.setVisibility(View.GONE);
                Toast.makeText(AdminKelolaLSOSKHQrcodeActivity.this, "Masalah Koneksi Internet", Toast.LENGTH_LONG).show();
            }
        });
        // The request goes through the shared queue from AppSingleton. Volley runs the listeners
        // on the main thread, so they can update views directly.
        AppSingleton.getInstance(getApplicationContext()).addToRequestQueue(stringRequest);
    }

    private void showJSON(String response) {
        // All fields are reset first, so a reply missing data never leaves values from an earlier
        // scan. Fields read before a JSONException keep their new values, and the rest stay empty.
        nik = "";
        kk = "";
        nomor_surat = "";
        image_qrcode = "";
        pengesah = "";
        status_surat = "";
        tanggal_pengesah = "";
        nama = "";
        tempat_lahir = "";
        tanggal_lahir = "";
        pekerjaan = "";
        alamat = "";
        desa = "";
        kecamatan = "";
        kabkota = "";
        provinsi = "";
        alamat_desa = "";
        kode_pos = "";
        email_desa = "";
        telepon_desa = "";
        jabatan_kepala_desa = "";
        nama_kepala_desa = "";
        logo_desa = "";


        try {
            JSONObject jsonObject = new JSONObject(response);
            JSONArray result = jsonObject.getJSONArray("result");
            // Only the first element of "result" is used. An empty array throws here, every field
            // stays empty, and that also makes the print guard return early.
            JSONObject dataSurat = result.getJSONObject(0);
            nik = dataSurat.getString("nik");
            kk = dataSurat.getString("kk");
            nomor_surat = dataSurat.getString("nomor_surat");
            image_qrcode = dataSurat.getString("image_qrcode");

            pengesah = dataSurat.getString("pengesah");
            status_surat = dataSurat.getString("status_surat");
            tanggal_pengesah = dataSurat.getString("tanggal_pengesah");
            nama = dataSurat.getString("nama");
            tempat_lahir = dataSurat.getString("tempat_lahir");
            tanggal_lahir = dataSurat.getString("tanggal_lahir");
            pekerjaan = dataSurat.getString("pekerjaan");
            alamat = dataSurat.getString("alamat");

            desa = dataSurat.getString("desa");
            kecamatan = dataSurat.getString("kecamatan");
            kabkota = dataSurat.getString("kabkota");
            provinsi = dataSurat.getString("provinsi");

            alamat_desa = dataSurat.getString("alamat_desa");
            kode_pos = dataSurat.getString("kode_pos");
            email_desa = dataSurat.getString("email_desa");
            telepon_desa = dataSurat.getString("telepon_desa");
            jabatan_kepala_desa = dataSurat.getString("jabatan_kepala_desa");
            nama_kepala_desa = dataSurat.getString("nama_kepala_desa");
            logo_desa = dataSurat.getString("logo_desa");


        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The detail text is written even after a parse failure, in which case it shows the labels
        // with empty values.
        tvDetail.setText("Nomor Surat : " + nomor_surat + "\n"
                + "Nik : " + nik + "\n"
                + "Nama : " + nama + "\n"
                + "Tempat Lahir : " + tempat_lahir + "\n"
                + "Tanggal Lahir : " + tanggal_lahir + "\n"
                + "Alamat : " + alamat + "\n"
                + "Tanggal Pengesah : " + tanggal_pengesah);
    }

    /**
     * Back starts the letter menu screen and returns true, so the key is consumed and this
     * activity is not finished.
     */
    @Override // it is for hardware back button
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Intent prosesSuratIntent = new Intent(AdminKelolaLSOSKHQrcodeActivity.this, AdminKelolaLSOSKHActivity.class);
            startActivity(prosesSuratIntent);
            return true;
        }
        return super.onKeyDown(keyCode, event);

    }

}
