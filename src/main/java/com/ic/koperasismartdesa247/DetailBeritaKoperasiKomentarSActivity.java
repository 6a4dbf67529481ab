/*
 * Shows who reacted to one koperasi news comment and, when the user leaves, opens that comment's
 * news article. onCreate reads the id_berita_komentar extra. load_data_from_server then fetches a
 * JSON array and appends one DataBeritaKomentarSuka per element to data_list, the same list the
 * RecyclerView adapter displays. The back key and the toolbar navigation button both call
 * getDataKomentar, which fetches the article for the same id and hands the reply to
 * showJSONKomentar. showJSONKomentar copies the first result into eight fields and starts
 * DetailBeritaKoperasiActivity with them as extras, so id_berita_komentar must be set before
 * either request is built.
 */
package com.ic.koperasismartdesa247;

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
import com.ic.smartdesa.ConnectivityHelper;
import com.ic.smartdesa.CustomAdapterKomentarSuka;
import com.ic.smartdesa.DataBeritaKomentarSuka;
import com.ic.smartdesa.AppSingleton;
import com.ic.smartdesa.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DetailBeritaKoperasiKomentarSActivity extends AppCompatActivity {
    SharedPreferences pref;
    String email;
    private ProgressDialog pd;
    private RecyclerView recyclerView = null;
    private LinearLayoutManager linearLayoutManager;
    /**
     * Shared between the adapter and the response handler in load_data_from_server. The handler
     * appends to this exact list and then notifies the adapter, so the list is created before the
     * request and must not be replaced by a new instance.
     */
    private List<DataBeritaKomentarSuka> data_list;
    private CustomAdapterKomentarSuka adapter;
    /**
     * Comment id taken from the launching intent and appended to both request URLs. When there are
     * no extras it stays null, and string concatenation then puts the text "null" into the URLs.
     */
    String id_berita_komentar;
    private static final String TAG = DetailBeritaKoperasiKomentarSActivity.class.getSimpleName();

    String id_berita;
    String judul_berita;
    String isi_berita_html;
    String waktu_publish;
    String slide_poto1;
    String slide_poto2;
    String slide_poto3;
    String slide_poto4;

    private ProgressDialog loadingKomentar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detail_berita_koperasi_komentar_s);
        this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        // The up arrow does not finish this screen; like the back key, it fetches the article and
        // opens its detail screen.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getDataKomentar();
            }
        });

        // The dialog does not stop onCreate, so the list request below is still queued. Its only
        // button finishes the activity and restarts it with the same intent, which carries the id
        // extra into the retry.
        if (!ConnectivityHelper.isConnectedToNetwork(this))
        {
            //Menampilkan Dialog Alert
            AlertDialog.Builder dialog = new AlertDialog.Builder(this);
            dialog.setTitle("Informasi");
            dialog.setMessage("Cek koneksi internet Anda dan Silahkan Coba Kembali !");

            dialog.setPositiveButton("Coba Kembali", new DialogInterface.OnClickListener()
            {
                @Override
                public void onClick(DialogInterface dialog, int which)
                {
                    finish();
                    startActivity(getIntent());
                }
            });
            dialog.setCancelable(false);
            dialog.show();
        }

        recyclerView = findViewById(R.id.recycler_view);
        pd = new ProgressDialog(this);
        pd.setMessage("Menunggu . . . ");


        Bundle bundle = getIntent().getExtras();
        // Without extras there is no comment id, so nothing is loaded. The toast is shown and the
        // menu screen is started on top, while this activity stays in the stack.
        if (bundle != null){

            id_berita_komentar = (String) bundle.get("id_berita_komentar");

            data_list = new ArrayList<>();
            // The request is only queued here and the adapter is attached in the next lines; the
            // adapter must exist before the response handler calls adapter.notifyDataSetChanged.
            load_data_from_server();
            linearLayoutManager = new LinearLayoutManager(this);
            recyclerView.setLayoutManager(linearLayoutManager);
            adapter = new CustomAdapterKomentarSuka(this, data_list);
            recyclerView.setAdapter(adapter);
        } else {
            Toast.makeText(this, "Gagal, Lihat Balas Komentar", Toast.LENGTH_SHORT).show();
            startActivity(new Intent(this, KoperasiMenu2Activity.class));
        }

        pref = getSharedPreferences(getString(R.string.session), Context.MODE_PRIVATE);
        Log.d(TAG, pref.getString("email",""));

        email = pref.getString("email", "");
    }

    private void getDataKomentar() {
        // Non-cancelable progress dialog, created anew on each call; both the success listener and
        // the error listener dismiss it.
        loadingKomentar = ProgressDialog.show(DetailBeritaKoperasiKomentarSActivity.this, "Mohon tunggu", "...", false, false);
        String url = "https://server.example/ic/smartvillage-android/smartdesa/lihat_komentar_koperasi.php?id_berita_komentar="+id_berita_komentar;

        StringRequest stringRequest = new StringRequest(url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        loadingKomentar.dismiss();
                        showJSONKomentar(response);
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        loadingKomentar.dismiss();
                        // String.valueOf turns a null error message into the text "null" instead
                        // of throwing.
                        Toast.makeText(DetailBeritaKoperasiKomentarSActivity.this, String.valueOf(error.getMessage()), Toast.LENGTH_LONG).show();
                    }
                });

        AppSingleton.getInstance(getApplicationContext()).addToRequestQueue(stringRequest);
    }

    private void showJSONKomentar(String response) {
        // Resetting to empty strings means a failed or partial parse forwards blanks instead of
        // values left over from an earlier reply.
        id_berita = "";
        judul_berita = "";
        isi_berita_html = "";
        waktu_publish = "";
        slide_poto1 = "";
        slide_poto2 = "";
        slide_poto3 = "";
        slide_poto4 = "";

        try {
            JSONObject jsonObject = new JSONObject(response);
            JSONArray result = jsonObject.getJSONArray("result");
            // Only the first element of the result array is used and any later ones are ignored;
            // an empty array throws JSONException here, which leaves all eight fields empty.
            JSONObject dataBerita = result.getJSONObject(0);

            // Keys are read in order and a missing key throws, so a partial parse keeps the values
            // read before it. If waktu_publish is absent, id_berita, judul_berita and
            // isi_berita_html are forwarded and the other five stay empty.
            id_berita = dataBerita.getString("id_berita");
            judul_berita = dataBerita.getString("judul_berita");
            isi_berita_html = dataBerita.getString("isi_berita_html");
            waktu_publish = dataBerita.getString("waktu_publish");
            slide_poto1 = dataBerita.getString("slide_poto1");
            slide_poto2 = dataBerita.getString("slide_poto2");
            slide_poto3 = dataBerita.getString("slide_poto3");
            slide_poto4 = dataBerita.getString("slide_poto4");

        } catch (JSONException e) {
            e.printStackTrace();
        }

        // This runs after the try block, so the detail screen opens even when parsing failed; the
        // "" + prefix makes every extra a String.
        startActivity(new Intent(this, DetailBeritaKoperasiActivity.class)
                .putExtra("id_berita", "" + id_berita)
                .putExtra("judul_berita", "" + judul_berita)
                .putExtra("isi_berita_html", "" + isi_berita_html)
                .putExtra("waktu_publish", "" + waktu_publish)
                .putExtra("slide_poto1", "" + slide_poto1)
                .putExtra("slide_poto2", "" + slide_poto2)
                .putExtra("slide_poto3", "" + slide_poto3)
                .putExtra("slide_poto4", "" + slide_poto4)
        );
    }

    private void load_data_from_server() {
        String url = "https://server.example/ic/smartvillage-android/smartdesa/list_berita_komentar_suka_koperasi.php?id_berita_komentar="+id_berita_komentar;
        pd.show();
        StringRequest request = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    // The list endpoint returns a top-level JSON array, while the article endpoint
                    // wraps its data in a result object.
                    JSONArray array = new JSONArray(response);
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject object = array.getJSONObject(i);

                        String id_berita_komentar_suka_tidaksuka = object.getString("id_berita_komentar_suka_tidaksuka");
                        String waktu_berita_komentar_suka_tidaksuka = object.getString("waktu_berita_komentar_suka_tidaksuka");
                        String nama = object.getString("nama");
                        String image = object.getString("image");

                        // The constructor takes id, name, time, image, which is not the order the
                        // values are read above; keep that argument order when changing either
                        // side.
                        DataBeritaKomentarSuka beritaKomentarSuka = new DataBeritaKomentarSuka(id_berita_komentar_suka_tidaksuka,
                                nama.toString(), waktu_berita_komentar_suka_tidaksuka.toString(), image.toString());

                        data_list.add(beritaKomentarSuka);
                        //mengirim perubahan ke adapter
                        adapter.notifyDataSetChanged();
                        pd.hide();
                    }
                    // Also reached for an empty array, where nothing is added and the dialog is
                    // simply hidden.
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
                if (error != null){
                    Toast.makeText(getApplicationContext(), "Something went wrong.", Toast.LENGTH_LONG).show();
                }
            }

        });
        AppSingleton.getInstance(getApplicationContext()).addToRequestQueue(request);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        // Back is consumed by returning true, so the default handler does not finish the activity;
        // the article is fetched and its detail screen started instead.
        if(keyCode == KeyEvent.KEYCODE_BACK){
            getDataKomentar();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
