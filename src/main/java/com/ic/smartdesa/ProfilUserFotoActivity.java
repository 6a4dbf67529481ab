/*
 * Lets the user pick or take a picture, previews it and uploads it. The gallery and camera buttons
 * start activities for a result under the request codes GALLERY and CAMERA. onActivityResult turns
 * the returned picture into a Bitmap, shows it, marks the upload label and keeps its Base64 text
 * in encodedImage. The send button refuses to post until encodedImage is set. It then posts the
 * picture with the e-mail from the session preferences and opens the profile screen on success.
 */
package com.ic.smartdesa;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.ic.genasync12.AsyncResponse;
import com.ic.genasync12.PostResponseAsyncTask;
import com.ic.photoutil.ImageBase64;

import java.io.IOException;
import java.util.HashMap;

/**
 * Changes the user's profile photo: a photo from the gallery or the camera is sent as Base64, like
 * ProfilUserFotoKtpActivity sends the KTP photo; the reply's "success" goes back to the profile.
 */
public class ProfilUserFotoActivity extends AppCompatActivity {

    final String LOG = ProfilUserFotoActivity.class.getSimpleName();
    /**
     * Request codes that onActivityResult uses to tell a gallery pick from a camera capture. They
     * only need to differ from each other.
     */
    private static final int GALLERY = 1, CAMERA = 2;

    ImageView iv_Foto;
    TextView tv_UploadFoto;
    Button btn_galeri, btn_camera, btn_kirim;
    /**
     * email comes from the session preferences. encodedImage stays null until a picture has been
     * decoded, and the send button checks that null.
     */
    String email, encodedImage;
    SharedPreferences pref;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profil_user_foto);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        pref = getSharedPreferences(getString(R.string.session), MODE_PRIVATE);
        email = pref.getString("email", "");

        iv_Foto = (ImageView) findViewById(R.id.ivFoto);
        tv_UploadFoto = (TextView) findViewById(R.id.tvUploadFoto);
        btn_galeri = (Button) findViewById(R.id.btnGaleri);
        btn_camera = (Button) findViewById(R.id.btnCamera);
        btn_kirim = (Button) findViewById(R.id.btnKirim);

        btn_galeri.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ACTION_PICK on the external images collection returns the chosen image's content
                // URI in the result's data.
                startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), GALLERY);
            }
        });
        btn_camera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no output URI given, ACTION_IMAGE_CAPTURE returns only a small thumbnail
                // Bitmap under the extra "data", which onActivityResult reads.
                startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), CAMERA);
            }
        });
        btn_kirim.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The error icon appears on the upload label, and nothing is sent until a picture
                // has been chosen.
                if (encodedImage == null) {
                    tv_UploadFoto.setError("Foto Kosong");
                    return;
                }
                HashMap<String, String> postData = new HashMap<>();
                postData.put("txtFoto", encodedImage);
                postData.put("txtEmail", email);
                postData.put("mobile", "android");
                PostResponseAsyncTask task = new PostResponseAsyncTask(ProfilUserFotoActivity.this, postData, new AsyncResponse() {
                    @Override
                    public void processFinish(String s) {
                        Log.d(LOG, s);
                        // Matching is by substring on the raw reply. The profile screen is started
                        // without finishing this one.
                        if (s.contains("success")) {
                            Toast.makeText(ProfilUserFotoActivity.this, "Sukses", Toast.LENGTH_SHORT).show();
                            startActivity(new Intent(ProfilUserFotoActivity.this, ProfilUser.class));
                        } else {
                            Toast.makeText(ProfilUserFotoActivity.this, "Gagal", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
                task.execute("https://backend.example/ic/android/update_user_image.php");
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick or capture, or a result with no data, keeps the previous picture and
        // encodedImage.
        if (resultCode == RESULT_CANCELED || data == null) {
            return;
        }
        Bitmap bitmap = null;
        if (requestCode == GALLERY) {
            Uri contentURI = data.getData();
            try {
                // If loading fails, a toast is shown and bitmap stays null, so the preview and
                // encodedImage are left as they were.
                bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), contentURI);
            } catch (IOException e) {
                Toast.makeText(getApplicationContext(), "Failed!", Toast.LENGTH_SHORT).show();
            }
        } else if (requestCode == CAMERA) {
            bitmap = (Bitmap) data.getExtras().get("data");
        }
        // Only a decoded picture updates the preview, adds a check mark to the label and replaces
        // encodedImage. A second pick therefore overwrites the first.
        if (bitmap != null) {
            iv_Foto.setImageBitmap(bitmap);
            tv_UploadFoto.setText("Upload-Foto" + "\u2713");
            encodedImage = ImageBase64.encode(bitmap);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back opens the profile screen and consumes the key without finishing this one.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            startActivity(new Intent(this, ProfilUser.class));
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
