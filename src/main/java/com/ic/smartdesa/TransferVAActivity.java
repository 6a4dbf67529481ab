/*
 * Lets the signed-in user send an amount from their own account number to a recipient number that
 * arrives in the launch extras. onCreate reads the session preferences and the extras, then
 * getData starts a chain of requests. showJSON stores the sender's numbers and fires three more
 * requests that fill the balance (minus a fixed reserve), the amount already used today and the
 * allowed limit. The continue button checks the amount against these fields, shows a confirmation
 * dialog, and then picks a path from the stored security setting: PIN only calls getVA to run the
 * transfer, while the OTP paths send a code and hand every transfer value to CashlessOTPActivity.
 * The fields written by the network callbacks are state shared with the button handler, which
 * refuses to go on until they are filled.
 */
package com.ic.smartdesa;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager.LayoutParams;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.android.material.textfield.TextInputLayout;
import com.ic.cashless.CashlessOTPActivity;
import com.ic.genasync12.AsyncResponse;
import com.ic.genasync12.PostResponseAsyncTask;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TransferVAActivity extends AppCompatActivity {
    /**
     * Tag used by most Log calls here; a few calls pass their own literal tag instead.
     */
    final String LOG = "TransferVA";

    private TextInputLayout input_layout_jumlah;
    TextInputLayout input_layout_pin;
    TextView et_DariVA, et_VAPenerima, et_NamaPenerima;
    EditText et_Jumlah, et_Keterangan, etPin;
    Button btn_Lanjut;
    SharedPreferences pref;
    TextView textViewSaldo2, tv_saldo;
    /**
     * Transferable balance, equal to SALDO minus h_paketcek. It stays null until showJSON2 parses
     * a balance, and the button handler stops while it is null.
     */
    Double saldoVA2;
    /**
     * Subtracted from the fetched balance in showJSON2. A balance of 250000 leaves 150000
     * transferable, and a balance under this amount leaves a negative value, so every amount then
     * fails the balance check.
     */
    String h_paketcek = "100000";
    /**
     * Tag attached to every request this activity adds to the shared queue.
     */
    String tag_json_obj = "json_obj_req";
    /**
     * Random value created once per activity instance. It is sent as "token" in the getVA post and
     * passed as KirimToken to the OTP screen, so both paths carry the same value for one screen;
     * restarting the activity makes a new one.
     */
    String token = UUID.randomUUID().toString();
    /**
     * The h_ copies are set in showJSON only after parsing succeeds. h_vanumber keys the balance
     * request, h_vanumberbni keys the limit request, the self-transfer check and the sender in
     * getVA, and h_status_vanumber keys the allowed-limit request.
     */
    String JumlahTransfer, h_vanumberbni, h_vanumber, h_status_vanumber;
    String vanumber, vanumberbni, status_vanumber, SaldoVA;
    /**
     * Recipient values from the launch extras; they stay null when the activity starts without
     * extras.
     */
    String getVAke, getVABnike, getNamaKe;
    /**
     * Session values read once in onCreate: email keys the account lookup and the PIN check,
     * telepon is where OTP codes go, nama names the sender, and keamanancashless selects the
     * verification path.
     */
    String email, telepon, nama, today, keamanancashless;
    /**
     * One progress dialog per request, so each callback dismisses only the dialog its own request
     * opened.
     */
    private ProgressDialog loading, loading2, loadingCekLimit, loadingVA, loadingBatasLimit;
    /**
     * Both are filled from the "response" object of the getVA reply; id_referensi is then written
     * into the log record and the notification text.
     */
    String responseCode, id_referensi;
    /**
     * Amount already used today as raw text. It becomes "" when its reply cannot be parsed, and
     * the button handler treats "" as data not ready yet.
     */
    String limithari, h_limithari;
    /**
     * Allowed daily amount as raw text, fetched using h_status_vanumber. It becomes "" on a parse
     * failure, which also blocks the button handler.
     */
    String batas_c_to_c, h_batas_c_to_c;
    String SALDO;
    /**
     * Used-today plus requested amount. For example, 400000 already used and 150000 requested
     * gives 550000, which is then compared with h_batas_c_to_c.
     */
    double total_limitharian;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_transfer_va);


        Toolbar my_child_toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(my_child_toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // With no network, an alert that cannot be cancelled is shown. Setup still continues
        // below, so getData is started anyway and may fail on its own.
        if (!ConnectivityHelper.isConnectedToNetwork(TransferVAActivity.this)) {
            AlertDialog.Builder builder = new AlertDialog.Builder(TransferVAActivity.this);
            builder.setTitle("Informasi");
            builder.setMessage("Cek koneksi internet Anda dan Silahkan Coba Kembali !");
            builder.setPositiveButton("Coba Kembali", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    finish();
                    // Restarts the activity with the same intent, so the recipient extras survive
                    // the retry.
                    startActivity(getIntent());
                }
            });


            builder.setCancelable(false);
            builder.show();
        }
        // The caller supplies the recipient's two numbers and name under these keys.
        Bundle extras = this.getIntent().getExtras();
        if (extras != null) {
            getVAke = (String) extras.get("virtualaccount");
            getVABnike = (String) extras.get("virtualaccountbni");
            getNamaKe = (String) extras.get("nama");
            Log.d(LOG, "getVAke: " + getVAke);
            Log.d(LOG, "getNamaKe: " + getNamaKe);
        } else {
            // Without extras a toast is shown and Menu4Activity is started, but this activity is
            // not finished and goes on with null recipient fields.
            Toast.makeText(this, "Gagal,", Toast.LENGTH_SHORT).show();
            Intent goIntent = new Intent(this, Menu4Activity.class);
            startActivity(goIntent);
        }
        // The session file name comes from a string resource; missing keys read as "", so an empty
        // keamanancashless falls to the OTP-only branch.
        pref = getSharedPreferences(getString(R.string.session), Context.MODE_PRIVATE);
        Log.d(LOG, pref.getString("email", ""));
        Log.d(LOG, pref.getString("telepon", ""));
        Log.d(LOG, pref.getString("nama", ""));
        email = pref.getString("email", "");
        telepon = pref.getString("telepon", "");
        keamanancashless = pref.getString("keamanancashless", "");
        nama = pref.getString("nama", "");
        input_layout_jumlah = (TextInputLayout) findViewById(R.id.input_layout_jumlah);
        et_DariVA = (TextView) findViewById(R.id.tvVA);
        et_VAPenerima = (TextView) findViewById(R.id.etVAPenerima);
        et_NamaPenerima = (TextView) findViewById(R.id.etNamaPenerima);
        et_Jumlah = (EditText) findViewById(R.id.etJumlah);
        et_Keterangan = (EditText) findViewById(R.id.etKeterangan);
        // The watcher calls validateJumlah after every edit, so the amount error shows and clears
        // while the user types.
        et_Jumlah.addTextChangedListener(new MyTextWatcher(et_Jumlah));
        textViewSaldo2 = (TextView) findViewById(R.id.textViewSaldo2);
        btn_Lanjut = (Button) findViewById(R.id.btnLanjut);
        tv_saldo = (TextView) findViewById(R.id.textViewSaldo);
        // Current time formatted as day/month/year with a 24-hour clock.
        today = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss").format(new Date());

        // Starts the request chain. Balance and limits arrive later and asynchronously, which is
        // why the click handler checks them before use.
        getData();

        btn_Lanjut.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // validateJumlah sets the field error itself, so returning is enough here.
                if (!validateJumlah()) {
                    return;
                }
                JumlahTransfer = et_Jumlah.getText().toString();
                // Each of the three values is filled by a different request; if any of them has
                // not arrived or failed to parse, the user is asked to retry instead of a transfer
                // being judged against missing data.
                if (h_limithari == null || h_limithari.isEmpty() || h_batas_c_to_c == null || h_batas_c_to_c.isEmpty() || saldoVA2 == null) {
                    Toast.makeText(TransferVAActivity.this, "Data saldo dan limit belum tersedia, silahkan coba kembali", Toast.LENGTH_LONG).show();
                    return;
                }

                // validateJumlah has already parsed this text successfully, so the same text is
                // parsed again here without a check.
                total_limitharian = Double.parseDouble(h_limithari) + Double.parseDouble(JumlahTransfer);
                Log.d("total_limitharian", total_limitharian+"");

                // The checks run in order (balance, own account, daily limit), and only the first
                // failing one is reported. With saldoVA2 at 150000, a request for 200000 stops
                // here.
                if (saldoVA2 < Double.parseDouble(JumlahTransfer)) {
                    Toast.makeText(TransferVAActivity.this, "Saldo tidak cukup !", Toast.LENGTH_LONG).show();
                } else if (h_vanumberbni.equals(et_VAPenerima.getText().toString())) {
                    Toast.makeText(TransferVAActivity.this, "Anda tidak dibolehkan transfer ke nomor C@shless Anda sendiri !", Toast.LENGTH_LONG).show();
                } else if (total_limitharian > Double.parseDouble(h_batas_c_to_c)) {
                    Toast.makeText(TransferVAActivity.this, " Anda telah mencapai batas Transfer hari ini. Jika Anda ingin menaikkan batas, tingkatkan keanggotaan Anda. ", Toast.LENGTH_LONG).show();

                } else {
                    // The dialog's views are looked up only after show(), because the content
                    // given to setView is built when the dialog is shown.
                    final AlertDialog alertDialog4 = new AlertDialog.Builder(TransferVAActivity.this)
                            .setView(R.layout.layout_detail_konfirm_transfer)
                            .setTitle("Konfirmasi")
                            .create();
                    alertDialog4.show();
                    TextView tv_dari_va = (TextView) alertDialog4.findViewById(R.id.textViewDariVA);
                    TextView tv_VA_penerima = (TextView) alertDialog4.findViewById(R.id.textViewVirtualAccountPenerima);
                    TextView tv_nama_penerima = (TextView) alertDialog4.findViewById(R.id.textViewNamaPenerima);
                    TextView tvJumlah = (TextView) alertDialog4.findViewById(R.id.textViewJumlah);
                    TextView tv_keterangan = (TextView) alertDialog4.findViewById(R.id.textViewKeterangan);
                    Button batal = (Button) alertDialog4.findViewById(R.id.buttonBatal);
                    Button transfer = (Button) alertDialog4.findViewById(R.id.buttonTransfer);

                    tv_dari_va.setText(et_DariVA.getText().toString());
                    tv_VA_penerima.setText(et_VAPenerima.getText().toString());

                    tv_nama_penerima.setText(et_NamaPenerima.getText().toString());
                    // The "#,###" pattern groups thousands with the locale's separator and has no
                    // fraction digits. For example, 1500000 becomes "1,500,000" where the
                    // separator is a comma, and any decimals are rounded away.
                    DecimalFormat formatter = (DecimalFormat) DecimalFormat.getInstance();
                    formatter.applyPattern("#,###");
                    tvJumlah.setText("Rp." + formatter.format(Double.parseDouble(et_Jumlah.getText().toString())));
                    tv_keterangan.setText(et_Keterangan.getText().toString());

                    batal.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            alertDialog4.dismiss();

                        }
                    });

                    // Closes the confirmation dialog, then branches on keamanancashless: "PIN"
                    // checks the PIN and transfers at once, "OTP dan PIN" checks the PIN and then
                    // sends an OTP, and any other value sends an OTP without a PIN.
                    transfer.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {

                            alertDialog4.dismiss();
                            if(keamanancashless.equals("PIN")){
                                // PIN-only path: a correct PIN leads straight to getVA, with no
                                // OTP step.
                                final AlertDialog alertDialogPin = new AlertDialog.Builder(TransferVAActivity.this)
                                        .setView(R.layout.dialog_pin)
                                        .create();

                                alertDialogPin.show();
                                // The shared PIN fields are pointed at this dialog's views so that
                                // validatePinBaru reads the dialog that is currently open.
                                input_layout_pin = (TextInputLayout) alertDialogPin.findViewById(R.id.input_layout_pin);
                                etPin = (EditText) alertDialogPin.findViewById(R.id.etPin);

                                TextView OK = (TextView) alertDialogPin.findViewById(R.id.btnOk);
                                TextView BATAL = (TextView) alertDialogPin.findViewById(R.id.btnBatal);
                                BATAL.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        alertDialogPin.dismiss();
                                    }
                                });

                                OK.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // Rejects a blank or short PIN before any request is sent.
                                        if (!validatePinBaru()) {
                                            return;
                                        }

                                        // The PIN is checked on the server against the session
                                        // email.
                                        HashMap<String, String> params = new HashMap<>();
                                        params.put("txtPin", etPin.getText().toString());
                                        params.put("txtUser", email);


                                        PostResponseAsyncTask task = new PostResponseAsyncTask(TransferVAActivity.this, params, new AsyncResponse() {
                                            @Override
                                            public void processFinish(String output) {
                                                Log.d(LOG, output);

                                                // The reply is matched by substring, so any reply
                                                // containing "success" passes. Any other reply,
                                                // including an error page, is reported as a wrong
                                                // PIN.
                                                if (output.contains("success")) {
                                                    // getVA runs the actual transfer; the PIN dialog is
                                                    // dismissed after getVA has been called.
                                                    getVA();
                                                    alertDialogPin.dismiss();

                                                } else {
                                                    Toast.makeText(TransferVAActivity.this, "Pin C@shless Tidak Cocok", Toast.LENGTH_SHORT).show();
                                                    alertDialogPin.dismiss();
                                                }

                                            }
                                        });
                                        task.execute("https://app-backend.example/ic/smartvillage-android/smartdesa/cek_user_pin.php");

                                    }
                                });

                            }else if(keamanancashless.equals("OTP dan PIN")){
                                // Combined path: the same PIN dialog and PIN check as above, but a
                                // correct PIN opens the OTP dialog instead of transferring.
                                final AlertDialog alertDialogPin = new AlertDialog.Builder(TransferVAActivity.this)
                                        .setView(R.layout.dialog_pin)
                                        .create();

                                alertDialogPin.show();
                                input_layout_pin = (TextInputLayout) alertDialogPin.findViewById(R.id.input_layout_pin);
                                etPin = (EditText) alertDialogPin.findViewById(R.id.etPin);

                                TextView OK = (TextView) alertDialogPin.findViewById(R.id.btnOk);
                                TextView BATAL = (TextView) alertDialogPin.findViewById(R.id.btnBatal);
                                BATAL.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        alertDialogPin.dismiss();
                                    }
                                });

                                OK.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        if (!validatePinBaru()) {
                                            return;
                                        }

                                        HashMap<String, String> params = new HashMap<>();
                                        params.put("txtPin", etPin.getText().toString());
                                        params.put("txtUser", email);


                                        PostResponseAsyncTask task = new PostResponseAsyncTask(TransferVAActivity.this, params, new AsyncResponse() {
                                            @Override
                                            public void processFinish(String output) {
                                                Log.d(LOG, output);

                                                if (output.contains("success")) {

                                                    // OTP dialog offering WhatsApp or SMS delivery to
                                                    // the session phone number.
                                                    final AlertDialog alertDialogOTP = new AlertDialog.Builder(TransferVAActivity.this)
                                                            .setView(R.layout.dialog_otp)
                                                            .create();

                                                    alertDialogOTP.show();
                                                    ImageButton imageButtonClose = (ImageButton) alertDialogOTP.findViewById(R.id.bt_close);
                                                    imageButtonClose.setOnClickListener(new View.OnClickListener() {
                                                        @Override
                                                        public void onClick(View v) {
                                                            alertDialogOTP.dismiss();
                                                        }
                                                    });
                                                    TextView pesan_otp = (TextView) alertDialogOTP.findViewById(R.id.tvPesanDialog);
                                                    pesan_otp.setText("Kami akan mengirimkan Kode OTP ke  "+ telepon+".Gunakan untuk verifikasi");
                                                    Button btnWhatsapp = (Button) alertDialogOTP.findViewById(R.id.btnWhatsapp);
                                                    Button btnSMS = (Button) alertDialogOTP.findViewById(R.id.btnSMS);

                                                    btnWhatsapp.setOnClickListener(new View.OnClickListener() {
                                                        @Override
                                                        public void onClick(View view) {

                                                            // Request to the OTP gateway. "via" selects the
                                                            // channel, and "isi" is left empty for a code
                                                            // request.
                                                            HashMap<String, String> params = new HashMap<>();
                                                            params.put("nohp", "" + telepon);
                                                            params.put("app", "SMART247");
                                                            params.put("jenis", "OTP");
                                                            params.put("isi", "");
                                                            params.put("user", ""+nama);
                                                            params.put("via", "wa");

                                                            PostResponseAsyncTask task = new PostResponseAsyncTask(TransferVAActivity.this, params, new AsyncResponse() {
                                                                @Override
                                                                public void processFinish(String output) {
                                                                    Log.d(LOG, output);
                                                                    try {
                                                                        // The reply must hold both "status" and "message";
                                                                        // if either is missing, or the body is not JSON, the
                                                                        // catch shows the send-failure toast.
                                                                        JSONObject jsonResponse = new JSONObject(output.toString());
                                                                        String status = jsonResponse.getString("status");
                                                                        String message = jsonResponse.getString("message");

                                                                        // On a successful send, the transfer is not made
                                                                        // here; every value the transfer needs is passed to
                                                                        // the OTP screen instead.
                                                                        if (status.contains("true")) {
                                                                            Intent goIntent = new Intent(TransferVAActivity.this, CashlessOTPActivity.class);
                                                                            // The amount and note are read from the fields when
                                                                            // the reply arrives, so edits made while waiting are
                                                                            // the values that get passed on.
                                                                            goIntent.putExtra("KirimJumlah", "" + et_Jumlah.getText().toString());
                                                                            goIntent.putExtra("KirimVADari", "" + h_vanumber);
                                                                            goIntent.putExtra("KirimVABniDari", "" + h_vanumberbni);
                                                                            goIntent.putExtra("KirimVAKe", "" + getVAke);
                                                                            goIntent.putExtra("KirimVABniKe", "" + getVABnike);
                                                                            goIntent.putExtra("KirimNamaKe", getNamaKe);
                                                                            goIntent.putExtra("KirimKeterangan", et_Keterangan.getText().toString());
                                                                            goIntent.putExtra("KirimToken", "" + token);
                                                                            startActivity(goIntent);
                                                                        } else {
                                                                            Toast.makeText(TransferVAActivity.this, "" + message, Toast.LENGTH_LONG).show();
                                                                        }


                                                                    } catch (JSONException e) {
                                                                        e.printStackTrace();
                                                                        Toast.makeText(TransferVAActivity.this, "Gagal mengirim Kode OTP, Coba sesaat lagi !", Toast.LENGTH_LONG).show();
                                                                    }


                                                                }
                                                            });
                                                            task.execute("https://otp-gateway.example/otp/api/regis");


                                                            // The OTP dialog closes as soon as the request is
                                                            // queued, before its reply is known.
                                                            alertDialogOTP.dismiss();
                                                        }
                                                    });

                                                    // Same request as the WhatsApp button except that
                                                    // "via" is "sms".
                                                    btnSMS.setOnClickListener(new View.OnClickListener() {
                                                        @Override
                                                        public void onClick(View view) {
                                                            HashMap<String, String> params = new HashMap<>();
                                                            params.put("nohp", "" + telepon);
                                                            params.put("app", "SMART247");
                                                            params.put("jenis", "OTP");
                                                            params.put("isi", "");
                                                            params.put("user", "" + nama);
                                                            params.put("via", "sms");

                                                            PostResponseAsyncTask task = new PostResponseAsyncTask(TransferVAActivity.this, params, new AsyncResponse() {
                                                                @Override
                                                                public void processFinish(String output) {
                                                                    Log.d(LOG, output);
                                                                    try {
                                                                        JSONObject jsonResponse = new JSONObject(output.toString());
                                                                        String status = jsonResponse.getString("status");
                                                                        String message = jsonResponse.getString("message");

                                                                        if (status.contains("true")) {
                                                                            Intent goIntent = new Intent(TransferVAActivity.this, CashlessOTPActivity.class);
                                                                            goIntent.putExtra("KirimJumlah", "" + et_Jumlah.getText().toString());
                                                                            goIntent.putExtra("KirimVADari", "" + h_vanumber);
                                                                            goIntent.putExtra("KirimVABniDari", "" + h_vanumberbni);
                                                                            goIntent.putExtra("KirimVAKe", "" + getVAke);
                                                                            goIntent.putExtra("KirimVABniKe", "" + getVABnike);
                                                                            goIntent.putExtra("KirimNamaKe", getNamaKe);
                                                                            goIntent.putExtra("KirimKeterangan", et_Keterangan.getText().toString());
                                                                            goIntent.putExtra("KirimToken", "" + token);
                                                                            startActivity(goIntent);
                                                                        } else {
                                                                            Toast.makeText(TransferVAActivity.this, "" + message, Toast.LENGTH_LONG).show();
                                                                        }


                                                                    } catch (JSONException e) {
                                                                        e.printStackTrace();
                                                                        Toast.makeText(TransferVAActivity.this, "Gagal mengirim Kode OTP, Coba sesaat lagi !", Toast.LENGTH_LONG).show();
                                                                    }


                                                                }
                                                            });
                                                            // The SMS path uses the same gateway endpoint as the
                                                            // WhatsApp path; only the params differ.
                                                            task.execute("https://otp-gateway.example/otp/api/regis");


                                                            alertDialogOTP.dismiss();
                                                        }
                                                    });


                                                    // The PIN dialog is closed once the OTP dialog is
                                                    // up, leaving only the OTP choice on screen.
                                                    alertDialogPin.dismiss();

                                                } else {
                                                    // A wrong PIN ends this path here, and the OTP
                                                    // dialog is never opened.
                                                    Toast.makeText(TransferVAActivity.this, "Pin C@shless Tidak Cocok", Toast.LENGTH_SHORT).show();
                                                    alertDialogPin.dismiss();
                                                }

                                            }
                                        });
                                        task.execute("https://app-backend.example/ic/smartvillage-android/smartdesa/cek_user_pin.php");

                                    }
                                });
                            }
                            else{
                                // OTP-only path, taken for every other value of keamanancashless:
                                // no PIN is asked for before the code is sent.
                                final AlertDialog alertDialogOTP = new AlertDialog.Builder(TransferVAActivity.this)
                                        .setView(R.layout.dialog_otp)
                                        .create();

                                alertDialogOTP.show();
                                ImageButton imageButtonClose = (ImageButton) alertDialogOTP.findViewById(R.id.bt_close);
                                imageButtonClose.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        alertDialogOTP.dismiss();
                                    }
                                });
                                TextView pesan_otp = (TextView) alertDialogOTP.findViewById(R.id.tvPesanDialog);
                                pesan_otp.setText("Kami akan mengirimkan Kode OTP ke  "+ telepon+".Gunakan untuk verifikasi");
                                Button btnWhatsapp = (Button) alertDialogOTP.findViewById(R.id.btnWhatsapp);
                                Button btnSMS = (Button) alertDialogOTP.findViewById(R.id.btnSMS);

                                btnWhatsapp.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {

                                        // Same parameters as the OTP request in the combined path,
                                        // sent by WhatsApp.
                                        HashMap<String, String> params = new HashMap<>();
                                        params.put("nohp", "" + telepon);
                                        params.put("app", "SMART247");
                                        params.put("jenis", "OTP");
                                        params.put("isi", "");
                                        params.put("user", ""+nama);
                                        params.put("via", "wa");

                                        PostResponseAsyncTask task = new PostResponseAsyncTask(TransferVAActivity.this, params, new AsyncResponse() {
                                            @Override
                                            public void processFinish(String output) {
                                                Log.d(LOG, output);
                                                try {
                                                JSONObject jsonResponse = new JSONObject(output.toString());
                                                String status = jsonResponse.getString("status");
                                                String message = jsonResponse.getString("message");

                                                // Success is detected by substring, so a status such
                                                // as "true" passes.
                                                if (status.contains("true")) {
                                                    Intent goIntent = new Intent(TransferVAActivity.this, CashlessOTPActivity.class);
                                                    goIntent.putExtra("KirimJumlah", "" + et_Jumlah.getText().toString());
                                                    goIntent.putExtra("KirimVADari", "" + h_vanumber);
                                                    goIntent.putExtra("KirimVABniDari", "" + h_vanumberbni);
                                                    goIntent.putExtra("KirimVAKe", "" + getVAke);
                                                    goIntent.putExtra("KirimVABniKe", "" + getVABnike);
                                                    goIntent.putExtra("KirimNamaKe", getNamaKe);
                                                    goIntent.putExtra("KirimKeterangan", et_Keterangan.getText().toString());
                                                    goIntent.putExtra("KirimToken", "" + token);
                                                    startActivity(goIntent);
                                                } else {
                                                    Toast.makeText(TransferVAActivity.this, "" + message, Toast.LENGTH_LONG).show();
                                                }


                                            } catch (JSONException e) {
                                                e.printStackTrace();
                                                Toast.makeText(TransferVAActivity.this, "Gagal mengirim Kode OTP, Coba sesaat lagi !", Toast.LENGTH_LONG).show();
                                            }


                                            }
                                        });
                                        task.execute("https://otp-gateway.example/otp/api/regis");


                                        // Closed right after queueing, as in the combined path.
                                        alertDialogOTP.dismiss();
                                    }
                                });

                                btnSMS.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        // The SMS variant of the request above.
                                        HashMap<String, String> params = new HashMap<>();
                                        params.put("nohp", "" + telepon);
                                        params.put("app", "SMART247");
                                        params.put("jenis", "OTP");
                                        params.put("isi", "");
                                        params.put("user", "" + nama);
                                        params.put("via", "sms");

                                        PostResponseAsyncTask task = new PostResponseAsyncTask(TransferVAActivity.this, params, new AsyncResponse() {
                                            @Override
                                            public void processFinish(String output) {
                                                Log.d(LOG, output);
                                                try {
                                                    JSONObject jsonResponse = new JSONObject(output.toString());
                                                    String status = jsonResponse.getString("status");
                                                    String message = jsonResponse.getString("message");

                                                    if (status.contains("true")) {
                                                        Intent goIntent = new Intent(TransferVAActivity.this, CashlessOTPActivity.class);
                                                        goIntent.putExtra("KirimJumlah", "" + et_Jumlah.getText().toString());
                                                        goIntent.putExtra("KirimVADari", "" + h_vanumber);
                                                        goIntent.putExtra("KirimVABniDari", "" + h_vanumberbni);
                                                        goIntent.putExtra("KirimVAKe", "" + getVAke);
                                                        goIntent.putExtra("KirimVABniKe", "" + getVABnike);
                                                        goIntent.putExtra("KirimNamaKe", getNamaKe);
                                                        goIntent.putExtra("KirimKeterangan", et_Keterangan.getText().toString());
                                                        goIntent.putExtra("KirimToken", "" + token);
                                                        startActivity(goIntent);
                                                    } else {
                                                        Toast.makeText(TransferVAActivity.this, "" + message, Toast.LENGTH_LONG).show();
                                                    }


                                                } catch (JSONException e) {
                                                    e.printStackTrace();
                                                    Toast.makeText(TransferVAActivity.this, "Gagal mengirim Kode OTP, Coba sesaat lagi !", Toast.LENGTH_LONG).show();
                                                }


                                            }
                                        });
                                        // Queued to the same OTP endpoint; the dialog is dismissed
                                        // next without waiting.
                                        task.execute("https://otp-gateway.example/otp/api/regis");


                                        alertDialogOTP.dismiss();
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
     * Posts the transfer to the gateway using the params from getParams. When the response code is
     * "200", it queues a log record, shows the success toast and opens TransferActivity right
     * away. Once the log record is accepted, it sends a notification message. Any other outcome
     * shows a toast, and only the missing-object and parse-error cases leave the user on this
     * screen.
     */
    private void getVA() {

        // Not cancelable by the user; it is dismissed at the end of onResponse or in the error
        // listener.
        loadingVA = ProgressDialog.show(this, "Tunggu", "...", false, false);
        StringRequest strReq = new StringRequest(Request.Method.POST,
                "https://va-gateway.example/STBC/api/CtoC", new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                Log.e("Response VA: ", response.toString());
                try {
                    JSONObject jsonResponse = new JSONObject(response);
                    // A reply without a "response" object gets a toast asking the user to check
                    // the transaction status before trying again, and the screen stays open.
                    if (jsonResponse.has("response")) {
                        JSONObject responseObj = jsonResponse.getJSONObject("response");
                        // optString falls back to "", so a missing code is treated as a failure
                        // below rather than throwing.
                        responseCode = responseObj.optString("responseCode", "");
                        id_referensi = responseObj.optString("id_referensi", "");

                        // Only the exact text "200" counts as success.
                        if (responseCode.equals("200")) {

                            // The log record repeats the transfer details, plus the gateway's
                            // reference and the sender's email and name.
                            HashMap<String, String> params = new HashMap<>();
                            params.put("txtJumlah", "" + et_Jumlah.getText().toString());
                            params.put("txtVivanumber", "" + h_vanumberbni);
                            params.put("txtVAPenerima", "" + getVABnike);
                            params.put("txtCustname", "" + getNamaKe);
                            params.put("txtStat", "C@SHLESS TO C@SHLESS");
                            params.put("txtIdReferensi", "" + id_referensi);
                            params.put("txtKeterangan", "" + et_Keterangan.getText().toString());
                            params.put("txtEmail", "" + email);
                            params.put("txtNamaPengirim", "" + nama);
                            params.put("mobile", "android");
                            PostResponseAsyncTask task = new PostResponseAsyncTask(TransferVAActivity.this, params, new AsyncResponse() {
                                @Override
                                public void processFinish(String output) {
                                    Log.d(LOG, output);

                                    // The notification is sent only when the log reply contains
                                    // "success"; its own reply is only logged.
                                    if (output.contains("success")) {

                                        HashMap<String, String> params = new HashMap<>();
                                        // The notification goes to a number set in the code, not
                                        // to either account holder.
                                        params.put("nohp", "081200000000");
                                        params.put("app", "SMART247");
                                        params.put("jenis", "BUKAN OTP");
                                        // The message body lists sender, recipient, amount and
                                        // reference. The fee is written as 0, so the total equals
                                        // the amount.
                                        params.put("isi", "Jenis Transaksi :Transfer C@shless ke C@shless\n" +
                                                "Dari Akun :" + h_vanumberbni + " - " + nama + "\n" +
                                                "Ke Akun :" + getVABnike + " - " + getNamaKe + "\n" +
                                                "Jumlah :Rp. " + et_Jumlah.getText().toString() + "\n" +
                                                "Biaya :Rp. 0\nJumlah Total :Rp. " + et_Jumlah.getText().toString() + "\n" +
                                                "Pesan :"+et_Keterangan.getText().toString()+"\n" +
                                                "Referensi :"+id_referensi+"\n" +
                                                "App : SMART247\n" +
                                                "Via :ANDROID\n" +
                                                "Status :SUKSES");
                                        params.put("user", "");
                                        params.put("via", "wa");
                                        PostResponseAsyncTask task = new PostResponseAsyncTask(TransferVAActivity.this, params, new AsyncResponse() {
                                            @Override
                                            public void processFinish(String output) {
                                                Log.d(LOG, output);

                                            }
                                        });

                                        task.execute("https://otp-gateway.example/otp/api/regis");
                                    }

                                }
                            });
                            task.execute("https://app-backend.example/ic/cashless/log_cashless_to_cashless.php");
                            // The toast and navigation run right after the log task is queued,
                            // without waiting for its result.
                            Toast.makeText(TransferVAActivity.this,
                                    "Berhasil, Transfer ke C@shless", Toast.LENGTH_SHORT).show();
                            Intent b = new Intent(TransferVAActivity.this, TransferActivity.class);
                            startActivity(b);



                        } else {
                            // A reply that is valid but not "200" is shown as a timeout, and the
                            // user is sent back to TransferActivity.
                            Toast.makeText(getApplicationContext(),
                                    "Request timed out , Silahkan coba sesaat lagi ya !  ...", Toast.LENGTH_LONG).show();
                            Intent b = new Intent(TransferVAActivity.this, TransferActivity.class);
                            startActivity(b);
                        }
                    } else {
                        Toast.makeText(getApplicationContext(),
                                "Respon pembayaran tidak valid, periksa status transaksi sebelum mencoba kembali", Toast.LENGTH_LONG).show();
                    }


                } catch (JSONException e) {

                    e.printStackTrace();
                    Toast.makeText(getApplicationContext(),
                            "Respon pembayaran tidak valid, periksa status transaksi sebelum mencoba kembali", Toast.LENGTH_LONG).show();
                }
                // Placed after the try/catch, so the dialog is dismissed for success, for a
                // non-200 code, for a missing object and for a parse error.
                loadingVA.dismiss();
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                // A network failure or timeout dismisses the dialog and sends the user back to
                // TransferActivity.
                Log.e(LOG, "Login Error: " + error.getMessage());
                loadingVA.dismiss();
                Toast.makeText(getApplicationContext(),
                        "Request timed out , Silahkan coba sesaat lagi ya !", Toast.LENGTH_LONG).show();
                Intent b = new Intent(TransferVAActivity.this, TransferActivity.class);
                startActivity(b);
            }
        }) {

            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("payment_amount", "" + et_Jumlah.getText().toString());
                params.put("virtual_account", "" + getVABnike);
                params.put("description", "" + et_Keterangan.getText().toString());
                params.put("vapermata", "" + h_vanumberbni);
                params.put("token", "" + token);
                return params;
            }

        };
        // One attempt with a 60-second timeout and zero retries, so Volley never resends a
        // transfer post on its own after a timeout.
        int socketTimeout = 60000; // 60 seconds
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout,
                0,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        strReq.setRetryPolicy(policy);
        // Adding request to request queue
        AppSingleton.getInstance(getApplicationContext()).addToRequestQueue(strReq, tag_json_obj);
    }

    /**
     * First request of the chain: it looks up the session user's account numbers and hands the
     * reply to showJSON.
     */
    private void getData() {

        loading = ProgressDialog.show(this, "Tunggu", "...", false, false);
        // The email is percent-encoded with Uri.encode before it is appended as the query value.
        String url = "https://app-backend.example/ic/cashless/va.php?kunci=" + Uri.encode(email);


        StringRequest stringRequest = new StringRequest(url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // The dialog is dismissed before parsing, so a parse error in showJSON
                        // does not leave it on screen.
                        loading.dismiss();

                        showJSON(response);
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Hal yang akan dilakukan VolleyError
                        loading.dismiss();
                        // On failure the chain stops here, so the balance and limit fields stay
                        // unset and the button handler refuses to continue.
                        Toast.makeText(TransferVAActivity.this,
                                "Koneksi Internet Sedang Lambat, Coba sesaat lagi !!", Toast.LENGTH_LONG).show();
                    }
                });

        AppSingleton.getInstance(getApplicationContext()).addToRequestQueue(stringRequest, tag_json_obj);
    }

    /**
     * Resets the three raw fields, then reads them from the first element of "result". After
     * success it fills the views, copies the values into the h_ fields and only then starts the
     * three follow-up requests, because those requests build their URLs from the h_ fields.
     */
    private void showJSON(String response) {
        this.vanumber = "";
        this.vanumberbni = "";
        this.status_vanumber = "";
        try {

            JSONObject jsonObject = new JSONObject(response);
            JSONArray result = jsonObject.getJSONArray("result");
            // An empty "result" array throws JSONException here, which goes to the same error
            // toast as a malformed reply.
            JSONObject akun = result.getJSONObject(0);
            this.vanumber = akun.getString("vanumber");
            this.vanumberbni = akun.getString("vanumberbni");
            this.status_vanumber = akun.getString("status_vanumber");
        } catch (JSONException e) {
            e.printStackTrace();
            Toast.makeText(TransferVAActivity.this, "Yah, Sedang ada gangguan, Coba sesaat lagi", Toast.LENGTH_LONG).show();
            // Returning here leaves the h_ fields as they were (null on the first run) and starts
            // none of the follow-up requests.
            return;
        }
        et_DariVA.setText(vanumberbni);
        // The recipient shown comes from the extras, not from this reply.
        et_VAPenerima.setText(getVABnike);
        et_NamaPenerima.setText(getNamaKe);
        h_vanumber = vanumber;
        h_vanumberbni = vanumberbni;
        h_status_vanumber = status_vanumber;
        Log.d(LOG, h_vanumber);
        Log.d(LOG, h_status_vanumber);
        // The three requests run in parallel and finish in any order; each writes a different
        // field.
        getData2();
        getDataCekLimit();
        getDataBatasLimit();
    }

    private void getData2() {

        loading2 = ProgressDialog.show(this, "Tunggu", "...", false, false);
        // h_vanumber is appended to the query without encoding.
        String url2 = "https://va-api.example/saldo.php?VI_VANUMBER=" + h_vanumber;

        StringRequest stringRequest2 = new StringRequest(url2,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        loading2.dismiss();
                        showJSON2(response);
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        loading2.dismiss();
                        Toast.makeText(TransferVAActivity.this,
                                "Koneksi Internet Sedang Lambat, Coba sesaat lagi !!", Toast.LENGTH_LONG).show();
                    }
                });

        AppSingleton.getInstance(getApplicationContext()).addToRequestQueue(stringRequest2, tag_json_obj);
    }

    /**
     * Parses the balance, shows it and the transferable amount, and sets saldoVA2. For example,
     * SALDO "250000" shows "250,000" and sets saldoVA2 to 150000, shown as "150,000".
     */
    private void showJSON2(String response) {
        this.SALDO = "";

        try {
            JSONObject jsonObject2 = new JSONObject(response);
            JSONArray result2 = jsonObject2.getJSONArray("result");
            JSONObject akun = result2.getJSONObject(0);
            this.SALDO = akun.getString("SALDO");
        } catch (JSONException e) {
            e.printStackTrace();
            Toast.makeText(TransferVAActivity.this, "Data saldo dan limit belum tersedia, silahkan coba kembali", Toast.LENGTH_LONG).show();
            // On failure saldoVA2 keeps its previous value (null on the first run), so the button
            // handler keeps reporting that the data is not ready.
            return;
        }
        SaldoVA = SALDO;
        DecimalFormat formatter2 = (DecimalFormat) DecimalFormat.getInstance();
        formatter2.applyPattern("#,###");
        tv_saldo.setText("" + formatter2.format(Double.parseDouble(SALDO)));
        // saldoVA2 is what the balance check compares the requested amount against, so the fixed
        // reserve can never be sent.
        saldoVA2 = Double.parseDouble(SALDO) - Double.parseDouble(h_paketcek);

        textViewSaldo2.setText(formatter2.format(saldoVA2));
    }

    private void getDataCekLimit() {

        loadingCekLimit = ProgressDialog.show(this, "Tunggu", "...", false, false);
        // The used-today amount is looked up by h_vanumberbni.
        String url6 = "https://va-api.example/saldolimit_c_to_c.php?VA=" + h_vanumberbni;

        StringRequest stringRequest_cekLimit = new StringRequest(url6,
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
                        loadingCekLimit.dismiss();
                        Toast.makeText(TransferVAActivity.this,
                                "Koneksi Internet Sedang Lambat, Coba sesaat lagi !!", Toast.LENGTH_LONG).show();
                    }
                });

        AppSingleton.getInstance(getApplicationContext()).addToRequestQueue(stringRequest_cekLimit, tag_json_obj);
    }

    /**
     * Reads the used-today amount from the first element of "result".
     */
    private void showJSON2CekLimit(String response) {
        this.limithari = "";

        try {
            JSONObject jsonObject2 = new JSONObject(response);
            JSONArray result2 = jsonObject2.getJSONArray("result");
            JSONObject dataLimit = result2.getJSONObject(0);
            this.limithari = dataLimit.getString("LIMIT");
        } catch (JSONException e) {
            // No toast is shown on failure; limithari stays "", which the button handler treats as
            // not ready.
            e.printStackTrace();
        }
        // The copy happens whether or not parsing succeeded.
        h_limithari = limithari;
        Log.d("LIMIT HARI", h_limithari);

    }

    private void getDataBatasLimit() {

        loadingBatasLimit = ProgressDialog.show(this, "Tunggu", "...", false, false);
        // The allowed amount is looked up by h_status_vanumber, so it depends on the account's
        // status rather than on its number.
        String url3 = "https://app-backend.example/ic/cashless/batas_limit_cashless.php?kunci=" + h_status_vanumber;

        StringRequest stringRequest3 = new StringRequest(url3,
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
                        loadingBatasLimit.dismiss();
                        Toast.makeText(TransferVAActivity.this,
                                "Koneksi Internet Sedang Lambat, Coba sesaat lagi !!", Toast.LENGTH_LONG).show();
                    }
                });

        AppSingleton.getInstance(getApplicationContext()).addToRequestQueue(stringRequest3, tag_json_obj);
    }

    /**
     * Reads "limit_c_to_c" from the first element of "result" into batas_c_to_c.
     */
    private void showJSONBatasLimit(String response) {
        this.batas_c_to_c = "";

        try {
            JSONObject jsonObject3 = new JSONObject(response);
            JSONArray result3 = jsonObject3.getJSONArray("result");
            JSONObject dataBatasLimit = result3.getJSONObject(0);
            this.batas_c_to_c = dataBatasLimit.getString("limit_c_to_c");
        } catch (JSONException e) {
            // As with the used-today amount, a failure leaves "" in place without a toast, and the
            // button then refuses to continue.
            e.printStackTrace();
        }
        h_batas_c_to_c = batas_c_to_c;
        Log.d("BATAS LIMIT", h_batas_c_to_c);

    }

    /**
     * Watcher bound to a single view; only afterTextChanged acts, and only for the amount field.
     */
    private class MyTextWatcher implements TextWatcher {
        private View view;

        private MyTextWatcher(View view) {
            this.view = view;
        }

        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void afterTextChanged(Editable editable) {
            // The id check lets the same watcher class be attached to other fields without
            // validating them as amounts.
            if (view.getId() == R.id.etJumlah) {
                validateJumlah();
            }

        }

    }

    /**
     * Returns false and focuses the field for blank text or a value below 1; otherwise it clears
     * the error. For example, "0.5" fails, "1" passes and "   " counts as blank.
     */
    private boolean validateJumlah() {
        if (et_Jumlah.getText().toString().trim().isEmpty()) {
            input_layout_jumlah.setError("Jumlah Transfer Kosong");
            requestFocus(et_Jumlah);
            return false;
        } else if (Double.parseDouble(et_Jumlah.getText().toString()) < 1) {
            input_layout_jumlah.setError("Minimal transfer Rp.1");
            requestFocus(et_Jumlah);
            return false;
        } else {
            // setErrorEnabled(false) removes both the message and the space reserved for it.
            input_layout_jumlah.setErrorEnabled(false);
        }

        return true;
    }

    /**
     * Reads the current PIN dialog's field through the shared fields set when that dialog opened.
     * Blank input or fewer than 6 characters after trimming is rejected; 6 or more passes.
     */
    private boolean validatePinBaru() {
        String pin = etPin.getText().toString().trim();
        if (pin.isEmpty()) {
            input_layout_pin.setError("Pin C@shless Kosong");
            requestFocus(etPin);
            return false;
        } else if (pin.length() < 6) {
            input_layout_pin.setError("Pin C@shless harus 6 Angka");
            requestFocus(etPin);
            return false;
        } else {
            input_layout_pin.setErrorEnabled(false);
        }
        return true;
    }


    /**
     * The soft keyboard is forced visible only when the view actually took focus.
     */
    private void requestFocus(View view) {
        if (view.requestFocus()) {
            getWindow().setSoftInputMode(LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    }

    /**
     * Back opens TransferActivity and returns true, so the default back handling does not run and
     * this activity stays in the stack. Other keys get the default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)  {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                Intent goIntent = new Intent(this, TransferActivity.class);
                startActivity(goIntent);
                return true;
        }
        return super.onKeyDown(keyCode, event);
    }

}
