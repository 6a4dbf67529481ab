/*
 * Lets the admin attach the first slider photo to the record named by the KirimIdBerita extra,
 * then moves on to AdminKelolaWisataDesaSlide2Activity. A photo from the gallery or the camera
 * arrives in onActivityResult, and saveImage JPEG-encodes it, keeps the Base64 text in
 * encodedImage for the upload and writes a copy to external storage. The text of tv_UploadFoto
 * acts as the "photo chosen" flag that validateFoto checks before Kirim posts the image with the
 * id. Lewati skips the upload, and the back key is blocked.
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

public class AdminKelolaWisataDesaSlide1Activity extends AppCompatActivity {

    final String LOG = AdminKelolaWisataDesaSlide1Activity.class.getSimpleName();
    /**
     * Both values come from the launching intent and stay null if it carried no extras.
     */
    String getPesan;
    String getIdBerita;
    ImageView iv_Foto;
    Bitmap bitmap;
    /**
     * Absolute path of the copy written by saveImage, or "" if writing failed.
     */
    String selectedPhoto;
    /**
     * Request codes that onActivityResult matches to tell a gallery pick from a camera capture.
     */
    private int GALLERY = 1, CAMERA = 2;
    /**
     * Folder under the external storage root where saveImage writes its copies.
     */
    private static final String IMAGE_DIRECTORY = "/Smart247";
    Button btn_camera, btn_galeri, btn_kirim;
    TextView tv_pesan, tv_UploadFoto;
    /**
     * Base64 of the JPEG bytes. saveImage sets it before writing the file, so it is filled even
     * when the file write fails.
     */
    String encodedImage;
    private TextInputLayout ii_foto;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_admin_berita_masyarakat_slide1);

        //Fix Responsive Orientation to Portrait
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        // When offline, shows a non-cancelable dialog that relaunches this activity; setup below
        // continues regardless.
        if (!ConnectivityHelper.isConnectedToNetwork(this)) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle("Informasi");
            builder.setMessage("Cek koneksi internet Anda dan Silahkan Coba Kembali !");
            builder.setPositiveButton("Coba Kembali", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    AdminKelolaWisataDesaSlide1Activity.this.finish();
                    startActivity(getIntent());
                }
            });
            builder.setCancelable(false);
            builder.show();
        }

        //request multiple permission
        requestMultiplePermissions();

        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            getIdBerita = (String) extras.get("KirimIdBerita");
            getPesan = (String) extras.get("KirimPesan");
        }

        // Layout widget Foto
        ii_foto = findViewById(R.id.input_layout_foto);
        tv_UploadFoto = findViewById(R.id.tvUploadFoto);

        tv_pesan = findViewById(R.id.tvPesan);
        // A null message shows as empty text.
        tv_pesan.setText(getPesan);

        iv_Foto = findViewById(R.id.ivFoto);
        iv_Foto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showPictureDialog();
            }
        });

        btn_kirim = findViewById(R.id.btnKirim);
        btn_kirim.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Stops the upload unless a photo was picked or captured in this activity.
                if (!validateFoto()) {
                    return;
                }

                Log.d(LOG, encodedImage);
                HashMap<String, String> postData = new HashMap<String, String>();
                postData.put("txtFoto", encodedImage);
                postData.put("txtIdBerita", getIdBerita);
                // Every upload also sends mobile=android.
                postData.put("mobile", "android");;
                AsyncResponse responseHandler = new AsyncResponse() {
                    @Override
                    public void processFinish(String json) {
                        Log.d(LOG, json);
                        // Any reply containing the substring "success" counts as a successful
                        // upload.
                        if (json.contains("success")) {
                            //set notifikasi
                            Toast.makeText(AdminKelolaWisataDesaSlide1Activity.this, "Sukses", Toast.LENGTH_SHORT).show();

                            // Passes the same id forward with a message for the next screen; this
                            // activity stays on the back stack.
                            Intent intent = new Intent(AdminKelolaWisataDesaSlide1Activity.this, AdminKelolaWisataDesaSlide2Activity.class);
                            intent.putExtra("KirimIdBerita", getIdBerita);
                            intent.putExtra("KirimPesanSlider1", "Selamat Foto Slider 1 Berhasil disimpan");
                            startActivity(intent);
                        } else {
                            //Kondisi Gagal upload foto
                            Toast.makeText(AdminKelolaWisataDesaSlide1Activity.this, "Gagal", Toast.LENGTH_SHORT).show();
                        }
                    }
                };

                PostResponseAsyncTask uploadTask = new PostResponseAsyncTask(AdminKelolaWisataDesaSlide1Activity.this, postData, responseHandler);
                final String urlUpload = "https://api.example/ic/smartvillage-android/smartdesa/admin_insert_berita_slider1_v3.php";
                uploadTask.execute(urlUpload);
            }
        });

        Button btnLewati = findViewById(R.id.btnLewati);
        btnLewati.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Skipping opens the next screen with the same id and the same message as a
                // successful upload.
                Intent intent = new Intent(AdminKelolaWisataDesaSlide1Activity.this, AdminKelolaWisataDesaSlide2Activity.class);
                intent.putExtra("KirimIdBerita", getIdBerita);
                intent.putExtra("KirimPesanSlider1", "Selamat Foto Slider 1 Berhasil disimpan");
                startActivity(intent);
            }
        });
    }

    private void showPictureDialog() {
        android.app.AlertDialog.Builder pictureDialog = new android.app.AlertDialog.Builder(this);
        pictureDialog.setTitle("Select Action");
        String[] pictureDialogItems = {
                "Select photo from gallery",
                "Capture photo from camera"};
        // The indices follow the order of pictureDialogItems (0 is gallery, 1 is camera), so
        // reorder both together.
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
        Intent galleryIntent = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        startActivityForResult(galleryIntent, GALLERY);
    }

    private void takePhotoFromCamera() {
        // Without an output URI, the capture intent returns only a small thumbnail bitmap under
        // the "data" extra, which the CAMERA branch reads.
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        startActivityForResult(intent, CAMERA);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick leaves the previous bitmap, encodedImage and label as they were.
        if (resultCode == this.RESULT_CANCELED) {
            return;
        }
        if (requestCode == GALLERY) {
            if (data != null) {
                Uri contentURI = data.getData();
                try {
                    // Loads the full-size picked image; an IOException shows a toast and leaves
                    // the earlier photo state.
                    bitmap = MediaStore.Images.Media.getBitmap(this.getContentResolver(), contentURI);
                    selectedPhoto = saveImage(bitmap);
                    iv_Foto.setImageBitmap(bitmap);
                    // validateFoto compares against this exact text, so change both together.
                    tv_UploadFoto.setText("Upload-Foto-Slider-1" + "\u2713");
                } catch (IOException e) {
                    e.printStackTrace();
                    Toast.makeText(getApplicationContext(), "Failed!", Toast.LENGTH_SHORT).show();
                }
            }

        } else if (requestCode == CAMERA) {
            // Takes the thumbnail bitmap returned in the result extras.
            bitmap = (Bitmap) data.getExtras().get("data");
            iv_Foto.setImageBitmap(bitmap);
            tv_UploadFoto.setText("Upload-Foto-Slider-1" + "\u2713");
            selectedPhoto = saveImage(bitmap);
        }
    }


    /**
     * Compresses the bitmap to JPEG at quality 90 in memory and stores it as Base64 with DEFAULT
     * flags, which break the text into lines. Then writes the same bytes to a file named by the
     * current time in milliseconds. Returns the file's absolute path, or "" on IOException;
     * encodedImage is set either way.
     */
    public String saveImage(Bitmap myBitmap) {

        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        myBitmap.compress(Bitmap.CompressFormat.JPEG, 90, bytes);

        encodedImage = Base64.encodeToString(bytes.toByteArray(), Base64.DEFAULT);

        File imageDirectory = new File(
                Environment.getExternalStorageDirectory() + IMAGE_DIRECTORY);
        // have the object build the directory structure, if needed.

        if (!imageDirectory.exists()) {
            imageDirectory.mkdirs();
        }

        try {
            // The millisecond timestamp gives each save its own file name, such as
            // 1700000000000.jpg.
            File f = new File(imageDirectory, Calendar.getInstance()
                    .getTimeInMillis() + ".jpg");
            f.createNewFile();

            FileOutputStream fo = new FileOutputStream(f);
            try {
                fo.write(bytes.toByteArray());
            } finally {
                // Closed in finally, so the stream is released even if the write throws.
                fo.close();
            }

            // Registers the new file with the media scanner so gallery apps can list it.
            MediaScannerConnection.scanFile(this,
                    new String[]{f.getPath()},
                    new String[]{"image/jpeg"}, null);
            Log.d("TAG", "File Saved::---&gt;" + f.getAbsolutePath());

            return f.getAbsolutePath();
        } catch (IOException e1) {
            e1.printStackTrace();
        }
        return "";
    }

    //Dynamic Permisiion Code Device Camera
    private void requestMultiplePermissions() {
        // Requests camera and both storage permissions together when the screen opens;
        // onSameThread delivers the listener callbacks on the calling thread.
        Dexter.withActivity(this)
                .withPermissions(
                        Manifest.permission.CAMERA,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.READ_EXTERNAL_STORAGE)

                .withListener(new MultiplePermissionsListener() {
                    @Override
                    public void onPermissionsChecked(MultiplePermissionsReport report) {
                        // results are queried but not acted on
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
                        // Errors from the permission request only show a toast; the screen keeps
                        // running.
                        Toast.makeText(getApplicationContext(), "Some Error! ", Toast.LENGTH_SHORT).show();
                    }
                })
                .onSameThread()
                .check();
    }

    //Function TextInputLayoutFoto
    private boolean validateFoto() {
        // Passes only when the label exactly equals the text set after a successful pick or
        // capture.
        if (tv_UploadFoto.getText().toString().trim().equals("Upload-Foto-Slider-1" + "\u2713")) {
            ii_foto.setErrorEnabled(false);
        } else {
            ii_foto.setError("Silahkan upload Foto");
            Toast.makeText(this, "Silahkan upload Foto", Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed with a hint, so the user leaves only by uploading or tapping Lewati.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Toast.makeText(this, "Silahkan upload Foto Dulu / Klik Lewati", Toast.LENGTH_SHORT).show();
            return true;
        }
        return super.onKeyDown(keyCode, event);

    }
}
