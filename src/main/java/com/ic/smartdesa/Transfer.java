/*
 * Serializable record for one bank transfer destination, with Gson filling each field from the
 * JSON key named in its SerializedName annotation; Serializable lets instances travel in Intents
 * or Bundles.
 */
package com.ic.smartdesa;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Transfer implements Serializable {

    @SerializedName("id_daftar_transfer")
    public int id_daftar_transfer;

    @SerializedName("nama_bank")
    public String nama_bank;

    @SerializedName("kode_bank")
    public String kode_bank;

    @SerializedName("rekening")
    public String rekening;

    @SerializedName("nama")
    public String nama;

    @SerializedName("va_bni")
    public String va_bni;

    @SerializedName("va")
    public String va;
}
