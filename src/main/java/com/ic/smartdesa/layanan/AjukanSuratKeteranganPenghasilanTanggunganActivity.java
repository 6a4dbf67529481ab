/*
 * Collects the dependants of one income-letter request, identified by the idupload extra, and
 * shows those already saved. On open, and after each successful add, lihatTanggungan posts the
 * idupload to the list endpoint. That reply comes back to this activity's own processFinish, which
 * rebuilds the list. The Tambah button posts the form fields with the same idupload through a
 * separate inline handler, so add replies and list replies never share a handler. idupload is read
 * once in onCreate and used by both requests.
 */
package com.ic.smartdesa.layanan;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.ic.genasync12.AsyncResponse;
import com.ic.genasync12.PostResponseAsyncTask;
import com.ic.json.JsonConverter;
import com.ic.smartdesa.ConnectivityHelper;
import com.ic.smartdesa.R;
import com.ic.smartdesa.Surat;
import com.weldato.fundapter.BindDictionary;
import com.weldato.fundapter.FunDapter;
import com.weldato.fundapter.extractors.StringExtractor;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The dependants of an income letter (the request's idupload, handed on by
 * AjukanSuratKeteranganPenghasilanActivity): each one added is kept under that idupload, where the
 * admin's detail screen lists them. Selesai opens the applicant's income-letter list.
 */
public class AjukanSuratKeteranganPenghasilanTanggunganActivity extends AppCompatActivity implements AsyncResponse {
    /**
     * Base address; each endpoint file name is appended to it.
     */
    static final String SERVER = "https://smartdesa-api.example/ic/smartvillage-android/smartdesa/";
    final String LOG = AjukanSuratKeteranganPenghasilanTanggunganActivity.class.getSimpleName();

