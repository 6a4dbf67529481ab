/*
 * Shows who reacted to one news comment, whose id arrives as the "id_berita_komentar" intent
 * extra, and can jump to the news item that owns that comment. onCreate stores the id and starts
 * load_data_from_server, whose response appends one DataBeritaKomentarSuka per JSON element to
 * data_list, the same list the adapter displays. Both the toolbar navigation arrow and the back
 * key call getDataKomentar, whose response goes to showJSONKomentar, which opens
 * DetailBeritaPasebayaActivity with the news fields as string extras. When offline, a dialog that
 * cannot be cancelled offers only a relaunch of this screen with the same intent.
 */
package com.ic.pasebayaagung;

import android.app.ProgressDialog;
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
import com.android.volley.toolbox.Volley;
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

public class DetailBeritaPasebayaKomentarSActivity extends AppCompatActivity {

    private static final String TAG = DetailBeritaPasebayaKomentarSActivity.class.getSimpleName();

    /**
     * Progress dialog for the list request; it is hidden rather than dismissed on success, parse
     * failure and error, so the same instance can be shown again.
     */
    private ProgressDialog pd;

    /**
     * A new dialog is created on each getDataKomentar call and kept here so its listeners can
     * dismiss it.
     */
    private ProgressDialog loadingKomentar;

    private RecyclerView recyclerView;

    /**
     * Backing list handed to the adapter; the list response listener appends to this same
     * instance, so the adapter must be built over it rather than over a copy.
     */
    private List<DataBeritaKomentarSuka> data_list;

    SharedPreferences pref;

    private LinearLayoutManager linearLayoutManager;
    private CustomAdapterKomentarSuka adapter;

