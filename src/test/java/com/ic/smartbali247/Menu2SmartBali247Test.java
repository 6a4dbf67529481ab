/*
 * Covers the SmartBali247 menu2 screen: province news opened from a list, and community shops with
 * their comments and a call button. menu2 and shop are shared entry points, and shop leaves a test
 * on the detail screen of the only listed shop. Row counts subtract getFooterViewsCount, because a
 * ListView with footers wraps its adapter, and the wrapper counts the footers as rows.
 */
package com.ic.smartbali247;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.widget.EditText;
import android.widget.ListView;

import androidx.recyclerview.widget.RecyclerView;

import com.ic.Robo;
import com.ic.smartdesa.DetailBeritaActivity;
import com.ic.smartdesa.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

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
        // Row 0 is the newest story, and its title is expected in the judul_berita extra of the
        // detail intent.
        rows.performItemClick(null, 0, 0);
        Intent story = shadowOf(news).getNextStartedActivity();
        assertEquals(DetailBeritaActivity.class.getName(), story.getComponent().getClassName());
        assertEquals("Pemprov Bali buka layanan surat daring 24 jam", story.getStringExtra("judul_berita"));
    }

    private static TokoMasyarakatSmartBali247DetailActivity shop() {
        Activity menu2 = menu2();
        menu2.findViewById(R.id.btnBeritaLainnya).performClick();
        TokoMasyarakatSmartBali247Activity shops = Robo.next(menu2);
        ListView rows = shops.findViewById(R.id.lvtokomasyarakat);
        Robo.waitFor(() -> rows.getAdapter() != null && rows.getAdapter().getCount() - rows.getFooterViewsCount() == 1);
        rows.performItemClick(null, 0, 0);
        return Robo.next(shops);
    }

    @Test
    public void shopCommentShowsUnderTheShop() {
        TokoMasyarakatSmartBali247DetailActivity shop = shop();
        RecyclerView comments = shop.findViewById(R.id.recycler_view);
        // One comment exists before sending, so a count of two afterwards shows the new one was
        // added.
        Robo.waitFor(() -> comments.getAdapter().getItemCount() == 1);

        ((EditText) shop.findViewById(R.id.etIsiKomentar)).setText("Masih ada stok?");
        shop.findViewById(R.id.btnKirimKomentar).performClick();
        // Sending reopens the detail screen as a new activity, so the second count is read from
        // that one.
        TokoMasyarakatSmartBali247DetailActivity again = Robo.next(shop);
        RecyclerView after = again.findViewById(R.id.recycler_view);
        Robo.waitFor(() -> after.getAdapter().getItemCount() == 2);
    }

    @Test
    public void callAllowedWhenAskedDialsTheShop() {
        TokoMasyarakatSmartBali247DetailActivity shop = shop();
        shop.findViewById(R.id.telepon).performClick();
        // The call button first asks for CALL_PHONE; the request code recorded here is handed back
        // with the grant below.
        ShadowActivity.PermissionsRequest asked = shadowOf(shop).getLastRequestedPermission();
        assertEquals(Manifest.permission.CALL_PHONE, asked.requestedPermissions[0]);

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        // Granting on the shadow does not call back into the activity, so the permission result is
        // delivered by hand.
        shop.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
        Intent call;
        // Any other activities started along the way are skipped until an ACTION_CALL intent
        // appears or the queue runs dry.
        do {
            call = shadowOf(shop).getNextStartedActivity();
        } while (call != null && !Intent.ACTION_CALL.equals(call.getAction()));
        // The null check turns a missing call into an assertion failure instead of a
        // NullPointerException.
        assertEquals("tel:081234567801", call == null ? null : call.getDataString());
    }
}
