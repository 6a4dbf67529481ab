/*
 * Plays an intro video only on the first launch. A "firstTime" flag in the SmartVillageOpening
 * preferences, true by default, selects the video; otherwise the activity goes straight to
 * LoginActivity and finishes. When the video completes, the flag is saved as false and the login
 * screen opens, so later launches skip the video. Leaving before the video ends keeps the flag
 * true, so it plays again next time.
 */
package com.ic.smartdesa;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.widget.VideoView;

import androidx.appcompat.app.AppCompatActivity;

public class OpeningActivity extends AppCompatActivity implements MediaPlayer.OnCompletionListener {

    SharedPreferences sharedPreferences;
    /**
     * Read with a default of true, so a fresh install with no saved value counts as a first
     * launch.
     */
    Boolean firstTime;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_opening);

        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        sharedPreferences = getSharedPreferences("SmartVillageOpening", MODE_PRIVATE);
        firstTime = sharedPreferences.getBoolean("firstTime", true);

        if (firstTime) {
            VideoView videoView = (VideoView) findViewById(R.id.videoView);
            String path = "android.resource://com.ic.smartdesa/raw/2131689472";
            videoView.setVideoPath(path);
            videoView.start();
            videoView.setOnCompletionListener(this);
        }
        else{
            startActivity(new Intent(this, LoginActivity.class));
            finish();
        }

    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        firstTime = false;
        editor.putBoolean("firstTime", firstTime);
        // apply writes to disk in the background, but the in-memory preferences already hold
        // false, so another read in the same process sees the new value.
        editor.apply();
        startActivity(new Intent(this, LoginActivity.class));
        finish();
    }
}
