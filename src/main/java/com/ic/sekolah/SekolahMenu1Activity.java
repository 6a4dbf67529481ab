/*
 * Shows a school "about" screen: a horizontal strip of about-categories and a read-only HTML body.
 * onCreate sends two Volley requests through the shared AppSingleton queue. The first fills
 * data_list for the adapter. The second fetches the about text for the "kirimId" extra, or from a
 * default endpoint when the intent has no extras. Both answers arrive asynchronously, and each
 * request owns its own progress dialog, so neither depends on the other finishing first. When
 * offline at start, a non-cancelable dialog offers a retry that relaunches this screen, but the
 * requests are still sent.
 */
package com.ic.sekolah;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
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
import com.ic.smartdesa.AppSingleton;
import com.ic.smartdesa.R;

import java.util.ArrayList;
import java.util.List;

import jp.wasabeef.richeditor.RichEditor;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SekolahMenu1Activity extends AppCompatActivity {

    /**
     * Session preferences; the file name comes from the session string resource, the same one the
     * other school screens use.
     */
    SharedPreferences pref;
    String email;
    /**
     * Holds the HTML from the last about response, reset to empty before each parse.
     */
    String isi;
    final String LOG = SekolahMenu1Activity.class.getSimpleName();
    /**
     * pd covers the category request and is hidden, not dismissed, so it can be shown again;
     * loading covers the about-text request.
     */
    private ProgressDialog pd;
    private ProgressDialog loading;


    private RecyclerView recyclerView;
    private LinearLayoutManager linearLayoutManager;

    /**
     * Shared with the adapter by reference, so items appended in the response callback show up
     * after notifyDataSetChanged.
     */
    private List<DataAbout> data_list;
    private CustomAdapterAbout adapter;
    private RichEditor mEditor;

    /**
     * getUrl is chosen in onCreate before getData runs, and getData copies it into url.
     */
    String getUrl;
    String getId;
    String url;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sekolah_menu1);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        mEditor = (RichEditor) findViewById(R.id.editor);

        // Only checks connectivity at launch; the requests below are sent either way.
        if (ConnectivityHelper.isConnectedToNetwork(this)) {
            Log.d(LOG, "connected: ");
        } else {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle("Informasi");
            builder.setMessage("Cek koneksi internet Anda dan Silahkan Coba Kembali !");
            builder.setPositiveButton("Coba Kembali",
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            // Retry finishes this instance and starts the same intent again, so
                            // the new instance repeats onCreate, including this check.
                            Intent intent = getIntent();
                            finish();
                            startActivity(intent);
                        }
                    });
            builder.setCancelable(false);
            builder.show();
        }

        pref = getSharedPreferences(getString(R.string.session), Context.MODE_PRIVATE);
        Log.d(LOG, pref.getString("email", ""));

        email = pref.getString("email", "");

        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        pd = new ProgressDialog(this);
        pd.setMessage("Menunggu . . . ");

        data_list = new ArrayList<>();

        // Queued before the adapter exists; the response callback uses adapter, so the assignment
        // at the adapter line must stay in onCreate.
        load_data_from_server();

        // Horizontal and not reversed, so categories read left to right in server order.
        linearLayoutManager = new LinearLayoutManager(SekolahMenu1Activity.this, LinearLayoutManager.HORIZONTAL, false);
        recyclerView.setLayoutManager(linearLayoutManager);

        adapter = new CustomAdapterAbout(SekolahMenu1Activity.this, data_list);
        recyclerView.setAdapter(adapter);

        Bundle extras = getIntent().getExtras();
        // Any extras at all pick the id endpoint, so extras without "kirimId" give a null getId
        // and the query ends in "id=null".
        if (extras != null) {
            // The cast requires "kirimId" to be sent as a String; any other type throws
            // ClassCastException here.
            getId = (String) extras.get("kirimId");
            getUrl = "https://backend.example/ic/sekolah-android/tentang_sekolah.php?id=" + getId;
            getData();
            Log.d(LOG, "getId: " + getId);
            Log.d(LOG, "getUrl: " + getUrl);

        } else {
            getUrl = "https://backend.example/ic/sekolah-android/tentang_sekolah_default.php";
            getData();
            Log.d(LOG, "getId: " + getId);
            Log.d(LOG, "getUrl: " + getUrl);
        }
    }

    /**
     * The dialog is modal and cannot be cancelled; both listeners dismiss it, so every finished
     * request releases the screen.
     */
    private void getData() {
        loading = ProgressDialog.show(this, "Mohon tunggu", "...", false, false);
        url = getUrl;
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
                        // An error while still online is only logged and leaves the editor empty;
                        // the retry dialog appears only when the device reports no connection.
                        if (ConnectivityHelper.isConnectedToNetwork(SekolahMenu1Activity.this)) {
                            Log.d(LOG, "connected: ");
                        } else {
                            AlertDialog.Builder builder = new AlertDialog.Builder(SekolahMenu1Activity.this);
                            builder.setTitle("Informasi");
                            builder.setMessage("Cek koneksi internet Anda dan Silahkan Coba Kembali !");
                            builder.setPositiveButton("Coba Kembali",
                                    new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int which) {
                                            Intent intent = getIntent();
                                            finish();
                                            startActivity(intent);
                                        }
                                    });
                            builder.setCancelable(false);
                            builder.show();
                        }
                    }
                });

        // Uses the shared AppSingleton queue, like the category list.
        AppSingleton.getInstance(getApplicationContext()).addToRequestQueue(stringRequest);
    }

    /**
     * Expects an object whose "result" array holds the about record first, as in
     * {"result":[{"isi_about":"<p>..</p>"}]}. Invalid JSON, a missing key or an empty array all
     * throw JSONException, which leaves isi empty. The editor is then cleared rather than keeping
     * stale text.
     */
    private void showJSON(String response) {
        isi = "";
        try {
            JSONObject jsonObject = new JSONObject(response);
            JSONArray result = jsonObject.getJSONArray("result");
            JSONObject tentangSekolah = result.getJSONObject(0);
            isi = tentangSekolah.getString("isi_about");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Input is turned off so the rich editor works as a read-only HTML viewer.
        mEditor.setInputEnabled(false);
        mEditor.setHtml(isi);
    }

    /**
     * Expects a top-level JSON array of objects with "id" and "nama". For
     * [{"id":"1","nama":"A"},{"id":"2","nama":"B"}], two DataAbout entries are appended in that
     * order. New entries are added to what data_list already holds, and a parse error midway keeps
     * the ones added before it.
     */
    private void load_data_from_server() {
        pd.show();

        StringRequest stringRequest = new StringRequest(Request.Method.GET,
                "https://backend.example/ic/sekolah-android/list_sekolah_about_kategori.php",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                        try {
                            JSONArray jsonArray = new JSONArray(response);

                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject jsonObject = jsonArray.getJSONObject(i);

                                // This local getId shadows the field of the same name; the field
                                // still holds the id from the intent.
                                String getId = jsonObject.getString("id");
                                String getKategori = jsonObject.getString("nama");

                                DataAbout dataAbout = new DataAbout(getId, getKategori.toString());
                                data_list.add(dataAbout);

                                adapter.notifyDataSetChanged();
                                pd.hide();
                            }
                            // Also hides the dialog when the array is empty and the loop body
                            // never runs.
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
                        // Hidden first, so the spinner never stays up after a failed request.
                        pd.hide();
                        if (error != null) {
                            Toast.makeText(getApplicationContext(), "Something went wrong.", Toast.LENGTH_LONG).show();
                        }
                    }
                });

        AppSingleton.getInstance(getApplicationContext()).addToRequestQueue(stringRequest);
    }

    // The back key returns to the main attendance screen.
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Opens the main screen on top without finishing this one. Returning true consumes the
        // key, so the default back handling, which would finish this activity, does not run.
        if ((keyCode == KeyEvent.KEYCODE_BACK)) {
            Intent i = new Intent(SekolahMenu1Activity.this, MainAbsensiActivity.class);
            startActivity(i);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
