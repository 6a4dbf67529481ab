// Stand-in for MPAndroidChart's BarData, which no registry serves: only what the app calls.
package com.github.mikephil.charting.data;

import android.graphics.Canvas;
import android.graphics.Paint;

import java.util.List;

/** The x labels and the series of a bar chart; draws them into a box. */
public class BarData {
    final String[] xVals;
    final List<BarDataSet> dataSets;

    public BarData(String[] xVals, List<BarDataSet> dataSets) {
        this.xVals = xVals;
        this.dataSets = dataSets;
    }

    /** Draws the bars, scaled to the highest value, with their x labels under them and the series label on top. */
    public void draw(Canvas canvas, float width, float height, float progress, Paint paint) {
        float max = 0;
        for (BarDataSet set : dataSets) for (BarEntry e : set.entries) max = Math.max(max, e.value);
        float text = paint.getTextSize(), top = text * 1.5f, bottom = height - text * 1.5f;
        float slot = width / Math.max(1, xVals.length);
        int series = Math.max(1, dataSets.size());
        for (int s = 0; s < dataSets.size(); s++) {
            BarDataSet set = dataSets.get(s);
            paint.setColor(set.color);
            canvas.drawText(set.label, s * width / series, text, paint);
            for (BarEntry e : set.entries) {
                float left = e.xIndex * slot + slot * 0.1f + s * slot * 0.8f / series;
                float barTop = max <= 0 ? bottom : bottom - (bottom - top) * e.value / max * progress;
                canvas.drawRect(left, barTop, left + slot * 0.8f / series, bottom, paint);
            }
        }
        paint.setColor(0xFF212121);
        for (int i = 0; i < xVals.length; i++) canvas.drawText(xVals[i], i * slot + slot * 0.1f, height - text * 0.3f, paint);
    }
}
