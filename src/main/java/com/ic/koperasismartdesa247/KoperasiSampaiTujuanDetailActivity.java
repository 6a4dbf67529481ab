/*
 * Shows one order passed in as a serialized Store plus a statuspesanan extra, and lets the user
 * mark it finished. onCreate fills the header views straight from the Store. It then starts two
 * separate Volley GET requests keyed on store.idupload: one fills data_list behind the
 * RecyclerView adapter, the other fetches the item count shown in tvJumlahBarang. The finish
 * button chains two form POSTs through PostResponseAsyncTask, and the second is sent only when the
 * first reply contains "success". Every outcome of that chain starts KoperasiSampaiTujuanActivity.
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
import com.android.volley.toolbox.Volley;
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

public class KoperasiSampaiTujuanDetailActivity extends AppCompatActivity {

    final String LOG = KoperasiSampaiTujuanDetailActivity.class.getSimpleName();
    TextView tvStatusPesanan, tvTanggalBuat, tvNoInvoice, tvAlamatPengiriman, tvMetodePembayaran, tvTotalBelanja,
            tvTotalOngkir, tvTotalPembayaran, tvJasaPengiriman, tvNoResi, tvJumlahBarang;
    Button btnSelesai;
    /**
     * statuspesanan comes only from the intent extras and is shown as-is; jumlah_barang is reset
     * and then filled by showJSON.
     */
    String email, statuspesanan, jumlah_barang;
    SharedPreferences pref;
    private RecyclerView recyclerView;
    /**
     * This same list object is handed to the adapter, so rows appended by the load callback appear
     * once notifyDataSetChanged runs.
     */
    private List<DataProduk> data_list;
    private LinearLayoutManager linearLayoutManager;
    /**
     * pd covers the product list request and is hidden, not dismissed, so it stays reusable; the
     * item-count request uses the separate loading dialog.
     */
    private ProgressDialog pd;
    private CustomAdapterProduk adapter;

    private Store store;

    private ProgressDialog loading;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_koperasi_sampai_tujuan_detail);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // The dialog does not stop onCreate, so the views are still filled and the requests still
        // go out. "Coba Kembali" finishes this instance and starts a new one from the same intent,
        // which carries the store and statuspesanan extras over.
        if (!ConnectivityHelper.isConnectedToNetwork(this)) {
            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
            alertDialogBuilder.setTitle("Informasi");
            alertDialogBuilder.setMessage("Cek koneksi internet Anda dan Silahkan Coba Kembali !");
            alertDialogBuilder.setPositiveButton("Coba Kembali", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    KoperasiSampaiTujuanDetailActivity.this.finish();
                    startActivity(getIntent());
                }
            });

            alertDialogBuilder.setCancelable(false);
            alertDialogBuilder.show();
        }

        Intent intent = getIntent();
        // This is null when the caller sent no store; the branch further down then returns the
        // user to the list.
        store = (Store) intent.getSerializableExtra("store");

        pref = getSharedPreferences(getString(R.string.session), Context.MODE_PRIVATE);
        Log.d(LOG, pref.getString("email", ""));

        // Falls back to an empty string when no session email is stored; the value is only sent
        // with the finish POST.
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
        btnSelesai = (Button) findViewById(R.id.btnSelesai);

        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        pd = new ProgressDialog(KoperasiSampaiTujuanDetailActivity.this);
        pd.setMessage("Menunggu . . . ");

        Bundle extras = getIntent().getExtras();

        // statuspesanan is set only from the extras. Without extras a toast is shown, the order
        // list is started and this screen finishes.
        if (extras != null) {
            statuspesanan = (String) extras.get("statuspesanan");
        } else {
            Toast.makeText(KoperasiSampaiTujuanDetailActivity.this, "Gagal, Lihat Detail", Toast.LENGTH_SHORT).show();
            Intent i = new Intent(KoperasiSampaiTujuanDetailActivity.this, KoperasiSampaiTujuanActivity.class);
            startActivity(i);
            finish();
            return;
        }

        if (store != null) {

            // Grouping follows the default locale: a subtotal of "150000" prints as "150,000"
            // under an English locale and "150.000" under an Indonesian one. Both subtotal and
            // jumlah_dibayar must parse as an int for these lines to run.
            DecimalFormat df = (DecimalFormat) NumberFormat.getInstance();
            df.applyPattern("#,###");

            tvStatusPesanan.setText(statuspesanan);
            tvTanggalBuat.setText(store.waktu_buat);
            tvNoInvoice.setText(store.no_invoice);
            String customer = store.nama_penerima + "\n" +
                    store.telepon_penerima + "\n" +
                    store.alamat_penerima
                    ;
            tvAlamatPengiriman.setText(customer);
            tvMetodePembayaran.setText(store.sistem_pembayaran);
            tvTotalBelanja.setText("Rp. " + df.format(Integer.parseInt(store.subtotal)));
            // The shipping total is a fixed "0" and is not read from the store.
            tvTotalOngkir.setText("0");
            tvTotalPembayaran.setText("Rp." + df.format(Integer.parseInt(store.jumlah_dibayar)));
            // Concatenating with "" turns a null field into the text "null" instead of throwing.
            tvJasaPengiriman.setText("" + store.jasa_pengiriman);
            tvNoResi.setText("" + store.no_resi_pengiriman);

            // The list must exist before the request is queued. Volley delivers the response later
            // on the main thread, after the adapter below is attached to it.
            data_list = new ArrayList<>();
            load_data_from_server();

            linearLayoutManager = new LinearLayoutManager(this);
            recyclerView.setLayoutManager(linearLayoutManager);

            adapter = new CustomAdapterProduk(this, data_list);
            recyclerView.setAdapter(adapter);

            // Runs alongside the product request, so both progress dialogs can be on screen at
            // once.
            getData();

        } else {
            startActivity(new Intent(KoperasiSampaiTujuanDetailActivity.this, KoperasiSampaiTujuanActivity.class));
            finish();
        }

        btnSelesai.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                HashMap<String, String> parameter = new HashMap<>();

                // The first call logs the status change for this invoice, sending the SELESAI
                // status and the session email.
                parameter.put("txtIdinvoice", "" + store.id_invoice);
                parameter.put("txtKeterangan", "SELESAI");

                parameter.put("txtEmail", "" + email);
                parameter.put("mobile", "android");

                // Log the status change first, then mark the invoice as finished
                new PostResponseAsyncTask(KoperasiSampaiTujuanDetailActivity.this, parameter, new AsyncResponse() {
                    @Override
                    public void processFinish(String s) {

                        Log.d(LOG, s);

                        // Only a reply body containing "success" leads to the second call. Any
                        // other reply shows the "Gagal..." toast and opens the list.
                        if(s.contains("success")) {

                            HashMap<String, String> parameter = new HashMap<>();

                            // The second call identifies the invoice by id_invoice alone.
                            parameter.put("txtIdinvoice", "" + store.id_invoice);
                            parameter.put("mobile", "android");

                            new PostResponseAsyncTask(KoperasiSampaiTujuanDetailActivity.this, parameter, new AsyncResponse() {
                                @Override
                                public void processFinish(String s) {

                                    Log.d(LOG, s);

                                    // Both branches start the list screen; they differ only in the
                                    // toast shown.
                                    if(s.contains("success")) {

                                        Toast.makeText(KoperasiSampaiTujuanDetailActivity.this, "Berhasil, Selesai", Toast.LENGTH_SHORT).show();
                                        Intent i = new Intent(KoperasiSampaiTujuanDetailActivity.this, KoperasiSampaiTujuanActivity.class);
                                        startActivity(i);

                                    } else {

                                        Toast.makeText(KoperasiSampaiTujuanDetailActivity.this, "Gagal...", Toast.LENGTH_SHORT).show();
                                        Intent i = new Intent(KoperasiSampaiTujuanDetailActivity.this, KoperasiSampaiTujuanActivity.class);
                                        startActivity(i);

                                    }

                                }
                            }).execute("https://api.example/ic/kamayangan-android/update_invoice_status_selesai.php");

                        } else {

                            Toast.makeText(KoperasiSampaiTujuanDetailActivity.this, "Gagal...", Toast.LENGTH_SHORT).show();
                            Intent i = new Intent(KoperasiSampaiTujuanDetailActivity.this, KoperasiSampaiTujuanActivity.class);
                            startActivity(i);

                        }

                    }
                }).execute("https://api.example/ic/kamayangan-android/insert_invoice_log.php");

            }
        });

    }

    /**
     * Loads the products of this order from list_daftar_belanja by idupload. The reply must be a
     * JSON array of objects with nama, harga and foto. getString throws on a missing key, which
     * ends the loop but keeps the rows already added. For example, with three objects where the
     * second lacks foto, only the first row is shown.
     */
    private void load_data_from_server() {

        Log.d(LOG, "load_data_from_server: " + store.idupload);

        String url = "https://api.example/ic/kamayangan-android/list_daftar_belanja.php?idupload=" + store.idupload;

        pd.show();
        StringRequest stringRequest = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONArray array = new JSONArray(response);

                    for (int i = 0; i < array.length(); i++) {
                        JSONObject object = array.getJSONObject(i);

                        String nama = object.getString("nama");
                        String harga = object.getString("harga");
                        String foto = object.getString("foto");

                        DataProduk item = new DataProduk(nama.toString(), harga.toString(), foto.toString());
                        data_list.add(item);

                        // Called once per appended row rather than once after the loop.
                        adapter.notifyDataSetChanged();
                    }
                    // pd is hidden on both the success path and the parse-failure path, so the
                    // dialog never stays up after a reply.
                    pd.hide();
                } catch (JSONException e) {
                    e.printStackTrace();
                    pd.hide();

                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                pd.hide();
                // Any network or HTTP error only hides the dialog and shows a generic toast;
                // data_list stays empty.
                if (error != null) {
                    Toast.makeText(getApplicationContext(), "Something went wrong.", Toast.LENGTH_LONG).show();

                }
            }
        });
        AppSingleton.getInstance(getApplicationContext()).addToRequestQueue(stringRequest);
    }

    /**
     * Fetches the item count for this order from lihat_jumlah_barang by idupload and hands the raw
     * reply to showJSON.
     */
    private void getData(){

        // Passing false for both flags makes the dialog non-cancelable by the user. It is
        // dismissed when the request succeeds or fails.
        loading = ProgressDialog.show(this, "Mohon tunggu","...",false,false);

        String url = "https://api.example/ic/kamayangan-android/lihat_jumlah_barang.php?idupload=" + store.idupload;

        // This constructor issues a GET request.
        StringRequest stringRequest = new StringRequest(url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                loading.dismiss();
                showJSON(response);
            }
        },new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                loading.dismiss();
                // String.valueOf turns a null error message into the text "null" rather than
                // throwing.
                Toast.makeText(KoperasiSampaiTujuanDetailActivity.this, String.valueOf(error.getMessage()),Toast.LENGTH_LONG).show();
            }
        });
        AppSingleton.getInstance(getApplicationContext()).addToRequestQueue(stringRequest);
    }

    /**
     * Expects an object like {"result":[{"jumlah_barang":"4"}]}, which becomes "4 barang".
     * jumlah_barang is cleared first, so on any JSON error, including an empty result array, the
     * label falls back to just " barang".
     */
    private void showJSON(String response){

        jumlah_barang = "";

        try {

            JSONObject jsonObject = new JSONObject(response);
            JSONArray result = jsonObject.getJSONArray("result");
            JSONObject dataJumlah = result.getJSONObject(0);
            jumlah_barang = dataJumlah.getString("jumlah_barang");

        } catch (JSONException e) {
            e.printStackTrace();
        }

        tvJumlahBarang.setText(jumlah_barang + " barang");

    }

}
