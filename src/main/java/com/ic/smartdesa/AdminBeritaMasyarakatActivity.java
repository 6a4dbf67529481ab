package com.ic.smartdesa;

/** Adds a post of kind "masyarakat" for the village handed in id_kel, then goes on to the list. */
public class AdminBeritaMasyarakatActivity extends AdminTambahBeritaActivity {
    public AdminBeritaMasyarakatActivity() {
        super(R.layout.activity_admin_berita_masyarakat, "masyarakat", AdminKelolaBeritaMasyarakatActivity.class, null);
    }
}
