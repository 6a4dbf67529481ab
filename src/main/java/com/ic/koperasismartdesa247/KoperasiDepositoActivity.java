/*
 * Shows a term-deposit application built from intent extras and lets the member submit it either
 * from their cashless balance or as a bill. onCreate queues a date lookup and an account lookup
 * with Volley, and the account response fans out into balance, LIMIT and limit_c_to_b lookups
 * whose handlers fill the fields that later gate the cashless button. Submitting runs a chain of
 * PostResponseAsyncTask POSTs in which each step starts from the previous step's callback, and
 * only when that output contains "success". Some failure branches send delete requests before
 * returning to the cooperative main screen. All state passes between callbacks through activity
 * fields, so the buttons rely on the matching response handlers having already run.
 */
package com.ic.koperasismartdesa247;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.android.material.textfield.TextInputLayout;
import com.ic.genasync12.AsyncResponse;
import com.ic.genasync12.PostResponseAsyncTask;
import com.ic.smartdesa.AppSingleton;
import com.ic.smartdesa.ConnectivityHelper;
import com.ic.smartdesa.HomeProfilActivity;
import com.ic.smartdesa.R;

import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Everything the screen needs between callbacks lives in the fields below. This class does not
 * override onSaveInstanceState, so a recreated activity starts every lookup again from the intent
 * extras. All requests and their callbacks write to the same fields, so each handler overwrites
 * whatever an earlier response left there.
 */
