package com.ic.smartdesa;

/** Adds a post of kind "desa" for the village handed in id_kel, then goes on to AdminBeritaDesaSlide1Activity. */
public class AdminBeritaDesaActivity extends AdminTambahBeritaActivity {
    public AdminBeritaDesaActivity() {
        super(R.layout.activity_admin_berita_desa, "desa", AdminKelolaBeritaDesaActivity.class, AdminBeritaDesaSlide1Activity.class);
    }
}
