/*
 * Shows one order that is ready to ship and lets the user mark it as being shipped. onCreate reads
 * a Store object and a status string from the launching intent and fills the header views. It then
 * starts two independent Volley requests: one fills the product list and the other fills the item
 * count. The button sends two PostResponseAsyncTask posts in sequence: a log entry with status
 * "SEDANG DIKIRIM", then the courier and receipt number, but only when the first reply contains
 * "success". The shared state is store, email, data_list and adapter.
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
import android.widget.EditText;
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

public class KoperasiSiapDikirimDetailActivity extends AppCompatActivity {
    final String LOG = KoperasiSiapDikirimDetailActivity.class.getSimpleName();

    /**
     * statuspesanan is shown exactly as passed in the "statuspesanan" extra; email comes from the
     * session preferences and is sent with the log post.
     */
    String statuspesanan, email;
    /**
     * Written only by showJSON, which resets it to an empty string before parsing each reply.
     */
    String jumlah_barang;

    SharedPreferences pref;
    private Store store;

    TextView tvStatusPesanan, tvTanggalBuat, tvNoInvoice, tvAlamatPengiriman, tvMetodePembayaran, tvJumlahBarang, tvTotalBelanja, tvTotalOngkir, tvTotalPembayaran;
    EditText etJasaPengiriman, etNoResi;
    Button btnSedangDikirim;

    private RecyclerView recyclerView;

    private CustomAdapterProduk adapter;
    private LinearLayoutManager linearLayoutManager;
    /**
     * The adapter holds this same list instance, so the server response appends to it in place and
     * then notifies the adapter, instead of building a new list.
     */
    private List<DataProduk> data_list;
    /**
     * pd covers the product list load and is hidden rather than dismissed; loading covers the
     * item-count load. Both requests run at the same time, so both dialogs can be up together.
     */
    private ProgressDialog pd, loading;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_koperasi_siap_dikirim_detail);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // The dialog does not stop the rest of onCreate, so the requests below are still started.
        // "Coba Kembali" finishes the screen and restarts it with the same intent, so the extras
        // survive the retry.
        if (!ConnectivityHelper.isConnectedToNetwork(this)) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle("Informasi");
            builder.setMessage("Cek koneksi internet Anda dan Silahkan Coba Kembali !");
            builder.setPositiveButton("Coba Kembali", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    finish();
                    startActivity(getIntent());
                }
            });
            builder.setCancelable(false);
            builder.show();
        }

        // Get invoice
        Intent intent = getIntent();
        // Null when the "store" extra is missing; that case is handled by the else branch further
        // down.
        store = (Store) intent.getSerializableExtra("store");

        // Get session
        pref = getSharedPreferences(getString(R.string.session), Context.MODE_PRIVATE);
        Log.d(LOG, pref.getString("email",""));
        email = pref.getString("email","");

        tvStatusPesanan = (TextView) findViewById(R.id.tvStatusPesanan);
        tvTanggalBuat = (TextView) findViewById(R.id.tvTanggalBuat);
        tvNoInvoice = (TextView) findViewById(R.id.tvNoInvoice);
        tvAlamatPengiriman = (TextView) findViewById(R.id.tvAlamatPengiriman);
        tvMetodePembayaran = (TextView) findViewById(R.id.tvMetodePembayaran);
        tvJumlahBarang = (TextView) findViewById(R.id.tvJumlahBarang);
        tvTotalBelanja = (TextView) findViewById(R.id.tvTotalBelanja);
        tvTotalOngkir = (TextView) findViewById(R.id.tvTotalOngkir);
        tvTotalPembayaran = (TextView) findViewById(R.id.tvTotalPembayaran);
        etJasaPengiriman = (EditText) findViewById(R.id.etJasaPengiriman);
        etNoResi = (EditText) findViewById(R.id.etNoResi);
        btnSedangDikirim = (Button) findViewById(R.id.btnSedangDikirim);



        // list produk
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        pd = new ProgressDialog(this);
        pd.setMessage("Menunggu . . . ");

        // With no extras at all, a toast is shown, the list screen is opened and this screen
        // finishes.
        Bundle bundle = getIntent().getExtras();
        if(bundle!=null){
            statuspesanan = (String)bundle.get("statuspesanan");
        }else {
            Toast.makeText(KoperasiSiapDikirimDetailActivity.this,"Gagal, Lihat Detail",Toast.LENGTH_SHORT).show();
            Intent newIntent = new Intent(KoperasiSiapDikirimDetailActivity.this, KoperasiSiapDikirimActivity.class);
            startActivity(newIntent);
            finish();
            return;
        }

        // Unlike the no-extras case above, the branch taken when store is null opens the list
        // screen but does not finish this screen.
        if (store != null) {
            // NumberFormat.getInstance follows the default locale, so the grouping separator
            // varies: with pattern "#,###", 1500000 prints as "1,500,000" in an English locale and
            // "1.500.000" in an Indonesian one. The cast relies on the returned format being a
            // DecimalFormat.
            DecimalFormat formatter = (DecimalFormat) NumberFormat.getInstance();
            formatter.applyPattern("#,###");

            tvStatusPesanan.setText(statuspesanan);
            tvTanggalBuat.setText(store.waktu_buat);
            tvNoInvoice.setText(store.no_invoice);
            tvAlamatPengiriman.setText(store.nama_penerima+"\n"+store.telepon_penerima+"\n"+store.alamat_penerima);
            tvMetodePembayaran.setText(store.sistem_pembayaran);
            // Integer.parseInt throws NumberFormatException for an empty or non-integer subtotal,
            // or for anything above 2147483647. The same applies to jumlah_dibayar two lines down.
            tvTotalBelanja.setText("Rp. "+formatter.format(Integer.parseInt(store.subtotal)));
            // Shipping cost is always shown as the literal "0", without the "Rp." prefix or any
            // formatting.
            tvTotalOngkir.setText("0");
            tvTotalPembayaran.setText("Rp."+formatter.format(Integer.parseInt(store.jumlah_dibayar)));

            // list belanja
            data_list  = new ArrayList<>();
            load_data_from_server();
            linearLayoutManager = new LinearLayoutManager(this);
            recyclerView.setLayoutManager(linearLayoutManager);
            adapter = new CustomAdapterProduk(this, data_list);
            recyclerView.setAdapter(adapter);

            // jumlah barang
            getData();

        } else {
            Intent newIntent = new Intent(KoperasiSiapDikirimDetailActivity.this, KoperasiSiapDikirimActivity.class);
            startActivity(newIntent);
        }

        btnSedangDikirim.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // First form: the invoice id, the new status text, the user's email and a "mobile"
                // marker.
                HashMap<String, String> hashMap = new HashMap<String, String>();
                hashMap.put("txtIdinvoice", "" + store.id_invoice);
                hashMap.put("txtKeterangan", "SEDANG DIKIRIM");
                hashMap.put("txtEmail", ""+email);
                hashMap.put("mobile", "android");

                PostResponseAsyncTask taskInsertInvo = new PostResponseAsyncTask(KoperasiSiapDikirimDetailActivity.this, hashMap, new AsyncResponse() {
                    @Override
                    public void processFinish(String s) {
                        Log.d(LOG, s);
                        // Any reply containing the substring "success" counts as success.
                        // Otherwise a failure toast is shown and the list screen is opened without
                        // sending the second post.
                        if(s.contains("success")) {
                            HashMap<String, String> hashMap = new HashMap<String, String>();
                            hashMap.put("txtIdinvoice", "" + store.id_invoice);
                            // The courier and receipt fields are sent exactly as typed; empty
                            // fields are sent as empty strings.
                            hashMap.put("txtJasaPengiriman", ""+etJasaPengiriman.getText().toString());
                            hashMap.put("txtNoResi", ""+etNoResi.getText().toString());
                            hashMap.put("mobile", "android");

                            PostResponseAsyncTask taskInsertInvo = new PostResponseAsyncTask(KoperasiSiapDikirimDetailActivity.this, hashMap, new AsyncResponse() {
                                @Override
                                public void processFinish(String s) {
                                    Log.d(LOG, s);
                                    if(s.contains("success")) {
                                        Toast.makeText(KoperasiSiapDikirimDetailActivity.this,"Berhasil, Sedang Dikirim",Toast.LENGTH_SHORT).show();

                                        // This screen is not finished after opening the list
                                        // screen, so it stays on the back stack. This holds in
                                        // every branch.
                                        Intent newIntent = new Intent(KoperasiSiapDikirimDetailActivity.this,KoperasiSiapDikirimActivity.class);
                                        startActivity(newIntent);
                                    }
                                    else{
                                        Toast.makeText(KoperasiSiapDikirimDetailActivity.this,"Gagal...",Toast.LENGTH_SHORT).show();

                                        Intent newIntent = new Intent(KoperasiSiapDikirimDetailActivity.this,KoperasiSiapDikirimActivity.class);
                                        startActivity(newIntent);
                                    }
                                }
                            });
                            // The nested post runs only after the log post at the end of this
                            // listener has replied with success.
                            taskInsertInvo.execute("https://server.example/ic/kamayangan-android/update_invoice_status_sedang_dikirim.php");
                        } else {
                            Toast.makeText(KoperasiSiapDikirimDetailActivity.this,"Gagal...",Toast.LENGTH_SHORT).show();

                            Intent newIntent = new Intent(KoperasiSiapDikirimDetailActivity.this,KoperasiSiapDikirimActivity.class);
                            startActivity(newIntent);
                        }

                    }
                });
                // This log post is the first of the two to run.
                taskInsertInvo.execute("https://server.example/ic/kamayangan-android/insert_invoice_log.php");
            }
        });
    }

    /**
     * Sends a GET request with the order's idupload in the query. The reply is expected to be a
     * JSON array of objects with "nama", "harga" and "foto" keys, and each object becomes one
     * DataProduk appended to data_list. If a JSONException occurs partway through, for example a
     * missing key, the items parsed before it stay in the list and the dialog is hidden.
     */
    private void load_data_from_server() {
        Log.d(LOG, "load_data_from_server: "+store.idupload);
        String url = "https://server.example/ic/kamayangan-android/list_daftar_belanja.php?idupload=" + store.idupload;

        pd.show();

        final StringRequest stringRequest = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONArray jsonArray = new JSONArray(response);
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject = jsonArray.getJSONObject(i);

                        String nama_produk = jsonObject.getString("nama");
                        String harga = jsonObject.getString("harga");
                        String foto = jsonObject.getString("foto");

                        DataProduk data = new DataProduk(nama_produk.toString(), harga.toString(), foto.toString());

                        data_list.add(data);
                        // Called once per appended item, so the list refreshes as each row is
                        // added.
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
                pd.hide();
                // Any network or HTTP error hides the dialog and shows the same generic toast.
                if(error!=null){
                    Toast.makeText(getApplicationContext(),"Something went wrong.",Toast.LENGTH_LONG).show();
                }
            }
        });

        AppSingleton.getInstance(getApplicationContext()).addToRequestQueue(stringRequest);
    }

    /**
     * Fetches the item count for the order through the shared AppSingleton queue. The blocking
     * dialog cannot be cancelled.
     */
    private void getData() {
        loading = ProgressDialog.show(this,"Mohon tunggu","...",false,false);
        String url = "https://server.example/ic/kamayangan-android/lihat_jumlah_barang.php?idupload="+store.idupload;

        // This StringRequest constructor takes no method argument and sends a GET.
        StringRequest stringRequest = new StringRequest(url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                loading.dismiss();
                showJSON(response);
            }
        },new Response.ErrorListener(){

            @Override
            public void onErrorResponse(VolleyError error) {
                loading.dismiss();
                // getMessage can be null; String.valueOf then shows the text "null" in the toast.
                Toast.makeText(KoperasiSiapDikirimDetailActivity.this,String.valueOf(error.getMessage()),Toast.LENGTH_LONG).show();
            }
        });

        AppSingleton.getInstance(getApplicationContext()).addToRequestQueue(stringRequest);
    }

    /**
     * Expects a reply shaped like {"result":[{"jumlah_barang":"3"}]} and reads only the first
     * element, which gives "3 barang". A missing key, an empty array or malformed JSON leaves the
     * count empty, so only " barang" is shown.
     */
    private void showJSON(String response){
        jumlah_barang="";
        try {
            JSONObject jsonObject = new JSONObject(response);
            JSONArray result = jsonObject.getJSONArray("result");
            JSONObject dataJumlah = result.getJSONObject(0);
            jumlah_barang = dataJumlah.getString("jumlah_barang");

        } catch (JSONException e) {
            e.printStackTrace();
        }
        tvJumlahBarang.setText(jumlah_barang+" barang");
    }

}
