/*
 * Drives the community-shop screens from the screen returned by Desa.menu2, taking each next
 * screen with Robo.next on the screen that was tapped. One test types a query into the search
 * dialog and checks the result list. The other opens one shop, checks its single comment, posts a
 * second comment and checks for it on the detail screen that the send starts.
 */
package com.ic.smartdesa.berita;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Dialog;
import android.widget.EditText;
import android.widget.ListView;

import androidx.recyclerview.widget.RecyclerView;

import com.ic.Robo;
import com.ic.smartdesa.R;
import com.ic.smartdesa.Toko;
import com.ic.smartdesa.TokoMasyarakatActivity;
import com.ic.smartdesa.TokoMasyarakatCariActivity;
import com.ic.smartdesa.TokoMasyarakatDetailActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** N3: the village's shops, a search among them, one opened, a comment on it showing under it. */
@RunWith(RobolectricTestRunner.class)
public class TokoMasyarakatTest {

    @Test
    public void searchShowsTheVillagesMatchingItemsOnly() {
        Activity menu2 = Desa.menu2();
        menu2.findViewById(R.id.btnTokoMasyarakat).performClick();
        TokoMasyarakatActivity shops = Robo.next(menu2);
        // The floating button on the shop list opens the search dialog; getLatestDialog takes the
        // most recently shown one, so it is read right after the click.
        shops.findViewById(R.id.fab).performClick();
        Dialog cari = ShadowDialog.getLatestDialog();
        ((EditText) cari.findViewById(R.id.etNamaCari)).setText("gula");
        cari.findViewById(R.id.btnCari).performClick();
        TokoMasyarakatCariActivity found = Robo.next(shops);
        ListView rows = found.findViewById(R.id.lvtokomasyarakat);
        Robo.waitFor(() -> rows.getAdapter() != null);
        // The lower-case query "gula" is expected to match exactly one item, whose name is
        // capitalised as "Gula Aren".
        assertEquals(1, rows.getAdapter().getCount());
        assertEquals("Gula Aren", ((Toko) rows.getItemAtPosition(0)).nama_barang);
    }

    @Test
    public void shopCommentShowsUnderTheShop() {
        Activity menu2 = Desa.menu2();
        menu2.findViewById(R.id.btnTokoMasyarakat).performClick();
        TokoMasyarakatActivity shops = Robo.next(menu2);
        ListView rows = shops.findViewById(R.id.lvtokomasyarakat);
        // Desa.row finds the row by shop name rather than a fixed index, so the test does not rely
        // on list order; the index is passed as both position and id.
        int at = Desa.<Toko>row(rows, t -> t.nama_toko.equals("Warung Bu Siti"));
        rows.performItemClick(null, at, at);
        TokoMasyarakatDetailActivity shop = Robo.next(shops);
        RecyclerView comments = shop.findViewById(R.id.recycler_view);
        // Precondition: the shop starts with one comment, so a count of two below means exactly
        // the new one was added.
        Robo.waitFor(() -> comments.getAdapter().getItemCount() == 1);

        ((EditText) shop.findViewById(R.id.etIsiKomentar)).setText("Bisa antar ke RT 02?");
        shop.findViewById(R.id.btnKirimKomentar).performClick();
        // The count is read on the detail screen the send starts, not on the old one.
        TokoMasyarakatDetailActivity again = Robo.next(shop);
        RecyclerView after = again.findViewById(R.id.recycler_view);
        Robo.waitFor(() -> after.getAdapter().getItemCount() == 2);
    }
}
