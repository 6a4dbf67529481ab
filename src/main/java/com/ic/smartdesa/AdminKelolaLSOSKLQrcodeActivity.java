/*
 * Validates a scanned letter code against the server and, when it checks out, shows its details
 * and lets the admin open a printable version in a browser. handleResult copies the scanned text
 * into tv_encode, shows a dialog and posts that text to the scan endpoint. A reply containing
 * "success" marks the letter VALID and calls getData, which fetches the details and hands them to
 * showJSON. showJSON fills the shared string fields that the Print button later reads to build the
 * print URL. The camera preview resumes when the dialog is dismissed, or 2000 ms after a result
 * that has no text.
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
 * Implements ZXingScannerView.ResultHandler, so the scanner view calls handleResult on this
 * activity for every decoded code.
 */
public class AdminKelolaLSOSKLQrcodeActivity extends BaseScannerActivity implements ZXingScannerView.ResultHandler{
    private ZXingScannerView mScannerView;
    private TextView tvHasil,tvDetail;
    Button btn_Keluar ,btn_Print;
    private TextView tv_encode;
    final String LOG = "Qrcode";
    private ProgressDialog loading;
    /**
     * Filled by showJSON and read by the Print handler, so they hold the most recently fetched
     * letter; they stay null until the first successful getData.
     */
    String nomor_surat,nama, agama, status_surat,tanggal_lahir,  image_qrcode, pengesah, tempat_lahir, jeniskelamin,kebangsaan, alamat,tanggal_pengesah;
    String desa, kecamatan, kabkota, provinsi, alamat_desa, kode_pos, email_desa;
    String  telepon_desa, jabatan_kepala_desa,nama_kepala_desa,logo_desa,substr;
    @Override
    public void onCreate(Bundle state) {
        super.onCreate(state);
        setContentView(R.layout.activity_admin_kelola_lsosklqrcode);
        setupToolbar();
        // The rest of onCreate still runs while this dialog is up; "Coba Kembali" finishes the
        // activity and restarts it with the same intent.
        if (!ConnectivityHelper.isConnectedToNetwork(this)) {
            AlertDialog.Builder dlgAlert = new AlertDialog.Builder(this);

            dlgAlert.setTitle("Informasi");
            dlgAlert.setMessage("Cek koneksi internet Anda dan Silahkan Coba Kembali !");
            dlgAlert.setPositiveButton("Coba Kembali", new DialogInterface.OnClickListener() {


                public void onClick(DialogInterface dialog, int which) {

                    finish();
                    startActivity(getIntent());
                }
            });

            dlgAlert.setCancelable(false);


            dlgAlert.show();

        }

        ViewGroup contentFrame = (ViewGroup) findViewById(R.id.content_frame);
        // The scanner is created in code and added to content_frame, so the layout only has to
        // provide the container.
        mScannerView = new ZXingScannerView(this);   // Programmatically initialize the scanner view
        contentFrame.addView(mScannerView);
        // tv_encode holds the last scanned text; both the validation post and the details request
        // in getData read it back from here.
        tv_encode = (TextView) findViewById(R.id.textViewEncode);

    }

