/*
 * Lets an admin attach a fourth slide photo to a news item and upload it. onCreate reads the news
 * id and a message from the intent extras, shows a retry dialog when offline, requests camera and
 * storage permissions, and wires the photo, send and skip controls. Tapping the photo opens a
 * chooser, and onActivityResult turns the gallery or camera result into a bitmap. It passes that
 * bitmap to saveImage, which fills encodedImage and writes a JPEG copy to storage. The send button
 * posts only after validateFoto sees the checkmarked label, and a reply containing "success"
 * returns to KoperasiKelolaBeritaActivity.
 */
package com.ic.koperasismartdesa247;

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
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.textfield.TextInputLayout;
import com.ic.smartdesa.ConnectivityHelper;
import com.ic.genasync12.AsyncResponse;
import com.ic.genasync12.PostResponseAsyncTask;
import com.ic.smartdesa.R;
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

public class KoperasiKelolaBeritaTambahSlider4Activity extends AppCompatActivity  {
    final String LOG = KoperasiKelolaBeritaTambahSlider4Activity.class.getSimpleName();
    ImageView iv_Foto;
    Bitmap bitmap;
    TextView tv_pesan,tv_UploadFoto;
    /**
     * encodedImage holds the Base64 JPEG that saveImage sets as a side effect, and it is what the
     * send button posts; selectedPhoto holds the saved file path, or "" when writing the file
     * failed.
     */
    String encodedImage,selectedPhoto;
    /**
     * Request codes passed to startActivityForResult and matched again in onActivityResult to tell
     * a gallery pick from a camera capture.
     */
    private int GALLERY = 1, CAMERA = 2;
    /**
     * Appended to the external storage root to form the folder that saveImage writes copies into.
     */
    private static final String IMAGE_DIRECTORY = "/Smart247";
    Button btn_kirim;
    private TextInputLayout ii_foto;
    /**
     * Read from the extras KirimIdBerita and KirimPesanSlider3; both stay null when the activity
     * starts without extras.
     */
    String getIdBerita,getPesan;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_koperasi_kelola_berita_tambah_slider4);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT); //Memaksa Layar Hanya Untuk Portrait

        if (ConnectivityHelper.isConnectedToNetwork(KoperasiKelolaBeritaTambahSlider4Activity.this)) {
            Log.d(LOG, "connected: ");
        } else {
            AlertDialog.Builder builder = new AlertDialog.Builder(KoperasiKelolaBeritaTambahSlider4Activity.this);
            builder.setTitle("Informasi");
            builder.setMessage("Cek koneksi internet Anda dan Silahkan Coba Kembali !");
            // Retrying finishes this instance and starts a new one from the same intent, so the
            // extras carry over; the dialog cannot be cancelled, so retry is the only way out of
            // it.
            builder.setPositiveButton("Coba Kembali", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    finish();
                    startActivity(getIntent());
                }
            });
            builder.setCancelable(false);
            builder.show();
        }

        // show() does not block, so the permission request and the rest of the setup still run
        // while the offline dialog is up.
        requestMultiplePermissions();

        Bundle bundle = getIntent().getExtras();
        if (bundle != null){
            getIdBerita = (String) bundle.get("KirimIdBerita");
            getPesan = (String) bundle.get("KirimPesanSlider3");
        }


        ii_foto = (TextInputLayout) findViewById(R.id.input_layout_foto);
        tv_UploadFoto = (TextView)findViewById(R.id.tvUploadFoto);
        tv_pesan=(TextView)findViewById(R.id.tvPesan);
        iv_Foto = (ImageView)findViewById(R.id.ivFoto);
        btn_kirim=(Button)findViewById(R.id.btnKirim);
        Button btnLewati=(Button)findViewById(R.id.btnLewati);

        tv_pesan.setText(getPesan);
        iv_Foto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPictureDialog();
            }
        });

        btn_kirim.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // validateFoto passes only after onActivityResult has set the checkmarked label,
                // and that happens only in the same branch that calls saveImage, which fills
                // encodedImage.
                if (!validateFoto()) {
                    return;
                }
                Log.d(LOG, encodedImage);

                // POST form fields: the Base64 photo, the news id received in the extras, and a
                // fixed client marker.
                final HashMap<String, String> submitData = new HashMap<>();
                submitData.put("txtFoto", encodedImage);
                submitData.put("txtIdBerita", getIdBerita);
                submitData.put("mobile", "android");
                executePost(submitData, "https://server.example/desa-android/admin_insert_berita_slider4.php");
            }
        });
        btnLewati.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Skipping returns to the news management screen without uploading anything.
                Intent intent11 = new Intent(KoperasiKelolaBeritaTambahSlider4Activity.this, KoperasiKelolaBeritaActivity.class);
                startActivity(intent11);
            }
        });
    }

    /**
     * Posts the fields to url on a background task and handles the reply in its callback. Any
     * reply containing the substring "success" counts as success and opens the news management
     * screen; anything else shows a failure toast and leaves the user here to try again.
     */
    private void executePost(final HashMap<String, String> data, final String url) {
        new PostResponseAsyncTask(KoperasiKelolaBeritaTambahSlider4Activity.this, data, new AsyncResponse() {
            @Override
            public void processFinish(String output) {
                Log.d(LOG, output);
                if (output.contains("success")){
                    Toast.makeText(KoperasiKelolaBeritaTambahSlider4Activity.this,"Succuss, Upload Slide 4 !",Toast.LENGTH_SHORT).show();
                    Intent intent = new Intent(KoperasiKelolaBeritaTambahSlider4Activity.this, KoperasiKelolaBeritaActivity.class);
                    startActivity(intent);
                }else {
                    Toast.makeText(KoperasiKelolaBeritaTambahSlider4Activity.this,"Failed, Upload Slide 4 !",Toast.LENGTH_SHORT).show();
                }
            }
        }).execute(url);
    }

    /**
     * Two-item chooser whose position maps 0 to the gallery and 1 to the camera, matching the
     * array order, so reordering the items means reordering the switch cases.
     */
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
     * Asks a picker app for an image from the shared external image collection; the chosen item's
     * Uri comes back to onActivityResult under request code GALLERY.
     */
    public void choosePhotoFromGallary() {
        Intent galleryIntent = new Intent(Intent.ACTION_PICK,
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        startActivityForResult(galleryIntent, GALLERY);
    }

    /**
     * Without an output Uri extra, the camera app returns only a small thumbnail bitmap in the
     * "data" extra, which is what onActivityResult reads.
     */
    private void takePhotoFromCamera() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        startActivityForResult(intent, CAMERA);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick or capture leaves the previous photo, label and encodedImage untouched.
        if (resultCode == this.RESULT_CANCELED) {
            return;
        }
        if (requestCode == GALLERY) {
            if (data != null) {
                Uri contentURI = data.getData();
                try {
                    // Loads the full image behind the content Uri; if this throws, the label is
                    // not set, so validateFoto keeps blocking the send.
                    bitmap = MediaStore.Images.Media.getBitmap(this.getContentResolver(), contentURI);
                    selectedPhoto = saveImage(bitmap);
                    iv_Foto.setImageBitmap(bitmap);
                    // This exact text, with no spaces around the checkmark, is what validateFoto
                    // compares against.
                    tv_UploadFoto.setText("Upload-Photo-Slide-4" + "\u2713");
                } catch (IOException e) {
                    e.printStackTrace();
                    Toast.makeText(getApplicationContext(),"Failed!",Toast.LENGTH_SHORT).show();
                }
            }

        } else if (requestCode == CAMERA) {
            bitmap = (Bitmap) data.getExtras().get("data");
            iv_Foto.setImageBitmap(bitmap);
            tv_UploadFoto.setText("Upload-Photo-Slide-4" + "\u2713");
            // Unlike the gallery branch, this one sets the label before saveImage runs, but both
            // steps finish on the UI thread before any click can be handled.
            selectedPhoto=saveImage(bitmap);
        }
    }

    /**
     * Compresses the bitmap to JPEG at quality 90 once and uses those bytes twice: Base64-encoded
     * into encodedImage for the upload, and written to a file for the device gallery.
     * Base64.DEFAULT wraps its output into lines, so the posted string contains newlines. Returns
     * the absolute file path, or "" if creating or writing the file fails; encodedImage is already
     * set by then, so the upload still works.
     */
    public String saveImage(Bitmap myBitmap) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        myBitmap.compress(Bitmap.CompressFormat.JPEG, 90, bytes);
        encodedImage = Base64.encodeToString(bytes.toByteArray(), Base64.DEFAULT);

        File imageDirectory = new File(
                Environment.getExternalStorageDirectory() + IMAGE_DIRECTORY);
        // mkdirs creates the folder and any missing parents; its result is not checked, so a
        // failure shows up as an IOException below.
        if (!imageDirectory.exists()) {
            imageDirectory.mkdirs();
        }
        try {
            // Naming each file by the current time in milliseconds gives every save its own file,
            // so repeated picks add files rather than overwrite them.
            File f = new File(imageDirectory, Calendar.getInstance()
                    .getTimeInMillis() + ".jpg");
            f.createNewFile();
            FileOutputStream fo = new FileOutputStream(f);
            try {
                fo.write(bytes.toByteArray());
            } finally {
                fo.close();
            }
            // Registers the new file with the media scanner so that gallery apps show it.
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

    /**
     * Asks for camera and storage access in one request when the screen opens; the gallery pick,
     * the camera capture and saveImage depend on these permissions.
     */
    private void  requestMultiplePermissions(){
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
                        // Only failures of the request itself reach this toast; a denied
                        // permission does not.
                        Toast.makeText(getApplicationContext(), "Some Error! ", Toast.LENGTH_SHORT).show();
                    }
                })
                .onSameThread()
                .check();
    }

    /**
     * Gates sending on the label text rather than on encodedImage. On failure it shows an error on
     * the photo field and a toast; on success it clears the field's error.
     */
    private boolean validateFoto() {
        if (!tv_UploadFoto.getText().toString().trim().equals("Upload-Photo-Slide-4\u2713")) {
            ii_foto.setError("Please upload Photo Slide 4");
            Toast.makeText(KoperasiKelolaBeritaTambahSlider4Activity.this,"Please upload Photo Slide 4",Toast.LENGTH_SHORT).show();
            return false;
        } else {
            ii_foto.setErrorEnabled(false);
        }

        return true;
    }
}
