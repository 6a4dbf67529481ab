package com.ic.sekolah;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/** Gson model of an "about" category (its name and text), as admin_list_kategori_tentang.php sends it. */
public class Sekolah implements Serializable {

    @SerializedName("id")
    public String id;

    @SerializedName("nama_kategori")
    public String nama_kategori;

    @SerializedName("isi_about")
    public String isi_about;
}
