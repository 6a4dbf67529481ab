/*
 * Shows one unpaid cooperative order, passed in as a Store extra, and lets the user either pay it
 * from a virtual-account balance or cancel it. onCreate fills the header views from the Store,
 * then starts Volley requests for the product list, the item count and the buyer's account record.
 * That last reply triggers four more requests, for the daily amount used, the limit ceiling and
 * both balances, and their parsed strings are kept in fields. The pay button reads those fields,
 * checks balance and daily limit, then runs a chain of five PostResponseAsyncTask calls in which
 * each step starts only if the previous reply contains "success". The cancel button runs a
 * two-step chain that logs the cancellation and then updates the invoice status, and every outcome
 * of it opens KoperasiPesananBelumLunasActivity.
 */
package com.ic.koperasismartdesa247;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.ic.cashless.Store;
import com.ic.genasync12.AsyncResponse;
import com.ic.genasync12.PostResponseAsyncTask;
import com.ic.smartdesa.ConnectivityHelper;
import com.ic.smartdesa.AppSingleton;
import com.ic.smartdesa.R;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds the order being viewed in store, and in string fields the parsed server values the pay
 * button depends on. Those fields stay null until their replies arrive, so anything reading them
 * must cope with null or empty.
 */
public class KoperasiPesananBelumLunasDetailActivity extends AppCompatActivity {
    final String LOG = KoperasiPesananBelumLunasDetailActivity.class.getSimpleName();
    private LinearLayoutManager linearLayoutManager;
    private RecyclerView recyclerView;
    private CustomAdapterProduk adapter;
    private List<DataProduk> data_list;
    private ProgressDialog pd;
    private Store store;
    /**
     * email comes from the session preferences at creation and is sent only with the cancellation
     * log request.
     */
    SharedPreferences pref;
    String email;
    TextView tvStatusPesanan, tvTanggalBuat, tvNoInvoice, tvAlamatPengiriman, tvMetodePembayaran, tvJumlahBarang, tvTotalBelanja, tvTotalOngkir, tvTotalPembayaran, tvJasaPengiriman, tvNoResi;
    /**
     * Read from the launching intent's extras and shown unchanged in tvStatusPesanan.
     */
    String statuspesanan;
    Button btnDibatalkan, btnBayarNow;

    /**
     * Each request gets its own progress dialog field, so its callbacks dismiss their own dialog
     * even when several requests are in flight at once.
     */
    private ProgressDialog loadingCekLimit;
    private ProgressDialog loadingBatasLimit;
    private ProgressDialog loadingJumlahBarang;
    private ProgressDialog loading;
    private ProgressDialog loadingSaldoPenjual;
    private ProgressDialog loadingSaldoPembeli;
    /**
     * Each raw field is reset and filled by its showJSON parser, then copied into its h_ or HASIL_
     * counterpart. The pay button reads only the copies, and an empty string there means the reply
     * could not be parsed.
     */
    String status_vanumber;
    String h_status_vanumber;
    String vanumber;
    String h_vanumber;
    String limithari;
    String h_limithari;
    String batas_c_to_c;
    String h_batas_c_to_c;
    String jumlah_barang;
    String SALDO_PENJUAL;
    String HASIL_SALDO_PENJUAL;
    String SALDO_PEMBELI;
    String HASIL_SALDO_PEMBELI;
    String JumlahTransfer;
    /**
     * Daily amount already used plus this payment, compared against h_batas_c_to_c before paying.
     */
    double total_limitharian;

