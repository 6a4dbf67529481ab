package com.ic.smartdesa;

/** Uploads the second slider photo of a new post, then shows the list. */
public class AdminKelolaHasilBumiSlide2Activity extends AdminUploadFotoActivity {
    public AdminKelolaHasilBumiSlide2Activity() {
        super("KirimIdBerita", "KirimPesanSlider1", "txtIdBerita", "https://server.example/ic/smartvillage-android/smartdesa/admin_insert_berita_slider2_v3.php", AdminKelolaHasilBumiActivity.class, true);
    }
}
