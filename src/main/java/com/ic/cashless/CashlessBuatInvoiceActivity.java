/*
 * Builds a shopping list for one shop upload id and bills it. onCreate starts two lookups at once:
 * the seller's own C@shless numbers by email, and the shop's PPN by nik. Only the shop reply
 * triggers the first item listing, so the tax setting is in place before any total is computed.
 * Each added item is posted and the whole list is reloaded, and tampilBarang recomputes subtotal
 * and total each time. The total then either goes as an invoice to a buyer number checked in
 * tagih, or goes with the seller numbers to CashlessBayarInvoiceQrcodeActivity.
 */
package com.ic.cashless;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.ic.genasync12.AsyncResponse;
import com.ic.genasync12.PostResponseAsyncTask;
import com.ic.json.JsonConverter;
import com.ic.smartdesa.Menu5cActivity;
import com.ic.smartdesa.R;
import com.weldato.fundapter.BindDictionary;
import com.weldato.fundapter.FunDapter;
import com.weldato.fundapter.extractors.StringExtractor;

import org.json.JSONException;
import org.json.JSONObject;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

/**
 * Make an invoice of the user's shop (idupload from Menu5c): the seller adds the items, the shop's
 * PPN is added, then either bills a buyer's C@shless number (paid later from Menu2c) or collects at
 * once by scanning the buyer's code (CashlessBayarInvoiceQrcodeActivity).
 */
public class CashlessBuatInvoiceActivity extends AppCompatActivity {

