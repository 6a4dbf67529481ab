/*
 * Lets a signed-in user fill in and send an income-statement request form, with supporting photos,
 * to a remote server. onCreate checks the network, asks for camera and storage permissions, reads
 * the email and NIK from the session preferences and calls getData, whose Volley response goes to
 * showJSON to pre-fill the text fields, the three spinners and the village fields. The upload
 * dialog starts a camera or gallery pick, onActivityResult passes the bitmap to saveImage (which
 * sets encodedImage and marks the dialog as having a photo), and its send button posts that image.
 * The view dialog lists the photos stored under the same key, and the submit button posts the
 * whole form. The random idupload value ties the photo uploads, the photo list and the form
 * submission together.
 */
package com.ic.smartdesa.layanan;

import android.Manifest;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.InputFilter;
import android.text.InputType;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.weldato.fundapter.BindDictionary;
import com.weldato.fundapter.FunDapter;
import com.weldato.fundapter.extractors.StringExtractor;
import com.weldato.fundapter.interfaces.DynamicImageLoader;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.google.android.material.textfield.TextInputLayout;
import com.ic.genasync12.AsyncResponse;
import com.ic.genasync12.PostResponseAsyncTask;
import com.ic.json.JsonConverter;
import com.ic.smartdesa.ConnectivityHelper;
import com.ic.smartdesa.GaleriFoto;
import com.ic.smartdesa.R;
import com.ic.smartdesa.UILConfig;
import com.karumi.dexter.Dexter;
import com.karumi.dexter.MultiplePermissionsReport;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.DexterError;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.PermissionRequestErrorListener;
import com.karumi.dexter.listener.multi.MultiplePermissionsListener;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds its form state in fields shared between callbacks: the ktp_ values come from showJSON, the
 * three item values come from the spinner listeners, and encodedImage comes from saveImage. Each
 * of these is read later by a click handler that builds a POST.
 */
public class AjukanSuratKeteranganPenghasilanActivity extends AppCompatActivity {
    /**
     * Appended straight to the external storage directory path in saveImage, which is why it
     * starts with a slash.
     */
    private static final String IMAGE_DIRECTORY = "/Smart247";

    final String LOG = AjukanSuratKeteranganPenghasilanActivity.class.getSimpleName();
    Button btnKirim;
    /**
     * Most of these are filled from the fetched KTP record in showJSON and stay editable. Their
     * text is read again only when the submit button builds its parameters.
     */
    EditText etKk, etNik, etNama, etTempatLahir, etTanggalLahir, etAlamat, etKebangsaan, etPekerjaan, etPenghasilan, etTanggungan, etKeperluan;
    TextView tv_UploadFoto;
    ImageView iv_Foto;
    Button btn_camera, btn_galeri, btn_kirim, btn_kirim2;

    /**
     * The item values are written only by the spinner listeners set up in showJSON. If no
     * selection event has fired before submit, "" + null sends the literal text "null".
     */
    String email, nik, itemAgama, itemKawin, itemKelamin;
    /**
     * All are reset to "" at the start of each showJSON call. The first group pre-fills the form,
     * and the village group (ktp_Desa through ktp_IdKel) is sent unchanged as the txtDesa…txtIdKel
     * parameters on submit.
     */
    String ktp_Kk, ktp_Nama, ktp_TempatLahir, ktp_TanggalLahir, ktp_Pekerjaan, ktp_Agama, ktp_JenisKelamin, ktp_Alamat, ktp_Status,
            ktp_Kebangsaan, ktp_Desa, ktp_Kecamatan, ktp_KabKota, ktp_Provinsi, ktp_AlamatDesa, ktp_KodePos, ktp_EmailDesa, ktp_TeleponDesa, ktp_JabatanKepalaDesa, ktp_NamaKepalaDesa, ktp_Logo, ktp_IdKel;

    Spinner sp_agama, sp_kawin, sp_kelamin;
    ArrayAdapter<CharSequence> adapterAgama, adapterKawin, adapterKelamin;

    SharedPreferences pref;

    /**
     * Set in every submit branch: 0 for an empty or zero field, otherwise the parsed number. The
     * server still receives the raw field text, not this int.
     */
    int tanggungan = 0;

    //progress dialog
    private ProgressDialog loading;

    //Dapartemen Foto
    private ProgressDialog progressDialog;
    /**
     * Request codes passed to startActivityForResult. onActivityResult tells the two picks apart
     * by comparing against them.
     */
    private int GALLERY = 1, CAMERA = 2;
    /**
     * Base64 of the last saved JPEG. saveImage sets it before writing the file, so the upload can
     * send it even if the file write fails.
     */
    String encodedImage;
    /**
     * Created once per activity instance. Restarting the screen, as the retry button in the
     * offline dialog does, starts a new key, so photos uploaded earlier are no longer tied to
     * later submissions.
     */
    String idupload = UUID.randomUUID().toString(); //idupload acak
    /**
     * The last picked or captured image. It is shown in the dialog and compressed by saveImage.
     */
    Bitmap bitmap;
    /**
     * Absolute path returned by saveImage, or "" when writing the file failed.
     */
    String selectedPhoto;
    /**
     * Taken from the upload dialog each time it opens. validateFoto sets or clears the error on
     * it.
     */
    private TextInputLayout ii_foto;

