/*
 * Runs a transfer from the user's cashless account to a bank account. onCreate reads the session
 * and the recipient extras, then getData starts a strict chain of requests (account data, balance,
 * today's used limit, transfer cap), where each response handler stores fields that the next
 * request needs. The Lanjut button checks the amount against the fetched balance and the cap, then
 * shows a confirmation dialog. After confirmation the keamanancashless setting picks a PIN,
 * PIN-plus-OTP or OTP-only path. The PIN path calls getVAInquiry and then getVA, while the OTP
 * paths pass every transfer detail to BankOtpActivity.
 */
package com.ic.smartdesa;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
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
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.android.material.textfield.TextInputLayout;
import com.ic.cashless.BankOtpActivity;
import com.ic.cashless.TransferAntarBankCekActivity;
import com.ic.genasync12.AsyncResponse;
import com.ic.genasync12.PostResponseAsyncTask;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Its fields are shared between the network callbacks, which fill them in order, and the click
 * handlers, which read them later. The h_-prefixed copies are set only after a response parses
 * without error.
 */
public class TransferAntarBankActivity extends AppCompatActivity {
    Button btn_lanjut;
    EditText et_jumlah,et_keterangan,etPin;
    /**
     * Null until showJSON2 succeeds, and the Lanjut handler refuses to go on while it is null. It
     * holds the fetched balance minus h_paketcek, not the raw balance.
     */
    Double saldoVA2;
    TextView tvVa,textViewSaldo2,tvRekening,tvNamaBank,tvNama,tv_saldo;
    TextInputLayout input_layout_pin;
    /**
     * Both are set in showJSON. h_vanumber keys the balance lookup. h_vanumberbni keys the limit
     * lookup, fills the "from" line of the confirmation dialog and goes into the inquiry, payment,
     * log and OTP data.
     */
    String h_vanumber, h_vanumberbni;
    /**
     * Recomputed on each Lanjut click as the amount already used today plus the new amount, then
     * compared with h_batas_c_to_b.
     */
    double total_limitharian;
    SharedPreferences pref;
    /**
     * keamanancashless comes from the session and selects the security path after confirmation.
     * h_limithari and h_telephone_number are filled by the load chain, and the
     * getRek/getNama/getKode/getNamaBank values come from the intent extras.
     */
    String nama,email,keamanancashless,telephone_number,JumlahTransfer,h_telephone_number,getRek,getNama,getKode,getNamaBank,status_vanumber,vanumber,h_status_vanumber,vanumberbni,limithari,h_limithari;
    /**
     * Written by both the inquiry response and the payment response, so it holds whichever of the
     * two arrived last.
     */
    String responseCode;
    final String LOG = TransferAntarBankActivity.class.getSimpleName();
    /**
     * Each network step owns one of these, and every one is created non-cancelable. Each is
     * dismissed in both the success and the error listener of its own request, so a failed step
     * does not leave a dialog stuck on screen.
     */
    private ProgressDialog loading,loading2,loadingVA,loadingCekLimit;
    private ProgressDialog loadingBatasLimit, loadingVAInquiry;
    /**
     * Subtracted from the fetched balance in showJSON2. For example, a SALDO of 250000 leaves
     * 150000 that can be transferred.
     */
    String h_paketcek="100000";
    /**
     * customerReference is filled from the payment response and then sent in the transaction log
     * and in the notification text.
     */
    String SALDO,SaldoVA,customerReference;
    /**
     * Transfer cap returned for the account's status by showJSONBatasLimit. The h_ copy is the
     * value the Lanjut handler compares against.
     */
    String batas_c_to_b,h_batas_c_to_b;
    private TextInputLayout input_layout_jumlah;

