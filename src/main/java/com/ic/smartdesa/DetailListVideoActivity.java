/*
 * Plays one video passed in the launching intent as the serializable "video" extra, shows its
 * title and attaches playback controls to the VideoView. The village name from the "KirimNamaDesa"
 * extra is read in onCreate and passed back to the video menu screen by both toolbar up navigation
 * and the back key. The playback offset is written to the instance-state bundle when state is
 * saved and read back into the position field. The prepared listener uses that field to seek and
 * to decide whether to start playing. When offline, a non-cancelable retry dialog is shown, but
 * the rest of setup still runs behind it.
 */
package com.ic.smartdesa;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.MediaController;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

public class DetailListVideoActivity extends AppCompatActivity {

    private VideoView videoView;
    private MediaController mediaController;
    private Video video;
    TextView tv_judul_video;
    /**
     * Playback offset in milliseconds; 0 means play from the start and start automatically, and
     * any other value is set only by onRestoreInstanceState.
     */
    private int position = 0;

    /**
     * Village name forwarded to the menu screen; it stays null when the intent has no extras.
     */
    String getNamaDesa;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //Membuat Portrait Layout
        setContentView(R.layout.activity_detail_list_video);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);


        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(DetailListVideoActivity.this, Menu1VideoActivity.class);
                // Concatenating with "" turns a null name into the text "null" rather than
                // omitting the extra.
                intent.putExtra("KirimNamaDesa", "" + getNamaDesa);
                startActivity(intent);
                finish();
            }
        });

        // There is no return in this branch, so the extras, video and player setup below run even
        // while the dialog is shown.
        if (!ConnectivityHelper.isConnectedToNetwork(this)) {

            AlertDialog.Builder alert = new AlertDialog.Builder(this);

            alert.setTitle("Informasi");
            alert.setMessage("Cek koneksi internet Anda dan Silahkan Coba Kembali !");
            alert.setPositiveButton("Coba Kembali", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int whichButton) {
                    // Finishing and then starting the same intent relaunches this screen with
                    // identical extras, which is how the retry works.
                    finish();
                    startActivity(getIntent());
                }
            });

            alert.setCancelable(false);
            alert.show();

        }


        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            getNamaDesa = (String) extras.get("KirimNamaDesa");
        } else {
            // This activity is not finished here, so it keeps running under the menu screen, and
            // getNamaDesa is still null, so "null" is sent.
            Intent toToVideo = new Intent(this,Menu1VideoActivity.class);
            toToVideo.putExtra("KirimNamaDesa", "" + getNamaDesa);
            startActivity(toToVideo);
        }

        // Null when the "video" extra is absent; the title is set only when it is present.
        video = (Video) getIntent().getSerializableExtra("video");

        //Komponen berdasarkan id
        videoView = (VideoView) findViewById(R.id.videoView);

        tv_judul_video = (TextView) findViewById(R.id.tvJudulVideoDetail);
        //Menampilkan data Judul
        if (video != null) {
            tv_judul_video.setText(video.judul_video);
        }

        // On a new activity instance this field is always null, so one controller is created per
        // instance and anchored to the video view.
        if(mediaController == null) {
            mediaController = new MediaController(this);
            mediaController.setAnchorView(videoView);
            videoView.setMediaController(mediaController);
        }

        // Set the action when the VideoView preparation is finished.
        // Gunakan videoView.seekTo() untuk seek ke play position yang disimpan. (StopPosition)
        // Gunakan MediaPlayer.setOnVideoSizeChangedListener untuk membuat urusan ControllerMedia
        try {
            // Exceptions thrown while setting the path are caught and logged, and setup continues
            // with the listener below.
            videoView.setVideoPath(video.link_video);
        }
        catch (Exception e){
            Log.e("Error", e.getMessage());
            e.printStackTrace();
        }
        videoView.requestFocus();
        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            public void onPrepared(MediaPlayer mediaPlayer) {
                // Resume video saat posisi pertama, mulai/resume video dari stopPosition
                videoView.seekTo(position);
                // A restored non-zero offset only seeks, so the video waits paused at that point
                // until the user presses play. For example, 42000 seeks to 42 s without starting.
                if (position == 0) {
                    videoView.start();
                }
                // Pasang ulang ControllerMedia saat ukuran video berubah
                mediaPlayer.setOnVideoSizeChangedListener(new MediaPlayer.OnVideoSizeChangedListener() {
                    @Override
                    public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
                        mediaController.setAnchorView(videoView);
                    }
                });
            }
        });
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        // Simpan posisi video saat ini ke bundle
        super.onSaveInstanceState(savedInstanceState);
        // The key must match the one read in onRestoreInstanceState. The video is paused after its
        // offset has been recorded.
        savedInstanceState.putInt("CurrentPosition", videoView.getCurrentPosition());
        videoView.pause();
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        // Saat kembali ke activity, posisi video akan restored
        super.onRestoreInstanceState(savedInstanceState);
        // getInt yields 0 when the key is missing, which leads the prepared listener to autostart
        // from the beginning. The prepared listener reads this field when it fires, so a value
        // restored before preparation finishes is also used there.
        position = savedInstanceState.getInt("CurrentPosition");
        videoView.seekTo(position);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed and replaced by opening the menu screen with the current village name,
        // then this screen is finished.
        if (keyCode == KeyEvent.KEYCODE_BACK) {

            Intent toToVideo = new Intent(this,Menu1VideoActivity.class);
            toToVideo.putExtra("KirimNamaDesa", "" + getNamaDesa);
            startActivity(toToVideo);
            finish();

            return true;
        }

        // Keys other than back get the default handling.
        return super.onKeyDown(keyCode, event);
    }

}
