package com.ic.smartdesa;

/** Adds a post of kind "hasilbumi" for the village handed in id_kel, then goes on to AdminKelolaHasilBumiSlide1Activity. */
public class AdminKelolaHasilBumiTambahActivity extends AdminTambahBeritaActivity {
    public AdminKelolaHasilBumiTambahActivity() {
        super(R.layout.activity_admin_kelola_hasil_bumi_tambah, "hasilbumi", AdminKelolaHasilBumiActivity.class, AdminKelolaHasilBumiSlide1Activity.class);
    }
}
