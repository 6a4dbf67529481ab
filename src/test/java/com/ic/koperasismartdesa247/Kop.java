package com.ic.koperasismartdesa247;

import android.app.Activity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ic.Robo;
import com.ic.smartdesa.HomeProfilActivity;
import com.ic.smartdesa.R;

/** Logs a user in and opens an app of the hub; taps tiles and list rows as a user does. */
public final class Kop {

    private Kop() {
    }

    public static <T extends Activity> T app(String email, String password, String id) {
        Robo.fresh();
        HomeProfilActivity home = Robo.login(email, password);
        GridView grid = home.findViewById(R.id.gridView);
        Robo.waitFor(() -> grid.getAdapter() != null && grid.getAdapter().getCount() > 0);
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            if (id.equals(grid.getAdapter().getItem(i))) grid.performItemClick(null, i, i);
        }
        return Robo.next(home);
    }

    /** Taps the tile labelled text of a menu grid (RecyclerViewAdapter rows). */
    public static void tile(RecyclerView grid, String text) {
        grid.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 1080, 8000);
        for (int i = 0; i < grid.getChildCount(); i++) {
            View row = grid.getChildAt(i);
            if (text.equals(((TextView) row.findViewById(R.id.textView)).getText().toString())) {
                row.performClick();
                return;
            }
        }
        throw new AssertionError("no tile " + text);
    }

    /** Waits for count rows in a list and taps row i. */
    public static void row(AdapterView<?> list, int count, int i) {
        Robo.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == count);
        list.performItemClick(null, i, i);
    }
}
