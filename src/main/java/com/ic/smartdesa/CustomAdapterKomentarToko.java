/*
 * Feeds a RecyclerView with the replies to one shop comment. One card_berita_komentar_balas row is
 * inflated per new holder. Each bind reads four fields of the DataTokoKomentar at that position
 * and sets three TextViews. It then asks Picasso to load the row's image URL into the ImageView.
 * The list is kept by reference, so rows added later show only after the adapter is notified.
 */
package com.ic.smartdesa;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;

import java.util.List;

/**
 * Binds the replies to one shop comment: name, text, time and picture. Same display as
 * CustomAdapterKomentar, for DataTokoKomentar rows, on the same card_berita_komentar_balas layout.
 */
public class CustomAdapterKomentarToko extends RecyclerView.Adapter<CustomAdapterKomentarToko.ViewHolder> {

    private Context context;
    private List<DataTokoKomentar> my_data;

    public CustomAdapterKomentarToko(Context context, List<DataTokoKomentar> my_data) {
        this.context = context;
        this.my_data = my_data;
    }

    @Override
    public CustomAdapterKomentarToko.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.card_berita_komentar_balas, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final CustomAdapterKomentarToko.ViewHolder holder, final int position) {
        // Every bind reads the row fresh by position and nothing is cached in the holder. A
        // recycled holder therefore never keeps text from its previous row.
        holder.name.setText(my_data.get(position).getNama());
        holder.isi.setText(my_data.get(position).getIsi_toko_komentar_balas());
        holder.waktu.setText(my_data.get(position).getWaktu_toko_komentar_balas());
        // Picasso loads off the main thread. A new load into the same ImageView replaces a pending
        // one, so a fast-scrolled, reused holder ends with its current row's picture.
        Picasso.with(this.context).load(my_data.get(position).getImage()).into(holder.image);
    }

    @Override
    public int getItemCount() {
        return my_data.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        public ImageView image;
        public TextView name;
        public TextView isi;
        public TextView waktu;

        /**
         * The four views are looked up once per holder, not on every bind.
         */
        public ViewHolder(View itemView) {
            super(itemView);
            image = (ImageView) itemView.findViewById(R.id.image);
            name = (TextView) itemView.findViewById(R.id.name);
            isi = (TextView) itemView.findViewById(R.id.isi);
            waktu = (TextView) itemView.findViewById(R.id.waktu);
        }
    }
}
