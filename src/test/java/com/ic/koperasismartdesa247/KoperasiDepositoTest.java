/*
 * Checks two paths in the cooperative app for the admin account. Tapping the first deposit offer
 * only shows the Segera Hadir toast. The account screen's Kelola Deposito tile opens a history of
 * two deposits. The permissions are granted before the account button is tapped so that the tap
 * opens the account screen.
 */
package com.ic.koperasismartdesa247;

import static org.junit.Assert.assertEquals;

import android.Manifest;
import android.view.View;
import android.widget.ListView;

import androidx.recyclerview.widget.RecyclerView;

import com.ic.Robo;
import com.ic.smartdesa.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.robolectric.Shadows.shadowOf;

/** K6: deposit offers answer "Segera Hadir"; the admin's deposit history lists the deposits. */
@RunWith(RobolectricTestRunner.class)
public class KoperasiDepositoTest {

    @Test
    public void offersComingSoonAndHistoryForTheAdmin() {
        MainKoperasiActivity main = Kop.app("budi@desa.example", "rahasia1", "3");
        main.findViewById(R.id.menu7).performClick();
        KoperasiMenuProdukActivity produk = Robo.next(main);
        Kop.tile(produk.findViewById(R.id.recyclerView), "Tabungan Berjangka");
        KoperasiMenuDepositoActivity offers = Robo.next(produk);
        RecyclerView grid = offers.findViewById(R.id.recyclerView);
        // The RecyclerView is measured and laid out by hand at 1080 by 8000 pixels so that it
        // creates its child rows; without this, getChildAt(0) has no row to click.
        grid.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 1080, 8000);
        grid.getChildAt(0).performClick();
        assertEquals("Segera Hadir", ShadowToast.getTextOfLatestToast());

        // Granted up front; MainKoperasiTest shows that without these permissions the same tap
        // requests them instead.
        shadowOf(main.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        main.findViewById(R.id.fab6).performClick();
        KoperasiAkunActivity akun = Robo.next(main);
        // recyclerView2 turning GONE is the sign that the account screen has settled, before its
        // tiles are searched.
        Robo.waitFor(() -> akun.findViewById(R.id.recyclerView2).getVisibility() == View.GONE);
        Kop.tile(akun.findViewById(R.id.recyclerView), "Kelola Deposito");
        KoperasiKelolaDepositoActivity history = Robo.next(akun);
        ListView rows = history.findViewById(R.id.listView);
        Robo.waitFor(() -> rows.getAdapter() != null && rows.getAdapter().getCount() == 2);
    }
}
