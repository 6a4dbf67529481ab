package com.ic.smartdesa;

/** Shows a village report post with its category; edits or deletes it, then shows the report list again. */
public class AdminKelolaLaporanDesaPostDetailActivity extends AdminDetailBeritaActivity {
    public AdminKelolaLaporanDesaPostDetailActivity() {
        super(AdminKelolaLaporanDesaPostActivity.class);
    }

    @Override
    String waktu(Berita berita) {
        return berita.waktu_publish + ", " + berita.nama_kategori;
    }
}
