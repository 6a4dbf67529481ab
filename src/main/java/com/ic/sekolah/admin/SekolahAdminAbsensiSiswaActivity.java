/*
 * Shows a list of student attendance records loaded from the address in the "link" extra, with a
 * search box and a date-range download. onCreate sets up the views, runs a PostResponseAsyncTask
 * on link and leaves the result to processFinish, which turns the response into Berita items bound
 * to the ListView by a FunDapter. The floating button opens a dialog where two date pickers fill
 * read-only fields and a button opens the student report address in another app. A search starts
 * this same activity again with a filtered link, so every list goes through the same load path.
 */
package com.ic.sekolah.admin;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.weldato.fundapter.BindDictionary;
import com.weldato.fundapter.FunDapter;
import com.weldato.fundapter.extractors.StringExtractor;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.ic.genasync12.AsyncResponse;
import com.ic.genasync12.PostResponseAsyncTask;
import com.ic.json.JsonConverter;
import com.ic.smartdesa.Berita;
import com.ic.smartdesa.ConnectivityHelper;
import com.ic.smartdesa.R;

import java.util.ArrayList;
import java.util.Calendar;

/**
 * Implements AsyncResponse itself, so the task's output is delivered to processFinish on this
 * instance.
 */
public class SekolahAdminAbsensiSiswaActivity extends AppCompatActivity implements AsyncResponse {

    final String LOG = SekolahAdminAbsensiSiswaActivity.class.getSimpleName();
    /**
     * List source read from the "link" extra; the admin menu passes the full student list and the
     * search button passes the filtered endpoint.
     */
    String link;

    private ListView lvBerita;

