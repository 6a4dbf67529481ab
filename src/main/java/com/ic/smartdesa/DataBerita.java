/*
 * Plain holder for one news comment: an id, a name, the text, a time, an image value and four
 * jumlah* values, all kept as Strings. It has no logic. The constructor fills every field and each
 * getter or setter reads or replaces one field unchecked.
 */
package com.ic.smartdesa;

public class DataBerita {

    /**
     * These fields have no access modifier, so code in this package can read or change them
     * directly without the accessors.
     */
    String id_berita_komentar;
    String nama;
    String isi_berita_komentar;
    String waktu_berita_komentar;
    String image;
    /**
     * The jumlah* values are Strings, so any arithmetic or comparison needs the caller to parse
     * them first.
     */
    String jumlahbalas;
    String jumlahsuka;
    String jumlahtidaksuka;
    String jumlahlaporkan;

    /**
     * Takes nine Strings in field order with no checks. Because every parameter has the same type,
     * swapping two arguments still compiles and silently stores values in the wrong fields.
     */
    public DataBerita(String id_berita_komentar, String nama, String isi_berita_komentar, String waktu_berita_komentar, String image, String jumlahbalas, String jumlahsuka, String jumlahtidaksuka, String jumlahlaporkan) {

        this.id_berita_komentar = id_berita_komentar;
        this.nama = nama;
        this.isi_berita_komentar = isi_berita_komentar;
        this.waktu_berita_komentar = waktu_berita_komentar;
        this.image = image;
        this.jumlahbalas = jumlahbalas;
        this.jumlahsuka = jumlahsuka;
        this.jumlahtidaksuka = jumlahtidaksuka;
        this.jumlahlaporkan = jumlahlaporkan;

    }

    public String getId_berita_komentar() {
        return id_berita_komentar;
    }

    public void setId_berita_komentar(String id_berita_komentar) {
        this.id_berita_komentar = id_berita_komentar;
    }

    public String getNama() {
        return nama;
    }

    public void setNama(String nama) {
        this.nama = nama;
    }

    public String getIsi_berita_komentar() {
        return isi_berita_komentar;
    }

    public void setIsi_berita_komentar(String isi_berita_komentar) {
        this.isi_berita_komentar = isi_berita_komentar;
    }

    public String getWaktu_berita_komentar() {
        return waktu_berita_komentar;
    }

    public void setWaktu_berita_komentar(String waktu_berita_komentar) {
        this.waktu_berita_komentar = waktu_berita_komentar;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getJumlahbalas() {
        return jumlahbalas;
    }

    public void setJumlahbalas(String jumlahbalas) {
        this.jumlahbalas = jumlahbalas;
    }

    public String getJumlahsuka() {
        return jumlahsuka;
    }

    public void setJumlahsuka(String jumlahsuka) {
        this.jumlahsuka = jumlahsuka;
    }

    public String getJumlahtidaksuka() {
        return jumlahtidaksuka;
    }

    public void setJumlahtidaksuka(String jumlahtidaksuka) {
        this.jumlahtidaksuka = jumlahtidaksuka;
    }

    public String getJumlahlaporkan() {
        return jumlahlaporkan;
    }

    public void setJumlahlaporkan(String jumlahlaporkan) {
        this.jumlahlaporkan = jumlahlaporkan;
    }
}
