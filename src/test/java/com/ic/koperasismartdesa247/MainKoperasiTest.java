/*
 * Exercises the cooperative home and its account button. In the first test, a member reads the
 * about text and, with the permissions granted, reaches the admin tiles of the account screen. In
 * the second test, the four permissions are refused, then granted from the app-settings screen.
 * The account screen must be started exactly once on return, and not again on a later resume. The
 * second test drives its own MainKoperasiActivity through an ActivityController, so it can pause,
 * stop, restart and resume it and feed it permission and activity results.
 */
package com.ic.koperasismartdesa247;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.ic.Robo;
import com.ic.smartdesa.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** K2: the Koperasi home of a member, its "Tentang" tile and the account screen of an admin. */
@RunWith(RobolectricTestRunner.class)
public class MainKoperasiTest {

    @Test
    public void memberHomeAboutAndAdminAccount() {
        MainKoperasiActivity main = Kop.app("budi@desa.example", "rahasia1", "3");
        main.findViewById(R.id.menu1).performClick();
        KoperasiMenu1Activity about = Robo.next(main);
        TextView text = about.findViewById(R.id.tvTentang);
        // The about text fills in after the screen opens, so the test waits for the cooperative
        // name to appear in it.
        Robo.waitFor(() -> text.getText().toString().contains("Koperasi Desa Sukamaju"));

        shadowOf(main.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        main.findViewById(R.id.fab6).performClick();
        KoperasiAkunActivity akun = Robo.next(main);
        RecyclerView admin = akun.findViewById(R.id.recyclerView);
        // recyclerView2 going GONE marks the point where the account screen has settled, so the
        // admin list's visibility can be checked next.
        Robo.waitFor(() -> akun.findViewById(R.id.recyclerView2).getVisibility() == View.GONE);
        assertEquals(View.VISIBLE, admin.getVisibility());
        Kop.tile(admin, "Kelola Tentang");
        assertTrue(Robo.next(akun) instanceof KoperasiKelolaTentangActivity);
    }

    @Test
    public void permissionsRefusedThenGrantedInSettingsOpenTheAccountOnce() {
        MainKoperasiActivity home = Kop.app("budi@desa.example", "rahasia1", "3");
        // A separately controlled instance; the home screen from Kop.app serves only as the
        // Intent's context.
        ActivityController<MainKoperasiActivity> screen = Robolectric.buildActivity(MainKoperasiActivity.class, new Intent(home, MainKoperasiActivity.class)).setup();
        MainKoperasiActivity main = screen.get();
        String[] needed = {Manifest.permission.CAMERA, Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.WRITE_EXTERNAL_STORAGE};

        // first run: the permissions are asked for, and refused
        main.findViewById(R.id.fab6).performClick();
        // All four permissions are requested in one call.
        assertEquals(4, shadowOf(main).getLastRequestedPermission().requestedPermissions.length);
        int denied = PackageManager.PERMISSION_DENIED;
        // The result is delivered by hand with every entry denied, as if a user refused the
        // dialog.
        main.onRequestPermissionsResult(shadowOf(main).getLastRequestedPermission().requestCode, needed, new int[]{denied, denied, denied, denied});
        // Clears anything recorded so far, so the settings Intent read below is the first one in
        // the queue.
        shadowOf(main).clearNextStartedActivities();

        // next tap: the app's settings, where the user grants them all
        main.findViewById(R.id.fab6).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs queued main-looper work so that the start of the settings screen gets recorded.
        shadowOf(Looper.getMainLooper()).idle();
        Intent settings = shadowOf(main).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        // Granting before the screen comes back stands for the user enabling the permissions in
        // settings.
        shadowOf(main.getApplication()).grantPermissions(needed);
        screen.pause().stop();
        // The settings result arrives as RESULT_CANCELED with no data, between stop and restart,
        // as it does on a real return.
        shadowOf(main).receiveResult(settings, Activity.RESULT_CANCELED, null);
        screen.restart().resume();
        // The first started activity must be the account screen, and the next one null, so it is
        // started only once.
        assertEquals(KoperasiAkunActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        assertEquals(null, shadowOf(main).getNextStartedActivity());

        // back on the home screen later: the account screen is not opened again
        screen.pause().resume();
        // A further pause and resume starts nothing, so the return from settings is acted on only
        // once.
        assertEquals(null, shadowOf(main).getNextStartedActivity());
    }
}