    private ArrayList<Berita> beritaArrayList;
    private FunDapter<Berita> adapter;
    /**
     * Set only when the download dialog is opened; every floating-button tap rebinds them to that
     * dialog's fields.
     */
    EditText etDari, etSampai;
    /**
     * Current date, reread on each field tap so the picker opens on today.
     */
    private int mYear, mMonth, mDay;
    /**
     * Shared by both pickers, so these keep the most recently picked date from either field, month
     * 0-based.
     */
    private int dayOfMonthx,monthOfYearx,yearx;
    Button btnCari;
    EditText etCari;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sekolah_admin_absensi_siswa);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        this.getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // onCreate continues past this non-blocking dialog even when offline; the only button
        // finishes the activity and restarts it with the same intent to repeat the check, since
        // setCancelable(false) stops Back or an outside tap from closing it.
        if (!ConnectivityHelper.isConnectedToNetwork(this)) {
            AlertDialog.Builder builder =
                    new AlertDialog.Builder(this);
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

        // The list address is taken only from the extras; with none, a toast is shown and the
        // admin menu is opened.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            link = (String) bundle.get("link");

        } else {

            Toast.makeText(this,"Gagal..",Toast.LENGTH_SHORT).show();

            Intent i = new Intent(this, SekolahAdminActivity.class);
            startActivity(i);
        }



        FloatingActionButton fab = (FloatingActionButton) findViewById(R.id.fab);
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The fields are found after show() because the dialog inflates its layout only
                // then; an earlier lookup would return null.
                AlertDialog alertDialog = new AlertDialog.Builder(SekolahAdminAbsensiSiswaActivity.this)
                        .setView(R.layout.dialog_download).create();
                alertDialog.show();
                etDari = alertDialog.findViewById(R.id.etDari);
                etSampai = alertDialog.findViewById(R.id.etSampai);

                // With TYPE_NULL no keyboard appears, so only the date picker fills this field.
                etDari.setInputType(InputType.TYPE_NULL);
                etDari.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        // Get Current Date
                        final Calendar c = Calendar.getInstance();
                        mYear = c.get(Calendar.YEAR);
                        mMonth = c.get(Calendar.MONTH);
                        mDay = c.get(Calendar.DAY_OF_MONTH);

                        DatePickerDialog datePickerDialog;
                        datePickerDialog = new DatePickerDialog(SekolahAdminAbsensiSiswaActivity.this,
                                new DatePickerDialog.OnDateSetListener() {
                                    @Override
                                    public void onDateSet(DatePicker view, int year,
                                                          int monthOfYear, int dayOfMonth) {

                                        dayOfMonthx = dayOfMonth;monthOfYearx=monthOfYear;yearx=year;
                                        // monthOfYear is 0-based, so 1 is added: day 15 with
                                        // monthOfYear 11 becomes "15/12/" plus the year, d/M/yyyy
                                        // without padding.
                                        etDari.setText(dayOfMonthx+"/"+(monthOfYearx+1)+"/"+yearx);

                                    }
                                }, mYear, mMonth, mDay);
                        datePickerDialog.show();

                    }
                });

                // Mirrors the start field's picker, filling the end of the range.
                etSampai.setInputType(InputType.TYPE_NULL);
                etSampai.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        // Get Current Date
                        final Calendar c = Calendar.getInstance();
                        mYear = c.get(Calendar.YEAR);
                        mMonth = c.get(Calendar.MONTH);
                        mDay = c.get(Calendar.DAY_OF_MONTH);

                        DatePickerDialog datePickerDialog;
                        datePickerDialog = new DatePickerDialog(SekolahAdminAbsensiSiswaActivity.this,
                                new DatePickerDialog.OnDateSetListener() {
                                    @Override
                                    public void onDateSet(DatePicker view, int year,
                                                          int monthOfYear, int dayOfMonth) {

                                        dayOfMonthx = dayOfMonth;monthOfYearx=monthOfYear;yearx=year;
                                        etSampai.setText(dayOfMonthx+"/"+(monthOfYearx+1)+"/"+yearx);

                                    }
                                }, mYear, mMonth, mDay);
                        datePickerDialog.show();

                    }
                });

                Button btnDownload = alertDialog.findViewById(R.id.btnDownload);
                btnDownload.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Toast.makeText(getApplicationContext(), "Download...", Toast.LENGTH_SHORT).show();

                        // The picked dates are inserted exactly as displayed; an untouched field
                        // sends an empty value.
                        String url = "https://school-server.example/ic/sekolah-android/download_absensi_siswa.php?&awal="+etDari.getText().toString()+"&akhir="+etSampai.getText().toString();

                        // Spaces are the only characters escaped; slashes in the dates stay as
                        // they are.
                        if (url.contains(" ")){
                            url = url.replaceAll(" ","%20");
                        }

                        // ACTION_VIEW lets an external app, usually a browser, open the address
                        // and do the download; nothing is returned here.
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse(url));
                        startActivity(intent);

                    }
                });


            }
        });

        etCari = (EditText) findViewById(R.id.etCari);
        btnCari = (Button) findViewById(R.id.btnCari);
        btnCari.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // A new instance of this activity shows the filtered list on top of the current
                // one, and Back returns to it; Uri.encode escapes the search text, for example a
                // space becomes %20.
                Intent intent = new Intent(SekolahAdminAbsensiSiswaActivity.this,SekolahAdminAbsensiSiswaActivity.class);
                intent.putExtra("link","https://school-server.example/ic/sekolah-android/list_laporan_absensi_siswa_cari.php?cari="+Uri.encode(etCari.getText().toString()));
                startActivity(intent);

            }
        });



        // Assigned before the task runs because processFinish needs it for the adapter.
        lvBerita = (ListView) findViewById(R.id.listView);

        new PostResponseAsyncTask(this, this).execute(link);

    }

    /**
     * Turns the response into Berita items and replaces the adapter on every call; with name X and
     * kategori_action Y the title reads "(X)Absensi : Y" with no space after the bracket, and the
     * second line is tanggal_absensi as received.
     */
    @Override
    public void processFinish(String output) {
        JsonConverter<Berita> converter = new JsonConverter<Berita>();
        beritaArrayList = converter.toArrayList(output, Berita.class);
        BindDictionary<Berita> dictionary = new BindDictionary<Berita>();
        dictionary.addStringField(R.id.tvJudul, new StringExtractor<Berita>() {
            @Override
            public String getStringValue(Berita item, int position) {

                return "("+item.name+")" + "Absensi : " + item.kategori_action ;

            }
        });
        dictionary.addStringField(R.id.tvWaktuPublish, new StringExtractor<Berita>() {
            @Override
            public String getStringValue(Berita item, int position) {

                return  item.tanggal_absensi;

            }
        });
        adapter = new FunDapter<Berita>(this, beritaArrayList, R.layout.layout_list_laporan_absensi, dictionary);
        lvBerita.setAdapter(adapter);
    }
}
