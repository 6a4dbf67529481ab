/*
 * Shows the panic-button phone entries saved for the signed-in user's email and lets the user add
 * a new one. onCreate reads the email and name from the session preferences. It then wires the add
 * button to a form submission and requests the list. The list reply comes back through
 * processFinish, which fills the ListView and sends taps to UpdateMenuPanikDetailActivity with the
 * tapped Panik. Both the add form and the list request use the email read from preferences, so
 * that read has to come before either is set up. After a successful add, the screen is started
 * again so the list is fetched afresh.
 */
package com.ic.laporanmasyarakat;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.weldato.fundapter.BindDictionary;
import com.weldato.fundapter.FunDapter;
import com.weldato.fundapter.extractors.StringExtractor;
import com.google.android.material.textfield.TextInputLayout;
import com.ic.genasync12.AsyncResponse;
import com.ic.genasync12.PostResponseAsyncTask;
import com.ic.json.JsonConverter;
import com.ic.smartdesa.ConnectivityHelper;
import com.ic.smartdesa.Panik;
import com.ic.smartdesa.R;

import java.util.ArrayList;
import java.util.HashMap;

public class UpdateMenuPanikActivity extends AppCompatActivity implements AsyncResponse {
    /**
     * Holds the entries parsed from the latest list reply; the item click handler indexes into it,
     * so it must be the same list the adapter was built from.
     */
    private ArrayList<Panik> panikArrayList;
    private ListView lvPanik;
    private FunDapter<Panik> adapter;
    private TextInputLayout ii_input_telepon_panik;
    final String LOG = "UpdateMenuPanik";
    SharedPreferences pref;
    String nama;
    EditText et_input_status;
    EditText et_input_telepon;
    EditText et_input_email;
    String email;
    Button btnTambah;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update_menu_panik);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);


        // The connection check only shows a non-cancelable dialog, and onCreate carries on below
        // it; the retry button finishes this screen and restarts it with the same intent, so the
        // check and both requests run again.
        if (!ConnectivityHelper.isConnectedToNetwork(UpdateMenuPanikActivity.this)) {
            AlertDialog.Builder builder = new AlertDialog.Builder(UpdateMenuPanikActivity.this);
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

        ii_input_telepon_panik  = (TextInputLayout) findViewById(R.id.textInputLayout2);
        et_input_status = (EditText) findViewById(R.id.input_status);
        et_input_telepon = (EditText) findViewById(R.id.input_telepon);
        et_input_email = (EditText) findViewById(R.id.input_email);
        btnTambah = (Button) findViewById(R.id.btnTambah);

        // Missing session values fall back to an empty string, so email and nama are never null
        // when they go into the post data or the URL.
        pref = getSharedPreferences(getString(R.string.session), MODE_PRIVATE);
        Log.d(LOG,pref.getString("email",""));
        email = pref.getString("email","");
        nama = pref.getString("nama","");
        //Tombol untuk tambah Menu Panik.
        btnTambah.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A phone field that is empty or only blanks stops the submission here, and the
                // error is shown on the layout.
                if (!validateTeleponPanik()) {
                    return;
                }
                Log.d(LOG,"nama: "+nama);
                HashMap<String, String> post_data = new HashMap<String, String>();

                Log.d(LOG,"nama: "+nama);
                post_data.put("txtStatus", et_input_status.getText().toString());
                post_data.put("txtTelepon", et_input_telepon.getText().toString());
                post_data.put("txtEmail", "" + et_input_email.getText().toString());
                post_data.put("txtUser", "" + email);
                post_data.put("txtNama", "" + nama);

                post_data.put("mobile", "android");
                // The reply string arrives in this callback; any reply containing "success" counts
                // as success, and anything else shows "Gagal".
                PostResponseAsyncTask task = new PostResponseAsyncTask(UpdateMenuPanikActivity.this, post_data, new AsyncResponse() {
                    public void processFinish(String s) {
                        Log.d(LOG, s);
                        if (s.contains("success")) {
                            Toast.makeText(UpdateMenuPanikActivity.this, "Berhasil, Tambah ", Toast.LENGTH_SHORT).show();
                            // Starting this activity again makes a fresh instance, which reloads
                            // the list so it includes the new entry.
                            Intent intent = new Intent(UpdateMenuPanikActivity.this,
                                    UpdateMenuPanikActivity.class);
                            startActivity(intent);
                        } else Toast.makeText(UpdateMenuPanikActivity.this, "Gagal", Toast.LENGTH_SHORT).show();

                    }
                });

                task.execute("https://api.desa.example/ic/smartvillage-android/laporanmasyarakat/insert_panic_button_telepon.php");

            }
        });

        lvPanik = (ListView) findViewById(R.id.listView);
        // This activity is passed as its own callback, so the list reply is handled by
        // processFinish below.
        PostResponseAsyncTask taskRead = new PostResponseAsyncTask(this, this);
        String url_menu_panik = "https://api.desa.example/ic/smartvillage-android/smartdesa/list_panic_button_telepon.php?email="+Uri.encode(email);
        taskRead.execute(url_menu_panik);
    }

    @Override
    public void processFinish(String result) {
        // Converts the reply JSON into Panik objects and replaces the whole list on each reply.
        panikArrayList = new JsonConverter<Panik>().toArrayList(result, Panik.class);

        BindDictionary dictionary = new BindDictionary();
        dictionary.addStringField(R.id.nomortelepon, new StringExtractor<Panik>() {
            @Override
            public String getStringValue(Panik item, int position) {

                return "Telepon : " + item.nomer_hp + "\nEmail : " + item.email_mp + "\nStatus : " + item.status_mp;
            }
        });

        adapter = new FunDapter<Panik>(UpdateMenuPanikActivity.this, panikArrayList, R.layout.list_nomor, dictionary);
        lvPanik.setAdapter(adapter);
        lvPanik.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position matches an index in panikArrayList because the adapter was built
                // over that same list.
                final Panik item = panikArrayList.get(position);
                Intent intent = new Intent(UpdateMenuPanikActivity.this, UpdateMenuPanikDetailActivity.class);
                // The whole Panik is passed as an extra; the detail screen reads it back with
                // getSerializableExtra under the same "panik" key.
                intent.putExtra("panik", item);
                startActivity(intent);
            }
        });
    }
    /**
     * Returns false and marks the phone field when its text is empty after trimming, so "   "
     * fails; otherwise it clears any earlier error and returns true.
     */
    private boolean validateTeleponPanik(){
        if (et_input_telepon.getText().toString().trim().isEmpty()){

            ii_input_telepon_panik.setError("Telepon Panic Button Kosong");
            requestFocus(et_input_telepon);
            return false;
        }else{
            ii_input_telepon_panik.setErrorEnabled(false);
        }
        return true;
    }
    /**
     * Moves focus to the view and, only when that succeeds, asks the window to keep the soft
     * keyboard visible.
     */
    private void requestFocus(View view){
        if(view.requestFocus()){
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    }
}
