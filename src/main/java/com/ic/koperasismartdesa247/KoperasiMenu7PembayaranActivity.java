/*
 * Runs the payment step of a cooperative shop checkout: it loads the cart subtotal and item list
 * for one idupload, lets the user delete items, and offers four ways to pay (QR scan screen,
 * manually entered cashless key, cash for pickup orders, or pay later). The manual cashless path
 * is a strictly sequential chain of Volley GET requests, each response handler starting the next,
 * that gathers the buyer VA, today's usage, the cap and both balances into fields before running
 * the balance and limit checks. If the checks pass, five form posts run one after another inside
 * nested callbacks, each only when the previous response contains "success", ending with the
 * invoice insert and a jump to MainKoperasiActivity. Every step reads and writes the activity's
 * fields, so the order of calls matters.
 */
package com.ic.koperasismartdesa247;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.weldato.fundapter.BindDictionary;
import com.weldato.fundapter.FunDapter;
import com.weldato.fundapter.extractors.StringExtractor;
import com.weldato.fundapter.interfaces.DynamicImageLoader;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.ic.smartdesa.AppSingleton;
import com.ic.smartdesa.ConnectivityHelper;
import com.ic.cashless.Store;
import com.ic.genasync12.AsyncResponse;
import com.ic.genasync12.PostResponseAsyncTask;
import com.ic.json.JsonConverter;
import com.ic.smartdesa.R;
import com.ic.smartdesa.UILConfig;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements AsyncResponse so the cart list request started in showJSONSubTotal delivers its body
 * to this activity's processFinish; every other post task in the class gets its own anonymous
 * callback instead.
 */
public class KoperasiMenu7PembayaranActivity extends AppCompatActivity implements AsyncResponse {
    final String LOG = KoperasiMenu7PembayaranActivity.class.getSimpleName();
    private ListView lvStore;
    /**
     * Cart rows parsed from the list response; replaced on every processFinish call and shrunk in
     * place when a delete succeeds, so it must stay the same list object the current adapter was
     * built with.
     */
    private ArrayList<Store> storeArrayList;
    private FunDapter<Store> adapter;
    /**
     * The row last tapped in the list; the delete confirmation and its response callback both read
     * it from this field rather than from a local copy.
     */
    Store selectedStore;
    private ProgressDialog loading;

    /**
     * Product extras received from the previous screen; apart from getIdupload they are only
     * forwarded back to KoperasiMenu7PengirimanActivity on toolbar or back navigation. getIdupload
     * keys the subtotal, list, QR and invoice requests.
     */
    String id_produk_barang, nama, keterangan, harga, getIdupload,foto;
    /**
     * today is the timestamp sent as txtWaktu in the transfer and balance logs; subtotal is the
     * raw parsed string and hasil_subtotal its copy sent as txtSubtotal.
     */
    String today, subtotal, hasil_subtotal;
    TextView tvSubTotal, tvYangHarusDibayar;

    /**
     * Buyer VA number and status from the VA lookup; the status copy h_status_vanumber_pembeli
     * becomes the key for the cap lookup in getDataBatasLimit.
     */
    String vanumber_pembeli, h_vanumber_pembeli;
    String status_vanumber_pembeli, h_status_vanumber_pembeli;

    private ProgressDialog loadingVAPembeli;
    String email;
    SharedPreferences pref;

    String nama_penerima, alamat_penerima, telepon_penerima;
    TextView txtAlamat;

    /**
     * Amount charged; set to the subtotal in showJSONSubTotal and copied into JumlahTransfer for
     * the cashless checks, so it is null until the subtotal response arrives.
     */
    String hasil_jumlah_dibayar;
    /**
     * Built once in onCreate; every invoice and the transfer log's txtCustname sent from this
     * screen instance reuse the same value, including retries after a failure.
     */
    String nomor_invoice;

    /**
     * Amount the buyer VA has already used today, as returned under "LIMIT"; an empty string means
     * the lookup failed and blocks the payment at the check in showJSONSaldoPembeli.
     */
    String h_limithari;
    String limithari;
    private ProgressDialog loadingCekLimit;

    /**
     * Transfer cap read from "limit_c_to_c" for the buyer's status; the same empty-string rule
     * applies.
     */
    String batas_c_to_c;
    String h_batas_c_to_c;
    private ProgressDialog loadingBatasLimit;

    /**
     * Buyer balance as text; parsed as a double in the balance check and again for the debit.
     */
    String SALDO_PEMBELI, HASIL_SALDO_PEMBELI;
    private ProgressDialog loadingSaldoPembeli;

    /**
     * Copy of hasil_jumlah_dibayar taken when the buyer balance arrives; every check and post
     * after that point uses this copy.
     */
    String JumlahTransfer;
    /**
     * Seller VA sent with every invoice and used for the seller balance read, log and update; it
     * is assigned here and never loaded from the server.
     */
    String h_vanumber = "8687777777888888";

    private ProgressDialog loadingSaldoPenjual;
    /**
     * Seller balance text; HASIL_SALDO_PENJUAL plus JumlahTransfer gives the credited balance.
     */
    String SALDO_PENJUAL, HASIL_SALDO_PENJUAL;
    /**
     * plus holds the seller's new balance and min the buyer's; they live in fields and are read
     * again inside the nested callbacks after the outer handler has returned.
     */
    Double plus;
    Double min;

    /**
     * Each click on a payment button creates a fresh dialog and rebinds these fields, and later
     * callbacks read whatever the field holds at that moment.
     */
    AlertDialog dialogPay;
    /**
     * Buyer key typed in the manual cashless dialog; its text is read again by every step of the
     * lookup and payment chain, so it must not change while the chain runs.
     */
    EditText etInputCashless;
    Button btnBayarCashless,btnBayarCash,btnBayarKartuKredit, btnBayarNanti;

    AlertDialog dialogPayManual;
    AlertDialog dialogPayLater;
    EditText etInputCashlessNanti;

    /**
     * Used-today plus this payment, compared with the cap. Example: used 400000 plus payment
     * 150000 gives 550000, which exceeds a cap of 500000 and is refused.
     */
    double total_limitharian;

