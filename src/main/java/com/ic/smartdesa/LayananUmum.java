package com.ic.smartdesa;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/** A public-service point (office, clinic, school ...) of the village, as the list scripts send it. */
public class LayananUmum implements Serializable {
    @SerializedName("id")
    public int id;

    @SerializedName("name")
    public String name;

    @SerializedName("kategori")
    public String kategori;

    @SerializedName("waktu_kejadian")
    public String waktu_kejadian;

    @SerializedName("image")
    public String image;

    @SerializedName("latitude")
    public String latitude;

    @SerializedName("longitude")
    public String longitude;
}
