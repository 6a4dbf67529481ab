/*
 * Shows one record taken from the User passed in the intent extra "user", lets the admin edit it,
 * and sends updates or deletes to a server over HTTP POST. onCreate fills six text fields and five
 * spinners from that User. The spinner listeners keep the chosen text in the item fields, and the
 * update handler reads those fields when it builds its request. Update and delete each send a
 * first request, and only when its response contains "success" do they send a second request to a
 * matching _log endpoint that also carries the session email. Every exit path starts
 * AdminKelolaKTPActivity with the extra "getKTP" set to an empty string.
 */
package com.ic.smartdesa;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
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

public class AdminKelolaKTPDetailActivity extends AppCompatActivity {
    /**
     * Session preferences opened in onCreate from the file named by R.string.session; only the
     * "email" key is read here.
     */
    SharedPreferences pref;
    SharedPreferences.Editor editor;
    /**
     * Tag for every Log.d call in this activity, taken from the simple class name.
     */
    final String LOG = AdminKelolaKTPDetailActivity.class.getSimpleName();
    /**
     * mYear, mMonth and mDay hold today's date and mHour and mMinute the current time, read each
     * time a picker opens and used only as the pickers' starting values.
     */
    private int mYear;
    private int mMonth;
    private int mDay;
    private int mHour;
    private int mMinute;

    EditText etNik,
            etNama,
            etTempatLahir,
            etTanggalLahir,
            etAlamat,
            etPekerjaan;
    Spinner sp_kelamin,
            sp_agama,
            sp_kawin,
            sp_kewarganegaraan,
            sp_darah;
    Button btnHapus,
            btnUpdate;
    ArrayAdapter<CharSequence> adapterKelamin,
            adapterAgama,
            adapterKawin,
            adapterKewarganegaraan,
            adapterDarah;
    private User user;

    /**
     * The date chosen in the date picker is parked here because the string is built later, inside
     * the time picker's listener, after that date callback has returned.
     */
    private int yearx;
    private int monthOfYearx;
    private int dayOfMonthx;

    /**
     * Email of the signed-in session user, sent as txtUser to both _log endpoints so the server
     * gets it with each change.
     */
    String email;

    //Item
    String itemKelamin;
    /**
     * Each item field holds the text currently chosen in its spinner, written by that spinner's
     * listener and read by the update handler; if a listener has not fired, "" + null puts the
     * text null into the post body.
     */
    String itemAgama;
    String itemKawin;
    String itemKewarganegaraan;
    String itemDarah;

