/*
 * Scans a letter's QR code with the camera, checks the decoded text with the server, and, when it
 * is valid, loads the letter's record so it can be printed. Each decoded result opens a dialog,
 * and the text is stored in tv_encode and posted as txtEncode. A response containing "success"
 * marks the scan VALID, shows the print button and calls getData. getData fetches the record by
 * the same text, and showJSON copies it into shared string fields. The print button later turns
 * those fields into a query string opened by another app. Closing the dialog resumes the preview
 * so the next code can be read.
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

/**
 * Receives decoded codes through handleResult because onResume registers this activity as the
 * scanner's result handler.
 */
public class AdminKelolaLSOSKKQrcodeActivity extends BaseScannerActivity implements ZXingScannerView.ResultHandler {

    /**
     * Created in onCreate and added to the content_frame layout, then started in onResume and
     * stopped in onPause.
     */
    private ZXingScannerView mScannerView;
    /**
     * Log tag used for the server responses and the printed QR code tail.
     */
    final String LOG = "Qrcode";
    /**
     * tvHasil, tvDetail and the two buttons are looked up again in every new result dialog, so
     * later callbacks from getData and showJSON write into the dialog opened last. tv_encode holds
     * the scanned text that both requests read.
     */
    TextView tvHasil, tvDetail, tv_encode;
    Button btn_Keluar,btn_Print;
    private ProgressDialog loading;

    /**
     * Only showJSON writes these fields and the print button reads them, so they keep the last
     * fetched record until the next parse resets them.
     */
    String nama_lakilaki, tempat_lahir_lakilaki, tanggal_lahir_lakilaki, pekerjaan_lakilaki, agama_lakilaki, alamat_lakilaki,
            nama_perempuan, tempat_lahir_perempuan, tanggal_lahir_perempuan, pekerjaan_perempuan, agama_perempuan, alamat_perempuan,
            agama_perkawinan, tanggal_perkawinan, tempat_perkawinan, nomor_surat, image_qrcode, pengesah, status_surat,tanggal_pengesah,
            desa, kecamatan, kabkota, provinsi, alamat_desa, kode_pos, email_desa, telepon_desa,jabatan_kepala_desa,nama_kepala_desa,logo_desa;

