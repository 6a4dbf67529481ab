/*
 * Plays a raw video resource in portrait orientation and, when playback ends, opens LoginActivity.
 * It also finishes itself at that point, so back does not return to the video.
 */
package com.ic.smartdesa;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.widget.VideoView;

import androidx.appcompat.app.AppCompatActivity;

public class Opening2Activity extends AppCompatActivity implements MediaPlayer.OnCompletionListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_opening2);

        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        VideoView videoView = (VideoView) findViewById(R.id.videoView);
        String path = "android.resource://com.ic.smartdesa/raw/2131689473";
        videoView.setVideoPath(path);
        videoView.start();
        // The completion listener is this activity; it fires once the video reaches its end.
        videoView.setOnCompletionListener(this);
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        // Runs only on completion; if the user leaves before the end, the login screen is not
        // opened from here.
        startActivity(new Intent(this, LoginActivity.class));
        finish();
    }
}
