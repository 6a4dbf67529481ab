/*
 * Checks which buttons the admin menu shows for two logins: the admin account reached through
 * Admin.menu, and a second account whose AdminActivity is opened straight by intent. Each test
 * waits on one button's visibility first, as the sign that the role check has finished, before
 * asserting on the others.
 */
package com.ic.smartdesa.admin;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;

import com.ic.Robo;
import com.ic.smartdesa.AdminActivity;
import com.ic.smartdesa.HomeProfilActivity;
import com.ic.smartdesa.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A1: cekadmin gives the village admin the full menu and anyone else the citizen buttons only. */
@RunWith(RobolectricTestRunner.class)
public class AdminGateTest {

    @Test
    public void villageAdminGetsTheFullMenu() {
        // Admin.menu has already waited for the citizen news button to be gone, so every
        // visibility below is read after the role check.
        AdminActivity admin = Admin.menu();
        assertEquals(View.VISIBLE, admin.findViewById(R.id.btnKelolaKTP).getVisibility());
        assertEquals(View.VISIBLE, admin.findViewById(R.id.btnSmartBudgeting).getVisibility());
        assertEquals(View.GONE, admin.findViewById(R.id.btnKelolaTokoMasyarakatU).getVisibility());
        // the national news section belongs to one village only
        assertEquals(View.GONE, admin.findViewById(R.id.btnKelolaBeritaNews).getVisibility());
    }

    @Test
    public void citizenGetsOnlyOwnNewsAndShop() {
        Robo.fresh();
        HomeProfilActivity home = Robo.login("siti@desa.example", "rahasia2");
        // This account is not routed through the app grid and the floating button the way
        // Admin.menu is; the screen is opened directly by intent.
        AdminActivity admin = Robo.open(new Intent(home, AdminActivity.class));
        Robo.waitFor(() -> admin.findViewById(R.id.btnKelolaKTP).getVisibility() == View.GONE);
        assertEquals(View.VISIBLE, admin.findViewById(R.id.btnKelolaBeritaMasyarakatU).getVisibility());
        assertEquals(View.VISIBLE, admin.findViewById(R.id.btnKelolaTokoMasyarakatU).getVisibility());
        assertEquals(View.GONE, admin.findViewById(R.id.btnLaporanVirus).getVisibility());
    }
}
