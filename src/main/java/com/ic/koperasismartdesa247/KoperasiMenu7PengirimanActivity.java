/*
 * Lists the saved delivery addresses for the email in the session preferences and lets the user
 * pick one, add a new one, or choose pickup, then opens the payment screen. Product details arrive
 * as intent extras in onCreate and are kept in fields so that every outgoing intent can pass them
 * on. The list request is answered in processFinish, which parses the response into Store items,
 * binds three labels per row and sends the tapped row's recipient fields onward. Saving a new
 * address posts the dialog fields plus the email, and on success restarts this activity with the
 * same product extras so onCreate fetches the list again.
 */
package com.ic.koperasismartdesa247;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.weldato.fundapter.BindDictionary;
import com.weldato.fundapter.FunDapter;
import com.weldato.fundapter.extractors.StringExtractor;
import com.ic.cashless.Store;
import com.ic.genasync12.AsyncResponse;
import com.ic.genasync12.PostResponseAsyncTask;
import com.ic.json.JsonConverter;
import com.ic.smartdesa.ConnectivityHelper;
import com.ic.smartdesa.R;

import java.util.ArrayList;
import java.util.HashMap;

public class KoperasiMenu7PengirimanActivity extends AppCompatActivity implements AsyncResponse {


    /**
     * Tag for every Log call in this class.
     */
    final String LOG = KoperasiMenu7PengirimanActivity.class.getSimpleName();

    private ListView lvStore;

    /**
     * Product extras read in onCreate and copied unchanged into each intent this screen starts;
     * each stays null when its key is absent.
     */
    String id_produk_barang;
    String foto;
    String nama;
    String keterangan;
    String harga;
    String getIdupload;

    Button btnTambah;
    Button btnAmbil;

    /**
     * Rebuilt on every tap of btnTambah, so these widget fields always point at the most recently
     * shown dialog.
     */
    AlertDialog dialogPengiriman;
    EditText etNamaPenerima;
    EditText etAlamatPenerima;
    EditText etTeleponPenerima;
    Button btnSimpan;

    SharedPreferences pref;
    String email;

