package com.ic.cashless;

/**
 * One data package of the payment point's price list (operator, name, price, product code).
 */
public class DataInternet {
    private String operator, nama, harga, kodebarang;

    public DataInternet(String operator, String nama, String harga, String kodebarang) {
        this.operator = operator;
        this.nama = nama;
        this.harga = harga;
        this.kodebarang = kodebarang;
    }

    public String getoperator() {
        return operator;
    }

    public String getnama() {
        return nama;
    }

    public String getharga() {
        return harga;
    }

    public String getkodebarang() {
        return kodebarang;
    }
}
