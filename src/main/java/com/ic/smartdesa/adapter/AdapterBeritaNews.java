/*
 * Adapts a list of DataBeritaNews to a spinner, showing each item's name and handing back the item
 * itself from getItem. Each row is the root view of R.layout.spinner_item, reused when possible.
 */
package com.ic.smartdesa.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ic.smartdesa.R;
import com.ic.smartdesa.data.DataBeritaNews;

import java.util.List;

/** Spinner adapter that shows the name of each category. */
public class AdapterBeritaNews extends BaseAdapter {
    private final Activity activity;
    private final List<DataBeritaNews> items;

    public AdapterBeritaNews(Activity activity, List<DataBeritaNews> items) {
        this.activity = activity;
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The list position serves as the id, so ids are 0..getCount()-1 and shift if the list
        // changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Inflating only when there is no recycled view lets the spinner reuse rows; since
        // BaseAdapter's getDropDownView calls getView, the open drop-down uses the same rows.
        if (convertView == null) {
            convertView = activity.getLayoutInflater().inflate(R.layout.spinner_item, parent, false);
        }
        ((TextView) convertView).setText(items.get(position).getNama());
        return convertView;
    }
}
