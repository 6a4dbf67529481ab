/*
 * Scans a QR code with the camera and records an attendance entry of the kind given by the
 * actionsatatus extra. onCreate places a ZXingScannerView in the content frame and reads the
 * extra; onResume and onPause start and stop the camera, and the view calls handleResult with each
 * decoded code. handleResult posts the code to three server scripts in turn: first to check that
 * the code is known, then to check whether this category was already recorded, and only then to
 * insert the record. Each final outcome shows a toast and starts a new instance of this activity
 * with the same extra, which begins the next scan.
 */
package com.ic.sekolah;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.google.zxing.Result;
import com.ic.genasync12.AsyncResponse;
import com.ic.genasync12.PostResponseAsyncTask;
import com.ic.smartdesa.BaseScannerActivity;
import com.ic.smartdesa.R;

import java.util.HashMap;

import me.dm7.barcodescanner.zxing.ZXingScannerView;

public class SekolahMenu7DetailActivity extends BaseScannerActivity implements ZXingScannerView.ResultHandler {
    /**
     * Tag shared by the Log.d calls in this class.
     */
    final String LOG = "Qrcode";

    /**
     * Created in onCreate, so it is set by the time onResume and onPause use it.
     */
    private ZXingScannerView mScannerView;

    /**
     * Shows the last scanned text; each request reads its txtEncode value back from this view
     * rather than from the scan result.
     */
    private TextView tv_encode;
    /**
     * Action label from the intent, one of the values set by SekolahMenu7Activity; sent as
     * txtKategori and reused in toasts and in the extra of the restarted activity. Null when the
     * activity is opened without extras.
     */
    String get_actionsatatus;

    @Override
    protected void onCreate(Bundle state) {
        super.onCreate(state);
        setContentView(R.layout.activity_sekolah_menu7_detail);
        setupToolbar();

        ViewGroup contentFrame = (ViewGroup) findViewById(R.id.content_frame);
        mScannerView = new ZXingScannerView(this);
        contentFrame.addView(mScannerView);

        //intent
        Bundle bundle = getIntent().getExtras();
        // Without extras the user is sent back to the menu, but onCreate carries on, so this
        // instance stays in the back stack with get_actionsatatus null.
        if (bundle != null) {

            get_actionsatatus = (String) bundle.get("actionsatatus");
            Log.d(LOG, "get_actionsatatus: " + get_actionsatatus);
        } else {
            Toast.makeText(this, "Gagal, ...", Toast.LENGTH_SHORT).show();
            startActivity(new Intent(SekolahMenu7DetailActivity.this, SekolahMenu7Activity.class));
        }

        tv_encode = (TextView) findViewById(R.id.textViewEncode);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The handler is set again on every resume, before the camera starts, so results from the
        // new session reach this activity.
        mScannerView.setResultHandler(SekolahMenu7DetailActivity.this); // Register ourselves as a handler for scan results.
        mScannerView.startCamera();          // Start camera on resume
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stopping on pause releases the camera while another activity, such as the restarted
        // scanner, is in front.
        mScannerView.stopCamera();           // Stop camera on pause
    }

