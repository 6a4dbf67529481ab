package com.ic.smartdesa.menu;

import android.content.Context;

import java.util.ArrayList;

/** Grid adapter for regencies found by a search, each shown with its province. */
public class GridViewIndonesiaKabAdapter extends GridViewIndonesiaOneAdapter {
    private ArrayList<String> nama_prov;

    public GridViewIndonesiaKabAdapter(Context context, ArrayList<String> id, ArrayList<String> logo, ArrayList<String> nama,
                                       ArrayList<String> id_prov, ArrayList<String> nama_prov) {
        super(context, id, logo, nama);
        this.nama_prov = nama_prov;
    }

    @Override
    protected String keterangan(int position) {
        return nama_prov.get(position);
    }
}
