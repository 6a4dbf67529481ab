/*
 * Checks the SmartBali247 menu3 screen with a simulated GPS fix in Denpasar. The member search
 * dialog passes a village id and lists the members within five kilometres. The blood-group search
 * asks for a group and then a radius, and starts the donor list with the radius and a per-group
 * link in its extras.
 */
package com.ic.smartbali247;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;

import androidx.recyclerview.widget.RecyclerView;

import com.ic.Robo;
import com.ic.smartdesa.ListGolonganDarahActivity;
import com.ic.smartdesa.ListMemberActivity;
import com.ic.smartdesa.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** B6: members near the user in Bali within the chosen radius; blood donors asked by group and radius. */
@RunWith(RobolectricTestRunner.class)
public class Menu3SmartBali247Test {

    @Test
    public void membersAndDonorsWithinTheChosenRadius() {
        // The permission and the simulated fix are set before the app starts, so a location is
        // already available when the screen asks for it.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Location denpasar = new Location(LocationManager.GPS_PROVIDER);
        denpasar.setLatitude(-8.6500);
        denpasar.setLongitude(115.2167);
        shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE)).simulateLocation(denpasar);
        MainSmartBali247Activity main = Bali.app("13");
        main.findViewById(R.id.menu3).performClick();
        Menu3SmartBali247Activity menu3 = Robo.next(main);

        menu3.findViewById(R.id.btnLokasiMember).performClick();
        // Each radius is a button in the latest dialog; btn5KM both picks the radius and starts
        // the member list.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn5KM).performClick();
        ListMemberActivity members = Robo.next(menu3);
        assertEquals("3318210011", members.getIntent().getStringExtra("KirimIdKel"));
        RecyclerView rows = members.findViewById(R.id.recycler_view);
        // Made and Komang; Wayan lives 17 km away in Ubud
        Robo.waitFor(() -> rows.getAdapter() != null && rows.getAdapter().getItemCount() == 2);

        menu3.findViewById(R.id.btnLokasiGolonganDarah).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btnGDABmin).performClick();
        // Picking the group brings up a radius dialog, so getLatestDialog is called again to reach
        // that second dialog.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn10KM).performClick();
        Intent donors = shadowOf(menu3).getNextStartedActivity();
        assertEquals(ListGolonganDarahActivity.class.getName(), donors.getComponent().getClassName());
        // The radius travels as the string "10", not as a number.
        assertEquals("10", donors.getStringExtra("KirimRadius"));
        assertEquals("https://api.example/ic/smartvillage-android/smartdesa/listgdabmin_v9.php", donors.getStringExtra("KirimLink"));
    }
}
