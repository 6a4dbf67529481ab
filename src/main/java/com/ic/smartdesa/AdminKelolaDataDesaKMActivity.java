/*
 * Looks up the signed-in user's village through a Volley request keyed by the session nik, then
 * sends a second request for household records filtered by that village and an optional search
 * text, shows them in a ListView and opens a detail screen for a tapped row. Control runs onCreate
 * → getDataIdentitasUser → showJSONIdentitasUser → PostResponseAsyncTask → processFinish, so the
 * list request waits for the identity response. A search does not filter in place: it starts a new
 * instance of this activity with the text as the "cari" extra, and that instance runs the whole
 * chain again.
 */
package com.ic.smartdesa;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.weldato.fundapter.BindDictionary;
import com.weldato.fundapter.FunDapter;
import com.weldato.fundapter.extractors.StringExtractor;
import com.android.volley.AuthFailureError;
import com.android.volley.NetworkError;
import com.android.volley.NoConnectionError;
import com.android.volley.ParseError;
import com.android.volley.Response;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.android.material.textfield.TextInputLayout;
import com.ic.genasync12.AsyncResponse;
import com.ic.genasync12.PostResponseAsyncTask;
import com.ic.json.JsonConverter;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements AsyncResponse so the PostResponseAsyncTask started in showJSONIdentitasUser can hand
 * the raw list response body back to processFinish.
 */
public class AdminKelolaDataDesaKMActivity extends AppCompatActivity implements AsyncResponse {
    final String LOG = AdminKelolaDataDesaKMActivity.class.getSimpleName();
    private TextInputLayout il_input_layout_cari;
    /**
     * Shown while the identity request is in flight and dismissed by both its success and error
     * listeners.
     */
    private ProgressDialog loadingIdentitasUser;

    Button btnCari;
    EditText etCari;

    SharedPreferences pref;
    String email;
    Spinner sp_gd;
    String nik;

    /**
     * Search text from the "cari" extra; stays null when the activity is opened without extras,
     * which showJSONIdentitasUser turns into an empty query value.
     */
    String getCari;

    private ListView lvUser;
    private FunDapter<User> adapter;
    /**
     * Row last tapped, taken from userArrayList by list position.
     */
    User selectedUser;
    /**
     * Rebuilt on every processFinish; the adapter is built from this same list, so a ListView
     * position indexes it directly.
     */
    private ArrayList<User> userArrayList;

    ArrayAdapter<CharSequence> adapterGD;
    String itemGD;

