/*
 * Opens the same village page for two accounts and taps its sm@rtDesa button. The account with
 * access reaches MainActivity. The other gets a dialog whose message holds the refusal text, and
 * no screen is started. The shared helper logs in through Kop.app, so each test begins from a
 * reset app.
 */
package com.ic.indonesiaone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.ic.Robo;
import com.ic.koperasismartdesa247.Kop;
import com.ic.smartdesa.MainActivity;
import com.ic.smartdesa.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** I4: sm@rtDesa from a village page, behind the access check: Budi passes, Siti (no KTP) is refused. */
@RunWith(RobolectricTestRunner.class)
public class MenuDesaTest {

    /**
     * Builds the village page for any login, passing the same region ids and names used by the
     * other village tests.
     */
    private static MenuDesaActivity sukamaju(String email, String password) {
        MenuProActivity pro = Kop.app(email, password, "6");
        return Robo.open(new Intent(pro, MenuDesaActivity.class).putExtra("id_prov", "32").putExtra("id_kab", "3201")
                .putExtra("id_kec", "320101").putExtra("id_kel", "3201012001").putExtra("nama_prov", "Jawa Barat")
                .putExtra("nama_kab", "Kabupaten Bogor").putExtra("nama_kec", "Cibinong").putExtra("nama_kel", "Sukamaju"));
    }

    @Test
    public void residentWithAccessOpensSmartDesa() {
        MenuDesaActivity desa = sukamaju("budi@desa.example", "rahasia1");
        desa.findViewById(R.id.btnSmartDesa247).performClick();
        assertEquals(MainActivity.class, Robo.next(desa).getClass());
    }

    @Test
    public void userWithoutAccessIsRefused() {
        MenuDesaActivity desa = sukamaju("siti@desa.example", "rahasia2");
        desa.findViewById(R.id.btnSmartDesa247).performClick();
        // The test waits instead of asserting at once because the dialog comes after the access
        // check answers. Each step guards against a missing dialog or message view before it reads
        // the text.
        Robo.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)) != null
                && ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString().contains("tidak ada hak akses"));
        // No started activity confirms that the refusal blocked the jump to MainActivity.
        assertNull(shadowOf(desa).peekNextStartedActivity());
    }
}
