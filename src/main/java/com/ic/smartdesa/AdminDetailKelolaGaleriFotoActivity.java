/*
 * Lets an admin edit or delete one gallery photo entry, which arrives through the launching Intent
 * as a serialized GaleriFoto under "galeriFoto". onCreate fills the caption field, loads the image
 * from its link with Picasso, and preselects the stored category in the spinner, whose listener
 * keeps itemKategori current. The update button sends the id, caption and category to the update
 * endpoint. The photo button hands the id to AdminGaleriFotoFotoActivity, and the delete button
 * asks for confirmation before sending the id to the delete endpoint. A success reply and the back
 * key both open AdminKelolaGaleriFotoActivity.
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
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.ic.genasync12.AsyncResponse;
import com.ic.genasync12.PostResponseAsyncTask;
import com.squareup.picasso.Picasso;

import java.util.HashMap;

public class AdminDetailKelolaGaleriFotoActivity extends AppCompatActivity {
    /**
     * Tag for every Log.d call in this class, including the raw server replies.
     */
    final String LOG = "DetailKelolaGaleriFoto";

    Spinner sp_kategori;
    ArrayAdapter<CharSequence> adapterKategori;

    /**
     * Holds the category text the spinner listener last reported; the update request reads this
     * field rather than asking the spinner.
     */
    String itemKategori;
    EditText et_Keterangan;
    ImageView iv_Foto;
    Button btn_update, btn_update_foto,btn_hapus;

    SharedPreferences pref;
    SharedPreferences.Editor editor;

    /**
     * The entry taken from the Intent; the update, photo and delete actions all reuse its id.
     */
    private GaleriFoto galeriFoto;
    String email;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_admin_detail_kelola_galeri_foto);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // When offline, a dialog that cannot be cancelled is shown. Its only button finishes this
        // screen and starts it again with the same Intent, so onCreate and this check run anew.
        // The rest of onCreate still runs while the dialog is up.
        if (!ConnectivityHelper.isConnectedToNetwork(AdminDetailKelolaGaleriFotoActivity.this) ) {
            AlertDialog.Builder builder = new AlertDialog.Builder(AdminDetailKelolaGaleriFotoActivity.this);
            builder.setTitle("Informasi");
            builder.setMessage("Cek koneksi internet Anda dan Silahkan Coba Kembali !");
            builder.setPositiveButton("Coba Kembali",
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            finish();
                            startActivity(getIntent());
                        }
                    });
            builder.setCancelable(false);
            builder.show();
        }

        Intent getGaleriFoto = getIntent();
        // getSerializableExtra yields null when no "galeriFoto" extra was put, which is why the
        // field filling below is guarded.
        galeriFoto = (GaleriFoto) getGaleriFoto.getSerializableExtra("galeriFoto");

        // The preferences file is named by the session string resource, and a missing email reads
        // back as the empty string.
        pref = getSharedPreferences(getString(R.string.session), MODE_PRIVATE);
        Log.d(LOG, pref.getString("email", ""));
        email = pref.getString("email", "");

        et_Keterangan = (EditText) findViewById(R.id.etKeterangan);
        iv_Foto = (ImageView) findViewById(R.id.ivFoto);
        sp_kategori = (Spinner) findViewById(R.id.spinnerKategori);

        btn_update = (Button) findViewById(R.id.btnUpdate);
        btn_update_foto = (Button) findViewById(R.id.btnUpdateFoto);
        btn_hapus = (Button) findViewById(R.id.btnHapus);

        if (galeriFoto != null) {
            et_Keterangan.setText(galeriFoto.keterangan_galeri_foto);

            // Picasso fetches the image from the stored link in the background and sets it into
            // iv_Foto when it is ready.
            Picasso.with(getApplicationContext())
                    .load(galeriFoto.link_galeri_foto)
                    .into(iv_Foto);
        }

