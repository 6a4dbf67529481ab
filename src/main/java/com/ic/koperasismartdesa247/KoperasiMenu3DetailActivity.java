/*
 * Shows one member's details, looked up by the e-mail passed in the "kirimEmail" extra. The e-mail
 * is shown straight away. Name, phone and cooperative status fill in when the server replies. The
 * two verification subclasses inherit all of this, including Up and Back starting
 * KoperasiMenu3Activity.
 */
package com.ic.koperasismartdesa247;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.ic.genasync12.AsyncResponse;
import com.ic.genasync12.PostResponseAsyncTask;
import com.ic.smartdesa.R;

import org.json.JSONException;
import org.json.JSONObject;

/** One cooperative member, looked up by the e-mail it is handed ("kirimEmail"). */
public class KoperasiMenu3DetailActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_koperasi_menu3_detail);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(KoperasiMenu3DetailActivity.this, KoperasiMenu3Activity.class));
            }
        });

        final TextView tvNama = (TextView) findViewById(R.id.tvNama);
        final TextView tvEmail = (TextView) findViewById(R.id.tvEmail);
        final TextView tvTelepon = (TextView) findViewById(R.id.tvTelepon);
        final TextView tvStatus = (TextView) findViewById(R.id.tvStatus);
        // The e-mail is both shown and used as the lookup key, so the screen needs this extra to
        // find anyone.
        String kirimEmail = getIntent().getStringExtra("kirimEmail");
        // Set before the request so the e-mail is visible even if the lookup fails.
        tvEmail.setText(kirimEmail);
        new PostResponseAsyncTask(this, new AsyncResponse() {
            @Override
            public void processFinish(String s) {
                try {
                    // Reads only the first row of "result". If the array is empty or a key is
                    // missing, JSONException is thrown and the name, phone and status stay blank.
                    JSONObject row = new JSONObject(s).getJSONArray("result").getJSONObject(0);
                    tvNama.setText(row.getString("name"));
                    tvTelepon.setText(row.getString("telephone_number"));
                    tvStatus.setText(row.getString("koperasi_status"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }).execute("https://server.example/ic/cashless/va.php?kunci=" + Uri.encode(kirimEmail));
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            startActivity(new Intent(this, KoperasiMenu3Activity.class));
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
