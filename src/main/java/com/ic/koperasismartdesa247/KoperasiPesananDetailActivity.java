/*
 * Shows the detail of one cooperative order passed in through the intent: a Store object under
 * "store" and a status label under "statuspesanan". onCreate fills the header text views straight
 * from the Store, then starts two independent Volley GET requests keyed by store.idupload on the
 * shared AppSingleton queue. load_data_from_server appends each returned product to data_list,
 * which the RecyclerView adapter reads, while getData fetches the item count and hands it to
 * showJSON. Each request owns its own progress dialog (pd and loading), so both can be visible at
 * once and each is closed only by its own listeners.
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

public class KoperasiPesananDetailActivity extends AppCompatActivity {

    final String LOG = KoperasiPesananDetailActivity.class.getSimpleName();

    SharedPreferences pref;
    String email;

    /**
     * Progress dialog for the product-list request; created once in onCreate and hidden, not
     * dismissed, by both listeners in load_data_from_server.
     */
    private ProgressDialog pd;

    private Store store;

    /**
     * Status label from the caller's extras, shown verbatim in tvStatusPesanan; callers pass text
     * such as "Pesanan Dikirim".
     */
    String statuspesanan;

    private RecyclerView recyclerView;

    /**
     * Backing list shared with CustomAdapterProduk; the Volley listener appends to it in place, so
     * it must be the same instance handed to the adapter.
     */
    private List<DataProduk> data_list;
    private LinearLayoutManager linearLayoutManager;

    private CustomAdapterProduk adapter;

    TextView tvStatusPesanan,
            tvTanggalBuat,
            tvNoInvoice,
            tvAlamatPengiriman,
            tvMetodePembayaran,
            tvJumlahBarang,
            tvTotalBelanja,
            tvTotalOngkir,
            tvTotalPembayaran,
            tvJasaPengiriman,
            tvNoResi;

    /**
     * Separate progress dialog for the item-count request in getData, created anew on each call.
     */
    private ProgressDialog loading;
    /**
     * Item count text from the last showJSON call; empty when the response could not be parsed.
     */
    String jumlah_barang;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_koperasi_pesanan_detail);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        // The warning dialog cannot be dismissed by back or outside taps, but onCreate does not
        // stop here: the rest of the setup and both requests still run underneath it.
        if (!ConnectivityHelper.isConnectedToNetwork(this)){
            AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
            alertDialog.setTitle("Informasi");
            alertDialog.setMessage("Cek koneksi internet Anda dan Silahkan Coba Kembali !");
            alertDialog.setPositiveButton("Coba Kembali",
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            finish();
                            // Relaunching with getIntent() reuses the same extras, so the store
                            // and status survive the retry and the connectivity check runs again.
                            startActivity(getIntent());
                        }
                    });
            alertDialog.setCancelable(false);
            alertDialog.show();
        }

        Intent intent = getIntent();
        // Reads the Store as a Serializable extra; null when the caller put no "store" extra,
        // which the check further down handles.
        store = (Store) intent.getSerializableExtra("store");

        // Session preferences stored under the name held in R.string.session; the email defaults
        // to an empty string when no session value exists.
        pref = getSharedPreferences(getString(R.string.session), MODE_PRIVATE);

        Log.d(LOG, pref.getString("email",""));

        email = pref.getString("email","");

        tvStatusPesanan = findViewById(R.id.tvStatusPesanan);
        tvTanggalBuat = findViewById(R.id.tvTanggalBuat);
        tvNoInvoice = findViewById(R.id.tvNoInvoice);
        tvAlamatPengiriman = findViewById(R.id.tvAlamatPengiriman);
        tvMetodePembayaran = findViewById(R.id.tvMetodePembayaran);
        tvJumlahBarang = findViewById(R.id.tvJumlahBarang);
        tvTotalBelanja = findViewById(R.id.tvTotalBelanja);
        tvTotalOngkir = findViewById(R.id.tvTotalOngkir);
        tvTotalPembayaran = findViewById(R.id.tvTotalPembayaran);
        tvJasaPengiriman = findViewById(R.id.tvJasaPengiriman);
        tvNoResi = findViewById(R.id.tvNoResi);

        recyclerView = findViewById(R.id.recycler_view);

        pd = new ProgressDialog(this);
        pd.setMessage("Menunggu . . . ");

        Bundle extras = getIntent().getExtras();
        // The else branch starts the account screen and finishes this activity.
        if (extras != null) {
            statuspesanan = (String) extras.get("statuspesanan");
        }
        else{
            Toast.makeText(KoperasiPesananDetailActivity.this, "Gagal, Lihat Detail", Toast.LENGTH_SHORT).show();
            startActivity(new Intent(getApplicationContext(), KoperasiAkunActivity.class));
            finish();
            return;
        }

        if (store != null){
            // The pattern groups thousands and drops decimals, while the separator comes from the
            // default locale: 150000 becomes "150.000" under an Indonesian locale and "150,000"
            // under an English one.
            DecimalFormat formatRp = (DecimalFormat) NumberFormat.getInstance();
            formatRp.applyPattern("#,###");

            tvStatusPesanan.setText(statuspesanan);
            tvTanggalBuat.setText(store.waktu_buat);
            tvNoInvoice.setText(store.no_invoice);
            tvAlamatPengiriman.setText(store.nama_penerima +"\n"+
                    store.telepon_penerima+"\n"+
                    store.alamat_penerima);
            tvMetodePembayaran.setText(store.sistem_pembayaran);
            // subtotal must be a decimal integer string within int range, otherwise parseInt
            // throws NumberFormatException and onCreate fails.
            tvTotalBelanja.setText("Rp. "+formatRp.format(Integer.parseInt(store.subtotal)));
            // Shipping cost is always shown as a literal zero, not read from the Store.
            tvTotalOngkir.setText("0");
            // Total paid uses the same pattern; jumlah_dibayar has the same numeric requirement as
            // subtotal.
            tvTotalPembayaran.setText("Rp."+ formatRp.format(Integer.parseInt(store.jumlah_dibayar)));
            // Appending an empty string turns the field into text whatever its declared type, so
            // the CharSequence overload of setText is used.
            tvJasaPengiriman.setText(store.jasa_pengiriman+"");
            tvNoResi.setText(store.no_resi_pengiriman+"");

            // The request is started before the adapter exists; this order works because Volley
            // delivers responses on the main thread, so the listener cannot run until onCreate has
            // returned and adapter is set.
            data_list = new ArrayList<>();
            load_data_from_server();
            linearLayoutManager = new LinearLayoutManager(this);
            recyclerView.setLayoutManager(linearLayoutManager);
            adapter = new CustomAdapterProduk(this, data_list);
            recyclerView.setAdapter(adapter);

            // The count request runs alongside the product request; neither waits for the other.
            getData();
        }
        else{
            // Without a Store there is nothing to display, so the account screen is opened
            // instead.
            startActivity(new Intent(getApplicationContext(), KoperasiAkunActivity.class));
        }
    }

    /**
     * Fetches the product rows for store.idupload and appends one DataProduk per element of the
     * returned JSON array; expects a top-level array of objects each carrying nama, harga and
     * foto.
     */
    private void load_data_from_server() {
        Log.d(LOG, "load_data_from_server: "+store.idupload);
        final String url = "https://koperasi.example/api/list_daftar_belanja.php?idupload="+store.idupload;

        pd.show();

        StringRequest request = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONArray array = new JSONArray(response);

                    // A missing key in any element throws JSONException and ends the loop; rows
                    // already added stay in data_list and remain displayed.
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject object = array.getJSONObject(i);

                        String produk = object.getString("nama");
                        String harga = object.getString("harga");
                        String foto = object.getString("foto");

                        DataProduk items = new DataProduk(produk.toString(), harga.toString(), foto.toString());
                        data_list.add(items);
                        // Notifying inside the loop redraws the list once per element; the end
                        // state equals a single notify after the loop.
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
                // Any network or HTTP failure lands here; the list stays empty and only a generic
                // toast is shown.
                pd.hide();
                if (error != null) {
                    Toast.makeText(getApplicationContext(), "Something went wrong.", Toast.LENGTH_LONG).show();
                }
            }
        });

        AppSingleton.getInstance(getApplicationContext()).addToRequestQueue(request);
    }

    /**
     * Uses the shared AppSingleton queue. The non-cancelable dialog is dismissed in the success
     * and error listeners.
     */
    private void getData() {
        // The final false makes the dialog non-cancelable, so the user cannot close it before one
        // of the listeners below does.
        loading = ProgressDialog.show(this, "Mohon tunggu", "...", false, false);
        String urljumlahbarang = "https://koperasi.example/api/lihat_jumlah_barang.php?idupload="+store.idupload;
        StringRequest stringRequest = new StringRequest(urljumlahbarang, new Response.Listener<String>() {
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
                        // VolleyError subclasses such as TimeoutError may carry no message
                        Toast.makeText(KoperasiPesananDetailActivity.this, String.valueOf(error.getMessage()), Toast.LENGTH_LONG).show();
                    }
                });

        AppSingleton.getInstance(getApplicationContext()).addToRequestQueue(stringRequest);

    }

    /**
     * Parses a response shaped like {"result":[{"jumlah_barang":"3"}]} and shows "3 barang"; only
     * the first element of result is read.
     */
    private void showJSON(String response) {
        // Reset first so a failed parse shows " barang" rather than a count left over from an
        // earlier call.
        jumlah_barang = "";
        try {
            JSONObject jsonObject = new JSONObject(response);
            JSONArray result = jsonObject.getJSONArray("result");
            // An empty result array makes getJSONObject(0) throw JSONException, which takes the
            // same fallback path as malformed JSON.
            JSONObject collectData = result.getJSONObject(0);
            jumlah_barang = collectData.getString("jumlah_barang");


        } catch (JSONException e) {
            e.printStackTrace();
        }
        tvJumlahBarang.setText(jumlah_barang +" barang");
    }
}
