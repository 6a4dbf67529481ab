/*
 * Shows a list of DataProduk items as cards in a RecyclerView. onCreateViewHolder inflates a
 * card_produk layout and wraps it in a ViewHolder that looks up its four views once.
 * onBindViewHolder then fills those views from the item at the given position, and getItemCount
 * limits the positions to the list size.
 */
package com.ic.koperasismartdesa247;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ic.smartdesa.R;
import com.squareup.picasso.Picasso;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.List;

public class CustomAdapterProduk extends RecyclerView.Adapter<CustomAdapterProduk.ViewHolder>{

    final String LOG ="CustomAdapter";
    private Context context;
    private List<DataProduk> my_data;


    public CustomAdapterProduk(Context context, List<DataProduk> my_data) {
        this.context = context;
        // The list is kept by reference, so the adapter binds whatever the caller's list holds
        // once the RecyclerView is told of a change.
        this.my_data = my_data;

    }

    @Override
    public CustomAdapterProduk.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        //mapping view dengan layout item
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.card_produk,parent,false);
        ViewHolder viewHolder = new ViewHolder(v);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(CustomAdapterProduk.ViewHolder holder, final int position) {


        holder.nama.setText(my_data.get(position).getNama().toString());
        // The quantity line is fixed text for every product, not taken from the item.
        holder.keterangan.setText("1 Barang");
        DecimalFormat formatter = (DecimalFormat) NumberFormat.getInstance();
        formatter.applyPattern("#,###");

        // The price is the raw value's text after Rp., with no digit grouping.
        holder.harga.setText("Rp." + my_data.get(position).getHarga().toString());
        // Picasso loads the photo source from getFoto asynchronously into the reused ImageView.
        Picasso.with(context)
              .load(my_data.get(position).getFoto())
              .into(holder.image);

    }

    @Override
    public int getItemCount() {
        return my_data.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        public ImageView image;
        public TextView nama;
        public TextView keterangan;
        public TextView harga;


        public ViewHolder(View itemView) {
            super(itemView);
            //inisialisasi holder untuk setiap item (layout)

            image= (ImageView) itemView.findViewById(R.id.image);
            nama= (TextView) itemView.findViewById(R.id.nama);
            keterangan= (TextView) itemView.findViewById(R.id.keterangan);
            harga= (TextView) itemView.findViewById(R.id.harga);

        }
    }
}
