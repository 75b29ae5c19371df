// Stand-in for MPAndroidChart's LineChart (com.github.mikephil.charting.charts): entries joined by lines.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.DataSet;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;

public class LineChart extends Chart<LineData> {
    public LineChart(Context context) {
        super(context);
    }

    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void drawData(Canvas c, DataSet<? extends Entry> set, int color) {
        paint.setColor(color);
        // Draws only straight segments between neighbouring entries; MPAndroidChart's LineChart
        // also draws entry circles and values by default.
        for (int i = 1; i < set.getEntryCount(); i++) {
            Entry a = set.getEntryForIndex(i - 1), b = set.getEntryForIndex(i);
            c.drawLine(px(a.getX()), py(a.getY()), px(b.getX()), py(b.getY()), paint);
        }
    }
}
