/*
 * Registers a user's KTP number together with a photo of the card. onCreate binds the photo tile
 * and the register button. onActivityResult turns a picked or captured bitmap into a base64 JPEG
 * held in encodedImage, and marks the upload label with a tick, which validateFoto later reads as
 * the "photo chosen" flag. The register handler validates, then chains a POST check, a POST upload
 * and a Volley GET, each started only from the previous callback. The session editor is written
 * twice, first nik and then idkel, before MainActivity opens.
 */
package com.ic.smartdesa;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.android.material.textfield.TextInputLayout;
import com.ic.genasync12.AsyncResponse;
import com.ic.genasync12.PostResponseAsyncTask;
import com.karumi.dexter.Dexter;
import com.karumi.dexter.MultiplePermissionsReport;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.DexterError;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.PermissionRequestErrorListener;
import com.karumi.dexter.listener.multi.MultiplePermissionsListener;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

/**
 * Registration screen. The entered KTP number is first checked with the server, and only then is
 * the KTP photo uploaded with the stored email. On success the number and the user's village are
 * saved to the session and MainActivity opens.
 */
public class DaftarSmartDesaActivity extends AppCompatActivity {

    /**
     * Tag used for every Log call in this activity except the file-save message.
     */
    final String LOG = DaftarSmartDesaActivity.class.getSimpleName();

    /**
     * Opened in onCreate. The editor is shared by the nested request callbacks, and each write
     * there is followed by apply().
     */
    SharedPreferences pref;
    SharedPreferences.Editor editor;

    /**
     * Read once from the session in onCreate and sent as txtEmail with the upload. It is an empty
     * string if no email was stored.
     */
    String email;

    Button etDaftar, btn_kirim, btn_camera, btn_galeri;
    EditText etNik;

    private TextInputLayout input_layout_nik, ii_foto;
    TextView tv_UploadFoto;

    ImageView iv_Foto;

    /**
     * Base64 text of the last JPEG produced by saveImage, sent as txtFoto. It stays null until a
     * photo has been picked or captured.
     */
    String encodedImage;

    /**
     * selectedPhoto receives the absolute path returned by saveImage, or "" when writing the file
     * failed.
     */
    Bitmap bitmap;
    String selectedPhoto;

