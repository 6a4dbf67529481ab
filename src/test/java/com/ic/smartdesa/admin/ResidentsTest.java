/*
 * Tests the resident registry and household welfare records as the admin. The first test adds a
 * household member and then finds her in the KTP list, in her household's KK list and through an
 * age search. The welfare tests add a record with a category, then open a record for editing,
 * where the location permission comes into play. Those two run with shadows of the location
 * client: Lapmas.Lokasi, and TanpaFix, which reports no last location.
 */
package com.ic.smartdesa.admin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.pm.PackageManager;
import android.location.Location;

import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.ic.Robo;
import com.ic.laporanmasyarakat.Lapmas;
import com.ic.smartdesa.AdminActivity;
import com.ic.smartdesa.AdminKelolaDataDesaActivity;
import com.ic.smartdesa.AdminKelolaDataDesaKMActivity;
import com.ic.smartdesa.AdminKelolaDataDesaKMDetail_U_Activity;
import com.ic.smartdesa.AdminKelolaDataDesaTambahActivity;
import com.ic.smartdesa.AdminKelolaKKActivity;
import com.ic.smartdesa.AdminKelolaKKDetailActivity;
import com.ic.smartdesa.AdminKelolaKTPActivity;
import com.ic.smartdesa.AdminSearchDataActivity;
import com.ic.smartdesa.AdminTambahDataWargaActivity;
import com.ic.smartdesa.R;
import com.ic.smartdesa.UploadFotoRumah4Activity;
import com.ic.smartdesa.User;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;
import java.time.Period;

/** A9 resident registry (add a household member, KTP and KK lists); A10 household welfare records. */
@RunWith(RobolectricTestRunner.class)
public class ResidentsTest {

    @Test
    public void addedResidentShowsInKtpAndKkLists() {
        AdminActivity admin = Admin.menu();
        AdminKelolaKTPActivity ktp = Admin.tap(admin, R.id.btnKelolaKTP);
        // Five residents are expected before the add.
        Admin.rows(ktp, R.id.listView, 5);

        AdminTambahDataWargaActivity add = Admin.tap(admin, R.id.btnTambahDataWarga);
        ((EditText) add.findViewById(R.id.etKK)).setText("3201010101000002");
        ((EditText) add.findViewById(R.id.etNama)).setText("Nur Fauzi");
        ((EditText) add.findViewById(R.id.etNik)).setText("3201014404150006");
        ((EditText) add.findViewById(R.id.etTanggalLahir)).setText("2015-4-4 6:45:00"); // as its date and time pickers write it
        // Saving returns to the admin menu. back is reused for every later tap into the registry
        // screens.
        AdminActivity back = Admin.tap(add, R.id.btnSimpan);
        AdminKelolaKTPActivity ktpAfter = Admin.tap(back, R.id.btnKelolaKTP);
        // One more than the five seen before the add.
        Admin.rows(ktpAfter, R.id.listView, 6);

        AdminKelolaKKActivity kk = Admin.tap(back, R.id.btnKelolaKK);
        ((EditText) kk.findViewById(R.id.etKTP)).setText("01000002");
        // The number typed into etKTP is the last eight digits of the KK number entered for the
        // new member. Validating it opens that household's list, which must hold three members.
        AdminKelolaKKActivity household = Admin.tap(kk, R.id.btnValidasiKTP);
        ListView rows = Admin.rows(household, R.id.listView, 3);
        int nur = Admin.find(rows, (User u) -> u.nama, "NUR FAUZI"); // the name field writes capitals
        rows.performItemClick(null, nur, nur);
        AdminKelolaKKDetailActivity detail = Robo.next(household);
        // The detail text must include the NIK typed on the form.
        assertTrue(((TextView) detail.findViewById(R.id.tvDetail)).getText().toString().contains("NIK : 3201014404150006"));

        // an age search (within the saved filter agama = ISLAM) finds her too
        AdminSearchDataActivity search = Admin.tap(back, R.id.btnKelolaSearchData);
        // Period counts completed years only, so a day before the tenth birthday gives 9. The
        // value is used directly as the index of both age spinners.
        int umur = Period.between(LocalDate.of(2015, 4, 4), LocalDate.now()).getYears();
        ((Spinner) search.findViewById(R.id.spinnerKategori)).setSelection(16); // Umur
        ((Spinner) search.findViewById(R.id.spinnerUmurAwal)).setSelection(umur);
        ((Spinner) search.findViewById(R.id.spinnerUmurAkhir)).setSelection(umur);
        Robo.waitFor(() -> true);
        // The search opens a results screen, where only the new resident is expected.
        ListView found = Admin.rows(Admin.tap(search, R.id.btnSearch), R.id.listView, 1);
        assertEquals("NUR FAUZI", ((User) found.getAdapter().getItem(0)).nama);
    }

