/*
 * Scans a QR code, treats its text as the paying account's number, and pays an invoice by moving
 * an amount from that account to the seller account passed in the launching intent. onCreate reads
 * the order details from the intent and the session email. handleResult posts the scanned text for
 * validation; on a "success" reply, getData starts a chain of Volley requests whose parsers fill
 * the shared h_* and HASIL_SALDO_* fields. The dialog button reads those fields, checks balance
 * and daily limit, then sends six dependent POSTs in order, each started only from the previous
 * callback: transfer log, payer balance log, payer balance update, seller balance log, seller
 * balance update, invoice insert.
 */
package com.ic.koperasismartdesa247;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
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
import com.ic.smartdesa.BaseScannerActivity;
import com.ic.smartdesa.AppSingleton;
import com.ic.smartdesa.ConnectivityHelper;
import com.ic.smartdesa.R;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

import me.dm7.barcodescanner.zxing.ZXingScannerView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Receives scan results from the ZXingScannerView through handleResult. The state for one payment
 * lives in instance fields that several asynchronous callbacks write and the button handler reads.
 */
public class KoperasiMenu7PembayaranQrcodeActivity extends BaseScannerActivity implements ZXingScannerView.ResultHandler {
    /**
     * Log tag for validation and payment-chain responses.
     */
    final String LOG = "Qrcode";
    private ZXingScannerView mScannerView;
    private TextView tvHasil;
    private TextView tv_encode;

    /**
     * Each fetch keeps its own progress dialog in a separate field so that its own listener
     * dismisses the right one. After getData, four of these can be showing at once.
     */
    private ProgressDialog loading;
    private ProgressDialog loadingSaldoPenjual;
    private ProgressDialog loadingSaldoPembeli;
    private ProgressDialog loadingCekLimit;
    private ProgressDialog loadingBatasLimit;

    /**
     * Copies of the parsed limit and account values. The button handler treats null or empty
     * h_limithari and h_batas_c_to_c as "not loaded yet".
     */
    String h_limithari, h_batas_c_to_c, h_vanumber, h_status_vanumber;
    /**
     * Set to empty by showJSON before parsing, so a failed parse leaves empty strings rather than
     * stale values.
     */
    String vanumber, status_vanumber;
    String limithari;
    String batas_c_to_c;

    /**
     * The HASIL_ values hold the raw SALDO text of the seller (PENJUAL, looked up by getVaPenjual)
     * and of the scanned payer (PEMBELI). They stay strings until Double.parseDouble at click
     * time.
     */
    String SALDO_PENJUAL, HASIL_SALDO_PENJUAL;
    String SALDO_PEMBELI, HASIL_SALDO_PEMBELI;
    String nama_penerima, alamat_penerima, telepon_penerima;
    /**
     * today and nomor_invoice are computed once in onCreate, so every POST of one payment, and any
     * later scan in the same instance, shares the same timestamp and invoice number.
     * JumlahTransfer is copied from getYangHarusDibayar when the button is pressed.
     */
    String email, getIdupload, getVaPenjual, getSubtotal, getYangHarusDibayar, JumlahTransfer, today, nomor_invoice, getPPN, getPPN2;
    SharedPreferences pref;
    /**
     * New balances computed inside the payment callbacks. min is set in the transfer-log callback
     * and read again by the next callback, so it must not be reassigned between those steps.
     */
    Double min;
    Double plus;
    /**
     * Daily amount already used plus the amount being paid now, compared against h_batas_c_to_c.
     */
    double total_limitharian;

