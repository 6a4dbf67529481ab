/*
 * Robolectric tests that edit the village profile from the admin menu and check that each edit
 * shows when its screen is reopened. Each test waits for the stored value to load, overwrites the
 * field, taps save, and then waits on the freshly opened screen for the new value.
 */
package com.ic.smartdesa.admin;

import static org.junit.Assert.assertEquals;

import android.widget.EditText;

import com.ic.Robo;
import com.ic.smartdesa.AdminActivity;
import com.ic.smartdesa.AdminKelolaLogoActivity;
import com.ic.smartdesa.AdminKelolaSejarahActivity;
import com.ic.smartdesa.AdminTentangActivity;
import com.ic.smartdesa.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A2 (and the history of A1's menu): the village's name, office location and history as the admin edits them. */
@RunWith(RobolectricTestRunner.class)
public class VillageProfileTest {

    @Test
    public void renamedVillageOpensAndItsOfficeLocationIsSaved() {
        AdminActivity admin = Admin.menu();
        AdminKelolaLogoActivity logo = Admin.tap(admin, R.id.btnEditLogoTentang);
        EditText name = logo.findViewById(R.id.etNamaDesa);
        // The field fills in after the screen appears, so the test waits for the seeded name
        // before overwriting it; text typed earlier could be replaced by that load.
        Robo.waitFor(() -> name.getText().toString().equals("Sukamaju"));
        name.setText("Sukamaju Raya");
        // Saving opens a new logo screen, and its name field is checked after its own load.
        AdminKelolaLogoActivity renamed = Admin.tap(logo, R.id.etUpdate);
        EditText newName = renamed.findViewById(R.id.etNamaDesa);
        Robo.waitFor(() -> newName.getText().toString().equals("Sukamaju Raya"));

        // The office screen is opened from the same admin menu instance, which stays in use after
        // the logo edit.
        AdminTentangActivity office = Admin.tap(admin, R.id.btnEditTentang);
        EditText lat = office.findViewById(R.id.etLatitude);
        // Latitude is compared as text, so the value must match exactly the string the screen
        // shows.
        Robo.waitFor(() -> lat.getText().toString().equals("-6.5971"));
        lat.setText("-6.6012");
        AdminTentangActivity again = Admin.tap(office, R.id.etUpdate);
        EditText latAgain = again.findViewById(R.id.etLatitude);
        Robo.waitFor(() -> latAgain.getText().toString().equals("-6.6012"));
    }

    @Test
    public void historyIsSaved() {
        AdminActivity admin = Admin.menu();
        AdminKelolaSejarahActivity history = Admin.tap(admin, R.id.btnKelolaSejarah);
        EditText text = history.findViewById(R.id.etIsi);
        // Waits for the stored history, which mentions 1912, to load before the new text is typed
        // over it.
        Robo.waitFor(() -> text.getText().toString().contains("1912"));
        text.setText("<p>Dibuka tahun 1911.</p>");
        // Saving the history returns to the admin menu, and the history screen is opened again
        // from there to read back the stored text.
        AdminActivity back = Admin.tap(history, R.id.btnSimpan);
        AdminKelolaSejarahActivity reopened = Admin.tap(back, R.id.btnKelolaSejarah);
        EditText after = reopened.findViewById(R.id.etIsi);
        Robo.waitFor(() -> after.getText().toString().equals("<p>Dibuka tahun 1911.</p>"));
        // The HTML markup is expected back exactly as it was typed.
        assertEquals("<p>Dibuka tahun 1911.</p>", after.getText().toString());
    }
}
