package com.ic.koperasismartdesa247;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ic.Robo;
import com.ic.smartdesa.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** K2: the Koperasi home of a member, its "Tentang" tile and the account screen of an admin. */
@RunWith(RobolectricTestRunner.class)
public class MainKoperasiTest {

    @Test
    public void memberHomeAboutAndAdminAccount() {
        MainKoperasiActivity main = Kop.app("budi@desa.example", "rahasia1", "3");
        main.findViewById(R.id.menu1).performClick();
        KoperasiMenu1Activity about = Robo.next(main);
        TextView text = about.findViewById(R.id.tvTentang);
        Robo.waitFor(() -> text.getText().toString().contains("Koperasi Desa Sukamaju"));

        shadowOf(main.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        main.findViewById(R.id.fab6).performClick();
        KoperasiAkunActivity akun = Robo.next(main);
        RecyclerView admin = akun.findViewById(R.id.recyclerView);
        Robo.waitFor(() -> akun.findViewById(R.id.recyclerView2).getVisibility() == View.GONE);
        assertEquals(View.VISIBLE, admin.getVisibility());
        Kop.tile(admin, "Kelola Tentang");
        assertTrue(Robo.next(akun) instanceof KoperasiKelolaTentangActivity);
    }
}
