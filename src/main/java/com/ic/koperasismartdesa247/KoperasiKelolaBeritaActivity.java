package com.ic.koperasismartdesa247;

import android.content.Intent;

import com.ic.smartdesa.Berita;
import com.ic.smartdesa.R;

/** Admin: the koperasi's news, as the news tile lists it; a tap opens KoperasiKelolaBeritaTambahSlider4Activity for its fourth slide photo. */
public class KoperasiKelolaBeritaActivity extends KoperasiMenu2Activity {

    @Override
    protected int layout() {
        return R.layout.activity_koperasi_kelola_berita;
    }

    @Override
    protected Class<?> kembali() {
        return KoperasiAkunActivity.class;
    }

    @Override
    protected Intent buka(Berita b) {
        return new Intent(this, KoperasiKelolaBeritaTambahSlider4Activity.class)
                .putExtra("KirimIdBerita", b.id_berita)
                .putExtra("KirimPesanSlider3", b.judul_berita);
    }
}
