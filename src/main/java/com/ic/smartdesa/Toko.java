/*
 * Data holder for shop, item and shop-chat records. Each SerializedName ties a public field to the
 * JSON key Gson reads or writes, so a Java field name can change without changing the JSON.
 */
package com.ic.smartdesa;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Serializable lets a Toko travel in an Intent or Bundle extra.
 */
public class Toko implements Serializable {

    /**
     * id_toko is the only int field; every other field, including harga and persediaan, is a
     * String.
     */
    @SerializedName("id_toko")
    public int id_toko;

    @SerializedName("nama_toko")
    public String nama_toko;

    @SerializedName("harga")
    public String harga;

    @SerializedName("gambar")
    public String gambar;

    @SerializedName("keterangan_toko")
    public String keterangan_toko;

    @SerializedName("file_toko_chat")
    public String file_toko_chat;

    @SerializedName("pesan_toko_chat")
    public String pesan_toko_chat;

    @SerializedName("waktu_toko_chat")
    public String waktu_toko_chat;

    @SerializedName("publisher")
    public String publisher;


    @SerializedName("nama_barang")
    public String nama_barang;

    @SerializedName("persediaan")
    public String persediaan;

    @SerializedName("jenis_satuan")
    public String jenis_satuan;

    @SerializedName("nama_user")
    public String nama_user;

    @SerializedName("nomor_telepon")
    public String nomor_telepon;

}