    /**
     * Request codes passed to startActivityForResult. onActivityResult tells the gallery and
     * camera results apart by these values.
     */
    private int GALLERY = 1, CAMERA = 2;
    /**
     * Appended to the app's private files folder. saveImage creates this folder if it is absent.
     */
    private static final String IMAGE_DIRECTORY = "/Smart247";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_daftar_smart_desa);

        // The screen is locked to portrait.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        // setSupportActionBar has just installed the toolbar, so getSupportActionBar returns it
        // here.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // When offline, a non-cancelable dialog is shown whose only button finishes and relaunches
        // this activity with the same intent. The rest of onCreate still runs behind the dialog.
        if (!ConnectivityHelper.isConnectedToNetwork(DaftarSmartDesaActivity.this)) {
            AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
            alertDialog.setTitle("Informasi");
            alertDialog.setMessage("Cek koneksi internet Anda dan Silahkan Coba Kembali !");
            alertDialog.setPositiveButton("Coba Kembali",
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            finish();
                            startActivity(getIntent());
                        }
                    });

            alertDialog.setCancelable(false);
            alertDialog.show();

        }

        // Camera and storage permissions are requested each time the screen is created.
        requestMultiplePermissions();

        //Session
        pref = this.getSharedPreferences(getString(R.string.session), MODE_PRIVATE); // 0 - for private mode
        editor = pref.edit();

        Log.d(LOG, pref.getString("email", ""));

        email = pref.getString("email", "");

        input_layout_nik = (TextInputLayout) findViewById(R.id.input_layout_nik);
        etNik = (EditText) findViewById(R.id.etNik);

        etDaftar = (Button) findViewById(R.id.etDaftar);

        ii_foto = (TextInputLayout) findViewById(R.id.input_layout_foto);
        tv_UploadFoto = (TextView) findViewById(R.id.tvUploadFoto);
        iv_Foto = (ImageView) findViewById(R.id.ivFoto);

        iv_Foto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPictureDialog();
            }
        });


        // The NIK check runs before the photo check. The first failure sets its own error and
        // stops, so no request is sent.
        etDaftar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!validateNik()) {
                    return;
                }

                if (!validateFoto()) {
                    return;
                }

                Log.d(LOG, encodedImage);

                //cek ktp tersedia atau tidak
                HashMap<String, String> postData = new HashMap<String, String>();

                // The raw field text is posted. validateNik only trims its local copy for the
                // check.
                postData.put("txtKTP", etNik.getText().toString());

                // The first request only checks the number. Its callback receives the response
                // body as a string.
                PostResponseAsyncTask task3 = new PostResponseAsyncTask(DaftarSmartDesaActivity.this, postData, new AsyncResponse() {
                    @Override
                    public void processFinish(String s) {

                        Log.d(LOG, s);

                        // A substring test: any response containing "success" anywhere counts as a
                        // registered number.
                        if (s.contains("success")) {
                            // The upload payload is the base64 photo, the number, the stored email
                            // and a fixed mobile marker.
                            HashMap<String, String> postData = new HashMap<String, String>();

                            postData.put("txtFoto", encodedImage);
                            postData.put("txtKTP", etNik.getText().toString());
                            postData.put("txtEmail", email);
                            postData.put("mobile", "android");
                            PostResponseAsyncTask task3 = new PostResponseAsyncTask(DaftarSmartDesaActivity.this, postData, new AsyncResponse() {
                                @Override
                                public void processFinish(String s) {
                                    Log.d(LOG, s);

                                    // On upload success the number is saved first, so the session
                                    // holds nik even if the following lookup fails.
                                    if (s.contains("success")) {

                                        editor.putString("nik", etNik.getText().toString());
                                        editor.apply();

                                        // MainActivity reads the village (idkel) from the session,
                                        // so it is looked up as HomeProfilActivity does after login.
                                        StringRequest identitas = new StringRequest("https://desa-server.example/ic/smartvillage-android/smartdesa/identitas_user.php?nik=" + etNik.getText().toString(), new Response.Listener<String>() {
                                            @Override
                                            public void onResponse(String response) {
                                                try {
                                                    // Reads result[0].namadesa. An empty "result" array,
                                                    // a missing key or non-JSON text raises
                                                    // JSONException, which shows the toast and skips
                                                    // navigation.
                                                    editor.putString("idkel", new JSONObject(response).getJSONArray("result").getJSONObject(0).getString("namadesa"));
                                                    editor.apply();
                                                    Intent intent = new Intent(DaftarSmartDesaActivity.this, MainActivity.class);
                                                    // This activity is not finished, so it stays on the
                                                    // back stack under MainActivity.
                                                    startActivity(intent);
                                                } catch (JSONException e) {
                                                    e.printStackTrace();
                                                    Toast.makeText(DaftarSmartDesaActivity.this, "Periksa koneksi internet Anda", Toast.LENGTH_SHORT).show();
                                                }
                                            }
                                        }, new Response.ErrorListener() {
                                            @Override
                                            public void onErrorResponse(VolleyError error) {
                                                Toast.makeText(DaftarSmartDesaActivity.this, "Periksa koneksi internet Anda", Toast.LENGTH_SHORT).show();
                                            }
                                        });
                                        // The lookup is queued on the queue held by AppSingleton,
                                        // and its listeners run when the response arrives.
                                        AppSingleton.getInstance(getApplicationContext()).addToRequestQueue(identitas);

                                    } else {
                                        // Any upload response without "success" ends with this
                                        // toast, and nothing is saved.
                                        Toast.makeText(DaftarSmartDesaActivity.this, "Periksa koneksi internet Anda", Toast.LENGTH_SHORT).show();
                                    }
                                }
                            });
                            task3.execute("https://api.example/ic/smartvillage-android/smartdesa/update_ktp_smartdesa.php");
                        } else {
                            // Reached for any check response without "success". The dialog's only
                            // action opens HomeProfilActivity.
                            AlertDialog.Builder alertDialog = new AlertDialog.Builder(DaftarSmartDesaActivity.this);
                            alertDialog.setMessage("Saat ini KTP yang Anda isi belum terdaftar di sm@rtDesa. !");
                            alertDialog.setPositiveButton("Keluar",
                                    new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int which) {
                                            Intent intent = new Intent(DaftarSmartDesaActivity.this, HomeProfilActivity.class);
                                            startActivity(intent);
                                        }
                                    });

                            alertDialog.show();
                        }
                    }
                });
                // Runs the check request. The upload is created and started only inside its
                // callback, so the two never overlap.
                task3.execute("https://api.example/ic/smartvillage-android/smartdesa/cek_validasi_ktp.php");
            }
        });


    }

    /* validating nik */
    private boolean validateNik() {
        // After trimming, the number must not be empty and must be exactly 16 digits. For example,
        // 15 or 17 characters, or non-digits, are rejected.
        String nik = etNik.getText().toString().trim();

        if (nik.isEmpty()) {
            input_layout_nik.setError("KTP Kosong");
            requestFocus(etNik);
            return false;
        } else if (!nik.matches("\\d{16}")) {
            input_layout_nik.setError("KTP harus 16 Angka");
            requestFocus(etNik);
            return false;
        }
        else {
            // Clears any earlier error once the number is valid.
            input_layout_nik.setErrorEnabled(false);
        }

        return true;
    }

    /**
     * The keyboard is forced visible only when the view actually took focus.
     */
    private void requestFocus(View view) {
        if (view.requestFocus()) {
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    }

    /**
     * Item index 0 picks from the gallery and index 1 opens the camera. This uses the framework
     * AlertDialog, not the AppCompat one used elsewhere.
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
     * Asks a picker for an image from external media. The chosen content URI comes back in
     * onActivityResult under GALLERY.
     */
    public void choosePhotoFromGallary() {
        Intent galleryIntent = new Intent(Intent.ACTION_PICK,
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI);

        startActivityForResult(galleryIntent, GALLERY);
    }

    /**
     * No output URI is supplied, so the camera app returns only a small bitmap in the "data"
     * extra, which is what onActivityResult reads.
     */
    private void takePhotoFromCamera() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        startActivityForResult(intent, CAMERA);
    }

    /**
     * On cancel it returns early and keeps any earlier photo and label. Only a successful decode
     * sets the tick label, so a failed gallery load leaves validateFoto in its previous state.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == this.RESULT_CANCELED) {
            return;
        }
        if (requestCode == GALLERY) {
            // A gallery result without an intent is ignored silently.
            if (data != null) {
                Uri contentURI = data.getData();
                try {
                    bitmap = MediaStore.Images.Media.getBitmap(this.getContentResolver(), contentURI);
                    selectedPhoto = saveImage(bitmap);
                    iv_Foto.setImageBitmap(bitmap);
                    tv_UploadFoto.setText("Upload-Foto-KTP" + "\u2713");
                } catch (IOException e) {
                    e.printStackTrace();
                    Toast.makeText(getApplicationContext(), "Failed!", Toast.LENGTH_SHORT).show();
                }
            }

        } else if (requestCode == CAMERA) {
            // The camera branch reads the "data" extra directly and has no null check on data or
            // its extras.
            bitmap = (Bitmap) data.getExtras().get("data");
            iv_Foto.setImageBitmap(bitmap);
            tv_UploadFoto.setText("Upload-Foto-KTP" + "\u2713");
            selectedPhoto = saveImage(bitmap);

        }
    }

    /**
     * Compresses to JPEG at quality 90, stores the base64 text in encodedImage, then writes the
     * same bytes to a file. encodedImage is set before the write, so the upload still has a photo
     * when the write fails and "" is returned.
     */
    public String saveImage(Bitmap myBitmap) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        myBitmap.compress(Bitmap.CompressFormat.JPEG, 90, bytes);


        byte[] imgbytes = bytes.toByteArray();
        // Base64.DEFAULT wraps its output with line breaks, so the posted text contains newlines.
        encodedImage = Base64.encodeToString(imgbytes, Base64.DEFAULT);

        File imageDirectory = new File(
                getFilesDir() + IMAGE_DIRECTORY);
        // have the object build the directory structure, if needed.

        if (!imageDirectory.exists()) {
            imageDirectory.mkdirs();
        }


        try {
            // The file name is the current time in milliseconds, for example 123456789.jpg. Saves
            // within the same millisecond would reuse the same name.
            File f = new File(imageDirectory, Calendar.getInstance().getTimeInMillis() + ".jpg");
            f.createNewFile();
            //write the bytes in file
            FileOutputStream fo = new FileOutputStream(f);
            fo.write(bytes.toByteArray());
            fo.close();
            Log.d("TAG", "File Saved::---&gt;" + f.getAbsolutePath());

            return f.getAbsolutePath();
        } catch (IOException e1) {
            e1.printStackTrace();
        }
        return "";
    }

    /**
     * Uses Dexter to ask for camera and both storage permissions in one request. onSameThread
     * delivers the listener callbacks on the calling thread.
     */
    private void requestMultiplePermissions() {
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
                }).withErrorListener(new PermissionRequestErrorListener() {
            @Override
            public void onError(DexterError error) {
                // Called when Dexter reports a request error, not when a permission is denied.
                Toast.makeText(getApplicationContext(), "Some Error! ", Toast.LENGTH_SHORT).show();
            }
        })
                .onSameThread()
                .check();
    }

    /* validating foto */
    private boolean validateFoto() {
        String label = tv_UploadFoto.getText().toString().trim();

        if ((label.equals("Upload-Foto-KTP" + "\u2713"))) {
            ii_foto.setErrorEnabled(false);
        } else {
            ii_foto.setError("Silahkan upload Foto KTP");
            Toast.makeText(DaftarSmartDesaActivity.this, "Silahkan upload Foto KTP", Toast.LENGTH_SHORT).show();

            return false;
        }

        return true;
    }
}
