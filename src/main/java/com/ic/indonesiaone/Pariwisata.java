/*
 * Serializable data holder whose public fields Gson fills from the JSON keys named in
 * @SerializedName, keeping every value, coordinates included, as a string.
 */
package com.ic.indonesiaone;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Pariwisata implements Serializable {
    @SerializedName("fk_id_desa")
    public String fk_id_desa;

    @SerializedName("keterangan")
    public String keterangan;

    @SerializedName("latitude")
    public String latitude;

    @SerializedName("link")
    public String link;

    @SerializedName("longitude")
    public String longitude;

    @SerializedName("nama")
    public String nama;

    @SerializedName("nama_desa")
    public String nama_desa;
}
