/*
 * Adapter for a RecyclerView of menu tiles. Each DataModel becomes one recycler_view_item row
 * showing its label, icon and background colour. The holder keeps the item it was last bound to,
 * so a tap reports the model currently on screen, even after the row has been recycled for another
 * position.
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

/**
 * Binds DataModel items to recycler_view_item rows and forwards row taps to an ItemListener.
 */
public class RecyclerViewAdapter extends RecyclerView.Adapter<RecyclerViewAdapter.ViewHolder> {

    Context mContext;
    ArrayList<DataModel> mValues;
    /**
     * May be null. Taps are then ignored, not an error.
     */
    protected ItemListener mListener;

    public RecyclerViewAdapter(Context context, ArrayList<DataModel> values, ItemListener itemListener) {
        mValues = values;
        mContext = context;
        mListener = itemListener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.recycler_view_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Binding replaces the holder's stored item, which keeps click reporting in step with
        // recycling.
        holder.setData(mValues.get(position));
    }

    @Override
    public int getItemCount() {
        return mValues.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        public TextView textView;
        public ImageView imageView;
        public RelativeLayout relativeLayout;
        DataModel item;

        public ViewHolder(View itemView) {
            super(itemView);
            // One listener for the whole row, so a tap anywhere in the tile counts.
            itemView.setOnClickListener(this);
            textView = itemView.findViewById(R.id.textView);
            imageView = itemView.findViewById(R.id.imageView);
            relativeLayout = itemView.findViewById(R.id.relativeLayout);
        }

        public void setData(DataModel item) {
            // Stored so onClick can hand the listener the model instead of an adapter position.
            this.item = item;
            textView.setText(item.text);
            imageView.setImageResource(item.drawable);
            // Color.parseColor accepts forms like "#RRGGBB". A malformed string throws
            // IllegalArgumentException during binding.
            relativeLayout.setBackgroundColor(Color.parseColor(item.color));
        }

        @Override
        public void onClick(View view) {
            // Reports the last bound item. The listener gets the model itself.
            if (mListener != null) {
                mListener.onItemClick(item);
            }
        }
    }

    public interface ItemListener {
        void onItemClick(DataModel item);
    }
}
