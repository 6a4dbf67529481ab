/*
 * Scans a QR code, has the app server validate it, and if it is valid pays an invoice from the
 * scanned account to the account given in the intent extras. A valid scan starts a fixed chain of
 * Volley requests: the account lookup, two balance lookups, the amount already used today and the
 * cap for the account's status. Each callback stores its result in fields and starts the next
 * request. The confirm button in the scan dialog reads those fields and checks balance and cap.
 * Then, by the account's keamanan_vanumber value, it either verifies a PIN and calls getVA to
 * transfer and record the invoice, or requests an OTP and hands all transfer data to
 * InvoiceOTPActivity. The steps share state only through instance fields, so callback order
 * matters.
 */
package com.ic.cashless;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkError;
import com.android.volley.NoConnectionError;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.android.material.textfield.TextInputLayout;
import com.google.zxing.Result;
import com.ic.genasync12.AsyncResponse;
import com.ic.genasync12.PostResponseAsyncTask;
import com.ic.smartdesa.AppSingleton;
import com.ic.smartdesa.BaseScannerActivity;
import com.ic.smartdesa.ConnectivityHelper;
import com.ic.smartdesa.Menu5cActivity;
import com.ic.smartdesa.R;
import com.ic.smartdesa.TransferActivity;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import me.dm7.barcodescanner.zxing.ZXingScannerView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the result handler of its own ZXingScannerView. After each decoded code the preview
 * stays paused until resumeCameraPreview is called, which this class does when the scan dialog is
 * dismissed or, for an empty result, after a delay.
 */
public class CashlessBayarInvoiceQrcodeActivity extends BaseScannerActivity implements ZXingScannerView.ResultHandler {

    // Log
    final String LOG = "Qrcode";

    /**
     * email, nama and nik come from the session in onCreate. The get-prefixed amount fields come
     * from intent extras as strings and are parsed with Double.parseDouble only when the confirm
     * button runs. name and telepon are filled by showJSON from the scanned account.
     */
    String email, nama, nik, telepon, name, getPPN, getPPN2, getSubtotal, getYangHarusDibayar;
    /**
     * Session preferences opened under the name held in R.string.session, private to the app.
     */
    SharedPreferences pref;

    /**
     * nomor_invoice is the fourteen-digit yyyyMMddHHmmss timestamp followed by C-INV, built once
     * in onCreate, so every request of this activity instance shares it. JumlahTransfer is copied
     * from getYangHarusDibayar by the confirm button. The two Va fields and getIdupload come from
     * extras.
     */
    String nomor_invoice, today, JumlahTransfer, getIdupload, getVaPenjual, getVaBniPenjual;

    //UUID
    String token = UUID.randomUUID().toString();

    // Variable
    String vanumber, vanumberbni, status_vanumber, limithari, batas_c_to_c, keamanancashless;

    /**
     * Amount already used today (h_limithari) plus this payment, compared with h_batas_c_to_c. For
     * example, 150000 used plus 50000 due gives 200000.
     */
    double total_limitharian;

    /**
     * The confirm step, the PIN check and the transfer read these h_-prefixed fields. showJSON
     * copies h_name to h_status_vanumber only when a name was found. h_limithari and
     * h_batas_c_to_c are copied even when their parse failed, as empty strings. h_email is parsed
     * directly in showJSON.
     */
    String h_name, h_vanumber, h_vanumberbni, h_status_vanumber, h_limithari, h_batas_c_to_c, h_telepon, h_email;

    // Saldo
    String SALDO_PEMBELI, SALDO_PENJUAL, HASIL_SALDO_PEMBELI, HASIL_SALDO_PENJUAL;

    //Response Code
    String responseCode;

    /**
     * Created and added to content_frame in onCreate. It must exist before onResume, which
     * registers this activity as its handler and starts the camera.
     */
    private ZXingScannerView mScannerView;
    /**
     * tv_encode holds the last scanned text and is the source of both the validation post and the
     * lookup key in getData. tvHasil and tvDetail belong to the scan dialog and are re-bound on
     * every scan.
     */
    private TextView tv_encode, tvHasil, tvDetail;

    /**
     * Bound to whichever PIN dialog is currently shown, because validatePinBaru reads these fields
     * instead of taking parameters.
     */
    TextInputLayout input_layout_pin;
    EditText etPin;

    /**
     * loading covers getData and loadingVA covers the transfer request. Both are shown
     * non-cancelable and dismissed only from the Volley callbacks.
     */
    private ProgressDialog loadingVA, loading;

    /**
     * Tag attached to every request this class adds to the shared AppSingleton queue.
     */
    String tag_json_obj = "json_obj_req";


