/*
 * Lets the user pick a house photo from the gallery or the camera, shows it, and uploads it as
 * Base64 text together with the upload id to a server script. onActivityResult hands each chosen
 * bitmap to saveImage, which JPEG-compresses it once, stores the Base64 text in encodedImage and
 * writes the same bytes to a file on external storage. The send button only posts after
 * validateFoto sees the check mark that a loaded photo leaves in tv_UploadFoto, so a photo must be
 * chosen before sending. The location and upload fields read from the incoming extras are passed
 * back unchanged whenever the user leaves through the toolbar or the back key. namaFoto and
 * uploadUrl are protected, so a subclass can change the message text and the target script without
 * touching the flow.
 */
package com.ic.smartdesa;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Base64;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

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

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

public class AdminKelolaDataDesaKMDetail_FR2_Activity extends AppCompatActivity {

    /**
     * Values copied from the incoming extras and only forwarded again as extras; if one was
     * absent, the "" + value concatenation used when forwarding sends the text "null".
     */
    String id_location,title,nik_kepala_keluarga,description,address,latitude,longitude,timeofrequest,id_fk_sub_kategori_location,nama,fk_id_kel;
    String getPesan;
    String id_upload, upload_foto_diri, upload_foto_keluarga, upload_foto_rumah1, upload_foto_rumah2, upload_foto_rumah3, upload_foto_rumah4;
    Button btn_camera, btn_galeri, btn_kirim;
    TextView tv_UploadFoto, tv_pesan;
    ImageView iv_Foto;
    /**
     * selectedPhoto holds the path that saveImage returned, or "" if writing failed; encodedImage
     * holds the Base64 JPEG that the send button posts as txtFoto.
     */
    String selectedPhoto, encodedImage;
    private TextInputLayout ii_foto;
    final String LOG = "DaftarFoto";
    Bitmap bitmap;
    /**
     * Request codes passed to startActivityForResult, so that onActivityResult can tell a gallery
     * result from a camera result.
     */
    private int GALLERY = 1;
    private int CAMERA = 2;
    /**
     * Appended to the external storage root to give the folder where saveImage keeps a copy of
     * each chosen photo.
     */
    private static final String IMAGE_DIRECTORY = "/Smart247";
    private static final String TAG = AdminKelolaDataDesaKMDetail_FR2_Activity.class.getSimpleName();

    /** The photo's name in the messages: each KM photo screen sends its own photo to its own script. */
    protected String namaFoto() {
        return "Foto Rumah Tampak Dalam";
    }

