/*
 * Loads the replies to one news comment from the server into a list and lets the user post a new
 * reply. onCreate reads the comment id from the intent and the email from the session, binds the
 * list to data_list through CustomAdapterKomentar, then calls load_data_from_server. That method
 * fills data_list from a JSON array and writes the reply count into the header. Sending a reply
 * posts the id, the text and the email, and a reply containing "success" restarts the screen so
 * the list reloads. Up, Back and every subclass go through detail(), so overriding that one method
 * changes where the user lands.
 */
package com.ic.smartdesa;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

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

/**
 * The replies to one news comment ("id_berita_komentar" extra), opened from a village news comment
 * card (CustomAdapterBerita); the user can post a reply. The news twin of DetailTokoKomentarB. Up
 * and Back open the news item the comment belongs to; the M and N subclasses open the community
 * and national detail screens instead.
 */
public class DetailBeritaDesaKomentarBActivity extends AppCompatActivity {

    /**
     * Both the list script and the insert script are built on DetailBeritaActivity's base, so
     * changing it there moves these requests too.
     */
    static final String URL = DetailBeritaActivity.URL;
    /**
     * id_berita_komentar is null if the caller set no extra; email is the session login, or ""
     * when the session has none.
     */
    String id_berita_komentar, email;
    /**
     * The adapter holds this same list object. It is only appended to and never replaced, so
     * notifyDataSetChanged shows the new rows.
     */
    private List<DataBeritaKomentar> data_list = new ArrayList<>();
    private CustomAdapterKomentar adapter;
    /**
     * Shown while the reply list loads and hidden when the response or the error arrives; it is
     * dismissed for good in onDestroy.
     */
    private ProgressDialog pd;
    TextView tv_KomentarBalas;
    EditText et_IsiKomentarBalas;

    /** The news detail screen that Up and Back return to. */
    Class<?> detail() {
        return DetailBeritaActivity.class;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detail_berita_desa_komentar_b);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // getSupportActionBar is non-null here because setSupportActionBar was called just above.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Up does not pop the back stack. It opens the news screen chosen by detail() and
                // hands bukaBerita the comment id, not a news id.
                DetailBeritaActivity.bukaBerita(DetailBeritaDesaKomentarBActivity.this, id_berita_komentar, detail());
            }
        });

        // Offline, the dialog offers only a retry. Setup below still runs while the dialog is up.
        if (!ConnectivityHelper.isConnectedToNetwork(this)) {
            AlertDialog.Builder alert = new AlertDialog.Builder(this);
            alert.setTitle("Informasi");
            alert.setMessage("Cek koneksi internet Anda dan Silahkan Coba Kembali !");
            alert.setPositiveButton("Coba Kembali", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int whichButton) {
                    // Relaunching with getIntent() keeps the same extras, so the comment id
                    // survives the retry.
                    finish();
                    startActivity(getIntent());
                }
            });
            alert.setCancelable(false);
            alert.show();
        }

        // The email is sent as txtUser with each reply; it is "" when no one is logged in.
        email = getSharedPreferences(getString(R.string.session), MODE_PRIVATE).getString("email", "");
        id_berita_komentar = getIntent().getStringExtra("id_berita_komentar");
        tv_KomentarBalas = findViewById(R.id.tvKomentarBalas);
        et_IsiKomentarBalas = findViewById(R.id.etIsiKomentarBalas);
        RecyclerView recyclerView = findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The adapter is attached before the load starts, so rows added in the response callback
        // are drawn.
        adapter = new CustomAdapterKomentar(this, data_list);
        recyclerView.setAdapter(adapter);
        pd = new ProgressDialog(this);
        pd.setMessage("Menunggu . . . ");
        // The request is asynchronous, so the send button below is wired before any reply data
        // arrives.
        load_data_from_server();

        findViewById(R.id.btnKirimKomentarBalas).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HashMap<String, String> params = new HashMap<>();
                // Concatenating with "" turns a null id into the text "null" instead of throwing.
                params.put("txtIdBeritaKomentar", "" + id_berita_komentar);
                params.put("txtIsiKomentarBalas", et_IsiKomentarBalas.getText().toString());
                params.put("txtUser", email);
                params.put("mobile", "android");
                new PostResponseAsyncTask(DetailBeritaDesaKomentarBActivity.this, params, new AsyncResponse() {
                    @Override
                    public void processFinish(String result) {
                        // Any response body that contains the substring "success" counts as a
                        // posted reply.
                        if (result.contains("success")) {
                            Toast.makeText(DetailBeritaDesaKomentarBActivity.this, "Berhasil,Berikan komentar", Toast.LENGTH_SHORT).show();
                            // Relaunching the same intent reloads the list, now with the new
                            // reply; finish then closes this old instance.
                            startActivity(getIntent());
                            finish();
                        } else {
                            Toast.makeText(DetailBeritaDesaKomentarBActivity.this, "Gagal,Berikan komentar", Toast.LENGTH_SHORT).show();
                        }
                    }
                }).execute(URL + "insert_berita_komentar_balas.php");
            }
        });
    }

    private void load_data_from_server() {
        pd.show();
        // The comment id is appended to the query string without encoding.
        StringRequest stringRequest = new StringRequest(URL + "list_berita_komentar_balas.php?id_berita_komentar=" + id_berita_komentar,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // hide() keeps the dialog object alive; onDestroy dismisses it.
                        pd.hide();
                        try {
                            // Expects a top-level JSON array. If an object lacks any of the five
                            // keys, getString throws and the later rows are skipped, but rows
                            // added before the failure stay in the list.
                            JSONArray ja = new JSONArray(response);
                            for (int i = 0; i < ja.length(); i++) {
                                JSONObject jo = ja.getJSONObject(i);
                                // Replies reuse the comment data class, with the fields in this
                                // order: reply id, name, text, time, image.
                                data_list.add(new DataBeritaKomentar(jo.getString("id_berita_komentar_balas"), jo.getString("nama"),
                                        jo.getString("isi_berita_komentar_balas"), jo.getString("waktu_berita_komentar_balas"), jo.getString("image")));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            Toast.makeText(getApplicationContext(), "Gagal memuat data", Toast.LENGTH_LONG).show();
                        }
                        // Runs even after a parse failure, so a partial list still shows and the
                        // header matches it; for example, 3 parsed rows give "Balas Komentar (3)".
                        adapter.notifyDataSetChanged();
                        tv_KomentarBalas.setText("Balas Komentar (" + data_list.size() + ")");
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        pd.hide();
                        Toast.makeText(getApplicationContext(), "Something went wrong.", Toast.LENGTH_LONG).show();
                    }
                });
        // Sent through the app-wide Volley queue held by AppSingleton.
        AppSingleton.getInstance(getApplicationContext()).addToRequestQueue(stringRequest);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed here and opens the parent news screen instead of finishing this
        // activity.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            DetailBeritaActivity.bukaBerita(this, id_berita_komentar, detail());
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        // The dialog is dismissed before super.onDestroy so its window does not outlive the
        // activity.
        pd.dismiss();
        super.onDestroy();
    }
}
