/*
 * Shared steps for the village-app tests. main calls Robo.fresh, logs a fixed resident in, picks
 * app "2" from the home grid and returns the screen that opens. The other helpers tap through
 * screens, wait for lists of an exact size and read TextViews. Every test in this package starts
 * from main and chains tap calls from there.
 */
package com.ic.smartdesa.desa;

import android.app.Activity;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ic.Robo;
import com.ic.smartdesa.HomeProfilActivity;
import com.ic.smartdesa.MainActivity;
import com.ic.smartdesa.R;

/** Logs Budi in, opens sm@rtDesa (app 2) and taps through its screens. */
final class Desa {

    private Desa() {
    }

    static MainActivity main() {
        Robo.fresh();
        HomeProfilActivity home = Robo.login("budi@desa.example", "rahasia1");
        GridView grid = home.findViewById(R.id.gridView);
        // The null check comes first so getCount is never called on a missing adapter, and the
        // grid must hold at least one item before it is scanned.
        Robo.waitFor(() -> grid.getAdapter() != null && grid.getAdapter().getCount() > 0);
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            // "2".equals tolerates null items; the loop does not stop at a match, so every item
            // equal to "2" is clicked.
            if ("2".equals(grid.getAdapter().getItem(i))) grid.performItemClick(null, i, i);
        }
        return Robo.next(home);
    }

    /** Taps a view and opens the screen that it starts. */
    static <T extends Activity> T tap(Activity from, int id) {
        from.findViewById(id).performClick();
        return Robo.next(from);
    }

    static ListView list(Activity a, int id, int count) {
        ListView list = a.findViewById(id);
        // The count must match exactly, so a list that is still filling, or one with extra rows,
        // keeps the condition false.
        Robo.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == count);
        return list;
    }

    static RecyclerView recycler(Activity a, int count) {
        RecyclerView r = a.findViewById(R.id.recycler_view);
        Robo.waitFor(() -> r.getAdapter() != null && r.getAdapter().getItemCount() == count);
        // A RecyclerView binds no rows until it is measured and laid out, so without these calls
        // findViewHolderForAdapterPosition in the callers returns null; the fixed 1080 by 4000
        // pixel box leaves room for the few rows these tests read.
        r.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        r.layout(0, 0, 1080, 4000);
        return r;
    }

    static String text(View row, int id) {
        // Throws ClassCastException if the id is not a TextView, and NullPointerException if the
        // row has no view with that id.
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }
}
