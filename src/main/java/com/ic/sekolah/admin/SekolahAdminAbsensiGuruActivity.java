/*
 * Shows a list of student attendance records loaded from the address in the "link" extra, and lets
 * an admin search that list or download a report for a date range. onCreate wires the views and
 * starts a PostResponseAsyncTask on link; processFinish receives the response, parses it into
 * Berita items and binds them to the ListView through a FunDapter. The floating button opens a
 * download dialog whose two read-only fields are filled by date pickers and whose button hands the
 * report address to another app. A search relaunches this same activity with a new link, so the
 * full list and a filtered list load the same way.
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
 * Acts as its own AsyncResponse, so the network result comes back to processFinish on this
 * instance.
 */
public class SekolahAdminAbsensiGuruActivity extends AppCompatActivity implements AsyncResponse {

    final String LOG = SekolahAdminAbsensiGuruActivity.class.getSimpleName();
    /**
     * Address of the list source, read from the "link" extra: the admin menu sets the full-list
     * endpoint and the search button sets the filtered one.
     */
    String link;

    private ListView lvBerita;

    private ArrayList<Berita> beritaArrayList;
    private FunDapter<Berita> adapter;
    /**
     * Assigned only when the download dialog opens; each floating-button tap points them at the
     * fields of the newly created dialog.
     */
    EditText etDari, etSampai;
    /**
     * Today's date, refreshed on every field tap and used as the picker's starting value.
     */
    private int mYear, mMonth, mDay;
    /**
     * Last date picked in either field; both pickers write here, so these hold whichever date was
     * set most recently, with the month still 0-based.
     */
    private int dayOfMonthx,monthOfYearx,yearx;
    Button btnCari;
    EditText etCari;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sekolah_admin_absensi_guru);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        this.getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // The dialog does not block, so onCreate carries on below even when offline; "Coba
        // Kembali" finishes this instance and relaunches it with the same intent so the check runs
        // again, and setCancelable(false) makes that button the only way to dismiss the dialog.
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

        // The list address comes only from the extras; without them a toast is shown and the admin
        // menu is started.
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

                // The fields are looked up after show() because the dialog's layout is inflated
                // only when the dialog is shown; looked up earlier they would be null.
                AlertDialog alertDialog = new AlertDialog.Builder(SekolahAdminAbsensiGuruActivity.this)
                        .setView(R.layout.dialog_download).create();
                alertDialog.show();
                etDari = alertDialog.findViewById(R.id.etDari);
                etSampai = alertDialog.findViewById(R.id.etSampai);

                // TYPE_NULL keeps the soft keyboard closed, so the field is filled only through
                // the date picker.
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
                        datePickerDialog = new DatePickerDialog(SekolahAdminAbsensiGuruActivity.this,
                                new DatePickerDialog.OnDateSetListener() {
                                    @Override
                                    public void onDateSet(DatePicker view, int year,
                                                          int monthOfYear, int dayOfMonth) {

                                        // DatePicker months are 0-based, hence the +1: day 7 with
                                        // monthOfYear 0 is written as "7/1/" followed by the year,
                                        // a d/M/yyyy form with no zero padding.
                                        dayOfMonthx = dayOfMonth;monthOfYearx=monthOfYear;yearx=year;
                                        etDari.setText(dayOfMonthx+"/"+(monthOfYearx+1)+"/"+yearx);

                                    }
                                }, mYear, mMonth, mDay);
                        datePickerDialog.show();

                    }
                });

                // Same picker logic as the start field, filling the end of the range.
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
                        datePickerDialog = new DatePickerDialog(SekolahAdminAbsensiGuruActivity.this,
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

                        // Both dates go into the query exactly as the fields show them; a field
                        // never picked adds an empty value.
                        String url = "https://school-server.example/ic/sekolah-android/download_absensi_guru.php?&awal="+etDari.getText().toString()+"&akhir="+etSampai.getText().toString();

                        // Only spaces are escaped before parsing; the slashes of d/M/yyyy are left
                        // as they are.
                        if (url.contains(" ")){
                            url = url.replaceAll(" ","%20");
                        }

                        // ACTION_VIEW passes the address to whichever app handles it, usually a
                        // browser, which performs the download; no result comes back to this
                        // activity.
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

                // Opens a new instance of this activity instead of reloading in place, so the
                // filtered list stacks on top and Back returns to the previous list; Uri.encode
                // escapes the search text, for example a space becomes %20.
                Intent intent = new Intent(SekolahAdminAbsensiGuruActivity.this,SekolahAdminAbsensiGuruActivity.class);
                intent.putExtra("link","https://school-server.example/ic/sekolah-android/list_laporan_absensi_guru_cari.php?cari="+Uri.encode(etCari.getText().toString()));
                startActivity(intent);
                
            }
        });



        // Must be assigned before the task starts, because processFinish sets the adapter on it
        // when the response arrives.
        lvBerita = (ListView) findViewById(R.id.listView);

        new PostResponseAsyncTask(this, this).execute(link);

    }

    /**
     * Parses the response as a list of Berita and builds a new adapter on each call; tvJudul shows
     * "(" + name + ")Absensi : " + kategori_action, so name X and kategori_action Y give
     * "(X)Absensi : Y", and tvWaktuPublish shows tanggal_absensi unchanged.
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
