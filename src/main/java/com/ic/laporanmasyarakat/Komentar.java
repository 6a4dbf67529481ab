package com.ic.laporanmasyarakat;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/** Gson model of one comment on a complaint, as listkomentar.php sends it. */
public class Komentar implements Serializable {

    @SerializedName("user_komentar")
    public String user_komentar;

    @SerializedName("waktu_komentar")
    public String waktu_komentar;

    @SerializedName("isi_komentar")
    public String isi_komentar;
}
