package com.ic.smartdesa.data;

/** One village report category (id and name) shown in the category spinner. */
public class DataBeritaNews {
    private String id;
    private String nama;

    public DataBeritaNews() {
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getNama() {
        return nama;
    }

    public void setNama(String nama) {
        this.nama = nama;
    }
}
