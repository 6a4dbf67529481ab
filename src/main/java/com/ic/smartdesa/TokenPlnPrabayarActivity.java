/*
 * Runs a prepaid electricity purchase screen with two modes, paid from the user's virtual-account
 * balance: a token top-up picked from a fixed list of denominations, and a bill payment. On start
 * it runs a strict chain of Volley GET requests, where each parser fires the next request: account
 * numbers, then balance, then the limit already used today, then the limit ceiling, then two agent
 * lookups side by side. The continue button posts an inquiry; its answer (invoice, token, amounts)
 * is kept in fields and shown in a confirmation dialog. Confirming checks balance and daily limit,
 * then verifies the user by PIN, by PIN then OTP, or by OTP alone, chosen by the session value
 * keamanancashless. The PIN-only path posts the payment here and logs the receipt; the OTP paths
 * pass the stored fields to BeliPlnOTPActivity as intent extras.
 */
package com.ic.smartdesa;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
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
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.textfield.TextInputLayout;
import com.ic.cashless.BeliPlnHistori2Activity;
import com.ic.cashless.BeliPlnHistoriActivity;
import com.ic.cashless.BeliPlnOTPActivity;
import com.ic.genasync12.AsyncResponse;
import com.ic.genasync12.PostResponseAsyncTask;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Nearly all state lives in mutable fields that the nested callbacks share, so each step reads
 * whatever earlier responses last wrote there. Fields prefixed h_ are copies made once the first
 * responses parse, and the later request methods read those copies, not the unprefixed originals.
 */
public class TokenPlnPrabayarActivity extends AppCompatActivity {

    /**
     * Log tag for this class, used by most of the debug and error lines below.
     */
    final String LOG = TokenPlnPrabayarActivity.class.getSimpleName();

    /**
     * Wraps the meter number field so validateNomerMeteran can show or clear an inline error under
     * it.
     */
    private TextInputLayout ii_input_layout_nomer_meteran;

    /**
     * Meter or customer number typed by the user. Its raw text is sent as notujuan in both
     * inquiries and as the KirimNoTujuan extra, and it also goes into the notification text.
     */
    EditText et_NomerMeteran;
    /**
     * Bound only when a PIN dialog is shown in a confirm handler. getVA, getVATagihan and the OTP
     * extras read its text later, so it must point at the dialog's field before those run.
     */
    EditText etPin;
    TextView tvVa;
    /**
     * Label above the denomination spinner; it is shown or hidden together with the spinner when
     * the mode changes.
     */
    TextView tvNominal;
    /**
     * Shows the full balance as formatted by showJSON2.
     */
    TextView tv_saldo;
    /**
     * Shows the spendable balance, which is the full balance minus h_paketcek.
     */
    TextView textViewSaldo2;
    /**
     * Spendable balance as a Double, set only in showJSON2. It stays null until that response
     * parses, and both confirm handlers treat null as not ready.
     */
    Double saldoVA2;
    Button btnLanjut;

    TextInputLayout input_layout_pin;

    SharedPreferences pref;

    /**
     * Filled from the inquiry response. It is sent back unchanged with noinv in the payment POST,
     * or passed on as the KirimToken extra.
     */
    String token;
    /**
     * Invoice number from the inquiry. The payment POST, the receipt log (txtInvoice), the
     * notification text and the OTP extras all reuse it.
     */
    String noinv;
    /**
     * Server total from the inquiry. Bill mode uses it as the amount checked against balance and
     * limit, while token mode ignores it.
     */
    String total;
    /**
     * Set by the token inquiry and, in bill mode, by the bill inquiry. getVA declares no local of
     * this name, so its txtVoucher log field still carries this inquiry value.
     */
    String ppob_voucher;
    String ppob_admin;
    String ppob_totalbayar;
    String ppob_namapelanggan;
    String ppob_nomorpelanggan;
    String ppob_produk;
    String ppob_standmeter;
    String ppob_tarifdaya;
    String ppob_bulantagihan;
    String ppob_jumlahtunggakan;
    /**
     * Fields from ppob_voucher down to here are written by the inquiry parsers. The payment
     * callbacks declare locals with many of the same names, and inside those blocks the locals
     * hide these fields.
     */
    String ppob_totaltagihan;

    /**
     * Amount tested against balance and daily limit and passed on as KirimJumlahTransfer. It is
     * nominalfee in token mode and the server's total in bill mode.
     */
    String JumlahTransfer;
    /**
     * Limit already used today plus the new amount. A confirm handler recomputes it on every tap
     * before comparing it with the ceiling.
     */
    double total_limitharian;

    /**
     * Daily ceiling parsed from the batas_limit response. It is empty when that parse failed, and
     * it stays null when the chain never reached that step.
     */
    String h_batas_c_to_c;
    String h_limithari;
    /**
     * Copied from status_vanumber and sent as the kunci parameter of the ceiling lookup.
     */
    String h_status_vanumber;
    String h_telephone_number;
    /**
     * Copied from vanumber. It is the key of the balance request and is passed on as KirimVA.
     */
    String h_vanumber;
    /**
     * Copied from vanumberbni. It is the account sent as viva in every inquiry and payment, the VA
     * key of the limit request, and the sender shown in notifications.
     */
    String h_vanumberbni;

    /**
     * Raw balance string kept next to SALDO once it has parsed.
     */
    String SaldoVA;
    String telephone_number;
    String vanumber;
    String vanumberbni;
    String status_vanumber;
    /**
     * Balance string from the saldo response. It must parse as a double, because showJSON2 feeds
     * it straight to Double.parseDouble.
     */
    String SALDO;
    String nama;
    /**
     * Product code sent to the inquiry. The spinner handler sets it to a PLNS code, and the
     * continue button overwrites it with "PLN" in bill mode. getParams reads it at send time.
     */
    String kodebarang;
    /**
     * Selected spinner label. It is compared by exact text to pick nominal, nominalfee and
     * kodebarang.
     */
    String itemNominal;
    /**
     * Session email. It is URL-encoded as the key of the first request and sent as txtUser in PIN
     * checks and as txtEmail in receipt logs.
     */
    String email;
    /**
     * Session phone number, sent as nohp in the inquiry and payment POSTs.
     */
    String telepon;
    /**
     * Product code returned by the inquiry. The payment sends it as kodebarang and, with the app
     * name appended, as kode_paket.
     */
    String ppob_kodeproduk;
    /**
     * "Token" or "Tagihan", set by the continue button and passed on as the KirimJenis extra.
     */
    String jenis;
    String nominal;
    /**
     * Denomination plus a flat 2,500, kept as a digit string: for example Rp.50.000 gives "52500".
     * It starts at "0" so it is never null before the spinner reports a selection.
     */
    String nominalfee = "0";
    String batas_c_to_c;
    String limithari;
    /**
     * Each request has its own non-cancelable progress dialog, so a callback dismisses exactly the
     * one its request showed. The two agent lookups can be in flight together, each with its own
     * dialog.
     */
    private ProgressDialog loading;
    private ProgressDialog loading2;
    private ProgressDialog loadingVA;
    private ProgressDialog loadingVAInquiry;
    private ProgressDialog loadingVATagihan;
    private ProgressDialog loadingVAInquiryTagihan;
    private ProgressDialog loadingCekLimit;
    private ProgressDialog loadingBatasLimit;
    private ProgressDialog loadingAgen1;
    private ProgressDialog loadingAgen2;

    /**
     * Phone numbers whose agent codes are looked up. They come from the session, with fixed
     * fallbacks when both are empty.
     */
    String agen1;
    String agen2;
    /**
     * Agent VA numbers from the agent lookups. They are sent as va1 and va2 in payments and passed
     * on as KirimVaAgen1 and KirimVaAgen2.
     */
    String va_agen1;
    String va_agen2;

    /**
     * Agent codes parsed next to the VA numbers. This class only logs them.
     */
    String kode_agen1, kode_agen2;

    private RadioGroup radioGroupKategori;
    private RadioButton radioButtonKategori;
    /**
     * View id of the checked mode button, read again on each change and each continue tap.
     */
    int selectedId;

    /**
     * Backs the denomination spinner with the string array R.array.nominal.
     */
    ArrayAdapter<CharSequence> adapterNominal;
    Spinner sp_nominal;
    /**
     * Session setting that picks the verification path. Only "PIN" and "OTP dan PIN" are matched
     * exactly, and any other value, including the empty default, goes to OTP only.
     */
    String keamanancashless;
    String responseCode;
    /**
     * Amount held back from the balance. With SALDO "250000", showJSON2 leaves 250000 - 100000 =
     * 150000 spendable.
     */
    String h_paketcek = "100000";
    /**
     * Tag attached to every request added to the shared AppSingleton queue.
     */
    String tag_json_obj = "json_obj_req";

    /**
     * Device-local timestamp taken once in onCreate, formatted as day/month/year with 24-hour
     * time.
     */
    String today;

