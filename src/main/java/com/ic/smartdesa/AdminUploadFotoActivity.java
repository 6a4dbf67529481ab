/*
 * Lets the admin pick a photo from the gallery or take one with the camera, shows it,
 * base64-encodes it, and posts it with the id read from the intent. Each subclass sets through the
 * constructor which extras hold the id and the message, the field the id is sent as, the script,
 * the list screen, and whether Skip is offered. The photo reaches the form only through
 * onActivityResult, which sets encodedImage, and sending is refused until that is set. After a
 * reply containing "success", and on Skip and Back, the list screen is started. A failed reply
 * leaves the chosen photo in place for another try.
 */
package com.ic.smartdesa;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.provider.MediaStore;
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
import com.ic.photoutil.ImageBase64;

import java.io.IOException;
import java.util.HashMap;

/**
 * The admin screens that upload one photo (gallery or camera) for the id handed in, then show their
 * list again. Each screen names the extras it reads, the field the id is sent as, the script and the
 * list it returns to (after the upload, on Skip and on Back).
 */
public abstract class AdminUploadFotoActivity extends AppCompatActivity {
    /**
     * Built from the runtime class, so each subclass logs under its own name.
     */
    final String LOG = getClass().getSimpleName();
    /**
     * Request codes that tell onActivityResult which source produced a result.
     */
    private static final int GALLERY = 1, CAMERA = 2;
    /**
     * idExtra and pesanExtra name the extras read in onCreate. idField is the post field the id
     * goes under, and url is what url() returns unless a subclass overrides it.
     */
    private final String idExtra, pesanExtra, idField, url;
    private final Class<?> listActivity;
    private final boolean lewati;
    SharedPreferences pref;
    /**
     * encodedImage stays null until a photo has loaded, and the send button checks for exactly
     * that.
     */
    String email, idkel, getId, getPesan, encodedImage;
    TextInputLayout ii_foto;
    TextView tv_UploadFoto, tv_pesan;
    ImageView iv_Foto;

    /** lewati: whether Skip is offered (it goes to the list); without it the Skip button is hidden. */
    AdminUploadFotoActivity(String idExtra, String pesanExtra, String idField, String url, Class<?> listActivity, boolean lewati) {
        this.idExtra = idExtra;
        this.pesanExtra = pesanExtra;
        this.idField = idField;
        this.url = url;
        this.listActivity = listActivity;
        this.lewati = lewati;
    }

    /** The script the photo is sent to. */
    String url() {
        // The send button calls this method instead of reading the field, so a subclass override
        // picks the script at send time.
        return url;
    }

