/*
 * Shows one video for an admin, plays it and lets them rename or delete it. onCreate reads the
 * Video passed in the intent, fills the title field and starts playback from its link. The update
 * button posts the edited title with the video id, and the delete button asks for confirmation
 * before posting the id alone. On either request, a reply containing "success" opens
 * AdminKelolaVideoActivity, and any other reply shows an error toast.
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

public class AdminDetailKelolaVideoActivity extends AppCompatActivity {
    final String LOG = "DetailKelolaVideo";

    EditText tv_judul_video;

    Button btnUpdate, btnHapus;

    /**
     * Record from the "video" intent extra; its id_video identifies the video in both requests.
     */
    private Video video;

    private VideoView videoView;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_admin_detail_kelola_video);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        // When offline, a non-cancelable dialog appears while the rest of onCreate still runs.
        if(!ConnectivityHelper.isConnectedToNetwork(AdminDetailKelolaVideoActivity.this)){
            AlertDialog.Builder builder2 = new AlertDialog.Builder(AdminDetailKelolaVideoActivity.this);
            builder2.setTitle("Informasi");
            builder2.setMessage("Cek koneksi internet Anda dan Silahkan Coba Kembali !");
            builder2.setPositiveButton("Coba Kembali", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    // Finishing and then starting getIntent() reopens this screen with the same
                    // extras so the network check repeats.
                    finish();
                    startActivity(getIntent());
                }
            });
            builder2.setCancelable(false);
            builder2.show();
        }

        this.video = (Video)getIntent().getSerializableExtra("video");
        videoView = findViewById(R.id.vv);
        tv_judul_video = (EditText) findViewById(R.id.tvJudulVideoDetail);
        btnUpdate = (Button) findViewById(R.id.btnUpdate);
        btnHapus = (Button) findViewById(R.id.btnHapus);
        // With no record, the title stays empty and playback never starts.
        if(this.video != null){
            tv_judul_video.setText(this.video.judul_video);

            // link_video is parsed as a URI and played directly by the VideoView; requestFocus
            // lets the view receive input before start() begins playback.
            Uri videoUri = Uri.parse(this.video.link_video);
            videoView.setVideoURI(videoUri);
            videoView.requestFocus();
            videoView.start();
        }

        btnUpdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The title is sent exactly as typed, with no empty check, and the id is turned
                // into text with + "".
                HashMap<String, String> param = new HashMap<>();
                param.put("txtJudul", tv_judul_video.getText().toString());
                param.put("txtIdVideo", video.id_video + "");
                param.put("mobile", "android");

                PostResponseAsyncTask co = new PostResponseAsyncTask(AdminDetailKelolaVideoActivity.this, param, new AsyncResponse() {
                    @Override
                    public void processFinish(String s) {
                        Log.d(LOG, s);
                        // Any reply containing "success" counts as success; the list screen is
                        // opened while this one stays on the back stack.
                        if(s.contains("success")){
                            Toast.makeText(AdminDetailKelolaVideoActivity.this, "Berhasil", Toast.LENGTH_SHORT).show();
                            Intent intent = new Intent(AdminDetailKelolaVideoActivity.this, AdminKelolaVideoActivity.class);
                            startActivity(intent);
                        }else{
                            Toast.makeText(AdminDetailKelolaVideoActivity.this, "Coba lagi Ada Kesalahan!", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
                co.execute("https://smartdesa.example/ic/smartvillage-android/smartdesa/admin_update_video_judul.php");
            }
        });

        btnHapus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AlertDialog.Builder builder = new AlertDialog.Builder(AdminDetailKelolaVideoActivity.this);
                builder.setMessage("Apakah anda yakin hapus Video ini ?");
                // The delete request is sent only after the user confirms with "YA"; "TIDAK" has
                // no listener and only closes the dialog.
                builder.setPositiveButton("YA", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        HashMap<String, String> param = new HashMap<>();
                        param.put("txtIdVideo", video.id_video + "");
                        param.put("mobile", "android");

                        PostResponseAsyncTask co = new PostResponseAsyncTask(AdminDetailKelolaVideoActivity.this, param, new AsyncResponse() {
                            @Override
                            public void processFinish(String s) {
                                Log.d(LOG, s);
                                if(s.contains("success")){
                                    Toast.makeText(AdminDetailKelolaVideoActivity.this, "Berhasil", Toast.LENGTH_SHORT).show();
                                    Intent intent = new Intent(AdminDetailKelolaVideoActivity.this, AdminKelolaVideoActivity.class);
                                    startActivity(intent);
                                }else{
                                    Toast.makeText(AdminDetailKelolaVideoActivity.this, "Coba lagi Ada Kesalahan!", Toast.LENGTH_SHORT).show();
                                }
                            }
                        });
                        co.execute("https://smartdesa.example/ic/smartvillage-android/smartdesa/admin_hapus_video.php");
                    }
                });
                builder.setNegativeButton("TIDAK", null);
                builder.show();
            }
        });
    }
}
