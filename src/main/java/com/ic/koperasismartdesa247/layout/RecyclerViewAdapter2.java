/*
 * RecyclerView adapter that inflates one item layout per holder and fills its four texts, image
 * and background colour from a DataModel2 at the bound position. Each holder remembers its bound
 * item. A tap on the whole item view passes that item to the optional ItemListener.
 */
package com.ic.koperasismartdesa247.layout;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ic.smartdesa.R;

import java.util.ArrayList;

public class RecyclerViewAdapter2 extends RecyclerView.Adapter<RecyclerViewAdapter2.ViewHolder> {

    Context mContext;
    ArrayList<DataModel2> mValues;
    protected ItemListener mListener;


    /**
     * Stores the list reference itself, so getItemCount and onBindViewHolder always read the
     * caller's list as it is at that moment.
     */
    public RecyclerViewAdapter2(Context context, ArrayList<DataModel2> values , ItemListener itemListener) {
        mValues = values;
        mContext = context;
        mListener = itemListener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.recycler_view_item2, parent, false);
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        DataModel2 item = mValues.get(position);
        holder.setData(item);
    }

    @Override
    public int getItemCount() {
        return mValues.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        public TextView textViewMenu,textViewJumlah;
        public TextView textViewBulan,textViewBunga;
        public ImageView imageView;
        public RelativeLayout relativeLayout;
        /**
         * Set on every bind. The click handler reads it, so a recycled holder reports whichever
         * item it shows now.
         */
        DataModel2 item;

        public ViewHolder(View itemView) {
            super(itemView);

            // The listener is registered once per holder, when it is created, rather than on each
            // bind.
            itemView.setOnClickListener(this);

            textViewMenu =  itemView.findViewById(R.id.textViewMenu);
            textViewJumlah = itemView.findViewById(R.id.textViewJumlah);
            textViewBulan = itemView.findViewById(R.id.textViewBulan);
            textViewBunga = itemView.findViewById(R.id.textViewBunga);
            imageView =  itemView.findViewById(R.id.imageView);
            relativeLayout =  itemView.findViewById(R.id.relativeLayout);

        }


        public void setData(DataModel2 item) {
            this.item = item;
            textViewMenu.setText(item.textMenu);
            textViewJumlah.setText(item.textJumlah);
            textViewBulan.setText(item.textBulan);
            textViewBunga.setText(item.textBunga);
            imageView.setImageResource(item.drawable);
            // Color.parseColor throws IllegalArgumentException if item.color is not a colour
            // string it can parse, such as "#RRGGBB".
            relativeLayout.setBackgroundColor(Color.parseColor(item.color));
        }

        @Override
        public void onClick(View view) {
            // With no listener supplied, taps are ignored.
            if (mListener != null) {
                mListener.onItemClick(item);
            }
        }
    }

    public interface ItemListener {
        void onItemClick(DataModel2 item);
    }
}
