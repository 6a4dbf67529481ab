/*
 * Both tests reach one report's detail through posyanduLansia: the third of three categories, then
 * the second row of that category's list. One test checks that Back finishes the detail screen.
 * The other moves the slider to a slide with no picture, makes Robolectric refuse starts that
 * nothing can handle, and expects a toast instead of a crash.
 */
package com.ic.smartdesa.desa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.KeyEvent;
import android.widget.ListView;

import androidx.recyclerview.widget.RecyclerView;

import com.daimajia.slider.library.SliderLayout;
import com.ic.Robo;
import com.ic.smartdesa.Menu1Activity;
import com.ic.smartdesa.Menu1LaporanDesaActivity;
import com.ic.smartdesa.Menu1LaporanDesaDetailActivity;
import com.ic.smartdesa.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** D2: the village's report categories, the reports of one, and a report. */
@RunWith(RobolectricTestRunner.class)
public class LaporanDesaTest {

    private static Menu1LaporanDesaDetailActivity posyanduLansia() {
        Menu1Activity menu1 = Desa.tap(Desa.main(), R.id.menu4);
        RecyclerView kategori = Desa.recycler(menu1, 3);
        // Position 2 is the third category; the text check fails fast if the category order
        // changes.
        RecyclerView.ViewHolder kesehatan = kategori.findViewHolderForAdapterPosition(2);
        assertEquals("Kesehatan", Desa.text(kesehatan.itemView, R.id.tvNama));
        kesehatan.itemView.performClick();

        Menu1LaporanDesaActivity laporan = Robo.next(menu1);
        assertEquals("Kesehatan", Desa.text(laporan, R.id.tvJudul));
        ListView list = Desa.list(laporan, R.id.listView, 3); // two reports and the "Load More" footer
        // Position 1 is the second report, which sits just above the footer at position 2.
        list.performItemClick(null, 1, 1);
        return Robo.next(laporan);
    }

    @Test
    public void aCategoryListsOnlyItsReports() {
        Menu1LaporanDesaDetailActivity detail = posyanduLansia();
        assertEquals("Posyandu lansia", Desa.text(detail, R.id.tvJudul));
        detail.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(detail.isFinishing()); // back to the list beneath, not onto a new one
    }

    @Test
    public void aSlideWithoutAPictureThatNoAppOpensIsToldInsteadOfCrashing() {
        Menu1LaporanDesaDetailActivity detail = posyanduLansia();
        // With checkActivities on, Robolectric throws ActivityNotFoundException for an intent that
        // no activity resolves, as a device would, instead of simply recording the intent.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true); // as a device: no app, no start
        SliderLayout slider = detail.findViewById(R.id.slider);
        // The current slide is checked before each move, so nothing moves if Slide3 is already
        // showing; otherwise positions 0, 1, 2 and so on are set in turn until it shows.
        for (int i = 0; !"Slide3".equals(slider.getCurrentSlider().getDescription()); i++) {
            slider.setCurrentPosition(i); // this report has two pictures, Slide3 has none
        }
        slider.getCurrentSlider().getView().performClick();
        assertEquals("Gagal membuka file", ShadowToast.getTextOfLatestToast());
    }
}
