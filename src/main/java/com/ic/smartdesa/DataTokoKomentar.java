/*
 * Holds one reply to a shop comment. Values are fixed by the constructor and four of them are
 * exposed through getters for CustomAdapterKomentarToko.
 */
package com.ic.smartdesa;

/**
 * One reply to a shop comment, as list_toko_komentar_balas.php returns it. The shop twin of
 * DataBeritaKomentar.
 */
public class DataTokoKomentar {

    /**
     * The reply id is stored but has no getter. Only code in this package can read it, through the
     * package-private field.
     */
    String id_toko_komentar_balas;
    String nama;
    String isi_toko_komentar_balas;
    String waktu_toko_komentar_balas;
    String image;

    public DataTokoKomentar(String id_toko_komentar_balas, String nama, String isi_toko_komentar_balas, String waktu_toko_komentar_balas, String image) {
        this.id_toko_komentar_balas = id_toko_komentar_balas;
        this.nama = nama;
        this.isi_toko_komentar_balas = isi_toko_komentar_balas;
        this.waktu_toko_komentar_balas = waktu_toko_komentar_balas;
        this.image = image;
    }

    public String getNama() {
        return nama;
    }

    public String getIsi_toko_komentar_balas() {
        return isi_toko_komentar_balas;
    }

    public String getWaktu_toko_komentar_balas() {
        return waktu_toko_komentar_balas;
    }

    public String getImage() {
        return image;
    }
}
