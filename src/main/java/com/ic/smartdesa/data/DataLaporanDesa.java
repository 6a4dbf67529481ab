/*
 * Immutable value for one report category: the three strings are fixed by the constructor and only
 * read back through the getters.
 */
package com.ic.smartdesa.data;

/**
 * One village report category from list_laporan_desa_kategori.php: its id, name and picture.
 */
public class DataLaporanDesa {

    private String id_kategori_laporan_desa;
    private String nama;
    private String foto;

    public DataLaporanDesa(String id_kategori_laporan_desa, String nama, String foto) {
        this.id_kategori_laporan_desa = id_kategori_laporan_desa;
        this.nama = nama;
        this.foto = foto;
    }

    /**
     * The id the adapter stores in the session when the card is tapped.
     */
    public String getId_kategori_laporan_desa() {
        return id_kategori_laporan_desa;
    }

    public String getNama() {
        return nama;
    }

    public String getFoto() {
        return foto;
    }
}
