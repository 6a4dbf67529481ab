package com.ic.smartdesa;

/** Uploads the first slider photo of a new village news post, then shows the news list. */
public class AdminBeritaDesaSlide1Activity extends AdminUploadFotoActivity {
    public AdminBeritaDesaSlide1Activity() {
        super("KirimIdBerita", "KirimPesan", "txtIdBerita", "https://server.example/ic/smartvillage-android/smartdesa/admin_insert_berita_slider1_v3.php", AdminKelolaBeritaDesaActivity.class, true);
    }
}
