/*
 * Shows the cooperative's own description, which it fetches from the server once when the screen
 * is created. The toolbar's Up arrow and the Back key do the same thing: each starts
 * MainKoperasiActivity again instead of popping this screen off the stack.
 */
package com.ic.koperasismartdesa247;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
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

/** Koperasi "TENTANG" tile: what the cooperative says about itself (kept by KoperasiKelolaTentangActivity). */
public class KoperasiMenu1Activity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_koperasi_menu1);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(KoperasiMenu1Activity.this, MainKoperasiActivity.class));
            }
        });

        final TextView tvTentang = (TextView) findViewById(R.id.tvTentang);
        // The request runs asynchronously. The text view stays empty until processFinish runs with
        // the raw response body.
        new PostResponseAsyncTask(this, new AsyncResponse() {
            @Override
            public void processFinish(String s) {
                try {
                    // Only the first element of the "result" array is read. An empty array, a
                    // missing key or a body that is not JSON throws JSONException.
                    JSONObject row = new JSONObject(s).getJSONArray("result").getJSONObject(0);
                    // The "keterangan" field is rendered as HTML, so the server can send markup
                    // such as paragraphs and bold text.
                    tvTentang.setText(Html.fromHtml(row.getString("keterangan")));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }).execute("https://server.example/ic/kamayangan-android/tentang_koperasi.php");
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed by returning true. The default finish() never runs.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            startActivity(new Intent(this, MainKoperasiActivity.class));
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
