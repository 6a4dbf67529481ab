package com.ic.sekolah;

/** One "about" category of the school (SekolahMenu1Activity): its id and name. */
public class DataAbout {

    String id;
    String nama;

    public DataAbout(String id, String nama) {
        this.id = id;
        this.nama = nama;
    }

    public String getId() {
        return id;
    }

    public String getNama() {
        return nama;
    }
}
