/*
 * Feeds a RecyclerView with nearby people from a list of DataLokasi. A card_custom_adapter_lokasi
 * row is inflated for each new holder. Each bind sets name, phone and formatted distance and
 * attaches a click that opens the coordinates. The list is held by reference, so updates by its
 * owner need a notify call before they appear.
 */
package com.ic.smartdesa;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;
import java.util.Locale;

/**
 * Binds one card per member or blood donor nearby: name, phone number and distance. Tapping a card
 * opens the person's place in maps.
 */
public class CustomAdapterLokasi extends RecyclerView.Adapter<CustomAdapterLokasi.ViewHolder> {

    private Context context;
    private List<DataLokasi> my_data;

    public CustomAdapterLokasi(Context context, List<DataLokasi> my_data) {
        this.context = context;
        this.my_data = my_data;
    }

    @Override
    public CustomAdapterLokasi.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.card_custom_adapter_lokasi, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(CustomAdapterLokasi.ViewHolder holder, int position) {
        final DataLokasi data = my_data.get(position);
        holder.name.setText(data.getName());
        // The phone number is shown as the server sent it, without any formatting.
        holder.telepon.setText(data.getTelepon());
        // Two decimals and a "km" suffix, for example 0.4567 is shown as "0.46 km". Locale.ENGLISH
        // forces the dot separator on phones set to languages that use a comma.
        holder.distance.setText(String.format(Locale.ENGLISH, "%.2f km", data.getDistance()));
        // The listener is re-created on every bind, so it always uses the data of the position
        // being bound now, even in a reused holder.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                // The two Doubles are joined with a comma, for example 1.5 and 2.25 give
                // ".../place/1.5,2.25". The system picks which app handles the link.
                intent.setData(Uri.parse("https://maps.google.com/maps/place/" + data.getLatitude() + "," + data.getLongitude()));
                context.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return my_data.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        public TextView name;
        public TextView telepon;
        public TextView distance;

        public ViewHolder(View itemView) {
            super(itemView);
            name = (TextView) itemView.findViewById(R.id.name);
            telepon = (TextView) itemView.findViewById(R.id.telepon);
            distance = (TextView) itemView.findViewById(R.id.distance);
        }
    }
}
