/*
 * Holds one history entry mapped by Gson. Each public String field is filled from the JSON key
 * named in its SerializedName, so the Java names can change but the keys must match what the
 * server sends. Being Serializable lets an entry travel in a Bundle or an Intent extra.
 */
package com.ic.smartdesa;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/** One line of a transaction history as the history scripts send it. */
public class Histori implements Serializable {
    @SerializedName("histori")
    public String histori;

    @SerializedName("histori2")
    public String histori2;

    @SerializedName("histori3")
    public String histori3;

    @SerializedName("CUSTNAME")
    public String CUSTNAME;

    @SerializedName("ID_REFERENSI")
    public String ID_REFERENSI;

    @SerializedName("LOGS2")
    public String LOGS2;

    @SerializedName("STAT")
    public String STAT;

    @SerializedName("VI_AMOUNT")
    public String VI_AMOUNT;

    @SerializedName("deskripsi")
    public String deskripsi;

    @SerializedName("nomortujuan")
    public String nomortujuan;

    @SerializedName("tanggal")
    public String tanggal;

    @SerializedName("total")
    public String total;
}
