/*
 * Walks through the SmartBali247 about screen in one test, opened from the home's menu4 tile. It
 * reads the history handed to the read-more screen, then opens the ATM list, the video list with
 * one video's detail, and the full photo gallery. Each is checked against the expected counts and
 * texts. The ATM, video and gallery screens are all started from the same about activity, which is
 * why Robo.next is called on it for each.
 */
package com.ic.smartbali247;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ListView;
import android.widget.TextView;

import com.ic.Robo;
import com.ic.smartdesa.DetailListVideoActivity;
import com.ic.smartdesa.GaleriFoto;
import com.ic.smartdesa.GaleriFotoSemuaActivity;
import com.ic.smartdesa.MainLayananUmumActivity;
import com.ic.smartdesa.Menu1GaleriFotoActivity;
import com.ic.smartdesa.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** B2: about SmartBali247: history from the village record, its ATMs, its videos, its photos. */
@RunWith(RobolectricTestRunner.class)
public class Menu1SmartBali247Test {

    @Test
    public void historyPlacesAndVideosOfBali() {
        MainSmartBali247Activity main = Bali.app("13");
        main.findViewById(R.id.menu4).performClick();
        Menu1SmartBali247Activity about = Robo.next(main);
        TextView name = about.findViewById(R.id.tv_namadesa);
        // The wait for a non-empty village name comes before the read-more links are used, so the
        // history passed on below has been loaded.
        Robo.waitFor(() -> name.getText().length() > 0);
        about.findViewById(R.id.tvReadMoreSejarah).performClick();
        // The history travels as the KirimSejarah extra; only the started intent is read, and the
        // history screen itself is never built.
        String sejarah = shadowOf(about).getNextStartedActivity().getStringExtra("KirimSejarah");
        assertTrue(sejarah, sejarah.contains("SmartBali247 melayani warga Provinsi Bali"));

        about.findViewById(R.id.iv_atms).performClick();
        MainLayananUmumActivity atms = Robo.next(about);
        ListView places = atms.findViewById(R.id.lvLayananUmum);
        Robo.waitFor(() -> places.getAdapter() != null && places.getAdapter().getCount() == 1);

        about.findViewById(R.id.tvReadMoreVideo).performClick();
        Menu1VideoSmartBali247Activity videos = Robo.next(about);
        ListView rows = videos.findViewById(R.id.lvVideo);
        Robo.waitFor(() -> rows.getAdapter() != null && rows.getAdapter().getCount() == 1);
        rows.performItemClick(null, 0, 0);
        DetailListVideoActivity video = Robo.next(videos);
        assertEquals("Tari Kecak di Uluwatu", ((TextView) video.findViewById(R.id.tvJudulVideoDetail)).getText().toString());

        about.findViewById(R.id.tvReadMoreGaleri).performClick();
        Menu1GaleriFotoActivity galeri = Robo.next(about);
        galeri.findViewById(R.id.btnSemuaGaleri).performClick();
        GaleriFotoSemuaActivity semua = Robo.next(galeri);
        ListView photos = semua.findViewById(R.id.lvGaleriFotoSemua);
        Robo.waitFor(() -> photos.getAdapter() != null && photos.getAdapter().getCount() == 2);
        // Item 0 holds the expected caption, so this photo comes first of the two in the gallery
        // list.
        assertEquals("Latihan siaga tsunami di Kuta", ((GaleriFoto) photos.getAdapter().getItem(0)).keterangan_galeri_foto);
    }
}
