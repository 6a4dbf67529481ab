/*
 * Loads a resident record for the NIK stored in the session preferences and lets the user fill in
 * and send a form with two sets of personal details: the fields ending in KK and those without.
 * onCreate reads email and nik, fills the NIK field and calls getData. getData fetches the record
 * with Volley, and showJSON copies it into the ktp_ fields. Two date fields each open a date
 * picker and then a time picker, handing the chosen date between those steps through shared
 * fields. Pressing Kirim puts the form values, the session email and the village fields from the
 * lookup into one map and submits it through PostResponseAsyncTask.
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
import android.os.Bundle;
import android.text.InputFilter;
import android.text.InputType;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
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
import com.ic.smartdesa.layanan.LayananSuratKeteranganBedaNamaActivity;
import com.ic.genasync12.AsyncResponse;
import com.ic.genasync12.PostResponseAsyncTask;
import com.ic.smartdesa.ConnectivityHelper;
import com.ic.smartdesa.R;

import java.util.Calendar;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AjukanSuratKeteranganBedaNamaActivity extends AppCompatActivity {

    final String LOG = AjukanSuratKeteranganBedaNamaActivity.class.getSimpleName();
    SharedPreferences pref;
    /**
     * Read once in onCreate from the session preferences, and empty when a key is absent; email is
     * sent as txtPublisher and nik drives both the NIK prefill and the record lookup.
     */
    String email, nik;
    EditText etNik;
    EditText etTanggalLahir, etTanggalLahirKK;
    EditText etNama, etNamaKK;
    EditText etTempatLahir, etTempatLahirKK;
    EditText etPekerjaan, etPekerjaanKK;
    EditText etAlamat, etAlamatKK;
    EditText etTercantum;
    Button btnKirim;
    /**
     * mYear, mMonth and mDay give the date picker its starting date, and mHour and mMinute give
     * the time picker its starting time; each click overwrites them with the current date or time.
     */
    private int mYear, mMonth, mDay, mHour, mMinute;
    /**
     * Holds the picked date between the date step and the time step, because the time listener
     * runs later and needs it; both date fields share these three fields.
     */
    private int yearx, monthOfYearx, dayOfMonthx;
    /**
     * These stay null until showJSON runs, so a submission sent before the lookup answers carries
     * the text null for the village fields, since null + "" yields "null".
     */
    String ktp_Nama, ktp_TempatLahir, ktp_TanggalLahir, ktp_Pekerjaan, ktp_Agama, ktp_JenisKelamin, ktp_Alamat
            , ktp_Desa, ktp_Kecamatan, ktp_KabKota, ktp_Provinsi, ktp_AlamatDesa, ktp_KodePos, ktp_EmailDesa, ktp_TeleponDesa, ktp_JabatanKepalaDesa
            , ktp_NamaKepalaDesa, ktp_Logo, ktp_IdKel
            ;
    private ProgressDialog progressDialog;
    private ProgressDialog loading;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ajukan_surat_keterangan_beda_nama);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // When there is no connection the dialog is shown, but onCreate keeps going, so the views
        // are still set up and getData still sends its request.
        boolean connectionStatus = ConnectivityHelper.isConnectedToNetwork(this);

        if (!connectionStatus) {
            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
            alertDialogBuilder.setTitle("Informasi");
            alertDialogBuilder
                    .setMessage("Cek koneksi internet Anda dan Silahkan Coba Kembali !");

            alertDialogBuilder.setPositiveButton("Coba Kembali",
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            // Finishing and restarting with the same intent reruns onCreate, which
                            // repeats the connection check.
                            finish();
                            startActivity(getIntent());
                        }
                    });

            // With cancel turned off, Coba Kembali is the only way to dismiss the dialog.
            alertDialogBuilder.setCancelable(false);
            alertDialogBuilder.show();
        }

        // The preferences file name comes from a string resource, so other screens that write the
        // session must use the same resource for email and nik to be found here.
        pref = getSharedPreferences(getString(R.string.session), Context.MODE_PRIVATE);

        Log.d(LOG,pref.getString("email",""));
        Log.d(LOG,pref.getString("nik",""));

        email = pref.getString("email","");
        nik = pref.getString("nik","");

        etNik = findViewById(R.id.etNik);

        etNamaKK = findViewById(R.id.etNamaKK);
        etTempatLahirKK = findViewById(R.id.etTempatLahirKK);
        etTanggalLahirKK = findViewById(R.id.etTanggalLahirKK);
        etPekerjaanKK = findViewById(R.id.etPekerjaanKK);
        etAlamatKK = findViewById(R.id.etAlamatKK);
        etTercantum = findViewById(R.id.etTercantum);

        etNama = findViewById(R.id.etNama);
        etTempatLahir = findViewById(R.id.etTempatLahir);
        etTanggalLahir = findViewById(R.id.etTanggalLahir);
        etPekerjaan = findViewById(R.id.etPekerjaan);
        etAlamat = findViewById(R.id.etAlamat);

        // The field is prefilled before the lookup starts, but getData queries with the nik field
        // and not the field text, so edits to etNik change only what is submitted.
        etNik.setText(nik);
        getData();

        // AllCaps upper-cases letters as they are typed into the two name fields.
        etNamaKK.setFilters(new InputFilter[]{new InputFilter.AllCaps()});
        etNama.setFilters(new InputFilter[]{new InputFilter.AllCaps()});

        // TYPE_NULL keeps the soft keyboard from opening, so this field is filled through the
        // pickers rather than by typing.
        etTanggalLahirKK.setInputType(InputType.TYPE_NULL);
        etTanggalLahirKK.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Get Current Date
                final Calendar c = Calendar.getInstance();
                // Today's date becomes the picker's initial selection each time the field is
                // tapped.
                mYear = c.get(Calendar.YEAR);
                mMonth = c.get(Calendar.MONTH);
                mDay = c.get(Calendar.DAY_OF_MONTH);


                DatePickerDialog datePickerDialog = new DatePickerDialog(AjukanSuratKeteranganBedaNamaActivity.this,
                        new DatePickerDialog.OnDateSetListener() {

                            @Override
                            public void onDateSet(DatePicker view, int year,
                                                  int monthOfYear, int dayOfMonth) {

                                // The date is kept in fields because the TimePickerDialog listener
                                // fires only after the user confirms a time.
                                dayOfMonthx = dayOfMonth;
                                monthOfYearx = monthOfYear;
                                yearx = year;

                                Calendar currentTime = Calendar.getInstance();
                                // The current time becomes the time picker's starting value; the
                                // final true selects the 24-hour view.
                                mHour = currentTime.get(Calendar.HOUR_OF_DAY);
                                mMinute = currentTime.get(Calendar.MINUTE);

                                TimePickerDialog mTimePicker;
                                mTimePicker = new TimePickerDialog(AjukanSuratKeteranganBedaNamaActivity.this, android.R.style.Theme_Holo_Light_Dialog, new TimePickerDialog.OnTimeSetListener() {
                                    @Override
                                    public void onTimeSet(TimePicker timePicker, int selectedHour, int selectedMinute) {
                                        // Month is zero-based, so one is added, and nothing is
                                        // zero-padded: 5 March 1990 at 9:05 gives monthOfYearx 2
                                        // and the text 1990-3-5 9:5:00. Cancelling the time picker
                                        // leaves the field unchanged even though the date was
                                        // stored.
                                        etTanggalLahirKK.setText(yearx + "-"
                                                + (monthOfYearx + 1)
                                                + "-" + dayOfMonthx + " " + selectedHour + ":" + selectedMinute + ":00");
                                    }
                                }, mHour, mMinute, true);//Yes 24 hour time
                                // A transparent window background lets the Holo light dialog theme
                                // draw without the default window frame behind it.
                                mTimePicker.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                                mTimePicker.show();

                            }
                        }, mYear, mMonth, mDay);
                datePickerDialog.show();
            }
        });

        // Same date-then-time flow as the KK field, writing to etTanggalLahir; it reuses yearx,
        // monthOfYearx and dayOfMonthx, which the date step always sets just before its own time
        // picker opens.
        etTanggalLahir.setInputType(InputType.TYPE_NULL);
        etTanggalLahir.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Get Current Date
                final Calendar c = Calendar.getInstance();
                mYear = c.get(Calendar.YEAR);
                mMonth = c.get(Calendar.MONTH);
                mDay = c.get(Calendar.DAY_OF_MONTH);


                DatePickerDialog datePickerDialog = new DatePickerDialog(AjukanSuratKeteranganBedaNamaActivity.this,
                        new DatePickerDialog.OnDateSetListener() {

                            @Override
                            public void onDateSet(DatePicker view, int year,
                                                  int monthOfYear, int dayOfMonth) {

                                dayOfMonthx = dayOfMonth;
                                monthOfYearx = monthOfYear;
                                yearx = year;

                                Calendar currentTime = Calendar.getInstance();
                                mHour = currentTime.get(Calendar.HOUR_OF_DAY);
                                mMinute = currentTime.get(Calendar.MINUTE);

                                TimePickerDialog mTimePicker;
                                mTimePicker = new TimePickerDialog(AjukanSuratKeteranganBedaNamaActivity.this, android.R.style.Theme_Holo_Light_Dialog, new TimePickerDialog.OnTimeSetListener() {
                                    @Override
                                    public void onTimeSet(TimePicker timePicker, int selectedHour, int selectedMinute) {
                                        etTanggalLahir.setText(yearx + "-"
                                                + (monthOfYearx + 1)
                                                + "-" + dayOfMonthx + " " + selectedHour + ":" + selectedMinute + ":00");
                                    }
                                }, mHour, mMinute, true);//Yes 24 hour time
                                mTimePicker.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                                mTimePicker.show();

                            }
                        }, mYear, mMonth, mDay);
                datePickerDialog.show();
            }
        });

        btnKirim = (Button) findViewById(R.id.btnKirim);
        btnKirim.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Values are read when the button is pressed, so the map holds what the fields
                // show at that moment; the keys are the parameter names sent to the submit
                // endpoint.
                HashMap hashMapData = new HashMap();
                hashMapData.put("txtPublisher", email);

                // The NIK comes from the field text, so a value the user edited is sent instead of
                // the session nik.
                hashMapData.put("txtNik", etNik.getText().toString());

                hashMapData.put("txtNamaKK", etNamaKK.getText().toString());
                hashMapData.put("txtTempatLahirKK", etTempatLahirKK.getText().toString());
                hashMapData.put("txtTanggalLahirKK", etTanggalLahirKK.getText().toString());
                hashMapData.put("txtPekerjaanKK", etPekerjaanKK.getText().toString());
                hashMapData.put("txtAlamatKK", etAlamatKK.getText().toString());

                hashMapData.put("txtTercantum", etTercantum.getText().toString());

                hashMapData.put("txtNama", etNama.getText().toString());
                hashMapData.put("txtTempatLahir", etTempatLahir.getText().toString());
                hashMapData.put("txtTanggalLahir", etTanggalLahir.getText().toString());
                hashMapData.put("txtPekerjaan", etPekerjaan.getText().toString());
                hashMapData.put("txtAlamat", etAlamat.getText().toString());

                // The village and office details come from the lookup, not from the form. After a
                // failed parse, the fields showJSON did not reach are sent as empty strings.
                hashMapData.put("txtDesa", ktp_Desa + "");
                hashMapData.put("txtKecamatan", ktp_Kecamatan + "");
                hashMapData.put("txtKabKota", ktp_KabKota + "");
                hashMapData.put("txtProvinsi", ktp_Provinsi + "");
                hashMapData.put("txtAlamatDesa", ktp_AlamatDesa + "");
                hashMapData.put("txtKodePos", ktp_KodePos + "");
                hashMapData.put("txtEmailDesa", ktp_EmailDesa + "");
                hashMapData.put("txtTeleponDesa", ktp_TeleponDesa + "");
                hashMapData.put("txtJabatanKepalaDesa", ktp_JabatanKepalaDesa + "");
                hashMapData.put("txtNamaKepalaDesa", ktp_NamaKepalaDesa + "");
                hashMapData.put("txtLogo", ktp_Logo + "");
                hashMapData.put("txtIdKel", ktp_IdKel + "");

                // This constant entry labels the request's source as android, whatever the form
                // contains.
                hashMapData.put("mobile", "android");

                PostResponseAsyncTask task = new PostResponseAsyncTask(AjukanSuratKeteranganBedaNamaActivity.this, hashMapData, new AsyncResponse() {
                    @Override
                    public void processFinish(String s) {
                        Log.d(LOG, s);
                        // Any reply containing the substring success counts as success; the list
                        // screen is opened on top and this activity is not finished, so going back
                        // returns to the filled form.
                        if (s.contains("success")) {
                            Toast.makeText(AjukanSuratKeteranganBedaNamaActivity.this, "Berhasil , Ajukan Surat", Toast.LENGTH_SHORT).show();
                            Intent intent = new Intent(AjukanSuratKeteranganBedaNamaActivity.this, LayananSuratKeteranganBedaNamaActivity.class);
                            startActivity(intent);
                        } else {
                            Toast.makeText(AjukanSuratKeteranganBedaNamaActivity.this, "Gagal", Toast.LENGTH_SHORT).show();
                        }
                    }
                });

                // The map and callback were given to the task's constructor; execute starts it
                // with the submit endpoint, and the reply string arrives in processFinish.
                task.execute("https://api.example/ic/smartvillage-android/smartdesa/insert_surat_keterangan_beda_nama_v2.php");

            }
        });
    }

    /**
     * Sends a Volley GET for the resident record of nik and hands a successful body to showJSON.
     * Failures dismiss the progress dialog and report through a toast, with an extra restart
     * dialog for timeouts and missing connections.
     */
    private void getData() {
        // Not cancelable by the user. It is dismissed in the success and error listeners.
        loading = ProgressDialog.show(this, "Mohon tunggu", "...", false, false);

        // When nik is empty the request is still sent, with an empty ktp value.
        String url = "https://api.example/ic/smartvillage-android/smartdesa/dataktp.php?ktp=" + nik;
        StringRequest stringRequest = new StringRequest(url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // The dialog is dismissed before parsing, so it closes even when showJSON rejects
                // the body and shows its own toast.
                loading.dismiss();
                showJSON(response);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                loading.dismiss();

                // NoConnectionError is a subclass of NetworkError in Volley, so it has to be
                // tested before the NetworkError branch or it would only get the generic network
                // toast.
                if (error instanceof TimeoutError || error instanceof NoConnectionError) {

                    Toast.makeText(getApplicationContext(),
                            "This indicates that the request has either time out or there is no connection",
                            Toast.LENGTH_LONG).show();

                    // As with the connection check in onCreate, Try Again finishes and relaunches
                    // the activity, which starts the lookup again.
                    AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(AjukanSuratKeteranganBedaNamaActivity.this);
                    alertDialogBuilder.setTitle("Alert");
                    alertDialogBuilder
                            .setMessage("This indicates that the request has either time out or there is no connection");

                    alertDialogBuilder.setPositiveButton("Try Again",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    finish();
                                    startActivity(getIntent());
                                }
                            });
                    alertDialogBuilder.setCancelable(false);
                    alertDialogBuilder.show();
                } else if (error instanceof AuthFailureError) {
                    Toast.makeText(getApplicationContext(),
                            "Error indicating that there was an Authentication Failure while performing the request",
                            Toast.LENGTH_LONG).show();
                } else if (error instanceof ServerError) {
                    Toast.makeText(getApplicationContext(),
                            "Indicates that the server responded with a error response",
                            Toast.LENGTH_LONG).show();
                } else if (error instanceof NetworkError) {
                    Toast.makeText(getApplicationContext(),
                            "Indicates that there was network error while performing the request",
                            Toast.LENGTH_LONG).show();
                } else if (error instanceof ParseError) {
                    Toast.makeText(getApplicationContext(),
                            "Indicates that the server response could not be parsed",
                            Toast.LENGTH_LONG).show();
                }
            }
        });

        // A new request queue is built on each call.
        RequestQueue requestQueue = Volley.newRequestQueue(this);
        requestQueue.add(stringRequest);
    }

    /**
     * Parses the lookup body and expects an object whose result array holds the record as its
     * first element; it fills the ktp_ fields in order and shows a toast when the body cannot be
     * read in full.
     */
    private void showJSON(String response){
        // Every field is reset to an empty string first, so a failed or partial parse leaves no
        // null and no value from an earlier call.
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
            JSONObject jsonObject = new JSONObject(response);
            JSONArray result = jsonObject.getJSONArray("result");
            // Only the first record is used; an empty result array throws here and leaves every
            // field empty.
            JSONObject jo = result.getJSONObject(0);
            ktp_Nama = jo.getString("nama");
            ktp_TempatLahir = jo.getString("tempattanggallahir");
            ktp_TanggalLahir = jo.getString("tanggallahir");
            ktp_Pekerjaan = jo.getString("pekerjaan");
            ktp_Agama = jo.getString("agama");
            ktp_JenisKelamin = jo.getString("jeniskelamin");
            ktp_Alamat = jo.getString("alamat");
            ktp_Desa = jo.getString("desa");
            ktp_Kecamatan = jo.getString("kecamatan");
            ktp_KabKota = jo.getString("kabkota");
            ktp_Provinsi = jo.getString("provinsi");
            ktp_AlamatDesa = jo.getString("alamat_desa");
            ktp_KodePos = jo.getString("kode_pos");
            ktp_EmailDesa = jo.getString("email_desa");
            ktp_TeleponDesa = jo.getString("telepon_desa");
            ktp_JabatanKepalaDesa = jo.getString ("jabatan_kepala_desa");
            ktp_NamaKepalaDesa = jo.getString ("nama_kepala_desa");
            ktp_Logo = jo.getString ("logo");
            ktp_IdKel = jo.getString ("id_kel");
        } catch (JSONException e) {
            e.printStackTrace();
            Toast.makeText(AjukanSuratKeteranganBedaNamaActivity.this, "Data desa tidak lengkap", Toast.LENGTH_LONG).show();
        }


    }

}
