/*
 * Shared entry point for the sub-app tests. app resets state, logs in, waits for the hub grid to
 * fill, clicks each tile whose item equals the given id, and returns the activity the hub starts
 * next.
 */
package com.ic.smartbali247;

import android.app.Activity;
import android.widget.GridView;

import com.ic.Robo;
import com.ic.smartdesa.HomeProfilActivity;
import com.ic.smartdesa.R;

/** Logs Budi in and taps the tile of a sub-app on the hub (13 SmartBali247, 7 SmartBahari247). */
public final class Bali {

    private Bali() {
    }

    public static <T extends Activity> T app(String id) {
        Robo.fresh();
        HomeProfilActivity home = Robo.login("budi@desa.example", "rahasia1");
        GridView grid = home.findViewById(R.id.gridView);
        Robo.waitFor(() -> grid.getAdapter() != null && grid.getAdapter().getCount() > 0);
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            // Items are compared with equals against the string id, so a tile is found only by an
            // exact match.
            if (id.equals(grid.getAdapter().getItem(i))) grid.performItemClick(null, i, i);
        }
        return Robo.next(home);
    }
}
