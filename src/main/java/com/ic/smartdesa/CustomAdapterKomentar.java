/*
 * Shows replies to a news comment: one card_berita_komentar_balas card per DataBeritaKomentar
 * entry, with author, reply text, time and avatar. onBindViewHolder reopens the session
 * preferences, logs the email and stores it in a field, then fills the holder's four views. The
 * cards have no tap handling.
 */
package com.ic.smartdesa;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;

import java.util.List;

public class CustomAdapterKomentar extends RecyclerView.Adapter<CustomAdapterKomentar.ViewHolder> {

    private Context context;
    private List<DataBeritaKomentar> my_data;

    SharedPreferences pref;
    SharedPreferences.Editor editor;
    String email;

    /**
     * Log tag used only for the email logged on each bind.
     */
    final String LOG = "CustomAdapterBerita";

    public CustomAdapterKomentar(Context context, List<DataBeritaKomentar> my_data) {
        this.context = context;
        this.my_data = my_data;
    }

    @Override
    public CustomAdapterKomentar.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.card_berita_komentar_balas, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final CustomAdapterKomentar.ViewHolder holder, final int position) {
        // The session preferences are reopened on every bind; a missing email key gives an empty
        // string.
        pref = context.getSharedPreferences(context.getString(R.string.session), Context.MODE_PRIVATE);

        Log.d(LOG, pref.getString("email", ""));

        email = pref.getString("email", "");


        // toString() on each getter means a null name, reply text or time throws during bind.
        holder.name.setText(my_data.get(position).getNama().toString());

        holder.isi.setText(my_data.get(position).getIsi_berita_komentar_balas().toString());
        holder.waktu.setText(my_data.get(position).getWaktu_berita_komentar_balas().toString());
        // Picasso loads the avatar asynchronously into holder.image.
        Picasso.with(this.context).load(my_data.get(position).getImage()).into(holder.image);



    }

    @Override
    public int getItemCount() {
        // One card per reply; an empty list shows nothing.
        return my_data.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        public ImageView image;
        public TextView name;
        public TextView isi;
        public TextView waktu;



        public ViewHolder(View itemView) {
            super(itemView);

            // findViewById runs once per inflated card, and the casts assume these view types in
            // card_berita_komentar_balas.
            image = (ImageView) itemView.findViewById(R.id.image);
            name = (TextView) itemView.findViewById(R.id.name);
            isi = (TextView) itemView.findViewById(R.id.isi);
            waktu = (TextView) itemView.findViewById(R.id.waktu);

        }
    }
}
