/*
 * Covers shop management. The shop's owner renames Warung Budi to Warung Budi Jaya, and a fresh
 * screen shows the new name. Typing a PPN with a decimal point into the add-shop form gives a
 * field error and does not crash.
 */
package com.ic.cashless;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.google.android.material.textfield.TextInputLayout;
import com.ic.Robo;
import com.ic.smartdesa.CashlessTambahTokoActivity;
import com.ic.smartdesa.Menu4Activity;
import com.ic.smartdesa.Menu6cActivity;
import com.ic.smartdesa.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** C8: the owner of a shop manages it; the change is kept. */
@RunWith(RobolectricTestRunner.class)
public class TokoTest {

    @Test
    public void shopOwnerEditsTheShop() {
        Menu4Activity menu4 = Cash.home();
        menu4.findViewById(R.id.menu6).performClick();
        Menu6cActivity menu6c = Robo.next(menu4);
        menu6c.findViewById(R.id.btnToko).performClick();
        CashlessKelolaTokoActivity toko = Robo.next(menu6c);
        // Waits until the shop's saved data has filled the form.
        Robo.waitFor(() -> Cash.text(toko, R.id.etNama).equals("Warung Budi"));
        Cash.type(toko, R.id.etNama, "Warung Budi Jaya");
        toko.findViewById(R.id.btnSimpan).performClick();
        // Saving goes back to the menu.
        assertEquals(Menu6cActivity.class, Robo.next(toko).getClass());

        // A new instance of the screen must load the name saved before.
        CashlessKelolaTokoActivity again = Robo.open(new Intent(toko, CashlessKelolaTokoActivity.class));
        Robo.waitFor(() -> Cash.text(again, R.id.etNama).equals("Warung Budi Jaya"));
    }

    @Test
    public void ppnWithADecimalPointIsRefusedWithoutACrash() {
        // Logs in only for the session; the home screen it returns is not needed.
        Cash.home();
        CashlessTambahTokoActivity add = Robo.open(new Intent(RuntimeEnvironment.getApplication(), CashlessTambahTokoActivity.class));
        Cash.type(add, R.id.etPPN, "12.5");
        // String.valueOf turns a missing error into "null", so this assertion fails plainly if no
        // error was set.
        assertEquals("Minimal 10%", String.valueOf(((TextInputLayout) add.findViewById(R.id.input_layout_ppn)).getError()));
    }
}
