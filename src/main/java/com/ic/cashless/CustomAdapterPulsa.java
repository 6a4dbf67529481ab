/*
 * Shows DataPulsa credit packages as cards in a RecyclerView, each with operator, name, a grouped
 * price and a grouped nominal value. Tapping a card stores that package's item code, operator,
 * name, nominal and price in the session SharedPreferences under belipulsa* keys, then opens
 * IsiUlangGsmInquiryActivity. The editor is taken from the preferences on every bind and held in a
 * field, so the click handler writes through the most recent one. Unlike the price and nominal
 * shown on the card, the stored values are the raw strings from the item.
 */
package com.ic.cashless;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ic.smartdesa.R;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.List;

public class CustomAdapterPulsa extends RecyclerView.Adapter<CustomAdapterPulsa.ViewHolder> {

    /**
     * These are refreshed on every onBindViewHolder rather than once in the constructor.
     */
    SharedPreferences.Editor editor;
    SharedPreferences pref;
    String email, belipulsanomorponsel;
    final String LOG = "CustomAdapterBerita";
    /**
     * Held by reference, so the item count reflects the caller's current list.
     */
    private List<DataPulsa> my_data;
    private Context context;

    public CustomAdapterPulsa(Context context, List<DataPulsa> my_data){
        this.context = context;
        this.my_data = my_data;
    }

    @Override
    public CustomAdapterPulsa.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the view itself.
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.card_pulsa, parent, false);
        return new CustomAdapterPulsa.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final CustomAdapterPulsa.ViewHolder holder, final int position) {

        pref = context.getSharedPreferences(context.getString(R.string.session), Context.MODE_PRIVATE);
        editor = pref.edit();
        Log.d(LOG, pref.getString("email", ""));
        email = pref.getString("email", "");
        belipulsanomorponsel = pref.getString("belipulsanomorponsel", "");

        DecimalFormat decimalFormat = (DecimalFormat) NumberFormat.getInstance();
        decimalFormat.applyPattern("#,###");
        String hargaFormatted;
        String nominalFormatted;

        holder.tvOperator.setText("" + my_data.get(position).getoperator().toString());
        holder.tvNama.setText("" + my_data.get(position).getnama().toString());
        hargaFormatted = decimalFormat.format(Double.parseDouble(my_data.get(position).getharga().toString()));
        holder.tvHarga.setText("Harga Rp. " + hargaFormatted);
        nominalFormatted = decimalFormat.format(Double.parseDouble(my_data.get(position).getdenom().toString()));
        holder.tvNominal.setText("Nominal " + nominalFormatted);

        // The final position is captured, so a tap uses the row index from the time of binding.
        holder.rlKlik.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                editor.putString("belipulsakodebarang", "" + my_data.get(position).getkodebarang().toString());
                editor.putString("belipulsaoperator", "" + my_data.get(position).getoperator().toString());
                editor.putString("belipulsanama", "" + my_data.get(position).getnama().toString());
                // The nominal is stored raw from getdenom, not in the formatted form shown on the
                // card.
                editor.putString("belipulsanominal", "" + my_data.get(position).getdenom().toString());
                editor.putString("belipulsaharga", "" + my_data.get(position).getharga().toString());
                // apply makes the values readable in memory right away, before
                // IsiUlangGsmInquiryActivity starts, and writes to disk later.
                editor.apply();

                Intent intent = new Intent(context, IsiUlangGsmInquiryActivity.class);
                context.startActivity(intent);
            }
        });

    }

    @Override
    public int getItemCount() {
        // One card per list element.
        return my_data.size();
    }

    /**
     * Caches the four text views and the clickable layout for each inflated card.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        public TextView tvNama, tvNominal, tvHarga, tvOperator;
        public RelativeLayout rlKlik;

        public ViewHolder(View itemView) {
            super(itemView);

            tvNama = (TextView) itemView.findViewById(R.id.tvNama);
            tvNominal = (TextView) itemView.findViewById(R.id.tvNominal);
            tvHarga = (TextView) itemView.findViewById(R.id.tvHarga);
            tvOperator = (TextView) itemView.findViewById(R.id.tvOperator);
            rlKlik = (RelativeLayout)itemView.findViewById(R.id.rlKlik);
        }
    }
}
