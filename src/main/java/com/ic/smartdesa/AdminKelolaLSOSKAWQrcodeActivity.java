/*
 * Scans a QR code with the camera, asks a server whether the scanned text is valid, and on success
 * loads the matching letter record and offers to open a printable version. onResume registers this
 * activity as the scan handler and starts the camera, and onPause stops it. Each scan calls
 * handleResult, which opens a result dialog and posts the text. A valid reply triggers getData,
 * which fetches the record and passes it to showJSON. showJSON copies the record into the string
 * fields that the dialog's print button reads later. The scanner holds its preview after each
 * result until the dialog is dismissed or a delayed resume runs.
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
 * Implementing ZXingScannerView.ResultHandler is what lets onResume register this activity to
 * receive each decoded code in handleResult; setupToolbar is inherited from BaseScannerActivity.
 */
public class AdminKelolaLSOSKAWQrcodeActivity extends BaseScannerActivity implements ZXingScannerView.ResultHandler {
    final String LOG = "Qrcode";
    private ZXingScannerView mScannerView;
    private ProgressDialog loading;
    /**
     * tvHasil and tvDetail point into the most recently opened dialog; tv_encode keeps the last
     * scanned text, which is read both for the POST body and for the getData query.
     */
    private TextView tvHasil, tvDetail, tv_encode;
    Button btn_Keluar, btn_Print;

    /**
     * Record fields shared between showJSON, which writes them, and the print button, which reads
     * them; substr is derived from image_qrcode at print time.
     */
    String nik, nama, tempat_lahir, tanggal_lahir, pekerjaan, alamat,
            nik_pewaris, nama_pewaris, nomor_surat, image_qrcode, pengesah,
            status_surat, tanggal_pengesah, desa, kecamatan, kabkota, provinsi,
            alamat_desa, kode_pos, email_desa, telepon_desa, jabatan_kepala_desa,
            nama_kepala_desa, logo_desa, substr;

