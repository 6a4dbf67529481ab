package com.ic.smartdesa;

/** Uploads the photo of a shop item (KirimIdToko), then shows the shop list. */
public class AdminTokoMasyarakatGambarActivity extends AdminUploadFotoActivity {
    public AdminTokoMasyarakatGambarActivity() {
        super("KirimIdToko", "KirimPesan", "txtIdToko", "https://server.example/ic/smartvillage-android/smartdesa/admin_update_toko_gambar.php", AdminKelolaTokoMasyarakatActivity.class, true);
    }
}
