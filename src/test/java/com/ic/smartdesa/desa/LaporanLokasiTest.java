/*
 * Opens the location reports from main with the fab5 button, waits for exactly two rows, checks
 * the first row's title, and checks the map intent that clicking it starts.
 */
package com.ic.smartdesa.desa;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.ic.smartdesa.LaporanLokasiActivity;
import com.ic.smartdesa.MainActivity;
import com.ic.smartdesa.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** D9: the public problem reports of the user's village, each opening its place on the map. */
@RunWith(RobolectricTestRunner.class)
public class LaporanLokasiTest {

    @Test
    public void villageReportsAreListedAndOpenTheirPlace() {
        MainActivity main = Desa.main();
        LaporanLokasiActivity laporan = Desa.tap(main, R.id.fab5);
        // Desa.recycler lays the list out, so the view holder at position 0 exists.
        RecyclerView list = Desa.recycler(laporan, 2);
        RecyclerView.ViewHolder row = list.findViewHolderForAdapterPosition(0);
        assertEquals("Jalan berlubang", Desa.text(row.itemView, R.id.tvJudul));
        row.itemView.performClick();
        Intent map = shadowOf(laporan).getNextStartedActivity();
        // The URI puts latitude, then longitude, after geo:, repeats them in q, and adds the
        // report title in parentheses as the map label, here -6.6002,106.8031 and "Jalan
        // berlubang".
        assertEquals("geo:-6.6002,106.8031?q=-6.6002,106.8031(Jalan berlubang)", map.getData().toString());
    }
}
