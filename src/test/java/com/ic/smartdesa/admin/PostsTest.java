/*
 * Covers village news and tourism posts as the admin. Each test counts the list first, runs the
 * add flow and skips every photo screen with btnLewati. It then waits for the count plus one and
 * reads the new post at row 0. The news test also checks that an empty title blocks sending, and
 * that editing a post keeps the count.
 */
package com.ic.smartdesa.admin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;
import android.widget.ListView;

import com.ic.Robo;
import com.ic.smartdesa.AdminActivity;
import com.ic.smartdesa.AdminBeritaDesaActivity;
import com.ic.smartdesa.AdminBeritaDesaSlide1Activity;
import com.ic.smartdesa.AdminDetailKelolaBeritaDesaActivity;
import com.ic.smartdesa.AdminKelolaBeritaDesaActivity;
import com.ic.smartdesa.AdminKelolaWisataDesaActivity;
import com.ic.smartdesa.AdminKelolaWisataDesaSlide1Activity;
import com.ic.smartdesa.AdminKelolaWisataDesaSlide2Activity;
import com.ic.smartdesa.AdminKelolaWisataDesaTambahActivity;
import com.ic.smartdesa.Berita;
import com.ic.smartdesa.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A3: village news and tourism posts: the village's list, adding (photo steps skipped), editing. */
@RunWith(RobolectricTestRunner.class)
public class PostsTest {

    /**
     * Reads the title of row i; both lists used here hold Berita items.
     */
    private static String title(ListView rows, int i) {
        return ((Berita) rows.getAdapter().getItem(i)).judul_berita;
    }

    @Test
    public void addedNewsComesFirstAndCanBeRenamed() {
        AdminActivity admin = Admin.menu();
        AdminKelolaBeritaDesaActivity list = Admin.tap(admin, R.id.btnKelolaBeritaDesa);
        int before = Admin.count(Admin.rows(list, R.id.lvberitadesa));

        AdminBeritaDesaActivity add = Admin.tap(list, R.id.btnTambahBeritaDesa);
        // Clicked directly rather than through Admin.tap, because with an empty title no next
        // screen is expected.
        add.findViewById(R.id.btnKirim).performClick();
        assertEquals("Judul masih kosong", String.valueOf(((EditText) add.findViewById(R.id.etJudul)).getError()));
        // Null means the click started no screen at all.
        assertNull(shadowOf(add).getNextStartedActivity());
        ((EditText) add.findViewById(R.id.etJudul)).setText("Vaksinasi gratis");
        ((EditText) add.findViewById(R.id.etIsi)).setText("Vaksinasi di posyandu Sabtu pagi.");
        AdminBeritaDesaSlide1Activity photo = Admin.tap(add, R.id.btnKirim);
        AdminKelolaBeritaDesaActivity after = Admin.tap(photo, R.id.btnLewati);
        ListView rowsAfter = Admin.rows(after, R.id.lvberitadesa, before + 1);
        assertEquals("Vaksinasi gratis", title(rowsAfter, 0));

        rowsAfter.performItemClick(null, 0, 0);
        AdminDetailKelolaBeritaDesaActivity detail = Robo.next(after);
        ((EditText) detail.findViewById(R.id.etJudul)).setText("Vaksinasi gratis (diundur)");
        AdminKelolaBeritaDesaActivity edited = Admin.tap(detail, R.id.btnUpdate);
        // The count stays at before + 1, so the update changed the post in place, and row 0 now
        // carries the new title.
        ListView rowsEdited = Admin.rows(edited, R.id.lvberitadesa, before + 1);
        assertEquals("Vaksinasi gratis (diundur)", title(rowsEdited, 0));
    }

    @Test
    public void tourismPostGoesThroughBothPhotoSteps() {
        AdminActivity admin = Admin.menu();
        AdminKelolaWisataDesaActivity list = Admin.tap(admin, R.id.btnWisataDesa);
        // The tourism screen uses the list id lvberitamasyarakat and the add button
        // btnTambahBeritaMasyarakat, so those ids are used here.
        int before = Admin.count(Admin.rows(list, R.id.lvberitamasyarakat));
        AdminKelolaWisataDesaTambahActivity add = Admin.tap(list, R.id.btnTambahBeritaMasyarakat);
        ((EditText) add.findViewById(R.id.etJudul)).setText("Kebun teh");
        AdminKelolaWisataDesaSlide1Activity slide1 = Admin.tap(add, R.id.btnKirim);
        // Tourism posts have two photo steps. Skipping the first opens the second, and skipping
        // that one returns to the list.
        AdminKelolaWisataDesaSlide2Activity slide2 = Admin.tap(slide1, R.id.btnLewati);
        AdminKelolaWisataDesaActivity after = Admin.tap(slide2, R.id.btnLewati);
        assertEquals("Kebun teh", title(Admin.rows(after, R.id.lvberitamasyarakat, before + 1), 0));
    }
}