    /**
     * Binds views, reads the session, starts the data chain and wires the mode, denomination and
     * continue handlers. The payment flow itself starts only from the continue button.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_token_pln_prabayar);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // Without a network, a non-cancelable dialog offers only a retry, which finishes this
        // activity and restarts it with its original intent. onCreate keeps running beneath the
        // dialog, so getData still fires and its error toast may show too.
        if (!ConnectivityHelper.isConnectedToNetwork(TokenPlnPrabayarActivity.this)) {
            AlertDialog.Builder dialog = new AlertDialog.Builder(TokenPlnPrabayarActivity.this);
            dialog.setTitle("Informasi");
            dialog.setMessage("Cek koneksi internet Anda dan Silahkan Coba Kembali !");
            dialog.setPositiveButton("Coba Kembali", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    finish();
                    // finish() does not end this method, so the new instance still starts. It gets
                    // the same intent, and with it any extras the first launch carried.
                    startActivity(getIntent());
                }
            });

            // Back presses and outside taps cannot close the dialog; only the retry button can.
            dialog.setCancelable(false);
            dialog.show();
        }

        // The floating button opens the token purchase history whatever mode is selected.
        FloatingActionButton fab = (FloatingActionButton) findViewById(R.id.fab);
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(TokenPlnPrabayarActivity.this, BeliPlnHistoriActivity.class);
                startActivity(i);
            }
        });

        // All session values are read with an empty-string default, so a missing key yields "" and
        // not null. Later equals calls on these strings rely on that.
        pref = getSharedPreferences(getString(R.string.session), MODE_PRIVATE);

        // Writes email, phone and name from the session to the debug log.
        Log.d(LOG, pref.getString("email", ""));
        Log.d(LOG, pref.getString("telepon", ""));
        Log.d(LOG, pref.getString("nama", ""));

        email = pref.getString("email", "");
        telepon = pref.getString("telepon", "");
        // Read once here. Changing the verification setting elsewhere takes effect only when this
        // activity is created again.
        keamanancashless = pref.getString("keamanancashless", "");
        agen1 = pref.getString("agen1", "");
        agen2 = pref.getString("agen2", "");
        nama = pref.getString("nama", "");


        Log.d(LOG, "agen1: " + agen1);
        Log.d(LOG, "agen2: " + agen2);

        // Fixed fallback numbers are used only when both agent numbers are empty. If just one is
        // empty it stays empty, and its lookup is sent with an empty no parameter.
        if (agen1.equals("") && agen2.equals("")){
            agen1 = "080000000001";
            agen2 = "080000000002";
        } else {
            Log.d(LOG, "agen1 dan agen2 aman " );
        }

        // These views must be bound before getData, because the response parsers write into tvVa,
        // tv_saldo and textViewSaldo2.
        tvVa = (TextView) findViewById(R.id.tvVA);
        tv_saldo = (TextView) findViewById(R.id.textViewSaldo);
        textViewSaldo2 = (TextView) findViewById(R.id.textViewSaldo2);
        radioGroupKategori = (RadioGroup) findViewById(R.id.radioGroup);
        ii_input_layout_nomer_meteran = (TextInputLayout) findViewById(R.id.input_layout_nomer_meteran);
        et_NomerMeteran = (EditText) findViewById(R.id.etNomerMeteran);

        tvNominal = (TextView) findViewById(R.id.tvNominal);

        btnLanjut = (Button) findViewById(R.id.btnLanjut);

        // Starts the request chain. Every later lookup is fired from the previous parser, so this
        // single call drives them all.
        getData();

        // SimpleDateFormat uses the device's default time zone and locale here.
        SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");
        String currentDateandTime = sdf.format(new Date());

        today = currentDateandTime;


        // The listener reads sp_nominal, which is bound a few lines below. It runs only when the
        // checked button changes after onCreate, by which time the field is set.
        radioGroupKategori.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                selectedId = radioGroupKategori.getCheckedRadioButtonId();
                radioButtonKategori = (RadioButton) findViewById(selectedId);

                // Mode is chosen by the button's visible text. Any label other than exactly
                // "Token" counts as bill mode and hides the denomination picker.
                if (radioButtonKategori.getText().toString().equals("Token")) {
                    Log.d(LOG, "Token");
                    tvNominal.setVisibility(View.VISIBLE);
                    // Hiding the spinner does not reset nominal, nominalfee or kodebarang; they
                    // keep the last selection's values.
                    sp_nominal.setVisibility(View.VISIBLE);
                } else {
                    Log.d(LOG, "Tagihan");
                    tvNominal.setVisibility(View.GONE);
                    sp_nominal.setVisibility(View.GONE);
                }
            }
        });


        // The spinner is bound after the radio listener is installed, but before any user
        // interaction can call that listener.
        sp_nominal = (Spinner) findViewById(R.id.spNominal);

        // Spinner entries come from R.array.nominal with a custom item layout. Their exact texts
        // must match the labels tested below, or every entry falls into the default branch.
        adapterNominal = ArrayAdapter.createFromResource(this, R.array.nominal, R.layout.spinner_item);
        adapterNominal.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        sp_nominal.setAdapter(adapterNominal);
        sp_nominal.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Maps the label to face value, charge and product code. For example "Rp.100.000"
                // gives nominal "100000", nominalfee "102500" and kodebarang "PLNS100"; every
                // charge is face value plus 2,500.
                itemNominal = parent.getItemAtPosition(position).toString();
                if (itemNominal.equals("Rp.20.000")) {
                    nominal = "20000";
                    nominalfee = "22500";
                    kodebarang = "PLNS20";
                } else if (itemNominal.equals("Rp.50.000")) {
                    nominal = "50000";
                    nominalfee = "52500";
                    kodebarang = "PLNS50";
                } else if (itemNominal.equals("Rp.100.000")) {
                    nominal = "100000";
                    nominalfee = "102500";
                    kodebarang = "PLNS100";
                } else if (itemNominal.equals("Rp.200.000")) {
                    nominal = "200000";
                    nominalfee = "202500";
                    kodebarang = "PLNS200";
                } else if (itemNominal.equals("Rp.500.000")) {
                    nominal = "500000";
                    nominalfee = "502500";
                    kodebarang = "PLNS500";
                } else {
                    nominal = "20000";
                    nominalfee = "22500";
                    kodebarang = "PLNS20";
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // Continue button: validates the meter number, records the mode and sends the matching
        // inquiry. Balance and limit checks come later, in the confirm dialog.
        btnLanjut.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty or whitespace-only meter number stops here, with an inline error and
                // focus moved to the field.
                if (!validateNomerMeteran()) {
                    return;
                }
                // Expects one button of the group to be checked. The mode is read again here, not
                // taken from the change listener.
                selectedId = radioGroupKategori.getCheckedRadioButtonId();
                radioButtonKategori = (RadioButton) findViewById(selectedId);
                if (radioButtonKategori.getText().toString().equals("Token")) {
                    // Token mode keeps the kodebarang set by the spinner; getVAInquiry reads it
                    // when Volley builds the request body.
                    jenis = "Token";
                    getVAInquiry();
                } else {
                    jenis = "Tagihan";
                    // Bill mode replaces the spinner's product code with the fixed "PLN". Because
                    // kodebarang is shared, a later token inquiry sends "PLN" until the spinner
                    // reports a selection again.
                    kodebarang = "PLN";

                    getVAInquiryTagihan();
                }
            }
        });
    }


    /**
     * First link of the chain: looks up the account numbers for the session email. Only a
     * successful parse in showJSON moves the chain on.
     */
    private void getData() {
        // Non-cancelable, not indeterminate progress dialog. It blocks input until the response or
        // error callback dismisses it.
        loading = ProgressDialog.show(this, "Tunggu", "...", false, false);

        // Uri.encode percent-escapes the email, so characters such as @ or + reach the server as
        // part of the kunci value.
        String url = "https://portal.example/ic/cashless/va.php?kunci=" + Uri.encode(email);
        StringRequest stringRequest = new StringRequest(url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // The dialog is dismissed before parsing, so it is gone even when parsing fails
                // and the chain stops.
                loading.dismiss();
                showJSON(response);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                loading.dismiss();
                // A network error ends the chain here. No balance, limit or agent request is made,
                // the h_ fields stay null, and the confirm handlers later refuse with the same
                // message.
                Toast.makeText(TokenPlnPrabayarActivity.this, "Koneksi Internet Sedang Lambat, Coba sesaat lagi !!", Toast.LENGTH_LONG).show();
            }
        });

        // Volley delivers both callbacks on the main thread, so these parsers can touch views
        // directly.
        AppSingleton.getInstance(getApplicationContext()).addToRequestQueue(stringRequest, tag_json_obj);
    }

    /**
     * Expects a JSON object whose "result" array holds the account at index 0. It fills four
     * fields, shows the VA number, copies the values to their h_ twins and only then starts the
     * balance request.
     */
    private void showJSON(String response) {
        // The fields are reset to "" first, so a failed parse never leaves values from an earlier
        // call behind.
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
            Toast.makeText(TokenPlnPrabayarActivity.this, "Koneksi Internet Sedang Lambat, Coba sesaat lagi !!", Toast.LENGTH_LONG).show();
            // Returning here stops the chain: the h_ copies are not made and getData2 never runs.
            return;
        }
        // The label shows vanumberbni, not vanumber.
        tvVa.setText(vanumberbni);

        // The h_ copies are made only after all four keys parse. The later requests and the OTP
        // extras read these copies.
        h_vanumber = vanumber;
        h_vanumberbni = vanumberbni;
        h_status_vanumber = status_vanumber;
        h_telephone_number = telephone_number;


        Log.d(LOG, h_vanumber);
        Log.d(LOG, h_status_vanumber);

        // The balance request runs only now, because its URL needs h_vanumber.
        getData2();
    }

    /**
     * Second link: fetches the balance for h_vanumber, which is appended to the URL unencoded.
     */
    private void getData2() {
        loading2 = ProgressDialog.show(this, "", "...", false, false);

        String url = "https://va-api.example/saldo.php?VI_VANUMBER=" + h_vanumber;
        StringRequest stringRequest2 = new StringRequest(url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                loading2.dismiss();
                showJSON2(response);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On error the chain stops before the limit lookups, leaving saldoVA2, h_limithari
                // and h_batas_c_to_c unset.
                loading2.dismiss();
                Toast.makeText(TokenPlnPrabayarActivity.this, "Koneksi Internet Sedang Lambat, Coba sesaat lagi !!", Toast.LENGTH_LONG).show();
            }
        });

        AppSingleton.getInstance(getApplicationContext()).addToRequestQueue(stringRequest2, tag_json_obj);
    }

    /**
     * Parses SALDO from the first "result" entry, shows the full and the spendable balance, then
     * starts the limit lookup. A JSON failure shows a toast and stops the chain.
     */
    private void showJSON2(String response) {
        SALDO = "";
        try {
            JSONObject jsonObject2 = new JSONObject(response);
            JSONArray result2 = jsonObject2.getJSONArray("result");
            JSONObject akun = result2.getJSONObject(0);
            SALDO = akun.getString("SALDO");
        } catch (JSONException e) {
            e.printStackTrace();
            Toast.makeText(TokenPlnPrabayarActivity.this, "Koneksi Internet Sedang Lambat, Coba sesaat lagi !!", Toast.LENGTH_LONG).show();
            return;
        }
        // NumberFormat.getInstance() follows the device locale, so the grouping symbol in "#,###"
        // is localized. With a comma locale, "250000" prints as "250,000", and decimals are
        // rounded away.
        DecimalFormat formatter = (DecimalFormat) NumberFormat.getInstance();
        formatter.applyPattern("#,###");

        SaldoVA = SALDO;
        tv_saldo.setText("" + formatter.format(Double.parseDouble(SALDO)));

        // Spendable balance: SALDO "250000" minus h_paketcek "100000" gives 150000.0. The confirm
        // handlers compare amounts against this value, not the full balance.
        saldoVA2 = Double.parseDouble(SALDO) - Double.parseDouble(h_paketcek);
        textViewSaldo2.setText(formatter.format(saldoVA2));

        // The limit lookup starts only after the balance has parsed, so saldoVA2 is set whenever
        // h_limithari is.
        getDataCekLimit();
    }

    /**
     * Third link: asks how much of today's limit is used, keyed by h_vanumberbni.
     */
    private void getDataCekLimit() {
        loadingCekLimit = ProgressDialog.show(TokenPlnPrabayarActivity.this, "Tunggu", "...", false, false);
        String url = "https://va-api.example/saldolimit_c_to_c.php?VA=" + h_vanumberbni;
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
                Toast.makeText(TokenPlnPrabayarActivity.this, "Koneksi Internet Sedang Lambat, Coba sesaat lagi !!", Toast.LENGTH_LONG).show();

            }
        });
        AppSingleton.getInstance(getApplicationContext()).addToRequestQueue(stringRequest, tag_json_obj);
    }

    /**
     * Reads LIMIT from the first "result" entry. Unlike the first two parsers, a JSON failure does
     * not stop the chain: limithari stays "" and the ceiling lookup still runs.
     */
    private void showJSON2CekLimit(String response) {
        limithari = "";
        try {
            JSONObject jsonObject2 = new JSONObject(response);
            JSONArray result2 = jsonObject2.getJSONArray("result");
            JSONObject dataLimit = result2.getJSONObject(0);
            limithari = dataLimit.getString("LIMIT");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // An empty value reaches the confirm handlers, which then refuse to continue with the
        // slow-connection toast.
        h_limithari = limithari;

        Log.d("LIMIT HARI", h_limithari);

        // The ceiling lookup runs after this parser whether or not LIMIT parsed.
        getDataBatasLimit();

    }

    /**
     * Fourth link: reads the daily ceiling, keyed by h_status_vanumber.
     */
    private void getDataBatasLimit() {
        loadingBatasLimit = ProgressDialog.show(this, "Tunggu", "...", false, false);
        String url = "https://portal.example/ic/cashless/batas_limit_cashless.php?kunci=" + h_status_vanumber;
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
                Toast.makeText(TokenPlnPrabayarActivity.this, "Koneksi Internet Sedang Lambat, Coba sesaat lagi !!", Toast.LENGTH_LONG).show();

            }
        });

        AppSingleton.getInstance(getApplicationContext()).addToRequestQueue(stringRequest, tag_json_obj);

    }

    /**
     * Reads limit_c_to_c from the first "result" entry, with "" on a JSON failure, then starts
     * both agent lookups.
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

        // Both lookups are queued together and may finish in either order. Each one writes only
        // its own agent fields, and nothing waits for them before payment.
        getDataAgen1();
        getDataAgen2();
    }

    /**
     * Token payment POST, called only from the PIN-only path after the server accepts the PIN. On
     * success it logs a receipt, and once the log reports success it sends a notification; it then
     * opens the token history.
     */
    private void getVA() {
        loadingVA = ProgressDialog.show(TokenPlnPrabayarActivity.this, "Tunggu", "...", false, false);
        StringRequest strReq = new StringRequest(Request.Method.POST,
                "https://ppob-api.example/ppob/paymentpoint/dopayment", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // Logs the raw payment response at error level.
                Log.e("Response VA: ", response.toString());

                try {
                    JSONObject jObj_response = new JSONObject(response.toString());
                    String status = jObj_response.getString("status");
                    String message = jObj_response.getString("message");

                    // Any status containing "102" counts as success. Any other status shows the
                    // server's message and leaves the user on this screen.
                    if (status.contains("102")) {


                        // A 102 status without a "data" object shows nothing and opens nothing;
                        // only the progress dialog is dismissed below.
                        JSONObject jsonObject_response = new JSONObject(response);
                        boolean containsdata = jsonObject_response.has("data");
                        if (containsdata) {
                            JSONObject jsonObject = jsonObject_response.getJSONObject("data");

                            jsonObject.optString("ppob_invoice", "");
                            // These locals hide the inquiry fields of the same names inside this
                            // block, so the log and notification carry payment-response values.
                            // optString turns missing keys into "".
                            String ppob_produk = jsonObject.optString("ppob_produk", "");
                            String ppob_kodeproduk = jsonObject.optString("ppob_kodeproduk", "");
                            String ppob_tanggal = jsonObject.optString("ppob_tanggal", "");
                            String ppob_nomorpelanggan = jsonObject.optString("ppob_nomorpelanggan", "");
                            String ppob_nomormeter = jsonObject.optString("ppob_nomormeter", "");
                            String ppob_namapelanggan = jsonObject.optString("ppob_namapelanggan", "");
                            String ppob_tarifdaya = jsonObject.optString("ppob_tarifdaya", "");
                            String ppob_materai = jsonObject.optString("ppob_materai", "");
                            String ppob_ppn = jsonObject.optString("ppob_ppn", "");
                            String ppob_ppj = jsonObject.optString("ppob_ppj", "");
                            String ppob_angsuran = jsonObject.optString("ppob_angsuran", "");
                            String ppob_rptoken = jsonObject.optString("ppob_rptoken", "");
                            String ppob_admin = jsonObject.optString("ppob_admin", "");
                            String ppob_totalbayar = jsonObject.optString("ppob_totalbayar", "");
                            String ppob_nominal = jsonObject.optString("ppob_nominal", "");
                            String ppob_stroomtoken = jsonObject.optString("ppob_stroomtoken", "");
                            String ppob_totalkwh = jsonObject.optString("ppob_totalkwh", "");
                            String ppob_reff = jsonObject.optString("ppob_reff", "");
                            String ppob_footer = jsonObject.optString("ppob_footer", "");


                            // Receipt record for the log endpoint. noinv and ppob_voucher here
                            // come from the inquiry fields, while the other values come from the
                            // payment response.
                            HashMap<String, String> params = new HashMap<>();
                            params.put("txtApp", "SMART247");
                            params.put("txtVivanumber", "" + h_vanumberbni);
                            params.put("txtNamaPengirim", "" + nama);
                            params.put("txtEmail", "" + email);
                            params.put("txtInvoice", "" + noinv);
                            params.put("txtProduk", "" + ppob_produk);
                            params.put("txtKodeproduk", "" + ppob_kodeproduk);
                            params.put("txtTanggal", "" + ppob_tanggal);
                            params.put("txtNomorpelanggan", "" + ppob_nomorpelanggan);
                            params.put("txtNomormeter", "" + ppob_nomormeter);
                            params.put("txtNamapelanggan", "" + ppob_namapelanggan);
                            params.put("txtTarifdaya", "" + ppob_tarifdaya);
                            params.put("txtMaterai", "" + ppob_materai);
                            params.put("txtPpn", "" + ppob_ppn);
                            params.put("txtPpj", "" + ppob_ppj);
                            params.put("txtAngsuran", "" + ppob_angsuran);
                            params.put("txtRptoken", "" + ppob_rptoken);
                            params.put("txtAdmin", "" + ppob_admin);
                            params.put("txtTotalbayar", "" + ppob_totalbayar);
                            params.put("txtNominal", "" + ppob_nominal);
                            params.put("txtStroomtoken", "" + ppob_stroomtoken);
                            params.put("txtTotalkwh", "" + ppob_totalkwh);
                            params.put("txtReff", "" + ppob_reff);
                            params.put("txtFooter", "" + ppob_footer);
                            params.put("txtVoucher", "" + ppob_voucher);
                            params.put("mobile", "android");

                            // PostResponseAsyncTask posts the map and hands the response body to
                            // processFinish. Only a body containing "success" triggers the
                            // notification.
                            PostResponseAsyncTask task = new PostResponseAsyncTask(TokenPlnPrabayarActivity.this, params, new AsyncResponse() {
                                @Override
                                public void processFinish(String s) {
                                    Log.d(LOG, s);
                                    if (s.contains("success")) {
                                        HashMap<String, String> params = new HashMap<>();
                                        // Notification to a fixed number, marked jenis "BUKAN OTP"
                                        // and sent with via "wa". It lists the token, kWh, fee,
                                        // total and invoice; its reply is only logged.
                                        params.put("nohp", "080000000003");
                                        params.put("app", "SMART247");
                                        params.put("jenis", "BUKAN OTP");
                                        params.put("isi", "Jenis Transaksi : Beli - Listrik PLN" +
                                                "\nDari Akun : " + h_vanumberbni + " - " + nama +
                                                "\nNomor Pelanggan : " + et_NomerMeteran.getText().toString() +
                                                "\nKode Barang : " + kodebarang +
                                                "\nToken : " + ppob_stroomtoken +
                                                "\nTotal KwH : " + ppob_totalkwh +
                                                "\nBiaya : Rp. " + ppob_admin +
                                                "\nJumlah Total : Rp. " + ppob_totalbayar +
                                                "\nNo Invoice : " + noinv +
                                                "\nApp : SMART247" +
                                                "\nVia :ANDROID" +
                                                "\nStatus : SUKSES");
                                        params.put("user", "");
                                        params.put("via", "wa");

                                        PostResponseAsyncTask task = new PostResponseAsyncTask(TokenPlnPrabayarActivity.this, params, new AsyncResponse() {
                                            @Override
                                            public void processFinish(String s) {
                                                Log.d(LOG, s);
                                            }
                                        });

                                        task.execute("https://otp.example/otp/api/regis");

                                    }
                                }
                            });

                            // The log request starts before the toast and navigation below, and
                            // nothing waits for it to finish.
                            task.execute("https://portal.example/ic/cashless/log_cashless_to_beli_pln_token.php");

                            // The success toast and history screen come right after the log task
                            // is started, whatever that task later returns.
                            Toast.makeText(TokenPlnPrabayarActivity.this, "Berhasil, Beli Listrik PLN !", Toast.LENGTH_SHORT).show();
                            Intent i = new Intent(TokenPlnPrabayarActivity.this, BeliPlnHistoriActivity.class);
                            startActivity(i);
                        }

                    } else {
                        Toast.makeText(TokenPlnPrabayarActivity.this, "" + message, Toast.LENGTH_LONG).show();
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }

                // Reached after success, a non-102 status or a JSON error alike, so the dialog
                // never stays up once a response has arrived.
                loadingVA.dismiss();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On a timeout or HTTP error the user is sent to Menu3cActivity. This activity is
                // not finished and stays on the back stack.
                Log.e(LOG, "Login Error: " + error.getMessage());
                loadingVA.dismiss();
                Toast.makeText(getApplicationContext(),
                        "Request timed out , Silahkan coba sesaat lagi ya !", Toast.LENGTH_LONG).show();

                Intent intent = new Intent(TokenPlnPrabayarActivity.this, Menu3cActivity.class);
                startActivity(intent);
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                // Volley calls getParams when it builds the body, so the fields and etPin are read
                // at send time. otp is fixed at "-1" on this path, and kode_paket is
                // ppob_kodeproduk with "SMART247" appended.
                Map<String, String> params = new HashMap<String, String>();

                params.put("nohp", "" + telepon);
                params.put("otp", "-1");
                params.put("app", "SMART247");
                params.put("pin", "" + etPin.getText().toString());
                params.put("kodebarang", "" + ppob_kodeproduk);
                params.put("notujuan", "" + ppob_nomorpelanggan);
                params.put("viva", "" + h_vanumberbni);
                params.put("va1", "" + va_agen1);
                params.put("va2", "" + va_agen2);
                params.put("kode_paket", "" + ppob_kodeproduk + "SMART247");
                params.put("token", "" + token);
                params.put("noinv", "" + noinv);

                return params;

            }
        };

        // 60-second timeout with zero retries, so Volley sends the payment POST once and reports a
        // timeout instead of resending it.
        strReq.setRetryPolicy(new DefaultRetryPolicy(60000,
                0,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // Adding request to request queue
        AppSingleton.getInstance(getApplicationContext()).addToRequestQueue(strReq, tag_json_obj);
    }

    /**
     * Bill payment POST, the bill-mode twin of getVA. It differs in the receipt fields it keeps,
     * the tagihan log endpoint and the history screen it opens.
     */
    private void getVATagihan() {
        loadingVATagihan = ProgressDialog.show(TokenPlnPrabayarActivity.this, "Tunggu", "...", false, false);
        StringRequest strReq = new StringRequest(Request.Method.POST,
                "https://ppob-api.example/ppob/paymentpoint/dopayment", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.e("Response VA: ", response.toString());

                try {
                    JSONObject jObj_response = new JSONObject(response.toString());
                    String status = jObj_response.getString("status");
                    String message = jObj_response.getString("message");

                    if (status.contains("102")) {


                        JSONObject jsonObject_response = new JSONObject(response);
                        boolean containsdata = jsonObject_response.has("data");
                        if (containsdata) {
                            JSONObject jsonObject = jsonObject_response.getJSONObject("data");

                            // The ppob_invoice value is read here and discarded.
                            jsonObject.optString("ppob_invoice", "");
                            String ppob_produk = jsonObject.optString("ppob_produk", "");
                            String ppob_kodeproduk = jsonObject.optString("ppob_kodeproduk", "");
                            String ppob_tanggal = jsonObject.optString("ppob_tanggal", "");
                            String ppob_nomorpelanggan = jsonObject.optString("ppob_nomorpelanggan", "");
                            String ppob_namapelanggan = jsonObject.optString("ppob_namapelanggan", "");
                            // These locals hide the inquiry fields for this block.
                            // ppob_jumlahtunggakan is not redeclared, so txtJumlahtunggakan below
                            // still sends the bill inquiry's value.
                            String ppob_bulantagihan = jsonObject.optString("ppob_bulantagihan", "");
                            String ppob_standmeter = jsonObject.optString("ppob_standmeter", "");
                            String ppob_tarifdaya = jsonObject.optString("ppob_tarifdaya", "");
                            String ppob_totaltagihan = jsonObject.optString("ppob_totaltagihan", "");
                            String ppob_admin = jsonObject.optString("ppob_admin", "");
                            String ppob_totalbayar = jsonObject.optString("ppob_totalbayar", "");
                            String ppob_reff = jsonObject.optString("ppob_reff", "");

                            // Bill receipt record: stand meter, tariff, billing month, bill total
                            // and arrears replace the token-specific fields of the token log.
                            HashMap<String, String> params = new HashMap<>();
                            params.put("txtApp", "SMART247");
                            params.put("txtVivanumber", "" + h_vanumberbni);
                            params.put("txtNamaPengirim", "" + nama);
                            params.put("txtEmail", "" + email);
                            params.put("txtInvoice", "" + noinv);
                            params.put("txtProduk", "" + ppob_produk);
                            params.put("txtKodeproduk", "" + ppob_kodeproduk);
                            params.put("txtTanggal", "" + ppob_tanggal);
                            params.put("txtNomorpelanggan", "" + ppob_nomorpelanggan);
                            params.put("txtNamapelanggan", "" + ppob_namapelanggan);
                            params.put("txtBulantagihan", "" + ppob_bulantagihan);
                            params.put("txtJumlahtunggakan", "" + ppob_jumlahtunggakan);
                            params.put("txtStandmeter", "" + ppob_standmeter);
                            params.put("txtTarifdaya", "" + ppob_tarifdaya);
                            params.put("txtTotaltagihan", "" + ppob_totaltagihan);
                            params.put("txtAdmin", "" + ppob_admin);
                            params.put("txtTotalbayar", "" + ppob_totalbayar);
                            params.put("txtReff", "" + ppob_reff);
                            params.put("mobile", "android");

                            PostResponseAsyncTask task = new PostResponseAsyncTask(TokenPlnPrabayarActivity.this, params, new AsyncResponse() {
                                @Override
                                public void processFinish(String s) {
                                    Log.d(LOG, s);
                                    if (s.contains("success")) {
                                        HashMap<String, String> params = new HashMap<>();
                                        // Same fixed-number notification as the token flow,
                                        // listing stand meter, tariff and billing month in place
                                        // of token and kWh.
                                        params.put("nohp", "080000000003");
                                        params.put("app", "SMART247");
                                        params.put("jenis", "BUKAN OTP");
                                        params.put("isi", "Jenis Transaksi : Beli - Listrik PLN" +
                                                "\nDari Akun : " + h_vanumberbni + " - " + nama +
                                                "\nNomor Pelanggan : " + et_NomerMeteran.getText().toString() +
                                                "\nKode Barang : " + kodebarang +
                                                "\nStand Meter : " + ppob_standmeter +
                                                "\nTarif/Daya : " + ppob_tarifdaya +
                                                "\nBulan : " + ppob_bulantagihan +
                                                "\nBiaya : Rp. " + ppob_admin +
                                                "\nJumlah Total : Rp. " + ppob_totalbayar +
                                                "\nNo Invoice : " + noinv +
                                                "\nApp : SMART247" +
                                                "\nVia :ANDROID" +
                                                "\nStatus : SUKSES");
                                        params.put("user", "");
                                        params.put("via", "wa");

                                        PostResponseAsyncTask task = new PostResponseAsyncTask(TokenPlnPrabayarActivity.this, params, new AsyncResponse() {
                                            @Override
                                            public void processFinish(String s) {
                                                Log.d(LOG, s);
                                            }
                                        });
                                        task.execute("https://otp.example/otp/api/regis");
                                    }
                                }
                            });

                            // Bill receipts go to a separate log endpoint from token receipts.
                            task.execute("https://portal.example/ic/cashless/log_cashless_to_beli_pln_tagihan.php");

                            Toast.makeText(TokenPlnPrabayarActivity.this, "Berhasil, Beli Listrik PLN !", Toast.LENGTH_SHORT).show();
                            // Opens the bill history screen, a different one from the token
                            // flow's.
                            Intent i = new Intent(TokenPlnPrabayarActivity.this, BeliPlnHistori2Activity.class);
                            startActivity(i);
                        }

                    } else {
                        Toast.makeText(TokenPlnPrabayarActivity.this, "" + message, Toast.LENGTH_LONG).show();
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }

                // As in getVA, this dismissal runs for every response that arrives, parsed or not.
                loadingVATagihan.dismiss();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e(LOG, "Login Error: " + error.getMessage());
                loadingVATagihan.dismiss();
                Toast.makeText(getApplicationContext(),
                        "Request timed out , Silahkan coba sesaat lagi ya !", Toast.LENGTH_LONG).show();

                // Same error handling as the token payment: a toast, then the menu screen opens on
                // top of this one.
                Intent intent = new Intent(TokenPlnPrabayarActivity.this, Menu3cActivity.class);
                startActivity(intent);
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                // Same body as the token payment. The mode is carried only by ppob_kodeproduk from
                // the bill inquiry.
                Map<String, String> params = new HashMap<String, String>();


                params.put("nohp", "" + telepon);
                params.put("otp", "-1");
                params.put("app", "SMART247");
                params.put("pin", "" + etPin.getText().toString());
                params.put("kodebarang", "" + ppob_kodeproduk);
                params.put("notujuan", "" + ppob_nomorpelanggan);
                params.put("viva", "" + h_vanumberbni);
                params.put("va1", "" + va_agen1);
                params.put("va2", "" + va_agen2);
                params.put("kode_paket", "" + ppob_kodeproduk + "SMART247");
                params.put("token", "" + token);
                params.put("noinv", "" + noinv);

                return params;

            }
        };

        // Same single-attempt, 60-second policy as the token payment.
        strReq.setRetryPolicy(new DefaultRetryPolicy(60000,
                0,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // Adding request to request queue
        AppSingleton.getInstance(getApplicationContext()).addToRequestQueue(strReq, tag_json_obj);
    }

    /**
     * Fifth link, run side by side with getDataAgen2: looks up the agent behind agen1, appended to
     * the URL unencoded.
     */
    private void getDataAgen1() {
        loadingAgen1 = ProgressDialog.show(TokenPlnPrabayarActivity.this, "Tunggu", "...", false, false);
        String url = "https://portal.example/ic/smartvillage-android/smartdesa/lihat_kode_agen.php?no=" + agen1;
        StringRequest stringRequest = new StringRequest(url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                loadingAgen1.dismiss();
                showJSONAgen1(response);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                loadingAgen1.dismiss();
                // A failure here shows a toast but blocks nothing else; va_agen1 just keeps
                // whatever value it had.
                Toast.makeText(TokenPlnPrabayarActivity.this, "Request timed out , Silahkan coba sesaat lagi ya !", Toast.LENGTH_LONG).show();

            }
        });
        AppSingleton.getInstance(getApplicationContext()).addToRequestQueue(stringRequest, tag_json_obj);
    }

    /**
     * Resets both agent fields to "" and fills them from the first "result" entry. On a JSON error
     * they stay "", and that empty value goes out as va1 and KirimVaAgen1.
     */
    private void showJSONAgen1(String response) {
        kode_agen1 = "";
        va_agen1 = "";
        try {
            JSONObject jsonObject = new JSONObject(response);
            JSONArray result = jsonObject.getJSONArray("result");
            JSONObject dataAgen = result.getJSONObject(0);
            kode_agen1 = dataAgen.getString("kode_agen");
            va_agen1 = dataAgen.getString("va_agen");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        Log.d(LOG, "showJSONAgen1: "+kode_agen1);
        Log.d(LOG, "showJSONAgen1: "+va_agen1);

    }

    /**
     * Twin of getDataAgen1 for agen2. It runs at the same time, with its own progress dialog.
     */
    private void getDataAgen2() {
        loadingAgen2 = ProgressDialog.show(TokenPlnPrabayarActivity.this, "Tunggu", "...", false, false);
        String url = "https://portal.example/ic/smartvillage-android/smartdesa/lihat_kode_agen.php?no=" + agen2;
        StringRequest stringRequest = new StringRequest(url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                loadingAgen2.dismiss();
                showJSONAgen2(response);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                loadingAgen2.dismiss();
                Toast.makeText(TokenPlnPrabayarActivity.this, "Request timed out , Silahkan coba sesaat lagi ya !", Toast.LENGTH_LONG).show();

            }
        });
        AppSingleton.getInstance(getApplicationContext()).addToRequestQueue(stringRequest, tag_json_obj);
    }

    /**
     * Fills kode_agen2 and va_agen2 from the first "result" entry, or leaves them "" when parsing
     * fails.
     */
    private void showJSONAgen2(String response) {
        kode_agen2 = "";
        va_agen2 = "";
        try {
            JSONObject jsonObject = new JSONObject(response);
            JSONArray result = jsonObject.getJSONArray("result");
            JSONObject dataAgen = result.getJSONObject(0);
            kode_agen2 = dataAgen.getString("kode_agen");
            va_agen2 = dataAgen.getString("va_agen");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        Log.d(LOG, "showJSONAgen2: "+kode_agen2);
        Log.d(LOG, "showJSONAgen2: "+va_agen2);

    }

    /**
     * Token inquiry: posts the phone, product code, meter text and account, keeps the quoted
     * invoice in fields, then shows the confirmation dialog. Every later step of the token flow
     * starts from that dialog.
     */
    private void getVAInquiry() {
        loadingVAInquiry = ProgressDialog.show(TokenPlnPrabayarActivity.this, "Tunggu", "...", false, false);
        StringRequest strReq = new StringRequest(Request.Method.POST,
                "https://ppob-api.example/ppob/paymentpoint/inquiry", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.e("Response VAInquiry: ", response.toString());

                try {
                    JSONObject jObj_response = new JSONObject(response.toString());
                    String status = jObj_response.getString("status");
                    String message = jObj_response.getString("message");

                    // Only a status containing "102" opens the confirmation. Any other status
                    // toasts the server message.
                    if (status.contains("102")) {


                        JSONObject jsonObject_response = new JSONObject(response);
                        boolean containsdata = jsonObject_response.has("data");
                        if (containsdata) {
                            JSONObject jsonObject = jsonObject_response.getJSONObject("data");

                            // Stored in fields, not locals, because the confirm handler, getVA and
                            // the OTP extras read them later, after this callback has returned.
                            ppob_produk = jsonObject.optString("ppob_produk", "");
                            ppob_kodeproduk = jsonObject.optString("ppob_kodeproduk", "");
                            ppob_namapelanggan = jsonObject.optString("ppob_namapelanggan", "");
                            ppob_nomorpelanggan = jsonObject.optString("ppob_nomorpelanggan", "");
                            ppob_tarifdaya = jsonObject.optString("ppob_tarifdaya", "");
                            ppob_voucher = jsonObject.optString("ppob_voucher", "");
                            ppob_totaltagihan = jsonObject.optString("ppob_totaltagihan", "");
                            ppob_admin = jsonObject.optString("ppob_admin", "");
                            ppob_totalbayar = jsonObject.optString("ppob_totalbayar", "");
                            token = jsonObject.optString("token", "");
                            noinv = jsonObject.optString("noinv", "");
                            total = jsonObject.optString("total", "");

                            // The confirmation layout is given by resource id. AlertDialog
                            // inflates it when show() is called, so the findViewById calls below
                            // must come after show().
                            final AlertDialog dialogKonfirmasi = new AlertDialog.Builder(TokenPlnPrabayarActivity.this).setView(R.layout.layout_konfirmasi_pembayaran_pln).setTitle("Konfirmasi Pembayaran").create();

                            dialogKonfirmasi.show();

                            TextView tvIdPelanggan = (TextView) dialogKonfirmasi.findViewById(R.id.tvIdPelanggan);
                            TextView tvNamaPelanggan = (TextView) dialogKonfirmasi.findViewById(R.id.tvNamaPelanggan);
                            TextView tvTarif = (TextView) dialogKonfirmasi.findViewById(R.id.tvTarif);
                            TextView tvVoucherPln = (TextView) dialogKonfirmasi.findViewById(R.id.tvVoucherPln);
                            TextView tvBiayaTransaksi = (TextView) dialogKonfirmasi.findViewById(R.id.tvBiayaTransaksi);
                            TextView tvTotal = (TextView) dialogKonfirmasi.findViewById(R.id.tvTotal);
                            Button btnBatal = (Button) dialogKonfirmasi.findViewById(R.id.btnBatal);
                            Button btnKonfirmasi = (Button) dialogKonfirmasi.findViewById(R.id.btnKonfirmasi);


                            tvIdPelanggan.setText("" + ppob_nomorpelanggan);
                            tvNamaPelanggan.setText("" + ppob_namapelanggan);
                            tvTarif.setText("" + ppob_tarifdaya);
                            // Shows ppob_totaltagihan from the inquiry; ppob_admin and
                            // ppob_totalbayar fill the next two rows.
                            tvVoucherPln.setText("Rp. " + ppob_totaltagihan);
                            tvBiayaTransaksi.setText("Rp. " + ppob_admin);
                            tvTotal.setText("Rp. " + ppob_totalbayar);

                            btnBatal.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // Cancelling only closes the dialog. The inquiry results stay
                                    // in the fields until the next inquiry overwrites them.
                                    dialogKonfirmasi.dismiss();
                                }
                            });

                            btnKonfirmasi.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {

                                    // Token mode checks the locally computed charge, not the
                                    // server's total. Choosing Rp.50.000 gives "52500".
                                    JumlahTransfer = nominalfee;
                                    // Stops if any result of the startup chain is missing. This
                                    // also keeps empty strings away from the parseDouble calls
                                    // below.
                                    if (h_limithari == null || h_limithari.isEmpty() || h_batas_c_to_c == null || h_batas_c_to_c.isEmpty() || saldoVA2 == null || JumlahTransfer.isEmpty()) {
                                        Toast.makeText(TokenPlnPrabayarActivity.this, "Koneksi Internet Sedang Lambat, Coba sesaat lagi !!", Toast.LENGTH_LONG).show();
                                        return;
                                    }
                                    // Worked example: h_limithari "900000" plus JumlahTransfer
                                    // "52500" gives total_limitharian 952500.0.
                                    total_limitharian = Double.parseDouble(h_limithari) + Double.parseDouble(JumlahTransfer);

                                    Log.d("total_limitharian", "" + total_limitharian);
                                    Log.d("JumlahTransfer", "" + JumlahTransfer);


                                    // The spendable balance must cover the amount. SALDO 140000
                                    // leaves saldoVA2 40000, which is below 52500, so the purchase
                                    // is refused.
                                    if (saldoVA2 < Double.parseDouble(JumlahTransfer)) {
                                        Toast.makeText(TokenPlnPrabayarActivity.this, "Saldo tidak cukup !", Toast.LENGTH_LONG).show();
                                    } else {
                                        // Only a strictly larger total is refused. With a ceiling
                                        // of "1000000", 952500 passes and exactly 1000000 passes
                                        // too.
                                        if (total_limitharian > Double.parseDouble(h_batas_c_to_c)) {
                                            Toast.makeText(TokenPlnPrabayarActivity.this, " Anda telah mencapai batas Transfer hari ini. Jika Anda ingin menaikkan batas, tingkatkan keanggotaan Anda. ", Toast.LENGTH_LONG).show();

                                        } else {
                                            // The confirmation closes only once both checks pass;
                                            // a failed check leaves it open for another try or a
                                            // cancel.
                                            dialogKonfirmasi.dismiss();
                                            Log.d(LOG, "onClick: " + keamanancashless);
                                            // PIN-only path: checks the PIN against the server
                                            // and, on success, pays directly with getVA.
                                            if (keamanancashless.equals("PIN")) {
                                                final AlertDialog dialog = new AlertDialog.Builder(TokenPlnPrabayarActivity.this).setView(R.layout.dialog_pin).create();

                                                dialog.show();

                                                //penghubung pin baru
                                                input_layout_pin = (TextInputLayout) dialog.findViewById(R.id.input_layout_pin);
                                                // Stored in the field so getVA's getParams can read
                                                // the PIN when Volley builds the body.
                                                etPin = (EditText) dialog.findViewById(R.id.etPin);

                                                TextView btnOk = (TextView) dialog.findViewById(R.id.btnOk);
                                                TextView btnBatal = (TextView) dialog.findViewById(R.id.btnBatal);

                                                btnBatal.setOnClickListener(new View.OnClickListener() {
                                                    @Override
                                                    public void onClick(View v) {
                                                        dialog.dismiss();
                                                    }
                                                });

                                                // The PIN-only path sends the typed PIN with the
                                                // email as txtUser and does not call validatePinBaru
                                                // first.
                                                btnOk.setOnClickListener(new View.OnClickListener() {
                                                    @Override
                                                    public void onClick(View v) {
                                                        HashMap<String, String> params = new HashMap<>();
                                                        params.put("txtPin", etPin.getText().toString());
                                                        params.put("txtUser", email);

                                                        PostResponseAsyncTask task = new PostResponseAsyncTask(TokenPlnPrabayarActivity.this, params, new AsyncResponse() {
                                                            @Override
                                                            public void processFinish(String s) {
                                                                Log.d("PIN", s);
                                                                // A body containing "success" accepts the PIN and
                                                                // starts the payment; any other body shows the
                                                                // mismatch toast. The PIN dialog closes either way.
                                                                if (s.contains("success")) {
                                                                    Log.d("PIN", "OK");
                                                                    getVA();
                                                                    dialog.dismiss();

                                                                } else {
                                                                    Log.d("PIN", "NO");
                                                                    Toast.makeText(TokenPlnPrabayarActivity.this, "Pin C@shless Tidak Cocok", Toast.LENGTH_SHORT).show();
                                                                    dialog.dismiss();
                                                                }
                                                            }
                                                        });

                                                        task.execute("https://portal.example/ic/smartvillage-android/smartdesa/cek_user_pin.php");
                                                    }
                                                });
                                            } else if (keamanancashless.equals("OTP dan PIN")) {
                                                // PIN then OTP path: the PIN is checked on the
                                                // server first, and only then is the OTP channel
                                                // dialog opened.
                                                final AlertDialog dialog = new AlertDialog.Builder(TokenPlnPrabayarActivity.this).setView(R.layout.dialog_pin).create();

                                                dialog.show();

                                                //penghubung pin baru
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

                                                btnOk.setOnClickListener(new View.OnClickListener() {
                                                    @Override
                                                    public void onClick(View v) {
                                                        // Rejects an empty PIN or one shorter than six
                                                        // characters and keeps the dialog open with an
                                                        // inline error.
                                                        if (!validatePinBaru()) {
                                                            return;
                                                        }

                                                        HashMap<String, String> params = new HashMap<>();
                                                        params.put("txtPin", etPin.getText().toString());
                                                        params.put("txtUser", email);

                                                        PostResponseAsyncTask task = new PostResponseAsyncTask(TokenPlnPrabayarActivity.this, params, new AsyncResponse() {
                                                            @Override
                                                            public void processFinish(String s) {
                                                                Log.d(LOG, s);
                                                                if (s.contains("success")) {
                                                                    // This dialog variable hides the PIN dialog's.
                                                                    // Inside the handlers below, dismiss() closes the
                                                                    // OTP dialog, and the PIN dialog is left as it is.
                                                                    final AlertDialog dialog = new AlertDialog.Builder(TokenPlnPrabayarActivity.this).setView(R.layout.dialog_otp).create();

                                                                    dialog.show();

                                                                    ImageButton bt_close = (ImageButton) dialog.findViewById(R.id.bt_close);
                                                                    bt_close.setOnClickListener(new View.OnClickListener() {
                                                                        @Override
                                                                        public void onClick(View v) {
                                                                            dialog.dismiss();
                                                                        }
                                                                    });
                                                                    TextView tvPesanDialog = (TextView) dialog.findViewById(R.id.tvPesanDialog);
                                                                    // Shows the account phone number from the first
                                                                    // lookup as the OTP destination.
                                                                    tvPesanDialog.setText("Kami akan mengirimkan Kode OTP ke  " + h_telephone_number + ".Gunakan untuk verifikasi");

                                                                    Button btnWhatsapp = (Button) dialog.findViewById(R.id.btnWhatsapp);
                                                                    Button btnSMS = (Button) dialog.findViewById(R.id.btnSMS);

                                                                    // Asks the OTP service to send a code through the
                                                                    // "wa" channel. isi is left empty and the user's
                                                                    // name goes in the user field.
                                                                    btnWhatsapp.setOnClickListener(new View.OnClickListener() {
                                                                        @Override
                                                                        public void onClick(View v) {
                                                                            HashMap<String, String> params = new HashMap<>();
                                                                            params.put("nohp", "" + h_telephone_number);
                                                                            params.put("app", "SMART247");
                                                                            params.put("jenis", "OTP");
                                                                            params.put("isi", "");
                                                                            params.put("user", "" + nama);
                                                                            params.put("via", "wa");

                                                                            PostResponseAsyncTask task = new PostResponseAsyncTask(TokenPlnPrabayarActivity.this, params, new AsyncResponse() {
                                                                                @Override
                                                                                public void processFinish(String s) {
                                                                                    Log.d(LOG, s);
                                                                                    try {
                                                                                        JSONObject jObj_responseotp = new JSONObject(s.toString());
                                                                                        String status = jObj_responseotp.getString("status");
                                                                                        String message = jObj_responseotp.getString("message");

                                                                                        // A status containing "true" means a code was sent.
                                                                                        // Entering the code and paying are left to
                                                                                        // BeliPlnOTPActivity, which receives everything it
                                                                                        // needs as extras.
                                                                                        if (status.contains("true")) {
                                                                                            Intent intent = new Intent(TokenPlnPrabayarActivity.this, BeliPlnOTPActivity.class);
                                                                                            intent.putExtra("KirimTelephoneNumber", h_telephone_number);
                                                                                            // The PIN typed in this flow's dialog is passed on
                                                                                            // with the other transaction data.
                                                                                            intent.putExtra("KirimPin", etPin.getText().toString());
                                                                                            intent.putExtra("KirimKodeBarang", ppob_kodeproduk);
                                                                                            // The destination is the raw meter field text, while
                                                                                            // getVA sends the inquiry's ppob_nomorpelanggan
                                                                                            // instead.
                                                                                            intent.putExtra("KirimNoTujuan", et_NomerMeteran.getText().toString());
                                                                                            intent.putExtra("KirimVA", h_vanumber);
                                                                                            intent.putExtra("KirimVABNI", h_vanumberbni);
                                                                                            intent.putExtra("KirimVaAgen1", va_agen1);
                                                                                            intent.putExtra("KirimVaAgen2", va_agen2);
                                                                                            intent.putExtra("KirimToken", token);
                                                                                            intent.putExtra("KirimNoinv", noinv);
                                                                                            intent.putExtra("KirimJenis", jenis);
                                                                                            // Token mode passes ppob_voucher here; the bill flow
                                                                                            // puts ppob_jumlahtunggakan under the same key.
                                                                                            intent.putExtra("KirimVoucher", ppob_voucher);
                                                                                            intent.putExtra("KirimJumlahTransfer", JumlahTransfer);

                                                                                            startActivity(intent);
                                                                                        } else {
                                                                                            // On a refused OTP request the server message is
                                                                                            // shown and the OTP dialog closes.
                                                                                            Toast.makeText(TokenPlnPrabayarActivity.this, "" + message, Toast.LENGTH_LONG).show();
                                                                                            dialog.dismiss();
                                                                                        }
                                                                                    } catch (JSONException e) {
                                                                                        // A reply that is not JSON with both status and
                                                                                        // message is only logged, and the dialog stays open.
                                                                                        e.printStackTrace();
                                                                                    }
                                                                                }
                                                                            });
                                                                            task.execute("https://otp.example/otp/api/regis");
                                                                        }
                                                                    });

                                                                    // Same request as the button above with via "sms",
                                                                    // and the same handling of the reply.
                                                                    btnSMS.setOnClickListener(new View.OnClickListener() {
                                                                        @Override
                                                                        public void onClick(View v) {
                                                                            HashMap<String, String> params = new HashMap<>();
                                                                            params.put("nohp", "" + h_telephone_number);
                                                                            params.put("app", "SMART247");
                                                                            params.put("jenis", "OTP");
                                                                            params.put("isi", "");
                                                                            params.put("user", "" + nama);
                                                                            params.put("via", "sms");

                                                                            PostResponseAsyncTask task = new PostResponseAsyncTask(TokenPlnPrabayarActivity.this, params, new AsyncResponse() {
                                                                                @Override
                                                                                public void processFinish(String s) {
                                                                                    Log.d(LOG, s);
                                                                                    try {
                                                                                        JSONObject jObj_responseotp = new JSONObject(s.toString());
                                                                                        String status = jObj_responseotp.getString("status");
                                                                                        String message = jObj_responseotp.getString("message");

                                                                                        if (status.contains("true")) {
                                                                                            Intent intent = new Intent(TokenPlnPrabayarActivity.this, BeliPlnOTPActivity.class);
                                                                                            intent.putExtra("KirimTelephoneNumber", h_telephone_number);
                                                                                            intent.putExtra("KirimPin", etPin.getText().toString());
                                                                                            intent.putExtra("KirimKodeBarang", ppob_kodeproduk);
                                                                                            intent.putExtra("KirimNoTujuan", et_NomerMeteran.getText().toString());
                                                                                            intent.putExtra("KirimVA", h_vanumber);
                                                                                            intent.putExtra("KirimVABNI", h_vanumberbni);
                                                                                            intent.putExtra("KirimVaAgen1", va_agen1);
                                                                                            intent.putExtra("KirimVaAgen2", va_agen2);
                                                                                            intent.putExtra("KirimToken", token);
                                                                                            intent.putExtra("KirimNoinv", noinv);
                                                                                            intent.putExtra("KirimJenis", jenis);
                                                                                            intent.putExtra("KirimVoucher", ppob_voucher);
                                                                                            intent.putExtra("KirimJumlahTransfer", JumlahTransfer);
                                                                                            startActivity(intent);
                                                                                        } else {
                                                                                            Toast.makeText(TokenPlnPrabayarActivity.this, "" + message, Toast.LENGTH_LONG).show();
                                                                                            dialog.dismiss();
                                                                                        }
                                                                                    } catch (JSONException e) {
                                                                                        e.printStackTrace();
                                                                                    }
                                                                                }
                                                                            });
                                                                            task.execute("https://otp.example/otp/api/regis");
                                                                        }
                                                                    });

                                                                } else {
                                                                    // A PIN refused by the server closes the PIN dialog
                                                                    // and shows the mismatch toast.
                                                                    Toast.makeText(TokenPlnPrabayarActivity.this, "Pin C@shless Tidak Cocok", Toast.LENGTH_SHORT).show();
                                                                    dialog.dismiss();
                                                                }
                                                            }
                                                        });

                                                        task.execute("https://portal.example/ic/smartvillage-android/smartdesa/cek_user_pin.php");
                                                    }
                                                });
                                            } else {
                                                // OTP-only path: any keamanancashless value other
                                                // than the two exact strings, including "", opens
                                                // the channel dialog with no PIN step.
                                                final AlertDialog dialog = new AlertDialog.Builder(TokenPlnPrabayarActivity.this).setView(R.layout.dialog_otp).create();

                                                dialog.show();

                                                ImageButton bt_close = (ImageButton) dialog.findViewById(R.id.bt_close);
                                                bt_close.setOnClickListener(new View.OnClickListener() {
                                                    @Override
                                                    public void onClick(View v) {
                                                        dialog.dismiss();
                                                    }
                                                });
                                                TextView tvPesanDialog = (TextView) dialog.findViewById(R.id.tvPesanDialog);
                                                // Same destination text as the PIN-then-OTP path.
                                                tvPesanDialog.setText("Kami akan mengirimkan Kode OTP ke  " + h_telephone_number + ".Gunakan untuk verifikasi");

                                                Button btnWhatsapp = (Button) dialog.findViewById(R.id.btnWhatsapp);
                                                Button btnSMS = (Button) dialog.findViewById(R.id.btnSMS);

                                                // Requests a code through the "wa" channel and, on a
                                                // status containing "true", opens BeliPlnOTPActivity
                                                // with the same extras as the other OTP paths.
                                                btnWhatsapp.setOnClickListener(new View.OnClickListener() {
                                                    @Override
                                                    public void onClick(View v) {
                                                        HashMap<String, String> params = new HashMap<>();
                                                        params.put("nohp", "" + h_telephone_number);
                                                        params.put("app", "SMART247");
                                                        params.put("jenis", "OTP");
                                                        params.put("isi", "");
                                                        params.put("user", "" + nama);
                                                        params.put("via", "wa");

                                                        PostResponseAsyncTask task = new PostResponseAsyncTask(TokenPlnPrabayarActivity.this, params, new AsyncResponse() {
                                                            @Override
                                                            public void processFinish(String s) {
                                                                Log.d(LOG, s);
                                                                try {
                                                                    JSONObject jObj_responseotp = new JSONObject(s.toString());
                                                                    String status = jObj_responseotp.getString("status");
                                                                    String message = jObj_responseotp.getString("message");

                                                                    if (status.contains("true")) {
                                                                        Intent intent = new Intent(TokenPlnPrabayarActivity.this, BeliPlnOTPActivity.class);
                                                                        intent.putExtra("KirimTelephoneNumber", h_telephone_number);
                                                                        intent.putExtra("KirimPin", etPin.getText().toString());
                                                                        intent.putExtra("KirimKodeBarang", ppob_kodeproduk);
                                                                        intent.putExtra("KirimNoTujuan", et_NomerMeteran.getText().toString());
                                                                        intent.putExtra("KirimVA", h_vanumber);
                                                                        intent.putExtra("KirimVABNI", h_vanumberbni);
                                                                        intent.putExtra("KirimVaAgen1", va_agen1);
                                                                        intent.putExtra("KirimVaAgen2", va_agen2);
                                                                        intent.putExtra("KirimToken", token);
                                                                        intent.putExtra("KirimNoinv", noinv);
                                                                        intent.putExtra("KirimJenis", jenis);
                                                                        intent.putExtra("KirimVoucher", ppob_voucher);
                                                                        intent.putExtra("KirimJumlahTransfer", JumlahTransfer);
                                                                        startActivity(intent);
                                                                    } else {
                                                                        Toast.makeText(TokenPlnPrabayarActivity.this, "" + message, Toast.LENGTH_LONG).show();
                                                                        dialog.dismiss();
                                                                    }
                                                                } catch (JSONException e) {
                                                                    e.printStackTrace();
                                                                }
                                                            }
                                                        });

                                                        task.execute("https://otp.example/otp/api/regis");
                                                    }
                                                });

                                                // SMS variant of the request above; only the via
                                                // value differs.
                                                btnSMS.setOnClickListener(new View.OnClickListener() {
                                                    @Override
                                                    public void onClick(View v) {
                                                        HashMap<String, String> params = new HashMap<>();
                                                        params.put("nohp", "" + h_telephone_number);
                                                        params.put("app", "SMART247");
                                                        params.put("jenis", "OTP");
                                                        params.put("isi", "");
                                                        params.put("user", "" + nama);
                                                        params.put("via", "sms");

                                                        PostResponseAsyncTask task = new PostResponseAsyncTask(TokenPlnPrabayarActivity.this, params, new AsyncResponse() {
                                                            @Override
                                                            public void processFinish(String s) {
                                                                Log.d(LOG, s);
                                                                try {
                                                                    JSONObject jObj_responseotp = new JSONObject(s.toString());
                                                                    String status = jObj_responseotp.getString("status");
                                                                    String message = jObj_responseotp.getString("message");

                                                                    if (status.contains("true")) {
                                                                        Intent intent = new Intent(TokenPlnPrabayarActivity.this, BeliPlnOTPActivity.class);
                                                                        intent.putExtra("KirimTelephoneNumber", h_telephone_number);
                                                                        intent.putExtra("KirimPin", etPin.getText().toString());
                                                                        intent.putExtra("KirimKodeBarang", ppob_kodeproduk);
                                                                        intent.putExtra("KirimNoTujuan", et_NomerMeteran.getText().toString());
                                                                        intent.putExtra("KirimVA", h_vanumber);
                                                                        intent.putExtra("KirimVABNI", h_vanumberbni);
                                                                        intent.putExtra("KirimVaAgen1", va_agen1);
                                                                        intent.putExtra("KirimVaAgen2", va_agen2);
                                                                        intent.putExtra("KirimToken", token);
                                                                        intent.putExtra("KirimNoinv", noinv);
                                                                        intent.putExtra("KirimJenis", jenis);
                                                                        intent.putExtra("KirimVoucher", ppob_voucher);
                                                                        intent.putExtra("KirimJumlahTransfer", JumlahTransfer);
                                                                        startActivity(intent);
                                                                    } else {
                                                                        Toast.makeText(TokenPlnPrabayarActivity.this, "" + message, Toast.LENGTH_LONG).show();
                                                                        dialog.dismiss();
                                                                    }
                                                                } catch (JSONException e) {
                                                                    e.printStackTrace();
                                                                }
                                                            }
                                                        });

                                                        task.execute("https://otp.example/otp/api/regis");
                                                    }
                                                });
                                            }
                                        }
                                    }
                                }
                            });
                        }

                    } else {
                        // A status without "102" shows the server's message. The meter field keeps
                        // its text, so the user can correct it and retry.
                        Toast.makeText(TokenPlnPrabayarActivity.this, "" + message, Toast.LENGTH_LONG).show();
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }

                // Dismissed once the body has been handled, whichever branch ran.
                loadingVAInquiry.dismiss();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // An inquiry failure shows a busy-server toast and opens the menu screen above
                // this one.
                Log.e(LOG, "Error VAInquiry: " + error.getMessage());
                loadingVAInquiry.dismiss();
                Toast.makeText(getApplicationContext(),
                        "Server sedang sibuk !", Toast.LENGTH_LONG).show();

                Intent intent = new Intent(TokenPlnPrabayarActivity.this, Menu3cActivity.class);
                startActivity(intent);
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                // The inquiry sends only these five values; amounts, invoice and token come back
                // in the response.
                Map<String, String> params = new HashMap<String, String>();
                params.put("nohp", "" + telepon);
                params.put("kodebarang", "" + kodebarang);
                params.put("notujuan", "" + et_NomerMeteran.getText().toString());
                params.put("viva", "" + h_vanumberbni);
                params.put("app", "SMART247");

                return params;

            }
        };

        // Same 60-second, single-attempt policy as the payment requests.
        strReq.setRetryPolicy(new DefaultRetryPolicy(60000,
                0,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // Adding request to request queue
        AppSingleton.getInstance(getApplicationContext()).addToRequestQueue(strReq, tag_json_obj);
    }

    /**
     * Bill inquiry, the bill-mode twin of getVAInquiry. It stores the bill details, shows the bill
     * confirmation, and pays through getVATagihan or the OTP screen.
     */
    private void getVAInquiryTagihan() {
        loadingVAInquiryTagihan = ProgressDialog.show(TokenPlnPrabayarActivity.this, "Tunggu", "...", false, false);
        StringRequest strReq = new StringRequest(Request.Method.POST,
                "https://ppob-api.example/ppob/paymentpoint/inquiry", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.e("Response", response.toString());
                try {
                    JSONObject jObj_response = new JSONObject(response.toString());
                    String status = jObj_response.getString("status");
                    String message = jObj_response.getString("message");

                    if (status.contains("102")) {

                        JSONObject jsonObject_response = new JSONObject(response);
                        boolean containsdata = jsonObject_response.has("data");
                        if (containsdata) {
                            JSONObject jsonObject = jsonObject_response.getJSONObject("data");

                            ppob_produk = jsonObject.optString("ppob_produk", "");
                            ppob_kodeproduk = jsonObject.optString("ppob_kodeproduk", "");
                            ppob_namapelanggan = jsonObject.optString("ppob_namapelanggan", "");
                            ppob_nomorpelanggan = jsonObject.optString("ppob_nomorpelanggan", "");
                            ppob_tarifdaya = jsonObject.optString("ppob_tarifdaya", "");
                            // Billing month, arrears count and stand meter are kept only in bill
                            // mode; they feed the confirmation, the receipt log and the OTP
                            // extras.
                            ppob_bulantagihan = jsonObject.optString("ppob_bulantagihan", "");
                            ppob_jumlahtunggakan = jsonObject.optString("ppob_jumlahtunggakan", "");
                            ppob_standmeter = jsonObject.optString("ppob_standmeter", "");
                            ppob_voucher = jsonObject.optString("ppob_voucher", "");
                            ppob_totaltagihan = jsonObject.optString("ppob_totaltagihan", "");
                            ppob_admin = jsonObject.optString("ppob_admin", "");
                            ppob_totalbayar = jsonObject.optString("ppob_totalbayar", "");
                            token = jsonObject.optString("token", "");
                            noinv = jsonObject.optString("noinv", "");
                            total = jsonObject.optString("total", "");

                            // Uses the bill confirmation layout, which has extra rows for month
                            // count, billing month and stand meter.
                            final AlertDialog dialogKonfirmasi = new AlertDialog.Builder(TokenPlnPrabayarActivity.this).setView(R.layout.layout_konfirmasi_pembayaran_pln2).setTitle("Konfirmasi Pembayaran").create();
                            dialogKonfirmasi.show();

                            TextView tvIdPelanggan = (TextView) dialogKonfirmasi.findViewById(R.id.tvIdPelanggan);
                            TextView tvNamaPelanggan = (TextView) dialogKonfirmasi.findViewById(R.id.tvNamaPelanggan);
                            TextView tvTarif = (TextView) dialogKonfirmasi.findViewById(R.id.tvTarif);
                            TextView tvJumlahBulan = (TextView) dialogKonfirmasi.findViewById(R.id.tvJumlahBulan);
                            TextView tvBulanTahun = (TextView) dialogKonfirmasi.findViewById(R.id.tvBulanTahun);
                            TextView tvStandMeter = (TextView) dialogKonfirmasi.findViewById(R.id.tvStandMeter);
                            TextView tvVoucherPln = (TextView) dialogKonfirmasi.findViewById(R.id.tvVoucherPln);
                            TextView tvBiayaTransaksi = (TextView) dialogKonfirmasi.findViewById(R.id.tvBiayaTransaksi);
                            TextView tvTotal = (TextView) dialogKonfirmasi.findViewById(R.id.tvTotal);
                            Button btnBatal = (Button) dialogKonfirmasi.findViewById(R.id.btnBatal);
                            Button btnKonfirmasi = (Button) dialogKonfirmasi.findViewById(R.id.btnKonfirmasi);


                            tvIdPelanggan.setText("" + ppob_nomorpelanggan);
                            tvNamaPelanggan.setText("" + ppob_namapelanggan);
                            tvTarif.setText("" + ppob_tarifdaya);
                            // The arrears value fills the month-count row.
                            tvJumlahBulan.setText("" + ppob_jumlahtunggakan);
                            tvBulanTahun.setText("" + ppob_bulantagihan);
                            tvStandMeter.setText("" + ppob_standmeter);
                            tvVoucherPln.setText("Rp. " + ppob_totaltagihan);
                            tvBiayaTransaksi.setText("Rp. " + ppob_admin);
                            tvTotal.setText("Rp. " + ppob_totalbayar);

                            btnBatal.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    dialogKonfirmasi.dismiss();
                                }
                            });

                            btnKonfirmasi.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {

                                    // Bill mode uses the server's total as the amount. With total
                                    // "152500" and h_limithari "0", total_limitharian is 152500.0.
                                    JumlahTransfer = total;
                                    if (h_limithari == null || h_limithari.isEmpty() || h_batas_c_to_c == null || h_batas_c_to_c.isEmpty() || saldoVA2 == null || JumlahTransfer.isEmpty()) {
                                        Toast.makeText(TokenPlnPrabayarActivity.this, "Koneksi Internet Sedang Lambat, Coba sesaat lagi !!", Toast.LENGTH_LONG).show();
                                        return;
                                    }
                                    total_limitharian = Double.parseDouble(h_limithari) + Double.parseDouble(JumlahTransfer);

                                    Log.d("total_limitharian", "" + total_limitharian);
                                    Log.d("JumlahTransfer", "" + JumlahTransfer);


                                    // Same balance rule as token mode, measured against saldoVA2
                                    // after the 100,000 holdback.
                                    if (saldoVA2 < Double.parseDouble(JumlahTransfer)) {
                                        Toast.makeText(TokenPlnPrabayarActivity.this, "Saldo tidak cukup !", Toast.LENGTH_LONG).show();
                                    } else {
                                        // Same ceiling rule: refused only when the running total
                                        // strictly exceeds h_batas_c_to_c.
                                        if (total_limitharian > Double.parseDouble(h_batas_c_to_c)) {
                                            Toast.makeText(TokenPlnPrabayarActivity.this, " Anda telah mencapai batas Transfer hari ini. Jika Anda ingin menaikkan batas, tingkatkan keanggotaan Anda. ", Toast.LENGTH_LONG).show();

                                        } else {
                                            dialogKonfirmasi.dismiss();
                                            Log.d(LOG, "onClick: " + keamanancashless);
                                            // PIN-only bill path, which ends in getVATagihan
                                            // instead of getVA.
                                            if (keamanancashless.equals("PIN")) {
                                                final AlertDialog dialog = new AlertDialog.Builder(TokenPlnPrabayarActivity.this).setView(R.layout.dialog_pin).create();

                                                dialog.show();

                                                //penghubung pin baru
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

                                                btnOk.setOnClickListener(new View.OnClickListener() {
                                                    @Override
                                                    public void onClick(View v) {
                                                        HashMap<String, String> params = new HashMap<>();
                                                        params.put("txtPin", etPin.getText().toString());
                                                        params.put("txtUser", email);

                                                        PostResponseAsyncTask task = new PostResponseAsyncTask(TokenPlnPrabayarActivity.this, params, new AsyncResponse() {
                                                            @Override
                                                            public void processFinish(String s) {
                                                                Log.d("PIN", s);
                                                                if (s.contains("success")) {
                                                                    Log.d("PIN", "OK");
                                                                    // The bill payment starts only after the server
                                                                    // accepts the PIN.
                                                                    getVATagihan();
                                                                    dialog.dismiss();

                                                                } else {
                                                                    Log.d("PIN", "NO");
                                                                    Toast.makeText(TokenPlnPrabayarActivity.this, "Pin C@shless Tidak Cocok", Toast.LENGTH_SHORT).show();
                                                                    dialog.dismiss();
                                                                }
                                                            }
                                                        });

                                                        task.execute("https://portal.example/ic/smartvillage-android/smartdesa/cek_user_pin.php");
                                                    }
                                                });
                                            } else if (keamanancashless.equals("OTP dan PIN")) {
                                                // Bill PIN-then-OTP path. It matches the token one
                                                // except for the KirimVoucher value.
                                                final AlertDialog dialog = new AlertDialog.Builder(TokenPlnPrabayarActivity.this).setView(R.layout.dialog_pin).create();

                                                dialog.show();

                                                //penghubung pin baru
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

                                                btnOk.setOnClickListener(new View.OnClickListener() {
                                                    @Override
                                                    public void onClick(View v) {
                                                        // Same empty and six-character check as the token
                                                        // flow.
                                                        if (!validatePinBaru()) {
                                                            return;
                                                        }

                                                        HashMap<String, String> params = new HashMap<>();
                                                        params.put("txtPin", etPin.getText().toString());
                                                        params.put("txtUser", email);

                                                        PostResponseAsyncTask task = new PostResponseAsyncTask(TokenPlnPrabayarActivity.this, params, new AsyncResponse() {
                                                            @Override
                                                            public void processFinish(String s) {
                                                                Log.d(LOG, s);
                                                                if (s.contains("success")) {
                                                                    // As in the token flow, this dialog variable hides
                                                                    // the PIN dialog's inside this callback.
                                                                    final AlertDialog dialog = new AlertDialog.Builder(TokenPlnPrabayarActivity.this).setView(R.layout.dialog_otp).create();

                                                                    dialog.show();

                                                                    ImageButton bt_close = (ImageButton) dialog.findViewById(R.id.bt_close);
                                                                    bt_close.setOnClickListener(new View.OnClickListener() {
                                                                        @Override
                                                                        public void onClick(View v) {
                                                                            dialog.dismiss();
                                                                        }
                                                                    });
                                                                    TextView tvPesanDialog = (TextView) dialog.findViewById(R.id.tvPesanDialog);
                                                                    tvPesanDialog.setText("Kami akan mengirimkan Kode OTP ke  " + h_telephone_number + ".Gunakan untuk verifikasi");

                                                                    Button btnWhatsapp = (Button) dialog.findViewById(R.id.btnWhatsapp);
                                                                    Button btnSMS = (Button) dialog.findViewById(R.id.btnSMS);

                                                                    btnWhatsapp.setOnClickListener(new View.OnClickListener() {
                                                                        @Override
                                                                        public void onClick(View v) {
                                                                            HashMap<String, String> params = new HashMap<>();
                                                                            params.put("nohp", "" + h_telephone_number);
                                                                            params.put("app", "SMART247");
                                                                            params.put("jenis", "OTP");
                                                                            params.put("isi", "");
                                                                            params.put("user", "" + nama);
                                                                            params.put("via", "wa");

                                                                            PostResponseAsyncTask task = new PostResponseAsyncTask(TokenPlnPrabayarActivity.this, params, new AsyncResponse() {
                                                                                @Override
                                                                                public void processFinish(String s) {
                                                                                    Log.d(LOG, s);
                                                                                    try {
                                                                                        JSONObject jObj_responseotp = new JSONObject(s.toString());
                                                                                        String status = jObj_responseotp.getString("status");
                                                                                        String message = jObj_responseotp.getString("message");

                                                                                        if (status.contains("true")) {
                                                                                            Intent intent = new Intent(TokenPlnPrabayarActivity.this, BeliPlnOTPActivity.class);
                                                                                            intent.putExtra("KirimTelephoneNumber", h_telephone_number);
                                                                                            intent.putExtra("KirimPin", etPin.getText().toString());
                                                                                            intent.putExtra("KirimKodeBarang", ppob_kodeproduk);
                                                                                            intent.putExtra("KirimNoTujuan", et_NomerMeteran.getText().toString());
                                                                                            intent.putExtra("KirimVA", h_vanumber);
                                                                                            intent.putExtra("KirimVABNI", h_vanumberbni);
                                                                                            intent.putExtra("KirimVaAgen1", va_agen1);
                                                                                            intent.putExtra("KirimVaAgen2", va_agen2);
                                                                                            intent.putExtra("KirimToken", token);
                                                                                            intent.putExtra("KirimNoinv", noinv);
                                                                                            intent.putExtra("KirimJenis", jenis);
                                                                                            // Bill mode sends the arrears value under
                                                                                            // KirimVoucher, turned into a string so a null
                                                                                            // becomes "null".
                                                                                            intent.putExtra("KirimVoucher", "" + ppob_jumlahtunggakan);
                                                                                            intent.putExtra("KirimJumlahTransfer", JumlahTransfer);

                                                                                            startActivity(intent);
                                                                                        } else {
                                                                                            Toast.makeText(TokenPlnPrabayarActivity.this, "" + message, Toast.LENGTH_LONG).show();
                                                                                            dialog.dismiss();
                                                                                        }
                                                                                    } catch (JSONException e) {
                                                                                        e.printStackTrace();
                                                                                    }
                                                                                }
                                                                            });
                                                                            task.execute("https://otp.example/otp/api/regis");
                                                                        }
                                                                    });

                                                                    // SMS variant for the bill path, sending the same
                                                                    // extras.
                                                                    btnSMS.setOnClickListener(new View.OnClickListener() {
                                                                        @Override
                                                                        public void onClick(View v) {
                                                                            HashMap<String, String> params = new HashMap<>();
                                                                            params.put("nohp", "" + h_telephone_number);
                                                                            params.put("app", "SMART247");
                                                                            params.put("jenis", "OTP");
                                                                            params.put("isi", "");
                                                                            params.put("user", "" + nama);
                                                                            params.put("via", "sms");

                                                                            PostResponseAsyncTask task = new PostResponseAsyncTask(TokenPlnPrabayarActivity.this, params, new AsyncResponse() {
                                                                                @Override
                                                                                public void processFinish(String s) {
                                                                                    Log.d(LOG, s);
                                                                                    try {
                                                                                        JSONObject jObj_responseotp = new JSONObject(s.toString());
                                                                                        String status = jObj_responseotp.getString("status");
                                                                                        String message = jObj_responseotp.getString("message");

                                                                                        if (status.contains("true")) {
                                                                                            Intent intent = new Intent(TokenPlnPrabayarActivity.this, BeliPlnOTPActivity.class);
                                                                                            intent.putExtra("KirimTelephoneNumber", h_telephone_number);
                                                                                            intent.putExtra("KirimPin", etPin.getText().toString());
                                                                                            intent.putExtra("KirimKodeBarang", ppob_kodeproduk);
                                                                                            intent.putExtra("KirimNoTujuan", et_NomerMeteran.getText().toString());
                                                                                            intent.putExtra("KirimVA", h_vanumber);
                                                                                            intent.putExtra("KirimVABNI", h_vanumberbni);
                                                                                            intent.putExtra("KirimVaAgen1", va_agen1);
                                                                                            intent.putExtra("KirimVaAgen2", va_agen2);
                                                                                            intent.putExtra("KirimToken", token);
                                                                                            intent.putExtra("KirimNoinv", noinv);
                                                                                            intent.putExtra("KirimJenis", jenis);
                                                                                            intent.putExtra("KirimVoucher", "" + ppob_jumlahtunggakan);
                                                                                            intent.putExtra("KirimJumlahTransfer", JumlahTransfer);
                                                                                            startActivity(intent);
                                                                                        } else {
                                                                                            Toast.makeText(TokenPlnPrabayarActivity.this, "" + message, Toast.LENGTH_LONG).show();
                                                                                            dialog.dismiss();
                                                                                        }
                                                                                    } catch (JSONException e) {
                                                                                        e.printStackTrace();
                                                                                    }
                                                                                }
                                                                            });
                                                                            task.execute("https://otp.example/otp/api/regis");
                                                                        }
                                                                    });

                                                                } else {
                                                                    Toast.makeText(TokenPlnPrabayarActivity.this, "Pin C@shless Tidak Cocok", Toast.LENGTH_SHORT).show();
                                                                    dialog.dismiss();
                                                                }
                                                            }
                                                        });

                                                        task.execute("https://portal.example/ic/smartvillage-android/smartdesa/cek_user_pin.php");
                                                    }
                                                });
                                            } else {
                                                // Bill OTP-only path for any other keamanancashless
                                                // value.
                                                final AlertDialog dialog = new AlertDialog.Builder(TokenPlnPrabayarActivity.this).setView(R.layout.dialog_otp).create();

                                                dialog.show();

                                                ImageButton bt_close = (ImageButton) dialog.findViewById(R.id.bt_close);
                                                bt_close.setOnClickListener(new View.OnClickListener() {
                                                    @Override
                                                    public void onClick(View v) {
                                                        dialog.dismiss();
                                                    }
                                                });
                                                TextView tvPesanDialog = (TextView) dialog.findViewById(R.id.tvPesanDialog);
                                                tvPesanDialog.setText("Kami akan mengirimkan Kode OTP ke  " + h_telephone_number + ".Gunakan untuk verifikasi");

                                                Button btnWhatsapp = (Button) dialog.findViewById(R.id.btnWhatsapp);
                                                Button btnSMS = (Button) dialog.findViewById(R.id.btnSMS);

                                                btnWhatsapp.setOnClickListener(new View.OnClickListener() {
                                                    @Override
                                                    public void onClick(View v) {
                                                        HashMap<String, String> params = new HashMap<>();
                                                        params.put("nohp", "" + h_telephone_number);
                                                        params.put("app", "SMART247");
                                                        params.put("jenis", "OTP");
                                                        params.put("isi", "");
                                                        params.put("user", "" + nama);
                                                        params.put("via", "wa");

                                                        PostResponseAsyncTask task = new PostResponseAsyncTask(TokenPlnPrabayarActivity.this, params, new AsyncResponse() {
                                                            @Override
                                                            public void processFinish(String s) {
                                                                Log.d(LOG, s);
                                                                try {
                                                                    JSONObject jObj_responseotp = new JSONObject(s.toString());
                                                                    String status = jObj_responseotp.getString("status");
                                                                    String message = jObj_responseotp.getString("message");

                                                                    if (status.contains("true")) {
                                                                        Intent intent = new Intent(TokenPlnPrabayarActivity.this, BeliPlnOTPActivity.class);
                                                                        intent.putExtra("KirimTelephoneNumber", h_telephone_number);
                                                                        intent.putExtra("KirimPin", etPin.getText().toString());
                                                                        intent.putExtra("KirimKodeBarang", ppob_kodeproduk);
                                                                        intent.putExtra("KirimNoTujuan", et_NomerMeteran.getText().toString());
                                                                        intent.putExtra("KirimVA", h_vanumber);
                                                                        intent.putExtra("KirimVABNI", h_vanumberbni);
                                                                        intent.putExtra("KirimVaAgen1", va_agen1);
                                                                        intent.putExtra("KirimVaAgen2", va_agen2);
                                                                        intent.putExtra("KirimToken", token);
                                                                        intent.putExtra("KirimNoinv", noinv);
                                                                        intent.putExtra("KirimJenis", jenis);
                                                                        // Arrears again under KirimVoucher, matching the
                                                                        // other bill OTP handlers.
                                                                        intent.putExtra("KirimVoucher", "" + ppob_jumlahtunggakan);
                                                                        intent.putExtra("KirimJumlahTransfer", JumlahTransfer);
                                                                        startActivity(intent);
                                                                    } else {
                                                                        Toast.makeText(TokenPlnPrabayarActivity.this, "" + message, Toast.LENGTH_LONG).show();
                                                                        dialog.dismiss();
                                                                    }
                                                                } catch (JSONException e) {
                                                                    e.printStackTrace();
                                                                }
                                                            }
                                                        });

                                                        task.execute("https://otp.example/otp/api/regis");
                                                    }
                                                });

                                                btnSMS.setOnClickListener(new View.OnClickListener() {
                                                    @Override
                                                    public void onClick(View v) {
                                                        HashMap<String, String> params = new HashMap<>();
                                                        params.put("nohp", "" + h_telephone_number);
                                                        params.put("app", "SMART247");
                                                        params.put("jenis", "OTP");
                                                        params.put("isi", "");
                                                        params.put("user", "" + nama);
                                                        params.put("via", "sms");

                                                        PostResponseAsyncTask task = new PostResponseAsyncTask(TokenPlnPrabayarActivity.this, params, new AsyncResponse() {
                                                            @Override
                                                            public void processFinish(String s) {
                                                                Log.d(LOG, s);
                                                                try {
                                                                    JSONObject jObj_responseotp = new JSONObject(s.toString());
                                                                    String status = jObj_responseotp.getString("status");
                                                                    String message = jObj_responseotp.getString("message");

                                                                    if (status.contains("true")) {
                                                                        Intent intent = new Intent(TokenPlnPrabayarActivity.this, BeliPlnOTPActivity.class);
                                                                        intent.putExtra("KirimTelephoneNumber", h_telephone_number);
                                                                        intent.putExtra("KirimPin", etPin.getText().toString());
                                                                        intent.putExtra("KirimKodeBarang", ppob_kodeproduk);
                                                                        intent.putExtra("KirimNoTujuan", et_NomerMeteran.getText().toString());
                                                                        intent.putExtra("KirimVA", h_vanumber);
                                                                        intent.putExtra("KirimVABNI", h_vanumberbni);
                                                                        intent.putExtra("KirimVaAgen1", va_agen1);
                                                                        intent.putExtra("KirimVaAgen2", va_agen2);
                                                                        intent.putExtra("KirimToken", token);
                                                                        intent.putExtra("KirimNoinv", noinv);
                                                                        intent.putExtra("KirimJenis", jenis);
                                                                        intent.putExtra("KirimVoucher", "" + ppob_jumlahtunggakan);
                                                                        intent.putExtra("KirimJumlahTransfer", JumlahTransfer);
                                                                        startActivity(intent);
                                                                    } else {
                                                                        Toast.makeText(TokenPlnPrabayarActivity.this, "" + message, Toast.LENGTH_LONG).show();
                                                                        dialog.dismiss();
                                                                    }
                                                                } catch (JSONException e) {
                                                                    e.printStackTrace();
                                                                }
                                                            }
                                                        });

                                                        task.execute("https://otp.example/otp/api/regis");
                                                    }
                                                });
                                            }
                                        }
                                    }
                                }
                            });
                        }

                    } else {
                        // A status without "102" shows the server message, as in token mode.
                        Toast.makeText(TokenPlnPrabayarActivity.this, "" + message, Toast.LENGTH_LONG).show();
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }

                // Dismissed after any parsed or unparsed response.
                loadingVAInquiryTagihan.dismiss();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e(LOG, "Error VAInquiry: " + error.getMessage());
                loadingVAInquiryTagihan.dismiss();
                Toast.makeText(getApplicationContext(),
                        "Server sedang sibuk !", Toast.LENGTH_LONG).show();

                // Same busy-server handling as the token inquiry.
                Intent intent = new Intent(TokenPlnPrabayarActivity.this, Menu3cActivity.class);
                startActivity(intent);
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                // Same five values as the token inquiry; kodebarang holds "PLN", set by the
                // continue button.
                Map<String, String> params = new HashMap<String, String>();
                params.put("nohp", "" + telepon);
                params.put("kodebarang", "" + kodebarang);
                params.put("notujuan", "" + et_NomerMeteran.getText().toString());
                params.put("viva", "" + h_vanumberbni);
                params.put("app", "SMART247");

                // Writes the outgoing inquiry values to the debug log each time Volley builds the
                // body.
                Log.d(LOG, "nohp: " + telepon);
                Log.d(LOG, "kodebarang: " + kodebarang);
                Log.d(LOG, "notujuan: " + et_NomerMeteran.getText().toString());
                Log.d(LOG, "viva: " + h_vanumberbni);
                Log.d(LOG, "app: SMART247");

                return params;

            }
        };

        // Same 60-second, single-attempt policy.
        strReq.setRetryPolicy(new DefaultRetryPolicy(60000,
                0,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // Adding request to request queue
        AppSingleton.getInstance(getApplicationContext()).addToRequestQueue(strReq, tag_json_obj);
    }

    /**
     * Treats whitespace-only input as empty, but the untrimmed text is what the inquiries send.
     * Returns true and clears any old error when text is present.
     */
    private boolean validateNomerMeteran() {
        if (et_NomerMeteran.getText().toString().trim().isEmpty()) {
            // The error sits on the wrapping layout, not on the EditText.
            ii_input_layout_nomer_meteran.setError("Nomor Meter/ID Pelanggan Masih Kosong !");
            requestFocus(et_NomerMeteran);
            return false;
        } else {
            // setErrorEnabled(false) clears the message and the space it took up.
            ii_input_layout_nomer_meteran.setErrorEnabled(false);
        }
        return true;
    }

    /**
     * Checks only the trimmed length: "" fails, "12345" fails, while "123456" and "1234567" pass.
     * Any digits rule must come from the field's input type.
     */
    private boolean validatePinBaru() {
        // etPin and input_layout_pin must be bound by a PIN dialog before this runs.
        if (etPin.getText().toString().trim().isEmpty()) {
            input_layout_pin.setError("Pin C@shless Kosong");
            requestFocus(etPin);
            return false;
        } else if (etPin.getText().toString().trim().length() < 6) {
            // menampilkan pesan kesalahan
            input_layout_pin.setError("Pin C@shless harus 6 Angka");
            requestFocus(etPin);
            return false;
        } else {
            // Clears an error left over from an earlier failed attempt.
            input_layout_pin.setErrorEnabled(false);
        }
        return true;
    }

    /**
     * Moves focus to the view and, only if that succeeds, asks the window to show the soft
     * keyboard.
     */
    private void requestFocus(View view) {
        if (view.requestFocus()) {
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    }

    /**
     * Back opens Menu3cActivity instead of closing this screen, and returning true consumes the
     * key. This activity stays beneath the menu, and other keys get default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                Intent i = new Intent(TokenPlnPrabayarActivity.this, Menu3cActivity.class);
                startActivity(i);
                return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
