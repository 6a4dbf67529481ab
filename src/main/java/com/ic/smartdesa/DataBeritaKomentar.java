/*
 * Plain holder for one reply to a news comment: an id, a name, the text, a time and an image
 * value, all Strings. The constructor sets every field, and the accessors read or replace one
 * field with no checks.
 */
package com.ic.smartdesa;

public class DataBeritaKomentar {

    /**
     * Package-private fields, so code in the same package can bypass the accessors.
     */
    String id_berita_komentar_balas;
    String nama;
    String isi_berita_komentar_balas;
    String waktu_berita_komentar_balas;
    String image;

    /**
     * Takes five Strings in field order. Since all share one type, the compiler cannot catch
     * swapped arguments.
     */
    public DataBeritaKomentar(String id_berita_komentar_balas, String nama, String isi_berita_komentar_balas, String waktu_berita_komentar_balas, String image) {

        this.id_berita_komentar_balas = id_berita_komentar_balas;
        this.nama = nama;
        this.isi_berita_komentar_balas = isi_berita_komentar_balas;
        this.waktu_berita_komentar_balas = waktu_berita_komentar_balas;
        this.image = image;

    }

    public String getId_berita_komentar_balas() {
        return id_berita_komentar_balas;
    }

    public void setId_berita_komentar_balas(String id_berita_komentar_balas) {
        this.id_berita_komentar_balas = id_berita_komentar_balas;
    }

    public String getNama() {
        return nama;
    }

    public void setNama(String nama) {
        this.nama = nama;
    }

    public String getIsi_berita_komentar_balas() {
        return isi_berita_komentar_balas;
    }

    public void setIsi_berita_komentar_balas(String isi_berita_komentar_balas) {
        this.isi_berita_komentar_balas = isi_berita_komentar_balas;
    }

    public String getWaktu_berita_komentar_balas() {
        return waktu_berita_komentar_balas;
    }

    public void setWaktu_berita_komentar_balas(String waktu_berita_komentar_balas) {
        this.waktu_berita_komentar_balas = waktu_berita_komentar_balas;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }
}
