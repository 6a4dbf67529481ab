/*
 * Checks the panic-alarm list reached through fab6 on the sm@rtDesa main screen. The Lapmas.Lokasi
 * shadow fixes the device position, so distances are measured from one known point. One test
 * grants location before opening the list. The other opens the list first, then grants location
 * and answers the permission request itself, expecting the list on a newly started screen.
 */
package com.ic.laporanmasyarakat;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageManager;

import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ic.Robo;
import com.ic.smartdesa.MainActivity;
import com.ic.smartdesa.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

/** P3: the panic alarms sent to the user's phone, nearest first, from the device's place. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = Lapmas.Lokasi.class, instrumentedPackages = "com.google.android.gms.location")
public class ListPanikButtonTest {

    @Test
    public void alarmsToMyPhoneNearestFirst() {
        MainActivity main = Lapmas.app("budi@desa.example", "rahasia1", "2");
        // Granting before the click lets the list read the location without asking first.
        Lapmas.diSukamaju();
        main.findViewById(R.id.fab6).performClick();
        ListPanikButtonActivity list = Robo.next(main);
        RecyclerView rv = list.findViewById(R.id.recycler_view);
        Robo.waitFor(() -> rv.getAdapter() != null && rv.getAdapter().getItemCount() == 2);
        // Creating and binding a holder by hand reads the first row's text without a layout pass.
        RecyclerView.ViewHolder first = rv.getAdapter().createViewHolder(rv, 0);
        rv.getAdapter().bindViewHolder(first, 0);
        assertEquals("Siti Aminah (siti)", ((TextView) first.itemView.findViewById(R.id.name)).getText().toString());
        // The distance is shown in kilometres with two decimals.
        assertEquals("0.13 km", ((TextView) first.itemView.findViewById(R.id.distance)).getText().toString());
    }

    @Test
    public void alarmsAreListedOnceLocationIsAllowedOnTheList() {
        MainActivity main = Lapmas.app("budi@desa.example", "rahasia1", "2");
        main.findViewById(R.id.fab6).performClick();
        ListPanikButtonActivity asking = Robo.next(main);
        Lapmas.diSukamaju();
        ShadowActivity.PermissionsRequest asked = shadowOf(asking).getLastRequestedPermission();
        // The result callback is called directly with the request's own code and permissions, as
        // after the user agrees; the list then appears on the next started screen.
        asking.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
        RecyclerView rv = Robo.<ListPanikButtonActivity>next(asking).findViewById(R.id.recycler_view);
        Robo.waitFor(() -> rv.getAdapter() != null && rv.getAdapter().getItemCount() == 2);
    }
}
