/*
 * Lists the residents of the admin's village who have the blood group picked in the spinner. Each
 * selection posts the village id and the group to the list script, and the reply arrives in
 * processFinish, which parses the JSON into User objects and binds them to the list. The list, its
 * adapter and its click handler are rebuilt on every reply. A tap hands the tapped User to the KTP
 * detail screen.
 */
package com.ic.smartdesa;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.ic.genasync12.AsyncResponse;
import com.ic.genasync12.PostResponseAsyncTask;
import com.ic.json.JsonConverter;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.weldato.fundapter.BindDictionary;
import com.weldato.fundapter.FunDapter;
import com.weldato.fundapter.extractors.StringExtractor;
import com.weldato.fundapter.interfaces.DynamicImageLoader;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Lists the village's residents of one blood group (GD = golongan darah). Tapping one opens the
 * KTP detail, where the blood group can be corrected.
 */
public class AdminKelolaGDActivity extends AppCompatActivity implements AsyncResponse {
    /**
     * Tag for logging: the class's simple name.
     */
    final String LOG = AdminKelolaGDActivity.class.getSimpleName();
    SharedPreferences pref;
    String email, idkel;
    private ListView lvGD;
    /**
     * The residents from the latest reply; item clicks read from it by position, so it must stay
     * in step with what the adapter shows.
     */
    private ArrayList<User> userArrayList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_admin_kelola_gd);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The toolbar's up arrow opens the admin home screen.
                startActivity(new Intent(getApplicationContext(), AdminActivity.class));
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
        // idkel is sent as namadesa; it is "" when the session holds no village.
        idkel = pref.getString("idkel", "");

        lvGD = (ListView) findViewById(R.id.lvGD);
        Spinner sp_darah = (Spinner) findViewById(R.id.spinnerDarah);
        // Group names come from the golongan_darah2 array and are sent as the displayed text.
        ArrayAdapter<CharSequence> adapterDarah = ArrayAdapter.createFromResource(this, R.array.golongan_darah2, R.layout.spinner_item);
        adapterDarah.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        sp_darah.setAdapter(adapterDarah);
        sp_darah.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // A new request goes out on every selection, and each reply replaces the list
                // shown.
                HashMap<String, String> postData = new HashMap<>();
                postData.put("namadesa", idkel);
                postData.put("txtGD", parent.getItemAtPosition(position).toString());
                // This activity is the AsyncResponse, so the reply lands in processFinish below.
                new PostResponseAsyncTask(AdminKelolaGDActivity.this, postData, AdminKelolaGDActivity.this)
                        .execute("https://server.example/ic/smartvillage-android/smartdesa/admin_list_data_warga_gd.php");
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }

    @Override
    public void processFinish(String result) {
        // The reply is parsed as a JSON array of User; the rows below read its ktp, nama, g_darah
        // and alamat fields.
        userArrayList = new JsonConverter<User>().toArrayList(result, User.class);
        BindDictionary<User> dict = new BindDictionary<>();
        dict.addStringField(R.id.tvNIK, new StringExtractor<User>() {
            @Override
            public String getStringValue(User item, int position) {
                return "NIK : " + item.ktp;
            }
        });
        dict.addStringField(R.id.tvNama, new StringExtractor<User>() {
            @Override
            public String getStringValue(User item, int position) {
                return "Nama : " + item.nama;
            }
        });
        dict.addStringField(R.id.tvGolongandarah, new StringExtractor<User>() {
            @Override
            public String getStringValue(User item, int position) {
                return "Golongan Darah : " + item.g_darah;
            }
        });
        dict.addStringField(R.id.tvAlamat, new StringExtractor<User>() {
            @Override
            public String getStringValue(User item, int position) {
                return "Alamat : " + item.alamat;
            }
        });
        // Rows use the KTP list layout; each bound value gets a label, so a ktp value shows as
        // "NIK : " followed by it.
        lvGD.setAdapter(new FunDapter<>(this, userArrayList, R.layout.layout_list_data_ktp, dict));
        // Set again on every reply, replacing the previous listener; it reads userArrayList, which
        // the same reply has just replaced.
        lvGD.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent i = new Intent(AdminKelolaGDActivity.this, AdminKelolaKTPDetailActivity.class);
                // The tapped User travels as the "user" extra.
                i.putExtra("user", userArrayList.get(position));
                startActivity(i);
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

