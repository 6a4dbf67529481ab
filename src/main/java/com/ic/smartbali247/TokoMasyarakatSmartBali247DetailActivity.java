/*
 * Shows one shop item passed in through intent extras, with its comment list and comment count
 * fetched from the server, and lets the user post a comment, open a separate comment screen, or
 * call the seller. onCreate copies the extras into string fields and fills the header views. It
 * then starts two Volley requests, one for the comment list and one for the count; their callbacks
 * fill data_list through the adapter and set the count label. The same string fields are resent as
 * extras whenever this screen is reopened after a post or the comment screen is opened. Both the
 * toolbar arrow and the back key start the list activity and finish this one.
 */
package com.ic.smartbali247;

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
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.ic.genasync12.AsyncResponse;
import com.ic.genasync12.PostResponseAsyncTask;
import com.ic.smartdesa.ConnectivityHelper;
import com.ic.smartdesa.DataToko;
import com.ic.smartdesa.AppSingleton;
import com.ic.smartdesa.R;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TokoMasyarakatSmartBali247DetailActivity extends AppCompatActivity {

    /**
     * Request code passed to requestPermissions for CALL_PHONE; onRequestPermissionsResult matches
     * on it to know the grant came from the call button.
     */
    private static final int REQUEST_CALL = 1;
    private static final String TAG = TokoMasyarakatSmartBali247DetailActivity.class.getSimpleName();
    private CustomAdapterTokoSmartBali247 adapter;
    SharedPreferences pref;

    TextView et_NamaToko,et_NamaBarang,et_Persediaan,et_Harga,et_Keterangan,tv_judul,tv_waktu,tv_keterangan,tv_komentar;
    EditText et_isiKomentar;
    ImageView iv_gambarBarang;
    Button btn_kirimKomentar;

    /**
     * Item fields copied from the intent extras and resent unchanged as extras by the post
     * callback and the chat button; jumlahkomentar holds the count parsed by showJSON.
     */
    String id_toko,nama_toko,nama_barang,jenis_satuan,persediaan,harga,nomor_telepon,keterangan_toko,gambar,email,jumlahkomentar;
    /**
     * pd covers the comment-list request and is hidden rather than dismissed when it ends; loading
     * is created by each count request and dismissed in that request's callbacks.
     */
    private ProgressDialog pd,loading;

    ImageView telepon,ChatPenjual;

    private RecyclerView recyclerView;
    //recyclerView
    private LinearLayoutManager linearLayoutManager;
    /**
     * The adapter is given this same list instance, so items appended by the list-request callback
     * show up after notifyDataSetChanged.
     */
    private List<DataToko> data_list;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_toko_masyarakat_smart_bali247_detail);
        //Lock orientation
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // getSupportActionBar is non-null here because setSupportActionBar was just called with
        // the layout's toolbar.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);


        // The up arrow starts a new list activity and finishes this one rather than popping the
        // back stack, the same as onKeyDown does for the back key.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(TokoMasyarakatSmartBali247DetailActivity.this,TokoMasyarakatSmartBali247Activity.class);
                startActivity(i);
                finish();
            }
        });

        // When offline, a non-cancelable dialog is shown; its button finishes and restarts this
        // activity with its own intent, so the extras survive the retry. onCreate does not return
        // here, so the rest of setup still runs behind the dialog.
        if (!ConnectivityHelper.isConnectedToNetwork(this)) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle("Informasi");
            builder.setMessage("Cek koneksi internet Anda dan Silahkan Coba Kembali !");
            builder.setPositiveButton("Coba Kembali", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    finish();
                    startActivity(getIntent());
                }
            });
            builder.setCancelable(false);
            builder.show();

        }


        pref = getSharedPreferences("SmartVillage.conf", Context.MODE_PRIVATE);
        Log.d(TAG, pref.getString("email", ""));

        // A missing email yields an empty string, which is then sent as txtUser when posting a
        // comment.
        email = pref.getString("email", "");

        iv_gambarBarang = (ImageView) findViewById(R.id.ivGambarBarang);
        telepon = (ImageView) findViewById(R.id.telepon);
        et_NamaToko = (TextView) findViewById(R.id.etNamaToko);
        et_NamaBarang = (TextView) findViewById(R.id.etNamaBarang);
        et_Persediaan = (TextView) findViewById(R.id.etPersediaan);
        et_Harga = (TextView) findViewById(R.id.etHarga);
        et_Keterangan = (TextView) findViewById(R.id.etKeterangan);

        ChatPenjual = (ImageView) findViewById(R.id.ChatPenjual);

        tv_komentar = (TextView) findViewById(R.id.tvKomentar);

        et_isiKomentar = (EditText) findViewById(R.id.etIsiKomentar);
        btn_kirimKomentar =(Button) findViewById(R.id.btnKirimKomentar);
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);

        pd = new ProgressDialog(this);
        pd.setMessage("Menunggu . . . ");

        // Each extra is read with a String cast, so a non-string value under any of these keys
        // would throw ClassCastException.
        Bundle bundle = getIntent().getExtras();
        if(bundle != null){
            id_toko =(String) bundle.get("id_toko");
            nama_toko = (String) bundle.get("nama_toko");
            nama_barang =(String) bundle.get("nama_barang");
            jenis_satuan = (String) bundle.get("jenis_satuan");
            persediaan =(String) bundle.get("persediaan");
            harga = (String) bundle.get("harga");
            nomor_telepon =(String) bundle.get("nomor_telepon");
            keterangan_toko = (String) bundle.get("keterangan_toko");
            gambar = (String) bundle.get("gambar");


            et_NamaToko.setText(nama_toko);
            et_NamaBarang.setText(nama_barang);
            // For example, persediaan "10" and jenis_satuan "kg" display as "10 kg".
            et_Persediaan.setText(persediaan+" "+jenis_satuan);
            // The price is shown as received with a prefix and no number formatting, so "15000"
            // displays as "Rp. 15000".
            et_Harga.setText("Rp. "+harga);
            et_Keterangan.setText(keterangan_toko);

            Picasso.with(getApplicationContext()).load(gambar).into(iv_gambarBarang);

            // The list must exist before the requests start, because the list callback appends to
            // it.
            data_list = new ArrayList<>();

            // Both requests are asynchronous and their callbacks run later on the main thread,
            // after the adapter below has been created and attached.
            load_data_from_server();
            getDataJumlahKomentar();

            linearLayoutManager = new LinearLayoutManager(this);
            recyclerView.setLayoutManager(linearLayoutManager);

            adapter = new CustomAdapterTokoSmartBali247(this,data_list);
            recyclerView.setAdapter(adapter);



        }else{
            // Without extras, a toast is shown and the list activity is started, but this activity
            // is not finished.
            Toast.makeText(TokoMasyarakatSmartBali247DetailActivity.this,"Gagal, Lihat Detail Toko",Toast.LENGTH_SHORT).show();
            startActivity(new Intent(TokoMasyarakatSmartBali247DetailActivity.this,TokoMasyarakatSmartBali247Activity.class));
        }

        btn_kirimKomentar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Values are built by string concatenation, so a null id_toko is sent as the text
                // "null".
                HashMap<String,String> parms = new HashMap<>();
                parms.put("txtIdToko",""+id_toko);
                parms.put("txtIsiKomentar",""+et_isiKomentar.getText().toString());
                parms.put("txtUser",email);
                parms.put("mobile","android");

                // The task posts the params map to the URL given to execute and hands the reply
                // text to processFinish.
                PostResponseAsyncTask task = new PostResponseAsyncTask(TokoMasyarakatSmartBali247DetailActivity.this, parms, new AsyncResponse() {
                    @Override
                    public void processFinish(String s) {
                        Log.d(TAG, s);
                        // Success is detected by the substring "success" anywhere in the reply. A
                        // fresh copy of this activity is then started with the same extras and
                        // this one finished, which reloads the list and count and clears the input
                        // box.
                        if(s.contains("success")){
                            Toast.makeText(TokoMasyarakatSmartBali247DetailActivity.this,"Berhasil,Berikan komentar",Toast.LENGTH_SHORT).show();
                            Intent i = new Intent(TokoMasyarakatSmartBali247DetailActivity.this,TokoMasyarakatSmartBali247DetailActivity.class);
                            i.putExtra("id_toko",""+id_toko);
                            i.putExtra("nama_toko",""+nama_toko);
                            i.putExtra("nama_barang",""+nama_barang);
                            i.putExtra("jenis_satuan",""+jenis_satuan);
                            i.putExtra("persediaan",""+persediaan);
                            i.putExtra("harga",""+harga);
                            i.putExtra("nomor_telepon",""+nomor_telepon);
                            i.putExtra("keterangan_toko",""+keterangan_toko);
                            i.putExtra("gambar",""+gambar);
                            startActivity(i);
                            finish();
                        }else{
                            Toast.makeText(TokoMasyarakatSmartBali247DetailActivity.this,"Gagal,Berikan komentar",Toast.LENGTH_SHORT).show();
                        }
                    }
                });
                // The comment is posted to the comment-insert script on the app server.
                task.execute("https://server.example/ic/smartvillage-android/smartdesa/insert_toko_komentar.php");

            }
        });

        // Opens the comment activity with the same nine extras this screen received; this screen
        // stays on the back stack.
        ChatPenjual.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent i = new Intent(TokoMasyarakatSmartBali247DetailActivity.this,DetailTokoKomentarCSmartBali247Activity.class);
                i.putExtra("id_toko",""+id_toko);
                i.putExtra("nama_toko",""+nama_toko);
                i.putExtra("nama_barang",""+nama_barang);
                i.putExtra("jenis_satuan",""+jenis_satuan);
                i.putExtra("persediaan",""+persediaan);
                i.putExtra("harga",""+harga);
                i.putExtra("nomor_telepon",""+nomor_telepon);
                i.putExtra("keterangan_toko",""+keterangan_toko);
                i.putExtra("gambar",""+gambar);
                startActivity(i);




            }
        });


        telepon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // A blank or whitespace-only number shows a toast instead of dialing.
                if(nomor_telepon.trim().length() > 0){

                    // ACTION_CALL needs CALL_PHONE at runtime. When it is not yet granted, only
                    // the permission prompt appears, and the call is placed from
                    // onRequestPermissionsResult once the user grants it.
                    if(ContextCompat.checkSelfPermission(TokoMasyarakatSmartBali247DetailActivity.this, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED){
                        ActivityCompat.requestPermissions(TokoMasyarakatSmartBali247DetailActivity.this, new String[]{Manifest.permission.CALL_PHONE}, REQUEST_CALL);
                    }else{
                        String dial = "tel:" + nomor_telepon;
                        startActivity(new Intent(Intent.ACTION_CALL, Uri.parse(dial)));
                    }
                }else{
                    Toast.makeText(TokoMasyarakatSmartBali247DetailActivity.this,"Tidak ada Nomor",Toast.LENGTH_SHORT).show();
                }
            }
        });

    }

    /**
     * Fetches the comment count for id_toko and passes the reply to showJSON. The progress dialog
     * is modal and non-cancelable, so the screen stays blocked until one of the two callbacks
     * dismisses it.
     */
    private void getDataJumlahKomentar() {
        loading = ProgressDialog.show(TokoMasyarakatSmartBali247DetailActivity.this,"Mohon tunggu","...",false,false);
        String url = "https://server.example/ic/smartvillage-android/smartdesa/jumlahkomentartoko.php?id_toko="+id_toko;
        StringRequest stringRequest = new StringRequest(url,
                new Response.Listener<String>() {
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
                        // String.valueOf turns a null error message into the text "null" instead
                        // of passing null to the toast.
                        Toast.makeText(TokoMasyarakatSmartBali247DetailActivity.this, String.valueOf(error.getMessage()),Toast.LENGTH_LONG).show();
                    }
                });

        // Requests go through the shared app-wide queue singleton rather than a queue owned by
        // this activity.
        AppSingleton.getInstance(getApplicationContext()).addToRequestQueue(stringRequest);
    }

    /**
     * Expects an object whose "result" array holds the count in its first element, e.g.
     * {"result":[{"jumlahkomentar":"3"}]} displays "Komentar (3)". Any parse failure, including an
     * empty array, leaves jumlahkomentar empty, so the label reads "Komentar ()".
     */
    private void showJSON(String response){
        jumlahkomentar="";
        try {
            JSONObject jsonObject = new JSONObject(response);
            JSONArray result = jsonObject.getJSONArray("result");
            JSONObject dataKomentar = result.getJSONObject(0);
            jumlahkomentar = dataKomentar.getString("jumlahkomentar");


        } catch (JSONException e) {
            e.printStackTrace();
        }
        tv_komentar.setText("Komentar ("+jumlahkomentar+")");
    }


    /**
     * Loads the comments for id_toko as a top-level JSON array and maps each object to one
     * DataToko in the order received, appending to data_list.
     */
    private void load_data_from_server(){

        String url_home = "https://server.example/ic/smartvillage-android/smartdesa/list_toko_komentar.php?id_toko="+id_toko;
        pd.show();
        StringRequest stringRequest = new StringRequest(Request.Method.GET, url_home, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                try {
                    // A missing key in any object throws JSONException and ends the loop; items
                    // already added stay in the list, and the dialog is hidden in the catch.
                    JSONArray array = new JSONArray(response);
                    for (int i = 0; i < array.length(); i++) {

                        JSONObject o = array.getJSONObject(i);
                        String id_toko_komentar = o.getString("id_toko_komentar");
                        String isi_toko_komentar = o.getString("isi_toko_komentar");
                        String waktu_toko_komentar = o.getString("waktu_toko_komentar");
                        String nama = o.getString("nama");
                        String image = o.getString("image");
                        String jumlahbalas = o.getString("jumlahbalas");
                        String jumlahsuka = o.getString("jumlahsuka");
                        String jumlahtidaksuka = o.getString("jumlahtidaksuka");
                        String jumlahlaporkan = o.getString("jumlahlaporkan");

                        // The argument order differs from the read order above: nama is passed
                        // before isi_toko_komentar.
                        DataToko item = new DataToko(
                                id_toko_komentar,
                                nama.toString(),
                                isi_toko_komentar.toString(),
                                waktu_toko_komentar.toString(),
                                image.toString(),
                                jumlahbalas.toString(),
                                jumlahsuka.toString(),
                                jumlahtidaksuka.toString(),
                                jumlahlaporkan.toString()
                        );

                        data_list.add(item);
                        // The adapter is notified after each item, so the whole list is refreshed
                        // once per comment.
                        adapter.notifyDataSetChanged();

                    }
                    // hide keeps the dialog instance so pd can be shown again later.
                    pd.hide();
                } catch (JSONException e) {
                    e.printStackTrace();
                    pd.hide();
                }

            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                // The dialog is hidden first so it does not stay on screen when the request fails.
                pd.hide();

                if(error != null ){
                    Toast.makeText(getApplicationContext(), "Something went wrong.", Toast.LENGTH_LONG).show();
                }
            }
        });

        AppSingleton.getInstance(getApplicationContext()).addToRequestQueue(stringRequest);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if(requestCode == REQUEST_CALL){
            // An empty grantResults array, which happens when the request is interrupted, is
            // handled the same as a denial.
            if((grantResults.length > 0) && (grantResults[0] == PackageManager.PERMISSION_GRANTED)){
                String dial = "tel:" + nomor_telepon;
                // The number dialed is whatever nomor_telepon held when the permission was
                // requested, since the field is not changed after onCreate.
                startActivity(new Intent(Intent.ACTION_CALL, Uri.parse(dial)));
            }else{
                Toast.makeText(TokoMasyarakatSmartBali247DetailActivity.this,"Permission DENIED",Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key mirrors the toolbar arrow: it opens a fresh list activity and finishes this
        // one.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            startActivity(new Intent(TokoMasyarakatSmartBali247DetailActivity.this, TokoMasyarakatSmartBali247Activity.class));
            finish();
            // returning true keeps the default back handling from running
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

}
