/*
 * Shows the comments for one item as a list. onCreate first checks the network. When offline it
 * shows a dialog that cannot be dismissed and whose only button restarts the activity from its own
 * intent. It then takes the id from the "LihatKomentar" extra and posts it as txtId to the comment
 * endpoint. When the reply arrives, it converts the JSON into Komentar objects and binds three
 * text fields of each row to them.
 */
package com.ic.laporanmasyarakat;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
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

import java.util.ArrayList;
import java.util.HashMap;

public class LihatKomentarActivity extends AppCompatActivity {
    private ListView lvKomentar;
    private FunDapter<Komentar> adapter;
    /**
     * Assigned only inside processFinish, so it is null until the server reply has been parsed.
     */
    private ArrayList<Komentar> komentarList;

    /**
     * Id from the LihatKomentar extra. It keeps its default null when the intent has no extras,
     * and it is still put into postData as is.
     */
    String getId;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lihat_komentar);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        if(!ConnectivityHelper.isConnectedToNetwork(this)){
            AlertDialog.Builder dialog = new AlertDialog.Builder(this);
            dialog.setTitle("Informasi");
            dialog.setMessage("Cek koneksi internet Anda dan Silahkan Coba Kembali !");
            dialog.setPositiveButton("Coba Kembali", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Finishing and then starting getIntent() recreates this screen with the same
                    // extras, so the network check and the request both run again.
                    finish();
                    startActivity(getIntent());
                }
            });
            dialog.setCancelable(false);
            dialog.show();
        }


        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // The extra is cast straight to String, so the caller must store it as a String; a
            // value of another type throws ClassCastException here.
            getId = (String) bundle.get("LihatKomentar");


        }
        lvKomentar = (ListView) findViewById(R.id.listKomentar);


        HashMap<String, String> postData = new HashMap<String, String>();
        postData.put("txtId", getId);

        PostResponseAsyncTask task = new PostResponseAsyncTask(this, postData, new AsyncResponse()  {
            @Override
            public void processFinish(String s) {
                // The reply text is parsed as a JSON array of Komentar, and the adapter below is
                // built from this fresh list.
                komentarList = new JsonConverter<Komentar>().toArrayList(s, Komentar.class);

                // BIND DATA DARI JSON
                BindDictionary<Komentar> dictionary = new BindDictionary<Komentar>();

                dictionary.addStringField(R.id.tvUserKomentar, new StringExtractor<Komentar>() {
                    @Override
                    public String getStringValue(Komentar item, int position) {
                        return item.user_komentar;
                    }
                });

                dictionary.addStringField(R.id.tvWaktuKomentar, new StringExtractor<Komentar>() {
                    @Override
                    public String getStringValue(Komentar item, int position) {
                        return item.waktu_komentar;
                    }
                });


                dictionary.addStringField(R.id.tvIsiKomentar, new StringExtractor<Komentar>() {
                    @Override
                    public String getStringValue(Komentar item, int position) {
                        // The comment body is wrapped in single quotes, e.g. Jalan rusak is shown
                        // as 'Jalan rusak'.
                        return "\'" + item.isi_komentar + "\'";
                    }
                });



                // adapter ke view
                adapter = new FunDapter<Komentar>(LihatKomentarActivity.this, komentarList, R.layout.layout_list_komentar, dictionary);
                lvKomentar.setAdapter(adapter);

            }
        });
        task.execute(new String[] { "https://smartvillage.example/ic/smartvillage-android/laporanmasyarakat/listkomentar.php" });



    }
    /**
     * Back always opens MainLapMasActivity instead of going to the previous screen. Returning true
     * consumes the key, and this activity is finished, so it does not stay on the back stack.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {


        if (keyCode == KeyEvent.KEYCODE_BACK) {

            Intent myIntent = new Intent(this, MainLapMasActivity.class);
            // With CLEAR_TOP, if MainLapMasActivity is already in the task, the activities above
            // it are removed rather than a new copy being stacked on top.
            myIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(myIntent);
            finish();
            return true;
        }

        // Every key other than back keeps the default AppCompatActivity handling.
        return super.onKeyDown(keyCode, event);

    }

}
