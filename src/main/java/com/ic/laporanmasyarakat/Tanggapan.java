package com.ic.laporanmasyarakat;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/** Gson model of one officer's response (update) to a complaint, as listlihatupdatekuning.php sends it. */
public class Tanggapan implements Serializable {

    @SerializedName("name")
    public String name;

    @SerializedName("keterangan")
    public String keterangan;

    @SerializedName("waktu_tanggapan")
    public String waktu_tanggapan;
}