public class KoperasiDepositoActivity extends AppCompatActivity {
    final String LOG = KoperasiDepositoActivity.class.getSimpleName();
    SharedPreferences pref;
    LinearLayout ll_cashless, ll_tagihan, ll_bonus;
    /**
     * Parsed response values and their h_ copies. showJSON sets its h_ copies only after a
     * successful parse, so null means the response is missing or failed. The limit handlers copy
     * even after a failed parse, which leaves "" instead. JumlahTransfer is set from getJumlah in
     * showJSON2 and again on the cashless click, and both bill paths read it for their messages.
     * h_paketcek is subtracted from the balance before any affordability check.
     */
    String JumlahTransfer, CUSTNAME, SaldoVA, name, vanumber, vanumberkoperasi, status_vanumber, h_name, h_vanumber, h_vanumberkoperasi, h_status_vanumber, h_paketcek = "100000", limithari, h_limithari, batas_c_to_b, h_batas_c_to_b, email, getIdupload, getJumlah,
            getBulan, getBunga, getBonus, dari_tanggal, sampai_tanggal, SALDO, POIN, H_POIN;
    TextView tvSampaiTanggalDeposito, tvDariTanggalDeposito, tvJumlah, tvBulan, tvBunga, tvNominalBungaPer, tvBonus, tvVa, tv_saldo, textViewSaldo2, tvInformasi;
    /**
     * Spendable balance, set in showJSON2 as SALDO minus h_paketcek. It stays null until that
     * response has parsed, and the cashless click checks for this before comparing it with the
     * amount.
     */
    Double saldoVA2;
    /**
     * Recipient account for cashless submissions. getDataSmk reads its balance, and showJSONSmk
     * logs the transfer to it and writes its increased balance.
     */
    String va_smk = "8687777777888888";
    /**
     * SALDO_SMK and SaldoVA_SMK hold the recipient balance read in showJSONSmk. today is formatted
     * once in onCreate and sent as txtWaktu in the transfer and balance logs, so those logs carry
     * the time the screen was opened rather than the time of submission.
     */
    String SALDO_SMK, SaldoVA_SMK, today;
    /**
     * bunga_per_bulan_pembulatan is the monthly interest rounded to a whole number in
     * showJSONDate, and every submission sends it as txtNominalBungaPerBulan. It is still 0.0 if
     * the date response has not been handled. total_limitharian is recomputed on each cashless
     * click from h_limithari and the amount.
     */
    double bunga_per_bulan_pembulatan, total_limitharian;
    Button btnCashlessGunakan, btnCashlessTidak, btnTagihanYa, btnTagihanTidak;
    /**
     * Balances after the transfer: min for the member account and plus for the recipient. The
     * callback that sends each value recomputes it first, so the log step and the update step
     * always send the same figure.
     */
    Double plus, min;
    private RadioGroup radioGroupKategori;
    private RadioButton radioButtonKategori;
    int selectedId;
    /**
     * Each request gets its own dialog, so overlapping requests dismiss only their own. The date
     * and account lookups overlap from onCreate, and the three lookups started by showJSON overlap
     * with each other. All of them are created non-cancelable, so the user waits until the
     * response or error arrives.
     */
    private ProgressDialog loading, loading2, loadingCekLimit, loadingBatasLimit, loadingDate, loadingSmk;
    /**
     * Its text is sent as txtAlamat in every submission whether or not its layout is visible, so
     * hiding the field does not drop what was typed into it.
     */
    EditText etAlamat;
    TextInputLayout input_layout_alamat;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_koperasi_deposito);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // getSupportActionBar() returns the toolbar's action bar here only because
        // setSupportActionBar was called on the line before.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        // The up arrow asks for confirmation before leaving, as onKeyDown does for the back key.
        // YA opens the product menu with the same idupload. This activity is not finished, so it
        // stays on the back stack under the menu. TIDAK only closes the dialog.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog.Builder builder = new AlertDialog.Builder(KoperasiDepositoActivity.this);
                builder.setMessage("Apakah ingin batalkan Pengajuan Tabungan Berjangka ?");
                builder.setPositiveButton("YA", new DialogInterface.OnClickListener()
                {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent(KoperasiDepositoActivity.this, KoperasiMenuProdukActivity.class);
                        intent.putExtra("idupload", getIdupload);
                        startActivity(intent);
                    }
                });
                builder.setNegativeButton("TIDAK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });

                builder.show();
            }
        });

        // The network is checked only once. The dialog is non-cancelable but does not stop the
        // rest of onCreate, so the lookups below are still queued.
        if (!ConnectivityHelper.isConnectedToNetwork(KoperasiDepositoActivity.this)) {
            AlertDialog.Builder builder2 = new AlertDialog.Builder(KoperasiDepositoActivity.this);
            builder2.setTitle("Informasi");
            builder2.setMessage("Cek koneksi internet Anda dan Silahkan Coba Kembali !");
            builder2.setPositiveButton("Coba Kembali", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Finishing and starting getIntent() relaunches the screen with the same
                    // extras, which reruns every lookup from scratch.
                    finish();
                    startActivity(getIntent());
                }

            });
            builder2.setCancelable(false);
            builder2.show();
        }

        // All five extras are read as Strings. jumlah and bunga must parse as numbers because
        // showJSONDate, showJSON2 and the cashless click call Double.parseDouble on them. The
        // cashless point step calls Integer.parseInt on the amount, so jumlah must be a plain
        // integer string there. bonus must be present because it is compared with "-" further
        // down.
        Bundle b = getIntent().getExtras();
        if (b != null) {
            getIdupload = (String) b.get("idupload");
            getJumlah = (String) b.get("jumlah");
            getBulan = (String) b.get("bulan");
            getBunga = (String) b.get("bunga");
            getBonus = (String) b.get("bonus");
            // Queued before the views are bound. showJSONDate writes to text views that are looked
            // up further down in this method, so it relies on the response arriving only after
            // that lookup has run.
            getDataDate();
        } else {
            // Without extras there is nothing to show. The user is sent to the cooperative main
            // screen, and the return skips the session read, the lookups and all view setup.
            Toast.makeText(KoperasiDepositoActivity.this, "Gagal, .", Toast.LENGTH_SHORT).show();
            Intent intent = new Intent(KoperasiDepositoActivity.this, MainKoperasiActivity.class);
            startActivity(intent);
            finish();
            return;
        }

        // email comes from the session preferences. getData uses it as the lookup key, and the
        // point log names it as the owner. An absent value becomes "" rather than null.
        pref = getSharedPreferences(getString(R.string.session), MODE_PRIVATE);
        Log.d(LOG, pref.getString("email", ""));
        email = pref.getString("email", "");

        // SimpleDateFormat with only a pattern uses the device's default locale and time zone. The
        // result is day/month/year with a 24-hour time, and it is sent as text in the logs.
        DateFormat df = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");
        today = df.format(new Date());

        // Starts the account chain getData → showJSON → getData2, getDataCekLimit and
        // getDataBatasLimit. The cashless button cannot get past its guard until showJSON2,
        // showJSON2CekLimit and showJSONBatasLimit have each filled their fields.
        getData();

        // The handlers of the requests queued above write to these views, so the views must be
        // bound before any response is handled.
        tvVa = (TextView) findViewById(R.id.tvVA);
        textViewSaldo2 = (TextView) findViewById(R.id.textViewSaldo2);
        tv_saldo = (TextView) findViewById(R.id.textViewSaldo);
        tvDariTanggalDeposito = (TextView) findViewById(R.id.tvDariTanggalDeposito);
        tvSampaiTanggalDeposito = (TextView) findViewById(R.id.tvSampaiTanggalDeposito);
        tvJumlah = (TextView) findViewById(R.id.tvJumlah);
        tvBulan = (TextView) findViewById(R.id.tvBulan);
        tvBunga = (TextView) findViewById(R.id.tvBunga);
        tvNominalBungaPer = (TextView) findViewById(R.id.tvNominalBungaPer);
        tvBonus = (TextView) findViewById(R.id.tvBonus);
        tvInformasi = (TextView) findViewById(R.id.tvInformasi);

        ll_bonus = (LinearLayout) findViewById(R.id.llBonus);

        // showJSON2 makes exactly one of these two visible, depending on whether saldoVA2 covers
        // the amount. Until that response arrives, both keep the visibility set in the layout.
        ll_cashless = (LinearLayout) findViewById(R.id.llcashless);
        ll_tagihan = (LinearLayout) findViewById(R.id.lltagihan);

        input_layout_alamat = (TextInputLayout) findViewById(R.id.input_layout_alamat);
        etAlamat = (EditText) findViewById(R.id.etAlamat);

        btnCashlessGunakan = (Button) findViewById(R.id.btnCashlessGunakan);
        btnCashlessTidak = (Button) findViewById(R.id.btnCashlessTidak);
        btnTagihanYa = (Button) findViewById(R.id.btnTagihanYa);
        btnTagihanTidak = (Button) findViewById(R.id.btnTagihanTidak);

        radioGroupKategori = (RadioGroup) findViewById(R.id.kategori_rb);



        // A bonus of exactly "-" hides the bonus row. Any other value, including an empty string,
        // stays visible and is shown as "Bonus : " followed by the value.
        if (getBonus.equals("-")) {
            ll_bonus.setVisibility(View.GONE);
        } else {
            ll_bonus.setVisibility(View.VISIBLE);
        }

        // The address input is shown only for the option whose label is exactly "Kirim Ke Alamat
        // Rumah". Matching is done on the visible text, so renaming that label in the layout
        // changes which option reveals the field. Switching away hides the input but keeps its
        // text.
        radioGroupKategori.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener()

        {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // find the radiobutton by returned id
                selectedId = radioGroupKategori.getCheckedRadioButtonId();

                radioButtonKategori = (RadioButton) findViewById(selectedId);

                if (radioButtonKategori.getText().toString().equals("Kirim Ke Alamat Rumah")){
                    input_layout_alamat.setVisibility(View.VISIBLE);


                }else {
                    input_layout_alamat.setVisibility(View.GONE);


                }
            }
        });



        // Cashless submission. The loaded balance and limits are checked locally, then getDataSmk
        // fetches the recipient balance, and its handler sends the whole cashless POST chain.
        btnCashlessGunakan.setOnClickListener(new View.OnClickListener()

        {
            @Override
            public void onClick(View v) {
                // Assigned here as well as in showJSON2, so the amount is set even if that
                // response is missing. In that case the guard below still refuses the click,
                // because saldoVA2 would be null.
                JumlahTransfer = getJumlah;
                // A lookup that has not completed leaves its field null. A failed LIMIT or
                // limit_c_to_b parse leaves it "". Both cases stop here with a toast instead of
                // reaching parseDouble, and the user can tap again later.
                if (h_limithari == null || h_limithari.isEmpty() || h_batas_c_to_b == null || h_batas_c_to_b.isEmpty() || saldoVA2 == null) {
                    Toast.makeText(KoperasiDepositoActivity.this, "Gagal memuat data, Silahkan coba sesaat lagi ya !", Toast.LENGTH_LONG).show();
                    return;
                }
                // Adds this deposit to the LIMIT value. For example, LIMIT 3,000,000 with an
                // amount of 2,000,000 gives 5,000,000. With limit_c_to_b at 5,000,000 the total
                // equals the cap and passes, while 5,000,001 would be refused with the limit
                // toast.
                total_limitharian = Double.parseDouble(h_limithari);
                total_limitharian = total_limitharian + Double.parseDouble(JumlahTransfer);
                // Balance is checked before the cap, against saldoVA2, which already excludes
                // h_paketcek. SALDO 1,500,000 gives saldoVA2 1,400,000, so an amount of 1,450,000
                // is refused here even though SALDO alone would cover it.
                if (saldoVA2 < Double.parseDouble(JumlahTransfer))

                {
                    Toast.makeText(KoperasiDepositoActivity.this, "Saldo C@shless tidak cukup !", Toast.LENGTH_LONG).show();
                } else if (total_limitharian < Double.parseDouble(h_batas_c_to_b) || total_limitharian == Double.parseDouble(h_batas_c_to_b))

                {
                    // Reached only when both the balance and the cap allow the amount. Nothing is
                    // sent until getDataSmk's response arrives, so its failure toast is the last
                    // thing the user sees if that lookup fails.
                    getDataSmk();

                } else

                {
                    Toast.makeText(KoperasiDepositoActivity.this, "You have reached your limit today. If you want to raise your limit, please upgrade your membership. ", Toast.LENGTH_LONG).show();
                }
            }


        });

        // Lets a member whose balance is enough submit the deposit as a bill instead. A dialog
        // shows the amount, the koperasi account and the name, and its YA button sends the same
        // tagihan-mode chain as btnTagihanYa.
        btnCashlessTidak.setOnClickListener(new View.OnClickListener()

        {
            @Override
            public void onClick(View v) {
                final AlertDialog alertDialog = new AlertDialog.Builder(KoperasiDepositoActivity.this)
                        .setView(R.layout.dialog_tagihan)
                        .setTitle("Tabungan Berjangka")
                        .create();
                // show() comes before the findViewById calls because the dialog installs its
                // custom view when it is first shown. Looking the views up earlier would return
                // null.
                alertDialog.show();
                TextView infoText = alertDialog.findViewById(R.id.tvInformasi);
                Button ya = alertDialog.findViewById(R.id.btnTagihanYa);
                Button tidak = alertDialog.findViewById(R.id.btnTagihanTidak);

                // Grouped pattern for display. DecimalFormat.getInstance() follows the default
                // locale, so 2000000 appears as 2,000,000 or 2.000.000 depending on the device's
                // grouping separator.
                DecimalFormat formatRupiah = (DecimalFormat) DecimalFormat.getInstance();
                formatRupiah.applyPattern("#,###");
                // JumlahTransfer was set in showJSON2. The account number shown is
                // vanumberkoperasi, which holds the same value the tagihan chain sends as txtVa
                // through h_vanumberkoperasi.
                infoText.setText("Anda melakukan Tabungan Berjangka dengan mengirimkan uang sebesar : Rp." + formatRupiah.format(Double.parseDouble(JumlahTransfer)) + " ,Nomor Rekening : " + vanumberkoperasi + " ,atas nama : " + CUSTNAME);

                // Leaving without submitting opens the product menu with the same idupload, as the
                // toolbar and back-key confirmations do.
                tidak.setOnClickListener(new View.OnClickListener()

                {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(KoperasiDepositoActivity.this, KoperasiMenuProdukActivity.class);
                        intent.putExtra("idupload", getIdupload);
                        startActivity(intent);
                    }
                });

                // Sends the same three-step tagihan chain as btnTagihanYa, with the same
                // parameters, failure branches and final screens. The comments there describe each
                // step.
                ya.setOnClickListener(new View.OnClickListener()

                {
                    @Override
                    public void onClick(View v) {

                        // "####" gives plain digits without grouping, so the server receives 41667
                        // and not 41,667 or 41.667.
                        DecimalFormat formatRupiah = (DecimalFormat) DecimalFormat.getInstance();
                        formatRupiah.applyPattern("####");

                        HashMap<String, String> params = new HashMap<>();
                        params.put("txtCustname", CUSTNAME);
                        params.put("txtVa", h_vanumberkoperasi);
                        params.put("txtJumlah", getJumlah + "");
                        params.put("txtBulan", getBulan + "");
                        params.put("txtBunga", getBunga + "");
                        params.put("txtBonus", getBonus + "");
                        params.put("txtAlamat", etAlamat.getText().toString() + "");
                        params.put("txtTanggalMulai", dari_tanggal + "");
                        params.put("txtTanggalSelesai", sampai_tanggal + "");
                        params.put("txtNominalBungaPerBulan", formatRupiah.format(bunga_per_bulan_pembulatan) + "");
                        params.put("txtIdTransaksi", getIdupload + "");
                        params.put("txtBayar", "tagihan");
                        params.put("mobile", "android");
                        new PostResponseAsyncTask(KoperasiDepositoActivity.this, params, new AsyncResponse() {
                            @Override
                            public void processFinish(String output) {
                                Log.d(LOG, output);
                                if (output.contains("success")) {
                                    Log.d(LOG, "taskLogD1:Sukses ");

                                    DecimalFormat formatRupiah = (DecimalFormat) DecimalFormat.getInstance();
                                    formatRupiah.applyPattern("####");
                                    Log.d("bunga", formatRupiah.format(bunga_per_bulan_pembulatan));

                                    HashMap<String, String> params = new HashMap<>();
                                    params.put("txtCustname", CUSTNAME);
                                    params.put("txtVa", h_vanumberkoperasi);
                                    params.put("txtJumlah", getJumlah + "");
                                    params.put("txtBulan", getBulan + "");
                                    params.put("txtBunga", getBunga + "");
                                    params.put("txtBonus", getBonus + "");
                                    params.put("txtAlamat", etAlamat.getText().toString() + "");
                                    params.put("txtTanggalMulai", dari_tanggal + "");
                                    params.put("txtTanggalSelesai", sampai_tanggal + "");
                                    params.put("txtNominalBungaPerBulan", formatRupiah.format(bunga_per_bulan_pembulatan) + "");
                                    params.put("txtIdTransaksi", getIdupload + "");
                                    params.put("txtBayar", "tagihan");
                                    params.put("mobile", "android");
                                    new PostResponseAsyncTask(KoperasiDepositoActivity.this, params,

                                            new AsyncResponse() {
                                                @Override

                                                public void processFinish(String output) {

                                                    Log.d(LOG, output);
                                                    if (output.contains("success")) {

                                                        HashMap<String, String> params = new HashMap<>();
                                                        params.put("txtBill", getJumlah );
                                                        params.put("txtVivanumber", h_vanumberkoperasi);
                                                        params.put("mobile", "android");
                                                        new PostResponseAsyncTask(KoperasiDepositoActivity.this, params,

                                                                new AsyncResponse() {
                                                                    @Override

                                                                    public void processFinish(String output) {

                                                                        Log.d(LOG, output);
                                                                        if (output.contains("success")) {
                                                                            Toast.makeText(KoperasiDepositoActivity.this, "Hampir Berhasil, Pengajuan Tabungan Berjangka", Toast.LENGTH_SHORT).show();
                                                                            Intent intent = new Intent(KoperasiDepositoActivity.this, KoperasiDepositoDetailActivity.class);
                                                                            // formatRupiah here is the "####" instance declared
                                                                            // in the enclosing callback, so this message shows
                                                                            // the amount ungrouped, such as Rp.2000000, unlike
                                                                            // the grouped text in the dialog.
                                                                            intent.putExtra("pesan", "Hampir Berhasil, Pengajuan Tabungan Berjangka\nAnda melakukan Tabungan Berjangka dengan mengirimkan uang sebesar : Rp." + formatRupiah.format(Double.parseDouble(JumlahTransfer)) + " ,Nomor Rekening : " + vanumberkoperasi + " ,atas nama : " + CUSTNAME);
                                                                            startActivity(intent);
                                                                        } else {
                                                                            Toast.makeText(KoperasiDepositoActivity.this, "Failed, Pengajuan Tabungan Berjangka", Toast.LENGTH_SHORT).show();
                                                                            Intent intent = new Intent(KoperasiDepositoActivity.this, MainKoperasiActivity.class);
                                                                            startActivity(intent);
                                                                        }
                                                                    }
                                                                }).execute("https://va-api.example/desa_android/update_bill.php");

                                                    } else {
                                                        HashMap<String, String> params = new HashMap<>();
                                                        params.put("txtVa", h_vanumberkoperasi);
                                                        params.put("txtIdTransaksi", getIdupload + "");
                                                        params.put("mobile", "android");
                                                        new PostResponseAsyncTask(KoperasiDepositoActivity.this, params,

                                                                new AsyncResponse() {
                                                                    @Override

                                                                    public void processFinish(String output) {

                                                                        Log.d(LOG, output);
                                                                        if (output.contains("success")) {

                                                                            HashMap<String, String> params = new HashMap<>();
                                                                            params.put("txtVa", h_vanumberkoperasi);
                                                                            params.put("txtIdTransaksi", getIdupload + "");
                                                                            params.put("mobile", "android");
                                                                            new PostResponseAsyncTask(KoperasiDepositoActivity.this, params,

                                                                                    new AsyncResponse() {
                                                                                        @Override

                                                                                        public void processFinish(String output) {

                                                                                            Log.d(LOG, output);
                                                                                            if (output.contains("success")) {
                                                                                                Intent intent = new Intent(KoperasiDepositoActivity.this, MainKoperasiActivity.class);
                                                                                                startActivity(intent);
                                                                                            } else {
                                                                                                Intent intent = new Intent(KoperasiDepositoActivity.this, MainKoperasiActivity.class);
                                                                                                startActivity(intent);
                                                                                            }
                                                                                        }
                                                                                    }).execute("https://va-api.example/desa_android/delete_deposito.php");
                                                                        } else {
                                                                            Intent intent = new Intent(KoperasiDepositoActivity.this, MainKoperasiActivity.class);
                                                                            startActivity(intent);
                                                                        }


                                                                    }
                                                                }).execute("https://portal.example/ic/desa-android/delete_deposito.php");


                                                    }


                                                }
                                            }).execute("https://va-api.example/desa_android/insert_deposito_tagihan.php");


                                } else {
                                    Toast.makeText(KoperasiDepositoActivity.this, "Failed, Pengajuan Tabungan Berjangka", Toast.LENGTH_SHORT).show();
                                    Intent intent = new Intent(KoperasiDepositoActivity.this, MainKoperasiActivity.class);
                                    startActivity(intent);
                                }

                            }
                        }).execute("https://portal.example/ic/desa-android/insert_deposito_log.php");


                    }
                });
            }
        });

        // Bill submission, shown when showJSON2 finds the balance too low. Three POSTs run in
        // sequence: the log insert, the tagihan insert and the bill update. The koperasi account
        // h_vanumberkoperasi is sent as txtVa, where the cashless chain sends the member account
        // h_vanumber.
        btnTagihanYa.setOnClickListener(new View.OnClickListener()

        {
            @Override
            public void onClick(View v) {

                // "####" rounds to a whole number and prints no separators.
                // bunga_per_bulan_pembulatan is already whole, so 41667.0 becomes "41667".
                DecimalFormat formatRupiah = (DecimalFormat) DecimalFormat.getInstance();
                formatRupiah.applyPattern("####");

                // Values written with + "" become the text "null" when unset. CUSTNAME and
                // h_vanumberkoperasi are put as they are, so they stay null until showJSON2 and
                // showJSON have parsed. dari_tanggal and sampai_tanggal are "" if the date
                // response lacked them.
                HashMap<String, String> params = new HashMap<>();
                params.put("txtCustname", CUSTNAME);
                params.put("txtVa", h_vanumberkoperasi);
                params.put("txtJumlah", getJumlah + "");
                params.put("txtBulan", getBulan + "");
                params.put("txtBunga", getBunga + "");
                params.put("txtBonus", getBonus + "");
                params.put("txtAlamat", etAlamat.getText().toString() + "");
                params.put("txtTanggalMulai", dari_tanggal + "");
                params.put("txtTanggalSelesai", sampai_tanggal + "");
                params.put("txtNominalBungaPerBulan", formatRupiah.format(bunga_per_bulan_pembulatan) + "");
                params.put("txtIdTransaksi", getIdupload + "");
                params.put("txtBayar", "tagihan");
                params.put("mobile", "android");
                // Step 1, the deposit log insert. No record has been written before it, so a
                // failure here sends no delete request and goes straight to the cooperative main
                // screen.
                new PostResponseAsyncTask(KoperasiDepositoActivity.this, params, new AsyncResponse() {
                    @Override
                    public void processFinish(String output) {
                        Log.d(LOG, output);
                        // Success means the output contains the substring anywhere. Any other
                        // text, including an error page or an empty body, takes the failure
                        // branch.
                        if (output.contains("success")) {
                            Log.d(LOG, "taskLogD1:Sukses ");

                            DecimalFormat formatRupiah = (DecimalFormat) DecimalFormat.getInstance();
                            formatRupiah.applyPattern("####");
                            Log.d("bunga", formatRupiah.format(bunga_per_bulan_pembulatan));

                            // The second request repeats the first step's fields exactly, so both
                            // records carry the same data under the same txtIdTransaksi.
                            HashMap<String, String> params = new HashMap<>();
                            params.put("txtCustname", CUSTNAME);
                            params.put("txtVa", h_vanumberkoperasi);
                            params.put("txtJumlah", getJumlah + "");
                            params.put("txtBulan", getBulan + "");
                            params.put("txtBunga", getBunga + "");
                            params.put("txtBonus", getBonus + "");
                            params.put("txtAlamat", etAlamat.getText().toString() + "");
                            params.put("txtTanggalMulai", dari_tanggal + "");
                            params.put("txtTanggalSelesai", sampai_tanggal + "");
                            params.put("txtNominalBungaPerBulan", formatRupiah.format(bunga_per_bulan_pembulatan) + "");
                            params.put("txtIdTransaksi", getIdupload + "");
                            params.put("txtBayar", "tagihan");
                            params.put("mobile", "android");
                            // Step 2, the tagihan insert on the other host. On failure the else
                            // branch sends two delete_deposito requests keyed by txtVa and
                            // txtIdTransaksi.
                            new PostResponseAsyncTask(KoperasiDepositoActivity.this, params,

                                    new AsyncResponse() {
                                        @Override

                                        public void processFinish(String output) {

                                            Log.d(LOG, output);
                                            if (output.contains("success")) {

                                                // Step 3 updates the bill. txtBill is the raw jumlah
                                                // extra rather than a formatted value, and
                                                // txtVivanumber is the koperasi account.
                                                HashMap<String, String> params = new HashMap<>();
                                                params.put("txtBill", getJumlah );
                                                params.put("txtVivanumber", h_vanumberkoperasi);
                                                params.put("mobile", "android");
                                                new PostResponseAsyncTask(KoperasiDepositoActivity.this, params,

                                                        new AsyncResponse() {
                                                            @Override

                                                            public void processFinish(String output) {

                                                                Log.d(LOG, output);
                                                                if (output.contains("success")) {
                                                                    // The detail screen receives the full text,
                                                                    // including amount, account number and name, as the
                                                                    // pesan extra. The toast shows only its first line.
                                                                    Toast.makeText(KoperasiDepositoActivity.this, "Hampir Berhasil, Pengajuan Tabungan Berjangka", Toast.LENGTH_SHORT).show();
                                                                    Intent intent = new Intent(KoperasiDepositoActivity.this, KoperasiDepositoDetailActivity.class);
                                                                    // formatRupiah resolves to the "####" instance from
                                                                    // the step 1 callback, so the amount in this text is
                                                                    // ungrouped.
                                                                    intent.putExtra("pesan", "Hampir Berhasil, Pengajuan Tabungan Berjangka\nAnda melakukan Tabungan Berjangka dengan mengirimkan uang sebesar : Rp." + formatRupiah.format(Double.parseDouble(JumlahTransfer)) + " ,Nomor Rekening : " + vanumberkoperasi + " ,atas nama : " + CUSTNAME);
                                                                    startActivity(intent);
                                                                } else {
                                                                    Toast.makeText(KoperasiDepositoActivity.this, "Failed, Pengajuan Tabungan Berjangka", Toast.LENGTH_SHORT).show();
                                                                    Intent intent = new Intent(KoperasiDepositoActivity.this, MainKoperasiActivity.class);
                                                                    startActivity(intent);
                                                                }
                                                            }
                                                        }).execute("https://va-api.example/desa_android/update_bill.php");

                                            } else {
                                                // Undo for a failed step 2. The delete on the step 1
                                                // host runs first, and the step 2 host's delete runs
                                                // only if that one reports success. Every outcome,
                                                // including a failed delete, ends on the cooperative
                                                // main screen without an error toast.
                                                HashMap<String, String> params = new HashMap<>();
                                                params.put("txtVa", h_vanumberkoperasi);
                                                params.put("txtIdTransaksi", getIdupload + "");
                                                params.put("mobile", "android");
                                                new PostResponseAsyncTask(KoperasiDepositoActivity.this, params,

                                                        new AsyncResponse() {
                                                            @Override

                                                            public void processFinish(String output) {

                                                                Log.d(LOG, output);
                                                                if (output.contains("success")) {

                                                                    HashMap<String, String> params = new HashMap<>();
                                                                    params.put("txtVa", h_vanumberkoperasi);
                                                                    params.put("txtIdTransaksi", getIdupload + "");
                                                                    params.put("mobile", "android");
                                                                    new PostResponseAsyncTask(KoperasiDepositoActivity.this, params,

                                                                            new AsyncResponse() {
                                                                                @Override

                                                                                public void processFinish(String output) {

                                                                                    Log.d(LOG, output);
                                                                                    if (output.contains("success")) {
                                                                                        Intent intent = new Intent(KoperasiDepositoActivity.this, MainKoperasiActivity.class);
                                                                                        startActivity(intent);
                                                                                    } else {
                                                                                        Intent intent = new Intent(KoperasiDepositoActivity.this, MainKoperasiActivity.class);
                                                                                        startActivity(intent);
                                                                                    }
                                                                                }
                                                                            }).execute("https://va-api.example/desa_android/delete_deposito.php");
                                                                } else {
                                                                    Intent intent = new Intent(KoperasiDepositoActivity.this, MainKoperasiActivity.class);
                                                                    startActivity(intent);
                                                                }


                                                            }
                                                        }).execute("https://portal.example/ic/desa-android/delete_deposito.php");


                                            }


                                        }
                                    }).execute("https://va-api.example/desa_android/insert_deposito_tagihan.php");


                        } else {
                            // Step 1 failed, so no further request is sent.
                            Toast.makeText(KoperasiDepositoActivity.this, "Failed, Pengajuan Tabungan Berjangka", Toast.LENGTH_SHORT).show();
                            Intent intent = new Intent(KoperasiDepositoActivity.this, MainKoperasiActivity.class);
                            startActivity(intent);
                        }

                    }
                }).execute("https://portal.example/ic/desa-android/insert_deposito_log.php");

            }
        });

        // Declining the bill returns to the product menu with the same idupload. This activity is
        // left running underneath it.
        btnTagihanTidak.setOnClickListener(new View.OnClickListener()

        {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(KoperasiDepositoActivity.this, KoperasiMenuProdukActivity.class);
                intent.putExtra("idupload", getIdupload);
                startActivity(intent);
            }
        });

    }

    /**
     * Looks up the member account by the session email. Only the email is percent-encoded with
     * Uri.encode. The other lookups append their values raw, so those values must already be safe
     * inside a query string.
     */
    private void getData() {
        loading = ProgressDialog.show(KoperasiDepositoActivity.this, "Tunggu", "...", false, false);
        String url = "https://portal.example/ic/cashless/va.php?kunci=" + Uri.encode(email);
        StringRequest stringRequest = new StringRequest(url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // The dialog is dismissed before parsing, so a parse failure in showJSON
                        // still clears it.
                        loading.dismiss();
                        showJSON(response);
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        loading.dismiss();
                        // On error the account chain stops here. getData2 and both limit lookups
                        // are never started, so the cashless guard keeps refusing until the screen
                        // is reopened.
                        Toast.makeText(KoperasiDepositoActivity.this, "Request timed out , Silahkan coba sesaat lagi ya !", Toast.LENGTH_LONG).show();
                    }
                });

        // AppSingleton supplies the shared request queue. StringRequest built from only a URL and
        // listeners sends a GET.
        AppSingleton.getInstance(getApplicationContext()).addToRequestQueue(stringRequest);
    }

    /**
     * Reads only the first element of "result". A missing key, a body that is not a JSON object or
     * an empty array throws JSONException and returns before the h_ copies, leaving them null.
     */
    private void showJSON(String response) {
        name = "";
        vanumber = "";
        vanumberkoperasi = "";
        status_vanumber = "";

        try {
            JSONObject jsonObject = new JSONObject(response);
            JSONArray result = jsonObject.getJSONArray("result");
            JSONObject akun = result.getJSONObject(0);
            name = akun.getString("name");
            vanumber = akun.getString("vanumber");
            vanumberkoperasi = akun.getString("vanumberkoperasi");
            status_vanumber = akun.getString("status_vanumber");

        } catch (JSONException e) {
            e.printStackTrace();
            Toast.makeText(KoperasiDepositoActivity.this, "Gagal memuat data, Silahkan coba sesaat lagi ya !", Toast.LENGTH_LONG).show();
            return;
        }
        // The display and the h_ copies are updated only after every key has parsed, so a
        // half-read account never reaches the follow-up lookups.
        tvVa.setText(vanumber);

        h_name = name;
        h_vanumber = vanumber;
        h_vanumberkoperasi = vanumberkoperasi;
        h_status_vanumber = status_vanumber;
        Log.d(LOG, h_name);
        Log.d(LOG, h_vanumber);
        Log.d(LOG, h_vanumberkoperasi);
        Log.d(LOG, h_status_vanumber);
        // The three follow-up lookups need h_vanumber or h_status_vanumber, so they can only start
        // here. They run concurrently and may complete in any order. Nothing depends on their
        // order, only on all three having finished before the cashless click.
        getData2();
        getDataCekLimit();
        getDataBatasLimit();

    }

    /**
     * Fetches CUSTNAME, SALDO and POIN for the member account number. The number is appended
     * without encoding.
     */
    private void getData2() {
        loading2 = ProgressDialog.show(KoperasiDepositoActivity.this, "Tunggu", "...", false, false);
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
                        loading2.dismiss();
                        Toast.makeText(KoperasiDepositoActivity.this, "Request timed out , Silahkan coba sesaat lagi ya !", Toast.LENGTH_LONG).show();
                    }
                });

        AppSingleton.getInstance(getApplicationContext()).addToRequestQueue(stringRequest);
    }

    /**
     * Chooses which payment option is shown: cashless when saldoVA2 covers the amount, bill
     * otherwise. For example, SALDO 1,500,000 gives saldoVA2 1,400,000, so an amount of 1,000,000
     * shows the cashless layout and 2,000,000 shows the bill layout.
     */
    private void showJSON2(String response) {
        CUSTNAME = "";
        SALDO = "";
        POIN = "";
        try {
            JSONObject jsonObject = new JSONObject(response);
            JSONArray result = jsonObject.getJSONArray("result");
            JSONObject akun = result.getJSONObject(0);
            CUSTNAME = akun.getString("CUSTNAME");
            SALDO = akun.getString("SALDO");
            POIN = akun.getString("POIN");

        } catch (JSONException e) {
            e.printStackTrace();
            Toast.makeText(KoperasiDepositoActivity.this, "Gagal memuat data, Silahkan coba sesaat lagi ya !", Toast.LENGTH_LONG).show();
            return;
        }
        // Android's getString turns a JSON null into the text "null". That text is mapped to "0",
        // so the later Integer.parseInt on H_POIN in the point step gets a number.
        if (POIN.equals("null")){
            H_POIN = "0";
        }else {
            H_POIN = POIN;
        }
        Log.d(LOG, "H_POIN" + H_POIN);
        DecimalFormat formatRupiah = (DecimalFormat) DecimalFormat.getInstance();
        formatRupiah.applyPattern("#,###");
        // SaldoVA keeps the full balance text. The cashless chain subtracts the amount from this
        // value, not from saldoVA2, when it writes the new balance.
        SaldoVA = SALDO;
        tv_saldo.setText("" + formatRupiah.format(Double.parseDouble(SALDO)));

        saldoVA2 = Double.parseDouble(SALDO) - Double.parseDouble(h_paketcek);
        textViewSaldo2.setText(formatRupiah.format(saldoVA2));
        JumlahTransfer = getJumlah;
        // The comparison is strictly less, so an amount exactly equal to saldoVA2 counts as
        // covered and shows the cashless option.
        if (saldoVA2 < Double.parseDouble(JumlahTransfer)) {
            // This text fills tvInformasi in the layout. The "Tidak" dialog builds the same
            // message separately for its own view.
            tvInformasi.setText("Anda melakukan Tabungan Berjangka dengan mentransfer sebesar : Rp." + formatRupiah.format(Double.parseDouble(JumlahTransfer)) + " ,Nomor Rekening : " + vanumberkoperasi + " ,atas nama : " + CUSTNAME);
            ll_cashless.setVisibility(View.GONE);
            ll_tagihan.setVisibility(View.VISIBLE);

        } else {
            tvInformasi.setText("Saldo C@shless Anda mencukupi untuk Tabungan Berjangka Sebesar Rp." + formatRupiah.format(Double.parseDouble(JumlahTransfer)));
            ll_cashless.setVisibility(View.VISIBLE);
            ll_tagihan.setVisibility(View.GONE);

        }
    }

    /**
     * Fetches the LIMIT value for the member account. The result is read only by the cashless
     * click, which adds the amount to it and compares the total with limit_c_to_b.
     */
    private void getDataCekLimit() {
        loadingCekLimit = ProgressDialog.show(KoperasiDepositoActivity.this, "Tunggu", "...", false, false);
        String url = "https://va-api.example/saldolimit_c_to_b.php?VA=" + h_vanumber;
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
                        Toast.makeText(KoperasiDepositoActivity.this, "Request timed out , Silahkan coba sesaat lagi ya !", Toast.LENGTH_LONG).show();
                    }
                });

        AppSingleton.getInstance(getApplicationContext()).addToRequestQueue(stringRequest);
    }

    /**
     * Unlike showJSON, a parse failure here is only printed. limithari stays "" and is still
     * copied, and the cashless guard treats that the same as a value that never arrived.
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
     * The cap is looked up by the account's status_vanumber value, not by its account number, and
     * that value is appended without encoding.
     */
    private void getDataBatasLimit() {
        loadingBatasLimit = ProgressDialog.show(KoperasiDepositoActivity.this, "Tunggu", "...", false, false);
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
                        Toast.makeText(KoperasiDepositoActivity.this, "Request timed out , Silahkan coba sesaat lagi ya !", Toast.LENGTH_LONG).show();
                    }
                });

        AppSingleton.getInstance(getApplicationContext()).addToRequestQueue(stringRequest);
    }

    /**
     * Follows the same pattern as showJSON2CekLimit: the copy to h_batas_c_to_b happens even when
     * parsing fails, leaving it "".
     */
    private void showJSONBatasLimit(String response) {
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
     * Asks the server for the dari and sampai dates for a term of getBulan months. getBulan is
     * appended unencoded and must be safe in a query string.
     */
    private void getDataDate() {
        loadingDate = ProgressDialog.show(KoperasiDepositoActivity.this, "Tunggu", "...", false, false);
        String url = "https://portal.example/ic/desa-android/lihat_date.php?bulan=" + getBulan;
        StringRequest stringRequest = new StringRequest(url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        loadingDate.dismiss();
                        showJSONDate(response);
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        loadingDate.dismiss();
                        Toast.makeText(KoperasiDepositoActivity.this, "Request timed out , Silahkan coba sesaat lagi ya !", Toast.LENGTH_LONG).show();
                    }
                });

        AppSingleton.getInstance(getApplicationContext()).addToRequestQueue(stringRequest);
    }

    /**
     * A parse failure is only printed. The dates stay "" and are still shown and sent, and the
     * interest and summary below are computed regardless.
     */
    private void showJSONDate(String response) {
        dari_tanggal = "";
        sampai_tanggal = "";

        try {
            JSONObject jsonObject = new JSONObject(response);
            JSONArray result = jsonObject.getJSONArray("result");
            JSONObject dataTanggal = result.getJSONObject(0);
            dari_tanggal = dataTanggal.getString("dari");
            sampai_tanggal = dataTanggal.getString("sampai");


        } catch (JSONException e) {
            e.printStackTrace();
        }
        Log.d(LOG, "dari_tanggal :" + dari_tanggal);
        Log.d(LOG, "sampai_tanggal :" + sampai_tanggal);
        // Treats getBunga as a yearly percentage spread over twelve months. For example,
        // 10,000,000 at 5 gives 10,000,000 × 5 / 100 / 12 = 41,666.67.
        double bunga_per_bulan = Double.parseDouble(getJumlah) * Double.parseDouble(getBunga) / 100.0 / 12.0;
        Log.d(LOG, "bunga_per_bulan: " + bunga_per_bulan);
        // Math.round rounds half up to a long, which is stored as a double, so 41,666.67 becomes
        // 41,667. This rounded figure is both displayed and sent in every submission.
        bunga_per_bulan_pembulatan = Math.round(bunga_per_bulan);
        DecimalFormat formatRupiah = (DecimalFormat) DecimalFormat.getInstance();
        formatRupiah.applyPattern("#,###");
        Log.d("bunga", formatRupiah.format(bunga_per_bulan_pembulatan));

        // These labels are filled only here, so they stay as the layout's defaults until the date
        // response has been handled.
        tvDariTanggalDeposito.setText("Dari Tanggal  : " + dari_tanggal);
        tvSampaiTanggalDeposito.setText("Sampai Tanggal  : " + sampai_tanggal);
        tvJumlah.setText("Jumlah : Rp." + formatRupiah.format(Double.parseDouble(getJumlah)));
        tvBulan.setText("Jangka Waktu : " + getBulan + " Bulan");
        tvBunga.setText("Bunga : " + getBunga + " %(per tahun)");
        tvBonus.setText("Bonus : " + getBonus);
        tvNominalBungaPer.setText("Nominal Bunga PerBulan : Rp." + formatRupiah.format(bunga_per_bulan_pembulatan));
    }

    /**
     * Fetches the recipient balance right before the chain starts, so plus is based on a value
     * read moments before it is written back. The account number is appended without encoding.
     */
    private void getDataSmk() {
        loadingSmk = ProgressDialog.show(KoperasiDepositoActivity.this, "Tunggu", "...", false, false);
        String url = "https://va-api.example/saldo.php?VI_VANUMBER=" + va_smk;
        StringRequest stringRequest = new StringRequest(url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        loadingSmk.dismiss();
                        showJSONSmk(response);
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        loadingSmk.dismiss();
                        Toast.makeText(KoperasiDepositoActivity.this, "Request timed out , Silahkan coba sesaat lagi ya !", Toast.LENGTH_LONG).show();
                    }
                });

        AppSingleton.getInstance(getApplicationContext()).addToRequestQueue(stringRequest);
    }

    // Records the deposit, moves the amount from the member's account to the SMK account and awards points;
    // a failed step rolls back the records made so far.
    private void showJSONSmk(String response) {
        // If the recipient balance cannot be parsed, nothing is submitted and the user stays on
        // the screen with a toast, free to tap the cashless button again.
        SALDO_SMK = "";

        try {
            JSONObject jsonObject = new JSONObject(response);
            JSONArray result = jsonObject.getJSONArray("result");
            JSONObject akunSmk = result.getJSONObject(0);
            SALDO_SMK = akunSmk.getString("SALDO");

        } catch (JSONException e) {
            e.printStackTrace();
            Toast.makeText(KoperasiDepositoActivity.this, "Gagal memuat data, Silahkan coba sesaat lagi ya !", Toast.LENGTH_LONG).show();
            return;
        }
        // SaldoVA_SMK is reported as the starting balance in the recipient's balance log and is
        // the base for plus.
        SaldoVA_SMK = SALDO_SMK;

        DecimalFormat formatRupiah2 = (DecimalFormat) DecimalFormat.getInstance();
        formatRupiah2.applyPattern("####");
        Log.d("bunga", formatRupiah2.format(bunga_per_bulan_pembulatan));


        // Step 1, the deposit log insert, with txtBayar "cashless" and the member account
        // h_vanumber as txtVa, where the bill paths send h_vanumberkoperasi. A failure goes to the
        // main screen and sends no delete request.
        HashMap<String, String> params = new HashMap<>();
        params.put("txtVa", h_vanumber);
        params.put("txtCustname", CUSTNAME);
        params.put("txtJumlah", getJumlah+ "");
        params.put("txtBulan", getBulan+ "");
        params.put("txtBunga", getBunga+ "");
        params.put("txtBonus", getBonus+ "");
        params.put("txtAlamat", etAlamat.getText().toString() + "");
        params.put("txtTanggalMulai", dari_tanggal + "");
        params.put("txtTanggalSelesai", sampai_tanggal+ "");
        params.put("txtNominalBungaPerBulan", formatRupiah2.format(bunga_per_bulan_pembulatan)+ "");
        params.put("txtIdTransaksi", getIdupload+ "");
        params.put("txtBayar", "cashless");
        params.put("mobile", "android");
        // Each later step starts inside the previous step's success branch, so the order is fixed:
        // log insert, deposit insert, transfer log, member balance log, member balance update,
        // recipient balance log, recipient balance update, point log, point total. Nothing runs in
        // parallel.
        new PostResponseAsyncTask(KoperasiDepositoActivity.this, params, new AsyncResponse() {
            @Override
            public void processFinish(String output) {
                Log.d(LOG, output);
                if (output.contains("success")) {
                    Log.d(LOG, "taskLogD1:Sukses ");


                    DecimalFormat formatRupiah2 = (DecimalFormat) DecimalFormat.getInstance();
                    formatRupiah2.applyPattern("####");
                    Log.d("bunga", formatRupiah2.format(bunga_per_bulan_pembulatan));


                    HashMap<String, String> params = new HashMap<>();
                    params.put("txtVa", h_vanumber);
                    params.put("txtCustname", CUSTNAME);
                    params.put("txtJumlah", getJumlah+ "");
                    params.put("txtBulan", getBulan+ "");
                    params.put("txtBunga", getBunga+ "");
                    params.put("txtBonus", getBonus+ "");
                    params.put("txtAlamat", etAlamat.getText().toString() + "");
                    params.put("txtTanggalMulai", dari_tanggal + "");
                    params.put("txtTanggalSelesai", sampai_tanggal+ "");
                    params.put("txtNominalBungaPerBulan", formatRupiah2.format(bunga_per_bulan_pembulatan)+ "");
                    params.put("txtIdTransaksi", getIdupload+ "");
                    params.put("txtBayar", "cashless");
                    params.put("mobile", "android");
                    // Step 2, the deposit insert on the other host, with the same fields as step
                    // 1. A failure sends the two delete_deposito requests, the step 1 host first.
                    new PostResponseAsyncTask(KoperasiDepositoActivity.this, params,

                            new AsyncResponse() {
                                @Override

                                public void processFinish(String output) {

                                    Log.d(LOG, output);
                                    if (output.contains("success")) {


                                        // Step 3, the transfer log. It moves the full amount from
                                        // h_vanumber to va_smk, names the sender with h_name from
                                        // showJSON rather than CUSTNAME, and references
                                        // getIdupload.
                                        HashMap<String, String> params1 = new HashMap<>();
                                        params1.put("txtJumlah", getJumlah + "");
                                        params1.put("txtVivanumber", h_vanumber);
                                        params1.put("txtWaktu", today + "");
                                        params1.put("txtVAPenerima", va_smk);
                                        params1.put("txtCustname", h_name + "");
                                        params1.put("txtKeterangan", "");
                                        params1.put("txtStat", "C@SHLESS TO TABUNGAN BERJANGKA");
                                        params1.put("txtIdReferensi", getIdupload);
                                        params1.put("mobile", "android");
                                        new PostResponseAsyncTask(KoperasiDepositoActivity.this, params1,

                                                new AsyncResponse() {
                                                    @Override

                                                    public void processFinish(String output) {

                                                        Log.d(LOG, output);
                                                        if (output.contains("success")) {


                                                            // min is taken from SaldoVA, the full balance, not
                                                            // from saldoVA2. For example, SALDO 1,500,000 and an
                                                            // amount of 1,000,000 give 500,000, which is sent as
                                                            // "500000".
                                                            min = Double.parseDouble(SaldoVA) - Double.parseDouble(JumlahTransfer);

                                                            DecimalFormat formatRupiah2 = (DecimalFormat) DecimalFormat.getInstance();
                                                            formatRupiah2.applyPattern("####");
                                                            Log.d("min", formatRupiah2.format(min));


                                                            // Step 4, the member balance log, with the before
                                                            // and after values.
                                                            HashMap<String, String> params = new HashMap<>();

                                                            params.put("txtSaldoAwal", SaldoVA + "");
                                                            params.put("txtSaldoAkhir", formatRupiah2.format(min) + "");
                                                            params.put("txtWaktu", today + "");
                                                            params.put("txtVivanumber", h_vanumber);
                                                            params.put("txtIdReferensi", getIdupload);
                                                            params.put("mobile", "android");
                                                            new PostResponseAsyncTask(KoperasiDepositoActivity.this, params,

                                                                    new AsyncResponse() {
                                                                        @Override

                                                                        public void processFinish(String output) {

                                                                            Log.d(LOG, output);
                                                                            if (output.contains("success")) {

                                                                                min = Double.parseDouble(SaldoVA) - Double.parseDouble(JumlahTransfer);
                                                                                DecimalFormat formatRupiah2 = (DecimalFormat) DecimalFormat.getInstance();
                                                                                formatRupiah2.applyPattern("####");
                                                                                Log.d("min", formatRupiah2.format(min));


                                                                                // Step 5 writes min as the member's new balance. A
                                                                                // failure in step 4 or step 5 sends three deletes in
                                                                                // turn: delete_deposito on the step 1 host,
                                                                                // delete_deposito on the step 2 host, then
                                                                                // delete_log_transaksi. Each one runs only after the
                                                                                // previous one reports success.
                                                                                HashMap<String, String> params = new HashMap<>();

                                                                                params.put("txtSaldo", formatRupiah2.format(min) + "");
                                                                                params.put("txtVivanumber", h_vanumber);
                                                                                params.put("mobile", "android");
                                                                                new PostResponseAsyncTask(KoperasiDepositoActivity.this, params,

                                                                                        new AsyncResponse() {
                                                                                            @Override

                                                                                            public void processFinish(String output) {

                                                                                                Log.d(LOG, output);
                                                                                                if (output.contains("success")) {

                                                                                                    // plus adds the amount to the recipient balance read
                                                                                                    // in getDataSmk. For example, 7,000,000 + 1,000,000
                                                                                                    // = 8,000,000, sent as "8000000".
                                                                                                    plus = Double.parseDouble(SaldoVA_SMK) + Double.parseDouble(JumlahTransfer);
                                                                                                    DecimalFormat formatRupiah2 = (DecimalFormat) DecimalFormat.getInstance();
                                                                                                    formatRupiah2.applyPattern("####");
                                                                                                    Log.d("plus", formatRupiah2.format(plus));


                                                                                                    HashMap<String, String> params = new HashMap<>();

                                                                                                    // Step 6, the recipient balance log. Its failure
                                                                                                    // only logs and shows a toast. No delete request is
                                                                                                    // sent and the activity stays open, after steps 1 to
                                                                                                    // 5 have reported success.
                                                                                                    params.put("txtSaldoAwal", SaldoVA_SMK + "");
                                                                                                    params.put("txtSaldoAkhir", formatRupiah2.format(plus) + "");
                                                                                                    params.put("txtWaktu", today + "");
                                                                                                    params.put("txtVivanumber", va_smk);
                                                                                                    params.put("txtIdReferensi", getIdupload);
                                                                                                    params.put("mobile", "android");
                                                                                                    new PostResponseAsyncTask(KoperasiDepositoActivity.this, params,

                                                                                                            new AsyncResponse() {
                                                                                                                @Override

                                                                                                                public void processFinish(String output) {

                                                                                                                    Log.d(LOG, output);
                                                                                                                    if (output.contains("success")) {

                                                                                                                        plus = Double.parseDouble(SaldoVA_SMK) + Double.parseDouble(JumlahTransfer);
                                                                                                                        DecimalFormat formatRupiah2 = (DecimalFormat) DecimalFormat.getInstance();
                                                                                                                        formatRupiah2.applyPattern("####");
                                                                                                                        Log.d("min", formatRupiah2.format(plus));


                                                                                                                        HashMap<String, String> params = new HashMap<>();

                                                                                                                        // Step 7 writes plus as the recipient's new balance.
                                                                                                                        // A failure shows a toast and goes to the main
                                                                                                                        // screen without delete requests.
                                                                                                                        params.put("txtSaldo", formatRupiah2.format(plus) + "");
                                                                                                                        params.put("txtVivanumber", va_smk);
                                                                                                                        params.put("mobile", "android");
                                                                                                                        new PostResponseAsyncTask(KoperasiDepositoActivity.this, params,

                                                                                                                                new AsyncResponse() {
                                                                                                                                    @Override

                                                                                                                                    public void processFinish(String output) {

                                                                                                                                        Log.d(LOG, output);
                                                                                                                                        if (output.contains("success")) {

                                                                                                                                            // Points are whole units of 10,000 in the amount, by
                                                                                                                                            // integer division, so 2,500,000 gives 250 and
                                                                                                                                            // 19,999 gives 1. Integer.parseInt needs
                                                                                                                                            // JumlahTransfer to be a plain integer string within
                                                                                                                                            // int range.
                                                                                                                                            int poin = Integer.parseInt(JumlahTransfer) / 10000;


                                                                                                                                            HashMap<String, String> params = new HashMap<>();
                                                                                                                                            params.put("txtJumlahPoin", poin + "");
                                                                                                                                            params.put("txtKeteranganPoin", "Tabungan Berjangka");
                                                                                                                                            params.put("txtPemilikPoin", email);
                                                                                                                                            params.put("mobile", "android");
                                                                                                                                            // Step 8 logs the earned points against the session
                                                                                                                                            // email.
                                                                                                                                            new PostResponseAsyncTask(KoperasiDepositoActivity.this, params,

                                                                                                                                                    new AsyncResponse() {

                                                                                                                                                        @Override

                                                                                                                                                        public void processFinish(String output) {

                                                                                                                                                            Log.d(LOG, output);
                                                                                                                                                            if (output.contains("success")) {

                                                                                                                                                                int poin_transaksi = Integer.parseInt(JumlahTransfer) / 10000;

                                                                                                                                                                // Step 9 stores the new total, H_POIN from showJSON2
                                                                                                                                                                // plus this transaction's points, so 120 + 250 gives
                                                                                                                                                                // 370. It is keyed by h_vanumber, where step 8 used
                                                                                                                                                                // the email.
                                                                                                                                                                int total_poin = Integer.parseInt(H_POIN) + poin_transaksi;

                                                                                                                                                                HashMap<String, String> params = new HashMap<>();
                                                                                                                                                                params.put("txtJumlahPoin",total_poin + "");
                                                                                                                                                                params.put("txtPemilikPoin", h_vanumber);
                                                                                                                                                                params.put("mobile", "android");
                                                                                                                                                                new PostResponseAsyncTask(KoperasiDepositoActivity.this, params,

                                                                                                                                                                        new AsyncResponse() {

                                                                                                                                                                            @Override

                                                                                                                                                                            public void processFinish(String output) {

                                                                                                                                                                                Log.d(LOG, output);
                                                                                                                                                                                // Only this branch reports full success. A failed
                                                                                                                                                                                // point total goes to the profile home screen
                                                                                                                                                                                // instead of the cooperative main screen.
                                                                                                                                                                                if (output.contains("success")) {
                                                                                                                                                                                    Toast.makeText(KoperasiDepositoActivity.this, "Berhasil, Pengajuan Tabungan Berjangka", Toast.LENGTH_SHORT).show();
                                                                                                                                                                                    Intent intent = new Intent(KoperasiDepositoActivity.this, KoperasiDepositoDetailActivity.class);
                                                                                                                                                                                    intent.putExtra("pesan", "Selamat Pengajuan Tabungan Berjangka Anda Berhasil");
                                                                                                                                                                                    startActivity(intent);

                                                                                                                                                                                } else {

                                                                                                                                                                                    Toast.makeText(KoperasiDepositoActivity.this, "Failed, ...", Toast.LENGTH_SHORT).show();
                                                                                                                                                                                    Intent intent = new Intent(KoperasiDepositoActivity.this, HomeProfilActivity.class);
                                                                                                                                                                                    startActivity(intent);
                                                                                                                                                                                }


                                                                                                                                                                            }
                                                                                                                                                                        }).execute("https://va-api.example/desa_android/update_cashless_poin.php");
                                                                                                                                                            } else {
                                                                                                                                                                // A failed point log shows a toast, sends no further
                                                                                                                                                                // request and leaves the activity open.
                                                                                                                                                                Toast.makeText(KoperasiDepositoActivity.this, "Failed, ...", Toast.LENGTH_SHORT).show();
                                                                                                                                                            }


                                                                                                                                                        }
                                                                                                                                                    }).execute("https://va-api.example/desa_android/insert_cashless_log_poin.php");

                                                                                                                                        } else {
                                                                                                                                            // Step 7 failed. No delete request follows, unlike
                                                                                                                                            // the failures of steps 2 to 5.
                                                                                                                                            Toast.makeText(KoperasiDepositoActivity.this, "Failed, Pengajuan Tabungan Berjangka", Toast.LENGTH_SHORT).show();
                                                                                                                                            Intent intent = new Intent(KoperasiDepositoActivity.this, MainKoperasiActivity.class);
                                                                                                                                            startActivity(intent);
                                                                                                                                        }
                                                                                                                                    }
                                                                                                                                }).execute("https://va-api.example/desa_android/update_saldo.php");

                                                                                                                    } else {

                                                                                                                        Log.d(LOG, "LOG SALDO PENERIMA GAGAL");
                                                                                                                        Toast.makeText(KoperasiDepositoActivity.this, "Failed, Pengajuan Tabungan Berjangka", Toast.LENGTH_SHORT).show();
                                                                                                                    }


                                                                                                                }
                                                                                                            }).execute("https://va-api.example/desa_android/insert_log_saldo.php");

                                                                                                } else {
                                                                                                    // Undo for step 5. It sends the deposit deletes on
                                                                                                    // both hosts, then delete_log_transaksi, and every
                                                                                                    // branch ends on the main screen.
                                                                                                    HashMap<String, String> params2 = new HashMap<>();
                                                                                                    params2.put("txtVa", h_vanumber);
                                                                                                    params2.put("txtIdTransaksi", getIdupload + "");
                                                                                                    params2.put("mobile", "android");
                                                                                                    new PostResponseAsyncTask(KoperasiDepositoActivity.this, params2,

                                                                                                            new AsyncResponse() {
                                                                                                                @Override

                                                                                                                public void processFinish(String output) {

                                                                                                                    Log.d(LOG, output);
                                                                                                                    if (output.contains("success")) {

                                                                                                                        HashMap<String, String> params = new HashMap<>();
                                                                                                                        params.put("txtVa", h_vanumber);
                                                                                                                        params.put("txtIdTransaksi", getIdupload + "");
                                                                                                                        params.put("mobile", "android");
                                                                                                                        new PostResponseAsyncTask(KoperasiDepositoActivity.this, params,

                                                                                                                                new AsyncResponse() {
                                                                                                                                    @Override

                                                                                                                                    public void processFinish(String output) {

                                                                                                                                        Log.d(LOG, output);
                                                                                                                                        if (output.contains("success")) {

                                                                                                                                            HashMap<String, String> params = new HashMap<>();
                                                                                                                                            params.put("txtVa", h_vanumber);
                                                                                                                                            params.put("txtIdTransaksi", getIdupload + "");
                                                                                                                                            params.put("mobile", "android");
                                                                                                                                            new PostResponseAsyncTask(KoperasiDepositoActivity.this, params,

                                                                                                                                                    new AsyncResponse() {
                                                                                                                                                        @Override

                                                                                                                                                        public void processFinish(String output) {

                                                                                                                                                            Log.d(LOG, output);
                                                                                                                                                            if (output.contains("success")) {
                                                                                                                                                                Intent intent = new Intent(KoperasiDepositoActivity.this, MainKoperasiActivity.class);
                                                                                                                                                                startActivity(intent);
                                                                                                                                                            } else {
                                                                                                                                                                Intent intent = new Intent(KoperasiDepositoActivity.this, MainKoperasiActivity.class);
                                                                                                                                                                startActivity(intent);
                                                                                                                                                            }
                                                                                                                                                        }
                                                                                                                                                    }).execute("https://va-api.example/desa_android/delete_log_transaksi.php");
                                                                                                                                        } else {
                                                                                                                                            Intent intent = new Intent(KoperasiDepositoActivity.this, MainKoperasiActivity.class);
                                                                                                                                            startActivity(intent);
                                                                                                                                        }
                                                                                                                                    }
                                                                                                                                }).execute("https://va-api.example/desa_android/delete_deposito.php");
                                                                                                                    } else {
                                                                                                                        Intent intent = new Intent(KoperasiDepositoActivity.this, MainKoperasiActivity.class);
                                                                                                                        startActivity(intent);
                                                                                                                    }


                                                                                                                }
                                                                                                            }).execute("https://portal.example/ic/desa-android/delete_deposito.php");
                                                                                                }


                                                                                            }
                                                                                        }).execute("https://va-api.example/desa_android/update_saldo.php");

                                                                            } else {
                                                                                // Undo for step 4, with the same three deletes in
                                                                                // the same order as for step 5.
                                                                                HashMap<String, String> params2 = new HashMap<>();
                                                                                params2.put("txtVa", h_vanumber);
                                                                                params2.put("txtIdTransaksi", getIdupload + "");
                                                                                params2.put("mobile", "android");
                                                                                new PostResponseAsyncTask(KoperasiDepositoActivity.this, params2,

                                                                                        new AsyncResponse() {
                                                                                            @Override

                                                                                            public void processFinish(String output) {

                                                                                                Log.d(LOG, output);
                                                                                                if (output.contains("success")) {

                                                                                                    HashMap<String, String> params = new HashMap<>();
                                                                                                    params.put("txtVa", h_vanumber);
                                                                                                    params.put("txtIdTransaksi", getIdupload + "");
                                                                                                    params.put("mobile", "android");
                                                                                                    new PostResponseAsyncTask(KoperasiDepositoActivity.this, params,

                                                                                                            new AsyncResponse() {
                                                                                                                @Override

                                                                                                                public void processFinish(String output) {

                                                                                                                    Log.d(LOG, output);
                                                                                                                    if (output.contains("success")) {

                                                                                                                        HashMap<String, String> params = new HashMap<>();
                                                                                                                        params.put("txtVa", h_vanumber);
                                                                                                                        params.put("txtIdTransaksi", getIdupload + "");
                                                                                                                        params.put("mobile", "android");
                                                                                                                        new PostResponseAsyncTask(KoperasiDepositoActivity.this, params,

                                                                                                                                new AsyncResponse() {
                                                                                                                                    @Override

                                                                                                                                    public void processFinish(String output) {

                                                                                                                                        Log.d(LOG, output);
                                                                                                                                        if (output.contains("success")) {
                                                                                                                                            Intent intent = new Intent(KoperasiDepositoActivity.this, MainKoperasiActivity.class);
                                                                                                                                            startActivity(intent);
                                                                                                                                        } else {
                                                                                                                                            Intent intent = new Intent(KoperasiDepositoActivity.this, MainKoperasiActivity.class);
                                                                                                                                            startActivity(intent);
                                                                                                                                        }
                                                                                                                                    }
                                                                                                                                }).execute("https://va-api.example/desa_android/delete_log_transaksi.php");
                                                                                                                    } else {
                                                                                                                        Intent intent = new Intent(KoperasiDepositoActivity.this, MainKoperasiActivity.class);
                                                                                                                        startActivity(intent);
                                                                                                                    }
                                                                                                                }
                                                                                                            }).execute("https://va-api.example/desa_android/delete_deposito.php");
                                                                                                } else {
                                                                                                    Intent intent = new Intent(KoperasiDepositoActivity.this, MainKoperasiActivity.class);
                                                                                                    startActivity(intent);
                                                                                                }


                                                                                            }
                                                                                        }).execute("https://portal.example/ic/desa-android/delete_deposito.php");

                                                                            }


                                                                        }
                                                                    }).execute("https://va-api.example/desa_android/insert_log_saldo.php");

                                                        } else {
                                                            // Undo for step 3. Only the two delete_deposito
                                                            // requests are sent here, without
                                                            // delete_log_transaksi.
                                                            HashMap<String, String> params = new HashMap<>();
                                                            params.put("txtVa", h_vanumber);
                                                            params.put("txtIdTransaksi", getIdupload + "");
                                                            params.put("mobile", "android");
                                                            new PostResponseAsyncTask(KoperasiDepositoActivity.this, params,

                                                                    new AsyncResponse() {
                                                                        @Override

                                                                        public void processFinish(String output) {

                                                                            Log.d(LOG, output);
                                                                            if (output.contains("success")) {

                                                                                HashMap<String, String> params = new HashMap<>();
                                                                                params.put("txtVa", h_vanumber);
                                                                                params.put("txtIdTransaksi", getIdupload + "");
                                                                                params.put("mobile", "android");
                                                                                new PostResponseAsyncTask(KoperasiDepositoActivity.this, params,

                                                                                        new AsyncResponse() {
                                                                                            @Override

                                                                                            public void processFinish(String output) {

                                                                                                Log.d(LOG, output);
                                                                                                if (output.contains("success")) {
                                                                                                    Intent intent = new Intent(KoperasiDepositoActivity.this, MainKoperasiActivity.class);
                                                                                                    startActivity(intent);
                                                                                                } else {
                                                                                                    Intent intent = new Intent(KoperasiDepositoActivity.this, MainKoperasiActivity.class);
                                                                                                    startActivity(intent);
                                                                                                }
                                                                                            }
                                                                                        }).execute("https://va-api.example/desa_android/delete_deposito.php");
                                                                            } else {
                                                                                Intent intent = new Intent(KoperasiDepositoActivity.this, MainKoperasiActivity.class);
                                                                                startActivity(intent);
                                                                            }


                                                                        }
                                                                    }).execute("https://portal.example/ic/desa-android/delete_deposito.php");


                                                        }

                                                    }
                                                }).execute("https://va-api.example/desa_android/insert_log_transfer.php");

                                    } else {
                                        // Undo for step 2. The two delete_deposito requests are
                                        // sent, the step 1 host first, and the user always lands
                                        // on the main screen.
                                        HashMap<String, String> params = new HashMap<>();
                                        params.put("txtVa", h_vanumber);
                                        params.put("txtIdTransaksi", getIdupload + "");
                                        params.put("mobile", "android");
                                        new PostResponseAsyncTask(KoperasiDepositoActivity.this, params,

                                                new AsyncResponse() {
                                                    @Override

                                                    public void processFinish(String output) {

                                                        Log.d(LOG, output);
                                                        if (output.contains("success")) {

                                                            HashMap<String, String> params = new HashMap<>();
                                                            params.put("txtVa", h_vanumber);
                                                            params.put("txtIdTransaksi", getIdupload + "");
                                                            params.put("mobile", "android");
                                                            new PostResponseAsyncTask(KoperasiDepositoActivity.this, params,

                                                                    new AsyncResponse() {
                                                                        @Override

                                                                        public void processFinish(String output) {

                                                                            Log.d(LOG, output);
                                                                            if (output.contains("success")) {
                                                                                Intent intent = new Intent(KoperasiDepositoActivity.this, MainKoperasiActivity.class);
                                                                                startActivity(intent);
                                                                            } else {
                                                                                Intent intent = new Intent(KoperasiDepositoActivity.this, MainKoperasiActivity.class);
                                                                                startActivity(intent);
                                                                            }
                                                                        }
                                                                    }).execute("https://va-api.example/desa_android/delete_deposito.php");
                                                        } else {
                                                            Intent intent = new Intent(KoperasiDepositoActivity.this, MainKoperasiActivity.class);
                                                            startActivity(intent);
                                                        }


                                                    }
                                                }).execute("https://portal.example/ic/desa-android/delete_deposito.php");


                                    }
                                }
                            }).execute("https://va-api.example/desa_android/insert_deposito.php");


                } else {
                    Toast.makeText(KoperasiDepositoActivity.this, "Failed, Pengajuan Tabungan Berjangka", Toast.LENGTH_SHORT).show();
                    Intent intent = new Intent(KoperasiDepositoActivity.this, MainKoperasiActivity.class);
                    startActivity(intent);
                }

            }
        }).execute("https://portal.example/ic/desa-android/insert_deposito_log.php");
    }

    /**
     * Intercepts the back key to ask for confirmation. Returning true consumes the key, so the
     * default back handling does not finish the activity. Every other key goes to the superclass.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if ((keyCode == KeyEvent.KEYCODE_BACK)) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setMessage("Apakah ingin batalkan Pengajuan Tabungan Berjangka ?");
            builder.setPositiveButton("YA", new DialogInterface.OnClickListener()

            {
                @Override
                public void onClick(DialogInterface dialog, int which) {

                    // YA opens the product menu with idupload, as the toolbar arrow does. This
                    // activity is not finished.
                    Intent intent = new Intent(KoperasiDepositoActivity.this, KoperasiMenuProdukActivity.class);
                    intent.putExtra("idupload", getIdupload);
                    startActivity(intent);
                }
            });
            builder.setNegativeButton("TIDAK", new DialogInterface.OnClickListener()

            {
                @Override
                public void onClick(DialogInterface dialog, int which) {

                    dialog.dismiss();
                }
            });
            builder.show();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

}