    //galeriFoto
    private ListView lvGaleriFoto;
    /**
     * Replaced by each response to the photo-list request, and backs the adapter built in the same
     * callback.
     */
    private ArrayList<GaleriFoto> galeriFotoArrayList;
    private FunDapter<GaleriFoto> adapter;

    //Date Picker Dialog
    private int mYear, mMonth, mDay, mHour, mMinute, dayOfMonthx, monthOfYearx, yearx;

    /**
     * Setup order matters: nik has to be read from preferences before getData puts it in the
     * request URL, and ImageLoader has to be initialised before any photo list calls displayImage.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ajukan_surat_keterangan_penghasilan);

        // Toolbar Up Navigation
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // Shows the toolbar's up arrow. The layout has to contain R.id.toolbar or this call fails.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // The offline dialog does not stop the rest of onCreate. The setup below still runs and
        // getData still fires. The only way out is "Coba Kembali", which relaunches this activity
        // with the same intent.
        if (!ConnectivityHelper.isConnectedToNetwork(AjukanSuratKeteranganPenghasilanActivity.this)) {
            AlertDialog.Builder alertDialog = new AlertDialog.Builder(AjukanSuratKeteranganPenghasilanActivity.this);
            // Setting Dialog Title
            alertDialog.setTitle("Informasi");
            // Setting Dialog Message
            alertDialog.setMessage("Cek koneksi internet Anda dan Silahkan Coba Kembali !");
            // Setting Positive Button
            alertDialog.setPositiveButton("Coba Kembali", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    // finish followed by startActivity(getIntent()) builds a fresh instance, which
                    // checks connectivity again and generates a new idupload.
                    finish();
                    startActivity(getIntent());
                }
            });
            // Showing Alert Message
            alertDialog.setCancelable(false);
            alertDialog.show();
        }

        // Dexter shows the system prompts for camera and storage access. The camera and gallery
        // buttons are enabled whatever the result.
        requestMultiplePermissions();

        // Session
        pref = getSharedPreferences(getString(R.string.session), Context.MODE_PRIVATE);
        // Writes the session email and NIK to the debug log.
        Log.d(LOG, pref.getString("email", ""));
        Log.d(LOG, pref.getString("nik", ""));

        // Missing keys fall back to "". An empty email is then sent as txtPublisher, and an empty
        // NIK is sent as the ktp query.
        email = pref.getString("email", "");
        nik = pref.getString("nik", "");

        etKk = (EditText) findViewById(R.id.etKk);
        etNik = (EditText) findViewById(R.id.etNik);
        etNama = (EditText) findViewById(R.id.etNama);
        etTempatLahir = (EditText) findViewById(R.id.etTempatLahir);
        etTanggalLahir = (EditText) findViewById(R.id.etTanggalLahir);
        etAlamat = (EditText) findViewById(R.id.etAlamat);
        etKebangsaan = (EditText) findViewById(R.id.etKebangsaan);
        etPekerjaan = (EditText) findViewById(R.id.etPekerjaan);
        etPenghasilan = (EditText) findViewById(R.id.etPenghasilan);
        etTanggungan = (EditText) findViewById(R.id.etTanggungan);
        etKeperluan = (EditText) findViewById(R.id.etKeperluan);

        sp_agama = (Spinner) findViewById(R.id.spinnerAgama);
        sp_kelamin = (Spinner) findViewById(R.id.spinnerJenisKelamin);
        sp_kawin = (Spinner) findViewById(R.id.spinnerStatus);

        btnKirim = (Button) findViewById(R.id.btnKirim);

        // The NIK comes from the session and is not re-read from the server. showJSON never
        // overwrites this field.
        etNik.setText(nik);

        // Asynchronous: the fields below are filled only when the Volley response arrives. If the
        // user submits before that, the ktp_ values are still null and are sent as "null".
        getData();

        //Dapartemen Foto
        ImageLoader.getInstance().init(UILConfig.config(this));
        Button btnUpload = (Button) findViewById(R.id.btnUpload);
        Button btnLihat = (Button) findViewById(R.id.btnLihat);

        // Each tap builds a new dialog from layout_upload_foto. The class fields for its views are
        // then pointed at that dialog, so onActivityResult and validateFoto always work on the
        // most recently opened one.
        btnUpload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The views are looked up only after show(), because an AlertDialog installs its
                // content view when it is first shown. Before that, findViewById returns null.
                final AlertDialog dialogC = new AlertDialog.Builder(AjukanSuratKeteranganPenghasilanActivity.this).setView(R.layout.layout_upload_foto).create();
                dialogC.show();
                // Overwritten on every open. This is why the check-mark text from a previous
                // dialog does not satisfy validateFoto in a new one.
                ii_foto = (TextInputLayout) dialogC.findViewById(R.id.input_layout_foto);
                tv_UploadFoto = (TextView) dialogC.findViewById(R.id.tvUploadFoto);
                iv_Foto = (ImageView) dialogC.findViewById(R.id.ivFoto);
                btn_kirim2 = (Button) dialogC.findViewById(R.id.btnKirim);

                btn_camera = (Button) dialogC.findViewById(R.id.btnCamera);
                btn_camera.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The result arrives in onActivityResult with request code CAMERA.
                        takePhotoFromCamera();
                    }
                });

                btn_galeri = (Button) dialogC.findViewById(R.id.btnGaleri);
                btn_galeri.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The result arrives in onActivityResult with request code GALLERY.
                        choosePhotoFromGallary();
                    }
                });

                btn_kirim2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // validateFoto only checks the check-mark text in this dialog.
                        // encodedImage is whatever saveImage last produced.
                        if (!validateFoto()) {
                            return;
                        }

                        // Writes the whole Base64 payload to the log. This can be very long for a
                        // gallery image.
                        Log.d(LOG, encodedImage);

                        HashMap<String, String> params = new HashMap<String, String>();
                        // The image travels as a Base64 form field, not as a multipart file.
                        // idupload links it to the form that is submitted later.
                        params.put("txtFoto", encodedImage);
                        params.put("txtIdupload", "" + idupload);
                        params.put("mobile", "android");
                        // PostResponseAsyncTask posts the map to the URL given to execute and
                        // hands the response body to processFinish.
                        PostResponseAsyncTask task = new PostResponseAsyncTask(AjukanSuratKeteranganPenghasilanActivity.this, params, new AsyncResponse() {
                            @Override
                            public void processFinish(String result) {
                                Log.d(LOG, result);
                                // Success is any response containing the substring "success". The
                                // dialog is dismissed either way, so the user must reopen it to
                                // retry.
                                if (result.contains("success")) {
                                    Toast.makeText(AjukanSuratKeteranganPenghasilanActivity.this, "Berhasil ...", Toast.LENGTH_SHORT).show();
                                    dialogC.dismiss();
                                } else {
                                    Toast.makeText(AjukanSuratKeteranganPenghasilanActivity.this, "Gagal", Toast.LENGTH_SHORT).show();
                                    dialogC.dismiss();
                                }

                            }
                        });
                        task.execute("https://smartdesa-api.example/ic/smartvillage-android/smartdesa/insert_surat_keterangan_penghasilan_file.php");
                    }
                });
            }
        });

        // Opens a fresh listing dialog and asks the server for the photos stored under this
        // screen's idupload.
        btnLihat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final AlertDialog dialogL = new AlertDialog.Builder(AjukanSuratKeteranganPenghasilanActivity.this).setView(R.layout.layout_lihat_foto).create();
                dialogL.show();
                ImageButton bt_close = (ImageButton) dialogL.findViewById(R.id.bt_close);
                bt_close.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialogL.dismiss();
                    }
                });
                // Looked up after show() for the same reason as the upload dialog's views.
                lvGaleriFoto = (ListView) dialogL.findViewById(R.id.lvgalerifoto);

                HashMap<String, String> params1 = new HashMap<String, String>();
                // Despite the txtFoto key, the value sent is the upload key, not image data. The
                // server uses it to return the photos attached so far.
                params1.put("txtFoto", "" + idupload);
                PostResponseAsyncTask task1 = new PostResponseAsyncTask(AjukanSuratKeteranganPenghasilanActivity.this, params1, new AsyncResponse() {
                    @Override
                    public void processFinish(String result) {
                        // Converts the JSON response into GaleriFoto objects. Each one's link_foto
                        // field supplies the image URL below.
                        JsonConverter<GaleriFoto> converter = new JsonConverter<GaleriFoto>();
                        galeriFotoArrayList = converter.toArrayList(result, GaleriFoto.class);

                        BindDictionary<GaleriFoto> dictionary = new BindDictionary<GaleriFoto>();
                        // Binds each row's ivGaleriFoto to that item's link_foto. FunDapter calls
                        // the loader with the URL for every row it draws.
                        dictionary.addDynamicImageField(R.id.ivGaleriFoto, new StringExtractor<GaleriFoto>() {
                            @Override
                            public String getStringValue(GaleriFoto galerifoto, int position) {
                                return galerifoto.link_foto;
                            }

                        }, new DynamicImageLoader() {
                            @Override
                            public void loadImage(String url, ImageView imageView) {
                                // Universal Image Loader fetches the image in the background.
                                // Padding is removed and bounds adjusted so the picture fills the
                                // row at its own aspect ratio.
                                ImageLoader.getInstance().displayImage(url, imageView);
                                imageView.setPadding(0, 0, 0, 0);
                                imageView.setAdjustViewBounds(true);
                            }
                        });

                        // Built inside the callback because the list only exists once the response
                        // has been converted.
                        adapter = new FunDapter<GaleriFoto>(
                                AjukanSuratKeteranganPenghasilanActivity.this,
                                galeriFotoArrayList,
                                R.layout.layout_list_foto,
                                dictionary);

                        lvGaleriFoto.setAdapter(adapter);
                    }
                });
                task1.execute("https://smartdesa-api.example/ic/smartvillage-android/smartdesa/list_surat_keterangan_penghasilan_file.php");
            }
        });

        // Forces letters typed into the name field to upper case.
        etNama.setFilters(new InputFilter[]{new InputFilter.AllCaps()});

        // TYPE_NULL keeps the soft keyboard from opening. The value is set only through the date
        // and time dialogs below.
        etTanggalLahir.setInputType(InputType.TYPE_NULL);
        etTanggalLahir.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Get Current Date
                final Calendar c = Calendar.getInstance();
                // The date picker opens on today's date each time, not on the date already in the
                // field.
                mYear = c.get(Calendar.YEAR);
                mMonth = c.get(Calendar.MONTH);
                mDay = c.get(Calendar.DAY_OF_MONTH);

                new DatePickerDialog(AjukanSuratKeteranganPenghasilanActivity.this, new DatePickerDialog.OnDateSetListener() {

                    @Override
                    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                        // Kept in fields because the time listener created next runs later and
                        // needs the chosen date.
                        dayOfMonthx = dayOfMonth;
                        monthOfYearx = monthOfYear;
                        yearx = year;

                        //Tanggal Lahir Dengan Waktu
                        Calendar calendar = Calendar.getInstance();
                        // The time picker starts at the current time, in 24-hour mode.
                        mHour = calendar.get(Calendar.HOUR_OF_DAY);
                        mMinute = calendar.get(Calendar.MINUTE);

                        // Example: 5 March 1990 and then 14:07 gives "1990-3-5 14:7:00". The month
                        // gets +1 because DatePicker months start at 0, and no part is
                        // zero-padded.
                        TimePickerDialog timePickerDialog = new TimePickerDialog(AjukanSuratKeteranganPenghasilanActivity.this, android.R.style.Theme_Holo_Light_Dialog, new TimePickerDialog.OnTimeSetListener() {

                            @Override
                            public void onTimeSet(TimePicker view, int hourOfDay, int minute) {

                                //Set to TextView
                                etTanggalLahir.setText(yearx
                                        +"-"+ (monthOfYearx + 1)
                                        +"-"+ dayOfMonthx
                                        +" "+ hourOfDay
                                        +":"+ minute
                                        +":00");
                            }
                        }, mHour, mMinute, true);
                        // Clears the window background so only the Holo dialog theme's own panel
                        // is drawn.
                        timePickerDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                        timePickerDialog.show();
                    }
                }, mYear, mMonth, mDay).show();
            }
        });

        // The three branches build the same parameters and post to the same endpoint. They differ
        // in how they read the dependants count and in where a success leads.
        btnKirim.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // An empty dependants field counts as zero and is sent as an empty txtTanggungan.
                // On success the user is taken to the service list screen.
                if (etTanggungan.getText().toString().isEmpty()) {
                    tanggungan = 0;
                    Log.d(LOG, "tanggungan1: " + tanggungan);

                    HashMap<String, String> params = new HashMap<>();
                    // The same idupload used for the photo uploads, so the server can link those
                    // photos to this request.
                    params.put("txtIdupload", idupload);
                    // The session email identifies who sent the request.
                    params.put("txtPublisher", email);
                    params.put("txtKk", "" + etKk.getText().toString());
                    params.put("txtNik", "" + etNik.getText().toString());
                    params.put("txtNama", "" + etNama.getText().toString());
                    params.put("txtTempatLahir", "" + etTempatLahir.getText().toString());
                    params.put("txtTanggalLahir", "" + etTanggalLahir.getText().toString());
                    // Spinner values come from the fields set by the listeners in showJSON, not
                    // from the spinners directly.
                    params.put("txtAgama", "" + itemAgama);
                    params.put("txtAlamat", "" + etAlamat.getText().toString());
                    params.put("txtJenisKelamin", "" + itemKelamin);
                    params.put("txtStatus", "" + itemKawin);
                    params.put("txtKebangsaan", "" + etKebangsaan.getText().toString());
                    params.put("txtPekerjaan", "" + etPekerjaan.getText().toString());
                    params.put("txtPenghasilan", "" + etPenghasilan.getText().toString());
                    params.put("txtTanggungan", "" + etTanggungan.getText().toString());
                    params.put("txtKeperluan", "" + etKeperluan.getText().toString());

                    // The village fields are not shown in the form. They are passed through
                    // exactly as showJSON parsed them.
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

                    params.put("mobile", "android");
                    PostResponseAsyncTask task = new PostResponseAsyncTask(AjukanSuratKeteranganPenghasilanActivity.this, params, new AsyncResponse() {
                        @Override
                        public void processFinish(String result) {
                            Log.d(LOG, result);
                            // Uses the same substring test as the photo upload. On success it
                            // opens the service list screen without finishing this one.
                            if (result.contains("success")) {
                                Toast.makeText(AjukanSuratKeteranganPenghasilanActivity.this, "Berhasil , Ajukan Surat", Toast.LENGTH_SHORT).show();

                                Intent intent = new Intent(AjukanSuratKeteranganPenghasilanActivity.this, LayananSuratKeteranganPenghasilanActivity.class);
                                startActivity(intent);
                            } else {
                                Toast.makeText(AjukanSuratKeteranganPenghasilanActivity.this, "Gagal, Terjadi Kesalahan !", Toast.LENGTH_SHORT).show();
                            }

                        }
                    });
                    task.execute("https://smartdesa-api.example/ic/smartvillage-android/smartdesa/insert_surat_keterangan_penghasilan.php");
                } else if (Integer.parseInt(etTanggungan.getText().toString()) == 0) {
                    tanggungan = 0;
                    Log.d(LOG, "tanggungan2: " + tanggungan);

                    HashMap<String, String> params = new HashMap<>();
                    params.put("txtIdupload", idupload);
                    params.put("txtPublisher", email);
                    params.put("txtKk", "" + etKk.getText().toString());
                    params.put("txtNik", "" + etNik.getText().toString());
                    params.put("txtNama", "" + etNama.getText().toString());
                    params.put("txtTempatLahir", "" + etTempatLahir.getText().toString());
                    params.put("txtTanggalLahir", "" + etTanggalLahir.getText().toString());
                    params.put("txtAgama", "" + itemAgama);
                    params.put("txtAlamat", "" + etAlamat.getText().toString());
                    params.put("txtJenisKelamin", "" + itemKelamin);
                    params.put("txtStatus", "" + itemKawin);
                    params.put("txtKebangsaan", "" + etKebangsaan.getText().toString());
                    params.put("txtPekerjaan", "" + etPekerjaan.getText().toString());
                    params.put("txtPenghasilan", "" + etPenghasilan.getText().toString());
                    params.put("txtTanggungan", "" + etTanggungan.getText().toString());
                    params.put("txtKeperluan", "" + etKeperluan.getText().toString());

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

                    params.put("mobile", "android");
                    PostResponseAsyncTask task = new PostResponseAsyncTask(AjukanSuratKeteranganPenghasilanActivity.this, params, new AsyncResponse() {
                        @Override
                        public void processFinish(String result) {
                            Log.d(LOG, result);
                            if (result.contains("success")) {
                                Toast.makeText(AjukanSuratKeteranganPenghasilanActivity.this, "Berhasil , Ajukan Surat", Toast.LENGTH_SHORT).show();

                                Intent intent = new Intent(AjukanSuratKeteranganPenghasilanActivity.this, LayananSuratKeteranganPenghasilanActivity.class);
                                startActivity(intent);
                            } else {
                                Toast.makeText(AjukanSuratKeteranganPenghasilanActivity.this, "Gagal, Terjadi Kesalahan !", Toast.LENGTH_SHORT).show();
                            }

                        }
                    });
                    task.execute("https://smartdesa-api.example/ic/smartvillage-android/smartdesa/insert_surat_keterangan_penghasilan.php");
                } else {
                    tanggungan = Integer.parseInt(etTanggungan.getText().toString());
                    Log.d(LOG, "tanggungan3: " + tanggungan);

                    HashMap<String, String> params = new HashMap<>();
                    params.put("txtIdupload", idupload);
                    params.put("txtPublisher", email);
                    params.put("txtKk", "" + etKk.getText().toString());
                    params.put("txtNik", "" + etNik.getText().toString());
                    params.put("txtNama", "" + etNama.getText().toString());
                    params.put("txtTempatLahir", "" + etTempatLahir.getText().toString());
                    params.put("txtTanggalLahir", "" + etTanggalLahir.getText().toString());
                    params.put("txtAgama", "" + itemAgama);
                    params.put("txtAlamat", "" + etAlamat.getText().toString());
                    params.put("txtJenisKelamin", "" + itemKelamin);
                    params.put("txtStatus", "" + itemKawin);
                    params.put("txtKebangsaan", "" + etKebangsaan.getText().toString());
                    params.put("txtPekerjaan", "" + etPekerjaan.getText().toString());
                    params.put("txtPenghasilan", "" + etPenghasilan.getText().toString());
                    params.put("txtTanggungan", "" + etTanggungan.getText().toString());
                    params.put("txtKeperluan", "" + etKeperluan.getText().toString());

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

                    params.put("mobile", "android");
                    PostResponseAsyncTask task = new PostResponseAsyncTask(AjukanSuratKeteranganPenghasilanActivity.this, params, new AsyncResponse() {
                        @Override
                        public void processFinish(String result) {
                            Log.d(LOG, result);
                            if (result.contains("success")) {
                                // Passes idupload so the dependants screen attaches its entries to
                                // the request that was just inserted.
                                Intent intent = new Intent(AjukanSuratKeteranganPenghasilanActivity.this, AjukanSuratKeteranganPenghasilanTanggunganActivity.class);
                                intent.putExtra("idupload", "" + idupload);
                                startActivity(intent);
                            } else {
                                Toast.makeText(AjukanSuratKeteranganPenghasilanActivity.this, "Gagal, Terjadi Kesalahan !", Toast.LENGTH_SHORT).show();
                            }

                        }
                    });
                    task.execute("https://smartdesa-api.example/ic/smartvillage-android/smartdesa/insert_surat_keterangan_penghasilan.php");
                }
            }
        });

    }

    // Get Data JSON
    private void getData() {
        //Showing a progress dialog while our app fetches the data from url
        loading = ProgressDialog.show(AjukanSuratKeteranganPenghasilanActivity.this, "Mohon tunggu", "...", false, false);

        //Creating a string request object
        String url = "https://smartdesa-api.example/ic/smartvillage-android/smartdesa/dataktp.php?ktp="+Uri.encode(nik);
        // A GET request. Volley delivers both callbacks on the main thread, so they may update
        // views directly.
        StringRequest stringRequest = new StringRequest(url, new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                //Dismissing progress dialog
                loading.dismiss();
                // Parses the response and fills the form on the main thread.
                showJSON(s);
            }
        },new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                loading.dismiss();
                // On a network or HTTP error the form keeps its layout defaults, the spinners have
                // no adapters, and the ktp_ fields stay null.
                Toast.makeText(AjukanSuratKeteranganPenghasilanActivity.this, "Masalah Koneksi Internet", Toast.LENGTH_LONG).show();
            }
        });

        //Creating request queue
        RequestQueue requestQueue = Volley.newRequestQueue(this);

        //Adding request to the queue
        requestQueue.add(stringRequest);
    }

    //Parsing the json response
    private void showJSON(String response){

        // Resetting first means a failed or partial parse leaves "" in every field that was not
        // read, instead of the values from an earlier call.
        ktp_Kk="";
        ktp_Nama="";
        ktp_TempatLahir="";
        ktp_TanggalLahir="";
        ktp_Pekerjaan="";
        ktp_Agama="";
        ktp_JenisKelamin="";
        ktp_Alamat="";
        ktp_Status="";
        ktp_Kebangsaan="";
        ktp_Desa="";
        ktp_Kecamatan="";
        ktp_KabKota="";
        ktp_Provinsi="";
        ktp_AlamatDesa="";
        ktp_KodePos="";
        ktp_EmailDesa="";
        ktp_TeleponDesa="";
        ktp_JabatanKepalaDesa="";
        ktp_NamaKepalaDesa="";
        ktp_Logo="";
        ktp_IdKel="";

        try {
            // Only the first element of "result" is used. An empty array, a missing key or invalid
            // JSON throws JSONException. Fields read before the failure keep their values and the
            // rest stay "".
            JSONObject jsonObject = new JSONObject(response);
            JSONArray result = jsonObject.getJSONArray("result");
            JSONObject dataKtp = result.getJSONObject(0);
            ktp_Kk = dataKtp.getString("kode_keluarga");
            ktp_Nama = dataKtp.getString("nama");
            ktp_TempatLahir = dataKtp.getString("tempattanggallahir");
            ktp_TanggalLahir = dataKtp.getString("tanggallahir");
            ktp_Pekerjaan = dataKtp.getString("pekerjaan");
            ktp_Agama = dataKtp.getString("agama");
            ktp_JenisKelamin = dataKtp.getString("jeniskelamin");
            ktp_Alamat = dataKtp.getString("alamat");
            ktp_Status = dataKtp.getString("status");
            ktp_Kebangsaan = dataKtp.getString("kebangsaan");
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
            // The form is still filled below. After a failure the text fields become "", and the
            // spinners fall back to their defaults.
            Toast.makeText(AjukanSuratKeteranganPenghasilanActivity.this, "Data KTP tidak ditemukan", Toast.LENGTH_LONG).show();
        }

        // Runs after both success and failure. On success it overwrites anything the user typed
        // before the response arrived.
        etKk.setText(""+ktp_Kk);
        etNama.setText(""+ktp_Nama);
        etTempatLahir.setText(""+ktp_TempatLahir);
        // Overwrites the date field with the server's format. Only a later pick through the
        // dialogs replaces it with the year-month-day hour:minute form.
        etTanggalLahir.setText(""+ktp_TanggalLahir);
        etAlamat.setText(""+ktp_Alamat);
        etKebangsaan.setText(""+ktp_Kebangsaan);
        etPekerjaan.setText(""+ktp_Pekerjaan);

        //Spinner Agama
        String get_itemAgama = ktp_Agama;
        //adapter Spinner
        adapterAgama = ArrayAdapter.createFromResource(this, R.array.agama, R.layout.spinner_item);
        adapterAgama.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        sp_agama.setAdapter(adapterAgama);
        //Show selected spinner item
        if (get_itemAgama!=null && adapterAgama.getPosition(get_itemAgama) >= 0){
            // getPosition needs an exact, case-sensitive match with an entry of R.array.agama. A
            // value not in the array gives -1 and takes the default below.
            int spinnerPosition = adapterAgama.getPosition(get_itemAgama);
            sp_agama.setSelection(spinnerPosition);
        }else {
            // Falls back to this entry whenever the server value is missing or not an exact match
            // for an entry in R.array.agama.
            int spinnerPosition = adapterAgama.getPosition("ISLAM");
            sp_agama.setSelection(spinnerPosition);
        }
        //Set a spinner item selected listener
        sp_agama.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long l) {
                itemAgama = adapterView.getItemAtPosition(position).toString();
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        //Spinner Jenis Kelamin
        String get_itemKelamin = ktp_JenisKelamin;
        //adapter Spinner
        adapterKelamin = ArrayAdapter.createFromResource(this, R.array.jenis_kelamin, R.layout.spinner_item);
        adapterKelamin.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        sp_kelamin.setAdapter(adapterKelamin);
        //Show selected spinner item
        if (get_itemKelamin!=null && adapterKelamin.getPosition(get_itemKelamin) >= 0){
            int spinnerPosition = adapterKelamin.getPosition(get_itemKelamin);
            sp_kelamin.setSelection(spinnerPosition);
        }else {
            int spinnerPosition = adapterKelamin.getPosition("LAKI-LAKI");
            sp_kelamin.setSelection(spinnerPosition);
        }
        //Set a spinner item selected listener
        sp_kelamin.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long l) {
                itemKelamin = adapterView.getItemAtPosition(position).toString();
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        //Spinner Status
        String get_itemKawin = ktp_Status;
        //adapter Spinner
        adapterKawin = ArrayAdapter.createFromResource(this, R.array.status, R.layout.spinner_item);
        adapterKawin.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        sp_kawin.setAdapter(adapterKawin);
        //Show selected spinner item
        if (get_itemKawin!=null && adapterKawin.getPosition(get_itemKawin) >= 0){
            int spinnerPosition = adapterKawin.getPosition(get_itemKawin);
            sp_kawin.setSelection(spinnerPosition);
        }else {
            int spinnerPosition = adapterKawin.getPosition("BELUM KAWIN");
            sp_kawin.setSelection(spinnerPosition);
        }
        //Set a spinner item selected listener
        sp_kawin.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long l) {
                itemKawin = adapterView.getItemAtPosition(position).toString();
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });
    }

    //Dapartemen Foto
    private void showPictureDialog() {
        // Uses the framework AlertDialog, not the AppCompat one used elsewhere in this class. Item
        // index 0 picks from the gallery and index 1 opens the camera.
        android.app.AlertDialog.Builder pictureDialog = new android.app.AlertDialog.Builder(this);
        pictureDialog.setTitle("Select Action");
        String[] pictureDialogItems = {
                "Select photo from gallery",
                "Capture photo from camera"};
        pictureDialog.setItems(pictureDialogItems,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        switch (which) {
                            case 0:
                                choosePhotoFromGallary();
                                break;
                            case 1:
                                takePhotoFromCamera();
                                break;
                        }
                    }
                });
        pictureDialog.show();
    }

    public void choosePhotoFromGallary() {
        // ACTION_PICK over external images returns the chosen image's content URI in the result
        // intent's data.
        Intent galleryIntent = new Intent(Intent.ACTION_PICK,
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI);

        startActivityForResult(galleryIntent, GALLERY);
    }

    private void takePhotoFromCamera() {
        // No output URI is given, so the camera app returns only a small thumbnail bitmap in the
        // "data" extra.
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        startActivityForResult(intent, CAMERA);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A cancelled pick changes nothing, so an earlier photo and its check mark stay in place.
        if (resultCode == RESULT_CANCELED) {
            return;
        }
        // The gallery branch loads the full-size image through the content resolver. The
        // IOException covers a URI that cannot be opened or decoded.
        if (requestCode == GALLERY) {
            if (data != null) {
                Uri contentURI = data.getData();
                try {
                    bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), contentURI);

                    // saveImage runs before the check mark is set, so encodedImage is ready by the
                    // time validateFoto can pass.
                    selectedPhoto = saveImage(bitmap);
                    iv_Foto.setImageBitmap(bitmap);
                    // This exact text, with U+2713 appended, is what validateFoto compares
                    // against.
                    tv_UploadFoto.setText("Upload-Foto"+'\u2713');

                } catch (IOException e) {
                    e.printStackTrace();
                    Toast.makeText(getApplicationContext(), "Failed!", Toast.LENGTH_SHORT).show();
                }
            }

        } else if (requestCode == CAMERA) {

            // Reads the thumbnail that the camera returns when no output file was given.
            bitmap = (Bitmap) data.getExtras().get("data");
            iv_Foto.setImageBitmap(bitmap);
            tv_UploadFoto.setText("Upload-Foto"+'\u2713');

            // Here saveImage runs after the check mark is set, but both steps finish in this call
            // before the user can tap send.
            selectedPhoto = saveImage(bitmap);
        }
    }

    /**
     * Compresses once to JPEG at quality 90 and reuses the same bytes for the Base64 string and
     * for the file. The upload therefore matches the saved copy.
     */
    public String saveImage(Bitmap myBitmap) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        myBitmap.compress(Bitmap.CompressFormat.JPEG, 90, bytes);

