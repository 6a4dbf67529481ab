/*
 * Opens the village video list, plays the first of its two videos, and checks the title on the
 * detail screen. Back on the detail screen is expected to start the video list again with the
 * village name as an extra, unlike the report detail screen, which simply finishes.
 */
package com.ic.smartdesa.desa;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;
import android.widget.ListView;

import com.ic.Robo;
import com.ic.smartdesa.DetailListVideoActivity;
import com.ic.smartdesa.Menu1Activity;
import com.ic.smartdesa.Menu1VideoActivity;
import com.ic.smartdesa.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** D4: the village's videos, one of them played, and Back to the list of that village. */
@RunWith(RobolectricTestRunner.class)
public class VideoDesaTest {

    @Test
    public void aVideoOfTheVillageOpensAndBackReturnsToItsList() {
        Menu1Activity menu1 = Desa.tap(Desa.main(), R.id.menu4);
        Menu1VideoActivity videos = Desa.tap(menu1, R.id.tvReadMoreVideo);
        ListView list = Desa.list(videos, R.id.lvVideo, 2);
        // Position and id 0 select the first video.
        list.performItemClick(null, 0, 0);

        DetailListVideoActivity detail = Robo.next(videos);
        assertEquals("Panen raya Sukamaju", Desa.text(detail, R.id.tvJudulVideoDetail));
        // Back is sent straight to onKeyDown, so the result depends on the activity's own key
        // handling, not on the system back stack.
        detail.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        // getNextStartedActivity returns null if the key started nothing, which would make the
        // next line fail.
        Intent back = shadowOf(detail).getNextStartedActivity();
        assertEquals(Menu1VideoActivity.class.getName(), back.getComponent().getClassName());
        assertEquals("Sukamaju", back.getStringExtra("KirimNamaDesa"));
    }
}
