/*
 * Scans a QR code with the camera, checks the scanned text with the server and shows the matching
 * letter in a dialog, from which a print page can be opened in the browser. handleResult stores
 * each decoded text in tv_encode and posts it for validation. Only on a reply containing "success"
 * does it call getData, whose JSON reply showJSON copies into the letter and village fields. The
 * print button reads those fields, so it can only print once that whole chain has finished. The
 * camera runs between onResume and onPause, and the preview resumes when the dialog closes.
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

public class AdminKelolaLSOSKMQrcodeActivity extends BaseScannerActivity implements ZXingScannerView.ResultHandler {

    /**
     * Camera view built in onCreate; it is started in onResume, stopped in onPause and resumed
     * after each handled scan.
     */
    private ZXingScannerView mScannerView;
    /**
     * tv_encode holds the last scanned text and is the source for both the validation post and the
     * detail request; tvHasil and tvDetail belong to the result dialog and are looked up again for
     * every scan.
     */
    private TextView tv_encode,tvHasil,tvDetail;
    Button btn_Keluar,btn_Print;

    /**
     * Shown by getData and dismissed by whichever of its two response listeners runs.
     */
    private ProgressDialog loading;
    final String LOG = "Qrcode";

    // INPUT DATA =================================
    String nik, kk, nama, tempat_lahir, tanggal_lahir, agama, jenis_kelamin, alamat, tanggal_pengesah, tanggal_meninggal, tempat_meninggal,
            sebab_meninggal, yang_menentukan, status_surat,nomor_surat,image_qrcode,pengesah;
    // END INPUT DATA ===============================

    String desa,kecamatan,kabkota,provinsi,alamat_desa,kode_pos,email_desa,telepon_desa,
            jabatan_kepala_desa,nama_kepala_desa,logo_desa;
    /**
     * The part of image_qrcode from index 71 onward, sent as the qrcode parameter of the print
     * page.
     */
    String substr;

    @Override
    public void onCreate(Bundle state) {
        super.onCreate(state);
        setContentView(R.layout.activity_admin_kelola_lsoskmqrcode);
        setupToolbar();

        // When offline, the dialog cannot be cancelled and its only button finishes and restarts
        // this activity with the same intent. onCreate still goes on to build the scanner view.
        if(!ConnectivityHelper.isConnectedToNetwork(this))
        {
            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
            alertDialogBuilder.setTitle("Informasi");
            alertDialogBuilder
                    .setMessage("Cek koneksi internet Anda dan Silahkan Coba Kembali !")
                    .setPositiveButton("Coba Kembali",new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog,int id)
                        {
                            finish();
                            AdminKelolaLSOSKMQrcodeActivity.this.startActivity(getIntent());
                        }
                    });
            alertDialogBuilder.setCancelable(false);
            alertDialogBuilder.show();
        }

        // The scanner view is created in code and added inside the layout's content_frame
        // container.
        ViewGroup contentFrame = (ViewGroup) findViewById(R.id.content_frame);
        mScannerView = new ZXingScannerView(this);
        contentFrame.addView(mScannerView);

        tv_encode = (TextView) findViewById(R.id.textViewEncode);
    }

    @Override
    public void onResume() {
        super.onResume();
        mScannerView.setResultHandler(this); // Register ourselves as a handler for scan results.
        mScannerView.startCamera();          // Start camera on resume
    }

    @Override
    public void onPause() {
        super.onPause();
        mScannerView.stopCamera();           // Stop camera on pause
    }

    @Override
    public void handleResult(Result rawResult) {

        Log.e("handler", rawResult.getText());
        Log.e("handler", rawResult.getBarcodeFormat().toString());
        // With no text, a toast is shown and the preview resumes through the delayed handler at
        // the end of this method.
        if(rawResult.getText()==null)
        {
            Toast.makeText(this,"Result Not Found", Toast.LENGTH_LONG).show();
        }
        else
        {
            // Stored in tv_encode so that both the validation post and getData read the same
            // scanned text.
            tv_encode.setText(rawResult.getText());
            AlertDialog alert = new AlertDialog.Builder(AdminKelolaLSOSKMQrcodeActivity.this)
                    .setView(R.layout.dialog_qrcode_surat)
                    .setTitle("INFORMASI SCAN QRCODE SURAT")
                    .create();

            // The dialog's views exist only once it has been shown, so the findViewById calls
            // below must come after show().
            alert.show();

            tvHasil = (TextView) alert.findViewById(R.id.tvHasil);
            tvDetail = (TextView) alert.findViewById(R.id.tvDetail);
            btn_Keluar = (Button) alert.findViewById(R.id.buttonKeluar);
            btn_Print = (Button) alert.findViewById(R.id.buttonPrint);

            // KLIK PRINT, KIRIM KE HALAMAN PRINT

            // CEK SURAT VALID ATAU TIDAK///////
            HashMap<String,String> dataSurat = new HashMap<>();
            // The validation post sends a single field, txtEncode, holding the scanned text.
            dataSurat.put("txtEncode",tv_encode.getText().toString());

            PostResponseAsyncTask taskValidasi = new PostResponseAsyncTask(AdminKelolaLSOSKMQrcodeActivity.this,
                    dataSurat, new AsyncResponse() {

                @Override
                public void processFinish(String output) {

                    Log.d(LOG,output);

                    // A substring match on the raw reply, so any reply containing "success" counts
                    // as valid. Only then is the print button shown and the letter details
                    // fetched.
                    if(output.contains("success"))
                    {
                        tvHasil.setText("VALID");
                        btn_Print.setVisibility(View.VISIBLE);
                        getData();
                    }
                    else
                    {
                        tvHasil.setText("TIDAK VALID");
                        btn_Print.setVisibility(View.GONE);
                    }

                }

            });

            // Runs the validation post. processFinish fires when the reply arrives, after
            // handleResult has already returned.
            taskValidasi.execute("https://desa-server.example/ic/smartvillage-android/smartdesa/scan_qrcode_surat_keterangan_meninggal.php");

            // Opens the letter list activity; the dialog is not dismissed by this listener.
            btn_Keluar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(AdminKelolaLSOSKMQrcodeActivity.this,AdminKelolaLSOSKMActivity.class);
                    startActivity(intent);
                }
            });

            // Prints by opening the server's print page in a browser, with the letter and village
            // fields passed in the query string.
            btn_Print.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Toast.makeText(getApplicationContext(),"PRINT SURAT",Toast.LENGTH_SHORT).show();
                    // Needs getData's response to have filled image_qrcode with at least 71
                    // characters. A null or shorter value stops the print.
                    if (image_qrcode == null || image_qrcode.length() < 71) {
                        return;
                    }
                    // For example, a 100-character image_qrcode leaves the 29 characters from
                    // index 71 onward.
                    substr = image_qrcode.substring(71);
                    Log.d(LOG,substr);
                    Toast.makeText(getApplicationContext(),"PRINT SURAT",Toast.LENGTH_SHORT).show();
                    // Field values are URL encoded, so "Jl. Mawar 5" becomes "Jl.%20Mawar%205".
                    String url = "https://desa-server.example/ic/smartvillage-android/smartdesa/upload_logo/print_surat_keterangan_meninggal_v2.php?nomor_surat=" + Uri.encode(nomor_surat) +
                            "&nama=" + Uri.encode(nama) +
                            "&tempat_lahir=" + Uri.encode(tempat_lahir) +
                            "&tanggal_lahir=" + Uri.encode(tanggal_lahir) +
                            "&agama=" + Uri.encode(agama) +
                            "&jenis_kelamin=" + Uri.encode(jenis_kelamin) +
                            "&alamat=" + Uri.encode(alamat) +
                            "&tanggal_pengesah=" + Uri.encode(tanggal_pengesah) +

                            // SURAT MENINGGAL =========================
                            "&tanggal_meninggal=" + Uri.encode(tanggal_meninggal) +
                            "&tempat_meninggal=" + Uri.encode(tempat_meninggal) +


                            // END SURAT MENINGGAL ======================

                            "&qrcode=" + Uri.encode(substr) +

                            // DATA DESA ================================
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

                    // ACTION_VIEW hands the URL to whichever installed app handles web links.
                    Intent i = new Intent(Intent.ACTION_VIEW);
                    i.setData(Uri.parse(url));
                    startActivity(i);
                }
            });
            ////////////////////////

            alert.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    // Resuming on dismiss, rather than on a timer, keeps the scanner paused for as
                    // long as the dialog stays open.
                    mScannerView.resumeCameraPreview(AdminKelolaLSOSKMQrcodeActivity.this);
                }
            });
            // Returning here skips the delayed resume below, so that timer only runs for a scan
            // that has no text.
            return;
        }

        // The scanner stops its preview after delivering a result. Resuming after 2000 ms keeps
        // the same code from being decoded again at once. After a decoded code it resumes only
        // when the dialog is closed.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                mScannerView.resumeCameraPreview(AdminKelolaLSOSKMQrcodeActivity.this);
            }
        }, 2000);
    }

    // MEMUNCULKAN INFO SURAT
    private void getData() {

        // The progress dialog cannot be cancelled by the user. It stays until one of the listeners
        // below dismisses it.
        loading = ProgressDialog.show(this, "Mohon tunggu", "...", false, false);

        // The scanned text goes into the query string URL encoded.
        String url = "https://desa-server.example/ic/smartvillage-android/smartdesa/admin_info_surat_keterangan_meninggal.php?qrcode=" + Uri.encode(tv_encode.getText().toString());

        // A StringRequest given only a URL is a GET. Its listeners are called on the main thread,
        // so they may update views.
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
                        // On a network or server error the print button is hidden again, because
                        // the fields it needs were not filled.
                        btn_Print.setVisibility(View.GONE);
                        Toast.makeText(AdminKelolaLSOSKMQrcodeActivity.this, String.valueOf(error.getMessage()), Toast.LENGTH_LONG).show();
                    }
                });

        // The request is only queued through AppSingleton, so this method returns before the reply
        // arrives.
        AppSingleton.getInstance(getApplicationContext()).addToRequestQueue(stringRequest);
    }

    /**
     * Fills the letter and village fields from the first element of the reply's result array and
     * writes a summary into tvDetail. Every field is first reset to "", so a failed parse never
     * leaves values from an earlier scan, and the empty image_qrcode then fails the print guard.
     */
    private void showJSON(String response){

        // INPUT DATA =================================
        nik = "";
        kk = "";
        nama = "";
        tempat_lahir = "";
        tanggal_lahir = "";
        agama = "";
        jenis_kelamin = "";
        alamat = "";
        tanggal_pengesah = "";
        // END INPUT DATA ===============================

        // INPUT SURAT MENINGGAL =======================
        tanggal_meninggal = "";
        tempat_meninggal = "";
        sebab_meninggal = "";
        yang_menentukan = "";
        status_surat = "";
        // END INPUT SURAT MENINGGAL ====================

        nomor_surat = "";
        image_qrcode = "";
        pengesah = "";
        desa = "";
        kecamatan = "";
        kabkota = "";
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
            // An empty result array makes getJSONObject(0) throw, and so does any missing key.
            // Both land in the catch below, and keys read before the failing one keep their new
            // values.
            JSONObject surat = result.getJSONObject(0);

            nik=surat.getString("nik");
            kk=surat.getString("kk");

            nama=surat.getString("nama");
            tempat_lahir=surat.getString("tempat_lahir");
            tanggal_lahir=surat.getString("tanggal_lahir");
            agama=surat.getString("agama");
            jenis_kelamin=surat.getString("jenis_kelamin");
            alamat=surat.getString("alamat");
            tanggal_pengesah=surat.getString("tanggal_pengesah");

            // INFORMASI SURAT MENINGGAL ==================
            tanggal_meninggal=surat.getString("tanggal_meninggal");
            tempat_meninggal=surat.getString("tempat_meninggal");
            sebab_meninggal=surat.getString("sebab_meninggal");
            yang_menentukan=surat.getString("yang_menentukan");
            status_surat=surat.getString("status_surat");
            // END INFORMASI SURAT MENINGGAL ===============

            nomor_surat=surat.getString("nomor_surat");
            image_qrcode=surat.getString("image_qrcode");
            pengesah=surat.getString("pengesah");

            desa=surat.getString("desa");
            kecamatan=surat.getString("kecamatan");
            kabkota= surat.getString("kabkota");
            provinsi= surat.getString("provinsi");
            alamat_desa= surat.getString("alamat_desa");
            kode_pos= surat.getString("kode_pos");
            email_desa= surat.getString("email_desa");
            telepon_desa= surat.getString("telepon_desa");
            jabatan_kepala_desa = surat.getString("jabatan_kepala_desa");
            nama_kepala_desa = surat.getString("nama_kepala_desa");
            logo_desa = surat.getString("logo_desa");

        } catch (JSONException e) {
            e.printStackTrace();
            // A parse failure hides the print button and shows a toast, but tvDetail is still
            // written below from whatever fields were set.
            btn_Print.setVisibility(View.GONE);
            Toast.makeText(AdminKelolaLSOSKMQrcodeActivity.this, "Data surat tidak ditemukan", Toast.LENGTH_LONG).show();
        }

        // Only part of the fields is shown here; the print URL uses the others.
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

    // BACK
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Back starts the letter list activity and returns true, which consumes the key so the
        // default back handling does not run. This code does not finish the activity.
        if(keyCode != KeyEvent.KEYCODE_BACK) {
            return super.onKeyDown(keyCode, event);
        }
        else
        {
            startActivity(
                    new Intent(
                            AdminKelolaLSOSKMQrcodeActivity.this,
                            AdminKelolaLSOSKMActivity.class
                    )
            );
            return true;
        }
    }
}