    /**
     * Kept as fields so nested callbacks can read the balance computed in an outer callback: min
     * is the buyer's new balance and plus is the seller's.
     */
    Double min;
    Double plus;
    /**
     * Formatted once when the activity instance is built, so every request of one payment, and any
     * later payment from the same instance, sends this same timestamp.
     */
    String today = new java.text.SimpleDateFormat("dd/MM/yyyy HH:mm:ss").format(new java.util.Date());

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_koperasi_pesanan_belum_lunas_detail);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        // The dialog does not block: onCreate carries on below it and still starts its requests.
        if (!ConnectivityHelper.isConnectedToNetwork(this)) {
            AlertDialog.Builder alert = new AlertDialog.Builder(this);
            alert.setTitle("Informasi");
            alert.setMessage("Cek koneksi internet Anda dan Silahkan Coba Kembali !");
            alert.setPositiveButton("Coba Kembali", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int whichButton) {
                    finish();
                    // Restarts this screen with the same intent, so the same store and
                    // statuspesanan extras are read again.
                    startActivity(getIntent());
                }
            });
            alert.setCancelable(false);
            alert.show();
        }

        // The order record arrives as a Serializable extra; null here skips all loading further
        // down.
        store = (Store) getIntent().getSerializableExtra("store");
        pref = getSharedPreferences(getString(R.string.session), Context.MODE_PRIVATE);
        Log.d(LOG, pref.getString("email", ""));
        // Defaults to an empty string when no email is stored in the session.
        email = pref.getString("email", "");

        tvStatusPesanan = (TextView) findViewById(R.id.tvStatusPesanan);
        tvTanggalBuat = (TextView) findViewById(R.id.tvTanggalBuat);
        tvNoInvoice = (TextView) findViewById(R.id.tvNoInvoice);
        tvAlamatPengiriman = (TextView) findViewById(R.id.tvAlamatPengiriman);
        tvMetodePembayaran = (TextView) findViewById(R.id.tvMetodePembayaran);
        tvJumlahBarang = (TextView) findViewById(R.id.tvJumlahBarang);
        tvTotalBelanja = (TextView) findViewById(R.id.tvTotalBelanja);
        tvTotalOngkir = (TextView) findViewById(R.id.tvTotalOngkir);
        tvTotalPembayaran = (TextView) findViewById(R.id.tvTotalPembayaran);
        tvJasaPengiriman = (TextView) findViewById(R.id.tvJasaPengiriman);
        tvNoResi = (TextView) findViewById(R.id.tvNoResi);
        btnDibatalkan = (Button) findViewById(R.id.btnDibatalkan);
        btnBayarNow = (Button) findViewById(R.id.btnBayarNow);

        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);

        // Shared dialog shown by load_data_from_server and hidden on every outcome of that
        // request.
        pd = new ProgressDialog(this);
        pd.setMessage("Menunggu . . . ");

        Bundle extras = getIntent().getExtras();

        // Without extras there is no status to show, so the screen returns to the list and ends;
        // the return keeps the listeners below from being set.
        if (extras != null) {
            statuspesanan = (String) extras.get("statuspesanan");
        } else {
            Toast.makeText(this, "Gagal, Lihat Detail", Toast.LENGTH_SHORT).show();
            startActivity(new Intent(this, KoperasiPesananBelumLunasActivity.class));
            finish();
            return;
        }

        if (store != null) {
            // "#,###" groups thousands with the default locale's separator; for example 1500000
            // becomes "1,500,000" in an English locale and "1.500.000" in an Indonesian one.
            DecimalFormat formatter = (DecimalFormat) NumberFormat.getInstance();
            formatter.applyPattern("#,###");

            tvStatusPesanan.setText(statuspesanan);
            tvTanggalBuat.setText(store.waktu_buat);
            tvNoInvoice.setText(store.no_invoice);
            tvAlamatPengiriman.setText(store.nama_penerima + "\n" + store.telepon_penerima + "\n" + store.alamat_penerima);
            tvMetodePembayaran.setText(store.sistem_pembayaran);
            // subtotal and jumlah_dibayar must be plain integer strings; Integer.parseInt throws
            // NumberFormatException on anything else, including decimals or null.
            tvTotalBelanja.setText("Rp. " + formatter.format(Integer.parseInt(store.subtotal)));
            // Shipping is always displayed as "0"; it is not read from the store.
            tvTotalOngkir.setText("0");
            tvTotalPembayaran.setText("Rp." + formatter.format(Integer.parseInt(store.jumlah_dibayar)));
            // Appending "" converts the value to a string, so a null field is displayed as the
            // text "null".
            tvJasaPengiriman.setText(store.jasa_pengiriman+"");
            tvNoResi.setText(store.no_resi_pengiriman+"");

            // The list must exist before load_data_from_server runs, because its reply listener
            // appends to it.
            data_list = new ArrayList<>();

            // The adapter is assigned a few lines below, after the request is queued. Volley
            // delivers replies on the main thread only after onCreate returns, so the listener's
            // notifyDataSetChanged already finds an adapter.
            load_data_from_server();

            linearLayoutManager = new LinearLayoutManager(this);
            recyclerView.setLayoutManager(linearLayoutManager);
            adapter = new CustomAdapterProduk(this, data_list);
            recyclerView.setAdapter(adapter);

            // getData starts the chain that fills the limit and balance fields; paying is refused
            // until those replies are in.
            getDataJumlahBarang();
            getData();

        } else {
            // Opens the list without finishing this screen; no data is loaded and the header views
            // keep their layout defaults.
            startActivity(new Intent(this, KoperasiPesananBelumLunasActivity.class));
        }

        // Pay flow: validate with the cached limit and balance values, then send five dependent
        // requests in sequence, each started from the previous one's callback.
        btnBayarNow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The amount paid is the order's jumlah_dibayar, not the subtotal shown above.
                JumlahTransfer = store.jumlah_dibayar;

                // TextUtils.isEmpty is true both for null (reply not yet received) and for ""
                // (reply failed to parse), so either case blocks payment instead of reaching
                // parseDouble.
                if (TextUtils.isEmpty(h_limithari) || TextUtils.isEmpty(h_batas_c_to_c) || TextUtils.isEmpty(HASIL_SALDO_PEMBELI) || TextUtils.isEmpty(HASIL_SALDO_PENJUAL)) {
                    Toast.makeText(KoperasiPesananBelumLunasDetailActivity.this, "Data saldo belum tersedia, Silahkan coba sesaat lagi ya !", Toast.LENGTH_LONG).show();
                    return;
                }

                // Example: 50000 already used today plus a 25000 payment gives 75000. With a
                // ceiling of 70000 the limit message is shown; with 80000 payment goes ahead.
                total_limitharian = Double.parseDouble(h_limithari) + Double.parseDouble(JumlahTransfer);

                // Balance is checked before the limit, so a user short on both sees only the
                // balance message.
                if (Double.parseDouble(HASIL_SALDO_PEMBELI) < Double.parseDouble(JumlahTransfer)) {
                    Toast.makeText(KoperasiPesananBelumLunasDetailActivity.this, "Sorry, your balance is not enough !", Toast.LENGTH_LONG).show();
                } else if (total_limitharian > Double.parseDouble(h_batas_c_to_c)) {
                    Toast.makeText(KoperasiPesananBelumLunasDetailActivity.this, "You have reached your limit today. If you want to raise your limit, please upgrade your membership. ", Toast.LENGTH_LONG).show();
                } else {
                    // Steps: log the transfer, log and update the buyer's balance,
                    // log and update the seller's balance, then mark the invoice as paid
                    HashMap<String, String> hashMap = new HashMap<>();
                    // First request: a transfer record from va_pembeli to va_penjual, with the
                    // invoice number sent in the txtCustname slot.
                    hashMap.put("txtJumlah", JumlahTransfer);
                    hashMap.put("txtVivanumber", store.va_pembeli);
                    hashMap.put("txtWaktu", today + "");
                    hashMap.put("txtVAPenerima", store.va_penjual);
                    hashMap.put("txtCustname", store.no_invoice);
                    hashMap.put("txtKeterangan", "INVOICE PEMBAYARAN PRODUK KOPERASI DESA");
                    hashMap.put("txtStat", "C@SHLESS TO INVOICE");
                    hashMap.put("mobile", "android");

                    // Runs when the transfer record reply arrives; any reply text containing
                    // "success" counts as success, and anything else ends the chain with a toast.
                    AsyncResponse transferResponse = new AsyncResponse() {
                        @Override
                        public void processFinish(String output) {
                            Log.d(LOG, output);
                            if (output.contains("success")) {
                                // Example: buyer balance 100000 minus 25000 gives min = 75000.0.
                                min = Double.parseDouble(HASIL_SALDO_PEMBELI) - Double.parseDouble(JumlahTransfer);
                                DecimalFormat df = (DecimalFormat) NumberFormat.getInstance();
                                // "####" drops grouping and fraction digits, so 75000.0 is sent as
                                // "75000". A fractional result would be rounded with
                                // DecimalFormat's default half-even mode.
                                df.applyPattern("####");
                                Log.d("min", df.format(min));

                                HashMap<String, String> hashMap = new HashMap<>();
                                // Second request: a balance log row for the buyer with the old
                                // balance and the new one computed above.
                                hashMap.put("txtSaldoAwal", HASIL_SALDO_PEMBELI+"");
                                hashMap.put("txtSaldoAkhir", df.format(min)+"");
                                hashMap.put("txtWaktu", today + "");
                                hashMap.put("txtVivanumber", store.va_pembeli);
                                hashMap.put("mobile", "android");

                                new PostResponseAsyncTask(KoperasiPesananBelumLunasDetailActivity.this, hashMap, new AsyncResponse() {
                                    @Override
                                    public void processFinish(String s) {
                                        Log.d(LOG, s);
                                        if (s.contains("success")) {

                                            // Rebuilds the same formatter; min has not changed
                                            // since the previous step, so the same string is
                                            // produced.
                                            DecimalFormat df = (DecimalFormat) NumberFormat.getInstance();
                                            df.applyPattern("####");
                                            Log.d("min", df.format(min));

                                            HashMap<String, String> hashMap = new HashMap<>();
                                            // Third request: writes the buyer's new balance to the
                                            // account identified by va_pembeli.
                                            hashMap.put("txtSaldo", df.format(min) + "");
                                            hashMap.put("txtVivanumber", store.va_pembeli);
                                            hashMap.put("mobile", "android");

                                            new PostResponseAsyncTask(KoperasiPesananBelumLunasDetailActivity.this, hashMap, new AsyncResponse() {
                                                @Override
                                                public void processFinish(String s) {
                                                    Log.d(LOG, s);
                                                    if (s.contains("success")) {

                                                        // Example: seller balance 40000 plus 25000 gives
                                                        // plus = 65000.0, sent as "65000".
                                                        plus = Double.parseDouble(HASIL_SALDO_PENJUAL) + Double.parseDouble(JumlahTransfer);
                                                        DecimalFormat df2 = (DecimalFormat) NumberFormat.getInstance();
                                                        df2.applyPattern("####");
                                                        Log.d("plus", df2.format(plus));

                                                        HashMap<String, String> hashMap = new HashMap<>();
                                                        // Fourth request: a balance log row for the seller,
                                                        // with the same fields as the buyer's log step.
                                                        hashMap.put("txtSaldoAwal", HASIL_SALDO_PENJUAL+"");
                                                        hashMap.put("txtSaldoAkhir", df2.format(plus)+"");
                                                        hashMap.put("txtWaktu", today + "");
                                                        hashMap.put("txtVivanumber", store.va_penjual);
                                                        hashMap.put("mobile", "android");

                                                        new PostResponseAsyncTask(KoperasiPesananBelumLunasDetailActivity.this, hashMap, new AsyncResponse() {
                                                            @Override
                                                            public void processFinish(String s) {
                                                                Log.d(LOG, s);
                                                                if (s.contains("success")) {
                                                                    // Recomputed from the same inputs as the previous
                                                                    // step, so plus keeps its value.
                                                                    plus = Double.parseDouble(HASIL_SALDO_PENJUAL) + Double.parseDouble(JumlahTransfer);
                                                                    DecimalFormat df2 = (DecimalFormat) NumberFormat.getInstance();
                                                                    df2.applyPattern("####");
                                                                    Log.d("min", df2.format(plus));

                                                                    HashMap<String, String> hashMap = new HashMap<>();
                                                                    // Fifth request: writes the seller's new balance to
                                                                    // the account identified by va_penjual, using the
                                                                    // same endpoint as the buyer's update.
                                                                    hashMap.put("txtSaldo", df2.format(plus) + "");
                                                                    hashMap.put("txtVivanumber", store.va_penjual);
                                                                    hashMap.put("mobile", "android");

                                                                    new PostResponseAsyncTask(KoperasiPesananBelumLunasDetailActivity.this, hashMap, new AsyncResponse() {
                                                                        @Override
                                                                        public void processFinish(String s) {
                                                                            Log.d(LOG, s);
                                                                            if (s.contains("success")) {
                                                                                HashMap<String, String> hashMap = new HashMap<>();
                                                                                // Last step, reached only after all four balance
                                                                                // steps reported success: marks the invoice
                                                                                // identified by id_invoice as paid.
                                                                                hashMap.put("txtIdinvoice", store.id_invoice+"");
                                                                                hashMap.put("mobile", "android");

                                                                                new PostResponseAsyncTask(KoperasiPesananBelumLunasDetailActivity.this, hashMap, new AsyncResponse() {
                                                                                    @Override
                                                                                    public void processFinish(String output) {
                                                                                        Log.d(LOG, output);
                                                                                        if (output.contains("success")) {
                                                                                            // Both outcomes open the list screen; only the toast
                                                                                            // differs.
                                                                                            Toast.makeText(KoperasiPesananBelumLunasDetailActivity.this, "Berhasil, ..", Toast.LENGTH_SHORT).show();

                                                                                            Intent intent = new Intent(KoperasiPesananBelumLunasDetailActivity.this, KoperasiPesananBelumLunasActivity.class);
                                                                                            startActivity(intent);
                                                                                        } else {
                                                                                            Toast.makeText(KoperasiPesananBelumLunasDetailActivity.this, "Failed !", Toast.LENGTH_SHORT).show();

                                                                                            Intent intent = new Intent(KoperasiPesananBelumLunasDetailActivity.this, KoperasiPesananBelumLunasActivity.class);
                                                                                            startActivity(intent);
                                                                                        }
                                                                                    }
                                                                                }).execute("https://app.example/ic/desa-android/update_invoice_lunas.php");

                                                                            } else {
                                                                                // A failed seller balance update stops here, before
                                                                                // the invoice is marked paid.
                                                                                Toast.makeText(KoperasiPesananBelumLunasDetailActivity.this, "Failed, Payment With C@shless", Toast.LENGTH_SHORT).show();
                                                                            }
                                                                        }
                                                                    }).execute("https://api-va.example/update_saldo.php");
                                                                } else {
                                                                    Log.d(LOG, "LOG SALDO PENERIMA GAGAL");
                                                                    Toast.makeText(KoperasiPesananBelumLunasDetailActivity.this, "Gagal...", Toast.LENGTH_SHORT).show();
                                                                }
                                                            }
                                                        }).execute("https://api-va.example/insert_log_saldo.php");

                                                    } else {
                                                        Toast.makeText(KoperasiPesananBelumLunasDetailActivity.this, "Transfer Failed", Toast.LENGTH_SHORT).show();
                                                    }
                                                }
                                            }).execute("https://api-va.example/update_saldo.php");
                                        } else {
                                            Log.d(LOG, "LOG SALDO PENGIRIM GAGAL");
                                            Toast.makeText(KoperasiPesananBelumLunasDetailActivity.this, "Gagal...", Toast.LENGTH_SHORT).show();
                                        }
                                    }
                                }).execute("https://api-va.example/insert_log_saldo.php");
                            } else {
                                Log.d(LOG, "LOG TRANSFER GAGAL");
                                Toast.makeText(KoperasiPesananBelumLunasDetailActivity.this, "Gagal...", Toast.LENGTH_SHORT).show();
                            }
                        }
                    };
                    // Starts the chain; the remaining four steps are launched from inside
                    // transferResponse and its nested callbacks.
                    new PostResponseAsyncTask(KoperasiPesananBelumLunasDetailActivity.this, hashMap, transferResponse).execute("https://api-va.example/insert_log_transfer_desa.php");
                }
            }
        });

        // Cancel flow: logs a DIBATALKAN entry for the invoice and, only if that succeeds, updates
        // the invoice status. The balance fields are not needed here, so cancelling works before
        // they load.
        btnDibatalkan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HashMap<String, String> hashMap = new HashMap<>();
                hashMap.put("txtIdinvoice", store.id_invoice + "");
                hashMap.put("txtKeterangan", "DIBATALKAN");
                hashMap.put("txtEmail", email + "");
                hashMap.put("mobile", "android");

                new PostResponseAsyncTask(KoperasiPesananBelumLunasDetailActivity.this, hashMap, new AsyncResponse() {
                    @Override
                    public void processFinish(String output) {
                        Log.d(LOG, output);
                        // Any reply containing "success" moves on to the status update; otherwise
                        // the list screen opens without changing the status.
                        if (output.contains("success")) {
                            HashMap<String, String> hashMap = new HashMap<>();
                            hashMap.put("txtIdinvoice", store.id_invoice + "");
                            hashMap.put("mobile", "android");

                            new PostResponseAsyncTask(KoperasiPesananBelumLunasDetailActivity.this, hashMap, new AsyncResponse() {
                                @Override
                                public void processFinish(String output) {
                                    Log.d(LOG, output);
                                    if (output.contains("success")) {
                                        Toast.makeText(KoperasiPesananBelumLunasDetailActivity.this, "Berhasil, Dibatalkan", Toast.LENGTH_SHORT).show();

                                        Intent intent = new Intent(KoperasiPesananBelumLunasDetailActivity.this, KoperasiPesananBelumLunasActivity.class);
                                        startActivity(intent);
                                    } else {
                                        Toast.makeText(KoperasiPesananBelumLunasDetailActivity.this, "Gagal...", Toast.LENGTH_SHORT).show();

                                        Intent intent = new Intent(KoperasiPesananBelumLunasDetailActivity.this, KoperasiPesananBelumLunasActivity.class);
                                        startActivity(intent);
                                    }
                                }
                            }).execute("https://app.example/ic/desa-android/update_invoice_status_dibatalkan.php");

                        } else {
                            Toast.makeText(KoperasiPesananBelumLunasDetailActivity.this, "Gagal...", Toast.LENGTH_SHORT).show();

                            Intent intent = new Intent(KoperasiPesananBelumLunasDetailActivity.this, KoperasiPesananBelumLunasActivity.class);
                            startActivity(intent);
                        }
                    }
                }).execute("https://app.example/ic/desa-android/insert_invoice_log.php");
            }
        });

    }

    /**
     * Fetches the products of this order by idupload and appends one DataProduk per JSON element
     * to data_list, refreshing the adapter as it goes.
     */
    private void load_data_from_server() {
        Log.d(LOG, "load_data_from_server: " + store.idupload);
        String url = "https://app.example/ic/desa-android/list_daftar_belanja.php?idupload=" + store.idupload;
        pd.show();
        StringRequest request = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    // The reply must be a top-level JSON array. A parse error or missing key stops
                    // the loop and keeps the items added so far.
                    JSONArray array = new JSONArray(response);

                    for (int i = 0; i < array.length(); i++) {
                        JSONObject object = array.getJSONObject(i);
                        String nama = object.getString("nama");
                        String harga = object.getString("harga");
                        String foto = object.getString("foto");
                        DataProduk item = new DataProduk(nama.toString(), harga.toString(), foto.toString());
                        data_list.add(item);
                        // The adapter is refreshed after each item, so the list grows row by row
                        // as the loop runs.
                        adapter.notifyDataSetChanged();
                    }
                    pd.hide();
                } catch (JSONException e) {
                    e.printStackTrace();
                    pd.hide();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Any network or HTTP error hides the dialog and shows a toast; data_list is left
                // empty.
                pd.hide();
                if (error != null) {
                    Toast.makeText(getApplicationContext(), "Something went wrong.", Toast.LENGTH_LONG).show();
                }
            }
        });
        // All requests go through the queue held by AppSingleton, built from the application
        // context.
        AppSingleton.getInstance(getApplicationContext()).addToRequestQueue(request);
    }

    /**
     * Fetches the item count of this order by idupload and shows it in tvJumlahBarang.
     */
    private void getDataJumlahBarang() {
        loadingJumlahBarang = ProgressDialog.show(this, "Mohon tunggu", "...", false, false);
        String url = "https://app.example/ic/desa-android/lihat_jumlah_barang.php?idupload=" + store.idupload;
        StringRequest stringRequest = new StringRequest(url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        loadingJumlahBarang.dismiss();
                        showJSONJumlahBarang(response);
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        loadingJumlahBarang.dismiss();
                        Toast.makeText(KoperasiPesananBelumLunasDetailActivity.this, "Request timed out , Silahkan coba sesaat lagi ya !", Toast.LENGTH_LONG).show();
                    }
                });

        AppSingleton.getInstance(getApplicationContext()).addToRequestQueue(stringRequest);
    }

    private void showJSONJumlahBarang(String response) {
        // Reset first, so a parse failure shows " barang" with no number instead of a stale count.
        jumlah_barang = "";
        try {
            JSONObject jsonObject = new JSONObject(response);
            JSONArray result = jsonObject.getJSONArray("result");
            // Only the first element of "result" is read; an empty array throws JSONException and
            // leaves jumlah_barang empty.
            JSONObject collectData = result.getJSONObject(0);
            jumlah_barang = collectData.getString("jumlah_barang");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        tvJumlahBarang.setText(jumlah_barang + " barang");
    }

    /**
     * Fetches the buyer's account record using va_pembeli as the query key. Its reply parser
     * starts the four limit and balance requests, so nothing below runs if this request fails.
     */
    private void getData() {
        loading = ProgressDialog.show(KoperasiPesananBelumLunasDetailActivity.this, "Tunggu", "...", false, false);
        String url = "https://app.example/ic/cashless/va_cashless.php?kunci=" + store.va_pembeli;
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
                        loading.dismiss();
                        Toast.makeText(KoperasiPesananBelumLunasDetailActivity.this, "Request timed out , Silahkan coba sesaat lagi ya !", Toast.LENGTH_LONG).show();
                    }
                });

        AppSingleton.getInstance(getApplicationContext()).addToRequestQueue(stringRequest);
    }

    /**
     * Reads vanumber and status_vanumber from the first "result" element, then fans out to the
     * four requests the pay button needs.
     */
    private void showJSON(String response) {
        vanumber = "";
        status_vanumber = "";
        try {
            JSONObject jsonObject = new JSONObject(response);
            JSONArray result = jsonObject.getJSONArray("result");
            JSONObject collectData = result.getJSONObject(0);

            vanumber = collectData.getString("vanumber");
            status_vanumber = collectData.getString("status_vanumber");

        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Copies are made whether or not parsing worked, so on failure they hold "" instead of
        // earlier values.
        h_vanumber = vanumber;
        h_status_vanumber = status_vanumber;
        Log.d(LOG, h_vanumber);
        Log.d(LOG, h_status_vanumber);

        // h_status_vanumber must be assigned before this point because getDataBatasLimit puts it
        // in its URL. The four requests then run independently and may finish in any order.
        getDataCekLimit();
        getDataBatasLimit();
        getDataSaldoPenjual();
        getDataSaldoPembeli();
    }

    /**
     * Fetches how much of the daily limit va_pembeli has already used.
     */
    private void getDataCekLimit() {
        loadingCekLimit = ProgressDialog.show(KoperasiPesananBelumLunasDetailActivity.this, "Tunggu", "...", false, false);
        String url = "https://api-va.example/saldolimit_c_to_c.php?VA=" + store.va_pembeli;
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
                        Toast.makeText(KoperasiPesananBelumLunasDetailActivity.this, "Request timed out , Silahkan coba sesaat lagi ya !", Toast.LENGTH_LONG).show();
                    }
                });

        AppSingleton.getInstance(getApplicationContext()).addToRequestQueue(stringRequest);
    }

    /**
     * Parses the used amount from the "LIMIT" key of the first "result" element; on failure
     * h_limithari is "" and paying is refused.
     */
    private void showJSON2CekLimit(String response) {
        limithari = "";
        try {
            JSONObject jsonObject = new JSONObject(response);
            JSONArray result = jsonObject.getJSONArray("result");
            JSONObject collectData = result.getJSONObject(0);

            limithari = collectData.getString("LIMIT");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        h_limithari = limithari;
        Log.d("LIMIT HARI", h_limithari);
    }

    /**
     * Fetches the limit ceiling for the buyer's status_vanumber, which must already be set by
     * showJSON.
     */
    private void getDataBatasLimit() {
        loadingBatasLimit = ProgressDialog.show(KoperasiPesananBelumLunasDetailActivity.this, "Tunggu", "...", false, false);
        // If showJSON failed to parse, the key is an empty string and the reply decides whether a
        // ceiling comes back.
        String url = "https://app.example/ic/cashless/batas_limit_cashless.php?kunci=" + h_status_vanumber;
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
                        Toast.makeText(KoperasiPesananBelumLunasDetailActivity.this, "Request timed out , Silahkan coba sesaat lagi ya !", Toast.LENGTH_LONG).show();
                    }
                });

        AppSingleton.getInstance(getApplicationContext()).addToRequestQueue(stringRequest);
    }

    /**
     * Parses the ceiling from "limit_c_to_c"; an empty result leaves h_batas_c_to_c as "" and
     * blocks payment.
     */
    private void showJSONBatasLimit(String response) {
        batas_c_to_c = "";
        try {
            JSONObject jsonObject = new JSONObject(response);
            JSONArray result = jsonObject.getJSONArray("result");
            JSONObject collectData = result.getJSONObject(0);

            batas_c_to_c = collectData.getString("limit_c_to_c");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        h_batas_c_to_c = batas_c_to_c;

        Log.d("BATAS LIMIT", h_batas_c_to_c);
    }

    /**
     * Fetches the current balance of the seller's account va_penjual.
     */
    private void getDataSaldoPenjual() {
        loadingSaldoPenjual = ProgressDialog.show(KoperasiPesananBelumLunasDetailActivity.this, "Tunggu", "...", false, false);
        String url = "https://api-va.example/saldo.php?VI_VANUMBER=" + store.va_penjual;
        StringRequest stringRequest = new StringRequest(url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        loadingSaldoPenjual.dismiss();
                        showJSONSaldoPenjual(response);
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        loadingSaldoPenjual.dismiss();
                        Toast.makeText(KoperasiPesananBelumLunasDetailActivity.this, "Request timed out , Silahkan coba sesaat lagi ya !", Toast.LENGTH_LONG).show();
                    }
                });

        AppSingleton.getInstance(getApplicationContext()).addToRequestQueue(stringRequest);
    }

    /**
     * Parses "SALDO" from the first "result" element. The value is kept as a string and turned
     * into a number only when the pay button computes plus.
     */
    private void showJSONSaldoPenjual(String response) {
        SALDO_PENJUAL = "";
        try {
            JSONObject jsonObject = new JSONObject(response);
            JSONArray result = jsonObject.getJSONArray("result");
            JSONObject collectData = result.getJSONObject(0);
            SALDO_PENJUAL = collectData.getString("SALDO");

        } catch (JSONException e) {
            e.printStackTrace();
        }

        // HASIL_SALDO_PENJUAL is also sent as the starting balance in the seller's log step, so it
        // must be the balance read before the transfer.
        HASIL_SALDO_PENJUAL = SALDO_PENJUAL;
    }

    /**
     * Fetches the current balance of the buyer's account va_pembeli, using the same endpoint as
     * the seller's balance.
     */
    private void getDataSaldoPembeli() {
        loadingSaldoPembeli = ProgressDialog.show(KoperasiPesananBelumLunasDetailActivity.this, "Tunggu", "...", false, false);
        String url = "https://api-va.example/saldo.php?VI_VANUMBER=" + store.va_pembeli;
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
                        loadingSaldoPembeli.dismiss();
                        Toast.makeText(KoperasiPesananBelumLunasDetailActivity.this, "Request timed out , Silahkan coba sesaat lagi ya !", Toast.LENGTH_LONG).show();
                    }
                });

        AppSingleton.getInstance(getApplicationContext()).addToRequestQueue(stringRequest);
    }

    /**
     * Parses "SALDO" for the buyer; the pay button compares it with the amount and subtracts the
     * amount from it to get min.
     */
    private void showJSONSaldoPembeli(String response) {
        SALDO_PEMBELI = "";
        try {
            JSONObject jsonObject = new JSONObject(response);
            JSONArray result = jsonObject.getJSONArray("result");
            JSONObject collectData = result.getJSONObject(0);
            SALDO_PEMBELI = collectData.getString("SALDO");

        } catch (JSONException e) {
            e.printStackTrace();
        }

        // An empty string here makes the pay button refuse to proceed, which keeps parseDouble
        // from running on it.
        HASIL_SALDO_PEMBELI = SALDO_PEMBELI;
    }

}
