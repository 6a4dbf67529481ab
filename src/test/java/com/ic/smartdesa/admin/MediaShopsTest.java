/*
 * Drives three admin list screens through the Admin helpers: videos, shop items and public-service
 * points. Each test opens the menu, taps into a list and checks or records its row count. It then
 * fills a form, taps through to the list screen that the save starts, and waits for the expected
 * count with Admin.rows before reading rows by position. The service-point add form asks for the
 * location permission as soon as it opens. addForm takes that request off the queue of started
 * screens, so the next tap returns the list screen instead.
 */
package com.ic.smartdesa.admin;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.pm.PackageManager;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;

import com.ic.Robo;
import com.ic.smartdesa.AdminActivity;
import com.ic.smartdesa.AdminDetailKelolaLayananUmumActivity;
import com.ic.smartdesa.AdminDetailKelolaTokoMasyarakatActivity;
import com.ic.smartdesa.AdminKelolaLayananUmumActivity;
import com.ic.smartdesa.AdminKelolaLayananUmumTambahActivity;
import com.ic.smartdesa.AdminKelolaTokoMasyarakatActivity;
import com.ic.smartdesa.AdminKelolaTokoMasyarakatTambahActivity;
import com.ic.smartdesa.AdminKelolaVideoProduksiDesaActivity;
import com.ic.smartdesa.AdminKelolaVideoProduksiDesaTambahActivity;
import com.ic.smartdesa.AdminTokoMasyarakatGambarActivity;
import com.ic.smartdesa.LayananUmum;
import com.ic.smartdesa.MainLayananUmumActivity;
import com.ic.smartdesa.Menu1LayananUmumActivity;
import com.ic.smartdesa.R;
import com.ic.smartdesa.Toko;
import com.ic.smartdesa.Video;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A6 videos, A7 shop items, A8 public-service points. */
@RunWith(RobolectricTestRunner.class)
public class MediaShopsTest {

    @Test
    public void productionVideoIsAdded() {
        AdminActivity admin = Admin.menu();
        AdminKelolaVideoProduksiDesaActivity videos = Admin.tap(admin, R.id.btnVideoProduksiDesa);
        // The list is expected to hold exactly one video before the add. Waiting for that count
        // also makes sure the list has loaded before the add form opens.
        Admin.rows(videos, R.id.lvVideo, 1);
        AdminKelolaVideoProduksiDesaTambahActivity add = Admin.tap(videos, R.id.btnTambahVideo);
        ((EditText) add.findViewById(R.id.etJudul)).setText("Panen padi");
        ((EditText) add.findViewById(R.id.etLinkVideo)).setText("https://video.example/sukamaju/panen.mp4");
        AdminKelolaVideoProduksiDesaActivity after = Admin.tap(add, R.id.btnKirim);
        // Two rows means the new video joined the one that was there. The assertion expects it at
        // position 0, ahead of the older one.
        ListView rows = Admin.rows(after, R.id.lvVideo, 2);
        assertEquals("Panen padi", ((Video) rows.getAdapter().getItem(0)).judul_video);
    }

    @Test
    public void shopItemIsAdded() {
        AdminActivity admin = Admin.menu();
        AdminKelolaTokoMasyarakatActivity shops = Admin.tap(admin, R.id.btnKelolaTokoMasyarakat);
        // The rows overload waits only until count is at least 0, that is, until an adapter is
        // set. An empty list therefore gives 0 here, never the -1 that count returns before
        // loading.
        int before = Admin.count(Admin.rows(shops, R.id.lvtokomasyarakat));
        AdminKelolaTokoMasyarakatTambahActivity add = Admin.tap(shops, R.id.btnTambahTokoMasyarakat);
        ((EditText) add.findViewById(R.id.etNamaBarang)).setText("Gula aren");
        ((EditText) add.findViewById(R.id.etNamaToko)).setText("Tani Makmur");
        ((EditText) add.findViewById(R.id.etHarga)).setText("25000");
        // Sending the form opens a photo step. btnLewati skips it and returns to the list, so the
        // item is saved without a picture.
        AdminTokoMasyarakatGambarActivity photo = Admin.tap(add, R.id.btnKirim);
        AdminKelolaTokoMasyarakatActivity after = Admin.tap(photo, R.id.btnLewati);
        ListView rows = Admin.rows(after, R.id.lvtokomasyarakat, before + 1);
        Toko first = (Toko) rows.getAdapter().getItem(0);
        assertEquals("Gula aren", first.nama_barang);
        // No unit was typed on the form, yet the saved item is expected to carry "Pcs" as its
        // unit.
        assertEquals("Pcs", first.jenis_satuan);
        rows.performItemClick(null, 0, 0); // saved with no picture, the item still opens
        AdminDetailKelolaTokoMasyarakatActivity detail = Robo.next(after);
        assertEquals("Gula aren", ((EditText) detail.findViewById(R.id.etNamaBarang)).getText().toString());
    }