    @Override
    public void onResume() {
        super.onResume();
        // The handler is registered before the camera starts, and onPause stops the camera, so
        // scanning only runs while the activity is in the foreground.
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
        Log.e("handler", rawResult.getText()); // Prints scan results
        Log.e("handler", rawResult.getBarcodeFormat().toString()); // Prints the scan format (qrcode, pdf417 etc.)
        // A result with no text only shows a toast and falls through to the delayed resume at the
        // end of the method.
        if (rawResult.getText() == null) {
            Toast.makeText(this, "Result Not Found", Toast.LENGTH_LONG).show();
        } else {
            tv_encode.setText(rawResult.getText());

            // Builds a fresh dialog for each scan; the views are looked up after show(), because
            // the dialog inflates its layout when it is shown.
            final AlertDialog alertDialog = new AlertDialog.Builder(this)
                    .setView(R.layout.dialog_qrcode_surat)
                    .setTitle("INFORMASI SCAN QRCODE SURAT")
                    .create();

            alertDialog.show();

             tvHasil = (TextView)alertDialog.findViewById(R.id.tvHasil);

            tvDetail = (TextView)alertDialog.findViewById(R.id.tvDetail);

            btn_Keluar = (Button)alertDialog.findViewById(R.id.buttonKeluar) ;

            btn_Print = (Button)alertDialog.findViewById(R.id.buttonPrint) ;

            // The scanned text is sent under the key "txtEncode".
            HashMap<String, String> hashMap = new HashMap<String, String>();
            hashMap.put("txtEncode",tv_encode.getText().toString());


            // The task sends hashMap to the URL and passes the reply string to processFinish.
            PostResponseAsyncTask task = new PostResponseAsyncTask(AdminKelolaLSOSKLQrcodeActivity.this, hashMap, new AsyncResponse() {
                @Override
                public void processFinish(String s) {

                    Log.d(LOG,s);
                    // This is a substring test, so any reply containing "success" anywhere counts
                    // as valid.
                    if(s.contains("success")){
                        tvHasil.setText("VALID");
                        btn_Print.setVisibility(View.VISIBLE);
                        // Details are fetched only for a valid code, so the Print button is
                        // visible before showJSON has filled the fields.
                        getData();
                    }else{
                        tvHasil.setText("TIDAK VALID");
                        btn_Print.setVisibility(View.GONE);
                    }

                }
            });
            task.execute("https://desa-server.example/ic/smartvillage-android/smartdesa/scan_qrcode_surat_keterangan_lahir.php");

            // Opens the list activity without dismissing the dialog or finishing this activity.
            btn_Keluar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {


                    Intent intent = new Intent(AdminKelolaLSOSKLQrcodeActivity.this,AdminKelolaLSOSKLActivity.class);
                    startActivity(intent);


                }
            });

            // Reads the fields that showJSON set. If it is tapped before the details arrive,
            // image_qrcode is still null, so the guard below returns and nothing opens.
            btn_Print.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    Toast.makeText(getApplicationContext(), "PRINT SURAT", Toast.LENGTH_SHORT).show();

                    // substring(71) keeps everything from index 71 on; nothing is printed if
                    // image_qrcode is shorter than 71 characters.
                    if (image_qrcode == null || image_qrcode.length() < 71) {
                        return;
                    }
                    substr = image_qrcode.substring(71);
                    Log.d("Qrcode",substr);

                    Toast.makeText(getApplicationContext(), "PRINT SURAT", Toast.LENGTH_SHORT).show();


                    // Values are URL encoded as they are concatenated.
                    String url = "https://desa-server.example/ic/smartvillage-android/smartdesa/upload_logo/print_surat_keterangan_lahir_v2.php?nomor_surat="+Uri.encode(nomor_surat)
                            +"&nama="+Uri.encode(nama)
                            +"&tempat_lahir="+Uri.encode(tempat_lahir)
                            +"&tanggal_lahir="+Uri.encode(tanggal_lahir)
                            +"&agama="+Uri.encode(agama)
                            +"&jenis_kelamin="+Uri.encode(jeniskelamin)
                            +"&kebangsaan="+Uri.encode(kebangsaan)
                            +"&alamat="+Uri.encode(alamat)
                            +"&tanggal_pengesah="+Uri.encode(tanggal_pengesah)
                            +"&qrcode="+Uri.encode(substr)

