/*
 * Shows one shop item for an admin to edit and lets them update its text fields, open a photo
 * screen or delete it, all keyed by the item's id. onCreate reads the Toko passed in the intent,
 * fills the form and spinner from it and wires three buttons. The update button runs the validate*
 * checks in order and posts the form only if every one passes. Both the update and delete requests
 * go through PostResponseAsyncTask, and a reply containing "success" leads back to
 * AdminKelolaTokoMasyarakatUActivity, as does the hardware back key.
 */
package com.ic.smartdesa;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.google.android.material.textfield.TextInputLayout;
import com.ic.genasync12.AsyncResponse;
import com.ic.genasync12.PostResponseAsyncTask;
import com.squareup.picasso.Picasso;

import java.util.HashMap;

public class AdminDetailKelolaTokoMasyarakatUActivity extends AppCompatActivity {
    /**
     * Log tag for the stored email and for every raw server reply from the update and delete
     * requests.
     */
    final String LOG = "DetailKelolaToko";

    SharedPreferences pref;

    SharedPreferences.Editor editor;

    String email;

    /**
     * The item being edited, taken from the "toko" intent extra; its id_toko is sent with the
     * update, the photo screen and the delete request.
     */
    private Toko toko;

    EditText et_NamaToko;
    EditText et_NamaBarang;
    EditText et_Persediaan;
    EditText et_Harga;
    EditText et_Nomortelepon;
    EditText et_Keterangan;

    Button btn_update, btn_update_foto_barang, btn_hapus;

    /**
     * Wrappers that show the inline error text for each EditText; validate* sets or clears the
     * error here rather than on the field itself.
     */
    TextInputLayout ii_input_layout_namatoko, ii_input_layout_namabarang, ii_input_layout_persediaan, ii_input_layout_harga, ii_input_layout_nomortelepon, ii_input_layout_keterangan;

    Spinner sp_kategori;

    ArrayAdapter<CharSequence> adapterKategori;
    /**
     * Holds the text of the spinner row last reported by the listener below; it is sent as
     * txtJenisSatuan on update.
     */
    String itemKategori;

