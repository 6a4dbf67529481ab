/*
 * Checks the member and blood-donor searches from the members menu, using a faked device location.
 * The first test grants fine location and sets the last fix before any screen opens. It then picks
 * a 2 km radius for members, and O+ with 5 km for donors, checking the extras of each intent. The
 * second test opens the member list without the permission, grants it only afterwards and answers
 * the list's own permission request. It then expects the next list screen to show the same four
 * members.
 */
package com.ic.smartdesa.desa;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;

import com.ic.Robo;
import com.ic.smartdesa.ListGolonganDarahActivity;
import com.ic.smartdesa.ListMemberActivity;
import com.ic.smartdesa.Menu3Activity;
import com.ic.smartdesa.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

/** D6: members and blood donors near the user, by radius and blood group. */
@RunWith(RobolectricTestRunner.class)
public class MemberTest {

    @Test
    public void membersAndDonorsOfTheChosenRadiusAndGroup() {
        ambilLokasi();
        Menu3Activity menu3 = Desa.tap(Desa.main(), R.id.menu3);
        Robo.waitFor(() -> Desa.text(menu3, R.id.tv_namadesa).equals("Sukamaju"));

        menu3.findViewById(R.id.btnLokasiMember).performClick();
        // The radius is picked from the latest dialog, the one the location button just opened.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn2KM).performClick();
        ListMemberActivity members = Robo.next(menu3);
        // Extras are strings: the radius in km as "2", and the village name under KirimIdKel.
        assertEquals("2", members.getIntent().getStringExtra("KirimRadius"));
        assertEquals("Sukamaju", members.getIntent().getStringExtra("KirimIdKel"));
        Desa.recycler(members, 4); // the four of the five members within 2 km

        menu3.findViewById(R.id.btnLokasiGolonganDarah).performClick();
        // The group dialog is followed by a radius dialog, so getLatestDialog is read again after
        // the first click to reach the second one.
        ShadowDialog.getLatestDialog().findViewById(R.id.btnGDOplus).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn5KM).performClick();
        // The test reads the started intent without building the donor screen.
        Intent donors = shadowOf(menu3).getNextStartedActivity();
        assertEquals(ListGolonganDarahActivity.class.getName(), donors.getComponent().getClassName());
        // The chosen group is checked through the link carried in KirimLink, not through a
        // separate extra.
        assertEquals("https://village-host.example/ic/smartvillage-android/smartdesa/listgdoplus_v9.php", donors.getStringExtra("KirimLink"));
    }

    @Test
    public void membersAreListedOnceLocationIsAllowedOnTheList() {
        Menu3Activity menu3 = Desa.tap(Desa.main(), R.id.menu3);
        Robo.waitFor(() -> Desa.text(menu3, R.id.tv_namadesa).equals("Sukamaju"));
        menu3.findViewById(R.id.btnLokasiMember).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn2KM).performClick();
        ListMemberActivity asking = Robo.next(menu3);
        // Location is granted only now, after the list has opened without it and asked for it;
        // this order is what the test exercises.
        ambilLokasi();
        ShadowActivity.PermissionsRequest asked = shadowOf(asking).getLastRequestedPermission();
        // The request's own code and permissions are replayed with a single granted result, as the
        // system would deliver them after the user allows.
        asking.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
        // The four rows are read on the screen started after the grant, not on the screen that
        // asked.
        Desa.recycler(Robo.next(asking), 4);
    }

    /** Location granted; the device's last fix is Sukamaju's village office. */
    private static void ambilLokasi() {
        // The permission and the fix are both set on application-wide shadows, so they apply to
        // any screen opened afterwards in the same test.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(-6.5971);
        here.setLongitude(106.8060);
        shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE)).simulateLocation(here);
    }
}
