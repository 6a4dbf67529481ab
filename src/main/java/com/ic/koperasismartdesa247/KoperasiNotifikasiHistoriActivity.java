/*
 * Fetches the notification history for the email stored in preferences and shows it as a list.
 * `onCreate` starts a `PostResponseAsyncTask` with this activity as its `AsyncResponse`. The task
 * later calls `processFinish` with the response text, which is converted into `User` objects. Each
 * row then binds three text fields through a `FunDapter`. The offline dialog does not stop the
 * request from being sent.
 */
package com.ic.koperasismartdesa247;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.weldato.fundapter.BindDictionary;
import com.weldato.fundapter.FunDapter;
import com.weldato.fundapter.extractors.StringExtractor;
import com.ic.genasync12.AsyncResponse;
import com.ic.genasync12.PostResponseAsyncTask;
import com.ic.json.JsonConverter;
import com.ic.smartdesa.ConnectivityHelper;
import com.ic.smartdesa.R;
import com.ic.smartdesa.UILConfig;
import com.ic.smartdesa.User;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

/**
 * Implementing `AsyncResponse` is how the task delivers its response string to `processFinish`.
 */
public class KoperasiNotifikasiHistoriActivity extends AppCompatActivity implements AsyncResponse {
    final String LOG = "Notifikasi";
    SharedPreferences pref;
    String email;

    /**
     * Replaced with a fresh list on each `processFinish` call, never appended to.
     */
    private ArrayList<User> userArrayList;
    private ListView lvNotifikasi;
    private FunDapter<User> adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_koperasi_notifikasi_histori);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        if (!ConnectivityHelper.isConnectedToNetwork(this)) {
            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
            alertDialogBuilder.setTitle("Informasi");
            alertDialogBuilder
                    .setMessage("Cek koneksi internet Anda dan Silahkan Coba Kembali !")
                    .setPositiveButton("Coba Kembali",
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog,
                                                    int id) {
                                    KoperasiNotifikasiHistoriActivity.this.finish();
                                    startActivity(getIntent());
                                }
                            });
            alertDialogBuilder.setCancelable(false);
            alertDialogBuilder.show();
        }

        // The shared `ImageLoader` instance is set up with this screen's context each time the
        // activity is created.
        ImageLoader.getInstance().init(UILConfig.config(this));
        // This screen opens preferences by the fixed file name "SmartVillage.conf", while the
        // other cooperative screens take the name from `R.string.session`. Both read the same
        // "email" key.
        pref = getSharedPreferences("SmartVillage.conf", MODE_PRIVATE);
        final String email_to_display = pref.getString("email", "");
        Log.d(LOG, email_to_display);
        email = pref.getString("email", "");

        lvNotifikasi = (ListView)findViewById(R.id.listNotifikasi);

        // `Uri.encode` percent-encodes characters such as @ and +, so the email reaches the server
        // intact as a query value. The request is sent whether or not the connectivity check
        // passed.
        new PostResponseAsyncTask(this,KoperasiNotifikasiHistoriActivity.this).execute("https://server.example/ic/smartvillage-android/smartdesa/list_notifikasi.php?email="+Uri.encode(email));
    }

    @Override
    public void processFinish(String s) {
        // The response is expected to be a JSON array whose object keys match the `User` fields
        // read below (`judul_notifikasi`, `isi_notifikasi`, `waktu`).
        userArrayList = new JsonConverter<User>().toArrayList(s, User.class);

        // Each entry maps a row view id to an extractor; `FunDapter` calls the extractor with the
        // row's `User` to fill that view.
        BindDictionary<User> dict = new BindDictionary<>();
        dict.addStringField(R.id.tvJudulNotifikasi, new StringExtractor<User>() {
            @Override
            public String getStringValue(User user, int position) {
                return user.judul_notifikasi;
            }
        });
        dict.addStringField(R.id.tvIsiNotifikasi, new StringExtractor<User>() {
            @Override
            public String getStringValue(User user, int position) {
                return user.isi_notifikasi;
            }
        });
        dict.addStringField(R.id.tvWaktuNotifikasi, new StringExtractor<User>() {
            @Override
            public String getStringValue(User user, int position) {
                return user.waktu;
            }
        });

        // The `layout_list_notifikasi` row layout must contain all three bound view ids; a new
        // adapter replaces any earlier one on each response.
        adapter = new FunDapter<User>(this, userArrayList, R.layout.layout_list_notifikasi, dict);
        lvNotifikasi.setAdapter(adapter);
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back key returns to the cooperative menu
        if ((keyCode == KeyEvent.KEYCODE_BACK)) {
            // Opens `KoperasiMenu3Activity` without finishing this screen, and returning true
            // skips the default back handling.
            Intent intent2 = new Intent(this,KoperasiMenu3Activity.class);
            startActivity(intent2);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
