/*
 * Lets an admin edit or delete one public service location, which arrives as a serialized
 * LayananUmum under "LayananUmum". With an entry, onCreate fills the name, latitude and longitude
 * fields, builds the category spinner from kategori_layananumum and preselects the stored
 * category; the spinner listener keeps itemKategori current. Update sends the id, category, edited
 * fields and the session email as publisher. Delete asks for confirmation and then sends only the
 * id. On a success reply, and on the back key, the list screen is started and this one is
 * finished.
 */
package com.ic.smartdesa;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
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

import com.google.android.material.textfield.TextInputLayout;
import com.ic.genasync12.AsyncResponse;
import com.ic.genasync12.PostResponseAsyncTask;

import java.util.HashMap;

public class AdminDetailKelolaLayananUmumActivity extends AppCompatActivity {
    /**
     * Tag taken from the class's simple name, used when logging the session email and the raw
     * server replies.
     */
    final String LOG = AdminDetailKelolaLayananUmumActivity.class.getSimpleName();

    Spinner sp_kategori;
    ArrayAdapter<CharSequence> adapterKategori;
    /**
     * Written only by the spinner listener, which is registered only in edit mode; the update
     * request sends its latest value.
     */
    String itemKategori;

    TextInputLayout  input_layout_nama, input_layout_latitude, input_layout_longitude;
    EditText etNama,etLatitude, etLongitude;
    Button btn_update, btn_hapus;

    SharedPreferences pref;
    /**
     * Session email, read once in onCreate and sent as txtPublisher by the update.
     */
    String email;

