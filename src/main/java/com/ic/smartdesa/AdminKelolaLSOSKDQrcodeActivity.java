/*
 * Scans a letter's QR code with the camera, checks the scanned text against a server and, when the
 * server accepts it, fetches that letter's record and offers to print it. The scanner view made in
 * onCreate is started in onResume and stopped in onPause, and handleResult is its callback for
 * each decoded code. A valid scan chains three calls: the POST check in handleResult, the GET for
 * the record in getData, then showJSON. showJSON fills the string fields that the dialog's detail
 * text and the print URL read. The dialog views are kept in fields so these later callbacks can
 * update the dialog.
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

public class AdminKelolaLSOSKDQrcodeActivity extends BaseScannerActivity implements ZXingScannerView.ResultHandler {


    /**
     * Log tag for the validation response and for the cut QR value sent when printing.
     */
    final String LOG = "Qrcode";
    /**
     * Letter and village values, all written by showJSON and read by the detail text and the print
     * URL. They are null until the first record lookup, and never null after it, because showJSON
     * first sets each one to an empty string. substr is filled only when Print is pressed.
     */
    String substr,
            nomor_surat,
            nama,
            tempat_lahir,
            kk,
            nik,
            tanggal_lahir,
            agama,
            alamat_domisili,
            alamat_asal,
            jeniskelamin,
            pekerjaan,
            status,
            tujuan,
            keperluan,
            keterangan,

    desa,
            kecamatan,
            kabkota,
            provinsi,
            alamat_desa,
            kode_pos,
            email_desa,
            telepon_desa,
            nama_kepala_desa,
            jabatan_kepala_desa,
            pengesah,
            tanggal_pengesah,
            logo_desa,
            status_surat,
            image_qrcode;

    /**
     * Views of the result dialog. handleResult looks them up again for each new dialog, so the
     * async callbacks update whichever dialog was shown last.
     */
    private TextView tvHasil;
    private TextView tv_encode;
    private TextView tvDetail;
    /**
     * Made in onCreate. Its camera is started and stopped by onResume and onPause, and its preview
     * is resumed by the dialog's dismiss listener or by the delayed runnable in handleResult.
     */
    private ZXingScannerView mScannerView;
    /**
     * Shown by getData while the record loads, and dismissed by either Volley callback.
     */
    private ProgressDialog loading;
    Button btn_Keluar;
    Button btn_Print;




    @Override
    public void onCreate(Bundle state) {
        super.onCreate(state);
        setContentView(R.layout.activity_admin_kelola_lsoskuqrcode);
        setupToolbar();

        // With no network, a dialog that cannot be cancelled offers only a retry, which finishes
        // this activity and restarts it with the same intent. Setup below still runs, so the
        // scanner view is created either way.
        if (ConnectivityHelper.isConnectedToNetwork(AdminKelolaLSOSKDQrcodeActivity.this) == false) {
            AlertDialog.Builder builder = new AlertDialog.Builder(AdminKelolaLSOSKDQrcodeActivity.this);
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

        // The scanner is built in code and placed in content_frame. mScannerView must be set here
        // because onResume uses it right after onCreate.
        ViewGroup contentFrame = (ViewGroup) findViewById(R.id.content_frame);

        mScannerView = new ZXingScannerView(this);
        contentFrame.addView(mScannerView);

        // tv_encode holds the last scanned text. Both the validation POST and getData read the
        // text back from this view, so it must be set before either of them runs.
        tv_encode = (TextView) findViewById(R.id.textViewEncode);


    }

    @Override
    public void onResume() {
        super.onResume();

        // The handler is registered again on each resume, before the camera starts, so that
        // decoded results reach handleResult.
        mScannerView.setResultHandler(this);
        mScannerView.startCamera();
    }

    @Override
    public void onPause() {
        super.onPause();

        // The camera is released while the activity is not in the foreground.
        mScannerView.stopCamera();
    }

    /**
     * Called for each decoded code. After a result, the preview stays paused until
     * resumeCameraPreview runs when the dialog is closed, or at the end of this method.
     */
    @Override
    public void handleResult(Result result) {
        Log.e("handler", result.getText());
        Log.e("handler", result.getBarcodeFormat().toString());

        // A result with null text only shows a toast, then falls through to the delayed resume at
        // the end of the method.
        if (result.getText() ==null) {
            Toast.makeText(this, "Result Not Found", Toast.LENGTH_LONG).show();

        } else {
            tv_encode.setText(result.getText());


            AlertDialog alertDialog = new
                    AlertDialog.Builder(AdminKelolaLSOSKDQrcodeActivity.this)
                    .setView(R.layout.dialog_qrcode_surat)
                    .setTitle("INFORMASI SCAN QRCODE SURAT")
                    .create();

            // The layout given to setView is inflated only when the dialog is shown, so the
            // findViewById calls below must come after show(). Before show() they would return
            // null.
            alertDialog.show();


            tvHasil = (TextView) alertDialog.findViewById(R.id.tvHasil);
            tvDetail = (TextView) alertDialog.findViewById(R.id.tvDetail);
            btn_Keluar = (Button) alertDialog.findViewById(R.id.buttonKeluar);
            btn_Print = (Button) alertDialog.findViewById(R.id.buttonPrint);

            HashMap<String, String> hashMapEncode = new HashMap<>();
            // The check sends one form field, txtEncode, which holds the scanned text.
            hashMapEncode.put("txtEncode", tv_encode.getText().toString());

            PostResponseAsyncTask taskEncode = new PostResponseAsyncTask(this, hashMapEncode, new AsyncResponse() {


                @Override
                public void processFinish(String s) {

                    Log.d(LOG, s);
                    // This is a plain substring test: any body that contains "success" anywhere
                    // counts as valid. Only then is the record fetched and Print shown. Any other
                    // body, including an error page, marks the scan not valid and hides Print.
                    if (s.contains("success")) {
                        tvHasil.setText("VALID");
                        btn_Print.setVisibility(View.VISIBLE);
                        getData();
                    } else {
                        tvHasil.setText("TIDAK VALID");
                        btn_Print.setVisibility(View.GONE);
                    }
                }
            });
            // Runs the POST to the validation endpoint. processFinish above receives the response
            // body.
            taskEncode.execute("https://village-api.example/ic/smartvillage-android/smartdesa/scan_qrcode_surat_keterangan_domisili.php");

            btn_Keluar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Exit starts the letter management screen. The dialog and this activity are
                    // not closed in this handler.
                    Intent keluar = new Intent(AdminKelolaLSOSKDQrcodeActivity.this,AdminKelolaLSOSKDActivity.class);
                    startActivity(keluar);

                }
            });

            btn_Print.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Toast.makeText(getApplicationContext(), "PRINT SURAT", Toast.LENGTH_SHORT).show();
                    // Keeps image_qrcode from index 71 onward. Nothing is printed until
                    // image_qrcode holds at least 71 characters, and only showJSON sets it.
                    if (image_qrcode == null || image_qrcode.length() < 71) {
                        return;
                    }
                    // For example, if image_qrcode is 100 characters long, indexes 71 to 99 are
                    // kept, so the last 29 characters become the qrcode parameter.
                    substr = image_qrcode.substring(71);

                    Log.d(LOG,substr);
                    // Each value goes through Uri.encode, so spaces, ampersands and other reserved
                    // characters in names or addresses cannot split the query string. Print only
                    // gets this far after showJSON has run, because only showJSON sets
                    // image_qrcode.
                    String url = "https://village-api.example/ic/smartvillage-android/smartdesa/upload_logo/print_surat_keterangan_domisili.php" +
                            "?nomor_surat=" + Uri.encode(nomor_surat) +
                            "&kk=" + Uri.encode(kk) +
                            "&nik=" + Uri.encode(nik) +
                            "&nama=" + Uri.encode(nama) +
                            "&tempat_lahir=" + Uri.encode(tempat_lahir) +
                            "&tanggal_lahir=" + Uri.encode(tanggal_lahir) +
                            "&agama=" + Uri.encode(agama) +
                            "&alamat_asal=" + Uri.encode(alamat_asal) +
                            "&alamat_domisili=" + Uri.encode(alamat_domisili) +
                            "&jeniskelamin=" + Uri.encode(jeniskelamin) +
                            "&status=" + Uri.encode(status) +
                            "&pekerjaan=" + Uri.encode(pekerjaan) +
                            "&status=" + Uri.encode(status) +
                            "&tujuan=" + Uri.encode(tujuan) +
                            "&keperluan=" + Uri.encode(keperluan) +
                            "&keterangan=" + Uri.encode(keterangan) +
                            "&qrcode=" + Uri.encode(substr) +
                            "&desa=" + Uri.encode(desa) +
                            "&kecamatan=" + Uri.encode(kecamatan) +
                            "&kabkota=" + Uri.encode(kabkota) +
                            "&provinsi=" + Uri.encode(provinsi) +
                            "&alamat_desa=" + Uri.encode(alamat_desa) +
                            "&kode_pos=" + Uri.encode(kode_pos) +
                            "&email_desa=" + Uri.encode(email_desa) +
                            "&telepon_desa=" + Uri.encode(telepon_desa) +
                            "&jabatan_kepala_desa=" + Uri.encode(jabatan_kepala_desa) +
                            "&nama_kepala_desa=" + Uri.encode(nama_kepala_desa) +
                            "&logo_desa=" + Uri.encode(logo_desa);



                    // ACTION_VIEW passes the URL to whichever app handles web links, which then
                    // loads the print page.
                    Intent i = new Intent(Intent.ACTION_VIEW);
                    i.setData(Uri.parse(url));
                    startActivity(i);
                }
            });

            // Closing the dialog in any way, whether by a button, back or a touch outside it,
            // resumes scanning with this activity as the handler.
            alertDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    mScannerView.resumeCameraPreview(AdminKelolaLSOSKDQrcodeActivity.this);
                }
            });
            // Returning here skips the 2-second delayed resume below, so the camera stays paused
            // while the dialog is open.
            return;
        }

        // Note: Handler berguna untuk membuat delay, seperti pada kasus ini untuk mendelay
        // waktu sebelum resume QR Reader.
        final Handler handler = new Handler();
        // The camera resumes 2 s after a result with no text.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                mScannerView.resumeCameraPreview(AdminKelolaLSOSKDQrcodeActivity.this);
            }
        }, 2000);
    }
    /**
     * Looks up the full letter record by the scanned text. The progress dialog cannot be cancelled
     * and is closed in onResponse and onErrorResponse.
     */
    private void getData() {
        loading = ProgressDialog.show(this, "Mohon tunggu", "...", false, false);

        // The scanned text, URL-encoded, is the key used to look up the letter record.
        String QURL = "https://village-api.example/ic/smartvillage-android/smartdesa/admin_info_surat_keterangan_domisili.php?qrcode="+Uri.encode(tv_encode.getText().toString());
        // A StringRequest built from only a URL issues a GET. Volley runs both listeners on the
        // main thread, so they can change views directly.
        StringRequest stringRequest = new StringRequest(QURL, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                loading.dismiss();
                showJSON(response);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                loading.dismiss();
                // On a failed lookup, Print is hidden again even though the scan was valid,
                // because the fields it needs were never filled.
                btn_Print.setVisibility(View.GONE);
                Toast.makeText(AdminKelolaLSOSKDQrcodeActivity.this, String.valueOf(error.getMessage()), Toast.LENGTH_LONG).show();
            }
        });
        // The request goes into the shared queue held by AppSingleton, which sends it.
        AppSingleton.getInstance(getApplicationContext()).addToRequestQueue(stringRequest);
    }

    private void showJSON(String response) {

        // Each field is reset first, so a failed parse cannot leave values from an earlier scan in
        // the detail text or the print URL. image_qrcode also stays empty (length 0, below 71),
        // which makes the Print handler return early.
        nomor_surat = "";
        image_qrcode = "";
        pengesah = "";
        status_surat = "";
        tanggal_pengesah = "";
        kk = "";
        nik ="";
        nama ="";
        tempat_lahir ="";
        tanggal_lahir ="";
        agama ="";
        alamat_asal ="";
        alamat_domisili ="";
        jeniskelamin ="";
        status ="";
        pekerjaan ="";
        tujuan ="";
        keperluan ="";
        keterangan ="";
        desa ="";
        kecamatan ="";
        kabkota ="";
        provinsi ="";
        alamat_desa ="";
        kode_pos ="";
        email_desa ="";
        telepon_desa ="";
        jabatan_kepala_desa ="";
        nama_kepala_desa ="";
        logo_desa ="";

        try {
            JSONObject jsonObject = new JSONObject(response);
            JSONArray result = jsonObject.getJSONArray("result");
            // Only the first element of result is read. An empty array or a missing key throws
            // JSONException, and every field after the failing line keeps its empty value.
            JSONObject json_data = result.getJSONObject(0);

            nomor_surat = json_data.getString("nomor_surat");
            image_qrcode = json_data.getString("image_qrcode");
            pengesah = json_data.getString("pengesah");
            status_surat = json_data.getString("status_surat");
            tanggal_pengesah = json_data.getString("tanggal_pengesah");
            kk = json_data.getString("kk");
            nik = json_data.getString("nik");
            nama = json_data.getString("nama");
            tempat_lahir = json_data.getString("tempat_lahir");
            tanggal_lahir = json_data.getString("tanggal_lahir");
            agama = json_data.getString("agama");
            alamat_asal = json_data.getString("alamat_asal");
            alamat_domisili = json_data.getString("alamat_domisili");
            jeniskelamin = json_data.getString("jeniskelamin");
            status = json_data.getString("status");
            pekerjaan = json_data.getString("pekerjaan");
            tujuan = json_data.getString("tujuan");
            keperluan = json_data.getString("keperluan");
            keterangan = json_data.getString("keterangan");
            desa = json_data.getString("desa");
            kecamatan = json_data.getString("kecamatan");
            kabkota = json_data.getString("kabkota");
            provinsi = json_data.getString("provinsi");
            alamat_desa = json_data.getString("alamat_desa");
            kode_pos = json_data.getString("kode_pos");
            email_desa = json_data.getString("email_desa");
            telepon_desa = json_data.getString("telepon_desa");
            jabatan_kepala_desa = json_data.getString("jabatan_kepala_desa");
            nama_kepala_desa = json_data.getString("nama_kepala_desa");
            logo_desa = json_data.getString("logo_desa");



        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The detail text is written even after a parse error, and then shows its labels with
        // empty values.
        tvDetail.setText("Nomor Surat : " +nomor_surat +"\n"+"Nik : " +nik +"\n"+ "Nama : " +nama+"\n"+"Tempat Lahir : "+tempat_lahir+"\n"+"Tanggal Lahir : "+tanggal_lahir+"\n"+"Alamat Domisili : " +alamat_domisili+"\n"+
                "Tanggal Pengesah : "+tanggal_pengesah);

    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is intercepted: it opens the letter management screen and returns true, so the
        // default back handling, which would finish this activity, does not run.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Intent keluar = new Intent(AdminKelolaLSOSKDQrcodeActivity.this, AdminKelolaLSOSKDActivity.class);
            startActivity(keluar);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
