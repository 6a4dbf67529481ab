/*
 * Edits or deletes the single GaleriFoto record passed in as the "galeriFoto" intent extra from
 * the list screen. onCreate stores that object, shows its caption in an editable field and loads
 * its image with Picasso. It then wires three buttons that all read the stored object's id. Update
 * posts the id and the edited caption. The photo button forwards the id to the photo screen.
 * Delete asks for confirmation and then posts only the id. Both posts treat a response containing
 * "success" as success, and either outcome opens a new list screen.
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
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.ic.genasync12.AsyncResponse;
import com.ic.genasync12.PostResponseAsyncTask;
import com.squareup.picasso.Picasso;

import java.util.HashMap;

/**
 * Not an AsyncResponse itself: each post gets its own anonymous callback, so the update and delete
 * results are handled separately.
 */
public class AdminKelolaSmartBudgetingDetailActivity extends AppCompatActivity {

    final String LOG = AdminKelolaSmartBudgetingDetailActivity.class.getSimpleName();
    SharedPreferences pref;
    EditText et_Keterangan;
    ImageView iv_Foto;
    Button btn_update;
    Button btn_update_foto;
    Button btn_hapus;
    String email;
    /**
     * Set once in onCreate from the intent; every button handler reads its id_galeri_foto.
     */
    private GaleriFoto galeriFoto;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_admin_kelola_smart_budgeting_detail);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // As on the list screen, the offline dialog does not stop the rest of onCreate, so the
        // buttons are still wired.
        if (!ConnectivityHelper.isConnectedToNetwork(this)) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle("Informasi");
            builder.setMessage("Cek koneksi internet Anda dan Silahkan Coba Kembali !");
            builder.setPositiveButton("Coba Kembali", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    // retry by restarting this activity
                    finish();
                    startActivity(getIntent());
                }
            });

            builder.setCancelable(false);
            builder.show();

        }

        //mendapatkan objek yang dikirim lewat intent
        galeriFoto = (GaleriFoto) getIntent().getSerializableExtra("galeriFoto");

        // Memeriksa Session Login
        pref = getSharedPreferences(getString(R.string.session), MODE_PRIVATE);
        Log.d(LOG, pref.getString("email", ""));

        email = pref.getString("email", "");

        et_Keterangan = (EditText) findViewById(R.id.etKeterangan);
        iv_Foto = (ImageView) findViewById(R.id.ivFoto);
        btn_update = (Button) findViewById(R.id.btnUpdate);
        btn_update_foto = (Button) findViewById(R.id.btnUpdateFoto);
        btn_hapus = (Button) findViewById(R.id.btnHapus);

        // Null when the activity is started without the extra. That branch opens the list screen,
        // but the button listeners below are still attached.
        if (galeriFoto != null) {
            // Prefilled so the update posts the full edited caption, not just what the user typed.
            et_Keterangan.setText(galeriFoto.keterangan_galeri_foto);

            // Picasso loads the image asynchronously and fills iv_Foto once it arrives.
            Picasso.with(getApplicationContext())
                    .load(galeriFoto.link_galeri_foto)
                    .into(iv_Foto);
        } else {

            Intent i = new Intent(AdminKelolaSmartBudgetingDetailActivity.this, AdminKelolaSmartBudgetingActivity.class);
            startActivity(i);

        }

        btn_update.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HashMap<String, String> postData = new HashMap<>();
                // The id is converted to a string with + "" because postData only holds strings.
                // The txt field names are the form parameters the server reads.
                postData.put("txtIdGaleriFoto", galeriFoto.id_galeri_foto + "");
                postData.put("txtKeterangan", et_Keterangan.getText().toString());
                // Sent with both the update post and the delete post.
                postData.put("mobile", "android");
                PostResponseAsyncTask taskUpdate = new PostResponseAsyncTask(AdminKelolaSmartBudgetingDetailActivity.this, postData, new AsyncResponse() {
                    public void processFinish(String result) {
                        Log.d(LOG, result);
                        // A substring check, so any body containing "success" anywhere counts as
                        // success. Both branches open a new list screen, whose onCreate reloads
                        // the data.
                        if (result.contains("success")) {
                            Toast.makeText(AdminKelolaSmartBudgetingDetailActivity.this, "Berhasil", Toast.LENGTH_SHORT).show();
                            Intent i = new Intent(AdminKelolaSmartBudgetingDetailActivity.this, AdminKelolaSmartBudgetingActivity.class);
                            startActivity(i);
                        }
                        else {
                            Toast.makeText(AdminKelolaSmartBudgetingDetailActivity.this, "Gagal!", Toast.LENGTH_SHORT).show();
                            Intent i = new Intent(AdminKelolaSmartBudgetingDetailActivity.this, AdminKelolaSmartBudgetingActivity.class);
                            startActivity(i);
                        }
                    }
                });
                taskUpdate.execute("https://smartdesa.example/ic/smartvillage-android/smartdesa/admin_update_smartbudgeting.php");
            }
        });

        btn_update_foto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Kirim Intent
                Intent intent = new Intent(AdminKelolaSmartBudgetingDetailActivity.this, AdminKelolaSmartBudgetingFotoActivity.class);
                // The id travels as a string under "KirimIdGaleriFoto", with a prompt message
                // under "KirimPesan".
                intent.putExtra("KirimIdGaleriFoto", galeriFoto.id_galeri_foto+"");
                intent.putExtra("KirimPesan", "Silahkan upload foto");
                startActivity(intent);
            }
        });

        btn_hapus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The delete post is sent only from the YA button; TIDAK has a null listener, so
                // it just closes the dialog.
                AlertDialog.Builder alert = new AlertDialog.Builder(AdminKelolaSmartBudgetingDetailActivity.this);
                alert.setMessage("Apakah anda yakin hapus Foto ini ?");
                alert.setPositiveButton("YA", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        HashMap<String, String> postData = new HashMap<>();
                        // Delete sends only the id and the "mobile" field; the caption is not
                        // included.
                        postData.put("txtIdGaleriFoto", galeriFoto.id_galeri_foto + "");
                        postData.put("mobile", "android");
                        PostResponseAsyncTask taskHapus = new PostResponseAsyncTask(AdminKelolaSmartBudgetingDetailActivity.this, postData, new AsyncResponse() {
                            public void processFinish(String result) {
                                Log.d(LOG, result);
                                // Uses the same "success" substring rule as update, and both
                                // outcomes open the list screen again.
                                if (result.contains("success")) {
                                    Toast.makeText(AdminKelolaSmartBudgetingDetailActivity.this, "Berhasil", Toast.LENGTH_SHORT).show();
                                    Intent i = new Intent(AdminKelolaSmartBudgetingDetailActivity.this, AdminKelolaSmartBudgetingActivity.class);
                                    startActivity(i);
                                } else {
                                    Toast.makeText(AdminKelolaSmartBudgetingDetailActivity.this, "Coba lagi Ada Kesalahan!", Toast.LENGTH_SHORT).show();
                                    Intent i = new Intent(AdminKelolaSmartBudgetingDetailActivity.this, AdminKelolaSmartBudgetingActivity.class);
                                    startActivity(i);
                                }
                            }
                        });
                        taskHapus.execute("https://smartdesa.example/ic/smartvillage-android/smartdesa/admin_hapus_smartbudgeting.php");
                    }
                });
                alert.setNegativeButton("TIDAK", null);
                alert.show();
            }
        });

    }

    // back key returns to the smart budgeting list
    public boolean onKeyDown(int keycode, KeyEvent e) {
        // Back opens a new list screen instead of popping this one. This activity stays on the
        // back stack. Other keys use the default handling.
        switch (keycode) {
            case KeyEvent.KEYCODE_BACK:
                Intent i = new Intent(AdminKelolaSmartBudgetingDetailActivity.this, AdminKelolaSmartBudgetingActivity.class);
                startActivity(i);
                return true;
        }

        return super.onKeyDown(keycode, e);
    }

}