    /**
     * Reset to "" before each parse and only copied into hasil_NamaDesa after the JSON parse
     * succeeds.
     */
    String NamaDesa;
    String hasil_NamaDesa;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_admin_kelola_data_desa_km);
        // Locks the screen to portrait.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // Safe to dereference only because setSupportActionBar was called on the line above.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // While this dialog is shown, onCreate returns early so the identity request is not sent.
        if (!ConnectivityHelper.isConnectedToNetwork(AdminKelolaDataDesaKMActivity.this)) {
            AlertDialog.Builder dialog = new AlertDialog.Builder(AdminKelolaDataDesaKMActivity.this);
            dialog.setTitle("Informasi");
            dialog.setMessage("Cek koneksi internet Anda dan Silahkan Coba Kembali !");
            dialog.setPositiveButton("Coba Kembali", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    // Finishing and restarting with the same intent reruns the connectivity check
                    // and keeps any "cari" extra.
                    finish();
                    startActivity(getIntent());

                }
            });
            dialog.setCancelable(false);
            dialog.show();
            return;
        }

        // Missing keys default to "", so an absent nik still sends the identity request, with an
        // empty nik value.
        pref = getSharedPreferences(getString(R.string.session), Context.MODE_PRIVATE);
        Log.d(LOG, pref.getString("email", ""));
        Log.d(LOG, pref.getString("nik", ""));

        email = pref.getString("email", "");
        nik = pref.getString("nik", "");



        il_input_layout_cari = findViewById(R.id.input_layout_cari);

        etCari = findViewById(R.id.etCari);

        btnCari = findViewById(R.id.btnCari);

        // Sent before lvUser and getCari are assigned below; this works because the response
        // listener runs later on the main thread, after onCreate has returned.
        getDataIdentitasUser();

        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            getCari = (String) extras.get("cari");
        }

        //Action when btn cari is  clicked

        btnCari.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!validateCari()) {
                    return;
                }
                else {
                    // Opens a fresh copy of this screen carrying the raw, untrimmed field text;
                    // this instance stays underneath it.
                    Intent iCari = new Intent(AdminKelolaDataDesaKMActivity.this, AdminKelolaDataDesaKMActivity.class);
                    iCari.putExtra("cari", etCari.getText().toString());
                    startActivity(iCari);
                }

            }
        });


        //listview

        lvUser = findViewById(R.id.listView);

    }


    /**
     * Text that is only whitespace counts as empty and shows an error on the input layout; valid
     * text disables the error so an earlier message disappears.
     */
    private boolean validateCari() {
        if (etCari.getText().toString().trim().isEmpty()) {
            il_input_layout_cari.setError("Isi Nomor NIK/KK Kosong");
            return false;
        } else {
            il_input_layout_cari.setErrorEnabled(false);
        }
        return true;
    }



    @Override
    public void processFinish(String output) {
        // Replaces the whole list with the parsed response; older rows are not kept between
        // searches.
        userArrayList = new JsonConverter<User>().toArrayList(output, User.class);
        // Maps each TextView id in the row layout to a labelled string built from the row's User.
        BindDictionary<User> dictionary = new BindDictionary<User>();

        dictionary.addStringField(R.id.tvKK, new StringExtractor<User>() {
            @Override
            public String getStringValue(User user, int position) {
                return "Kartu Keluarga: " + user.title;
            }
        });
        dictionary.addStringField(R.id.tvNIK, new StringExtractor<User>() {
            @Override
            public String getStringValue(User user, int position) {
                return "NIK Kepala Keluarga: " + user.nik_kepala_keluarga;
            }
        });
        dictionary.addStringField(R.id.tvNama, new StringExtractor<User>() {
            @Override
            public String getStringValue(User user, int position) {
                return "Nama Kepala Keluarga: " + user.nama;
            }
        });
        dictionary.addStringField(R.id.tvWaktu, new StringExtractor<User>() {
            @Override
            public String getStringValue(User user, int position) {
                return "Waktu Buat: " + user.timeofrequest;
            }
        });

        // Each row is inflated from layout_list_data_desa and filled through the dictionary above.
        adapter = new FunDapter<User>(this, userArrayList, R.layout.layout_list_data_desa, dictionary);
        lvUser.setAdapter(adapter);

        //ketika lstview Item nya diklik
        lvUser.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Uses the position directly as an index into userArrayList, which matches because
                // the adapter shows that same list in order.
                selectedUser = userArrayList.get(position);

                Intent iDetailData = new Intent(AdminKelolaDataDesaKMActivity.this, AdminKelolaDataDesaKMDetailActivity.class);
                // Appending "" turns every field into a String extra; a null field arrives in the
                // detail screen as the text "null".
                iDetailData.putExtra("id_location", selectedUser.id_location + "");
                iDetailData.putExtra("title", selectedUser.title + "");
                iDetailData.putExtra("nik_kepala_keluarga", selectedUser.nik_kepala_keluarga + "");
                iDetailData.putExtra("description", selectedUser.description + "");
                iDetailData.putExtra("address", selectedUser.address + "");
                iDetailData.putExtra("latitude", selectedUser.latitude + "");
                iDetailData.putExtra("longitude", selectedUser.longitude + "");
                iDetailData.putExtra("timeofrequest", selectedUser.timeofrequest + "");
                iDetailData.putExtra("id_fk_sub_kategori_location", selectedUser.id_fk_sub_kategori_location + "");

                iDetailData.putExtra("nama", selectedUser.nama + "");
                iDetailData.putExtra("fk_id_kel", selectedUser.fk_id_kel + "");
                iDetailData.putExtra("id_upload", selectedUser.id_upload + "");
                iDetailData.putExtra("upload_foto_diri", selectedUser.upload_foto_diri + "");
                iDetailData.putExtra("upload_foto_keluarga", selectedUser.upload_foto_keluarga + "");
                iDetailData.putExtra("upload_foto_rumah1", selectedUser.upload_foto_rumah1 + "");
                iDetailData.putExtra("upload_foto_rumah2", selectedUser.upload_foto_rumah2 + "");
                iDetailData.putExtra("upload_foto_rumah3", selectedUser.upload_foto_rumah3 + "");
                iDetailData.putExtra("upload_foto_rumah4", selectedUser.upload_foto_rumah4 + "");


                startActivity(iDetailData);
            }
        });

    }

    private void getDataIdentitasUser() {
        // Not cancelable, so the user cannot dismiss it; it blocks until one of the listeners
        // below runs.
        loadingIdentitasUser = ProgressDialog.show(AdminKelolaDataDesaKMActivity.this, "Mohon tunggu", "...", false, false);
        // nik is appended to the query string without URL encoding.
        String url = "https://smartdesa.example/ic/smartvillage-android/smartdesa/identitas_user.php?nik=" + nik;

        StringRequest stringRequest = new StringRequest(url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // The non-cancelable progress dialog is dismissed on every response.
                loadingIdentitasUser.dismiss();

                showJSONIdentitasUser(response);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                loadingIdentitasUser.dismiss();
                // NoConnectionError is a subclass of Volley's NetworkError, so it must be tested
                // before the NetworkError branch. Only timeout and no-connection get a retry
                // dialog that restarts the screen; the other types show a toast and leave the list
                // empty, and error types not named here show nothing.
                if (error instanceof TimeoutError || error instanceof NoConnectionError) {
                    Toast.makeText(AdminKelolaDataDesaKMActivity.this.getApplicationContext(),
                            "This indicates that the request has either time out or there is no connection", Toast.LENGTH_LONG).show();
                    AlertDialog.Builder dialog = new AlertDialog.Builder(AdminKelolaDataDesaKMActivity.this);
                    dialog.setTitle("Alert");
                    dialog.setMessage("This indicates that the request has either time out or there is no connection");
                    dialog.setPositiveButton("Try Again", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            finish();
                            startActivity(getIntent());

                        }
                    });
                    dialog.setCancelable(false);
                    dialog.show();

                } else if (error instanceof AuthFailureError) {
                    Toast.makeText(AdminKelolaDataDesaKMActivity.this.getApplicationContext(),
                            "Error indicating that there was an Authentication Failure while performing the request", Toast.LENGTH_LONG).show();
                } else if (error instanceof ServerError) {
                    Toast.makeText(AdminKelolaDataDesaKMActivity.this.getApplicationContext(),
                            "Indicates that the server responded with a error response", Toast.LENGTH_LONG).show();
                } else if (error instanceof NetworkError) {
                    Toast.makeText(AdminKelolaDataDesaKMActivity.this.getApplicationContext(),
                            "Indicates that there was network error while performing the request", Toast.LENGTH_LONG).show();
                } else if (error instanceof ParseError) {
                    Toast.makeText(AdminKelolaDataDesaKMActivity.this.getApplicationContext(),
                            "Indicates that the server response could not be parsed", Toast.LENGTH_LONG).show();
                }
            }
        });
        // The request goes through the app's one shared queue.
        AppSingleton.getInstance(getApplicationContext()).addToRequestQueue(stringRequest);
    }

    /**
     * Expects a body like {"result":[{"namadesa":"..."}]}; only the first element of "result" is
     * read.
     */
    private void showJSONIdentitasUser(String response) {

        // If the JSON is malformed, or "result" is empty so index 0 throws, a notice is shown and
        // no list query is sent.
        NamaDesa ="";

        try {
            JSONObject jsonObject = new JSONObject(response);
            JSONArray result = jsonObject.getJSONArray("result");
            JSONObject identitas = result.getJSONObject(0);

            //menangkap data nama dari JSON Array
            NamaDesa = identitas.getString("namadesa");

        } catch (JSONException e) {
            e.printStackTrace();
            Toast.makeText(AdminKelolaDataDesaKMActivity.this, "Data desa tidak ditemukan", Toast.LENGTH_LONG).show();
            return;
        }

        // Holds the village name used for the idkel parameter, set only after a successful parse.
        hasil_NamaDesa=NamaDesa;

        // the search text is user input, so it is encoded before going into the query string
        String cari = getCari != null ? getCari : "";
        // URLEncoder uses form encoding, so a search of "A B" is sent as "A+B", while Uri.encode
        // below would send a village name "A B" as "A%20B".
        try {
            if (cari != null) {
                cari = URLEncoder.encode(cari, "UTF-8");
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        // The list request is only sent from here, after the identity response, because idkel
        // needs the village name. If the activity was opened without a search extra, cari is empty.
        new PostResponseAsyncTask(AdminKelolaDataDesaKMActivity.this, AdminKelolaDataDesaKMActivity.this).execute("https://smartdesa.example/ic/maptracker-android/list_user_data_desa_miskin.php?cari=" + cari + "&idkel=" + Uri.encode(hasil_NamaDesa));

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key starts AdminActivity and returns true, which consumes the event, so the
        // default back handling does not finish this screen; all other keys go to the superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            startActivity(new Intent(AdminKelolaDataDesaKMActivity.this, AdminActivity.class));
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

}
