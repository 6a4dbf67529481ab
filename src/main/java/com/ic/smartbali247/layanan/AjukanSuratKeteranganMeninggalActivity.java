/*
 * Runs a form that requests a death certificate letter for a resident and sends it to a server. On
 * start it reads the session email and nik from SharedPreferences, then getData fetches that nik's
 * KTP record with a Volley GET while a non-cancelable progress dialog blocks the screen. showJSON
 * parses the reply into the ktp_ fields, which stay in the activity until the send button reads
 * them. Two date-then-time picker chains fill the birth and death fields, and four spinners store
 * their current choices in the item fields. The send button gathers the typed text, spinner
 * choices and village data into one POST and opens the list screen when the reply contains
 * success.
 */
package com.ic.smartbali247.layanan;

import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.InputType;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkError;
import com.android.volley.NoConnectionError;
import com.android.volley.ParseError;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.ic.genasync12.AsyncResponse;
import com.ic.genasync12.PostResponseAsyncTask;
import com.ic.smartdesa.ConnectivityHelper;
import com.ic.smartdesa.R;

import java.util.Calendar;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds the form state in fields so the picker callbacks, spinner listeners, the Volley callbacks
 * and the send handler can all read what the others wrote.
 */
public class AjukanSuratKeteranganMeninggalActivity extends AppCompatActivity {
    /**
     * Log tag built from the class's simple name and used for every Log.d call here.
     */
    final String LOG = AjukanSuratKeteranganMeninggalActivity.class.getSimpleName();
    /**
     * Today's date and the current time, read again on every picker click so each picker opens at
     * the present moment rather than at a past choice.
     */
    private int mYear, mMonth, mDay, mHour, mMinute;
    /**
     * Keeps the chosen date from the date callback until the time callback runs and writes the
     * text, because the time listener gets only hour and minute. Both picker chains share these
     * three fields.
     */
    private int yearx, monthOfYearx, dayOfMonthx;
    //String values
    String nik, email;

    //ProgressDialog
    private ProgressDialog loading;
    private ProgressDialog progressDialog;

    //Declare SharedPreferences
    SharedPreferences pref;

    //Declare EditText
    EditText etNama,etTempatLahir,etTanggalLahir, etAlamat, etNik, etKk, etTanggalMeninggal,  etSebabMeninggal;

    //Declare Button
    Button btnKirim;

    //Declare Spinner
    Spinner sp_kategori, sp_kategori2, sp_agama, sp_kelamin;

    //Declare Adapter
    ArrayAdapter<CharSequence> adapterKategori, adapterKategori2, adapterAgama, adapterKelamin;

    //Item Variable
    String itemKategori, itemKategori2, itemAgama, itemKelamin;

