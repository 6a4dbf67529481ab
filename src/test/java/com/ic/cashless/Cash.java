package com.ic.cashless;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.ic.Robo;
import com.ic.smartdesa.HomeProfilActivity;
import com.ic.smartdesa.Menu4Activity;
import com.ic.smartdesa.R;

import org.robolectric.shadows.ShadowDialog;

/** Logs Budi (PIN 123456, security mode PIN) in and opens C@shless (hub app 1) with his PIN. */
final class Cash {

    private Cash() {
    }

    static Menu4Activity home() {
        Robo.fresh();
        HomeProfilActivity home = Robo.login("budi@desa.example", "rahasia1");
        GridView grid = home.findViewById(R.id.gridView);
        Robo.waitFor(() -> grid.getAdapter() != null && grid.getAdapter().getCount() > 0);
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            if ("1".equals(grid.getAdapter().getItem(i))) grid.performItemClick(null, i, i);
        }
        pin("123456");
        Menu4Activity menu4 = Robo.next(home);
        Robo.waitFor(() -> text(menu4, R.id.tvSaldoVA).startsWith("Rp."));
        return menu4;
    }

    /** Waits until no progress dialog shows (the screen's lookups have all answered). */
    static void settle() {
        Robo.waitFor(() -> ShadowDialog.getShownDialogs().stream().noneMatch(d -> d instanceof ProgressDialog && d.isShowing()));
    }

    /** Types the PIN into the PIN dialog on top and confirms it. */
    static void pin(String pin) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.etPin)).setText(pin);
        dialog.findViewById(R.id.btnOk).performClick();
    }

    /** Taps a button of the dialog on top. */
    static void tap(int id) {
        ShadowDialog.getLatestDialog().findViewById(id).performClick();
    }

    static String text(android.app.Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    static void type(android.app.Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }
}
