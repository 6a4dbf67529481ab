/*
 * A form screen for requesting a birth certificate letter. onCreate checks the network, reads the
 * session email and nik, and binds the views. It then calls getData, which fetches the user's ID
 * record with Volley and hands the body to showJSON; showJSON stores the village details in the
 * ktp_ fields. Each spinner listener keeps its selected text in an item field. The submit button
 * posts the typed values, those item fields and the stored village fields, and opens
 * LayananSuratKeteranganLahirActivity when the reply contains "success".
 */
package com.ic.smartbali247.layanan;

import android.app.DatePickerDialog;
import android.app.ProgressDialog;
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
 * The shared state is the ktp_ fields, filled by the lookup, and the item fields, filled by the
 * spinners; the submit click reads both.
 */
public class AjukanSuratKeteranganLahirActivity extends AppCompatActivity {

    /**
     * Tag for the Log.d calls that print the session values and the server reply to submit.
     */
    final String LOG = AjukanSuratKeteranganLahirActivity.class.getSimpleName();
    EditText etNama, etTempatLahir, etTanggalLahir,etKebangsaan,etAnakKe,etAlamat,etNamaPenolongKelahiran,etNikIbu,etNikAyah;
    Spinner sp_kelamin, sp_agama,sp_kembar,sp_jikakembar,sp_lokasiKelahiran,sp_penolongKelahiran;
    Button btnKirim;

    private ProgressDialog loading;
    private ProgressDialog progressDialog;
    SharedPreferences pref;
    String email, nik;
    ArrayAdapter<CharSequence> adapterKelamin, adapterAgama,adapterKembar,adapterJikakembar,adapterLokasiKelahiran,adapterPenolongKelahiran;
    /**
     * Each item field holds the text of its spinner's current entry and is set only by that
     * spinner's onItemSelected. Until that first fires, the field is null and goes into the
     * request map as null.
     */
    String itemKelamin, itemAgama,itemKembar,itemJikakembar,itemLokasiKelahiran,itemPenolongKelahiran;

    /**
     * Today's date and the current time, read just before each picker opens so the picker starts
     * on the present moment.
     */
    private int mYear, mMonth, mDay, mHour, mMinute;
    /**
     * The date picked in the first dialog, kept here because the time dialog's callback runs later
     * and needs it to build the full text.
     */
    private int yearx, monthOfYearx, dayOfMonthx;

