/*
 * Covers the start of the app: the opening video hands over to the login, a later start goes
 * straight to the login, the login refuses empty or wrong input, and the hub grid lists the apps
 * each user may open. setUp calls Robo.fresh before every test, so each one starts from a first
 * run. apps waits until the grid holds the expected number of tiles and then returns it.
 */
package com.ic.smartdesa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.VideoView;

import com.google.android.material.textfield.TextInputLayout;
import com.ic.Robo;
import com.ic.indonesiaone.MenuProActivity;
import com.ic.koperasismartdesa247.MainKoperasiActivity;
import com.ic.pasebayaagung.MainPasebayaActivity;
import com.ic.sekolah.MainAbsensiActivity;
import com.ic.smartbahari247.MainSmartBahari247Activity;
import com.ic.smartbali247.MainSmartBali247Activity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** S1, S2: the first run's video, the login, and the hub that lists each user's apps. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Before
    public void setUp() {
        Robo.fresh();
    }

    private static GridView apps(HomeProfilActivity home, int count) {
        GridView grid = home.findViewById(R.id.gridView);
        Robo.waitFor(() -> grid.getAdapter() != null && grid.getAdapter().getCount() == count);
        return grid;
    }

    @Test
    public void firstRunPlaysTheVideoThenLogsInToTheUsersApps() {
        OpeningActivity opening = Robolectric.buildActivity(OpeningActivity.class).setup().get();
        VideoView video = opening.findViewById(R.id.videoView);
        // The video's completion listener is called directly, since Robolectric does not play
        // media.
        shadowOf(video).getOnCompletionListener().onCompletion(null);
        LoginActivity login = Robo.next(opening);
        ((EditText) login.findViewById(R.id.etEmail)).setText("siti@desa.example");
        ((EditText) login.findViewById(R.id.etPassword)).setText("rahasia2");
        login.findViewById(R.id.btnLogin).performClick();
        HomeProfilActivity home = Robo.next(login);
        GridView grid = apps(home, 2);
        assertEquals("2", grid.getAdapter().getItem(0));
        assertEquals("6", grid.getAdapter().getItem(1));
        // After login the email is stored in the SmartVillage.conf preferences, and the next
        // opening below goes straight to the login.
        assertEquals("siti@desa.example", home.getSharedPreferences("SmartVillage.conf", 0).getString("email", ""));

        // a later start goes straight to the login
        OpeningActivity again = Robolectric.buildActivity(OpeningActivity.class).setup().get();
        // This second OpeningActivity runs without a reset in between, so it sees the state left
        // by the first run.
        assertEquals(LoginActivity.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void wrongPasswordAndEmptyFieldsAreRefused() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // An empty email is caught on its input layout before anything else is checked.
        login.findViewById(R.id.btnLogin).performClick();
        assertEquals("Email Kosong", String.valueOf(((TextInputLayout) login.findViewById(R.id.input_layout_email)).getError()));

        ((EditText) login.findViewById(R.id.etEmail)).setText("budi@desa.example");
        ((EditText) login.findViewById(R.id.etPassword)).setText("salah");
        login.findViewById(R.id.btnLogin).performClick();
        Robo.waitFor(() -> "Email atau Password Salah".equals(ShadowToast.getTextOfLatestToast()));
        // A null next activity shows the login screen started nothing after the wrong password.
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void eachAppTileOpensItsHub() {
        HomeProfilActivity home = Robo.login("budi@desa.example", "rahasia1");
        GridView grid = apps(home, 8);
        // Index 0 is null and skipped, because the loop starts at 1, so each remaining entry lines
        // up with grid positions 1 to 7.
        Class<?>[] hubs = {null, MainActivity.class, MainKoperasiActivity.class, MenuProActivity.class,
                MainSmartBahari247Activity.class, MainAbsensiActivity.class, MainPasebayaActivity.class, MainSmartBali247Activity.class};
        for (int i = 1; i < hubs.length; i++) {
            // getView supplies a real tile view for the click. Every hub is taken from home, so
            // each tile must be opened from that same home activity.
            grid.performItemClick(grid.getAdapter().getView(i, null, grid), i, i);
            Activity hub = Robo.next(home);
            assertEquals(hubs[i], hub.getClass());
        }
    }
}
