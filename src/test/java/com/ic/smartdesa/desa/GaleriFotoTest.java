/*
 * Walks from the village menu into the photo gallery and checks the village name. It then opens
 * the activity-photo list and the all-photos list from the same gallery screen and checks their
 * exact sizes, two and five.
 */
package com.ic.smartdesa.desa;

import static org.junit.Assert.assertEquals;

import android.widget.ListView;

import com.ic.Robo;
import com.ic.smartdesa.GaleriFoto;
import com.ic.smartdesa.GaleriFotoKegiatanActivity;
import com.ic.smartdesa.GaleriFotoSemuaActivity;
import com.ic.smartdesa.Menu1Activity;
import com.ic.smartdesa.Menu1GaleriFotoActivity;
import com.ic.smartdesa.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** D3: the village's photos, all of them or one kind. */
@RunWith(RobolectricTestRunner.class)
public class GaleriFotoTest {

    @Test
    public void galleryListsTheVillagesPhotosByKind() {
        Menu1Activity menu1 = Desa.tap(Desa.main(), R.id.menu4);
        Menu1GaleriFotoActivity galeri = Desa.tap(menu1, R.id.tvReadMoreGaleri);
        Robo.waitFor(() -> Desa.text(galeri, R.id.tv_namadesa).equals("Sukamaju"));

        // Both lists are opened from galeri, so the second tap still works on the gallery after
        // the first list screen has started.
        GaleriFotoKegiatanActivity kegiatan = Desa.tap(galeri, R.id.btnGaleriKegiatan);
        ListView list = Desa.list(kegiatan, R.id.lvGaleriFotoKegiatan, 2);
        // Item 0 is the first photo in the order the list shows, so this also checks ordering.
        assertEquals("Lomba 17 Agustus", ((GaleriFoto) list.getAdapter().getItem(0)).keterangan_galeri_foto);

        GaleriFotoSemuaActivity semua = Desa.tap(galeri, R.id.btnSemuaGaleri);
        Desa.list(semua, R.id.lvGaleriFotoSemua, 5);
    }
}
