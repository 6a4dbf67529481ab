/*
 * Drives every letter request form: onCreate inflates the subclass layout, reads email and nik
 * from the session, and loads the resident record whose fields prefill the form and whose village
 * data is later posted with it. Photo uploads and the gallery both key on the same random
 * idupload, which kirim also sends, so attachments and the request stay tied to one form instance.
 * Subclasses only supply the layout, the kind name that builds the file script URLs, the insert
 * URL, the list screen and their extra params; they must call super.onCreate first because the
 * view lookups depend on the content view set there.
 */
package com.ic.smartdesa.layanan;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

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
import com.weldato.fundapter.BindDictionary;
import com.weldato.fundapter.FunDapter;
import com.weldato.fundapter.extractors.StringExtractor;
import com.weldato.fundapter.interfaces.DynamicImageLoader;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * What the letter forms share, as AjukanSuratKeteranganPenghasilanActivity does it: the applicant's
 * data prefilled from dataktp.php by the session nik, attachments uploaded under a per-form
 * idupload (insert/list_surat_keterangan_[jenis]_file.php), and the form posted with the village
 * data of the resident record; on "success" the kind's own list opens. Each kind gives its layout,
 * its script names and its own fields.
 */
abstract class AjukanSuratKeteranganBaseActivity extends AppCompatActivity {
    /**
     * Base address every script name is appended to, for the resident lookup, the uploads, the
     * gallery and each kind's insert.
     */
    static final String SERVER = "https://smartdesa-api.example/ic/smartvillage-android/smartdesa/";

    /**
     * Evaluated on the runtime class, so the tag is the subclass name, for example
     * AjukanSuratKeteranganDomisiliActivity.
     */
    final String LOG = getClass().getSimpleName();
    SharedPreferences pref;
    String email, nik, itemAgama, itemKelamin, itemKawin;
    /**
     * Created once per activity instance; a restart through the retry dialog makes a new form and
     * thus a new id, so photos uploaded before it are not linked to the new request.
     */
    String idupload = UUID.randomUUID().toString();

    EditText etKk, etNik, etNama, etTempatLahir, etTanggalLahir, etAlamat, etPekerjaan;
    Spinner sp_agama, sp_kelamin, sp_kawin;
    /**
     * Starts empty so optString returns an empty string for every key until dataktp.php answers,
     * and stays empty if that answer cannot be parsed.
     */
    JSONObject ktp = new JSONObject();

    private ProgressDialog loading;
    /**
     * Request codes for startActivityForResult, told apart again in onActivityResult.
     */
    private int GALLERY = 1, CAMERA = 2;
    /**
     * Base64 JPEG of the last picked picture; set in onActivityResult and sent by the upload
     * dialog.
     */
    String encodedImage;
    /**
     * Views of the upload dialog currently open; onActivityResult writes into them, so they must
     * be set by uploadFoto before a picture comes back.
     */
    private TextView tv_UploadFoto;
    private ImageView iv_Foto;
    private TextInputLayout ii_foto;

    /** R.layout of the form. */
    abstract int layout();

    /** The kind's part of the script names, e.g. "usaha" in insert_surat_keterangan_usaha_file.php. */
    abstract String jenis();

    /** The script the form is posted to. */
    abstract String urlInsert();

    /** The applicant's list of this kind, opened after a successful request. */
    abstract Class<?> listSurat();

