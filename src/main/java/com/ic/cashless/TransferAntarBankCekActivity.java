/*
 * Collects a bank choice, an account number and a holder name, checks the two text fields, then
 * picks the next screen from the bank code and passes all four values on as extras. The spinner
 * shows the names array, and the code is read from a second array at the same position, so the two
 * resources must keep the same length and order. The back key is remapped to open Menu1cActivity.
 */
package com.ic.cashless;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.ic.smartdesa.Menu1cActivity;
import com.ic.smartdesa.R;
import com.ic.smartdesa.TransferAntarBankActivity;

/**
 * Transfer to a bank account: the user picks the bank and types the account number and holder.
 * BNI accounts go to TransferAntarBankActivity, other banks to TransferAntarBankLainActivity.
 */
public class TransferAntarBankCekActivity extends AppCompatActivity {

    /**
     * The code taken from the array is compared with this value using equals; only an exact match
     * goes to TransferAntarBankActivity, and any other code goes to TransferAntarBankLainActivity.
     */
    static final String KODE_BNI = "009";

    Spinner spinnerBank;
    EditText etRekening, etNama;
    Button btnLanjut;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_transfer_antar_bank_cek);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        spinnerBank = findViewById(R.id.spinnerBank);
        etRekening = findViewById(R.id.etRekening);
        etNama = findViewById(R.id.etNama);
        btnLanjut = findViewById(R.id.btnLanjut);
        spinnerBank.setAdapter(ArrayAdapter.createFromResource(this, R.array.cashless_bank_nama, R.layout.spinner_item));

        btnLanjut.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Input is trimmed before the check, so whitespace-only input counts as empty; the
                // first empty field gets the error and the click stops there.
                if (etRekening.getText().toString().trim().isEmpty()) {
                    etRekening.setError("Nomor Rekening Kosong");
                    return;
                }
                if (etNama.getText().toString().trim().isEmpty()) {
                    etNama.setError("Nama Penerima Kosong");
                    return;
                }
                int i = spinnerBank.getSelectedItemPosition();
                // The index i comes from the spinner, so position 2 reads element 2 of the code
                // array; a code array shorter than the names array would throw here.
                String kode = getResources().getStringArray(R.array.cashless_bank_kode)[i];
                Intent intent = new Intent(TransferAntarBankCekActivity.this,
                        kode.equals(KODE_BNI) ? TransferAntarBankActivity.class : TransferAntarBankLainActivity.class);
                intent.putExtra("KirimRek", etRekening.getText().toString().trim());
                intent.putExtra("KirimNama", etNama.getText().toString().trim());
                intent.putExtra("KirimKode", kode);
                intent.putExtra("KirimNamaBank", spinnerBank.getSelectedItem().toString());
                startActivity(intent);
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes the key, so the default back handling that finishes this screen
        // does not run; the menu is started on top instead.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            startActivity(new Intent(TransferAntarBankCekActivity.this, Menu1cActivity.class));
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
