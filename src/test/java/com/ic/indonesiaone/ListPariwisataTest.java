/*
 * Walks a logged-in user from a village page into its tourism list and on to one place's detail,
 * then opens a regency's culinary list directly and checks its row count. A second test opens a
 * tourism detail whose coordinates are empty and checks that the location button starts no screen.
 * Both tests hand the region ids and names to each screen as Intent extras. The first test resets
 * the app through Kop.app and the second calls Robo.fresh itself.
 */
package com.ic.indonesiaone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.ic.Robo;
import com.ic.koperasismartdesa247.Kop;
import com.ic.smartdesa.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** I3: a village's tourism places with their detail; a regency's culinary places. */
@RunWith(RobolectricTestRunner.class)
public class ListPariwisataTest {

    @Test
    public void placesOfAVillageAndARegency() {
        MenuProActivity pro = Kop.app("budi@desa.example", "rahasia1", "6");
        MenuDesaActivity desa = Robo.open(new Intent(pro, MenuDesaActivity.class).putExtra("id_prov", "32").putExtra("id_kab", "3201")
                .putExtra("id_kec", "320101").putExtra("id_kel", "3201012001").putExtra("nama_prov", "Jawa Barat")
                .putExtra("nama_kab", "Kabupaten Bogor").putExtra("nama_kec", "Cibinong").putExtra("nama_kel", "Sukamaju"));
        desa.findViewById(R.id.btnPariwisata).performClick();
        ListPariwisataDesaActivity wisata = Robo.next(desa);
        // Kop.row waits until the list holds exactly one row before tapping row 0, so a list with
        // two places would never satisfy the wait.
        Kop.row((ListView) wisata.findViewById(R.id.lvpariwisata_desa), 1, 0);
        ListPariwisataDesaDetailActivity detail = Robo.next(wisata);
        assertEquals("Curug Sukamaju", ((TextView) detail.findViewById(R.id.tv_nama)).getText().toString());

        ListKulinerKabActivity kuliner = Robo.open(new Intent(pro, ListKulinerKabActivity.class).putExtra("id_prov", "32").putExtra("id_kab", "3201")
                .putExtra("nama_prov", "Jawa Barat").putExtra("nama_kab", "Kabupaten Bogor"));
        ListView rows = kuliner.findViewById(R.id.lvkuliner_kab);
        // No row is tapped here: the culinary adapter reaching exactly two rows is the whole
        // check.
        Robo.waitFor(() -> rows.getAdapter() != null && rows.getAdapter().getCount() == 2);
    }

    @Test
    public void placeWithoutCoordinatesOpensNoMap() {
        // Called directly because this test skips Kop.app, which is where the other tests get
        // their reset.
        Robo.fresh();
        Pariwisata tempat = new Pariwisata();
        tempat.nama = "Curug Sukamaju";
        tempat.link = "https://server.example/ic/img/pariwisata/pariwisata-1.jpg";
        // Empty strings, rather than absent values, are the no-coordinates case under test.
        tempat.latitude = "";
        tempat.longitude = "";
        ListPariwisataDesaDetailActivity detail = Robo.open(new Intent(RuntimeEnvironment.getApplication(), ListPariwisataDesaDetailActivity.class)
                .putExtra("id_prov", "32").putExtra("id_kab", "3201").putExtra("id_kec", "320101").putExtra("id_kel", "3201012001")
                .putExtra("nama_prov", "Jawa Barat").putExtra("nama_kab", "Kabupaten Bogor").putExtra("nama_kec", "Cibinong")
                .putExtra("nama_kel", "Sukamaju").putExtra("pariwisata", tempat));
        detail.findViewById(R.id.btnLokasi).performClick();
        // A null next-started activity means the tap launched no map or any other screen.
        assertNull(shadowOf(detail).peekNextStartedActivity());
    }
}
