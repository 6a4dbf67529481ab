/*
 * Moves money from the user's cashless virtual account to an account at another bank. onCreate
 * reads the session and starts a Volley chain where each parser queues the next request: account
 * numbers, then balance, then today's used amount, then the daily cap. Two agent lookups run
 * beside it. The h_ fields, saldoVA2 and va_agen1/va_agen2 that these requests fill are read later
 * by btn_lanjut. After the amount, balance and limit checks and a confirmation dialog,
 * keamanancashless picks the path: PIN only (PIN check, inquiry, payment, log, notice), PIN then
 * OTP, or OTP only. The last two hand off to BankLainOtpActivity.
 */
package com.ic.cashless;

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

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkError;
import com.android.volley.NoConnectionError;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.android.material.textfield.TextInputLayout;
import com.ic.smartdesa.ConnectivityHelper;
import com.ic.genasync12.AsyncResponse;
import com.ic.genasync12.PostResponseAsyncTask;
import com.ic.smartdesa.AppSingleton;
import com.ic.smartdesa.R;
import com.ic.smartdesa.TransferActivity;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TransferAntarBankLainActivity extends AppCompatActivity {
    final String LOG = TransferAntarBankLainActivity.class.getSimpleName();

    /**
     * Each network call has its own non-cancelable progress dialog, so each callback dismisses the
     * one it opened. Several can be on screen at once, because onCreate starts the balance chain
     * and both agent lookups together.
     */
    private ProgressDialog loading;
    private ProgressDialog loadingVA;
    private ProgressDialog loading2;
    private ProgressDialog loadingCekLimit;
    private ProgressDialog loadingBatasLimit;
    private ProgressDialog loadingAgen1;
    private ProgressDialog loadingAgen2;
    private ProgressDialog loadingVAInquiry;


    /**
     * Bound in onCreate after the requests are queued; tvVa, tv_saldo and textViewSaldo2 are
     * filled later by the response parsers.
     */
    TextView tvNamaBank,tvRekening,tvNama,tv_saldo,tvVa,textViewSaldo2;
    EditText et_jumlah,et_keterangan,etPin;
    Button btn_lanjut;

    private TextInputLayout input_layout_jumlah;
    TextInputLayout input_layout_pin;


    /**
     * va_agen1 and va_agen2 hold the va_agen values from lookups keyed on agen1 and agen2. They
     * are only forwarded as extras to the OTP screen. Each is empty if its reply can't be parsed
     * and null if no reply arrives.
     */
    String va_agen1,va_agen2,agen1,agen2;
    /**
     * Copied from session preferences in onCreate with an empty-string default. keamanancashless
     * decides which authentication branch the transfer button follows.
     */
    String email,nama,telepon,keamanancashless;
    /**
     * Recipient account number, name, bank code and bank name from the launching intent's extras;
     * they stay null when the activity starts without extras.
     */
    String getRek,getNama,getKode,getNamaBank;
    String JumlahTransfer;

    /**
     * Entered amount plus biaya_kirim, set in the btn_lanjut handler and read again by getVA for
     * the logged total; an entry of 50000 gives 56500.0.
     */
    Double JumlahTransferPlus;
    /**
     * Amount held back from the reported balance. showJSON2 sets saldoVA2 to SALDO minus this
     * value, so a balance of 1000000 leaves 900000 for the balance check.
     */
    String h_paketcek = "100000";
    /**
     * Per-transfer fee. It is added to the amount for the balance check, the confirmation dialog
     * and the logged total. The daily limit check uses the amount without it.
     */
    String biaya_kirim = "6500";
    /**
     * Working values from the account lookup, reset to empty at the start of showJSON. The h_
     * copies on the next line are written only after every key parses, so a failed parse leaves
     * the h_ values as they were.
     */
    String vanumber,vanumberbni,status_vanumber,telephone_number;
    String h_vanumber,h_vanumberbni,h_status_vanumber,h_telephone_number;
    /**
     * SALDO is the raw balance string from the balance reply; SaldoVA keeps a copy of it.
     */
    String SALDO,SaldoVA;
    /**
     * limithari is today's used amount as parsed. h_limithari is its copy; it becomes empty when
     * the reply can't be parsed, and the button guard then refuses to continue.
     */
    String limithari,h_limithari;
    /**
     * Daily cap parsed from the membership limit reply; an empty h_batas_c_to_b blocks the button
     * the same way.
     */
    String batas_c_to_b,h_batas_c_to_b;
    /**
     * Usable balance after the held-back amount. It stays null until the balance reply is parsed,
     * and the button guard checks for that.
     */
    Double saldoVA2;
    /**
     * Today's used amount plus the new transfer, compared against h_batas_c_to_b in the button
     * handler.
     */
    double total_limitharian;
    /**
     * Tag attached to every request this activity adds to the shared queue.
     */
    String tag_json_obj = "json_obj_req";

    SharedPreferences pref;

    /**
     * Random UUID created after a successful PIN check in PIN mode. It is sent as token with the
     * inquiry and then as kamu with the payment, so both requests carry the same value.
     */
    String token;

    /**
     * Last responseCode read from an inquiry or payment reply; both callbacks overwrite this one
     * field.
     */
    String responseCode;


    /**
     * Locks portrait, reads the session, starts the lookups, binds views and recipient extras, and
     * wires btn_lanjut to the validation and authentication flow.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_transfer_antar_bank_lain);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // When the helper reports no network, a non-cancelable dialog offers a retry that finishes
        // and relaunches this activity with the same intent. The rest of onCreate still runs and
        // queues its requests.
        boolean connected = ConnectivityHelper.isConnectedToNetwork(this);
        if ( !connected ) {
            AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
            alertDialog.setTitle("Informasi");
            alertDialog.setMessage("Cek koneksi internet Anda dan Silahkan Coba Kembali !");

            alertDialog.setPositiveButton("Coba Kembali", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    finish();
                    startActivity(getIntent());
                }
            });
            alertDialog.setCancelable(false);
            alertDialog.show();
        }

        // Session preferences. getString falls back to an empty string for any missing key, so the
        // later equals calls on keamanancashless never see null from here.
        pref = getSharedPreferences(getString(R.string.session), MODE_PRIVATE);

        Log.d(LOG,pref.getString("email",""));
        Log.d(LOG,pref.getString("nama",""));

        email = pref.getString("email","");
        keamanancashless = pref.getString("keamanancashless","");
        nama = pref.getString("nama","");
        telepon = pref.getString("telepon","");
        agen1 = pref.getString("agen1","");
        agen2 = pref.getString("agen2","");



        // These come after the session fields are read because each builds its URL from email,
        // agen1 or agen2 when called. getData starts the chain that ends with the limit values;
        // the two agent lookups are independent of it.
        getData();
        getDataAgen1();
        getDataAgen2();

        // Views are bound after the requests are queued. This works because Volley delivers
        // responses on the main thread, and no callback can run there until onCreate has returned.
        input_layout_jumlah = (TextInputLayout) findViewById(R.id.input_layout_jumlah);

        tvVa = (TextView) findViewById(R.id.tvVA);
        et_jumlah = (EditText)findViewById(R.id.etJumlah);
        et_keterangan = (EditText)findViewById(R.id.etKeterangan);
        btn_lanjut = (Button)findViewById(R.id.btnLanjut);

        textViewSaldo2 = (TextView) findViewById(R.id.textViewSaldo2);
        tv_saldo = (TextView) findViewById(R.id.textViewSaldo);
        tvNamaBank = (TextView) findViewById(R.id.tvNamaBank);
        tvRekening = (TextView) findViewById(R.id.tvRekening);
        tvNama = (TextView) findViewById(R.id.tvNama);

        // Revalidates the amount after every edit, so the range error shows while the user types.
        et_jumlah.addTextChangedListener(new TransferAntarBankLainActivity.MyTextWatcher(et_jumlah));

        // Recipient details come from the previous screen; each is shown under a label and then
        // reused in the dialog, the requests and the OTP extras.
        Bundle bundle = getIntent().getExtras();
        if(bundle != null) {
            getRek = (String) bundle.get("KirimRek");
            getNama = (String) bundle.get("KirimNama");
            getKode = (String) bundle.get("KirimKode");
            getNamaBank = (String) bundle.get("KirimNamaBank");


            tvNamaBank.setText("Nama Bank Penerima : \n" + getNamaBank);
            tvRekening.setText("Nomor Rekening Penerima : \n" + getRek);
            tvNama.setText("Nama Penerima : \n" + getNama);

        }else {
            // Without extras the recipient check screen is opened instead of filling the recipient
            // fields.
            startActivity(new Intent(TransferAntarBankLainActivity.this, TransferAntarBankCekActivity.class));
        }




        // On press: validate the amount, make sure the balance and limit data have arrived, check
        // balance and daily limit, then show the confirmation dialog. Nothing is sent to the
        // server before the user confirms.
        btn_lanjut.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // validateJumlah also sets the field error, so returning here leaves the message
                // visible.
                if (!validateJumlah()) {
                    return;
                }

                // The lookup chain is asynchronous and the button works at once. If any of these
                // values is missing, the chain hasn't finished or a step failed, and the
                // parseDouble calls below would have no data.
                if (h_limithari == null || h_limithari.isEmpty() || h_batas_c_to_b == null || h_batas_c_to_b.isEmpty() || saldoVA2 == null) {
                    Toast.makeText(TransferAntarBankLainActivity.this, "Data saldo dan limit belum tersedia, silahkan coba kembali", Toast.LENGTH_LONG).show();
                    return;
                }
                // Worked example: amount 100000 gives JumlahTransferPlus 106500. With h_limithari
                // 200000 the running total is 300000. With saldoVA2 900000 the balance check
                // passes; if h_batas_c_to_b is 250000 the limit branch rejects the transfer.
                JumlahTransfer = et_jumlah.getText().toString();
                // Jumlah di tamabh Rp 6500
                JumlahTransferPlus = Double.parseDouble(JumlahTransfer) + Double.parseDouble(biaya_kirim);
                // Akumulai Limith harian di tambah Jumlah Transfer
                total_limitharian = Double.parseDouble(h_limithari) + Double.parseDouble(JumlahTransfer);
                // Validasi Saldo
                if (saldoVA2 < JumlahTransferPlus){
                    // The fee is included, so saldoVA2 must be at least amount plus biaya_kirim:
                    // 56500 for a 50000 transfer.
                    Toast.makeText(TransferAntarBankLainActivity.this, "Saldo Tidak Cukup !", Toast.LENGTH_LONG).show();
                }


                else if (total_limitharian > Double.parseDouble(h_batas_c_to_b)) {
                    // Reached only when the balance is enough. A total exactly equal to the cap
                    // still passes because the test is strictly greater than.
                    Toast.makeText(TransferAntarBankLainActivity.this, "Anda telah mencapai batas Transfer Anda hari ini. Jika Anda ingin menaikkan batas, tingkatkan keanggotaan Anda. ", Toast.LENGTH_LONG).show();
                } else {
                    // The confirmation layout is set by resource id, so its views exist only after
                    // show() inflates the dialog; the findViewById calls below must come after
                    // show().
                    final AlertDialog dialogBank = (new AlertDialog.Builder(TransferAntarBankLainActivity.this))
                            .setView(R.layout.layout_detail_konfirm_transfer_bank_lain)
                            .setTitle("Konfirmasi")
                            .create();
                    dialogBank.show();

                    TextView textViewDariVA = (TextView) dialogBank.findViewById(R.id.textViewDariVA);
                    TextView textViewBankPenerima = (TextView) dialogBank.findViewById(R.id.textViewBankPenerima);
                    TextView textViewNomorRekeningPenerima = (TextView) dialogBank.findViewById(R.id.textViewNomorRekeningPenerima);
                    TextView textViewNamaPenerima = (TextView) dialogBank.findViewById(R.id.textViewNamaPenerima);
                    TextView textViewJumlah = (TextView) dialogBank.findViewById(R.id.textViewJumlah);
                    TextView textViewBiaya = (TextView) dialogBank.findViewById(R.id.textViewBiaya);
                    TextView textViewKeterangan = (TextView) dialogBank.findViewById(R.id.textViewKeterangan);

                    Button buttonBatal = (Button) dialogBank.findViewById(R.id.buttonBatal);
                    Button buttonTransfer = (Button) dialogBank.findViewById(R.id.buttonTransfer);

                    // Concatenation with an empty string turns a null field into the text null
                    // instead of throwing.
                    textViewDariVA.setText("" + h_vanumberbni);
                    textViewBankPenerima.setText("" + getNamaBank);
                    textViewNomorRekeningPenerima.setText("" + getRek);
                    textViewNamaPenerima.setText("" + getNama);
                    // Default-locale formatter with thousands grouping and no fraction digits. For
                    // example 1500000 shows as 1,500,000 in an English locale and 1.500.000 in an
                    // Indonesian one.
                    DecimalFormat df = (DecimalFormat) NumberFormat.getInstance();
                    df.applyPattern("#,###");
                    // The amount is parsed again from the field text rather than taken from
                    // JumlahTransfer; both come from the same text read moments earlier.
                    textViewJumlah.setText("Rp." + df.format(Double.parseDouble(et_jumlah.getText().toString())));
                    textViewBiaya.setText("Rp." + df.format(Double.parseDouble(biaya_kirim)));
                    textViewKeterangan.setText(et_keterangan.getText().toString());

                    // Cancel only closes the dialog; nothing has been sent at this point.
                    buttonBatal.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialogBank.dismiss();
                        }
                    });

                    // The confirmation is closed before any authentication dialog opens, so only
                    // one dialog is on screen.
                    buttonTransfer.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialogBank.dismiss();
                            Log.d(LOG, "onClick: " + keamanancashless);
                            // Branches on the session setting: PIN, then OTP dan PIN. Every other
                            // value, including the empty default, takes the OTP-only branch at the
                            // end.
                            if (keamanancashless.equals("PIN")) {
                                // PIN-only mode. The server checks the PIN entered here; on
                                // success the transfer runs inside this activity through
                                // getVAInquiry and then getVA.
                                final AlertDialog dialog = (new AlertDialog.Builder(TransferAntarBankLainActivity.this))
                                        .setView(R.layout.dialog_pin)
                                        .create();
                                dialog.show();
                                input_layout_pin = (TextInputLayout) dialog.findViewById(R.id.input_layout_pin);
                                etPin = (EditText) dialog.findViewById(R.id.etPin);
                                TextView btnOk = (TextView) dialog.findViewById(R.id.btnOk);
                                TextView btnBatal = (TextView) dialog.findViewById(R.id.btnBatal);

                                btnBatal.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        dialog.dismiss();
                                    }
                                });

                                // This branch posts the PIN without calling validatePinBaru, so
                                // the PIN goes to the server exactly as typed.
                                btnOk.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {

                                        // txtPin and txtUser are the two fields of the PIN check;
                                        // email comes from the session.
                                        HashMap<String, String> postData = new HashMap<>();
                                        postData.put("txtPin", etPin.getText().toString());
                                        postData.put("txtUser", email);

                                        PostResponseAsyncTask pinAsyncTask = new PostResponseAsyncTask(TransferAntarBankLainActivity.this, postData, new AsyncResponse() {
                                            @Override
                                            public void processFinish(String s) {
                                                Log.d("PIN", s);
                                                // Any reply containing the substring success counts
                                                // as a match. Every other reply shows the mismatch
                                                // toast and closes the dialog.
                                                if (s.contains("success")) {
                                                    Log.d("PIN", "OK");
                                                    // The token must exist before getVAInquiry runs,
                                                    // because that request's getParams reads this field
                                                    // when the body is built.
                                                    token = UUID.randomUUID().toString();
                                                    getVAInquiry();
                                                    dialog.dismiss();

                                                } else {
                                                    Log.d("PIN", "NO");
                                                    Toast.makeText(TransferAntarBankLainActivity.this, "Pin C@shless Tidak Cocok", Toast.LENGTH_SHORT).show();
                                                    dialog.dismiss();
                                                }
                                            }
                                        });

                                        //mengeksekusi post
                                        pinAsyncTask.execute("https://portal.example/ic/smartvillage-android/smartdesa/cek_user_pin.php");
                                    }
                                });
                            }else if (keamanancashless.equals("OTP dan PIN")){


                                    // OTP dan PIN mode. The PIN is checked locally and then by the
                                    // server; only then is the OTP channel dialog shown. The
                                    // transfer itself continues on BankLainOtpActivity.
                                    final AlertDialog dialog = (new AlertDialog.Builder(TransferAntarBankLainActivity.this))
                                            .setView(R.layout.dialog_pin)
                                            .create();
                                    dialog.show();
                                    input_layout_pin = (TextInputLayout) dialog.findViewById(R.id.input_layout_pin);
                                    etPin = (EditText)dialog.findViewById(R.id.etPin);
                                    TextView btnOk = (TextView) dialog.findViewById(R.id.btnOk);
                                    TextView btnBatal = (TextView) dialog.findViewById(R.id.btnBatal);

                                    btnBatal.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            dialog.dismiss();
                                        }
                                    });

                                    btnOk.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            // The local check stops the post for an empty PIN or
                                            // one shorter than six characters.
                                            if (!validatePinBaru()) {
                                                return;
                                            }
                                            HashMap<String, String> postData = new HashMap<>();
                                            postData.put("txtPin", etPin.getText().toString());
                                            postData.put("txtUser",email);

                                            PostResponseAsyncTask pinAsyncTask = new PostResponseAsyncTask(TransferAntarBankLainActivity.this, postData, new AsyncResponse() {
                                                @Override
                                                public void processFinish(String s) {
                                                    Log.d(LOG, s);
                                                    // The PIN dialog is closed first. The OTP dialog
                                                    // declared next shadows the outer dialog variable,
                                                    // so dismiss calls inside its listeners close the
                                                    // OTP dialog.
                                                    if(s.contains("success")){
                                                        dialog.dismiss();
                                                        final AlertDialog dialog = (new AlertDialog.Builder(TransferAntarBankLainActivity.this))
                                                                .setView(R.layout.dialog_otp)
                                                                .create();
                                                        dialog.show();

                                                        ImageButton button_close = (ImageButton) dialog.findViewById(R.id.bt_close);
                                                        button_close.setOnClickListener(new View.OnClickListener() {
                                                            @Override
                                                            public void onClick(View view) {
                                                                dialog.dismiss();
                                                            }
                                                        });

                                                        TextView tvPesanDialog = (TextView) dialog.findViewById(R.id.tvPesanDialog);
                                                        // h_telephone_number comes from the account lookup;
                                                        // if that lookup never finished, the message shows
                                                        // null.
                                                        tvPesanDialog.setText("Kami akan mengirimkan Kode OTP ke  "+ h_telephone_number + ".Gunakan untuk verifikasi");

                                                        Button btnWhatsapp = (Button) dialog.findViewById(R.id.btnWhatsapp);
                                                        Button btnSMS = (Button) dialog.findViewById(R.id.btnSMS);

                                                        // The WhatsApp and SMS buttons send the same request
                                                        // and differ only in the via value.
                                                        btnWhatsapp.setOnClickListener(new View.OnClickListener() {
                                                            @Override
                                                            public void onClick(View v) {
                                                                // Request body for the OTP service: nohp is the
                                                                // account phone from the lookup, jenis is OTP, isi
                                                                // is empty and user is the session name.
                                                                HashMap<String, String> postData = new HashMap<>();
                                                                postData.put("nohp", ""+ h_telephone_number);
                                                                postData.put("app", "YOUR_APP_ID");
                                                                postData.put("jenis", "OTP");
                                                                postData.put("isi", "");
                                                                postData.put("user", ""+ nama);
                                                                postData.put("via", "wa");

                                                                PostResponseAsyncTask task = new PostResponseAsyncTask(TransferAntarBankLainActivity.this, postData, new AsyncResponse() {

                                                                    @Override
                                                                    public void processFinish(String s) {
                                                                        Log.d(LOG, s);
                                                                        try {
                                                                            // The reply must be JSON with both status and
                                                                            // message. A missing key or a non-JSON reply goes to
                                                                            // the catch and leaves the OTP dialog open.
                                                                            JSONObject jsonObject = new JSONObject(s.toString());
                                                                            String status = jsonObject.getString("status");
                                                                            String pesanStatus = jsonObject.getString("message");

                                                                            // status is matched by substring, so any status text
                                                                            // containing true counts as sent.
                                                                            if (status.contains("true")){
                                                                                // Everything the OTP screen needs to finish the
                                                                                // transfer is passed as extras; getVAInquiry and
                                                                                // getVA are not called on this path.
                                                                                Intent intent = new Intent(TransferAntarBankLainActivity.this, BankLainOtpActivity.class);
                                                                                intent.putExtra("KirimTelephoneNumber", h_telephone_number);
                                                                                intent.putExtra("KirimJumlah", et_jumlah.getText().toString());
                                                                                intent.putExtra("KirimVA", h_vanumber);
                                                                                intent.putExtra("KirimVABNI", h_vanumberbni);
                                                                                intent.putExtra("KirimRek", getRek);
                                                                                intent.putExtra("KirimNama", getNama);
                                                                                intent.putExtra("KirimKode", getKode);
                                                                                intent.putExtra("KirimNamaBank", getNamaBank);
                                                                                intent.putExtra("KirimKeterangan", et_keterangan.getText().toString());
                                                                                // In this mode the PIN typed above travels with the
                                                                                // extras.
                                                                                intent.putExtra("KirimPin", etPin.getText().toString());
                                                                                intent.putExtra("KirimVaAgen1", va_agen1);
                                                                                intent.putExtra("KirimVaAgen2", va_agen2);
                                                                                startActivity(intent);
                                                                            }else {
                                                                                // On a refusal the server's message is shown and the
                                                                                // OTP dialog closes so the user can start again.
                                                                                Toast.makeText(TransferAntarBankLainActivity.this, ""+pesanStatus, Toast.LENGTH_LONG).show();
                                                                                dialog.dismiss();
                                                                            }
                                                                        } catch (JSONException e) {
                                                                            e.printStackTrace();
                                                                            Toast.makeText(TransferAntarBankLainActivity.this, "Gagal mengirim Kode OTP, Coba sesaat lagi !", Toast.LENGTH_LONG).show();
                                                                        }

                                                                    }

                                                                });
                                                                task.execute("https://otp.example/otp/api/regis");
                                                            }
                                                        });

                                                        // Same as the WhatsApp button, with via set to sms.
                                                        btnSMS.setOnClickListener(new View.OnClickListener() {
                                                            @Override
                                                            public void onClick(View v) {
                                                                HashMap<String, String> postData = new HashMap<>();
                                                                postData.put("nohp", ""+ h_telephone_number);
                                                                postData.put("app", "YOUR_APP_ID");
                                                                postData.put("jenis", "OTP");
                                                                postData.put("isi", "");
                                                                postData.put("user", ""+ nama);
                                                                postData.put("via", "sms");

                                                                PostResponseAsyncTask task = new PostResponseAsyncTask(TransferAntarBankLainActivity.this, postData, new AsyncResponse() {

                                                                    @Override
                                                                    public void processFinish(String s) {
                                                                        // Same parsing and substring status test as the
                                                                        // WhatsApp reply above.
                                                                        Log.d(LOG, s);
                                                                        try {
                                                                            JSONObject jsonObject = new JSONObject(s.toString());
                                                                            String status = jsonObject.getString("status");
                                                                            String pesanStatus = jsonObject.getString("message");

                                                                            if (status.contains("true")){
                                                                                Intent intent = new Intent(TransferAntarBankLainActivity.this, BankLainOtpActivity.class);
                                                                                intent.putExtra("KirimTelephoneNumber", h_telephone_number);
                                                                                intent.putExtra("KirimJumlah", et_jumlah.getText().toString());
                                                                                intent.putExtra("KirimVA", h_vanumber);
                                                                                intent.putExtra("KirimVABNI", h_vanumberbni);
                                                                                intent.putExtra("KirimRek", getRek);
                                                                                intent.putExtra("KirimNama", getNama);
                                                                                intent.putExtra("KirimKode", getKode);
                                                                                intent.putExtra("KirimNamaBank", getNamaBank);
                                                                                intent.putExtra("KirimKeterangan", et_keterangan.getText().toString());
                                                                                intent.putExtra("KirimPin", etPin.getText().toString());
                                                                                intent.putExtra("KirimVaAgen1", va_agen1);
                                                                                intent.putExtra("KirimVaAgen2", va_agen2);
                                                                                startActivity(intent);
                                                                            }else {
                                                                                Toast.makeText(TransferAntarBankLainActivity.this, ""+pesanStatus, Toast.LENGTH_LONG).show();
                                                                                dialog.dismiss();
                                                                            }
                                                                        } catch (JSONException e) {
                                                                            e.printStackTrace();
                                                                            Toast.makeText(TransferAntarBankLainActivity.this, "Gagal mengirim Kode OTP, Coba sesaat lagi !", Toast.LENGTH_LONG).show();
                                                                        }

                                                                    }

                                                                });
                                                                task.execute("https://otp.example/otp/api/regis");
                                                            }
                                                        });
                                                    }else{
                                                        // A PIN mismatch closes the PIN dialog without
                                                        // opening the OTP dialog.
                                                        Toast.makeText(TransferAntarBankLainActivity.this, "Pin C@shless Tidak Cocok",Toast.LENGTH_SHORT).show();
                                                        dialog.dismiss();
                                                    }

                                                }
                                            });

                                            //mengeksekusi post
                                            pinAsyncTask.execute("https://portal.example/ic/smartvillage-android/smartdesa/cek_user_pin.php");

                                        }
                                    });






                                }else{
                                    // OTP-only mode, used for every keamanancashless value other
                                    // than the two above. No PIN dialog appears; the OTP channel
                                    // choice is shown directly.
                                    final AlertDialog dialog = (new AlertDialog.Builder(TransferAntarBankLainActivity.this))
                                            .setView(R.layout.dialog_otp)
                                            .create();
                                    dialog.show();

                                    ImageButton button_close = (ImageButton) dialog.findViewById(R.id.bt_close);
                                    button_close.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            dialog.dismiss();
                                        }
                                    });

                                    TextView tvPesanDialog = (TextView) dialog.findViewById(R.id.tvPesanDialog);
                                    tvPesanDialog.setText("Kami akan mengirimkan Kode OTP ke  "+ h_telephone_number + ".Gunakan untuk verifikasi");

                                    Button btnWhatsapp = (Button) dialog.findViewById(R.id.btnWhatsapp);
                                    Button btnSMS = (Button) dialog.findViewById(R.id.btnSMS);

                                    btnWhatsapp.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            // Same OTP request body as in the PIN-then-OTP branch.
                                            HashMap<String, String> postData = new HashMap<>();
                                            postData.put("nohp", ""+ h_telephone_number);
                                            postData.put("app", "YOUR_APP_ID");
                                            postData.put("jenis", "OTP");
                                            postData.put("isi", "");
                                            postData.put("user", ""+ nama);
                                            postData.put("via", "wa");

                                            PostResponseAsyncTask task = new PostResponseAsyncTask(TransferAntarBankLainActivity.this, postData, new AsyncResponse() {

                                                @Override
                                                public void processFinish(String s) {
                                                    Log.d(LOG, s);
                                                    try {
                                                        JSONObject jsonObject = new JSONObject(s.toString());
                                                        String status = jsonObject.getString("status");
                                                        String pesanStatus = jsonObject.getString("message");

                                                        if (status.contains("true")){
                                                            Intent intent = new Intent(TransferAntarBankLainActivity.this, BankLainOtpActivity.class);
                                                            intent.putExtra("KirimTelephoneNumber", h_telephone_number);
                                                            intent.putExtra("KirimJumlah", et_jumlah.getText().toString());
                                                            intent.putExtra("KirimVA", h_vanumber);
                                                            intent.putExtra("KirimVABNI", h_vanumberbni);
                                                            intent.putExtra("KirimRek", getRek);
                                                            intent.putExtra("KirimNama", getNama);
                                                            intent.putExtra("KirimKode", getKode);
                                                            intent.putExtra("KirimNamaBank", getNamaBank);
                                                            intent.putExtra("KirimKeterangan", et_keterangan.getText().toString());
                                                            // No PIN is collected on this path, so the extra
                                                            // carries -1 in its place.
                                                            intent.putExtra("KirimPin", "-1");
                                                            intent.putExtra("KirimVaAgen1", va_agen1);
                                                            intent.putExtra("KirimVaAgen2", va_agen2);
                                                            startActivity(intent);
                                                        }else {
                                                            Toast.makeText(TransferAntarBankLainActivity.this, ""+pesanStatus, Toast.LENGTH_LONG).show();
                                                            dialog.dismiss();
                                                        }
                                                    } catch (JSONException e) {
                                                        e.printStackTrace();
                                                        Toast.makeText(TransferAntarBankLainActivity.this, "Gagal mengirim Kode OTP, Coba sesaat lagi !", Toast.LENGTH_LONG).show();
                                                    }

                                                }

                                            });
                                            task.execute("https://otp.example/otp/api/regis");
                                        }
                                    });

                                    // SMS twin of the WhatsApp button above; only via differs.
                                    btnSMS.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            HashMap<String, String> postData = new HashMap<>();
                                            postData.put("nohp", ""+ h_telephone_number);
                                            postData.put("app", "YOUR_APP_ID");
                                            postData.put("jenis", "OTP");
                                            postData.put("isi", "");
                                            postData.put("user", ""+ nama);
                                            postData.put("via", "sms");

                                            PostResponseAsyncTask task = new PostResponseAsyncTask(TransferAntarBankLainActivity.this, postData, new AsyncResponse() {

                                                @Override
                                                public void processFinish(String s) {
                                                    Log.d(LOG, s);
                                                    try {
                                                        JSONObject jsonObject = new JSONObject(s.toString());
                                                        String status = jsonObject.getString("status");
                                                        String pesanStatus = jsonObject.getString("message");

                                                        if (status.contains("true")){
                                                            Intent intent = new Intent(TransferAntarBankLainActivity.this, BankLainOtpActivity.class);
                                                            intent.putExtra("KirimTelephoneNumber", h_telephone_number);
                                                            intent.putExtra("KirimJumlah", et_jumlah.getText().toString());
                                                            intent.putExtra("KirimVA", h_vanumber);
                                                            intent.putExtra("KirimVABNI", h_vanumberbni);
                                                            intent.putExtra("KirimRek", getRek);
                                                            intent.putExtra("KirimNama", getNama);
                                                            intent.putExtra("KirimKode", getKode);
                                                            intent.putExtra("KirimNamaBank", getNamaBank);
                                                            intent.putExtra("KirimKeterangan", et_keterangan.getText().toString());
                                                            // As in the WhatsApp reply, -1 stands in the PIN
                                                            // extra because no PIN was entered.
                                                            intent.putExtra("KirimPin", "-1");
                                                            intent.putExtra("KirimVaAgen1", va_agen1);
                                                            intent.putExtra("KirimVaAgen2", va_agen2);
                                                            startActivity(intent);
                                                        }else {
                                                            Toast.makeText(TransferAntarBankLainActivity.this, ""+pesanStatus, Toast.LENGTH_LONG).show();
                                                            dialog.dismiss();
                                                        }
                                                    } catch (JSONException e) {
                                                        e.printStackTrace();
                                                        Toast.makeText(TransferAntarBankLainActivity.this, "Gagal mengirim Kode OTP, Coba sesaat lagi !", Toast.LENGTH_LONG).show();
                                                    }

                                                }

                                            });
                                            task.execute("https://otp.example/otp/api/regis");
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
     * First step of the lookup chain. It fetches the account numbers, status and phone for the
     * session email; showJSON then continues to the balance request.
     */
    private void getData() {
        //VOLLEY
        loading = ProgressDialog.show(this, "Tunggu", "...", false, false);
        // Uri.encode escapes characters such as @ so the email fits in the query string.
        String url = "https://portal.example/ic/cashless/va.php?kunci=" + Uri.encode(email);

        // The two-listener StringRequest constructor issues a GET, and Volley calls exactly one of
        // the listeners.
        StringRequest stringRequest = new StringRequest(url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // Dismissed first in both listeners, so the dialog closes whatever the
                        // outcome.
                        loading.dismiss();
                        showJSON(response);
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        loading.dismiss();
                        // Timeout and no-connection errors get a blocking retry dialog; the other
                        // error types only toast. Any error ends the chain here, so the balance
                        // and limit fields stay unset and btn_lanjut keeps refusing.
                        if (error instanceof TimeoutError || error instanceof NoConnectionError) {
                            Toast.makeText(getApplicationContext(),
                                    "This indicates that the request has either time out or there is no connection", Toast.LENGTH_LONG)
                                    .show();
                            AlertDialog.Builder alertDialog = new AlertDialog.Builder(TransferAntarBankLainActivity.this);
                            alertDialog.setTitle("Alert");
                            alertDialog.setMessage("This indicates that the request has either time out or there is no connection");

                            alertDialog.setPositiveButton("Try Again", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    // Retry finishes and relaunches with the same intent, so the
                                    // extras are kept and the whole lookup chain starts over.
                                    finish();
                                    startActivity(getIntent());
                                }
                            });
                            alertDialog.setCancelable(false);
                            alertDialog.show();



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
                    }
                });


        // add it to the RequestQueue
        AppSingleton.getInstance(getApplicationContext()).addToRequestQueue(stringRequest, tag_json_obj);
    }

    /**
     * Reads the first element of result. Only if all four keys parse does it show vanumberbni,
     * publish the h_ copies and queue the balance request.
     */
    private void showJSON(String json){
        // Reset so that a parse failure leaves these empty instead of holding values from an
        // earlier call.
        vanumber = "";
        vanumberbni = "";
        status_vanumber= "";
        telephone_number = "";

        try {
            JSONObject jsonObject = new JSONObject(json);
            JSONArray result = jsonObject.getJSONArray("result");

            // Only the first row is read; an empty array throws JSONException and goes to the
            // failure path.
            JSONObject va = result.getJSONObject(0);
            vanumber = va.getString("vanumber");
            vanumberbni = va.getString("vanumberbni");
            status_vanumber= va.getString("status_vanumber");
            telephone_number= va.getString("telephone_number");

        } catch (JSONException e) {
            e.printStackTrace();
            Toast.makeText(TransferAntarBankLainActivity.this, "Yah, Sedang ada gangguan, Coba sesaat lagi", Toast.LENGTH_LONG).show();
            // Returning here skips getData2, so the chain stops and the button guard keeps
            // blocking.
            return;
        }

        // h_vanumber keys the balance request next and h_vanumberbni keys the limit request, so
        // both must be set before getData2 is called below.
        tvVa.setText(vanumberbni);
        h_vanumber=vanumber;
        h_vanumberbni=vanumberbni;
        h_status_vanumber =status_vanumber;
        h_telephone_number =telephone_number;

        Log.d(LOG,h_vanumber);
        Log.d(LOG,h_status_vanumber);



        //Get Saldo
        getData2();


    }

    /**
     * Second step of the chain: fetches the balance for h_vanumber and passes the reply to
     * showJSON2.
     */
    private void getData2() {
        //VOLLEY
        loading2 = ProgressDialog.show(this, "Tunggu", "...", false, false);
        // The URL is built at call time, after showJSON has set h_vanumber.
        String url = "https://va-api.example/saldo.php?VI_VANUMBER=" + h_vanumber;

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
                        // Error handling matches getData: a retry dialog for timeouts and lost
                        // connections, a toast otherwise, and the chain stops.
                        loading2.dismiss();
                        if (error instanceof TimeoutError || error instanceof NoConnectionError) {
                            Toast.makeText(getApplicationContext(),
                                    "This indicates that the request has either time out or there is no connection", Toast.LENGTH_LONG)
                                    .show();
                            AlertDialog.Builder alertDialog = new AlertDialog.Builder(TransferAntarBankLainActivity.this);
                            alertDialog.setTitle("Alert");
                            alertDialog.setMessage("This indicates that the request has either time out or there is no connection");

                            alertDialog.setPositiveButton("Try Again", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    finish();
                                    startActivity(getIntent());
                                }
                            });
                            alertDialog.setCancelable(false);
                            alertDialog.show();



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
                    }
                });


        // add it to the RequestQueue
        AppSingleton.getInstance(getApplicationContext()).addToRequestQueue(stringRequest, tag_json_obj);

    }

    /**
     * Parses SALDO, shows it together with the usable balance, then queues the used-limit lookup.
     */
    private void showJSON2(String json){
        SALDO = "";

        try {
            JSONObject jsonObject = new JSONObject(json);
            JSONArray result = jsonObject.getJSONArray("result");

            JSONObject va = result.getJSONObject(0);
            SALDO = va.getString("SALDO");

        } catch (JSONException e) {
            e.printStackTrace();
            Toast.makeText(getApplicationContext(),
                    "Data saldo dan limit belum tersedia, silahkan coba kembali", Toast.LENGTH_LONG)
                    .show();
            // A parse failure returns before getDataCekLimit, so h_limithari stays null and the
            // button guard blocks.
            return;
        }

        // Same grouping format as the confirmation dialog.
        DecimalFormat df = (DecimalFormat) NumberFormat.getInstance();
        df.applyPattern("#,###");
        SaldoVA = SALDO;

        tv_saldo.setText(""+df.format(Double.parseDouble(SALDO)));

        // For example SALDO 250000 gives saldoVA2 150000. A balance below 100000 gives a negative
        // value, and then every transfer fails the balance check.
        saldoVA2 = Double.parseDouble(SALDO) - Double.parseDouble(h_paketcek);
        textViewSaldo2.setText(df.format(saldoVA2));

        // Cek Limit


        getDataCekLimit();
    }

    /**
     * Third step of the chain: fetches today's used transfer amount, keyed by h_vanumberbni.
     */
    private void getDataCekLimit() {
        //VOLLEY
        loadingCekLimit = ProgressDialog.show(this, "Tunggu", "...", false, false);
        String url = "https://va-api.example/saldolimit_c_to_b.php?VA=" + h_vanumberbni;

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
                        if (error instanceof TimeoutError || error instanceof NoConnectionError) {
                            Toast.makeText(getApplicationContext(),
                                    "This indicates that the request has either time out or there is no connection", Toast.LENGTH_LONG)
                                    .show();
                            AlertDialog.Builder alertDialog = new AlertDialog.Builder(TransferAntarBankLainActivity.this);
                            alertDialog.setTitle("Alert");
                            alertDialog.setMessage("This indicates that the request has either time out or there is no connection");

                            alertDialog.setPositiveButton("Try Again", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    finish();
                                    startActivity(getIntent());
                                }
                            });
                            alertDialog.setCancelable(false);
                            alertDialog.show();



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
                    }
                });


        // add it to the RequestQueue
        AppSingleton.getInstance(getApplicationContext()).addToRequestQueue(stringRequest, tag_json_obj);
    }

    /**
     * Unlike the earlier parsers, this one carries on after a failure: limithari stays empty,
     * h_limithari becomes empty and the cap request still runs.
     */
    private void showJSON2CekLimit(String json){
        limithari = "";

        try {
            JSONObject jsonObject = new JSONObject(json);
            JSONArray result = jsonObject.getJSONArray("result");

            JSONObject va = result.getJSONObject(0);
            limithari = va.getString("LIMIT");

        } catch (JSONException e) {
            e.printStackTrace();
        }

        // An empty value here is what the button guard catches.
        h_limithari = limithari;
        Log.d("LIMIT HARI",h_limithari);

        // Fourth and last step of the chain.
        getDataBatasLimit();
    }

    /**
     * Fetches the daily cap. The key is h_status_vanumber from the account lookup, not the account
     * number.
     */
    private void getDataBatasLimit() {
        //VOLLEY
        loadingBatasLimit = ProgressDialog.show(this, "Tunggu", "...", false, false);
        String url = "https://portal.example/ic/cashless/batas_limit_cashless.php?kunci=" + h_status_vanumber;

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
                        if (error instanceof TimeoutError || error instanceof NoConnectionError) {
                            Toast.makeText(getApplicationContext(),
                                    "This indicates that the request has either time out or there is no connection", Toast.LENGTH_LONG)
                                    .show();
                            AlertDialog.Builder alertDialog = new AlertDialog.Builder(TransferAntarBankLainActivity.this);
                            alertDialog.setTitle("Alert");
                            alertDialog.setMessage("This indicates that the request has either time out or there is no connection");

                            alertDialog.setPositiveButton("Try Again", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    finish();
                                    startActivity(getIntent());
                                }
                            });
                            alertDialog.setCancelable(false);
                            alertDialog.show();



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
                    }
                });


        // add it to the RequestQueue
        AppSingleton.getInstance(getApplicationContext()).addToRequestQueue(stringRequest, tag_json_obj);
    }

    /**
     * Stores limit_c_to_b as the cap; on failure the value is empty, which blocks the button.
     * Nothing is queued after this, so once the earlier steps succeed and this runs, all the data
     * the button needs is in place.
     */
    private void showJSONBatasLimit(String json){
        batas_c_to_b = "";

        try {
            JSONObject jsonObject = new JSONObject(json);
            JSONArray result = jsonObject.getJSONArray("result");

            JSONObject va = result.getJSONObject(0);
            batas_c_to_b = va.getString("limit_c_to_b");

        } catch (JSONException e) {
            e.printStackTrace();
        }

        h_batas_c_to_b = batas_c_to_b;
        Log.d("BATAS\u00a0LIMIT",h_batas_c_to_b);
    }

    /**
     * Runs alongside the balance chain; its result only feeds the extras for the OTP screen.
     */
    private void getDataAgen1() {
        //VOLLEY
        loadingAgen1 = ProgressDialog.show(this, "Tunggu", "...", false, false);
        String url = "https://portal.example/ic/smartvillage-android/smartdesa/lihat_kode_agen.php?no="+ agen1;

        StringRequest stringRequest = new StringRequest(url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        loadingAgen1.dismiss();
                        showJSONAgen1(response);
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        loadingAgen1.dismiss();
                        if (error instanceof TimeoutError || error instanceof NoConnectionError) {
                            Toast.makeText(getApplicationContext(),
                                    "This indicates that the request has either time out or there is no connection", Toast.LENGTH_LONG)
                                    .show();
                            AlertDialog.Builder alertDialog = new AlertDialog.Builder(TransferAntarBankLainActivity.this);
                            alertDialog.setTitle("Alert");
                            alertDialog.setMessage("This indicates that the request has either time out or there is no connection");

                            alertDialog.setPositiveButton("Try Again", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    finish();
                                    startActivity(getIntent());
                                }
                            });
                            alertDialog.setCancelable(false);
                            alertDialog.show();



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
                    }
                });


        // add it to the RequestQueue
        AppSingleton.getInstance(getApplicationContext()).addToRequestQueue(stringRequest, tag_json_obj);
    }

    /**
     * va_agen1 falls back to an empty string when the reply can't be parsed, and stays null if no
     * reply arrives.
     */
    private void showJSONAgen1(String json){
        va_agen1 = "";

        try {
            JSONObject jsonObject = new JSONObject(json);
            JSONArray result = jsonObject.getJSONArray("result");

            JSONObject va = result.getJSONObject(0);
            va_agen1 = va.getString("va_agen");

        } catch (JSONException e) {
            e.printStackTrace();
        }

        Log.d(LOG, "showJSONAgen1: " + va_agen1);
    }

    /**
     * Same request as getDataAgen1, keyed by agen2.
     */
    private void getDataAgen2() {
        //VOLLEY
        loadingAgen2 = ProgressDialog.show(this, "Tunggu", "...", false, false);
        String url = "https://portal.example/ic/smartvillage-android/smartdesa/lihat_kode_agen.php?no="+ agen2;

        StringRequest stringRequest = new StringRequest(url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        loadingAgen2.dismiss();
                        showJSONAgen2(response);
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        loadingAgen2.dismiss();
                        if (error instanceof TimeoutError || error instanceof NoConnectionError) {
                            Toast.makeText(getApplicationContext(),
                                    "This indicates that the request has either time out or there is no connection", Toast.LENGTH_LONG)
                                    .show();
                            AlertDialog.Builder alertDialog = new AlertDialog.Builder(TransferAntarBankLainActivity.this);
                            alertDialog.setTitle("Alert");
                            alertDialog.setMessage("This indicates that the request has either time out or there is no connection");

                            alertDialog.setPositiveButton("Try Again", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    finish();
                                    startActivity(getIntent());
                                }
                            });
                            alertDialog.setCancelable(false);
                            alertDialog.show();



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
                    }
                });


        // add it to the RequestQueue
        AppSingleton.getInstance(getApplicationContext()).addToRequestQueue(stringRequest, tag_json_obj);
    }

    /**
     * Mirror of showJSONAgen1 for the second agent.
     */
    private void showJSONAgen2(String json){
        va_agen2 = "";

        try {
            JSONObject jsonObject = new JSONObject(json);
            JSONArray result = jsonObject.getJSONArray("result");

            JSONObject va = result.getJSONObject(0);
            va_agen2 = va.getString("va_agen");

        } catch (JSONException e) {
            e.printStackTrace();
        }

        Log.d(LOG, "showJSONAgen2: " + va_agen2);
    }

    /**
     * First payment step in PIN mode. It posts the recipient account, source account, bank code
     * and token. A responseCode of 0001 continues to getVA; anything else ends the attempt.
     */
    private void getVAInquiry(){

        //VOLLEY
        loadingVAInquiry = ProgressDialog.show(this, "Tunggu", "...", false, false);
        String url = "https://bank-gateway.example/OGPIMMER/API/ALLINQUIRY";

        // Creating volley request obj
        StringRequest postReq = new StringRequest(Request.Method.POST, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.e("Response VAInquiry: ", response.toString());
                        JSONObject jsonObj = null;
                        try {
                            jsonObj = new JSONObject(response);

                            // checking for error
                            if (jsonObj.has("response")) {
                                // Only the nested response object is examined; other top-level
                                // keys are ignored.
                                JSONObject jObjError = jsonObj.getJSONObject("response");

                                // optString gives an empty string when the key is absent, and an
                                // empty string fails the 0001 comparison.
                                responseCode = jObjError.optString("responseCode","");




                                // A non-matching code sends the user to TransferActivity, while
                                // the error listener goes to the recipient check screen instead.
                                if (!responseCode.equals("0001")) {
                                    Toast.makeText(getApplicationContext(), "Proses Inquiry belum berhasil, coba sesaat lagi. ya ! ", Toast.LENGTH_LONG).show();
                                    Intent intent = new Intent(TransferAntarBankLainActivity.this, TransferActivity.class);
                                    startActivity(intent);

                                } else {
                                    // getVA opens its own progress dialog before this one is
                                    // dismissed below.
                                    getVA();
                                }
                            } else {
                                // A reply without a response object only shows a toast; the user
                                // stays on this screen.
                                Toast.makeText(getApplicationContext(), "Proses Inquiry belum berhasil, coba sesaat lagi. ya ! ", Toast.LENGTH_LONG).show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            Toast.makeText(getApplicationContext(), "Proses Inquiry belum berhasil, coba sesaat lagi. ya ! ", Toast.LENGTH_LONG).show();
                        }

                        // Dismissed after every branch, including the JSON failure path.
                        loadingVAInquiry.dismiss();
                    }}, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e(LOG, "Error VAInquiry: " + error.getMessage());
                loadingVAInquiry.dismiss();
                if (error instanceof TimeoutError || error instanceof NoConnectionError) {
                    Toast.makeText(getApplicationContext(),
                            "This indicates that the request has either time out or there is no connection", Toast.LENGTH_LONG)
                            .show();
                    AlertDialog.Builder alertDialog = new AlertDialog.Builder(TransferAntarBankLainActivity.this);
                    alertDialog.setTitle("Alert");
                    alertDialog.setMessage("This indicates that the request has either time out or there is no connection");

                    alertDialog.setPositiveButton("Try Again", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            finish();
                            startActivity(getIntent());
                        }
                    });
                    alertDialog.setCancelable(false);
                    alertDialog.show();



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

                // For every error type, the user is also sent to the recipient check screen after
                // the message.
                Intent intent = new Intent(TransferAntarBankLainActivity.this, TransferAntarBankCekActivity.class);
                startActivity(intent);

            }
        }){
            // Volley calls getParams when it builds the POST body, so these fields are read at
            // send time; the empty-string prefix turns a null field into the text null.
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("kamu", ""+getRek);
                params.put("naku", ""+h_vanumberbni);
                params.put("bangmu", ""+getKode);
                params.put("token", ""+token);
                params.put("apa", "YOUR_APP_KEY");

                return params;
            }

        };

        // Sixty-second timeout and zero retries, so a slow gateway ends in a TimeoutError instead
        // of a second inquiry being sent.
        int socketTimeout = 60000;//60 seconds
        // no retries for this request
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        postReq.setRetryPolicy(policy);
        // Adding request to request queue
        AppSingleton.getInstance(getApplicationContext()).addToRequestQueue(postReq, tag_json_obj);
    }

    /**
     * Posts the payment. On responseCode 0001 it records the transfer with the portal, sends a
     * notice if the record succeeds, and shows success at once.
     */
    private void getVA(){
        Log.d(LOG, "getVA: Jalan");

        //VOLLEY
        loadingVA = ProgressDialog.show(this, "Tunggu", "...", false, false);
        String url = "https://bank-gateway.example/OGPIMMER/API/ALLPAYMENT";

        // Creating volley request obj
        StringRequest postReq = new StringRequest(Request.Method.POST, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.e("Response VA: ", response.toString());
                        JSONObject jsonObj = null;
                        try {
                            jsonObj = new JSONObject(response);

                            // checking for error
                            if (jsonObj.has("response")) {
                                JSONObject jObjError = jsonObj.getJSONObject("response");

                                responseCode = jObjError.optString("responseCode","");




                                // Any other code, including the empty default, shows a toast and
                                // returns to the check screen without logging anything.
                                if (!responseCode.equals("0001")) {
                                    Toast.makeText(getApplicationContext(), "Request timed out , Silahkan coba sesaat lagi ya !  ...", Toast.LENGTH_LONG).show();

                                    Intent intent = new Intent(TransferAntarBankLainActivity.this, TransferAntarBankCekActivity.class);
                                    startActivity(intent);

                                } else {

                                    // new BigDecimal(double) prints the exact binary value:
                                    // 56500.0 becomes 56500 and 56500.5 stays 56500.5.
                                    // Double.toString would give 56500.0 for the first.
                                    final String jumlahTotal = new BigDecimal(JumlahTransferPlus).toString();

                                    // Record of the transfer for the portal. The amount and note
                                    // are read again from the fields, and txtJumlahPlus carries
                                    // the total including the fee.
                                    HashMap<String, String> postData = new HashMap<>();
                                    postData.put("txtJumlah", ""+et_jumlah.getText().toString());
                                    postData.put("txtVivanumber", ""+h_vanumberbni);
                                    postData.put("txtVAPenerima", ""+getRek);
                                    postData.put("txtCustname", ""+getNama);
                                    postData.put("txtStat", "C@SHLESS TO BANK");
                                    // customerReference from the payment reply is stored with the
                                    // record and repeated in the notice text.
                                    postData.put("txtIdReferensi", ""+jObjError.optString("customerReference",""));
                                    postData.put("txtKeterangan", ""+et_keterangan.getText().toString());
                                    postData.put("txtEmail", ""+email);
                                    postData.put("txtNamaPengirim", ""+nama);
                                    postData.put("txtNamaBank", ""+getNamaBank);
                                    postData.put("txtJumlahPlus", ""+jumlahTotal);
                                    postData.put("mobile", "android");


                                    // Runs after the payment has been accepted; its outcome
                                    // doesn't change the success toast further down.
                                    PostResponseAsyncTask task = new PostResponseAsyncTask(TransferAntarBankLainActivity.this, postData, new AsyncResponse() {
                                        @Override
                                        public void processFinish(String s) {
                                            Log.d(LOG, s);
                                            // Only a successfully recorded transfer triggers the
                                            // notice.
                                            if(s.contains("success")){
                                                // kirim ke whatsapp

                                                final String jumlahTotal = new BigDecimal(JumlahTransferPlus).toString();

                                                HashMap<String, String> postData = new HashMap<>();
                                                // The notice goes to a fixed number with jenis BUKAN
                                                // OTP and an empty user, not to the customer's
                                                // phone.
                                                postData.put("nohp", "080000000000");
                                                postData.put("app", "YOUR_APP_ID");
                                                postData.put("jenis", "BUKAN OTP");
                                                // The fee line is literal text, so changing
                                                // biaya_kirim doesn't update it; the total line uses
                                                // jumlahTotal.
                                                postData.put("isi", "Jenis Transaksi :Transfer C@shless ke Bank"
                                                        + "\nDari Akun :" + h_vanumberbni + " - " + nama
                                                        + "\nKe Akun :" + getRek + " - "+ getNama + " ( " + getNamaBank + " ) "
                                                        + "\nJumlah :Rp. "+ et_jumlah.getText().toString()
                                                        + "\nBiaya :Rp. 6500"
                                                        + "\nJumlah Total :Rp. "+ jumlahTotal
                                                        + "\nPesan :"+ et_keterangan.getText().toString()
                                                        + "\nReferensi :"+ jObjError.optString("customerReference","")
                                                        + "\nApp : SMART247"
                                                        + "\nVia :ANDROID"
                                                        + "\nStatus :SUKSES");
                                                postData.put("user", "");
                                                postData.put("via", "wa");

                                                PostResponseAsyncTask task = new PostResponseAsyncTask(TransferAntarBankLainActivity.this, postData, new AsyncResponse() {

                                                    @Override
                                                    public void processFinish(String s) {
                                                        Log.d(LOG, s);

                                                    }

                                                });
                                                // The notice reply is only logged; no outcome
                                                // reaches the user.
                                                task.execute("https://otp.example/otp/api/regis");

                                            } else {
                                                // The payment went through but the portal didn't
                                                // confirm the record, so the user is told to contact
                                                // an admin.
                                                Log.e(LOG, "Pencatatan transfer gagal: " + s);
                                                Toast.makeText(getApplicationContext(), "Transfer berhasil, namun pencatatan transaksi gagal. Silahkan hubungi admin.", Toast.LENGTH_LONG).show();
                                            }

                                        }
                                    });

                                    //mengeksekusi post
                                    task.execute("https://portal.example/ic/cashless/log_cashless_to_bank_lain_v2.php");


                                    // Shown as soon as the log request is queued, before its reply
                                    // arrives. The screen then moves to the check activity while
                                    // the log and notice requests continue.
                                    Toast.makeText(TransferAntarBankLainActivity.this,
                                            "Success, Transfer to Bank!", Toast.LENGTH_SHORT).show();
                                    Intent intent = new Intent(TransferAntarBankLainActivity.this, TransferAntarBankCekActivity.class);
                                    startActivity(intent);


                                }
                            } else {
                                // The payment reply had no response object; the toast asks the
                                // user to check the transaction status before trying again.
                                Toast.makeText(getApplicationContext(), "Respon pembayaran tidak valid, periksa status transaksi sebelum mencoba kembali", Toast.LENGTH_LONG).show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            Toast.makeText(getApplicationContext(), "Respon pembayaran tidak valid, periksa status transaksi sebelum mencoba kembali", Toast.LENGTH_LONG).show();
                        }

                        // Dismissed on every response path, after any navigation started above.
                        loadingVA.dismiss();

                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Dismissed before the error is reported, whatever its type.
                loadingVA.dismiss();
                Log.e(LOG, "VA Error: " + error.getMessage());
                if (error instanceof TimeoutError || error instanceof NoConnectionError) {
                    Toast.makeText(getApplicationContext(),
                            "This indicates that the request has either time out or there is no connection", Toast.LENGTH_LONG)
                            .show();
                    AlertDialog.Builder alertDialog = new AlertDialog.Builder(TransferAntarBankLainActivity.this);
                    alertDialog.setTitle("Alert");
                    alertDialog.setMessage("This indicates that the request has either time out or there is no connection");

                    alertDialog.setPositiveButton("Try Again", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            finish();
                            startActivity(getIntent());
                        }
                    });
                    alertDialog.setCancelable(false);
                    alertDialog.show();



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
                // After any error the user returns to the recipient check screen.
                Intent intent = new Intent(TransferAntarBankLainActivity.this, TransferAntarBankCekActivity.class);
                startActivity(intent);

            }
        }){
            // kamu carries the token that was sent with the inquiry, which links the two calls.
            // token here is a fresh UUID made on each getParams call.
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("kamu", ""+token);
                params.put("naku", ""+h_vanumberbni);
                params.put("itung", ""+et_jumlah.getText().toString());
                params.put("kelek", ""+et_keterangan.getText().toString());
                params.put("token", ""+UUID.randomUUID().toString());
                params.put("apa", "YOUR_APP_KEY");

                return params;
            }

        };

        // Same no-retry policy as the inquiry, so Volley doesn't resend a payment that timed out.
        int socketTimeout = 60000;//60 seconds
        // no retries for this request
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        postReq.setRetryPolicy(policy);
        // Adding request to request queue
        AppSingleton.getInstance(getApplicationContext()).addToRequestQueue(postReq, tag_json_obj);
    }




    /**
     * Text watcher bound to one view. afterTextChanged switches on that view's id, so only the
     * amount field triggers validation.
     */
    private class MyTextWatcher implements TextWatcher {

        private View view;

        private MyTextWatcher(View view) {
            this.view = view;
        }

        public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {

        }

        public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {

        }

        /**
         * Called after each edit, so the amount error appears or clears as the user types.
         */
        public void afterTextChanged(Editable editable) {

            switch (view.getId()) {
                case R.id.etJumlah:
                    validateJumlah();
                    break;

            }
        }
    }


    /**
     * Accepts 50000 to 25000000 inclusive: 49999 shows the minimum error, 25000001 shows the
     * maximum error, and 25000000 passes and clears the error.
     */
    private boolean validateJumlah() {
        // trim only affects the emptiness test; a blank field returns here before parseDouble is
        // reached.
        if (et_jumlah.getText().toString().trim().isEmpty()) {
            input_layout_jumlah.setError("Jumlah Transfer Kosong");
            return false;
        } else if(Double.parseDouble(et_jumlah.getText().toString()) < 50000) {
            input_layout_jumlah.setError("Minimum transfer Rp.50,000");
            return false;
        }else if(Double.parseDouble(et_jumlah.getText().toString()) > 25000000) {
            input_layout_jumlah.setError("Maximum transfer Rp.25,000,000");
            return false;
        }
        else {
            // setErrorEnabled(false) removes the message and the space reserved for it.
            input_layout_jumlah.setErrorEnabled(false);
        }

        return true;
    }
    /**
     * Rejects an empty PIN, or one shorter than six characters after trimming; longer PINs and
     * non-digit characters pass. Only the PIN-then-OTP branch calls this.
     */
    private boolean validatePinBaru() {
        String pinBaru = etPin.getText().toString().trim();

        if (pinBaru.isEmpty()) {
            input_layout_pin.setError("Pin C@shless Kosong");
            requestFocus(etPin);
            return false;
        }else if (pinBaru.length() < 6) {
            input_layout_pin.setError("Pin C@shless harus 6 Angka");
            requestFocus(etPin);
            return false;
        } else {
            input_layout_pin.setErrorEnabled(false);
        }

        return true;
    }

    /**
     * Shows the soft keyboard whenever focus moves to the view successfully.
     */
    private void requestFocus(View view) {
        if (view.requestFocus()) {
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    }

    /**
     * Back always opens the recipient check screen, finishes this one and consumes the key; other
     * keys get the default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Handle the back button
        if(keyCode == KeyEvent.KEYCODE_BACK) {
            Intent myIntent = new Intent(TransferAntarBankLainActivity.this,
                    TransferAntarBankCekActivity.class);
            startActivity(myIntent);
            finish();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }
}
