package com.ic.smartdesa.menu;

import android.content.Context;

import java.util.ArrayList;

/** Grid adapter for the apps a user may open: id_aplikasi, logo_aplikasi and nama_aplikasi lists. */
public class GridViewHakAksesAdapter extends GridViewIndonesiaOneAdapter {

    public GridViewHakAksesAdapter(Context context, ArrayList<String> id_aplikasi, ArrayList<String> logo_aplikasi, ArrayList<String> nama_aplikasi) {
        super(context, id_aplikasi, logo_aplikasi, nama_aplikasi);
    }
}
