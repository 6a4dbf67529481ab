package com.ic.smartbali247;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import androidx.recyclerview.widget.RecyclerView;

import com.ic.Robo;
import com.ic.smartdesa.DetailBeritaActivity;
import com.ic.smartdesa.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** B3: province news and the Bali shops, a comment on a shop showing under it. */
@RunWith(RobolectricTestRunner.class)
public class Menu2SmartBali247Test {

    private static Activity menu2() {
        MainSmartBali247Activity main = Bali.app("13");
        main.findViewById(R.id.menu2).performClick();
        return Robo.next(main);
    }

    @Test
    public void provinceNewsNewestFirstOpensTheStory() {
        Activity menu2 = menu2();
        menu2.findViewById(R.id.btnBeritaDesa).performClick();
        BeritaProvinsiActivity news = Robo.next(menu2);
        ListView rows = news.findViewById(R.id.listBeritaDesa);
        Robo.waitFor(() -> rows.getAdapter() != null && rows.getAdapter().getCount() - rows.getFooterViewsCount() == 2);
        rows.performItemClick(null, 0, 0);
        Intent story = shadowOf(news).getNextStartedActivity();
        assertEquals(DetailBeritaActivity.class.getName(), story.getComponent().getClassName());
        assertEquals("Pemprov Bali buka layanan surat daring 24 jam", story.getStringExtra("judul_berita"));
    }

    @Test
    public void shopCommentShowsUnderTheShop() {
        Activity menu2 = menu2();
        menu2.findViewById(R.id.btnBeritaLainnya).performClick();
        TokoMasyarakatSmartBali247Activity shops = Robo.next(menu2);
        ListView rows = shops.findViewById(R.id.lvtokomasyarakat);
        Robo.waitFor(() -> rows.getAdapter() != null && rows.getAdapter().getCount() - rows.getFooterViewsCount() == 1);
        rows.performItemClick(null, 0, 0);
        TokoMasyarakatSmartBali247DetailActivity shop = Robo.next(shops);
        RecyclerView comments = shop.findViewById(R.id.recycler_view);
        Robo.waitFor(() -> comments.getAdapter().getItemCount() == 1);

        ((EditText) shop.findViewById(R.id.etIsiKomentar)).setText("Masih ada stok?");
        shop.findViewById(R.id.btnKirimKomentar).performClick();
        TokoMasyarakatSmartBali247DetailActivity again = Robo.next(shop);
        RecyclerView after = again.findViewById(R.id.recycler_view);
        Robo.waitFor(() -> after.getAdapter().getItemCount() == 2);
    }
}
