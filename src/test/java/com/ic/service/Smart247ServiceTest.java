/*
 * Checks the background Smart247Service under Robolectric, with the Fused shadow replacing the
 * location client's update calls. Fused records the last callback the service registers and tracks
 * which callbacks remain registered. The first test logs in and finds the service start, feeds one
 * fix and confirms through an HTTP post that the server lists the position. It then runs the
 * private timerTask by reflection to see the stored news count rise by one and a notification
 * appear after a news insert. The second test reads the private timer by reflection and uses
 * polling to tell a live timer from a cancelled one across repeated starts and a destroy.
 */
package com.ic.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.os.Looper;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.ic.Robo;
import com.ic.smartdesa.HomeProfilActivity;
import com.ic.smartdesa.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.android.controller.ServiceController;

import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.function.Supplier;

/** S9: once logged in, the background service reports location fixes and alerts when a village total rises. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = Smart247ServiceTest.Fused.class, instrumentedPackages = "com.google.android.gms.location")
public class Smart247ServiceTest {

    /** The device's location service: hands the fixes to the callback the service registers. */
    @Implements(value = FusedLocationProviderClient.class, isInAndroidSdk = false)
    public static class Fused {
        /**
         * Only the latest registration is kept here, so fixes go to whichever callback was
         * registered last.
         */
        static LocationCallback callback;
        /**
         * Being static, the list outlives each service instance, so the second test clears it
         * before counting.
         */
        static final List<LocationCallback> registered = new ArrayList<>();

        @Implementation
        protected Task<Void> requestLocationUpdates(LocationRequest request, LocationCallback c, Looper looper) {
            callback = c;
            // Each registration is kept, so the list size gives the number of callbacks still
            // active; removal takes one out.
            registered.add(c);
            return Tasks.forResult(null);
        }

        @Implementation
        protected Task<Void> removeLocationUpdates(LocationCallback c) {
            registered.remove(c);
            return Tasks.forResult(null);
        }
    }

    /**
     * Writes the form as the request body and returns the response decoded as UTF-8; setDoOutput
     * makes the request a POST, and network or HTTP errors reach the caller as exceptions.
     */
    private static String post(String url, String form) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        c.setDoOutput(true);
        try (OutputStream out = c.getOutputStream()) {
            out.write(form.getBytes("UTF-8"));
        }
        return new String(c.getInputStream().readAllBytes(), "UTF-8");
    }

    @Test
    public void loginStartsTheServiceWhichReportsFixesAndAlertsOnNewVillageNews() throws Exception {
        Robo.fresh();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        HomeProfilActivity home = Robo.login("budi@desa.example", "rahasia1");
        // The session's idkel value of Sukamaju shows the login has stored its session before the
        // service start is looked for.
        Robo.waitFor(() -> "Sukamaju".equals(home.getSharedPreferences(home.getString(R.string.session), 0).getString("idkel", "")));
        Intent started;
        do { // passes over the advertising-id lookup that facebook-core starts
            started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        } while (started.getComponent() == null);
        assertEquals(Smart247Service.class.getName(), started.getComponent().getClassName());

        // The service is built from the intent found above and given a start command, which
        // registers the callback captured in Fused.
        Smart247Service service = Robolectric.buildService(Smart247Service.class, started).create().startCommand(0, 1).get();
        Location fix = new Location("gps");
        fix.setLatitude(-6.5980);
        fix.setLongitude(106.8071);
        // The fix is delivered by calling the captured callback directly.
        Fused.callback.onLocationResult(LocationResult.create(Collections.singletonList(fix)));
        Robo.waitFor(() -> {
            try {
                // Exceptions count as not yet; the response is searched for -6.598, the form that
                // -6.5980 takes when printed as a double.
                return post("https://server.example/ic/smartvillage-android/smartdesa/listmember_v9.php", "latitude=-6.598&longitude=106.8071").contains("\"latitude\":\"-6.598\"");
            } catch (Exception e) {
                return false;
            }
        });

        // timerTask is private, so reflection lets the test run one poll at once instead of
        // waiting for the timer.
        Field task = Smart247Service.class.getDeclaredField("timerTask");
        task.setAccessible(true);
        // The notification preferences keep the last village news count as a string under
        // berita_desa.
        Supplier<String> notif = () -> service.getSharedPreferences(service.getString(R.string.session_notifikasi), Context.MODE_PRIVATE).getString("berita_desa", "");
        ((TimerTask) task.get(service)).run();
        Robo.waitFor(() -> !notif.get().isEmpty());
        // before is parsed as an int later, so the first poll must have stored a number.
        String before = notif.get();
        NotificationManager manager = (NotificationManager) service.getSystemService(Context.NOTIFICATION_SERVICE);
        int alerts = shadowOf(manager).getAllNotifications().size();

        // Inserting a Sukamaju news item raises the server's count, which the next poll must
        // notice.
        post("https://server.example/ic/smartvillage-android/smartdesa/admin_insert_berita.php",
                "txtJenis=berita&txtNamaDesa=Sukamaju&txtJudul=Panen+raya&txtIsi=Panen+raya+di+balai+desa&txtKategori=desa&txtNamaKategori=Pertanian&txtPublisher=budi@desa.example");
        ((TimerTask) task.get(service)).run();
        Robo.waitFor(() -> !notif.get().equals(before));
        // For example, a stored 2 must become 3, one step for the one inserted item.
        assertEquals(Integer.parseInt(before) + 1, Integer.parseInt(notif.get()));
        assertTrue(shadowOf(manager).getAllNotifications().size() > alerts);
    }

    /**
     * The field is read again on each call, so it returns whichever timer the service holds at
     * that moment.
     */
    private static Timer timer(Smart247Service service) throws Exception {
        Field f = Smart247Service.class.getDeclaredField("timer");
        f.setAccessible(true);
        return (Timer) f.get(service);
    }

    /** Whether the timer still runs tasks (a cancelled one refuses new ones). */
    private static boolean polling(Timer timer) {
        try {
            // Timer.schedule throws IllegalStateException once the timer is cancelled; the 600000
            // ms (ten-minute) delay keeps the empty task from running during the test.
            timer.schedule(new TimerTask() {
                public void run() {
                }
            }, 600000);
            return true;
        } catch (IllegalStateException cancelled) {
            return false;
        }
    }

    /** A second start replaces the timer and the location callback; a stop ends both, and the next start brings them back. */
    @Test
    public void aSecondStartKeepsOnePollerAndAStopEndsThemUntilTheNextStart() throws Exception {
        Robo.fresh();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        // Registrations from earlier tests share the static list, so it is emptied first.
        Fused.registered.clear();
        ServiceController<Smart247Service> running = Robolectric.buildService(Smart247Service.class).create().startCommand(0, 1);
        Timer first = timer(running.get());
        // A second start must remove the first callback and cancel the first timer, leaving one
        // registration and a new live timer.
        running.startCommand(0, 2);
        assertEquals(1, Fused.registered.size());
        assertFalse(polling(first));
        assertTrue(polling(timer(running.get())));

        // Destroy must remove the callback and cancel the current timer.
        running.destroy();
        assertEquals(0, Fused.registered.size());
        assertFalse(polling(timer(running.get())));

        // A newly built service starts with one callback and a working timer again.
        ServiceController<Smart247Service> again = Robolectric.buildService(Smart247Service.class).create().startCommand(0, 1);
        assertEquals(1, Fused.registered.size());
        assertTrue(polling(timer(again.get())));
        // Destroying the second service ends its callback and timer as well.
        again.destroy();
    }
}
