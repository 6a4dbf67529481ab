/*
 * Shows a form for requesting a certificate of inability, pre-fills it from the server, and posts
 * the finished form back to the server. onCreate wires the views and listeners and calls getData.
 * getData fetches the identity and village record for the session NIK and passes the reply to
 * showJSON. showJSON copies that record into the ktp_ fields, the text fields and the religion and
 * gender spinners. The spinner listeners store their current choices in the item fields. The
 * submit button reads all of this shared state when pressed, so a submission made before the
 * record has arrived sends the string "null" for every ktp_ value.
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
import android.net.Uri;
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
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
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
import com.android.volley.Response;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.ic.smartdesa.layanan.LayananSuratKeteranganTidakMampuActivity;
import com.ic.genasync12.AsyncResponse;
import com.ic.genasync12.PostResponseAsyncTask;
import com.ic.smartdesa.AppSingleton;
import com.ic.smartdesa.ConnectivityHelper;
import com.ic.smartdesa.R;

import java.util.Calendar;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AjukanSuratKeteranganTidakMampuActivity extends AppCompatActivity {
    /**
     * Log tag for every Log.d call in this activity, and for the raw server replies.
     */
    final String LOG = AjukanSuratKeteranganTidakMampuActivity.class.getSimpleName();
    private ProgressDialog loading;
    EditText etNama,etTempatLahir,etTanggalLahir,etPekerjaan,etAlamat,etNik;
    EditText etNikAnak,etNamaAnak,etTempatLahirAnak,etTanggalLahirAnak,etAlamatAnak;

    Button btnKirim;
    SharedPreferences pref;
    /**
     * Read from the session preferences in onCreate. The NIK keys the data request and is shown in
     * etNik. The email is sent as txtPublisher.
     */
    String nik,email;

    /**
     * Filled only by showJSON and read only by the submit handler. They stay null until the data
     * request succeeds, and an empty string or null + "" becomes the literal text "null" in the
     * request.
     */
    String ktp_Nama,ktp_TempatLahir,ktp_TanggalLahir,ktp_Pekerjaan,ktp_KabKota,ktp_Kecamatan,ktp_Desa,ktp_Alamat;
    String ktp_Agama,ktp_JenisKelamin,ktp_Provinsi,ktp_AlamatDesa, ktp_KodePos, ktp_EmailDesa,ktp_TeleponDesa,ktp_JabatanKepalaDesa,ktp_NamaKepalaDesa,ktp_Logo,ktp_IdKel;
    private ProgressDialog progressDialog;

    Spinner sp_agama,sp_kelamin;
    ArrayAdapter<CharSequence> adapterKelamin, adapterAgama;
    /**
     * Set only by the spinner listeners when a selection is reported, and sent as txtAgama and
     * txtJenisKelamin on submit.
     */
    String itemKelamin, itemAgama;

    private RadioGroup radioGroupKategori;
    private RadioButton radioButtonKategori;

    Spinner sp_kelaminAnak;
    ArrayAdapter<CharSequence> adapterKelaminAnak;
    String itemKelaminAnak;

    /**
     * Today's date, refreshed on each click, used as the initial value of both date pickers.
     */
    private int mYear, mMonth, mDay;
    /**
     * The date picked in the date dialog, held here until the time dialog finishes. Both
     * birth-date fields share these three fields because only one picker pair is open at a time.
     */
    private int dayOfMonth;
    private int monthOfYear;
    private int year;
    /**
     * The current time, used as the initial value of the time dialog.
     */
    private int mHour, mMinute;

    /**
     * ID of the checked category radio button, refreshed both when the category changes and when
     * the form is submitted.
     */
    int selectedId;

    /**
     * Container for the child's fields, shown only when the "SEKOLAH" category is checked.
     */
    LinearLayout llAnak;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ajukan_surat_keterangan_tidak_mampu);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // The offline dialog cannot be dismissed by tapping outside it. Its only button restarts
        // this activity by finishing it and relaunching the same intent, which repeats the whole
        // setup including the data request.
        boolean isconnected = ConnectivityHelper.isConnectedToNetwork(AjukanSuratKeteranganTidakMampuActivity.this);
        if (!isconnected) {
            AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
            dialogBuilder.setTitle("Informasi");
            dialogBuilder.setMessage("Cek koneksi internet Anda dan Silahkan Coba Kembali !");
            dialogBuilder.setPositiveButton("Coba Kembali", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface arg0, int arg1) {
                    finish();
                    startActivity(getIntent());
                }
            });
            dialogBuilder.setCancelable(false);
            dialogBuilder.show();
        }


        // Session preferences are stored under a file name taken from a string resource. Keys that
        // are missing fall back to "", so the NIK used below can be empty.
        pref = getApplicationContext().getSharedPreferences(getResources().getString(R.string.session), MODE_PRIVATE);
        Log.d(LOG, pref.getString("email", ""));
        Log.d(LOG, pref.getString("nik", ""));
        email = pref.getString("email", "");
        nik = pref.getString("nik", "");

        llAnak = (LinearLayout) findViewById(R.id.llAnak);

        etNik = (EditText) findViewById(R.id.etNik);
        etNama = (EditText) findViewById(R.id.etNama);
        etTempatLahir = (EditText) findViewById(R.id.etTempatLahir);
        etTanggalLahir = (EditText) findViewById(R.id.etTanggalLahir);
        etPekerjaan = (EditText) findViewById(R.id.etPekerjaan);
        etAlamat = (EditText) findViewById(R.id.etAlamat);

        etNikAnak = (EditText) findViewById(R.id.etNikAnak);
        etNamaAnak = (EditText) findViewById(R.id.etNamaAnak);
        etTempatLahirAnak = (EditText) findViewById(R.id.etTempatLahirAnak);
        etTanggalLahirAnak = (EditText) findViewById(R.id.etTanggalLahirAnak);
        etAlamatAnak = (EditText) findViewById(R.id.etAlamatAnak);

        radioGroupKategori = (RadioGroup) findViewById(R.id.kategori_rb);

        sp_agama = (Spinner) findViewById(R.id.spinnerAgama);
        sp_kelamin = (Spinner) findViewById(R.id.spinnerJenisKelamin);

        btnKirim = (Button) findViewById(R.id.btnKirim);

        // The NIK comes from the session rather than from the server record, so it is filled
        // before getData's reply arrives.
        etNik.setText(nik);
        // getData runs asynchronously. The name, birth and address fields stay empty until
        // showJSON runs on the reply.
        getData();
        // AllCaps forces typed names to upper case. Setting this filter array replaces any other
        // filters on these two fields.
        etNama.setFilters(new InputFilter[] {new InputFilter.AllCaps()});
        etNamaAnak.setFilters(new InputFilter[] {new InputFilter.AllCaps()});

        radioGroupKategori.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                selectedId = radioGroupKategori.getCheckedRadioButtonId();
                radioButtonKategori = (RadioButton) findViewById(selectedId);

                // The check compares the button's visible label. Any label other than exactly
                // "SEKOLAH" hides the child section, but the child fields are still sent on submit
                // whatever their visibility.
                if(radioButtonKategori.getText().toString().equals("SEKOLAH")){
                    Log.d(LOG, "SEKOLAH");
                    llAnak.setVisibility(View.VISIBLE);
                } else {
                    Log.d(LOG, "RUMAH SAKIT");
                    llAnak.setVisibility(View.GONE);
                }
            }
        });

        // TYPE_NULL stops the soft keyboard from opening, so the date is entered only through the
        // picker dialogs opened on click.
        etTanggalLahir.setInputType(InputType.TYPE_NULL);
        etTanggalLahir.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                final Calendar c = Calendar.getInstance();
                mYear = c.get(Calendar.YEAR);
                mMonth = c.get(Calendar.MONTH);
                mDay = c.get(Calendar.DAY_OF_MONTH);
                DatePickerDialog dpd = new DatePickerDialog(AjukanSuratKeteranganTidakMampuActivity.this, new DatePickerDialog.OnDateSetListener()
                {
                    @Override
                    public void onDateSet(DatePicker view, int year, int month, int dayOfMonth)
                    {
                        // The chosen date is saved to fields because the time callback runs later
                        // in a separate listener and needs it to build the text.
                        AjukanSuratKeteranganTidakMampuActivity.this.dayOfMonth = dayOfMonth;
                        AjukanSuratKeteranganTidakMampuActivity.this.monthOfYear = month;
                        AjukanSuratKeteranganTidakMampuActivity.this.year = year;

                        // The time dialog opens only after a date is set. Cancelling it leaves the
                        // text field unchanged even though the date fields were already
                        // overwritten.
                        final Calendar c = Calendar.getInstance();
                        mHour = c.get(Calendar.HOUR_OF_DAY);
                        mMinute = c.get(Calendar.MINUTE);

                        // Launch Time Picker Dialog
                        TimePickerDialog tpd = new TimePickerDialog(AjukanSuratKeteranganTidakMampuActivity.this, android.R.style.Theme_Holo_Light_Dialog,
                                new TimePickerDialog.OnTimeSetListener() {

                                    @Override
                                    public void onTimeSet(TimePicker view, int hourOfDay,
                                                          int minute) {
                                        // Calendar months are zero-based, hence the + 1. Numbers
                                        // are not zero-padded: 5 March 2000 at 9:07 gives
                                        // "2000-3-5 9:7:00".
                                        etTanggalLahir.setText(AjukanSuratKeteranganTidakMampuActivity.this.year + "-" + (AjukanSuratKeteranganTidakMampuActivity.this.monthOfYear + 1) + "-" + AjukanSuratKeteranganTidakMampuActivity.this.dayOfMonth
                                                + " " + hourOfDay + ":" + minute + ":00");
                                    }
                                }, mHour, mMinute, true);
                        // Makes the Holo dialog window's own background transparent, so only the
                        // picker content is drawn.
                        tpd.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                        tpd.show();
                    }
                }, mYear, mMonth, mDay);
                dpd.show();
            }
        });

        // Same date-then-time flow as the parent's field above, writing to the child's birth-date
        // field instead.
        etTanggalLahirAnak.setInputType(InputType.TYPE_NULL);
        etTanggalLahirAnak.setOnClickListener(new View.OnClickListener()
        {

            public void onClick(View v) {
                final Calendar c = Calendar.getInstance();
                mYear = c.get(Calendar.YEAR);
                mMonth = c.get(Calendar.MONTH);
                mDay = c.get(Calendar.DAY_OF_MONTH);
                DatePickerDialog dpd = new DatePickerDialog(AjukanSuratKeteranganTidakMampuActivity.this, new DatePickerDialog.OnDateSetListener()
                {

                    @Override
                    public void onDateSet(DatePicker view, int year, int month, int dayOfMonth)
                    {
                        AjukanSuratKeteranganTidakMampuActivity.this.dayOfMonth = dayOfMonth;
                        AjukanSuratKeteranganTidakMampuActivity.this.monthOfYear = month;
                        AjukanSuratKeteranganTidakMampuActivity.this.year = year;

                        final Calendar c = Calendar.getInstance();
                        mHour = c.get(Calendar.HOUR_OF_DAY);
                        mMinute = c.get(Calendar.MINUTE);

                        // Launch Time Picker Dialog
                        TimePickerDialog tpd = new TimePickerDialog(AjukanSuratKeteranganTidakMampuActivity.this, android.R.style.Theme_Holo_Light_Dialog,
                                new TimePickerDialog.OnTimeSetListener() {

                                    @Override
                                    public void onTimeSet(TimePicker view, int hourOfDay,
                                                          int minute) {
                                        etTanggalLahirAnak.setText(AjukanSuratKeteranganTidakMampuActivity.this.year + "-" + (AjukanSuratKeteranganTidakMampuActivity.this.monthOfYear + 1) + "-" + AjukanSuratKeteranganTidakMampuActivity.this.dayOfMonth
                                                + " " + hourOfDay + ":" + minute + ":00");
                                    }
                                }, mHour, mMinute, true);
                        tpd.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                        tpd.show();
                    }
                }, mYear, mMonth, mDay);
                dpd.show();
            }
        });

        sp_kelaminAnak = (Spinner) findViewById(R.id.spinnerJenisKelaminAnak);
        adapterKelaminAnak =
                ArrayAdapter.createFromResource(this, R.array.jenis_kelamin,
                        R.layout.spinner_item);
        // Specify the layout to use when the list of choices appears
        adapterKelaminAnak.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        // Apply the adapter to the spinner
        sp_kelaminAnak.setAdapter(adapterKelaminAnak);
        // Only this spinner is set up here. The parent's religion and gender spinners are given
        // adapters later, in showJSON.
        sp_kelaminAnak.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Stores the label of the selected row, which is sent as txtJenisKelaminAnak.
                itemKelaminAnak = parent.getItemAtPosition(position).toString();

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        btnKirim.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The checked button is looked up again here rather than reused from the change
                // listener, because the listener may never have fired if the user did not change
                // the category.
                selectedId = radioGroupKategori.getCheckedRadioButtonId();
                radioButtonKategori = (RadioButton) findViewById(selectedId);

                HashMap<String, String> params = new HashMap<>();
                // All values are sent as strings. Null ones become "null" through the + ""
                // concatenation.
                params.put("txtPublisher", email);
                params.put("txtKategori", radioButtonKategori.getText() + "");
                params.put("txtNik", etNik.getText().toString() + "");
                params.put("txtNama", etNama.getText().toString() + "");
                params.put("txtTempatLahir", etTempatLahir.getText().toString() + "");
                params.put("txtTanggalLahir", etTanggalLahir.getText().toString() + "");
                params.put("txtPekerjaan", etPekerjaan.getText().toString() + "");
                // These come from the spinner listeners, so they hold "null" if no selection has
                // been reported yet.
                params.put("txtAgama", itemAgama + "");
                params.put("txtJenisKelamin", itemKelamin + "");
                params.put("txtAlamat", etAlamat.getText().toString() + "");

                // The child's fields are always included, empty or not, whichever category is
                // checked.
                params.put("txtNikAnak", etNikAnak.getText().toString() + "");
                params.put("txtNamaAnak", etNamaAnak.getText().toString() + "");
                params.put("txtTempatLahirAnak", etTempatLahirAnak.getText().toString() + "");
                params.put("txtTanggalLahirAnak", etTanggalLahirAnak.getText().toString() + "");
                params.put("txtJenisKelaminAnak", itemKelaminAnak + "");
                params.put("txtAlamatAnak", etAlamatAnak.getText().toString() + "");

                // Village and office details come from the server record loaded in showJSON, not
                // from anything the user typed.
                params.put("txtDesa", ktp_Desa + "");
                params.put("txtKecamatan", ktp_Kecamatan +"");
                params.put("txtKabKota", ktp_KabKota +"");
                params.put("txtProvinsi", ktp_Provinsi +"");
                params.put("txtAlamatDesa", ktp_AlamatDesa +"");
                params.put("txtKodePos", ktp_KodePos +"");
                params.put("txtEmailDesa", ktp_EmailDesa +"");
                params.put("txtTeleponDesa", ktp_TeleponDesa +"");
                params.put("txtJabatanKepalaDesa", ktp_JabatanKepalaDesa +"");
                params.put("txtNamaKepalaDesa", ktp_NamaKepalaDesa +"");
                params.put("txtLogo", ktp_Logo +"");
                params.put("txtIdKel", ktp_IdKel +"");

                // Marks the request as coming from the Android client.
                params.put("mobile", "android");

                // The reply is judged by a substring test, so any reply text containing "success"
                // counts as success. On success the listing screen is opened on top of this
                // activity; on anything else only a toast is shown.
                PostResponseAsyncTask task = new PostResponseAsyncTask(AjukanSuratKeteranganTidakMampuActivity.this, params, new AsyncResponse() {
                    @Override
                    public void processFinish(String s) {
                        Log.d(LOG, s);
                        if (s.contains("success")) {
                            Toast.makeText(AjukanSuratKeteranganTidakMampuActivity.this, "Berhasil , Ajukan Surat", Toast.LENGTH_SHORT).show();
                            Intent intent = new Intent(AjukanSuratKeteranganTidakMampuActivity.this, LayananSuratKeteranganTidakMampuActivity.class);
                            startActivity(intent);
                        } else {
                            Toast.makeText(AjukanSuratKeteranganTidakMampuActivity.this, "Gagal", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
                // The params map built above is posted to this endpoint.
                task.execute("https://api.example/ic/smartvillage-android/smartdesa/insert_surat_keterangan_tidak_mampu_v2.php");
            }
        });
    }

    /**
     * Loads the KTP and village record for the session NIK and hands it to showJSON. The progress
     * dialog cannot be cancelled by the user and is dismissed in both listeners.
     */
    private void getData() {
        // The last two arguments make the dialog determinate-off and not cancellable, so the user
        // waits until one of the listeners dismisses it.
        loading = ProgressDialog.show(this, "Mohon tunggu", "...", false, false);

        // Uri.encode escapes the NIK so characters such as spaces or & cannot break the query
        // string. An empty NIK gives an empty ktp parameter.
        String url = "https://api.example/ic/smartvillage-android/smartdesa/dataktp.php?ktp=" + Uri.encode(nik);

        //Creating a string request
        StringRequest request = new StringRequest(url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // The dialog is dismissed before parsing, so it closes even when showJSON finds no
                // data.
                loading.dismiss();
                showJSON(response);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                loading.dismiss();

                // Timeouts and a missing connection get a blocking dialog that restarts the
                // activity. Every other error type only shows a toast and leaves the form usable
                // but not pre-filled.
                if ((error instanceof TimeoutError) || (error instanceof NoConnectionError)) {
                    Toast.makeText(getApplicationContext(), "This indicates that the request has either time out or there is no connection", Toast.LENGTH_LONG).show();
                    AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(AjukanSuratKeteranganTidakMampuActivity.this);
                    dialogBuilder.setTitle("Alert");
                    dialogBuilder.setMessage("This indicates that the request has either time out or there is no connection");
                    dialogBuilder.setPositiveButton("Try Again", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface arg0, int arg1) {
                            finish();
                            startActivity(getIntent());
                        }
                    });
                    dialogBuilder.setCancelable(false);
                    dialogBuilder.show();
                } else if (error instanceof AuthFailureError) {
                    Toast.makeText(getApplicationContext(), "Error indicating that there was an Authentication Failure while performing the request", Toast.LENGTH_LONG).show();
                } else if (error instanceof ServerError) {
                    Toast.makeText(getApplicationContext(), "Indicates that the server responded with a error response", Toast.LENGTH_LONG).show();
                } else if (error instanceof NetworkError) {
                    Toast.makeText(getApplicationContext(), "Indicates that there was network error while performing the request", Toast.LENGTH_LONG).show();
                } else if (error instanceof ParseError) {
                    Toast.makeText(getApplicationContext(), "Indicates that the server response could not be parsed", Toast.LENGTH_LONG).show();
                }
            }
        });

        //Adding request to the queue
        AppSingleton.getInstance(getApplicationContext()).addToRequestQueue(request);
    }

    private void showJSON(String response) {
        // Everything is reset first so that a failed parse leaves "" rather than stale or null
        // values. Fields assigned before a JSONException keep what they got, because the
        // assignments below run in order.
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
            // An empty result array or a missing key throws a JSONException here or below, which
            // is caught to show the not-found toast.
            JSONObject dataKtp = result.getJSONObject(0);

            ktp_Nama = dataKtp.getString("nama");
            ktp_TempatLahir = dataKtp.getString("tempattanggallahir");
            ktp_TanggalLahir = dataKtp.getString("tanggallahir");
            ktp_Pekerjaan = dataKtp.getString("pekerjaan");
            ktp_Agama = dataKtp.getString("agama");
            ktp_JenisKelamin = dataKtp.getString("jeniskelamin");
            ktp_Alamat = dataKtp.getString("alamat");
            // desa kecamatan etc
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
            Toast.makeText(AjukanSuratKeteranganTidakMampuActivity.this, "Data KTP tidak ditemukan", Toast.LENGTH_LONG).show();
        }
        // These run after the try block whether or not parsing succeeded, so a failed lookup shows
        // blank fields.
        etNama.setText(ktp_Nama + "");
        etTempatLahir.setText(ktp_TempatLahir + "");
        etTanggalLahir.setText(ktp_TanggalLahir + "");
        etPekerjaan.setText(ktp_Pekerjaan + "");
        etAlamat.setText(ktp_Alamat + "");

        int spinner_position, spinner_position2;
        // The values are never null at this point, because they are reset to "" above and
        // getString does not return null.
        String item_agama = ktp_Agama, item_kelamin = ktp_JenisKelamin;

        // Create an ArrayAdapter using the string array and a default spinner layout
        adapterAgama =
                ArrayAdapter.createFromResource(this, R.array.agama,
                        R.layout.spinner_item);
        adapterAgama.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        // The adapter is rebuilt on each reply, so the spinner always starts at the server's
        // value.
        sp_agama.setAdapter(adapterAgama);
        if (item_agama != null) {
            // getPosition finds the row whose label equals the server string exactly. A case or
            // spelling mismatch yields -1 instead of a row index.
            spinner_position = adapterAgama.getPosition(item_agama);
            sp_agama.setSelection(spinner_position);
        }
        // The listener is attached after setSelection, and the selection callback is delivered
        // asynchronously after layout. itemAgama therefore ends up holding the pre-selected label
        // without any user action.
        sp_agama.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                itemAgama = parent.getItemAtPosition(position).toString();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // Uses the same jenis_kelamin array as the child's spinner, so both offer the same labels.
        adapterKelamin =
                ArrayAdapter.createFromResource(this, R.array.jenis_kelamin,
                        R.layout.spinner_item);
        // Specify the layout to use when the list of choices appears
        adapterKelamin.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        // Apply the adapter to the spinner
        sp_kelamin.setAdapter(adapterKelamin);
        // Same exact-label matching as for religion, using the server's jeniskelamin value.
        if (item_kelamin != null) {
            spinner_position2 = adapterKelamin.getPosition(item_kelamin);
            sp_kelamin.setSelection(spinner_position2);
        }
        // Keeps itemKelamin in step with the spinner, including the initial selection set above.
        sp_kelamin.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                itemKelamin = parent.getItemAtPosition(position).toString();

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

    }
}
