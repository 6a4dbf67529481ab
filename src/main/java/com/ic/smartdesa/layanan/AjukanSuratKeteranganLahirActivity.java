/*
 * Collects a request form, attaches photos and posts everything to a remote service. On creation
 * the activity checks connectivity, asks for camera and storage permissions, reads email and nik
 * from the session preferences and starts getData. showJSON then copies the returned record into
 * the ktp_ fields. An upload dialog lets the user take or pick one photo at a time; saveImage
 * Base64-encodes the photo, writes a copy to disk and the dialog posts it, while a viewer dialog
 * lists the photos already stored. A single random idupload value, fixed for the activity
 * instance, links the uploaded photos, the photo list and the submitted form.
 */
package com.ic.smartdesa.layanan;

import android.Manifest;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.app.TimePickerDialog;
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
 * Layanan Administrasi Kependudukan Surat Keterangan Kelahiran /
 * Surat Keterangan Lahir
 *
 * */

public class AjukanSuratKeteranganLahirActivity extends AppCompatActivity {

    /**
     * Text inputs read as they are when btnKirim is pressed and sent under the matching
     * txt-prefixed keys.
     */
    EditText etNikAyah, etNikIbu, etNama, etTempatLahir, etTanggalLahir, etKebangsaan, etAnakKe, etAlamat, etNamaPenolongKelahiran;
    Button btnKirim;
    Spinner sp_kelamin, sp_agama, sp_kembar, sp_jikakembar, sp_lokasiKelahiran, sp_penolongKelahiran;
    ArrayAdapter<CharSequence> adapterKelamin, adapterAgama, adapterKembar, adapterJikakembar, adapterLokasiKelahiran, adapterPenolongKelahiran;
    /**
     * Text of each spinner's current selection, written by that spinner's OnItemSelectedListener;
     * it stays null until the spinner reports a selection and is put into the form map unchanged.
     */
    String itemKelamin, itemAgama, itemKembar, itemJikakembar, itemLokasiKelahiran, itemPenolongKelahiran;

    /**
     * Tag for every Log.d call in this activity, taken from the class's simple name.
     */
    final String LOG = AjukanSuratKeteranganLahirActivity.class.getSimpleName();
    SharedPreferences pref;
    /**
     * Session values read in onCreate: email is sent as txtPublisher and nik selects the record
     * that getData fetches.
     */
    String email, nik;

    /**
     * Current date and time, captured each time a picker opens and used only as the picker's
     * starting value.
     */
    private int mYear;
    private int mMonth;
    private int mDay;
    /**
     * Date chosen in the date picker, kept in fields so the nested time-picker callback can
     * combine it with the chosen time; selectedMonth is zero-based, as the picker delivers it.
     */
    private int selectedDay;
    private int selectedMonth;
    private int selectedYear;
    private int mHour;
    private int mMinute;

    /**
     * Record filled by showJSON from the lookup reply; ktp_Desa through ktp_IdKel are copied into
     * the submitted form with a "" + prefix.
     */
    String ktp_Nama;
    String ktp_TempatLahir;
    String ktp_TanggalLahir;
    String ktp_Pekerjaan;
    String ktp_Agama;
    String ktp_JenisKelamin;
    String ktp_Alamat;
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
    /**
     * Wait dialog shown by getData until the lookup reply or an error arrives.
     */
    private ProgressDialog loading;

    /**
     * Photo list for the viewer dialog, rebuilt from each list reply and bound into lvGaleriFoto
     * through adapter.
     */
    private ArrayList<GaleriFoto> galeriFotoArrayList;
    private ListView lvGaleriFoto;

    /**
     * Views inside the upload dialog, reassigned each time the dialog opens, so onActivityResult
     * and validateFoto reach the dialog currently shown.
     */
    private TextInputLayout ii_foto;

    private FunDapter<GaleriFoto> adapter;

    Button btn_kirim,btn_kirim2,btn_galeri,btn_camera;
    /**
     * Label whose exact text, Upload-Foto plus a check mark, marks that a photo has been chosen;
     * validateFoto tests for it.
     */
    TextView tv_UploadFoto;

