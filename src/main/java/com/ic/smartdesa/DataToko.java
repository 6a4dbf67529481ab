/*
 * Holds one shop comment row. All nine values are set once in the constructor and read through
 * getters, with no setters. The id field carries the comment's server id for later requests about
 * it.
 */
package com.ic.smartdesa;

/**
 * One comment on a shop item, as list_toko_komentar.php returns it. The shop twin of DataBerita;
 * all fields, counts included, are strings.
 */
public class DataToko {

    String id_toko_komentar;
    String nama;
    String isi_toko_komentar;
    String waktu_toko_komentar;
    String image;
    /**
     * The four counts (replies, likes, dislikes, reports) stay strings. A caller doing arithmetic
     * must parse them, and Integer.parseInt throws NumberFormatException on a non-numeric value.
     */
    String jumlahbalas;
    String jumlahsuka;
    String jumlahtidaksuka;
    String jumlahlaporkan;

    public DataToko(String id_toko_komentar, String nama, String isi_toko_komentar, String waktu_toko_komentar, String image, String jumlahbalas, String jumlahsuka, String jumlahtidaksuka, String jumlahlaporkan) {
        this.id_toko_komentar = id_toko_komentar;
        this.nama = nama;
        this.isi_toko_komentar = isi_toko_komentar;
        this.waktu_toko_komentar = waktu_toko_komentar;
        this.image = image;
        this.jumlahbalas = jumlahbalas;
        this.jumlahsuka = jumlahsuka;
        this.jumlahtidaksuka = jumlahtidaksuka;
        this.jumlahlaporkan = jumlahlaporkan;
    }

    public String getId_toko_komentar() {
        return id_toko_komentar;
    }

    public String getNama() {
        return nama;
    }

    public String getIsi_toko_komentar() {
        return isi_toko_komentar;
    }

    public String getWaktu_toko_komentar() {
        return waktu_toko_komentar;
    }

    public String getImage() {
        return image;
    }

    public String getJumlahbalas() {
        return jumlahbalas;
    }

    public String getJumlahsuka() {
        return jumlahsuka;
    }

    public String getJumlahtidaksuka() {
        return jumlahtidaksuka;
    }

    public String getJumlahlaporkan() {
        return jumlahlaporkan;
    }
}