    final String LOG = CashlessBuatInvoiceActivity.class.getSimpleName();
    SharedPreferences pref;
    /**
     * ppn and ppn2 start as "0" and "%", so when the shop lookup fails the bill carries 0 percent
     * tax.
     */
    String email, nik, idupload, vanumber, vanumberbni, ppn = "0", ppn2 = "%";
    /**
     * Both are whole rupiah and stay 0 until tampilBarang has parsed a list; both billing buttons
     * refuse to go on while subtotal is 0 or less.
     */
    long subtotal, yangHarusDibayar;
    EditText etNamaBarang, etHarga, etVAPembeli;
    TextView tvSubTotal, tvPPN, tvYangHarusDibayar;
    ListView lvBarang;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cashless_buat_invoice);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        pref = getSharedPreferences(getString(R.string.session), MODE_PRIVATE);
        email = pref.getString("email", "");
        nik = pref.getString("nik", "");
        // Upload id of the shop's list; every item insert, list request and invoice carries it.
        idupload = getIntent().getStringExtra("idupload");

        etNamaBarang = findViewById(R.id.etNamaBarang);
        etHarga = findViewById(R.id.etHarga);
        etVAPembeli = findViewById(R.id.etVAPembeli);
        tvSubTotal = findViewById(R.id.tvSubTotal);
        tvPPN = findViewById(R.id.tvPPN);
        tvYangHarusDibayar = findViewById(R.id.tvYangHarusDibayar);
        lvBarang = findViewById(R.id.listView);

        new PostResponseAsyncTask(this, new AsyncResponse() {
            @Override
            public void processFinish(String s) {
                try {
                    // The first element of result holds the seller's two numbers, which are sent
                    // with either kind of billing.
                    JSONObject va = new JSONObject(s).getJSONArray("result").getJSONObject(0);
                    vanumber = va.getString("vanumber");
                    vanumberbni = va.getString("vanumberbni");
                } catch (JSONException e) {
                    e.printStackTrace();
                    // Without the seller numbers neither billing path can go on, so both buttons
                    // are turned off for this screen.
                    findViewById(R.id.btnTagih).setEnabled(false);
                    findViewById(R.id.btnScanQr).setEnabled(false);
                    Toast.makeText(CashlessBuatInvoiceActivity.this, "Nomor C@shless penjual tidak ditemukan", Toast.LENGTH_LONG).show();
                }
            }
        }).execute("https://app-server.example/ic/cashless/va.php?kunci=" + Uri.encode(email));
        new PostResponseAsyncTask(this, new AsyncResponse() {
            @Override
            public void processFinish(String s) {
                try {
                    JSONObject toko = new JSONObject(s).getJSONArray("result").getJSONObject(0);
                    ppn = toko.getString("ppn");
                    ppn2 = toko.getString("ppn2");
                } catch (JSONException e) {
                    // Unlike the seller lookup, a missing shop only warns: the item list is still
                    // loaded, with the default PPN.
                    Toast.makeText(CashlessBuatInvoiceActivity.this, "Anda belum memiliki toko !", Toast.LENGTH_LONG).show();
                }
                // The list is loaded here rather than in onCreate, so the first total already uses
                // the shop's ppn and ppn2 when they were found.
                tampilBarang();
            }
        }).execute("https://backend.example/ic/smartvillage-android/smartdesa/lihat_cashless_toko.php?nik=" + Uri.encode(nik));

        ((Button) findViewById(R.id.btnTambah)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (etNamaBarang.getText().toString().trim().isEmpty()) {
                    etNamaBarang.setError("Nama Barang Kosong");
                    return;
                }
                // The price must be whole digits: "15000" passes, while "15.000", "-5" or blank
                // fail. This matches the Long.parseLong that tampilBarang applies to listed
                // prices.
                if (!etHarga.getText().toString().trim().matches("[0-9]+")) {
                    etHarga.setError("Harga Kosong");
                    return;
                }
                HashMap<String, String> postData = new HashMap<>();
                postData.put("txtIdupload", idupload);
                postData.put("txtNama", etNamaBarang.getText().toString().trim());
                postData.put("txtHarga", etHarga.getText().toString().trim());
                postData.put("mobile", "android");
                new PostResponseAsyncTask(CashlessBuatInvoiceActivity.this, postData, new AsyncResponse() {
                    @Override
                    public void processFinish(String s) {
                        // Success is a substring test on the reply. On success the inputs clear
                        // and the list and totals reload from the server.
                        if (s.contains("success")) {
                            etNamaBarang.setText("");
                            etHarga.setText("");
                            tampilBarang();
                        } else {
                            Toast.makeText(CashlessBuatInvoiceActivity.this, "Gagal, coba lagi", Toast.LENGTH_SHORT).show();
                        }
                    }
                }).execute("https://backend.example/ic/smartvillage-android/smartdesa/insert_cashless_daftar_belanja.php");
            }
        });

        ((Button) findViewById(R.id.btnTagih)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // subtotal is 0 before the first listing finishes and when the list is empty, so
                // an invoice for no items is never sent.
                if (subtotal <= 0) {
                    Toast.makeText(CashlessBuatInvoiceActivity.this, "Belum ada barang", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (etVAPembeli.getText().toString().trim().isEmpty()) {
                    etVAPembeli.setError("Nomor C@shless Pembeli Kosong");
                    return;
                }
                tagih(etVAPembeli.getText().toString().trim());
            }
        });

        ((Button) findViewById(R.id.btnScanQr)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (subtotal <= 0) {
                    Toast.makeText(CashlessBuatInvoiceActivity.this, "Belum ada barang", Toast.LENGTH_SHORT).show();
                    return;
                }
                Intent intent = new Intent(CashlessBuatInvoiceActivity.this, CashlessBayarInvoiceQrcodeActivity.class);
                intent.putExtra("idupload", idupload);
                intent.putExtra("VaPenjual", vanumber);
                intent.putExtra("VaBniPenjual", vanumberbni);
                intent.putExtra("PPN", ppn);
                intent.putExtra("PPN2", ppn2);
                // Amounts travel as strings, as the PPN settings do.
                intent.putExtra("Subtotal", "" + subtotal);
                intent.putExtra("YangHarusDibayar", "" + yangHarusDibayar);
                startActivity(intent);
            }
        });
    }

    private void tampilBarang() {
        new PostResponseAsyncTask(this, new AsyncResponse() {
            @Override
            public void processFinish(String s) {
                // The full list is read on every call, and subtotal is reset below, so the sums
                // never build on an earlier call.
                final ArrayList<Store> barang = new JsonConverter<Store>().toArrayList(s, Store.class);
                // Uses a grouping pattern with the default locale's separator; for example, 165000
                // shows as "165,000" where that separator is a comma.
                final DecimalFormat formatter = (DecimalFormat) NumberFormat.getInstance();
                formatter.applyPattern("#,###");
                subtotal = 0;
                for (Store item : barang) {
                    subtotal += Long.parseLong(item.harga);
                }
                double ppnValue = Double.parseDouble(ppn);
                // With ppn2 "%", the tax is subtotal times ppn over 100; otherwise ppn is added as
                // a flat amount. Math.round makes the tax whole. Example: subtotal 12345 with ppn
                // "10" gives 1234.5, rounded to 1235, so 13580 is due; ppn "2500" with any other
                // ppn2 gives 14845.
                yangHarusDibayar = subtotal + Math.round(ppn2.equals("%") ? subtotal * ppnValue / 100 : ppnValue);
                tvSubTotal.setText("Subtotal : Rp." + formatter.format(subtotal));
                tvPPN.setText("PPN : " + ppn + " " + ppn2);
                tvYangHarusDibayar.setText("Yang Harus Dibayar : Rp." + formatter.format(yangHarusDibayar));
                BindDictionary<Store> dict = new BindDictionary<>();
                dict.addStringField(R.id.tvJudul, new StringExtractor<Store>() {
                    @Override
                    public String getStringValue(Store item, int position) {
                        return item.nama;
                    }
                });
                dict.addStringField(R.id.tvKeterangan, new StringExtractor<Store>() {
                    @Override
                    public String getStringValue(Store item, int position) {
                        return "Rp." + formatter.format(Long.parseLong(item.harga));
                    }
                });
                dict.addStringField(R.id.tvWaktuPublish, new StringExtractor<Store>() {
                    @Override
                    public String getStringValue(Store item, int position) {
                        // Items carry no time, so this row field shows empty text.
                        return "";
                    }
                });
                lvBarang.setAdapter(new FunDapter<>(CashlessBuatInvoiceActivity.this, barang, R.layout.layout_list_invoice, dict));
            }
        }).execute("https://backend.example/ic/smartvillage-android/smartdesa/list_cashless_daftar_belanja.php?idupload=" + Uri.encode(idupload));
    }

    /** Bills the buyer's C@shless number: the invoice waits in the buyer's list until paid. */
    private void tagih(String vabniPembeli) {
        new PostResponseAsyncTask(this, new AsyncResponse() {
            @Override
            public void processFinish(String s) {
                try {
                    // The typed number is looked up first, and the invoice stores the buyer's
                    // vanumber and vanumberbni from that reply, not the typed text. A reply
                    // without a result row ends in the not-found toast, and nothing is posted.
                    JSONObject pembeli = new JSONObject(s).getJSONArray("result").getJSONObject(0);
                    HashMap<String, String> postData = new HashMap<>();
                    // The invoice number is the local time as fourteen digits, from year down to
                    // second, followed by C-INV.
                    postData.put("txtNomorInvoice", new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + "C-INV");
                    postData.put("txtIdupload", idupload);
                    postData.put("txtVaPenjual", "" + vanumber);
                    postData.put("txtVaBniPenjual", "" + vanumberbni);
                    postData.put("txtVaPembeli", pembeli.getString("vanumber"));
                    postData.put("txtVaBniPembeli", pembeli.getString("vanumberbni"));
                    postData.put("txtSistemPembayaran", "LATER");
                    postData.put("txtPPN", ppn);
                    postData.put("txtPPN2", ppn2);
                    // These are the totals from the last tampilBarang run.
                    postData.put("txtSubtotal", "" + subtotal);
                    postData.put("txtYangHarusDibayar", "" + yangHarusDibayar);
                    postData.put("txtEmail", email);
                    postData.put("txtNik", nik);
                    postData.put("mobile", "android");
                    new PostResponseAsyncTask(CashlessBuatInvoiceActivity.this, postData, new AsyncResponse() {
                        @Override
                        public void processFinish(String hasil) {
                            Log.d(LOG, hasil);
                            // Only a reply containing "success" leaves for Menu5cActivity;
                            // otherwise the screen stays, so the seller can try again.
                            if (hasil.contains("success")) {
                                Toast.makeText(CashlessBuatInvoiceActivity.this, "Berhasil, Invoice dikirim", Toast.LENGTH_SHORT).show();
                                startActivity(new Intent(CashlessBuatInvoiceActivity.this, Menu5cActivity.class));
                            } else {
                                Toast.makeText(CashlessBuatInvoiceActivity.this, "Gagal !", Toast.LENGTH_SHORT).show();
                            }
                        }
                    }).execute("https://app-server.example/ic/smartvillage-android/smartdesa/insert_cashless_invoice.php");
                } catch (JSONException e) {
                    Toast.makeText(CashlessBuatInvoiceActivity.this, "Nomor C@shless tidak ditemukan", Toast.LENGTH_LONG).show();
                }
            }
        }).execute("https://app-server.example/ic/cashless/va_cashless_invoice2.php?kunci=" + Uri.encode(vabniPembeli));
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back opens Menu5cActivity as a new screen and consumes the key by returning true.
            startActivity(new Intent(this, Menu5cActivity.class));
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
