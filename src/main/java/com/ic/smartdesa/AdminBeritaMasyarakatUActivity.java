package com.ic.smartdesa;

/** Adds a post of kind "masyarakat" for the village handed in id_kel, then goes on to the list. */
public class AdminBeritaMasyarakatUActivity extends AdminTambahBeritaActivity {
    public AdminBeritaMasyarakatUActivity() {
        super(R.layout.activity_admin_berita_masyarakat_u, "masyarakat", AdminKelolaBeritaMasyarakatUActivity.class, null);
    }
}
