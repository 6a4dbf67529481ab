/*
 * Scans a QR code with the camera, posts the decoded text to a server check, and shows the verdict
 * in a dialog. When the reply says success, getData loads the full letter record and showJSON
 * stores its fields and fills the dialog's detail text. The print button then opens a browser URL
 * built from those stored fields. onResume attaches this activity as the scanner's result handler
 * and starts the camera, and onPause stops it. The scanned text in tv_encode, the dialog views and
 * the letter fields are shared state that each new scan and its network replies overwrite.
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

public class AdminKelolaLSOSKBPKQrcodeActivity extends BaseScannerActivity implements ZXingScannerView.ResultHandler
{
    private ProgressDialog loading;
    private TextView tvHasil, tvDetail;
    Button btn_Keluar;
    Button btn_Print;
    private ZXingScannerView mScannerView;
    private TextView tv_encode;

    final String LOG = "Qrcode";
    /**
     * Letter fields that showJSON resets to "" and then fills from the server reply; the print
     * listener reads them, so a print uses whatever the latest getData reply stored.
     */
    String nik, nomor_surat, image_qrcode, pengesah, status_surat, tanggal_pengesah, nama, tempat_lahir, tanggal_lahir, pekerjaan, agama,
            jenis_kelamin, alamat, desa, kecamatan, kabkota, provinsi, alamat_desa, kode_pos, email_desa, telepon_desa,
            jabatan_kepala_desa, nama_kepala_desa, logo_desa, substr;
    @Override
    public void onCreate(Bundle state) {
        super.onCreate(state);
        setContentView(R.layout.activity_admin_kelola_lsoskbpkqrcode);
        setupToolbar();

        // Offline, the retry button finishes and restarts this activity with the same intent;
        // setup below still runs, so the scanner view is built behind the dialog.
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

        // The scanner view is created in code and placed inside content_frame; it must exist
        // before onResume calls startCamera on it.
        ViewGroup contentFrame = (ViewGroup) findViewById(R.id.content_frame);
        mScannerView = new ZXingScannerView(this);
        contentFrame.addView(mScannerView);

        // proses scan
        tv_encode = (TextView)findViewById(R.id.textViewEncode);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The result handler is attached before the camera starts so every decode reaches
        // handleResult; the camera is released again in onPause.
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

        // A null text shows a toast and falls through to the delayed resume at the end; the else
        // branch returns early, so that delayed resume runs only in this case.
        if (rawResult.getText() == null) {
            Toast.makeText(this, "Result Not Found", Toast.LENGTH_LONG).show();
        }
        else {
            // The scanned text is kept in tv_encode; both the verification POST and getData read
            // it back from this view.
            tv_encode.setText(rawResult.getText());
            // serahkan data apda dialog scan

            final AlertDialog dialougAlert = new AlertDialog.Builder(this)
                    .setView(R.layout.dialog_qrcode_surat)
                    .setTitle("INFORMASI SCAN QRCODE SURAT")
                    .create();
            // The dialog is shown before its views are looked up, because an AlertDialog's content
            // views exist only once it has been shown.
            dialougAlert.show();

            tvHasil = (TextView)dialougAlert.findViewById(R.id.tvHasil);
            tvDetail = (TextView)dialougAlert.findViewById(R.id.tvDetail);
            btn_Keluar = (Button)dialougAlert.findViewById(R.id.buttonKeluar);
            btn_Print = (Button)dialougAlert.findViewById(R.id.buttonPrint);

            HashMap<String, String> params = new HashMap<>();
            params.put("txtEncode", tv_encode.getText().toString());
            AsyncResponse asyncResponse = new AsyncResponse() {
                @Override
                public void processFinish(String result) {
                    Log.d(LOG,result);
                    // Any reply text containing "success" counts as valid; anything else marks the
                    // scan invalid and hides the print button.
                    if (result.contains("success")) {
                        tvHasil.setText("VALID");
                        btn_Print.setVisibility(View.VISIBLE);

                        // Print becomes visible at once, while the letter fields it uses are
                        // filled only when getData's reply reaches showJSON.
                        getData();
                    }
                    else {
                        tvHasil.setText("TIDAK VALID");
                        btn_Print.setVisibility(View.GONE);
                    }
                }
            };
            PostResponseAsyncTask task = new PostResponseAsyncTask(AdminKelolaLSOSKBPKQrcodeActivity.this, params, asyncResponse);
            task.execute("https://desa-server.example/ic/smartvillage-android/smartdesa/scan_qrcode_surat_keterangan_belum_pernah_kawin.php");

            btn_Keluar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Exit opens the letter list screen without dismissing this dialog or
                    // finishing this activity.
                    startActivity(new Intent(AdminKelolaLSOSKBPKQrcodeActivity.this, AdminKelolaLSOSKBPKActivity.class));
                }
            });

            btn_Print.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Toast.makeText(getApplicationContext(), "PRINT SURAT", Toast.LENGTH_SHORT).show();
                    // This drops the first 71 characters of image_qrcode, so printing is skipped
                    // when the value is shorter than 71 characters.
                    if (image_qrcode == null || image_qrcode.length() < 71) {
                        return;
                    }
                    // For example, a 100-character image_qrcode leaves its last 29 characters in
                    // substr.
                    substr = image_qrcode.substring(71);
                    Log.d("Qrcode", substr);
                    // Each value goes through Uri.encode so spaces or ampersands in names and
                    // addresses cannot split the query; fields that showJSON left as "" are sent
                    // as empty parameters.
                    String urlPrint = "https://desa-server.example/ic/smartvillage-android/smartdesa/upload_logo/print_surat_keterangan_belum_pernah_kawin_v2.php?nomor_surat="+
                            Uri.encode(nomor_surat)+"&nama="+Uri.encode(nama)+"&tempat_lahir="+Uri.encode(tempat_lahir)+"&tanggal_lahir="+Uri.encode(tanggal_lahir)+"&pekerjaan="+Uri.encode(pekerjaan)+
                            "&alamat="+Uri.encode(alamat)+"&tanggal_pengesah="+Uri.encode(tanggal_pengesah)+"&qrcode="+Uri.encode(substr)+
                            "&desa="+Uri.encode(desa)+"&kecamatan="+Uri.encode(kecamatan)+"&kabkota="+Uri.encode(kabkota)+"&provinsi="+Uri.encode(provinsi)+"&alamat_desa="+Uri.encode(alamat_desa)+
                            "&kode_pos="+Uri.encode(kode_pos)+
                            "&email_desa="+Uri.encode(email_desa)+"&telepon_desa="+Uri.encode(telepon_desa)+"&jabatan_kepala_desa="+Uri.encode(jabatan_kepala_desa)+
                            "&nama_kepala_desa="+Uri.encode(nama_kepala_desa)+"&logo_desa="+Uri.encode(logo_desa);
                    Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(urlPrint));
                    startActivity(browserIntent);
                }
            });

            // After a result the scanner delivers nothing more until resumeCameraPreview is
            // called, so the next scan starts only once this dialog is closed.
            dialougAlert.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    mScannerView.resumeCameraPreview(AdminKelolaLSOSKBPKQrcodeActivity.this);
                }
            });
            return;
        }

        // tunggu 2 detik sebelum scan ulang
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                mScannerView.resumeCameraPreview(AdminKelolaLSOSKBPKQrcodeActivity.this);
            }
        }, 2000);
    }

    /**
     * Loads the full letter record for the current scan. The scanned text is URI-encoded here,
     * as are the fields in the print URL. The response is handled on the main thread, where
     * showJSON fills the fields and the dialog's detail text.
     */
    private void getData() {
        // Both false flags make the progress dialog non-cancelable, so only the success or error
        // listener below can dismiss it.
        loading = ProgressDialog.show(this,"Mohon tunggu","...",false,false);
        String url = "https://desa-server.example/ic/smartvillage-android/smartdesa/admin_info_surat_keterangan_belum_pernah_kawin.php?qrcode=" + Uri.encode(tv_encode.getText().toString());

        StringRequest stringRequest = new StringRequest(url,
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
                        loading.dismiss();
                        // After a failed load the print button is hidden again, even though the
                        // verification step had shown it.
                        btn_Print.setVisibility(View.GONE);
                        Toast.makeText(AdminKelolaLSOSKBPKQrcodeActivity.this, String.valueOf(error.getMessage()), Toast.LENGTH_LONG).show();
                    }
                });

        AppSingleton.getInstance(getApplicationContext()).addToRequestQueue(stringRequest);
    }

    /**
     * All fields are reset to "" first, so a failed parse leaves empty strings instead of the
     * previous scan's values. Only the first element of "result" is read. A missing key throws and
     * stops the reads there, leaving the earlier fields set and the later ones empty, and tvDetail
     * is still written.
     */
    private void showJSON(String json) {
        nik = "";
        nomor_surat = "";
        image_qrcode = "";
        pengesah = "";
        status_surat = "";
        tanggal_pengesah = "";
        nama = "";
        tempat_lahir = "";
        tanggal_lahir = "";
        pekerjaan = "";
        agama = "";
        jenis_kelamin = "";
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
            JSONObject jsonObject = new JSONObject(json);
            JSONArray result = jsonObject.getJSONArray("result");
            JSONObject data = result.getJSONObject(0);
            nik = data.getString("nik");
            nomor_surat = data.getString("nomor_surat");
            image_qrcode = data.getString("image_qrcode");
            pengesah = data.getString("pengesah");
            status_surat = data.getString("status_surat");
            tanggal_pengesah = data.getString("tanggal_pengesah");
            nama = data.getString("nama");
            tempat_lahir = data.getString("tempat_lahir");
            tanggal_lahir = data.getString("tanggal_lahir");
            pekerjaan = data.getString("pekerjaan");
            agama = data.getString("agama");
            jenis_kelamin = data.getString("jenis_kelamin");
            alamat = data.getString("alamat");
            desa = data.getString("desa");
            kecamatan = data.getString("kecamatan");
            kabkota = data.getString("kabkota");
            provinsi = data.getString("provinsi");
            alamat_desa = data.getString("alamat_desa");
            kode_pos = data.getString("kode_pos");
            email_desa = data.getString("email_desa");
            telepon_desa = data.getString("telepon_desa");
            jabatan_kepala_desa = data.getString("jabatan_kepala_desa");
            nama_kepala_desa = data.getString("nama_kepala_desa");
            logo_desa = data.getString("logo_desa");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // tvDetail points at the dialog of the most recent scan, because handleResult reassigns it
        // each time.
        tvDetail.setText("Nomor Surat : " + nomor_surat + "\nNik : " + nik + "\nNama : " + nama
                + "\nTempat Lahir : " + tempat_lahir
                + "\nTanggal Lahir : " + tanggal_lahir + "\nAlamat : " + alamat + "\nTanggal Pengesah : " + tanggal_pengesah );
    }

    //tampilan kembali
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        // The back key opens the letter list screen and returns true, so the default back handling
        // does not finish this activity.
        if (keyCode == KeyEvent.KEYCODE_BACK)
        {
            Intent j = new Intent(this,AdminKelolaLSOSKBPKActivity.class);
            startActivity(j);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

}
