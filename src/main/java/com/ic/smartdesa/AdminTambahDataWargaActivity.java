/*
 * Admin form for adding one resident record: onCreate binds the text fields and five spinners,
 * wires a date-then-time picker to the birth field, and on the save tap gathers every field plus
 * the session's idkel and email into a form map posted to the server. Spinner listeners and picker
 * callbacks write into instance fields (itemKelamin and the others, selectedYear/Month/Day) that
 * later callbacks and the save handler read, so those hold the user's last choice. Whatever the
 * server answers, the screen goes to AdminActivity; only the toast differs. Back and the toolbar
 * arrow also lead to AdminActivity.
 */
package com.ic.smartdesa;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.InputType;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TimePicker;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.ic.genasync12.AsyncResponse;
import com.ic.genasync12.PostResponseAsyncTask;

import java.util.Calendar;
import java.util.HashMap;

public class AdminTambahDataWargaActivity extends AppCompatActivity{
    /**
     * Today's date and time, read again on each tap of the birth field and used only as the
     * pickers' starting values.
     */
    private int mYear, mMonth, mDay, mHour, mMinute;
    /**
     * Date chosen in the date dialog, kept here so the time dialog's callback, which runs later,
     * can build the full text; selectedMonth is 0-based as the picker reports it.
     */
    private int selectedYear,selectedDay, selectedMonth;

    EditText etKK,etAlamat,etRt,etRw,etNo,etNama,etNik,etTempatLahir,etTanggalLahir,etPendidikan,etPekerjaan,etHubungan,etAyah,etIbu;
    Spinner sp_kelamin,sp_agama,sp_kawin,sp_kewarganegaraan,sp_darah;
    ArrayAdapter<CharSequence> adapterKelamin,adapterAgama,adapterKawin,adapterKewarganegaraan,adapterDarah;
    Button btnSimpan;

    /**
     * Text of the item last selected in each spinner; each stays null until its spinner's listener
     * first fires.
     */
    String itemKelamin,itemAgama,itemKawin,itemKewarganegaraan,itemDarah;
    /**
     * Session values read in onCreate and sent with every save; each is "" when its key is missing
     * from the preferences.
     */
    String idkel,email;

    SharedPreferences pref;
    SharedPreferences.Editor editor;
    final String LOG = AdminTambahDataWargaActivity.class.getSimpleName();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_admin_tambah_data_warga);
//        Return Home
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        // The toolbar arrow starts AdminActivity with a new intent rather than finishing this
        // screen.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent backHome = new Intent(AdminTambahDataWargaActivity.this, AdminActivity.class);
                startActivity(backHome);
            }
        });
//          check network connection and offer to retry
        if(!ConnectivityHelper.isConnectedToNetwork(this)){
            // The dialog does not stop setup: onCreate goes on below while it shows.
            // setCancelable(false) leaves the button as the only way out, and the button finishes
            // this instance and starts it again with the same intent, so the connection check runs
            // anew.
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle("Informasi");
            builder.setMessage("Cek koneksi internet Anda dan Silahkan Coba Kembali !");
            builder.setPositiveButton("Coba Kembali", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    finish();
                    startActivity(getIntent());
                }
            });
            builder.setCancelable(false);
            builder.show();
        }
//        call Shared Preference
        pref =getSharedPreferences(getString(R.string.session), MODE_PRIVATE);
        editor = pref.edit();
        Log.d(LOG,pref.getString("email",""));
        Log.d(LOG,pref.getString("idkel",""));

        email = pref.getString("email","");
        idkel = pref.getString("idkel","");


        etKK = (EditText)findViewById(R.id.etKK);
        etAlamat = (EditText)findViewById(R.id.etAlamat);
        etRt = (EditText)findViewById(R.id.etRt);
        etRw = (EditText)findViewById(R.id.etRw);
        etNo = (EditText)findViewById(R.id.etNo);
        etNama = (EditText)findViewById(R.id.etNama);
        etNik = (EditText)findViewById(R.id.etNik);
        etTempatLahir = (EditText)findViewById(R.id.etTempatLahir);
        etTanggalLahir = (EditText)findViewById(R.id.etTanggalLahir);
        etPendidikan = (EditText)findViewById(R.id.etPendidikan);
        etPekerjaan = (EditText)findViewById(R.id.etPekerjaan);
        etHubungan = (EditText)findViewById(R.id.etHubungan);
        etAyah = (EditText)findViewById(R.id.etAyah);
        etIbu = (EditText)findViewById(R.id.etIbu);
        sp_kelamin = (Spinner)findViewById(R.id.spinnerJenisKelamin);
        sp_agama = (Spinner)findViewById(R.id.spinnerAgama);
        sp_kawin = (Spinner)findViewById(R.id.spinnerStatus);
        sp_kewarganegaraan = (Spinner)findViewById(R.id.spinnerKewarganegaraan);
        sp_darah = (Spinner)findViewById(R.id.spinnerGolonganDarah);
        btnSimpan = (Button)findViewById(R.id.btnSimpan);

