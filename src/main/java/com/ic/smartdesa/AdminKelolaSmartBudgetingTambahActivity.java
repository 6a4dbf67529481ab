/*
 * Creates a budgeting entry from a single description. The entry is posted with the village and
 * publisher taken from the session. On success the new entry's id is read from the reply and
 * passed to AdminKelolaSmartBudgetingFotoActivity under the extra keys that screen is built to
 * read, so the photo step is tied to that entry. Back and the toolbar return to the budgeting
 * list.
 */
package com.ic.smartdesa;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.google.android.material.textfield.TextInputLayout;
import com.ic.genasync12.AsyncResponse;
import com.ic.genasync12.PostResponseAsyncTask;
import com.ic.photoutil.ImageBase64;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.IOException;
import java.util.HashMap;

/** Adds a budgeting entry of the village, then asks for its photo. */
public class AdminKelolaSmartBudgetingTambahActivity extends AppCompatActivity {
    final String LOG = AdminKelolaSmartBudgetingTambahActivity.class.getSimpleName();
    SharedPreferences pref;
    /**
     * getIdKel is the id_kel intent extra when one is given, and otherwise the session's idkel.
     */
    String email, idkel, getIdKel;
    EditText etKeterangan;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_admin_kelola_smart_budgeting_tambah);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(AdminKelolaSmartBudgetingTambahActivity.this, AdminKelolaSmartBudgetingActivity.class));
            }
        });
        // The dialog cannot be cancelled; retrying finishes this instance and restarts it with the
        // same intent.
        if (!ConnectivityHelper.isConnectedToNetwork(this)) {
            AlertDialog.Builder dialog = new AlertDialog.Builder(this);
            dialog.setTitle("Informasi");
            dialog.setMessage("Cek koneksi internet Anda dan Silahkan Coba Kembali !");
            dialog.setPositiveButton("Coba Kembali", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    finish();
                    startActivity(getIntent());
                }
            });
            dialog.setCancelable(false);
            dialog.show();
        }
        pref = getSharedPreferences(getString(R.string.session), MODE_PRIVATE);
        email = pref.getString("email", "");
        idkel = pref.getString("idkel", "");
        Log.d(LOG, email + " " + idkel);

        getIdKel = getIntent().getStringExtra("id_kel");
        if (getIdKel == null) {
            getIdKel = idkel;
        }
        etKeterangan = (EditText) findViewById(R.id.etKeterangan);

        Button btn_kirim = (Button) findViewById(R.id.btnKirim);
        btn_kirim.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A description of only spaces is rejected with both a field error and a toast; a
                // description that passes is posted untrimmed.
                if (etKeterangan.getText().toString().trim().isEmpty()) {
                    etKeterangan.setError("Keterangan masih kosong");
                    Toast.makeText(AdminKelolaSmartBudgetingTambahActivity.this, "Keterangan masih kosong", Toast.LENGTH_SHORT).show();
                    return;
                }
                HashMap<String, String> postData = new HashMap<>();
                postData.put("txtKeterangan", etKeterangan.getText().toString());
                // Takes the village from the session value idkel.
                postData.put("txtNamaDesa", idkel);
                postData.put("txtPublisher", email);
                postData.put("mobile", "android");
                PostResponseAsyncTask task = new PostResponseAsyncTask(AdminKelolaSmartBudgetingTambahActivity.this, postData, new AsyncResponse() {
                    @Override
                    public void processFinish(String output) {
                        Log.d(LOG, output);
                        if (output.contains("success")) {
                            // The reply is expected to be "success" followed by the new id. Every
                            // "success" is removed and the rest is trimmed: "success 42" gives
                            // "42", and a bare "success" gives "".
                            String newId = output.replace("success", "").trim();
                            Log.d(LOG, "id: " + newId);
                            Toast.makeText(AdminKelolaSmartBudgetingTambahActivity.this, "Berhasil disimpan", Toast.LENGTH_SHORT).show();
                            Intent next = new Intent(AdminKelolaSmartBudgetingTambahActivity.this, AdminKelolaSmartBudgetingFotoActivity.class);
                            // The keys "KirimIdGaleriFoto" and "KirimPesan" must match the names
                            // AdminKelolaSmartBudgetingFotoActivity passes to its parent
                            // constructor, or the photo screen will not find the id.
                            next.putExtra("KirimIdGaleriFoto", newId);
                            next.putExtra("KirimPesan", "Silahkan upload foto");
                            startActivity(next);
                        } else {
                            Toast.makeText(AdminKelolaSmartBudgetingTambahActivity.this, "Gagal menyimpan", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
                task.execute("https://server.example/ic/smartvillage-android/smartdesa/admin_insert_smartbudgeting.php");
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back is consumed and opens the budgeting list instead of the default back handling.
            startActivity(new Intent(this, AdminKelolaSmartBudgetingActivity.class));
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
