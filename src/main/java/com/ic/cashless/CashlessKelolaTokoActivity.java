/*
 * Edits the shop record tied to the session's nik. onCreate fills the four text fields and the
 * PPN-kind spinner from lihat_cashless_toko.php, the same lookup CashlessBuatInvoiceActivity reads
 * ppn and ppn2 from. The save button checks the name and the PPN, then posts every field with the
 * session email as publisher. A save reported as success and the back key both open
 * Menu6cActivity.
 */
package com.ic.cashless;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.ic.genasync12.AsyncResponse;
import com.ic.genasync12.PostResponseAsyncTask;
import com.ic.smartdesa.Menu6cActivity;
import com.ic.smartdesa.R;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;

/**
 * The user's own C@shless shop (Menu6c, once cekusertoko finds one): shows its name, address,
 * line of business and PPN, and saves changes.
 */
public class CashlessKelolaTokoActivity extends AppCompatActivity {

    SharedPreferences pref;
    String email, nik;
    EditText etNama, etAlamat, etBidangUsaha, etPPN;
    /**
     * Its choices come from R.array.pilihan. The chosen text is sent as txtPPN2, and the invoice
     * screen treats the value "%" as a percentage and anything else as a flat amount.
     */
    Spinner spinnerPPN2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cashless_kelola_toko);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        pref = getSharedPreferences(getString(R.string.session), MODE_PRIVATE);
        email = pref.getString("email", "");
        nik = pref.getString("nik", "");
        etNama = findViewById(R.id.etNama);
        etAlamat = findViewById(R.id.etAlamat);
        etBidangUsaha = findViewById(R.id.etBidangUsaha);
        etPPN = findViewById(R.id.etPPN);
        spinnerPPN2 = findViewById(R.id.spinnerPPN2);
        // Declared final so the reply callback can look up the stored ppn2 in it.
        final ArrayAdapter<CharSequence> adapterPPN2 = ArrayAdapter.createFromResource(this, R.array.pilihan, R.layout.spinner_item);
        spinnerPPN2.setAdapter(adapterPPN2);

        new PostResponseAsyncTask(this, new AsyncResponse() {
            @Override
            public void processFinish(String s) {
                try {
                    // Fields are filled in order from the first result row. If that row or a key
                    // is missing, the exception is only printed, and the fields after the failing
                    // key stay empty.
                    JSONObject toko = new JSONObject(s).getJSONArray("result").getJSONObject(0);
                    etNama.setText(toko.getString("nama"));
                    etAlamat.setText(toko.getString("alamat"));
                    etBidangUsaha.setText(toko.getString("bidang_usaha"));
                    etPPN.setText(toko.getString("ppn"));
                    // getPosition gives -1 for a ppn2 not in the array, and Math.max turns that
                    // into 0, the first choice.
                    spinnerPPN2.setSelection(Math.max(0, adapterPPN2.getPosition(toko.getString("ppn2"))));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }).execute("https://backend.example/ic/smartvillage-android/smartdesa/lihat_cashless_toko.php?nik=" + Uri.encode(nik));

        ((Button) findViewById(R.id.btnSimpan)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (etNama.getText().toString().trim().isEmpty()) {
                    etNama.setError("Nama Toko Kosong");
                    return;
                }
                // The PPN must be digits with an optional fraction after one dot: "10" and "2.5"
                // pass, while ".5", "10." and "10,5" fail. The same error text is shown for each
                // of these.
                if (!etPPN.getText().toString().trim().matches("[0-9]+([.][0-9]+)?")) {
                    etPPN.setError("PPN Kosong");
                    return;
                }
                HashMap<String, String> postData = new HashMap<>();
                postData.put("txtNik", nik);
                postData.put("txtPublisher", email);
                postData.put("txtNama", etNama.getText().toString().trim());
                postData.put("txtAlamat", etAlamat.getText().toString().trim());
                postData.put("txtBidangUsaha", etBidangUsaha.getText().toString().trim());
                postData.put("txtPPN", etPPN.getText().toString().trim());
                // getSelectedItem yields the shown text, so the saved value is the array entry
                // itself, not its index.
                postData.put("txtPPN2", spinnerPPN2.getSelectedItem().toString());
                postData.put("mobile", "android");
                new PostResponseAsyncTask(CashlessKelolaTokoActivity.this, postData, new AsyncResponse() {
                    @Override
                    public void processFinish(String s) {
                        // Success is a substring test on the reply; any other reply keeps the form
                        // open for another try.
                        if (s.contains("success")) {
                            Toast.makeText(CashlessKelolaTokoActivity.this, "Berhasil, Toko disimpan", Toast.LENGTH_SHORT).show();
                            startActivity(new Intent(CashlessKelolaTokoActivity.this, Menu6cActivity.class));
                        } else {
                            Toast.makeText(CashlessKelolaTokoActivity.this, "Gagal !", Toast.LENGTH_SHORT).show();
                        }
                    }
                }).execute("https://backend.example/ic/smartvillage-android/smartdesa/update_cashless_toko.php");
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back opens Menu6cActivity as a new screen and consumes the key by returning true.
            startActivity(new Intent(this, Menu6cActivity.class));
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
