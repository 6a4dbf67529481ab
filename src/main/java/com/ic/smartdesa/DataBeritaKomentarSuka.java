/*
 * Plain holder for one suka_tidaksuka entry on a news comment: an id, a name, a time and an image
 * value, all Strings. The constructor fills each field, and the accessors read or replace one
 * without checks.
 */
package com.ic.smartdesa;

public class DataBeritaKomentarSuka {

    /**
     * No access modifier, so these fields are reachable directly from the same package.
     */
    String id_berita_komentar_suka_tidaksuka;
    String nama;
    String waktu_berita_komentar_suka_tidaksuka;
    String image;

    /**
     * Four Strings in field order. Swapped arguments still compile.
     */
    public DataBeritaKomentarSuka(String id_berita_komentar_suka_tidaksuka, String nama, String waktu_berita_komentar_suka_tidaksuka, String image) {

        this.id_berita_komentar_suka_tidaksuka = id_berita_komentar_suka_tidaksuka;
        this.nama = nama;
        this.waktu_berita_komentar_suka_tidaksuka = waktu_berita_komentar_suka_tidaksuka;
        this.image = image;

    }

    public String getId_berita_komentar_suka_tidaksuka() {
        return id_berita_komentar_suka_tidaksuka;
    }

    public void setId_berita_komentar_suka_tidaksuka(String id_berita_komentar_suka_tidaksuka) {
        this.id_berita_komentar_suka_tidaksuka = id_berita_komentar_suka_tidaksuka;
    }

    public String getNama() {
        return nama;
    }

    public void setNama(String nama) {
        this.nama = nama;
    }

    public String getWaktu_berita_komentar_suka_tidaksuka() {
        return waktu_berita_komentar_suka_tidaksuka;
    }

    public void setWaktu_berita_komentar_suka_tidaksuka(String waktu_berita_komentar_suka_tidaksuka) {
        this.waktu_berita_komentar_suka_tidaksuka = waktu_berita_komentar_suka_tidaksuka;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }
}
