/*
 * Scans a QR code with the camera, checks the scanned text against a validation script, and on a
 * positive reply fetches the letter's details and shows them in a dialog with an option to open a
 * print page. The camera runs between onResume and onPause. Each scan reaches handleResult, which
 * builds the dialog, posts the text and on success calls getData, whose Volley response goes to
 * showJSON. showJSON stores the letter, person and village values in instance fields, which the
 * print button reads to build its URL, so printing relies on getData having answered first. Back
 * and the exit button both start the letter list activity.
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

public class AdminKelolaLSOSKBNQrcodeActivity extends BaseScannerActivity implements ZXingScannerView.ResultHandler {

    /**
     * Log tag for the validation reply and the trimmed QR value; handleResult logs under its own
     * literal tag instead.
     */
    final String LOG = "Qrcode";
    /**
     * The three dialog views and both buttons are looked up again on every non-null scan, so
     * callbacks act on the dialog shown most recently; tv_encode belongs to the activity layout
     * and holds the last scanned text, which both the validation post and getData read.
     */
    private TextView tvDetail, tvHasil, tv_encode;
    Button btn_Keluar, btn_Print;
    private ZXingScannerView mScannerView;
    /**
     * Shown while getData waits; the success and the error callback each dismiss it.
     */
    private ProgressDialog loading;

    /**
     * Filled by showJSON; substr is the tail of image_qrcode that the print button sends as the
     * qrcode parameter.
     */
    String nomor_surat, image_qrcode, substr;
    /**
     * Letter and person values taken from the first element of the server's result array; they are
     * null until the first showJSON call and reset to empty strings at the start of every later
     * one.
     */
    String nik, nama_kk, tempat_lahir_kk, tanggal_lahir_kk, pekerjaan_kk, alamat_kk, tercantum, nama, tempat_lahir, tanggal_lahir, pekerjaan, alamat, pengesah, status_surat, tanggal_pengesah;
    /**
     * Village header values from the same JSON object, passed unchanged into the print URL.
     */
    String desa, kecamatan, kabkota, provinsi, alamat_desa, kode_pos, email_desa, telepon_desa, jabatan_kepala_desa, nama_kepala_desa, logo_desa;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_admin_kelola_lsoskbnqrcode);
        setupToolbar();


        // Check koneksi internet
        if (ConnectivityHelper.isConnectedToNetwork(AdminKelolaLSOSKBNQrcodeActivity.this) == false) {

            // When offline, a non-cancelable dialog offers only a retry, which finishes this
            // activity and starts it again with the same intent; setup below still runs because
            // nothing returns here.
            AlertDialog.Builder dialog = new AlertDialog.Builder(this);
            dialog.setTitle("Informasi");
            dialog.setMessage("Cek koneksi internet Anda dan Silahkan Coba Kembali !");
            dialog.setPositiveButton("Coba Kembali", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    finish();
                    startActivity(getIntent());
                }
            });
            dialog.setCancelable(false);
            dialog.show();
        }

        // The scanner view is built in code and placed in content_frame; it must exist before
        // onResume, which starts its camera.
        ViewGroup contentFrame = (ViewGroup) findViewById(R.id.content_frame);
        mScannerView = new ZXingScannerView(this);
        contentFrame.addView(mScannerView);

        tv_encode = (TextView) findViewById(R.id.textViewEncode);

    }

    @Override
    public void onResume() {
        super.onResume();
        // The result handler is registered before the camera starts so the first decoded frame can
        // already reach handleResult.
        mScannerView.setResultHandler(this);
        mScannerView.startCamera();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Releases the camera whenever the activity leaves the foreground; onResume starts it
        // again.
        mScannerView.stopCamera();
    }

    @Override
    public void handleResult(Result result) {
        Log.e("handler", result.getText());
        Log.e("handler", result.getBarcodeFormat().toString());
        // A null text only shows a toast and falls through to the delayed re-arm at the end; any
        // other text takes the dialog path, which returns early.
        if (result.getText() == null) {
            Toast.makeText(this, "Result Not Found", Toast.LENGTH_LONG).show();
        } else {
            // barcode hasil scan ditampilkan ke textview
            tv_encode.setText(result.getText());
            // AlertDialog di tampilkan untuk menampilkan data surat hasil scan
            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
            alertDialogBuilder.setView(R.layout.dialog_qrcode_surat);
            alertDialogBuilder.setTitle("INFORMASI SCAN QRCODE SURAT");
            AlertDialog dialog = alertDialogBuilder.create();
            dialog.show();
            // The dialog content is inflated from a layout id, so its child views can be found
            // only after show() has built it; these lookups depend on coming after show().
            tvHasil = (TextView) dialog.findViewById(R.id.tvHasil);
            tvDetail = (TextView) dialog.findViewById(R.id.tvDetail);
            btn_Keluar = (Button) dialog.findViewById(R.id.buttonKeluar);
            btn_Print = (Button) dialog.findViewById(R.id.buttonPrint);


            // The scanned text is posted as the txtEncode form field to the validation script, and
            // PostResponseAsyncTask hands the raw reply string to processFinish.
            HashMap<String, String> params = new HashMap<>();
            params.put("txtEncode", tv_encode.getText().toString());
            PostResponseAsyncTask task = new PostResponseAsyncTask(this, params, new AsyncResponse() {
                @Override
                public void processFinish(String s) {
                    Log.d(LOG, s);
                    // A substring test, not JSON parsing: a reply such as {"status":"success"}
                    // marks the letter VALID, shows the print button and starts getData, while any
                    // reply without that word hides the button.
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

            task.execute("https://desa-server.example/ic/smartvillage-android/smartdesa/scan_qrcode_surat_keterangan_beda_nama.php");

            // Exit starts the letter list activity on top; it neither dismisses the dialog nor
            // finishes this activity.
            btn_Keluar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent ketSurat = new Intent(AdminKelolaLSOSKBNQrcodeActivity.this, AdminKelolaLSOSKBNActivity.class);
                    startActivity(ketSurat);
                }
            });

            // Prints with whatever showJSON last stored; if getData has not answered yet, the
            // fields still hold values from the previous scan, or null on the first one.
            btn_Print.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    Toast.makeText(getApplicationContext(), "PRINT SURAT", Toast.LENGTH_SHORT).show();

                    // Keeps image_qrcode from index 71 onward. A value shorter than 71 characters
                    // prints nothing.
                    if (image_qrcode == null || image_qrcode.length() < 71) {
                        return;
                    }
                    substr = image_qrcode.substring(71);
                    Log.d(LOG, substr);

                    // Field values are appended URL encoded.
                    String url = "https://desa-server.example/ic/smartvillage-android/smartdesa/upload_logo/print_surat_keterangan_beda_nama_v2.php" + "?nomor_surat=" + Uri.encode(nomor_surat) + "&nama_kk=" + Uri.encode(nama_kk) + "&tempat_lahir_kk=" + Uri.encode(tempat_lahir_kk) + "&tanggal_lahir_kk=" + Uri.encode(tanggal_lahir_kk) + "&pekerjaan_kk=" + Uri.encode(pekerjaan_kk) + "&alamat_kk=" + Uri.encode(alamat_kk) + "&tercantum=" + Uri.encode(tercantum) + "&nama=" + Uri.encode(nama) + "&tempat_lahir=" + Uri.encode(tempat_lahir) + "&tanggal_lahir=" + Uri.encode(tanggal_lahir) + "&pekerjaan=" + Uri.encode(pekerjaan) + "&alamat=" + Uri.encode(alamat) + "&tanggal_pengesah=" + Uri.encode(tanggal_pengesah) + "&qrcode=" + Uri.encode(substr) + "&desa=" + Uri.encode(desa) + "&kecamatan=" + Uri.encode(kecamatan) + "&kabkota=" + Uri.encode(kabkota) + "&provinsi=" + Uri.encode(provinsi) + "&alamat_desa=" + Uri.encode(alamat_desa) + "&kode_pos=" + Uri.encode(kode_pos) + "&email_desa=" + Uri.encode(email_desa) + "&telepon_desa=" + Uri.encode(telepon_desa) + "&jabatan_kepala_desa=" + Uri.encode(jabatan_kepala_desa) + "&nama_kepala_desa=" + Uri.encode(nama_kepala_desa) + "&logo_desa=" + Uri.encode(logo_desa);


                    // The assembled URL is opened with ACTION_VIEW, so whichever app handles web
                    // links renders the print page.
                    Intent browserIntent = new Intent(Intent.ACTION_VIEW);
                    browserIntent.setData(Uri.parse(url));
                    startActivity(browserIntent);

                }
            });

            // Re-arms the scanner however the dialog is closed, so the next code can be read only
            // after this dialog goes away.
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    mScannerView.resumeCameraPreview(AdminKelolaLSOSKBNQrcodeActivity.this);
                }
            });
            return;
        }

        // handler untuk mengaktifkan mScannerView kembali
        Handler handler = new Handler();
        // After delivering a result, the scanner stops until resumeCameraPreview is called. With
        // no text this re-arms scanning 2000 ms later; otherwise closing the dialog does.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                mScannerView.resumeCameraPreview(AdminKelolaLSOSKBNQrcodeActivity.this);
            }
        }, 2000);
    }

    private void getData() {
        // The final false makes the progress dialog non-cancelable, so it stays up until one of
        // the Volley callbacks dismisses it.
        loading = ProgressDialog.show(AdminKelolaLSOSKBNQrcodeActivity.this, "Mohon tunggu", "...", false, false);
        // The scanned text goes into the query URL encoded.
        String url = "https://desa-server.example/ic/smartvillage-android/smartdesa/admin_info_surat_keterangan_beda_nama.php?qrcode=" + Uri.encode(tv_encode.getText().toString());

        // The url-only StringRequest constructor issues a GET on the shared AppSingleton queue;
        // Volley delivers both callbacks on the main thread, so they can touch views directly.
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
                // On a network or server error the print button is hidden again even though
                // validation succeeded, so printing without details is not offered.
                btn_Print.setVisibility(View.GONE);
                // String.valueOf turns a null error message into the text null before it reaches
                // the toast.
                Toast.makeText(AdminKelolaLSOSKBNQrcodeActivity.this, String.valueOf(error.getMessage()), Toast.LENGTH_LONG).show();
            }
        });

        AppSingleton.getInstance(getApplicationContext()).addToRequestQueue(stringRequest);
    }

    private void showJSON(String response) {
        // Every field is cleared first so nothing from an earlier scan carries over; if parsing
        // fails partway, fields read before the failure keep their new values and the rest stay
        // empty.
        nik = "";
        nama_kk = "";
        tempat_lahir_kk = "";
        tanggal_lahir_kk = "";
        pekerjaan_kk = "";
        alamat_kk = "";
        tercantum = "";
        nama = "";
        tempat_lahir = "";
        tanggal_lahir = "";
        pekerjaan = "";
        alamat = "";
        nomor_surat = "";
        image_qrcode = "";
        pengesah = "";
        status_surat = "";
        tanggal_pengesah = "";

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

            // Only the first element of result is used; a missing result array, an empty array or
            // any missing key throws JSONException, which is caught below.
            JSONArray result = jsonObject.getJSONArray("result");
            JSONObject object = result.getJSONObject(0);

            nik = object.getString("nik");
            nama_kk = object.getString("nama_kk");
            tempat_lahir_kk = object.getString("tempat_lahir_kk");
            tanggal_lahir_kk = object.getString("tanggal_lahir_kk");
            pekerjaan_kk = object.getString("pekerjaan_kk");
            alamat_kk = object.getString("alamat_kk");
            tercantum = object.getString("tercantum");
            nama = object.getString("nama");
            tempat_lahir = object.getString("tempat_lahir");
            tanggal_lahir = object.getString("tanggal_lahir");
            pekerjaan = object.getString("pekerjaan");
            alamat = object.getString("alamat");
            nomor_surat = object.getString("nomor_surat");
            image_qrcode = object.getString("image_qrcode");
            pengesah = object.getString("pengesah");
            status_surat = object.getString("status_surat");
            tanggal_pengesah = object.getString("tanggal_pengesah");

            desa = object.getString("desa");
            kecamatan = object.getString("kecamatan");
            kabkota = object.getString("kabkota");
            provinsi = object.getString("provinsi");
            alamat_desa = object.getString("alamat_desa");
            kode_pos = object.getString("kode_pos");
            email_desa = object.getString("email_desa");
            telepon_desa = object.getString("telepon_desa");
            jabatan_kepala_desa = object.getString("jabatan_kepala_desa");
            nama_kepala_desa = object.getString("nama_kepala_desa");
            logo_desa = object.getString("logo_desa");

        } catch (JSONException e) {
            // The exception is only printed; the detail text below is still set, showing empty
            // values for fields that were not read.
            e.printStackTrace();
        }

        // tampil ke dialog
        tvDetail.setText("Nomor Surat : " + nomor_surat + "\nNik : " + nik + "\nNama : " + nama + "\nTempat Lahir : " + tempat_lahir + "\nTanggal Lahir : " + tanggal_lahir + "\nAlamat : " + alamat + "\nTanggal Pengesah : " + tanggal_pengesah);

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes back, so this activity is not finished and the list activity is
        // started instead.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            startActivity(new Intent(AdminKelolaLSOSKBNQrcodeActivity.this, AdminKelolaLSOSKBNActivity.class));
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
