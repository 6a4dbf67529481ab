/*
 * Shows one invoice received as the "store" intent extra, lists its items and lets the pembeli
 * side pay it after balance, daily-limit and security checks. On start it loads the item list
 * through PostResponseAsyncTask into processFinish and fetches the seller name. It also runs a
 * strict chain of Volley GET requests in which each response handler starts the next: account
 * data, penjual balance, pembeli balance, the used limit and the allowed limit. The pay button
 * refuses to go on until the last three results of that chain are non-empty, then compares them
 * with the invoice amount. Depending on the keamanancashless session value it asks for a PIN, a
 * PIN then an OTP, or only an OTP. The PIN-only path ends in getVA, which posts the transfer and
 * then updates the invoice; the OTP paths hand the transfer data and this instance's token to
 * Invoice2OTPActivity.
 */
package com.ic.cashless;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.weldato.fundapter.BindDictionary;
import com.weldato.fundapter.FunDapter;
import com.weldato.fundapter.extractors.StringExtractor;
import com.weldato.fundapter.interfaces.DynamicImageLoader;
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
import com.ic.genasync12.AsyncResponse;
import com.ic.genasync12.PostResponseAsyncTask;
import com.ic.json.JsonConverter;
import com.ic.smartdesa.AppSingleton;
import com.ic.smartdesa.ConnectivityHelper;
import com.ic.smartdesa.Menu2cActivity;
import com.ic.smartdesa.Menu5cActivity;
import com.ic.smartdesa.R;
import com.ic.smartdesa.TransferActivity;
import com.ic.smartdesa.UILConfig;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Activity that also serves as the AsyncResponse for the item-list task started in onCreate. Every
 * other network result is handled by anonymous listeners that write into the fields below, so
 * those fields fill in over time and stay null until their own request has answered.
 */
public class CashlessBayarTagihanInvoiceDetailActivity extends AppCompatActivity implements AsyncResponse {
    private ListView lvStore;
    /**
     * Rebuilt from scratch, not appended to, each time processFinish receives a reply.
     */
    private ArrayList<Store> storeArrayList;
    /**
     * The invoice taken from the "store" extra. onCreate leaves early when it is null, so every
     * later method and listener reads its fields without a null check.
     */
    private Store store;
    private FunDapter<Store> adapter;
    /**
     * Progress dialog of getData. The error listener of getDataNamaPenjual also dismisses it,
     * because that request shows no dialog of its own.
     */
    private ProgressDialog loading;
    TextView tvNoInvoice, tvSubTotal, tvPPN, tvYangHarusDibayar, tvPPN2;
    Button btnBayarNow;
    /**
     * Raw results of showJSON and their h_ copies. h_status_vanumber is the key that
     * getDataBatasLimit sends, so showJSON must have run before that step.
     */
    String vanumber,vanumberbni,status_vanumber,h_vanumber,h_vanumberbni,h_status_vanumber;
    /**
     * Balance and limit values, kept as raw/h_ pairs. HASIL_SALDO_PEMBELI, h_limithari and
     * h_batas_c_to_c gate the pay button, which refuses to proceed while any of them is null or
     * empty.
     */
    String SALDO_PEMBELI,HASIL_SALDO_PEMBELI,SALDO_PENJUAL,HASIL_SALDO_PENJUAL,batas_c_to_c,h_batas_c_to_c,limithari,h_limithari;
    /**
     * Session values copied from SharedPreferences in onCreate. keamanancashless selects the PIN,
     * PIN-then-OTP or OTP-only flow, and email and telepon are sent with the PIN check and the OTP
     * request.
     */
    String keamanancashless, email, nama, telepon;

    /**
     * Used limit plus the amount of the pending payment, recomputed on every tap of the pay
     * button.
     */
    double total_limitharian;
    /**
     * Invoice amount as text, copied from store.jumlah_dibayar on each tap. The confirmation
     * dialog, the OTP extras and getVA's POST body all reuse it.
     */
    String JumlahTransfer;

    SharedPreferences pref;
    final String LOG = CashlessBayarTagihanInvoiceDetailActivity.class.getSimpleName();

    /**
     * Random UUID made once per activity instance and sent with the transfer POST and the OTP
     * extras. Repeated attempts within one instance share it; the Try Again relaunch creates a new
     * instance and therefore a new token.
     */
    String token = UUID.randomUUID().toString();
    /**
     * Tag attached to every Volley request this screen adds to the AppSingleton queue.
     */
    String tag_json_obj = "json_obj_req";
    /**
     * Set by getVA from the gateway reply. Only "200" leads on to the invoice update.
     */
    String responseCode;
    /**
     * Seller name filled by showJSONNamaPenjual. It is null until that reply arrives and an empty
     * string if parsing fails.
     */
    String name;

    /**
     * Rebound to the views of whichever PIN dialog was built last. validatePinBaru reads these, so
     * it can only run once a PIN dialog has been shown.
     */
    TextInputLayout input_layout_pin;
    EditText etPin;
    /**
     * One progress dialog per chained request. Each is shown when its request is queued and is
     * dismissed in both its success and its error listener.
     */
    private ProgressDialog loadingVA,loadingCekLimit,loadingBatasLimit;
    private ProgressDialog loadingSaldoPembeli,loadingSaldoPenjual;
    /**
     * Sets up the screen, starts the item-list task and the two independent data loads, and wires
     * the pay button. store must be read and null-checked before any load, because every request
     * URL and every later listener is built from store fields.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cashless_bayar_tagihan_invoice_detail);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // Only a warning. When offline the dialog is shown, but onCreate carries on and still
        // queues its requests, which then end in their own error listeners.
        if (ConnectivityHelper.isConnectedToNetwork(CashlessBayarTagihanInvoiceDetailActivity.this)) {
            Log.d(LOG, "connected: ");
        }else{
            AlertDialog.Builder adb =new AlertDialog.Builder(this);
            adb.setTitle("Informasi");
            adb.setMessage("Cek koneksi internet Anda dan Silahkan Coba Kembali !");
            adb.setPositiveButton("Coba Kembali", new android.content.DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    // Finishes and restarts with the same intent, so the store extra is delivered
                    // again to a fresh instance that repeats every load.
                    finish();
                    startActivity(getIntent());
                }
            });
            // Not cancelable, so the dialog can only be left through its retry button.
            adb.setCancelable(false);
            adb.show();
        }
        // getSerializableExtra gives null when the extra is missing, which leads to the early
        // return to the invoice list below.
        store = (Store) getIntent().getSerializableExtra("store");

        // Session values saved elsewhere under the session preference name. A missing key reads as
        // an empty string rather than null.
        pref = getSharedPreferences(getString(R.string.session), Context.MODE_PRIVATE);
        Log.d(LOG, pref.getString("nama", ""));
        Log.d(LOG, pref.getString("keamanancashless", ""));
        Log.d(LOG, pref.getString("email", ""));
        Log.d(LOG, pref.getString("telepon", ""));
        nama = pref.getString("nama", "");
        keamanancashless = pref.getString("keamanancashless", "");
        email =pref.getString("email", "");
        // telepon is used as-is as the nohp value of the OTP request and in the dialog text
        // telling the user where the code goes.
        telepon =pref.getString("telepon", "");


        // The image loader must be initialised before processFinish binds rows, because each row
        // image is loaded through ImageLoader.getInstance().
        ImageLoader.getInstance().init(UILConfig.config(this));
        lvStore = (ListView) findViewById(R.id.listView);
        tvNoInvoice = (TextView) findViewById(R.id.tvNoInvoice);
        tvSubTotal = (TextView) findViewById(R.id.tvSubTotal);
        tvPPN = (TextView) findViewById(R.id.tvPPN);
        tvPPN2 = (TextView) findViewById(R.id.tvPPN2);
        tvPPN2 = (TextView) findViewById(R.id.tvPPN2);
        tvYangHarusDibayar = (TextView) findViewById(R.id.tvYangHarusDibayar);
        btnBayarNow = (Button) findViewById(R.id.btnBayarNow);

        if (store != null) {
            tvNoInvoice.setText(store.no_invoice);
            // Grouping pattern with no decimals. The grouping symbol comes from the default
            // locale, so 1500000 prints as Rp.1,500,000 in an English locale and as Rp.1.500.000
            // in an Indonesian one.
            DecimalFormat formatter = (DecimalFormat) DecimalFormat.getInstance();
            formatter.applyPattern("#,###");
            // Integer.parseInt throws NumberFormatException if subtotal is not a whole number
            // within int range, for example "1500000.00" or an empty string. That exception would
            // end onCreate before the loads start.
            tvSubTotal.setText("Rp."+formatter.format(Integer.parseInt(store.subtotal)));
            // Both ppn values are shown as received, with no number formatting.
            tvPPN.setText(store.ppn);
            tvPPN2.setText(store.ppn2);
            // Same parsing and formatting as the subtotal. The same jumlah_dibayar text is later
            // parsed as a double for the checks and the transfer.
            tvYangHarusDibayar.setText("Rp."+formatter.format(Integer.parseInt(store.jumlah_dibayar)));
            // Two-argument form with this activity as the AsyncResponse, so the reply arrives in
            // processFinish below. No parameter map is passed; the invoice key travels in the
            // query string.
            PostResponseAsyncTask task = new PostResponseAsyncTask(CashlessBayarTagihanInvoiceDetailActivity.this, CashlessBayarTagihanInvoiceDetailActivity.this);
            task.execute("https://app-server.example/ic/smartvillage-android/smartdesa/list_cashless_daftar_belanja.php?idupload=" + store.idupload);
            // Starts the five-step chain that ends in showJSONBatasLimit. The pay button depends
            // on its last three steps.
            getData();
            // Runs alongside the chain and fills name for the confirmation dialog and the OTP
            // extras.
            getDataNamaPenjual();
        } else {
            // Leaves for the invoice list and returns before the pay button is wired, so no click
            // listener ever runs with a null store.
            Toast.makeText(this, "Gagal ...", Toast.LENGTH_LONG).show();
            Intent intent=new Intent(this, CashlessBayarTagihanInvoiceActivity.class);
            startActivity(intent);
            finish();
            return;
        }

        /*bayar sekarang*/
        btnBayarNow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The amount is read from the invoice again on each tap rather than from the
                // formatted text view, so it stays unformatted digits.
                JumlahTransfer = store.jumlah_dibayar;

