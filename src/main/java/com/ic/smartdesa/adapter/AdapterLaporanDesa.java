/*
 * Shows one RecyclerView card per DataLaporanDesa, with the category name as text and its picture
 * loaded by Picasso from the foto URL. A tap writes the category's id and name into the session
 * SharedPreferences and then starts Menu1LaporanDesaActivity. The session is the only channel
 * between the two screens, since the Intent carries no extras. The list is used as given, so
 * getItemCount and the bound rows follow whatever the caller's list holds.
 */
package com.ic.smartdesa.adapter;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ic.smartdesa.Menu1LaporanDesaActivity;
import com.ic.smartdesa.R;
import com.ic.smartdesa.data.DataLaporanDesa;
import com.squareup.picasso.Picasso;

import java.util.List;

/**
 * One card per village report category on Menu1. A tap keeps the category's id and name in the
 * session (idkategorilaporandesa, namakategorilaporandesa), which Menu1LaporanDesaActivity reads
 * to list that category's reports.
 */
public class AdapterLaporanDesa extends RecyclerView.Adapter<AdapterLaporanDesa.ViewHolder> {

    private Context context;
    private List<DataLaporanDesa> my_data;

    /**
     * Reassigned on every tap; they hold no state between taps.
     */
    SharedPreferences pref;
    SharedPreferences.Editor editor;

    public AdapterLaporanDesa(Context context, List<DataLaporanDesa> my_data) {
        this.context = context;
        this.my_data = my_data;
    }

    @Override
    public AdapterLaporanDesa.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.card_laporan_desa, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final AdapterLaporanDesa.ViewHolder holder, final int position) {
        // Final so the click listener below captures this row's item, not whatever the holder
        // shows after being recycled.
        final DataLaporanDesa data = my_data.get(position);
        holder.nama.setText(data.getNama());
        // Loads the picture asynchronously into the recycled ImageView; Picasso cancels any
        // earlier load into the same view.
        Picasso.with(this.context).load(data.getFoto()).into(holder.foto);

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The session is opened under the name in R.string.session, the same file the
                // other screens read.
                pref = context.getSharedPreferences(context.getString(R.string.session), Context.MODE_PRIVATE);
                editor = pref.edit();
                editor.putString("idkategorilaporandesa", data.getId_kategori_laporan_desa());
                editor.putString("namakategorilaporandesa", data.getNama());
                // commit writes synchronously, so the values are on disk before the next activity
                // starts and reads them; apply could let it read the old category.
                editor.commit();

                Intent intent = new Intent(context, Menu1LaporanDesaActivity.class);
                context.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return my_data.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        public ImageView foto;
        public TextView nama;

        public ViewHolder(View itemView) {
            super(itemView);
            // Looked up once per holder, so binding only sets text and image, with no view search.
            foto = (ImageView) itemView.findViewById(R.id.ivFoto);
            nama = (TextView) itemView.findViewById(R.id.tvNama);
        }
    }
}