    @Override
    public void onCreate(Bundle state) {
        super.onCreate(state);
        setContentView(R.layout.activity_admin_kelola_lsoskawqrcode);
        setupToolbar();

        //menampilkan dialog alert ketika tidak ada koneksi
        boolean status = ConnectivityHelper.isConnectedToNetwork(this);
        // As on the other screens, the alert only informs; the scanner setup below still runs, and
        // Coba Kembali restarts this activity with the same intent.
        if (status == false) {
            AlertDialog.Builder b = new AlertDialog.Builder(this);
            b.setTitle("Informasi");
            b.setMessage("Cek koneksi internet Anda dan Silahkan Coba Kembali !");
            b.setPositiveButton("Coba Kembali", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    finish();
                    startActivity(getIntent());
                }
            });
            b.setCancelable(false);
            b.show();
        }

        ViewGroup contentFrame = (ViewGroup) findViewById(R.id.content_frame);
        // The scanner view is created in code and placed inside content_frame rather than declared
        // in the layout.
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
        // Stopping the camera here releases it while the activity is in the background; onResume
        // starts it again.
        mScannerView.stopCamera();           // Stop camera on pause
    }

    @Override
    public void handleResult(Result rawResult) {
        // ZXingScannerView delivers one result and then holds the preview until
        // resumeCameraPreview is called. Closing the dialog restarts scanning, or the delayed call
        // at the end of this method when no text was found.
        Log.e("handler", rawResult.getText()); // Prints scan results
        Log.e("handler", rawResult.getBarcodeFormat().toString()); // Prints the scan format (qrcode)

        if (rawResult.getText() == null) {
            Toast.makeText(this, "Result Not Found", Toast.LENGTH_LONG).show();
        } else {
            // The scanned text is kept in this view because the post data below and the later
            // getData request both read it back from here.
            tv_encode.setText(rawResult.getText());
            AlertDialog alertDialog = new AlertDialog.Builder( this )
                    .setView( R.layout.dialog_qrcode_surat )
                    .setTitle( "INFORMASI SCAN QRCODE SURAT" )
                    .create();
            // The dialog must be shown before its views are looked up, because an AlertDialog only
            // builds its content view when it is shown; before that, these findViewById calls
            // would return null.
            alertDialog.show();

            tvHasil = (TextView) alertDialog.findViewById( R.id.tvHasil );
            tvDetail = (TextView) alertDialog.findViewById( R.id.tvDetail );
            btn_Keluar = (Button) alertDialog.findViewById( R.id.buttonKeluar );
            btn_Print = (Button) alertDialog.findViewById( R.id.buttonPrint );

            HashMap<String, String> postData = new HashMap<String, String>();
            // The server receives the scanned text as the single form field txtEncode.
            postData.put("txtEncode", tv_encode.getText().toString());
            PostResponseAsyncTask task = new PostResponseAsyncTask( this, postData, new AsyncResponse() {
                @Override
                public void processFinish(String s) {
                    Log.d(LOG, s);
                    // Any reply text that contains "success" anywhere counts as valid; every other
                    // reply, including an empty one, marks the code as not valid and hides
                    // printing.
                    if(s.contains("success")){
                        tvHasil.setText("VALID");
                        btn_Print.setVisibility(View.VISIBLE);
                        // The full record is fetched only after validation succeeds, so the print
                        // button and the detail text depend on this second request.
                        getData();
                    } else {
                        tvHasil.setText("TIDAK VALID");
                        btn_Print.setVisibility(View.GONE);
                    }
                }
            });
            task.execute("https://server.example/ic/smartvillage-android/smartdesa/scan_qrcode_surat_keterangan_ahli_waris.php");
            btn_Keluar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Keluar opens AdminKelolaLSOSKAWActivity as a new screen.
                    Intent i = new Intent( AdminKelolaLSOSKAWQrcodeActivity.this, AdminKelolaLSOSKAWActivity.class );
                    startActivity( i );
                }
            } );

            btn_Print.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Toast.makeText(getApplicationContext(), "PRINT SURAT", Toast.LENGTH_SHORT).show();
                    // image_qrcode is filled by showJSON; printing is skipped when it has fewer
                    // than 71 characters. Only the part from index 71 on is passed as qrcode.
                    if (image_qrcode == null || image_qrcode.length() < 71) {
                        return;
                    }
                    // For an image_qrcode of 80 characters, substring(71) keeps the characters at
                    // indexes 71 to 79, which gives the 9 characters sent as qrcode.
                    substr = image_qrcode.substring(71);
                    Log.d(LOG, substr);
                    // This URL targets the v2 print script and, unlike the detail screen, sends no
                    // udesa, ukecamatan or ukabkota parameters.
                    String alamatPDF = "https://server.example/ic/smartvillage-android/smartdesa/upload_logo/print_surat_keterangan_ahli_waris_v2.php?nomor_surat=" + Uri.encode(nomor_surat)
                            + "&nama=" + Uri.encode(nama)
                            + "&tempat_lahir=" + Uri.encode(tempat_lahir)
                            + "&tanggal_lahir=" + Uri.encode(tanggal_lahir)
                            + "&pekerjaan=" + Uri.encode(pekerjaan)
                            + "&alamat=" + Uri.encode(alamat)
                            + "&nama_pewaris=" + Uri.encode(nama_pewaris)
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

                    Intent intent = new Intent( Intent.ACTION_VIEW );
                    intent.setData( Uri.parse( alamatPDF ) );
                    startActivity( intent );
                }
            });

            // Dismissing the dialog is what restarts scanning after a result with text, because
            // the method returns before reaching the delayed resume below.
            alertDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    mScannerView.resumeCameraPreview(AdminKelolaLSOSKAWQrcodeActivity.this);
                }
            });
            return;
        }

        // Wait 2 seconds to resume the preview.
        Handler handler = new Handler();
        // Scanning resumes 2000 ms after a result with no text.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                mScannerView.resumeCameraPreview(AdminKelolaLSOSKAWQrcodeActivity.this);
            }
        }, 2000);
    }

    /**
     * Fetches the record for the scanned text with a GET request through Volley; the blocking
     * progress dialog is closed in both the success and the error callbacks.
     */
    private void getData(){
        // The progress dialog cannot be cancelled; it is dismissed by either listener.
        loading = ProgressDialog.show(this, "Mohon tunggu", "...", false, false);

        // The scanned text is percent-encoded so that characters such as & or spaces cannot break
        // the qrcode query parameter.
        String url = "https://server.example/ic/smartvillage-android/smartdesa/admin_info_surat_keterangan_ahli_waris.php?qrcode="+Uri.encode(tv_encode.getText().toString());


        StringRequest stringRequest = new StringRequest( url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // The dialog is dismissed before parsing, so a parse problem in showJSON
                        // cannot leave it on screen.
                        loading.dismiss();
                        showJSON(response);
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        loading.dismiss();
                        // On a network or server error, printing is hidden because the record
                        // fields were not refreshed.
                        btn_Print.setVisibility(View.GONE);
                        // String.valueOf turns a null error message into the text "null" instead
                        // of passing null to the toast.
                        Toast.makeText(AdminKelolaLSOSKAWQrcodeActivity.this, String.valueOf(error.getMessage()), Toast.LENGTH_LONG).show();
                    }
                });
        // The request is added to the queue held by AppSingleton, which uses the application
        // context rather than this activity.
        AppSingleton.getInstance(getApplicationContext()).addToRequestQueue(stringRequest);
    }

    /**
     * Fills the record fields from the reply and writes a summary into the dialog's detail view.
     */
    private void showJSON(String response){
        // Every field is cleared first, so a failed parse leaves empty strings instead of the
        // previous scan's values.
        nik = "";
        nama = "";
        tempat_lahir = "";
        tanggal_lahir = "";
        pekerjaan = "";
        alamat = "";
        nik_pewaris = "";
        nama_pewaris = "";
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
            JSONArray result = jsonObject.getJSONArray("result");
            // Only the first element of "result" is used; an empty array throws a JSONException
            // here and is caught below.
            JSONObject collectData = result.getJSONObject(0);

            // getString throws when a key is missing, so fields read before the missing key keep
            // their new values and the rest stay empty.
            nik = collectData.getString( "nik" );
            nama = collectData.getString( "nama" );
            tempat_lahir = collectData.getString( "tempat_lahir" );
            tanggal_lahir = collectData.getString( "tanggal_lahir" );
            pekerjaan = collectData.getString( "pekerjaan" );
            alamat = collectData.getString( "alamat" );
            nik_pewaris = collectData.getString( "nik_pewaris" );
            nama_pewaris = collectData.getString( "nama_pewaris" );
            nomor_surat = collectData.getString( "nomor_surat" );
            image_qrcode = collectData.getString( "image_qrcode" );
            pengesah = collectData.getString( "pengesah" );
            status_surat = collectData.getString( "status_surat" );
            tanggal_pengesah = collectData.getString( "tanggal_pengesah" );
            desa = collectData.getString( "desa" );
            kecamatan = collectData.getString( "kecamatan" );
            kabkota = collectData.getString( "kabkota" );
            provinsi = collectData.getString( "provinsi" );
            alamat_desa = collectData.getString( "alamat_desa" );
            kode_pos = collectData.getString( "kode_pos" );
            email_desa = collectData.getString( "email_desa" );
            telepon_desa = collectData.getString( "telepon_desa" );
            jabatan_kepala_desa = collectData.getString( "jabatan_kepala_desa" );
            nama_kepala_desa = collectData.getString( "nama_kepala_desa" );
            logo_desa = collectData.getString( "logo_desa" );



        }catch (JSONException e){
            e.printStackTrace();
        }

        // The summary is written even after a parse failure, showing the labels with whatever
        // values were set.
        tvDetail.setText("Nomor Surat : " + nomor_surat +"\n"
                + "Nik : " + nik +"\n"
                + "Nama : " + nama +"\n"
                + "Tempat Lahir : " + tempat_lahir +"\n"
                + "Tanggal Lahir : " + tanggal_lahir +"\n"
                + "Alamat : " + alamat +"\n"
                + "Tanggal Pengesah : " + tanggal_pengesah);
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key opens AdminKelolaLSOSKAWActivity, and returning true consumes the event, so
        // the default back handling does not finish this activity.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Intent i = new Intent( this, AdminKelolaLSOSKAWActivity.class );
            startActivity( i );
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }
}
