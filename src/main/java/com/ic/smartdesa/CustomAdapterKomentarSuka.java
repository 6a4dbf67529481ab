/*
 * Lists DataBeritaKomentarSuka entries, one card_berita_komentar_suka card each, with a name, the
 * time from getWaktu_berita_komentar_suka_tidaksuka and an avatar. onBindViewHolder reopens the
 * session preferences, logs the email and stores it, then fills those three views. The cards have
 * no tap handling.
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

public class CustomAdapterKomentarSuka extends RecyclerView.Adapter<CustomAdapterKomentarSuka.ViewHolder> {

    private Context context;
    private List<DataBeritaKomentarSuka> my_data;

    SharedPreferences pref;
    SharedPreferences.Editor editor;
    String email;

    /**
     * Log tag used only for the email logged on each bind.
     */
    final String LOG = "CustomAdapterBerita";

    public CustomAdapterKomentarSuka(Context context, List<DataBeritaKomentarSuka> my_data) {
        this.context = context;
        this.my_data = my_data;
    }

    @Override
    public CustomAdapterKomentarSuka.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.card_berita_komentar_suka, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final CustomAdapterKomentarSuka.ViewHolder holder, final int position) {
        // The session preferences are reopened on every bind; a missing email key gives an empty
        // string.
        pref = context.getSharedPreferences(context.getString(R.string.session), Context.MODE_PRIVATE);

        Log.d(LOG, pref.getString("email", ""));

        email = pref.getString("email", "");


        // toString() on the getters means a null name or time throws during bind.
        holder.name.setText(my_data.get(position).getNama().toString());

        holder.waktu.setText(my_data.get(position).getWaktu_berita_komentar_suka_tidaksuka().toString());
        // Picasso loads the avatar asynchronously into holder.image.
        Picasso.with(this.context).load(my_data.get(position).getImage()).into(holder.image);



    }

    @Override
    public int getItemCount() {
        // One card per entry; an empty list shows nothing.
        return my_data.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        public ImageView image;
        public TextView name;
        public TextView isi;
        public TextView waktu;



        public ViewHolder(View itemView) {
            super(itemView);

            // Only image, name and waktu are looked up here, and only these three are set on bind.
            image = (ImageView) itemView.findViewById(R.id.image);
            name = (TextView) itemView.findViewById(R.id.name);
            waktu = (TextView) itemView.findViewById(R.id.waktu);

        }
    }
}
