/*
 * Grid adapter whose second line under each village name lists its district, regency and province,
 * taken from lists indexed like the names.
 */
package com.ic.smartdesa.menu;

import android.content.Context;

import java.util.ArrayList;

/** Grid adapter for villages found by a search, each shown with its district, regency and province. */
public class GridViewIndonesiaKelAdapter extends GridViewIndonesiaOneAdapter {
    private ArrayList<String> nama_prov, nama_kab, nama_kec;

    public GridViewIndonesiaKelAdapter(Context context, ArrayList<String> id, ArrayList<String> logo, ArrayList<String> nama,
                                       ArrayList<String> id_prov, ArrayList<String> nama_prov,
                                       ArrayList<String> id_kab, ArrayList<String> nama_kab,
                                       ArrayList<String> id_kec, ArrayList<String> nama_kec) {
        super(context, id, logo, nama);
        this.nama_prov = nama_prov;
        this.nama_kab = nama_kab;
        this.nama_kec = nama_kec;
    }

    @Override
    protected String keterangan(int position) {
        // Joins three lists at one index, innermost first: Depok, Sleman and DI Yogyakarta give
        // "Depok, Sleman, DI Yogyakarta".
        return nama_kec.get(position) + ", " + nama_kab.get(position) + ", " + nama_prov.get(position);
    }
}
