package com.ic.smartdesa;

/** Shows a news post with its category; edits or deletes it, then shows the news list again. */
public class AdminDetailKelolaBeritaNewsActivity extends AdminDetailBeritaActivity {
    public AdminDetailKelolaBeritaNewsActivity() {
        super(AdminKelolaBeritaNewsActivity.class);
    }

    @Override
    String waktu(Berita berita) {
        return berita.waktu_publish + ", " + berita.nama_kategori;
    }
}
