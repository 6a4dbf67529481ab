package com.ic.smartdesa;

/** Adds a video (tentang) of the village: title and the link it streams from. */
public class AdminTentangVideoFotoActivity extends AdminKelolaVideoProduksiDesaTambahActivity {
    public AdminTentangVideoFotoActivity() {
        super("tentang", AdminKelolaVideoActivity.class);
    }
}
