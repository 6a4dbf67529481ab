/*
 * Holds an immutable value. The constructor stores its four arguments as given, null included,
 * with no checks or trimming, and the getters only return them because there are no setters.
 */
package com.ic.koperasismartdesa247;

/** One cooperative member row (name, NIK, photo, e-mail) for CustomAdapterAnggota. */
public class DataAnggota {
    private String nama, nik, image, email;

    public DataAnggota(String nama, String nik, String image, String email) {
        this.nama = nama;
        this.nik = nik;
        this.image = image;
        this.email = email;
    }

    public String getNama() {
        return nama;
    }

    public String getNik() {
        return nik;
    }

    public String getImage() {
        return image;
    }

    public String getEmail() {
        return email;
    }
}
