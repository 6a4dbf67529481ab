/*
 * Holds one complaint report parsed from JSON, each public field bound to its JSON key by Gson's
 * @SerializedName. Serializable lets it travel in an intent or bundle.
 */
package com.ic.smartdesa;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class KomplainMasalah implements Serializable{

    @SerializedName("id_km")
    public int id_km;

    @SerializedName("judul_komplain")
    public String judul_komplain;

    @SerializedName("keterangan_komplain")
    public String keterangan_komplain;

    @SerializedName("alamat_komplain")
    public String alamat_komplain;

    /**
     * latitude and longitude are boxed Double, so a missing key leaves them null. altitude,
     * bearing and accuracy stay as strings.
     */
    @SerializedName("longitude")
    public Double longitude;

    @SerializedName("latitude")
    public Double latitude;

    @SerializedName("foto")
    public String foto;

    @SerializedName("publisher")
    public String publisher;

    @SerializedName("timeofrequest")
    public String timeofrequest;

    @SerializedName("status")
    public String status;

    @SerializedName("altitude")
    public String altitude;

    @SerializedName("bearing")
    public String bearing;

    @SerializedName("accuracy")
    public String accuracy;

    @SerializedName("name")
    public String name;

    @SerializedName("name_masalah")
    public String name_masalah;

}
