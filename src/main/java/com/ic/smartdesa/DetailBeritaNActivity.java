package com.ic.smartdesa;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/**
 * DetailBeritaActivity for a national news item, opened by BeritaNewsActivity: its comment cards use
 * CustomAdapterBeritaN, and Back returns to BeritaNewsActivity.
 */
public class DetailBeritaNActivity extends DetailBeritaActivity {

    @Override
    RecyclerView.Adapter adapter(List<DataBerita> list) {
        return new CustomAdapterBeritaN(this, list);
    }

    @Override
    Class<?> list() {
        return BeritaNewsActivity.class;
    }
}
