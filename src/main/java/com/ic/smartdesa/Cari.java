/*
 * Holds one search result record, with Gson mapping each JSON key to its field; Serializable, so
 * it can be put in an Intent or Bundle.
 */
package com.ic.smartdesa;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Cari implements Serializable{
    @SerializedName("idupload")
    public String idupload;
    @SerializedName("text")
    public String text;
    @SerializedName("text2")
    public String text2;
    @SerializedName("id_search_data")
    public int id_search_data;
}
