package com.ic.smartdesa;

/** AdminKelolaVideoWisataDesaDetailActivity for a production video: returns to the production video list. */
public class AdminKelolaVideoProduksiDesaDetailActivity extends AdminKelolaVideoWisataDesaDetailActivity {
    public AdminKelolaVideoProduksiDesaDetailActivity() {
        listActivity = AdminKelolaVideoProduksiDesaActivity.class;
    }
}