    @Override
    public void handleResult(Result rawResult) {
        Log.e("handler", rawResult.getText()); // Prints scan results
        Log.e("handler", rawResult.getBarcodeFormat().toString()); // Prints the scan format (qrcode, pdf417 etc.)

        if (rawResult.getText() == null) {
            Toast.makeText(this, "Result Not Found", Toast.LENGTH_LONG).show();
        } else {

            //encoded
            tv_encode.setText(rawResult.getText());

            // post the scanned code to the server
            HashMap<String, String> data = new HashMap<String, String>();
            // Stage one sends only the code; a reply containing success means the server knows it.
            // The check is a substring test, so any reply text that includes success counts.
            data.put("txtEncode", tv_encode.getText().toString());

            PostResponseAsyncTask cekQrcodeTask = new PostResponseAsyncTask(SekolahMenu7DetailActivity.this, data, new AsyncResponse() {
                @Override
                public void processFinish(String result) {
                    Log.d(LOG, result);

                    //pengecekan qrcode_tersedia
                    if (result.contains("success")) {

                        //cek_qrcode
                        HashMap<String, String> dataClass = new HashMap<String, String>();
                        dataClass.put("txtEncode", tv_encode.getText().toString());
                        // Stage two adds the category so the server can tell whether this code
                        // already has an entry of that kind.
                        dataClass.put("txtKategori", get_actionsatatus);

                        PostResponseAsyncTask cekActionTask = new PostResponseAsyncTask(SekolahMenu7DetailActivity.this, dataClass, new AsyncResponse() {
                            @Override
                            public void processFinish(String result) {
                                Log.d(LOG, result);

                                // already recorded for this category today
                                if (result.contains("success")) {
                                    Toast.makeText(SekolahMenu7DetailActivity.this, "Hari ini, Telah Absensi " + get_actionsatatus, Toast.LENGTH_LONG).show();

                                    Intent intent = new Intent(SekolahMenu7DetailActivity.this, SekolahMenu7DetailActivity.class);
                                    intent.putExtra("actionsatatus", get_actionsatatus);
                                    startActivity(intent);


                                } else {
                                    // not recorded yet, insert the attendance
                                    HashMap<String, String> data = new HashMap<String, String>();
                                    data.put("txtEncode", tv_encode.getText().toString());
                                    data.put("txtKategori", get_actionsatatus);
                                    // Stage three, the insert, sends the code and category again
                                    // and adds mobile=android.
                                    data.put("mobile", "android");

                                    PostResponseAsyncTask InsertTaskAction = new PostResponseAsyncTask(SekolahMenu7DetailActivity.this, data, new AsyncResponse() {
                                        @Override
                                        public void processFinish(String result) {
                                            Log.d(LOG, result);
                                            if (result.contains("success")) {
                                                Toast.makeText(SekolahMenu7DetailActivity.this, "Berhasil Absensi " + get_actionsatatus, Toast.LENGTH_LONG).show();

                                                // Success and failure of the insert both end by
                                                // opening a new scanner with the same category; only
                                                // the toast differs.
                                                Intent intent = new Intent(SekolahMenu7DetailActivity.this, SekolahMenu7DetailActivity.class);
                                                intent.putExtra("actionsatatus", get_actionsatatus);
                                                startActivity(intent);

                                            } else {
                                                Toast.makeText(SekolahMenu7DetailActivity.this, "Gagal Absensi " + get_actionsatatus + " Periksa Koneksi Internet Anda", Toast.LENGTH_LONG).show();

                                                Intent intent = new Intent(SekolahMenu7DetailActivity.this, SekolahMenu7DetailActivity.class);
                                                intent.putExtra("actionsatatus", get_actionsatatus);
                                                startActivity(intent);
                                            }
                                        }
                                    });
                                    InsertTaskAction.execute("https://app-server.example/ic/sekolah-android/insert_qrcode_absensi.php");


                                }

                            }
                        });

                        cekActionTask.execute("https://app-server.example/ic/sekolah-android/cek_qrcode_action.php");


                    } else {

                        // Unknown code: a toast, then a new scanner as in the other outcomes.
                        Toast.makeText(SekolahMenu7DetailActivity.this, "Qrcode Tidak Dikenal !", Toast.LENGTH_LONG).show();
                        Intent intent = new Intent(SekolahMenu7DetailActivity.this, SekolahMenu7DetailActivity.class);
                        intent.putExtra("actionsatatus", get_actionsatatus);
                        startActivity(intent);


                    }


                }
            });
            cekQrcodeTask.execute("https://app-server.example/ic/sekolah-android/cek_qrcode_1.php");
            // every reply opens a fresh scanner, so this one stays paused until then
            return;
        }

        // Two seconds after an empty result the preview resumes with this activity as handler,
        // because the scanner view stops delivering results after each one until
        // resumeCameraPreview is called.
        new android.os.Handler().postDelayed(
                new Runnable() {
                    public void run() {
                        // resume preview
                        mScannerView.resumeCameraPreview(SekolahMenu7DetailActivity.this);
                    }
                },
                2000);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back opens SekolahMenu7Activity instead of popping this screen; returning true stops the
        // default back handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            startActivity(new Intent(SekolahMenu7DetailActivity.this, SekolahMenu7Activity.class));
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

}
