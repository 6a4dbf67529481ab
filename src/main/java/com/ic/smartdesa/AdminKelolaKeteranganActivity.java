/*
 * Loads one text column of the village's identity record into an editor and posts the edited text
 * back. The column, toolbar title and save script come from the constructor, and the public
 * no-argument one picks the keterangan column. The current text is fetched with a Volley GET on
 * the shared request queue, while saving posts through PostResponseAsyncTask; a "success" reply
 * opens the admin home screen. A load reply the parser can't read disables the save button.
 */
package com.ic.smartdesa;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.google.android.material.textfield.TextInputLayout;
import com.ic.genasync12.AsyncResponse;
import com.ic.genasync12.PostResponseAsyncTask;
import com.ic.photoutil.ImageBase64;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.IOException;
import java.util.HashMap;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/** Edits the village's keterangan (HTML text) that the village profile shows. */
public class AdminKelolaKeteranganActivity extends AppCompatActivity {
    /**
     * getClass() gives the runtime class, so a subclass logs under its own name.
     */
    final String LOG = getClass().getSimpleName();
    /**
     * Set once by the constructor: kolom is the JSON key read from the first result, judul the
     * toolbar title, url the save script.
     */
    private final String kolom, judul, url;
    SharedPreferences pref;
    String email, idkel;
    EditText et_Isi;

    /**
     * Android creates activities through a public no-argument constructor, so this one supplies
     * the values for the keterangan screen.
     */
    public AdminKelolaKeteranganActivity() {
        this("keterangan", "KELOLA KETERANGAN", "https://server.example/ic/smartvillage-android/smartdesa/admin_update_keterangan.php");
    }

    /** For the same screen editing another text of the village (kolom: its name in identitas_desa). */
    AdminKelolaKeteranganActivity(String kolom, String judul, String url) {
        this.kolom = kolom;
        this.judul = judul;
        this.url = url;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reuses the sejarah layout, which supplies the etIsi editor and the btnSimpan button.
        setContentView(R.layout.activity_admin_kelola_sejarah);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(AdminKelolaKeteranganActivity.this, AdminActivity.class));
            }
        });
        // Offline check: the dialog can't be cancelled, and its button finishes this activity and
        // starts it again with the same intent.
        if (!ConnectivityHelper.isConnectedToNetwork(this)) {
            AlertDialog.Builder dialog = new AlertDialog.Builder(this);
            dialog.setTitle("Informasi");
            dialog.setMessage("Cek koneksi internet Anda dan Silahkan Coba Kembali !");
            dialog.setPositiveButton("Coba Kembali", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    finish();
                    startActivity(getIntent());
                }
            });
            dialog.setCancelable(false);
            dialog.show();
        }
        pref = getSharedPreferences(getString(R.string.session), MODE_PRIVATE);
        email = pref.getString("email", "");
        idkel = pref.getString("idkel", "");
        Log.d(LOG, email + " " + idkel);
        // Set after setSupportActionBar, since only then does getSupportActionBar return this
        // toolbar.
        getSupportActionBar().setTitle(judul);
        et_Isi = (EditText) findViewById(R.id.etIsi);

        // Uri.encode escapes the village id for the query string; the request runs asynchronously,
        // so the editor stays empty until the reply arrives.
        StringRequest stringRequest = new StringRequest("https://server.example/ic/smartvillage-android/smartdesa/identitas_desa.php?namadesa=" + Uri.encode(idkel), new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    // Expects an object holding a result array and reads only its first element; a
                    // missing array, element or kolom key throws JSONException.
                    JSONArray result = new JSONObject(response).getJSONArray("result");
                    et_Isi.setText(result.getJSONObject(0).getString(kolom));
                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(getApplicationContext(), "Gagal memuat data", Toast.LENGTH_LONG).show();
                    // Disabling save keeps an editor that never received the stored text from
                    // being posted over it.
                    findViewById(R.id.btnSimpan).setEnabled(false);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A network failure only shows a toast; the editor stays empty.
                Toast.makeText(getApplicationContext(), "Indicates that there was network error while performing the request", Toast.LENGTH_LONG).show();
            }
        });
        // Queued on the app-wide queue from AppSingleton, which is given the application context
        // rather than this activity.
        AppSingleton.getInstance(getApplicationContext()).addToRequestQueue(stringRequest);

        Button btn_simpan = (Button) findViewById(R.id.btnSimpan);
        btn_simpan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                HashMap<String, String> postData = new HashMap<>();
                // Sends whatever the editor holds, an empty string included.
                postData.put("txtIsi", et_Isi.getText().toString());
                postData.put("txtNamaDesa", idkel);
                postData.put("txtPublisher", email);
                postData.put("mobile", "android");
                PostResponseAsyncTask task = new PostResponseAsyncTask(AdminKelolaKeteranganActivity.this, postData, new AsyncResponse() {
                    @Override
                    public void processFinish(String output) {
                        Log.d(LOG, output);
                        // Any reply containing "success" counts as saved and opens the admin home
                        // screen.
                        if (output.contains("success")) {
                            Toast.makeText(AdminKelolaKeteranganActivity.this, "Berhasil disimpan", Toast.LENGTH_SHORT).show();
                            startActivity(new Intent(AdminKelolaKeteranganActivity.this, AdminActivity.class));
                        } else {
                            Toast.makeText(AdminKelolaKeteranganActivity.this, "Gagal menyimpan", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
                // url is the one the constructor stored, so a screen built with other values saves
                // to its own script.
                task.execute(url);
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back opens the admin home screen; other keys keep their default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            startActivity(new Intent(this, AdminActivity.class));
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