    private FunDapter<Store> adapter;
    /**
     * Replaced on each processFinish; it is the same list handed to the adapter, so a row position
     * indexes it directly.
     */
    private ArrayList<Store> storeArrayList;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_koperasi_menu7_pengiriman);

        final Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        // Toolbar navigation starts the shopping-list screen with the product extras instead of
        // finishing, matching the back-key handling in onKeyDown.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(KoperasiMenu7PengirimanActivity.this, KoperasiMenu7DaftarBelanjaActivity.class);
                intent.putExtra("id_produk_barang", id_produk_barang);
                intent.putExtra("foto", foto);
                intent.putExtra("nama", nama);
                intent.putExtra("keterangan", keterangan);
                intent.putExtra("harga", harga);
                intent.putExtra("idupload", getIdupload);
                startActivity(intent);
            }
        });

        // The dialog cannot be dismissed; "Coba Kembali" finishes and restarts with the same
        // intent, so the product extras survive the retry.
        if (!ConnectivityHelper.isConnectedToNetwork(this)) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle("Informasi");
            builder.setMessage("Cek koneksi internet Anda dan Silahkan Coba Kembali !");
            builder.setPositiveButton("Coba Kembali", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    finish();
                    startActivity(getIntent());
                }
            });
            builder.setCancelable(false);
            builder.show();
        }

        // A missing email falls back to "", and that value is what both
        // requests send.
        pref = this.getSharedPreferences(getString(R.string.session), MODE_PRIVATE);
        Log.d(LOG, pref.getString("email", ""));
        email = pref.getString("email", "");

        // Each value is cast to String, so a non-String value stored under one of these keys would
        // throw ClassCastException here.
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            id_produk_barang = (String)extras.get("id_produk_barang");
            foto = (String)extras.get("foto");
            nama = (String)extras.get("nama");
            keterangan = (String)extras.get("keterangan");
            harga = (String)extras.get("harga");
            getIdupload = (String)extras.get("idupload");
            Log.d(LOG, "onCreate: "+getIdupload);

        } else {
            // With no extras at all, a toast is shown and the main cooperative screen is opened.
            Toast toast=Toast.makeText(this,"Problem ...",Toast.LENGTH_LONG);
            toast.show();

            Intent intent = new Intent(this, MainKoperasiActivity.class);
            startActivity(intent);
        }

        lvStore = (ListView) findViewById(R.id.listView);

        btnTambah = (Button) findViewById(R.id.btnTambah);

        btnAmbil = (Button) findViewById(R.id.btnAmbil);
        btnAmbil.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Toast.makeText(KoperasiMenu7PengirimanActivity.this, "Ambil Langsung", Toast.LENGTH_SHORT).show();

                // Pickup sends "-" for name and phone and "Ambil Langsung" as the address, so the
                // payment screen receives the same three recipient keys as when a saved address is
                // chosen.
                Intent intent = new Intent(KoperasiMenu7PengirimanActivity.this, KoperasiMenu7PembayaranActivity.class);
                intent.putExtra("id_produk_barang", id_produk_barang);
                intent.putExtra("foto", foto);
                intent.putExtra("nama", nama);
                intent.putExtra("keterangan", keterangan);
                intent.putExtra("harga", harga);
                intent.putExtra("idupload", getIdupload);
                intent.putExtra("nama_penerima", "-");
                intent.putExtra("alamat_penerima", "Ambil Langsung");
                intent.putExtra("telepon_penerima", "-");
                startActivity(intent);
            }
        });

        btnTambah.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The field lookups come after show() because an AlertDialog sets up its content
                // view when it is first shown; before that, findViewById on the dialog returns
                // null.
                dialogPengiriman = new AlertDialog.Builder(KoperasiMenu7PengirimanActivity.this)
                        .setView(R.layout.dialog_pengiriman)
                        .setTitle("Tambahkan Alamat Baru")
                        .create();
                dialogPengiriman.show();

                etNamaPenerima = (EditText) dialogPengiriman.findViewById(R.id.etNamaPenerima);
                etAlamatPenerima = (EditText) dialogPengiriman.findViewById(R.id.etAlamatPenerima);
                etTeleponPenerima = (EditText) dialogPengiriman.findViewById(R.id.etTeleponPenerima);
                btnSimpan = (Button) dialogPengiriman.findViewById(R.id.btnSimpan);

                btnSimpan.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View buttonView) {


                        // The "" + prefix keeps every value a String; with no session email,
                        // txtEmail is sent as an empty string.
                        HashMap postData = new HashMap();
                        postData.put("txtNamaPenerima", "" + etNamaPenerima.getText().toString());
                        postData.put("txtAlamatPenerima", "" + etAlamatPenerima.getText().toString());
                        postData.put("txtTeleponPenerima", "" + etTeleponPenerima.getText().toString());
                        postData.put("txtEmail", "" + email);
                        postData.put("mobile", "android");

                        // A separate callback handles the save response, so it is not parsed as an
                        // address list by the activity's own processFinish.
                        PostResponseAsyncTask task = new PostResponseAsyncTask(KoperasiMenu7PengirimanActivity.this, postData, new AsyncResponse() {
                            @Override
                            public void processFinish(String s) {
                                Log.d(LOG, s);
                                // Substring match, not equality: any response text that contains
                                // "success" counts as saved.
                                if (s.contains("success")) {
                                    Toast.makeText(KoperasiMenu7PengirimanActivity.this, "Berhasil", Toast.LENGTH_SHORT).show();

                                    // Restarting this activity with the same product extras runs
                                    // onCreate again, which requests the list and so shows the new
                                    // address.
                                    Intent intent = new Intent(KoperasiMenu7PengirimanActivity.this, KoperasiMenu7PengirimanActivity.class);
                                    intent.putExtra("id_produk_barang", id_produk_barang);
                                    intent.putExtra("foto", foto);
                                    intent.putExtra("nama", nama);
                                    intent.putExtra("keterangan", keterangan);
                                    intent.putExtra("harga", harga);
                                    intent.putExtra("idupload", getIdupload);
                                    startActivity(intent);
                                } else {
                                    Toast.makeText(KoperasiMenu7PengirimanActivity.this, "Failed", Toast.LENGTH_SHORT).show();

                                    // Any other response leads to the main cooperative screen.
                                    Intent intent = new Intent(KoperasiMenu7PengirimanActivity.this, MainKoperasiActivity.class);
                                    startActivity(intent);
                                }
                            }
                        });
                        task.execute("https://koperasi.example/app-android/insert_alamat_pengiriman.php");

                    }


                });

            }
        });

        // Loads the address list with this activity as the callback. The email is URL-encoded
        // before it is appended to the query string.
        PostResponseAsyncTask task = new PostResponseAsyncTask(this, this);
        task.execute("https://koperasi.example/app-android/list_daftar_pengiriman.php?email="+Uri.encode(email));


    }

    /**
     * Receives the address-list response started at the end of onCreate and rebuilds the adapter
     * from it on every call.
     */
    @Override
    public void processFinish(String s) {
        JsonConverter<Store> storeJsonConverter = new JsonConverter<Store>();
        // JsonConverter maps the response text onto Store objects, whose nama_penerima,
        // alamat_penerima and telepon_penerima fields feed both the row labels and the payment
        // intent.
        storeArrayList = storeJsonConverter.toArrayList(s, Store.class);

        BindDictionary<Store> storeBindDictionary = new BindDictionary<Store>();

        // Each row label is a fixed Indonesian prefix followed by the field value, e.g. "Nama
        // Penerima : " + nama_penerima.
        storeBindDictionary.addStringField(R.id.tvNamaPenerima, new StringExtractor<Store>() {
            @Override
            public String getStringValue(Store item, int position) {
                return  "Nama Penerima : "+item.nama_penerima;
            }
        });
        storeBindDictionary.addStringField(R.id.tvAlamatPenerima, new StringExtractor<Store>() {
            @Override
            public String getStringValue(Store item, int position) {
                return  "Alamat Penerima : "+item.alamat_penerima;
            }
        });
        storeBindDictionary.addStringField(R.id.tvTeleponPenerima, new StringExtractor<Store>() {
            @Override
            public String getStringValue(Store item, int position) {
                return  "Telepon Penerima : "+item.telepon_penerima;
            }
        });

        adapter = new FunDapter<Store>(this, storeArrayList, R.layout.layout_list_pengiriman, storeBindDictionary);
        lvStore.setAdapter(adapter);
        lvStore.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // The position comes from the adapter built on storeArrayList, so it selects the
                // same Store that the row displays.
                Store cs = storeArrayList.get(position);

                Intent intent = new Intent(KoperasiMenu7PengirimanActivity.this, KoperasiMenu7PembayaranActivity.class);
                intent.putExtra("id_produk_barang", id_produk_barang);
                intent.putExtra("foto", foto);
                intent.putExtra("nama", nama);
                intent.putExtra("keterangan", keterangan);
                intent.putExtra("harga", harga);
                intent.putExtra("idupload", getIdupload);
                intent.putExtra("nama_penerima", cs.nama_penerima);
                intent.putExtra("alamat_penerima", cs.alamat_penerima);
                intent.putExtra("telepon_penerima", cs.telepon_penerima);
                startActivity(intent);

            }
        });

    }

    /**
     * Back starts the shopping-list screen with the product extras; returning true consumes the
     * key so the default back handling does not also run. Other keys go to the superclass.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {

            Intent intent = new Intent(this, KoperasiMenu7DaftarBelanjaActivity.class);
            intent.putExtra("id_produk_barang", id_produk_barang);
            intent.putExtra("foto", foto);
            intent.putExtra("nama", nama);
            intent.putExtra("keterangan", keterangan);
            intent.putExtra("harga", harga);
            intent.putExtra("idupload", getIdupload);

            startActivity(intent);

            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }


}
