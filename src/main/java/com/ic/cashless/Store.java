package com.ic.cashless;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Gson model for invoice and shopping-list rows (C@shless invoices and Koperasi orders). Each field
 * maps to the JSON key in its annotation; all values stay strings. Serializable, so it can be passed
 * in Intent extras.
 */
public class Store implements Serializable {

    @SerializedName("no_invoice")
    public String no_invoice;

    @SerializedName("id_invoice")
    public String id_invoice;

    @SerializedName("idupload")
    public String idupload;

    @SerializedName("id_daftar_belanja")
    public String id_daftar_belanja;

    @SerializedName("va_pembeli")
    public String va_pembeli;

    @SerializedName("vabni_pembeli")
    public String vabni_pembeli;

    @SerializedName("va_penjual")
    public String va_penjual;

    @SerializedName("vabni_penjual")
    public String vabni_penjual;

    @SerializedName("sistem_pembayaran")
    public String sistem_pembayaran;

    @SerializedName("subtotal")
    public String subtotal;

    @SerializedName("ppn")
    public String ppn;

    @SerializedName("ppn2")
    public String ppn2;

    @SerializedName("jumlah_dibayar")
    public String jumlah_dibayar;

    @SerializedName("waktu_buat")
    public String waktu_buat;

    @SerializedName("nama")
    public String nama;

    @SerializedName("harga")
    public String harga;

    @SerializedName("foto")
    public String foto;

    @SerializedName("nama_penerima")
    public String nama_penerima;

    @SerializedName("alamat_penerima")
    public String alamat_penerima;

    @SerializedName("telepon_penerima")
    public String telepon_penerima;

    @SerializedName("jasa_pengiriman")
    public String jasa_pengiriman;

    @SerializedName("no_resi_pengiriman")
    public String no_resi_pengiriman;
}
