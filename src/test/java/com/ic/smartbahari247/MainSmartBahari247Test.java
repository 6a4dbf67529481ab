/*
 * Drives the SmartBahari247 home screen under Robolectric. Most tests enter through Bali.app("7"),
 * click through to the screen under test, and check its views, toasts or the intents it starts.
 * plnLetters is shared by the two letter tests and leaves them on a list with exactly one letter,
 * so the sending test expects two rows afterwards. The last test builds the screen itself and
 * drives its lifecycle through an ActivityController, checking that permissions granted in the
 * system settings open the admin screen exactly once.
 */
package com.ic.smartbahari247;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.ic.Robo;
import com.ic.smartbali247.Bali;
import com.ic.smartdesa.AdminKelolaBeritaNewsActivity;
import com.ic.smartdesa.R;

import androidx.appcompat.app.AlertDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** B7: the SmartBahari247 home with its village header, PLN letters and the admin's news. */
@RunWith(RobolectricTestRunner.class)
public class MainSmartBahari247Test {

    @Test
    public void headerShowsTheUsersVillage() {
        MainSmartBahari247Activity main = Bali.app("7");
        TextView name = main.findViewById(R.id.tv_namadesa);
        // The check goes through Robo.waitFor rather than being read once, since the header text
        // may only be set after the activity has started.
        Robo.waitFor(() -> "Sukamaju".equals(name.getText().toString()));
    }

    /** Tile LAYANAN, then PLN letters: the user's one approved letter listed. */
    private static SmartBahari247Menu5PLNActivity plnLetters() {
        MainSmartBahari247Activity main = Bali.app("7");
        main.findViewById(R.id.menu5).performClick();
        Activity menu5 = Robo.next(main);
        menu5.findViewById(R.id.btnSKPLN).performClick();
        SmartBahari247Menu5PLNActivity list = Robo.next(menu5);
        ListView rows = list.findViewById(R.id.listView);
        // The count of one is the only letter the user already has, and both letter tests build
        // their row expectations on it.
        Robo.waitFor(() -> rows.getAdapter() != null && rows.getAdapter().getCount() == 1);
        return list;
    }

    @Test
    public void plnLetterSentShowsInTheList() {
        SmartBahari247Menu5PLNActivity list = plnLetters();
        list.findViewById(R.id.btnAjuanSurat).performClick();
        AjukanSuratKeteranganPlnActivity form = Robo.next(list);
        ((EditText) form.findViewById(R.id.etAlamat)).setText("Jl. Pantai No. 7");
        ((EditText) form.findViewById(R.id.etKeterangan)).setText("Tambah daya kulkas ikan");
        form.findViewById(R.id.btnKirim).performClick();
        // Sending the form leads to a new list activity, taken from the form with Robo.next, so
        // the rows are read from it and not from the earlier list.
        SmartBahari247Menu5PLNActivity after = Robo.next(form);
        assertEquals("Berhasil , Ajukan Surat", ShadowToast.getTextOfLatestToast());
        ListView newRows = after.findViewById(R.id.listView);
        // Two rows: the letter that plnLetters found, plus the one just sent.
        Robo.waitFor(() -> newRows.getAdapter() != null && newRows.getAdapter().getCount() == 2);
        newRows.performItemClick(null, 0, 0); // the newest: still being processed, so no print
        SmartBahari247Menu5PLNDetailActivity detail = Robo.next(after);
        detail.findViewById(R.id.btnDownloadPDF).performClick();
        assertEquals("STATUS PROSES, TIDAK BISA PRINT SURAT", ShadowToast.getTextOfLatestToast());
        // peekNextStartedActivity leaves the queue untouched; null shows the detail screen started
        // nothing, so nothing was opened for printing.
        assertEquals(null, shadowOf(detail).peekNextStartedActivity());
    }

