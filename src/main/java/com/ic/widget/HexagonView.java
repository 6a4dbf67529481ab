/*
 * Draws a filled blue hexagon sized to fit the view, with the contentDescription text centred on
 * it, and routes taps to an OnHexagonViewClickListener. onDraw rebuilds the shape from the current
 * width and height on every draw.
 */
package com.ic.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

/**
 * A menu tile drawn as a hexagon, labelled with its contentDescription; a tap goes to the
 * OnHexagonViewClickListener.
 */
public class HexagonView extends View {

    public interface OnHexagonViewClickListener {
        void onClick(View view);
    }

    private final Paint fill = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint label = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path hexagon = new Path();

    public HexagonView(Context context) {
        this(context, null);
    }

    public HexagonView(Context context, AttributeSet attrs) {
        super(context, attrs);
        fill.setColor(Color.parseColor("#1565C0"));
        label.setColor(Color.WHITE);
        label.setTextAlign(Paint.Align.CENTER);
        // Converts 14 sp to pixels, so the label follows the user's font-size setting.
        label.setTextSize(14 * getResources().getDisplayMetrics().scaledDensity);
        setClickable(true);
    }

    /**
     * Wraps the listener in a standard click listener, which replaces any listener set before.
     */
    public void setOnHexagonClickListener(final OnHexagonViewClickListener listener) {
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onClick(view);
            }
        });
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The radius is half the shorter side: a 200 by 100 view gives the centre (100, 50) and r
        // = 50.
        float cx = getWidth() / 2f, cy = getHeight() / 2f, r = Math.min(cx, cy);
        hexagon.reset();
        for (int i = 0; i < 6; i++) {
            // The angles are -30, 30, 90, 150, 210 and 270 degrees. With y pointing down, 90 and
            // 270 put vertices straight below and above the centre, so the hexagon stands
            // point-up.
            double angle = Math.toRadians(60 * i - 30);
            float x = cx + (float) (r * Math.cos(angle)), y = cy + (float) (r * Math.sin(angle));
            if (i == 0) hexagon.moveTo(x, y); else hexagon.lineTo(x, y);
        }
        hexagon.close();
        canvas.drawPath(hexagon, fill);
        if (getContentDescription() != null) {
            // ascent is negative, so subtracting half of descent plus ascent moves the baseline
            // down just enough to centre the text vertically on cy.
            canvas.drawText(getContentDescription().toString(), cx, cy - (label.descent() + label.ascent()) / 2, label);
        }
    }
}
