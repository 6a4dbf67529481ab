/*
 * Lists the users who liked one news comment. onCreate reads the comment id, binds
 * CustomAdapterKomentarSuka to data_list, shows a progress dialog and queues one GET to
 * list_berita_komentar_suka.php. The response callback turns the JSON array into
 * DataBeritaKomentarSuka rows and notifies the adapter; the error callback only shows a toast. Up
 * and Back open the parent news screen through detail(), which the M and N subclasses override.
 */
package com.ic.smartdesa;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Who liked one news comment ("id_berita_komentar" extra), opened from the like count of a village
 * news comment card. The smartdesa twin of DetailBeritaPasebayaKomentarS, whose Up and Back lead
 * to the Pasebaya news; here they open this village's news item (the M and N subclasses: the
 * community and national ones).
 */
public class DetailBeritaDesaKomentarSActivity extends AppCompatActivity {

    /**
     * Taken from the intent extra. If the extra is absent, the query carries the text "null".
     */
    String id_berita_komentar;
    /**
     * Only appended to. It is filled once, by the single request made in onCreate.
     */
    private List<DataBeritaKomentarSuka> data_list = new ArrayList<>();
    private CustomAdapterKomentarSuka adapter;
    /**
     * Closed by dismiss() in both the success callback and the error callback.
     */
    private ProgressDialog pd;

    /** The news detail screen that Up and Back return to. */
    Class<?> detail() {
        return DetailBeritaActivity.class;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detail_berita_desa_komentar_s);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DetailBeritaActivity.bukaBerita(DetailBeritaDesaKomentarSActivity.this, id_berita_komentar, detail());
            }
        });

        // Offline, the dialog offers only a retry, which relaunches the same intent. The request
        // below is still queued.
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

        id_berita_komentar = getIntent().getStringExtra("id_berita_komentar");
        RecyclerView recyclerView = findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The adapter is attached before the request, so rows added in the callback get drawn.
        adapter = new CustomAdapterKomentarSuka(this, data_list);
        recyclerView.setAdapter(adapter);
        pd = new ProgressDialog(this);
        pd.setMessage("Menunggu . . . ");
        pd.show();
        // The comment id goes into the query string without encoding.
        StringRequest request = new StringRequest(DetailBeritaActivity.URL + "list_berita_komentar_suka.php?id_berita_komentar=" + id_berita_komentar,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // dismiss() rather than hide(), because this screen makes only one
                        // request.
                        pd.dismiss();
                        try {
                            // Expects a top-level JSON array. A missing key stops the loop, keeps
                            // the rows already added, and only prints the stack trace, with no
                            // toast.
                            JSONArray array = new JSONArray(response);
                            for (int i = 0; i < array.length(); i++) {
                                JSONObject o = array.getJSONObject(i);
                                data_list.add(new DataBeritaKomentarSuka(o.getString("id_berita_komentar_suka_tidaksuka"), o.getString("nama"),
                                        o.getString("waktu_berita_komentar_suka_tidaksuka"), o.getString("image")));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // Runs after a parse failure too, so any rows parsed before it still
                        // appear.
                        adapter.notifyDataSetChanged();
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                pd.dismiss();
                Toast.makeText(getApplicationContext(), "Something went wrong.", Toast.LENGTH_LONG).show();
            }
        });
        // Queued on the shared Volley queue without a tag.
        AppSingleton.getInstance(getApplicationContext()).addToRequestQueue(request);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed and opens the news screen chosen by detail().
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            DetailBeritaActivity.bukaBerita(this, id_berita_komentar, detail());
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
