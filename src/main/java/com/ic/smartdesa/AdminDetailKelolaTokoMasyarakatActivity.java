/*
 * Shows one shop item record, passed in as the "toko" intent extra, so an admin can edit, delete
 * or re-photograph it. onCreate fills the form and the unit spinner from the record and wires the
 * three buttons. Update and delete each send a form POST through PostResponseAsyncTask. A reply
 * containing "success" opens AdminKelolaTokoMasyarakatActivity; any other reply shows a toast. The
 * record, the chosen spinner text and the views are fields shared by the listeners, and the back
 * key also leads to the list activity.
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

/**
 * Holds the loaded record and the form views as fields, so the anonymous listeners created in
 * onCreate can read their current values when a button is pressed.
 */
public class AdminDetailKelolaTokoMasyarakatActivity extends AppCompatActivity {

    final String LOG = "DetailKelolaToko";

    /**
     * Opened from the "SmartVillage.conf" private preferences file in onCreate; this class only
     * reads the stored "email" from it.
     */
    SharedPreferences pref;
    SharedPreferences.Editor editor;
    /**
     * itemKategori stays null until the spinner listener reports a selection; the update request
     * sends whatever it holds at click time.
     */
    String email, itemKategori;
    EditText et_NamaToko, et_NamaBarang, et_Persediaan, et_Harga, et_Nomortelepon, et_Keterangan;
    TextInputLayout ii_input_layout_namatoko, ii_input_layout_namabarang, ii_input_layout_persediaan, ii_input_layout_harga, ii_input_layout_nomortelepon, ii_input_layout_keterangan;
    Spinner sp_kategori;
    ArrayAdapter<CharSequence> adapterKategori;
    ImageView iv_gambarBarang;
    Button btn_update, btn_update_foto_barang, btn_hapus;

