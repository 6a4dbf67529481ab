package com.ic.koperasismartdesa247;

/** One bought product of an order (name, price, photo) for CustomAdapterProduk. */
public class DataProduk {
    private String nama, harga, foto;

    public DataProduk(String nama, String harga, String foto) {
        this.nama = nama;
        this.harga = harga;
        this.foto = foto;
    }

    public String getNama() {
        return nama;
    }

    public String getHarga() {
        return harga;
    }

    public String getFoto() {
        return foto;
    }
}