                // Blocks the payment until the chain has reached its end. A request that failed,
                // or a reply that did not parse and left an empty string, keeps the button
                // refusing with a generic toast.
                if (h_limithari == null || h_limithari.isEmpty() || HASIL_SALDO_PEMBELI == null || HASIL_SALDO_PEMBELI.isEmpty() || h_batas_c_to_c == null || h_batas_c_to_c.isEmpty()) {
                    Toast.makeText(CashlessBayarTagihanInvoiceDetailActivity.this, "Gagal ...", Toast.LENGTH_LONG).show();
                    return;
                }

                // Example: a LIMIT of "200000" plus an invoice of "150000" gives 350000.0, which
                // is compared below against limit_c_to_c. A non-numeric value makes
                // Double.parseDouble throw NumberFormatException.
                total_limitharian = Double.parseDouble(h_limithari) + Double.parseDouble(JumlahTransfer);
                /*validasi saldo tidak cukup*/
                if (Double.parseDouble(HASIL_SALDO_PEMBELI)<Double.parseDouble(JumlahTransfer)) {
                    // Reached when the pembeli balance is below the amount, for example a balance
                    // of 100000 against an invoice of 150000. Equal values pass.
                    Toast.makeText(CashlessBayarTagihanInvoiceDetailActivity.this, "Saldo tidak cukup !", Toast.LENGTH_LONG).show();
                }
                /*validasi limit harian */
                else if (total_limitharian>Double.parseDouble(h_batas_c_to_c)) {
                    // Reached when the used limit plus the new amount exceeds the allowed limit.
                    // With limit_c_to_c at 300000, the 350000 from the example above lands here,
                    // while a total of exactly 300000 would still pass.
                    Toast.makeText(CashlessBayarTagihanInvoiceDetailActivity.this, "Anda telah mencapai batas Transfer Anda hari ini. Jika Anda ingin menaikkan batas, tingkatkan keanggotaan Anda. ", Toast.LENGTH_LONG).show();
                } else {

                    // Confirmation step. The dialog's views exist only after show(), which is why
                    // findViewById is called on the dialog after showing it.
                    final AlertDialog dialogVA = new AlertDialog.Builder(CashlessBayarTagihanInvoiceDetailActivity.this).setView(R.layout.layout_detail_konfirm_transfer).setTitle("Konfirmasi").create();
                    dialogVA.show();
                    final TextView textViewDariVA = (TextView) dialogVA.findViewById(R.id.textViewDariVA);
                    final TextView textViewVirtualAccountPenerima = (TextView) dialogVA.findViewById(R.id.textViewVirtualAccountPenerima);
                    final TextView textViewNamaPenerima = (TextView) dialogVA.findViewById(R.id.textViewNamaPenerima);

                    final TextView textViewJumlah = (TextView) dialogVA.findViewById(R.id.textViewJumlah);
                    final TextView textViewKeterangan = (TextView) dialogVA.findViewById(R.id.textViewKeterangan);

                    Button buttonTutup = (Button) dialogVA.findViewById(R.id.buttonBatal);
                    Button buttonKirim = (Button) dialogVA.findViewById(R.id.buttonTransfer);
                    // The "" + prefix turns a null field into the text "null" rather than
                    // throwing.
                    textViewDariVA.setText("" + store.vabni_pembeli);
                    textViewVirtualAccountPenerima.setText("" +store.vabni_penjual);
                    // If getDataNamaPenjual has not answered yet, name is still null and the
                    // recipient line reads "null".
                    textViewNamaPenerima.setText("" + name);


                    DecimalFormat formatter = (DecimalFormat) DecimalFormat.getInstance();
                    formatter.applyPattern("#,###");
                    // Same #,### pattern as the header, but the amount is parsed as a double here.
                    // A decimal amount is therefore accepted and shown rounded to a whole number.
                    textViewJumlah.setText("Rp."+formatter.format(Double.parseDouble(JumlahTransfer)));

                    // Fixed description, matching the one sent to the gateway and passed as
                    // KirimKeterangan.
                    textViewKeterangan.setText("INVOICE PAYMENT");

                    buttonTutup.setOnClickListener(new View.OnClickListener() {
                        public void onClick(View v) {
                            // Cancelling only closes the dialog. No request has been sent at this
                            // point, so the user can tap pay again.
                            dialogVA.dismiss();
                        }
                    });

                    buttonKirim.setOnClickListener(new View.OnClickListener() {
                        public void onClick(View v) {
                            // The confirmation dialog closes first, and the security dialog chosen
                            // below takes its place.
                            dialogVA.dismiss();


                    /*validasi PIN C@Shless*/
                            if (keamanancashless.equals("PIN")) {
                                // PIN-only flow. The PIN is checked by the server and, on a reply
                                // containing "success", getVA performs the transfer directly with
                                // no OTP step.
                                final AlertDialog dialog = new AlertDialog.Builder(CashlessBayarTagihanInvoiceDetailActivity.this).setView(R.layout.dialog_pin).create();
                                dialog.show();

                                final TextView btnOk = (TextView) dialog.findViewById(R.id.btnOk);
                                TextView btnBatal = (TextView) dialog.findViewById(R.id.btnBatal);
                                // Rebinds the shared fields so that validatePinBaru checks this
                                // dialog's input.
                                input_layout_pin = (TextInputLayout) dialog.findViewById(R.id.input_layout_pin);
                                etPin = (EditText) dialog.findViewById(R.id.etPin);

                                btnBatal.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        dialog.dismiss();
                                    }
                                });

                                btnOk.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // Local check before any request: an empty PIN, or one
                                        // shorter than six characters, keeps the dialog open with
                                        // an error.
                                        if (!validatePinBaru()) {
                                            return;
                                        }
                                        // The PIN and the session email are posted as txtPin and
                                        // txtUser.
                                        HashMap<String, String> param = new HashMap<>();
                                        param.put("txtPin", etPin.getText().toString());
                                        param.put("txtUser", email);

                                        PostResponseAsyncTask task = new PostResponseAsyncTask(CashlessBayarTagihanInvoiceDetailActivity.this, param, new AsyncResponse() {
                                            @Override
                                            public void processFinish(String output) {
                                                Log.d(LOG, output);
                                                // Substring test: any reply text containing
                                                // "success" counts as a match, and anything else is
                                                // treated as a wrong PIN.
                                                if (output.contains("success")) {
                                                    // getVA is queued before the PIN dialog closes, and
                                                    // its own progress dialog then covers the screen
                                                    // until the gateway answers.
                                                    getVA();
                                                    dialog.dismiss();
                                                } else {
                                                    // On a mismatch the dialog closes, so another
                                                    // attempt starts again from the pay button.
                                                    Toast.makeText(CashlessBayarTagihanInvoiceDetailActivity.this, "Pin C@shless Tidak Cocok", Toast.LENGTH_SHORT).show();
                                                    dialog.dismiss();
                                                }
                                            }
                                        });
                                        task.execute("https://app-server.example/ic/smartvillage-android/smartdesa/cek_user_pin.php");
                                    }
                                });
                            } else if (keamanancashless.equals("OTP dan PIN")) {
                                // PIN-then-OTP flow. It uses the same PIN dialog and server check,
                                // but success opens the OTP channel dialog instead of calling
                                // getVA.
                                final AlertDialog dialog = new AlertDialog.Builder(CashlessBayarTagihanInvoiceDetailActivity.this).setView(R.layout.dialog_pin).create();
                                dialog.show();

                                final TextView btnOk = (TextView) dialog.findViewById(R.id.btnOk);
                                TextView btnBatal = (TextView) dialog.findViewById(R.id.btnBatal);
                                input_layout_pin = (TextInputLayout) dialog.findViewById(R.id.input_layout_pin);
                                etPin = (EditText) dialog.findViewById(R.id.etPin);

                                btnBatal.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        dialog.dismiss();
                                    }
                                });

                                btnOk.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // Same local length check as in the PIN-only flow, applied
                                        // to this dialog's field because input_layout_pin and
                                        // etPin were just rebound.
                                        if (!validatePinBaru()) {
                                            return;
                                        }
                                        HashMap<String, String> param = new HashMap<>();
                                        param.put("txtPin", etPin.getText().toString());
                                        param.put("txtUser", email);

                                        PostResponseAsyncTask task = new PostResponseAsyncTask(CashlessBayarTagihanInvoiceDetailActivity.this, param, new AsyncResponse() {
                                            @Override
                                            public void processFinish(String output) {
                                                Log.d(LOG, output);
                                                if (output.contains("success")) {
                                                    /* kirim no hp otp */

                                                    final AlertDialog dialogCekOTP= new AlertDialog.Builder(CashlessBayarTagihanInvoiceDetailActivity.this).setView(R.layout.dialog_otp).create();
                                                    // The OTP dialog is shown before the PIN dialog is
                                                    // dismissed at the end of this success branch.
                                                    dialogCekOTP.show();

                                                    ImageButton close = (ImageButton) dialogCekOTP.findViewById(R.id.bt_close);
                                                    close.setOnClickListener(new View.OnClickListener() {

                                                        @Override
                                                        public void onClick(View v) {
                                                            dialogCekOTP.dismiss();
                                                        }
                                                    });

                                                    TextView pesanOTP = (TextView) dialogCekOTP.findViewById(R.id.tvPesanDialog);
                                                    // Tells the user which session phone number will
                                                    // receive the code.
                                                    pesanOTP.setText("Kami akan mengirimkan Kode OTP ke  " +telepon+ ".Gunakan untuk verifikasi");

                                                    Button buttonKirimOTPwhatsapp = (Button) dialogCekOTP.findViewById(R.id.btnWhatsapp);
                                                    Button buttonKirimOTPsms = (Button) dialogCekOTP.findViewById(R.id.btnSMS);


                                                    // Channel choice: this button sends via "wa", and
                                                    // the SMS button sends the same request with "sms".
                                                    // Every other field of the body is identical.
                                                    buttonKirimOTPwhatsapp.setOnClickListener(new View.OnClickListener() {
                                                        @Override
                                                        public void onClick(View v) {
                                                    /* internet */
                                                            HashMap<String, String> param = new HashMap<String, String>();
                                                            // nohp, user and via identify the recipient and the
                                                            // channel; isi is sent empty.
                                                            param.put("nohp", ""+telepon);
                                                            param.put("app", "YOUR_OTP_APP_ID");
                                                            param.put("jenis", "OTP");
                                                            param.put("isi", "");
                                                            param.put("user", ""+nama);
                                                            param.put("via", "wa");

                                                            PostResponseAsyncTask task3 = new PostResponseAsyncTask(CashlessBayarTagihanInvoiceDetailActivity.this, param, new AsyncResponse() {
                                                                @Override
                                                                public void processFinish(String output) {
                                                                    Log.d(LOG, output);
                                                                    try {
                                                                        // The reply must be JSON with both status and
                                                                        // message. A missing key or non-JSON text lands in
                                                                        // the catch, which shows a generic toast and closes
                                                                        // the dialog.
                                                                        JSONObject json = new JSONObject(output.toString());
                                                                        String success = json.getString("status");
                                                                        String message = json.getString("message");

                                                                        // status is tested by substring, so any value
                                                                        // containing "true" opens the code-entry screen.
                                                                        if (success.contains("true")) {
                                                                            // Hands the whole transfer to Invoice2OTPActivity:
                                                                            // the amount, the va and vabni values of both sides,
                                                                            // the seller name, the fixed description, this
                                                                            // instance's token and the invoice number. This
                                                                            // activity is not finished, so going back returns
                                                                            // here.
                                                                            Intent intent = new Intent(CashlessBayarTagihanInvoiceDetailActivity.this, Invoice2OTPActivity.class);
                                                                            intent.putExtra("KirimJumlah", "" +JumlahTransfer);
                                                                            intent.putExtra("KirimVADari", ""+store.va_pembeli);
                                                                            intent.putExtra("KirimVABniDari", "" +store.vabni_pembeli);
                                                                            intent.putExtra("KirimVAKe", ""+store.va_penjual);
                                                                            intent.putExtra("KirimVABniKe", "" +store.vabni_penjual);
                                                                            intent.putExtra("KirimNamaKe", name);
                                                                            intent.putExtra("KirimKeterangan", "INVOICE PAYMENT");
                                                                            intent.putExtra("KirimToken", "" +token);
                                                                            intent.putExtra("KirimNomorInvoice", "" +store.no_invoice);
                                                                            startActivity(intent);
                                                                        }else{
                                                                            // The server's message is shown as sent and the OTP
                                                                            // dialog closes. The user can start over from the
                                                                            // pay button.
                                                                            Toast.makeText(CashlessBayarTagihanInvoiceDetailActivity.this,""+message,Toast.LENGTH_LONG).show();
                                                                            dialogCekOTP.dismiss();
                                                                        }
                                                                    }catch (JSONException e) {
                                                                        e.printStackTrace();
                                                                        Toast.makeText(CashlessBayarTagihanInvoiceDetailActivity.this, "Gagal ...", Toast.LENGTH_LONG).show();
                                                                        dialogCekOTP.dismiss();
                                                                    }
                                                                }
                                                            });
                                                            // The OTP request for the "wa" channel; the reply is
                                                            // handled by the listener above.
                                                            task3.execute("https://otp-service.example/otp/api/regis");
                                                        }
                                                    });
                                                    // SMS variant of the request above. Only via
                                                    // differs.
                                                    buttonKirimOTPsms.setOnClickListener(new View.OnClickListener() {
                                                        @Override
                                                        public void onClick(View v) {
                                                    /* sms */
                                                            HashMap<String, String> param = new HashMap<String, String>();
                                                            param.put("nohp", ""+telepon);
                                                            param.put("app", "YOUR_OTP_APP_ID");
                                                            param.put("jenis", "OTP");
                                                            param.put("isi", "");
                                                            param.put("user", ""+nama);
                                                            param.put("via", "sms");

                                                            PostResponseAsyncTask task4 = new PostResponseAsyncTask(CashlessBayarTagihanInvoiceDetailActivity.this, param, new AsyncResponse() {
                                                                @Override
                                                                public void processFinish(String output) {
                                                                    Log.d(LOG, output);
                                                                    try {
                                                                        JSONObject json = new JSONObject(output.toString());
                                                                        String success = json.getString("status");
                                                                        String message = json.getString("message");

                                                                        if (success.contains("true")) {
                                                                            // Same extras as the "wa" path, so the code-entry
                                                                            // screen cannot tell which channel delivered the
                                                                            // code.
                                                                            Intent intent = new Intent(CashlessBayarTagihanInvoiceDetailActivity.this, Invoice2OTPActivity.class);
                                                                            intent.putExtra("KirimJumlah", "" +JumlahTransfer);
                                                                            intent.putExtra("KirimVADari", ""+store.va_pembeli);
                                                                            intent.putExtra("KirimVABniDari", "" +store.vabni_pembeli);
                                                                            intent.putExtra("KirimVAKe", ""+store.va_penjual);
                                                                            intent.putExtra("KirimVABniKe", "" +store.vabni_penjual);
                                                                            intent.putExtra("KirimNamaKe", name);
                                                                            intent.putExtra("KirimKeterangan", "INVOICE PAYMENT");
                                                                            intent.putExtra("KirimToken", "" +token);
                                                                            intent.putExtra("KirimNomorInvoice", "" +store.no_invoice);
                                                                            startActivity(intent);
                                                                        }else{
                                                                            Toast.makeText(CashlessBayarTagihanInvoiceDetailActivity.this,""+message,Toast.LENGTH_LONG).show();
                                                                            dialogCekOTP.dismiss();
                                                                        }
                                                                    }catch (JSONException e) {
                                                                        e.printStackTrace();
                                                                        Toast.makeText(CashlessBayarTagihanInvoiceDetailActivity.this, "Gagal ...", Toast.LENGTH_LONG).show();
                                                                        dialogCekOTP.dismiss();
                                                                    }
                                                                }
                                                            });
                                                            task4.execute("https://otp-service.example/otp/api/regis");

                                                        }
                                                    });
                                                    // Closes the PIN dialog only after the OTP dialog
                                                    // and both channel listeners are in place.
                                                    dialog.dismiss();
                                                } else {
                                                    // Wrong PIN: the flow stops here and no OTP is
                                                    // requested.
                                                    Toast.makeText(CashlessBayarTagihanInvoiceDetailActivity.this, "Pin C@shless Tidak Cocok", Toast.LENGTH_SHORT).show();
                                                    dialog.dismiss();
                                                }
                                            }
                                        });
                                        task.execute("https://app-server.example/ic/smartvillage-android/smartdesa/cek_user_pin.php");
                                    }
                                });  //btnOK.setOnClickListener
                            } else {
                                // OTP-only flow for any keamanancashless value other than the two
                                // tested above. No PIN is asked, and the channel dialog opens at
                                // once.
                                final AlertDialog dialog= new AlertDialog.Builder(CashlessBayarTagihanInvoiceDetailActivity.this).setView(R.layout.dialog_otp).create();
                                dialog.show();


                                ImageButton close = (ImageButton) dialog.findViewById(R.id.bt_close);
                                close.setOnClickListener(new View.OnClickListener() {

                                    @Override
                                    public void onClick(View v) {
                                        dialog.dismiss();
                                    }
                                });

                                TextView pesan = (TextView) dialog.findViewById(R.id.tvPesanDialog);
                                // Same notice as in the PIN-then-OTP flow, built from the session
                                // telepon value.
                                pesan.setText("Kami akan mengirimkan Kode OTP ke  " +telepon+ ".Gunakan untuk verifikasi");

                                // The same two channel buttons as in the PIN-then-OTP flow, bound
                                // here directly after the confirmation dialog.
                                Button buttonKirimOTP = (Button) dialog.findViewById(R.id.btnWhatsapp);
                                Button buttonKirimOTPsms = (Button) dialog.findViewById(R.id.btnSMS);


                                buttonKirimOTP.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                    /* internet */
                                        HashMap<String, String> param = new HashMap<String, String>();
                                        param.put("nohp", ""+telepon);
                                        param.put("app", "YOUR_OTP_APP_ID");
                                        param.put("jenis", "OTP");
                                        param.put("isi", "");
                                        param.put("user", ""+nama);
                                        param.put("via", "wa");

                                        PostResponseAsyncTask task3 = new PostResponseAsyncTask(CashlessBayarTagihanInvoiceDetailActivity.this, param, new AsyncResponse() {
                                            @Override
                                            public void processFinish(String output) {
                                                Log.d(LOG, output);
                                                try {
                                                    JSONObject json = new JSONObject(output.toString());
                                                    String success = json.getString("status");
                                                    String message = json.getString("message");

                                                    // A status containing "true" leads to code entry
                                                    // with the same extras as the other OTP paths.
                                                    if (success.contains("true")) {
                                                        Intent intent = new Intent(CashlessBayarTagihanInvoiceDetailActivity.this, Invoice2OTPActivity.class);
                                                        intent.putExtra("KirimJumlah", "" +JumlahTransfer);
                                                        intent.putExtra("KirimVADari", ""+store.va_pembeli);
                                                        intent.putExtra("KirimVABniDari", "" +store.vabni_pembeli);
                                                        intent.putExtra("KirimVAKe", ""+store.va_penjual);
                                                        intent.putExtra("KirimVABniKe", "" +store.vabni_penjual);
                                                        intent.putExtra("KirimNamaKe", name);
                                                        intent.putExtra("KirimKeterangan", "INVOICE PAYMENT");
                                                        intent.putExtra("KirimToken", "" +token);
                                                        intent.putExtra("KirimNomorInvoice", "" +store.no_invoice);
                                                        startActivity(intent);
                                                    }else{
                                                        // Failure shows the server message and closes this
                                                        // dialog, so the pay tap has to be repeated.
                                                        Toast.makeText(CashlessBayarTagihanInvoiceDetailActivity.this,""+message,Toast.LENGTH_LONG).show();
                                                        dialog.dismiss();
                                                    }
                                                }catch (JSONException e) {
                                                    e.printStackTrace();
                                                    Toast.makeText(CashlessBayarTagihanInvoiceDetailActivity.this, "Gagal ...", Toast.LENGTH_LONG).show();
                                                    dialog.dismiss();
                                                }
                                            }
                                        });
                                        task3.execute("https://otp-service.example/otp/api/regis");
                                    }
                                });
                                buttonKirimOTPsms.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                    /* sms */
                                        HashMap<String, String> param = new HashMap<String, String>();
                                        param.put("nohp", ""+telepon);
                                        param.put("app", "YOUR_OTP_APP_ID");
                                        param.put("jenis", "OTP");
                                        param.put("isi", "");
                                        param.put("user", ""+nama);
                                        param.put("via", "sms");

                                        // SMS variant of the OTP-only request, again differing
                                        // only in via.
                                        PostResponseAsyncTask task4 = new PostResponseAsyncTask(CashlessBayarTagihanInvoiceDetailActivity.this, param, new AsyncResponse() {
                                            @Override
                                            public void processFinish(String output) {
                                                Log.d(LOG, output);
                                                try {
                                                    JSONObject json = new JSONObject(output.toString());
                                                    String success = json.getString("status");
                                                    String message = json.getString("message");

                                                    if (success.contains("true")) {
                                                        Intent intent = new Intent(CashlessBayarTagihanInvoiceDetailActivity.this, Invoice2OTPActivity.class);
                                                        intent.putExtra("KirimJumlah", "" +JumlahTransfer);
                                                        intent.putExtra("KirimVADari", ""+store.va_pembeli);
                                                        intent.putExtra("KirimVABniDari", "" +store.vabni_pembeli);
                                                        intent.putExtra("KirimVAKe", ""+store.va_penjual);
                                                        intent.putExtra("KirimVABniKe", "" +store.vabni_penjual);
                                                        intent.putExtra("KirimNamaKe", name);
                                                        intent.putExtra("KirimKeterangan", "INVOICE PAYMENT");
                                                        intent.putExtra("KirimToken", "" +token);
                                                        intent.putExtra("KirimNomorInvoice", "" +store.no_invoice);
                                                        startActivity(intent);
                                                    }else{
                                                        Toast.makeText(CashlessBayarTagihanInvoiceDetailActivity.this,""+message,Toast.LENGTH_LONG).show();
                                                        dialog.dismiss();
                                                    }
                                                }catch (JSONException e) {
                                                    e.printStackTrace();
                                                    Toast.makeText(CashlessBayarTagihanInvoiceDetailActivity.this, "Gagal ...", Toast.LENGTH_LONG).show();
                                                    dialog.dismiss();
                                                }
                                            }
                                        });
                                        task4.execute("https://otp-service.example/otp/api/regis");

                                    }
                                });
                            }
                        }
                    });
                }
            }
        });
    }


    /**
     * Receives the item list requested in onCreate and binds it to the list view. JsonConverter
     * maps the JSON reply onto Store objects, and each row shows the item name, a fixed quantity
     * text, the formatted price and the image found at foto.
     */
    @Override
    public void processFinish(String output) {
        // Replaces the previous list on every call rather than merging into it.
        storeArrayList = new JsonConverter<Store>().toArrayList(output, Store.class);
        BindDictionary<Store> dict = new BindDictionary<Store>();

        /* product name */
        dict.addStringField(R.id.tvJudul, new StringExtractor<Store>() {
            @Override
            public String getStringValue(Store store, int position) {
                return store.nama;
            }
        });
        /* amount */
        dict.addStringField(R.id.tvKeterangan, new StringExtractor<Store>() {
            @Override
            public String getStringValue(Store store, int position) {
                // The quantity text is the same for every row, whatever the Store holds.
                return "Amount : " + "1";
            }
        });

        /* price */
        dict.addStringField(R.id.tvWaktuPublish, new StringExtractor<Store>() {
            @Override
            public String getStringValue(Store store, int position) {
                DecimalFormat formatter = (DecimalFormat) DecimalFormat.getInstance();
                formatter.applyPattern("#,###");
                // Same locale-dependent #,### formatting as the header. A harga of "25000" gives
                // "Price : Rp.25,000" in an English locale. A non-integer harga throws
                // NumberFormatException while the row is bound.
                return "Price : " + "Rp." + formatter.format(Integer.parseInt(store.harga));
            }
        });
        /* image */
        dict.addDynamicImageField(R.id.ivFoto, new StringExtractor<Store>() {
            @Override
            public String getStringValue(Store store, int position) {
                // The foto value is passed to the loader below as the image URL.
                return store.foto;
            }
        }, new DynamicImageLoader() {
            @Override
            public void loadImage(String url, ImageView imageView) {
                //use the image loading library to load the image here
                ImageLoader.getInstance().displayImage(url, imageView);
                // Padding is cleared and bounds adjusted right after the load is requested, so the
                // image fills its view.
                imageView.setPadding(0, 0, 0, 0);
                imageView.setAdjustViewBounds(true);
            }
        });

        // FunDapter inflates layout_list_product_category for each Store and fills the views named
        // in dict.
        adapter = new FunDapter<Store>(
                this,
                storeArrayList,
                R.layout.layout_list_product_category,
                dict);

        // Setting a new adapter drops whatever rows an earlier reply had produced.
        lvStore.setAdapter(adapter);
    }


    /**
     * Performs the transfer for the PIN-only flow, then updates the invoice. The gateway POST
     * carries the amount, both vabni values, a fixed description and the token. Only a
     * responseCode of "200" inside a "response" object leads to the invoice update. A successful
     * update opens Menu2cActivity, a non-200 code opens Menu5cActivity and any Volley error opens
     * TransferActivity.
     */
    private void getVA() {
        //Showing the progress dialog
        loadingVA = ProgressDialog.show(this, "Tunggu", "...", false, false);
        // POST to the gateway. The body fields come from getParams below, which Volley calls when
        // it builds the request.
        StringRequest strReq = new StringRequest(Request.Method.POST, "https://bank-gateway.example/STBC/api/CtoC", new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                // Logs the raw reply before parsing, so a malformed reply is still visible in the
                // log.
                Log.e("Response VA: ", response.toString());
                try {
                    JSONObject jObjParent = new JSONObject(response);
                    // A reply without a response object is ignored except for closing the progress
                    // dialog.
                    if (jObjParent.has("response")) {
                        JSONObject jObj = jObjParent.getJSONObject("response");
                        // optString returns "" when responseCode is absent, so that case falls
                        // into the non-200 branch.
                        responseCode = jObj.optString("responseCode", "");

                        if (responseCode.equals("200")) {
                            // Second step, run only after the gateway accepted: the invoice id and
                            // a fixed mobile value are posted to the invoice update script.
                            HashMap<String, String> param = new HashMap<>();
                            param.put("txtIdInvoice", ""+store.id_invoice);
                            param.put("mobile", "android");

                            PostResponseAsyncTask task = new PostResponseAsyncTask(CashlessBayarTagihanInvoiceDetailActivity.this, param, new AsyncResponse() {
                                @Override
                                public void processFinish(String output) {
                                    Log.d(LOG, output);
                                    // Substring test on the reply. A match shows the success toast
                                    // and opens Menu2cActivity; otherwise only a failure toast
                                    // appears and the screen stays.
                                    if (output.contains("success")) {
                                        Toast.makeText(CashlessBayarTagihanInvoiceDetailActivity.this, "Berhasil, Bayar Tagihan Invoice", Toast.LENGTH_SHORT).show();
                                        Intent i = new Intent(CashlessBayarTagihanInvoiceDetailActivity.this, Menu2cActivity.class);
                                        startActivity(i);
                                    } else {
                                        Toast.makeText(CashlessBayarTagihanInvoiceDetailActivity.this, "Failed !", Toast.LENGTH_SHORT).show();
                                    }
                                }
                            });
                            task.execute("https://app-server.example/ic/smartvillage-android/smartdesa/update_cashless_invoice_later2.php");
                        } else {
                            // Any code other than "200", including an empty one, shows the retry
                            // message and opens Menu5cActivity without updating the invoice.
                            Toast.makeText(getApplicationContext(),"Request timed out , Silahkan coba sesaat lagi ya !  ...", Toast.LENGTH_LONG).show();
                            Intent intent = new Intent(CashlessBayarTagihanInvoiceDetailActivity.this, Menu5cActivity.class);
                            startActivity(intent);
                        }
                    }
                } catch (JSONException e) {
                    // A malformed reply is only logged. The dismiss below still runs because it
                    // sits outside the try.
                    e.printStackTrace();
                }
                loadingVA.dismiss();
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e(LOG, "Login Error: " + error.getMessage());
                // The progress dialog closes before the error type is examined, whatever the
                // error.
                loadingVA.dismiss();
                // TimeoutError and NoConnectionError are tested first. NoConnectionError is a
                // NetworkError subclass in Volley, so this order keeps it out of the NetworkError
                // branch below.
                if (error instanceof TimeoutError || error instanceof NoConnectionError) {
                    Toast.makeText(getApplicationContext(), "This indicates that the request has either time out or there is no connection", Toast.LENGTH_LONG).show();
                    AlertDialog.Builder adb =new AlertDialog.Builder(CashlessBayarTagihanInvoiceDetailActivity.this);
                    adb.setTitle("Alert");
                    adb.setMessage("This indicates that the request has either time out or there is no connection");
                    adb.setPositiveButton("Try Again", new android.content.DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            finish();
                            // Restarts with the original intent, so all loads run again and a new
                            // token is made.
                            startActivity(getIntent());
                        }
                    });
                    adb.setCancelable(false);
                    adb.show();
                } else if (error instanceof AuthFailureError) {
                    Toast.makeText(getApplicationContext(), "Error indicating that there was an Authentication Failure while performing the request", Toast.LENGTH_LONG).show();
                } else if (error instanceof ServerError) {
                    Toast.makeText(getApplicationContext(), "Indicates that the server responded with a error response", Toast.LENGTH_LONG).show();
                } else if (error instanceof NetworkError) {
                    Toast.makeText(getApplicationContext(), "Indicates that there was network error while performing the request", Toast.LENGTH_LONG).show();
                } else if (error instanceof ParseError) {
                    Toast.makeText(getApplicationContext(), "Indicates that the server response could not be parsed", Toast.LENGTH_LONG).show();
                }

                // Runs for every error type, after whatever toast or dialog the branch above
                // produced.
                Intent intent = new Intent(CashlessBayarTagihanInvoiceDetailActivity.this, TransferActivity.class);
                startActivity(intent);
            }
        }) {

            // Called by Volley when the request body is built. JumlahTransfer is read at that
            // moment, so it holds the amount set by the last pay tap.
            @Override
            protected Map<String, String> getParams() {
                // Posting transfer parameters
                Map<String, String> params = new HashMap<String, String>();
                // payment_amount is the unformatted jumlah_dibayar text. virtual_account is the
                // penjual vabni and vapermata is the pembeli vabni, matching the two lines of the
                // confirmation dialog.
                params.put("payment_amount", ""+ JumlahTransfer);
                params.put("virtual_account", ""+store.vabni_penjual);
                params.put("description", "INVOICE PAYMENT");
                params.put("vapermata", "" +store.vabni_pembeli);
                params.put("token", token);
                return params;

            }
        };
        // Timeout of 6*10000 = 60000 ms with 0 retries, so the transfer POST is sent exactly once
        // and given up to a minute to answer.
        strReq.setRetryPolicy(new DefaultRetryPolicy(6*10000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        // Adding request to request queue
        AppSingleton.getInstance(getApplicationContext()).addToRequestQueue(strReq, tag_json_obj);
    }


    //Method to get json
    private void getData() {
        //Showing a progress dialog
        loading = ProgressDialog.show(this, "Tunggu", "...", false, false);
        //Creating a string request
        String url = "https://app-server.example/ic/cashless/va_cashless.php?kunci=" + store.va_pembeli;

        // The three-argument StringRequest defaults to GET, with store.va_pembeli in the query
        // string.
        StringRequest stringRequest = new StringRequest(url,
                new Response.Listener<String>() {
                    // Success closes the dialog and hands the text to showJSON, which continues
                    // the chain.
                    @Override
                    public void onResponse(String response) {
                        //If we are getting success from server
                        loading.dismiss();
                        //Creating a json array from the json string
                        showJSON(response);
                    }
                },

                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // An error closes the dialog and ends the chain here. No later step runs,
                        // so the pay button stays blocked.
                        loading.dismiss();
                        //Displaying an error message on toast
                        if (error instanceof TimeoutError || error instanceof NoConnectionError) {
                            Toast.makeText(getApplicationContext(), "This indicates that the request has either time out or there is no connection", Toast.LENGTH_LONG).show();
                            AlertDialog.Builder adb =new AlertDialog.Builder(CashlessBayarTagihanInvoiceDetailActivity.this);
                            adb.setTitle("Alert");
                            adb.setMessage("This indicates that the request has either time out or there is no connection");
                            adb.setPositiveButton("Try Again", new android.content.DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    // Try Again restarts the activity with its original intent,
                                    // rerunning every load from scratch.
                                    finish();
                                    startActivity(getIntent());
                                }
                            });
                            adb.setCancelable(false);
                            adb.show();
                        } else if (error instanceof AuthFailureError) {
                            Toast.makeText(getApplicationContext(), "Error indicating that there was an Authentication Failure while performing the request", Toast.LENGTH_LONG).show();
                        } else if (error instanceof ServerError) {
                            Toast.makeText(getApplicationContext(), "Indicates that the server responded with a error response", Toast.LENGTH_LONG).show();
                        } else if (error instanceof NetworkError) {
                            Toast.makeText(getApplicationContext(), "Indicates that there was network error while performing the request", Toast.LENGTH_LONG).show();
                        } else if (error instanceof ParseError) {
                            Toast.makeText(getApplicationContext(), "Indicates that the server response could not be parsed", Toast.LENGTH_LONG).show();
                        }
                    }
                });

        //Adding the string request to the shared queue
        AppSingleton.getInstance(getApplicationContext()).addToRequestQueue(stringRequest, tag_json_obj);

    }

    /**
     * Parses the first element of result into vanumber, vanumberbni and status_vanumber, copies
     * them into the h_ fields and starts getDataSaldoPenjual. The fields are reset to empty
     * strings first, so a parse failure yields empty values rather than values from an earlier
     * reply, and the chain still goes on.
     */
    private void showJSON(String response) {
        JSONObject jsonObject = null;
        vanumber = "";
        vanumberbni = "";
        status_vanumber ="";
        try {
            jsonObject = new JSONObject(response);
            JSONArray result = jsonObject.getJSONArray("result");
            // An empty result array throws JSONException here, leaving all three values empty.
            JSONObject akun = result.getJSONObject(0);
            vanumber = akun.getString("vanumber");
            vanumberbni = akun.getString("vanumberbni");
            status_vanumber = akun.getString("status_vanumber");

        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The h_ copies are what later steps read; h_status_vanumber becomes the key of
        // getDataBatasLimit.
        this.h_vanumber =vanumber;
        this.h_vanumberbni =vanumberbni;
        this.h_status_vanumber =status_vanumber;
        Log.d(LOG, h_vanumber);
        Log.d(LOG, h_vanumberbni);
        Log.d(LOG, h_status_vanumber);
        // Called after the try/catch, so the next step runs whether or not parsing worked.
        getDataSaldoPenjual();
    }

    //Method to get json
    private void getDataSaldoPenjual() {
        //Showing a progress dialog
        loadingSaldoPenjual = ProgressDialog.show(CashlessBayarTagihanInvoiceDetailActivity.this, "Tunggu", "...", false, false);
        //Creating a string request
        String url = "https://va-api.example/saldo.php?VI_VANUMBER=" + store.va_penjual;

        // Second chain step, queried with store.va_penjual. Its reply goes to
        // showJSONSaldoPenjual.
        StringRequest stringRequest = new StringRequest(url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        //If we are getting success from server
                        loadingSaldoPenjual.dismiss();
                        //Creating a json array from the json string
                        showJSONSaldoPenjual(response);
                    }
                },

                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // As in every chain step, an error stops the chain after the dialog
                        // closes, and no later field gets filled.
                        loadingSaldoPenjual.dismiss();
                        //Displaying an error message on toast
                        if (error instanceof TimeoutError || error instanceof NoConnectionError) {
                            Toast.makeText(getApplicationContext(), "This indicates that the request has either time out or there is no connection", Toast.LENGTH_LONG).show();
                            AlertDialog.Builder adb =new AlertDialog.Builder(CashlessBayarTagihanInvoiceDetailActivity.this);
                            adb.setTitle("Alert");
                            adb.setMessage("This indicates that the request has either time out or there is no connection");
                            adb.setPositiveButton("Try Again", new android.content.DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    finish();
                                    startActivity(getIntent());
                                }
                            });
                            adb.setCancelable(false);
                            adb.show();
                        } else if (error instanceof AuthFailureError) {
                            Toast.makeText(getApplicationContext(), "Error indicating that there was an Authentication Failure while performing the request", Toast.LENGTH_LONG).show();
                        } else if (error instanceof ServerError) {
                            Toast.makeText(getApplicationContext(), "Indicates that the server responded with a error response", Toast.LENGTH_LONG).show();
                        } else if (error instanceof NetworkError) {
                            Toast.makeText(getApplicationContext(), "Indicates that there was network error while performing the request", Toast.LENGTH_LONG).show();
                        } else if (error instanceof ParseError) {
                            Toast.makeText(getApplicationContext(), "Indicates that the server response could not be parsed", Toast.LENGTH_LONG).show();
                        }
                    }
                });

        //Adding the string request to the shared queue
        AppSingleton.getInstance(getApplicationContext()).addToRequestQueue(stringRequest, tag_json_obj);

    }

    // mengambil SALDO PENJUAL
    private void showJSONSaldoPenjual(String response) {
        // Reset first so that a failed parse leaves an empty string rather than a stale value.
        SALDO_PENJUAL = "";
        try {
            JSONObject jsonObject = new JSONObject(response);
            JSONArray result = jsonObject.getJSONArray("result");
            JSONObject akun = result.getJSONObject(0);
            // Only the SALDO field of the first result entry is read.
            SALDO_PENJUAL = akun.getString("SALDO");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        this.HASIL_SALDO_PENJUAL =SALDO_PENJUAL;
        // Continues to the pembeli balance whether or not parsing succeeded.
        getDataSaldoPembeli();
    }

    /**
     * Third step: the balance of store.va_pembeli, which the pay handler compares with the invoice
     * amount.
     */
    private void getDataSaldoPembeli() {
        loadingSaldoPembeli = ProgressDialog.show(this, "Tunggu", "...", false, false);
        String url = "https://va-api.example/saldo.php?VI_VANUMBER=" + store.va_pembeli;
        StringRequest stringRequest = new StringRequest(url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        loadingSaldoPembeli.dismiss();
                        showJSONSaldoPembeli(response);
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // On error HASIL_SALDO_PEMBELI stays null, which alone keeps the pay
                        // button refusing.
                        loadingSaldoPembeli.dismiss();
                        if (error instanceof TimeoutError || error instanceof NoConnectionError) {
                            Toast.makeText(getApplicationContext(),"This indicates that the request has either time out or there is no connection", Toast.LENGTH_LONG).show();
                            AlertDialog.Builder adb =new AlertDialog.Builder(CashlessBayarTagihanInvoiceDetailActivity.this);
                            adb.setTitle("Alert");
                            adb.setMessage("This indicates that the request has either time out or there is no connection");
                            adb.setPositiveButton("Try Again", new android.content.DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    finish();
                                    startActivity(getIntent());
                                }
                            });
                            adb.setCancelable(false);
                            adb.show();
                        } else if (error instanceof AuthFailureError) {
                            Toast.makeText(getApplicationContext(),"Error indicating that there was an Authentication Failure while performing the request", Toast.LENGTH_LONG).show();
                        } else if (error instanceof ServerError) {
                            Toast.makeText(getApplicationContext(),"Indicates that the server responded with a error response", Toast.LENGTH_LONG).show();
                        } else if (error instanceof NetworkError) {
                            Toast.makeText(getApplicationContext(),"Indicates that there was network error while performing the request", Toast.LENGTH_LONG).show();
                        } else if (error instanceof ParseError) {
                            Toast.makeText(getApplicationContext(),"Indicates that the server response could not be parsed", Toast.LENGTH_LONG).show();
                        }
                    }
                });
        AppSingleton.getInstance(getApplicationContext()).addToRequestQueue(stringRequest, tag_json_obj);
    }

    // mengambil SALDO PEMBELI
    private void showJSONSaldoPembeli(String response) {
        // Reset first. An empty result here also blocks the pay button, because the readiness
        // check rejects empty strings.
        SALDO_PEMBELI = "";
        try {
            JSONObject jsonObject = new JSONObject(response);
            JSONArray result = jsonObject.getJSONArray("result");
            JSONObject akun = result.getJSONObject(0);
            // SALDO of the first result entry. It must parse as a double for the balance
            // comparison on the pay tap.
            SALDO_PEMBELI = akun.getString("SALDO");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        this.HASIL_SALDO_PEMBELI =SALDO_PEMBELI;
        // Next step, started whatever the parse result.
        getDataCekLimit();
    }

    /**
     * Fourth step: the LIMIT value for store.va_pembeli.
     */
    private void getDataCekLimit() {
        loadingCekLimit = ProgressDialog.show(this, "Tunggu", "...", false, false);
        String url = "https://va-api.example/saldolimit_c_to_c.php?VA=" + store.va_pembeli;
        StringRequest stringRequest = new StringRequest(url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        loadingCekLimit.dismiss();
                        showJSON2CekLimit(response);
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // An error here leaves h_limithari and h_batas_c_to_c null, keeping
                        // payment blocked.
                        loadingCekLimit.dismiss();
                        if (error instanceof TimeoutError || error instanceof NoConnectionError) {
                            Toast.makeText(getApplicationContext(),"This indicates that the request has either time out or there is no connection", Toast.LENGTH_LONG).show();
                            AlertDialog.Builder adb =new AlertDialog.Builder(CashlessBayarTagihanInvoiceDetailActivity.this);
                            adb.setTitle("Alert");
                            adb.setMessage("This indicates that the request has either time out or there is no connection");
                            adb.setPositiveButton("Try Again", new android.content.DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    finish();
                                    startActivity(getIntent());
                                }
                            });
                            adb.setCancelable(false);
                            adb.show();
                        } else if (error instanceof AuthFailureError) {
                            Toast.makeText(getApplicationContext(),"Error indicating that there was an Authentication Failure while performing the request", Toast.LENGTH_LONG).show();
                        } else if (error instanceof ServerError) {
                            Toast.makeText(getApplicationContext(),"Indicates that the server responded with a error response", Toast.LENGTH_LONG).show();
                        } else if (error instanceof NetworkError) {
                            Toast.makeText(getApplicationContext(),"Indicates that there was network error while performing the request", Toast.LENGTH_LONG).show();
                        } else if (error instanceof ParseError) {
                            Toast.makeText(getApplicationContext(),"Indicates that the server response could not be parsed", Toast.LENGTH_LONG).show();
                        }
                    }
                });
        AppSingleton.getInstance(getApplicationContext()).addToRequestQueue(stringRequest, tag_json_obj);
    }

    // mengambil limithari
    private void showJSON2CekLimit(String response) {
        // Reset first so that a failure leaves an empty, button-blocking value.
        limithari = "";
        try {
            JSONObject jsonObject = new JSONObject(response);
            JSONArray result = jsonObject.getJSONArray("result");
            JSONObject dataLimit = result.getJSONObject(0);
            // The pay handler adds LIMIT to the invoice amount before comparing the total with
            // limit_c_to_c.
            limithari = dataLimit.getString("LIMIT");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        this.h_limithari =limithari;
        Log.d("LIMIT HARI", h_limithari);
        // Starts the last step, which needs h_status_vanumber from the first step.
        getDataBatasLimit();
    }

    /* batas limit*/
    private void getDataBatasLimit() {
        // Last step: the allowed limit, looked up by h_status_vanumber from showJSON. This is why
        // it must come after that step in the chain.
        loadingBatasLimit = ProgressDialog.show(this, "Tunggu", "...", false, false);
        String url = "https://app-server.example/ic/cashless/batas_limit_cashless.php?kunci=" + h_status_vanumber;
        StringRequest stringRequest = new StringRequest(url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        loadingBatasLimit.dismiss();
                        showJSONBatasLimit(response);
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // An error leaves h_batas_c_to_c null, so the readiness check on the pay
                        // button keeps failing.
                        loadingBatasLimit.dismiss();
                        if (error instanceof TimeoutError || error instanceof NoConnectionError) {
                            Toast.makeText(getApplicationContext(),"This indicates that the request has either time out or there is no connection", Toast.LENGTH_LONG).show();
                            AlertDialog.Builder adb =new AlertDialog.Builder(CashlessBayarTagihanInvoiceDetailActivity.this);
                            adb.setTitle("Alert");
                            adb.setMessage("This indicates that the request has either time out or there is no connection");
                            adb.setPositiveButton("Try Again", new android.content.DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    finish();
                                    startActivity(getIntent());
                                }
                            });
                            adb.setCancelable(false);
                            adb.show();
                        } else if (error instanceof AuthFailureError) {
                            Toast.makeText(getApplicationContext(),"Error indicating that there was an Authentication Failure while performing the request", Toast.LENGTH_LONG).show();
                        } else if (error instanceof ServerError) {
                            Toast.makeText(getApplicationContext(),"Indicates that the server responded with a error response", Toast.LENGTH_LONG).show();
                        } else if (error instanceof NetworkError) {
                            Toast.makeText(getApplicationContext(),"Indicates that there was network error while performing the request", Toast.LENGTH_LONG).show();
                        } else if (error instanceof ParseError) {
                            Toast.makeText(getApplicationContext(),"Indicates that the server response could not be parsed", Toast.LENGTH_LONG).show();
                        }
                    }
                });

        AppSingleton.getInstance(getApplicationContext()).addToRequestQueue(stringRequest, tag_json_obj);
    }

    // mengambil limit_c_to_c
    private void showJSONBatasLimit(String response) {
        // Reset first, matching the other parse steps.
        batas_c_to_c = "";
        try {
            JSONObject jsonObject = new JSONObject(response);
            JSONArray result = jsonObject.getJSONArray("result");
            JSONObject dataBatasLimit = result.getJSONObject(0);
            // limit_c_to_c is the upper bound that used-plus-new may reach; a total equal to it
            // still passes.
            batas_c_to_c = dataBatasLimit.getString("limit_c_to_c");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        this.h_batas_c_to_c =batas_c_to_c;
        // The chain ends here and starts nothing further. From this point the pay button can pass
        // its readiness check.
        Log.d("BATAS LIMIT", h_batas_c_to_c);
    }

    /* pin c@sless */
    private boolean validatePinBaru() {
        // Trimmed PIN text from the dialog bound last. "" fails as empty, "12345" fails as too
        // short and "123456" passes and clears the error. Longer input also passes, since only a
        // minimum length is checked.
        String password = etPin.getText().toString().trim();
        if (password.isEmpty()) {
            // The error is shown on the surrounding TextInputLayout, and focus returns to the
            // field for correction.
            input_layout_pin.setError("Pin C@shless Kosong");
            requestFocus(etPin);
            return false;
        } else if (password.length() < 6) {
            input_layout_pin.setError("Pin C@shless harus 6 Angka");
            requestFocus(etPin);
            return false;
        } else {
            // Turning error display off clears the message left by an earlier failed attempt.
            input_layout_pin.setErrorEnabled(false);
        }
        return true;
    }


    private void requestFocus(View view) {
        // The soft keyboard is forced visible only when the field actually took focus.
        if (view.requestFocus()) {
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    }


    //Method to get json
    private void getDataNamaPenjual() {
        //Creating a string request
        String url = "https://app-server.example/ic/cashless/va_cashless_invoice2.php?kunci=" + store.vabni_penjual;
        // Independent of the chain: fetches the seller name by store.vabni_penjual and shows no
        // progress dialog.
        StringRequest stringRequest = new StringRequest(url,
                new Response.Listener<String>() {
                    // Success only stores the name. Nothing on screen is refreshed, so a
                    // confirmation dialog that is already open keeps what it showed.
                    @Override
                    public void onResponse(String response) {
                        //Creating a json array from the json string
                        showJSONNamaPenjual(response);
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Dismisses getData's dialog, because this request has none of its own.
                        loading.dismiss();
                        //Displaying an error message on toast
                        if (error instanceof TimeoutError || error instanceof NoConnectionError) {
                            Toast.makeText(getApplicationContext(), "This indicates that the request has either time out or there is no connection", Toast.LENGTH_LONG).show();
                            AlertDialog.Builder adb =new AlertDialog.Builder(CashlessBayarTagihanInvoiceDetailActivity.this);
                            adb.setTitle("Alert");
                            adb.setMessage("This indicates that the request has either time out or there is no connection");
                            adb.setPositiveButton("Try Again", new android.content.DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    finish();
                                    startActivity(getIntent());
                                }
                            });
                            adb.setCancelable(false);
                            adb.show();
                        } else if (error instanceof AuthFailureError) {
                            Toast.makeText(getApplicationContext(), "Error indicating that there was an Authentication Failure while performing the request", Toast.LENGTH_LONG).show();
                        } else if (error instanceof ServerError) {
                            Toast.makeText(getApplicationContext(), "Indicates that the server responded with a error response", Toast.LENGTH_LONG).show();
                        } else if (error instanceof NetworkError) {
                            Toast.makeText(getApplicationContext(), "Indicates that there was network error while performing the request", Toast.LENGTH_LONG).show();
                        } else if (error instanceof ParseError) {
                            Toast.makeText(getApplicationContext(), "Indicates that the server response could not be parsed", Toast.LENGTH_LONG).show();
                        }
                    }
                });
        //Adding the string request to the shared queue
        AppSingleton.getInstance(getApplicationContext()).addToRequestQueue(stringRequest, tag_json_obj);
    }

    // mengambil nama penjual
    private void showJSONNamaPenjual(String response) {
        // Reset first so that a failed parse gives an empty name instead of null.
        name = "";
        try {
            JSONObject jsonObject = new JSONObject(response);
            JSONArray result = jsonObject.getJSONArray("result");
            JSONObject akun = result.getJSONObject(0);
            // name is read from the first result entry, and any failure leaves the empty string
            // set above.
            name = akun.getString("name");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /* back key */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back opens the invoice list and consumes the key. This activity is not finished, so it
        // stays on the back stack.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Intent intent = new Intent(CashlessBayarTagihanInvoiceDetailActivity.this, CashlessBayarTagihanInvoiceActivity.class);
            startActivity(intent);
            return true;
        }
        // Every other key keeps its default handling.
        return super.onKeyDown(keyCode, event);
    }
}
