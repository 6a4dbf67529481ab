/*
 * Form screen that submits a request with two power class choices, an address and a note. It reads
 * email, nik and nama from the session preferences, fills both spinners from the same
 * golongan_daya array, and records each selection in a field through its listener. Pressing the
 * send button posts these values together with the form text in the background. If the reply
 * contains "success", it shows a toast and opens SmartBahari247Menu5PLNActivity; otherwise it
 * shows "Gagal".
 */
package com.ic.smartbahari247;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.ic.genasync12.AsyncResponse;
import com.ic.genasync12.PostResponseAsyncTask;
import com.ic.smartdesa.ConnectivityHelper;
import com.ic.smartdesa.R;

import java.util.HashMap;

public class AjukanSuratKeteranganPlnActivity extends AppCompatActivity {
    String nama, nik, email;

    private ProgressDialog progressDialog;

    Spinner sp_goldayaawal, sp_goldayaakhir;
    ArrayAdapter<CharSequence> adapterGolDayaAwal, adapterGolDayaAkhir;

    SharedPreferences pref;

    EditText etAlamat, etKeterangan;

    Button btnKirim;

    /**
     * Text of the current selection in each spinner, written only by the spinner listeners. If
     * send is pressed before a listener has fired, the field is still null, and the concatenation
     * below sends the text "null".
     */
    String itemGolDayaAwal, itemGolDayaAkhir;

    final String LOG = AjukanSuratKeteranganPlnActivity.class.getSimpleName();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ajukan_surat_keterangan_pln);

        Toolbar toolbar = findViewById(R.id.toolbar);

        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // Same blocking offline dialog as the other screens: retry finishes and relaunches this
        // activity, and setup continues below regardless.
        if (!ConnectivityHelper.isConnectedToNetwork(AjukanSuratKeteranganPlnActivity.this)) {
            final AlertDialog.Builder builder = new AlertDialog.Builder(AjukanSuratKeteranganPlnActivity.this);
            builder.setTitle("Informasi");
            builder.setMessage("Cek koneksi internet Anda dan Silahkan Coba Kembali !");
            builder.setPositiveButton("Coba Kembali", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    finish();
                    startActivity(getIntent());
                }
            });
            builder.setCancelable(false);
            builder.show();
        }

        // A missing key yields "", so an absent session sends empty publisher, nik and nama values
        // rather than failing.
        pref = this.getSharedPreferences(getString(R.string.session), Context.MODE_PRIVATE);
        Log.d(LOG, pref.getString("email", ""));
        Log.d(LOG, pref.getString("nik", ""));

        email = pref.getString("email", "");
        nik = pref.getString("nik", "");
        nama = pref.getString("nama", "");

        etAlamat = (EditText) findViewById(R.id.etAlamat);
        etKeterangan = (EditText) findViewById(R.id.etKeterangan);

        sp_goldayaawal = (Spinner) findViewById(R.id.spinnerGolonganDayaAwal);
        // Both adapters are built from the same array resource, so the start and end spinners
        // offer an identical list. The item layout and the drop-down layout are set separately.
        adapterGolDayaAwal = ArrayAdapter.createFromResource(this, R.array.golongan_daya, R.layout.spinner_item);
        adapterGolDayaAwal.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        sp_goldayaawal.setAdapter(adapterGolDayaAwal);
        sp_goldayaawal.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parentView, View view, int position, long id) {
                // Stores the item's text, not its position, so what the server receives is the
                // label shown in the array.
                itemGolDayaAwal = parentView.getItemAtPosition(position).toString();
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        sp_goldayaakhir = (Spinner) findViewById(R.id.spinnerGolonganDayaAkhir);
        adapterGolDayaAkhir = ArrayAdapter.createFromResource(this, R.array.golongan_daya, R.layout.spinner_item);
        adapterGolDayaAkhir.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        sp_goldayaakhir.setAdapter(adapterGolDayaAkhir);
        sp_goldayaakhir.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parentView, View view, int position, long id) {
                itemGolDayaAkhir = parentView.getItemAtPosition(position).toString();
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        btnKirim = (Button) findViewById(R.id.btnKirim);
        // All values are read when the button is clicked, so the current field text and the latest
        // spinner choices are sent. Each click builds a new task, and repeated taps send repeated
        // requests.
        btnKirim.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HashMap postData = new HashMap();

                postData.put("txtPublisher", email);
                // Prefixing with "" turns each value into a String, and a null becomes the literal
                // text "null" instead of throwing.
                postData.put("txtNik", "" + nik);
                postData.put("txtNama", "" + nama);
                postData.put("txtDariGolDaya", "" + itemGolDayaAwal);
                postData.put("txtKeGolDaya", "" + itemGolDayaAkhir);
                postData.put("txtAlamat", "" + etAlamat.getText().toString());
                postData.put("txtKeterangan", "" + etKeterangan.getText().toString());
                // Constant marker field; it is always "android", whatever the form contents.
                postData.put("mobile", "android");

                PostResponseAsyncTask task = new PostResponseAsyncTask(AjukanSuratKeteranganPlnActivity.this, postData, new AsyncResponse() {

                    @Override
                    public void processFinish(String s) {
                        Log.d(LOG, s);
                        // Substring test on the reply, so any response containing "success" counts
                        // as accepted.
                        if (s.contains("success")) {
                            Toast.makeText(AjukanSuratKeteranganPlnActivity.this, "Berhasil , Ajukan Surat", Toast.LENGTH_SHORT).show();

                            // Opens the menu screen without finishing this form, so Back from
                            // there returns to the filled-in form.
                            Intent i = new Intent(AjukanSuratKeteranganPlnActivity.this, SmartBahari247Menu5PLNActivity.class);
                            startActivity(i);
                        } else {
                            Toast.makeText(AjukanSuratKeteranganPlnActivity.this, "Gagal", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
                task.execute("https://villageapp.example/ic/smartvillage-android/smartdesa/insert_surat_keterangan_pln.php");
            }
        });

    }
}
