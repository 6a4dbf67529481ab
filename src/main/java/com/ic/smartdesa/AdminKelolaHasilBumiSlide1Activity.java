/*
 * Lets an admin attach the first slider photo to an entry whose id arrives in the intent. The
 * photo is picked from the gallery or taken with the camera and shown in the ImageView. It is then
 * JPEG-compressed and Base64-encoded into encodedImage, and a copy is written to external storage.
 * The upload label's text doubles as the flag that a photo was chosen: onActivityResult sets it
 * with a check mark, and validateFoto compares against that exact text before the send button
 * posts the image with the entry id. A reply containing success, or the skip button, moves on to
 * the second slider screen with the same id, while the back key is held back with a hint.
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

import androidx.annotation.Nullable;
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

public class AdminKelolaHasilBumiSlide1Activity extends AppCompatActivity {
    final String LOG =AdminKelolaHasilBumiSlide1Activity.class.getSimpleName();
    /**
     * getIdBerita and getPesan come from intent extras and stay null if none were sent;
     * encodedImage is filled by saveImage and read by the send button.
     */
    String getIdBerita,getPesan,selectedPhoto,encodedImage;
    private TextInputLayout ii_foto;
    TextView tv_pesan,tv_UploadFoto;
    Button btn_kirim,btn_camera,btn_galeri;
    ImageView iv_Foto;
    /**
     * Request codes that onActivityResult uses to tell a gallery result from a camera result.
     */
    private int GALLERY = 1, CAMERA = 2;
    Bitmap bitmap;
    /**
     * Subfolder of the external storage root where saveImage writes its copies.
     */
    private static final String IMAGE_DIRECTORY = "/Smart247";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_admin_berita_masyarakat_slide1);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        if (!ConnectivityHelper.isConnectedToNetwork(this)) {
            AlertDialog.Builder dialog = new AlertDialog.Builder(this);
            dialog.setTitle("Informasi");
            dialog.setMessage("Cek koneksi internet Anda dan Silahkan Coba Kembali !");
            dialog.setPositiveButton("Coba Kembali", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    finish();
                    startActivity(getIntent());
                }
            });
            dialog.setCancelable(false);
            dialog.show();
        }
        // Permissions are requested at startup so the camera and storage are available before a
        // photo is picked.
        requestMultiplePermissions(); // For overall permission
        final Bundle extras = getIntent().getExtras(); //untuk berpindah dari activity a mke activity b ,karna pake bundle agar bisa mengirim dan menerima
        if(extras!=null){
            getIdBerita    = (String) extras.get("KirimIdBerita");
            getPesan       = (String) extras.get("KirimPesan");
        }
        ii_foto    =(TextInputLayout) findViewById(R.id.input_layout_foto);
        tv_UploadFoto=(TextView)findViewById(R.id.tvUploadFoto);
        tv_pesan   =(TextView)findViewById(R.id.tvPesan);
        // Shows the message passed in by the previous screen; a null message leaves the text
        // empty.
        tv_pesan.setText(getPesan);
        iv_Foto    =(ImageView)findViewById(R.id.ivFoto);
        iv_Foto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showPictureDialog();
            }
        });
        btn_kirim=(Button)findViewById(R.id.btnKirim);
        btn_kirim.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Stops before any network call unless the label shows that a photo was processed.
                if (!validateFoto()) {
                    return;
                }
                Log.d(LOG,encodedImage);
                // Proses Upload Foto
                HashMap<String, String> postData = new HashMap<>();
                // txtFoto carries the Base64 JPEG text, and txtIdBerita ties it to the entry id
                // received in the intent.
                postData.put("txtFoto", encodedImage);
                postData.put("txtIdBerita", getIdBerita);
                postData.put("mobile", "android");
                AsyncResponse asyncResponse = new AsyncResponse() {
                    @Override
                    public void processFinish(String output) {
                        Log.d(LOG, output);
                        // Any reply containing success counts as success; every other reply shows
                        // Gagal and keeps the user on this screen.
                        if(output.contains("success")){
                            Toast.makeText(AdminKelolaHasilBumiSlide1Activity.this, "Sukses", Toast.LENGTH_SHORT).show();
                            Intent berita = new Intent(AdminKelolaHasilBumiSlide1Activity.this, AdminKelolaHasilBumiSlide2Activity.class);
                            berita.putExtra("KirimIdBerita", getIdBerita);
                            berita.putExtra("KirimPesanSlider1", "Selamat Foto Slider 1 Berhasil disimpan");
                            startActivity(berita);
                        }
                        else{
                            Toast.makeText(AdminKelolaHasilBumiSlide1Activity.this, "Gagal", Toast.LENGTH_SHORT).show();
                        }
                    }
                };

                PostResponseAsyncTask task = new PostResponseAsyncTask(AdminKelolaHasilBumiSlide1Activity.this, postData, asyncResponse);
                task.execute("https://server.example/ic/smartvillage-android/smartdesa/admin_insert_berita_slider1_v3.php");

            }
        });

        Button btn_Lewati=(Button)findViewById(R.id.btnLewati);
        btn_Lewati.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Skipping forwards the same extras as a successful upload, including the
                // saved-photo message.
                Intent berita = new Intent(AdminKelolaHasilBumiSlide1Activity.this, AdminKelolaHasilBumiSlide2Activity.class);
                berita.putExtra("KirimIdBerita",getIdBerita);
                berita.putExtra("KirimPesanSlider1","Selamat Foto Slider 1 Berhasil disimpan");
                startActivity(berita);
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
                        // which is the index in pictureDialogItems: 0 opens the gallery and 1
                        // opens the camera.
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
        Intent galleryIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        startActivityForResult(galleryIntent, GALLERY);
    }

    private void takePhotoFromCamera() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        startActivityForResult(intent, CAMERA);
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick or capture leaves the previous photo and label unchanged.
        if (resultCode == RESULT_CANCELED) {
            return;
        }
        if (requestCode == GALLERY) {
            if (data != null) {
                Uri contentURI = data.getData();
                try {
                    bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), contentURI);
                    // saveImage also sets encodedImage, so the upload data is ready before the
                    // label is marked.
                    selectedPhoto = saveImage(bitmap);
                    iv_Foto.setImageBitmap(bitmap);
                    tv_UploadFoto.setText("Upload-Foto-Slider-1"+"\u2713");
                } catch (IOException e) {
                    e.printStackTrace();
                    // On a failed read neither the image nor the label changes, so validation
                    // still blocks sending.
                    Toast.makeText(getApplicationContext(), "Failed!", Toast.LENGTH_SHORT).show();
                }
            }
        }
        else if (requestCode == CAMERA) {
            // The camera intent is given no output file, so the photo used is the bitmap in the
            // result's data extra.
            bitmap = (Bitmap) data.getExtras().get("data");
            iv_Foto.setImageBitmap(bitmap);
            tv_UploadFoto.setText("Upload-Foto-Slider-1"+"\u2713");
            selectedPhoto = saveImage(bitmap);
        }
    }
    public String saveImage(Bitmap myBitmap) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        // JPEG at quality 90; the same bytes feed both the Base64 text and the saved file.
        myBitmap.compress(Bitmap.CompressFormat.JPEG, 90, bytes);
        // Base64.DEFAULT wraps the output with line breaks every 76 characters.
        encodedImage = Base64.encodeToString(bytes.toByteArray(), Base64.DEFAULT);
        File imageDirectory = new File(
                Environment.getExternalStorageDirectory() + IMAGE_DIRECTORY);
        // have the object build the directory structure, if needed.
        if (!imageDirectory.exists()) {
            imageDirectory.mkdirs();
        }

        try {
            // The name is the current time in milliseconds, so each save gets a new file.
            File f = new File(imageDirectory, Calendar.getInstance()
                    .getTimeInMillis() + ".jpg");
            f.createNewFile();
            FileOutputStream fo = new FileOutputStream(f);
            try {
                fo.write(bytes.toByteArray());
                // Registers the new file with the media scanner so that gallery apps can list it.
                MediaScannerConnection.scanFile(this,
                        new String[]{f.getPath()},
                        new String[]{"image/jpeg"}, null);
            } finally {
                // Closing in finally releases the stream even when the write throws.
                fo.close();
            }
            Log.d("TAG", "File Saved::---&gt;" + f.getAbsolutePath());
            // Returns the saved path. On IOException it returns an empty string instead, but
            // encodedImage was already set above, so the upload still has its data.
            return f.getAbsolutePath();
        } catch (IOException e1) {
            e1.printStackTrace();
        }
        return "";
    }
    private void requestMultiplePermissions() {
        // Dexter asks for the camera permission and both storage permissions in one request; only
        // an error in the request itself shows a toast.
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
                        Toast.makeText(getApplicationContext(), "Some Error! ", Toast.LENGTH_SHORT).show();
                    }
                })
                .onSameThread()
                .check();
    }
    /* FORM VALIDATION  */

    private boolean validateFoto() {
        // The label text is compared exactly, so the text set in onActivityResult and the text
        // here must change together.
        if(! tv_UploadFoto.getText().toString().trim().equals("Upload-Foto-Slider-1"+"\u2713")){
            ii_foto.setError("Silahkan upload Foto");
            Toast.makeText(AdminKelolaHasilBumiSlide1Activity.this, "Silahkan upload Foto", Toast.LENGTH_SHORT).show();
            return false;
        } else {
            // Clearing the error state removes a message left by an earlier failed check.
            ii_foto.setErrorEnabled(false);
            return true;
        }
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed and a hint is shown, so the user has to upload a photo or tap skip to
        // leave.
        if(keyCode == KeyEvent.KEYCODE_BACK){ //event ketika back ditekan
            Toast.makeText(AdminKelolaHasilBumiSlide1Activity.this, "Silahkan upload Foto Dulu / Klik Lewati", Toast.LENGTH_SHORT).show();
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }
}
