/*
 * Tests the SmartBali247 home reached through Bali.app("13"). The C@shless tile shows a PIN dialog
 * that must be passed before the cashless menu opens. The admin button starts the village admin
 * screen and stores an application id in the session preferences. The logout button empties the
 * stored email and opens the login.
 */
package com.ic.smartbali247;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.widget.EditText;

import com.google.android.material.textfield.TextInputLayout;
import com.ic.Robo;
import com.ic.smartdesa.AdminActivity;
import com.ic.smartdesa.LoginActivity;
import com.ic.smartdesa.Menu4Activity;
import com.ic.smartdesa.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** B1: the SmartBali247 home; C@shless behind the PIN, admin, logout. */
@RunWith(RobolectricTestRunner.class)
public class MainSmartBali247Test {

    /**
     * Clicks the C@shless tile, types the PIN into the dialog it shows and presses OK; the dialog
     * is returned so callers can read its error state.
     */
    private static Dialog pin(MainSmartBali247Activity main, String pin) {
        main.findViewById(R.id.menu7).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.etPin)).setText(pin);
        dialog.findViewById(R.id.btnOk).performClick();
        return dialog;
    }

    @Test
    public void cashlessOpensOnlyWithTheUsersPin() {
        MainSmartBali247Activity main = Bali.app("13");
        pin(main, "654321");
        Robo.waitFor(() -> "Pin C@shless Tidak Cocok".equals(ShadowToast.getTextOfLatestToast()));
        // peek leaves the queue as it is, so the later Robo.next still sees only what the correct
        // PIN starts.
        assertNull(shadowOf(main).peekNextStartedActivity());

        pin(main, "123456");
        assertEquals(Menu4Activity.class, Robo.next(main).getClass());
    }

    @Test
    public void shortPinIsRefusedBeforeAnyRequest() {
        MainSmartBali247Activity main = Bali.app("13");
        Dialog dialog = pin(main, "12345");
        // Five digits fail the six-digit rule, which shows as an error on the input layout, and
        // nothing is started.
        assertEquals("Pin C@shless harus 6 Angka", String.valueOf(((TextInputLayout) dialog.findViewById(R.id.input_layout_pin)).getError()));
        assertNull(shadowOf(main).peekNextStartedActivity());
    }

    @Test
    public void adminButtonOpensTheVillageAdminForThisApp() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        MainSmartBali247Activity main = Bali.app("13");
        main.findViewById(R.id.fab1).performClick();
        assertEquals(AdminActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        // The admin screen learns which sub-app it serves from the session key idaplikasi, set to
        // "sb" here.
        assertEquals("sb", main.getSharedPreferences(main.getString(R.string.session), 0).getString("idaplikasi", ""));
    }

    @Test
    public void logoutClearsTheSessionAndOpensLogin() {
        MainSmartBali247Activity main = Bali.app("13");
        main.findViewById(R.id.fab7).performClick();
        assertEquals(LoginActivity.class, Robo.next(main).getClass());
        // An empty default and an empty stored value read the same, so this checks only that no
        // email is left in the session.
        assertEquals("", main.getSharedPreferences(main.getString(R.string.session), 0).getString("email", ""));
    }
}
