/*
 * Tests school attendance QR codes from MainAbsensiActivity (hub id 8) via menu4. For Budi, the
 * screen hides btnBerangkat and shows the QR image. For Wati, the button shows and opens a
 * scanner. The scan helper hands the scanner a decoded QR result directly and returns the toast
 * that result raises.
 */
package com.ic.sekolah;

import static org.junit.Assert.assertEquals;

import android.Manifest;
import android.view.View;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.ic.Robo;
import com.ic.laporanmasyarakat.Lapmas;
import com.ic.smartdesa.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.robolectric.Shadows.shadowOf;

/** E2: a teacher shows their code; the school admin scans codes: once a day per kind, unknown codes refused. */
@RunWith(RobolectricTestRunner.class)
public class AbsensiQrTest {

    @Test
    public void teacherShowsTheirCode() {
        MainAbsensiActivity main = Lapmas.app("budi@desa.example", "rahasia1", "8");
        main.findViewById(R.id.menu4).performClick();
        SekolahMenu7Activity qr = Robo.next(main);
        View code = qr.findViewById(R.id.iv_qrcode);
        // The hidden button marks the role check as done before the image's visibility is checked.
        Robo.waitFor(() -> qr.findViewById(R.id.btnBerangkat).getVisibility() == View.GONE);
        assertEquals(View.VISIBLE, code.getVisibility());
    }

    private static String scan(SekolahMenu7DetailActivity scanner, String text) {
        // Resetting the toasts first makes the wait below end only on the toast this scan raises.
        ShadowToast.reset();
        // handleResult receives a zxing Result as a camera decode would deliver it, so no camera
        // frame is needed.
        scanner.handleResult(new Result(text, null, null, BarcodeFormat.QR_CODE));
        Robo.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void adminRecordsEachArrivalOncePerDay() {
        MainAbsensiActivity main = Lapmas.app("wati@desa.example", "rahasia3", "8");
        // Camera permission is granted before the scanner screen opens.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        main.findViewById(R.id.menu4).performClick();
        SekolahMenu7Activity qr = Robo.next(main);
        View berangkat = qr.findViewById(R.id.btnBerangkat);
        Robo.waitFor(() -> berangkat.getVisibility() == View.VISIBLE);
        berangkat.performClick();
        SekolahMenu7DetailActivity scanner = Robo.next(qr);

        assertEquals("Berhasil Absensi Berangkat", scan(scanner, "SKL-S-0001"));
        // The same code scanned twice on one day is refused with a different message.
        assertEquals("Hari ini, Telah Absensi Berangkat", scan(scanner, "SKL-S-0001"));
        assertEquals("Qrcode Tidak Dikenal !", scan(scanner, "BUKAN-KODE"));
    }
}
