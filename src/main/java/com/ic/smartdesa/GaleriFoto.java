/*
 * Holds one row from the photo gallery endpoints; each public field is bound by its Gson
 * @SerializedName to the JSON key of that exact spelling, and Serializable lets an instance be
 * placed in an Intent or Bundle. id_galeri_foto is the only int; every other field is a String.
 */
package com.ic.smartdesa;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class GaleriFoto implements Serializable {
    @SerializedName("id_galeri_foto")
    public int id_galeri_foto;

    @SerializedName("link_berita_foto")
    public String link_berita_foto;

    @SerializedName("kategori_galeri_foto")
    public String kategori_galeri_foto;

    @SerializedName("link_galeri_foto")
    public String link_galeri_foto;

    @SerializedName("keterangan_galeri_foto")
    public String keterangan_galeri_foto;

    @SerializedName("link_foto")
    public String link_foto;

    @SerializedName("nama")
    public String nama;

    @SerializedName("tahun")
    public String tahun;

    @SerializedName("Nobukti")
    public String Nobukti;

    @SerializedName("norek")
    public String norek;

    @SerializedName("jumlah")
    public String jumlah;

    @SerializedName("Kode")
    public String Kode;

    @SerializedName("Uraian")
    public String Uraian;

    @SerializedName("Satuan")
    public String Satuan;

    @SerializedName("Tgl")
    public String Tgl;

    @SerializedName("Qty")
    public String Qty;

    @SerializedName("Harga")
    public String Harga;

    /**
     * Gson matches keys case-sensitively, so "Jumlah" here and "jumlah" above fill separate
     * fields.
     */
    @SerializedName("Jumlah")
    public String Jumlah;
}
