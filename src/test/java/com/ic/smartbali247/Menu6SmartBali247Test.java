/*
 * Checks that the SmartBali247 forum registers the user with MyCh@t on the first opening and only
 * checks the registration on the next, read from the messages it logs under the tag Menu6. It also
 * checks that the video conference button opens the conference page.
 */
package com.ic.smartbali247;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import com.ic.Robo;
import com.ic.smartdesa.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/** B5: the forum registers the user with MyCh@t once, and opens the video conference. */
@RunWith(RobolectricTestRunner.class)
public class Menu6SmartBali247Test {

    private static boolean logged(String text) {
        // Whole messages are compared, so a log line that only contains the text does not count.
        return ShadowLog.getLogsForTag("Menu6").stream().anyMatch(l -> text.equals(l.msg));
    }

    @Test
    public void forumRegistersTheUserOnceAndOpensTheConference() {
        MainSmartBali247Activity main = Bali.app("13");
        main.findViewById(R.id.menu6).performClick();
        Menu6SmartBali247Activity forum = Robo.next(main);
        Robo.waitFor(() -> logged("MyCh@t BERHASIL"));

        // Clearing the log makes the second wait depend only on messages from the reopened forum.
        ShadowLog.clear();
        Robo.open(new Intent(forum, Menu6SmartBali247Activity.class));
        Robo.waitFor(() -> logged("MyCh@t Cek BERHASIL"));

        String conference = "https://chat-service.example/admin/loginform.php";
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "browser";
        browser.activityInfo.name = "Browser";
        // A browser entry is registered for the conference address, so the view intent resolves to
        // an activity.
        shadowOf(forum.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(conference)), browser);
        forum.findViewById(R.id.btnVideoConference).performClick();
        assertEquals(conference, shadowOf(forum).getNextStartedActivity().getDataString());
    }
}
