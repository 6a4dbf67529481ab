/*
 * Same complaint holder as DataLokasiDarurat, with an extra leading id_km String. The constructor
 * sets all eleven fields, and the accessors read or replace one field without checks. It is a
 * separate class, not a subclass, so neither type can be used where the other is expected.
 */
package com.ic.smartdesa;

public class DataLokasiDaruratAdmin {

    /**
     * id_km is the only field this type adds to the fields of DataLokasiDarurat.
     */
    String id_km;
    String judul_komplain;
    String keterangan_komplain;
    String alamat_komplain;
    String timeofrequest;
    String name;
    String telephone_number;
    String status;
    String name_masalah;
    /**
     * Primitive doubles default to 0.0 and can never be null. Their range is not checked.
     */
    double latitude;
    double longitude;

    /**
     * id_km comes first, then the same eight Strings and two doubles as in DataLokasiDarurat.
     * Passing arguments in that class's order shifts every String by one position and still
     * compiles.
     */
    public DataLokasiDaruratAdmin(String id_km, String judul_komplain, String keterangan_komplain, String alamat_komplain, String timeofrequest, String name, String telephone_number, String status, String name_masalah, double latitude, double longitude) {

        this.id_km = id_km;
        this.judul_komplain = judul_komplain;
        this.keterangan_komplain = keterangan_komplain;
        this.alamat_komplain = alamat_komplain;
        this.timeofrequest = timeofrequest;
        this.name = name;
        this.telephone_number = telephone_number;
        this.status = status;
        this.name_masalah = name_masalah;
        this.latitude = latitude;
        this.longitude = longitude;

    }

    /**
     * Accessors use lower-case names after get or set, except getLatitude, setLatitude,
     * getLongitude and setLongitude.
     */
    public String getid_km() {
        return id_km;
    }

    public void setid_km(String id_km) {
        this.id_km = id_km;
    }

    public String getjudul_komplain() {
        return judul_komplain;
    }

    public void setjudul_komplain(String judul_komplain) {
        this.judul_komplain = judul_komplain;
    }

    public String getketerangan_komplain() {
        return keterangan_komplain;
    }

    public void setketerangan_komplain(String keterangan_komplain) {
        this.keterangan_komplain = keterangan_komplain;
    }

    public String getalamat_komplain() {
        return alamat_komplain;
    }

    public void setalamat_komplain(String alamat_komplain) {
        this.alamat_komplain = alamat_komplain;
    }

    public String gettimeofrequest() {
        return timeofrequest;
    }

    public void settimeofrequest(String timeofrequest) {
        this.timeofrequest = timeofrequest;
    }

    public String getname() {
        return name;
    }

    public void setname(String name) {
        this.name = name;
    }

    public String gettelephone_number() {
        return telephone_number;
    }

    public void settelephone_number(String telephone_number) {
        this.telephone_number = telephone_number;
    }

    public String getstatus() {
        return status;
    }

    public void setstatus(String status) {
        this.status = status;
    }

    public String getname_masalah() {
        return name_masalah;
    }

    public void setname_masalah(String name_masalah) {
        this.name_masalah = name_masalah;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }
}
