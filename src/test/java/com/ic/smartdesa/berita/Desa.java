package com.ic.smartdesa.berita;

import android.app.Activity;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;

import java.util.function.Predicate;

import androidx.recyclerview.widget.RecyclerView;

import com.ic.Robo;
import com.ic.smartdesa.HomeProfilActivity;
import com.ic.smartdesa.MainActivity;
import com.ic.smartdesa.R;

/** Budi (admin of Sukamaju) logged in, sm@rtDesa (app 2) opened, and a screen of its hub. */
public final class Desa {

    private Desa() {
    }

    public static MainActivity main() {
        Robo.fresh();
        HomeProfilActivity home = Robo.login("budi@desa.example", "rahasia1");
        GridView grid = home.findViewById(R.id.gridView);
        Robo.waitFor(() -> grid.getAdapter() != null && grid.getAdapter().getCount() > 0);
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            if ("2".equals(grid.getAdapter().getItem(i))) grid.performItemClick(null, i, i);
        }
        return Robo.next(home);
    }

    /** The news and shops hub (Menu2Activity). */
    public static Activity menu2() {
        MainActivity main = main();
        main.findViewById(R.id.menu2).performClick();
        return Robo.next(main);
    }

    /** The admin menu of one kind of letter, from the admin FAB through the letters admin screen. */
    public static Activity surat(int button) {
        MainActivity main = main();
        main.findViewById(R.id.fab1).performClick();
        Activity admin = Robo.next(main);
        admin.findViewById(R.id.btnKelolaLayananSuratOnline).performClick();
        Activity letters = Robo.next(admin);
        letters.findViewById(button).performClick();
        return Robo.next(letters);
    }

    /**
     * Waits for the list row that matches (other parts of the app seed rows into the same tables)
     * and returns its position.
     */
    @SuppressWarnings("unchecked")
    public static <T> int row(ListView rows, Predicate<T> match) {
        int[] at = {-1};
        Robo.waitFor(() -> {
            for (int i = 0; rows.getAdapter() != null && i < rows.getAdapter().getCount(); i++) {
                Object item = rows.getItemAtPosition(i);
                if (item != null && match.test((T) item)) {
                    at[0] = i;
                    return true;
                }
            }
            return false;
        });
        return at[0];
    }

    /** A list row's card laid out (Robolectric draws no frames by itself). */
    public static View card(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        return list.getChildAt(position);
    }
}
