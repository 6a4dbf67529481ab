package com.ic.smartdesa.admin;

import android.app.Activity;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;

import com.ic.Robo;
import com.ic.smartdesa.AdminActivity;
import com.ic.smartdesa.HomeProfilActivity;
import com.ic.smartdesa.MainActivity;
import com.ic.smartdesa.R;

/** Budi (admin of Sukamaju) logs in, opens sm@rtDesa (app 2) and its admin button; the menu shown. */
public final class Admin {

    private Admin() {
    }

    public static AdminActivity menu() {
        Robo.fresh();
        HomeProfilActivity home = Robo.login("budi@desa.example", "rahasia1");
        GridView grid = home.findViewById(R.id.gridView);
        Robo.waitFor(() -> grid.getAdapter() != null && grid.getAdapter().getCount() > 0);
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            if ("2".equals(grid.getAdapter().getItem(i))) grid.performItemClick(null, i, i);
        }
        MainActivity main = Robo.next(home);
        main.findViewById(R.id.fab1).performClick();
        AdminActivity admin = Robo.next(main);
        Robo.waitFor(() -> admin.findViewById(R.id.btnKelolaBeritaMasyarakatU).getVisibility() == View.GONE);
        return admin;
    }

    /** Taps a button of the screen and opens the screen it starts. */
    public static <T extends Activity> T tap(Activity on, int button) {
        on.findViewById(button).performClick();
        return Robo.next(on);
    }

    /** The number of rows a list shows (footers not counted), -1 before it has an adapter. */
    static int count(ListView rows) {
        return rows.getAdapter() == null ? -1 : rows.getCount() - rows.getFooterViewsCount();
    }

    /** Waits until the list shows n rows and returns it. */
    static ListView rows(Activity on, int list, int n) {
        ListView rows = on.findViewById(list);
        try {
            Robo.waitFor(() -> count(rows) == n);
        } catch (AssertionError e) {
            throw new AssertionError("expected " + n + " rows, shown " + count(rows));
        }
        return rows;
    }

    /** Waits until the list has its rows (any number) and returns it. */
    static ListView rows(Activity on, int list) {
        ListView rows = on.findViewById(list);
        Robo.waitFor(() -> count(rows) >= 0);
        return rows;
    }

    /** The position of the row whose text (as the extractor reads it) is the given one. */
    static <T> int find(ListView rows, java.util.function.Function<T, String> text, String wanted) {
        for (int i = 0; i < count(rows); i++) {
            @SuppressWarnings("unchecked") T item = (T) rows.getAdapter().getItem(i);
            if (wanted.equals(text.apply(item))) return i;
        }
        throw new AssertionError("no row " + wanted);
    }
}
