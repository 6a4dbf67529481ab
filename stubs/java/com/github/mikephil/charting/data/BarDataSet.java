// Stand-in for MPAndroidChart's BarDataSet, which no registry serves: only what the app calls.
package com.github.mikephil.charting.data;

import android.graphics.Color;

import java.util.List;

/** A labelled series of bars in one colour. */
public class BarDataSet {
    final List<BarEntry> entries;
    final String label;
    int color = Color.BLUE;

    public BarDataSet(List<BarEntry> entries, String label) {
        this.entries = entries;
        this.label = label;
    }

    public void setColor(int color) {
        this.color = color;
    }
}