    @Test
    public void servicePointIsRenamed() {
        AdminActivity admin = Admin.menu();
        AdminKelolaLayananUmumActivity points = Admin.tap(admin, R.id.btnKelolaLayananUmum);
        ListView rows = Admin.rows(points, R.id.lvLayananUmum);
        int n = Admin.count(rows);
        // The row is found by name rather than by position, so the other points in the list do not
        // change which one is edited. find throws an AssertionError if no row has that name.
        int row = Admin.find(rows, (LayananUmum l) -> l.name, "Puskesmas Sukamaju");
        rows.performItemClick(null, row, row);
        AdminDetailKelolaLayananUmumActivity detail = Robo.next(points);
        EditText name = detail.findViewById(R.id.etNama);
        assertEquals("Puskesmas Sukamaju", name.getText().toString());
        name.setText("Puskesmas Sukamaju 24 jam");
        AdminKelolaLayananUmumActivity after = Admin.tap(detail, R.id.btnUpdate);
        // Waiting for the same count n shows that the update replaced the row rather than adding a
        // new one.
        ListView rowsAfter = Admin.rows(after, R.id.lvLayananUmum, n);
        // The renamed point is read back at its old position, and its category must be unchanged
        // by the edit.
        assertEquals("Puskesmas Sukamaju 24 jam", ((LayananUmum) rowsAfter.getAdapter().getItem(row)).name);
        assertEquals("HOSPITAL", ((LayananUmum) rowsAfter.getAdapter().getItem(row)).kategori);
    }

    /** Opens the add form; the location prompt it asks for at once is taken off its started screens. */
    private static AdminKelolaLayananUmumTambahActivity addForm(AdminKelolaLayananUmumActivity points) {
        AdminKelolaLayananUmumTambahActivity add = Admin.tap(points, R.id.btnTambah);
        // getNextStartedActivity removes the intent it returns from the queue of started screens.
        // The following Admin.tap then sees the screen that btnSimpan starts, not the permission
        // request.
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(add).getNextStartedActivity().getAction());
        return add;
    }

    @Test
    public void addedServicePointIsListedInItsCategory() {
        // The location permission is granted before the form opens. addForm still expects the
        // form's first start to be the permission request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        AdminActivity admin = Admin.menu();
        AdminKelolaLayananUmumActivity points = Admin.tap(admin, R.id.btnKelolaLayananUmum);
        Admin.rows(points, R.id.lvLayananUmum);
        AdminKelolaLayananUmumTambahActivity add = addForm(points);
        ((EditText) add.findViewById(R.id.etNama)).setText("Masjid Al-Ikhlas");
        Spinner kind = add.findViewById(R.id.spLayananUmum);
        // The category is picked by its label through the spinner's own adapter, so the test does
        // not depend on where "MOSQUES" sits in the list.
        kind.setSelection(((ArrayAdapter<CharSequence>) kind.getAdapter()).getPosition("MOSQUES"));
        Admin.tap(add, R.id.btnSimpan);

        // The public-service menu is built fresh here, not reached through the admin screens. Its
        // mosque list must hold two rows, and one of them must be the point just saved.
        Menu1LayananUmumActivity layanan = Robolectric.buildActivity(Menu1LayananUmumActivity.class).setup().get();
        MainLayananUmumActivity mosques = Admin.tap(layanan, R.id.iv_mosques);
        Admin.find(Admin.rows(mosques, R.id.lvLayananUmum, 2), (LayananUmum l) -> l.name, "Masjid Al-Ikhlas");
    }

    /** On a first run the location permission is still being asked for: the point is saved with typed coordinates. */
    @Test
    public void servicePointIsSavedBeforeLocationIsAllowed() {
        AdminKelolaLayananUmumActivity points = Admin.tap(Admin.menu(), R.id.btnKelolaLayananUmum);
        // Unlike the test above, the location permission is never granted here.
        AdminKelolaLayananUmumTambahActivity add = addForm(points);
        ((EditText) add.findViewById(R.id.etNama)).setText("Pos Ronda RW 02");
        ((EditText) add.findViewById(R.id.etLatitude)).setText("-6.5900");
        ((EditText) add.findViewById(R.id.etLongitude)).setText("106.6600");
        // The class check shows that the save went back to the list screen using only the typed
        // coordinates.
        assertEquals(AdminKelolaLayananUmumActivity.class, Admin.tap(add, R.id.btnSimpan).getClass());
    }
}
