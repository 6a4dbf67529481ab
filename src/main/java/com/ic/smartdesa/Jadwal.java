/*
 * Holds one schedule record parsed from JSON, each public field bound to its JSON key by Gson's
 * @SerializedName. id_pesanjadwal is the only int and the rest are strings; Serializable lets it
 * travel in an intent or bundle.
 */
package com.ic.smartdesa;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Jadwal implements Serializable {

    @SerializedName("nama")
    public String nama;

    @SerializedName("tanggal")
    public String tanggal;

    @SerializedName("jam")
    public String jam;

    @SerializedName("namalayanan")
    public String namalayanan;

    @SerializedName("status")
    public String status;

    @SerializedName("nomerantrian")
    public String nomerantrian;

    @SerializedName("email")
    public String email;

    @SerializedName("nik")
    public String nik;

    @SerializedName("id_pesanjadwal")
    public int id_pesanjadwal;

}
