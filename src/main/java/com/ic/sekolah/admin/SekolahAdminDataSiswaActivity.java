/*
 * Lists student records for the admin from the endpoint URL passed in the link extra, so one
 * screen shows the plain list, the variants chosen by the buttons and search results. onCreate
 * reads the extra, wires six buttons and posts to the link. Each button starts a new screen with a
 * different link. processFinish parses the JSON reply into Berita objects and binds name, NIPD,
 * gender, NISN and class to each row. The teacher button leaves for the teacher list; the other
 * buttons reopen this screen on top of the current one.
 */
package com.ic.sekolah.admin;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.weldato.fundapter.BindDictionary;
import com.weldato.fundapter.FunDapter;
import com.weldato.fundapter.extractors.StringExtractor;
import com.ic.genasync12.AsyncResponse;
import com.ic.genasync12.PostResponseAsyncTask;
import com.ic.json.JsonConverter;
import com.ic.smartdesa.Berita;
import com.ic.smartdesa.ConnectivityHelper;
import com.ic.smartdesa.R;

import java.util.ArrayList;

public class SekolahAdminDataSiswaActivity extends AppCompatActivity implements AsyncResponse {

    final String LOG = SekolahAdminDataSiswaActivity.class.getSimpleName();

    private FunDapter<Berita> adapter;
    private ListView lvBerita;
    private ArrayList<Berita> beritaArrayList;

    String link;
    EditText etCari;
    Button btnCari, btnGuru, btnSiswa, btnTerbaru, btnNIPD, btnKelas;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sekolah_admin_data_siswa);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // As on the teacher screen, the offline dialog does not stop onCreate. Its retry button
        // finishes this screen and relaunches it with the same intent.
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

        // The home redirect happens only when the intent carries no extras at all. When a bundle
        // is present, link is whatever is stored under the link key, cast to String.
        Bundle extras = getIntent().getExtras();
        if (extras != null) {

            link = (String) extras.get("link");
        }else if(extras == null) {
            Toast.makeText(SekolahAdminDataSiswaActivity.this, "Gagal..", Toast.LENGTH_SHORT).show();
            startActivity(new Intent(SekolahAdminDataSiswaActivity.this, SekolahAdminActivity.class));
            finish();
            return;
        }

        etCari = (EditText) findViewById(R.id.etCari);
        btnCari = (Button) findViewById(R.id.btnCari);
        btnGuru = (Button) findViewById(R.id.btnGuru);
        btnSiswa = (Button) findViewById(R.id.btnSiswa);
        btnTerbaru = (Button) findViewById(R.id.btnTerbaru);
        btnNIPD = (Button) findViewById(R.id.btnNIPD);
        btnKelas = (Button) findViewById(R.id.btnKelas);

        // Switches to the teacher screen and passes the teacher list endpoint in the link extra
        // that screen reads.
        btnGuru.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(SekolahAdminDataSiswaActivity.this, SekolahAdminDataGuruActivity.class);
                intent.putExtra("link","https://sekolah-api.example/ic/sekolah-android/admin_list_data_guru.php");
                startActivity(intent);
            }
        });
        // This button and the ones after it relaunch this screen with another student endpoint.
        // The current instance is not finished, so each choice adds a screen to the back stack.
        btnSiswa.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(SekolahAdminDataSiswaActivity.this, SekolahAdminDataSiswaActivity.class);
                intent.putExtra("link","https://sekolah-api.example/ic/sekolah-android/admin_list_data_siswa.php");
                startActivity(intent);
            }
        });
        btnTerbaru.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(SekolahAdminDataSiswaActivity.this, SekolahAdminDataSiswaActivity.class);
                intent.putExtra("link","https://sekolah-api.example/ic/sekolah-android/admin_list_data_siswa_terbaru.php");
                startActivity(intent);
            }
        });
        btnNIPD.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(SekolahAdminDataSiswaActivity.this, SekolahAdminDataSiswaActivity.class);
                intent.putExtra("link","https://sekolah-api.example/ic/sekolah-android/admin_list_data_siswa_nipd.php");
                startActivity(intent);
            }
        });
        btnKelas.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(SekolahAdminDataSiswaActivity.this, SekolahAdminDataSiswaActivity.class);
                intent.putExtra("link","https://sekolah-api.example/ic/sekolah-android/admin_list_data_siswa_kelas.php");
                startActivity(intent);
            }
        });
        btnCari.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Toast.makeText(SekolahAdminDataSiswaActivity.this, etCari.getText().toString(), Toast.LENGTH_LONG).show();
                Intent intent = new Intent(SekolahAdminDataSiswaActivity.this, SekolahAdminDataSiswaActivity.class);
                // Uri.encode percent-escapes the search text, so "kelas 7A" becomes
                // cari=kelas%207A. Without it, a space or & in the text would break the query
                // string.
                intent.putExtra("link","https://sekolah-api.example/ic/sekolah-android/admin_list_data_siswa_cari.php?cari="+Uri.encode(etCari.getText().toString()));
                startActivity(intent);
            }
        });

        // Found only after the extras check has passed; processFinish uses it to attach the
        // adapter.
        lvBerita = (ListView) findViewById(R.id.listView);

        // The reply is delivered to processFinish; until then the list has no adapter.
        new PostResponseAsyncTask(this, this).execute(link);
    }

    @Override
    public void processFinish(String s) {
        // Student rows reuse the Berita type; the bindings below read only its name, gender and
        // sekolah_siswa_* fields.
        beritaArrayList = new JsonConverter<Berita>().toArrayList(s, Berita.class);

        BindDictionary<Berita> dictionaryBerita = new BindDictionary<>();

        dictionaryBerita.addStringField(R.id.tvNama, new StringExtractor<Berita>() {
            @Override
            public String getStringValue(Berita item, int position) {
                return item.name;
            }
        });
        dictionaryBerita.addStringField(R.id.tvNIPD, new StringExtractor<Berita>() {
            @Override
            public String getStringValue(Berita item, int position) {
                // Each label is a fixed prefix plus the field value; concatenation shows a null
                // field as text such as "NIPD : null".
                return "NIPD : " + item.sekolah_siswa_nipd;
            }
        });
        dictionaryBerita.addStringField(R.id.tvJk, new StringExtractor<Berita>() {
            @Override
            public String getStringValue(Berita item, int position) {
                return "Jenis Kelamin : " + item.gender;
            }
        });
        dictionaryBerita.addStringField(R.id.tvNISN, new StringExtractor<Berita>() {
            @Override
            public String getStringValue(Berita item, int position) {
                return "NISN : " + item.sekolah_siswa_nisn;
            }
        });
        dictionaryBerita.addStringField(R.id.tvKelas, new StringExtractor<Berita>() {
            @Override
            public String getStringValue(Berita item, int position) {
                return "Kelas : " + item.sekolah_siswa_kelas;
            }
        });

        // Rows are inflated from layout_list_data_siswa, which holds the five view ids bound
        // above, and the adapter reads the list parsed just above.
        adapter = new FunDapter<Berita>(
                SekolahAdminDataSiswaActivity.this,
                beritaArrayList,
                R.layout.layout_list_data_siswa,
                dictionaryBerita
        );

        // No row click listener is attached, so the student list is display-only.
        lvBerita.setAdapter(adapter);
    }

}