                            +"&desa="+Uri.encode(desa)
                            +"&kecamatan="+Uri.encode(kecamatan)
                            +"&kabkota="+Uri.encode(kabkota)
                            +"&provinsi="+Uri.encode(provinsi)
                            +"&alamat_desa="+Uri.encode(alamat_desa)
                            +"&kode_pos="+Uri.encode(kode_pos)
                            +"&email_desa="+Uri.encode(email_desa)
                            +"&telepon_desa="+Uri.encode(telepon_desa)
                            +"&jabatan_kepala_desa="+Uri.encode(jabatan_kepala_desa)
                            +"&nama_kepala_desa="+Uri.encode(nama_kepala_desa)
                            +"&logo_desa="+Uri.encode(logo_desa);
                    //sending intent to browser
                    Intent i = new Intent(Intent.ACTION_VIEW);
                    // An ACTION_VIEW intent with an https URI hands the page to whichever browser
                    // handles it.
                    i.setData(Uri.parse(url));
                    startActivity(i);










                }
            });



            // Closing the dialog in any way re-enables scanning for the next code.
            alertDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    mScannerView.resumeCameraPreview(AdminKelolaLSOSKLQrcodeActivity.this);
                }
            });
            // Returning here skips the 2000 ms resume below, because for a valid text the dialog
            // dismissal already resumes scanning.
            return;
        }

        // Resume scanning after 2 seconds
        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                // This runs 2000 ms after a result with no text; otherwise closing the dialog
                // resumes scanning.
                mScannerView.resumeCameraPreview(AdminKelolaLSOSKLQrcodeActivity.this);
            }
        }, 2000);
    }


    /**
     * Fetches the letter details for the scanned text, which goes into the query URL encoded. Both
     * listeners dismiss the non-cancelable progress dialog.
     */
    private void getData(){
        //Showing a progress dialog while our app fetches the data from url
        loading = ProgressDialog.show(this, "Mohon tunggu", "...", false, false);

        //Creating a string request to get the json from our api
        String urlInfoSurat = "https://desa-server.example/ic/smartvillage-android/smartdesa/admin_info_surat_keterangan_lahir.php?qrcode="+Uri.encode(tv_encode.getText().toString());
        // The one-argument-URL StringRequest constructor issues a GET. The request goes onto the
        // shared queue from AppSingleton, and the response is delivered back on the main thread.
        StringRequest stringRequest = new StringRequest(urlInfoSurat,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        loading.dismiss();
                        //Calling method to get value from json
                        showJSON(response);

                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                loading.dismiss();
                // A failed fetch hides Print, so no print URL can be built from fields that were
                // never filled.
                btn_Print.setVisibility(View.GONE);
                // String.valueOf turns a null error message into the text "null" instead of
                // passing null to the toast.
                Toast.makeText(AdminKelolaLSOSKLQrcodeActivity.this, String.valueOf(error.getMessage()), Toast.LENGTH_LONG).show();

            }
        });

        //Adding our request to the queue
        AppSingleton.getInstance(getApplicationContext()).addToRequestQueue(stringRequest);
    }

    /**
     * Resets every field to "" and then copies them from the first object of the "result" array,
     * e.g. {"result":[{"nama":...,"nomor_surat":...}]}. getString throws on the first missing key,
     * so the fields after that key stay "". tvDetail is written even when parsing fails, so it
     * then shows the labels with blank values.
     */
    private void showJSON(String json){


        // Clearing first keeps values from a previously scanned letter from appearing in the
        // dialog or in the print URL.
        nama =  "";
        tempat_lahir = "";
        tanggal_lahir ="";
        kebangsaan = "";
        jeniskelamin = "";
        agama = "";
        alamat = "" ;
        tanggal_pengesah ="";
        status_surat="";
        nomor_surat = "" ;
        image_qrcode = "";
        pengesah="";

        desa = "";
        kecamatan = "";
        kabkota="";
        provinsi="";
        alamat_desa="";
        kode_pos="";
        email_desa="";
        telepon_desa="";
        jabatan_kepala_desa="";
        nama_kepala_desa="";
        logo_desa="";

        try {
            //Parsing the fetched Json String to JSON Object
            JSONObject jsonObject = new JSONObject(json);

            //Storing the Array of JSON String to our JSON Array
            JSONArray result = jsonObject.getJSONArray("result");

            // Only the first record is used; an empty array throws JSONException and leaves every
            // field "".
            JSONObject c = result.getJSONObject(0);
           nama = c.getString("nama");
            tempat_lahir = c.getString("tempat_lahir");
            tanggal_lahir = c.getString("tanggal_lahir");
            kebangsaan = c.getString("kebangsaan");
            jeniskelamin = c.getString("jeniskelamin");
            agama = c.getString("agama");
            alamat = c.getString("alamat");
            tanggal_pengesah = c.getString("tanggal_pengesah");
            status_surat = c.getString("status_surat");
            nomor_surat = c.getString("nomor_surat");
            image_qrcode = c.getString("image_qrcode");
            pengesah = c.getString("pengesah");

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

        //change text on alertdialog
        tvDetail.setText("Nomor Surat : " + nomor_surat
                + "\n" + "Nama : " + nama
                + "\n" + "Tempat Lahir : " + tempat_lahir
                + "\n" + "Tanggal Lahir : " + tanggal_lahir
                + "\n" + "Alamat : " + alamat
                + "\n" + "Tanggal Pengesah : " + tanggal_pengesah


        );


    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)  {
        // Back starts the list activity instead of finishing, so this activity remains on the back
        // stack under it.
        if (  keyCode == KeyEvent.KEYCODE_BACK ) {
            Intent intent = new Intent(AdminKelolaLSOSKLQrcodeActivity.this , AdminKelolaLSOSKLActivity.class);
            startActivity(intent);
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

}