    /**
     * Deserialized from the launching intent; its id is the key sent by update, delete and the
     * photo screen.
     */
    private Toko toko;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_admin_detail_kelola_toko_masyarakat);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // The dialog is only shown, not awaited, so the rest of onCreate still runs. "Coba
        // Kembali" finishes this instance and relaunches it with the same intent, which keeps the
        // "toko" extra.
        if (!ConnectivityHelper.isConnectedToNetwork(AdminDetailKelolaTokoMasyarakatActivity.this)) {
            final AlertDialog.Builder alertitem = new AlertDialog.Builder(AdminDetailKelolaTokoMasyarakatActivity.this);
            alertitem.setTitle("Informasi");
            alertitem.setMessage("Cek koneksi internet Anda dan Silahkan Coba Kembali !");
            alertitem.setPositiveButton("Coba Kembali", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    finish();
                    startActivity(getIntent());
                }
            });
            alertitem.setCancelable(false);
            alertitem.show();
        }

        Intent intent = getIntent();
        // getSerializableExtra returns null when the extra is absent, which is why the form
        // filling and spinner selection below check for null.
        toko = (Toko) intent.getSerializableExtra("toko");

        pref = this.getSharedPreferences("SmartVillage.conf", Context.MODE_PRIVATE);
        // The same preference is read twice, once for the log and once for the field; an absent
        // key yields the empty default.
        Log.d(LOG, pref.getString("email", ""));
        email = pref.getString("email", "");

        ii_input_layout_namatoko = (TextInputLayout) findViewById(R.id.input_layout_namatoko);
        ii_input_layout_namabarang = (TextInputLayout) findViewById(R.id.input_layout_namabarang);
        ii_input_layout_persediaan = (TextInputLayout) findViewById(R.id.input_layout_persediaan);
        ii_input_layout_harga = (TextInputLayout) findViewById(R.id.input_layout_harga);
        ii_input_layout_nomortelepon = (TextInputLayout) findViewById(R.id.input_layout_nomortelepon);
        ii_input_layout_keterangan = (TextInputLayout) findViewById(R.id.input_layout_keterangan);
        sp_kategori = (Spinner) findViewById(R.id.spinnerJenisSatuan);
        iv_gambarBarang = (ImageView) findViewById(R.id.ivGambarBarang);

        et_NamaToko = (EditText) findViewById(R.id.etNamaToko);
        et_NamaBarang = (EditText) findViewById(R.id.etNamaBarang);
        et_Persediaan = (EditText) findViewById(R.id.etPersediaan);
        et_Harga = (EditText) findViewById(R.id.etHarga);
        et_Nomortelepon = (EditText) findViewById(R.id.etNomortelepon);
        et_Keterangan = (EditText) findViewById(R.id.etKeterangan);

        // et_Nomortelepon gets no watcher. Of the watched fields, only etNamaToko has a case in
        // afterTextChanged, so typing re-validates the shop name alone.
        et_NamaToko.addTextChangedListener(new MyTextWatcher(et_NamaToko));
        et_NamaBarang.addTextChangedListener(new MyTextWatcher(et_NamaBarang));
        et_Persediaan.addTextChangedListener(new MyTextWatcher(et_Persediaan));
        et_Harga.addTextChangedListener(new MyTextWatcher(et_Harga));
        et_Keterangan.addTextChangedListener(new MyTextWatcher(et_Keterangan));

        btn_update = (Button) findViewById(R.id.btnUpdate);
        btn_update_foto_barang = (Button) findViewById(R.id.btnUpdateFotoBarang);
        btn_hapus = (Button) findViewById(R.id.btnHapus);


        if (toko != null) {
            et_NamaToko.setText(toko.nama_toko);
            et_NamaBarang.setText(toko.nama_barang);
            et_Persediaan.setText(toko.persediaan);
            et_Harga.setText(toko.harga);
            et_Nomortelepon.setText(toko.nomor_telepon);
            et_Keterangan.setText(toko.keterangan_toko);

            // Picasso loads the image asynchronously into the ImageView, so the picture may appear
            // after the rest of the form.
            Picasso.with(getApplicationContext()).load(toko.gambar).into(iv_gambarBarang);

        }

        // The stored unit text is matched against the spinner entries by value rather than by
        // index.
        String satuanBarang = toko != null ? toko.jenis_satuan : null;

        // The spinner entries come from the kategori_jenissatuan string array. The adapter must be
        // attached before getPosition and setSelection below can find the stored unit.
        adapterKategori = ArrayAdapter.createFromResource(this, R.array.kategori_jenissatuan, android.R.layout.simple_spinner_item);
        adapterKategori.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        sp_kategori.setAdapter(adapterKategori);

        if (satuanBarang != null) {
            // ArrayAdapter.getPosition compares with equals, so the stored text must match an
            // entry exactly, including case and spaces.
            int spinnerPosition = adapterKategori.getPosition(satuanBarang);
            sp_kategori.setSelection(spinnerPosition);
        }


        sp_kategori.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The selected entry is stored as text, which is the value later posted as
                // txtJenisSatuan.
                itemKategori = parent.getItemAtPosition(position).toString();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        btn_update.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The checks run in form order and stop at the first failure, so only one error
                // shows at a time and focus lands on the earliest empty field. For example, with
                // the shop name filled and the item name "   ", validateNamaBarang trims it to
                // empty, sets "Nama Barang Kosong" and returns before the request is built.
                if (!validateNamaToko()) {
                    return;
                }

                if (!validateNamaBarang()){
                    return;
                }

                if (!validatePersediaan()){
                    return;
                }

                if (!validateHarga()){
                    return;
                }

                if (!validateKeterangan()){
                    return;
                }

                HashMap<String, String> postData = new HashMap<String, String>();
                // Concatenating with "" turns the id into its decimal text whatever its numeric
                // type; String.valueOf then returns that string unchanged.
                postData.put("txtIdToko", String.valueOf("" + toko.id_toko));
                postData.put("txtNamaToko", et_NamaToko.getText().toString());
                postData.put("txtNamaBarang", et_NamaBarang.getText().toString());
                postData.put("txtPersediaan", et_Persediaan.getText().toString());
                // Not validated like the text fields; it carries the last spinner selection.
                postData.put("txtJenisSatuan", itemKategori);
                postData.put("txtHarga", et_Harga.getText().toString());
                postData.put("txtKeterangan", et_Keterangan.getText().toString());
                postData.put("mobile", "android");

                // processFinish receives the raw server reply as a string. Success is decided by a
                // substring test, so any reply text containing "success" counts.
                PostResponseAsyncTask task1 = new PostResponseAsyncTask(AdminDetailKelolaTokoMasyarakatActivity.this, postData, new AsyncResponse() {
                    @Override
                    public void processFinish(String result) {
                        Log.d(LOG, result);
                        if (result.contains("success")) {
                            Toast.makeText(AdminDetailKelolaTokoMasyarakatActivity.this, "Berhasil", Toast.LENGTH_SHORT).show();
                            // Opens the list screen as a new activity instead of finishing this
                            // one, so this detail screen stays below it in the back stack.
                            Intent intent = new Intent(AdminDetailKelolaTokoMasyarakatActivity.this, AdminKelolaTokoMasyarakatActivity.class);
                            startActivity(intent);
                        } else {
                            Toast.makeText(AdminDetailKelolaTokoMasyarakatActivity.this, "Maaf tidak bisa !", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
                // execute takes the endpoint URL. The update and delete endpoints differ only in
                // the script name, and both receive the same txtIdToko key.
                task1.execute("https://api.example/ic/smartvillage-android/smartdesa/admin_update_toko.php");
            }
        });

        btn_update_foto_barang.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent i2 = new Intent(AdminDetailKelolaTokoMasyarakatActivity.this, AdminTokoMasyarakatGambarActivity.class);
                // The id is sent as a String extra, built by concatenation, under "KirimIdToko".
                // "KirimPesan" carries the prompt text that the photo screen receives.
                i2.putExtra("KirimIdToko", "" + toko.id_toko);
                i2.putExtra("KirimPesan", "Silahkan update foto barang");
                startActivity(i2);

            }
        });

        // Hapus Listener
        btn_hapus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Deletion is guarded by a confirmation dialog; nothing is sent unless "YA" is
                // tapped.
                AlertDialog.Builder alertDialog = new AlertDialog.Builder(AdminDetailKelolaTokoMasyarakatActivity.this);

                alertDialog.setMessage("Apakah anda yakin hapus ini ?");

                alertDialog.setPositiveButton("YA", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {

                        // Only the id and the "mobile" marker are posted here; the edited form
                        // values play no part in a delete.
                        HashMap<String, String> postData = new HashMap<String, String>();
                        postData.put("txtIdToko", String.valueOf("" + toko.id_toko));
                        postData.put("mobile", "android");

                        PostResponseAsyncTask task1 = new PostResponseAsyncTask(AdminDetailKelolaTokoMasyarakatActivity.this, postData, new AsyncResponse() {
                            @Override
                            public void processFinish(String result) {
                                Log.d(LOG, result);
                                if (result.contains("success")) {
                                    Toast.makeText(AdminDetailKelolaTokoMasyarakatActivity.this, "Berhasil", Toast.LENGTH_SHORT).show();
                                    Intent intent = new Intent(AdminDetailKelolaTokoMasyarakatActivity.this, AdminKelolaTokoMasyarakatActivity.class);
                                    startActivity(intent);
                                } else {
                                    Toast.makeText(AdminDetailKelolaTokoMasyarakatActivity.this, "Maaf tidak bisa !", Toast.LENGTH_SHORT).show();
                                }
                            }
                        });
                        task1.execute("https://api.example/ic/smartvillage-android/smartdesa/admin_hapus_toko.php");
                    }
                });

                // A null listener on the negative button just dismisses the dialog.
                alertDialog.setNegativeButton("TIDAK", null);


                alertDialog.show();
            }
        });
    }

    /**
     * An entry of only whitespace counts as empty because of trim. On failure it shows the message
     * on the TextInputLayout and moves focus; on success it turns the error display off, which
     * also clears an earlier message.
     */
    private boolean validateNamaToko() {
        if (et_NamaToko.getText().toString().trim().isEmpty()) {
            ii_input_layout_namatoko.setError("Nama Toko Kosong");
            requestFocus(et_NamaToko);
            return false;
        } else {
            ii_input_layout_namatoko.setErrorEnabled(false);
        }

        return true;
    }

    /**
     * Same pattern as validateNamaToko, applied to the item name field and its layout.
     */
    private boolean validateNamaBarang() {
        if (et_NamaBarang.getText().toString().trim().isEmpty()) {
            ii_input_layout_namabarang.setError("Nama Barang Kosong");
            requestFocus(et_NamaBarang);
            return false;
        } else {
            ii_input_layout_namabarang.setErrorEnabled(false);
        }

        return true;
    }

    /**
     * Only checks for emptiness; the stock value is not parsed as a number here.
     */
    private boolean validatePersediaan() {
        if (et_Persediaan.getText().toString().trim().isEmpty()) {
            ii_input_layout_persediaan.setError("Persediaan Kosong");
            requestFocus(et_Persediaan);
            return false;
        } else {
            ii_input_layout_persediaan.setErrorEnabled(false);
        }

        return true;
    }

    /**
     * Like the stock check, this only rejects empty or whitespace input, not non-numeric text.
     */
    private boolean validateHarga() {
        if (et_Harga.getText().toString().trim().isEmpty()) {
            ii_input_layout_harga.setError("Harga Kosong");
            requestFocus(et_Harga);
            return false;
        } else {
            ii_input_layout_harga.setErrorEnabled(false);
        }

        return true;
    }

    /**
     * Last check in the update chain; it passes only when the description has non-whitespace text.
     */
    private boolean validateKeterangan() {
        if (et_Keterangan.getText().toString().trim().isEmpty()) {
            ii_input_layout_keterangan.setError("Keterangan Kosong");
            requestFocus(et_Keterangan);
            return false;
        } else {
            ii_input_layout_keterangan.setErrorEnabled(false);
        }

        return true;
    }

    /**
     * The soft-input mode is changed only when the view actually accepted focus, so the keyboard
     * is forced open for the field showing the error.
     */
    private void requestFocus(View view) {
        if (view.requestFocus()) {
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes the back key, so the default handling that would finish this
        // activity does not run; the list activity is started on top instead. All other keys go to
        // the superclass.
        if ((keyCode == KeyEvent.KEYCODE_BACK)) {

            Intent keluar = new Intent(AdminDetailKelolaTokoMasyarakatActivity.this, AdminKelolaTokoMasyarakatActivity.class);
            startActivity(keluar);
            return true;
        }
		return super.onKeyDown(keyCode, event);
    }

    /**
     * One instance is attached per watched EditText, and the stored view's id tells
     * afterTextChanged which validator to run.
     */
    private class MyTextWatcher implements TextWatcher {

        private View view;

        private MyTextWatcher(View view) {
            this.view = view;
        }

        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        /**
         * Runs after every edit, so the shop name error appears as soon as the field becomes empty
         * and clears once text is typed. Ids of other watched fields match no case and do nothing.
         */
        public void afterTextChanged(Editable editable) {
            switch (view.getId()) {
                case R.id.etNamaToko:
                    validateNamaToko();
                    break;

            }
        }
    }
}
