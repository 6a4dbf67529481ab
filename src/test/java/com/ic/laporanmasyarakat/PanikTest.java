/*
 * Walks the panic-button contact screen opened from the LAPORAN hub's menu4 tile. The list starts
 * with two contacts, and an add with empty fields shows an error. A filled add leads to a new
 * screen with three rows. Deleting the third contact through its detail screen and a confirm
 * dialog brings the list back to two. daftar waits for an exact row count and returns the list.
 */
package com.ic.laporanmasyarakat;

import static org.junit.Assert.assertEquals;

import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.google.android.material.textfield.TextInputLayout;
import com.ic.Robo;
import com.ic.smartdesa.MainActivity;
import com.ic.smartdesa.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** P2: the user's panic-button contacts: add one (not without a phone number), then delete it. */
@RunWith(RobolectricTestRunner.class)
public class PanikTest {

    private static ListView daftar(UpdateMenuPanikActivity screen, int count) {
        ListView lv = screen.findViewById(R.id.listView);
        // An exact count is awaited, so a list still at its earlier size does not satisfy the
        // wait.
        Robo.waitFor(() -> lv.getAdapter() != null && lv.getAdapter().getCount() == count);
        return lv;
    }

    @Test
    public void contactIsAddedThenDeleted() {
        MainActivity main = Lapmas.app("budi@desa.example", "rahasia1", "2");
        main.findViewById(R.id.menu5).performClick();
        MainLapMasActivity hub = Robo.next(main);
        hub.findViewById(R.id.menu4).performClick();
        UpdateMenuPanikActivity panik = Robo.next(hub);
        daftar(panik, 2);

        panik.findViewById(R.id.btnTambah).performClick();
        // The first tap is made with every field empty, and the error text is read from
        // textInputLayout2.
        assertEquals("Telepon Panic Button Kosong", ((TextInputLayout) panik.findViewById(R.id.textInputLayout2)).getError().toString());

        ((EditText) panik.findViewById(R.id.input_status)).setText("Ketua RT");
        ((EditText) panik.findViewById(R.id.input_telepon)).setText("081299990000");
        ((EditText) panik.findViewById(R.id.input_email)).setText("rt01@desa.example");
        // A valid add starts a new screen instance, and the rest of the test works on that
        // returned instance.
        panik.findViewById(R.id.btnTambah).performClick();
        UpdateMenuPanikActivity after = Robo.next(panik);
        ListView lv = daftar(after, 3);
        TextView row = lv.getAdapter().getView(2, null, lv).findViewById(R.id.nomortelepon);
        // The row puts phone, email and status on separate lines, in that order.
        assertEquals("Telepon : 081299990000\nEmail : rt01@desa.example\nStatus : Ketua RT", row.getText().toString());

        lv.performItemClick(null, 2, 2);
        UpdateMenuPanikDetailActivity detail = Robo.next(after);
        assertEquals("081299990000", ((EditText) detail.findViewById(R.id.input_telepon)).getText().toString());
        detail.findViewById(R.id.btnHapus).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        daftar(Robo.next(detail), 2);
    }
}
