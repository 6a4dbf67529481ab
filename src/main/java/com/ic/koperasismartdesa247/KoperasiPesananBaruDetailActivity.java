/*
 * Shows one new order, passed in as a Store extra, and lets the user either cancel it or mark it
 * ready to ship. onCreate fills the summary fields from the Store. It then starts two independent
 * Volley GET requests keyed by store.idupload: load_data_from_server fills the data_list behind
 * the RecyclerView adapter, and getData fetches the item count that showJSON writes into
 * tvJumlahBarang. Each action button runs two posts in sequence: a log entry first, then the
 * status update, sent only if the log reply contains "success". Every button outcome opens
 * KoperasiPesananBaruActivity.
 */
package com.ic.koperasismartdesa247;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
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

public class KoperasiPesananBaruDetailActivity extends AppCompatActivity {
    final String LOG = KoperasiPesananBaruDetailActivity.class.getSimpleName();

    /**
     * Order shown on this screen, read from the "store" extra. Its id_invoice is sent by both
     * button chains, and its idupload keys both GET requests.
     */
    private Store store;
    /**
     * Status label supplied by the caller and shown unchanged in tvStatusPesanan.
     */
    String statuspesanan;
    /**
     * Session email sent as txtEmail with each log entry; it is an empty string when the session
     * has no email.
     */
    String email;

    TextView tvStatusPesanan;
    TextView tvTanggalBuat;
    TextView tvNoInvoice;
    TextView tvAlamatPengiriman;
    TextView tvMetodePembayaran;
    TextView tvJumlahBarang;
    TextView tvTotalBelanja;
    TextView tvTotalOngkir;
    TextView tvTotalPembayaran;
    Button btnDibatalkan;
    Button btnSiapDikirim;

    //progress bar
    private ProgressDialog pd;
    /**
     * Two dialogs are needed because the product rows and the item count load at the same time. pd
     * is created once and only hidden, while loading is created fresh in each getData call and
     * dismissed.
     */
    private ProgressDialog loading;

    SharedPreferences pref;

    private RecyclerView recyclerView;
    /**
     * Owned by this activity and given by reference to the adapter, so load_data_from_server
     * appends here and must then notify the adapter.
     */
    private List<DataProduk> data_list;
    private LinearLayoutManager linearLayoutManager;
    private CustomAdapterProduk adapter;

