/*
 * Shows the details of one order that is being shipped and lets the user mark it as arrived.
 * onCreate reads a Store and a status label from the launching Intent and fills the text views
 * from the Store. It then queues two Volley GET requests keyed by store.idupload: one fills
 * data_list with products for the RecyclerView, and the other sets the item count label through
 * showJSON. The Store field is shared by every later step, so each request and the button handler
 * read it only after onCreate has assigned it. The arrival button chains two POSTs, and the second
 * is sent only when the first reply contains success.
 */
package com.ic.koperasismartdesa247;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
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

/**
 * Its Intent must carry a serializable Store under store and a String under statuspesanan. The
 * missing-data paths and both outcomes of the arrival button open KoperasiSedangDikirimActivity.
 */
public class KoperasiSedangDikirimDetailActivity extends AppCompatActivity {

    final String LOG = KoperasiSedangDikirimDetailActivity.class.getSimpleName();
    /**
     * statuspesanan comes from the Intent extra, email from the session preferences, and
     * jumlah_barang is rebuilt by showJSON for each count response.
     */
    String statuspesanan, email, jumlah_barang;
    private Store store;
    Button btnSampaiTujuan;
    TextView tvStatusPesanan,tvTanggalBuat,tvNoInvoice,tvAlamatPengiriman,tvMetodePembayaran,tvJumlahBarang, tvTotalBelanja,tvTotalOngkir,tvTotalPembayaran, tvJasaPengiriman,tvNoResi;
    private List<DataProduk> data_list;
    private RecyclerView recyclerView;
    private LinearLayoutManager linearLayoutManager;
    private CustomAdapterProduk adapter;
    /**
     * pd covers the product list request and is hidden, not dismissed, when the request ends;
     * loading covers the item count request and is dismissed.
     */
    private ProgressDialog pd, loading;
    SharedPreferences pref;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_koperasi_sedang_dikirim_detail);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        // When no network is reported, a non-cancelable dialog offers only a retry, which finishes
        // this activity and restarts it with the same Intent. onCreate keeps running underneath
        // the dialog, so the requests below are still queued.
        boolean statusWifiData = ConnectivityHelper.isConnectedToNetwork(this);
        // cek koneksi data wifi/seluler aktif
        if (!statusWifiData){
            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
            alertDialogBuilder.setTitle("Informasi");
            alertDialogBuilder.setMessage("Cek koneksi internet Anda dan Silahkan Coba Kembali !");
            alertDialogBuilder.setPositiveButton("Coba Kembali",
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int id) {
                            // Retry / Muat ulang activity ini
                            KoperasiSedangDikirimDetailActivity.this.finish();
                            // getIntent() still returns this activity's Intent after finish(), so
                            // the restarted copy receives the same store and statuspesanan extras.
                            startActivity(getIntent());
                        }
                    });
            alertDialogBuilder.setCancelable(false);
            // Pesan alert dialog
            alertDialogBuilder.show();
        }

        // This is null when the extra is absent; the store != null check below then chooses
        // between showing the details and opening the list.
        store = (Store) getIntent().getSerializableExtra("store");
        //session
        pref = getSharedPreferences(getString(R.string.session), MODE_PRIVATE); // 0 - for private mode
        Log.d(LOG, pref.getString("email", ""));

        // Sent as txtEmail by the arrival button; it is an empty string when no session email is
        // stored.
        email = pref.getString("email", "");
        // intialize component
        tvStatusPesanan = (TextView)findViewById(R.id.tvStatusPesanan);
        tvTanggalBuat = (TextView)findViewById(R.id.tvTanggalBuat);
        tvNoInvoice = (TextView) findViewById(R.id.tvNoInvoice);
        tvAlamatPengiriman = (TextView) findViewById(R.id.tvAlamatPengiriman);
        tvMetodePembayaran = (TextView) findViewById(R.id.tvMetodePembayaran);
        tvJumlahBarang = (TextView)findViewById(R.id.tvJumlahBarang);
        tvTotalBelanja = (TextView) findViewById(R.id.tvTotalBelanja);
        tvTotalOngkir = (TextView) findViewById(R.id.tvTotalOngkir);
        tvTotalPembayaran = (TextView) findViewById(R.id.tvTotalPembayaran);
        tvJasaPengiriman = (TextView) findViewById(R.id.tvJasaPengiriman);
        tvNoResi = (TextView) findViewById(R.id.tvNoResi);
        btnSampaiTujuan = (Button) findViewById(R.id.btnSampaiTujuan);

        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);

        pd = new ProgressDialog(this);
        pd.setMessage("Menunggu . . . ");

        Bundle extras = getIntent().getExtras();
        // Without extras there is no order to show, so the method returns before the store branch
        // and the button listener are set up.
        if (extras != null){
            statuspesanan =(String) extras.get("statuspesanan");
        }else {
            Toast.makeText(this, "Gagal, Lihat Detail", Toast.LENGTH_SHORT).show();
            // The list screen is opened and this activity finishes.
            startActivity(new Intent(this, KoperasiSedangDikirimActivity.class));
            finish();
            return;
        }

        if (store != null){
            // NumberFormat.getInstance() uses the default locale, so the pattern #,### groups
            // thousands with that locale's separator and drops decimals. For example, subtotal
            // 150000 shows as Rp. 150,000 where the separator is a comma.
            DecimalFormat dfrp = (DecimalFormat) NumberFormat.getInstance();
            dfrp.applyPattern("#,###");

            tvStatusPesanan.setText(statuspesanan);
            tvTanggalBuat.setText(store.waktu_buat);
            tvNoInvoice.setText(store.no_invoice);
            tvAlamatPengiriman.setText(store.nama_penerima+"\n"+store.telepon_penerima+"\n"+store.alamat_penerima+"");
            tvMetodePembayaran.setText(store.sistem_pembayaran);
            // subtotal and jumlah_dibayar must be decimal integer strings within int range,
            // because Integer.parseInt throws NumberFormatException on anything else.
            tvTotalBelanja.setText("Rp. "+dfrp.format(Integer.parseInt(store.subtotal)));
            tvTotalOngkir.setText("0");
            tvTotalPembayaran.setText("Rp."+dfrp.format(Integer.parseInt(store.jumlah_dibayar)));
            // Concatenating with an empty string turns a null field into the text null, so null is
            // never passed to setText.
            tvJasaPengiriman.setText(""+store.jasa_pengiriman);
            tvNoResi.setText(""+store.no_resi_pengiriman);


            // The list must exist before load_data_from_server runs, because its callback appends
            // to this list.
            data_list = new ArrayList<>();

            // Volley delivers the response on the main thread after onCreate returns, so the
            // adapter created below already exists when the callback calls notifyDataSetChanged.
            load_data_from_server();

            linearLayoutManager = new LinearLayoutManager((this));
            recyclerView.setLayoutManager(linearLayoutManager);

            // The adapter holds this same data_list instance, so items added by the response
            // appear after notifyDataSetChanged.
            adapter = new CustomAdapterProduk(this, data_list);
            recyclerView.setAdapter(adapter);

            getData();
        }else {
            startActivity(new Intent(this, KoperasiSedangDikirimActivity.class));
        }

        // Marking arrival takes two POSTs in order. The first records a log entry with keterangan
        // SAMPAI TUJUAN for this invoice and email, and the status update is sent only when that
        // reply contains success. Every outcome opens KoperasiSedangDikirimActivity without
        // finishing this screen.
        btnSampaiTujuan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                HashMap<String, String> params = new HashMap<>();
                params.put("txtIdinvoice", ""+store.id_invoice);
                params.put("txtKeterangan", "SAMPAI TUJUAN");
                params.put("txtEmail", ""+email);
                params.put("mobile", "android");

                PostResponseAsyncTask sampaiTujuan = new PostResponseAsyncTask(
                        KoperasiSedangDikirimDetailActivity.this, params, new AsyncResponse() {
                    @Override
                    public void processFinish(String result) {
                        Log.d(LOG, result);

                        // This is a substring test, so any reply that contains the word success
                        // counts as a recorded log entry.
                        if (result.contains("success")){
                            // log tercatat, lanjut ubah status invoice
                            HashMap<String, String> params = new HashMap<>();
                            params.put("txtIdinvoice", ""+store.id_invoice);
                            params.put("mobile", "android");

                            // The second request carries only the invoice id and the mobile flag.
                            PostResponseAsyncTask statusPesanan = new PostResponseAsyncTask(
                                    KoperasiSedangDikirimDetailActivity.this, params, new AsyncResponse() {
                                @Override
                                public void processFinish(String result) {
                                    Log.d(LOG, result);

                                    if (result.contains("success")) {
                                        Toast.makeText(KoperasiSedangDikirimDetailActivity.this, "Berhasil, Sampai Tujuan", Toast.LENGTH_SHORT).show();
                                        Intent intent = new Intent(KoperasiSedangDikirimDetailActivity.this, KoperasiSedangDikirimActivity.class);
                                        startActivity(intent);
                                    } else {
                                        Toast.makeText(KoperasiSedangDikirimDetailActivity.this, "Gagal...", Toast.LENGTH_SHORT).show();
                                        Intent intent = new Intent(KoperasiSedangDikirimDetailActivity.this, KoperasiSedangDikirimActivity.class);
                                        startActivity(intent);
                                    }
                                }
                            });

                            statusPesanan.execute("https://app.example/android/update_invoice_status_sampai_tujuan.php");

                        } else {
                            Toast.makeText(KoperasiSedangDikirimDetailActivity.this, "Gagal...", Toast.LENGTH_SHORT).show();
                            Intent intent = new Intent(KoperasiSedangDikirimDetailActivity.this, KoperasiSedangDikirimActivity.class);
                            startActivity(intent);
                        }
                    }
                }
                );

                // execute starts the first POST. The nested request is built and started only
                // inside its callback, which keeps the log entry ahead of the status update.
                sampaiTujuan.execute("https://app.example/android/insert_invoice_log.php");
            }
        });

    }// akhir oncreate


    /**
     * Fetches the products of this upload as a JSON array of objects with nama, harga and foto,
     * and adds one DataProduk per element.
     */
    private void load_data_from_server() {
        Log.d(LOG,"load_data_from_server: "+ store.idupload);
        String query = "https://app.example/android/list_daftar_belanja.php?idupload="+store.idupload;
        pd.show();
        StringRequest request =  new StringRequest(Request.Method.GET, query, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONArray array = new JSONArray(response);
                    // notifyDataSetChanged runs once per element, so an array of three items
                    // refreshes the list three times. An empty array adds nothing and only hides
                    // the dialog.
                    for (int i= 0; i < array.length(); i++){
                        // getString throws JSONException when a key is missing, which stops the
                        // loop; items added before that element stay in the list.
                        JSONObject object = array.getJSONObject(i);
                        // The values of nama, harga and foto go to DataProduk in that order.
                        String nama = object.getString("nama");
                        String harga = object.getString("harga");
                        String foto = object.getString("foto");

                        // buat item produk dari data json
                        DataProduk produk = new DataProduk(
                                nama.toString(), harga.toString(),
                                foto.toString());
                        // tambahkan produk ke data_list
                        data_list.add(produk);
                        adapter.notifyDataSetChanged();
                    }
                    // menyembunyikan progressdialog
                    pd.hide();

                } catch (JSONException e) {
                    e.printStackTrace();
                    // The dialog is hidden on the parse-error path as well, so a malformed reply
                    // does not leave it on screen.
                    pd.hide();
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                pd.hide();
                if (error != null) {
                    Toast.makeText(getApplicationContext(), "Something went wrong.", Toast.LENGTH_LONG).show();
                }
            }
        });
        // request dijalankan lewat antrean singleton
        AppSingleton.getInstance(getApplicationContext()).addToRequestQueue(request);
    }

    /**
     * Asks the server for the item count of this upload. A non-cancelable dialog stays up until
     * the success or error callback dismisses it.
     */
    private void getData() {
        //menampilkan progress dialog
        loading = ProgressDialog.show(this, "Mohon tunggu", "...", false, false);

        String url = "https://app.example/android/lihat_jumlah_barang.php?idupload="+store.idupload;

        StringRequest stringRequest = new StringRequest(url,

                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        //menghilangkan progress dialog
                        loading.dismiss();

                        //menampilkan data dalam bentuk json
                        showJSON(response);
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // error.getMessage() may be null; String.valueOf then yields the text
                        // null, so the toast still shows.
                        loading.dismiss();
                        //menampilkan toast
                        Toast.makeText(KoperasiSedangDikirimDetailActivity.this, String.valueOf(error.getMessage()), Toast.LENGTH_LONG).show();
                    }
                });

        //menambajkan string request ke request queue singleton
        AppSingleton.getInstance(getApplicationContext()).addToRequestQueue(stringRequest);
    }

    /**
     * Expects an object whose result array holds the count in its first element; for example, a
     * first element of {"jumlah_barang":"3"} gives 3 barang. Because jumlah_barang is reset first,
     * a malformed reply or an empty result array shows just " barang" rather than an earlier
     * count.
     */
    private void showJSON(String response){
        jumlah_barang = "";
        try {
            //membuat objek JSON baru
            JSONObject jsonObject = new JSONObject(response);

            JSONArray result = jsonObject.getJSONArray("result");
            JSONObject dataJumlah = result.getJSONObject(0);
            jumlah_barang = dataJumlah.getString("jumlah_barang");

        } catch (JSONException e) {
            e.printStackTrace();
        }

        //menunjukkan jumlah barang pada label
        tvJumlahBarang.setText(jumlah_barang+" barang");
    }


}
