/*
 * Robolectric tests that drive the admin's resident search and statistics screens by tapping
 * through them. Each test starts from Admin.menu() and moves from screen to screen with Admin.tap.
 * The search helper sets the category spinner before tapping search. The search tests then check
 * how many rows the result list shows and which resident is listed first. The statistics test
 * waits for the chart's private year labels to be filled, then reads them by reflection.
 */
package com.ic.smartdesa.admin;

import static org.junit.Assert.assertEquals;

import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;

import com.ic.Robo;
import com.ic.smartdesa.AdminActivity;
import com.ic.smartdesa.AdminSearchDataActivity;
import com.ic.smartdesa.AdminSearchDataDetailActivity;
import com.ic.smartdesa.AdminStatistikActivity;
import com.ic.smartdesa.R;
import com.ic.smartdesa.User;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.List;

/** A11 resident search within the saved filter (agama = ISLAM); A12 statistics per year. */
@RunWith(RobolectricTestRunner.class)
public class SearchStatsTest {

    /**
     * Picks the category by spinner index and taps search, returning the result screen. Index 2 is
     * used with a name, 5 with the father's name and 15 with marital status, as the call sites
     * note.
     */
    private static AdminSearchDataDetailActivity search(AdminSearchDataActivity screen, int kategori) {
        ((Spinner) screen.findViewById(R.id.spinnerKategori)).setSelection(kategori);
        Robo.waitFor(() -> true);
        return Admin.tap(screen, R.id.btnSearch);
    }

    @Test
    public void searchByNameKeepsTheSavedFilter() {
        AdminActivity admin = Admin.menu();
        AdminSearchDataActivity screen = Admin.tap(admin, R.id.btnKelolaSearchData);
        // The screen first lists the one resident under the saved filter, and the test waits for
        // that row so the first search starts after the initial load.
        Admin.rows(screen, R.id.listView, 1);
        ((EditText) screen.findViewById(R.id.etSearch)).setText("Fauzi");
        // The name does match a resident, but he falls outside the saved agama = ISLAM filter, so
        // zero rows are expected.
        ListView rows = Admin.rows(search(screen, 2), R.id.listView, 0); // Ahmad Fauzi is not ISLAM
        ((EditText) screen.findViewById(R.id.etSearch)).setText("santoso");
        // Lowercase "santoso" returns three rows that include "Budi Santoso", so the match ignores
        // case, and Budi Santoso is listed first.
        rows = Admin.rows(search(screen, 2), R.id.listView, 3);
        assertEquals("Budi Santoso", ((User) rows.getAdapter().getItem(0)).nama);
    }

    @Test
    public void searchByMaritalStatusUsesTheChosenStatus() {
        AdminActivity admin = Admin.menu();
        AdminSearchDataActivity screen = Admin.tap(admin, R.id.btnKelolaSearchData);
        ((EditText) screen.findViewById(R.id.etSearch)).setText("santoso");
        // The name search for "santoso" first gives three rows, so the one-row result below comes
        // from the category switch and not from the text.
        Admin.rows(search(screen, 2), R.id.listView, 3);
        // Category 15 searches by marital status, and one resident comes back.
        ListView rows = Admin.rows(search(screen, 15), R.id.listView, 1); // Perkawinan = BELUM KAWIN
        assertEquals("Dimas Santoso", ((User) rows.getAdapter().getItem(0)).nama);
    }

    @Test
    public void textWithQuotesIsSearchedAndSavedAsTyped() {
        AdminActivity admin = Admin.menu();
        AdminSearchDataActivity screen = Admin.tap(admin, R.id.btnKelolaSearchData);
        Admin.rows(screen, R.id.listView, 1);
        ((EditText) screen.findViewById(R.id.etSearch)).setText("\"Adang\"");
        ListView rows = Admin.rows(search(screen, 5), R.id.listView, 1); // Ayah: Siti Aminah's father is Dadang "Adang"
        assertEquals("Siti Aminah", ((User) rows.getAdapter().getItem(0)).nama);

        // Tapping ibTambah opens a new search screen that carries this search as a further filter,
        // so it lists two rows where the first screen listed one.
        AdminSearchDataActivity saved = Admin.tap(screen, R.id.ibTambah); // kept as a second filter
        Admin.rows(saved, R.id.listView, 2);
        ((EditText) saved.findViewById(R.id.etSearch)).setText("a");
        // Under both filters a plain "a" still leaves only Siti Aminah, which shows that the
        // quoted text was stored as typed.
        rows = Admin.rows(search(saved, 2), R.id.listView, 1);
        assertEquals("Siti Aminah", ((User) rows.getAdapter().getItem(0)).nama);
    }

    @Test
    public void statisticsCountResidentsPerYear() throws Exception {
        AdminActivity admin = Admin.menu();
        AdminStatistikActivity stats = Admin.tap(admin, R.id.btnKelolaStatistik);
        // Searches with the form's default values as noted, without changing any field.
        stats.findViewById(R.id.btnSearch).performClick(); // Agama ISLAM, 2018 to 2020
        // The field is private, so it is read by reflection, and the wait below polls until it is
        // non-null and holds three labels.
        Field labels = AdminStatistikActivity.class.getDeclaredField("xAxis1");
        labels.setAccessible(true);
        Robo.waitFor(() -> {
            try {
                return labels.get(stats) != null && ((List<?>) labels.get(stats)).size() == 3;
            } catch (IllegalAccessException e) {
                // Wraps the checked reflection exception so that the lambda can fail the test.
                throw new AssertionError(e);
            }
        });
        // One label per year of the default range, in order from 2018 to 2020.
        assertEquals(List.of("2018", "2019", "2020"), labels.get(stats));
    }
}
