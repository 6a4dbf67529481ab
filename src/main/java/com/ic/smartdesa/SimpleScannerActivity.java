/*
 * Hosts a ZXing scanner view that runs the camera while the activity is resumed and reports each
 * decoded code to handleResult. A decoded text is shown in a label and posted to the scan
 * endpoint, while a dialog opens at the same time. The reply is parsed into ScanQR records, whose
 * five fields are bound to rows of the dialog's list. Scanning starts again only when the preview
 * is resumed: on dialog dismissal after a decode, or two seconds after an empty result.
 */
package com.ic.smartdesa;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.weldato.fundapter.BindDictionary;
import com.weldato.fundapter.FunDapter;
import com.weldato.fundapter.extractors.StringExtractor;
import com.google.zxing.Result;
import com.ic.genasync12.AsyncResponse;
import com.ic.genasync12.PostResponseAsyncTask;
import com.ic.json.JsonConverter;

import java.util.ArrayList;
import java.util.HashMap;

import me.dm7.barcodescanner.zxing.ZXingScannerView;

public class SimpleScannerActivity extends BaseScannerActivity implements ZXingScannerView.ResultHandler {
    /**
     * Created in onCreate and added to content_frame; its camera is started in onResume and
     * stopped in onPause.
     */
    private ZXingScannerView mScannerView;
    private TextView tv_encode;
    /**
     * Replaced with a new parsed list on every reply.
     */
    private ArrayList<ScanQR> encodeList;
    private FunDapter<ScanQR> adapter;
    final String LOG = SimpleScannerActivity.class.getSimpleName();
    @Override
    public void onCreate(Bundle state) {
        super.onCreate(state);
        setContentView(R.layout.activity_simple_scanner);
        setupToolbar();

        // When offline, a dialog that cannot be cancelled offers a restart of this activity; the
        // scanner is still set up behind it.
        if(!ConnectivityHelper.isConnectedToNetwork(this)) {
            final AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
            alertDialogBuilder.setTitle("Informasi");
            alertDialogBuilder.setMessage("Cek koneksi internet Anda dan Silahkan Coba Kembali !");
            alertDialogBuilder.setPositiveButton("Coba Kembali", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    finish();
                    startActivity(getIntent());
                }
            });
            alertDialogBuilder.setCancelable(false);
            alertDialogBuilder.show();
        }

        ViewGroup contentFrame = (ViewGroup) findViewById(R.id.content_frame);
        mScannerView = new ZXingScannerView(this);
        contentFrame.addView(mScannerView);

        tv_encode = (TextView) findViewById(R.id.textViewEncode);

    }

    @Override
    public void onResume() {
        super.onResume();
        // The handler is set again on each resume, before the camera starts, so decoded results
        // reach handleResult.
        mScannerView.setResultHandler(this);
        mScannerView.startCamera();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Releasing the camera on pause lets other apps or activities open it.
        mScannerView.stopCamera();
    }

    @Override
    public void handleResult(Result rawResult) {
        Log.e("handler", rawResult.getText());
        Log.e("handler", rawResult.getBarcodeFormat().toString());

        // A null text only shows a toast and falls through to the delayed preview resume at the
        // end.
        if (rawResult.getText() == null) {
            Toast.makeText(this, "Result Not Found", Toast.LENGTH_LONG).show();
        }else{
            tv_encode.setText(rawResult.getText());
            // The list and button inside the dialog can only be looked up after show(), because
            // the layout given to setView is inflated when the dialog is shown.
            final AlertDialog alertDialog = new AlertDialog.Builder(this)
                    .setView(R.layout.list_detail_code)
                    .setTitle("INFORMASI SCAN QRCODE")
                    .create();
            // Dismissing the dialog is what resumes the preview for the next scan when a code was
            // decoded.
            alertDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    mScannerView.resumeCameraPreview(SimpleScannerActivity.this);
                }
            });
            alertDialog.show();
            final ListView listViewEncode = (ListView) alertDialog.findViewById(R.id.listViewCode);
            Button button = (Button) alertDialog.findViewById(R.id.buttonKeluar);
            // The exit button opens Menu4Activity; it neither dismisses the dialog nor finishes
            // this activity.
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(SimpleScannerActivity.this, Menu4Activity.class);
                    startActivity(intent);
                }
            });

            HashMap<String, String> postData = new HashMap<String, String>();
            // The posted value is read back from tv_encode, which was just set to the decoded
            // text.
            postData.put("txtEncode", tv_encode.getText().toString());

            PostResponseAsyncTask taskRead = new PostResponseAsyncTask(this, postData, new AsyncResponse() {
                @Override
                public void processFinish(String s) {
                    // The reply text is converted into ScanQR objects; a new list, dictionary and
                    // adapter are built for each reply.
                    encodeList = new JsonConverter<ScanQR>().toArrayList(s, ScanQR.class);

                    BindDictionary<ScanQR> dictionary = new BindDictionary<ScanQR>();

                    // Each extractor copies one ScanQR field into the TextView with the given id
                    // in the row layout; five fields are bound in all.
                    dictionary.addStringField(R.id.textViewDo, new StringExtractor<ScanQR>() {
                        @Override
                        public String getStringValue(ScanQR scanQR, int position) {
                            return scanQR.VI_VANUMBER_DO;
                        }
                    });
                    dictionary.addStringField(R.id.textViewTo, new StringExtractor<ScanQR>() {
                        @Override
                        public String getStringValue(ScanQR scanQR, int position) {
                            return scanQR.VI_VANUMBER_TO;
                        }
                    });
                    dictionary.addStringField(R.id.textViewFrom, new StringExtractor<ScanQR>() {
                        @Override
                        public String getStringValue(ScanQR scanQR, int position) {
                            return scanQR.VI_VANUMBER_FROM;
                        }
                    });
                    dictionary.addStringField(R.id.textViewAction, new StringExtractor<ScanQR>() {
                        @Override
                        public String getStringValue(ScanQR scanQR, int position) {
                            return scanQR.ACTION;
                        }
                    });
                    dictionary.addStringField(R.id.textViewDate, new StringExtractor<ScanQR>() {
                        @Override
                        public String getStringValue(ScanQR scanQR, int position) {
                            return scanQR.DATE;
                        }
                    });
                    // Rows use layout_detail_code2 and are shown in the list found inside the
                    // dialog, which the callback captures as a final local.
                    adapter = new FunDapter<ScanQR>(SimpleScannerActivity.this, encodeList, R.layout.layout_detail_code2, dictionary);
                    listViewEncode.setAdapter(adapter);
                }
            });
            // The URL is the host from the cashless_scanner_host string resource plus a fixed
            // path.
            taskRead.execute("https://" + getString(R.string.cashless_scanner_host) + "/post_encode.php");
            // Returns early so the two-second resume below is skipped; dismissing the dialog
            // resumes the preview instead.
            return;
        }

        // Wait 2 seconds to resume the preview.
        Handler handler = new Handler();
        // For the null-text case, the preview resumes after 2000 ms so the same empty frame is not
        // reported again at once.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                mScannerView.resumeCameraPreview(SimpleScannerActivity.this);
            }
        }, 2000);
    }
}
