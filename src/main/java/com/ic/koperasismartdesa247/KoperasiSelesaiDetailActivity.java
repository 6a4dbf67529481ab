/*
 * Shows the detail of one finished order. The header fields come from the Store passed in the
 * launching Intent. The product rows and the item count come from two separate GET requests keyed
 * by store.idupload and added to the AppSingleton request queue. onCreate fills the static views
 * and wires data_list into the RecyclerView adapter; load_data_from_server then appends product
 * rows, and getData hands the count response to showJSON. Each request has its own progress
 * dialog, and when the store or extras are missing the activity goes back to
 * KoperasiSelesaiActivity.
 */
package com.ic.koperasismartdesa247;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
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
import com.ic.smartdesa.ConnectivityHelper;
import com.ic.smartdesa.AppSingleton;
import com.ic.smartdesa.R;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class KoperasiSelesaiDetailActivity extends AppCompatActivity {

    /**
     * Progress dialog for the product-list request; it is built once in onCreate and only hidden
     * by the callbacks, never recreated.
     */
    private ProgressDialog pd;
    /**
     * Progress dialog for the item-count request, created by ProgressDialog.show inside getData,
     * so it stays null until that call.
     */
    private ProgressDialog loading;
    TextView
            tvStatusPesanan,
            tvTanggalBuat,
            tvNoInvoice,
            tvAlamatPengiriman,
            tvMetodePembayaran,
            tvTotalBelanja,
            tvTotalOngkir,
            tvTotalPembayaran,
            tvJasaPengiriman,
            tvNoResi,
            tvJumlahBarang;
    final String LOG = KoperasiSelesaiDetailActivity.class.getSimpleName();
    SharedPreferences pref;
    String email;
    private Store store;
    /**
     * jumlah_barang is filled by showJSON; statuspesanan is the status label supplied by the
     * caller and is displayed unchanged.
     */
    String jumlah_barang, statuspesanan;

    private RecyclerView recyclerView;

    private List<DataProduk> data_list;
    private LinearLayoutManager linearLayoutManager;
    private CustomAdapterProduk adapter;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_koperasi_selesai_detail);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // When offline, the dialog is shown but the setup below still runs, so both requests are
        // still queued and their error listeners handle the failure.
        boolean connected = ConnectivityHelper.isConnectedToNetwork(KoperasiSelesaiDetailActivity.this);
        if (connected == false) {
            AlertDialog.Builder builder1 = new AlertDialog.Builder(this);
            builder1.setTitle("Informasi");
            builder1.setMessage("Cek koneksi internet Anda dan Silahkan Coba Kembali !");
            builder1.setPositiveButton("Coba Kembali",
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            // Finishing and starting getIntent() relaunches this screen with the
                            // same extras, so the store and status survive the retry.
                            finish();
                            startActivity(getIntent());
                        }
                    });
            builder1.setCancelable(false);
            builder1.show();
        }

        // Read before the extras check; a missing "store" extra yields null, which sends the user
        // back to the list further down.
        store = (Store) getIntent().getSerializableExtra("store");
        pref = getSharedPreferences(getString(R.string.session), MODE_PRIVATE);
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
        tvJasaPengiriman = (TextView) findViewById(R.id.tvJasaPengiriman);
        tvNoResi = (TextView) findViewById(R.id.tvNoResi);

        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);

        pd = new ProgressDialog(this);
        pd.setMessage("Menunggu . . . ");

        Bundle extras = getIntent().getExtras();
        // Any non-null extras pass this check; if "statuspesanan" itself is absent, statuspesanan
        // is null and the status view shows nothing.
        if (extras != null) {
            statuspesanan = (String) extras.get("statuspesanan");
        } else {
            Toast.makeText(KoperasiSelesaiDetailActivity.this, "Gagal, Lihat Detail", Toast.LENGTH_SHORT).show();
            startActivity(new Intent(KoperasiSelesaiDetailActivity.this, KoperasiSelesaiActivity.class));
            finish();
            return;
        }


        if (store != null) {
            // Pattern #,### groups digits with the device locale's separator and drops decimals,
            // e.g. 1500000 becomes 1,500,000 under an English locale.
            DecimalFormat formatter = (DecimalFormat)
                    NumberFormat.getInstance();
            formatter.applyPattern("#,###");
            tvStatusPesanan.setText(statuspesanan);
            tvTanggalBuat.setText(store.waktu_buat);
            tvNoInvoice.setText(store.no_invoice);
            tvAlamatPengiriman.setText(store.nama_penerima + "\n" + store.telepon_penerima + "\n" + store.alamat_penerima);
            tvMetodePembayaran.setText(store.sistem_pembayaran);
            // subtotal and jumlah_dibayar must be whole-number strings within int range, because
            // Integer.parseInt throws NumberFormatException for anything else.
            tvTotalBelanja.setText("Rp. " + formatter.format(Integer.parseInt(store.subtotal)));
            tvTotalOngkir.setText("0");
            tvTotalPembayaran.setText("Rp." + formatter.format(Integer.parseInt(store.jumlah_dibayar)));
            tvJasaPengiriman.setText("" + store.jasa_pengiriman);
            tvNoResi.setText("" + store.no_resi_pengiriman);

            // The request is queued before the adapter exists; this works because Volley delivers
            // its response on the main thread only after onCreate returns, by which time adapter
            // is set.
            data_list = new ArrayList<DataProduk>();
            load_data_from_server();
            linearLayoutManager = new LinearLayoutManager(this);
            recyclerView.setLayoutManager(linearLayoutManager);
            adapter = new CustomAdapterProduk(this, data_list);
            recyclerView.setAdapter(adapter);

            // Runs alongside the product-list request; neither waits for the other, so the two
            // dialogs may be up at once.
            getData();
        } else {
            startActivity(new Intent(KoperasiSelesaiDetailActivity.this, KoperasiSelesaiActivity.class));
            finish();
        }
    }

    private void load_data_from_server() {
        Log.d(LOG, "load_data_from_server: " + store.idupload);
        String get_url_ = "https://koperasi.example/ic/kamayangan-android/list_daftar_belanja.php?idupload=" + store.idupload;

        pd.show();

        StringRequest stringRequest = new StringRequest(Request.Method.GET, get_url_, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                try {
                    // The response must be a top-level JSON array of objects each carrying nama,
                    // harga and foto; a missing key throws JSONException, ends the loop and keeps
                    // the rows added before it.
                    JSONArray jsonarray = new JSONArray(response);

                    for (int i = 0; i < jsonarray.length(); i++) {
                        JSONObject jsonObject = jsonarray.getJSONObject(i);

                        String namaProduk = jsonObject.getString("nama");
                        String hargaProduk = jsonObject.getString("harga");
                        String fotoProduk = jsonObject.getString("foto");

                        DataProduk data_ = new DataProduk(namaProduk.toString(), hargaProduk.toString(), fotoProduk.toString());
                        data_list.add(data_);
                        // Rows go into data_list, the same list handed to the adapter, and the
                        // adapter is notified after each append rather than once at the end.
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
                // Hides the dialog and shows a toast. Rows already loaded are left in place.
                pd.hide();
                if (error != null) {
                    Toast.makeText(getApplicationContext(), "Something went wrong.", Toast.LENGTH_LONG).show();
                }

            }
        });

        AppSingleton.getInstance(getApplicationContext()).addToRequestQueue(stringRequest);
    }

    /**
     * Fetches the item count for this order and shows it through showJSON. The dialog cannot be
     * cancelled by the user and is dismissed in both the success and error callbacks.
     */
    private void getData() {
        loading = ProgressDialog.show(KoperasiSelesaiDetailActivity.this, "Mohon tunggu", "...", false, false);
        String url = "https://koperasi.example/ic/kamayangan-android/lihat_jumlah_barang.php?idupload=" + store.idupload;
        //Creating a string request
        StringRequest stringRequest = new StringRequest(url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        loading.dismiss();
                        //Calling the method that will parse the json
                        showJSON(response);
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        loading.dismiss();
                        // error.getMessage() may be null, and String.valueOf turns that into the
                        // text "null" instead of throwing.
                        Toast.makeText(KoperasiSelesaiDetailActivity.this, String.valueOf(error.getMessage()), Toast.LENGTH_LONG).show();
                    }
                });

        //Adding request to the shared queue
        AppSingleton.getInstance(getApplicationContext()).addToRequestQueue(stringRequest);
    }

    /**
     * Expects a body like {"result":[{"jumlah_barang":"3"}]} and then shows "3 barang"; only the
     * first element of result is read.
     */
    private void showJSON(String response) {
        // Reset first so that on any JSONException, including an empty result array, the view
        // shows the word barang with no count instead of a stale value.
        jumlah_barang = "";
        try {
            JSONObject jsonObject = new JSONObject(response);
            JSONArray result = jsonObject.getJSONArray("result");
            JSONObject jo = result.getJSONObject(0);
            jumlah_barang = jo.getString("jumlah_barang");

        } catch (JSONException e) {
            e.printStackTrace();
        }

        tvJumlahBarang.setText(jumlah_barang + " barang");
    }
}
