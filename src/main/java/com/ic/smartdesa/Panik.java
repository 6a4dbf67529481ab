/*
 * Serializable data holder whose four public fields are mapped by Gson, through @SerializedName,
 * to the JSON keys id_p, nomer_hp, email_mp and status_mp.
 */
package com.ic.smartdesa;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Panik implements Serializable {
    @SerializedName("id_p")
    public int id_p;
    @SerializedName("nomer_hp")
    public String nomer_hp;
    @SerializedName("email_mp")
    public String email_mp;
    @SerializedName("status_mp")
    public String status_mp;
}
