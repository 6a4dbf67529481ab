/*
 * Gson record for a list script's JSON. Each field is filled from the key named in its
 * @SerializedName, and a key missing from a reply leaves that field null. Every value is kept as a
 * String, dates and numbers included, so a caller must parse them. Serializable lets a whole item
 * travel in an Intent or Bundle.
 */
package com.ic.smartdesa;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/** A news post, village report or school record as the list scripts send it. */
public class Berita implements Serializable {
    @SerializedName("id_berita")
    public String id_berita;

    @SerializedName("judul_berita")
    public String judul_berita;

    @SerializedName("isi_berita")
    public String isi_berita;

    @SerializedName("isi_berita_html")
    public String isi_berita_html;

    @SerializedName("waktu_publish")
    public String waktu_publish;

    /**
     * The four slide photos are separate keys, not an array. Any of them can be null
     * independently, so code that reads them checks each one.
     */
    @SerializedName("slide_poto1")
    public String slide_poto1;

    @SerializedName("slide_poto2")
    public String slide_poto2;

    @SerializedName("slide_poto3")
    public String slide_poto3;

    @SerializedName("slide_poto4")
    public String slide_poto4;

    @SerializedName("nama_kategori")
    public String nama_kategori;

    @SerializedName("nama_desa")
    public String nama_desa;

    @SerializedName("name")
    public String name;

    @SerializedName("gender")
    public String gender;

    @SerializedName("kategori_action")
    public String kategori_action;

    @SerializedName("tanggal_absensi")
    public String tanggal_absensi;

    /**
     * The sekolah_ fields come from the same JSON object as the news fields. A reply without those
     * keys simply leaves them null.
     */
    @SerializedName("sekolah_siswa_nisn")
    public String sekolah_siswa_nisn;

    @SerializedName("sekolah_siswa_nipd")
    public String sekolah_siswa_nipd;

    @SerializedName("sekolah_siswa_kelas")
    public String sekolah_siswa_kelas;

    @SerializedName("sekolah_guru_nip")
    public String sekolah_guru_nip;

    @SerializedName("sekolah_guru_jabatan")
    public String sekolah_guru_jabatan;
}