//this for set big letter
        etNama.setFilters(new InputFilter[] { new InputFilter.AllCaps() });
//for spinner kelamin
        adapterKelamin = ArrayAdapter.createFromResource(AdminTambahDataWargaActivity.this,R.array.jenis_kelamin,R.layout.spinner_item);
        // Each spinner is filled from a string-array resource, with spinner_item for the closed
        // view and the platform dropdown row for the open list; the same adapter-then-listener
        // pattern repeats for the other four spinners.
        adapterKelamin.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        sp_kelamin.setAdapter(adapterKelamin);
        sp_kelamin.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Stores the displayed text, not the position, so the server receives the label
                // exactly as written in the jenis_kelamin array.
                itemKelamin = adapterView.getItemAtPosition(i).toString();
            }
            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
//       for date_time pick
        etTanggalLahir.setInputType(InputType.TYPE_NULL);
        // Because the input type is TYPE_NULL, no keyboard opens, so this click handler and its
        // pickers are how the field gets filled.
        etTanggalLahir.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The date dialog opens at today's date, read fresh on every tap.
                final Calendar c = Calendar.getInstance();
                mYear = c.get(Calendar.YEAR); // current year
                mMonth = c.get(Calendar.MONTH); // current month
                mDay = c.get(Calendar.DAY_OF_MONTH); // current day

                // date picker dialog
                DatePickerDialog datePickerDialog = new DatePickerDialog(AdminTambahDataWargaActivity.this,
                        new DatePickerDialog.OnDateSetListener() {
                            @Override
                            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                                // The date is kept in fields because the time callback below runs
                                // after this method has returned; cancelling the date dialog never
                                // reaches here and leaves the field unchanged.
                                selectedDay = dayOfMonth;
                                selectedMonth= (monthOfYear);
                                selectedYear= (year);
                                // The time dialog starts at the current time, in 24-hour mode (the
                                // true argument) with the Holo light theme.
                                final Calendar c = Calendar.getInstance();
                                mHour = c.get(Calendar.HOUR_OF_DAY);
                                mMinute = c.get(Calendar.MINUTE);

                                // time picker dialog
                                final TimePickerDialog timePickerDialog = new TimePickerDialog(AdminTambahDataWargaActivity.this,
                                        android.R.style.Theme_Holo_Light_Dialog,
                                        new TimePickerDialog.OnTimeSetListener() {

                                            @Override
                                            public void onTimeSet(TimePicker view, int sHour, int sMinute) {
                                                // Builds year-month-day hour:minute:00 with no zero
                                                // padding, adding 1 because the picker's month is
                                                // 0-based: 5 March 2001 at 9:07 gives "2001-3-5
                                                // 9:7:00".
                                                etTanggalLahir.setText(selectedYear + "-" + (selectedMonth+1) + "-" + selectedDay + " " + sHour + ":" + sMinute+":00");

                                            }
                                        }, mHour, mMinute, true);
                                // Makes the window background behind the themed dialog transparent
                                // so only the dialog's own content shows.
                                timePickerDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                                timePickerDialog.show();
                            }
                        }, mYear, mMonth, mDay);
                datePickerDialog.show();
            }
        });
//for Agama
        adapterAgama = ArrayAdapter.createFromResource(AdminTambahDataWargaActivity.this,R.array.agama,R.layout.spinner_item);
        adapterAgama.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        sp_agama.setAdapter(adapterAgama);
        sp_agama.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // As with the other spinners, the label text is kept for the save handler.
                itemAgama = adapterView.getItemAtPosition(i).toString();
            }
            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });
//for Kawin
        adapterKawin = ArrayAdapter.createFromResource(AdminTambahDataWargaActivity.this,R.array.status,R.layout.spinner_item);
        adapterKawin.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        sp_kawin.setAdapter(adapterKawin);
        sp_kawin.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                itemKawin = adapterView.getItemAtPosition(i).toString();
            }
            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });
