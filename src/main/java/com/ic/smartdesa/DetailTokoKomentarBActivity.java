/*
 * Shows the replies to one shop comment, identified by the "id_toko_komentar" extra, together with
 * a reply count, and lets the signed-in user post a new reply. onCreate queues two Volley GET
 * requests on the shared AppSingleton queue: one fills data_list, which the RecyclerView adapter
 * displays, and one puts the reply count into the header text. Sending a reply posts form fields
 * through PostResponseAsyncTask and, on success, restarts this screen so that the list reloads.
 * Back and up both call getDataKomentar. It fetches the parent comment's shop record and opens the
 * shop detail screen with that record's fields as extras, then finishes this screen.
 */
package com.ic.smartdesa;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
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
import com.ic.genasync12.AsyncResponse;
import com.ic.genasync12.PostResponseAsyncTask;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DetailTokoKomentarBActivity extends AppCompatActivity {

    //Komponen berdasarkan id
    Button btn_KirimKomentarBalas;
    EditText et_IsiKomentarBalas;
    TextView tv_KomentarBalas;
    /**
     * Read from the session preferences and sent as txtUser; it is empty when no email is stored.
     */
    String email;
    SharedPreferences pref;
    private static final String TAG = DetailTokoKomentarBActivity.class.getSimpleName();
    /**
     * Separate from loadingKomentar so that each request's callbacks dismiss only the dialog they
     * showed.
     */
    private ProgressDialog loading;

    /**
     * Reply count text; showJSON resets it to "" before parsing.
     */
    String jumlahkomentarbalas;


    // Widget GUI
    private RecyclerView recyclerView;
    /**
     * Progress dialog for the reply list request; it is hidden rather than dismissed in every
     * callback.
     */
    private ProgressDialog pd;

    // untuk menampung data dari JSON
    private List<DataTokoKomentar> data_list;

    private LinearLayoutManager linearLayoutManager;
    private CustomAdapterKomentarToko adapter;
    /**
     * Holds the image of the row currently being parsed, so after the loop it keeps the last row's
     * value.
     */
    String image;

    private ProgressDialog loadingKomentar;
    /**
     * The shop fields from id_toko to gambar are filled by showJSONKomentar and forwarded as
     * extras to the shop detail screen.
     */
    String id_toko;
    String nama_toko;
    String nama_barang;
    String jenis_satuan;
    String persediaan;
    String harga;
    String nomor_telepon;
    String keterangan_toko;
    String gambar;
    /**
     * Used in every request address and as txtIdTokoKomentar in the posted reply.
     */
    String id_toko_komentar;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detail_toko_komentar_b);
        //Membuat Portrait Layout
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Up navigation fetches the parent comment's shop, opens the shop detail screen
                // and finishes this screen.
                getDataKomentar();
            }
        });

        // There is no return in this branch, so the requests below are still queued while the
        // dialog is shown.
        if (!ConnectivityHelper.isConnectedToNetwork(this)) {

            AlertDialog.Builder alert = new AlertDialog.Builder(this);

            alert.setTitle("Informasi");
            alert.setMessage("Cek koneksi internet Anda dan Silahkan Coba Kembali !");
            alert.setPositiveButton("Coba Kembali", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int whichButton) {
                    // Relaunching the same intent keeps the comment id extra, so the retry reloads
                    // the same replies.
                    finish();
                    startActivity(getIntent());
                }
            });

            alert.setCancelable(false);
            alert.show();
        }

        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        pd = new ProgressDialog(this);
        pd.setMessage("Menunggu . . . ");
        // get id yang terkirim
        Bundle extras = getIntent().getExtras();
        if (extras != null) {

            id_toko_komentar = (String) extras.get("id_toko_komentar");

            // The requests are only queued here. The adapter below wraps this same list, so
            // replies added when the response arrives appear as notifyDataSetChanged runs.
            data_list = new ArrayList<>();
            //load data from json
            load_data_from_server();

            // Shows a non-cancelable progress dialog until the count response or an error arrives.
            getDataJumlahKomentarBalas();

            linearLayoutManager = new LinearLayoutManager(DetailTokoKomentarBActivity.this);
            recyclerView.setLayoutManager(linearLayoutManager);

            adapter = new CustomAdapterKomentarToko(DetailTokoKomentarBActivity.this, data_list);
            recyclerView.setAdapter(adapter);

        } else {
            // Opens the shop list and finishes this activity.
            Toast.makeText(this, "Gagal, Lihat Balas Komentar", Toast.LENGTH_SHORT).show();
            Intent i = new Intent(DetailTokoKomentarBActivity.this, TokoMasyarakatActivity.class);
            startActivity(i);
            finish();
            return;
        }


        // The preferences file name comes from a string resource; the email is stored under the
        // "email" key.
        pref = getSharedPreferences(getString(R.string.session), Context.MODE_PRIVATE);
        Log.d(TAG, pref.getString("email", ""));
        email = pref.getString("email", "");

        et_IsiKomentarBalas = (EditText) findViewById(R.id.etIsiKomentarBalas);
        tv_KomentarBalas =(TextView) findViewById(R.id.tvKomentarBalas);


        btn_KirimKomentarBalas = (Button) findViewById(R.id.btnKirimKomentarBalas);
        btn_KirimKomentarBalas.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                HashMap<String, String> params = new HashMap<>();

                // A null id would be sent as the text "null" because of the concatenation.
                params.put("txtIdTokoKomentar", "" + id_toko_komentar);
                // The text is sent as typed, so an empty reply is also posted.
                params.put("txtIsiKomentarBalas", "" + et_IsiKomentarBalas.getText().toString());
                params.put("txtUser", email);
                params.put("mobile", "android");

                new PostResponseAsyncTask(DetailTokoKomentarBActivity.this, params, new AsyncResponse() {
                    @Override
                    public void processFinish(String result) {

                        Log.d(TAG, result);
                        // Success is any response body containing "success". Any other body shows
                        // the failure toast and leaves the typed text in place for another try.
                        if (result.contains("success")) {
                            Toast.makeText(DetailTokoKomentarBActivity.this, "Berhasil,Berikan komentar", Toast.LENGTH_SHORT).show();
                            // Reloads the reply list by starting a fresh copy of this screen with
                            // the same comment id. The current copy is finished.
                            Intent i = new Intent(DetailTokoKomentarBActivity.this, DetailTokoKomentarBActivity.class);
                            i.putExtra("id_toko_komentar", "" + id_toko_komentar);
                            startActivity(i);
                            finish();
                        } else {
                            Toast.makeText(DetailTokoKomentarBActivity.this, "Gagal,Berikan komentar", Toast.LENGTH_SHORT).show();
                        }

                    }
                }).execute("https://desa-api.example/ic/smartvillage-android/smartdesa/insert_toko_komentar_balas.php");
            }
        });
    }

    /**
     * The response goes to showJSON. On error the dialog is closed and the error message is shown,
     * and String.valueOf turns a null message into "null".
     */
    private void getDataJumlahKomentarBalas() {
        //menampilkan progress dialog
        loading = ProgressDialog.show(this, "Mohon tunggu", "...", false, false);

        //membuat StringRequest
        String url = "https://desa-api.example/ic/smartvillage-android/smartdesa/jumlahkomentarbalastoko.php?id_toko_komentar="+id_toko_komentar;
        // Each call uses the shared Volley request queue.
        StringRequest stringRequest = new StringRequest(url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        //menutup progress dialog
                        loading.dismiss();

                        //memanggil method showJSON
                        showJSON(response);
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        loading.dismiss();
                        //menampilkan toast
                        Toast.makeText(DetailTokoKomentarBActivity.this, String.valueOf(error.getMessage()), Toast.LENGTH_LONG).show();
                    }
                });

        //menambahkan request ke request queue
        AppSingleton.getInstance(getApplicationContext()).addToRequestQueue(stringRequest);
    }

    private void showJSON(String response) {
        // If parsing fails, this empty value makes the header read "Balas Komentar ()".
        jumlahkomentarbalas = "";

        try {
            //membuat JSONObject baru
            JSONObject jsonObject = new JSONObject(response);

            //mengambil array dari JSON
            JSONArray result = jsonObject.getJSONArray("result");

            //mengambil objek JSON array
            JSONObject c = result.getJSONObject(0);

            // Expects {"result":[{"jumlahkomentarbalas":...}]} and reads only the first element.
            // For example, "3" gives "Balas Komentar (3)". An empty array or a missing key throws
            // JSONException, which is caught here.
            jumlahkomentarbalas = c.getString("jumlahkomentarbalas");

        } catch (JSONException e) {
            e.printStackTrace();
        }

        //Masukan hasil ke TextView
        tv_KomentarBalas.setText("Balas Komentar ("+ jumlahkomentarbalas + ")");
    }

    /**
     * Follows the same pattern as the count request, but its response opens another screen. On a
     * network error only the toast is shown and this screen stays open.
     */
    private void getDataKomentar() {
        //menampilkan progress dialog
        loadingKomentar = ProgressDialog.show(this, "Mohon tunggu", "...", false, false);

        //membuat StringRequest
        String url = "https://desa-api.example/ic/smartvillage-android/smartdesa/lihat_komentar_toko.php?id_toko_komentar="+id_toko_komentar;
        StringRequest stringRequest = new StringRequest(url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        //menutup progress dialog
                        loadingKomentar.dismiss();

                        //memanggil method showJSONKomentar
                        showJSONKomentar(response);
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        loadingKomentar.dismiss();
                        //menampilkan toast
                        Toast.makeText(DetailTokoKomentarBActivity.this, String.valueOf(error.getMessage()), Toast.LENGTH_LONG).show();
                    }
                });

        //menambahkan request ke request queue
        AppSingleton.getInstance(getApplicationContext()).addToRequestQueue(stringRequest);
    }

    private void showJSONKomentar(String response) {

        // Resetting to "" means a failed parse forwards empty strings, and the shop detail screen
        // is opened whether or not parsing succeeded.
        id_toko = "";
        nama_toko = "";
        nama_barang = "";
        jenis_satuan = "";
        persediaan = "";
        harga = "";
        nomor_telepon = "";
        keterangan_toko = "";
        gambar = "";

        try {
            //membuat JSONObject baru
            JSONObject jsonObject = new JSONObject(response);

            //mengambil array dari JSON
            JSONArray result = jsonObject.getJSONArray("result");

            //mengambil objek JSON array
            JSONObject c = result.getJSONObject(0);

            // Only the first element of "result" is read. If a key is missing, getString throws,
            // so the fields read before it keep their values and the rest stay "".
            id_toko = c.getString("id_toko");
            nama_toko = c.getString("nama_toko");
            nama_barang = c.getString("nama_barang");
            jenis_satuan = c.getString("jenis_satuan");
            persediaan = c.getString("persediaan");
            harga = c.getString("harga");
            nomor_telepon = c.getString("nomor_telepon");
            keterangan_toko = c.getString("keterangan_toko");
            gambar = c.getString("gambar");

        } catch (JSONException e) {
            e.printStackTrace();
        }

        //Kirim hasil ke halaman detail toko
        Intent i = new Intent(DetailTokoKomentarBActivity.this, TokoMasyarakatDetailActivity.class);
        i.putExtra("id_toko", "" + id_toko);
        i.putExtra("nama_toko", "" + nama_toko);
        i.putExtra("nama_barang", "" + nama_barang);
        i.putExtra("jenis_satuan", "" + jenis_satuan);
        i.putExtra("persediaan", "" + persediaan);
        i.putExtra("harga", "" + harga);
        i.putExtra("nomor_telepon", "" + nomor_telepon);
        i.putExtra("keterangan_toko", "" + keterangan_toko);
        i.putExtra("gambar", "" + gambar);
        startActivity(i);
        // Finishing prevents back navigation from returning to this reply screen.
        finish();
    }

    /**
     * Expects the response to be a top-level JSON array with one object per reply.
     */
    private void load_data_from_server() {
        // gerenate url
        String url = "https://desa-api.example/ic/smartvillage-android/smartdesa/list_toko_komentar_balas.php?id_toko_komentar=" + id_toko_komentar;

        pd.show();
        StringRequest stringRequest = new StringRequest(Request.Method.GET, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String responseBalas) {
                        try {

                            JSONArray ja = new JSONArray(responseBalas);

                            // The adapter is notified after each row. A parse error partway
                            // through keeps the rows already added and still hides the dialog.
                            for (int i = 0; i < ja.length(); i++) {
                                JSONObject jo = ja.getJSONObject(i);
                                String id = jo.getString("id_toko_komentar_balas");
                                String isi_toko_komentar_balas = jo.getString("isi_toko_komentar_balas");
                                String waktu_komentar_balas = jo.getString("waktu_toko_komentar_balas");
                                String nama = jo.getString("nama");
                                image = jo.getString("image");

                                DataTokoKomentar data = new DataTokoKomentar(id, nama.toString(), isi_toko_komentar_balas.toString(),waktu_komentar_balas.toString(), image.toString());
                                data_list.add(data);
                                adapter.notifyDataSetChanged();


                            }
                            // hide keeps the dialog object for reuse instead of dismissing it.
                            pd.hide();

                        } catch (JSONException e) {
                            e.printStackTrace();
                            pd.hide();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        pd.hide();
                        if (error != null) {
                            Toast.makeText(getApplicationContext(), "Something went wrong.", Toast.LENGTH_LONG).show();
                        }

                    }
                });

        // request queue and inject StringRequest
        AppSingleton.getInstance(getApplicationContext()).addToRequestQueue(stringRequest);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed, and this screen finishes only when the shop request succeeds and opens
        // the detail screen.
        if (keyCode == KeyEvent.KEYCODE_BACK) {

            getDataKomentar();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
