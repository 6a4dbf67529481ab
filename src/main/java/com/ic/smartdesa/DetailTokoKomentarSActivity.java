/*
 * Lists the rows (name, time and image) stored for one shop comment, fetched with Volley into a
 * RecyclerView. Both the back key and the toolbar up arrow run a second request instead of simply
 * closing. That request looks up the shop for the same comment id, opens the shop detail screen
 * with the shop's fields as extras, and finishes this screen. The comment id from the
 * "id_toko_komentar" extra is the one value both requests are built from.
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

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DetailTokoKomentarSActivity extends AppCompatActivity {
    private static final String TAG = DetailTokoKomentarSActivity.class.getSimpleName();
    /**
     * Shown while the comment list loads and only hidden, not dismissed, by both list callbacks,
     * so the same dialog instance stays reusable.
     */
    private ProgressDialog pd;
    /**
     * Backing list handed to the adapter by reference; each parsed row is appended here, so it
     * must not be replaced once the adapter holds it.
     */
    private List<DataTokoKomentarSuka> data_list;
    private RecyclerView recyclerView;
    private CustomAdapterKomentarSukaToko adapter;
    private LinearLayoutManager linearLayoutManager;
    /**
     * Comment id from the launching intent, appended as-is to both request URLs.
     */
    String id_toko_komentar;
    /**
     * Shop fields filled by showJSONKomentar and forwarded unchanged as extras to the shop detail
     * screen.
     */
    String id_toko,nama_toko,nama_barang,jenis_satuan,persediaan,harga,nomor_telepon,keterangan_toko,gambar;

    /**
     * A dialog kept apart from pd so the shop lookup and the list load can show and close their
     * own progress independently.
     */
    private ProgressDialog loadingKomentar;


    SharedPreferences pref;
    String email;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detail_toko_komentar_s);
        this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);


        // The up arrow does not finish directly; it starts the shop lookup, whose response opens
        // the detail screen and finishes this one.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getDataKomentar();
            }
        });

        // The dialog does not halt onCreate, so the list request below is still sent while offline
        // and its error callback shows a toast.
        if(!ConnectivityHelper.isConnectedToNetwork(this))
        {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle("Informasi");
            builder.setMessage("Cek koneksi internet Anda dan "+ "Silahkan Coba Kembali !");

            builder.setPositiveButton("Coba Kembali", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which)
                {
                    // Finishing and restarting with getIntent() recreates the screen with the same
                    // extras, which reruns the connectivity check and the load.
                    finish();
                    startActivity(getIntent());
                }
            });
            builder.setCancelable(false);
            builder.show();
        }

        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);

        pd = new ProgressDialog(this);
        pd.setMessage("Menunggu . . . ");

        Bundle getData = getIntent().getExtras();

        if (getData != null) {
            id_toko_komentar = (String) getData.get("id_toko_komentar");

            // Created before the request is queued because the response handler appends to this
            // list.
            data_list = new ArrayList<>();
            load_data_from_server();

            linearLayoutManager = new LinearLayoutManager(this);
            recyclerView.setLayoutManager(linearLayoutManager);

            // Binding the adapter after queueing works because Volley delivers the response on the
            // main thread, after onCreate has returned.
            adapter = new CustomAdapterKomentarSukaToko(this, data_list);
            recyclerView.setAdapter(adapter);
        } else {
            // Without extras there is no comment id to query, so the screen falls back to the shop
            // list; the return skips the session read below.
            Toast.makeText(DetailTokoKomentarSActivity.this, "Gagal, Lihat Suka Komentar", Toast.LENGTH_SHORT).show();
            startActivity(new Intent(DetailTokoKomentarSActivity.this, TokoMasyarakatActivity.class));
            finish();
            return;
        }

        //cek session login user

        pref = getSharedPreferences(getString(R.string.session), Context.MODE_PRIVATE);
        // An absent "email" key logs and stores the empty string.
        Log.d(TAG, pref.getString("email", ""));
        email = pref.getString("email", "");
    }

    /**
     * Queues a GET for the shop tied to id_toko_komentar behind a dialog that cannot be cancelled;
     * success passes the raw body to showJSONKomentar, failure dismisses the dialog and toasts the
     * Volley message, which String.valueOf shows as the text "null" when the error carries none.
     */
    private void getDataKomentar() {
        loadingKomentar = ProgressDialog.show(DetailTokoKomentarSActivity.this, "Mohon tunggu", "...", false, false);

        String url_get_komentar_detail_toko_massage = "https://village-server.example/ic/smartvillage-android/smartdesa/lihat_komentar_toko.php?id_toko_komentar=" + id_toko_komentar;

        StringRequest stringRequest = new StringRequest(url_get_komentar_detail_toko_massage, new Response.Listener<String>() {
            @Override
            public void onResponse(String string) {
                loadingKomentar.dismiss();
                showJSONKomentar(string);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                loadingKomentar.dismiss();
                Toast.makeText(DetailTokoKomentarSActivity.this, String.valueOf(error.getMessage()), Toast.LENGTH_LONG).show();
            }
        });

        // This call goes through AppSingleton, the same as the list request.
        AppSingleton.getInstance(getApplicationContext()).addToRequestQueue(stringRequest);
    }

    /**
     * The nine fields are reset to empty first so a parse failure forwards empty strings rather
     * than values from an earlier call. Keys are read in order and the first missing one throws,
     * so if "harga" is absent, id_toko through persediaan keep their parsed values while harga
     * through gambar stay empty.
     */
    private void showJSONKomentar(String string) {
        id_toko = "";
        nama_toko = "";
        nama_barang  = "";
        jenis_satuan  = "";
        persediaan  = "";
        harga  = "";
        nomor_telepon  = "";
        keterangan_toko  = "";
        gambar  = "";
        try {
            JSONObject jsonObject = new JSONObject(string);
            JSONArray result = jsonObject.getJSONArray("result");
            // Only the first element of "result" is used; an empty array throws JSONException and
            // every field stays empty.
            JSONObject dataToko = result.getJSONObject(0);

            id_toko = dataToko.getString("id_toko");
            nama_toko = dataToko.getString("nama_toko");
            nama_barang  = dataToko.getString("nama_barang");
            jenis_satuan  = dataToko.getString("jenis_satuan");
            persediaan  = dataToko.getString("persediaan");
            harga  = dataToko.getString("harga");
            nomor_telepon  = dataToko.getString("nomor_telepon");
            keterangan_toko  = dataToko.getString("keterangan_toko");
            gambar  = dataToko.getString("gambar");

        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Reached after a parse failure as well as on success, so the detail screen always opens.
        Intent intent = new Intent(DetailTokoKomentarSActivity.this, TokoMasyarakatDetailActivity.class);
        intent.putExtra("id_toko", ""+ id_toko);
        intent.putExtra("nama_toko", "" + nama_toko);
        intent.putExtra("nama_barang",""+nama_barang);
        intent.putExtra("jenis_satuan",""+jenis_satuan);
        intent.putExtra("persediaan",""+persediaan);
        intent.putExtra("harga",""+harga);
        intent.putExtra("nomor_telepon",""+nomor_telepon);
        intent.putExtra("keterangan_toko",""+keterangan_toko);
        intent.putExtra("gambar", "" + gambar);
        startActivity(intent);
        // Finishing removes this screen from the back stack, so going back from the detail screen
        // does not return here.
        finish();
    }

    /**
     * Shows pd and queues a GET for the comment's rows; the body must be a bare JSON array, unlike
     * the {"result": [...]} object the shop lookup expects.
     */
    private void load_data_from_server() {

        String url_list_komentar_comment;

        url_list_komentar_comment = "https://village-server.example/ic/smartvillage-android/smartdesa/list_toko_komentar_suka.php?id_toko_komentar=" + id_toko_komentar;

        pd.show();

        StringRequest request = new StringRequest(
                Request.Method.GET,
                url_list_komentar_comment,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONArray array = new JSONArray(response);

                            for (int i = 0; i < array.length(); i++) {

                                final JSONObject json = array.getJSONObject(i);

                                final String id_komentar_suka;
                                final String waktu;
                                final String nama;
                                final String image;

                                // A missing key throws and jumps to the catch; rows parsed from
                                // earlier elements stay in data_list and on screen.
                                id_komentar_suka = json.getString("id_toko_komentar_suka_tidaksuka");
                                waktu = json.getString("waktu_toko_komentar_suka_tidaksuka");
                                nama = json.getString("nama");
                                image = json.getString("image");

                                // The constructor takes the name before the time, the reverse of
                                // the order the keys are read above.
                                DataTokoKomentarSuka row = new DataTokoKomentarSuka(
                                        id_komentar_suka, nama.toString(), waktu.toString(), image.toString());
                                data_list.add(row);

                                // Notifies once per appended row; an empty array adds nothing,
                                // never reaches this call, and leaves the list empty.
                                adapter.notifyDataSetChanged();
                            }
                            pd.hide();
                        } catch (JSONException e1) {
                            e1.printStackTrace();
                            pd.hide();
                            Toast.makeText(getApplicationContext(), "Gagal memuat data", Toast.LENGTH_LONG).show();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Hiding comes first so a failed request never leaves the dialog showing.
                        pd.hide();
                        if (error != null) {
                            Toast.makeText(getApplicationContext(), "Something went wrong.", Toast.LENGTH_LONG).show();
                        }
                    }
                });

        //Instantiate the RequestQueue using singleton pattern
        AppSingleton.getInstance(getApplicationContext()).addToRequestQueue(request);
    }

    /**
     * Consumes only the back key, running the shop lookup in place of the default finish; every
     * other key gets the default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if ((keyCode == KeyEvent.KEYCODE_BACK)) {
            getDataKomentar();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }


}
