/*
 * Scans QR codes with the camera and checks each scanned text against a server. The text is
 * posted, and a reply containing "success" marks the letter valid. A valid scan then triggers
 * getData, whose Volley response goes to showJSON, which fills the shared letter fields and a
 * summary in the result dialog. The Print button builds a query URL from those fields and hands it
 * to a viewing app. The scanner stops after each result and resumes when the dialog closes, or
 * after a delay when the scan had no text.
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

public class AdminKelolaLSOSKPDTKQrcodeActivity extends BaseScannerActivity implements ZXingScannerView.ResultHandler {

    final String LOG = "Qrcode";
    private ZXingScannerView mScannerView;
    private TextView tv_encode, tvHasil, tvDetail;
    Button btn_Keluar, btn_Print;
    /**
     * Shown, non-cancelable, while getData's request runs; both the success and the error callback
     * dismiss it.
     */
    private ProgressDialog loading;

    /**
     * Letter and village fields shared between showJSON, which fills them, and the Print handler,
     * which reads them. They stay null until the first detail response arrives, so tapping Print
     * before that hits the early return on a null image_qrcode.
     */
    String nomor_surat, image_qrcode, pengesah, status_surat, tanggal_pengesah, idupload, kk, nik, nama, tempat_lahir, tanggal_lahir, agama, alamat, jeniskelamin,
            status, kebangsaan, pekerjaan, penghasilan, tanggungan, keperluan, desa, kecamatan, kabkota, provinsi,
            alamat_desa, kode_pos, email_desa, telepon_desa, jabatan_kepala_desa, nama_kepala_desa, logo_desa, substr;

    @Override
    public void onCreate(Bundle state) {
        super.onCreate(state);
        setContentView(R.layout.activity_admin_kelola_lsoskuqrcode);
        setupToolbar();

        // When offline, a non-cancelable dialog lets the user restart this screen by finishing it
        // and starting the same intent again. Setup below still runs in the meantime, because
        // there is no return here.
        if (!ConnectivityHelper.isConnectedToNetwork(AdminKelolaLSOSKPDTKQrcodeActivity.this)) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle("Informasi");
            builder.setMessage("Cek koneksi internet Anda dan Silahkan Coba Kembali !");
            builder.setPositiveButton(
                    "Coba Kembali",
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            finish();
                            startActivity(getIntent());
                        }
                    });
            builder.setCancelable(false);
            AlertDialog alert = builder.create();
            alert.show();
        }

        // The scanner view is created in code and added to the layout's content frame, not
        // declared in XML.
        ViewGroup contentFrame = (ViewGroup) findViewById(R.id.content_frame);
        mScannerView = new ZXingScannerView(this);
        contentFrame.addView(mScannerView);

        tv_encode = (TextView) findViewById(R.id.textViewEncode);


    }

    @Override
    public void onResume() {
        super.onResume();
        // The handler is set before the camera starts so that scans are delivered to handleResult;
        // onPause stops the camera again.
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

        // A result with no text shows a toast and then falls through to the delayed resume at the
        // end. The branch with text returns early and relies on the dialog's dismiss listener
        // instead.
        if (rawResult.getText() == null) {
            Toast.makeText(this, "Result Not Found", Toast.LENGTH_LONG).show();
        } else {
            tv_encode.setText(rawResult.getText());

            final AlertDialog aDialog = new AlertDialog.Builder(this)
                    .setView(R.layout.dialog_qrcode_surat)
                    .setTitle("INFORMASI SCAN QRCODE SURAT")
                    .create();

            aDialog.show();
            // Looked up after show(), once the dialog's custom layout has been inflated. They are
            // kept in fields so the async callbacks and showJSON can update them later.
            tvHasil = (TextView) aDialog.findViewById(R.id.tvHasil);
            tvDetail = (TextView) aDialog.findViewById(R.id.tvDetail);
            btn_Keluar = (Button) aDialog.findViewById(R.id.buttonKeluar);
            btn_Print = (Button) aDialog.findViewById(R.id.buttonPrint);


            // The scanned text, as shown in tv_encode, is sent as the txtEncode form field.
            HashMap<String, String> postData = new HashMap<>();
            postData.put("txtEncode", tv_encode.getText().toString());

            PostResponseAsyncTask task = new PostResponseAsyncTask(AdminKelolaLSOSKPDTKQrcodeActivity.this, postData, new AsyncResponse() {
                @Override
                public void processFinish(String s) {
                    Log.d(LOG, s);
                    // Any reply containing "success" counts as valid: Print is shown and the
                    // detail request starts. Otherwise Print is hidden, so only a valid scan can
                    // lead to printing.
                    if (s.contains("success")){
                        tvHasil.setText("VALID");
                        btn_Print.setVisibility(View.VISIBLE);
                        getData();
                    }
                    else{
                        tvHasil.setText("TIDAK VALID");
                        btn_Print.setVisibility(View.GONE);
                    }
                }
            });
            task.execute("https://desa-server.example/ic/smartvillage-android/smartdesa/scan_qrcode_surat_keterangan_penghasilan.php");

            btn_Keluar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // Keluar starts the list screen. It neither dismisses the dialog nor finishes
                    // this activity.
                    Intent intent = new Intent(AdminKelolaLSOSKPDTKQrcodeActivity.this, AdminKelolaLSOSKPDTKActivity.class);
                    startActivity(intent);
                }
            });

            // Print reads fields that showJSON fills. substring(71) needs an image_qrcode of at
            // least 71 characters, so a shorter one prints nothing.
            btn_Print.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    Toast.makeText(getApplicationContext(), "PRINT SURAT", Toast.LENGTH_SHORT).show();

                    // keep only the trailing part of the QR image path
                    if (image_qrcode == null || image_qrcode.length() < 71) {
                        return;
                    }
                    substr = image_qrcode.substring(71);

                    Log.d(LOG, substr);

                    // Each value is passed through Uri.encode, so spaces or ampersands in names
                    // and addresses stay inside their own parameter. Fields that showJSON left
                    // empty are sent as empty parameters.
                    String halaman_print = "https://desa-server.example/ic/smartvillage-android/smartdesa/upload_logo/print_surat_keterangan_penghasilan.php" + "?nomor_surat=" + Uri.encode(nomor_surat) + "&idupload=" + Uri.encode(idupload) + "&kk=" + Uri.encode(kk) + "&nik=" + Uri.encode(nik) + "&nama=" + Uri.encode(nama) + "&tempat_lahir=" + Uri.encode(tempat_lahir) + "&tanggal_lahir=" + Uri.encode(tanggal_lahir) + "&agama=" + Uri.encode(agama) + "&alamat=" + Uri.encode(alamat) + "&jeniskelamin=" + Uri.encode(jeniskelamin) + "&status=" + Uri.encode(status) + "&kebangsaan=" + Uri.encode(kebangsaan) + "&pekerjaan=" + Uri.encode(pekerjaan) + "&penghasilan=" + Uri.encode(penghasilan) + "&tanggungan=" + Uri.encode(tanggungan) + "&keperluan=" + Uri.encode(keperluan) + "&tanggal_pengesah=" + Uri.encode(tanggal_pengesah) + "&qrcode=" + Uri.encode(substr) + "&desa=" + Uri.encode(desa) + "&kecamatan=" + Uri.encode(kecamatan) + "&kabkota=" + Uri.encode(kabkota) + "&provinsi=" + Uri.encode(provinsi) + "&alamat_desa=" + Uri.encode(alamat_desa) + "&kode_pos=" + Uri.encode(kode_pos) + "&email_desa=" + Uri.encode(email_desa) + "&telepon_desa=" + Uri.encode(telepon_desa) + "&jabatan_kepala_desa=" + Uri.encode(jabatan_kepala_desa) + "&nama_kepala_desa=" + Uri.encode(nama_kepala_desa) + "&logo_desa=" + Uri.encode(logo_desa);

                    // ACTION_VIEW hands the URL to whichever installed app handles it, such as a
                    // browser.
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(halaman_print));
                    startActivity(intent);

                }
            });

            // Dismissing the dialog in any way resumes scanning, so each scan with text produces
            // one dialog before the next scan is read.
            aDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    mScannerView.resumeCameraPreview(AdminKelolaLSOSKPDTKQrcodeActivity.this);
                }
            });
            return;
        }


        // The scanner stops sending results after handleResult. This resumes it 2 s after a scan
        // with no text; otherwise closing the dialog does.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                mScannerView.resumeCameraPreview(AdminKelolaLSOSKPDTKQrcodeActivity.this);
            }
        }, 2000);

    }

    private void getData() {

        // The last two arguments make the progress dialog indeterminate and non-cancelable.
        loading = ProgressDialog.show(this, "Mohon tunggu", "...", false, false);

        // The scanned text is appended to the query URL encoded.
        String url = "https://desa-server.example/ic/smartvillage-android/smartdesa/admin_info_surat_keterangan_penghasilan.php?qrcode=" + Uri.encode(tv_encode.getText().toString());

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
                // A failed detail request hides Print, because the fields it reads were not
                // loaded.
                btn_Print.setVisibility(View.GONE);
                // String.valueOf turns a null error message into the text "null" instead of
                // failing.
                Toast.makeText(AdminKelolaLSOSKPDTKQrcodeActivity.this, String.valueOf(error.getMessage()), Toast.LENGTH_LONG).show();
            }
        });

        // Volley calls the listeners above later on the main thread, after getData has returned.
        AppSingleton.getInstance(getApplicationContext()).addToRequestQueue(stringRequest);

    }

    private void showJSON(String response) {

        // Every field is reset to an empty string first, so a missing key or a bad reply leaves
        // blanks instead of values from an earlier scan. For example, if the reply lacks
        // "pengesah", nomor_surat and image_qrcode are already set and the rest stay empty. The
        // length of image_qrcode then decides whether Print does anything.
        nomor_surat = "";
        image_qrcode = "";
        pengesah = "";
        status_surat = "";
        tanggal_pengesah = "";
        idupload = "";
        kk = "";
        nik = "";
        nama = "";
        tempat_lahir = "";
        tanggal_lahir = "";
        agama = "";
        alamat = "";
        jeniskelamin = "";
        status = "";
        kebangsaan = "";
        pekerjaan = "";
        penghasilan = "";
        tanggungan = "";
        keperluan = "";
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
            // Only the first element of result is read. An empty array throws JSONException, and
            // all fields stay empty.
            JSONObject c = result.getJSONObject(0);

            // Keys are read in order, and getString throws on the first missing key. Fields after
            // that key keep the empty value from the reset above.
            nomor_surat = c.getString("nomor_surat");
            image_qrcode = c.getString("image_qrcode");
            pengesah = c.getString("pengesah");
            status_surat = c.getString("status_surat");
            tanggal_pengesah = c.getString("tanggal_pengesah");
            idupload = c.getString("idupload");
            kk = c.getString("kk");
            nik = c.getString("nik");
            nama = c.getString("nama");
            tempat_lahir = c.getString("tempat_lahir");
            tanggal_lahir = c.getString("tanggal_lahir");
            agama = c.getString("agama");
            alamat = c.getString("alamat");
            jeniskelamin = c.getString("jeniskelamin");
            status = c.getString("status");
            kebangsaan = c.getString("kebangsaan");
            pekerjaan = c.getString("pekerjaan");
            penghasilan = c.getString("penghasilan");
            tanggungan = c.getString("tanggungan");
            keperluan = c.getString("keperluan");
            desa = c.getString("desa");
            kecamatan = c.getString("kecamatan");
            kabkota = c.getString("kabkota");
            provinsi = c.getString("provinsi");
            alamat_desa = c.getString("alamat_desa");
            kode_pos = c.getString("kode_pos");
            email_desa = c.getString("email_desa");
            telepon_desa = c.getString("telepon_desa");
            jabatan_kepala_desa = c.getString("jabatan_kepala_desa");
            nama_kepala_desa = c.getString("nama_kepala_desa");
            logo_desa = c.getString("logo_desa");

        } catch (JSONException e) {
            e.printStackTrace();
        }


        // The summary is written even when parsing failed, showing the labels with empty values.
        tvDetail.setText(
                "Nomor Surat : " + nomor_surat +
                        "\nNik : " + nik +
                        "\nNama : " + nama +
                        "\nTempat Lahir : " + tempat_lahir +
                        "\nTanggal Lahir : " + tanggal_lahir +
                        "\nAlamat : " + alamat +
                        "\nTanggal Pengesah : " + tanggal_pengesah
        );
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back opens AdminKelolaLSOSKPDTKActivity. Returning true stops the default back handling
        // from finishing this screen.
        if ((keyCode == KeyEvent.KEYCODE_BACK)) {
            Intent intent = new Intent(this, AdminKelolaLSOSKPDTKActivity.class);
            startActivity(intent);
            return true;
        }
        // All other keys get the default handling.
        return super.onKeyDown(keyCode, event);
    }

}