    @Test
    public void welfareRecordIsAddedWithItsCategory() {
        AdminActivity admin = Admin.menu();
        AdminKelolaDataDesaActivity menu = Admin.tap(admin, R.id.btnKelolaDataDesa);
        AdminKelolaDataDesaTambahActivity add = Admin.tap(menu, R.id.btnTambahDataDesa);
        ((EditText) add.findViewById(R.id.etKK)).setText("3201010101000007");
        ((EditText) add.findViewById(R.id.etNama)).setText("Joko Susilo");
        ((Spinner) add.findViewById(R.id.spinnerKategori)).setSelection(1);
        Robo.waitFor(() -> true);
        // Sending opens the house photo step. btnLewati skips it and returns to the welfare menu.
        UploadFotoRumah4Activity photo = Admin.tap(add, R.id.btnKirim);
        AdminKelolaDataDesaActivity back = Admin.tap(photo, R.id.btnLewati);
        AdminKelolaDataDesaKMActivity km = Admin.tap(back, R.id.btnKetegoriMiskin);
        // The poor-category list must now hold three records, with the new one at row 0.
        ListView rows = Admin.rows(km, R.id.listView, 3);
        User record = (User) rows.getAdapter().getItem(0);
        assertEquals("Joko Susilo", record.nama);
        assertEquals("106", record.id_fk_sub_kategori_location); // Sederhana
    }

    @Test
    @Config(shadows = Lapmas.Lokasi.class, instrumentedPackages = "com.google.android.gms.location")
    public void welfareRecordOpensForEditingOnceLocationIsAllowed() {
        // poorHouseholds opens the list, which holds two records here.
        AdminKelolaDataDesaKMActivity km = poorHouseholds();
        ListView rows = Admin.rows(km, R.id.listView, 2);
        // The first record's title is later expected in the edit form's KK field.
        String kk = ((User) rows.getAdapter().getItem(0)).title;
        rows.performItemClick(null, 0, 0);
        // btnUpdate on the detail screen starts the edit screen, which asks for the location
        // permission first.
        AdminKelolaDataDesaKMDetail_U_Activity asking = Admin.tap(Robo.next(km), R.id.btnUpdate);
        // The permission is granted before the request is answered, so a permission check made
        // while handling the answer sees it as held.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        ShadowActivity.PermissionsRequest asked = shadowOf(asking).getLastRequestedPermission();
        // The screen's own request is replayed as granted, using its request code and permissions.
        asking.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
        // Only once the grant is answered does the edit screen open.
        AdminKelolaDataDesaKMDetail_U_Activity edit = Robo.next(asking);
        assertEquals(kk, ((EditText) edit.findViewById(R.id.etKK)).getText().toString());
        // the device's place, though the geocoder knows no address there
        Robo.waitFor(() -> ((EditText) edit.findViewById(R.id.etLatitudeS)).getText().toString().equals("-6.5971"));
    }

    /** The device's location service before its first fix. */
    @Implements(value = FusedLocationProviderClient.class, isInAndroidSdk = false)
    public static class TanpaFix {
        /**
         * Returns a task already completed with a null result, the case of a device with no known
         * last location.
         */
        @Implementation
        protected Task<Location> getLastLocation() {
            return Tasks.forResult(null);
        }
    }

    @Test
    @Config(shadows = TanpaFix.class, instrumentedPackages = "com.google.android.gms.location")
    public void welfareRecordKeepsItsPlaceWhenTheDeviceHasNoFix() {
        AdminKelolaDataDesaKMActivity km = poorHouseholds();
        Admin.rows(km, R.id.listView, 2).performItemClick(null, 0, 0);
        // The permission is granted before the edit screen opens. Admin.tap then lands on the edit
        // screen itself, with no grant to answer.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        AdminKelolaDataDesaKMDetail_U_Activity edit = Admin.tap(Robo.next(km), R.id.btnUpdate);
        ((RadioButton) ((RadioGroup) edit.findViewById(R.id.lokasi_rb)).getChildAt(1)).performClick(); // Lokasi Sekarang
        // Clears the recorded toasts, so the assertion sees only the toast shown by this save.
        ShadowToast.reset();
        edit.findViewById(R.id.btnSimpan).performClick();
        assertEquals("Lokasi Sekarang belum ditemukan", ShadowToast.getTextOfLatestToast());
    }

    /**
     * Logs in afresh through Admin.menu and opens the poor-category list of the welfare menu.
     */
    private static AdminKelolaDataDesaKMActivity poorHouseholds() {
        AdminKelolaDataDesaActivity menu = Admin.tap(Admin.menu(), R.id.btnKelolaDataDesa);
        return Admin.tap(menu, R.id.btnKetegoriMiskin);
    }
}
