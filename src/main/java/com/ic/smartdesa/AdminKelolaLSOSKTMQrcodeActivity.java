/*
 * Scans a QR code with the camera, checks the decoded text against a server, and on acceptance
 * shows a record's details and lets the user open a printable page in a browser. onCreate adds the
 * scanner view, its camera runs between onResume and onPause, and handleResult receives each
 * decoded code. handleResult opens a dialog and posts the text to a check endpoint; a reply
 * containing "success" triggers getData, whose Volley response showJSON parses into the string
 * fields. The dialog's print button later reads those fields to build one of two URLs, chosen by
 * kategori.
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

public class AdminKelolaLSOSKTMQrcodeActivity extends BaseScannerActivity implements ZXingScannerView.ResultHandler {
    final String LOG = "Qrcode";

    private TextView tv_encode, tvHasil, tvDetail;
    Button btn_Keluar, btn_Print;
    private ZXingScannerView mScannerView;
    String substr;
    private ProgressDialog loading;
    /**
     * Only showJSON assigns these, blanking every one to an empty string before parsing, so they
     * stay null until the first detail fetch and keep the last fetched values until the next one.
     */
    String nik, nomor_surat, image_qrcode, pengesah, status_surat, tanggal_pengesah, kategori, nama, tempat_lahir, tanggal_lahir, pekerjaan, agama, jenis_kelamin, alamat,
            nik_anak, nama_anak, tempat_lahir_anak, tanggal_lahir_anak, jenis_kelamin_anak,alamat_anak,desa,kecamatan,kabkota,provinsi,alamat_desa,
            kode_pos,email_desa,telepon_desa,jabatan_kepala_desa,nama_kepala_desa,logo_desa;
    @Override
    public void onCreate(Bundle state) {
        super.onCreate(state);
        setContentView(R.layout.activity_admin_kelola_lsosktmqrcode);
        setupToolbar();
        // The dialog does not block, so the scanner setup below still runs on this instance.
        // setCancelable(false) leaves the retry button as the only way out.
        if (!ConnectivityHelper.isConnectedToNetwork(this)) {
            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
            alertDialogBuilder.setTitle("Informasi");
            alertDialogBuilder
                    .setMessage("Cek koneksi internet Anda dan Silahkan Coba Kembali !")
                    .setPositiveButton("Coba Kembali", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Finishing and restarting with the same intent reruns onCreate, so
                            // the network check is repeated.
                            AdminKelolaLSOSKTMQrcodeActivity.this.finish();
                            startActivity(AdminKelolaLSOSKTMQrcodeActivity.this.getIntent());
                        }
                    })
                    .setCancelable(false)
                    .show();
        }
        // The scanner is created in code and added to content_frame rather than declared in the
        // layout.
        ViewGroup contentFrame = (ViewGroup) findViewById(R.id.content_frame);
        mScannerView = new ZXingScannerView(this);
        contentFrame.addView(mScannerView);
        tv_encode = (TextView) findViewById(R.id.textViewEncode);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The handler is set on every resume, before the camera starts, so each decoded code
        // reaches handleResult.
        mScannerView.setResultHandler(this);
        mScannerView.startCamera();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stopping on every pause frees the camera while the screen is hidden; onResume starts it
        // again.
        mScannerView.stopCamera();
    }

    @Override
    public void handleResult(Result rawResult) {
        Log.e("handler", rawResult.getText());
        Log.e("handler", rawResult.getBarcodeFormat().toString());
        if (rawResult.getText() == null) {
            Toast.makeText(this, "Result Not Found", Toast.LENGTH_LONG).show();
        } else {
            // Both the check POST and getData read the scanned text back from this view, so
            // whatever it holds is what gets sent.
            tv_encode.setText(rawResult.getText());

            AlertDialog.Builder dialog = new AlertDialog.Builder(this);

            dialog.setView(R.layout.dialog_qrcode_surat).setTitle("INFORMASI SCAN QRCODE SURAT");
            AlertDialog alert = dialog.create();
            // The dialog's views only exist after show(); looking them up before this line would
            // give null buttons and text views.
            alert.show();

            tvHasil = (TextView) alert.findViewById(R.id.tvHasil);
            tvDetail = (TextView) alert.findViewById(R.id.tvDetail);
            btn_Keluar = (Button) alert.findViewById(R.id.buttonKeluar);
            btn_Print = (Button) alert.findViewById(R.id.buttonPrint);

            // The check request sends the scanned text as the single form field txtEncode.
            HashMap<String, String> postData = new HashMap<>();
            postData.put("txtEncode", tv_encode.getText().toString());

            PostResponseAsyncTask task = new PostResponseAsyncTask(this, postData, new AsyncResponse() {
                @Override
                public void processFinish(String s) {
                    Log.d(LOG, s);
                    // Validity is a substring test: any reply containing "success" counts as
                    // valid. Only then is the print button shown and the details loaded.
                    if(s.contains("success")){
                        tvHasil.setText("VALID");
                        btn_Print.setVisibility(View.VISIBLE);
                        getData();
                    }else{
                        tvHasil.setText("TIDAK VALID");
                        btn_Print.setVisibility(View.GONE);
                    }


                }
            });

            task.execute("https://smartvillage-server.example/ic/smartvillage-android/smartdesa/scan_qrcode_surat_keterangan_tidak_mampu.php");
            btn_Keluar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens the list screen without finishing this activity or dismissing the
                    // dialog.
                    Intent intent = new Intent(AdminKelolaLSOSKTMQrcodeActivity.this, AdminKelolaLSOSKTMActivity.class);
                    startActivity(intent);
                }
            });

            btn_Print.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Toast.makeText(getApplicationContext(), "PRINT SURAT", Toast.LENGTH_SHORT).show();
                    // The qrcode parameter is image_qrcode without its first 71 characters. A
                    // value shorter than 71 characters prints nothing.
                    if (image_qrcode == null || image_qrcode.length() < 71) {
                        return;
                    }
                    substr = image_qrcode.substring(71);
                        Log.d(LOG, substr);
                    // A kategori containing "RUMAH SAKIT" picks the shorter template, which sends
                    // no agama, jenis_kelamin or child fields. Any other value, including an empty
                    // one, picks the template that adds them. kategori is non-null here because
                    // showJSON assigns it in the same pass as image_qrcode, which the guard above
                    // requires.
                    if(kategori.contains("RUMAH SAKIT")){
                        // Every value goes through Uri.encode, so spaces, "&" or "=" inside the
                        // data cannot split or break the query string.
                        String url = "https://smartvillage-server.example/ic/smartvillage-android/smartdesa/upload_logo/print_surat_keterangan_tidak_mampu_v2.php?nomor_surat="+Uri.encode(nomor_surat)+"&nama="+Uri.encode(nama)+"&tempat_lahir="+Uri.encode(tempat_lahir)+"&tanggal_lahir="+Uri.encode(tanggal_lahir)+"&pekerjaan="+Uri.encode(pekerjaan)+"&alamat="+Uri.encode(alamat)+"&tanggal_pengesah="+Uri.encode(tanggal_pengesah)+"&qrcode="+Uri.encode(substr)+"&desa="+Uri.encode(desa)+"&kecamatan="+Uri.encode(kecamatan)+"&kabkota="+Uri.encode(kabkota)+"&provinsi="+Uri.encode(provinsi)+"&alamat_desa="+Uri.encode(alamat_desa)+"&kode_pos="+Uri.encode(kode_pos)+"&email_desa="+Uri.encode(email_desa)+"&telepon_desa="+Uri.encode(telepon_desa)+"&jabatan_kepala_desa="+Uri.encode(jabatan_kepala_desa)+"&nama_kepala_desa="+Uri.encode(nama_kepala_desa)+"&logo_desa="+Uri.encode(logo_desa);
                        // An ACTION_VIEW intent on an https URI hands the page to whatever browser
                        // handles it; this app does not render it.
                        Intent browserIntent = new Intent(Intent.ACTION_VIEW);
                        browserIntent.setData(Uri.parse(url));
                        startActivity(browserIntent);

                    }else{
                        String url = "https://smartvillage-server.example/ic/smartvillage-android/smartdesa/upload_logo/print_surat_keterangan_tidak_mampu_sekolah_v2.php?nomor_surat="+Uri.encode(nomor_surat)+"&nama="+Uri.encode(nama)+"&tempat_lahir="+Uri.encode(tempat_lahir)+"&tanggal_lahir="+Uri.encode(tanggal_lahir)+"&pekerjaan="+Uri.encode(pekerjaan)+"&agama="+Uri.encode(agama)+"&jenis_kelamin="+Uri.encode(jenis_kelamin)+"&alamat="+Uri.encode(alamat)+"&nama_anak="+Uri.encode(nama_anak)+"&tempat_lahir_anak="+Uri.encode(tempat_lahir_anak)+"&tanggal_lahir_anak="+Uri.encode(tanggal_lahir_anak)+"&jenis_kelamin_anak="+Uri.encode(jenis_kelamin_anak)+"&alamat_anak="+Uri.encode(alamat_anak)+"&tanggal_pengesah="+Uri.encode(tanggal_pengesah)+"&qrcode="+Uri.encode(substr)+"&desa="+Uri.encode(desa)+"&kecamatan="+Uri.encode(kecamatan)+"&kabkota="+Uri.encode(kabkota)+"&provinsi="+Uri.encode(provinsi)+"&alamat_desa="+Uri.encode(alamat_desa)+"&kode_pos="+Uri.encode(kode_pos)+"&email_desa="+Uri.encode(email_desa)+"&telepon_desa="+Uri.encode(telepon_desa)+"&jabatan_kepala_desa="+Uri.encode(jabatan_kepala_desa)+"&nama_kepala_desa="+Uri.encode(nama_kepala_desa)+"&logo_desa="+Uri.encode(logo_desa);
                        Intent browserIntent = new Intent(Intent.ACTION_VIEW);
                        browserIntent.setData(Uri.parse(url));
                        startActivity(browserIntent);
                    }



                }
            });

            // Closing the dialog by any means resumes the preview so another code can be scanned.
            // The early return below relies on this instead of the timed resume.
            alert.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    mScannerView.resumeCameraPreview(AdminKelolaLSOSKTMQrcodeActivity.this);
                }
            });
            return;
        }
        // Re-arms the scanner 2000 ms after a result with no text; otherwise closing the dialog
        // re-arms it.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {

                mScannerView.resumeCameraPreview(AdminKelolaLSOSKTMQrcodeActivity.this);
            }
        },2000);
    }

    /**
     * Fetches the scanned letter's details. The progress dialog cannot be cancelled and is
     * dismissed in both listeners.
     */
    private void getData() {
        loading = ProgressDialog.show(this, "Mohon tunggu", "...", false, false);

        // Like the print URLs' values, the scanned text is fully encoded with Uri.encode.
        String url = "https://smartvillage-server.example/ic/smartvillage-android/smartdesa/admin_info_surat_keterangan_tidak_mampu.php?qrcode="+Uri.encode(tv_encode.getText().toString());

        // Built with only a URL, this StringRequest issues a GET.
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
                // Hiding print on failure means a code that passed the check still cannot be
                // printed if its details fail to load.
                btn_Print.setVisibility(View.GONE);
                Toast.makeText(AdminKelolaLSOSKTMQrcodeActivity.this, String.valueOf(error.getMessage()), Toast.LENGTH_LONG).show();
            }
        });



        // The request goes onto the queue held by AppSingleton, and Volley delivers both listeners
        // on the main thread, so they can touch views directly.
        AppSingleton.getInstance(getApplicationContext()).addToRequestQueue(stringRequest);
    }

    /**
     * Only the first element of the "result" array is read. getString throws on a missing key, so
     * a reply lacking, say, "pekerjaan" leaves pekerjaan and every field after it empty while
     * earlier fields keep their parsed values. An empty array or malformed JSON leaves all fields
     * empty.
     */
    private void showJSON(String response) {
        nik = "";
        nomor_surat = "";
        image_qrcode = "";
        pengesah = "";

        status_surat = "";
        tanggal_pengesah = "";
        kategori = "";
        nama = "";
        tempat_lahir = "";
        tanggal_lahir = "";
        pekerjaan = "";
        agama = "";
        jenis_kelamin = "";
        alamat = "";
        nik_anak = "";
        nama_anak = "";
        tempat_lahir_anak = "";
        tanggal_lahir_anak = "";
        jenis_kelamin_anak = "";
        alamat_anak = "";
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
            JSONObject dataSurat = result.getJSONObject(0);

            nik = dataSurat.getString("nik");
            nomor_surat = dataSurat.getString("nomor_surat");
            image_qrcode = dataSurat.getString("image_qrcode");
            pengesah = dataSurat.getString("pengesah");
            status_surat = dataSurat.getString("status_surat");
            tanggal_pengesah = dataSurat.getString("tanggal_pengesah");
            kategori = dataSurat.getString("kategori");
            nama = dataSurat.getString("nama");
            tempat_lahir = dataSurat.getString("tempat_lahir");
            tanggal_lahir = dataSurat.getString("tanggal_lahir");
            pekerjaan = dataSurat.getString("pekerjaan");
            agama = dataSurat.getString("agama");
            jenis_kelamin = dataSurat.getString("jenis_kelamin");
            alamat = dataSurat.getString("alamat");
            nik_anak = dataSurat.getString("nik_anak");
            nama_anak = dataSurat.getString("nama_anak");
            tempat_lahir_anak = dataSurat.getString("tempat_lahir_anak");
            tanggal_lahir_anak = dataSurat.getString("tanggal_lahir_anak");
            jenis_kelamin_anak = dataSurat.getString("jenis_kelamin_anak");
            alamat_anak = dataSurat.getString("alamat_anak");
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
        // Runs even after a parse failure, so the labels then appear with blank values. It shows
        // eight of the parsed fields.
        tvDetail.setText("Nomor Surat : "+nomor_surat+"\nNik : "+nik+"\nNama : "+nama+"\nTempat Lahir : "+tempat_lahir+"\nTanggal Lahir : "+tanggal_lahir+"\nPekerjaan : "+pekerjaan+"\nAlamat : "+alamat+"\nTanggal Pengesah : "+tanggal_pengesah);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed and opens the list screen instead of simply closing this one.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Intent intent = new Intent(AdminKelolaLSOSKTMQrcodeActivity.this, AdminKelolaLSOSKTMActivity.class);
            startActivity(intent);
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }
}
