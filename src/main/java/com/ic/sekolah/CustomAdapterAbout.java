/*
 * Adapter that shows each DataAbout in the given list as a button labelled with its name. Tapping
 * a button opens SekolahMenu1Activity with that category's id, through the context passed in at
 * construction.
 */
package com.ic.sekolah;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.recyclerview.widget.RecyclerView;

import com.ic.smartdesa.R;

import java.util.List;

/**
 * The row of "about" categories above the school's about text. Tapping one opens
 * SekolahMenu1Activity again with that category's id as "kirimId", which shows its text.
 */
public class CustomAdapterAbout extends RecyclerView.Adapter<CustomAdapterAbout.ViewHolder> {

    private Context context;
    /**
     * List owned by the caller and read on every bind; the adapter keeps no copy, so changes to it
     * appear only after the caller notifies the adapter.
     */
    private List<DataAbout> my_data;

    public CustomAdapterAbout(Context context, List<DataAbout> my_data) {
        this.context = context;
        this.my_data = my_data;
    }

    @Override
    public CustomAdapterAbout.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.card_custom_adapter_about, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(CustomAdapterAbout.ViewHolder holder, int position) {
        // Captured as final for the click listener. Holders are recycled, so the listener is set
        // again on every bind to point at the category now shown, not the one shown before.
        final DataAbout data = my_data.get(position);
        holder.kategori.setText(data.getNama());
        holder.kategori.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, SekolahMenu1Activity.class);
                // The id travels as a String extra under "kirimId"; SekolahMenu1Activity chooses
                // which category text to show by it.
                intent.putExtra("kirimId", data.getId());
                context.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return my_data.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        public Button kategori;

        public ViewHolder(View itemView) {
            super(itemView);
            kategori = (Button) itemView.findViewById(R.id.btnKategori);
        }
    }
}
