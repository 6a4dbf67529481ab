/*
 * A plain Gson model with no logic: each public field is filled from the JSON key in its
 * annotation, not from the Java name, and any key missing from a reply leaves that field null.
 * Amounts, months, rates and dates all arrive as strings, so callers must parse them before doing
 * arithmetic.
 */
package com.ic.koperasismartdesa247;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/** One fixed-term deposit (or its bill) as histori_deposito / histori_* send it. */
public class Deposito implements Serializable {
    @SerializedName("custname")
    public String custname;

    @SerializedName("va")
    public String va;

    @SerializedName("tanggal_mulai")
    public String tanggal_mulai;

    @SerializedName("tanggal_selesai")
    public String tanggal_selesai;

    @SerializedName("jumlah")
    public String jumlah;

    @SerializedName("bulan")
    public String bulan;

    @SerializedName("bunga")
    public String bunga;

    @SerializedName("bonus")
    public String bonus;

    @SerializedName("alamat_pengiriman_bonus")
    public String alamat_pengiriman_bonus;

    @SerializedName("nominal_bunga_per_bulan")
    public String nominal_bunga_per_bulan;

    @SerializedName("status_bayar")
    public String status_bayar;

    @SerializedName("bayar_dengan")
    public String bayar_dengan;

    @SerializedName("id_transaksi")
    public String id_transaksi;
}