//        Spinner
        String kategori_galeri_foto = galeriFoto.kategori_galeri_foto;
        // The choices come from the kategori_galeri array resource, so the stored category is
        // preselected only if it equals one of those strings.
        adapterKategori = ArrayAdapter.createFromResource(this, R.array.kategori_galeri,
                R.layout.spinner_item);
        adapterKategori.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        sp_kategori.setAdapter(adapterKategori);
        if (kategori_galeri_foto != null) {
            // ArrayAdapter.getPosition matches with equals; for example, a stored category equal
            // to the array's third item gives position 2.
            int spinnerPosition = adapterKategori.getPosition(kategori_galeri_foto);
            sp_kategori.setSelection(spinnerPosition);
        }

        // Besides user picks, this fires for the initial selection once the spinner is laid out,
        // which gives itemKategori its first value.
        sp_kategori.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
                itemKategori = parent.getItemAtPosition(pos).toString();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        btn_update.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The id becomes text by concatenation with an empty string, the caption is read
                // from the field at click time, and mobile is always android.
                HashMap<String, String> hashMap = new HashMap<>();
                hashMap.put("txtIdGaleriFoto", "" + galeriFoto.id_galeri_foto);
                hashMap.put("txtKeterangan", et_Keterangan.getText().toString());
                hashMap.put("txtKategori", itemKategori);
                hashMap.put("mobile", "android");

                PostResponseAsyncTask taskRead = new PostResponseAsyncTask(AdminDetailKelolaGaleriFotoActivity.this, hashMap, new AsyncResponse() {
                    @Override
                    public void processFinish(String s) {
                        Log.d(LOG, s);

                        // Success is judged by substring: any reply containing success counts.
                        if (s.contains("success")) {
                            Toast.makeText(AdminDetailKelolaGaleriFotoActivity.this, "Berhasil", Toast.LENGTH_SHORT).show();

                            // This screen is not finished here, so it stays in the back stack
                            // beneath the list screen.
                            Intent goToKelolaGaleriFoto = new Intent(AdminDetailKelolaGaleriFotoActivity.this, AdminKelolaGaleriFotoActivity.class);

                            startActivity(goToKelolaGaleriFoto);
                        } else {
                            Toast.makeText(AdminDetailKelolaGaleriFotoActivity.this, "Coba lagi Ada Kesalahan!", Toast.LENGTH_SHORT).show();
                        }

                    }
                });
                taskRead.execute("https://desa-server.example/ic/smartvillage-android/smartdesa/admin_update_galeri_foto.php");

            }
        });

        btn_update_foto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The id goes as a string under KirimIdGaleriFoto, with a prompt under KirimPesan
                // for the upload screen.
                Intent goToUpdateFoto = new Intent(AdminDetailKelolaGaleriFotoActivity.this, AdminGaleriFotoFotoActivity.class);
                goToUpdateFoto.putExtra("KirimIdGaleriFoto", "" + galeriFoto.id_galeri_foto);
                goToUpdateFoto.putExtra("KirimPesan", "Silahkan upload foto");
                startActivity(goToUpdateFoto);
            }
        });

        btn_hapus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only YA sends the delete request; TIDAK has a null listener, so it just closes
                // the dialog.
                AlertDialog.Builder hapusBuilder = new AlertDialog.Builder(AdminDetailKelolaGaleriFotoActivity.this);
                hapusBuilder.setMessage("Apakah anda yakin hapus Foto ini ?");
                hapusBuilder.setPositiveButton("YA",new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        HashMap<String, String> hashMap  = new HashMap<>();
                        // Only the id and the mobile marker are sent, so the caption and category
                        // play no part in deleting.
                        hashMap.put("txtIdGaleriFoto","" + galeriFoto.id_galeri_foto);
                        hashMap.put("mobile","android");

                        PostResponseAsyncTask taskHapus = new PostResponseAsyncTask(AdminDetailKelolaGaleriFotoActivity.this, hashMap, new AsyncResponse() {
                            @Override
                            public void processFinish(String s) {
                                Log.d(LOG, s);
                                if (s.contains("success")){
                                    Toast.makeText(AdminDetailKelolaGaleriFotoActivity.this, "Berhasil", Toast.LENGTH_SHORT).show();

                                    Intent intent = new Intent(AdminDetailKelolaGaleriFotoActivity.this,AdminKelolaGaleriFotoActivity.class);

                                    startActivity(intent);
                                }else {


                                    Toast.makeText(AdminDetailKelolaGaleriFotoActivity.this, "Coba lagi Ada Kesalahan!", Toast.LENGTH_SHORT).show();
                                }
                            }
                        });

                        taskHapus.execute("https://desa-server.example/ic/smartvillage-android/smartdesa/admin_hapus_galeri_foto.php");
                    }
                });
                hapusBuilder.setNegativeButton("TIDAK",null);
                hapusBuilder.show();
            }
        });



    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back opens the list screen and returns true, so the default back handling, which would
        // finish this screen, does not run. Any other key goes to the superclass.
        switch(keyCode) {
            case KeyEvent.KEYCODE_BACK:
                Intent intent = new Intent(AdminDetailKelolaGaleriFotoActivity.this, AdminKelolaGaleriFotoActivity.class);
                startActivity(intent);
                return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
