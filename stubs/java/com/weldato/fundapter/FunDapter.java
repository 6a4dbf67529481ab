// Stand-in for the FunDapter library's adapter, which no registry serves: only what the app calls.
package com.weldato.fundapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.weldato.fundapter.extractors.StringExtractor;

import java.util.List;
import java.util.Map;

/** A list adapter that fills each row layout by binding the dictionary's view ids to the item's values. */
public class FunDapter<T> extends BaseAdapter {

    private final Context context;
    private final List<T> items;
    private final int layout;
    private final BindDictionary<T> dictionary;

    public FunDapter(Context context, List<T> items, int layout, BindDictionary<T> dictionary) {
        this.context = context;
        this.items = items;
        this.layout = layout;
        this.dictionary = dictionary;
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public T getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = convertView != null ? convertView : LayoutInflater.from(context).inflate(layout, parent, false);
        T item = items.get(position);
        for (Map.Entry<Integer, StringExtractor<T>> field : dictionary.stringFields.entrySet()) {
            View view = row.findViewById(field.getKey());
            if (view instanceof TextView) {
                ((TextView) view).setText(field.getValue().getStringValue(item, position));
            }
        }
        for (Map.Entry<Integer, StringExtractor<T>> field : dictionary.imageFields.entrySet()) {
            View view = row.findViewById(field.getKey());
            if (view instanceof ImageView) {
                dictionary.imageLoaders.get(field.getKey()).loadImage(field.getValue().getStringValue(item, position), (ImageView) view);
            }
        }
        return row;
    }
}
