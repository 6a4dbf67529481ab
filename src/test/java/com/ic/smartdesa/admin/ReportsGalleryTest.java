/*
 * Tests village report categories and posts, and gallery captions and photo uploads, all as the
 * admin from Admin.menu. Counts are taken first, and each add or edit is followed by Admin.rows
 * waiting for the expected count. The new category from the first step must show up in the post
 * form's spinner before the post is sent. The upload test hands the photo screen a camera result
 * by calling onActivityResult itself. It then compares the bytes stored at the saved link with the
 * bitmap's own encoding.
 */
package com.ic.smartdesa.admin;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.util.Base64;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.ic.Robo;
import com.ic.photoutil.ImageBase64;
import com.ic.smartdesa.AdminActivity;
import com.ic.smartdesa.AdminDetailKelolaGaleriFotoActivity;
import com.ic.smartdesa.AdminGaleriFotoFotoActivity;
import com.ic.smartdesa.AdminKelolaGaleriFotoActivity;
import com.ic.smartdesa.AdminKelolaLaporanDesaActivity;
import com.ic.smartdesa.AdminKelolaLaporanDesaKategoriActivity;
import com.ic.smartdesa.AdminKelolaLaporanDesaPostActivity;
import com.ic.smartdesa.AdminKelolaLaporanDesaPostTambahActivity;
import com.ic.smartdesa.Berita;
import com.ic.smartdesa.GaleriFoto;
import com.ic.smartdesa.Menu1LaporanDesaDetailActivity;
import com.ic.smartdesa.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A4 village report categories and posts; A5 gallery photo captions and uploads. */
@RunWith(RobolectricTestRunner.class)
public class ReportsGalleryTest {

    @Test
    public void newCategoryAndReportPostShowInTheReportScreens() {
        AdminActivity admin = Admin.menu();
        AdminKelolaLaporanDesaActivity menu = Admin.tap(admin, R.id.btnKelolaLaporanDesa);
        AdminKelolaLaporanDesaKategoriActivity categories = Admin.tap(menu, R.id.btnKategoriLaporanDesa);
        // kinds is the category count before the add. The new category is then expected at index
        // kinds, the end of the list.
        int kinds = Admin.count(Admin.rows(categories, R.id.lvKategori));
        ((EditText) categories.findViewById(R.id.etNama)).setText("Pendidikan");
        AdminKelolaLaporanDesaKategoriActivity more = Admin.tap(categories, R.id.btnTambah);
        ListView names = Admin.rows(more, R.id.lvKategori, kinds + 1);
        // Items of this list are compared with a plain String, not read as an object field.
        assertEquals("Pendidikan", names.getAdapter().getItem(kinds));

        // The tap goes to the report menu screen opened earlier, not to the category screen
        // started from it.
        AdminKelolaLaporanDesaPostActivity posts = Admin.tap(menu, R.id.btnLaporanDesa);
        ListView rows = Admin.rows(posts, R.id.listView); // first category: Keuangan
        // find throws if this report is absent. The count below is therefore taken from a loaded
        // list of the first category's posts.
        Admin.find(rows, (Berita b) -> b.judul_berita, "Realisasi dana desa 2026");
        int before = Admin.count(rows);
        AdminKelolaLaporanDesaPostTambahActivity add = Admin.tap(posts, R.id.btnTambah);
        Spinner category = add.findViewById(R.id.spKategori);
        // A count of kinds + 1 shows that the form has loaded the category list, including the one
        // just added.
        Robo.waitFor(() -> category.getCount() == kinds + 1);
        ((EditText) add.findViewById(R.id.etJudul)).setText("Laporan kas November");
        AdminKelolaLaporanDesaPostActivity after = Admin.tap(add, R.id.btnKirim);
        ListView rowsAfter = Admin.rows(after, R.id.listView, before + 1);
        Berita report = (Berita) rowsAfter.getAdapter().getItem(0);
        assertEquals("Laporan kas November", report.judul_berita);
        // The detail screen is opened by intent with the saved Berita under the "berita" extra,
        // then checked to show its title.
        Menu1LaporanDesaDetailActivity detail = Robo.open(new Intent(after, Menu1LaporanDesaDetailActivity.class).putExtra("berita", report));
        assertEquals("Laporan kas November", ((TextView) detail.findViewById(R.id.tvJudul)).getText().toString());
    }

    @Test
    public void galleryCaptionIsSaved() {
        AdminActivity admin = Admin.menu();
        AdminKelolaGaleriFotoActivity gallery = Admin.tap(admin, R.id.btnTambahGaleriTentang);
        ListView rows = Admin.rows(gallery, R.id.lvgalerifoto);
        int n = Admin.count(rows);
        // The caption is matched through its own field, so the edited row does not depend on list
        // order.
        int row = Admin.find(rows, (GaleriFoto g) -> g.keterangan_galeri_foto, "Kerja bakti RW 02");
        rows.performItemClick(null, row, row);
        AdminDetailKelolaGaleriFotoActivity detail = Robo.next(gallery);
        EditText caption = detail.findViewById(R.id.etKeterangan);
        assertEquals("Kerja bakti RW 02", caption.getText().toString());
        caption.setText("Kerja bakti RW 02, 17 November");
        AdminKelolaGaleriFotoActivity after = Admin.tap(detail, R.id.btnUpdate);
        // The same count n shows that the caption changed in place rather than a new photo being
        // added.
        ListView rowsAfter = Admin.rows(after, R.id.lvgalerifoto, n);
        assertEquals("Kerja bakti RW 02, 17 November", ((GaleriFoto) rowsAfter.getAdapter().getItem(row)).keterangan_galeri_foto);
    }

    @Test
    public void galleryPhotoIsUploadedOnlyOnceTaken() {
        AdminActivity admin = Admin.menu();
        AdminKelolaGaleriFotoActivity gallery = Admin.tap(admin, R.id.btnTambahGaleriTentang);
        int before = Admin.count(Admin.rows(gallery, R.id.lvgalerifoto));
        AdminGaleriFotoFotoActivity photo = Admin.tap(gallery, R.id.btnTambahGaleriFoto);
        // No photo has been taken yet, so sending is expected to start nothing, as the next
        // assertion checks.
        photo.findViewById(R.id.btnKirim).performClick();
        assertNull(shadowOf(photo).getNextStartedActivity());

        // A small solid red bitmap serves as the camera result.
        Bitmap taken = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        taken.eraseColor(Color.RED);
        // The bitmap goes under the "data" extra with RESULT_OK, handed straight to the photo
        // screen as if the camera had returned.
        photo.onActivityResult(2, Activity.RESULT_OK, new Intent().putExtra("data", taken));
        AdminKelolaGaleriFotoActivity after = Admin.tap(photo, R.id.btnKirim);
        GaleriFoto added = (GaleriFoto) Admin.rows(after, R.id.lvgalerifoto, before + 1).getAdapter().getItem(0);
        // The expected bytes are the bitmap run through ImageBase64.encode and decoded back from
        // Base64. They must equal what Robo.fetch returns for the new photo's link.
        assertArrayEquals(Base64.decode(ImageBase64.encode(taken), Base64.DEFAULT), Robo.fetch(added.link_galeri_foto));
    }
}