    /**
     * id_berita_komentar and email are set in onCreate; the remaining fields are filled by
     * showJSONKomentar before they are forwarded as extras.
     */
    String id_berita_komentar,id_berita,judul_berita,isi_berita_html,waktu_publish,slide_poto1,slide_poto2,slide_poto3,slide_poto4,email;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detail_berita_pasebaya_komentar_s);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        // The navigation arrow does not finish this screen; it fetches the owning news item and
        // opens its detail screen.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getDataKomentar();
            }
        });

        if(!ConnectivityHelper.isConnectedToNetwork(this))
        {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle("Informasi");
            builder.setMessage("Cek koneksi internet Anda dan Silahkan Coba Kembali !");

            builder.setPositiveButton("Coba Kembali", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // finish plus startActivity(getIntent()) relaunches with the same extras, so
                    // the connectivity check runs again.
                    finish();
                    startActivity(getIntent());
                }
            });

            // Not cancellable, so back or an outside tap cannot close the dialog; only the retry
            // button leaves it.
            builder.setCancelable(false);

            builder.show();
        }

        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        pd = new ProgressDialog(this);
        pd.setMessage("Menunggu . . . ");

        Bundle extras = getIntent().getExtras();

        // Without extras no request is sent and no adapter is attached; a toast is shown and the
        // menu screen is started, while this activity is not finished.
        if(extras != null){

            id_berita_komentar = (String) extras.get("id_berita_komentar");
            data_list = new ArrayList<>();

            // The request is sent before the adapter exists; this works because Volley delivers
            // the response on the main thread, which cannot run until onCreate returns, by which
            // point the adapter has been assigned.
            load_data_from_server();

            linearLayoutManager = new LinearLayoutManager(this);
            recyclerView.setLayoutManager(linearLayoutManager);

            adapter = new CustomAdapterKomentarSuka(this, data_list);
            recyclerView.setAdapter(adapter);
        }else{
            Toast.makeText(this, "Gagal, Lihat Balas Komentar", Toast.LENGTH_SHORT).show();
            Intent intent = new Intent(this, PasebayaMenu2Activity.class);
            startActivity(intent);
        }

        pref = getSharedPreferences(getString(R.string.session), MODE_PRIVATE);

        Log.d(TAG, pref.getString("email", ""));
        // Read from the session preferences file; an absent key yields an empty string.
        email = pref.getString("email", "");
    }

    /**
     * Looks up the news item that owns this comment. The progress dialog is modal and cannot be
     * cancelled. It is dismissed when the response or an error arrives.
     */
    private void getDataKomentar() {

        loadingKomentar = ProgressDialog.show(DetailBeritaPasebayaKomentarSActivity.this, "Mohon tunggu", "...", false, false);
        // The comment id is appended to the query string as is, e.g. id 15 gives
        // ...?id_berita_komentar=15.
        String url = "https://backend.example/ic/sekolah-android/lihat_komentar_sekolah.php?id_berita_komentar=" + id_berita_komentar;
        StringRequest stringRequest = new StringRequest(url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                loadingKomentar.dismiss();
                showJSONKomentar(response);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                loadingKomentar.dismiss();
                // String.valueOf turns a null error message into the text "null" instead of
                // passing null to the toast.
                Toast.makeText(DetailBeritaPasebayaKomentarSActivity.this, String.valueOf(error.getMessage()), Toast.LENGTH_LONG).show();
            }
        });
        AppSingleton.getInstance(getApplicationContext()).addToRequestQueue(stringRequest);
    }

    private void showJSONKomentar(String response) {

        // Resetting to empty strings means a failed parse forwards empty values instead of those
        // from an earlier call.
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
            // Only the first element of "result" is used; an empty array throws, and since the
            // keys are read in order, a missing key leaves that field and every later one empty.
            JSONObject dataBerita = result.getJSONObject(0);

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

        // The detail screen is started whether or not parsing succeeded.
        Intent intent = new Intent(DetailBeritaPasebayaKomentarSActivity.this, DetailBeritaPasebayaActivity.class);
        intent.putExtra("id_berita", "" + id_berita);
        intent.putExtra("judul_berita", "" + judul_berita);
        intent.putExtra("isi_berita_html", "" + isi_berita_html);
        intent.putExtra("waktu_publish", "" + waktu_publish);
        intent.putExtra("slide_poto1", "" + slide_poto1);
        intent.putExtra("slide_poto2", "" + slide_poto2);
        intent.putExtra("slide_poto3", "" + slide_poto3);
        intent.putExtra("slide_poto4", "" + slide_poto4);

        startActivity(intent);
    }

    private void load_data_from_server() {

        String urlSuka = "https://backend.example/ic/sekolah-android/list_berita_komentar_suka_sekolah.php?id_berita_komentar=" + id_berita_komentar;

        pd.show();
        StringRequest request = new StringRequest(Request.Method.GET, urlSuka, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {

                    // This endpoint answers with a top-level JSON array, unlike the object with a
                    // "result" array read in showJSONKomentar; a missing key in any element ends
                    // the loop, keeping the items already added.
                    JSONArray array = new JSONArray(response);
                    for (int i = 0; i < array.length(); i++) {

                        JSONObject json_data = array.getJSONObject(i);
                        String id_berita_komentar_suka_tidaksuka = json_data.getString("id_berita_komentar_suka_tidaksuka");
                        String tag_waktu_komentar_s = json_data.getString("waktu_berita_komentar_suka_tidaksuka");
                        String nama = json_data.getString("nama");
                        String gambar = json_data.getString("image");

                        // The constructor takes id, name, time, image, an order that differs from
                        // the order the keys are read above.
                        DataBeritaKomentarSuka data_item = new DataBeritaKomentarSuka(
                                id_berita_komentar_suka_tidaksuka, nama.toString(), tag_waktu_komentar_s.toString(), gambar.toString());
                        data_list.add(data_item);
                        // The adapter is notified after every appended item; an empty array adds
                        // nothing and sends no notification.
                        adapter.notifyDataSetChanged();
                    }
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
                if (error != null) {
                    Toast.makeText(getApplicationContext(), "Something went wrong.", Toast.LENGTH_LONG).show();
                }
            }
        });

        // This request goes through the shared AppSingleton queue, as getDataKomentar does.
        AppSingleton.getInstance(getApplicationContext()).addToRequestQueue(request);

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes the back key, so the default back handling never runs; instead
        // the owning news item is loaded and opened. Other keys fall through to the default
        // handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            getDataKomentar();
            return true;
        } else {
            // Lanjutkan dengan default behaviour
            return super.onKeyDown(keyCode, event);
        }
    }
}