    /**
     * Script that the upload task posts to; override it together with namaFoto so that the
     * messages and the endpoint match.
     */
    protected String uploadUrl() {
        return "https://server.example/ic/maptracker-android/upload_foto_rumah2.php";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Setup runs in this order: toolbar, network check, permission request, reading the
        // extras, view lookups, and then the click listeners.
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_admin_kelola_data_desa_kmdetail__fr2_);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        // Navigation starts the detail screen with every field as an extra, so that screen can
        // rebuild itself from the same data it originally sent here.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent in = new Intent(AdminKelolaDataDesaKMDetail_FR2_Activity.this, AdminKelolaDataDesaKMDetailActivity.class);
                in.putExtra("id_location", ""+ id_location);
                in.putExtra("title", ""+ title);
                in.putExtra("nik_kepala_keluarga", ""+ nik_kepala_keluarga);
                in.putExtra("description", ""+ description);
                in.putExtra("address", ""+ address);
                in.putExtra("latitude", ""+ latitude);
                in.putExtra("longitude", ""+ longitude);
                in.putExtra("timeofrequest", ""+timeofrequest);
                in.putExtra("id_fk_sub_kategori_location", ""+id_fk_sub_kategori_location);
                in.putExtra("nama", ""+nama);
                in.putExtra("fk_id_kel", ""+fk_id_kel);
                in.putExtra("id_upload",""+id_upload);
                in.putExtra("upload_foto_diri", ""+upload_foto_diri);
                in.putExtra("upload_foto_keluarga",""+upload_foto_keluarga);
                in.putExtra("upload_foto_rumah1", ""+upload_foto_rumah1);
                in.putExtra("upload_foto_rumah2", ""+upload_foto_rumah2);
                in.putExtra("upload_foto_rumah3", ""+upload_foto_rumah3);
                in.putExtra("upload_foto_rumah4", ""+upload_foto_rumah4);
                startActivity(in);
            }
        });

        // When offline, a dialog that cannot be cancelled blocks the screen; its button finishes
        // the activity and restarts it with the same intent, which runs the network check again.
        if (ConnectivityHelper.isConnectedToNetwork(this)) {

        } else {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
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

        // The permissions are requested on every creation, before the user can open the camera or
        // the gallery.
        requestMultiplePermissions();

        Bundle extra = getIntent().getExtras();
        if (extra != null) {
            // Each extra is cast to String, so the keys and types must match what the launching
            // screen puts in its intent.
            id_location = (String) extra.get("id_location");
            title = (String) extra.get("title");
            nik_kepala_keluarga = (String) extra.get("nik_kepala_keluarga");
            description = (String) extra.get("description");
            address = (String) extra.get("address");
            latitude = (String) extra.get("latitude");
            longitude = (String) extra.get("longitude");
            timeofrequest = (String) extra.get("timeofrequest");
            id_fk_sub_kategori_location = (String) extra.get("id_fk_sub_kategori_location");
            nama = (String) extra.get("nama");
            fk_id_kel = (String) extra.get("fk_id_kel");
            id_upload = (String) extra.get("id_upload");
            upload_foto_diri = (String) extra.get("upload_foto_diri");
            upload_foto_keluarga = (String) extra.get("upload_foto_keluarga");
            upload_foto_rumah1 = (String) extra.get("upload_foto_rumah1");
            upload_foto_rumah2 = (String) extra.get("upload_foto_rumah2");
            upload_foto_rumah3 = (String) extra.get("upload_foto_rumah3");
            upload_foto_rumah4 = (String) extra.get("upload_foto_rumah4");
        } else {
            // Without extras, every field is still null, so the detail screen receives the text
            // "null" for each key; onCreate still goes on to set up the views after this call.
            Toast.makeText(AdminKelolaDataDesaKMDetail_FR2_Activity.this, "Gagal ..", Toast.LENGTH_SHORT).show();
            Intent in = new Intent(AdminKelolaDataDesaKMDetail_FR2_Activity.this, AdminKelolaDataDesaKMDetailActivity.class);
            in.putExtra("id_location", ""+ id_location);
            in.putExtra("title", ""+ title);
            in.putExtra("nik_kepala_keluarga", ""+ nik_kepala_keluarga);
            in.putExtra("description", ""+ description);
            in.putExtra("address", ""+ address);
            in.putExtra("latitude", ""+ latitude);
            in.putExtra("longitude", ""+ longitude);
            in.putExtra("timeofrequest", ""+timeofrequest);
            in.putExtra("id_fk_sub_kategori_location", ""+id_fk_sub_kategori_location);
            in.putExtra("nama", ""+nama);
            in.putExtra("fk_id_kel", ""+fk_id_kel);
            in.putExtra("id_upload",""+id_upload);
            in.putExtra("upload_foto_diri", ""+upload_foto_diri);
            in.putExtra("upload_foto_keluarga",""+upload_foto_keluarga);
            in.putExtra("upload_foto_rumah1", ""+upload_foto_rumah1);
            in.putExtra("upload_foto_rumah2", ""+upload_foto_rumah2);
            in.putExtra("upload_foto_rumah3", ""+upload_foto_rumah3);
            in.putExtra("upload_foto_rumah4", ""+upload_foto_rumah4);
            startActivity(in);
        }

        ii_foto = (TextInputLayout)findViewById(R.id.input_layout_foto);
        tv_UploadFoto = (TextView)findViewById(R.id.tvUploadFoto);
        btn_kirim = (Button)findViewById(R.id.btnKirim);
        iv_Foto = (ImageView)findViewById(R.id.ivFoto);

        // Tapping the image is the only way to start choosing a photo.
        iv_Foto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPictureDialog();
            }
        });

        btn_kirim.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stops the send when no photo has been loaded; validateFoto itself shows the
                // error.
                if (!validateFoto()) {
                    return;
                }

                Log.d(TAG, encodedImage);

                // Form fields the script reads: the Base64 photo, the upload record id and a fixed
                // client marker.
                HashMap<String, String> params = new HashMap<>();
                params.put("txtFoto", encodedImage);
                params.put("txtIdUpload", id_upload);
                params.put("mobile", "android");

                PostResponseAsyncTask taskUploadFoto = new PostResponseAsyncTask(AdminKelolaDataDesaKMDetail_FR2_Activity.this, params, new AsyncResponse() {
                    @Override
                    public void processFinish(String s) {
                        Log.d(LOG, s);
                        // Success is judged by the substring "success" anywhere in the response
                        // body, so any reply that contains that word counts as success.
                        if (s.contains("success")) {
                            Toast.makeText(AdminKelolaDataDesaKMDetail_FR2_Activity.this, "Berhasil, Update " + namaFoto(), Toast.LENGTH_SHORT).show();
                            // After a successful upload the app goes to the list screen with the
                            // title as the "cari" extra, not back to the detail screen.
                            Intent in = new Intent(AdminKelolaDataDesaKMDetail_FR2_Activity.this, AdminKelolaDataDesaKMActivity.class);
                            in.putExtra("cari",""+title);
                            startActivity(in);
                        } else {
                            Toast.makeText(AdminKelolaDataDesaKMDetail_FR2_Activity.this, "Gagal, Update " + namaFoto(), Toast.LENGTH_SHORT).show();
                        }
                    }
                });
                taskUploadFoto.execute(uploadUrl());
            }
        });

    }

    private void showPictureDialog(){
        android.app.AlertDialog.Builder pictureDialog = new android.app.AlertDialog.Builder(this);
        pictureDialog.setTitle("Select Action");
        String[] pictureDialogItems = {
                "Select photo from gallery",
                "Capture photo from camera" };
        pictureDialog.setItems(pictureDialogItems,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The index follows the order of the item array: 0 is the gallery and 1 is
                        // the camera; dismissing the dialog calls neither.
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
        Intent galleryIntent = new Intent(Intent.ACTION_PICK,
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        startActivityForResult(galleryIntent, GALLERY);
    }

    private void takePhotoFromCamera() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        startActivityForResult(intent, CAMERA);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick or capture leaves the current photo, encodedImage and the check mark as
        // they were.
        if (resultCode == this.RESULT_CANCELED) {
            return;
        }
        if (requestCode == GALLERY) {
            if (data != null) {
                // The full-size image is decoded from the picked content URI; the check mark is
                // set only after decoding and saving, so a failed decode leaves validation
                // failing.
                Uri contentURI = data.getData();
                try {
                    bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), contentURI);
                    selectedPhoto = saveImage(bitmap);
                    iv_Foto.setImageBitmap(bitmap);
                    tv_UploadFoto.setText("\u2713");
                } catch (IOException e) {
                    e.printStackTrace();
                    Toast.makeText(getApplicationContext(), "Failed!", Toast.LENGTH_SHORT).show();
                }
            }
        } else if (requestCode == CAMERA) {
            // ACTION_IMAGE_CAPTURE without an output URI returns only a small thumbnail bitmap in
            // the "data" extra, so that thumbnail is what gets uploaded.
            bitmap = (Bitmap) data.getExtras().get("data");
            iv_Foto.setImageBitmap(bitmap);
            tv_UploadFoto.setText("\u2713");
            selectedPhoto = saveImage(bitmap);
        }
    }

    public String saveImage(Bitmap myBitmap) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        // JPEG at quality 90; the same byte buffer feeds both the Base64 text and the file written
        // below.
        myBitmap.compress(Bitmap.CompressFormat.JPEG, 90, bytes);
        // encodedImage is set before any file work, so the upload still has the photo even if
        // writing the file fails; Base64.DEFAULT breaks the text into lines.
        encodedImage = Base64.encodeToString(bytes.toByteArray(), Base64.DEFAULT);
        File imageDirectory = new File(
                Environment.getExternalStorageDirectory() + IMAGE_DIRECTORY);
        // have the object build the directory structure, if needed.
        if (!imageDirectory.exists()) {
            imageDirectory.mkdirs();
        }

        try {
            // The file is named after the current time in milliseconds with a .jpg suffix.
            File f = new File(imageDirectory, Calendar.getInstance()
                    .getTimeInMillis() + ".jpg");
            f.createNewFile();
            FileOutputStream fo = new FileOutputStream(f);
            try {
                fo.write(bytes.toByteArray());
                // Scanning the file makes it appear in media queries such as the gallery picker.
                MediaScannerConnection.scanFile(this,
                        new String[]{f.getPath()},
                        new String[]{"image/jpeg"}, null);
            } finally {
                // The stream is closed even if write throws; the IOException then reaches the
                // outer catch, and the method returns "".
                fo.close();
            }
            Log.d("TAG", "File Saved::---&gt;" + f.getAbsolutePath());

            return f.getAbsolutePath();
        } catch (IOException e1) {
            e1.printStackTrace();
        }
        return "";
    }

    /**
     * Dexter asks for camera and storage access at once; the result callbacks take no action, so
     * only a Dexter error changes what the user sees, as a toast.
     */
    private void requestMultiplePermissions(){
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
                }).
                withErrorListener(new PermissionRequestErrorListener() {
                    @Override
                    public void onError(DexterError error) {
                        Toast.makeText(getApplicationContext(), "Some Error! ", Toast.LENGTH_SHORT).show();
                    }
                })
                .onSameThread()
                .check();
    }

    private boolean validateFoto() {
        // The check mark in tv_UploadFoto serves as the "photo loaded" flag, because both result
        // branches set it.
        String foto = tv_UploadFoto.getText().toString().trim();

        if (!foto.equals("\u2713")) {
            // The error appears both under the input layout and as a toast; a later success clears
            // the layout error.
            ii_foto.setError("Silahkan Upload " + namaFoto());
            Toast.makeText(AdminKelolaDataDesaKMDetail_FR2_Activity.this, "Silahkan Upload " + namaFoto(), Toast.LENGTH_SHORT).show();
            return false;
        } else {
            ii_foto.setErrorEnabled(false);
        }

        return true;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back starts the detail screen with all the fields and returns true, which consumes the
        // key so the default back handling does not run; other keys go to the superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK) {

            Intent in = new Intent(this,AdminKelolaDataDesaKMDetailActivity.class);
            in.putExtra("id_location", ""+ id_location);
            in.putExtra("title", ""+ title);
            in.putExtra("nik_kepala_keluarga", ""+ nik_kepala_keluarga);
            in.putExtra("description", ""+ description);
            in.putExtra("address", ""+ address);
            in.putExtra("latitude", ""+ latitude);
            in.putExtra("longitude", ""+ longitude);
            in.putExtra("timeofrequest", ""+timeofrequest);
            in.putExtra("id_fk_sub_kategori_location", ""+id_fk_sub_kategori_location);
            in.putExtra("nama", ""+nama);
            in.putExtra("fk_id_kel", ""+fk_id_kel);
            in.putExtra("id_upload",""+id_upload);
            in.putExtra("upload_foto_diri", ""+upload_foto_diri);
            in.putExtra("upload_foto_keluarga",""+upload_foto_keluarga);
            in.putExtra("upload_foto_rumah1", ""+upload_foto_rumah1);
            in.putExtra("upload_foto_rumah2", ""+upload_foto_rumah2);
            in.putExtra("upload_foto_rumah3", ""+upload_foto_rumah3);
            in.putExtra("upload_foto_rumah4", ""+upload_foto_rumah4);
            startActivity(in);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