    @Override
    public void onCreate(Bundle state) {
        super.onCreate(state);
        setContentView(R.layout.activity_admin_kelola_lsoskuqrcode);
        setupToolbar();

        // When offline, shows a dialog that cannot be cancelled, and its button restarts this
        // activity with the same intent and extras. show() does not block, so the rest of onCreate
        // still runs behind the dialog.
        if (!ConnectivityHelper.isConnectedToNetwork(this)) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle("Informasi");
            builder.setMessage("Cek koneksi internet Anda dan Silahkan Coba Kembali !");
            builder.setPositiveButton("Coba Kembali", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface arg0, int arg1) {
                    finish();
                    startActivity(getIntent());
                }
            });
            builder.setCancelable(false);
            builder.show();
        }
        // The scanner view is created in code and placed into the layout's content_frame
        // container.
        ViewGroup contentFrame = (ViewGroup) findViewById(R.id.content_frame);
        mScannerView = new ZXingScannerView(this);
        contentFrame.addView(mScannerView);

        // Session preferences. A missing email yields an empty string, which is later sent with
        // the invoice.
        pref = getSharedPreferences(getString(R.string.session), MODE_PRIVATE);
        Log.d(LOG, pref.getString("email", ""));
        email = pref.getString("email", "");
        // Timestamp in day/month/year hour:minute:second form, sent as txtWaktu in every log
        // request.
        SimpleDateFormat sdfDatetime = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");
        today = sdfDatetime.format(new Date());

        // The invoice number is "INV" followed by 14 digits: two of month, four of year, two each
        // of day, hour, minute and second. Its resolution is one second.
        SimpleDateFormat sdfDatetime2 = new SimpleDateFormat("MMyyyyddHHmmss");
        nomor_invoice = "INV" + sdfDatetime2.format(new Date());
        // The order data comes from intent extras. A missing key leaves its field null, and the
        // invoice POST later concatenates it with "", so it is sent as the text "null".
        final Bundle b = getIntent().getExtras();
        if (b != null) {
            getIdupload         = (String) b.get("idupload");
            getVaPenjual        = (String) b.get("VaPenjual");
            getSubtotal         = (String) b.get("Subtotal");
            getYangHarusDibayar = (String) b.get("YangHarusDibayar");

            nama_penerima       = (String) b.get("nama_penerima");
            alamat_penerima     = (String) b.get("alamat_penerima");
            telepon_penerima    = (String) b.get("telepon_penerima");
        } else {
            Toast.makeText(this, "Problem ...", Toast.LENGTH_LONG).show();
            startActivity(new Intent(KoperasiMenu7PembayaranQrcodeActivity.this, MainKoperasiActivity.class));
        }


        // tv_encode keeps the scanned text. All later requests read the account number back from
        // this view rather than from the scan Result.
        tv_encode = (TextView)findViewById(R.id.textViewEncode);

    }


    @Override
    public void onResume() {
        super.onResume();
        // Registers for results and starts the camera each time the activity resumes. This pairs
        // with stopCamera in onPause, so the camera is released while the activity is in the
        // background.
        mScannerView.setResultHandler(this); // Register ourselves as a handler for scan results.
        mScannerView.startCamera();          // Start camera on resume

    }

    @Override
    public void onPause() {
        super.onPause();
        mScannerView.stopCamera();           // Stop camera on pause
    }

    /**
     * Called once per decoded code. The preview then stays paused until resumeCameraPreview is
     * called, either by the dialog's dismiss listener or, for a null text, by the delayed handler
     * below.
     */
    @Override
    public void handleResult(Result result) {
        Log.e("handler", result.getText());
        Log.e("handler", result.getBarcodeFormat().toString());

        // Null text shows a toast and falls through to the two-second delayed resume at the end of
        // the method.
        if (result.getText() == null) {
            Toast.makeText(this, "Result Not Found", Toast.LENGTH_LONG).show();
        } else {
            tv_encode.setText(result.getText());

            // show dialog informasi
            AlertDialog alertDialog = new AlertDialog.Builder(KoperasiMenu7PembayaranQrcodeActivity.this)
                    .setView(R.layout.dialog_qrcode)
                    .setTitle("INFORMASI SCAN QRCODE ")
                    .create();
            // Dismissing the dialog resumes scanning, so the next code can be read without
            // restarting the activity.
            alertDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    mScannerView.resumeCameraPreview(KoperasiMenu7PembayaranQrcodeActivity.this);
                }
            });
            // show() must come first, because the views of a dialog built from a layout id only
            // exist after it is shown. findViewById would return null before that.
            alertDialog.show();
            tvHasil = (TextView) alertDialog.findViewById(R.id.tvHasil);
            final Button button = (Button) alertDialog.findViewById(R.id.buttonKeluar);

            // kirim php cek valid qrcode
            String post_url = "https://portal.example/ic/smartvillage-android/smartdesa/scan_qrcode_cashless_invoice.php";
            // The validation request sends only the scanned text. Any reply that contains
            // "success" as a substring counts as valid.
            HashMap postData = new HashMap();
            postData.put("txtEncode", tv_encode.getText().toString());
            PostResponseAsyncTask task = new PostResponseAsyncTask(KoperasiMenu7PembayaranQrcodeActivity.this, postData, new AsyncResponse() {
                @Override
                public void processFinish(String s) {
                    Log.d(LOG, s);
                    // Only a valid code triggers getData, which fills the limit and balance fields
                    // the button depends on.
                    if (s.contains("success")) {
                        tvHasil.setText("VALID");

                        // untuk ambil data json
                        getData();

                    } else {
                        // "NOT VALID" makes the button take the navigation branch instead of
                        // paying.
                        tvHasil.setText("NOT VALID");
                    }
                }
            });
            task.execute(post_url);

            // The button's behaviour depends on the tvHasil text at click time: "VALID" runs the
            // payment, and anything else opens KoperasiMenu7Activity.
            button.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (tvHasil.getText().toString().equals("VALID")) {

//                        saldo pengirim (1)
//                        pengirim ke pengirim (2)
//                        pengirim ke penerima (3)
//                        penerima (4)
                        JumlahTransfer = getYangHarusDibayar;
                        // The four values arrive from separate asynchronous requests in no fixed
                        // order. If any is still null, or empty after a parse failure, the click
                        // only shows a toast and the dialog stays open for another try.
                        if (h_limithari == null || h_limithari.isEmpty() || h_batas_c_to_c == null || h_batas_c_to_c.isEmpty() || HASIL_SALDO_PEMBELI == null || HASIL_SALDO_PEMBELI.isEmpty() || HASIL_SALDO_PENJUAL == null || HASIL_SALDO_PENJUAL.isEmpty()) {
                            Toast.makeText(KoperasiMenu7PembayaranQrcodeActivity.this, "Data saldo dan limit belum tersedia, silahkan coba kembali", Toast.LENGTH_LONG).show();
                            return;
                        }
                        // Example: h_limithari 150000 and an amount of 50000 give 200000. With
                        // h_batas_c_to_c 200000 the payment is allowed, because the test is
                        // strictly greater.
                        total_limitharian = Double.parseDouble(h_limithari)+Double.parseDouble(JumlahTransfer);
                        // The balance is checked before the limit, so an insufficient balance
                        // reports that message even when the limit is also exceeded.
                        if(Double.parseDouble(HASIL_SALDO_PEMBELI) <  Double.parseDouble(JumlahTransfer)){
//                            If SELISIH MINUS
                            Toast.makeText(KoperasiMenu7PembayaranQrcodeActivity.this, "Sorry, your balance is not enough !", Toast.LENGTH_LONG).show();
                        } else if(total_limitharian >  Double.parseDouble(h_batas_c_to_c)){
                            Toast.makeText(KoperasiMenu7PembayaranQrcodeActivity.this, "You have reached your limit today. If you want to raise your limit, please upgrade your membership. ", Toast.LENGTH_LONG).show();
                        }
                        else {
//                            *** TRANSFER ***
                            final String LOG = "Qrcode";

                            // kirim php (log transfer)
                            String post_url = "https://api-va.example/insert_log_transfer_contoh.php";
                            // Transfer log payload: amount, payer (the scanned text), timestamp,
                            // seller account, the invoice number as the customer name, and fixed
                            // description and status texts.
                            HashMap postData = new HashMap();
                            postData.put("txtJumlah", JumlahTransfer);
                            postData.put("txtVivanumber", tv_encode.getText().toString());
                            postData.put("txtWaktu", today+"");
                            postData.put("txtVAPenerima", getVaPenjual);
                            postData.put("txtCustname", nomor_invoice);
                            postData.put("txtKeterangan", "INVOICE PEMBAYARAN PRODUK KOPERASI CONTOH");
                            postData.put("txtStat", "C@SHLESS TO INVOICE");

                            postData.put("mobile", "android");

                            PostResponseAsyncTask task = new PostResponseAsyncTask(KoperasiMenu7PembayaranQrcodeActivity.this, postData, new AsyncResponse() {
                                @Override
                                public void processFinish(String s) {
                                    Log.d(LOG, s);
                                    // Each step in this chain runs only when the previous reply
                                    // contains "success". Steps already sent are not reversed here
                                    // when a later step fails.
                                    if (s.contains("success")) {

                                        // kirim php (log transfer saldo pengirim)
                                        min =  Double.parseDouble(HASIL_SALDO_PEMBELI) - Double.parseDouble(JumlahTransfer);
                                        // The pattern "####" prints a whole number without
                                        // grouping separators, so 70000.0 becomes "70000".
                                        DecimalFormat format = (DecimalFormat) DecimalFormat.getInstance();
                                        format.applyPattern("####");
                                        Log.d("min", format.format(min));

                                        // Logs the payer's balance before (raw server text) and
                                        // after (formatted min) under the scanned account.
                                        String post_url = "https://api-va.example/insert_log_saldo.php";
                                        HashMap postData = new HashMap();
                                        postData.put("txtSaldoAwal", HASIL_SALDO_PEMBELI+"");
                                        postData.put("txtSaldoAkhir", format.format(min)+"");
                                        postData.put("txtWaktu", today+"");
                                        postData.put("txtVivanumber", tv_encode.getText().toString());
                                        postData.put("mobile", "android");
                                        PostResponseAsyncTask taskWS = new PostResponseAsyncTask(KoperasiMenu7PembayaranQrcodeActivity.this, postData, new AsyncResponse() {
                                            @Override
                                            public void processFinish(String s) {
                                                Log.d(LOG, s);
                                                // Failure of this log stops the chain with a log
                                                // line only, and the user sees no message.
                                                if (s.contains("success")) {
//                                                    kirim php edit saldo pengirim (CMSku)
                                                    DecimalFormat format = (DecimalFormat) DecimalFormat.getInstance();
                                                    format.applyPattern("####");
                                                    Log.d("min", format.format(min));

                                                    // Writes the payer's new balance using the min
                                                    // computed two callbacks earlier.
                                                    String post_url = "https://api-va.example/update_saldo.php";
                                                    HashMap postData = new HashMap();
                                                    postData.put("txtSaldo", format.format(min)+"");
                                                    postData.put("txtVivanumber", tv_encode.getText().toString());
                                                    postData.put("mobile", "android");
                                                    PostResponseAsyncTask taskWS = new PostResponseAsyncTask(KoperasiMenu7PembayaranQrcodeActivity.this, postData, new AsyncResponse() {
                                                        @Override
                                                        public void processFinish(String s) {
                                                            Log.d(LOG, s);
                                                            if (s.contains("success")) {
//                                           *** UPDATE PELANGGAN ***

// kirim php (log transfer saldo PENERIMA)
                                                                plus = Double.parseDouble(HASIL_SALDO_PENJUAL) + Double.parseDouble(JumlahTransfer);
                                                                DecimalFormat format = (DecimalFormat) DecimalFormat.getInstance();
                                                                format.applyPattern("####");
                                                                Log.d("plus", format.format(plus));

                                                                String post_url = "https://api-va.example/insert_log_saldo.php";
                                                                HashMap postData = new HashMap();
                                                                postData.put("txtSaldoAwal", HASIL_SALDO_PENJUAL+"");
                                                                postData.put("txtSaldoAkhir", format.format(plus)+"");
                                                                postData.put("txtWaktu", today+"");
                                                                // Seller entries are keyed by the account from the
                                                                // intent extra, not by the scanned text.
                                                                postData.put("txtVivanumber", getVaPenjual);
                                                                postData.put("mobile", "android");
                                                                PostResponseAsyncTask taskWS = new PostResponseAsyncTask(KoperasiMenu7PembayaranQrcodeActivity.this, postData, new AsyncResponse() {
                                                                    @Override
                                                                    public void processFinish(String s) {
                                                                        Log.d(LOG, s);
                                                                        if (s.contains("success")) {
//                                                    kirim php edit saldo penerima (CMSku)
                                                                            plus = Double.parseDouble(HASIL_SALDO_PENJUAL) + Double.parseDouble(JumlahTransfer);
                                                                            DecimalFormat format = (DecimalFormat) DecimalFormat.getInstance();
                                                                            format.applyPattern("####");
                                                                            Log.d("min", format.format(plus));

                                                                            // Writes the seller's new balance. After this reply
                                                                            // both balances have been changed on the server.
                                                                            String post_url = "https://api-va.example/update_saldo.php";
                                                                            HashMap postData = new HashMap();
                                                                            postData.put("txtSaldo", format.format(plus)+"");
                                                                            postData.put("txtVivanumber", getVaPenjual);
                                                                            postData.put("mobile", "android");
                                                                            PostResponseAsyncTask taskWS = new PostResponseAsyncTask(KoperasiMenu7PembayaranQrcodeActivity.this, postData, new AsyncResponse() {
                                                                                @Override
                                                                                public void processFinish(String s) {
                                                                                    Log.d(LOG, s);
                                                                                    if (s.contains("success")) {
                                                                                        // The invoice is recorded only after both balance
                                                                                        // updates report success. It carries the order
                                                                                        // extras, both account numbers and the session
                                                                                        // email.
                                                                                        String post_url = "https://portal.example/ic/contoh-android/insert_invoice.php";
                                                                                        HashMap postData = new HashMap();
                                                                                        postData.put("txtNomorInvoice",""+nomor_invoice);
                                                                                        postData.put("txtIdupload",""+getIdupload);
                                                                                        postData.put("txtVaPenjual",""+getVaPenjual);
                                                                                        postData.put("txtVaPembeli",tv_encode.getText().toString());
                                                                                        postData.put("txtSistemPembayaran", "C@SHLESS");
                                                                                        postData.put("txtSubtotal",""+getSubtotal);
                                                                                        postData.put("txtYangHarusDibayar", ""+getYangHarusDibayar);
                                                                                        postData.put("txtEmail",""+email);

                                                                                        postData.put("txtNamaPenerima",""+nama_penerima);
                                                                                        postData.put("txtAlamatPenerima",""+alamat_penerima);
                                                                                        postData.put("txtTeleponPenerima",""+telepon_penerima);

                                                                                        postData.put("mobile", "android");
                                                                                        PostResponseAsyncTask taskWS = new PostResponseAsyncTask(KoperasiMenu7PembayaranQrcodeActivity.this, postData, new AsyncResponse() {
                                                                                            @Override
                                                                                            public void processFinish(String s) {
                                                                                                Log.d(LOG, s);
                                                                                                // On success the user is taken to
                                                                                                // MainKoperasiActivity. This activity is not
                                                                                                // finished.
                                                                                                if(s.contains("success")){
                                                                                                    Toast.makeText(KoperasiMenu7PembayaranQrcodeActivity.this, "Berhasil, Pembayaran Dengan C@shless", Toast.LENGTH_SHORT).show();
                                                                                                    Intent i = new Intent(KoperasiMenu7PembayaranQrcodeActivity.this, MainKoperasiActivity.class);
                                                                                                    startActivity(i);
                                                                                                } else {
                                                                                                    Toast.makeText(KoperasiMenu7PembayaranQrcodeActivity.this, "Failed !", Toast.LENGTH_SHORT).show();
                                                                                                }
                                                                                            }
                                                                                        });
                                                                                        taskWS.execute(post_url);
                                                                                    } else {
                                                                                        // At this point the transfer log, the payer update
                                                                                        // and the seller log have already been sent.
                                                                                        Toast.makeText(KoperasiMenu7PembayaranQrcodeActivity.this, "Failed, Payment With C@shless", Toast.LENGTH_SHORT).show();
                                                                                    }
                                                                                }
                                                                            });
                                                                            taskWS.execute(post_url);
                                                                        } else {
                                                                            Log.d(LOG, "LOG SALDO PENERIMA GAGAL");
                                                                            Toast.makeText(KoperasiMenu7PembayaranQrcodeActivity.this, "Failed, Payment With C@shless", Toast.LENGTH_SHORT).show();
                                                                        }
                                                                    }
                                                                });
                                                                taskWS.execute(post_url);

                                                            } else {
                                                                Toast.makeText(KoperasiMenu7PembayaranQrcodeActivity.this, "Transfer Failed", Toast.LENGTH_SHORT).show();
                                                            }
                                                        }
                                                    });
                                                    taskWS.execute(post_url);
                                                } else {
                                                    // Only logged, so the user gets no toast for this
                                                    // failure.
                                                    Log.d(LOG, "LOG SALDO PENGIRIM GAGAL");
                                                }
                                            }
                                        });
                                        taskWS.execute(post_url);

                                    } else {
                                        Log.d(LOG, "LOG TRANSFER GAGAL");
                                    }
                                }
                            });
                            task.execute(post_url);

                        }
                    } else {
                        // intent
                        Intent i = new Intent(KoperasiMenu7PembayaranQrcodeActivity.this, KoperasiMenu7Activity.class);
                        startActivity(i);
                    }
                }
            });
            // Returning here skips the delayed resume below, because the dialog's dismiss listener
            // resumes the preview for non-null results.
            return;
        }

        // Wait 2 seconds to resume the preview.
        Handler handler = new Handler();
        // Only for a null result: scanning resumes after 2000 ms without user action.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                mScannerView.resumeCameraPreview(KoperasiMenu7PembayaranQrcodeActivity.this);
            }
        }, 2000);

    }

    /**
     * Looks up the scanned account and, through showJSON, starts the four dependent fetches. The
     * dialog is created non-cancelable and is dismissed in both the success and error listeners.
     */
    private void getData() {
        loading = ProgressDialog.show(this, "Tunggu", "...", false, false);
        // The scanned text is URL-encoded because it is arbitrary QR content placed in a query
        // parameter.
        String url = "https://portal.example/ic/cashless-app/va_cashless.php?kunci=" + Uri.encode(tv_encode.getText().toString());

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
                Toast.makeText(KoperasiMenu7PembayaranQrcodeActivity.this, "Request timed out , Silahkan coba sesaat lagi ya !", Toast.LENGTH_LONG).show();
            }
        });

        // The request goes to the shared queue from AppSingleton, and the listeners run on the
        // main thread.
        AppSingleton.getInstance(getApplicationContext()).addToRequestQueue(stringRequest);
    }

    /**
     * Reads result[0] for vanumber and status_vanumber. On a parse error both stay empty, and the
     * four fetches are still started.
     */
    private void showJSON(String response) {
        vanumber = "";
        status_vanumber = "";
        try {
            JSONObject jsonObject = new JSONObject(response);
            JSONArray result = jsonObject.getJSONArray("result");
            JSONObject akunPembeli = result.getJSONObject(0);
            vanumber = akunPembeli.getString("vanumber");
            status_vanumber = akunPembeli.getString("status_vanumber");

        } catch (JSONException e) {
            e.printStackTrace();
        }

        h_vanumber = vanumber;
        // h_status_vanumber is assigned before getDataBatasLimit runs, because that request builds
        // its URL from it.
        h_status_vanumber = status_vanumber;

        Log.d(LOG, h_vanumber);
        Log.d(LOG, h_status_vanumber);

//        GET DATA LIMIT
        getDataCekLimit();
//        GET DATA BATAS LIMIT
        getDataBatasLimit();
//        GET SALDO PENJUAL
        getDataSaldoPenjual();
//        GET SALDO PEMBELI
        getDataSaldoPembeli();

    }

    /**
     * Fetches the amount already used today for the scanned account, which is stored through
     * showJSON2CekLimit.
     */
    private void getDataCekLimit() {
        loadingCekLimit = ProgressDialog.show(this, "Tunggu", "...", false, false);
        String url = "https://api-va.example/saldolimit_c_to_c.php?VA=" + Uri.encode(tv_encode.getText().toString());

        StringRequest stringRequest = new StringRequest(url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                loadingCekLimit.dismiss();
                showJSON2CekLimit(response);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                loadingCekLimit.dismiss();
                Toast.makeText(KoperasiMenu7PembayaranQrcodeActivity.this, "Request timed out , Silahkan coba sesaat lagi ya !", Toast.LENGTH_LONG).show();
            }
        });

        AppSingleton.getInstance(getApplicationContext()).addToRequestQueue(stringRequest);
    }

    /**
     * Takes LIMIT from result[0]. A parse error leaves an empty string, which the button guard
     * rejects.
     */
    private void showJSON2CekLimit(String response) {
        limithari = "";
        try {
            JSONObject jsonObject = new JSONObject(response);
            JSONArray result = jsonObject.getJSONArray("result");
            JSONObject dataLimit = result.getJSONObject(0);
            limithari = dataLimit.getString("LIMIT");

        } catch (JSONException e) {
            e.printStackTrace();
        }

        h_limithari = limithari;
        Log.d("LIMIT HARI", h_limithari);

    }

    /**
     * The limit lookup is keyed by the status value from showJSON rather than by the scanned text.
     * It therefore reflects whatever status the account lookup returned.
     */
    private void getDataBatasLimit() {
        loadingBatasLimit = ProgressDialog.show(this, "Tunggu", "...", false, false);
        String url = "https://portal.example/ic/cashless-app/batas_limit_cashless.php?kunci=" + h_status_vanumber;

        StringRequest stringRequest = new StringRequest(url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                loadingBatasLimit.dismiss();
                showJSONBatasLimit(response);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                loadingBatasLimit.dismiss();
                Toast.makeText(KoperasiMenu7PembayaranQrcodeActivity.this, "Request timed out , Silahkan coba sesaat lagi ya !", Toast.LENGTH_LONG).show();
            }
        });

        AppSingleton.getInstance(getApplicationContext()).addToRequestQueue(stringRequest);
    }

    /**
     * Takes limit_c_to_c from result[0]. An empty value on error blocks payment through the button
     * guard.
     */
    private void showJSONBatasLimit(String response) {
        batas_c_to_c = "";
        try {
            JSONObject jsonObject = new JSONObject(response);
            JSONArray result = jsonObject.getJSONArray("result");
            JSONObject dataBatasLimit = result.getJSONObject(0);
            batas_c_to_c = dataBatasLimit.getString("limit_c_to_c");

        } catch (JSONException e) {
            e.printStackTrace();
        }

        h_batas_c_to_c = batas_c_to_c;
        Log.d("BATAS LIMIT", h_batas_c_to_c);

    }


    /**
     * Fetches the seller balance using the account from the intent extra.
     */
    private void getDataSaldoPenjual() {
        loadingSaldoPenjual = ProgressDialog.show(this, "Tunggu", "...", false, false);
        String url = "https://api-va.example/saldo.php?VI_VANUMBER=" + getVaPenjual;

        StringRequest stringRequest = new StringRequest(url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                loadingSaldoPenjual.dismiss();
                showJSONSaldoPenjual(response);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                loadingSaldoPenjual.dismiss();
                Toast.makeText(KoperasiMenu7PembayaranQrcodeActivity.this, "Request timed out , Silahkan coba sesaat lagi ya !", Toast.LENGTH_LONG).show();
            }
        });

        AppSingleton.getInstance(getApplicationContext()).addToRequestQueue(stringRequest);
    }


    /**
     * Besides leaving the balance empty, a parse error sets tvHasil to "NOT VALID". The button
     * then navigates away instead of attempting payment.
     */
    private void showJSONSaldoPenjual(String response) {
        SALDO_PENJUAL = "";
        try {
            JSONObject jsonObject = new JSONObject(response);
            JSONArray result = jsonObject.getJSONArray("result");
            JSONObject akunPenjual = result.getJSONObject(0);
            SALDO_PENJUAL = akunPenjual.getString("SALDO");
        } catch (JSONException e) {
            e.printStackTrace();
            Toast.makeText(KoperasiMenu7PembayaranQrcodeActivity.this, "Gagal memuat saldo, silahkan coba lagi !", Toast.LENGTH_LONG).show();
            tvHasil.setText("NOT VALID");
        }

        HASIL_SALDO_PENJUAL = SALDO_PENJUAL;

    }

    /**
     * Fetches the payer's balance using the URL-encoded scanned text.
     */
    private void getDataSaldoPembeli() {
        loadingSaldoPembeli = ProgressDialog.show(this, "Tunggu", "...", false, false);

        String url = "https://api-va.example/saldo.php?VI_VANUMBER=" + Uri.encode(tv_encode.getText().toString());

        StringRequest stringRequest = new StringRequest(url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                loadingSaldoPembeli.dismiss();
                showJSONSaldoPembeli(response);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                loadingSaldoPembeli.dismiss();
                Toast.makeText(KoperasiMenu7PembayaranQrcodeActivity.this, "Request timed out , Silahkan coba sesaat lagi ya !", Toast.LENGTH_LONG).show();
            }
        });

        AppSingleton.getInstance(getApplicationContext()).addToRequestQueue(stringRequest);
    }


    /**
     * Same handling as the seller parser, but it fills HASIL_SALDO_PEMBELI, which the button
     * compares against the amount.
     */
    private void showJSONSaldoPembeli(String response) {
        SALDO_PEMBELI = "";
        try {
            JSONObject jsonObject = new JSONObject(response);
            JSONArray result = jsonObject.getJSONArray("result");
            JSONObject akunPembeli = result.getJSONObject(0);
            SALDO_PEMBELI = akunPembeli.getString("SALDO");
        } catch (JSONException e) {
            e.printStackTrace();
            Toast.makeText(KoperasiMenu7PembayaranQrcodeActivity.this, "Gagal memuat saldo, silahkan coba lagi !", Toast.LENGTH_LONG).show();
            tvHasil.setText("NOT VALID");
        }

        HASIL_SALDO_PEMBELI = SALDO_PEMBELI;

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back opens MainKoperasiActivity and returns true, which consumes the event, so the
        // default back handling does not finish this activity.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            startActivity(new Intent(KoperasiMenu7PembayaranQrcodeActivity.this, MainKoperasiActivity.class));
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

}