    @Test
    public void approvedPlnLetterPrints() {
        SmartBahari247Menu5PLNActivity list = plnLetters();
        ListView rows = list.findViewById(R.id.listView);
        // On this untouched list, row 0 is the approved letter, so its detail screen lets the
        // print go ahead.
        rows.performItemClick(null, 0, 0);
        SmartBahari247Menu5PLNDetailActivity detail = Robo.next(list);
        detail.findViewById(R.id.btnDownloadPDF).performClick();
        // The print button starts an activity whose data string is the print address; it is also
        // passed as the assertion message, so a failure shows it.
        String print = shadowOf(detail).getNextStartedActivity().getDataString();
        assertTrue(print, print.contains("print_surat_keterangan_pln.php?nik=3201011203800001"));
    }

    @Test
    public void adminMenuOpensTheNewsForAnAdmin() {
        // Granting these up front means the admin button is not stopped by a permission request;
        // the settings test below covers the refused path.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        MainSmartBahari247Activity main = Bali.app("7");
        main.findViewById(R.id.fab1).performClick();
        AdminSmartBahari247Activity admin = Robo.next(main);
        admin.findViewById(R.id.btnKelolaBeritaNews).performClick();
        assertEquals(AdminKelolaBeritaNewsActivity.class, Robo.next(admin).getClass());
    }

    /** Admin screens this one has started so far. */
    private static int adminScreens(Activity main) {
        int n = 0;
        // getNextStartedActivity removes each intent it returns, so each call drains the queue and
        // every admin intent is counted once across repeated calls.
        for (Intent i; (i = shadowOf(main).getNextStartedActivity()) != null; ) {
            // Intents without a component, such as implicit ones, are skipped before the class
            // name is compared.
            if (i.getComponent() != null && AdminSmartBahari247Activity.class.getName().equals(i.getComponent().getClassName())) n++;
        }
        return n;
    }

    /** Permissions refused earlier: the admin button leads to the app's settings; granted there, the
     *  admin check runs once on the way back, and not again at each later return to this screen. */
    @Test
    public void permissionsGrantedInTheSettingsOpenTheAdminOnce() {
        // The screen is built here, not through Bali.app, so the test holds the ActivityController
        // and can pause, stop and restart it.
        Robo.fresh();
        Robo.login("budi@desa.example", "rahasia1");
        ActivityController<MainSmartBahari247Activity> screen = Robolectric.buildActivity(MainSmartBahari247Activity.class).setup();
        MainSmartBahari247Activity main = screen.get();
        main.findViewById(R.id.fab1).performClick(); // asks for the permissions; the user refuses
        main.findViewById(R.id.fab1).performClick(); // refused before: offers the app's settings
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling the main looper lets the work posted by the positive button run before the
        // started intents are read.
        shadowOf(Looper.getMainLooper()).idle();
        Intent settings;
        // Other activities may have been started for result before the settings screen, so intents
        // are read until one carries the application details settings action.
        do {
            settings = shadowOf(main).getNextStartedActivityForResult().intent;
        } while (!Settings.ACTION_APPLICATION_DETAILS_SETTINGS.equals(settings.getAction()));
        // The screen is paused and stopped as if the settings screen covered it, and only then are
        // the permissions granted, as a user would grant them there.
        screen.pause().stop();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The result arrives as RESULT_CANCELED with no data, so opening the admin screen has to
        // rest on the granted permissions and not on the result.
        shadowOf(main).receiveResult(settings, Activity.RESULT_CANCELED, null);
        screen.restart().start().resume();
        // A one-element array, so both lambdas can add to the running count of admin screens.
        int[] opened = {0};
        Robo.waitFor(() -> (opened[0] += adminScreens(main)) > 0);
        screen.pause().stop().restart().start().resume(); // back from the admin screen
        // A second opening can only be ruled out by waiting, so this wait ends after two seconds,
        // or as soon as a second admin screen appears.
        long end = System.currentTimeMillis() + 2000;
        Robo.waitFor(() -> (opened[0] += adminScreens(main)) > 1 || System.currentTimeMillis() > end);
        // Exactly one: zero would mean the return from settings never ran the check, and two would
        // mean a later resume ran it again.
        assertEquals(1, opened[0]);
    }
}
