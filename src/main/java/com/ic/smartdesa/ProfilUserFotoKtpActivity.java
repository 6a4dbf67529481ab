/*
 * Lets the user attach one image, picked from the gallery or taken with the camera, and send it to
 * the server with the email from the saved session. onActivityResult gets the bitmap, shows it,
 * and passes it to saveImage. saveImage JPEG-compresses the bitmap, stores the Base64 form in
 * encodedImage and writes a copy under the app's files directory. The label text set next to the
 * preview is the marker validateFoto checks before the send button posts encodedImage. The post
 * runs through PostResponseAsyncTask, and a reply containing "success" opens ProfilUser.
 */
package com.ic.smartdesa;

import android.Manifest;
import android.content.Context;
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

public class ProfilUserFotoKtpActivity extends AppCompatActivity{

    ImageView iv_Foto;
    TextView tv_UploadFoto;
    Button btn_camera,btn_galeri,btn_kirim;
    /**
     * Appended to getFilesDir(), so saved copies go into a subfolder of the app's internal
     * storage, not shared storage.
     */
    private static final String IMAGE_DIRECTORY = "/Smart247";
    /**
     * Request codes passed to startActivityForResult; onActivityResult branches on them, so the
     * two values must stay different.
     */
    private int GALLERY = 1, CAMERA = 2;
    /**
     * selectedPhoto holds the absolute path returned by saveImage, or "" when the file write
     * failed.
     */
    String email,selectedPhoto;
    /**
     * Set only by saveImage and null until an image has been picked or captured; the send handler
     * posts this value.
     */
    String encodedImage;
    Bitmap bitmap;
    SharedPreferences pref;
    private TextInputLayout ii_foto;
    final String LOG = ProfilUserFotoKtpActivity.class.getSimpleName();
    private static final String TAG = ProfilUserFotoKtpActivity.class.getSimpleName();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profil_user_foto_ktp);
        // Locking to portrait stops rotation from recreating the activity, which would otherwise
        // drop bitmap and encodedImage because they are not kept in the saved state.
        this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // When offline, a dialog that cannot be cancelled is shown; "Coba Kembali" finishes and
        // restarts this same intent, so the check runs again. The rest of onCreate still runs
        // behind the dialog.
        if(!ConnectivityHelper.isConnectedToNetwork(this)) {
            final AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
            alertDialogBuilder.setTitle("Informasi");
            alertDialogBuilder.setMessage("Cek koneksi internet Anda dan Silahkan Coba Kembali !");
            alertDialogBuilder.setPositiveButton("Coba Kembali", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    finish();
                    startActivity(getIntent());
                }
            });
            alertDialogBuilder.setCancelable(false);
            alertDialogBuilder.show();
        }

        // Runs on every creation; a Dexter request error only shows a toast.
        requestMultiplePermissions();

        // The preferences file name comes from the session string resource; a missing "email" key
        // gives "", and that empty value is what gets posted as txtEmail.
        pref = getSharedPreferences(getString(R.string.session), Context.MODE_PRIVATE);
        Log.d(LOG, pref.getString("email", ""));
        email = pref.getString("email", "");

        ii_foto = (TextInputLayout) findViewById(R.id.input_layout_foto);
        tv_UploadFoto = (TextView) findViewById(R.id.tvUploadFoto);
        iv_Foto = (ImageView) findViewById(R.id.ivFoto);
        btn_kirim = (Button) findViewById(R.id.btnKirim);

        iv_Foto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPictureDialog();
            }
        });
        btn_kirim.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Stops here unless the label carries the check-mark marker, so encodedImage is
                // set before it is logged and posted.
                if (!validateFoto()) {
                    return;
                }
                Log.d(TAG, encodedImage);
                // Form fields sent to the server: the Base64 image, the session email and a fixed
                // "android" flag.
                HashMap<String, String> postData = new HashMap<String, String>();
                postData.put("txtFoto", encodedImage);
                postData.put("txtEmail", email);
                postData.put("mobile", "android");

                PostResponseAsyncTask task = new PostResponseAsyncTask(ProfilUserFotoKtpActivity.this, postData, new AsyncResponse() {
                    @Override
                    public void processFinish(String s) {
                        Log.d(LOG, s);
                        // Success is a plain substring test, so any reply body that contains the
                        // word "success" anywhere counts.
                        if (s.contains("success")) {
                            Toast.makeText(ProfilUserFotoKtpActivity.this, "Sukses", Toast.LENGTH_SHORT).show();

                            // ProfilUser is started on top of this activity; this one is not
                            // finished.
                            Intent intent = new Intent(ProfilUserFotoKtpActivity.this, ProfilUser.class);
                            startActivity(intent);
                        } else {
                            Toast.makeText(ProfilUserFotoKtpActivity.this, "Gagal", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
                // Posts postData to the endpoint, and processFinish receives the reply text when
                // the request completes.
                task.execute("https://backend.example/ic/android/insert_user_foto.php");
            }
        });

    }

    private void showPictureDialog() {
        android.app.AlertDialog.Builder pictureDialog = new android.app.AlertDialog.Builder(this);

        pictureDialog.setTitle("Select Action");

        // The item order matters: the switch below maps index 0 to the gallery and index 1 to the
        // camera.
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

        // Picks from the shared image collection; the returned Intent carries the content Uri that
        // onActivityResult decodes.
        Intent galleryIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);

        startActivityForResult(galleryIntent, GALLERY);

    }

    private void takePhotoFromCamera() {

        // No EXTRA_OUTPUT is given, so the camera app returns only a small thumbnail bitmap under
        // the "data" extra, not a full-size file.
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

        startActivityForResult(intent, CAMERA);

    }


    @Override

    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);

        // A cancelled pick or capture returns early, so any earlier image, label and encodedImage
        // stay as they were.
        if (resultCode == this.RESULT_CANCELED) {

            return;

        }

        if (requestCode == GALLERY) {

            // A gallery result with no Intent is ignored and changes nothing.
            if (data != null) {

                Uri contentURI = data.getData();

                try {

                    // Decodes the full-size image from the content Uri; if it throws IOException,
                    // bitmap is not reassigned and only the "Failed!" toast appears.
                    bitmap = MediaStore.Images.Media.getBitmap(this.getContentResolver(), contentURI);

                    selectedPhoto = saveImage(bitmap);

                    iv_Foto.setImageBitmap(bitmap);

                    // This exact text, including the check mark, is what validateFoto compares
                    // against, so both strings must change together.
                    tv_UploadFoto.setText("Upload-Foto-Ktp" + "\u2713");

                } catch (IOException e) {

                    e.printStackTrace();

                    Toast.makeText(getApplicationContext(), "Failed!", Toast.LENGTH_SHORT).show();

                }

            }

        } else if (requestCode == CAMERA) {

            // Reads the thumbnail from the "data" extra, the form a capture Intent without an
            // output Uri returns.
            bitmap = (Bitmap) data.getExtras().get("data");

            iv_Foto.setImageBitmap(bitmap);

            tv_UploadFoto.setText("Upload-Foto-Ktp" + "\u2713");

            selectedPhoto = saveImage(bitmap);

        }
    }

    /**
     * encodedImage is set before any file work, so a failed write still leaves a postable image;
     * the method then returns "". Base64.DEFAULT breaks lines in the output, so the posted text
     * contains newlines.
     */
    public String saveImage(Bitmap myBitmap) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        myBitmap.compress(Bitmap.CompressFormat.JPEG, 90, bytes);
        encodedImage = Base64.encodeToString(bytes.toByteArray(), Base64.DEFAULT);

        File imageDirectory = new File(
                getFilesDir() + IMAGE_DIRECTORY);
        // have the object build the directory structure, if needed.
        if (!imageDirectory.exists()) {
            imageDirectory.mkdirs();
        }

        try {
            // The file name is the current time in milliseconds plus ".jpg", so two saves in the
            // same millisecond target the same file, and the stream then overwrites it.
            File f = new File(imageDirectory, Calendar.getInstance()
                    .getTimeInMillis() + ".jpg");
            f.createNewFile();
            FileOutputStream fo = new FileOutputStream(f);
            fo.write(bytes.toByteArray());
            fo.close();
            Log.d("TAG", "File Saved::---&gt;" + f.getAbsolutePath());

            // The saved file's absolute path is the return value, which onActivityResult keeps in
            // selectedPhoto.
            return f.getAbsolutePath();
        } catch (IOException e1) {
            e1.printStackTrace();
        }
        return "";
    }

    private void requestMultiplePermissions() {
        // Requests camera and external-storage read and write access together; onSameThread makes
        // Dexter call the listeners back on the calling thread.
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
        // Passes only when the trimmed label equals the marker set in onActivityResult; any other
        // text, such as the layout's starting text, sets an error on ii_foto and shows a toast.
        if (!tv_UploadFoto.getText().toString().trim().equals("Upload-Foto-Ktp" + "\u2713")) {
            ii_foto.setError("Silahkan upload foto ktp");
            Toast.makeText(ProfilUserFotoKtpActivity.this, "Silahkan upload foto ktp", Toast.LENGTH_SHORT).show();
            return false;
        }else{
            // Clears an error left by an earlier failed attempt.
            ii_foto.setErrorEnabled(false);
        }
        return true;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back opens ProfilUser and returns true, so the default back handling, which would finish
        // this activity, does not run; other keys go to the superclass.
        if ((keyCode == KeyEvent.KEYCODE_BACK)) {
            //back button pressed
            startActivity(new Intent(this, ProfilUser.class));
            return  true;
        }
        return super.onKeyDown(keyCode, event);
    }

}
