/*
 * Opens the village menu, waits for the village name, and checks that the about text, the full
 * description screen and the history screen all carry this village's data. The history screen is
 * checked only through the village name in the intent that started it.
 */
package com.ic.smartdesa.desa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.ic.Robo;
import com.ic.smartdesa.Menu1Activity;
import com.ic.smartdesa.Menu1SejarahActivity;
import com.ic.smartdesa.Menu1TentangActivity;
import com.ic.smartdesa.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** D1: the village profile, its history and its description. */
@RunWith(RobolectricTestRunner.class)
public class ProfilDesaTest {

    @Test
    public void menu1ShowsTheVillageAndOpensHistoryAndDescription() {
        Menu1Activity menu1 = Desa.tap(Desa.main(), R.id.menu4);
        Robo.waitFor(() -> Desa.text(menu1, R.id.tv_namadesa).equals("Sukamaju"));
        // contains is used because the shown text is longer than the checked phrase.
        assertTrue(Desa.text(menu1, R.id.tv_Tentang).contains("dibuka pada tahun 1912"));

        Menu1TentangActivity tentang = Desa.tap(menu1, R.id.tvReadMoreKeterangan);
        assertTrue(Desa.text(tentang, R.id.tv_Tentang).contains("Luas wilayah 412 ha"));
        assertEquals("Sukamaju", Desa.text(tentang, R.id.tv_namadesa));

        // The history link is tapped on menu1 again, not on the description screen.
        Menu1SejarahActivity sejarah = Desa.tap(menu1, R.id.tvReadMoreSejarah);
        assertEquals("Sukamaju", sejarah.getIntent().getStringExtra("KirimNamaDesa"));
    }
}