        // Base64.DEFAULT inserts a line break every 76 output characters. The server receives
        // these line breaks as part of txtFoto.
        encodedImage = Base64.encodeToString(bytes.toByteArray(), Base64.DEFAULT);

        // The file goes to a folder under the shared external storage root, which needs the
        // storage permissions requested in onCreate.
        File imageDirectory = new File(
                Environment.getExternalStorageDirectory() + IMAGE_DIRECTORY);
        // have the object build the directory structure, if needed.

        if (!imageDirectory.exists()) {
            imageDirectory.mkdirs();
        }
        try {
            // Names the file after the current time in milliseconds, so two saves a millisecond or
            // more apart never collide.
            File f = new File(imageDirectory, Calendar.getInstance()
                    .getTimeInMillis() + ".jpg");
            f.createNewFile();
            FileOutputStream fo = new FileOutputStream(f);
            // The inner finally closes the stream even when the write throws. The exception then
            // reaches the outer catch.
            try {
                fo.write(bytes.toByteArray());
            } finally {
                fo.close();
            }
            // Asks the media scanner to index the new file so it appears in gallery apps. The null
            // callback means completion is not awaited.
            MediaScannerConnection.scanFile(this,
                    new String[]{f.getPath()},
                    new String[]{"image/jpeg"}, null);
            Log.d("TAG", "File Saved::---&gt;" + f.getAbsolutePath());

            // Returns the absolute path on success. Any IOException in creating or writing the
            // file falls through to return "".
            return f.getAbsolutePath();
        } catch (IOException e1) {
            e1.printStackTrace();
        }
        return "";
    }

    private void requestMultiplePermissions(){
        // Requests camera and both storage permissions in one system flow. onSameThread delivers
        // the listener callbacks on the calling thread.
        Dexter.withActivity(this)
                .withPermissions(
                        Manifest.permission.CAMERA,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.READ_EXTERNAL_STORAGE)
                .withListener(new MultiplePermissionsListener() {
                    @Override
                    public void onPermissionsChecked(MultiplePermissionsReport report) {
                        report.areAllPermissionsGranted();
                        report.isAnyPermissionPermanentlyDenied();
                    }

                    @Override
                    public void onPermissionRationaleShouldBeShown(List<PermissionRequest> permissions, PermissionToken token) {
                    }
                }).
                withErrorListener(new PermissionRequestErrorListener() {
                    @Override
                    public void onError(DexterError error) {
                        // Reached only when Dexter itself reports an error, not when the user
                        // denies a permission.
                        Toast.makeText(getApplicationContext(), "Some Error! ", Toast.LENGTH_SHORT).show();
                    }
                })
                .onSameThread()
                .check();
    }

    /**
     * Passes only if the current dialog's label has exactly the check-mark text that
     * onActivityResult sets after a photo is picked. A newly opened dialog starts with its layout
     * text and fails until a photo is chosen in it.
     */
    private boolean validateFoto() {
        if (!tv_UploadFoto.getText().toString().trim().equals("Upload-Foto"+'\u2713')) {
            // Shows the error both under the photo field and as a toast.
            ii_foto.setError("Silahkan Upload Foto");
            Toast.makeText(this, "Silahkan Upload Foto", Toast.LENGTH_SHORT).show();
            return false;
        } else {
            // Disabling error mode also removes any earlier message from the field.
            ii_foto.setErrorEnabled(false);
        }
        return true;
    }
}
