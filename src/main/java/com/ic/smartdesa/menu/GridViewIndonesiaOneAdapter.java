/*
 * Turns parallel id, logo and name lists into grid tiles built in code, with no layout file. Every
 * list is read at the same position, so each must be at least as long as logo, whose size sets the
 * item count. Subclasses add a second text line by overriding keterangan.
 */
package com.ic.smartdesa.menu;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.ic.laporanmasyarakat.CustomVolleyRequest;
import com.ic.smartdesa.R;

import java.util.ArrayList;

/**
 * Grid adapter for regions (province, regency, district, village), backed by parallel lists that
 * share one index: id, logo URL and name. Clicks are handled by position.
 */
public class GridViewIndonesiaOneAdapter extends BaseAdapter {
    private Context context;
    private ArrayList<String> id, logo, nama;

    public GridViewIndonesiaOneAdapter(Context context, ArrayList<String> id, ArrayList<String> logo, ArrayList<String> nama) {
        this.context = context;
        this.id = id;
        this.logo = logo;
        this.nama = nama;
    }

    @Override
    public int getCount() {
        // logo sets the count, so a shorter id or nama list throws IndexOutOfBoundsException when
        // that position is drawn or fetched.
        return logo.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the id string, which click handlers can use for the tapped region.
        return id.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /** A second line under the name (the parent regions), or null. */
    protected String keterangan(int position) {
        return null;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A fresh tile is built on every call.
        LinearLayout linearLayout = new LinearLayout(context);
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        linearLayout.setGravity(Gravity.CENTER_HORIZONTAL);

        NetworkImageView networkImageView = new NetworkImageView(context);
        // Uses the shared CustomVolleyRequest loader; ic_launcher shows while the image loads and
        // ic_dialog_alert shows if the fetch fails.
        ImageLoader imageLoader = CustomVolleyRequest.getInstance(context).getImageLoader();
        imageLoader.get(logo.get(position), ImageLoader.getImageListener(networkImageView, R.mipmap.ic_launcher, android.R.drawable.ic_dialog_alert));
        networkImageView.setImageUrl(logo.get(position), imageLoader);
        // Converts 80 dp to pixels with the system display metrics, e.g. 160 px at density 2.0;
        // the image is scaled to fit inside that square.
        int pixels = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 80, Resources.getSystem().getDisplayMetrics());
        networkImageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        networkImageView.setLayoutParams(new AbsListView.LayoutParams(pixels, pixels));

        TextView textNama = new TextView(context);
        textNama.setText(nama.get(position));
        textNama.setTypeface(Typeface.DEFAULT_BOLD);
        textNama.setGravity(Gravity.CENTER);

        linearLayout.addView(networkImageView);
        linearLayout.addView(textNama);
        String keterangan = keterangan(position);
        // The base method returns null, so plain tiles have only the image and the name; subclass
        // lines are drawn at 11 sp.
        if (keterangan != null) {
            TextView textKeterangan = new TextView(context);
            textKeterangan.setText(keterangan);
            textKeterangan.setTextSize(11);
            textKeterangan.setGravity(Gravity.CENTER);
            linearLayout.addView(textKeterangan);
        }
        return linearLayout;
    }
}
