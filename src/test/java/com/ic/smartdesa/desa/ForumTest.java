/*
 * Opens the village forum screen from main through the menu6 button, waits until it shows the
 * village name, then checks the toast that the chat button raises.
 */
package com.ic.smartdesa.desa;

import static org.junit.Assert.assertEquals;

import com.ic.Robo;
import com.ic.smartdesa.Menu6Activity;
import com.ic.smartdesa.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** D8: the forum screen of the user's village; its services are not open yet. */
@RunWith(RobolectricTestRunner.class)
public class ForumTest {

    @Test
    public void forumShowsTheVillageAndSaysItsServicesAreUnderRepair() {
        Menu6Activity menu6 = Desa.tap(Desa.main(), R.id.menu6);
        Robo.waitFor(() -> Desa.text(menu6, R.id.tv_namadesa).equals("Sukamaju"));
        menu6.findViewById(R.id.btnMyChat).performClick();
        // getTextOfLatestToast reads the last toast shown, so the text must come from this click
        // for the check to mean anything.
        assertEquals("Yah, Sedang ada perbaikan.", ShadowToast.getTextOfLatestToast());
    }
}