    /**
     * Builds the screen in one pass: toolbar, connectivity check, session, then fields and
     * spinners filled from the User, and finally the update and delete handlers.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_admin_kelola_ktp_detail);
        // Locks the screen to portrait so rotation never recreates the activity and rebuilds the
        // form.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);


        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        // The toolbar's up arrow reopens the list screen with "getKTP" set and calls finish so
        // this detail screen leaves the back stack.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(AdminKelolaKTPDetailActivity.this, AdminKelolaKTPActivity.class);
                intent.putExtra("getKTP" ,"");
                startActivity(intent);
                finish();
            }
        });
        // When there is no network, a non-cancelable dialog is shown; the setup below still runs
        // while the dialog is on screen.
        boolean connection =  ConnectivityHelper.isConnectedToNetwork(this);

        if(!connection){

            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle("Informasi");
            builder.setMessage("Cek koneksi internet Anda dan Silahkan Coba Kembali !");
            builder.setPositiveButton("Coba Kembali", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    finish();
                    // Finishing and then starting getIntent() relaunches this screen with the same
                    // extras, including the serialized User, so the retry gets the same record.
                    startActivity(getIntent());
                }
            });
            builder.setCancelable(false);
            builder.show();

        }

        // The same preferences file the session uses; the Log.d call below prints the stored
        // email, or an empty string when none is saved.
        pref = getSharedPreferences(getString(R.string.session), MODE_PRIVATE);
        editor = pref.edit();
        Log.d(LOG, pref.getString("email", ""));
        email = pref.getString("email", "");
        // The User extra must be present, because every field below dereferences it; without it
        // the first setText throws a NullPointerException.
        user = (User) getIntent().getSerializableExtra("user");

        etNik = (EditText) findViewById(R.id.etNik);
        etNama = (EditText) findViewById(R.id.etNama);
        etTempatLahir = (EditText) findViewById(R.id.etTempatLahir);
        etTanggalLahir = (EditText) findViewById(R.id.etTanggalLahir);
        etAlamat = (EditText) findViewById(R.id.etAlamat);
        etPekerjaan = (EditText) findViewById(R.id.etPekerjaan);


        sp_kelamin = (Spinner) findViewById(R.id.spinnerJenisKelamin);
        sp_agama = (Spinner) findViewById(R.id.spinnerAgama);
        sp_kawin = (Spinner) findViewById(R.id.spinnerStatus);
        sp_kewarganegaraan = (Spinner) findViewById(R.id.spinnerKewarganegaraan);
        sp_darah = (Spinner) findViewById(R.id.spinnerGolonganDarah);

        btnHapus = (Button) findViewById(R.id.btnHapus);
        btnUpdate = (Button) findViewById(R.id.btnUpdate);

        // Uppercases the letters entered in the name field.
        etNama.setFilters(new InputFilter[] { new InputFilter.AllCaps() });

        // Prefixing with "" turns a null field into the visible text "null" rather than an empty
        // box; the same applies to each setText below.
        etNik.setText(""+user.ktp);
        etNama.setText(""+user.nama);
        etTempatLahir.setText(""+user.tempattanggallahir);
        etTanggalLahir.setText(""+user.tanggallahir);
        // TYPE_NULL keeps the soft keyboard from opening, so the date field is changed only
        // through the two pickers opened on click.
        etTanggalLahir.setInputType(InputType.TYPE_NULL);
        // Opens a date picker preset to today, then a 24-hour time picker, and writes
        // year-month-day hour:minute:00 with no zero padding. For example, 5 March 1990 at 14:07
        // becomes "1990-3-5 14:7:00", because the picker's month is zero-based (2) and gets +1.
        etTanggalLahir.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Get Current Date
                final Calendar c = Calendar.getInstance();
                mYear = c.get(Calendar.YEAR);
                mMonth = c.get(Calendar.MONTH);
                mDay = c.get(Calendar.DAY_OF_MONTH);


                DatePickerDialog datePickerDialog = new DatePickerDialog(AdminKelolaKTPDetailActivity.this,
                        new DatePickerDialog.OnDateSetListener() {
                            @Override
                            public void onDateSet(DatePicker view, final int year, final int monthOfYear, final int dayOfMonth) {
                                // Stored in fields because the inner time listener needs the date
                                // after this callback has finished.
                                dayOfMonthx = dayOfMonth;
                                monthOfYearx = monthOfYear;
                                yearx = year;

                                // Process to get Current Time
                                final Calendar c = Calendar.getInstance();
                                mHour = c.get(Calendar.HOUR_OF_DAY);
                                mMinute = c.get(Calendar.MINUTE);

                                // Launch Time Picker Dialog
                                TimePickerDialog timePickerDialog = new TimePickerDialog(AdminKelolaKTPDetailActivity.this,
                                        android.R.style.Theme_Holo_Light_Dialog,
                                        new TimePickerDialog.OnTimeSetListener() {

                                            @Override
                                            public void onTimeSet(TimePicker view, int hourOfDay,
                                                                  int minute) {


                                                // monthOfYearx is zero-based from DatePicker, so +1
                                                // gives the calendar month; seconds are always
                                                // written as 00.
                                                etTanggalLahir.setText( yearx + "-"
                                                        + (monthOfYearx + 1) + "-" + dayOfMonthx
                                                        + " " + hourOfDay + ":" + minute + ":00");

                                            }
                                        }, mHour, mMinute, true);
                                // Clears the window background behind the Holo-themed dialog so
                                // only its own panel is drawn.
                                timePickerDialog.getWindow().setBackgroundDrawable(
                                        new ColorDrawable(Color.TRANSPARENT));
                                timePickerDialog.show();

                            }
                        }, mYear, mMonth, mDay);
                datePickerDialog.show();
            }
        });

        //KELAMIN
        String jeniskelamin = user.jeniskelamin;
        // The spinner options come from the array resource. getPosition compares the User's value
        // by string equality with each entry, so a value that differs in case or spelling does not
        // match. A null value selects "LAKI-LAKI" instead.
        adapterKelamin = ArrayAdapter.createFromResource(this, R.array.jenis_kelamin, R.layout.spinner_item);
        adapterKelamin.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        sp_kelamin.setAdapter(adapterKelamin);
        if (jeniskelamin != null) {
            int spinnerPosition = adapterKelamin.getPosition(jeniskelamin);
            sp_kelamin.setSelection(spinnerPosition);
        }else{
            int spinnerPosition = adapterKelamin.getPosition("LAKI-LAKI");
            sp_kelamin.setSelection(spinnerPosition);
        }

        sp_kelamin.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Keeps the chosen text and not the index, because the server receives the label
                // string as txtJK.
                itemKelamin = parent.getItemAtPosition(position).toString();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });


        etAlamat.setText(""+user.alamat);


        //AGAMA
        String agama = user.agama;

        // Same setup as the first spinner, for the R.array.agama list; a null value on the User
        // selects "ISLAM".
        adapterAgama = ArrayAdapter.createFromResource(this, R.array.agama, R.layout.spinner_item);
        adapterAgama.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        sp_agama.setAdapter(adapterAgama);
        if (agama != null) {
            int spinnerPosition = adapterAgama.getPosition(agama);
            sp_agama.setSelection(spinnerPosition);
        }else{
            int spinnerPosition = adapterAgama.getPosition("ISLAM");
            sp_agama.setSelection(spinnerPosition);
        }

        sp_agama.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                itemAgama = parent.getItemAtPosition(position).toString();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });


        //STATUS PERKAWINAN
        String status = user.status;
        // Same setup for the R.array.status list; a null status selects "BELUM KAWIN".
        adapterKawin = ArrayAdapter.createFromResource(this, R.array.status, R.layout.spinner_item);
        adapterKawin.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        sp_kawin.setAdapter(adapterKawin);
        if (status != null) {
            int spinnerPosition = adapterKawin.getPosition(status);
            sp_kawin.setSelection(spinnerPosition);
        }else{
            int spinnerPosition = adapterKawin.getPosition("BELUM KAWIN");
            sp_kawin.setSelection(spinnerPosition);
        }

        sp_kawin.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                itemKawin = parent.getItemAtPosition(position).toString();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });


        etPekerjaan.setText(""+user.pekerjaan);


        //Kewarganegaraan
        String kebangsaan = user.kebangsaan;
        // Same setup for the R.array.kewarganegaraan list; a null value selects "WNI".
        adapterKewarganegaraan = ArrayAdapter.createFromResource(this, R.array.kewarganegaraan, R.layout.spinner_item);
        adapterKewarganegaraan.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        sp_kewarganegaraan.setAdapter(adapterKewarganegaraan);
        if (kebangsaan != null) {
            int spinnerPosition = adapterKewarganegaraan.getPosition(kebangsaan);
            sp_kewarganegaraan.setSelection(spinnerPosition);
        }else{
            int spinnerPosition = adapterKewarganegaraan.getPosition("WNI");
            sp_kewarganegaraan.setSelection(spinnerPosition);
        }

        sp_kewarganegaraan.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                itemKewarganegaraan = parent.getItemAtPosition(position).toString();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });



        //Darah
        String g_darah = user.g_darah;
        // Same setup for the R.array.golongan_darah list; a null value selects "Tidak Tahu".
        adapterDarah = ArrayAdapter.createFromResource(this, R.array.golongan_darah, R.layout.spinner_item);
        adapterDarah.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        sp_darah.setAdapter(adapterDarah);
        if (g_darah != null) {
            int spinnerPosition = adapterDarah.getPosition(g_darah);
            sp_darah.setSelection(spinnerPosition);
        }else{
            int spinnerPosition = adapterDarah.getPosition("Tidak Tahu");
            sp_darah.setSelection(spinnerPosition);
        }

        sp_darah.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                itemDarah = parent.getItemAtPosition(position).toString();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // Sends the form as it is at click time. The row is identified only by
        // user.id_validasi_ktp from the intent, and the other values come from the current text
        // fields and spinner items.
        btnUpdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HashMap<String, String> postData = new HashMap<>();
                postData.put("txtId", "" + user.id_validasi_ktp);
                postData.put("txtNik", "" + etNik.getText().toString());
                postData.put("txtNama", "" + etNama.getText().toString());
                postData.put("txtTempatLahir", "" + etTempatLahir.getText().toString());
                postData.put("txtTanggalLahir", "" + etTanggalLahir.getText().toString());
                postData.put("txtJK", "" + itemKelamin);
                postData.put("txtAlamat", "" + etAlamat.getText().toString());
                postData.put("txtAgama", "" + itemAgama);
                postData.put("txtStatus", "" + itemKawin);
                postData.put("txtPekerjaan", "" + etPekerjaan.getText().toString());
                postData.put("txtKewarganegaraan", "" + itemKewarganegaraan);
                postData.put("txtGD", "" + itemDarah);
                postData.put("mobile", "android");

                // The callback tests only whether the response body contains "success", so any
                // reply holding that substring counts as success and anything else goes to the
                // failure branch.
                PostResponseAsyncTask task2 = new PostResponseAsyncTask(AdminKelolaKTPDetailActivity.this, postData, new AsyncResponse() {
                    @Override
                    public void processFinish(String s) {

                        Log.d(LOG, s);
                        if (s.contains("success")) {

                            Toast.makeText(AdminKelolaKTPDetailActivity.this,
                                    "Berhasil , Update !",
                                    Toast.LENGTH_SHORT).show();

                            // Runs only after the first update is accepted. It resends the same
                            // field values plus txtUser, the session email, to the log endpoint so
                            // the change is recorded against the admin.
                            HashMap<String, String> postData = new HashMap<>();
                            postData.put("txtId", "" + user.id_validasi_ktp);
                            postData.put("txtUser", "" + email);
                            postData.put("txtNik", "" + etNik.getText().toString());
                            postData.put("txtNama", "" + etNama.getText().toString());
                            postData.put("txtTempatLahir", "" + etTempatLahir.getText().toString());
                            postData.put("txtTanggalLahir", "" + etTanggalLahir.getText().toString());
                            postData.put("txtJK", "" + itemKelamin);
                            postData.put("txtAlamat", "" + etAlamat.getText().toString());
                            postData.put("txtAgama", "" + itemAgama);
                            postData.put("txtStatus", "" + itemKawin);
                            postData.put("txtPekerjaan", "" + etPekerjaan.getText().toString());
                            postData.put("txtKewarganegaraan", "" + itemKewarganegaraan);
                            postData.put("txtGD", "" + itemDarah);
                            postData.put("mobile", "android");

                            PostResponseAsyncTask task2 = new PostResponseAsyncTask(AdminKelolaKTPDetailActivity.this, postData, new AsyncResponse() {
                                @Override
                                public void processFinish(String s) {


                                    Log.d(LOG, s);
                                    // Both branches start the list screen, so the log request's
                                    // result never changes where the user goes next.
                                    if (s.contains("success")) {

                                        Intent intent = new Intent(AdminKelolaKTPDetailActivity.this, AdminKelolaKTPActivity.class);
                                        intent.putExtra("getKTP" ,"");
                                        startActivity(intent);

                                    }else{
                                        Intent intent = new Intent(AdminKelolaKTPDetailActivity.this, AdminKelolaKTPActivity.class);
                                        intent.putExtra("getKTP" ,"");
                                        startActivity(intent);
                                    }
                                }
                            });
                            task2.execute("https://api.example/ic/smartvillage-android/smartdesa/admin_update_data_warga_ktp_log.php");
                        } else {
                            // Shown for any first response without "success", not only for network
                            // errors, after which the list screen is started.
                            Toast.makeText(AdminKelolaKTPDetailActivity.this,
                                    "Gagal , Update ! Periksa Jaringan Internet Anda",
                                    Toast.LENGTH_SHORT).show();
                            Intent intent = new Intent(AdminKelolaKTPDetailActivity.this, AdminKelolaKTPActivity.class);
                            intent.putExtra("getKTP" ,"");
                            startActivity(intent);
                        }

                    }
                });
                task2.execute("https://api.example/ic/smartvillage-android/smartdesa/admin_update_data_warga_ktp.php");
            }
        });
        // Delete asks for confirmation first; only the YA button sends any request.
        btnHapus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog.Builder confirmBuilder = new AlertDialog.Builder(AdminKelolaKTPDetailActivity.this);
                confirmBuilder.setMessage("Apakah anda yakin hapus Data ini ?");
                confirmBuilder.setPositiveButton("YA", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Only the row id and the mobile marker are needed to delete.
                        HashMap<String, String> postData = new HashMap<>();
                        postData.put("txtId", "" + user.id_validasi_ktp);
                        postData.put("mobile", "android");

                        PostResponseAsyncTask task2 = new PostResponseAsyncTask(AdminKelolaKTPDetailActivity.this, postData, new AsyncResponse() {
                            @Override
                            public void processFinish(String s) {

                                Log.d(LOG, s);
                                if (s.contains("success")) {

                                    Toast.makeText(AdminKelolaKTPDetailActivity.this,
                                            "Berhasil, Hapus !",
                                            Toast.LENGTH_SHORT).show();

                                    // Sent only after the delete succeeds: the same id plus the
                                    // session email goes to the delete log endpoint.
                                    HashMap<String, String> postData = new HashMap<>();
                                    postData.put("txtId", "" + user.id_validasi_ktp);
                                    postData.put("txtUser", "" + email);
                                    postData.put("mobile", "android");

                                    PostResponseAsyncTask task2 = new PostResponseAsyncTask(AdminKelolaKTPDetailActivity.this, postData, new AsyncResponse() {
                                        @Override
                                        public void processFinish(String s) {


                                            Log.d(LOG, s);
                                            if (s.contains("success")) {

                                                Intent intent = new Intent(AdminKelolaKTPDetailActivity.this, AdminKelolaKTPActivity.class);
                                                intent.putExtra("getKTP" ,"");
                                                startActivity(intent);
                                                // Finishing matters here because the record no
                                                // longer exists, so returning to this screen would
                                                // show a deleted row.
                                                finish();

                                            }else{
                                                Intent intent = new Intent(AdminKelolaKTPDetailActivity.this, AdminKelolaKTPActivity.class);
                                                intent.putExtra("getKTP" ,"");
                                                startActivity(intent);
                                                finish();
                                            }
                                        }
                                    });
                                    task2.execute("https://api.example/ic/smartvillage-android/smartdesa/admin_hapus_data_warga_ktp_log.php");
                                } else {
                                    Toast.makeText(AdminKelolaKTPDetailActivity.this,
                                            "Gagal , Hapus ! Periksa Jaringan Internet Anda",
                                            Toast.LENGTH_SHORT).show();
                                    Intent intent = new Intent(AdminKelolaKTPDetailActivity.this, AdminKelolaKTPActivity.class);
                                    intent.putExtra("getKTP" ,"");
                                    startActivity(intent);
                                }

                            }
                        });
                        task2.execute("https://api.example/ic/smartvillage-android/smartdesa/admin_hapus_data_warga_ktp.php");
                    }
                });
                // Passing null as the listener means TIDAK only closes the dialog, with no request
                // sent.
                confirmBuilder.setNegativeButton("TIDAK", null);
                confirmBuilder.show();
            }
        });
    }
    /**
     * The hardware back key goes the same way as the toolbar arrow: it reopens the list with
     * "getKTP" and finishes this screen.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        if (keyCode == KeyEvent.KEYCODE_BACK) {

            Intent inbackPressAdministrator = new Intent(AdminKelolaKTPDetailActivity.this, AdminKelolaKTPActivity.class);
            inbackPressAdministrator.putExtra("getKTP" ,"");
            startActivity(inbackPressAdministrator);
            finish();

            // Returning true consumes the key, so the default back handling does not also run
            // after the list screen has been started.
            return true;

        }
        return super.onKeyDown(keyCode, event);
    }
}
