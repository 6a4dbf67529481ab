/*
 * Grid adapter for products, built on four parallel lists indexed by position: image URL, product
 * id, name and price. Each call to getView builds a new vertical LinearLayout holding four
 * children in order: a Volley NetworkImageView loaded from the URL, the bold white name, the
 * orange price formatted with dot grouping, and the id as a tiny invisible text.
 */
package com.ic.koperasismartdesa247.menu;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Typeface;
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
import com.ic.laporanmasyarakat.CustomVolleyRequest;
import com.ic.smartdesa.R;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Locale;

public class GridViewProdukAdapter extends BaseAdapter {
    private Context context;
    private ArrayList<String> foto;
    /**
     * These lists are read at the same position as foto. Each must be at least as long as foto, or
     * getView throws IndexOutOfBoundsException.
     */
    private ArrayList<String> nama, id_produk_barang;
    private ArrayList<String> harga;
    private ImageLoader imageLoader;

    public GridViewProdukAdapter(Context context,ArrayList<String> id, ArrayList<String> foto, ArrayList<String> nama, ArrayList<String> harga){
        this.context = context;
        this.id_produk_barang=id;
        this.foto = foto;
        this.nama = nama;
        this.harga = harga;
    }
    @Override
    public int getCount() {
        // The item count comes from the image list alone.
        return foto.size();
    }

    @Override
    public Object getItem(int position) {
        return foto.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every item reports id 0, so item ids cannot tell items apart.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // convertView is never reused, so every call inflates nothing but creates four fresh
        // views.
        LinearLayout linearLayout = new LinearLayout(context);
        linearLayout.setOrientation(LinearLayout.VERTICAL);

        //GENENERATE FOTO
        NetworkImageView networkImageView = new NetworkImageView(context);
        networkImageView.setBackgroundColor(Color.parseColor("#3a3a3a"));
        // The field is overwritten on every getView call with the loader from the shared
        // CustomVolleyRequest instance.
        imageLoader = CustomVolleyRequest.getInstance(context).getImageLoader();
        // The listener shows the launcher icon while loading and the alert icon on error.
        // setImageUrl then binds the view itself to the same URL and loader.
        imageLoader.get(foto.get(position), ImageLoader.getImageListener(networkImageView,R.mipmap.ic_launcher, android.R.drawable.ic_dialog_alert));
        networkImageView.setImageUrl(foto.get(position), imageLoader);

        //generate id
        TextView textIdProdukBarang = new TextView(context);
        textIdProdukBarang.setText(id_produk_barang.get(position));
        // INVISIBLE keeps the view in the layout, and its 2-unit text size keeps the space it
        // takes small. The id can still be read from the view tree.
        textIdProdukBarang.setVisibility(View.INVISIBLE);
        textIdProdukBarang.setTextSize((float) 2.0);

        //GENERATE NAMA
        TextView textNama = new TextView(context);
        textNama.setText(nama.get(position));
        textNama.setTypeface(Typeface.DEFAULT_BOLD);
        textNama.setLines(1);
        textNama.setVisibility(View.VISIBLE);
        textNama.setTextColor(Color.parseColor("#ffffff"));

        //GENERATE HARGA
        Locale localeDK = new Locale("da", "DK");
        // The Danish locale groups thousands with '.' and separates decimals with ','. So "15000"
        // becomes "Rp 15.000", and "15000.5" becomes "Rp 15.000,5".
        NumberFormat formatRupiah = NumberFormat.getInstance(localeDK);

        TextView textHarga = new TextView(context);
        // Double.parseDouble throws NumberFormatException if the price string is not numeric.
        textHarga.setText("Rp "+formatRupiah.format(Double.parseDouble(harga.get(position))));
        textHarga.setTypeface(Typeface.DEFAULT_BOLD);
        textHarga.setTextColor(Color.parseColor("#FF5505"));
        textHarga.setVisibility(View.VISIBLE);

        float dp = 160f;
        // Converts 160 dp to pixels using the system display metrics. At density 2.0 this gives
        // 320 px, used for both the image width and height.
        float fpixel = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, Resources.getSystem().getDisplayMetrics());
        networkImageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        networkImageView.setLayoutParams(new AbsListView.LayoutParams((int)fpixel,(int)fpixel));

        linearLayout.addView(networkImageView);
        linearLayout.addView(textNama);
        linearLayout.addView(textHarga);
        linearLayout.addView(textIdProdukBarang);

        return linearLayout;
    }
}
