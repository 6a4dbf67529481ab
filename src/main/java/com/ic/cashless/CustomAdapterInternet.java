/*
 * Binds a list of DataInternet packages to card views in a RecyclerView, showing each package's
 * operator, name and price with thousands grouping. A tap on a card writes that package's item
 * code, operator, name and price into the session SharedPreferences under beliinternet* keys, then
 * starts IsiUlangInternetInquiryActivity, so the choice is already in that store when the activity
 * opens. The preferences and editor are fetched again on every bind and kept in fields.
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

public class CustomAdapterInternet extends RecyclerView.Adapter<CustomAdapterInternet.ViewHolder> {

    /**
     * These are reassigned on each bind, and the click handler writes through whichever editor is
     * current when it fires.
     */
    SharedPreferences.Editor editor;
    SharedPreferences pref;
    String email, beliinternetnomorponsel;
    final String LOG = "CustomAdapterBerita";
    /**
     * Only the reference is stored, so getItemCount follows later changes to the caller's list.
     */
    private List<DataInternet> my_data;
    private Context context;

    public CustomAdapterInternet(Context context, List<DataInternet> my_data){
        this.context = context;
        this.my_data = my_data;
    }

    @Override
    public CustomAdapterInternet.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the view itself; the parent is passed
        // only so the card's layout params resolve.
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.card_internet, parent, false);
        return new CustomAdapterInternet.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final CustomAdapterInternet.ViewHolder holder, final int position) {

        pref = context.getSharedPreferences(context.getString(R.string.session), Context.MODE_PRIVATE);
        editor = pref.edit();
        Log.d(LOG, pref.getString("email", ""));
        email = pref.getString("email", "");
        beliinternetnomorponsel = pref.getString("beliinternetnomorponsel", "");

        // The cast relies on NumberFormat.getInstance giving a DecimalFormat. The pattern #,###
        // groups thousands and drops fractions: harga "15000" parses to 15000.0 and prints as
        // 15,000 (15.000 in an Indonesian locale). A non-numeric harga makes parseDouble throw
        // NumberFormatException.
        DecimalFormat decimalFormat = (DecimalFormat) NumberFormat.getInstance();
        decimalFormat.applyPattern("#,###");
        String hargaFormatted;

        holder.tvOperator.setText("" + my_data.get(position).getoperator().toString());
        holder.tvNama.setText("" + my_data.get(position).getnama().toString());
        hargaFormatted = decimalFormat.format(Double.parseDouble(my_data.get(position).getharga().toString()));
        holder.tvHarga.setText("Harga Rp. " + hargaFormatted);


        // position is final and captured at bind time, so a tap reads the row at that index in
        // my_data.
        holder.rlKlik.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                editor.putString("beliinternetkodebarang", "" + my_data.get(position).getkodebarang().toString());
                editor.putString("beliinternetoperator", "" + my_data.get(position).getoperator().toString());
                editor.putString("beliinternetnama", "" + my_data.get(position).getnama().toString());
                editor.putString("beliinternetharga", "" + my_data.get(position).getharga().toString());
                // apply updates the in-memory preferences at once and writes to disk in the
                // background, so the values are readable before the next activity starts.
                editor.apply();

                Intent intent = new Intent(context, IsiUlangInternetInquiryActivity.class);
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
     * Looks up the card's views once per inflated card, so binding does not repeat findViewById.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        public TextView tvNama, tvHarga, tvOperator;
        public RelativeLayout rlKlik;

        public ViewHolder(View itemView) {
            super(itemView);

            tvNama = (TextView) itemView.findViewById(R.id.tvNama);
            tvHarga = (TextView) itemView.findViewById(R.id.tvHarga);
            tvOperator = (TextView) itemView.findViewById(R.id.tvOperator);
            rlKlik = (RelativeLayout)itemView.findViewById(R.id.rlKlik);
        }
    }
}