    ImageView iv_gambarBarang;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_admin_detail_kelola_toko_masyarakat_u);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // When offline, a blocking dialog is shown, but onCreate carries on and builds the rest of
        // the screen underneath it.
        if(!ConnectivityHelper.isConnectedToNetwork(AdminDetailKelolaTokoMasyarakatUActivity.this)){
            AlertDialog.Builder builder2 = new AlertDialog.Builder(AdminDetailKelolaTokoMasyarakatUActivity.this);
            builder2.setTitle("Informasi");
            builder2.setMessage("Cek koneksi internet Anda dan Silahkan Coba Kembali !");
            builder2.setPositiveButton("Coba Kembali", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    // Finishing and then starting getIntent() relaunches this screen with the same
                    // extras, so the connectivity check runs again on the new instance.
                    finish();
                    startActivity(getIntent());
                }
            });
            builder2.setCancelable(false);
            builder2.show();
        }

        // Yields null when the extra is absent, in which case the form is left empty and no
        // spinner row is preselected.
        this.toko = (Toko)getIntent().getSerializableExtra("toko");

        // Preferences file shared under this name; the "email" key defaults to an empty string
        // when nothing is stored.
        this.pref = getSharedPreferences("SmartVillage.conf", Context.MODE_PRIVATE);
        Log.d(this.LOG, this.pref.getString("email", ""));
        this.email = this.pref.getString("email", "");

        this.ii_input_layout_namatoko = findViewById(R.id.input_layout_namatoko);
        this.ii_input_layout_namabarang = findViewById(R.id.input_layout_namabarang);
        this.ii_input_layout_persediaan = findViewById(R.id.input_layout_persediaan);
        this.ii_input_layout_harga = findViewById(R.id.input_layout_harga);
        this.ii_input_layout_nomortelepon = findViewById(R.id.input_layout_nomortelepon);
        this.ii_input_layout_keterangan = findViewById(R.id.input_layout_keterangan);

        this.sp_kategori = (Spinner) findViewById(R.id.spinnerJenisSatuan);

        this.iv_gambarBarang = (ImageView) findViewById(R.id.ivGambarBarang);

        this.et_NamaToko = (EditText) findViewById(R.id.etNamaToko);
        this.et_NamaBarang = (EditText) findViewById(R.id.etNamaBarang);
        this.et_Persediaan = (EditText) findViewById(R.id.etPersediaan);
        this.et_Harga = (EditText) findViewById(R.id.etHarga);
        this.et_Nomortelepon = (EditText) findViewById(R.id.etNomortelepon);
        this.et_Keterangan = (EditText) findViewById(R.id.etKeterangan);

        // The watchers are attached to five fields, but MyTextWatcher acts only for etNamaToko, so
        // only the shop name is rechecked while typing.
        this.et_NamaToko.addTextChangedListener(new MyTextWatcher(this.et_NamaToko));
        this.et_NamaBarang.addTextChangedListener(new MyTextWatcher(this.et_NamaBarang));
        this.et_Persediaan.addTextChangedListener(new MyTextWatcher(this.et_Persediaan));
        this.et_Harga.addTextChangedListener(new MyTextWatcher(this.et_Harga));
        this.et_Keterangan.addTextChangedListener(new MyTextWatcher(this.et_Keterangan));

        this.btn_update = (Button) findViewById(R.id.btnUpdate);
        this.btn_update_foto_barang = (Button) findViewById(R.id.btnUpdateFotoBarang);
        this.btn_hapus = (Button) findViewById(R.id.btnHapus);

        if(this.toko != null){
            this.et_NamaToko.setText(this.toko.nama_toko);
            this.et_NamaBarang.setText(this.toko.nama_barang);
            this.et_Persediaan.setText(this.toko.persediaan);
            this.et_Harga.setText(this.toko.harga);
            this.et_Nomortelepon.setText(this.toko.nomor_telepon);
            this.et_Keterangan.setText(this.toko.keterangan_toko);

            // Picasso fetches the image off the main thread and sets it on the ImageView when it
            // arrives.
            Picasso.with(getApplicationContext())
                    .load(this.toko.gambar)                           // initiate load
                    .into(this.iv_gambarBarang);
        }

        // The stored unit type is read only when a record exists, so the preselection below is
        // skipped for a null toko.
        String jenis_satuan = this.toko != null ? this.toko.jenis_satuan : null;

        adapterKategori = ArrayAdapter.createFromResource(this,R.array.kategori_jenissatuan, android.R.layout.simple_spinner_item);
        adapterKategori.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        this.sp_kategori.setAdapter(adapterKategori);

        // Preselect the stored unit type
        if (jenis_satuan != null) {
            // getPosition matches the stored text against the rows of
            // R.array.kategori_jenissatuan; a value not in the array gives -1.
            int kategoriPosition = adapterKategori.getPosition(jenis_satuan);
            sp_kategori.setSelection(kategoriPosition);
        }

        // The spinner reports its current row to this listener once it is laid out, so
        // itemKategori also receives the preselected value and not only the rows the user picks.
        this.sp_kategori.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                itemKategori =  parent.getItemAtPosition(position).toString();
            }

            public void onNothingSelected(AdapterView<?> parent){
            }
        });

        this.btn_update.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks run in field order and stop at the first failure. If the name and the
                // price are both empty, only the name shows an error and takes focus.
                if (!validateNamaToko()) {
                    return;
                }
                if (!validateNamaBarang()) {
                    return;
                }
                if (!validatePersediaan()) {
                    return;
                }
                if (!validateHarga()) {
                    return;
                }

                if (!validateKeterangan()) {
                    return;
                }

                // Every value is sent as a string; id_toko + "" turns the id into text, and the
                // mobile=android pair is sent with every request.
                HashMap<String, String> param = new HashMap<>();
                param.put("txtIdToko", toko.id_toko + "");
                param.put("txtNamaToko", AdminDetailKelolaTokoMasyarakatUActivity.this.et_NamaToko.getText().toString());
                param.put("txtNamaBarang", AdminDetailKelolaTokoMasyarakatUActivity.this.et_NamaBarang.getText().toString());
                param.put("txtPersediaan", AdminDetailKelolaTokoMasyarakatUActivity.this.et_Persediaan.getText().toString());
                param.put("txtJenisSatuan", AdminDetailKelolaTokoMasyarakatUActivity.this.itemKategori);
                param.put("txtHarga", AdminDetailKelolaTokoMasyarakatUActivity.this.et_Harga.getText().toString());
                param.put("txtKeterangan", AdminDetailKelolaTokoMasyarakatUActivity.this.et_Keterangan.getText().toString());
                param.put("mobile", "android");

                // The callback receives the whole response body as one string once the POST
                // completes.
                PostResponseAsyncTask co = new PostResponseAsyncTask(AdminDetailKelolaTokoMasyarakatUActivity.this, param, new AsyncResponse() {
                    @Override
                    public void processFinish(String s) {
                        Log.d(LOG, s);
                        // Success is a substring match, so any reply containing "success" anywhere
                        // counts as success; anything else shows the failure toast and keeps the
                        // user on this screen.
                        if(s.contains("success")){
                            Toast.makeText(AdminDetailKelolaTokoMasyarakatUActivity.this, "Berhasil", Toast.LENGTH_SHORT).show();
                            // Starts a fresh list screen and does not finish this one, so this
                            // screen stays on the back stack beneath the list.
                            Intent intent = new Intent(AdminDetailKelolaTokoMasyarakatUActivity.this, AdminKelolaTokoMasyarakatUActivity.class);
                            startActivity(intent);
                        }else{
                            Toast.makeText(AdminDetailKelolaTokoMasyarakatUActivity.this, "Maaf tidak bisa !", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
                co.execute("https://smartdesa.example/ic/smartvillage-android/smartdesa/admin_update_toko.php");
            }
        });

        this.btn_update_foto_barang.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(AdminDetailKelolaTokoMasyarakatUActivity.this, AdminTokoMasyarakatGambarUActivity.class);
                // The photo screen gets the id as a string under "KirimIdToko" together with a
                // prompt message under "KirimPesan".
                intent.putExtra("KirimIdToko", toko.id_toko + "");
                intent.putExtra("KirimPesan", "Silahkan update foto barang");
                startActivity(intent);
            }
        });

        this.btn_hapus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AlertDialog.Builder builder = new AlertDialog.Builder(AdminDetailKelolaTokoMasyarakatUActivity.this);
                builder.setMessage("Apakah anda yakin hapus ini ?");
                // The delete request is sent only after "YA" is confirmed; it carries just the id
                // and the mobile flag.
                builder.setPositiveButton("YA", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        HashMap<String, String> param = new HashMap<>();
                        param.put("txtIdToko", toko.id_toko + "");
                        param.put("mobile", "android");

                        PostResponseAsyncTask co = new PostResponseAsyncTask(AdminDetailKelolaTokoMasyarakatUActivity.this, param, new AsyncResponse() {
                            @Override
                            public void processFinish(String s) {
                                Log.d(LOG, s);
                                if(s.contains("success")){
                                    Toast.makeText(AdminDetailKelolaTokoMasyarakatUActivity.this, "Berhasil", Toast.LENGTH_SHORT).show();
                                    Intent intent = new Intent(AdminDetailKelolaTokoMasyarakatUActivity.this, AdminKelolaTokoMasyarakatUActivity.class);
                                    startActivity(intent);
                                }else{
                                    Toast.makeText(AdminDetailKelolaTokoMasyarakatUActivity.this, "Maaf tidak bisa !", Toast.LENGTH_SHORT).show();
                                }
                            }
                        });
                        co.execute("https://smartdesa.example/ic/smartvillage-android/smartdesa/admin_hapus_toko.php");
                    }
                });
                // A null listener on "TIDAK" just closes the dialog without sending anything.
                builder.setNegativeButton("TIDAK", null);
                builder.show();
            }
        });
    }

    /**
     * A value made only of spaces counts as empty because of trim(). On failure the wrapper shows
     * the message and the field takes focus.
     */
    private boolean validateNamaToko() {
        if (this.et_NamaToko.getText().toString().trim().isEmpty()) {
            this.ii_input_layout_namatoko.setError("Nama Toko Kosong");
            requestFocus(this.et_NamaToko);
            return false;
        } else {
            // setErrorEnabled(false) removes an earlier error message along with the space
            // reserved for it below the field.
            this.ii_input_layout_namatoko.setErrorEnabled(false);
        }
        return true;
    }

    private boolean validateNamaBarang() {
        if (this.et_NamaBarang.getText().toString().trim().isEmpty()) {
            this.ii_input_layout_namabarang.setError("Nama Barang Kosong");
            requestFocus(this.et_NamaBarang);
            return false;
        } else {
            this.ii_input_layout_namabarang.setErrorEnabled(false);
        }
        return true;
    }

    private boolean validatePersediaan() {
        if (this.et_Persediaan.getText().toString().trim().isEmpty()) {
            this.ii_input_layout_persediaan.setError("Persediaan Kosong");
            requestFocus(this.et_Persediaan);
            return false;
        } else {
            this.ii_input_layout_persediaan.setErrorEnabled(false);
        }
        return true;
    }

    private boolean validateHarga() {
        if (this.et_Harga.getText().toString().trim().isEmpty()) {
            this.ii_input_layout_harga.setError("Harga Kosong");
            requestFocus(this.et_Harga);
            return false;
        } else {
            this.ii_input_layout_harga.setErrorEnabled(false);
        }
        return true;
    }

    private boolean validateKeterangan() {
        if (this.et_Keterangan.getText().toString().trim().isEmpty()) {
            this.ii_input_layout_keterangan.setError("Keterangan Kosong");
            requestFocus(this.et_Keterangan);
            return false;
        } else {
            this.ii_input_layout_keterangan.setErrorEnabled(false);
        }
        return true;
    }

    /**
     * The keyboard is forced visible only when the view actually accepted focus.
     */
    private void requestFocus(View view) {
        if (view.requestFocus()) {
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    }
    /**
     * Holds the EditText it was attached to so that one class can serve every field, branching on
     * the view id.
     */
    private class MyTextWatcher implements TextWatcher {

        private View view;

        private MyTextWatcher(View view) {
            this.view = view;
        }

        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void afterTextChanged(Editable editable) {
            // Only etNamaToko has a case; edits to the other watched fields fall through and
            // trigger no validation.
            switch (view.getId()) {
                case R.id.etNamaToko:
                    validateNamaToko();
                    break;
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is consumed by returning true, and a fresh list screen is opened in place
        // of the default back behaviour.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Intent intent = new Intent(AdminDetailKelolaTokoMasyarakatUActivity.this, AdminKelolaTokoMasyarakatUActivity.class);
            startActivity(intent);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

}