    /**
     * Item count text set by showJSON, which resets it to an empty string before each parse.
     */
    String jumlah_barang;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_koperasi_pesanan_baru_detail);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // The offline check only shows a dialog; the rest of onCreate still runs and its requests
        // are still queued. "Coba Kembali" finishes this instance and relaunches it with
        // getIntent(), so the same extras, including the store, carry over.
        if (!ConnectivityHelper.isConnectedToNetwork(this)) {
            AlertDialog.Builder udialog = new AlertDialog.Builder(this);
            udialog.setTitle("Informasi");
            udialog.setMessage("Cek koneksi internet Anda dan Silahkan Coba Kembali !");
            udialog.setPositiveButton("Coba Kembali", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    finish();
                    startActivity(getIntent());
                }
            });
            udialog.setCancelable(false);
            udialog.show();
        }

        // This is null when the caller passes no "store" extra; that case is handled by the
        // branches below.
        store = (Store) getIntent().getSerializableExtra("store");

        pref = getSharedPreferences(getString(R.string.session), Context.MODE_PRIVATE);

        Log.d(LOG, pref.getString("email", ""));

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
        btnDibatalkan = (Button) findViewById(R.id.btnDibatalkan);
        btnSiapDikirim = (Button) findViewById(R.id.btnSiapDikirim);

        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        pd = new ProgressDialog(this);
        pd.setMessage("Menunggu . . . ");

        // When there are no extras at all, there is no store either, so this branch returns before
        // any code that reads the store fields.
        Bundle extra = getIntent().getExtras();
        if (extra != null) {
            statuspesanan = (String) extra.get("statuspesanan");
        } else {
            Toast.makeText(KoperasiPesananBaruDetailActivity.this, "Gagal, Lihat Detail", Toast.LENGTH_SHORT).show();
            startActivity(new Intent(KoperasiPesananBaruDetailActivity.this, KoperasiPesananBaruActivity.class));
            finish();
            return;
        }

        if (store != null) {
            // NumberFormat.getInstance() uses the default locale, so the grouping separator
            // follows that locale. For example, a subtotal of "150000" is shown as "Rp. 150,000"
            // in an English locale and "Rp. 150.000" in an Indonesian one.
            DecimalFormat formatter = (DecimalFormat) NumberFormat.getInstance();
            formatter.applyPattern("#,###");

            tvStatusPesanan.setText(statuspesanan);
            tvTanggalBuat.setText(store.waktu_buat);
            tvNoInvoice.setText(store.no_invoice);
            tvAlamatPengiriman.setText(store.nama_penerima+"\n"+store.telepon_penerima+"\n"+store.alamat_penerima);
            tvMetodePembayaran.setText(store.sistem_pembayaran);
            // subtotal and jumlah_dibayar are strings parsed with Integer.parseInt. A decimal,
            // empty or null value throws NumberFormatException, and onCreate stops at this point.
            tvTotalBelanja.setText("Rp. "+formatter.format(Integer.parseInt(store.subtotal)));
            // Shipping is shown as the literal text 0; it is not read from the Store.
            tvTotalOngkir.setText("0");
            tvTotalPembayaran.setText("Rp."+formatter.format(Integer.parseInt(store.jumlah_dibayar)));

            // The list must exist before the request is queued, and the adapter is built on this
            // same list afterwards. This order works because Volley delivers the response on the
            // main thread only after onCreate has returned, and by then the adapter field is set.
            data_list = new ArrayList<>();
            load_data_from_server();

            linearLayoutManager = new LinearLayoutManager(this);
            recyclerView.setLayoutManager(linearLayoutManager);

            adapter = new CustomAdapterProduk(this, data_list);

            recyclerView.setAdapter(adapter);

            // Runs alongside the product request, so both progress dialogs can be visible at once.
            getData();

        }else{
            // With no store, the list screen is opened, but this activity is not finished here.
            startActivity(new Intent(KoperasiPesananBaruDetailActivity.this, KoperasiPesananBaruActivity.class));
        }

        // Cancelling is two chained posts. First a log entry is sent with txtKeterangan
        // "DIBATALKAN" and the session email. Only if that reply contains "success" is the status
        // update sent, carrying just txtIdinvoice and the mobile flag.
        btnDibatalkan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HashMap<String, String> p = new HashMap<String, String>();
                p.put("txtIdinvoice", store.id_invoice+"");
                p.put("txtKeterangan", "DIBATALKAN");
                p.put("txtEmail", ""+email);
                p.put("mobile","android");

                PostResponseAsyncTask task = new PostResponseAsyncTask(KoperasiPesananBaruDetailActivity.this, p, new AsyncResponse() {
                    @Override
                    public void processFinish(String s) {
                        Log.d(LOG, s);
                        // Success is detected by substring, so any reply text that contains
                        // "success" anywhere counts as success.
                        if (s.contains("success")) {
                            HashMap<String, String> p = new HashMap<String, String>();
                            p.put("txtIdinvoice", store.id_invoice+"");
                            p.put("mobile","android");

                            PostResponseAsyncTask task = new PostResponseAsyncTask(KoperasiPesananBaruDetailActivity.this, p, new AsyncResponse() {
                                @Override
                                public void processFinish(String s) {
                                    Log.d(LOG, s);
                                    if (s.contains("success")) {
                                        // Success and failure both open the list screen with a new
                                        // intent. This activity is not finished, so it stays on
                                        // the back stack.
                                        Toast.makeText(KoperasiPesananBaruDetailActivity.this, "Berhasil, Dibatalkan", Toast.LENGTH_SHORT).show();
                                        Intent intent = new Intent(KoperasiPesananBaruDetailActivity.this, KoperasiPesananBaruActivity.class);
                                        startActivity(intent);
                                    }
                                    else
                                    {
                                        Toast.makeText(KoperasiPesananBaruDetailActivity.this, "Gagal...", Toast.LENGTH_SHORT).show();
                                        Intent el = new Intent(KoperasiPesananBaruDetailActivity.this, KoperasiPesananBaruActivity.class);
                                        startActivity(el);
                                    }
                                }

                            });

                            // Queued only from inside the log callback, so the status update is
                            // never sent before the log reply has arrived.
                            task.execute("https://server.example/ic/desa-android/update_invoice_status_dibatalkan.php");
                        }else{
                            Toast.makeText(KoperasiPesananBaruDetailActivity.this, "Gagal...", Toast.LENGTH_SHORT).show();
                            Intent el = new Intent(KoperasiPesananBaruDetailActivity.this, KoperasiPesananBaruActivity.class);
                            startActivity(el);
                        }
                    }

                });

                // This is the first of the two posts; nothing after this line waits for it.
                task.execute("https://server.example/ic/desa-android/insert_invoice_log.php");

            }
        });

        // Same two-step chain as the cancel button, but with "SIAP DIKIRIM" as the log text and
        // the ready-to-ship status update as the second post.
        btnSiapDikirim.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HashMap<String, String> p = new HashMap<String, String>();
                p.put("txtIdinvoice", store.id_invoice+"");
                p.put("txtKeterangan", "SIAP DIKIRIM");
                p.put("txtEmail", ""+email);
                p.put("mobile","android");

                PostResponseAsyncTask task = new PostResponseAsyncTask(KoperasiPesananBaruDetailActivity.this, p, new AsyncResponse() {
                    @Override
                    public void processFinish(String s) {
                        Log.d(LOG, s);
                        if (s.contains("success")) {
                            HashMap<String, String> p = new HashMap<String, String>();
                            p.put("txtIdinvoice", store.id_invoice+"");
                            p.put("mobile","android");

                            PostResponseAsyncTask task = new PostResponseAsyncTask(KoperasiPesananBaruDetailActivity.this, p, new AsyncResponse() {
                                @Override
                                public void processFinish(String s) {
                                    Log.d(LOG, s);
                                    if (s.contains("success")) {
                                        // As with cancel, either outcome opens the list screen
                                        // without finishing this activity.
                                        Toast.makeText(KoperasiPesananBaruDetailActivity.this, "Berhasil, Siap Dikirim", Toast.LENGTH_SHORT).show();
                                        Intent intent = new Intent(KoperasiPesananBaruDetailActivity.this, KoperasiPesananBaruActivity.class);
                                        startActivity(intent);
                                    }
                                    else
                                    {
                                        Toast.makeText(KoperasiPesananBaruDetailActivity.this, "Gagal...", Toast.LENGTH_SHORT).show();
                                        Intent el = new Intent(KoperasiPesananBaruDetailActivity.this, KoperasiPesananBaruActivity.class);
                                        startActivity(el);
                                    }
                                }

                            });

                            task.execute("https://server.example/ic/desa-android/update_invoice_status_siap_dikirim.php");
                        }else{
                            Toast.makeText(KoperasiPesananBaruDetailActivity.this, "Gagal...", Toast.LENGTH_SHORT).show();
                            Intent el = new Intent(KoperasiPesananBaruDetailActivity.this, KoperasiPesananBaruActivity.class);
                            startActivity(el);
                        }
                    }

                });

                task.execute("https://server.example/ic/desa-android/insert_invoice_log.php");

            }
        });

    }

    /**
     * Sends a GET for the product rows of store.idupload. The reply must be a top-level JSON array
     * of objects with string fields nama, harga and foto, and each element becomes one DataProduk
     * appended to data_list.
     */
    private void load_data_from_server() {
        Log.d(LOG, "load_data_from_server: "+store.idupload);
        String url = "https://server.example/ic/desa-android/list_daftar_belanja.php?idupload="+store.idupload;
        // Start the progress dialog
        pd.show();

        // Create a string request
        StringRequest request = new StringRequest(Request.Method.GET,
                url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // Process the JSON
                try {
                    // A reply that is not a JSON array throws at this line and leaves the list
                    // empty. A missing key in a later element throws from getString, but the rows
                    // added before that element stay in the list. The adapter is notified once per
                    // element, so an n-element reply refreshes the list n times.
                    JSONArray array = new JSONArray(response);
                    // Loop through the array elements
                    for (int i = 0; i < array.length(); i++) {
                        // Get current json object
                        JSONObject produk = array.getJSONObject(i);

                        // Get the current product data
                        String nama = produk.getString("nama");
                        String harga = produk.getString("harga");
                        String foto = produk.getString("foto");

                        // Create a new DataProduk object
                        DataProduk dataProduk = new DataProduk(nama.toString(), harga.toString(), foto.toString());

                        // Adding the data DataProduk object to the data DataProduk list
                        data_list.add(dataProduk);
                        // Notify the adapter that the data list has been changed.
                        adapter.notifyDataSetChanged();

                    }
                    // Hide the progress dialog
                    pd.hide();
                }catch (JSONException e) {
                    // A parse failure only logs the stack trace and hides the dialog; no message
                    // is shown, unlike the network error path below.
                    e.printStackTrace();
                    pd.hide();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // hide keeps the same dialog object, which the pd field still refers to.
                pd.hide();
                if (volleyError != null) {
                    Toast.makeText(getApplicationContext(), "Something went wrong.", Toast.LENGTH_LONG).show();
                }

            }
        });

        // Add string request to request queue
        AppSingleton.getInstance(getApplicationContext()).addToRequestQueue(request);
    }

    /**
     * Fetches the item count separately from the product rows. The dialog is created with
     * cancelable set to false, so it stays on screen until onResponse or onErrorResponse dismisses
     * it.
     */
    private void getData(){
        //Showing a progress dialog while our app fetches the data from url
        loading = ProgressDialog.show(this,"Mohon tunggu","...",false,false);
        String url = "https://server.example/ic/desa-android/lihat_jumlah_barang.php?idupload="+store.idupload;

        //Creating a string request
        StringRequest stringRequest = new StringRequest(url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                        //dismissing the progressdialog after the request has been successful
                        loading.dismiss();

                        //calling method to parse json array
                        showJSON(response);

                    }
                },new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // String.valueOf turns a null error message into the text "null" instead of
                // throwing.
                loading.dismiss();
                //if there is some error
                //displaying the error message as toast
                Toast.makeText(KoperasiPesananBaruDetailActivity.this, String.valueOf(error.getMessage()), Toast.LENGTH_LONG).show();
            }
        });

        //adding the string request to request queue
        AppSingleton.getInstance(getApplicationContext()).addToRequestQueue(stringRequest);
    }

    /**
     * Expects {"result":[{"jumlah_barang":...}]} and reads only the first element of the array.
     * For example, jumlah_barang "3" is shown as "3 barang". Any parse failure, including an empty
     * result array, keeps the empty value set on the next line and shows " barang".
     */
    private void showJSON(String json){
        jumlah_barang = "";
        try {
            JSONObject jsonObject=new JSONObject(json);
            JSONArray result = jsonObject.getJSONArray("result");
            JSONObject dataJumlah = result.getJSONObject(0);
            jumlah_barang = dataJumlah.getString("jumlah_barang");

        }catch (JSONException e){
            e.printStackTrace();
        }
        tvJumlahBarang.setText(jumlah_barang+" barang");
    }
}
