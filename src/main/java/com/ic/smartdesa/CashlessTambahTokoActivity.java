/*
 * Collects a shop's name, address, tax percentage, a spinner choice and a business field, then
 * posts them with the session's email and NIK to create a cashless shop. The tax field is
 * validated on every edit through a TextWatcher and again before sending. A value that is empty,
 * not a whole number, or below 10 blocks the request. A response is treated as a success when it
 * contains "success", and in that case Menu6cActivity is opened.
 */
package com.ic.smartdesa;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.google.android.material.textfield.TextInputLayout;
import com.ic.genasync12.AsyncResponse;
import com.ic.genasync12.PostResponseAsyncTask;

import java.util.HashMap;
import java.util.Map;

public class CashlessTambahTokoActivity extends AppCompatActivity {
    final String LOG = CashlessTambahTokoActivity.class.getSimpleName();
    Button btnKirim;
    EditText etNama;
    EditText etAlamat;
    EditText etPPN;
    EditText etBidangUsaha;

    SharedPreferences pref;
    String email;
    String nik;
    private TextInputLayout il_ppn;
    //Spinner
    Spinner sp_ppn2;
    String itemPPN2;
    ArrayAdapter<CharSequence> adapterPPN2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cashless_tambah_toko);

        Toolbar mActionBar = findViewById(R.id.toolbar);
        setSupportActionBar(mActionBar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // The dialog does not stop setup; the form is still built behind it, and retry relaunches
        // this activity with its original intent.
        if (!ConnectivityHelper.isConnectedToNetwork(this)) {
            AlertDialog.Builder b = new AlertDialog.Builder(this);
            b.setTitle("Informasi");
            b.setMessage("Cek koneksi internet Anda dan " +
                    "Silahkan Coba Kembali !");
            b.setPositiveButton("Coba Kembali",
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            finish();
                            startActivity(getIntent());
                        }
                    });
            b.setCancelable(false);
            b.show();
        }

        // A missing email or nik falls back to an empty string and is posted as such.
        pref = this.getSharedPreferences(getString(R.string.session), MODE_PRIVATE);
        Log.d(LOG, pref.getString("email",""));
        Log.d(LOG, pref.getString("nik",""));

        email = pref.getString("email","");
        nik = pref.getString("nik","");

        il_ppn = (TextInputLayout) findViewById(R.id.input_layout_ppn);
        etNama = findViewById(R.id.etNama);
        etAlamat = findViewById(R.id.etAlamat);
        etPPN = findViewById(R.id.etPPN);
        etBidangUsaha = findViewById(R.id.etBidangUsaha);
        btnKirim = findViewById(R.id.btnKirim);
        // Validation runs after every change to the tax field, so the error message updates while
        // the user types.
        etPPN.addTextChangedListener(new MyTextWatcher(etPPN));

        // Spinner PPN
        sp_ppn2 = findViewById(R.id.spinnerPPN2);
        // The spinner choices come from the pilihan array resource.
        adapterPPN2 = ArrayAdapter.createFromResource(this, R.array.pilihan, R.layout.spinner_item);
        adapterPPN2.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        sp_ppn2.setAdapter(adapterPPN2);
        sp_ppn2.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Stores the chosen text; until this callback has run, itemPPN2 is null and is
                // posted as the text "null".
                itemPPN2 = parent.getItemAtPosition(position).toString();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        btnKirim.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stops the submit when the tax value fails; validatePPN has already set the error
                // and moved focus.
                if (!validatePPN()) {
                    return;
                }

                Map<String,String> postData = new HashMap<>();
                postData.put("txtPublisher", email);
                postData.put("txtNik", nik + "");
                postData.put("txtNama", etNama.getText().toString() + "");
                postData.put("txtAlamat", etAlamat.getText().toString() + "");
                postData.put("txtPPN", etPPN.getText().toString() + "");
                postData.put("txtPPN2", itemPPN2 + "");
                postData.put("txtBidangUsaha", etBidangUsaha.getText().toString() + "");
                postData.put("mobile", "android");

                AsyncResponse asyncResponse = new AsyncResponse() {
                    @Override
                    public void processFinish(String output) {
                        Log.d(LOG, output);
                        // Any response containing this substring counts as success, even if it
                        // holds other text as well.
                        if (output.contains("success")) {
                            Toast.makeText(CashlessTambahTokoActivity.this, "Berhasil , Buat Toko", Toast.LENGTH_SHORT).show();

                            Intent intent = new Intent(CashlessTambahTokoActivity.this, Menu6cActivity.class);
                            // This activity is not finished, so it stays on the back stack beneath
                            // Menu6cActivity.
                            startActivity(intent);
                        } else {
                            Toast.makeText(CashlessTambahTokoActivity.this, "Gagal", Toast.LENGTH_SHORT).show();
                        }
                    }
                };
                PostResponseAsyncTask postResponseAsyncTask = new PostResponseAsyncTask(CashlessTambahTokoActivity.this,postData,asyncResponse);
                postResponseAsyncTask.execute("https://backend.example/ic/smartvillage-android/smartdesa/insert_cashless_toko.php");
            }
        });

    }


    /**
     * Shows the first failing rule on il_ppn and moves focus to the field; when the value passes,
     * disabling the error area clears any earlier message.
     */
    private boolean validatePPN() {
        if (etPPN.getText().toString().trim().isEmpty()) {
            il_ppn.setError("Jumlah PPN masih kosong");
            requestFocus(etPPN);
            return false;
        } else if (isBelowMinimum(etPPN.getText().toString())) {
            il_ppn.setError("Minimal 10%");
            requestFocus(etPPN);
            return false;
        } else {
            il_ppn.setErrorEnabled(false);
        }

        return true;
    }

    /**
     * Parses the trimmed text as an int: "9" gives true and "10" gives false, while "12.5" or
     * "abc" throw NumberFormatException and so also count as below the minimum.
     */
    private boolean isBelowMinimum(String text) {
        try {
            return Integer.parseInt(text.trim()) < 10;
        } catch (NumberFormatException e) {
            return true;
        }
    }

    /**
     * Forces the soft keyboard visible only if the view actually took focus.
     */
    private void requestFocus(View view) {
        if (view.requestFocus()) {
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    }

    /**
     * Only afterTextChanged acts; the id check limits validation to the tax field even if this
     * watcher is attached to another view.
     */
    private class MyTextWatcher implements TextWatcher {

        private View view;

        private MyTextWatcher(View view) {
            this.view = view;
        }

        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        public void afterTextChanged(Editable editable) {
            if (view.getId() == R.id.etPPN) {
                validatePPN();
            }
        }
    }
}
