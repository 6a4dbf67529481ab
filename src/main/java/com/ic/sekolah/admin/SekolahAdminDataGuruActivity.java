/*
 * Lists teacher records for the admin from whichever endpoint URL arrives in the link extra, so
 * one screen serves the plain list, the variants chosen by the buttons and search results.
 * onCreate checks the extra, wires the buttons and posts to the link. processFinish parses the
 * JSON reply into Berita objects and binds name, NIP, gender and position to each row. Each button
 * starts a new instance of this screen, or of the student screen, with a different link and leaves
 * the current one on the back stack.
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

public class SekolahAdminDataGuruActivity extends AppCompatActivity implements AsyncResponse {

    final String LOG = SekolahAdminDataGuruActivity.class.getSimpleName();

    private FunDapter<Berita> adapter;
    private ListView lvBerita;
    private ArrayList<Berita> beritaArrayList;

    String link;
    EditText etCari;
    Button btnCari, btnGuru, btnSiswa, btnTerbaru, btnNIP;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sekolah_admin_data_guru);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // Unlike the news screen, this method does not return after the offline dialog, so it goes
        // on to read the link and start the request while the dialog is shown. The retry button
        // relaunches the screen with the same intent.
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

        Bundle extras = getIntent().getExtras();
        if (extras != null) {

            // The extra is cast to String; any other type stored under link would throw
            // ClassCastException here.
            link = (String) extras.get("link");
        }
        if (link == null) {
            // If there is no link extra, the user sees a toast and the admin home screen is started.
            Toast.makeText(SekolahAdminDataGuruActivity.this, "Gagal..", Toast.LENGTH_SHORT).show();
            startActivity(new Intent(SekolahAdminDataGuruActivity.this, SekolahAdminActivity.class));
            finish();
            return;
        }

        etCari = (EditText) findViewById(R.id.etCari);
        btnCari = (Button) findViewById(R.id.btnCari);
        btnGuru = (Button) findViewById(R.id.btnGuru);
        btnSiswa = (Button) findViewById(R.id.btnSiswa);
        btnTerbaru = (Button) findViewById(R.id.btnTerbaru);
        btnNIP = (Button) findViewById(R.id.btnNIP);

        // These buttons hand their endpoint to a new instance through the link extra instead of
        // fetching in place, so that instance's onCreate loads it. This activity is not finished,
        // so back returns to the previous list.
        btnGuru.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(SekolahAdminDataGuruActivity.this, SekolahAdminDataGuruActivity.class);
                intent.putExtra("link","https://sekolah-api.example/ic/sekolah-android/admin_list_data_guru.php");
                startActivity(intent);
            }
        });
        // The only button that leaves for the student screen, which reads the same link extra.
        btnSiswa.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(SekolahAdminDataGuruActivity.this, SekolahAdminDataSiswaActivity.class);
                intent.putExtra("link","https://sekolah-api.example/ic/sekolah-android/admin_list_data_siswa.php");
                startActivity(intent);
            }
        });
        btnTerbaru.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(SekolahAdminDataGuruActivity.this, SekolahAdminDataGuruActivity.class);
                intent.putExtra("link","https://sekolah-api.example/ic/sekolah-android/admin_list_data_guru_terbaru.php");
                startActivity(intent);
            }
        });
        btnNIP.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(SekolahAdminDataGuruActivity.this, SekolahAdminDataGuruActivity.class);
                intent.putExtra("link","https://sekolah-api.example/ic/sekolah-android/admin_list_data_guru_nip.php");
                startActivity(intent);
            }
        });
        btnCari.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Toast.makeText(SekolahAdminDataGuruActivity.this, etCari.getText().toString(), Toast.LENGTH_LONG).show();
                Intent intent = new Intent(SekolahAdminDataGuruActivity.this, SekolahAdminDataGuruActivity.class);
                // Uri.encode percent-escapes the typed text, so "Budi Santoso" becomes
                // cari=Budi%20Santoso. An empty field sends cari= with nothing after it.
                intent.putExtra("link","https://sekolah-api.example/ic/sekolah-android/admin_list_data_guru_cari.php?cari="+Uri.encode(etCari.getText().toString()));
                startActivity(intent);
            }
        });

        // Looked up only after the link check has passed; processFinish uses it to attach the
        // adapter.
        lvBerita = (ListView) findViewById(R.id.listView);

        // The reply is delivered to processFinish; until then the list has no adapter.
        new PostResponseAsyncTask(this, this).execute(link);
    }

    @Override
    public void processFinish(String s) {
        // Teacher rows reuse the Berita type; the bindings below read only its name, gender and
        // sekolah_guru_* fields.
        beritaArrayList = new JsonConverter<Berita>().toArrayList(s, Berita.class);

        BindDictionary<Berita> dictionaryBerita = new BindDictionary<>();

        dictionaryBerita.addStringField(R.id.tvNama, new StringExtractor<Berita>() {
            @Override
            public String getStringValue(Berita item, int position) {
                return item.name;
            }
        });
        dictionaryBerita.addStringField(R.id.tvNIP, new StringExtractor<Berita>() {
            @Override
            public String getStringValue(Berita item, int position) {
                // Each label is a fixed prefix plus the field value; a missing value shows as text
                // such as "NIP : null", because concatenation turns null into "null".
                return "NIP : " + item.sekolah_guru_nip;
            }
        });
        dictionaryBerita.addStringField(R.id.tvJk, new StringExtractor<Berita>() {
            @Override
            public String getStringValue(Berita item, int position) {
                return "Jenis Kelamin : " + item.gender;
            }
        });
        dictionaryBerita.addStringField(R.id.tvJabatan, new StringExtractor<Berita>() {
            @Override
            public String getStringValue(Berita item, int position) {
                return "Jabatan : " + item.sekolah_guru_jabatan;
            }
        });

        // Built from the same parsed list; rows are inflated from layout_list_data_guru, which
        // holds the four view ids bound above.
        adapter = new FunDapter<Berita>(
                SekolahAdminDataGuruActivity.this,
                beritaArrayList,
                R.layout.layout_list_data_guru,
                dictionaryBerita
        );

        // No item click listener is set, so the rows only display data.
        lvBerita.setAdapter(adapter);
    }

}