    /**
     * Every Volley request in this activity is queued through AppSingleton under this same tag.
     */
    String tag_json_obj = "json_obj_req";
    /**
     * Stays empty until a PIN check succeeds, and is then set to a new random UUID. Inquiry sends
     * it as "token" and payment sends it as "kamu", which ties the two bank calls together.
     */
    String token = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_transfer_antar_bank);
        // The activity is locked to portrait, so rotation does not recreate it and re-run the load
        // chain.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // Execution carries on past this dialog, so getData still fires while offline. The retry
        // button finishes the activity and restarts it with the same intent, which keeps the
        // recipient extras.
        if (!ConnectivityHelper.isConnectedToNetwork(TransferAntarBankActivity.this)) {
            AlertDialog.Builder builder = new AlertDialog.Builder(TransferAntarBankActivity.this);
            builder.setTitle("Informasi");
            builder.setMessage("Cek koneksi internet Anda dan Silahkan Coba Kembali !");

            builder.setPositiveButton("Coba Kembali", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    finish();
                    startActivity(getIntent());
                }
            });
            builder.setCancelable(false);
            builder.show();
        }
        // The email is the key for the account lookup and the txtUser value in the PIN check.
        // Missing preferences fall back to "", and an empty keamanancashless leads to the OTP-only
        // path.
        pref = this.getSharedPreferences(getString(R.string.session), Activity.MODE_PRIVATE);
        Log.d(LOG,pref.getString("email",""));
        Log.d(LOG,pref.getString("nama",""));
        email = pref.getString("email","");
        keamanancashless = pref.getString("keamanancashless","");
        nama = pref.getString("nama","");

        // getData only queues a request. Its callbacks write to tvVa and the balance views bound
        // below, so those views must be bound before any response is handled.
        getData();

        input_layout_jumlah = (TextInputLayout) findViewById(R.id.input_layout_jumlah);

        tvVa = (TextView) findViewById(R.id.tvVA);
        et_jumlah = (EditText) findViewById(R.id.etJumlah);
        et_keterangan = (EditText) findViewById(R.id.etKeterangan);
        btn_lanjut = (Button) findViewById(R.id.btnLanjut);
        textViewSaldo2 = (TextView) findViewById(R.id.textViewSaldo2);
        tv_saldo = (TextView) findViewById(R.id.textViewSaldo);
        tvNamaBank = (TextView) findViewById(R.id.tvNamaBank);
        tvRekening = (TextView) findViewById(R.id.tvRekening);
        tvNama = (TextView) findViewById(R.id.tvNama);

        // The amount is re-validated on every edit, so range errors appear while typing. This does
        // not stop the button, which validates again itself.
        et_jumlah.addTextChangedListener(new TransferAntarBankActivity.MyTextWatcher(et_jumlah));

        // The recipient details come from the previous screen. Without extras the check screen is
        // started, but this activity is not finished, and getRek, getNama, getKode and getNamaBank
        // stay null.
        Bundle extras = getIntent().getExtras();
        if (extras !=null) {
            getRek = (String) extras.get("KirimRek");
            getNama = (String) extras.get("KirimNama");
            getKode = (String) extras.get("KirimKode");
            getNamaBank = (String) extras.get("KirimNamaBank");
            tvNamaBank.setText("Nama Bank Penerima : \n"+getNamaBank);
            tvRekening.setText("Nomor Rekening Penerima : \n"+getRek);
            tvNama.setText("Nama Penerima : \n"+getNama);
        }else{
            startActivity(new Intent(TransferAntarBankActivity.this, TransferAntarBankCekActivity.class));
        }
        btn_lanjut.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // validateJumlah has already set the error text on the layout, so returning here
                // is the only reaction the user sees.
                if (!validateJumlah()) {
                    return;
                }
                // By this point the text has passed validateJumlah, so it parses to a value from
                // 10,000 to 30,000,000 inclusive.
                JumlahTransfer  =  et_jumlah.getText().toString();
                // These fields are set only at the end of the load chain. If any step failed or
                // has not answered yet, the transfer stops here instead of parsing null or "".
                if (h_limithari == null || h_limithari.isEmpty() || h_batas_c_to_b == null || h_batas_c_to_b.isEmpty() || saldoVA2 == null) {
                    Toast.makeText(TransferAntarBankActivity.this, "Data saldo dan limit belum tersedia, silahkan coba kembali", Toast.LENGTH_LONG).show();
                    return;
                }
                // For example, h_limithari "500000" and an amount of 200000 give 700000, which is
                // checked against h_batas_c_to_b below.
                total_limitharian = Double.parseDouble(h_limithari) + Double.parseDouble(JumlahTransfer);

                // saldoVA2 is already reduced by h_paketcek. With SALDO 250000 it is 150000, so an
                // amount of 200000 is refused here even though the raw balance would cover it.
                if (saldoVA2 < Double.parseDouble(JumlahTransfer))  {
                    Toast.makeText(TransferAntarBankActivity.this, "Saldo Tidak Cukup !", Toast.LENGTH_LONG).show();
                }else if (total_limitharian > Double.parseDouble(h_batas_c_to_b)) {
                    Toast.makeText(TransferAntarBankActivity.this, "Anda telah mencapai batas Transfer Anda hari ini. Jika Anda ingin menaikkan batas, tingkatkan keanggotaan Anda. ", Toast.LENGTH_LONG).show();
                }else {
                    final AlertDialog dialogBank;
                    AlertDialog.Builder builder = new AlertDialog.Builder(TransferAntarBankActivity.this);

                    builder.setView(R.layout.layout_detail_konfirm_transfer_bank);
                    builder.setTitle("Konfirmasi");
                    dialogBank = builder.create();
                    // The dialog is shown before its views are looked up, because AlertDialog
                    // installs its custom content only when it is created and shown.
                    dialogBank.show();

                    final TextView textViewDariVA = (TextView) dialogBank.findViewById(R.id.textViewDariVA);
                    final TextView textViewBankPenerima = (TextView) dialogBank.findViewById(R.id.textViewBankPenerima);
                    final TextView textViewNomorRekeningPenerima = (TextView) dialogBank.findViewById(R.id.textViewNomorRekeningPenerima);
                    final TextView textViewNamaPenerima = (TextView) dialogBank.findViewById(R.id.textViewNamaPenerima);
                    final TextView textViewJumlah = (TextView) dialogBank.findViewById(R.id.textViewJumlah);
                    final TextView textViewKeterangan = (TextView) dialogBank.findViewById(R.id.textViewKeterangan);
                    final Button buttonBatal = (Button) dialogBank.findViewById(R.id.buttonBatal);
                    final Button buttonTransfer = (Button) dialogBank.findViewById(R.id.buttonTransfer);

                    // The "" + prefix turns a null field into the text "null" instead of throwing.
                    textViewDariVA.setText(""+h_vanumberbni);
                    textViewBankPenerima.setText(""+getNamaBank);
                    textViewNomorRekeningPenerima.setText(""+getRek);
                    textViewNamaPenerima.setText(""+getNama);

                    // The instance uses the default locale and is cast to DecimalFormat so a
                    // pattern can be applied. "#,###" groups thousands and drops decimals, so
                    // 1500000 shows as 1,500,000 in an English locale.
                    DecimalFormat formatter = (DecimalFormat) NumberFormat.getInstance();
                    formatter.applyPattern("#,###");

                    textViewJumlah.setText("Rp."+formatter.format(Double.parseDouble(et_jumlah.getText().toString())));

                    textViewKeterangan.setText(et_keterangan.getText().toString());


                    buttonBatal.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            dialogBank.dismiss();
                        }
                    });


                    // Confirmation is closed first. The only values that are matched are "PIN" and
                    // "OTP dan PIN", and every other value, including "", falls to the OTP-only
                    // branch.
                    buttonTransfer.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialogBank.dismiss();
                            if (keamanancashless.equals("PIN")) {

                                final AlertDialog dialog;
                                AlertDialog.Builder builder = new AlertDialog.Builder(TransferAntarBankActivity.this);

                                builder.setView(R.layout.dialog_pin);
                                dialog = builder.create();
                                dialog.show();

                                // These fields are reassigned for each new PIN dialog, so
                                // validatePinBaru always reads the dialog that is currently open.
                                input_layout_pin = (TextInputLayout) dialog.findViewById(R.id.input_layout_pin);
                                etPin = (EditText) dialog.findViewById(R.id.etPin);

                                final TextView btnOk = (TextView) dialog.findViewById(R.id.btnOk);
                                final TextView btnBatal = (TextView) dialog.findViewById(R.id.btnBatal);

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


                                        // The PIN is checked on the server against the session
                                        // email. Nothing about the transfer is sent in this
                                        // request.
                                        postData.put("txtPin", etPin.getText().toString());
                                        postData.put("txtUser", email);

                                        PostResponseAsyncTask task = new PostResponseAsyncTask(TransferAntarBankActivity.this, postData, new AsyncResponse() {


                                            @Override
                                            public void processFinish(String s) {

                                                Log.d(LOG, s);

                                                // Success is detected by a substring match on the
                                                // raw response text, not by parsing it.
                                                if (s.contains("success")) {

                                                    // A fresh token is generated just before the
                                                    // inquiry. Volley reads it in getParams when the
                                                    // request is sent, and the payment call reuses it.
                                                    token = UUID.randomUUID().toString();

                                                    getVAInquiry();
                                                    // Here the PIN dialog is closed only after the
                                                    // server answers, so it stays visible while the
                                                    // check runs.
                                                    dialog.dismiss();
                                                } else {
                                                    Toast.makeText(TransferAntarBankActivity.this, "Pin C@shless Tidak Cocok", Toast.LENGTH_SHORT).show();
                                                    dialog.dismiss();

                                                }

                                            }
                                        });


                                        task.execute("https://desa-portal.example/ic/smartvillage-android/smartdesa/cek_user_pin.php");


                                    }
                                });


                            }else if (keamanancashless.equals("OTP dan PIN")){

                                // This branch uses the same PIN dialog and server check as the PIN
                                // branch, but a successful check opens the OTP choice instead of
                                // calling the bank directly.
                                final AlertDialog dialog2;
                                AlertDialog.Builder builder = new AlertDialog.Builder(TransferAntarBankActivity.this);

                                builder.setView(R.layout.dialog_pin);
                                dialog2 = builder.create();
                                dialog2.show();

                                input_layout_pin = (TextInputLayout) dialog2.findViewById(R.id.input_layout_pin);
                                etPin = (EditText) dialog2.findViewById(R.id.etPin);

                                final TextView btnOk = (TextView) dialog2.findViewById(R.id.btnOk);
                                final TextView btnBatal = (TextView) dialog2.findViewById(R.id.btnBatal);

                                btnBatal.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        dialog2.dismiss();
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
                                        postData.put("txtUser", email);

                                        PostResponseAsyncTask task = new PostResponseAsyncTask(TransferAntarBankActivity.this, postData, new AsyncResponse() {


                                            @Override
                                            public void processFinish(String s) {

                                                Log.d(LOG, s);

                                                // The bank calls are not made from this screen on
                                                // this path. They are left to BankOtpActivity once
                                                // the OTP request is accepted.
                                                if (s.contains("success")) {

                                                    /*disini panggil buka OTP*/
                                                    final AlertDialog dialogOtp;
                                                    AlertDialog.Builder builder = new AlertDialog.Builder(TransferAntarBankActivity.this);

                                                    builder.setView(R.layout.dialog_otp);
                                                    dialogOtp = builder.create();
                                                    dialogOtp.show();

                                                    final ImageButton buttonTutup = (ImageButton) dialogOtp.findViewById(R.id.bt_close);
                                                    final TextView tvPesanDialog = (TextView) dialogOtp.findViewById(R.id.tvPesanDialog);
                                                    final Button buttonWA = (Button) dialogOtp.findViewById(R.id.btnWhatsapp);
                                                    final Button buttonSMS = (Button) dialogOtp.findViewById(R.id.btnSMS);


                                                    buttonTutup.setOnClickListener(new View.OnClickListener() {
                                                        @Override
                                                        public void onClick(View v) {
                                                            dialogOtp.dismiss();
                                                        }
                                                    });


                                                    // h_telephone_number comes from showJSON, so it is
                                                    // null if the account lookup failed.
                                                    tvPesanDialog.setText("Kami akan mengirimkan Kode OTP ke  "+h_telephone_number+".Gunakan untuk verifikasi");

                                                    buttonWA.setOnClickListener(new View.OnClickListener() {
                                                        @Override
                                                        public void onClick(View v) {

                                                            // The OTP is requested for the account's phone
                                                            // number, and the session name is sent as the user.
                                                            HashMap<String, String> postData = new HashMap<String, String>();
                                                            postData.put("nohp", ""+h_telephone_number);
                                                            postData.put("app", "YOUR_OTP_APP_ID");
                                                            postData.put("jenis", "OTP");
                                                            postData.put("isi", "");
                                                            postData.put("user", ""+nama);
                                                            PostResponseAsyncTask task = new PostResponseAsyncTask(TransferAntarBankActivity.this, postData, new AsyncResponse() {
                                                                @Override
                                                                public void processFinish(String s) {
                                                                    Log.d(LOG, s);

                                                                    try {
                                                                        JSONObject json = new JSONObject(s.toString());
                                                                        String stts_wa = json.getString("status");
                                                                        String message = json.getString("message");

                                                                        // Acceptance means the "status" text contains
                                                                        // "true". A body that is not JSON, or that lacks
                                                                        // "status" or "message", goes to the catch block and
                                                                        // shows the generic failure toast.
                                                                        if (stts_wa.contains("true")) {
                                                                            // Amount and note are read from the fields when the
                                                                            // response arrives, not when the transfer was
                                                                            // confirmed. The next screen receives every value it
                                                                            // needs to finish the transfer.
                                                                            Intent intent = new Intent(TransferAntarBankActivity.this, BankOtpActivity.class);
                                                                            intent.putExtra("KirimTelephoneNumber", h_telephone_number);
                                                                            intent.putExtra("KirimJumlah", et_jumlah.getText().toString());
                                                                            intent.putExtra("KirimVA", h_vanumber);
                                                                            intent.putExtra("KirimVABNI", h_vanumberbni);
                                                                            intent.putExtra("KirimRek", getRek);
                                                                            intent.putExtra("KirimNama", getNama);
                                                                            intent.putExtra("KirimKode", getKode);
                                                                            intent.putExtra("KirimNamaBank", getNamaBank);
                                                                            intent.putExtra("KirimKeterangan", et_keterangan.getText().toString());
                                                                            startActivity(intent);

                                                                        } else {

                                                                            Toast.makeText(TransferAntarBankActivity.this, ""+ message, Toast.LENGTH_LONG).show();

                                                                        }
                                                                    } catch (JSONException e) {
                                                                        e.printStackTrace();
                                                                        Toast.makeText(TransferAntarBankActivity.this, "Gagal mengirim Kode OTP, Coba sesaat lagi !", Toast.LENGTH_LONG).show();
                                                                    }
                                                                }
                                                            });

                                                            task.execute("https://notify-gateway.example/otp/api/regis");

                                                            // The OTP dialog closes as soon as the request is
                                                            // queued. The result callback then works against the
                                                            // activity, not the dialog.
                                                            dialogOtp.dismiss();


                                                        }
                                                    });

                                                    // Same payload and handling as the WhatsApp button
                                                    // in this branch.
                                                    buttonSMS.setOnClickListener(new View.OnClickListener() {
                                                        @Override
                                                        public void onClick(View v) {


                                                            HashMap<String, String> postData = new HashMap<String, String>();
                                                            postData.put("nohp", ""+h_telephone_number);
                                                            postData.put("app", "YOUR_OTP_APP_ID");
                                                            postData.put("jenis", "OTP");
                                                            postData.put("isi", "");
                                                            postData.put("user", ""+nama);
                                                            PostResponseAsyncTask task = new PostResponseAsyncTask(TransferAntarBankActivity.this, postData, new AsyncResponse() {
                                                                @Override
                                                                public void processFinish(String s) {
                                                                    Log.d(LOG, s);

                                                                    try {
                                                                        JSONObject json = new JSONObject(s.toString());
                                                                        String stts_sms = json.getString("status");
                                                                        String message = json.getString("message");

                                                                        if (stts_sms.contains("true")) {
                                                                            Intent intent = new Intent(TransferAntarBankActivity.this, BankOtpActivity.class);
                                                                            intent.putExtra("KirimTelephoneNumber", h_telephone_number);
                                                                            intent.putExtra("KirimJumlah", et_jumlah.getText().toString());
                                                                            intent.putExtra("KirimVA", h_vanumber);
                                                                            intent.putExtra("KirimVABNI", h_vanumberbni);
                                                                            intent.putExtra("KirimRek", getRek);
                                                                            intent.putExtra("KirimNama", getNama);
                                                                            intent.putExtra("KirimKode", getKode);
                                                                            intent.putExtra("KirimNamaBank", getNamaBank);
                                                                            intent.putExtra("KirimKeterangan", et_keterangan.getText().toString());
                                                                            startActivity(intent);

                                                                        } else {

                                                                            Toast.makeText(TransferAntarBankActivity.this, ""+ message, Toast.LENGTH_LONG).show();

                                                                        }
                                                                    } catch (JSONException e) {
                                                                        e.printStackTrace();
                                                                        Toast.makeText(TransferAntarBankActivity.this, "Gagal mengirim Kode OTP, Coba sesaat lagi !", Toast.LENGTH_LONG).show();
                                                                    }
                                                                }
                                                            });

                                                            task.execute("https://notify-gateway.example/otp/api/regis");


                                                            dialogOtp.dismiss();


                                                        }
                                                    });

                                                } else {
                                                    Toast.makeText(TransferAntarBankActivity.this, "Pin C@shless Tidak Cocok", Toast.LENGTH_SHORT).show();
                                                    dialog2.dismiss();

                                                }

                                            }
                                        });


                                        // The request is only queued here. Its result arrives
                                        // later in processFinish.
                                        task.execute("https://desa-portal.example/ic/smartvillage-android/smartdesa/cek_user_pin.php");


                                        // In this branch the PIN dialog is closed right after the
                                        // check is queued, so it disappears whether or not the PIN
                                        // matches. The later dismiss in the failure path changes
                                        // nothing.
                                        dialog2.dismiss();

                                    }
                                });


                            } else {

                                /*disini panggil buka OTP*/
                                final AlertDialog dialog3;
                                AlertDialog.Builder builder = new AlertDialog.Builder(TransferAntarBankActivity.this);

                                builder.setView(R.layout.dialog_otp);
                                dialog3 = builder.create();
                                dialog3.show();

                                // This dialog is shown directly when neither "PIN" nor "OTP dan
                                // PIN" is set, so no PIN is asked for on this path.
                                final ImageButton buttonTutup = (ImageButton) dialog3.findViewById(R.id.bt_close);
                                final TextView tvPesanDialog = (TextView) dialog3.findViewById(R.id.tvPesanDialog);
                                final Button buttonWA = (Button) dialog3.findViewById(R.id.btnWhatsapp);
                                final Button buttonSMS = (Button) dialog3.findViewById(R.id.btnSMS);

                                buttonTutup.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        dialog3.dismiss();
                                    }
                                });


                                tvPesanDialog.setText("Kami akan mengirimkan Kode OTP ke  "+h_telephone_number+".Gunakan untuk verifikasi");

                                buttonWA.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {




                                        HashMap<String, String> postData = new HashMap<String, String>();

                                        postData.put("nohp", ""+h_telephone_number);
                                        postData.put("app", "YOUR_OTP_APP_ID");
                                        postData.put("jenis", "OTP");
                                        postData.put("isi", "");
                                        postData.put("user", ""+nama);
                                        // In this branch the channel is sent explicitly as the
                                        // "via" field, here "wa" and "sms" in the SMS handler.
                                        postData.put("via", "wa");

                                        PostResponseAsyncTask task = new PostResponseAsyncTask(TransferAntarBankActivity.this, postData, new AsyncResponse() {


                                            @Override
                                            public void processFinish(String s) {

                                                Log.d(LOG, s);
                                                try {
                                                    JSONObject json = new JSONObject(s.toString());


                                                    String stts_wa = json.getString("status");
                                                    String message = json.getString("message");

                                                    // On acceptance the same extras as in the
                                                    // PIN-plus-OTP branch go to BankOtpActivity. On
                                                    // refusal the server's own message is shown.
                                                    if (stts_wa.contains("true")) {
                                                        Intent intent = new Intent(TransferAntarBankActivity.this, BankOtpActivity.class);
                                                        intent.putExtra("KirimTelephoneNumber", h_telephone_number);
                                                        intent.putExtra("KirimJumlah", et_jumlah.getText().toString());
                                                        intent.putExtra("KirimVA", h_vanumber);
                                                        intent.putExtra("KirimVABNI", h_vanumberbni);
                                                        intent.putExtra("KirimRek", getRek);
                                                        intent.putExtra("KirimNama", getNama);
                                                        intent.putExtra("KirimKode", getKode);
                                                        intent.putExtra("KirimNamaBank", getNamaBank);
                                                        intent.putExtra("KirimKeterangan", et_keterangan.getText().toString());
                                                        startActivity(intent);

                                                    } else {

                                                        Toast.makeText(TransferAntarBankActivity.this, ""+ message, Toast.LENGTH_LONG).show();

                                                    }
                                                } catch (JSONException e) {
                                                    e.printStackTrace();
                                                    Toast.makeText(TransferAntarBankActivity.this, "Gagal mengirim Kode OTP, Coba sesaat lagi !", Toast.LENGTH_LONG).show();
                                                }
                                            }
                                        });

                                        task.execute("https://notify-gateway.example/otp/api/regis");

                                        // Closed right after queuing, so a second tap cannot fire
                                        // another OTP request from this dialog.
                                        dialog3.dismiss();


                                    }




                                });
                                buttonSMS.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {




                                        HashMap<String, String> postData = new HashMap<String, String>();

                                        postData.put("nohp", ""+h_telephone_number);
                                        postData.put("app", "YOUR_OTP_APP_ID");
                                        postData.put("jenis", "OTP");
                                        postData.put("isi", "");
                                        postData.put("user", ""+nama);
                                        // Only this value differs from the WhatsApp handler above.
                                        postData.put("via", "sms");

                                        PostResponseAsyncTask task = new PostResponseAsyncTask(TransferAntarBankActivity.this, postData, new AsyncResponse() {


                                            @Override
                                            public void processFinish(String s) {

                                                Log.d(LOG, s);
                                                try {
                                                    JSONObject json = new JSONObject(s.toString());


                                                    String stts_sms = json.getString("status");
                                                    String message = json.getString("message");

                                                    if (stts_sms.contains("true")) {
                                                        Intent intent = new Intent(TransferAntarBankActivity.this, BankOtpActivity.class);
                                                        intent.putExtra("KirimTelephoneNumber", h_telephone_number);
                                                        intent.putExtra("KirimJumlah", et_jumlah.getText().toString());
                                                        intent.putExtra("KirimVA", h_vanumber);
                                                        intent.putExtra("KirimVABNI", h_vanumberbni);
                                                        intent.putExtra("KirimRek", getRek);
                                                        intent.putExtra("KirimNama", getNama);
                                                        intent.putExtra("KirimKode", getKode);
                                                        intent.putExtra("KirimNamaBank", getNamaBank);
                                                        intent.putExtra("KirimKeterangan", et_keterangan.getText().toString());
                                                        startActivity(intent);

                                                    } else {

                                                        Toast.makeText(TransferAntarBankActivity.this, ""+ message, Toast.LENGTH_LONG).show();

                                                    }
                                                } catch (JSONException e) {
                                                    e.printStackTrace();
                                                    Toast.makeText(TransferAntarBankActivity.this, "Gagal mengirim Kode OTP, Coba sesaat lagi !", Toast.LENGTH_LONG).show();
                                                }
                                            }
                                        });

                                        task.execute("https://notify-gateway.example/otp/api/regis");

                                        // The choice dialog closes immediately, and the result is
                                        // handled in processFinish.
                                        dialog3.dismiss();

                                    }




                                });


                            }


                        }
                    });


                }

            }
        });

    }

    private void getData() {
        // This is the first step of the load chain, and the dialog cannot be cancelled (the two
        // false arguments).
        loading =  ProgressDialog.show(this, "Tunggu", "...", false, false);
        // The email is URI-encoded, so characters such as "@" and "+" reach the server intact.
        String url = "https://desa-portal.example/ic/saebo-cashless/va.php?kunci="+Uri.encode(email);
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
                        // An error here ends the chain. saldoVA2 and the limits stay unset, so the
                        // Lanjut guard refuses every transfer.
                        loading.dismiss();
                        Toast.makeText(TransferAntarBankActivity.this, "Koneksi Internet Sedang Lambat, Coba sesaat lagi !!", Toast.LENGTH_LONG).show();

                    }
                });

        AppSingleton.getInstance(getApplicationContext()).addToRequestQueue(stringRequest, tag_json_obj);
    }


    /**
     * Reads the first element of "result". The locals are reset first, and the h_ copies are
     * assigned only after every key parsed.
     */
    private void showJSON(String response){
        vanumber = "";
        vanumberbni = "";
        status_vanumber = "";
        telephone_number = "";

        try {
            JSONObject jsonObject = new JSONObject(response);
            JSONArray result = jsonObject.getJSONArray("result");
            JSONObject akun = result.getJSONObject(0);

            vanumber = akun.getString("vanumber");
            vanumberbni = akun.getString("vanumberbni");
            status_vanumber = akun.getString("status_vanumber");
            telephone_number = akun.getString("telephone_number");

        } catch (JSONException e) {
            e.printStackTrace();
            Toast.makeText(TransferAntarBankActivity.this, "Yah, Sedang ada gangguan, Coba sesaat lagi", Toast.LENGTH_LONG).show();
            return;
        }
        // The account shown on screen is vanumberbni, while vanumber is kept for the balance
        // lookup.
        tvVa.setText(vanumberbni);
        h_vanumber = vanumber;
        h_vanumberbni = vanumberbni;
        h_status_vanumber = status_vanumber;
        h_telephone_number = telephone_number;
        Log.d(LOG, h_vanumber);
        Log.d(LOG, h_status_vanumber);


        // Called only after h_vanumber is set, because getData2 builds its URL from that field.
        getData2();

    }

    private void getData2() {
        loading2 =  ProgressDialog.show(this, "Tunggu", "...", false, false);
        // The account number is appended without URI-encoding.
        String url = "https://balance-service.example/saldo.php?VI_VANUMBER="+h_vanumber;
        StringRequest stringRequest = new StringRequest(url,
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
                        Toast.makeText(TransferAntarBankActivity.this, "Koneksi Internet Sedang Lambat, Coba sesaat lagi !!", Toast.LENGTH_LONG).show();

                    }
                });

        AppSingleton.getInstance(getApplicationContext()).addToRequestQueue(stringRequest, tag_json_obj);
    }

    /**
     * Reads SALDO from the first element of "result". A parse failure shows a toast and stops the
     * chain before the limit requests, so saldoVA2 stays null.
     */
    private void showJSON2(String response){
        SALDO = "";
        try {
            JSONObject jsonObject = new JSONObject(response);
            JSONArray result = jsonObject.getJSONArray("result");
            JSONObject akun = result.getJSONObject(0);

            SALDO = akun.getString("SALDO");

        } catch (JSONException e) {
            e.printStackTrace();
            Toast.makeText(TransferAntarBankActivity.this, "Data saldo dan limit belum tersedia, silahkan coba kembali", Toast.LENGTH_LONG).show();
            return;
        }

        DecimalFormat formatter = (DecimalFormat) NumberFormat.getInstance();
        formatter.applyPattern("#,###");
        SaldoVA = SALDO;
        // Example: SALDO "1250000" is shown as 1,250,000 in an English locale.
        tv_saldo.setText(""+formatter.format(Double.parseDouble(SALDO)));

        // A balance below h_paketcek makes this negative. For example, 60000 gives -40000, and
        // then every amount fails the balance check.
        saldoVA2 = Double.parseDouble(SALDO) - Double.parseDouble(h_paketcek);
        textViewSaldo2.setText(formatter.format(saldoVA2));

        // The limit lookup starts only after the balance parsed, which keeps the steps in a fixed
        // order.
        getDataCekLimit();
    }

    private void getDataCekLimit() {
        loadingCekLimit =  ProgressDialog.show(this, "Tunggu", "...", false, false);
        // This lookup is keyed by h_vanumberbni, not by h_vanumber, which the balance lookup used.
        String url = "https://balance-service.example/saldolimit_c_to_b.php?VA="+h_vanumberbni;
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
                        loadingCekLimit.dismiss();
                        Toast.makeText(TransferAntarBankActivity.this, "Koneksi Internet Sedang Lambat, Coba sesaat lagi !!", Toast.LENGTH_LONG).show();

                    }
                });

        AppSingleton.getInstance(getApplicationContext()).addToRequestQueue(stringRequest, tag_json_obj);
    }

    /**
     * Reads LIMIT, the amount already sent today, from the first element of "result".
     */
    private void showJSON2CekLimit(String response){
        limithari ="";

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

        getDataBatasLimit();
    }

    private void getDataBatasLimit() {
        loadingBatasLimit =  ProgressDialog.show(this, "Tunggu", "...", false, false);
        // The cap is looked up by h_status_vanumber, so accounts with different status values can
        // get different caps.
        String url = "https://desa-portal.example/ic/saebo-cashless/batas_limit_cashless.php?kunci="+h_status_vanumber;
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
                        loadingBatasLimit.dismiss();
                        Toast.makeText(TransferAntarBankActivity.this, "Koneksi Internet Sedang Lambat, Coba sesaat lagi !!", Toast.LENGTH_LONG).show();

                    }
                });

        AppSingleton.getInstance(getApplicationContext()).addToRequestQueue(stringRequest, tag_json_obj);
    }

    /**
     * This is the last step of the chain, and nothing is called after it. On a parse failure
     * h_batas_c_to_b becomes "", and the Lanjut guard then blocks the transfer.
     */
    private void showJSONBatasLimit(String response){
        batas_c_to_b = "";
        try {
            JSONObject jsonObject = new JSONObject(response);
            JSONArray result = jsonObject.getJSONArray("result");
            JSONObject dataBatasLimit = result.getJSONObject(0);
            batas_c_to_b = dataBatasLimit.getString("limit_c_to_b");

        } catch (JSONException e) {
            e.printStackTrace();
        }
        h_batas_c_to_b = batas_c_to_b;
        Log.d("BATAS\u00a0LIMIT", h_batas_c_to_b);
    }


    /**
     * Runs after a successful PIN check. Only responseCode "0001" moves on to getVA, and any other
     * code shows a toast and opens the check screen.
     */
    private void getVAInquiry() {
        loadingVAInquiry =  ProgressDialog.show(this, "Tunggu", "...", false, false);
        StringRequest reqVA = new StringRequest(Request.Method.POST, "https://bank-bridge.example/OGPIMMER/API/ALLINQUIRY",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.e("Response VAInquiry: ", response.toString());

                        try {
                            JSONObject jObj = new JSONObject(response);
                            // A body without a "response" object, or one that is not JSON, does
                            // nothing more than close the progress dialog. No message is shown and
                            // the user stays on this screen.
                            if (jObj.has("response")) {
                                JSONObject jobj2 = jObj.getJSONObject("response");
                                responseCode = jobj2.optString("responseCode", "");

                                if (responseCode.equals("0001")) {

                                    getVA();

                                } else {

                                    Toast.makeText(getApplicationContext(),
                                            "Proses Inquiry belum berhasil, coba sesaat lagi. ya ! ", Toast.LENGTH_LONG).show();
                                    Intent i = new Intent(TransferAntarBankActivity.this, TransferAntarBankCekActivity.class);
                                    startActivity(i);
                                }


                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        // This runs after the branch above, so on the "0001" path the getVA
                        // progress dialog is already showing when this one closes.
                        loadingVAInquiry.dismiss();
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Log.e(LOG, "Error VAInquiry: " + error.getMessage());
                        loadingVAInquiry.dismiss();

                        // On a network error or timeout the user is sent back to the check screen,
                        // and getVA is never called.
                        Toast.makeText(getApplicationContext(),
                                "Server sedang sibuk !", Toast.LENGTH_LONG).show();
                        Intent i = new Intent(TransferAntarBankActivity.this, TransferAntarBankCekActivity.class);
                        startActivity(i);
                    }
                }){


            // Volley calls this when it builds the request body, so token holds the value set just
            // before getVAInquiry ran. The fields carry the recipient account, the sender
            // h_vanumberbni, the bank code and the token.
            @Override
            protected Map<String, String> getParams() {
                // Posting parameters ke web service
                Map<String, String> params = new HashMap<String, String>();

                params.put("kamu", ""+getRek);
                params.put("naku", ""+h_vanumberbni);
                params.put("bangmu", ""+getKode);
                params.put("token", ""+token);
                params.put("apa", "YOUR_API_KEY");

                return params;
            }

        };
        // 60000 ms timeout and 0 retries, so Volley never sends this request a second time on its
        // own. The backoff multiplier has no effect with zero retries.
        reqVA.setRetryPolicy(new DefaultRetryPolicy(60000,
                0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // Adding request to request queue
        AppSingleton.getInstance(getApplicationContext()).addToRequestQueue(reqVA, tag_json_obj);

    }

    /**
     * Sends the payment. On responseCode "0001" it logs the transfer, triggers a notification and
     * returns to the check screen.
     */
    private void getVA() {
        loadingVA =  ProgressDialog.show(this, "Tunggu", "...", false, false);
        StringRequest reqVA = new StringRequest(Request.Method.POST, "https://bank-bridge.example/OGPIMMER/API/ALLPAYMENT",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.e("Response VA: ", response.toString());

                        try {
                            JSONObject jObj = new JSONObject(response);
                            if (jObj.has("response")) {
                                JSONObject jobj2 = jObj.getJSONObject("response");
                                // Both values are read with optString, so missing keys become ""
                                // instead of throwing. customerReference is passed on to the log
                                // request.
                                responseCode = jobj2.optString("responseCode", "");
                                customerReference = jobj2.optString("customerReference" , "");
                                Log.d(LOG, "customerReference: "+customerReference);

                                // Only this code counts as a completed payment. Any other code
                                // shows a toast and opens the check screen.
                                if (responseCode.equals("0001")) {

                                    HashMap<String, String> postData = new HashMap<String, String>();

                                    // The log record repeats the transfer details and adds the
                                    // bank's customerReference. The txtStat value marks the
                                    // record's type.
                                    postData.put("txtJumlah",""+et_jumlah.getText().toString());
                                    postData.put("txtVivanumber", ""+h_vanumberbni);
                                    postData.put("txtVAPenerima",""+getRek);
                                    postData.put("txtCustname",""+getNama);
                                    postData.put("txtStat","C@SHLESS TO BANK");
                                    postData.put("txtIdReferensi", ""+customerReference);
                                    postData.put("txtKeterangan",""+et_keterangan.getText().toString());
                                    postData.put("txtEmail",""+email);
                                    postData.put("txtNamaPengirim",""+nama);
                                    postData.put("txtNamaBank",""+getNamaBank);
                                    postData.put("mobile","android");

                                    PostResponseAsyncTask task = new PostResponseAsyncTask(TransferAntarBankActivity.this, postData, new AsyncResponse() {
                                        @Override
                                        public void processFinish(String s) {
                                            Log.d(LOG, s);
                                            // The notification is sent only if the log request
                                            // reports success. Its result is only written to the
                                            // log.
                                            if (s.contains("success")) {

                                                HashMap<String, String> postData = new HashMap<String, String>();
                                                postData.put("nohp", "081200000000");
                                                postData.put("app", "YOUR_OTP_APP_ID");
                                                postData.put("jenis", "BUKAN OTP");
                                                // Built from the current field values. The fee is
                                                // fixed at 0, so the total equals the amount.
                                                postData.put("isi", "Jenis Transaksi :"+"Transfer C@shless ke Bank"+"\n"+"Dari Akun :"+h_vanumberbni+" - "+nama+"\n"+"Ke Akun :"+ getRek +" - "+ getNama +" ( "+ getNamaBank +" ) "+"\n"+"Jumlah :Rp. "+ et_jumlah.getText().toString()+"\n"+"Biaya :Rp. 0"+"\n"+"Jumlah Total :Rp. "+ et_jumlah.getText().toString()+"\n"+"Pesan :"+ et_keterangan.getText().toString()+"\n"+"Referensi :"+customerReference+"\n"+"App : SMART247"+"\n"+"Via :ANDROID"+"\n"+"Status :SUKSES");
                                                postData.put("user", "");
                                                postData.put("via", "wa");

                                                PostResponseAsyncTask task = new PostResponseAsyncTask(TransferAntarBankActivity.this, postData, new AsyncResponse() {


                                                    @Override
                                                    public void processFinish(String s) {

                                                        Log.d(LOG, s);


                                                    }
                                                });

                                                task.execute("https://notify-gateway.example/otp/api/regis");
                                            }
                                        }
                                    });

                                    // The log request is only queued. The success toast and the
                                    // navigation below run at once, without waiting for its
                                    // result.
                                    task.execute("https://desa-portal.example/ic/saebo-cashless/log_cashless_to_bank_v2.php");

                                    Toast.makeText(TransferAntarBankActivity.this, "Berhasil, Transfer ke Bank !", Toast.LENGTH_SHORT).show();
                                    Intent i = new Intent(TransferAntarBankActivity.this, TransferAntarBankCekActivity.class);
                                    startActivity(i);

                                } else {

                                    Toast.makeText(getApplicationContext(),
                                            "Request timed out , Silahkan coba sesaat lagi ya !...! ", Toast.LENGTH_LONG).show();
                                    Intent i = new Intent(TransferAntarBankActivity.this, TransferAntarBankCekActivity.class);
                                    startActivity(i);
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

                        loadingVA.dismiss();
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // On a network error or timeout the user is sent back to the check screen.
                        // With zero retries the payment is not resent.
                        loadingVA.dismiss();
                        Log.e(LOG, "VA Error: " + error.getMessage());

                        Toast.makeText(getApplicationContext(),
                                "Server sedang sibuk !", Toast.LENGTH_LONG).show();
                        Intent i = new Intent(TransferAntarBankActivity.this, TransferAntarBankCekActivity.class);
                        startActivity(i);
                    }
                }){


            // The inquiry token is sent here as "kamu". The "token" key gets a new UUID each time
            // Volley builds the body, so it differs from the inquiry's token.
            @Override
            protected Map<String, String> getParams() {
                // Posting parameters ke web service
                Map<String, String> params = new HashMap<String, String>();

                params.put("kamu", ""+token);
                params.put("naku", ""+h_vanumberbni);
                params.put("itung",""+ et_jumlah.getText().toString());
                params.put("kelek", ""+ et_keterangan.getText().toString());
                params.put("token", ""+ UUID.randomUUID().toString());
                params.put("apa", "YOUR_API_KEY");

                return params;
            }

        };
        // Same policy as the inquiry: 60 s timeout and no automatic resend.
        reqVA.setRetryPolicy(new DefaultRetryPolicy(60000,
                0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // Adding request to request queue
        AppSingleton.getInstance(getApplicationContext()).addToRequestQueue(reqVA, tag_json_obj);

    }

    /*mengecek validasi jumlah transfer*/
    private boolean validateJumlah() {
        // Bounds are inclusive, so 10000 and 30000000 both pass while 9999 and 30000001 fail. Each
        // failure sets the layout's error text and returns false.
        if (et_jumlah.getText().toString().trim().isEmpty()) {
            input_layout_jumlah.setError("Blank Transfer Amount");
            return false;
        } else if (Double.parseDouble(et_jumlah.getText().toString()) < 10000) {
            input_layout_jumlah.setError("Minimum transfer Rp.10,000");
            return false;

        } else if (Double.parseDouble(et_jumlah.getText().toString()) > 30000000) {
            input_layout_jumlah.setError("Maximum transfer Rp.30,000,000");
            return false;

        } else {
            // Disabling the error also clears the message left by an earlier failed check.
            input_layout_jumlah.setErrorEnabled(false);
        }

        return true;
    }

    /**
     * Keeps the view it was attached to, so one watcher class could serve several fields. Only
     * etJumlah has a case.
     */
    private class MyTextWatcher implements TextWatcher {

        private View view;

        private MyTextWatcher(View view) {
            this.view = view;
        }

        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        public void afterTextChanged(Editable editable) {
            switch (view.getId()) {

                case R.id.etJumlah:
                    // The result is ignored here. The call is made only so the error text appears
                    // on the layout while typing.
                    validateJumlah();
                    break;




            }
        }
    }

    /**
     * Reads etPin, which belongs to the PIN dialog opened most recently. Empty text or fewer than
     * 6 characters after trimming is rejected, so "12345" fails and "123456" passes. Longer input
     * and non-digit characters are not checked here.
     */
    private boolean validatePinBaru() {
        String Pin = etPin.getText().toString().trim();

        if (Pin.isEmpty()) {
            input_layout_pin.setError("Pin C@shless Kosong");
            requestFocus(etPin);
            return false;
        }else if (Pin.length() < 6) {
            input_layout_pin.setError("Pin C@shless harus 6 Angka");
            requestFocus(etPin);
            return false;
        } else {
            input_layout_pin.setErrorEnabled(false);
        }

        return true;
    }

    private void requestFocus(View view) {
        // The soft keyboard is forced visible only when the view actually took focus.
        if (view.requestFocus()) {
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back always goes to the check screen and finishes this one. Returning true consumes the
        // key, so the default back handling does not run.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            startActivity(new Intent(TransferAntarBankActivity.this, TransferAntarBankCekActivity.class));
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }



}
