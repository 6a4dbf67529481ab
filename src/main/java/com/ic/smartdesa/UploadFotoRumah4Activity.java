/*
 * Lets the user attach one optional photo by picking a gallery image or taking a camera shot, then
 * either upload it as Base64 JPEG text or skip to AdminKelolaDataDesaActivity. A photo result
 * flows from onActivityResult into saveImage, which fills encodedImage for the send button and
 * also writes a timestamped copy to external storage. The check mark put into tv_UploadFoto after
 * a photo loads is the flag validateFoto tests before sending. The upload id arrives as the
 * KirimIdUpload extra and is forwarded both in the POST and to the next screen. The back key and
 * the toolbar arrow only show a toast, so the user leaves through send or skip.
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

public class UploadFotoRumah4Activity extends AppCompatActivity {

    /**
     * Log tag used only for the raw server response in the send callback.
     */
    final String LOG = "DaftarFoto";
    private static final String TAG = UploadFotoRumah4Activity.class.getSimpleName();
    /**
     * Request codes passed to startActivityForResult; onActivityResult branches on them, so the
     * two values must stay distinct.
     */
    private int GALLERY = 1, CAMERA = 2;
    /**
     * The leading slash matters because the name is string-concatenated onto the external storage
     * root in saveImage.
     */
    private static final String IMAGE_DIRECTORY = "/Smart247";

    Button btn_kirim, btn_Lewati, btn_camera, btn_galeri;

    /**
     * Stays null when the activity starts without extras, and is passed on unchanged to the POST
     * and the next screen.
     */
    String getIdUpload;

    TextView tv_UploadFoto,tv_pesan;

    ImageView iv_Foto;

    /**
     * Latest chosen image; selectedPhoto and encodedImage are both derived from it by saveImage.
     */
    Bitmap bitmap;
    /**
     * Absolute path of the saved copy, or an empty string when writing the file failed.
     */
    String selectedPhoto;
    /**
     * Base64 JPEG text set by saveImage and read by the send button; null until a photo has been
     * processed.
     */
    String encodedImage;



    private TextInputLayout ii_foto;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_upload_foto_rumah4);

        //Bagian Toolbar
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        // The up arrow only shows a reminder toast instead of finishing the activity.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Toast.makeText(UploadFotoRumah4Activity.this, "Silahkan Kirim atau Lewati Upload Foto Rumah (Optional)", Toast.LENGTH_SHORT).show();

            }
        });

        //Bagian Orientasi
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        // The rest of onCreate still runs beneath this dialog. Retry finishes this instance and
        // restarts it with the same intent, so the extras, including the upload id, carry over;
        // the dialog is not cancelable, so retry is its only exit.
        if(ConnectivityHelper.isConnectedToNetwork(this) == false){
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

        // Requested on every creation because saveImage writes to external storage and the dialog
        // can launch the camera.
        requestMultiplePermissions();

        Bundle bundle1 = getIntent().getExtras();
        if(bundle1 != null){
            getIdUpload = (String) bundle1.get("KirimIdUpload");
        }

        ii_foto = (TextInputLayout) findViewById(R.id.input_layout_foto);

        tv_UploadFoto = (TextView) findViewById(R.id.tvUploadFoto);
        btn_kirim = (Button) findViewById(R.id.btnKirim);
        btn_Lewati = (Button) findViewById(R.id.btnLewati);

        iv_Foto = (ImageView) findViewById(R.id.ivFoto);
        iv_Foto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showPictureDialog();
            }
        });

        btn_kirim.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The check mark is set only in onActivityResult alongside saveImage, so passing
                // validation means encodedImage has been filled.
                if (!validateFoto()) {
                    return;
                }

                Log.d(TAG,encodedImage);

                // Form fields for the server script: the Base64 photo, the upload id and a fixed
                // client marker.
                HashMap<String, String> postData1 = new HashMap<>();
                postData1.put("txtFoto", encodedImage);
                postData1.put("txtIdUpload", getIdUpload);
                postData1.put("mobile", "android");

                PostResponseAsyncTask task1 = new PostResponseAsyncTask(UploadFotoRumah4Activity.this, postData1, new AsyncResponse() {
                    @Override
                    public void processFinish(String s) {
                        Log.d(LOG, s);

                        // Success is detected by the substring anywhere in the body; any other
                        // response shows the failure toast and keeps the user here to retry or
                        // skip.
                        if (s.contains("success")) {
                            Toast.makeText(UploadFotoRumah4Activity.this, "Berhasil, Selesai !", Toast.LENGTH_SHORT).show();
                            Intent intent = new Intent(UploadFotoRumah4Activity.this, AdminKelolaDataDesaActivity.class);
                            intent.putExtra("KirimIdUpload", getIdUpload);
                            startActivity(intent);
                        }
                        else{
                            Toast.makeText(UploadFotoRumah4Activity.this, "Gagal, Upload Foto Rumah (Optional)", Toast.LENGTH_SHORT).show();
                        }

                    }
                });

                task1.execute("https://api.example/ic/maptracker-android/upload_foto_rumah4.php");
            }
        });

        // Skip leads to the same screen as a successful upload, carrying the id, without
        // contacting the server.
        btn_Lewati.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Toast.makeText(UploadFotoRumah4Activity.this, "Berhasil, Lewati Upload Foto Rumah (Optional)", Toast.LENGTH_SHORT).show();
                Intent intent = new Intent(UploadFotoRumah4Activity.this, AdminKelolaDataDesaActivity.class);
                intent.putExtra("KirimIdUpload", getIdUpload);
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
        pictureDialog.setItems(pictureDialogItems,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // which is the index into pictureDialogItems, so 0 is gallery and 1 is
                        // camera; reorder both together.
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
        // ACTION_PICK over the external images collection returns the chosen image's content URI
        // in the result data.
        Intent galleryIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        startActivityForResult(galleryIntent, GALLERY);
    }
    private void takePhotoFromCamera() {
        // No output URI is supplied, so the camera app returns only a small thumbnail Bitmap under
        // the data extra.
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        startActivityForResult(intent, CAMERA);
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Cancelling either picker leaves the earlier photo, check mark and encoded text
        // untouched.
        if (resultCode == this.RESULT_CANCELED) {
            return;
        }
        if (requestCode == GALLERY) {
            if (data != null) {
                Uri contentURI = data.getData();
                try {
                    // Loads the full-size image from the content URI; if this throws, the
                    // following assignments are skipped and the prior state stays.
                    bitmap = MediaStore.Images.Media.getBitmap(this.getContentResolver(), contentURI);
                    selectedPhoto = saveImage(bitmap);
                    iv_Foto.setImageBitmap(bitmap);
                    tv_UploadFoto.setText("\u2713");
                } catch (IOException e) {
                    e.printStackTrace();
                    Toast.makeText(getApplicationContext(), "Failed!", Toast.LENGTH_SHORT).show();
                }
            }

        } else if (requestCode == CAMERA) {
            // Reads the thumbnail delivered under the data key, as set up by takePhotoFromCamera.
            bitmap = (Bitmap) data.getExtras().get("data");
            iv_Foto.setImageBitmap(bitmap);
            tv_UploadFoto.setText("\u2713");
            selectedPhoto = saveImage(bitmap);

        }
    }

    /**
     * Compresses once to JPEG at quality 90 and reuses the same bytes for the Base64 upload text
     * and the saved file. encodedImage is set before any file work, so it is filled even when
     * saving fails and the method returns an empty string.
     */
    public String saveImage(Bitmap myBitmap) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        myBitmap.compress(Bitmap.CompressFormat.JPEG, 90, bytes);

        // The DEFAULT flag wraps the output with a line break every 76 characters.
        encodedImage = Base64.encodeToString(bytes.toByteArray(), Base64.DEFAULT);

        File imageDirectory = new File(Environment.getExternalStorageDirectory() + IMAGE_DIRECTORY);
        // have the object build the directory structure, if needed.
        if (!imageDirectory.exists()) {
            imageDirectory.mkdirs();
        }
        try {
            // The file name is the current time in milliseconds since the epoch plus .jpg.
            File f = new File(imageDirectory, Calendar.getInstance().getTimeInMillis() + ".jpg");
            f.createNewFile();
            FileOutputStream fo = new FileOutputStream(f);
            try {
                fo.write(bytes.toByteArray());
                // Registers the new file with the media scanner so gallery apps can list it; no
                // completion callback is used.
                MediaScannerConnection.scanFile(this,
                        new String[]{f.getPath()},
                        new String[]{"image/jpeg"}, null);
            } finally {
                // Closes the stream even when write throws; that IOException then reaches the
                // outer catch.
                fo.close();
            }
            Log.d("TAG", "File Saved::---&gt;" + f.getAbsolutePath());

            return f.getAbsolutePath();
        } catch (IOException e1) {
            e1.printStackTrace();
        }
        return "";
    }

    private void requestMultiplePermissions(){
        // Dexter asks for the three permissions in one batch; onSameThread delivers its callbacks
        // on the calling thread, and the error listener shows a toast when the request itself
        // fails.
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
        // Compares the trimmed label text with the check mark U+2713; any other text fails
        // validation.
        if (!tv_UploadFoto.getText().toString().trim().equals("\u2713")) {
            ii_foto.setError("Silahkan Upload Foto Rumah (Optional)");
            Toast.makeText(UploadFotoRumah4Activity.this, "Silahkan Upload Foto Rumah (Optional)", Toast.LENGTH_SHORT).show();
            return false;

        } else {
            // Clears the error left by an earlier failed attempt and removes its reserved space.
            ii_foto.setErrorEnabled(false);
        }
        return true;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes the back key so the activity stays open; all other keys fall
        // through to default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Toast.makeText(UploadFotoRumah4Activity.this, "Silahkan Kirim atau Lewati Upload Foto Rumah (Optional)", Toast.LENGTH_SHORT).show();

            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

}