//for kewarganegaraan
        adapterKewarganegaraan = ArrayAdapter.createFromResource(AdminTambahDataWargaActivity.this,R.array.kewarganegaraan,R.layout.spinner_item);
        adapterKewarganegaraan.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        sp_kewarganegaraan.setAdapter(adapterKewarganegaraan);
        sp_kewarganegaraan.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                itemKewarganegaraan = adapterView.getItemAtPosition(i).toString();
            }
            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });
//for golongan_darah
        adapterDarah = ArrayAdapter.createFromResource(AdminTambahDataWargaActivity.this,R.array.golongan_darah,R.layout.spinner_item);
        adapterDarah.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        sp_darah.setAdapter(adapterDarah);
        sp_darah.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                itemDarah = adapterView.getItemAtPosition(i).toString();
            }
            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });

        btnSimpan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Builds the form body from the current widget text and the stored spinner labels;
                // prefixing "" turns a still-null label or value into the text "null" instead of a
                // null entry.
                HashMap<String, String> postData = new HashMap<>();
                postData.put("txtIdKel", "" + idkel);
                postData.put("txtUser", "" + email);
                postData.put("txtKK", "" + etKK.getText().toString());
                postData.put("txtAlamat", "" + etAlamat.getText().toString());
                postData.put("txtRt", "" + etRt.getText().toString());
                postData.put("txtRw", "" + etRw.getText().toString());
                postData.put("txtNo", "" + etNo.getText().toString());
                postData.put("txtNama", "" + etNama.getText().toString());
                postData.put("txtNik", "" + etNik.getText().toString());
                postData.put("txtJK", "" + itemKelamin);
                postData.put("txtTempatLahir", "" + etTempatLahir.getText().toString());
                // Sent exactly as the time callback wrote it, or "" if no date and time were
                // picked.
                postData.put("txtTanggalLahir", "" + etTanggalLahir.getText().toString());
                postData.put("txtAgama", "" + itemAgama);
                postData.put("txtPendidikan", "" +etPendidikan.getText().toString());
                postData.put("txtPekerjaan", "" + etPekerjaan.getText().toString());
                postData.put("txtStatus", "" + itemKawin);
                postData.put("txtHubungan", "" + etHubungan.getText().toString());
                postData.put("txtKewarganegaraan", "" + itemKewarganegaraan);
                postData.put("txtAyah", "" + etAyah.getText().toString());
                postData.put("txtIbu", "" + etIbu.getText().toString());
                postData.put("txtGD", "" + itemDarah);
                postData.put("mobile", "android");
                // PostResponseAsyncTask sends postData to the address passed to execute and hands
                // the reply text to processFinish.
                PostResponseAsyncTask task = new PostResponseAsyncTask(AdminTambahDataWargaActivity.this, postData, new AsyncResponse() {
                    @Override
                    public void processFinish(String result) {
                        Log.d(LOG, result);

                        // Success is a substring test, so any reply containing "success" anywhere
                        // counts; both branches then open AdminActivity and differ only in the
                        // toast.
                        if (result.contains("success")) {
                            Toast.makeText(AdminTambahDataWargaActivity.this, "Berhasil , Tambah !", Toast.LENGTH_SHORT).show();
                            Intent sukses = new Intent(AdminTambahDataWargaActivity.this, AdminActivity.class);
                            startActivity(sukses);
                        } else {
                            Toast.makeText(AdminTambahDataWargaActivity.this, "Gagal , Tambah", Toast.LENGTH_SHORT).show();
                            Intent gagal = new Intent(AdminTambahDataWargaActivity.this, AdminActivity.class);
                            startActivity(gagal);
                        }
                    }
                });

                // execute starts the request; processFinish runs later, once the reply arrives.
                task.execute("https://smartdesa-server.example/ic/smartvillage-android/smartdesa/admin_insert_data_warga_kk.php");

            }
        });
    }
    /**
     * Back opens AdminActivity and finishes this form. Returning true consumes the key so the
     * system does not handle it as well.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if ((keyCode == KeyEvent.KEYCODE_BACK)) {
            startActivity(new Intent(this, AdminActivity.class));
            finish();
            return true;
        } else {
            // Every other key falls back to the default handling.
            return super.onKeyDown(keyCode, event);
        }
    }

}
