package com.ic.laporanmasyarakat;

import android.Manifest;
import android.app.Activity;
import android.location.Location;
import android.widget.GridView;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.ic.Robo;
import com.ic.smartdesa.HomeProfilActivity;
import com.ic.smartdesa.R;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import static org.robolectric.Shadows.shadowOf;

/** What the complaints, Pasebaya and school tests share: opening a sub-app from the hub, and the device's place. */
public final class Lapmas {

    private Lapmas() {
    }

    /** Logs in and taps the hub tile of the app with this id (2 sm@rtDesa, 8 Sekolah, 12 Pasebaya). */
    public static <T extends Activity> T app(String email, String password, String id) {
        Robo.fresh();
        HomeProfilActivity home = Robo.login(email, password);
        GridView grid = home.findViewById(R.id.gridView);
        Robo.waitFor(() -> grid.getAdapter() != null && grid.getAdapter().getCount() > 0);
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            if (id.equals(grid.getAdapter().getItem(i))) grid.performItemClick(null, i, i);
        }
        return Robo.next(home);
    }

    /** Location granted; the device stands at Sukamaju's village office (see Lokasi). */
    public static void diSukamaju() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
    }

    /** The device's location service: its last fix is Sukamaju's village office (-6.5971, 106.8060). */
    @Implements(value = FusedLocationProviderClient.class, isInAndroidSdk = false)
    public static class Lokasi {
        @Implementation
        protected Task<Location> getLastLocation() {
            Location l = new Location("gps");
            l.setLatitude(-6.5971);
            l.setLongitude(106.8060);
            return Tasks.forResult(l);
        }
    }
}
