/*
 * Shows one video so an admin can watch it, retitle it or delete it. The Video arrives as a
 * serializable extra from the list screen; its title fills an editable field and its link streams
 * in the VideoView. Update and delete each post a form with the video id through
 * PostResponseAsyncTask. A reply containing success sends the user back to the list screen, and
 * anything else shows a retry toast. Delete asks for confirmation first.
 */
package com.ic.smartdesa;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;
import android.widget.VideoView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.ic.genasync12.AsyncResponse;
import com.ic.genasync12.PostResponseAsyncTask;

import java.util.HashMap;

public class AdminKelolaVideoWisataDesaDetailActivity extends AppCompatActivity {

    final String LOG = AdminKelolaVideoWisataDesaDetailActivity.class.getSimpleName();
    private VideoView videoView;
    private Video video;
    EditText tv_judul_video;
    Button btnUpdate, btnHapus;
    /**
     * Screen to return to after a successful change; both the update and the delete callbacks use
     * it.
     */
    Class<?> listActivity = AdminKelolaVideoWisataDesaActivity.class;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_admin_detail_kelola_video);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        // As on the list screen, retrying finishes and relaunches this activity with the same
        // intent, which still carries the video extra.
        if (!ConnectivityHelper.isConnectedToNetwork(this)) {
            AlertDialog.Builder dialog = new AlertDialog.Builder(this);
            dialog.setTitle("Informasi");
            dialog.setMessage("Cek koneksi internet Anda dan Silahkan Coba Kembali !");
            dialog.setPositiveButton("Coba Kembali", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // perintah yang dieksekusi selanjutnya jika tombol di tekan
                    finish();
                    startActivity(getIntent());

                }
            });
            dialog.setCancelable(false);
            dialog.show();

        }

        // Null when the screen is started without a video extra; the title field and player are
        // then left empty.
        video = (Video) getIntent().getSerializableExtra("video");
        videoView = (VideoView) findViewById(R.id.vv);
        tv_judul_video = (EditText) findViewById(R.id.tvJudulVideoDetail);
        btnUpdate = (Button) findViewById(R.id.btnUpdate);
        btnHapus = (Button) findViewById(R.id.btnHapus);

        if (video != null) {
            tv_judul_video.setText(video.judul_video);

            //streaming link url
            Uri url_uri = Uri.parse(video.link_video);
            videoView.setVideoURI(url_uri);
            videoView.requestFocus();
            videoView.start();
        }

        btnUpdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The edited title and the id are sent as txtJudul and txtIdVideo, with id_video
                // turned into text by concatenation, plus mobile set to android.
                HashMap<String,String> hashMap = new HashMap<String, String>();
                hashMap.put("txtJudul",tv_judul_video.getText().toString());
                hashMap.put("txtIdVideo",""+video.id_video);
                hashMap.put("mobile","android");

                PostResponseAsyncTask updateVideoJudul = new PostResponseAsyncTask(AdminKelolaVideoWisataDesaDetailActivity.this,hashMap, new AsyncResponse() {

                    @Override
                    public void processFinish(String s) {
                        Log.d(LOG,s);
                        // The reply counts as success if its text contains success anywhere, so
                        // this is a substring match and not a parse.
                        if (s.contains("success")){
                            Toast.makeText(AdminKelolaVideoWisataDesaDetailActivity.this,"Berhasil",Toast.LENGTH_SHORT).show();
                            Intent intent = new Intent(AdminKelolaVideoWisataDesaDetailActivity.this, listActivity);
                            // CLEAR_TOP removes activities above an existing list screen in the
                            // task. This screen also finishes, so going back from the list does
                            // not return here.
                            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            startActivity(intent);
                            finish();

                        } else{
                            Toast.makeText(AdminKelolaVideoWisataDesaDetailActivity.this,"Coba lagi Ada Kesalahan!",Toast.LENGTH_SHORT).show();
                        }
                    }
                });
                updateVideoJudul.execute("https://desa-api.example/ic/smartvillage-android/smartdesa/admin_update_video_judul.php");
            }
        });

        btnHapus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog.Builder alert = new AlertDialog.Builder(AdminKelolaVideoWisataDesaDetailActivity.this);
                alert.setMessage("Apakah anda yakin hapus Video ini ?");
                // The delete request is built only after the admin confirms with YA. TIDAK has no
                // listener and only closes the dialog.
                alert.setPositiveButton("YA", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        HashMap<String,String> hashMap = new HashMap<String, String>();
                        // Only the id is needed to delete, sent with the same mobile field as the
                        // update form.
                        hashMap.put("txtIdVideo",""+video.id_video);
                        hashMap.put("mobile","android");

                        PostResponseAsyncTask hapus = new PostResponseAsyncTask(AdminKelolaVideoWisataDesaDetailActivity.this,hashMap, new AsyncResponse() {

                            @Override
                            public void processFinish(String s) {
                                Log.d(LOG,s);
                                // Uses the same success test and return path as the update, so the
                                // list screen is shown again after a deletion.
                                if (s.contains("success")){
                                    Toast.makeText(AdminKelolaVideoWisataDesaDetailActivity.this,"Berhasil",Toast.LENGTH_SHORT).show();
                                    Intent intent = new Intent(AdminKelolaVideoWisataDesaDetailActivity.this, listActivity);
                                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                    startActivity(intent);
                                    finish();

                                } else{
                                    Toast.makeText(AdminKelolaVideoWisataDesaDetailActivity.this,"Coba lagi Ada Kesalahan!",Toast.LENGTH_SHORT).show();
                                }
                            }
                        });
                        hapus.execute("https://desa-api.example/ic/smartvillage-android/smartdesa/admin_hapus_video.php");
                    }
                });
                alert.setNegativeButton("TIDAK",null);
                alert.show();
            }
        });
    }
}