    /**
     * Builds the screen, warns when offline, attaches the scanner, reads the session and the
     * invoice extras, and fixes the date strings for this instance. Setup continues after the
     * offline dialog and after the missing-extras redirect, so the scanner and tv_encode are
     * always bound.
     */
    @Override
    public void onCreate(Bundle state) {
        super.onCreate(state);

        setContentView(R.layout.activity_cashless_bayar_invoice_qrcode);
        setupToolbar();

        // A connection only produces a log entry. Without one, a dialog offers a restart, but the
        // rest of onCreate still runs.
        if (ConnectivityHelper.isConnectedToNetwork(CashlessBayarInvoiceQrcodeActivity.this)) {
            Log.d(LOG, "connected: ");
        } else {
            AlertDialog.Builder builder = new AlertDialog.Builder(CashlessBayarInvoiceQrcodeActivity.this);
            builder.setTitle("Informasi");
            builder.setMessage("Cek koneksi internet Anda dan Silahkan Coba Kembali !");
            builder.setPositiveButton("Coba Kembali", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    // Finishing and then starting getIntent() restarts the screen with the same
                    // extras, so the retried screen gets the same invoice data.
                    finish();
                    startActivity(getIntent());
                }
            });
            // Not cancelable, so back or a touch outside cannot close it; the retry button is the
            // only way out.
            builder.setCancelable(false);
            builder.show();
        }

        // The scanner view is created in code and placed inside the layout's content_frame
        // container.
        ViewGroup contentFrame = (ViewGroup) findViewById(R.id.content_frame);
        mScannerView = new ZXingScannerView(CashlessBayarInvoiceQrcodeActivity.this);
        contentFrame.addView(mScannerView);

        // Missing keys read as empty strings. nik and email go into the invoice record in getVA.
        // nama is used as the OTP user, the name shown in the confirmation and the KirimNamaKe
        // extra.
        pref = getSharedPreferences(getString(R.string.session), Context.MODE_PRIVATE);
        nik = pref.getString("nik", "");
        email = pref.getString("email", "");
        nama = pref.getString("nama", "");

        // Create Datetime
        today = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss").format(new Date());

        // Create Invoice Number
        nomor_invoice = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + "C-INV";

        // Each value is cast to String, so every key must hold a String or be absent. An absent
        // key leaves the field null, and it later appears as the text null wherever it is
        // concatenated with an empty string.
        Bundle extras = getIntent().getExtras();
        if (extras != null) {

            getIdupload = (String) extras.get("idupload");
            getVaPenjual = (String) extras.get("VaPenjual");
            getVaBniPenjual = (String) extras.get("VaBniPenjual");

            getPPN = (String) extras.get("PPN");
            getPPN2 = (String) extras.get("PPN2");
            getSubtotal = (String) extras.get("Subtotal");
            getYangHarusDibayar = (String) extras.get("YangHarusDibayar");

        } else {
            // With no extras at all, the user is sent to Menu5cActivity. onCreate still runs to
            // the end with these extra fields left null.
            Toast.makeText(CashlessBayarInvoiceQrcodeActivity.this, "Gagal ...", Toast.LENGTH_LONG).show();
            Intent intent = new Intent(CashlessBayarInvoiceQrcodeActivity.this, Menu5cActivity.class);
            startActivity(intent);
        }

        // Must be bound here because handleResult writes each scanned text into it.
        tv_encode = findViewById(R.id.textViewEncode);

    }

    /**
     * Re-registers the handler and starts the camera each time the activity returns to the
     * foreground, pairing with stopCamera in onPause.
     */
    @Override
    public void onResume() {
        super.onResume();
        // The handler is set before startCamera so that a decoded frame always finds a handler.
        mScannerView.setResultHandler(this); // Register ourselves as a handler for scan results.
        mScannerView.startCamera();          // Start camera on resume
    }

    /**
     * Releases the camera whenever the activity leaves the foreground, including when this class
     * starts InvoiceOTPActivity, TransferActivity or Menu5cActivity.
     */
    @Override
    public void onPause() {
        super.onPause();
        mScannerView.stopCamera();           // Stop camera on pause
    }

    /**
     * Called once per decoded code. Shows the scan dialog, posts the text for validation and wires
     * the dialog's two buttons. The confirm button tests only the VALID label set by the
     * validation callback before it reads the lookup fields. That label string must therefore
     * match in both places.
     */
    @Override
    public void handleResult(Result rawResult) {

        Log.e("handler", rawResult.getText());
        Log.e("handler", rawResult.getBarcodeFormat().toString());

        // A null text shows a toast and falls through to the delayed preview resume at the end. A
        // non-null text returns early and leaves resuming to the dismiss listener of the dialog.
        if (rawResult.getText() == null) {
            Toast.makeText(CashlessBayarInvoiceQrcodeActivity.this, "Tidak Ditemukan !", Toast.LENGTH_LONG).show();
        } else {

            // Keeping the text in tv_encode lets getData read it later as the lookup key.
            tv_encode.setText(rawResult.getText());

            // Built from a layout id, so its child views exist only after show() has run. The
            // findViewById calls below depend on that order.
            final AlertDialog dialogCODE = new AlertDialog.Builder(CashlessBayarInvoiceQrcodeActivity.this)
                    .setView(R.layout.dialog_qrcode)
                    .setTitle("INFORMASI")
                    .create();
            // Any dismissal resumes the paused preview for the next scan: the confirm button, a
            // touch outside, or back.
            dialogCODE.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    mScannerView.resumeCameraPreview(CashlessBayarInvoiceQrcodeActivity.this);
                }
            });
            dialogCODE.show();

            // Reassigned on every scan, so the callbacks of the current scan write into the dialog
            // that is showing now.
            tvHasil = (TextView) dialogCODE.findViewById(R.id.tvHasil);
            tvDetail = (TextView) dialogCODE.findViewById(R.id.tvDetail);

            final Button buttonBatal = (Button) dialogCODE.findViewById(R.id.buttonBatal);
            final Button buttonKeluar = (Button) dialogCODE.findViewById(R.id.buttonKeluar);


            // The raw scanned text is posted as txtEncode. The reply is judged only by whether it
            // contains the substring success.
            HashMap<String, String> postData = new HashMap<String, String>();
            postData.put("txtEncode", tv_encode.getText().toString());

            PostResponseAsyncTask task = new PostResponseAsyncTask(CashlessBayarInvoiceQrcodeActivity.this, postData, new AsyncResponse() {
                @Override
                public void processFinish(String s) {
                    Log.d(LOG, s);

                    // A match labels the dialog VALID and starts the lookup chain in getData. Any
                    // other reply leaves NOT VALID, and no lookups run.
                    if (s.contains("success")) {

                        tvHasil.setText("VALID");

                        // getData runs asynchronously, so the confirm button may be pressed before
                        // the chain finishes. The guard in that button handles this case.
                        getData();

                    } else {

                        tvHasil.setText("NOT VALID");

                    }

                }
            });
            // Posts to the app server's invoice QR check. The reply arrives in processFinish
            // above.
            task.execute("https://app-server.example/ic/smartvillage-android/smartdesa/scan_qrcode_cashless_invoice3.php");

            // Cancel opens Menu5cActivity on top of this screen.
            buttonBatal.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    Intent intent = new Intent(CashlessBayarInvoiceQrcodeActivity.this, Menu5cActivity.class);
                    startActivity(intent);

                }
            });

            // KEMBALI
            buttonKeluar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Dismissing first resumes the camera preview through the dismiss listener,
                    // even when a later check stops the payment.
                    dialogCODE.dismiss();

                    // Any label other than VALID sends the user to Menu5cActivity. That includes
                    // NOT VALID and a label the validation callback has not set yet.
                    if (tvHasil.getText().toString().equals("VALID")) {

                        // The amount due passed in through the extras is the transfer amount for
                        // every later step: the checks, the confirmation text, getVA and the OTP
                        // extras.
                        JumlahTransfer = getYangHarusDibayar;

                        // The chain fills these three fields one after another, each as empty text
                        // when its reply could not be parsed. This guard blocks payment until the
                        // chain has delivered usable values. keamanancashless and the account
                        // numbers used below are set earlier in the same chain.
                        if (TextUtils.isEmpty(h_limithari) || TextUtils.isEmpty(HASIL_SALDO_PEMBELI) || TextUtils.isEmpty(h_batas_c_to_c)) {
                            Toast.makeText(CashlessBayarInvoiceQrcodeActivity.this, "Data belum lengkap, silahkan coba kembali", Toast.LENGTH_LONG).show();
                            return;
                        }

                        // Example: h_limithari 150000 and JumlahTransfer 50000 give 200000. A null
                        // or non-numeric value throws NullPointerException or
                        // NumberFormatException, and nothing here catches it.
                        total_limitharian = Double.parseDouble(h_limithari) + Double.parseDouble(JumlahTransfer);

                        // The balance is checked before the daily cap. With HASIL_SALDO_PEMBELI
                        // 40000 and an amount of 50000, the balance toast shows. A balance equal
                        // to the amount passes, because the comparison is strict.
                        if (Double.parseDouble(HASIL_SALDO_PEMBELI) < Double.parseDouble(JumlahTransfer)) {
                            Toast.makeText(CashlessBayarInvoiceQrcodeActivity.this, "Saldo Akun Pembeli tidak cukup !", Toast.LENGTH_LONG).show();
                        } else if (total_limitharian > Double.parseDouble(h_batas_c_to_c)) {
                            // With a cap of 180000, the 200000 from the example exceeds it and
                            // this toast shows. A total exactly equal to the cap is allowed.
                            Toast.makeText(CashlessBayarInvoiceQrcodeActivity.this, "Akun Pembeli telah mencapai batas Transfer hari ini.", Toast.LENGTH_LONG).show();
                        } else {

                            // Confirmation dialog summarising the transfer. Like the scan dialog,
                            // its views are looked up only after show().
                            final AlertDialog dialogVA = new AlertDialog.Builder(CashlessBayarInvoiceQrcodeActivity.this)
                                    .setView(R.layout.layout_detail_konfirm_transfer)
                                    .setTitle("Konfirmasi")
                                    .create();
                            dialogVA.show();

                            TextView tvDariVA = (TextView) dialogVA.findViewById(R.id.textViewDariVA);

                            TextView tvVirtualAccountPenerima = (TextView) dialogVA.findViewById(R.id.textViewVirtualAccountPenerima);
                            TextView tvNamaPenerima = (TextView) dialogVA.findViewById(R.id.textViewNamaPenerima);
                            TextView tvJumlah = (TextView) dialogVA.findViewById(R.id.textViewJumlah);
                            TextView tvKeterangan = (TextView) dialogVA.findViewById(R.id.textViewKeterangan);

                            final Button buttonBatalVA = (Button) dialogVA.findViewById(R.id.buttonBatal);
                            final Button buttonTransfer = (Button) dialogVA.findViewById(R.id.buttonTransfer);

                            // The source shown is the scanned account's h_vanumberbni, the same
                            // value getVA sends as vapermata.
                            tvDariVA.setText(h_vanumberbni);

                            // Prefixing an empty string turns a null extra into the text null
                            // instead of throwing.
                            tvVirtualAccountPenerima.setText("" + getVaBniPenjual);
                            tvNamaPenerima.setText("" + nama);

                            // NumberFormat.getInstance() uses the default locale. With pattern
                            // #,### an amount of 1250000 shows as 1,250,000 under an English
                            // locale, with that locale's grouping separator otherwise. Any
                            // fraction is rounded to a whole number.
                            DecimalFormat formatter2 = (DecimalFormat) NumberFormat.getInstance();
                            formatter2.applyPattern("#,###");

                            tvJumlah.setText("Rp." + formatter2.format(Double.parseDouble(JumlahTransfer)));
                            tvKeterangan.setText("INVOICE PAYMENT");


                            // Cancel only closes the confirmation. The scan dialog is already
                            // dismissed, so the user is back at the live scanner.
                            buttonBatalVA.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {

                                    dialogVA.dismiss();

                                }
                            });

                            // Transfer first closes the confirmation, then branches on
                            // keamanancashless from showJSON: exactly PIN, exactly OTP dan PIN, or
                            // anything else. Anything else goes straight to OTP.
                            buttonTransfer.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {

                                    dialogVA.dismiss();

                                    // PIN-only path. A PIN the server accepts leads to getVA,
                                    // which performs the transfer from this activity itself.
                                    if (keamanancashless.equals("PIN")) {

                                        final AlertDialog dialog = new AlertDialog.Builder(CashlessBayarInvoiceQrcodeActivity.this)
                                                .setView(R.layout.dialog_pin)
                                                .create();
                                        dialog.show();

                                        // Rebinding the shared fields to this dialog's views lets
                                        // validatePinBaru check the PIN just typed.
                                        input_layout_pin = (TextInputLayout) dialog.findViewById(R.id.input_layout_pin);
                                        etPin = (EditText) dialog.findViewById(R.id.etPin);

                                        TextView btnOk, btnBatal;

                                        btnOk = (TextView) dialog.findViewById(R.id.btnOk);
                                        btnBatal = (TextView) dialog.findViewById(R.id.btnBatal);

                                        btnBatal.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {

                                                dialog.dismiss();

                                            }
                                        });

                                        // Local validation runs first, so the server only receives
                                        // a non-empty PIN of at least six characters.
                                        btnOk.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {

                                                if (!validatePinBaru()) {
                                                    return;
                                                }

                                                // The PIN is checked against h_email, the email of
                                                // the scanned account, not the session email.
                                                HashMap<String, String> postData = new HashMap<String, String>();
                                                postData.put("txtPin", etPin.getText().toString());
                                                postData.put("txtUser", h_email);

                                                PostResponseAsyncTask task = new PostResponseAsyncTask(CashlessBayarInvoiceQrcodeActivity.this, postData, new AsyncResponse() {
                                                    @Override
                                                    public void processFinish(String s) {
                                                        Log.d(LOG, s);

                                                        // Any reply containing success counts as a match.
                                                        // getVA shows its own progress dialog before this
                                                        // PIN dialog is dismissed.
                                                        if (s.contains("success")) {

                                                            // VA
                                                            getVA();

                                                            dialog.dismiss();


                                                        } else {

                                                            // On a mismatch the PIN dialog closes. The
                                                            // confirmation and scan dialogs are already gone, so
                                                            // a retry starts from a new scan.
                                                            Toast.makeText(CashlessBayarInvoiceQrcodeActivity.this, "Pin C@shless Tidak Cocok", Toast.LENGTH_SHORT).show();
                                                            dialog.dismiss();

                                                        }
                                                    }
                                                });
                                                // Posts to the app server's PIN check. The result
                                                // arrives in processFinish above.
                                                task.execute("https://app-server.example/ic/smartvillage-android/smartdesa/cek_user_pin.php");


                                            }
                                        });

                                    } else if (keamanancashless.equals("OTP dan PIN")) {


                                        // PIN-then-OTP path. The PIN dialog and server check match
                                        // the PIN-only path, but success opens the OTP dialog
                                        // instead of transferring here. The transfer is then left
                                        // to InvoiceOTPActivity.
                                        final AlertDialog dialog = new AlertDialog.Builder(CashlessBayarInvoiceQrcodeActivity.this)
                                                .setView(R.layout.dialog_pin)
                                                .create();
                                        dialog.show();

                                        input_layout_pin = (TextInputLayout) dialog.findViewById(R.id.input_layout_pin);
                                        etPin = (EditText) dialog.findViewById(R.id.etPin);

                                        TextView btnOk, btnBatal;

                                        btnOk = (TextView) dialog.findViewById(R.id.btnOk);
                                        btnBatal = (TextView) dialog.findViewById(R.id.btnBatal);

                                        btnBatal.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {

                                                dialog.dismiss();

                                            }
                                        });

                                        btnOk.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {

                                                if (!validatePinBaru()) {
                                                    return;
                                                }

                                                HashMap<String, String> postData = new HashMap<String, String>();
                                                postData.put("txtPin", etPin.getText().toString());
                                                postData.put("txtUser", h_email);

                                                PostResponseAsyncTask task = new PostResponseAsyncTask(CashlessBayarInvoiceQrcodeActivity.this, postData, new AsyncResponse() {
                                                    @Override
                                                    public void processFinish(String s) {
                                                        Log.d(LOG, s);

                                                        if (s.contains("success")) {

                                                            // OTP channel dialog. Its close button only
                                                            // dismisses it, which leaves the user at the
                                                            // scanner.
                                                            final AlertDialog dialog1 = new AlertDialog.Builder(CashlessBayarInvoiceQrcodeActivity.this)
                                                                    .setView(R.layout.dialog_otp)
                                                                    .create();
                                                            dialog1.show();

                                                            ImageButton close = (ImageButton) dialog1.findViewById(R.id.bt_close);
                                                            close.setOnClickListener(new View.OnClickListener() {
                                                                public void onClick(View v) {
                                                                    dialog1.dismiss();
                                                                }
                                                            });

                                                            TextView myMsg = (TextView) dialog1.findViewById(R.id.tvPesanDialog);
                                                            // telepon is the phone number of the scanned account
                                                            // from showJSON. It is also the number posted to the
                                                            // OTP service.
                                                            myMsg.setText("Kami akan mengirimkan Kode OTP ke  " + telepon + ".Gunakan untuk verifikasi");

                                                            //Whatsapp
                                                            Button btnWhatsapp;
                                                            btnWhatsapp = (Button) dialog1.findViewById(R.id.btnWhatsapp);
                                                            btnWhatsapp.setOnClickListener(new View.OnClickListener() {
                                                                @Override
                                                                public void onClick(View v) {

                                                                    // OTP request body: the phone number, the fixed app
                                                                    // value, type OTP, empty content, the session name
                                                                    // as user, and via wa.
                                                                    HashMap<String, String> postData = new HashMap<String, String>();
                                                                    postData.put("nohp", "" + telepon);
                                                                    postData.put("app", "YOUR_OTP_APP_ID");
                                                                    postData.put("jenis", "OTP");
                                                                    postData.put("isi", "");
                                                                    postData.put("user", "" + nama);
                                                                    postData.put("via", "wa");

                                                                    PostResponseAsyncTask task = new PostResponseAsyncTask(CashlessBayarInvoiceQrcodeActivity.this, postData, new AsyncResponse() {
                                                                        @Override
                                                                        public void processFinish(String s) {
                                                                            Log.d(LOG, s);

                                                                            // The OTP service answers with JSON holding status
                                                                            // and message, and a status containing true counts
                                                                            // as sent. Malformed JSON or a missing key is only
                                                                            // printed, and the OTP dialog stays open.
                                                                            JSONObject obj = null;
                                                                            try {
                                                                                obj = new JSONObject(s.toString());
                                                                                String message, status;
                                                                                status = obj.getString("status");
                                                                                message = obj.getString("message");

                                                                                if (status.contains("true")) {

                                                                                    // Every value needed to finish the transfer after
                                                                                    // OTP entry travels as a String extra, with nulls
                                                                                    // turned into the text null. The same keys are built
                                                                                    // in each of the four OTP callbacks in this class,
                                                                                    // so a new key must be added to all four.
                                                                                    Intent intent = new Intent(CashlessBayarInvoiceQrcodeActivity.this, InvoiceOTPActivity.class);
                                                                                    intent.putExtra("KirimJumlah", "" + JumlahTransfer);
                                                                                    intent.putExtra("KirimVADari", "" + h_vanumber);
                                                                                    intent.putExtra("KirimVABniDari", "" + h_vanumberbni);
                                                                                    intent.putExtra("KirimVAKe", ""+getVaPenjual);
                                                                                    intent.putExtra("KirimVABniKe", ""+getVaBniPenjual);
                                                                                    intent.putExtra("KirimNamaKe", nama);
                                                                                    intent.putExtra("KirimKeterangan", "INVOICE PAYMENT");
                                                                                    // Passes on the UUID token created with this
                                                                                    // activity instance, the same value getVA would send
                                                                                    // to the gateway.
                                                                                    intent.putExtra("KirimToken", "" + token);
                                                                                    intent.putExtra("KirimNomorInvoice", ""+nomor_invoice);
                                                                                    intent.putExtra("PPN", ""+getPPN);
                                                                                    intent.putExtra("PPN2", ""+getPPN2);
                                                                                    intent.putExtra("Subtotal", ""+getSubtotal);
                                                                                    intent.putExtra("YangHarusDibayar", ""+getYangHarusDibayar);
                                                                                    intent.putExtra("KirimTelepon", ""+h_telepon);
                                                                                    intent.putExtra("idupload", ""+getIdupload);

                                                                                    startActivity(intent);

                                                                                } else {
                                                                                    // Shows the service's own message and closes the OTP
                                                                                    // dialog. The PIN dialog is already closed at this
                                                                                    // point, so a retry starts from a new scan.
                                                                                    Toast.makeText(CashlessBayarInvoiceQrcodeActivity.this, "" + message, Toast.LENGTH_LONG).show();
                                                                                    dialog1.dismiss();
                                                                                }

                                                                            } catch (JSONException e) {
                                                                                e.printStackTrace();
                                                                            }
                                                                        }
                                                                    });
                                                                    // Same OTP endpoint for both channels. Only the via
                                                                    // field differs between the two buttons.
                                                                    task.execute("https://otp-server.example/otp/api/regis");

                                                                }
                                                            });

                                                            //SMS
                                                            Button btnSMS;
                                                            // Same request and reply handling as the button
                                                            // above, except that via is sms.
                                                            btnSMS = (Button) dialog1.findViewById(R.id.btnSMS);
                                                            btnSMS.setOnClickListener(new View.OnClickListener() {
                                                                @Override
                                                                public void onClick(View v) {

                                                                    HashMap<String, String> postData = new HashMap<String, String>();
                                                                    postData.put("nohp", "" + telepon);
                                                                    postData.put("app", "YOUR_OTP_APP_ID");
                                                                    postData.put("jenis", "OTP");
                                                                    postData.put("isi", "");
                                                                    postData.put("user", "" + nama);
                                                                    // Only this field distinguishes the SMS request from
                                                                    // the wa request.
                                                                    postData.put("via", "sms");

                                                                    PostResponseAsyncTask task = new PostResponseAsyncTask(CashlessBayarInvoiceQrcodeActivity.this, postData, new AsyncResponse() {
                                                                        @Override
                                                                        public void processFinish(String s) {
                                                                            Log.d(LOG, s);

                                                                            JSONObject obj = null;
                                                                            try {
                                                                                obj = new JSONObject(s.toString());
                                                                                String message, status;
                                                                                status = obj.getString("status");
                                                                                message = obj.getString("message");

                                                                                if (status.contains("true")) {

                                                                                    Intent intent = new Intent(CashlessBayarInvoiceQrcodeActivity.this, InvoiceOTPActivity.class);
                                                                                    intent.putExtra("KirimJumlah", "" + JumlahTransfer);
                                                                                    intent.putExtra("KirimVADari", "" + h_vanumber);
                                                                                    intent.putExtra("KirimVABniDari", "" + h_vanumberbni);
                                                                                    intent.putExtra("KirimVAKe", ""+getVaPenjual);
                                                                                    intent.putExtra("KirimVABniKe", ""+getVaBniPenjual);
                                                                                    intent.putExtra("KirimNamaKe", nama);
                                                                                    intent.putExtra("KirimKeterangan", "INVOICE PAYMENT");
                                                                                    intent.putExtra("KirimToken", "" + token);
                                                                                    intent.putExtra("KirimNomorInvoice", ""+nomor_invoice);
                                                                                    intent.putExtra("PPN", ""+getPPN);
                                                                                    intent.putExtra("PPN2", ""+getPPN2);
                                                                                    intent.putExtra("Subtotal", ""+getSubtotal);
                                                                                    intent.putExtra("YangHarusDibayar", ""+getYangHarusDibayar);
                                                                                    intent.putExtra("KirimTelepon", ""+h_telepon);
                                                                                    intent.putExtra("idupload", ""+getIdupload);

                                                                                    startActivity(intent);

                                                                                } else {
                                                                                    Toast.makeText(CashlessBayarInvoiceQrcodeActivity.this, "" + message, Toast.LENGTH_LONG).show();
                                                                                    dialog1.dismiss();
                                                                                }

                                                                            } catch (JSONException e) {
                                                                                e.printStackTrace();
                                                                            }
                                                                        }
                                                                    });
                                                                    task.execute("https://otp-server.example/otp/api/regis");

                                                                }
                                                            });

                                                            // Close the PIN dialog, the OTP dialog stays open
                                                            dialog.dismiss();

                                                        } else {

                                                            Toast.makeText(CashlessBayarInvoiceQrcodeActivity.this, "Pin C@shless Tidak Cocok", Toast.LENGTH_SHORT).show();
                                                            dialog.dismiss();

                                                        }
                                                    }
                                                });
                                                task.execute("https://app-server.example/ic/smartvillage-android/smartdesa/cek_user_pin.php");

                                            }
                                        });


                                    } else {

                                        // OTP-only path for every other keamanancashless value,
                                        // including an empty one. No PIN is asked, and the OTP
                                        // dialog opens at once.
                                        final AlertDialog dialog = new AlertDialog.Builder(CashlessBayarInvoiceQrcodeActivity.this)
                                                .setView(R.layout.dialog_otp)
                                                .create();
                                        dialog.show();

                                        ImageButton close = (ImageButton) dialog.findViewById(R.id.bt_close);
                                        close.setOnClickListener(new View.OnClickListener() {
                                            public void onClick(View v) {
                                                dialog.dismiss();
                                            }
                                        });

                                        TextView myMsg = (TextView) dialog.findViewById(R.id.tvPesanDialog);
                                        // The message names the number that will receive the code,
                                        // taken from the scanned account.
                                        myMsg.setText("Kami akan mengirimkan Kode OTP ke  " + telepon + ".Gunakan untuk verifikasi");

                                        //Whatsapp
                                        Button btnWhatsapp;
                                        btnWhatsapp = (Button) dialog.findViewById(R.id.btnWhatsapp);
                                        // These two handlers repeat those of the PIN-then-OTP
                                        // branch. A failure here dismisses this single OTP dialog.
                                        btnWhatsapp.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {

                                                HashMap<String, String> postData = new HashMap<String, String>();
                                                postData.put("nohp", "" + telepon);
                                                postData.put("app", "YOUR_OTP_APP_ID");
                                                postData.put("jenis", "OTP");
                                                postData.put("isi", "");
                                                postData.put("user", "" + nama);
                                                postData.put("via", "wa");

                                                PostResponseAsyncTask task = new PostResponseAsyncTask(CashlessBayarInvoiceQrcodeActivity.this, postData, new AsyncResponse() {
                                                    @Override
                                                    public void processFinish(String s) {
                                                        Log.d(LOG, s);

                                                        JSONObject obj = null;
                                                        try {
                                                            obj = new JSONObject(s.toString());
                                                            String message, status;
                                                            status = obj.getString("status");
                                                            message = obj.getString("message");

                                                            // Success starts InvoiceOTPActivity without closing
                                                            // this dialog. Failure shows the message and closes
                                                            // it.
                                                            if (status.contains("true")) {

                                                                Intent intent = new Intent(CashlessBayarInvoiceQrcodeActivity.this, InvoiceOTPActivity.class);
                                                                intent.putExtra("KirimJumlah", "" + JumlahTransfer);
                                                                intent.putExtra("KirimVADari", "" + h_vanumber);
                                                                intent.putExtra("KirimVABniDari", "" + h_vanumberbni);
                                                                intent.putExtra("KirimVAKe", ""+getVaPenjual);
                                                                intent.putExtra("KirimVABniKe", ""+getVaBniPenjual);
                                                                intent.putExtra("KirimNamaKe", nama);
                                                                intent.putExtra("KirimKeterangan", "INVOICE PAYMENT");
                                                                intent.putExtra("KirimToken", "" + token);
                                                                intent.putExtra("KirimNomorInvoice", ""+nomor_invoice);
                                                                intent.putExtra("PPN", ""+getPPN);
                                                                intent.putExtra("PPN2", ""+getPPN2);
                                                                intent.putExtra("Subtotal", ""+getSubtotal);
                                                                intent.putExtra("YangHarusDibayar", ""+getYangHarusDibayar);
                                                                intent.putExtra("KirimTelepon", ""+h_telepon);
                                                                intent.putExtra("idupload", ""+getIdupload);

                                                                startActivity(intent);

                                                            } else {
                                                                Toast.makeText(CashlessBayarInvoiceQrcodeActivity.this, "" + message, Toast.LENGTH_LONG).show();
                                                                dialog.dismiss();
                                                            }

                                                        } catch (JSONException e) {
                                                            e.printStackTrace();
                                                        }
                                                    }
                                                });
                                                task.execute("https://otp-server.example/otp/api/regis");

                                            }
                                        });

                                        //SMS
                                        Button btnSMS;
                                        btnSMS = (Button) dialog.findViewById(R.id.btnSMS);
                                        // The SMS twin of the handler above. It differs only in
                                        // via.
                                        btnSMS.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {

                                                HashMap<String, String> postData = new HashMap<String, String>();
                                                postData.put("nohp", "" + telepon);
                                                postData.put("app", "YOUR_OTP_APP_ID");
                                                postData.put("jenis", "OTP");
                                                postData.put("isi", "");
                                                postData.put("user", "" + nama);
                                                postData.put("via", "sms");

                                                PostResponseAsyncTask task = new PostResponseAsyncTask(CashlessBayarInvoiceQrcodeActivity.this, postData, new AsyncResponse() {
                                                    @Override
                                                    public void processFinish(String s) {
                                                        Log.d(LOG, s);

                                                        JSONObject obj = null;
                                                        try {
                                                            obj = new JSONObject(s.toString());
                                                            String message, status;
                                                            status = obj.getString("status");
                                                            message = obj.getString("message");

                                                            if (status.contains("true")) {

                                                                Intent intent = new Intent(CashlessBayarInvoiceQrcodeActivity.this, InvoiceOTPActivity.class);
                                                                intent.putExtra("KirimJumlah", "" + JumlahTransfer);
                                                                intent.putExtra("KirimVADari", "" + h_vanumber);
                                                                intent.putExtra("KirimVABniDari", "" + h_vanumberbni);
                                                                intent.putExtra("KirimVAKe", ""+getVaPenjual);
                                                                intent.putExtra("KirimVABniKe", ""+getVaBniPenjual);
                                                                intent.putExtra("KirimNamaKe", nama);
                                                                intent.putExtra("KirimKeterangan", "INVOICE PAYMENT");
                                                                intent.putExtra("KirimToken", "" + token);
                                                                intent.putExtra("KirimNomorInvoice", ""+nomor_invoice);
                                                                intent.putExtra("PPN", ""+getPPN);
                                                                intent.putExtra("PPN2", ""+getPPN2);
                                                                intent.putExtra("Subtotal", ""+getSubtotal);
                                                                intent.putExtra("YangHarusDibayar", ""+getYangHarusDibayar);
                                                                intent.putExtra("KirimTelepon", ""+h_telepon);
                                                                intent.putExtra("idupload", ""+getIdupload);

                                                                startActivity(intent);

                                                            } else {
                                                                Toast.makeText(CashlessBayarInvoiceQrcodeActivity.this, "" + message, Toast.LENGTH_LONG).show();
                                                                dialog.dismiss();
                                                            }

                                                        } catch (JSONException e) {
                                                            e.printStackTrace();
                                                        }
                                                    }
                                                });
                                                task.execute("https://otp-server.example/otp/api/regis");

                                            }
                                        });

                                    }


                                }
                            });

                        } //else validasi

                    } else { // TAMBAH TRANSFER GAGAL

                        Intent intent = new Intent(CashlessBayarInvoiceQrcodeActivity.this, Menu5cActivity.class);
                        startActivity(intent);


                    } // akhirtambahtransfer

                }
            });
            return;

        }

        // Reached only when the decoded text was null. The preview resumes two seconds later so
        // scanning can go on without a dialog.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                //If you would like to resume scanning, call this method below:
                mScannerView.resumeCameraPreview(CashlessBayarInvoiceQrcodeActivity.this);
            }
        }, 2000);

    }

    /**
     * Sends the transfer to the gateway as a POST. On responseCode 200 it then records the invoice
     * on the app server. Every outcome except a missing or unparseable reply body ends on another
     * activity: Menu5cActivity, or TransferActivity after a Volley error. It is called only after
     * a successful check on the PIN-only path.
     */
    private void getVA() {

        // Non-cancelable, so back cannot dismiss it while the request is pending. It is closed in
        // both callbacks.
        loadingVA = ProgressDialog.show(CashlessBayarInvoiceQrcodeActivity.this, "Tunggu", "...", false, false);

        StringRequest strReq = new StringRequest(Request.Method.POST,
                "https://bank-gateway.example/STBC/api/CtoC", new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                // Logs the raw gateway reply before parsing, so the outcome is visible even when
                // parsing fails.
                Log.e("Response VA: ", response.toString());

                try {
                    // Expected body: a JSON object whose response object carries responseCode.
                    JSONObject json = new JSONObject(response);

                    if (json.has("response")) {

                        JSONObject c2c = json.getJSONObject("response");
                        // optString returns an empty string when the code is absent, which takes
                        // the non-200 branch. It converts a numeric 200 to text, so either form
                        // matches below.
                        responseCode = c2c.optString("responseCode", "");

                        if (responseCode.equals("200")) {

                            // Invoice record for the app server: invoice number, upload id, both
                            // account pairs, the amounts from the extras, the session email and
                            // nik, and the source value android.
                            HashMap<String, String> postData = new HashMap<String, String>();
                            postData.put("txtNomorInvoice", "" + nomor_invoice);
                            postData.put("txtIdupload", "" + getIdupload);
                            postData.put("txtVaPenjual", ""+getVaPenjual);
                            postData.put("txtVaBniPenjual", ""+getVaBniPenjual);
                            postData.put("txtVaPembeli", h_vanumber);
                            postData.put("txtVaBniPembeli", h_vanumberbni);
                            postData.put("txtSistemPembayaran", "C@SHLESS");
                            postData.put("txtPPN", ""+getPPN);
                            postData.put("txtPPN2", ""+getPPN2);
                            postData.put("txtSubtotal", ""+getSubtotal);
                            postData.put("txtYangHarusDibayar", ""+getYangHarusDibayar);
                            postData.put("txtEmail", "" + email);
                            postData.put("txtNik", "" + nik);
                            postData.put("mobile", "android");

                            PostResponseAsyncTask task = new PostResponseAsyncTask(CashlessBayarInvoiceQrcodeActivity.this, postData, new AsyncResponse() {
                                @Override
                                public void processFinish(String s) {
                                    Log.d(LOG, s);

                                    // Both outcomes return to Menu5cActivity. The gateway has
                                    // already answered 200 at this point, so only the record
                                    // step's result differs.
                                    if (s.contains("success")) {

                                        Toast.makeText(CashlessBayarInvoiceQrcodeActivity.this, "Berhasil, Bayar Dengan C@shless", Toast.LENGTH_SHORT).show();

                                        Intent intent = new Intent(CashlessBayarInvoiceQrcodeActivity.this, Menu5cActivity.class);
                                        startActivity(intent);

                                    } else {

                                        Toast.makeText(CashlessBayarInvoiceQrcodeActivity.this, "Berhasil, Bayar Dengan C@shless", Toast.LENGTH_SHORT).show();
                                        Toast.makeText(CashlessBayarInvoiceQrcodeActivity.this, "Gagal !, Catat Log", Toast.LENGTH_SHORT).show();

                                        Intent intent = new Intent(CashlessBayarInvoiceQrcodeActivity.this, Menu5cActivity.class);
                                        startActivity(intent);

                                    }
                                }
                            });
                            // Posts the invoice record. Its reply only changes the toasts shown
                            // before leaving for Menu5cActivity.
                            task.execute("https://app-server.example/ic/smartvillage-android/smartdesa/insert_cashless_invoice.php");


                        } else {

                            // Any responseCode other than 200 gets this message, and the user
                            // leaves for Menu5cActivity without the invoice record being posted.
                            Toast.makeText(getApplicationContext(),
                                    "Request timed out , Silahkan coba sesaat lagi ya !  ...", Toast.LENGTH_LONG).show();

                            Intent intent = new Intent(CashlessBayarInvoiceQrcodeActivity.this, Menu5cActivity.class);
                            startActivity(intent);

                        }

                    } else {
                        // Without a response object, the user is told to check the balance and
                        // stays on this screen.
                        Toast.makeText(getApplicationContext(),
                                "Status transaksi tidak diketahui, silahkan cek saldo Anda", Toast.LENGTH_LONG).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(getApplicationContext(),
                            "Status transaksi tidak diketahui, silahkan cek saldo Anda", Toast.LENGTH_LONG).show();
                }

                // Runs after every branch above, including the JSON error path, so the progress
                // dialog closes even after another activity has been started.
                loadingVA.dismiss();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Closes the progress dialog first and shows a message chosen by error type. It
                // then always opens TransferActivity, including after showing the restart dialog
                // for timeouts.
                Log.e(LOG, "Login Error: " + error.getMessage());

                loadingVA.dismiss();

                // TimeoutError and NoConnectionError share the restart dialog. Its button finishes
                // and restarts this activity with its original intent.
                if ((error instanceof TimeoutError) || (error instanceof NoConnectionError)) {
                    Toast.makeText(getApplicationContext(),
                            "This indicates that the request has either time out or there is no connection", Toast.LENGTH_LONG)
                            .show();

                    AlertDialog.Builder builder = new AlertDialog.Builder(CashlessBayarInvoiceQrcodeActivity.this);
                    builder.setTitle("Alert");
                    builder.setMessage("This indicates that the request has either time out or there is no connection");
                    builder.setPositiveButton("Try Again", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            finish();
                            startActivity(getIntent());
                        }
                    });
                    builder.setCancelable(false);
                    builder.show();

                } else if (error instanceof AuthFailureError) {
                    Toast.makeText(getApplicationContext(),
                            "Error indicating that there was an Authentication Failure while performing the request", Toast.LENGTH_LONG)
                            .show();
                } else if (error instanceof ServerError) {
                    Toast.makeText(getApplicationContext(),
                            "Indicates that the server responded with a error response", Toast.LENGTH_LONG)
                            .show();
                } else if (error instanceof NetworkError) {
                    Toast.makeText(getApplicationContext(),
                            "Indicates that there was network error while performing the request", Toast.LENGTH_LONG)
                            .show();
                } else if (error instanceof ParseError) {
                    Toast.makeText(getApplicationContext(),
                            "Indicates that the server response could not be parsed", Toast.LENGTH_LONG)
                            .show();
                }

                // Runs for every error type, also when none of the instanceof checks above
                // matched.
                Intent intent = new Intent(CashlessBayarInvoiceQrcodeActivity.this, TransferActivity.class);
                startActivity(intent);
            }
        }) {

            /**
             * Passing the request parameters
             */
            @Override
            protected Map<String, String> getParams() {
                // Gateway parameters: the amount as text, the receiving account from
                // getVaBniPenjual, the fixed description, the scanned account's h_vanumberbni as
                // vapermata, and the per-instance token. Volley reads getParams when it sends the
                // request, so these fields must already be set.
                Map<String, String> params = new HashMap<String, String>();
                params.put("payment_amount", ""+JumlahTransfer);
                params.put("virtual_account", ""+getVaBniPenjual);
                params.put("description", "INVOICE PAYMENT");
                params.put("vapermata", ""+h_vanumberbni);
                params.put("token", ""+token);

                return params;
            }

        };

        // Adding request to request queue
        strReq.setRetryPolicy(new DefaultRetryPolicy(
                60000,
                0,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // The retry policy set just above (60000 ms timeout, zero retries) means Volley sends the
        // transfer only once. A slow gateway reaches onErrorResponse after about a minute.
        AppSingleton.getInstance(getApplicationContext()).addToRequestQueue(strReq, tag_json_obj);
    }

    /**
     * First link of the lookup chain. Fetches the account behind the scanned text by GET and
     * passes the body to showJSON. Its error handler, unlike those of the later links, keeps the
     * user on this screen.
     */
    private void getData(){
        // Non-cancelable while the account lookup runs. The later links of the chain show no
        // progress dialog.
        loading = ProgressDialog.show(CashlessBayarInvoiceQrcodeActivity.this,"Tunggu","...",false,false);

        // Uri.encode percent-encodes the scanned text so that characters such as & or spaces
        // cannot break the kunci query value.
        String url = "https://app-server.example/ic/cashless/va_cashless_invoice2.php?kunci="+Uri.encode(tv_encode.getText().toString());

        //Creating a string request
        StringRequest stringRequest = new StringRequest(url,new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // Closed before showJSON, so the dialog does not stay up during the balance and
                // limit requests that showJSON triggers.
                loading.dismiss();
                showJSON(response);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                loading.dismiss();

                // Only timeouts and missing connections offer the restart dialog. Other error
                // types just show a toast. In every case the chain stops here.
                if((error instanceof TimeoutError) || (error instanceof NoConnectionError)){
                    Toast.makeText(getApplicationContext(),
                            "This indicates that the request has either time out or there is no connection", Toast.LENGTH_LONG)
                            .show();

                    AlertDialog.Builder builder = new AlertDialog.Builder(CashlessBayarInvoiceQrcodeActivity.this);
                    builder.setTitle("Alert");
                    builder.setMessage("This indicates that the request has either time out or there is no connection");
                    builder.setPositiveButton("Try Again", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {

                            finish();
                            startActivity(getIntent());

                        }
                    });
                    builder.setCancelable(false);
                    builder.show();

                } else if(error instanceof AuthFailureError){
                    Toast.makeText(getApplicationContext(),
                            "Error indicating that there was an Authentication Failure while performing the request", Toast.LENGTH_LONG)
                            .show();
                } else if(error instanceof ServerError){
                    Toast.makeText(getApplicationContext(),
                            "Indicates that the server responded with a error response", Toast.LENGTH_LONG)
                            .show();
                } else if(error instanceof NetworkError){
                    Toast.makeText(getApplicationContext(),
                            "Indicates that there was network error while performing the request", Toast.LENGTH_LONG)
                            .show();
                } else if(error instanceof ParseError){
                    Toast.makeText(getApplicationContext(),
                            "Indicates that the server response could not be parsed", Toast.LENGTH_LONG)
                            .show();
                }

            }
        });

        //Adding request to the shared request queue
        AppSingleton.getInstance(getApplicationContext()).addToRequestQueue(stringRequest, tag_json_obj);

    }

    /**
     * Parses the first element of the result array into the account fields. When a name was found,
     * it copies them into the h_ fields and starts the balance lookups.
     */
    private void showJSON(String response){
        // Resetting first means a parse failure leaves empty strings rather than values from an
        // earlier scan.
        name="";
        h_email="";
        telepon="";
        vanumber="";
        vanumberbni="";
        status_vanumber="";
        keamanancashless="";

        try {
            // Android's org.json returns the text null for a JSON null value, which is why the
            // name check below also tests the string null. A missing key throws and stops parsing
            // at that key: fields read before it keep their values, and the rest stay empty.
            JSONObject jsonObject = new JSONObject(response);
            JSONArray result = jsonObject.getJSONArray("result");
            // Only the first element of result is used. An empty array throws, which leaves every
            // field empty.
            JSONObject akun = result.getJSONObject(0);

            name = akun.getString("name");
            h_email = akun.getString("email");
            telepon = akun.getString("telephone_number");
            vanumber = akun.getString("vanumber");
            vanumberbni = akun.getString("vanumberbni");
            status_vanumber = akun.getString("status_vanumber");
            keamanancashless = akun.getString("keamanan_vanumber");



        } catch (JSONException e) {
            e.printStackTrace();
        }

        // An empty or null name shows Tidak Ditemukan and ends the chain here. None of the balance
        // or limit fields is refreshed for this scan.
        if (name.equals("null") || name.isEmpty()) {
            tvDetail.setText("Nama : Tidak Ditemukan");

        } else {

            tvDetail.setText("Nama : " + name);

            // The later requests and the payment steps read only these copies.
            h_name = name;
            h_telepon = telepon;
            h_vanumberbni = vanumberbni;
            h_vanumber = vanumber;
            h_status_vanumber = status_vanumber;

            Log.d(LOG, h_vanumber);
            Log.d(LOG, h_vanumberbni);
            Log.d(LOG, h_status_vanumber);

            // Continues the chain. Each link below starts the next from its own success callback,
            // so the order is fixed: receiving balance, scanned balance, daily usage, cap.
            getDataSaldoPenjual();

        }
    }

    // Get Saldo Penjual
    private void getDataSaldoPenjual(){


        // Fetches the balance of the account from the getVaPenjual extra by GET. On any error the
        // chain stops and the user is sent to Menu5cActivity.
        String url = "https://va-api.example/saldo.php?VI_VANUMBER="+getVaPenjual;

        //Creating a string request
        StringRequest stringRequest = new StringRequest(url,new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // Success always leads to the parser, which continues the chain whatever the body
                // contains.
                showJSONSaldoPenjual(response);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                // Every error starts Menu5cActivity first. Timeouts and missing connections then
                // also show the restart dialog.
                Intent intent = new Intent(CashlessBayarInvoiceQrcodeActivity.this, Menu5cActivity.class);
                startActivity(intent);

                if((error instanceof TimeoutError) || (error instanceof NoConnectionError)){
                    Toast.makeText(getApplicationContext(),
                            "This indicates that the request has either time out or there is no connection", Toast.LENGTH_LONG)
                            .show();

                    AlertDialog.Builder builder = new AlertDialog.Builder(CashlessBayarInvoiceQrcodeActivity.this);
                    builder.setTitle("Alert");
                    builder.setMessage("This indicates that the request has either time out or there is no connection");
                    builder.setPositiveButton("Try Again", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {

                            finish();
                            startActivity(getIntent());

                        }
                    });
                    builder.setCancelable(false);
                    builder.show();

                } else if(error instanceof AuthFailureError){
                    Toast.makeText(getApplicationContext(),
                            "Error indicating that there was an Authentication Failure while performing the request", Toast.LENGTH_LONG)
                            .show();
                } else if(error instanceof ServerError){
                    Toast.makeText(getApplicationContext(),
                            "Indicates that the server responded with a error response", Toast.LENGTH_LONG)
                            .show();
                } else if(error instanceof NetworkError){
                    Toast.makeText(getApplicationContext(),
                            "Indicates that there was network error while performing the request", Toast.LENGTH_LONG)
                            .show();
                } else if(error instanceof ParseError){
                    Toast.makeText(getApplicationContext(),
                            "Indicates that the server response could not be parsed", Toast.LENGTH_LONG)
                            .show();
                }

            }
        });

        //Adding request to the shared request queue
        AppSingleton.getInstance(getApplicationContext()).addToRequestQueue(stringRequest, tag_json_obj);

    }

    /**
     * Stores the receiving account's SALDO as HASIL_SALDO_PENJUAL, empty when parsing fails. It
     * then moves on to the scanned account's balance either way.
     */
    private void showJSONSaldoPenjual(String response){
        // Saldo
        SALDO_PENJUAL="";

        try {
            JSONObject jsonObject = new JSONObject(response);
            JSONArray result = jsonObject.getJSONArray("result");
            JSONObject akun = result.getJSONObject(0);

            // SALDO is read as text and kept as text. Only the scanned account's balance is later
            // parsed as a number.
            SALDO_PENJUAL = akun.getString("SALDO");

        } catch (JSONException e) {
            e.printStackTrace();
        }

        HASIL_SALDO_PENJUAL = SALDO_PENJUAL;

        // Called unconditionally, so a failed parse here does not stop the chain.
        getDataSaldoPembeli();

    }

    // Get Saldo Pembeli
    private void getDataSaldoPembeli(){

        // Balance of the scanned account, keyed by h_vanumber as set in showJSON. Error handling
        // is the same as in the previous link.
        String url = "https://va-api.example/saldo.php?VI_VANUMBER="+h_vanumber;

        //Creating a string request
        StringRequest stringRequest = new StringRequest(url,new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                showJSONSaldoPembeli(response);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                // Leaves for Menu5cActivity. HASIL_SALDO_PEMBELI keeps whatever it held before, so
                // the guard does not see a fresh value from this scan.
                Intent intent = new Intent(CashlessBayarInvoiceQrcodeActivity.this, Menu5cActivity.class);
                startActivity(intent);

                if((error instanceof TimeoutError) || (error instanceof NoConnectionError)){
                    Toast.makeText(getApplicationContext(),
                            "This indicates that the request has either time out or there is no connection", Toast.LENGTH_LONG)
                            .show();

                    AlertDialog.Builder builder = new AlertDialog.Builder(CashlessBayarInvoiceQrcodeActivity.this);
                    builder.setTitle("Alert");
                    builder.setMessage("This indicates that the request has either time out or there is no connection");
                    builder.setPositiveButton("Try Again", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {

                            finish();
                            startActivity(getIntent());

                        }
                    });
                    builder.setCancelable(false);
                    builder.show();

                } else if(error instanceof AuthFailureError){
                    Toast.makeText(getApplicationContext(),
                            "Error indicating that there was an Authentication Failure while performing the request", Toast.LENGTH_LONG)
                            .show();
                } else if(error instanceof ServerError){
                    Toast.makeText(getApplicationContext(),
                            "Indicates that the server responded with a error response", Toast.LENGTH_LONG)
                            .show();
                } else if(error instanceof NetworkError){
                    Toast.makeText(getApplicationContext(),
                            "Indicates that there was network error while performing the request", Toast.LENGTH_LONG)
                            .show();
                } else if(error instanceof ParseError){
                    Toast.makeText(getApplicationContext(),
                            "Indicates that the server response could not be parsed", Toast.LENGTH_LONG)
                            .show();
                }

            }
        });

        //Adding request to the shared request queue
        AppSingleton.getInstance(getApplicationContext()).addToRequestQueue(stringRequest, tag_json_obj);

    }

    /**
     * Stores SALDO for the scanned account as HASIL_SALDO_PEMBELI, which the confirm step compares
     * with the amount. An empty result makes the guard block the payment.
     */
    private void showJSONSaldoPembeli(String response){
        // Saldo
        SALDO_PEMBELI="";

        try {
            JSONObject jsonObject = new JSONObject(response);
            JSONArray result = jsonObject.getJSONArray("result");
            JSONObject akun = result.getJSONObject(0);

            SALDO_PEMBELI = akun.getString("SALDO");

        } catch (JSONException e) {
            e.printStackTrace();
        }

        HASIL_SALDO_PEMBELI = SALDO_PEMBELI;

        // Continues with the daily usage lookup even when the balance could not be parsed.
        getDataCekLimit();

    }

    // Cek Limit Harian
    private void getDataCekLimit(){

        // Amount already used today, looked up by h_vanumberbni rather than h_vanumber.
        String url = "https://va-api.example/saldolimit_c_to_c.php?VA="+h_vanumberbni;

        //Creating a string request
        StringRequest stringRequest = new StringRequest(url,new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                showJSON2CekLimit(response);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                // An error here stops the chain before h_limithari and h_batas_c_to_c are
                // refreshed.
                Intent intent = new Intent(CashlessBayarInvoiceQrcodeActivity.this, Menu5cActivity.class);
                startActivity(intent);

                if((error instanceof TimeoutError) || (error instanceof NoConnectionError)){
                    Toast.makeText(getApplicationContext(),
                            "This indicates that the request has either time out or there is no connection", Toast.LENGTH_LONG)
                            .show();

                    AlertDialog.Builder builder = new AlertDialog.Builder(CashlessBayarInvoiceQrcodeActivity.this);
                    builder.setTitle("Alert");
                    builder.setMessage("This indicates that the request has either time out or there is no connection");
                    builder.setPositiveButton("Try Again", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {

                            finish();
                            startActivity(getIntent());

                        }
                    });
                    builder.setCancelable(false);
                    builder.show();

                } else if(error instanceof AuthFailureError){
                    Toast.makeText(getApplicationContext(),
                            "Error indicating that there was an Authentication Failure while performing the request", Toast.LENGTH_LONG)
                            .show();
                } else if(error instanceof ServerError){
                    Toast.makeText(getApplicationContext(),
                            "Indicates that the server responded with a error response", Toast.LENGTH_LONG)
                            .show();
                } else if(error instanceof NetworkError){
                    Toast.makeText(getApplicationContext(),
                            "Indicates that there was network error while performing the request", Toast.LENGTH_LONG)
                            .show();
                } else if(error instanceof ParseError){
                    Toast.makeText(getApplicationContext(),
                            "Indicates that the server response could not be parsed", Toast.LENGTH_LONG)
                            .show();
                }

            }
        });

        //Adding request to the shared request queue
        AppSingleton.getInstance(getApplicationContext()).addToRequestQueue(stringRequest, tag_json_obj);

    }

    /**
     * The LIMIT value becomes h_limithari, the base to which the confirm step adds the payment. It
     * is empty after a parse failure, which the guard rejects.
     */
    private void showJSON2CekLimit(String response){
        // Limit
        limithari="";

        try {
            JSONObject jsonObject2 = new JSONObject(response);
            JSONArray result2 = jsonObject2.getJSONArray("result");
            JSONObject dataLimit = result2.getJSONObject(0);

            limithari = dataLimit.getString("LIMIT");


        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Copied even when empty, so a failed parse replaces any value left from an earlier scan.
        h_limithari = limithari;

        Log.d("LIMIT HARI", h_limithari);

        // Starts the last link. The cap lookup needs h_status_vanumber, which showJSON set earlier
        // in the chain.
        getDataBatasLimit();

    }

    // Batas Limit Global
    private void getDataBatasLimit(){

        // Last link. The cap is looked up by the account's status_vanumber value, so the cap comes
        // per status rather than per account.
        String url = "https://app-server.example/ic/cashless/batas_limit_cashless.php?kunci="+h_status_vanumber;

        //Creating a string request
        StringRequest stringRequest = new StringRequest(url,new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                showJSONBatasLimit(response);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                // An error here leaves h_batas_c_to_c as it was, so the guard can block the
                // payment for this scan.
                Intent intent = new Intent(CashlessBayarInvoiceQrcodeActivity.this, Menu5cActivity.class);
                startActivity(intent);

                if((error instanceof TimeoutError) || (error instanceof NoConnectionError)){
                    Toast.makeText(getApplicationContext(),
                            "This indicates that the request has either time out or there is no connection", Toast.LENGTH_LONG)
                            .show();

                    AlertDialog.Builder builder = new AlertDialog.Builder(CashlessBayarInvoiceQrcodeActivity.this);
                    builder.setTitle("Alert");
                    builder.setMessage("This indicates that the request has either time out or there is no connection");
                    builder.setPositiveButton("Try Again", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {

                            finish();
                            startActivity(getIntent());

                        }
                    });
                    builder.setCancelable(false);
                    builder.show();

                } else if(error instanceof AuthFailureError){
                    Toast.makeText(getApplicationContext(),
                            "Error indicating that there was an Authentication Failure while performing the request", Toast.LENGTH_LONG)
                            .show();
                } else if(error instanceof ServerError){
                    Toast.makeText(getApplicationContext(),
                            "Indicates that the server responded with a error response", Toast.LENGTH_LONG)
                            .show();
                } else if(error instanceof NetworkError){
                    Toast.makeText(getApplicationContext(),
                            "Indicates that there was network error while performing the request", Toast.LENGTH_LONG)
                            .show();
                } else if(error instanceof ParseError){
                    Toast.makeText(getApplicationContext(),
                            "Indicates that the server response could not be parsed", Toast.LENGTH_LONG)
                            .show();
                }

            }
        });

        //Adding request to the shared request queue
        AppSingleton.getInstance(getApplicationContext()).addToRequestQueue(stringRequest, tag_json_obj);

    }

    /**
     * Fills h_batas_c_to_c, the last of the three guard fields, and starts nothing further. Only
     * from this point can the confirm button pass the guard with fresh values.
     */
    private void showJSONBatasLimit(String response){
        // Limit Global
        batas_c_to_c="";

        try {
            JSONObject jsonObject = new JSONObject(response);
            JSONArray result = jsonObject.getJSONArray("result");
            JSONObject dataBatasLimit = result.getJSONObject(0);

            // The cap is read as text and parsed only in the confirm step, where it is compared
            // with total_limitharian.
            batas_c_to_c = dataBatasLimit.getString("limit_c_to_c");

        } catch (JSONException e) {
            e.printStackTrace();
        }

        h_batas_c_to_c = batas_c_to_c;

        Log.d("BATAS LIMIT", h_batas_c_to_c);

    }

    /**
     * Checks the PIN field of the dialog currently bound to etPin and input_layout_pin and shows
     * any error under the field. Trimmed text that is empty or shorter than six characters fails:
     * 12345 fails and 123456 passes. The code applies only this lower bound on length.
     */
    private boolean validatePinBaru() {
        String password = etPin.getText().toString().trim();
        if (password.isEmpty()) {
            input_layout_pin.setError("Pin C@shless Kosong");
            // Focus moves back to the PIN field so the user can correct it right away.
            requestFocus(etPin);
            return false;
        } else if (password.length() < 6) {
            input_layout_pin.setError("Pin C@shless harus 6 Angka");
            requestFocus(etPin);
            return false;
        } else {
            // Disabling the error also clears a message left by an earlier failed attempt in the
            // same dialog.
            input_layout_pin.setErrorEnabled(false);
        }
        return true;
    }

    /**
     * When the view accepts focus, sets the activity window's soft input mode to always visible.
     * Nothing happens if it cannot take focus.
     */
    private void requestFocus(View view) {
        if (view.requestFocus()) {
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    }

    /**
     * Back opens Menu5cActivity instead of the default back handling. Returning true consumes the
     * key, so it does not finish this activity. All other keys go to the default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Intent intent = new Intent(CashlessBayarInvoiceQrcodeActivity.this, Menu5cActivity.class);
            startActivity(intent);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

}
