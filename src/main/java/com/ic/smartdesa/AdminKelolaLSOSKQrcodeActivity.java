/*
 * Scans a QR code with the camera, checks the scanned text against a validation endpoint and shows
 * the outcome in a dialog. handleResult drives the flow: it posts the text, and on a reply
 * containing "success" it marks the letter VALID, shows the print button and calls getData.
 * getData's Volley response is parsed by showJSON into the many String fields. Those fields are
 * shared state that the print button later joins into a query URL and opens with ACTION_VIEW.
 * Camera start and stop follow onResume and onPause, and scanning restarts when the dialog is
 * dismissed.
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

public class AdminKelolaLSOSKQrcodeActivity extends BaseScannerActivity implements ZXingScannerView.ResultHandler {

    /**
     * Created in onCreate and added to content_frame; the lifecycle and result methods all assume
     * it is non-null.
     */
    private ZXingScannerView mScannerView;
    Button btn_Keluar, btn_Print;
    private ProgressDialog loading;
    /**
     * substr holds image_qrcode with its first 71 characters dropped, and is sent as the qrcode
     * print parameter.
     */
    String substr, status_surat;

    private TextView tv_encode, tvHasil, tvDetail;

    /**
     * Filled by showJSON from the first record of the info response; null until a response
     * arrives, then either server values or "".
     */
    String nomor_surat, image_qrcode, pengesah, tanggal_pengesah, nik, nama, kk, tempat_lahir, tanggal_lahir, agama,
            alamat, jeniskelamin, status, pekerjaan, tujuan, keperluan, keterangan, desa, kecamatan, kabkota, provinsi, alamat_desa,
            kode_pos, email_desa, telepon_desa, jabatan_kepala_desa, nama_kepala_desa, logo_desa;

    final String LOG = "Qrcode";

    @Override
    public void onCreate(Bundle state) {
        super.onCreate(state);
        setContentView(R.layout.activity_admin_kelola_lsoskuqrcode);
        setupToolbar();

        // When offline, the retry button finishes this activity and restarts it with the same
        // intent; the dialog cannot be dismissed any other way, but the setup below still runs
        // behind it.
        if (!ConnectivityHelper.isConnectedToNetwork(this)) {
            new AlertDialog.Builder(this)
                    .setTitle("Informasi")
                    .setMessage("Cek koneksi internet Anda dan Silahkan Coba Kembali !")
                    .setPositiveButton("Coba Kembali", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            finish();
                            startActivity(getIntent());
                        }
                    })
                    .setCancelable(false)
                    .show();
        }

        ViewGroup contentFrame = (ViewGroup) findViewById(R.id.content_frame);
        mScannerView = new ZXingScannerView(this);
        contentFrame.addView(mScannerView);

        tv_encode = (TextView) findViewById(R.id.textViewEncode);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The handler is set again on every resume, since stopCamera in onPause ends frame
        // delivery; without it no scan result reaches handleResult.
        mScannerView.setResultHandler(this);
        mScannerView.startCamera();
    }

    @Override
    public void onPause() {
        super.onPause();
        mScannerView.stopCamera();
    }

    @Override
    public void handleResult(Result rawResult) {
        Log.e("handler", rawResult.getText());
        Log.e("handler", rawResult.getBarcodeFormat().toString());


        if (rawResult.getText() == null) {
            Toast.makeText(this, "Result Not Found", Toast.LENGTH_LONG).show();
        } else {
            // The scanned text is kept in tv_encode, and both the validation post and getData read
            // it back from there rather than from rawResult.
            tv_encode.setText(rawResult.getText());

            AlertDialog dialog = new AlertDialog.Builder(this)
                    .setView(R.layout.dialog_qrcode_surat)
                    .setTitle("INFORMASI SCAN QRCODE SURAT")
                    .create();
            dialog.show();

            // The views are looked up only after show(), because an AlertDialog given a layout id
            // builds its content when first shown; before that these lookups return null.
            tvHasil = (TextView) dialog.findViewById(R.id.tvHasil);
            tvDetail = (TextView) dialog.findViewById(R.id.tvDetail);

            btn_Keluar = (Button) dialog.findViewById(R.id.buttonKeluar);
            btn_Print = (Button) dialog.findViewById(R.id.buttonPrint);

            HashMap<String, String> postData = new HashMap<>();
            postData.put("txtEncode", tv_encode.getText().toString());
            // postData carries the scanned text under txtEncode, and processFinish receives the
            // reply as a string. Acceptance is a substring test for "success", not JSON parsing,
            // so any other reply hides the print button.
            PostResponseAsyncTask taskValidasi = new PostResponseAsyncTask(AdminKelolaLSOSKQrcodeActivity.this, postData, new AsyncResponse() {
                @Override
                public void processFinish(String s) {
                    Log.d(LOG, s);
                    if (s.contains("success")) {
                        tvHasil.setText("VALID");

                        btn_Print.setVisibility(View.VISIBLE);

                        // getData runs only after validation succeeds, so for a code that fails
                        // validation the detail fields are not fetched.
                        getData();

                    } else {
                        tvHasil.setText("TIDAK VALID");
                        btn_Print.setVisibility(View.GONE);
                    }
                }
            });
            taskValidasi.execute("https://desa-server.example/ic/smartvillage-android/smartdesa/scan_qrcode_surat_keterangan_umum.php");

            // Keluar starts AdminKelolaLSOSKActivity as a new activity; this activity is not
            // finished here.
            btn_Keluar.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    Intent intent = new Intent(AdminKelolaLSOSKQrcodeActivity.this, AdminKelolaLSOSKActivity.class);
                    startActivity(intent);

                }
            });

            btn_Print.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    Toast.makeText(getApplicationContext(), "PRINT SURAT", Toast.LENGTH_SHORT).show();

                    // The print button becomes visible before getData's response arrives; until
                    // then image_qrcode is null and a click only shows the toast. A value of
                    // exactly 71 characters gives an empty substr, and one of 80 keeps its last 9.
                    if (image_qrcode == null || image_qrcode.length() < 71) {
                        return;
                    }
                    substr = image_qrcode.substring(71); // OMITE QUANTIDADE DE CARACTERES
                    Log.d(LOG, substr);

                    // Values are URL encoded as they are joined into the query.
                    String printsrc = "https://desa-server.example/ic/smartvillage-android/smartdesa/upload_logo/print_surat_keterangan_umum.php?nomor_surat=" +
                            Uri.encode(nomor_surat) + "&kk=" + Uri.encode(kk) + "&nik=" + Uri.encode(nik) + "&nama=" + Uri.encode(nama) + "&tempat_lahir=" + Uri.encode(tempat_lahir) +
                            "&tanggal_lahir=" + Uri.encode(tanggal_lahir) + "&agama=" + Uri.encode(agama) + "&alamat=" + Uri.encode(alamat) + "&jeniskelamin=" + Uri.encode(jeniskelamin) +
                            "&status=" + Uri.encode(status) + "&pekerjaan=" + Uri.encode(pekerjaan) + "&status=" + Uri.encode(status) + "&tujuan=" + Uri.encode(tujuan) + "&keperluan=" + Uri.encode(keperluan)
                            + "&keterangan=" + Uri.encode(keterangan) + "&qrcode=" + Uri.encode(substr) + "&desa=" + Uri.encode(desa) + "&kecamatan=" + Uri.encode(kecamatan) + "&kabkota=" + Uri.encode(kabkota) + "&provinsi=" + Uri.encode(provinsi)
                            + "&alamat_desa=" + Uri.encode(alamat_desa) + "&kode_pos=" + Uri.encode(kode_pos) + "&email_desa=" + Uri.encode(email_desa) + "&telepon_desa=" + Uri.encode(telepon_desa) + "&jabatan_kepala_desa=" + Uri.encode(jabatan_kepala_desa)
                            + "&nama_kepala_desa=" + Uri.encode(nama_kepala_desa) + "&logo_desa=" + Uri.encode(logo_desa);

                    // The assembled URL goes to whichever app handles ACTION_VIEW for https, which
                    // then loads the print page.
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(printsrc));
                    startActivity(intent);
                }
            });

            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    mScannerView.resumeCameraPreview(AdminKelolaLSOSKQrcodeActivity.this);
                }
            });
            return;
        }

        // Resume scanning after a short delay
        final Handler handler = new Handler();
        // After a result the scanner stops delivering frames. It resumes after 2000 ms when no
        // text was found, and otherwise when the dialog is closed.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                mScannerView.resumeCameraPreview(AdminKelolaLSOSKQrcodeActivity.this);
            }
        }, 2000);
    }

    /**
     * Fetches the letter details for the scanned text, passed as the qrcode query parameter. The
     * progress dialog cannot be cancelled and is dismissed when the request completes or fails.
     */
    private void getData() {
        // The progress dialog is stored in loading so that both Volley callbacks can dismiss it.
        loading = ProgressDialog.show(this, "Mohon tunggu", "...", false, false);

        // The scanned text is appended URL encoded.
        String url = "https://desa-server.example/ic/smartvillage-android/smartdesa/admin_info_surat_keterangan_umum.php?" +
                "qrcode=" + Uri.encode(tv_encode.getText().toString());
        // A StringRequest built from only a URL and listeners issues a GET. It is queued on the
        // queue held by AppSingleton, and Volley delivers the callbacks on the main thread, so
        // views can be updated directly.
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
                // A failed fetch hides the print button again, because validation had already made
                // it visible. String.valueOf turns a null error message into the text "null".
                btn_Print.setVisibility(View.GONE);
                Toast.makeText(AdminKelolaLSOSKQrcodeActivity.this, String.valueOf(error.getMessage()), Toast.LENGTH_LONG).show();
            }
        });
        AppSingleton.getInstance(getApplicationContext()).addToRequestQueue(stringRequest);
    }

    private void showJSON(String response) {
        // Every field is reset to "" first, so a parse failure shows blanks instead of the
        // previous scan's data.
        nomor_surat = nomor_surat = "";
        image_qrcode = image_qrcode = "";
        pengesah = pengesah = "";
        status_surat = status_surat = "";
        tanggal_pengesah = tanggal_pengesah = "";
        kk = kk = "";
        nik = nik = "";
        nama = nama = "";
        tempat_lahir = tempat_lahir = "";
        tanggal_lahir = tanggal_lahir = "";
        agama = agama = "";
        alamat = alamat = "";
        jeniskelamin = jeniskelamin = "";
        status = "";
        pekerjaan = pekerjaan = "";
        tujuan = tujuan = "";
        keperluan = keperluan = "";
        keterangan = keterangan = "";
        desa = desa = "";
        kecamatan = kecamatan = "";
        kabkota = kabkota = "";
        provinsi = provinsi = "";
        alamat_desa = alamat_desa = "";
        kode_pos = kode_pos = "";
        email_desa = email_desa = "";
        telepon_desa = telepon_desa = "";
        jabatan_kepala_desa = jabatan_kepala_desa = "";
        nama_kepala_desa = nama_kepala_desa = "";
        logo_desa = logo_desa = "";

        try {
            JSONObject jObj = new JSONObject(response);
            // Only the first element of the result array is read; an empty array throws
            // JSONException at getJSONObject(0), leaving every field "".
            JSONArray result = jObj.getJSONArray("result");
            JSONObject dataSurat = result.getJSONObject(0);

            // getString throws on a missing key, so fields are filled in order up to the first
            // missing one. For example, if "agama" is absent, nomor_surat through tanggal_lahir
            // keep their server values and the rest stay "".
            nomor_surat = dataSurat.getString("nomor_surat");
            image_qrcode = dataSurat.getString("image_qrcode");
            pengesah = dataSurat.getString("pengesah");
            status_surat = dataSurat.getString("status_surat");
            tanggal_pengesah = dataSurat.getString("tanggal_pengesah");
            kk = dataSurat.getString("kk");
            nik = dataSurat.getString("nik");
            nama = dataSurat.getString("nama");
            tempat_lahir = dataSurat.getString("tempat_lahir");
            tanggal_lahir = dataSurat.getString("tanggal_lahir");
            agama = dataSurat.getString("agama");
            alamat = dataSurat.getString("alamat");
            jeniskelamin = dataSurat.getString("jeniskelamin");
            status = dataSurat.getString("status");
            pekerjaan = dataSurat.getString("pekerjaan");
            tujuan = dataSurat.getString("tujuan");
            keperluan = dataSurat.getString("keperluan");
            keterangan = dataSurat.getString("keterangan");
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

        // The detail text is set even when parsing failed, in which case it shows the labels with
        // empty values.
        tvDetail.setText("Nomor Surat : " + nomor_surat +
                "\nNik : " + nik +
                "\nNama : " + nama +
                "\nTempat Lahir : " + tempat_lahir +
                "\nTanggal Lahir : " + tanggal_lahir +
                "\nAlamat : " + alamat +
                "\nTanggal Pengesah : " + tanggal_pengesah);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back starts AdminKelolaLSOSKActivity as a new activity instead of finishing this one.
        if ((keyCode == KeyEvent.KEYCODE_BACK)) {
            Intent intent = new Intent(AdminKelolaLSOSKQrcodeActivity.this, AdminKelolaLSOSKActivity.class);
            startActivity(intent);

            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
