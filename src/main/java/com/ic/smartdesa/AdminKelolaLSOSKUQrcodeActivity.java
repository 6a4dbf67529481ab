/*
 * Scans QR codes with a camera view, checks each decoded text against a server endpoint, and shows
 * the result in a dialog. Control passes from handleResult through a PostResponseAsyncTask; if the
 * response contains "success", getData fetches the letter record with Volley and showJSON fills
 * the string fields. The dialog's Print button then builds a URL from those fields and opens it
 * with ACTION_VIEW. The scanned text is shared through tv_encode, and the dialog views are rebound
 * on every scan. Camera start and stop follow onResume and onPause.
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

public class AdminKelolaLSOSKUQrcodeActivity extends BaseScannerActivity implements ZXingScannerView.ResultHandler {
    final String LOG = "Qrcode";

    /**
     * tvHasil, tvDetail and btn_Print are reassigned each time a dialog opens, so later async
     * callbacks write into the most recently opened dialog.
     */
    private ZXingScannerView mScannerView;
    private TextView tv_encode, tvHasil, tvDetail;
    Button btn_Keluar, btn_Print;
    private ProgressDialog loading;
    /**
     * These are filled by showJSON from the lookup response and read by the Print handler.
     * image_qrcode stays null until the first lookup completes, which makes Print return early
     * before that.
     */
    String nomor_surat, image_qrcode, pengesah, status_surat, tanggal_pengesah, nama, tempat_lahir, tanggal_lahir,
            agama, alamat, usaha, lokasi_usaha, desa, kecamatan, kabkota, provinsi, alamat_desa, kode_pos,
            email_desa, telepon_desa, jabatan_kepala_desa, nama_kepala_desa, logo_desa, substr;

    @Override
    public void onCreate(Bundle state) {
        super.onCreate(state);

        setContentView(R.layout.activity_admin_kelola_lsoskuqrcode);

        setupToolbar();

        // This is the same offline retry dialog as the other admin screens: the button finishes
        // the screen and restarts it with the same intent.
        if (!ConnectivityHelper.isConnectedToNetwork(AdminKelolaLSOSKUQrcodeActivity.this)) {
            AlertDialog.Builder builder = new AlertDialog.Builder(AdminKelolaLSOSKUQrcodeActivity.this);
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
        // The scanner view is built in code and added to content_frame here, because onResume and
        // onPause call it directly.
        mScannerView = new ZXingScannerView(this);
        contentFrame.addView(mScannerView);

        tv_encode = findViewById(R.id.textViewEncode);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The handler is registered before the camera starts so that the first decode is delivered
        // to handleResult.
        mScannerView.setResultHandler(this);
        mScannerView.startCamera();
    }

    @Override
    public void onPause() {
        super.onPause();
        // The camera is released while the screen is paused, and onResume starts it again.
        mScannerView.stopCamera();
    }

    @Override
    public void handleResult(Result rawResult) {
        Log.e("handler", rawResult.getText());
        Log.e("handler", rawResult.getBarcodeFormat().toString());

        // A null text only shows a toast and falls through to the delayed preview resume at the
        // end of the method.
        if (rawResult.getText() == null) {
            Toast.makeText(this, "Result Not Found", Toast.LENGTH_LONG).show();
        } else {
            // The scanned text is stored in tv_encode, and both the validation post and getData
            // read it back from there, so this must happen first.
            tv_encode.setText(rawResult.getText());

            AlertDialog dialog = new AlertDialog.Builder(this)
                    .setView(R.layout.dialog_qrcode_surat)
                    .setTitle("INFORMASI SCAN QRCODE SURAT")
                    .create();
            dialog.show();

            // The views are looked up after show() because AlertDialog builds its layout when
            // shown; before that these lookups return null.
            tvHasil = (TextView) dialog.findViewById(R.id.tvHasil);
            tvDetail = (TextView) dialog.findViewById(R.id.tvDetail);
            btn_Keluar = (Button) dialog.findViewById(R.id.buttonKeluar);
            btn_Print = (Button) dialog.findViewById(R.id.buttonPrint);

            HashMap<String, String> params = new HashMap<>();
            // The scanned text is sent under the key "txtEncode".
            params.put("txtEncode", tv_encode.getText().toString());

            PostResponseAsyncTask validasi = new PostResponseAsyncTask(this, params, new AsyncResponse() {
                @Override
                public void processFinish(String s) {
                    Log.d(LOG, s);

                    // Validity is a plain substring test on the response. For example, "success"
                    // sets VALID and starts the lookup, while "failed" sets TIDAK VALID and hides
                    // Print.
                    if (s.contains("success")) {
                        tvHasil.setText("VALID");
                        btn_Print.setVisibility(View.VISIBLE);

                        // The lookup runs only after a valid response, and its result fills
                        // tvDetail and the fields Print depends on.
                        getData();
                    } else {
                        tvHasil.setText("TIDAK VALID");
                        btn_Print.setVisibility(View.GONE);
                    }
                }
            });

            validasi.execute("https://desa-server.example/ic/smartvillage-android/smartdesa/scan_qrcode_surat_keterangan_usaha.php");

            btn_Keluar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // This activity is not finished here, so it stays on the back stack below the
                    // list screen.
                    Intent intent = new Intent(AdminKelolaLSOSKUQrcodeActivity.this, AdminKelolaLSOSKUActivity.class);
                    startActivity(intent);
                }
            });

            btn_Print.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Toast.makeText(getApplicationContext(), "PRINT SURAT", Toast.LENGTH_SHORT).show();

                    // Keeps everything after the first 71 characters. Nothing is printed while the
                    // value is missing or shorter.
                    if (image_qrcode == null || image_qrcode.length() < 71) {
                        return;
                    }
                    substr = image_qrcode.substring(71);
                    Log.d(LOG, substr);

                    // Values are appended URL encoded.
                    String url = "https://desa-server.example/ic/smartvillage-android/smartdesa/upload_logo/print_surat_keterangan_usaha_v2.php?nomor_surat=" + Uri.encode(nomor_surat)
                            + "&nama=" + Uri.encode(nama)
                            + "&tempat_lahir=" + Uri.encode(tempat_lahir)
                            + "&tanggal_lahir=" + Uri.encode(tanggal_lahir)
                            + "&agama=" + Uri.encode(agama)
                            + "&alamat=" + Uri.encode(alamat)
                            + "&usaha=" + Uri.encode(usaha)
                            + "&lokasi_usaha=" + Uri.encode(lokasi_usaha)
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

                    // ACTION_VIEW with an https URI lets the system choose an app that opens web
                    // links. By this point showJSON has run, so every field in the URL is a
                    // non-null string.
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(url));
                    startActivity(intent);
                }
            });

            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    // resumeCameraPreview registers this activity as the result handler again and
                    // restarts the preview, so the next scan can only come after the dialog
                    // closes.
                    mScannerView.resumeCameraPreview(AdminKelolaLSOSKUQrcodeActivity.this);
                }
            });
            // Returning here skips the delayed resume below, so for a decoded text the dismiss
            // listener is the only thing that resumes scanning.
            return;
        }

        // Wait 2 seconds to resume the preview.
        Handler handler = new Handler();
        // This resume is scheduled only when the scanned text was null; otherwise closing the
        // dialog resumes the preview.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                mScannerView.resumeCameraPreview(AdminKelolaLSOSKUQrcodeActivity.this);
            }
        }, 2000);
    }

    /**
     * Looks the record up by the URL-encoded scanned text.
     */
    private void getData() {
        // The last argument makes the progress dialog non-cancelable, so it stays until one of the
        // two Volley callbacks dismisses it.
        loading = ProgressDialog.show(this, "Mohon tunggu", "...", false, false);

        String url = "https://desa-server.example/ic/smartvillage-android/smartdesa/admin_info_surat_keterangan_usaha.php?qrcode=" + Uri.encode(tv_encode.getText().toString());

        // This constructor takes only a URL and listeners, so Volley sends a GET request.
        StringRequest stringRequest = new StringRequest(url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        loading.dismiss();
                        showJSON(response);
                    }
                },
                new Response.ErrorListener() {
                    // Volley delivers both callbacks on the main thread, which is what lets them
                    // change views directly.
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        loading.dismiss();
                        // No record was loaded, so Print is hidden for this dialog.
                        btn_Print.setVisibility(View.GONE);
                        // String.valueOf turns a null error message into the text "null" instead
                        // of throwing.
                        Toast.makeText(AdminKelolaLSOSKUQrcodeActivity.this, String.valueOf(error.getMessage()), Toast.LENGTH_LONG).show();
                    }
                });

        AppSingleton.getInstance(getApplicationContext()).addToRequestQueue(stringRequest);
    }

    /**
     * Expects {"result":[{...}]} and reads only the first element. Every field is reset to ""
     * first so that values from an earlier scan do not survive a failed parse.
     */
    private void showJSON(String json) {
        nomor_surat = "";
        image_qrcode = "";
        pengesah = "";
        status_surat = "";
        tanggal_pengesah = "";
        nama = "";
        tempat_lahir = "";
        tanggal_lahir = "";
        agama = "";
        alamat = "";
        usaha = "";
        lokasi_usaha = "";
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

        // A JSONException stops reading at the failing step: a missing "result", an empty array or
        // a missing key. For example, if "pengesah" is absent, nomor_surat and image_qrcode are
        // set and every later field stays "".
        try {
            JSONObject jsonObject = new JSONObject(json);
            JSONArray result = jsonObject.getJSONArray("result");
            JSONObject object = result.getJSONObject(0);

            nomor_surat = object.getString("nomor_surat");
            image_qrcode = object.getString("image_qrcode");
            pengesah = object.getString("pengesah");
            status_surat = object.getString("status_surat");
            tanggal_pengesah = object.getString("tanggal_pengesah");
            nama = object.getString("nama");
            tempat_lahir = object.getString("tempat_lahir");
            tanggal_lahir = object.getString("tanggal_lahir");
            agama = object.getString("agama");
            alamat = object.getString("alamat");
            usaha = object.getString("usaha");
            lokasi_usaha = object.getString("lokasi_usaha");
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
            e.printStackTrace();
        }

        // Only six of the fields are shown, and they go into the tvDetail of the latest dialog.
        tvDetail.setText("Nomor Surat : " + nomor_surat + "\n" +
                "Nama : " + nama + "\n" +
                "Tempat Lahir : " + tempat_lahir + "\n" +
                "Tanggal Lahir : " + tanggal_lahir + "\n" +
                "Alamat : " + alamat + "\n" +
                "Tanggal Pengesah : " + tanggal_pengesah);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed and opens AdminKelolaLSOSKUActivity on top without finishing this
        // screen; other keys get the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Intent intent = new Intent(this, AdminKelolaLSOSKUActivity.class);
            startActivity(intent);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
