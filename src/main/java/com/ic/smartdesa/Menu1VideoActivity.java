/*
 * Reuses the parent's video list screen and adds navigation. After the parent has handled the
 * fetched reply, a click listener is put on the list. A row then opens the video detail with the
 * chosen Video and with the village name forwarded from this activity's own intent.
 */
package com.ic.smartdesa;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.ic.smartbali247.Menu1VideoSmartBali247Activity;

/**
 * The village's videos (KirimNamaDesa): the same list as SmartBali247's; a row opens
 * DetailListVideoActivity with the video and the village name, and Back returns to Menu1.
 */
public class Menu1VideoActivity extends Menu1VideoSmartBali247Activity {

    @Override
    public void processFinish(final String output) {
        // A ListView holds only one item click listener. Setting this one after
        // super.processFinish makes it the one in effect.
        super.processFinish(output);
        ListView lv_video = (ListView) findViewById(R.id.lvVideo);
        lv_video.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent i = new Intent(Menu1VideoActivity.this, DetailListVideoActivity.class);
                // The row's item must be a Video, or the cast throws. It travels to
                // DetailListVideoActivity under the key "video".
                i.putExtra("video", (Video) parent.getItemAtPosition(position));
                i.putExtra("KirimNamaDesa", getIntent().getStringExtra("KirimNamaDesa"));
                startActivity(i);
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back opens Menu1Activity and consumes the key. This screen is not finished here.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            startActivity(new Intent(this, Menu1Activity.class));
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