    /**
     * Tail of image_qrcode sent as the qrcode parameter of the print link.
     */
    String substr;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_admin_kelola_lsoskkqrcode);
        setupToolbar();

        // Mengecek koneksi jaringan internet
        if (!ConnectivityHelper.isConnectedToNetwork(AdminKelolaLSOSKKQrcodeActivity.this)) {
            // When offline, this dialog cannot be cancelled, and its only button finishes and
            // relaunches this activity with its own intent. The scanner setup below still runs
            // while the dialog is up.
            AlertDialog.Builder alertDialog = new AlertDialog.Builder(AdminKelolaLSOSKKQrcodeActivity.this);
            alertDialog.setTitle("Informasi");
            // Setting Dialog Message
            alertDialog.setMessage("Cek koneksi internet Anda dan Silahkan Coba Kembali !");
            alertDialog.setPositiveButton("Coba Kembali", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    finish();
                    startActivity(getIntent());
                }
            });
            alertDialog.setCancelable(false);
            alertDialog.show();
        }

        ViewGroup contentFrame = (ViewGroup) findViewById(R.id.content_frame);
        mScannerView = new ZXingScannerView(this);
        // The scanner view fills content_frame, so the layout must contain that container.
        contentFrame.addView(mScannerView);


        tv_encode = findViewById(R.id.textViewEncode);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registers for results on every resume before starting the camera. onPause stops the
        // camera again while the activity is not in front.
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
            // The text goes into tv_encode because both the validity check and getData read it
            // back from there.
            tv_encode.setText(rawResult.getText());

            final AlertDialog alertDialog = new AlertDialog.Builder(AdminKelolaLSOSKKQrcodeActivity.this)
                    .setView(R.layout.dialog_qrcode_surat)
                    .setTitle("INFORMASI SCAN QRCODE SURAT")
                    .create();

                    // The dialog is shown before its views are looked up, because an AlertDialog
                    // built from a layout id inflates that layout only when it is shown, and an
                    // earlier lookup would find nothing.
                    alertDialog.show();

                    tvHasil = alertDialog.findViewById(R.id.tvHasil);
                    tvDetail = alertDialog.findViewById(R.id.tvDetail);
                    btn_Keluar = alertDialog.findViewById(R.id.buttonKeluar);

                    btn_Print = alertDialog.findViewById(R.id.buttonPrint);

                    HashMap<String, String> postData = new HashMap<>();
                    // The server receives the raw scanned text under the key txtEncode.
                    postData.put("txtEncode",tv_encode.getText().toString());

                    PostResponseAsyncTask task = new PostResponseAsyncTask(AdminKelolaLSOSKKQrcodeActivity.this, postData, new AsyncResponse() {
                                @Override
                                public void processFinish(String s) {

                                    Log.d(LOG,s);
                                    // Matches the word anywhere in the body, not as an exact
                                    // value. Only this branch shows the print button and calls
                                    // getData, so the record is fetched only for codes the server
                                    // accepts.
                                    if(s.contains("success")){

                                        tvHasil.setText("VALID");
                                        btn_Print.setVisibility(View.VISIBLE);
                                        getData();

                                    }else{
                                        tvHasil.setText("TIDAK VALID");
                                        // An invalid scan hides the print button, so fields left
                                        // over from an earlier valid scan can't be printed from
                                        // this dialog.
                                        btn_Print.setVisibility(View.GONE);
                                    }
                                }
                            });
                    // Posts the form to the scan endpoint, and processFinish receives the response
                    // body.
                    task.execute("https://smartdesa.example/ic/smartvillage-android/smartdesa/scan_qrcode_surat_keterangan_kawin.php");

            btn_Keluar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Starts the list screen as a new activity rather than finishing this one.
                    Intent intent = new Intent(AdminKelolaLSOSKKQrcodeActivity.this, AdminKelolaLSOSKKActivity.class);
                    startActivity(intent);

                }
            });

            btn_Print.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Toast.makeText(getApplicationContext(), "PRINT SURAT", Toast.LENGTH_SHORT).show();

                    // Keeps image_qrcode from index 71 onward. For example, an 80-character value
                    // leaves its last 9 characters. A shorter value prints nothing.
                    if (image_qrcode == null || image_qrcode.length() < 71) {
                        return;
                    }
                    substr = image_qrcode.substring(71);
                    Log.d(LOG, substr);

                    // Each field goes into the query string URL encoded. After a failed parse, the
                    // fields are empty strings rather than values from an earlier scan.
                    String url = "https://smartdesa.example/ic/smartvillage-android/smartdesa/upload_logo/print_surat_keterangan_kawin_v2.php?" +
                            "nomor_surat=" + Uri.encode(nomor_surat) +
                            "&nama_lakilaki=" + Uri.encode(nama_lakilaki) +
                            "&tempat_lahir_lakilaki=" + Uri.encode(tempat_lahir_lakilaki) +
                            "&tanggal_lahir_lakilaki=" + Uri.encode(tanggal_lahir_lakilaki) +
                            "&pekerjaan_lakilaki=" + Uri.encode(pekerjaan_lakilaki) +
                            "&agama_lakilaki=" + Uri.encode(agama_lakilaki) +
                            "&alamat_lakilaki=" + Uri.encode(alamat_lakilaki) +
                            "&nama_perempuan=" + Uri.encode(nama_perempuan) +
                            "&tempat_lahir_perempuan=" + Uri.encode(tempat_lahir_perempuan) +
                            "&tanggal_lahir_perempuan=" + Uri.encode(tanggal_lahir_perempuan) +
                            "&pekerjaan_perempuan=" + Uri.encode(pekerjaan_perempuan) +
                            "&agama_perempuan=" + Uri.encode(agama_perempuan) +
                            "&alamat_perempuan=" + Uri.encode(alamat_perempuan) +
                            "&agama_perkawinan=" + Uri.encode(agama_perkawinan) +
                            "&tanggal_perkawinan=" + Uri.encode(tanggal_perkawinan) +
                            "&tempat_perkawinan=" + Uri.encode(tempat_perkawinan) +
                            "&tanggal_pengesah=" + Uri.encode(tanggal_pengesah) +
                            "&qrcode=" + Uri.encode(substr) +
                            "&desa=" + Uri.encode(desa) +
                            "&kecamatan=" + Uri.encode(kecamatan) +
                            "&kabkota="+ Uri.encode(kabkota) +
                            "&provinsi="+ Uri.encode(provinsi) +
                            "&alamat_desa="+ Uri.encode(alamat_desa) +
                            "&kode_pos="+ Uri.encode(kode_pos) +
                            "&email_desa="+ Uri.encode(email_desa) +
                            "&telepon_desa="+ Uri.encode(telepon_desa)+
                            "&jabatan_kepala_desa="+ Uri.encode(jabatan_kepala_desa) +
                            "&nama_kepala_desa="+ Uri.encode(nama_kepala_desa) +
                            "&logo_desa="+ Uri.encode(logo_desa);
                    // Opens the link with an ACTION_VIEW intent, so whichever app handles the URL
                    // renders the printable letter.
                    Intent i = new Intent(Intent.ACTION_VIEW);
                    i.setData(Uri.parse(url));
                    startActivity(i);
                }
            });

            // Resuming on dismiss, however the dialog is closed, lets the scanner deliver the next
            // result.
            alertDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    mScannerView.resumeCameraPreview(AdminKelolaLSOSKKQrcodeActivity.this);
                }
            });
            // Returns so the delayed resume below is skipped after a non-null result; the dismiss
            // listener resumes the preview instead.
            return;
        }

        // Wait 2 seconds to resume the preview.
        Handler handler = new Handler();
        // This runs after a result with null text; otherwise closing the dialog resumes scanning.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                mScannerView.resumeCameraPreview(AdminKelolaLSOSKKQrcodeActivity.this);
            }
        }, 2000);
    }

    /**
     * Fetches the record for the scanned code with a Volley GET on the app's shared request queue.
     * A progress dialog that cannot be cancelled blocks input until one of the two callbacks
     * dismisses it.
     */
    private void getData() {
        loading = ProgressDialog.show(this, "Mohon tunggu", "...", false, false);
        // The scanned text is URL encoded so characters such as spaces or & don't break the query.
        String url = "https://smartdesa.example/ic/smartvillage-android/smartdesa/admin_info_surat_keterangan_kawin.php?qrcode=" + Uri.encode(tv_encode.getText().toString());
        StringRequest stringRequest = new StringRequest(url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                loading.dismiss();
                // Volley calls this on the main thread, so showJSON can update tvDetail directly.
                showJSON(response);

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                loading.dismiss();
                // On a network or server error the print button is hidden again, since no record
                // was loaded for this scan. String.valueOf shows a null error message as the text
                // "null".
                btn_Print.setVisibility(View.GONE);
                Toast.makeText(AdminKelolaLSOSKKQrcodeActivity.this, String.valueOf(error.getMessage()), Toast.LENGTH_LONG).show();
            }
        });
        AppSingleton.getInstance(getApplicationContext()).addToRequestQueue(stringRequest);
    }

    /**
     * Clears every field to an empty string, then fills them from the first element of the
     * response's result array.
     */
    private void showJSON(String response) {

        nama_lakilaki = "";
        tempat_lahir_lakilaki = "";
        tanggal_lahir_lakilaki = "";
        pekerjaan_lakilaki = "";
        agama_lakilaki = "";
        alamat_lakilaki = "";
        nama_perempuan = "";
        tempat_lahir_perempuan = "";
        tanggal_lahir_perempuan = "";
        pekerjaan_perempuan = "";
        agama_perempuan = "";
        alamat_perempuan = "";
        agama_perkawinan = "";
        tanggal_perkawinan = "";
        tempat_perkawinan = "";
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
            // Expects a body shaped like {"result":[{...}]}. A body that isn't JSON, an empty
            // array or a missing key throws, and the exception is only logged. Fields read before
            // the throw keep this response's values and the rest stay empty.
            JSONObject jsonObject = new JSONObject(response);
            JSONArray result   = jsonObject.getJSONArray("result");
            JSONObject pemohon = result.getJSONObject(0);

            nama_lakilaki = pemohon.getString("nama_lakilaki");
            tempat_lahir_lakilaki = pemohon.getString("tempat_lahir_lakilaki");
            tanggal_lahir_lakilaki = pemohon.getString("tanggal_lahir_lakilaki");
            pekerjaan_lakilaki = pemohon.getString("pekerjaan_lakilaki");
            agama_lakilaki = pemohon.getString("agama_lakilaki");
            alamat_lakilaki = pemohon.getString("alamat_lakilaki");

            nama_perempuan = pemohon.getString("nama_perempuan");
            tempat_lahir_perempuan = pemohon.getString("tempat_lahir_perempuan");
            tanggal_lahir_perempuan = pemohon.getString("tanggal_lahir_perempuan");
            pekerjaan_perempuan = pemohon.getString("pekerjaan_perempuan");
            agama_perempuan = pemohon.getString("agama_perempuan");
            alamat_perempuan = pemohon.getString("alamat_perempuan");

            agama_perkawinan = pemohon.getString("agama_perkawinan");
            tanggal_perkawinan = pemohon.getString("tanggal_perkawinan");
            tempat_perkawinan = pemohon.getString("tempat_perkawinan");
            nomor_surat = pemohon.getString("nomor_surat");
            image_qrcode = pemohon.getString("image_qrcode");
            pengesah = pemohon.getString("pengesah");
            status_surat = pemohon.getString("status_surat");
            tanggal_pengesah = pemohon.getString("tanggal_pengesah");
            desa = pemohon.getString("desa");
            kecamatan = pemohon.getString("kecamatan");
            kabkota = pemohon.getString("kabkota");
            provinsi = pemohon.getString("provinsi");
            alamat_desa = pemohon.getString("alamat_desa");
            kode_pos = pemohon.getString("kode_pos");
            email_desa = pemohon.getString("email_desa");
            telepon_desa = pemohon.getString("telepon_desa");

            jabatan_kepala_desa = pemohon.getString("jabatan_kepala_desa");
            nama_kepala_desa = pemohon.getString("nama_kepala_desa");
            logo_desa = pemohon.getString("logo_desa");

        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Runs even after a failed parse, so tvDetail then shows blanks for any field that was not
        // read.
        tvDetail.setText("Nomor Surat : " + nomor_surat + "\n" + "Nama Laki-Laki : " + nama_lakilaki+ "\n" + "Nama Perempuan : " + nama_perempuan + "\n" + "Tanggal Pengesah : "+ tanggal_pengesah);

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back opens the list screen and consumes the event, so the default handling does not
        // finish this activity; other keys go to the superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            startActivity(new Intent(AdminKelolaLSOSKKQrcodeActivity.this, AdminKelolaLSOSKKActivity.class));
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
