/*
 * Fetches the user's account row from va.php, keyed by the session email, and shows the linked
 * card's fields. onCreate sets the layout from layout(), queues one GET, takes the first object of
 * the "result" array and passes it to tampil(), which fills the views. layout() and tampil() are
 * package-private hooks, so a subclass can reuse the request with another layout and display.
 */
package com.ic.smartdesa;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The linked debit card: holder name, card number and account number (va.php).
 */
public class InfoDebitActivity extends AppCompatActivity {

    /**
     * Session preferences; only the email is read from them, to key the request.
     */
    SharedPreferences pref;

    /** TambahSaldoCashlessActivity shows the user's C@shless number from the same row. */
    int layout() {
        return R.layout.activity_info_debit;
    }

    /**
     * A card number of "0" means no card is linked. Then only the card-number view gets a message,
     * and the name and account views keep their layout text. A missing key throws to the caller,
     * which shows the error toast.
     */
    void tampil(JSONObject data) throws JSONException {
        TextView tvNoKartu = findViewById(R.id.tvNoKartu);
        if (data.getString("nokartu_bni").equals("0")) {
            tvNoKartu.setText("Nomor kartu debit belum diisi");
        } else {
            ((TextView) findViewById(R.id.tvNamaBni)).setText(data.getString("nama_bni"));
            tvNoKartu.setText(data.getString("nokartu_bni"));
            ((TextView) findViewById(R.id.tvRekening)).setText(data.getString("rek_bni"));
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(layout());
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        pref = getSharedPreferences(getString(R.string.session), MODE_PRIVATE);

        // Uri.encode keeps characters such as "@" and "+" in the email intact inside the query
        // string.
        StringRequest stringRequest = new StringRequest("https://web.example/ic/cashless/va.php?kunci=" + Uri.encode(pref.getString("email", "")),
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            // An empty "result" array makes getJSONObject(0) throw, which ends in
                            // the same toast as a bad response.
                            tampil(new JSONObject(response).getJSONArray("result").getJSONObject(0));
                        } catch (JSONException e) {
                            e.printStackTrace();
                            Toast.makeText(InfoDebitActivity.this, "Yah, Sedang ada gangguan, Coba sesaat lagi", Toast.LENGTH_LONG).show();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Toast.makeText(InfoDebitActivity.this, "Yah, Sedang ada gangguan, Coba sesaat lagi", Toast.LENGTH_LONG).show();
                    }
                });
        // Queued on the shared Volley queue under the tag "json_obj_req".
        AppSingleton.getInstance(getApplicationContext()).addToRequestQueue(stringRequest, "json_obj_req");
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed and opens Menu4Activity instead of finishing this activity.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            startActivity(new Intent(InfoDebitActivity.this, Menu4Activity.class));
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
