/*
 * Collects a phone number, checks its length, saves it to the session preferences and requests the
 * credit price list for that number. The JSON reply arrives in processFinish, which turns each
 * array element into a DataPulsa and puts the whole list on the RecyclerView through a new
 * CustomAdapterPulsa. The number is stored under "belipulsanomorponsel" before the request goes
 * out, so it is already in place when a row is picked. The floating button opens the purchase
 * history, and Back starts Menu3cActivity instead of closing this screen.
 */
package com.ic.smartdesa;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.ic.cashless.BeliInternetHistoriActivity;
import com.ic.cashless.CustomAdapterPulsa;
import com.ic.cashless.DataPulsa;
import com.ic.genasync12.AsyncResponse;
import com.ic.genasync12.PostResponseAsyncTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Phone credit: the user types the phone number (stored as pref belipulsanomorponsel), then picks
 * a credit product from the price list (CustomAdapterPulsa opens IsiUlangGsmInquiryActivity).
 */
public class IsiUlangGsmActivity extends AppCompatActivity implements AsyncResponse {

    /**
     * Session preferences from the file named by R.string.session, the same file the login screen
     * fills.
     */
    SharedPreferences pref;
    EditText etNomerTelepon;
    Button btnLanjut;
    RecyclerView recyclerView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_isi_ulang_gsm);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        pref = getSharedPreferences(getString(R.string.session), MODE_PRIVATE);
        FloatingActionButton fab = (FloatingActionButton) findViewById(R.id.fab);
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(IsiUlangGsmActivity.this, BeliInternetHistoriActivity.class));
            }
        });
        // The layout manager is set once here; processFinish only swaps the adapter.
        recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        etNomerTelepon = (EditText) findViewById(R.id.etNomerTelepon);
        btnLanjut = (Button) findViewById(R.id.btnLanjut);
        btnLanjut.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trimmed so that spaces around a pasted number do not count toward the length
                // rule below.
                String nomor = etNomerTelepon.getText().toString().trim();
                if (nomor.isEmpty()) {
                    etNomerTelepon.setError("Nomor Ponsel Kosong");
                    return;
                }
                // The check counts characters only, from 11 to 13: "08123456789" (11) passes,
                // while "0812345678" (10) and a 14-character entry are rejected with an error on
                // the field.
                if (nomor.length() < 11 || nomor.length() > 13) {
                    etNomerTelepon.setError("Minimal 11 Angka dan Maksimal 13 Angka");
                    return;
                }
                // apply() updates the in-memory preferences at once and writes to disk in the
                // background, so later screens already see the number.
                pref.edit().putString("belipulsanomorponsel", nomor).apply();
                // This activity is both the context and the AsyncResponse, so the reply comes back
                // in processFinish. Uri.encode escapes characters such as a leading '+' before
                // they go into the query.
                new PostResponseAsyncTask(IsiUlangGsmActivity.this, IsiUlangGsmActivity.this)
                        .execute("https://api.example/ic/cashless/list_harga_pulsa.php?nomor=" + Uri.encode(nomor));
            }
        });
    }

    @Override
    public void processFinish(String response) {
        // A fresh list on each reply, so pressing the button again replaces the rows instead of
        // adding to them.
        List<DataPulsa> list = new ArrayList<>();
        try {
            JSONArray array = new JSONArray(response);
            for (int i = 0; i < array.length(); i++) {
                JSONObject o = array.getJSONObject(i);
                list.add(new DataPulsa(o.getString("operator"), o.getString("nama"), o.getString("denom"),
                        o.getString("harga"), o.getString("kodebarang")));
            }
        } catch (JSONException e) {
            e.printStackTrace();
            Toast.makeText(this, "Gagal memuat daftar harga", Toast.LENGTH_SHORT).show();
        }
        recyclerView.setAdapter(new CustomAdapterPulsa(this, list));
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back starts Menu3cActivity on top of this one rather than finishing it, so this screen
        // stays on the back stack.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            startActivity(new Intent(this, Menu3cActivity.class));
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
