package com.ic.smartdesa;

/** Adds a post of kind "wisata" for the village handed in id_kel, then goes on to AdminKelolaWisataDesaSlide1Activity. */
public class AdminKelolaWisataDesaTambahActivity extends AdminTambahBeritaActivity {
    public AdminKelolaWisataDesaTambahActivity() {
        super(R.layout.activity_admin_kelola_wisata_desa_tambah, "wisata", AdminKelolaWisataDesaActivity.class, AdminKelolaWisataDesaSlide1Activity.class);
    }
}