    /**
     * Folder under the external storage root where saveImage writes a JPEG copy of each chosen
     * photo.
     */
    private static final String IMAGE_DIRECTORY = "/Smart247";
    /**
     * Request codes passed to startActivityForResult and matched again in onActivityResult to tell
     * gallery results from camera results.
     */
    private int GALLERY = 1, CAMERA = 2;
    /**
     * Base64 JPEG of the latest chosen photo, overwritten by saveImage and posted as txtFoto.
     */
    String encodedImage;
    /**
     * Random id fixed for this activity instance and sent with every photo upload, the photo-list
     * request and the form, so all three refer to the same set of files; a restarted activity gets
     * a new id.
     */
    String idupload = UUID.randomUUID().toString();
    /**
     * Absolute path that saveImage returned for the latest photo, or "" when the write failed.
     */
    String selectedPhoto;

    /**
     * Latest photo bitmap from the gallery or the camera, shown in iv_Foto.
     */
    Bitmap bitmap;
    ImageView iv_Foto;

    /**
     * Builds the screen and wires every listener in order: connectivity check, permission request,
     * session read, view lookup, then getData, whose reply arrives later and fills the ktp_
     * fields.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ajukan_surat_keterangan_lahir);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // Without a network the dialog offers only a retry, which finishes this activity and
        // starts it again with the same intent; setCancelable(false) keeps back presses and
        // outside taps from closing it. The rest of onCreate still runs behind the dialog.
        if (!ConnectivityHelper.isConnectedToNetwork(AjukanSuratKeteranganLahirActivity.this)) {
            AlertDialog.Builder builder = new AlertDialog.Builder(AjukanSuratKeteranganLahirActivity.this);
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

        //Memanggil runtime permission
        requestMultiplePermissions();

        // Preferences file named by the session string resource; missing keys read as "", and
        // getData then queries with an empty nik.
        pref = getSharedPreferences(getString(R.string.session), MODE_PRIVATE);
        Log.d(LOG, pref.getString("email", ""));
        Log.d(LOG, pref.getString("nik", ""));
        email = pref.getString("email", "");
        nik = pref.getString("nik", "");

        etNikAyah = (EditText) findViewById(R.id.etNikAyah);
        etNikIbu = (EditText) findViewById(R.id.etNikIbu);
        etNama = (EditText) findViewById(R.id.etNama);
        etTempatLahir = (EditText) findViewById(R.id.etTempatLahir);
        etTanggalLahir = (EditText) findViewById(R.id.etTanggalLahir);
        etKebangsaan = (EditText) findViewById(R.id.etKebangsaan);
        etAnakKe = (EditText) findViewById(R.id.etAnakKe);
        etAlamat = (EditText) findViewById(R.id.etAlamat);
        etNamaPenolongKelahiran = (EditText) findViewById(R.id.etNamaPenolongKelahiran);

        btnKirim = (Button) findViewById(R.id.btnKirim);

        // getData builds its URL from nik, so it must run after the preference read above.
        getData();

        // The image loader must be initialised before the viewer dialog calls displayImage.
        ImageLoader.getInstance().init(UILConfig.config(this));
        Button btn_upload = (Button)findViewById(R.id.btnUpload);
        Button btn_lihat = (Button)findViewById(R.id.btnLihat);
        btn_upload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Upload dialog built from layout_upload_foto; its child views are looked up only
                // after show(), once the content is in place.
                final AlertDialog dialogC = new AlertDialog.Builder(AjukanSuratKeteranganLahirActivity.this)
                        .setView(R.layout.layout_upload_foto)
                        .create();
                dialogC.show();

                ii_foto = (TextInputLayout)dialogC.findViewById(R.id.input_layout_foto);
                tv_UploadFoto = (TextView)dialogC.findViewById(R.id.tvUploadFoto);
                iv_Foto = (ImageView)dialogC.findViewById(R.id.ivFoto);

                // This btnKirim id resolves inside the dialog's layout, so it is a different
                // button from the form's btnKirim.
                btn_kirim2 = (Button)dialogC.findViewById(R.id.btnKirim);

                btn_camera = (Button)dialogC.findViewById(R.id.btnCamera);
                btn_camera.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        takePhotoFromCamera();
                    }
                });

                btn_galeri = (Button)dialogC.findViewById(R.id.btnGaleri);
                btn_galeri.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        choosePhotoFromGallary();
                    }
                });


                btn_kirim2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // validateFoto passes only after onActivityResult has set the check-marked
                        // label, which happens once a photo has been chosen and encoded.
                        if (!validateFoto()) {
                            return;
                        }

                        Log.d(LOG, encodedImage);

                        // Upload payload: the Base64 JPEG plus idupload, which lets the server
                        // group this photo with the later form submission.
                        HashMap<String, String> hashMap = new HashMap<>();
                        hashMap.put("txtFoto", encodedImage);
                        hashMap.put("txtIdupload", "" + idupload);
                        hashMap.put("mobile", "android");

                        // The task posts the map to the upload endpoint and hands the reply text
                        // to processFinish.
                        new PostResponseAsyncTask(AjukanSuratKeteranganLahirActivity.this, hashMap, new AsyncResponse() {
                            @Override
                            public void processFinish(String s) {
                                Log.d(LOG, s);
                                // Any reply containing the substring success counts as success;
                                // either way the dialog closes, so the next photo needs the dialog
                                // reopened.
                                if (s.contains("success")) {
                                    Toast.makeText(AjukanSuratKeteranganLahirActivity.this,"Berhasil ...",Toast.LENGTH_SHORT).show();
                                    dialogC.dismiss();
                                }else{
                                    Toast.makeText(AjukanSuratKeteranganLahirActivity.this,"Gagal",Toast.LENGTH_SHORT).show();
                                    dialogC.dismiss();
                                }
                            }
                        }).execute("https://smartdesa-api.example/ic/smartvillage-android/smartdesa/insert_surat_keterangan_lahir_file.php");
                    }
                });

            }
        });

        btn_lihat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Viewer dialog that fetches and lists the photos stored under idupload.
                final AlertDialog dialogL = new AlertDialog.Builder(AjukanSuratKeteranganLahirActivity.this)
                        .setView(R.layout.layout_lihat_foto)
                        .create();
                dialogL.show();

                ImageButton bt_close = (ImageButton)dialogL.findViewById(R.id.bt_close);
                bt_close.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialogL.dismiss();
                    }
                });

                lvGaleriFoto = (ListView)dialogL.findViewById(R.id.lvgalerifoto);

                HashMap<String, String> getlistfoto = new HashMap<>();
                // The list request reuses the key txtFoto but carries idupload, not an image.
                getlistfoto.put("txtFoto", "" + idupload);

                new PostResponseAsyncTask(AjukanSuratKeteranganLahirActivity.this, getlistfoto, new AsyncResponse() {
                    @Override
                    public void processFinish(String s) {
                        //menampilkan data json

                        JsonConverter<GaleriFoto> galeriFotoJsonConverter = new JsonConverter<>();
                        // JsonConverter maps the reply text to GaleriFoto objects, and FunDapter
                        // then renders one layout_list_foto row per object.
                        galeriFotoArrayList = galeriFotoJsonConverter.toArrayList(s, GaleriFoto.class);
                        BindDictionary<GaleriFoto> bindDictionary_galerifoto = new BindDictionary<>();

                        // Each row's image view receives the item's link_foto as its tag, and the
                        // loader below fetches and displays that address.
                        bindDictionary_galerifoto.addDynamicImageField(R.id.ivGaleriFoto, new StringExtractor<GaleriFoto>() {
                            @Override
                            public String getStringValue(GaleriFoto galeriFoto, int i) {
                                return galeriFoto.link_foto;
                            }
                        }, new DynamicImageLoader() {
                            @Override
                            public void loadImage(String imageTag, ImageView imageView) {

                                // Padding is cleared and adjustViewBounds is set so the view sizes
                                // itself to the image's aspect ratio.
                                ImageLoader.getInstance().displayImage(imageTag, imageView);
                                imageView.setPadding(0, 0, 0, 0);
                                imageView.setAdjustViewBounds(true);
                            }
                        });
                        adapter = new FunDapter<>(AjukanSuratKeteranganLahirActivity.this, galeriFotoArrayList, R.layout.layout_list_foto, bindDictionary_galerifoto);
                        lvGaleriFoto.setAdapter(adapter);
                    }
                }).execute("https://smartdesa-api.example/ic/smartvillage-android/smartdesa/list_surat_keterangan_lahir_file.php");

            }
        });

        // filter input
        // input harus kapital
        etNama.setFilters(new InputFilter[]{new InputFilter.AllCaps()});

        //Ketika user memilih tanggal dan waktu lahir
        etTanggalLahir.setInputType(InputType.TYPE_NULL);
        // Input type is set to none just above, so a tap opens the pickers instead of the
        // keyboard. The date is chosen first and its callback opens the time picker; only the time
        // callback writes the text, so cancelling the time picker leaves the field unchanged.
        etTanggalLahir.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final Calendar calendar = Calendar.getInstance();
                mYear = calendar.get(Calendar.YEAR);
                mMonth = calendar.get(Calendar.MONTH);
                mDay = calendar.get(Calendar.DAY_OF_MONTH);

                DatePickerDialog datePickerDialog = new DatePickerDialog(AjukanSuratKeteranganLahirActivity.this, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                        selectedDay = dayOfMonth;
                        selectedMonth = month;
                        selectedYear = year;
                        final Calendar calendar1 = Calendar.getInstance();
                        mHour = calendar1.get(Calendar.HOUR_OF_DAY);
                        mMinute = calendar1.get(Calendar.MINUTE);

                        // 24-hour time picker in a Holo light dialog theme, starting at the
                        // current time.
                        TimePickerDialog timePickerDialog = new TimePickerDialog(AjukanSuratKeteranganLahirActivity.this, android.R.style.Theme_Holo_Light_Dialog, new TimePickerDialog.OnTimeSetListener() {
                            @Override
                            public void onTimeSet(TimePicker timePicker, int hour, int minute) {
                                // Writes year-month-day hour:minute:00 without zero padding and
                                // adds 1 to the zero-based month; month index 2, day 5, hour 9 and
                                // minute 7 give year-3-5 9:7:00.
                                etTanggalLahir.setText(selectedYear + "-" + (selectedMonth + 1) + "-" + selectedDay + " " + hour + ":" + minute + ":00");
                            }
                        }, mHour, mMinute, true);
                        //Latar transparan Timepickernya
                        timePickerDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                        timePickerDialog.show();
                    }
                }, mYear, mMonth, mDay);
                datePickerDialog.show();
            }
        });

        //Jenis Kelamin
        sp_kelamin = (Spinner) findViewById(R.id.spinnerJenisKelamin);
        // Each spinner is filled from a string-array resource and records its selected text in the
        // matching item field; the blocks below follow the same pattern.
        adapterKelamin = ArrayAdapter.createFromResource(this, R.array.jenis_kelamin, R.layout.spinner_item);
        adapterKelamin.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        sp_kelamin.setAdapter(adapterKelamin);
        sp_kelamin.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                itemKelamin = adapterView.getItemAtPosition(i).toString();
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        //Agama
        sp_agama = (Spinner) findViewById(R.id.spinnerAgama);
        adapterAgama = ArrayAdapter.createFromResource(this, R.array.agama, R.layout.spinner_item);
        adapterAgama.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        sp_agama.setAdapter(adapterAgama);
        sp_agama.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                itemAgama = adapterView.getItemAtPosition(i).toString();
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        //Kembar
        sp_kembar = (Spinner) findViewById(R.id.spinnerKembar);
        adapterKembar = ArrayAdapter.createFromResource(this, R.array.kembar, R.layout.spinner_item);
        adapterKembar.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        sp_kembar.setAdapter(adapterKembar);
        sp_kembar.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                itemKembar = adapterView.getItemAtPosition(i).toString();
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        //Jika Kembar
        sp_jikakembar = (Spinner) findViewById(R.id.spinnerJikaKembar);
        adapterJikakembar = ArrayAdapter.createFromResource(this, R.array.jikakembar, R.layout.spinner_item);
        adapterJikakembar.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        sp_jikakembar.setAdapter(adapterJikakembar);
        sp_jikakembar.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                itemJikakembar = adapterView.getItemAtPosition(i).toString();
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        //Lokasi Kelahiran
        sp_lokasiKelahiran = (Spinner) findViewById(R.id.spinnerLokasiKelahiran);
        adapterLokasiKelahiran = ArrayAdapter.createFromResource(this, R.array.kategori_tempatkelahiran, R.layout.spinner_item);
        adapterLokasiKelahiran.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        sp_lokasiKelahiran.setAdapter(adapterLokasiKelahiran);
        sp_lokasiKelahiran.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                itemLokasiKelahiran = adapterView.getItemAtPosition(i).toString();
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        //Penolong Kelahiran
        sp_penolongKelahiran = (Spinner) findViewById(R.id.spinnerPenolongKelahiran);
        adapterPenolongKelahiran = ArrayAdapter.createFromResource(this, R.array.penolong_kelahiran, R.layout.spinner_item);
        adapterPenolongKelahiran.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        sp_penolongKelahiran.setAdapter(adapterPenolongKelahiran);
        sp_penolongKelahiran.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                itemPenolongKelahiran = adapterView.getItemAtPosition(i).toString();
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        btnKirim.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Form map of typed text, spinner selections, the village data from showJSON and
                // idupload. A ktp_ field that is still null becomes the text null through the "" +
                // concatenation, while spinner items are put in unchanged.
                HashMap<String, String> params = new HashMap<>();
                params.put("txtPublisher", email);
                params.put("txtNikAyah", etNikAyah.getText().toString());
                params.put("txtNikIbu", etNikIbu.getText().toString());
                params.put("txtNama", etNama.getText().toString());
                params.put("txtTempatLahir", etTempatLahir.getText().toString());
                params.put("txtTanggalLahir", etTanggalLahir.getText().toString());
                params.put("txtKebangsaan", etKebangsaan.getText().toString());
                params.put("txtJenisKelamin", itemKelamin);
                params.put("txtAnakKe", etAnakKe.getText().toString());
                params.put("txtAgama", itemAgama);
                params.put("txtAlamat", etAlamat.getText().toString());
                params.put("txtKembar", itemKembar);
                params.put("txtJikakembar", itemJikakembar);
                params.put("txtLokasiKelahiran", itemLokasiKelahiran);
                params.put("txtPenolongKelahiran", itemPenolongKelahiran);
                params.put("txtNamaPenolongKelahiran", etNamaPenolongKelahiran.getText().toString());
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
                params.put("txtIdupload", "" + idupload);
                params.put("mobile", "android");

                // Posts the form to the submit endpoint; processFinish receives the raw reply
                // text.
                new PostResponseAsyncTask(AjukanSuratKeteranganLahirActivity.this, params, new AsyncResponse() {
                    @Override
                    public void processFinish(String s) {
                        Log.d(LOG, s);
                        // Success is judged by the substring success in the reply. On success the
                        // list activity starts, and this one stays in the back stack because
                        // finish is not called.
                        if (s.contains("success")) {
                            Toast.makeText(AjukanSuratKeteranganLahirActivity.this,"Berhasil , Ajukan Surat",Toast.LENGTH_SHORT).show();

                            Intent i = new Intent(AjukanSuratKeteranganLahirActivity.this, LayananSuratKeteranganLahirActivity.class);

                            startActivity(i);
                        }else{
                            Toast.makeText(AjukanSuratKeteranganLahirActivity.this,"Gagal",Toast.LENGTH_SHORT).show();
                        }
                    }
                }).execute("https://smartdesa-api.example/ic/smartvillage-android/smartdesa/insert_surat_keterangan_lahir_v3.php");
            }
        });
    }

    /**
     * Fetches the record for the session nik with Volley and passes the raw reply to showJSON; a
     * new request queue is created on each call.
     */
    private void getData() {
        // The wait dialog cannot be cancelled by the user. It is closed when the response or an
        // error arrives.
        loading = ProgressDialog.show(this, "Mohon tunggu", "...", false, false);
        // nik is appended unencoded as the ktp query parameter.
        String url = "https://smartdesa-api.example/ic/smartvillage-android/smartdesa/dataktp.php?ktp=" + nik;
        StringRequest stringRequest = new StringRequest(url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        loading.dismiss();
                        showJSON(response);
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        loading.dismiss();
                        // error.getMessage() can be null, and String.valueOf then shows the text
                        // null in the toast.
                        Toast.makeText(AjukanSuratKeteranganLahirActivity.this, String.valueOf(error.getMessage()), Toast.LENGTH_LONG).show();
                    }
                });

        RequestQueue requestQueue = Volley.newRequestQueue(this);
        requestQueue.add(stringRequest);
    }

    /**
     * Resets every ktp_ field to "" first, so a reply without a usable record leaves empty strings
     * instead of null or earlier values; it then reads the first element of the result array.
     */
    private void showJSON(String json) {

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

        // getString throws at the first missing key, so fields read before that key keep their
        // values and the rest stay "". An empty result array throws at getJSONObject(0), and so
        // does a reply that is not a JSON object.
        try {
            JSONObject jsonObject = new JSONObject(json);
            JSONArray result = jsonObject.getJSONArray("result");
            JSONObject c = result.getJSONObject(0);
            ktp_Nama = c.getString("nama");
            ktp_TempatLahir = c.getString("tempattanggallahir");
            ktp_TanggalLahir = c.getString("tanggallahir");
            ktp_Pekerjaan = c.getString("pekerjaan");
            ktp_Agama = c.getString("agama");
            ktp_JenisKelamin = c.getString("jeniskelamin");
            ktp_Alamat = c.getString("alamat");

            ktp_Desa = c.getString("desa");
            ktp_Kecamatan = c.getString("kecamatan");
            ktp_KabKota = c.getString("kabkota");
            ktp_Provinsi = c.getString("provinsi");
            ktp_AlamatDesa = c.getString("alamat_desa");
            ktp_KodePos = c.getString("kode_pos");
            ktp_EmailDesa = c.getString("email_desa");
            ktp_TeleponDesa = c.getString("telepon_desa");
            ktp_JabatanKepalaDesa = c.getString("jabatan_kepala_desa");
            ktp_NamaKepalaDesa = c.getString("nama_kepala_desa");
            ktp_Logo = c.getString("logo");
            ktp_IdKel = c.getString("id_kel");

        } catch (JSONException e) {
            e.printStackTrace();
            Toast.makeText(AjukanSuratKeteranganLahirActivity.this, "Data KTP tidak ditemukan", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Two-item chooser: which 0 opens the gallery and 1 opens the camera, both through the same
     * onActivityResult path.
     */
    private void showPictureDialog() {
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

    /**
     * Asks a picker app for an image from external media; the result returns to onActivityResult
     * under GALLERY.
     */
    public void choosePhotoFromGallary() {
        Intent galleryIntent = new Intent(Intent.ACTION_PICK,
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI);

        startActivityForResult(galleryIntent, GALLERY);
    }

    /**
     * Camera intent without an output file, so the camera returns only a small bitmap in the data
     * extra, which onActivityResult reads under CAMERA.
     */
    private void takePhotoFromCamera() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        startActivityForResult(intent, CAMERA);
    }

    /**
     * A cancelled result returns at once. Both branches store the bitmap, show it in the dialog
     * preview, set the check-marked label that validateFoto tests and call saveImage, which sets
     * encodedImage for the upload.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_CANCELED) {
            return;
        }
        if (requestCode == GALLERY) {
            if (data != null) {
                Uri contentURI = data.getData();
                try {
                    // getBitmap decodes the image at the picked URI; an IOException shows a toast
                    // and leaves the label and encodedImage as they were.
                    bitmap = MediaStore.Images.Media.getBitmap(this.getContentResolver(), contentURI);
                    selectedPhoto = saveImage(bitmap);
                    iv_Foto.setImageBitmap(bitmap);
                    tv_UploadFoto.setText("Upload-Foto" + "\u2713");
                } catch (IOException e) {
                    e.printStackTrace();
                    Toast.makeText(getApplicationContext(), "Failed!", Toast.LENGTH_SHORT).show();
                }
            }

        } else if (requestCode == CAMERA) {
            bitmap = (Bitmap) data.getExtras().get("data");
            iv_Foto.setImageBitmap(bitmap);
            tv_UploadFoto.setText("Upload-Foto" + "\u2713");
            selectedPhoto = saveImage(bitmap);

        }
    }

    /**
     * Compresses to JPEG at quality 90 and sets encodedImage to its Base64 text, where DEFAULT
     * inserts line breaks. It then writes the same bytes to a file in IMAGE_DIRECTORY and asks the
     * media scanner to index it. encodedImage is set before any file work, so a failed write still
     * leaves a photo ready to upload.
     */
    public String saveImage(Bitmap myBitmap) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        myBitmap.compress(Bitmap.CompressFormat.JPEG, 90, bytes);
        encodedImage = Base64.encodeToString(bytes.toByteArray(), Base64.DEFAULT);
        File imageDirectory = new File(Environment.getExternalStorageDirectory() + IMAGE_DIRECTORY);

        if (!imageDirectory.exists()) {
            imageDirectory.mkdirs();
        }

        try {
            // File name is the current time in milliseconds followed by .jpg.
            File f = new File(imageDirectory, Calendar.getInstance().getTimeInMillis() + ".jpg");
            f.createNewFile();
            FileOutputStream fo = new FileOutputStream(f);
            try {
                fo.write(bytes.toByteArray());
                MediaScannerConnection.scanFile(this,
                        new String[]{f.getPath()},
                        new String[]{"image/jpeg"}, null);
            } finally {
                // finally closes the stream even when the write or the scan request throws.
                fo.close();
            }
            Log.d("TAG", "File Saved::---&gt;" + f.getAbsolutePath());

            return f.getAbsolutePath();
        } catch (IOException e1) {
            e1.printStackTrace();
        }
        // Reached only after an IOException, so callers get "" instead of a path.
        return "";
    }

    //Memanggil runtime permission
    private void requestMultiplePermissions() {
        // Requests camera and external storage read and write permissions through Dexter;
        // onSameThread delivers the callbacks on the calling thread. Only a request error gives
        // feedback, as a toast.
        Dexter.withActivity(this)
                .withPermissions(
                        Manifest.permission.CAMERA,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.READ_EXTERNAL_STORAGE)
                .withListener(new MultiplePermissionsListener() {
                    @Override
                    public void onPermissionsChecked(MultiplePermissionsReport report) {
                        // check if all permissions are granted
                        if (report.areAllPermissionsGranted()) {
                        }

                        // check for permanent denial of any permission
                        if (report.isAnyPermissionPermanentlyDenied()) {
                        }
                    }

                    @Override
                    public void onPermissionRationaleShouldBeShown(List<PermissionRequest> permissions, PermissionToken token) {

                    }
                }).withErrorListener(new PermissionRequestErrorListener() {
            @Override
            public void onError(DexterError error) {
                Toast.makeText(getApplicationContext(), "Some Error! ", Toast.LENGTH_SHORT).show();
            }
        })
                .onSameThread()
                .check();
    }

    /**
     * Passes only when the label reads exactly Upload-Foto followed by a check mark, the text
     * onActivityResult sets after a photo is chosen. Otherwise it shows the error on the dialog's
     * input layout and a toast; a pass clears the error state.
     */
    private boolean validateFoto() {
        String foto = tv_UploadFoto.getText().toString().trim();
        if (!foto.equals("Upload-Foto" + "\u2713")) {
            ii_foto.setError("Silahkan Upload Foto");
            Toast.makeText(this,"Silahkan Upload Foto",Toast.LENGTH_SHORT).show();
            return false;
        } else {
            ii_foto.setErrorEnabled(false);
        }
        return true;
    }

}