    //String Variable
    String ktp_Nama;
    String ktp_TempatLahir;
    String ktp_TanggalLahir;
    String ktp_Pekerjaan;
    String ktp_Agama;
    String ktp_JenisKelamin;
    String ktp_Alamat;
    /**
     * These village and office values come only from the KTP lookup and are sent with the request
     * as they stand; the user cannot edit them on this screen.
     */
    String ktp_Desa;
    String ktp_Kecamatan;
    String ktp_KabKota;
    String ktp_Provinsi;
    String ktp_AlamatDesa;
    String ktp_KodePos;
    String ktp_EmailDesa;
    String ktp_TeleponDesa;
    String ktp_JabatanKepalaDesa;
    String ktp_NamaKepalaDesa;
    String ktp_Logo;
    String ktp_IdKel;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ajukan_surat_keterangan_meninggal);

        //Declare Toolbar
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // Shows the up arrow in the toolbar.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // method check connection
        if (!ConnectivityHelper.isConnectedToNetwork(this)) {
            // Warns when there is no network. The dialog cannot be dismissed except through its
            // button, and setup below still runs either way.
            AlertDialog.Builder builder = new AlertDialog.Builder(this);

            // Set Alert Title
            builder.setTitle("Informasi");

            // Set Alert Message / Pesan
            builder.setMessage("Cek koneksi internet Anda dan Silahkan Coba Kembali !");

            // Set positive/yes button click listener
            builder.setPositiveButton("Coba Kembali", (dialogInterface, i) -> {
                // Muat ulang activity
                finish();
                // Finishing and then starting the same intent restarts the screen from onCreate,
                // which runs the connectivity check and the KTP lookup again.
                startActivity(getIntent());
            });

            // show alert dialog
            builder.setCancelable(false);
            builder.show();
        }

        //Get Sharedpreferences name
        pref = this.getSharedPreferences(getString(R.string.session),Context.MODE_PRIVATE);
        // Both values default to an empty string when the session holds no such key.
        Log.d(LOG, pref.getString("email", ""));
        Log.d(LOG, pref.getString("nik", ""));
        // email is sent later as the publisher; nik must be read here because getData builds its
        // lookup URL from it.
        email = pref.getString("email", "");
        nik = pref.getString("nik", "");

        //Define EditText
        etNik = findViewById(R.id.etNik);
        etKk = findViewById(R.id.etKk);
        etNama = findViewById(R.id.etNama);
        etTempatLahir = findViewById(R.id.etTempatLahir);
        etTanggalLahir = findViewById(R.id.etTanggalLahir);
        etAlamat = findViewById(R.id.etAlamat);
        sp_agama = findViewById(R.id.spinnerAgama);
        sp_kelamin = findViewById(R.id.spinnerJenisKelamin);
        sp_kategori = findViewById(R.id.spinnerTempatMeninggal);
        sp_kategori2 = findViewById(R.id.spinnerMenentukanMeninggal);
        etTanggalMeninggal = findViewById(R.id.etTanggalMeninggal);
        etSebabMeninggal = findViewById(R.id.etSebabMeninggal);

        //Define Button
        btnKirim = findViewById(R.id.btnKirim);

        //set Capitalize
        InputFilter[] FilterArray = new InputFilter[1];
        // setFilters replaces the whole filter array, so etNama ends up with only this
        // upper-casing filter, and letters in the name are turned to capitals as they are typed.
        FilterArray[0] = new InputFilter.AllCaps();
        etNama.setFilters(FilterArray);

        // Starts the KTP lookup. Its reply arrives later on the main thread, so the ktp_ fields
        // stay null until showJSON runs.
        getData();

        //Picker Tanggal Lahir, tanggal lalu jam
        etTanggalLahir.setInputType(InputType.TYPE_NULL);
        // With the input type set to none no keyboard opens, so a tap leads only into a date
        // dialog and then a time dialog, and the text is written when the time is confirmed.
        etTanggalLahir.setOnClickListener(view -> {
            // Get Current Date
            final Calendar c = Calendar.getInstance();
            mYear = c.get(Calendar.YEAR);
            mMonth = c.get(Calendar.MONTH);
            mDay = c.get(Calendar.DAY_OF_MONTH);


            DatePickerDialog datePickerDialog = new DatePickerDialog(AjukanSuratKeteranganMeninggalActivity.this,
                    (view1, year, monthOfYear, dayOfMonth) -> {
                        dayOfMonthx = dayOfMonth;
                        monthOfYearx = monthOfYear;
                        yearx = year;
                        final Calendar c1 = Calendar.getInstance();
                        mHour = c1.get(Calendar.HOUR_OF_DAY);
                        mMinute = c1.get(Calendar.MINUTE);

                        // Launch Time Picker Dialog
                        TimePickerDialog timePickerDialog = new TimePickerDialog(AjukanSuratKeteranganMeninggalActivity.this,
                                android.R.style.Theme_Holo_Light_Dialog, (view2, hourOfDay, minute) -> {
                            // DatePicker months start at zero, so one is added. No value is zero
                            // padded: month index 2, day 5, hour 9 and minute 7 give year-3-5
                            // 9:7:00.
                            etTanggalLahir.setText(yearx + "-" + (monthOfYearx + 1) + "-" + dayOfMonthx + " " + hourOfDay + ":" + minute + ":00");
                        }, mHour, mMinute, true);
                        // Clears the window background so only the Holo dialog's own frame shows.
                        timePickerDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                        timePickerDialog.show();
                    }, mYear, mMonth, mDay);
            datePickerDialog.show();
        });

        //Spinner Agama
        adapterAgama = ArrayAdapter.createFromResource(this, R.array.agama,R.layout.spinner_item);
        adapterAgama.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        sp_agama.setAdapter(adapterAgama);
        sp_agama.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Android also reports the starting position once the spinner is laid out, so this
                // normally holds the first entry even if the user never opens the list.
                itemAgama = parent.getItemAtPosition(position).toString();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        //Spinner Jenis Kelamin
        adapterKelamin = ArrayAdapter.createFromResource(this, R.array.jenis_kelamin,R.layout.spinner_item);
        adapterKelamin.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        sp_kelamin.setAdapter(adapterKelamin);
        sp_kelamin.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                itemKelamin = parent.getItemAtPosition(position).toString();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        //Picker Tanggal Meninggal, tanggal lalu jam
        etTanggalMeninggal.setInputType(InputType.TYPE_NULL);
        etTanggalMeninggal.setOnClickListener(view -> {
            // Get Current Date
            final Calendar c = Calendar.getInstance();
            mYear = c.get(Calendar.YEAR);
            mMonth = c.get(Calendar.MONTH);
            mDay = c.get(Calendar.DAY_OF_MONTH);


            // Works the same way as the birth picker and reuses the same date fields; only the
            // target text field differs.
            DatePickerDialog datePickerDialog = new DatePickerDialog(AjukanSuratKeteranganMeninggalActivity.this,
                    (view1, year, monthOfYear, dayOfMonth) -> {
                        dayOfMonthx = dayOfMonth;
                        monthOfYearx = monthOfYear;
                        yearx = year;
                        final Calendar c1 = Calendar.getInstance();
                        mHour = c1.get(Calendar.HOUR_OF_DAY);
                        mMinute = c1.get(Calendar.MINUTE);

                        // Launch Time Picker Dialog
                        TimePickerDialog timePickerDialog = new TimePickerDialog(AjukanSuratKeteranganMeninggalActivity .this,
                                android.R.style.Theme_Holo_Light_Dialog, (view2, hourOfDay, minute) -> {
                            // Same format as the birth field, for example hour 14 and minute 30
                            // end in 14:30:00, with month and day again unpadded.
                            etTanggalMeninggal.setText(yearx + "-" + (monthOfYearx + 1) + "-" + dayOfMonthx + " " + hourOfDay + ":" + minute + ":00");
                        }, mHour, mMinute, true);
                        timePickerDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                        timePickerDialog.show();
                    }, mYear, mMonth, mDay);
            datePickerDialog.show();
        });

        //Spinner Kategori
        adapterKategori = ArrayAdapter.createFromResource(this, R.array.kategori_tempatmeninggal, R.layout.spinner_item);
        adapterKategori.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        sp_kategori.setAdapter(adapterKategori);

        sp_kategori.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                itemKategori = parent.getItemAtPosition(position).toString();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        //Spinner Kategori 2
        adapterKategori2 = ArrayAdapter.createFromResource(this, R.array.kategori_menentukanmeninggal, R.layout.spinner_item);
        adapterKategori2.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        sp_kategori2.setAdapter(adapterKategori2);

        sp_kategori2.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                itemKategori2 = parent.getItemAtPosition(position).toString();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        //Proses On click button
        btnKirim.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Parameters
                HashMap<String, String> params;
                // Every value is a string. HashMap accepts null, so a spinner item that was never
                // set goes in as null.
                params = new HashMap<>();
                params.put("txtPublisher", email);
                params.put("txtTanggalMeninggal", etTanggalMeninggal.getText().toString());
                // Spinner text is put in as is, without the empty-string prefix used for the
                // fields below.
                params.put("txtTempatMeninggal", itemKategori);
                params.put("txtSebabMeninggal", etSebabMeninggal.getText().toString());
                params.put("txtNikMeninggal", etNik.getText().toString());
                params.put("txtKK", etKk.getText().toString());
                params.put("txtMenentukanMeninggal", itemKategori2);
                // Prefixing an empty string makes the value a String; for a null field it gives
                // the four letters null.
                params.put("txtNama", "" + etNama.getText().toString());
                params.put("txtTempatLahir", "" + etTempatLahir.getText().toString());
                params.put("txtTanggalLahir", "" + etTanggalLahir.getText().toString());
                params.put("txtAgama", "" + itemAgama);
                params.put("txtJenisKelamin", "" + itemKelamin);
                params.put("txtAlamat", "" + etAlamat.getText().toString());
                // These come from showJSON. After a parse failure they are empty strings; if the
                // lookup request failed, showJSON never ran and each one is sent as null.
                params.put("txtDesa", "" + ktp_Desa);
                params.put("txtKecamatan", "" + ktp_Kecamatan);
                params.put("txtKabKota", "" + ktp_KabKota);
                params.put("txtProvinsi", "" + ktp_Provinsi);
                params.put("txtAlamatDesa", "" + ktp_AlamatDesa);
                params.put("txtKodePos", "" + ktp_KodePos);
                params.put("txtEmailDesa", "" + ktp_EmailDesa);
                params.put("txtTeleponDesa", "" + ktp_TeleponDesa);
                params.put("txtJabatanKepalaDesa", "" + ktp_JabatanKepalaDesa);
                params.put("txtNamaKepalaDesa", "" + ktp_NamaKepalaDesa);
                params.put("txtLogo", "" + ktp_Logo);
                params.put("txtIdKel", "" + ktp_IdKel);
                // Sent as a fixed marker along with the form fields.
                params.put("mobile", "android");

                // Insert Data
                new PostResponseAsyncTask(AjukanSuratKeteranganMeninggalActivity.this, params, new AsyncResponse() {
                    @Override
                    public void processFinish(String s) {
                        Log.d(LOG, s);
                        // Any reply that contains the substring success counts as done; every
                        // other reply, an empty one included, shows the failure toast.
                        if (s.contains("success")) {
                            Toast.makeText(AjukanSuratKeteranganMeninggalActivity.this, "Berhasil , Ajukan Surat", Toast.LENGTH_SHORT).show();
                            // Opens the list screen without finishing this one, so going back
                            // returns to the filled form.
                            Intent i = new Intent(AjukanSuratKeteranganMeninggalActivity.this, LayananSuratKeteranganMeninggalActivity.class);
                            startActivity(i);
                        } else {
                            Toast.makeText(AjukanSuratKeteranganMeninggalActivity.this, "Gagal", Toast.LENGTH_SHORT).show();
                        }
                    }
                }).execute("https://server.example/ic/smartvillage-android/smartdesa/insert_surat_keterangan_meninggal_v2.php");
            }
        });
    }

    //Method getData
    private void getData() {
        // Showing ProgressDialog
        loading = ProgressDialog.show(this, "Mohon tunggu", "...", false, false);

        // Creating string request VOLLEY
        String url = "https://server.example/ic/smartvillage-android/smartdesa/dataktp.php?ktp="+Uri.encode(nik);

        // This two-argument constructor sends a GET. The nik is URL-encoded, so an empty nik
        // yields an empty ktp parameter.
        StringRequest stringRequest = new StringRequest(url,
                new Response.Listener<String>() {

                    @Override
                    public void onResponse(String response) {

                        // The dialog is dismissed before parsing so it closes even when showJSON
                        // only shows a toast.
                        loading.dismiss();
                        showJSON(response);
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        loading.dismiss();
                        // Only a timeout or a missing connection gives the retry dialog; the other
                        // types just show a toast.
                        if (error instanceof TimeoutError || error instanceof NoConnectionError) {
                            Toast.makeText(getApplicationContext(),
                                    "This indicates that the request has either time out or there is no connection", Toast.LENGTH_LONG).show();
                            // Same restart behavior as the connectivity dialog in onCreate: finish
                            // and relaunch the same intent.
                            AlertDialog.Builder builder = new AlertDialog.Builder(AjukanSuratKeteranganMeninggalActivity.this);

                            // Set Alert Title
                            builder.setTitle("Alert");

                            // Set Alert Message / Pesan
                            builder.setMessage("This indicates that the request has either time out or there is no connection");

                            // Set positive/yes button click listener
                            builder.setPositiveButton("Try Again", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    // Muat ulang activity
                                    finish();
                                    startActivity(getIntent());
                                }
                            });

                            // show alert dialog
                            builder.setCancelable(false);
                            builder.show();

                            //The AuthFailureError occurs when the system is not able to identify your resources
                            // / you need to authenticate
                        } else if (error instanceof AuthFailureError) {
                            Toast.makeText(getApplicationContext(),
                                    "Error indicating that there was an Authentication Failure while performing the request", Toast.LENGTH_LONG).show();

                            //indicates that the server responded with a error response
                        } else if (error instanceof ServerError) {
                            Toast.makeText(getApplicationContext(),
                                    "Indicates that the server responded with a error response", Toast.LENGTH_LONG).show();
                            //indicates that there is network error while performing a request
                        } else if (error instanceof NetworkError) {
                            // Volley's NoConnectionError is a NetworkError, which is why the check
                            // above has to come first: a missing connection then gets the retry
                            // dialog instead of this toast. An error of none of these types closes
                            // the progress dialog and shows nothing.
                            Toast.makeText(getApplicationContext(),
                                    "Indicates that there was network error while performing the request", Toast.LENGTH_LONG).show();
                        } else if (error instanceof ParseError) {
                            Toast.makeText(getApplicationContext(),
                                    "Indicates that the server response could not be parsed", Toast.LENGTH_LONG).show();
                        }
                    }
                });

        // Creating request queue
        RequestQueue requestQueue = Volley.newRequestQueue(this);

        // Adding request to the queue
        requestQueue.add(stringRequest);
    }


    //Method Show JSON
    private void showJSON(String response) {
        // Every field is reset to an empty string first, so a failed or partial parse leaves
        // blanks instead of values from an earlier call.
        ktp_Nama = "";
        ktp_TempatLahir = "";
        ktp_TanggalLahir = "";
        ktp_Pekerjaan = "";
        ktp_Agama = "";
        ktp_JenisKelamin = "";
        ktp_Alamat = "";
        ktp_Desa = "";
        ktp_Kecamatan = "";
        ktp_KabKota = "";
        ktp_Provinsi = "";
        ktp_AlamatDesa = "";
        ktp_KodePos = "";
        ktp_EmailDesa = "";
        ktp_TeleponDesa = "";
        ktp_JabatanKepalaDesa = "";
        ktp_NamaKepalaDesa = "";
        ktp_Logo = "";
        ktp_IdKel = "";
        try {
            // Parsing JSON
            JSONObject jsonObject = new JSONObject(response);
            // The expected shape is an object whose result array holds the record; only element 0
            // is read, and an empty array throws and lands in the catch below.
            JSONArray result = jsonObject.getJSONArray("result");
            JSONObject dataKtp = result.getJSONObject(0);

            // Set Data from JSON
            ktp_Nama = dataKtp.getString("nama");
            ktp_TempatLahir = dataKtp.getString("tempattanggallahir");
            ktp_TanggalLahir = dataKtp.getString("tanggallahir");
            ktp_Pekerjaan = dataKtp.getString("pekerjaan");
            ktp_Agama = dataKtp.getString("agama");
            ktp_JenisKelamin = dataKtp.getString("jeniskelamin");
            ktp_Alamat = dataKtp.getString("alamat");
            ktp_Desa = dataKtp.getString("desa");
            ktp_Kecamatan = dataKtp.getString("kecamatan");
            ktp_KabKota = dataKtp.getString("kabkota");
            ktp_Provinsi = dataKtp.getString("provinsi");
            ktp_AlamatDesa = dataKtp.getString("alamat_desa");
            ktp_KodePos = dataKtp.getString("kode_pos");
            ktp_EmailDesa = dataKtp.getString("email_desa");
            ktp_TeleponDesa = dataKtp.getString("telepon_desa");
            ktp_JabatanKepalaDesa = dataKtp.getString("jabatan_kepala_desa");
            ktp_NamaKepalaDesa = dataKtp.getString("nama_kepala_desa");
            ktp_Logo = dataKtp.getString("logo");
            ktp_IdKel = dataKtp.getString("id_kel");
        } catch (JSONException e) {
            // A parse failure is printed and the user is told. The form can still be sent with the
            // empty fields.
            e.printStackTrace();
            // Shown for any JSON error here, whether the reply was not JSON, had no result array
            // or lacked a key.
            Toast.makeText(AjukanSuratKeteranganMeninggalActivity.this, "Data KTP tidak ditemukan", Toast.LENGTH_LONG).show();
        }
    }
}