    /**
     * Binds the views, reads the session email and intent extras, builds the invoice number and
     * timestamp, starts the subtotal load and wires three of the payment buttons;
     * btnBayarKartuKredit is bound but gets no listener here. All further requests start only from
     * clicks or response handlers.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_koperasi_menu7_pembayaran);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        // Up navigation starts the delivery screen with the product extras rather than finishing
        // this activity; onKeyDown does the same for the back key.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(KoperasiMenu7PembayaranActivity.this,KoperasiMenu7PengirimanActivity.class);
                intent.putExtra("id_produk_barang",id_produk_barang);
                intent.putExtra("foto",foto);
                intent.putExtra("nama",nama);
                intent.putExtra("keterangan",keterangan);
                intent.putExtra("harga",harga);
                intent.putExtra("idupload",getIdupload);
                startActivity(intent);
            }
        });

        // The offline dialog does not stop onCreate; the rest still runs and the subtotal request
        // is queued. Its only button finishes and relaunches this activity with the same intent,
        // and setCancelable(false) means it cannot be dismissed any other way.
        if (ConnectivityHelper.isConnectedToNetwork(KoperasiMenu7PembayaranActivity.this)) {
            Log.d(LOG, "connected: ");
        } else {
            AlertDialog.Builder alertDialog = new AlertDialog.Builder(KoperasiMenu7PembayaranActivity.this);
            alertDialog.setTitle("EROR");
            alertDialog.setMessage("Periksa koneksi internet Anda dan coba lagi ?");
            alertDialog.setPositiveButton("COBA LAGI",
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            finish();
                            startActivity(getIntent());
                        }
                    });
            alertDialog.setCancelable(false);
            alertDialog.show();

        }

        // Session preferences; the email stored there is sent as txtEmail on every invoice. An
        // absent key yields an empty string, not null.
        pref = getSharedPreferences(getString(R.string.session), MODE_PRIVATE);
        Log.d(LOG,pref.getString("email",""));
        Log.d(LOG,pref.getString("nik",""));

        email =  pref.getString("email","");


        // The image loader has to be initialised before processFinish asks it to display row
        // photos.
        ImageLoader.getInstance().init(UILConfig.config(this));
        lvStore = (ListView) findViewById(R.id.listView);
        tvSubTotal = (TextView) findViewById(R.id.tvSubTotal);
        txtAlamat = (TextView) findViewById(R.id.txtAlamat);

        tvYangHarusDibayar = (TextView) findViewById(R.id.tvYangHarusDibayar);

        btnBayarCashless = (Button) findViewById(R.id.btnBayarCashless);
        btnBayarCash = (Button) findViewById(R.id.btnBayarCash);
        btnBayarKartuKredit = (Button) findViewById(R.id.btnBayarKartuKredit);
        btnBayarNanti = (Button) findViewById(R.id.btnBayarNanti);


        // The pattern gives fourteen digits ordered month, year, day, hour, minute, second, which
        // are then prefixed with INV.
        String today_date = new SimpleDateFormat("MMyyyyddHHmmss").format(new Date());
        nomor_invoice = "INV" + today_date;

        // Fixed when the screen opens, so all logs carry that time, not the moment the payment is
        // made.
        today = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss").format(new Date());

        // Without extras there is no idupload, so nothing is loaded and the user is sent to
        // MainKoperasiActivity instead.
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            id_produk_barang = (String) extras.get("id_produk_barang");
            foto = (String) extras.get("foto");
            nama = (String) extras.get("nama");
            keterangan = (String) extras.get("keterangan");
            harga = (String) extras.get("harga");
            getIdupload = (String) extras.get("idupload");
            nama_penerima = (String) extras.get("nama_penerima");
            alamat_penerima = (String) extras.get("alamat_penerima");
            telepon_penerima = (String) extras.get("telepon_penerima");

            Log.d(LOG, "onCreate: " + getIdupload);

            // Shows the recipient extras; a missing one appears as the text null through string
            // concatenation.
            txtAlamat.setText("Tujuan Pengiriman :\n" + nama_penerima + ", " + alamat_penerima + ", " + telepon_penerima);

            // Starts the subtotal fetch; its handler in turn starts the item list fetch.
            getDataSubTotal();
        }
        else {
            Toast.makeText(KoperasiMenu7PembayaranActivity.this, "Problem ...", Toast.LENGTH_LONG).show();
            startActivity(new Intent(KoperasiMenu7PembayaranActivity.this, MainKoperasiActivity.class));

        }

        // Cashless opens a chooser: scan hands the order to the QR screen, manual opens a key
        // entry dialog that runs the whole balance chain inside this activity.
        btnBayarCashless.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {


                // The dialog's content view only exists after show runs, which is why findViewById
                // is called on it after show and not before.
                dialogPay = new AlertDialog.Builder(KoperasiMenu7PembayaranActivity.this).
                        setView(R.layout.layout_pembayaran_cashless).setTitle("BAYAR DENGAN C@SHLESS")
                        .create();

                dialogPay.show();

                Button btnScanQrcode = (Button) dialogPay.findViewById(R.id.btnScanQrcode);
                Button btnManual = (Button) dialogPay.findViewById(R.id.btnManual);


                btnScanQrcode.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialogPay.dismiss();

                        // The QR screen receives the subtotal, amount and recipient as strings; ""
                        // + value turns a null into the text null instead of failing.
                        Intent intent = new Intent(KoperasiMenu7PembayaranActivity.this, KoperasiMenu7PembayaranQrcodeActivity.class);
                        intent.putExtra("idupload", getIdupload);
                        intent.putExtra("VaPenjual", h_vanumber);
                        intent.putExtra("Subtotal", "" + hasil_subtotal);
                        intent.putExtra("YangHarusDibayar", "" + hasil_jumlah_dibayar);
                        intent.putExtra("nama_penerima", "" + nama_penerima);
                        intent.putExtra("alamat_penerima", "" + alamat_penerima);
                        intent.putExtra("telepon_penerima", "" + telepon_penerima);

                        startActivity(intent);
                    }
                });


                btnManual.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialogPay.dismiss();

                        // Key entry reuses the later-payment layout; its button is looked up under
                        // the same id btnManual as the chooser's.
                        dialogPayManual = new AlertDialog.Builder(KoperasiMenu7PembayaranActivity.this).
                                setView(R.layout.layout_pembayaran_koperasi_later).setTitle("BAYAR DENGAN C@SHLESS")
                                .create();

                        dialogPayManual.show();

                        // Rebinds the shared field to this dialog's input; all later chain steps
                        // read their key from here.
                        etInputCashless = (EditText) dialogPayManual.findViewById(R.id.etInputCashless);


                        Button btnManual = (Button) dialogPayManual.findViewById(R.id.btnManual);



                        btnManual.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // The typed key is first checked by the validation endpoint as
                                // txtEncode; only a response containing success starts
                                // getDataVAPembeli, and the dialog closes either way.
                                HashMap<String, String> hashMap = new HashMap<>();
                                hashMap.put("txtEncode",etInputCashless.getText().toString());

                                PostResponseAsyncTask inqueryTransfer = new PostResponseAsyncTask(KoperasiMenu7PembayaranActivity.this, hashMap, new AsyncResponse() {
                                    @Override
                                    public void processFinish(String s) {
                                        Log.d(LOG, s);
                                        // A substring test: any response body containing success
                                        // counts as a pass.
                                        if(s.contains("success")){
                                            Toast.makeText(KoperasiMenu7PembayaranActivity.this,"VALID", Toast.LENGTH_SHORT).show();
                                            getDataVAPembeli();
                                            dialogPayManual.dismiss();
                                        }else{
                                            Toast.makeText(KoperasiMenu7PembayaranActivity.this,"NOT VALID", Toast.LENGTH_SHORT).show();
                                            dialogPayManual.dismiss();
                                        }

                                    }

                                });

                                inqueryTransfer.execute("https://backend.example/ic/koperasi-android/scan_qrcode_invoice.php");
                            }
                        });


                    }
                });



            }
        });


        // Cash payment writes the invoice directly with no balance or limit work, and only for
        // pickup orders.
        btnBayarCash.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Compared against the exact text Ambil Langsung from the recipient extras; any
                // other address shows the refusal toast and sends nothing.
                if(alamat_penerima.equals("Ambil Langsung")){

                    HashMap<String, String> postData2 = new HashMap<>();


                    postData2.put("txtNomorInvoice", ""+nomor_invoice);
                    postData2.put("txtIdupload", ""+getIdupload);
                    postData2.put("txtVaPenjual", ""+h_vanumber);
                    // Cash has no buyer VA, so a dash is sent in its place.
                    postData2.put("txtVaPembeli", "-");
                    postData2.put("txtSistemPembayaran", "CASH");
                    postData2.put("txtSubtotal", ""+hasil_subtotal);
                    postData2.put("txtYangHarusDibayar", ""+hasil_jumlah_dibayar);
                    postData2.put("txtEmail", ""+email);

                    postData2.put("txtNamaPenerima", ""+nama_penerima);
                    postData2.put("txtAlamatPenerima", ""+alamat_penerima);
                    postData2.put("txtTeleponPenerima", ""+telepon_penerima);

                    postData2.put("mobile", "android");
                    // On success the user lands on MainKoperasiActivity; on failure they stay here
                    // and a retry reuses the same invoice number.
                    PostResponseAsyncTask task2 = new PostResponseAsyncTask(KoperasiMenu7PembayaranActivity.this, postData2, new AsyncResponse() {

                        @Override
                        public void processFinish(String s) {
                            Log.d(LOG,s);
                            if (s.contains("success")){
                                Toast.makeText(KoperasiMenu7PembayaranActivity.this,"Berhasil, Bayar Dengan Tunai", Toast.LENGTH_SHORT).show();
                                Intent intent = new Intent(KoperasiMenu7PembayaranActivity.this,MainKoperasiActivity.class);
                                startActivity(intent);

                            }else{
                                Toast.makeText(KoperasiMenu7PembayaranActivity.this,"Failed !", Toast.LENGTH_SHORT).show();
                            }

                        }
                    });
                    task2.execute("https://backend.example/ic/koperasi-android/insert_invoice.php");

                }
                else{
                    Toast.makeText(KoperasiMenu7PembayaranActivity.this,"Bayar Dengan Tunai ,hanya berlaku untuk pengiriman Ambil Langsung", Toast.LENGTH_SHORT).show();

                }

            }
        });


        // Pay later validates the typed key, then writes a LATER invoice with that key as buyer
        // VA, skipping the balance and limit checks entirely.
        btnBayarNanti.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialogPayLater = new AlertDialog.Builder(KoperasiMenu7PembayaranActivity.this).
                        setView(R.layout.layout_pembayaran_cashless_later).setTitle("BAYAR NANTI")
                        .create();

                dialogPayLater.show();

                etInputCashlessNanti = (EditText) dialogPayLater.findViewById(R.id.etInputCashless);

                Button btnManual = (Button) dialogPayLater.findViewById(R.id.btnManual);



                // Each press sends the key currently in the field; the dialog closes after the
                // validation result or after the invoice result.
                btnManual.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        HashMap<String, String> hashMap = new HashMap<>();
                        hashMap.put("txtEncode", etInputCashlessNanti.getText().toString());

                        PostResponseAsyncTask inqueryTransfer = new PostResponseAsyncTask(KoperasiMenu7PembayaranActivity.this, hashMap, new AsyncResponse() {
                            @Override
                            public void processFinish(String s) {
                                Log.d(LOG, s);
                                if (s.contains("success")) {
                                    Toast.makeText(KoperasiMenu7PembayaranActivity.this, "VALID", Toast.LENGTH_SHORT).show();

                                    HashMap<String, String> postData2 = new HashMap<>();

                                    postData2.put("txtNomorInvoice", "" + nomor_invoice);
                                    postData2.put("txtIdupload", "" + getIdupload);
                                    postData2.put("txtVaPenjual", "" + h_vanumber);
                                    // Read again inside the callback, after validation, so the
                                    // text in the field at that moment is what gets stored.
                                    postData2.put("txtVaPembeli", "" + etInputCashlessNanti.getText().toString());
                                    postData2.put("txtSistemPembayaran", "LATER");
                                    postData2.put("txtSubtotal", "" + hasil_subtotal);
                                    postData2.put("txtYangHarusDibayar", "" + hasil_jumlah_dibayar);
                                    postData2.put("txtEmail", ""+email);

                                    postData2.put("txtNamaPenerima", "" + nama_penerima);
                                    postData2.put("txtAlamatPenerima", "" + alamat_penerima);
                                    postData2.put("txtTeleponPenerima", "" + telepon_penerima);

                                    postData2.put("mobile", "android");
                                    PostResponseAsyncTask task2 = new PostResponseAsyncTask(KoperasiMenu7PembayaranActivity.this, postData2, new AsyncResponse() {

                                        @Override
                                        public void processFinish(String s) {
                                            Log.d(LOG, s);
                                            if (s.contains("success")) {
                                                Toast.makeText(KoperasiMenu7PembayaranActivity.this, "Berhasil, Bayar Nanti", Toast.LENGTH_SHORT).show();
                                                Intent intent = new Intent(KoperasiMenu7PembayaranActivity.this,MainKoperasiActivity.class);
                                                startActivity(intent);
                                                dialogPayLater.dismiss();

                                            } else {
                                                Toast.makeText(KoperasiMenu7PembayaranActivity.this, "Failed !", Toast.LENGTH_SHORT).show();
                                                dialogPayLater.dismiss();
                                            }

                                        }
                                    });
                                    // Uses the later-payment insert endpoint, not the one shared
                                    // by cash and cashless payments.
                                    task2.execute("https://backend.example/ic/koperasi-android/insert_invoice_later.php");

                                } else {
                                    Toast.makeText(KoperasiMenu7PembayaranActivity.this, "NOT VALID", Toast.LENGTH_SHORT).show();
                                    dialogPayLater.dismiss();
                                }

                            }

                        });

                        inqueryTransfer.execute("https://backend.example/ic/koperasi-android/scan_qrcode_invoice.php");
                    }
                });



            }
        });




    }


    /**
     * GET request with idupload in the query; the non-cancelable progress dialog is dismissed in
     * both listeners, and the body goes to showJSONSubTotal. Also called again after each
     * successful delete to refresh the totals and the list.
     */
    private void getDataSubTotal() {
        loading = ProgressDialog.show(KoperasiMenu7PembayaranActivity.this, "Wait...", "...", false, false);
        String url = "https://backend.example/ic/koperasi-android/data_invoice_subtotal.php?" +
                "idupload=" + getIdupload;
        StringRequest stringRequest = new StringRequest(url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // Dismissed before parsing so a parse failure still releases the blocking
                        // dialog.
                        loading.dismiss();
                        showJSONSubTotal(response);
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        loading.dismiss();
                        Toast.makeText(KoperasiMenu7PembayaranActivity.this, "Problem Internet Connection", Toast.LENGTH_LONG).show();
                    }
                });
        // Volley delivers both listeners on the main thread, so the handlers may touch views
        // directly.
        AppSingleton.getInstance(getApplicationContext()).addToRequestQueue(stringRequest);
    }


    /**
     * Expects a result array whose first object holds subtotal; a parse failure shows a toast and
     * returns with both amounts untouched. A JSON null subtotal comes back from getString as the
     * text null and is treated as an empty cart.
     */
    private void showJSONSubTotal(String response) {
        JSONObject jsonObject = null;
        subtotal = "";

        try {
            jsonObject = new JSONObject(response);
            JSONArray result = jsonObject.getJSONArray("result");
            JSONObject dataSubtotal = result.getJSONObject(0);
            subtotal = dataSubtotal.getString("subtotal");

        } catch (JSONException e) {
            e.printStackTrace();
            Toast.makeText(KoperasiMenu7PembayaranActivity.this, "Gagal memuat data, Silahkan coba sesaat lagi ya !", Toast.LENGTH_LONG).show();
            return;
        }
        hasil_subtotal = subtotal;

        // Empty cart: goes back to KoperasiMenu7Activity for the same idupload and does not load
        // the list.
        if (hasil_subtotal.equals("null")) {

            Intent intent = new Intent(KoperasiMenu7PembayaranActivity.this, KoperasiMenu7Activity.class);
            intent.putExtra("idupload", getIdupload);
            startActivity(intent);
        }
        else {
            // Grouping pattern with the default locale's separator: 150000 becomes Rp.150,000
            // where the separator is a comma and Rp.150.000 where it is a dot.
            NumberFormat formatter = NumberFormat.getInstance();
            ((DecimalFormat) formatter).applyPattern("#,###");
            // The subtotal must be a plain integer string within int range; a decimal or larger
            // value makes parseInt throw.
            int SUBTOTAL = Integer.parseInt(subtotal);
            String myFormatted = formatter.format(SUBTOTAL);
            tvSubTotal.setText("Rp." + myFormatted);

            // Passing this as the callback routes the list body to processFinish below.
            PostResponseAsyncTask task = new PostResponseAsyncTask(this, this);
            task.execute("https://backend.example/ic/koperasi-android/list_daftar_belanja.php?idupload=" + getIdupload);
        }


        // The amount charged equals the subtotal; nothing is added to it here.
        hasil_jumlah_dibayar = subtotal;

        // An empty cart returns "null", which cannot be formatted as an amount
        if (!hasil_subtotal.equals("null")) {
            NumberFormat formatter2 = NumberFormat.getInstance();
            ((DecimalFormat) formatter2).applyPattern("#,###");
            int SUBTOTAL2 = Integer.parseInt(hasil_subtotal);
            String myFormatted2 = formatter2.format(SUBTOTAL2);
            tvYangHarusDibayar.setText("Rp." + myFormatted2);
        }


    }


    /**
     * Rebuilds the whole list: converts the body to Store objects, binds name, a fixed quantity
     * label, formatted price and photo to each row, and sets a new adapter. Runs after every
     * subtotal load, including the one that follows a delete.
     */
    @Override
    public void processFinish(String s) {
        JsonConverter<Store> storeJsonConverter = new JsonConverter<>();
        storeArrayList = storeJsonConverter.toArrayList(s, Store.class);

        BindDictionary<Store> storeBindDictionary = new BindDictionary<>();

        storeBindDictionary.addStringField(R.id.tvJudul, new StringExtractor<Store>() {
            @Override
            public String getStringValue(Store store, int position) {
                return store.nama;
            }
        });

        // Every row shows a quantity of one whatever the data holds.
        storeBindDictionary.addStringField(R.id.tvKeterangan, new StringExtractor<Store>() {
            @Override
            public String getStringValue(Store store, int position) {
                return "Amount : 1";
            }
        });

        storeBindDictionary.addStringField(R.id.tvWaktuPublish, new StringExtractor<Store>() {
            @Override
            public String getStringValue(Store store, int position) {
                NumberFormat formatter = NumberFormat.getInstance();
                ((DecimalFormat) formatter).applyPattern("#,###");
                // Same integer rule as the subtotal: each price must parse as an int.
                int HARGA = Integer.parseInt(store.harga);
                String myFormatted = formatter.format(HARGA);
                return "Price : Rp." + myFormatted;
            }
        });



        // The photo URL comes from store.foto; padding is cleared and bounds adjusted on each load
        // so the image fills its view.
        storeBindDictionary.addDynamicImageField(R.id.ivFoto,
                new StringExtractor<Store>() {
                    @Override
                    public String getStringValue(Store store, int position) {
                        return store.foto;
                    }
                }, new DynamicImageLoader() {
                    @Override
                    public void loadImage(String url, ImageView imageView) {
                        ImageLoader.getInstance().displayImage(url, imageView);
                        imageView.setPadding(0, 0, 0, 0);
                        imageView.setAdjustViewBounds(true);
                    }
                });

        adapter = new FunDapter<>(this,
                storeArrayList,
                R.layout.layout_list_product_category,
                storeBindDictionary);
        lvStore.setAdapter(adapter);

        // Tapping a row asks for confirmation before deleting that item on the server.
        lvStore.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {

                selectedStore = storeArrayList.get(position);

                AlertDialog.Builder alertDialog = new AlertDialog.Builder(KoperasiMenu7PembayaranActivity.this);
                alertDialog.setMessage("Apakah Anda yakin hapus belanjaan ini ?");
                alertDialog.setPositiveButton("YA",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {




                                HashMap<String, String> postData = new HashMap<>();
                                // The server deletes by id_daftar_belanja, not by list position.
                                postData.put("txtIdDaftarBelanja", "" + selectedStore.id_daftar_belanja);

                                postData.put("mobile", "android");
                                PostResponseAsyncTask task = new PostResponseAsyncTask(KoperasiMenu7PembayaranActivity.this, postData, new AsyncResponse() {

                                    @Override
                                    public void processFinish(String s) {

                                        Log.d(LOG, s);

                                        // The row is removed locally first, then getDataSubTotal
                                        // reloads the total and the list, which replaces this
                                        // adapter with a fresh one.
                                        if (s.contains("success")) {
                                            storeArrayList.remove(selectedStore);
                                            adapter.notifyDataSetChanged();
                                            Toast.makeText(KoperasiMenu7PembayaranActivity.this, "Berhasil, Hapus Daftar Belanja", Toast.LENGTH_SHORT).show();
                                            getDataSubTotal();
                                        } else {
                                            Toast.makeText(KoperasiMenu7PembayaranActivity.this, "Failed !", Toast.LENGTH_SHORT).show();
                                        }
                                    }
                                });
                                task.execute("https://backend.example/ic/koperasi-android/delete_daftar_belanja.php");


                            }
                        });
                // No listener: TIDAK simply closes the dialog.
                alertDialog.setNegativeButton("TIDAK", null);
                alertDialog.show();

            }
        });
    }

    /**
     * First step of the manual cashless chain: looks up the VA for the typed key and passes the
     * body to showJSONVAPembeli. A network error ends the chain with a toast.
     */
    private void getDataVAPembeli() {
        loadingVAPembeli = ProgressDialog.show(this, "Tunggu", "...", false, false);
        String url = "https://backend.example/ic/cashless/va_cashless.php?" +
                "kunci=" + etInputCashless.getText().toString();
        StringRequest stringRequest = new StringRequest(url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        loadingVAPembeli.dismiss();

                        showJSONVAPembeli(response);
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        loadingVAPembeli.dismiss();
                        Toast.makeText(KoperasiMenu7PembayaranActivity.this, "Request timed out , Silahkan coba sesaat lagi ya !", Toast.LENGTH_LONG).show();
                    }
                });
        AppSingleton.getInstance(getApplicationContext()).addToRequestQueue(stringRequest);
    }


    /**
     * Reads vanumber and status_vanumber from the first result; on a parse error both stay empty
     * and the chain continues regardless.
     */
    private void showJSONVAPembeli(String response) {
        JSONObject jsonObject = null;
        vanumber_pembeli = "";
        status_vanumber_pembeli = "";

        try {
            jsonObject = new JSONObject(response);
            JSONArray result = jsonObject.getJSONArray("result");
            JSONObject akunPembeli = result.getJSONObject(0);
            vanumber_pembeli = akunPembeli.getString("vanumber");
            status_vanumber_pembeli = akunPembeli.getString("status_vanumber");

        } catch (JSONException e) {
            e.printStackTrace();
        }
        h_vanumber_pembeli = vanumber_pembeli;
        h_status_vanumber_pembeli = status_vanumber_pembeli;

        Log.d(LOG, h_vanumber_pembeli);
        Log.d(LOG, h_status_vanumber_pembeli);


        // Next step: today's usage for the typed key.
        getDataCekLimit();

    }

    /**
     * Sends the typed key as VA, not the vanumber just looked up.
     */
    private void getDataCekLimit() {
        loadingCekLimit = ProgressDialog.show(this, "Tunggu", "...", false, false);
        String url = "https://api-va.example/saldolimit_c_to_c.php?" +
                "VA=" + etInputCashless.getText().toString();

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
                        Toast.makeText(KoperasiMenu7PembayaranActivity.this, "Request timed out , Silahkan coba sesaat lagi ya !", Toast.LENGTH_LONG).show();
                    }
                });
        AppSingleton.getInstance(getApplicationContext()).addToRequestQueue(stringRequest);
    }


    /**
     * Reads LIMIT from the first result; a failure leaves it empty and the chain still moves on,
     * with the empty value caught before any money moves.
     */
    private void showJSON2CekLimit(String response) {
        JSONObject jsonObject = null;
        limithari = "";

        try {
            jsonObject = new JSONObject(response);
            JSONArray result = jsonObject.getJSONArray("result");
            JSONObject dataLimit = result.getJSONObject(0);
            limithari = dataLimit.getString("LIMIT");

        } catch (JSONException e) {
            e.printStackTrace();
        }

        h_limithari = limithari;
        Log.d("LIMIT HARI", h_limithari);
        getDataBatasLimit();


    }

    /**
     * Cap lookup keyed by the buyer's status string; if the VA lookup failed the key is empty.
     */
    private void getDataBatasLimit() {
        loadingBatasLimit = ProgressDialog.show(this, "Tunggu", "...", false, false);
        String url = "https://backend.example/ic/cashless/batas_limit_cashless.php?" +
                "kunci=" + h_status_vanumber_pembeli;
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
                        Toast.makeText(KoperasiMenu7PembayaranActivity.this, "Request timed out , Silahkan coba sesaat lagi ya !", Toast.LENGTH_LONG).show();
                    }
                });
        AppSingleton.getInstance(getApplicationContext()).addToRequestQueue(stringRequest);
    }


    /**
     * Reads limit_c_to_c with the same empty-on-failure rule, then fetches the seller balance.
     */
    private void showJSONBatasLimit(String response) {
        JSONObject jsonObject = null;
        batas_c_to_c = "";

        try {
            jsonObject = new JSONObject(response);
            JSONArray result = jsonObject.getJSONArray("result");
            JSONObject dataBatasLimit = result.getJSONObject(0);
            batas_c_to_c = dataBatasLimit.getString("limit_c_to_c");

        } catch (JSONException e) {
            e.printStackTrace();
        }
        h_batas_c_to_c = batas_c_to_c;
        Log.d("BATAS LIMIT", h_batas_c_to_c);
        getDataSaldoPenjual();


    }


    /**
     * Reads the balance of the fixed seller VA h_vanumber.
     */
    private void getDataSaldoPenjual() {

        loadingSaldoPenjual = ProgressDialog.show(this, "Tunggu", "...", false, false);
        String url = "https://api-va.example/saldo.php?VI_VANUMBER=" + h_vanumber;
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
                        Toast.makeText(KoperasiMenu7PembayaranActivity.this, "Request timed out , Silahkan coba sesaat lagi ya !", Toast.LENGTH_LONG).show();
                    }
                });
        AppSingleton.getInstance(getApplicationContext()).addToRequestQueue(stringRequest);
    }


    /**
     * Unlike the limit steps, a parse failure here stops the chain with a toast.
     */
    private void showJSONSaldoPenjual(String response) {
        JSONObject jsonObject = null;
        SALDO_PENJUAL = "";

        try {
            jsonObject = new JSONObject(response);
            JSONArray result = jsonObject.getJSONArray("result");
            JSONObject akunPenjual = result.getJSONObject(0);
            SALDO_PENJUAL = akunPenjual.getString("SALDO");

        } catch (JSONException e) {
            e.printStackTrace();
            Toast.makeText(KoperasiMenu7PembayaranActivity.this, "Gagal memuat data, Silahkan coba sesaat lagi ya !", Toast.LENGTH_LONG).show();
            return;
        }
        HASIL_SALDO_PENJUAL = SALDO_PENJUAL;
        getDataSaldoPembeli();
    }


    /**
     * Last read: the buyer balance for the typed key, handled by showJSONSaldoPembeli, which makes
     * the decision.
     */
    private void getDataSaldoPembeli() {

        loadingSaldoPembeli = ProgressDialog.show(this, "Tunggu", "...", false, false);
        String url = "https://api-va.example/saldo.php?VI_VANUMBER=" + etInputCashless.getText().toString();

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
                        Toast.makeText(KoperasiMenu7PembayaranActivity.this, "Request timed out , Silahkan coba sesaat lagi ya !", Toast.LENGTH_LONG).show();
                    }
                });
        AppSingleton.getInstance(getApplicationContext()).addToRequestQueue(stringRequest);
    }


    /**
     * Decides and, if allowed, moves the money. The balance is checked before the limit, so a
     * buyer short on funds sees that message even when also over the cap.
     */
    private void showJSONSaldoPembeli(String response) {
        JSONObject jsonObject = null;
        SALDO_PEMBELI = "";

        try {
            jsonObject = new JSONObject(response);
            JSONArray result = jsonObject.getJSONArray("result");
            JSONObject akunPembeli = result.getJSONObject(0);
            SALDO_PEMBELI = akunPembeli.getString("SALDO");

        } catch (JSONException e) {
            e.printStackTrace();
            Toast.makeText(KoperasiMenu7PembayaranActivity.this, "Gagal memuat data, Silahkan coba sesaat lagi ya !", Toast.LENGTH_LONG).show();
            return;
        }
        HASIL_SALDO_PEMBELI = SALDO_PEMBELI;


        JumlahTransfer = hasil_jumlah_dibayar;

        // Empty values come from failed usage or cap lookups; parsing them would throw, so the
        // payment stops here with a toast.
        if (h_limithari == null || h_limithari.isEmpty() || h_batas_c_to_c == null || h_batas_c_to_c.isEmpty()) {
            Toast.makeText(KoperasiMenu7PembayaranActivity.this, "Data saldo dan limit belum tersedia, silahkan coba kembali", Toast.LENGTH_LONG).show();
            return;
        }
        total_limitharian = Double.parseDouble(h_limithari) + Double.parseDouble(JumlahTransfer);

        Log.d(LOG, "total_limitharian: " + total_limitharian);
        Log.d(LOG, "h_limithari: " + h_limithari);
        Log.d(LOG, "JumlahTransfer: " + JumlahTransfer);

        // Example: a balance of 100000 against a payment of 150000 is refused.
        if (Double.parseDouble(HASIL_SALDO_PEMBELI) < Double.parseDouble(JumlahTransfer)) {
            Toast.makeText(KoperasiMenu7PembayaranActivity.this, "Sorry, your balance is not enough !", Toast.LENGTH_LONG).show();
        }
        else if (total_limitharian > Double.parseDouble(h_batas_c_to_c)) {
            Toast.makeText(KoperasiMenu7PembayaranActivity.this, "You have reached your limit today. If you want to raise your limit, please upgrade your membership. ", Toast.LENGTH_LONG).show();
        }
        else {

            // Steps in order: log transfer, log and update buyer balance, log and update seller balance, save invoice
            HashMap<String, String> hashMap = new HashMap<>();
            // The transfer log records the amount, buyer key, fixed seller VA, screen-open time,
            // and the invoice number as txtCustname.
            hashMap.put("txtJumlah", JumlahTransfer);
            hashMap.put("txtVivanumber", etInputCashless.getText().toString());
            hashMap.put("txtWaktu", "" + today);
            hashMap.put("txtVAPenerima", h_vanumber);
            hashMap.put("txtCustname", nomor_invoice);
            hashMap.put("txtKeterangan", "INVOICE PEMBAYARAN PRODUK KOPERASI DESA CONTOH");
            hashMap.put("txtStat", "C@SHLESS TO INVOICE");

            hashMap.put("mobile", "android");
            // Each step runs only if the previous body contains success; a failure stops the
            // chain, and nothing in this class reverses the posts already sent. Failures at the
            // first two steps are only logged, with no toast.
            PostResponseAsyncTask insertLogTransfer = new PostResponseAsyncTask(KoperasiMenu7PembayaranActivity.this, hashMap, new AsyncResponse() {
                @Override
                public void processFinish(String s) {
                    Log.d(LOG, s);
                    if (s.contains("success")) {

                        // New buyer balance. Example: 300000 minus 150000 gives 150000.
                        min = Double.parseDouble(HASIL_SALDO_PEMBELI) - Double.parseDouble(JumlahTransfer);

                        // The #### pattern has no grouping and no fraction digits, so 150000.0 is
                        // sent as 150000 and any fraction is rounded away.
                        DecimalFormat df = (DecimalFormat) DecimalFormat.getNumberInstance();
                        df.applyPattern("####");
                        Log.d("min", df.format(min));

                        HashMap<String, String> hashMap1 = new HashMap<>();
                        // The buyer balance log keeps both the balance before and the balance
                        // after.
                        hashMap1.put("txtSaldoAwal", "" + HASIL_SALDO_PEMBELI);
                        hashMap1.put("txtSaldoAkhir", "" + df.format(min));
                        hashMap1.put("txtWaktu", "" + today);
                        hashMap1.put("txtVivanumber", etInputCashless.getText().toString());
                        hashMap1.put("mobile", "android");
                        PostResponseAsyncTask logSaldoPengirim = new PostResponseAsyncTask(KoperasiMenu7PembayaranActivity.this, hashMap1, new AsyncResponse() {
                            @Override
                            public void processFinish(String s) {
                                Log.d(LOG, s);
                                if (s.contains("success")) {

                                    DecimalFormat df1 = (DecimalFormat) DecimalFormat.getNumberInstance();
                                    df1.applyPattern("####");
                                    Log.d("min", df1.format(min));
                                    HashMap<String, String> hashMap2 = new HashMap<>();
                                    // After its log succeeds, the buyer balance itself is set to
                                    // the same computed value.
                                    hashMap2.put("txtSaldo", "" + df1.format(min));
                                    hashMap2.put("txtVivanumber", etInputCashless.getText().toString());
                                    hashMap2.put("mobile", "android");
                                    PostResponseAsyncTask updateSaldoPengirim = new PostResponseAsyncTask(KoperasiMenu7PembayaranActivity.this, hashMap2, new AsyncResponse() {
                                        @Override
                                        public void processFinish(String s) {
                                            Log.d(LOG, s);
                                            if (s.contains("success")) {

                                                // New seller balance: the balance read earlier plus
                                                // the payment, for example 50000 plus 150000 gives
                                                // 200000. It uses the value read before the chain
                                                // started, not a fresh one.
                                                plus = Double.parseDouble(HASIL_SALDO_PENJUAL) + Double.parseDouble(JumlahTransfer);

                                                DecimalFormat df3 = (DecimalFormat) DecimalFormat.getNumberInstance();
                                                df3.applyPattern("####");
                                                Log.d("plus", df3.format(plus));

                                                HashMap<String, String> hashMap3 = new HashMap<>();
                                                hashMap3.put("txtSaldoAwal", "" + HASIL_SALDO_PENJUAL);
                                                hashMap3.put("txtSaldoAkhir", "" + df3.format(plus));
                                                hashMap3.put("txtWaktu", "" + today);
                                                hashMap3.put("txtVivanumber", h_vanumber);
                                                hashMap3.put("mobile", "android");
                                                PostResponseAsyncTask logSaldoPenerima = new PostResponseAsyncTask(KoperasiMenu7PembayaranActivity.this, hashMap3, new AsyncResponse() {
                                                    @Override
                                                    public void processFinish(String s) {
                                                        Log.d(LOG, s);
                                                        if (s.contains("success")) {

                                                            // Same sum as before, computed again from unchanged
                                                            // fields, so the logged and stored values match.
                                                            plus = Double.parseDouble(HASIL_SALDO_PENJUAL) + Double.parseDouble(JumlahTransfer);

                                                            DecimalFormat df4 = (DecimalFormat) DecimalFormat.getNumberInstance();
                                                            df4.applyPattern("####");
                                                            Log.d("min", df4.format(plus));

                                                            HashMap<String, String> hashMap4 = new HashMap<>();
                                                            // Sets the seller balance after its log succeeded.
                                                            hashMap4.put("txtSaldo", "" + df4.format(plus));
                                                            hashMap4.put("txtVivanumber", h_vanumber);
                                                            hashMap4.put("mobile", "android");
                                                            PostResponseAsyncTask saldoPenerima = new PostResponseAsyncTask(KoperasiMenu7PembayaranActivity.this, hashMap4, new AsyncResponse() {
                                                                @Override
                                                                public void processFinish(String s) {
                                                                    Log.d(LOG, s);
                                                                    if (s.contains("success")) {

                                                                        // The invoice is inserted last, after both balances
                                                                        // are updated, with payment system C@SHLESS and the
                                                                        // typed key as buyer VA.
                                                                        HashMap<String, String> postData2 = new HashMap<>();
                                                                        postData2.put("txtNomorInvoice", "" + nomor_invoice);
                                                                        postData2.put("txtIdupload", "" + getIdupload);
                                                                        postData2.put("txtVaPenjual", "" + h_vanumber);
                                                                        postData2.put("txtVaPembeli", etInputCashless.getText().toString());
                                                                        postData2.put("txtSistemPembayaran", "C@SHLESS");
                                                                        postData2.put("txtSubtotal", "" + hasil_subtotal);
                                                                        postData2.put("txtYangHarusDibayar", "" + hasil_jumlah_dibayar);
                                                                        postData2.put("txtEmail", ""+email);

                                                                        postData2.put("txtNamaPenerima", "" + nama_penerima);
                                                                        postData2.put("txtAlamatPenerima", "" + alamat_penerima);
                                                                        postData2.put("txtTeleponPenerima", "" + telepon_penerima);

                                                                        postData2.put("mobile", "android");
                                                                        PostResponseAsyncTask task2 = new PostResponseAsyncTask(KoperasiMenu7PembayaranActivity.this, postData2, new AsyncResponse() {

                                                                            @Override
                                                                            public void processFinish(String s) {
                                                                                Log.d(LOG, s);
                                                                                if (s.contains("success")) {
                                                                                    Toast.makeText(KoperasiMenu7PembayaranActivity.this, "Berhasil, Pembayaran Dengan C@shless", Toast.LENGTH_SHORT).show();
                                                                                    Intent intent = new Intent(KoperasiMenu7PembayaranActivity.this,MainKoperasiActivity.class);
                                                                                    startActivity(intent);
                                                                                } else {
                                                                                    Toast.makeText(KoperasiMenu7PembayaranActivity.this, "Failed !", Toast.LENGTH_SHORT).show();
                                                                                }

                                                                            }
                                                                        });
                                                                        task2.execute("https://backend.example/ic/koperasi-android/insert_invoice.php");

                                                                    } else {
                                                                        // This message covers a failed seller balance
                                                                        // update.
                                                                        Toast.makeText(KoperasiMenu7PembayaranActivity.this, "Failed, Transfer between Cashless", Toast.LENGTH_SHORT).show();
                                                                    }
                                                                }
                                                            });
                                                            saldoPenerima.execute("https://api-va.example/update_saldo.php");
                                                        }else{
                                                            Log.d(LOG, "LOG SALDO PENERIMA GAGAL");
                                                            Toast.makeText(KoperasiMenu7PembayaranActivity.this, "Failed, Transfer between Cashless", Toast.LENGTH_SHORT).show();
                                                        }
                                                    }

                                                });
                                                logSaldoPenerima.execute("https://api-va.example/insert_log_saldo.php");

                                            }
                                            else {
                                                Toast.makeText(KoperasiMenu7PembayaranActivity.this, "Transfer Failed", Toast.LENGTH_SHORT).show();
                                            }
                                        }
                                    });
                                    updateSaldoPengirim.execute("https://api-va.example/update_saldo.php");


                                } else {
                                    Log.d(LOG, "LOG SALDO PENGIRIM GAGAL");
                                }
                            }


                        });
                        logSaldoPengirim.execute("https://api-va.example/insert_log_saldo.php");

                    } else {
                        Log.d(LOG, "LOG TRANSFER GAGAL");
                    }
                }


            });
            // Starts the post chain; the transfer log is the first post.
            insertLogTransfer.execute("https://api-va.example/insert_log_transfer_koperasi.php");
        }

    }

    /**
     * Request code matched in onRequestPermissionsResult.
     */
    private static final int ZXING_CAMERA_PERMISSION = 1;
    /**
     * Screen to open once camera permission is granted; set only when a permission request was
     * needed.
     */
    private Class<?> mClss;

    /**
     * Opens clss at once if the camera permission is held, otherwise remembers it and asks; the
     * launch then happens in onRequestPermissionsResult.
     */
    public void launchActivity(Class<?> clss) {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA)
                != PackageManager.PERMISSION_GRANTED) {
            mClss = clss;
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA},
                    ZXING_CAMERA_PERMISSION);
        } else {
            startActivity(new Intent(this, clss));
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case ZXING_CAMERA_PERMISSION:
                // An empty result array means the request was interrupted, and it takes the denial
                // branch here.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    if (mClss != null) {
                        startActivity(new Intent(this, mClss));
                    }
                } else {
                    Toast.makeText(this,
                            "Please grant camera permission to use the QR Scanner",
                            Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    /**
     * The back key goes to the delivery screen with the product extras; returning true skips the
     * default finish. Other keys keep their default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Intent intent = new Intent(KoperasiMenu7PembayaranActivity.this,KoperasiMenu7PengirimanActivity.class);
            intent.putExtra("id_produk_barang",id_produk_barang);
            intent.putExtra("foto",foto);
            intent.putExtra("nama",nama);
            intent.putExtra("keterangan",keterangan);
            intent.putExtra("harga",harga);
            intent.putExtra("idupload",getIdupload);
            startActivity(intent);
            return true;

        }

        return super.onKeyDown(keyCode, event);

    }

}