    /** Fields sent with the photo besides the id. */
    void putData(HashMap<String, String> postData) {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Every upload screen uses this one layout, whatever the photo is for.
        setContentView(R.layout.activity_admin_berita_masyarakat_slide1);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        if (!ConnectivityHelper.isConnectedToNetwork(this)) {
            AlertDialog.Builder dialog = new AlertDialog.Builder(this);
            dialog.setTitle("Informasi");
            dialog.setMessage("Cek koneksi internet Anda dan Silahkan Coba Kembali !");
            dialog.setPositiveButton("Coba Kembali", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    finish();
                    // Restarts this screen with the same intent, so the id and message extras
                    // survive the retry.
                    startActivity(getIntent());
                }
            });
            dialog.setCancelable(false);
            dialog.show();
        }
        pref = getSharedPreferences(getString(R.string.session), MODE_PRIVATE);
        email = pref.getString("email", "");
        idkel = pref.getString("idkel", "");
        Log.d(LOG, email + " " + idkel);

        Bundle extras = getIntent().getExtras();
        // getExtras() is null when the intent carries none. Then getId and getPesan stay null, and
        // the message line is blank.
        if (extras != null) {
            getId = (String) extras.get(idExtra);
            getPesan = (String) extras.get(pesanExtra);
        }
        ii_foto = (TextInputLayout) findViewById(R.id.input_layout_foto);
        tv_UploadFoto = (TextView) findViewById(R.id.tvUploadFoto);
        tv_pesan = (TextView) findViewById(R.id.tvPesan);
        tv_pesan.setText(getPesan);
        iv_Foto = (ImageView) findViewById(R.id.ivFoto);
        iv_Foto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showPictureDialog();
            }
        });

        Button btn_Lewati = (Button) findViewById(R.id.btnLewati);
        // When Skip is offered it goes to the same list as a successful upload. Otherwise the
        // button is removed from the layout.
        if (lewati) {
            btn_Lewati.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    goNext();
                }
            });
        } else {
            btn_Lewati.setVisibility(View.GONE);
        }

        Button btn_kirim = (Button) findViewById(R.id.btnKirim);
        btn_kirim.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Sending is blocked until onActivityResult has produced an encoded photo; the
                // error is shown on the photo field.
                if (encodedImage == null) {
                    ii_foto.setError("Silahkan upload Foto");
                    Toast.makeText(AdminUploadFotoActivity.this, "Silahkan upload Foto", Toast.LENGTH_SHORT).show();
                    return;
                }
                HashMap<String, String> postData = new HashMap<>();
                postData.put("txtFoto", encodedImage);
                // Concatenating with "" makes the value a string, so a null id is sent as the text
                // "null".
                postData.put(idField, "" + getId);
                // putData runs after the photo and id, so a subclass may replace them. The mobile
                // field is written afterwards, so a subclass cannot change it.
                putData(postData);
                postData.put("mobile", "android");
                PostResponseAsyncTask task = new PostResponseAsyncTask(AdminUploadFotoActivity.this, postData, new AsyncResponse() {
                    @Override
                    public void processFinish(String output) {
                        Log.d(LOG, output);
                        // Only a reply containing "success" leaves the screen. Otherwise the toast
                        // reports failure and the photo stays ready to resend.
                        if (output.contains("success")) {
                            Toast.makeText(AdminUploadFotoActivity.this, "Sukses", Toast.LENGTH_SHORT).show();
                            goNext();
                        } else {
                            Toast.makeText(AdminUploadFotoActivity.this, "Gagal", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
                task.execute(url());
            }
        });
    }

    /**
     * Shared by a successful upload and by Skip, so both end on the same list screen.
     */
    private void goNext() {
        Intent next = new Intent(AdminUploadFotoActivity.this, listActivity);
        startActivity(next);
    }

    private void showPictureDialog() {
        android.app.AlertDialog.Builder pictureDialog = new android.app.AlertDialog.Builder(this);
        pictureDialog.setTitle("Select Action");
        String[] items = {"Select photo from gallery", "Capture photo from camera"};
        pictureDialog.setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Item 0 opens the gallery and any other item the camera. The request code carries
                // the choice to onActivityResult.
                if (which == 0) {
                    startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), GALLERY);
                } else {
                    startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), CAMERA);
                }
            }
        });
        pictureDialog.show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick or capture, or a result without data, keeps the previous photo and
        // encodedImage.
        if (resultCode == RESULT_CANCELED || data == null) {
            return;
        }
        try {
            // Any request code other than GALLERY is treated as a camera result. Its bitmap is the
            // small image ACTION_IMAGE_CAPTURE returns in the "data" extra.
            Bitmap bitmap = requestCode == GALLERY
                    ? MediaStore.Images.Media.getBitmap(getContentResolver(), data.getData())
                    : (Bitmap) data.getExtras().get("data");
            iv_Foto.setImageBitmap(bitmap);
            // Set only after a bitmap has loaded, so a failed load keeps any earlier encoding.
            encodedImage = ImageBase64.encode(bitmap);
            tv_UploadFoto.setText("Upload-Foto" + "\u2713");
            // Clears the error the send button may have put on the photo field.
            ii_foto.setErrorEnabled(false);
        } catch (IOException e) {
            e.printStackTrace();
            Toast.makeText(getApplicationContext(), "Failed!", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back opens the list instead of returning to the screen below, and returning true
            // stops the default handling.
            startActivity(new Intent(this, listActivity));
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
