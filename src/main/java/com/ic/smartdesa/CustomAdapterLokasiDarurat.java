/*
 * Feeds a RecyclerView with problem reports from a list of DataLokasiDarurat. A
 * card_lokasi_darurat row is inflated for each new holder. Each bind fills six text views: title,
 * problem type with status, description, address, reporter with phone, and request time. A tap on
 * a row builds a geo: URI with a labelled pin. The list is kept by reference, so the owning screen
 * must notify the adapter after changing it.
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
 * One card per public problem report on LaporanLokasiActivity. A tap opens the report's place in
 * the maps app.
 */
public class CustomAdapterLokasiDarurat extends RecyclerView.Adapter<CustomAdapterLokasiDarurat.ViewHolder> {

    private Context context;
    private List<DataLokasiDarurat> my_data;

    public CustomAdapterLokasiDarurat(Context context, List<DataLokasiDarurat> my_data) {
        this.context = context;
        this.my_data = my_data;
    }

    @Override
    public CustomAdapterLokasiDarurat.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.card_lokasi_darurat, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final CustomAdapterLokasiDarurat.ViewHolder holder, final int position) {
        final DataLokasiDarurat data = my_data.get(position);
        holder.judul.setText(data.getjudul_komplain());
        // Problem type and status are joined by " - ", giving "<problem> - <status>".
        holder.masalah.setText(data.getname_masalah() + " - " + data.getstatus());
        holder.keterangan.setText(data.getketerangan_komplain());
        holder.alamat.setText(data.getalamat_komplain());
        // Shows the reporter's name with the phone number in brackets.
        holder.pelapor.setText(data.getname() + " (" + data.gettelephone_number() + ")");
        holder.waktu.setText(data.gettimeofrequest());

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The first coordinate pair centres the map. The q= pair with the title in
                // brackets drops a pin labelled with that title, for example
                // "geo:-8.6,115.2?q=-8.6,115.2(Title)". %s accepts whatever type the getters
                // return.
                String uri = String.format(Locale.ENGLISH, "geo:%s,%s?q=%s,%s(%s)",
                        data.getLatitude(), data.getLongitude(), data.getLatitude(), data.getLongitude(),
                        data.getjudul_komplain());
                // The geo: scheme is handed to any app that registers for it, usually a maps app.
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
                context.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return my_data.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        /**
         * All six views are filled on every bind, so no field keeps text from a recycled row.
         */
        public TextView judul, masalah, keterangan, alamat, pelapor, waktu;

        public ViewHolder(View itemView) {
            super(itemView);
            judul = (TextView) itemView.findViewById(R.id.tvJudul);
            masalah = (TextView) itemView.findViewById(R.id.tvMasalah);
            keterangan = (TextView) itemView.findViewById(R.id.tvKeterangan);
            alamat = (TextView) itemView.findViewById(R.id.tvAlamat);
            pelapor = (TextView) itemView.findViewById(R.id.tvPelapor);
            waktu = (TextView) itemView.findViewById(R.id.tvWaktu);
        }
    }
}
