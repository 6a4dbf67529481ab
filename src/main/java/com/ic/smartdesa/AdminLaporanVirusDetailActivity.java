/*
 * Shows one complaint passed in through intent extras, lists the responses already posted for it,
 * and lets an admin set a new status with a note. onCreate reads the session values and the
 * extras, fills the header text, and starts a POST that loads the response list. It also wires the
 * map, phone and update actions. The update is two chained POSTs: the status change must report
 * success before the note is inserted, and the second result returns the admin to the list screen.
 * Every exit path (toolbar, back key, failures, success) opens the list activity with the
 * "Belum_diproses" filter.
 */
package com.ic.smartdesa;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.weldato.fundapter.BindDictionary;
import com.weldato.fundapter.FunDapter;
import com.weldato.fundapter.extractors.StringExtractor;
import com.ic.genasync12.AsyncResponse;
import com.ic.genasync12.PostResponseAsyncTask;
import com.ic.json.JsonConverter;
import com.ic.laporanmasyarakat.Tanggapan;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

public class AdminLaporanVirusDetailActivity extends AppCompatActivity {

    /**
     * Log tag taken from the class's simple name so renaming the class keeps logs matching.
     */
    final String LOG = AdminLaporanVirusDetailActivity.class.getSimpleName();
    TextView txtKategori, txtStatus, txtJenis, txtWaktu, txtAlamat, txtLihatLokasi, txtTelepon;
    /**
     * Complaint fields copied from the launching intent's extras; the map, phone and update
     * listeners read them later, after onCreate has returned.
     */
    String id_km, judul_komplain, keterangan_komplain, alamat_komplain, timeofrequest, name, telephone_number, status, name_masalah, latitude, longitude;
    /**
     * Request code passed with the CALL_PHONE permission request, so a result for it can be told
     * apart from other requests.
     */
    private static final int REQUEST_CALL = 1;
    /**
     * Session values read from shared preferences in onCreate; userid is sent as the author of the
     * response note.
     */
    String idkel, idaplikasi, userid, email;
    SharedPreferences pref;
    Spinner sp_kategori;
    /**
     * Last status text reported by the spinner listener, sent as txtItem when the admin presses
     * update.
     */
    String itemKategori;
    EditText etUpdate;
    Button btnUpdate;
    ArrayAdapter<CharSequence> adapterKategori;
    private FunDapter<Tanggapan> adapter;
    private ArrayList<Tanggapan> tanggapanArrayList;
    private ListView lvTanggapan;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_admin_laporan_virus_detail);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // When offline, a non-cancelable dialog offers only a retry, which finishes this activity
        // and relaunches it with the same intent. The rest of onCreate still runs while the dialog
        // is showing.
        if (!ConnectivityHelper.isConnectedToNetwork(this)) {
            final AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle("Informasi");
            builder.setMessage("Cek koneksi internet Anda dan Silahkan Coba Kembali !");
            builder.setPositiveButton("Coba Kembali", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    finish();
                    startActivity(getIntent());
                }
            });

            builder.setCancelable(false);
            builder.show();

        }

        getSupportActionBar().setDisplayShowHomeEnabled(true);
        // Navigation starts the list activity filtered to "Belum_diproses" rather than finishing,
        // so this screen is not popped off the stack.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(AdminLaporanVirusDetailActivity.this, AdminLaporanVirusActivity.class);
                intent.putExtra("getItem", "Belum_diproses");
                startActivity(intent);
            }
        });

        pref = getSharedPreferences(getString(R.string.session), MODE_PRIVATE);

        Log.d(LOG, pref.getString("userid", ""));
        Log.d(LOG, pref.getString("email", ""));
        Log.d(LOG, pref.getString("idkel", ""));
        Log.d(LOG, pref.getString("idaplikasi", ""));

        // Missing keys default to empty strings, so these fields are never null.
        userid = pref.getString("userid", "");
        email = pref.getString("email", "");
        idkel = pref.getString("idkel", "");
        idaplikasi = pref.getString("idaplikasi", "");

        txtKategori = (TextView) findViewById(R.id.txtKategori);
        txtStatus = (TextView) findViewById(R.id.txtStatus);
        txtJenis = (TextView) findViewById(R.id.txtJenis);
        txtWaktu = (TextView) findViewById(R.id.txtWaktu);
        txtAlamat = (TextView) findViewById(R.id.txtAlamat);
        txtLihatLokasi = (TextView) findViewById(R.id.txtLihatLokasi);
        txtTelepon = (TextView) findViewById(R.id.txtTelepon);
        sp_kategori = (Spinner) findViewById(R.id.spinnerKategori);
        etUpdate = (EditText) findViewById(R.id.etUpdate);
        btnUpdate = (Button) findViewById(R.id.btnUpdate);
        lvTanggapan = (ListView) findViewById(R.id.listView);

        Intent intent = this.getIntent();
        Bundle bundle = intent.getExtras();

        // Without extras there is no complaint id to show or update, so a toast is shown and the
        // list screen is opened instead.
        if (bundle != null) {
            id_km = (String) bundle.get("id_km");
            Log.d(LOG, "id_km: " + id_km);
            judul_komplain = (String) bundle.get("judul_komplain");
            keterangan_komplain = (String) bundle.get("keterangan_komplain");
            alamat_komplain = (String) bundle.get("alamat_komplain");
            timeofrequest = (String) bundle.get("timeofrequest");
            name = (String) bundle.get("name");
            telephone_number = (String) bundle.get("telephone_number");
            status = (String) bundle.get("status");
            name_masalah = (String) bundle.get("name_masalah");
            latitude = (String) bundle.get("latitude");
            longitude = (String) bundle.get("longitude");

            txtKategori.setText("Kategori : " + name_masalah);
            txtStatus.setText("Status : " + status);
            txtJenis.setText("Jenis : " + judul_komplain);
            txtWaktu.setText("Waktu : " + timeofrequest + ", " + keterangan_komplain);
            txtAlamat.setText("Alamat : " + alamat_komplain);

            // A complaint whose status is "Selesai_diproses" is treated as finished: the note
            // field and update button are hidden, so no further update can be sent from here.
            if (status.equals("Selesai_diproses")) {
                etUpdate.setVisibility(View.GONE);
                btnUpdate.setVisibility(View.GONE);
            } else {
                etUpdate.setVisibility(View.VISIBLE);
                btnUpdate.setVisibility(View.VISIBLE);
            }

            // Concatenating with an empty string gives the status as text; a null status would
            // become the text "null".
            String sp_kategoriValue = "" + status;
            adapterKategori = ArrayAdapter.createFromResource(this,
                    R.array.kategori_status, R.layout.spinner_item);
            adapterKategori.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            sp_kategori.setAdapter(adapterKategori);
            if (sp_kategoriValue != null) {
                // getPosition looks up the status among the kategori_status entries so the spinner
                // opens on the complaint's current status.
                int spinnerPosition = adapterKategori.getPosition(sp_kategoriValue);
                sp_kategori.setSelection(spinnerPosition);
            }
            // The listener records each selection as text; the update button later sends whatever
            // it last stored.
            sp_kategori.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    itemKategori = parent.getItemAtPosition(position).toString();
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }
            });

            // Request body for the response list: only the complaint id, under the key
            // txtIdMasalah.
            final HashMap postData = new HashMap();
            postData.put("txtIdMasalah", "" + id_km);

            PostResponseAsyncTask task2 = new PostResponseAsyncTask(this, postData, new AsyncResponse() {
                @Override
                public void processFinish(String s) {
                    // The server reply is parsed as JSON into Tanggapan objects, one row per
                    // response already posted.
                    JsonConverter<Tanggapan> tanggapanJsonConverter = new JsonConverter<>();
                    tanggapanArrayList = tanggapanJsonConverter.toArrayList(s, Tanggapan.class);

                    // Each extractor maps one Tanggapan field to a TextView in the row layout and
                    // adds an Indonesian label, for example "Nama Petugas : " before the officer
                    // name.
                    BindDictionary<Tanggapan> dictionary = new BindDictionary<Tanggapan>();

                    dictionary.addStringField(R.id.tvNameList, new StringExtractor<Tanggapan>() {
                        @Override
                        public String getStringValue(Tanggapan tanggapan, int position) {
                            return "Nama Petugas : " + tanggapan.name;
                        }
                    });
                    dictionary.addStringField(R.id.tvKeteranganList, new StringExtractor<Tanggapan>() {
                        @Override
                        public String getStringValue(Tanggapan tanggapan, int position) {
                            return "Keterangan : " + tanggapan.keterangan;
                        }
                    });
                    dictionary.addStringField(R.id.tvWaktuList, new StringExtractor<Tanggapan>() {
                        @Override
                        public String getStringValue(Tanggapan tanggapan, int position) {
                            return "Waktu : " + tanggapan.waktu_tanggapan;
                        }
                    });

                    // A new adapter is built on each reply from the freshly parsed list and
                    // replaces whatever the ListView held before.
                    adapter = new FunDapter<Tanggapan>(AdminLaporanVirusDetailActivity.this, tanggapanArrayList, R.layout.layout_lihat_update_laporan_kuning, dictionary);
                    lvTanggapan.setAdapter(adapter);
                }
            });
            task2.execute("https://api.smartvillage.example/ic/smartvillage-android/laporanmasyarakat/listlihatupdatekuning.php");
        } else {
            Toast.makeText(this, "Gagal, Lihat Detail", Toast.LENGTH_SHORT).show();
            Intent intentFailed = new Intent(AdminLaporanVirusDetailActivity.this, AdminLaporanVirusActivity.class);
            intentFailed.putExtra("getItem", "Belum_diproses");
            startActivity(intentFailed);
        }

        txtLihatLokasi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Builds a directions URI from the stored coordinates, with the complaint title in
                // parentheses as the destination label. For example, latitude -6.2, longitude
                // 106.8 and title X give daddr=-6.2,106.8 (X). Locale.ENGLISH keeps the formatting
                // independent of the device locale.
                String uri = String.format(Locale.ENGLISH, "https://maps.google.com/maps?daddr=%s,%s (%s)", latitude, longitude, judul_komplain);
                Intent intent = new Intent(android.content.Intent.ACTION_VIEW, Uri.parse(uri));
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // The explicit class name sends the intent straight to the maps app's activity
                // instead of letting the system pick a handler.
                intent.setClassName("com.google.android.apps.maps", "com.google.android.maps.MapsActivity");
                startActivity(intent);
            }
        });

        txtTelepon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String number = telephone_number;
                // A blank or whitespace-only number only shows a "Tidak ada Nomor" toast.
                if (number.trim().length() > 0) {
                    // ACTION_CALL dials at once and needs CALL_PHONE. If the permission is
                    // missing, this tap only asks for it, and the call is placed on a later tap
                    // once it has been granted.
                    if (ContextCompat.checkSelfPermission(AdminLaporanVirusDetailActivity.this,
                            Manifest.permission.CALL_PHONE)
                            != PackageManager.PERMISSION_GRANTED) {
                        ActivityCompat.requestPermissions(AdminLaporanVirusDetailActivity.this,
                                new String[]{Manifest.permission.CALL_PHONE},
                                REQUEST_CALL);
                    } else {
                        String dial = "tel:" + number;
                        startActivity(new Intent(Intent.ACTION_CALL, Uri.parse(dial)));
                    }
                } else {
                    Toast.makeText(AdminLaporanVirusDetailActivity.this, "Tidak ada Nomor", Toast.LENGTH_SHORT).show();
                }
            }
        });

        // Sends the complaint id and the selected status. The response note is posted only if this
        // first request succeeds, so a note is never stored for a status change the server
        // rejected.
        btnUpdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HashMap postData = new HashMap();
                postData.put("txtIdKm", "" + id_km);
                postData.put("txtItem", "" + itemKategori);
                postData.put("mobile", "android");

                PostResponseAsyncTask task3 = new PostResponseAsyncTask(AdminLaporanVirusDetailActivity.this, postData, new AsyncResponse() {
                    @Override
                    public void processFinish(String s) {
                        Log.d(LOG, s);
                        // Success is judged by whether the reply text contains "success" anywhere,
                        // not by parsing it.
                        if (s.contains("success")) {

                            // Second request: links the note text from etUpdate and the session
                            // user id to the complaint, under keys ending in T.
                            HashMap postData = new HashMap();
                            postData.put("txtIdKomplainMasalahT", "" + id_km);
                            postData.put("txtUsersT", "" + userid);
                            postData.put("txtIsi", "" + etUpdate.getText().toString());
                            postData.put("mobile", "android");

                            PostResponseAsyncTask task3 = new PostResponseAsyncTask(AdminLaporanVirusDetailActivity.this, postData, new AsyncResponse() {
                                @Override
                                public void processFinish(String s) {
                                    Log.d(LOG, s);
                                    // Whether this insert succeeds or fails, the admin is returned
                                    // to the "Belum_diproses" list; only the toast differs.
                                    if (s.contains("success")) {
                                        Toast.makeText(getApplicationContext(), "Berhasil", Toast.LENGTH_LONG).show();
                                        Intent intentBerhasil = new Intent(AdminLaporanVirusDetailActivity.this, AdminLaporanVirusActivity.class);
                                        intentBerhasil.putExtra("getItem", "Belum_diproses");
                                        startActivity(intentBerhasil);
                                    } else {
                                        Toast.makeText(getApplicationContext(), "Gagal, Coba Sesaat lagi !", Toast.LENGTH_LONG).show();
                                        Intent intentGagal = new Intent(AdminLaporanVirusDetailActivity.this, AdminLaporanVirusActivity.class);
                                        intentGagal.putExtra("getItem", "Belum_diproses");
                                        startActivity(intentGagal);
                                    }
                                }
                            });

                            task3.execute("https://api.smartvillage.example/ic/smartvillage-android/dinas/insert_ambil_virus.php");
                        } else {
                            // If the status update fails, only a toast is shown and the screen
                            // stays open, so the admin can retry with the same note.
                            Toast.makeText(getApplicationContext(), "Gagal", Toast.LENGTH_LONG).show();
                        }
                    }
                });

                // Both requests run asynchronously, and their callbacks run in nested order, so
                // the status update always finishes before the insert starts.
                task3.execute("https://api.smartvillage.example/ic/smartvillage-android/dinas/update_masalah_virus.php");
            }

        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is handled like toolbar navigation. Returning true consumes the key, so the default
        // back behaviour that would finish this activity is skipped.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Intent intent = new Intent(this, AdminLaporanVirusActivity.class);
            intent.putExtra("getItem", "Belum_diproses");
            startActivity(intent);
            return true;
        }
        // Any other key falls through to the normal activity handling.
        return super.onKeyDown(keyCode, event);
    }

}
