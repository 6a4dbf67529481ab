/*
 * Grid adapter whose second line under each district name lists its regency and province, taken
 * from lists indexed like the names.
 */
package com.ic.smartdesa.menu;

import android.content.Context;

import java.util.ArrayList;

/** Grid adapter for districts found by a search, each shown with its regency and province. */
public class GridViewIndonesiaKecAdapter extends GridViewIndonesiaOneAdapter {
    private ArrayList<String> nama_prov, nama_kab;

    public GridViewIndonesiaKecAdapter(Context context, ArrayList<String> id, ArrayList<String> logo, ArrayList<String> nama,
                                       ArrayList<String> id_prov, ArrayList<String> nama_prov,
                                       ArrayList<String> id_kab, ArrayList<String> nama_kab) {
        super(context, id, logo, nama);
        this.nama_prov = nama_prov;
        this.nama_kab = nama_kab;
    }

    @Override
    protected String keterangan(int position) {
        // Reads the same index in both lists: nama_kab Sleman and nama_prov DI Yogyakarta give
        // "Sleman, DI Yogyakarta".
        return nama_kab.get(position) + ", " + nama_prov.get(position);
    }
}
