/*
 * Feeds a RecyclerView from a list of MyData alarms. onCreateViewHolder inflates
 * card_custom_adapter only when a new holder is needed. onBindViewHolder fills a holder for one
 * position, and getItemCount reports the list size. The list is kept by reference, not copied, so
 * the owner's changes appear only after the adapter is notified.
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
 * Binds one card per panic-button alarm (ListPanikButtonActivity): who pressed it, when and how
 * far away. Tapping a card opens the alarm's place in maps.
 */
public class CustomAdapter extends RecyclerView.Adapter<CustomAdapter.ViewHolder> {

    private Context context;
    private List<MyData> my_data;

    public CustomAdapter(Context context, List<MyData> my_data) {
        this.context = context;
        this.my_data = my_data;
    }

    @Override
    public CustomAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.card_custom_adapter, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(CustomAdapter.ViewHolder holder, int position) {
        final MyData data = my_data.get(position);
        // Shows the name followed by the username in brackets.
        holder.name.setText(data.getName() + " (" + data.getUsername() + ")");
        holder.waktu.setText(data.getWaktu_kejadian());
        // Formats the distance with two decimals and " km", for example 1.2345 becomes "1.23 km".
        // Locale.ENGLISH keeps a dot as the decimal separator whatever the phone's language.
        holder.distance.setText(String.format(Locale.ENGLISH, "%.2f km", data.getDistance()));
        // The listener is set again on each bind because holders are reused. It captures the final
        // data of this position, not the first row the holder showed.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                // Each coordinate is appended through Double's toString, so -8.65 and 115.2167
                // give ".../place/-8.65,115.2167". ACTION_VIEW lets the system choose the maps app
                // or a browser.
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
        public TextView waktu;
        public TextView distance;

        public ViewHolder(View itemView) {
            super(itemView);
            name = (TextView) itemView.findViewById(R.id.name);
            waktu = (TextView) itemView.findViewById(R.id.waktu);
            distance = (TextView) itemView.findViewById(R.id.distance);
        }
    }
}
