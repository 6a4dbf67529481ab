package com.ic.sekolah.admin;

import com.ic.pasebayaagung.admin.PasebayaKelolaBeritaTambahActivity;

/** Adds a school news post: PasebayaKelolaBeritaTambahActivity with the school's script, back to SekolahAdminBeritaActivity. */
public class SekolahKelolaBeritaTambahActivity extends PasebayaKelolaBeritaTambahActivity {
    {
        linkTambah = "https://sekolah-api.example/ic/sekolah-android/admin_insert_berita.php";
        kembali = SekolahAdminBeritaActivity.class;
    }
}
