/*
 * Shows one village news item and its comments. onCreate reads the email from the session and
 * fills title, time, HTML body and up to four photos from the intent extras. It then sets an
 * adapter over data_list and sends two independent Volley requests, one for the comment list and
 * one for the comment count. The send button posts a new comment and, on success, restarts the
 * activity with the same intent so both lists reload. adapter() and list() are the two points that
 * vary per news kind. The static bukaBerita lets comment screens rebuild this screen's extras from
 * the server.
 */
package com.ic.smartdesa;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.text.Html;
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
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Response;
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

/**
 * Shows one village news item handed in as extras by BeritaDesaActivity (id_berita, judul_berita,
 * isi_berita_html, waktu_publish, slide_poto1..4), loads its comments and lets the user post one.
 * DetailBeritaMActivity and DetailBeritaNActivity are the same screen for community and national
 * news; they differ only in their comment adapter and the list that Back returns to.
 */
public class DetailBeritaActivity extends AppCompatActivity {

    /**
     * Base address of the server scripts. Each request appends a script name and, for GET
     * requests, its query string.
     */
    static final String URL = "https://smartvillage.example/ic/smartvillage-android/smartdesa/";
    /**
     * Lists the extra keys this screen reads. bukaBerita copies exactly these keys from the server
     * reply, so a new displayed extra must be added here as well.
     */
    static final String[] EXTRAS = {"id_berita", "judul_berita", "isi_berita_html", "waktu_publish",
            "slide_poto1", "slide_poto2", "slide_poto3", "slide_poto4"};

    String id_berita, email;
    TextView tv_komentar;
    EditText et_isiKomentar;
    /**
     * load_data_from_server fills this list in place, and the adapter holds the same list object.
     * New rows appear as soon as notifyDataSetChanged runs.
     */
    private List<DataBerita> data_list = new ArrayList<>();
    private RecyclerView.Adapter adapter;
    private ProgressDialog pd;

    /** The comment cards: their like/reply/report actions lead to this kind's Komentar screens. */
    RecyclerView.Adapter adapter(List<DataBerita> list) {
        return new CustomAdapterBerita(this, list);
    }