    /** The kind's own fields. */
    abstract void isiParams(HashMap<String, String> params);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The subclass layout is applied here, so layout() is called before the subclass onCreate
        // body runs and must not read subclass fields.
        setContentView(layout());

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // The check only shows a dialog; the rest of onCreate still runs and getData is still
        // tried. "Coba Kembali" finishes and restarts this same Intent.
        if (!ConnectivityHelper.isConnectedToNetwork(this)) {
            AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
            alertDialog.setTitle("Informasi");
            alertDialog.setMessage("Cek koneksi internet Anda dan Silahkan Coba Kembali !");
            alertDialog.setPositiveButton("Coba Kembali", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    finish();
                    startActivity(getIntent());
                }
            });
            alertDialog.setCancelable(false);
            alertDialog.show();
        }

        // nik must be read before getData, whose URL is built from it.
        pref = getSharedPreferences(getString(R.string.session), Context.MODE_PRIVATE);
        email = pref.getString("email", "");
        nik = pref.getString("nik", "");

        // A form may lack some of these (the marriage form has one set per spouse).
        etKk = (EditText) findViewById(R.id.etKk);
        etNik = (EditText) findViewById(R.id.etNik);
        etNama = (EditText) findViewById(R.id.etNama);
        etTempatLahir = (EditText) findViewById(R.id.etTempatLahir);
        etTanggalLahir = (EditText) findViewById(R.id.etTanggalLahir);
        etAlamat = (EditText) findViewById(R.id.etAlamat);
        etPekerjaan = (EditText) findViewById(R.id.etPekerjaan);
        sp_agama = (Spinner) findViewById(R.id.spinnerAgama);
        sp_kelamin = (Spinner) findViewById(R.id.spinnerJenisKelamin);
        sp_kawin = (Spinner) findViewById(R.id.spinnerStatus);

        // The lookups above must come first: the reply arrives later on the main thread and
        // showJSON fills only the views found here.
        getData();

        // The gallery dialog's image loader uses this configuration.
        ImageLoader.getInstance().init(UILConfig.config(this));
        findViewById(R.id.btnUpload).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                uploadFoto();
            }
        });
        findViewById(R.id.btnLihat).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                lihatFoto();
            }
        });

        Button btnKirim = (Button) findViewById(R.id.btnKirim);
        btnKirim.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                kirim();
            }
        });
    }

    /**
     * Gathers the base fields, then the kind's fields, then the village data, and posts them all
     * to urlInsert().
     */
    private void kirim() {
        HashMap<String, String> params = new HashMap<>();
        // Ties this request to the photos uploaded with the same idupload.
        params.put("txtIdupload", idupload);
        params.put("txtPublisher", email);
        params.put("txtKk", teks(etKk));
        params.put("txtNik", teks(etNik));
        params.put("txtNama", teks(etNama));
        params.put("txtTempatLahir", teks(etTempatLahir));
        params.put("txtTanggalLahir", teks(etTanggalLahir));
        params.put("txtAlamat", teks(etAlamat));
        params.put("txtPekerjaan", teks(etPekerjaan));
        // The spinner values come from the selection listener set in pilihan, not from the views
        // themselves.
        params.put("txtAgama", "" + itemAgama);
        params.put("txtJenisKelamin", "" + itemKelamin);
        params.put("txtStatus", "" + itemKawin);
        // Runs after the base keys, so a subclass can replace them, but before the village keys,
        // which are put afterwards and so always come from ktp.
        isiParams(params);

        // The village's data comes from the resident record, not from the form.
        params.put("txtDesa", ktp.optString("desa"));
        params.put("txtKecamatan", ktp.optString("kecamatan"));
        params.put("txtKabKota", ktp.optString("kabkota"));
        params.put("txtProvinsi", ktp.optString("provinsi"));
        params.put("txtAlamatDesa", ktp.optString("alamat_desa"));
        params.put("txtKodePos", ktp.optString("kode_pos"));
        params.put("txtEmailDesa", ktp.optString("email_desa"));
        params.put("txtTeleponDesa", ktp.optString("telepon_desa"));
        params.put("txtJabatanKepalaDesa", ktp.optString("jabatan_kepala_desa"));
        params.put("txtNamaKepalaDesa", ktp.optString("nama_kepala_desa"));
        params.put("txtLogo", ktp.optString("logo"));
        params.put("txtIdKel", ktp.optString("id_kel"));
        params.put("mobile", "android");

        // The reply is handled on the main thread; a reply containing "success" anywhere counts as
        // success and opens the kind's list, any other text shows the failure toast.
        new PostResponseAsyncTask(this, params, new AsyncResponse() {
            @Override
            public void processFinish(String result) {
                Log.d(LOG, result);
                if (result.contains("success")) {
                    Toast.makeText(AjukanSuratKeteranganBaseActivity.this, "Berhasil , Ajukan Surat", Toast.LENGTH_SHORT).show();
                    startActivity(new Intent(AjukanSuratKeteranganBaseActivity.this, listSurat()));
                } else {
                    Toast.makeText(AjukanSuratKeteranganBaseActivity.this, "Gagal, Terjadi Kesalahan !", Toast.LENGTH_SHORT).show();
                }
            }
        }).execute(urlInsert());
    }

    /**
     * Returns "" for a view the layout lacks, so a form without a field still posts its key with
     * an empty value.
     */
    static String teks(EditText et) {
        return et == null ? "" : et.getText().toString();
    }

    /**
     * Fetches the resident record for the session nik with Volley and passes the body to showJSON.
     */
    private void getData() {
        // Not cancelable; it stays until one of the two listeners dismisses it.
        loading = ProgressDialog.show(this, "Mohon tunggu", "...", false, false);
        // Uri.encode escapes the nik so characters such as spaces or & cannot break the query
        // string.
        String url = SERVER + "dataktp.php?ktp=" + Uri.encode(nik);
        StringRequest stringRequest = new StringRequest(url, new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                loading.dismiss();
                showJSON(s);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                loading.dismiss();
                Toast.makeText(AjukanSuratKeteranganBaseActivity.this, "Masalah Koneksi Internet", Toast.LENGTH_LONG).show();
            }
        });
        // A new queue is made on each call; getData runs once per onCreate.
        RequestQueue requestQueue = Volley.newRequestQueue(this);
        requestQueue.add(stringRequest);
    }

    /** Prefills the applicant's fields from the first record of {"result":[...]}. */
    void showJSON(String response) {
        try {
            // Expects an object whose "result" array holds the record; a reply such as
            // {"result":[]} throws at getJSONObject(0) and goes to the catch.
            JSONArray result = new JSONObject(response).getJSONArray("result");
            // Kept in the field so kirim can later read the village data from the same record.
            ktp = result.getJSONObject(0);
        } catch (JSONException e) {
            e.printStackTrace();
            Toast.makeText(AjukanSuratKeteranganBaseActivity.this, "Data KTP tidak ditemukan", Toast.LENGTH_LONG).show();
        }
        // NIK comes from the session rather than the record, so it is filled even when the lookup
        // failed and ktp is empty.
        if (etNik != null) etNik.setText(nik);
        // Runs also after a parse failure; with ktp empty, each field is set to "".
        if (etKk != null) etKk.setText(ktp.optString("kode_keluarga"));
        if (etNama != null) etNama.setText(ktp.optString("nama"));
        if (etTempatLahir != null) etTempatLahir.setText(ktp.optString("tempattanggallahir"));
        if (etTanggalLahir != null) etTanggalLahir.setText(ktp.optString("tanggallahir"));
        if (etAlamat != null) etAlamat.setText(ktp.optString("alamat"));
        if (etPekerjaan != null) etPekerjaan.setText(ktp.optString("pekerjaan"));

        if (sp_agama != null) {
            pilihan(sp_agama, R.array.agama, ktp.optString("agama"), 0);
        }
        if (sp_kelamin != null) {
            pilihan(sp_kelamin, R.array.jenis_kelamin, ktp.optString("jeniskelamin"), 1);
        }
        if (sp_kawin != null) {
            pilihan(sp_kawin, R.array.status, ktp.optString("status"), 2);
        }
    }

    /** Fills a spinner from an array, selects the resident's value and keeps what is picked. */
    void pilihan(Spinner spinner, int array, String nilai, final int jenisPilihan) {
        // Options come from the string-array resource, shown with the app's spinner_item layout.
        ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(this, array, R.layout.spinner_item);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner.setAdapter(adapter);
        // getPosition returns -1 when the resident's value is not among the options, for example
        // an empty string, and Math.max turns that into 0, so the first option is selected
        // instead.
        spinner.setSelection(Math.max(0, adapter.getPosition(nilai)));
        // Android also calls onItemSelected for the initial selection once laid out, which gives
        // itemAgama, itemKelamin and itemKawin their first value.
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long l) {
                String item = adapterView.getItemAtPosition(position).toString();
                // 0 is the religion spinner, 1 the sex spinner and any other value the marital
                // status spinner, matching the calls in showJSON.
                if (jenisPilihan == 0) {
                    itemAgama = item;
                } else if (jenisPilihan == 1) {
                    itemKelamin = item;
                } else {
                    itemKawin = item;
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });
    }

    /**
     * Opens the upload dialog; camera or gallery fills it through onActivityResult and its send
     * button posts the picture under idupload.
     */
    private void uploadFoto() {
        // show() must come before the findViewById calls, as the dialog inflates its view only
        // when shown.
        final AlertDialog dialogC = new AlertDialog.Builder(this).setView(R.layout.layout_upload_foto).create();
        dialogC.show();
        ii_foto = (TextInputLayout) dialogC.findViewById(R.id.input_layout_foto);
        tv_UploadFoto = (TextView) dialogC.findViewById(R.id.tvUploadFoto);
        iv_Foto = (ImageView) dialogC.findViewById(R.id.ivFoto);
        dialogC.findViewById(R.id.btnCamera).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), CAMERA);
            }
        });
        dialogC.findViewById(R.id.btnGaleri).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), GALLERY);
            }
        });
        dialogC.findViewById(R.id.btnKirim).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // onActivityResult sets this marker text after a picture is encoded, so sending is
                // refused until one was picked in this dialog.
                if (!tv_UploadFoto.getText().toString().trim().equals("Upload-Foto" + '\u2713')) {
                    ii_foto.setError("Silahkan Upload Foto");
                    Toast.makeText(AjukanSuratKeteranganBaseActivity.this, "Silahkan Upload Foto", Toast.LENGTH_SHORT).show();
                    return;
                }
                HashMap<String, String> params = new HashMap<String, String>();
                // The post carries the image as base64 text together with the form's idupload.
                params.put("txtFoto", encodedImage);
                params.put("txtIdupload", "" + idupload);
                params.put("mobile", "android");
                // The dialog is dismissed on any reply, so a failed upload needs a new dialog to
                // retry.
                new PostResponseAsyncTask(AjukanSuratKeteranganBaseActivity.this, params, new AsyncResponse() {
                    @Override
                    public void processFinish(String result) {
                        Toast.makeText(AjukanSuratKeteranganBaseActivity.this, result.contains("success") ? "Berhasil ..." : "Gagal", Toast.LENGTH_SHORT).show();
                        dialogC.dismiss();
                    }
                }).execute(SERVER + "insert_surat_keterangan_" + jenis() + "_file.php");
            }
        });
    }

    /**
     * Lists the pictures already uploaded for this idupload in a dialog, each loaded through the
     * shared ImageLoader.
     */
    private void lihatFoto() {
        final AlertDialog dialogL = new AlertDialog.Builder(this).setView(R.layout.layout_lihat_foto).create();
        dialogL.show();
        ImageButton bt_close = (ImageButton) dialogL.findViewById(R.id.bt_close);
        bt_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialogL.dismiss();
            }
        });
        final ListView lvGaleriFoto = (ListView) dialogL.findViewById(R.id.lvgalerifoto);
        HashMap<String, String> params = new HashMap<String, String>();
        // The list script receives the idupload under the key txtFoto.
        params.put("txtFoto", "" + idupload);
        new PostResponseAsyncTask(this, params, new AsyncResponse() {
            @Override
            public void processFinish(String result) {
                // Parses the reply into GaleriFoto objects; each link_foto URL below becomes one
                // row's image.
                ArrayList<GaleriFoto> galeriFotoArrayList = new JsonConverter<GaleriFoto>().toArrayList(result, GaleriFoto.class);
                BindDictionary<GaleriFoto> dictionary = new BindDictionary<GaleriFoto>();
                dictionary.addDynamicImageField(R.id.ivGaleriFoto, new StringExtractor<GaleriFoto>() {
                    @Override
                    public String getStringValue(GaleriFoto galerifoto, int position) {
                        return galerifoto.link_foto;
                    }
                }, new DynamicImageLoader() {
                    @Override
                    public void loadImage(String url, ImageView imageView) {
                        ImageLoader.getInstance().displayImage(url, imageView);
                        // Zero padding and adjustViewBounds let the image fill the row width and
                        // keep its aspect ratio.
                        imageView.setPadding(0, 0, 0, 0);
                        imageView.setAdjustViewBounds(true);
                    }
                });
                lvGaleriFoto.setAdapter(new FunDapter<GaleriFoto>(AjukanSuratKeteranganBaseActivity.this,
                        galeriFotoArrayList, R.layout.layout_list_foto, dictionary));
            }
        }).execute(SERVER + "list_surat_keterangan_" + jenis() + "_file.php");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick or no data leaves the previous picture and marker in place.
        if (resultCode == RESULT_CANCELED || data == null) {
            return;
        }
        Bitmap bitmap = null;
        if (requestCode == GALLERY) {
            try {
                // getBitmap reads the full-size picture from the chosen content Uri; on
                // IOException bitmap stays null and nothing else changes.
                bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), data.getData());
            } catch (IOException e) {
                e.printStackTrace();
                Toast.makeText(getApplicationContext(), "Failed!", Toast.LENGTH_SHORT).show();
            }
        } else if (requestCode == CAMERA) {
            // Without EXTRA_OUTPUT the camera returns only a small thumbnail bitmap in the "data"
            // extra.
            bitmap = (Bitmap) data.getExtras().get("data");
        }
        if (bitmap != null) {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            // JPEG at quality 90; Base64.DEFAULT also inserts line breaks into the encoded text.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, bytes);
            encodedImage = Base64.encodeToString(bytes.toByteArray(), Base64.DEFAULT);
            iv_Foto.setImageBitmap(bitmap);
            // Sets the marker the upload button checks before sending.
            tv_UploadFoto.setText("Upload-Foto" + '\u2713');
        }
    }
}
