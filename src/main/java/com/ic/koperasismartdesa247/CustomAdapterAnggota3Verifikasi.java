/*
 * RecyclerView adapter for DataAnggota3Verifikasi items, using the same card_anggota_verifikasi
 * layout as the second-level adapter. Detail taps open KoperasiMenu3DetailAnggota2Activity with
 * the item's email under kirimEmail, while the anggota tap only shows a toast and opens nothing.
 */
package com.ic.koperasismartdesa247;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.ic.smartdesa.R;
import com.squareup.picasso.Picasso;

import java.util.List;

public class CustomAdapterAnggota3Verifikasi extends RecyclerView.Adapter<CustomAdapterAnggota3Verifikasi.ViewHolder> {
    final String LOG = "CustomAdapter";

    SharedPreferences pref;
    String email;

    private Context context;
    /**
     * Held by reference, not copied; getItemCount reads its current size, so list changes show
     * only after the adapter is notified.
     */
    private List<DataAnggota3Verifikasi> my_data; // isinya objek objek layout

    public CustomAdapterAnggota3Verifikasi(Context context, List<DataAnggota3Verifikasi> my_data) {
        this.context = context;
        this.my_data = my_data;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int i) {
        // inflate layout yang telah dibuat sebelumnya
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.card_anggota_verifikasi, parent, false);
        // holder untuk menyimpan objek ketika layout di ubah
        ViewHolder vh = new ViewHolder(view);
        // returnkan holder
        return vh;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {

        //Get session Email
        pref = context.getSharedPreferences(context.getString(R.string.session), Context.MODE_PRIVATE);
        Log.d(LOG, pref.getString("email", ""));
        email = pref.getString("email", "");

        // binding data fields ke objek tertentu
        holder.nama.setText(my_data.get(position).getNama()
                .toString());
        // Like the name above, the NIK must be non-null because toString is called on it.
        holder.nik.setText(my_data.get(position).getNik()
                .toString());
        // Picasso loads asynchronously, and a new load into the same recycled ImageView replaces
        // the earlier one.
        Picasso.with(context).load(my_data.get(position).getImage()).into(holder.image);

        holder.detail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Toast.makeText(context, "Detail", Toast.LENGTH_SHORT).show();
                // Uses the same detail screen and kirimEmail key as the second-level adapter.
                Intent intent = new Intent(context, KoperasiMenu3DetailAnggota2Activity.class);
                // melempar parameter Bundle
                intent.putExtra("kirimEmail", my_data.get(position).getEmail().toString());
                // mulai activity detail
                context.startActivity(intent);
            }
        });

        // No activity is started from here, unlike the anggota tap in the second-level adapter;
        // the toast is the whole action.
        holder.anggota.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Toast.makeText(context, "Anggota (limit 3 level)", Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public int getItemCount() {
        return my_data.size();
    }

    // objek layout
    public class ViewHolder extends RecyclerView.ViewHolder {
        public TextView nama, nik, detail, anggota, status; // pilih masing-masing objek text
        public ImageView image;

        /**
         * Looks up the card's views once per inflated card, anggota included, since binding sets a
         * listener on it.
         */
        public ViewHolder(View itemView) {
            super(itemView);
            image = (ImageView) itemView.findViewById(R.id.image);
            nama = (TextView) itemView.findViewById(R.id.nama);
            nik = (TextView) itemView.findViewById(R.id.nik);
            detail = (TextView) itemView.findViewById(R.id.detail);
            anggota = (TextView) itemView.findViewById(R.id.anggota);
        }
    }
}