    EditText etNama, etTempatLahir, etTanggalLahir, etHubungan;
    Spinner sp_pendidikan;
    /**
     * idupload ties every dependant to its request. itemPendidikan holds the spinner's current
     * text and is read only when Tambah is pressed.
     */
    String idupload, itemPendidikan;
    private ListView lvTanggungan;
    /**
     * Replaced, not appended to, by each list reply.
     */
    private ArrayList<Surat> tanggunganArrayList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ajukan_surat_keterangan_penghasilan_tanggungan);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // The dialog does not halt onCreate, so the views and the first list request are still set
        // up. Its button finishes this screen and starts it again with the same intent, which
        // keeps the idupload extra across the retry.
        if (!ConnectivityHelper.isConnectedToNetwork(this)) {
            AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
            alertDialog.setTitle("Informasi");
            alertDialog.setMessage("Cek koneksi internet Anda dan Silahkan Coba Kembali !");
            alertDialog.setPositiveButton("Coba Kembali", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    finish();
                    startActivity(getIntent());
                }
            });
            alertDialog.setCancelable(false);
            alertDialog.show();
        }

        // This is null when the caller gives no idupload extra; the "" + prefix in both requests
        // then sends the text null.
        idupload = getIntent().getStringExtra("idupload");

        etNama = (EditText) findViewById(R.id.etNama);
        etTempatLahir = (EditText) findViewById(R.id.etTempatLahir);
        etTanggalLahir = (EditText) findViewById(R.id.etTanggalLahir);
        etHubungan = (EditText) findViewById(R.id.etHubungan);
        sp_pendidikan = (Spinner) findViewById(R.id.spinnerPendidikan);
        lvTanggungan = (ListView) findViewById(R.id.listView);

        // Spinner entries come from the pendidikan string array, and what gets posted is the
        // chosen entry's text, not its position.
        ArrayAdapter<CharSequence> adapterPendidikan = ArrayAdapter.createFromResource(this, R.array.pendidikan, R.layout.spinner_item);
        adapterPendidikan.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        sp_pendidikan.setAdapter(adapterPendidikan);
        sp_pendidikan.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long l) {
                // A Spinner also reports its initial selection after layout, so a value is
                // normally set before the first tap.
                itemPendidikan = adapterView.getItemAtPosition(position).toString();
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });

        Button btnTambah = (Button) findViewById(R.id.btnTambah);
        btnTambah.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Keys match the insert endpoint's form fields, and mobile=android is sent with
                // every add.
                HashMap<String, String> params = new HashMap<>();
                params.put("txtIdupload", "" + idupload);
                params.put("txtNama", etNama.getText().toString());
                params.put("txtTempatLahir", etTempatLahir.getText().toString());
                params.put("txtTanggalLahir", etTanggalLahir.getText().toString());
                params.put("txtPendidikan", "" + itemPendidikan);
                params.put("txtHubungan", etHubungan.getText().toString());
                params.put("mobile", "android");
                new PostResponseAsyncTask(AjukanSuratKeteranganPenghasilanTanggunganActivity.this, params, new AsyncResponse() {
                    @Override
                    public void processFinish(String result) {
                        Log.d(LOG, result);
                        // Any reply that contains the word success anywhere in its text counts as
                        // saved.
                        if (result.contains("success")) {
                            Toast.makeText(AjukanSuratKeteranganPenghasilanTanggunganActivity.this, "Berhasil ...", Toast.LENGTH_SHORT).show();
                            // Only the four text fields are cleared; the spinner keeps its choice
                            // for the next dependant.
                            etNama.setText("");
                            etTempatLahir.setText("");
                            etTanggalLahir.setText("");
                            etHubungan.setText("");
                            // Reloads from the server rather than adding the row locally, so the
                            // list shows what was stored.
                            lihatTanggungan();
                        } else {
                            Toast.makeText(AjukanSuratKeteranganPenghasilanTanggunganActivity.this, "Gagal, Terjadi Kesalahan !", Toast.LENGTH_SHORT).show();
                        }
                    }
                }).execute(SERVER + "insert_surat_keterangan_penghasilan_tanggungan.php");
            }
        });

        Button btnSelesai = (Button) findViewById(R.id.btnSelesai);
        btnSelesai.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the applicant's letter list; finish is not called, so this screen stays in
                // the back stack.
                Toast.makeText(AjukanSuratKeteranganPenghasilanTanggunganActivity.this, "Berhasil , Ajukan Surat", Toast.LENGTH_SHORT).show();
                startActivity(new Intent(AjukanSuratKeteranganPenghasilanTanggunganActivity.this, LayananSuratKeteranganPenghasilanActivity.class));
            }
        });

        lihatTanggungan();
    }

    /**
     * The reply goes to processFinish because this activity is passed as the AsyncResponse.
     */
    private void lihatTanggungan() {
        HashMap<String, String> params = new HashMap<>();
        params.put("txtIdupload", "" + idupload);
        new PostResponseAsyncTask(this, params, this).execute(SERVER + "list_surat_keterangan_penghasilan_tanggungan.php");
    }

    @Override
    public void processFinish(String result) {
        // Parses the JSON reply into Surat objects, and each row then shows five labelled fields.
        tanggunganArrayList = new JsonConverter<Surat>().toArrayList(result, Surat.class);
        BindDictionary<Surat> dict = new BindDictionary<Surat>();
        dict.addStringField(R.id.tvNama, new StringExtractor<Surat>() {
            @Override
            public String getStringValue(Surat surat, int position) {
                return "Nama : " + surat.nama;
            }
        });
        dict.addStringField(R.id.tvTempatLahir, new StringExtractor<Surat>() {
            @Override
            public String getStringValue(Surat surat, int position) {
                return "Tempat Lahir : " + surat.tempat_lahir;
            }
        });
        dict.addStringField(R.id.tvTanggalLahir, new StringExtractor<Surat>() {
            @Override
            public String getStringValue(Surat surat, int position) {
                return "Tanggal Lahir : " + surat.tanggal_lahir;
            }
        });
        dict.addStringField(R.id.tvPendidikan, new StringExtractor<Surat>() {
            @Override
            public String getStringValue(Surat surat, int position) {
                return "Pendidikan : " + surat.pendidikan;
            }
        });
        // The view with id tvStatus carries the hubungan value, under the label Hubungan.
        dict.addStringField(R.id.tvStatus, new StringExtractor<Surat>() {
            @Override
            public String getStringValue(Surat surat, int position) {
                return "Hubungan : " + surat.hubungan;
            }
        });
        // A new FunDapter is set on every reply, so the list is fully redrawn from the latest
        // fetch.
        lvTanggungan.setAdapter(new FunDapter<Surat>(this, tanggunganArrayList, R.layout.layout_list_penghasilan_tanggungan, dict));
    }
}