    /** The news list that Back returns to. */
    Class<?> list() {
        return BeritaDesaActivity.class;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detail_berita);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Up opens the news list as a new activity instead of finishing this one.
                startActivity(new Intent(DetailBeritaActivity.this, list()));
            }
        });

        // Offline, a dialog is shown but onCreate carries on and the requests still go out. The
        // non-cancelable dialog's button finishes this activity and starts it again with its
        // original intent and extras.
        if (!ConnectivityHelper.isConnectedToNetwork(this)) {
            AlertDialog.Builder dialog = new AlertDialog.Builder(this);
            dialog.setTitle("Informasi");
            dialog.setMessage("Cek koneksi internet Anda dan Silahkan Coba Kembali !");
            dialog.setPositiveButton("Coba Kembali", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    finish();
                    startActivity(getIntent());
                }
            });
            dialog.setCancelable(false);
            dialog.show();
        }

        SharedPreferences pref = getSharedPreferences(getString(R.string.session), MODE_PRIVATE);
        // With no saved session the email is "", and that empty string is what gets posted as
        // txtUser.
        email = pref.getString("email", "");

        tv_komentar = findViewById(R.id.tvKomentar);
        et_isiKomentar = findViewById(R.id.etIsiKomentar);
        RecyclerView recyclerView = findViewById(R.id.recycler_view);
        pd = new ProgressDialog(this);
        pd.setMessage("Menunggu . . . ");

        Bundle extras = getIntent().getExtras();
        // Without extras there is no id_berita to query, so the screen opens the list and returns
        // before any request is sent.
        if (extras == null) {
            Toast.makeText(this, "Gagal, Lihat Detail Berita", Toast.LENGTH_SHORT).show();
            startActivity(new Intent(this, list()));
            return;
        }
        id_berita = extras.getString("id_berita");
        ((TextView) findViewById(R.id.tvJudul)).setText(extras.getString("judul_berita"));
        ((TextView) findViewById(R.id.tvWaktuPublish)).setText(extras.getString("waktu_publish"));
        ((TextView) findViewById(R.id.tvIsi)).setText(Html.fromHtml("" + extras.getString("isi_berita_html")));
        int[] fotos = {R.id.ivFoto1, R.id.ivFoto2, R.id.ivFoto3, R.id.ivFoto4};
        // Index i maps slide_poto(i+1) to fotos[i]; for example i = 2 reads "slide_poto3" into
        // ivFoto3.
        for (int i = 0; i < fotos.length; i++) {
            String foto = extras.getString("slide_poto" + (i + 1));
            ImageView iv = findViewById(fotos[i]);
            // A photo is hidden when it is null, empty or the text "null". bukaBerita's optString
            // returns "null" for a JSON null value, so that last case does occur.
            if (foto == null || foto.isEmpty() || foto.equals("null")) {
                iv.setVisibility(View.GONE);
            } else {
                Picasso.with(this).load(foto).into(iv);
            }
        }

        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The adapter must exist before load_data_from_server runs, because its response callback
        // calls adapter.notifyDataSetChanged.
        adapter = adapter(data_list);
        recyclerView.setAdapter(adapter);
        load_data_from_server();
        // The list and the count are separate requests, so either may finish first. A failure of
        // one does not stop the other.
        getDataJumlahKomentar();

        Button btn_kirimKomentar = findViewById(R.id.btnKirimKomentar);
        btn_kirimKomentar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HashMap<String, String> postData = new HashMap<>();
                postData.put("txtIdBerita", "" + id_berita);
                postData.put("txtIsiKomentar", et_isiKomentar.getText().toString());
                postData.put("txtUser", email);
                postData.put("mobile", "android");
                new PostResponseAsyncTask(DetailBeritaActivity.this, postData, new AsyncResponse() {
                    @Override
                    public void processFinish(String s) {
                        // Any reply text containing "success" counts as a successful post.
                        if (s.contains("success")) {
                            Toast.makeText(DetailBeritaActivity.this, "Berhasil,Berikan komentar", Toast.LENGTH_SHORT).show();
                            // Reopened with the same extras, so the list and count are fetched again.
                            startActivity(getIntent());
                            finish();
                        } else {
                            Toast.makeText(DetailBeritaActivity.this, "Gagal,Berikan komentar", Toast.LENGTH_SHORT).show();
                        }
                    }
                }).execute(URL + "insert_berita_komentar.php");
            }
        });
    }

    /**
     * Expects {"result":[{"jumlahkomentar":...}]} and shows the count next to the heading, for
     * example "3" gives "Komentar (3)".
     */
    private void getDataJumlahKomentar() {
        StringRequest stringRequest = new StringRequest(URL + "jumlahkomentarberita.php?id_berita=" + id_berita,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        String jumlah = "";
                        try {
                            jumlah = new JSONObject(response).getJSONArray("result").getJSONObject(0).getString("jumlahkomentar");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // If parsing fails, jumlah stays "" and the heading reads "Komentar ()".
                        tv_komentar.setText("Komentar (" + jumlah + ")");
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Toast.makeText(DetailBeritaActivity.this, "Yah, Sedang ada gangguan, Coba sesaat lagi", Toast.LENGTH_LONG).show();
            }
        });
        AppSingleton.getInstance(getApplicationContext()).addToRequestQueue(stringRequest);
    }

    /**
     * Expects a bare JSON array of comment objects. getString throws on any of the nine keys
     * missing, which ends the loop and keeps only the rows already added. Rows are appended
     * without clearing, so it runs once per activity instance.
     */
    private void load_data_from_server() {
        pd.show();
        StringRequest stringRequest = new StringRequest(URL + "list_berita_komentar.php?id_berita=" + id_berita,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // The dialog is dismissed before parsing, so it closes even when the reply
                        // is malformed.
                        pd.dismiss();
                        try {
                            JSONArray array = new JSONArray(response);
                            for (int i = 0; i < array.length(); i++) {
                                JSONObject o = array.getJSONObject(i);
                                data_list.add(new DataBerita(o.getString("id_berita_komentar"), o.getString("nama"),
                                        o.getString("isi_berita_komentar"), o.getString("waktu_berita_komentar"),
                                        o.getString("image"), o.getString("jumlahbalas"), o.getString("jumlahsuka"),
                                        o.getString("jumlahtidaksuka"), o.getString("jumlahlaporkan")));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // Runs after a parse error too, so rows parsed before the error still
                        // appear.
                        adapter.notifyDataSetChanged();
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                pd.dismiss();
                Toast.makeText(getApplicationContext(), "Yah, Sedang ada gangguan, Coba sesaat lagi", Toast.LENGTH_LONG).show();
            }
        });
        AppSingleton.getInstance(getApplicationContext()).addToRequestQueue(stringRequest);
    }

    /**
     * Up and Back of the comment screens: looks up the news item that owns the comment
     * ({"result":[{id_berita, judul_berita, ...}]}) and opens its detail screen with the same extras
     * the news lists hand on.
     */
    static void bukaBerita(final Activity activity, String id_berita_komentar, final Class<?> detail) {
        // The dialog is non-cancelable and stays until the response or error callback dismisses
        // it.
        final ProgressDialog loading = ProgressDialog.show(activity, "Mohon tunggu", "...", false, false);
        StringRequest stringRequest = new StringRequest(URL + "lihat_komentar_berita.php?id_berita_komentar=" + id_berita_komentar,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        loading.dismiss();
                        Intent intent = new Intent(activity, detail);
                        try {
                            // If the reply cannot be parsed, the intent starts with whatever
                            // extras were copied, possibly none. With none, DetailBeritaActivity
                            // finds getExtras() null and goes back to its list.
                            JSONObject c = new JSONObject(response).getJSONArray("result").getJSONObject(0);
                            for (String key : EXTRAS) {
                                // optString returns "" for a missing key instead of throwing, so
                                // one absent field does not stop the others being copied.
                                intent.putExtra(key, c.optString(key));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        activity.startActivity(intent);
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                loading.dismiss();
                // String.valueOf turns a null error message into the text "null".
                Toast.makeText(activity, String.valueOf(error.getMessage()), Toast.LENGTH_LONG).show();
            }
        });
        AppSingleton.getInstance(activity.getApplicationContext()).addToRequestQueue(stringRequest);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back opens the list screen and consumes the key, so Back does not finish this activity.
        // Every other key gets the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            startActivity(new Intent(this, list()));
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
