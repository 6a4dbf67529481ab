package com.ic.smartdesa;

/** Adds a video (wisata) of the village: title and the link it streams from. */
public class AdminKelolaVideoWisataDesaTambahActivity extends AdminKelolaVideoProduksiDesaTambahActivity {
    public AdminKelolaVideoWisataDesaTambahActivity() {
        super("wisata", AdminKelolaVideoWisataDesaActivity.class);
    }
}
