package com.ic.cashless;

/**
 * One phone-credit product of the payment point's price list (operator, name, face value, price,
 * product code).
 */
public class DataPulsa {
    private String operator, nama, denom, harga, kodebarang;

    public DataPulsa(String operator, String nama, String denom, String harga, String kodebarang) {
        this.operator = operator;
        this.nama = nama;
        this.denom = denom;
        this.harga = harga;
        this.kodebarang = kodebarang;
    }

    public String getoperator() {
        return operator;
    }

    public String getnama() {
        return nama;
    }

    public String getdenom() {
        return denom;
    }

    public String getharga() {
        return harga;
    }

    public String getkodebarang() {
        return kodebarang;
    }
}
