package com.ic.smartdesa;

import android.widget.TextView;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * How to top up the C@shless balance: shows the user's C@shless (BNI virtual account) number to
 * transfer to, from the va.php row the debit card info shows.
 */
public class TambahSaldoCashlessActivity extends InfoDebitActivity {

    @Override
    int layout() {
        return R.layout.activity_tambah_saldo_cashless;
    }

    @Override
    void tampil(JSONObject data) throws JSONException {
        ((TextView) findViewById(R.id.tvVA)).setText(data.getString("vanumberbni"));
        ((TextView) findViewById(R.id.tvNama)).setText(data.getString("name"));
    }
}