    LayananUmum layananUmum;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_admin_detail_kelola_layanan_umum);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // When offline, the dialog's single button finishes and restarts this screen with the same
        // Intent, so the check runs again. The dialog cannot be cancelled, and onCreate carries on
        // beneath it in the meantime.
        if (!ConnectivityHelper.isConnectedToNetwork(AdminDetailKelolaLayananUmumActivity.this)){
            AlertDialog.Builder builder = new AlertDialog.Builder(AdminDetailKelolaLayananUmumActivity.this);
            builder.setTitle("Informasi");
            builder.setMessage("Cek koneksi internet Anda dan Silahkan Coba Kembali !");
            builder.setPositiveButton("Coba Kembali", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    finish();
                    startActivity(getIntent());
                }
            });
            builder.setCancelable(false);
            builder.show();
        }

        // The preferences file name comes from the session string resource, and an absent email
        // becomes the empty string.
        pref = getSharedPreferences(getString(R.string.session), MODE_PRIVATE);
        Log.d(LOG,pref.getString("email",""));
        email = pref.getString("email","");



        Intent getLayananUmumIntent = getIntent();
        // The extra key is "LayananUmum" with a capital L. A missing extra, or one put under
        // another key, yields null and takes the else branch below.
        layananUmum = (LayananUmum) getLayananUmumIntent.getSerializableExtra("LayananUmum");
        input_layout_nama = (TextInputLayout) findViewById(R.id.input_layout_nama);
        input_layout_latitude = (TextInputLayout) findViewById(R.id.input_layout_latitude);
        input_layout_longitude = (TextInputLayout) findViewById(R.id.input_layout_longitude);
        etNama = (EditText) findViewById(R.id.etNama);
        etLatitude = (EditText) findViewById(R.id.etLatitude);
        etLongitude = (EditText) findViewById(R.id.etLongitude);

        sp_kategori = (Spinner) findViewById(R.id.spLayananUmum);
        btn_update = (Button)findViewById(R.id.btnUpdate);
        btn_hapus = (Button)findViewById(R.id.btnHapus);

        //untuk kondisi mode Edit layanan
        if (layananUmum != null){

            etNama.setText(layananUmum.name);
            // Latitude and longitude are shown as the text stored in the entry and are sent back
            // exactly as typed.
            etLatitude.setText(layananUmum.latitude);
            etLongitude.setText(layananUmum.longitude);
            etNama.setText(layananUmum.name);

            String Kategori = layananUmum.kategori;
            // The adapter and its listener are set up only inside this branch, so without an entry
            // the spinner gets no items.
            adapterKategori = ArrayAdapter.createFromResource(this, R.array.kategori_layananumum, R.layout.spinner_item);
            adapterKategori.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            sp_kategori.setAdapter(adapterKategori);
            if (Kategori != null){
                // getPosition finds the stored category by equals in the resource array; for
                // example, a value equal to the first item gives 0.
                int spinnerPosition = adapterKategori.getPosition(Kategori);
                sp_kategori.setSelection(spinnerPosition);
            }

            // This also fires for the initial selection once the spinner is laid out, which gives
            // itemKategori a value before any user pick.
            sp_kategori.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
                    itemKategori = parent.getItemAtPosition(pos).toString();
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }
            });

        }else {
            // Without an entry, the list screen opens on top and this screen is finished.
            Toast.makeText(AdminDetailKelolaLayananUmumActivity.this, "Terjadi Kesalahan !", Toast.LENGTH_SHORT).show();
            startActivity(new Intent(AdminDetailKelolaLayananUmumActivity.this, AdminKelolaLayananUmumActivity.class));
            finish();
        }



        btn_update.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Fields are read at click time, the id becomes text by concatenation with an
                // empty string, and mobile is always android.
                HashMap<String, String> hashMap = new HashMap<>();
                hashMap.put("txtId", "" + layananUmum.id);
                hashMap.put("txtKategori", itemKategori);
                hashMap.put("txtNama", etNama.getText().toString());
                hashMap.put("txtLatitude", etLatitude.getText().toString());
                hashMap.put("txtLongitude", etLongitude.getText().toString());
                // Publisher is the email loaded from session preferences, or empty if none was
                // stored.
                hashMap.put("txtPublisher", email);
                hashMap.put("mobile", "android");

                PostResponseAsyncTask taskRead = new PostResponseAsyncTask(AdminDetailKelolaLayananUmumActivity.this, hashMap, new AsyncResponse() {
                    @Override
                    public void processFinish(String s) {
                        Log.d(LOG, s);

                        // Any reply containing the substring success counts as done. Otherwise a
                        // failure toast is shown and the screen stays open with the edits in
                        // place.
                        if (s.contains("success")) {
                            Toast.makeText(AdminDetailKelolaLayananUmumActivity.this, "Berhasil, Update Layanan Umum", Toast.LENGTH_SHORT).show();
                            Intent goToKelolaLayananUmum = new Intent(AdminDetailKelolaLayananUmumActivity.this, AdminKelolaLayananUmumActivity.class);
                            startActivity(goToKelolaLayananUmum);
                            // Finishing removes this form, so going back from the list screen does
                            // not return to it.
                            finish();
                        } else {
                            Toast.makeText(AdminDetailKelolaLayananUmumActivity.this, "Gagal, Update Layanan Umum", Toast.LENGTH_SHORT).show();
                        }

                    }
                });
                taskRead.execute("https://desa-server.example/ic/smartvillage-android/smartdesa/admin_update_layananumum.php");

            }
        });

        btn_hapus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Only YA sends the delete request; TIDAK has a null listener, so it just closes
                // the dialog.
                AlertDialog.Builder hapusBuilder = new AlertDialog.Builder(AdminDetailKelolaLayananUmumActivity.this);
                hapusBuilder.setMessage("Apakah anda yakin hapus Layanan Umum ini ?");
                hapusBuilder.setPositiveButton("YA",new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        HashMap<String, String> hashMap  = new HashMap<>();
                        // Delete sends just the id and the mobile marker, not the edited fields.
                        hashMap.put("txtId", "" + layananUmum.id);
                        hashMap.put("mobile","android");

                        PostResponseAsyncTask taskHapus = new PostResponseAsyncTask(AdminDetailKelolaLayananUmumActivity.this, hashMap, new AsyncResponse() {
                            @Override
                            public void processFinish(String s) {
                                Log.d(LOG, s);
                                if (s.contains("success")) {
                                    Toast.makeText(AdminDetailKelolaLayananUmumActivity.this, "Berhasil, Hapus Layanan Umum", Toast.LENGTH_SHORT).show();

                                    Intent intent = new Intent(AdminDetailKelolaLayananUmumActivity.this,AdminKelolaLayananUmumActivity.class);

                                    startActivity(intent);
                                    finish();
                                }else {
                                    // On failure the screen stays open, so the admin can confirm
                                    // again to retry.
                                    Toast.makeText(AdminDetailKelolaLayananUmumActivity.this, "Gagal, Hapus Layanan Umum", Toast.LENGTH_SHORT).show();
                                }
                            }
                        });

                        taskHapus.execute("https://desa-server.example/ic/smartvillage-android/smartdesa/admin_hapus_layananumum.php");
                    }
                });
                hapusBuilder.setNegativeButton("TIDAK",null);
                hapusBuilder.show();
            }
        });

    }

    /**
     * Back starts the list screen afresh, finishes this screen and consumes the key.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Keys other than back fall through to the superclass.
        switch(keyCode) {
            case KeyEvent.KEYCODE_BACK:

                startActivity(new Intent(this, AdminKelolaLayananUmumActivity.class));
                finish();
                return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
