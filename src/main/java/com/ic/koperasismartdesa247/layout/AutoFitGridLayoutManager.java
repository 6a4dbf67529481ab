/*
 * Grid layout manager whose span count follows a fixed column width. It starts with one span. On
 * each layout pass after the width changes, it divides the usable space across the scroll axis by
 * the column width and uses the result as the span count.
 */
package com.ic.koperasismartdesa247.layout;

import android.content.Context;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class AutoFitGridLayoutManager extends GridLayoutManager{

    private int columnWidth;
    private boolean columnWidthChanged = true;

    public AutoFitGridLayoutManager(Context context, int columnWidth) {
        /* Initially set spanCount to 1, will be changed automatically later. */
        super(context, 1);
        setColumnWidth(columnWidth);
    }

    /**
     * Ignores zero, negative and unchanged widths. The flag is raised only for a real change, so
     * the span count is not recomputed on every layout pass.
     */
    public void setColumnWidth(int newColumnWidth) {
        if (newColumnWidth > 0 && newColumnWidth != columnWidth) {
            columnWidth = newColumnWidth;
            columnWidthChanged = true;
        }
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        if (columnWidthChanged && columnWidth > 0) {
            int totalSpace;
            if (getOrientation() == RecyclerView.VERTICAL) {
                totalSpace = getWidth() - getPaddingRight() - getPaddingLeft();
            } else {
                totalSpace = getHeight() - getPaddingTop() - getPaddingBottom();
            }
            // Integer division drops the remainder, and the result is never below 1. For example,
            // 1080 px of usable width with a 300 px column gives 3 spans. A 200 px space gives 0,
            // which is raised to 1.
            int spanCount = Math.max(1, totalSpace / columnWidth);
            setSpanCount(spanCount);
            // Clearing the flag here means later layout passes keep this span count until
            // setColumnWidth reports a new width.
            columnWidthChanged = false;
        }
        super.onLayoutChildren(recycler, state);
    }

}
