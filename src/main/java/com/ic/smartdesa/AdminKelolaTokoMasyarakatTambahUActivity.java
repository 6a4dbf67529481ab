package com.ic.smartdesa;

/** Adds a shop item for the village handed in id_kel, then asks for its photo (AdminTokoMasyarakatGambarUActivity). */
public class AdminKelolaTokoMasyarakatTambahUActivity extends AdminKelolaTokoMasyarakatTambahActivity {
    public AdminKelolaTokoMasyarakatTambahUActivity() {
        super(AdminKelolaTokoMasyarakatUActivity.class, AdminTokoMasyarakatGambarUActivity.class);
    }
}
