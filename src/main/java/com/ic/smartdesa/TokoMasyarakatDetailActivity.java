/*
 * Shows one community shop item passed in through intent extras, loads its comment list and
 * comment count from the server with Volley, and lets the user post a comment, open the seller
 * chat or call the seller. onCreate copies the extras into fields, fills the views, queues both
 * server requests, and only then attaches the adapter. The comment callback appends to data_list,
 * the same list the adapter reads, and the count callback sets the comment label. A successful
 * post relaunches this activity with the same extras so the list is fetched again. The back key
 * opens the shop list instead of popping the stack.
 */
package com.ic.smartdesa;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.ic.genasync12.AsyncResponse;
import com.ic.genasync12.PostResponseAsyncTask;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TokoMasyarakatDetailActivity extends AppCompatActivity {

    private static final String TAG = TokoMasyarakatDetailActivity.class.getSimpleName();
    TextView et_NamaToko, et_NamaBarang, et_Persediaan, et_Harga, et_Keterangan, tv_judul, tv_keterangan,tv_komentar, tv_waktu;
    ImageView iv_gambarBarang, telepon, ChatPenjual;
    EditText et_isiKomentar;
    Button btn_kirimKomentar;
    /**
     * Filled from the intent extras, then reused to rebuild the same nine extras for the relaunch
     * after posting and for the chat screen.
     */
    String id_toko, email, nama_toko, nama_barang, jenis_satuan, persediaan, harga, keterangan_toko, gambar, nomor_telepon, jumlahkomentar;
    private ProgressDialog pd;
    /**
     * Owned here and handed to the adapter as the same instance, so items the server callback
     * appends become visible once the adapter is notified.
     */
    private List<DataToko> data_list;
    private RecyclerView recyclerView;
    private LinearLayoutManager linearLayoutManager;
    private CustomAdapterToko adapter;
    /**
     * Progress dialog for the comment-count request only; pd covers the comment list request, so
     * each callback dismisses or hides its own dialog.
     */
    private ProgressDialog loading;
    SharedPreferences pref;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_toko_masyarakat_detail);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // This check does not return early, so the setup and requests below still run while
        // offline; the dialog only blocks the screen until the user retries.
        if (!ConnectivityHelper.isConnectedToNetwork(TokoMasyarakatDetailActivity.this)) {
            //show alert if not connected to the network
            AlertDialog.Builder dialog = new AlertDialog.Builder(TokoMasyarakatDetailActivity.this);
            dialog.setTitle("Informasi");
            dialog.setMessage("Cek koneksi internet Anda dan Silahkan Coba Kembali !");
            dialog.setPositiveButton("Coba Kembali", new DialogInterface.OnClickListener() {
               @Override
               public void onClick(DialogInterface dialog, int which) {
                   finish();
                   // Finishing and restarting with the same intent reloads the screen with the
                   // same extras, which repeats the network check.
                   startActivity(getIntent());
               }
           });
            dialog.setCancelable(false);
            dialog.show();
        }

        // The stored email becomes the txtUser of posted comments; it is an empty string when
        // nothing was saved.
        pref = getSharedPreferences("SmartVillage.conf", Context.MODE_PRIVATE);

        Log.d(TAG, pref.getString("email",""));
        email = pref.getString("email","");

        iv_gambarBarang = findViewById(R.id.ivGambarBarang);
        telepon = findViewById(R.id.telepon);
        et_NamaToko = findViewById(R.id.etNamaToko);
        et_NamaBarang = findViewById(R.id.etNamaBarang);
        et_Persediaan = findViewById(R.id.etPersediaan);
        et_Harga = findViewById(R.id.etHarga);
        et_Keterangan = findViewById(R.id.etKeterangan);
        ChatPenjual = findViewById(R.id.ChatPenjual);
        tv_komentar = findViewById(R.id.tvKomentar);
        et_isiKomentar = findViewById(R.id.etIsiKomentar);
        btn_kirimKomentar = findViewById(R.id.btnKirimKomentar);
        recyclerView = findViewById(R.id.recycler_view);
        pd = new ProgressDialog(this);
        pd.setMessage("Menunggu . . . ");

        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            // A missing key casts to null, which the string concatenations below then show as the
            // text null.
            id_toko = (String) extras.get("id_toko");
            nama_toko = (String) extras.get("nama_toko");
            nama_barang = (String) extras.get("nama_barang");
            jenis_satuan = (String) extras.get("jenis_satuan");
            persediaan = (String) extras.get("persediaan");
            harga = (String) extras.get("harga");
            nomor_telepon = (String) extras.get("nomor_telepon");
            keterangan_toko = (String) extras.get("keterangan_toko");
            gambar = (String) extras.get("gambar");

            // Set data
            et_NamaToko.setText(nama_toko);
            et_NamaBarang.setText(nama_barang);
            // Stock and unit are joined with a space, e.g. persediaan "10" and jenis_satuan "kg"
            // show as "10 kg".
            et_Persediaan.setText(persediaan + " " + jenis_satuan);
            et_Harga.setText("Rp. " + harga);
            et_Keterangan.setText(keterangan_toko);
            Picasso.with(getApplicationContext()).load(gambar).into(iv_gambarBarang);
            // The list must exist before the request is queued because the response callback
            // appends into it.
            data_list = new ArrayList<>();
            load_data_from_server();
            // Method Jumlah komentar
            getDataJumlahKomentar();
            // Layout manager recycler view
            linearLayoutManager = new LinearLayoutManager(this);
            recyclerView.setLayoutManager(linearLayoutManager);
            // Adapter daftar komentar toko
            adapter = new CustomAdapterToko(this, data_list);
            recyclerView.setAdapter(adapter);
        } else {
            Toast.makeText(TokoMasyarakatDetailActivity.this, "Gagal, Lihat Detail Toko", Toast.LENGTH_SHORT).show();
            // Without extras the shop list is opened but this activity is not finished, and the
            // click listeners below are still registered with null fields.
            startActivity(new Intent(TokoMasyarakatDetailActivity.this, TokoMasyarakatActivity.class));
        }

        // Kirim data ke server
        btn_kirimKomentar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Set data untuk memasukkan komentar barang
                HashMap postData = new HashMap();
                postData.put("txtIdToko", "" + id_toko);
                postData.put("txtIsiKomentar", "" + et_isiKomentar.getText().toString());
                postData.put("txtUser", email);
                postData.put("mobile", "android");

                // Response kirim komentar
                PostResponseAsyncTask task = new PostResponseAsyncTask(TokoMasyarakatDetailActivity.this, postData, new AsyncResponse() {
                    @Override
                    public void processFinish(String s) {
                        Log.d(TAG, s);
                        // Jika berhasil menambahkan data komentar toko baru
                        if (s.contains("success")) {
                            Toast.makeText(TokoMasyarakatDetailActivity.this, "Berhasil,Berikan komentar",
                                    Toast.LENGTH_SHORT).show();

                            // Starts a fresh copy of this screen with the same extras so the new
                            // comment is loaded from the server; the current instance is not
                            // finished.
                            Intent intent = new Intent(TokoMasyarakatDetailActivity.this, TokoMasyarakatDetailActivity.class);
                            intent.putExtra("id_toko", ""+id_toko);
                            intent.putExtra("nama_toko", ""+nama_toko);
                            intent.putExtra("nama_barang", ""+nama_barang);
                            intent.putExtra("jenis_satuan", ""+jenis_satuan);
                            intent.putExtra("persediaan", ""+persediaan);
                            intent.putExtra("harga", ""+harga);
                            intent.putExtra("nomor_telepon", ""+nomor_telepon);
                            intent.putExtra("keterangan_toko", ""+keterangan_toko);
                            intent.putExtra("gambar", ""+gambar);
                            startActivity(intent);
                        } else {
                            Toast.makeText(TokoMasyarakatDetailActivity.this, "Gagal,Berikan komentar",
                                    Toast.LENGTH_SHORT).show();
                        }
                    }
                });
                // Destinasi URL untuk kirim komentar
                task.execute("https://server.example/ic/smartvillage-android/smartdesa/insert_toko_komentar.php");
            }
        });

        // Detail Komentar Chat Penjual
        ChatPenjual.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The chat screen receives the same nine extras as this screen.
                Intent intent = new Intent(TokoMasyarakatDetailActivity.this, DetailTokoKomentarCActivity.class);
                intent.putExtra("id_toko", ""+id_toko);
                intent.putExtra("nama_toko", ""+nama_toko);
                intent.putExtra("nama_barang", ""+nama_barang);
                intent.putExtra("jenis_satuan", ""+jenis_satuan);
                intent.putExtra("persediaan", ""+persediaan);
                intent.putExtra("harga", ""+harga);
                intent.putExtra("nomor_telepon", ""+nomor_telepon);
                intent.putExtra("keterangan_toko", ""+keterangan_toko);
                intent.putExtra("gambar", ""+gambar);
                startActivity(intent);
            }
        });

        // Hubungi Penjual dengan telephone
        telepon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A null number, or one made only of spaces, is treated as no number.
                if (nomor_telepon != null && nomor_telepon.trim().length() > 0) {
                    // When CALL_PHONE is not yet granted, the code only requests it and places no
                    // call; the user must tap again after granting.
                    if (ContextCompat.checkSelfPermission(TokoMasyarakatDetailActivity.this,
                            Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                        ActivityCompat.requestPermissions(TokoMasyarakatDetailActivity.this,
                                new String[]{Manifest.permission.CALL_PHONE}, REQUEST_CALL);
                    } else {
                        // ACTION_CALL dials the tel: URI directly, with no dialer confirmation,
                        // which is why CALL_PHONE is required.
                        String panggil = "tel:" + nomor_telepon;
                        startActivity(new Intent(Intent.ACTION_CALL, Uri.parse(panggil)));
                    }
                } else {
                    Toast.makeText(TokoMasyarakatDetailActivity.this, "Tidak ada Nomor", Toast.LENGTH_SHORT).show();
                }

            }
        });
    }

    /**
     * Request code passed to requestPermissions and matched in onRequestPermissionsResult.
     */
    private static final int REQUEST_CALL = 1;

    // Mendapatkan data jumlah komentar
    private void getDataJumlahKomentar() {
        // Non-cancelable modal dialog; both the response and the error listener dismiss it.
        loading = ProgressDialog.show(this, "Mohon tunggu", "...", false, false);
        // id_toko is appended to the query string without encoding.
        String URL = "https://server.example/ic/smartvillage-android/smartdesa/jumlahkomentartoko.php?id_toko=" + id_toko;
        StringRequest stringRequest = new StringRequest(URL, new com.android.volley.Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                loading.dismiss();
                showJSON(response);
            }
        }, new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                loading.dismiss();
                Toast.makeText(TokoMasyarakatDetailActivity.this, "Yah, Sedang ada gangguan, Coba sesaat lagi", Toast.LENGTH_LONG).show();
            }
        });
        // Uses the same AppSingleton queue as the comment list.
        AppSingleton.getInstance(getApplicationContext()).addToRequestQueue(stringRequest);
    }

    // Menampilkan data
    private void showJSON(String response) {
        // Reset first so that a parse failure shows "Komentar ()". Expected shape is
        // {"result":[{"jumlahkomentar":"3"}]}, giving "Komentar (3)"; an empty result array throws
        // at getJSONObject(0) and is caught.
        jumlahkomentar = "";
        try {
            JSONObject jsonObject = new JSONObject(response);
            JSONArray result = jsonObject.getJSONArray("result");
            JSONObject c = result.getJSONObject(0);
            jumlahkomentar = c.getString("jumlahkomentar");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        tv_komentar.setText("Komentar (" +jumlahkomentar +")");
    }

    // Load data komentar barang
    private void load_data_from_server() {
        String URL = "https://server.example/ic/smartvillage-android/smartdesa/list_toko_komentar.php?id_toko=" + id_toko;
        // Shown before queueing; the success, parse-failure and error paths each hide it.
        pd.show();
        StringRequest stringRequest = new StringRequest(
                Request.Method.GET, URL,
                new com.android.volley.Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            // The body must be a top-level JSON array of comment objects; a
                            // missing key throws mid-loop, keeping the items already added and
                            // skipping the rest.
                            JSONArray array = new JSONArray(response);
                            for (int i = 0; i < array.length(); i++) {
                                JSONObject object = array.getJSONObject(i);
                                String id_toko_komentar = object.getString("id_toko_komentar");
                                String isi_komentar = object.getString("isi_toko_komentar");
                                String waktu_toko_komentar = object.getString("waktu_toko_komentar");
                                String nama = object.getString("nama");
                                String image = object.getString("image");
                                String jumlahbalas = object.getString("jumlahbalas");
                                String jumlahsuka = object.getString("jumlahsuka");
                                String jumlahtidaksuka = object.getString("jumlahtidaksuka");
                                String jumlahlaporkan = object.getString("jumlahlaporkan");

                                DataToko item = new DataToko(id_toko_komentar, nama.toString(), isi_komentar.toString(),
                                        waktu_toko_komentar.toString(), image.toString(), jumlahbalas.toString(), jumlahsuka.toString(),
                                        jumlahtidaksuka.toString(), jumlahlaporkan.toString());
                                data_list.add(item);
                                // The adapter is notified after every single item rather than once
                                // after the loop.
                                adapter.notifyDataSetChanged();
                            }
                            // hide() keeps the dialog object for reuse, unlike dismiss() used for
                            // the count dialog.
                            pd.hide();
                        } catch (JSONException e) {
                            e.printStackTrace();
                            pd.hide();
                        }
                    }
                },
                        new com.android.volley.Response.ErrorListener() {
                            @Override
                            public void onErrorResponse(VolleyError error) {
                                pd.hide();
                                if (error != null) {
                                    Toast.makeText(getApplicationContext(),
                                            "Yah, Sedang ada gangguan, Coba sesaat lagi", Toast.LENGTH_LONG).show();
                                }
                            }
                        }
        );

        AppSingleton.getInstance(getApplicationContext()).addToRequestQueue(stringRequest);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == REQUEST_CALL) {
            // An empty result array, as when the request is interrupted, counts as denial; a grant
            // shows nothing and does not place the call.
            if (grantResults.length <= 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                Toast.makeText(this, "Permission DENIED", Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back opens the shop list and consumes the event, so this activity is not finished; other
        // keys keep the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            startActivity(new Intent(TokoMasyarakatDetailActivity.this, TokoMasyarakatActivity.class));
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
