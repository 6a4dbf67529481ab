package com.ic.smartdesa;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/**
 * DetailBeritaActivity for a community news item, opened by BeritaMasyarakatActivity: its comment cards use
 * CustomAdapterBeritaM, and Back returns to BeritaMasyarakatActivity.
 */
public class DetailBeritaMActivity extends DetailBeritaActivity {

    @Override
    RecyclerView.Adapter adapter(List<DataBerita> list) {
        return new CustomAdapterBeritaM(this, list);
    }

    @Override
    Class<?> list() {
        return BeritaMasyarakatActivity.class;
    }
}
