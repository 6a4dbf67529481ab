/*
 * Supplies grid cells for a set of services from three parallel lists that share one index: id,
 * image URL and name. The count comes from the image list, so the id and name lists must be at
 * least as long. getView builds a new vertical layout on every call, with an invisible id label, a
 * hidden name label and a 160dp square image fetched through the ImageLoader from
 * CustomVolleyRequest.
 */
package com.ic.laporanmasyarakat;

import android.content.Context;
import android.content.res.Resources;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.ic.smartdesa.R;

import java.util.ArrayList;

//Adapter yang mengelola tampilan grid view layanan
public class GridViewLayananAdapter extends BaseAdapter{

    private Context context;
    private ArrayList<String> id_ml;
    private ArrayList<String> image_layanan;
    private ArrayList<String> name_layanan;
    private ImageLoader imageLoader;

    /**
     * Keeps the given lists rather than copies, so later changes to them show on the next redraw.
     */
    public GridViewLayananAdapter(Context context, ArrayList<String> id_ml, ArrayList<String> image_layanan, ArrayList<String> name_layanan) {
        this.context = context;
        this.id_ml = id_ml;
        this.image_layanan = image_layanan;
        this.name_layanan=name_layanan;
    }

    @Override
    public int getCount() {
        return image_layanan.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the image URL at that position, not the id or the name.
        return image_layanan.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every cell reports id 0.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        //Membuat Layout untuk grid view
        LinearLayout layoutItem = new LinearLayout(context);
        layoutItem.setOrientation(LinearLayout.VERTICAL);
        //Membuat Layout untuk mengelola gambar
        NetworkImageView imageLayanan = new NetworkImageView(context);
        imageLoader= CustomVolleyRequest.getInstance(context).getImageLoader();
        // Shows ic_launcher while loading and ic_dialog_alert if the fetch fails.
        imageLoader.get(image_layanan.get(position), ImageLoader.getImageListener(imageLayanan,com.ic.smartdesa.R.mipmap.ic_launcher,android.R.drawable.ic_dialog_alert));
        imageLayanan.setImageUrl(image_layanan.get(position),imageLoader);


        TextView idMl = new TextView(context);
        idMl.setText(id_ml.get(position));
        // INVISIBLE still takes up space; the tiny text size keeps that space small.
        idMl.setVisibility(View.INVISIBLE);
        idMl.setTextSize(4);

        TextView nameLayanan = new TextView(context);
        nameLayanan.setText(name_layanan.get(position));
        // GONE takes no space, so the name sits in the cell without being seen.
        nameLayanan.setVisibility(View.GONE);

        // Mengkonfersi dp -> px
        float scaled = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 160, Resources.getSystem().getDisplayMetrics());
        // The cast drops the fraction: 160dp is 320px at density 2.0 and 240px at 1.5.
        int pixels = (int) scaled;

        // Mengolah layout dimensi gambar dengan konfersi dp -> px
        imageLayanan.setScaleType(ImageView.ScaleType.CENTER_CROP);
        imageLayanan.setLayoutParams(new AbsListView.LayoutParams(pixels, pixels));

        //menambahkan id, nama dan gambar layanan
        layoutItem.addView(idMl);
        // The added order puts the id first, then the name, then the image at the bottom.
        layoutItem.addView(nameLayanan);
        layoutItem.addView(imageLayanan);


        return layoutItem;
    }
}