    /**
     * ID-record values set by showJSON. They are null until showJSON runs. The submit click sends
     * only ktp_Desa through ktp_IdKel.
     */
    String ktp_Nama, ktp_TempatLahir, ktp_TanggalLahir, ktp_Pekerjaan, ktp_Agama,
            ktp_JenisKelamin, ktp_Alamat,ktp_Desa,ktp_Kecamatan,ktp_KabKota,ktp_Provinsi,
            ktp_AlamatDesa,ktp_KodePos,ktp_EmailDesa,ktp_TeleponDesa,ktp_JabatanKepalaDesa,
            ktp_NamaKepalaDesa,ktp_Logo,ktp_IdKel;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ajukan_surat_keterangan_lahir);


        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);


        // Offline check at startup. The dialog does not stop the rest of onCreate, so getData
        // below still runs and its error listener reports the failure too.
        if (!ConnectivityHelper.isConnectedToNetwork(this)) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle("Informasi");
            builder.setMessage("Cek koneksi internet Anda dan " + "Silahkan Coba Kembali !");
            builder.setPositiveButton("Coba Kembali", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    finish();
                    // Finishing and relaunching with the same intent gives a fresh instance, so
                    // onCreate and this check run again.
                    startActivity(getIntent());
                }
            });
            builder.setCancelable(false);
            builder.show();
        }


        // With no session saved, email and nik are empty strings, and
        // getData then queries with an empty ktp parameter.
        pref = getSharedPreferences(getString(R.string.session), MODE_PRIVATE);
        // Logs the raw session values before they are copied into the email and nik fields.
        Log.d(LOG, pref.getString("email", ""));
        Log.d(LOG, pref.getString("nik", ""));
        email = pref.getString("email", "");
        nik = pref.getString("nik", "");




        etNikAyah = findViewById(R.id.etNikAyah);
        etNikIbu = findViewById(R.id.etNikIbu);
        etNama = findViewById(R.id.etNama);
        etTempatLahir = findViewById(R.id.etTempatLahir);
        etTanggalLahir = findViewById(R.id.etTanggalLahir);
        etKebangsaan = findViewById(R.id.etKebangsaan);
        etAnakKe = (EditText) findViewById(R.id.etAnakKe);
        etAlamat = (EditText) findViewById(R.id.etAlamat);
        etNamaPenolongKelahiran = (EditText) findViewById(R.id.etNamaPenolongKelahiran);

        btnKirim = findViewById(R.id.btnKirim);




        // Called once the views exist, because showJSON and the error path show toasts and dialogs
        // on this activity. The reply arrives later on the main thread, after the listeners below
        // are set.
        getData();

        // fungsi semua text huruf besar
        etNama.setFilters(new InputFilter[]{new InputFilter.AllCaps()});

        // With no input type the soft keyboard does not open, so this field is filled only through
        // the two pickers.
        etTanggalLahir.setInputType(InputType.TYPE_NULL);
        etTanggalLahir.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Process to get Current Date
                final Calendar c = Calendar.getInstance();
                mYear = c.get(Calendar.YEAR);
                mMonth = c.get(Calendar.MONTH);
                mDay = c.get(Calendar.DAY_OF_MONTH);

                // The date dialog opens on today's date. Its callback chains straight into a time
                // dialog, so one tap yields a full date-time string.
                DatePickerDialog datePickerDialog = new DatePickerDialog(AjukanSuratKeteranganLahirActivity.this,
                        new DatePickerDialog.OnDateSetListener() {

                            @Override
                            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                                // Save the selected date
                                dayOfMonthx = dayOfMonth;
                                monthOfYearx = monthOfYear;
                                yearx = year;

                                //Process to get Current Time
                                final Calendar c = Calendar.getInstance();
                                mHour = c.get(Calendar.HOUR_OF_DAY);
                                mMinute = c.get(Calendar.MINUTE);

                                TimePickerDialog timePickerDialog = new TimePickerDialog(AjukanSuratKeteranganLahirActivity.this, android.R.style.Theme_Holo_Light_Dialog,
                                        new TimePickerDialog.OnTimeSetListener() {

                                            @Override
                                            public void onTimeSet(TimePicker view, int hourOfDay,int minute) {
                                                // The month is zero-based, so one is added, and no
                                                // part is zero-padded. Picking month index 0, day 5
                                                // and 9:07 gives the year followed by "-1-5 9:7:00".
                                                etTanggalLahir.setText(yearx + "-" + (monthOfYearx + 1)  + "-" + dayOfMonthx + " " + hourOfDay + ":" + minute + ":00");
                                            }
                                        }, mHour, mMinute, true);
                                // The window background is transparent, so only the Holo dialog's
                                // own content shows over the window.
                                timePickerDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                                timePickerDialog.show();
                            }
                        }, mYear, mMonth, mDay);
                datePickerDialog.show();
            }
        });


        //jenis kelamin
        sp_kelamin = (Spinner) findViewById(R.id.spinnerJenisKelamin);
        // Each spinner is built the same way: entries come from a string-array resource, the
        // closed spinner uses spinner_item and the open list uses the platform dropdown row.
        adapterKelamin = ArrayAdapter.createFromResource(this,
                R.array.jenis_kelamin, R.layout.spinner_item);
        adapterKelamin.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        sp_kelamin.setAdapter(adapterKelamin);

        sp_kelamin.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The entry's display text is stored, so the request carries the label from the
                // array resource, not its index.
                itemKelamin = parent.getItemAtPosition(position).toString();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });


        //agama
        sp_agama = (Spinner) findViewById(R.id.spinnerAgama);
        adapterAgama = ArrayAdapter.createFromResource(this,
                R.array.agama, R.layout.spinner_item);
        adapterAgama.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        sp_agama.setAdapter(adapterAgama);

        sp_agama.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                itemAgama = parent.getItemAtPosition(position).toString();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });


        //lahir kembar
        sp_kembar = (Spinner) findViewById(R.id.spinnerKembar);
        adapterKembar = ArrayAdapter.createFromResource(this,
                R.array.kembar, R.layout.spinner_item);
        adapterKembar.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        sp_kembar.setAdapter(adapterKembar);

        sp_kembar.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Holds the chosen label from the kembar array for txtKembar.
                itemKembar = parent.getItemAtPosition(position).toString();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        //jika kembar
        sp_jikakembar = (Spinner) findViewById(R.id.spinnerJikaKembar);
        adapterJikakembar = ArrayAdapter.createFromResource(this,
                R.array.jikakembar, R.layout.spinner_item);
        adapterJikakembar.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        sp_jikakembar.setAdapter(adapterJikakembar);

        sp_jikakembar.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Holds the chosen label from the jikakembar array, sent as txtJikakembar whatever
                // the kembar spinner says.
                itemJikakembar = parent.getItemAtPosition(position).toString();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });


        //lokasi kelahiran
        sp_lokasiKelahiran = (Spinner) findViewById(R.id.spinnerLokasiKelahiran);
        adapterLokasiKelahiran = ArrayAdapter.createFromResource(this,
                R.array.kategori_tempatkelahiran, R.layout.spinner_item);
        adapterLokasiKelahiran.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        sp_lokasiKelahiran.setAdapter(adapterLokasiKelahiran);

        sp_lokasiKelahiran.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Holds the label from the kategori_tempatkelahiran array, sent as
                // txtLokasiKelahiran.
                itemLokasiKelahiran = parent.getItemAtPosition(position).toString();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });


        //penolongkelahiran
        sp_penolongKelahiran = (Spinner) findViewById(R.id.spinnerPenolongKelahiran);
        adapterPenolongKelahiran = ArrayAdapter.createFromResource(this,
                R.array.penolong_kelahiran, R.layout.spinner_item);
        adapterPenolongKelahiran.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        sp_penolongKelahiran.setAdapter(adapterPenolongKelahiran);

        sp_penolongKelahiran.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Holds the label from the penolong_kelahiran array, sent as txtPenolongKelahiran
                // next to the typed name of the helper.
                itemPenolongKelahiran = parent.getItemAtPosition(position).toString();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });





        // The values are read at click time, so they reflect the form as it stands when the button
        // is pressed.
        btnKirim.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The map keys are the field names the insert script receives.
                HashMap<String, String> param = new HashMap<String, String>();

                // The session email is sent as the publisher of the request.
                param.put("txtPublisher", email);
                // The text fields are sent exactly as typed, with no checks here. Empty fields go
                // out as empty strings.
                param.put("txtNikAyah", etNikAyah.getText().toString());
                param.put("txtNikIbu", etNikIbu.getText().toString());
                param.put("txtNama", etNama.getText().toString());
                param.put("txtTempatLahir", etTempatLahir.getText().toString());
                // Holds the picker's text, or an empty string if the user never picked a date.
                param.put("txtTanggalLahir", etTanggalLahir.getText().toString());
                param.put("txtKebangsaan", etKebangsaan.getText().toString());
                param.put("txtJenisKelamin", itemKelamin);
                param.put("txtAnakKe", etAnakKe.getText().toString());
                param.put("txtAgama", itemAgama);
                param.put("txtAlamat", etAlamat.getText().toString());
                param.put("txtKembar", itemKembar);
                param.put("txtJikakembar", itemJikakembar);
                param.put("txtLokasiKelahiran", itemLokasiKelahiran);
                param.put("txtPenolongKelahiran", itemPenolongKelahiran);
                param.put("txtNamaPenolongKelahiran", etNamaPenolongKelahiran.getText().toString());

                // Concatenating with "" turns a null into text. If the lookup failed, showJSON
                // never ran and each of these is sent as "null". If parsing stopped partway, the
                // fields it did not reach are sent as "" because showJSON reset them first.
                param.put("txtDesa", ktp_Desa + "");
                param.put("txtKecamatan", ktp_Kecamatan + "");
                param.put("txtKabKota", ktp_KabKota + "");
                param.put("txtProvinsi", ktp_Provinsi + "");
                param.put("txtAlamatDesa", ktp_AlamatDesa + "");
                param.put("txtKodePos", ktp_KodePos + "");
                param.put("txtEmailDesa", ktp_EmailDesa + "");
                param.put("txtTeleponDesa", ktp_TeleponDesa + "");
                param.put("txtJabatanKepalaDesa", ktp_JabatanKepalaDesa + "");
                param.put("txtNamaKepalaDesa", ktp_NamaKepalaDesa + "");
                param.put("txtLogo", ktp_Logo + "");
                param.put("txtIdKel", ktp_IdKel + "");


                // mobile for android
                param.put("mobile", "android");


                // The callback receives the reply body as a string. Success is judged only by a
                // substring check on that text.
                PostResponseAsyncTask ajukan_surat = new PostResponseAsyncTask(AjukanSuratKeteranganLahirActivity.this, param, new AsyncResponse() {
                    @Override
                    public void processFinish(String s) {
                        Log.d(LOG, s);
                        // A plain substring test, not a JSON parse: any reply body containing the
                        // word counts as success.
                        if (s.contains("success")) {

                            Toast.makeText(AjukanSuratKeteranganLahirActivity.this, "Berhasil , Ajukan Surat", Toast.LENGTH_SHORT).show();
                            // This form is not finished here, so pressing Back from the list
                            // returns to the filled form.
                            Intent inten = new Intent(AjukanSuratKeteranganLahirActivity.this, LayananSuratKeteranganLahirActivity.class);
                            startActivity(inten);
                        } else {
                            Toast.makeText(AjukanSuratKeteranganLahirActivity.this, "Gagal", Toast.LENGTH_SHORT).show();

                        }
                    }
                });

                // The POST is started only here. The map above is built fresh on each click, so
                // repeated taps send repeated requests.
                ajukan_surat.execute("https://service.example/ic/smartvillage-android/smartdesa/insert_surat_keterangan_lahir_v2.php");
            }
        });




    }

    /**
     * Fetches the ID record for the session nik and passes the reply to showJSON. It shows a
     * blocking progress dialog while the request is in flight.
     */
    private void getData() {
        // Non-cancelable, so the user cannot interact until it is dismissed. That happens in
        // onResponse and in onErrorResponse.
        loading = ProgressDialog.show(this, "Mohon tunggu", "...", false, false);


        // The nik is appended as is, with no URL encoding.
        String url = "https://service.example/ic/smartvillage-android/smartdesa/dataktp.php?ktp=" + nik;


        // A StringRequest built from only a URL and listeners is a GET. Volley delivers both
        // callbacks on the main thread, so touching views and fields there is allowed.
        StringRequest stringRequest = new StringRequest(url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // The dialog is dismissed before parsing, so it closes even when showJSON fails
                // and shows its own toast.
                loading.dismiss();
                showJSON(response);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                loading.dismiss();
                // Only timeouts and lost connections get the blocking retry dialog. Every other
                // error type gets a toast, and the form stays usable with the ktp_ fields still
                // null. NoConnectionError is a subclass of NetworkError, so this test must stay
                // ahead of the NetworkError branch.
                if (error instanceof TimeoutError || error instanceof NoConnectionError) {
                    Toast.makeText(getApplicationContext(),
                            "This indicates that the request has either time out or there is no connection", Toast.LENGTH_LONG)
                            .show();
                    // Show alert message
                    AlertDialog.Builder builder = new AlertDialog.Builder(AjukanSuratKeteranganLahirActivity.this);
                    builder.setTitle("Alert");
                    builder.setMessage("This indicates that the request has either time out or there is no connection");
                    builder.setPositiveButton("Try Again", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            finish();
                            // Relaunching re-runs onCreate, which reads the session again and
                            // repeats the lookup.
                            startActivity(getIntent());
                        }
                    });
                    builder.setCancelable(false);
                    builder.show();

                } else if (error instanceof AuthFailureError) {
                    Toast.makeText(getApplicationContext(),
                            "Error indicating that there was an Authentication Failure while performing the request", Toast.LENGTH_LONG)
                            .show();
                } else if (error instanceof ServerError) {
                    Toast.makeText(getApplicationContext(),
                            "Indicates that the server responded with a error response", Toast.LENGTH_LONG)
                            .show();
                } else if (error instanceof NetworkError) {
                    Toast.makeText(getApplicationContext(),
                            "Indicates that there was network error while performing the request", Toast.LENGTH_LONG)
                            .show();
                } else if (error instanceof ParseError) {
                    Toast.makeText(getApplicationContext(),
                            "Indicates that the server response could not be parsed", Toast.LENGTH_LONG)
                            .show();
                }
            }
        });

        // A new request queue is created on each call; nothing else here holds on to it.
        RequestQueue requestQueue = Volley.newRequestQueue(this);

        requestQueue.add(stringRequest);
    }

    /**
     * Stores the first record of the lookup reply in the ktp_ fields. It shows a toast if the
     * reply cannot be read.
     */
    private void showJSON(String response) {
        // Every field is reset to "" first, so a parse that stops partway leaves "" in the fields
        // it did not reach instead of null.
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
            // The body must be an object with a "result" array. A non-JSON body or a missing key
            // throws before any field is set.
            JSONObject jsonObject = new JSONObject(response);
            JSONArray result = jsonObject.getJSONArray("result");
            // Only the first element is used. An empty array throws here and goes to the toast.
            JSONObject dataKtp = result.getJSONObject(0);


            // getString throws when a key is absent. The fields above the missing key keep their
            // parsed values, and the rest stay "".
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
            e.printStackTrace();
            // Shown for any parse failure, including an empty result for the given nik.
            Toast.makeText(AjukanSuratKeteranganLahirActivity.this, "Data KTP tidak ditemukan", Toast.LENGTH_LONG).show();
        }


    }
}
