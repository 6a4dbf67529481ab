package com.ic.smartdesa;

/**
 * One like or dislike of a shop comment, as list_toko_komentar_suka.php returns it. The shop twin
 * of DataBeritaKomentarSuka.
 */
public class DataTokoKomentarSuka {

    String id_toko_komentar_suka_tidaksuka;
    String nama;
    String waktu_toko_komentar_suka_tidaksuka;
    String image;

    public DataTokoKomentarSuka(String id_toko_komentar_suka_tidaksuka, String nama, String waktu_toko_komentar_suka_tidaksuka, String image) {
        this.id_toko_komentar_suka_tidaksuka = id_toko_komentar_suka_tidaksuka;
        this.nama = nama;
        this.waktu_toko_komentar_suka_tidaksuka = waktu_toko_komentar_suka_tidaksuka;
        this.image = image;
    }

    public String getNama() {
        return nama;
    }

    public String getWaktu_toko_komentar_suka_tidaksuka() {
        return waktu_toko_komentar_suka_tidaksuka;
    }

    public String getImage() {
        return image;
    }
}
