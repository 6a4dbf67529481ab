/*
 * Checks that a typed C@shless number exists before any amount is asked. The check button trims
 * the input and rejects an empty value, then cekVA queries the account service with the number
 * through the shared Volley queue. The first result row supplies both account numbers and the
 * holder's name, which travel as extras to TransferVAActivity. An empty result, a malformed reply
 * or a network error each end in a toast and leave the user on this screen.
 */
package com.ic.smartdesa;

import android.content.Intent;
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

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Transfer to a C@shless account: the user types the recipient's C@shless number, the account is
 * looked up (va_cashless_invoice2.php) and TransferVAActivity takes the amount.
 */
public class TransferActivity extends AppCompatActivity {

    EditText etVAPenerima;
    Button btnCek;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_transfer);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        etVAPenerima = findViewById(R.id.etVAPenerima);
        btnCek = findViewById(R.id.btnCek);
        btnCek.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trimmed, so surrounding spaces are not sent. An empty number shows an inline
                // error and makes no request.
                String va = etVAPenerima.getText().toString().trim();
                if (va.isEmpty()) {
                    etVAPenerima.setError("Nomor C@shless Kosong");
                    return;
                }
                cekVA(va);
            }
        });
    }

    private void cekVA(String va) {
        // The number is URL-encoded as the kunci parameter, so characters such as spaces or
        // ampersands cannot alter the query.
        StringRequest stringRequest = new StringRequest("https://app-server.example/ic/cashless/va_cashless_invoice2.php?kunci=" + Uri.encode(va),
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONArray result = new JSONObject(response).getJSONArray("result");
                            // An empty result array means no account matched. Returning here stops
                            // getJSONObject(0) from throwing.
                            if (result.length() == 0) {
                                Toast.makeText(TransferActivity.this, "Nomor C@shless tidak ditemukan", Toast.LENGTH_LONG).show();
                                return;
                            }
                            // Only the first matching row is used. A missing vanumber, vanumberbni
                            // or name key throws a JSONException, which ends in the fault toast
                            // instead of opening the next screen.
                            JSONObject data = result.getJSONObject(0);
                            Intent intent = new Intent(TransferActivity.this, TransferVAActivity.class);
                            intent.putExtra("virtualaccount", data.getString("vanumber"));
                            intent.putExtra("virtualaccountbni", data.getString("vanumberbni"));
                            intent.putExtra("nama", data.getString("name"));
                            startActivity(intent);
                        } catch (JSONException e) {
                            e.printStackTrace();
                            Toast.makeText(TransferActivity.this, "Yah, Sedang ada gangguan, Coba sesaat lagi", Toast.LENGTH_LONG).show();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Toast.makeText(TransferActivity.this, "Koneksi Internet Sedang Lambat, Coba sesaat lagi !!", Toast.LENGTH_LONG).show();
                    }
                });
        // The second argument is a tag for this request in the app-wide queue.
        AppSingleton.getInstance(getApplicationContext()).addToRequestQueue(stringRequest, "json_obj_req");
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back starts Menu1cActivity and consumes the key without finishing this screen.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            startActivity(new Intent(TransferActivity.this, Menu1cActivity.class));
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
