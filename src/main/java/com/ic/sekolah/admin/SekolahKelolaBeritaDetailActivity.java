package com.ic.sekolah.admin;

import com.ic.pasebayaagung.admin.PasebayaKelolaBeritaDetailActivity;

/** Edits or deletes a school news post: PasebayaKelolaBeritaDetailActivity with the school's scripts, back to SekolahAdminBeritaActivity. */
public class SekolahKelolaBeritaDetailActivity extends PasebayaKelolaBeritaDetailActivity {
    {
        linkUpdate = "https://sekolah-api.example/ic/sekolah-android/admin_update_berita.php";
        linkHapus = "https://sekolah-api.example/ic/sekolah-android/admin_delete_berita.php";
        kembali = SekolahAdminBeritaActivity.class;
    }
}
